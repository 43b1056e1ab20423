package entity;

import com.garlevel.TowerDefender.Level;
import com.garlevel.TowerDefender.Utility.GameConstants;

import javax.microedition.lcdui.Graphics;

/**
 * An enemy walking the level's path, tile by tile, from its entry to the base.
 */
public final class Enemy {
    private final Level level;
    private int x;
    private int y;
    private int pathIndex;
    private int hitPoints;
    private final int maxHitPoints;
    private final int speed;
    /** Thousandths of a pixel walked and not yet moved. */
    private int progress = 0;
    private int slowPercent = 0;
    private boolean held = false;

    public Enemy(Level level, int start, int hitPoints, int speed) {
        this.level = level;
        this.pathIndex = start;
        this.hitPoints = hitPoints;
        this.maxHitPoints = hitPoints;
        this.speed = speed;
        x = level.getPathCols()[start] * GameConstants.tileWidth;
        y = level.getPathRows()[start] * GameConstants.tileHeight;
    }

    public int centreX() {
        return x + (GameConstants.tileWidth >> 1);
    }

    public int centreY() {
        return y + (GameConstants.tileHeight >> 1);
    }

    public boolean isAlive() {
        return hitPoints > 0;
    }

    /** How far along the path it is: the further, the nearer the base. */
    public int getProgress() {
        return pathIndex;
    }

    public void damage(int amount) {
        hitPoints -= amount;
    }

    /** Slowed by that many percent for the coming frame. */
    public void slow(int percent) {
        slowPercent = Math.max(slowPercent, percent);
    }

    /** Held where it stands for the coming frame. */
    public void hold() {
        held = true;
    }

    /** Walks for dt ms; true once it has reached the base. */
    public boolean update(int dt) {
        if (!held)
            progress += speed * dt * (100 - slowPercent) / 100;
        held = false;
        slowPercent = 0;
        int[] cols = level.getPathCols(), rows = level.getPathRows();
        while (progress >= 1000 && pathIndex < cols.length - 1) {
            progress -= 1000;
            int tx = cols[pathIndex + 1] * GameConstants.tileWidth, ty = rows[pathIndex + 1] * GameConstants.tileHeight;
            x += tx > x ? 1 : tx < x ? -1 : 0;
            y += ty > y ? 1 : ty < y ? -1 : 0;
            if (x == tx && y == ty)
                pathIndex++;
        }
        return pathIndex == cols.length - 1;
    }

    public void paint(Graphics g) {
        int sx = x - GameConstants.camera.x + 2, sy = y - GameConstants.camera.y + 2;
        GameConstants.ENEMY_SPRITE.drawFrame(g, 0, sx, sy, 0);
        g.setColor(0xFF0000);
        g.fillRect(sx, sy - 3, 12, 2);
        g.setColor(0x00FF00);
        g.fillRect(sx, sy - 3, 12 * Math.max(0, hitPoints) / maxHitPoints, 2);
    }
}
