/*
 * Draws the game's menus, panels, gauges, number readouts and character cards onto a MIDP Graphics
 * context, and every drawing method is static. The sprite sets are loaded and the bar layout is
 * computed from ScreenInfo once, when the class initializes. The public palette fields are read on
 * each draw, so changing one recolours everything drawn afterwards. Higher-level painters build on
 * a few primitives: gauges go through drawSegmentBar, which ends with drawValueBadge and
 * drawSignedNumber, and boxes and buttons go through drawFilledBox or drawFrame. portraitCache is
 * shared by drawHeroCard and drawPlayerCard, and scrollOffset by drawScrollingText and
 * resetScroll. Many methods reset the clip to the full screen, so a clip set by the caller does
 * not survive them.
 */
package rpg.extend.gameUtils;

import javax.microedition.lcdui.Graphics;

import module.ekernel.animation.AnimationData;
import module.ekernel.sptset.midp2image.SpriteSet;
import rpg.basic.info.ScreenInfo;
import rpg.basic.util.BasicUtil;
import rpg.extend.game.Portrait;
import rpg.extend.game.Levels;
import rpg.extend.game.Cursor;
import rpg.extend.game.Hero;

public class GameUiPainter
{
  /**
   * The main sprite set that most methods draw from. Its frames from 77 upward are the digits read
   * by drawNumber and drawSignedNumber, and frame 17 is the cursor icon drawn by drawIcon.
   */
  public static final SpriteSet uiSprite = SpriteSet.load(114);

  public static final SpriteSet gaugeSprite = SpriteSet.load(129);
  public static final SpriteSet digitSprite = SpriteSet.load(88);

  /**
   * Used by drawNumberZ, drawSmallNumber and drawIconFlagged. drawNumberZ takes its zero frame
   * from the caller, so this set's digit frames can start at any index.
   */
  public static final SpriteSet smallDigitSprite = SpriteSet.load(119);
  public static final SpriteSet tabSprite = SpriteSet.load(122);

  public static final SpriteSet iconSprite = SpriteSet.load(117);

  public static final SpriteSet statSprite = SpriteSet.load(120);
  /**
   * drawOptionRow passes this array as rowA, which supplies the selected icon, and
   * optionIconIdsAlt as rowB, which supplies the icons that are not selected. Both arrays hold
   * five frames.
   */
  public static final int[] optionIconIds = { 58, 56, 57, 59, 60 };
  public static final int[] optionIconIdsAlt = { 74, 75, 71, 72, 73 };

  /**
   * drawTabBar reads only the length of this array, which sets the tab count at two. tabLabelIds
   * is read at the same indices, so it needs at least as many entries.
   */
  private static final int[] tabFrameIds = { 70, 141 }; 
  private static final int[] tabLabelIds = { 62, 140 };
  private static final int[] reservedFrameIds = { 121 };
  private static final int[] reservedTabIds = { 122 };
  
  /**
   * One icon per row of drawStatBars, which draws exactly four rows.
   */
  private static final int[] statIconIds = { 41, 44, 46, 45 }; 

  /**
   * The palette holds packed RGB ints passed to Graphics.setColor. The fields are public and
   * mutable, and every draw reads the current value.
   */
  public static int borderColor = 12139285;
  public static int fillColor = 16694646; 
  public static int lightColor = 16773303; 
  public static int shadowColor = 16375664; 
  public static int dimColor = 1679540; 
  public static int slotColor = 7631988; 
  public static int highlightColor = 13387546; 
  public static int activeColor = 11521040; 
  public static int panelColor = 16772259; 
  public static int textColor = 7749398; 
  /**
   * Lazily filled cache of portraits, indexed by hero kind and shared by drawHeroCard and
   * drawPlayerCard. A kind outside 0 to 2 throws ArrayIndexOutOfBoundsException.
   */
  static Portrait[] portraitCache = new Portrait[3];

  public static final int[] statLabelIds = { 32, 30, 25, 29, 31 };
  public static final int[][] barSpriteIds = { { 66, 67 }, { 64, 65 }, { 58, 59 }, { 62, 63 }, { 60, 61 } };
  /**
   * Horizontal offset of the marquee in drawScrollingText. It is advanced by each call and cleared
   * only by resetScroll or by wrap-around.
   */
  public static int scrollOffset = 0;
  /**
   * Each row gives six colours, one per pixel row of the six-row bar in drawSegmentBar.
   * drawWideGauge uses row 0, drawGauge and the MP bars use row 1, and the EXP bar in
   * drawCharacterStats uses row 2.
   */
  public static int[][] gaugeColors = { { 13313024, 16755615, 16732470, 13703680, 12127764, 13313024 }, { 824269, 3395583, 898303, 824269, 936085, 824269 }, { 4825856, 5883392, 4825856, 3371520, 2379776, 4825856 }, { 14263330, 16644392, 11366912, 11366912, 7229482, 14263330 } };
  private static int gapSize = 1;
  private static int cornerRadius = 10;

  static int[] levelIconIds = { 109, 111, 110 };
  static int[] slotIconIds = { 106, 107, 108 };
  /**
   * Two parallel rows of five frames for drawPanelFrame. Row 0 holds the lower icon and row 1 the
   * upper icon of each pair, and the loop length comes from row 0.
   */
  private static int[][] statusIconIds = { { 53, 52, 51, 55, 54 }, { 27, 28, 29, 31, 30 } };
  /**
   * Colour of the unfilled part of each pixel row. drawSegmentBar indexes this array with the same
   * index it uses for its colors argument, so a colors array may hold at most six entries.
   */
  public static int[] topBarColors = { 11909055, 11909055, 9674142, 9674142, 6711923, 6711923 };
  /**
   * Colours of the filled part, used only by drawProgressSegments.
   */
  public static int[] bottomBarColors = { 16275791, 16275791, 13511714, 13511714, 10753809, 10753809 };
  private static int drawDepth = 0;
  /**
   * Geometry of the experience bar, set once by initLayout and read by drawExpBar.
   */
  private static int barWidth;
  private static int barMaxValue;
  private static int barX;
  private static int barY;
  private int columns = 3;

