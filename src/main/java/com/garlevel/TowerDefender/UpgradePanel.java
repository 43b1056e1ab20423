/*
 * Draws and drives a four-row panel for one placed entity: a name row, a level-and-price row, then
 * the two selectable rows, upgrade (0) and close (1). open() must run before paint or input,
 * because both read the entity it sets. Keys flip the selection or act on it. A tap selects a row
 * and replays it as a fire key, so touch and keys share one path. Upgrading pays the scene and
 * raises the entity's level; closing hands play back to the scene.
 */
package com.garlevel.TowerDefender;

import com.garlevel.TowerDefender.Utility.GameConstants;
import com.garlevel.TowerDefender.Utility.InputHelper;

import entity.BuildableEntity;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The panel over the map for a placed entity: its name, level and the price of its next level,
 * with an upgrade row and a close row.
 */
public final class UpgradePanel {
    private final GameScene scene;
    private BuildableEntity entity;
    /**
     * 0 is the upgrade row, 1 the close row.
     */
    private int selection = 0;

    UpgradePanel(GameScene scene) {
        this.scene = scene;
    }

    public void open(BuildableEntity entity) {
        this.entity = entity;
        // Each opening starts on the upgrade row.
        selection = 0;
    }

    private String text(int index) {
        return (String) GameCanvas.getInstance().getStrings().elementAt(index);
    }

    private int rowHeight() {
        return GameConstants.menuFont.getFontHeight() << 1;
    }

    private int top() {
        // Half the screen height less two rows. With a 10-pixel font, rows are 20 high, so on a
        // 320-high screen the panel starts at 160 - 40 = 120.
        return (GameConstants.screenHeight >> 1) - rowHeight() * 2;
    }

    /** Pays for the next level; refused at the top level or when the money is short. */
    private void upgrade() {
        int price = entity.getUpgradePrice();
        // A price of -1 marks the top level, so the first test refuses it; the second keeps the
        // money at zero or above after paying.
        if (price >= 0 && scene.getMoney() >= price) {
            scene.addMoney(-price);
            entity.upgrade();
        }
    }

    public void paint(Graphics g) {
        int top = top();
        g.setColor(0x202020);
        g.fillRect(20, top, GameConstants.screenWidth - 40, rowHeight() * 4);
        g.setColor(0xFFFFFF);
        g.drawRect(20, top, GameConstants.screenWidth - 40, rowHeight() * 4);
        // Entity types start at 91, so type 93 reads name index 2; an index past the list paints
        // an empty name.
        int type = entity.getType() - 91;
        String name = type < GameConstants.ITEM_NAMES.length ? GameConstants.ITEM_NAMES[type] : "";
        int centre = GameConstants.screenWidth >> 1;
        GameConstants.menuFont.setPalette(0);
        GameConstants.menuFont.drawString(g, name, centre, top + 4, Graphics.HCENTER);
        GameConstants.textFont.setPalette(0);
        int price = entity.getUpgradePrice();
        GameConstants.textFont.drawString(g, text(7) + entity.getLevel() + "   " + (price < 0 ? text(90) : "$" + price),
                centre, top + rowHeight(), Graphics.HCENTER);
        for (int i = 0; i < 2; i++) {
            GameConstants.menuFont.setPalette(selection == i ? 1 : 0);
            GameConstants.menuFont.drawString(g, text(88 + i), centre, top + rowHeight() * (2 + i), Graphics.HCENTER);
        }
        GameConstants.menuFont.setPalette(0);
    }

    public void handleKey(int keyCode, int gameAction) {
        if (InputHelper.isUpPressed(keyCode, gameAction) || InputHelper.isDownPressed(keyCode, gameAction)) {
            // With only two rows, both up and down flip between 0 and 1.
            selection = 1 - selection;
        } else if (InputHelper.isBackKey(keyCode) || (InputHelper.isSelectPressed(keyCode, gameAction) && selection == 1)) {
            scene.resumePlay();
        } else if (InputHelper.isSelectPressed(keyCode, gameAction)) {
            // Reached only with selection 0, since select on row 1 is taken by the branch above.
            upgrade();
        }
    }

    public void onPointerReleased(int x, int y) {
        for (int i = 0; i < 2; i++) {
            // Hit boxes line up with painted rows 2 and 3, across the panel's full width.
            if (InputHelper.isInside(20, top() + rowHeight() * (2 + i), GameConstants.screenWidth - 40, rowHeight(), x, y)) {
                selection = i;
                // Key code 0 with FIRE passes the select test, so the tap acts on row i.
                handleKey(0, Canvas.FIRE);
            }
        }
    }
}
