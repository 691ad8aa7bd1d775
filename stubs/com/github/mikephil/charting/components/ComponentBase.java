// Stand-in for MPAndroidChart (bar charts only, the members the chart widget and its renderers use; short
// names where the app calls obfuscated ones): a chart part with text settings and an on/off switch.
package com.github.mikephil.charting.components;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Holds a chart part's on/off switch, offsets and text settings, with sizes turned from dp into
 * pixels by the system density.
 */
public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mXOffset = dp(5f);
    protected float mYOffset = dp(5f);
    protected Typeface mTypeface;
    protected float mTextSize = dp(10f);
    protected int mTextColor = Color.BLACK;

    static float dp(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }

    /** setEnabled */
    public void g(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /** setTextColor */
    public void h(int color) {
        mTextColor = color;
    }

    /** setTextSize, in dp (6 to 24). */
    public void i(float size) {
        mTextSize = dp(Math.max(6f, Math.min(24f, size)));
    }

    /** setTypeface */
    public void j(Typeface typeface) {
        mTypeface = typeface;
    }

    public float getXOffset() {
        return mXOffset;
    }

    public float getYOffset() {
        return mYOffset;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
