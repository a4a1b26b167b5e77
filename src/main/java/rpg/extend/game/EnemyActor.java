/*
 * Runs one enemy in battle. loadEnemy fills stats, skills and animation from a database record,
 * and think runs the enemy's turn logic on each call. A turn picks the next skill slot, rolls
 * whether that skill or a normal attack is used, dispatches it, and then chooses a movement stage
 * from state[1]. Skill use then runs through startSkill, updateCombo and endSkill, which share the
 * state array, action, comboStep and mp with BattleActor.
 */
package rpg.extend.game;

import javax.microedition.lcdui.Graphics;
import module.ekernel.animation.Animation;
import rpg.basic.db.DbRecord;
import rpg.basic.util.BasicUtil;
import rpg.extend.db.GameDatabase;

public class EnemyActor extends BattleActor
{

    /**
     * Parallel arrays copied from record columns 8 and 9. skillRates are in tens of percent,
     * because pickSkill multiplies them by 10.
     */
    private int skillIds[];
    private int skillRates[];
    /**
     * -1 means no slot is chosen. nextSkill cycles the index and wraps it back to -1, and
     * executeSkill raises -1 to 0 before it is used.
     */
    private int skillIndex;
    private int tempValues[] = new int[3];
    public DbRecord data;

    /**
     * While waiting, only updateState runs. While acting, the method returns before updateState,
     * so the state is not advanced mid-action. Otherwise the order select, execute, move matters,
     * because executeSkill reads the skillIndex that selectSkill just set.
     */
    protected void think()
    {
		if (isWaiting())
		{
			updateState();
			return;
		}
		
        if (isActing())
            return;
        selectSkill();
        executeSkill();
        chooseMove();
		updateState();
    }

    protected void onTurnStart()
    {
    }

    private final void clearAttack()
    {
    }

    /**
     * Only -1 is rejected. Every other id, 0 included, counts as valid.
     */
    private final boolean isValidSkill(int i)
    {
        if(i == -1)
            return false;
        switch(i)
        {
        case 0:
            return true;

        default:
            return true;
        }
    }

    public final void setWaitTime()
    {
    	waitTime = 40;
    }

    public final void prepareAction()
    {
    }

    private final void selectSkill()
    {
        if(isActing())
        {
            return;
        } else
        {
            nextSkill();
            return;
        }
    }

    /**
     * Moves to the next valid slot and wraps to -1 after the last one. With 3 skills, successive
     * calls from -1 give 0, 1, 2, -1, 0. With an empty list the index stays at -1.
     */
    private final void nextSkill()
    {
        do
        {
            if(skillIndex >= skillIds.length - 1)
            {
                skillIndex = -1;
                return;
            }
        } while(!isValidSkill(skillIds[++skillIndex]));
    }

    /**
     * Id 0 is a normal attack, 100 is the special action, and 101 and 102 both call
     * performAction(0). Any other id is cast as a skill.
     */
    private final void executeSkill()
    {
        if(isActing())
        {
            return;
        }
        if(!isCharging())
            prepareAction();
        if(skillIndex <= -1)
            skillIndex = 0;
        int skillId = pickSkill();
        switch(skillId)
        {
        case 0:
            normalAttack();
            break;

        case 100:
            actionSpecial();
            break;

        case 101:
            performAction(0);
            break;

        case 102:
            performAction(0);
            break;

        default:
        	castSkill(skillId, 0);
            break;
        }
    }

    /**
     * Returns the slot's skill id when the roll is below rate*10, otherwise 0 for a normal attack.
     * For example, rate 4 with a roll of 25 gives the skill id, and a roll of 40 gives 0.
     */
    public int pickSkill()
    {
        if(!canUseSkill())
        {
            return 0;
        } else
        {
            int roll = BasicUtil.random(100, true);
            return roll >= skillRates[skillIndex] * 10 ? 0 : skillIds[skillIndex];
        }
    }

    private void actionSpecial()
    {
        specialAction();
    }

