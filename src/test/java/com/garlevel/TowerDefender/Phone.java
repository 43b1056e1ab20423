package com.garlevel.TowerDefender;

import com.garlevel.TowerDefender.Utility.GameConstants;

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

    /** From the menu to the chosen unlocked level's build phase, the canvas then held in state 34 (a
     * flat fill) so that the test runs the scene's handlers and frames one at a time. */
    static GameScene level(int rights) throws Exception {
        key(FIRE);
        waitFor(7);
        for (int i = 0; i < rights; i++)
            key(RIGHT);
        key(FIRE);
        waitFor(10);
        GameCanvas.getInstance().setState(34);
        gameKey(FIRE);
        return GameScene.getInstance();
    }

    static void gameKey(int keyCode) {
        GameScene.getInstance().handleKey(keyCode, GameCanvas.getInstance().getGameAction(keyCode));
    }

    static void tapTile(int col, int row) {
        GameScene.getInstance().onPointerReleased(col * 16 + 8 - GameConstants.camera.x, row * 16 + 8 - GameConstants.camera.y);
    }

    /** Opens the build menu on a tile and picks the option that many places right of the first. */
    static void pick(int col, int row, int rights) {
        tapTile(col, row);
        for (int i = 0; i < rights; i++)
            gameKey(RIGHT);
        gameKey(FIRE);
    }

    /** Runs frames until the game reaches the state, at most ten thousand. */
    static void play(int gameState) {
        for (int i = 0; i < 10000 && GameScene.getGameState() != gameState; i++)
            GameScene.getInstance().update();
        if (GameScene.getGameState() != gameState)
            throw new AssertionError("game state " + GameScene.getGameState() + ", not " + gameState);
    }

    static void waitFor(int state) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (TowerDefenderMidlet.getInstance() == null || GameCanvas.getState() != state) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("state " + GameCanvas.getState() + ", not " + state);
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
