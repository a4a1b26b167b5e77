package module.ekernel.input;

import javax.microedition.lcdui.Canvas;

/**
 * The last key pressed, as one bit, held until clear(). LEFT 1, RIGHT 2, UP 4, DOWN 8 (and NUM4,
 * NUM6, NUM2, NUM8), FIRE and NUM5 16, NUM0 512, NUM1 1024, NUM3 4096, NUM7 32768, NUM9 131072,
 * left soft 262144, right soft 524288.
 */
public class KeyInput {
	private static KeyInput instance;
	private volatile int key;

	public static KeyInput getInstance() {
		if (instance == null) {
			instance = new KeyInput();
		}
		return instance;
	}

	public int getKey() {
		return key;
	}

	public void clear() {
		key = 0;
	}

	public void press(int keyCode, int gameAction) {
		int bit = toBit(keyCode, gameAction);
		if (bit != 0) {
			key = bit;
		}
	}

	public static int toBit(int keyCode, int gameAction) {
		switch (keyCode) {
			case -6 :
				return 262144;
			case -7 :
				return 524288;
			case Canvas.KEY_NUM0 :
				return 512;
			case Canvas.KEY_NUM1 :
				return 1024;
			case Canvas.KEY_NUM2 :
				return 4;
			case Canvas.KEY_NUM3 :
				return 4096;
			case Canvas.KEY_NUM4 :
				return 1;
			case Canvas.KEY_NUM5 :
				return 16;
			case Canvas.KEY_NUM6 :
				return 2;
			case Canvas.KEY_NUM7 :
				return 32768;
			case Canvas.KEY_NUM8 :
				return 8;
			case Canvas.KEY_NUM9 :
				return 131072;
		}
		switch (gameAction) {
			case Canvas.LEFT :
				return 1;
			case Canvas.RIGHT :
				return 2;
			case Canvas.UP :
				return 4;
			case Canvas.DOWN :
				return 8;
			case Canvas.FIRE :
				return 16;
		}
		return 0;
	}
}
