package com.i2c.mobile.base.widget.map

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapView

/**
 * This class is helper class to override default behaviour of map view. Use this in
 * layout file via `CustomMapView`
 */
class CustomMapView : MapView {

    constructor(context: Context) : super(context)

    constructor(context: Context,
                attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context,
                attrs: AttributeSet,
                defStyle: Int) : super(context, attrs, defStyle)

    constructor(context: Context,
                options: GoogleMapOptions?) : super(context, options)

    // Keeps parent views from intercepting touches so the map itself receives the gestures
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Set on every event rather than once, because the parent clears this flag at the start of
        // each new gesture. Without it, a scrolling parent would take over vertical or horizontal
        // drags and the map would not pan.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

}
