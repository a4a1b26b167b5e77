/*
 * Tests the items tab of the in-game menu by pressing keys and then checking GameState counts,
 * hero HP and MP, and the tab's Popup through reflection. clearBags empties both bags first, so
 * the list rows depend only on what each test adds. Each test backs out with the right soft key
 * until screen 1, the world, is shown again, so the next test starts from the world.
 */
package rpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import rpg.extend.game.GameState;
import rpg.extend.game.Hero;
import rpg.extend.gameUI.ItemMenu;

/** Items and equipment from the menu, and the refusal and equip rules. */
public class MenuItemTest {
	/**
	 * Set by each test after toWorld has made sure a game is running.
	 */
	private GameState game;

	private static ItemMenu items() {
		// Tab 0 of the Navigator is the items tab.
		return (ItemMenu) MenuNavTest.tab(0);
	}

	private static String message() {
		Object popup = Game.get(items(), "popup");
		// null when no popup is open, and also while the popup shows stats, since that form leaves
		// message null.
		return popup == null ? null : (String) Game.get(popup, "message");
	}

	private void clearBags() {
		byte[][] bag = game.getItemBag();
		for (int i = 0; i < bag.length; i++) {
			// Column 0 of each bag row holds the id, and 99 removes the whole stack.
			game.removeItems(bag[i][0], 99);
		}
		bag = game.getEquipBag();
		for (int i = 0; i < bag.length; i++) {
			game.removeEquips(bag[i][0], 99);
		}
	}

	@Test
	public void potionsHealOneOrAllAndRunOut() {
		MenuNavTest.toWorld();
		game = GameState.getInstance();
		clearBags();
		game.addItems(0, 2); // 30% HP, one member
		game.addItems(3, 2); // 30% HP, whole party
		Hero a = game.getHero(0), b = game.getHero(1);
		a.setHp(1);
		b.setHp(1);
		MenuNavTest.toMenu();
		// The three presses open the list, pick row 0 and pick member 0.
		Game.press(Game.FIRE, 3); // list, row 0, member 0
		assertTrue(a.getHp() > 1);
		assertEquals(1, b.getHp());
		assertEquals(1, game.getItemCount(0));
		Game.press(Game.SOFT_RIGHT);
		Game.press(Game.DOWN);
		// The party potion needs no member, so two presses use it.
		Game.press(Game.FIRE, 2);
		assertTrue(b.getHp() > 1);
		assertEquals(1, game.getItemCount(3)); // one unit serves the party
		Game.press(Game.SOFT_RIGHT);
		Game.press(Game.UP);
		// The last one-member potion is used here; a further press on that row brings up the
		// used-up message.
		Game.press(Game.FIRE, 2);
		assertEquals(0, game.getItemCount(0));
		assertEquals("该药品已使用完", message());
		Game.press(Game.FIRE);
		assertNull(message());
		// The used-up potion's row is gone, so only the party potion is listed.
		assertEquals(1, ((String[][]) Game.get(items(), "names"))[0].length);
		Game.press(Game.SOFT_RIGHT, 2);
		assertEquals(1, Game.shown());
	}

	@Test
	public void fullHpRefusesAndBattleItemsSaySo() {
		MenuNavTest.toWorld();
		game = GameState.getInstance();
		clearBags();
		Hero a = game.getHero(0);
		a.resetHp();
		game.addItems(0, 1);
		a.resetMp();
		// An MP item is refused when MP is already full.
		assertFalse(a.useItem(2)); // MP item at full MP
		a.setHp(1);
		game.addItems(12, 1); // 人参: HP and MP
		// An item that restores HP and MP still counts as used when only HP is low.
		assertTrue(a.useItem(12)); // at full MP, HP still heals
		a.resetHp();
		game.addItems(15, 1);
		game.addItems(20, 1);
		MenuNavTest.toMenu();
		// Opens the list and picks row 0, the HP potion; the third press tries it on a hero at
		// full HP.
		Game.press(Game.FIRE, 2);
		Game.press(Game.FIRE); // full HP: refused
		assertEquals(1, game.getItemCount(0));
		Game.press(Game.SOFT_RIGHT);
		// Both remaining rows answer with the battle-only message, and FIRE closes each popup.
		for (int row = 1; row <= 2; row++) {
			Game.press(Game.DOWN);
			Game.press(Game.FIRE);
			assertEquals("战斗中才可用", message());
			Game.press(Game.FIRE);
		}
		assertEquals(1, game.getItemCount(20));
		Game.press(Game.SOFT_RIGHT, 2);
		assertEquals(1, Game.shown());
	}

	@Test
	public void equipShowsStatsAndChecksKindAndLevel() {
		MenuNavTest.toWorld();
		game = GameState.getInstance();
		clearBags();
		game.addEquips(0, 1); // sword, kind 0, level 1, attack +5
		game.addEquips(1, 1); // sword, kind 0, level 5
		game.addEquips(2, 1); // staff, kind 1
		Hero a = game.getHero(0);
		int attack = a.getStats()[2];
		MenuNavTest.toMenu();
		// FIRE opens the item list and RIGHT moves on to the equipment list.
		Game.press(Game.FIRE);
		Game.press(Game.RIGHT);
		Game.press(Game.FIRE, 2);
		// Slot 0 of hero 0 now holds equipment id 0, giving +5 attack.
		assertEquals(0, a.getEquips()[0]);
		assertEquals(attack + 5, a.getStats()[2]);
		Object popup = Game.get(items(), "popup");
		assertEquals(a.getName(), Game.get(popup, "name"));
		assertEquals(attack, ((int[]) Game.get(popup, "before"))[2]);
		assertEquals(attack + 5, ((int[]) Game.get(popup, "after"))[2]);
		// FIRE closes the stats popup; the equipped sword has left the bag.
		Game.press(Game.FIRE);
		assertEquals(0, game.getEquipCount(0));
		// The level-5 sword is refused because the hero's level is too low.
		Game.press(Game.FIRE, 2); // row 0 is now the level-5 sword
		assertEquals("角色等级不够", message());
		Game.press(Game.FIRE);
		Game.press(Game.SOFT_RIGHT);
		Game.press(Game.DOWN);
		// The staff in row 1 is the wrong kind, and slot 0 keeps the first sword.
		Game.press(Game.FIRE, 2);
		assertEquals("装备不匹配角色", message());
		Game.press(Game.FIRE);
		assertEquals(0, a.getEquips()[0]);
		Game.press(Game.SOFT_RIGHT, 3);
		assertEquals(1, Game.shown());
	}
}