  /**
   * Runs after the field initializers above it, when the class is first used. ScreenInfo must
   * already hold the real screen size by then, because the bar layout is not recomputed later.
   */
  static
  {
    initLayout();
  }

  public GameUiPainter()
  {
    initState();
  }

  private void initState()
  {
  }

  /**
   * Clips to the box so that the two frames anchored at its bottom-right corner cannot spill
   * outside it. Frame 1 sits left of frame 0 by frame 0's width. The clip is then reset to the
   * full screen, not restored to the caller's clip.
   */
  public static final void drawFooterArrows(Graphics g, int x, int y, int w, int h)
  {
    g.setClip(x, y, w, h);
    uiSprite.drawFrame(g, x + w - 1, y + h - 1, 0, Graphics.BOTTOM | Graphics.RIGHT);
    uiSprite.drawFrame(g, x + w - uiSprite.getFrameWidth(0), y + h - 1, 1, Graphics.BOTTOM | Graphics.RIGHT);
    g.setClip(0, 0, ScreenInfo.width, ScreenInfo.height);
  }

  public static final void drawTabBar(Graphics g, int x, int y, int selectedTab, boolean focused, boolean empty)
  {
    // Every tab advances by the width of frame 9 plus 2 px, whichever of frames 9 and 10 is drawn
    // for it.
    int gap = uiSprite.getFrameWidth(9);
    // Always draws tabFrameIds.length tabs. Frame 9 marks selectedTab only when focused is set.
    for (int i = 0; i < tabFrameIds.length; i++) {
      if ((i == selectedTab) && (focused)) uiSprite.drawFrame(g, x, y, 9, Graphics.BOTTOM | Graphics.LEFT); else
        uiSprite.drawFrame(g, x, y, 10, Graphics.BOTTOM | Graphics.LEFT);
      // The label frame sits 5 px right of the tab's left edge and 2 px above its bottom.
      uiSprite.drawFrame(g, x + 5, y - 2, tabLabelIds[i], Graphics.BOTTOM | Graphics.LEFT);
      x += gap + 2;
    }
  }

  public static void drawOptionRow(Graphics g, int x, int y, int selected, boolean focused)
  {
    drawOptionIcons(g, x, y - 2, selected, focused, optionIconIds, optionIconIdsAlt);
  }

  /**
   * The loop runs over optionIconIds.length, which is five, whatever arrays are passed, so rowA
   * and rowB each need at least five entries. The selected icon comes from rowA and is drawn 1 px
   * left and 2 px lower than the others. Every icon advances by the width of rowA[0] plus 2 px.
   */
  public static void drawOptionIcons(Graphics g, int x, int y, int selected, boolean focused, int[] rowA, int[] rowB)
  {
    int gap = uiSprite.getFrameWidth(rowA[0]);
    for (int i = 0; i < optionIconIds.length; i++) {
      if (i == selected) uiSprite.drawFrame(g, x - 1, y + 2, rowA[i], Graphics.BOTTOM | Graphics.LEFT); else
        uiSprite.drawFrame(g, x, y, rowB[i], Graphics.BOTTOM | Graphics.LEFT);
      x += gap + 2;
    }
  }

  public static void drawStatBars(Graphics g, int x, int y, int w, int h, int[] values, int[] changes)
  {
    // values and changes need at least 4 entries.
    int rowH = h / 4;
    // Each row is h / 4 high. Its icon is placed at x, and its number is right-aligned at x + w
    // through drawSignedValue.
    for (int i = 0; i < 4; i++) {
      uiSprite.drawFrame(g, x, y, statIconIds[i], Graphics.TOP | Graphics.LEFT);
      // A change of 0 shows values[i] alone.
      drawSignedValue(g, x + w, y, values[i], changes[i]);
      y += rowH;
    }
  }

  /**
   * Splits h into four rows. Each bar starts 2 px right of icon frame 41 and fills the rest of w.
   * HP is measured against stats[0], MP against stats[1] and EXP against stats[4]. These maxima
   * must be nonzero, because drawSegmentBar divides by them. The fourth row draws only its icon.
   */
  public static void drawCharacterStats(Graphics g, int x, int y, int w, int h, Hero hero)
  {
    int rowH = h / 4;
    int barStartX = x + uiSprite.getFrameWidth(41) + 2;
    int barW = w - uiSprite.getFrameWidth(41) - 2;
    int[] stats = hero.getStats();
    uiSprite.drawFrame(g, x, y, 41, Graphics.TOP | Graphics.LEFT);
    drawWideGauge(g, barStartX, y + 2, barW, hero.getHp(), stats[0]);
    y += rowH;
    uiSprite.drawFrame(g, x, y, 44, Graphics.TOP | Graphics.LEFT);
    drawSegmentBar(g, barStartX, y + 2, barW, hero.getMp(), stats[1], gaugeColors[1], true);
    y += rowH;
    uiSprite.drawFrame(g, x, y, 43, Graphics.TOP | Graphics.LEFT);
    drawSegmentBar(g, barStartX, y + 2, barW, hero.getExp(), stats[4], gaugeColors[2], true);
    y += rowH;
    uiSprite.drawFrame(g, x, y, 42, Graphics.TOP | Graphics.LEFT);
  }

