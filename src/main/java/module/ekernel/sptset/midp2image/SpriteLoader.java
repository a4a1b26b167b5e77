package module.ekernel.sptset.midp2image;

import java.io.IOException;

import module.utils.ResourceUtil;

/** Loads sprite sets out of a pack and keeps them by id. */
public class SpriteLoader {
	private static SpriteSet[] sets = new SpriteSet[0];

	public static void allocate(int count) {
		SpriteSet[] grown = new SpriteSet[count];
		System.arraycopy(sets, 0, grown, 0, Math.min(count, sets.length));
		sets = grown;
	}

	/** Loads set id from the pack unless it is already held; mode is kept for the callers' form. */
	public static SpriteSet load(String path, int id, int mode) {
		if (id >= sets.length) {
			allocate(id + 1);
		}
		if (sets[id] == null) {
			try {
				sets[id] = new SpriteSet(ResourceUtil.loadEntry(path, id));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sets[id];
	}

	public static SpriteSet get(int id) {
		return id < sets.length ? sets[id] : null;
	}
}
