/*
 * Runs one race screen of a delivery game on a MIDP Canvas. The constructor loads the sprites and
 * the table of order cells, reset() builds the state for each race, and paint() draws an isometric
 * 6 x 6 block of city cells with orders, vehicles, a minimap and a HUD. Cells are named by ids of
 * the form row * 100 + column, and the same ids select what drawBlock and drawTerrain draw, which
 * turning rule junctionOf and nextHeading apply, and which cells the key handlers refuse to start
 * from. Five order slots are held in parallel arrays indexed by slot. FIRE grabs the order under
 * the car, fixes its fare from its count, and later drops it at its restaurant cell, where
 * drawCarsAt shows a vehicle. paint() also steps screenState through two Loading frames, one of
 * which returns the display to game.gameCanvas.
 */
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;

/**
 * paint, keyPressed, keyReleased, showNotify and hideNotify are the Canvas callbacks; the drawing
 * helpers below run only from paint, and reset() must have run before paint draws the city,
 * because the grid and order arrays are created there.
 */
public final class RaceCanvas extends Canvas {

    // ------------------------------------------------------------------
    // Constants
    // ------------------------------------------------------------------

    static final int START_CELL = 607;

    // ------------------------------------------------------------------
    // Top-level state
    // ------------------------------------------------------------------

    TaxiRace game;

    /**
     * Set by the menu key in keyPressed; nothing in this class clears it again.
     */
    boolean exitRequested;
    /**
     * Toggled by the pause key and forced true by hideNotify, and by showNotify unless
     * game.resumeFlag is non-zero. While true, paint draws only the pause bar and the menu key is
     * ignored.
     */
    boolean paused;
    /**
     * reset() clears finished and failed. When either is true, paint shows 00 in the seconds field
     * and, as its last step, covers the whole frame with overImage.
     */
    boolean finished;
    boolean failed;

    /** True once the race is running; movement and order keys are ignored until then. */
    boolean active;
    /**
     * Set true by reset(); gates the minimap, its order squares and the car square in paint.
     */
    private boolean mapVisible;

    /**
     * Paint stage: 0 and 2 draw a Loading frame and advance to 1 and 3, 1 draws the race, 3 hands
     * the display to game.gameCanvas, and any other value draws nothing.
     */
    int screenState;
    /**
     * Shared by pickRandomId and by the ones digit of the HUD seconds while the race runs.
     */
    private Random random;

    // ------------------------------------------------------------------
    // City grid layout
    // ------------------------------------------------------------------

    int[] slotIds;
    int tickCount;

    /** Cell the car is on. */
    int cursor;
    int scroll;
    /**
     * cameraX and cameraY are pixel offsets added to every cell's screen position in paint.
     * keyPressed also compares cameraX with the fixed values 124 and -36 and tests both against
     * range limits before it accepts a turn request.
     */
    int cameraX;
    int cameraY;
    /**
     * Cell id of the order being carried, 0 when none; no spotTable value is 0, so it cannot clash
     * with a real order cell.
     */
    private int grabbedId;
    /**
     * Slot of the carried order. It is -1 after reset and is left unchanged after a drop, so it
     * means something only while grabbedId is non-zero.
     */
    private int grabbedIndex;

    // ------------------------------------------------------------------
    // Earnings
    // ------------------------------------------------------------------

    int score;
    /**
     * Shown in the HUD as up to three digits; 1000 or more shows as 999. Values below 10 index
     * digitImages directly, so cash is expected to stay 0 or more.
     */
    int cash;

    // ------------------------------------------------------------------
    // Orders (5 parallel slots)
    // ------------------------------------------------------------------

    /** Cell of each order. */
    int[] orderCells;
    /** Per-order counter; it drives visibility and, above 2000, the reward animation. */
    int[] orderTicks;
    /** Per order: 0 = ready for payment, 1..6 = restaurant it belongs to. */
    int[] stages;
    /**
     * offsetX and offsetY shift a slot's vehicle sprite in drawCarsAt; FIRE sets them to 44 and
     * -20 when the order is dropped at its restaurant.
     */
    int[] offsetX;
    int[] offsetY;
    /**
     * Cell on which drawCarsAt draws each slot's vehicle. It is set to the restaurant cell on a
     * drop and is 0 after reset, and no cell in the reset block has id 0.
     */
    int[] vehicleCells;
    /**
     * 0..3 choose one of the four car sprites, each with its own offset; any other value,
     * including the -1 from reset, draws nothing.
     */
    int[] vehicleHeadings;
    int[] vehicleJunctions;
    /**
     * Cell the order was grabbed from, copied from grabbedId when the order is dropped at its
     * restaurant; -1 until then.
     */
    int[] pickupIds;
    /**
     * Reward for each slot, fixed when the order is grabbed: 20, 15, 10 or 5 by the order's count.
     * It is shown beside the money icon at stage 0 and floats up in the reward animation.
     */
    int[] fares;
    /**
     * Becomes 1 when FIRE grabs the order. A grabbed order is always shown on the minimap and
     * cannot be grabbed again by the FIRE loop.
     */
    int[] pickedUp;

    // ------------------------------------------------------------------
    // Player inputs
    // ------------------------------------------------------------------

    int moveDirection;
    /**
     * keyHeld is 1 after an accepted direction request and is cleared by keyReleased for the same
     * four keys. moveDirection above is 0 while idle; from idle, UP sets 1, DOWN 2, RIGHT 3 and
     * LEFT 4.
     */
    int keyHeld;
    int startDelay;
    int earnings;
    /** Vertical offset of the restaurant label. */
    int popupOffset;

    // ------------------------------------------------------------------
    // Vehicle state
    // ------------------------------------------------------------------

    /** Requested heading (1..4). */
    int targetLane;
    /**
     * Set to START_CELL by reset(), the same cell the car starts on.
     */
    int homeSpot;

    // ------------------------------------------------------------------
    // Sprites
    // ------------------------------------------------------------------

    private Image moneyImage;
    /**
     * Minimap backdrop, drawn at (0, 179) while mapVisible is true.
     */
    private Image mapImage;
    /**
     * Sea, road and background pieces are combined into ground layouts by drawLandscape.
     */
    private Image seaTile1, seaTile2, seaTile3, seaTile4;
    private Image roadTile1, roadTile2, roadTile3;
    private Image backgroundImage1, backgroundImage2;
    /**
     * bridgeImage1 is placed by building layouts 17 and 19, bridgeImage2 by layouts 26, 27 and 36.
     */
    private Image bridgeImage1, bridgeImage2;
    /**
     * Scattered around buildings in drawBuildings; layouts 41 to 44 use foliageImage4 alone.
     */
    private Image foliageImage1, foliageImage2, foliageImage3, foliageImage4, foliageImage5;
    /**
     * One vehicle sprite per heading 0..3, passed into drawCarsAt on every call.
     */
    private Image carImage0, carImage1, carImage2, carImage3;
    private Image pizzaShopImage;
    /**
     * Drawn at the fixed screen spot (104, 140) on every race frame, with orderImage just above it
     * while an order is carried.
     */
    private Image handImage;
    private Image cashIcon;
    private Image timeIcon;
    /**
     * Star sprites for the rising reward animation in drawFareInfo.
     */
    private Image starImage1, starImage2, starImage3;
    private Image orderImage;
    private Image dotIcon;
    /**
     * Backdrop of the instruction text that paint shows until active becomes true.
     */
    private Image popupImage;
    /**
     * Full-screen image drawn last once the race is finished or failed.
     */
    private Image overImage;

    /**
     * pizzaImages holds one icon per restaurant stage 1..6 for drawFareInfo, at index stage - 1;
     * pizzaSmallImages[0] marks the shop on cell 607.
     */
    private Image[] pizzaImages = new Image[6];
    private Image[] pizzaSmallImages = new Image[6];
    /**
     * One entry per order slot, drawn above a visible order cell by drawFareInfo.
     */
    private Image[] guardImages = new Image[5];
    /**
     * Filled from build0.png to build37.png; drawBuildings uses indexes 0..37.
     */
    private Image[] buildingImages = new Image[38];
    /**
     * Digit sprites for the cash and clock fields; the index equals the digit shown.
     */
    private Image[] digitImages = new Image[10];
    private Image[] peopleImages = new Image[5];

    /**
     * Maps the keys "0" to "46" to the 47 cell ids, held as strings, on which orders may be
     * placed. None of them is 607 or any other restaurant cell that FIRE accepts for a drop.
     */
    private Hashtable spotTable = new Hashtable();

    // ------------------------------------------------------------------
    // Clock shown in the HUD
    // ------------------------------------------------------------------

    int hours;
    /**
     * minutes and hours are each drawn as two digits; reset() starts them at 59 and 4.
     */
    int minutes;
    /**
     * Only the tens digit is shown from the value; the ones digit is 9 before the race starts and
     * random while it runs.
     */
    int seconds;

    // ------------------------------------------------------------------
    // Constructor / asset wiring
    // ------------------------------------------------------------------

    public RaceCanvas(TaxiRace game) {
        // State 0 makes the first paint a Loading frame; the next paint then draws the race, which
        // needs reset() to have run.
        screenState = 0;
        this.game = game;
        random = new Random();
        // Sprites and spotTable are loaded once per canvas, not once per race.
        loadImages();
    }

    /**
     * Loads every sprite from the application's resources and fills spotTable. A failing load ends
     * the whole try block, so that field and everything after it, spotTable entries included, stay
     * unset, and the exception is dropped.
     */
    private void loadImages() {
        try {
            // Image.createImage(String) reads a resource by path and throws IOException if it
            // cannot be loaded.
            roadTile1 = Image.createImage("/rd1.png");
            roadTile2 = Image.createImage("/rd2.png");
            roadTile3 = Image.createImage("/rd3.png");
            backgroundImage1 = Image.createImage("/city/bg1.png");
            backgroundImage2 = Image.createImage("/city/bg5.png");
            bridgeImage1 = Image.createImage("/city/bridge1.png");
            bridgeImage2 = Image.createImage("/city/bridge2.png");
            seaTile1 = Image.createImage("/city/sea1.png");
            seaTile2 = Image.createImage("/city/sea2.png");
            seaTile3 = Image.createImage("/city/sea3.png");
            seaTile4 = Image.createImage("/city/sea4.png");
            handImage = Image.createImage("/hand.png");
            foliageImage1 = Image.createImage("/city/virescence1.png");
            foliageImage2 = Image.createImage("/city/virescence2.png");
            foliageImage3 = Image.createImage("/city/virescence3.png");
            foliageImage4 = Image.createImage("/city/virescence4.png");
            foliageImage5 = Image.createImage("/city/virescence5.png");
            carImage0 = Image.createImage("/car/b0.png");
            carImage1 = Image.createImage("/car/b1.png");
            carImage2 = Image.createImage("/car/b2.png");
            carImage3 = Image.createImage("/car/b3.png");
            mapImage = Image.createImage("/map.png");
            moneyImage = Image.createImage("/money.png");

            // buildingImages has 38 slots, so this count must not exceed the array length.
            int buildCount = 38;
            for (int j = 0; j < buildCount; j++)
                buildingImages[j] = Image.createImage("/city/build" + j + ".png");

            for (int j = 0; j < 10; j++)
                digitImages[j] = Image.createImage("/panel/" + j + ".png");

            // peopleImages gets one file per index, while every guardImages entry loads g0.png.
            for (int j = 0; j < 5; j++) {
                peopleImages[j] = Image.createImage("/people/" + j + ".png");
                guardImages[j] = Image.createImage("/g0.png");
            }

            // Each index of pizzaImages and pizzaSmallImages loads 0a.png.
            for (int j = 0; j < 6; j++) {
                pizzaImages[j] = Image.createImage("/pizza/0a.png");
                pizzaSmallImages[j] = Image.createImage("/pizza/0a.png");
            }

            pizzaShopImage = Image.createImage("/city/pizza_shop.png");
            cashIcon = Image.createImage("/panel/cash.png");
            timeIcon = Image.createImage("/panel/time.png");
            dotIcon = Image.createImage("/panel/dot.png");
            starImage1 = Image.createImage("/star1.png");
            starImage2 = Image.createImage("/star2.png");
            starImage3 = Image.createImage("/star3.png");
            orderImage = Image.createImage("/order.png");

            // Keys are read back by pickRandomId with a random index 0..46. Each value is row *
            // 100 + column; for example key "12" gives 608, row 6, column 8.
            spotTable.put("0", "305");
            spotTable.put("1", "404");
            spotTable.put("2", "405");
            spotTable.put("3", "406");
            spotTable.put("4", "407");
            spotTable.put("5", "503");
            spotTable.put("6", "504");
            spotTable.put("7", "506");
            spotTable.put("8", "507");
            spotTable.put("9", "603");
            spotTable.put("10", "604");
            spotTable.put("11", "606");
            spotTable.put("12", "608");
            spotTable.put("13", "609");
            spotTable.put("14", "704");
            spotTable.put("15", "705");
            spotTable.put("16", "706");
            spotTable.put("17", "707");
            spotTable.put("18", "708");
            spotTable.put("19", "709");
            spotTable.put("20", "804");
            spotTable.put("21", "805");
            spotTable.put("22", "807");
            spotTable.put("23", "904");
            spotTable.put("24", "906");
            spotTable.put("25", "907");
            spotTable.put("26", "908");
            spotTable.put("27", "909");
            spotTable.put("28", "910");
            spotTable.put("29", "1007");
            spotTable.put("30", "1010");
            spotTable.put("31", "1011");
            spotTable.put("32", "1012");
            spotTable.put("33", "1107");
            spotTable.put("34", "1110");
            spotTable.put("35", "1111");
            spotTable.put("36", "1112");
            spotTable.put("37", "1208");
            spotTable.put("38", "1209");
            spotTable.put("39", "1210");
            spotTable.put("40", "1211");
            spotTable.put("41", "1212");
            spotTable.put("42", "1309");
            spotTable.put("43", "1310");
            spotTable.put("44", "1311");
            spotTable.put("45", "1410");
            spotTable.put("46", "1411");

            // These two load after spotTable, so an earlier failing load leaves them null as well.
            popupImage = Image.createImage("/popup.png");
            overImage = Image.createImage("/over.png");
        } catch (Exception e) {
        }
    }

