package rpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import module.ekernel.container.ScreenContainer;
import rpg.extend.db.GameDatabase;
import rpg.extend.game.MainMenuScreen;
import rpg.extend.gameUI.Navigator;

/** Job 1: the MIDlet starts through the logo, the loading and the title to the main menu. */
public class StartTest {

	@Test
	public void startsToTheMainMenu() {
		Game.start();
		Game.frames(2);
		assertEquals(2, Game.menuState());
		assertEquals(0, Game.shown());
		assertEquals(0x304870, Game.pixel(5, 5));
		// what the loading stages left: the tables, no saved slot, the in-game menu registered
		assertEquals(61, GameDatabase.getInstance().getRecordCount(0));
		assertFalse(MainMenuScreen.hasSave(0) || MainMenuScreen.hasSave(1));
		assertSame(Navigator.getInstance(), ((Object[]) Game.get(ScreenContainer.getInstance(), "handlers"))[4]);
	}
}
