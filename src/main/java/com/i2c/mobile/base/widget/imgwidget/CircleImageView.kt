/*
 * Wraps the image from ImageWidgetShape.draw in up to two nested circular LinearLayouts and
 * recolors them by selection state. draw reads sizes and base colors from the owning imageWidget,
 * builds an inner circle padded around the image and a transparent outer ring, and nests image,
 * inner and outer when both exist. setImageState later fills the state colors through
 * setProperties and restyles the same GradientDrawable backgrounds, so it only changes the look
 * after draw has built both circles. Each configured value is copied only while its field still
 * tests empty.
 */
package com.i2c.mobile.base.widget.imgwidget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.i2c.mobile.base.databases.PropertyId
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.ImageWidget

/**
 * Draws circular shape with image inside it.
 * Different colors of circle and image inside it are
 * applied regarding the state selected for [ImageWidget]
 */
class CircleImageView : ImageWidgetShape() {

    /**
     * Set only by drawInnerCircle, which draw calls when innerViewWidth is non-empty; it holds the
     * image view once both circles exist.
     */
    var innerCircle: LinearLayout? = null
    /**
     * Set only by drawOuterCircle; when both circles exist it is the view draw returns and the
     * root that setImageState restyles.
     */
    var outerCircle: LinearLayout? = null

    /**
     * Sizes and colors for the unselected state, each a string later handed to
     * BaseMethods.widthAdjustment or Color.parseColor. innerViewWidth becomes the inner circle's
     * padding around the image, and outerViewWidth becomes the outer ring's padding around the
     * inner circle.
     */
    var innerViewWidth: String = ""
    var borderWidth: String = ""
    var bgColor: String = ""
    var borderColor: String = ""
    var outerViewWidth: String = ""
    var imgColor: String = ""

    /**
     * Colors used by setImageState for the COMPLETED status; each must parse with Color.parseColor
     * by then, which throws on an empty or malformed string.
     */
    var completedBgColor: String = ""
    var completedBorderColor: String = ""
    var completedOuterBorderColor: String = "2"
    var completedImgColor: String = ""

    /**
     * Colors for the HIGHLIGHTED status, filled by setProperties.
     */
    var selectedBgColor: String = ""
    var selectedBorderColor: String = ""
    /**
     * Empty by default so the configured SELECTED_OUTER_BORDER_COLOR is read; when none is
     * configured, setProperties falls back to white.
     */
    var selectedOuterBorderColor: String = ""
    var selectedImgColor: String = ""


    /**
     * Builds a rounded GradientDrawable filled with bgColor, or with COLOR_TRANSPARENT when
     * bgColor is empty. The stroke is added only when both borderColor and borderWidth are
     * non-empty. The width goes through toFloat().toString() first, so "2" reaches widthAdjustment
     * as "2.0", and a non-numeric width throws NumberFormatException.
     */
    private fun addBorderIfEnabled(
        context: Context,
        bgColor: String,
        borderColor: String,
        borderWidth: String
    ): GradientDrawable {
        val drawable = GradientDrawable()
        // A radius far larger than the view gives fully rounded ends; the shape is a true circle
        // only when the laid-out width and height match.
        drawable.cornerRadius = 360f
        drawable.setColor(Color.parseColor(if (BaseMethods.isNullOrEmptyString(bgColor)) COLOR_TRANSPARENT else bgColor))
        if (!BaseMethods.isNullOrEmptyString(borderColor) && !BaseMethods.isNullOrEmptyString(
                borderWidth
            )
        ) {
            drawable.setStroke(
                BaseMethods.widthAdjustment(borderWidth.toFloat().toString(), context),
                Color.parseColor(borderColor)
            ) //BORDER
        }
        return drawable
    }

    /**
     * Creates the inner circle as a wrap-content LinearLayout with equal padding on all four
     * sides, so the centered image sits innerMarginFromImg (after widthAdjustment) from the edge;
     * the background carries the base fill and border.
     */
    private fun drawInnerCircle(
        context: Context,
        innerMarginFromImg: String,
        innerBgColor: String,
        innerBorderColor: String,
        innerBorderWidth: String
    ) {
        innerCircle = LinearLayout(context)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        innerCircle!!.layoutParams = params
        innerCircle!!.setPadding(
            BaseMethods.widthAdjustment(innerMarginFromImg, context),
            BaseMethods.widthAdjustment(innerMarginFromImg, context),
            BaseMethods.widthAdjustment(innerMarginFromImg, context),
            BaseMethods.widthAdjustment(innerMarginFromImg, context)
        )
        innerCircle!!.gravity = Gravity.CENTER

        innerCircle!!.background =
            addBorderIfEnabled(context, innerBgColor, innerBorderColor, innerBorderWidth)
    }

