/*
 * Runs one level. The constructor loads its Level, build options and map, then update() advances
 * the timers, spawns enemies and settles each wave. handleKey, the pointer methods and paint each
 * branch on the game state. The state, the last play state, the queued state and the tutorial flag
 * are static, so other classes read and change them through setState, queueState and the getters.
 * Money and lives change here as enemies die or get through. The last wave cleared writes the
 * unlock record and ends in state 25; running out of lives ends in 29.
 */
package com.garlevel.TowerDefender;

import com.garlevel.TowerDefender.Utility.EntityRegistry;
import com.garlevel.TowerDefender.Utility.GameConstants;
import com.garlevel.TowerDefender.Utility.InputHelper;

import entity.BuildableEntity;
import entity.Enemy;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import render.ResourceLoader;
import tower.map.BuildMenu;
import tower.map.BuildOption;
import tower.map.MapView;

/**
 * One level being played, run by its game state: 12 the level overview, 15 building between
 * waves, 14 a wave, 16 the build menu, 18 the build hint, 21 carrying an entity, 22 the upgrade
 * panel, 25 won, 29 lost.
 */
public final class GameScene {
    /** Price, damage, range, reload ms, upgrade price, top level, own value; codes 91 to 98. */
    private static final int[][] ENTITY_DATA = {
            {50, 10, 40, 600, 40, 3, 0},
            {30, 0, 0, 0, 30, 3, 60},
            {80, 16, 48, 1500, 60, 3, 24},
            {100, 1, 56, 0, 70, 3, 0},
            {60, 40, 40, 0, 50, 3, 0},
            {70, 30, 40, 2500, 50, 3, 3},
            {0, 40, 0, 0, 0, 1, 0},
            {0, 80, 40, 500, 0, 1, 0}};
    /**
     * Milliseconds between two enemies of one wave.
     */
    private static final int SPAWN_GAP = 900;
    /**
     * Money paid for each enemy removed as dead.
     */
    private static final int KILL_REWARD = 5;
    private static GameScene instance;
    private static int gameState = 12;
    private static int previousState = 12;
    /**
     * -1 means no state is queued.
     */
    private static int nextState = -1;
    /** The last of 14 and 15, where menus and panels return. */
    private static int playState = 15;
    private static boolean towerPlaced = false;
    public static boolean onPathTile = false;
    public static boolean skipHints = false;
    public static boolean showBuildHint = true;

    private final Level level;
    private final MapView mapView;
    private final BuildMenu buildMenu = new BuildMenu();
    private final UpgradePanel upgradePanel = new UpgradePanel(this);
    private final Tutorial tutorial = new Tutorial();
    /**
     * Slot 0 is the close option, and slots 1 to 8 hold codes 91 to 98 in order.
     */
    private final BuildOption[] menuItems = new BuildOption[9];
    private final Vector entities = new Vector();
    /**
     * Updated and painted by this scene each frame. removeEntity drops an entity from both vectors
     * and from the registry.
     */
    private final Vector areaEntities = new Vector();
    private final Vector enemies = new Vector();
    private int money;
    private int lives;
    private long lastWaveTime;
    private long lastFrameTime;
    private long gameTime = 0L;
    boolean waveRunning = false;
    /**
     * The wave ends once this equals the wave's enemy count and no enemy remains.
     */
    private int spawned;
    private int spawnTimer;
    /**
     * Set by a drag, so the following release is not taken as a tap.
     */
    private boolean dragged = false;
    /**
     * Runs from -waveDelay up to 0 during the build phase. The wave can start once it reaches 0.
     */
    public int waveTimer;
    public int waveDelay = (int) GameConstants.waveInterval;

    public GameScene(int levelId) {
        instance = this;
        level = new Level(this, levelId);
        money = level.getMoney();
        lives = level.getLives();
        // The close option has price -1 and type 0.
        menuItems[0] = new BuildOption(GameConstants.ICON_SPRITE, 0, 0, -1, 0);
        for (int code = 91; code <= 98; code++)
            menuItems[code - 90] = new BuildOption(GameConstants.ICON_SPRITE, code - 90, code - 82, ENTITY_DATA[code - 91][0], code);
        GameConstants.entryIcon.load();
        GameConstants.bottomEntryIcon.load();
        GameConstants.baseIcon.load();
        mapView = new MapView(GameConstants.TILE_SPRITE, buildMenu, GameConstants.BULLET_SPRITE, this);
        mapView.loadBackground(levelId);
        // The cursor starts on the first entry tile and the camera at the map's origin.
        GameConstants.cursorCol = level.getEntryCols()[0];
        GameConstants.cursorRow = level.getEntryRows()[0];
        GameConstants.camera.x = 0;
        GameConstants.camera.y = 0;
        EntityRegistry.clear();
        nextState = -1;
        // Starts the frame clock that updatePauseTime measures from.
        lastFrameTime = System.currentTimeMillis();
        setState(12);
    }

