/*
 * Field inventory screen with two tabs, consumables and equipment, whose rows come from the
 * GameState bags and are looked up in GameDatabase tables 5 and 6. Names, quantities, attribute
 * values and descriptions are kept as parallel arrays indexed by tab, then row; the Cursor pages
 * them and calls back drawOptions. update runs three modes: 0 passes keys to Navigator, 1 moves
 * through the list, and 2 picks a party member to use or equip the chosen row on. An open Popup
 * freezes input until clearPopup drops it. After a change the bags are reloaded and the cursor is
 * put back on the same tab and row.
 */
package rpg.extend.gameUI;

import javax.microedition.lcdui.Graphics;

import rpg.basic.db.DbRecord;
import rpg.basic.gameUtil.GameListener;
import rpg.basic.info.ScreenInfo;
import rpg.basic.util.BasicUtil;
import rpg.extend.db.GameDatabase;
import rpg.extend.game.GameManager;
import rpg.extend.game.GameState;
import rpg.extend.game.Hero;
import rpg.extend.gameUtils.GameUiPainter;
import rpg.extend.gameUtils.Popup;

public class ItemMenu implements Screen, GameListener, MenuHost {
    /**
     * 0 tab row, 1 list focus, 2 member selection; paint and update both switch on it.
     */
    private int mode;
    private int panelX;
    private int panelY;
    private int panelWidth;

    private int panelHeight;
    private int contentX;
    private int contentY;
    private int contentWidth;
    private int contentHeight;
    private int rowHeight;
    public Cursor cursor;
    /**
     * Non-null while a message or stat comparison is open; update ignores all input until
     * clearPopup sets it back to null.
     */
    private Popup popup;
    /**
     * Party members in hero-flag order; loadMembers always gives it at least one entry.
     */
    public Hero[] members;
    /**
     * Index into members of the card picked in mode 2.
     */
    private int selected;
    public static final String[] tabNames;
    /**
     * Per-tab row data, index 0 consumables and 1 equipment, with one entry per bag row in each of
     * these four arrays.
     */
    String[][] descriptions;
    String[][] names;
    String[][] quantities;
    private int[][] attributes;
    /**
     * Set in selectItem from the item record; makes useSelected apply the item to every member.
     */
    private boolean forWholeParty;

    static {
        tabNames = new String[]{"物品", "装备"};
    }

    public ItemMenu() {
        descriptions = new String[2][];
        names = new String[2][];
        quantities = new String[2][];
        attributes = new int[2][];
        panelWidth = 230;
        panelHeight = 280;
        rowHeight = BasicUtil.fontHeight * 2 + 4;
        panelY = ScreenInfo.height - panelHeight - 10;
        panelX = (ScreenInfo.width - panelWidth) / 2;
        contentX = panelX + 28;
        contentY = panelY + 45;
        // This leaves 33 pixels on each side of the list: 230 - 33 * 2 = 164.
        contentWidth = panelWidth - ((contentX - panelX) + 5) * 2;
        // 30 px are left under the list for the page line: 280 - 45 - 36 - 30 = 169.
        contentHeight = panelHeight - (contentY - panelY) - rowHeight - 30;
        cursor = new Cursor(this);
    }

