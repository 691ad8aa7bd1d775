// Stand-in for MPAndroidChart (bar charts only, the members the chart widget and its renderers use; short
// names where the app calls obfuscated ones): a set of bars drawn in one style.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {
    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    int getColor();

    int getColor(int index);

    boolean isVisible();

    boolean isDrawValuesEnabled();

    int getHighLightAlpha();

    String[] getStackLabels();

    String getLabel();

    YAxis.AxisDependency getAxisDependency();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();
}
