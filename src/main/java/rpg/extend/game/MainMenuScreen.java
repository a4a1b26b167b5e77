/*
 * Runs the game's front end as a per-frame state machine: each paint call dispatches on state to a
 * painter that draws one frame and usually also reads the latest input from GameManager's mode,
 * then drops it with resetMode. Start-up goes logo player (0), loading (1), title-piece animation
 * (15) and then the main menu (2), whose seven entries lead to a new game through the init state
 * (4), the save-slot list (31), the more-games link, a sound dialog, help (10), about (11) and
 * exit confirmation (32). While a Dialog is set, it is painted over every state, menu and slot
 * input pause, and the answer comes back through onDialogResult, which branches on the state and
 * menuIndex current at that moment. A key sequence typed on the main menu or the sound prompt
 * opens a numeric entry screen (30). Slot flags, page info and the entry values sit in static
 * fields, so they outlive any one instance.
 */
package rpg.extend.game;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import cmcc.sinaflying.game.LogoListener;
import cmcc.sinaflying.game.LogoPlayer;
import module.ekernel.container.Kernel;
import module.ekernel.container.ScreenHandler;
import module.ekernel.input.KeyEvent;
import module.ekernel.input.PointerEvent;
import module.utils.ResourceUtil;
import rpg.basic.actor.Actor;
import rpg.basic.gameUtil.InputListener;
import rpg.basic.info.ScreenInfo;
import rpg.basic.util.BasicUtil;
import rpg.extend.gameUtils.Dialog;
import rpg.extend.gameUtils.GameUiPainter;
import rpg.extend.gameUtils.Notifier;

/**
 * 主菜单屏幕
 */
public class MainMenuScreen implements InputListener,ScreenHandler,LogoListener
{
    /** 竖屏提示的计时 */
    public static int frameTimer;
    /** 当前显示的进度 */
    private int displayProgress;
    /** 加载进度 */
    private int loadProgress;
    /** 当前界面状态 */
    private int state;
    /** 主菜单的上级句柄 */
    GameManager host;
    /** 主菜单索引 */
    private int menuIndex;
    /** true表示从游戏中进入主菜单 */
    public static boolean fromGame;
    /** 用于左右按钮切换的变量 */
    private boolean rightPressed;
    /** 用于左右按钮切换的变量 */
    private boolean leftPressed;
    /** 用于显示声音 */
    public String[] onOffLabels = {"开启","关闭"};
    /**
     * 作弊的标签
     */
    private static String[] cheatItemNames =
        {"怪物触发战斗", "场景切换", "场景中的主角控制", "战斗中主角控制", "剧情之修改", "主角等级",
         "主角经验", "人民币"};
    /**
     * 用于存储作弊的数值
     */
    public static int [] cheatValues ;

    /**
     * 是否进入作弊模式输入数值
     */
    public static boolean cheatActive ;
    /**
     * 作弊数值全为零时为true
     */
    public static boolean cheatAllZero ;
    /**
     * Row of the numeric entry screen that receives digits; it wraps from the last of the eight
     * rows back to 0.
     */
    private int cheatSelected;

    /**
     * 1 means the next digit replaces the selected value and 0 means it is appended as a new ones
     * digit; inputCheatDigit flips it after every accepted digit.
     */
    private int digitInputMode;
    /**
     * Left margin for the row labels and right margin for the values on the entry screen.
     */
    private int cheatStartX;
    /**
     * Top of the first entry row, computed in enterCheat so the eight rows sit below an equal gap.
     */
    private int cheatStartY;
    /**
     * logo动画
     */
    private LogoPlayer logoAnimation;
    /**
     * 0 until paintLogo has built logoAnimation, then 1 from then on, so the LogoPlayer is created
     * only once.
     */
    private int logoAnimState = 0;

    /** 分页信息 */
    private static int [] pageInfo = new int[5];
    /** 分页文本的当前偏移 */
    private int pageOffset;
    /** 当前显示的文本 */
    private String pageText;
    /**
     * Size of the help and about text box; initHelp and initAbout centre it horizontally and keep
     * its bottom 10 pixels above the screen bottom.
     */
    int viewWidth=230;
    int viewHeight=280;
    /**
     * Top-left of the text box, set by initHelp or initAbout.
     */
    int viewX;
    int viewY;
    /**
     * 作弊按键序列
     */
    private int[] cheatCode =
       new int[]
       {8, 4, 4, 8, 4, 8, 8};

    /**
     * Number of cheatCode keys matched in a row; checkCheatKey drops it to 0 on a mismatch and on
     * a full match.
     */
    private int cheatCodeIndex = 0;
    public int scrollPos;
    /**
     * Number of dots drawn after the loading text; paintLoading cycles it so the dots grow and
     * then vanish.
     */
    private int dotCount = 0;
    /**
     * Pieces of the title animation: indices 0 to 6 move, index 7 is drawn full screen behind
     * them; all come from gamelogo.bin entries 0 to 7.
     */
    Image[] logoImages;
    /**
     * One x,y pair per piece, indexed like logoImages and moved step by step by
     * paintLogoAnimation.
     */
    int[][] logoPositions ;
    int[][]logoBounds;
    /**
     * Full-screen title image, gamelogo.bin entry 8, drawn behind the menu, help, about and slot
     * screens; set to null before a game starts and reloaded on demand by drawBackground.
     */
    protected Image logoImage;

    /**
     * Frame counter of the title animation, from 0 up to 32, where paintLogoAnimation frees the
     * images and moves on.
     */
    private int logoStep;

    /**
     * Toggled by the blink phase of the title animation; drawLogoFrame draws the menu arrows only
     * while it is true.
     */
    public static boolean showNavButtons;
    /**
     * Anchors for the credits: names are drawn left-aligned from nameX, roles right-aligned up to
     * roleX.
     */
    private int nameX;
    private int nameY;
    private int roleX;
    private int roleY;
    /**
     * creditTimer counts painted credit frames; creditTotal, set in initCredits, bounds how long
     * the credits run.
     */
    private int creditTimer;
    private int creditTotal;

    public static boolean soundOn= false;
    private Font font;
    /**
     * Save-slot panel rectangle, filled in by layoutPanel.
     */
    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;
    /**
     * Set to 0 by initLoadScreen and to 1 by initSaveScreen; the two initialisers differ only in
     * this value.
     */
    private int nextState = 0;

    /** 游戏菜单中所展示的选项 */
    public static final String[] menuLabels =
    {"读档","存档","声音"};

    /** 当前选中的槽的号 */
    private int selectedSlot = 0;
    /**
     * Top-left of the first save-slot box; drawSlots places the second box 100 pixels lower.
     */
    private int itemX;
    private int itemY;
    /**
     * 记录存档槽有无数据的标记
     */
    private static boolean[] slotValid;
    /** 当前对话框 */
    private Dialog dialog;
    /**
     * Three lines drawn by paintMoreGames, 20 pixels apart.
     */
    private static final String[] linkLabels =
    {"更多精彩游戏","尽在游戏频道","wap.games.example"};
    /**
     * Prompt lines for paintMoreGamesPrompt; with one line it is drawn one line height above the
     * screen middle.
     */
    private static final String[] moreGamePrompt =
    {"是否进入更多游戏"};
    /** 确认和退出 */
    private static final String[] confirmLabels =
    {"确认","退出"};
    /**
     * 链接的标题图片--“更多游戏”
     */
    Image bannerImage;
    int pageIndex = 0;