    /**
     * Creates the outer ring the same way but with a transparent fill, so only its stroke shows,
     * set apart from the inner circle by the outerViewWidth padding.
     */
    private fun drawOuterCircle(
        context: Context,
        outerViewWidth: String,
        outerBorderColor: String,
        outerBorderWidth: String
    ) {
        outerCircle = LinearLayout(context)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        outerCircle!!.layoutParams = params
        outerCircle!!.setPadding(
            BaseMethods.widthAdjustment(outerViewWidth, context),
            BaseMethods.widthAdjustment(outerViewWidth, context),
            BaseMethods.widthAdjustment(outerViewWidth, context),
            BaseMethods.widthAdjustment(outerViewWidth, context)
        )
        outerCircle!!.gravity = Gravity.CENTER
        outerCircle!!.background =
            addBorderIfEnabled(context, COLOR_TRANSPARENT, outerBorderColor, outerBorderWidth)
    }

    /**
     * Copies each size and state color from imageWidget into the matching field, but only when the
     * property is configured and the field still tests empty, so values assigned to the public
     * fields beforehand take precedence and later calls leave filled fields alone. setImageState
     * runs this on every state change.
     */
    private fun setProperties() {
        if (imageWidget.isPropertyConfigured(PropertyId.INNER_VIEW_WIDTH.propertyId)
            && BaseMethods.isNullOrEmptyString(innerViewWidth)
        ) {
            innerViewWidth =
                imageWidget.getPropertyValue(PropertyId.INNER_VIEW_WIDTH.propertyId)
        }
        if (imageWidget.isPropertyConfigured(PropertyId.BG_COLOR.propertyId)
            && BaseMethods.isNullOrEmptyString(bgColor)
        ) {
            bgColor =
                imageWidget.getPropertyValue(PropertyId.BG_COLOR.propertyId)
        }
        if (imageWidget.isPropertyConfigured(PropertyId.BORDER_WIDTH.propertyId)
            && BaseMethods.isNullOrEmptyString(borderWidth)
        ) {
            borderWidth =
                imageWidget.getPropertyValue(PropertyId.BORDER_WIDTH.propertyId)
        }
        if (imageWidget.isPropertyConfigured(PropertyId.BORDER_COLOR.propertyId)
            && BaseMethods.isNullOrEmptyString(borderColor)
        ) {
            borderColor =
                imageWidget.getPropertyValue(PropertyId.BORDER_COLOR.propertyId)
        }
        if (imageWidget.isPropertyConfigured(PropertyId.OUTER_VIEW_WIDTH.propertyId)
            && BaseMethods.isNullOrEmptyString(outerViewWidth)
        ) {
            outerViewWidth =
                imageWidget.getPropertyValue(PropertyId.OUTER_VIEW_WIDTH.propertyId)
        }
        if (imageWidget.isPropertyConfigured(PropertyId.IMG_COLOR.propertyId)
            && BaseMethods.isNullOrEmptyString(imgColor)
        ) {
            imgColor =
                imageWidget.getPropertyValue(PropertyId.IMG_COLOR.propertyId)
        }



        //COMPLETED
        if (imageWidget.isPropertyConfigured(PropertyId.COMPLETED_BORDER_COLOR.propertyId)
            && BaseMethods.isNullOrEmptyString(completedBorderColor)
        ) {
            completedBorderColor =
                imageWidget.getPropertyValue(PropertyId.COMPLETED_BORDER_COLOR.propertyId)
        }
        if (imageWidget.isPropertyConfigured(PropertyId.COMPLETED_OUTER_BORDER_COLOR.propertyId)
            && BaseMethods.isNullOrEmptyString(completedOuterBorderColor)
        ) {
            completedOuterBorderColor =
                imageWidget.getPropertyValue(PropertyId.COMPLETED_OUTER_BORDER_COLOR.propertyId)
        }
        if (imageWidget.isPropertyConfigured(PropertyId.COMPLETED_IMG_COLOR.propertyId)
            && BaseMethods.isNullOrEmptyString(completedImgColor)
        ) {
            completedImgColor =
                imageWidget.getPropertyValue(PropertyId.COMPLETED_IMG_COLOR.propertyId)
        }
        if (imageWidget.isPropertyConfigured(PropertyId.COMPLETED_BG_COLOR.propertyId)
            && BaseMethods.isNullOrEmptyString(completedBgColor)
        ) {
            completedBgColor =
                imageWidget.getPropertyValue(PropertyId.COMPLETED_BG_COLOR.propertyId)
        }

        //SELECTED
        if (imageWidget.isPropertyConfigured(SELECTED_BG_COLOR)
            && BaseMethods.isNullOrEmptyString(selectedBgColor)
        ) {
            // The selected background key is the class's own SELECTED_BG_COLOR string rather than
            // a PropertyId entry.
            selectedBgColor =
                imageWidget.getPropertyValue(SELECTED_BG_COLOR)
        }
        if (imageWidget.isPropertyConfigured(PropertyId.SELECTED_BORDER_COLOR.propertyId)
            && BaseMethods.isNullOrEmptyString(selectedBorderColor)
        ) {
            selectedBorderColor =
                imageWidget.getPropertyValue(PropertyId.SELECTED_BORDER_COLOR.propertyId)
        }
        if (imageWidget.isPropertyConfigured(PropertyId.SELECTED_OUTER_BORDER_COLOR.propertyId)
            && BaseMethods.isNullOrEmptyString(selectedOuterBorderColor)
        ) {
            selectedOuterBorderColor =
                imageWidget.getPropertyValue(PropertyId.SELECTED_OUTER_BORDER_COLOR.propertyId)
        } else if (BaseMethods.isNullOrEmptyString(selectedOuterBorderColor)) {
            // Runs whenever the first condition fails while the field is still empty, so it is
            // checked on every setProperties call but changes the field at most once.
            selectedOuterBorderColor = "#FFFFFF"
        }
        if (imageWidget.isPropertyConfigured(PropertyId.SELECTED_IMG_COLOR.propertyId)
            && BaseMethods.isNullOrEmptyString(selectedImgColor)
        ) {
            selectedImgColor =
                imageWidget.getPropertyValue(PropertyId.SELECTED_IMG_COLOR.propertyId)
        }
    }

