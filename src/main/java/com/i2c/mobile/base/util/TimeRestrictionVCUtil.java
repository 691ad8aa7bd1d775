/*
 * Turns a day's restrictions into rows for TimeRestrictionAdapter and shows them in a new
 * RecyclerView. buildSlots walks the slots from 0 to 47 once. Where a restriction's first index
 * equals the current slot, it emits one row that spans to that restriction's highest index and
 * then jumps past it. Otherwise it emits a one-slot row with no restriction. slotTime supplies the
 * time label for each slot in a row.
 */
package com.i2c.mobile.base.util;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mobile.base.adapter.TimeRestrictionAdapter;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.TimeRestrictionSlotCallBack;
import com.i2c.mobile.base.model.TimeRestrictionWidgetFilledSlots;
import com.i2c.mobile.base.model.TimeRestrictionWidgetSlots;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds the timeline of one day for the time restriction screen: 48 half-hour slots, where the
 * slots of each restriction are joined into one row that carries the restriction.
 */
public final class TimeRestrictionVCUtil {

    /**
     * 24 hours of two half-hour slots each; slot i starts at i × 30 minutes.
     */
    private static final int SLOTS_PER_DAY = 48;

    private TimeRestrictionVCUtil() {
    }

    /**
     * Replaces the content of the parent with the day's timeline.
     *
     * @param filledSlots restrictions of the day, each with the indexes (0..47) of its slots; may
     *                    be null for a day without restrictions
     */
    public static void createTimeSlots(ViewGroup parent, BaseFragment baseFragment, List<TimeRestrictionWidgetFilledSlots> filledSlots,
                                       String vcIdForSlot, TimeRestrictionSlotCallBack callBack) {
        // When either is missing, nothing is cleared or built.
        if (parent == null || baseFragment == null) {
            return;
        }
        // Clearing first makes repeated calls replace the timeline instead of stacking a second
        // list.
        parent.removeAllViews();
        RecyclerView recyclerView = new RecyclerView(parent.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        // With nested scrolling off, the list scrolls along with its enclosing scroll container.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new TimeRestrictionAdapter(baseFragment, buildSlots(filledSlots), vcIdForSlot, callBack));
        parent.addView(recyclerView);
    }

    private static List<TimeRestrictionWidgetSlots> buildSlots(List<TimeRestrictionWidgetFilledSlots> filledSlots) {
        List<TimeRestrictionWidgetSlots> rows = new ArrayList<>();
        int slot = 0;
        while (slot < SLOTS_PER_DAY) {
            // Example: filledSlots holds one restriction with indexes [4, 5, 6]. Slots 0 to 3 find
            // nothing and each get a single-time row. At slot 4 the restriction matches, last
            // becomes 6, and the row gets "02:00", "02:30" and "03:00". The walk then goes on at
            // slot 7. A day with no restrictions yields 48 one-slot rows.
            TimeRestrictionWidgetFilledSlots restriction = findRestrictionStartingAt(filledSlots, slot);
            if (restriction != null) {
                List<String> times = new ArrayList<>();
                int last = slot;
                // getSlotsIndex is non-null and non-empty here, because findRestrictionStartingAt
                // only returns such entries. Null indexes, indexes before the start and indexes
                // past 47 are skipped. Gaps are not skipped, so indexes [4, 9] make one row
                // covering slots 4 to 9.
                for (Integer index : restriction.getSlotsIndex()) {
                    if (index != null && index >= slot && index < SLOTS_PER_DAY) {
                        last = Math.max(last, index);
                    }
                }
                for (int i = slot; i <= last; i++) {
                    times.add(slotTime(i));
                }
                rows.add(new TimeRestrictionWidgetSlots(restriction.getTimeRestrictionModel(), times));
                // last is never less than slot, so the walk always moves forward and ends.
                slot = last + 1;
            } else {
                List<String> times = new ArrayList<>();
                times.add(slotTime(slot));
                rows.add(new TimeRestrictionWidgetSlots(null, times));
                slot++;
            }
        }
        return rows;
    }

    private static TimeRestrictionWidgetFilledSlots findRestrictionStartingAt(List<TimeRestrictionWidgetFilledSlots> filledSlots, int slot) {
        if (filledSlots == null) {
            return null;
        }
        for (TimeRestrictionWidgetFilledSlots filled : filledSlots) {
            List<Integer> indexes = filled.getSlotsIndex();
            // Only the first index counts as the start: indexes [6, 4] match at slot 6 and never
            // at 4. When two restrictions start at the same slot, the earlier one in the list
            // wins.
            if (indexes != null && !indexes.isEmpty() && indexes.get(0) != null && indexes.get(0) == slot) {
                return filled;
            }
        }
        return null;
    }

    /**
     * "HH:mm" label of a slot, e.g. slot 19 is "09:30".
     */
    private static String slotTime(int slot) {
        // Integer division gives the hour, and the remainder picks :00 or :30; slot 47 is "23:30".
        // Locale.US keeps ASCII digits whatever the device locale.
        return String.format(Locale.US, "%02d:%02d", slot / 2, (slot % 2) * 30);
    }
}
