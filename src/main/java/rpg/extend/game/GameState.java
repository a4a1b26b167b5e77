package rpg.extend.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The game in progress: the party, money, the item and equipment bags as {id, count} rows (99 a
 * kind at most), the map and position, the quest and the options;
 * the difficulty follows the leader's level.
 */
public class GameState {
	public static final int MAX_COUNT = 99;
	public static final int START_MAP = 2;
	public static final int START_MONEY = 300;
	public static final int START_X = 12;
	public static final int START_Y = 12;

	/** Every skill of a hero's type is listed, whatever the level. */
	public static boolean unlockAllSkills;

	private static GameState instance;

	private Hero[] heroes;
	private boolean[] heroFlags;
	private int money;
	private Vector items = new Vector();
	private Vector equips = new Vector();
	private int mapId;
	public int posX;
	public int posY;
	public int direction;
	private int[] eventIds = new int[1];
	private int[] options = new int[1];

	public static GameState getInstance() {
		if (instance == null) {
			instance = new GameState();
			instance.newGame();
		}
		return instance;
	}

	/** A fresh game: the party at the start map with empty bags, at level 1 and the starting money unless the cheat values set them. */
	public void newGame() {
		heroes = new Hero[GameTables.heroNames.length];
		for (int i = 0; i < heroes.length; i++) {
			heroes[i] = Hero.create(i);
		}
		heroFlags = new boolean[] { true, true, false };
		money = START_MONEY;
		items.removeAllElements();
		equips.removeAllElements();
		mapId = START_MAP;
		posX = START_X;
		posY = START_Y;
		direction = 0;
		eventIds[0] = 0;
		options[0] = 1;
		if (MainMenuScreen.isCheatActive()) {
			for (int i = 0; i < heroes.length; i++) {
				if (MainMenuScreen.cheatValues[5] > 0) {
					heroes[i].setLevel(MainMenuScreen.cheatValues[5]);
				}
				heroes[i].gainExp(MainMenuScreen.cheatValues[6]);
			}
			if (MainMenuScreen.cheatValues[7] > 0) {
				money = MainMenuScreen.cheatValues[7];
			}
		}
	}

	public Hero getHero(int i) {
		return heroes[i];
	}

	public boolean[] getHeroFlags() {
		return heroFlags;
	}

	public int getMoney() {
		return money;
	}

	public void earnMoney(int amount) {
		money += amount;
	}

	public void spendMoney(int amount) {
		money -= amount;
	}

	public int getMapId() {
		return mapId;
	}

	public void setMapId(int map) {
		mapId = map;
	}

	public int[] getEventIds() {
		return eventIds;
	}

	public int[] getOptions() {
		return options;
	}

	/** 1 below the leader's level 5, 2 below 10, then 3. */
	public int getDifficulty() {
		return Math.min(3, 1 + heroes[0].getLevel() / 5);
	}

	public byte[][] getItemBag() {
		return toRows(items);
	}

	public byte[][] getEquipBag() {
		return toRows(equips);
	}

	public int getItemBagSize() {
		return items.size();
	}

	public int getEquipBagSize() {
		return equips.size();
	}

	public int getItemCount(int id) {
		return count(items, id);
	}

	public int getEquipCount(int id) {
		return count(equips, id);
	}

	public void addItems(int id, int n) {
		add(items, id, n);
	}

	public void addEquips(int id, int n) {
		add(equips, id, n);
	}

	public void removeItems(int id, int n) {
		remove(items, id, n);
	}

	public void removeEquips(int id, int n) {
		remove(equips, id, n);
	}

	/** One unit of the item is used up. */
	public void consumeItem(int id) {
		remove(items, id, 1);
	}

	/** One unit of the item goes, as a whole party's use costs. */
	public void removeItem(int id) {
		remove(items, id, 1);
	}

	/** A piece leaves the bag to be worn. */
	public void takeEquip(int id) {
		remove(equips, id, 1);
	}

	/** A worn piece comes back to the bag. */
	public void returnEquip(int id) {
		add(equips, id, 1);
	}

	private static byte[][] toRows(Vector bag) {
		byte[][] rows = new byte[bag.size()][2];
		for (int i = 0; i < rows.length; i++) {
			int[] row = (int[]) bag.elementAt(i);
			rows[i][0] = (byte) row[0];
			rows[i][1] = (byte) row[1];
		}
		return rows;
	}

	private static int[] find(Vector bag, int id) {
		for (int i = 0; i < bag.size(); i++) {
			int[] row = (int[]) bag.elementAt(i);
			if (row[0] == id) {
				return row;
			}
		}
		return null;
	}

	private static int count(Vector bag, int id) {
		int[] row = find(bag, id);
		return row == null ? 0 : row[1];
	}

	/** Adds up to the cap of 99 a kind. */
	private static void add(Vector bag, int id, int n) {
		int[] row = find(bag, id);
		if (row == null) {
			row = new int[] { id, 0 };
			bag.addElement(row);
		}
		row[1] = Math.min(MAX_COUNT, row[1] + n);
	}

	/** Takes n away; the row goes when none is left. */
	private static void remove(Vector bag, int id, int n) {
		int[] row = find(bag, id);
		if (row == null) {
			return;
		}
		row[1] -= Math.min(n, row[1]);
		if (row[1] == 0) {
			bag.removeElement(row);
		}
	}

	public void save(DataOutputStream out) throws IOException {
		out.writeInt(money);
		out.writeInt(mapId);
		out.writeInt(posX);
		out.writeInt(posY);
		out.writeInt(direction);
		out.writeInt(eventIds[0]);
		out.writeInt(options[0]);
		for (int i = 0; i < heroes.length; i++) {
			out.writeBoolean(heroFlags[i]);
			heroes[i].save(out);
		}
		writeBag(out, items);
		writeBag(out, equips);
	}

	public void load(DataInputStream in) throws IOException {
		money = in.readInt();
		mapId = in.readInt();
		posX = in.readInt();
		posY = in.readInt();
		direction = in.readInt();
		eventIds[0] = in.readInt();
		options[0] = in.readInt();
		for (int i = 0; i < heroes.length; i++) {
			heroFlags[i] = in.readBoolean();
			heroes[i].load(in);
		}
		readBag(in, items);
		readBag(in, equips);
	}

	private static void writeBag(DataOutputStream out, Vector bag) throws IOException {
		out.writeByte(bag.size());
		for (int i = 0; i < bag.size(); i++) {
			int[] row = (int[]) bag.elementAt(i);
			out.writeByte(row[0]);
			out.writeByte(row[1]);
		}
	}

	private static void readBag(DataInputStream in, Vector bag) throws IOException {
		bag.removeAllElements();
		for (int n = in.readByte(); n > 0; n--) {
			bag.addElement(new int[] { in.readByte(), in.readByte() });
		}
	}
}
