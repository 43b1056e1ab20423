/*
 * Builds and shows a layout-driven menu screen as a lazily created singleton. The constructor
 * loads the images the layout uses and registers them and the text font in ImageRegistry slots. It
 * then loads the layout from a resource, fills three labels from the canvas string table and
 * attaches a MenuEventListener. paint draws the layered background and the title, then the
 * container on top. The pointer methods hand touch input straight to the container.
 */
package app.menu;

import com.garlevel.TowerDefender.GameCanvas;

import ui.ImageRegistry;
import ui.UiContainer;
import ui.UiLoader;
import util.ResourceLoader;
import widgets.UiLabel;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * A screen built from the "/info.menuex" layout.
 */
public final class MainScreen {
    private UiContainer container;
    /**
     * Created on the first getInstance() call, which also loads the layout and its images; a failed
     * load is thrown and the next call tries again.
     */
    private static MainScreen instance;

    private MainScreen() {
        try {
            // These images are loaded before registration because setImage receives their
            // getImage() results below. buttonImage, buttonPressedImage and backgroundImage are
            // not loaded here; the first two are loaded by the MenuScreen constructor.
            com.garlevel.TowerDefender.Utility.GameConstants.infoPanelImage.load();
            com.garlevel.TowerDefender.Utility.GameConstants.infoHeaderImage.load();
            com.garlevel.TowerDefender.Utility.GameConstants.infoPageImage.load();
            com.garlevel.TowerDefender.Utility.GameConstants.infoItemImage.load();
            com.garlevel.TowerDefender.Utility.GameConstants.infoIconImage.load();
            com.garlevel.TowerDefender.Utility.GameConstants.infoBadgeImage.load();
            com.garlevel.TowerDefender.Utility.GameConstants.infoFrameImage.load();
            com.garlevel.TowerDefender.Utility.GameConstants.infoTabImage.load();
            com.garlevel.TowerDefender.Utility.GameConstants.infoTabSelectedImage.load();
            com.garlevel.TowerDefender.Utility.GameConstants.buttonFocusImage.load();
            // Font slot 0 and image slots 0–3 and 5–8 are filled; image slot 4 is left as it is.
            ImageRegistry.getInstance().setFont(0, com.garlevel.TowerDefender.Utility.GameConstants.textFont);
            ImageRegistry.getInstance().setImage(0, com.garlevel.TowerDefender.Utility.GameConstants.infoPanelImage.getImage());
            ImageRegistry.getInstance().setImage(1, com.garlevel.TowerDefender.Utility.GameConstants.infoTabImage.getImage());
            ImageRegistry.getInstance().setImage(2, com.garlevel.TowerDefender.Utility.GameConstants.infoTabSelectedImage.getImage());
            ImageRegistry.getInstance().setImage(3, com.garlevel.TowerDefender.Utility.GameConstants.infoHeaderImage.getImage());
            ImageRegistry.getInstance().setImage(5, com.garlevel.TowerDefender.Utility.GameConstants.buttonImage.getImage());
            ImageRegistry.getInstance().setImage(6, com.garlevel.TowerDefender.Utility.GameConstants.buttonFocusImage.getImage());
            ImageRegistry.getInstance().setImage(7, com.garlevel.TowerDefender.Utility.GameConstants.buttonPressedImage.getImage());
            ImageRegistry.getInstance().setImage(8, com.garlevel.TowerDefender.Utility.GameConstants.backgroundImage.getImage());
            // UiLoader receives a 240 × 400 size together with the real screen size. The layout
            // must be read before findControl can look up controls 4, 6 and 8. Those three are
            // cast to UiLabel, so a layout that gives these ids to another control type fails at
            // the cast.
            container = UiLoader.load(ResourceLoader.load("/info.menuex"), 240, 400, com.garlevel.TowerDefender.Utility.GameConstants.screenWidth, com.garlevel.TowerDefender.Utility.GameConstants.screenHeight, false);
            ((UiLabel) UiLoader.findControl(container, 4)).setText((String)GameCanvas.getInstance().strings.elementAt(75));
            ((UiLabel) UiLoader.findControl(container, 6)).setText((String)GameCanvas.getInstance().strings.elementAt(76));
            ((UiLabel) UiLoader.findControl(container, 8)).setText((String)GameCanvas.getInstance().strings.elementAt(77));
            UiLoader.initialize(container);
            container.setListener(new MenuEventListener(this));
        } catch (Exception e) {
            // Any exception is rethrown as a RuntimeException that carries only the original's
            // toString() text, so its stack trace is not kept.
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Every call after a successful build returns the same screen, so the label texts are read
     * from the string table only once.
     */
    public static MainScreen getInstance() {
        if (instance == null) {
            instance = new MainScreen();
        }

        return instance;
    }

    public final void paint(Graphics g) {
        g.drawRegion(com.garlevel.TowerDefender.Utility.GameConstants.backgroundImage.getImage(), 0, 0, com.garlevel.TowerDefender.Utility.GameConstants.backgroundImage.getImage().getWidth(), com.garlevel.TowerDefender.Utility.GameConstants.backgroundImage.getImage().getHeight(), Sprite.TRANS_MIRROR_ROT180, 0, com.garlevel.TowerDefender.Utility.GameConstants.screenHeight - (com.garlevel.TowerDefender.Utility.GameConstants.backgroundImage.getImage().getHeight() << 1), Graphics.TOP | Graphics.LEFT);
        g.drawImage(com.garlevel.TowerDefender.Utility.GameConstants.backgroundImage.getImage(), 0, com.garlevel.TowerDefender.Utility.GameConstants.screenHeight - com.garlevel.TowerDefender.Utility.GameConstants.backgroundImage.getImage().getHeight(), Graphics.TOP | Graphics.LEFT);

        if (com.garlevel.TowerDefender.Utility.GameConstants.titleImage.isUnloaded()) {
            com.garlevel.TowerDefender.Utility.GameConstants.titleImage.load();
        }

        // The title is placed a full image height above the top, the same y the credits screen
        // uses in landscape. The container is drawn last, so its controls cover everything drawn
        // before.
        g.drawImage(com.garlevel.TowerDefender.Utility.GameConstants.titleImage.getImage(), 0, (-com.garlevel.TowerDefender.Utility.GameConstants.titleImage.getImage().getHeight()), Graphics.TOP | Graphics.LEFT);
        container.paint(g);
    }

    /**
     * Handles touch event for drawn menu items.
     *
     * @param x
     * @param y
     */
    public final void onPointerPressed(int x, int y) {
        container.pointerPressed(x, y);
    }

    /**
     * Handles touch event for drawn menu items.
     *
     * @param x
     * @param y
     */
    public final void onPointerDragged(int x, int y) {
        container.pointerDragged(x, y);
    }

    /**
     * Handles touch event for drawn menu items.
     *
     * @param x
     * @param y
     */
    public final void onPointerReleased(int x, int y) {
        container.pointerReleased(x, y);
    }
}
