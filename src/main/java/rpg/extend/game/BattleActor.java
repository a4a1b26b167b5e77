package rpg.extend.game;

import javax.microedition.lcdui.Graphics;

import module.ekernel.animation.Animation;
import rpg.basic.util.BasicUtil;

/**
 * One fighter of a battle. Positions and velocities are pixels << 10. A turn runs through state[0]:
 * WAIT (waitTime frames), CHOOSE (think picks the action), MOVE to the target's front, COMBO
 * (updateCombo every COMBO_FRAMES frames until it calls finishCombo), RETURN home, then the turn
 * ends by stopMove; actions in place (BUSY) end by endTurn. state[1] is the kind of action (0
 * normal attack, 1 in place, 2 skill, 7 plain strike), state[2] the skill phase (1 playing, 2
 * ended), state[3] the phase's frame count, state[12] the skill record (table 4; 0 = normal attack).
 */
public abstract class BattleActor {
	public static final int OFF = 0, WAIT = 1, CHOOSE = 2, MOVE = 3, BUSY = 4, REMOVED = 5, COMBO = 6, RETURN = 7;
	public static final int MOVE_FRAMES = 4, COMBO_FRAMES = 3, BUSY_FRAMES = 12, HIT_FRAMES = 8;

	public BattleScene battle;
	public int[] state = new int[16];
	public BattleActor[] targets = new BattleActor[3];
	public int targetCount;
	/** teams[0] the monsters, teams[1] the party, by slot; side is the actor's own. */
	public BattleActor[][] teams;
	public BattleScene.Info battleInfo;
	public int side;
	/** Frames to wait at the start of a turn. */
	public int waitTime;
	/** Turn order: the faster act first in a round. */
	public int speed;
	public int screenX, screenY, velX, velY, homeX, homeY;
	/** action is the animation row shown; reaction the frames left of a knock-back. */
	public int action, reaction, comboStep;
	public Animation animation;
	public int animId;
	public int hp, mp, maxHp, attack, baseAttack, defense, level, rewardValue;
	public boolean defending;
	/** Acted in this round. */
	public boolean acted;
	/** Index of the chosen target among those collected, -1 for a random one. */
	public int pick = -1;
	/** The last change of HP shown over the head, and its frames left. */
	public int shownValue, shownFrames;
	private int actionFrames;

	public BattleActor(BattleScene battle) {
		this.battle = battle;
	}

	protected abstract void think();
	protected abstract void onTurnStart();
	protected abstract boolean isPlayer();
	protected abstract String getName();
	protected abstract void selectEnemies();
	protected abstract void selectAllies();
	protected abstract boolean isTargetable();
	protected abstract void markRemoved();
	protected abstract boolean isEnemy();
	protected abstract void endTurn();
	protected abstract void drawStatus(Graphics g, int x, int y);
	protected abstract int getLeft();
	protected abstract int getTop();
	public abstract void releaseData();
	protected abstract int getCenterX();
	protected abstract int getCenterY();
	protected abstract int getFrontX();
	protected abstract int getHeadY();
	protected abstract int getBaseX();
	protected abstract int getBaseY();
	protected abstract void stopMove();
	public abstract boolean canAct();
	public abstract void startSkill();
	protected abstract void endSkill();
	protected abstract void resetAction();
	protected abstract void updateCombo();
	public abstract void knockBack();
	public abstract void onIdle();

	/** The scene hands the turn over. */
	public void beginTurn() {
		acted = true;
		defending = false;
		pick = -1;
		state[0] = WAIT;
		state[3] = waitTime;
		onTurnStart();
	}

	protected boolean isWaiting() {
		return state[0] == WAIT;
	}

	protected boolean isActing() {
		switch (state[0]) {
		case MOVE:
		case BUSY:
		case COMBO:
		case RETURN:
			return true;
		}
		return false;
	}

	/** Counts the wait down; at its end the actor chooses. */
	protected void updateState() {
		if (state[0] == WAIT && --state[3] <= 0) {
			state[0] = CHOOSE;
		}
	}

	/** Skills are picked only while choosing on the actor's own turn. */
	protected boolean canUseSkill() {
		return state[0] == CHOOSE;
	}

	protected void normalAttack() {
		state[1] = 0;
		state[12] = 0;
		state[5] = 0;
	}

	/** A guard in place: the damage taken is halved until the actor's next turn. */
	protected void specialAction() {
		state[1] = 1;
		state[12] = 0;
		defending = true;
	}

	/** A strike without a skill record, aimed at the opponents (aim 0) or the own side (1). */
	protected void performAction(int aim) {
		normalAttack();
		state[1] = 7;
		state[5] = aim;
	}

	/** Skill record id of table 4, aimed at the opponents (aim 0) or the own side (1). */
	protected void castSkill(int id, int aim) {
		state[1] = 2;
		state[12] = id;
		state[5] = aim;
	}

	/** Collects the side aimed at and keeps one target: the picked one, else one at random. */
	protected void selectTarget() {
		if (isEnemy() == (state[5] == 0)) {
			selectAllies();
		} else {
			selectEnemies();
		}
		if (targetCount > 0) {
			targets[0] = targets[pick >= 0 && pick < targetCount ? pick : BasicUtil.random(targetCount, true)];
			targetCount = 1;
		}
	}

	/** Sets off for the front of the first target; with none the turn ends. */
	protected void startMove() {
		if (targetCount == 0) {
			resetAction();
			endTurn();
			return;
		}
		setCourse(targets[0].getFrontX(), targets[0].homeY);
		state[0] = MOVE;
	}

