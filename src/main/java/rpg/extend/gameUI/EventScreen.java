/*
 * Shows the current quest as a one-row list whose label and story text both come from the first id
 * in GameState's event list, looked up in two switch tables. enter rebuilds that row and hands it
 * to a Cursor, which pages the list and calls back drawOptions to draw each row. update runs a
 * three-state machine that paint also reads. In state 0 keys go to Navigator, in state 1 the
 * cursor moves through the list, and state 2 shows the chosen entry's full text in place of the
 * list.
 */
package rpg.extend.gameUI;

import javax.microedition.lcdui.Graphics;

import rpg.basic.info.ScreenInfo;
import rpg.basic.util.BasicUtil;
import rpg.extend.game.GameManager;
import rpg.extend.game.GameState;
import rpg.extend.gameUtils.GameUiPainter;
import rpg.extend.gameUtils.Notifier;

public class EventScreen implements Screen, MenuHost {
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private int contentX;
    private int contentY;
    private int contentWidth;
    private int listHeight;
    /**
     * Screen state: 0 passes keys to Navigator and highlights the tab row, 1 gives keys to the
     * cursor, 2 shows selectedText where the list would be.
     */
    private int state;
    private Cursor cursor;
    /**
     * Story text shown in state 2; resetToIdle empties it again on the way back to the list.
     */
    private String selectedText;
    private int[] pickCounts;
    /**
     * One tab holding one entry, rebuilt by buildOptions on every enter; the cursor is set up with
     * this array as its data.
     */
    public String[][] options;
    private String[] choices;
    /**
     * Set from outside; while it is true, mode D in state 1 clears it and refreshes the
     * GameManager instead of going back to state 0.
     */
    public static boolean awaitingResult;
    private static final int[] optionIds;

