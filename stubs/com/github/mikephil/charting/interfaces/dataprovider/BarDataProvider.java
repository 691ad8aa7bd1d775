// Stand-in for MPAndroidChart (bar charts only, the members the chart widget and its renderers use; short
// names where the app calls obfuscated ones): what a bar renderer reads from its chart.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.utils.Transformer;

public interface BarDataProvider {
    BarData getBarData();

    /** getTransformer */
    Transformer a(YAxis.AxisDependency axis);

    boolean isDrawBarShadowEnabled();

    boolean isDrawValueAboveBarEnabled();
}
