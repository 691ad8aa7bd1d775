/*
 * Reformats an EditText's text by inserting hyphens between groups of characters, using static
 * settings shared by every caller. Group sizes come either from a repeating pattern, which takes
 * precedence, or from a fixed group length. addHyphens strips the existing hyphens, rebuilds the
 * string, writes it back only when it changed and then restores the cursor.
 */
package com.i2c.mobile.base.util;

import android.widget.EditText;

public class Hyphen {

    /**
     * Fixed group length; the initial -1 leaves it switched off until setHyphenAfterDigits sets a
     * positive value.
     */
    private static int HYPHEN_AFETR_DIGITS = -1;
    private static int[] HYPHEN_PATTERN;
    private static final int MAX_HYPHENS = Integer.MAX_VALUE;

    public static void addHyphens(EditText et, CharSequence charSequence, int start, int before, int count) {
        if (isHyphensAllowed(charSequence)) {
            String hyphenedString = "";
            int selectionStartPos = et.getSelectionEnd();
            String sourceString = charSequence.toString();
            // Every hyphen is removed first, so the groups are always recomputed from the bare
            // characters.
            String digitsString = sourceString.replaceAll("-", "");
            int hyphensCount = 0;
            int previousHyphenPos = 0;
            for (int i = 0; i < digitsString.length(); i++) {
                if (HYPHEN_PATTERN != null && HYPHEN_PATTERN.length > 0) {
                    // The pattern gives the length of each group in turn and repeats. With the
                    // pattern {4,6}, "1234567890123" becomes "1234-567890-123", and a fourteenth
                    // character would start a new group of four.
                    if (i > 0
                            && HYPHEN_PATTERN[wrapIndex(hyphensCount, HYPHEN_PATTERN.length)] == i - previousHyphenPos
                            && hyphensCount < MAX_HYPHENS) {
                        hyphenedString += "-";
                        hyphensCount++;
                        previousHyphenPos = i;
                    }
                } else if (i > 0 && i % HYPHEN_AFETR_DIGITS == 0 && hyphensCount < MAX_HYPHENS) {
                    hyphenedString += "-";
                    hyphensCount++;
                }
                hyphenedString += digitsString.charAt(i);
            }
            // When the rebuilt text equals the source, nothing is written, so running again over
            // already formatted text changes nothing.
            if (sourceString.length() > 0 && ((hyphenedString.length() > sourceString.length())
                    || !(sourceString.equalsIgnoreCase(hyphenedString)))) {
                et.setText(hyphenedString);
                try {
                    // A cursor at the old end moves to the new end. A cursor in the middle keeps
                    // its index when it is still in range, and no selection (-1) places it at the
                    // end.
                    if (selectionStartPos != -1) {
                        if (selectionStartPos == sourceString.length()) {
                            et.setSelection(hyphenedString.length());
                        } else if (selectionStartPos <= hyphenedString.length()) {
                            et.setSelection(selectionStartPos);
                        }
                    } else {
                        et.setSelection(hyphenedString.length());
                    }
                } catch (Exception e) {
                    e.getLocalizedMessage();
                }
            }
        }
    }

    private static boolean isHyphensAllowed(CharSequence charSequence) {
        // Formatting runs only when a positive group length or a non-empty pattern is set.
        if (HYPHEN_AFETR_DIGITS <= 0 && (HYPHEN_PATTERN == null || HYPHEN_PATTERN.length == 0)) {
            return false;
        }
        return true;
    }

    public static void setHyphenAfterDigits(int numberOfDigits) {
        HYPHEN_AFETR_DIGITS = numberOfDigits;
    }

    public static void setHyphenPattern(int[] digitsPerHyphenPattern) {
        HYPHEN_PATTERN = digitsPerHyphenPattern;
    }

    /**
     * Modulo that never returns a negative index, so the pattern repeats: with 5 hyphens and a
     * 2-entry pattern, entry 1 is used.
     */
    private static int wrapIndex(int i, int size) {
        int r = i % size;
        return r < 0 ? r + size : r;
    }
}
