package com.garlevel.TowerDefender;

import java.util.Vector;

/**
 * Reads the language file: UTF-8 text, a line an entry, "index", then the text in English,
 * French, German and Russian, separated by tabs. "\n" in a text is a line break.
 */
public final class Localizer {
    public void load(Vector strings, String name, int language) {
        try {
            String text = new String(util.ResourceLoader.load("/" + name), "UTF-8");
            strings.removeAllElements();
            int start = 0;
            while (start < text.length()) {
                int end = text.indexOf('\n', start);
                if (end < 0)
                    end = text.length();
                String line = text.substring(start, end);
                start = end + 1;
                int tab = line.indexOf('\t');
                if (tab <= 0 || line.startsWith("#"))
                    continue;
                int index = Integer.parseInt(line.substring(0, tab));
                for (int i = 0; i < language; i++)
                    tab = line.indexOf('\t', tab + 1);
                int stop = line.indexOf('\t', tab + 1);
                String entry = line.substring(tab + 1, stop < 0 ? line.length() : stop);
                if (strings.size() <= index)
                    strings.setSize(index + 1);
                strings.setElementAt(replace(entry, "\\n", "\n"), index);
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    private static String replace(String text, String from, String to) {
        int at = text.indexOf(from);
        return at < 0 ? text : text.substring(0, at) + to + replace(text.substring(at + from.length()), from, to);
    }
}
