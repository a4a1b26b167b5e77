package rpg.extend.game;

import module.ekernel.container.BaseMidlet;
import module.ekernel.container.Kernel;
import rpg.basic.info.ScreenInfo;

/** The game's MIDlet: starts the kernel, the input, the screen container and the game. */
public class RPGGameMidlet extends BaseMidlet {

	protected void startApp() {
		if (Kernel.current() != null) {
			return;
		}
		ScreenInfo.setup();
		Kernel kernel = new Kernel(this);
		GameManager.create(this);
		kernel.start();
	}
}
