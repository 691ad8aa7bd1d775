/*
 * Draws a half-circle gauge split into coloured sections, with a band in a second colour just
 * inside it and a drawable marker placed on the arc at the current score. The constructor stores
 * the colours, section boundaries and score, and builds the inner band paint. The first onDraw
 * sizes the ovals from the measured size. Each later draw paints one outer and one inner arc per
 * section and then moves the marker. Section angles and the marker position both map the range
 * from the first to the last boundary onto 180 degrees.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.Arrays;
import java.util.List;

class MySimpleView extends View {
    float currentScore;
    float[] creditScoreList;
    private float endBottom;
    private float endRight;
    List<String> outerArcColorsList;
    SelectedDrawable selectedDrawable;
    /**
     * Half the smaller measured side, set on the first onDraw; getRadius returns 0 before that.
     */
    private int radius;
    private float thumbRadius;
    float trackWidth;
    private Paint mGrayPaint;
    String innerArcColor;
    private RectF mRect, mRectSecond;
    private float startLeft;
    private float startTop;

    private static final int DEFAULT_THUMB_RADIUS_DP = 50;

    public MySimpleView(Context context, List<String> outerArcColorsList, String innerArcColor, float[] creditScoreList, float score, float trackWidth, SelectedDrawable selectedDrawable) {
        super(context);

        this.currentScore = score;
        this.trackWidth = trackWidth;
        this.outerArcColorsList = outerArcColorsList;
        this.innerArcColor = innerArcColor;
        // The boundaries are copied so later changes to the caller's array do not move the
        // sections; onDraw reads the first and last entries as the scale range.
        this.creditScoreList = Arrays.copyOf(creditScoreList, creditScoreList.length);
        this.selectedDrawable = selectedDrawable;
        initView();
    }

    private void initView() {
        /*calculate the radius from the thumb's width*/
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // The ovals are also inset by this amount, so a marker centred on the arc keeps its bounds
        // within zero and twice the radius.
        thumbRadius = DEFAULT_THUMB_RADIUS_DP * dm.density;

        /*init inner arc paint*/
        mGrayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGrayPaint.setStyle(Paint.Style.STROKE);
        mGrayPaint.setStrokeWidth(trackWidth);
        mGrayPaint.setColor(Color.parseColor(innerArcColor));
    }

    private void updatePosition(Drawable thumb, Float progress) {
/* get the available thumb placement area */
        float offset = radius - startLeft;
/* calculate the absolute thumb's center */
        float angle = (float) ((progress * 180 + 90) * 0.0174533);
        float cX = (float) (radius - Math.sin(angle) * offset);
        float cY = (float) (radius + Math.cos(angle) * offset);

        // The bounds form a square with a half side of thumbRadius around the computed centre.
        thumb.setBounds((int) (cX - startLeft), (int) (cY - startLeft), (int) (cX + startLeft), (int) (cY + startLeft));
    }

    public int getRadius() {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /* calculate rectF only if we don't have it yet */
        if (mRect == null) {
            /*radius*/
            radius = Math.min(getMeasuredWidth() / 2, getMeasuredHeight() / 2);

            /*oval bounds*/
            startTop = startLeft = thumbRadius;
            endRight = endBottom = (float) radius * 2 - thumbRadius;

            /*init a new RectF*/
            mRect = new RectF(startLeft, startTop, endRight, endBottom);
            // The inner oval is inset by trackWidth, so its band, also trackWidth wide, lies
            // directly inside the outer band without overlapping it.
            mRectSecond = new RectF(startLeft + trackWidth, startTop + trackWidth, endRight - trackWidth, endBottom - trackWidth);
        }


        float sectionAngle = 0;
        for (int i = 0; i < creditScoreList.length - 1; i++) {
            Paint outerArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            outerArcPaint.setStyle(Paint.Style.STROKE);
            outerArcPaint.setStrokeWidth(trackWidth);
            // The colour list needs at least one entry per section, one fewer than the number of
            // boundaries.
            outerArcPaint.setColor(Color.parseColor(outerArcColorsList.get(i)));

            /* each section starts where the previous one ended */
            float startAngle = sectionAngle + 180;
            float availableAngle = 180;
            // Android angles run clockwise from the right, so 180 is the left end and 270 the top.
            // With boundaries {300, 500, 850}, section 0 starts at 180 and ends 65.45 degrees
            // later, drawn as 64.45 with a one-degree gap. Section 1 starts at 245.45 and sweeps
            // 114.55 to reach 360, with no gap because it is the last.
            sectionAngle = getArcValue(creditScoreList[i + 1], creditScoreList[0], creditScoreList[creditScoreList.length - 1], 0, availableAngle);
            float sweepAngle = 180 + sectionAngle;
            sweepAngle -= startAngle;
            if (i != creditScoreList.length - 2) {
                sweepAngle -= 1;
            }
            canvas.drawArc(mRect, startAngle, sweepAngle, false, outerArcPaint);
            canvas.drawArc(mRectSecond, startAngle, sweepAngle, false, mGrayPaint);
        }
        float drawableAdjustment = 5;
        // With a maximum of 850, a score of 845 gives (850 - 845 - 10) / 2 = -2.5. A score of 835
        // or lower keeps the shift of 5.
        if(currentScore> creditScoreList[creditScoreList.length - 1]-15){
            drawableAdjustment = (creditScoreList[creditScoreList.length - 1]-currentScore-10)/2;
        }
        // Progress uses the last boundary as the maximum, so it matches the arc range for any
        // number of boundaries.
        updatePosition(selectedDrawable, ((currentScore+drawableAdjustment) - creditScoreList[0]) / (creditScoreList[creditScoreList.length - 1] - creditScoreList[0]));
        selectedDrawable.draw(canvas);

    }

    /**
     * This maps labelValue linearly from [initialMin, initialMax] to [newMin, newMax] minus
     * newMin. For example, 500 in [300, 850] onto [0, 180] gives 200 * 180 / 550 = 65.45.
     */
    private float getArcValue(float labelValue, float initialMin, float initialMax, float newMin, float newMax) {
        float convertedValue = 0;
        float arcValueMax = newMax - newMin;
        float rawMax = initialMax - initialMin;
        float rawValue = labelValue - (initialMin);
        convertedValue = rawValue * arcValueMax / rawMax;
        return convertedValue;
    }
}
