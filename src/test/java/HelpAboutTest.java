/*
 * Checks the Help and About screens. Each wraps its text entry to a width of 217 with the same
 * StringUtils.wrapText the test calls, so the two arrays must match element by element. The test
 * also scrolls Help by one line and by one page.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.text.StringUtils;

public class HelpAboutTest {
    /** Help: text 151 wrapped; down a line, up back, right a page; back → menu; About: text 69. */
    @Test
    public void helpScrollsAndAboutShowsItsText() throws Exception {
        GameHarness.toMenu();
        GameCanvasMain state = GameHarness.state;
        // Two steps down from Start lands on Help, screen 10; four steps, further on, reaches
        // About, screen 12.
        GameHarness.choose(2);
        assertEquals(10, state.currentScreen);
        assertArrayEquals(StringUtils.wrapText(GameCanvasMain.defaultFont, state.textLines[151], 217), state.wrappedLines);
        GameHarness.press(GameHarness.DOWN);
        assertEquals(1, state.selectedIndex);
        GameHarness.press(GameHarness.UP);
        assertEquals(0, state.selectedIndex);
        GameHarness.press(GameHarness.RIGHT);
        // Right moves one page of eight lines but stops where the last page starts, so with 12
        // wrapped lines the index is min(8, 4) = 4.
        assertEquals(Math.min(8, state.wrappedLines.length - 8), state.selectedIndex);
        GameHarness.press(GameHarness.BACK);
        assertEquals(7, state.currentScreen);
        GameHarness.choose(4);
        assertEquals(12, state.currentScreen);
        assertArrayEquals(StringUtils.wrapText(GameCanvasMain.defaultFont, state.textLines[69], 217), state.wrappedLines);
        GameHarness.press(GameHarness.BACK);
        assertEquals(7, state.currentScreen);
    }
}
