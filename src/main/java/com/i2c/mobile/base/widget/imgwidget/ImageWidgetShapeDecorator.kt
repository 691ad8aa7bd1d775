/*
 * Wraps another ImageWidgetShape and passes each of its 20 open members to it, so a subclass can
 * override single calls and leave the rest passed through. The constructor gives the widget to the
 * wrapped shape, and imageView reads and writes the wrapped shape's view, so both objects share
 * one view.
 */
package com.i2c.mobile.base.widget.imgwidget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import com.i2c.mobile.base.widget.ImageWidget

/**
 * imageWidget must not be null, or the !! throws NullPointerException. It is stored only in the
 * wrapped shape, not in this object's own imageWidget.
 */
open class ImageWidgetShapeDecorator(imageWidget: ImageWidget?,private var imageWidgetShape: ImageWidgetShape) : ImageWidgetShape() {

    init {
        this.imageWidgetShape.imageWidget=imageWidget!!
    }
    /**
     * The wrapped shape's draw replaces its imageView, which this decorator's imageView then
     * returns.
     */
    override fun draw(): View {
        return imageWidgetShape.draw()
    }

    override fun drawCircle(bmp: Bitmap?, radius: Int) {
        imageWidgetShape.drawCircle(bmp, radius)
    }

    override fun getBitmapFromVectorDrawable(drawableId: Int): Bitmap {
         return imageWidgetShape.getBitmapFromVectorDrawable(drawableId)
    }

    /**
     * This property has no backing field. Reading it before the wrapped shape's view is set
     * throws, because that lateinit is still uninitialized.
     */
    override var imageView: ImageView
        get() = imageWidgetShape.imageView
        set(imageView) {
            imageWidgetShape.imageView=imageView
        }

    override fun getImgWgtHeight(drawable: Int): Int {
         return imageWidgetShape.getImgWgtHeight(drawable)
    }

    override fun getRoundedCornerImage(bitmap: Bitmap, radius: Int): Bitmap {
         return imageWidgetShape.getRoundedCornerImage(bitmap, radius)
    }

    override fun getSetImageBitmap(): Bitmap? {
         return imageWidgetShape.getSetImageBitmap()
    }

    override fun setAllRoundedBitmap(roundedBitmap: Bitmap?) {
        imageWidgetShape.setAllRoundedBitmap(roundedBitmap)
    }

    override fun setBitmapImage(bitmapImg: Bitmap?) {
        imageWidgetShape.setBitmapImage(bitmapImg)
    }

    override fun setBitmapImageCircular(bitmapImg: Bitmap?) {
        imageWidgetShape.setBitmapImageCircular(bitmapImg)
    }

    override fun setColoredRoundBackground(color: String?) {
        imageWidgetShape.setColoredRoundBackground(color)
    }

    override fun setImage(drawable: Drawable?) {
        imageWidgetShape.setImage(drawable)
    }

    override fun setImageColor(propertyId: String?) {
        imageWidgetShape.setImageColor(propertyId)
    }

    override fun setImageDescription(description: String?) {
        imageWidgetShape.setImageDescription(description)
    }

    override fun setImageResource(resourceId: Int) {
        imageWidgetShape.setImageResource(resourceId)
    }

    override fun setImageState(status: String?, hasChild: Boolean) {
        imageWidgetShape.setImageState(status, hasChild)
    }

    override fun setRoundShape(backgroundColor: Int, width: String?) {
        imageWidgetShape.setRoundShape(backgroundColor, width)
    }

    override fun setRoundedBitmap(roundedBitmap: Bitmap?) {
        imageWidgetShape.setRoundedBitmap(roundedBitmap)
    }

    override fun showImage(showAlternative: Boolean) {
        imageWidgetShape.showImage(showAlternative)
    }
    override fun setImage(resID: Int) {
        imageWidgetShape.setImage(resID)
    }

}