  /**
   * Fills with panelColor, then draws a black outline and a white outline inset by 1 px, all with
   * 10-px corner arcs.
   */
  public static void drawRoundPanel(Graphics g, int x, int y, int w, int h)
  {
    g.setColor(panelColor);
    g.fillRoundRect(x, y, w, h, 10, 10);
    g.setColor(0);
    g.drawRoundRect(x, y, w, h, 10, 10);
    g.setColor(16777215);
    g.drawRoundRect(x + 1, y + 1, w - 2, h - 2, 10, 10);
  }

  /**
   * The title is centred at the top, and y then moves down one line plus 2 px, so the portrait and
   * side frames sit below it. When heroTitle is false, a fixed 62 x 68 backing rectangle is filled
   * behind the portrait. The right label is bottom-centred 3 px above the card's lower edge.
   */
  public static void drawHeroCard(Graphics g, int kind, int x, int y, int w, int h, String labelTitle, String labelRight, boolean heroTitle)
  {
    g.setColor(0);
    g.drawString(labelTitle, x + w / 2, y + 5, Graphics.TOP | Graphics.HCENTER);
    y += BasicUtil.lineHeight + 2;
    // A portrait is built once per kind and reused, and kind must be 0 to 2. drawPlayerCard
    // fills the same cache.
    if (portraitCache[kind] == null) {
      portraitCache[kind] = new Portrait(0, AnimationData.load(kind));
    }
    if (!heroTitle) {
      g.setColor(16750222);
      g.fillRect(x + w / 2 - 31, y + 6, 62, 68);
    }
    portraitCache[kind].draw(g, x + w / 2, y + h - BasicUtil.lineHeight);
    uiSprite.drawFrame(g, x, y + w / 2, 12, Graphics.LEFT | Graphics.BOTTOM);
    uiSprite.drawFrame(g, x + w, y + w / 2, -2147483636, Graphics.LEFT | Graphics.BOTTOM);
    g.setColor(0);
    g.drawString(labelRight, x + w / 2, y + h - 3, Graphics.BOTTOM | Graphics.HCENTER);
  }

  /**
   * Draws the three-ring frame first, so the two top corner sprites, which start 2 px above y,
   * overlap its border. The right sprite is anchored 2 px past x + w.
   */
  public static void drawFramedBox(Graphics g, int x, int y, int w, int h)
  {
    drawFrame(g, x, y, w, h);

    uiSprite.drawFrame(g, x + uiSprite.getFrameWidth(7) - 2, y - 2, -2147483641, Graphics.TOP | Graphics.LEFT);

    uiSprite.drawFrame(g, x + w + 2, y - 2, 7, Graphics.TOP | Graphics.RIGHT);
  }

  /**
   * Lays out four rows, h / 4 apart, of 24-px buttons in two columns, each w / 2 - 2 wide. Each
   * left button is never active and shows ":" followed by one of stats[2], stats[3], stats[5] and
   * stats[6]. Each right button shows statusTitles[row] and is active when selected equals its
   * row, so statusTitles needs four entries.
   */
  public static void drawStatsPanel(Graphics g, int x, int y, int w, int h, int selected, String[] statusTitles, Hero hero)
  {
    int rowH = h / 4;
    int colW = w / 2 - 2;
    int colH = 24;

    drawTitledButton(g, x, y, colW, colH, false, 49, new StringBuffer().append(":").append(hero.getStats()[2]).toString());
    drawTitledButton(g, x + w - colW, y, colW, colH, selected == 0, 39, statusTitles[0]);

    drawTitledButton(g, x, y + rowH, colW, colH, false, 48, new StringBuffer().append(":").append(hero.getStats()[3]).toString());
    drawTitledButton(g, x + w - colW, y + rowH, colW, colH, selected == 1, 117, statusTitles[1]);

    drawTitledButton(g, x, y + rowH * 2, colW, colH, false, 47, new StringBuffer().append(":").append(hero.getStats()[5]).toString());
    drawTitledButton(g, x + w - colW, y + rowH * 2, colW, colH, selected == 2, 38, statusTitles[2]);

    drawTitledButton(g, x, y + rowH * 3, colW, colH, false, 50, new StringBuffer().append(":").append(hero.getStats()[6]).toString());
    drawTitledButton(g, x + w - colW, y + rowH * 3, colW, colH, selected == 3, 116, statusTitles[3]);
  }

  /**
   * An iconFrame of -1 draws no icon.
   */
  public static void drawTitledButton(Graphics g, int x, int y, int w, int h, boolean active, int iconFrame, String label)
  {
    // The label always starts 25 px from x, whether or not an icon is drawn, so labels in a column
    // line up.
    drawButton(g, x, y, w, h, active);
    if (iconFrame != -1) {
      uiSprite.drawFrame(g, x + 2, y + h / 2, iconFrame, Graphics.VCENTER | Graphics.LEFT);
    }
    g.setColor(0);
    g.drawString(label, x + 25, y + 2, Graphics.TOP | Graphics.LEFT);
    if (active) {
      // The cursor icon is anchored at the bottom-right corner, 1 px below the button.
      drawIcon(g, x + w, y + h + 1, Graphics.BOTTOM | Graphics.RIGHT);
    }
  }

  public static void drawButton(Graphics g, int x, int y, int w, int h, boolean active)
  {
    if (active) drawFilledBox(g, x, y, w, h, activeColor); else
      drawFilledBox(g, x, y, w, h, panelColor);
  }

