/*
 * Coordinates the top-level game flow as a singleton. create builds the main menu on screen 0, and
 * repeated updateLoading calls then load resources one step per call, returning true when
 * finished. updateInit loads the current map over several calls before startPlay shows the world.
 * setState switches music and the container's visible screen using the same number, and records
 * the previous state for refresh and handleCommand. Static helpers compare the current key against
 * fixed codes under a constant device profile, and markTime and accumulateTime track play time in
 * seconds.
 */
package rpg.extend.game;

import javax.microedition.lcdui.Graphics;
import module.ekernel.animation.Animation;
import module.ekernel.container.BaseMidlet;
import module.ekernel.container.ScreenContainer;
import module.ekernel.input.KeyInput;
import module.ekernel.sptset.midp2image.SpriteLoader;
import rpg.basic.info.ScreenInfo;
import rpg.basic.scene.SceneCache;
import rpg.basic.scene.SceneData;
import rpg.basic.scene.SceneLoadState;
import rpg.basic.util.BasicUtil;
import rpg.extend.db.GameDatabase;
import rpg.extend.gameUI.Navigator;

/** Game Manager */
public class GameManager {
	private static GameManager instance;

	public MainMenuScreen mainMenu;
	public WorldScene worldScene;
	public BattleScene battleScene;

	protected static KeyInput inputHandler;

	/**
	 * 0 main menu, 1 world, 2 battle, 3 menu; the value is also the container screen id shown.
	 */
	private int state;
	private int lastState;

	/**
	 * Set by startPlay so a later updateInit releases the previous world before loading a map.
	 */
	private boolean loaded = false;
	private int initStep;

	private int loadStep;

	private int mapId;

	/**
	 * startTime is the seconds value at the last mark; playSeconds holds the total up to that
	 * mark.
	 */
	private long startTime;
	private long playSeconds;

	public ScreenContainer container;

	public static RPGGameMidlet midlet;

	private GameManager(BaseMidlet app) {
	}

	/**
	 * container must be assigned before setState(0), which calls showScreen on it.
	 */
	private void initScene() {
		SpriteLoader.allocate(135);
		mainMenu = new MainMenuScreen(instance);
		container = ScreenContainer.getInstance();
		container.setScreen(0, mainMenu);
		setState(0);
	}

	// functions
	public static final GameManager create(BaseMidlet app) {
		instance = new GameManager(app);
		instance.initScene();
		midlet = (RPGGameMidlet) app;
		// init block
		ScreenInfo.width = 240;
		ScreenInfo.height = 320;
		inputHandler = KeyInput.getInstance();
		return instance;
	}

	/**
	 * Runs one step per call; steps 3, 5 and 6 are jumped over. loadStep stays at 8, so a further
	 * call after completion reloads animation 72 and resets the timer.
	 */
	public boolean updateLoading() {
		switch (loadStep) {
		case 0:
			Animation.allocate(135);
			loadStep++;
			break;
		case 1:
			SceneData.init();
			mainMenu.initSlots();
			SpriteLoader.load("/res/spt.bin", 129, 1);
			SpriteLoader.load("/res/spt.bin", 119, 1);
			loadStep++;
			break;
		case 2:
			container.setScreen(4, getUI());
			GameDatabase.preload(9);
			ScreenInfo.setup();
			loadStep = 4;
			break;
		case 4:
			Animation.load("/res/ani.bin", 0, 1);
			Animation.load("/res/ani.bin", 1, 1);
			Animation.load("/res/ani.bin", 111, 1);
			Animation.load("/res/ani.bin", 97, 1);
			Animation.load("/res/ani.bin", 82, 1);
			Animation.load("/res/ani.bin", 83, 1);
			Animation.load("/res/ani.bin", 84, 1);
			Animation.load("/res/ani.bin", 13, 1);
			loadStep = 7;
			break;
		case 7:
			// LOGO
			SpriteLoader.load("/res/spt.bin", 117, 1);
			SpriteLoader.load("/res/spt.bin", 50, 1);
			mainMenu.loadLogoImages();

			SpriteLoader.load("/res/spt.bin", 114, 1);
			SpriteLoader.load("/res/spt.bin", 88, 1);
			SpriteLoader.load("/res/spt.bin", 122, 1);
			loadStep++;
			break;
		case 8:
			Animation.load("/res/ani.bin", 72, 1);
			markTime();
			return true;
		default:
			break;
		}
		return false;
	}

	/**
	 * Takes at least three calls. Step 1 repeats until WorldScene.load reports done, and initStep
	 * returns to 0 so the next map change starts over.
	 */
	protected boolean updateInit() {
		switch (initStep) {
		case 0:
			mapId = GameState.getInstance().getMapId();
			SceneLoadState.mode = 0;
			if (loaded) {
				SceneCache.getInstance().clear();
				worldScene.release();
				initStep = 1;
				break;
			}
			initStep = 1;
			break;
		case 1:
			if (WorldScene.load(this, mapId)) {
				worldScene = WorldScene.getInstance();
				initStep = 2;
			}
			break;
		case 2:
			startPlay();
			initStep = 0;
			return true;
		default:
			break;
		}
		return false;
	}

	protected void startPlay() {
		worldScene.start();
		loaded = true;
		container.setScreen(1, worldScene);
		setState(1);
	}

	public void showBattle(boolean visible, boolean animate) {
		battleScene = BattleScene.getInstance();
		container.setScreen(2, battleScene);
		setState(2);
		battleScene.begin(visible, animate);
	}

