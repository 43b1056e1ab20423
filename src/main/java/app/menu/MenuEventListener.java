/*
 * Receives UiEvents from the MainScreen container and acts only on those whose source control id
 * is 2; all other events have no effect.
 */
package app.menu;

import com.garlevel.TowerDefender.GameCanvas;

import ui.UiEvent;
import ui.UiListener;

final class MenuEventListener implements UiListener {
    MenuEventListener(MainScreen screen) {
    }

    // control 2 switches the canvas to state 4
    public final void onEvent(UiEvent e) {
        if (e.getSource().getId() == 2) {
            GameCanvas.getInstance().setState(4);
        }
    }
}
