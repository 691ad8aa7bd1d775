// Stand-in for Android-PickerView (customised fork): the settings a builder collects for its picker view.
// The end of the date range is the field the app writes directly (y); the rest are set by the builders.
package com.bigkoo.pickerview.configure;

import android.graphics.Color;
import android.view.Gravity;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.List;

public class PickerOptions {
    /** The picker variant number the builder was created with. */
    public int pickerType;

    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;

    /** Which time columns show: year, month, day, hour, minute, second, AM/PM. */
    public boolean[] type = {true, true, true, false, false, false, false};
    public boolean twelveHourClock;
    public Calendar date;
    public Calendar startDate;
    /** End of the selectable date range. */
    public Calendar y;
    public List<String> monthNames;
    public String timeFormat;
    public int minuteInterval = 1;
    public int[] columnGravity = {};

    public boolean outSideCancelable = true;
    public boolean titleVisible = true;
    public boolean cyclic;
    public int backgroundColor = Color.WHITE;
    public int dividerColor = 0xFFD5D5D5;
    public int textColorCenter = 0xFF2A2A2A;
    public int textColorOut = 0xFFA8A8A8;
    /** Text sizes in sp; 0 keeps the wheel's own size. */
    public int textSizeCenter;
    public int textSizeOut;
    public float lineSpacingMultiplier = 1.6f;
    public int itemsVisibleCount = 5;
    public int gravity = Gravity.CENTER;

    public PickerOptions(int pickerType) {
        this.pickerType = pickerType;
    }
}
