package ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The controls of a layout, painted in order; turns pointer input into events for its listener.
 */
public final class UiContainer {
    final Vector controls = new Vector();
    private UiListener listener;
    private UiControl held;

    public void setListener(UiListener listener) {
        this.listener = listener;
    }

    public void paint(Graphics g) {
        for (int i = 0; i < controls.size(); i++)
            ((UiControl) controls.elementAt(i)).paint(g);
    }

    private UiControl buttonAt(int x, int y) {
        for (int i = controls.size() - 1; i >= 0; i--) {
            UiControl control = (UiControl) controls.elementAt(i);
            if (control.isButton() && control.contains(x, y))
                return control;
        }
        return null;
    }

    public void pointerPressed(int x, int y) {
        held = buttonAt(x, y);
        if (held != null) {
            held.pressed = true;
            held.focused = true;
        }
    }

    /** Dragged off the held button it shows its focus image, back on it pressed again. */
    public void pointerDragged(int x, int y) {
        if (held != null)
            held.pressed = held.contains(x, y);
    }

    public void pointerReleased(int x, int y) {
        UiControl control = held;
        held = null;
        if (control == null)
            return;
        control.pressed = false;
        control.focused = false;
        if (control.contains(x, y) && listener != null)
            listener.onEvent(new UiEvent(control));
    }
}
