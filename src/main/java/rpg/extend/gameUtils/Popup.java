package rpg.extend.gameUtils;

import javax.microedition.lcdui.Graphics;

import rpg.basic.gameUtil.GameListener;

/** SKELETON: a message box. */
public class Popup {
	private GameListener listener;

	public static Popup create(GameListener listener) {
		Popup popup = new Popup();
		popup.listener = listener;
		return popup;
	}

	public void show(String message, int icon) {
	}

	public void show(int[] before, int[] after, String name) {
	}

	public void paint(Graphics g) {
	}
}
