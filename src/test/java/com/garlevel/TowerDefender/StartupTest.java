package com.garlevel.TowerDefender;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import app.menu.MenuScreen;

public class StartupTest {
    @Test
    public void logoLanguageTitleAndMenu() throws Exception {
        Phone.start();
        Phone.waitFor(32);
        Phone.key(Phone.FIRE);
        Phone.waitFor(2);
        Phone.key(Phone.FIRE);
        Phone.waitFor(4);
        assertArrayEquals(new String[]{"Play", "Sound on", "Exit"}, MenuScreen.getLabels());
    }
}
