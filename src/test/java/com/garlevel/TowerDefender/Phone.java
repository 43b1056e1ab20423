package com.garlevel.TowerDefender;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's headless phone, once a test class, and drives the canvas as
 * a player does.
 */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    /** Starts the phone and plays the start-up chain in English up to the main menu. */
    static GameCanvas menu() throws Exception {
        System.setProperty("java.awt.headless", "true");
        new Thread(new Runnable() {
            public void run() {
                Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320",
                        "com.garlevel.TowerDefender.TowerDefenderMidlet"});
            }
        }).start();
        waitFor(32);
        key(FIRE);
        waitFor(2);
        key(FIRE);
        waitFor(4);
        return GameCanvas.getInstance();
    }

    static void waitFor(int state) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (TowerDefenderMidlet.getInstance() == null || GameCanvas.getState() != state) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("state " + GameCanvas.getState() + ", not " + state);
            Thread.sleep(20);
        }
    }

    static void waitForGame(int gameState) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (GameScene.getGameState() != gameState) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("game state " + GameScene.getGameState() + ", not " + gameState);
            Thread.sleep(20);
        }
    }

    static void key(int keyCode) {
        GameCanvas.getInstance().keyPressed(keyCode);
        GameCanvas.getInstance().keyReleased(keyCode);
    }

    static void tap(int x, int y) {
        GameCanvas.getInstance().pointerPressed(x, y);
        GameCanvas.getInstance().pointerReleased(x, y);
    }

    /** Whether the MIDlet has told the phone it ended; clears the mark for the next case. */
    static boolean ended() throws Exception {
        java.lang.reflect.Field destroyed = MIDlet.class.getDeclaredField("destroyed");
        destroyed.setAccessible(true);
        boolean ended = destroyed.getBoolean(TowerDefenderMidlet.getInstance());
        destroyed.setBoolean(TowerDefenderMidlet.getInstance(), false);
        return ended;
    }

    /** The pixels of what the canvas draws now. */
    static int[] screen() {
        Image image = Image.createImage(240, 320);
        GameCanvas.getInstance().paint(image.getGraphics());
        int[] pixels = new int[240 * 320];
        image.getRGB(pixels, 0, 240, 0, 0, 240, 320);
        return pixels;
    }
}
