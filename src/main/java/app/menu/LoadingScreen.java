/*
 * Shows the levels as a three-column grid and lets keys or taps move a cursor over it. start()
 * reads the unlocked count and resets the cursor. setFont must be called before paint or any
 * pointer event, because the layout measures with the font. Choosing an unlocked cell stores its
 * zero-based index as the current level and moves the canvas to state 8. Back moves the canvas to
 * state 3.
 */
package app.menu;

import com.garlevel.TowerDefender.GameCanvas;
import com.garlevel.TowerDefender.Utility.GameConstants;
import com.garlevel.TowerDefender.Utility.InputHelper;

import util.BitmapFont;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The level choice: a grid of the levels, the locked ones crossed out, and a back label at the
 * bottom left. The "levels" record holds how many levels are unlocked; the first always is.
 */
public final class LoadingScreen {
    private static final int COLUMNS = 3;
    private final String label;
    private BitmapFont font;
    /**
     * Level index i is playable only while i < unlocked.
     */
    private int unlocked = 1;
    private int cursor = 0;

    public LoadingScreen(String label) {
        this.label = label;
    }

    public void setFont(BitmapFont font) {
        this.font = font;
    }

    public void start() {
        byte[] record = InputHelper.readRecord("levels");
        // A missing record opens only the first level, and a stored 0 or less is raised to 1.
        unlocked = record == null ? 1 : Math.max(1, Integer.parseInt(new String(record)));
        cursor = 0;
    }

    private int cellSize() {
        // The cell is one column narrower than a quarter screen, which leaves half a cell of
        // margin at each side. A 240-pixel screen gives 60-pixel cells and 30-pixel margins.
        return GameConstants.screenWidth / (COLUMNS + 1);
    }

    private int cellX(int level) {
        // With 60-pixel cells, level 4 falls in column 1 at x = 30 + 60 = 90.
        return (GameConstants.screenWidth - cellSize() * COLUMNS) / 2 + (level % COLUMNS) * cellSize();
    }

    private int cellY(int level) {
        return font.getFontHeight() * 3 + (level / COLUMNS) * cellSize();
    }

    public void paint(Graphics g) {
        g.setColor(0x203040);
        g.fillRect(0, 0, GameConstants.screenWidth, GameConstants.screenHeight);
        for (int level = 0; level < GameConstants.levelCount; level++) {
            // Each square is inset 4 pixels inside its cell.
            int x = cellX(level) + 4, y = cellY(level) + 4, size = cellSize() - 8;
            g.setColor(level < unlocked ? 0x406080 : 0x404040);
            g.fillRect(x, y, size, size);
            g.setColor(level == cursor ? 0xFFA020 : 0xA0A0A0);
            g.drawRect(x, y, size, size);
            if (level >= unlocked) {
                g.drawLine(x, y, x + size, y + size);
                g.drawLine(x + size, y, x, y + size);
            }
            font.setPalette(level == cursor ? 1 : 0);
            // The shift binds after the subtraction, so this is (size - fontHeight) / 2, which
            // centres the one-based number vertically.
            font.drawString(g, "" + (level + 1), x + (size >> 1), y + (size - font.getFontHeight() >> 1), Graphics.HCENTER);
        }
        font.setPalette(0);
        font.drawString(g, label, 2, GameConstants.screenHeight - font.getFontHeight() - 2, 0);
    }

    public void handleKey(int keyCode, int gameAction) {
        if (InputHelper.isBackKey(keyCode)) {
            GameCanvas.getInstance().setState(3);
        } else if (InputHelper.isLeftPressed(keyCode, gameAction) && cursor > 0) {
            cursor--;
        } else if (InputHelper.isRightPressed(keyCode, gameAction) && cursor < GameConstants.levelCount - 1) {
            cursor++;
        } else if (InputHelper.isUpPressed(keyCode, gameAction) && cursor >= COLUMNS) {
            cursor -= COLUMNS;
        } else if (InputHelper.isDownPressed(keyCode, gameAction) && cursor + COLUMNS < GameConstants.levelCount) {
            cursor += COLUMNS;
        } else if (InputHelper.isSelectPressed(keyCode, gameAction) && cursor < unlocked) {
            GameConstants.USER_CURRENT_LEVEL_ID = cursor;
            GameCanvas.getInstance().setState(8);
        }
    }

    public void onPointerReleased(int x, int y) {
        // The tap area is two font lines tall and 10 pixels wider than the text.
        if (InputHelper.isInside(0, GameConstants.screenHeight - (font.getFontHeight() << 1),
                font.getStringWidth(label) + 10, font.getFontHeight() << 1, x, y)) {
            GameCanvas.getInstance().setState(3);
            return;
        }
        for (int level = 0; level < GameConstants.levelCount; level++) {
            // Hits use the whole cell, gaps included. A tap is then replayed as FIRE, so locked
            // cells stay unselectable.
            if (InputHelper.isInside(cellX(level), cellY(level), cellSize(), cellSize(), x, y)) {
                cursor = level;
                handleKey(0, Canvas.FIRE);
            }
        }
    }
}
