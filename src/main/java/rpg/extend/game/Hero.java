/*
 * Keeps one party member's level, experience, current HP/MP, four equipment ids and extra skill
 * ids, and derives everything else from database tables. Stats are loaded lazily: invalidate
 * clears the loaded flag, and the next getStats/ensureStats rebuilds them from the level row plus
 * equipment bonuses. refreshSkills rebuilds the active skill list from table 4 using the level and
 * the slot ids. create → init → reset gives a level 1 hero with nothing equipped. save and load
 * use one fixed field order, so the two must change together.
 */
package rpg.extend.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import rpg.basic.db.DbRecord;
import rpg.extend.db.GameDatabase;

public class Hero {

	/**
	 * type is the database table holding this hero's per-level rows, and it is also compared
	 * against column 1 of skill records; kind comes from GameTables.heroKinds.
	 */
	private int type, kind;
	private String name;
	/**
	 * Names of skills whose required level equals the current level, added while skills are
	 * rebuilt; gainExp clears it first, so a level-up message lists only the skills reached in
	 * that call.
	 */
	private String learned;
	private boolean loaded;

	/**
	 * Index 0 is max HP and 1 is max MP (setHp, setMp and useItem clamp to them). Indexes 2–4 come
	 * from the level row and 5–6 are fixed at 10, with equipment bonuses added on top.
	 */
	public int[] stats = new int[7];
	private int hp, mp;
	public int level;
	private int prevLevel;
	private int exp;
	private int[] activeSkills;

	/**
	 * Keys are Integer skill record ids. Values are a DbRecord from addSkillSlot or Integer 0 from
	 * load; only the keys are read, by matchesSkill and save.
	 */
	private Hashtable slots;
	/**
	 * Four equipment record ids, with -1 for an empty slot.
	 */
	private int[] equips;

	public final int getKind() {
		return kind;
	}

	public final String getName() {
		return name;
	}

	public final int[] getActiveSkills() {
		return activeSkills;
	}

	/**
	 * Scans table 4 from the last record down to record 1 (record 0 is not scanned) and collects
	 * matching ids into a scratch array sized for every record. The array is then trimmed into
	 * activeSkills.
	 */
	public void refreshSkills() {
		GameDatabase gamedatabase = GameDatabase.getInstance();
		int recordCount = gamedatabase.getRecordCount(4);
		int[] found = new int[recordCount];
		int foundCount = 0;

		for (int i = recordCount - 1; i > 0; i--) {
			DbRecord dbrecord = gamedatabase.getRecord(4, i);
			int skillType = dbrecord.getInt(1);
			int skillLevel = dbrecord.getInt(2);

			if (matchesSkill(skillLevel, skillType, i)) {
				if (skillLevel == getLevel()) {
					learned = learned + " " + dbrecord.getString(0);
				}
				found[foundCount++] = i;

				// priority skills are swapped to the front of the list
				if (GameConfig.isPrioritySkill(i)) {
					int first = found[0];
					found[0] = found[foundCount - 1];
					found[foundCount - 1] = first;
				}
			}
		}
		activeSkills = new int[foundCount];
		if (foundCount != 0) {
			System.arraycopy(found, 0, activeSkills, 0, foundCount);
		}

	}

	/**
	 * The type must always match. Unless everything is unlocked, the skill also needs its level
	 * reached or its id stored in slots.
	 */
	private boolean matchesSkill(int skillLevel, int skillType, int i) {
		if (GameState.unlockAllSkills) {
			return type == skillType;
		} else {
			return type == skillType && (skillLevel <= getLevel() || slots.get(new Integer(i)) != null);
		}
	}

	public final void addSkillSlot(int id) {
		GameDatabase gamedatabase = GameDatabase.getInstance();
		slots.put(new Integer(id), gamedatabase.getRecord(4, id));
		refreshSkills();
	}

	public final void removeSkillSlot(int id) {
		slots.remove(new Integer(id));
		refreshSkills();
	}

	public final void clearSkillSlots() {
		slots.clear();
		refreshSkills();
	}

	/**
	 * invalidate must come first so that refreshStats reloads stats for the new level or
	 * equipment; HP and MP are then refilled to the new maxima.
	 */
	public final void refreshAll() {
		invalidate();
		refreshStats();
	}

	public final void refreshStats() {
		int[] maxStats = getStats();
		refreshSkills();
		hp = maxStats[0];
		mp = maxStats[1];
	}

	private final void invalidate() {
		loaded = false;
	}

