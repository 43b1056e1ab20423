/*
 * A single instance made on first use, holding 16 image slots and 4 font slots. Slots are filled
 * with setImage and setFont and read by number; an unset slot reads as null, and a number outside
 * the array throws.
 */
package ui;

import javax.microedition.lcdui.Image;

import util.BitmapFont;

/**
 * The numbered images and fonts a layout refers to.
 */
public final class ImageRegistry {
    private static ImageRegistry instance;
    private final Image[] images = new Image[16];
    private final BitmapFont[] fonts = new BitmapFont[4];

    public static ImageRegistry getInstance() {
        if (instance == null)
            instance = new ImageRegistry();
        return instance;
    }

    public void setImage(int slot, Image image) {
        images[slot] = image;
    }

    /**
     * UiControl checks this for null before drawing, so an unset slot just draws nothing.
     */
    public Image getImage(int slot) {
        return images[slot];
    }

    public void setFont(int slot, BitmapFont font) {
        fonts[slot] = font;
    }

    public BitmapFont getFont(int slot) {
        return fonts[slot];
    }
}
