/*
 * Times whole seconds since start(); elapsedSeconds truncates milliseconds, so 2999 ms gives 2.
 */
package EvdeRo;

public final class Stopwatch {

	private long startTime;

	private long elapsedMillis;


	public final void start() {
		startTime = System.currentTimeMillis();
	}

	public final int elapsedSeconds() {
            elapsedMillis = System.currentTimeMillis() - startTime;
	    return (int)( elapsedMillis / 1000);
	}

}
