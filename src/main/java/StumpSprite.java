/*
 * Draws one set of stumps: the image it was given while standing, otherwise a broken image.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A set of stumps: state 0 standing, 1 and 2 broken.
 */
final class StumpSprite extends GameSprite
{
	private Image image;

	StumpSprite(CricketGame gameLocal, Image imageLocal) {
		super(gameLocal);
		image = imageLocal;
	}

	void update() {
		tick++;
	}

	void draw(Graphics g) {
		// State 1 uses brokenStumpImages[0] and state 2 uses brokenStumpImages[1].
		drawImage(g, state == 0 ? image : CricketGame.brokenStumpImages[state - 1]);
	}
}
