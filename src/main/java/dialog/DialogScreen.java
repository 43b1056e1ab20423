/*
 * Paints a boxed, centred list of pause items and turns keys or taps into actions by index: 0 sets
 * state 10, 1 toggles sound, 2 sets state 8 and 3 sets state 3. The newest instance is kept in a
 * static so that updateLabels() can swap its item list when the mute setting changes. Painting and
 * hit tests both work from the same rowHeight() and top(), so rows and tap areas stay lined up.
 */
package dialog;

import com.garlevel.TowerDefender.GameCanvas;
import com.garlevel.TowerDefender.Utility.GameConstants;
import com.garlevel.TowerDefender.Utility.InputHelper;

import app.menu.MenuScreen;
import sound.MusicManager;

import javax.microedition.lcdui.Graphics;

/**
 * The pause dialog over the frozen game: resume, sound on/off, restart the level, home.
 */
public final class DialogScreen {
    /**
     * The last dialog built; updateLabels relabels only this one.
     */
    private static DialogScreen current;
    private String[] items;
    private int selection = 0;

    public DialogScreen(String[] items, int numItems) {
        this.items = items;
        current = this;
    }

    /** Takes the item set that matches the mute setting. */
    public static void updateLabels() {
        // Before any dialog exists there is nothing to relabel.
        if (current != null)
            current.items = MusicManager.getInstance().isMuted() ? GameConstants.PAUSE_MENU_ITEMS_MUTED : GameConstants.PAUSE_MENU_ITEMS;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    private int rowHeight() {
        return GameConstants.menuFont.getFontHeight() << 1;
    }

    private int top() {
        // With 4 items, 20-pixel rows and a 320-high screen, top is (320 - 80) / 2 = 120; the box
        // reaches 10 pixels past that above and below.
        return (GameConstants.screenHeight - rowHeight() * items.length) >> 1;
    }

    public void paint(Graphics g) {
        g.setColor(0x202020);
        g.fillRect(20, top() - 10, GameConstants.screenWidth - 40, rowHeight() * items.length + 20);
        g.setColor(0xFFFFFF);
        g.drawRect(20, top() - 10, GameConstants.screenWidth - 40, rowHeight() * items.length + 20);
        for (int i = 0; i < items.length; i++) {
            GameConstants.menuFont.setPalette(i == selection ? 1 : 0);
            // Half a font height down puts the text in the middle of its double-height row.
            GameConstants.menuFont.drawString(g, items[i], GameConstants.screenWidth >> 1,
                    top() + i * rowHeight() + (GameConstants.menuFont.getFontHeight() >> 1), Graphics.HCENTER);
        }
        GameConstants.menuFont.setPalette(0);
    }

    public void handleKey(int keyCode, int gameAction) {
        // Up and down stop at the ends rather than wrapping.
        if (InputHelper.isUpPressed(keyCode, gameAction) && selection > 0) {
            selection--;
        } else if (InputHelper.isDownPressed(keyCode, gameAction) && selection < items.length - 1) {
            selection++;
        } else if (InputHelper.isSelectPressed(keyCode, gameAction)) {
            activate();
        }
    }

    public void onPointerReleased(int x, int y) {
        for (int i = 0; i < items.length; i++) {
            // Tap areas cover the rows only, not the 10-pixel margins of the box, so a tap in a
            // margin does nothing.
            if (InputHelper.isInside(20, top() + i * rowHeight(), GameConstants.screenWidth - 40, rowHeight(), x, y)) {
                selection = i;
                activate();
                // Stops at the first hit, because activate may already have changed the state.
                return;
            }
        }
    }

    private void activate() {
        switch (selection) {
            case 0:
                GameCanvas.getInstance().setState(10);
                break;
            case 1:
                MusicManager.getInstance().toggleMute();
                // Music restarts only when the toggle has just turned sound back on.
                if (!MusicManager.getInstance().isMuted())
                    MusicManager.getInstance().play(0);
                // The pause items are relabelled here and the main menu's labels are chosen again,
                // both after the toggle.
                updateLabels();
                MenuScreen.selectLabels();
                break;
            case 2:
                // State 8 is the state whose transition builds a new scene for the current level.
                GameCanvas.getInstance().setState(8);
                break;
            case 3:
                GameCanvas.getInstance().setState(3);
                break;
        }
    }
}
