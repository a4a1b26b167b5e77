package rpg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import rpg.extend.game.GameManager;
import rpg.extend.game.GameState;
import rpg.extend.game.MainMenuScreen;

/** The cheat's level, exp and money apply to a new game; a second new game starts fresh, its clock at 0:0. */
public class WorldNewGameTest {

	@Test
	public void cheatValuesAndAFreshNewGame() {
		Game.start();
		MainMenuScreen.cheatActive = true;
		MainMenuScreen.cheatValues = new int[] { 0, 0, 0, 0, 0, 7, 30, 99 };
		WorldTest.newGame();
		GameState state = GameState.getInstance();
		assertEquals(7, state.getHero(0).getLevel());
		assertEquals(30, state.getHero(0).getExp());
		assertEquals(99, state.getMoney());
		state.addItems(0, 5);
		WorldTest.walk(Game.UP, 1);
		MainMenuScreen.cheatActive = false;
		GameManager.getInstance().handleCommand(2);
		Game.until(() -> Game.menuState() == 2, 5000);
		GameManager.getInstance().setPlayTime(new int[] { 0, 8 }); // as a loaded slot's clock
		WorldTest.newGame();
		assertEquals(0, GameManager.getInstance().getPlayTimeBytes()[1]);
		state = GameState.getInstance();
		assertEquals(1, state.getHero(0).getLevel());
		assertEquals(GameState.START_MONEY, state.getMoney());
		assertEquals(0, state.getItemBagSize());
		assertEquals(12, WorldTest.player().getTileY());
	}

}