    public static GameScene getInstance() {
        return instance;
    }

    public static int getGameState() {
        return gameState;
    }

    /** Menus and overlays hide the tutorial pointer while they are open. */
    public static void setState(int state) {
        previousState = gameState;
        gameState = state;
        if (state == 14 || state == 15)
            playState = state;
        // The build menu, carrying and the upgrade panel set the menu flag. The overview, hint and
        // result screens set the overlay flag. Every call resets both flags.
        GameConstants.menuState = state == 16 || state == 21 || state == 22 ? 1 : 0;
        GameConstants.overlayState = state == 12 || state == 18 || state == 25 || state == 29 ? 1 : 0;
    }

    /** The state to take when the current one ends. */
    public static void queueState(int state) {
        nextState = state;
    }

    public static int getPreviousState() {
        return previousState;
    }

    public static int getNextState() {
        return nextState;
    }

    /** Only the first level has a tutorial; it is over once something is placed. */
    public static boolean isTutorialOver() {
        // True at once on any level but index 0. On level 0 it is true only after
        // setTowerPlaced(true).
        return GameConstants.USER_CURRENT_LEVEL_ID != 0 || towerPlaced;
    }

    public void setTowerPlaced(boolean placed) {
        towerPlaced = placed;
    }

    /** A press starts a tap or a drag. */
    public static void onPointerPressed(int x, int y) {
        // Does nothing before a scene is constructed.
        if (instance != null)
            instance.dragged = false;
    }

    public Level getLevel() {
        return level;
    }

    public Tutorial getTutorial() {
        return tutorial;
    }

    public UpgradePanel getUpgradePanel() {
        return upgradePanel;
    }

    public Vector getEntities() {
        return entities;
    }

    public Vector getAreaEntities() {
        return areaEntities;
    }

    public Vector getEnemies() {
        return enemies;
    }

    public BuildOption[] getMenuItems() {
        return menuItems;
    }

    public int[][] getEntityData() {
        return ENTITY_DATA;
    }

    public ResourceLoader getWaveSprite() {
        return GameConstants.EFFECT_SPRITE;
    }

    public int getMoney() {
        return money;
    }

    public void addMoney(int amount) {
        money += amount;
    }

    public int getLives() {
        return lives;
    }

    public long getLastWaveTime() {
        return lastWaveTime;
    }

    public void setLastWaveTime(long time) {
        lastWaveTime = time;
    }

    /** The game's own clock in ms, a frame's delay each frame; it stands still while paused. */
    public long getGameTime() {
        return gameTime;
    }

    /** During the tutorial only the marked tile and path tiles can be built on. */
    public boolean canBuildAnywhere() {
        // Column 3, row 6 is the only tile accepted before the tutorial ends.
        return isTutorialOver() || (GameConstants.cursorCol == 3 && GameConstants.cursorRow == 6);
    }

    public boolean isPathTile(int col, int row) {
        // A linear scan over every expanded path tile, with the two arrays matched by index.
        for (int i = 0; i < level.getPathCols().length; i++)
            if (level.getPathCols()[i] == col && level.getPathRows()[i] == row)
                return true;
        return false;
    }

    public void removeEntity(BuildableEntity entity) {
        entities.removeElement(entity);
        areaEntities.removeElement(entity);
        EntityRegistry.remove(entity);
    }

    /** Back to the wave or the build phase, whichever was last. */
    public void resumePlay() {
        setState(playState);
    }

    private void restartWaveTimer() {
        lastWaveTime = System.currentTimeMillis();
        // With waveDelay 10000 the countdown starts at -10000.
        waveTimer = -waveDelay;
    }

    /** Keeps the timers still while paused: the time since the last frame is not counted. */
    public void updatePauseTime(long now) {
        // A 3000 ms pause adds 3000 here, so the wave time measured afterwards is unchanged.
        lastWaveTime += now - lastFrameTime;
        lastFrameTime = now;
    }

