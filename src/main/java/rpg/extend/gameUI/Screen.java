/*
 * Common contract for game screens: setup in enter, input in update, drawing in paint, release in
 * dispose.
 */
package rpg.extend.gameUI;

import javax.microedition.lcdui.Graphics;

public interface Screen {
    void update();
    void paint(final Graphics g);
    void enter();
    void dispose();
}
