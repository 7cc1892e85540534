/*
 * Integer point with a speed and a timer that starts at zero; setPosition moves it.
 */
package EvdeRo;

public final class Point2D {

	int posX;
	int posY;
	int speed;
	int timer;

	{
		timer = 0;
	}

	final void setPosition(int x, int y) {
		posX = x;
		posY = y;
	}

}
