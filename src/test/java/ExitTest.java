import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit from the main menu; it ends the MIDlet, so it runs alone in its JVM. */
public class ExitTest extends GameDriver {

	@Test
	public void exitStopsTheMusicAndEndsTheMidlet() throws Exception {
		toMainMenu();
		// Sound on first, so the check below shows that Exit stopped playing music.
		game.gameCanvas.menuItems[2] = "Sound On";
		tick(1);
		game.gameCanvas.selection = 5;
		press(FIRE);
		tick(1);
		assertTrue(game.gameCanvas.music.getState() != Player.STARTED);
		// The MIDlet may still be current when FIRE returns, so this waits up to 100 × 20 ms = 2
		// s.
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == game; i++) {
			Thread.sleep(20);
		}
		assertTrue(MIDletBridge.getCurrentMIDlet() != game);
	}
}