    // ------------------------------------------------------------------
    // Fresh race state
    // ------------------------------------------------------------------

    public final void reset() {
        // Cell ids of the 6 x 6 block drawn on screen
        slotIds = new int[]{
                405, 406, 407, 408, 409, 410,
                505, 506, 507, 508, 509, 510,
                605, 606, 607, 608, 609, 610,
                705, 706, 707, 708, 709, 710,
                805, 806, 807, 808, 809, 810,
                905, 906, 907, 908, 909, 910
        };

        // The camera starts at (44, 60). With paint's layout formula, slotIds[14] (cell 607) lands
        // at screen (44, 115), which puts the shop sprite at (105, 116), just above the fixed hand
        // sprite at (104, 140).
        cameraX = 51 - 7;
        cameraY = 68 - 8;
        // With offset 0, the Thali label box on cell 607 sits 56 px above the cell's origin.
        popupOffset = 0;
        keyHeld = 0;
        moveDirection = 0;
        targetLane = 1;
        // START_CELL is the cell at row 6, column 7, the same as homeSpot.
        cursor = START_CELL;
        grabbedId = 0;
        // grabbedId 0 with index -1 means nothing is carried.
        grabbedIndex = -1;
        finished = false;
        failed = false;
        active = false;
        // The minimap is on at the start of every race.
        mapVisible = true;
        scroll = 0;
        hours = 4;

        homeSpot = START_CELL;
        tickCount = 0;

        // The clock starts at 4 hours, 59 minutes and seconds 99; before the race runs, paint
        // shows the seconds as 9 and 9.
        minutes = 59;
        seconds = 99;

        // ---- Order slots ----
        cash = 0;
        earnings = 0;
        startDelay = 0;
        // Per-slot arrays below are sized 5. Every loop over the orders relies on orderCells,
        // orderTicks, stages, pickedUp, fares, vehicleCells, vehicleHeadings, offsetX and offsetY
        // sharing that length.
        vehicleJunctions = new int[]{1, 1, 1, 1, 1};
        // -1 selects no vehicle image in drawCarsAt, whose switch only draws headings 0..3.
        vehicleHeadings = new int[]{-1, -1, -1, -1, -1};
        // -1 marks that no pickup has been recorded for the slot.
        pickupIds = new int[]{-1, -1, -1, -1, -1};
        offsetX = new int[5];
        offsetY = new int[5];
        vehicleCells = new int[5];
        // All zeros: no order has been grabbed yet.
        pickedUp = new int[5];
        orderCells = new int[5];
        // The staggered negative counts keep every order hidden at first, since drawFareInfo and
        // the minimap both need a count of 0 or more. Slot 0 needs 10 increments to reach 0, slot
        // 4 needs 400.
        orderTicks = new int[]{-10, -100, -200, -300, -400};
        stages = new int[5];

        // ---- choose initial cells ----
        fares = new int[5];
        for (int i = 0; i < 5; i++) {
            // Slots are filled in order, so pickRandomId compares against the cells already
            // chosen. The rest of orderCells is still 0, and no spotTable value is 0, so every cell
            // comes out distinct.
            orderCells[i] = pickRandomId();
            // Every order starts at stage 1, whose restaurant is cell 607 in FIRE's drop rules.
            stages[i] = 1;
        }
    }

    /**
     * Picks a random cell-id (e.g. 305) and draws again while the picked
     * cell is already assigned to any slot.
     */
    final int pickRandomId() {
        // Math.abs(nextInt() % 47) always lies in 0..46, because the remainder lies in -46..46;
        // for example a remainder of -12 gives key "12" and cell 608. The loop ends once a drawn
        // cell is unused, and with five slots and 47 cells one always is. The slot being filled is
        // compared too, so a slot that still holds a cell never gets that same cell back.
        int i;
        for (i = Integer.parseInt(spotTable.get("" + Math.abs(random.nextInt() % 47)).toString());
                !isUnused(i); i = Integer.parseInt(spotTable.get("" + Math.abs(random.nextInt() % 47)).toString()))
            ;
        return i;
    }

    /**
     * Returns true when no order slot has cell j in orderCells. Cells are compared by id value
     * alone.
     */
    private boolean isUnused(int j) {
        // Checks all five slots, including the zeros of slots not yet filled; no cell id is 0, so
        // those never match.
        for (int i = 0; i < 5; i++)
            if (orderCells[i] == j)
                return false;

        return true;
    }

    // ------------------------------------------------------------------
    // MIDP paint
    // ------------------------------------------------------------------

