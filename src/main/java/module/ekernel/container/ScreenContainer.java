package module.ekernel.container;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import rpg.basic.info.ScreenInfo;

/** Holds the screens by index and the off-screen buffer they paint into. */
public class ScreenContainer {
	private static ScreenContainer instance;
	private static Image buffer;

	/** Frames run so far. */
	public static volatile int frameCount;

	private ScreenHandler[] handlers = new ScreenHandler[8];
	private int shown = -1;

	public static ScreenContainer getInstance() {
		if (instance == null) {
			instance = new ScreenContainer();
		}
		return instance;
	}

	public void setScreen(int index, ScreenHandler handler) {
		handlers[index] = handler;
	}

	public void showScreen(int index) {
		shown = index;
	}

	public int getShown() {
		return shown;
	}

	public static Image getBuffer() {
		if (buffer == null) {
			buffer = Image.createImage(ScreenInfo.width, ScreenInfo.height);
		}
		return buffer;
	}

	public static Graphics getGraphics() {
		return getBuffer().getGraphics();
	}

	/** One frame of the shown screen: paint into the buffer first, then update. */
	public void frame() {
		if (shown < 0 || handlers[shown] == null) {
			return;
		}
		ScreenHandler handler = handlers[shown];
		Graphics g = getGraphics();
		g.setClip(0, 0, ScreenInfo.width, ScreenInfo.height);
		handler.paint(g);
		handler.update();
		frameCount++;
	}
}
