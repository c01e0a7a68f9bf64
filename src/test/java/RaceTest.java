/*
 * Plays races on the race canvas with the driver's ticks and key presses, and reads RaceCanvas
 * fields such as the cursor, clock, orders and earnings. Orders are planted by overwriting
 * orderCells and orderTicks after the race goes active, so each test decides where an order waits
 * and for how long. One step up adds 101 to the cell: 607 at the Thali restaurant, then 708, then
 * 809. The end-of-race tests go through the score card, state 32, where FIRE ranks the score into
 * ScoreStore and returns to the main menu.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Start Game, driving, orders, pause, the in-race menu and the end of a race. */
public class RaceTest extends GameDriver {

	@Test
	public void startGameShowsTheStoryThenTheRaceWithItsClock() throws Exception {
		toMainMenu();
		press(FIRE);
		// FIRE on Start Game shows the story, state 10, and DOWN turns its page.
		assertEquals(10, game.gameCanvas.state);
		Image page1 = snapshot();
		press(DOWN);
		assertTrue(differ(page1, snapshot()));
		press(FIRE);
		tickUntilShown(game.raceCanvas);
		// Entering the race sets the task's state to 1, and the race opens on screenState 1 with
		// the car on cell 607. It becomes active within 60 ticks.
		assertEquals(1, game.task.state);
		RaceCanvas race = game.raceCanvas;
		assertEquals(1, race.screenState);
		assertEquals(607, race.cursor);
		int ticks = 0;
		while (!race.active && ticks < 60) {
			tick(1);
			ticks++;
		}
		assertTrue(race.active);
		// The clock starts at 4:59. Each tick takes 7 from 90, so 15 ticks take 105, more than one
		// minute's 90, and the minutes go from 59 to 58.
		assertEquals(4, race.hours);
		assertEquals(59, race.minutes);
		tick(15);
		assertEquals(58, race.minutes);
	}

	@Test
	public void arrowsMoveTheCarWhileHeldUnlessTheCellBlocksThatWay() throws Exception {
		startActiveRace();
		RaceCanvas race = game.raceCanvas;
		// Cell 607 blocks the way right, so holding RIGHT leaves the car in place and
		// moveDirection at 0.
		press(RIGHT);
		tick(10);
		assertEquals(607, race.cursor);
		assertEquals(0, race.moveDirection);

		press(UP);
		tick(10);
		assertEquals(708, race.cursor);
		// Released once it has reached 708, the car still goes on to 809 and stops there, as the
		// last ten ticks show.
		release(UP);
		tick(10);
		assertEquals(809, race.cursor);
		tick(10);
		assertEquals(809, race.cursor);
	}

	@Test
	public void anOrderIsPickedUpDeliveredAndCollected() throws Exception {
		startActiveRace();
		RaceCanvas race = game.raceCanvas;
		// The first order waits 40 ticks at cell 708; the other four get -1000.
		race.orderCells = new int[] { 708, 305, 404, 405, 406 };
		race.orderTicks = new int[] { 40, -1000, -1000, -1000, -1000 };

		// Nothing to take at the restaurant itself.
		press(FIRE);
		assertArrayEquals(new int[5], race.pickedUp);

		driveOneCell(UP);
		assertEquals(708, race.cursor);
		press(FIRE);
		assertEquals(1, race.pickedUp[0]);
		// A wait of 40 lies between 30 and 64, which both pay 15 in the next test.
		assertEquals(15, race.fares[0]);
		// Carried, it is only taken at its restaurant.
		press(FIRE);
		assertEquals(-1, race.pickupIds[0]);

		driveOneCell(DOWN);
		assertEquals(607, race.cursor);
		press(FIRE);
		// FIRE at 607 hands in the carried order, and 708, its restaurant cell, goes into
		// pickupIds.
		assertEquals(708, race.pickupIds[0]);

		// This allows up to 300 ticks for the order's stage to return to 0, and nothing has been
		// earned by then.
		for (int i = 0; i < 300 && race.stages[0] != 0; i++) {
			tick(1);
		}
		assertEquals(0, race.stages[0]);
		assertEquals(0, race.earnings);

		driveOneCell(UP);
		press(FIRE);
		// Collecting at 708 adds the 15 to earnings within ten ticks and to cash within fifteen
		// more.
		tick(10);
		assertEquals(15, race.earnings);
		tick(15);
		assertEquals(15, race.cash);
	}

	@Test
	public void theFareFallsWithTheTimeAnOrderWaited() throws Exception {
		startActiveRace();
		RaceCanvas race = game.raceCanvas;
		race.orderCells = new int[] { 607, 607, 607, 607, 607 };
		// The waits sit on both sides of each drop in the fare: 29 pays 20, 30 and 64 pay 15, 65
		// pays 10 and 100 pays 5.
		race.orderTicks = new int[] { 29, 30, 64, 65, 100 };
		// At the Thali restaurant each order is taken with one FIRE and handed in with the next.
		for (int i = 0; i < 5; i++) {
			press(FIRE);
			press(FIRE);
		}
		assertArrayEquals(new int[] { 20, 15, 15, 10, 5 }, race.fares);
	}

