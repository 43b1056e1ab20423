/*
 * Wraps the activated control so a UiListener's onEvent can read its source.
 */
package ui;

/**
 * A control was activated.
 */
public final class UiEvent {
    private final UiControl source;

    public UiEvent(UiControl source) {
        this.source = source;
    }

    public UiControl getSource() {
        return source;
    }
}
