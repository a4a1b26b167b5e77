package module.ekernel.animation;

import javax.microedition.lcdui.Graphics;

/** A playing copy of an animation entry: the row shown and the frame reached in it. */
public class Animation {
	public AnimationData data;
	public int sizeType;
	private int row;
	private int frame;

	public static void allocate(int count) {
		AnimationData.allocate(count);
	}

	/** A new player of entry id of the pack; mode is kept for the callers' form. */
	public static Animation load(String path, int id, int mode) {
		AnimationData data = AnimationData.load(path, id);
		return data == null ? null : new Animation(data);
	}

	public Animation(AnimationData data) {
		this.data = data;
		sizeType = data.sizeType;
	}

	/** The row that is played for a requested one: rows past the last wrap around. */
	public int rowOf(int row) {
		return row % data.rows.length;
	}

	public void play(int row) {
		this.row = rowOf(row);
		frame = 0;
	}

	public int getRow() {
		return row;
	}

	/** Draws the current frame with its bottom centre at x, y, then steps to the next one. */
	public void paint(Graphics g, int x, int y, boolean mirror) {
		int[] frames = data.rows[row];
		int f = frames[frame % frames.length];
		data.getSprites().drawFrame(g, x, y, mirror ? f ^ 0x80000000 : f, Graphics.BOTTOM | Graphics.HCENTER);
		frame = (frame + 1) % frames.length;
	}
}
