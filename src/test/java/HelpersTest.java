/*
 * Exercises the helpers the screens rely on, inside a running emulator so that fonts and record
 * stores exist: text splitting, line wrapping, UTF-8 decoding, saving records, the key-to-action
 * mapping and the sound resource.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.BeforeClass;
import org.junit.Test;

import app.canvas.GameEngine;
import app.text.StringUtils;

/** What the screens rest on: StringUtils, BaseCanvas's key mapping, GameEngine's sound.dat. */
public class HelpersTest {
    /**
     * The MIDlet is started once for the class because Font and RecordStore need the emulator's
     * device.
     */
    @BeforeClass
    public static void start() throws Exception {
        GameHarness.start();
    }

    @Test
    public void splitKeepsEmptyFields() {
        // Neighbouring and trailing separators yield empty fields, and a separator longer than one
        // character is matched as a whole.
        assertArrayEquals(new String[] {"a", "", "b", ""}, StringUtils.split("a,,b,", ","));
        assertArrayEquals(new String[] {"x\ny", "z"}, StringUtils.split("x\ny<br>\nz", "<br>\n"));
    }

    @Test
    public void wrapBreaksAtLineEndsAndAtSpacesWithinTheWidth() {
        Font font = GameCanvasMain.defaultFont;
        // Both a real newline and the two characters backslash, n end a line.
        assertArrayEquals(new String[] {"ab", "cd", "ef"}, StringUtils.wrapText(font, "ab\ncd\\nef", 217));
        assertEquals(0, StringUtils.wrapText(font, "", 217).length);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            text.append("word").append(i).append(' ');
        }
        for (int width : new int[] {217, 100}) {
            String[] lines = StringUtils.wrapText(font, text.toString(), width);
            assertTrue(lines.length > 1);
            StringBuilder joined = new StringBuilder();
            for (int i = 0; i < lines.length; i++) {
                assertTrue(font.stringWidth(lines[i]) <= width);
                // Each line but the last keeps the space it broke at, which is why joining the
                // lines gives back the text exactly.
                assertTrue(i == lines.length - 1 || lines[i].endsWith(" "));
                joined.append(lines[i]);
            }
            assertEquals(text.toString(), joined.toString());
        }
    }

    @Test
    public void utf8IsDecodedAndMalformedBytesBecomeQuestionMarks() {
        // 0x41 is A, C3 A9 is é and E3 81 82 is あ. The final C3 starts a two-byte sequence, but
        // 0x41 follows instead of a continuation byte, so it becomes '?' and the A after it is
        // still read.
        byte[] bytes = {0x41, (byte) 0xC3, (byte) 0xA9, (byte) 0xE3, (byte) 0x81, (byte) 0x82, (byte) 0xC3, 0x41};
        assertEquals("A\u00e9\u3042?A", StringUtils.decodeUtf8(bytes));
    }

    @Test
    public void saveRecordsWritesAnExistingStoreAndReportsAMissingOne() throws Exception {
        try {
            // Saving to a store that does not exist must throw, and the next block checks that the
            // failed save did not create it.
            StringUtils.saveRecords("missing", new String[] {"x"}, new int[] {1});
            throw new AssertionError("the failed save was not reported");
        } catch (Exception expected) {
            assertTrue(expected instanceof RecordStoreNotFoundException);
        }
        try {
            RecordStore.openRecordStore("missing", false);
            throw new AssertionError("the store was created");
        } catch (RecordStoreNotFoundException expected) {
        }
        // The store gets two empty records first, because saveRecords writes to ids 1 and 2 that
        // must already exist.
        RecordStore store = RecordStore.openRecordStore("existing", true);
        store.addRecord(new byte[0], 0, 0);
        store.addRecord(new byte[0], 0, 0);
        store.closeRecordStore();
        StringUtils.saveRecords("existing", new String[] {"ab", "<ENG>x"}, new int[] {1, 2});
        store = RecordStore.openRecordStore("existing", false);
        // A plain string is stored as two big-endian bytes per character, so "ab" becomes 0, 'a',
        // 0, 'b'.
        assertArrayEquals(new byte[] {0, 'a', 0, 'b'}, store.getRecord(1));
        // A string that starts with <ENG> is stored as one byte per character, prefix included.
        assertArrayEquals("<ENG>x".getBytes("US-ASCII"), store.getRecord(2));
        store.closeRecordStore();
    }

    @Test
    public void keysMapToActionCodes() {
        int[][] map = {{Canvas.KEY_NUM2, 2}, {Canvas.KEY_NUM5, 6}, {Canvas.KEY_NUM6, 5}, {-6, 21}, {-7, 22},
            {-5, 23}, {-1, 14}, {-2, 15}, {-3, 16}, {-4, 17}, {Canvas.KEY_POUND, 20}, {12345, -1}};
        for (int[] key : map) {
            // The mapping is read back from the action field after keyReleased. Code 12345 has no
            // mapping and gives -1.
            GameHarness.screen.keyReleased(key[0]);
            assertEquals(key[1], GameHarness.screen.action);
        }
    }

    @Test
    public void soundDatHoldsTwoWaveClips() throws Exception {
        // Clearing the clips first makes the assertions see this load's result and not one left
        // from the MIDlet's start.
        GameEngine.clips = null;
        GameEngine.loadSounds("/sound.dat");
        assertEquals(2, GameEngine.clips.length);
        for (byte[] clip : GameEngine.clips) {
            // A WAV file starts with "RIFF" at byte 0 and has "WAVE" at byte 8.
            assertEquals("RIFF", new String(clip, 0, 4, "US-ASCII"));
            assertEquals("WAVE", new String(clip, 8, 4, "US-ASCII"));
        }
    }
}
