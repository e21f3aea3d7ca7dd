/**
 * The ball's flight: thrown at an angle in degrees (0 to the right, counter-clockwise, while
 * screen y grows downwards) and a power, it falls under gravity and lands on the ground line.
 */
final class Ball
{
	private static final double SCALE = 0.5, GRAVITY = 0.38;
	private static final int GROUND = 120;
	// A new ball lies on the ground line.
	int posX, posY = GROUND, angle, power, speed, phase;
	private double x, y = GROUND, velocityX, velocityY;

	void placeAt(int xLocal, int yLocal) {
		posX = xLocal; posY = yLocal; x = xLocal; y = yLocal;
	}

	void setVelocity(int angleLocal, int powerLocal) {
		angle = angleLocal; power = powerLocal;
		double radians = Math.toRadians(angleLocal);
		velocityX = powerLocal * Math.cos(radians) * SCALE;
		velocityY = -powerLocal * Math.sin(radians) * SCALE;
	}

	// the signed horizontal distance the ball covers in one frame
	void computeSpeed() {
		speed = (int) velocityX;
	}

	// A ball falling onto the ground line stops on it, so a bounce there leaves it the next frame.
	void advance() {
		double nextY = y + velocityY;
		if(y <= GROUND && nextY > GROUND) { nextY = GROUND; }
		x += velocityX; y = nextY; velocityY += GRAVITY;
		posX = (int) x; posY = (int) y;
	}
}
