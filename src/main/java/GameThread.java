/*
 * Runs the game loop on its own thread and also handles command events from the text box and list
 * screens. On each frame, run first takes at most one pending key from the canvas and applies it
 * according to state.currentScreen. Then, unless the MIDlet is paused, it advances timers, AI
 * turns, chat bubbles and score tallies for the current screen, and finally asks the canvas to
 * refresh. All game data lives in the shared GameCanvasMain held in state, which must be set
 * before start. The loop sleeps to keep each frame near 200 ms and quits the MIDlet once
 * state.stopped is true.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import game.engine.PokerAi;
import game.engine.Player;
import app.canvas.GameEngine;

public final class GameThread extends Thread implements CommandListener {
    /**
     * Shared game state, assigned by the MIDlet before start(); every method here uses it without
     * a null check.
     */
    GameCanvasMain state = null;
    /**
     * Time of the last AI step on screen 1. An AI turn may run only after aiDelay milliseconds
     * have passed since this time.
     */
    private long lastTickTime = 0L;
    /**
     * lastIndex holds the seat whose turn was last seen. lastChangeTime holds when that turn began
     * or when a chat line was last shown; the two together time the random chat lines.
     */
    private int lastIndex = 0;
    private long lastChangeTime = 0L;
    private boolean paused = false;
    private int counter = 0;

    public final void commandAction(Command command, Displayable displayable) {
        if (state.currentScreen == 11) {
            if (command.equals(state.okCommand)) {
                if (displayable == state.nickNameBox) {
                    String nick = state.nickNameBox.getString();
                    if (GameCanvasMain.isNickValid(nick)) {
                        GameMidlet.showScreen(state.sceneLoader);
                        return;
                    } else {
                        Alert alert = new Alert(null, state.textLines[131], null, AlertType.CONFIRMATION);
                        // A timeout of -2 is Alert.FOREVER, so the alert stays until it is
                        // dismissed with the OK command; passing the box as the second argument to
                        // setCurrent shows the box again afterwards.
                        alert.setTimeout(-2);
                        alert.addCommand(state.okCommand);
                        Display.getDisplay(state.midlet).setCurrent(alert, state.nickNameBox);
                        return;
                    }
                } else if (displayable == state.locationList) {
                    // Control then goes on to the showScreen call below, which returns to the
                    // canvas.
                    state.locationList.getSelectedIndex();
                } else {
                    return;
                }
            }
            GameMidlet.showScreen(state.sceneLoader);
        }
    }

    /**
     * Loops until state.stopped is true; stopGame sets it from screen 19. On exit it calls
     * stopGame, which sets the flag and quits the MIDlet.
     */
    public final void run() {
        long frameStart = 0L, frameEnd = 0L;
        while (!state.stopped) {
            long frameStart2 = System.currentTimeMillis();
            GameThread input = this;
            // A key is handled only when consumeKeyEvent reports a pending event and state.ready
            // is true; action values -1 and -2 are skipped. Any exception raised while handling
            // the key is swallowed, so bad input leaves the loop running.
            if (state.sceneLoader.consumeKeyEvent() && state.ready) {
                try {
                    int key = state.sceneLoader.action;
                    if (key != -2 && key != -1) {
                        switch (state.currentScreen) {
                            case 1: {
                                // Screen 1 acts on the local player in seat 0. While the AI
                                // reports phase 2, any key only sets roundReady, which the frame
                                // update then uses to move on to screen 17.
                                Player local = PokerAi.players[0];
                                if (GameCanvasMain.pokerAi.getPhase() == 2) {
                                    input.state.roundReady = true;
                                    break;
                                }
                                switch (key) {
                                    case 2:
                                    case 14:
                                        local.selectCurrent();
                                        // sessionCount counts select presses in a row. The second
                                        // press in a row also selects further cells after the
                                        // cursor, wrapping round the hand. Example: with 8 cells
                                        // and 2 now selected, remaining0 = 5 - 2 + 1 = 4, so cells
                                        // cursor+1 to cursor+3 are selected, making five. With
                                        // fewer than 5 cells, remaining0 is the cell count, so
                                        // every cell ends up selected. The cursor is then put
                                        // back.
                                        if (GameCanvasMain.sessionCount < 2 && ++GameCanvasMain.sessionCount == 2) {
                                            int saved = local.cursor;
                                            int remaining0 = 0;
                                            if (local.countSelected() <= 5) {
                                                remaining0 = 5 - local.countSelected() + 1;
                                            }
                                            if (local.cells.size() < 5) {
                                                remaining0 = local.cells.size();
                                            }
                                            for (int m = saved + 1; m < saved + remaining0; ++m) {
                                                local.cursor = m % local.cells.size();
                                                local.selectCurrent();
                                            }
                                            local.cursor = saved;
                                        }
                                        GameCanvasMain.lastResult = 2;
                                        break;
                                    case 4:
                                    case 16:
                                        // Moving the cursor resets sessionCount, which breaks a
                                        // run of select presses.
                                        GameCanvasMain.sessionCount = 0;
                                        GameCanvasMain.lastResult = 2;
                                        local.setCursor(local.cursor - 1);
                                        break;
                                    case 5:
                                    case 17:
                                        GameCanvasMain.sessionCount = 0;
                                        GameCanvasMain.lastResult = 2;
                                        local.setCursor(local.cursor + 1);
                                        break;
                                    case 6:
                                    case 18:
                                    case 19:
                                    case 21:
                                    case 23:
                                        GameCanvasMain.sessionCount = 0;
                                        GameCanvasMain.lastResult = 2;
                                        local.refreshStatus();
                                        break;
                                    case 8:
                                    case 15:
                                        local.deselectCurrent();
                                        GameCanvasMain.sessionCount = 0;
                                        // Every other key here sets lastResult back to 2. The
                                        // first deselect press lowers it to 1, and a second press
                                        // in a row brings it to 0 and deselects every cell.
                                        // Further presses do nothing until another key sets it to
                                        // 2 again.
                                        if (GameCanvasMain.lastResult > 0 && --GameCanvasMain.lastResult == 0) {
                                            int saved2 = PokerAi.players[0].cursor;
                                            for (int m = 0; m < PokerAi.players[0].cells.size(); ++m) {
                                                local.cursor = m;
                                                local.deselectCurrent();
                                            }
                                            local.cursor = saved2;
                                        }
                                        break;
                                    case 22:
                                        // Key 22 opens screen 18 with setScreenQuiet; from there,
                                        // screen 18's own keys can resume the deal.
                                        input.state.sceneLoader.setScreenQuiet(18);
                                        break;
                                }
                                break;
                            }
                            // Screen 7 moves cursorY through menuLabels and wraps at both ends.
                            // Adding the length before the modulo keeps the result non-negative,
                            // so going back from row 0 gives length - 1. Confirm keys map the
                            // chosen row through menuOrder to an action or a screen.
                            case 7: {
                                switch (key) {
                                    case 2:
                                    case 4:
                                    case 14:
                                    case 16:
                                        input.state.cursorY = (input.state.cursorY - 1 + input.state.menuLabels.length) % input.state.menuLabels.length;
                                        break;
                                    case 5:
                                    case 8:
                                    case 15:
                                    case 17:
                                        input.state.cursorY = (input.state.cursorY + 1) % input.state.menuLabels.length;
                                        break;
                                    case 22:
                                        input.state.sceneLoader.setScreen(13);
                                        break;
                                    case 18:
                                    case 21:
                                    case 23:
                                        switch (input.state.menuOrder[input.state.cursorY]) {
                                            case 7:
                                                // Entry 7 restores purchases. Entry 6 asks to buy
                                                // only when nothing is purchased yet, and re-enters
                                                // screen 7 only if isPurchased is true right after
                                                // the request; otherwise the screen stays as it is.
                                                GameMidlet.world.restorePurchases();
                                                break;
                                            case 6:
                                                if (!GameMidlet.world.isPurchased()) {
                                                    GameMidlet.world.requestPurchase();
                                                }
                                                if (GameMidlet.world.isPurchased()) {
                                                    input.state.sceneLoader.setScreen(7);
                                                }
                                                break;
                                            case 5:
                                                input.state.sceneLoader.setScreen(13);
                                                break;
                                            case 4:
                                                input.state.sceneLoader.setScreen(12);
                                                break;
                                            case 3:
                                                input.state.sceneLoader.setScreen(11);
                                                break;
                                            case 2:
                                                input.state.sceneLoader.setScreen(20);
                                                break;
                                            case 1:
                                                input.state.sceneLoader.setScreen(10);
                                                break;
                                            case 0:
                                                input.state.sceneLoader.setScreen(16);
                                                break;
                                        }
                                }
                                break;
                            }
                            // Screen 2 moves to screen 15 on confirm keys only; any other key is
                            // ignored.
                            case 2: {
                                switch (key) {
                                    case 18:
                                    case 21:
                                    case 23:
                                        input.state.sceneLoader.setScreen(15);
                                }
                                break;
                            }
                            case 17: {
                                // Once finished is set, a key press ends the hand. If any seat's
                                // score is zero or below, play goes to screen 7. Otherwise seat 0
                                // is capped at maxScore, the AI deals again and screen 1 returns.
                                if (input.state.finished) {
                                    boolean trip = false;
                                    for (int ti = 0; ti < PokerAi.players.length; ++ti) {
                                        if (input.state.seatScores[ti] <= 0) {
                                            trip = true;
                                            break;
                                        }
                                    }
                                    if (trip == true) {
                                        input.state.sceneLoader.setScreen(7);
                                    } else {
                                        if (input.state.seatScores[0] > input.state.maxScore) {
                                            input.state.seatScores[0] = input.state.maxScore;
                                        }
                                        GameCanvasMain.pokerAi.deal();
                                        input.state.sceneLoader.setScreen(1);
                                    }
                                }
                                // The first press only sets tallyStarted, which starts the
                                // frame-by-frame tally. A later press while the tally is still
                                // running sets finished, so the frame update applies all remaining
                                // changes in one step. The frame update also sets finished by
                                // itself once totalWinnings reaches zero.
                                if (input.state.tallyStarted) {
                                    input.state.finished = true;
                                }
                                input.state.tallyStarted = true;
                                break;
                            }
                            // Confirm sets a 10-frame screenTimer and opens screen 19, whose frame
                            // update counts the timer down and then stops the game. Key 22 returns
                            // to lastScreen, and other keys scroll the text through navigate.
                            case 13: {
                                switch (key) {
                                    case 18:
                                    case 21:
                                    case 23:
                                        input.state.screenTimer = 10;
                                        input.state.sceneLoader.setScreen(19);
                                        break;
                                    case 22:
                                        input.state.sceneLoader.setScreen(input.state.lastScreen);
                                        break;
                                    default:
                                        input.navigate(key, 8);
                                }
                                break;
                            }
                            // Confirm opens screen 19 without setting screenTimer, so the
                            // countdown starts from whatever value the timer already holds. Key 22
                            // returns quietly to screen 18.
                            case 14: {
                                switch (key) {
                                    case 18:
                                    case 21:
                                    case 23:
                                        input.state.sceneLoader.setScreen(19);
                                        break;
                                    case 22:
                                        input.state.sceneLoader.setScreenQuiet(18);
                                        break;
                                    default:
                                        input.navigate(key, 8);
                                }
                                break;
                            }
                            // Screen 15 edits a name one letter at a time. cursorY picks the
                            // position in highScoreValues, and keys 2/14 and 8/15 step that
                            // position's letter index down or up, wrapping within LETTERS. Key 22
                            // moves back one position, or leaves to screen 7 from the first.
                            // Confirm moves forward and, on the last position, adds the entry to
                            // the table.
                            case 15: {
                                switch (key) {
                                    case 2:
                                    case 14: {
                                        GameCanvasMain.highScoreValues[input.state.cursorY]--;
                                        if (GameCanvasMain.highScoreValues[input.state.cursorY] < 0) {
                                            GameCanvasMain.highScoreValues[input.state.cursorY] = GameCanvasMain.LETTERS.length - 1;
                                            break;
                                        }
                                        break;
                                    }
                                    case 22:
                                        if (input.state.cursorY <= 0) {
                                            input.state.sceneLoader.setScreen(7);
                                            break;
                                        }
                                        if (input.state.cursorY > 0) {
                                            --input.state.cursorY;
                                            break;
                                        }
                                        break;
                                    case 18:
                                    case 21:
                                    case 23:
                                        if (input.state.cursorY >= GameCanvasMain.highScoreValues.length - 1) {
                                            // shift the high score table down to make room at the top
                                            for (int i = GameCanvasMain.top - 1; i > 0; --i) {
                                                // The loop runs from top - 1 down to 1, so each slot
                                                // is copied before it is overwritten, and the entry
                                                // at top - 1 is dropped. The new row always goes to
                                                // index 0, with statusMessage as the name and
                                                // highScoreLevel as the score, and saveScore is
                                                // called before returning to screen 7.
                                                GameCanvasMain.highScoreNames[i] = GameCanvasMain.highScoreNames[i - 1];
                                                GameCanvasMain.highScoreScores[i] = GameCanvasMain.highScoreScores[i - 1];
                                            }
                                            GameCanvasMain.highScoreNames[0] = GameCanvasMain.statusMessage;
                                            GameCanvasMain.highScoreScores[0] = GameCanvasMain.highScoreLevel;
                                            GameCanvasMain.saveScore();
                                            input.state.sceneLoader.setScreen(7);
                                            break;
                                        }
                                        if (input.state.cursorY < GameCanvasMain.highScoreValues.length - 1) {
                                            ++input.state.cursorY;
                                            break;
                                        }
                                        break;
                                    case 8:
                                    case 15:
                                        GameCanvasMain.highScoreValues[input.state.cursorY]++;
                                        if (GameCanvasMain.highScoreValues[input.state.cursorY] > GameCanvasMain.LETTERS.length - 1) {
                                            GameCanvasMain.highScoreValues[input.state.cursorY] = 0;
                                            break;
                                        }
                                        break;
                                }
                                break;
                            }
                            // Screen 18 wraps cursorY over inGameMenuLabels. Confirm on row 0, or
                            // key 22, resumes the deal; row 1 leaves to screen 7, and row 2 opens
                            // screen 14 quietly.
                            case 18: {
                                switch (key) {
                                    case 18:
                                    case 21:
                                    case 23:
                                        switch (input.state.cursorY) {
                                            case 2:
                                                input.state.sceneLoader.setScreenQuiet(14);
                                                break;
                                            case 1:
                                                input.state.sceneLoader.setScreen(7);
                                                break;
                                            case 0:
                                                input.state.sceneLoader.resumeDeal();
                                                break;
                                        }
                                        break;
                                    case 22:
                                        input.state.sceneLoader.resumeDeal();
                                        break;
                                    case 2:
                                    case 4:
                                    case 14:
                                    case 16:
                                        input.state.cursorY = (input.state.cursorY - 1 + GameCanvasMain.inGameMenuLabels.length) % GameCanvasMain.inGameMenuLabels.length;
                                        break;
                                    case 5:
                                    case 8:
                                    case 15:
                                    case 17:
                                        input.state.cursorY = (input.state.cursorY + 1) % GameCanvasMain.inGameMenuLabels.length;
                                }
                                break;
                            }
                            // Any key on screen 31 goes to screen 21 when GameEngine.clips has at
                            // least one entry, and otherwise goes straight to screen 7.
                            case 31: {
                                if (GameEngine.clips == null || GameEngine.clips.length == 0) {
                                    input.state.sceneLoader.setScreen(7);
                                    break;
                                }
                                input.state.sceneLoader.setScreen(21);
                                break;
                            }
                            // Screen 11 has two rows, 0 and 1, held in selectedIndex. Side keys
                            // toggle the flag for the current row. Row 0 flips soundOn and sets
                            // soundLevel to 5, or to 0 while also stopping GameEngine. Row 1 flips
                            // resetScore. Key 22 saves the sound level, then, if resetScore is
                            // set, puts highScoreLevel back to playerStartValue and saves it, and
                            // finally returns to lastScreen.
                            case 11: {
                                switch (key) {
                                    case 4:
                                    case 5:
                                    case 16:
                                    case 17:
                                        switch (input.state.selectedIndex) {
                                            case 0:
                                                if (GameCanvasMain.soundOn) {
                                                    GameCanvasMain.soundOn = false;
                                                } else {
                                                    GameCanvasMain.soundOn = true;
                                                }
                                                if (GameCanvasMain.soundOn) {
                                                    input.state.soundLevel = 5;
                                                    break;
                                                }
                                                input.state.soundLevel = 0;
                                                GameEngine.stop();
                                                break;
                                            case 1:
                                                if (GameCanvasMain.resetScore) {
                                                    GameCanvasMain.resetScore = false;
                                                } else {
                                                    GameCanvasMain.resetScore = true;
                                                }
                                        }
                                        break;
                                    case 22:
                                        input.state.saveSoundLevel();
                                        if (GameCanvasMain.resetScore) {
                                            GameCanvasMain.highScoreLevel = input.state.playerStartValue;
                                            GameCanvasMain.saveScore();
                                        }
                                        input.state.sceneLoader.setScreen(input.state.lastScreen);
                                        break;
                                    case 2:
                                    case 14:
                                        // When there are no clips, moving up to row 0 is refused
                                        // and the selection stays on row 1.
                                        if (input.state.selectedIndex > 0) {
                                            if (GameEngine.clips == null || GameEngine.clips.length == 0) {
                                                input.state.selectedIndex = 1;
                                                break;
                                            }
                                            --input.state.selectedIndex;
                                            break;
                                        }
                                        break;
                                    case 8:
                                    case 15:
                                        if (input.state.selectedIndex < 1) {
                                            ++input.state.selectedIndex;
                                            break;
                                        }
                                }
                                break;
                            }
                            // Screens 12 and 10 scroll their wrapped text through navigate, with a
                            // page of 8, and leave to screen 7 on key 22.
                            case 12: {
                                switch (key) {
                                    case 22:
                                        input.state.sceneLoader.setScreen(7);
                                        break;
                                    default:
                                        input.navigate(key, 8);
                                }
                                break;
                            }
                            // Screen 20 ignores keys 6, 21 and 23 and leaves on key 22. Other keys
                            // scroll with entries.length / 2 as the total. For example, 20 entries
                            // give a total of 10, which with a page of 8 leaves 3 positions.
                            case 20: {
                                switch (key) {
                                    case 6:
                                    case 21:
                                    case 23:
                                        break;
                                    case 22:
                                        input.state.sceneLoader.setScreen(7);
                                        break;
                                    default:
                                        input.moveSelection(key, 8, GameCanvasMain.entries.length / 2);
                                }
                                break;
                            }
                            case 10:
                                switch (key) {
                                    case 22:
                                        input.state.sceneLoader.setScreen(7);
                                        break;
                                    default:
                                        input.navigate(key, 8);
                                }
                                break;
                            // A confirm key clears screenTimer, so the next unpaused frame on
                            // screen 19 stops the game at once.
                            case 19: {
                                switch (key) {
                                    case 18:
                                    case 21:
                                    case 23:
                                        input.state.screenTimer = 0;
                                }
                                break;
                            }
                            // Confirm gives out seat avatars in rotation, starting at cursorY +
                            // selectedIndex and wrapping after 3. For example, a start of 2 gives
                            // avatars 2, 3, 0, 1 to seats 0 to 3. Seat 0 starts from
                            // highScoreLevel when that is positive, and from playerStartValue
                            // otherwise; every other seat starts from otherStartValue. A new
                            // PokerAi is created before entering screen 1.
                            case 16: {
                                switch (key) {
                                    case 18:
                                    case 21:
                                    case 23:
                                        int softKey = input.state.cursorY + input.state.selectedIndex;
                                        for (int ti = 0; ti < 4; ++ti) {
                                            input.state.seatAvatars[ti] = softKey;
                                            if (++softKey > 3) {
                                                softKey = 0;
                                            }
                                        }
                                        if (GameCanvasMain.highScoreLevel > 0) {
                                            input.state.seatScores[0] = GameCanvasMain.highScoreLevel;
                                        } else {
                                            input.state.seatScores[0] = input.state.playerStartValue;
                                        }
                                        for (int ti = 1; ti < input.state.seatScores.length; ++ti) {
                                            input.state.seatScores[ti] = input.state.otherStartValue;
                                        }
                                        GameCanvasMain.pokerAi = new PokerAi();
                                        input.state.sceneLoader.setScreen(1);
                                        break;
                                    // The list shows four descriptors at a time: cursorY moves
                                    // within them while selectedIndex scrolls. Going back first
                                    // lowers cursorY to row 1, then scrolls, then moves to row 0.
                                    // Going forward raises cursorY to row 2, then scrolls until
                                    // selectedIndex reaches descriptors.length - 4, then moves to
                                    // row 3. For example, 6 descriptors allow selectedIndex 0 to
                                    // 2.
                                    case 4:
                                    case 16:
                                        if (input.state.cursorY > 1) {
                                            --input.state.cursorY;
                                            break;
                                        }
                                        if (input.state.selectedIndex > 0) {
                                            --input.state.selectedIndex;
                                            break;
                                        }
                                        if (input.state.cursorY > 0) {
                                            --input.state.cursorY;
                                            break;
                                        }
                                        break;
                                    case 5:
                                    case 17: {
                                        int maxPos = input.state.descriptors.length - 4;
                                        if (input.state.cursorY < 2) {
                                            ++input.state.cursorY;
                                            break;
                                        }
                                        if (input.state.selectedIndex < maxPos) {
                                            ++input.state.selectedIndex;
                                            break;
                                        }
                                        if (input.state.cursorY < 3) {
                                            ++input.state.cursorY;
                                            break;
                                        }
                                        break;
                                    }
                                    // Key 22 steps setupStep back while it is above 1, and leaves
                                    // to screen 7 only from step 1 or below.
                                    case 22:
                                        if (input.state.setupStep > 1) {
                                            --input.state.setupStep;
                                            break;
                                        }
                                        input.state.sceneLoader.setScreen(7);
                                }
                                break;
                            }
                            // While nothing is purchased, showTrialForm(1) is called on every key
                            // press here before the key is handled. Confirm keys turn sound off
                            // and key 22 turns it on; both then go to screen 7.
                            case 21: {
                                if (!GameMidlet.world.isPurchased()) {
                                    GameMidlet.screenManager.showTrialForm(1);
                                }
                                switch (key) {
                                    case 18:
                                    case 21:
                                    case 23:
                                        GameCanvasMain.soundOn = false;
                                        input.state.soundLevel = 0;
                                        input.state.sceneLoader.setScreen(7);
                                        break;
                                    case 22:
                                        GameCanvasMain.soundOn = true;
                                        input.state.soundLevel = 5;
                                        input.state.sceneLoader.setScreen(7);
                                }
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
            // The update below runs only while the MIDlet is not paused. pauseApp therefore
            // freezes animTick, AI turns, timers and tallies, while keys are still handled above
            // and the canvas still refreshes below.
            GameThread self = this;
            if (!GameMidlet.paused) {
                try {
                    self.state.animTick++;
                    switch (self.state.currentScreen) {
                        case 1: {
                            GameThread owner = self;
                            // Without a purchase, screen 1 ends once the local hand is down to
                            // five cells or fewer: showTrialForm(-1) is called and play returns to
                            // screen 7, on every such frame.
                            if (!GameMidlet.world.isPurchased() && PokerAi.players[0].cells.size() <= 5) {
                                GameMidlet.screenManager.showTrialForm(-1);
                                owner.state.sceneLoader.setScreen(7);
                            }
                            // The AI acts at most once per aiDelay milliseconds. In phase 2 it
                            // waits for roundReady, set by a key press, before showing screen 17;
                            // in other phases it plays a turn only while roundReady is false. The
                            // tick time is updated either way.
                            if (System.currentTimeMillis() - self.lastTickTime > self.state.aiDelay) {
                                if (GameCanvasMain.pokerAi.getPhase() == 2) {
                                    if (self.state.roundReady) {
                                        self.state.sceneLoader.setScreen(17);
                                    }
                                } else if (!self.state.roundReady) {
                                    GameCanvasMain.pokerAi.playTurn();
                                }
                                self.lastTickTime = System.currentTimeMillis();
                            }
                            // With chatOn off, this break also skips the bubble timeout loop
                            // below, so bubble text is neither added nor cleared.
                            if (!self.state.chatOn) break;
                            if (GameCanvasMain.pokerAi.getPhase() != 2) {
                                // A change of current player restarts the chat timer. Once
                                // chatInterval passes with no change, a seat picked by
                                // randomInRange(1, descriptors.length) speaks a random chat line.
                                // descriptors is indexed both by seat, for the bubble text, and
                                // through seatAvatars, for the pools of lines.
                                if (self.lastIndex != PokerAi.getCurrentPlayer()) {
                                    self.lastIndex = PokerAi.getCurrentPlayer();
                                    self.lastChangeTime = System.currentTimeMillis();
                                }
                                if (System.currentTimeMillis() - self.lastChangeTime > self.state.chatInterval) {
                                    int speaker = GameCanvasMain.randomInRange(1, self.state.descriptors.length);
                                    self.state.descriptors[speaker].text = self.state.descriptors[self.state.seatAvatars[speaker]].chatLines[GameCanvasMain.randomInRange(0, self.state.descriptors[self.state.seatAvatars[speaker]].chatLines.length)];
                                    self.state.descriptors[speaker].timestamp = System.currentTimeMillis();
                                    self.lastChangeTime = System.currentTimeMillis();
                                }
                                // The seat that acted just before the current one, wrapping from 0
                                // to the last seat, says a last-card line when it holds one cell
                                // and its history is not empty.
                                int previousSeat = PokerAi.getCurrentPlayer() - 1;
                                if (previousSeat < 0) {
                                    previousSeat = PokerAi.players.length - 1;
                                }
                                if (PokerAi.players[previousSeat].cells.size() == 1 && PokerAi.players[previousSeat].history.size() > 0) {
                                    self.state.descriptors[previousSeat].text = self.state.descriptors[self.state.seatAvatars[previousSeat]].lastCardLines[GameCanvasMain.randomInRange(0, self.state.descriptors[self.state.seatAvatars[previousSeat]].lastCardLines.length)];
                                    self.state.descriptors[previousSeat].timestamp = System.currentTimeMillis();
                                }
                                // For each seat holding a single cell, the seat before it may
                                // reply. The reply's timestamp is set a quarter of bubbleLife in
                                // the past, so it clears sooner than other bubbles.
                                for (int seat = 0; seat < PokerAi.players.length; ++seat) {
                                    if (PokerAi.players[seat].cells.size() != 1) continue;
                                    int previous = seat - 1;
                                    if (previous < 0) {
                                        previous = PokerAi.players.length - 1;
                                    }
                                    if (previous != 0 || previous != PokerAi.getCurrentPlayer() || PokerAi.players[previous].cells.size() <= 1) continue;
                                    self.state.descriptors[previous].text = self.state.descriptors[previous].lastCardReplies[GameCanvasMain.randomInRange(0, self.state.descriptors[previous].lastCardReplies.length)];
                                    self.state.descriptors[previous].timestamp = System.currentTimeMillis() - self.state.bubbleLife / 4;
                                }
                            }
                            // clear messages that have been shown long enough
                            for (int i = 0; i < self.state.descriptors.length; ++i) {
                                // A bubble is cleared once it is older than bubbleLife
                                // milliseconds. Its timestamp is reset too, so an empty bubble is
                                // cleared again only after another bubbleLife.
                                if (System.currentTimeMillis() - self.state.descriptors[i].timestamp <= self.state.bubbleLife) continue;
                                self.state.descriptors[i].text = "";
                                self.state.descriptors[i].timestamp = System.currentTimeMillis();
                            }
                            break;
                        }
                        // The tally moves one point per seat per frame. Each losing seat loses a
                        // point while its seatLosses stay positive, and the seat whose name is the
                        // same object as lastWinnerName gains one while totalWinnings stay
                        // positive. Once finished is set, whatever is left is applied in one step.
                        // Example: a totalWinnings of 3 gives the winner +1 on each of three
                        // frames, after which finished is set.
                        case 2:
                        case 17: {
                            GameThread owner = self;
                            if (!self.state.tallyStarted) break;
                            for (int seat = 0; seat < PokerAi.players.length; ++seat) {
                                if (PokerAi.players[seat].name != PokerAi.lastWinnerName) {
                                    if (owner.state.seatLosses[seat] <= 0) continue;
                                    if (!owner.state.finished) {
                                        owner.state.seatScores[seat]--;
                                        owner.state.seatLosses[seat]--;
                                        continue;
                                    }
                                    owner.state.seatScores[seat] -= owner.state.seatLosses[seat];
                                    owner.state.seatLosses[seat] = 0;
                                    continue;
                                }
                                if (owner.state.totalWinnings <= 0) continue;
                                if (!owner.state.finished) {
                                    owner.state.seatScores[seat]++;
                                    owner.state.totalWinnings -= 1;
                                    continue;
                                }
                                owner.state.seatScores[seat] += owner.state.totalWinnings;
                                owner.state.totalWinnings = 0;
                            }
                            if (owner.state.totalWinnings > 0) break;
                            owner.state.finished = true;
                            break;
                        }
                        // Counts screenTimer down by one each unpaused frame and stops the game
                        // once it reaches zero. A timer of 10 therefore lasts about ten frames, or
                        // roughly two seconds at the 200 ms frame period.
                        case 19: {
                            if (self.state.screenTimer > 0) {
                                self.state.screenTimer--;
                            }
                            GameThread owner = self;
                            if (owner.state.screenTimer > 0) break;
                            owner.stopGame();
                            break;
                        }
                        // Screen 5 is the one the MIDlet sets at startup; once animTick exceeds
                        // 10, play moves to screen 31.
                        case 5: {
                            if (self.state.animTick <= 10) break;
                            self.state.sceneLoader.setScreen(31);
                            break;
                        }
                    }
                } catch (Exception e) {
                    Exception error = e;
                    error.printStackTrace();
                }
            }
            // The canvas refreshes every frame, even while the MIDlet is paused.
            state.sceneLoader.refresh();
            long frameEnd2 = System.currentTimeMillis();
            // keep a frame period of about 200 ms
            long frameDelay = 200 - (frameEnd2 - frameStart2);
            // When a frame took 200 ms or more, there is no sleep and the thread only yields. For
            // example, a 50 ms frame sleeps for 150 ms.
            if (frameDelay > 0) {
                try {
                    Thread.sleep(frameDelay);
                } catch (Exception e) {
                }
                continue;
            }
            Thread.yield();
        }
        this.stopGame();
    }

    /**
     * Sets stopped so the run loop ends, then asks the MIDlet to be destroyed through
     * GameMidlet.quit.
     */
    private void stopGame() {
        this.state.stopped = true;
        GameMidlet.quit();
    }

    /**
     * Scrolls a text whose line count is wrappedLines.length, with a page of 8 rows.
     */
    private void navigate(int key, int flag) {
        int total = this.state.wrappedLines.length;
        this.moveSelection(key, 8, total);
    }

    /**
     * selectedIndex is kept between 0 and total - flag, which gives visibleRows = total - flag + 1
     * positions; when that count is 1 or less, keys are ignored. Keys 2/14 and 8/15 step by one
     * and wrap around, while 4/16 and 5/17 jump a page of flag rows and stop at the ends. Example:
     * 20 lines with flag 8 give 13 positions, so index 12 plus one wraps to 0, and index 10 plus a
     * page stops at 12.
     */
    private void moveSelection(int key, int flag, int total) {
        int visibleRows;
        if ((visibleRows = total - flag + 1) > 1) {
            switch (key) {
                case 2:
                case 14:
                    this.state.selectedIndex = (this.state.selectedIndex - 1 + visibleRows) % visibleRows;
                    return;
                case 4:
                case 16:
                    this.state.selectedIndex = Math.max(0, this.state.selectedIndex - flag);
                    return;
                case 5:
                case 17:
                    this.state.selectedIndex = Math.min(this.state.selectedIndex + flag, visibleRows - 1);
                    return;
                case 8:
                case 15:
                    this.state.selectedIndex = (this.state.selectedIndex + 1) % visibleRows;
            }
        }
    }
}
