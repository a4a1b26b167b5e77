package rpg.extend.game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import module.ekernel.container.ScreenHandler;
import rpg.basic.db.DbRecord;
import rpg.basic.info.ScreenInfo;
import rpg.basic.util.BasicUtil;
import rpg.extend.db.GameDatabase;
import rpg.extend.gameUtils.GameUiPainter;

/**
 * The battle screen, container screen 2. The monsters the world handed on stand right
 * (enemyLayout), the party's members left (partyLayout). In each round every standing fighter acts
 * once, the faster first (the party before the monsters at equal speed, then by slot). On a
 * member's turn the player picks a command on the panel; the monsters act through EnemyActor.
 */
public class BattleScene implements ScreenHandler {
	public static final int NONE = 0, COMMAND = 1, TARGET = 2, SKILL = 3, ITEM = 4, ALLY = 5;
	public static final int WON = 1, LOST = 2, FLED = 3;
	public static final int INTRO_FRAMES = 10, EFFECT_FRAMES = 6, MESSAGE_FRAMES = 25;
	private static final int PANEL_H = 44;

	private static BattleScene instance;

	/** Shared battle facts the actors read and write. */
	public static class Info {
		/** Size type of the animation a combo is aimed at; sizes the hit spark. */
		public int targetSize;
	}

	private Info info = new Info();
	/** [0] the monsters, [1] the party, by slot. */
	private BattleActor[][] teams = new BattleActor[2][3];
	private int[] enemyIds = new int[0];
	private volatile boolean running;
	private boolean panelShown;
	private int intro;
	private int effectFrames;
	private BattleActor current;
	private HeroActor shownHero;
	/** The open choice, and where its list came from. */
	private int menu;
	private int backMenu;
	private int choice;
	/** The row of the skill or item list a target choice came from. */
	private int listChoice;
	private int[] listIds = new int[0];
	private String[] listLines = new String[0];
	private int chosenId;
	private BattleActor[] found = new BattleActor[3];
	private int foundCount;
	private String message;
	private int messageFrames;
	/** Lines shown when the battle is over, and how it ended. */
	private Vector result;
	private int outcome;

	public static BattleScene getInstance() {
		if (instance == null) {
			instance = new BattleScene();
		}
		return instance;
	}

	/** The monsters of the next battle. */
	public void setEnemies(int[] ids) {
		enemyIds = ids;
	}

	/** Sets the battle up: up to three monsters, the flagged members; animate plays the opening. */
	public void begin(boolean visible, boolean animate) {
		running = false;
		panelShown = visible;
		shownHero = null;
		for (int s = 0; s < teams.length; s++) {
			for (int k = 0; k < teams[s].length; k++) {
				teams[s][k] = null;
			}
		}
		for (int k = 0; k < enemyIds.length && k < 3; k++) {
			EnemyActor enemy = new EnemyActor(this);
			enemy.loadEnemy(enemyIds[k], k);
			join(enemy, 0, k);
		}
		GameState gameState = GameState.getInstance();
		boolean[] flags = gameState.getHeroFlags();
		for (int i = 0; i < flags.length && i < 3; i++) {
			if (flags[i]) {
				HeroActor member = new HeroActor(this);
				member.loadHero(gameState.getHero(i), i);
				join(member, 1, i);
				if (shownHero == null) {
					shownHero = member;
				}
			}
		}
		current = null;
		menu = NONE;
		message = null;
		messageFrames = 0;
		effectFrames = 0;
		result = null;
		outcome = 0;
		Cursor.index = 0;
		intro = animate ? INTRO_FRAMES : 0;
		running = true;
		if (intro == 0) {
			nextTurn();
		}
	}

	private void join(BattleActor actor, int side, int slot) {
		actor.side = side;
		actor.teams = teams;
		actor.battleInfo = info;
		teams[side][slot] = actor;
	}

	/** The standing monsters, by slot, into targets; returns their count. */
	public int collectEnemies(BattleActor[] targets) {
		return collect(teams[0], targets);
	}

	/** The standing party members, by slot, into targets; returns their count. */
	public int collectAllies(BattleActor[] targets) {
		return collect(teams[1], targets);
	}

	private static int collect(BattleActor[] team, BattleActor[] targets) {
		int n = 0;
		for (int k = 0; k < team.length; k++) {
			if (team[k] != null && team[k].isTargetable()) {
				targets[n++] = team[k];
			}
		}
		return n;
	}

