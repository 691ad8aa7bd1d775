/*
 * Builds an ImageView for an ImageWidget from the widget's configured properties, and lets callers
 * change its picture, tint, shape and outline afterwards. draw creates the view with MATCH_PARENT
 * width and WRAP_CONTENT height, then runs applyProperties, which reads each property by
 * PropertyId through isPropertyConfigured and getPropertyValue. The other methods work on the
 * imageView that draw or a subclass has set, so imageWidget and imageView must be assigned before
 * they run. Images are found by name among the app's drawable resources, and an id of 0 means no
 * match, so it is skipped. Color strings go through Color.parseColor, and bitmaps can be cropped
 * to a circle, given rounded corners or clipped by a view outline.
 */
package com.i2c.mobile.base.widget.imgwidget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.i2c.mobile.base.databases.PropertyId
import com.i2c.mobile.base.enums.ImageScale
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.ImageWidget

/*
    Base shape of the image widget: draws the widget's ImageView and offers round,
    rounded bitmap and colored shape variants of it.
 */
abstract class ImageWidgetShape {

    /**
     * Must be set before draw or any other method runs, since every property lookup and resource
     * lookup goes through it.
     */
    lateinit var imageWidget: ImageWidget
    /**
     * Open so a decorator can route reads and writes to another shape's view; draw assigns it.
     */
    open lateinit var imageView: ImageView

