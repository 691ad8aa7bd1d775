package com.i2c.mobile.base.widget

/**
 * Interface definition for a callback to be invoked when a action perform on widget.
 */
interface AbstractWidgetCallback {
    /**
     * Invoked when a action perform on widget.
     *
     * @param tag Tag of the performed action
     * **/
    fun onWidgetActionPerformed(tag: String)
}
