/*
 * Supplies a grid with one centred, styled TextView per character of a keyboard layout and
 * forwards each tap to KeyboardWidget.onGridItemClick as a one-character string. On render, the
 * decimal key is changed to match the locale by writing the separator back into the shared char
 * array, so a click sends the character that is shown.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.i2c.mobile.base.util.BaseMethods;

public class KeyBoardGridAdapter extends BaseAdapter {
    private final Context mContext;
    private final String lblFontSize, lblFont,
            lblColor;
    /**
     * Holds the same array the caller passed in, and getView writes into it.
     */
    private final char[] keyboardChars;
    private final KeyboardWidget keyboardWidget;

    KeyBoardGridAdapter(KeyboardWidget keypadWgt, Context c, char[] keyBoardChars, String lblFontSize, String lblFont, String lblColor) {
        this.mContext = c;
        this.keyboardChars = keyBoardChars;
        this.lblFontSize = lblFontSize;
        this.lblFont = lblFont;
        this.keyboardWidget = keypadWgt;
        this.lblColor = lblColor;
    }

    @Override
    public int getCount() {
        return keyboardChars.length;
    }

    @Override
    public Object getItem(int position) {
        // Items are never looked up, because each label carries its own click listener, so getItem
        // and getItemId return fixed values.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView lbl;
        // A new TextView is built on every call.
        lbl = new TextView(mContext);

        lbl.setTextSize(BaseMethods.getAdjustedTextSize(lblFontSize, mContext));

        // Fonts
        lbl.setTypeface(BaseMethods.get(mContext, lblFont));
        // Top and bottom padding both use the same height-adjusted value of 10.
        lbl.setPadding(0, BaseMethods.heightAdjustment("10", mContext), 0, BaseMethods.heightAdjustment("10", mContext));

        // The decimal key is shown according to the locale's decimal separator
        if (keyboardChars[position] == '.') {
            char decimalSeparatorWRTLocale = BaseMethods.getDecimalSeparatorWRTLocale();
            if (decimalSeparatorWRTLocale == '.')
                keyboardChars[position] = '\u2022';
            else if (decimalSeparatorWRTLocale == ',')
                keyboardChars[position] = ',';
            lbl.setContentDescription(BaseMethods.getMessages(mContext, "13124"));
        } else if (keyboardChars[position] == '<') {
            lbl.setContentDescription(BaseMethods.getMessages(mContext, "10164"));
        }

        lbl.setText(String.valueOf(keyboardChars[position]));
        lbl.setTextColor(Color.parseColor(lblColor));
        lbl.setGravity(Gravity.CENTER);
        // The char is read at click time, after any separator replacement above.
        lbl.setOnClickListener(v -> keyboardWidget.onGridItemClick(String.valueOf(keyboardChars[position])));
        return lbl;
    }
}
