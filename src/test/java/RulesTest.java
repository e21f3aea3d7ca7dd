/*
 * Checks game rules one at a time: the geometry of the aiming arc, the ball's flight and landing,
 * the runs scale for hit distance, and when a delivery ends the level; the last two set fields on
 * the running match and call recordBallResult by reflection.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest
{
	private static Phone phone;

	@BeforeClass
	public static void start() throws Exception {
		phone = Phone.start().mainMenu().play().untilPanel();
	}

	@Test
	public void theAimArcPutsEachAngleAtItsDegreesAndRadius() {
		// quarterTurn makes a + 90, so mirror gives cos(-a) = cos a and perpendicular gives cos(a
		// + 90) = -sin a; for a = 30 that is x ≈ 38.97 and y = -22.5, at radius 45 and 30 degrees
		// once y is made positive.
		for(int a = 0; a <= 55; a += 5) {
			Angle turned = Angle.quarterTurn(new Angle(a));
			double x = Angle.mirror(turned).multiply(45).value(), y = Angle.perpendicular(turned).multiply(45).value();
			assertEquals(45, Math.sqrt(x * x + y * y), 0.01);
			assertEquals(a, Math.toDegrees(Math.atan2(Math.abs(y), x)), 0.01);
		}
	}

	@Test
	public void aBallLandsOnTheGroundLineAndABounceLeavesIt() {
		Ball ball = new Ball();
		ball.placeAt(50, 102);
		// At 145 degrees with power 21, velocityX = 21·cos145°·0.5 ≈ -8.6, so speed is -8, and
		// velocityY ≈ -6.0 sends the ball up before gravity turns it.
		ball.setVelocity(145, 21);
		ball.computeSpeed();
		assertTrue(ball.speed < 0);
		int highest = 102;
		// The loop runs until the ball drops below 110; by then it must have risen above 102 and
		// not yet reached the ground at 120.
		while(ball.posY <= 110) { ball.advance(); highest = Math.min(highest, ball.posY); }
		assertTrue(highest < 102 && ball.posY < 120);
		for(int angle = 25; angle <= 72; angle++) {
			ball.placeAt(50, 112);
			ball.setVelocity(angle, 7);
			ball.computeSpeed();
			assertTrue(ball.speed > 0);
			// A weak throw from 112 is clamped onto 120 instead of passing below it.
			while(ball.posY < 120) { ball.advance(); }
			assertEquals(120, ball.posY);
			// A small upward throw from the ground line gives velocityY ≈ -0.17, so y becomes
			// 119.83 and posY becomes 119.
			ball.setVelocity(10, 2);
			ball.advance();
			assertTrue(ball.posY < 120);
		}
	}

	@Test
	public void runsComeFromTheDistanceOfAHitBall() throws Exception {
		Method record = CricketGame.class.getDeclaredMethod("recordBallResult");
		record.setAccessible(true);
		GameCanvas.game.ballHit = true;
		// Each distance pairs with the runs below it: 299 gives 0 and 300 gives 1, 1398 still
		// gives 1 and 1399 gives 2.
		int[] distances = {299, 300, 1398, 1399, 3599, 5799, 6899};
		int[] runs = {0, 1, 1, 2, 4, 6, 7};
		for(int i = 0; i < distances.length; i++) {
			// Setting the ball index back to 0 makes each call write slot 0 of ballsPerInnings.
			Phone.set(GameCanvas.game, "g_iBallsB", Integer.valueOf(0));
			Phone.set(GameCanvas.game, "g_iBallRun", Integer.valueOf(distances[i]));
			record.invoke(GameCanvas.game);
			assertEquals(runs[i], ((int[]) Phone.get(GameCanvas.game, "ballsPerInnings"))[0]);
		}
	}

	// The state a delivery's end leaves the game in, given the score, balls, overs and wickets before it.
	private static int endOfDelivery(int total, int balls, int overs, int wickets) throws Exception {
		CricketGame game = GameCanvas.game;
		game.g_eState = 3;
		Phone.set(game, "g_iTotalScore", Integer.valueOf(total));
		Phone.set(game, "g_iBallsB", Integer.valueOf(balls));
		Phone.set(game, "g_iOversDone", Integer.valueOf(overs));
		Phone.set(game, "g_iWick", Integer.valueOf(wickets));
		// A high fielder frame timer lets the one frame below reach the end of the delivery.
		game.fielder.frameTimer = 100;
		phone.frame();
		return game.g_eState;
	}

	@Test
	public void aLevelEndsByTargetOversAndWickets() throws Exception {
		int target = Phone.game("g_iTarget");
		// State 3 means play goes on; 5 is the win on reaching the target; 6 is the loss once 18
		// balls and 2 overs are used up short of the target, or once a third wicket falls.
		assertEquals(3, endOfDelivery(target - 1, 7, 1, 2));
		assertEquals(5, endOfDelivery(target, 18, 2, 0));
		assertEquals(6, endOfDelivery(target - 1, 18, 2, 0));
		assertEquals(6, endOfDelivery(0, 4, 0, 3));
	}
}
