/*
 * Starts the MIDlet on a daemon thread inside a headless emulator; every test class then drives
 * that one running game through static helpers. press calls the Kernel's non-public keyPressed
 * through reflection and then waits two frames. frames waits on ScreenContainer.frameCount, and
 * until polls a Condition against a deadline. get and set reach private or static fields,
 * searching up the superclass chain. Because started is static, the game and its state are shared
 * by every test in the JVM, so each test must cope with whatever screen the previous one left.
 */
package rpg;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;

import module.ekernel.container.Kernel;
import module.ekernel.container.ScreenContainer;
import rpg.extend.game.GameManager;

/** Runs the game in MicroEmulator's headless device, once a JVM, and drives it by its keys. */
public class Game {
	/**
	 * The soft keys have no Canvas constant, so their raw key codes are given.
	 */
	public static final int LEFT = Canvas.KEY_NUM4, RIGHT = Canvas.KEY_NUM6, UP = Canvas.KEY_NUM2,
			DOWN = Canvas.KEY_NUM8, FIRE = Canvas.KEY_NUM5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	private static boolean started;

	/** Starts the MIDlet and waits for the main menu. */
	public static synchronized void start() {
		// Later calls return at once, even while the first call is still waiting for the menu.
		if (started) {
			return;
		}
		started = true;
		System.setProperty("java.awt.headless", "true");
		Thread phone = new Thread() {
			public void run() {
				// A 240 by 320 screen, a record store held only in memory so saves go no further
				// than this JVM, and the system class loader so the tests see the same static
				// fields as the game.
				org.microemu.app.Headless.main(new String[] { "--resizableDevice", "240", "320", "--rms", "memory",
						"--appclassloader", "system", "rpg.extend.game.RPGGameMidlet" });
			}
		};
		// A daemon thread does not keep the JVM alive once the tests finish.
		phone.setDaemon(true);
		phone.start();
		// The main menu counts as ready in state 2; the game gets 30 seconds to reach it.
		until(new Condition() {
			public boolean met() {
				return GameManager.getInstance() != null && GameManager.getInstance().getMainMenu() != null && menuState() == 2;
			}
		}, 30000);
	}

	public static int menuState() {
		return ((Integer) get(GameManager.getInstance().getMainMenu(), "state")).intValue();
	}

	public static int shown() {
		return ScreenContainer.getInstance().getShown();
	}

	/** Presses a key as the phone does, then lets two frames run. */
	public static void press(int keyCode) {
		try {
			Method m = Kernel.class.getDeclaredMethod("keyPressed", new Class[] { int.class });
			m.setAccessible(true);
			m.invoke(Kernel.current(), new Object[] { new Integer(keyCode) });
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// The two frames let the game handle the key before the caller checks any state.
		frames(2);
	}

	public static void press(int keyCode, int times) {
		for (int i = 0; i < times; i++) {
			press(keyCode);
		}
	}

	public static void frames(int n) {
		int end = ScreenContainer.frameCount + n;
		// On a stalled game the wait ends after 10 seconds plus 200 ms per frame without any
		// error, so the stall shows in the caller's next assertion.
		long deadline = System.currentTimeMillis() + 10000 + n * 200L;
		while (ScreenContainer.frameCount < end && System.currentTimeMillis() < deadline) {
			sleep(5);
		}
	}

	public interface Condition {
		boolean met();
	}

	public static void until(Condition condition, long millis) {
		long deadline = System.currentTimeMillis() + millis;
		while (!condition.met()) {
			if (System.currentTimeMillis() > deadline) {
				// An AssertionError makes JUnit report a failure rather than an error.
				throw new AssertionError("timed out");
			}
			sleep(20);
		}
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Reads a field, private ones too, of an object (or of a class for a static one). */
	public static Object get(Object owner, String name) {
		try {
			// A Class owner means a static field, which Field.get reads with a null instance.
			Class type = owner instanceof Class ? (Class) owner : owner.getClass();
			while (true) {
				try {
					Field f = type.getDeclaredField(name);
					f.setAccessible(true);
					return f.get(owner instanceof Class ? null : owner);
				} catch (NoSuchFieldException e) {
					// Walking to the superclass finds private fields declared in a parent class.
					type = type.getSuperclass();
					if (type == null) {
						throw e;
					}
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void set(Object owner, String name, Object value) {
		try {
			Class type = owner instanceof Class ? (Class) owner : owner.getClass();
			Field f = null;
			for (; f == null; type = type.getSuperclass()) {
				try {
					f = type.getDeclaredField(name);
				} catch (NoSuchFieldException e) {
					// The test comes before the loop moves to the superclass, so the search stops
					// at Object instead of reaching a null type.
					if (type.getSuperclass() == null) {
						throw e;
					}
				}
			}
			f.setAccessible(true);
			f.set(owner instanceof Class ? null : owner, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The colour of a pixel of the screen buffer, 0xRRGGBB. */
	public static int pixel(int x, int y) {
		int[] rgb = new int[1];
		ScreenContainer.getBuffer().getRGB(rgb, 0, 1, x, y, 1, 1);
		// The mask drops the alpha byte, leaving 0xRRGGBB.
		return rgb[0] & 0xffffff;
	}
}
