package rpg.extend.gameUI;

import javax.microedition.lcdui.Graphics;

/** A screen whose list Cursor calls back to draw one page of rows. */
public interface MenuHost {
	void drawOptions(Graphics g, int x, int y, int width, String[] names, String[] quantities, int[] attributes,
			int rowHeight, int selected);
}
