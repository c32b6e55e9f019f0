/*
 * Chooses which cells of a hand to play and returns their indices in that hand. groupHand first
 * sorts the hand into candidate shapes kept in instance fields: five-wide row windows that
 * PokerAi.classifyCombo puts into cardVector or bullVector, column groups of at least five, and
 * groups of equal row. chooseMove reads those fields, so its answer reflects the hand last passed
 * to groupHand. It picks a search by the required combination type, and each find method returns
 * the first candidate that PokerAi.canBeat accepts, or null. At or above the static
 * thresholdLevel, the single and pair searches skip cards that belong to larger shapes, and
 * several paths write PokerAi.combinationType.
 */
package game.engine;

import java.util.Vector;

final class MoveSearcher {

    /**
     * Each element is a Cell[5] window from groupHand for which PokerAi.classifyCombo returned 0.
     */
    Vector cardVector = new Vector();
    /**
     * Cell[5] windows classified as 4. findFiveCards tries these before cardVector, and at high
     * level findSingle skips any card inside one.
     */
    Vector bullVector = new Vector();

    /**
     * One Vector per distinct row. Each holds every hand cell of that row, in the order the rows
     * first appear in the hand.
     */
    Vector groupVector = new Vector();   //同点的一系列
    /**
     * Indexed by column value from 0 to suitCount - 1, so a cell whose column falls outside that
     * range is never collected. A slot keeps a column's cells only when there are at least five;
     * otherwise it is emptied.
     */
    Vector[] colorVectors = new Vector[PokerAi.suitCount];   //同花的一系列

    /**
     * Static, so it is shared by every searcher. A level at or above this value turns on the skip
     * rules in findSingle and findPair and the score check on triples in chooseMove.
     */
    static int thresholdLevel;
    /**
     * An exclusive upper bound for the summed topIncrement values of a triple's rows, checked in
     * chooseMove.
     */
    static int scorelevelLevel;
    /**
     * Static cell that wouldLoadhand compares against the last hand card. Every constructor sets
     * it to the same position.
     */
    static private Cell xor = new Cell();
    /**
     * Indexed by row value. chooseMove sums the three entries for a triple, so the array needs an
     * entry for every row that can appear in a triple.
     */
    static int[] topIncrement;

    /**
     * Allocates one empty vector per column slot, so groupHand can clear and refill them without
     * null checks.
     */
    MoveSearcher() {
        for (int i = 0; i < colorVectors.length; i++) {
            colorVectors[i] = new Vector();
        }
        xor.setPosition(1, 3);

    }

