/*
 * Follows the start through the logo and the intro, then checks that the highlight on the six-item
 * main menu wraps at both ends, with 2 and 8 acting like up and down.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MenuTest
{
	private static int selected() throws Exception {
		return ((Integer) Phone.get(MenuScreen.class, "selectedItem")).intValue();
	}

	@Test
	public void startShowsLogoThenIntroThenAMainMenuThatWraps() throws Exception {
		Phone phone = Phone.start().until("POWER BY", 40).until("Press 5", 40).press('5');
		assertTrue(phone.shows("PLAY") && phone.shows("STORY") && phone.shows("INSTRUCTIONS") && phone.shows("TOP SCORE") && phone.shows("ABOUT") && phone.shows("EXIT"));
		phone.press(Phone.UP);
		// Up from item 0 wraps to the last item, 5.
		assertEquals(5, selected());
		phone.press(Phone.DOWN);
		assertEquals(0, selected());
		phone.press('2');
		assertEquals(5, selected());
		phone.press('8', '8');
		assertEquals(1, selected());
	}
}
