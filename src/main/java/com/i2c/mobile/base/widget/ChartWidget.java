/*
 * Draws a bar chart from ChartVO data, with a two-tab switch that flips between one bar per period
 * and one bar per day. populateGraphView stores the list and currency symbol, then one of the two
 * populate methods turns each usable item into a BarEntry whose height is the sum of its
 * categories' amounts. They also build matching color and start-fraction lists for
 * CustomBarChartRenderer, reapply chart settings and update the scrollbar. Tapping a bar in the
 * period view opens that period's days. export scrolls through the chart seven bars at a time,
 * capturing and joining bitmaps. The views cached by getView, listChartVO and displayedDataSize
 * form the shared state.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.BarDataSet;
import com.i2c.mobile.R;
import com.i2c.mobile.animation.Animator;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.formatter.CurrencyValueFormatter;
import com.i2c.mobile.base.formatter.CustomBarChartRenderer;
import com.i2c.mobile.base.formatter.CustomXAxisRenderer;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.ChartDetailVO;
import com.i2c.mobile.base.model.ChartVO;
import com.i2c.mobile.base.model.DayWiseChartVO;
import com.i2c.mobile.base.util.BaseMethods;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A class for displaying bar chart details according to configured properties.
 */
public class ChartWidget extends AbstractWidget {

    /**
     * Holds the two tab labels; setSwitchLayoutBackground gives it a bordered pill background at
     * the start of every populate call.
     */
    private LinearLayout llSwitch;
    /**
     * Tab whose click builds the day view from every period's day-wise list; the day view styles
     * it as the selected tab.
     */
    private TextView tvOff;
    /**
     * Tab whose click rebuilds the period view from listChartVO; the period view styles it as the
     * selected tab.
     */
    private TextView tvOn;
    /**
     * Scrollbar thumb, shown only when there are more than SHOW_MAX_BARS_AT_A_TIME bars;
     * calculatexAxis positions it after each chart gesture.
     */
    private View scrollbar;
    /**
     * Title label, shown only when the shared data looked up through CHART_TITLE_LABEL_SOURCE is
     * non-empty.
     */
    private TextView tvDuration;
    private BarChart barChartView;
    /**
     * Bar count of the last render that had a non-empty list. It drives the scrollbar, export
     * batching and getTotalBars, and is 0 before any such render.
     */
    private int displayedDataSize;
    /**
     * Stored by populateGraphView; when null or empty, no CurrencyValueFormatter is installed on
     * the left axis.
     */
    private String currencySymbol;
    /**
     * Periods stored by populateGraphView; read by both tab click handlers and by the bar
     * selection listener, which maps a tapped bar back to its period.
     */
    private List<ChartVO> listChartVO;
    /**
     * Set in applyProperties from SHOW_CURRENCY_SYMBOL_NEW; stays false when that property is not
     * configured.
     */
    private boolean showCurrencySymbol;

    /**
     * Passed through widthAdjustment before the renderer uses it as a corner radius, so it scales
     * like the other widths.
     */
    private static final String BAR_RADIUS = "15";
    /**
     * App property key, not a color value; setBarChartView reads the chart background color under
     * this key.
     */
    private static final String BAR_CHART_BG_COLOR = "bar_char_bg_color";
    /**
     * Scaled by widthAdjustment; used for the grid-line arguments and for the extra bottom offset.
     */
    private static final String DASH_LINE_SPACE_LENGTH = "10";
    private static final String BAR_CHART_DEFAULT_TEXT_COLOR = "bar_chart_default_text_color";
    /**
     * Passed unchanged to adjustTouchTarget for both tabs.
     */
    private static final String TOUCH_MARGINS = "0,40,0,40";
    /**
     * Serves both as the highlight distance and as the left-axis O argument, so changing it
     * affects both.
     */
    private static final int SHOW_MAX_X_AXIS_VALUES = 6;
    private static final int ANIMATION_DURATION = 1000;
    /**
     * The literal 7s in applyBarChartProperties, the 7 and 7.5 in calculatexAxis and the 7s in
     * export all assume this value, so they must change together with it.
     */
    private static final int SHOW_MAX_BARS_AT_A_TIME = 7;
    /**
     * Compared exactly and case-sensitively with DEFAULT_GRAPH_VIEW to decide whether the first
     * render uses the day view.
     */
    private static final String GRAPH_VIEW_DAY = "day";

    /**
     * Message id that BaseMethods.getMessages resolves into the empty-chart text.
     */
    private String NoDataAvaliable_Msg_Id = "13572";

    /**
     * Does nothing beyond the base constructor; the view fields stay null until getView runs, and
     * every other method uses them.
     */
    public ChartWidget(Context context, Map<String, String> styleProperties, BaseFragment parentFragment) {
        super(context, styleProperties, parentFragment);
    }

