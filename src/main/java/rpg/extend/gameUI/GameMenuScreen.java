/*
 * In-game pause menu driven by a three-value state: 0 focuses the tab row, 1 focuses the list, and
 * 2 shows the save-slot or help page. Each frame update reads the pending key mode from
 * GameManager, acts on the state, and clears the mode. paint draws the current state plus any open
 * dialog. Confirmation dialogs answer through onDialogResult, which dispatches on the list entry
 * that opened them.
 */
package rpg.extend.gameUI;

import javax.microedition.lcdui.Graphics;

import rpg.basic.gameUtil.InputListener;
import rpg.basic.info.ScreenInfo;
import rpg.basic.util.BasicUtil;
import rpg.extend.game.GameManager;
import rpg.extend.game.GameTables;
import rpg.extend.game.MainMenuScreen;
import rpg.extend.gameUtils.Dialog;
import rpg.extend.gameUtils.GameUiPainter;
import rpg.extend.gameUtils.Notifier;

public class GameMenuScreen implements Screen, MenuHost, InputListener {

	/**
	 * Outer box of the menu panel; the next line gives the list area inside it.
	 */
	private int menuX, menuY, menuWidth, menuHeight;
	private int textX, itemY, itemWidth, itemHeight;
	public Dialog dialog;
	public static final String[][] menuLabels = { { "\u7ee7\u7eed\u6e38\u620f", "\u5b58\u6863", "\u58f0\u97f3", "\u5e2e\u52a9", "\u8fd4\u56de\u4e3b\u83dc\u5355",
			"\u9000\u51fa\u6e38\u620f" } };

	public static final int[] menuIcons = { 14, 22, 18, 23 };
	private MainMenuScreen mainMenu;
	private Cursor listView;
	/**
	 * 0 = tab row, 1 = list, 2 = save-slot or help page.
	 */
	private int state;

	public GameMenuScreen() {
		mainMenu = GameManager.getInstance().getMainMenu();
		initLayout();

	}

	/**
	 * Example on a 240x320 screen: menuY = 320 - 280 - 10 = 30 and menuX = 5, so the list starts
	 * at (20, 50) and is 195 by 240.
	 */
	private void initLayout() {
		menuWidth = 230;
		menuHeight = 280;
		menuY = ScreenInfo.height - menuHeight - 10;
		menuX = (ScreenInfo.width - menuWidth) / 2;
		textX = menuX + 15;
		itemY = menuY + 20;
		itemWidth = menuWidth - 35;
		itemHeight = menuHeight - 40;
		listView = new Cursor(this);
	}

	public void paint(Graphics graphics) {
		GameUiPainter.drawFramedBox(graphics, 0, 0, ScreenInfo.width, ScreenInfo.height);
		GameUiPainter.drawOptionRow(graphics, menuX + 10, menuY, 4, state == 0);
		switch (state) {
			case 0 :
			case 1 :
				GameUiPainter.drawInsetBox(graphics, menuX, menuY, menuWidth, menuHeight);
				listView.paint(graphics);
				// Draws the scroll bar 8 pixels right of the list's text area.
				GameUiPainter.drawVerticalScroll(graphics, textX + itemWidth + 8, itemY - 3, itemHeight, listView.getScroll(),
						listView.getPageCount());
				break;
			case 2 :
				// the help page is drawn while handling input in update()
				if (listView.getItemIndex() == 3) {
					break;
				}
				mainMenu.paintSlots(graphics);
				break;

		}
		if (dialog != null) {
			dialog.paint(graphics);
		}

	}

	public void update() {
		// The dialog takes its keys in paint; the list below it waits.
		if (dialog != null) {
			GameManager.resetMode();
			return;
		}
		int key = GameManager.getMode();
		switch (state) {
			case 0 :
				// Confirm or key 8 moves focus into the list; other keys go to tab navigation.
				if (GameManager.isModeC() || key == 8) {
					state = 1;
				} else {
					Navigator.navigate(key);
				}
				GameManager.resetMode();
				return;

			case 1 :
				// Back returns focus to the tabs, but the key is still passed to the list below.
				if (GameManager.isModeD()) {
					state = 0;
				} else if (GameManager.isModeC()) {
					handleMenuAction();
					GameManager.resetMode();
					return;
				}

				listView.handleKey(key);
				GameManager.resetMode();
				return;

			case 2 :
				// Index 3 is help. Back returns to the list, yet the help page is still drawn this
				// frame, and the side on which icon 25 appears depends on the raw mode value.
				if (listView.getItemIndex() == 3) {
					if (GameManager.isModeD()) {
						state = 1;
					}
					mainMenu.paintHelp(GameManager.getGraphics());
					if (GameManager.getModeValue() == 262144) {
						GameUiPainter.drawSideIcons(GameManager.getGraphics(), -1, 25);

					} else {
						GameUiPainter.drawSideIcons(GameManager.getGraphics(), 25, -1);

					}
					GameManager.resetMode();
					break;
				} else {
					handleSelection();
				}
		}
	}

