/*
 * Reads a jar resource into a byte array, and splits text into lines and into runs of digits.
 * UiLoader uses these two helpers to parse a layout line by line. The lines and numbers methods
 * each collect their pieces in a Vector and then copy them out to an array.
 */
package util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Reads a whole resource of the MIDlet's jar into memory.
 */
public final class ResourceLoader {
    public static byte[] load(String name) throws IOException {
        InputStream in = ResourceLoader.class.getResourceAsStream(name);
        if (in == null)
            throw new IOException("no resource " + name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        // The copy stops when read returns less than 1; -1 marks the end of the stream.
        while ((n = in.read(buffer)) > 0)
            out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** A text's lines, without their line feeds. */
    public static String[] lines(String text) {
        Vector lines = new Vector();
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0)
                end = text.length();
            lines.addElement(text.substring(start, end));
            // Stepping past the '\n' means a trailing line feed adds no empty last line, while a
            // blank line inside the text stays as "". A '\r' before the feed is kept.
            start = end + 1;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /** The whole numbers in a text, in order; any other character separates them. */
    public static int[] numbers(String text) {
        Vector found = new Vector();
        // -1 means no digit has been seen yet, so a minus sign is just a separator: "-5" gives 5.
        int value = -1;
        for (int i = 0; i <= text.length(); i++) {
            // The extra space past the end flushes a number that ends the text, so " 3 40" gives
            // {3, 40}.
            char c = i < text.length() ? text.charAt(i) : ' ';
            if (c >= '0' && c <= '9') {
                value = (value < 0 ? 0 : value * 10) + (c - '0');
            } else if (value >= 0) {
                found.addElement(new Integer(value));
                value = -1;
            }
        }
        int[] result = new int[found.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = ((Integer) found.elementAt(i)).intValue();
        return result;
    }

}
