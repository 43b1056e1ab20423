package com.garlevel.TowerDefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import entity.AreaEntity;
import entity.BuildableEntity;

import org.junit.Test;

/**
 * Builds on level 1, the scene's handlers run one at a time.
 */
public class BuildTest {
    private GameScene scene;

    private static void pick(int col, int row, int rights) {
        Phone.tapTile(col, row);
        assertEquals(16, GameScene.getGameState());
        for (int i = 0; i < rights; i++)
            Phone.gameKey(Phone.RIGHT);
        Phone.gameKey(Phone.FIRE);
    }

    private BuildableEntity last() {
        return (BuildableEntity) scene.getEntities().lastElement();
    }

    @Test
    public void everyOptionPlacedWhereTheRulesAllow() throws Exception {
        Phone.menu();
        scene = Phone.level(0);
        assertEquals(15, GameScene.getGameState());

        // Tutorial: off the path only the marked tile opens the menu, after the hint.
        Phone.tapTile(6, 3);
        assertEquals(15, GameScene.getGameState());
        Phone.tapTile(3, 6);
        assertEquals(18, GameScene.getGameState());
        Phone.gameKey(Phone.FIRE);
        assertEquals(16, GameScene.getGameState());
        Phone.gameKey(Phone.FIRE);
        assertEquals(21, GameScene.getGameState());
        Phone.gameKey(Phone.FIRE);
        assertEquals(100, scene.getMoney());
        assertTrue(GameScene.isTutorialOver());
        assertEquals(14, GameScene.getGameState());
        assertEquals(48, last().getX());
        assertEquals(96, last().getY());

        // Short of money the tower is refused.
        scene.addMoney(-60);
        pick(6, 3, 0);
        assertEquals(16, GameScene.getGameState());
        Phone.gameKey(Phone.LEFT);
        Phone.gameKey(Phone.FIRE);
        assertEquals(14, GameScene.getGameState());
        scene.addMoney(1000);

        // Cannon, laser, frost and mines off the path, each paid for.
        int[][] tiles = {{6, 3}, {6, 5}, {4, 8}, {6, 8}};
        int[] prices = {80, 100, 60, 70};
        for (int i = 0; i < tiles.length; i++) {
            int money = scene.getMoney();
            pick(tiles[i][0], tiles[i][1], 1 + i);
            Phone.gameKey(Phone.FIRE);
            assertEquals(money - prices[i], scene.getMoney());
            assertEquals(93 + i, last().getType());
        }
        assertEquals(5, scene.getEntities().size());

        // A carried tower is refused on the path and on another entity, and can be dropped.
        pick(9, 12, 0);
        Phone.gameKey(Phone.RIGHT);
        Phone.gameKey(Phone.FIRE);
        assertEquals(21, GameScene.getGameState());
        Phone.tapTile(6, 8);
        Phone.gameKey(Phone.FIRE);
        assertEquals(21, GameScene.getGameState());
        Phone.gameKey(Phone.RIGHT_SOFT);
        assertEquals(15, GameScene.getGameState());
        assertEquals(5, scene.getEntities().size());

        // On the path: the wall.
        pick(5, 4, 1);
        Phone.gameKey(Phone.FIRE);
        assertEquals(92, last().getType());

        // The wave item is used at once, below the map; the second is refused.
        pick(9, 12, 5);
        assertEquals(97, last().getType());
        assertEquals(352, last().getY());
        assertEquals(0, scene.getLevel().getWaveItemCount());
        assertEquals(15, GameScene.getGameState());
        pick(9, 12, 5);
        assertEquals(16, GameScene.getGameState());
        Phone.gameKey(Phone.RIGHT_SOFT);

        // The area item is carried, placed, blasts and is gone.
        pick(10, 13, 0);
        Phone.gameKey(Phone.FIRE);
        assertTrue(last() instanceof AreaEntity);
        assertEquals(0, scene.getLevel().getAreaItemCount());
        assertEquals(1, scene.getAreaEntities().size());
        for (int i = 0; i < 20; i++)
            scene.update();
        assertEquals(0, scene.getAreaEntities().size());
        assertEquals(15, GameScene.getGameState());
    }
}
