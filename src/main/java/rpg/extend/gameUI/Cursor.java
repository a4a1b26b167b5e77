package rpg.extend.gameUI;

import javax.microedition.lcdui.Graphics;

/** SKELETON: the list cursor. */
public class Cursor {
	private MenuHost host;

	public Cursor(MenuHost host) {
		this.host = host;
	}

	public void setup(String[][] names, String[][] quantities, int[][] attributes, int x, int y, int width, int height) {
	}

	public void setup(String[][] labels, int x, int y, int width, int height, int rowHeight) {
	}

	public int getScroll() { return 1; }
	public int getPageCount() { return 1; }
	public int getTab() { return 0; }
	public void setTab(int tab) { }
	public int getItemIndex() { return 0; }
	public void setItemIndex(int index) { }
	public boolean isBusy() { return false; }
	public void handleKey(int key) { }
	public void paint(Graphics g) { }
	public void dispose() { }
}