	/** Ends the battle when a side is down, else hands the turn to the next fighter of the round. */
	public void nextTurn() {
		if (!running || result != null) {
			return;
		}
		if (collectEnemies(found) == 0) {
			win();
			return;
		}
		if (collectAllies(found) == 0) {
			lose();
			return;
		}
		BattleActor next = fastest();
		if (next == null) {
			for (int s = 0; s < teams.length; s++) {
				for (int k = 0; k < teams[s].length; k++) {
					if (teams[s][k] != null) {
						teams[s][k].acted = false;
					}
				}
			}
			next = fastest();
		}
		current = next;
		menu = NONE;
		next.beginTurn();
		if (next.isPlayer()) {
			shownHero = (HeroActor) next;
			Cursor.index = 0;
		}
	}

	/** The fastest standing fighter that has not acted this round; the party first at equal speed. */
	private BattleActor fastest() {
		BattleActor best = null;
		for (int s = teams.length - 1; s >= 0; s--) {
			for (int k = 0; k < teams[s].length; k++) {
				BattleActor a = teams[s][k];
				if (a != null && !a.acted && !a.isDead() && a.canAct() && (best == null || a.speed > best.speed)) {
					best = a;
				}
			}
		}
		return best;
	}

	/** The screen flashes for the big skills. */
	public void playEffect() {
		effectFrames = EFFECT_FRAMES;
	}

	/** All monsters down: every member gains their exp, the money and drops go to the game. */
	private void win() {
		GameState gameState = GameState.getInstance();
		GameDatabase db = GameDatabase.getInstance();
		int exp = 0;
		int money = 0;
		Vector lines = new Vector();
		lines.addElement("战斗胜利");
		Vector drops = new Vector();
		for (int k = 0; k < teams[0].length; k++) {
			EnemyActor enemy = (EnemyActor) teams[0][k];
			if (enemy == null) {
				continue;
			}
			exp += enemy.getExp();
			money += enemy.getMoney();
			int[] items = enemy.getItemList();
			for (int i = 0; i < items.length; i++) {
				gameState.addItems(items[i], 1);
				drops.addElement("获得 " + db.getRecord(5, items[i]).getString(0));
			}
		}
		gameState.earnMoney(money);
		lines.addElement("经验 " + exp + "  金钱 " + money);
		for (int i = 0; i < drops.size(); i++) {
			lines.addElement(drops.elementAt(i));
		}
		for (int k = 0; k < teams[1].length; k++) {
			HeroActor member = (HeroActor) teams[1][k];
			if (member == null) {
				continue;
			}
			member.writeBack();
			String[][] levelUp = member.hero.gainExp(exp);
			if (levelUp != null) {
				for (int i = 0; i < levelUp[0].length; i++) {
					lines.addElement(levelUp[0][i]);
				}
			}
		}
		end(WON, lines);
	}

	private void lose() {
		Vector lines = new Vector();
		lines.addElement("全军覆没");
		end(LOST, lines);
	}

	private void end(int how, Vector lines) {
		outcome = how;
		result = lines;
		current = null;
		menu = NONE;
	}

	/** Leaves the battle: to the main menu after a defeat, else back to the world where it was. */
	private void leave() {
		running = false;
		for (int s = 0; s < teams.length; s++) {
			for (int k = 0; k < teams[s].length; k++) {
				if (teams[s][k] != null) {
					teams[s][k].releaseData();
				}
			}
		}
		result = null;
		current = null;
		GameManager manager = GameManager.getInstance();
		if (outcome == LOST) {
			manager.getMainMenu().changeState(2);
			manager.setState(0);
		} else {
			manager.setState(1);
		}
	}

	/** Fleeing keeps the battle's HP and MP but gains nothing. */
	private void flee() {
		for (int k = 0; k < teams[1].length; k++) {
			if (teams[1][k] != null) {
				((HeroActor) teams[1][k]).writeBack();
			}
		}
		outcome = FLED;
		leave();
	}

