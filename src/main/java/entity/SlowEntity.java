/*
 * Each act call slows every enemy within range() of the tower's centre by damage() percent, capped
 * at 90. Enemy keeps only the largest slow and clears it after moving, so the effect must be
 * renewed each frame and overlapping towers never stack.
 */
package entity;

import com.garlevel.TowerDefender.GameScene;

import java.util.Vector;

/**
 * Slows every enemy in range by its damage value, in percent.
 */
public final class SlowEntity extends BuildableEntity {
    public SlowEntity(GameScene scene, int[][] entityData) {
        super(scene, entityData, 95);
    }

    protected void act(long now) {
        Vector enemies = scene.getEnemies();
        for (int i = 0; i < enemies.size(); i++)
            if (inRange((Enemy) enemies.elementAt(i), centreX(), centreY(), range()))
                ((Enemy) enemies.elementAt(i)).slow(Math.min(90, damage()));
    }
}
