package rpg.extend.gameUI;

import javax.microedition.lcdui.Graphics;

import rpg.basic.util.BasicUtil;

/**
 * The list cursor of the menu screens: tabs of rows, a row and a tab selected, the rows shown a page
 * at a time. Up/down move the row, left/right the tab (both wrap); the host draws each page.
 */
public class Cursor {
	private MenuHost host;
	private String[][] names;
	private String[][] quantities;
	private int[][] attributes;
	private int x, y, width, rowHeight, pageRows;
	private int tab;
	private int index;

	public Cursor(MenuHost host) {
		this.host = host;
	}

	/** Tabs of names, quantities and attributes (ItemMenu); rows a line and a gap apart. */
	public void setup(String[][] names, String[][] quantities, int[][] attributes, int x, int y, int width, int height) {
		init(names, quantities, attributes, x, y, width, height, BasicUtil.fontHeight + 4);
	}

	/** Tabs of labels only, rowHeight apart. */
	public void setup(String[][] labels, int x, int y, int width, int height, int rowHeight) {
		init(labels, null, null, x, y, width, height, rowHeight);
	}

	private void init(String[][] names, String[][] quantities, int[][] attributes, int x, int y, int width,
			int height, int rowHeight) {
		this.names = names;
		this.quantities = quantities;
		this.attributes = attributes;
		this.x = x;
		this.y = y;
		this.width = width;
		this.rowHeight = rowHeight;
		pageRows = Math.max(1, height / rowHeight);
		tab = 0;
		index = 0;
	}

	private int rowCount() {
		return names == null || names[tab] == null ? 0 : names[tab].length;
	}

	/** The page of the selected row, counted from 1. */
	public int getScroll() {
		return index / pageRows + 1;
	}

	public int getPageCount() {
		return Math.max(1, (rowCount() + pageRows - 1) / pageRows);
	}

	public int getTab() {
		return tab;
	}

	/** Keeps the row, moved up to the last one of the new tab if that is shorter. */
	public void setTab(int tab) {
		this.tab = tab;
		index = Math.max(0, Math.min(index, rowCount() - 1));
	}

	public int getItemIndex() {
		return index;
	}

	public void setItemIndex(int index) {
		this.index = index;
	}

	/** True while the tab has no row to act on. */
	public boolean isEmpty() {
		return rowCount() == 0;
	}

	public void handleKey(int key) {
		int rows = rowCount();
		switch (key) {
			case 4 :
				if (rows > 0) {
					index = (index + rows - 1) % rows;
				}
				break;
			case 8 :
				if (rows > 0) {
					index = (index + 1) % rows;
				}
				break;
			case 1 :
			case 2 :
				tab = (tab + (key == 1 ? names.length - 1 : 1)) % names.length;
				index = 0;
				break;
		}
	}

	/** Hands the page of the selected row to the host, with the row's place on the page. */
	public void paint(Graphics g) {
		int rows = rowCount();
		int first = (getScroll() - 1) * pageRows;
		int n = Math.max(0, Math.min(pageRows, rows - first));
		String[] pageNames = new String[n];
		String[] pageQuantities = new String[n];
		int[] pageAttributes = new int[n];
		for (int i = 0; i < n; i++) {
			pageNames[i] = names[tab][first + i];
			if (quantities != null) {
				pageQuantities[i] = quantities[tab][first + i];
				pageAttributes[i] = attributes[tab][first + i];
			}
		}
		host.drawOptions(g, x, y, width, pageNames, pageQuantities, pageAttributes, rowHeight, index - first);
	}

	public void dispose() {
		names = null;
		quantities = null;
		attributes = null;
	}
}
