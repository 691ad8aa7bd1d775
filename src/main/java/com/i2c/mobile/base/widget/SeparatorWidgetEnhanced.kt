/*
 * Draws a separator as a solid line, a row of dashes or a row of dots, either horizontal or
 * vertical, based on a map of string widget properties. The constructor reads the shape,
 * orientation, dash/gap pattern, line height and colour from the map. It turns the sizes into
 * pixels with BaseMethods.heightAdjustment and sets up the shared paint. onMeasure sizes the thin
 * side from the dot radius or the line thickness. onDraw then picks one of three drawing methods,
 * which share the paint and path. updateSeparatorColor switches the paint between two configured
 * colours and redraws.
 */
package com.i2c.mobile.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.view.View

import com.i2c.mobile.base.databases.PropertyId
import com.i2c.mobile.base.util.BaseMethods

import kotlin.math.floor
import kotlin.math.pow

/**
 * widgetProperties is keyed by PropertyId.propertyId strings, and the view is built with no XML
 * attributes.
 */
class SeparatorWidgetEnhanced(context: Context, private val widgetProperties: Map<String, String>) : View(context, null, 0) {

    /**
     * Public and mutable, and both onMeasure and the draw methods read it, so a change made after
     * init takes effect on the next layout and draw.
     */
    var separatorOrientation = SeparatorOrientation.HORIZONTAL
    private var separatorPattern = SeparatorPattern.DASH
    /**
     * One Paint serves every pattern; drawDashPattern also sets its pathEffect on each draw.
     */
    val paint = Paint()
    /**
     * Reused by drawDashPattern, which resets it before building each new line.
     */
    val path = Path()

    //region enhanced properties
    private var sepWgtColor: Int = Color.parseColor("#B9BECD")
    /**
     * Each default goes through heightAdjustment, so every size below is a pixel Int rather than
     * the raw configured number.
     */
    private var separatorGap: Int = BaseMethods.heightAdjustment("3", context)
    private var sepDotRadius: Int = BaseMethods.heightAdjustment("3", context)
    private var sepDashLength: Int = BaseMethods.heightAdjustment("13", context)
    private var sepLineOrDashHeight: Int = BaseMethods.heightAdjustment("3", context)
    //endregion

    init {
        if (isPropertyConfigured(PropertyId.SHAPE.propertyId)) {
            // Names that are not enum constants fall back to a line.
            // Upper-casing lets lower-case configured values such as "dash" match.
            separatorPattern = when (SeparatorPattern.values().firstOrNull { it.name == getPropertyValue(PropertyId.SHAPE.propertyId)!!.uppercase() }) {
                // valueOf runs on the same upper-cased string that firstOrNull just matched, so it
                // gives back the constant that was found.
                SeparatorPattern.ROUND, SeparatorPattern.DASH, SeparatorPattern.LINE -> SeparatorPattern.valueOf(getPropertyValue(PropertyId.SHAPE.propertyId)!!.uppercase())
                else -> SeparatorPattern.LINE
            }
        }
        // Unlike the shape, an orientation string that names no constant makes valueOf throw
        // IllegalArgumentException; the else branch only ever sees VERTICAL.
        if (isPropertyConfigured(PropertyId.ORIENTATION.propertyId)) separatorOrientation = when (SeparatorOrientation.valueOf(getPropertyValue(PropertyId.ORIENTATION.propertyId)!!.uppercase())) {
            SeparatorOrientation.HORIZONTAL -> SeparatorOrientation.HORIZONTAL
            else -> SeparatorOrientation.VERTICAL
        }
        if (isPropertyConfigured(PropertyId.PATTERN_ANDROID.propertyId)) {
            // Read as "dashLength,gap", for example "13,3"; a value with no comma makes attrs[1]
            // throw IndexOutOfBoundsException.
            val attrs = getPropertyValue(PropertyId.PATTERN_ANDROID.propertyId)!!.split(",")
            sepDashLength = BaseMethods.heightAdjustment(attrs[0], context)
            separatorGap = BaseMethods.heightAdjustment(attrs[1], context)
        }
        if (isPropertyConfigured(PropertyId.LINE_HEIGHT.propertyId)) {
            // A line height n gives a dot radius from n-1 and a line thickness from 3n; for
            // example "2" gives sizes from "1" and "6". A non-integer value throws
            // NumberFormatException.
            sepDotRadius = BaseMethods.heightAdjustment((getPropertyValue(PropertyId.LINE_HEIGHT.propertyId)?.toInt()?.minus(1)).toString(), context)
            sepLineOrDashHeight = BaseMethods.heightAdjustment((getPropertyValue(PropertyId.LINE_HEIGHT.propertyId)!!.toInt() * 3).toString(), context)
        }
        if (isPropertyConfigured(PropertyId.LINE_COLOR.propertyId)) sepWgtColor = Color.parseColor(getPropertyValue(PropertyId.LINE_COLOR.propertyId)!!)
        paint.color = sepWgtColor
        paint.strokeWidth = sepLineOrDashHeight.toFloat()
        // Dashes need STROKE so that DashPathEffect can cut the stroked path; circles are filled,
        // and drawLine uses strokeWidth either way.
        paint.style = if (separatorPattern == SeparatorPattern.DASH) Paint.Style.STROKE else Paint.Style.FILL
        paint.flags = Paint.ANTI_ALIAS_FLAG
    }

