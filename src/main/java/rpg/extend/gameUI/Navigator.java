package rpg.extend.gameUI;

import javax.microedition.lcdui.Graphics;

import module.ekernel.container.ScreenHandler;

/** SKELETON: the in-game menu, container screen 4. */
public class Navigator implements ScreenHandler {
	private static Navigator instance;

	public static Navigator getInstance() {
		if (instance == null) {
			instance = new Navigator();
		}
		return instance;
	}

	public void open() {
	}

	public static void navigate(int key) {
	}

	public static void returnToGame() {
	}

	public void paint(Graphics g) {
	}

	public void update() {
	}
}
