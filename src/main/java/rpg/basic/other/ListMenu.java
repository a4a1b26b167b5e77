/*
 * Runs the shop as a state machine held in static fields that both lists share. Each frame, update
 * reads the key state and moves step forward on confirm or back on cancel, while paint draws the
 * panel for the current step. Subclasses fill names, icons, prices, ids and details in loadList,
 * give the most that can be traded, and trade, returning the traded name or null for no trade.
 * openShop must run first, because it builds the lists that paint and update read.
 */
package rpg.basic.other;

import javax.microedition.lcdui.Graphics;

import module.ekernel.container.ScreenHandler;
import rpg.basic.info.ScreenInfo;
import rpg.basic.util.BasicUtil;
import rpg.extend.game.GameManager;
import rpg.extend.game.GameState;
import rpg.extend.gameUI.BagList;
import rpg.extend.gameUI.ShopList;
import rpg.extend.gameUtils.GameUiPainter;

/**
 * The shop screen, container screen 5. A ShopList (buy) and a BagList (sell) fill it; the shown
 * one drives whichever is active. Steps: 0 buy or sell, 1 kind, 2 list, 3 count, 4 result.
 */
public abstract class ListMenu implements ScreenHandler {
	public String[] names;
	public int[] icons;
	public int[] prices;
	public int[] ids;
	public String[][] details;
	public int itemCount;
	public int money;
	public int maxCount;
	public String selectedName;

	private static final String[] SIDES = { "购买", "出售" };
	private static final String[][] KINDS = { { "物品", "装备一", "装备二" }, { "物品", "装备" } };
	/** The list mode of each kind: buying splits the equipment as ShopList modes 2 then 1. */
	private static final int[][] MODES = { { 0, 2, 1 }, { 0, 1 } };
	private static final int PAGE = 10;
	private static final int PANEL_Y = 30;
	private static final int PANEL_H = 260;

	/**
	 * Index 0 buys and index 1 sells, matching side; list is whichever one paint and update
	 * currently work on.
	 */
	private static ListMenu[] lists;
	private static ListMenu list;
	private static int step;
	private static int side;
	private static int kind;
	private static int mode;
	private static int row;
	private static int count;
	private static String message;

	/** Opens the shop screen from the store's shopkeeper. */
	public static void openShop() {
		lists = new ListMenu[] { new ShopList(), new BagList() };
		list = lists[0];
		// Only the buy list gets the money here; the sell list is refreshed when step 0 picks it.
		list.money = GameState.getInstance().getMoney();
		step = 0;
		side = 0;
		// The buy list is registered as the handler, but paint and update work through the static
		// list, so either instance can receive the calls.
		GameManager.getInstance().container.setScreen(5, lists[0]);
		GameManager.getInstance().setState(5);
	}

	public abstract void loadList(int mode);

	public abstract int getMaxCount(int mode, int index);

	public abstract String trade(int mode, int index, int count);

	public int getUnitPrice(int index) {
		return prices[index];
	}

	public void paint(Graphics g) {
		int w = ScreenInfo.width;
		int rowH = BasicUtil.lineHeight + 6;
		GameUiPainter.drawFramedBox(g, 0, 0, w, ScreenInfo.height);
		BasicUtil.drawText(g, "商店", 10, 8, Graphics.TOP | Graphics.LEFT, 0xffffff, 0);
		BasicUtil.drawText(g, "金钱 " + list.money, w - 10, 8, Graphics.TOP | Graphics.RIGHT, 0xffffff, 0);
		GameUiPainter.drawInsetBox(g, 5, PANEL_Y, w - 10, PANEL_H);
		if (step == 0) {
			paintChoice(g, SIDES, side, rowH);
		} else if (step == 1) {
			paintChoice(g, KINDS[side], kind, rowH);
		} else {
			paintList(g, rowH);
		}
		// The count box and the result message are drawn on top of the list, which steps 3 and 4
		// still show.
		if (step == 3) {
			paintBox(g, new String[] { list.selectedName, "数量 < " + count + " >",
					"合计 " + count * list.getUnitPrice(row) });
		} else if (step == 4) {
			paintBox(g, new String[] { message });
		}
		BasicUtil.drawText(g, "确定", 2, ScreenInfo.height - 2, Graphics.BOTTOM | Graphics.LEFT, 0xffffff, 0);
		BasicUtil.drawText(g, "返回", w - 2, ScreenInfo.height - 2, Graphics.BOTTOM | Graphics.RIGHT, 0xffffff, 0);
	}

	private static void paintChoice(Graphics g, String[] items, int selected, int rowH) {
		int y = PANEL_Y + 20;
		GameUiPainter.drawButton(g, 50, y + selected * rowH - 1, ScreenInfo.width - 100, BasicUtil.fontHeight + 1, true);
		GameUiPainter.drawMenuItems(g, 70, y, items, rowH, selected, Graphics.TOP | Graphics.LEFT);
	}

