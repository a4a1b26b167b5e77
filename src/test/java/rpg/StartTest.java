package rpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import rpg.extend.game.MainMenuScreen;

/** The MIDlet starts through the logo, the loading and the title to the main menu. */
public class StartTest {

	@Test
	public void startsToTheMainMenu() {
		Game.start();
		Game.frames(2);
		assertEquals(2, Game.menuState());
		assertEquals(0, Game.shown());
		assertEquals(0x304870, Game.pixel(5, 5));
		// what the loading stages left: no saved slot
		assertFalse(MainMenuScreen.hasSave(0) || MainMenuScreen.hasSave(1));
	}
}
