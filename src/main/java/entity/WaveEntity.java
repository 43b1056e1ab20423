/*
 * Each act call moves the row SPEED pixels up and damages each enemy whose centre is less than one
 * tile height from the row's centre, once per enemy. It removes itself once it is more than a tile
 * above the map. paint draws segmentCount copies of frame 0 side by side, starting at getX().
 */
package entity;

import com.garlevel.TowerDefender.GameScene;
import com.garlevel.TowerDefender.Utility.GameConstants;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import render.ResourceLoader;

/**
 * A row that starts below the map and sweeps up it, hitting every enemy it meets once; it is gone
 * when it has left the map's top.
 */
public final class WaveEntity extends BuildableEntity {
    /**
     * Pixels per act call, not per millisecond, so the sweep speed follows how often act runs.
     */
    private static final int SPEED = 4;
    private final ResourceLoader sprite;
    /**
     * Enemies already hit; Enemy does not override equals, so contains matches by identity.
     */
    private final Vector hit = new Vector();
    /**
     * Used only by paint; the hit test looks at vertical distance alone, so the row hurts enemies
     * at any x.
     */
    private int segmentCount = 1;

    public WaveEntity(GameScene scene, int[][] entityData, ResourceLoader sprite) {
        super(scene, entityData, 97);
        this.sprite = sprite;
    }

    public void setSegmentCount(int segmentCount) {
        this.segmentCount = segmentCount;
    }

    protected void act(long now) {
        setY(getY() - SPEED);
        Vector enemies = scene.getEnemies();
        for (int i = 0; i < enemies.size(); i++) {
            Enemy enemy = (Enemy) enemies.elementAt(i);
            if (Math.abs(enemy.centreY() - centreY()) < GameConstants.tileHeight && !hit.contains(enemy)) {
                hit.addElement(enemy);
                enemy.damage(damage());
            }
        }
        // With a tile height of 16, the wave goes once getY() is -17 or less.
        if (getY() < -GameConstants.tileHeight)
            scene.removeEntity(this);
    }

    public void paint(Graphics g) {
        for (int i = 0; i < segmentCount; i++)
            sprite.drawFrame(g, 0, getX() + i * sprite.getFrameWidth(0) - GameConstants.camera.x, getY() - GameConstants.camera.y, 0);
    }
}