    fun getPropertyValue(propertyId: String): String? {
        return widgetProperties[propertyId]
    }

    /**
     * A missing key, or a value that isNullOrEmptyString accepts, both count as unconfigured.
     */
    fun isPropertyConfigured(key: String): Boolean {
        return widgetProperties.containsKey(key) &&
                !BaseMethods.isNullOrEmptyString(widgetProperties[key])
    }

    fun isSeparatorVertical(): Boolean {
        // Reads the raw property, not separatorOrientation, so it throws when ORIENTATION is not
        // set.
        if (SeparatorOrientation.valueOf(getPropertyValue(PropertyId.ORIENTATION.propertyId)!!.uppercase()) == SeparatorOrientation.VERTICAL) return true
        return false
    }

    private fun drawRoundPattern(canvas: Canvas) {
        if (separatorOrientation == SeparatorOrientation.HORIZONTAL) {
            val fullWidth = width
            val widthAdjH = sepDotRadius * 2
            // The division is integer. With width 100, radius 3 and gap 3: (100-6)/9 gives i=10,
            // so 11 dots with widthSpace (100-66)/10=3, centred at 3+9*index up to 93.
            val i = floor(((fullWidth - widthAdjH) / (widthAdjH + separatorGap)).toDouble()).toInt()
            val widthSpace = (fullWidth - (i + 1) * (sepDotRadius * 2)).div(if (i > 0) i else 1)
            for (index in 0..i) {
                // With i of 0 or 1 the dots are centred instead: one dot at width/2, or two dots
                // at width/4 and 3*width/4.
                val x = if (i <= 1) (width / 2 * index + width / 2 / if (i == 0) 1 else 2)
                else sepDotRadius + (sepDotRadius * 2 + widthSpace) * index
                // Centres sit one radius from the top, so each dot touches the top edge.
                canvas.drawCircle(x.toFloat(), sepDotRadius.toFloat(), sepDotRadius.toFloat(), paint)
            }
        } else {
            val fullHeight = height
            val heightAdjH = sepDotRadius * 2
            // Uses the same count rule as the horizontal branch, but with floating division and
            // float spacing.
            val i = floor(((fullHeight - heightAdjH).toDouble() / (heightAdjH + separatorGap).toDouble())).toInt()
            val heightSpaceAdjusted = (fullHeight - (i + 1) * (sepDotRadius * 2)).toFloat() / (if (i > 0) i else 1)
            for (index in 0..i) {
                val y = if (i <= 1) (height / 2 * index + height / 2 / if (i == 0) 1 else 2).toFloat()
                else sepDotRadius + index * (heightAdjH + heightSpaceAdjusted)
                canvas.drawCircle(sepDotRadius.toFloat(), y, sepDotRadius.toFloat(), paint)
            }
        }
    }

