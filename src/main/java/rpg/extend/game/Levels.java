package rpg.extend.game;

/** The loading bar's maximum. */
public class Levels {
	public static final int MAX_PROGRESS = 100;

	public static int getMaxExp() {
		return MAX_PROGRESS;
	}
}
