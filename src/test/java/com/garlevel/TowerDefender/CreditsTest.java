package com.garlevel.TowerDefender;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

public class CreditsTest {
    @Test
    public void scrollsByKeysAndDragAndLeavesThreeWays() throws Exception {
        GameCanvas canvas = Phone.menu();
        canvas.setState(6);
        int[] top = Phone.screen();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        int[] scrolled = Phone.screen();
        assertFalse(Arrays.equals(top, scrolled));
        Phone.key(Phone.UP);
        Phone.key(Phone.UP);
        assertArrayEquals(top, Phone.screen());
        canvas.pointerDragged(120, 200);
        canvas.pointerDragged(120, 150);
        assertFalse(Arrays.equals(top, Phone.screen()));
        canvas.pointerDragged(120, 250);
        assertArrayEquals(top, Phone.screen());

        Phone.key(Phone.FIRE);
        Phone.waitFor(4);
        canvas.setState(6);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitFor(4);
        canvas.setState(6);
        Phone.tap(10, 310);
        Phone.waitFor(4);
    }
}
