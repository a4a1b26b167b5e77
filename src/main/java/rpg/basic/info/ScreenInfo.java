package rpg.basic.info;

import javax.microedition.lcdui.Font;

import rpg.basic.util.BasicUtil;

/** The screen size, the font metrics and the credit rows. */
public class ScreenInfo {
	public static int width = 240;
	public static int height = 320;

	/** Roles, right-aligned, and the teams that filled them, left-aligned below. */
	public static final String[] creditRoles = { "策划", "程序", "美术", "音乐", "测试" };
	public static final String[] creditNames = { "策划组", "程序组", "美术组", "音乐组", "测试组" };

	/** Reads the font metrics that the screens lay their text out by. */
	public static void setup() {
		BasicUtil.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		BasicUtil.fontHeight = BasicUtil.font.getHeight();
		BasicUtil.lineHeight = BasicUtil.fontHeight + 2;
		BasicUtil.charWidth = BasicUtil.font.charWidth('\u4e2d');
		BasicUtil.fontSize = BasicUtil.charWidth;
	}
}
