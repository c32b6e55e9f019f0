import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseTest {
    /** Hidden, the loop stops moving the game; shown again it goes on where it stood. */
    @Test
    public void hiddenCanvasPausesShownResumes() throws Exception {
        GameHarness.toDeal();
        GameHarness.screen.hideNotify();
        assertTrue(GameMidlet.paused);
        int tick = GameHarness.state.animTick;
        Thread.sleep(600);
        assertEquals(tick, GameHarness.state.animTick);
        assertEquals(1, GameHarness.state.currentScreen);
        GameHarness.screen.showNotify();
        assertFalse(GameMidlet.paused);
        GameHarness.waitFor(() -> GameHarness.state.animTick > tick);
    }
}
