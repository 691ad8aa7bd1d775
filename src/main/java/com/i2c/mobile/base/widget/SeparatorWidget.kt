/*
 * Draws a separator line. getView first switches the layout params to vertical when the
 * ORIENTATION property matches VERTICAL, ignoring case, and to horizontal otherwise. It then
 * builds a new SeparatorWidgetEnhanced from the same properties and stores it in separatorView.
 */
package com.i2c.mobile.base.widget

import android.content.Context
import android.view.View
import com.i2c.mobile.base.databases.PropertyId
import com.i2c.mobile.base.fragment.BaseFragment

class SeparatorWidget(
    mContext: Context?, widgetProperties: Map<String, String>?, fragment: BaseFragment?
) : AbstractWidget(mContext, widgetProperties, fragment) {

    init {
        context = mContext
        parentFragment = fragment
    }

    override fun getView(): View? {
        changeLayoutParams(
            isPropertyConfigured(PropertyId.ORIENTATION.propertyId)
                    && getPropertyValue(PropertyId.ORIENTATION.propertyId).equals(
                SeparatorWidgetEnhanced.SeparatorOrientation.VERTICAL.toString(), true)
        )

        // Each getView call makes a new view and overwrites the stored one.
        separatorView = SeparatorWidgetEnhanced(activity, widgetProperties)
        return separatorView
    }

    var separatorView: View? = null
}
