package rpg.extend.game;

import javax.microedition.lcdui.Graphics;

import module.ekernel.animation.AnimationData;

/** A hero's picture: the first frame of a row of its animation. */
public class Portrait {
	private int row;
	private AnimationData data;

	public Portrait(int row, AnimationData data) {
		this.row = row;
		this.data = data;
	}

	/** Draws with the bottom centre at x, y. */
	public void draw(Graphics g, int x, int y) {
		data.getSprites().drawFrame(g, x, y, data.rows[row][0], Graphics.BOTTOM | Graphics.HCENTER);
	}
}