    public void paint(Graphics g) {
        GameUiPainter.drawFramedBox(g, 0, 0, ScreenInfo.width, ScreenInfo.height);
        GameUiPainter.drawOptionRow(g, panelX + 10, panelY, 2, mode == 0);
        GameUiPainter.drawInsetBox(g, panelX, panelY, panelWidth, panelHeight);
        paintDescription(g);
        switch (mode) {
            case 0:
            case 1:
                // The list box stops one rowHeight above the panel bottom, leaving that strip to
                // the description drawn by paintDescription.
                GameUiPainter.drawWhiteBox(g, panelX + 13, panelY + 30, panelWidth - 26, (panelHeight - rowHeight) - 30);
                GameUiPainter.drawTabBar(g, panelX + 13, panelY + 30, cursor.getTab(), mode != 0, cursor.isEmpty());
                GameUiPainter.drawRoundPanel(g, contentX - 3, contentY - 3, contentWidth + 6, contentHeight + 3);
                paintList(g);
                GameUiPainter.drawVerticalScroll(g, (contentX + contentWidth) + 8, contentY - 3, contentHeight + 3, cursor.getScroll(), cursor.getPageCount());
                GameUiPainter.drawInfoLine(g, ((contentX + (contentWidth / 2)) - 45), contentY + contentHeight, 90, cursor.getScroll(), cursor.getPageCount());
                break;
            case 2:
                // Each card is a third of the panel height above the description strip, so three
                // members fit; with rowHeight 36 each card is (280 - 36) / 3 = 81 pixels tall.
                for (int i = 0; i < members.length; i++) {
                    GameUiPainter.drawPlayerCard(g, panelX + 6, panelY + 4 + (((panelHeight - rowHeight) / 3) * i), panelWidth - 12, (panelHeight - rowHeight) / 3, members[i], isHighlighted(i));
                }
                break;
        }
        // Drawn last so the popup sits on top of everything else.
        paintPopup(g);
    }

    /**
     * When forWholeParty is set the item goes to every member, so every card is drawn highlighted.
     */
    private boolean isHighlighted(int i) {
        if (i == selected || forWholeParty) {
            return true;
        }
        return false;
    }

    public void paintDescription(Graphics g) {
        // The length check covers an empty tab.
        if (cursor.getItemIndex() < descriptions[cursor.getTab()].length) {
            GameUiPainter.drawTextCentered(g, descriptions[cursor.getTab()][cursor.getItemIndex()], panelX + 24, (panelY + panelHeight) - rowHeight, rowHeight);
        }
    }

    public void paintPopup(Graphics g) {
        if (popup != null) {
            popup.paint(g);
        }
    }

    public void paintList(Graphics g) {
        cursor.paint(g);
    }

    /**
     * Reloads the party and both bags on every entry so counts are current, and always starts on
     * the tab row.
     */
    public void enter() {
        mode = 0;
        loadMembers();
        loadConsumables();
        loadOther();
        loadEquipments();
        cursor.setup(names, quantities, attributes, contentX, contentY, contentWidth, contentHeight);
    }

    /**
     * Two passes: the first counts flagged heroes to size the array, the second fills it in flag
     * order. The count is raised to 1 so the array is never empty.
     */
    public void loadMembers() {
        int count = 0;
        boolean[] heroFlags = GameState.getInstance().getHeroFlags();
        for (int i = 0; i < heroFlags.length; i++) {
            if (heroFlags[i]) {
                count++;
            }
        }
        if (count == 0) {
            count = 1;
        }
        members = new Hero[count];
        int j=0;
        for (int i = 0; i < heroFlags.length; i++) {
            if (heroFlags[i]) {
                members[j++] = GameState.getInstance().getHero(i);
            }
        }
        // fall back to the first hero when no flag is set
        if (j == 0) {
            members[0] = GameState.getInstance().getHero(0);
        }
    }

    /**
     * Each row of getEquipBag() is {id, count}. Equipment records live in table 6: column 0 is
     * the name, 1 the description and 10 the attribute. A count of 3 shows as "x3".
     */
    public void loadEquipments() {
        byte[][] equipments = GameState.getInstance().getEquipBag();
        GameDatabase db = GameDatabase.getInstance();
        int length= equipments.length;
        names[1] = new String[length];
        quantities[1] = new String[length];
        attributes[1] = new int[length];
        descriptions[1] = new String[length];
        for (int i = 0; i < equipments.length; i++) {
            names[1][i] = db.getRecord(6, equipments[i][0]).getString(0);
            quantities[1][i] = new StringBuffer().append("x").append(equipments[i][1]).toString();
            descriptions[1][i] = db.getRecord(6, equipments[i][0]).getString(1);
            attributes[1][i] = db.getRecord(6, equipments[i][0]).getInt(10);
        }
    }

