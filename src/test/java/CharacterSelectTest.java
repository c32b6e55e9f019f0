/*
 * Walks from the menu into character select and back, then picks the second character and checks
 * the new deal. The check covers each seat's avatar, the 1000 start money at every seat, and all
 * 52 cards held between the hands and the table.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CharacterSelectTest {
    /** Back leaves for the menu; right, fire: the second character at seat 0, the rest round the table. */
    @Test
    public void chosenCharacterIsSeatedAndDealt() throws Exception {
        GameHarness.toMenu();
        GameHarness.press(GameHarness.FIRE);
        // Screen 16 is character select, the screen between the menu and the deal.
        assertEquals(16, GameHarness.state.currentScreen);
        GameHarness.press(GameHarness.BACK);
        assertEquals(7, GameHarness.state.currentScreen);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.press(GameHarness.RIGHT);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(1, GameHarness.state.currentScreen);
        // One step right chose avatar 1 for seat 0; the other seats take the remaining avatars in
        // turn, 2, 3, then wrapping to 0.
        assertArrayEquals(new int[] {1, 2, 3, 0}, GameHarness.state.seatAvatars);
        assertArrayEquals(new int[] {1000, 1000, 1000, 1000}, GameHarness.state.seatScores);
        assertEquals(52, GameHarness.cardsInPlay());
    }
}
