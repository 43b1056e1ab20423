/*
 * Shows a rating prompt and handles its answer. showPrompt saves the canvas state it came from and
 * switches to state 30; paint, handleKey and the pointer methods then drive a two-button choice
 * that ends in answer. answer raises the stored "liked" count, then picks where to go from the
 * saved state. update separately counts one exit and ends the MIDlet, guarded so it acts once.
 */
package rating;

import com.garlevel.TowerDefender.GameCanvas;
import com.garlevel.TowerDefender.TowerDefenderMidlet;
import com.garlevel.TowerDefender.Utility.GameConstants;
import com.garlevel.TowerDefender.Utility.InputHelper;

import javax.microedition.lcdui.Graphics;

import util.TextWrapper;

/**
 * The prompt that asks the player to rate the game (canvas state 30), and the quiet exit (state
 * 31). Rating opens the store page; declining goes on. From the menu's exit both end the MIDlet;
 * over a finished level both return to the game. Either answer counts in the "liked" record.
 */
public final class RatingStore {
    /**
     * One shared object, because the soft-key entry points are static while painting and key
     * handling need the selection fields.
     */
    public static final RatingStore instance = new RatingStore();
    /**
     * In-memory copy of the "liked" record; answer reloads it from storage first, but update does
     * not.
     */
    public static int likeCount = 0;
    /**
     * Set by showPrompt; answer only tests whether it equals 10.
     */
    private static int returnState;
    /**
     * Guards update so that later frames in state 31 do not write the record again.
     */
    private static boolean ended = false;
    /** 0 the rate button, 1 the later button, -1 none. */
    private int selection = 0;
    /**
     * The button under a held pointer, or -1; it lights that button alongside the keyboard
     * selection.
     */
    private int pressed = -1;

    /** Run each frame in state 31: counts this exit and ends the MIDlet. */
    public static void update() {
        if (ended)
            return;
        ended = true;
        InputHelper.writeRecord("liked", Integer.toString(++likeCount).getBytes());
        TowerDefenderMidlet.getInstance().notifyDestroyed();
    }

    public static void showPrompt() {
        returnState = GameCanvas.getState();
        // Each prompt opens with the rate button chosen; pressed is left as it was.
        instance.selection = 0;
        GameCanvas.getInstance().setState(30);
    }

    public static void onLeftSoftKey() {
        answer(true);
    }

    public static void onRightSoftKey() {
        answer(false);
    }

    private static void answer(boolean rate) {
        byte[] stored = InputHelper.readRecord("liked");
        // A stored value replaces the in-memory count, so a stored "3" becomes "4". A missing
        // record leaves likeCount as it is, and a record that is not a decimal number makes
        // parseInt throw.
        if (stored != null)
            likeCount = Integer.parseInt(new String(stored));
        InputHelper.writeRecord("liked", Integer.toString(++likeCount).getBytes());
        // From state 10, both answers go back to 10, opening the store first when rating. From any
        // other state, rating calls requestRating without changing state, and declining ends the
        // MIDlet.
        if (returnState == 10) {
            if (rate)
                TowerDefenderMidlet.getInstance().openStore();
            GameCanvas.getInstance().setState(10);
        } else if (rate) {
            TowerDefenderMidlet.getInstance().requestRating();
        } else {
            TowerDefenderMidlet.getInstance().notifyDestroyed();
        }
    }

    private static String text(int index) {
        return (String) GameCanvas.getInstance().getStrings().elementAt(index);
    }

    private int buttonAt(int x, int y) {
        // Twice the menu font's height: taps count only in a strip of that height at the screen's
        // bottom.
        int height = GameConstants.menuFont.getFontHeight() << 1;
        if (y < GameConstants.screenHeight - height)
            return -1;
        // The left half is the rate button and the right half the later button, wherever the
        // labels sit.
        return x < GameConstants.screenWidth >> 1 ? 0 : 1;
    }

    public void paint(Graphics g) {
        g.setColor(0x102040);
        g.fillRect(0, 0, GameConstants.screenWidth, GameConstants.screenHeight);
        // Text 80, wrapped to the screen width less 20 pixels on each side.
        String[] lines = new TextWrapper(GameConstants.textFont, text(80), GameConstants.screenWidth - 40)
                .wrap(text(80), GameConstants.screenWidth - 40);
        GameConstants.textFont.setPalette(0);
        GameConstants.textFont.drawLines(g, lines, 20, GameConstants.screenHeight / 3, GameConstants.screenWidth - 40, 0, Graphics.HCENTER);
        int height = GameConstants.menuFont.getFontHeight();
        // A button lights for the keyboard selection or for a pointer held on it, so both buttons
        // can light at once.
        GameConstants.menuFont.setPalette(selection == 0 || pressed == 0 ? 1 : 0);
        GameConstants.menuFont.drawString(g, text(81), 4, GameConstants.screenHeight - height - 4, 0);
        GameConstants.menuFont.setPalette(selection == 1 || pressed == 1 ? 1 : 0);
        // The RIGHT anchor puts the label's right edge 4 pixels from the screen's right edge.
        GameConstants.menuFont.drawString(g, text(82), GameConstants.screenWidth - 4, GameConstants.screenHeight - height - 4, Graphics.RIGHT);
        GameConstants.menuFont.setPalette(0);
    }

    public void handleKey(int keyCode, int gameAction) {
        if (InputHelper.isLeftPressed(keyCode, gameAction)) {
            selection = 0;
        } else if (InputHelper.isRightPressed(keyCode, gameAction)) {
            selection = 1;
        } else if (InputHelper.isSelectPressed(keyCode, gameAction)) {
            answer(selection == 0);
        }
    }

    public void onPointerPressed(int x, int y) {
        pressed = buttonAt(x, y);
    }

    public void onPointerDragged(int x, int y) {
        // Only a drag that began on a button follows the pointer; dragging out of the strip sets
        // -1, so the release answers nothing.
        if (pressed != -1)
            pressed = buttonAt(x, y);
    }

    /** A release on the button that was pressed answers with it. */
    public void onPointerReleased(int x, int y) {
        int button = buttonAt(x, y);
        // Press and release must land on the same half of the strip.
        boolean same = button != -1 && button == pressed;
        pressed = -1;
        if (same)
            answer(button == 0);
    }
}
