/*
 * Tests the in-game menu's tabs and the rows of its system tab. toWorld reaches the world from
 * either the main menu or the world. toMenu opens the Navigator, shown as screen 4, with the left
 * soft key. toSystemRow goes left from tab 0 to tab 2, opens it and moves down to a row. The
 * Navigator's current tab and its tabs array are read through reflection. Every test ends back in
 * the world, apart from the exit test, which ends in the game, so the next test's helpers start
 * from a known screen.
 */
package rpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import rpg.basic.util.BasicUtil;
import rpg.extend.game.GameManager;
import rpg.extend.gameUI.EventScreen;
import rpg.extend.gameUI.Navigator;

/** The in-game menu's tabs, the quest and the system tab. */
public class MenuNavTest {

	/** From the main menu (no save: item 0 starts a new game) or the world, to the world. */
	static void toWorld() {
		try {
			Game.start();
		} catch (RuntimeException e) {
			// Game.start can read the main menu before GameManager.create has built it
			Game.until(new Game.Condition() {
				public boolean met() {
					return GameManager.getInstance().getMainMenu() != null && Game.menuState() == 2;
				}
			}, 30000);
		}
		// Screen 0 is the main menu, where FIRE on item 0 enters the world.
		if (Game.shown() == 0) {
			Game.press(Game.FIRE);
		}
		Game.until(new Game.Condition() {
			public boolean met() {
				return Game.shown() == 1;
			}
		}, 30000);
	}

	/** Opens the menu from the world with the left soft key. */
	static void toMenu() {
		toWorld();
		Game.press(Game.SOFT_LEFT);
		// Screen 4 is the menu that opens over the world.
		assertEquals(4, Game.shown());
	}

	static Object tab(int i) {
		return ((Object[]) Game.get(Navigator.getInstance(), "tabs"))[i];
	}

	static int current() {
		return ((Integer) Game.get(Navigator.getInstance(), "current")).intValue();
	}

	static int state(Object screen) {
		return ((Integer) Game.get(screen, "state")).intValue();
	}

	/** The system tab (left of the items), its row i chosen. */
	static Object toSystemRow(int i) {
		toMenu();
		// LEFT from tab 0 wraps to tab 2, the system tab, and FIRE opens its row list.
		Game.press(Game.LEFT);
		Game.press(Game.FIRE);
		Game.press(Game.DOWN, i);
		return tab(2);
	}

	@Test
	public void menuOpensWalksTabsAndReturns() {
		toMenu();
		assertEquals(0, current());
		Game.press(Game.RIGHT);
		assertEquals(1, current());
		Game.press(Game.RIGHT);
		assertEquals(2, current());
		// A third RIGHT wraps from tab 2 back to tab 0.
		Game.press(Game.RIGHT);
		assertEquals(0, current());
		Game.press(Game.SOFT_RIGHT);
		assertEquals(1, Game.shown());
		// "继续游戏", the system tab's first row
		toSystemRow(0);
		Game.press(Game.FIRE);
		assertEquals(1, Game.shown());
	}

	@Test
	public void questShowsLabelAndText() {
		toMenu();
		Game.press(Game.RIGHT);
		EventScreen quest = (EventScreen) tab(1);
		assertEquals("四处看看情况", quest.options[0][0]);
		Game.press(Game.FIRE);
		Game.press(Game.FIRE);
		// Opening the first quest puts the screen in state 2, showing that quest's text.
		assertEquals(2, quest.getState());
		assertEquals(quest.getEventText(0), Game.get(quest, "selectedText"));
		Game.press(Game.SOFT_RIGHT, 3);
		assertEquals(1, Game.shown());
	}

	@Test
	public void soundTurnsOnAndOff() {
		toSystemRow(2);
		Game.press(Game.FIRE);
		Game.press(Game.FIRE);
		assertTrue(BasicUtil.musicEnabled);
		Game.press(Game.FIRE);
		Game.press(Game.SOFT_RIGHT);
		assertFalse(BasicUtil.musicEnabled);
		Game.press(Game.SOFT_RIGHT, 2);
		assertEquals(1, Game.shown());
	}

	@Test
	public void helpShowsItsPages() {
		Object system = toSystemRow(3);
		Game.press(Game.FIRE);
		assertEquals(2, state(system));
		// The help text is the main menu's pageText, shared with the main menu's help item.
		assertNotNull(Game.get(GameManager.getInstance().getMainMenu(), "pageText"));
		Game.press(Game.SOFT_RIGHT);
		assertEquals(1, state(system));
		Game.press(Game.SOFT_RIGHT, 2);
		assertEquals(1, Game.shown());
	}

	@Test
	public void mainMenuAsksThenShows() {
		Object system = toSystemRow(4);
		Game.press(Game.FIRE);
		assertNotNull(Game.get(system, "dialog"));
		Game.press(Game.FIRE);
		// Confirming the dialog shows the main menu in state 2.
		assertEquals(0, Game.shown());
		assertEquals(2, Game.menuState());
		// Back to the world so later tests find a running game.
		toWorld();
	}

	@Test
	public void exitAsksAndNoReturnsToTheGame() {
		toSystemRow(5);
		Game.press(Game.FIRE);
		// The exit row brings up the main menu's exit question in state 32, and answering no
		// returns to the world.
		assertEquals(0, Game.shown());
		assertEquals(32, Game.menuState());
		Game.press(Game.SOFT_RIGHT);
		assertEquals(1, Game.shown());
	}
}
