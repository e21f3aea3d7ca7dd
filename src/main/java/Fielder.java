import javax.microedition.lcdui.Graphics;

/**
 * The rival player who bowls each delivery (kalia frames) and then fields it (dholu frames).
 * States: 7 walks back to the ball, 0 picks it up, 2 runs up, 3 bowls (the ball leaves the hand
 * at frame 6), 4 fields while the ball is in play, 5 caught the ball, 6 stopped it.
 */
final class Fielder extends GameSprite
{
	boolean active;
	private int frame;

	Fielder(CricketGame gameLocal) {
		super(gameLocal);
		state = 7;
	}

	int getFrame() { return frame; }

	void setState(int stateLocal) {
		super.setState(stateLocal);
		frame = 0;
	}

	void update() {
		tick++;
		switch(state) {
		case 7: if(++frame >= 7) { setState(0); } break;
		case 0: if(++frame >= 6) { setState(2); } break;
		// 18 frames of run-up bring the layers from -620 to -530 at 5 a frame.
		case 2: if(++frame >= 18) { setState(3); } break;
		case 3: if(++frame > 7) { setState(4); } break;
		case 5: case 6: frameTimer++; break;
		}
	}

	void draw(Graphics g) {
		if(state >= 4 && state <= 6) { drawImage(g, CricketGame.fielderImage[state == 4 ? (tick >> 1) % 2 : state - 5]); }
		else { drawImage(g, CricketGame.bowlerImages[state == 3 ? 3 + frame : state == 2 ? 1 + (tick >> 1) % 2 : 0]); }
	}
}
