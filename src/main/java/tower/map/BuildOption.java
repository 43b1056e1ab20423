/*
 * Holds one build-menu entry's sprite, two frame indexes, price and type code, and draws it in two
 * parts. drawIcon picks the usable or unusable frame, and drawCount writes the price under the
 * icon, or for codes 97 and 98 the level's remaining item count followed by "X". Both read
 * GameScene's singleton on every call, so each draw reflects the current money and item counts.
 * getCostValue exposes the price to other code.
 */
package tower.map;

import com.garlevel.TowerDefender.GameScene;
import com.garlevel.TowerDefender.Utility.GameConstants;

import render.ResourceLoader;

import javax.microedition.lcdui.Graphics;

/**
 * One entry of the build menu. type is the code that MapView.createPendingEntity matches to pick
 * the entity type, and costValue is the price compared with money. Codes 97 and 98 are limited
 * items counted by the level rather than bought.
 */
public final class BuildOption {
    private ResourceLoader sprite;
    /**
     * Both are frame indexes into sprite; drawIcon draws exactly one of them per call.
     */
    private int usableFrame;
    private int unusableFrame;
    private int costValue;
    public int type;

    public BuildOption(ResourceLoader sprite, int usableFrame, int unusableFrame, int costValue, int type) {
        this.sprite = sprite;
        this.usableFrame = usableFrame;
        this.unusableFrame = unusableFrame;
        this.costValue = costValue;
        this.type = type;
    }

    public final void drawIcon(Graphics graphics, int x, int y) {
        boolean usable = false;
        // Frame usableFrame is drawn when usable and unusableFrame otherwise. Priced options are
        // usable once money reaches costValue; codes 97 and 98 are usable while their level item
        // count is above zero.
        if (this.type != 97 && this.type != 98) {
            usable = GameScene.getInstance().getMoney() >= this.costValue;
        } else if (this.type == 97
                && GameScene.getInstance().getLevel().getWaveItemCount() > 0) {
            usable = true;
        } else if (this.type == 98
                && GameScene.getInstance().getLevel().getAreaItemCount() > 0) {
            usable = true;
        }
        if (usable) {
            this.sprite.drawFrame(graphics, this.usableFrame, x, y, 0);
        } else {
            this.sprite.drawFrame(graphics, this.unusableFrame, x, y, 0);
        }
    }

    /**
     * Nothing is drawn when costValue is -1, whatever the type. Otherwise the text is centered
     * horizontally over a frame width starting at x, and vertically in frame 44's height, in a
     * band that starts frame 32's height plus textOffsetY below y.
     */
    public final void drawCount(Graphics graphics, int x, int y) {
        if (this.costValue != -1 && this.type != 97 && this.type != 98) {
            // Priced options show the bare number, e.g. a costValue of 150 shows "150".
            String costText = "" + this.costValue;
            // Centering is x + (frameWidth/2 - textWidth/2). For example, frame 11 width 40 and
            // text width 18 give x + 20 - 9 = x + 11. Priced options center over frame 11 while
            // codes 97 and 98 center over frame 44.
            GameConstants.font.drawString(
                    graphics,
                    costText,
                    x
                            + ((this.sprite.getFrameWidth(11) >> 1) - (GameConstants.font
                                    .getStringWidth(costText) >> 1)),
                    y + (this.sprite.getFrameHeight(32) + GameConstants.textOffsetY)
                            + ((this.sprite.getFrameHeight(44) >> 1) - (GameConstants.font
                                    .getFontHeight() >> 1)), Graphics.TOP | Graphics.LEFT);
        } else if(costValue != -1) {
            if (this.type == 97) {
                // With 3 wave items left this shows "3X"; the count is read fresh on each draw.
                String costText = GameScene.getInstance().getLevel().getWaveItemCount() + "X";
                GameConstants.font.drawString(
                        graphics,
                        costText,
                        x
                                + ((this.sprite.getFrameWidth(44) >> 1) - (GameConstants.font
                                        .getStringWidth(costText) >> 1)),
                        y + (this.sprite.getFrameHeight(32) + GameConstants.textOffsetY)
                                + ((this.sprite.getFrameHeight(44) >> 1) - (GameConstants.font
                                        .getFontHeight() >> 1)), Graphics.TOP | Graphics.LEFT);
            } else {
                // Only code 98 reaches this branch, since the outer test lets through just 97 or
                // 98.
                String costText = GameScene.getInstance().getLevel().getAreaItemCount() + "X";
                GameConstants.font.drawString(
                        graphics,
                        costText,
                        x
                                + ((this.sprite.getFrameWidth(44) >> 1) - (GameConstants.font
                                        .getStringWidth(costText) >> 1)),
                        y + (this.sprite.getFrameHeight(32) + GameConstants.textOffsetY)
                                + ((this.sprite.getFrameHeight(44) >> 1) - (GameConstants.font
                                        .getFontHeight() >> 1)), Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    public final int getCostValue() {
        return this.costValue;
    }
}
