package rpg.basic.util;

import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import module.utils.ResourceUtil;
import rpg.extend.game.GameTables;

/** Drawing, random numbers and music shared by every screen. */
public class BasicUtil {
	/** The font and its metrics, as ScreenInfo.setup reads them. */
	public static Font font;
	public static int fontHeight, lineHeight, charWidth, fontSize;
	/** Sound on or off; music only plays while it is on. */
	public static boolean musicEnabled;

	/** The width the paged texts wrap to. */
	public static final int TEXT_WIDTH = 210;

	private static final Random random = new Random();
	private static Player player;
	private static int playing = -1;

	/** Draws text in color on a one-pixel edge of edgeColor. */
	public static void drawText(Graphics g, String text, int x, int y, int anchor, int color, int edgeColor) {
		g.setFont(font);
		g.setColor(edgeColor);
		g.drawString(text, x - 1, y, anchor);
		g.drawString(text, x + 1, y, anchor);
		g.drawString(text, x, y - 1, anchor);
		g.drawString(text, x, y + 1, anchor);
		g.setColor(color);
		g.drawString(text, x, y, anchor);
	}

	public static void fillRect(Graphics g, int x, int y, int w, int h, int color) {
		g.setColor(color);
		g.fillRect(x, y, w, h);
	}

	public static void clearRegion(Graphics g, int x, int y, int w, int h) {
		fillRect(g, x, y, w, h, 0);
	}

	/** A roll from 0 to n - 1; with positive false it may also be negative, down to 1 - n. */
	public static int random(int n, boolean positive) {
		int roll = random.nextInt() % n;
		return positive ? Math.abs(roll) : roll;
	}

	/** The text split at '\n' and wrapped to width pixels of the font. */
	public static Vector wrapText(String text, int width) {
		Vector lines = new Vector();
		int lineStart = 0;
		for (int i = 0; i <= text.length(); i++) {
			if (i == text.length() || text.charAt(i) == '\n') {
				lines.addElement(text.substring(lineStart, i));
				lineStart = i + 1;
			} else if (font.substringWidth(text, lineStart, i - lineStart + 1) > width) {
				lines.addElement(text.substring(lineStart, i));
				lineStart = i;
			}
		}
		return lines;
	}

	/**
	 * Draws count wrapped lines from line offset, lineSpacing apart, and returns true when the
	 * last line of the text is on this page.
	 */
	public static boolean drawPagedText(Graphics g, String text, int offset, int count, int x, int y, int lineSpacing,
			int anchor) {
		Vector lines = wrapText(text, TEXT_WIDTH);
		g.setFont(font);
		g.setColor(0);
		for (int i = offset; i < offset + count && i < lines.size(); i++) {
			g.drawString((String) lines.elementAt(i), x, y + (i - offset) * lineSpacing, anchor);
		}
		return offset + count >= lines.size();
	}

	/** The operator logo the logo player shows. */
	public static Image getLogoResource() {
		try {
			return ResourceUtil.loadImage("/res/logoPng.bin", 0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void setSound(boolean on) {
		musicEnabled = on;
		if (!on) {
			stopMusic();
		}
	}

	public static boolean isSoundPlaying() {
		return player != null && player.getState() == Player.STARTED;
	}

	/** Plays track index of GameTables.bgmPaths, loop times (-1 for ever), while sound is on. */
	public static void playMusic(int index, int loop) {
		if (!musicEnabled || (index == playing && isSoundPlaying())) {
			return;
		}
		stopMusic();
		try {
			InputStream in = BasicUtil.class.getResourceAsStream(GameTables.bgmPaths[index]);
			player = Manager.createPlayer(in, "audio/midi");
			player.realize();
			player.setLoopCount(loop);
			player.start();
			playing = index;
		} catch (Exception e) {
			player = null;
		}
	}

	/** Plays track index once at volume (0 to 100). */
	public static void playSound(int index, int volume) {
		playMusic(index, 1);
		if (player != null) {
			VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
			if (control != null) {
				control.setLevel(volume);
			}
		}
	}

	public static void stopMusic() {
		if (player != null) {
			try {
				player.stop();
			} catch (Exception e) {
			}
			player.close();
			player = null;
		}
		playing = -1;
	}

	public static void stopAll() {
		stopMusic();
	}
}
