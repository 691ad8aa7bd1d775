/*
 * Wraps an image view whose look depends on its configured shape. getView reads the IMG_SHAPE
 * property and wraps a CircleImageView or a BasicImageView in an ImageWidgetShapeDecorator. It
 * then returns the view that strategy draws. Every other method, apart from the two size helpers,
 * forwards to that strategy object. getView must therefore run before any other call; until then
 * the lateinit field is unset and access throws UninitializedPropertyAccessException.
 */
package com.i2c.mobile.base.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.i2c.mobile.base.databases.PropertyId
import com.i2c.mobile.base.fragment.BaseFragment
import com.i2c.mobile.base.widget.imgwidget.BasicImageView
import com.i2c.mobile.base.widget.imgwidget.CircleImageView
import com.i2c.mobile.base.widget.imgwidget.ImageWidgetShape
import com.i2c.mobile.base.widget.imgwidget.ImageWidgetShapeDecorator

class ImageWidget(context: Context?, widgetProperties: Map<String, String>?, fragment: BaseFragment?)
    : AbstractWidget(context, widgetProperties, fragment) {

    /**
     * Each state carries its label text in selectionStatus.
     */
    enum class SelectionStates(var selectionStatus: String){
        UNSELECTED("UnSelected"),
        HIGHLIGHTED("Highlighted"),
        COMPLETED("Completed"),
    }

    /**
     * Assigned only in getView; each getView call replaces it with a new decorator.
     */
    private lateinit var imageWidgetShape: ImageWidgetShape

    override fun getView(): View {
        // The shape check ignores case, so "Circle" or "CIRCLE" picks the circle shape. A missing
        // property, or any other value, falls back to the basic image view.
        imageWidgetShape = if(isPropertyConfigured(PropertyId.IMG_SHAPE.propertyId)
        && getPropertyValue(PropertyId.IMG_SHAPE.propertyId).equals("circle", true)) {
            ImageWidgetShapeDecorator(this, CircleImageView())
        } else {
            ImageWidgetShapeDecorator(this, BasicImageView())
        }

        return imageWidgetShape.draw()
    }

    fun setRoundShape(bgColor: Int, state: String?) {
        imageWidgetShape.setRoundShape(bgColor, state)
    }

    fun setImage(resID: Int) {
        imageWidgetShape.setImage(resID)
    }

    fun setImage(drawable: Drawable?) {
        imageWidgetShape.setImage(drawable)
    }

    fun getBitmapFromVectorDrawable(drawableId: Int): Bitmap {
       return imageWidgetShape.getBitmapFromVectorDrawable(drawableId)
    }

    /**
     * removeShape defaults to true when the caller leaves it out.
     */
    fun setImgState(state: String?, removeShape: Boolean = true) {
        imageWidgetShape.setImageState(state, removeShape)
    }

    fun setImageColor(colorHashCode: String?) {
        imageWidgetShape.setImageColor(colorHashCode)
    }

    fun setImageDescription(desc: String?) {
        imageWidgetShape.setImageDescription(desc)
    }

    fun setImageResource(resID: Int) {
        imageWidgetShape.setImageResource(resID)
    }

    fun getImageView(): ImageView {
        return imageWidgetShape.imageView
    }

    fun setBitmapImage(bitmap: Bitmap?) {
        imageWidgetShape.setBitmapImage(bitmap)
    }

    fun getSetImageBitmap(): Bitmap? {
        return imageWidgetShape.getSetImageBitmap()
    }

    fun setBitmapImageCircular(bitmap: Bitmap?) {
        imageWidgetShape.setBitmapImageCircular(bitmap)
    }

    fun setAllRoundedBitmap(bitmap: Bitmap?) {
        imageWidgetShape.setAllRoundedBitmap(bitmap)
    }

    fun showImage(hide: Boolean) {
        imageWidgetShape.showImage(hide)
    }

    fun setColoredRoundBackground(colorHex: String?) {
        imageWidgetShape.setColoredRoundBackground(colorHex)
    }

    /**
     * defSize is passed through to the shape strategy, which decides the height.
     */
    fun getImgWgtHeight(defSize: Int): Int {
        return imageWidgetShape.getImgWgtHeight(defSize)
    }

    fun setRoundedBitmap(bitmap: Bitmap?) {
        imageWidgetShape.setRoundedBitmap(bitmap)
    }

    /**
     * Uses width-based scaling of 24 units, not height scaling, even though this returns a height.
     */
    fun getVNParentHeight(): Int {
        return widthAdjustment("24")
    }

    /**
     * Scaled the same way as getVNParentHeight, from 10 units.
     */
    fun getVNChildHeight(): Int {
        return widthAdjustment("10")
    }

    private fun drawCircle(bitmap: Bitmap?, barThicknessDp: Int) {
        imageWidgetShape.drawCircle(bitmap, barThicknessDp)
    }

    private fun getRoundedCornerImage(srcBitmap: Bitmap?, radius: Int): Bitmap? {
       // A null srcBitmap throws NullPointerException at the !! before the shape is reached.
       return  imageWidgetShape.getRoundedCornerImage(srcBitmap!!, radius)
    }

}
