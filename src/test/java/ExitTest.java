/*
 * EXIT asks for confirmation: right soft returns to the main menu, left soft quits, and the record
 * is then read back.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
	@Test
	public void noReturnsAndYesSavesAndEndsTheMidlet() throws Exception {
		Phone phone = Phone.start().mainMenu().choose(5);
		assertTrue(phone.shows("Do you really "));
		phone.press(Phone.RIGHT_SOFT);
		assertTrue(phone.shows("PLAY"));
		phone.choose(5);
		// This is set just before quitting, so reading it back proves that quit saved the table.
		MenuScreen.highScores.unlockedLevel = 2;
		phone.press(Phone.LEFT_SOFT);
		assertNotSame(phone.midlet, MIDletBridge.getCurrentMIDlet());
		HighScores saved = new HighScores("Template");
		saved.load();
		assertEquals(2, saved.unlockedLevel);
		assertEquals(1, saved.topScore);
	}
}
