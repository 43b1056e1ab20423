package tower.map;

import com.garlevel.TowerDefender.GameScene;
import com.garlevel.TowerDefender.Utility.GameConstants;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import util.TextWrapper;

/**
 * The build menu: a row of options over the map's lower part, entry 0 closing it. Off the path
 * every option but the wall is offered; on the path the area item, the wall and the wave item.
 */
public final class BuildMenu {
    private static final int[] PATH_CODES = {98, 92, 97};
    private final Vector options = new Vector();
    private int selectedIndex = 0;
    private boolean entityPlaced = false;

    /** The current level's zero-based number. */
    public static int getLevelNumber() {
        return GameConstants.USER_CURRENT_LEVEL_ID;
    }

    /** items: entry 0 closes, then one option a code from 91 to 98. */
    public void fillOptions(BuildOption[] items) {
        options.removeAllElements();
        for (int i = 0; i < items.length; i++)
            if (items[i].type != 92)
                options.addElement(items[i]);
    }

    public void fillPathOptions(BuildOption[] items) {
        options.removeAllElements();
        options.addElement(items[0]);
        for (int c = 0; c < PATH_CODES.length; c++)
            options.addElement(items[PATH_CODES[c] - 90]);
    }

    public Vector getOptions() {
        return options;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setEntityPlaced(boolean placed) {
        entityPlaced = placed;
    }

    /** Priced options while the money reaches the price, items while the level has some left. */
    public boolean isUsable(BuildOption option) {
        if (option.type == 97)
            return GameScene.getInstance().getLevel().getWaveItemCount() > 0;
        if (option.type == 98)
            return GameScene.getInstance().getLevel().getAreaItemCount() > 0;
        return GameScene.getInstance().getMoney() >= option.getCostValue();
    }

    private int cellWidth() {
        return GameConstants.ICON_SPRITE.getFrameWidth(0) + 4;
    }

    /** The panel's top: above the bottom strip where the canvas takes taps for the soft key. */
    public int getTop() {
        return GameConstants.screenHeight - (GameConstants.TITLE_FONT.getFontHeight() << 1) - GameConstants.ICON_SPRITE.getFrameHeight(0) * 2 - 8;
    }

    /** The option under a point, or -1. */
    public int getOptionAt(int x, int y) {
        if (y < getTop() || y > getTop() + GameConstants.ICON_SPRITE.getFrameHeight(0) * 2 + 8)
            return -1;
        int index = (x - 4) / cellWidth();
        return x >= 4 && index < options.size() ? index : -1;
    }

    public void paint(Graphics g) {
        int top = getTop();
        g.setColor(0x303030);
        g.fillRect(0, top, GameConstants.screenWidth, GameConstants.ICON_SPRITE.getFrameHeight(0) * 2 + 8);
        for (int i = 0; i < options.size(); i++) {
            BuildOption option = (BuildOption) options.elementAt(i);
            int x = 4 + i * cellWidth();
            option.drawIcon(g, x, top + 4);
            option.drawCount(g, x, top + 4);
            if (i == selectedIndex) {
                g.setColor(0xFFA020);
                g.drawRect(x - 2, top + 2, cellWidth(), GameConstants.ICON_SPRITE.getFrameHeight(0) + 4);
            }
        }
        BuildOption selected = (BuildOption) options.elementAt(selectedIndex);
        if (selected.type >= 91 && selected.type <= 96) {
            int width = GameConstants.screenWidth - 8;
            String text = GameConstants.ITEM_NAMES[selected.type - 91] + ": " + GameConstants.ITEM_DESCRIPTIONS[selected.type - 91];
            String[] lines = new TextWrapper(GameConstants.textFont, text, width).wrap(text, width);
            int height = lines.length * GameConstants.textFont.getFontHeight();
            g.setColor(0x000000);
            g.fillRect(0, top - height - 4, GameConstants.screenWidth, height + 4);
            GameConstants.textFont.setPalette(0);
            GameConstants.textFont.drawLines(g, lines, 4, top - height - 2, width, height, 0);
        }
    }
}
