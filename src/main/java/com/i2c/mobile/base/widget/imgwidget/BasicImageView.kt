/*
 * Returns the image view built by ImageWidgetShape.draw unchanged, adding no shape.
 */
package com.i2c.mobile.base.widget.imgwidget

import android.view.View

/**
 * Basic implementation for [ImageWidgetShape]
 */
class BasicImageView : ImageWidgetShape() {

    override fun draw(): View {
        return super.draw()
    }

}
