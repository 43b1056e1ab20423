/*
 * Lists four languages, centred on the screen, and moves a highlight with up, down or a press. On
 * select it stores the highlighted index as the language and moves the canvas to state 33.
 * getCharacterSet returns the Cyrillic set for 13 and the Latin set for any other number.
 */
package com.garlevel.TowerDefender;

import com.garlevel.TowerDefender.Utility.GameConstants;
import com.garlevel.TowerDefender.Utility.InputHelper;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The language choice, drawn with the phone's font since the bitmap fonts are made for the chosen
 * language afterwards. Choosing moves the canvas to its set-up state.
 */
public final class StartupScreen {
    /**
     * A name's index here is the number getLanguage returns once that name is chosen.
     */
    private static final String[] LANGUAGES = {"English", "Fran\u00e7ais", "Deutsch", "\u0420\u0443\u0441\u0441\u043a\u0438\u0439"};
    private static final String PUNCTUATION = "0123456789!@#$%^&*()_+:-\\?,.~<>";
    private static final String LATIN = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private int cursor = 0;
    private int language = 0;

    public int getLanguage() {
        return language;
    }

    /** 12: Latin with the French and German letters; 13: Cyrillic, then Latin. */
    public String getCharacterSet(int set) {
        if (set == 13)
            return "\u0410\u0411\u0412\u0413\u0414\u0415\u0401\u0416\u0417\u0418\u0419\u041a\u041b\u041c\u041d\u041e\u041f\u0420\u0421\u0422\u0423\u0424\u0425\u0426\u0427\u0428\u0429\u042a\u042b\u042c\u042d\u042e\u042f"
                    + "\u0430\u0431\u0432\u0433\u0434\u0435\u0451\u0436\u0437\u0438\u0439\u043a\u043b\u043c\u043d\u043e\u043f\u0440\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449\u044a\u044b\u044c\u044d\u044e\u044f"
                    + LATIN + PUNCTUATION;
        return LATIN + "\u00c0\u00c2\u00c4\u00c7\u00c8\u00c9\u00ca\u00cb\u00ce\u00cf\u00d4\u00d6\u00d9\u00db\u00dc\u00e0\u00e2\u00e4\u00e7\u00e8\u00e9\u00ea\u00eb\u00ee\u00ef\u00f4\u00f6\u00f9\u00fb\u00fc\u00df\u0153" + PUNCTUATION;
    }

    private int rowHeight() {
        // Each row is twice the font height, which leaves room for the highlight bar.
        return Font.getDefaultFont().getHeight() << 1;
    }

    private int top() {
        // Centres the list. A 320-pixel screen with a 16-pixel font gives 32-pixel rows and a top
        // of 160 - 32 * 4 / 2 = 96.
        return (GameConstants.SCREEN_HEIGHT >> 1) - rowHeight() * LANGUAGES.length / 2;
    }

    public void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameConstants.SCREEN_WIDTH, GameConstants.SCREEN_HEIGHT);
        g.setFont(Font.getDefaultFont());
        for (int i = 0; i < LANGUAGES.length; i++) {
            int y = top() + i * rowHeight();
            if (i == cursor) {
                g.setColor(0x804000);
                // The bar leaves 20 pixels at each side.
                g.fillRect(20, y, GameConstants.SCREEN_WIDTH - 40, rowHeight());
            }
            g.setColor(i == cursor ? 0xFFA020 : 0xFFFFFF);
            // Starting a quarter row down centres one font line in a two-line row.
            g.drawString(LANGUAGES[i], GameConstants.SCREEN_WIDTH >> 1, y + (rowHeight() >> 2), Graphics.TOP | Graphics.HCENTER);
        }
    }

    public void handleKey(int keyCode, int gameAction) {
        if (InputHelper.isUpPressed(keyCode, gameAction) && cursor > 0) {
            cursor--;
        } else if (InputHelper.isDownPressed(keyCode, gameAction) && cursor < LANGUAGES.length - 1) {
            cursor++;
        } else if (InputHelper.isSelectPressed(keyCode, gameAction)) {
            language = cursor;
            // The language changes only on select, not as the cursor moves.
            GameCanvas.getInstance().setState(33);
        }
    }

    public void onPointerPressed(int x, int y) {
        for (int i = 0; i < LANGUAGES.length; i++)
            if (InputHelper.isInside(0, top() + i * rowHeight(), GameConstants.SCREEN_WIDTH, rowHeight(), x, y))
                cursor = i;
    }

    /** A release on the pressed row chooses it. */
    public void onPointerReleased(int x, int y) {
        // The release is tested against the highlighted row and then replayed as FIRE.
        if (InputHelper.isInside(0, top() + cursor * rowHeight(), GameConstants.SCREEN_WIDTH, rowHeight(), x, y))
            handleKey(0, Canvas.FIRE);
    }
}
