/*
 * Runs the start under a Traditional Chinese locale and checks the trial form shown after the
 * sound question. Its title is in Chinese, Buy leaves the copy unpaid with the form still on show,
 * and Try returns to the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class TrialFormTest {
    /** With a Chinese locale the form is in Chinese; Buy leaves it unpaid and on show; Try returns. */
    @Test
    public void chineseFormBuyStaysUnpaidTryReturns() throws Exception {
        // The locale is set before the MIDlet starts, so it is in place from the first time the
        // game reads it.
        System.setProperty("microedition.locale", "zh-TW");
        GameHarness.start();
        GameHarness.press(GameHarness.FIRE);
        GameHarness.press(GameHarness.OK);
        GameHarness.waitFor(() -> GameMidlet.paused);
        Field form = TrialScreen.class.getDeclaredField("form");
        form.setAccessible(true);
        Form shown = (Form) form.get(GameMidlet.screenManager);
        assertEquals("試用版", shown.getTitle());
        GameHarness.answerTrialForm("buyCommand");
        assertFalse(GameMidlet.world.isPurchased());
        Field midlet = GameMidlet.class.getDeclaredField("instance");
        midlet.setAccessible(true);
        // The same form object is still current on the display, so Buy did not move to another
        // screen.
        assertSame(shown, Display.getDisplay((GameMidlet) midlet.get(null)).getCurrent());
        GameHarness.answerTrialForm("tryCommand");
        assertEquals(7, GameHarness.state.currentScreen);
    }
}
