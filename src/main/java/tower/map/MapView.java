/*
 * Draws and scrolls the tile map, turns key and pointer input into cursor moves, and runs the
 * build flow. The cursor lives in the static GameConstants.cursorCol and cursorRow; clampScroll
 * turns it into scrollX and scrollY and copies them to the shared camera on every paint. In states
 * 14 or 15, select on a buildable tile fills the build menu and moves to state 16, or first to 18
 * for a hint. createPendingEntity builds an entity from the selected option into pendingEntity,
 * and in state 21 placeEntity drops it at the cursor, registers it and picks the next state.
 * paintGrid separately draws a whole-level overview of path, entries and base.
 */
package tower.map;

import entity.TowerEntity;
import entity.BuildableEntity;
import entity.WaveEntity;
import entity.SpawnerEntity;
import entity.WallEntity;
import entity.CannonEntity;
import entity.LaserEntity;
import entity.SlowEntity;
import entity.AreaEntity;

import app.menu.MenuScreen;

import com.garlevel.TowerDefender.GameScene;
import com.garlevel.TowerDefender.TowerDefenderMidlet;
import com.garlevel.TowerDefender.Utility.EntityRegistry;
import com.garlevel.TowerDefender.Utility.GameConstants;
import com.garlevel.TowerDefender.Utility.InputHelper;