    /**
     * Same layout as loadEquipments, but it reads the item bag and table 5, where the attribute is
     * column 9.
     */
    public void loadConsumables() {
        byte[][] consumables = GameState.getInstance().getItemBag();
        GameDatabase db = GameDatabase.getInstance();
        int length= consumables.length;
        names[0] = new String[length];
        quantities[0] = new String[length];
        attributes[0] = new int[length];
        descriptions[0] = new String[length];
        for (int i = 0; i < consumables.length; i++) {
            names[0][i] = db.getRecord(5, consumables[i][0]).getString(0);
            quantities[0][i] = new StringBuffer().append("x").append(consumables[i][1]).toString();
            descriptions[0][i] = db.getRecord(5, consumables[i][0]).getString(1);
            attributes[0][i] = db.getRecord(5, consumables[i][0]).getInt(9);
        }
    }

    public void loadOther() {
    }

    /**
     * Ignored while the cursor reports empty. Otherwise it moves to member selection (mode 2) with
     * the first member picked.
     */
    public void selectItem() {
        if (cursor.isEmpty()) {
            return;
        }
        // Tab 0 checks the item before a target is chosen; a record whose column 2 equals 2
        // targets the whole party.
        if (cursor.getTab() == 0) {
            byte[][] consumables = GameState.getInstance().getItemBag();
            int item = cursor.getItemIndex();
            // these items can only be used in battle
            if (consumables[item][0] >= 20 || consumables[item][0] == 15) {
                showMessage("战斗中才可用");
                return;
            }
            if (GameDatabase.getInstance().getRecord(5, consumables[item][0]).getInt(2) == 2) {
                forWholeParty = true;
            }
            else {
                forWholeParty = false;
            }
            selected = 0;
            mode = 2;
        } else if (cursor.getTab() == 1) {
            mode = 2;
            forWholeParty = false;
            selected = 0;
        }
    }

    /**
     * Returns to the list after a use or equip. The consumables are reloaded and the cursor is set
     * up again, then the saved tab and row are restored so the view stays where it was.
     */
    private void reloadItems() {
        mode = 1;
        int tab = cursor.getTab();
        int row = cursor.getItemIndex();
        loadConsumables();
        cursor.setup(names, quantities, attributes, contentX, contentY, contentWidth, contentHeight);
        cursor.setItemIndex(row);
        cursor.setTab(tab);
    }

    /**
     * While a popup is open no input is handled and the mode is not cleared.
     */
    public void update() {
        if (popup != null) {
            return;
        }
        final int key = GameManager.getMode();
        switch (mode) {
            case 0:
                if (!GameManager.isModeC() && key != 8) {
                    Navigator.navigate(key);
                    break;
                }
                mode = 1;
                break;
            case 1:
                if (GameManager.isModeD()) {
                    mode = 0;
                    GameManager.resetMode();
                    return;
                } else if (GameManager.isModeC()) {
                    selectItem();
                    GameManager.resetMode();
                    return;
                } else {
                    // These four keys reset the painter's scroll before the cursor moves.
                    if (key == 8 || key == 4 || key == 1 || key == 2) {
                        GameUiPainter.resetScroll();
                    }
                    cursor.handleKey(key);
                    break;
                }
            case 2:
                // Mode D goes back to the list and mode C uses or equips on the selected member.
                // Both still reach the key switch below, which always clears the mode and returns.
                if (GameManager.isModeD()) {
                    reloadItems();
                }
                if (GameManager.isModeC()) {
                    applySelected();
                }
                switch (key) {
                    // Key 4 steps back and key 8 forward through the members, wrapping at both
                    // ends: with three members, key 4 from 0 gives 2 and key 8 from 2 gives 0.
                    case 4:
                        selected--;
                        if (selected < 0) {
                            selected = members.length - 1;
                        }
                        GameManager.resetMode();
                        return;
                    case 8:
                        selected++;
                        if (selected > members.length - 1) {
                            selected = 0;
                        }
                        GameManager.resetMode();
                        return;
                    default:
                        GameManager.resetMode();
                        return;
                }
            default:
                break;
        }
        GameManager.resetMode();
    }

    public void applySelected() {
        int t = cursor.getTab();
        if(t==0){
            useSelected();
        }
        else if(t==1){
            equipSelected();
        }
    }

