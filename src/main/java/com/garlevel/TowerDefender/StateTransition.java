/*
 * Runs the loading work a state needs on a new thread started from the constructor, so the caller
 * returns at once while loading goes on. States 1, 3 and 8 each end by setting the next state, and
 * only after their loading has finished. State 2 only loads the menu images and sets no state. An
 * exception is printed, and any setState after it is skipped.
 */
package com.garlevel.TowerDefender;

import com.garlevel.TowerDefender.Utility.GameConstants;

/**
 * The loading that entering a state needs, run on its own thread so the canvas keeps painting the
 * state's waiting view; it ends by setting the state that follows.
 */
final class StateTransition implements Runnable {
    private final GameCanvas canvas;
    private final int state;

    StateTransition(GameCanvas canvas, int state) {
        this.canvas = canvas;
        this.state = state;
        // The thread starts inside the constructor, so both fields must already be set by this
        // point.
        new Thread(this).start();
    }

    public void run() {
        try {
            switch (state) {
                case 1:
                    GameCanvas.prepareTitle(canvas);
                    GameCanvas.clearLogo(canvas, null);
                    canvas.setState(2);
                    break;
                case 2:
                    GameCanvas.loadMenuImages();
                    break;
                case 3:
                    // The scene is set to null before all assets are unloaded, and the menu images
                    // are back before state 4 is set.
                    GameCanvas.setGameScene(canvas, null);
                    GameCanvas.unloadAllAssets(canvas);
                    GameCanvas.loadMenuImages();
                    canvas.setState(4);
                    break;
                case 8:
                    // Old scene and loading screen go first, then the title images, and the
                    // sprites load before the new scene for the current level is built; state 10
                    // is set only once that scene exists.
                    GameCanvas.setGameScene(canvas, null);
                    GameCanvas.clearLoadingScreen(canvas, null);
                    GameCanvas.unloadTitleImages(canvas);
                    GameCanvas.loadGameSprites(canvas);
                    GameCanvas.setGameScene(canvas, new GameScene(GameConstants.USER_CURRENT_LEVEL_ID));
                    canvas.setState(10);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
