import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Greedy word wrap by pixel width, with '\n' kept as a hard break.
 */
public class TextWrap {

    static final int MAX_LINE_COUNT = 100;

    public static String wrapText(String text, int width) {

        return wrapTextWithFont(text, width, Font.getDefaultFont());

    }

    public static String wrapTextWithFont(String text, int width, Font font) {

        // n is only a cap, since every pass takes at least one character off text. A null text
        // throws.
        int n = text.length();

        // a vector where each word of the text will be an element
        Vector vector = new Vector();

        int i = 0;
        int k;
        int position;
        while (i < n) {

            k = text.indexOf(" ");
            position = text.indexOf("\n");

            // this way the last word will be picked off
            if (k < 0) {
                vector.addElement(text);
                break;
            } else if (position < k && position >= 0) {
                vector.addElement(text.substring(0, position));
                vector.addElement("\n");
                text = text.substring(position + 1, text.length());
            } else {
                vector.addElement(text.substring(0, k));
                text = text.substring(k + 1, text.length());
            }

            i++;

        }

        String next; // the continuously updated substring
        Enumeration enumeration = vector.elements();
        StringBuffer currentLine = new StringBuffer("");
        StringBuffer combinedString = new StringBuffer("");

        while (enumeration.hasMoreElements()) {

            next = (String) enumeration.nextElement();

            if (next.equals("\n")) {

                combinedString.append(currentLine.toString().trim());
                combinedString.append('\n');

                currentLine.delete(0, currentLine.length());

                continue;

            }

            // Measures the line plus the candidate word. A single word wider than width still goes
            // on its own line unbroken.
            int stringLength = font.stringWidth(currentLine.toString() + ' ' + next);

            // if the continuous string's length becomes longer
            // than the width, add a break instead
            if (stringLength > width) {
                // When the very first word overflows, this appends an empty line ahead of it.
                combinedString.append(currentLine.toString().trim());
                combinedString.append('\n');

                // carry the word continued so that
                // it is not skipped in the count
                currentLine.delete(0, currentLine.length());
                currentLine.append(next);
                currentLine.append(' ');
            } else {
                currentLine.append(next);
                currentLine.append(' ');
            }

        }

        combinedString.append(currentLine.toString().trim());

        return combinedString.toString();

    }

    /**
     * Splits on '\n' into a Vector of lines, and stops once the rest is blank. An empty or
     * all-blank text yields an empty Vector, and trailing newlines add no empty line.
     */
    public static Vector splitLines(String text) {

        Vector vector = new Vector();
        int n = text.length();

        int i = 0;
        int position;
        while (i < n && text.trim().length() > 0) {

            position = text.indexOf("\n");

            // this way the last line will be picked off
            if (position < 0) {
                vector.addElement(text);
                break;
            } else {
                vector.addElement(text.substring(0, position));
                text = text.substring(position + 1, text.length());
            }

            i++;

        }
        return vector;
    }

}
