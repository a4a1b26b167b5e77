package rpg.basic.db;

import java.util.Vector;

/** One line of a table file: fields split by '|', lists inside a field split by ','. */
public class DbRecord {
	private String[] fields;

	public DbRecord(String line) {
		fields = split(line, '|');
	}

	public static String[] split(String text, char separator) {
		Vector parts = new Vector();
		int start = 0;
		for (int i = 0; i <= text.length(); i++) {
			if (i == text.length() || text.charAt(i) == separator) {
				parts.addElement(text.substring(start, i).trim());
				start = i + 1;
			}
		}
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	public String getString(int field) {
		return field < fields.length ? fields[field] : "";
	}

	/** The field as a number; an empty field is 0. */
	public int getInt(int field) {
		String text = getString(field);
		return text.length() == 0 ? 0 : Integer.parseInt(text);
	}

	/** The field as a list of numbers; an empty field is an empty list. */
	public int[] getInts(int field) {
		String text = getString(field);
		if (text.length() == 0) {
			return new int[0];
		}
		String[] parts = split(text, ',');
		int[] values = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			values[i] = Integer.parseInt(parts[i]);
		}
		return values;
	}
}
