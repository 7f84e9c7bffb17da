package unnamed;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

/**
 * The real MIDlet (unnamed.Main) started as the phone starts it, inside a FreshStart: its startApp, its game thread,
 * GameCanvas as the current screen of a 240x320 display; keys go in through the canvas.
 */
final class MidletRun {
	private static Rectangle savedRectangle;

	/** Starts the game and waits until its main menu is up. */
	static void startToMenu() throws Exception {
		J2SEDeviceDisplay display = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
		if (savedRectangle == null) {
			savedRectangle = display.getDisplayRectangle();
		}
		display.setDisplayRectangle(new Rectangle(0, 0, 240, 320));
		MIDletBridge.getMIDletAccess(new Main()).startApp();
		long[] played = new long[1];
		await("the main menu", () -> {
			// from the second start on, the try-and-buy layer's "Demo-version" screen comes first: its right soft key plays
			Displayable shown = Display.getDisplay(Main.instance).getCurrent();
			if (shown instanceof Canvas && shown != Main.canvas && System.currentTimeMillis() - played[0] > 500) {
				played[0] = System.currentTimeMillis();
				try {
					Method key = Canvas.class.getDeclaredMethod("keyPressed", int.class);
					key.setAccessible(true);
					key.invoke(shown, -7);
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			}
			return GameMenu.currentState == 1;
		});
	}

	/** Ends the game as its Exit entry does, waits for the game thread to finish, gives the display its size back. */
	static void stop() throws Exception {
		Main.stop();
		java.lang.reflect.Field thread = Main.class.getDeclaredField("gameThread");
		thread.setAccessible(true);
		for (int i = 0; thread.get(null) != null; i++) {
			if (i == 500) {
				throw new AssertionError("the game thread did not end");
			}
			Thread.sleep(20);
		}
		((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).setDisplayRectangle(savedRectangle);
	}

	/** A key pressed and released (raw codes: '2' 50 up, '8' 56 down, '4' 52 left, '6' 54 right, '5' 53 fire, -6 left soft key). */
	static void press(int key) throws InterruptedException {
		Main.canvas.keyPressed(key);
		Thread.sleep(60);
		Main.canvas.keyReleased(key);
		Thread.sleep(60);
	}

	/** Holds a key down until the condition holds. */
	static void hold(int key, String what, Condition until) throws Exception {
		Main.canvas.keyPressed(key);
		try {
			await(what, until);
		} finally {
			Main.canvas.keyReleased(key);
		}
	}

	interface Condition {
		boolean holds();
	}

	static void await(String what, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.holds()) {
			if (Main.errorClass != null) {
				throw new AssertionError("MIG29 emergency stop! " + Main.errorClass + ": " + Main.errorMessage);
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}
}
