package ui;

import javax.microedition.lcdui.Graphics;

/**
 * One control of a layout: an image, or a button drawn with its normal, focus and pressed images
 * that fires when released inside it.
 */
public class UiControl {
    protected final int id;
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    private final int[] images;
    private final boolean button;
    boolean pressed;
    boolean focused;

    public UiControl(int id, int x, int y, int width, int height, int[] images, boolean button) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.images = images;
        this.button = button;
    }

    public int getId() {
        return id;
    }

    boolean isButton() {
        return button;
    }

    boolean contains(int px, int py) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    /** Done once the layout's texts are set. */
    public void initialize() {
    }

    public void paint(Graphics g) {
        int image = images[0];
        if (button && pressed && images.length > 2)
            image = images[2];
        else if (button && focused && images.length > 1)
            image = images[1];
        if (ImageRegistry.getInstance().getImage(image) != null)
            g.drawImage(ImageRegistry.getInstance().getImage(image), x, y, Graphics.TOP | Graphics.LEFT);
    }
}
