/*
 * Overrides label drawing so that, when the code "1" turns it on, a label with a space is drawn as
 * two stacked lines through the stock drawLabel.
 */
package com.i2c.mobile.base.formatter;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * X-axis renderer of the chart widget: with split label "1" each label is drawn on two lines,
 * broken at its first space (e.g. "Jan 2024" as "Jan" over "2024").
 */
public class CustomXAxisRenderer extends XAxisRenderer {

    private static final String SPLIT = "1";

    private final boolean splitLabel;

    public CustomXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans, String splitXAxisLabel) {
        super(viewPortHandler, xAxis, trans);
        // Only the exact string "1" turns splitting on; null or any other value keeps labels on
        // one line.
        this.splitLabel = SPLIT.equals(splitXAxisLabel);
    }

    @Override
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        // Labels without a space, null labels, and all labels when splitting is off are drawn
        // unchanged by the stock renderer.
        if (!splitLabel || formattedLabel == null || !formattedLabel.contains(" ")) {
            super.drawLabel(c, formattedLabel, x, y, anchor, angleDegrees);
            return;
        }
        // Only the first space splits the label, so "Jan 1 2024" becomes "Jan" over "1 2024".
        int space = formattedLabel.indexOf(' ');
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        // The height of one text line comes from the label paint's font metrics (descent minus the
        // negative ascent). It sets how far below the first line the second line is drawn.
        float lineHeight = fm.descent - fm.ascent;
        super.drawLabel(c, formattedLabel.substring(0, space), x, y, anchor, angleDegrees);
        // trim drops extra spaces after the split point, so "Jan  2024" still puts "2024" on the
        // second line.
        super.drawLabel(c, formattedLabel.substring(space + 1).trim(), x, y + lineHeight, anchor, angleDegrees);
    }
}
