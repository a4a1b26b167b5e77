package rpg.basic.scene;

/** How the next map load places the party: 0 at the saved position, 1 at the exit's entry point. */
public class SceneLoadState {
	public static int mode;
	/** The stage the load has reached. */
	public static int step;
}
