package rpg.extend.gameUI;

import javax.microedition.lcdui.Graphics;

import module.ekernel.container.ScreenHandler;
import rpg.extend.game.GameManager;

/**
 * The in-game menu, container screen 4: the option row's tabs ItemMenu (2), EventScreen (3) and
 * GameMenuScreen (4), one shown at a time. A tab gets enter() when shown and dispose() on leave.
 */
public class Navigator implements ScreenHandler {
	private static Navigator instance;

	private Screen[] tabs;
	private int current;

	public static Navigator getInstance() {
		if (instance == null) {
			instance = new Navigator();
		}
		return instance;
	}

	private Navigator() {
		tabs = new Screen[] { new ItemMenu(), new EventScreen(), new GameMenuScreen() };
	}

	/** Shows the first tab, the items. */
	public void open() {
		current = 0;
		tabs[current].enter();
	}

	/** A key the tab left to the option row: left/right cycle the tabs, back returns to the game. */
	public static void navigate(int key) {
		Navigator menu = getInstance();
		if (key == 1 || key == 2) {
			menu.tabs[menu.current].dispose();
			menu.current = (menu.current + (key == 1 ? menu.tabs.length - 1 : 1)) % menu.tabs.length;
			menu.tabs[menu.current].enter();
		} else if (key == 524288) {
			returnToGame();
		}
	}

	public static void returnToGame() {
		Navigator menu = getInstance();
		menu.tabs[menu.current].dispose();
		GameManager.getInstance().setState(1);
	}

	public void paint(Graphics g) {
		tabs[current].paint(g);
	}

	public void update() {
		tabs[current].update();
	}
}
