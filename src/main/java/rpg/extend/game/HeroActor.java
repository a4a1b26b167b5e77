package rpg.extend.game;

import javax.microedition.lcdui.Graphics;

import module.ekernel.animation.Animation;
import rpg.basic.db.DbRecord;
import rpg.basic.util.BasicUtil;
import rpg.extend.db.GameDatabase;

/**
 * A party member in battle, built from its Hero and written back to it when the battle ends. The
 * player chooses its actions through the scene's command panel.
 */
public class HeroActor extends BattleActor {
	public Hero hero;

	public HeroActor(BattleScene battle) {
		super(battle);
	}

	/** Takes the hero's HP, MP and stats; the hero's kind picks its animation (ani 0..2). */
	public void loadHero(Hero hero, int slot) {
		this.hero = hero;
		int[] stats = hero.getStats();
		hp = hero.getHp();
		mp = hero.getMp();
		maxHp = stats[0];
		attack = stats[2];
		defense = stats[3];
		animId = hero.getKind();
		animation = Animation.load("/res/ani.bin", animId, 2);
		// GameConfig index 0 is the party's, as index 1 is the monsters'.
		GameConfig config = GameConfig.getInstance();
		waitTime = config.baseCount(0);
		speed = config.baseValue(0);
		setLayout(config.findPartyLayout(slot, 0));
		initStats();
	}

	/** HP and MP go back to the hero (a fallen one keeps 1 HP, as Hero.setHp allows no less). */
	public void writeBack() {
		hero.setHp(hp);
		hero.setMp(mp);
	}

	/** The player's choice: a normal attack on enemy pick. */
	public void attack(int pick) {
		normalAttack();
		this.pick = pick;
		selectTarget();
		startMove();
	}

	/** An attack skill on enemy pick; its MP is spent when it starts. */
	public void cast(int skillId, int pick) {
		castSkill(skillId, 0);
		this.pick = pick;
		selectTarget();
		startMove();
	}

	/**
	 * A healing skill (hit chance 10) on a member: Hero.useHpItem heals, Hero.useMpItem spends the
	 * cost. False, and nothing spent, when the member's HP is full or MP is short.
	 */
	public boolean heal(int skillId, HeroActor member) {
		DbRecord record = GameDatabase.getInstance().getRecord(4, skillId);
		if (mp < record.getInt(8)) {
			return false;
		}
		int oldHp = member.hp;
		member.writeBack();
		if (!member.hero.useHpItem(record)) {
			return false;
		}
		member.hp = member.hero.getHp();
		member.showChange(member.hp - oldHp);
		writeBack();
		hero.useMpItem(record);
		mp = hero.getMp();
		castSkill(skillId, 1);
		startSelfMove();
		return true;
	}

	/**
	 * Uses item itemId of the bag on a member, or on every standing member when member is null;
	 * one unit is used either way. False when no one takes it.
	 */
	public boolean useItem(int itemId, HeroActor member) {
		GameState gameState = GameState.getInstance();
		boolean used = false;
		for (int i = 0; i < teams[side].length; i++) {
			HeroActor m = (HeroActor) teams[side][i];
			if (m != null && !m.isDead() && (member == null || member == m) && m.takeItem(itemId)) {
				// Hero.useItem took a unit for this member; the use costs one in all
				used = true;
				gameState.addItems(itemId, 1);
			}
		}
		if (!used) {
			return false;
		}
		gameState.removeItem(itemId);
		startSelfMove();
		return true;
	}

	private boolean takeItem(int itemId) {
		writeBack();
		int oldHp = hp;
		if (!hero.useItem(itemId)) {
			return false;
		}
		hp = hero.getHp();
		mp = hero.getMp();
		showChange(hp - oldHp);
		return true;
	}

	private void showChange(int value) {
		shownValue = value;
		shownFrames = HIT_FRAMES;
	}

	public void defend() {
		specialAction();
		startSelfMove();
	}

