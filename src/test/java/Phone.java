import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import java.awt.Graphics2D;
import java.io.File;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Starts CricketMidlet in the emulator's headless device, stops its frame loop and then drives
 * the canvas frame by frame: presses keys as codes, runs one frame and paints it off screen,
 * keeping the strings drawn.
 */
final class Phone extends J2SEDisplayGraphics
{
	private static final J2SEMutableImage SCREEN = new J2SEMutableImage(128, 128);
	static final int UP = -1, DOWN = -2, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, CLEAR = -8;
	final Vector<String> text = new Vector<String>();
	GameCanvas canvas;
	MIDlet midlet;

	private static boolean started;

	private Phone() {
		super(clipped(), SCREEN);
	}

	private static Graphics2D clipped() {
		Graphics2D g = (Graphics2D) SCREEN.getImage().getGraphics();
		g.setClip(0, 0, 128, 128);
		return g;
	}

	// The first start in a test run finds an empty record store; later ones find what it saved.
	static Phone start() throws Exception {
		if(!started) { delete(new File(System.getProperty("user.home"), ".microemulator")); started = true; }
		Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "CricketMidlet"});
		Phone phone = new Phone();
		for(int i = 0; i < 200 && phone.canvas == null; i++) {
			Thread.sleep(20);
			phone.midlet = MIDletBridge.getCurrentMIDlet();
			Object shown = Display.getDisplay(phone.midlet).getCurrent();
			if(shown instanceof GameCanvas) { phone.canvas = (GameCanvas) shown; }
		}
		set(GameCanvas.class, "running", Boolean.FALSE);
		Thread.sleep(200);
		return phone;
	}

	// Runs frames with no key until the screen shows the string, or fails after limit frames.
	Phone until(String shown, int limit) {
		for(int i = 0; i < limit; i++) { if(frame().shows(shown)) { return this; } }
		throw new AssertionError("never shown: " + shown + ", last screen " + text);
	}

	Phone press(int... keyCodes) {
		for(int keyCode : keyCodes) { canvas.keyPressed(keyCode); frame(); }
		return this;
	}

	Phone frame() {
		text.clear();
		canvas.nextFrame();
		canvas.paint(this);
		return this;
	}

	// Plays deliveries until a struck ball is not caught and returns that delivery's slot. A catch
	// must cost a wicket and show on the scoreboard ("HAT TRICK -" for a third wicket in a row);
	// the wicket is then put back, so that catches never end the match.
	int strike() throws Exception {
		while(true) {
			int wickets = game("g_iWick");
			int slot = untilPanel().shoot().untilRecorded();
			if(slot != -2) { return slot; }
			assertEquals(wickets + 1, game("g_iWick"));
			assertTrue("caught, screen " + text, frame().shows("YOU GOT CAUGHT") || shows("HAT TRICK -"));
			set(GameCanvas.game, "g_iWick", Integer.valueOf(wickets));
		}
	}

	// Waits for the power bar at full and the arrow off the danger dots at a middle angle, then plays the shot.
	private Phone shoot() throws Exception {
		for(int i = 0; i < 400; i++) {
			int dx = Math.abs(game("shotDx")), dy = Math.abs(game("shotDy"));
			if(dy == 100 && dx >= 15 && dx <= 40 && dx != game("shotAbsX") && dx != game("altShotAbsX")) { return press('5'); }
			frame();
		}
		throw new AssertionError("no shot to play");
	}

	// Runs frames until the delivery under way is recorded on the scoreboard; returns its slot.
	int untilRecorded() throws Exception {
		int ball = game("g_iBallsB");
		for(int i = 0; i < 3000 && game("g_iBallsB") == ball; i++) { frame(); }
		return ((int[]) get(GameCanvas.game, "ballsPerInnings"))[ball];
	}

	static int game(String name) throws Exception {
		return ((Integer) get(GameCanvas.game, name)).intValue();
	}

	boolean shows(String shown) {
		return text.contains(shown);
	}

	// From the start to the main menu.
	Phone mainMenu() {
		return until("Press 5", 60).press('5');
	}

	// Moves the main menu's highlight to the item and selects it.
	Phone choose(int item) throws Exception {
		for(int i = 0; i < 6 && ((Integer) get(MenuScreen.class, "selectedItem")).intValue() != item; i++) { press(DOWN); }
		return press(FIRE);
	}

	// From the main menu through PLAY, level 1 and the match intro to the first delivery.
	Phone play() throws Exception {
		return choose(0).until("SELECT  LEVEL", 60).press(FIRE).until("Match: Quarter", 5).press(FIRE);
	}

	// Runs frames until the shot panel has slid in and its timer counts.
	Phone untilPanel() throws Exception {
		for(int i = 0; i < 300; i++) { if(game("shotTimer") > 1) { return this; } frame(); }
		throw new AssertionError("the shot panel never opened");
	}

	public void drawString(String s, int x, int y, int anchor) {
		text.add(s);
		super.drawString(s, x, y, anchor);
	}

	private static void delete(File file) {
		File[] inside = file.listFiles();
		for(int i = 0; inside != null && i < inside.length; i++) { delete(inside[i]); }
		file.delete();
	}

	static Object get(Object owner, String name) throws Exception {
		return field(owner, name).get(owner instanceof Class ? null : owner);
	}

	static void set(Object owner, String name, Object value) throws Exception {
		field(owner, name).set(owner instanceof Class ? null : owner, value);
	}

	private static Field field(Object owner, String name) throws Exception {
		Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
