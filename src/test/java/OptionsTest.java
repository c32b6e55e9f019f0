/*
 * Sets two options and checks that leaving the options screen writes them to the record store.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OptionsTest {
    /** Sound toggled on, reset money on: back saves record 1 and the start money in record 2. */
    @Test
    public void optionsToggleAndSave() throws Exception {
        GameHarness.toMenu();
        GameCanvasMain state = GameHarness.state;
        // An odd value here makes it visible that the money reset replaced it with the player's
        // start value.
        GameCanvasMain.highScoreLevel = 123;
        GameHarness.choose(3);
        assertEquals(11, state.currentScreen);
        // Right turns sound on at level 5; down moves to the money-reset line, where left switches
        // the reset on.
        GameHarness.press(GameHarness.RIGHT);
        assertTrue(GameCanvasMain.soundOn);
        assertEquals(5, state.soundLevel);
        GameHarness.press(GameHarness.DOWN);
        GameHarness.press(GameHarness.LEFT);
        assertTrue(GameCanvasMain.resetScore);
        GameHarness.press(GameHarness.BACK);
        assertEquals(7, state.currentScreen);
        // Record 1 holds the sound level before the bar, here 5.
        assertEquals("5|0", GameHarness.record(1));
        assertEquals(state.playerStartValue, GameCanvasMain.highScoreLevel);
        // Record 2 holds the money that was reset to the start value.
        assertEquals(state.playerStartValue + "|0", GameHarness.record(2));
    }
}
