package EvdeRo;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad SDK's start screen, which can't be had here: it shows no ad, and only marks
 * the main app as started and hands control to the MIDlet's startMainApp().
 */
public class VservManager {
    public static boolean startMainApp = false;

    private final MIDlet midlet;

    public VservManager(MIDlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        startMainApp = true;
        ((EvdeRo_2) midlet).startMainApp();
    }
}
