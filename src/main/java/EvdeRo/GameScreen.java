/*
 * Runs a single-screen shooter on a Canvas whose own thread calls step() and repaint() about every
 * 50 ms, skipping step() while paused. step() advances play through play(), counts down the gap
 * between waves and then calls newWave(), and switches the looping background music to match
 * gameState. keyPressed moves the gun, fires, toggles music on the title and moves between title,
 * play and game over; paint draws whichever state is current. step, keyPressed and paint are
 * synchronized on the canvas, so a key or a frame never sees a half-done tick. Best score and
 * level are read from and written to SaveData.
 */
package EvdeRo;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The game canvas: a one-screen shooter through title (gameState 0), play (1) and game over (2).
 * Its thread steps the game and repaints about every 50 ms; nothing advances while paused.
 */
public class GameScreen extends Canvas implements Runnable {
	static final String[] MUSIC = {"/title.mid", "/play.mid", "/levelup.mid", "/gameover.mid"};
	/**
	 * Enemies per row in the grid newWave() lays out; it also sets the column spacing of width /
	 * (PER_ROW + 1).
	 */
	static final int PER_ROW = 5;

	// Title, play, level up and game over music, in that order.
	Player[] bgPlayers = new Player[4];
	// 1 while the pause overlay is drawn; a key press takes it away.
	int overlayActive = 0;
	boolean paused = false;

	SaveData saveData;
	/**
	 * Slots stay null until the first newWave() fills them, which FIRE on the title does before
	 * play starts.
	 */
	Enemy[] enemies = new Enemy[GameConfig.startCount];
	Point2D gun = new Point2D();
	// One shot at a time: its type is 1 while it flies, 0 when spent.
	Body shot = new Body();
	// The blast's frame counts down to 0, when it is gone.
	Actor blast = new Actor();
	Stopwatch waveWatch = new Stopwatch();
	/**
	 * moveDir is -1, 0 or 1 and is multiplied by gun.speed each tick; levelUpTicks counts the
	 * ticks left in the gap between waves.
	 */
	int score, best, level, levelUpTicks, moveDir;
	// Index of the player that plays, or -1.
	int playing = -1;

	/**
	 * Loads all four MIDI players up front, each set to loop without end (-1), seeds the score
	 * records when that store is empty, then opens on the title.
	 */
	public GameScreen(EvdeRo_2 midlet) throws Exception {
		setFullScreenMode(true);
		for (int i = 0; i < bgPlayers.length; i++) {
			bgPlayers[i] = Manager.createPlayer(getClass().getResourceAsStream(MUSIC[i]), "audio/midi");
			bgPlayers[i].setLoopCount(-1);
		}
		saveData = new SaveData();
		if (saveData.scoreStore.getNumRecords() == 0) {
			saveData.initScoreRecords();
		}
		// Pixels per tick: the gun moves 4 and the shot 8, so a shot fired from y = 312 on a
		// 320-pixel screen is spent after 40 ticks.
		gun.speed = 4;
		shot.speed = 8f;
		showTitle();
	}