	/** Able to cast while choosing and some active skill's MP cost (field 8) is covered. */
	protected boolean canUseSkill() {
		int[] skills = hero.getActiveSkills();
		for (int i = 0; i < skills.length; i++) {
			if (GameDatabase.getInstance().getRecord(4, skills[i]).getInt(8) <= mp) {
				return super.canUseSkill();
			}
		}
		return false;
	}

	/** The player decides; the hero only waits out its turn's start. */
	protected void think() {
		if (isWaiting()) {
			updateState();
		}
	}

	protected void onTurnStart() {
		setAction(GameConfig.rowTable[0][1], waitTime);
	}

	protected boolean isPlayer() {
		return true;
	}

	protected String getName() {
		return hero.getName();
	}

	protected void selectEnemies() {
		targetCount = battle.collectEnemies(targets);
	}

	protected void selectAllies() {
		targetCount = battle.collectAllies(targets);
	}

	protected boolean isTargetable() {
		return !isDead();
	}

	protected void markRemoved() {
		state[0] = REMOVED;
		setAction(GameConfig.rowTable[0][2], 0);
	}

	protected boolean isEnemy() {
		return false;
	}

	protected void endTurn() {
		battle.nextTurn();
	}

	/** HP under the hero. */
	protected void drawStatus(Graphics g, int x, int y) {
		BasicUtil.drawText(g, String.valueOf(hp), x, y, Graphics.TOP | Graphics.HCENTER, isDead() ? 0xff4040 : 0xffffff, 0);
	}

	protected int getLeft() {
		return screenX;
	}

	protected int getTop() {
		return screenY + 2048;
	}

	/** The hero was written back when the battle was won or fled. */
	public void releaseData() {
		animation = null;
	}

	protected int getCenterX() {
		return screenX;
	}

	protected int getCenterY() {
		return screenY - GameConfig.stepX;
	}

	/** Attackers stand 25 px to the right of a hero. */
	protected int getFrontX() {
		return screenX + 25600;
	}

	protected int getHeadY() {
		return screenY - 24576;
	}

	protected int getBaseX() {
		return screenX;
	}

	protected int getBaseY() {
		return screenY;
	}

	protected void stopMove() {
		velX = 0;
		velY = 0;
		battle.nextTurn();
	}

	public boolean canAct() {
		return !isDead();
	}

	/** Plays the battle effect for records 5, 10 and 15 and spends the skill's MP (field 8). */
	public void startSkill() {
		int id = state[12];
		if (GameConfig.isEffectSkill(id)) {
			battle.playEffect();
		}
		state[2] = 1;
		battleInfo.targetSize = targets[0].animation.sizeType;
		int cost = GameDatabase.getInstance().getRecord(4, id).getInt(8);
		if (mp >= cost) {
			mp -= cost;
		}
	}

	protected void endSkill() {
		state[2] = 2;
		action = idleRow();
	}

	protected void resetAction() {
		action = idleRow();
		comboStep = 0;
		state[2] = 0;
		onActionEnd();
	}

	/**
	 * The combo of record state[12] as EnemyActor plays it: field 9 tenths of attack in all, split
	 * over the rows of field 10, each hit landing by the chance of field 4.
	 */
	protected void updateCombo() {
		DbRecord record = GameDatabase.getInstance().getRecord(4, state[12]);
		int[] rows = record.getInts(10);
		int total = record.getInt(9) * attack / 10;
		if (comboStep < rows.length) {
			playAnimation(rows[comboStep]);
			action = animation.rowOf(rows[comboStep]);
			comboStep++;
		} else {
			comboStep++;
			finishCombo();
		}
		if (comboStep > 1 && checkChance(record.getInt(4)) && total > 0) {
			addHp(-total / rows.length);
		}
	}

	/** Knocked to the left, away from the monsters. */
	public void knockBack() {
		reaction = 4;
		velX = -4096;
		setAction(3, 3);
	}

	public void onIdle() {
		action = GameConfig.rowTable[0][3];
		state[2] = 1;
		battleInfo.targetSize = targets[0].animation.sizeType;
	}
}
