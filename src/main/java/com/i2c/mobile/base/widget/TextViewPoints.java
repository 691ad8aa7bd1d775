/*
 * Draws each score in a list as text around a half-circle inside the view, rotating every label to
 * follow the arc. The first and last entries are taken as the low and high ends of the range.
 * onDraw builds the paint and radius once, then setTextAngles places each label.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.i2c.mobile.base.util.BaseMethods;

import java.util.Arrays;

class TextViewPoints extends View {

    private Paint mBlackPaint;
    private int radius;
    private final Context context;
    private final float textViewMargin;
    private final float scoreTextSize;
    private final String scoreTextColor;
    private final String scoreTextFont;
    float[] creditScoreList;


    public TextViewPoints(Context context, float[] creditScoreList, float textViewMargin, float scoreTextSize, String scoreTextColor, String scoreTextFont) {
        super(context);
        this.context = context;
        // Copied, so later changes to the caller's array do not move the labels.
        this.creditScoreList = Arrays.copyOf(creditScoreList,creditScoreList.length);
        this.textViewMargin = textViewMargin;
        this.scoreTextSize = scoreTextSize;
        this.scoreTextColor = scoreTextColor;
        this.scoreTextFont = scoreTextFont;
    }

    /**
     * value places the score on the arc: endAngle runs from 90 at minSide to 270 at maxSide, so
     * the rotation endAngle - 180 goes from -90 through 0 to 90. The position uses a slightly
     * shifted fraction, textValue, turned into radians. At 90 degrees the point is
     * (textViewMargin, radius), at 180 it is (radius, textViewMargin) and at 270 it is (2*radius -
     * textViewMargin, radius). Equal minSide and maxSide make the divisor zero.
     */
    private void setTextAngles(Canvas canvas, int score, float minSide, float maxSide) {
        float value = ((float) score - minSide) / (maxSide - minSide);
        float textValue = ((float) score - (score == minSide ? -5 : 15) - minSide) / (maxSide - minSide);
        float endAngle = 90 + (value * 180f);
        float angleOffsetRadians = (float) ((90 + (textValue * 180f)) * 0.0174533);
        int radiusD = radius;
        float xOffset = (float) ((double) radiusD - (((double) (radiusD - textViewMargin)) * Math.sin(angleOffsetRadians)));
        float yOffset = (float) (((double) radiusD) + (((double) (radiusD - textViewMargin)) * Math.cos(angleOffsetRadians)));
        // The top score's label is lifted by one text size.
        if (score == maxSide) {
            yOffset -= scoreTextSize;
        }
        // save and restore keep each label's rotation from carrying into the next.
        canvas.save();
        canvas.rotate(endAngle - 180, xOffset, yOffset);
        canvas.drawText(String.valueOf(score), xOffset, yOffset, mBlackPaint);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paint and radius are built once, on the first draw, from the size measured at that
        // moment.
        if (mBlackPaint == null) {
            radius = Math.min(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
            mBlackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mBlackPaint.setColor(Color.parseColor(scoreTextColor));
            mBlackPaint.setTextSize(scoreTextSize);
            mBlackPaint.setTypeface(BaseMethods.get(context, scoreTextFont));
        }
        // An empty list draws nothing, since the range ends are read only inside the loop.
        for (float score : creditScoreList) {
            setTextAngles(canvas, (int) score, creditScoreList[0], creditScoreList[creditScoreList.length - 1]);
        }
    }
}
