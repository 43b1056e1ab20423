/*
 * Each act call clears the remembered shot once now is more than 100 ms past lastAction. Then, if
 * target() finds an enemy and reloaded(now) allows it, the tower takes damage() off that enemy and
 * remembers it, and paint draws a yellow tracer to it.
 */
package entity;

import com.garlevel.TowerDefender.GameScene;
import com.garlevel.TowerDefender.Utility.GameConstants;

import javax.microedition.lcdui.Graphics;

/**
 * Shoots the enemy in range nearest to the base, once a reload.
 */
public final class TowerEntity extends BuildableEntity {
    private Enemy shot;

    public TowerEntity(GameScene scene, int[][] entityData) {
        super(scene, entityData, 91);
    }

    protected void act(long now) {
        // lastAction is inherited; the tracer stays while now is within 100 ms of it.
        if (now - lastAction > 100)
            shot = null;
        Enemy enemy = target();
        // target() is asked first, and reloaded is checked only when an enemy is found.
        if (enemy != null && reloaded(now)) {
            enemy.damage(damage());
            shot = enemy;
        }
    }

    public void paint(Graphics g) {
        super.paint(g);
        if (shot != null) {
            g.setColor(0xFFFF00);
            g.drawLine(centreX() - GameConstants.camera.x, centreY() - GameConstants.camera.y,
                    shot.centreX() - GameConstants.camera.x, shot.centreY() - GameConstants.camera.y);
        }
    }
}
