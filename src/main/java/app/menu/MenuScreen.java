/*
 * Drives the main menu: a vertical list of text rows plus an image button in the bottom-right
 * corner, over a layered background with a title that slides upward. The constructor copies the
 * row texts into a static array and works out row positions from the font height and orientation.
 * It places the button from its image size. update() steps the title. paint() draws the
 * background, the rows with the cursor row in palette 1, the title and the button. A tapped row
 * moves the cursor and sends a fire action through handleKey, and a tap on the button opens state
 * 5.
 */
package app.menu;

import com.garlevel.TowerDefender.GameCanvas;
import com.garlevel.TowerDefender.TowerDefenderMidlet;
import com.garlevel.TowerDefender.Utility.InputHelper;

import dialog.DialogScreen;
import rating.RatingStore;
import sound.MusicManager;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class MenuScreen {
    /**
     * Static and shared by every instance and by getLabels(). The constructor copies into a fresh
     * array, while selectLabels() swaps in one of two constant arrays.
     */
    private static String[] labels;
    /**
     * Index of the highlighted row, kept from 0 to labels.length - 1 by handleKey.
     */
    private int cursor = 0;
    /**
     * Top y of each row, computed once in the constructor and used both to draw a row and to
     * hit-test taps on it.
     */
    private int[] itemY;
    private int menuHeight;
    private int menuTop;
    /**
     * Starts at 0 and only decreases, by one speed step per update() call, while the stop test
     * allows it.
     */
    private int titleY = 0;
    private int titleSpeedPortrait = 9;
    private int titleSpeedLandscape = 12;
    private int menuWidth;
    private int buttonX;
    private int buttonY;
    private int buttonWidth;
    private int buttonHeight;
    /**
     * True from a press inside the button until the next release, so paint shows the pressed image
     * during that time.
     */
    private boolean buttonPressed = false;

    public MenuScreen(String[] menuItems, int numItems) {
        labels = new String[menuItems.length];
        for (int cntr = 0; cntr < menuItems.length; cntr++) {
            labels[cntr] = menuItems[cntr];
        }
        // Two font heights per row: a 20-pixel font with 4 rows gives 160. In portrait this is
        // compared with half the screen. At screen height 320, 5 rows give 200 > 160, so rows are
        // packed to 1.5 font heights, (20 + 10) × 5 = 150. The menu then moves down to 320 - (150
        // + 20) = 150, which is one font height above the bottom.
        this.menuHeight = com.garlevel.TowerDefender.Utility.GameConstants.menuFont.getFontHeight() * (labels.length << 1);
        // Landscape starts the menu a quarter of the way down; portrait starts it at 7/16 of the
        // height, which is half minus a sixteenth.
        if (MenuScreen.isLandscape()) {
            this.menuTop = com.garlevel.TowerDefender.Utility.GameConstants.screenHeight >> 2;
        } else {
            this.menuTop = (com.garlevel.TowerDefender.Utility.GameConstants.screenHeight >> 1) - (com.garlevel.TowerDefender.Utility.GameConstants.screenHeight >> 4);
        }
        if (!MenuScreen.isLandscape() && this.menuHeight > com.garlevel.TowerDefender.Utility.GameConstants.screenHeight >> 1) {
            this.menuHeight = (com.garlevel.TowerDefender.Utility.GameConstants.menuFont.getFontHeight() + (com.garlevel.TowerDefender.Utility.GameConstants.menuFont.getFontHeight() >> 1)) * labels.length;
            this.menuTop = com.garlevel.TowerDefender.Utility.GameConstants.screenHeight - (this.menuHeight + com.garlevel.TowerDefender.Utility.GameConstants.menuFont.getFontHeight());
        }
        // Measured on the second label plus three widths of 'M', so at least two labels are needed
        // or labels[1] throws ArrayIndexOutOfBoundsException.
        this.menuWidth = com.garlevel.TowerDefender.Utility.GameConstants.menuFont.getStringWidth(labels[1]) + (com.garlevel.TowerDefender.Utility.GameConstants.menuFont.getCharWidth('M') * 3);
        this.itemY = new int[labels.length];
        for (int cntr = 0; cntr < labels.length; cntr++) {
            // The first row sits half a font height below menuTop. The packed-spacing test repeats
            // the unpacked two-heights-per-row size rather than reading menuHeight, so it agrees
            // with the earlier portrait check.
            if (cntr == 0) {
                this.itemY[cntr] = this.menuTop + (com.garlevel.TowerDefender.Utility.GameConstants.menuFont.getFontHeight() >> 1);
            } else if (!MenuScreen.isLandscape() && (com.garlevel.TowerDefender.Utility.GameConstants.menuFont.getFontHeight() * (labels.length << 1)) > com.garlevel.TowerDefender.Utility.GameConstants.screenHeight >> 1) {
                this.itemY[cntr] = this.itemY[cntr - 1] + (com.garlevel.TowerDefender.Utility.GameConstants.menuFont.getFontHeight() + (com.garlevel.TowerDefender.Utility.GameConstants.menuFont.getFontHeight() >> 1));
            } else {
                this.itemY[cntr] = this.itemY[cntr - 1] + (com.garlevel.TowerDefender.Utility.GameConstants.menuFont.getFontHeight() << 1);
            }
        }
        // The button images are loaded here because the button's size and position are read from
        // buttonImage just below.
        com.garlevel.TowerDefender.Utility.GameConstants.buttonImage.load();
        com.garlevel.TowerDefender.Utility.GameConstants.buttonIconImage.load();
        com.garlevel.TowerDefender.Utility.GameConstants.buttonPressedImage.load();
        com.garlevel.TowerDefender.Utility.GameConstants.buttonFocusImage.load();
        this.buttonWidth = com.garlevel.TowerDefender.Utility.GameConstants.buttonImage.getImage().getWidth();
        this.buttonHeight = com.garlevel.TowerDefender.Utility.GameConstants.buttonImage.getImage().getHeight();
        // The button is inset from the bottom-right corner by a quarter of its own size: a 40×40
        // image on a 240×320 screen lands at x = 240 - 50 = 190 and y = 320 - 50 = 270.
        this.buttonX = com.garlevel.TowerDefender.Utility.GameConstants.screenWidth - (this.buttonWidth + (this.buttonWidth >> 2));
        this.buttonY = com.garlevel.TowerDefender.Utility.GameConstants.screenHeight - (this.buttonHeight + (this.buttonHeight >> 2));
    }

    public static void selectLabels() {
        // Picks one of the two constant label arrays by the mute state, so the rows shown follow
        // the current setting.
        if (MusicManager.getInstance().isMuted()) {
            labels = com.garlevel.TowerDefender.Utility.GameConstants.MAIN_MENU_ITEMS_MUTED;
        } else {
            labels = com.garlevel.TowerDefender.Utility.GameConstants.MAIN_MENU_ITEMS;
        }
    }

    public final void paint(Graphics g) {
        // Draws the background flipped vertically directly above an upright copy at the bottom.
        // Together they cover twice the image height.
        g.drawRegion(com.garlevel.TowerDefender.Utility.GameConstants.backgroundImage.getImage(), 0, 0, com.garlevel.TowerDefender.Utility.GameConstants.backgroundImage.getImage().getWidth(), com.garlevel.TowerDefender.Utility.GameConstants.backgroundImage.getImage().getHeight(), Sprite.TRANS_MIRROR_ROT180, 0, com.garlevel.TowerDefender.Utility.GameConstants.screenHeight - (com.garlevel.TowerDefender.Utility.GameConstants.backgroundImage.getImage().getHeight() << 1), Graphics.TOP | Graphics.LEFT);
        g.drawImage(com.garlevel.TowerDefender.Utility.GameConstants.backgroundImage.getImage(), 0, com.garlevel.TowerDefender.Utility.GameConstants.screenHeight - com.garlevel.TowerDefender.Utility.GameConstants.backgroundImage.getImage().getHeight(), Graphics.TOP | Graphics.LEFT);
        // Each row is centred from its own text width. The palette is set per row, so palette 0 or
        // 1 stays active after paint.
        for (int cntr = 0; cntr < labels.length; cntr++) {
            String str = labels[cntr];
            if (cntr == this.cursor) {
                com.garlevel.TowerDefender.Utility.GameConstants.menuFont.setPalette(1);
                com.garlevel.TowerDefender.Utility.GameConstants.menuFont.drawString(g, str, (com.garlevel.TowerDefender.Utility.GameConstants.screenWidth >> 1) - (com.garlevel.TowerDefender.Utility.GameConstants.menuFont.getStringWidth(labels[cntr]) >> 1), this.itemY[cntr], Graphics.TOP | Graphics.LEFT);
            } else {
                com.garlevel.TowerDefender.Utility.GameConstants.menuFont.setPalette(0);
                com.garlevel.TowerDefender.Utility.GameConstants.menuFont.drawString(g, str, (com.garlevel.TowerDefender.Utility.GameConstants.screenWidth >> 1) - (com.garlevel.TowerDefender.Utility.GameConstants.menuFont.getStringWidth(labels[cntr]) >> 1), this.itemY[cntr], Graphics.TOP | Graphics.LEFT);
            }
        }
        if (com.garlevel.TowerDefender.Utility.GameConstants.titleImage.isUnloaded()) {
            com.garlevel.TowerDefender.Utility.GameConstants.titleImage.load();
        }
        // The title is drawn after the rows, so it covers any row it overlaps.
        g.drawImage(com.garlevel.TowerDefender.Utility.GameConstants.titleImage.getImage(), 0, this.titleY, Graphics.TOP | Graphics.LEFT);
        if (this.buttonPressed) {
            g.drawImage(com.garlevel.TowerDefender.Utility.GameConstants.buttonPressedImage.getImage(), this.buttonX, this.buttonY, 0);
        } else {
            g.drawImage(com.garlevel.TowerDefender.Utility.GameConstants.buttonImage.getImage(), this.buttonX, this.buttonY, 0);
        }
        // The icon is drawn over whichever button image is shown, at the same corner.
        g.drawImage(com.garlevel.TowerDefender.Utility.GameConstants.buttonIconImage.getImage(), this.buttonX, this.buttonY, 0);
    }

    // Slides the title image upward until it reaches its resting position.
    public final void update() {
        if (com.garlevel.TowerDefender.Utility.GameConstants.titleImage.isUnloaded()) {
            com.garlevel.TowerDefender.Utility.GameConstants.titleImage.load();
        }
        // Landscape moves 12 pixels per call while the next step stays above -(title height + 10).
        // For a 100-pixel title, titleY goes 0, -12, … -108 and then stops, since -120 is not
        // above -110.
        if (isLandscape()) {
            if (this.titleY - this.titleSpeedLandscape > -(com.garlevel.TowerDefender.Utility.GameConstants.titleImage.getImage().getHeight() + 10)) {
                this.titleY -= this.titleSpeedLandscape;
            }
        } else {
            // Shift binds tighter than the comparison, so the limit is (-height) >> 1. With height
            // 100 and titleMargin 10 the test is titleY - 19 > -50, so titleY steps 0, -9, -18,
            // -27, -36 and then stops.
            if (this.titleY - com.garlevel.TowerDefender.Utility.GameConstants.titleMargin - this.titleSpeedPortrait > -com.garlevel.TowerDefender.Utility.GameConstants.titleImage.getImage().getHeight() >> 1) {
                this.titleY -= this.titleSpeedPortrait;
            }
        }
    }

    public static String[] getLabels() {
        return labels;
    }

    public final void handleKey(int keyCode, int action) {
        if (InputHelper.isDownPressed(keyCode, action)) {
            // Down and up stop at the last and first rows; the cursor does not wrap around.
            if (labels.length - 1 > this.cursor) {
                this.cursor++;
            }
        } else if (InputHelper.isUpPressed(keyCode, action)) {
            if (this.cursor > 0) {
                this.cursor--;
            }
        } else if (InputHelper.isSelectPressed(keyCode, action)) {
            if (cursor == 0) {
                GameCanvas.getInstance().setState(7);
            } else if (cursor == 1) {
                // After the toggle, play(0) runs only when sound is now on. Then the dialog labels
                // and this menu's labels are refreshed so both match the new mute state.
                MusicManager.getInstance().toggleMute();
                if (!MusicManager.getInstance().isMuted()) {
                    MusicManager.getInstance().play(0);
                }
                DialogScreen.updateLabels();
                selectLabels();
            } else if (cursor == 2) {
                activateItem();
            } else if (cursor == 3) {
                activateItem();
            }
        }
    }

    public final void onPointerPressed(int x, int y) {
        if (InputHelper.isInside(this.buttonX, this.buttonY, this.buttonWidth, this.buttonHeight, x, y)) {
            this.buttonPressed = true;
        }
    }

    public final void onPointerReleased(int x, int y) {
        // Cleared before any hit test, so a drag that ends outside the button still returns it to
        // its normal image.
        this.buttonPressed = false;
        // Only the release position is tested; a release inside the button opens state 5 even if
        // the press began elsewhere.
        if (InputHelper.isInside(this.buttonX, this.buttonY, this.buttonWidth, this.buttonHeight, x, y)) {
            GameCanvas.getInstance().setState(5);
        } else {
            // Each row whose text rectangle contains the release point is selected in turn. A
            // row's hit box is its centred text width by its string height, starting at its itemY.
            for (int cntr = 0; cntr < labels.length; cntr++) {
                String str = labels[cntr];
                if (InputHelper.isInside((com.garlevel.TowerDefender.Utility.GameConstants.screenWidth >> 1) - (com.garlevel.TowerDefender.Utility.GameConstants.menuFont.getStringWidth(labels[cntr]) >> 1), this.itemY[cntr], com.garlevel.TowerDefender.Utility.GameConstants.menuFont.getStringWidth(str), com.garlevel.TowerDefender.Utility.GameConstants.menuFont.getStringHeight(str), x, y)) {
                    this.cursor = cntr;
                    // A tapped row goes through the fire key's branch.
                    handleKey(Integer.MAX_VALUE, Canvas.FIRE);
                }
            }
        }
    }

    public static boolean isLandscape() {
        // A square screen counts as portrait.
        if (com.garlevel.TowerDefender.Utility.GameConstants.screenHeight < com.garlevel.TowerDefender.Utility.GameConstants.screenWidth) {
            return true;
        }
        return false;
    }

    /**
     * Stops the music if it is playing. Then it either ends the MIDlet when exitOnQuit is set, or
     * steps the rating flow. A stored "liked" record, when present, is parsed as a decimal integer
     * into RatingStore.likeCount, and a non-numeric record makes Integer.parseInt throw
     * NumberFormatException.
     */
    private static void activateItem() {
        if (!MusicManager.getInstance().isMuted()) {
            MusicManager.getInstance().toggleMute();
        }
        if (com.garlevel.TowerDefender.Utility.GameConstants.exitOnQuit) {
            TowerDefenderMidlet.getInstance().notifyDestroyed();
        } else {
            byte[] dataRead;
            if ((dataRead = InputHelper.readRecord("liked")) != null) {
                RatingStore.likeCount = Integer.parseInt(new String(dataRead));
            }
            int nextLikeCount = RatingStore.likeCount + 1;
            // At 1, 3, 7 or 8 the flow switches to state 31.
            // Otherwise the prompt or a rating request is chosen by the canvas count.
            if (nextLikeCount != 1 && nextLikeCount != 3 && nextLikeCount != 7 && nextLikeCount != 8) {
                // Outside those values the canvas count decides. At 4 or 9 the like count rises by
                // one, is written back to "liked", and a rating is requested while the canvas
                // count stays the same. At any other count only the canvas count rises and the
                // prompt is shown. Example: likeCount 1 with canvas count 4 gives nextLikeCount 2,
                // so likeCount becomes 2 and is stored.
                if (TowerDefenderMidlet.getCanvasCount() != 4 &&
                        TowerDefenderMidlet.getCanvasCount() != 9) {
                    int canvasCount = TowerDefenderMidlet.getCanvasCount();
                    TowerDefenderMidlet.setCanvasCount(++canvasCount);
                    System.out.println("canvas" + canvasCount);
                    System.out.println("likeCount" + RatingStore.likeCount);
                    RatingStore.showPrompt();
                } else {
                    InputHelper.writeRecord("liked", Integer.toString(++RatingStore.likeCount).getBytes());
                    System.out.println("likeCount" + RatingStore.likeCount);
                    TowerDefenderMidlet.getInstance().requestRating();
                }
            } else {
                System.out.println("in like ==count ==" + RatingStore.likeCount);
                // In this branch the like count is neither raised nor stored, while the canvas
                // count still rises by one after the state change.
                GameCanvas.getInstance().setState(31);
                int canvasCount = TowerDefenderMidlet.getCanvasCount();
                TowerDefenderMidlet.setCanvasCount(++canvasCount);
                System.out.println("canvas" + canvasCount);
                System.out.println("likeCount" + RatingStore.likeCount);
            }
        }
    }
}
