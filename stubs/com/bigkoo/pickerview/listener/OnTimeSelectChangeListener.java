// Stand-in for Android-PickerView (customised fork): told the date/time each time a wheel settles.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
