import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;

import game.billing.sdk.purchase.PurchaseFlow;
import game.engine.PokerAi;
import org.microemu.MIDletBridge;

/**
 * Trims the player's hand to five cards with the computers held still, and checks that a paid copy
 * plays on while an unpaid one ends the trial. Then the trial form shows with the game paused, and
 * its Back command closes the MIDlet.
 */
public class TrialEndTest {
    /** Five cards left: a paid copy plays on; the unpaid one shows the trial form, whose Back ends the game. */
    @Test
    public void unpaidDealEndsAtFiveCards() throws Exception {
        GameHarness.toDeal();
        PurchaseFlow unpaid = GameMidlet.world;
        GameMidlet.world = new GameHarness.PaidPurchaseFlow();
        // A very long delay keeps the computers from playing, so only the trimmed hand can trigger
        // the trial check.
        GameHarness.state.aiDelay = 100000;
        while (PokerAi.players[0].cells.size() > 5) {
            PokerAi.players[0].cells.removeElementAt(0);
        }
        Thread.sleep(600);
        assertEquals(1, GameHarness.state.currentScreen);
        // Going back to the unpaid purchase flow lets the trial check stop the game on its next
        // pass.
        GameMidlet.world = unpaid;
        GameHarness.waitFor(() -> GameHarness.state.currentScreen == 7);
        assertTrue(GameMidlet.paused);
        // The MIDlet is taken before Back, because once it is destroyed the emulator no longer
        // reports it as current.
        MIDlet game = MIDletBridge.getCurrentMIDlet();
        GameHarness.answerTrialForm("backCommand");
        GameHarness.waitFor(() -> MIDletBridge.getMIDletContext(game) == null);
        assertTrue(MIDletBridge.getCurrentMIDlet() != game);
    }
}