	@Test
	public void pauseStopsTheRaceAndLeavingTheScreenPausesIt() throws Exception {
		startActiveRace();
		RaceCanvas race = game.raceCanvas;
		// POUND pauses the race: over 20 ticks neither the seconds nor any order's wait changes,
		// and a second POUND resumes it.
		press(POUND);
		int seconds = race.seconds;
		int[] orderTicks = (int[]) race.orderTicks.clone();
		tick(20);
		assertEquals(seconds, race.seconds);
		assertArrayEquals(orderTicks, race.orderTicks);
		press(POUND);
		tick(1);
		assertTrue(race.seconds != seconds);

		// Showing another screen and then the race again, without going through the menu, leaves
		// the race paused.
		game.display.setCurrent(new Form("Incoming call"));
		settle();
		game.display.setCurrent(race);
		settle();
		seconds = race.seconds;
		tick(5);
		assertEquals(seconds, race.seconds);
	}

	@Test
	public void theInRaceMenuContinuesRestartsOrLeavesTheRace() throws Exception {
		startActiveRace();
		RaceCanvas race = game.raceCanvas;
		driveOneCell(UP);
		tick(3);
		int minutes = race.minutes;

		// Continue Game: the same race, running.
		openInRaceMenu();
		// The in-race menu's first entry continues the same race: the same cell, not paused, and
		// the clock still running.
		press(FIRE);
		tickUntilShown(race);
		assertFalse(race.paused);
		assertEquals(708, race.cursor);
		tick(15);
		assertTrue(race.minutes < minutes);

		// Main menu, whose first entry now continues the race.
		openInRaceMenu();
		// Two DOWNs pick the entry that goes to the main menu. Its entry 0 then reads Continue
		// Game and resumes the race.
		press(DOWN);
		press(DOWN);
		press(FIRE);
		tick(1);
		assertEquals(2, game.gameCanvas.state);
		assertEquals("Continue Game", game.gameCanvas.menuItems[0]);
		press(FIRE);
		tickUntilShown(race);
		assertFalse(race.paused);
		assertEquals(708, race.cursor);

		// New Game: the story, then a fresh race.
		openInRaceMenu();
		// One DOWN picks New Game: the story again, then a race that is not yet active, with the
		// car back on 607.
		press(DOWN);
		press(FIRE);
		tick(1);
		assertEquals(10, game.gameCanvas.state);
		press(FIRE);
		tickUntilShown(race);
		assertFalse(race.active);
		assertEquals(607, race.cursor);
	}

	@Test
	public void theEndShowsTheScoreCardAndRanksTheEarnings() throws Exception {
		game.scoreStore.scores = new int[] { 50, 40, 30, 20, 10 };
		startActiveRace();
		RaceCanvas race = game.raceCanvas;
		race.earnings = 35;
		// The task is run bare, without settle, so the race reaches its end quickly; the earnings
		// of 35 become the score.
		for (int i = 0; i < 5000 && !race.finished; i++) {
			game.task.run();
		}
		settle();
		assertTrue(race.finished);
		assertEquals(35, race.score);
		tick(60);
		tickUntilShown(game.gameCanvas);
		assertEquals(32, game.gameCanvas.state);
		press(FIRE);
		assertEquals(2, game.gameCanvas.state);
		// 35 is ranked between 40 and 30, and 10 drops off. A new ScoreStore reads the same five,
		// so the ranking was saved.
		assertArrayEquals(new int[] { 50, 40, 35, 30, 20 }, game.scoreStore.scores);
		assertArrayEquals(new int[] { 50, 40, 35, 30, 20 }, new ScoreStore().scores);
	}

	@Test
	public void aScoreEntersTheTopFiveOnlyWhenItBeatsOne() throws Exception {
		game.scoreStore.scores = new int[] { 50, 40, 30, 20, 10 };
		toMainMenu();
		game.raceCanvas.score = 10;
		game.gameCanvas.state = 32;
		press(FIRE);
		// A score of 10 only ties the lowest, so it is not entered. A score of 60 goes first and
		// pushes 10 out.
		assertArrayEquals(new int[] { 50, 40, 30, 20, 10 }, game.scoreStore.scores);
		game.raceCanvas.score = 60;
		game.gameCanvas.state = 32;
		press(FIRE);
		assertArrayEquals(new int[] { 60, 50, 40, 30, 20 }, game.scoreStore.scores);
	}

	@Test
	public void aSecondStartGameAfterTheScoreCardPlaysAFreshRace() throws Exception {
		// The loop variable game hides the static field inside the loop, so the MIDlet is reached
		// as GameDriver.game.
		for (int game = 0; game < 2; game++) {
			startActiveRace();
			RaceCanvas race = GameDriver.game.raceCanvas;
			// Minutes back at 59 on the second pass show that the race was started fresh.
			assertEquals(59, race.minutes);
			// The clock about to run out.
			race.hours = 0;
			race.minutes = 0;
			// With 0:00 and 7 seconds left, one tick takes the last 7 and finishes the race.
			race.seconds = 7;
			tick(1);
			assertTrue(race.finished);
			tick(60);
			tickUntilShown(GameDriver.game.gameCanvas);
			assertEquals(32, GameDriver.game.gameCanvas.state);
			press(FIRE);
			assertEquals(2, GameDriver.game.gameCanvas.state);
		}
	}

	/** Presses a direction for one tick and lets go, so the car stops on the next cell. */
	private static void driveOneCell(int keyCode) throws InterruptedException {
		press(keyCode);
		tick(1);
		release(keyCode);
		// Nine more ticks, ten in all, let the car finish the step it began.
		tick(9);
	}

	/** Menu(*) in the race, until the continue menu shows. */
	private static void openInRaceMenu() throws InterruptedException {
		press(STAR);
		tickUntilShown(game.gameCanvas);
		// State 3 is the continue menu, and the task's state is 0 while it shows.
		assertEquals(3, game.gameCanvas.state);
		assertEquals(0, game.task.state);
	}
}
