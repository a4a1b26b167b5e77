package rpg.extend.game;

/** The battle command under the cursor: 0 attack, 1 skill, 2 item, 3 defend, 4 flee. */
public class Cursor {
	public static int index;
}