    public void update() {
        lastFrameTime = System.currentTimeMillis();
        // Each frame advances by the fixed frame delay, not by real elapsed time.
        int dt = (int) GameConstants.FRAME_DELAY;
        if (gameState == 15) {
            waveTimer += dt;
            // Checked only in the build phase. The level also requires a wave to be left.
            if (level.isWaveReady())
                setState(14);
        }
        // The world keeps moving behind the build menu, carry mode and upgrade panel. It stands
        // still on the overview, hint and result screens.
        if (gameState == 14 || gameState == 15 || gameState == 16 || gameState == 21 || gameState == 22) {
            gameTime += dt;
            updateWorld(dt);
        }
        // Runs in every state.
        mapView.updatePendingEntity();
    }

    private void updateWorld(int dt) {
        // The first frame in state 14 starts the wave. spawnTimer 0 makes the first enemy appear
        // this same frame.
        if (gameState == 14 && !waveRunning) {
            waveRunning = true;
            spawned = 0;
            spawnTimer = 0;
        }
        EntityRegistry.update();
        // Walked from the end, so removing the current entity does not make the loop skip one.
        for (int i = areaEntities.size() - 1; i >= 0; i--)
            ((BuildableEntity) areaEntities.elementAt(i)).update();
        if (!waveRunning)
            return;
        spawnTimer -= dt;
        if (spawned < level.getWaveEnemyCount() && spawnTimer <= 0) {
            // Entries are used in turn. With two entries, enemies 0, 2 and 4 start at entry 0, and
            // enemies 1 and 3 at entry 1.
            int entry = spawned % level.getEntryCols().length;
            enemies.addElement(new Enemy(level, level.getEntryStart(entry), level.getWaveHitPoints(), level.getWaveSpeed()));
            spawned++;
            spawnTimer = SPAWN_GAP;
        }
        // Walked backwards because enemies are removed inside the loop. A dead enemy pays the
        // reward without being updated, and an enemy whose update returns true costs a life.
        for (int i = enemies.size() - 1; i >= 0; i--) {
            Enemy enemy = (Enemy) enemies.elementAt(i);
            if (!enemy.isAlive()) {
                money += KILL_REWARD;
                enemies.removeElementAt(i);
            } else if (enemy.update(dt)) {
                lives--;
                enemies.removeElementAt(i);
            }
        }
        // Lives are checked before the wave end, so losing the last life on a wave's final enemy
        // still ends in state 29.
        if (lives <= 0) {
            waveRunning = false;
            setState(29);
        } else if (spawned == level.getWaveEnemyCount() && enemies.isEmpty()) {
            waveRunning = false;
            // The index advances before the check, so after the last wave getWave() equals
            // getWaveCount().
            level.nextWave();
            restartWaveTimer();
            if (level.getWave() < level.getWaveCount()) {
                // An open menu keeps its state, but playState becomes 15, so closing the menu
                // returns to the build phase.
                if (gameState == 14)
                    setState(15);
                playState = 15;
            } else {
                won();
            }
        }
    }

    /** Unlocks the next level in the "levels" record. */
    private void won() {
        byte[] record = InputHelper.readRecord("levels");
        int unlocked = record == null ? 1 : Integer.parseInt(new String(record));
        // The id is zero-based and the record is a count. Winning id 2 of 5 levels gives min(5, 4)
        // = 4, which opens index 3.
        int next = Math.min(GameConstants.levelCount, GameConstants.USER_CURRENT_LEVEL_ID + 2);
        // Only a higher count is written, so replaying an earlier level never lowers it.
        if (next > unlocked)
            InputHelper.writeRecord("levels", Integer.toString(next).getBytes());
        setState(25);
    }

    /** Won: the next level, or the credits after the last; lost: the same level again. */
    private void goOn() {
        // Only a win on the last index loads the menu images and moves to canvas state 6.
        if (gameState == 25 && GameConstants.USER_CURRENT_LEVEL_ID == GameConstants.levelCount - 1) {
            GameCanvas.loadMenuImages();
            GameCanvas.getInstance().setState(6);
        } else {
            // A loss keeps the same id, so canvas state 8 replays that level.
            if (gameState == 25)
                GameConstants.USER_CURRENT_LEVEL_ID++;
            GameCanvas.getInstance().setState(8);
        }
    }

    private void endHint() {
        // A queued state takes precedence over the build phase, and the queue is cleared once
        // used.
        setState(nextState != -1 ? nextState : 15);
        nextState = -1;
    }

    /** Picks the selected build option: 0 closes, a usable one is made and carried. */
    private void pickOption() {
        BuildOption option = (BuildOption) buildMenu.getOptions().elementAt(buildMenu.getSelectedIndex());
        if (buildMenu.getSelectedIndex() == 0) {
            resumePlay();
        } else if (buildMenu.isUsable(option)) {
            // Every usable option creates a pending entity. Type 97 goes straight back to play,
            // while the others enter carry state 21.
            mapView.createPendingEntity();
            if (option.type == 97)
                resumePlay();
            else
                setState(21);
        }
    }