    /**
     * Checks fit against column 11 and level against column 5, then equips using column 4 and the
     * item id. The stats are copied first so the popup can compare old and new values. Both bags
     * are reloaded afterwards.
     */
    private void equipSelected() {
        byte[][] equipments = GameState.getInstance().getEquipBag();
        int i = cursor.getItemIndex();
        DbRecord record = GameDatabase.getInstance().getRecord(6, equipments[i][0]);

        // kind 3 fits every hero
        if (members[selected].getKind() != record.getInt(11) && record.getInt(11) != 3) {
            showMessage("装备不匹配角色");
            return;
        } else if (members[selected].getLevel() < record.getInt(5)) {
            showMessage("角色等级不够");
            return;
        }
        int[] before = new int[members[selected].getStats().length];
        System.arraycopy(members[selected].getStats(), 0, before, 0, before.length);
        members[selected].equip(record.getInt(4), equipments[i][0]);
        int[] after = members[selected].getStats();
        popup = Popup.create(this);
        popup.show(before, after, members[selected].getName());
        loadEquipments();
        reloadItems();
        GameManager.resetMode();
    }

    /**
     * Returns true when at least one member accepted the item. The bag rows are read before use,
     * so a count of 1 there means the last unit was just spent. In that case a used-up message is
     * shown and reloadItems drops the row; otherwise the screen stays on member selection.
     */
    public boolean useSelected() {
        boolean used = false;
        byte[][] consumables = GameState.getInstance().getItemBag();
        if (consumables.length == 0) {
            return false;
        }
        int item = cursor.getItemIndex();
        if (consumables[item][0] >= 20) {
            showMessage("战斗中才可用");
            return used;
        } else if (forWholeParty) {
            // applies to every member in the party
            for (int i = 0; i < members.length; i++) {
                // Each member that accepts the item gets back the unit useItem took, and removeItem
                // takes the one unit the whole party's use costs.
                if (members[i].useItem(consumables[item][0])) {
                    used = true;
                    GameState.getInstance().addItems(consumables[item][0], 1);
                }
            }
            if (used) {
                GameState.getInstance().removeItem(consumables[item][0]);
            } else {
                return used;
            }
        } else if (!members[selected].useItem(consumables[item][0])) {
            return used;
        }
        if (consumables[item][1] == 1) {
            showMessage("该药品已使用完");
            reloadItems();
            return true;
        }
        else {
            return true;
        }
    }

    /**
     * Replaces any open popup with a text message; 18 is passed straight through to Popup.show.
     */
    public void showMessage(final String message) {
        popup = Popup.create(this);
        popup.show(message, 18);
    }

    /**
     * Dropping the popup lets update handle input again.
     */
    public void clearPopup() {
        popup = null;
    }

    /**
     * Cursor callback for one page. selectedRow is the selected row and rowHeight the row spacing.
     * The highlight is shown only while the list has focus (screen mode 1).
     */
    public void drawOptions(final Graphics g, int x, int y, final int width, final String[] names, final String[] quantities, final int[] attributes, final int rowHeight, int selectedRow) {
        if (mode != 1) {
            selectedRow = -1;
        }
        if (selectedRow != -1) {
            GameUiPainter.drawButton(g, x, y + selectedRow * rowHeight - 1, width, BasicUtil.fontHeight + 1, true);
        }
        // Names are left-anchored 19 pixels in from x, where the bar segments are drawn;
        // quantities are right-anchored 15 pixels from the right edge.
        GameUiPainter.drawMenuItems(g, x + 19, y, names, rowHeight, selectedRow, Graphics.TOP | Graphics.LEFT);
        GameUiPainter.drawMenuItems(g, x + width - 15, y, quantities, rowHeight, selectedRow, Graphics.TOP | Graphics.RIGHT);
        GameUiPainter.drawBarSegments(g, x, y + 1, rowHeight, attributes);
    }

    /**
     * Drops the cursor and the per-tab arrays; enter must run again before paint, because
     * paintDescription reads descriptions.
     */
    public void dispose() {
        if (cursor != null) {
            cursor.dispose();
        }
        for (int i = 0; i < 2; i++) {
            descriptions[i] = null;
            names[i] = null;
            quantities[i] = null;
            attributes[i] = null;
        }
    }
}
