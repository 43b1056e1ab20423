/*
 * A UiControl without image slots that draws its text as centred lines. setText only stores the
 * text; the wrapped lines change when initialize runs, as UiLoader.initialize does for each
 * control.
 */
package widgets;

import javax.microedition.lcdui.Graphics;

import ui.UiControl;
import util.BitmapFont;
import util.TextWrapper;

/**
 * A text wrapped to the label's width.
 */
public final class UiLabel extends UiControl {
    private final BitmapFont font;
    private String text = "";
    private String[] lines = new String[0];

    public UiLabel(int id, int x, int y, int width, int height, BitmapFont font) {
        super(id, x, y, width, height, new int[0], false);
        this.font = font;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void initialize() {
        lines = new TextWrapper(font, text, width).wrap(text, width);
    }

    public void paint(Graphics g) {
        // The palette is state of the shared font, so it is set before each draw.
        font.setPalette(0);
        font.drawLines(g, lines, x, y, width, height, Graphics.HCENTER);
    }
}
