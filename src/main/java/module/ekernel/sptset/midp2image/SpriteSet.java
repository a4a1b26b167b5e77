package module.ekernel.sptset.midp2image;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An image and its frame rectangles. A frame number carries flips in its top bits: 0x80000000
 * mirrors, 0x40000000 flips vertically, both rotate by 180 degrees.
 */
public class SpriteSet {
	private Image image;
	private short[] rects;

	/** The set with this id, loaded from /res/spt.bin the first time it is asked for. */
	public static SpriteSet load(int id) {
		SpriteSet set = SpriteLoader.get(id);
		return set != null ? set : SpriteLoader.load("/res/spt.bin", id, 1);
	}

	SpriteSet(byte[] entry) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(entry));
		byte[] png = new byte[in.readInt()];
		in.readFully(png);
		image = Image.createImage(png, 0, png.length);
		rects = new short[in.readShort() * 4];
		for (int i = 0; i < rects.length; i++) {
			rects[i] = in.readShort();
		}
	}

	public int getFrameWidth(int frame) {
		return rects[(frame & 0x3fffffff) * 4 + 2];
	}

	public int getFrameHeight(int frame) {
		return rects[(frame & 0x3fffffff) * 4 + 3];
	}

	public void drawFrame(Graphics g, int x, int y, int frame, int anchor) {
		drawFrameRaw(g, x, y, frame, anchor);
	}

	/** Draws the frame at x, y by the anchor (0 = top left), flipped as its top bits say. */
	public void drawFrameRaw(Graphics g, int x, int y, int frame, int anchor) {
		int i = (frame & 0x3fffffff) * 4;
		int transform;
		switch (frame & 0xc0000000) {
			case 0x80000000 :
				transform = Sprite.TRANS_MIRROR;
				break;
			case 0x40000000 :
				transform = Sprite.TRANS_MIRROR_ROT180;
				break;
			case 0xc0000000 :
				transform = Sprite.TRANS_ROT180;
				break;
			default :
				transform = Sprite.TRANS_NONE;
				break;
		}
		g.drawRegion(image, rects[i], rects[i + 1], rects[i + 2], rects[i + 3], transform, x, y,
				anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
	}
}
