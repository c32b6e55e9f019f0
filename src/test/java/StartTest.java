/*
 * Follows the start of the game: from the title screen (31), a key opens the sound question (21).
 * OK answers it with sound off, and after the trial form is passed the menu shows with sound level
 * 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.canvas.BaseCanvas;

public class StartTest {
    /** Splash → title, a key → the sound question with the trial form, OK = sound off → menu. */
    @Test
    public void startShowsTitleThenSoundQuestionThenMenu() throws Exception {
        GameHarness.start();
        assertEquals(31, GameHarness.state.currentScreen);
        // Image 7 and the menu labels are already loaded while the title shows.
        assertNotNull(BaseCanvas.images[7]);
        assertEquals("Start", GameHarness.state.menuLabels[0]);
        // Any key leaves the title screen, up included.
        GameHarness.press(GameHarness.UP);
        assertEquals(21, GameHarness.state.currentScreen);
        GameHarness.press(GameHarness.OK);
        GameHarness.answerTrialForm("tryCommand");
        assertEquals(7, GameHarness.state.currentScreen);
        assertFalse(GameCanvasMain.soundOn);
        assertEquals(0, GameHarness.state.soundLevel);
        assertTrue(GameHarness.screen.isShown());
    }
}
