package app.menu;

import com.garlevel.TowerDefender.Utility.InputHelper;

import util.BitmapFont;
import util.TextWrapper;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Paints a text word-wrapped within a specified width. If the text is taller
 * than the visible height, arrow indicators are shown and the user can scroll
 * the content with the up/down keys or by dragging inside the area.
 */

public final class ScrollBox {

    private int width; // scroll box width
    private int scrollY; // 0 = top, negative = scrolled down
    private int anchor;
    private String[] lines; //store the String array line by line
    private boolean scrollable; // false if no scroll was detected

    private BitmapFont font;
    private Image arrowImage;

    private int indicatorGap;
    private int lastPointerY;
    private int originX, originY;
    private int maxScroll;
    private int viewHeight;
    private int boxHeight;

    /**
     * height is the whole box's, the arrows included.
     */
    public ScrollBox(String msg, BitmapFont font, int width, int height,
            Image arrowImage, int textAnchor) {
        this.font = font;
        int viewHeight = height;
        int lineHeight = font.getFontHeight();
        TextWrapper textWrapper = new TextWrapper(font, msg, width);
        lines = textWrapper.wrap(msg, width);

        // boxHeight keeps the full box height. It places the down arrow and bounds the drag area,
        // even after the arrows' space is taken off viewHeight.
        this.boxHeight = height;

        // text anchor
        anchor = Graphics.BASELINE | Graphics.HCENTER;

        int totalTextHeight = lines.length * lineHeight;
        // Overflowing text reserves arrow height + 2 above and below. A 200 px box with 8 px
        // arrows leaves a 180 px view with a 10 px gap. 20 lines of 12 px then give maxScroll 240
        // - 180 = 60.
        if (viewHeight < totalTextHeight) {
            scrollable = true;
            indicatorGap = arrowImage.getHeight() + 2;
            viewHeight -= 2 * (arrowImage.getHeight() + 2);
        }

        this.width = width;
        this.viewHeight = viewHeight;
        this.arrowImage = arrowImage;
        this.maxScroll = totalTextHeight - viewHeight;

        if (scrollable) {
            anchor = Graphics.HCENTER;
        }
    }

    public void paint(Graphics g, int x, int y) {
        // The paint origin is stored for drag hit-testing.
        originX = x;
        originY = y;

        final int OLD_CLIP_X = g.getClipX();
        final int OLD_CLIP_Y = g.getClipY();
        final int OLD_CLIP_W = g.getClipWidth();
        final int OLD_CLIP_H = g.getClipHeight();

        if (scrollable) {
            if (scrollY < 0) {
                // Minus binds before >>, so the arrow is centred: width 180 and arrow 10 give x +
                // 85.
                g.drawRegion(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(),
                        Sprite.TRANS_ROT270,
                        x + (width - arrowImage.getWidth() >> 1),
                        y, 0);
            }
            // draw down arrow only if not reached at "end" of text yet
            if (scrollY > -maxScroll) {
                g.drawRegion(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(),
                        Sprite.TRANS_ROT90,
                        x + (width - arrowImage.getWidth() >> 1),
                        y + boxHeight - arrowImage.getHeight(), 0);
            }
        }
        // Clips to the view between the arrows. The translate is undone and the clip restored so
        // later painting is unaffected.
        g.setClip(x, y + indicatorGap, width, viewHeight);
        g.translate(0, scrollY);
        font.drawLines(g, lines, x, y + indicatorGap, width, viewHeight, anchor);
        g.translate(0, -scrollY);
        g.setClip(OLD_CLIP_X, OLD_CLIP_Y, OLD_CLIP_W, OLD_CLIP_H);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return viewHeight;
    }

    // scrolls one step on the up/down keys
    public void scrollOnPress(int keyCode, int action) {
        if (scrollable) {
            if (InputHelper.isDownPressed(keyCode, action) && scrollY > -maxScroll) {
                System.out.println("scorllable box ::DOWN");
                scrollY = Math.max(scrollY - font.getCharHeight('a'), -maxScroll);
            } else if (InputHelper.isUpPressed(keyCode, action) && scrollY < 0) {
                System.out.println("scorllable box ::UP");
                scrollY = Math.min(scrollY + font.getCharHeight('a'), 0);
            }
        }
    }

    // a new gesture measures its first drag from where it began
    public void onPointerPressed(int x, int y) {
        lastPointerY = y;
    }

    public void onPointerDragged(int x, int y) {
        if (!scrollable) {
            return;
        }
        // The delta is measured from the press or the previous drag event; lastPointerY updates
        // even outside the box.
        int delta = y - lastPointerY;
        lastPointerY = y;
        if (InputHelper.isInside(originX, originY, width, boxHeight, x, y)) {
            scrollY += delta;
            // Keeps scrollY within -maxScroll..0.
            if (scrollY < -maxScroll) {
                scrollY = -maxScroll;
            } else if (scrollY > 0) {
                scrollY = 0;
            }
        }
    }
}
