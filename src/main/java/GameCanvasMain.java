/*
 * Holds the game's shared state: fixed screen layout coordinates set in the constructor, data that
 * loadData reads from jar resources, and save helpers that write into record store "1002". The
 * constructor must run before loadData, because loadData reaches seatScores, textLines and
 * menuOrder through the static instance that the constructor sets. loadData parses four text
 * resources in turn: character descriptors, score values, one settings line and the UI text lines.
 * It then builds the seat scores and the menu labels from them and creates the GameEngine last.
 * saveScore and saveSoundLevel each write a single "value|0" string into their own record of that
 * store.
 */
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import game.engine.Descriptor;
import game.engine.PokerAi;
import app.canvas.BaseCanvas;
import app.canvas.GameEngine;
import app.text.StringUtils;

/**
 * Main game state: resources loaded from the jar, layout constants and saved scores.
 */
public final class GameCanvasMain {
    public static String[] entries = new String[0];
    public List locationList = new List("location", List.EXCLUSIVE);
    /**
     * Allows at most 8 characters, the same budget isNickValid counts, though isNickValid counts
     * each character above 0xFF as two.
     */
    public TextBox nickNameBox = new TextBox("Nick Name", "", 8, TextField.ANY);
    public Command okCommand = new Command("OK", Command.OK, 1);
    public GameEngine engine;
    public int setupStep;
    public static final Font defaultFont = BaseCanvas.font;
    public String[] textLines;
    public GameScreen sceneLoader;
    public GameMidlet midlet;
    public int soundLevel;
    public boolean purchased;
    public boolean trial;
    public boolean ready;
    public int trialLeft;
    public int currentScreen;
    public int lastScreen;
    public int animTick;
    public int screenTimer;
    public int[] seatAvatars;
    public int[] seatScores;
    public Descriptor[] descriptors;
    public String[] wrappedLines;
    public String[] menuLabels;
    public int[] menuOrder;
    public int cursorY;
    public int selectedIndex;
    public int scrollLimit;
    /**
     * Seeded from the clock when the class loads, and shared by every randomInRange call.
     */
    private static Random random = new Random(System.currentTimeMillis());
    /**
     * Set at the end of the constructor, so it refers to the most recently built object.
     */
    private static GameCanvasMain instance;
    public static PokerAi pokerAi;
    public int[] scoreList;
    public int aiDelay;
    public int playerStartValue;
    int otherStartValue;
    public int maxScore;
    public boolean chatOn;
    public int chatInterval;
    public int bubbleLife;
    public int[] seatLosses;
    public int totalWinnings;
    public boolean tallyStarted;
    public boolean finished;
    public boolean stopped;
    public boolean painting;
    public static String[] inGameMenuLabels;
    boolean roundReady;
    int handY;
    int cardHeight;
    int selectedLift;
    int resultTextX;
    int resultIconX;
    int resultRowStep;
    int smallTabWidth;
    int resultScoreY;
    int resultIconY;
    int resultRowHeight;
    int handX;
    private int iconSize;
    int[] chipX;
    int[] chipY;
    int[] cardCountX;
    int[] iconWidths;
    int[] avatarX;
    int[] avatarY;
    int[] bubbleX;
    int[] bubbleY;
    int cardWidth;
    int titleFontSize;
    int arrowX;
    int handCursorY;
    int headerY;
    int titleY;
    int[] seatCardX;
    int[] seatCardY;
    int[] cardCountY;
    /**
     * The only layout value set at its declaration; every other coordinate is assigned in the
     * constructor.
     */
    int resultNameY = 31;
    int bubbleBorderColor;
    int bubbleFillColor;
    int highlightColor;
    int menuBorderColor;
    public static String statusMessage = null;
    public static int[] highScoreValues = new int[3];
    public static int highScoreLevel = 0;
    public static int top = 10;
    public static int highScoreCount = 0;
    /**
     * Both score tables are sized from top when the class loads, so changing top later does not
     * resize them.
     */
    public static String[] highScoreNames = new String[GameCanvasMain.top];
    public static int[] highScoreScores = new int[GameCanvasMain.top];
    public static final char[] LETTERS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
            'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    public static boolean soundOn = true;
    public static boolean resetScore = false;
    public static int sessionCount = 0;
    public static int lastResult = 0;