    /**
     * Pushes each configured property onto imageView in a fixed order: named image, tint,
     * shared-data image, scale type, size, accessibility, focus, description and touch target. An
     * unconfigured property leaves the view as it is, except accessibility, which is then turned
     * off. It needs imageView and its layoutParams to exist, which is why draw calls it only after
     * creating both.
     */
    fun applyProperties() {
        if (imageWidget.isPropertyConfigured(PropertyId.IMG_NAME.propertyId)) {
            val imgName = imageWidget.getPropertyValue(PropertyId.IMG_NAME.propertyId)
            // getIdentifier returns 0 when no drawable has that name, so only a positive id is
            // loaded.
            val resID = imageWidget.context.resources.getIdentifier(imgName, "drawable", imageWidget.getContext().packageName)
            if (resID > 0) {
                try {
                    imageView.setImageResource(resID)
                    // In a right-to-left locale, a REVERSE_IMG_FOR_RTL value of exactly "1" marks
                    // the drawable auto-mirrored and also turns the view 180 degrees about its X
                    // axis.
                    if (AppManager.getCacheManager().localeRTL) {
                        if (imageWidget.isPropertyConfigured(PropertyId.REVERSE_IMG_FOR_RTL.propertyId)) {
                            if ("1" == imageWidget.getPropertyValue(PropertyId.REVERSE_IMG_FOR_RTL.propertyId)) {
                                imageView.drawable.isAutoMirrored = true
                                imageView.rotationX = 180f
                            }
                        }
                    }
                } catch (e: OutOfMemoryError) {
                    e.localizedMessage
                    // If the image is too large for memory, the method ends here and none of the
                    // later properties are applied.
                    return
                }
            }
            // The tint is applied even when the named resource was not found, as long as the view
            // already holds a drawable.
            if (imageWidget.isPropertyConfigured(PropertyId.IMG_COLOR.propertyId)) {
                if(imageView.drawable!=null) {
                    val color = imageWidget.getPropertyValue(PropertyId.IMG_COLOR.propertyId)
                    DrawableCompat.setTint(imageView.drawable, Color.parseColor(color))
                }
            }
        }

        // SOURCE holds a key whose value is fetched from the parent fragment's callback. That
        // value is then used as a drawable name, replacing any IMG_NAME image, and is tinted again
        // with IMG_COLOR. A null or empty shared value skips the whole step.
        if (imageWidget.isPropertyConfigured(PropertyId.SOURCE.propertyId)) {
            if (imageWidget.parentFragment != null) {
                if (imageWidget.parentFragment.baseModuleCallBack != null) {
                    if (!BaseMethods.isNullOrEmptyString(imageWidget.parentFragment.baseModuleCallBack.getWidgetSharedData(imageWidget.getPropertyValue(PropertyId.SOURCE.propertyId)))) {
                        val data = imageWidget.parentFragment.baseModuleCallBack.getWidgetSharedData(imageWidget.getPropertyValue(PropertyId.SOURCE.propertyId))
                        val resID: Int = imageWidget.getContext().getResources().getIdentifier(data, "drawable", imageWidget.getContext().getPackageName())
                        if (resID > 0) {
                            imageView.setImageResource(resID)
                        }
                        if (imageWidget.isPropertyConfigured(PropertyId.IMG_COLOR.propertyId)) {
                            val color = imageWidget.getPropertyValue(PropertyId.IMG_COLOR.propertyId)
                            // The ?.let skips tinting when no drawable is shown.
                            imageView.drawable?.let { DrawableCompat.setTint(it, Color.parseColor(color)) }
                        }
                    }
                }
            }
        }
        if (imageWidget.isPropertyConfigured(PropertyId.SCALE_TYPE.propertyId)) {
            // The value is parsed with toInt and mapped by ImageScale.getEnum, so it must be a
            // numeric string or toInt throws.
            imageView.scaleType = ImageScale.getEnum(imageWidget.getPropertyValue(PropertyId.SCALE_TYPE.propertyId).toInt())
        }
        if (imageWidget.isPropertyConfigured(PropertyId.BUTTON_HEIGHT.propertyId)) {
            // Height and width both go through heightAdjustment with the activity, so they use the
            // same conversion.
            imageView.layoutParams.height = BaseMethods.heightAdjustment(imageWidget.getPropertyValue(PropertyId.BUTTON_HEIGHT.propertyId),imageWidget.activity)
        }
        if (imageWidget.isPropertyConfigured(PropertyId.WIDTH.propertyId)) {
            imageView.layoutParams.width= BaseMethods.heightAdjustment(imageWidget.getPropertyValue(PropertyId.WIDTH.propertyId),imageWidget.activity)
        }
        // The check ignores case. Any value other than "1", or no value at all, hides the view
        // from accessibility services.
        if (imageWidget.isPropertyConfigured(PropertyId.ACCESSIBILITY_ENABLED.propertyId)) {
            if ("1"
                    .equals(imageWidget.getPropertyValue(PropertyId.ACCESSIBILITY_ENABLED.propertyId), ignoreCase = true)) {
                imageView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            } else {
                imageView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
        }else{
            imageView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }

        if(imageWidget.isPropertyConfigured(PropertyId.IS_FOCUSABLE.propertyId)){
            if ("1"
                    .equals(imageWidget.getPropertyValue(PropertyId.IS_FOCUSABLE.propertyId), ignoreCase = true)) {
                // View.FOCUSABLE exists from API 26 (O). Older versions use
                // focusable-in-touch-mode instead. Any value other than "1" leaves focus
                // unchanged.
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    imageView.focusable = View.FOCUSABLE
                }else{
                    imageView.isFocusableInTouchMode = true
                }
            }
        }

        if (imageWidget.isPropertyConfigured(PropertyId.ITEM_DESCRIPTION.propertyId)) {
            imageView.contentDescription = imageWidget.getPropertyValue(PropertyId.ITEM_DESCRIPTION.propertyId)
        }

        if (imageWidget.isPropertyConfigured(PropertyId.TOUCH_DELEGATE_MARGIN.propertyId)) {
            // The configured margin string is passed unchanged to the widget, which enlarges the
            // view's touch area.
            imageWidget.adjustTouchTarget(imageView, imageWidget.getPropertyValue(PropertyId.TOUCH_DELEGATE_MARGIN.propertyId))
        }

    }

    /**
     * Each call builds a new ImageView and replaces the old one, so a view returned earlier gets
     * no later changes.
     */
    open fun draw(): View {
        imageView = ImageView(imageWidget.getContext())
        imageView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        applyProperties()
        return imageView
    }

    /**
     * Does nothing for a null or zero-sized bitmap. Otherwise it shows the bitmap scaled to radius
     * by radius and cropped to a circle.
     */
    open fun drawCircle(bmp: Bitmap?, radius: Int) {
        var bmp = bmp
        if (bmp != null && bmp.width != 0 && bmp.height != 0) {
            bmp = getRoundedCornerImage(bmp, radius)
            imageView.setImageBitmap(bmp)
        }
    }

