package com.garlevel.TowerDefender.Utility;

import com.garlevel.TowerDefender.TowerDefenderMidlet;

import javax.microedition.lcdui.Canvas;

/**
 * Reads the start-up settings from the MIDlet's properties.
 */
public final class AppInitializer {
    private static Canvas canvas;

    /**
     * "Rotated: true" turns the view a quarter turn; the game then lays out for the screen turned
     * on its side, so width and height swap.
     */
    public static void init() {
        InputHelper.rotated = "true".equals(TowerDefenderMidlet.getInstance().getAppProperty("Rotated"));
        if (InputHelper.rotated) {
            int width = GameConstants.SCREEN_WIDTH;
            GameConstants.SCREEN_WIDTH = GameConstants.SCREEN_HEIGHT;
            GameConstants.SCREEN_HEIGHT = width;
        }
    }

    public static void setCanvas(Canvas gameCanvas) {
        canvas = gameCanvas;
    }
}
