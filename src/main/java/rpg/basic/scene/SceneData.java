package rpg.basic.scene;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import module.utils.ResourceUtil;
import rpg.basic.db.DbRecord;

/**
 * A map definition, read from /res/map/N.txt for each id in /res/map/list.txt: a line "area|type",
 * then "exit|x|y|map|x|y", "shop|x|y" and "monster|x|y" lines (tile coordinates), then the rows of
 * tiles ('#' wall, anything else floor). Positions on it are pixels with 10 fraction bits; a tile is TILE pixels.
 */
public class SceneData {
	public static final int TILE = 16;
	private static Hashtable maps = new Hashtable();

	public int id;
	public int areaType;
	public int[][] exits;
	public int[] shop;
	public int[][] monsters;
	private String[] rows;

	/** Reads the maps that /res/map/list.txt names (ids split by ','). */
	public static void init() {
		maps.clear();
		try {
			int[] ids = new DbRecord(ResourceUtil.readText("/res/map/list.txt")).getInts(0);
			for (int i = 0; i < ids.length; i++) {
				maps.put(new Integer(ids[i]), new SceneData(ids[i], ResourceUtil.readText("/res/map/" + ids[i] + ".txt")));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static SceneData get(int id) {
		return (SceneData) maps.get(new Integer(id));
	}

	private SceneData(int id, String text) {
		this.id = id;
		Vector exitList = new Vector();
		Vector monsterList = new Vector();
		Vector rowList = new Vector();
		String[] lines = DbRecord.split(text, '\n');
		for (int i = 0; i < lines.length; i++) {
			DbRecord line = new DbRecord(lines[i]);
			String kind = line.getString(0);
			if (kind.equals("area")) {
				areaType = line.getInt(1);
			} else if (kind.equals("exit")) {
				exitList.addElement(new int[] { line.getInt(1), line.getInt(2), line.getInt(3), line.getInt(4), line.getInt(5) });
			} else if (kind.equals("shop")) {
				shop = new int[] { line.getInt(1), line.getInt(2) };
			} else if (kind.equals("monster")) {
				monsterList.addElement(new int[] { line.getInt(1), line.getInt(2) });
			} else if (kind.length() > 0) {
				rowList.addElement(kind);
			}
		}
		exits = new int[exitList.size()][];
		exitList.copyInto(exits);
		monsters = new int[monsterList.size()][];
		monsterList.copyInto(monsters);
		rows = new String[rowList.size()];
		rowList.copyInto(rows);
	}

	/** The map's width in pixels. */
	public int getWidth() {
		return rows[0].length() * TILE;
	}

	/** The map's height in pixels. */
	public int getHeight() {
		return rows.length * TILE;
	}

	public int getTileCols() {
		return rows[0].length();
	}

	public int getTileRows() {
		return rows.length;
	}

	/** True for a wall tile, and outside the map. */
	public boolean isWall(int tileX, int tileY) {
		return tileY < 0 || tileY >= rows.length || tileX < 0 || tileX >= rows[0].length()
				|| rows[tileY].charAt(tileX) == '#';
	}

	/** The exit on this tile: {x, y, map, entry x, entry y}, or null. */
	public int[] exitAt(int tileX, int tileY) {
		for (int i = 0; i < exits.length; i++) {
			if (exits[i][0] == tileX && exits[i][1] == tileY) {
				return exits[i];
			}
		}
		return null;
	}
}
