/*
 * Drives the menu canvas through key presses and ticks, then checks its state number, its menu
 * labels, the music player and the painted pixels. All tests share the one MIDlet this class
 * boots, so a test finds whatever state the last one left. That is why each test first forces its
 * starting state, mostly through toMainMenu. The score tests also write the MIDP record store that
 * ScoreStore reads, so stored scores outlast a single test.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The logo, sound prompt, intro, main menu and its text pages. */
public class MenuTest extends GameDriver {

	@Test
	public void soundPromptLeadsThroughTheIntroToTheMainMenu() throws Exception {
		// Setting state back to 101 re-enters the sound prompt. STAR answers it with sound on and
		// moves to state 1, and the music is playing after the next tick.
		game.gameCanvas.state = 101;
		press(STAR);
		assertEquals("Sound On", game.gameCanvas.menuItems[2]);
		assertEquals(1, game.gameCanvas.state);
		tick(1);
		assertEquals(Player.STARTED, game.gameCanvas.music.getState());
		press(FIRE);
		assertEquals(2, game.gameCanvas.state);

		// The same prompt answered with POUND gives sound off.
		game.gameCanvas.state = 101;
		press(POUND);
		assertEquals("Sound Off", game.gameCanvas.menuItems[2]);
		assertEquals(1, game.gameCanvas.state);
	}

	@Test
	public void menuSelectionWrapsAroundAndFireOpensTheEntry() throws Exception {
		toMainMenu();
		// The six entries wrap: UP from entry 0 lands on 5, and DOWN from 5 lands back on 0.
		press(UP);
		assertEquals(5, game.gameCanvas.selection);
		press(DOWN);
		assertEquals(0, game.gameCanvas.selection);
		press(DOWN);
		// Entry 1 opens state 11, the instruction pages tested below.
		press(FIRE);
		assertEquals(11, game.gameCanvas.state);
	}

	@Test
	public void soundEntryTogglesTheMusic() throws Exception {
		toMainMenu();
		game.gameCanvas.menuItems[2] = "Sound On";
		game.gameCanvas.selection = 2;
		// Each FIRE on entry 2 flips the label and stops or starts the music, and the menu stays
		// in state 2.
		press(FIRE);
		assertEquals("Sound Off", game.gameCanvas.menuItems[2]);
		assertTrue(game.gameCanvas.music.getState() != Player.STARTED);
		press(FIRE);
		assertEquals("Sound On", game.gameCanvas.menuItems[2]);
		assertEquals(Player.STARTED, game.gameCanvas.music.getState());
		assertEquals(2, game.gameCanvas.state);
	}

	@Test
	public void instructionPagesStayWithinTheText() throws Exception {
		toMainMenu();
		game.gameCanvas.selection = 1;
		press(FIRE);
		tick(1);
		Image page1 = snapshot();
		press(DOWN);
		tick(1);
		Image page2 = snapshot();
		assertTrue(differ(page1, page2));
		// A page turned past either end stays there, so one key turns back at once.
		press(DOWN);
		tick(1);
		press(UP);
		tick(1);
		assertTrue(!differ(page1, snapshot()));
		press(UP);
		tick(1);
		press(DOWN);
		tick(1);
		assertTrue(!differ(page2, snapshot()));
		press(POUND);
		assertEquals(2, game.gameCanvas.state);
		// FIRE also leaves the instruction pages, checked from a fresh state 11.
		game.gameCanvas.state = 11;
		press(FIRE);
		assertEquals(2, game.gameCanvas.state);
	}

	@Test
	public void topScoreShowsTheStoredScores() throws Exception {
		game.scoreStore.scores = new int[] { 90, 70, 50, 30, 10 };
		// Saving, then building a new ScoreStore, means the scores shown come from the record
		// store and not from the array set above.
		game.scoreStore.saveScores();
		game.scoreStore = new ScoreStore();
		toMainMenu();
		game.gameCanvas.selection = 3;
		press(FIRE);
		tick(1);
		assertEquals(13, game.gameCanvas.state);
		Image shown = snapshot();
		// Changing the lowest score changes the next painted frame, so the page is drawn from the
		// live scores array.
		game.scoreStore.scores[4] = 11;
		tick(1);
		assertTrue(differ(shown, snapshot()));
		press(POUND);
		assertEquals(2, game.gameCanvas.state);
	}

	@Test
	public void aRecordThatCannotBeReadLeavesTheScoresAtZero() throws Exception {
		// A five-byte record goes into an empty store or over record 1, and a new ScoreStore must
		// then fall back to five zeros.
		RecordStore store = RecordStore.openRecordStore("Taxi", true);
		byte[] record = { 0, 3, 'x', 'y', 'z' };
		if (store.getNumRecords() == 0) {
			store.addRecord(record, 0, record.length);
		} else {
			store.setRecord(1, record, 0, record.length);
		}
		store.closeRecordStore();
		assertArrayEquals(new int[5], new ScoreStore().scores);
	}

	@Test
	public void aboutShowsTheCreditsUntilBack() throws Exception {
		toMainMenu();
		Image menu = snapshot();
		game.gameCanvas.selection = 4;
		press(FIRE);
		assertEquals(14, game.gameCanvas.state);
		// The credits page is state 14 and paints differently from the menu.
		assertTrue(differ(menu, snapshot()));
		press(POUND);
		assertEquals(2, game.gameCanvas.state);
	}
}
