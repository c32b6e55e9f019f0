/*
 * Opens the in-game menu during a deal and checks that the game stands still while it shows.
 * Resume returns with the hand unchanged, Exit opens a question that back cancels, and the
 * main-menu item leads to screen 7.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Vector;

import org.junit.Test;

import game.engine.PokerAi;

public class InGameMenuTest {
    /** Back opens the menu; Resume returns to the deal as it stood; Exit asks, back returns; Main menu. */
    @Test
    public void inGameMenuItems() throws Exception {
        GameHarness.toDeal();
        GameHarness.press(GameHarness.BACK);
        // Screen 18 is the in-game menu, and it draws soft-key labels from images 20 and 15.
        assertEquals(18, GameHarness.state.currentScreen);
        // the soft-key labels that the menu draws are loaded
        assertNotNull(GameScreen.images[20]);
        assertNotNull(GameScreen.images[15]);
        Vector hand = (Vector) PokerAi.players[0].cells.clone();
        int played = PokerAi.playedCards.size();
        // Half a second with the menu open, with no card added to the table, shows that the
        // computers do not play meanwhile.
        Thread.sleep(500);
        assertEquals(played, PokerAi.playedCards.size());
        GameHarness.press(GameHarness.FIRE);
        assertEquals(1, GameHarness.state.currentScreen);
        assertEquals(hand, PokerAi.players[0].cells);
        GameHarness.press(GameHarness.BACK);
        // Up from the first item wraps to the last, Exit at index 2, which opens the exit
        // question, screen 14.
        GameHarness.press(GameHarness.UP);
        assertEquals(2, GameHarness.state.cursorY);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(14, GameHarness.state.currentScreen);
        GameHarness.press(GameHarness.BACK);
        assertEquals(18, GameHarness.state.currentScreen);
        // After the question is cancelled, one step down puts the cursor on item 1, which returns
        // to the main menu.
        GameHarness.press(GameHarness.DOWN);
        assertEquals(1, GameHarness.state.cursorY);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(7, GameHarness.state.currentScreen);
    }
}
