package rpg.basic.other;

import javax.microedition.lcdui.Graphics;

import module.ekernel.container.ScreenHandler;

/** SKELETON: the shop screen. */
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

	/** Opens the shop screen from the store's shopkeeper. */
	public static void openShop() {
	}

	public abstract void loadList(int mode);

	public abstract int getMaxCount(int mode, int index);

	public abstract String trade(int mode, int index, int count);

	public int getUnitPrice(int index) {
		return prices[index];
	}

	public void paint(Graphics g) {
	}

	public void update() {
	}
}
