package com.garlevel.TowerDefender;

import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet once in MicroEmulator's headless phone and drives the canvas as a player does.
 */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    private static boolean started = false;

    static synchronized GameCanvas start() throws Exception {
        if (!started) {
            started = true;
            System.setProperty("java.awt.headless", "true");
            new Thread(new Runnable() {
                public void run() {
                    Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system",
                            "com.garlevel.TowerDefender.TowerDefenderMidlet"});
                }
            }).start();
        }
        long end = System.currentTimeMillis() + 20000;
        while (TowerDefenderMidlet.getInstance() == null || GameCanvas.getState() == 0) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("the MIDlet did not start");
            Thread.sleep(50);
        }
        return GameCanvas.getInstance();
    }

    static void waitFor(int state) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (GameCanvas.getState() != state) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("state " + GameCanvas.getState() + ", not " + state);
            Thread.sleep(20);
        }
    }

    static void key(int keyCode) {
        Canvas canvas = GameCanvas.getInstance();
        GameCanvas.getInstance().keyPressed(keyCode);
        GameCanvas.getInstance().keyReleased(keyCode);
    }

    static void tap(int x, int y) {
        GameCanvas.getInstance().pointerPressed(x, y);
        GameCanvas.getInstance().pointerReleased(x, y);
    }
}
