package module.ekernel.container;

import javax.microedition.lcdui.Graphics;

/** A screen of the container: each frame the kernel paints it into the buffer, then updates it. */
public interface ScreenHandler {
	void paint(Graphics g);

	void update();
}