	public void run() {
		while (true) {
			if (!paused) {
				step();
			}
			// Repaint still runs while paused so the pause overlay is drawn.
			repaint();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
	}

	/** One tick of the game. */
	synchronized void step() {
		if (GameConfig.gameState == 1) {
			if (levelUpTicks > 0) {
				if (--levelUpTicks == 0) {
					newWave();
				}
			} else {
				play();
			}
		}
		// Picks the music slot: game over wins, then the level-up gap, else the title (0) or play
		// (1) slot equal to gameState; with music off, -1 selects no slot, so every player is
		// stopped.
		int want = GameConfig.gameState == 2 ? 3 : (levelUpTicks > 0 ? 2 : GameConfig.gameState);
		if (GameConfig.soundFlag != 1) {
			want = -1;
		}
		// Players are touched only when the slot changes, so setting playing to -1 forces a
		// restart; a failing start or stop on one player is ignored and the others are still set.
		if (want != playing) {
			for (int i = 0; i < bgPlayers.length; i++) {
				try {
					if (i == want) {
						bgPlayers[i].start();
					} else {
						bgPlayers[i].stop();
					}
				} catch (Exception e) {
				}
			}
			playing = want;
		}
	}

	void showTitle() {
		GameConfig.gameState = 0;
		best = saveData.readChamps();
		// Clamped so a missing or zero saved level starts play at 1.
		level = Math.max(1, saveData.readLevel());
	}

	void newWave() {
		for (int i = 0; i < enemies.length; i++) {
			enemies[i] = new Enemy();
			// On a 240-pixel-wide screen enemy 7 sits in column 2 at x = 3 * 240 / 6 = 120 and in
			// row 1 at y = 24 + 16 = 40; multiplying before dividing keeps the integer columns
			// evenly spaced.
			enemies[i].init((i % PER_ROW + 1) * getWidth() / (PER_ROW + 1), 24 + i / PER_ROW * 16, 1, false);
		}
		// A shot still in flight from the last wave is dropped, and the wave timer shown in the
		// HUD restarts.
		shot.type = 0;
		waveWatch.start();
	}

	void play() {
		// Keeps the gun's centre 8 pixels inside each edge, more than the triangle's 6-pixel half
		// width.
		gun.posX = Math.min(getWidth() - 8, Math.max(8, gun.posX + moveDir * gun.speed));
		if (shot.type == 1) {
			shot.posY -= shot.speed;
			if (shot.posY < 0) {
				shot.type = 0;
			}
		}
		if (blast.active && --blast.frame <= 0) {
			blast.active = false;
		}
		int alive = 0;
		for (int i = 0; i < enemies.length; i++) {
			Enemy e = enemies[i];
			if (e.dead) {
				continue;
			}
			e.age++;
			// Higher levels step down more often.
			if (e.age % Math.max(2, 12 - level) == 0) {
				// At level 1 the period is 11 ticks; from level 10 on it stays at every 2nd tick.
				e.posY += 2;
			}
			// A hit needs the shot within 7 pixels on both axes; it spends the shot even when the
			// enemy survives, and hits add up until GameConfig.difficulty.
			if (shot.type == 1 && Math.abs(shot.posX - e.posX) < 8 && Math.abs(shot.posY - e.posY) < 8) {
				shot.type = 0;
				if (++e.hits >= GameConfig.difficulty) {
					e.dead = true;
					score += 10;
					blast.init(e.posX, e.posY, 6, true);
					// A killed enemy skips the bottom-line check and is not counted alive.
					continue;
				}
			}
			// Reaching the line at maxHeight ends the game at once; the return skips the remaining
			// enemies and the alive count, so no level-up can follow in the same tick.
			if (e.posY >= GameConfig.maxHeight) {
				GameConfig.gameState = 2;
				if (score > best) {
					best = score;
					saveData.writeChamps("" + score);
				}
				return;
			}
			alive++;
		}
		if (alive == 0) {
			level++;
			saveData.writeLevel("" + level);
			// 30 ticks of about 50 ms make a pause of about 1.5 s, during which step() freezes
			// play and paint shows the level banner; then step() calls newWave().
			levelUpTicks = 30;
		}
	}

	protected synchronized void keyPressed(int keyCode) {
		// The key that dismisses the pause overlay is consumed and does nothing else.
		if (overlayActive == 1) {
			overlayActive = 0;
			paused = false;
			// pauseMainApp stopped the music: start it again.
			playing = -1;
			return;
		}
		int action = getGameAction(keyCode);
		if (GameConfig.gameState == 1) {
			if (action == LEFT || action == RIGHT) {
				moveDir = action == LEFT ? -1 : 1;
			} else if (action == FIRE && shot.type == 0) {
				shot.type = 1;
				shot.posX = gun.posX;
				shot.posY = gun.posY;
			}
		} else if (GameConfig.gameState == 0 && keyCode == KEY_NUM0) {
			// The flag flips between 0 and 1; step() starts or stops the music on its next tick.
			GameConfig.soundFlag = (byte) (1 - GameConfig.soundFlag);
		} else if (action == FIRE && GameConfig.gameState == 0) {
			// Score resets for a new game, while level keeps the value showTitle loaded.
			score = 0;
			gun.setPosition(getWidth() / 2, getHeight() - 8);
			newWave();
			GameConfig.gameState = 1;
		} else if (action == FIRE) {
			showTitle();
		}
	}

	protected void keyReleased(int keyCode) {
		// Releasing any key stops the gun, not only LEFT or RIGHT.
		moveDir = 0;
	}

	protected synchronized void paint(Graphics g) {
		int w = getWidth(), h = getHeight();
		g.setColor(0);
		g.fillRect(0, 0, w, h);
		g.setColor(0xffffff);
		if (GameConfig.gameState == 0) {
			text(g, "BEST " + best, h / 4);
			text(g, "LEVEL " + level, h / 4 + 20);
			text(g, "MUSIC " + (GameConfig.soundFlag == 1 ? "ON" : "OFF") + " (0)", h / 4 + 40);
			text(g, "FIRE TO PLAY", h / 4 + 70);
		} else if (GameConfig.gameState == 1) {
			g.drawString("SCORE " + score + " L" + level + " T" + waveWatch.elapsedSeconds(), 2, 0, Graphics.TOP | Graphics.LEFT);
			g.setColor(0x808080);
			// Grey line marks maxHeight, where an arriving enemy ends the game.
			g.drawLine(0, GameConfig.maxHeight, w, GameConfig.maxHeight);
			for (int i = 0; i < enemies.length; i++) {
				if (!enemies[i].dead) {
					// Enemies turn red once hit but not yet killed.
					g.setColor(enemies[i].hits > 0 ? 0xff0000 : 0x00ff00);
					g.fillRect(enemies[i].posX - 6, enemies[i].posY - 4, 12, 8);
				}
			}
			g.setColor(0x00ffff);
			g.fillTriangle(gun.posX, gun.posY - 6, gun.posX - 6, gun.posY + 4, gun.posX + 6, gun.posY + 4);
			if (shot.type == 1) {
				g.setColor(0xffff00);
				g.fillRect((int) shot.posX - 1, (int) shot.posY - 3, 2, 6);
			}
			if (blast.active) {
				// The ring grows as frame counts down: frame 6 draws radius 2, frame 1 radius 12.
				int r = 14 - 2 * blast.frame;
				g.setColor(0xff8000);
				g.drawArc(blast.posX - r, blast.posY - r, 2 * r, 2 * r, 0, 360);
			}
			if (levelUpTicks > 0) {
				g.setColor(0xffffff);
				text(g, "LEVEL " + level, h / 2);
			}
		} else {
			text(g, "GAME OVER", h / 4);
			text(g, "SCORE " + score, h / 4 + 20);
			text(g, "BEST " + best, h / 4 + 40);
		}
		// Drawn last so the overlay covers any state.
		if (overlayActive == 1) {
			g.setColor(0x000080);
			g.fillRect(8, h / 2 - 16, w - 16, 32);
			g.setColor(0xffffff);
			text(g, "PAUSED: PRESS A KEY", h / 2 - 8);
		}
	}

	private void text(Graphics g, String s, int y) {
		g.drawString(s, getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
	}
}
