package com.garlevel.TowerDefender;

import com.garlevel.TowerDefender.Utility.GameConstants;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import rating.RatingStore;
import sound.MusicManager;

/**
 * The game's MIDlet: shows the one canvas and holds the app-wide counters.
 */
public class TowerDefenderMidlet extends MIDlet {
    private static TowerDefenderMidlet instance;
    private static int canvasCount = 0;
    /** The level whose rating prompt was last shown, so that it shows once. */
    private static int rateUsLevel = -1;

    public TowerDefenderMidlet() {
        instance = this;
    }

    protected void startApp() {
        instance = this;
        Display.getDisplay(this).setCurrent(GameCanvas.getInstance());
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public static TowerDefenderMidlet getInstance() {
        return instance;
    }

    /** The "Platform" property, 0 when absent. */
    public static int getPlatform() {
        String platform = instance.getAppProperty("Platform");
        return platform == null ? 0 : Integer.parseInt(platform.trim());
    }

    public static int getCanvasCount() {
        return canvasCount;
    }

    public static void setCanvasCount(int count) {
        canvasCount = count;
    }

    public static void playTapSound() {
        MusicManager.getInstance().play(1);
    }

    /** The rating prompt over a finished level, once for that level. */
    public void showRateUs() {
        if (rateUsLevel != GameConstants.USER_CURRENT_LEVEL_ID) {
            rateUsLevel = GameConstants.USER_CURRENT_LEVEL_ID;
            RatingStore.showPrompt();
        }
    }

    /** Asks the phone to open the store page, then ends. */
    public void requestRating() {
        openStore();
        notifyDestroyed();
    }

    /** Opens the store address of the "Rate-URL" property with the phone's browser. */
    public void openStore() {
        try {
            String url = getAppProperty("Rate-URL");
            if (url != null)
                platformRequest(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
