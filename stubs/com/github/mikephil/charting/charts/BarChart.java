// Stand-in for MPAndroidChart (bar charts only, the members the chart widget and its renderers use; short
// names where the app calls obfuscated ones): a bar chart view. It lays out its axes, draws the data through its
// renderer (bars growing with the animation), shows a window of the x range that a horizontal drag scrolls,
// and reports taps on bars to the value-selected listener and every touch to the gesture listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A chart view that sizes its content area from the axis label sizes and extra offsets, then draws
 * grid, axis lines, clipped bars, values and labels. The visible x window starts at the lowest
 * visible x, which drags and range setters clamp into the axis range. Taps pick the nearest bar
 * within the highlight distance and report it to the value-selected listener.
 */
public class BarChart extends View implements BarDataProvider {
    private static final float DEFAULT_HEIGHT_DP = 250f;
    private static final float MIN_OFFSET_DP = 10f;

    private final float density;
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final ChartAnimator mAnimator;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    private final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    private final YAxisRenderer mAxisRendererLeft;
    private final YAxisRenderer mAxisRendererRight;
    private XAxisRenderer mXAxisRenderer;
    private DataRenderer mRenderer;
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridBackgroundPaint = new Paint();
    private final GestureDetector mGestureDetector;

    private BarData mData;
    private String mNoDataText = "No chart data available.";
    private float mExtraLeft;
    private float mExtraTop;
    private float mExtraRight;
    private float mExtraBottom;
    private float mVisibleXRangeMinimum;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private float mLowestVisibleX;
    private float mMaxHighlightDistance;
    private boolean mPinchZoomEnabled;
    private boolean mScaleYEnabled = true;
    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar = true;
    private boolean mDrawGridBackground;
    private int mMaxVisibleCount = 100;
    private OnChartValueSelectedListener mSelectionListener;
    private OnChartGestureListener mGestureListener;
    private ChartTouchListener.ChartGesture mLastGesture = ChartTouchListener.ChartGesture.NONE;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        mMaxHighlightDistance = 500f * density;
        mAnimator = new ChartAnimator(animation -> postInvalidate());
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(12f * density);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mLastGesture = ChartTouchListener.ChartGesture.DRAG;
                float pixelsPerValue = mViewPortHandler.contentWidth() / Math.max(getVisibleXRange(), 1e-3f);
                setLowestVisibleX(mLowestVisibleX + distanceX / pixelsPerValue);
                if (mGestureListener != null) {
                    mGestureListener.onChartTranslate(e2, -distanceX, -distanceY);
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                mLastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
                if (mGestureListener != null) {
                    mGestureListener.onChartSingleTapped(e);
                }
                highlightAt(e.getX());
                return true;
            }

            // A double tap only notifies the gesture listener here, unlike MPAndroidChart, which
            // by default also zooms in on the tapped point.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mLastGesture = ChartTouchListener.ChartGesture.DOUBLE_TAP;
                if (mGestureListener != null) {
                    mGestureListener.onChartDoubleTapped(e);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mLastGesture = ChartTouchListener.ChartGesture.LONG_PRESS;
                if (mGestureListener != null) {
                    mGestureListener.onChartLongPressed(e);
                }
            }