    /**
     * Initialize layout constants.
     */
    public GameCanvasMain() {
        new Command("Back", Command.ITEM, 2);
        new Form("Cannot Create", new Item[]{
            new StringItem("Cannot Create Game Room", "")
        });
        seatLosses = null;
        totalWinnings = 0;
        roundReady = false;

        // Fixed screen coordinates and sizes; nothing here scales them to the actual display size.
        handY = 174;
        cardHeight = 60;
        selectedLift = 7;
        resultTextX = 130;
        resultIconX = 29;
        resultRowStep = 54;
        smallTabWidth = 51;
        resultScoreY = 49;
        resultIconY = 29;
        resultRowHeight = 54;
        handX = 3;
        iconSize = 79;

        // The three-entry arrays cover seats 1 to 3: bubbleX reuses chip entry i for seat i+1.
        chipX = new int[]{161, 81, 1};

        chipY = new int[]{28, 13, 28};

        // Centre of each chip icon: chipX plus 79/2 = 39 gives 200, 120 and 40.
        cardCountX = new int[]{
            chipX[0] + iconSize / 2,
            chipX[1] + iconSize / 2,
            chipX[2] + iconSize / 2
        };

        iconWidths = new int[]{54, 40, 54};

        int[] iconNarrowWidths = {
            chipX[0] + iconSize / 2, chipX[1] + iconSize / 2, chipX[2] + iconSize / 2
        };

        cardCountY = new int[]{78, 62, 78};

        avatarX = new int[]{168, 168, 88, 8};
        avatarY = new int[]{166, 82, 67, 82};
        // Seat 0's bubble has a fixed x of 101; seats 1 to 3 reuse the chip centres 200, 120 and
        // 40.
        bubbleX = new int[]{101, chipX[0] + iconSize / 2, chipX[1] + iconSize / 2, chipX[2] + iconSize / 2};
        bubbleY = new int[]{215, 20, 5, 20};

        cardWidth = 16;
        titleFontSize = 23;
        arrowX = 6;
        // With a title font size of 23, handCursorY is 237, headerY is 23/4 = 5 and titleY is 232.
        handCursorY = 260 - titleFontSize;
        headerY = titleFontSize / 4;
        titleY = handCursorY - 5;

        seatCardX = new int[]{120, 199, 120, 41};

        seatCardY = new int[]{190, 167, 144, 167};

        // Colours are 0xRRGGBB values, the form lcdui's Graphics.setColor(int) accepts.
        bubbleBorderColor = 0x267195;
        bubbleFillColor = 0xFFFFFF;
        highlightColor = 0xCC00CC;
        menuBorderColor = 0xE79915;

        instance = this;
    }