	/**
	 * The loaded guard stops applyEquips from adding bonuses a second time. Column 0 of the level
	 * row goes to stats[4], and gainExp uses that same column as the experience needed to level
	 * up.
	 */
	public final void ensureStats() {
		if (loaded) {
			return;
		}
		GameDatabase gamedatabase = GameDatabase.getInstance();
		DbRecord dbrecord = gamedatabase.getRecord(type, level);
		loaded = true;
		stats[0] = dbrecord.getInt(1);
		stats[1] = dbrecord.getInt(2);
		stats[2] = dbrecord.getInt(3);
		stats[3] = dbrecord.getInt(4);
		stats[4] = dbrecord.getInt(0);
		stats[5] = 10;
		stats[6] = 10;
		applyEquips();
	}

	public final int[] getStats() {
		ensureStats();
		return stats;
	}

	public final int getHp() {
		return hp;
	}

	/**
	 * Clamps to the range 1..max HP, e.g. with max 200, -5 gives 1 and 250 gives 200. It reads
	 * stats[0] directly, without calling ensureStats.
	 */
	public final void setHp(int value) {
		hp = Math.max(value, 1);
		hp = Math.min(hp, stats[0]);
	}

	public final int getMp() {
		return mp;
	}

	/**
	 * Clamps to 0..max MP, so MP may reach zero while HP may not.
	 */
	public final void setMp(int value) {
		mp = Math.max(value, 0);
		mp = Math.min(mp, stats[1]);
	}

	public final int getLevel() {
		return level;
	}

	/**
	 * Caps the level at 60 with no lower bound. refreshAll then refills HP and MP.
	 */
	public final void setLevel(int value) {
		if (value > 60) {
			value = 60;
		}
		level = value;
		refreshAll();
	}

	public final int getExp() {
		return exp;
	}

	/**
	 * Returns null at level 60 (the experience is not added) or when the threshold is not reached.
	 * Example with thresholds 100 at level 1 and 150 at level 2, starting from exp 0 and gaining
	 * 300: level 2 with 200 left, then level 3 with 50 left. The loop stops if 50 is below level
	 * 3's threshold.
	 */
	public final String[][] gainExp(int value) {
		prevLevel = level;
		learned = "";
		GameDatabase gamedatabase = GameDatabase.getInstance();
		if (level == 60)
			return null;
		exp += value;
		if (exp >= gamedatabase.getRecord(type, level).getInt(0)) {
			while (exp >= gamedatabase.getRecord(type, level).getInt(0) && level < 60) {
				level++;
				exp -= gamedatabase.getRecord(type, level - 1).getInt(0);
				// Rebuilds stats and skills at every level crossed, so skills for each
				// intermediate level get added to learned.
				refreshAll();
			}
			return buildLevelUpMessage();
		} else {
			return null;
		}
	}

	/**
	 * Returns one row. Column 1 appears only when skills were learned, and column 0 joins the
	 * name, the old level and the new level with fixed text.
	 */
	private final String[][] buildLevelUpMessage() {
		String messages[][];
		if (learned != null && !learned.equals("")) {
			messages = new String[1][2];
			messages[0][1] = "\u5B66\u4F1A" + learned;
		} else {
			messages = new String[1][1];
		}
		messages[0][0] = getName() + prevLevel + "\u7EA7\u5347\u81F3" + level + "\u7EA7";
		return messages;
	}

	public final int[] getEquips() {
		return equips;
	}

	/**
	 * Column 2 of an equipment record lists stat indexes and column 3 the amounts. Slots whose
	 * record lookup returns null add nothing.
	 */
	private final void applyEquips() {
		GameDatabase gamedatabase = GameDatabase.getInstance();
		for (int i = 0; i < equips.length; i++) {
			DbRecord dbrecord = gamedatabase.getRecord(6, equips[i]);
			if (dbrecord == null)
				continue;
			addStats(dbrecord.getInts(2), dbrecord.getInts(3));
		}

	}

	/**
	 * The two arrays are parallel, so values needs at least as many entries as indices. Each index
	 * must be 0–6.
	 */
	public final void addStats(int indices[], int values[]) {
		if (indices == null) {
			return;
		}
		for (int i = 0; i < indices.length; i++) {
			stats[indices[i]] += values[i];
		}

	}

	/**
	 * Gives the old item back to GameState and marks stats stale. Current HP/MP are not clamped
	 * here.
	 */
	public final void unequip(int slotIndex) {
		int prevId = equips[slotIndex];
		equips[slotIndex] = -1;
		if (prevId != -1) {
			GameState.getInstance().returnEquip(prevId);
		}
		invalidate();
	}

	/**
	 * The new item is taken from the inventory before the old one is returned.
	 */
	public final void equip(int slotIndex, int equipId) {
		int prevId = equips[slotIndex];
		equips[slotIndex] = equipId;
		GameState gamestate = GameState.getInstance();
		gamestate.takeEquip(equipId);
		if (prevId != -1) {
			gamestate.returnEquip(prevId);
		}
		invalidate();
	}

