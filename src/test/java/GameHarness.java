import java.lang.reflect.Field;

import javax.microedition.rms.RecordStore;

import org.microemu.app.Headless;

import game.billing.sdk.purchase.PurchaseFlow;
import game.engine.PokerAi;

/**
 * Starts GameMidlet in MicroEmulator's Headless mode inside the test JVM (one MIDlet a JVM: the
 * build runs each test class in a fresh JVM) and presses keys as a player does.
 */
final class GameHarness {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, OK = -6, BACK = -7;
    static GameCanvasMain state;
    static GameScreen screen;

    private GameHarness() {
    }

    /** Starts the MIDlet once and waits for the title screen. */
    static synchronized void start() throws Exception {
        if (state != null) {
            return;
        }
        Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory",
                "--resizableDevice", "240", "320", "GameMidlet"});
        Field instance = GameMidlet.class.getDeclaredField("instance");
        instance.setAccessible(true);
        waitFor(() -> instance.get(null) != null && field("gameState").get(instance.get(null)) != null);
        Object midlet = instance.get(null);
        state = (GameCanvasMain) field("gameState").get(midlet);
        screen = (GameScreen) field("gameCanvas").get(midlet);
        waitFor(() -> state.currentScreen == 31 && state.ready);
    }

    /** Presses a key and waits until the loop has taken it and the screen is ready. */
    static void press(int keyCode) throws Exception {
        screen.keyPressed(keyCode);
        Field pending = app.canvas.BaseCanvas.class.getDeclaredField("keyEventPending");
        pending.setAccessible(true);
        waitFor(() -> !((Boolean) pending.get(screen)) && state.ready);
        Thread.sleep(250);
    }

    /** Start → title → (sound question) → menu, sound off. */
    static void toMenu() throws Exception {
        start();
        press(FIRE);
        if (state.currentScreen == 21) {
            press(OK);
        }
        waitFor(() -> state.currentScreen == 7);
        answerTrialForm("tryCommand");
    }

    /** Chooses a command of the trial form on show ("buyCommand", "tryCommand", "backCommand"). */
    static void answerTrialForm(String command) throws Exception {
        waitFor(() -> GameMidlet.paused);
        TrialScreen trial = GameMidlet.screenManager;
        Field f = TrialScreen.class.getDeclaredField(command);
        f.setAccessible(true);
        trial.commandAction((javax.microedition.lcdui.Command) f.get(trial), null);
        if ("tryCommand".equals(command)) {
            waitFor(() -> !GameMidlet.paused);
        }
    }

    /** On the menu (cursor on Start): down to the item'th entry, then fire. */
    static void choose(int item) throws Exception {
        for (int i = 0; i < item; i++) {
            press(DOWN);
        }
        press(FIRE);
    }

    /** Menu → character select → the first character seated, a deal on screen; AI moves each frame. */
    static void toDeal() throws Exception {
        toMenu();
        press(FIRE);
        press(FIRE);
        waitFor(() -> state.currentScreen == 1);
        state.aiDelay = 0;
    }

    /** Plays the deal to its end as a player who passes: leading, the lowest card goes. */
    static void passUntilDealEnds() throws Exception {
        while (GameCanvasMain.pokerAi.getPhase() != 2) {
            if (PokerAi.getCurrentPlayer() == 0 && PokerAi.players[0].status == 0) {
                press(FIRE);
                if (PokerAi.getCurrentPlayer() == 0 && GameCanvasMain.pokerAi.getPhase() != 2) {
                    press(UP);
                    press(FIRE);
                }
            }
            Thread.sleep(20);
        }
    }

    /** The cards in the four hands and on the table: 52 while a deal is whole. */
    static int cardsInPlay() {
        int cards = PokerAi.playedCards.size();
        for (int i = 0; i < 4; i++) {
            cards += PokerAi.players[i].cells.size();
        }
        return cards;
    }

    /** Reads a record of store "1002" as saveRecords wrote it (two bytes a character). */
    static String record(int id) throws Exception {
        RecordStore store = RecordStore.openRecordStore("1002", false);
        byte[] b = store.getRecord(id);
        store.closeRecordStore();
        StringBuilder s = new StringBuilder();
        for (int i = 0; b != null && i + 1 < b.length; i += 2) {
            s.append((char) (((b[i] & 255) << 8) | (b[i + 1] & 255)));
        }
        return s.toString();
    }

    /** A paid copy, for the tests alone: the stand-in answers unpaid. */
    static final class PaidPurchaseFlow extends PurchaseFlow {
        public boolean isPurchased() {
            return true;
        }
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitFor(Condition c) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    private static Field field(String name) throws Exception {
        Field f = GameMidlet.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
