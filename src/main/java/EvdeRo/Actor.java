package EvdeRo;

/**
 * Position, visibility and animation frame of a drawable object.
 */
public final class Actor {
	int posX;
	int posY;
	boolean active;
	int frame;

	final void init(int posX, int posY, int type, boolean active) {
		this.posX = posX;
		this.posY = posY;
		// The type argument is stored as the starting frame.
		this.frame = type;
		this.active = active;
	}
	
}
