package rpg.extend.gameUtils;

import javax.microedition.lcdui.Graphics;

import rpg.basic.gameUtil.GameListener;
import rpg.basic.info.ScreenInfo;
import rpg.basic.util.BasicUtil;
import rpg.extend.game.GameManager;

/**
 * A box over the screen: a message with an icon, or a hero's stats before and after an equip. It
 * takes the confirm key while it is painted and then tells its listener to clear it.
 */
public class Popup {
	private GameListener listener;
	private String message;
	private int icon;
	private int[] before;
	private int[] after;
	private String name;

	public static Popup create(GameListener listener) {
		Popup popup = new Popup();
		popup.listener = listener;
		return popup;
	}

	/** icon is a frame of GameUiPainter.uiSprite. */
	public void show(String message, int icon) {
		this.message = message;
		this.icon = icon;
	}

	/** Stats 0 to 3 (max HP, max MP, attack, defense) of the hero called name. */
	public void show(int[] before, int[] after, String name) {
		this.before = before;
		this.after = after;
		this.name = name;
	}

	public void paint(Graphics g) {
		int x = 20;
		int w = ScreenInfo.width - 2 * x;
		if (message != null) {
			int h = BasicUtil.lineHeight * 3;
			int y = (ScreenInfo.height - h) / 2;
			GameUiPainter.drawFrame(g, x, y, w, h);
			GameUiPainter.uiSprite.drawFrame(g, x + 10, y + h / 2, icon, Graphics.VCENTER | Graphics.LEFT);
			Notifier.drawMessage(g, message, x + 24, y + BasicUtil.lineHeight, h - BasicUtil.lineHeight, 0);
		} else {
			int statsHeight = 80;
			int h = BasicUtil.lineHeight + 12 + statsHeight;
			int y = (ScreenInfo.height - h) / 2;
			GameUiPainter.drawFrame(g, x, y, w, h);
			BasicUtil.drawText(g, name, ScreenInfo.width / 2, y + 6, Graphics.TOP | Graphics.HCENTER, 0, 0xffffff);
			int[] change = new int[4];
			for (int i = 0; i < 4; i++) {
				change[i] = after[i] - before[i];
				g.setColor(0);
				g.drawString(String.valueOf(before[i]), x + 36, y + BasicUtil.lineHeight + 8 + i * statsHeight / 4,
						Graphics.TOP | Graphics.LEFT);
			}
			// after, then an up or down mark and the change, right-aligned
			GameUiPainter.drawStatBars(g, x + 10, y + BasicUtil.lineHeight + 8, w - 20, statsHeight, after, change);
		}
		if (GameManager.isModeC()) {
			GameManager.resetMode();
			listener.clearPopup();
		}
	}
}
