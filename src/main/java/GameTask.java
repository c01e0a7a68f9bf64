/*
 * Advances one tick of game state on each timer run and then asks the chosen canvas to repaint.
 * The state field picks the canvas: 0 only repaints the menu canvas, 1 updates the race canvas,
 * and any other value returns with no repaint. In the race branch the task either holds while
 * paused, or counts down to the menu after the race ends, or scrolls the view toward homeSpot
 * before the start, or runs the live race. The live race ticks the clock and cash, steps the
 * player's move state machine, ages the order slots and walks each vehicle slot. All of this state
 * lives in RaceCanvas fields that the task reads and writes in place.
 */
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

/**
 * Each run is one tick, and every counter here is counted in ticks, so all speeds and timeouts
 * scale with the period the Timer uses to schedule this task.
 */
public final class GameTask extends TimerTask {
	/**
	 * The game's gameCanvas and raceCanvas fields are read again on every run, so replacing either
	 * canvas on the game takes effect from the next tick.
	 */
	private TaxiRace game;
	/**
	 * This is set from outside the class. An int field defaults to 0, so a new task repaints the
	 * menu canvas until state is changed to 1.
	 */
	int state;

	/**
	 * The constructor stores the game reference and nothing else; state keeps its default of 0.
	 */
	public GameTask(TaxiRace taxiRace) {
		game = taxiRace;
	}

