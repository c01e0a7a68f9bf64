import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real TaxiRace in MicroEmulator inside this JVM (one MIDlet per test class, as
 * Surefire forks a JVM for each class) and steps it as the phone does: GameTask ticks, each
 * followed by the repaint it asks for, and key presses on the shown canvas.
 */
public abstract class GameDriver {
	/**
	 * The arrows and FIRE use negative key codes; STAR and POUND are the character codes of '*'
	 * and '#'.
	 */
	static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, STAR = 42, POUND = 35;

	static TaxiRace game;

	/** Waits until the MIDlet's own timer has run the logo to the sound prompt, then stops it. */
	@BeforeClass
	public static void boot() throws Exception {
		// The emulator runs on its own thread; the loop below picks up the MIDlet it starts.
		new Thread(new Runnable() {
			public void run() {
				Headless.main(new String[] { "--usesystemclassloader", "--device",
						"org/microemu/device/large/device.xml", "TaxiRace" });
			}
		}).start();
		long end = System.currentTimeMillis() + 60000;
		// Waits at most 60 s for the sound prompt (state 101); past that the assert below fails.
		while (System.currentTimeMillis() < end && (game == null || game.gameCanvas == null || game.gameCanvas.state != 101)) {
			Thread.sleep(20);
			MIDlet midlet = MIDletBridge.getCurrentMIDlet();
			if (midlet instanceof TaxiRace) {
				game = (TaxiRace) midlet;
			}
		}
		assertEquals(101, game.gameCanvas.state);
		// The tests step the ticks themselves; the MIDlet's timer would step the same game.
		game.timer.cancel();
	}

	/** Lets the display show what it was asked to and paint every pending repaint. */
	static void settle() throws InterruptedException {
		// Two rounds, so work queued by the first round's callback or paint is run as well.
		for (int i = 0; i < 2; i++) {
			final CountDownLatch done = new CountDownLatch(1);
			// callSerially runs after the repaint cycle and pending events, so once the latch
			// opens they have been handled.
			game.display.callSerially(new Runnable() {
				public void run() {
					done.countDown();
				}
			});
			done.await(5, TimeUnit.SECONDS);
			Displayable shown = game.display.getCurrent();
			if (shown instanceof Canvas) {
				((Canvas) shown).serviceRepaints();
			}
		}
	}

	static void tick(int count) throws InterruptedException {
		for (int i = 0; i < count; i++) {
			game.task.run();
			settle();
		}
	}

	static void press(int keyCode) throws InterruptedException {
		// Keys go to whichever canvas is shown, as on the phone.
		if (game.display.getCurrent() == game.raceCanvas) {
			game.raceCanvas.keyPressed(keyCode);
		} else {
			game.gameCanvas.keyPressed(keyCode);
		}
		settle();
	}

	static void release(int keyCode) throws InterruptedException {
		game.raceCanvas.keyReleased(keyCode);
		settle();
	}

	/** Paints the menu canvas in its present state into a new 240x320 image. */
	static Image snapshot() {
		Image image = Image.createImage(240, 320);
		game.gameCanvas.paint(image.getGraphics());
		return image;
	}

	static boolean differ(Image a, Image b) {
		// Both images must be 240x320, as snapshot makes them; getRGB throws for a smaller one.
		int[] pa = new int[240 * 320], pb = new int[240 * 320];
		a.getRGB(pa, 0, 240, 0, 0, 240, 320);
		b.getRGB(pb, 0, 240, 0, 0, 240, 320);
		return !Arrays.equals(pa, pb);
	}

	/** Shows the main menu with its first entry selected and no race to continue. */
	static void toMainMenu() throws InterruptedException {
		// Task state 0 and no exit request leave no race to continue, so the first entry reads
		// Start Game again.
		game.task.state = 0;
		game.raceCanvas.exitRequested = false;
		game.gameCanvas.menuItems[0] = "Start Game";
		game.gameCanvas.selection = 0;
		game.gameCanvas.state = 2;
		game.display.setCurrent(game.gameCanvas);
		// One tick, so the menu is painted in the state just set.
		tick(1);
	}

	/** From the main menu: Start Game, past the story, until the race canvas shows. */
	static void startRace() throws InterruptedException {
		toMainMenu();
		// The first FIRE opens the story (state 10) and the second leaves it.
		press(FIRE);
		press(FIRE);
		tickUntilShown(game.raceCanvas);
	}

	/** Starts a race and steps it until it goes active, with the car at the Thali restaurant. */
	static void startActiveRace() throws InterruptedException {
		startRace();
		// Allows up to 60 ticks for the race to go active.
		for (int i = 0; i < 60 && !game.raceCanvas.active; i++) {
			tick(1);
		}
		assertTrue(game.raceCanvas.active);
	}

	/** Steps ticks until the display shows the given canvas, at most ten. */
	static void tickUntilShown(Canvas canvas) throws InterruptedException {
		for (int i = 0; i < 10 && game.display.getCurrent() != canvas; i++) {
			tick(1);
		}
		assertEquals(canvas, game.display.getCurrent());
	}
}
