package com.garlevel.TowerDefender;

import com.garlevel.TowerDefender.Utility.GameConstants;

import javax.microedition.lcdui.Graphics;

import util.TextWrapper;

/**
 * The first level's guide: a pointer on the tile to build on, and the hint shown before the first
 * build menu.
 */
public final class Tutorial {
    /** A blinking marker drawn over a tile. */
    public static final class Pointer {
        public void paint(Graphics g, int x, int y, int frame, boolean blink) {
            if (blink && (System.currentTimeMillis() / 400) % 2 == 0)
                return;
            g.setColor(0xFFFF00);
            g.drawRect(x, y, GameConstants.tileWidth - 1, GameConstants.tileHeight - 1);
            GameConstants.HUD_SPRITE.drawFrame(g, frame, x, y - GameConstants.tileHeight, 0);
        }
    }

    private final Pointer pointer = new Pointer();

    public Pointer getPointer() {
        return pointer;
    }

    /** The build hint, entry 83, in a box over the map. */
    public void paintHint(Graphics g) {
        String text = (String) GameCanvas.getInstance().getStrings().elementAt(83);
        int width = GameConstants.screenWidth - 40;
        String[] lines = new TextWrapper(GameConstants.textFont, text, width).wrap(text, width);
        int height = lines.length * GameConstants.textFont.getFontHeight() + 16;
        int top = (GameConstants.screenHeight - height) >> 1;
        g.setColor(0x000040);
        g.fillRect(12, top, GameConstants.screenWidth - 24, height);
        g.setColor(0xFFFFFF);
        g.drawRect(12, top, GameConstants.screenWidth - 24, height);
        GameConstants.textFont.setPalette(0);
        GameConstants.textFont.drawLines(g, lines, 20, top + 8, width, height, Graphics.HCENTER);
    }
}