    /**
     * Draws a drawable into an ARGB_8888 bitmap at its intrinsic size. Drawables with no intrinsic
     * size, such as a plain color, report -1, and createBitmap throws for that.
     */
    open fun getBitmapFromVectorDrawable(drawableId: Int): Bitmap { //Useful only for vector drawables
        val drawable: Drawable = imageWidget.getContext().getResources().getDrawable(drawableId)
        val bitmap: Bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas: Canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight())
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * The result is the drawable's bitmap height plus twice each configured inner and outer view
     * width, each converted by widthAdjustment. Example: a drawable 48 px high with
     * INNER_VIEW_WIDTH "2" gives 48 + widthAdjustment("4"). A resource id of 0 or less skips the
     * bitmap part.
     */
    open fun getImgWgtHeight(drawable: Int): Int {
        var imgHeight = 0 // initial height tracker
        if (drawable > 0) {
            val bitmap = getBitmapFromVectorDrawable(drawable)
            imgHeight += bitmap.height
        }
        if (imageWidget.isPropertyConfigured(PropertyId.INNER_VIEW_WIDTH.propertyId)) {
            val width: Int = imageWidget.getPropertyValue(PropertyId.INNER_VIEW_WIDTH.propertyId).toInt()
            imgHeight += BaseMethods.widthAdjustment((width * 2).toString(), imageWidget.getContext())
        }
        if (imageWidget.isPropertyConfigured(PropertyId.OUTER_VIEW_WIDTH.propertyId)) {
            val width: Int = imageWidget.getPropertyValue(PropertyId.OUTER_VIEW_WIDTH.propertyId).toInt()
            imgHeight += BaseMethods.widthAdjustment((width * 2).toString(), imageWidget.getContext())
        }
        return imgHeight
    }

    /**
     * Scales the bitmap to radius by radius if needed and paints an opaque circle that fills that
     * square. It then draws the bitmap with SRC_IN, so only pixels inside the circle remain. Here
     * radius is the side length: 100 gives a 100x100 output with a circle of radius 50 centered at
     * (50, 50).
     */
    open fun getRoundedCornerImage(bitmap: Bitmap, radius: Int): Bitmap {
        var bitmap = bitmap
        if (bitmap.width != radius || bitmap.height != radius) bitmap = Bitmap.createScaledBitmap(bitmap, radius, radius, false)
        val height = bitmap.height
        val width = bitmap.width
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint: Paint = Paint()
        // After scaling, the bitmap is exactly radius wide and high, so this rect covers all of it
        // as both source and destination.
        val rect: Rect = Rect(0, 0, radius, height)
        canvas.drawCircle((width / 2).toFloat(), (height / 2).toFloat(),
                (width / 2).toFloat(), paint)
        // SRC_IN keeps source pixels only where the circle was already painted. Drawing the circle
        // before the bitmap is what makes the crop work.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)
        return output
    }

    /**
     * Returns null when no drawable is set. Otherwise it casts the drawable to BitmapDrawable,
     * which throws ClassCastException for other types such as a vector drawable.
     */
    open fun getSetImageBitmap(): Bitmap? {
        var bitmap: Bitmap? = null
        if (imageView != null && imageView.drawable != null)
            bitmap = (imageView.drawable as BitmapDrawable).bitmap
        return bitmap
    }

    /**
     * The corner radius is 8% of the bitmap width, so a 200-px-wide bitmap gets a 16-px radius.
     * With a null bitmap no radius is set.
     */
    open fun setAllRoundedBitmap(roundedBitmap: Bitmap?) {
        val drawable = RoundedBitmapDrawableFactory.create(imageWidget.context.resources, roundedBitmap)
        roundedBitmap?.width?.times(0.08f)?.let { drawable.cornerRadius = it }
        imageView.setImageDrawable(drawable)
    }

    open fun setBitmapImage(bitmapImg: Bitmap?) {
        imageView.setImageBitmap(bitmapImg)
    }

    open fun setBitmapImageCircular(bitmapImg: Bitmap?) {
        // Acts only when BUTTON_HEIGHT is configured. That value, converted by widthAdjustment,
        // becomes the side of the circular crop.
        if (imageWidget.isPropertyConfigured(PropertyId.BUTTON_HEIGHT.propertyId)) {
            val buttonHeight = imageWidget.getPropertyValue(PropertyId.BUTTON_HEIGHT.propertyId)
            drawCircle(bitmapImg, BaseMethods.widthAdjustment(buttonHeight, imageWidget.context))
        }
    }

