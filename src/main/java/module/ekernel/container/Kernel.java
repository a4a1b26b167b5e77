/*
 * Runs the game on its own thread. Each pass advances the shown screen into the off-screen buffer,
 * repaints the canvas from that buffer, waits for the paint to finish, and then sleeps out the
 * rest of the frame. Key events arrive on the UI thread and are passed to KeyInput.
 */
package module.ekernel.container;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import module.ekernel.input.KeyInput;

/** The game canvas and its frame loop: about every 60 ms the shown screen paints, updates and is flushed. */
public class Kernel extends Canvas implements Runnable {
	public static final int FRAME_TIME = 60;
	private static Kernel current;
	private volatile boolean running;

	public static Kernel current() {
		return current;
	}

	public Kernel(MIDlet midlet) {
		setFullScreenMode(true);
		current = this;
		Display.getDisplay(midlet).setCurrent(this);
	}

	public void start() {
		running = true;
		new Thread(this).start();
	}

	public void stop() {
		running = false;
	}

	public void run() {
		while (running) {
			long begin = System.currentTimeMillis();
			try {
				ScreenContainer.getInstance().frame();
			} catch (Exception e) {
				e.printStackTrace();
			}
			repaint();
			serviceRepaints();
			// Sleeps for what remains of the 60 ms budget, but never less than 5 ms: a frame that
			// took 70 ms gives rest -10 and still sleeps 5 ms.
			long rest = FRAME_TIME - (System.currentTimeMillis() - begin);
			try {
				Thread.sleep(rest > 5 ? rest : 5);
			} catch (InterruptedException e) {
				running = false;
			}
		}
	}

	protected void paint(Graphics g) {
		g.drawImage(ScreenContainer.getBuffer(), 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	protected void keyPressed(int keyCode) {
		KeyInput.getInstance().press(keyCode, getAction(keyCode));
	}

	protected void keyRepeated(int keyCode) {
		keyPressed(keyCode);
	}

	private int getAction(int keyCode) {
		try {
			return getGameAction(keyCode);
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}
}
