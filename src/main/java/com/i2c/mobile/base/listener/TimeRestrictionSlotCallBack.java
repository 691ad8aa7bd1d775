/*
 * Single callback that passes the TimeRestrictionWidgetSlots of a clicked filled slot.
 */
package com.i2c.mobile.base.listener;

import com.i2c.mobile.base.model.TimeRestrictionWidgetSlots;

public interface TimeRestrictionSlotCallBack {
    void onFilledSlotClicked(TimeRestrictionWidgetSlots timeRestrictionWidgetSlots);
}
