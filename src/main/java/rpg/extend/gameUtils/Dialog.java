/*
 * Shows a question in a framed box with two answers at the bottom corners, and reports the choice
 * to an InputListener. create binds the listener, show sets the text, and each paint both draws
 * and polls the GameManager mode, so an answer can arrive only while the dialog is being painted.
 */
package rpg.extend.gameUtils;

import javax.microedition.lcdui.Graphics;

import rpg.basic.gameUtil.InputListener;
import rpg.basic.info.ScreenInfo;
import rpg.basic.util.BasicUtil;
import rpg.extend.game.GameManager;

/**
 * A question with two options at the soft-key corners. It takes its keys while it is painted:
 * confirm answers option 0, back the other one.
 */
public class Dialog {
	private InputListener listener;
	private String question;
	private String[] options;

	public static Dialog create(InputListener listener) {
		Dialog dialog = new Dialog();
		dialog.listener = listener;
		return dialog;
	}

	/**
	 * options needs at least two entries, since paint reads indexes 0 and 1.
	 */
	public void show(String question, String[] options) {
		this.question = question;
		this.options = options;
	}

	public void paint(Graphics g) {
		int w = ScreenInfo.width - 40;
		// The box is three lines tall, centred vertically, with a 20 px margin on each side.
		int h = BasicUtil.lineHeight * 3;
		int y = (ScreenInfo.height - h) / 2;
		GameUiPainter.drawFrame(g, 20, y, w, h);
		BasicUtil.drawText(g, question, ScreenInfo.width / 2, y + BasicUtil.lineHeight, Graphics.TOP | Graphics.HCENTER,
				0xffffff, 0);
		BasicUtil.drawText(g, options[0], 2, ScreenInfo.height - 2, Graphics.BOTTOM | Graphics.LEFT, 0xffffff, 0);
		BasicUtil.drawText(g, options[1], ScreenInfo.width - 2, ScreenInfo.height - 2, Graphics.BOTTOM | Graphics.RIGHT,
				0xffffff, 0);
		// The mode is reset before the callback, so one key press cannot answer again on the next
		// paint.
		if (GameManager.isModeC()) {
			GameManager.resetMode();
			listener.onDialogResult(0);
		} else if (GameManager.isModeD()) {
			GameManager.resetMode();
			listener.onDialogResult(1);
		}
	}
}