    /**
     * Load sounds, descriptors, score table, settings and texts.
     */
    public final void loadData() {
        try {
            // Any exception in this block prints a trace and returns at once, so later resources
            // stay unloaded and engine stays null.
            GameEngine.loadSounds("/sound.dat");

            // saveRecords opens store "1002" without creating it: create it with its two records
            RecordStore store = RecordStore.openRecordStore("1002", true);
            // Adds empty records only until two exist, so an existing store gains nothing and
            // record IDs 1 and 2 exist for the save helpers.
            while (store.getNumRecords() < 2) {
                store.addRecord(new byte[0], 0, 0);
            }
            store.closeRecordStore();

            seatAvatars = new int[4];
            seatScores = new int[4];

            byte[] descriptor = null;
            String[] descEntries = null;
            String descriptorContent = null;

            descriptor = BaseCanvas.readResource("/cs.dat");
            descriptorContent = StringUtils.decodeUtf8(descriptor);
            // Descriptor entries are separated by "<br>" plus a newline, lines within an entry by
            // a newline, and fields within a line by "|".
            descEntries = StringUtils.split(descriptorContent, "<br>\n");
            descriptors = new Descriptor[descEntries.length];

            for (int i = 0; i < descEntries.length; i++) {
                descriptorContent = descEntries[i];
                String[] entryLines = null;
                entryLines = StringUtils.split(descriptorContent, "\n");
                String[][] fields = new String[entryLines.length][];

                for (int j = 0; j < entryLines.length; j++) {
                    fields[j] = StringUtils.split(entryLines[j], "|");
                }

                descriptors[i] = new Descriptor();
                descriptors[i].label = fields[0][0];
                descriptors[i].description = fields[0][1];

                if (fields[1] != null) {
                    descriptors[i].chatLines = new String[fields[1].length];
                    for (int j = 0; j < fields[1].length; j++) {
                        descriptors[i].chatLines[j] = fields[1][j];
                    }
                }

                if (fields[2] != null) {
                    descriptors[i].lastCardLines = new String[fields[2].length];
                    for (int j = 0; j < fields[2].length; j++) {
                        descriptors[i].lastCardLines[j] = fields[2][j];
                    }
                }

                if (fields[3] != null) {
                    descriptors[i].lastCardReplies = new String[fields[3].length];
                    for (int j = 0; j < fields[3].length; j++) {
                        descriptors[i].lastCardReplies[j] = fields[3][j];
                    }
                }
            }

            byte[] sbyte = null;
            String sc = null;
            sbyte = BaseCanvas.readResource("/score_compute.dat");
            sc = StringUtils.decodeUtf8(sbyte);

            String[] scoreEntries = null;
            // One integer per line; a line that is not a number throws NumberFormatException and
            // skips everything after it.
            scoreEntries = StringUtils.split(sc, "\n");
            scoreList = new int[scoreEntries.length];

            for (int i = 0; i < scoreEntries.length; i++) {
                scoreList[i] = Integer.parseInt(scoreEntries[i]);
            }

            byte[] setb = null;
            String se = null;
            setb = BaseCanvas.readResource("/setting.dat");
            se = StringUtils.decodeUtf8(setb);

            String[] setEntries = null;
            setEntries = StringUtils.split(se, "\n");

            String[] setSplits = null;
            // Only the first settings line is read, as
            // aiDelay|playerStart|otherStart|maxScore|chat flag|chatInterval|bubbleLife.
            setSplits = StringUtils.split(setEntries[0], "|");

            aiDelay = Integer.parseInt(setSplits[0]);
            playerStartValue = Integer.parseInt(setSplits[1]);
            otherStartValue = Integer.parseInt(setSplits[2]);
            maxScore = Integer.parseInt(setSplits[3]);

            // Chat is on only when the fifth field starts with 'T'; any other first character
            // turns it off.
            if (setSplits[4].charAt(0) == 'T')
                chatOn = true;
            else
                chatOn = false;

            chatInterval = Integer.parseInt(setSplits[5]);
            bubbleLife = Integer.parseInt(setSplits[6]);

            byte[] contentb = null;
            String content = null;
            contentb = BaseCanvas.readResource("/text.dat");
            content = StringUtils.decodeUtf8(contentb);
            textLines = StringUtils.split(content, "\n");

            // Seat 0 starts with the player's value, and seats 1 to 3 start with the other value.
            instance.seatScores[0] = instance.playerStartValue;
            for (int i = 1; i < instance.seatScores.length; i++) {
                instance.seatScores[i] = instance.otherStartValue;
            }

            if (!GameMidlet.world.isRestricted()) {
                instance.menuOrder = new int[] { 0, 6, 1, 3, 4, 7, 5 };
            } else {
                instance.menuOrder = new int[] { 0, 1, 3, 4, 7, 5 };
            }
            menuLabels = new String[menuOrder.length];

            for (int i = 0; i < menuOrder.length; i++) {
                menuLabels[i] = textLines[menuOrder[i]];
            }

            inGameMenuLabels = new String[]{
                instance.textLines[27],
                instance.textLines[28],
                instance.textLines[29]
            };

            // Created only after every resource above has parsed, so a non-null engine means the
            // load completed.
            this.engine = new GameEngine();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Store the best score in record "1002", slot 2.
     */
    public static void saveScore() {
        try {
            String t;
            // For level 3 the record text is "3|0"; it goes into record 2.
            t = "" + Integer.toString(highScoreLevel) + "|";
            t = t + String.valueOf(0);
            StringUtils.saveRecords("1002", new String[]{t}, new int[]{2});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Store the sound level in record "1002", slot 1.
     */
    final void saveSoundLevel() {
        try {
            // For sound level 2 the text "2|0" goes into record 1.
            String t = String.valueOf(this.soundLevel) + "|" + String.valueOf(0);
            StringUtils.saveRecords("1002", new String[]{t}, new int[]{1});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Random number in [min, max).
     */
    public static int randomInRange(int min, int max) {
        // Mapping a negative v to -(v+1) turns Integer.MIN_VALUE into Integer.MAX_VALUE, so no
        // negation overflows and the value is never negative.
        int value = random.nextInt();
        if (value < 0) {
            value = -(value + 1);
        }
        // For value 7 with min 2 and max 5: 7 % 3 + 2 = 3. max must exceed min, because equal
        // bounds make the modulus zero and throw ArithmeticException.
        return value % (max - min) + min;
    }

    /**
     * Pause
     */
    public static void pause(int t) {
        try {
            // An interruption is swallowed, so the call can return before t milliseconds have
            // passed.
            java.lang.Thread.sleep(t);
        } catch (Exception e) {
        }
    }

    /**
     * check nick valid: at most 8 units, characters above 0xFF count twice
     */
    public static boolean isNickValid(String nick) {
        // For example, "AB" followed by one character above 0xFF counts 1 + 1 + 2 = 4, which
        // passes.
        char achar[] = nick.toCharArray();
        int count = 0;
        for (int i = 0; i < achar.length; i++) {
            count = achar[i] <= 255 ? count + 1 : count + 2;
        }
        if (count > 8)
            return false;
        return true;
    }
}