      /**
       * Rebuilds every candidate vector for a new hand. sourceVector must be non-empty, because
       * element 0 is read unconditionally. Cells with equal rows must sit next to each other,
       * because deduplication only compares a cell with the last one kept.
       */
      protected final void groupHand(Vector sourceVector) {
        cardVector.removeAllElements();
        bullVector.removeAllElements();
        for (int i = 0; i < colorVectors.length; i++) {
            colorVectors[i].removeAllElements();
        }
        Vector sortDstVector = null;
        // Keeps the first cell of each run of equal rows; for example, rows 3,3,4,5,5,6,7 become
        // 3,4,5,6,7.
        Vector ddVector = new Vector();
        ddVector.addElement(sourceVector.elementAt(0));
        for (int i = 1; i < sourceVector.size(); i++) {
            if (((Cell) ddVector.elementAt(ddVector.size() - 1)).getRow()
                    != ((Cell) sourceVector.elementAt(i)).getRow()) {
                ddVector.addElement(sourceVector.elementAt(i));
            }
        }
        sortDstVector = ddVector;
        // Slides a five-wide window over the distinct rows. With 6 distinct cells, k takes the
        // values 0 and 1, and with fewer than 5 there is no window. A window classified as
        // anything other than 0 or 4 is dropped.
        for (int k = 0; k < sortDstVector.size() - 5 + 1; k++) {
            Cell[] c = new Cell[5];
            for (int i = 0; i < 5; i++) {
                c[i] = (Cell) sortDstVector.elementAt(i + k);
            }
            int combinationType = PokerAi.classifyCombo(c);
            if (combinationType == 0) {
                cardVector.addElement(c);
            } else if (combinationType == 4) {
                bullVector.addElement(c);
            }
        }
        // Adds one extra window when there are at least five distinct rows and the first three are
        // 2, 3 and 4. It takes those three plus either the last two distinct cells, if their rows
        // are 0 then 1, or the fourth cell, if its row is 5, together with a last cell of row 1.
        if (sortDstVector.size() >= 5 && ((Cell) sortDstVector.elementAt(0)).getRow() == 2
                && ((Cell) sortDstVector.elementAt(1)).getRow() == 3
                && ((Cell) sortDstVector.elementAt(2)).getRow() == 4) {
            Cell[] c = new Cell[5];
            for (int i = 0; i < 3; i++) {
                c[i] = (Cell) sortDstVector.elementAt(i);
            }
            Cell c1 = (Cell) sortDstVector.elementAt(3);
            Cell c2 = (Cell) sortDstVector.elementAt(sortDstVector.size() - 2);
            Cell c3 = (Cell) sortDstVector.elementAt(sortDstVector.size() - 1);
            if (c2.getRow() == 0 && c3.getRow() == 1) {
                c[3] = c2;
                c[4] = c3;
            } else if (c3.getRow() == 1 && c1.getRow() == 5) {
                c[3] = c1;
                c[4] = c3;
            }
            // If neither ending matched, c[3] and c[4] stay null and no window is added.
            if (c[3] != null && c[4] != null) {
                int combinationType = PokerAi.classifyCombo(c);
                if (combinationType == 0) {
                    cardVector.addElement(c);
                } else if (combinationType == 4) {
                    bullVector.addElement(c);
                }
            }
        }
        // Scans the whole hand once per column, so each slot keeps hand order. Slots with fewer
        // than five cells are cleared, so findFiveCards sees only slots of five or more.
        for (int i = 0; i < PokerAi.suitCount; i++) {
            for (int k = 0; k < sourceVector.size(); k++) {
                if (((Cell) sourceVector.elementAt(k)).getColumn() == i) {
                    colorVectors[i].addElement(sourceVector.elementAt(k));
                }
            }
            if (colorVectors[i].size() < 5) {
                colorVectors[i].removeAllElements();
            }
        }
        groupByPoint(sourceVector);
    }

    /**
     * Each distinct row collects every matching cell in the whole hand; for example, rows 4,4,9
     * give the groups [4,4] and [9].
     */
    private void groupByPoint(Vector sourceVector) {
        groupVector.removeAllElements();
        Vector sortDstVector = null;
        Vector ddVector = new Vector();
        ddVector.addElement(sourceVector.elementAt(0));
        for (int i = 1; i < sourceVector.size(); i++) {
            if (((Cell) ddVector.elementAt(ddVector.size() - 1)).getRow()
                    != ((Cell) sourceVector.elementAt(i)).getRow()) {
                ddVector.addElement(sourceVector.elementAt(i));
            }
        }
        sortDstVector = ddVector;
        for (int i = 0; i < sortDstVector.size(); i++) {
            Vector g = new Vector();
            for (int j = 0; j < sourceVector.size(); j++) {
                if (((Cell) sortDstVector.elementAt(i)).getRow() == ((Cell) sourceVector.elementAt(j)).getRow()) {
                    g.addElement(sourceVector.elementAt(j));
                }
            }
            groupVector.addElement(g);
        }
    }

