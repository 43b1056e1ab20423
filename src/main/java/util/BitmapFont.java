package util;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A font drawn from a glyph strip. The .GT data is: one byte, the glyph height; one byte a
 * character of the character set, its glyph width; then a PNG strip of the glyphs side by side in
 * that order, white on transparent. Palette 0 draws them white, palette 1 (the selected row)
 * orange. A character outside the set is drawn as a space.
 */
public final class BitmapFont {
    private static final int[] PALETTE_COLOURS = {0xFFFFFF, 0xFFA020};
    private final String charset;
    private final int height;
    private final int[] widths;
    private final int[] offsets;
    private final Image[] palettes = new Image[PALETTE_COLOURS.length];
    private int palette = 0;

    public BitmapFont(byte[] data, String charset, boolean proportional) {
        this.charset = charset;
        height = data[0] & 0xFF;
        widths = new int[charset.length()];
        offsets = new int[charset.length()];
        int x = 0;
        for (int i = 0; i < widths.length; i++) {
            widths[i] = data[1 + i] & 0xFF;
            offsets[i] = x;
            x += widths[i];
        }
        Image strip = Image.createImage(data, 1 + widths.length, data.length - 1 - widths.length);
        int[] argb = new int[strip.getWidth() * strip.getHeight()];
        strip.getRGB(argb, 0, strip.getWidth(), 0, 0, strip.getWidth(), strip.getHeight());
        for (int p = 0; p < palettes.length; p++) {
            int[] coloured = new int[argb.length];
            for (int i = 0; i < argb.length; i++)
                coloured[i] = (argb[i] & 0xFF000000) | PALETTE_COLOURS[p];
            palettes[p] = Image.createRGBImage(coloured, strip.getWidth(), strip.getHeight(), true);
        }
    }

    public void setPalette(int palette) {
        this.palette = palette;
    }

    public int getFontHeight() {
        return height;
    }

    public int getCharHeight(char c) {
        return height;
    }

    public int getStringHeight(String s) {
        return height;
    }

    public int getCharWidth(char c) {
        int index = charset.indexOf(c);
        return index < 0 ? (height >> 2) + 1 : widths[index];
    }

    public int getStringWidth(String s) {
        int width = 0;
        for (int i = 0; i < s.length(); i++)
            width += getCharWidth(s.charAt(i));
        return width;
    }

    /** Anchors HCENTER and RIGHT place the text across x; it always hangs down from y. */
    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        if ((anchor & Graphics.HCENTER) != 0)
            x -= getStringWidth(s) >> 1;
        else if ((anchor & Graphics.RIGHT) != 0)
            x -= getStringWidth(s);
        for (int i = 0; i < s.length(); i++) {
            int index = charset.indexOf(s.charAt(i));
            if (index >= 0)
                g.drawRegion(palettes[palette], offsets[index], 0, widths[index], height, 0, x, y, Graphics.TOP | Graphics.LEFT);
            x += getCharWidth(s.charAt(i));
        }
    }

    /** One line a font height below the last; with HCENTER each line is centred in the width. */
    public void drawLines(Graphics g, String[] lines, int x, int y, int width, int height, int anchor) {
        for (int i = 0; i < lines.length; i++) {
            if ((anchor & Graphics.HCENTER) != 0)
                drawString(g, lines[i], x + (width >> 1), y + i * this.height, Graphics.HCENTER);
            else
                drawString(g, lines[i], x, y + i * this.height, 0);
        }
    }
}
