// Stand-in for the CornerCutLinearLayout library (io.devlight.xtreeivi:cornercutlinearlayout),
// which no registry serves: a LinearLayout that draws a soft custom shadow (colour, blur radius,
// x/y offset) behind its children; with auto padding it pads itself so the shadow has room.
// Only the members the app calls.
package io.devlight.xtreeivi.cornercutlinearlayout;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CornerCutLinearLayout extends LinearLayout {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shadowRect = new RectF();
    private int customShadowColor = Color.TRANSPARENT;
    private float customShadowRadius;
    private float customShadowOffsetDx;
    private float customShadowOffsetDy;
    private boolean customShadowAutoPaddingEnabled = true;
    private boolean couldDrawCustomShadowOverUserDefinedPadding;
    private int userPaddingLeft, userPaddingTop, userPaddingRight, userPaddingBottom;

    public CornerCutLinearLayout(Context context) {
        super(context);
        init();
    }

    public CornerCutLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        // The blur mask needs a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        userPaddingLeft = getPaddingLeft();
        userPaddingTop = getPaddingTop();
        userPaddingRight = getPaddingRight();
        userPaddingBottom = getPaddingBottom();
    }

    public void setCustomShadowColor(int color) {
        customShadowColor = color;
        invalidate();
    }

    public void setCustomShadowRadius(float radius) {
        customShadowRadius = Math.max(0f, radius);
        updateShadowPadding();
    }

    public void setCustomShadowOffsetDx(float dx) {
        customShadowOffsetDx = dx;
        updateShadowPadding();
    }

    public void setCustomShadowOffsetDy(float dy) {
        customShadowOffsetDy = dy;
        updateShadowPadding();
    }

    public void setCustomShadowAutoPaddingEnabled(boolean enabled) {
        customShadowAutoPaddingEnabled = enabled;
        updateShadowPadding();
    }

    public void setCouldDrawCustomShadowOverUserDefinedPadding(boolean could) {
        couldDrawCustomShadowOverUserDefinedPadding = could;
        invalidate();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        userPaddingLeft = left;
        userPaddingTop = top;
        userPaddingRight = right;
        userPaddingBottom = bottom;
        applyPadding();
    }

    private void updateShadowPadding() {
        applyPadding();
        invalidate();
    }

    private void applyPadding() {
        int extraLeft = 0, extraTop = 0, extraRight = 0, extraBottom = 0;
        if (customShadowAutoPaddingEnabled) {
            extraLeft = (int) Math.max(0f, customShadowRadius - customShadowOffsetDx);
            extraRight = (int) Math.max(0f, customShadowRadius + customShadowOffsetDx);
            extraTop = (int) Math.max(0f, customShadowRadius - customShadowOffsetDy);
            extraBottom = (int) Math.max(0f, customShadowRadius + customShadowOffsetDy);
        }
        super.setPadding(userPaddingLeft + extraLeft, userPaddingTop + extraTop,
                userPaddingRight + extraRight, userPaddingBottom + extraBottom);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The shadow is always a plain rectangle and the children are never clipped here, unlike
        // the library, whose layout cuts its corners and gives the custom shadow that cut outline.
        if (Color.alpha(customShadowColor) != 0) {
            float left = couldDrawCustomShadowOverUserDefinedPadding ? 0 : getPaddingLeft();
            float top = couldDrawCustomShadowOverUserDefinedPadding ? 0 : getPaddingTop();
            float right = getWidth() - (couldDrawCustomShadowOverUserDefinedPadding ? 0 : getPaddingRight());
            float bottom = getHeight() - (couldDrawCustomShadowOverUserDefinedPadding ? 0 : getPaddingBottom());
            shadowRect.set(left + customShadowOffsetDx, top + customShadowOffsetDy,
                    right + customShadowOffsetDx, bottom + customShadowOffsetDy);
            shadowPaint.setColor(customShadowColor);
            shadowPaint.setMaskFilter(customShadowRadius > 0 ? new BlurMaskFilter(customShadowRadius, BlurMaskFilter.Blur.NORMAL) : null);
            canvas.drawRect(shadowRect, shadowPaint);
        }
        super.dispatchDraw(canvas);
    }
}
