/*
 * Holds shared battle and game lookup data behind a lazily created singleton. Static tables give
 * layout rows, animation rows, exp values and small classification rules. The instance keeps a
 * reusable layout buffer and the slot state: setSlots compacts the given slot ids into slots, then
 * shuffleSlots assigns a random order that indexOfSlot later searches. itemInfo is a static table
 * created on demand by getItemInfo and hasItem.
 */
package rpg.extend.game;

import rpg.basic.db.DbRecord;
import rpg.basic.info.InfoEntry;
import rpg.basic.info.InfoTable;
import rpg.basic.info.ScreenInfo;
import rpg.basic.util.BasicUtil;
import rpg.extend.db.GameDatabase;

public class GameConfig
{

    /**
     * baseCount(1), which is 3, becomes an enemy's starting waitTime in loadEnemy.
     */
    private static final int baseCounts[] = {5, 3, 5};
    /**
     * Computed when the class first initializes, from whatever ScreenInfo.height holds at that
     * moment.
     */
    public static final int screenUnit = ScreenInfo.height / 10;
    /**
     * Column 2 of each layout row is the key matched by findEnemyLayout and findPartyLayout.
     */
    public static final int enemyLayout[][] = {
        {
        174, 126, 1
    }, {
        188, 167, 0
    }, {
        178, 220, 2
    }
    };
    public static final int partyLayout[][] = {
        {
        64, 172, 0
    }, {
        44, 146, 1
    }, {
        35, 200, 2
    }
    };
    /**
     * Division binds before the shift. For a width of 240 this gives (240 / 30) << 10 = 8192.
     */
    public static final int stepX = (ScreenInfo.width / 30) << 10;
    public static final int stepY;
    /**
     * Indexed by sizeClass(animId). EnemyActor plays column 0 as the idle row after a combo.
     */
    public static final int rowTable[][] = {
        {
        6, 9, 11, 10, 6
    }, {
        0,0,0,0,0
    }, {
        0,0,0,0,0
    }
    };
    /**
     * Assigned in the static block. baseValue(1), which is 20, becomes an enemy's speed.
     */
    private static final int baseValues[];
    private static GameConfig instance;
    private int layoutRow[];
    public static InfoTable itemInfo;
    /**
     * Pairs of level and exp, looked up by findExp.
     */
    private static int expTable[][] = {
        {
        5, 50
    }, {
        6, 60
    }, {
        7, 70
    }
    };
    private static int bonusTable[][] = {
        {
        1, 150
    }, {
        2, 151
    }, {
        3, 152
    }, {
        4, 153
    }, {
        5, 154
    }, {
        6, 155
    }, {
        7, 156
    }, {
        8, 157
    }, {
        9, 158
    }, {
        10, 159
    }
    };
    private int count;
    private int slots[];
    private int slotOrder[];

    private GameConfig() {
        layoutRow = new int[3];
        slots = new int[3];
        slotOrder = new int[3];
    }

    public final int baseValue(int i)
    {
        return baseValues[i];
    }

    public final int baseCount(int i)
    {
        return baseCounts[i];
    }

    /**
     * Both roll methods compare a BasicUtil.random(100, true) result with percent in the same way.
     */
    public final boolean rollSuccess(int percent)
    {
        return BasicUtil.random(100, true) < percent;
    }

    public final boolean rollSuccessAlt(int percent)
    {
        return BasicUtil.random(100, true) < percent;
    }

    /**
     * Integer multiply by 1.5. For example, 7 gives 10 because 105 / 100 truncates.
     */
    public final int applyBonus(int value)
    {
        return (value * 150) / 100;
    }

    public static boolean isLocked(int instId)
    {
        return false;
    }

    /**
     * Returns the shared layoutRow array, which the next call overwrites; copy it to keep the
     * values.
     */
    public final int[] copyPartyLayout(int slot, int row)
    {
        System.arraycopy(findPartyLayout(slot, row), 0, layoutRow, 0, layoutRow.length);
        return layoutRow;
    }

    /**
     * row is not used. The first row whose column 2 equals slot is returned; otherwise row 0. For
     * example, slot 2 gives {35, 200, 2} and slot 5 gives {64, 172, 0}.
     */
    public final int[] findPartyLayout(int slot, int row)
    {
        int rows[][] = getPartyLayout();
        for(int i = 0; i < rows.length; i++)
            if(slot == rows[i][2])
                return rows[i];

        return rows[0];
    }

    public int[] findEnemyLayout(int slot)
    {
        int rows[][] = getEnemyLayout();
        for(int i = 0; i < rows.length; i++)
            if(slot == rows[i][2])
                return rows[i];

        return rows[0];
    }

    public int[][] getEnemyLayout()
    {
        return enemyLayout;
    }

    public int[][] getPartyLayout()
    {
        return partyLayout;
    }

    public static final int oddSlot(int slot)
    {
        switch(slot)
        {
        case 1:
        case 3:
        case 5:
            return 1;
        }
        return 0;
    }

    /**
     * 0 and 1 give 0, 2 and 3 give 1, and any other value, negatives included, gives 2.
     */
    public static final int tierOf(int value)
    {
        switch(value)
        {
        case 0:
        case 1:
            return 0;

        case 2:
        case 3:
            return 1;
        }
        return 2;
    }

    /**
     * For even a, b may be a+2, a+1 or a-2. For odd a, b may be a+2, a-1 or a-2. For example, a=4
     * matches 6, 5 and 2, and a=3 matches 5, 2 and 1.
     */
    public static final boolean isAdjacent(int a, int b)
    {
        if(a % 2 == 0)
        {
            switch(a - b)
            {
            case -2:
            case -1:
            case 2:
                return true;
            }
        } else
        {
            switch(a - b)
            {
            case -2:
            case 1:
            case 2:
                return true;
            }
        }
        return false;
    }