            // A fling only notifies the gesture listener here, unlike MPAndroidChart, which by
            // default keeps the chart scrolling and slowing down after the finger lifts.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastGesture = ChartTouchListener.ChartGesture.FLING;
                if (mGestureListener != null) {
                    mGestureListener.onChartFling(e1, e2, velocityX, velocityY);
                }
                return true;
            }
        });
    }

    // ----- settings -----

    public void setMaxHighlightDistance(float distanceDp) {
        mMaxHighlightDistance = distanceDp * density;
    }

    /**
     * The flag is only stored here and no pinch or scale gesture exists, unlike MPAndroidChart,
     * where it switches on pinch zooming.
     */
    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        setLowestVisibleX(mLowestVisibleX);
    }

    public void setVisibleXRangeMinimum(float minXRange) {
        mVisibleXRangeMinimum = minXRange;
        setLowestVisibleX(mLowestVisibleX);
    }

    /** setVisibleXRange(min, max) */
    public void U(float minXRange, float maxXRange) {
        mVisibleXRangeMinimum = minXRange;
        mVisibleXRangeMaximum = maxXRange;
        setLowestVisibleX(mLowestVisibleX);
    }

    /** setExtraOffsets(left, top, right, bottom), in dp. */
    public void v(float left, float top, float right, float bottom) {
        mExtraLeft = left * density;
        mExtraTop = top * density;
        mExtraRight = right * density;
        mExtraBottom = bottom * density;
        invalidate();
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    public void setRenderer(DataRenderer renderer) {
        mRenderer = renderer;
        if (mData != null) {
            mRenderer.initBuffers();
        }
    }

    public void setData(BarData data) {
        mData = data;
        u();
    }

    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
        invalidate();
    }

    public void setNoDataTextColor(int color) {
        mInfoPaint.setColor(color);
        invalidate();
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    // ----- parts -----

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public YAxisRenderer getRendererLeftYAxis() {
        return mAxisRendererLeft;
    }

    public YAxisRenderer getRendererRightYAxis() {
        return mAxisRendererRight;
    }

    @Override
    public BarData getBarData() {
        return mData;
    }

    /** getTransformer */
    @Override
    public Transformer a(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    @Override
    public boolean isDrawBarShadowEnabled() {
        return mDrawBarShadow;
    }

    @Override
    public boolean isDrawValueAboveBarEnabled() {
        return mDrawValueAboveBar;
    }

    // ----- actions -----

    /** animateXY */
    public void g(int durationMillisX, int durationMillisY) {
        mAnimator.animateXY(durationMillisX, durationMillisY);
    }

    /** notifyDataSetChanged: recomputes the axis ranges from the data. */
    public void u() {
        if (mData == null) {
            invalidate();
            return;
        }
        float halfBar = mData.getBarWidth() / 2f;
        mXAxis.calculate(mData.getXMin() - halfBar, mData.getXMax() + halfBar);
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
        mRenderer.initBuffers();
        setLowestVisibleX(mLowestVisibleX);
    }

    /** moveViewToX: scrolls so that this x value is at the left edge. */
    public void R(float xValue) {
        setLowestVisibleX(xValue);
    }

    public float getVisibleXRange() {
        if (mData == null) {
            return 0f;
        }
        float range = Math.max(mVisibleXRangeMinimum, Math.min(mVisibleXRangeMaximum, mXAxis.mAxisRange));
        return Math.min(range, mXAxis.mAxisRange);
    }

    public float getLowestVisibleX() {
        return mLowestVisibleX;
    }

    public float getHighestVisibleX() {
        return mLowestVisibleX + getVisibleXRange();
    }

    private void setLowestVisibleX(float x) {
        if (mData == null) {
            mLowestVisibleX = x;
        } else {
            float max = mXAxis.mAxisMaximum - getVisibleXRange();
            mLowestVisibleX = Math.max(mXAxis.mAxisMinimum, Math.min(max, x));
        }
        invalidate();
    }

    /**
     * Only reports to the listener and draws no highlight, unlike MPAndroidChart, which marks the
     * chosen bar and deselects it, calling onNothingSelected, when the same bar is tapped again.
     */
    private void highlightAt(float pixelX) {
        if (mSelectionListener == null || mData == null) {
            return;
        }
        float[] pts = {pixelX, 0f};
        mLeftAxisTransformer.pixelsToValue(pts);
        float pixelsPerValue = mViewPortHandler.contentWidth() / Math.max(getVisibleXRange(), 1e-3f);
        float tolerance = mMaxHighlightDistance / pixelsPerValue;
        float halfBar = mData.getBarWidth() / 2f;
        BarEntry best = null;
        int bestSet = -1;
        float bestDistance = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float distance = Math.max(0f, Math.abs(e.f() - pts[0]) - halfBar);
                if (distance <= tolerance && distance < bestDistance) {
                    best = e;
                    bestSet = s;
                    bestDistance = distance;
                }
            }
        }
        if (best != null) {
            mSelectionListener.onValueSelected(best, new Highlight(best.f(), best.getY(), bestSet));
        } else {
            mSelectionListener.onNothingSelected();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mLastGesture = ChartTouchListener.ChartGesture.NONE;
            if (mGestureListener != null) {
                mGestureListener.onChartGestureStart(event, mLastGesture);
            }
        }
        boolean handled = mGestureDetector.onTouchEvent(event);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mGestureListener != null) {
            mGestureListener.onChartGestureEnd(event, mLastGesture);
        }
        return handled || super.onTouchEvent(event);
    }

    // ----- layout and drawing -----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 250 dp here, unlike MPAndroidChart, whose default is 50 dp.
        int defaultSize = (int) (DEFAULT_HEIGHT_DP * density);
        setMeasuredDimension(Math.max(getSuggestedMinimumWidth(), resolveSize(defaultSize, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(defaultSize, heightMeasureSpec)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            if (mNoDataText != null && !mNoDataText.isEmpty()) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
            return;
        }
        float minOffset = MIN_OFFSET_DP * density;
        float xLabelHeight = mXAxisRenderer.getRequiredHeight();
        boolean xAtTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float offsetLeft = mExtraLeft + Math.max(minOffset, mAxisRendererLeft.getRequiredWidth());
        float offsetRight = mExtraRight + Math.max(minOffset, mAxisRendererRight.getRequiredWidth());
        float offsetTop = mExtraTop + minOffset + (xAtTop ? xLabelHeight : 0f);
        float offsetBottom = mExtraBottom + minOffset + (xAtTop ? 0f : xLabelHeight);
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        mViewPortHandler.restrainViewPort(offsetLeft, offsetTop, offsetRight, offsetBottom);

        float range = getVisibleXRange();
        mLeftAxisTransformer.prepareMatrixValuePx(mLowestVisibleX, range, mAxisLeft.mAxisMinimum, mAxisLeft.mAxisRange);
        mRightAxisTransformer.prepareMatrixValuePx(mLowestVisibleX, range, mAxisRight.mAxisMinimum, mAxisRight.mAxisRange);

        if (mDrawGridBackground) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        }
        // Only the y axes draw grid lines and axis lines here, unlike MPAndroidChart, which also
        // draws them for the x axis.
        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);

        int clip = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        mRenderer.drawData(canvas);
        if (mData.getEntryCount() < mMaxVisibleCount * Math.max(1f, mXAxis.mAxisRange / Math.max(range, 1e-3f))) {
            mRenderer.drawValues(canvas);
        }
        canvas.restoreToCount(clip);

        // The legend and description are never drawn here, unlike MPAndroidChart, which draws both
        // when they are enabled.
        mXAxisRenderer.renderAxisLabels(canvas, mLowestVisibleX, getHighestVisibleX());
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
    }
}
