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
  public static final SpriteSet uiSprite = SpriteSet.load(114);

  public static final SpriteSet gaugeSprite = SpriteSet.load(129);
  public static final SpriteSet digitSprite = SpriteSet.load(88);

  public static final SpriteSet smallDigitSprite = SpriteSet.load(119);
  public static final SpriteSet tabSprite = SpriteSet.load(122);

  public static final SpriteSet iconSprite = SpriteSet.load(117);

  public static final SpriteSet statSprite = SpriteSet.load(120);
  public static final int[] optionIconIds = { 58, 56, 57, 59, 60 };
  public static final int[] optionIconIdsAlt = { 74, 75, 71, 72, 73 };

  private static final int[] tabFrameIds = { 70, 141 }; 
  private static final int[] tabLabelIds = { 62, 140 };
  private static final int[] reservedFrameIds = { 121 };
  private static final int[] reservedTabIds = { 122 };
  
  private static final int[] statIconIds = { 41, 44, 46, 45 }; 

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
  static Portrait[] portraitCache = new Portrait[3];

  public static final int[] statLabelIds = { 32, 30, 25, 29, 31 };
  public static final int[][] barSpriteIds = { { 66, 67 }, { 64, 65 }, { 58, 59 }, { 62, 63 }, { 60, 61 } };
  public static int scrollOffset = 0;
  /**
   * Every row has 6 colours, the same count as topBarColors, which drawSegmentBar indexes in step.
   */
  public static int[][] gaugeColors = { { 13313024, 16755615, 16732470, 13703680, 12127764, 13313024 }, { 824269, 3395583, 898303, 824269, 936085, 824269 }, { 4825856, 5883392, 4825856, 3371520, 2379776, 4825856 }, { 14263330, 16644392, 11366912, 11366912, 7229482, 14263330 } };
  private static int gapSize = 1;
  private static int cornerRadius = 10;

  static int[] levelIconIds = { 109, 111, 110 };
  static int[] slotIconIds = { 106, 107, 108 };
  private static int[][] statusIconIds = { { 53, 52, 51, 55, 54 }, { 27, 28, 29, 31, 30 } };
  public static int[] topBarColors = { 11909055, 11909055, 9674142, 9674142, 6711923, 6711923 };
  public static int[] bottomBarColors = { 16275791, 16275791, 13511714, 13511714, 10753809, 10753809 };
  private static int drawDepth = 0;
  private static int barWidth;
  private static int barMaxValue;
  private static int barX;
  private static int barY;
  private int columns = 3;

  /**
   * Runs after the static field initializers above, in text order, so the sprites are already
   * loaded. ScreenInfo sizes are read only once, at class initialization.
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

  public static final void drawFooterArrows(Graphics g, int x, int y, int w, int h)
  {
    // The clip keeps the corner frames inside the box. Afterwards it is set to the full screen,
    // not back to the caller's clip.
    g.setClip(x, y, w, h);
    uiSprite.drawFrame(g, x + w - 1, y + h - 1, 0, 32 | 8);
    uiSprite.drawFrame(g, x + w - uiSprite.getFrameWidth(0), y + h - 1, 1, 32 | 8);
    g.setClip(0, 0, ScreenInfo.width, ScreenInfo.height);
  }

  public static final void drawTabBar(Graphics g, int x, int y, int tabCount, boolean selected1, boolean selected2)
  {
    int gap = uiSprite.getFrameWidth(9);
    // Always draws tabFrameIds.length tabs. tabCount is compared as the selected index, and frame
    // 9 marks that tab only when selected1 is set.
    for (int i = 0; i < tabFrameIds.length; i++) {
      if ((i == tabCount) && (selected1)) uiSprite.drawFrame(g, x, y, 9, 32 | 4); else
        uiSprite.drawFrame(g, x, y, 10, 32 | 4);
      uiSprite.drawFrame(g, x + 5, y - 2, tabLabelIds[i], 32 | 4);
      x += gap + 2;
    }
  }

  public static void drawOptionRow(Graphics g, int x, int y, int selected, boolean focused)
  {
    drawOptionIcons(g, x, y - 2, selected, focused, optionIconIds, optionIconIdsAlt);
  }

  public static void drawOptionIcons(Graphics g, int x, int y, int selected, boolean focused, int[] rowA, int[] rowB)
  {
    int gap = uiSprite.getFrameWidth(rowA[0]);
    // The loop bound is optionIconIds.length, so rowA and rowB need at least 5 entries. The
    // selected icon comes from rowA, 1 px left and 2 px lower.
    for (int i = 0; i < optionIconIds.length; i++) {
      if (i == selected) uiSprite.drawFrame(g, x - 1, y + 2, rowA[i], 32 | 4); else
        uiSprite.drawFrame(g, x, y, rowB[i], 32 | 4);
      x += gap + 2;
    }
  }

  public static void drawStatBars(Graphics g, int x, int y, int w, int h, int[] barValue, int[] labelIconId)
  {
    // barValue and labelIconId need at least 4 entries.
    int rowH = h / 4;
    int barStartX = x + uiSprite.getFrameWidth(41) + 2;
    for (int i = 0; i < 4; i++) {
      uiSprite.drawFrame(g, x, y, statIconIds[i], 16 | 4);
      // labelIconId[i] becomes drawSignedValue's img, so 0 shows barValue[i] alone.
      drawSignedValue(g, x + w, y, barValue[i], labelIconId[i]);
      y += rowH;
    }
  }

  public static void drawCharacterStats(Graphics g, int x, int y, int w, int h, Hero hero)
  {
    int rowH = h / 4;
    int barStartX = x + uiSprite.getFrameWidth(41) + 2;
    int barW = w - uiSprite.getFrameWidth(41) - 2;
    // getStats() needs at least 5 entries. stats[0], stats[1] and stats[4] bound the three gauges
    // and must be nonzero.
    int[] stats = hero.getStats();
    uiSprite.drawFrame(g, x, y, 41, 16 | 4);
    drawWideGauge(g, barStartX, y + 2, barW, hero.getHp(), stats[0]);
    y += rowH;
    uiSprite.drawFrame(g, x, y, 44, 16 | 4);
    drawSegmentBar(g, barStartX, y + 2, barW, hero.getMp(), stats[1], gaugeColors[1], true);
    y += rowH;
    uiSprite.drawFrame(g, x, y, 43, 16 | 4);
    drawSegmentBar(g, barStartX, y + 2, barW, hero.getExp(), stats[4], gaugeColors[2], true);
    y += rowH;
    uiSprite.drawFrame(g, x, y, 42, 16 | 4);
  }

  public static void drawRoundPanel(Graphics g, int x, int y, int w, int h)
  {
    g.setColor(panelColor);
    g.fillRoundRect(x, y, w, h, 10, 10);
    g.setColor(0);
    g.drawRoundRect(x, y, w, h, 10, 10);
    g.setColor(16777215);
    g.drawRoundRect(x + 1, y + 1, w - 2, h - 2, 10, 10);
  }

  public static void drawHeroCard(Graphics g, int selected, int x, int y, int w, int h, String labelTitle, String labelRight, boolean heroTitle)
  {
    g.setColor(0);
    g.drawString(labelTitle, x + w / 2, y + 5, 16 | 1);
    y += BasicUtil.lineHeight + 2;
    // A portrait is built once per index and reused, and selected must be 0 to 2. drawPlayerCard
    // fills the same cache by hero kind.
    if (portraitCache[selected] == null) {
      portraitCache[selected] = new Portrait(0, AnimationData.load(selected));
    }
    if (!heroTitle) {
      g.setColor(16750222);
      g.fillRect(x + w / 2 - 31, y + 6, 62, 68);
    }
    portraitCache[selected].draw(g, x + w / 2, y + h - BasicUtil.lineHeight);
    uiSprite.drawFrame(g, x, y + w / 2, 12, 4 | 32);
    uiSprite.drawFrame(g, x + w, y + w / 2, -2147483636, 4 | 32);
    g.setColor(0);
    g.drawString(labelRight, x + w / 2, y + h - 3, 32 | 1);
  }

  public static void drawFramedBox(Graphics g, int x, int y, int w, int h)
  {
    drawFrame(g, x, y, w, h);

    uiSprite.drawFrame(g, x + uiSprite.getFrameWidth(7) - 2, y - 2, -2147483641, 16 | 4);

    uiSprite.drawFrame(g, x + w + 2, y - 2, 7, 16 | 8);
  }

  public static void drawStatsPanel(Graphics g, int x, int y, int w, int h, int selected, String[] statusTitles, Hero hero)
  {
    int rowH = h / 4;
    int colW = w / 2 - 2;
    int colH = 24;

    // getStats() needs at least 7 entries and statusTitles at least 4. Rows are h / 4 apart.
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
   * By use, frameType is the left x, timer the top y, x the width, h the height, str an icon frame
   * or -1 for none, and img the label.
   */
  public static void drawTitledButton(Graphics g, int frameType, int timer, int x, int h, boolean title, int str, String img)
  {
    drawButton(g, frameType, timer, x, h, title);
    if (str != -1) {
      uiSprite.drawFrame(g, frameType + 2, timer + h / 2, str, 0x2 | 4);
    }
    g.setColor(0);
    g.drawString(img, frameType + 25, timer + 2, 0x10 | 4);
    if (title) {
      // An active button gets the cursor frame at its bottom-right corner.
      drawIcon(g, frameType + x, timer + h + 1, 32 | 8);
    }
  }

  public static void drawButton(Graphics g, int x, int y, int w, int h, boolean center)
  {
    if (center) drawFilledBox(g, x, y, w, h, activeColor); else
      drawFilledBox(g, x, y, w, h, panelColor);
  }

  public static void drawFilledBox(Graphics g, int x, int y, int w, int h, int widthFill)
  {
    g.setColor(widthFill);
    g.fillRect(x, y, w, h);
    g.setColor(0);
    g.drawRect(x, y, w, h);
    g.setColor(16777215);
    g.drawRect(x + 1, y + 1, w - 2, h - 2);

    int i = uiSprite.getFrameWidth(16);
    uiSprite.drawFrameRaw(g, x + i, y, -2147483632, 0);
    uiSprite.drawFrame(g, x + w, y, 16, 8 | 16);
    uiSprite.drawFrameRaw(g, x + w - i, y + h + 1, 1073741840, 0);
    uiSprite.drawFrameRaw(g, x + i, y + h + 1, -1073741808, 0);
  }

  public static void drawFrame(Graphics g, int x, int y, int w, int h)
  {
    g.setColor(fillColor);
    // The fill is inset 3 px so that it stays inside the three outlines drawn after it.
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
    // The clip is widened to the full screen first, so a clip left by earlier drawing can't cut
    // the frame.
    g.setClip(0, 0, ScreenInfo.width, ScreenInfo.height);
    drawFrame(g, x, y, w, h);
  }

  public static void drawBoxClipped(Graphics g, int x, int y, int w, int h) {
    g.setClip(0, 0, ScreenInfo.width, ScreenInfo.height);
    drawPanelBox(g, x, y, w, h, false);
  }

  public static void drawPlayerCard(Graphics g, int x, int y, int w, int h, Hero hero, boolean moving)
  {
    if (moving) {
      g.setColor(14402158);
      g.fillRect(x, y, w, h);
      drawFilledBox(g, x + 4, y, 53, h, highlightColor);
    }
    else {
      drawFilledBox(g, x + 4, y, 53, h, slotColor);
    }

    int z = hero.getKind();
    if (portraitCache[z] == null) {
      portraitCache[z] = new Portrait(0, AnimationData.load(z));
    }
    portraitCache[z].draw(g, x + 30, y + h - 15);

    g.setColor(3145842);
    g.drawString(new StringBuffer().append(hero.getName()).append(hero.getLevel()).append("级").toString(), x + 100, y + 2, 16 | 4);

    y += BasicUtil.lineHeight + 8;
    uiSprite.drawFrame(g, x + 70, y, 41, 16 | 4);
    drawWideGauge(g, x + 110, y + 2, 88, hero.getHp(), hero.getStats()[0]);
    y += 20;
    uiSprite.drawFrame(g, x + 70, y, 44, 16 | 4);
    drawSegmentBar(g, x + 110, y + 2, 88, hero.getMp(), hero.getStats()[1], gaugeColors[1], true);
  }

  public static void drawSaveSlot(Graphics g, int x, int y, int w, int h, int level, String label, int hours, int minutes, boolean selected, boolean hasData, boolean[] flags) {
    int secondX = w * 14 / 23;

    int s = 12;
    int color;
    int bgColor;
    if (selected) {
      bgColor = 0;
      color = activeColor;
    }
    else {
      bgColor = 16315086;
      color = slotColor;
    }

    drawFilledBox(g, x, y, w, h, color);
    // An empty slot shows only the placeholder, plus the cursor when selected.
    if (!hasData) {
      g.setColor(bgColor);
      g.drawString("暂无存档", x + w / 2, y + h / 2, 32 | 1);
      if (selected) drawIcon(g, x + w / 2, y + h, 32 | 4);
      return;
    }

    g.setColor(0);
    g.drawRect(x + w - 40, y, 40, BasicUtil.lineHeight + 4);
    g.setColor(bgColor);
    g.drawString(label, x + w - 4, y + h - 2, 8 | 32);
    g.drawString(new StringBuffer().append(level).append("级").toString(), x + w - 4, y + 2, 8 | 16);
    g.drawString(new StringBuffer().append(hours).append(minutes < 10 ? ":0" : ":").append(minutes).toString(), x + 4, y + h - 4, 4 | 32);

    // One digit-sprite frame per set flag, laid out left to right
    int w2 = 0;
    for (int i2 = 0; i2 < flags.length; i2++)
      if (flags[i2])
      {
        // The frame is the flag's index, but x counts only the flags drawn so far, so set flags
        // pack together without gaps.
        digitSprite.drawFrameRaw(g, x + w2 * digitSprite.getFrameWidth(2) + 5 * w2, y + 4, i2, 0);

        w2++;
      }
    if (selected) drawIcon(g, x + w / 2, y + h, 32 | 4);
  }

  public static void drawValueBadge(Graphics g, int y, int widthDraw, int row, int col)
  {
    // Draws row, then separator frame 87, then col, right-aligned at y.
    drawSignedNumber(g, y, widthDraw, row, col, 77, 87);
  }

  public static void drawSignedValue(Graphics g, int y, int widthDraw, int id, int img)
  {
    // img 0 draws only id, 25 px left of y. Otherwise the sign of img selects separator frame 22
    // or 23, and the absolute value of img is drawn right of the separator.
    if (img == 0) {
      drawNumber(g, y - 25, widthDraw, id);
    }
    else if (img > 0)
      drawSignedNumber(g, y, widthDraw, id, img, 77, 22);
    else
      drawSignedNumber(g, y, widthDraw, id, img, 77, 23);
  }

  // Drawn right to left from x: digits of widthDraw, the separator frame, then digits of col
  public static void drawSignedNumber(Graphics g, int x, int y, int col, int widthDraw, int val, int max)
  {
    int t;
    if (col < 0) col = -col;
    // Signs are dropped here; drawSignedValue shows the sign through its choice of separator
    // frame. Integer.MIN_VALUE stays negative after negation and is drawn as a single zero.
    if (widthDraw < 0) widthDraw = -widthDraw;
    int w = 0;

    // Digit t is frame val + t, and each digit moves left by the width of frame val plus 1 px, so
    // all digit frames must share that width. Example: col 45, widthDraw 120, val 77, max 87 draws
    // 77, 79, 78, then 87, then 82, 81, which reads 45, separator, 120.
    int w2 = uiSprite.getFrameWidth(val) + 1;

    if (widthDraw <= 0) {
      uiSprite.drawFrame(g, x - w2 * w, y, val, 8 | 16);
      w++;
    }
    while (widthDraw > 0) {
      t = widthDraw % 10;
      widthDraw /= 10;
      uiSprite.drawFrame(g, x - w2 * w, y, val + t, 8 | 16);
      w++;
    }

    uiSprite.drawFrame(g, x - w2 * w, y, max, 8 | 16);

    w++;

    // A zero col still draws one zero frame; w is not advanced because nothing is drawn after it.
    if (col <= 0) {
      uiSprite.drawFrame(g, x - w2 * w, y, val, 8 | 16);
    }
    while (col > 0) {
      t = col % 10;
      col /= 10;
      uiSprite.drawFrame(g, x - w2 * w, y, val + t, 8 | 16);
      w++;
    }
  }

  public static void drawNumber(Graphics g, int y, int i, int x)
  {
    drawDigits(g, uiSprite, y, i, x, 77);
  }

  public static void drawNumberZ(Graphics g, int y, int i, int j, int widthDraw)
  {
    drawDigits(g, smallDigitSprite, y, i, j, widthDraw);
  }

  public static void drawSmallNumber(Graphics g, int x, int y)
  {
    smallDigitSprite.drawFrameRaw(g, x - smallDigitSprite.getFrameWidth(30), y, 30, 0);
  }

  public static void drawDigits(Graphics g, SpriteSet spriteSet, int x, int y, int num, int index)
  {
    int i = 0;
    int w = 0;

    int w2 = spriteSet.getFrameWidth(index) + 1;
    if (num <= 0) {
      spriteSet.drawFrame(g, x - w2 * w, y, index, 8 | 16);
      w++;
    }

    while (num > 0) {
      i = num % 10;
      num /= 10;
      spriteSet.drawFrame(g, x - w2 * w, y, index + i, 8 | 16);
      w++;
    }
  }

  public static void resetScroll()
  {
    scrollOffset = 0;
    Notifier.reset();
  }

  /**
   * scrollOffset is a single static counter shared by every caller, and resetScroll sets it back
   * to 0. The clip is a 30-px band starting 20 px above offset and is reset to the full screen
   * afterwards.
   */
  public static void drawScrollingText(Graphics g, String t, int drawMode, int offset, int align)
  {
    g.setClip(drawMode, offset - 20, align, 30);
    g.setColor(0);
    // Text width is estimated as length * charWidth, so all characters are taken to be the same
    // width. The text starts at the band's centre. Once it has moved a full width past drawMode
    // the offset restarts at 0; otherwise it advances 2 px per call.
    if (drawMode + align / 2 - scrollOffset < drawMode - t.length() * BasicUtil.charWidth) {
      scrollOffset = 0;
    } else {
      scrollOffset += 1;
      scrollOffset += 1;
    }
    g.drawString(t, drawMode + align / 2 - scrollOffset, offset, 32 | 4);
    g.setClip(0, 0, ScreenInfo.width, ScreenInfo.height);
  }

  public static void drawTextCentered(Graphics g, String text, int x, int y, int flags)
  {
    Notifier.drawText(g, text, x, y - 2, flags, 0);
  }

  public static void drawMenuItems(Graphics g, int drawMode, int startY, String[] t, int align, int selectedIndex, int activeIndex)
  {
    g.setClip(0, 0, ScreenInfo.width, ScreenInfo.height);
    for (int i = 0; i < t.length; i++)
      if (i == selectedIndex)
      {
        g.setColor(0);
        g.drawString(t[i], drawMode + 2, startY + i * align, activeIndex);
        // The cursor icon is added only for RIGHT|TOP anchored menus, three character widths left
        // of drawMode.
        if (activeIndex == (8 | 16))
        {
          drawIcon(g, drawMode - BasicUtil.charWidth * 3, startY + i * align + BasicUtil.lineHeight / 2, activeIndex);
        }
      } else {
        g.setColor(textColor);
        g.drawString(t[i], drawMode, startY + i * align, activeIndex);
      }
  }

  public static void drawCheckItems(Graphics g, int drawX, int align, String[] t, int drawCount, int startIndex, int anchor, boolean[] selectedIndices)
  {
    g.setClip(0, 0, ScreenInfo.width, ScreenInfo.height);

    for (int i = 0; i < t.length; i++) {
      // selectedIndices is read at i + startIndex, so it needs t.length + startIndex entries. With
      // null, every item uses the second colour.
      if ((selectedIndices != null) && (!selectedIndices[(i + startIndex)]))
        g.setColor(11050133);
      else {
        g.setColor(2899582);
      }
      g.drawString(t[i], drawX, align + i * drawCount, anchor);
    }
  }

  public static void drawBarSegments(Graphics g, int a, int b, int row, int[] bar)
  {
    for (int i = 0; i < bar.length; i++)
    {
      uiSprite.drawFrameRaw(g, a + 1, b + 1 + row * i, bar[i], 0);
    }
  }

  public static void drawPanelFrame(Graphics g, int a, int b, int x, int y, int[] values, int frameId, boolean raised)
  {
    g.setColor(19043);
    g.fillRect(a, b, x, y);

    g.setColor(0);
    g.fillRect(a, b + 1, x, 4);
    g.fillRect(a, b + y - 4, x, 4);
    g.setColor(16777215);
    g.fillRect(a, b + 1, x, 2);
    g.fillRect(a, b + y - 2, x, 1);
    g.setColor(0);
    g.fillRect(a, b + 2, x, 1);

    g.setColor(4027555);
    g.fillRect(a, b + y - 4, x, 1);

    g.setColor(5875415);
    g.fillRect(a, b + y - 5, x, 1);

    g.setColor(15073001);
    g.drawLine(a, b + 3, a + x, b + 3);

    uiSprite.drawFrame(g, a + 2, b + y - 2, 2, 4 | 32);
    uiSprite.drawFrame(g, a - 3, b + y + 3, 3, 4 | 32);
    uiSprite.drawFrame(g, a + x + 1, b + y + 1, 5, 8 | 32);

    gaugeSprite.drawFrame(g, a + 20, b + y - 4, frameId, 32 | 4);
    // values needs 4 entries: indices 0 and 2 feed the first gauge, 1 and 3 the second.
    drawWideGauge(g, a + 107, b + 13, 95, values[0], values[2]);
    drawGauge(g, a + 107, b + 28, 95, values[1], values[3]);

    int a2 = a + uiSprite.getFrameWidth(2) + 20;

    int r = 2;
    for (int i = 0; i < statusIconIds[0].length; i++)
    {
      // The icon under the cursor is lifted when raised
      int dy;
      if ((i == Cursor.index) && (raised)) dy = -10; else {
        dy = 0;
      }

      // The fourth icon's upper frame sits 1 px left of its column instead of 5 px right.
      if (i == 3) {
        uiSprite.drawFrame(g, a2 - 1, b + dy - 11, statusIconIds[1][i], 4 | 32);
        uiSprite.drawFrame(g, a2, b + dy + 8, statusIconIds[0][i], 4 | 32);
      }
      else {
        uiSprite.drawFrame(g, a2 + 5, b + dy - 10, statusIconIds[1][i], 4 | 32);
        uiSprite.drawFrame(g, a2, b + dy + 8, statusIconIds[0][i], 4 | 32);
      }
      a2 += uiSprite.getFrameWidth(statusIconIds[0][i]) + 6;
    }
  }

  public static void drawWideGauge(Graphics g, int a, int b, int x, int y, int w)
  {
    drawSegmentBar(g, a, b, x, y, w, gaugeColors[0], true);
  }

  public static void drawGauge(Graphics g, int a, int b, int x, int y, int w)
  {
    drawSegmentBar(g, a, b, x, y, w, gaugeColors[1], true);
  }

  public static void drawProgressSegments(Graphics g, int a, int b, int x, int y, int w, int h)
  {
    g.setClip(0, 0, ScreenInfo.width, ScreenInfo.height);
    // Only 3 rows are drawn. The part up to w2 uses bottomBarColors and the rest topBarColors, and
    // h must be nonzero.
    int w2 = x * w / h;
    for (int i = 0; i < 3; i++) {
      g.setColor(topBarColors[i]);
      g.drawLine(a + w2, b, a + x - 1, b);
      g.setColor(bottomBarColors[i]);
      g.drawLine(a, b, a + w2, b);
      b++;
    }
  }

  public static void drawSegmentBar(Graphics g, int a, int b, int h, int w, int max, int[] x, boolean segments)
  {
    // Filled length in pixels. For example, h 88, w 30 and max 120 give 22. max must be nonzero,
    // or the integer division throws ArithmeticException.
    int w2 = h * w / max;

    g.setColor(0);
    g.fillRect(a - 1, b, h + 3, 6);

    g.drawLine(a, b - 1, a + h, b - 1);
    g.drawLine(a, b + 6, a + h, b + 6);

    // Each colour is one 1-px row, and topBarColors is indexed by the same i, so the colour array
    // may hold at most 6 entries. The black backing above is 6 rows high to match.
    for (int i = 0; i < x.length; i++) {
      // The first and last rows start 1 px in and, when full, stop 1 px before the end, which
      // rounds the bar's ends.
      if ((i == 0) || (i == x.length - 1)) {
        g.setColor(topBarColors[i]);
        g.drawLine(a + w2, b, a + h - 1, b);
        g.setColor(x[i]);
        if (w2 == h)
          g.drawLine(a + 1, b, a + h - 1, b);
        else g.drawLine(a + 1, b, a + w2 + 1, b); 
      }
      else {
        g.setColor(topBarColors[i]);
        g.drawLine(a + w2, b, a + h, b);
        g.setColor(x[i]);
        g.drawLine(a, b, a + w2, b);
      }
      b++;
    }
    // After the loop b is 6 below the bar's top, so b - 8 puts the badge's top 2 px above the bar.
    // The badge shows w, separator, max.
    drawValueBadge(g, a + h - 3, b - 8, w, max);
  }

  public static void drawInfoLine(Graphics g, int width, int b, int dx, int dy, int x)
  {
    b += 2;
    width += 30;
    uiSprite.drawFrameRaw(g, width, b, -2147483533, 0);
    uiSprite.drawFrame(g, width + dx, b, -2147483534, 16 | 8);
    drawValueBadge(g, width + dx / 2 - 10, b + 2, dy, x);
  }

  public static final void drawIcon(Graphics g, int y, int widthDraw, int i)
  {
    uiSprite.drawFrame(g, y, widthDraw, 17, i);
  }

  public static final void drawNavButtons(Graphics g, int align2, boolean dx, boolean dy)
  {
    int type = 3;
    // dx picks the left frame (3 or 2), and dy picks the right frame (2 or 3).
    if (dx) type = 3; else {
      type = 2;
    }
    int level = 2;
    if (dy) level = 2; else {
      level = 3;
    }
    int x = ScreenInfo.width / 2;
    int y = ScreenInfo.height - 6;
    tabSprite.drawFrame(g, x + tabSprite.getFrameWidth(0) / 2 + 3, y, level, 4 | 32);
    tabSprite.drawFrame(g, x - tabSprite.getFrameWidth(0) / 2 - 20, y, type, 4 | 32);

    // Raises the centre item by half the height difference between frames 0 and 4.
    int tileId = (tabSprite.getFrameHeight(0) - tabSprite.getFrameHeight(4)) / 2;
    tileId = y - tileId;
    // Values not listed draw no centre item, and 2 draws text instead of a frame.
    switch (align2) {
    case 0:
      tabSprite.drawFrame(g, x, tileId, 0, 1 | 32);
      break;
    case 1:
      tabSprite.drawFrame(g, x, tileId, 1, 1 | 32);
      break;
    case 2:
      BasicUtil.drawText(g, "更多游戏", x, tileId, 1 | 32, highlightColor, 16777215);
      break;
    case 6:
      tabSprite.drawFrame(g, x, tileId, 7, 1 | 32);
      break;
    case 3:
      tabSprite.drawFrame(g, x, tileId, 6, 1 | 32);
      break;
    case 4:
      tabSprite.drawFrame(g, x, tileId, 4, 1 | 32);
      break;
    case 5:
      tabSprite.drawFrame(g, x, tileId, 5, 1 | 32);
    }
  }

  public static void drawIconFlagged(Graphics g, int dx, int dy, boolean align2, int selectedId)
  {
    smallDigitSprite.drawFrame(g, dx, dy, 31, 1 | 32);
  }

  public static void drawPanelBox(Graphics g, int x, int y, int w, int h, boolean flag)
  {
    g.setColor(lightColor);
    g.fillRect(x, y, w, h);
    if (flag) {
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

  public static void drawRoundedFrame(Graphics g, int x, int y, int dx, int dy)
  {
    g.setColor(lightColor);
    g.fillRoundRect(x, y, dx + 1, dy, 8, 8);
    g.setColor(textColor);
    g.drawRoundRect(x - 1, y - 1, dx + 2, dy + 2, 8, 8);
    g.setColor(fillColor);
    g.drawRoundRect(x + 1, y + 1, dx - 2, dy - 2, 8, 8);
  }

  public static void drawVerticalScroll(Graphics g, int a, int b, int h, int top, int bottom)
  {
    // With no range, nothing is drawn, and the division by zero is avoided.
    if (bottom <= 0) {
      return;
    }

    // Both values shift down only when bottom exceeds 1, so bottom never reaches 0 in the division
    // below. Example: h 100, thumb frame 11 high, top 3, bottom 5 gives 9 + 70 * 2 / 4 = 44 px
    // below b.
    if (bottom > 1) {
      top--;
      bottom--;
    }

    int w = 8;
    g.setColor(textColor);
    g.fillRect(a, b + 4, w, h - 8);
    g.setColor(lightColor);
    g.drawLine(a + 1, b, a + 1, b + h);
    g.drawLine(a + w - 2, b, a + w - 2, b + h);

    uiSprite.drawFrame(g, a, b, 18, 4 | 16);
    uiSprite.drawFrame(g, a, b + h, 21, 4 | 32);
    uiSprite.drawFrameRaw(g, a, b + 9 + (h - 19 - uiSprite.getFrameHeight(20)) * top / bottom, 20, 0);
  }

  private static void initLayout()
  {
    barWidth = ScreenInfo.width * 3 / 4;
    barMaxValue = 200;
    barX = ScreenInfo.width / 8;
    barY = ScreenInfo.height * 2 / 3;
  }

  public static final void drawExpBar(Graphics g, int curExp)
  {
    int maxExp = Levels.getMaxExp();

    int expPercent = barWidth * curExp / (barMaxValue * maxExp);

    g.setColor(textColor);
    g.drawRect(barX, barY - 12, barWidth, 12);
    // Fill width is barWidth * curExp / maxExp. For example, screen width 240 gives barWidth 180,
    // and curExp 50 of 200 then gives 45 px. getMaxExp must not return 0.
    g.fillRect(barX, barY - 12, barWidth * curExp / Levels.getMaxExp(), 12);
  }

  public static void drawSideIcons(Graphics g, int leftFrame, int rightFrame)
  {
    if (leftFrame != -1) {
      uiSprite.drawFrame(g, 2, ScreenInfo.height - 2, leftFrame, 4 | 32);
    }
    if (rightFrame != -1)
      uiSprite.drawFrame(g, ScreenInfo.width - 2, ScreenInfo.height - 2, rightFrame, 8 | 32);
  }
}
