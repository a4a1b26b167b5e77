/*
 * Drives the shop through simulated key presses and checks the shared GameState singleton against
 * the shop's own fields. Each test calls openShop, which on the first new game in a JVM walks the
 * leader into map 4 up to the shopkeeper, and otherwise only closes a shop left open and talks
 * again. pick then steps through the menu by reading ListMenu's static step, side, kind and row
 * fields through Game.get, until the count picker (step 3) of the wanted record is open. Tests
 * read money and counts before acting and assert on the differences.
 */
package rpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import rpg.basic.other.ListMenu;
import rpg.extend.game.GameManager;
import rpg.extend.game.GameState;
import rpg.extend.game.WorldScene;
import rpg.extend.gameUI.ItemMenu;

/** The shop in the general store (map 4), then its rules. */
public class ShopTest {
	private GameState state() {
		return GameState.getInstance();
	}

	/**
	 * Reads a static int field of ListMenu by name; the value arrives boxed as an Integer.
	 */
	private static int field(String name) {
		return ((Integer) Game.get(ListMenu.class, name)).intValue();
	}

	private static ListMenu list() {
		return (ListMenu) Game.get(ListMenu.class, "list");
	}

	/**
	 * Waits up to 5000 ms after each press for the step to end, so the next press is not sent
	 * while the leader still moves.
	 */
	private static void walk(int key, int tiles) {
		for (int i = 0; i < tiles; i++) {
			Game.press(key);
			Game.until(new Game.Condition() {
				public boolean met() {
					return !WorldScene.getInstance().getPlayer().isWalking();
				}
			}, 5000);
		}
	}

	/** A new game walks from the village into the store and up to the shopkeeper, once a JVM. */
	private static void openShop() {
		Game.start();
		// A world only exists after the first new game in this JVM; later tests reuse the leader
		// already standing before the shopkeeper.
		if (GameManager.getInstance().getWorld() == null) {
			Game.press(Game.FIRE);
			Game.until(new Game.Condition() {
				public boolean met() {
					return GameManager.getInstance().getWorld() != null && WorldScene.getInstance().isFieldActive();
				}
			}, 30000);
			walk(Game.UP, 5);
			walk(Game.LEFT, 7);
			walk(Game.UP, 1);
			// This press onto the store door changes the map, so the wait is for map 4 to be
			// active rather than for the step to end.
			Game.press(Game.UP);
			Game.until(new Game.Condition() {
				public boolean met() {
					return WorldScene.getInstance().isFieldActive() && WorldScene.getInstance().getMapId() == 4;
				}
			}, 10000);
			walk(Game.UP, 5);
		}
		// Closes a shop (shown screen 5) that an earlier test left open before talking again.
		while (Game.shown() == 5) {
			Game.press(Game.SOFT_RIGHT);
		}
		Game.press(Game.FIRE);
		assertEquals(5, Game.shown());
	}

	/** From anywhere in the shop to the count picker of record id on a side (0 buy, 1 sell) and kind. */
	private static void pick(int side, int kind, int id) {
		while (field("step") != 0) {
			Game.press(Game.SOFT_RIGHT);
		}
		while (field("side") != side) {
			Game.press(Game.DOWN);
		}
		Game.press(Game.FIRE);
		while (field("kind") != kind) {
			Game.press(Game.DOWN);
		}
		Game.press(Game.FIRE);
		// Scrolls until the highlighted row holds the record id; the bound of 30 presses makes a
		// missing record fail instead of looping forever.
		for (int i = 0; list().ids[field("row")] != id; i++) {
			assertTrue(i < 30);
			Game.press(Game.DOWN);
		}
		Game.press(Game.FIRE);
		assertEquals(3, field("step"));
	}

	@Test
	public void talkingToTheShopkeeperOpensTheShopWithTheMoney() {
		openShop();
		assertEquals(4, WorldScene.getInstance().getMapId());
		assertEquals(5, WorldScene.getInstance().getPlayer().getTileX());
		assertEquals(4, WorldScene.getInstance().getPlayer().getTileY());
		assertEquals(0, field("step"));
		assertEquals(state().getMoney(), list().money);
	}

