package rpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayDeque;
import java.util.Arrays;

import org.junit.Test;

import rpg.basic.actor.Actor;
import rpg.basic.scene.SceneCache;
import rpg.basic.scene.SceneData;
import rpg.extend.game.BattleActor;
import rpg.extend.game.BattleScene;
import rpg.extend.game.WanderActor;
import rpg.extend.game.WorldScene;

/** Job 11: walking into a wandering monster of the field starts a battle. */
public class BattleFieldTest {
	/** The key of the first step of a shortest walk from the leader's tile to tile (x, y); 0 when there. */
	static int stepTo(int x, int y) {
		SceneData map = SceneCache.getInstance().grid;
		Actor p = WorldScene.getInstance().getPlayer();
		int w = map.getTileCols();
		int start = p.getTileY() * w + p.getTileX();
		int[] next = new int[w * map.getTileRows()];
		Arrays.fill(next, -1);
		ArrayDeque<Integer> queue = new ArrayDeque<Integer>();
		queue.add(y * w + x);
		next[y * w + x] = y * w + x;
		while (!queue.isEmpty() && next[start] < 0) {
			int c = queue.poll();
			int[] around = { c - 1, c + 1, c - w, c + w };
			for (int n : around) {
				if (n >= 0 && n < next.length && next[n] < 0 && !map.isWall(n % w, n / w)) {
					next[n] = c;
					queue.add(n);
				}
			}
		}
		int n = next[start];
		return n < 0 || n == start ? 0 : n == start + 1 ? Game.RIGHT : n == start - 1 ? Game.LEFT : n > start ? Game.DOWN : Game.UP;
	}

	static void walk(int key) {
		if (key != 0) {
			Game.press(key);
		}
		Game.until(() -> Game.shown() == 2 || WorldScene.getInstance().isFieldActive() && !WorldScene.getInstance().getPlayer().isWalking(), 10000);
	}

	@Test
	public void walkingIntoAMonsterStartsABattle() {
		Game.start();
		Game.press(Game.FIRE);
		walk(0);
		long end = System.currentTimeMillis() + 120000;
		while (WorldScene.getInstance().getMapId() != 5) { // to the village's exit into the field
			assertTrue(System.currentTimeMillis() < end);
			int[][] exits = SceneCache.getInstance().grid.exits;
			for (int i = 0; i < exits.length; i++) {
				if (exits[i][2] == 5) {
					walk(stepTo(exits[i][0], exits[i][1]));
					break;
				}
			}
		}
		while (Game.shown() != 2) { // after the nearest monster
			assertTrue(System.currentTimeMillis() < end);
			Actor p = WorldScene.getInstance().getPlayer();
			Actor near = null;
			Object[] actors = SceneCache.getInstance().actors.toArray();
			for (int i = 0; i < actors.length; i++) {
				Actor a = (Actor) actors[i];
				if (a instanceof WanderActor && a.active && (near == null || dist(a, p) < dist(near, p))) {
					near = a;
				}
			}
			walk(stepTo(near.getTileX(), near.getTileY()));
		}
		Game.until(() -> Game.get(BattleScene.getInstance(), "current") != null, 5000);
		BattleActor[][] teams = (BattleActor[][]) Game.get(BattleScene.getInstance(), "teams");
		int enemies = 0;
		for (int k = 0; k < 3; k++) {
			enemies += teams[0][k] != null ? 1 : 0;
		}
		assertTrue(enemies >= 1 && enemies <= 3);
		assertTrue(teams[1][0] != null && teams[1][1] != null && teams[1][2] == null);
		assertEquals(2, Game.shown());
	}

	static int dist(Actor a, Actor b) {
		return Math.abs(a.posX - b.posX) + Math.abs(a.posY - b.posY);
	}
}
