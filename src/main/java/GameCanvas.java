/*
 * Runs the game's front-end screens as a state machine keyed by `state`: the logo loading bar, the
 * sound prompt, the intro picture, the main and continue menus, paged text, the top-five table and
 * the end-of-race score card. `paint` draws the current state, and several states advance `state`
 * themselves (0 to 101, 20 to 10, 33 to 34), so those steps happen one paint at a time.
 * `keyPressed` changes `state`, `selection` and `pageIndex`, and the next paint shows the result.
 * The text of `menuItems[2]` is both the menu label and the sound setting, and each menu screen
 * starts `music` only while it reads "Sound On". Ending a race goes through the score card, which
 * inserts the score into `game.scoreStore` and saves it; state 34 hands the display to
 * `game.raceCanvas`.
 */
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class GameCanvas extends Canvas {
	/**
	 * Shared game object that supplies the fonts, the score store, the race canvas, the display
	 * and the task used by the screens.
	 */
	private TaxiRace game;
	
	/* Current screen of this canvas: logo, intro, menus and the other simple screens */
	int state;
	
	/* Progress of the loading bar on the logo screen */
	private int loadProgress;
	
	/* Current selection on the menu */
	int selection;
	
	/* Scroll position in state 28, kept between 0 and 5 */
	private int scrollOffset;
	
	/* Reset to 0 when a new game is started */
	int scoreSlot;
	
	/* pageCount holds the total number of pages of the paged text, pageIndex the current page (starting at 1) */
	private int pageCount;
	
	private int pageIndex;
	
	/* The background music for the game */
	Player music ;
	
	/* To store the images for the digits from 0-9, used for displaying all scores */
	private Image digitImages[];
	/* The screen height, the screen width and half of the screen width */
	int gScreenHeight;
	
	int gScreenWidth;
	
	int gHalfScreenWidth;
	
	/* Y coordinate of the logo and the sound prompt images */
	private int logoY;
	
	/* Images used by the GameCanvas class */
	private Image introImage;
	
	private Image menuBackground;
	
	private Image logoImage;
	
	private Image scoreCardImage;
	
	private Image button0Image;
	
	private Image button1Image;
	
	private Image soundImage;
	
	private Image arrowUpImage;
	
	private Image arrowDownImage;
	
	/* Entries of the main menu; entry 2 also shows the current sound setting */
	String[] menuItems = { "Start Game", "Instructions", "Sound On", "Top Score", "About", "Exit" };
	
	/* Entries of the menu shown while a game can be continued */
	private String[] continueMenuItems = { "Continue Game","New Game","Main menu", "Exit" };
	
	/* Text of the "About" screen */
	private String[] studioCredits = { "Acme Play Works,", "a part of Acme", "Interactive Arts", "Holdings Company",
			"Co., is India's first", "gaming studio which", "aggregates, develops", "and publishes gaming",
			"content across multiple", "digital screens-Mobile,", "PC and Television.", "www.acmeplay.example"
	};
	
	/* Text of the "Instructions" screen */
	private String[] helpText = { "Navigate to the food ", "orders given by Nana ", "using keys LEFT-RIGHT",
			"-UP-DOWN. Press ", "Joystick to take the ",
			"order. Navigate back ", "to the 'Thali' ", "restaurant to register ", "the order. Once the ",
			"food has been delivered, ", "navigate back to the ", "delivered order to ", "collect points.",
			" Food order: Refer ", "to the map to track ", "the orders. ", "Red Dot;Food order ",
			"registered: Orange Dot; ", "Food delivered ", "(collect points): ", "Green Dot;" };
	
	/* Story text shown before a new game starts */
	private String[] introText = { "Nana is hungry! As ", "he travels across ","the village, he ",
			"demands that food ","be served to him ","wherever he is. ","Its up to Johnny to"," race to the only ",
			"'Thali' restaurant ","in the village and ","deliver food to ","him on time. You ","have 5 min to feed ",
			"hungry Nana & ","score as many points"," as possible in ","that time."
	};
	/* Cycled between 0 and 25 by the left and right keys in state 60 */
	private int animFrame;
	
	/**
	 * Static and rebuilt each time state 15 is painted; it holds the key/value settings passed to
	 * the ad manager.
	 */
	static Hashtable configHashTable;
	
	/**
	 * Screen size is fixed at 240x320 with the logo centred at y = 160, rather than read from the
	 * canvas.
	 */
	public GameCanvas(TaxiRace mainMIDlet) {
		super();

		// An IOException from any `createImage` or `createPlayer` call skips every later
		// assignment, so those image fields or `music` stay null.
		try {
			game = mainMIDlet;
			this.digitImages = new Image[10];
			
			this.gScreenHeight = 320;
			this.logoY = 160;
			
			this.gScreenWidth = 240;
			this.gHalfScreenWidth = 120;

			this.loadImages();
			
			this.button0Image = Image.createImage("/btn0.png");
			this.button1Image = Image.createImage("/btn1.png");
			this.soundImage = Image.createImage("/sound.png");
			this.arrowUpImage = Image.createImage("/aru.png");
			this.arrowDownImage = Image.createImage("/ard.png");
			
			// The background music is a MIDI resource opened as a stream from the jar.
			this.music = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/intro.mid"), "audio/midi");
			
			// `prefetch` already takes an unrealized player through REALIZED to PREFETCHED, so the
			// `realize` call that follows returns at once.
			this.music.prefetch();
			
			this.music.realize();
		}
		catch (IOException e) {
			System.out.println("" + e);
		}catch (MediaException e) {
			e.printStackTrace();
		}
	}
	/* This method loads all the required images for this class */
	private void loadImages() {
		// Any failure here is swallowed and stops the remaining loads, leaving the later images
		// null.
		try {
			this.logoImage = Image.createImage("/fuguLogo.png");
			this.introImage = Image.createImage("/intro.png");
			this.menuBackground = Image.createImage("/menu.png");
			
			for (int i = 0; i < 10; i++) {
				// The digit image at index i shows the digit i, which the score card relies on
				// when it indexes this array by digit value.
				this.digitImages[i] = Image.createImage("/scorecard/" + i + ".png");
			}
			this.scoreCardImage = Image.createImage("/scorecard/score.png");
		}
		catch (Exception e) {
		}
	}
	
	/**
	 * Draws one page of linesPerPage lines and clamps pageIndex to 1..pageCount, so the up and
	 * down keys may push it out of range freely. For example, 21 lines with 12 per page gives 2
	 * pages: page 1 shows lines 0-11 and page 2 shows lines 12-20.
	 */
	private void drawPagedMenu(final Graphics g, final String[] array, final int x, final int n, final int linesPerPage, final int distance) {
		// This is a ceiling division; for example, 17 intro lines with 9 per page give 17 / 9 + 1
		// = 2 pages.
		if (array.length % linesPerPage == 0) {
			this.pageCount = array.length / linesPerPage;
		}
		else {
			this.pageCount = array.length / linesPerPage + 1;
		}
		if (this.pageIndex < 1) {
			this.pageIndex = 1;
		}
		if (this.pageIndex > this.pageCount) {
			this.pageIndex = this.pageCount;
		}
		// Runs from the first index of the current page, (pageIndex - 1) * linesPerPage, up to the
		// last index the page could hold.
		for (int i = this.pageIndex * linesPerPage - linesPerPage; i < this.pageIndex * linesPerPage; ++i) {
			// Shift binds more loosely than subtraction, so the row within the page is multiplied
			// by 16; row 3 is drawn at y = 148, centred on x (anchor HCENTER|TOP).
			this.game.hudFont.drawText(g, array[i], x, 100 + (i - this.pageIndex * linesPerPage + linesPerPage << 4), 17);
			// On a short last page this ends the loop early. For example, on help page 2, i goes
			// from 12 to 20, is then set to 100, and becomes 101, which is past the bound of 24.
			if (i == array.length - 1) {
				i = 100;
			}
		}
		// Arrows are anchored at the bottom of the screen: with anchor 36 (LEFT|BOTTOM) the image
		// sits right of x, and with 40 (RIGHT|BOTTOM) it sits left of x. The first page shows only
		// a down arrow, the last page only an up arrow, and middle pages show both.
		if (this.pageIndex == 1 && this.pageCount != 1) {
			g.drawImage(this.arrowDownImage, x, this.gScreenHeight, 36);
		}
		else if (this.pageIndex == this.pageCount && this.pageCount != 1) {
			g.drawImage(this.arrowUpImage, x, this.gScreenHeight, 40);
		}
		else if (this.pageCount > 1) {
			g.drawImage(this.arrowDownImage, x, this.gScreenHeight, 40);
			g.drawImage(this.arrowUpImage, x, this.gScreenHeight, 36);
		}
	}
	/**
	 * This method is used to draw a menu on the screen, with the selected entry highlighted
	 **/
	private void drawMenu(final Graphics g, final String[] array, final int selectionIndex, final int n) {
		// Each entry is a button 30 pixels below the previous one, starting at y = 110, with its
		// label 7 pixels lower. The selected entry uses button1Image and hudFont.
		for (int i = 0; i < array.length; ++i) {
			if (i == selectionIndex) {
				g.drawImage(this.button1Image, this.gHalfScreenWidth, 110 + i * 30, 17);
				this.game.hudFont.drawText(g, array[i], this.gHalfScreenWidth, 110 + i * 30 + 7, 17);
			}
			else {
				g.drawImage(this.button0Image, this.gHalfScreenWidth, 110 + i * 30, 17);
				this.game.font.drawText(g, array[i], this.gHalfScreenWidth, 110 + i * 30 + 7, 17);
			}
		}
	}
	
	/**
	 * This method is overridden to paint on the screen
	 * 
	 * @param g Graphics context for the canvas
	 */
	public final void paint(final Graphics g) {
		// Only the score card uses this, to hold the score's decimal digits.
		String string = null;
		switch (this.state) {
		
			// The bar gains 5 pixels per paint and is 100 pixels wide, so it is full after 20
			// paints. The equality test works because 5 divides 100.
			case 0:{
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, this.gScreenWidth, this.gScreenHeight);
				this.loadProgress += 5;
				g.drawImage(this.logoImage, this.gHalfScreenWidth, this.logoY, 3);
				
				g.setColor(255, 0, 0);
				g.fillRect(70, 250, 100, 8);
				
				g.setColor(0, 0, 0);
				g.fillRect(70, 250, this.loadProgress, 8);
				if (this.loadProgress == 100) {
					// The full bar leads to the sound prompt, and the progress is reset so a later
					// return to state 0 starts empty.
					this.state = 101;
					this.loadProgress = 0;
					return;
				}
				break;
			}
			// The intro picture waits for the fire key, which moves to the main menu.
			case 1:{
				if (this.menuItems[2].equals("Sound On")) {
					try {
						this.music.start();
					}
					catch (MediaException e) {
						e.printStackTrace();
					}
				}
				g.drawImage(this.introImage, 0, 0, 20);
				g.setColor(0);
				g.fillRect(0, this.gScreenHeight - 20, this.gScreenWidth, 20);
				
				this.game.font.drawText(g, "Press 5/Joystick", this.gHalfScreenWidth, this.gScreenHeight - 21, 17);
				return;
			}
			case 2: {
				if (this.menuItems[2].equals("Sound On")) {
					try {
						this.music.start();
					}
					catch (MediaException e) {
						e.printStackTrace();
					}
				}
				g.drawImage(this.menuBackground, 0, 0, 20);
				// Each entry is drawn as a button; drawMenu ignores its last argument.
				this.drawMenu(g, this.menuItems, this.selection, 110);
				break;
			}
			case 3:
				if (this.menuItems[2].equals("Sound On")) {
					try {
						this.music.start();
					}
					catch (MediaException e) {
						e.printStackTrace();
					}
				}
				g.drawImage(this.menuBackground, 0, 0, 20);
				this.drawMenu(g, this.continueMenuItems, this.selection, 110);
				break;
			// Story screen shown before a race. If the race canvas has an exit request pending,
			// the music is stopped, the exit and pause flags are cleared, and the screen goes
			// straight to loading.
			case 10: {
				if (this.game.raceCanvas.exitRequested) {
					try {
						if (this.menuItems[2].equals("Sound On")) {
							this.music.stop();
						}
					}
					catch (Exception ex) {}
					game.raceCanvas.exitRequested = false;
					game.raceCanvas.paused = false;
					this.state = 33;
					return;
				}
				g.drawImage(this.menuBackground, 0, 0, 20);
				// Lines per page are half the text plus one; for example, 17 lines give 9 per
				// page, so the text fits on 2 pages.
				this.drawPagedMenu(g, this.introText, this.gHalfScreenWidth, 100, this.introText.length / 2 + 1, 16);
				this.game.hudFont.drawText(g, "Press 5/Joystick", this.gHalfScreenWidth, this.gScreenHeight - 40, 17);
				break;
			}
			case 11: {
				if (this.menuItems[2].equals("Sound On")) {
					try {
						this.music.start();
					}
					catch (MediaException e) {
						e.printStackTrace();
					}
				}
				g.drawImage(this.menuBackground, 0, 0, 20);
				// With 12 lines per page, the 21 help lines take 2 pages.
				this.drawPagedMenu(g, this.helpText, this.gHalfScreenWidth, 100, 12, 16);
				this.game.hudFont.drawText(g, "Back(#)", this.gScreenWidth - 5, this.gScreenHeight - 20, 24);
				break;
			}
			// Toggles both the label and the player on every paint while in this state, without
			// drawing anything and without changing state.
			case 12: {
				if (this.menuItems[2].equals("Sound On")) {
					this.menuItems[2] = "Sound Off";
					try {
						music.stop();
					}
					catch (MediaException e) {
						e.printStackTrace();
					}
				}
				else {
					this.menuItems[2] = "Sound On";
					try {
						music.start();
					}
					catch (MediaException e) {
						e.printStackTrace();
					}
				}
				break;
			}
			// Top-five table: a header row and five score rows, 25 pixels apart from y = 117, each
			// with a rule drawn just above the next row.
			case 13: {
				if (this.menuItems[2].equals("Sound On")) {
					try {
						this.music.start();
					}
					catch (MediaException e) {
						e.printStackTrace();
					}
				}
				g.drawImage(this.menuBackground, 0, 0, 20);
				
				String ranks[] = { "Top5", "1", "2", "3", "4", "5" };
				// The scores are shown in stored order, which the insertion on the score card
				// keeps highest first.
				String scoreTexts[] = { "Score", "" + game.scoreStore.scores[0], "" + game.scoreStore.scores[1], "" + game.scoreStore.scores[2], "" + game.scoreStore.scores[3], "" + game.scoreStore.scores[4] };

				for (int i = 0; i < ranks.length; i++) {
					this.game.hudFont.drawText(g, ranks[i], 80, 117 + i * 25, 17);
					this.game.hudFont.drawText(g, scoreTexts[i], 160, 117 + i * 25, 17);
					g.setColor(0, 0, 0);
					g.drawLine(25, 117 + (i + 1) * 25 - 1, gScreenWidth - 25, 117 + (i + 1) * 25 - 1);
				}
				
				this.game.hudFont.drawText(g, "Back(#)", gScreenWidth - 5, gScreenHeight - 20, 24);
				break;
			}
			case 14: {
				if (this.menuItems[2].equals("Sound On")) {
					try {
						this.music.start();
					}
					catch (MediaException e) {
						e.printStackTrace();
					}
				}
				g.drawImage(this.menuBackground, 0, 0, 20);
				// With lines per page equal to the text length, the credits fit on one page and no
				// arrows are drawn.
				this.drawPagedMenu(g, this.studioCredits, this.gHalfScreenWidth, 100, this.studioCredits.length, 16);
				this.game.hudFont.drawText(g, "Back(#)", this.gScreenWidth - 5, this.gScreenHeight - 20, 24);
				break;
			}
			case 15:
				try {
					if (this.menuItems[2].equals("Sound On")) {
						this.music.stop();
					}
				}
				catch (Exception ex) {}
				// `game.destroyApp(false)` runs before the ad settings are built and the ad
				// manager is shown.
				game.destroyApp(false);
				configHashTable = new Hashtable();
				configHashTable.put("staticAdOnlyOnFailure", "false");
				configHashTable.put("zoneId", "YOUR_ZONE_ID");
				configHashTable.put("viewMandatory", "true");
				configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
				configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
				configHashTable.put("staticAdPosition", "0");
				configHashTable.put("staticAdTemplate", "staticAd_end.txt");
				configHashTable.put("showAds", "true");	
				/*
				 * Shows the ad at the end of the session
				 */
				VservManager adViewManager = new VservManager(game, configHashTable);
				adViewManager.showAtEnd();
				return;
			// States 20 to 23 come from the continue menu (selection + 20). Continue goes to the
			// story screen, which, when an exit request is pending, goes on to loading.
			case 20: {
				this.state = 10;
				break;
			}
			// New Game clears the exit request so that the story is shown; fire there then leads
			// through state 31 to reset the race.
			case 21: {
				game.raceCanvas.exitRequested = false;
				this.state = 10;
				this.selection = 0;
				break;
			}
			case 22: {
				this.selection = 0;
				this.state = 2;
				break;
			}
			// Exit takes the same path as the main menu's Exit entry.
			case 23:
				this.state = 15;
				break;
				
			// Starts a fresh race: music stopped, score and slot zeroed, race canvas reset, then
			// the loading screen.
			case 31: {
				try {
					if (this.menuItems[2].equals("Sound On")) {
						this.music.stop();
					}
				}
				catch (Exception ex) {}
				this.scoreSlot = 0;
				game.raceCanvas.score = 0;
				game.raceCanvas.reset();
				game.raceCanvas.exitRequested = false;
				this.state = 33;
				return;
			}
			// Draws the score as five zero-padded digits centred on the screen, in slots offset by
			// -2 to +2 times (digit width + 1). For example, 347 falls in the 100-999 branch, so
			// slots -2 and -1 show 0 and the rest show 3, 4 and 7. A score of 100000 or more
			// matches no branch and draws no digits.
			case 32:{				
				g.drawImage(this.menuBackground, 0, 0, 20);
								
				g.drawImage(this.scoreCardImage, 120, 120, 17);
				
				if (game.raceCanvas.score < 10) {
					g.drawImage(this.digitImages[0], this.gHalfScreenWidth - (this.digitImages[0].getWidth() + 1 << 1), 150, 17);
					g.drawImage(this.digitImages[0], this.gHalfScreenWidth - (this.digitImages[0].getWidth() + 1), 150, 17);
					g.drawImage(this.digitImages[0], this.gHalfScreenWidth, 150, 17);
					g.drawImage(this.digitImages[0], this.gHalfScreenWidth + (this.digitImages[0].getWidth() + 1), 150, 17);
					g.drawImage(this.digitImages[game.raceCanvas.score], this.gHalfScreenWidth + (this.digitImages[0].getWidth() + 1 << 1), 150, 17);
				}
				else if (game.raceCanvas.score >= 10 && game.raceCanvas.score < 100) {
					string = game.raceCanvas.score + "";
					g.drawImage(this.digitImages[0], this.gHalfScreenWidth - (this.digitImages[0].getWidth() + 1 << 1), 150, 17);
					g.drawImage(this.digitImages[0], this.gHalfScreenWidth - (this.digitImages[0].getWidth() + 1), 150, 17);
					g.drawImage(this.digitImages[0], this.gHalfScreenWidth, 150, 17);
					g.drawImage(this.digitImages[Integer.parseInt(string.substring(0, 1))], this.gHalfScreenWidth + (this.digitImages[0].getWidth() + 1), 150, 17);
					g.drawImage(this.digitImages[Integer.parseInt(string.substring(1))], this.gHalfScreenWidth + (this.digitImages[0].getWidth() + 1 << 1), 150, 17);
				}
				else if (game.raceCanvas.score >= 100 && game.raceCanvas.score < 1000) {
					string = game.raceCanvas.score + "";
					g.drawImage(this.digitImages[0], this.gHalfScreenWidth - (this.digitImages[0].getWidth() + 1 << 1), 150, 17);
					g.drawImage(this.digitImages[0], this.gHalfScreenWidth - (this.digitImages[0].getWidth() + 1), 150, 17);
					g.drawImage(this.digitImages[Integer.parseInt(string.substring(0, 1))], this.gHalfScreenWidth, 150, 17);
					g.drawImage(this.digitImages[Integer.parseInt(string.substring(1, 2))], this.gHalfScreenWidth + (this.digitImages[0].getWidth() + 1), 150, 17);
					g.drawImage(this.digitImages[Integer.parseInt(string.substring(2))], this.gHalfScreenWidth + (this.digitImages[0].getWidth() + 1 << 1), 150, 17);
				}
				else if (game.raceCanvas.score >= 1000 && game.raceCanvas.score < 10000) {
					string = game.raceCanvas.score + "";
					g.drawImage(this.digitImages[0], this.gHalfScreenWidth - (this.digitImages[0].getWidth() + 1 << 1), 150, 17);
					g.drawImage(this.digitImages[Integer.parseInt(string.substring(0, 1))], this.gHalfScreenWidth - (this.digitImages[0].getWidth() + 1), 150, 17);
					g.drawImage(this.digitImages[Integer.parseInt(string.substring(1, 2))], this.gHalfScreenWidth, 150, 17);
					g.drawImage(this.digitImages[Integer.parseInt(string.substring(2, 3))], this.gHalfScreenWidth + (this.digitImages[0].getWidth() + 1), 150, 17);
					g.drawImage(this.digitImages[Integer.parseInt(string.substring(3))], this.gHalfScreenWidth + (this.digitImages[0].getWidth() + 1 << 1), 150, 17);
				}
				else if (game.raceCanvas.score >= 10000 && game.raceCanvas.score < 100000) {
					string = game.raceCanvas.score + "";
					g.drawImage(this.digitImages[Integer.parseInt(string.substring(0, 1))], this.gHalfScreenWidth - (this.digitImages[0].getWidth() + 1 << 1), 150, 17);
					g.drawImage(this.digitImages[Integer.parseInt(string.substring(1, 2))], this.gHalfScreenWidth - (this.digitImages[0].getWidth() + 1), 150, 17);
					g.drawImage(this.digitImages[Integer.parseInt(string.substring(2, 3))], this.gHalfScreenWidth, 150, 17);
					g.drawImage(this.digitImages[Integer.parseInt(string.substring(3, 4))], this.gHalfScreenWidth + (this.digitImages[0].getWidth() + 1), 150, 17);
					g.drawImage(this.digitImages[Integer.parseInt(string.substring(4))], this.gHalfScreenWidth + (this.digitImages[0].getWidth() + 1 << 1), 150, 17);
				}
				
				g.setColor(0);
				g.fillRect(0, gScreenHeight - 20, gScreenWidth, 20);
				
				this.game.font.drawText(g, "Press 5/Joystick", this.gHalfScreenWidth, this.gScreenHeight - 21, 17);
				break;
			}
			// Draws "Loading..." once, and the next paint (state 34) switches the display, so the
			// text is visible during the switch.
			case 33:{

				g.setColor(0);
				g.fillRect(0, 0, this.gScreenWidth, this.gScreenHeight);

				this.game.font.drawText(g, "Loading...", this.gHalfScreenWidth, this.gScreenHeight / 2, 3);

				this.state = 34;
				break;
			}
			case 34:{
				
				// Switching the display to raceCanvas hides this canvas, and hideNotify then stops
				// the music.
				game.task.state = 1;
				game.resumeFlag = 1;
				game.raceCanvas.tickCount = 0;
				game.raceCanvas.screenState = 0;
				game.display.setCurrent(game.raceCanvas);
				
				break;
			}
			// Sound prompt: star or the left-side soft key answers yes, and pound or the
			// right-side soft key answers no. Both answers lead to the intro (state 1).
			case 101:{

				g.setColor(255, 255, 255);
				g.fillRect(0, 0, this.gScreenWidth, this.gScreenHeight);
				
				g.drawImage(this.soundImage, this.gHalfScreenWidth, this.logoY, 3);

				this.game.hudFont.drawText(g, "Yes(*)", 5, this.gScreenHeight - 20, 20);
	
				this.game.hudFont.drawText(g, "No(#)", this.gScreenWidth - 5, this.gScreenHeight - 20, 24);
				break;
			}
		}
	}
	
	public final void showNotify() {
	}
	
	/**
	 * Stops the music whenever this canvas leaves the screen, including when the race canvas takes
	 * over.
	 */
	public final void hideNotify() {
		try {
			this.music.stop();
		}
		catch (MediaException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This method is used to handle arrow keys, and select keys to functionality for every menu item
	 * 
	 * Left/Right - Change the animation frame in state 60
	 * Up/Down - Move through menus and pages
	 * Select - Selects an item from menu
	 * Left Soft Key - Turns the sound on at the sound prompt
	 * Right Soft Key - Turns the sound off at the sound prompt, otherwise back to the main menu
	 */
	public final void keyPressed(final int keyCode) {
		// Every exception in key handling is swallowed, so a key that fails leaves the state
		// unchanged.
		try {
			switch (this.getGameAction(keyCode)) {
			
				case Canvas.FIRE:case Canvas.KEY_NUM5:{
					switch (this.state) {
						default: {
							return;
						}
						case 1:{
							this.state = 2;
							return;
						}
						case 2:{
							// The sound entry toggles in place instead of changing screens.
							if (this.selection == 2) {
								if (this.menuItems[2].equals("Sound On")) {
									this.menuItems[2] = "Sound Off";
									try {
										this.music.stop();
									}
									catch (Exception ex) {}
									// Leaving the switch here keeps the "Sound Off" test below
									// from turning the sound straight back on.
									break;
								}
								if (this.menuItems[2].equals("Sound Off")) {
									this.menuItems[2] = "Sound On";
									try {
										this.music.start();
									}
									catch (Exception ex2) {}
								}
							}
							else {
								// Other entries map to screens by selection + 10: 0 is the story
								// (10), 1 is the instructions (11), 3 is the top score (13), 4 is
								// about (14) and 5 is exit (15).
								this.state = this.selection + 10;
								if (this.state == 10) {
									this.selection = 0;
								}
							}
						break;
						}
						case 3:{
							// Continue-menu entries map to states 20 to 23 in order.
							this.state = this.selection + 20;
							break;
						}
						case 28:{
							this.state = 2;
							return;
						}
						case 32: {
							
							/* Inserts the score into the sorted top 5, dropping the lowest */
							for (int i = 0; i < game.scoreStore.scores.length; i++) {
								// Finds the first stored score lower than the new one; equal
								// scores keep their place above it. The inner loop shifts lower
								// entries down one slot and drops the last. For example,
								// [50,40,30,20,10] with 35 gives i = 2; the swaps leave
								// [50,40,10,30,20], and writing 35 at index 2 gives
								// [50,40,35,30,20].
								if (game.scoreStore.scores[i] < game.raceCanvas.score) {
									for (int j = i; j < game.scoreStore.scores.length - 1; j++) {
										int k = game.scoreStore.scores[j + 1];
										game.scoreStore.scores[j + 1] = game.scoreStore.scores[i];
										game.scoreStore.scores[i] = k;
									}

									game.scoreStore.scores[i] = game.raceCanvas.score;
									break;
								}
							}

							// Saves even when the score made no change to the table.
							this.game.scoreStore.saveScores();
							this.state = 2;
							break;
						}
						case 10:{
							// Fire on the story screen starts a new race through the reset in
							// state 31.
							this.state = 31;
							return;
						}
						case 11:{
							this.state = 2;
							break;
						}
						case 13:{
							this.state = 2;
							break;
						}
						case 14:{
							this.state = 2;
							break;
						}
					}
					return;
				}
				case Canvas.UP:case Canvas.KEY_NUM2:{
					if (this.state == 2) {
						// Moving up from the first entry wraps to the last; for example, 0 becomes
						// 0 + 5 = 5, "Exit".
						this.selection = ((this.selection > 0) ? (this.selection - 1) : (this.selection + (this.menuItems.length - 1)));
					}
					else if (this.state == 3) {
						this.selection = ((this.selection > 0) ? (this.selection - 1) : (this.selection + (this.continueMenuItems.length - 1)));
					}
					else if (this.state == 28) {
						if (this.scrollOffset > 0) {
							--this.scrollOffset;
						}
					}
					else if (this.state == 11) {
						// `pageIndex` may leave 1..pageCount here, and `drawPagedMenu` clamps it
						// on the next paint. It is shared by both paged screens and carries over
						// between them.
						--this.pageIndex;
					}
					else if (this.state == 10) {
						--this.pageIndex;
					}
					break;
				}
				case Canvas.DOWN:case Canvas.KEY_NUM8: {
					if (this.state == 2) {
						this.selection = ((this.selection < this.menuItems.length - 1) ? (this.selection + 1) : 0);
					}
					else if (this.state == 3) {
						this.selection = ((this.selection < this.continueMenuItems.length - 1) ? (this.selection + 1) : 0);
					}
					else if (this.state == 28) {
						// The scroll position is capped at 5 and at 0 by the up branch.
						if (this.scrollOffset < 5) {
							++this.scrollOffset;
						}
					}
					else if (this.state == 11) {
						++this.pageIndex;
					}
					else if (this.state == 10) {
						++this.pageIndex;
					}
					break;
				}
				case Canvas.LEFT:case Canvas.KEY_NUM4:{ 
					if (this.state == 60) {
						// Wraps within 0 to 25: left from 0 gives 25, and right from 25 gives 0.
						this.animFrame = ((this.animFrame > 0) ? (this.animFrame - 1) : (this.animFrame + 25));
					}
					break;
				}
				case Canvas.RIGHT:case Canvas.KEY_NUM6:{
					if (this.state == 60) {
						this.animFrame = ((this.animFrame < 25) ? (this.animFrame + 1) : 0);
					}
					break;
				}
				default: {
					// Raw key codes are checked because these keys match no game action. This
					// group holds the left-side soft keys and star.
					if (keyCode == -21 || keyCode == Canvas.KEY_STAR || keyCode == 21 || keyCode == -6) {
						if (this.state == 101) {
							this.menuItems[2] = "Sound On";
							this.state = 1;
							return;
						}				
					}
					// This group holds the right-side soft keys and pound; outside the sound
					// prompt they return from instructions, top score or about to the main menu.
					if (keyCode == -22 || keyCode == Canvas.KEY_POUND || keyCode == 22 || keyCode == -7) {
						if (this.state == 101) {
							this.menuItems[2] = "Sound Off";
							this.state = 1;
							return;
						}
						if (this.state == 11 || this.state == 13 || this.state == 14) {
							this.state = 2;
						}
					}
					break;
				}
			}
		}
		catch (Exception e) {
		}
	}

}