	public void update() {
		if (!running) {
			return;
		}
		boolean ok = GameManager.isModeC();
		boolean back = GameManager.isModeD();
		int key = GameManager.getMode();
		GameManager.resetMode();
		if (result != null) {
			if (ok) {
				leave();
			}
			return;
		}
		if (intro > 0) {
			if (--intro == 0) {
				nextTurn();
			}
			return;
		}
		if (effectFrames > 0) {
			effectFrames--;
		}
		if (messageFrames > 0) {
			messageFrames--;
		}
		BattleActor actor = current;
		actor.think();
		if (actor.isPlayer() && actor.state[0] == BattleActor.CHOOSE) {
			choose((HeroActor) actor, key, ok, back);
			if (!running) {
				return;
			}
		}
		for (int s = 0; s < teams.length; s++) {
			for (int k = 0; k < teams[s].length; k++) {
				if (teams[s][k] != null) {
					teams[s][k].update();
				}
			}
		}
	}

	/** The command panel and its lists: left/right and up/down choose, confirm acts, back steps out. */
	private void choose(HeroActor hero, int key, boolean ok, boolean back) {
		switch (menu) {
		case NONE:
			menu = COMMAND;
			break;
		case COMMAND:
			if (key == 1 || key == 2) {
				Cursor.index = (Cursor.index + (key == 1 ? 4 : 1)) % 5;
			} else if (ok) {
				command(hero);
			}
			break;
		case SKILL:
		case ITEM:
			if (back) {
				menu = COMMAND;
			} else if (key == 4 || key == 8) {
				choice = (choice + (key == 4 ? listIds.length - 1 : 1)) % listIds.length;
			} else if (ok) {
				chosenId = listIds[choice];
				if (menu == SKILL) {
					DbRecord skill = GameDatabase.getInstance().getRecord(4, chosenId);
					if (skill.getInt(8) > hero.mp) {
						say("内力不足");
					} else {
						openTargets(skill.getInt(4) == 10 ? ALLY : TARGET, SKILL);
					}
				} else if (GameDatabase.getInstance().getRecord(5, chosenId).getInt(2) == 2) {
					done(hero.useItem(chosenId, null));
				} else {
					openTargets(ALLY, ITEM);
				}
			}
			break;
		case TARGET:
		case ALLY:
			if (back) {
				menu = backMenu;
				choice = listChoice;
			} else if (key == 4 || key == 8) {
				choice = (choice + (key == 4 ? foundCount - 1 : 1)) % foundCount;
			} else if (ok) {
				if (menu == TARGET) {
					if (backMenu == SKILL) {
						hero.cast(chosenId, choice);
					} else {
						hero.attack(choice);
					}
					menu = NONE;
				} else if (backMenu == SKILL) {
					done(hero.heal(chosenId, (HeroActor) found[choice]));
				} else {
					done(hero.useItem(chosenId, (HeroActor) found[choice]));
				}
			}
			break;
		}
	}

	private void command(HeroActor hero) {
		switch (Cursor.index) {
		case 0:
			openTargets(TARGET, COMMAND);
			break;
		case 1:
			if (!hero.canUseSkill()) {
				say("内力不足");
				break;
			}
			openList(SKILL, hero.hero.getActiveSkills());
			break;
		case 2:
			openItems();
			break;
		case 3:
			hero.defend();
			menu = NONE;
			break;
		default:
			flee();
			break;
		}
	}

	private void openTargets(int kind, int from) {
		foundCount = kind == TARGET ? collectEnemies(found) : collectAllies(found);
		listChoice = choice;
		choice = 0;
		menu = kind;
		backMenu = from;
	}