    /**
     * Reapplies every style and axis setting from the configured properties. Both populate methods
     * call it after setData, and the setVisibleXRange calls near its end scale against the x range
     * that the new data has just set.
     */
    private void applyBarChartProperties() {

        // When CHART_TITLE_LABEL_SOURCE is not configured, the title keeps its current visibility
        // and text.
        if (isPropertyConfigured(PropertyId.CHART_TITLE_LABEL_SOURCE.getPropertyId())){
            // The configured value is a key looked up in the fragment's widget shared data; a null
            // or empty result hides the title.
            if (BaseMethods.isNullOrEmptyString(parentFragment.baseModuleCallBack.getWidgetSharedData(getPropertyValue(PropertyId.CHART_TITLE_LABEL_SOURCE.getPropertyId()))))
            {
                tvDuration.setVisibility(View.GONE);
            }
            else if (this.parentFragment != null && this.parentFragment.baseModuleCallBack != null &&
                    !BaseMethods.isNullOrEmptyString(parentFragment.baseModuleCallBack.getWidgetSharedData(getPropertyValue(PropertyId.CHART_TITLE_LABEL_SOURCE.getPropertyId())))) {
                tvDuration.setVisibility(View.VISIBLE);
                tvDuration.setText(parentFragment.baseModuleCallBack.getWidgetSharedData(getPropertyValue(PropertyId.CHART_TITLE_LABEL_SOURCE.getPropertyId())));
            }
        }
        // In these pairs, each X_AXIS_* property is applied to getAxisLeft and each Y_AXIS_*
        // property to getXAxis.
        if (isPropertyConfigured(PropertyId.X_AXIS_TEXT_FONT.getPropertyId()))
            barChartView.getAxisLeft().j(BaseMethods.get(context, getPropertyValue(PropertyId.X_AXIS_TEXT_FONT.getPropertyId())));

        if (isPropertyConfigured(PropertyId.Y_AXIS_TEXT_FONT.getPropertyId()))
            barChartView.getXAxis().j(BaseMethods.get(context, getPropertyValue(PropertyId.Y_AXIS_TEXT_FONT.getPropertyId())));

        // Color.parseColor throws IllegalArgumentException on a value it cannot parse, and this
        // holds for every configured color in this class.
        if (isPropertyConfigured(PropertyId.X_AXIS_TEXT_COLOR.getPropertyId()))
            barChartView.getAxisLeft().h(Color.parseColor(getPropertyValue(PropertyId.X_AXIS_TEXT_COLOR.getPropertyId())));

        if (isPropertyConfigured(PropertyId.Y_AXIS_TEXT_COLOR.getPropertyId()))
            barChartView.getXAxis().h(Color.parseColor(getPropertyValue(PropertyId.Y_AXIS_TEXT_COLOR.getPropertyId())));

        // textSizeAdjustment receives the property id itself, while widthAdjustment and
        // heightAdjustment receive literal numeric strings in this class.
        if (isPropertyConfigured(PropertyId.X_AXIS_TEXT_SIZE.getPropertyId()))
            barChartView.getAxisLeft().i(textSizeAdjustment(PropertyId.X_AXIS_TEXT_SIZE.getPropertyId()));

        if (isPropertyConfigured(PropertyId.Y_AXIS_TEXT_SIZE.getPropertyId()))
            barChartView.getXAxis().i(textSizeAdjustment(PropertyId.Y_AXIS_TEXT_SIZE.getPropertyId()));

        // Only the exact string 1 takes this branch; any other value, or no value at all, goes to
        // the else branch, which calls I(false) on the left axis.
        if (isPropertyConfigured(PropertyId.ENABLE_GRID_LINE.getPropertyId()) && ("1").equals(getPropertyValue(PropertyId.ENABLE_GRID_LINE.getPropertyId()))) {
            barChartView.getAxisLeft().l(widthAdjustment(DASH_LINE_SPACE_LENGTH), widthAdjustment(DASH_LINE_SPACE_LENGTH), 0f);
            // GRID_LINE_COLOR is read only inside the enabled branch.
            if (isPropertyConfigured(PropertyId.GRID_LINE_COLOR.getPropertyId()))
                barChartView.getAxisLeft().M(Color.parseColor(getPropertyValue(PropertyId.GRID_LINE_COLOR.getPropertyId())));
        } else
            barChartView.getAxisLeft().I(false);


        // A split value of 1, in any case, passes 0 to V and ignores X_AXIS_TEXT_ANGLE; otherwise
        // the angle is applied when configured. Integer.parseInt throws NumberFormatException on a
        // non-integer angle.
        if (isPropertyConfigured(PropertyId.SPLIT_X_AXIS_LABEL.getPropertyId())) {
            if ("1".equalsIgnoreCase(getPropertyValue(PropertyId.SPLIT_X_AXIS_LABEL.getPropertyId())))
                barChartView.getXAxis().V(0);
            else {
                if (isPropertyConfigured(PropertyId.X_AXIS_TEXT_ANGLE.getPropertyId()))
                    barChartView.getXAxis().V(Integer.parseInt(getPropertyValue(PropertyId.X_AXIS_TEXT_ANGLE.getPropertyId())));
            }
        } else {
            if (isPropertyConfigured(PropertyId.X_AXIS_TEXT_ANGLE.getPropertyId()))
                barChartView.getXAxis().V(Integer.parseInt(getPropertyValue(PropertyId.X_AXIS_TEXT_ANGLE.getPropertyId())));
        }

        barChartView.setMaxHighlightDistance(SHOW_MAX_X_AXIS_VALUES);

        barChartView.setPinchZoom(false);
        barChartView.setScaleYEnabled(false);
        barChartView.setDrawBarShadow(false);
        barChartView.setDrawValueAboveBar(false);
        barChartView.setDrawGridBackground(false);
        barChartView.getLegend().g(false);   //set false if legend is not to be shown.

        barChartView.v(0, 0, 0, widthAdjustment(DASH_LINE_SPACE_LENGTH)); //extra offset at bottom

        barChartView.U(7, 7);
        // With the maximum and minimum visible x range both set to 7, the window is fixed at seven
        // x units, so about seven unit-spaced bars show at once and the rest are reached by
        // dragging.
        barChartView.setVisibleXRangeMaximum(7f);
        barChartView.setVisibleXRangeMinimum(7f);

        barChartView.getDescription().g(false);

        barChartView.getAxisLeft().H(false);
        barChartView.getAxisLeft().O(SHOW_MAX_X_AXIS_VALUES, true);
        barChartView.getAxisLeft().h0(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        barChartView.getAxisLeft().G(0f);

        barChartView.getAxisRight().I(false);
        barChartView.getAxisRight().H(false);
        barChartView.getAxisRight().J(false);

        barChartView.getXAxis().L(true);
        barChartView.getXAxis().K(1f);
        barChartView.getXAxis().H(false);
        barChartView.getXAxis().I(false);
        barChartView.getXAxis().P(1f);
        barChartView.getXAxis().W(XAxis.XAxisPosition.BOTTOM);

    }

    /**
     * Maps the chart's highest visible x value to a translation for the scrollbar thumb. The track
     * is the chart width minus the thumb width, split evenly over the bars beyond the first seven.
     * Example: a 700 px chart and 100 px thumb give 600; with 13 bars each step is 600 / 6 = 100,
     * so a highest visible x of 10.5 gives 100 × 3 = 300. The only caller runs when there are more
     * than seven bars, so the divisor is positive.
     */
    private int calculatexAxis(int datasetLength, double visibleStartingX) {

        int widthBar = barChartView.getWidth() - scrollbar.getWidth();
        // Integer division truncates: a 600 px track over 7 extra bars gives 85 px per step, so
        // the computed positions can fall short of the track's end by the remainder.
        int barMovement = widthBar / (datasetLength - 7);
        int x = (int) (barMovement * (visibleStartingX - 7.5));
        // The clamp compares against the raw bar count, so only a highest visible x past that
        // count jumps straight to the full track width.
        if (visibleStartingX > datasetLength) {
            x = widthBar;
        }
        return x;

    }

    /**
     * Installed only by the period view. It turns a tapped bar's x value back into the period it
     * came from and renders that period's day-wise list.
     */
    private final OnChartValueSelectedListener onChartValueSelectedListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, Highlight h) {
            // Entry x values start at 1 and count only the entries that were kept as bars, so
            // subtracting 1 gives the index among those kept entries.
            int index = (int) e.f() - 1;
            ChartVO chartVO = null;
            for (ChartVO candidate : listChartVO) {
                // index is decremented only for periods that pass the same null checks
                // populateMonthViewGraph used to create bars, so skipped periods do not shift the
                // match. Example: for [A, null, B], tapping x = 2 gives index 1; A takes it to 0,
                // null is skipped by short-circuit, and B matches.
                if (candidate != null && candidate.getListCategoryInfo() != null && index-- == 0) {
                    chartVO = candidate;
                    break;
                }
            }
            // When no period matches, nothing changes.
            if (chartVO != null) {
                populateDayViewGraph(chartVO.getListDayWise());
            }
        }

