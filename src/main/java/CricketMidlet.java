import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts: it shows the one game canvas.
 */
public final class CricketMidlet extends MIDlet
{
	private GameCanvas gameCanvas;

	protected void startApp() {
		if(gameCanvas==null) { gameCanvas = new GameCanvas(this); }
		Display.getDisplay(this).setCurrent(gameCanvas);
	}

	protected void pauseApp() { }

	protected void destroyApp(boolean unconditional) { }
}
