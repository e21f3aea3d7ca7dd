/*
 * Types names on the high-score entry screen by multi-tap: repeated presses of a key cycle through
 * its letters, clear removes the last letter and left soft saves the name to the table.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class NameEntryTest
{
	private static Phone phone;

	@BeforeClass
	public static void start() throws Exception {
		phone = Phone.start().mainMenu();
	}

	@Test
	public void aLostGameWithATableScoreEntersTheNameByMultiTap() throws Exception {
		phone.play();
		Phone.set(GameCanvas.game, "score", Integer.valueOf(4200));
		Phone.set(GameCanvas.game, "g_iWick", Integer.valueOf(2));
		phone.untilPanel().until("You lost the game", 3000).press(Phone.RIGHT_SOFT);
		int score = ((Integer) Phone.get(MenuScreen.class, "lastScore")).intValue();
		assertTrue(phone.frame().shows("ENTER YOUR NAME"));
		// Three 2s give C, 8 gives T, clear removes the T, and three 4s give I.
		phone.press('2', '2', '2', '8', Phone.CLEAR, '4', '4', '4');
		assertTrue(phone.shows("CI"));
		phone.press(Phone.LEFT_SOFT);
		assertTrue(phone.frame().shows("TOP SCORE") && phone.shows("CI") && phone.shows("" + score));
		phone.press(Phone.RIGHT_SOFT);
	}

	@Test
	public void aNewNameStartsWithNoLastKey() throws Exception {
		// Each checkHighScore opens a fresh entry, so the single 4 below must type G rather than
		// continue from the H of the previous name.
		GameCanvas.scoreRecorder.checkHighScore(9000);
		phone.press('4', '4', Phone.LEFT_SOFT);
		GameCanvas.scoreRecorder.checkHighScore(9500);
		phone.press('4');
		assertTrue(phone.shows("G"));
		phone.press(Phone.LEFT_SOFT);
		// 9500 beats 9000 and takes first place, pushing h to second; names are stored in lower
		// case although they are shown in capitals.
		assertEquals("g", MenuScreen.highScores.names[0]);
		assertEquals("h", MenuScreen.highScores.names[1]);
	}

	@Test
	public void theSameKeyAfterClearingTheOnlyLetterTypesAnew() throws Exception {
		GameCanvas.scoreRecorder.checkHighScore(9800);
		// Typing 2, clearing it and typing 2 again gives A, not B.
		phone.press('2', Phone.CLEAR, '2');
		assertTrue(phone.shows("A"));
		phone.press(Phone.CLEAR, Phone.RIGHT_SOFT);
	}
}
