/*
 * String helpers for the OCR code: a blank test that also treats the text "null" as empty, for
 * both String and Editable, and a full-match regex check.
 */
package com.i2c.mobile.tessaract.Methods;

import android.text.Editable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseMethods {

	public static boolean isNullOrEmptyString(String value) {
		boolean blValue = false;
		// The value is trimmed first, and the literal word null in any case counts as empty. For
		// example, " NULL " gives true and " a " gives false.
		if ((value == null) || (value.trim().equals(""))
				|| (value.trim().equalsIgnoreCase("null")))
			blValue = true;
		else {
			blValue = false;
		}
		return blValue;
	}

	public static boolean isNullOrEmptyString(Editable value) {
        boolean blValue = false;
        if((value == null) || (value.toString().trim().equals(""))
                || (value.toString().trim().equalsIgnoreCase("null"))) {
            blValue = true;
        }
        return blValue;
    }
	
	/**
	 * matches() must cover the whole input, not just part of it. Null data returns false before
	 * the pattern is compiled, and the pattern is compiled again on every call.
	 */
	public static boolean testRegex(String patternString, String data) {
		boolean bMatches = false;
		if(data != null) {
			Pattern pattern = Pattern.compile(patternString);
			Matcher matcher = pattern.matcher(data);
			bMatches = matcher.matches();
		}
		return bMatches;
	}
}
