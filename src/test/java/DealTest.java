import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import game.engine.Cell;
import game.engine.Player;
import game.engine.PokerAi;

public class DealTest {
    /** On the player's turn: pointer, marking, a refused play, then a pass or a single played. */
    @Test
    public void keysMoveMarkPlayAndPass() throws Exception {
        GameHarness.toDeal();
        Player me = PokerAi.players[0];
        GameHarness.waitFor(() -> PokerAi.getCurrentPlayer() == 0 && me.status == 0);
        GameHarness.press(GameHarness.RIGHT);
        assertEquals(1, me.cursor);
        GameHarness.press(GameHarness.LEFT);
        GameHarness.press(GameHarness.LEFT);
        assertEquals(12, me.cursor);
        GameHarness.press(GameHarness.UP);
        GameHarness.press(GameHarness.UP);
        assertEquals(5, me.countSelected());
        GameHarness.press(GameHarness.DOWN);
        assertEquals(4, me.countSelected());
        GameHarness.press(GameHarness.DOWN);
        assertEquals(0, me.countSelected());
        // the lowest card and the highest are no combination: refused, both stay in the hand
        Vector before = (Vector) me.cells.clone();
        GameHarness.press(GameHarness.UP);
        GameHarness.press(GameHarness.RIGHT);
        GameHarness.press(GameHarness.UP);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(() -> me.countSelected() == 0);
        assertEquals(before, me.cells);
        assertEquals(0, PokerAi.getCurrentPlayer());
        // nothing marked: a pass when a combination is on the table, nothing when leading
        int played = PokerAi.playedCards.size();
        GameHarness.press(GameHarness.FIRE);
        if (PokerAi.getCurrentPlayer() == 0) {
            assertEquals(0, me.status);
            GameHarness.press(GameHarness.UP);
            GameHarness.press(GameHarness.FIRE);
            GameHarness.waitFor(() -> PokerAi.playedCards.size() > played);
            assertEquals(12, me.cells.size());
            assertTrue(me.history.contains(before.elementAt(0)));
        } else {
            assertEquals(1, me.status);
            assertEquals(before, me.cells);
        }
    }
}
