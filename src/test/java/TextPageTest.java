/*
 * Checks the text pages opened from the main menu: the story scrolls one step per key between
 * offsets 0 and 5, the about page breaks lines at its markers, and the exit prompt is drawn as two
 * lines.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class TextPageTest
{
	private static Phone phone;

	@BeforeClass
	public static void start() throws Exception {
		phone = Phone.start().mainMenu();
	}

	private static int scrollOffset() throws Exception {
		return ((Integer) Phone.get(MenuScreen.class, "scrollOffset")).intValue();
	}

	@Test
	public void storyScrollsWithinItsPagesAndBackReturns() throws Exception {
		phone.choose(1).frame();
		assertTrue(phone.shows("STORY") && phone.shows("WEEKEND IS HERE ") && phone.shows("BACK"));
		phone.press(Phone.UP);
		// Up at the top leaves the offset at 0.
		assertEquals(0, scrollOffset());
		phone.press(Phone.DOWN);
		assertTrue(phone.shows("AGAINST THE ") && phone.shows("RIVAL TEAM. "));
		for(int i = 0; i < 10; i++) { phone.press(Phone.DOWN); }
		// Ten presses down stop at offset 5, where the last line of the story shows.
		assertEquals(5, scrollOffset());
		assertTrue(phone.shows("EXCITING."));
		phone.press(Phone.RIGHT_SOFT);
		assertTrue(phone.shows("PLAY"));
	}

	@Test
	public void aCaretEndsTheLineAfterTheWordBeforeIt() throws Exception {
		phone.choose(4).frame();
		assertTrue(phone.shows("GAMES PVT LTD"));
		assertTrue(phone.shows(" VERSION 1.0 ") && phone.shows(""));
		phone.press(Phone.DOWN, Phone.DOWN);
		// Two presses down bring the credit lines into view.
		assertTrue(phone.shows(" DEVELOPED BY:") && phone.shows("DEMO STUDIO "));
		phone.press(Phone.RIGHT_SOFT).choose(5).frame();
		// The exit question is split into two drawn strings.
		assertTrue(phone.shows("want ") && phone.shows("to exit ?"));
		phone.press(Phone.RIGHT_SOFT);
	}
}
