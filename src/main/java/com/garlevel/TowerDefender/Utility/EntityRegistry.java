/*
 * Keeps two static lists of placed entities, ordinary ones and wave items, and updates or paints
 * both in one call each. Wave items paint after the others, so they lie on top. The lists outlive
 * any one scene until clear() empties them.
 */
package com.garlevel.TowerDefender.Utility;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import entity.BuildableEntity;

/**
 * The placed entities the scene updates and paints each frame; wave items are kept apart and
 * painted last, over the map's lower edge.
 */
public final class EntityRegistry {
    private static Vector entities = new Vector();
    private static Vector waves = new Vector();

    public static void add(BuildableEntity entity) {
        entities.addElement(entity);
    }

    public static void addWave(BuildableEntity entity) {
        waves.addElement(entity);
    }

    public static void remove(BuildableEntity entity) {
        // Removes from both lists, so the caller need not know which list holds the entity.
        entities.removeElement(entity);
        waves.removeElement(entity);
    }

    public static void clear() {
        entities.removeAllElements();
        waves.removeAllElements();
    }

    public static void update() {
        // Walks backwards so that an update removing its own entity does not make the loop skip
        // the next one.
        for (int i = entities.size() - 1; i >= 0; i--)
            ((BuildableEntity) entities.elementAt(i)).update();
        for (int i = waves.size() - 1; i >= 0; i--)
            ((BuildableEntity) waves.elementAt(i)).update();
    }

    public static void paint(Graphics g) {
        // Paints in insertion order, so later additions draw over earlier ones.
        for (int i = 0; i < entities.size(); i++)
            ((BuildableEntity) entities.elementAt(i)).paint(g);
        for (int i = 0; i < waves.size(); i++)
            ((BuildableEntity) waves.elementAt(i)).paint(g);
    }
}