	/**
	 * Confirm on an occupied slot asks before overwriting, while an empty slot saves at once. Keys
	 * 4 and 8 move the slot selection.
	 */
	private void handleSelection() {
		if (GameManager.isModeD()) {
			state = 1;
		} else if (GameManager.isModeC()) {
			if (MainMenuScreen.hasSave(mainMenu.getSelectedSlot())) {
				dialog = Dialog.create(this);
				dialog.show("\u662f\u5426\u8986\u76d6\u5b58\u6863?", GameTables.yesNoOptions);
			} else {
				Notifier.saveGame(mainMenu.getSelectedSlot());
			}
		}
		switch (GameManager.getMode()) {
			case 4 :
				mainMenu.selectPrevious();
				break;
			case 8 :
				mainMenu.selectNext();
				break;

		}

		GameManager.resetMode();
	}

	public void enter() {
		state = 0;
		// Row height is twice the font height.
		listView.setup(menuLabels, textX, itemY, itemWidth, itemHeight, BasicUtil.fontHeight * 2);
	}

	/**
	 * Dispatches on the focused list entry. Entries 1, 2 and 4 lead to dialogs whose answers come
	 * back through onDialogResult, and entry 5 sets fromGame before sending command 32.
	 */
	private void handleMenuAction() {
		switch (listView.getItemIndex()) {
			case 0 :
				state = 0;
				Navigator.returnToGame();
				break;
			case 1 :
				state = 2;
				mainMenu.initSaveScreen();
				break;
			case 2 :
				dialog = Dialog.create(this);
				dialog.show("\u5F00\u542F\u58F0\u97F3\uFF1F", mainMenu.onOffLabels);
				break;
			case 3 :
				state = 2;
				mainMenu.initHelp();
				break;
			case 4 :
				dialog = Dialog.create(this);
				dialog.show("\u662F\u5426\u8FD4\u56DE\u4E3B\u83DC\u5355", GameTables.yesNoOptions);
				break;
			case 5 :
				MainMenuScreen.fromGame = true;
				GameManager.getInstance().handleCommand(32);
				break;
		}
	}

	/**
	 * Rows sit rowHeight apart, so row 2 with a height of 30 starts at startY + 60. The focused
	 * row is highlighted only when focus is off the tab row: it is shifted 2 pixels right and
	 * down, uses the active color, and gets an icon at its bottom-right.
	 */
	public void drawOptions(Graphics g, int startX, int startY, int width, String labels[],
			String subLabels[], int values[], int rowHeight, int focusIndex) {
		for (int i = 0; i < labels.length; i++) {
			int bg, fg, offset;
			if (focusIndex == i && state != 0) {
				bg = GameUiPainter.activeColor;
				fg = 0;
				offset = 2;
			} else {
				bg = GameUiPainter.panelColor;
				fg = GameUiPainter.textColor;
				offset = 0;
			}
			g.setColor(bg);
			g.fillRoundRect((startX + 25) + offset, startY + rowHeight * i + offset, width - 50,
					BasicUtil.fontHeight + 10, 12, 12);
			g.setColor(0);
			g.drawRoundRect((startX + 25) + offset, startY + rowHeight * i + offset, width - 50,
					BasicUtil.fontHeight + 10, 12, 12);
			g.setColor(fg);
			g.drawString(labels[i], (startX + width / 2) + offset, startY + rowHeight * i + 3 + offset, Graphics.TOP | Graphics.HCENTER);
			if (focusIndex == i && state != 0) {
				GameUiPainter.drawIcon(g, (startX + offset) + width - 25,
						(startY + rowHeight * i + offset) + BasicUtil.fontHeight + 10, Graphics.BOTTOM | Graphics.RIGHT);
			}

		}

	}

	public void closeDialog() {
		dialog = null;
	}

	/**
	 * The list index still names the entry that opened the dialog, because update returns early
	 * while a dialog is open. Choice 0 is the first option: return to the main menu, overwrite the
	 * save, or sound on.
	 */
	public void onDialogResult(int chosen) {
		dialog = null;
		int option = listView.getItemIndex();

		if (option == 4) {
			if (chosen == 0) {
				GameManager.getInstance().handleCommand(2);
			}

		} else {
			if (option == 1) {
				if (chosen == 0) {
					Notifier.saveGame(mainMenu.getSelectedSlot());
				}
			} else if (option == 2) {
				if (chosen == 0) {
					BasicUtil.setSound(true);
				} else {
					BasicUtil.setSound(false);
				}
			}
		}

	}

	public void dispose() {
		listView.dispose();
	}

}