    public final void paint(Graphics g) {
        // Only case 1 leaves the switch to draw the race. The loading cases change the state and
        // return, so each step of the hand-off needs another paint call.
        switch (screenState) {
            case 0: {
                g.setColor(0x000000);
                g.fillRect(0, 0, game.gameCanvas.gScreenWidth,
                        game.gameCanvas.gScreenHeight);
                game.font.drawText(g, "Loading...",
                        game.gameCanvas.gHalfScreenWidth, game.gameCanvas.gScreenHeight / 2,
                        Graphics.HCENTER | Graphics.VCENTER);
                // The next paint draws the race.
                screenState = 1;
                return;
            }

            case 1:
                break;

            // Reached after the menu key sets screenState to 2 in keyPressed.
            case 2: {
                g.setColor(0);
                g.fillRect(0, 0, game.gameCanvas.gScreenWidth,
                        game.gameCanvas.gScreenHeight);
                game.font.drawText(g, "Loading...",
                        game.gameCanvas.gHalfScreenWidth, game.gameCanvas.gScreenHeight / 2,
                        Graphics.HCENTER | Graphics.VCENTER);
                screenState = 3;
                return;
            }

            case 3:
                // Sets game.task.state to 0 and shows game.gameCanvas. screenState stays 3, so any
                // later paint of this canvas repeats the hand-off.
                game.task.state = 0;
                game.display.setCurrent(game.gameCanvas);
                return;

            default:
                return;
        }

        // While paused, only the bar and its label are drawn; the return skips the city, minimap
        // and HUD.
        if (paused) {
            g.setColor(0xffffff);
            g.fillRect(5, 150, 230, 20);
            game.hudFont.drawText(g, "Pause", game.gameCanvas.gHalfScreenWidth, 148,
                    Graphics.HCENTER | Graphics.TOP);
            return;
        }

        // Clears a fixed 240 x 320 area with the base colour before the tiles; the Loading frames
        // use gScreenWidth and gScreenHeight instead.
        g.setColor(0x0178e1);
        g.fillRect(0, 0, 240, 320);

        // slotIds is a 6 x 6 block with index r * 6 + c. Cell (r, c) is placed at x = cameraX + 88
        // * (c - r), y = cameraY - 209 + 44 * (10 - r - c); for example slotIds[14] (r 2, c 2)
        // goes to (cameraX, cameraY + 55). All 36 ground tiles are drawn first, so no tile covers
        // a building or car that overhangs a neighbouring cell.
        drawTerrain(g, slotIds[35], cameraX, -209 + cameraY);
        drawTerrain(g, slotIds[34], -88 + cameraX, -165 + cameraY);
        drawTerrain(g, slotIds[33], -176 + cameraX, -121 + cameraY);
        drawTerrain(g, slotIds[32], -264 + cameraX, -77 + cameraY);
        drawTerrain(g, slotIds[31], -352 + cameraX, -33 + cameraY);
        drawTerrain(g, slotIds[30], -440 + cameraX, 11 + cameraY);
        drawTerrain(g, slotIds[29], 88 + cameraX, -165 + cameraY);
        drawTerrain(g, slotIds[28], cameraX, -121 + cameraY);
        drawTerrain(g, slotIds[27], -88 + cameraX, -77 + cameraY);
        drawTerrain(g, slotIds[26], -176 + cameraX, -33 + cameraY);
        drawTerrain(g, slotIds[25], -264 + cameraX, 11 + cameraY);
        drawTerrain(g, slotIds[24], -352 + cameraX, 55 + cameraY);
        drawTerrain(g, slotIds[23], 176 + cameraX, -121 + cameraY);
        drawTerrain(g, slotIds[22], 88 + cameraX, -77 + cameraY);
        drawTerrain(g, slotIds[21], cameraX, -33 + cameraY);
        drawTerrain(g, slotIds[20], -88 + cameraX, 11 + cameraY);
        drawTerrain(g, slotIds[19], -176 + cameraX, 55 + cameraY);
        drawTerrain(g, slotIds[18], -264 + cameraX, 99 + cameraY);
        drawTerrain(g, slotIds[17], 264 + cameraX, -77 + cameraY);
        drawTerrain(g, slotIds[16], 176 + cameraX, -33 + cameraY);
        drawTerrain(g, slotIds[15], 88 + cameraX, 11 + cameraY);
        drawTerrain(g, slotIds[14], cameraX, 55 + cameraY);
        drawTerrain(g, slotIds[13], -88 + cameraX, 99 + cameraY);
        drawTerrain(g, slotIds[12], -176 + cameraX, 143 + cameraY);
        drawTerrain(g, slotIds[11], 352 + cameraX, -33 + cameraY);
        drawTerrain(g, slotIds[10], 264 + cameraX, 11 + cameraY);
        drawTerrain(g, slotIds[9], 176 + cameraX, 55 + cameraY);
        drawTerrain(g, slotIds[8], 88 + cameraX, 99 + cameraY);
        drawTerrain(g, slotIds[7], cameraX, 143 + cameraY);
        drawTerrain(g, slotIds[6], -88 + cameraX, 187 + cameraY);
        drawTerrain(g, slotIds[5], 440 + cameraX, 11 + cameraY);
        drawTerrain(g, slotIds[4], 352 + cameraX, 55 + cameraY);
        drawTerrain(g, slotIds[3], 264 + cameraX, 99 + cameraY);
        drawTerrain(g, slotIds[2], 176 + cameraX, 143 + cameraY);
        drawTerrain(g, slotIds[1], 88 + cameraX, 187 + cameraY);
        drawTerrain(g, slotIds[0], cameraX, 231 + cameraY);
        // Second pass: each cell's landmark, then its vehicles, from slotIds[35] down to
        // slotIds[0]. Later calls paint over earlier ones, so this order decides which sprites
        // overlap which.
        drawBlock(g, slotIds[35], cameraX, -209 + cameraY);
        drawCarsAt(g, slotIds[35], cameraX, -209 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[34], -88 + cameraX, -165 + cameraY);
        drawCarsAt(g, slotIds[34], -88 + cameraX, -165 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[33], -176 + cameraX, -121 + cameraY);
        drawCarsAt(g, slotIds[33], -176 + cameraX, -121 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[32], -264 + cameraX, -77 + cameraY);
        drawCarsAt(g, slotIds[32], -264 + cameraX, -77 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[31], -352 + cameraX, -33 + cameraY);
        drawCarsAt(g, slotIds[31], -352 + cameraX, -33 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[30], -440 + cameraX, 11 + cameraY);
        drawCarsAt(g, slotIds[30], -440 + cameraX, 11 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[29], 88 + cameraX, -165 + cameraY);
        drawCarsAt(g, slotIds[29], 88 + cameraX, -165 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[28], cameraX, -121 + cameraY);
        drawCarsAt(g, slotIds[28], cameraX, -121 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[27], -88 + cameraX, -77 + cameraY);
        drawCarsAt(g, slotIds[27], -88 + cameraX, -77 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[26], -176 + cameraX, -33 + cameraY);
        drawCarsAt(g, slotIds[26], -176 + cameraX, -33 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[25], -264 + cameraX, 11 + cameraY);
        drawCarsAt(g, slotIds[25], -264 + cameraX, 11 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[24], -352 + cameraX, 55 + cameraY);
        drawCarsAt(g, slotIds[24], -352 + cameraX, 55 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[23], 176 + cameraX, -121 + cameraY);
        drawCarsAt(g, slotIds[23], 176 + cameraX, -121 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[22], 88 + cameraX, -77 + cameraY);
        drawCarsAt(g, slotIds[22], 88 + cameraX, -77 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[21], cameraX, -33 + cameraY);
        drawCarsAt(g, slotIds[21], cameraX, -33 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[20], -88 + cameraX, 11 + cameraY);
        drawCarsAt(g, slotIds[20], -88 + cameraX, 11 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[19], -176 + cameraX, 55 + cameraY);
        drawCarsAt(g, slotIds[19], -176 + cameraX, 55 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[18], -264 + cameraX, 99 + cameraY);
        drawCarsAt(g, slotIds[18], -264 + cameraX, 99 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[17], 264 + cameraX, -77 + cameraY);
        drawCarsAt(g, slotIds[17], 264 + cameraX, -77 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[16], 176 + cameraX, -33 + cameraY);
        drawCarsAt(g, slotIds[16], 176 + cameraX, -33 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[15], 88 + cameraX, 11 + cameraY);
        drawCarsAt(g, slotIds[15], 88 + cameraX, 11 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[14], cameraX, 55 + cameraY);
        drawCarsAt(g, slotIds[14], cameraX, 55 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[13], -88 + cameraX, 99 + cameraY);
        drawCarsAt(g, slotIds[13], -88 + cameraX, 99 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[12], -176 + cameraX, 143 + cameraY);
        drawCarsAt(g, slotIds[12], -176 + cameraX, 143 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[11], 352 + cameraX, -33 + cameraY);
        drawCarsAt(g, slotIds[11], 352 + cameraX, -33 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[10], 264 + cameraX, 11 + cameraY);
        drawCarsAt(g, slotIds[10], 264 + cameraX, 11 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[9], 176 + cameraX, 55 + cameraY);
        drawCarsAt(g, slotIds[9], 176 + cameraX, 55 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[8], 88 + cameraX, 99 + cameraY);
        drawCarsAt(g, slotIds[8], 88 + cameraX, 99 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[7], cameraX, 143 + cameraY);
        drawCarsAt(g, slotIds[7], cameraX, 143 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[6], -88 + cameraX, 187 + cameraY);
        drawCarsAt(g, slotIds[6], -88 + cameraX, 187 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[5], 440 + cameraX, 11 + cameraY);
        drawCarsAt(g, slotIds[5], 440 + cameraX, 11 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[4], 352 + cameraX, 55 + cameraY);
        drawCarsAt(g, slotIds[4], 352 + cameraX, 55 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[3], 264 + cameraX, 99 + cameraY);
        drawCarsAt(g, slotIds[3], 264 + cameraX, 99 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[2], 176 + cameraX, 143 + cameraY);
        drawCarsAt(g, slotIds[2], 176 + cameraX, 143 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[1], 88 + cameraX, 187 + cameraY);
        drawCarsAt(g, slotIds[1], 88 + cameraX, 187 + cameraY, carImage0, carImage1, carImage2, carImage3);
        drawBlock(g, slotIds[0], cameraX, 231 + cameraY);
        drawCarsAt(g, slotIds[0], cameraX, 231 + cameraY, carImage0, carImage1, carImage2, carImage3);
        // Third pass: order markers, payment icons and reward animations go above every building
        // and car.
        drawFareInfo(g, slotIds[35], cameraX, -209 + cameraY);
        drawFareInfo(g, slotIds[34], -88 + cameraX, -165 + cameraY);
        drawFareInfo(g, slotIds[33], -176 + cameraX, -121 + cameraY);
        drawFareInfo(g, slotIds[32], -264 + cameraX, -77 + cameraY);
        drawFareInfo(g, slotIds[31], -352 + cameraX, -33 + cameraY);
        drawFareInfo(g, slotIds[30], -440 + cameraX, 11 + cameraY);
        drawFareInfo(g, slotIds[29], 88 + cameraX, -165 + cameraY);
        drawFareInfo(g, slotIds[28], cameraX, -121 + cameraY);
        drawFareInfo(g, slotIds[27], -88 + cameraX, -77 + cameraY);
        drawFareInfo(g, slotIds[26], -176 + cameraX, -33 + cameraY);
        drawFareInfo(g, slotIds[25], -264 + cameraX, 11 + cameraY);
        drawFareInfo(g, slotIds[24], -352 + cameraX, 55 + cameraY);
        drawFareInfo(g, slotIds[23], 176 + cameraX, -121 + cameraY);
        drawFareInfo(g, slotIds[22], 88 + cameraX, -77 + cameraY);
        drawFareInfo(g, slotIds[21], cameraX, -33 + cameraY);
        drawFareInfo(g, slotIds[20], -88 + cameraX, 11 + cameraY);
        drawFareInfo(g, slotIds[19], -176 + cameraX, 55 + cameraY);
        drawFareInfo(g, slotIds[18], -264 + cameraX, 99 + cameraY);
        drawFareInfo(g, slotIds[17], 264 + cameraX, -77 + cameraY);
        drawFareInfo(g, slotIds[16], 176 + cameraX, -33 + cameraY);
        drawFareInfo(g, slotIds[15], 88 + cameraX, 11 + cameraY);
        drawFareInfo(g, slotIds[14], cameraX, 55 + cameraY);
        drawFareInfo(g, slotIds[13], -88 + cameraX, 99 + cameraY);
        drawFareInfo(g, slotIds[12], -176 + cameraX, 143 + cameraY);
        drawFareInfo(g, slotIds[11], 352 + cameraX, -33 + cameraY);
        drawFareInfo(g, slotIds[10], 264 + cameraX, 11 + cameraY);
        drawFareInfo(g, slotIds[9], 176 + cameraX, 55 + cameraY);
        drawFareInfo(g, slotIds[8], 88 + cameraX, 99 + cameraY);
        drawFareInfo(g, slotIds[7], cameraX, 143 + cameraY);
        drawFareInfo(g, slotIds[6], -88 + cameraX, 187 + cameraY);
        drawFareInfo(g, slotIds[5], 440 + cameraX, 11 + cameraY);
        drawFareInfo(g, slotIds[4], 352 + cameraX, 55 + cameraY);
        drawFareInfo(g, slotIds[3], 264 + cameraX, 99 + cameraY);
        drawFareInfo(g, slotIds[2], 176 + cameraX, 143 + cameraY);
        drawFareInfo(g, slotIds[1], 88 + cameraX, 187 + cameraY);
        drawFareInfo(g, slotIds[0], cameraX, 231 + cameraY);

        // While an order is carried, its icon is drawn at a fixed screen spot above the hand.
        // Anchor 20 is Graphics.TOP | Graphics.LEFT.
        if (grabbedId != 0) {
            g.drawImage(orderImage, 120, 130, 20);
        }
        // The hand never moves; the city moves under it through cameraX and cameraY.
        g.drawImage(handImage, 104, 140, 20);

        // Each cell maps to a 5 x 5 minimap square at x = 19 + (14 - row + column - 11) * 7, y =
        // 184 + (14 - row + 11 - column) * 7.
        if (mapVisible) {
            g.drawImage(mapImage, 0, 179, 20);

            // This fixed square is cell 607: row 6, column 7 gives x = 19 + 4 * 7 = 47 and y = 184
            // + 12 * 7 = 268.
            g.setColor(0xff0000);
            g.fillRect(47, 268, 5, 5);
            g.setColor(0x5e8033);
            g.drawRect(47, 268, 4, 4);

            for (int i = 0; i < orderCells.length; i++) {
                // The blink schedule shared with drawFareInfo: a square is shown for counts
                // 0..120, then only for 125..128, 133..138 and 143..146, and the same pattern
                // again from 1000. A picked-up order is shown at any count.
                if (pickedUp[i] == 1 ||
                        orderTicks[i] >= 0 && orderTicks[i] <= 120 ||
                        orderTicks[i] > 124 && orderTicks[i] <= 128 ||
                        orderTicks[i] > 132 && orderTicks[i] <= 138 ||
                        orderTicks[i] > 142 && orderTicks[i] <= 146 ||
                        orderTicks[i] >= 1000 && orderTicks[i] <= 1120 ||
                        orderTicks[i] > 1124 && orderTicks[i] <= 1128 ||
                        orderTicks[i] > 1132 && orderTicks[i] <= 1138 ||
                        orderTicks[i] > 1142 && orderTicks[i] <= 1146) {
                    // Green for an order awaiting payment (stage 0); otherwise orange once picked
                    // up, red before.
                    switch (stages[i]) {
                        default:
                            if (pickedUp[i] == 1) {
                                g.setColor(0xff9933);
                            } else {
                                g.setColor(0xff0000);
                            }
                            break;
                        case 0:
                            g.setColor(0x3fcc52);
                            break;
                    }

                    // Example: cell 305 (row 3, column 5) gives x = 19 + 5 * 7 = 54 and y = 184 +
                    // 17 * 7 = 303.
                    g.fillRect(19 + (14 - orderCells[i] / 100 + orderCells[i] % 100 - 11) * 7,
                            184 + (14 - orderCells[i] / 100 + 11 - orderCells[i] % 100) * 7, 5, 5);
                }
            }

            // The car's cell is drawn last in black, so it covers any order square on the same
            // cell.
            g.setColor(0x000000);
            g.fillRect(19 + (14 - cursor / 100 + cursor % 100 - 11) * 7,
                    184 + (14 - cursor / 100 + 11 - cursor % 100) * 7, 5, 5);
        }

        // ----------- HUD: cash -----------
        g.drawImage(cashIcon, 4, 5, 20);
        // Digits go 12 px apart from x 67 and are taken from the decimal string, so 245 draws 2, 4
        // and 5. Cash of 1000 or more falls to the last branch and shows 999.
        if (cash < 10) {
            g.drawImage(digitImages[cash], 4 + 63, 5, 20);
        } else if (cash >= 10 && cash < 100) {
            String s = "" + cash;
            g.drawImage(digitImages[Integer.parseInt(s.substring(0, 1))], 4 + 63, 5, 20);
            g.drawImage(digitImages[Integer.parseInt(s.substring(1))], 4 + 75, 5, 20);
        } else if (cash >= 100 && cash < 1000) {
            String s = "" + cash;
            g.drawImage(digitImages[Integer.parseInt(s.substring(0, 1))], 4 + 63, 5, 20);
            g.drawImage(digitImages[Integer.parseInt(s.substring(1, 2))], 4 + 75, 5, 20);
            g.drawImage(digitImages[Integer.parseInt(s.substring(2))], 4 + 87, 5, 20);
        } else {
            g.drawImage(digitImages[9], 4 + 63, 5, 20);
            g.drawImage(digitImages[9], 4 + 75, 5, 20);
            g.drawImage(digitImages[9], 4 + 87, 5, 20);
        }

        // ----------- HUD: clock -----------
        g.drawImage(timeIcon, 4 + 101, 5, 20);

        // Hours always take two digits, with a leading 0 below 10; hours 4 shows 0 and 4.
        if (hours < 10) {
            g.drawImage(digitImages[0], 4 + 148, 5, 20);
            g.drawImage(digitImages[hours], 4 + 160, 5, 20);
        } else {
            String s = "" + hours;
            g.drawImage(digitImages[Integer.parseInt(s.substring(0, 1))], 4 + 148, 5, 20);
            g.drawImage(digitImages[Integer.parseInt(s.substring(1))], 4 + 160, 5, 20);
        }

        g.drawImage(dotIcon, 4 + 172, 5, 20);

        // Minutes follow the same two-digit rule; 59 shows 5 and 9.
        if (minutes < 10) {
            g.drawImage(digitImages[0], 4 + 178, 5, 20);
            g.drawImage(digitImages[minutes], 4 + 190, 5, 20);
        } else {
            String s = "" + minutes;
            g.drawImage(digitImages[Integer.parseInt(s.substring(0, 1))], 4 + 178, 5, 20);
            g.drawImage(digitImages[Integer.parseInt(s.substring(1))], 4 + 190, 5, 20);
        }

        g.drawImage(dotIcon, 4 + 202, 5, 20);

        // Once the race is finished or failed, the field shows 00. Otherwise, below 10 the tens
        // digit is 0 and the ones digit is random on every paint; from 10 up the tens digit is
        // seconds / 10 and the ones digit is 9 before the race runs and random while it runs.
        if (!failed && !finished) {
            if (seconds < 10) {
                g.drawImage(digitImages[0], 4 + 208, 5, 20);
                g.drawImage(digitImages[Math.abs(random.nextInt() % 10)], 4 + 220, 5, 20);
            } else {
                if (!active) {
                    g.drawImage(digitImages[seconds / 10], 4 + 208, 5, 20);
                    g.drawImage(digitImages[9], 4 + 220, 5, 20);
                } else {
                    g.drawImage(digitImages[seconds / 10], 4 + 208, 5, 20);
                    g.drawImage(digitImages[Math.abs(random.nextInt() % 10)], 4 + 220, 5, 20);
                }
            }
        } else {
            g.drawImage(digitImages[0], 4 + 208, 5, 20);
            g.drawImage(digitImages[0], 4 + 220, 5, 20);
        }

        // Labels for the soft keys keyPressed handles: the star key opens the menu, the pound key
        // toggles pause.
        game.hudFont.drawText(g, "Menu(*)", 10, game.gameCanvas.gScreenHeight - 22,
                Graphics.LEFT | Graphics.TOP);
        game.hudFont.drawText(g, "Pause(#)", game.gameCanvas.gScreenWidth - 10,
                game.gameCanvas.gScreenHeight - 22, Graphics.RIGHT | Graphics.TOP);

        if (!active) {
            g.drawImage(popupImage, 120,
                    210, 17);
            game.font.drawText(g, "Thali ",
                    120 - popupImage.getWidth() / 2 + 60,
                    210, Graphics.LEFT | Graphics.TOP);
            game.font.drawText(g, "restaurant is ",
                    120 - popupImage.getWidth() / 2 + 60,
                    225, Graphics.LEFT | Graphics.TOP);
            game.font.drawText(g, "shown on the ",
                    120 - popupImage.getWidth() / 2 + 60,
                    240, Graphics.LEFT | Graphics.TOP);
            game.font.drawText(g, "screen",
                    120 - popupImage.getWidth() / 2 + 60,
                    255, Graphics.LEFT | Graphics.TOP);
        }

        // Drawn last, so the end screen covers everything else drawn in this frame.
        if (finished || failed) {
            g.setColor(0x000000);
            g.fillRect(0, 0, 240, 320);
            g.drawImage(overImage, 0, 0, 20);
        }
    }

