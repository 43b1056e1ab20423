/*
 * Checks the main menu's sound row: music plays at start, fire on the second row turns it off and
 * relabels it, and a tap turns it back on. It then enters and leaves other screens, checked only
 * by the canvas states reached.
 */
package com.garlevel.TowerDefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garlevel.TowerDefender.Utility.GameConstants;

import org.junit.Test;

import app.menu.MenuScreen;
import sound.MusicManager;

public class MenuTest {
    @Test
    public void soundRowPlayCornerButtonAndInfoScreen() throws Exception {
        Phone.menu();
        MusicManager music = MusicManager.getInstance();
        assertTrue(music.isPlaying());
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertEquals("Sound off", MenuScreen.getLabels()[1]);
        assertFalse(music.isPlaying());
        int fontHeight = GameConstants.menuFont.getFontHeight();
        // The tapped y is three menu-font heights below 140, so the tap follows the font's size.
        Phone.tap(120, 140 + fontHeight * 3);
        assertEquals("Sound on", MenuScreen.getLabels()[1]);
        assertTrue(music.isPlaying());

        Phone.tap(210, 300);
        Phone.waitFor(5);
        Phone.tap(200, 285);
        Phone.waitFor(4);
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitFor(5);
        Phone.key(Phone.FIRE);
        Phone.waitFor(4);

        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        Phone.waitFor(7);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitFor(4);
    }
}