    /**
     * Builds the view tree. The size and base-color reads are repeated here because setProperties
     * runs only from setImageState, which comes later, and the circles need these values now.
     */
    override fun draw(): View {
        // The cast requires ImageWidgetShape.draw to return an ImageView; anything else throws
        // ClassCastException.
        val imageView = super.draw() as ImageView
        this.imageView = imageView

        if (imageWidget.isPropertyConfigured(PropertyId.INNER_VIEW_WIDTH.propertyId)
            && BaseMethods.isNullOrEmptyString(innerViewWidth)
        ) {
            innerViewWidth =
                imageWidget.getPropertyValue(PropertyId.INNER_VIEW_WIDTH.propertyId)
        }
        if (imageWidget.isPropertyConfigured(PropertyId.BG_COLOR.propertyId)
            && BaseMethods.isNullOrEmptyString(bgColor)
        ) {
            bgColor =
                imageWidget.getPropertyValue(PropertyId.BG_COLOR.propertyId)
        }
        if (imageWidget.isPropertyConfigured(PropertyId.BORDER_WIDTH.propertyId)
            && BaseMethods.isNullOrEmptyString(borderWidth)
        ) {
            borderWidth =
                imageWidget.getPropertyValue(PropertyId.BORDER_WIDTH.propertyId)
        }
        if (imageWidget.isPropertyConfigured(PropertyId.BORDER_COLOR.propertyId)
            && BaseMethods.isNullOrEmptyString(borderColor)
        ) {
            borderColor =
                imageWidget.getPropertyValue(PropertyId.BORDER_COLOR.propertyId)
        }
        if (imageWidget.isPropertyConfigured(PropertyId.OUTER_VIEW_WIDTH.propertyId)
            && BaseMethods.isNullOrEmptyString(outerViewWidth)
        ) {
            outerViewWidth =
                imageWidget.getPropertyValue(PropertyId.OUTER_VIEW_WIDTH.propertyId)
        }
        if (imageWidget.isPropertyConfigured(PropertyId.IMG_COLOR.propertyId)
            && BaseMethods.isNullOrEmptyString(imgColor)
        ) {
            imgColor =
                imageWidget.getPropertyValue(PropertyId.IMG_COLOR.propertyId)
        }

        // Each circle is created only when its width string is non-empty; the inner one takes the
        // base fill and border.
        if (!BaseMethods.isNullOrEmptyString(innerViewWidth)) {
            drawInnerCircle(
                imageWidget.activity,
                innerViewWidth,
                bgColor,
                borderColor,
                borderWidth
            )
        }
        if (!BaseMethods.isNullOrEmptyString(outerViewWidth)) {
            // The outer ring gets COLOR_TRANSPARENT as its border color at first, so its stroke
            // stays invisible until setImageState applies a HIGHLIGHTED color.
            drawOuterCircle(
                imageWidget.activity,
                outerViewWidth,
                COLOR_TRANSPARENT,
                borderWidth
            )
        }
        // Nesting happens only when both circles were created: image inside inner, inner inside
        // outer, and the outer layout is returned. With one or neither, the bare image view is
        // returned and any circle built here is not attached to it.
        if (imageView != null && innerCircle != null && outerCircle != null) {
            outerCircle!!.visibility = View.VISIBLE
            innerCircle!!.addView(imageView)
            outerCircle!!.addView(innerCircle)
            return outerCircle!!
        }
        return imageView
    }

