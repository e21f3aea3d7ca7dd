import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * What the match's sprites share: where each stands (the bottom centre of its image), its state,
 * its frame timer and its animation counter.
 */
abstract class GameSprite
{
	protected CricketGame game;
	int state, frameTimer, tick;
	private int x, y;

	GameSprite(CricketGame gameLocal) {
		game = gameLocal;
	}

	void setPosition(int xLocal, int yLocal) { x = xLocal; y = yLocal; }

	int posX() { return x; }

	int posY() { return y; }

	int getState() { return state; }

	void setState(int stateLocal) { state = stateLocal; tick = 0; }

	protected void drawImage(Graphics g, Image image) {
		if(image != null) { g.drawImage(image, x, y, Graphics.BOTTOM|Graphics.HCENTER); }
	}
}
