package entity;

import com.garlevel.TowerDefender.GameScene;
import com.garlevel.TowerDefender.Utility.GameConstants;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Something the player builds on the map. While a preview it follows the cursor; once active it
 * acts on the enemies each frame. Its row of the scene's entity data holds price, damage, range
 * in pixels, reload in ms, upgrade price, top level and one value of its own kind.
 */
public abstract class BuildableEntity {
    protected final GameScene scene;
    protected final int[] data;
    private final int type;
    private int x;
    private int y;
    private int level = 1;
    private boolean active = false;
    private boolean preview = true;
    protected long lastAction = 0L;

    protected BuildableEntity(GameScene scene, int[][] entityData, int type) {
        this.scene = scene;
        this.type = type;
        this.data = entityData[type - 91];
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public boolean isActive() {
        return active;
    }

    /** Becoming active is being placed: the price is paid then. */
    public void setActive(boolean active) {
        if (active && !this.active)
            scene.addMoney(-data[0]);
        this.active = active;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    /** The price of the next level, or -1 at the top level. */
    public int getUpgradePrice() {
        return level < data[5] ? data[4] * level : -1;
    }

    public void upgrade() {
        level++;
    }

    /** Damage and range grow by half their base for each level above the first. */
    protected int damage() {
        return data[1] * (level + 1) / 2;
    }

    protected int range() {
        return data[2] + (data[2] >> 2) * (level - 1);
    }

    /** Path options stand on path tiles, the others off them, always on the map. */
    public boolean isPlacementValid() {
        return scene.isPathTile(GameConstants.cursorCol, GameConstants.cursorRow) == GameScene.onPathTile;
    }

    public void update() {
        if (preview) {
            x = GameConstants.cursorCol * GameConstants.tileWidth;
            y = GameConstants.cursorRow * GameConstants.tileHeight;
        } else if (active) {
            act(scene.getGameTime());
        }
    }

    protected abstract void act(long now);

    protected int centreX() {
        return x + (GameConstants.tileWidth >> 1);
    }

    protected int centreY() {
        return y + (GameConstants.tileHeight >> 1);
    }

    protected static boolean inRange(Enemy enemy, int cx, int cy, int range) {
        int dx = enemy.centreX() - cx, dy = enemy.centreY() - cy;
        return dx * dx + dy * dy <= range * range;
    }

    /** The living enemy in range nearest to the base, or null. */
    protected Enemy target() {
        Vector enemies = scene.getEnemies();
        Enemy best = null;
        for (int i = 0; i < enemies.size(); i++) {
            Enemy enemy = (Enemy) enemies.elementAt(i);
            if (enemy.isAlive() && inRange(enemy, centreX(), centreY(), range())
                    && (best == null || enemy.getProgress() > best.getProgress()))
                best = enemy;
        }
        return best;
    }

    /** Waits the reload time between actions; true when it may act now. */
    protected boolean reloaded(long now) {
        if (now - lastAction < data[3])
            return false;
        lastAction = now;
        return true;
    }

    public void paint(Graphics g) {
        int sx = x - GameConstants.camera.x, sy = y - GameConstants.camera.y;
        GameConstants.TOWER_SPRITE.drawFrame(g, type - 91, sx, sy, 0);
        if (preview) {
            g.setColor(isPlacementValid() ? 0x00FF00 : 0xFF0000);
            g.drawRect(sx, sy, GameConstants.tileWidth - 1, GameConstants.tileHeight - 1);
            g.drawArc(centreX() - GameConstants.camera.x - range(), centreY() - GameConstants.camera.y - range(), range() << 1, range() << 1, 0, 360);
        }
    }
}