    /**
     * Restyles the circles for status, compared ignoring case against COMPLETED, HIGHLIGHTED and
     * UNSELECTED; a null or other status changes no colors. Nothing is restyled unless draw built
     * both circles. Each branch passes the raw borderWidth string to widthAdjustment, and every
     * color it uses must parse.
     */
    override fun setImageState(status: String?, hasChild: Boolean) {
        setProperties()
        if (outerCircle != null && innerCircle != null) {
            // These casts hold because the draw helpers set both backgrounds to GradientDrawable;
            // a background replaced elsewhere would make them throw ClassCastException.
            val backgroundOuter = outerCircle!!.background as GradientDrawable
            val backgroundInner = innerCircle!!.background as GradientDrawable
            if (status.equals(ImageWidget.SelectionStates.COMPLETED.selectionStatus, true)) {
                // A color of 0 makes the outer stroke fully transparent, hiding the ring while
                // keeping its width; the inner circle then takes the completed border and fill.
                backgroundOuter.setStroke(
                    BaseMethods.widthAdjustment(
                        borderWidth,
                        imageWidget.activity
                    ),
                    0
                )
                backgroundInner.setStroke(
                    BaseMethods.widthAdjustment(
                        borderWidth,
                        imageWidget.activity
                    ),
                    Color.parseColor(completedBorderColor)
                )
                backgroundInner.setColor(Color.parseColor(completedBgColor))
                // Passes the state's image-color property id to setImageColor from
                // ImageWidgetShape.
                setImageColor(PropertyId.COMPLETED_IMG_COLOR.propertyId)
            } else if (status.equals(
                    ImageWidget.SelectionStates.HIGHLIGHTED.selectionStatus,
                    true
                )
            ) {
                // The outer ring shows selectedOuterBorderColor only when hasChild is true.
                // Example: with hasChild false the stroke uses COLOR_TRANSPARENT even though
                // setProperties has filled selectedOuterBorderColor.
                backgroundOuter.setStroke(
                    BaseMethods.widthAdjustment(
                        borderWidth,
                        imageWidget.activity
                    ),
                    Color.parseColor(
                        if (hasChild && !BaseMethods.isNullOrEmptyString(
                                selectedOuterBorderColor
                            )
                        ) selectedOuterBorderColor else COLOR_TRANSPARENT
                    )
                )
                backgroundInner.setStroke(
                    BaseMethods.widthAdjustment(
                        borderWidth,
                        imageWidget.activity
                    ), Color.parseColor(selectedBorderColor)
                )
                backgroundInner.setColor(Color.parseColor(selectedBgColor))
                setImageColor(PropertyId.SELECTED_IMG_COLOR.propertyId)
            } else if (status.equals(
                    ImageWidget.SelectionStates.UNSELECTED.selectionStatus,
                    true
                )
            ) {
                // UNSELECTED hides the outer ring and restores the base fill, border and image
                // color that draw used.
                backgroundOuter.setStroke(
                    BaseMethods.widthAdjustment(
                        borderWidth,
                        imageWidget.activity
                    ),
                    0
                )
                backgroundInner.setColor(Color.parseColor(bgColor))
                backgroundInner.setStroke(
                    BaseMethods.widthAdjustment(
                        borderWidth,
                        imageWidget.activity
                    ), Color.parseColor(borderColor)
                )
                setImageColor(PropertyId.IMG_COLOR.propertyId)
            }
            innerCircle!!.background = backgroundInner
            outerCircle!!.background = backgroundOuter
        }
    }

    companion object {
        /**
         * Used as the fill when no background color is set and as the outer ring's starting border
         * color.
         */
        private const val COLOR_TRANSPARENT = "#0000FFFF"

        //SPECIFIC PROPERTY EXTENSIONS
        private const val SELECTED_BG_COLOR = "selected_bg_color"
    }

}
