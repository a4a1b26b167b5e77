package rpg.extend.db;

import java.io.IOException;
import java.util.Vector;

import module.utils.ResourceUtil;
import rpg.basic.db.DbRecord;

/** The game's tables, read from /res/db/N.txt: UTF-8, one record a line, record id = line index. */
public class GameDatabase {
	private static GameDatabase instance;
	private DbRecord[][] tables = new DbRecord[0][];

	public static GameDatabase getInstance() {
		if (instance == null) {
			instance = new GameDatabase();
		}
		return instance;
	}

	/** Reads tables 0 to count - 1. */
	public static void preload(int count) {
		GameDatabase db = getInstance();
		db.tables = new DbRecord[count][];
		for (int t = 0; t < count; t++) {
			db.tables[t] = readTable(t);
		}
	}

	private static DbRecord[] readTable(int table) {
		Vector records = new Vector();
		try {
			String[] lines = DbRecord.split(ResourceUtil.readText("/res/db/" + table + ".txt"), '\n');
			// the empty part after the last line break is no record
			int count = lines[lines.length - 1].length() == 0 ? lines.length - 1 : lines.length;
			for (int i = 0; i < count; i++) {
				records.addElement(new DbRecord(lines[i]));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		DbRecord[] result = new DbRecord[records.size()];
		records.copyInto(result);
		return result;
	}

	/** The record, or null for an id outside the table. */
	public DbRecord getRecord(int table, int id) {
		if (table < 0 || table >= tables.length || id < 0 || id >= tables[table].length) {
			return null;
		}
		return tables[table][id];
	}

	public int getRecordCount(int table) {
		return table < tables.length ? tables[table].length : 0;
	}
}