	@Test
	public void buysTwoItemsAndAPieceOfGear() {
		openShop();
		state().earnMoney(200);
		int money = state().getMoney();
		int small = state().getItemCount(0), big = state().getItemCount(1), sword = state().getEquipCount(0);
		pick(0, 0, 0);
		Game.press(Game.RIGHT);
		Game.press(Game.FIRE);
		assertEquals("购买 小还丹 x2", Game.get(ListMenu.class, "message"));
		pick(0, 0, 1);
		Game.press(Game.FIRE);
		pick(0, 1, 0);
		Game.press(Game.FIRE);
		// Traced prices: two items at 20, one at 50 and the gear at 40; the 200 added first covers
		// the total.
		assertEquals(money - 2 * 20 - 50 - 40, state().getMoney());
		assertEquals(state().getMoney(), list().money);
		assertEquals(small + 2, state().getItemCount(0));
		assertEquals(big + 1, state().getItemCount(1));
		assertEquals(sword + 1, state().getEquipCount(0));
		ItemMenu menu = new ItemMenu();
		menu.enter();
		String[][] names = (String[][]) Game.get(menu, "names");
		List items = Arrays.asList(names[0]);
		assertTrue(items.contains("小还丹") && items.contains("大还丹"));
		assertTrue(Arrays.asList(names[1]).contains("木剑"));
	}

	@Test
	public void sellsAnItemAndAPieceOfGear() {
		openShop();
		state().addItems(0, 2);
		state().addEquips(0, 1);
		int money = state().getMoney(), small = state().getItemCount(0), sword = state().getEquipCount(0);
		pick(1, 0, 0);
		Game.press(Game.FIRE);
		assertEquals("出售 小还丹 x1", Game.get(ListMenu.class, "message"));
		pick(1, 1, 0);
		Game.press(Game.FIRE);
		assertEquals(money + 10 + 20, state().getMoney());
		assertEquals(state().getMoney(), list().money);
		assertEquals(small - 1, state().getItemCount(0));
		assertEquals(sword - 1, state().getEquipCount(0));
	}

	@Test
	public void backLeavesTheShopToTheWorld() {
		openShop();
		pick(0, 0, 0);
		Game.press(Game.SOFT_RIGHT, 3);
		assertEquals(0, field("step"));
		assertEquals(5, Game.shown());
		Game.press(Game.SOFT_RIGHT);
		assertEquals(1, Game.shown());
		assertTrue(WorldScene.getInstance().isFieldActive());
	}

	@Test
	public void countStopsAtTheMoneyAndAt99() {
		openShop();
		state().spendMoney(state().getMoney() - 90);
		pick(0, 0, 2);
		// With money 90 and a price of 30, one UP press gives 3, the most that can be afforded.
		Game.press(Game.UP);
		assertEquals(3, field("count"));
		state().earnMoney(1000);
		state().addItems(2, 95 - state().getItemCount(2));
		pick(0, 0, 2);
		// The bag already holds 95, so two presses stop at 4, the room left below 99.
		Game.press(Game.UP, 2);
		assertEquals(4, field("count"));
		Game.press(Game.FIRE);
		assertEquals(99, state().getItemCount(2));
		assertEquals(1090 - 4 * 30, state().getMoney());
		pick(0, 0, 2);
		assertEquals(0, field("count"));
	}

	@Test
	public void countZeroChangesNothing() {
		openShop();
		state().earnMoney(100);
		int money = state().getMoney(), big = state().getItemCount(1);
		pick(0, 0, 1);
		Game.press(Game.LEFT);
		Game.press(Game.FIRE);
		// Confirming a count of 0 falls back to the list step (2) without a trade.
		assertEquals(2, field("step"));
		assertEquals(money, state().getMoney());
		assertEquals(big, state().getItemCount(1));
	}
}
