package com.garlevel.TowerDefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garlevel.TowerDefender.Utility.GameConstants;

import entity.AreaEntity;
import entity.BuildableEntity;

import org.junit.Test;

/**
 * Builds on level 1 with the canvas held in a state that leaves the scene alone, so that the
 * scene's own handlers run one step at a time.
 */
public class BuildTest {
    private GameScene scene;

    private void tapTile(int col, int row) {
        scene.onPointerReleased(col * 16 + 8 - GameConstants.camera.x, row * 16 + 8 - GameConstants.camera.y);
    }

    private void key(int keyCode) {
        scene.handleKey(keyCode, GameCanvas.getInstance().getGameAction(keyCode));
    }

    /** Opens the build menu on a tile and picks the option that many places right of the first. */
    private void pick(int col, int row, int rights) {
        tapTile(col, row);
        assertEquals(16, GameScene.getGameState());
        for (int i = 0; i < rights; i++)
            key(Phone.RIGHT);
        key(Phone.FIRE);
    }

    private BuildableEntity last() {
        return (BuildableEntity) scene.getEntities().lastElement();
    }

    @Test
    public void everyOptionPlacedWhereTheRulesAllow() throws Exception {
        GameCanvas canvas = Phone.menu();
        Phone.key(Phone.FIRE);
        Phone.waitFor(7);
        Phone.key(Phone.FIRE);
        Phone.waitFor(10);
        canvas.setState(34);
        scene = GameScene.getInstance();
        key(Phone.FIRE);
        assertEquals(15, GameScene.getGameState());

        // Tutorial: off the path only the marked tile opens the menu, after the hint.
        tapTile(6, 3);
        assertEquals(15, GameScene.getGameState());
        tapTile(3, 6);
        assertEquals(18, GameScene.getGameState());
        key(Phone.FIRE);
        assertEquals(16, GameScene.getGameState());
        key(Phone.FIRE);
        assertEquals(21, GameScene.getGameState());
        key(Phone.FIRE);
        assertEquals(100, scene.getMoney());
        assertTrue(GameScene.isTutorialOver());
        assertEquals(14, GameScene.getGameState());
        assertEquals(48, last().getX());
        assertEquals(96, last().getY());

        // Short of money the tower is refused.
        scene.addMoney(-60);
        pick(6, 3, 0);
        assertEquals(16, GameScene.getGameState());
        key(Phone.LEFT);
        key(Phone.FIRE);
        assertEquals(14, GameScene.getGameState());
        scene.addMoney(1000);

        // Cannon, laser, frost and mines off the path, each paid for.
        int[][] tiles = {{6, 3}, {6, 5}, {4, 8}, {6, 8}};
        int[] prices = {80, 100, 60, 70};
        for (int i = 0; i < tiles.length; i++) {
            int money = scene.getMoney();
            pick(tiles[i][0], tiles[i][1], 1 + i);
            key(Phone.FIRE);
            assertEquals(money - prices[i], scene.getMoney());
            assertEquals(93 + i, last().getType());
        }
        assertEquals(5, scene.getEntities().size());

        // A carried tower is refused on the path and on another entity, and can be dropped.
        pick(9, 12, 0);
        key(Phone.RIGHT);
        key(Phone.FIRE);
        assertEquals(21, GameScene.getGameState());
        tapTile(6, 8);
        key(Phone.FIRE);
        assertEquals(21, GameScene.getGameState());
        key(Phone.RIGHT_SOFT);
        assertEquals(15, GameScene.getGameState());
        assertEquals(5, scene.getEntities().size());

        // On the path: the wall.
        pick(5, 4, 1);
        key(Phone.FIRE);
        assertEquals(92, last().getType());

        // The wave item is used at once, below the map; the second is refused.
        pick(9, 12, 5);
        assertEquals(97, last().getType());
        assertEquals(352, last().getY());
        assertEquals(0, scene.getLevel().getWaveItemCount());
        assertEquals(15, GameScene.getGameState());
        pick(9, 12, 5);
        assertEquals(16, GameScene.getGameState());
        key(Phone.RIGHT_SOFT);

        // The area item is carried, placed, blasts and is gone.
        pick(10, 13, 0);
        key(Phone.FIRE);
        assertTrue(last() instanceof AreaEntity);
        assertEquals(0, scene.getLevel().getAreaItemCount());
        assertEquals(1, scene.getAreaEntities().size());
        for (int i = 0; i < 20; i++)
            scene.update();
        assertEquals(0, scene.getAreaEntities().size());
        assertEquals(15, GameScene.getGameState());
    }
}
