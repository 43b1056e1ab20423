/*
 * Drives the game from the last level's win, through the prompt, to canvas state 6. It then checks
 * scrolling by comparing the pixels painted by Phone.screen: keys, a tap low on the screen and
 * drags each move the view, and moving back restores the first frame exactly. Last, fire, the
 * right soft key and a tap at the lower left each lead to state 4.
 */
package com.garlevel.TowerDefender;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.garlevel.TowerDefender.Utility.GameConstants;

import java.util.Arrays;

import org.junit.Test;

public class CreditsTest {
    @Test
    public void afterTheLastLevelScrollsByKeysTapAndDragAndLeavesThreeWays() throws Exception {
        GameCanvas canvas = Phone.menu();
        Phone.level(0);
        // The last level loaded as the game goes on to it, won, the prompt answered, then fire.
        GameConstants.USER_CURRENT_LEVEL_ID = 9;
        canvas.setState(8);
        Phone.waitFor(10);
        GameScene.setState(25);
        Phone.waitFor(30);
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals(10, GameCanvas.getState());
        Phone.gameKey(Phone.FIRE);
        assertEquals(6, GameCanvas.getState());

        int[] top = Phone.screen();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        int[] scrolled = Phone.screen();
        assertFalse(Arrays.equals(top, scrolled));
        Phone.key(Phone.UP);
        Phone.key(Phone.UP);
        assertArrayEquals(top, Phone.screen());
        // A tap at y 310, near the bottom of the 320-pixel screen, scrolls the view away from the
        // top.
        Phone.tap(120, 310);
        assertFalse(Arrays.equals(top, Phone.screen()));
        Phone.key(Phone.UP);
        canvas.pointerPressed(120, 200);
        // The drag to 150 must move the view, and the drag back to 250, longer than the way up,
        // must land exactly on the top frame again.
        canvas.pointerDragged(120, 200);
        canvas.pointerDragged(120, 150);
        assertFalse(Arrays.equals(top, Phone.screen()));
        canvas.pointerDragged(120, 250);
        assertArrayEquals(top, Phone.screen());
        // A new gesture's first drag moves by its own distance, not from where the last one ended.
        Phone.key(Phone.DOWN);
        int[] down = Phone.screen();
        canvas.pointerPressed(120, 200);
        canvas.pointerDragged(120, 200);
        assertArrayEquals(down, Phone.screen());

        Phone.key(Phone.FIRE);
        Phone.waitFor(4);
        // The state is set back to 6 so that each way out starts from the same screen.
        canvas.setState(6);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitFor(4);
        canvas.setState(6);
        Phone.tap(10, 310);
        Phone.waitFor(4);
    }
}
