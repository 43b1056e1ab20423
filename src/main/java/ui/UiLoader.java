package ui;

import util.ResourceLoader;
import widgets.UiLabel;

/**
 * Builds a container from a layout's text: a line a control, "kind id x y width height" and then
 * its slots: "image" one image slot, "button" its normal, focus and pressed image slots, "label" its
 * font slot. Lines starting with '#' are comments. Positions and sizes are given for a reference
 * screen and are scaled to the real one.
 */
public final class UiLoader {
    public static UiContainer load(byte[] data, int refWidth, int refHeight, int width, int height, boolean keepAspect) {
        UiContainer container = new UiContainer();
        String text = new String(data);
        String[] lines = ResourceLoader.lines(text);
        for (int n = 0; n < lines.length; n++) {
            String line = lines[n].trim();
            if (line.length() == 0 || line.charAt(0) == '#')
                continue;
            String kind = line.substring(0, line.indexOf(' '));
            int[] values = ResourceLoader.numbers(line.substring(kind.length()));
            int scaleX = width, scaleY = keepAspect ? width : height;
            int refY = keepAspect ? refWidth : refHeight;
            int x = values[1] * scaleX / refWidth, y = values[2] * scaleY / refY;
            int w = values[3] * scaleX / refWidth, h = values[4] * scaleY / refY;
            int[] slots = new int[values.length - 5];
            System.arraycopy(values, 5, slots, 0, slots.length);
            if (kind.equals("label"))
                container.controls.addElement(new UiLabel(values[0], x, y, w, h, ImageRegistry.getInstance().getFont(slots[0])));
            else
                container.controls.addElement(new UiControl(values[0], x, y, w, h, slots, kind.equals("button")));
        }
        return container;
    }

    public static UiControl findControl(UiContainer container, int id) {
        for (int i = 0; i < container.controls.size(); i++)
            if (((UiControl) container.controls.elementAt(i)).getId() == id)
                return (UiControl) container.controls.elementAt(i);
        return null;
    }

    public static void initialize(UiContainer container) {
        for (int i = 0; i < container.controls.size(); i++)
            ((UiControl) container.controls.elementAt(i)).initialize();
    }
}
