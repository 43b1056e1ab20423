package com.garlevel.TowerDefender.Utility;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

/**
 * The device's soft key codes.
 */
public final class MessageIds {
    public static int LEFT_SOFT_KEY = -6;
    public static int RIGHT_SOFT_KEY = -7;

    /**
     * A device whose soft keys send other codes names them in the "Soft-Keys" property, as
     * "left,right"; without it the common codes -6 and -7 stay.
     */
    public static void init(Canvas canvas, MIDlet midlet) {
        String keys = midlet.getAppProperty("Soft-Keys");
        if (keys != null && keys.indexOf(',') > 0) {
            LEFT_SOFT_KEY = Integer.parseInt(keys.substring(0, keys.indexOf(',')).trim());
            RIGHT_SOFT_KEY = Integer.parseInt(keys.substring(keys.indexOf(',') + 1).trim());
        }
    }
}
