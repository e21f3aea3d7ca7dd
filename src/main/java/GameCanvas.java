import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The one canvas: collects key presses, runs the frame loop and paints the menu or the game.
 */
public final class GameCanvas extends Canvas implements Runnable
{
	static CricketGame game;
	static boolean gameCreated, imagesLoaded;
	static int gameMode, keyMask, keyFlags, keysHeld, soundMode;
	static MenuScreen scoreRecorder;
	private static MIDlet midlet;
	private static boolean running;

	public GameCanvas(MIDlet midletLocal) {
		midlet = midletLocal;
		scoreRecorder = new MenuScreen(this);
		running = true;
		new Thread(this).start();
	}

	public void run() {
		while(running) {
			long frameStart = System.currentTimeMillis();
			nextFrame();
			repaint(); serviceRepaints();
			long sleepTime = 60 - (System.currentTimeMillis() - frameStart);
			try { Thread.sleep(sleepTime > 5 ? sleepTime : 5); } catch (InterruptedException e) { System.out.println("frame loop "+e); }
		}
	}

	// The presses since the last frame act in this frame only.
	synchronized void nextFrame() {
		keyMask = keysHeld; keyFlags = keysHeld; keysHeld = 0;
		if(gameMode==1) {
			game.update();
			// State 10 is the game's way out: the menu takes the screen back.
			if(game.g_eState==10) { gameMode = 0; }
		} else { scoreRecorder.update(); }
	}

	protected synchronized void paint(Graphics g) {
		if(gameMode==1) { game.render(g); } else { scoreRecorder.paint(g); }
	}

	protected synchronized void keyPressed(int keyCode) {
		int bit = 0;
		if(keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) { bit = 1 << (keyCode - Canvas.KEY_NUM0); }
		else if(keyCode == -6) { bit = 0x8000; }
		else if(keyCode == -7) { bit = 0x10000; }
		else if(keyCode == -8) { bit = 0x80000; }
		else {
			switch(getGameAction(keyCode)) {
			case Canvas.UP: bit = 0x400; break;
			case Canvas.DOWN: bit = 0x800; break;
			case Canvas.LEFT: bit = 0x1000; break;
			case Canvas.RIGHT: bit = 0x2000; break;
			case Canvas.FIRE: bit = 0x4000; break;
			}
		}
		keysHeld |= bit;
	}

	static void quit() {
		MenuScreen.highScores.quit();
		running = false;
		midlet.notifyDestroyed();
	}
}
