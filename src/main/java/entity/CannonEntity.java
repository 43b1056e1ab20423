/*
 * Each frame it first lands any shell whose 250 ms flight is over, hurting every enemy within
 * data[6] pixels of the aim point. Then, if no shell is in the air, a target is in range and the
 * reload is done, it fires a new shell at the target's centre. Only one shell flies at a time.
 * paint draws the shell moving in a straight line from the tower's centre to that point.
 */
package entity;

import com.garlevel.TowerDefender.GameScene;
import com.garlevel.TowerDefender.Utility.GameConstants;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import render.ResourceLoader;

/**
 * Fires a shell at where the target stands; it lands a quarter second later and hurts every enemy
 * within its splash radius, the entity's own value.
 */
public final class CannonEntity extends BuildableEntity {
    private static final int FLIGHT = 250;
    private final ResourceLoader sprite;
    private int shellX;
    private int shellY;
    private long fired = -1L;

    public CannonEntity(GameScene scene, int[][] entityData, ResourceLoader sprite) {
        super(scene, entityData, 93);
        this.sprite = sprite;
    }

    protected void act(long now) {
        // Landing comes before aiming, so a shell that lands this frame frees the cannon to fire
        // again in the same frame.
        if (fired >= 0 && now - fired >= FLIGHT) {
            fired = -1L;
            Vector enemies = scene.getEnemies();
            for (int i = 0; i < enemies.size(); i++)
                if (inRange((Enemy) enemies.elementAt(i), shellX, shellY, data[6]))
                    ((Enemy) enemies.elementAt(i)).damage(damage());
        }
        Enemy enemy = target();
        // reloaded is tested last, so its clock resets only when a shot is really fired.
        if (fired < 0 && enemy != null && reloaded(now)) {
            // The aim point is fixed at firing, so an enemy that moves far enough before landing
            // escapes the splash.
            shellX = enemy.centreX();
            shellY = enemy.centreY();
            fired = now;
        }
    }

    public void paint(Graphics g) {
        super.paint(g);
        if (fired >= 0) {
            // Capped at FLIGHT, so the shell rests on the aim point until act clears it. At 125 ms
            // it is drawn halfway along.
            int part = (int) Math.min(FLIGHT, scene.getGameTime() - fired);
            int x = centreX() + (shellX - centreX()) * part / FLIGHT - GameConstants.camera.x;
            int y = centreY() + (shellY - centreY()) * part / FLIGHT - GameConstants.camera.y;
            sprite.drawFrame(g, 0, x - 3, y - 3, 0);
        }
    }
}
