/*
 * Sell list over the player's inventory. loadList fills the inherited parallel row arrays from
 * GameState's bags, with mode 0 reading items from table 5 and modes 1–2 reading equipment from
 * table 6. trade pays the player and removes the sold count.
 */
package rpg.extend.gameUI;

import rpg.basic.db.DbRecord;
import rpg.basic.other.ListMenu;
import rpg.extend.db.GameDatabase;
import rpg.extend.game.GameState;

public class BagList extends ListMenu {

	protected rpg.extend.db.GameDatabase db;
	/**
	 * How many of each row the player owns; getMaxCount uses it as the selling limit.
	 */
	private int[] ownedCounts;

	public int getMaxCount(int mode, int selectedIndex) {
		return ownedCounts[selectedIndex];

	}

	/**
	 * A count of zero changes nothing and returns null. Otherwise money is credited before
	 * removal, and the cached money is refreshed for display.
	 */
	public String trade(int mode, int selectedIndex, int count) {
		if (count == 0) {
			return null;
		}

		int total = count * getUnitPrice(selectedIndex);
		GameState gamestate = GameState.getInstance();
		gamestate.earnMoney(total);// 收钱
		switch (mode) {
			default :
				break;
			case 0 :
				gamestate.removeItems(ids[selectedIndex], count);
				break;
			case 1 :
			case 2 :
				gamestate.removeEquips(ids[selectedIndex], count);
				break;
		}
		money = GameState.getInstance().getMoney();
		return selectedName;

	}

	public void loadList(int mode) {
		GameState gameState = GameState.getInstance();
		db = GameDatabase.getInstance();

		// For any other mode, itemCount keeps whatever value it had before.
		switch (mode) {
			case 1 :
			case 2 :
				itemCount = gameState.getEquipBagSize();
				break;
			case 0 :
				itemCount = gameState.getItemBagSize();
				break;

		}
		names = new String[itemCount];
		icons = new int[itemCount];
		prices = new int[itemCount];
		ids = new int[itemCount];
		details = new String[itemCount][2];
		ownedCounts = new int[itemCount];
		switch (mode) {
			case 1 :
			case 2 :
				for (int k = 0; k < itemCount; k++) {
					int id = gameState.getEquipBag()[k][0];
					DbRecord dbrecord = db.getRecord(6, id);
					names[k] = dbrecord.getString(1);
					icons[k] = dbrecord.getInt(10);
					// The sale price comes from equipment column 7 and item column 8, not the
					// columns the shop uses.
					prices[k] = dbrecord.getInt(7);
					ids[k] = id;
					details[k][0] = dbrecord.getString(0);
					details[k][1] = Integer.toString(prices[k]);
					ownedCounts[k] = gameState.getEquipCount(id);
				}

				break;
			case 0 :
				for (int k = 0; k < itemCount; k++) {
					int id = gameState.getItemBag()[k][0];
					DbRecord dbrecord = db.getRecord(5, id);
					names[k] = dbrecord.getString(1);
					icons[k] = dbrecord.getInt(9);
					prices[k] = dbrecord.getInt(8);
					ids[k] = id;
					details[k][0] = dbrecord.getString(0);
					details[k][1] = Integer.toString(prices[k]);
					ownedCounts[k] = gameState.getItemCount(id);
				}

				break;

		}

	}

}
