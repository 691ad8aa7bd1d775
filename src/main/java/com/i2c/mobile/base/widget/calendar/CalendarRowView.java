/*
 * A horizontal LinearLayout whose children share the width equally when it is inflated from XML.
 */
package com.i2c.mobile.base.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of seven equal cells of the calendar: the week-day names header, or a week of days.
 */
public class CalendarRowView extends LinearLayout {

    public CalendarRowView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public CalendarRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children present at inflation get width 0 and weight 1; views added in code, such
        // as the picker's day cells, bring their own layout params.
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams params = (LayoutParams) getChildAt(i).getLayoutParams();
            params.width = 0;
            params.weight = 1;
        }
    }
}
