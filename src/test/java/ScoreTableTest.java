/*
 * Seeds the Template store between two emulator starts, so the second start loads the seeded
 * table, then checks the TOP SCORE page, where a new score ranks, and how insertScore shifts
 * entries.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScoreTableTest
{
	private static Phone phone;

	@BeforeClass
	public static void start() throws Exception {
		phone = Phone.start().mainMenu();
		HighScores table = new HighScores("Template");
		table.load();
		table.insertScore(0, 5200, "ravi");
		table.insertScore(1, 900, "meena");
		// This restart reads back the two entries written just above.
		phone = Phone.start().mainMenu();
	}

	@Test
	public void topScoreShowsTheStoredTableAfterARestart() throws Exception {
		phone.choose(3).frame();
		// Names are shown in capitals although they are stored as typed.
		assertTrue(phone.shows("RAVI") && phone.shows("5200") && phone.shows("MEENA") && phone.shows("900"));
		phone.press(Phone.RIGHT_SOFT);
		assertTrue(phone.shows("PLAY"));
	}

	@Test
	public void aScoreRanksAtTheFirstEntryItBeats() throws Exception {
		GameCanvas.scoreRecorder.checkHighScore(900);
		// 900 ties meena's 900 at rank 1 and ranks after it at 2, so a tie never displaces an
		// entry.
		assertEquals(2, Phone.get(MenuScreen.class, "newScoreRank"));
		assertTrue(phone.frame().shows("ENTER YOUR NAME"));
		phone.press(Phone.RIGHT_SOFT);
		GameCanvas.scoreRecorder.checkHighScore(0);
		// 0 beats no entry, so the rank is -1 and the menu returns without asking for a name.
		assertEquals(-1, Phone.get(MenuScreen.class, "newScoreRank"));
		assertTrue(phone.frame().shows("PLAY"));
	}

	@Test
	public void insertingMovesTheLowerEntriesDownAndDropsTheLast() throws Exception {
		HighScores table = new HighScores("Scratch");
		// Ranks 0 to 4 get p0 to p4 with scores 50 down to 46; insertScore takes rank 1 as given
		// even for 70, shifts p1 to p3 down and drops p4.
		for(int i = 0; i < 5; i++) { table.insertScore(i, 50 - i, "p" + i); }
		table.insertScore(1, 70, "new");
		HighScores reread = new HighScores("Scratch");
		reread.load();
		assertArrayEquals(new String[] {"p0", "new", "p1", "p2", "p3"}, reread.names);
		assertArrayEquals(new int[] {50, 70, 49, 48, 47}, reread.scores);
	}
}
