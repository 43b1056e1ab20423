/*
 * Each key test accepts either the canvas game action or the matching number key, so one check
 * serves both kinds of input. Soft-key and back tests compare against the codes in MessageIds,
 * which can be replaced at start-up. The record helpers keep one record per store, always record
 * 1. Reading gives null on an empty or missing store or on any error; writing adds that record
 * once and overwrites it after that.
 */
package com.garlevel.TowerDefender.Utility;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

/**
 * Key tests on a key code and its game action, hit tests, and one-record RMS stores.
 */
public final class InputHelper {
    /**
     * Set from the Rotated property at start-up.
     */
    public static boolean rotated = false;

    public static boolean isSelectPressed(int keyCode, int gameAction) {
        return gameAction == Canvas.FIRE || keyCode == Canvas.KEY_NUM5;
    }

    public static boolean isUpPressed(int keyCode, int gameAction) {
        return gameAction == Canvas.UP || keyCode == Canvas.KEY_NUM2;
    }

    public static boolean isDownPressed(int keyCode, int gameAction) {
        return gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8;
    }

    public static boolean isLeftPressed(int keyCode, int gameAction) {
        return gameAction == Canvas.LEFT || keyCode == Canvas.KEY_NUM4;
    }

    public static boolean isRightPressed(int keyCode, int gameAction) {
        return gameAction == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6;
    }

    public static boolean isLeftSoftKey(int keyCode) {
        return keyCode == MessageIds.LEFT_SOFT_KEY;
    }

    public static boolean isRightSoftKey(int keyCode) {
        return keyCode == MessageIds.RIGHT_SOFT_KEY;
    }

    /** The right soft key, or the clear key (-8) where the device has one. */
    public static boolean isBackKey(int keyCode) {
        return keyCode == MessageIds.RIGHT_SOFT_KEY || keyCode == -8;
    }

    public static boolean isInside(int x, int y, int width, int height, int px, int py) {
        // The box is half-open: a 40-wide box at x = 20 takes taps from 20 to 59, not at 60.
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    /** The first record of the store of that name, or null when there is none. */
    public static byte[] readRecord(String name) {
        try {
            // With false, a store that does not exist throws, and the catch turns that into null.
            RecordStore store = RecordStore.openRecordStore(name, false);
            try {
                // Record ids start at 1, so id 1 is the first record added to the store.
                return store.getNumRecords() > 0 ? store.getRecord(1) : null;
            } finally {
                // Closes even when getRecord throws.
                store.closeRecordStore();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static void writeRecord(String name, byte[] data) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            // The first write adds record 1 and later writes overwrite it, so stores written only
            // here hold one record.
            if (store.getNumRecords() == 0)
                store.addRecord(data, 0, data.length);
            else
                store.setRecord(1, data, 0, data.length);
            store.closeRecordStore();
        } catch (Exception e) {
            // A failed write is only printed; the caller gets no sign of it.
            e.printStackTrace();
        }
    }
}
