/*
 * Keeps a path and a frame size, and loads the image from that path only when load is called while
 * none is held; unload drops it again. A failed load becomes a RuntimeException naming the path.
 * drawFrame and getImage work on whatever image is currently held.
 */
package render;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image loaded on demand and dropped again to free memory; as a sprite sheet it is a grid of
 * equal frames, numbered row by row.
 */
public final class ResourceLoader {
    private final String path;
    private final int frameWidth;
    private final int frameHeight;
    private Image image;

    public ResourceLoader(String path, int frameWidth, int frameHeight) {
        this.path = path;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    public void load() {
        if (image == null) {
            try {
                image = Image.createImage(path);
            } catch (java.io.IOException e) {
                throw new RuntimeException("no image " + path);
            }
        }
    }

    public void unload() {
        image = null;
    }

    public boolean isUnloaded() {
        return image == null;
    }

    public Image getImage() {
        return image;
    }

    public void drawFrame(Graphics g, int frame, int x, int y, int transform) {
        // Columns come from the image width, so frame 5 on a sheet 4 frames wide is column 1, row
        // 1; integer division ignores a partial column at the right edge.
        int columns = image.getWidth() / frameWidth;
        g.drawRegion(image, (frame % columns) * frameWidth, (frame / columns) * frameHeight,
                frameWidth, frameHeight, transform, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * The frame argument is ignored because every frame has the same size.
     */
    public int getFrameWidth(int frame) {
        return frameWidth;
    }

    public int getFrameHeight(int frame) {
        return frameHeight;
    }
}
