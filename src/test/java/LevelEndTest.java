/*
 * Wins one match by starting a run short of the target, then loses the next with two wickets down,
 * checking the unlock, the next match intro and both keys on the loss screen.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class LevelEndTest
{
	@Test
	public void reachingTheTargetWinsAndUnlocksTheNextLevelWhileLosingOffersRetry() throws Exception {
		Phone phone = Phone.start().mainMenu().play();
		Phone.set(GameCanvas.game, "g_iTotalScore", Integer.valueOf(Phone.game("g_iTarget") - 1));
		phone.strike();
		phone.until("Winner!!", 3000).press(Phone.FIRE);
		assertEquals(2, MenuScreen.highScores.unlockedLevel);
		assertTrue(phone.shows("Match: Semi"));
		phone.press(Phone.FIRE);
		Phone.set(GameCanvas.game, "g_iWick", Integer.valueOf(2));
		// On the loss screen, left soft returns to level selection within 60 frames.
		phone.untilPanel().until("You lost the game", 3000).press(Phone.LEFT_SOFT).until("SELECT  LEVEL", 60);
		phone.press(Phone.FIRE, Phone.FIRE);
		Phone.set(GameCanvas.game, "g_iWick", Integer.valueOf(2));
		phone.untilPanel().until("You lost the game", 3000).press(Phone.RIGHT_SOFT);
		assertTrue(phone.frame().shows("PLAY AGAIN") || phone.shows("ENTER YOUR NAME"));
	}
}
