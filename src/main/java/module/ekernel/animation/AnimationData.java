/*
 * Parses animation entries out of a pack and keeps one instance per id in a static array that
 * grows on demand, so repeated loads of an id share one object. The constructor reads the fields
 * in the order the pack stores them, and getSprites looks up the sprite set through SpriteSet each
 * time it is called.
 */
package module.ekernel.animation;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import module.ekernel.sptset.midp2image.SpriteSet;
import module.utils.ResourceUtil;

/** One animation entry of a pack: its sprite set, its size type and its rows of frames. */
public class AnimationData {
	private static AnimationData[] cache = new AnimationData[0];

	public int spriteSetId;
	public int sizeType;
	public int[][] rows;

	public static void allocate(int count) {
		AnimationData[] grown = new AnimationData[count];
		// Only the overlapping prefix is copied, so growing keeps every loaded entry and shrinking
		// drops the higher ids.
		System.arraycopy(cache, 0, grown, 0, Math.min(count, cache.length));
		cache = grown;
	}

	/** The entry with this id from /res/ani.bin. */
	public static AnimationData load(int id) {
		return load("/res/ani.bin", id);
	}

	public static AnimationData load(String path, int id) {
		if (id >= cache.length) {
			allocate(id + 1);
		}
		if (cache[id] == null) {
			try {
				cache[id] = new AnimationData(ResourceUtil.loadEntry(path, id));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return cache[id];
	}

	private AnimationData(byte[] entry) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(entry));
		spriteSetId = in.readShort();
		sizeType = in.readByte();
		rows = new int[in.readByte()][];
		for (int r = 0; r < rows.length; r++) {
			rows[r] = new int[in.readByte()];
			for (int f = 0; f < rows[r].length; f++) {
				rows[r][f] = in.readInt();
			}
		}
	}

	public SpriteSet getSprites() {
		return SpriteSet.load(spriteSetId);
	}
}