     /**
      * Walks the groups in order and each cell inside them. It returns a one-element index array
      * for the first card that is not skipped and that PokerAi.canBeat accepts, or null if there
      * is none. Below thresholdLevel no card is skipped.
      */
     private int[] findSingle(Vector handCards, int level) {
        for (int i = 0; i < groupVector.size(); i++) {
            Vector v = (Vector) groupVector.elementAt(i);
            for (int j = 0; j < v.size(); j++) {
                Cell[] c1 = new Cell[1];
                c1[0] = (Cell) v.elementAt(j);
                int[] f = indicesOf(handCards, c1);
                boolean b = false;
                if (level >= thresholdLevel) {
                    // Skips a card that lies inside any bull window.
                    for (int k = 0; k < bullVector.size(); k++) {
                        Cell[] tmp = ((Cell[]) (bullVector.elementAt(k)));
                        if (sharesAnyIndex(f, indicesOf(handCards, tmp))) {
                            b = true;
                            break;
                        }
                    }
                    // Only the group that contains the card decides, and the loop stops there. In
                    // a group of four, the card is skipped when its row is neither 0 nor 1 and the
                    // hand has at least five cards. In a group of two or three, it is skipped
                    // unless its row is 1. A group of one never causes a skip.
                    for (int k = 0; k < groupVector.size(); k++) {
                        Vector v1 = (Vector) (groupVector.elementAt(k));
                        if (v1.size() == 4) {
                            Cell[] c2 = cellsAt(handCards, f);
                            Cell[] tmp = new Cell[v1.size()];
                            for (int m = 0; m < tmp.length; m++) {
                                tmp[m] = (Cell) v1.elementAt(m);
                            }
                            if (sharesAnyIndex(f, indicesOf(handCards, tmp))) {
                                if (c2[0].getRow() != 0 && c2[0].getRow() != 1 && handCards.size() >= 5) {
                                    b = true;
                                }
                                break;
                            }
                        } else if (v1.size() == 3 || v1.size() == 2) {
                            Cell[] c2 = cellsAt(handCards, f);
                            Cell[] tmp = new Cell[v1.size()];
                            for (int m = 0; m < tmp.length; m++) {
                                tmp[m] = (Cell) v1.elementAt(m);
                            }
                            if (sharesAnyIndex(f, indicesOf(handCards, tmp))) {
                                if (c2[0].getRow() != 1) {
                                    b = true;
                                }
                                break;
                            }
                        }
                    }
                }
                if (b == false) {
                    if (PokerAi.canBeat(c1)) {
                        return f;
                    }
                }
            }
        }
        return null;
    }



