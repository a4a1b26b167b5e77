/*
 * Buy list built from the database. loadList keeps only records with a positive price and stores
 * their original record ids, and getMaxCount limits a purchase by money and remaining capacity.
 * trade spends the money and adds the goods to GameState's inventory.
 */
package rpg.extend.gameUI;

import rpg.basic.db.DbRecord;
import rpg.basic.other.ListMenu;
import rpg.extend.db.GameDatabase;
import rpg.extend.game.GameState;

public class ShopList extends ListMenu {

	protected rpg.extend.db.GameDatabase db;

	/**
	 * Takes the smaller of what the player can afford and the room left. Example: money 250 at
	 * price 60 with capacity 99 and 97 owned gives min(4, 2) = 2.
	 */
	public int getMaxCount(int mode, int selectedIndex) {
		GameState gamestate = GameState.getInstance();
		if (mode == 0)
			maxCount = GameState.MAX_COUNT - gamestate.getItemCount(ids[selectedIndex]);
		else
			maxCount = GameState.MAX_COUNT - gamestate.getEquipCount(ids[selectedIndex]);
		return Math.min(GameState.getInstance().getMoney() / prices[selectedIndex], maxCount);
	}

	/**
	 * A count of zero changes nothing. Otherwise money is spent before the goods are added.
	 */
	public String trade(int mode, int selectedIndex, int count) {
		if (count == 0)
			return null;
		int total = count * getUnitPrice(selectedIndex);
		GameState gamestate = GameState.getInstance();
		gamestate.spendMoney(total);
		switch (mode) {
			default :
				break;
			case 0 :
				gamestate.addItems(ids[selectedIndex], count);
				break;
			case 1 :
			case 2 :
				gamestate.addEquips(ids[selectedIndex], count);
				break;
		}
		money = GameState.getInstance().getMoney();
		return selectedName;
	}

	public void loadList(int mode) {
		money = GameState.getInstance().getMoney();
		db = GameDatabase.getInstance();
		// mode 2 lists the first equip records, mode 1 the ones after them
		int equipOffset = 18;
		switch (mode) {
			case 0 :
				itemCount = db.getRecordCount(5);
				break;
			case 1 :
				// Mode 1 covers equipment records from 18 to the end of the table.
				itemCount = db.getRecordCount(6) - equipOffset;
				break;
			case 2 :
				itemCount = equipOffset;
				break;
			default :
				break;
		}
		// Scratch arrays are sized for every record; found counts the rows kept.
		String nameList[] = new String[itemCount];
		int iconList[] = new int[itemCount];
		int priceList[] = new int[itemCount];
		int idList[] = new int[itemCount];
		String detailList[][] = new String[itemCount][2];
		int found = 0;
		switch (mode) {
			case 0 :
				for (int index = 0; index < itemCount; index++) {
					DbRecord dbrecord = db.getRecord(5, index);
					// The price is written into slot found before the check, so a zero-price
					// record's slot is overwritten by the next record.
					priceList[found] = dbrecord.getInt(7);
					if (priceList[found] > 0) {
						nameList[found] = dbrecord.getString(1);
						iconList[found] = dbrecord.getInt(9);
						// The original record index is kept so that trade and getMaxCount address
						// the right record after compaction.
						idList[found] = index;
						detailList[found][0] = dbrecord.getString(0);
						detailList[found][1] = Integer.toString(priceList[found]);
						found++;
					}
				}

				break;
			case 1 :
				for (int index = equipOffset; index < itemCount + equipOffset; index++) {
					DbRecord dbrecord = db.getRecord(6, index);
					priceList[found] = dbrecord.getInt(6);
					if (priceList[found] > 0) {
						nameList[found] = dbrecord.getString(1);
						iconList[found] = dbrecord.getInt(10);
						idList[found] = index;
						detailList[found][0] = dbrecord.getString(0);
						detailList[found][1] = Integer.toString(priceList[found]);
						found++;
					}
				}

				break;
			case 2 :
				for (int index = 0; index < itemCount; index++) {
					DbRecord dbrecord = db.getRecord(6, index);
					priceList[found] = dbrecord.getInt(6);
					if (priceList[found] > 0) {
						nameList[found] = dbrecord.getString(1);
						iconList[found] = dbrecord.getInt(10);
						idList[found] = index;
						detailList[found][0] = dbrecord.getString(0);
						detailList[found][1] = Integer.toString(priceList[found]);
						found++;
					}
				}

				break;
			default :
				break;
		}
		// Trims the rows to the ones kept. Example: with five records and zero prices at 1 and 3,
		// found is 3 and ids is [0, 2, 4].
		names = new String[found];
		icons = new int[found];
		prices = new int[found];
		ids = new int[found];
		details = new String[found][2];
		System.arraycopy(nameList, 0, names, 0, found);
		System.arraycopy(iconList, 0, icons, 0, found);
		System.arraycopy(priceList, 0, prices, 0, found);
		System.arraycopy(idList, 0, ids, 0, found);
		System.arraycopy(detailList, 0, details, 0, found);
		itemCount = found;
	}

}
