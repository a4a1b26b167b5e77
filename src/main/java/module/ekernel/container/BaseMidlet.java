package module.ekernel.container;

import javax.microedition.midlet.MIDlet;

/** The MIDlet base: the game's MIDlet starts its kernel from startApp and leaves by exitApp. */
public abstract class BaseMidlet extends MIDlet {

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		Kernel kernel = Kernel.current();
		if (kernel != null) {
			kernel.stop();
		}
	}

	/** Stops the frame loop and ends the MIDlet. */
	public void exitApp() {
		destroyApp(true);
		notifyDestroyed();
	}
}
