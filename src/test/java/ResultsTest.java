/*
 * Plays a deal to its end by passing, then goes through the results. It checks the penalties, a
 * single tally step, the finished tally with its total money unchanged, and the money saved to
 * record 2. It then checks the next deal, and the return to the menu once a seat has no money
 * left.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import game.engine.PokerAi;

public class ResultsTest {
    /** Penalties, the tally step by step then at once, the money saved, the next deal, the end. */
    @Test
    public void resultsTallyThenDealAgainOrMenu() throws Exception {
        GameHarness.toDeal();
        GameCanvasMain state = GameHarness.state;
        // A paid copy keeps the trial limit from stopping the deal at five cards.
        GameMidlet.world = new GameHarness.PaidPurchaseFlow();
        GameHarness.passUntilDealEnds();
        // The expected penalties are taken from the hands as they stand at the deal's end, before
        // the results screen, 17, opens.
        int[] expected = PokerAi.calculatePenalties(state.scoreList);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(17, state.currentScreen);
        assertArrayEquals(expected, state.seatLosses);
        int[] before = state.seatScores.clone();
        // The first fire moves the tally by one step only; the second, below, completes it at
        // once.
        GameHarness.press(GameHarness.FIRE);
        int moved = 0;
        for (int i = 0; i < 4; i++) {
            moved += Math.abs(state.seatScores[i] - before[i]);
        }
        assertTrue(moved > 0);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(() -> state.finished);
        int total = 0;
        for (int i = 0; i < 4; i++) {
            total += state.seatScores[i] - before[i];
            // The last winner is skipped: it collects what the others pay. The names are compared
            // as references, not with equals.
            if (PokerAi.players[i].name != PokerAi.lastWinnerName) {
                assertEquals(before[i] - expected[i], state.seatScores[i]);
            }
        }
        // Whatever the losers pay, the winner receives, so the four changes sum to 0.
        assertEquals(0, total);
        assertEquals(state.seatScores[0] + "|0", GameHarness.record(2));
        // A cap of 10 shows up in the next deal, which starts seat 0 at 10.
        state.maxScore = 10;
        GameHarness.press(GameHarness.FIRE);
        assertEquals(1, state.currentScreen);
        assertEquals(10, state.seatScores[0]);
        assertEquals(52, GameHarness.cardsInPlay());
        // a seat out of money ends the game: the menu
        GameHarness.passUntilDealEnds();
        // These three presses open the results, take one tally step and finish the tally.
        GameHarness.press(GameHarness.FIRE);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(() -> state.finished);
        // With seat 1 at 0 money, the next fire ends the game on the menu instead of dealing
        // again.
        state.seatScores[1] = 0;
        GameHarness.press(GameHarness.FIRE);
        assertEquals(7, state.currentScreen);
    }
}
