package cmcc.sinaflying.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stand-in for the operator's logo player library, which can't be had: it shows the logo image it
 * is given, centred on white, for a fixed number of frames and then reports finished.
 */
public class LogoPlayer {
	public static final int FRAMES = 25;

	private Image logo;
	private int width;
	private int height;
	private int shown;

	public static LogoPlayer create(int type, LogoListener listener, Image logo, int width, int height, Canvas canvas) {
		LogoPlayer player = new LogoPlayer();
		player.logo = logo;
		player.width = width;
		player.height = height;
		return player;
	}

	public void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, width, height);
		if (logo != null) {
			g.drawImage(logo, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
		shown++;
	}

	public boolean isFinished() {
		return shown >= FRAMES;
	}
}
