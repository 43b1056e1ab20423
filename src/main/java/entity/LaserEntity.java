/*
 * Each act call aims at the enemy returned by the inherited target() and takes damage() off it, so
 * the beam hurts on every call with no reload wait. paint draws the tower, then a magenta line
 * from its centre to that enemy and a hit sprite on it, shifted by the camera.
 */
package entity;

import com.garlevel.TowerDefender.GameScene;
import com.garlevel.TowerDefender.Utility.GameConstants;

import javax.microedition.lcdui.Graphics;

import render.ResourceLoader;

/**
 * Holds a beam on the enemy in range nearest to the base, hurting it every frame.
 */
public final class LaserEntity extends BuildableEntity {
    private final ResourceLoader sprite;
    private Enemy beamed;

    public LaserEntity(GameScene scene, int[][] entityData, ResourceLoader sprite) {
        super(scene, entityData, 94);
        this.sprite = sprite;
    }

    protected void act(long now) {
        // Chosen again on each call, so a null result clears the beam.
        beamed = target();
        if (beamed != null)
            beamed.damage(damage());
    }

    public void paint(Graphics g) {
        super.paint(g);
        // The isAlive check keeps the beam off an enemy that this call's damage killed but that is
        // still referenced here.
        if (beamed != null && beamed.isAlive()) {
            g.setColor(0xFF40FF);
            g.drawLine(centreX() - GameConstants.camera.x, centreY() - GameConstants.camera.y,
                    beamed.centreX() - GameConstants.camera.x, beamed.centreY() - GameConstants.camera.y);
            // Frame 1 of the sheet, drawn 3 pixels up and left of the enemy's centre.
            sprite.drawFrame(g, 1, beamed.centreX() - GameConstants.camera.x - 3, beamed.centreY() - GameConstants.camera.y - 3, 0);
        }
    }
}
