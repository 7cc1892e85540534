/*
 * Boots the MIDlet once in MicroEmulator's headless host with in-memory record stores and tests
 * the single GameScreen it shows. Each test starts from the title with sound off and the canvas
 * loop paused, then drives the game by calling keyPressed, keyReleased and step() directly, so
 * results do not hang on the loop thread's timing. The screen, GameConfig's static state and the
 * record stores carry over between tests, which is why the per-test setup resets them.
 */
package EvdeRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's headless host and drives the canvas it shows with key
 * presses and steps of its loop.
 */
public class GameScreenTest {
	static EvdeRo_2 midlet;
	static GameScreen screen;

	@BeforeClass
	public static void startHost() throws Exception {
		Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "EvdeRo.EvdeRo_2"});
		midlet = (EvdeRo_2) MIDletBridge.getCurrentMIDlet();
		// Waits up to 100 × 50 ms = 5 s for the canvas to become current.
		for (int i = 0; i < 100 && !(Display.getDisplay(midlet).getCurrent() instanceof GameScreen); i++) {
			Thread.sleep(50);
		}
		screen = (GameScreen) Display.getDisplay(midlet).getCurrent();
	}

	@Before
	public void holdLoopOnTitle() throws Exception {
		// While paused the canvas's own loop steps nothing; the tests step it.
		screen.paused = true;
		screen.overlayActive = 0;
		GameConfig.soundFlag = 0;
		// Gives the loop, which sleeps 50 ms between ticks, time to finish a tick already under
		// way before the title is set.
		Thread.sleep(100);
		screen.showTitle();
	}

	/**
	 * Press then release, so moveDir is back to 0 afterwards.
	 */
	void key(int action) {
		screen.keyPressed(screen.getKeyCode(action));
		screen.keyReleased(screen.getKeyCode(action));
	}

	@Test
	public void startShowsCanvasAndRunsItsLoop() throws Exception {
		// Set by VservManager.showAtStart, showing that start-up went through it.
		assertTrue(VservManager.startMainApp);
		key(Canvas.FIRE);
		screen.paused = false;
		// 300 ms gives the unpaused loop several ticks, so play() has aged the enemies.
		Thread.sleep(300);
		assertEquals(1, GameConfig.gameState);
		assertTrue(screen.enemies[0].age > 0);
	}

	@Test
	public void pauseStopsMusicAndRaisesOverlayOnlyInPlay() throws Exception {
		// On the title KEY_NUM0 turns music on, and step() then starts the title player.
		screen.keyPressed(Canvas.KEY_NUM0);
		screen.step();
		assertEquals(Player.STARTED, screen.bgPlayers[0].getState());
		midlet.pauseApp();
		assertNotEquals(Player.STARTED, screen.bgPlayers[0].getState());
		assertEquals(0, screen.overlayActive);

		key(Canvas.FIRE);
		screen.paused = false;
		// Pausing in play must raise the overlay and hold the loop; any key then clears both.
		midlet.pauseApp();
		assertTrue(screen.paused);
		assertEquals(1, screen.overlayActive);
		key(Canvas.LEFT);
		assertFalse(screen.paused);
		assertEquals(0, screen.overlayActive);
	}

	@Test
	public void resumeRaisesOverlayOnTheSameCanvas() {
		midlet.startApp();
		assertSame(screen, Display.getDisplay(midlet).getCurrent());
		assertEquals(1, screen.overlayActive);
	}

	@Test
	public void playAWaveAndClearItToTheNextLevel() {
		int level = screen.level;
		key(Canvas.FIRE);
		// Clears from the last enemy, which is in the lowest row: a shot aimed up a column would
		// otherwise hit the lower enemy sharing its x first.
		for (int i = screen.enemies.length - 1; i >= 0; i--) {
			Enemy e = screen.enemies[i];
			int side = e.posX > screen.gun.posX ? Canvas.RIGHT : Canvas.LEFT;
			screen.keyPressed(screen.getKeyCode(side));
			// Stops once the gun is within 2 pixels of the enemy, well inside the hit window; the
			// 50-step cap ends the loop if the clamp keeps the gun from getting closer.
			for (int n = 0; n < 50 && Math.abs(e.posX - screen.gun.posX) > screen.gun.speed / 2; n++) {
				screen.step();
			}
			screen.keyReleased(0);
			for (int hit = 1; hit <= GameConfig.difficulty; hit++) {
				key(Canvas.FIRE);
				// Steps until the shot hits or leaves the top; either way its type returns to 0.
				while (screen.shot.type == 1 && GameConfig.gameState == 1) {
					screen.step();
				}
				assertEquals(hit, e.hits);
				// An enemy dies only at difficulty hits.
				assertEquals(hit == GameConfig.difficulty, e.dead);
			}
		}
		assertEquals(10 * screen.enemies.length, screen.score);
		assertEquals(level + 1, screen.level);
		assertEquals(level + 1, screen.saveData.readLevel());
		// 30 steps run out levelUpTicks, after which newWave() gives fresh, living enemies.
		for (int n = 0; n < 30; n++) {
			screen.step();
		}
		assertFalse(screen.enemies[0].dead);
		assertEquals(1, GameConfig.gameState);
	}

	@Test
	public void loseKeepsTheBestAndARestartShowsTheSavedValues() throws Exception {
		key(Canvas.FIRE);
		// A score above the saved best must be written; the later, lower score must leave it
		// alone.
		int best = screen.best + 10;
		screen.score = best;
		loseAWave();
		assertEquals(best, screen.saveData.readChamps());

		// FIRE on game over returns to the title, and FIRE again starts a new game.
		key(Canvas.FIRE);
		key(Canvas.FIRE);
		screen.score = best - 5;
		loseAWave();
		assertEquals(best, screen.best);
		assertEquals(best, screen.saveData.readChamps());

		key(Canvas.FIRE);
		// A new GameScreen reads best and level back from the record stores.
		GameScreen restarted = new GameScreen(midlet);
		assertEquals(best, restarted.best);
		assertEquals(screen.level, restarted.level);
	}

	void loseAWave() {
		// One pixel above the line, the enemy crosses with its next 2-pixel step; the step period
		// is at most 11 ticks and any 11 ticks in a row hold one multiple of it, so 12 steps are
		// enough.
		screen.enemies[0].posY = GameConfig.maxHeight - 1;
		for (int n = 0; n < 12 && GameConfig.gameState == 1; n++) {
			screen.step();
		}
		assertEquals(2, GameConfig.gameState);
	}

	@Test
	public void switchTheMusic() {
		screen.keyPressed(Canvas.KEY_NUM0);
		screen.step();
		assertEquals(1, GameConfig.soundFlag);
		assertEquals(Player.STARTED, screen.bgPlayers[0].getState());
		screen.keyPressed(Canvas.KEY_NUM0);
		screen.step();
		assertNotEquals(Player.STARTED, screen.bgPlayers[0].getState());

		// Music back on, then FIRE starts play, so step() switches from the title player to the
		// play player.
		screen.keyPressed(Canvas.KEY_NUM0);
		key(Canvas.FIRE);
		screen.step();
		assertNotEquals(Player.STARTED, screen.bgPlayers[0].getState());
		assertEquals(Player.STARTED, screen.bgPlayers[1].getState());
	}

	@Test
	public void saveDataReadersEachReturnTheirOwnNewestValue() throws Exception {
		// Closing and deleting the LEVEL store, then opening a new SaveData, tests the empty case,
		// where readLevel gives 0; the new SaveData replaces the screen's, so later tests use it.
		screen.saveData.levelStore.closeRecordStore();
		RecordStore.deleteRecordStore("LEVEL");
		SaveData data = screen.saveData = new SaveData();
		data.writeChamps("40");
		assertEquals(40, data.readChamps());
		assertEquals(0, data.readLevel());
		data.writeLevel("2");
		data.writeChamps("41");
		assertEquals(2, data.readLevel());
		assertEquals(41, data.readChamps());
	}
}
