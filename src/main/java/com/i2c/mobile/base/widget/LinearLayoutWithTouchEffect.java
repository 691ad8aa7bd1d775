/*
 * A LinearLayout that draws a selector drawable over its children and updates that drawable's
 * state to match the layout's drawable state (such as pressed), giving touch feedback across its
 * whole area.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.i2c.mobile.R;

public class LinearLayoutWithTouchEffect extends LinearLayout {

    private Drawable touchFeedbackDrawable;


    public LinearLayoutWithTouchEffect(Context context) {
        super(context);
    }

    public LinearLayoutWithTouchEffect(Context context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
    }

    public LinearLayoutWithTouchEffect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Drawn after the children so the feedback sits on top, stretched to the full layout size.
        touchFeedbackDrawable.setBounds(0, 0, getWidth(), getHeight());
        touchFeedbackDrawable.draw(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        // The drawable exists only after the view is attached, hence the null check before the
        // state is copied.
        if (touchFeedbackDrawable != null) {
            touchFeedbackDrawable.setState(getDrawableState());
            invalidate();
        }
        super.drawableStateChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Loaded each time the layout is attached to a window.
        touchFeedbackDrawable = getResources().getDrawable(R.drawable.dashboard_menu_bg_selector);
    }
}
