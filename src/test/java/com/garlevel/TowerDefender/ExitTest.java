package com.garlevel.TowerDefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garlevel.TowerDefender.Utility.GameConstants;
import com.garlevel.TowerDefender.Utility.InputHelper;

import org.junit.Test;

public class ExitTest {
    private static void exit() throws Exception {
        GameCanvas.getInstance().setState(4);
        Phone.key(Phone.FIRE);
    }

    private static String liked() {
        return new String(InputHelper.readRecord("liked"));
    }

    @Test
    public void everyBranchOfTheMenusExit() throws Exception {
        Phone.menu();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        // No record: the quiet exit counts itself and ends.
        exit();
        Phone.waitFor(31);
        Thread.sleep(300);
        assertTrue(Phone.ended());
        assertEquals("1", liked());

        // A count of 1 asks; declining counts and ends.
        exit();
        assertEquals(30, GameCanvas.getState());
        assertFalse(Phone.ended());
        assertEquals(2, TowerDefenderMidlet.getCanvasCount());
        Phone.key(Phone.RIGHT_SOFT);
        assertTrue(Phone.ended());
        assertEquals("2", liked());

        // Asked again, rating by key counts, opens the store and ends.
        InputHelper.writeRecord("liked", "4".getBytes());
        exit();
        assertEquals(30, GameCanvas.getState());
        Phone.key(Phone.FIRE);
        assertTrue(Phone.ended());
        assertEquals("5", liked());

        // The fifth and tenth exits ask the store at once.
        TowerDefenderMidlet.setCanvasCount(4);
        exit();
        assertTrue(Phone.ended());
        assertEquals("6", liked());

        GameConstants.exitOnQuit = true;
        exit();
        assertTrue(Phone.ended());
        assertEquals("6", liked());
    }
}