    public void handleKey(int keyCode, int gameAction) {
        switch (gameState) {
            case 12:
                // Any key leaves the overview. Restarting the countdown here means time spent on
                // the overview is not counted.
                restartWaveTimer();
                mapView.updateViewport();
                setState(15);
                break;
            case 14:
            case 15:
                if (InputHelper.isRightSoftKey(keyCode) || InputHelper.isLeftSoftKey(keyCode)) {
                    if (gameState == 15) {
                        // A soft key in the build phase starts the wave at once: the timer is
                        // zeroed and the last wave time is moved back a full delay. In state 14
                        // soft keys do nothing.
                        lastWaveTime = System.currentTimeMillis() - waveDelay;
                        waveTimer = 0;
                        setState(14);
                    }
                } else {
                    mapView.handleKey(keyCode, gameAction);
                }
                break;
            case 16:
                // The selection stops at both ends of the options.
                if (InputHelper.isLeftPressed(keyCode, gameAction) && buildMenu.getSelectedIndex() > 0) {
                    buildMenu.setSelectedIndex(buildMenu.getSelectedIndex() - 1);
                } else if (InputHelper.isRightPressed(keyCode, gameAction) && buildMenu.getSelectedIndex() < buildMenu.getOptions().size() - 1) {
                    buildMenu.setSelectedIndex(buildMenu.getSelectedIndex() + 1);
                } else if (InputHelper.isSelectPressed(keyCode, gameAction)) {
                    pickOption();
                } else if (InputHelper.isBackKey(keyCode) || InputHelper.isLeftSoftKey(keyCode)) {
                    resumePlay();
                }
                break;
            case 18:
                endHint();
                break;
            case 21:
                // Back leaves carry mode, and other keys go to the map.
                if (InputHelper.isBackKey(keyCode))
                    resumePlay();
                else
                    mapView.handleKey(keyCode, gameAction);
                break;
            case 22:
                upgradePanel.handleKey(keyCode, gameAction);
                break;
            case 25:
            case 29:
                if (InputHelper.isLeftSoftKey(keyCode) || InputHelper.isRightSoftKey(keyCode) || InputHelper.isSelectPressed(keyCode, gameAction))
                    goOn();
                break;
        }
    }

    /** Held direction keys keep moving the cursor, not while paused. */
    public void handleKeyRepeat(int keyCode, int gameAction) {
        // Select is excluded, so only held movement repeats.
        if (GameCanvas.getState() == 10 && (gameState == 14 || gameState == 15 || gameState == 21)
                && !InputHelper.isSelectPressed(keyCode, gameAction))
            mapView.handleKey(keyCode, gameAction);
    }

    public void onPointerDragged(int x, int y) {
        // Adding the camera offset turns screen coordinates into map coordinates before the tile
        // is picked.
        dragged = true;
        GameConstants.cursorCol = mapView.getTileMap().getColAt(x + GameConstants.camera.x);
        GameConstants.cursorRow = mapView.getTileMap().getRowAt(y + GameConstants.camera.y);
    }

    public void onPointerReleased(int x, int y) {
        switch (gameState) {
            case 12:
            case 18:
            case 22:
            case 25:
            case 29:
                // The overview, hint and result screens take any tap as FIRE, while the upgrade
                // panel handles its own taps.
                if (gameState == 22)
                    upgradePanel.onPointerReleased(x, y);
                else
                    handleKey(0, Canvas.FIRE);
                break;
            case 16: {
                int option = buildMenu.getOptionAt(x, y);
                // A tap outside every option closes the menu.
                if (option < 0) {
                    resumePlay();
                } else {
                    buildMenu.setSelectedIndex(option);
                    pickOption();
                }
                break;
            }
            case 14:
            case 15:
            case 21:
                // A release that ends a drag only leaves the cursor where the drag put it. dragged
                // is cleared either way.
                if (!dragged)
                    mapView.onPointerReleased(x, y);
                dragged = false;
                break;
        }
    }

    private String text(int index) {
        return (String) GameCanvas.getInstance().getStrings().elementAt(index);
    }

