/*
 * Plays level 0 from the menus into game state 14, pauses, and works the pause rows by keys and by
 * taps. It checks that a pause freezes game time while the last wave time moves forward by at
 * least the pause. It also checks that the sound row toggles mute and restarts the music, that
 * restart makes a new GameScene, and that going home unloads the tower sprite.
 */
package com.garlevel.TowerDefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.garlevel.TowerDefender.Utility.GameConstants;

import org.junit.Test;

import sound.MusicManager;

public class PauseTest {
    @Test
    public void everyRowByKeysAndTaps() throws Exception {
        Phone.menu();
        Phone.key(Phone.FIRE);
        Phone.waitFor(7);
        Phone.key(Phone.FIRE);
        Phone.waitFor(10);
        Phone.key(Phone.FIRE);
        // The right soft key moves the scene into game state 14.
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals(14, GameScene.getGameState());

        // Resume: the wave's timers do not count the pause.
        Phone.key(Phone.LEFT_SOFT);
        assertEquals(13, GameCanvas.getState());
        long gameTime = GameScene.getInstance().getGameTime();
        long lastWave = GameScene.getInstance().getLastWaveTime();
        Thread.sleep(400);
        assertEquals(gameTime, GameScene.getInstance().getGameTime());
        // A 400 ms sleep checked against 300 leaves slack for timer granularity and thread
        // scheduling.
        assertTrue(GameScene.getInstance().getLastWaveTime() - lastWave >= 300);
        Phone.key(Phone.FIRE);
        assertEquals(10, GameCanvas.getState());

        // Sound off by key, on again by a tap on its row.
        Phone.key(Phone.LEFT_SOFT);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertTrue(MusicManager.getInstance().isMuted());
        // A tap at y 140 toggles the same row that DOWN and FIRE reached.
        Phone.tap(120, 140);
        assertFalse(MusicManager.getInstance().isMuted());
        assertTrue(MusicManager.getInstance().isPlaying());

        // Restart builds the level anew; home drops the game's sprites.
        GameScene before = GameScene.getInstance();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitFor(10);
        // assertNotSame compares identity, so a reused scene fails even if its state matches.
        assertNotSame(before, GameScene.getInstance());
        assertEquals(12, GameScene.getGameState());
        Phone.key(Phone.FIRE);
        Phone.key(Phone.LEFT_SOFT);
        Phone.tap(120, 230);
        Phone.waitFor(4);
        assertTrue(GameConstants.TOWER_SPRITE.isUnloaded());
    }
}