    /**
     * Takes the first two cells of each group that holds at least two. At high level it skips a
     * pair of row 1 and a pair from a group of three. It also skips a pair from a group of four
     * when the row is not 0 or 1 and the hand has five or more cards. A pair from a group of
     * exactly two is never skipped.
     */
    private int[] findPair(Vector handCards, int level) {
        for (int i = 0; i < groupVector.size(); i++) {
            Vector v = (Vector) groupVector.elementAt(i);
            if (v.size() >= 2) {
                Cell[] c1 = new Cell[2];
                c1[0] = (Cell) v.elementAt(0);
                c1[1] = (Cell) v.elementAt(1);
                int[] f = indicesOf(handCards, c1);
                boolean b = false;
                Cell[] c2 = cellsAt(handCards, f);
                if (level >= thresholdLevel) {
                    if (c2[0].getRow() == 1) {
                        b = true;
                    } else {
                        for (int k = 0; k < groupVector.size(); k++) {
                            Vector v1 = (Vector) (groupVector.elementAt(k));
                            if (v1.size() == 4) {
                                Cell[] tmp = new Cell[v1.size()];
                                for (int m = 0; m < tmp.length; m++) {
                                    tmp[m] = (Cell) v1.elementAt(m);
                                }
                                if (sharesAnyIndex(f, indicesOf(handCards, tmp))) {
                                    if (c2[0].getRow() != 0 && c2[0].getRow() != 1 && handCards.size() >= 5) {
                                        b = true;
                                    }
                                    break;
                                }
                            } else if (v1.size() == 3) {
                                Cell[] tmp = new Cell[v1.size()];
                                for (int m = 0; m < tmp.length; m++) {
                                    tmp[m] = (Cell) v1.elementAt(m);
                                }
                                if (sharesAnyIndex(f, indicesOf(handCards, tmp))) {
                                    b = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (b == false) {
                    if (PokerAi.canBeat(c1)) {
                        return f;
                    }
                }
            }
        }
        return null;
    }

     /**
      * Tries only groups of exactly three, with no level filter, so a group of four never yields a
      * triple here.
      */
     private int[] findTriple(Vector handCards) {
        for (int i = 0; i < groupVector.size(); i++) {
            Vector v = (Vector) groupVector.elementAt(i);
            if (v.size() == 3) {
                Cell[] c1 = new Cell[3];
                c1[0] = (Cell) v.elementAt(0);
                c1[1] = (Cell) v.elementAt(1);
                c1[2] = (Cell) v.elementAt(2);
                if (PokerAi.canBeat(c1)) {
                    int[] f = indicesOf(handCards, c1);
                    return f;
                }
            }
        }
        return null;
    }

     /**
      * Tries candidates in a fixed order and returns the first one PokerAi.canBeat accepts: bull
      * windows, then card windows, then five consecutive cells of one column slot, then three of
      * one row plus two of another, then four of one row plus one other card. Returns null if none
      * is accepted.
      */
     private int[] findFiveCards(Vector handCards) {

        for (int i = 0; i < bullVector.size(); i++) {
            if (PokerAi.canBeat(((Cell[]) (bullVector.elementAt(i))))) {
                return indicesOf(handCards, ((Cell[]) (bullVector.elementAt(i))));
            }
        }
        for (int i = 0; i < cardVector.size(); i++) {
            if (PokerAi.canBeat(((Cell[]) (cardVector.elementAt(i))))) {
                return indicesOf(handCards, ((Cell[]) (cardVector.elementAt(i))));
            }
        }
        // Each non-empty column slot holds at least five cells after groupHand and yields windows
        // of five consecutive cells in hand order; for example, a slot of 7 cells gives windows
        // starting at 0, 1 and 2.
        Cell[] c = new Cell[5];
        for (int i = 0; i < colorVectors.length; i++) {
            if (colorVectors[i].size() > 0) {
                for (int k = 0; k < colorVectors[i].size() - 5 + 1; k++) {
                    for (int m = 0; m < 5; m++) {
                        c[m] = (Cell) colorVectors[i].elementAt(m + k);
                    }
                    if (PokerAi.canBeat(c)) {
                        return indicesOf(handCards, c);
                    }
                }
            }
        }

        Cell[] c2 = new Cell[5];
        // Three plus two: the first three cells of any group of at least three, tried with the
        // first two cells of each other group of at least two.
        for (int i = 0; i < groupVector.size(); i++) {
            Vector v = (Vector) groupVector.elementAt(i);
            if (v.size() >= 3) {
                c2[0] = (Cell) v.elementAt(0);
                c2[1] = (Cell) v.elementAt(1);
                c2[2] = (Cell) v.elementAt(2);
                for (int j = 0; j < groupVector.size(); j++) {
                    if (j != i) {
                        Vector v1 = (Vector) groupVector.elementAt(j);
                        if (v1.size() >= 2) {
                            c2[3] = (Cell) v1.elementAt(0);
                            c2[4] = (Cell) v1.elementAt(1);
                            if (PokerAi.canBeat(c2)) {
                                return indicesOf(handCards, c2);
                            }
                        }
                    }
                }
            }
        }

        // Four plus one: the first four cells of a group of four or more, tried in turn with the
        // first cell of every other group.
        Cell[] c3 = new Cell[5];
        for (int i = 0; i < groupVector.size(); i++) {
            Vector v = (Vector) groupVector.elementAt(i);
            if (v.size() >= 4) {
                c3[0] = (Cell) v.elementAt(0);   //多于三个就去拆
                c3[1] = (Cell) v.elementAt(1);
                c3[2] = (Cell) v.elementAt(2);
                c3[3] = (Cell) v.elementAt(3);
                for (int j = 0; j < groupVector.size(); j++) {
                    if (j != i) {
                        Vector v1 = (Vector) groupVector.elementAt(j);
                        if (v1.size() >= 1) {
                            c3[4] = (Cell) v1.elementAt(0);
                            if (PokerAi.canBeat(c3)) {
                                return indicesOf(handCards, c3);
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

     /**
      * Acts only for players in PokerAi.players who hold at most one cell. For each such player it
      * offers the last cell of the last group and returns that cell's index if canBeat accepts it;
      * otherwise it moves on to the next such player. Returns null when no attempt succeeds.
      */
     private int[] findHighestSingle(Vector handCards) {
        int[] dd = null;
        for (int i = 0; i < PokerAi.players.length; i++) {
            if (PokerAi.players[i].cells.size() <= 1) {
                Vector v = new Vector();
                Cell[] c = null;
                for (int j = groupVector.size() - 1; j >= 0; j--) {
                    if (((Vector) groupVector.elementAt(j)).size() > 0) {
                        v = (Vector) groupVector.elementAt(j);
                        Cell[] c1 = new Cell[1];
                        c1[0] = (((Cell) (v.elementAt(v.size() - 1))));
                        if (PokerAi.canBeat(c1)) {
                            dd = indicesOf(handCards, c1);
                        }
                        if (dd != null) {
                            return dd;
                        } else {
                            break;
                        }
                    }
                }
            }
        }

        return null;
    }

     /**
      * Counts the matching pairs between a and b and returns true only when that count equals
      * a.length. When b has no repeats, this means every index in a appears in b. For example,
      * a=[4] and b=[2,4,6] give true, while a=[1,2] and b=[2,5] give a count of 1 and return
      * false.
      */
     private static boolean sharesAnyIndex(int[] a, int[] b) {
        int count = 0;
        for (int m = 0; m < a.length; m++) {
            for (int k = 0; k < b.length; k++) {
                if (a[m] == b[k]) {
                    count++;
                }
            }
        }
        if (count == a.length) {
            return true;
        }
        return false;
    }

     /**
      * Shape 0 tries every shape in turn. Any value not handled by the switch returns null. The
      * searches read the vectors filled by groupHand, so the result matches the hand last given to
      * groupHand.
      */
     final public int[] chooseMove(Vector handCards, int combinationType, int level) {
        switch (combinationType) {
            case 0:
                // When PokerAi.playedCards is not empty, it tries shapes from largest to smallest:
                // five cards, triple, pair, highest single, then any single. Each step resets
                // PokerAi.combinationType to 0.
                if (PokerAi.playedCards.size() != 0) {
                    int[] f = null;
                    // If playing the last card alone leaves a hand that can go out in one play,
                    // only that last card's index is returned.
                    if (wouldLoadhand(handCards)) {
                        f = new int[1];
                        f[0] = handCards.size() - 1;
                        return f;
                    }
                    f = findFiveCards(handCards);
                    PokerAi.combinationType = 0;
                    if (f != null) {
                            return f;
                        }

                            f = findTriple(handCards);
                            PokerAi.combinationType = 0;
                            if (f != null) {
                                // At high level, a triple is kept only if the topIncrement values
                                // of its rows sum to less than scorelevelLevel. For example,
                                // increments 2, 2 and 2 give 6, which is accepted when
                                // scorelevelLevel is 7. A rejected triple falls through to the
                                // pair search.
                                if (level >= thresholdLevel) {
                                    Cell[] c = cellsAt(handCards, f);
                                    int threshold = 0;
                                    for (int ii = 0; ii < c.length; ii++) {
                                        threshold = threshold + topIncrement[c[ii].getRow()];
                                    }
                                    if (threshold < scorelevelLevel) {
                                        return f;
                                    }
                                } else {
                                    return f;
                                }
                            }
                            f = findPair(handCards, level);
                            PokerAi.combinationType = 0;
                            if (f != null) {
                                return f;
                            }

                            f = findHighestSingle(handCards);
                            PokerAi.combinationType = 0;
                            if (f != null) {
                                return f;
                            }
                        f = findSingle(handCards, level);
                        PokerAi.combinationType = 0;
                        if (f != null) {
                                return f;
                            }




                    return null;
                } else {
                    // When PokerAi.playedCards is empty, five cards and then pairs are tried if
                    // the hand's first cell has row 2 and column 0, or if the lastWinnerName test
                    // passes.
                    for (int i = 0; i < handCards.size(); i++) {
                        if ((((Cell) handCards.elementAt(0)).getRow() == 2 || PokerAi.lastWinnerName != "")
                                && (
                                (((Cell) handCards.elementAt(0)).getColumn() == 0 || PokerAi.lastWinnerName != ""))) {
                            int[] f = findFiveCards(handCards);
                            PokerAi.combinationType = 0;
                            if (f != null) {
                                return f;
                            }
                            f = findPair(handCards, level);
                            PokerAi.combinationType = 0;
                            if (f != null) {
                                return f;
                            }
                        }
                    }

                    // As a fallback, offers each whole row group as one play. Because of operator
                    // precedence, the test reads as: the group's first cell has row 2 and column
                    // 0, or the lastWinnerName test passes.
                    for (int i = 0; i < groupVector.size(); i++) {
                        Vector v = (Vector) groupVector.elementAt(i);
                        if ((((Cell) v.elementAt(0)).getRow() == 2 || PokerAi.lastWinnerName != "")
                                && ((Cell) v.elementAt(0)).getColumn() == 0 || PokerAi.lastWinnerName != "") {
                            Cell[] c = new Cell[v.size()];
                            for (int k = 0; k < v.size(); k++) {
                                c[k] = (Cell) v.elementAt(k);
                            }
                            if (PokerAi.canBeat(c)) {
                                PokerAi.combinationType = 0;
                                return indicesOf(handCards, c);
                            }
                        }
                    }
                    return null;
                }
            case 1:       //单张
                int[] t;
                // Uses the same last-card shortcut as shape 0, then the highest-single search,
                // then any single.
                if (wouldLoadhand(handCards)) {
                    int[] f = new int[1];
                    f[0] = handCards.size() - 1;
                    return f;
                }
                if ((t = findHighestSingle(handCards)) != null) {
                    return t;
                }

                if ((t = findSingle(handCards, level)) != null) {
                    return t;
                }
                break;

            case 2:       //对子
                if ((t = findPair(handCards, level)) != null) {
                    return t;
                }
                break;

            case 3:       //三张
                if ((t = findTriple(handCards)) != null) {
                    return t;
                }
                break;

            case 4:       //五张
                if ((t = findFiveCards(handCards)) != null) {
                            return t;
                        }
                break;

        }
        return null;

    }

    /**
     * Maps cells to their positions in handCards by identity (==), not by row and column. If a
     * cell occurs twice, the later position wins, and a cell that is not found leaves 0. For
     * example, hand [x,y,z] and cells [z,x] give [2,0].
     */
    private int[] indicesOf(Vector handCards, Cell[] cells) {
        Cell[] b = new Cell[handCards.size()];
        for (int i = 0; i < b.length; i++) {
            b[i] = (Cell) (handCards.elementAt(i));
        }
        Cell[] a = cells;
        int[] f = new int[a.length];
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i] == b[j]) {
                    f[i] = j;
                }
            }
        }
        return f;
    }

     /**
      * The inverse of indicesOf: it looks up each index in handCards, and an index out of range
      * makes Vector.elementAt throw.
      */
     private static Cell[] cellsAt(Vector handCards, int[] cells) {
        Cell[] r = new Cell[cells.length];
        for (int i = 0; i < cells.length; i++) {
            r[i] = (Cell) (handCards.elementAt(cells[i]));
        }
        return r;
    }

    /**
     * True when the last hand card has xor's row and column and the cards before it can all go in
     * one play. That means five cards that PokerAi.classifyCombo does not rate -1, two or three
     * cards of the same row, or a single card. For example, rows 7,7 followed by the xor cell give
     * true. Because it reads the last element, an empty hand throws.
     */
    private boolean wouldLoadhand(Vector handCards) {
        boolean ddddLast = ((Cell) handCards.elementAt(handCards.size() - 1)).getRow() == xor.getRow()
                && ((Cell) handCards.elementAt(handCards.size() - 1)).getColumn() == xor.getColumn();
        if (ddddLast) {
            Cell[] c = new Cell[handCards.size() - 1];
            for (int i = 0; i < c.length; i++) {
                c[i] = (Cell) handCards.elementAt(i);
            }
            if (c.length == 5) {
                if ((PokerAi.classifyCombo(c) != -1)) {

                    return true;
                }
            } else if (c.length == 3 || c.length == 2) {
                Object obj = c[0];
                int num = 0;
                for (int j = 0; j < c.length; j++) {
                    if (((Cell) obj).getRow() == c[j].getRow()) {
                        num++;
                    }
                }
                if (num == c.length) {                  //3张或2张同点表示一次赢牌
                    return true;
                }
            } else if (c.length == 1) {
                return true;
            }
        }
        return false;
    }
}