	/**
	 * In the world state, option 0 picks fixed track 0 when it is 0 and the map's group otherwise.
	 * lastState is overwritten even when the state is unchanged.
	 */
	public void setState(int newState) {
		switch (newState) {
		case 0: // main
		case 3:
		case 4:
		case 5:
			BasicUtil.stopMusic();
			break;
		case 1: // game
			if (GameState.getInstance().getOptions()[0] == 0) {
				BasicUtil.playMusic(0, -1);
			} else {
				BasicUtil.playMusic(GameTables.getSkillGroup(worldScene
						.getMapId()), -1);
			}
			break;
		case 2: // battle
			BasicUtil.playMusic(3, -1);
			break;
		default:
			break;
		}
		lastState = state;
		state = newState;
		container.showScreen(state);
	}

	public final void startGame() {
		setState(1);
	}

	/**
	 * lastState is read before setState(0) overwrites it. For commands 31 and 25, a main-menu
	 * origin opens the load screen and any other origin opens the save screen. Every command ends
	 * in state 0.
	 */
	public final void handleCommand(int command) {
		mainMenu.changeState(command);
		if (command == 31) {
			if (lastState == 0)
				mainMenu.initLoadScreen();
			else
				mainMenu.initSaveScreen();
		}
		if (command == 10)
			mainMenu.initHelp();
		else if (command == 11)
			mainMenu.initAbout();
		else if (command == 8) {
			// nothing to do
		} else if (command == 24) {
			mainMenu.initSlots();
		} else if (command == 25) {
			if (lastState == 0)
				mainMenu.initLoadScreen();
			else
				mainMenu.initSaveScreen();
		}
		setState(0);

	}

	public MainMenuScreen getMainMenu() {
		return mainMenu;
	}

	public WorldScene getWorld() {
		return worldScene;
	}

	public GameAudio getAudio() {
		return GameAudio.getInstance();
	}

	public Navigator getUI() {
		return Navigator.getInstance();
	}

	public BattleScene getBattle() {
		return battleScene;
	}

	public void refresh() {
		setState(lastState);
	}

	public boolean isInBattle() {
		return 2 == state;
	}

	/**
	 * Skipping a repeat keeps lastState pointing at the screen before the menu, so refresh can
	 * return there.
	 */
	public void showMenu() {
		if (state == 3)
			return;
		setState(3);
	}

	public static Graphics getGraphics() {
		return ScreenContainer.getGraphics();
	}

	public static GameManager getInstance() {
		return instance;
	}

	// the device profile is constant (0), so only its cases are reached
	public static final boolean isModeA() {
		switch (0) {
		case 0:
		case 1:
		case 4:
		case 5:
			return (inputHandler.getKey() == 262144);
		case 2:
		case 3:
			return (inputHandler.getKey() == 524288);
		}
		return false;
	}

	public static final boolean isModeB() {
		switch (0) {
		case 0:
		case 1:
		case 4:
		case 5:
			return (inputHandler.getKey() == 524288);
		case 2:
		case 3:
			return (inputHandler.getKey() == 262144);
		}
		return false;
	}

	public static final int getModeValue() {
		switch (0) {
		case 0:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			return 262144;
		case 1:
			return 524288;
		}
		return 0;
	}

	/**
	 * Under profile 0 this is true for key 16 or key 262144, via isModeG.
	 */
	public static final boolean isModeC() {
		return (isModeF() || isModeG());
	}

	public static final boolean isModeD() {
		return isModeE();
	}

	public static boolean isModeE() {
		switch (0) {
		case 0:
		case 2:
		case 3:
		case 4:
		case 5:
			return (inputHandler.getKey() == 524288);
		case 1:
			return (inputHandler.getKey() == 262144);
		}
		return false;
	}

	public static int getModeDefault() {
		switch (0) {
		case 0:
		case 1:
		case 4:
		case 5:
			return 262144;
		case 2:
		case 3:
			return 524288;
		}
		return 0;
	}

	public static final boolean isModeF() {
		return inputHandler.getKey() == 16;
	}

	public static final boolean isModeG() {
		switch (0) {
		case 0:
		case 2:
		case 3:
		case 4:
		case 5:
			return (inputHandler.getKey() == 262144);
		case 1:
			return (inputHandler.getKey() == 524288);
		}
		return false;
	}

	public static final int getMode() {
		return inputHandler.getKey();
	}

	public static final void resetMode() {
		inputHandler.clear();
	}

	public void exitGame() {
		try {
			midlet.exitApp();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void markTime() {
		startTime = System.currentTimeMillis() / 1000L;
	}

	public void accumulateTime() {
		playSeconds += (System.currentTimeMillis() / 1000L - startTime);
		markTime();
	}

	/**
	 * Folds elapsed time in first, then returns whole hours and minutes. For example, 3725 seconds
	 * gives {1, 2}. The byte cast wraps hours above 127.
	 */
	public byte[] getPlayTimeBytes() {
		byte[] bytes = { 0, 0 };
		accumulateTime();
		bytes[0] = (byte) (playSeconds / 60L / 60L);
		bytes[1] = (byte) ((playSeconds / 60L) % 60L);
		return bytes;
	}

	/**
	 * times holds hours and minutes; seconds are dropped. For example, {1, 2} gives 3720 seconds,
	 * and the timer restarts from now.
	 */
	public void setPlayTime(int[] times) {
		playSeconds = (60 * times[0] + times[1]) * 60;
		markTime();
	}
}