    public void paint(Graphics g) {
        // The overview draws only the grid and the level title with its one-based number.
        if (gameState == 12) {
            g.setColor(0x102030);
            g.fillRect(0, 0, GameConstants.screenWidth, GameConstants.screenHeight);
            MapView.paintGrid(g);
            GameConstants.TITLE_FONT.setPalette(0);
            GameConstants.TITLE_FONT.drawString(g, text(7) + (GameConstants.USER_CURRENT_LEVEL_ID + 1), GameConstants.screenWidth >> 1, 4, Graphics.HCENTER);
            return;
        }
        // Drawn back to front: map, registry, area entities, enemies, base, cursor, carried
        // entity, HUD, then any open panel on top.
        mapView.paint(g);
        EntityRegistry.paint(g);
        for (int i = 0; i < areaEntities.size(); i++)
            ((BuildableEntity) areaEntities.elementAt(i)).paint(g);
        for (int i = 0; i < enemies.size(); i++)
            ((Enemy) enemies.elementAt(i)).paint(g);
        // The base icon sits 7 pixels up and left of its tile's corner, shifted by the camera.
        g.drawImage(GameConstants.baseIcon.getImage(), level.getBaseCol() * GameConstants.tileWidth - GameConstants.camera.x - 7,
                level.getBaseRow() * GameConstants.tileHeight - GameConstants.camera.y - 7, 0);
        g.setColor(0xFFFFFF);
        // One pixel smaller than a tile, so the outline stays inside it.
        g.drawRect(GameConstants.cursorCol * GameConstants.tileWidth - GameConstants.camera.x,
                GameConstants.cursorRow * GameConstants.tileHeight - GameConstants.camera.y, GameConstants.tileWidth - 1, GameConstants.tileHeight - 1);
        if (gameState == 21 && mapView.getPendingEntity() != null)
            mapView.getPendingEntity().paint(g);
        paintHud(g);
        if (gameState == 16)
            buildMenu.paint(g);
        else if (gameState == 18)
            tutorial.paintHint(g);
        else if (gameState == 22)
            upgradePanel.paint(g);
        else if (gameState == 25 || gameState == 29)
            paintResult(g);
    }

    /** Money, lives and the wave at the top; in the build phase "Next" and the seconds to the wave. */
    private void paintHud(Graphics g) {
        int height = GameConstants.NORMAL_FONT.getFontHeight() + 4;
        g.setColor(0x000000);
        g.fillRect(0, 0, GameConstants.screenWidth, height);
        GameConstants.NORMAL_FONT.setPalette(0);
        GameConstants.COIN_SPRITE.drawFrame(g, 0, 2, 2, 0);
        GameConstants.NORMAL_FONT.drawString(g, "" + money, 16, 2, 0);
        GameConstants.LIFE_SPRITE.drawFrame(g, 0, 70, 2, 0);
        GameConstants.NORMAL_FONT.drawString(g, "" + lives, 84, 2, 0);
        // The wave number is one-based and capped at the count, so after the last wave it never
        // reads past it.
        GameConstants.NORMAL_FONT.drawString(g, text(84) + " " + Math.min(level.getWave() + 1, level.getWaveCount()) + " (" + level.getWaveCount() + ")",
                GameConstants.screenWidth - 2, 2, Graphics.RIGHT);
        if (gameState == 15) {
            int y = GameConstants.screenHeight - GameConstants.TITLE_FONT.getFontHeight() - 4;
            GameConstants.TITLE_FONT.setPalette(1);
            GameConstants.TITLE_FONT.drawString(g, text(15), GameConstants.screenWidth - 4, y, Graphics.RIGHT);
            GameConstants.TITLE_FONT.setPalette(0);
            // Whole seconds left plus one: -2500 shows 3, and -500 shows 1.
            GameConstants.TITLE_FONT.drawString(g, "" + (-waveTimer / 1000 + 1), 4, y, 0);
        }
    }

    private void paintResult(Graphics g) {
        // The box starts a third of the way down and is four title lines tall. The title sits one
        // line in and the prompt two and a half lines in.
        int top = GameConstants.screenHeight / 3;
        int height = GameConstants.TITLE_FONT.getFontHeight() * 4;
        g.setColor(0x000000);
        g.fillRect(10, top, GameConstants.screenWidth - 20, height);
        g.setColor(0xFFFFFF);
        g.drawRect(10, top, GameConstants.screenWidth - 20, height);
        GameConstants.TITLE_FONT.setPalette(gameState == 25 ? 1 : 0);
        GameConstants.TITLE_FONT.drawString(g, text(gameState == 25 ? 85 : 86), GameConstants.screenWidth >> 1, top + GameConstants.TITLE_FONT.getFontHeight(), Graphics.HCENTER);
        GameConstants.TITLE_FONT.setPalette(0);
        GameConstants.NORMAL_FONT.drawString(g, text(87), GameConstants.screenWidth >> 1, top + GameConstants.TITLE_FONT.getFontHeight() * 5 / 2, Graphics.HCENTER);
    }
}
