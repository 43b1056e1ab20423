/*
 * Fills a vector with one language's column of a tab-separated file, placing each entry at the
 * number before its first tab.
 */
package com.garlevel.TowerDefender;

import java.util.Vector;

import util.ResourceLoader;

/**
 * Reads the language file: UTF-8 text, a line an entry, "index", then the text in English,
 * French, German and Russian, separated by tabs.
 */
public final class Localizer {
    public void load(Vector strings, String name, int language) {
        try {
            String text = new String(ResourceLoader.load("/" + name), "UTF-8");
            // Cleared only after the file has loaded, so an I/O error leaves the old entries.
            strings.removeAllElements();
            String[] lines = ResourceLoader.lines(text);
            for (int n = 0; n < lines.length; n++) {
                String line = lines[n];
                int tab = line.indexOf('\t');
                if (tab <= 0 || line.startsWith("#"))
                    continue;
                int index = Integer.parseInt(line.substring(0, tab));
                // Skips one tab per language. In "7\tA\tB\tC", language 2 takes C, which runs to
                // the line end.
                for (int i = 0; i < language; i++)
                    tab = line.indexOf('\t', tab + 1);
                int stop = line.indexOf('\t', tab + 1);
                String entry = line.substring(tab + 1, stop < 0 ? line.length() : stop);
                // Grows the vector so that gaps between indices stay null.
                if (strings.size() <= index)
                    strings.setSize(index + 1);
                strings.setElementAt(entry, index);
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }
}
