/*
 * Turns a down/up touch pair into a boolean flag for a widget. ACTION_DOWN records the start
 * point. ACTION_UP measures the displacement and, by the widget's TOUCH_TYPE ("drag" or "click"),
 * sets swipeDirection. handleTouchEvent is called with ACTION_TYPE and the new flag only if it
 * changed. The flag persists between gestures and is publicly settable.
 */
package com.i2c.mobile.base.util

import android.view.MotionEvent
import android.view.View

import com.i2c.mobile.base.databases.PropertyId
import com.i2c.mobile.base.fragment.BaseFragment
import com.i2c.mobile.base.widget.AbstractWidget

class OnWidgetTouchListener(private val widget: AbstractWidget) : View.OnTouchListener {

    /**
     * Threshold in pixels is densityDpi / 6, divided as integers before toFloat; at 480 dpi it is
     * 80. It is null when the widget has no attached fragment or activity.
     */
    private val len: Float? = widget.parentFragment?.activity?.resources?.displayMetrics?.densityDpi?.div(6)?.toFloat()

    private var initX: Float = 0f
    private var initY: Float = 0f

    private val parentFragment: BaseFragment? = widget.parentFragment


    var swipeDirection = false

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val swipeReq = swipeDirection
        // Asked on every event, so a scrolling parent cannot take over the gesture.
        v.parent.requestDisallowInterceptTouchEvent(true)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                initX = event.x
                initY = event.y
            }
            MotionEvent.ACTION_UP -> {
                // After subtraction the values are start minus end, so a positive initY means the
                // finger moved up.
                initX -= event.x
                initY -= event.y

                if (widget.getPropertyValue(PropertyId.TOUCH_TYPE.propertyId).equals("drag", true)) {
                    // With len 80, down at y=300 and up at y=200 gives initY=100, which sets
                    // false; moving 80 px or less returns false without calling the handler.
                    if (len != null && initY > len) {
                        swipeDirection = false
                    } else if (len != null && initY < -len) {
                        swipeDirection = true
                    } else {
                        return false
                    }
                } else if (widget.getPropertyValue(PropertyId.TOUCH_TYPE.propertyId).equals("click", true)) {
                    if (len != null) {
                        initX = if (initX < 0) {
                            -initX
                        } else {
                            initX
                        }
                        initY = if (initY < 0) {
                            -initY
                        } else {
                            initY
                        }
                        // A tap must stay within len/4 on both axes (20 px at 480 dpi); it flips
                        // the flag, while a larger move returns false.
                        swipeDirection = if (initX <= (len / 4) && initY <= (len / 4)) {
                            !swipeDirection
                        } else {
                            return false
                        }
                    }


                } else {
                    BaseMethods.debugLogI("touch", "req listener not detect")
                }

                // A drag toward the direction already held changes nothing, so the handler does
                // not fire again.
                if (swipeReq != swipeDirection) {
                    widget.handleTouchEvent(
                        widget.getPropertyValue(PropertyId.ACTION_TYPE.propertyId),
                        swipeDirection
                    )
                }

            }
        }

        // Every event is consumed, including moves and cancels.
        return true
    }


}