    /**
     * Puts an oval background behind the image and tints the image with the same color. It then
     * pads the image inward by a quarter of its layout width and height.
     */
    open fun setColoredRoundBackground(color: String?) {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.OVAL
        try {
            shape.setColor(Color.parseColor(color)) //Setting drawable color
            imageView.setColorFilter(Color.parseColor(color), android.graphics.PorterDuff.Mode.SRC_IN) //Setting image color
        } catch (e: NumberFormatException) {
            shape.setColor(Color.GRAY)
            imageView.setColorFilter(Color.GRAY, android.graphics.PorterDuff.Mode.SRC_IN)
            e.localizedMessage
        }

        // Alpha is on the 0–255 scale, so the oval stays faint behind the fully tinted image.
        shape.alpha = 20  //Setting alpha of drawable
        imageView.background = shape //Setting whole component as drawable
        // Padding comes from layoutParams, not from the measured size: a 120x120 layout gets 30 px
        // on each side.
        imageView.setPadding(imageView.layoutParams.width / 4, imageView.layoutParams.height / 4, imageView.layoutParams.width / 4, imageView.layoutParams.height / 4)  //Setting padding so no whole image is circular and edges are with background
        imageView.invalidate()
    }

    open fun setImage(drawable: Drawable?) {
        imageView.setImageDrawable(drawable)
    }

    /**
     * Tints with the color stored under the given property id. It skips when that property is
     * unset or no drawable is shown.
     */
    open fun setImageColor(propertyId: String?) {
        if (imageWidget.isPropertyConfigured(propertyId)) {
            if(imageView != null && imageView.drawable!=null) {
                val color = imageWidget.getPropertyValue(propertyId)
                DrawableCompat.setTint(imageView.drawable, Color.parseColor(color))
            }

        }
    }

    open fun setImageDescription(description: String?) {
        imageView.contentDescription = description
    }

    /**
     * Ids of 0 or less are ignored. A configured, non-empty IMG_COLOR is applied as a tint right
     * after loading.
     */
    open fun setImageResource(resourceId: Int) {
        if (resourceId > 0) {
            imageView.setImageResource(resourceId)
            if (imageWidget.isPropertyConfigured(PropertyId.IMG_COLOR.propertyId)) {
                if (!BaseMethods.isNullOrEmptyString(imageWidget.getPropertyValue(PropertyId.IMG_COLOR.propertyId))) {
                    DrawableCompat.setTint(imageView.drawable, Color.parseColor(imageWidget.getPropertyValue(PropertyId.IMG_COLOR.propertyId)))
                }
            }
        }
    }

    open fun setImageState(status: String?, hasChild: Boolean) {
        // No-op by default; shapes that show states override this
    }

    /**
     * Sets an oval filled with backgroundColor as the view's background. The width string must not
     * be null; it is converted by widthAdjustment and stored as the shape's corner radius.
     */
    open fun setRoundShape(backgroundColor: Int, width: String?) { // Used to create circle using GradientDrawable
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.OVAL
        shape.cornerRadius = BaseMethods.widthAdjustment(width!!, imageWidget.getContext()).toFloat()
        shape.setColor(backgroundColor)
        imageView.background = shape
    }

