package rpg.extend.game;

import javax.microedition.lcdui.Graphics;

import module.ekernel.animation.Animation;

/** SKELETON: one side's fighter in a battle. */
public abstract class BattleActor {
	public BattleScene battle;
	public int[] state = new int[16];
	public BattleActor[] targets = new BattleActor[3];
	public int targetCount;
	public BattleActor[][] teams;
	public BattleScene.Info battleInfo;
	public int side;
	public int waitTime;
	public int speed;
	public int screenX, screenY, velX, velY;
	public int action, reaction, comboStep;
	public Animation animation;
	public int animId;
	public int hp, mp, maxHp, attack, baseAttack, defense, level, rewardValue;

	public BattleActor(BattleScene battle) {
		this.battle = battle;
	}

	protected abstract void think();
	protected abstract void onTurnStart();
	public abstract void setWaitTime();
	public abstract void prepareAction();
	public abstract int pickSkill();
	protected abstract boolean isPlayer();
	protected abstract boolean isCharging();
	protected abstract String getName();
	protected abstract int getExp();
	public abstract boolean isSpecialSkill();
	protected abstract void selectEnemies();
	protected abstract void selectAllies();
	protected abstract boolean isTargetable();
	protected abstract void markRemoved();
	protected abstract boolean isEnemy();
	protected abstract int getRank();
	public abstract void setOffset();
	protected abstract int[] getItemList();
	protected abstract int getMoney();
	protected abstract boolean isFlying();
	protected abstract void endTurn();
	protected abstract void drawStatus(Graphics g, int i, int j);
	protected abstract void onSelect(int i);
	public abstract void resetState();
	protected abstract int getLeft();
	protected abstract int getTop();
	public abstract void releaseData();
	protected abstract String[][] getMessages(int i, int j);
	protected abstract int getCenterX();
	protected abstract int getCenterY();
	protected abstract int getFrontX();
	protected abstract int getHeadY();
	protected abstract int getBaseX();
	protected abstract int getBaseY();
	protected abstract void stopMove();
	protected abstract void drawEffect(Graphics g);
	public abstract boolean canAct();
	public abstract void startSkill();
	protected abstract void endSkill();
	protected abstract void resetAction();
	protected abstract void updateCombo();
	public abstract void knockBack();
	public abstract void onIdle();

	protected boolean isWaiting() { return false; }
	protected void updateState() { }
	protected boolean isActing() { return false; }
	protected void normalAttack() { }
	protected void specialAction() { }
	protected void performAction(int i) { }
	protected void castSkill(int id, int i) { }
	protected boolean canUseSkill() { return false; }
	protected void selectTarget() { }
	protected void startMove() { }
	protected void startSelfMove() { }
	public boolean isDead() { return hp <= 0; }
	protected boolean isLoaded() { return true; }
	protected void setLayout(int[] row) { }
	protected void initStats() { }
	protected void playAnimation(int row) { }
	protected void finishCombo() { }
	protected boolean checkChance(int tenths) { return true; }
	protected void addHp(int value) { hp += value; }
	protected void setAction(int a, int b) { }
	protected void onActionEnd() { }
	protected void clearState() { }
	public void onDamaged() { }
}
