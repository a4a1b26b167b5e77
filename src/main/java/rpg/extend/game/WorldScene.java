package rpg.extend.game;

import javax.microedition.lcdui.Graphics;

import module.ekernel.animation.Animation;
import module.ekernel.container.ScreenContainer;
import module.ekernel.container.ScreenHandler;
import rpg.basic.actor.Actor;
import rpg.basic.db.DbRecord;
import rpg.basic.info.ScreenInfo;
import rpg.basic.other.ListMenu;
import rpg.basic.scene.SceneCache;
import rpg.basic.scene.SceneData;
import rpg.basic.scene.SceneLoadState;
import rpg.basic.util.BasicUtil;
import rpg.extend.db.GameDatabase;
import rpg.extend.gameUI.Navigator;

/** The map screen, container screen 1: the party leader walks, monsters wander, exits lead on. */
public class WorldScene implements ScreenHandler {
	/** Read by WanderActor: while set, monsters neither update the map nor start battles. No event of this game sets it. */
	public static boolean eventRunning;
	/** Frames after a battle or a map load before a monster may start a battle. */
	public static final int GRACE_FRAMES = 30;

	private static WorldScene instance;

	private GameManager host;
	private SceneCache map = SceneCache.getInstance();
	private Actor player;
	private Actor shopkeeper;
	private int camX;
	private int camY;
	private boolean started;
	private int[] pendingExit;
	private int graceFrames;

	public static WorldScene getInstance() {
		if (instance == null) {
			instance = new WorldScene();
		}
		return instance;
	}

	/**
	 * Loads map mapId one stage a call and returns true when it is built: stage 0 the tiles, stage 1
	 * the party leader, the shopkeeper and the monsters.
	 */
	public static boolean load(GameManager host, int mapId) {
		WorldScene world = getInstance();
		world.host = host;
		switch (SceneLoadState.step) {
			case 0 :
				world.map.build(SceneData.get(mapId));
				SceneLoadState.step = 1;
				return false;
			default :
				world.placeActors();
				SceneLoadState.step = 0;
				return true;
		}
	}

	private void placeActors() {
		GameState state = GameState.getInstance();
		SceneData data = map.grid;
		if (SceneLoadState.mode == 1) {
			state.posX = pendingExit[3];
			state.posY = pendingExit[4];
		}
		state.setMapId(data.id);
		player = new Actor(0, Animation.load("/res/ani.bin", 0, 1));
		map.add(player);
		map.player = player;
		player.place(state.posX, state.posY, state.direction);
		shopkeeper = null;
		if (data.shop != null) {
			shopkeeper = new Actor(1, Animation.load("/res/ani.bin", 97, 1));
			map.add(shopkeeper);
			shopkeeper.place(data.shop[0], data.shop[1], 0);
		}
		for (int i = 0; i < data.monsters.length; i++) {
			WanderActor monster = new WanderActor(i + 2, Animation.load("/res/ani.bin", 13, 1));
			map.add(monster);
			monster.place(data.monsters[i][0], data.monsters[i][1], 0);
		}
	}

	public void start() {
		started = true;
		pendingExit = null;
		Actor.eventLock = false;
		graceFrames = GRACE_FRAMES;
	}

	public void release() {
		started = false;
		map.clear();
	}

	public int getMapId() {
		return map.getId();
	}

	public Actor getPlayer() {
		return player;
	}

	/** True while the map is shown and running. */
	public boolean isFieldActive() {
		return started && pendingExit == null && ScreenContainer.getInstance().getShown() == 1;
	}

	/** Monsters may start battles on maps with an encounter list, once the grace frames are over. */
	public boolean isEncounterAllowed() {
		DbRecord list = GameDatabase.getInstance().getRecord(8, getMapId());
		return graceFrames == 0 && !Actor.eventLock && list != null && list.getInts(0).length > 0;
	}

	/** Leaves the world for a battle against the enemy ids. */
	public void startBattle(int[] ids, int direction) {
		Actor.eventLock = true;
		storePosition();
		BattleScene.getInstance().setEnemies(ids);
		host.showBattle(true, true);
	}

