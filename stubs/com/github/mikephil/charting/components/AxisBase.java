// Stand-in for MPAndroidChart (bar charts only, the members the chart widget and its renderers use; short
// names where the app calls obfuscated ones): an axis: labels, grid lines, range and value formatter.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Holds an axis's look and its range, which calculate sets from the data's smallest and largest
 * values.
 */
public abstract class AxisBase extends ComponentBase {
    protected ValueFormatter mAxisValueFormatter;
    private int mGridColor = Color.GRAY;
    private DashPathEffect mGridDashPathEffect;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawLabels = true;
    private int mLabelCount = 6;
    private boolean mForceLabels;
    protected float mGranularity = 1f;
    protected boolean mGranularityEnabled;
    protected boolean mCustomAxisMin;
    public float mAxisMinimum;
    public float mAxisMaximum;
    public float mAxisRange;
    protected float mSpaceMax;

    /** enableGridDashedLine(lineLength, spaceLength, phase) */
    public void l(float lineLength, float spaceLength, float phase) {
        mGridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return mGridDashPathEffect;
    }

    /** setAxisMinimum */
    public void G(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - min);
    }

    /** setDrawAxisLine */
    public void H(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    /** setDrawGridLines */
    public void I(boolean enabled) {
        mDrawGridLines = enabled;
    }

    /** setDrawLabels */
    public void J(boolean enabled) {
        mDrawLabels = enabled;
    }

    /** setGranularity */
    public void K(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    /** setGranularityEnabled */
    public void L(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    /** setGridColor */
    public void M(int color) {
        mGridColor = color;
    }

    /** setLabelCount(count, force) */
    public void O(int count, boolean force) {
        mLabelCount = Math.max(2, Math.min(25, count));
        mForceLabels = force;
    }

    /** setSpaceMax: extra room after the largest value, in values. */
    public void P(float space) {
        mSpaceMax = space;
    }

    /** setValueFormatter */
    public void R(ValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        if (mAxisValueFormatter == null) {
            mAxisValueFormatter = new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // The default formatter writes whole numbers or one decimal here, unlike
                    // MPAndroidChart, whose default picks the decimals from the axis range.
                    return value == (long) value ? String.valueOf((long) value) : String.format(java.util.Locale.getDefault(), "%.1f", value);
                }
            };
        }
        return mAxisValueFormatter;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }

    public boolean isGranularityEnabled() {
        return mGranularityEnabled;
    }

    public float getGranularity() {
        return mGranularity;
    }

    /** Sets the axis range from the data's range (a custom minimum wins; the maximum gets its space). */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = dataMax + mSpaceMax;
        // An empty range only raises the maximum here, unlike MPAndroidChart, which widens it by 1
        // on both sides.
        if (max <= min) {
            max = min + 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = max - min;
    }
}
