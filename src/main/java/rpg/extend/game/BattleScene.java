package rpg.extend.game;

import javax.microedition.lcdui.Graphics;

import module.ekernel.container.ScreenHandler;

/** SKELETON: the battle screen, container screen 2. */
public class BattleScene implements ScreenHandler {
	private static BattleScene instance;

	/** Shared battle facts the actors read and write. */
	public static class Info {
		public int targetSize;
	}

	public static BattleScene getInstance() {
		if (instance == null) {
			instance = new BattleScene();
		}
		return instance;
	}

	public void setEnemies(int[] ids, int direction) {
	}

	public void begin(boolean visible, boolean animate) {
	}

	public int collectEnemies(BattleActor[] targets) {
		return 0;
	}

	public int collectAllies(BattleActor[] targets) {
		return 0;
	}

	public void nextTurn() {
	}

	public void playEffect() {
	}

	public void paint(Graphics g) {
	}

	public void update() {
	}
}
