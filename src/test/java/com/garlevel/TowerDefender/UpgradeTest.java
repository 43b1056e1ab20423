/*
 * Builds one tower on level 0, then opens its upgrade menu from the map with the camera scrolled
 * 32 pixels. Money goes from 100 to 60 at level 2, the next fire is refused at 60, and with 160 it
 * goes to 80 at level 3. At the top, fire is refused even with money. DOWN then fire, or a tap
 * three font heights below y 160, returns to state 14.
 */
package com.garlevel.TowerDefender;

import static org.junit.Assert.assertEquals;

import com.garlevel.TowerDefender.Utility.GameConstants;

import entity.BuildableEntity;

import org.junit.Test;

public class UpgradeTest {
    @Test
    public void upgradesToTheTopRefusedWhenShortClosesBackToPlay() throws Exception {
        Phone.menu();
        GameScene scene = Phone.level(0);
        Phone.pick(3, 6, 0);
        Phone.gameKey(Phone.FIRE);
        Phone.gameKey(Phone.FIRE);
        BuildableEntity tower = (BuildableEntity) scene.getEntities().elementAt(0);
        assertEquals(100, scene.getMoney());

        // Found under the cursor with the map scrolled too.
        GameConstants.camera.y = 32;
        // tapTile subtracts the camera offset, so the same tile still lands on the tower.
        Phone.tapTile(3, 6);
        assertEquals(22, GameScene.getGameState());
        Phone.gameKey(Phone.FIRE);
        assertEquals(2, tower.getLevel());
        assertEquals(60, scene.getMoney());
        Phone.gameKey(Phone.FIRE);
        assertEquals(2, tower.getLevel());
        scene.addMoney(100);
        Phone.gameKey(Phone.FIRE);
        assertEquals(3, tower.getLevel());
        assertEquals(80, scene.getMoney());
        Phone.gameKey(Phone.FIRE);
        assertEquals(3, tower.getLevel());
        assertEquals(80, scene.getMoney());
        Phone.gameKey(Phone.DOWN);
        Phone.gameKey(Phone.FIRE);
        assertEquals(14, GameScene.getGameState());

        Phone.tapTile(3, 6);
        assertEquals(22, GameScene.getGameState());
        scene.onPointerReleased(120, 160 + 3 * GameConstants.menuFont.getFontHeight());
        assertEquals(14, GameScene.getGameState());
    }
}