  /**
   * Fills the box, then draws a black outline and a white outline 1 px inside it. Corner sprites
   * built from frame 16 are then placed at the four corners. The width of frame 16 offsets the
   * left and bottom pieces, and the bottom pieces sit 1 px below the box.
   */
  public static void drawFilledBox(Graphics g, int x, int y, int w, int h, int color)
  {
    g.setColor(color);
    g.fillRect(x, y, w, h);
    g.setColor(0);
    g.drawRect(x, y, w, h);
    g.setColor(16777215);
    g.drawRect(x + 1, y + 1, w - 2, h - 2);

    int i = uiSprite.getFrameWidth(16);
    uiSprite.drawFrameRaw(g, x + i, y, -2147483632, 0);
    uiSprite.drawFrame(g, x + w, y, 16, Graphics.RIGHT | Graphics.TOP);
    uiSprite.drawFrameRaw(g, x + w - i, y + h + 1, 1073741840, 0);
    uiSprite.drawFrameRaw(g, x + i, y + h + 1, -1073741808, 0);
  }

  /**
   * Draws three nested rings: the outer and third rings in borderColor with lightColor between
   * them. The fill starts at offset 3, inside the third ring.
   */
  public static void drawFrame(Graphics g, int x, int y, int w, int h)
  {
    g.setColor(fillColor);
    g.fillRect(x + 3, y + 3, w - 5, h - 5);

    g.setColor(borderColor);
    g.drawRect(x, y, w, h);
    g.drawRect(x + 2, y + 2, w - 4, h - 4);
    g.setColor(lightColor);
    g.drawRect(x + 1, y + 1, w - 2, h - 2);
  }

  public static void drawInsetBox(Graphics g, int x, int y, int width, int height)
  {
    g.setColor(lightColor);
    g.fillRect(x, y, width, height);
    g.setColor(borderColor);
    g.drawRect(x, y, width, height);
    g.setColor(0);
    g.drawRect(x + 1, y + 1, width - 2, height - 2);
    // drawFooterArrows resets the clip to the full screen when it finishes.
    drawFooterArrows(g, x, y, width, height);
  }

  public static void drawWhiteBox(Graphics g, int x, int y, int w, int h)
  {
    g.setColor(16777215);
    g.fillRect(x, y, w, h);
    g.setColor(10181672);
    g.drawRect(x, y, w, h);
    g.drawLine(x - 1, y + 1, x - 1, y + h);
    g.drawLine(x + 1, y + h + 1, x + w - 1, y + h + 1);
    
  }

  public static void drawFrameClipped(Graphics g, int x, int y, int w, int h) {
    // Clears any clip a caller left, so the frame is not cut off.
    g.setClip(0, 0, ScreenInfo.width, ScreenInfo.height);
    drawFrame(g, x, y, w, h);
  }

  public static void drawBoxClipped(Graphics g, int x, int y, int w, int h) {
    g.setClip(0, 0, ScreenInfo.width, ScreenInfo.height);
    drawPanelBox(g, x, y, w, h, false);
  }

  /**
   * When highlighted, the whole card is filled first, and the 53-px portrait box is drawn over it
   * in highlightColor; otherwise the box uses slotColor. The name, level and a fixed suffix start
   * at x + 100. The HP and MP rows use fixed offsets and 88-px bars, so this layout assumes a card
   * at least about 200 px wide.
   */
  public static void drawPlayerCard(Graphics g, int x, int y, int w, int h, Hero hero, boolean highlighted)
  {
    if (highlighted) {
      g.setColor(14402158);
      g.fillRect(x, y, w, h);
      drawFilledBox(g, x + 4, y, 53, h, highlightColor);
    }
    else {
      drawFilledBox(g, x + 4, y, 53, h, slotColor);
    }

    int kind = hero.getKind();
    if (portraitCache[kind] == null) {
      portraitCache[kind] = new Portrait(0, AnimationData.load(kind));
    }
    portraitCache[kind].draw(g, x + 30, y + h - 15);

    g.setColor(3145842);
    g.drawString(new StringBuffer().append(hero.getName()).append(hero.getLevel()).append("级").toString(), x + 100, y + 2, Graphics.TOP | Graphics.LEFT);

    y += BasicUtil.lineHeight + 8;
    uiSprite.drawFrame(g, x + 70, y, 41, Graphics.TOP | Graphics.LEFT);
    drawWideGauge(g, x + 110, y + 2, 88, hero.getHp(), hero.getStats()[0]);
    y += 20;
    uiSprite.drawFrame(g, x + 70, y, 44, Graphics.TOP | Graphics.LEFT);
    drawSegmentBar(g, x + 110, y + 2, 88, hero.getMp(), hero.getStats()[1], gaugeColors[1], true);
  }

  public static void drawSaveSlot(Graphics g, int x, int y, int w, int h, int level, String label, int hours, int minutes, boolean selected, boolean hasData, boolean[] flags) {
    int color;
    int labelColor;
    // A selected slot gets a black label on activeColor, and any other slot gets a light label on
    // slotColor.
    if (selected) {
      labelColor = 0;
      color = activeColor;
    }
    else {
      labelColor = 16315086;
      color = slotColor;
    }

    drawFilledBox(g, x, y, w, h, color);
    // An empty slot shows only a fixed placeholder string, plus the cursor when selected, and
    // returns before reading label, level, the time or flags.
    if (!hasData) {
      g.setColor(labelColor);
      g.drawString("暂无存档", x + w / 2, y + h / 2, Graphics.BOTTOM | Graphics.HCENTER);
      if (selected) drawIcon(g, x + w / 2, y + h, Graphics.BOTTOM | Graphics.LEFT);
      return;
    }

    g.setColor(0);
    g.drawRect(x + w - 40, y, 40, BasicUtil.lineHeight + 4);
    g.setColor(labelColor);
    g.drawString(label, x + w - 4, y + h - 2, Graphics.RIGHT | Graphics.BOTTOM);
    g.drawString(new StringBuffer().append(level).append("级").toString(), x + w - 4, y + 2, Graphics.RIGHT | Graphics.TOP);
    // Only the minutes are zero-padded. For example, hours 3 and minutes 7 give "3:07", and hours
    // 12 and minutes 45 give "12:45".
    g.drawString(new StringBuffer().append(hours).append(minutes < 10 ? ":0" : ":").append(minutes).toString(), x + 4, y + h - 4, Graphics.LEFT | Graphics.BOTTOM);

    // One digit-sprite frame per set flag, laid out left to right
    int drawn = 0;
    for (int i = 0; i < flags.length; i++)
      if (flags[i])
      {
        // The frame drawn is the flag's index, and the position is how many flags came before it.
        // For example, flags {true, false, true} draws frame 0 at x and frame 2 at x + width(frame
        // 2) + 5.
        digitSprite.drawFrameRaw(g, x + drawn * digitSprite.getFrameWidth(2) + 5 * drawn, y + 4, i, 0);

        drawn++;
      }
    if (selected) drawIcon(g, x + w / 2, y + h, Graphics.BOTTOM | Graphics.LEFT);
  }

