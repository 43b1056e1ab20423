/*
 * Drives the game's single full-screen canvas: a static integer state decides what each frame
 * updates and draws, and where key and pointer input goes. getInstance builds the one canvas,
 * which starts a thread that requests repaints at a paced rate. paint first advances the current
 * screen's logic, then renderState draws it, through a rotated back buffer when
 * InputHelper.rotated is set. State 0 draws the logo and moves to 32, and state 33 loads fonts and
 * localized strings into the shared strings vector before moving to 1. setState changes the state
 * and, for the states in yieldStates, pauses and creates a StateTransition, while static helpers
 * let same-package code reach private fields and load or unload the GameConstants image sets.
 */
package com.garlevel.TowerDefender;

import com.garlevel.TowerDefender.Utility.AppInitializer;
import com.garlevel.TowerDefender.Utility.GameConstants;
import com.garlevel.TowerDefender.Utility.InputHelper;
import com.garlevel.TowerDefender.Utility.MessageIds;
import dialog.DialogScreen;
import util.BitmapFont;
import util.ResourceLoader;
import app.menu.CreditsScreen;
import app.menu.LoadingScreen;
import app.menu.MainScreen;
import app.menu.MenuScreen;
import rating.RatingStore;
import sound.MusicManager;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameCanvas extends Canvas implements Runnable {
    /**
     * The single canvas made by getInstance; prepareTitle reads it directly instead of using its
     * parameter.
     */
    private static GameCanvas instance;
    /**
     * Current screen code shared by paint, the input handlers and getState; being static it holds
     * one value for the whole app, and it starts at 0, the logo screen.
     */
    private static int state = 0;
    private Image logoImage = null;
    private GameScene gameScene;
    private MenuScreen menuScreen;
    private DialogScreen dialogScreen;
    private CreditsScreen creditsScreen;
    private LoadingScreen loadingScreen;
    /**
     * Screen-sized buffer made on first use and used only when InputHelper.rotated; it is copied
     * onto the real Graphics turned 90 degrees.
     */
    private Image backBuffer;
    private Thread renderThread;
    /**
     * Milliseconds between the last two repaint requests; run skips its wait when this is at least
     * half of FRAME_DELAY.
     */
    private long frameDelta = 0L;
    private long lastFrameTime = 0L;
    private Localizer localizer;
    private StartupScreen startupScreen;
    /**
     * Localized text looked up by position, for example entry 47 on the loading screens; state 33
     * fills it through localizer.load.
     */
    public Vector strings;
    /**
     * Counts paints in state 0; once it has reached 20 the next paint resets it and moves to state
     * 32, so the logo stays for 21 frames.
     */
    private long logoTimer = 0L;
    /**
     * States whose entry through setState sleeps, yields and creates a StateTransition.
     */
    private int[] yieldStates = {1, 2, 3, 8, 26};
    /**
     * Set once the rate-us prompt has been shown on the level id 4 path, so that path shows it
     * only once per canvas.
     */
    private boolean rateUsShown = false;
    private boolean isInitialized = false;

    /**
     * Full-screen mode is set before the size is read, so SCREEN_WIDTH and SCREEN_HEIGHT hold the
     * full-screen canvas size. The render thread starts last, after localizer, startupScreen and
     * strings exist.
     */
    private GameCanvas() {
        setFullScreenMode(true);
        GameConstants.SCREEN_WIDTH = getWidth();
        GameConstants.SCREEN_HEIGHT = getHeight();
        AppInitializer.init();
        AppInitializer.setCanvas(this);
        GameConstants.init();

        MusicManager.getInstance().init();
        localizer = new Localizer();
        startupScreen = new StartupScreen();
        strings = new Vector();

        renderThread = new Thread(this);
        renderThread.start();
    }

    /**
     * The first call constructs the canvas, which also starts its frame thread; later calls return
     * the same object.
     */
    public static GameCanvas getInstance() {
        if (instance == null)
            instance = new GameCanvas();

        return instance;
    }

    /**
     * Called when the canvas leaves the screen. Music is paused unless muted. Outside states 0 and
     * 32, a pause dialog is built if none exists, using the muted or unmuted item list to match
     * the music setting.
     */
    protected final void hideNotify() {
        System.out.println("hide notify ");
        if ((state == 4 || state == 3 || state == 10) ||
                MusicManager.getInstance().isPlaying() || !MusicManager.getInstance().isMuted()) {

            if (!MusicManager.getInstance().isMuted())
                MusicManager.getInstance().pause();

            if (state != 0 && state != 32) {
                if (dialogScreen == null)
                    if (MusicManager.getInstance().isMuted())
                        dialogScreen = new DialogScreen(GameConstants.PAUSE_MENU_ITEMS_MUTED, 1);
                    else
                        dialogScreen = new DialogScreen(GameConstants.PAUSE_MENU_ITEMS, 1);

                // Only a running game is paused when the canvas gets hidden
                if (GameScene.getGameState() != 25 && GameScene.getGameState() != 29 && GameScene.getGameState() != 12
                        && state != 0 && state == 10
                        && GameScene.getGameState() != 26 && GameScene.getGameState() != 27 && GameScene.getGameState() != 25
                        && GameScene.getGameState() != 29 && GameScene.getGameState() != 12) {
                    // The dialog opens on its first item every time the game is paused this way.
                    if (dialogScreen != null)
                        dialogScreen.setSelection(0);
                    setState(13);
                }
            }
        }
    }

    /**
     * Restarts music track 0 when the canvas comes back. This needs a menu or dialog to exist, a
     * state other than 0 or 2, and strings entry 2 to equal MenuScreen's second label. Entry 2 is
     * the sound item in the unmuted main and pause menus; the muted lists use entry 60 instead.
     */
    protected final void showNotify() {
        if ((menuScreen != null || dialogScreen != null) &&
                strings.elementAt(2).equals(MenuScreen.getLabels()[1] + "") && state != 0 && state != 2)
            MusicManager.getInstance().play(0);
    }

    /**
     * Each repaint first advances the current screen, then draws it. State 11 is turned into state
     * 3 before drawing. Any exception is printed and swallowed, so a failing frame is skipped and
     * the next repaint tries again.
     */
    protected final void paint(Graphics g) {
        try {
            switch (state) {
                case 4:
                    menuScreen.update();
                    break;

                case 11:
                    setState(3);
                    break;
                case 13:
                    // In state 13 the game scene is not updated; it only gets the current time
                    // through updatePauseTime, and only while its game state is 14.
                    if (GameScene.getGameState() == 14)
                        GameScene.getInstance().updatePauseTime(System.currentTimeMillis());
                    break;
                case 10:
                    gameScene.update();

                    break;
                case 31:
                    RatingStore.update();
                    break;
            }

            // In rotated mode the frame is drawn into the screen-sized back buffer and copied with
            // TRANS_ROT90 at 0,0. The pointer handlers swap the touch coordinates into this same
            // frame.
            if (InputHelper.rotated) {
                if (backBuffer == null)
                    backBuffer = Image.createImage(GameConstants.SCREEN_WIDTH, GameConstants.SCREEN_HEIGHT);
                renderState(backBuffer.getGraphics());
                g.drawRegion(backBuffer, 0, 0, backBuffer.getWidth(), backBuffer.getHeight(), Sprite.TRANS_ROT90, 0, 0, 0);
            } else
                renderState(g);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the key and its game action to dispatchKeyPress, which routes them by state.
     */
    protected final void keyPressed(int keyCode) {
        dispatchKeyPress(keyCode, getGameAction(keyCode));
    }

    /**
     * Releases matter in only a few states: in state 4 the left soft key opens state 5, any
     * release in state 5 returns to 4, and in state 30 the soft keys go to RatingStore.
     */
    protected final void keyReleased(int keyCode) {
        switch (state) {
            case 4:
                if (InputHelper.isLeftSoftKey(keyCode)) {
                    setState(5);
                    return;
                }
                break;
            case 5:
                setState(4);
                break;
            case 30: {
                if (InputHelper.isLeftSoftKey(keyCode)) {
                    RatingStore.onLeftSoftKey();
                } else if (InputHelper.isRightSoftKey(keyCode)) {
                    RatingStore.onRightSoftKey();
                }
            }
            case 32:
                break;
        }
    }

    /**
     * Repeats go to the game scene whenever one exists, whatever the state.
     */
    protected final void keyRepeated(int keyCode) {
        if (gameScene != null)
            gameScene.handleKeyRepeat(keyCode, getGameAction(keyCode));
    }

    /**
     * Routes a press by state. States 0, 3 and 8 drop it. In state 2 any key builds the main menu
     * if needed, starts music track 0 and goes to state 3. States 4, 7, 12 and 13 pass it on only
     * when their screen object exists, and state 10 goes through handleKeyAction for the pause
     * soft key.
     */
    private void dispatchKeyPress(int keyCode, int gameAction) {
        switch (state) {
            case 0:
            case 3:
                return;
            case 2:
                if (menuScreen == null)
                    menuScreen = new MenuScreen(GameConstants.MAIN_MENU_ITEMS, 1);
                MusicManager.getInstance().play(0);
                setState(3);
                return;
            case 4:
                if (menuScreen != null) {
                    menuScreen.handleKey(keyCode, gameAction);
                    return;
                }
                break;
            case 6:
                creditsScreen.handleKey(keyCode, gameAction);
                return;
            case 7:
                if (loadingScreen != null) {
                    loadingScreen.handleKey(keyCode, gameAction);
                    return;
                }
                break;
            case 8:
                return;
            case 10:
                handleKeyAction(keyCode, gameAction);
                return;
            case 12:
            case 13:
                if (dialogScreen != null) {
                    dialogScreen.handleKey(keyCode, gameAction);
                    return;
                }
                break;
            case 30: {
                RatingStore.instance.handleKey(keyCode, gameAction);
                return;
            }
            case 32:
                startupScreen.handleKey(keyCode, gameAction);
                break;
            case 31:
            case 5:
        }
    }

    /**
     * Draws the current state, though some branches also change state or build objects. State 0
     * advances to 32 after its timer, states 3 and 7 create their loading screen on first draw,
     * and state 33 loads fonts and strings, then moves to 1. IOException comes from the resource
     * loads in states 0 and 33.
     */
    private void renderState(Graphics g) throws java.io.IOException {
        switch (state) {
            case 0:
                // 16777215 is 0xFFFFFF, so the logo sits on a white background.
                g.setColor(16777215);
                g.fillRect(0, 0, getWidth(), getHeight());
                if (logoImage == null) {
                    logoImage = Image.createImage("/appon_logo.png");
                }

                // Rotated mode swaps which dimension each offset is taken from. Unrotated, >>
                // binds after -, so x is (width - logoWidth) >> 1: a 240 px screen and a 100 px
                // logo give x = 70.
                if (InputHelper.rotated) {
                    g.drawImage(logoImage, (getHeight() >> 1) - (logoImage.getWidth() >> 1), (getWidth() >> 1) - (logoImage.getHeight() >> 1), 0);
                } else
                    g.drawImage(logoImage, getWidth() - logoImage.getWidth() >> 1, getHeight() - logoImage.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);

                // 21 paints after entering state 0, logoTimer goes back to 0 and the state
                // switches to 32.
                if (logoImage != null) {
                    if (logoTimer < 20L) {
                        logoTimer += 1L;
                    } else {
                        logoTimer = 0L;
                        setState(32);
                    }
                }
                break;

            case 2:
                // The footer is anchored to the bottom edge by subtracting its height from
                // SCREEN_HEIGHT.
                g.drawImage(GameConstants.TITLE_FOOTER_IMAGE.getImage(), 0, GameConstants.SCREEN_HEIGHT - GameConstants.TITLE_FOOTER_IMAGE.getImage().getHeight(), Graphics.TOP | Graphics.LEFT);

                // unloadTitleImages can unload the title image, so it is loaded again here before
                // drawing.
                if (GameConstants.TITLE_IMAGE.isUnloaded()) {
                    GameConstants.TITLE_IMAGE.load();
                }

                g.drawImage(GameConstants.TITLE_IMAGE.getImage(), 0, 0, Graphics.TOP | Graphics.LEFT);
                break;


            case 3:
                // State 3 builds and starts a loading screen labelled with strings entry 0 but
                // never paints it; the text and lines below are drawn directly.
                if (loadingScreen == null) {
                    loadingScreen = new LoadingScreen((String) strings.elementAt(0));
                    loadingScreen.setFont(GameConstants.NORMAL_FONT);
                    loadingScreen.start();
                }
                g.setColor(0);
                g.fillRect(0, 0, GameConstants.SCREEN_WIDTH, GameConstants.SCREEN_HEIGHT);
                g.setColor(16711680);
                // The text sits a quarter of the screen height above the bottom. The two
                // full-width lines lie one font height below it and 10 px further. On a 320 px
                // screen with a 16 px font: text at y=240, lines at y=256 and y=266.
                g.drawString(strings.elementAt(47) + "....", 5, GameConstants.SCREEN_HEIGHT - (GameConstants.SCREEN_HEIGHT >> 2), 0);
                g.drawLine(0, GameConstants.SCREEN_HEIGHT - (GameConstants.SCREEN_HEIGHT >> 2) + g.getFont().getHeight(), GameConstants.SCREEN_WIDTH, GameConstants.SCREEN_HEIGHT - (GameConstants.SCREEN_HEIGHT >> 2) + g.getFont().getHeight());
                g.drawLine(0, GameConstants.SCREEN_HEIGHT - (GameConstants.SCREEN_HEIGHT >> 2) + g.getFont().getHeight() + 10, GameConstants.SCREEN_WIDTH, GameConstants.SCREEN_HEIGHT - (GameConstants.SCREEN_HEIGHT >> 2) + g.getFont().getHeight() + 10);
                return;

            // Expects menuScreen to be set, either by the key press in state 2 or through
            // setMenuScreen.
            case 4:
                menuScreen.paint(g);
                break;
            case 5:
                MainScreen.getInstance().paint(g);
                break;
            // The credits screen is made on its first frame and kept for later visits.
            case 6:
                if (creditsScreen == null)
                    creditsScreen = new CreditsScreen();
                creditsScreen.paint(g);
                break;


            case 7:
                // Shares the loadingScreen field with state 3. A new screen labelled with strings
                // entry 5 is built only when the field is null, which clearLoadingScreen arranges.
                if (loadingScreen == null) {
                    loadingScreen = new LoadingScreen((String) strings.elementAt(5));
                    loadingScreen.setFont(GameConstants.NORMAL_FONT);
                    loadingScreen.start();
                }
                loadingScreen.paint(g);
                break;
            case 8:
                GameConstants.NORMAL_FONT.setPalette(0);
                String text = getInstance().strings.elementAt(22) + "....";

                g.setColor(0x330000);
                g.fillRect(0, 0, GameConstants.SCREEN_WIDTH, GameConstants.SCREEN_HEIGHT);
                g.setColor(0xffffff);
                int width = GameConstants.NORMAL_FONT.getStringWidth(text);
                g.drawLine((GameConstants.SCREEN_WIDTH >> 1) - (width >> 1), GameConstants.SCREEN_HEIGHT - (GameConstants.SCREEN_HEIGHT >> 3) + GameConstants.NORMAL_FONT.getFontHeight(), (GameConstants.SCREEN_WIDTH >> 1) + (width >> 1), GameConstants.SCREEN_HEIGHT - (GameConstants.SCREEN_HEIGHT >> 3) + GameConstants.NORMAL_FONT.getFontHeight());
                g.drawLine((GameConstants.SCREEN_WIDTH >> 1) - (width >> 1), GameConstants.SCREEN_HEIGHT - (GameConstants.SCREEN_HEIGHT >> 3) + GameConstants.NORMAL_FONT.getFontHeight() + 2, (GameConstants.SCREEN_WIDTH >> 1) + (width >> 1), GameConstants.SCREEN_HEIGHT - (GameConstants.SCREEN_HEIGHT >> 3) + GameConstants.NORMAL_FONT.getFontHeight() + 2);

                GameConstants.NORMAL_FONT.drawString(g, text, (GameConstants.SCREEN_WIDTH >> 1) - (GameConstants.NORMAL_FONT.getStringWidth(text) >> 1), GameConstants.SCREEN_HEIGHT - (GameConstants.SCREEN_HEIGHT >> 3), 0);

                // The level number shown is USER_CURRENT_LEVEL_ID + 1, so id 0 appears as 1; the
                // label sits one eighth of the height from the top.
                String levelText = "" + getInstance().strings.elementAt(7) + (GameConstants.USER_CURRENT_LEVEL_ID + 1) + " " + getInstance().strings.elementAt(71);
                GameConstants.NORMAL_FONT.drawString(g, levelText, (GameConstants.SCREEN_WIDTH >> 1) - (GameConstants.NORMAL_FONT.getStringWidth(levelText) >> 1), (GameConstants.SCREEN_HEIGHT >> 3), 0);
                break;

            case 10:
                gameScene.paint(g);

                // While the game scene is in state 25 or 29, the rate-us prompt is raised. At
                // level id 4 this happens on any platform but 10, once, guarded by rateUsShown; it
                // also happens at level id 9.
                if (GameScene.getGameState() == 25 || GameScene.getGameState() == 29) {
                    System.out.println("Constants.USER_CURRENT_LEVEL_ID==" + GameConstants.USER_CURRENT_LEVEL_ID);
                    if (GameConstants.USER_CURRENT_LEVEL_ID == 4 && TowerDefenderMidlet.getPlatform() != 10) {
                        if (!rateUsShown) {
                            System.out.println("in rateus===");
                            TowerDefenderMidlet.getInstance().showRateUs();
                            rateUsShown = true;
                        }
                    } else if (GameConstants.USER_CURRENT_LEVEL_ID == 9) {
                        TowerDefenderMidlet.getInstance().showRateUs();
                        rateUsShown = true;
                    }
                }
                break;
            case 11:
                g.setColor(0);
                g.fillRect(0, 0, GameConstants.SCREEN_WIDTH, GameConstants.SCREEN_HEIGHT);

                g.setColor(16711680);
                GameConstants.TITLE_FONT.drawString(g, (String) strings.elementAt(47), 5, GameConstants.SCREEN_HEIGHT - (GameConstants.SCREEN_HEIGHT >> 2), 0);

                g.drawLine(0, GameConstants.SCREEN_HEIGHT - (GameConstants.SCREEN_HEIGHT >> 2) + g.getFont().getHeight(), GameConstants.SCREEN_WIDTH, GameConstants.SCREEN_HEIGHT - (GameConstants.SCREEN_HEIGHT >> 2) + g.getFont().getHeight());

                g.drawLine(0, GameConstants.SCREEN_HEIGHT - (GameConstants.SCREEN_HEIGHT >> 2) + g.getFont().getHeight() + 10, GameConstants.SCREEN_WIDTH, GameConstants.SCREEN_HEIGHT - (GameConstants.SCREEN_HEIGHT >> 2) + g.getFont().getHeight() + 10);
                break;
            case 30: {
                RatingStore.instance.paint(g);
                break;
            }
            // Returns right after the startup screen paints; nothing is drawn on top.
            case 32:
                startupScreen.paint(g);
                return;
            // The game is drawn first so the pause dialog appears over the frozen scene. Both
            // objects must exist; handleKeyAction and hideNotify create the dialog before entering
            // 13.
            case 13:
                gameScene.paint(g);
                dialogScreen.paint(g);
                break;


            // Picks font files and character sets by the language chosen on the startup screen.
            // Languages 1 and 2 share the same fonts and character set 12, language 3 uses set 13,
            // and any other value keeps the current fonts. Its last step leaves state 33, so this
            // work happens on a single frame.
            case 33:
                switch (startupScreen.getLanguage()) {
                    case 0:
                        GameConstants.NORMAL_FONT = new BitmapFont(ResourceLoader.load("/font_verdana.GT"), "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-\\?,.~<>", true);
                        GameConstants.TITLE_FONT = new BitmapFont(ResourceLoader.load("/impact.GT"), "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-\\?,.~<>", true);
                        break;
                    case 1:
                        GameConstants.NORMAL_FONT = new BitmapFont(ResourceLoader.load("/font_fr_ger_verdana.GT"), startupScreen.getCharacterSet(12), true);
                        GameConstants.TITLE_FONT = new BitmapFont(ResourceLoader.load("/font_french_german.GT"), startupScreen.getCharacterSet(12), true);
                        break;
                    case 2:
                        GameConstants.NORMAL_FONT = new BitmapFont(ResourceLoader.load("/font_fr_ger_verdana.GT"), startupScreen.getCharacterSet(12), true);
                        GameConstants.TITLE_FONT = new BitmapFont(ResourceLoader.load("/font_french_german.GT"), startupScreen.getCharacterSet(12), true);
                        break;
                    case 3:
                        GameConstants.NORMAL_FONT = new BitmapFont(ResourceLoader.load("/font_russian_small.GT"), startupScreen.getCharacterSet(13), true);
                        GameConstants.TITLE_FONT = new BitmapFont(ResourceLoader.load("/font_russian.GT"), startupScreen.getCharacterSet(13), true);
                        break;
                }
                // Menu text uses the title font and general text the normal font, aliased through
                // the other GameConstants font fields.
                GameConstants.menuFont = GameConstants.TITLE_FONT;
                GameConstants.textFont = GameConstants.font = GameConstants.NORMAL_FONT;
                // The label arrays below read strings by index, so they must be built after this
                // load.
                localizer.load(strings, "langfilelocalized", startupScreen.getLanguage());
                GameConstants.ITEM_NAMES = new String[]{(String) getInstance().strings.elementAt(33), (String) getInstance().strings.elementAt(34), (String) getInstance().strings.elementAt(35), (String) getInstance().strings.elementAt(36), (String) getInstance().strings.elementAt(37), (String) getInstance().strings.elementAt(38)};
                // Descriptions are taken in the order 39, 40, 42, 41, 44, 43, so the third and
                // fourth and the fifth and sixth descriptions swap positions relative to names 33
                // to 38.
                GameConstants.ITEM_DESCRIPTIONS = (new String[]{
                        (String) getInstance().strings.elementAt(39),
                        (String) getInstance().strings.elementAt(40),
                        (String) getInstance().strings.elementAt(42),
                        (String) getInstance().strings.elementAt(41),
                        (String) getInstance().strings.elementAt(44),
                        (String) getInstance().strings.elementAt(43)});

                GameConstants.PAUSE_MENU_ITEMS = new String[]{(String) strings.elementAt(18),
                        (String) strings.elementAt(2),
                        (String) strings.elementAt(19), (String) strings.elementAt(5)};
                // The muted list differs only in its second item, strings entry 60 instead of 2;
                // the main menu pair below follows the same rule.
                GameConstants.PAUSE_MENU_ITEMS_MUTED = new String[]{(String) strings.elementAt(18),
                        (String) strings.elementAt(60),
                        (String) strings.elementAt(19), (String) strings.elementAt(5)};
                GameConstants.MAIN_MENU_ITEMS = new String[]{(String) strings.elementAt(0),
                        (String) strings.elementAt(2),
                        (String) strings.elementAt(4)};
                GameConstants.MAIN_MENU_ITEMS_MUTED = new String[]{(String) strings.elementAt(0),
                        (String) strings.elementAt(60),
                        (String) strings.elementAt(4)};
                // State 1 is in yieldStates, so this sleeps 200 ms on the painting thread and
                // creates a StateTransition.
                setState(1);
                break;
            // Fills the screen with one solid color and draws nothing else.
            case 34:
                g.setColor(0xFF802B);
                g.fillRect(0, 0, GameConstants.SCREEN_WIDTH, GameConstants.SCREEN_HEIGHT);
                break;
        }
    }

    public final StartupScreen getStartupScreen() {
        return startupScreen;
    }

    /**
     * Returns the live vector itself, so changes made through it are seen by every reader.
     */
    public final Vector getStrings() {
        return strings;
    }

    /**
     * Static so that code without a canvas reference can read the current state.
     */
    public static int getState() {
        return state;
    }

    /**
     * Stores the new state at once. If it is in yieldStates (1, 2, 3, 8, 26), the calling thread
     * then sleeps 200 ms, yields and creates a StateTransition. Calls made from paint, such as
     * state 33 moving to 1, therefore hold that frame for 200 ms.
     */
    public final void setState(int newState) {
        state = newState;
        for (int i = 0; i < yieldStates.length; i++) {
            if (yieldStates[i] == newState) {
                try {
                    // An interrupted sleep is ignored and the transition still goes ahead.
                    Thread.sleep(200L);
                } catch (Exception e) {
                }
                Thread.yield();
                new StateTransition(this, newState);
            }
        }
    }

    /**
     * Title images are loaded only when unloaded, since state 2 draws them and unloadTitleImages
     * may have freed them; the four menu sheets are loaded on every call.
     */
    public static void loadMenuImages() {
        if (GameConstants.TITLE_FOOTER_IMAGE.isUnloaded())
            GameConstants.TITLE_FOOTER_IMAGE.load();
        if (GameConstants.TITLE_IMAGE.isUnloaded())
            GameConstants.TITLE_IMAGE.load();
        GameConstants.MENU_BACKGROUND.load();
        GameConstants.MENU_BUTTONS.load();
        GameConstants.MENU_ICONS.load();
        GameConstants.MENU_FRAME.load();
    }

    /**
     * Frame loop on the canvas thread. It yields until FRAME_DELAY ms pass, but skips the wait
     * when the previous interval was at least half of FRAME_DELAY. If FRAME_DELAY were 60, a 40 ms
     * previous interval skips the wait and a 20 ms one waits up to 60 ms. The loop ends only when
     * an exception escapes it.
     */
    public final void run() {
        try {
            while (true) {
                long millis = System.currentTimeMillis();

                while (System.currentTimeMillis() - millis < GameConstants.FRAME_DELAY && frameDelta < GameConstants.FRAME_DELAY >> 1)
                    Thread.yield();

                // This value is replaced after repaint returns. lastFrameTime starts at 0, so the
                // first measured interval equals the clock value and the second frame does not
                // wait.
                frameDelta = System.currentTimeMillis();

                // repaint only queues a paint request; the platform calls paint later.
                repaint();
                frameDelta = System.currentTimeMillis() - lastFrameTime;
                lastFrameTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * In-game key handling. In game states 27, 25, 29, 26, 9 and 16 the left soft key goes to the
     * game scene. In any other game state it opens the pause dialog, reusing an existing one,
     * resets it to the first item and enters state 13. All other keys go straight to the game
     * scene.
     */
    public final void handleKeyAction(int keyCode, int gameAction) {
        if (InputHelper.isLeftSoftKey(keyCode)) {
            if (GameScene.getGameState() == 27 || GameScene.getGameState() == 25 || GameScene.getGameState() == 29
                    || GameScene.getGameState() == 26 || GameScene.getGameState() == 9 || GameScene.getGameState() == 16 || GameScene.getGameState() == 27) {
                gameScene.handleKey(keyCode, gameAction);
            } else {
                if (dialogScreen == null) {
                    if (MusicManager.getInstance().isMuted())
                        dialogScreen = new DialogScreen(GameConstants.PAUSE_MENU_ITEMS_MUTED, 1);
                    else
                        dialogScreen = new DialogScreen(GameConstants.PAUSE_MENU_ITEMS, 1);
                }
                dialogScreen.setSelection(0);
                setState(13);
            }
            return;
        }
        gameScene.handleKey(keyCode, gameAction);
    }

    /**
     * Pointer input uses the same rotated coordinates as drawing; states 0, 2, 3, 8 and 13
     * ignore presses.
     */
    protected final void pointerPressed(int rawX, int rawY) {
        // Map the touch point into the rotated drawing frame
        if (InputHelper.rotated) {
            // With SCREEN_HEIGHT 320, a raw touch at (10, 50) becomes (50, 310).
            int oldX = rawX;
            rawX = rawY;
            rawY = GameConstants.SCREEN_HEIGHT - oldX;
        }
        switch (state) {
            case 0:
            case 2:
            case 3:
                return;
            case 4:
                menuScreen.onPointerPressed(rawX, rawY);
                return;

            case 5:
                MainScreen.getInstance().onPointerPressed(rawX, rawY);
                break;
            // After the credits screen handles the press, control falls through to the return
            // shared by cases 8 and 13.
            case 6:
                if (creditsScreen != null)
                    creditsScreen.onPointerPressed(rawX, rawY);
            case 8:
            case 13:
                return;
            // The game scene's press handler is static, unlike its release and drag handlers.
            case 10:
                GameScene.onPointerPressed(rawX, rawY);
                break;
            case 30: {
                RatingStore.instance.onPointerPressed(rawX, rawY);
                return;
            }
            case 32:
                startupScreen.onPointerPressed(rawX, rawY);
                break;
        }
    }

    /**
     * Maps the touch as pointerPressed does, then routes the release by state. Any exception is
     * swallowed, so a missing screen object only drops the release.
     */
    protected final void pointerReleased(int x, int y) {
        if (InputHelper.rotated) {
            int oldX = x;
            x = y;
            y = GameConstants.SCREEN_HEIGHT - oldX;
        }
        try {
            switch (state) {
                case 0:
                case 3:
                case 8:
                    break;
                // A tap on the title screen acts like the fire key.
                case 2:
                    dispatchKeyPress(Canvas.KEY_NUM5, Canvas.FIRE);
                    return;
                case 4:
                    menuScreen.onPointerReleased(x, y);
                    return;

                case 13:
                    dialogScreen.onPointerReleased(x, y);
                    return;
                case 5:
                    MainScreen.getInstance().onPointerReleased(x, y);
                    break;
                case 6:
                    if (creditsScreen != null) {
                        creditsScreen.onPointerReleased(x, y);
                    }
                    break;
                case 7:
                    if (loadingScreen != null) {
                        loadingScreen.onPointerReleased(x, y);
                        return;
                    }
                    break;

                case 10:
                    // Outside game states 26 and 12, a release in the bottom-right box acts as a
                    // soft key. The box is twice as wide as "Next" in TITLE_FONT and twice the
                    // font height. With "Next" 30 px wide, a 15 px font and a 240x320 screen it
                    // spans x 180 to 240 and y 290 to 320. Landscape sends the left soft key,
                    // otherwise the right, with Integer.MAX_VALUE as the game action.
                    if (GameScene.getGameState() != 26 && GameScene.getGameState() != 12
                            && InputHelper.isInside(GameConstants.SCREEN_WIDTH - (GameConstants.TITLE_FONT.getStringWidth("Next") << 1), GameConstants.SCREEN_HEIGHT - (GameConstants.TITLE_FONT.getFontHeight() << 1), GameConstants.TITLE_FONT.getStringWidth("Next") << 1, GameConstants.TITLE_FONT.getFontHeight() << 1, x, y)) {
                        if (MenuScreen.isLandscape()) {
                            handleKeyAction(MessageIds.LEFT_SOFT_KEY, Integer.MAX_VALUE);
                            return;
                        } else {
                            handleKeyAction(MessageIds.RIGHT_SOFT_KEY, Integer.MAX_VALUE);
                            return;
                        }
                    }
                    // Any other in-game release goes to the game scene.
                    gameScene.onPointerReleased(x, y);
                    return;
                case 30: {
                    RatingStore.instance.onPointerReleased(x, y);
                    return;
                }
                case 32:
                    startupScreen.onPointerReleased(x, y);
                    break;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Drags are checked with separate if statements rather than a switch. Only states 5, 6, 10 and
     * 30 use them, and state 10 only while the game is in state 15 or 14.
     */
    protected final void pointerDragged(int rawX, int rawY) {
        if (InputHelper.rotated) {
            int oldX = rawX;
            rawX = rawY;
            rawY = GameConstants.SCREEN_HEIGHT - oldX;
        }
        if (state == 6) {
            if (creditsScreen != null)
                creditsScreen.onPointerDragged(rawX, rawY);
        }
        if (state == 10 && state != 13) {
            if (GameScene.getGameState() == 15 || GameScene.getGameState() == 14)
                gameScene.onPointerDragged(rawX, rawY);
        }
        if (state == 30) {
            RatingStore.instance.onPointerDragged(rawX, rawY);
        }

        if (state == 5) {
            MainScreen.getInstance().onPointerDragged(rawX, rawY);
        }
    }

    /**
     * Ignores its parameter and uses the static instance. It sets up MessageIds with the canvas
     * and the MIDlet, then loads both title images.
     */
    static void prepareTitle(GameCanvas gameCanvas) {
        MessageIds.init(instance, TowerDefenderMidlet.getInstance());
        GameConstants.TITLE_IMAGE.load();
        GameConstants.TITLE_FOOTER_IMAGE.load();
    }

    /**
     * These static accessors take the canvas as an argument so that same-package code can read and
     * replace its private screen fields.
     */
    static MenuScreen getMenuScreen(GameCanvas gameCanvas) {
        return gameCanvas.menuScreen;
    }

    /**
     * Returns the value it stored so the call can sit inside an assignment.
     */
    static MenuScreen setMenuScreen(GameCanvas gameCanvas, MenuScreen menuScreen) {
        gameCanvas.menuScreen = menuScreen;
        return menuScreen;
    }

    static GameScene getGameScene(GameCanvas gameCanvas) {
        return gameCanvas.gameScene;
    }

    /**
     * Frees the in-game sprite sheets and the four menu sheets; the title images are freed
     * separately by unloadTitleImages.
     */
    static void unloadAllAssets(GameCanvas gameCanvas) {
        GameConstants.TOWER_SPRITE.unload();
        GameConstants.ENEMY_SPRITE.unload();
        GameConstants.HUD_SPRITE.unload();
        GameConstants.BULLET_SPRITE.unload();
        GameConstants.EFFECT_SPRITE.unload();
        GameConstants.MAP_SPRITE.unload();
        GameConstants.BUTTON_SPRITE.unload();
        GameConstants.ICON_SPRITE.unload();
        GameConstants.UPGRADE_SPRITE.unload();
        GameConstants.BLAST_SPRITE.unload();
        GameConstants.COIN_SPRITE.unload();
        GameConstants.LIFE_SPRITE.unload();
        GameConstants.PANEL_SPRITE.unload();
        GameConstants.BACKGROUND_SPRITE.unload();
        GameConstants.MENU_BACKGROUND.unload();
        GameConstants.MENU_BUTTONS.unload();
        GameConstants.MENU_ICONS.unload();
        GameConstants.MENU_FRAME.unload();
    }

    static GameScene setGameScene(GameCanvas gameCanvas, GameScene gameScene) {
        gameCanvas.gameScene = gameScene;
        return gameScene;
    }

    /**
     * Drops the logo so its image can be freed; the second argument is unused and null is returned
     * for assignment, and a later paint in state 0 would load the logo again.
     */
    static Image clearLogo(GameCanvas gameCanvas, Image logoImage) {
        gameCanvas.logoImage = null;
        return null;
    }

    static void unloadTitleImages(GameCanvas gameCanvas) {
        GameConstants.TITLE_IMAGE.unload();
        GameConstants.TITLE_FOOTER_IMAGE.unload();
    }

    /**
     * Loads the in-game sprite sheets, including the background and tile sheets, ahead of play.
     */
    static void loadGameSprites(GameCanvas gameCanvas) {
        GameConstants.BACKGROUND_SPRITE.load();
        GameConstants.TILE_SPRITE.load();
        GameConstants.MAP_SPRITE.load();
        GameConstants.TOWER_SPRITE.load();
        GameConstants.ENEMY_SPRITE.load();
        GameConstants.HUD_SPRITE.load();
        GameConstants.BULLET_SPRITE.load();
        GameConstants.EFFECT_SPRITE.load();
        GameConstants.MAP_SPRITE.load();
        GameConstants.BUTTON_SPRITE.load();
        GameConstants.ICON_SPRITE.load();
        GameConstants.UPGRADE_SPRITE.load();
        GameConstants.BLAST_SPRITE.load();
        GameConstants.COIN_SPRITE.load();
        GameConstants.LIFE_SPRITE.load();
        GameConstants.PANEL_SPRITE.load();
    }

    /**
     * Clearing the field makes the next paint in state 3 or 7 build a fresh loading screen with
     * that state's own label.
     */
    static LoadingScreen clearLoadingScreen(GameCanvas gameCanvas, LoadingScreen loadingScreen) {
        gameCanvas.loadingScreen = null;
        return null;
    }
}
