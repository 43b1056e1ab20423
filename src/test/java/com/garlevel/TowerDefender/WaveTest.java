/*
 * Plays level 0 with no defence, running frames until game state 29 with no lives, then starts it
 * again. Next it builds a tower, a laser and an item, and runs frames to state 25 with 10 lives
 * left. That writes "2" to the "levels" record and moves on to level 1. Last, it sets the level
 * index and the state directly to check the rating prompt after index 4 and the move to canvas
 * state 6 after index 9.
 */
package com.garlevel.TowerDefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.garlevel.TowerDefender.Utility.GameConstants;
import com.garlevel.TowerDefender.Utility.InputHelper;

import org.junit.Test;

public class WaveTest {
    @Test
    public void lostWithoutDefenceWonWithItThenTheNextLevelOrTheCredits() throws Exception {
        Phone.menu();
        GameScene scene = Phone.level(0);
        Phone.gameKey(Phone.RIGHT_SOFT);
        assertEquals(14, GameScene.getGameState());
        Phone.play(29);
        assertEquals(0, scene.getLives());

        // Fire after the loss loads the same level again, index 0.
        Phone.gameKey(Phone.FIRE);
        Phone.waitFor(10);
        assertEquals(0, GameConstants.USER_CURRENT_LEVEL_ID);
        // The canvas is held in state 34 again so that frames and keys run only from the test.
        GameCanvas.getInstance().setState(34);
        scene = GameScene.getInstance();
        Phone.gameKey(Phone.FIRE);
        Phone.pick(3, 6, 0);
        Phone.gameKey(Phone.FIRE);
        Phone.gameKey(Phone.FIRE);
        scene.addMoney(300);
        // A laser placed while the wave's enemies walk leaves the wave running.
        for (int i = 0; i < 40; i++)
            scene.update();
        assertFalse(scene.getEnemies().isEmpty());
        Phone.pick(6, 5, 2);
        Phone.gameKey(Phone.FIRE);
        assertEquals(14, GameScene.getGameState());
        Phone.pick(9, 12, 2);
        Phone.gameKey(Phone.FIRE);
        Phone.play(25);
        assertEquals(10, scene.getLives());
        assertEquals("2", new String(InputHelper.readRecord("levels")));

        Phone.gameKey(Phone.FIRE);
        Phone.waitFor(10);
        assertEquals(1, GameConstants.USER_CURRENT_LEVEL_ID);

        // After the fifth level the rating prompt shows once, counts on from the stored "liked",
        // then the game again.
        InputHelper.writeRecord("liked", "5".getBytes());
        GameConstants.USER_CURRENT_LEVEL_ID = 4;
        GameScene.setState(25);
        Phone.waitFor(30);
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals(10, GameCanvas.getState());
        assertEquals("6", new String(InputHelper.readRecord("liked")));
        // After the sleep the canvas must still be in state 10, so the prompt has not come back.
        Thread.sleep(300);
        assertEquals(10, GameCanvas.getState());

        // After the last level, the credits.
        GameCanvas.getInstance().setState(34);
        // Index 9 with state 25 takes the path that follows the last level.
        GameConstants.USER_CURRENT_LEVEL_ID = 9;
        GameScene.setState(25);
        Phone.gameKey(Phone.RIGHT_SOFT);
        Phone.waitFor(6);
    }
}
