/*
 * Lays mines on path tiles and sets them off. Each act call may first add one mine at the centre
 * of a path tile within range(), but only while fewer than data[6] mines lie and a reload has
 * passed. It then checks every mine against the enemies and spends each mine on the first enemy
 * found within half a tile of it. Mines are plain {x, y} world-pixel pairs, drawn with frame 2 of
 * the sheet.
 */
package entity;

import com.garlevel.TowerDefender.GameScene;
import com.garlevel.TowerDefender.Level;
import com.garlevel.TowerDefender.Utility.GameConstants;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import render.ResourceLoader;

/**
 * Once a reload, lays a mine on a path tile in range, up to its own value in mines; the first
 * enemy to step on a mine sets it off.
 */
public final class SpawnerEntity extends BuildableEntity {
    private final ResourceLoader sprite;
    private final Vector mines = new Vector();
    /**
     * Path index where the next search starts, so mines spread along the path rather than piling
     * onto the first tile in range.
     */
    private int nextTile = 0;

    public SpawnerEntity(GameScene scene, int[][] entityData, ResourceLoader sprite) {
        super(scene, entityData, 96);
        this.sprite = sprite;
    }

    protected void act(long now) {
        Level level = scene.getLevel();
        int[] cols = level.getPathCols(), rows = level.getPathRows();
        if (mines.size() < data[6] && reloaded(now)) {
            for (int i = 0; i < cols.length; i++) {
                // Wraps round: with 10 path tiles and nextTile 8, the search goes 8, 9, 0, 1 … 7.
                int tile = (nextTile + i) % cols.length;
                int x = cols[tile] * GameConstants.tileWidth + (GameConstants.tileWidth >> 1);
                int y = rows[tile] * GameConstants.tileHeight + (GameConstants.tileHeight >> 1);
                int dx = x - centreX(), dy = y - centreY();
                // Compares squared distances, so no square root is needed; a tile centre exactly
                // range() away still counts.
                if (dx * dx + dy * dy <= range() * range()) {
                    mines.addElement(new int[]{x, y});
                    // May equal cols.length; the modulo above wraps it back to 0.
                    nextTile = tile + 1;
                    break;
                }
            }
        }
        Vector enemies = scene.getEnemies();
        // Walks backwards so that removing element m leaves the indices still to visit unchanged.
        for (int m = mines.size() - 1; m >= 0; m--) {
            int[] mine = (int[]) mines.elementAt(m);
            for (int i = 0; i < enemies.size(); i++) {
                if (inRange((Enemy) enemies.elementAt(i), mine[0], mine[1], GameConstants.tileWidth >> 1)) {
                    ((Enemy) enemies.elementAt(i)).damage(damage());
                    mines.removeElementAt(m);
                    // One enemy per mine; the mine is gone, so the inner loop must stop before m
                    // is used again.
                    break;
                }
            }
        }
    }

    public void paint(Graphics g) {
        super.paint(g);
        for (int m = 0; m < mines.size(); m++) {
            int[] mine = (int[]) mines.elementAt(m);
            sprite.drawFrame(g, 2, mine[0] - GameConstants.camera.x - 3, mine[1] - GameConstants.camera.y - 3, 0);
        }
    }
}
