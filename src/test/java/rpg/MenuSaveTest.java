/*
 * Saves to slot 0 through the system tab, then changes money, items, level, equipment, HP and play
 * time. It then returns to the main menu and loads slot 0 again. The slot summary in Notifier is
 * checked before loading, and the game state after. Play time is written straight into
 * GameManager's private counter, followed by markTime.
 */
package rpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import rpg.extend.game.GameManager;
import rpg.extend.game.GameState;
import rpg.extend.game.Hero;
import rpg.extend.game.MainMenuScreen;
import rpg.extend.gameUtils.Notifier;

/** Saving from the menu, loading from the main menu. */
public class MenuSaveTest {

	private static void setPlaySeconds(long seconds) {
		// Field.set needs the long boxed as a Long.
		Game.set(GameManager.getInstance(), "playSeconds", new Long(seconds));
		GameManager.getInstance().markTime();
	}

	private static long playSeconds() {
		return ((Long) Game.get(GameManager.getInstance(), "playSeconds")).longValue();
	}

	@Test
	public void saveFromTheMenuThenLoadFromTheMainMenu() {
		MenuNavTest.toWorld();
		GameState game = GameState.getInstance();
		game.addItems(1, 4);
		game.addEquips(3, 1);
		game.getHero(0).setLevel(7);
		Hero hero = game.getHero(1);
		hero.equip(1, 7);
		hero.setHp(5);
		// 7410 seconds, which the slot summary shows as 2 hours and 3 minutes.
		setPlaySeconds(2 * 3600 + 3 * 60 + 30);
		int money = game.getMoney(), map = game.getMapId(), x = game.posX;
		int potions = game.getItemCount(1), staffs = game.getEquipCount(3);
		boolean[] party = (boolean[]) game.getHeroFlags().clone();
		Object system = MenuNavTest.toSystemRow(1);
		Game.press(Game.FIRE); // the slot list
		assertEquals(0, GameManager.getInstance().getMainMenu().getSelectedSlot());
		// An empty slot is written at once with no dialog; a used slot asks first.
		Game.press(Game.FIRE); // empty slot: saved at once
		assertNull(Game.get(system, "dialog"));
		assertTrue(Notifier.hasSlotData(0) && MainMenuScreen.hasSave(0));
		Game.press(Game.FIRE); // used slot: asks first
		assertNotNull(Game.get(system, "dialog"));
		Game.press(Game.FIRE);
		assertNull(Game.get(system, "dialog"));

		// Every change from here on must be undone by the load.
		game.earnMoney(500);
		game.consumeItem(1);
		game.getHero(0).setLevel(9);
		hero.unequip(1);
		hero.setHp(9);
		setPlaySeconds(0);
		Game.press(Game.SOFT_RIGHT);
		// Three rows down from the save row is row 4, the return to the main menu.
		Game.press(Game.DOWN, 3);
		Game.press(Game.FIRE, 2); // "返回主菜单", yes
		assertEquals(0, Game.shown());
		// The first press picks continue and the second answers yes, giving the slot list in state
		// 31.
		Game.press(Game.FIRE, 2); // continue: load a save? yes
		assertEquals(31, Game.menuState());
		assertEquals(7, Notifier.slotLevels[0]);
		assertEquals(map, Notifier.slotScenes[0]);
		assertEquals(2, Notifier.slotHours[0]);
		assertEquals(3, Notifier.slotMinutes[0]);
		assertTrue(Arrays.equals(party, Notifier.slotIcons[0]));
		Game.press(Game.FIRE, 2);
		Game.until(new Game.Condition() {
			public boolean met() {
				return Game.shown() == 1;
			}
		}, 30000);
		assertEquals(money, game.getMoney());
		assertEquals(potions, game.getItemCount(1));
		assertEquals(staffs, game.getEquipCount(3));
		assertEquals(7, game.getHero(0).getLevel());
		assertEquals(7, hero.getEquips()[1]);
		assertEquals(5, hero.getHp());
		assertEquals(map, GameManager.getInstance().getWorld().getMapId());
		assertEquals(x, game.posX);
		// At least 7380 seconds: the loaded time must keep its hours and minutes, and seconds are
		// not checked.
		assertTrue(playSeconds() >= 2 * 3600 + 3 * 60);
	}
}
