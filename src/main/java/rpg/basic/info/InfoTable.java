/*
 * Wraps a Hashtable keyed by boxed ints, so equal numbers reach the same entry.
 */
package rpg.basic.info;

import java.util.Hashtable;

/** Entries by an int key. */
public class InfoTable {
	private Hashtable entries = new Hashtable();

	public Object get(int key) {
		return entries.get(new Integer(key));
	}

	public void put(int key, Object value) {
		entries.put(new Integer(key), value);
	}
}
