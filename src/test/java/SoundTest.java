import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import app.canvas.GameEngine;

public class SoundTest {
    /**
     * Sound on: the menu asks for clip 0 at full volume; with no audio line (as here) the throw is
     * caught and the game goes on. Switching sound off in the options stops what plays.
     */
    @Test
    public void soundOnGameGoesOnSoundOffStops() throws Exception {
        GameHarness.start();
        GameHarness.press(GameHarness.FIRE);
        GameHarness.press(GameHarness.BACK);
        GameHarness.answerTrialForm("tryCommand");
        assertEquals(7, GameHarness.state.currentScreen);
        assertTrue(GameCanvasMain.soundOn);
        assertEquals(5, GameHarness.state.soundLevel);
        GameHarness.choose(3);
        assertEquals(11, GameHarness.state.currentScreen);
        GameHarness.state.engine.play(1, 1, 100);
        GameHarness.press(GameHarness.LEFT);
        assertEquals(0, GameHarness.state.soundLevel);
        Field current = GameEngine.class.getDeclaredField("current");
        current.setAccessible(true);
        assertNull(current.get(null));
    }
}
