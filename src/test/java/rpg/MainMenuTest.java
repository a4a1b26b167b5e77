/*
 * Plays the main menu on the shared emulator and reads MainMenuScreen's private fields (menuIndex,
 * state, dialog, pageOffset) through Game.get. toItem walks right to an item, using the wrap from
 * the last item back to the first. untilState waits for a state number. Menu states are compared
 * as raw numbers, with 2 as the plain menu that Game.start also waits for. Most tests end with the
 * menu back in state 2, and the sound test ends there too after visiting the world, so the next
 * test can go on from the menu.
 */
package rpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.log.Logger;
import org.microemu.log.LoggerAppender;
import org.microemu.log.LoggingEvent;

import rpg.basic.util.BasicUtil;
import rpg.extend.game.GameManager;
import rpg.extend.game.MainMenuScreen;

/** The main menu's items, its dialog, the cheat and the command screens. */
public class MainMenuTest {

	/**
	 * Every field read here is an Integer on the main menu screen.
	 */
	static int field(String name) {
		return ((Integer) Game.get(GameManager.getInstance().getMainMenu(), name)).intValue();
	}

	/** The main menu with item i chosen, walked to by the right key. */
	static void toItem(int i) {
		Game.start();
		// Walks right only, so reaching an item left of the current one relies on the wrap from 6
		// back to 0.
		while (field("menuIndex") != i) {
			Game.press(Game.RIGHT);
		}
	}

	static void untilState(final int state) {
		Game.until(new Game.Condition() {
			public boolean met() {
				return Game.menuState() == state;
			}
		}, 15000);
	}

	static Object player() {
		// The static player field of BasicUtil is null while no music player exists.
		return Game.get(BasicUtil.class, "player");
	}

	@Test
	public void leftAndRightWalkTheSevenItemsAndWrap() {
		toItem(0);
		// Left from item 0 lands on 6 and right from 6 lands on 0, so there are seven items in a
		// ring.
		Game.press(Game.LEFT);
		assertEquals(6, field("menuIndex"));
		Game.press(Game.RIGHT);
		assertEquals(0, field("menuIndex"));
		Game.press(Game.RIGHT, 6);
		assertEquals(6, field("menuIndex"));
	}

	@Test
	public void soundItemAnswersWithSoftKeysAndRulesTheWorldMusic() {
		toItem(3);
		Game.press(Game.FIRE);
		assertNotNull(Game.get(GameManager.getInstance().getMainMenu(), "dialog"));
		Game.press(Game.SOFT_RIGHT); // 关闭
		assertNull(Game.get(GameManager.getInstance().getMainMenu(), "dialog"));
		assertFalse(BasicUtil.musicEnabled);
		// With no save, item 0 starts a new game and shows screen 1.
		toItem(0); // no save: a new game
		Game.press(Game.FIRE);
		Game.until(new Game.Condition() {
			public boolean met() {
				return Game.shown() == 1;
			}
		}, 30000);
		// Music was switched off, so entering the world creates no player.
		assertNull(player());
		// Command 2 takes the game back to the main menu.
		GameManager.getInstance().handleCommand(2); // the in-game menu's way back
		Game.frames(2);
		toItem(3);
		Game.press(Game.SOFT_LEFT);
		Game.press(Game.SOFT_LEFT); // 开启
		assertTrue(BasicUtil.musicEnabled);
		// With music on, entering state 1 does create a player.
		GameManager.getInstance().setState(1);
		assertNotNull(player()); // headless: a MIDI player without a sound line
		GameManager.getInstance().handleCommand(2);
		assertNull(player());
		Game.frames(2);
		assertEquals(2, Game.menuState());
	}

