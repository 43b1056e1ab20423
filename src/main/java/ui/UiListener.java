package ui;

/**
 * Told of what happens to a container's controls.
 */
public interface UiListener {
    void onEvent(UiEvent e);
}
