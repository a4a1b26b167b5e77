package rpg.basic.scene;

import java.util.Vector;

import rpg.basic.actor.Actor;

/** The map that is built and shown: its definition and the actors on it, kept in drawing order. */
public class SceneCache {
	private static SceneCache instance;

	public SceneData grid;
	public int areaType;
	public Vector actors = new Vector();
	/** The party leader the player walks. */
	public Actor player;

	public static SceneCache getInstance() {
		if (instance == null) {
			instance = new SceneCache();
		}
		return instance;
	}

	public void build(SceneData data) {
		clear();
		grid = data;
		areaType = data.areaType;
	}

	public int getId() {
		return grid.id;
	}

	public void add(Actor actor) {
		actor.map = this;
		actors.addElement(actor);
	}

	/** Keeps the actors sorted top to bottom, so the lower one is drawn over the upper one. */
	public void update() {
		for (int i = 1; i < actors.size(); i++) {
			Actor actor = (Actor) actors.elementAt(i);
			int j = i;
			while (j > 0 && ((Actor) actors.elementAt(j - 1)).posY > actor.posY) {
				j--;
			}
			if (j != i) {
				actors.removeElementAt(i);
				actors.insertElementAt(actor, j);
			}
		}
	}

	public void clear() {
		actors.removeAllElements();
		player = null;
		grid = null;
	}
}