    /**
     * state starts at 0, so the first paint runs the LogoPlayer.
     */
    public MainMenuScreen(GameManager aHost)
    {
        this.host = aHost;
        this.displayProgress = 0;
        this.state = 0;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }
    /** 按当前状态绘制界面 */
    public final void paintScreen(Graphics g)
    {
        // Each case draws a frame and, for most states, handles input; a state change made by a
        // painter shows from the next frame on.
        switch(state)
        {
            case 0:
                paintLogo(g);
                break;
            case 1:
                paintLoading(g);
                break;
            case 2:
                paintMainMenu(g);
                break;
            case 4:
                paintInit(g);
                break;
            case 5:
                paintLoaded(g);
                break;
            case 7:
                paintEnter(g);
                break;
            case 8:
                paintCredits(g);
                break;
            // Help and about page with the mode themselves; the back test runs after painting and
            // resetMode then drops the key, so each press acts once.
            case 10:
                drawBackground(g);
                paintHelp(g);
                if (GameManager.isModeD())
                {
                    state = 2;
                }
                GameManager.resetMode();
                break;
            case 11:
                drawBackground(g);
                paintAbout(g);
                if (GameManager.isModeD())
                {
                    state = 2;
                }
                GameManager.resetMode();
                break;
            case 14:
                paintSoundPrompt(g);
                break;
            case 15:
                paintLogoAnimation(g);
                break;
            case 16:
                paintClear(g);
                break;
            case 18:
                paintIdle(g);
                break;

            case 24:
                paintUnused(g);
                break;
            case 30:
                paintCheat(g);
                break;
            case 25:
            case 31:
                drawBackground(g);
                /** 绘制内容 */
                paintSlots(g);
                // Icons 25 and 26 change sides when getModeValue is 262144; the same test swaps
                // the left and right labels on the other prompts in this class.
                if(GameManager.getModeValue() == 262144)
                {
                    GameUiPainter.drawSideIcons(g, 26, 25);
                }
                else
                {
                    GameUiPainter.drawSideIcons(g, 25, 26);
                }
                // Input is handled after drawing, so a dialog it opens is painted at the end of
                // this same frame.
                handleSlotInput();
                break;
            case 32:
                paintExitConfirm(g);
                break;

        case 33:
                paintMoreGamesConfirm(g);
               break;
        case 34:
            paintMoreGames(g);
            break;
        case 35:
            paintMoreGamesPrompt(g);
            break;
        case 36:
               // Portrait-only notice. The post-increment compares the old count, so frames with
               // counts 0 to 30 stay here and the 32nd frame returns to the logo state 0;
               // frameTimer is not reset here.
               g.setColor(0x000000);
               g.fillRect(0, 0, ScreenInfo.width, ScreenInfo.height);
               g.setColor(0xffffff);
               BasicUtil.drawText(g, "此游戏只支持竖屏", ScreenInfo.width/2, ScreenInfo.height/3,
                       Graphics.HCENTER | Graphics.TOP, 0xffffff, 0);
               if(frameTimer++ > 30)
               {
                   state = 0;
               }
                break;
            default:
                break;
        }
        // Painted after the state's own drawing, so the dialog always lies on top.
        if(dialog != null)
        {
            dialog.paint(g);
        }
    }

    public void update()
    {
    }

    private void paintUnused(Graphics g)
    {

    }

    /** 从当前界面跳转到指定界面 */
    public final void changeState(int target)
    {
        // state is assigned before the switch, so the cases only add setup: 8 prepares the
        // credits, 10 and 11 load the help or about text, and any other target is a plain switch.
        state = target;
        switch(target)
        {
            case 2:
                break;
            case 8:
                initCredits();
                state = target;
                break;
            case 10:
                initHelp();
                break;
            case 11:
                initAbout();
                break;
            default:
                state = target;
                break;
        }
    }
    /** 主菜单 */
    private void paintMainMenu(Graphics g)
    {
        drawBackground(g);
        // The mode is read once here, before the cheat check and resetMode, so the switch below
        // still sees this frame's key.
        int modeValue = GameManager.getMode();
        GameUiPainter.drawNavButtons(g, menuIndex, leftPressed, rightPressed);
        // While a dialog is open, the arrow highlight from the last press stays and no menu input
        // is read; onDialogResult clears dialog to resume.
        if(dialog != null)
        {
            return;
        }
        // The flags are cleared after drawing and set again below only on a press, so a pressed
        // arrow lights for one frame.
        leftPressed = false;
        rightPressed = false;
        int menuCount =7;
        // The cheat sequence is checked before menu navigation; enterCheat resets the key.
        if(checkCheatKey(GameManager.getMode()))
        {
            enterCheat();
            return;
        }
        // Selection is tested before navigation, so the entry chosen is the one highlighted when
        // the key arrived.
        if (GameManager.isModeC())
        {
            selectMenuItem(menuIndex);
        }
        GameManager.resetMode();
        // Mode 1 steps back and 2 steps forward with wrap-around over seven entries: index 0 going
        // back becomes 6, and 6 going forward becomes 0.
        switch (modeValue)
        {
        case 1:
            menuIndex--;
            if (menuIndex < 0)
            {
                menuIndex = menuCount - 1;
            }
            leftPressed = true;
            break;
        case 2:
            menuIndex++;
            if (menuIndex >= menuCount)
            {
                menuIndex = 0;
            }
            rightPressed = true;
            break;
        default:
            break;
        }

    }
    /** 进入游戏 */
    private final void startGame()
    {
        // Notifier and game state are reset and the play time zeroed before enterGame switches to
        // state 4, where host.updateInit and the progress bar run.
        Notifier.reset();
        GameState.getInstance().newGame();
        GameManager.getInstance().setPlayTime(new int[2]);
        enterGame();
    }
    /** 处理主菜单选项 */
    private final void selectMenuItem(int index)
    {
        switch (index)
        {
        // With data in either slot, the question is left to a dialog and answered in
        // onDialogResult while menuIndex is still 0; with no data a new game starts at once.
        case 0: {
            // 继续
            if (hasSave(0) || hasSave(1))
            {

                dialog = (Dialog.create(this));
                dialog.show("是否读取存档？", GameTables.yesNoOptions);
            }
            else
            {
                logoImage = null;
                startGame();
            }
            // Cleared on both paths, whether a dialog was opened or a new game started.
            Actor.resumed = false;
            break;
        }
        case 1: {
            // Releases the title image; drawBackground reloads it when the slot screen paints.
            logoImage = null;
            //读档
            state = 31;
            initLoadScreen();
            break;
        }
        case 2:
            //更多游戏
            openMoreGames();
            GameManager.resetMode();
            break;
        case 3: {
            //确认声音

            dialog = Dialog.create(this);
            dialog.show("开启声音？", onOffLabels);
            break;
        }
        case 4: {
            // 帮助
            changeState(10);
            break;
        }
        case 5: {
            // 关于
            changeState(11);
            break;
        }
        case 6: {
            // fromGame false makes a refusal on the exit prompt return here to the menu instead of
            // calling host.setState(1).
            state = 32;
            this.fromGame = false;
            break;
        }
        default:
            break;
        }
    }

