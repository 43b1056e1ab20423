package entity;

import com.garlevel.TowerDefender.GameScene;
import com.garlevel.TowerDefender.Utility.GameConstants;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import render.ResourceLoader;

/**
 * Carried like the others; once placed it waits its reload time, blasts every enemy within its
 * range, shows the blast a moment, and is gone, the game going on as it was.
 */
public final class AreaEntity extends BuildableEntity {
    private static final int SHOW = 400;
    private final ResourceLoader sprite;
    private long placedAt;
    private long blastAt;

    public AreaEntity(GameScene scene, int[][] entityData, ResourceLoader sprite) {
        super(scene, entityData, 98);
        this.sprite = sprite;
    }

    /** Sets the clock for the coming placement. */
    public void prepare() {
        placedAt = -1L;
        blastAt = -1L;
    }

    /** Placing it uses one of the level's area items. */
    public void setActive(boolean active) {
        if (active && !isActive())
            scene.getLevel().useAreaItem();
        super.setActive(active);
    }

    protected void act(long now) {
        if (placedAt < 0)
            placedAt = now;
        if (blastAt < 0 && now - placedAt >= data[3]) {
            blastAt = now;
            Vector enemies = scene.getEnemies();
            for (int i = 0; i < enemies.size(); i++)
                if (inRange((Enemy) enemies.elementAt(i), centreX(), centreY(), range()))
                    ((Enemy) enemies.elementAt(i)).damage(damage());
        }
        if (blastAt >= 0 && now - blastAt >= SHOW) {
            scene.removeEntity(this);
            scene.resumePlay();
        }
    }

    public void paint(Graphics g) {
        super.paint(g);
        if (blastAt >= 0) {
            int size = sprite.getFrameWidth(3);
            sprite.drawFrame(g, 3, centreX() - GameConstants.camera.x - (size >> 1), centreY() - GameConstants.camera.y - (size >> 1), 0);
            g.setColor(0xFF8000);
            g.drawArc(centreX() - GameConstants.camera.x - range(), centreY() - GameConstants.camera.y - range(), range() << 1, range() << 1, 0, 360);
        }
    }
}
