package com.i2c.mobile.base.filter;

import android.text.InputFilter;
import android.text.Spanned;

import com.i2c.mobile.base.util.BaseConstants;

/**
 * Limits typed numbers to before digits ahead of the point and after digits behind it.
 */
public class DecimalDigitsInputFilter implements InputFilter {

    private final int before;
    private final int after;

    public DecimalDigitsInputFilter(int before, int after) {
	this.before = before;
	this.after = after;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
	// -1 means dest has no point yet.
	int pointIndex = -1;
	int destLength = dest.length();

	// Searching for '.' in dest
	for (int i = 0; i < destLength; i++) {
	    if (dest.charAt(i) == BaseConstants.Values.CHAR_DOT) {
		pointIndex = i;
		break;
	    }
	}

	// index of '.' is not -1 i.e. '.' is present in dest
	if (pointIndex >= 0) {

	    // A second point is dropped. This matches only when source equals the String ".".
	    if (".".equals(source)) {
		return "";
	    }

	    // if cursor is before '.' and before-digits count meets limit
	    if (dstart <= pointIndex && dest.toString().substring(0, pointIndex).length() >= before) {

		// Drops the insertion, since the integer part already holds before digits.
		return "";
	    }

	    // if cursor is after '.' and after-digits count meets limit
	    if (dstart >= pointIndex + 1 && dest.toString().substring(pointIndex, destLength - 1).length() >= after) {
		return "";
	    }

	}
	// i.e. there is no '.' - check for limit
	else if (dest.length() == before && !".".equals(source)) {

	    // Without a point, dest at the limit makes the insertion be dropped.
	    return "";
	}

	// Null tells the framework to accept the source unchanged.
	return null;
    }

}