    /**
     * Splits CONTAINER_CORNER_RADIUS on commas. One numeric value clips the view to a rounded
     * rectangle of that radius. Four values use only the first one. Any other count does nothing.
     * Each outline provider reads the view's size when the outline is computed, not when it is
     * set.
     */
    open fun setRoundedBitmap(roundedBitmap: Bitmap?){
        if (imageWidget.isPropertyConfigured(PropertyId.CONTAINER_CORNER_RADIUS.propertyId)) {
            val value = imageWidget.getPropertyValue(PropertyId.CONTAINER_CORNER_RADIUS.propertyId)
            if(!BaseMethods.isNullOrEmptyString(value) ){
                val list = value.split(",").toTypedArray()
                when(list.size){
                    1->{ // Eventhough only one value is provided but the circle cannot de drawn if the view is rectangular so skipping the round case
                        if (BaseMethods.isNumber(list[0])) {
                            val radius: Int = BaseMethods.widthAdjustment(list[0], imageWidget.context)
                            imageView.outlineProvider = object : ViewOutlineProvider() {
                                override fun getOutline(view: View, outline: Outline) {
                                    outline.setRoundRect(0, 0, view.width,view.height, radius.toFloat())
                                }
                            }
                            // clipToOutline makes the rounded outline actually crop the bitmap
                            // drawn inside the view.
                            imageView.clipToOutline = true
                            imageView.setImageBitmap(roundedBitmap)
                        }
                    }
                    4->{
                        // Only the first of the four values is read, and this outline reaches
                        // radius pixels beyond the view's right edge.
                        val radius: Int = BaseMethods.widthAdjustment(list[0], imageWidget.context)
                        imageView.outlineProvider = object : ViewOutlineProvider() {
                            override fun getOutline(view: View, outline: Outline) {
                                outline.setRoundRect(0, 0, view.width+radius,view.height, radius.toFloat())
                            }
                        }
                        imageView.clipToOutline = true
                        setBitmapImage(roundedBitmap)
                    }
                }
            }
        }
    }

    /**
     * Switches between the ATL_IMG_NAME image tinted with ALT_IMAGE_COLOR and the IMG_NAME image
     * tinted with IMG_COLOR, mirrored for RTL as in applyProperties. If the chosen name matches no
     * drawable, the current image stays and still gets that branch's tint.
     */
    open fun showImage(showAlternative: Boolean) {
        if (showAlternative) {
            if (imageWidget.isPropertyConfigured(PropertyId.ATL_IMG_NAME.propertyId)) {
                val alt = imageWidget.getPropertyValue(PropertyId.ATL_IMG_NAME.propertyId)
                val id = imageWidget.getContext().getResources().getIdentifier(alt, "drawable", imageWidget.getContext().getPackageName())
                if (id > 0) {
                    imageView.setImageResource(id)
                    if (AppManager.getCacheManager().localeRTL) {
                        if (imageWidget.isPropertyConfigured(PropertyId.REVERSE_IMG_FOR_RTL.propertyId)) {
                            if ("1" == imageWidget.getPropertyValue(PropertyId.REVERSE_IMG_FOR_RTL.propertyId)) {
                                imageView.drawable.isAutoMirrored = true
                                imageView.rotationX = 180f
                            }
                        }
                    }
                }
                if (imageWidget.isPropertyConfigured(PropertyId.ALT_IMAGE_COLOR.propertyId)) {
                    val color = imageWidget.getPropertyValue(PropertyId.ALT_IMAGE_COLOR.propertyId)
                    imageView.drawable?.let { DrawableCompat.setTint(it, Color.parseColor(color)) }
                }
            }
        } else {
            if (imageWidget.isPropertyConfigured(PropertyId.IMG_NAME.propertyId)) {
                val imgName = imageWidget.getPropertyValue(PropertyId.IMG_NAME.propertyId)
                val id = imageWidget.getContext().getResources().getIdentifier(imgName, "drawable", imageWidget.getContext().getPackageName())
                if (id > 0) {
                    imageView.setImageResource(id)
                    if (AppManager.getCacheManager().localeRTL) {
                        if (imageWidget.isPropertyConfigured(PropertyId.REVERSE_IMG_FOR_RTL.propertyId)) {
                            if ("1" == imageWidget.getPropertyValue(PropertyId.REVERSE_IMG_FOR_RTL.propertyId)) {
                                imageView.drawable.isAutoMirrored = true
                                imageView.rotationX = 180f
                            }
                        }
                    }
                }
                if (imageWidget.isPropertyConfigured(PropertyId.IMG_COLOR.propertyId)) {
                    val color = imageWidget.getPropertyValue(PropertyId.IMG_COLOR.propertyId)
                    imageView.drawable?.let { DrawableCompat.setTint(it, Color.parseColor(color)) }
                }
            }
        }
    }

    /**
     * Loads only positive resource ids, and unlike setImageResource it applies no tint.
     */
    open fun setImage(resID: Int) {
        if (resID > 0) {
            imageView.setImageResource(resID)
        }
    }
}
