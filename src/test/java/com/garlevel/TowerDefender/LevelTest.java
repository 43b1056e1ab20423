/*
 * Walks the menus by keys and taps to the level choice and checks that a level right of the first
 * is refused. It then plays level 0 into the scene and checks that the build cursor moves one tile
 * per key. After "2" is written to the "levels" record, the same tap at (120, 60) leads into level
 * 1.
 */
package com.garlevel.TowerDefender;

import static org.junit.Assert.assertEquals;

import com.garlevel.TowerDefender.Utility.GameConstants;
import com.garlevel.TowerDefender.Utility.InputHelper;

import org.junit.Test;

public class LevelTest {
    @Test
    public void lockedLevelRefusedFirstLevelReachesTheBuildPhase() throws Exception {
        Phone.menu();
        Phone.key(Phone.FIRE);
        Phone.waitFor(7);
        // A tap at the lower left leads to state 4, and fire opens state 7 again, so the choice
        // can be left and re-entered.
        Phone.tap(10, 315);
        Phone.waitFor(4);
        Phone.key(Phone.FIRE);
        Phone.waitFor(7);
        Phone.tap(120, 60);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        // The sleep gives a refused choice time to change state; the canvas must still be in state
        // 7.
        Thread.sleep(300);
        assertEquals(7, GameCanvas.getState());

        Phone.key(Phone.LEFT);
        Phone.key(Phone.LEFT);
        Phone.key(Phone.FIRE);
        Phone.waitFor(10);
        assertEquals(0, GameConstants.USER_CURRENT_LEVEL_ID);
        assertEquals(12, GameScene.getGameState());
        Phone.tap(120, 160);
        assertEquals(15, GameScene.getGameState());
        assertEquals(4, GameConstants.cursorCol);
        assertEquals(21, GameConstants.cursorRow);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.UP);
        assertEquals(5, GameConstants.cursorCol);
        assertEquals(20, GameConstants.cursorRow);

        // A won level unlocks the next, read again when the choice opens.
        InputHelper.writeRecord("levels", "2".getBytes());
        GameCanvas.getInstance().setState(3);
        Phone.waitFor(4);
        Phone.key(Phone.FIRE);
        Phone.waitFor(7);
        Phone.tap(120, 60);
        Phone.waitFor(10);
        assertEquals(1, GameConstants.USER_CURRENT_LEVEL_ID);
    }
}
