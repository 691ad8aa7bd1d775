/*
 * Static checks that tolerate null: a null list or map counts as empty, and the regex check never
 * throws.
 */
package com.i2c.mobile.tessaract.utils;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Checks shared by the document scanners and extracters.
 */
public final class DocumentScannerUtils {

    /**
     * Private, so the class is never instantiated.
     */
    private DocumentScannerUtils() {
    }

    public static boolean isListPopulated(List<String> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isMapPopulated(Map<String, String> map) {
        return map != null && !map.isEmpty();
    }

    /**
     * Whether the whole text matches the regular expression; a missing or broken expression, or
     * missing text, does not match.
     */
    public static boolean isValidRegex(String regex, String data) {
        if (regex == null || data == null) {
            return false;
        }
        try {
            // matches() needs the whole text to fit, so \d{3} accepts 123 but not 1234; the
            // pattern is compiled anew on each call.
            return Pattern.compile(regex).matcher(data).matches();
        } catch (PatternSyntaxException e) {
            return false;
        }
    }
}
