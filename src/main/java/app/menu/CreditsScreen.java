/*
 * Shows a scrolling credits page. The constructor sizes and places a ScrollBox by screen
 * orientation. paint layers the background, the title, the box and a back label. Select or back
 * leaves the page and other keys scroll the box. Pointer presses and drags go straight to the box,
 * while releases are first tested against the back label and the two arrow areas. The box takes
 * its origin from each paint, so drag scrolling relies on at least one paint having run.
 */
package app.menu;

import com.garlevel.TowerDefender.GameCanvas;
import com.garlevel.TowerDefender.Utility.InputHelper;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class CreditsScreen {
    /**
     * Passed once to the ScrollBox in the constructor, so changing this field afterwards has no
     * effect on what is shown.
     */
    private String creditsText = "Defend The Bunker \n\n Version 1.0 ~ 2013 \n\n Sample Studio Co.\n www.studio.example info@studio.example \n\n PROGRAMMER \n Mr.Alex Morgan \n\n ART DIRECTOR \n Mr.Jamie Lane \n\n QUALITY ASSUR.\n Mr.Chris Dale \n\n C.T.O.\n Mr.Sam Taylor \n\n LEVEL DESIGNER\n Mr.Sam Taylor \n\nSOUND DESIGNER \n Tonal Works Co.";

    private int titleY;
    private int textX;
    private int textY;
    private int textWidth;
    private int boxHeight;
    private ScrollBox scrollBox;

    public CreditsScreen() {
        // Landscape hides the title above the top edge and gives the box the whole screen height,
        // so textY works out to 0. In both branches the box is three quarters of the screen wide
        // and centred: for a 320-pixel width, textWidth = 320 - 80 = 240 and textX = 160 - 120 =
        // 40.
        if (MenuScreen.isLandscape()) {
        	
            titleY = -com.garlevel.TowerDefender.Utility.GameConstants.titleImage.getImage().getHeight();
            boxHeight =com.garlevel.TowerDefender.Utility.GameConstants.screenHeight;
            textWidth = com.garlevel.TowerDefender.Utility.GameConstants.screenWidth - (com.garlevel.TowerDefender.Utility.GameConstants.screenWidth >> 2);
            textX = (com.garlevel.TowerDefender.Utility.GameConstants.screenWidth >> 1) - (textWidth >> 1);
            textY = com.garlevel.TowerDefender.Utility.GameConstants.screenHeight - boxHeight;
        } else {
            // Portrait lets the lower half of the title show, moved down by titleMargin, and the
            // box fills the rest down to the bottom edge. With screen height 320, title height 100
            // and margin 10: titleY = -50 + 10 = -40, boxHeight = 320 - (50 + 20) = 250 and textY
            // = 70, which leaves a 10-pixel gap below the title's bottom at 60.
            titleY = -(com.garlevel.TowerDefender.Utility.GameConstants.titleImage.getImage().getHeight() >> 1) + com.garlevel.TowerDefender.Utility.GameConstants.titleMargin;
            boxHeight = com.garlevel.TowerDefender.Utility.GameConstants.screenHeight - ((com.garlevel.TowerDefender.Utility.GameConstants.titleImage.getImage().getHeight() >> 1) + (com.garlevel.TowerDefender.Utility.GameConstants.titleMargin << 1));
            textWidth = com.garlevel.TowerDefender.Utility.GameConstants.screenWidth - (com.garlevel.TowerDefender.Utility.GameConstants.screenWidth >> 2);
            textX = (com.garlevel.TowerDefender.Utility.GameConstants.screenWidth >> 1) - (textWidth >> 1);
            textY = com.garlevel.TowerDefender.Utility.GameConstants.screenHeight - boxHeight;
        }
        // The height passed here includes the arrows; ScrollBox takes the arrows' space off its
        // text area only when the wrapped text is taller than this height.
        scrollBox = new ScrollBox(creditsText, com.garlevel.TowerDefender.Utility.GameConstants.textFont, textWidth, boxHeight, com.garlevel.TowerDefender.Utility.GameConstants.arrowImage.getImage(), Graphics.BASELINE | Graphics.HCENTER);
    }

    public final void paint(Graphics g) {
        g.drawRegion(com.garlevel.TowerDefender.Utility.GameConstants.backgroundImage.getImage(), 0, 0, com.garlevel.TowerDefender.Utility.GameConstants.backgroundImage.getImage().getWidth(), com.garlevel.TowerDefender.Utility.GameConstants.backgroundImage.getImage().getHeight(), Sprite.TRANS_MIRROR_ROT180, 0, com.garlevel.TowerDefender.Utility.GameConstants.screenHeight - (com.garlevel.TowerDefender.Utility.GameConstants.backgroundImage.getImage().getHeight() << 1), Graphics.TOP | Graphics.LEFT);
        g.drawImage(com.garlevel.TowerDefender.Utility.GameConstants.backgroundImage.getImage(), 0, com.garlevel.TowerDefender.Utility.GameConstants.screenHeight - com.garlevel.TowerDefender.Utility.GameConstants.backgroundImage.getImage().getHeight(), Graphics.TOP | Graphics.LEFT);
        // The title is reloaded here if it is unloaded, so paint works even when no earlier screen
        // left it loaded.
        if (com.garlevel.TowerDefender.Utility.GameConstants.titleImage.isUnloaded()) {
            com.garlevel.TowerDefender.Utility.GameConstants.titleImage.load();
        }
        g.drawImage(com.garlevel.TowerDefender.Utility.GameConstants.titleImage.getImage(), 0, titleY, Graphics.TOP | Graphics.LEFT);
        // The box saves and restores the clip around its text, so the back label drawn next is not
        // cut off by the box's clip.
        scrollBox.paint(g, textX, textY);
        // String 5 is the back label. Its tap area is tested in onPointerReleased.
        com.garlevel.TowerDefender.Utility.GameConstants.menuFont.drawString(g,(String) com.garlevel.TowerDefender.GameCanvas.getInstance().getStrings().elementAt(5), 0, com.garlevel.TowerDefender.Utility.GameConstants.screenHeight - com.garlevel.TowerDefender.Utility.GameConstants.menuFont.getFontHeight(), 0);
    }

    public final void handleKey(int keyCode, int action) {
        if (InputHelper.isSelectPressed(keyCode, action) || InputHelper.isBackKey(keyCode)) {
            // Select or back returns the canvas to state 3; only the other keys reach the scroll
            // box.
            GameCanvas.getInstance().setState(3);
        } else {
            scrollBox.scrollOnPress(keyCode, action);
        }
    }

    public final void onPointerPressed(int x, int y) {
        scrollBox.onPointerPressed(x, y);
    }

    public final void onPointerDragged(int x, int y) {
        scrollBox.onPointerDragged(x, y);
    }

    public final void onPointerReleased(int x, int y) {
        // The back area starts one font height above the bottom edge and is two font heights tall,
        // so half of it lies below the screen. Its width is measured on a fixed sample string
        // rather than on string 5. A hit is passed to handleKey as a fire action.
        if (InputHelper.isInside(0, com.garlevel.TowerDefender.Utility.GameConstants.screenHeight - com.garlevel.TowerDefender.Utility.GameConstants.menuFont.getFontHeight(), com.garlevel.TowerDefender.Utility.GameConstants.menuFont.getStringWidth("Homeme"), com.garlevel.TowerDefender.Utility.GameConstants.menuFont.getFontHeight() << 1, x, y)) {
            handleKey(Integer.MIN_VALUE, Canvas.FIRE);
        } else if (InputHelper.isInside(textX + (scrollBox.getWidth() >> 1) - com.garlevel.TowerDefender.Utility.GameConstants.arrowImage.getImage().getWidth(), textY, com.garlevel.TowerDefender.Utility.GameConstants.arrowImage.getImage().getWidth() << 1, com.garlevel.TowerDefender.Utility.GameConstants.arrowImage.getImage().getHeight() << 1, x, y)) {
            // The up area is twice the arrow's width and height. It is centred on the box's middle
            // column and starts at the box top, where the up arrow is drawn. Each tap moves one
            // step, the same as an up key.
            System.out.println(" Scroll up");
            scrollBox.scrollOnPress(Canvas.KEY_NUM2, Canvas.UP);
        } else if (InputHelper.isInside(textX + (scrollBox.getWidth() >> 1) - com.garlevel.TowerDefender.Utility.GameConstants.arrowImage.getImage().getWidth(), textY + scrollBox.getHeight(), com.garlevel.TowerDefender.Utility.GameConstants.arrowImage.getImage().getWidth() << 1, com.garlevel.TowerDefender.Utility.GameConstants.arrowImage.getImage().getHeight() << 1, x, y)) {
            // The down area starts at textY plus getHeight(), which is the text view height. When
            // the box scrolls, that height is the box height less 2 × (arrow height + 2), so the
            // area begins above where the down arrow is drawn.
            System.out.println(" Scroll down");
            scrollBox.scrollOnPress(Canvas.KEY_NUM8, Canvas.DOWN);
        }
    }
}