    /**
     * Stages 7 and 2 pick a target and start moving. Stage 1 makes the enemy target itself. Any
     * other stage reaches finishTurn, which does the same as stages 7 and 2.
     */
    private final void chooseMove()
    {
        if(isBusy())
        {
            return;
        }
        if(isAltStage())
        {
            selectTarget();
            startMove();
            return;
        }
        if(isMoveStage())
        {
        	beginSelfAttack();
            return;
        } else
        {
        	finishTurn();
            return;
        }
    }

    /**
     * Makes this actor the single target before the self move starts, and sets side to 0.
     */
    private final void beginSelfAttack()
    {
    	targets[0] = this;
    	targetCount = 1;
        startSelfMove();
        side = 0;
    }

    private final void finishAction()
    {
        selectTarget();
        startMove();
    }

    private final void finishTurn()
    {
        finishAction();
    }

    private final boolean isMoveStage()
    {
        return state[1] == 1;
    }

    private final boolean isAltStage()
    {
        return state[1] == 7 || state[1] == 2;
    }

    protected boolean isPlayer()
    {
        return false;
    }

    protected boolean isCharging()
    {
        return false;
    }

    protected String getName()
    {
        return data.getString(0);
    }

    protected int getExp()
    {
        return data.getInt(14);
    }

    /**
     * Checks record column 10, the same column loadEnemy stores as animId, for ids 50 through 55.
     */
    public boolean isSpecialSkill()
    {
        switch(data.getInt(10))
        {
        case 50:
        case 51:
        case 52:
        case 53:
        case 54:
        case 55:
            return true;
        }
        return false;
    }

    private final boolean isBusy()
    {
        return state[0] == BUSY;
    }

    protected final void selectEnemies()
    {
    	targetCount = battle.collectEnemies(targets);
    }

    protected final void selectAllies()
    {
    	targetCount = battle.collectAllies(targets);
    }

    protected boolean isTargetable()
    {
        return !isDead();
    }

    protected void markRemoved()
    {
    	state[0] = REMOVED;
    }

    protected boolean isEnemy()
    {
        return true;
    }

    protected int getRank()
    {
        if(isLoaded())
            return data.getInt(1);
        else
            return 0;
    }

    /**
     * Velocity is a third of the negated centre. For example, a centre x of 30720 gives velX
     * -10240.
     */
    public void setOffset()
    {
    	velX = -getCenterX() / 3;
    	velY = -getCenterY() / 3;
    	action = 3;
    }

    protected int[] getItemList()
    {
        if(!isLoaded())
            return null;
        else
            return data.getInts(6);
    }

    protected int getMoney()
    {
        if(isLoaded())
            return data.getInt(7);
        else
            return 0;
    }

    protected boolean isFlying()
    {
        return false;
    }

    protected void endTurn()
    {
        battle.nextTurn();
    }

    protected void drawStatus(Graphics g, int x, int y)
    {
    }

    protected final void onSelect(int i)
    {
    }

    public void resetState()
    {
        clearState();
    }

    protected int getLeft()
    {
        return screenX - 51200;
    }

    protected int getTop()
    {
        return screenY + 2;
    }

    /**
     * Columns used: 0 name, 1 rank, 3 hp, 4 attack, 5 defense, 6 items, 7 money, 8 and 9 skills,
     * 10 animation, 11 reward and 14 exp. Both skill arrays take their length from column 8, so
     * column 9 must have at least as many entries. skillIndex is reset to -1 so the first
     * nextSkill call lands on slot 0, and maxHp starts equal to hp.
     */
    public void loadEnemy(int id, int level)
    {
    	GameConfig config = GameConfig.getInstance();
    	data = config.getRecord(id);
        skillIds = new int[data.getInts(8).length];
        skillRates = new int[data.getInts(8).length];
        System.arraycopy(data.getInts(8), 0, skillIds, 0, skillIds.length);
        System.arraycopy(data.getInts(9), 0, skillRates, 0, skillRates.length);
        
        animId = data.getInt(10);
        animation = Animation.load("/res/ani.bin", animId, 2);
        
        hp = data.getInt(3);
        attack = data.getInt(4);
        baseAttack = data.getInt(4);
        defense = data.getInt(5);
        waitTime = config.baseCount(1);
        speed = config.baseValue(1);
        maxHp = hp;
        clearAttack();
        skillIndex = -1;
        this.level = level;
        setLayout(config.findEnemyLayout(level));
        initStats();
        rewardValue = data.getInt(11);
    }

