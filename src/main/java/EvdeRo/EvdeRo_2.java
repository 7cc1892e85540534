/*
 * MIDlet entry point for the game. The first startApp fills a config table and calls
 * VservManager.showAtStart. Once VservManager.startMainApp is true, startApp runs startMainApp,
 * which builds the GameScreen, shows it and runs it on its own thread; later calls only raise its
 * overlay. Under the same flag, pauseApp stops the four background players and pauses play when
 * gameState is 1.
 */
package EvdeRo;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.media.MediaException;
import javax.microedition.midlet.MIDlet;

public class EvdeRo_2 extends MIDlet{
	private boolean started = false;
	public boolean gamestart = false;

        private GameScreen gameCanvas;
        static Hashtable configHashTable;
        static MIDlet vservMidlet;
        /**
         * Set on the first startApp that goes to VservManager, so repeated startApp calls before
         * startMainApp becomes true return early instead of building a second manager.
         */
        static boolean isStartInstanceRunning = false;

    public void startMainApp() {
		if(!started) {
			try {
                try {
		    gameCanvas = new GameScreen(this);
                }catch(Exception e) {e.printStackTrace();}

                Display.getDisplay(this).setCurrent(gameCanvas);
                Thread t=new Thread(gameCanvas);
                t.start();
            }catch (Exception e) {
            }
        started = true;
		} else {
			// Second and later calls, for example resuming after a pause, only show the overlay
			// (overlayActive 1) instead of building a new screen.
			gameCanvas.overlayActive = 1;
		}
	}


    public void pauseMainApp() {
		try {
            gameCanvas.bgPlayers[0].stop();
            gameCanvas.bgPlayers[1].stop();
            gameCanvas.bgPlayers[2].stop();
            gameCanvas.bgPlayers[3].stop();
			if(GameConfig.gameState == 1) {
	                gameCanvas.paused = true;
	        		gameCanvas.overlayActive = 1;
			}
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

    public void destroyApp(boolean unconditional) {
	}

    public void pauseApp() {

        if (!VservManager.startMainApp) {
            return;
        }
		pauseMainApp();
	}
    public void constructorMainApp() {
    }

    protected void startApp() {

        if (VservManager.startMainApp) {
            startMainApp();
            return;
        }else if(isStartInstanceRunning){
            return;
        }else{
            isStartInstanceRunning = true;
        }

        configHashTable = new Hashtable();

        configHashTable.put("staticAdOnlyOnFailure", "false");
        configHashTable.put("staticAdTemplate", "staticAd_start.txt");
        configHashTable.put("zoneId", "YOUR_ZONE_ID");
        configHashTable.put("viewMandatory", "true");
        configHashTable.put("staticAdPosition", "0");
        configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
        configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
        configHashTable.put("showAds", "true");

        VservManager vservManager = new VservManager(this, configHashTable);
        vservManager.showAtStart();
    }
}
