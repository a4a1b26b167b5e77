package rpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

import module.ekernel.container.Kernel;
import module.ekernel.container.ScreenContainer;
import module.ekernel.input.KeyInput;
import rpg.extend.game.GameManager;

/** Exit from the main menu. Its own class: the MIDlet ends (the JVM lives on), so no test can follow it. */
public class MainMenuExitTest {

	@Test
	public void exitAsksThenClosesAndEndsTheMidlet() {
		Game.start();
		Game.press(Game.LEFT); // item 6
		Game.press(Game.FIRE);
		assertEquals(32, Game.menuState());
		Game.press(Game.SOFT_RIGHT); // 否
		assertEquals(2, Game.menuState());
		Game.press(Game.SOFT_LEFT);
		Game.press(Game.SOFT_LEFT); // 是
		assertEquals(34, Game.menuState());
		final MIDlet midlet = GameManager.midlet;
		assertNotNull(MIDletBridge.getMIDletContext(midlet));
		// the key as Kernel.keyPressed gives it; Game.press would wait for frames that never come
		KeyInput.getInstance().press(Game.SOFT_RIGHT, 0); // 退出
		Game.until(new Game.Condition() {
			public boolean met() {
				return Game.get(Kernel.current(), "running").equals(Boolean.FALSE)
						&& MIDletBridge.getMIDletContext(midlet) == null;
			}
		}, 5000);
		Game.sleep(200); // the frame the exit ran in still counts itself
		int frames = ScreenContainer.frameCount;
		Game.sleep(300);
		assertEquals(frames, ScreenContainer.frameCount);
	}
}
