package game.engine;

import java.util.Vector;

public final class Player {
    public String name;
    public boolean enabled;
    public MoveSearcher mS = null;
    public Vector handCards = null, allMyCards = null; //handCards手牌的坐标
    public int selectedIndex;
    public int state;
    public Player(String res, boolean b) {
        name = res;
        enabled = b;
        if (enabled) {
            mS = new MoveSearcher();
        }
        handCards = new Vector();
        allMyCards = new Vector();
        selectedIndex = 0;
        state = 0;
    }

    public final void setSelectedIndex(int index) {
        if (index < 0) {
            selectedIndex = handCards.size() - 1;
        } else if (index > handCards.size() - 1) {
            selectedIndex = 0;
        } else {
            selectedIndex = index;
        }
    }

    public final void selectCell() {
        ((Cell) (handCards.elementAt(selectedIndex))).setMarked(true);
    }

    public final void deselectCell() {
        ((Cell) (handCards.elementAt(selectedIndex))).setMarked(false);
    }

    public final void updateIcon() {
        int mark = 0;
        for (int j = 0; j < handCards.size(); j++) {
            if (((Cell) handCards.elementAt(j)).isMarked()) {
                mark++;
            }
        }
        if (mark != 0) {
            state = 2;
            return;

        } else if (mark == 0 && PokerAi.combinationType != 0) {

            state = 1;

        }
    }

    public final void poll(int level) {
        int[] flags = null;
        if (enabled) {
            if ((flags = mS.chooseMove(handCards, PokerAi.combinationType, level)) != null) {
                for (int i = 0; i < flags.length; i++) {
                    setSelectedIndex(flags[i]);
                    selectCell();
                }
            }
            updateIcon();
        }

    }

    public final int getMarkedNumber() {
        int mark = 0;
        for (int j = 0; j < handCards.size(); j++) {
            if (((Cell) handCards.elementAt(j)).isMarked()) {
                mark++;
            }
        }
        return mark;
    }




}
