/*
 * Forwards each click to the widget's handleTouchEvent with its ACTION_TYPE property and null
 * instead of a swipe flag.
 */
package com.i2c.mobile.base.util

import android.view.View

import com.i2c.mobile.base.databases.PropertyId
import com.i2c.mobile.base.widget.AbstractWidget

class OnWidgetClickListener(private val widget: AbstractWidget) : View.OnClickListener {
    override fun onClick(p0: View?) {
        widget.handleTouchEvent(widget.getPropertyValue(PropertyId.ACTION_TYPE.propertyId),null)
    }

}