    private fun drawDashPattern(canvas: Canvas) {
        path.reset()
        path.moveTo(paddingLeft.toFloat(), paddingTop.toFloat())

        if (separatorOrientation == SeparatorOrientation.HORIZONTAL) {
            val fullWidth = width
            // With width 100, dash 13 and gap 3: 87/16 gives i=5, so 6 dashes with a gap of
            // (100-78)/5=4, and the interval becomes [13,4].
            val i = floor(((fullWidth - sepDashLength) / (separatorGap + sepDashLength)).toDouble()).toInt()
            var heightSpace = (fullWidth - (i + 1) * (sepDashLength)).div(if (i > 0) i else 1)
            // When there are one or two dashes, the gap is halved and the start shifts by that
            // half gap (i=0) or a quarter (i=1), so the dashes sit away from the edges.
            if (i <= 1) {
                heightSpace /= 2
                path.moveTo((heightSpace / (2).toDouble().pow(i)).toFloat(), 0f)
            }
            // The stroke is centred on y=0, so only half of its thickness falls inside the view.
            path.lineTo(width.toFloat(), 0f)
            paint.pathEffect = DashPathEffect(floatArrayOf(sepDashLength.toFloat(), heightSpace.toFloat()), 0f)
        } else {
            val fullHeight = height
            val i = floor(((fullHeight - sepDashLength).toDouble() / (separatorGap + sepDashLength).toDouble())).toInt()
            var heightSpaceAdjusted = (fullHeight - (i + 1) * sepDashLength).toFloat() / (if (i > 0) i else 1)
            if (i <= 1) {
                heightSpaceAdjusted /= 2f
                path.moveTo(0f, (heightSpaceAdjusted / (2).toDouble().pow(i)).toFloat())
            }
            path.lineTo(0f, height.toFloat())
            paint.pathEffect = DashPathEffect(floatArrayOf(sepDashLength.toFloat(), heightSpaceAdjusted), 0f)
        }
        canvas.drawPath(path, paint)
    }

    private fun drawLinePattern(canvas: Canvas) {
        if (separatorOrientation == SeparatorOrientation.HORIZONTAL) {
            // The line runs along the bottom edge, so only the upper half of the stroke is
            // visible.
            canvas.drawLine(0f, height.toFloat(), width.toFloat(), height.toFloat(), paint)
        } else {
            canvas.drawLine(width.toFloat(), 0f, width.toFloat(), height.toFloat(), paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (separatorOrientation == SeparatorOrientation.HORIZONTAL) {
            // The length along the separator is padding plus the suggested minimum; resolveSize
            // lets an exact or at-most parent spec set the real length.
            val desiredWidth = paddingLeft + paddingRight + suggestedMinimumWidth
            val measuredWidth = resolveSize(desiredWidth, widthMeasureSpec)

            var desiredHeight = sepDotRadius * 2
            // Dashes and lines ask for half the stroke thickness, since a stroke centred on an
            // edge shows only half inside the view; dots ask for their diameter.
            if (separatorPattern == SeparatorPattern.DASH || separatorPattern == SeparatorPattern.LINE) desiredHeight = sepLineOrDashHeight / 2
            val measuredHeight = resolveSize(desiredHeight, heightMeasureSpec)

            setMeasuredDimension(measuredWidth, measuredHeight)
        } else {
            val desiredHeight = paddingTop + paddingBottom + suggestedMinimumHeight
            val measuredHeight = resolveSize(desiredHeight, heightMeasureSpec)

            var desiredWidth = sepDotRadius * 2
            if (separatorPattern == SeparatorPattern.DASH || separatorPattern == SeparatorPattern.LINE) desiredWidth = sepLineOrDashHeight / 2
            val measuredWidth = resolveSize(desiredWidth, widthMeasureSpec)

            setMeasuredDimension(measuredWidth, measuredHeight)
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Exhaustive over the three patterns, so a new constant needs its own branch here.
        when (separatorPattern) {
            SeparatorPattern.ROUND -> drawRoundPattern(canvas)
            SeparatorPattern.DASH -> drawDashPattern(canvas)
            SeparatorPattern.LINE -> drawLinePattern(canvas)
        }
    }

    fun updateSeparatorColor(isCompleted: Boolean) {
        // True picks ALT_BG_COLOR and false picks LINE_COLOR. If the chosen property is unset, the
        // paint keeps whatever colour it already has.
        if (isCompleted) {
            if (isPropertyConfigured(PropertyId.ALT_BG_COLOR.propertyId)) paint.color = Color.parseColor(getPropertyValue(PropertyId.ALT_BG_COLOR.propertyId)!!)
        } else {
            if (isPropertyConfigured(PropertyId.LINE_COLOR.propertyId)) paint.color = Color.parseColor(getPropertyValue(PropertyId.LINE_COLOR.propertyId)!!)
        }
        // Triggers onDraw so the new paint colour shows.
        invalidate()
    }

    //region enums
    enum class SeparatorPattern constructor(pattern: String) {
        /**
         * The string argument is only a constructor parameter and is never stored; init matches on
         * the constant names instead.
         */
        LINE("line"),
        DASH("dash"),
        ROUND("round")
    }

    enum class SeparatorOrientation constructor(orientation: String) {
        HORIZONTAL("horizontal"),
        VERTICAL("vertical")
    }
    //endregion
}
