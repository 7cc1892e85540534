/*
 * Holds an integer position, animation frame and active flag, all set together by init.
 */
package EvdeRo;

public final class Actor {
	int posX;
	int posY;
	boolean active;
	int frame;

	final void init(int posX, int posY, int frame, boolean active) {
		this.posX = posX;
		this.posY = posY;
		this.frame = frame;
		this.active = active;
	}
	
}
