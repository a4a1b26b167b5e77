/*
 * Checks battle rules by building actors directly on the shared BattleScene singleton instead of
 * reaching them through the command panel. enemy loads a monster by data id, and member loads a
 * party hero by slot and gives it a new BattleScene.Info. Each test sets fields such as hp,
 * attack, defense and state by hand. It then calls update, changeHp, pickSkill, startSkill or heal
 * and compares the results. The turn-order test is the exception: it plays a real battle through
 * BattleTest's helpers and polls with Game.until.
 */
package rpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import rpg.extend.game.BattleActor;
import rpg.extend.game.BattleScene;
import rpg.extend.game.EnemyActor;
import rpg.extend.game.GameState;
import rpg.extend.game.HeroActor;

/** The rules the battle rests on: turn order, damage and combo sums, skill choice and MP cost. */
public class BattleRulesTest {
	/**
	 * Game.start returns at once after its first call, so every helper can call it; it must run
	 * before getInstance so the MIDlet exists to have built the scene.
	 */
	static BattleScene scene() {
		Game.start();
		return BattleScene.getInstance();
	}

	static EnemyActor enemy(int id) {
		EnemyActor e = new EnemyActor(scene());
		e.loadEnemy(id, 0);
		return e;
	}

	static HeroActor member(int i) {
		HeroActor h = new HeroActor(scene());
		h.loadHero(GameState.getInstance().getHero(i), i);
		h.battleInfo = new BattleScene.Info();
		return h;
	}

	@Test
	public void eachRoundTheFasterActFirstThenBySlot() {
		BattleTest.world();
		BattleTest.fight(0, 1);
		// Side 0 of teams holds the monsters and side 1 the heroes.
		BattleActor dog = BattleTest.actor(0, 0), bandit = BattleTest.actor(0, 1);
		assertTrue(dog.speed > BattleTest.hero(0).speed);
		assertSame(BattleTest.hero(0), BattleTest.current());
		assertTrue(dog.acted && bandit.acted && !BattleTest.hero(1).acted);
		// Command 3 is defend, which sets the defending flag checked next.
		BattleTest.order(3);
		assertTrue(BattleTest.hero(0).defending); // guarding until its next turn
		Game.until(() -> BattleTest.current() == BattleTest.hero(1), 5000);
		BattleTest.order(3);
		Game.until(() -> BattleTest.current() == dog, 5000);
		// By the time the dog moves again, a new round has cleared the acted flags of the bandit
		// and hero 0.
		assertFalse(bandit.acted || BattleTest.hero(0).acted);
		Game.until(() -> BattleTest.current() == bandit, 5000);
		Game.until(() -> BattleTest.current() == BattleTest.hero(0), 5000);
		BattleTest.flee();
	}

	@Test
	public void aComboDealsItsPowerSplitOverItsRowsLessDefense() {
		// Overriding checkChance to return true makes every combo hit land, so the totals below
		// are exact.
		EnemyActor a = new EnemyActor(scene()) {
			protected boolean checkChance(int tenths) {
				return true; // every hit lands
			}
		};
		a.loadEnemy(0, 0);
		a.attack = 40;
		a.state[12] = 12; // 喷毒: power 16 tenths over rows 6, 9, 11: 64 in hits of 21
		EnemyActor t = enemy(3);
		a.targets[0] = t;
		a.targetCount = 1;
		// Each expected total is three equal hits: 21 each with no defense, 16 each with defense
		// 10, 8 each when also guarding, and 1 each with defense 100.
		int[][] cases = { { 0, 0, 63 }, { 10, 0, 48 }, { 10, 1, 24 }, { 100, 0, 3 } }; // defense, guard, taken
		for (int[] c : cases) {
			t.hp = t.maxHp = 1000;
			t.defense = c[0];
			t.defending = c[1] == 1;
			// Both are reset for every case because the previous case leaves the attacker in
			// RETURN with its step count used up.
			a.comboStep = 0;
			a.state[0] = BattleActor.COMBO;
			while (a.state[0] == BattleActor.COMBO) {
				a.update(); // a combo step every third frame, the fourth step closes it
			}
			assertEquals(1000 - c[2], t.hp);
			assertEquals(BattleActor.RETURN, a.state[0]);
		}
	}

	@Test
	public void aHitToZeroRemovesTheFighter() {
		EnemyActor t = enemy(0);
		t.defense = 0;
		// The loss is 5 more than the remaining HP, and hp stops at 0 rather than going negative.
		t.changeHp(-t.hp - 5);
		assertEquals(0, t.hp);
		assertEquals(BattleActor.REMOVED, t.state[0]);
	}

	@Test
	public void anEnemyUsesEachSkillByItsRate() {
		EnemyActor dog = enemy(0); // skills 0 and 10 (撕咬) at rates 10 and 3 tenths
		dog.state[0] = BattleActor.CHOOSE;
		int[] used = new int[2];
		for (int entry = 0; entry < 2; entry++) {
			// skillIndex is private, so it is written through reflection; Field.set needs the int
			// boxed.
			Game.set(dog, "skillIndex", new Integer(entry));
			for (int i = 0; i < 1000; i++) {
				used[entry] += dog.pickSkill() == 10 ? 1 : 0;
			}
		}
		assertEquals(0, used[0]);
		// At 3 tenths about 300 of the 1000 picks should be skill 10, and the window 220 to 380
		// allows for chance; entry 0 never yields it.
		assertTrue(used[1] > 220 && used[1] < 380);
	}

	@Test
	public void aSkillCostsItsMpAndAHealNeedsAHurtMember() {
		HeroActor h = member(0);
		h.targets[0] = h;
		h.state[12] = 2; // 贯口, 8 MP
		h.mp = 20;
		// With 20 MP the 8 MP skill leaves 12.
		h.startSkill();
		assertEquals(12, h.mp);
		h.mp = 5;
		h.startSkill(); // short of MP: none is taken
		assertEquals(5, h.mp);
		HeroActor other = member(1);
		other.hp = 10;
		h.mp = 20;
		assertTrue(h.heal(3, other)); // 回春: 6 MP, 3 tenths of the max HP
		assertEquals(14, h.mp);
		assertEquals(10 + other.maxHp * 3 / 10, other.hp);
		other.hp = other.maxHp;
		// At full HP heal returns false and takes no MP, so MP stays at 14.
		assertFalse(h.heal(3, other));
		assertEquals(14, h.mp);
	}
}
