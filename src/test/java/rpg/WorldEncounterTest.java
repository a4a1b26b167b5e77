package rpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import rpg.basic.scene.SceneCache;
import rpg.extend.game.MainMenuScreen;
import rpg.extend.game.WanderActor;
import rpg.extend.game.WorldScene;

/** Monsters wander near home; touching the walking leader starts a battle, unless cheat value 0 is set. */
public class WorldEncounterTest {

	private static WanderActor monster() {
		for (Object actor : SceneCache.getInstance().actors.toArray()) {
			if (actor instanceof WanderActor && ((WanderActor) actor).active) {
				return (WanderActor) actor;
			}
		}
		return null;
	}

	@Test
	public void monstersRoamNearHomeAndStartBattles() {
		Game.start();
		WorldTest.newGame();
		WorldTest.walk(Game.UP, 2);
		WorldTest.walk(Game.RIGHT, 11);
		WanderActor monster = monster();
		for (int i = 0; i < 100; i++) {
			Game.frames(1);
			// the leash is 51200, and one more step of 3072 before it pulls back
			assertTrue(Math.abs(monster.posX - monster.homeX) <= 54272 && Math.abs(monster.posY - monster.homeY) <= 54272);
		}
		// with cheat value 0 set, a monster on the leader's next tile starts nothing
		MainMenuScreen.cheatActive = true;
		MainMenuScreen.cheatValues = new int[] { 1, 0, 0, 0, 0, 0, 0, 0 };
		Game.frames(WorldScene.GRACE_FRAMES);
		monster.homeX = monster.posX = WorldTest.player().posX + (16 << 10);
		monster.homeY = monster.posY = WorldTest.player().posY;
		WorldTest.walk(Game.RIGHT, 1);
		assertEquals(1, Game.shown());
		MainMenuScreen.cheatValues[0] = 0;
		monster = monster();
		monster.homeX = monster.posX = WorldTest.player().posX + (16 << 10);
		monster.homeY = monster.posY = WorldTest.player().posY;
		WorldTest.walk(Game.RIGHT, 1);
		assertEquals(2, Game.shown());
		assertFalse(monster.active);
		int[] ids = (int[]) Game.get(monster, "enemyIds");
		assertTrue(ids.length >= 1 && ids.length <= 3);
	}

}
