import javax.microedition.lcdui.Graphics;

/**
 * A bull on the field: bull A walks (state 0) and butts the ball (1), bull B grazes (2) and looks
 * up at the ball (3). CricketGame moves them.
 */
final class BullSprite extends GameSprite
{
	BullSprite(CricketGame gameLocal) {
		super(gameLocal);
	}

	void update() {
		tick++;
	}

	void draw(Graphics g) {
		boolean second = state == 0 ? (tick >> 2) % 2 == 1 : state == 1 || state == 3;
		drawImage(g, second ? CricketGame.bullImage2 : CricketGame.bullImage1);
	}
}
