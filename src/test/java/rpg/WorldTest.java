package rpg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import rpg.basic.actor.Actor;
import rpg.basic.util.BasicUtil;
import rpg.extend.game.GameState;
import rpg.extend.game.WorldScene;

/** A new game, walking the maps, encounters and the cheat values. */
public class WorldTest {

	static Actor player() {
		return WorldScene.getInstance().getPlayer();
	}

	private static int track() {
		Game.frames(1);
		return ((Integer) Game.get(BasicUtil.class, "playing")).intValue();
	}

	/** Presses a direction and waits until the step is over (or a map or the battle is shown). */
	static void walk(int key, int tiles) {
		for (int i = 0; i < tiles; i++) {
			Game.press(key);
			Game.until(() -> Game.shown() == 2 || WorldScene.getInstance().isFieldActive() && !player().isWalking(), 10000);
		}
	}

	/** From the main menu: item 0 with no save starts a new game in the village. */
	static void newGame() {
		Game.press(Game.FIRE);
		Game.until(() -> Game.shown() == 1 && WorldScene.getInstance().isFieldActive(), 10000);
	}

	@Test
	public void newGameWalksWallsAndExits() {
		Game.start();
		BasicUtil.setSound(true);
		Game.press(Game.FIRE);
		assertEquals(4, Game.menuState()); // the loading bar
		Game.until(() -> Game.shown() == 1 && WorldScene.getInstance().isFieldActive(), 10000);
		assertEquals(2, WorldScene.getInstance().getMapId());
		assertEquals(1, track()); // the towns' music
		assertEquals(12, player().getTileX());
		assertEquals(12, player().getTileY());
		Game.frames(2);
		assertEquals(0xe03030, Game.pixel(120, 152)); // the leader, centred
		walk(Game.DOWN, 10); // the wall of row 21 stops it at row 20
		assertEquals(20, player().getTileY());
		walk(Game.UP, 10);
		walk(Game.RIGHT, 11); // through the east exit into the field
		assertEquals(5, WorldScene.getInstance().getMapId());
		assertEquals(4, track()); // the fields' music
		assertEquals(1, player().getTileX());
		assertEquals(10, player().getTileY());
		walk(Game.LEFT, 1); // and back
		assertEquals(2, WorldScene.getInstance().getMapId());
		assertEquals(22, player().getTileX());
		walk(Game.LEFT, 17);
		walk(Game.UP, 5); // the door of the store
		assertEquals(4, WorldScene.getInstance().getMapId());
		assertEquals(9, player().getTileY());
		walk(Game.UP, 6); // the shopkeeper's tile (5,3) stops it at row 4
		assertEquals(4, player().getTileY());
	}

	@Test
	public void bagsCapAt99() {
		Game.start();
		GameState state = GameState.getInstance();
		state.addItems(1, 60);
		state.addItems(1, 60);
		assertEquals(99, state.getItemCount(1));
	}
}