    // ------------------------------------------------------------------
    // Drawing helpers
    // ------------------------------------------------------------------

    /** Draws the delivery vehicle of every order placed at this cell. */
    private void drawCarsAt(Graphics g, int id, int sx, int sy,
                            Image c0, Image c1, Image c2, Image c3) {
        // Matches vehicleCells[i] (starting at the restaurant cell the order was dropped at) against
        // the cell being drawn. Only headings 0..3 have an image; -1 draws nothing.
        for (int i = 0; i < vehicleCells.length; i++) {
            // Slots whose vehicle is on another cell are skipped. Several slots can share a cell
            // and are then drawn in slot order.
            if (vehicleCells[i] != id) continue;
            // Each heading has its own offset from the cell origin. Heading 0 goes to (sx + 67 +
            // offsetX, sy + 40 + offsetY), which with the drop offsets 44 and -20 is (sx + 111, sy
            // + 20).
            switch (vehicleHeadings[i]) {
                default:
                    break;
                case 0:
                    g.drawImage(c0, offsetX[i] + sx + 67, offsetY[i] + sy + 40, 20);
                    break;
                case 1:
                    g.drawImage(c1, offsetX[i] + sx + 70, offsetY[i] + sy + 44, 20);
                    break;
                case 2:
                    g.drawImage(c2, offsetX[i] + sx + 63, offsetY[i] + sy + 43, 20);
                    break;
                case 3:
                    g.drawImage(c3, offsetX[i] + sx + 70, offsetY[i] + sy + 39, 20);
                    break;
            }
        }
    }

    /** Per-cell landmark/building renderer. */
    private void drawBlock(Graphics g, int id, int sx, int sy) {
        // Maps a cell id to a building layout for drawBuildings. Ids in the first list draw
        // nothing, ids not listed anywhere fall to layout 41, and cell 607 is drawn inline.
        switch (id) {
            case 0:
            case 1:
            case 2:
            case 100:
            case 101:
            case 102:
            case 200:
            case 201:
            case 202:
            case 300:
            case 301:
            case 302:
            case 400:
            case 401:
            case 402:
            case 500:
            case 501:
            case 502:
            case 600:
            case 601:
            case 602:
            case 700:
            case 701:
            case 702:
            case 703:
            case 712:
            case 800:
            case 801:
            case 802:
            case 803:
            case 812:
            case 900:
            case 901:
            case 902:
            case 903:
            case 1000:
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 1006:
            case 1100:
            case 1101:
            case 1102:
            case 1103:
            case 1104:
            case 1105:
            case 1106:
            case 1200:
            case 1201:
            case 1202:
            case 1203:
            case 1204:
            case 1205:
            case 1206:
            case 1300:
            case 1301:
            case 1302:
            case 1303:
            case 1304:
            case 1305:
            case 1306:
            case 1400:
            case 1401:
            case 1402:
            case 1403:
            case 1404:
            case 1405:
            case 1406:
            case 1500:
            case 1501:
            case 1502:
            case 1503:
            case 1504:
            case 1505:
            case 1506:
            case 1600:
            case 1601:
            case 1602:
            case 1603:
            case 1604:
            case 1605:
            case 1606:
                // no landmark
                return;

            // Cells 203, 204, 205, 306 and 508 share the tree-only layout 44.
            case 203:
            case 204:
            case 205:
            case 306:
            case 508:
                drawBuildings(g, 44, sx, sy);
                return;

            // Cells 303 and 403 use the tree-only layouts 42 and 43.
            case 303:
                drawBuildings(g, 42, sx, sy);
                return;

            case 304:
                drawBuildings(g, 0, sx, sy);
                return;

            case 305:
                drawBuildings(g, 1, sx, sy);
                return;

            case 403:
                drawBuildings(g, 43, sx, sy);
                return;

            case 404:
                drawBuildings(g, 14, sx, sy);
                return;

            case 405:
                drawBuildings(g, 15, sx, sy);
                return;

            // Cells may share a layout: 406 and 704 both draw layout 16.
            case 406:
            case 704:
                drawBuildings(g, 16, sx, sy);
                return;

            case 407:
            case 1012:
                drawBuildings(g, 11, sx, sy);
                return;

            case 503:
            case 506:
            case 1410:
                drawBuildings(g, 2, sx, sy);
                return;

            case 504:
                drawBuildings(g, 3, sx, sy);
                return;

            case 505:
                drawBuildings(g, 4, sx, sy);
                return;

            case 507:
            case 1007:
                drawBuildings(g, 5, sx, sy);
                return;

            case 603:
                drawBuildings(g, 7, sx, sy);
                return;

            case 604:
                drawBuildings(g, 8, sx, sy);
                return;

            case 605:
            case 808:
                drawBuildings(g, 9, sx, sy);
                return;

            case 606:
            case 709:
            case 1210:
                drawBuildings(g, 10, sx, sy);
                return;

            // Cell 607 draws the shop sprite, a small pizza icon 26 px above the cell origin, and
            // a black label box 25 px high whose top moves with popupOffset. The box is the font
            // width of "Thali" plus 10 px wide, and the label is drawn 5 px inside it.
            case 607:
                g.drawImage(pizzaShopImage, sx + 61, sy + 1, 20);
                g.drawImage(pizzaSmallImages[0], sx + 61 + 5, sy - 56 + 30, 20);
                g.setColor(0x000000);
                g.fillRect(sx + 61 - 7 + 10, sy - 56 + popupOffset,
                        game.font.width("Thali") + 10, 25);
                game.font.drawText(g, "Thali", sx + 61 - 7 + 5 + 10,
                        sy - 56 + popupOffset, Graphics.LEFT | Graphics.TOP);
                return;

            case 608:
            case 805:
            case 1411:
                drawBuildings(g, 12, sx, sy);
                return;

            case 609:
            case 1208:
            case 1409:
                drawBuildings(g, 13, sx, sy);
                return;

            case 705:
            case 1010:
                drawBuildings(g, 36, sx, sy);
                return;

            case 706:
                drawBuildings(g, 17, sx, sy);
                return;

            case 707:
            case 910:
            case 1107:
            case 1209:
                drawBuildings(g, 18, sx, sy);
                return;

            case 708:
            case 1110:
                drawBuildings(g, 19, sx, sy);
                return;

            case 710:
            case 1008:
                drawBuildings(g, 37, sx, sy);
                return;

            case 711:
            case 1009:
                drawBuildings(g, 38, sx, sy);
                return;

            case 804:
            case 1212:
                drawBuildings(g, 31, sx, sy);
                return;

            case 806:
                drawBuildings(g, 21, sx, sy);
                return;

            case 807:
                drawBuildings(g, 22, sx, sy);
                return;

            // Cell 809 reuses layout 11, which 407 and 1012 also draw.
            case 809:
                drawBuildings(g, 11, sx, sy);
                return;

            case 810:
            case 1108:
                drawBuildings(g, 39, sx, sy);
                return;

            case 811:
            case 1109:
                drawBuildings(g, 40, sx, sy);
                return;

            case 904:
                drawBuildings(g, 20, sx, sy);
                return;

            case 905:
            case 912:
            case 1312:
                drawBuildings(g, 23, sx, sy);
                return;

            case 906:
                drawBuildings(g, 24, sx, sy);
                return;

            case 907:
                drawBuildings(g, 25, sx, sy);
                return;

            case 908:
                drawBuildings(g, 26, sx, sy);
                return;

            // Cells 909 and 1309 reuse layout 21, the layout drawn for 806.
            case 909:
            case 1309:
                drawBuildings(g, 21, sx, sy);
                return;

            case 911:
                drawBuildings(g, 30, sx, sy);
                return;

            case 1011:
                drawBuildings(g, 28, sx, sy);
                return;

            case 1111:
                drawBuildings(g, 27, sx, sy);
                return;

            case 1112:
                drawBuildings(g, 29, sx, sy);
                return;

            case 1211:
                drawBuildings(g, 32, sx, sy);
                return;

            case 1310:
                drawBuildings(g, 34, sx, sy);
                return;

            case 1311:
                drawBuildings(g, 35, sx, sy);
                return;

            // Any id not listed, such as 1013, gets the foliage-only layout 41.
            default:
                // Generic fallback
                drawBuildings(g, 41, sx, sy);
                return;
        }
    }