    /**
     * 确认是否连接更多游戏精彩游戏网页
     * @param g
     */

    private void paintMoreGamesConfirm (Graphics g )
    {
        // Two nested rectangles, 4 and 5 pixels in from the edge, form the frame.
        fillBlack(g);
        g.setColor(0xFAE535);
        g.drawRect(4, 4, ScreenInfo.width - 8, ScreenInfo.height - 8);
        g.setColor(0xD8F9CA);
        g.drawRect(5, 5, ScreenInfo.width - 10, ScreenInfo.height - 10);
        BasicUtil.drawText(g, "是否连接到", ScreenInfo.width >> 1, (ScreenInfo.height >> 1) -  20,
                Graphics.TOP | Graphics.HCENTER, 0xffffff  , 0xDC143C);
        BasicUtil.drawText(g, "更多游戏？", ScreenInfo.width >> 1, ScreenInfo.height >> 1,
                Graphics.TOP | Graphics.HCENTER,0xffffff  , 0xDC143C);
        int sideY = (ScreenInfo.height - 5);
        String leftSideText;
        String rightSideText;
        if (GameManager.getModeValue() == 262144)
        {
            leftSideText = GameTables.yesNoOptions[0];
            rightSideText = GameTables.yesNoOptions[1];
            }
            else
            {
                leftSideText = GameTables.yesNoOptions[1];
                rightSideText = GameTables.yesNoOptions[0];
            }
            BasicUtil.drawText(g, leftSideText, 7, sideY, Graphics.LEFT | Graphics.BOTTOM, 0xff,
                    0xffffff);
            BasicUtil.drawText(g, rightSideText, ScreenInfo.width -7, sideY, Graphics.RIGHT | Graphics.BOTTOM, 0xff,
                    0xffffff);
            // Confirm opens the page and stays on this screen; back returns to the menu. resetMode
            // runs again afterwards so any other key is dropped too.
            if(GameManager.isModeC())
            {
                GameManager.resetMode();
                try {
                    openUrl("http://games.example/more", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if(GameManager.isModeD())
            {
                changeState(2);
            }
            GameManager.resetMode();
    }
    /**
     * 确定是否为作弊的时候
     * @param aKey int
     * @return boolean
     */
    private  boolean checkCheatKey(int aKey)
    {
        //确认无键时
      if(aKey == 0)
      {
        return false;
      }
      if(cheatCodeIndex >= cheatCode.length)
      {
        cheatCodeIndex = 0;
      }
      //确定与作弊组合键是否相符
      if(cheatCode[cheatCodeIndex] == aKey)
      {
        cheatCodeIndex++;
        // Reaching the end of cheatCode, seven matching keys, reports true once and starts the
        // count over.
        if(cheatCodeIndex == cheatCode.length)
        {
          cheatCodeIndex = 0;
          return true;
        }
      }
      else
      {
        cheatCodeIndex = 0;
      }
      return false;
    }

    private void enterCheat()
    {
        // Switches to the entry screen; paintScreen runs paintCheat from the next frame.
        state = 30;
        // The sequence's last key is spent here, so the cheat screen does not type it as a digit.
        GameManager.resetMode();
        cheatActive = true;
        cheatAllZero = false;
        cheatStartX = 10;
        // Eight rows share the free height: with a screen 320 high and lineHeight 16, (320 - 128)
        // / 9 gives 21, so the first row starts 21 pixels down.
        cheatStartY = (ScreenInfo.height -  cheatItemNames.length * BasicUtil.lineHeight) /
                      (cheatItemNames.length + 1);
        cheatSelected = 0;
        // A new array on every entry, so values typed on an earlier visit are dropped.
        cheatValues = new int[cheatItemNames.length];
        for(int i  = 0; i < cheatItemNames.length;i++)
        {
            cheatValues[i] = 0;
        }
        /** 为了下一个数字输入标志 */
        digitInputMode = 1;
    }

    /**
     * True from enterCheat until the entry screen is left with every value zero.
     */
    public static boolean isCheatActive()
    {
       return cheatActive;
    }

    private void paintCheat(Graphics g)
    {
        // The selected row uses the two colours swapped relative to the other rows.
        BasicUtil.fillRect(g, 0, 0, ScreenInfo.width, ScreenInfo.height, 0x0);
        for (int i = 0; i < cheatItemNames.length; i++)
        {
            if (cheatSelected == i)
            {//绘制选中项
                BasicUtil.drawText(g, cheatItemNames[i], cheatStartX, cheatStartY + i * BasicUtil.lineHeight,
                        Graphics.TOP | Graphics.LEFT, 0xffffff,
                        0x000000);
                BasicUtil.drawText(g, String.valueOf(cheatValues[i]), ScreenInfo.width - cheatStartX,
                        cheatStartY + i * BasicUtil.lineHeight,Graphics.TOP | Graphics.RIGHT,
                        0xffffff, 0x000000);
            }
            else
            {//绘制未选中项
                BasicUtil.drawText(g, cheatItemNames[i], cheatStartX, cheatStartY + i * BasicUtil.lineHeight,
                        Graphics.TOP | Graphics.LEFT, 0x000000,
                        0xffffff);
                BasicUtil.drawText(g, String.valueOf(cheatValues[i]), ScreenInfo.width - cheatStartX,
                        cheatStartY + i * BasicUtil.lineHeight,Graphics.TOP | Graphics.RIGHT,
                        0x000000, 0xffffff);
            }
        }
        BasicUtil.drawText(g, "下一项",2 , ScreenInfo.height -2 ,Graphics.BOTTOM  | Graphics.LEFT , 0xffffff
                ,0x000000);
        BasicUtil.drawText(g, "继续",ScreenInfo.width -2 , ScreenInfo.height -2 ,Graphics.BOTTOM  | Graphics.RIGHT
              , 0xffffff,0x000000);
        //对输入的控制
        int modeValue = GameManager.getMode();
        switch(modeValue)
        {
            case 262144:
            {//去下一项
                // Moving to the next row wraps from row 7 to row 0, and digitInputMode goes back
                // to 1 so the first digit on the new row replaces its value.
                cheatSelected++;
                if (cheatSelected > cheatItemNames.length - 1)
                {//若为最后一项则回到开始处
                    cheatSelected = 0;
                }
                digitInputMode = 1;
                GameManager.resetMode();
                break;
            }
            case 524288: {

                // The scan stops at the first nonzero value; i reaches cheatValues.length only
                // when all eight are zero, and only then is cheatActive cleared and cheatAllZero
                // set.
                int i = 0;
                for (; i < cheatValues.length; i++)
                {//逐个确定是否所有值都为零
                    if (cheatValues[i] != 0)
                    {
                        break;
                    }
                }
                if (i >= cheatValues.length)
                {
                    cheatActive = false;
                    cheatAllZero = true;
                }
                changeState(2);
                GameManager.resetMode();
                break;
            }
            default:
            {        //确定数字输入
                // Any other mode, including 0 for no key, goes through keyToDigit; codes it does
                // not map give -1, which inputCheatDigit ignores.
                inputCheatDigit(keyToDigit(modeValue));
                GameManager.resetMode();
                break;

            }
        }
    }


    /**
     * Alternates replace and append: typing 2, 5, 7 on one row gives 2, then 2 * 10 + 5 = 25, then
     * 7 again, since the third digit finds the replace mode.
     */
    private void inputCheatDigit(int num)
    {
        if(num < 0)
        {
            return;
        }
        switch (digitInputMode)
        {
            case 0 :
            {
                //数位后移一位
                cheatValues[cheatSelected] = num + cheatValues[cheatSelected] * 10;
                break;
            }
            case 1 :
            {
                //直接获得数值
                cheatValues[cheatSelected] = num;
                break;
            }
        }
        if(digitInputMode == 0)
        {
            digitInputMode = 1;
        }
        else
        {
            digitInputMode = 0;
        }
    }
    /** 把按键转换为数字，无对应数字时返回-1 */
    private int keyToDigit(int keycode)
    {
        switch(keycode)
        {
            case 1:
            {
                return 4;
            }
            case 2:
            {
                return 6;
            }
            case 4:
            {
                return 2;
            }
            case 8:
            {
                return 8;
            }
            case 16:
            {
                return 5;
            }
            case 512:
            {
                return 0;
            }
            case 1024:
            {
                return 1;
            }
            case 4096:
            {
                return 3;
            }
            case 32768:
            {
                return 7;
            }
            case 131072:
            {
                return 9;
            }
            default:
            {
                return -1;
            }
        }
    }

    /** 绘制开场logo动画 */
    public final void paintLogo(Graphics g)
    {
        // The clip is reset and the screen whitened on every frame before anything is drawn.
        g.setClip(0,0,ScreenInfo.width,ScreenInfo.height);
        g.setColor(0xffffff);
        g.fillRect(0, 0, ScreenInfo.width, ScreenInfo.height);
        if(logoAnimState == 0)
        {
            // Built on the first frame, which shows only the white fill; from the next frame the
            // player paints itself until isFinished.
            logoAnimation = LogoPlayer.create(0, this, BasicUtil.getLogoResource(), ScreenInfo.width, ScreenInfo.height, Kernel.current());
            logoAnimState++;
        }
        else if(logoAnimState == 1)
        {
            logoAnimation.paint(g);
            if(logoAnimation.isFinished())
            {
              // On finish the screen is blacked and onLogoFinished moves to loading state 1, so
              // this method is not called again.
              BasicUtil.fillRect(g, 0, 0, ScreenInfo.width, ScreenInfo.height, 0x000000);
                onLogoFinished();
            }
        }
    }

    private boolean isLoaded()
    {
        // host.updateLoading runs once per loading frame, and its result decides when the loading
        // screen is left.
        return host.updateLoading();
    }

    /**
     * 开始logo动画
     */
    private final void startLogoAnimation()
    {
        // menuIndex goes back to 0 so the arrows drawn during the blink phase and the menu that
        // follows start on the first entry.
        menuIndex = 0;
        state = 15;
    }
    /** 帮助界面的初始化 */
    public void initHelp()
    {
        // Centres the box: on a screen 240 by 320 this gives viewX 5 and viewY 30. loadText reads
        // entry 0 of string.bin and fills the static pageInfo, which about shares and overwrites.
        viewX = (ScreenInfo.width - viewWidth) / 2;
        viewY = ScreenInfo.height - viewHeight - 10;
        pageText = ResourceUtil.loadText("/res/string.bin", 0, pageInfo);
        pageOffset =0;
    }

    /** 绘制帮助界面 */
    public final void paintHelp(Graphics g)
    {
        /** 画背景框 */
        GameUiPainter.drawFramedBox(g, 0, 0, ScreenInfo.width, ScreenInfo.height);
        /** 绘制帮助信息所在的框 */
        GameUiPainter.drawInsetBox(g, viewX, viewY, viewWidth, viewHeight);
        // The counter appears only when pageInfo[0] exceeds pageInfo[1]: with 250 and 100 it shows
        // 1 + 250 / 100 = 3 pages, and offset 200 is page 200 / 100 + 1 = 3.
        int pageIndex;
        if (pageInfo[0] > pageInfo[1])
        {
            /** 计算当前页和总页数 */
            pageIndex = (pageOffset / pageInfo[1]) + 1;
            int pageCount = 1 + (pageInfo[0] / pageInfo[1]);
            StringBuffer sb = new StringBuffer().append(pageIndex).append("/").append(pageCount);
            g.setColor(0x000000);
            g.drawString(sb.toString(), ScreenInfo.width >> 1, viewY + viewHeight,
                         Graphics.BOTTOM | Graphics.HCENTER);
        }
        // The returned flag stops forward paging; backward paging stops when the offset reaches 0.
        boolean maxReached = BasicUtil.drawPagedText(g, pageText, pageOffset, pageInfo[1],
                                 ScreenInfo.width >> 1, pageInfo[3], pageInfo[4],
                                 Graphics.HCENTER | Graphics.TOP);
        // The mode is read but not cleared here; paintScreen calls resetMode right after this
        // returns.
        int mode = GameManager.getMode();
        if (mode == 2)
        {
            if (maxReached == false)
            {
                pageOffset += pageInfo[1];

            }
        }
        else if (mode == 1)
        {
            if (pageOffset > 0)
            {
                pageOffset -= pageInfo[1];
             }
        }
        if(GameManager.getModeValue() == 262144)
         {
             GameUiPainter.drawSideIcons(g, -1, 25);
         }
         else
         {
             GameUiPainter.drawSideIcons(g, 25, -1);
         }
    }

    /** 关于界面的初始化 */
    public void initAbout()
    {
        // Same layout as initHelp, but loads entry 1 of string.bin into the shared pageInfo.
        viewX = (ScreenInfo.width - viewWidth) / 2;
        viewY = ScreenInfo.height - viewHeight - 10;
        pageText  = ResourceUtil.loadText("/res/string.bin", 1,pageInfo);
        pageOffset =0;
    }

    /** 绘制关于界面 */
    public final void paintAbout(Graphics gr)
    {
        /** 画了一个大背景 */
        GameUiPainter.drawFramedBox(gr, 0, 0, ScreenInfo.width, ScreenInfo.height);
        /** 绘制内容所在的框 */
        GameUiPainter.drawInsetBox(gr, viewX, viewY, viewWidth, viewHeight);
        // Paging and page counter work exactly as in paintHelp, on the text loaded by initAbout.
        int pageIndex;
        if (pageInfo[0] > pageInfo[1])
        {
            pageIndex = (pageOffset / pageInfo[1]) + 1;
            int pageCount = 1 + (pageInfo[0] / pageInfo[1]);
            StringBuffer sb = new StringBuffer().append(pageIndex).append("/").append(pageCount);
            gr.setColor(0x000000);
            gr.drawString(sb.toString(), ScreenInfo.width >> 1, viewY + viewHeight,
                         Graphics.BOTTOM | Graphics.HCENTER);
        }
        boolean maxReached = BasicUtil.drawPagedText(gr, pageText, pageOffset, pageInfo[1],
                                 ScreenInfo.width >> 1, pageInfo[3], pageInfo[4],
                                 Graphics.HCENTER | Graphics.TOP);
        int mode = GameManager.getMode();
        if (mode == 2)
        {
            if (maxReached == false)
            {
                pageOffset += pageInfo[1];

            }
        }
        else if (mode == 1)
        {
            if (pageOffset > 0)
            {
                pageOffset -= pageInfo[1];
             }
        }
        if(GameManager.getModeValue() == 262144)
         {
             GameUiPainter.drawSideIcons(gr, -1, 25);
         }
         else
         {
             GameUiPainter.drawSideIcons(gr, 25, -1);
         }

    }



    /** 载入界面的初始化 */
    private final void initLoading()
    {
        // Called on entry to states 1 and 4, so the progress bar always starts empty.
        scrollPos = 0;
        resetProgress();
    }
    /** 做一个简单动画 */
    private void paintLoading(Graphics g)
    {
        // After the increment, values above 6 wrap to 0, giving 1, 2, 3, 4, 5, 6, 0 dots in a
        // repeating cycle.
        dotCount++;
        if (dotCount > 6)
        {
            dotCount = 0;
        }
        BasicUtil.fillRect(g, 0, 0, ScreenInfo.width, ScreenInfo.height, 0X000000);
        BasicUtil.drawText(g, "加载数据中",
                     ScreenInfo.width >> 1, ScreenInfo.height * 3/ 4,
                     Graphics.HCENTER | Graphics.TOP,
                     0xFFFFFF, 0x0000FF);
        for(int i = 0; i < dotCount; i++)
        {
            // Dots start two and a half character widths right of the centre, half a character
            // width apart: with charWidth 12 the first sits at centre + 30 and each next one 6
            // pixels further.
            BasicUtil.drawText(g, ".", (ScreenInfo.width >> 1) + BasicUtil.charWidth * 5 / 2 + i * BasicUtil.charWidth / 2,
                         ScreenInfo.height * 3/ 4,
                         Graphics.LEFT | Graphics.TOP ,0xFFFFFF, 0x0000FF);
        }
        // Once the host reports loading done, the title-piece animation state 15 follows.
        if(isLoaded())
        {
            startLogoAnimation();
        }
    }

    /** 延长进度条 */
    private void advanceProgress()
    {
        // Grows by 4 per call and is clamped to Levels.getMaxExp(): with a maximum of 100 it is
        // full after 25 calls. displayProgress mirrors it for getProgress.
        loadProgress += 4;
        if(loadProgress >= Levels.getMaxExp())
        {
            loadProgress = Levels.getMaxExp();
        }
        displayProgress = loadProgress;
    }

    /**
     * 重置进度
     */
    public void resetProgress()
    {
        loadProgress = 0;
        displayProgress = 0;
    }

    /** 绘制进度条 */
    private final void drawProgress(Graphics g)
    {
        // Advancing first means even the first frame shows 4, not 0.
        advanceProgress();
        g.setClip(0,0,ScreenInfo.width,ScreenInfo.height);
        g.fillRect(0, 0, ScreenInfo.width, ScreenInfo.height);
        GameUiPainter.drawExpBar(g, loadProgress);
    }
    /**
     * 加载游戏logo动画的图片
     */
    protected void loadLogoImages()
    {
        try
        {
            // Reads nine gamelogo.bin entries: entry 8 becomes logoImage and entries 0 to 7 fill
            // logoImages. An exception is printed and swallowed, leaving whatever was read so far.
            logoImages = new Image[8];
            logoImage = ResourceUtil.loadImage("/res/gamelogo.bin", 8);
            for (int i = 0; i < logoImages.length; i++)
            {
                logoImages[i] = ResourceUtil.loadImage("/res/gamelogo.bin", i);
            }
            // Nine rows, one more than logoImages; resetLogoPositions writes rows 0 to 7.
            logoPositions = new int[logoImages.length + 1][2];
            logoBounds = new int[2][2];
            logoBounds[0][0] = - (2 * 15);
            logoBounds[1][0] =ScreenInfo.width;
            logoBounds[0][1] = ScreenInfo.height - 10;
            logoBounds[1][1] = ScreenInfo.height - 10;
            resetLogoPositions();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    protected void resetLogoPositions()
    {
        // Each moving piece starts exactly its own height above the top edge, hidden until
        // paintLogoAnimation moves it down; pieces 3 and 4 are centred horizontally, piece 5 sits
        // 28 pixels right of centre.
        logoPositions[7][0] = 0;
        logoPositions[7][1] = 0;
         logoPositions[0][0] = (ScreenInfo.width / 2) - 80;
         logoPositions[0][1] =  -logoImages[0].getHeight();
         logoPositions[1][0] =   ScreenInfo.width / 2 ;
         logoPositions[1][1] = -logoImages[1].getHeight();
        logoPositions[2][0] = ScreenInfo.width / 2 ;
        logoPositions[2][1] = -logoImages[2].getHeight();
        logoPositions[5][0] = (ScreenInfo.width / 2) + 28;
        logoPositions[5][1] = -logoImages[5].getHeight();
        logoPositions[4][0] = (ScreenInfo.width / 2) - (logoImages[4].getWidth() / 2);
        logoPositions[4][1] = -logoImages[4].getHeight();
        logoPositions[3][0] = (ScreenInfo.width / 2) - (logoImages[3].getWidth() / 2);
        logoPositions[3][1] = -logoImages[3].getHeight();
        logoPositions[6][0] = ScreenInfo.width / 3;
        logoPositions[6][1] = -logoImages[6].getHeight();
    }
    private void drawLogoFrame(Graphics g)
    {
        // The backdrop, piece 7, is drawn at the origin first, then pieces 0 to 6 in index order,
        // so a higher index covers a lower one.
        g.setColor(0X000000);
        g.setClip(0,0,ScreenInfo.width,ScreenInfo.height);
        g.fillRect(0, 0, ScreenInfo.width, ScreenInfo.height);
        g.drawImage(logoImages[7], 0, 0, Graphics.LEFT | Graphics.TOP);
        for (int i = 0; i < 7; i++)
        {
            g.drawImage(logoImages[i], logoPositions[i][0], logoPositions[i][1],
                        Graphics.LEFT | Graphics.TOP);
        }
        if (showNavButtons)
        {
            GameUiPainter.drawNavButtons(g, menuIndex, leftPressed, rightPressed);
        }
    }

    /**
     * 游戏logo动画
     */
    private void paintLogoAnimation(Graphics g)
    {
        // Step 32 released the images; coming back later (states 14, 36) goes on to the menu.
        if (logoImages == null)
        {
            changeState(2);
            return;
        }
        // The current layout is drawn before the step changes it, so each move shows on the next
        // frame.
        drawLogoFrame(g);
        // One step per frame. Pieces 0 and 1 drop and rebound: piece 0 moves 4 × 20 + 3 × 35 + 3 ×
        // 45 − 5 − 14 = 301 and piece 1 moves 3 × 48 + 3 × 60 − 5 − 18 = 301, so both end 301
        // pixels below their start.
        switch (logoStep)
        {
            case 0:
            case 1:
            case 2:
            case 3:
                logoPositions[0][1] += 20;
                logoStep++;
                break;
            case 4:
            case 5:
            case 6:
                logoPositions[0][1] += 35;
                logoPositions[1][1] += 48;
                logoStep++;
                break;
            case 7:
            case 8:
            case 9:
                logoPositions[0][1] += 45;
                logoPositions[1][1] += 60;
                logoStep++;
                break;
            case 10:
                logoPositions[0][1] -= 5;
                logoPositions[1][1] -= 5;
                logoStep++;
                break;
            // Case 11 has no break, so it falls through into the case 12/13 body and then into
            // case 14, and logoStep is incremented twice. Entering at 11 ends at 13, and entering
            // at 13 ends at 15. Steps 12 and 14 are therefore never entry points, and piece 6
            // moves by +90 and then -3 on both steps 11 and 13, for a net +174.
            case 11:
                logoPositions[0][1] -= 14;
                logoPositions[1][1] -= 18;
            case 12:
            case 13:
                logoPositions[6][1] += 90;
                logoStep++;
            case 14:
                logoPositions[6][1] -= 3;
                // Piece 2 takes piece 1's height but waits off screen at x -200.
                logoPositions[2][1] = logoPositions[1][1];
                logoPositions[2][0] = -200;
                logoStep++;
                break;
            case 15:
                // Piece 2 moves onto piece 1's x and piece 1 leaves the screen, so one image takes
                // the other's place in the same spot.
                logoPositions[2][0] = logoPositions[1][0];
                logoPositions[1][1] = -200;
                logoStep++;
                break;
            case 16:
                // Piece 6 leaves; pieces 3 and 4 appear at fixed heights and piece 5 sits just
                // above piece 2.
                logoPositions[6][1] = -100;
                logoPositions[3][1] = 5;
                logoStep++;
                break;
            case 17:
                logoPositions[4][1] = 23;
                logoPositions[5][1] = logoPositions[2][1] - 15;
                logoStep++;
                break;
            // Blink phase. The piece and the nav buttons are shown when logoStep % 4 != 0 and
            // hidden on steps 20, 24 and 28, which gives three dark frames out of thirteen.
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30: {
                //闪灯
                if (logoStep % 4 != 0)
                {
                    logoPositions[5][1] = logoPositions[2][1] - 18;
                    showNavButtons = true;
                }
                else
                {
                    logoPositions[5][1] = -40;
                    showNavButtons = false;
                }
                logoStep++;
                break;
            }

            // Holds the finished layout for one more frame before teardown.
            case 31:
                logoStep++;
                break;

            case 32:
                // logoStep stays at 32 after this.
                logoPositions = null;
                logoImages = null;
                changeState(2);
                break;

        }
    }
    private void paintIdle(Graphics g)
    {

    }

    private void paintInit(Graphics g)
    {
        // host.updateInit runs before the bar is drawn, once per frame while state is 4.
        host.updateInit();
        drawProgress(g);
    }

    /** 制作人员名单的初始化 */
    public void initCredits()
    {
        // Roles end at three fifths of the width and names start at two fifths, with names 40
        // pixels lower; creditTotal allows five frames per line.
        BasicUtil.playSound(0, 50);
        BasicUtil.clearRegion(GameManager.getGraphics(), 0, 0, ScreenInfo.width, ScreenInfo.height);
        nameX = ScreenInfo.width * 2 / 5;
        roleY = 2;
        nameY = roleY + 40;
        roleX = ScreenInfo.width * 3 / 5;
        creditTimer = 0;
        creditTotal = (ScreenInfo.creditRoles.length + ScreenInfo.creditNames.length) * 5;
    }

    private void paintCredits(Graphics g)
    {
        BasicUtil.fillRect(g, 0, 0, ScreenInfo.width, ScreenInfo.height, 0x000000);
        int i;
        for (i = 0; i < ScreenInfo.creditNames.length; i++)
        {
            // Roles appear every three frames, names only after all roles: with 3 roles and 4
            // names, role 2 shows once the timer passes 6, name 0 once it passes 9, and name 3
            // once it passes 18.
            if (creditTimer > (i + ScreenInfo.creditRoles.length) * 3)
            {
                BasicUtil.drawText(g, ScreenInfo.creditNames[i], nameX, nameY + i * (BasicUtil.lineHeight + 1),
                        Graphics.TOP | Graphics.LEFT, 0XF46B21, 0XFFE957);
            }
        }
        for (i = 0; i < ScreenInfo.creditRoles.length; i++)
        {
            if (creditTimer > (i * 3))
            {
                BasicUtil.drawText(g, ScreenInfo.creditRoles[i], roleX, roleY + i * (BasicUtil.lineHeight + 1),
                        Graphics.TOP | Graphics.RIGHT, 0XF46B21, 0XFFE957);
            }
        }
        creditTimer++;
        // With 3 roles and 4 names, creditTotal is 35 and the credits end when the timer passes
        // 45. state 31 overrides changeState(2) at once, and menuIndex 1 is the value
        // onDialogResult needs to load a slot.
        if (creditTimer > creditTotal + 10)
        {
          creditTimer = creditTotal + 10;
          changeState(2);
          menuIndex = 1;
          state = 31;
          initLoadScreen();
        }
      }

    /**
     * 进入游戏
     * @param g Graphics
     */
    private void paintEnter(Graphics g)
    {
       // enterGame switches to state 4 at once, so this state lasts one frame.
       enterGame();
    }

    /**
     * 填充黑色背景
     * @param g Graphics
     */
    private void paintClear(Graphics g)
    {
        fillBlack(g);
    }

    /**
     * 声音开关界面
     * @param g Graphics
     */
    private void paintSoundPrompt(Graphics g)
    {
        fillBlack(g);
        BasicUtil.drawText(g, "是否开启声音", ScreenInfo.width >> 1, ScreenInfo.height >> 1,
                     Graphics.TOP | Graphics.HCENTER, 0x0000FF,
                     0xFFFFFF);
        int bottomY = (ScreenInfo.height - 2);
        String leftText;
        String rightText;
        if (GameManager.getModeValue() == 262144)
        {
            leftText = "是";
            rightText = "否";
        }
        else
        {
            leftText = "否";
            rightText = "是";
        }
        BasicUtil.drawText(g, leftText, 2, bottomY,
                     Graphics.LEFT | Graphics.BOTTOM, 0x0000FF,
                     0xFFFFFF);
        BasicUtil.drawText(g, rightText, ScreenInfo.width - 2, bottomY,
                Graphics.RIGHT | Graphics.BOTTOM, 0x0000FF,
                0xFFFFFF);

        boolean answered = false;

        // The key sequence is checked before the answer, so this prompt can also open the entry
        // screen.
        if (checkCheatKey(GameManager.getMode()))
        {
            enterCheat();
            return;
        }
        // Confirm turns music on; back stops a sound that is playing. Either answer moves on to
        // the title animation state 15.
        if(GameManager.isModeC())
        {
            answered = true;
            BasicUtil.musicEnabled = true;
        }
        else if(GameManager.isModeD())
        {
            if(BasicUtil.isSoundPlaying())
            {
                BasicUtil.setSound(false);
            }
            answered = true;
        }
        if (answered)
        {
            GameManager.resetMode();
            changeState(15);
        }
        GameManager.resetMode();
    }

    private final void paintLoaded(Graphics g)
    {
    }

    /** 进入加载界面 */
    public void enterLoading()
    {
        // enterLoading and enterGame both reset progress through initLoading and differ only in
        // the state, 1 or 4.
        state = 1;
        initLoading();
    }
    /** 进入游戏 */
    public void enterGame()
    {
        state = 4;
        initLoading();
    }

    /** logo动画结束后进入加载界面 */
    public void onLogoFinished()
    {
        enterLoading();
    }
    /** 利用logo文件画标题图片 */
    public void drawBackground(Graphics g)
    {
            // Reloads the title image whenever it has been set to null, for example by
            // selectMenuItem before a game starts.
            if (logoImage == null)
            {
                try
                {
                    logoImage = ResourceUtil.loadImage("/res/gamelogo.bin", 8);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            g.drawImage(logoImage, 0, 0, Graphics.TOP | Graphics.LEFT);

    }
    /** 用黑色填充 */
    public void fillBlack(Graphics g)
    {
        BasicUtil.fillRect(g, 0, 0, ScreenInfo.width, ScreenInfo.height, 0x000000);
    }
    /** 初始化读档界面 */
    public void initLoadScreen()
    {
        // layoutPanel must run before the slot screen paints, since it sets the panel rectangle
        // and allocates slotValid.
        layoutPanel();
        nextState = 0;
    }
    /**判断本游戏存档中对应进度条号的存档是否存在
     * @param slot 进度条号
     * @return  若对应存档存在
     */
    public static boolean hasSave(int slot)
    {
        // Reads the static slotValid, which layoutPanel allocates, so a layout initialiser must
        // have run before this is called.
        return slotValid[slot];
    }


    /** 初始化存档界面 */
    public void initSaveScreen()
    {
        layoutPanel();
        nextState = 1;
    }
    /** 记录存档信息，并标记该存档槽有数据 */
    public void setSaveInfo(int index, boolean[] data, int level, int scene, int hours, int minutes)
    {
        // Slot details go to Notifier for drawSlots to show; the flag makes hasSave and the load
        // dialog accept the slot.
        Notifier.setSlotInfo(index, data, level, scene, hours, minutes);
        slotValid[index] = true;
    }

    public void paintSlots(Graphics g)
    {
        drawSlots(g);
    }

    public void handleSlotInput()
    {
        // While a dialog is open its own key handling applies and the slot list ignores input.
        if (dialog != null)
        {
            return;
        }
        if(GameManager.isModeC())
        {
           // Confirm on an empty slot does nothing but drop the key; on a filled slot the dialog's
           // answer is handled in onDialogResult under state 31.
           if (hasSave(selectedSlot))
           {
               dialog = Dialog.create(this);
               dialog.show("是否读取存档", GameTables.yesNoOptions);
            }
            GameManager.resetMode();
            return;
        }
        else if(GameManager.isModeD())
        {
            // Back sets state directly to the menu, without the changeState setup.
            state = 2;
            GameManager.resetMode();
            return;
        }
        // Mode 4 selects the previous slot and 8 the next; both wrap between slots 0 and 1.
        int direction = GameManager.getMode();
        GameManager.resetMode();
        switch (direction)
        {
            case 4:
                selectPrevious();
                break;
            case 8:
                selectNext();
                break;
            default:
                break;
        }
    }
    /**
     * 绘制存档页面
     * @param g graphics
     */
    private void drawSlots(Graphics g)
    {
        GameUiPainter.drawInsetBox(g, panelX, panelY, panelW, panelH);
        // Two boxes 80 high and 100 apart; their width is panelW minus 10 pixels on each side, 210
        // for the 230-wide panel.
        for (int i = 0; i < 2; i++)
        {
            GameUiPainter.drawSaveSlot(g, itemX, itemY + 100 * i, panelW - (itemX - panelX) * 2,
                              80, Notifier.slotLevels[i], GameTables.getLocationName(Notifier.slotScenes[i]),
                              Notifier.slotHours[i], Notifier.slotMinutes[i], i == selectedSlot, slotValid[i],Notifier.slotIcons[i]);
        }

    }
    /** 存档面板布局初始化 */
    private void layoutPanel()
    {
        // Same size as the help box: on a screen 240 by 320 the panel sits at 5, 30 and the first
        // slot box at 15, 50.
        panelW = 230;
        panelH = 280;
        panelY = ScreenInfo.height - panelH - 10;
        panelX = (ScreenInfo.width - panelW) / 2;
        // Allocated once and kept, because the array is static; later layouts keep the existing
        // flags.
        if (slotValid == null)
        {
            slotValid = new boolean[2];
        }
        itemX = panelX + 10;
        itemY = panelY + 20;
    }
    /**
     *初始化存档界面
     */
    public void initSlots()
    {

         layoutPanel();
         refreshSlots();
    }

    public void refreshSlots()
    {
        // Asks Notifier whether each of the two slots holds data; for slots that do, readSlotInfo
        // loads the details drawSlots shows.
        for (int i = 0; i < 2; i++)
        {
            if (!Notifier.hasSlotData(i))
            {
                slotValid[i] = false;
            }
            else
            {
                slotValid[i] = true;
                Notifier.readSlotInfo(i);
            }
        }
    }
    /** 选择上一个存档槽 */
    public void selectPrevious()
    {
        // Slots wrap: going back from 0 gives 1, and forward from 1 gives 0.
        selectedSlot -- ;
        if(selectedSlot < 0)
        {
            selectedSlot = 1;
        }
    }

    public void selectNext()
    {
        selectedSlot ++;
        if(selectedSlot > 1)
        {
            selectedSlot = 0;
        }
    }

    /** 获取目前选中的存档槽号 */
    public int getSelectedSlot()
    {
        return selectedSlot;
    }

    /**获取当前显示的进度
     *@return 进度值。
     */
    public int getProgress()
    {
        return displayProgress;
    }


    /** 清空Dialog */
    public void clearDialog()
    {
        dialog = null;

    }
    /** 处理对话框的结果
     * @param option 所选选项的序号
     */
    public void onDialogResult(int option)
    {
        // dialog is cleared first so menu and slot input resume on the next frame, even if the
        // answer changes nothing.
        dialog = null;
        switch (state)
        {
            case 2:
            {
                // On the menu, option 0 for the continue question opens the slot list with
                // menuIndex 1, which the state 31 case needs; any other option starts a new game.
                if(menuIndex == 0)
                {
                    if(option == 0)
                    {
                        menuIndex = 1;
                        state = 31;
                        initLoadScreen();
                    }
                    else
                    {
                        logoImage = null;
                        startGame();
                    }
                }
                // The continue branch may set menuIndex to 1, so this test and the one above never
                // both act on one answer.
                if (menuIndex == 3){
                                    if (option == 0) {
                                        // 开启声音
                                        BasicUtil.setSound(true);
                                    }else {
                                        BasicUtil.setSound(false);
                                    }
                                }
                 break;
            }
            case 8:
            {
                // Option 0 while state is 8 returns to the menu.
                if (option == 0)
                {
                    changeState(2);
                }
                break;
             }

            case 31:
            {
                // A slot is loaded only if it holds data, option 0 was chosen and menuIndex is 1;
                // enterGame then moves to state 4.
                if (hasSave(selectedSlot))
                {
                    if(option == 0)
                    {
                        if (menuIndex == 1)
                        {
                            Notifier.loadSlot(selectedSlot);
                            enterGame();
                        }
                    }
                }

                break;
            }
            default:
                break;
        }

    }




    /**
     * Entry point for the screen container; all drawing and per-frame input goes through
     * paintScreen.
     */
    public void paint(Graphics g)
    {
        paintScreen(g);
    }

    public void openMenu()
    {
       host.showMenu();
    }

    public void onKey(KeyEvent ke)
    {

    }



    public void onPointer(PointerEvent event)
    {

    }

    /**
     * 画退出前确认界面
     * @param g Graphics
     */
    private void paintExitConfirm(Graphics g)
    {
        BasicUtil.fillRect(g, 0, 0, ScreenInfo.width, ScreenInfo.height, 0X000000);
        BasicUtil.drawText(g, "是否退出", ScreenInfo.width >> 1, ScreenInfo.height >> 1,
                     Graphics.TOP | Graphics.HCENTER, 0x0000FF,
                     0xFFFFFF);
        int bottomY = (ScreenInfo.height - 2);
        String leftText;
        String rightText;
            leftText = "是";
            rightText = "否";
        BasicUtil.drawText(g, leftText, 2, bottomY,
                     Graphics.LEFT | Graphics.BOTTOM, 0x0000FF,
                     0xFFFFFF);
        BasicUtil.drawText(g, rightText, ScreenInfo.width - 2, bottomY,
                Graphics.RIGHT | Graphics.BOTTOM, 0x0000FF,
                0xFFFFFF);
         // Confirm goes to state 34, the more-games screen, and stops all sound; back returns
         // either to the host's state 1 when fromGame is set, or to the menu.
         if (GameManager.isModeC())
         {
            //确定退出后，进入结束画面
            state = 34;
            BasicUtil.stopAll();
         }
         else if (GameManager.isModeD())
         {
            if (fromGame)
            {
                host.setState(1);
            }
            else
            {
                state = 2;
            }
          }
       GameManager.resetMode();
    }

    /** 把左右软键转换为对话框按键 */
    public int getDialogKey()
    {
        // Maps mode 262144 to 65536 and 524288 to 131072; any other mode gives 0.
        switch(GameManager.getMode())
        {
            case 262144:
            {
                return 65536;
            }
            case 524288:
            {
                return 131072;
            }
            default:
            {
                return 0;
            }
        }
    }

    public void openMoreGames()
    {
        openUrl("http://games.example/more", false);
    }

    public void openUrl(String url, boolean exit)
    {
        try
        {
            // platformRequest sits left of the OR, so it always runs; the host exits only when
            // exit is true, whatever the call returns. Any exception is dropped.
            if (GameManager.midlet.platformRequest(url) || exit)
            {
                if (exit)
                {
                    host.exitGame();
                }

            }
        }
        catch (Exception e)
        {
            // 打开失败时忽略
        }
    }

    public void paintMoreGamesPrompt(Graphics g)
    {
        fillBlack(g);

        g.setColor(0xFAE535);
        g.drawRect(4, 4, ScreenInfo.width - 8, ScreenInfo.height - 8);
        g.setColor(0xD8F9CA);
        g.drawRect(5, 5, ScreenInfo.width - 10, ScreenInfo.height - 10);
        // Line i is drawn at the middle plus (i - 1) line heights, so the first line sits one line
        // height above the middle.
        for (int i = 0; i < moreGamePrompt.length; i++)
        {
            BasicUtil.drawText(g, moreGamePrompt[i], ScreenInfo.width >> 1,
                         (ScreenInfo.height >> 1) + ((i - 1) * BasicUtil.lineHeight),
                         Graphics.TOP | Graphics.HCENTER,
                         0XB54121, 0xFFFFFF);
        }
        int bottomY = (ScreenInfo.height - 3);
        String leftText;
        String rightText;
        if (GameManager.getModeValue() == 262144)
        {
            leftText = GameTables.yesNoOptions[0];
            rightText = GameTables.yesNoOptions[1];
        }
        else
        {
            leftText = GameTables.yesNoOptions[1];
            rightText = GameTables.yesNoOptions[0];
        }
        BasicUtil.drawText(g, leftText, 3, bottomY,
                     Graphics.LEFT | Graphics.BOTTOM, 0XB54121, 0xFFFFFF);
        BasicUtil.drawText(g, rightText, ScreenInfo.width - 3, bottomY,
                Graphics.RIGHT | Graphics.BOTTOM, 0XB54121, 0xFFFFFF);
        boolean answered = false;
        // Confirm opens the link and stays on this screen; back returns to the menu.
        if (GameManager.isModeC())
        {
            openMoreGames();
            answered = true;
        }
        else if (GameManager.isModeD())
        {
            changeState(2);
            answered = true;
        }
        if (answered)
        {
            GameManager.resetMode();
        }
    }

    /**
     * 画更多游戏界面
     */
    public void paintMoreGames(Graphics g)
    {
        BasicUtil.fillRect(g, 0, 0, ScreenInfo.width, ScreenInfo.height, 0x000000);
        // Loaded on first use from logoPng.bin entry 14 and kept for later frames.
        if (bannerImage == null)
        {
            try
            {
                bannerImage = ResourceUtil.loadImage("/res/logoPng.bin", 14);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        g.drawImage(bannerImage, (ScreenInfo.width - bannerImage.getWidth()) >> 1,
                    (ScreenInfo.height - bannerImage.getHeight()) >> 1, 0);

        // The three lines start at (height - 60) / 2 and step 20 pixels, so they span the 60
        // pixels around the middle.
        for (int i = 0; i < linkLabels.length; i++)
        {
            BasicUtil.drawText(g, linkLabels[i], ScreenInfo.width >> 1,
                         ((ScreenInfo.height - 60) >> 1) + (i * 20),
                         Graphics.HCENTER | Graphics.TOP, 0XFFFFFF,
                         0X000000);
        }
        int bottomY = (ScreenInfo.height - 8);
        int textColor = 0X000000;
        int edgeColor = 0XFFE931;
        String leftText;
        String rightText;
        if (GameManager.getModeValue() == 262144)
        {
            leftText = confirmLabels[0];
            rightText = confirmLabels[1];
        }
        else
        {
            leftText = confirmLabels[1];
            rightText = confirmLabels[0];
        }
        BasicUtil.drawText(g, leftText, 10, bottomY,
                     Graphics.LEFT | Graphics.BOTTOM, textColor, edgeColor);
        BasicUtil.drawText(g, rightText, ScreenInfo.width - 10, bottomY,
                Graphics.RIGHT | Graphics.BOTTOM, textColor, edgeColor);
        // Confirm opens the page first; either answer then ends the game through host.exitGame.
        boolean answered = false;
        if (GameManager.isModeC())
        {
            openUrl("http://games.example/more", false);
            answered = true;
        }
        else if (GameManager.isModeD())
        {
            answered = true;
        }
        if (answered)
        {
            host.exitGame();
        }

    }
}
