/*
 * Holds one player's hand as a Vector of Cell objects, with a wrap-around cursor used to mark
 * cells for play. When the player is enabled, applySolution asks its MoveSearcher for indices
 * under the current PokerAi.combinationType and marks each one through the cursor. refreshStatus
 * then sets status from how many cells are marked.
 */
package game.engine;

import java.util.Vector;

public final class Player {
    public String name;
    public boolean enabled;
    public MoveSearcher solver = null;
    public Vector cells = null, history = null; //handCards手牌的坐标
    public int cursor;
    public int status;
    public Player(String res, boolean b) {
        name = res;
        enabled = b;
        if (enabled) {
            solver = new MoveSearcher();
        }
        cells = new Vector();
        history = new Vector();
        cursor = 0;
        status = 0;
    }

    /**
     * Wraps out-of-range indices: with 5 cells, -1 becomes 4 and 5 becomes 0.
     */
    public final void setCursor(int index) {
        if (index < 0) {
            cursor = cells.size() - 1;
        } else if (index > cells.size() - 1) {
            cursor = 0;
        } else {
            cursor = index;
        }
    }

    public final void selectCurrent() {
        ((Cell) (cells.elementAt(cursor))).setMarked(true);
    }

    public final void deselectCurrent() {
        ((Cell) (cells.elementAt(cursor))).setMarked(false);
    }

    /**
     * Sets status to 2 when any cell is marked, and to 1 when none is and PokerAi.combinationType
     * is not 0. Otherwise status is left unchanged.
     */
    public final void refreshStatus() {
        int mark = 0;
        for (int j = 0; j < cells.size(); j++) {
            if (((Cell) cells.elementAt(j)).isMarked()) {
                mark++;
            }
        }
        if (mark != 0) {
            status = 2;
            return;

        } else if (mark == 0 && PokerAi.combinationType != 0) {

            status = 1;

        }
    }

    /**
     * Each chosen index passes through setCursor, so the cursor ends on the last index returned. A
     * disabled player has no solver, and nothing happens.
     */
    public final void applySolution(int level) {
        int[] flags = null;
        if (enabled) {
            if ((flags = solver.chooseMove(cells, PokerAi.combinationType, level)) != null) {
                for (int i = 0; i < flags.length; i++) {
                    setCursor(flags[i]);
                    selectCurrent();
                }
            }
            refreshStatus();
        }

    }

    public final int countSelected() {
        int mark = 0;
        for (int j = 0; j < cells.size(); j++) {
            if (((Cell) cells.elementAt(j)).isMarked()) {
                mark++;
            }
        }
        return mark;
    }




}
