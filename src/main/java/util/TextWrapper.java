/*
 * Greedy word wrap that measures with the BitmapFont's widths. wrap walks the text word by word
 * and starts a new line when a space plus the next word would pass the width, and at every line
 * feed.
 */
package util;

import java.util.Vector;

/**
 * Breaks a text into lines no wider than a width, at spaces and at line feeds.
 */
public final class TextWrapper {
    private final BitmapFont font;

    public TextWrapper(BitmapFont font, String text, int width) {
        this.font = font;
    }

    public String[] wrap(String text, int width) {
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        int start = 0;
        // The <= lets one last pass run at start == length, which ends the text cleanly; an empty
        // text gives no lines.
        while (start <= text.length()) {
            int end = start;
            while (end < text.length() && text.charAt(end) != ' ' && text.charAt(end) != '\n')
                end++;
            String word = text.substring(start, end);
            // A word wider than the width on its own still goes on a line by itself and is never
            // split.
            if (line.length() > 0 && font.getStringWidth(line.toString() + " " + word) > width) {
                lines.addElement(line.toString());
                line.setLength(0);
            }
            if (word.length() > 0) {
                if (line.length() > 0)
                    line.append(' ');
                line.append(word);
            }
            // A feed ends the line even when it is empty, so "a\n\nb" gives "a", "", "b".
            if (end < text.length() && text.charAt(end) == '\n') {
                lines.addElement(line.toString());
                line.setLength(0);
            }
            start = end + 1;
        }
        if (line.length() > 0)
            lines.addElement(line.toString());
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
