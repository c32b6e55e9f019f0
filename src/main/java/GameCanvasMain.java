import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import game.engine.Descriptor;
import game.engine.PokerAi;
import game.engine.ui.BaseCanvas;
import game.engine.ui.GameEngine;
import game.engine.util.StringUtils;

/**
 * Main game state: resources loaded from the jar, layout constants and saved scores.
 */
public final class GameCanvasMain {
    public static String[] entries = new String[0];
    public List locationList = new List("location", List.EXCLUSIVE);
    public TextBox nickNameBox = new TextBox("Nick Name", "", 8, TextField.ANY);
    public Command okCommand = new Command("OK", Command.OK, 1);
    public GameEngine engine;
    public int totalCount;
    public static final Font font = BaseCanvas.defaultFont;
    public String[] gameData;
    public GameScene scene;
    public GameMidlet midlet;
    public int score;
    public boolean purchased;
    public boolean trial;
    public boolean hasData;
    public int trialLeft;
    public int state;
    public int subState;
    public int frame;
    public int tick;
    public int[] roundWinCounters;
    public int[] roundFormCounters;
    public Descriptor[] descriptors;
    public String[] names;
    public String[] menu1Items;
    public int[] menuOrder;
    public int currentMenu;
    public int minActive;
    public int maxActive;
    private static Random random = new Random(System.currentTimeMillis());
    private static GameCanvasMain instance;
    public static PokerAi pokerAi;
    public int[] scoreList;
    public int sfxVolume;
    public int playerStartValue;
    int otherStartValue;
    public int noob;
    public boolean mode;
    public int nPlayer;
    public int maxRounds;
    public int[] fouls;
    public int foul;
    public boolean paused;
    public boolean textInput;
    public static String[] optionLabels;
    boolean textMarqueeEnabled;
    int cardWidth;
    int cardHeight;
    int cardCornerGap;
    int panelWidth;
    int tabWidth;
    int tabHeight;
    int smallTabWidth;
    int smallTabHeight;
    int textWidth;
    int textHeight;
    int cardHPadding;
    private int iconSize;
    int[] iconXs;
    int[] iconYs;
    int[] iconCenterXs;
    int[] iconWidths;
    int[] markerXs;
    int[] markerYs;
    int[] labelXs;
    int[] labelYs;
    int lineHeight;
    int titleFontSize;
    int boardRightX;
    int menuBodyMaxY;
    int titleOffset;
    int menuBodyLimit;
    int[] optionXs;
    int[] optionYs;
    int backgroundColor;
    int textColor;
    int highlightColor;
    int accentColor;
    public static String statusMessage = null;
    public static int[] indices = new int[3];
    public static int bestScore = 0;
    public static int top = 10;
    public static int size = 0;
    public static String[] highScoreNames = new String[GameCanvasMain.top];
    public static int[] highScores = new int[GameCanvasMain.top];
    public static final char[] LETTERS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
            'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    public static boolean active = true;
    public static boolean forceUpdate = false;
    public static int lastIndex = 0;
    public static int resultType = 0;

    /**
     * Initialize layout constants.
     */
    public GameCanvasMain() {
        new Command("Back", Command.ITEM, 2);
        new Form("Cannot Create", new Item[]{
            new StringItem("Cannot Create Game Room", "")
        });
        fouls = null;
        foul = 0;
        textMarqueeEnabled = false;

        cardWidth = 174;
        cardHeight = 60;
        cardCornerGap = 7;
        panelWidth = 130;
        tabWidth = 29;
        tabHeight = 54;
        smallTabWidth = 51;
        smallTabHeight = 49;
        textWidth = 29;
        textHeight = 54;
        cardHPadding = 3;
        iconSize = 79;

        iconXs = new int[]{161, 81, 1};

        iconYs = new int[]{28, 13, 28};

        iconCenterXs = new int[]{
            iconXs[0] + iconSize / 2,
            iconXs[1] + iconSize / 2,
            iconXs[2] + iconSize / 2
        };

        iconWidths = new int[]{54, 40, 54};

        int[] iconNarrowWidths = {
            iconXs[0] + iconSize / 2, iconXs[1] + iconSize / 2, iconXs[2] + iconSize / 2
        };

        int[] iconNarrowHeights = {78, 62, 78};

        markerXs = new int[]{168, 168, 88, 8};
        markerYs = new int[]{166, 82, 67, 82};
        labelXs = new int[]{101, iconXs[0] + iconSize / 2, iconXs[1] + iconSize / 2, iconXs[2] + iconSize / 2};
        labelYs = new int[]{215, 20, 5, 20};

        lineHeight = 16;
        titleFontSize = 23;
        boardRightX = 6;
        menuBodyMaxY = 260 - titleFontSize;
        titleOffset = titleFontSize / 4;
        menuBodyLimit = menuBodyMaxY - 5;

        optionXs = new int[]{120, 199, 120, 41};

        optionYs = new int[]{190, 167, 144, 167};

        backgroundColor = 0x267195;
        textColor = 0xFFFFFF;
        highlightColor = 0xCC00CC;
        accentColor = 0xE79915;

        instance = this;
    }