	/**
	 * Restore values are tenths of the maximum, e.g. max HP 200 with 3 gives 60. The item is
	 * refused, and not consumed, when it only heals full HP, only restores full MP, or both are full.
	 */
	public final boolean useItem(int itemId) {
		DbRecord dbrecord = GameDatabase.getInstance().getRecord(5, itemId);
		int[] currentStats = getStats();
		int hpRestore = dbrecord.getInt(5);
		int mpRestore = dbrecord.getInt(6);
		boolean cannotHeal = hp == currentStats[0] && hpRestore > 0 && mpRestore <= 0;
		boolean cannotMana = mp == currentStats[1] && mpRestore > 0 && (hpRestore <= 0 || hp == currentStats[0]);
		if (cannotHeal || cannotMana) {
			return false;
		}
		// Integer division rounds down, e.g. max MP 45 with a restore value of 3 gives 13.
		int hpGain = currentStats[0] * hpRestore / 10;
		int mpGain = currentStats[1] * mpRestore / 10;
		hp = Math.min(currentStats[0], hp + hpGain);
		mp = Math.min(currentStats[1], mp + mpGain);
		GameState.getInstance().consumeItem(itemId);
		return true;
	}

	/**
	 * The constructor is private, so this is the only way to build a Hero.
	 */
	public static final Hero create(int type) {
		Hero hero = new Hero();
		hero.init(type);
		return hero;
	}

	private final void init(int type) {
		this.type = type;
		kind = GameTables.heroKinds[type];
		name = GameTables.heroNames[type];
		slots = new Hashtable(10);
		equips = new int[4];
		reset();
	}

	private Hero() {
	}

	/**
	 * Order: level, hp, mp, exp, slot count as a byte, each slot id as a byte (only its low eight
	 * bits are kept), then four equipment ints. Any exception ends the write silently.
	 */
	public final void save(DataOutputStream dataoutputstream) {
		try {
			dataoutputstream.writeInt(level);
			dataoutputstream.writeInt(hp);
			dataoutputstream.writeInt(mp);
			dataoutputstream.writeInt(exp);
			dataoutputstream.writeByte(slots.size());
			for (Enumeration enumeration = slots.keys(); enumeration.hasMoreElements(); dataoutputstream
					.writeByte(((Integer) enumeration.nextElement()).byteValue())) {
				;
			}
			for (int j = 0; j < equips.length; j++) {
				dataoutputstream.writeInt(equips[j]);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Reads in save's order. clearSkillSlots rebuilds skills before slots are filled, so
	 * refreshSkills runs again afterwards. The saved HP/MP are kept rather than refilled, and the
	 * level is not capped.
	 */
	public final void load(DataInputStream datainputstream) {
		try {
			level = datainputstream.readInt();
			hp = datainputstream.readInt();
			mp = datainputstream.readInt();
			exp = datainputstream.readInt();
			clearSkillSlots();
			byte slotCount = datainputstream.readByte();
			for (int i = 0; i < slotCount; i++) {
				byte slotId = datainputstream.readByte();
				slots.put(new Integer(slotId), new Integer(0));
			}

			refreshSkills();
			for (int k = 0; k < equips.length; k++) {
				equips[k] = datainputstream.readInt();
			}

			invalidate();
			ensureStats();

		} catch (Exception e) {
		}
	}

	public void resetHp() {
		hp = getStats()[0];
	}

	public void resetMp() {
		mp = getStats()[1];
	}

	/**
	 * Refused at full HP or unless column 4 is 10. It restores column 9 tenths of max HP, e.g. max
	 * 200 with 5 adds 100, clamped by setHp.
	 */
	public boolean useHpItem(DbRecord dbrecord) {
		if (hp == stats[0])
			return false;
		if (dbrecord.getInt(4) == 10) {
			setHp(hp + stats[0] * dbrecord.getInt(9) / 10);
			invalidate();
			ensureStats();
			return true;
		} else {
			return false;
		}

	}

	/**
	 * When column 4 is 10, column 8 is deducted from MP and false is returned only if MP would go
	 * below zero (mp 30, cost 40). Any other record returns true with MP unchanged.
	 */
	public boolean useMpItem(DbRecord dbrecord) {
		if (dbrecord.getInt(4) == 10) {
			int remainingMp = mp - dbrecord.getInt(8);
			if (remainingMp < 0)
				return false;
			setMp(remainingMp);
			invalidate();
			ensureStats();

		}
		return true;
	}

	/**
	 * Equipment must be emptied before refreshAll so that applyEquips adds no bonuses at level 1.
	 */
	public final void reset() {
		level = 1;
		exp = 0;
		for (int i = 0; i < equips.length; i++) {
			equips[i] = -1;
		}

		clearSkillSlots();
		refreshAll();
	}

}