	@Test
	public void helpAndAboutPageAndGoBack() {
		toItem(4);
		Game.press(Game.FIRE);
		assertEquals(10, Game.menuState());
		// pageInfo is static: [1] is the offset one right press moves by, and [0] is the bound the
		// offset stays under.
		int[] pageInfo = (int[]) Game.get(MainMenuScreen.class, "pageInfo");
		assertTrue(pageInfo[0] > pageInfo[1]); // the page counter shows
		Game.press(Game.RIGHT);
		assertEquals(pageInfo[1], field("pageOffset"));
		// Six right presses in all, then five left presses back to 0, shows the offset stopped
		// rising at the upper end.
		Game.press(Game.RIGHT, 5);
		assertTrue(field("pageOffset") < pageInfo[0]);
		Game.press(Game.LEFT, 5);
		assertEquals(0, field("pageOffset"));
		Game.press(Game.SOFT_RIGHT);
		assertEquals(2, Game.menuState());
		// From item 4 the right key moves to item 5, whose soft-key choice opens state 11.
		Game.press(Game.RIGHT);
		Game.press(Game.SOFT_LEFT);
		assertEquals(11, Game.menuState());
		Game.press(Game.SOFT_RIGHT);
		assertEquals(2, Game.menuState());
	}

	@Test
	public void moreGamesAsksThePhoneAndTheMenuStaysUsable() {
		final Vector urls = new Vector();
		// The appender collects logged messages that carry the more-games address, as the emulator
		// logs the platform request.
		Logger.addAppender(new LoggerAppender() {
			public void append(LoggingEvent event) {
				if (String.valueOf(event.getMessage()).indexOf("http://games.example/more") >= 0) {
					urls.addElement(event.getMessage());
				}
			}
		});
		toItem(2);
		Game.press(Game.FIRE);
		Game.until(new Game.Condition() {
			public boolean met() {
				return urls.size() == 1;
			}
		}, 5000);
		// The request leaves the menu in state 2 with the keys still working: 2 to 3, then back to
		// 1.
		assertEquals(2, Game.menuState());
		Game.press(Game.RIGHT);
		assertEquals(3, field("menuIndex"));
		Game.press(Game.LEFT, 2);
		assertEquals(1, field("menuIndex"));
	}

	@Test
	public void cheatSequenceOpensTheCheatScreenWhereDigitsAreTyped() {
		toItem(0);
		// This down-and-up sequence, typed on item 0, opens the cheat screen in state 30.
		int[] keys = { Game.DOWN, Game.UP, Game.UP, Game.DOWN, Game.UP, Game.DOWN, Game.DOWN };
		for (int i = 0; i < keys.length; i++) {
			Game.press(keys[i]);
		}
		assertEquals(30, Game.menuState());
		Game.press(Canvas.KEY_NUM4);
		Game.press(Canvas.KEY_NUM7);
		assertEquals(47, MainMenuScreen.cheatValues[0]);
		// After 4 and 7 make 47, a third digit replaces the value with 3 instead of extending it.
		Game.press(Canvas.KEY_NUM3);
		assertEquals(3, MainMenuScreen.cheatValues[0]);
		// The left soft key moves typing on to the second value and leaves the first at 3.
		Game.press(Game.SOFT_LEFT);
		Game.press(Canvas.KEY_NUM9);
		assertEquals(9, MainMenuScreen.cheatValues[1]);
		assertEquals(3, MainMenuScreen.cheatValues[0]);
		Game.press(Game.SOFT_RIGHT);
		assertEquals(2, Game.menuState());
	}

	@Test
	public void commandsShowTheirScreens() {
		toItem(0);
		GameManager manager = GameManager.getInstance();
		// Command 25 shows the slot list on screen 0; the right soft key closes it.
		manager.handleCommand(25); // the slot list, as 31 shows it
		Game.frames(2);
		assertEquals(25, Game.menuState());
		assertEquals(0, Game.shown());
		Game.press(Game.SOFT_RIGHT);
		assertEquals(2, Game.menuState());
		manager.handleCommand(14);
		Game.frames(2);
		assertEquals(14, Game.menuState());
		// Answering yes in state 14 switches music on before the menu returns.
		Game.press(Game.SOFT_LEFT); // 是: on through the title to the menu
		assertTrue(BasicUtil.musicEnabled);
		untilState(2);
		manager.handleCommand(36);
		// Twenty-five frames give command 36 time to show its state before it moves on.
		Game.frames(25);
		assertEquals(36, Game.menuState());
		untilState(2); // through the logo (0), loading (1) and title (15)
		// Command 8 moves on to state 31 by itself.
		manager.handleCommand(8);
		Game.frames(2);
		assertEquals(8, Game.menuState());
		untilState(31);
		Game.press(Game.SOFT_RIGHT);
		assertEquals(2, Game.menuState());
	}
}