    static {
        optionIds = new int[]{2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
    }

    public EventScreen() {
        options = new String[1][];
        initLayout();
    }

    /**
     * Places a 230 by 280 panel centred horizontally with its bottom 10 pixels above the screen's
     * bottom. On a 240 by 320 screen that gives panelX 5 and panelY 30, so the list starts at (25,
     * 70) and is 175 wide and 230 tall.
     */
    private void initLayout() {
        panelWidth = 230;
        panelHeight = 280;
        panelY = ScreenInfo.height - panelHeight - 10;
        panelX = (ScreenInfo.width - panelWidth) / 2;
        contentX = panelX + 20;
        contentY = panelY + 40;
        contentWidth = panelWidth - 55;
        listHeight = panelHeight - 50;
        cursor = new Cursor(this);
    }

    public int getState() {
        return state;
    }

    /**
     * Short list label for an event id. Runs of consecutive ids share one label, for example ids 6
     * to 10 all give the herb-gathering label, and any id outside 0 to 71 gives "空".
     */
    public String getOptionLabel(int eventId) {
        switch (eventId) {
            case 0:
            case 1:
            case 2:
            case 3:
                return "四处看看情况";
            case 4:
                return "到人群处看看";
            case 5:
                return "找村长切磋";
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                return "到山顶采药";
            case 11:
                return "把药带回给村长";
            case 12:
                return "前往开封";
            case 13:
            case 14:
                return "四处调查情况";
            case 15:
            case 16:
                return "返回开封";
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
                return "打探消息";
            case 22:
                return "返回客栈";
            case 23:
            case 24:
                return "逃走";
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                return "搭救相声演员";
            case 31:
            case 32:
                return "前往德云社";
            case 33:
                return "前往会议厅";
            case 34:
                return "躲避追兵";
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
                return "汇合";
            case 42:
            case 43:
                return "前往京城";
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
                return "四处打探";
            case 50:
                return "前往客栈";
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
                return "潜入祭坛";
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
                return "逃离祭坛";
            default:
                return "空";
        }
    }

    /**
     * Full story text for an event id, split into exactly the same id ranges as getOptionLabel, so
     * a row's label and its text belong together; ids outside 0 to 71 give "空".
     */
    public String getEventText(int eventId) {
        switch (eventId) {
            case 0:
            case 1:
            case 2:
            case 3:
                return "来到一个未知的世界，四处看看情况。";
            case 4:
                return "相声在古代竟然不受欢迎，人群被其他的吸引走了，过去看看。";
            case 5:
                return "去村长家与同为相声爱好者的村长切磋。";
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                return "村长的咳嗽越来越严重，到山顶替村长采回草药。";
            case 11:
                return "顺利采到草药，把药带回给村长。";
            case 12:
                return "从村长口中得知官府禁止说相声，前往开封一探究竟。";
            case 13:
            case 14:
                return "来到开封府内，四处打探消息调查情况。";
            case 15:
            case 16:
                return "结识神秘女孩紫忆，得知目的相同，从南面山道返回开封府。";
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
                return "调查被关押的相声演员的情况。";
            case 22:
                return "得到了相声演员的将被押送京城的消息，回到客栈找紫忆";
            case 23:
            case 24:
                return "被士兵发现了踪影，还是赶紧逃走吧。";
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                return "半路搭救被押送京城的相声演员。";
            case 31:
            case 32:
                return "成功解救相声演员，与紫忆一同前往德云社。";
            case 33:
                return "前往德云社总部见社长，解开众人心中的疑惑。";
            case 34:
                return "朝廷找到了德云社，逃出朝廷的追击。";
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
                return "成功阻击了朝廷的追击，前往长生口与众人汇合。";
            case 42:
            case 43:
                return "曹公公抓走了众人，前往京城找机会解救众人。";
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
                return "四处打探朝廷关押相声演员的地方。";
            case 50:
                return "紫忆去打探众人的消息，回到客栈等紫忆。";
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
                return "得知相声演员被关押在祭坛中，前往救援，并探查被传送来的秘密。";
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
                return "救出被关的相声演员，逃离祭坛。";
            default:
                return "空";
        }
    }

    /**
     * Draws the full-screen frame, the tab row (highlighted only in state 0) and the panel. It
     * then draws either the cursor's list with its scroll bar or, in state 2, the selected story
     * text inside the list area.
     */
    public void paint(final Graphics g) {
        GameUiPainter.drawFramedBox(g, 0, 0, ScreenInfo.width, ScreenInfo.height);
        GameUiPainter.drawOptionRow(g, panelX + 10, panelY, 3, state == 0);
        GameUiPainter.drawInsetBox(g, panelX, panelY, panelWidth, panelHeight);
        GameUiPainter.drawWhiteBox(g, panelX + 13, panelY + 30, panelWidth - 26, panelHeight - 40);
        switch (state) {
            case 0:
            case 1:
                cursor.paint(g);
                GameUiPainter.drawVerticalScroll(g, contentX + contentWidth + 10, contentY, listHeight - 20, cursor.getScroll(), cursor.getPageCount());
                break;
            case 2:
                Notifier.drawMessage(g, selectedText, contentX, contentY, listHeight, 2899582);
                break;
        }
    }

    /**
     * Always restarts in state 0 and rebuilds the row from the current event id, so the label
     * follows quest progress; rows are set two font heights apart.
     */
    public void enter() {
        state = 0;
        buildOptions();
        cursor.setup(options, contentX, contentY, contentWidth, listHeight, BasicUtil.fontHeight << 1);
    }

    /**
     * Only the first id from getEventIds is shown, so the list always has exactly one row.
     */
    public void buildOptions() {
        pickCounts = new int[1];
        options[0] = new String[1];
        options[0][0] = this.getOptionLabel(GameState.getInstance().getEventIds()[0]);
    }

    /**
     * The key code is read once up front; in state 0 both mode C and key 8 move focus into the
     * list.
     */
    public void update() {
        final int key = GameManager.getMode();
        switch (state) {
            case 0:
                if (!GameManager.isModeC() && key != 8) {
                    Navigator.navigate(key);
                    break;
                }
                resetToIdle();
                break;
            case 1:
                // Mode C opens the selected entry's text; this branch returns before the trailing
                // resetMode.
                if (GameManager.isModeC()) {
                    startChoice();
                    return;
                }
                if (GameManager.isModeD()) {
                    if (awaitingResult) {
                        awaitingResult = false;
                        GameManager.getInstance().refresh();
                    } else {
                        state = 0;
                    }
                    GameManager.resetMode();
                    return;
                }
                // Other keys move the cursor. Control then falls into the state 2 check, whose
                // mode D test cannot succeed here because mode D was already handled above.
                cursor.handleKey(key);
            case 2:
                // In the text view mode D goes back to the list (state 1), not to the tab row.
                if (GameManager.isModeD()) {
                    resetToIdle();
                    break;
                }
                break;
        }
        GameManager.resetMode();
    }

    /**
     * Only the first row of tab 0 has text to show, and that text is looked up again from the
     * current event id rather than read from options.
     */
    public void startChoice() {
        state = 2;
        Notifier.clear();
        if (cursor.getTab() == 0) {
            if (cursor.getItemIndex() == 0) {
                selectedText = this.getEventText(GameState.getInstance().getEventIds()[0]);
            }
        } else if (choices.length > 0) {
            selectedText = choices[cursor.getItemIndex()];
        }
    }

    public void resetToIdle() {
        selectedText = "";
        state = 1;
    }

    /**
     * Rows are rowHeight apart, and each gets a rounded bar 1.5 font heights tall. The selected
     * row is highlighted only outside state 0: it is nudged 2 pixels right and down and drawn in
     * the active colour with black text. Labels start two font sizes plus 4 pixels in, leaving
     * room for the tag drawn on tab 0. The selected row also gets an icon whose bottom-right
     * corner sits at x + 178 on the bar's bottom edge.
     */
    public void drawOptionList(final Graphics g, int x, final int y, final String[] labels, final int rowHeight, final int width, final int selected, final int anchor) {
        for (int i = 0; i < labels.length; ++i) {
            int offset;
            int bg;
            int fg;
            if (i == selected && state != 0) {
                offset = 2;
                bg = GameUiPainter.activeColor;
                fg = 0;
            } else {
                offset = 0;
                bg = GameUiPainter.panelColor;
                fg = GameUiPainter.textColor;
            }
            g.setColor(bg);
            g.fillRoundRect(x + offset, y + i * rowHeight + offset, width, BasicUtil.fontHeight * 3 / 2, 10, 10);
            if (cursor.getTab() == 0) {
                // main quest tag for the first entry, side quest tag otherwise
                String tag;
                if (i == 0 && cursor.getScroll() == 1) {
                    tag = "主";
                } else {
                    tag = "支";
                }
                g.setColor(0);
                g.drawString(tag, x + 4 + offset, y + i * rowHeight + BasicUtil.fontSize / 4 + offset, anchor);
            }
            g.setColor(fg);
            g.drawString(labels[i], x + BasicUtil.fontSize * 2 + offset + 4, y + offset + i * rowHeight + BasicUtil.fontSize / 4, anchor);
            if (i == selected && state != 0) {
                GameUiPainter.drawIcon(g, x + 178, y + i * rowHeight + BasicUtil.fontHeight * 3 / 2, Graphics.BOTTOM | Graphics.RIGHT);
            }
        }
    }

    /**
     * Cursor callback for one page; quantities and attributes are not used, and text is anchored
     * at its top-left corner.
     */
    @Override
    public void drawOptions(final Graphics g, final int x, final int y, final int width, final String[] names, final String[] quantities, final int[] attributes, final int rowHeight, final int selected) {
        this.drawOptionList(g, x, y, names, rowHeight, width, selected, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Releases the cursor when one exists.
     */
    public void dispose() {
        if (cursor != null) {
            cursor.dispose();
        }
    }
}
