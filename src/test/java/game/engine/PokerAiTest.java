/*
 * Tests the card rules of game.engine on its static state. Each test starts from a fresh PokerAi,
 * then rewrites the table, the combination type and the hands through the helpers or reflection.
 * Covered are dealing, five-card classification, the first-lead rule, which plays beat which, the
 * penalties, and the moves the computer players choose.
 */
package game.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

/** The rules of game.engine: rows 0 = A, 1 = 2, 2 = 3 … 12 = K; columns 0 (lowest) to 3. */
public class PokerAiTest {
    private PokerAi game;

    /**
     * Fonts and resources come from the emulator's device, so it is started once for the class.
     */
    @BeforeClass
    public static void startEmulator() {
        // the fonts and resources of the game need the emulator's device
        Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "GameMidlet"});
    }

    /**
     * A new PokerAi deals again and resets the shared static state before each test.
     */
    @Before
    public void deal() {
        game = new PokerAi();
    }

    /**
     * Takes row and column pairs, so cells(2, 0, 4, 1) gives a 3 in column 0 and a 5 in column 1.
     */
    private static Cell[] cells(int... rowColumn) {
        Cell[] c = new Cell[rowColumn.length / 2];
        for (int i = 0; i < c.length; i++) {
            c[i] = new Cell(rowColumn[2 * i], rowColumn[2 * i + 1]);
        }
        return c;
    }

    /**
     * Replaces the cards on the table and sets the combination type they count as; type 0 leaves
     * the table empty for a lead.
     */
    private static void table(int type, int... rowColumn) {
        PokerAi.combinationType = type;
        PokerAi.playedCards.removeAllElements();
        Cell[] c = cells(rowColumn);
        for (int i = 0; i < c.length; i++) {
            PokerAi.playedCards.addElement(c[i]);
        }
    }

    @Test
    public void dealGivesThirteenDistinctSortedCardsEachAndTheLowestCardLeads() {
        boolean[] seen = new boolean[52];
        // Card strength by row: the 3 is lowest at 1 and the 2 highest at 13. A card's order value
        // is strength * 4 + column, so a 3 in column 0 is 4 and a 2 in column 3 is 55.
        int[] power = {12, 13, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        for (int p = 0; p < 4; p++) {
            Vector hand = PokerAi.players[p].cells;
            assertEquals(13, hand.size());
            for (int i = 0; i < 13; i++) {
                Cell c = (Cell) hand.elementAt(i);
                // The index column * 13 + row is distinct for each of the 52 cards, so any card
                // dealt twice fails here.
                assertFalse(seen[c.getColumn() * 13 + c.getRow()]);
                seen[c.getColumn() * 13 + c.getRow()] = true;
                if (i > 0) {
                    Cell b = (Cell) hand.elementAt(i - 1);
                    assertTrue(power[b.getRow()] * 4 + b.getColumn() < power[c.getRow()] * 4 + c.getColumn());
                }
            }
        }
        Cell lowest = (Cell) PokerAi.players[PokerAi.getCurrentPlayer()].cells.elementAt(0);
        // The seat that leads holds the lowest card first in its hand: the 3 (row 2) in column 0.
        assertEquals(2, lowest.getRow());
        assertEquals(0, lowest.getColumn());
    }

    @Test
    public void fiveCardCombinationsAreClassified() {
        // Classes: 0 straight, 1 flush, 2 full house, 3 four of a kind with one card, 4 straight
        // flush, -1 no combination. Here 3-4-5-6-7 in mixed columns is a straight.
        assertEquals(0, PokerAi.classifyCombo(cells(2, 0, 3, 1, 4, 2, 5, 3, 6, 0)));
        // 10-J-Q-K-A and, on the next line, 3-4-5-A-2 are both straights, so the A and the 2 count
        // at either end of a run.
        assertEquals(0, PokerAi.classifyCombo(cells(9, 0, 10, 1, 11, 2, 12, 3, 0, 0)));
        assertEquals(0, PokerAi.classifyCombo(cells(2, 0, 3, 1, 4, 2, 0, 3, 1, 0)));
        assertEquals(1, PokerAi.classifyCombo(cells(2, 1, 4, 1, 7, 1, 9, 1, 11, 1)));
        assertEquals(2, PokerAi.classifyCombo(cells(3, 0, 3, 1, 3, 2, 8, 0, 8, 1)));
        // The triple can come first or last; the test checks both orders.
        assertEquals(2, PokerAi.classifyCombo(cells(3, 0, 3, 1, 8, 0, 8, 1, 8, 2)));
        assertEquals(3, PokerAi.classifyCombo(cells(3, 0, 3, 1, 3, 2, 3, 3, 8, 1)));
        assertEquals(4, PokerAi.classifyCombo(cells(5, 2, 6, 2, 7, 2, 8, 2, 9, 2)));
        // Two pairs with one extra card are no combination.
        assertEquals(-1, PokerAi.classifyCombo(cells(3, 0, 3, 1, 5, 2, 8, 0, 8, 1)));
    }

    @Test
    public void theFirstLeadMustHoldTheLowestCard() {
        // The first lead must contain the 3 in column 0: a lone 4 is refused and leaves the type
        // at 0, while the 3 is taken and sets type 1, a single.
        table(0);
        assertFalse(PokerAi.canBeat(cells(3, 0)));
        assertEquals(0, PokerAi.combinationType);
        assertTrue(PokerAi.canBeat(cells(2, 0)));
        assertEquals(1, PokerAi.combinationType);
    }

    @Test
    public void aPlayMustBeTheSameKindAndHigher() {
        // A 5 in column 1 is on the table. A 6 beats it, a 5 in column 3 beats it by column, and a
        // 5 in column 0 does not. A 2 (row 1) beats it, and a pair cannot answer a single.
        table(1, 4, 1);
        assertTrue(PokerAi.canBeat(cells(5, 0)));
        assertTrue(PokerAi.canBeat(cells(4, 3)));
        assertFalse(PokerAi.canBeat(cells(4, 0)));
        assertTrue(PokerAi.canBeat(cells(1, 0)));
        assertFalse(PokerAi.canBeat(cells(5, 0, 5, 1)));
        // Against a pair of 5s, a pair of 6s or a higher-column pair of 5s beats it. Lower pairs,
        // and two cards of different ranks, do not.
        table(2, 4, 0, 4, 1);
        assertTrue(PokerAi.canBeat(cells(5, 0, 5, 2)));
        assertTrue(PokerAi.canBeat(cells(4, 2, 4, 3)));
        assertFalse(PokerAi.canBeat(cells(3, 0, 3, 1)));
        assertFalse(PokerAi.canBeat(cells(5, 0, 6, 1)));
        // A flush on the table is beaten by a full house but not by a straight. Four of a kind
        // without a fifth card is refused.
        table(4, 2, 1, 4, 1, 7, 1, 9, 1, 11, 1);
        assertTrue(PokerAi.canBeat(cells(3, 0, 3, 1, 3, 2, 8, 0, 8, 1)));
        assertFalse(PokerAi.canBeat(cells(2, 0, 3, 1, 4, 2, 5, 3, 6, 0)));
        assertFalse(PokerAi.canBeat(cells(3, 0, 3, 1, 3, 2, 3, 3)));
    }

    @Test
    public void penaltiesFollowTheCardsLeftOrFallOnTheResponsibleSeat() {
        // A seat pays table[left - 1] for the cards it still holds, and 0 when it has none: 1 card
        // pays 1, 10 cards pay table[9] = 20, 13 cards pay 39.
        int[] table = {1, 2, 3, 4, 5, 6, 7, 8, 9, 20, 22, 24, 39};
        int[] left = {0, 1, 10, 13};
        for (int p = 0; p < 4; p++) {
            PokerAi.players[p].cells.setSize(left[p]);
        }
        assertArrayEquals(new int[] {0, 1, 20, 39}, PokerAi.calculatePenalties(table));
        PokerAi.penaltySeatName = PokerAi.players[2].name;
        // With a penalty seat named, that seat pays the whole sum, 0 + 1 + 20 + 39 = 60, and the
        // others pay nothing.
        assertArrayEquals(new int[] {0, 0, 60, 0}, PokerAi.calculatePenalties(table));
    }

    @Test
    public void computerPlayersChooseALegalMove() {
        PokerAi.lastWinnerName = "1";
        for (int p = 1; p < 4; p++) {
            table(0, 2, 0);
            Player ai = PokerAi.players[p];
            // applySolution marks the cards to play and sets status 2 to play them; the marks are
            // checked as a legal play, then cleared.
            ai.applySolution(1);
            assertEquals(2, ai.status);
            assertTrue(PokerAi.isValidPlay(marked(ai)));
            unmark(ai);
            // The table then holds the seat's own lowest card as a single, so its answer must be
            // one higher card.
            Cell low = (Cell) ai.cells.elementAt(0);
            table(1, low.getRow(), low.getColumn());
            ai.applySolution(1);
            assertEquals(2, ai.status);
            assertEquals(1, marked(ai).size());
            assertTrue(PokerAi.isValidPlay(marked(ai)));
            unmark(ai);
        }
    }

    @Test
    public void aComputerPlayerBeatsFiveCardsWithAFlushFromSixOfASuit() {
        // A straight from 3 to 7 is on the table, and the hand holds six cards of column 1. Taking
        // any five of them gives a flush, which beats a straight.
        table(4, 3, 0, 4, 1, 5, 2, 6, 3, 7, 0);
        Player ai = hand(1, 2, 1, 4, 1, 6, 1, 8, 1, 10, 1, 12, 1);
        // The hand was rewritten under the solver, so it is grouped again before a solution is
        // chosen.
        ai.solver.groupHand(ai.cells);
        ai.applySolution(1);
        assertEquals(2, ai.status);
        assertEquals(5, marked(ai).size());
        assertTrue(PokerAi.isValidPlay(marked(ai)));
    }

    @Test
    public void aLastSingleAfterAFlushChargesTheSeatWhoseFlushBeatIt() throws Exception {
        // Both hands hold flushes in column 2, against a table flush of 3-5-7-9-J in column 0. The
        // first tops out at a queen, above the jack; the second tops out at a ten, below it.
        int[][] flushes = {{3, 2, 5, 2, 7, 2, 9, 2, 11, 2}, {2, 2, 3, 2, 5, 2, 7, 2, 9, 2}};
        for (int n = 0; n < flushes.length; n++) {
            game.deal();
            table(0, 2, 0, 4, 0, 6, 0, 8, 0, 10, 0);
            set("lastCombinationType", 4);
            // Seat 3 passed while holding its flush, and seat 0 ends the deal by playing its last
            // card, a marked 2 in column 3.
            hand(3, flushes[n]).status = 1;
            Player winner = hand(0, 1, 3);
            ((Cell) winner.cells.elementAt(0)).setMarked(true);
            winner.status = 2;
            set("currentPlayer", 0);
            game.playTurn();
            assertEquals(2, game.getPhase());
            // Only the flush that could have beaten the table makes seat 3 the penalty seat;
            // otherwise no seat is named.
            assertEquals(n == 0 ? PokerAi.players[3].name : "", PokerAi.penaltySeatName);
        }
    }

    /**
     * Writes a static int field of PokerAi through reflection, for state the tests have no other
     * way to set.
     */
    private static void set(String field, int value) throws Exception {
        Field f = PokerAi.class.getDeclaredField(field);
        f.setAccessible(true);
        f.setInt(null, value);
    }

    /**
     * Replaces a seat's whole hand with the given cards and returns that seat's player.
     */
    private static Player hand(int seat, int... rowColumn) {
        Player p = PokerAi.players[seat];
        p.cells.removeAllElements();
        Cell[] c = cells(rowColumn);
        for (int i = 0; i < c.length; i++) {
            p.cells.addElement(c[i]);
        }
        return p;
    }

    /**
     * Collects the cards of a hand that are marked, in hand order.
     */
    private static Vector marked(Player p) {
        Vector v = new Vector();
        for (int i = 0; i < p.cells.size(); i++) {
            if (((Cell) p.cells.elementAt(i)).isMarked()) {
                v.addElement(p.cells.elementAt(i));
            }
        }
        return v;
    }

    /**
     * Clears the marks and sets status back to 0, so the next applySolution starts from an
     * unplayed hand.
     */
    private static void unmark(Player p) {
        for (int i = 0; i < p.cells.size(); i++) {
            ((Cell) p.cells.elementAt(i)).setMarked(false);
        }
        p.status = 0;
    }
}
