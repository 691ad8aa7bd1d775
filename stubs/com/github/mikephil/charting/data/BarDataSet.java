// Stand-in for MPAndroidChart (bar charts only, the members the chart widget and its renderers use; short
// names where the app calls obfuscated ones): the bars of one series, their colours and settings.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BarDataSet implements IBarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<>(Collections.singletonList(Color.rgb(140, 234, 255)));
    private boolean drawValues = true;
    private boolean drawIcons = true;
    private int highLightAlpha = 120;
    /**
     * Empty by default in this stub, while MPAndroidChart's BarDataSet starts with a single stack
     * label.
     */
    private String[] stackLabels = new String[0];

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<>();
        this.label = label;
    }

    /** setStackLabels */
    public void c0(String[] labels) {
        stackLabels = labels;
    }

    /** setDrawValues */
    public void Q(boolean enabled) {
        drawValues = enabled;
    }

    /** a per-set drawing switch the chart widget turns off (its real name is lost in the app's code) */
    public void R(boolean enabled) {
        drawIcons = enabled;
    }

    /** setHighLightAlpha */
    public void b0(int alpha) {
        highLightAlpha = alpha;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public int getColor() {
        return colors.get(0);
    }

    @Override
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    @Override
    public boolean isVisible() {
        // Always true in this stub, while MPAndroidChart lets setVisible hide a data set.
        return true;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    @Override
    public int getHighLightAlpha() {
        return highLightAlpha;
    }

    @Override
    public String[] getStackLabels() {
        return stackLabels;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        // Always LEFT in this stub, while MPAndroidChart's setAxisDependency can bind a set to the
        // right axis.
        return YAxis.AxisDependency.LEFT;
    }

    @Override
    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (BarEntry e : entries) {
            min = Math.min(min, e.f());
        }
        return entries.isEmpty() ? 0f : min;
    }

    @Override
    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (BarEntry e : entries) {
            max = Math.max(max, e.f());
        }
        return entries.isEmpty() ? 0f : max;
    }

    @Override
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (BarEntry e : entries) {
            min = Math.min(min, e.getY());
        }
        return entries.isEmpty() ? 0f : min;
    }

    @Override
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (BarEntry e : entries) {
            max = Math.max(max, e.getY());
        }
        return entries.isEmpty() ? 0f : max;
    }
}
