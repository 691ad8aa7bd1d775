/*
 * Draws a count bubble as a text view with a rounded, filled background and places it over a
 * target view. On construction it takes over the target's slot in its parent: it puts a
 * FrameLayout there, moves the target into it and adds itself last. That way the badge draws above
 * the target at its top-end corner. Colour, offset and visibility can then be changed through the
 * public setters.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Small count bubble shown on the top-right corner of a target view. The target is wrapped in a
 * FrameLayout (in its place in the parent) so the badge can sit above it. Hidden until
 * {@link #show()}.
 */
public class BadgeView extends AppCompatTextView {

    private static final int DEFAULT_BADGE_COLOR = Color.RED;
    private static final int PADDING_DP = 5;

    private final View target;
    /**
     * One drawable is kept for the badge's whole life, so colour changes reuse it.
     */
    private final GradientDrawable background = new GradientDrawable();
    private FrameLayout container;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        int padding = dpToPx(PADDING_DP);
        setPadding(padding, 0, padding, 0);
        background.setCornerRadius(dpToPx(10));
        background.setColor(DEFAULT_BADGE_COLOR);
        setBackground(background);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        setLayoutParams(params);
        setVisibility(View.GONE);
        // Wrapping happens only here, so the target must already sit in its parent when the badge
        // is built.
        if (target != null) {
            attachToTarget();
        }
    }

    private void attachToTarget() {
        container = new FrameLayout(getContext());
        ViewParent parent = target.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // The container takes the target's index and layout params, so the parent lays it out
            // where and how the target was.
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            group.removeView(target);
            group.addView(container, index, targetParams);
            // Inside the container the target fills it, so the container's size follows the
            // target's.
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            container.addView(target);
        }
        // Added after the target, so FrameLayout draws the badge on top; it keeps the TOP|END
        // params set in the constructor.
        container.addView(this);
    }

    private int dpToPx(int dp) {
        // Truncates: 5 dp at density 1.5 is 7.5 px and becomes 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
        setBackground(background);
    }

    /**
     * Moves the badge in from the target's top-right corner by the given offsets (pixels).
     */
    public void setBadgeMargin(int horizontal, int vertical) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // With TOP|END gravity, the right margin moves the badge in from the end edge and the top
        // margin moves it down. The left and bottom margins are reset to 0.
        params.setMargins(0, vertical, horizontal, 0);
        setLayoutParams(params);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