    /**
     * getName, getExp and isSpecialSkill read data without a check, so they must not run after
     * this call.
     */
    public final void releaseData()
    {
        data = null;
        animation = null;
    }

    protected String[][] getMessages(int i, int j)
    {
        return null;
    }

    protected int getCenterX()
    {
        return screenX + GameConfig.stepX;
    }

    protected int getCenterY()
    {
        return screenY;
    }

    protected int getFrontX()
    {
        return screenX - 25600;
    }

    protected int getHeadY()
    {
        return screenY - 10240;
    }

    protected int getBaseX()
    {
        return screenX;
    }

    protected int getBaseY()
    {
        return screenY;
    }

    protected void stopMove()
    {
    	velX = 0;
    	velY = 0;
        battle.nextTurn();
    }

    protected void drawEffect(Graphics g)
    {
    }

	@Override
	public boolean canAct() {
		return true;
	}

    public void onDamaged()
    {
    	super.onDamaged();
    	action = 5;
    }

    /**
     * The skill id comes from state[12]. Ids 5, 10 and 15 also play the battle effect. The skill's
     * mp cost is table 4, column 8. When mp is below the cost, nothing is deducted and the skill
     * still starts.
     */
    public void startSkill()
    {
        int skillId = state[12];
        if(GameConfig.isEffectSkill(skillId))
            battle.playEffect();
        if(isSpecialSkill())
        {
            action = animation.rowOf(2);
            playAnimation(2);
        }
        // The last non-null member of this side whose sizeType is below 3 decides targetSize.
        for(int k = 0; k < teams[side].length; k++)
        {
            if(teams[side][k] != null)
                if(teams[side][k].animation.sizeType < 3)
                    battleInfo.targetSize = teams[side][k].animation.sizeType;
        }

        state[2] = 1;
        DbRecord record = GameDatabase.getInstance().getRecord(4, skillId);
        if(mp >= record.getInt(8))
            mp -= record.getInt(8);
    }

    protected void endSkill()
    {
        state[2] = 2;
        action = 0;
    }

    protected void resetAction()
    {
        action = 0;
        comboStep = 0;
        state[2] = 0;
        onActionEnd();
    }

    /**
     * Each call plays the next animation row listed in column 10. Once the rows run out, the call
     * returns the actor to the idle row from rowTable and calls finishCombo. total is column 9
     * times attack over 10, split evenly across the rows and applied through addHp on calls after
     * the first when checkChance passes. For example, 20 * 15 / 10 = 30 over 3 rows gives 10 per
     * hit.
     */
    protected void updateCombo()
    {
        DbRecord record = GameDatabase.getInstance().getRecord(4, state[12]);
        int row = 1;
        int rows[] = record.getInts(10);
        int total = record.getInt(9) * attack / 10;
        int hitChance = record.getInt(4);
        if(comboStep < rows.length)
        {
            row = rows[comboStep];
            playAnimation(row);
            action = animation.rowOf(row);
            comboStep++;
        } else
        {
            comboStep++;
            action = 0;
            playAnimation(GameConfig.rowTable[GameConfig.sizeClass(animId)][0]);
            finishCombo();
        }
        if(comboStep > 1 && checkChance(hitChance) && total > 0)
            addHp(-total / rows.length);
    }

    /**
     * Sets reaction 4 and action 3 and pushes the actor left with velX -4096.
     */
    public void knockBack()
    {
    	reaction = 4;
        action = 3;
        velX = -4096;
        setAction(action, 3);
        if(isCharging())
            setWaitTime();
    }

    /**
     * Sets the skill phase to 1 without deducting mp, and refreshes targetSize the same way
     * startSkill does.
     */
    public void onIdle()
    {
        action = 0;
        state[2] = 1;
        for(int j = 0; j < teams[side].length; j++)
        {
            if(teams[side][j] != null)
                if(teams[side][j].animation.sizeType < 3)
                    battleInfo.targetSize = teams[side][j].animation.sizeType;
        }

    }

    public EnemyActor(BattleScene battle)
    {
    	super(battle);
    }
}
