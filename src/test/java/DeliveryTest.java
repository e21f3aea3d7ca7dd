/*
 * Three tests share one level-1 match: a struck ball adds its runs to the total and the
 * scoreboard, a shot never played costs a wicket and breaks the right stumps, and a pause that
 * goes to the main menu resumes the same delivery.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class DeliveryTest
{
	private static Phone phone;

	@BeforeClass
	public static void start() throws Exception {
		phone = Phone.start().mainMenu().play();
	}

	@Test
	public void aStruckBallScoresRunsFromItsDistance() throws Exception {
		int total = Phone.game("g_iTotalScore");
		int runs = phone.strike();
		assertTrue("runs " + runs, runs >= 1);
		assertEquals(total + runs, Phone.game("g_iTotalScore"));
		assertTrue(phone.frame().shows("Scr:" + (total + runs) + "/" + Phone.game("g_iWick")));
	}

	@Test
	public void lettingTheTimeRunOutIsBowled() throws Exception {
		int wickets = Phone.game("g_iWick");
		// No key is pressed, so the shot timer runs out; -2 is the slot untilRecorded reads back
		// for a lost wicket.
		assertEquals(-2, phone.untilPanel().untilRecorded());
		assertEquals(wickets + 1, Phone.game("g_iWick"));
		assertTrue(phone.frame().shows("YOU GOT BOWLED"));
		assertTrue(((StumpSprite) Phone.get(GameCanvas.game, "stumpSpriteRight")).getState() != 0);
	}

	@Test
	public void pauseOffersResumeNewGameAndMainMenuWhichResumesTheSameMatch() throws Exception {
		int balls = phone.untilPanel().game("g_iBallsB");
		phone.press(Phone.RIGHT_SOFT);
		assertTrue(phone.shows("RESUME") && phone.shows("NEW GAME") && phone.shows("MAIN MENU"));
		// Down then fire picks NEW GAME, which first shows a prompt.
		phone.press(Phone.DOWN, Phone.FIRE);
		assertTrue(phone.shows("STARTING NEW "));
		// Right soft leaves the prompt, and down then fire picks MAIN MENU, whose first item now
		// reads RESUME.
		phone.press(Phone.RIGHT_SOFT, Phone.DOWN, Phone.FIRE);
		assertTrue(phone.shows("RESUME") && phone.shows("TOP SCORE"));
		phone.choose(0).frame();
		assertEquals(3, GameCanvas.game.g_eState);
		assertEquals(balls, Phone.game("g_iBallsB"));
		// After resuming, the shot panel is open again and its timer is counting.
		assertTrue(Phone.game("shotTimer") > 1);
	}
}
