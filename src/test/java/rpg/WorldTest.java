package rpg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import rpg.extend.game.WorldScene;

public class WorldTest {

	@Test
	public void walks() {
		Game.start();
		Game.press(Game.FIRE);
		Game.until(new Game.Condition() {
			public boolean met() {
				return Game.shown() == 1;
			}
		}, 10000);
		Game.frames(3);
		int x = WorldScene.getInstance().getPlayer().getTileX();
		Game.press(Game.RIGHT);
		Game.frames(6);
		assertEquals(x + 1, WorldScene.getInstance().getPlayer().getTileX());
	}
}