	/** An action in place: the actor stays and the turn ends after BUSY_FRAMES. */
	protected void startSelfMove() {
		velX = 0;
		velY = 0;
		state[0] = BUSY;
		state[3] = BUSY_FRAMES;
	}

	private void setCourse(int x, int y) {
		velX = (x - screenX) / MOVE_FRAMES;
		velY = (y - screenY) / MOVE_FRAMES;
		state[3] = MOVE_FRAMES;
	}

	/** One frame of the actor: the phase of its action, a knock-back, the shown values. */
	public void update() {
		if (shownFrames > 0) {
			shownFrames--;
		}
		if (actionFrames > 0 && --actionFrames == 0) {
			action = idleRow();
			playAnimation(action);
		}
		if (reaction > 0) {
			screenX += velX;
			if (--reaction == 0) {
				screenX = homeX;
				velX = 0;
			}
		}
		switch (state[0]) {
		case MOVE:
			if (step()) {
				state[0] = COMBO;
				state[3] = 0;
				if (state[1] == 2) {
					startSkill();
				} else {
					onIdle();
				}
			}
			break;
		case COMBO:
			if (state[3]-- <= 0) {
				state[3] = COMBO_FRAMES - 1;
				updateCombo();
			}
			break;
		case RETURN:
			if (step()) {
				screenX = homeX;
				screenY = homeY;
				resetAction();
				stopMove();
			}
			break;
		case BUSY:
			if (--state[3] <= 0) {
				resetAction();
				endTurn();
			}
			break;
		}
	}

	/** Moves one frame along the course; true on arrival. */
	private boolean step() {
		screenX += velX;
		screenY += velY;
		return --state[3] <= 0;
	}

	/** The combo is over: the skill ends, the targets reel and the actor heads home. */
	protected void finishCombo() {
		endSkill();
		for (int i = 0; i < targetCount; i++) {
			if (targets[i] != this && !targets[i].isDead()) {
				targets[i].knockBack();
			}
		}
		setCourse(homeX, homeY);
		state[0] = RETURN;
	}

	/** A roll that passes tenths times in ten. */
	protected boolean checkChance(int tenths) {
		return BasicUtil.random(10, true) < tenths;
	}

	/** Applies a change of HP to each target: negative values are hits. */
	protected void addHp(int value) {
		for (int i = 0; i < targetCount; i++) {
			targets[i].changeHp(value);
		}
	}

	/**
	 * A hit loses half the defense, at least 1 is taken, and a guard halves what is left. Reaching
	 * 0 HP removes the actor.
	 */
	public void changeHp(int value) {
		if (isDead()) {
			return;
		}
		if (value < 0) {
			value = Math.min(-1, value + defense / 2);
			if (defending) {
				value = Math.min(-1, value / 2);
			}
			hp = Math.max(0, hp + value);
			onDamaged();
		} else {
			hp = Math.min(maxHp, hp + value);
		}
		shownValue = value;
		shownFrames = HIT_FRAMES;
		if (hp == 0) {
			markRemoved();
		}
	}

	public boolean isDead() {
		return hp <= 0;
	}

	protected boolean isLoaded() {
		return animation != null;
	}

	/** Takes a layout row {x, y, slot} as the home position. */
	protected void setLayout(int[] row) {
		homeX = row[0] << 10;
		homeY = row[1] << 10;
		screenX = homeX;
		screenY = homeY;
	}

	protected void initStats() {
		clearState();
		defending = false;
		acted = false;
		action = idleRow();
		playAnimation(action);
	}

	protected int idleRow() {
		return GameConfig.rowTable[GameConfig.sizeClass(animId)][0];
	}

	protected void playAnimation(int row) {
		if (animation != null) {
			animation.play(row);
		}
	}

	/** Shows row a for frames frames, then the idle row again. */
	protected void setAction(int a, int frames) {
		action = a;
		playAnimation(a);
		actionFrames = frames;
	}

	/** The action is over: back to standing, out of the turn. */
	protected void onActionEnd() {
		if (state[0] != REMOVED) {
			state[0] = OFF;
		}
		state[1] = 0;
		state[3] = 0;
		pick = -1;
		playAnimation(idleRow());
	}

	protected void clearState() {
		for (int i = 0; i < state.length; i++) {
			state[i] = 0;
		}
		velX = 0;
		velY = 0;
		reaction = 0;
		comboStep = 0;
		targetCount = 0;
		shownFrames = 0;
		actionFrames = 0;
	}

	/** A hit shows the hurt row for a few frames. */
	public void onDamaged() {
		setAction(animation.rowOf(5), HIT_FRAMES);
	}

	/** Draws the actor at its place, facing the other side, with the value it last took. */
	public void paint(Graphics g) {
		int x = getBaseX() >> 10;
		int y = getBaseY() >> 10;
		if (animation.getRow() != animation.rowOf(action)) {
			animation.play(action);
		}
		animation.paint(g, x, y, !isEnemy());
		drawStatus(g, getLeft() >> 10, getTop() >> 10);
		if (shownFrames > 0) {
			BasicUtil.drawText(g, String.valueOf(shownValue), getCenterX() >> 10, (getHeadY() >> 10) - HIT_FRAMES + shownFrames,
					Graphics.BOTTOM | Graphics.HCENTER, shownValue < 0 ? 0xffffff : 0x60ff60, 0);
		}
	}
}