	/**
	 * All reads and writes below go straight to the race canvas fields, with no locking in this
	 * method. The canvas is cast again at each use because it is held in a Canvas-typed local.
	 */
	public final void run() {
		Canvas canvas;
		// No state change happens outside the case 1 branch; case 0 only selects the canvas to
		// repaint.
		switch (state) {
		default:
			// An unknown state leaves before the repaint at the end, so nothing is drawn for it.
			return;
		case 0:
			// The menu canvas gets a repaint every tick but no state update from this task.
			canvas = game.gameCanvas;
			break;

		// The branches are tested in order paused, then ended, then not active, then active. Pause
		// therefore also freezes the after-race countdown, because the finished and failed test is
		// never reached while paused is set.
		case 1:
			canvas = game.raceCanvas;
			// While paused, no counter moves, but control still falls through to the repaint at
			// the end.
			if (((RaceCanvas) canvas).paused)
			{
				// nothing advances while paused, the canvas is only redrawn
			}
			else if (((RaceCanvas) canvas).finished || ((RaceCanvas) canvas).failed)
			{
				((RaceCanvas) canvas).tickCount++;
				// After a finish or fail, tickCount counts ticks. The test is == rather than >=, so
				// the switch back to the menu runs exactly once, on the 60th tick. Later ticks
				// keep incrementing tickCount without repeating it.
				if (((RaceCanvas) canvas).tickCount == 60)
				{
					((RaceCanvas) canvas).game.gameCanvas.menuItems[0] = "Start Game";
					((RaceCanvas) canvas).game.gameCanvas.state = 32;
					((RaceCanvas) canvas).screenState = 2;
				}
			} else
			{
				// While active is false the intro runs: the view is moved one cell at a time until
				// cursor equals homeSpot. Both values are split into a hundreds part (value / 100)
				// and a remainder part (value % 100).
				if (!((RaceCanvas) canvas).active)
				{
					((RaceCanvas) canvas).popupOffset++;
					// popupOffset cycles through 0 to 5, one step per tick, both here and in the
					// active race.
					if (((RaceCanvas) canvas).popupOffset >= 6)
						((RaceCanvas) canvas).popupOffset = 0;
					// The four tests are ordered: a hundreds part below homeSpot is raised first,
					// then a lower remainder is raised, then a higher remainder is lowered, and a
					// higher hundreds part is lowered last. For example, from cursor 305 to
					// homeSpot 507 the path takes two +100 steps and then two +1 steps.
					if (((RaceCanvas) canvas).cursor / 100 < ((RaceCanvas) canvas).homeSpot / 100)
					{
						((RaceCanvas) canvas).scroll += 8;
						((RaceCanvas) canvas).cameraY += 4;
						((RaceCanvas) canvas).cameraX += 8;
						// Starting from 0, scroll reaches 88 on the 11th tick (8 times 11). In
						// that span cameraY gains 44 and cameraX gains 88, and then both snap back
						// to 44 and 60 as the cursor moves one cell. The == test needs scroll to
						// stay a multiple of 8.
						if (((RaceCanvas) canvas).scroll == 88)
						{
							((RaceCanvas) canvas).cursor += 100;
							((RaceCanvas) canvas).scroll = 0;
							((RaceCanvas) canvas).cameraX = 44;
							((RaceCanvas) canvas).cameraY = 60;
							// Every id in slotIds is shifted by the same amount as cursor, so
							// their offsets from the cursor stay unchanged across the step.
							for (int i = 0; i < ((RaceCanvas) canvas).slotIds.length; i++)
								((RaceCanvas) canvas).slotIds[i] += 100;

						}
					} else
					if (((RaceCanvas) canvas).cursor % 100 < ((RaceCanvas) canvas).homeSpot % 100)
					{
						((RaceCanvas) canvas).cameraY += 4;
						((RaceCanvas) canvas).cameraX -= 8;
						((RaceCanvas) canvas).scroll += 8;
						// This uses the same 11-tick step as above, but the camera drifts left and
						// down before the remainder of cursor goes up by 1.
						if (((RaceCanvas) canvas).scroll == 88)
						{
							((RaceCanvas) canvas).cursor++;
							((RaceCanvas) canvas).scroll = 0;
							((RaceCanvas) canvas).cameraX = 44;
							((RaceCanvas) canvas).cameraY = 60;
							// Each slot id gains 1 to match cursor.
							for (int j = 0; j < ((RaceCanvas) canvas).slotIds.length; j++)
								((RaceCanvas) canvas).slotIds[j]++;

						}
					} else
					if (((RaceCanvas) canvas).cursor % 100 > ((RaceCanvas) canvas).homeSpot % 100)
					{
						((RaceCanvas) canvas).cameraY -= 4;
						((RaceCanvas) canvas).cameraX += 8;
						((RaceCanvas) canvas).scroll += 8;
						// Lowering the remainder moves the camera right and up, the mirror of the
						// branch above.
						if (((RaceCanvas) canvas).scroll == 88)
						{
							((RaceCanvas) canvas).cursor--;
							((RaceCanvas) canvas).scroll = 0;
							((RaceCanvas) canvas).cameraX = 44;
							((RaceCanvas) canvas).cameraY = 60;
							// Each slot id loses 1 to match cursor.
							for (int k = 0; k < ((RaceCanvas) canvas).slotIds.length; k++)
								((RaceCanvas) canvas).slotIds[k]--;

						}
					} else
					if (((RaceCanvas) canvas).cursor / 100 > ((RaceCanvas) canvas).homeSpot / 100)
					{
						((RaceCanvas) canvas).scroll += 8;
						((RaceCanvas) canvas).cameraY -= 4;
						((RaceCanvas) canvas).cameraX -= 8;
						// The hundreds part is lowered only after the remainder already matches
						// homeSpot, because this is the last of the four tests.
						if (((RaceCanvas) canvas).scroll == 88)
						{
							((RaceCanvas) canvas).cursor -= 100;
							((RaceCanvas) canvas).scroll = 0;
							((RaceCanvas) canvas).cameraX = 44;
							((RaceCanvas) canvas).cameraY = 60;
							// Each slot id loses 100 to match cursor.
							for (int l = 0; l < ((RaceCanvas) canvas).slotIds.length; l++)
								((RaceCanvas) canvas).slotIds[l] -= 100;

						}
					} else
					{
						((RaceCanvas) canvas).startDelay++;
						// Once cursor equals homeSpot, startDelay counts ticks. On the 40th, the
						// fixed slot list and start cursor are installed and the race goes active. The
						// == test makes this happen once.
						if (((RaceCanvas) canvas).startDelay == 40)
						{
							// The list holds 36 ids in six groups of six. The hundreds parts run
							// from 4 to 9 and the remainders from 5 to 10, and the start cursor
							// 607 is one of them. The array replaces whatever slotIds held during
							// the intro.
							int slots[] =
							{
								405, 406, 407, 408, 409, 410, 505, 506, 507, 508,
								509, 510, 605, 606, 607, 608, 609, 610, 705, 706,
								707, 708, 709, 710, 805, 806, 807, 808, 809, 810,
								905, 906, 907, 908, 909, 910
							};
							((RaceCanvas) canvas).slotIds = slots;
							((RaceCanvas) canvas).cursor = 607;
							((RaceCanvas) canvas).active = true;
						}
					}
				} else
				{
					((RaceCanvas) canvas).popupOffset++;
					// The clock, cash and movement below run only once active has been set by the
					// intro.
					if (((RaceCanvas) canvas).popupOffset >= 6)
						((RaceCanvas) canvas).popupOffset = 0;
					((RaceCanvas) canvas).seconds -= 7;
					// seconds starts at 90 and drops 7 per tick, so 90 - 7 × 13 = -1 ends the
					// minute on the 13th tick. It is then reset to 90, not to the remainder, so
					// each clock minute lasts exactly 13 ticks.
					if (((RaceCanvas) canvas).seconds <= 0)
					{
						// A minute is taken first. Only when minutes is already 0 is an hour
						// spent, and that refills minutes to 59.
						if (((RaceCanvas) canvas).minutes == 0)
						{
							// The race ends only on the tick when seconds runs out with both
							// minutes and hours at 0. After that, finished or failed diverts later
							// ticks to the countdown branch.
							if (((RaceCanvas) canvas).hours == 0)
							{
								// When hours, minutes and seconds have all run out, cash is tested
								// before it is overwritten with earnings. 100 or more ends as
								// failed, otherwise as finished. Both add the final cash to
								// score.
								if (((RaceCanvas) canvas).cash >= 100)
								{
									((RaceCanvas) canvas).cash = ((RaceCanvas) canvas).earnings;
									((RaceCanvas) canvas).score += ((RaceCanvas) canvas).cash;
									((RaceCanvas) canvas).failed = true;
								} else
								{
									((RaceCanvas) canvas).cash = ((RaceCanvas) canvas).earnings;
									((RaceCanvas) canvas).score += ((RaceCanvas) canvas).cash;
									((RaceCanvas) canvas).finished = true;
								}
							} else
							{
								((RaceCanvas) canvas).hours--;
								((RaceCanvas) canvas).minutes = 59;
							}
						} else
						{
							((RaceCanvas) canvas).minutes--;
						}
						((RaceCanvas) canvas).seconds = 90;
					}
					// cash creeps toward earnings by 1 per tick and never passes it from below.
					if (((RaceCanvas) canvas).cash < ((RaceCanvas) canvas).earnings)
						((RaceCanvas) canvas).cash++;
					// moveDirection 0 means no move. 1..4 are straight moves along one axis, and
					// 5..12 are turn moves entered from a straight move when a targetLane is
					// queued.
					if (((RaceCanvas) canvas).moveDirection > 0)
					{
						// Straight moves 1 to 4 snap the camera back to 44 and 60 and shift cursor
						// and slotIds together when a cell is crossed. Turns 5 to 12 do the same
						// once their own threshold is passed, and then either continue as a
						// straight move or stop.
						switch (((RaceCanvas) canvas).moveDirection)
						{
						// From the reset value 60, cameraY climbs 68, 76, 84 and so on. It sits in
						// the window 100 to 124 on ticks 5 to 8, where a queued lane 3 or 4
						// becomes turn 9 or 10, and it hits 140 on tick 10, where the cell is
						// crossed.
						case 1:
							((RaceCanvas) canvas).cameraY += 8;
							if (((RaceCanvas) canvas).cameraY >= 100 && ((RaceCanvas) canvas).cameraY <= 124)
							{
								if (((RaceCanvas) canvas).targetLane == 3)
								{
									((RaceCanvas) canvas).moveDirection = 9;
									((RaceCanvas) canvas).targetLane = 0;
								} else
								if (((RaceCanvas) canvas).targetLane == 4)
								{
									((RaceCanvas) canvas).moveDirection = 10;
									((RaceCanvas) canvas).targetLane = 0;
								}
							} else
							if (((RaceCanvas) canvas).cameraY == 140)
							{
								for (int i = 0; i < ((RaceCanvas) canvas).slotIds.length; i++)
									((RaceCanvas) canvas).slotIds[i] += 101;

								((RaceCanvas) canvas).cursor += 101;
								((RaceCanvas) canvas).cameraX = 44;
								((RaceCanvas) canvas).cameraY = 60;
								// The move stops if the key was released or the new cursor is one
								// of the listed values. Otherwise moveDirection stays 1 and the
								// next cell starts from cameraY 60. targetLane is cleared in both
								// cases.
								if (((RaceCanvas) canvas).keyHeld == 0 || ((RaceCanvas) canvas).cursor == 407 || ((RaceCanvas) canvas).cursor == 711 || ((RaceCanvas) canvas).cursor == 904 || ((RaceCanvas) canvas).cursor == 905 || ((RaceCanvas) canvas).cursor == 912 || ((RaceCanvas) canvas).cursor == 1012 || ((RaceCanvas) canvas).cursor == 1112 || ((RaceCanvas) canvas).cursor == 1212 || ((RaceCanvas) canvas).cursor == 1311 || ((RaceCanvas) canvas).cursor == 1312 || ((RaceCanvas) canvas).cursor == 1411 || ((RaceCanvas) canvas).cursor == 1410 || ((RaceCanvas) canvas).cursor == 1409)
								{
									((RaceCanvas) canvas).keyHeld = 0;
									((RaceCanvas) canvas).moveDirection = 0;
								}
								((RaceCanvas) canvas).targetLane = 0;
							}
							// Turns 9 and 10 are set inside the window, so later ticks run those
							// cases and never reach 140 here.
							break;

						// This mirrors case 1. From 60, cameraY falls by 8 per tick and is in the
						// window 12 to -4 on ticks 6 to 8, where lane 3 or 4 becomes turn 11 or
						// 12. At -20, on tick 10, cursor and slotIds drop by 101.
						case 2:
							((RaceCanvas) canvas).cameraY -= 8;
							if (((RaceCanvas) canvas).cameraY <= 12 && ((RaceCanvas) canvas).cameraY >= -4)
							{
								if (((RaceCanvas) canvas).targetLane == 3)
								{
									((RaceCanvas) canvas).moveDirection = 11;
									((RaceCanvas) canvas).targetLane = 0;
								} else
								if (((RaceCanvas) canvas).targetLane == 4)
								{
									((RaceCanvas) canvas).moveDirection = 12;
									((RaceCanvas) canvas).targetLane = 0;
								}
							} else
							if (((RaceCanvas) canvas).cameraY == -20)
							{
								for (int i = 0; i < ((RaceCanvas) canvas).slotIds.length; i++)
									((RaceCanvas) canvas).slotIds[i] -= 101;

								((RaceCanvas) canvas).cursor -= 101;
								((RaceCanvas) canvas).cameraX = 44;
								((RaceCanvas) canvas).cameraY = 60;
								// This uses its own stop list for the upward direction. A key
								// release or a listed cursor ends the move here.
								if (((RaceCanvas) canvas).keyHeld == 0 || ((RaceCanvas) canvas).cursor == 303 || ((RaceCanvas) canvas).cursor == 304 || ((RaceCanvas) canvas).cursor == 305 || ((RaceCanvas) canvas).cursor == 403 || ((RaceCanvas) canvas).cursor == 503 || ((RaceCanvas) canvas).cursor == 407 || ((RaceCanvas) canvas).cursor == 603 || ((RaceCanvas) canvas).cursor == 609 || ((RaceCanvas) canvas).cursor == 711 || ((RaceCanvas) canvas).cursor == 804 || ((RaceCanvas) canvas).cursor == 904 || ((RaceCanvas) canvas).cursor == 1107 || ((RaceCanvas) canvas).cursor == 1409)
								{
									((RaceCanvas) canvas).keyHeld = 0;
									((RaceCanvas) canvas).moveDirection = 0;
								}
								((RaceCanvas) canvas).targetLane = 0;
							}
							// A cursor lands on -20 only when cameraY started at 60, since the ==
							// test needs steps of exactly 8 from that value.
							break;

						// Horizontal moves run at 16 per tick. From 44, cameraX is -36 on tick 5
						// and -84 on tick 8, which bound the window where lane 1 or 2 becomes turn
						// 5 or 6, and it is -116 on tick 10, where cursor and slotIds drop by 99.
						case 3:
							((RaceCanvas) canvas).cameraX -= 16;
							if (((RaceCanvas) canvas).cameraX <= -36 && ((RaceCanvas) canvas).cameraX >= -84)
							{
								if (((RaceCanvas) canvas).targetLane == 1)
								{
									((RaceCanvas) canvas).moveDirection = 5;
									((RaceCanvas) canvas).targetLane = 0;
								} else
								if (((RaceCanvas) canvas).targetLane == 2)
								{
									((RaceCanvas) canvas).moveDirection = 6;
									((RaceCanvas) canvas).targetLane = 0;
								}
							}
							// This stop applies whenever cameraX lands exactly on 44 after the
							// step, clearing any queued lane.
							if (((RaceCanvas) canvas).cameraX == 44)
							{
								((RaceCanvas) canvas).moveDirection = 0;
								((RaceCanvas) canvas).targetLane = 0;
								break;
							}
							// The window test above has already run. So on tick 5 a turn chosen at
							// -36 is overwritten to a stop if the key is up, and lane 3 is queued
							// in its place.
							if (((RaceCanvas) canvas).cameraX == -36)
							{
								// With the key still held the move goes on past -36, and a turn
								// set in the window stays in effect.
								if (((RaceCanvas) canvas).keyHeld == 0)
								{
									((RaceCanvas) canvas).moveDirection = 0;
									((RaceCanvas) canvas).targetLane = 3;
									// This break skips the -116 test, which could not match at -36
									// anyway.
									break;
								}
							} else
							if (((RaceCanvas) canvas).cameraX == -116)
							{
								// Each slot id drops by 99 to match cursor.
								for (int i = 0; i < ((RaceCanvas) canvas).slotIds.length; i++)
									((RaceCanvas) canvas).slotIds[i] -= 99;

								((RaceCanvas) canvas).cursor -= 99;
								((RaceCanvas) canvas).cameraX = 44;
								((RaceCanvas) canvas).cameraY = 60;
								// This is the stop list for leftward moves. Turns 9 and 11, which
								// continue as direction 3, check the same values.
								if (((RaceCanvas) canvas).keyHeld == 0 || ((RaceCanvas) canvas).cursor == 303 || ((RaceCanvas) canvas).cursor == 304 || ((RaceCanvas) canvas).cursor == 305 || ((RaceCanvas) canvas).cursor == 405 || ((RaceCanvas) canvas).cursor == 406 || ((RaceCanvas) canvas).cursor == 407 || ((RaceCanvas) canvas).cursor == 507 || ((RaceCanvas) canvas).cursor == 608 || ((RaceCanvas) canvas).cursor == 609 || ((RaceCanvas) canvas).cursor == 709 || ((RaceCanvas) canvas).cursor == 710 || ((RaceCanvas) canvas).cursor == 711 || ((RaceCanvas) canvas).cursor == 811 || ((RaceCanvas) canvas).cursor == 911 || ((RaceCanvas) canvas).cursor == 912 || ((RaceCanvas) canvas).cursor == 607 || ((RaceCanvas) canvas).cursor == 1012 || ((RaceCanvas) canvas).cursor == 1112 || ((RaceCanvas) canvas).cursor == 1212 || ((RaceCanvas) canvas).cursor == 1312)
								{
									((RaceCanvas) canvas).keyHeld = 0;
									((RaceCanvas) canvas).moveDirection = 0;
								}
								((RaceCanvas) canvas).targetLane = 0;
							}
							// The camera is left where it is on ticks that match no threshold.
							break;

						// This mirrors case 3 to the right. From 44, cameraX reaches 124 on tick 5
						// and 172 on tick 8 (the window where lane 1 or 2 becomes turn 7 or 8),
						// and 204 on tick 10, where cursor and slotIds gain 99.
						case 4:
							((RaceCanvas) canvas).cameraX += 16;
							if (((RaceCanvas) canvas).cameraX >= 124 && ((RaceCanvas) canvas).cameraX <= 172)
							{
								if (((RaceCanvas) canvas).targetLane == 1)
								{
									((RaceCanvas) canvas).moveDirection = 7;
									((RaceCanvas) canvas).targetLane = 0;
								} else
								if (((RaceCanvas) canvas).targetLane == 2)
								{
									((RaceCanvas) canvas).moveDirection = 8;
									((RaceCanvas) canvas).targetLane = 0;
								}
							}
							// As in case 3, landing on 44 ends the move and clears the lane.
							if (((RaceCanvas) canvas).cameraX == 44)
							{
								((RaceCanvas) canvas).moveDirection = 0;
								((RaceCanvas) canvas).targetLane = 0;
								break;
							}
							// At 124 the turn from the window may already be set. A released key
							// replaces it with a stop and queues lane 4.
							if (((RaceCanvas) canvas).cameraX == 124)
							{
								// With the key held the move goes on toward 204.
								if (((RaceCanvas) canvas).keyHeld == 0)
								{
									((RaceCanvas) canvas).moveDirection = 0;
									((RaceCanvas) canvas).targetLane = 4;
									// This break leaves cameraX at 124.
									break;
								}
							} else
							if (((RaceCanvas) canvas).cameraX == 204)
							{
								// Each slot id gains 99 to match cursor.
								for (int i = 0; i < ((RaceCanvas) canvas).slotIds.length; i++)
									((RaceCanvas) canvas).slotIds[i] += 99;

								((RaceCanvas) canvas).cursor += 99;
								((RaceCanvas) canvas).cameraX = 44;
								((RaceCanvas) canvas).cameraY = 60;
								// This is the stop list for rightward moves, shared with turns 10
								// and 12, which continue as direction 4.
								if (((RaceCanvas) canvas).keyHeld == 0 || ((RaceCanvas) canvas).cursor == 303 || ((RaceCanvas) canvas).cursor == 403 || ((RaceCanvas) canvas).cursor == 503 || ((RaceCanvas) canvas).cursor == 603 || ((RaceCanvas) canvas).cursor == 604 || ((RaceCanvas) canvas).cursor == 704 || ((RaceCanvas) canvas).cursor == 804 || ((RaceCanvas) canvas).cursor == 904 || ((RaceCanvas) canvas).cursor == 905 || ((RaceCanvas) canvas).cursor == 906 || ((RaceCanvas) canvas).cursor == 907 || ((RaceCanvas) canvas).cursor == 1007 || ((RaceCanvas) canvas).cursor == 1107 || ((RaceCanvas) canvas).cursor == 1108 || ((RaceCanvas) canvas).cursor == 1208 || ((RaceCanvas) canvas).cursor == 1309 || ((RaceCanvas) canvas).cursor == 1409 || ((RaceCanvas) canvas).cursor == 1410 || ((RaceCanvas) canvas).cursor == 1411)
								{
									((RaceCanvas) canvas).keyHeld = 0;
									((RaceCanvas) canvas).moveDirection = 0;
								}
								((RaceCanvas) canvas).targetLane = 0;
							}
							// Between thresholds only cameraX changes on these ticks.
							break;

						// Turn 5 is entered from case 3 with cameraY at 60. It takes 4 ticks (68,
						// 76, 84, 92) to reach 92, and then the remainder of cursor goes up by 1
						// and the move continues as direction 1.
						case 5:
							((RaceCanvas) canvas).cameraY += 8;
							if (((RaceCanvas) canvas).cameraY >= 92)
							{
								for (int i = 0; i < ((RaceCanvas) canvas).slotIds.length; i++)
									((RaceCanvas) canvas).slotIds[i]++;

								((RaceCanvas) canvas).cursor++;
								((RaceCanvas) canvas).cameraX = 44;
								((RaceCanvas) canvas).cameraY = 60;
								// This has the same stop set as case 1, written as its negation:
								// direction 1 goes on only while the key is held and the cursor is
								// not listed.
								if (((RaceCanvas) canvas).keyHeld != 0 && ((RaceCanvas) canvas).cursor != 407 && ((RaceCanvas) canvas).cursor != 711 && ((RaceCanvas) canvas).cursor != 904 && ((RaceCanvas) canvas).cursor != 905 && ((RaceCanvas) canvas).cursor != 912 && ((RaceCanvas) canvas).cursor != 1012 && ((RaceCanvas) canvas).cursor != 1112 && ((RaceCanvas) canvas).cursor != 1212 && ((RaceCanvas) canvas).cursor != 1311 && ((RaceCanvas) canvas).cursor != 1312 && ((RaceCanvas) canvas).cursor != 1411 && ((RaceCanvas) canvas).cursor != 1410 && ((RaceCanvas) canvas).cursor != 1409)
									((RaceCanvas) canvas).moveDirection = 1;
								else
								{
									((RaceCanvas) canvas).keyHeld = 0;
									((RaceCanvas) canvas).moveDirection = 0;
								}
							}
							// The camera reset above discards the partial horizontal travel made
							// before the turn.
							break;

						// Turn 6 comes from case 3 as well. cameraY falls 52, 44, 36, 28 over 4
						// ticks, then cursor drops by 100 and the move continues as direction 2.
						case 6:
							((RaceCanvas) canvas).cameraY -= 8;
							if (((RaceCanvas) canvas).cameraY <= 28)
							{
								for (int i = 0; i < ((RaceCanvas) canvas).slotIds.length; i++)
									((RaceCanvas) canvas).slotIds[i] -= 100;

								((RaceCanvas) canvas).cursor -= 100;
								((RaceCanvas) canvas).cameraX = 44;
								((RaceCanvas) canvas).cameraY = 60;
								// This uses the case 2 stop set in negated form.
								if (((RaceCanvas) canvas).keyHeld != 0 && ((RaceCanvas) canvas).cursor != 303 && ((RaceCanvas) canvas).cursor != 304 && ((RaceCanvas) canvas).cursor != 305 && ((RaceCanvas) canvas).cursor != 403 && ((RaceCanvas) canvas).cursor != 503 && ((RaceCanvas) canvas).cursor != 407 && ((RaceCanvas) canvas).cursor != 603 && ((RaceCanvas) canvas).cursor != 609 && ((RaceCanvas) canvas).cursor != 711 && ((RaceCanvas) canvas).cursor != 804 && ((RaceCanvas) canvas).cursor != 904 && ((RaceCanvas) canvas).cursor != 1107 && ((RaceCanvas) canvas).cursor != 1409)
									((RaceCanvas) canvas).moveDirection = 2;
								else
								{
									((RaceCanvas) canvas).keyHeld = 0;
									((RaceCanvas) canvas).moveDirection = 0;
								}
							}
							// Until cameraY reaches 28 only the camera moves.
							break;

						// Turn 7 comes from case 4. After 4 ticks downward, cursor gains 100 and
						// the move continues as direction 1.
						case 7:
							((RaceCanvas) canvas).cameraY += 8;
							if (((RaceCanvas) canvas).cameraY >= 92)
							{
								for (int i = 0; i < ((RaceCanvas) canvas).slotIds.length; i++)
									((RaceCanvas) canvas).slotIds[i] += 100;

								((RaceCanvas) canvas).cursor += 100;
								((RaceCanvas) canvas).cameraX = 44;
								((RaceCanvas) canvas).cameraY = 60;
								// This is the same continuation test as in case 5.
								if (((RaceCanvas) canvas).keyHeld != 0 && ((RaceCanvas) canvas).cursor != 407 && ((RaceCanvas) canvas).cursor != 711 && ((RaceCanvas) canvas).cursor != 904 && ((RaceCanvas) canvas).cursor != 905 && ((RaceCanvas) canvas).cursor != 912 && ((RaceCanvas) canvas).cursor != 1012 && ((RaceCanvas) canvas).cursor != 1112 && ((RaceCanvas) canvas).cursor != 1212 && ((RaceCanvas) canvas).cursor != 1311 && ((RaceCanvas) canvas).cursor != 1312 && ((RaceCanvas) canvas).cursor != 1411 && ((RaceCanvas) canvas).cursor != 1410 && ((RaceCanvas) canvas).cursor != 1409)
									((RaceCanvas) canvas).moveDirection = 1;
								else
								{
									((RaceCanvas) canvas).keyHeld = 0;
									((RaceCanvas) canvas).moveDirection = 0;
								}
							}
							// Like turn 5, this turn never reads targetLane.
							break;

						// Turn 8 comes from case 4. After 4 ticks upward, cursor loses 1 and the
						// move continues as direction 2.
						case 8:
							((RaceCanvas) canvas).cameraY -= 8;
							if (((RaceCanvas) canvas).cameraY <= 28)
							{
								for (int i = 0; i < ((RaceCanvas) canvas).slotIds.length; i++)
									((RaceCanvas) canvas).slotIds[i]--;

								((RaceCanvas) canvas).cursor--;
								((RaceCanvas) canvas).cameraX = 44;
								((RaceCanvas) canvas).cameraY = 60;
								// This is the same continuation test as in case 6.
								if (((RaceCanvas) canvas).keyHeld != 0 && ((RaceCanvas) canvas).cursor != 303 && ((RaceCanvas) canvas).cursor != 304 && ((RaceCanvas) canvas).cursor != 305 && ((RaceCanvas) canvas).cursor != 403 && ((RaceCanvas) canvas).cursor != 503 && ((RaceCanvas) canvas).cursor != 407 && ((RaceCanvas) canvas).cursor != 603 && ((RaceCanvas) canvas).cursor != 609 && ((RaceCanvas) canvas).cursor != 711 && ((RaceCanvas) canvas).cursor != 804 && ((RaceCanvas) canvas).cursor != 904 && ((RaceCanvas) canvas).cursor != 1107 && ((RaceCanvas) canvas).cursor != 1409)
									((RaceCanvas) canvas).moveDirection = 2;
								else
								{
									((RaceCanvas) canvas).keyHeld = 0;
									((RaceCanvas) canvas).moveDirection = 0;
								}
							}
							// Only cameraY moves in turns 5 to 8.
							break;

						// Turn 9 comes from case 1, where cameraX is still 44. Five steps of 16
						// (28, 12, -4, -20, -36) reach -36, and then cursor gains 1 and the move
						// continues as direction 3.
						case 9:
							((RaceCanvas) canvas).cameraX -= 16;
							if (((RaceCanvas) canvas).cameraX <= -36)
							{
								for (int i = 0; i < ((RaceCanvas) canvas).slotIds.length; i++)
									((RaceCanvas) canvas).slotIds[i]++;

								((RaceCanvas) canvas).cursor++;
								((RaceCanvas) canvas).cameraX = 44;
								((RaceCanvas) canvas).cameraY = 60;
								// This uses the case 3 stop set in negated form.
								if (((RaceCanvas) canvas).keyHeld != 0 && ((RaceCanvas) canvas).cursor != 303 && ((RaceCanvas) canvas).cursor != 304 && ((RaceCanvas) canvas).cursor != 305 && ((RaceCanvas) canvas).cursor != 406 && ((RaceCanvas) canvas).cursor != 407 && ((RaceCanvas) canvas).cursor != 507 && ((RaceCanvas) canvas).cursor != 608 && ((RaceCanvas) canvas).cursor != 609 && ((RaceCanvas) canvas).cursor != 709 && ((RaceCanvas) canvas).cursor != 710 && ((RaceCanvas) canvas).cursor != 711 && ((RaceCanvas) canvas).cursor != 811 && ((RaceCanvas) canvas).cursor != 911 && ((RaceCanvas) canvas).cursor != 912 && ((RaceCanvas) canvas).cursor != 607 && ((RaceCanvas) canvas).cursor != 1012 && ((RaceCanvas) canvas).cursor != 1112 && ((RaceCanvas) canvas).cursor != 1212 && ((RaceCanvas) canvas).cursor != 1312)
									((RaceCanvas) canvas).moveDirection = 3;
								else
								{
									((RaceCanvas) canvas).keyHeld = 0;
									((RaceCanvas) canvas).moveDirection = 0;
								}
							}
							// Only cameraX moves in turns 9 to 12.
							break;

						// Turn 10 comes from case 1. Five steps take cameraX from 44 to 124, and
						// then cursor gains 100 and the move continues as direction 4.
						case 10:
							((RaceCanvas) canvas).cameraX += 16;
							if (((RaceCanvas) canvas).cameraX >= 124)
							{
								for (int i = 0; i < ((RaceCanvas) canvas).slotIds.length; i++)
									((RaceCanvas) canvas).slotIds[i] += 100;

								((RaceCanvas) canvas).cursor += 100;
								((RaceCanvas) canvas).cameraX = 44;
								((RaceCanvas) canvas).cameraY = 60;
								// This uses the case 4 stop set in negated form.
								if (((RaceCanvas) canvas).keyHeld != 0 && ((RaceCanvas) canvas).cursor != 303 && ((RaceCanvas) canvas).cursor != 403 && ((RaceCanvas) canvas).cursor != 503 && ((RaceCanvas) canvas).cursor != 603 && ((RaceCanvas) canvas).cursor != 604 && ((RaceCanvas) canvas).cursor != 704 && ((RaceCanvas) canvas).cursor != 804 && ((RaceCanvas) canvas).cursor != 904 && ((RaceCanvas) canvas).cursor != 905 && ((RaceCanvas) canvas).cursor != 906 && ((RaceCanvas) canvas).cursor != 907 && ((RaceCanvas) canvas).cursor != 1007 && ((RaceCanvas) canvas).cursor != 1107 && ((RaceCanvas) canvas).cursor != 1108 && ((RaceCanvas) canvas).cursor != 1208 && ((RaceCanvas) canvas).cursor != 1309 && ((RaceCanvas) canvas).cursor != 1409 && ((RaceCanvas) canvas).cursor != 1410 && ((RaceCanvas) canvas).cursor != 1411)
									((RaceCanvas) canvas).moveDirection = 4;
								else
								{
									((RaceCanvas) canvas).keyHeld = 0;
									((RaceCanvas) canvas).moveDirection = 0;
								}
							}
							// Any other moveDirection value above 12 matches no case and leaves
							// the camera still.
							break;

						// Turn 11 comes from case 2. It needs 5 ticks to reach -36, and then
						// cursor drops by 100 and the move continues as direction 3.
						case 11:
							((RaceCanvas) canvas).cameraX -= 16;
							if (((RaceCanvas) canvas).cameraX <= -36)
							{
								for (int i = 0; i < ((RaceCanvas) canvas).slotIds.length; i++)
									((RaceCanvas) canvas).slotIds[i] -= 100;

								((RaceCanvas) canvas).cursor -= 100;
								((RaceCanvas) canvas).cameraX = 44;
								((RaceCanvas) canvas).cameraY = 60;
								// This is the same continuation test as in case 9.
								if (((RaceCanvas) canvas).keyHeld != 0 && ((RaceCanvas) canvas).cursor != 303 && ((RaceCanvas) canvas).cursor != 304 && ((RaceCanvas) canvas).cursor != 305 && ((RaceCanvas) canvas).cursor != 406 && ((RaceCanvas) canvas).cursor != 407 && ((RaceCanvas) canvas).cursor != 507 && ((RaceCanvas) canvas).cursor != 608 && ((RaceCanvas) canvas).cursor != 609 && ((RaceCanvas) canvas).cursor != 709 && ((RaceCanvas) canvas).cursor != 710 && ((RaceCanvas) canvas).cursor != 711 && ((RaceCanvas) canvas).cursor != 811 && ((RaceCanvas) canvas).cursor != 911 && ((RaceCanvas) canvas).cursor != 912 && ((RaceCanvas) canvas).cursor != 607 && ((RaceCanvas) canvas).cursor != 1012 && ((RaceCanvas) canvas).cursor != 1112 && ((RaceCanvas) canvas).cursor != 1212 && ((RaceCanvas) canvas).cursor != 1312)
									((RaceCanvas) canvas).moveDirection = 3;
								else
								{
									((RaceCanvas) canvas).keyHeld = 0;
									((RaceCanvas) canvas).moveDirection = 0;
								}
							}
							// Breaking here leaves the loops below to run in the same tick.
							break;

						// Turn 12 comes from case 2. It needs 5 ticks to reach 124, and then
						// cursor drops by 1 and the move continues as direction 4.
						case 12:
							((RaceCanvas) canvas).cameraX += 16;
							if (((RaceCanvas) canvas).cameraX >= 124)
							{
								for (int i = 0; i < ((RaceCanvas) canvas).slotIds.length; i++)
									((RaceCanvas) canvas).slotIds[i]--;

								((RaceCanvas) canvas).cursor--;
								((RaceCanvas) canvas).cameraX = 44;
								((RaceCanvas) canvas).cameraY = 60;
								// This is the same continuation test as in case 10.
								if (((RaceCanvas) canvas).keyHeld != 0 && ((RaceCanvas) canvas).cursor != 303 && ((RaceCanvas) canvas).cursor != 403 && ((RaceCanvas) canvas).cursor != 503 && ((RaceCanvas) canvas).cursor != 603 && ((RaceCanvas) canvas).cursor != 604 && ((RaceCanvas) canvas).cursor != 704 && ((RaceCanvas) canvas).cursor != 804 && ((RaceCanvas) canvas).cursor != 904 && ((RaceCanvas) canvas).cursor != 905 && ((RaceCanvas) canvas).cursor != 906 && ((RaceCanvas) canvas).cursor != 907 && ((RaceCanvas) canvas).cursor != 1007 && ((RaceCanvas) canvas).cursor != 1107 && ((RaceCanvas) canvas).cursor != 1108 && ((RaceCanvas) canvas).cursor != 1208 && ((RaceCanvas) canvas).cursor != 1309 && ((RaceCanvas) canvas).cursor != 1409 && ((RaceCanvas) canvas).cursor != 1410 && ((RaceCanvas) canvas).cursor != 1411)
									((RaceCanvas) canvas).moveDirection = 4;
								else
								{
									((RaceCanvas) canvas).keyHeld = 0;
									((RaceCanvas) canvas).moveDirection = 0;
								}
							}
							// The order and vehicle updates below run every active tick, whether
							// or not the player is moving.
							break;
						}
					}
					// Each slot's orderTicks counts up one per tick. A delivered slot is reset to
					// 1000 below, so it reaches 1146 after 146 ticks. If pickedUp is still 0 then, the
					// slot respawns with a new id at -100.
					for (int i = 0; i < ((RaceCanvas) canvas).orderTicks.length; i++)
					{
						((RaceCanvas) canvas).orderTicks[i]++;
						// A slot left alone runs to 2010. Then it respawns unconditionally, clears
						// pickedUp and adds its fare to earnings, which is what cash climbs toward.
						if (((RaceCanvas) canvas).orderTicks[i] == 146 || ((RaceCanvas) canvas).orderTicks[i] == 1146)
						{
							// A respawned slot restarts at -100, so it reaches 146 again after 246
							// ticks. While pickedUp stays 0 it keeps respawning on that cycle, and
							// only a nonzero pickedUp lets it run on to 2010.
							if (((RaceCanvas) canvas).pickedUp[i] == 0)
							{
								((RaceCanvas) canvas).stages[i] = 1;
								((RaceCanvas) canvas).orderCells[i] = ((RaceCanvas) canvas).pickRandomId();
								((RaceCanvas) canvas).orderTicks[i] = -100;
							}
						} else
						if (((RaceCanvas) canvas).orderTicks[i] == 2010)
						{
							((RaceCanvas) canvas).stages[i] = 1;
							((RaceCanvas) canvas).orderCells[i] = ((RaceCanvas) canvas).pickRandomId();
							((RaceCanvas) canvas).orderTicks[i] = -100;
							((RaceCanvas) canvas).pickedUp[i] = 0;
							((RaceCanvas) canvas).earnings += ((RaceCanvas) canvas).fares[i];
						}
					}

					// A heading below 0 marks an idle slot that is skipped. The heading value
					// picks the direction of travel. offsetX moves 4 per tick and offsetY 2 per
					// tick, so movement is diagonal at 2:1, and one tile of 84 takes 21 ticks.
					for (int i = 0; i < ((RaceCanvas) canvas).vehicleHeadings.length; i++)
						if (((RaceCanvas) canvas).vehicleHeadings[i] >= 0)
							switch (((RaceCanvas) canvas).vehicleHeadings[i])
							{
							// Heading 0 walks offsetX from 0 up to 84, one tile, then moves the
							// cell up by 1 and asks nextHeading where to go from there.
							case 0:
								// At offsetX 0, the slot only starts moving if its junction is not
								// one of the listed values. Otherwise it stays put this tick.
								if (((RaceCanvas) canvas).offsetX[i] == 0)
								{
									// Junction values in this list keep a slot at offsetX 0. The
									// heading is not recomputed in this branch, so the same test
									// repeats on the next tick.
									if (((RaceCanvas) canvas).vehicleJunctions[i] != 0 && ((RaceCanvas) canvas).vehicleJunctions[i] != 3 && ((RaceCanvas) canvas).vehicleJunctions[i] != 8 && ((RaceCanvas) canvas).vehicleJunctions[i] != 9 && ((RaceCanvas) canvas).vehicleJunctions[i] != 11 && ((RaceCanvas) canvas).vehicleJunctions[i] != 12 && ((RaceCanvas) canvas).vehicleJunctions[i] != 13)
									{
										((RaceCanvas) canvas).offsetX[i] += 4;
										((RaceCanvas) canvas).offsetY[i] -= 2;
									}
								} else
								if (((RaceCanvas) canvas).offsetX[i] == 84)
								{
									((RaceCanvas) canvas).offsetX[i] = 0;
									((RaceCanvas) canvas).offsetY[i] = 0;
									((RaceCanvas) canvas).vehicleCells[i]++;
									((RaceCanvas) canvas).vehicleJunctions[i] = RaceCanvas.junctionOf(((RaceCanvas) canvas).vehicleCells[i]);
									((RaceCanvas) canvas).vehicleHeadings[i] = RaceCanvas.nextHeading(((RaceCanvas) canvas).vehicleJunctions[i], ((RaceCanvas) canvas).vehicleHeadings[i], ((RaceCanvas) canvas).pickupIds[i], ((RaceCanvas) canvas).vehicleCells[i]);
								} else
								{
									((RaceCanvas) canvas).offsetX[i] += 4;
									((RaceCanvas) canvas).offsetY[i] -= 2;
									// Delivery happens when the vehicle's cell is the pickup id and the
									// slot is half-way across, at offsetX 40. The slot is then
									// cleared, and orderTicks 1000 starts the 146-tick respawn
									// countdown.
									if (((RaceCanvas) canvas).pickupIds[i] == ((RaceCanvas) canvas).vehicleCells[i] && ((RaceCanvas) canvas).offsetX[i] == 40)
									{
										((RaceCanvas) canvas).stages[i] = 0;
										((RaceCanvas) canvas).orderTicks[i] = 1000;
										((RaceCanvas) canvas).vehicleHeadings[i] = -1;
										((RaceCanvas) canvas).pickupIds[i] = -1;
										((RaceCanvas) canvas).vehicleJunctions[i] = 1;
										((RaceCanvas) canvas).pickedUp[i] = 0;
									}
								}
								// Headings 0 to 3 are handled. A slot with any higher heading
								// matches no case and does not move.
								break;

							// Heading 1 starts each tile at offsetX 0 by choosing a direction. The
							// walk back from -84 to 0 takes 21 ticks, and then this branch runs
							// again.
							case 1:
								// The junction test below reads the junction of the current cell,
								// before the jump changes the cell.
								if (((RaceCanvas) canvas).offsetX[i] == 0)
								{
									// A slot already at its pickup switches to heading 0 so the
									// half-way delivery check in case 0 can fire.
									if (((RaceCanvas) canvas).pickupIds[i] == ((RaceCanvas) canvas).vehicleCells[i])
										((RaceCanvas) canvas).vehicleHeadings[i] = 0;
									else
										((RaceCanvas) canvas).vehicleHeadings[i] = RaceCanvas.nextHeading(((RaceCanvas) canvas).vehicleJunctions[i], ((RaceCanvas) canvas).vehicleHeadings[i], ((RaceCanvas) canvas).pickupIds[i], ((RaceCanvas) canvas).vehicleCells[i]);
									// Moving the other way, the slot jumps to the far edge (-84,
									// -42) and moves its cell back by 100 before walking toward 0.
									// The junction is therefore computed for the tile being entered.
									if (((RaceCanvas) canvas).vehicleJunctions[i] != 0 && ((RaceCanvas) canvas).vehicleJunctions[i] != 3 && ((RaceCanvas) canvas).vehicleJunctions[i] != 5 && ((RaceCanvas) canvas).vehicleJunctions[i] != 6 && ((RaceCanvas) canvas).vehicleJunctions[i] != 7 && ((RaceCanvas) canvas).vehicleJunctions[i] != 9 && ((RaceCanvas) canvas).vehicleHeadings[i] == 1)
									{
										((RaceCanvas) canvas).offsetX[i] = -84;
										((RaceCanvas) canvas).offsetY[i] = -42;
										((RaceCanvas) canvas).vehicleCells[i] -= 100;
										((RaceCanvas) canvas).vehicleHeadings[i] = 1;
										((RaceCanvas) canvas).vehicleJunctions[i] = RaceCanvas.junctionOf(((RaceCanvas) canvas).vehicleCells[i]);
									}
								} else
								{
									((RaceCanvas) canvas).offsetX[i] += 4;
									((RaceCanvas) canvas).offsetY[i] += 2;
									// Walking from -84 by 4 per tick reaches -40 on the 11th tick,
									// which is the delivery point for this direction.
									if (((RaceCanvas) canvas).pickupIds[i] == ((RaceCanvas) canvas).vehicleCells[i] && ((RaceCanvas) canvas).offsetX[i] == -40)
									{
										((RaceCanvas) canvas).stages[i] = 0;
										((RaceCanvas) canvas).orderTicks[i] = 1000;
										((RaceCanvas) canvas).vehicleHeadings[i] = -1;
										((RaceCanvas) canvas).pickupIds[i] = -1;
										((RaceCanvas) canvas).vehicleJunctions[i] = 1;
										((RaceCanvas) canvas).pickedUp[i] = 0;
									}
								}
								// If the heading changed or the junction was listed, offsetX stays
								// 0 and the new heading's case takes over on the next tick.
								break;

							case 2:
								// This is the reverse of case 1. Walking from 0 toward -84 crosses
								// a tile, and then its cell gains 100 and a new direction is chosen.
								if (((RaceCanvas) canvas).offsetX[i] == -84)
								{
									((RaceCanvas) canvas).offsetX[i] = 0;
									((RaceCanvas) canvas).offsetY[i] = 0;
									((RaceCanvas) canvas).vehicleCells[i] += 100;
									((RaceCanvas) canvas).vehicleJunctions[i] = RaceCanvas.junctionOf(((RaceCanvas) canvas).vehicleCells[i]);
									// Arriving at the pickup cell sets heading 0, whose case then
									// checks for delivery at offsetX 40.
									if (((RaceCanvas) canvas).pickupIds[i] == ((RaceCanvas) canvas).vehicleCells[i])
										((RaceCanvas) canvas).vehicleHeadings[i] = 0;
									else
										((RaceCanvas) canvas).vehicleHeadings[i] = RaceCanvas.nextHeading(((RaceCanvas) canvas).vehicleJunctions[i], ((RaceCanvas) canvas).vehicleHeadings[i], ((RaceCanvas) canvas).pickupIds[i], ((RaceCanvas) canvas).vehicleCells[i]);
								} else
								if (((RaceCanvas) canvas).offsetX[i] == 0)
								{
									// Listed junctions hold a heading 2 slot at offsetX 0, retried
									// every tick with no new heading chosen.
									if (((RaceCanvas) canvas).vehicleJunctions[i] != 2 && ((RaceCanvas) canvas).vehicleJunctions[i] != 7 && ((RaceCanvas) canvas).vehicleJunctions[i] != 9 && ((RaceCanvas) canvas).vehicleJunctions[i] != 10 && ((RaceCanvas) canvas).vehicleJunctions[i] != 12 && ((RaceCanvas) canvas).vehicleJunctions[i] != 13)
									{
										((RaceCanvas) canvas).offsetX[i] -= 4;
										((RaceCanvas) canvas).offsetY[i] -= 2;
									}
								} else
								{
									((RaceCanvas) canvas).offsetX[i] -= 4;
									((RaceCanvas) canvas).offsetY[i] -= 2;
									// From 0, steps of -4 reach -40 on the 10th tick.
									if (((RaceCanvas) canvas).pickupIds[i] == ((RaceCanvas) canvas).vehicleCells[i] && ((RaceCanvas) canvas).offsetX[i] == -40)
									{
										((RaceCanvas) canvas).stages[i] = 0;
										((RaceCanvas) canvas).orderTicks[i] = 1000;
										((RaceCanvas) canvas).vehicleHeadings[i] = -1;
										((RaceCanvas) canvas).pickupIds[i] = -1;
										((RaceCanvas) canvas).vehicleJunctions[i] = 1;
										((RaceCanvas) canvas).pickedUp[i] = 0;
									}
								}
								// A delivered slot gets heading -1, so the outer test skips it
								// until something else gives it a heading of 0 or more.
								break;

							// Heading 3 jumps to offsetX 84 and walks back to 0 over 21 ticks, and
							// then nextHeading runs again at the top of this case.
							case 3:
								// nextHeading runs before the junction test here, so the jump to
								// (84, -42) with its cell - 1 only happens if the direction stays 3.
								if (((RaceCanvas) canvas).offsetX[i] == 0)
								{
									((RaceCanvas) canvas).vehicleHeadings[i] = RaceCanvas.nextHeading(((RaceCanvas) canvas).vehicleJunctions[i], ((RaceCanvas) canvas).vehicleHeadings[i], ((RaceCanvas) canvas).pickupIds[i], ((RaceCanvas) canvas).vehicleCells[i]);
									// When a listed junction or a changed heading skips the jump,
									// offsetX stays 0 and the next tick handles the slot under its
									// current heading.
									if (((RaceCanvas) canvas).vehicleJunctions[i] != 0 && ((RaceCanvas) canvas).vehicleJunctions[i] != 2 && ((RaceCanvas) canvas).vehicleJunctions[i] != 4 && ((RaceCanvas) canvas).vehicleJunctions[i] != 5 && ((RaceCanvas) canvas).vehicleJunctions[i] != 8 && ((RaceCanvas) canvas).vehicleJunctions[i] != 13 && ((RaceCanvas) canvas).vehicleHeadings[i] == 3)
									{
										((RaceCanvas) canvas).offsetX[i] = 84;
										((RaceCanvas) canvas).offsetY[i] = -42;
										((RaceCanvas) canvas).vehicleCells[i]--;
										((RaceCanvas) canvas).vehicleJunctions[i] = RaceCanvas.junctionOf(((RaceCanvas) canvas).vehicleCells[i]);
									}
								} else
								{
									((RaceCanvas) canvas).offsetX[i] -= 4;
									((RaceCanvas) canvas).offsetY[i] += 2;
									// From 84, steps of -4 reach 40 on the 11th tick, the delivery
									// point for this direction.
									if (((RaceCanvas) canvas).pickupIds[i] == ((RaceCanvas) canvas).vehicleCells[i] && ((RaceCanvas) canvas).offsetX[i] == 40)
									{
										((RaceCanvas) canvas).stages[i] = 0;
										((RaceCanvas) canvas).orderTicks[i] = 1000;
										((RaceCanvas) canvas).vehicleHeadings[i] = -1;
										((RaceCanvas) canvas).pickupIds[i] = -1;
										((RaceCanvas) canvas).vehicleJunctions[i] = 1;
										((RaceCanvas) canvas).pickedUp[i] = 0;
									}
								}
								// The vehicle slots are walked in index order and each is handled
								// once per tick.
								break;
							}

				}
			}
			// The race branch always falls through to the repaint, whether paused, counting down,
			// in the intro or active.
			break;
		}
		// The repaint runs after all updates for the tick, so each frame shows the fully updated
		// state.
		canvas.repaint();
	}
}