  public static void drawValueBadge(Graphics g, int x, int y, int value, int max)
  {
    // Draws value, then separator frame 87, then max, right-aligned at x.
    drawSignedNumber(g, x, y, value, max, 77, 87);
  }

  public static void drawSignedValue(Graphics g, int x, int y, int value, int change)
  {
    // change 0 draws only value, 25 px left of x. Otherwise the sign of change selects separator
    // frame 22 or 23, and the absolute value of change is drawn right of the separator.
    if (change == 0) {
      drawNumber(g, x - 25, y, value);
    }
    else if (change > 0)
      drawSignedNumber(g, x, y, value, change, 77, 22);
    else
      drawSignedNumber(g, x, y, value, change, 77, 23);
  }

  // Drawn right to left from x: digits of right, the separator frame, then digits of left
  public static void drawSignedNumber(Graphics g, int x, int y, int left, int right, int zeroFrame, int separatorFrame)
  {
    int digit;
    // Signs are dropped here, so a negative change appears only through the separator frame that
    // drawSignedValue chooses.
    if (left < 0) left = -left;
    if (right < 0) right = -right;
    int drawn = 0;

    // Digit d is frame zeroFrame + d, and each digit moves left by the width of frame zeroFrame
    // plus 1 px, so all digit frames must share that width. Example: left 45, right 120,
    // zeroFrame 77, separatorFrame 87 draws 77, 79, 78, then 87, then 82, 81, which reads 45,
    // separator, 120.
    int step = uiSprite.getFrameWidth(zeroFrame) + 1;

    // A right value of zero still draws one zero frame, so a max or change of 0 is shown as a
    // digit rather than as nothing.
    if (right <= 0) {
      uiSprite.drawFrame(g, x - step * drawn, y, zeroFrame, Graphics.RIGHT | Graphics.TOP);
      drawn++;
    }
    while (right > 0) {
      digit = right % 10;
      right /= 10;
      uiSprite.drawFrame(g, x - step * drawn, y, zeroFrame + digit, Graphics.RIGHT | Graphics.TOP);
      drawn++;
    }

    uiSprite.drawFrame(g, x - step * drawn, y, separatorFrame, Graphics.RIGHT | Graphics.TOP);

    drawn++;

    // A zero left still draws one zero frame; drawn is not advanced because nothing is drawn
    // after it.
    if (left <= 0) {
      uiSprite.drawFrame(g, x - step * drawn, y, zeroFrame, Graphics.RIGHT | Graphics.TOP);
    }
    while (left > 0) {
      digit = left % 10;
      left /= 10;
      uiSprite.drawFrame(g, x - step * drawn, y, zeroFrame + digit, Graphics.RIGHT | Graphics.TOP);
      drawn++;
    }
  }

  /**
   * Draws a number right-aligned at x with the uiSprite digit frames that start at 77.
   */
  public static void drawNumber(Graphics g, int x, int y, int num)
  {
    drawDigits(g, uiSprite, x, y, num, 77);
  }

  /**
   * Draws with the small digit set. The caller names that set's zero frame, and the next nine
   * frames must be digits 1 to 9.
   */
  public static void drawNumberZ(Graphics g, int x, int y, int num, int zeroFrame)
  {
    drawDigits(g, smallDigitSprite, x, y, num, zeroFrame);
  }

  public static void drawSmallNumber(Graphics g, int x, int y)
  {
    // Draws frame 30 with its right edge at x.
    smallDigitSprite.drawFrameRaw(g, x - smallDigitSprite.getFrameWidth(30), y, 30, 0);
  }

  /**
   * Uses the same right-to-left layout as drawSignedNumber. For example, num 305 draws frames
   * zeroFrame + 5, + 0 and + 3 at x, x - step and x - 2 * step. Zero and negative numbers both
   * draw a single zero frame.
   */
  public static void drawDigits(Graphics g, SpriteSet spriteSet, int x, int y, int num, int zeroFrame)
  {
    int digit = 0;
    int drawn = 0;

    int step = spriteSet.getFrameWidth(zeroFrame) + 1;
    if (num <= 0) {
      spriteSet.drawFrame(g, x - step * drawn, y, zeroFrame, Graphics.RIGHT | Graphics.TOP);
      drawn++;
    }

    while (num > 0) {
      digit = num % 10;
      num /= 10;
      spriteSet.drawFrame(g, x - step * drawn, y, zeroFrame + digit, Graphics.RIGHT | Graphics.TOP);
      drawn++;
    }
  }

  public static void resetScroll()
  {
    // Also resets Notifier, so a single call restarts both the marquee and the notifier.
    scrollOffset = 0;
    Notifier.reset();
  }