import render.ResourceLoader;
import render.TileMap;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MapView {
    private ResourceLoader tileSet;
    private ResourceLoader spriteSet;
    private int scrollX = 0;
    private int scrollY = 0;
    private TileMap tileMap;
    private BuildMenu buildMenu;
    private GameScene gameScene;
    /**
     * Entity built by createPendingEntity and carried until placeEntity drops it; null when
     * nothing is carried. A wave item (code 97) is placed at once and leaves this null.
     */
    private BuildableEntity pendingEntity;
    /**
     * Index into gameScene.getEntities() of the entity under the cursor, written by every
     * findEntityAtCursor call; -1 when the tile is empty.
     */
    private int hoveredIndex = -1;
    /**
     * Static flag set to true by onPointerReleased when a release arrives outside state 21.
     */
    public static boolean dragging = false;

    public MapView(ResourceLoader tileSet, BuildMenu buildMenu,
            ResourceLoader spriteSet,GameScene gameScene) {
        this.buildMenu = buildMenu;
        this.spriteSet = spriteSet;
        this.gameScene = gameScene;
        this.tileSet = tileSet;
        this.tileMap = new TileMap();
        this.tileMap.init(15);
    }

    /**
     * Loads the map from the /background.tl resource with i passed through to TileMap.load, makes
     * layer 2 visible and binds tileSet as the tile graphics.
     */
    public final void loadBackground(int i) {
        this.tileMap
                .load(getClass()
                        .getResourceAsStream("/background.tl"),
                        i);
        this.tileMap.getLayer(2).setVisible(true);
        this.tileMap.setTileSprite(this.tileSet);
    }

    public final void resetScroll() {
        this.scrollX = 0;
        this.scrollY = 0;
    }

    /**
     * Moves the scroll only as far as needed to keep the whole cursor tile on screen. Example with
     * 16-pixel tiles and a 240-pixel-wide screen: scrollX 0 and cursorCol 15 give targetX 240, and
     * 240 + 16 > 0 + 240, so scrollX becomes 240 + 16 - 240 = 16.
     */
    public final void clampScroll() {
        int targetX = GameConstants.cursorCol * GameConstants.tileWidth;
        int targetY = GameConstants.cursorRow * GameConstants.tileHeight;
        if (targetX < this.scrollX) {
            this.scrollX = targetX;
        } else if (targetX + GameConstants.tileWidth > this.scrollX
                + GameConstants.screenWidth) {
            this.scrollX = (targetX + GameConstants.tileWidth - GameConstants.screenWidth);
        }
        if (targetY < this.scrollY) {
            this.scrollY = targetY;
        } else if (targetY + GameConstants.tileHeight > this.scrollY
                + GameConstants.screenHeight) {
            this.scrollY = (targetY + GameConstants.tileHeight - GameConstants.screenHeight);
        }
        // Other drawing subtracts camera.x and camera.y, as the tutorial pointer in paint does, so
        // the camera must match the scroll to line up with the tiles.
        GameConstants.camera.x = this.scrollX;
        GameConstants.camera.y = this.scrollY;
    }

    /**
     * Snaps the cursor column to the level's base column. If the cursor row has left the base row,
     * it puts the cursor back beside the base and shifts the view by half a screen of whole rows:
     * up when the cursor was below, down when it was above.
     */
    public final void updateViewport() {
        GameConstants.cursorCol = this.gameScene.getLevel().getBaseCol();
        // Example: a 320-pixel screen height with 16-pixel tiles gives (320 >> 1) / 16 = 10 rows,
        // a 160-pixel step.
        int pageRows = (GameConstants.screenHeight >> 1) / GameConstants.tileHeight;
        if (GameConstants.cursorRow > this.gameScene.getLevel().getBaseRow()) {
            GameConstants.cursorRow = this.gameScene.getLevel().getBaseRow() + 1;
            // The step is taken only if it keeps scrollY at 0 or more. A partial step is never
            // taken, so near the top the view stays where it is.
            if (this.scrollY - pageRows * GameConstants.tileHeight >= 0) {
                this.scrollY -= pageRows * GameConstants.tileHeight;
                GameConstants.camera.y = this.scrollY;
            }
        } else if (GameConstants.cursorRow < this.gameScene.getLevel().getBaseRow()) {
            GameConstants.cursorRow = this.gameScene.getLevel().getBaseRow();
            // Likewise, a downward step is taken only if the view stays within the map height
            // minus the screen height.
            if (this.scrollY
                    + pageRows * GameConstants.tileHeight <= GameConstants.mapRows
                    * GameConstants.tileHeight - GameConstants.screenHeight) {
                this.scrollY += pageRows * GameConstants.tileHeight;
                GameConstants.camera.y = this.scrollY;
            }
        }
    }

    public final void paint(Graphics graphics) {
        // Runs first so the tiles and the camera both use the scroll for the current cursor.
        clampScroll();
        // Clears to white first, so any screen area the map does not cover shows white.
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, GameConstants.screenWidth,
                GameConstants.screenHeight);
        this.tileMap.paint(graphics, 0, 0, GameConstants.screenWidth,
                GameConstants.screenHeight, this.scrollX, this.scrollY);
        // The tutorial pointer is drawn only while the tutorial runs and both menuState and
        // overlayState are 0. It sits at tile column 3, row 6 in map space, shifted by the camera.
        if (!GameScene.isTutorialOver()
                && GameConstants.menuState == 0
                && GameConstants.overlayState == 0) {
            GameScene.getInstance().getTutorial().getPointer()
                    .paint(graphics,
                    GameConstants.tileWidth * 3 - GameConstants.camera.x,
                    GameConstants.tileHeight * 6 - GameConstants.camera.y, 0,
                    true);
        }
    }

    /**
     * Draws a scaled-down view of the whole level centered on screen, independent of the scroll.
     * The tile size fits mapCols into the screen height in landscape, or the width otherwise, less
     * a 1/16 margin on each side. Example: width 240 gives 240 - 30 = 210; with 15 columns
     * tileSize is 14, and startX is 120 - 105 = 15.
     */
    public static void paintGrid(Graphics graphics) {
        int tileSize = 0;
        if (MenuScreen.isLandscape()) {
            tileSize = (GameConstants.screenHeight - ((GameConstants.screenHeight >> 4) << 1))
                    / GameConstants.mapCols;
        } else {
            tileSize = (GameConstants.screenWidth - ((GameConstants.screenWidth >> 4) << 1))
                    / GameConstants.mapCols;
        }
        int rowHeight = tileSize;
        int totalWidth = GameConstants.mapCols * tileSize;
        int totalHeight = GameConstants.mapRows * rowHeight ;
        int startX = (GameConstants.screenWidth >> 1) - (totalWidth >> 1);
        int startY = (GameConstants.screenHeight >> 1) - (totalHeight >> 1);
        graphics.setColor(9536101);
        graphics.fillRect(startX, startY, totalWidth, totalHeight);
        // getPathCols and getPathRows are read as parallel arrays, one path cell per index. The
        // loop is bounded by the column array's length.
        for (int i = 0; i < GameScene.getInstance().getLevel().getPathCols().length; i++) {
            graphics.setColor(9130278);
            graphics
                    .fillRect(startX
                            + GameScene.getInstance().getLevel()
                                    .getPathCols()[i]
                                    * tileSize, startY
                            + GameScene.getInstance().getLevel()
                                    .getPathRows()[i]
                                    * rowHeight, tileSize, rowHeight);
        }
        // the entry icon depends on whether the first entry lies on the last row
        if (GameScene.getInstance().getLevel().getEntryRows()[0] != GameConstants.mapRows - 1) {
            graphics.drawImage(
                    GameConstants.entryIcon.getImage(),
                    startX
                            + GameScene.getInstance().getLevel().getEntryCols()[0]
                            * tileSize, startY
                            + GameScene.getInstance()
                                    .getLevel()
                                    .getEntryRows()[0]
                            * rowHeight, 0);
            // A second entry icon is drawn only when the level has at least two entry columns.
            // Entries past index 1 are not drawn, and both icons follow the kind chosen from entry
            // 0's row.
            if (GameScene.getInstance().getLevel().getEntryCols().length >= 2) {
                graphics.drawImage(
                        GameConstants.entryIcon.getImage(),
                        startX
                                + GameScene.getInstance()
                                        .getLevel()
                                        .getEntryCols()[1]
                                * tileSize,
                        startY
                                + GameScene.getInstance()
                                        .getLevel()
                                        .getEntryRows()[1]
                                * rowHeight, 0);
            }
        } else {
            graphics.drawImage(
                    GameConstants.bottomEntryIcon.getImage(),
                    startX
                            + GameScene.getInstance().getLevel().getEntryCols()[0]
                            * tileSize, startY
                            + GameScene.getInstance()
                                    .getLevel()
                                    .getEntryRows()[0]
                            * rowHeight, 0);
            if (GameScene.getInstance().getLevel().getEntryCols().length >= 2) {
                graphics.drawImage(
                        GameConstants.bottomEntryIcon.getImage(),
                        startX
                                + GameScene.getInstance()
                                        .getLevel()
                                        .getEntryCols()[1]
                                * tileSize,
                        startY
                                + GameScene.getInstance()
                                        .getLevel()
                                        .getEntryRows()[1]
                                * rowHeight, 0);
            }
        }
        // The base icon is centered on the cell one column right of getBaseCol: x = startX +
        // (baseCol + 1) * tileSize - (iconWidth/2 - tileSize/2). Example: tileSize 14 and a
        // 20-pixel icon shift it 10 - 7 = 3 pixels left of that cell.
        graphics.drawImage(
                GameConstants.baseIcon.getImage(),
                startX
                        - ((GameConstants.baseIcon.getImage().getWidth() >> 1) - (tileSize >> 1))
                        + (GameScene.getInstance().getLevel().getBaseCol() + 1)
                        * tileSize, startY
                        + GameScene.getInstance().getLevel().getBaseRow() * rowHeight, 0);
    }

    /**
     * Advances the carried entity only in state 21, where an entity is being placed; otherwise, or
     * with nothing carried, it does nothing.
     */
    public final void updatePendingEntity() {
        if (GameScene.getGameState() == 21
                && this.pendingEntity != null) {
            this.pendingEntity.update();
        }
    }

    public final TileMap getTileMap() {
        return this.tileMap;
    }

    public final BuildableEntity getPendingEntity() {
        return this.pendingEntity;
    }

    public final void setScrollX(int scrollX) {
        this.scrollX = scrollX;
    }

    public final int getScrollX() {
        return this.scrollX;
    }

    public final void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    public final int getScrollY() {
        return this.scrollY;
    }

    public final void handleKey(int keyCode, int gameAction) {
        // The select key takes at most one of three branches. Outside state 21, select on an
        // occupied tile opens the upgrade panel and enters state 22. findEntityAtCursor runs
        // inside this condition and refreshes hoveredIndex as a side effect, and an empty tile
        // falls through to the build branch.
        if (GameScene.getGameState() != 21 && InputHelper.isSelectPressed(keyCode, gameAction)
                && this.findEntityAtCursor()) {
            if (this.hoveredIndex != -1) {
                this.gameScene.getUpgradePanel()
                        .open(
                                (BuildableEntity) this.gameScene.getEntities().elementAt(
                                        this.hoveredIndex));
                GameScene.setState(22);
            }
        } else if (InputHelper.isSelectPressed(keyCode, gameAction)
                && (14 == GameScene.getGameState() || 15 == GameScene
                        .getGameState())
                && ((this.gameScene.canBuildAnywhere()) || (this.gameScene
                        .isPathTile(GameConstants.cursorCol,
                                GameConstants.cursorRow)))) {
            System.out.println("in not upgrade ==");
            // onPathTile records which menu is filled. placeEntity reads it later to tell which
            // selected index leaves the state unchanged.
            if ((GameScene.getInstance().isPathTile(
                    GameConstants.cursorCol, GameConstants.cursorRow))) {
                GameScene.onPathTile = true;
            } else {
                GameScene.onPathTile = false;
            }
            if (GameScene.onPathTile) {
                this.buildMenu.fillPathOptions(GameScene.getInstance()
                        .getMenuItems());
            } else {
                this.buildMenu.fillOptions(GameScene.getInstance()
                        .getMenuItems());
            }
            // Selection always starts at index 1 when the menu opens.
            this.buildMenu.setSelectedIndex(1);
            // Goes straight to state 16 once the tutorial is over and hints are skipped or already
            // shown. Otherwise it shows state 18, clears showBuildHint so the hint appears only
            // once, and queues 16, except on the last level (levelNumber equal to levelCount - 1),
            // where 16 is set at once.
            if (GameScene.isTutorialOver()
                    && (GameScene.skipHints || !GameScene.showBuildHint)) {
                GameScene.setState(16);
            } else {
                GameScene.setState(18);
                GameScene.showBuildHint = false;
                TowerDefenderMidlet.playTapSound();
                if (BuildMenu.getLevelNumber() != (GameConstants.levelCount - 1)) {
                    GameScene.queueState(16);
                } else {
                    GameScene.setState(16);
                }

            }
        } else if (InputHelper.isSelectPressed(keyCode, gameAction)
                && 21 == GameScene.getGameState()) {
            // In state 21, select tries to drop the carried entity.
            placeEntity(keyCode, gameAction);
        }
        // Cursor moves stay within 0..mapCols-1 and 0..mapRows-1, and the next paint's clampScroll
        // brings the new tile into view.
        if (InputHelper.isRightPressed(keyCode, gameAction)
                && GameConstants.cursorCol < GameConstants.mapCols - 1) {
            GameConstants.cursorCol++;
        }
        if (InputHelper.isLeftPressed(keyCode, gameAction)
                && GameConstants.cursorCol > 0) {
            GameConstants.cursorCol--;
        }
        if (InputHelper.isDownPressed(keyCode, gameAction)
                && GameConstants.cursorRow < GameConstants.mapRows - 1) {
            GameConstants.cursorRow++;
        }
        if (InputHelper.isUpPressed(keyCode, gameAction)
                && GameConstants.cursorRow > 0) {
            GameConstants.cursorRow--;
        }
    }

    /**
     * Acts only on select, with a carried entity that reports a valid placement and an empty
     * cursor tile. Otherwise nothing changes and the entity stays carried.
     */
    public final void placeEntity(int keyCode, int gameAction) {
        if (InputHelper.isSelectPressed(keyCode, gameAction) && pendingEntity != null
                && pendingEntity.isPlacementValid() && !findEntityAtCursor()) {
            buildMenu.setEntityPlaced(true);
            pendingEntity.setActive(true);
            pendingEntity.setPreview(false);
            // Snaps to the cursor tile origin in map pixels, the same coordinates
            // findEntityAtCursor compares.
            pendingEntity.setX(GameConstants.cursorCol
                    * GameConstants.tileWidth);
            pendingEntity.setY(GameConstants.cursorRow
                    * GameConstants.tileHeight);
            gameScene.getEntities().addElement(
                    pendingEntity);
            // Every placed entity joins the scene's entity list. Area entities also go to the area
            // list instead of EntityRegistry.
            if (!(pendingEntity instanceof AreaEntity)) {
                EntityRegistry.add(pendingEntity);
            } else {
                GameScene.getInstance()
                        .getAreaEntities().addElement(pendingEntity);
            }
            // The state changes only when the selected index is not 7 on the off-path menu, or not
            // 1 on the path menu. With those indexes the current state is kept.
            if ((!GameScene.onPathTile && buildMenu.getSelectedIndex() != 7) || (GameScene.onPathTile && buildMenu
                    .getSelectedIndex() != 1)) {
                // During the tutorial, the wave timer restarts only if neither the previous nor
                // the current state is 14 and more than waveInterval ms have passed since the last
                // wave. The placement is then marked and the game returns to state 14.
                if (!GameScene.isTutorialOver()) {
                    if (GameScene.getPreviousState() != 14
                            && GameScene.getGameState() != 14) {
                        if (System.currentTimeMillis()
                                - GameScene.getInstance().getLastWaveTime() > GameConstants.waveInterval) {
                            GameScene.getInstance().setLastWaveTime(System.currentTimeMillis());
                            GameScene.getInstance().waveTimer = -GameScene.getInstance().waveDelay;
                        }
                    }
                    GameScene.getInstance().setTowerPlaced(true);
                    TowerDefenderMidlet.playTapSound();
                    GameScene.setState(14);
                } else if (GameScene.getInstance().getLevel().isWaveReady()
                        && GameScene.getPreviousState() != 14 && GameScene.getNextState() != 14) {
                    if (System.currentTimeMillis()
                            - GameScene.getInstance().getLastWaveTime() < GameConstants.waveInterval) {
                        GameScene.getInstance().setLastWaveTime(System.currentTimeMillis());
                    }
                    GameScene.setState(14);
                } else {
                    GameScene.setState(15);
                }
            }
            // Cleared on each successful drop, so the next placement needs a new
            // createPendingEntity call.
            pendingEntity = null;
        }
    }

    /**
     * Linear scan that returns on the first entity at the cursor tile and stores its index in
     * hoveredIndex, or stores -1 if none matches. handleKey relies on that index to pick the
     * entity for the upgrade panel. Every element is cast to BuildableEntity.
     */
    public final boolean findEntityAtCursor() {
        for (int i = 0; i < this.gameScene.getEntities().size(); i++) {
            BuildableEntity entity = (BuildableEntity) this.gameScene.getEntities()
                    .elementAt(i);
            // Compares in map space, where placeEntity stores positions: the cursor tile origin.
            if ((entity.getX() == (GameConstants.cursorCol * GameConstants.tileWidth))
                    && entity.getY() == (GameConstants.cursorRow * GameConstants.tileHeight)) {
                this.hoveredIndex = i;
                return true;
            }
        }
        this.hoveredIndex = -1;
        return false;
    }

    /**
     * Builds the entity for the selected option's type code, 91 to 98. Any other code leaves
     * pendingEntity unchanged. The selected index must lie within the options list.
     */
    public final void createPendingEntity() {
        // The type is fixed, so at most one code matches per call. A match replaces any entity
        // already carried.
        if (((BuildOption)this.buildMenu.getOptions().elementAt(this.buildMenu.getSelectedIndex())).type == 91) {
            this.pendingEntity = new TowerEntity(this.gameScene,GameScene.getInstance().getEntityData());
        }
        if (((BuildOption)this.buildMenu.getOptions().elementAt(this.buildMenu.getSelectedIndex())).type == 92) {
            this.pendingEntity = new WallEntity(this.gameScene, GameScene.getInstance().getEntityData());
        }
        if (((BuildOption)this.buildMenu.getOptions().elementAt(this.buildMenu.getSelectedIndex())).type == 93) {
            this.pendingEntity = new CannonEntity(this.gameScene, GameScene.getInstance()
                    .getEntityData(), this.spriteSet);
        }
        if (((BuildOption)this.buildMenu.getOptions().elementAt(this.buildMenu.getSelectedIndex())).type == 94) {
            this.pendingEntity = new LaserEntity(this.gameScene, GameScene.getInstance()
                    .getEntityData(), this.spriteSet);
        }
        if (((BuildOption)this.buildMenu.getOptions().elementAt(this.buildMenu.getSelectedIndex())).type == 95) {
            this.pendingEntity = new SlowEntity(this.gameScene, GameScene.getInstance()
                    .getEntityData());
        }
        if (((BuildOption)this.buildMenu.getOptions().elementAt(this.buildMenu.getSelectedIndex())).type == 96) {
            this.pendingEntity = new SpawnerEntity(this.gameScene, GameScene.getInstance()
                    .getEntityData(), this.spriteSet);
        }
        if (((BuildOption)this.buildMenu.getOptions().elementAt(this.buildMenu.getSelectedIndex())).type == 97) {
            // placed at once along the bottom edge instead of being carried
            GameScene.getInstance().getLevel().useWaveItem();
            // Counts how many wave-sprite frames fit in the screen height. For example, a
            // 320-pixel screen and a 32-pixel frame give 10 segments.
            int segmentCount = (GameConstants.screenHeight / GameScene.getInstance().getWaveSprite()
                    .getFrameHeight(0));
            this.pendingEntity = new WaveEntity(this.gameScene, GameScene.getInstance()
                    .getEntityData(), GameScene.getInstance().getWaveSprite());
            this.pendingEntity.setActive(true);
            this.pendingEntity.setPreview(false);
            this.pendingEntity.setX(0);
            // Y is the map's pixel height, the row just below the last map row.
            this.pendingEntity.setY(GameConstants.tileHeight
                    * GameConstants.mapRows);
            ((WaveEntity) this.pendingEntity).setSegmentCount(segmentCount);
            this.gameScene.getEntities().addElement(
                    this.pendingEntity);
            // Registered with addWave rather than add, then cleared so nothing is carried
            // afterwards.
            EntityRegistry.addWave(this.pendingEntity);
            this.pendingEntity = null;
        }
        if (((BuildOption)this.buildMenu.getOptions().elementAt(this.buildMenu.getSelectedIndex())).type == 98) {
            // Carried like the other entities but prepared first. placeEntity later routes it to
            // the area list.
            this.pendingEntity = new AreaEntity(this.gameScene, GameScene.getInstance()
                    .getEntityData(), this.spriteSet);
            ((AreaEntity) this.pendingEntity).prepare();
        }
    }

    /**
     * Returns the same field as getPendingEntity.
     */
    public final BuildableEntity getCarriedEntity() {
        return this.pendingEntity;
    }

    /**
     * Maps the pointer to a map tile by adding the camera, then feeds the move through
     * handleKey as the fire key so the key logic acts on that tile.
     */
    public final void onPointerReleased(int x, int y) {
        GameConstants.cursorCol = this.tileMap.getColAt(x
                + GameConstants.camera.x);
        GameConstants.cursorRow = this.tileMap.getRowAt(y
                + GameConstants.camera.y);
        // While placing, the entity is updated for the new tile first so isPlacementValid reflects
        // it. An invalid tile leaves the entity carried and sends no key.
        if (GameScene.getGameState() == 21
                && this.pendingEntity != null) {
            this.pendingEntity.update();
            if (this.pendingEntity.isPlacementValid()) {
                System.out.println("in isIsStandinTileValid ---true== ");
                handleKey(Integer.MAX_VALUE, Canvas.FIRE);
            }
        } else if (GameScene.getGameState() != 21) {
            if(!dragging){
              dragging=true;
            }
            System.out.println("1======= ");
            handleKey(Integer.MAX_VALUE, Canvas.FIRE);
            
        }
    }

   

}