	/** Keeps the map and the leader's tile in the game state. */
	public void storePosition() {
		GameState state = GameState.getInstance();
		state.setMapId(getMapId());
		state.posX = player.getTileX();
		state.posY = player.getTileY();
		state.direction = player.direction;
	}

	public void paint(Graphics g) {
		SceneData data = map.grid;
		g.setColor(0);
		g.fillRect(0, 0, ScreenInfo.width, ScreenInfo.height);
		if (data == null) {
			return;
		}
		int tile = SceneData.TILE;
		for (int y = camY / tile; y <= (camY + ScreenInfo.height) / tile; y++) {
			for (int x = camX / tile; x <= (camX + ScreenInfo.width) / tile; x++) {
				if (x >= data.getTileCols() || y >= data.getTileRows()) {
					continue;
				}
				int color = data.isWall(x, y) ? 0x5a3a1a : data.exitAt(x, y) != null ? 0xd8c070 : 0x4a8a3a;
				BasicUtil.fillRect(g, x * tile - camX, y * tile - camY, tile, tile, color);
			}
		}
		for (int i = 0; i < map.actors.size(); i++) {
			((Actor) map.actors.elementAt(i)).paint(g, camX, camY, 1);
		}
		BasicUtil.drawText(g, GameTables.getLocationName(data.id), ScreenInfo.width / 2, 2,
				Graphics.TOP | Graphics.HCENTER, 0xffffff, 0);
		BasicUtil.drawText(g, "菜单", 2, ScreenInfo.height - 2, Graphics.BOTTOM | Graphics.LEFT, 0xffffff, 0);
	}

	public void update() {
		if (pendingExit != null) {
			if (load(host, pendingExit[2])) {
				start();
				host.setState(1);
			}
			return;
		}
		if (Actor.eventLock) {
			// back from a battle
			Actor.eventLock = false;
			graceFrames = GRACE_FRAMES;
		}
		if (graceFrames > 0) {
			graceFrames--;
		}
		int key = GameManager.getMode();
		if (key == 262144) {
			GameManager.resetMode();
			storePosition();
			Navigator.getInstance().open();
			host.setState(4);
			return;
		}
		if (key == 16 && shopkeeper != null && nextTo(shopkeeper)) {
			GameManager.resetMode();
			storePosition();
			ListMenu.openShop();
			return;
		}
		if (!player.isWalking()) {
			switch (key) {
				case 1 :
					player.walk(2);
					break;
				case 2 :
					player.walk(3);
					break;
				case 4 :
					player.walk(1);
					break;
				case 8 :
					player.walk(0);
					break;
			}
		}
		GameManager.resetMode();
		if (player.updateWalk()) {
			int[] exit = map.grid.exitAt(player.getTileX(), player.getTileY());
			if (exit != null) {
				pendingExit = exit;
				SceneLoadState.mode = 1;
				release();
				return;
			}
		}
		// a copy: the monsters' updates sort map.actors
		Object[] actors = new Object[map.actors.size()];
		map.actors.copyInto(actors);
		for (int i = 0; i < actors.length; i++) {
			Object actor = actors[i];
			if (actor instanceof WanderActor) {
				((WanderActor) actor).updateWander();
				((WanderActor) actor).updateMove();
			}
		}
		follow();
	}

	private boolean nextTo(Actor other) {
		return Math.abs(player.getTileX() - other.getTileX()) + Math.abs(player.getTileY() - other.getTileY()) == 1;
	}

	/** Keeps the leader in the middle of the view, inside the map. */
	private void follow() {
		camX = Math.max(0, Math.min((player.posX >> 10) - ScreenInfo.width / 2, map.grid.getWidth() - ScreenInfo.width));
		camY = Math.max(0, Math.min((player.posY >> 10) - ScreenInfo.height / 2, map.grid.getHeight() - ScreenInfo.height));
	}
}
