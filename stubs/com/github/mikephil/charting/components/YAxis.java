// Stand-in for MPAndroidChart (bar charts only, the members the chart widget and its renderers use; short
// names where the app calls obfuscated ones): a y axis (left or right).
package com.github.mikephil.charting.components;

import android.graphics.Paint;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private final AxisDependency mAxisDependency;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    /** Share of the range added above the largest value. */
    private final float mSpaceTop = 0.1f;

    public YAxis(AxisDependency axisDependency) {
        mAxisDependency = axisDependency;
        mXOffset = 0f;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    /** setPosition */
    public void h0(YAxisLabelPosition position) {
        mPosition = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }

    /** getRequiredWidthSpace: the width its labels take with this paint. */
    public float X(Paint paint) {
        paint.setTextSize(mTextSize);
        float widest = 0f;
        for (int i = 0; i < getLabelCount(); i++) {
            widest = Math.max(widest, paint.measureText(getValueFormatter().getAxisLabel(labelValue(i), this)));
        }
        return widest + getXOffset() * 2f;
    }

    /** The value of label i of getLabelCount(), spread evenly over the range. */
    public float labelValue(int i) {
        return mAxisMinimum + mAxisRange * i / (getLabelCount() - 1);
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        // Unlike MPAndroidChart, this stub never honours a custom maximum and, without a custom
        // minimum, takes the smaller of zero and the data minimum instead of padding below the
        // data minimum.
        float min = mCustomAxisMin ? mAxisMinimum : Math.min(0f, dataMin);
        float range = Math.abs(dataMax - min);
        if (range == 0f) {
            range = 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = dataMax + range * mSpaceTop;
        mAxisRange = mAxisMaximum - mAxisMinimum;
    }
}
