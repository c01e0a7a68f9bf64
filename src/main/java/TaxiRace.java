import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: creates the score store, the two canvases and the timer-driven GameTask, and shows
 * the menu canvas first.
 */
public final class TaxiRace extends MIDlet {
	Display display;
	
	GameCanvas gameCanvas;
	
	RaceCanvas raceCanvas;
	
	GameTask task;
	
	ScoreStore scoreStore;
	
	/* Light text on dark backgrounds, and dark text on light ones and in the HUD */
	GameFont font;
	
	GameFont hudFont;
	
	/* Set to 1 when the race canvas is entered to run on; its showNotify reads and clears it */
	int resumeFlag;
	
	Timer timer;
	
	protected void startApp() {
		// startApp runs again after a pause; returning here keeps the canvases, task and timer
		// from being made a second time.
		if (display != null) {
			return;
		}
		display = Display.getDisplay(this);
		font = new GameFont(0xFFFFFF);
		hudFont = new GameFont(0x000000);
		scoreStore = new ScoreStore();
		gameCanvas = new GameCanvas(this);
		gameCanvas.setFullScreenMode(true);
		raceCanvas = new RaceCanvas(this);
		raceCanvas.setFullScreenMode(true);
		task = new GameTask(this);
		// RaceCanvas's clock takes 7 from 90 each tick, so 13 ticks of 77 ms make about a second.
		timer = new Timer();
		timer.schedule(task, 77, 77);
		display.setCurrent(gameCanvas);
	}
	
	protected void pauseApp() {
	}
	
	protected void destroyApp(boolean unconditional) {
		// Without this the timer thread would go on running GameTask after the MIDlet is
		// destroyed.
		timer.cancel();
	}
}
