import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The ball as drawn: ball0 frames in flight, ball_bounce frames once it has bounced. States: 0 a
 * new delivery, 1 waiting in the bowler's hand (not drawn), 4 bowled, 2 held while the player
 * aims or while it is carried, 3 struck, 5 dead.
 */
final class Batsman extends GameSprite
{
	boolean batReady = true;

	Batsman(CricketGame gameLocal) {
		super(gameLocal);
	}

	void setState(int stateLocal) {
		super.setState(stateLocal);
		if(stateLocal == 0) { batReady = true; }
	}

	void update() {
		tick++;
		if(state == 5) { frameTimer++; }
	}

	void draw(Graphics g) {
		if(state == 1) { return; }
		Image[] frames = batReady ? CricketGame.ballImages : CricketGame.ballBounceImages;
		drawImage(g, frames[tick % frames.length]);
	}
}
