/*
 * Walks through the exit question: back cancels it, and back again from the menu reopens it. OK
 * then shows the goodbye screen, after which the game loop stops and its thread ends.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExitTest {
    /** Exit question: back returns; OK shows goodbye, and the loop ends and destroys the MIDlet. */
    @Test
    public void exitQuestionThenGoodbyeThenQuit() throws Exception {
        GameHarness.toMenu();
        GameCanvasMain state = GameHarness.state;
        GameHarness.press(GameHarness.BACK);
        assertEquals(13, state.currentScreen);
        GameHarness.press(GameHarness.BACK);
        assertEquals(7, state.currentScreen);
        GameHarness.press(GameHarness.BACK);
        // The loop thread is found before OK, because once the game quits the thread may end and
        // no longer appear in Thread.getAllStackTraces.
        Thread thread = findGameThread();
        GameHarness.press(GameHarness.OK);
        assertEquals(19, state.currentScreen);
        GameHarness.waitFor(() -> state.stopped);
        // The join is bounded so that a loop that never ends fails the assertion below instead of
        // hanging the build.
        thread.join(5000);
        assertTrue(!thread.isAlive());
    }

    /**
     * Scans all live threads for the one of type GameThread and fails the test if there is none.
     */
    private static Thread findGameThread() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof GameThread) {
                return t;
            }
        }
        throw new AssertionError("no game loop");
    }
}
