package rpg.extend.game;

/** The game's sound, as GameManager.getAudio hands it on. */
public class GameAudio {
	private static GameAudio instance;

	public static GameAudio getInstance() {
		if (instance == null) {
			instance = new GameAudio();
		}
		return instance;
	}
}
