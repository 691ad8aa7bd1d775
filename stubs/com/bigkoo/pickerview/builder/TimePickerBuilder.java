// Stand-in for Android-PickerView's TimePickerBuilder (customised fork, short setter names as the app
// calls them): collects the options and builds a TimePickerView. The boolean of the constructor selects
// the 12-hour clock (hours 12, 1..11 with an AM/PM column) over the 24-hour one.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;
import java.util.List;

public class TimePickerBuilder {
    private final Context context;
    private final PickerOptions options;

    public TimePickerBuilder(Context context, int pickerType, boolean twelveHourClock, OnTimeSelectListener listener) {
        this.context = context;
        this.options = new PickerOptions(pickerType);
        this.options.twelveHourClock = twelveHourClock;
        this.options.timeSelectListener = listener;
    }

    /** Whether a touch outside the picker dismisses it. */
    public TimePickerBuilder b(boolean outSideCancelable) {
        options.outSideCancelable = outSideCancelable;
        return this;
    }

    /** Background colour. */
    public TimePickerBuilder c(int color) {
        options.backgroundColor = color;
        return this;
    }

    /** Initially selected date. */
    public TimePickerBuilder d(Calendar date) {
        options.date = date;
        return this;
    }

    /** Divider line colour. */
    public TimePickerBuilder e(int color) {
        options.dividerColor = color;
        return this;
    }

    /** Text gravity of each visible column, in order (missing entries stay centred). */
    public TimePickerBuilder f(int[] gravities) {
        options.columnGravity = gravities != null ? gravities : new int[0];
        return this;
    }

    /** Line spacing between items. */
    public TimePickerBuilder g(float lineSpacingMultiplier) {
        options.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    /** Names shown in the month column (January first). */
    public TimePickerBuilder h(List<String> monthNames) {
        options.monthNames = monthNames;
        return this;
    }

    /** Whether the title bar shows. */
    public TimePickerBuilder i(boolean titleVisible) {
        options.titleVisible = titleVisible;
        return this;
    }

    /** Minute interval: a number of minutes between the minute column's values (other text keeps 1). */
    public TimePickerBuilder j(String intervalType) {
        int interval = 1;
        try {
            interval = Integer.parseInt(intervalType.trim());
        } catch (NumberFormatException | NullPointerException e) {
            interval = 1;
        }
        options.minuteInterval = interval > 0 && interval < 60 ? interval : 1;
        return this;
    }

    /** Whether the wheels wrap around. */
    public TimePickerBuilder k(boolean cyclic) {
        options.cyclic = cyclic;
        return this;
    }

    /** Selectable range; a null bound leaves that side open. */
    public TimePickerBuilder l(Calendar startDate, Calendar endDate) {
        options.startDate = startDate;
        options.y = endDate;
        return this;
    }

    /** Text colour of the centre items. */
    public TimePickerBuilder m(int color) {
        options.textColorCenter = color;
        return this;
    }

    /** Text colour of the outer items. */
    public TimePickerBuilder n(int color) {
        options.textColorOut = color;
        return this;
    }

    /** Text size (sp) of the centre items. */
    public TimePickerBuilder o(int sizeSp) {
        options.textSizeCenter = sizeSp;
        return this;
    }

    /** Text size (sp) of the outer items. */
    public TimePickerBuilder p(int sizeSp) {
        options.textSizeOut = sizeSp;
        return this;
    }

    /** Format the picker's current value is spoken in (content description). */
    public TimePickerBuilder q(String timeFormat) {
        options.timeFormat = timeFormat;
        return this;
    }

    /** Listener told the date each time a wheel settles. */
    public TimePickerBuilder r(OnTimeSelectChangeListener listener) {
        options.timeSelectChangeListener = listener;
        return this;
    }

    /** Which columns show: year, month, day, hour, minute, second, AM/PM. */
    public TimePickerBuilder s(boolean[] type) {
        if (type != null && type.length == 7) {
            options.type = type;
        }
        return this;
    }

    /** Number of visible items. */
    public TimePickerBuilder t(int count) {
        options.itemsVisibleCount = count;
        return this;
    }

    public TimePickerView a() {
        return new TimePickerView(context, options);
    }
}