    /**
     * Load sounds, descriptors, score table, settings and texts.
     */
    public final void loadData() {
        try {
            GameEngine.loadSounds("/sound.dat");

            roundWinCounters = new int[4];
            roundFormCounters = new int[4];

            byte[] descriptor = null;
            String[] descEntries = null;
            String descriptorContent = null;

            descriptor = GameScene.loadResource("/cs.dat");
            descriptorContent = StringUtils.decode(descriptor);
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
                descriptors[i].path = fields[0][1];

                if (fields[1] != null) {
                    descriptors[i].tags = new String[fields[1].length];
                    for (int j = 0; j < fields[1].length; j++) {
                        descriptors[i].tags[j] = fields[1][j];
                    }
                }

                if (fields[2] != null) {
                    descriptors[i].urls = new String[fields[2].length];
                    for (int j = 0; j < fields[2].length; j++) {
                        descriptors[i].urls[j] = fields[2][j];
                    }
                }

                if (fields[3] != null) {
                    descriptors[i].files = new String[fields[3].length];
                    for (int j = 0; j < fields[3].length; j++) {
                        descriptors[i].files[j] = fields[3][j];
                    }
                }
            }

            byte[] sbyte = null;
            String sc = null;
            sbyte = GameScene.loadResource("/score_compute.dat");
            sc = StringUtils.decode(sbyte);

            String[] scoreEntries = null;
            scoreEntries = StringUtils.split(sc, "\n");
            scoreList = new int[scoreEntries.length];

            for (int i = 0; i < scoreEntries.length; i++) {
                scoreList[i] = Integer.parseInt(scoreEntries[i]);
            }

            byte[] setb = null;
            String se = null;
            setb = GameScene.loadResource("/setting.dat");
            se = StringUtils.decode(setb);

            String[] setEntries = null;
            setEntries = StringUtils.split(se, "\n");

            String[] setSplits = null;
            setSplits = StringUtils.split(setEntries[0], "|");

            sfxVolume = Integer.parseInt(setSplits[0]);
            playerStartValue = Integer.parseInt(setSplits[1]);
            otherStartValue = Integer.parseInt(setSplits[2]);
            noob = Integer.parseInt(setSplits[3]);

            if (setSplits[4].charAt(0) == 'T')
                mode = true;
            else
                mode = false;

            nPlayer = Integer.parseInt(setSplits[5]);
            maxRounds = Integer.parseInt(setSplits[6]);

            byte[] contentb = null;
            String content = null;
            contentb = GameScene.loadResource("/text.dat");
            content = StringUtils.decode(contentb);
            gameData = StringUtils.split(content, "\n");

            instance.roundFormCounters[0] = instance.playerStartValue;
            for (int i = 1; i < instance.roundFormCounters.length; i++) {
                instance.roundFormCounters[i] = instance.otherStartValue;
            }

            if (!GameMidlet.world.isRestricted()) {
                instance.menuOrder = new int[] { 0, 6, 1, 3, 4, 7, 5 };
            } else {
                instance.menuOrder = new int[] { 0, 1, 3, 4, 7, 5 };
            }
            menu1Items = new String[menuOrder.length];

            for (int i = 0; i < menuOrder.length; i++) {
                menu1Items[i] = gameData[menuOrder[i]];
            }

            optionLabels = new String[]{
                instance.gameData[27],
                instance.gameData[28],
                instance.gameData[29]
            };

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
    public static void saveBestScore() {
        try {
            String t;
            t = "" + Integer.toString(bestScore) + "|";
            t = t + String.valueOf(0);
            StringUtils.writeRecord("1002", new String[]{t}, new int[]{2});
        } catch (Exception e) {
        }
    }

    /**
     * Store the current score in record "1002", slot 1.
     */
    final void saveScore() {
        try {
            String t = String.valueOf(this.score) + "|" + String.valueOf(0);
            StringUtils.writeRecord("1002", new String[]{t}, new int[]{1});
        } catch (Exception e) {
        }
    }

    /**
     * Random number in [min, max).
     */
    public static int randomInt(int min, int max) {
        int value = random.nextInt();
        if (value < 0) {
            value = -value;
        }
        return value % (max - min) + min;
    }

    /**
     * Pause
     */
    public static void pause(int t) {
        try {
            java.lang.Thread.sleep(50);
        } catch (Exception e) {
        }
    }

    /**
     * check nick valid: at most 8 units, characters above 0xFF count twice
     */
    public static boolean isNickValid(String nick) {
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
