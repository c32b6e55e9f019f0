/*
 * Checks that the seven menu items wrap at both ends, and that choosing Buy or Restore keeps the
 * menu on show with the copy still unpaid. Back from the menu opens the exit question, screen 13.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class MenuTest {
    /** Up/down wrap over the seven items; Buy and Restore leave the copy unpaid on the menu; back asks to exit. */
    @Test
    public void menuWrapsBuyStaysUnpaidBackAsksExit() throws Exception {
        GameHarness.toMenu();
        GameCanvasMain state = GameHarness.state;
        assertEquals(7, state.menuLabels.length);
        // Up from Start (index 0) wraps to the last item, Exit.
        GameHarness.press(GameHarness.UP);
        assertEquals("Exit", state.menuLabels[state.cursorY]);
        GameHarness.press(GameHarness.DOWN);
        // Two steps down from Exit: the first wraps to Start, the second reaches Buy at index 1.
        GameHarness.press(GameHarness.DOWN);
        assertEquals("Buy", state.menuLabels[state.cursorY]);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(7, state.currentScreen);
        assertFalse(GameMidlet.world.isPurchased());
        // Four steps down from Buy at index 1 reach Restore at index 5.
        for (int i = 0; i < 4; i++) {
            GameHarness.press(GameHarness.DOWN);
        }
        assertEquals("Restore", state.menuLabels[state.cursorY]);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(7, state.currentScreen);
        assertFalse(GameMidlet.world.isPurchased());
        GameHarness.press(GameHarness.BACK);
        assertEquals(13, state.currentScreen);
    }
}
