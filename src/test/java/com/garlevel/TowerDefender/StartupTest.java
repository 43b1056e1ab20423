/*
 * Runs the start-up chain to the main menu and checks its three English labels.
 */
package com.garlevel.TowerDefender;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import app.menu.MenuScreen;

public class StartupTest {
    @Test
    public void logoLanguageTitleAndMenu() throws Exception {
        Phone.menu();
        assertArrayEquals(new String[]{"Play", "Sound on", "Exit"}, MenuScreen.getLabels());
    }
}