	/** Skills with their MP cost, or items with their count. */
	private void openList(int kind, int[] ids) {
		GameDatabase db = GameDatabase.getInstance();
		GameState gameState = GameState.getInstance();
		listIds = ids;
		listLines = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			listLines[i] = kind == SKILL ? db.getRecord(4, ids[i]).getString(0) + "  内力" + db.getRecord(4, ids[i]).getInt(8)
					: db.getRecord(5, ids[i]).getString(0) + "  x" + gameState.getItemCount(ids[i]);
		}
		choice = 0;
		menu = kind;
	}

	/** The consumables of the bag that restore HP or MP, the battle-only ones too. */
	private void openItems() {
		byte[][] bag = GameState.getInstance().getItemBag();
		int[] ids = new int[bag.length];
		int n = 0;
		for (int i = 0; i < bag.length; i++) {
			DbRecord item = GameDatabase.getInstance().getRecord(5, bag[i][0]);
			if (item.getInt(5) > 0 || item.getInt(6) > 0) {
				ids[n++] = bag[i][0];
			}
		}
		if (n == 0) {
			say("没有可用物品");
			return;
		}
		int[] usable = new int[n];
		System.arraycopy(ids, 0, usable, 0, n);
		openList(ITEM, usable);
	}

	/** An item or heal that no one took keeps the choice open. */
	private void done(boolean used) {
		if (used) {
			menu = NONE;
		} else {
			say("无需使用");
		}
	}

	private void say(String text) {
		message = text;
		messageFrames = MESSAGE_FRAMES;
	}

	public void paint(Graphics g) {
		int w = ScreenInfo.width;
		int h = ScreenInfo.height;
		if (!running) {
			BasicUtil.fillRect(g, 0, 0, w, h, 0);
			return;
		}
		BasicUtil.fillRect(g, 0, 0, w, h / 3, 0x304870);
		BasicUtil.fillRect(g, 0, h / 3, w, h - h / 3, 0x507040);
		for (int s = 0; s < teams.length; s++) {
			for (int k = 0; k < teams[s].length; k++) {
				BattleActor a = teams[s][k];
				if (a != null && (s == 1 || a.state[0] != BattleActor.REMOVED)) {
					a.paint(g);
				}
			}
		}
		BattleActor actor = current;
		if (actor != null && actor.state[0] == BattleActor.COMBO && actor.targetCount > 0) {
			int size = 6 + 4 * info.targetSize;
			BattleActor target = actor.targets[0];
			BasicUtil.fillRect(g, (target.getCenterX() >> 10) - size / 2, (target.getCenterY() >> 10) - size, size, size, 0xffe040);
		}
		if (menu == TARGET || menu == ALLY) {
			BattleActor target = found[choice];
			int x = target.getCenterX() >> 10;
			int y = (target.getBaseY() >> 10) - target.animation.data.getSprites().getFrameHeight(0) - 2;
			g.setColor(0xffff00);
			g.fillTriangle(x - 5, y - 8, x + 5, y - 8, x, y);
			BasicUtil.drawText(g, target.getName() + "  " + target.hp + "/" + target.maxHp, w / 2, 4,
					Graphics.TOP | Graphics.HCENTER, 0xffffff, 0);
		}
		if (menu == SKILL || menu == ITEM) {
			int lh = BasicUtil.lineHeight;
			// above the command icons, which rise 40 px over the panel
			int top = h - PANEL_H - 46 - lh * listLines.length;
			GameUiPainter.drawFrame(g, 20, top - 6, w - 40, lh * listLines.length + 10);
			for (int i = 0; i < listLines.length; i++) {
				BasicUtil.drawText(g, listLines[i], 30, top + i * lh, Graphics.TOP | Graphics.LEFT, i == choice ? 0xffff00 : 0xffffff, 0);
			}
		}
		if (panelShown && shownHero != null && shownHero.hero != null) {
			int[] stats = shownHero.hero.getStats();
			GameUiPainter.drawPanelFrame(g, 0, h - PANEL_H, w, PANEL_H, new int[] { shownHero.hp, shownHero.mp, stats[0], stats[1] },
					shownHero.hero.getKind(), menu == COMMAND);
			BasicUtil.drawText(g, shownHero.getName(), w - 4, h - PANEL_H - 2, Graphics.BOTTOM | Graphics.RIGHT, 0xffffff, 0);
		}
		if (intro > 0 || messageFrames > 0) {
			BasicUtil.drawText(g, intro > 0 ? "战斗开始" : message, w / 2, h / 3, Graphics.TOP | Graphics.HCENTER, 0xffff00, 0);
		}
		if (effectFrames % 2 == 1) {
			g.setColor(0xffffff);
			g.drawRect(1, 1, w - 3, h - 3);
			g.drawRect(3, 3, w - 7, h - 7);
		}
		Vector lines = result;
		if (lines != null) {
			int lh = BasicUtil.lineHeight;
			int top = (h - lh * lines.size()) / 2;
			GameUiPainter.drawFrame(g, 20, top - 8, w - 40, lh * lines.size() + 14);
			for (int i = 0; i < lines.size(); i++) {
				BasicUtil.drawText(g, (String) lines.elementAt(i), w / 2, top + i * lh, Graphics.TOP | Graphics.HCENTER, 0xffffff, 0);
			}
		}
	}
}
