package rpg.extend.gameUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import rpg.basic.info.ScreenInfo;
import rpg.basic.util.BasicUtil;
import rpg.extend.game.GameManager;
import rpg.extend.game.GameState;

/**
 * The two save slots in the record store "save0" / "save1" (one record: a header of leader level,
 * map, hours, minutes and party flags, then the game state), and the text helpers of the menus.
 */
public class Notifier {
	public static int[] slotLevels = new int[2];
	public static int[] slotScenes = new int[2];
	public static int[] slotHours = new int[2];
	public static int[] slotMinutes = new int[2];
	public static boolean[][] slotIcons = new boolean[2][3];

	private static int scroll;

	private static String storeName(int slot) {
		return "save" + slot;
	}

	private static byte[] readRecord(int slot) {
		try {
			RecordStore store = RecordStore.openRecordStore(storeName(slot), false);
			try {
				return store.getNumRecords() > 0 ? store.getRecord(1) : null;
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean hasSlotData(int slot) {
		return readRecord(slot) != null;
	}

	/** Reads the slot's header into the slot arrays; the game state is left for loadSlot. */
	public static DataInputStream readSlotInfo(int slot) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(readRecord(slot)));
			slotLevels[slot] = in.readInt();
			slotScenes[slot] = in.readInt();
			slotHours[slot] = in.readInt();
			slotMinutes[slot] = in.readInt();
			for (int i = 0; i < slotIcons[slot].length; i++) {
				slotIcons[slot][i] = in.readBoolean();
			}
			return in;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void setSlotInfo(int slot, boolean[] flags, int level, int scene, int hours, int minutes) {
		slotLevels[slot] = level;
		slotScenes[slot] = scene;
		slotHours[slot] = hours;
		slotMinutes[slot] = minutes;
		System.arraycopy(flags, 0, slotIcons[slot], 0, slotIcons[slot].length);
	}

	/** Writes the game into the slot and marks it on the slot list. */
	public static void saveGame(int slot) {
		GameManager manager = GameManager.getInstance();
		GameState state = GameState.getInstance();
		manager.getWorld().storePosition();
		byte[] time = manager.getPlayTimeBytes();
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(state.getHero(0).getLevel());
			out.writeInt(state.getMapId());
			out.writeInt(time[0]);
			out.writeInt(time[1]);
			boolean[] flags = state.getHeroFlags();
			for (int i = 0; i < flags.length; i++) {
				out.writeBoolean(flags[i]);
			}
			state.save(out);
			byte[] record = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(storeName(slot), true);
			if (store.getNumRecords() > 0) {
				store.setRecord(1, record, 0, record.length);
			} else {
				store.addRecord(record, 0, record.length);
			}
			store.closeRecordStore();
			manager.getMainMenu().setSaveInfo(slot, flags, state.getHero(0).getLevel(), state.getMapId(), time[0], time[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Puts the slot's game state and play time back. */
	public static void loadSlot(int slot) {
		try {
			GameState.getInstance().load(readSlotInfo(slot));
			GameManager.getInstance().setPlayTime(new int[] { slotHours[slot], slotMinutes[slot] });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Restarts the scrolling of drawText. */
	public static void reset() {
		scroll = 0;
	}

	public static void clear() {
		reset();
	}

	/**
	 * Draws one line of text at x, centred in a strip of height h; a line wider than the strip
	 * scrolls left and starts again.
	 */
	public static void drawText(Graphics g, String text, int x, int y, int h, int color) {
		int width = ScreenInfo.width - 2 * x;
		int textWidth = BasicUtil.font.stringWidth(text);
		int dx = 0;
		if (textWidth > width) {
			dx = scroll++ % (textWidth + 20);
		}
		g.setClip(x, y, width, h);
		g.setFont(BasicUtil.font);
		g.setColor(color);
		g.drawString(text, x - dx, y + (h - BasicUtil.fontHeight) / 2, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, ScreenInfo.width, ScreenInfo.height);
	}

	/** Draws the text wrapped to the screen width less 2·x, one line a lineHeight, within height h. */
	public static void drawMessage(Graphics g, String text, int x, int y, int h, int color) {
		Vector lines = BasicUtil.wrapText(text, ScreenInfo.width - 2 * x);
		g.setFont(BasicUtil.font);
		g.setColor(color);
		for (int i = 0; i < lines.size() && (i + 1) * BasicUtil.lineHeight <= h; i++) {
			g.drawString((String) lines.elementAt(i), x, y + i * BasicUtil.lineHeight, Graphics.TOP | Graphics.LEFT);
		}
	}
}