    public final int getCount()
    {
        return count;
    }

    public final DbRecord getRecord(int id)
    {
        return GameDatabase.getInstance().getRecord(3, id);
    }

    /**
     * Clears every entry to -1, then sweeps repeatedly, giving each still-empty entry the next
     * number on a coin flip until total numbers are placed. total must not exceed slotOrder.length
     * (3), since only empty entries receive numbers. A total of 0 returns all -1.
     */
    public final int[] shuffleSlots(int total)
    {
        for(int i = 0; i < slotOrder.length; i++)
            slotOrder[i] = -1;

        int assigned = 0;
        while(assigned < total)
        {
            for(int i = 0; i < slotOrder.length; i++)
            {
                if(slotOrder[i] != -1 || BasicUtil.random(2, true) >= 1)
                    continue;
                slotOrder[i] = assigned++;
                if(assigned >= total)
                    break;
            }

        }
        return slotOrder;
    }

    /**
     * Returns the position holding number slot, or 0 when none does.
     */
    public final int indexOfSlot(int slot)
    {
        for(int i = 0; i < slotOrder.length; i++)
            if(slotOrder[i] == slot)
                return i;

        return 0;
    }

    public int slotAt(int i)
    {
        return slots[i];
    }

    /**
     * Copies the non -1 ids to the front, then shuffles that many. For example, {5, -1, 7} gives
     * slots {5, 7, -1} with count 2. The input may hold at most 3 ids that are not -1.
     */
    public final void setSlots(int slots[])
    {
        int total = slots.length;
        count = 0;
        for(int i = 0; i < this.slots.length; i++)
            this.slots[i] = -1;

        for(int i = 0; i < total; i++)
            if(slots[i] != -1)
                this.slots[count++] = slots[i];

        shuffleSlots(count);
    }

    /**
     * Unlisted levels also give 1, so only the second group of cases yields 2.
     */
    public static int typeOf(int level)
    {
        switch(level)
        {
        case 0:
        case 1:
        case 5:
        case 6:
        case 7:
        case 8:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 18:
        case 23:
        case 24:
        case 25:
        case 26:
            return 1;

        case 2:
        case 3:
        case 10:
        case 21:
        case 22:
        case 30:
        case 31:
        case 32:
        case 33:
        case 34:
            return 2;
        }
        return 1;
    }

    /**
     * Skill records 3 and 5 go to the front of a hero's skill list.
     */
    public static boolean isPrioritySkill(int id)
    {
        return id == 3 || id == 5;
    }

    public static boolean isDisabled(int level)
    {
        return false;
    }

    public static final int sizeClass(int animId)
    {
        if(animId < 3)
            return 0;
        else
            return 1;
    }

    public static final int levelClass(int level)
    {
        if(level > 3)
            return 1;
        else
            return 7;
    }

    /**
     * Examples: slot 0 gives 3; slot 1 with kind 9 gives 6 and with kind 8 gives 2; slot 2 gives
     * 4; any other slot gives 2.
     */
    public static final int rankOf(int slot, int kind)
    {
        if(slot == 0)
            return 3;
        if(slot == 1)
        {
            switch(kind)
            {
            case 7:
                return 5;

            case 9:
                return 6;

            case 11:
                return 4;
            }
            return 2;
        }
        if(slot == 2)
            return 4;
        else
            return 2;
    }

    public static boolean isEffectSkill(int skillId)
    {
        switch(skillId)
        {
        case 15:
        case 10:
        case 5:
            return true;
        }
        return false;
    }

    public static final boolean isLowTier(int slot)
    {
        return slot < 4;
    }

    /**
     * Returns -1 when the level has no row.
     */
    public final int findExp(int level)
    {
        int len = expTable.length;
        for(int i = 0; i < len; i++)
            if(expTable[i][0] == level)
                return expTable[i][1];

        return -1;
    }

    public static void initItemInfo()
    {
        itemInfo = new InfoTable();
    }

    public static InfoTable getItemInfo()
    {
        if(itemInfo == null)
            initItemInfo();
        return itemInfo;
    }

    public static void clearItemInfo()
    {
        itemInfo = null;
    }

    /**
     * Unlike hasItem, this does not create itemInfo, so getItemInfo or initItemInfo must run
     * first. Each slot keeps one InfoEntry, created on first use, with size marked as 1.
     */
    public static void addItem(int slot, int size)
    {
        InfoEntry iteminfo = (InfoEntry)itemInfo.get(slot);
        if(iteminfo == null)
            iteminfo = new InfoEntry();
        iteminfo.set(size, 1);
        itemInfo.put(slot, iteminfo);
    }

    public static boolean hasItem(int slot, int size)
    {
        if(itemInfo == null)
            initItemInfo();
        InfoEntry iteminfo = (InfoEntry)itemInfo.get(slot);
        if(iteminfo != null)
            return iteminfo.get(size) != null;
        else
            return false;
    }

    public static int unusedId(int slot)
    {
        return -1;
    }

    public static final GameConfig getInstance()
    {
        if(instance == null)
            instance = new GameConfig();
        return instance;
    }

    /**
     * Runs after the field initializers above it in textual order, so stepY and baseValues are
     * unset until then. For a width of 240, stepY is (240 / 8) << 10 = 30720.
     */
    static 
    {
        stepY = ScreenInfo.width / 8 << 10;
        baseValues = (new int[] {
            5, 20, 10
        });
    }
}
