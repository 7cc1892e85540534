package EvdeRo;

/**
 * Begins in state 1 with age 0.
 */
public final class Enemy {

	int state;

	int posX;
	int posY;

	int hits;
	boolean dead;
	int age;

	{
		state = 1;
		age = 0;
		dead = false;
	}

	// the state and dead arguments are ignored; the enemy is always reset to alive
	final void init(int posX, int posY, int state, boolean dead) {
		this.posX = posX;
		this.posY = posY;

		hits = 0;
		this.dead = false;
	}

}
