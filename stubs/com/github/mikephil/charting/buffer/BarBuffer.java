// Stand-in for MPAndroidChart (bar charts only, the members the chart widget and its renderers use; short
// names where the app calls obfuscated ones): the corners (left, top, right, bottom) of each bar of a data set, in values, then in pixels.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Writes left, top, right and bottom for each bar, drawing only the share of entries given by
 * phase X and scaling heights by phase Y.
 */
public class BarBuffer {
    public final float[] buffer;
    protected int index;
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected float mBarWidth = 1f;

    public BarBuffer(int size) {
        buffer = new float[size];
    }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    public int size() {
        return buffer.length;
    }

    public void feed(IBarDataSet data) {
        index = 0;
        float size = data.getEntryCount() * phaseX;
        float halfWidth = mBarWidth / 2f;
        for (int i = 0; i < size && index + 3 < buffer.length; i++) {
            BarEntry e = data.getEntryForIndex(i);
            float y = e.getY();
            float top = y >= 0 ? y * phaseY : 0;
            float bottom = y <= 0 ? y * phaseY : 0;
            buffer[index++] = e.f() - halfWidth;
            buffer[index++] = top;
            buffer[index++] = e.f() + halfWidth;
            buffer[index++] = bottom;
        }
    }
}
