package entity;

import com.garlevel.TowerDefender.GameScene;
import com.garlevel.TowerDefender.Utility.GameConstants;

import java.util.Vector;

/**
 * Stands on the path and holds the enemies that reach it; each held enemy wears it down, ten hit
 * points a second, until it breaks. Its own value is its hit points.
 */
public final class WallEntity extends BuildableEntity {
    private int hitPoints;
    private long lastWear = 0L;

    public WallEntity(GameScene scene, int[][] entityData) {
        super(scene, entityData, 92);
        hitPoints = data[6];
    }

    /** An upgrade mends the wall and makes it stronger. */
    public void upgrade() {
        super.upgrade();
        hitPoints = data[6] * getLevel();
    }

    protected void act(long now) {
        Vector enemies = scene.getEnemies();
        int holding = 0;
        for (int i = 0; i < enemies.size(); i++) {
            Enemy enemy = (Enemy) enemies.elementAt(i);
            if (Math.abs(enemy.centreX() - centreX()) < GameConstants.tileWidth
                    && Math.abs(enemy.centreY() - centreY()) < GameConstants.tileHeight) {
                enemy.hold();
                holding++;
            }
        }
        if (now - lastWear >= 1000) {
            hitPoints -= holding * 10;
            lastWear = now;
        }
        if (hitPoints <= 0)
            scene.removeEntity(this);
    }
}