    /** Draws the order markers, payment and reward animation for this cell. */
    private void drawFareInfo(Graphics g, int id, int sx, int sy) {
        // Handles each slot on this cell whose count is 0 or more; negative counts draw nothing at
        // all.
        for (int i = 0; i < orderCells.length; i++) {
            if (orderCells[i] == id && orderTicks[i] >= 0) {
                // True exactly in the gaps of the blink schedule, for example counts 121..124 and
                // 147..999, and for any count above 2000, as long as the order was not picked up.
                // In this branch only the reward stars can be drawn.
                if (pickedUp[i] != 1 && orderTicks[i] > 120
                        && (orderTicks[i] <= 124 || orderTicks[i] > 128)
                        && (orderTicks[i] <= 132 || orderTicks[i] > 138)
                        && (orderTicks[i] <= 142 || orderTicks[i] > 146)
                        && (orderTicks[i] < 1000 || orderTicks[i] > 1120)
                        && (orderTicks[i] <= 1124 || orderTicks[i] > 1128)
                        && (orderTicks[i] <= 1132 || orderTicks[i] > 1138)
                        && (orderTicks[i] <= 1142 || orderTicks[i] > 1146)) {
                    // Reward animation: the stars rise 4 px per count above 2000, and the fare
                    // text moves 5 px left and 10 px up per count; at 2003 the stars are 12 px
                    // higher. The text position also subtracts cameraX and cameraY, and the star
                    // positions do not.
                    if (orderTicks[i] > 2000) {
                        g.drawImage(starImage3, sx + 81, sy + 20 - ((orderTicks[i] - 2000) << 2), 20);
                        g.drawImage(starImage2, sx + 71, sy - 5 - ((orderTicks[i] - 2000) << 2), 20);
                        g.drawImage(starImage2, sx + 60, sy + 37 - ((orderTicks[i] - 2000) << 2), 20);
                        g.drawImage(starImage1, sx + 57, sy + 18 - ((orderTicks[i] - 2000) << 2), 20);
                        g.drawImage(starImage1, sx + 100, sy + 7 - ((orderTicks[i] - 2000) << 2), 20);
                        game.font.drawText(g, "" + fares[i],
                                sx + 78 - (orderTicks[i] - 2000) * 5 - cameraX,
                                sy + 40 - (orderTicks[i] - 2000) * 10 - cameraY,
                                Graphics.LEFT | Graphics.TOP);
                    }
                } else {
                    // Marker branch: slot i draws guardImages[i] 30 px above the cell origin. i
                    // runs 0..4 here, since the arrays have five slots.
                    switch (i) {
                        default:
                            break;
                        case 0:
                            g.drawImage(guardImages[i], sx + 56, sy - 30, 20);
                            break;
                        case 1:
                            g.drawImage(guardImages[i], sx + 56, sy - 30, 20);
                            break;
                        case 2:
                            g.drawImage(guardImages[i], sx + 56, sy - 30, 20);
                            break;
                        case 3:
                            g.drawImage(guardImages[i], sx + 56, sy - 30, 20);
                            break;
                        case 4:
                            g.drawImage(guardImages[i], sx + 56, sy - 30, 20);
                            break;
                        case 5:
                            g.drawImage(guardImages[i], sx + 56, sy - 30, 20);
                            break;
                    }
                    // Stage 0 shows the money icon with the fare below it; stages 1..6 show
                    // pizzaImages[stage - 1].
                    switch (stages[i]) {
                        default:
                            break;
                        case 0:
                            g.drawImage(moneyImage, sx + 68, sy + 15, 20);
                            game.font.drawText(g, "" + fares[i],
                                    sx + 78, sy + 40, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 1:
                            g.drawImage(pizzaImages[0], sx + 70, sy + 15, 20);
                            break;
                        case 2:
                            g.drawImage(pizzaImages[1], sx + 70, sy + 15, 20);
                            break;
                        case 3:
                            g.drawImage(pizzaImages[2], sx + 70, sy + 15, 20);
                            break;
                        case 4:
                            g.drawImage(pizzaImages[3], sx + 70, sy + 15, 20);
                            break;
                        case 5:
                            g.drawImage(pizzaImages[4], sx + 70, sy + 15, 20);
                            break;
                        case 6:
                            g.drawImage(pizzaImages[5], sx + 70, sy + 15, 20);
                            break;
                    }
                    // The order icon is added only while the order is still waiting to be grabbed.
                    if (pickedUp[i] == 0 && stages[i] > 0) {
                        g.drawImage(orderImage, sx + 56, sy, 20);
                    }
                }
            }
        }
    }

    /**
     * Maps a cell id to a ground layout for drawLandscape. Ids not listed fall to layout 14, which
     * draws backgroundImage1 alone.
     */
    private void drawTerrain(Graphics g, int id, int sx, int sy) {
        switch (id) {
            case 0:
            case 1:
            case 100:
            case 101:
            case 200:
            case 201:
            case 300:
            case 301:
            case 400:
            case 401:
            case 500:
            case 501:
            case 600:
            case 601:
            case 700:
            case 701:
            case 800:
            case 801:
            case 802:
            case 900:
            case 901:
            case 902:
            case 1000:
            case 1001:
            case 1002:
            case 1100:
            case 1101:
            case 1102:
            case 1103:
            case 1104:
            case 1105:
            case 1200:
            case 1201:
            case 1202:
            case 1203:
            case 1204:
            case 1205:
            case 1300:
            case 1301:
            case 1302:
            case 1303:
            case 1304:
            case 1305:
            case 1400:
            case 1401:
            case 1402:
            case 1403:
            case 1404:
            case 1405:
            case 1500:
            case 1501:
            case 1502:
            case 1503:
            case 1504:
            case 1505:
            case 1600:
            case 1601:
            case 1602:
            case 1603:
            case 1604:
            case 1605:
                // Every id in this list also has no landmark in drawBlock, so these cells show
                // bare backgroundImage2.
                drawLandscape(g, 1, sx, sy);
                return;

            case 2:
            case 102:
            case 202:
            case 302:
            case 402:
            case 502:
            case 602:
            case 803:
            case 903:
            case 1106:
            case 1206:
            case 1306:
            case 1406:
            case 1506:
            case 1606:
                // Layout 0 adds seaTile1 on backgroundImage2. The ids here are column 2 of rows
                // 0..6, 803, 903, and column 6 of rows 11..16.
                drawLandscape(g, 0, sx, sy);
                return;

            case 203:
            case 204:
            case 205:
                drawLandscape(g, 19, sx, sy);
                return;

            case 303:
                drawLandscape(g, 20, sx, sy);
                return;

            case 304:
            case 305:
            case 504:
            case 505:
            case 604:
            case 705:
            case 708:
            case 805:
            case 907:
            case 910:
            case 1209:
            case 1309:
                // Layout 10 has the same road picture as 11, 12 and 13, so the ids in these four
                // lists differ only through drawBlock.
                drawLandscape(g, 10, sx, sy);
                return;

            case 306:
            case 407:
            case 508:
            case 609:
            case 712:
            case 812:
                drawLandscape(g, 18, sx, sy);
                return;

            // Cell 607, the shop, is in this list and gets the same road picture as the other
            // layout 11 cells.
            case 404:
            case 405:
            case 406:
            case 603:
            case 607:
            case 704:
            case 706:
            case 707:
            case 709:
            case 806:
            case 906:
            case 908:
            case 1007:
            case 1011:
            case 1111:
            case 1210:
            case 1211:
            case 1311:
                drawLandscape(g, 11, sx, sy);
                return;

            case 503:
            case 506:
            case 605:
            case 606:
            case 804:
            case 807:
            case 905:
            case 911:
            case 1110:
            case 1310:
                drawLandscape(g, 13, sx, sy);
                return;

            case 507:
            case 608:
            case 710:
            case 808:
            case 809:
            case 909:
            case 912:
            case 1008:
            case 1010:
            case 1012:
            case 1112:
            case 1212:
            case 1312:
            case 1410:
            case 1411:
                drawLandscape(g, 12, sx, sy);
                return;

            case 702:
            case 1003:
                drawLandscape(g, 5, sx, sy);
                return;

            case 703:
            case 1006:
                drawLandscape(g, 3, sx, sy);
                return;

            case 711:
            case 1009:
                drawLandscape(g, 16, sx, sy);
                return;

            case 810:
            case 1108:
                drawLandscape(g, 15, sx, sy);
                return;

            case 811:
            case 1109:
                drawLandscape(g, 14, sx, sy);
                return;

            case 904:
                drawLandscape(g, 21, sx, sy);
                return;

            case 1004:
                drawLandscape(g, 4, sx, sy);
                return;

            case 1005:
                drawLandscape(g, 2, sx, sy);
                return;

            case 1107:
            case 1208:
            case 1409:
                drawLandscape(g, 17, sx, sy);
                return;

            // Unlisted ids get plain backgroundImage1.
            default:
                drawLandscape(g, 14, sx, sy);
                return;
        }
    }

    /**
     * Draws one building layout for a cell whose top-left origin is (sx, sy). Layout 6 and any id
     * above 44 draw nothing. Sprites are drawn in order, so later ones overlap earlier ones.
     */
    private void drawBuildings(Graphics g, int id, int sx, int sy) {
        switch (id) {
            case 0:
                g.drawImage(foliageImage5, sx + 36, sy + 37, 20);
                g.drawImage(buildingImages[5], sx + 65, sy - 5, 20);
                g.drawImage(foliageImage3, sx + 82, sy + 51, 20);
                g.drawImage(foliageImage2, sx + 93, sy + 54, 20);
                // People
                g.drawImage(peopleImages[3], sx + 117, sy + 10, 20);
                break;

            // Layout 1 is drawn for cell 305, one of the possible order cells.
            case 1:
                g.drawImage(buildingImages[7], sx + 52, sy - 5, 20);
                // People
                g.drawImage(peopleImages[4], sx + 46, sy + 31, 20);
                g.drawImage(peopleImages[2], sx + 80, sy + 52, 20);
                break;

            case 2:
                g.drawImage(buildingImages[35], sx + 55, sy, 20);
                // Trees
                g.drawImage(foliageImage3, sx + 86, sy + 49, 20);
                g.drawImage(foliageImage3, sx + 130, sy + 27, 20);
                // People
                g.drawImage(peopleImages[1], sx + 79, sy + 49, 20);
                break;

            case 3:
                g.drawImage(buildingImages[0], sx + 45, sy - 27, 20);
                g.drawImage(foliageImage2, sx + 69, sy + 51, 20);
                g.drawImage(foliageImage3, sx + 80, sy + 50, 20);
                break;

            case 4:
                g.drawImage(buildingImages[11], sx + 47, sy - 10, 20);
                break;

            // Three copies of buildingImages[13] step 26 px right and 13 px down each, the same
            // 2:1 slope as the cell grid's 88 by 44 step.
            case 5:
                g.drawImage(buildingImages[13], sx + 57, sy - 39, 20);
                g.drawImage(buildingImages[13], sx + 83, sy - 26, 20);
                g.drawImage(buildingImages[13], sx + 109, sy - 13, 20);
                g.drawImage(foliageImage5, sx + 52, sy + 39, 20);
                // People
                g.drawImage(peopleImages[4], sx + 55, sy + 17, 20);
                break;

            case 7:
                g.drawImage(buildingImages[10], sx + 51, sy - 33, 20);
                g.drawImage(foliageImage4, sx + 23, sy + 15, 20);
                g.drawImage(foliageImage4, sx + 50, sy + 28, 20);
                g.drawImage(foliageImage4, sx + 76, sy + 41, 20);
                g.drawImage(foliageImage4, sx + 108, sy + 27, 20);
                g.drawImage(foliageImage4, sx + 134, sy + 13, 20);
                break;

            case 8:
                g.drawImage(buildingImages[6], sx + 51, sy - 34, 20);
                g.drawImage(foliageImage2, sx + 135, sy + 22, 20);
                break;

            case 9:
                g.drawImage(foliageImage2, sx + 21, sy + 26, 20);
                g.drawImage(foliageImage2, sx + 56, sy + 8, 20);
                g.drawImage(foliageImage2, sx + 85, sy - 9, 20);
                g.drawImage(foliageImage2, sx + 82, sy + 56, 20);
                g.drawImage(foliageImage2, sx + 118, sy + 39, 20);
                g.drawImage(foliageImage2, sx + 148, sy + 23, 20);
                g.drawImage(foliageImage5, sx + 46, sy + 42, 20);
                g.drawImage(foliageImage5, sx + 103, sy + 8, 20);
                break;

            case 10:
                g.drawImage(buildingImages[27], sx + 30, sy - 18, 20);
                break;

            case 11:
                g.drawImage(buildingImages[2], sx + 61, sy + 4, 20);
                g.drawImage(foliageImage1, sx + 83, sy + 45, 20);
                g.drawImage(foliageImage1, sx + 28, sy + 17, 20);
                break;

            case 12:
                g.drawImage(buildingImages[14], sx + 45, sy - 15, 20);
                g.drawImage(foliageImage4, sx + 62, sy + 34, 20);
                // People
                g.drawImage(peopleImages[2], sx + 113, sy + 37, 20);
                break;

            case 13:
                g.drawImage(buildingImages[17], sx + 32, sy + 3, 20);
                break;

            case 14:
                g.drawImage(buildingImages[9], sx + 58, sy - 27, 20);
                g.drawImage(foliageImage5, sx + 22, sy + 28, 20);
                break;

            case 15:
                g.drawImage(buildingImages[8], sx + 41, sy - 21, 20);
                break;

            case 16:
                g.drawImage(buildingImages[4], sx + 45, sy - 16, 20);
                break;

            // Layouts 17 and 19 put bridgeImage1 at the same spot, (sx + 131, sy + 6).
            case 17:
                g.drawImage(buildingImages[1], sx + 62, sy, 20);
                g.drawImage(bridgeImage1, sx + 131, sy + 6, 20);
                // People
                g.drawImage(peopleImages[2], sx + 79, sy + 50, 20);
                g.drawImage(peopleImages[1], sx + 89, sy + 52, 20);
                break;

            case 18:
                g.drawImage(buildingImages[36], sx + 56, sy - 6, 20);
                g.drawImage(foliageImage4, sx + 24, sy + 9, 20);
                break;

            case 19:
                g.drawImage(buildingImages[22], sx + 56, sy - 26, 20);
                g.drawImage(bridgeImage1, sx + 131, sy + 6, 20);
                g.drawImage(foliageImage4, sx + 25, sy + 12, 20);
                g.drawImage(foliageImage4, sx + 78, sy + 38, 20);
                break;

            case 20:
                g.drawImage(buildingImages[3], sx + 79, sy - 17, 20);
                break;

            case 21:
                g.drawImage(buildingImages[28], sx + 56, sy - 22, 20);
                g.drawImage(foliageImage5, sx + 48, sy + 42, 20);
                break;

            case 22:
                g.drawImage(buildingImages[12], sx + 48, sy - 25, 20);
                g.drawImage(foliageImage2, sx + 27, sy + 28, 20);
                g.drawImage(foliageImage2, sx + 81, sy + 55, 20);
                g.drawImage(foliageImage2, sx + 134, sy + 28, 20);
                break;

            case 23:
                g.drawImage(buildingImages[33], sx + 59, sy + 10, 20);
                break;

            case 24:
                g.drawImage(buildingImages[18], sx + 50, sy - 6, 20);
                g.drawImage(foliageImage4, sx + 26, sy + 13, 20);
                break;

            case 25:
                g.drawImage(buildingImages[15], sx + 51, sy - 64, 20);
                g.drawImage(buildingImages[13], sx + 102, sy - 21, 20);
                break;

            case 26:
                g.drawImage(buildingImages[21], sx + 63, sy - 10, 20);
                // Layouts 26, 27 and 36 put bridgeImage2 at the same spot, (sx + 6, sy + 5).
                g.drawImage(bridgeImage2, sx + 6, sy + 5, 20);
                break;

            case 27:
                g.drawImage(buildingImages[19], sx + 54, sy - 14, 20);
                g.drawImage(bridgeImage2, sx + 6, sy + 5, 20);
                g.drawImage(peopleImages[1], sx + 130, sy + 28, 20);
                break;

            case 28:
                g.drawImage(buildingImages[20], sx + 46, sy - 23, 20);
                break;

            case 29:
                g.drawImage(buildingImages[23], sx + 48, sy - 7, 20);
                break;

            case 30:
                g.drawImage(buildingImages[24], sx + 72, sy - 7, 20);
                g.drawImage(foliageImage2, sx + 35, sy + 28, 20);
                g.drawImage(foliageImage2, sx + 50, sy + 20, 20);
                g.drawImage(foliageImage2, sx + 83, sy + 54, 20);
                g.drawImage(foliageImage2, sx + 99, sy + 46, 20);
                break;

            case 31:
                g.drawImage(buildingImages[25], sx + 49, sy - 12, 20);
                break;

            case 32:
                g.drawImage(buildingImages[26], sx + 62, sy - 2, 20);
                break;

            case 33:
                g.drawImage(buildingImages[29], sx + 19, sy - 19, 20);
                break;

            case 34:
                g.drawImage(buildingImages[30], sx + 64, sy + 3, 20);
                g.drawImage(foliageImage4, sx + 35, sy + 13, 20);
                g.drawImage(foliageImage4, sx + 121, sy + 6, 20);
                // People
                g.drawImage(peopleImages[0], sx + 85, sy + 51, 20);
                break;

            case 35:
                g.drawImage(buildingImages[31], sx + 42, sy - 11, 20);
                break;

            // Here the bridge is drawn before the building, so the building overlaps it; in 26 and
            // 27 the bridge comes last.
            case 36:
                g.drawImage(bridgeImage2, sx + 6, sy + 5, 20);
                g.drawImage(buildingImages[37], sx + 46, sy - 30, 20);
                break;

            case 37:
                g.drawImage(buildingImages[16], sx + 57, sy - 42, 20);
                g.drawImage(foliageImage4, sx + 30, sy + 13, 20);
                g.drawImage(foliageImage4, sx + 74, sy + 35, 20);
                g.drawImage(foliageImage4, sx + 119, sy + 19, 20);
                break;

            // Layouts 37 to 40 all reuse buildingImages[16], at (57, -42) for 37 and 38 and at
            // (83, -32) for 39 and 40, with different trees or none.
            case 38:
                g.drawImage(buildingImages[16], sx + 57, sy - 42, 20);
                g.drawImage(foliageImage4, sx + 64, sy + 45, 20);
                g.drawImage(foliageImage4, sx + 103, sy + 29, 20);
                g.drawImage(foliageImage4, sx + 133, sy + 12, 20);
                break;

            case 39:
                g.drawImage(buildingImages[16], sx + 83, sy - 32, 20);
                g.drawImage(foliageImage4, sx + 40, sy + 22, 20);
                g.drawImage(foliageImage4, sx + 78, sy + 39, 20);
                break;

            case 40:
                g.drawImage(buildingImages[16], sx + 83, sy - 32, 20);
                break;

            // Nine trees in three rows of three, each step about 27 px right and 13 px down along
            // the grid's slope.
            case 41:
                // Generic fallback
                g.drawImage(foliageImage4, sx + 80, sy - 4, 20);
                g.drawImage(foliageImage4, sx + 106, sy + 7, 20);
                g.drawImage(foliageImage4, sx + 131, sy + 22, 20);
                g.drawImage(foliageImage4, sx + 51, sy + 9, 20);
                g.drawImage(foliageImage4, sx + 78, sy + 22, 20);
                g.drawImage(foliageImage4, sx + 105, sy + 36, 20);
                g.drawImage(foliageImage4, sx + 23, sy + 24, 20);
                g.drawImage(foliageImage4, sx + 50, sy + 37, 20);
                g.drawImage(foliageImage4, sx + 79, sy + 51, 20);
                break;

            // Layouts 42, 43 and 44 are tree arrangements without a building.
            case 42:
                g.drawImage(foliageImage4, sx + 10, sy + 15, 20);
                g.drawImage(foliageImage4, sx + 77, sy - 18, 20);
                g.drawImage(foliageImage4, sx + 39, sy + 29, 20);
                g.drawImage(foliageImage4, sx + 106, sy - 5, 20);
                g.drawImage(foliageImage4, sx + 68, sy + 41, 20);
                g.drawImage(foliageImage4, sx + 99, sy + 26, 20);
                g.drawImage(foliageImage4, sx + 128, sy + 11, 20);
                break;

            case 43:
                g.drawImage(foliageImage4, sx + 17, sy + 23, 20);
                g.drawImage(foliageImage4, sx + 52, sy + 4, 20);
                g.drawImage(foliageImage4, sx + 84, sy - 10, 20);
                g.drawImage(foliageImage4, sx + 45, sy + 37, 20);
                g.drawImage(foliageImage4, sx + 113, sy + 3, 20);
                g.drawImage(foliageImage4, sx + 73, sy + 50, 20);
                g.drawImage(foliageImage4, sx + 135, sy + 19, 20);
                break;

            case 44:
                g.drawImage(foliageImage4, sx + 80, sy - 4, 20);
                g.drawImage(foliageImage4, sx + 106, sy + 7, 20);
                g.drawImage(foliageImage4, sx + 131, sy + 22, 20);
                g.drawImage(foliageImage4, sx + 38, sy + 18, 20);
                g.drawImage(foliageImage4, sx + 65, sy + 31, 20);
                g.drawImage(foliageImage4, sx + 94, sy + 45, 20);
                break;

            default:
                break;
        }
    }

    /** Draws the ground tile of a cell: background, sea and road pieces. */
    private void drawLandscape(Graphics g, int id, int sx, int sy) {
        // Draws a ground layout at the cell's top-left (sx, sy): a background image first, then
        // sea and road pieces on top. Road strips step 12 px across and 6 px vertically per piece,
        // the 2:1 slope of the cell grid.
        switch (id) {
            case 0:
                g.drawImage(backgroundImage2, sx, sy, 20);
                g.drawImage(seaTile1, sx + 80, sy + 1, 20);
                return;

            case 1:
                g.drawImage(backgroundImage2, sx, sy, 20);
                return;

            // Layout 2: sea plus one roadTile1 strip of eight pieces from (157, 34) down to (73,
            // 76).
            case 2:
                g.drawImage(backgroundImage2, sx, sy, 20);
                g.drawImage(seaTile2, sx + 61, sy + 30, 20);
                g.drawImage(roadTile1, sx + 157, sy + 34, 20);
                g.drawImage(roadTile1, sx + 145, sy + 40, 20);
                g.drawImage(roadTile1, sx + 133, sy + 46, 20);
                g.drawImage(roadTile1, sx + 121, sy + 52, 20);
                g.drawImage(roadTile1, sx + 109, sy + 58, 20);
                g.drawImage(roadTile1, sx + 97, sy + 64, 20);
                g.drawImage(roadTile1, sx + 85, sy + 70, 20);
                g.drawImage(roadTile1, sx + 73, sy + 76, 20);
                return;

            // Layout 3 is layout 2 with seaTile1 added.
            case 3:
                g.drawImage(backgroundImage2, sx, sy, 20);
                g.drawImage(seaTile2, sx + 61, sy + 30, 20);
                g.drawImage(seaTile1, sx + 62, sy - 8, 20);
                g.drawImage(roadTile1, sx + 157, sy + 34, 20);
                g.drawImage(roadTile1, sx + 145, sy + 40, 20);
                g.drawImage(roadTile1, sx + 133, sy + 46, 20);
                g.drawImage(roadTile1, sx + 121, sy + 52, 20);
                g.drawImage(roadTile1, sx + 109, sy + 58, 20);
                g.drawImage(roadTile1, sx + 97, sy + 64, 20);
                g.drawImage(roadTile1, sx + 85, sy + 70, 20);
                g.drawImage(roadTile1, sx + 73, sy + 76, 20);
                return;

            case 4:
                g.drawImage(backgroundImage2, sx, sy, 20);
                g.drawImage(seaTile2, sx + 61, sy + 30, 20);
                g.drawImage(seaTile4, sx + 79, sy + 38, 20);
                return;

            case 5:
                g.drawImage(backgroundImage2, sx, sy, 20);
                g.drawImage(seaTile3, sx + 155, sy + 34, 20);
                return;

            // Layouts 10 to 13 draw the same picture: a roadTile2 strip and a roadTile1 strip
            // meeting at roadTile3.
            case 10:
            case 11:
            case 12:
            case 13:
                g.drawImage(backgroundImage1, sx, sy, 20);
                g.drawImage(roadTile2, sx + 1, sy + 37, 20);
                g.drawImage(roadTile2, sx + 13, sy + 43, 20);
                g.drawImage(roadTile2, sx + 25, sy + 49, 20);
                g.drawImage(roadTile2, sx + 37, sy + 55, 20);
                g.drawImage(roadTile2, sx + 49, sy + 61, 20);
                g.drawImage(roadTile2, sx + 61, sy + 67, 20);
                g.drawImage(roadTile1, sx + 151, sy + 37, 20);
                g.drawImage(roadTile1, sx + 139, sy + 43, 20);
                g.drawImage(roadTile1, sx + 127, sy + 49, 20);
                g.drawImage(roadTile1, sx + 115, sy + 55, 20);
                g.drawImage(roadTile1, sx + 103, sy + 61, 20);
                g.drawImage(roadTile1, sx + 91, sy + 67, 20);
                g.drawImage(roadTile3, sx + 73, sy + 72, 20);
                return;

            // Plain ground; this is what drawTerrain's fallback draws.
            case 14:
                g.drawImage(backgroundImage1, sx, sy, 20);
                return;

            case 15:
            case 19:
                g.drawImage(backgroundImage1, sx, sy, 20);
                g.drawImage(roadTile2, sx - 3, sy + 35, 20);
                g.drawImage(roadTile2, sx + 9, sy + 41, 20);
                g.drawImage(roadTile2, sx + 21, sy + 47, 20);
                g.drawImage(roadTile2, sx + 33, sy + 53, 20);
                g.drawImage(roadTile2, sx + 43, sy + 58, 20);
                g.drawImage(roadTile2, sx + 55, sy + 64, 20);
                g.drawImage(roadTile2, sx + 67, sy + 70, 20);
                g.drawImage(roadTile2, sx + 79, sy + 76, 20);
                return;

            // Layouts 16, 17 and 21 share one picture, as do 15 and 19 above.
            case 16:
            case 17:
            case 21:
                g.drawImage(backgroundImage1, sx, sy, 20);
                g.drawImage(roadTile1, sx + 157, sy + 34, 20);
                g.drawImage(roadTile1, sx + 145, sy + 40, 20);
                g.drawImage(roadTile1, sx + 133, sy + 46, 20);
                g.drawImage(roadTile1, sx + 121, sy + 52, 20);
                g.drawImage(roadTile1, sx + 109, sy + 58, 20);
                g.drawImage(roadTile1, sx + 97, sy + 64, 20);
                g.drawImage(roadTile1, sx + 85, sy + 70, 20);
                g.drawImage(roadTile1, sx + 73, sy + 76, 20);
                return;

            case 18:
                g.drawImage(backgroundImage1, sx, sy, 20);
                g.drawImage(roadTile2, sx + 1, sy + 37, 20);
                g.drawImage(roadTile2, sx + 13, sy + 43, 20);
                g.drawImage(roadTile2, sx + 25, sy + 49, 20);
                g.drawImage(roadTile2, sx + 37, sy + 55, 20);
                g.drawImage(roadTile2, sx + 49, sy + 61, 20);
                g.drawImage(roadTile2, sx + 61, sy + 67, 20);
                g.drawImage(roadTile3, sx + 73, sy + 72, 20);
                return;

            case 20:
                g.drawImage(backgroundImage1, sx, sy, 20);
                g.drawImage(roadTile1, sx + 151, sy + 37, 20);
                g.drawImage(roadTile1, sx + 139, sy + 43, 20);
                g.drawImage(roadTile1, sx + 127, sy + 49, 20);
                g.drawImage(roadTile1, sx + 115, sy + 55, 20);
                g.drawImage(roadTile1, sx + 103, sy + 61, 20);
                g.drawImage(roadTile1, sx + 91, sy + 67, 20);
                g.drawImage(roadTile3, sx + 73, sy + 72, 20);
                return;

            // Layout ids without a case draw nothing, not even a background.
            default:
                break;
        }
    }

    /**
     * Soft keys are handled in the default branch; the four directions and FIRE each return at
     * once until active is true.
     */
    public final void keyPressed(int keyCode) {
        switch (getGameAction(keyCode)) {
            default:
                // Codes -21, -6 and 21 and the star key open the menu: its first entry becomes
                // "Continue Game", selection 0, game.gameCanvas.state 3, and screenState 2 so the
                // next paints show Loading and hand over the display. Ignored while paused.
                if (keyCode == -21 ||
                        keyCode == Canvas.KEY_STAR ||
                        keyCode == 21 ||
                        keyCode == -6) {
                    if (!paused) {
                        exitRequested = true;
                        game.gameCanvas.menuItems[0] = "Continue Game";
                        game.gameCanvas.selection = 0;
                        game.gameCanvas.state = 3;
                        screenState = 2;
                    }
                    return;
                }
                // Codes -22, -7 and 22 and the pound key toggle paused.
                if (keyCode == -22 || keyCode == Canvas.KEY_POUND ||
                        keyCode == 22 || keyCode == -7) {
                    paused = !paused;
                }
                return;

            case Canvas.UP:
            case Canvas.KEY_NUM2:
                if (!active)
                    return;

                // At cameraX 124 with targetLane 4, or at -36 with targetLane 3, UP switches the
                // move to direction 4 or 3 respectively and requests targetLane 1, except on cells
                // 1411 and 1312.
                if (cameraX == 124 && targetLane == 4 &&
                        cursor != 1411 && cursor != 1312) {
                    moveDirection = 4;
                    targetLane = 1;
                    keyHeld = 1;
                    return;
                }
                if (cameraX == -36 && targetLane == 3 &&
                        cursor != 1411 && cursor != 1312) {
                    moveDirection = 3;
                    targetLane = 1;
                    keyHeld = 1;
                    return;
                }
                // From idle, UP starts direction 1 unless the car is on one of the listed cells,
                // where the key does nothing.
                if (moveDirection == 0) {
                    if (cursor == 407 || cursor == 711 || cursor == 904 ||
                            cursor == 905 || cursor == 912 || cursor == 1012 ||
                            cursor == 1112 || cursor == 1212 || cursor == 1311 ||
                            cursor == 1312 || cursor == 1411 || cursor == 1410 ||
                            cursor == 1409) {
                        return;
                    }
                    moveDirection = 1;
                    keyHeld = 1;
                    return;
                }
                // While moving in direction 3 with cameraX at least -84, or in direction 4 with
                // cameraX at most 172, UP only records targetLane 1; cells 1411 and 1312 are
                // excluded.
                if (moveDirection == 3 && cameraX >= -84 &&
                        cursor != 1411 && cursor != 1312) {
                    targetLane = 1;
                    keyHeld = 1;
                    return;
                }
                if (moveDirection == 4 && cameraX <= 172 &&
                        cursor != 1411 && cursor != 1312) {
                    targetLane = 1;
                    keyHeld = 1;
                }
                return;

            case Canvas.LEFT:
            case Canvas.KEY_NUM4:
                if (!active)
                    return;

                // At either fixed camera position LEFT sets both moveDirection and targetLane to
                // 4, with no cell exception.
                if (cameraX == 124 && targetLane == 4) {
                    moveDirection = 4;
                    targetLane = 4;
                    keyHeld = 1;
                    return;
                }
                if (cameraX == -36 && targetLane == 3) {
                    moveDirection = 4;
                    targetLane = 4;
                    keyHeld = 1;
                    return;
                }
                // From idle, LEFT starts direction 4 unless the car is on a listed cell.
                if (moveDirection == 0) {
                    if (cursor == 303 || cursor == 403 || cursor == 503 || cursor == 603 ||
                            cursor == 604 || cursor == 704 || cursor == 804 || cursor == 904 ||
                            cursor == 905 || cursor == 906 || cursor == 907 || cursor == 1007 ||
                            cursor == 1107 || cursor == 1108 || cursor == 1208 || cursor == 1309 ||
                            cursor == 1409 || cursor == 1410 || cursor == 1411) {
                        return;
                    }
                    moveDirection = 4;
                    keyHeld = 1;
                    return;
                }
                // During vertical moves LEFT records targetLane 4 when cameraY is at most 124 for
                // direction 1, or at least -4 for direction 2, except on the listed cells. Both
                // tests run, but moveDirection can match only one.
                if (moveDirection == 1 && cameraY <= 124 && cursor != 603 &&
                        cursor != 906 && cursor != 1107 && cursor != 1208) {
                    targetLane = 4;
                    keyHeld = 1;
                }
                if (moveDirection == 2 && cameraY >= -4 &&
                        cursor != 704 && cursor != 1007 && cursor != 1208 && cursor != 1309) {
                    targetLane = 4;
                    keyHeld = 1;
                }
                return;

            case Canvas.RIGHT:
            case Canvas.KEY_NUM6:
                if (!active)
                    return;

                // Mirror of LEFT: at either fixed camera position both values become 3.
                if (cameraX == 124 && targetLane == 4) {
                    moveDirection = 3;
                    targetLane = 3;
                    keyHeld = 1;
                    return;
                }
                if (cameraX == -36 && targetLane == 3) {
                    moveDirection = 3;
                    targetLane = 3;
                    keyHeld = 1;
                    return;
                }
                // From idle, RIGHT starts direction 3 unless the car is on a listed cell,
                // including the shop cell 607.
                if (moveDirection == 0) {
                    if (cursor == 303 || cursor == 304 || cursor == 305 || cursor == 405 ||
                            cursor == 406 || cursor == 407 || cursor == 507 || cursor == 608 ||
                            cursor == 609 || cursor == 709 || cursor == 710 || cursor == 711 ||
                            cursor == 811 || cursor == 911 || cursor == 912 || cursor == 607 ||
                            cursor == 1012 || cursor == 1112 || cursor == 1212 || cursor == 1312) {
                        return;
                    }
                    moveDirection = 3;
                    keyHeld = 1;
                    return;
                }
                // Same camera limits as LEFT, with its own excluded cells, recording targetLane 3.
                if (moveDirection == 1 && cameraY <= 124 &&
                        cursor != 305 && cursor != 507 && cursor != 609 && cursor != 811) {
                    targetLane = 3;
                    keyHeld = 1;
                }
                if (moveDirection == 2 && cameraY >= -4 &&
                        cursor != 406 && cursor != 608 && cursor != 710 && cursor != 912) {
                    targetLane = 3;
                    keyHeld = 1;
                }
                return;

            case Canvas.DOWN:
            case Canvas.KEY_NUM8:
                if (!active)
                    return;

                // At cameraX 124 (targetLane 4) DOWN keeps direction 4, at -36 (targetLane 3)
                // direction 3; both request targetLane 2.
                if (cameraX == 124 && targetLane == 4) {
                    moveDirection = 4;
                    targetLane = 2;
                    keyHeld = 1;
                    return;
                }
                if (cameraX == -36 && targetLane == 3) {
                    moveDirection = 3;
                    targetLane = 2;
                    keyHeld = 1;
                    return;
                }
                // From idle, DOWN starts direction 2 unless the car is on a listed cell.
                if (moveDirection == 0) {
                    if (cursor == 303 || cursor == 304 || cursor == 305 ||
                            cursor == 403 || cursor == 503 || cursor == 407 ||
                            cursor == 603 || cursor == 609 || cursor == 711 ||
                            cursor == 804 || cursor == 904 || cursor == 1107 ||
                            cursor == 1409) {
                        return;
                    }
                    moveDirection = 2;
                    keyHeld = 1;
                    return;
                }
                // && binds tighter than ||, so this reads (direction 3 and cameraX >= -84) or
                // (direction 4 and cameraX <= 172); unlike UP, no cell is excluded.
                if (moveDirection == 3 && cameraX >= -84 ||
                        moveDirection == 4 && cameraX <= 172) {
                    targetLane = 2;
                    keyHeld = 1;
                }
                return;

            case Canvas.FIRE:
            case Canvas.KEY_NUM5:
                if (!active) {
                    return;
                }
                // Carrying an order: FIRE drops it only on the restaurant cell for the order's
                // stage (1: 607, 2: 809, 3: 806, 4: 911, 5: 304, 6: 505). Anywhere else the press
                // does nothing and the order stays carried.
                if (grabbedId != 0) {
                    if (stages[grabbedIndex] == 1 && cursor == 607) {//Thali
                        // The drop puts the slot's vehicle on the restaurant cell and records
                        // where the order was grabbed.
                        pickupIds[grabbedIndex] = grabbedId;
                        vehicleCells[grabbedIndex] = 607;
                        // Heading 3 is used when the pickup column is below the restaurant's
                        // column (607 → 7), otherwise heading 0. Each branch below compares
                        // against its own restaurant's column.
                        if (grabbedId % 100 < 7) {
                            vehicleHeadings[grabbedIndex] = 3;
                        } else {
                            vehicleHeadings[grabbedIndex] = 0;
                        }

                        // These offsets move the vehicle sprite 44 px right and 20 px up from its
                        // heading position in drawCarsAt.
                        offsetX[grabbedIndex] = 44;
                        offsetY[grabbedIndex] = -20;
                        // Clearing grabbedId lets the car grab the next order; grabbedIndex keeps
                        // the old slot.
                        grabbedId = 0;
                        return;
                    }
                    if ((stages[grabbedIndex] == 2) && (cursor == 809)) {
                        pickupIds[grabbedIndex] = grabbedId;
                        vehicleCells[grabbedIndex] = 809;
                        // Example: an order grabbed at 807 (column 7) and dropped at 809 gives 7 <
                        // 9, so heading 3.
                        if (grabbedId % 100 < 9) {
                            vehicleHeadings[grabbedIndex] = 3;
                        } else {
                            vehicleHeadings[grabbedIndex] = 0;
                        }

                        offsetX[grabbedIndex] = 44;
                        offsetY[grabbedIndex] = -20;
                        grabbedId = 0;
                        return;
                    }
                    if (stages[grabbedIndex] == 3 && cursor == 806) {
                        pickupIds[grabbedIndex] = grabbedId;
                        vehicleCells[grabbedIndex] = 806;
                        if (grabbedId % 100 < 6) {
                            vehicleHeadings[grabbedIndex] = 3;
                        } else {
                            vehicleHeadings[grabbedIndex] = 0;
                        }

                        offsetX[grabbedIndex] = 44;
                        offsetY[grabbedIndex] = -20;
                        grabbedId = 0;
                        return;
                    }
                    if (stages[grabbedIndex] == 4 && cursor == 911) {
                        pickupIds[grabbedIndex] = grabbedId;
                        vehicleCells[grabbedIndex] = 911;
                        if (grabbedId % 100 < 11) {
                            vehicleHeadings[grabbedIndex] = 3;
                        } else {
                            vehicleHeadings[grabbedIndex] = 0;
                        }

                        offsetX[grabbedIndex] = 44;
                        offsetY[grabbedIndex] = -20;
                        grabbedId = 0;
                        return;
                    }
                    if (stages[grabbedIndex] == 5 && cursor == 304) {
                        pickupIds[grabbedIndex] = grabbedId;
                        vehicleCells[grabbedIndex] = 304;
                        if (grabbedId % 100 < 4) {
                            vehicleHeadings[grabbedIndex] = 3;
                        } else {
                            vehicleHeadings[grabbedIndex] = 0;
                        }

                        offsetX[grabbedIndex] = 44;
                        offsetY[grabbedIndex] = -20;
                        grabbedId = 0;
                        return;
                    }
                    if (stages[grabbedIndex] == 6 && cursor == 505) {
                        pickupIds[grabbedIndex] = grabbedId;
                        vehicleCells[grabbedIndex] = 505;
                        if (grabbedId % 100 < 5) {
                            vehicleHeadings[grabbedIndex] = 3;
                        } else {
                            vehicleHeadings[grabbedIndex] = 0;
                        }
                        offsetX[grabbedIndex] = 44;
                        offsetY[grabbedIndex] = -20;
                        grabbedId = 0;
                        return;
                    }
                } else {
                    // Not carrying: scans every slot on the car's cell. A stage 0 order there
                    // starts its reward animation by setting its count to 2000.
                    for (int j = 0; j < orderCells.length; j++) {
                        if (stages[j] == 0 && cursor == orderCells[j]) {
                            orderTicks[j] = 2000;
                        } else if (cursor == orderCells[j] && grabbedId == 0 && pickedUp[j] == 0) {
                            grabbedId = cursor;
                            grabbedIndex = j;
                            pickedUp[j] = 1;

                            // The fare falls with the order's count: below 30 gives 20, below 65
                            // gives 15, below 100 gives 10, anything else 5. A count of 70 gives
                            // 10.
                            if (orderTicks[j] < 30)
                                fares[j] = 20;
                            else if (orderTicks[j] < 65)
                                fares[j] = 15;
                            else if (orderTicks[j] < 100)
                                fares[j] = 10;
                            else
                                fares[j] = 5;
                        }
                    }
                }
                return;
        }
    }

    /**
     * Releasing any of the four direction keys clears keyHeld and leaves moveDirection and
     * targetLane as they are; other keys change nothing.
     */
    public final void keyReleased(int keyCode) {
        switch (getGameAction(keyCode)) {
            default:
                break;
            case Canvas.UP:
            case Canvas.KEY_NUM2:
                keyHeld = 0;
                return;
            case Canvas.LEFT:
            case Canvas.KEY_NUM4:
                keyHeld = 0;
                break;
            case Canvas.RIGHT:
            case Canvas.KEY_NUM6:
                keyHeld = 0;
                return;
            case Canvas.DOWN:
            case Canvas.KEY_NUM8:
                keyHeld = 0;
                return;
        }
    }

    /**
     * Runs when the canvas is shown: stops game.gameCanvas.music, printing any MediaException,
     * then pauses unless game.resumeFlag was set.
     */
    public final void showNotify() {
        try {
            game.gameCanvas.music.stop();
        } catch (MediaException e) {
            e.printStackTrace();
        }
        if (game.resumeFlag == 0)
            paused = true;
        else
            paused = false;
        // Clearing the flag makes it count for this one call only; the next showNotify pauses
        // unless it is set again.
        game.resumeFlag = 0;
    }

    /**
     * Hiding always pauses; showNotify decides whether play resumes.
     */
    public final void hideNotify() {
        paused = true;
    }

    // ------------------------------------------------------------------
    // Junction rules
    // ------------------------------------------------------------------

    /** Junction type of a cell, or -1 when the cell has none. */
    static int junctionOf(int id) {
        // Returns the junction type of a cell (0..13). Cells missing from this list give -1, and
        // nextHeading then returns the heading unchanged.
        int ret = -1;

        // Cells that share a type share a turning rule in nextHeading. Type 1, the longest list,
        // steers by comparing the cell with the destination.
        switch (id) {
            case 203:
            case 204:
            case 205:
                ret = 0;
                break;

            case 303:
            case 703:
            case 904:
            case 1005:
            case 1107:
            case 1208:
            case 1409:
                ret = 2;
                break;

            case 304:
            case 305:
            case 405:
            case 406:
            case 504:
            case 505:
            case 506:
            case 507:
            case 604:
            case 605:
            case 606:
            case 607:
            case 608:
            case 704:
            case 705:
            case 706:
            case 707:
            case 708:
            case 709:
            case 805:
            case 806:
            case 807:
            case 808:
            case 809:
            case 905:
            case 906:
            case 907:
            case 908:
            case 909:
            case 910:
            case 912:
            case 1007:
            case 1008:
            case 1010:
            case 1011:
            case 1012:
            case 1111:
            case 1112:
            case 1210:
            case 1211:
            case 1212:
            case 1310:
            case 1311:
            case 1312:
            case 1410:
            case 1411:
                ret = 1;
                break;

            case 306:
            case 407:
            case 508:
            case 609:
            case 712:
                ret = 3;
                break;

            case 404:
            case 603:
            case 804:
            case 1110:
            case 1309:
                ret = 4;
                break;

            case 503:
                ret = 5;
                break;

            case 710:
            case 911:
            case 1209:
                ret = 6;
                break;

            case 711:
                ret = 7;
                break;

            case 810:
            case 1108:
                ret = 11;
                break;

            case 812:
                ret = 8;
                break;

            case 913:
            case 1013:
            case 1113:
            case 1213:
            case 1313:
                ret = 9;
                break;

            case 1006:
            case 1009:
                ret = 10;
                break;

            case 1412:
                ret = 12;
                break;

            case 1510:
            case 1511:
                ret = 13;
                break;

            default:
                break;
        }

        return ret;
    }

    // ------------------------------------------------------------------
    // Heading at a junction.
    //
    // Given the junction type, the current heading, the destination and the current cell,
    // returns the heading to take; headings the junction allows are
    // returned unchanged.
    // ------------------------------------------------------------------

    static int nextHeading(int junction, int heading, int destination, int cell) {
        // Types 0, 2, 3, 5, 7, 8, 9, 12 and 13 remap fixed headings; types 1, 4, 6, 10 and 11
        // compare the cell and the destination by row (id / 100) and column (id % 100).
        switch (junction) {
            // Type 0 turns heading 1 into 2.
            case 0:
                switch (heading) {
                    case 1:
                        return 2;
                    default:
                        return heading;
                }

            case 1:
                // In the cell-comparing cases, row = id/100 and column = id%100. For example,
                // cell 405 with destination 607 has a lower row, so the result is 2.
                if (cell / 100 < destination / 100) {
                    return 2;
                }
                if (cell % 100 < destination % 100) {
                    return 0;
                }
                if (cell % 100 > destination % 100) {
                    return 3;
                }
                if (cell / 100 > destination / 100) {
                    return 1;
                }
                // Row and column both match only when the cell is the destination, and then the
                // incoming heading is kept.
                return heading;

            // Type 2 turns 2 into 0 and 3 into 1.
            case 2:
                switch (heading) {
                    case 2:
                        return 0;
                    case 3:
                        return 1;
                    default:
                        return heading;
                }

            // Type 3 turns 0 into 2 and 1 into 3.
            case 3:
                switch (heading) {
                    case 0:
                        return 2;
                    case 1:
                        return 3;
                    default:
                        return heading;
                }

            // Example: cell 404 toward 407 with heading 1 has equal rows and a heading other than
            // 3, so it returns 0; toward 307 it returns 1.
            case 4:
                if (cell / 100 < destination / 100) {
                    return 2;
                }
                // Here the rows are equal, because the case above has already returned for a lower
                // row of the cell.
                if (cell / 100 <= destination / 100) {
                    if (heading == 3) {
                        return 2;
                    }
                    return 0;
                }
                return 1;

            // Type 5 turns 1 into 0 and 3 into 2.
            case 5:
                switch (heading) {
                    case 1:
                        return 0;
                    case 3:
                        return 2;
                    default:
                        return heading;
                }

            // Type 6 steers by column only; with equal columns heading 1 becomes 0 and any other
            // heading 2. Cell 911 toward 905 returns 3.
            case 6:
                if (cell % 100 < destination % 100) {
                    return 0;
                }
                if (cell % 100 > destination % 100) {
                    return 3;
                }
                if (heading == 1) {
                    return 0;
                }
                return 2;

            // Types 7 and 8 return the incoming heading in every branch.
            case 7:
                switch (heading) {
                    case 0:
                        return 0;
                    case 3:
                        return 3;
                    default:
                        return heading;
                }

            case 8:
                switch (heading) {
                    case 1:
                        return 1;
                    case 2:
                        return 2;
                    default:
                        return heading;
                }

            // Type 9 turns 0 into 3.
            case 9:
                switch (heading) {
                    case 0:
                        return 3;
                    default:
                        return heading;
                }

            // Type 10 also steers by column; with equal columns heading 2 becomes 0 and any other
            // heading 1. Cell 1009 toward 1012 returns 0.
            case 10:
                if (cell % 100 < destination % 100) {
                    return 0;
                }
                if (cell % 100 > destination % 100) {
                    return 3;
                }
                if (heading == 2) {
                    return 0;
                }
                return 1;

            // Type 11 differs from type 4 only when the rows are equal: heading 0 gives 2, any
            // other 3. Cell 810 toward 805 with heading 1 returns 3.
            case 11:
                if (cell / 100 < destination / 100) {
                    return 2;
                }
                if (cell / 100 <= destination / 100) {
                    if (heading == 0) {
                        return 2;
                    }
                    return 3;
                }
                return 1;

            // Type 12 turns 0 into 1 and 2 into 3.
            case 12:
                switch (heading) {
                    case 0:
                        return 1;
                    case 2:
                        return 3;
                    default:
                        return heading;
                }

            // Type 13 turns 2 into 1.
            case 13:
                switch (heading) {
                    case 2:
                        return 1;
                    default:
                        return heading;
                }

            default:
                return heading;
        }
    }
}