  /**
   * scrollOffset is a single static counter shared by every caller, and resetScroll sets it back
   * to 0. The clip is a 30-px band starting 20 px above y and is reset to the full screen
   * afterwards.
   */
  public static void drawScrollingText(Graphics g, String text, int x, int y, int width)
  {
    g.setClip(x, y - 20, width, 30);
    g.setColor(0);
    // Text width is estimated as length * charWidth, so all characters are taken to be the same
    // width. The text starts at the band's centre. Once it has moved a full width past x the
    // offset restarts at 0; otherwise it advances 2 px per call.
    if (x + width / 2 - scrollOffset < x - text.length() * BasicUtil.charWidth) {
      scrollOffset = 0;
    } else {
      scrollOffset += 2;
    }
    g.drawString(text, x + width / 2 - scrollOffset, y, Graphics.BOTTOM | Graphics.LEFT);
    g.setClip(0, 0, ScreenInfo.width, ScreenInfo.height);
  }

  /**
   * Delegates to Notifier with y raised by 2 px.
   */
  public static void drawTextCentered(Graphics g, String text, int x, int y, int height)
  {
    Notifier.drawText(g, text, x, y - 2, height, 0);
  }

  /**
   * The selected item is drawn in black and 2 px right of the other items, which use textColor.
   */
  public static void drawMenuItems(Graphics g, int x, int y, String[] items, int rowHeight, int selectedIndex, int anchor)
  {
    g.setClip(0, 0, ScreenInfo.width, ScreenInfo.height);
    for (int i = 0; i < items.length; i++)
      if (i == selectedIndex)
      {
        g.setColor(0);
        g.drawString(items[i], x + 2, y + i * rowHeight, anchor);
        // The cursor icon is added only for RIGHT|TOP anchored menus, three character widths left
        // of x.
        if (anchor == (Graphics.RIGHT | Graphics.TOP))
        {
          drawIcon(g, x - BasicUtil.charWidth * 3, y + i * rowHeight + BasicUtil.lineHeight / 2, anchor);
        }
      } else {
        g.setColor(textColor);
        g.drawString(items[i], x, y + i * rowHeight, anchor);
      }
  }

  public static void drawCheckItems(Graphics g, int x, int y, String[] items, int rowHeight, int startIndex, int anchor, boolean[] enabled)
  {
    g.setClip(0, 0, ScreenInfo.width, ScreenInfo.height);

    for (int i = 0; i < items.length; i++) {
      // enabled is read at i + startIndex, so it needs items.length + startIndex entries. With
      // null, every item uses the second colour.
      if ((enabled != null) && (!enabled[(i + startIndex)]))
        g.setColor(11050133);
      else {
        g.setColor(2899582);
      }
      g.drawString(items[i], x, y + i * rowHeight, anchor);
    }
  }

  /**
   * Draws one raw frame per entry, each rowHeight below the last and inset 1 px from x and y.
   */
  public static void drawBarSegments(Graphics g, int x, int y, int rowHeight, int[] frames)
  {
    for (int i = 0; i < frames.length; i++)
    {
      uiSprite.drawFrameRaw(g, x + 1, y + 1 + rowHeight * i, frames[i], 0);
    }
  }

  /**
   * Draws a solid background with black and white stripes along the top and bottom edges, then
   * corner frames and the gaugeSprite frame frameId. values needs four entries. The wide gauge
   * shows values[0] out of values[2], and the second gauge shows values[1] out of values[3], so
   * values[2] and values[3] must be nonzero.
   */
  public static void drawPanelFrame(Graphics g, int x, int y, int w, int h, int[] values, int frameId, boolean raised)
  {
    g.setColor(19043);
    g.fillRect(x, y, w, h);

    g.setColor(0);
    g.fillRect(x, y + 1, w, 4);
    g.fillRect(x, y + h - 4, w, 4);
    g.setColor(16777215);
    g.fillRect(x, y + 1, w, 2);
    g.fillRect(x, y + h - 2, w, 1);
    g.setColor(0);
    g.fillRect(x, y + 2, w, 1);

    g.setColor(4027555);
    g.fillRect(x, y + h - 4, w, 1);

    g.setColor(5875415);
    g.fillRect(x, y + h - 5, w, 1);

    g.setColor(15073001);
    g.drawLine(x, y + 3, x + w, y + 3);

    uiSprite.drawFrame(g, x + 2, y + h - 2, 2, Graphics.LEFT | Graphics.BOTTOM);
    uiSprite.drawFrame(g, x - 3, y + h + 3, 3, Graphics.LEFT | Graphics.BOTTOM);
    uiSprite.drawFrame(g, x + w + 1, y + h + 1, 5, Graphics.RIGHT | Graphics.BOTTOM);

    gaugeSprite.drawFrame(g, x + 20, y + h - 4, frameId, Graphics.BOTTOM | Graphics.LEFT);
    drawWideGauge(g, x + 107, y + 13, 95, values[0], values[2]);
    drawGauge(g, x + 107, y + 28, 95, values[1], values[3]);

    int iconX = x + uiSprite.getFrameWidth(2) + 20;

    for (int i = 0; i < statusIconIds[0].length; i++)
    {
      // The icon under the cursor is lifted when raised
      int dy;
      if ((i == Cursor.index) && (raised)) dy = -10; else {
        dy = 0;
      }

      // The upper icon of pair 3 sits 1 px left of the lower icon and 11 px up, while every other
      // upper icon sits 5 px right and 10 px up.
      if (i == 3) {
        uiSprite.drawFrame(g, iconX - 1, y + dy - 11, statusIconIds[1][i], Graphics.LEFT | Graphics.BOTTOM);
        uiSprite.drawFrame(g, iconX, y + dy + 8, statusIconIds[0][i], Graphics.LEFT | Graphics.BOTTOM);
      }
      else {
        uiSprite.drawFrame(g, iconX + 5, y + dy - 10, statusIconIds[1][i], Graphics.LEFT | Graphics.BOTTOM);
        uiSprite.drawFrame(g, iconX, y + dy + 8, statusIconIds[0][i], Graphics.LEFT | Graphics.BOTTOM);
      }
      // The next pair starts 6 px past the width of the current lower icon.
      iconX += uiSprite.getFrameWidth(statusIconIds[0][i]) + 6;
    }
  }

