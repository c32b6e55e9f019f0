/*
 * Draws every screen of a card game on a 240-wide canvas and switches between those screens.
 * setScreen and setScreenQuiet clear the ready flag, release the loaded images and load the image
 * indices the target screen needs. They also prepare that screen's fields in the shared state
 * object, such as wrapped text, scroll limits, menu labels and the score tally. render reads
 * currentScreen and calls the matching paint helper, or shows an animated loading line while ready
 * is false. render sets the painting flag for the length of a paint, and resumeDeal waits on that
 * flag before it swaps images.
 */
import app.canvas.BaseCanvas;
import app.canvas.GameEngine;
import game.engine.Cell;
import game.engine.PokerAi;
import app.text.StringUtils;
import app.ui.Overlay;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class GameScreen extends BaseCanvas {

	/**
	 * Shared holder of screen ids, flags, layout coordinates and text lines; the constructor
	 * leaves it unset, so it must be assigned before any paint or screen change.
	 */
	public GameCanvasMain state;

    /**
     * Number of dots added to the loading text, cycling 0 to 3 with each loading paint.
     */
    private int dotPhase = 0;
    /**
     * Image indices paintGame draws from; loaded for screen 1 and by resumeDeal, and repeated at
     * the start of the in-game menu list.
     */
    private static int[] dealImages = { 0, 5, 0, 18, 1, 2, 3, 4, 8, 9, 14, 6, 24 };
    /**
     * Counts render calls; screen 16 uses it to blink its scroll arrows.
     */
    private int tickCount = 0;

    static {
        int[] unusedLayout = { 1, 1, 20, 13056, 0, 217, 1, 24, 13056, 0 };
    }

	public GameScreen(final MIDlet midlet) {
		super(midlet);
	}

    /**
     * Layers are painted back to front: table, chips, opponent card counts, avatars, bubbles, the
     * local hand, seat cards and last the cursor, so each later layer covers the earlier ones.
     */
    private void paintGame(final Graphics g) {
        int i;

        drawImage(g, BaseCanvas.images[0], 0, 0, Graphics.LEFT | Graphics.TOP);

        for (i = 0; i < state.chipX.length; ++i) {
            drawImage(g, BaseCanvas.images[14], state.chipX[i], state.chipY[i], Graphics.LEFT | Graphics.TOP);
        }

        // players[0] is the local player, drawn as a hand further down, so count slot i shows
        // players[i + 1].
        for (i = 0; i < state.seatAvatars.length - 1; ++i) {
            // Shifts the digits left by 15 for each full ten held; for example, 25 cells move them
            // 30 pixels left.
            int digitX = state.cardCountX[i] - 3 * 5 * (PokerAi.players[i + 1].cells.size() / 10);
            int digitY = state.cardCountY[i];
            int pot = PokerAi.players[i + 1].cells.size();
            // Example: 123 cells give hundreds 1, tens 2 and ones 3, and each digit is cut from
            // image 24 at source x = digit * 15.
            int hundreds = pot / 100;
            int tens = pot % 100 / 10;
            int ones = pot % 10;

            // digits are 15x20 cells in the digit strip, leading zeros skipped
            if (hundreds > 0) {
                BaseCanvas.drawImageClipped(g, BaseCanvas.images[24], digitX, digitY, hundreds * 15, 0, 15, 20);
                digitX = digitX + 15 + 1;
            }

            // The tens digit is also drawn whenever hundreds is drawn, so 105 keeps its middle
            // zero.
            if (hundreds > 0 || tens > 0) {
                BaseCanvas.drawImageClipped(g, BaseCanvas.images[24], digitX, digitY, tens * 15, 0, 15, 20);
                digitX = digitX + 15 + 1;
            }

            // The ones digit is always drawn, so an empty hand still shows 0.
            BaseCanvas.drawImageClipped(g, BaseCanvas.images[24], digitX, digitY, ones * 15, 0, 15, 20);
            resetClip(g);
        }

        for (i = 0; i < state.seatAvatars.length; ++i) {
            drawIconMaybeCentered(g, state.seatAvatars[i], state.avatarX[i], state.avatarY[i], false);
        }

        for (i = 0; i < state.descriptors.length; ++i) {
            // Only descriptors with text get a bubble; slot 0 uses tail style 8 and every other
            // slot uses style 9.
            if (state.descriptors[i].text != "") {
                if (i == 0) {
                    drawLabel(g, state.bubbleX[i], state.bubbleY[i], state.descriptors[i].text, state.bubbleBorderColor, 0, 8);
                } else {
                    drawLabel(g, state.bubbleX[i], state.bubbleY[i], state.descriptors[i].text, state.bubbleBorderColor, 0, 9);
                }
            }
        }

        // Card faces come from a sheet of 13 columns and 4 rows. getRow picks the column, and 3 -
        // getColumn picks the row, so column 3 maps to the top row. Example: row 4 and column 1
        // give source x = 4 * width / 13 and source y = height / 2.
        for (i = 0; i < PokerAi.players[0].cells.size(); ++i) {
            int pos = state.handY;

            if (((Cell) PokerAi.players[0].cells.elementAt(i)).isMarked()) {
                // Marked cards are raised by selectedLift to show they are selected.
                pos -= state.selectedLift;
            }

            BaseCanvas.drawImageClipped(g, BaseCanvas.images[5], state.handX + (BaseCanvas.imageWidth(images[5]) / 13) * i,
                                       pos,
                                       ((Cell) PokerAi.players[0].cells.elementAt(i)).getRow() * BaseCanvas.imageWidth(BaseCanvas.images[5]) / 13,
                                       ((3 - ((Cell) PokerAi.players[0].cells.elementAt(i)).getColumn()) * BaseCanvas.imageHeight(BaseCanvas.images[5])) / 4, state.cardWidth,
                                       state.cardHeight);
            resetClip(g);
        }

        for (i = 0; i < PokerAi.players.length; ++i) {
            // Status 2 seats show their history cells face up. Status 1 seats show a single image
            // 18, and other statuses draw nothing.
            if (PokerAi.players[i].status == 2) {
                // Centres the row on seatCardX; for example, 3 cards of width 20 start 30 pixels
                // to its left.
                int offX = state.seatCardX[i] - state.cardWidth * PokerAi.players[i].history.size() / 2;

                for (int j = 0; j < PokerAi.players[i].history.size(); ++j) {
                    BaseCanvas.drawImageClipped(g, BaseCanvas.images[5], offX + state.cardWidth * j, state.seatCardY[i],
                                               ((Cell) PokerAi.players[i].history.elementAt(j)).getRow() * BaseCanvas.imageWidth(BaseCanvas.images[5]) / 13,
                                               ((3 - ((Cell) PokerAi.players[i].history.elementAt(j)).getColumn()) * BaseCanvas.imageHeight(BaseCanvas.images[5])) / 4, state.cardWidth,
                                               state.cardHeight);
                    resetClip(g);
                }
            } else if (PokerAi.players[i].status == 1) {
                drawImage(g, BaseCanvas.images[18], state.seatCardX[i], state.seatCardY[i], Graphics.TOP | Graphics.HCENTER);
            }
        }

        resetClip(g);

        int offx = state.handCursorY;

        // A cursor at or past the end of the hand draws no pointer; this also covers an empty
        // hand.
        if (PokerAi.players[0].cursor < PokerAi.players[0].cells.size()) {
            final boolean raised = ((Cell) PokerAi.players[0].cells.elementAt(PokerAi.players[0].cursor)).isMarked();
            // The pointer rises with its card so it stays attached to a lifted selection.
            if (raised) {
                offx -= state.selectedLift;
            }

            drawImage(g, BaseCanvas.images[6], state.handX + state.cardWidth * PokerAi.players[0].cursor, offx, Graphics.LEFT | Graphics.TOP);
        }

        resetClip(g);
    }

    /**
     * Shown while ready is false, with one more dot on each paint.
     */
    private void paintLoading(final Graphics g) {
        g.setFont(GameCanvasMain.defaultFont);
        String loadingStr = state.textLines[97];
        // Takes the first character of textLines[125], so that line must not be empty.
        String dotStr = state.textLines[125].substring(0, 1);
        // Centres the text plus four dot widths, so the start point stays fixed as dots appear.
        // Example: dot width 5 and text width 60 give ((239 - 84) >> 1) + 2 = 79.
        int x = ((239 - ((textWidth(dotStr, GameCanvasMain.defaultFont) << 2) + textWidth(loadingStr, GameCanvasMain.defaultFont) + 4) >> 1)) + 2;
        System.currentTimeMillis();
        dotPhase++;
        dotPhase %= 4;

        for (int i = 0; i < dotPhase; ++i) {
            loadingStr = new StringBuffer().append(loadingStr).append(dotStr).toString();
        }

        drawOutlinedText(g, loadingStr, x, 119, Graphics.LEFT | Graphics.TOP, 0, 13056);
    }

    /**
     * The steps run in a set order. ready drops first so paints show the loading line, then images
     * are released and reloaded and per-screen fields are set. currentScreen changes only on
     * success, but ready is set true again after refresh even when loading threw.
     */
    public final void setScreen(final int screen) {
        state.lastScreen = state.currentScreen;
        state.ready = false;
        state.animTick = 0;
        state.screenTimer = 0;
        state.painting = false;

	try {

		// currentScreen still holds the screen being left here, so the engine stops only when
		// leaving screen 7.
		if (state.currentScreen == 7) {
			GameEngine.stop();
		}

		releaseImages();

		// Screen ids with no case here get no images and no prepared state.
		switch (screen) {
		case 5:
			super.loadImages(new int[] { 23 });
			break;

		case 1:
			super.loadImages(dealImages);

			// Starting a deal clears the status message and all high-score slots and marks the
			// round as not ready.
			GameCanvasMain.statusMessage = "";

			for (int i = 0; i < GameCanvasMain.highScoreValues.length; ++i) {
				GameCanvasMain.highScoreValues[i] = 0;
			}

			GameCanvasMain.highScoreCount = 0;
			state.roundReady = false;
			break;
		case 21:
			super.loadImages(new int[] { 0, 15, 20 });
			state.selectedIndex = 0;
			state.wrappedLines = StringUtils.wrapText(GameCanvasMain.defaultFont, state.textLines[76],
					217);
			// Gives the number of scroll positions for an 8-line view: 20 lines give 13, and 5
			// lines give -2, which is clamped to 1.
			state.scrollLimit = state.wrappedLines.length - 8 + 1;

			if (state.scrollLimit < 1) {
				state.scrollLimit = 1;
			}

			state.screenTimer = 15;
			break;
		case 12:
			super.loadImages(new int[] { 0, 16 });
			state.wrappedLines = StringUtils.wrapText(GameCanvasMain.defaultFont,
					state.textLines[69], 217);

			state.selectedIndex = 0;
			state.scrollLimit = state.wrappedLines.length - 8 + 1;

			if (state.scrollLimit < 1) {
				state.scrollLimit = 1;
			}

			break;

		case 13:
			super.loadImages(new int[] { 0, 15, 20 });

			state.wrappedLines = StringUtils.wrapText(GameCanvasMain.defaultFont,
					state.textLines[20], 217);

			state.selectedIndex = 0;
			state.scrollLimit = state.wrappedLines.length - 8 + 1;

			if (state.scrollLimit < 1) {
				state.scrollLimit = 1;
			}

			break;
		case 19:
			// Unlike its neighbours, screen 19 rewraps nothing and reuses whatever wrappedLines
			// already holds.
			super.loadImages(new int[] { 0 });
			state.selectedIndex = 0;
			state.scrollLimit = state.wrappedLines.length - 8 + 1;

			if (state.scrollLimit < 1) {
				state.scrollLimit = 1;
			}

			state.screenTimer = 10;
			break;

		case 10:
			super.loadImages(new int[] { 0, 16 });
			state.wrappedLines = StringUtils.wrapText(GameCanvasMain.defaultFont,
					state.textLines[151], 217);
			state.selectedIndex = 0;
			state.scrollLimit = state.wrappedLines.length - 8 + 1;

			if (state.scrollLimit < 1) {
				state.scrollLimit = 1;
			}

			break;
		case 31:
			super.loadImages(new int[] { 7 });
			break;
		case 11:
			state.selectedIndex = 0;
			super.loadImages(new int[] { 0, 16 });

			// With no sound clips the sound row is hidden, so the selection starts on row 1, which
			// render draws 27 pixels lower at y 117.
			if ((GameEngine.clips != null)
					&& (GameEngine.clips.length != 0)) {
				state.selectedIndex = 0;
			} else {
				state.selectedIndex = 1;
			}

			GameCanvasMain.resetScore = false;
			break;
		case 7:
			// Scales the sound level to a percentage; for example, level 3 gives 300 / 5 = 60.
			state.engine.play(0, 1, (state.soundLevel * 100) / 5);

			super.loadImages(new int[] { 7, 15, 20, 22, 25 });

			// A restricted world leaves text entry 6 out of the menu. Each label is taken from
			// textLines at the index menuOrder gives.
			if (GameMidlet.world.isRestricted()) {
				state.menuOrder = new int[] { 0, 1, 3, 4, 7, 5 };
			} else {
				state.menuOrder = new int[] { 0, 6, 1, 3, 4, 7, 5 };
			}

			state.menuLabels = new String[state.menuOrder.length];

			for (int i = 0; i < state.menuOrder.length; i++) {
				state.menuLabels[i] = state.textLines[state.menuOrder[i]];
			}

			state.cursorY = 0;

			break;
		case 16:
			super.loadImages(new int[] { 0, 20, 15, 1, 2, 3, 4, 26, 22, 25, 19 });
			state.selectedIndex = 0;
			state.cursorY = 0;
			state.setupStep = 1;
			state.seatAvatars[1 - 1] = 0;
			break;
		case 17:
			// Builds the result tally. Penalties per seat come from scoreList, and their sum
			// becomes totalWinnings.
			state.engine.play(1, 1, (state.soundLevel * 100) / 5);

			super.loadImages(new int[] { 0, 21, 17, 10, 11, 12, 13 });
			state.seatLosses = null;
			state.totalWinnings = 0;
			state.seatLosses = PokerAi.calculatePenalties(state.scoreList);

			for (int i = 0; i < PokerAi.players.length; i++) {
				state.totalWinnings += state.seatLosses[i];
			}

			// Names are compared by reference. Example: score 100 with losses 0, 10, 20 and 5
			// gives 135 if seat 0 won, or 100 minus its own loss if it lost. The result is capped
			// at maxScore and then saved.
			if (PokerAi.players[0].name != PokerAi.lastWinnerName) {
				GameCanvasMain.highScoreLevel = state.seatScores[0] - state.seatLosses[0];
			} else {
				GameCanvasMain.highScoreLevel = state.seatScores[0] + (state.totalWinnings);
			}

			if (GameCanvasMain.highScoreLevel > state.maxScore) {
				GameCanvasMain.highScoreLevel = state.maxScore;
			}

			GameCanvasMain.saveScore();

			state.finished = false;
			state.tallyStarted = false;
			break;
		case 18:
			loadInGameMenu();
			break;
		}

		state.currentScreen = screen;
	} catch (Exception e) {
		e.printStackTrace();
	}

	// Requests a repaint once the screen fields are set; ready turns true only after that, so
	// render never paints a half-prepared screen.
	super.refresh();
	state.ready = true;
}
    /**
     * Loads the deal images plus both soft-key images, so the table can still be painted under the
     * in-game menu.
     */
    private void loadInGameMenu() throws Exception
{
	super.loadImages(new int[] { 0, 5, 0, 18, 1, 2, 3, 4, 8, 9, 14, 6, 24, 20, 15 });
	state.cursorY = 0;
}
	/**
	 * painting stays true until the end, even after a caught exception, so resumeDeal can wait for
	 * the paint to finish.
	 */
	public final void render(final Graphics g) {
		int i;

		try {
			state.painting = true;
			++tickCount;
			g.setFont(GameCanvasMain.defaultFont);

			if (state.ready) {
				switch (state.currentScreen) {
				case 14:
					this.drawMessageScreen(g);
					break;
				case 1:
					this.paintGame(g);
					break;
				case 19:
					drawImage(g, BaseCanvas.images[0], 0, 0, Graphics.LEFT | Graphics.TOP);
					drawColorText(g, state.textLines[166], 120, 109, Graphics.TOP | Graphics.HCENTER, 13056);
					drawColorText(g, state.textLines[167], 120, 130, Graphics.TOP | Graphics.HCENTER, 13056);
					break;
				case 5: {
					fillColorRect(g, 0, 0, 240, 260, 16777215);
					int px = 120;
					int py = 130;

					int imageIndex = 23;
					drawImage(g, images[imageIndex], px, py, Graphics.VCENTER | Graphics.HCENTER);
					break;
				}

				case 7: {
					String[] labels = state.menuLabels;
					int imageIndex = 7;
					drawImage(g, images[imageIndex], 0, 0, Graphics.LEFT | Graphics.TOP);
					drawOutlinedText(g, labels[state.cursorY], 120, state.titleY,
							Graphics.TOP | Graphics.HCENTER, 16776895, 13056);
					// Centres the arrows on the title line; for example, a font height of 16 and
					// an arrow height of 10 put them at titleY + 3. The second arrow mirrors the
					// first at 240 - arrowX.
					i = state.titleY
							+ ((fontHeight(g.getFont()) - imageHeight(BaseCanvas.images[22])) / 2);
					drawImage(g, BaseCanvas.images[22], state.arrowX, i, Graphics.TOP | Graphics.HCENTER);
					drawImage(g, BaseCanvas.images[25], 240 - state.arrowX, i, Graphics.TOP | Graphics.HCENTER);
					break;
				}
				case 16:
					drawImage(g, BaseCanvas.images[0], 0, 0, Graphics.LEFT | Graphics.TOP);
					drawHeaderText(g, 4);

					// selectedIndex is the first of four visible icons and cursorY is the offset
					// inside that window, so their sum picks the large portrait and its
					// description.
					int index = state.cursorY + state.selectedIndex;

					drawImage(g, images[26], (240 - imageWidth(images[26])) / 2,
							160
									- imageHeight(images[26]) - 15,
							Graphics.LEFT | Graphics.TOP);
					drawImage(g, images[(index + 1)], (240 - imageWidth(images[(index + 1)])) / 2,
							110 - imageHeight(images[(index + 1)]),
							Graphics.LEFT | Graphics.TOP);

					resetClip(g);

					String text = state.descriptors[index].description;
					drawOutlinedText(g, text, (240 - textWidth(text, g.getFont())) / 2, 115, Graphics.LEFT | Graphics.TOP, 16776895, 13056);

					// Draws the four icons at 60-pixel steps and frames the one under the cursor.
					for (i = 0; i < 4; i++) {
						drawIconMaybeCentered(g, state.selectedIndex + i, (i * 60)
								- 1, 158, (state.cursorY == i));
					}

					// scroll arrows blink every other pair of frames
					if (((tickCount >> 1) & 1) == 0) {
						// The left arrow appears only when icons are scrolled off to the left, and
						// the right arrow only when more lie past the four shown.
						if (state.selectedIndex > 0) {
							drawImage(g, BaseCanvas.images[22], 0, 196, Graphics.VCENTER | Graphics.LEFT);
						}

						if ((state.selectedIndex + 4) < state.descriptors.length) {
							drawImage(g, BaseCanvas.images[25], 240, 196, Graphics.VCENTER | Graphics.RIGHT);
						}
					}

					drawSoftKey(g, 0);
					drawSoftKey(g, 2);

					break;
				case 10:

					this.drawSelectList(g, 0);

					drawSoftKey(g, 1);

					break;

				case 11:

					drawImage(g, BaseCanvas.images[0], 0, 0, Graphics.LEFT | Graphics.TOP);

					this.drawHeaderText(g, 2);
					// Pads the highlight box by half a space on each side and a fifth of the font
					// height above and below.
					int padX = textWidth(" ", g.getFont()) / 2;
					final int padY = fontHeight(g.getFont()) / 5;
					// Rows sit 27 pixels apart starting at 90, and selectedIndex picks which row's
					// label is highlighted.
					int rowY = 90 - padY + 27 * state.selectedIndex;

					// The label is right-aligned at x 100, so its box starts at 100 minus the text
					// width minus the padding.
					fillColorRect(g, 100 - textWidth(state.textLines[30], g.getFont()) - padX, rowY, textWidth(state.textLines[30], g.getFont()) + (padX << 1), fontHeight(g.getFont()) + (padY << 1), state.highlightColor);

					if ((GameEngine.clips != null)
							&& (GameEngine.clips.length != 0)) {
						drawColorText(g, state.textLines[30], 100, 90, Graphics.TOP | Graphics.RIGHT, 13056);

						// The current on or off value is boxed behind either textLines[31] at x
						// 129 or textLines[32] at x 170.
						if (GameCanvasMain.soundOn) {
							fillColorRect(g, 129 - padX, 90 - padY, textWidth(state.textLines[31], g.getFont()) + (padX << 1), fontHeight(g.getFont()) + (padY << 1), state.highlightColor);
						} else {
							fillColorRect(g, 170 - padX, 90 - padY, textWidth(state.textLines[32], g.getFont()) + (padX << 1), fontHeight(g.getFont()) + (padY << 1), state.highlightColor);
						}

						drawColorText(g, state.textLines[31], 129, 90, Graphics.LEFT | Graphics.TOP, 13056);
						drawColorText(g, state.textLines[32], 170, 90, Graphics.LEFT | Graphics.TOP, 13056);
					}

					drawColorText(g, state.textLines[165], 100, 117, Graphics.TOP | Graphics.RIGHT, 13056);

					if (GameCanvasMain.resetScore) {
						fillColorRect(g, 129 - padX, 117 - padY, textWidth(state.textLines[31], g.getFont()) + (padX << 1), fontHeight(g.getFont()) + (padY << 1), state.highlightColor);
					} else {
						fillColorRect(g, 170 - padX, 117 - padY, textWidth(state.textLines[32], g.getFont()) + (padX << 1), fontHeight(g.getFont()) + (padY << 1), state.highlightColor);
					}

					drawColorText(g, state.textLines[31], 129, 117, Graphics.LEFT | Graphics.TOP, 13056);
					drawColorText(g, state.textLines[32], 170, 117, Graphics.LEFT | Graphics.TOP, 13056);
					drawSoftKey(g, 1);

					break;

				case 21:
					drawImage(g, BaseCanvas.images[0], 0, 0, Graphics.LEFT | Graphics.TOP);

					drawColorText(g, state.textLines[76], 120, 120, Graphics.TOP | Graphics.HCENTER, 13056);

					drawSoftKey(g, 0);
					drawSoftKey(g, 2);

					break;

				case 12:

					this.drawSelectList(g, 3);
					drawSoftKey(g, 1);
					break;

				case 13:
					this.drawMessageScreen(g);
					break;
				case 31:  {
					i = state.titleY;
					drawImage(g, images[7], 0, 0,
							Graphics.LEFT | Graphics.TOP);
					// Splits the animation ticks into three phases of two ticks each and hides the
					// title in the middle one; for example, ticks 2 and 3 hide it.
					int blinkPhase = state.animTick / 2 % 3;

					if (blinkPhase != 1) {
						drawOutlinedText(g, state.textLines[155], 120, i, Graphics.TOP | Graphics.HCENTER, 16776895, 13056);
					}

					break;
				}

				case 17:

					drawImage(g, BaseCanvas.images[0], 0, 0, Graphics.LEFT | Graphics.TOP);
					this.drawHeaderText(g, 1);

					for (i = 0; i < PokerAi.players.length; i++) {
						final int avatar = state.seatAvatars[i];
						final int iconX = state.resultIconX;
						final int iconY = state.resultIconY + i * state.resultRowStep;

						// Avatar id n is drawn with image n + 10 on this screen; rows step down by
						// resultRowStep.
						drawImage(g, BaseCanvas.images[avatar + 10], iconX, iconY, 0);

						if (PokerAi.players[i].name == PokerAi.lastWinnerName) {
							// Centres the winner marker vertically against the avatar and
							// right-aligns it to the avatar's left edge.
							final int markerY = state.resultIconY
									+ i
									* state.resultRowStep
									+ ((imageHeight(BaseCanvas.images[avatar + 10]) - imageHeight(BaseCanvas.images[21])) / 2);

							drawImage(g, BaseCanvas.images[21], state.resultIconX, markerY,
									Graphics.TOP | Graphics.RIGHT);
						}

						if ((PokerAi.penaltySeatName != "")
								&& (PokerAi.players[i].name == PokerAi.penaltySeatName)) {
							final int markerY = state.resultIconY
									+ i
									* state.resultRowStep
									+ ((imageHeight(BaseCanvas.images[avatar + 10]) - imageHeight(BaseCanvas.images[17])) / 2);

							drawImage(g, BaseCanvas.images[17], state.resultIconX, markerY,
									Graphics.TOP | Graphics.RIGHT);
						}

						drawColorText(g, state.descriptors[state.seatAvatars[i]].label, state.resultTextX, state.resultNameY
								+ i * state.resultRowHeight, Graphics.LEFT | Graphics.TOP, 13056);

						final String score = Integer.toString(state.seatScores[i]);
						String scoreText = "";

						// Shows losers as score(-loss) and the winner as score(+total), for
						// example 100(-10).
						if (PokerAi.players[i].name != PokerAi.lastWinnerName) {
							scoreText = scoreText + score + "(-"
									+ Integer.toString(state.seatLosses[i])
									+ ")";
						} else {
							scoreText = scoreText + score + "(+"
									+ Integer.toString(state.totalWinnings)
									+ ")";
						}

						drawColorText(g, scoreText, state.resultTextX, state.resultScoreY + i * state.resultRowHeight,
								Graphics.LEFT | Graphics.TOP, 13056);
					}

					break;
				case 18:
					this.paintGame(g);
					this.drawMenu(g, GameCanvasMain.inGameMenuLabels, state.cursorY);

					drawSoftKey(g, 0);
					drawSoftKey(g, 2);
					break;
				}

				resetClip(g);
			} else {
				this.paintLoading(g);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		state.painting = false;
	}

	/**
	 * The bubble centre is clamped so the text stays inside 0 to 240. Example: width 60 at cx 10
	 * moves to x 30, and at cx 230 it moves to x 210.
	 */
	private void drawLabel(final Graphics g, final int cx, final int ty, final String text,
			final int fg, final int bg, final int iconStyle) {
		final int tw = Math.max(0, textWidth(text, g.getFont()));
		int x = cx;

		// keep the bubble on screen
		if ((cx - (tw / 2)) < 0) {
			x = tw / 2;
		} else if ((x + (tw / 2)) > 240) {
			x = 240 - (tw / 2);
		}

		// Draws a 25-pixel border box first and then a 23-pixel fill box one pixel inside it.
		fillRoundRect(g, (x - (tw / 2)) - 2, ty - 2, tw + 4, 25, 5, 5, state.bubbleBorderColor);
		fillRoundRect(g, (x - (tw / 2)) - 1, ty - 1, tw + 2, 23, 5, 5, state.bubbleFillColor);

		// Style 8 places image 8 past the right edge at mid-height; style 9 places image 9 below
		// the box at its horizontal centre. Any other style draws no tail.
		if (iconStyle == 8) {
			drawImage(g, BaseCanvas.images[8], ((cx - (tw / 2)) - 2) + tw + 2, (ty - 2) + 12,
					Graphics.LEFT | Graphics.TOP);
		} else if (iconStyle == 9) {
			drawImage(g, BaseCanvas.images[9], ((cx - (tw / 2)) - 2) + (tw + 4) / 2, (ty - 2) + 21 + 2,
					Graphics.LEFT | Graphics.TOP);
		}

		drawColorText(g, text, x, ty, Graphics.TOP | Graphics.HCENTER, fg);
	}

    private void drawHeaderText(final Graphics g, final int kind) {
        int labelIndex = -1;
        final int headerY = state.headerY;

        // Maps a header kind to a text line; an unknown kind leaves the index at -1 and draws
        // nothing.
        switch (kind) {
        case 0:
            labelIndex = 1;
            break;
        case 1:
            labelIndex = 9;
            break;
        case 2:
            labelIndex = 3;
            break;
        case 3:
            labelIndex = 4;
            break;
        case 4:
            labelIndex = 8;
            break;
        case 5:
            labelIndex = 2;
            break;
        }

        if (labelIndex != -1) {
            drawOutlinedText(g, state.textLines[labelIndex], 120, headerY, Graphics.TOP | Graphics.HCENTER, 16776895, 13056);
        }
    }
	/**
	 * Kind 0 draws image 20 at the bottom left, and kinds 1 and 2 draw images 16 and 15 at the
	 * bottom right; other kinds draw nothing.
	 */
	private static void drawSoftKey(final Graphics g, final int kind) {
		switch (kind) {
		case 0:
			drawImage(g, BaseCanvas.images[20], 0, 260, Graphics.BOTTOM | Graphics.LEFT);
			break;

		case 1: {
			final int x = 240;
			final int y = 260;

			drawImage(g, images[16], x, y,
					Graphics.RIGHT | Graphics.BOTTOM);
			break;
		}

		case 2: {
			final int x = 240;
			final int y = 260;
			drawImage(g, images[15], x, y,
					Graphics.RIGHT | Graphics.BOTTOM);
		}
		}
	}

    /**
     * Icon id n uses image n + 1. The frame image 19 is centred over it by half the size
     * difference; for example, a 40-pixel frame on a 30-pixel icon sits 5 pixels up and left.
     */
    private static void drawIconMaybeCentered(final Graphics g, final int iconIndex, final int x, final int y, final boolean framed) {
        drawImage(g, BaseCanvas.images[iconIndex + 1], x, y, 0);
        if (framed) {
            final int dx = (BaseCanvas.imageWidth(BaseCanvas.images[19]) - BaseCanvas.imageWidth(BaseCanvas.images[iconIndex + 1])) >> 1;
            final int dy = (BaseCanvas.imageHeight(BaseCanvas.images[19]) - BaseCanvas.imageHeight(BaseCanvas.images[iconIndex + 1])) >> 1;
            drawImage(g, BaseCanvas.images[19], x - dx, y - dy, 0);
        }
    }
	/**
	 * Draws textLines[20] as a single centred line; the wrapped copy prepared for screens 13 and
	 * 14 is not used here.
	 */
	private void drawMessageScreen(final Graphics g) {

		drawImage(g, BaseCanvas.images[0], 0, 0, Graphics.LEFT | Graphics.TOP);

		drawColorText(g, state.textLines[20], 120, 120, Graphics.TOP | Graphics.HCENTER, 13056);

		drawSoftKey(g, 0);
		drawSoftKey(g, 2);
	}

	private void drawMenu(final Graphics g, final String[] items, int selectedIndex) {
		// The box is one row taller than the item list. Example: 3 items give h = 88 and y = 140,
		// so the box ends at 228.
		final int h = (items.length + 1) * 22;
		int y = (231 - h) - 3;
		// The width is taken from the first item plus 44, so later items are assumed to be no
		// wider.
		final int w = textWidth(items[0], g.getFont()) + 44;
		final int x = 120 - (w / 2);

		fillColorRect(g, x - 1, y - 1, w + 1, h + 1, state.menuBorderColor << 1);
		fillColorRect(g, x, y, w + 1, h + 1, 13056);

		g.setColor(state.menuBorderColor);

		fillRect(g, x, y, w, h);

		// Items start half a row down, and the highlight row follows the selection in 22-pixel
		// steps.
		y += 11;
		g.setColor(state.highlightColor);

		fillRect(g, x, y + (selectedIndex * 22), w, 22);

		g.setColor(13056);
		for (int i = 0; i < items.length; i++) {
			drawText(g, items[i], 120, y, Graphics.TOP | Graphics.HCENTER);
			y += 22;
		}
	}

    /**
     * The header is drawn after the list and the scroll bar, so they cannot cover it.
     */
    private void drawSelectList(final Graphics g, final int kind) {
        drawImage(g, BaseCanvas.images[0], 0, 0, Graphics.LEFT | Graphics.TOP);
        Overlay.setBounds(9, 41, 227, 187);
        g.setColor(13056);
        // The text list is drawn inside the bounds set just before it, with rows 22 pixels high
        // starting from selectedIndex.
        Overlay.drawTextList(g, state.wrappedLines, state.selectedIndex, 22, 20, null);
        Overlay.setBounds(234, 36, 6, 187);
        Overlay.drawScrollBar(g, state.wrappedLines.length, state.selectedIndex, 22, 0, 9131033, 16777164, 16777164, false, 10);
        this.drawHeaderText(g, kind);
        resetClip(g);
    }
    /**
     * Unlike setScreen, this leaves the timers alone, never stops the engine and requests no
     * repaint; only screens 14 and 18 get images. lastScreen is updated only after loading
     * succeeds.
     */
    final void setScreenQuiet(final int screen) {
    	state.ready = false;

	try {
		releaseImages();

		switch (screen) {
		case 14:
			super.loadImages(new int[] { 0, 15, 20 });
			state.wrappedLines = StringUtils.wrapText(GameCanvasMain.defaultFont,
					state.textLines[20], 217);
			state.selectedIndex = 0;
			state.scrollLimit = state.wrappedLines.length - 8 + 1;

			if (state.scrollLimit < 1) {
				state.scrollLimit = 1;
			}

			break;

		case 18:
			loadInGameMenu();
			break;
		}

		state.lastScreen = state.currentScreen;
		state.currentScreen = screen;
	} catch (Exception e) {
		e.printStackTrace();
	}

	state.ready = true;
}



    final void resumeDeal()
    {
	// Dropping ready first makes any new paint show the loading line instead of reading the images
	// being swapped.
	state.ready = false;

	// wait for a paint in progress to finish
	while (state.painting) {
		// Polls every 50 ms until a paint already in progress clears the painting flag.
		GameCanvasMain.pause(50);
	}

	try {
		// Load failures are swallowed, and the screen still becomes 1. The resets setScreen(1)
		// performs, such as the high-score slots and roundReady, are not done here.
		super.loadImages(dealImages);
	} catch (Exception exception) {
	}

	state.currentScreen = 1;
	state.ready = true;
}

	/**
	 * Hiding stops the engine and marks the app paused; showing only clears the pause flag and
	 * restarts nothing.
	 */
	public final void onHide() {
		GameEngine.stop();
		GameMidlet.paused = true;
	}

	public final void onShow() {
		GameMidlet.paused = false;
	}
}