	/** One page of rows (icon, name, price) and the selected row's detail at the bottom. */
	private static void paintList(Graphics g, int rowH) {
		int x = 12;
		int width = ScreenInfo.width - 24;
		int y = PANEL_Y + 10;
		if (list.itemCount == 0) {
			g.setColor(GameUiPainter.textColor);
			g.drawString("无", ScreenInfo.width / 2, y, Graphics.TOP | Graphics.HCENTER);
			return;
		}
		// A page starts at a multiple of PAGE: row 23 shows rows 20 to 29, or fewer rows on the
		// last page.
		int first = row / PAGE * PAGE;
		int last = Math.min(first + PAGE, list.itemCount);
		for (int k = first; k < last; k++, y += rowH) {
			if (k == row) {
				GameUiPainter.drawButton(g, x, y - 1, width, BasicUtil.fontHeight + 1, true);
			}
			// icons hold frame numbers of the UI sprite set; anchor 0 draws each one from its top
			// left.
			GameUiPainter.uiSprite.drawFrameRaw(g, x + 1, y + 1, list.icons[k], 0);
			g.setColor(k == row ? 0 : GameUiPainter.textColor);
			g.drawString(list.details[k][0], x + 20, y, Graphics.TOP | Graphics.LEFT);
			g.drawString(list.details[k][1], x + width - 4, y, Graphics.TOP | Graphics.RIGHT);
		}
		g.setColor(0);
		g.drawString(list.names[row], x + 4, PANEL_Y + PANEL_H - 6, Graphics.BOTTOM | Graphics.LEFT);
	}

	private static void paintBox(Graphics g, String[] lines) {
		int h = lines.length * BasicUtil.lineHeight + 16;
		int y = (ScreenInfo.height - h) / 2;
		GameUiPainter.drawButton(g, 30, y, ScreenInfo.width - 60, h, false);
		g.setColor(0);
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], ScreenInfo.width / 2, y + 8 + i * BasicUtil.lineHeight, Graphics.TOP | Graphics.HCENTER);
		}
	}

	public void update() {
		// The key and the confirm and cancel flags are read before resetMode, so the switch below
		// works on these copies.
		int key = GameManager.getMode();
		boolean ok = GameManager.isModeC();
		boolean back = GameManager.isModeD();
		GameManager.resetMode();
		switch (step) {
			case 0 :
				if (back) {
					GameManager.getInstance().setState(1);
				} else if (ok) {
					list = lists[side];
					list.money = GameState.getInstance().getMoney();
					kind = 0;
					step = 1;
				} else {
					side = move(side, key, SIDES.length);
				}
				break;
			case 1 :
				if (back) {
					step = 0;
				} else if (ok) {
					mode = MODES[side][kind];
					list.loadList(mode);
					row = 0;
					step = 2;
				} else {
					kind = move(kind, key, KINDS[side].length);
				}
				break;
			case 2 :
				if (back) {
					step = 1;
				} else if (ok && list.itemCount > 0) {
					list.selectedName = list.details[row][0];
					list.maxCount = list.getMaxCount(mode, row);
					count = Math.min(1, list.maxCount);
					step = 3;
				} else {
					row = move(row, key, list.itemCount);
				}
				break;
			case 3 :
				if (back) {
					step = 2;
				} else if (ok) {
					pick();
				} else {
					// left/right one, up/down ten
					int d = key == 1 ? -1 : key == 2 ? 1 : key == 4 ? 10 : key == 8 ? -10 : 0;
					// Keeps the count within 0 to maxCount: from count 3 with maxCount 8, UP adds
					// ten and gives 8, and DOWN gives 0.
					count = Math.max(0, Math.min(list.maxCount, count + d));
				}
				break;
			default :
				if (ok || back) {
					// Confirming and cancelling the result message both return to the list.
					step = 2;
				}
				break;
		}
	}

	/** Trades the picked count; a count of 0 goes back to the list unchanged. */
	private static void pick() {
		String name = list.trade(mode, row, count);
		// step goes back to the list before the result is checked, so a null result returns there
		// without a message.
		step = 2;
		if (name == null) {
			return;
		}
		message = SIDES[side] + " " + name + " x" + count;
		step = 4;
		// The list is reloaded because the trade can remove rows; row is then clamped, and becomes
		// 0 when the list is empty.
		list.loadList(mode);
		row = Math.max(0, Math.min(row, list.itemCount - 1));
	}

	/** Up and down move through n rows, wrapping. */
	private static int move(int index, int key, int n) {
		// An empty list keeps the index at 0 and avoids taking a modulo by zero.
		if (n == 0) {
			return 0;
		}
		if (key == 4) {
			// Adding n - 1 steps back one row without going negative: index 0 of 5 gives 4.
			return (index + n - 1) % n;
		}
		if (key == 8) {
			return (index + 1) % n;
		}
		return index;
	}
}