        @Override
        public void onNothingSelected() {

        }
    };

    /**
     * Renders one bar per day-wise item. Tab styling runs first, even for an empty list. Items
     * that are null or have no category list are skipped without taking a position, so bar x
     * values stay consecutive from 1. A null or empty list goes to setBarChartView, which does not
     * touch displayedDataSize.
     */
    private void populateDayViewGraph(List<DayWiseChartVO> listDayWiseMonthWise) {
        // The period tab is styled off and the day tab on; populateMonthViewGraph does the
        // reverse.
        setSwitchLayoutBackgroundOff(tvOn);
        setSwitchLayoutBackground();
        setSwitchLayoutBackgroundOn(tvOff);
        if (listDayWiseMonthWise != null && !listDayWiseMonthWise.isEmpty()) {
            List<String> graphviewLabel = new ArrayList<>();
            List<List<Float>> percentage = new ArrayList<>();
            List<BarEntry> barEntry = new ArrayList<>();
            // The empty first label lines up label indices with bar x values, which start at 1, so
            // IndexAxisValueFormatter maps x = 1 to the first item's title.
            graphviewLabel.add("");
            float heighestVal = 0;
            float total = 0;
            int position = 1;
            List<List<Integer>> color = new ArrayList();
            for (DayWiseChartVO dayWiseChartVO : listDayWiseMonthWise) {
                if (dayWiseChartVO != null && dayWiseChartVO.getListCategoryInfo() != null) {
                    // With IS_ASCENDING unset, categories sort ascending; a set value other than 1
                    // sorts descending, and a non-integer throws NumberFormatException.
                    // Collections.sort reorders the given list in place and needs ChartDetailVO to
                    // be Comparable; the colors and fractions below are read in index order after
                    // it.
                    if (isPropertyConfigured(PropertyId.IS_ASCENDING.getPropertyId())) {
                        // ascending order if 1 - descending order otherwise
                        int isAscending = Integer.parseInt(getPropertyValue(PropertyId.IS_ASCENDING.getPropertyId()));

                        if (isAscending == 1) {
                            Collections.sort(dayWiseChartVO.getListCategoryInfo());
                        } else {
                            Collections.sort(dayWiseChartVO.getListCategoryInfo(), Collections.reverseOrder());
                        }
                    } else {
                        Collections.sort(dayWiseChartVO.getListCategoryInfo());
                    }
                    // Colors for this bar in category order. The one-category case stores its
                    // color twice, pairing with the two fractions [0, 1] built below.
                    List<Integer> singleColor = new ArrayList<>();
                    // total is reset for each item, so each bar's height is only the sum of its
                    // own categories.
                    if (dayWiseChartVO.getListCategoryInfo().size() == 1) {
                        total = 0;
                        total += dayWiseChartVO.getListCategoryInfo().get(0).getConsumedAmount();
                        // A missing icon color falls back to a fixed default; a malformed one
                        // throws from Color.parseColor.
                        if (!BaseMethods.isNullOrEmptyString(dayWiseChartVO.getListCategoryInfo().get(0).getIconColorCode())) {
                            singleColor.add(Color.parseColor(dayWiseChartVO.getListCategoryInfo().get(0).getIconColorCode()));
                            singleColor.add(Color.parseColor(dayWiseChartVO.getListCategoryInfo().get(0).getIconColorCode()));
                        } else {
                            singleColor.add(Color.parseColor("#F59249"));
                            singleColor.add(Color.parseColor("#F59249"));
                        }
                    } else if (dayWiseChartVO.getListCategoryInfo().size() == 2) {
                        total = 0;
                        total += dayWiseChartVO.getListCategoryInfo().get(0).getConsumedAmount();
                        total += dayWiseChartVO.getListCategoryInfo().get(1).getConsumedAmount();
                        // Both categories' colors are checked for emptiness here before parsing.
                        if (!BaseMethods.isNullOrEmptyString(dayWiseChartVO.getListCategoryInfo().get(0).getIconColorCode())
                                && !BaseMethods.isNullOrEmptyString(dayWiseChartVO.getListCategoryInfo().get(1).getIconColorCode())) {
                            singleColor.add(Color.parseColor(dayWiseChartVO.getListCategoryInfo().get(0).getIconColorCode()));
                            singleColor.add(Color.parseColor(dayWiseChartVO.getListCategoryInfo().get(1).getIconColorCode()));
                        } else {
                            singleColor.add(Color.parseColor("#F59249"));
                            singleColor.add(Color.parseColor("#F59249"));
                        }
                    } else {
                        // This branch also covers an empty category list, where total stays 0 and
                        // both the color and fraction lists stay empty. Null categories are
                        // skipped both here and in the fraction loop, so the two lists hold one
                        // value per non-null category.
                        total = 0;
                        for (ChartDetailVO chartDetailVO : dayWiseChartVO.getListCategoryInfo()) {
                            if (chartDetailVO != null) {
                                total += chartDetailVO.getConsumedAmount();
                                if (BaseMethods.isNullOrEmptyString(chartDetailVO.getIconColorCode()))
                                    singleColor.add(Color.parseColor("#F59249"));
                                else {
                                    singleColor.add(Color.parseColor(chartDetailVO.getIconColorCode()));
                                }
                            }
                        }
                    }

                    // Fractions of the bar total, one per category, starting with 0. For amounts
                    // 2, 3, 5 (total 10) the list is [0, 0.2, 0.5]: each later value adds the
                    // previous category's share to the running sum. For two categories 4, 6 it is [0, 0.4].
                    // A total of 0 makes these float divisions give NaN.
                    List<Float> finalFillPercentArray = new ArrayList<>();
                    if (dayWiseChartVO.getListCategoryInfo().size() == 1) {
                        finalFillPercentArray.add((float) 0);
                        finalFillPercentArray.add((float) 1);
                    } else if (dayWiseChartVO.getListCategoryInfo().size() == 2) {
                        finalFillPercentArray.add(0f);
                        double nextCat = dayWiseChartVO.getListCategoryInfo().get(0).getConsumedAmount() / total;
                        finalFillPercentArray.add((float) nextCat);
                    } else {
                        float percentDistance = 0;
                        for (int i = 0; i < dayWiseChartVO.getListCategoryInfo().size(); i++) {
                            ChartDetailVO chartDetailVO = dayWiseChartVO.getListCategoryInfo().get(i);
                            if (chartDetailVO != null) {
                                if (i == 0) {
                                    finalFillPercentArray.add(0f);
                                } else {
                                    finalFillPercentArray.add(percentDistance);
                                }
                                // The running sum grows only after the value for index i is
                                // recorded, so each stored fraction is the combined share of the
                                // categories before it.
                                percentDistance += (float) (chartDetailVO.getConsumedAmount() / total);
                            }
                        }
                    }
                    // percentage, color and barEntry grow together here, and graphviewLabel grows
                    // after its leading empty entry. So index k of the first three lists and index
                    // k + 1 of the labels all describe the bar at x = k + 1.
                    percentage.add(finalFillPercentArray);
                    color.add(singleColor);
                    heighestVal = Math.max(total, heighestVal);
                    barEntry.add(new BarEntry(position, total));
                    graphviewLabel.add(dayWiseChartVO.getTitle());

                    position = position + 1;
                }
            }
            BarDataSet barDataSet = new BarDataSet(barEntry, "");
            // The array passed here includes the leading empty label.
            barDataSet.c0(graphviewLabel.toArray(new String[0]));
            barDataSet.Q(false);
            barDataSet.R(false);
            barDataSet.b0(0);
            List<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(barDataSet);
            com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(dataSets);
            data.s(0.4f);//bar width

            // A new renderer is built for every render, so it holds only this render's color and
            // fraction lists.
            CustomBarChartRenderer barChartRenderer = new CustomBarChartRenderer(barChartView, barChartView.getAnimator(), barChartView.getViewPortHandler());
            barChartRenderer.setColorList(color);
            barChartRenderer.setRadius(widthAdjustment(BAR_RADIUS));
            barChartRenderer.setPercentage(percentage);

            // When SPLIT_X_AXIS_LABEL is not configured, an empty string is passed to
            // CustomXAxisRenderer.
            String splitXAxisLabel = isPropertyConfigured(PropertyId.SPLIT_X_AXIS_LABEL.getPropertyId()) ? getPropertyValue(PropertyId.SPLIT_X_AXIS_LABEL.getPropertyId()) : "";
            barChartView.setXAxisRenderer(new CustomXAxisRenderer(barChartView.getViewPortHandler(), barChartView.getXAxis(), barChartView.a(YAxis.AxisDependency.LEFT), splitXAxisLabel));

            barChartView.setRenderer(barChartRenderer);
            barChartView.setData(data);


            barChartView.setMaxVisibleValueCount(barEntry.size());
            // Counts only the items kept as bars, so it can be smaller than the input list.
            displayedDataSize = barEntry.size();
            // Without a usable symbol, no formatter is installed here, and whatever formatter the
            // left axis already had stays in place.
            if (showCurrencySymbol && !BaseMethods.isNullOrEmptyString(currencySymbol)) {
                CurrencyValueFormatter LongFormatter = new CurrencyValueFormatter(currencySymbol);
                barChartView.getAxisLeft().R(LongFormatter);
            }
            // The label count includes the leading empty label, so it is the bar count plus one.
            barChartView.getXAxis().O(graphviewLabel.size(), false);
            barChartView.getXAxis().R(new com.github.mikephil.charting.formatter.IndexAxisValueFormatter(graphviewLabel));

            applyBarChartProperties();
            barChartView.invalidate();
            barChartView.g(ANIMATION_DURATION, ANIMATION_DURATION);
            // Clearing the selection listener makes day bars inert; only period bars open a
            // drill-down.
            barChartView.setOnChartValueSelectedListener(null);
            barChartView.u();

            // setScrollBas reads the displayedDataSize set above, so it must run after that
            // assignment.
            setScrollBas();
        } else {
            setBarChartView();
        }
    }

    /**
     * Runs the same pipeline as the day view, but over ChartVO periods. The tab styling is
     * reversed, and the selection listener is installed so that tapping a bar opens that period's
     * days.
     */
    private void populateMonthViewGraph(List<ChartVO> arrayList) {
        setSwitchLayoutBackgroundOff(tvOff);
        setSwitchLayoutBackground();
        setSwitchLayoutBackgroundOn(tvOn);
        if (arrayList != null && !arrayList.isEmpty()) {
            List<String> graphviewLabel = new ArrayList<>();
            List<List<Float>> percentage = new ArrayList<>();
            List<BarEntry> barEntry = new ArrayList<>();
            graphviewLabel.add("");
            float heighestVal = 0;
            float total = 0;
            int position = 1;
            List<List<Integer>> color = new ArrayList();
            for (ChartVO chartVO : arrayList) {
                if (chartVO != null && chartVO.getListCategoryInfo() != null) {

                    if (isPropertyConfigured(PropertyId.IS_ASCENDING.getPropertyId())) {
                        // ascending order if 1 - descending order otherwise
                        int isAscending = Integer.parseInt(getPropertyValue(PropertyId.IS_ASCENDING.getPropertyId()));

                        if (isAscending == 1) {
                            Collections.sort(chartVO.getListCategoryInfo());
                        } else {
                            Collections.sort(chartVO.getListCategoryInfo(), Collections.reverseOrder());
                        }
                    } else {
                        Collections.sort(chartVO.getListCategoryInfo());
                    }
                    List<Integer> singleColor = new ArrayList<>();
                    // As in the day view, the one- and two-category cases fall back to a default
                    // color when an icon color is missing.
                    if (chartVO.getListCategoryInfo().size() == 1) {
                        total = 0;
                        total += chartVO.getListCategoryInfo().get(0).getConsumedAmount();
                        if (!BaseMethods.isNullOrEmptyString(chartVO.getListCategoryInfo().get(0).getIconColorCode())) {
                            singleColor.add(Color.parseColor(chartVO.getListCategoryInfo().get(0).getIconColorCode()));
                            singleColor.add(Color.parseColor(chartVO.getListCategoryInfo().get(0).getIconColorCode()));
                        } else {
                            singleColor.add(Color.parseColor("#F59249"));
                            singleColor.add(Color.parseColor("#F59249"));
                        }
                    } else if (chartVO.getListCategoryInfo().size() == 2) {
                        total = 0;
                        total += chartVO.getListCategoryInfo().get(0).getConsumedAmount();
                        total += chartVO.getListCategoryInfo().get(1).getConsumedAmount();
                        if (!BaseMethods.isNullOrEmptyString(chartVO.getListCategoryInfo().get(0).getIconColorCode())
                                && !BaseMethods.isNullOrEmptyString(chartVO.getListCategoryInfo().get(1).getIconColorCode())) {
                            singleColor.add(Color.parseColor(chartVO.getListCategoryInfo().get(0).getIconColorCode()));
                            singleColor.add(Color.parseColor(chartVO.getListCategoryInfo().get(1).getIconColorCode()));
                        } else {
                            singleColor.add(Color.parseColor("#F59249"));
                            singleColor.add(Color.parseColor("#F59249"));
                        }
                    } else {
                        total = 0;
                        for (ChartDetailVO chartDetailVO : chartVO.getListCategoryInfo()) {
                            if (chartDetailVO != null) {
                                total += chartDetailVO.getConsumedAmount();
                                if (BaseMethods.isNullOrEmptyString(chartDetailVO.getIconColorCode()))
                                    singleColor.add(Color.parseColor("#F59249"));
                                else {
                                    singleColor.add(Color.parseColor(chartDetailVO.getIconColorCode()));
                                }
                            }
                        }
                    }

                    List<Float> finalFillPercentArray = new ArrayList<>();
                    if (chartVO.getListCategoryInfo().size() == 1) {
                        finalFillPercentArray.add((float) 0);
                        finalFillPercentArray.add((float) 1);
                    } else if (chartVO.getListCategoryInfo().size() == 2) {
                        finalFillPercentArray.add(0f);
                        double nextCat = chartVO.getListCategoryInfo().get(0).getConsumedAmount() / total;
                        finalFillPercentArray.add((float) nextCat);
                    } else {
                        float percentDistance = 0;
                        for (int i = 0; i < chartVO.getListCategoryInfo().size(); i++) {
                            ChartDetailVO chartDetailVO = chartVO.getListCategoryInfo().get(i);
                            if (chartDetailVO != null) {
                                if (i == 0) {
                                    finalFillPercentArray.add(0f);
                                } else {
                                    finalFillPercentArray.add(percentDistance);
                                }
                                percentDistance += (float) (chartDetailVO.getConsumedAmount() / total);
                            }
                        }
                    }
                    percentage.add(finalFillPercentArray);
                    color.add(singleColor);
                    heighestVal = Math.max(total, heighestVal);
                    barEntry.add(new BarEntry(position, total));
                    graphviewLabel.add(chartVO.getTitle());
                    position = position + 1;
                }

            }
            BarDataSet barDataSet = new BarDataSet(barEntry, "");
            barDataSet.c0(graphviewLabel.toArray(new String[0]));
            barDataSet.Q(false);
            barDataSet.R(false);
            barDataSet.b0(0);
            List<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(barDataSet);
            com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(dataSets);
            data.s(0.4f);//bar width
            CustomBarChartRenderer barChartRenderer = new CustomBarChartRenderer(barChartView, barChartView.getAnimator(), barChartView.getViewPortHandler());
            barChartRenderer.setColorList(color);
            barChartRenderer.setRadius(widthAdjustment(BAR_RADIUS));
            barChartRenderer.setPercentage(percentage);
            String splitXAxisLabel = isPropertyConfigured(PropertyId.SPLIT_X_AXIS_LABEL.getPropertyId()) ? getPropertyValue(PropertyId.SPLIT_X_AXIS_LABEL.getPropertyId()) : "";
            barChartView.setXAxisRenderer(new CustomXAxisRenderer(barChartView.getViewPortHandler(), barChartView.getXAxis(), barChartView.a(YAxis.AxisDependency.LEFT), splitXAxisLabel));

            barChartView.setRenderer(barChartRenderer);
            barChartView.setData(data);


            barChartView.setMaxVisibleValueCount(barEntry.size());
            displayedDataSize = barEntry.size();
            if (showCurrencySymbol && !BaseMethods.isNullOrEmptyString(currencySymbol)) {
                CurrencyValueFormatter LongFormatter = new CurrencyValueFormatter(currencySymbol);
                barChartView.getAxisLeft().R(LongFormatter);
            }
            barChartView.getXAxis().O(graphviewLabel.size(), false);


            barChartView.getXAxis().R(new com.github.mikephil.charting.formatter.IndexAxisValueFormatter(graphviewLabel));
            applyBarChartProperties();
            barChartView.invalidate();
            barChartView.g(ANIMATION_DURATION, ANIMATION_DURATION);
            // Both callers pass listChartVO, so the listener's lookup walks the same list these
            // bars were built from.
            barChartView.setOnChartValueSelectedListener(this.onChartValueSelectedListener);
            barChartView.u();

            setScrollBas();
        } else {
            setBarChartView();
        }

    }

    /**
     * Sets the empty-chart text from NoDataAvaliable_Msg_Id. When the app properties are set, it
     * also applies the empty-text color and the chart background.
     */
    private void setBarChartView() {
        barChartView.setNoDataText(BaseMethods.getMessages(parentFragment.activity, NoDataAvaliable_Msg_Id));
        // An app property that is missing or empty leaves the corresponding color as it was.
        if (!BaseMethods.isNullOrEmptyString(BaseMethods.getAppProperty(BAR_CHART_DEFAULT_TEXT_COLOR))) {
            String data_color = BaseMethods.getAppProperty(BAR_CHART_DEFAULT_TEXT_COLOR);
            barChartView.setNoDataTextColor(Color.parseColor(data_color));

        }
        if (!BaseMethods.isNullOrEmptyString(BaseMethods.getAppProperty(BAR_CHART_BG_COLOR))) {
            String data_color = BaseMethods.getAppProperty(BAR_CHART_BG_COLOR);
            barChartView.setBackgroundColor(Color.parseColor(data_color));
        }
    }

    /**
     * Shows and wires the scrollbar only when there are more bars than fit in the seven-unit
     * window. Otherwise it hides the thumb and removes the gesture listener, so calculatexAxis,
     * whose divisor needs more than seven bars, cannot be reached.
     */
    private void setScrollBas() {
        barChartView.R(0f);
        if (displayedDataSize > SHOW_MAX_BARS_AT_A_TIME) {
            scrollbar.setVisibility(View.VISIBLE);
            // Animates the thumb's translationX from its current x to 0 over 300 ms, alongside the
            // R(0f) call above.
            Animator.animate(scrollbar).translationX(scrollbar.getX(), 0).duration(300).start();
            if (isPropertyConfigured(PropertyId.SCROLLBAR_COLOR.getPropertyId()))
                scrollbar.setBackgroundColor(Color.parseColor(getPropertyValue(PropertyId.SCROLLBAR_COLOR.getPropertyId())));

            // A new listener replaces the previous one on each render that has more than seven
            // bars; only onChartGestureEnd does any work.
            barChartView.setOnChartGestureListener(new com.github.mikephil.charting.listener.OnChartGestureListener() {
                @Override
                public void onChartGestureStart(MotionEvent me, com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture lastPerformedGesture) {

                }

                @Override
                public void onChartGestureEnd(MotionEvent me, com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture lastPerformedGesture) {
                    // new Handler() binds to the looper of the thread delivering the gesture
                    // callback. The thumb position is computed 250 ms after the gesture ends.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // getHighestVisibleX is read inside the delayed task, so it reflects
                            // the chart's position at that moment rather than at gesture end.
                            int x = calculatexAxis(displayedDataSize, barChartView.getHighestVisibleX());
                            Animator.animate(scrollbar).translationX(scrollbar.getX(), x).duration(300).start();
                        }
                    }, 250);

                }

                @Override
                public void onChartLongPressed(MotionEvent me) {

                }

                @Override
                public void onChartDoubleTapped(MotionEvent me) {

                }

                @Override
                public void onChartSingleTapped(MotionEvent me) {

                }

                @Override
                public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

                }

                @Override
                public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

                }

                @Override
                public void onChartTranslate(MotionEvent me, float dX, float dY) {

                }
            });
        } else {
            scrollbar.setVisibility(View.GONE);
            barChartView.setOnChartGestureListener(null);
        }

    }

    /**
     * This method sets the background drawable view for switch layout
     */
    private void setSwitchLayoutBackground() {
        // Builds two layers: the outer one in BORDER_COLOR or a fixed default, and the inner one
        // in UNSELECTED_BG_COLOR, inset by heightAdjustment("1") on all sides so a thin ring of
        // border color shows. GradientDrawable caps the corner radius at half the shorter side, so
        // 360 gives fully round ends on views up to 720 px on that side.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(360f);
        if (isPropertyConfigured(PropertyId.BORDER_COLOR.getPropertyId())) {
            int border_color = Color.parseColor(getPropertyValue(PropertyId.BORDER_COLOR.getPropertyId()));
            gradientDrawable.setColor(border_color);
        } else
            gradientDrawable.setColor(Color.parseColor("#B4B4B4"));

        GradientDrawable mbackground = new GradientDrawable();
        mbackground.setOrientation(GradientDrawable.Orientation.BL_TR);
        mbackground.setCornerRadius(360f);
        if (isPropertyConfigured(PropertyId.UNSELECTED_BG_COLOR.getPropertyId()))
            mbackground.setColor(Color.parseColor(getPropertyValue(PropertyId.UNSELECTED_BG_COLOR.getPropertyId())));
        else
            mbackground.setColor(Color.parseColor("#F59249"));

        int size = heightAdjustment("1");
        Drawable[] drawables = {gradientDrawable, mbackground};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        layerDrawable.setLayerInset(1, size, size, size, size);

        llSwitch.setBackground(layerDrawable);
    }

    /**
     * Builds the same two-layer pill as the switch background, but the inner layer uses the
     * selected color and the drawable goes on the given tab; the text color changes only when
     * SELECTED_TEXT_COLOR is set.
     */
    private void setSwitchLayoutBackgroundOn(TextView textView) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(360f);
        if (isPropertyConfigured(PropertyId.BORDER_COLOR.getPropertyId())) {
            int border_color = Color.parseColor(getPropertyValue(PropertyId.BORDER_COLOR.getPropertyId()));
            gradientDrawable.setColor(border_color);
        } else
            gradientDrawable.setColor(Color.parseColor("#B4B4B4"));

        GradientDrawable mbackground = new GradientDrawable();
        mbackground.setOrientation(GradientDrawable.Orientation.BL_TR);
        mbackground.setCornerRadius(360f);
        // Only the text before the first comma of SELECTED_BG_COLOR is parsed; for a value a,b the
        // color comes from a.
        if (isPropertyConfigured(PropertyId.SELECTED_BG_COLOR.getPropertyId()))
            mbackground.setColor(Color.parseColor(getPropertyValue(PropertyId.SELECTED_BG_COLOR.getPropertyId()).split(",")[0]));
        else
            mbackground.setColor(Color.parseColor("#F59249"));
        int size = heightAdjustment("1");
        Drawable[] drawables = {gradientDrawable, mbackground};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        layerDrawable.setLayerInset(1, size, size, size, size);
        textView.setBackground(layerDrawable);
        if (isPropertyConfigured(PropertyId.SELECTED_TEXT_COLOR.getPropertyId()))
            textView.setTextColor(Color.parseColor(getPropertyValue(PropertyId.SELECTED_TEXT_COLOR.getPropertyId())));

    }

    /**
     * Replaces the pill with a plain background color. When TEXT_COLOR is not set, the tab keeps
     * whatever text color it had, including one applied while it was selected.
     */
    public void setSwitchLayoutBackgroundOff(TextView textView) {
        textView.setBackgroundColor(Color.parseColor("#00ffffff"));
        if (isPropertyConfigured(PropertyId.TEXT_COLOR.getPropertyId()))
            textView.setTextColor(Color.parseColor(getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId())));
    }

    /**
     * Reads the label and title styles and wires both tabs. The showCurrencySymbol value set here
     * affects only renders that happen after this runs.
     */
    @Override
    protected void applyProperties() {
        super.applyProperties();
        if (isPropertyConfigured(PropertyId.SHOW_CURRENCY_SYMBOL_NEW.getPropertyId())) {
            // Only the exact string 1 turns the symbol on.
            showCurrencySymbol = getPropertyValue(PropertyId.SHOW_CURRENCY_SYMBOL_NEW.getPropertyId()).equals("1");
        }
        if (isPropertyConfigured(PropertyId.LBL_FONT.getPropertyId())) {
            tvOff.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.LBL_FONT.getPropertyId())));
            tvOn.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.LBL_FONT.getPropertyId())));
        }
        if (isPropertyConfigured(PropertyId.LBL_FONT_SIZE.getPropertyId())) {
            tvOff.setTextSize(textSizeAdjustment(PropertyId.LBL_FONT_SIZE.getPropertyId()));
            tvOn.setTextSize(textSizeAdjustment(PropertyId.LBL_FONT_SIZE.getPropertyId()));
        }

        if (isPropertyConfigured(PropertyId.CHART_TITLE_COLOR.getPropertyId()))
        {
            tvDuration.setTextColor(Color.parseColor(getPropertyValue(PropertyId.CHART_TITLE_COLOR.getPropertyId())));
        }
        if (isPropertyConfigured(PropertyId.CHART_TITLE_FONT_SIZE.getPropertyId())){
            tvDuration.setTextSize(textSizeAdjustment(PropertyId.CHART_TITLE_FONT_SIZE.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.CHART_TITLE_FONT_NAME.getPropertyId())){
            tvDuration.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.CHART_TITLE_FONT_NAME.getPropertyId())));
        }
        // The 15 and 7 paddings are scaled through widthAdjustment and heightAdjustment.
        tvOff.setPadding(widthAdjustment("15"), heightAdjustment("7"), widthAdjustment("15"), heightAdjustment("7"));
        tvOn.setPadding(widthAdjustment("15"), heightAdjustment("7"), widthAdjustment("15"), heightAdjustment("7"));

        adjustTouchTarget(tvOff, TOUCH_MARGINS);
        adjustTouchTarget(tvOn, TOUCH_MARGINS);
        BaseMethods.setViewRole(tvOff, Button.class.getName());
        BaseMethods.setViewRole(tvOn, Button.class.getName());
        // BTN_MSG_ID holds comma-separated message ids: the first labels tvOff and the second
        // tvOn. With fewer than two ids, both keep their layout text, and ids past the second are
        // ignored.
        if (isPropertyConfigured(PropertyId.BTN_MSG_ID.getPropertyId())) {
            String[] msg_id = getPropertyValue(PropertyId.BTN_MSG_ID.getPropertyId()).split(",");
            if (msg_id.length >= 2) {
                tvOff.setText(BaseMethods.getMessages(context, msg_id[0]));
                tvOn.setText(BaseMethods.getMessages(context, msg_id[1]));
            }


        }
        // Both handlers iterate or pass listChartVO, so they expect populateGraphView to have
        // stored a non-null list before a tab is tapped.
        tvOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenates the day-wise lists in period order, as populateGraphView does;
                // periods with a null or empty day list add nothing.
                List<DayWiseChartVO> listDayWiseMonthWise = new ArrayList<>();
                for (ChartVO chartVO : listChartVO) {
                    if (chartVO != null && chartVO.getListDayWise() != null && !chartVO.getListDayWise().isEmpty()) {
                        listDayWiseMonthWise.addAll(chartVO.getListDayWise());
                    }
                }
                populateDayViewGraph(listDayWiseMonthWise);
            }
        });
        tvOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                populateMonthViewGraph(listChartVO);
            }
        });
    }

    /**
     * This method returns the combined image of two bitmaps
     *
     * @param c left image
     * @param s image drawn to the right of c
     * @return Bitmap
     */
    public Bitmap combineImages(Bitmap c, Bitmap s) {
        // c is drawn at (0, 0) and s at x equal to c's width. The output height is c's height, so
        // any rows of s below it are cut off.
        Bitmap cs = null;

        int width, height = 0;

        if (c.getWidth() > s.getWidth()) {
            width = c.getWidth() + s.getWidth();
            height = c.getHeight();
        } else {
            width = s.getWidth() + s.getWidth();
            height = c.getHeight();
        }

        cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas comboImage = new Canvas(cs);

        comboImage.drawBitmap(c, 0f, 0f, null);
        comboImage.drawBitmap(s, c.getWidth(), 0f, null);

        return cs;
    }

    /**
     * This process of exporting the image is done using handler and delay. to move the chart to the next view and then capture the image. The delay is added to ensure that the capture of the image is done once the chart has rendered.
     *
     */
    public void export(final ImageProcessingDone imageProcessingDone) {
        // Captures the chart into one bitmap and calls imageProcessingDone.onDone exactly once.
        // The first shot is taken 100 ms after R(0F), and more batches follow when there are more
        // than seven bars. new Handler() needs the calling thread to have a Looper.
        barChartView.R(0F);
        new Handler().postDelayed(() -> {
            float barsLoadedPerView = barChartView.getVisibleXRange();
            int yAxisLabelWidthLeft = (int) barChartView.getAxisLeft().X(barChartView.getRendererLeftYAxis().getPaintAxisLabels());
            int yAxisLabelWidthRight = (int) barChartView.getAxisRight().X(barChartView.getRendererRightYAxis().getPaintAxisLabels());
            Bitmap finalImageCapturedOfFirstBatchOfBars = getBitmapFromView(barChartView);
            // Example: a 1000 px capture with label widths 80 and 20 over a visible range of 7
            // gives (1000 − 80 − 20) / 7 = 128 px per bar, after the int cast.
            int perBarWidth = (int) ((finalImageCapturedOfFirstBatchOfBars.getWidth() - yAxisLabelWidthLeft - yAxisLabelWidthRight) / barsLoadedPerView);
            // A full window keeps 7 bars, 7 × 128 = 896 px; a narrower range keeps that many bar
            // widths instead.
            int approximatedBatchWidth = barsLoadedPerView >= 7F ? perBarWidth * 7 : (int) (perBarWidth * barsLoadedPerView);

            // Continuing the example: 896 + 80 + 20 / 3 = 982 px wide, since the right width is
            // divided with integer division.
            finalImageCapturedOfFirstBatchOfBars = Bitmap.createBitmap(finalImageCapturedOfFirstBatchOfBars, 0, 0, approximatedBatchWidth + yAxisLabelWidthLeft + yAxisLabelWidthRight / 3,
                    finalImageCapturedOfFirstBatchOfBars.getHeight());

            // Seven bars or fewer fit in the first shot, so the trimmed first image is delivered
            // as is.
            if (displayedDataSize <= SHOW_MAX_BARS_AT_A_TIME) {
                imageProcessingDone.onDone(finalImageCapturedOfFirstBatchOfBars);
            } else {
                // A one-element array holds the growing image, because the lambdas can only
                // capture effectively final locals.
                final Bitmap[] finalBitmap = {finalImageCapturedOfFirstBatchOfBars};
                int delay = 0;
                // Each later batch of up to 7 bars is scheduled 200 ms after the previous one.
                // Each capture runs 100 ms after its scroll, so the chart has redrawn, and
                // before the next batch scrolls. Example
                // with 17 bars: a full batch starts at i = 7, then a partial batch of 3 starts at
                // i = 14.
                for (int i = SHOW_MAX_BARS_AT_A_TIME; i < displayedDataSize; ) {
                    Handler h1 = new Handler();
                    Handler finalImgCapture = new Handler();

                    // Copies i for the lambdas, since i changes as the loop advances.
                    final int finalImageCapturedOfBars = i;
                    final int yAxisLabelWidthLeftNew = yAxisLabelWidthLeft;
                    h1.postDelayed(() -> {

                        // A full batch passes i + 0.5 to R. For the final partial batch with 17
                        // bars and i = 14, R gets 3 + 0.5 + (2 − 1) × 7 = 10.5.
                        if (displayedDataSize - finalImageCapturedOfBars >= SHOW_MAX_BARS_AT_A_TIME) {
                            barChartView.R(finalImageCapturedOfBars + 0.5F);
                        } else {
                            float picSetc = displayedDataSize - finalImageCapturedOfBars + 0.5F + ((finalImageCapturedOfBars / 7) - 1) * 7;
                            barChartView.R(picSetc);
                        }

                        finalImgCapture.postDelayed(() -> {
                            Bitmap screenImage = getBitmapFromView(barChartView);
                            // For a full batch, the left and right label widths are cropped off
                            // before joining. The image is delivered when this batch ends exactly
                            // at the last bar, e.g. i = 7 with 14 bars.
                            if ((finalImageCapturedOfBars + SHOW_MAX_BARS_AT_A_TIME) <= displayedDataSize) {

                                screenImage = Bitmap.createBitmap(screenImage, yAxisLabelWidthLeftNew, 0, screenImage.getWidth() - yAxisLabelWidthLeftNew - yAxisLabelWidthRight,
                                        screenImage.getHeight());
                                finalBitmap[0] = combineImages(finalBitmap[0], screenImage);
                                if (finalImageCapturedOfBars + SHOW_MAX_BARS_AT_A_TIME == displayedDataSize) {
                                    imageProcessingDone.onDone(finalBitmap[0]);
                                }
                            } else {
                                // diff counts bars in view that were already captured. With 17
                                // bars and i = 14 it is 14 + 7 − 17 = 4, so startX = left width +
                                // 4 × perBarWidth, keeping only the last 3 bars and the right
                                // edge.
                                int diff = (finalImageCapturedOfBars + SHOW_MAX_BARS_AT_A_TIME - displayedDataSize);
                                int startX = (yAxisLabelWidthLeftNew + perBarWidth * diff);
                                screenImage = Bitmap.createBitmap(screenImage, startX, 0, screenImage.getWidth() - startX, screenImage.getHeight());
                                finalBitmap[0] = combineImages(finalBitmap[0], screenImage);
                                imageProcessingDone.onDone(finalBitmap[0]);
                            }
                        }, 100);


                    }, delay);
                    // i advances by 7, or straight to displayedDataSize when fewer than 7 bars
                    // remain, which ends the loop; for 17 bars the batches start at 7 and 14.
                    i = (i + SHOW_MAX_BARS_AT_A_TIME < displayedDataSize) ? i + SHOW_MAX_BARS_AT_A_TIME : i + (displayedDataSize - i);
                    // Batches are scheduled 200 ms apart, starting at 0 ms.
                    delay = delay + 200;
                }
            }


        }, 100);

    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. Bitmap.createBitmap throws
     * IllegalArgumentException when the width or height is 0, such as before layout.
     */
    public Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Returns the bar count from the last render that had a non-empty list, or 0 before any such
     * render.
     */
    public int getTotalBars() {
        return displayedDataSize;
    }

    /**
     * Inflates the widget layout with a null parent and caches every view the other methods use;
     * this must run before any populate or style method.
     */
    @Override
    protected View getView() {
        View view = getLayoutInflater().inflate(R.layout.chart_widget, null);
        barChartView = view.findViewById(R.id.bar_chart_view);
        tvDuration = view.findViewById(R.id.tvDuration);
        llSwitch = view.findViewById(R.id.llSwitch);
        tvOff = view.findViewById(R.id.tvOff);
        tvOn = view.findViewById(R.id.tvOn);
        scrollbar = view.findViewById(R.id.scrollbar);
        // This code is added to make chart view accessible
        barChartView.setFocusable(true);
        barChartView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        barChartView.setContentDescription("Chart View");
        return view;
    }

    /**
     * Interface used for callback while processing image of chart view.
     */
    public interface ImageProcessingDone {
        /**
         * @param imageBitmap Bitmap Object of the chart view image.
         */
        void onDone(Bitmap imageBitmap);
    }

    /**
     * Method for populating the graph view with data. This will initialize the instance variables for the values required while export.
     *
     */
    public void populateGraphView(List<ChartVO> listChartVO, String currencySymbol) {
        // A null list returns early, keeping any previous list and chart. An empty list still
        // reaches a populate method, which styles the tabs and shows the empty-chart settings.
        if (listChartVO == null) {
            return;
        }

        this.listChartVO = listChartVO;
        this.currencySymbol = currencySymbol;
        // Only an exact day value starts in the day view; a missing or different value starts in
        // the period view.
        if (isPropertyConfigured(PropertyId.DEFAULT_GRAPH_VIEW.getPropertyId()) && GRAPH_VIEW_DAY.equals(getPropertyValue(PropertyId.DEFAULT_GRAPH_VIEW.getPropertyId()))) {
            // Concatenates every period's day-wise list in order, as the day tab's click handler
            // does.
            List<DayWiseChartVO> listDayWiseMonthWise = new ArrayList<>();
            for (ChartVO chartVO : listChartVO) {
                if (chartVO != null && chartVO.getListDayWise() != null && !chartVO.getListDayWise().isEmpty()) {
                    listDayWiseMonthWise.addAll(chartVO.getListDayWise());
                }
            }
            populateDayViewGraph(listDayWiseMonthWise);
        } else {
            populateMonthViewGraph(this.listChartVO);
        }
    }
}
