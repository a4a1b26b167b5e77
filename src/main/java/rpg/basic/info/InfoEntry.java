package rpg.basic.info;

/** Values by an int key; get gives null for a key never set. */
public class InfoEntry extends InfoTable {

	public void set(int key, int value) {
		put(key, new Integer(value));
	}
}
