package module.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

import rpg.basic.info.ScreenInfo;
import rpg.basic.util.BasicUtil;

/**
 * Reads the /res/*.bin packs. A pack is an int entry count, then each entry as an int byte length
 * and its bytes (length 0 for an unused id). Entry kinds:
 * <ul>
 * <li>image (gamelogo.bin, logoPng.bin): the PNG file;</li>
 * <li>sprite set (spt.bin): an int PNG length, the PNG, a short frame count, then per frame the
 * shorts x, y, width, height of its rectangle in the image;</li>
 * <li>animation (ani.bin): a short sprite set id, a byte size type, a byte row count, then per row
 * a byte frame count and its frames as ints (flip bits on top, as SpriteSet reads them);</li>
 * <li>text (string.bin): UTF-8, lines split by '\n'.</li>
 * </ul>
 */
public class ResourceUtil {

	public static byte[] loadEntry(String path, int index) throws IOException {
		InputStream in = ResourceUtil.class.getResourceAsStream(path);
		if (in == null) {
			throw new IOException("missing " + path);
		}
		DataInputStream data = new DataInputStream(in);
		try {
			int count = data.readInt();
			if (index < 0 || index >= count) {
				throw new IOException(path + " has no entry " + index);
			}
			for (int i = 0; i < index; i++) {
				data.skipBytes(data.readInt());
			}
			byte[] bytes = new byte[data.readInt()];
			data.readFully(bytes);
			return bytes;
		} finally {
			data.close();
		}
	}

	/** A whole resource file as UTF-8 text. */
	public static String readText(String path) throws IOException {
		InputStream in = ResourceUtil.class.getResourceAsStream(path);
		if (in == null) {
			throw new IOException("missing " + path);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[1024];
		for (int n = in.read(chunk); n > 0; n = in.read(chunk)) {
			out.write(chunk, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), "UTF-8");
	}

	public static Image loadImage(String path, int index) throws IOException {
		byte[] bytes = loadEntry(path, index);
		return Image.createImage(bytes, 0, bytes.length);
	}

	/**
	 * Returns the text entry and fills pageInfo for the 230 x 280 text panel: 0 the wrapped line
	 * count, 1 lines per page, 2 the wrap width, 3 the top y, 4 the line spacing.
	 */
	public static String loadText(String path, int index, int[] pageInfo) {
		String text;
		try {
			text = new String(loadEntry(path, index), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			text = "";
		}
		pageInfo[2] = BasicUtil.TEXT_WIDTH;
		pageInfo[3] = ScreenInfo.height - 280 + 10;
		pageInfo[4] = BasicUtil.lineHeight;
		pageInfo[1] = (280 - 40) / pageInfo[4];
		pageInfo[0] = BasicUtil.wrapText(text, pageInfo[2]).size();
		return text;
	}
}