  /**
   * Draws with colour row 0 of gaugeColors.
   */
  public static void drawWideGauge(Graphics g, int x, int y, int width, int value, int max)
  {
    drawSegmentBar(g, x, y, width, value, max, gaugeColors[0], true);
  }

  /**
   * Draws with colour row 1 of gaugeColors.
   */
  public static void drawGauge(Graphics g, int x, int y, int width, int value, int max)
  {
    drawSegmentBar(g, x, y, width, value, max, gaugeColors[1], true);
  }

  public static void drawProgressSegments(Graphics g, int x, int y, int width, int unused, int value, int max)
  {
    g.setClip(0, 0, ScreenInfo.width, ScreenInfo.height);
    // Only 3 rows are drawn. The part up to filled uses bottomBarColors and the rest topBarColors,
    // and max must be nonzero.
    int filled = width * value / max;
    for (int i = 0; i < 3; i++) {
      g.setColor(topBarColors[i]);
      g.drawLine(x + filled, y, x + width - 1, y);
      g.setColor(bottomBarColors[i]);
      g.drawLine(x, y, x + filled, y);
      // Each of the three rows is one pixel line, so the bar is three pixels high.
      y++;
    }
  }

  public static void drawSegmentBar(Graphics g, int x, int y, int width, int value, int max, int[] colors, boolean segments)
  {
    // Filled length in pixels. For example, width 88, value 30 and max 120 give 22. max must be
    // nonzero, or the integer division throws ArithmeticException.
    int filled = width * value / max;

    g.setColor(0);
    // The black fill, 6 rows high, plus the lines above and below give the bar a 1-px black
    // border, with 1 extra px on the left and 2 on the right.
    g.fillRect(x - 1, y, width + 3, 6);

    g.drawLine(x, y - 1, x + width, y - 1);
    g.drawLine(x, y + 6, x + width, y + 6);

    // Because of the shared index with topBarColors, a colors array longer than six throws
    // ArrayIndexOutOfBoundsException.
    for (int i = 0; i < colors.length; i++) {
      // The first and last rows start the fill 1 px in from x. A full bar ends 1 px short of width
      // on those rows. A partial bar runs to filled + 1, one pixel further than the middle rows.
      if ((i == 0) || (i == colors.length - 1)) {
        g.setColor(topBarColors[i]);
        g.drawLine(x + filled, y, x + width - 1, y);
        g.setColor(colors[i]);
        if (filled == width)
          g.drawLine(x + 1, y, x + width - 1, y);
        else g.drawLine(x + 1, y, x + filled + 1, y); 
      }
      else {
        g.setColor(topBarColors[i]);
        g.drawLine(x + filled, y, x + width, y);
        g.setColor(colors[i]);
        g.drawLine(x, y, x + filled, y);
      }
      y++;
    }
    // After the loop y is 6 below the bar's top, so y - 8 puts the badge's top 2 px above the bar.
    // The badge shows value, separator, max.
    drawValueBadge(g, x + width - 3, y - 8, value, max);
  }

  public static void drawInfoLine(Graphics g, int x, int y, int w, int page, int pageCount)
  {
    // Both offsets are applied before anything is drawn, so x + w ends 30 px right of the w the
    // caller passed.
    y += 2;
    x += 30;
    uiSprite.drawFrameRaw(g, x, y, -2147483533, 0);
    uiSprite.drawFrame(g, x + w, y, -2147483534, Graphics.TOP | Graphics.RIGHT);
    // The page badge is right-aligned 10 px left of the centre of the shifted strip.
    drawValueBadge(g, x + w / 2 - 10, y + 2, page, pageCount);
  }

  public static final void drawIcon(Graphics g, int x, int y, int anchor)
  {
    // Frame 17 is the cursor icon drawn beside active buttons, selected menu items and selected
    // save slots.
    uiSprite.drawFrame(g, x, y, 17, anchor);
  }

  public static final void drawNavButtons(Graphics g, int item, boolean leftPressed, boolean rightPressed)
  {
    int leftFrame = 3;
    // leftPressed picks the left frame (3 or 2), and rightPressed picks the right frame (2 or 3).
    if (leftPressed) leftFrame = 3; else {
      leftFrame = 2;
    }
    int rightFrame = 2;
    if (rightPressed) rightFrame = 2; else {
      rightFrame = 3;
    }
    // Both buttons sit 6 px above the bottom of the screen around its horizontal centre. The right
    // button starts 3 px past half the width of frame 0, and the left button starts a further 20
    // px left of the matching point.
    int x = ScreenInfo.width / 2;
    int y = ScreenInfo.height - 6;
    tabSprite.drawFrame(g, x + tabSprite.getFrameWidth(0) / 2 + 3, y, rightFrame, Graphics.LEFT | Graphics.BOTTOM);
    tabSprite.drawFrame(g, x - tabSprite.getFrameWidth(0) / 2 - 20, y, leftFrame, Graphics.LEFT | Graphics.BOTTOM);

    // Moves the centre item up by half the height difference between frames 0 and 4, so that it
    // sits in the middle of the button row.
    int centerY = (tabSprite.getFrameHeight(0) - tabSprite.getFrameHeight(4)) / 2;
    centerY = y - centerY;
    // Items not listed draw no centre item, and 2 draws text instead of a frame.
    switch (item) {
    case 0:
      tabSprite.drawFrame(g, x, centerY, 0, Graphics.HCENTER | Graphics.BOTTOM);
      break;
    case 1:
      tabSprite.drawFrame(g, x, centerY, 1, Graphics.HCENTER | Graphics.BOTTOM);
      break;
    case 2:
      BasicUtil.drawText(g, "更多游戏", x, centerY, Graphics.HCENTER | Graphics.BOTTOM, highlightColor, 16777215);
      break;
    case 6:
      tabSprite.drawFrame(g, x, centerY, 7, Graphics.HCENTER | Graphics.BOTTOM);
      break;
    case 3:
      tabSprite.drawFrame(g, x, centerY, 6, Graphics.HCENTER | Graphics.BOTTOM);
      break;
    case 4:
      tabSprite.drawFrame(g, x, centerY, 4, Graphics.HCENTER | Graphics.BOTTOM);
      break;
    case 5:
      tabSprite.drawFrame(g, x, centerY, 5, Graphics.HCENTER | Graphics.BOTTOM);
    }
  }

