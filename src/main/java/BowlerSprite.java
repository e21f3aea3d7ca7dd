import javax.microedition.lcdui.Graphics;

/**
 * The player's batsman at the far stumps (raju frames). States: 5 ready at the crease, 0 the
 * stance while the player aims, 3 the swing, 4 bowled.
 */
final class BowlerSprite extends GameSprite
{
	BowlerSprite(CricketGame gameLocal) {
		super(gameLocal);
		state = 5;
	}

	// Once bowled, the frame timer runs from the moment the stumps are broken.
	void advance() {
		tick++;
		if(state == 4 && game.ballHit) { frameTimer++; }
	}

	void draw(Graphics g) {
		int frame = state == 5 ? 0 : state == 0 ? 1 : state == 3 ? 2 + Math.min(tick >> 1, 3) : 6;
		drawImage(g, CricketGame.batsmanFramesA[frame]);
	}
}
