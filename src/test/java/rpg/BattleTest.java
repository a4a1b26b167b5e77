package rpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import rpg.extend.game.BattleActor;
import rpg.extend.game.BattleScene;
import rpg.extend.game.Cursor;
import rpg.extend.game.GameState;
import rpg.extend.game.Hero;
import rpg.extend.game.HeroActor;
import rpg.extend.game.WorldScene;

/** Battles started as a touching monster starts them, played with the command panel. */
public class BattleTest {
	static BattleScene scene() {
		return BattleScene.getInstance();
	}

	static Object field(String name) {
		return Game.get(scene(), name);
	}

	static int menu() {
		return ((Integer) field("menu")).intValue();
	}

	static BattleActor current() {
		return (BattleActor) field("current");
	}

	static Vector result() {
		return (Vector) field("result");
	}

	static BattleActor actor(int side, int slot) {
		return ((BattleActor[][]) field("teams"))[side][slot];
	}

	static HeroActor hero(int slot) {
		return (HeroActor) actor(1, slot);
	}

	static GameState state() {
		return GameState.getInstance();
	}

	/** In the world; after a defeat a new game is started from the main menu. */
	static void world() {
		Game.start();
		if (Game.shown() != 1) {
			Game.press(Game.FIRE);
		}
		Game.until(() -> Game.shown() == 1 && WorldScene.getInstance().isFieldActive(), 30000);
	}

	/** As a touching monster does, then up to the first command. */
	static void fight(int... ids) {
		WorldScene.getInstance().startBattle(ids, 2);
		Game.until(() -> menu() == BattleScene.COMMAND, 20000);
	}

	/** Command c of the panel, then the keys of its choices. */
	static void order(int c, int... keys) {
		while (Cursor.index != c) {
			Game.press(Game.RIGHT);
		}
		Game.press(Game.FIRE);
		for (int k : keys) {
			Game.press(k);
		}
	}

	/** Up to the member's next command; the other members defend. */
	static void turnOf(BattleActor member) {
		long end = System.currentTimeMillis() + 30000;
		while (menu() != BattleScene.COMMAND || current() != member) {
			assertTrue(System.currentTimeMillis() < end);
			if (menu() == BattleScene.COMMAND) {
				order(3);
			} else {
				Game.frames(1);
			}
		}
	}

	/** Attacks the first standing monster on every command until the battle is over. */
	static void fightOut() {
		long end = System.currentTimeMillis() + 60000;
		while (result() == null) {
			assertTrue(System.currentTimeMillis() < end);
			if (menu() == BattleScene.COMMAND) {
				order(0, Game.FIRE);
			} else {
				Game.frames(1);
			}
		}
	}

	static void flee() {
		Game.until(() -> menu() == BattleScene.COMMAND, 20000);
		order(4);
		Game.until(() -> Game.shown() == 1, 5000);
	}

	@Test
	public void backStepsOutOfEachChoice() {
		world();
		state().getHero(0).setLevel(3);
		fight(0, 0, 0);
		assertEquals(0x004a63, Game.pixel(0, 320 - 24)); // the panel's fill, no frame line down its side
		turnOf(hero(0));
		order(1, Game.DOWN, Game.FIRE, Game.DOWN, Game.DOWN); // 快板连击, then the third monster
		assertEquals(BattleScene.TARGET, menu());
		Game.press(Game.SOFT_RIGHT);
		assertEquals(BattleScene.SKILL, menu());
		assertEquals(1, ((Integer) field("choice")).intValue()); // still on 快板连击
		Game.press(Game.SOFT_RIGHT);
		assertEquals(BattleScene.COMMAND, menu());
		flee();
	}

	@Test
	public void anItemHealsInBattle() {
		world();
		state().addItems(20, 2); // 还魂丹: battle only, half the HP of the whole party
		fight(0);
		hero(0).hp = 10;
		hero(1).hp = 10;
		order(2);
		while (((int[]) field("listIds"))[((Integer) field("choice")).intValue()] != 20) {
			Game.press(Game.DOWN);
		}
		Game.press(Game.FIRE);
		assertEquals(10 + hero(0).maxHp / 2, hero(0).hp);
		assertEquals(10 + hero(1).maxHp / 2, hero(1).hp);
		assertEquals(1, state().getItemCount(20));
		flee();
	}

	@Test
	public void fleeingReturnsToTheWorldWithNothingGained() {
		world();
		int money = state().getMoney();
		int exp = state().getHero(0).getExp();
		fight(0, 1);
		flee();
		assertEquals(money, state().getMoney());
		assertEquals(exp, state().getHero(0).getExp());
		assertTrue(WorldScene.getInstance().isFieldActive());
	}

	@Test
	public void winningGivesExpMoneyDropsAndLevelUps() {
		world();
		Hero first = state().getHero(0);
		Hero second = state().getHero(1);
		first.reset();
		first.setLevel(2);
		first.gainExp(140); // 160 leave level 2
		second.reset();
		int money = state().getMoney();
		int potions = state().getItemCount(0);
		int tonics = state().getItemCount(2);
		fight(0, 1); // 野狗 and 山贼: exp 12 + 20, money 15 + 30, drops 0 and 0, 2
		actor(0, 0).hp = 1;
		actor(0, 1).hp = 1;
		fightOut();
		assertEquals("战斗胜利", result().elementAt(0));
		assertTrue(result().contains("郭德纲2级升至3级"));
		assertTrue(result().contains("学会 回春"));
		assertEquals(3, first.getLevel());
		assertEquals(12, first.getExp());
		assertEquals(32, second.getExp());
		assertEquals(money + 45, state().getMoney());
		assertEquals(potions + 2, state().getItemCount(0));
		assertEquals(tonics + 1, state().getItemCount(2));
		Game.press(Game.FIRE);
		Game.until(() -> WorldScene.getInstance().isFieldActive(), 5000);
	}

	@Test
	public void losingShowsTheMainMenu() {
		world();
		fight(4);
		hero(0).hp = 1;
		hero(1).hp = 1;
		fightOut();
		assertEquals("全军覆没", result().elementAt(0));
		Game.press(Game.FIRE);
		Game.until(() -> Game.shown() == 0 && Game.menuState() == 2, 5000);
	}
}