  public static void drawIconFlagged(Graphics g, int x, int y, boolean align2, int selectedId)
  {
    smallDigitSprite.drawFrame(g, x, y, 31, Graphics.HCENTER | Graphics.BOTTOM);
  }

  /**
   * The arrows are drawn before the rings, so the rings overlap them. drawFooterArrows leaves the
   * clip at the full screen.
   */
  public static void drawPanelBox(Graphics g, int x, int y, int w, int h, boolean withArrows)
  {
    g.setColor(lightColor);
    g.fillRect(x, y, w, h);
    if (withArrows) {
      drawFooterArrows(g, x, y, w, h);
    }
    g.setColor(fillColor);
    g.drawRect(x, y, w, h);
    g.drawRect(x + 2, y + 2, w - 4, h - 4);
    g.drawRect(x + 3, y + 3, w - 6, h - 6);
    g.setColor(textColor);
    g.drawRect(x, y, w, h);
    g.drawRect(x + 4, y + 4, w - 8, h - 8);
  }

  /**
   * The fill is dx + 1 wide. The textColor outline sits 1 px outside it, and the fillColor outline
   * sits 1 px inside it.
   */
  public static void drawRoundedFrame(Graphics g, int x, int y, int dx, int dy)
  {
    g.setColor(lightColor);
    g.fillRoundRect(x, y, dx + 1, dy, 8, 8);
    g.setColor(textColor);
    g.drawRoundRect(x - 1, y - 1, dx + 2, dy + 2, 8, 8);
    g.setColor(fillColor);
    g.drawRoundRect(x + 1, y + 1, dx - 2, dy - 2, 8, 8);
  }

  public static void drawVerticalScroll(Graphics g, int x, int y, int h, int top, int bottom)
  {
    if (bottom <= 0) {
      return;
    }

    // Both values shift down only when bottom exceeds 1, so bottom never reaches 0 in the division
    // below. Example: h 100, thumb frame 11 high, top 3, bottom 5 gives 9 + 70 * 2 / 4 = 44 px
    // below y.
    if (bottom > 1) {
      top--;
      bottom--;
    }

    // The track is 8 px wide. It is filled from 4 px below y to 4 px above the bottom, leaving
    // room for the cap frames.
    int w = 8;
    g.setColor(textColor);
    g.fillRect(x, y + 4, w, h - 8);
    g.setColor(lightColor);
    g.drawLine(x + 1, y, x + 1, y + h);
    g.drawLine(x + w - 2, y, x + w - 2, y + h);

    // Frame 18 caps the top and frame 21 the bottom. Frame 20 is the thumb, placed at y + 9 plus
    // its share of the travel, h - 19 minus the thumb height.
    uiSprite.drawFrame(g, x, y, 18, Graphics.LEFT | Graphics.TOP);
    uiSprite.drawFrame(g, x, y + h, 21, Graphics.LEFT | Graphics.BOTTOM);
    uiSprite.drawFrameRaw(g, x, y + 9 + (h - 19 - uiSprite.getFrameHeight(20)) * top / bottom, 20, 0);
  }

  /**
   * Makes the bar three quarters of the screen width and starts it one eighth from the left, so it
   * is centred. Its bottom sits two thirds of the way down. For example, a 240 x 320 screen gives
   * barX 30, barWidth 180 and barY 213.
   */
  private static void initLayout()
  {
    barWidth = ScreenInfo.width * 3 / 4;
    barMaxValue = 200;
    barX = ScreenInfo.width / 8;
    barY = ScreenInfo.height * 2 / 3;
  }

  public static final void drawExpBar(Graphics g, int curExp)
  {
    g.setColor(textColor);
    // The outline is 12 px high and ends at barY, and the fill uses the same rectangle.
    g.drawRect(barX, barY - 12, barWidth, 12);
    // Fill width is barWidth * curExp / getMaxExp(). For example, screen width 240 gives barWidth
    // 180, and curExp 50 of 100 then gives 90 px. getMaxExp must not return 0.
    g.fillRect(barX, barY - 12, barWidth * curExp / Levels.getMaxExp(), 12);
  }

  /**
   * -1 skips either icon. Each icon is anchored 2 px in from its bottom corner of the screen.
   */
  public static void drawSideIcons(Graphics g, int leftFrame, int rightFrame)
  {
    if (leftFrame != -1) {
      uiSprite.drawFrame(g, 2, ScreenInfo.height - 2, leftFrame, Graphics.LEFT | Graphics.BOTTOM);
    }
    if (rightFrame != -1)
      uiSprite.drawFrame(g, ScreenInfo.width - 2, ScreenInfo.height - 2, rightFrame, Graphics.RIGHT | Graphics.BOTTOM);
  }
}
