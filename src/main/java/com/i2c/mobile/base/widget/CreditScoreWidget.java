/*
 * Renders a credit-score gauge. The current score comes from the shared widget cache, and the band
 * boundaries, band colors and label message ids come from comma-separated properties. The score is
 * clamped into the boundary range and mapped to a band. That band's label and color feed the grade
 * text and the arc thumb. getView inflates the layout and binds the view fields through initView,
 * and applyProperties writes to those fields, so it must run after getView. applyProperties also
 * stores the score-label style fields and passes them to TextViewPoints, and it rebuilds the arc,
 * the score-point labels and the color legend row on each call.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CreditScoreWidget extends AbstractWidget {

    /**
     * Approximately pi / 180; multiplying degrees by it gives radians, e.g. 90 * 0.0174533 ≈
     * 1.5708.
     */
    public static final double DEGREE_TO_RADIAN_RATIO = 0.0174533;
    /**
     * Sizes in dp; applyProperties multiplies them by the screen density to get pixels.
     */
    private static final int DEFAULT_TRACK_WIDTH_DP = 10;
    private static final int DEFAULT_THUMB_RADIUS_DP = 35;

    /**
     * Holds the gauge arc view; emptied and refilled on each applyProperties.
     */
    private RelativeLayout circularArc;
    /**
     * Holds the score-point labels; given the same height as circularArc.
     */
    private RelativeLayout circularArcTextPoints;
    private TextView lblCurrScore, lblCreditGrade, lblScoreDiff;
    private LinearLayout creditTagColorsLayout;
    /**
     * Style for the score-point labels. Each is set only when its property is configured;
     * otherwise it stays null or 0 when passed to TextViewPoints.
     */
    private String scoreTextColor,scoreTextFont;
    private float scoreTextSize;

    /**
     * Instantiates a new credit score widget.
     *
     * @param context        the context
     * @param properties     the properties
     * @param parentFragment the parent fragment
     */
    public CreditScoreWidget(final Context context, final Map<String, String> properties, final BaseFragment parentFragment) {
        super(context, properties, parentFragment);
    }





    /**
     * Get index of a score using current score list.
     *
     * @param score     a value of score for which index to find.
     * @param endValues all true values of score.
     */
    private int getGradeValueIndex(float score, float[] endValues) {
        // endValues holds N ascending boundaries, which form N-1 bands; index i is the band from
        // endValues[i] up to endValues[i+1]. A score at or above the top boundary goes into the
        // last band, N-2. With {300, 580, 670, 740, 800, 850}, a score of 700 fails 700 < 580 and
        // 700 < 670, passes 700 < 740 at n = 3 and returns 2; 850 returns 4.
        if (score >= endValues[endValues.length - 1])
            return endValues.length - 2;

        for (int n = 1; n < endValues.length; ++n) {
            if (score < endValues[n])
                return n - 1;
        }
        // Fallback when no boundary after the first exceeds the score.
        return 0;
    }

    /**
     * Set score value in between min or max score value.
     *
     * @param score     a value of score to keep within range.
     * @param endValues all true values of score.
     */
    private float getScoreMinMaxValue(float score, float[] endValues) {
        // Clamps into [first, last] boundary: with the boundaries above, 250 becomes 300, 900
        // becomes 850 and 700 stays 700.
        if (score < endValues[0]) {
            return endValues[0];
        }
        return Math.min(score, endValues[endValues.length - 1]);
    }



    /**
     * Initialize and find views.
     *
     * @param view containing views
     */
    private void initView(View view) {
        circularArc = view.findViewById(R.id.circularArc);
        circularArcTextPoints = view.findViewById(R.id.circularArcTextPoints);
        lblCurrScore = view.findViewById(R.id.lblCurrScore);
        lblCreditGrade = view.findViewById(R.id.lblCreditGrade);
        lblScoreDiff = view.findViewById(R.id.lblScoreDiff);
        creditTagColorsLayout = view.findViewById(R.id.creditTagColorsLayout);
    }



    /**
     * Set all the tags and respective color from property.
     *
     * @param outerArcColors  colors of arc from property.
     * @param messageTagsKeys messages ids of tags from property
     */
    private void setTagColorRow(List<String> outerArcColors, List<String> messageTagsKeys) {
        // Cleared first so a repeated call doesn't append a second row of tags.
        creditTagColorsLayout.removeAllViews();
        for (int i = 0; i < outerArcColors.size(); i++) {
            // One tag per arc color; messageTagsKeys must have at least as many entries as
            // outerArcColors, or get(i) throws.
            LinearLayout linearScoreTag = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.credit_score_tag_colors_items, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every tag after the first is spaced from the previous one by 18 passed through
            // widthAdjustment.
            if (i != 0)
                layoutParams.leftMargin = widthAdjustment("18");
            linearScoreTag.setLayoutParams(layoutParams);
            View v = linearScoreTag.findViewById(R.id.creditTagScore);
            if (isPropertyConfigured(PropertyId.CREDIT_SCORE_TAG_FONT_NAME.getPropertyId())) {
                ((TextView) v).setTypeface(BaseMethods.get(context,
                        getPropertyValue(PropertyId.CREDIT_SCORE_TAG_FONT_NAME.getPropertyId())));
            }
            if (isPropertyConfigured(PropertyId.CREDIT_SCORE_TAG_FONT_SIZE.getPropertyId())) {
                ((TextView) v).setTextSize(
                        textSizeAdjustment(PropertyId.CREDIT_SCORE_TAG_FONT_SIZE.getPropertyId())
                );
            }
            if (isPropertyConfigured(PropertyId.CREDIT_SCORE_TAG_TEXT_COLOR.getPropertyId())) {
                ((TextView) v).setTextColor(Color.parseColor(getPropertyValue(PropertyId.CREDIT_SCORE_TAG_TEXT_COLOR.getPropertyId())));
            }
            // The tag's left compound drawable must be a GradientDrawable. mutate() gives this tag
            // its own drawable state, so recoloring it doesn't recolor other tags inflated from
            // the same layout.
            GradientDrawable drawable = (GradientDrawable) ((TextView) v).getCompoundDrawables()[0].mutate();
            drawable.setColor(Color.parseColor(outerArcColors.get(i)));
            ((TextView) v).setText(getMsg(messageTagsKeys.get(i)));
            creditTagColorsLayout.addView(linearScoreTag);
        }
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();
        // Converts dp to pixels: at density 2.0 the track is 10 * 2 = 20 px and the thumb radius
        // is 35 * 2 = 70 px.
        float mTrackWidth = DEFAULT_TRACK_WIDTH_DP * getResources().getDisplayMetrics().density;
        float mThumbRadius = DEFAULT_THUMB_RADIUS_DP * getResources().getDisplayMetrics().density;
        // Used when the cached score is missing or doesn't parse as a float.
        float currentScore = 300;

        String scoreValue = CacheManager.getInstance().getWidgetData().get(WidgetSource.CURRENT_SCORE.getValue());
        if (BaseMethods.isFloatNumber(scoreValue))
            currentScore = Float.parseFloat(scoreValue);

        if (isPropertyConfigured(PropertyId.CURRENT_SCORE_FONT_NAME.getPropertyId())) {
            lblCurrScore.setTypeface(BaseMethods.get(context,
                    getPropertyValue(PropertyId.CURRENT_SCORE_FONT_NAME.getPropertyId())));
        }
        if (isPropertyConfigured(PropertyId.CURRENT_SCORE_FONT_SIZE.getPropertyId())) {
            lblCurrScore.setTextSize(
                    textSizeAdjustment(PropertyId.CURRENT_SCORE_FONT_SIZE.getPropertyId())
            );
        }
        if (isPropertyConfigured(PropertyId.CURRENT_SCORE_TEXT_COLOR.getPropertyId())) {
            lblCurrScore.setTextColor(Color.parseColor(getPropertyValue(PropertyId.CURRENT_SCORE_TEXT_COLOR.getPropertyId())));
        }
        // Shows the cached string itself, not the clamped value used for the gauge.
        lblCurrScore.setText(scoreValue);

        if (isPropertyConfigured(PropertyId.CREDIT_SCORE_GRADE_FONT_NAME.getPropertyId())) {
            lblCreditGrade.setTypeface(BaseMethods.get(context,
                    getPropertyValue(PropertyId.CREDIT_SCORE_GRADE_FONT_NAME.getPropertyId())));
        }
        if (isPropertyConfigured(PropertyId.CREDIT_SCORE_GRADE_FONT_SIZE.getPropertyId())) {
            lblCreditGrade.setTextSize(
                    textSizeAdjustment(PropertyId.CREDIT_SCORE_GRADE_FONT_SIZE.getPropertyId())
            );
        }
        if (isPropertyConfigured(PropertyId.CREDIT_SCORE_GRADE_TEXT_COLOR.getPropertyId())) {
            lblCreditGrade.setTextColor(Color.parseColor(getPropertyValue(PropertyId.CREDIT_SCORE_GRADE_TEXT_COLOR.getPropertyId())));
        }
        if (isPropertyConfigured(PropertyId.CREDIT_SCORE_DIFF_FONT_NAME.getPropertyId())) {
            lblScoreDiff.setTypeface(BaseMethods.get(context,
                    getPropertyValue(PropertyId.CREDIT_SCORE_DIFF_FONT_NAME.getPropertyId())));
        }
        if (isPropertyConfigured(PropertyId.CREDIT_SCORE_DIFF_FONT_SIZE.getPropertyId())) {
            lblScoreDiff.setTextSize(
                    textSizeAdjustment(PropertyId.CREDIT_SCORE_DIFF_FONT_SIZE.getPropertyId())
            );
        }
        if (isPropertyConfigured(PropertyId.CREDIT_SCORE__DIFF_TEXT_COLOR.getPropertyId())) {
            lblScoreDiff.setTextColor(Color.parseColor(getPropertyValue(PropertyId.CREDIT_SCORE__DIFF_TEXT_COLOR.getPropertyId())));
        }
        if (isPropertyConfigured(PropertyId.CREDIT_SCORE__DIFF_MSG_ID.getPropertyId())) {
            lblScoreDiff.setText(replacePlaceHolderValue(getPropertyValue(PropertyId.CREDIT_SCORE__DIFF_MSG_ID.getPropertyId())));
        }

        // Each list is null when its property isn't configured. Color entries are used without
        // trimming, so spaces around the commas reach Color.parseColor.
        List<String> outerArcColors = isPropertyConfigured(PropertyId.OUTER_ARC_COLORS.getPropertyId())
                ? Arrays.asList(getPropertyValue(PropertyId.OUTER_ARC_COLORS.getPropertyId()).split(",")) : null;
        String innerArcColors = isPropertyConfigured(PropertyId.INNER_ARC_COLORS.getPropertyId())
                ? getPropertyValue(PropertyId.INNER_ARC_COLORS.getPropertyId()) : null;
        float creditScoreValues[] = null;
        List<String> creditScoresStr = isPropertyConfigured(PropertyId.CREDIT_SCORES.getPropertyId())
                ? Arrays.asList(getPropertyValue(PropertyId.CREDIT_SCORES.getPropertyId()).split(",")) : null;

        List<String> messageTagKeys = isPropertyConfigured(PropertyId.CREDIT_SCORE_MSG_IDS.getPropertyId())
                ? Arrays.asList(getPropertyValue(PropertyId.CREDIT_SCORE_MSG_IDS.getPropertyId()).split(",")) : null;

        // Every boundary must parse as a float, or Float.parseFloat throws NumberFormatException.
        if (creditScoresStr != null) {
            creditScoreValues = new float[creditScoresStr.size()];
            for (int i = 0; i < creditScoresStr.size(); i++)
                creditScoreValues[i] = Float.parseFloat(creditScoresStr.get(i));
        }


        // Clamping first keeps the band lookup below within the boundary range.
        if (creditScoreValues != null)
            currentScore = getScoreMinMaxValue(currentScore, creditScoreValues);


        if (isPropertyConfigured(PropertyId.SCORE_FONT_SIZE.getPropertyId())) {
            scoreTextSize = widthAdjustment(getPropertyValue(PropertyId.SCORE_FONT_SIZE.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.SCORE_TEXT_COLOR.getPropertyId())) {
            scoreTextColor = getPropertyValue(PropertyId.SCORE_TEXT_COLOR.getPropertyId());
        }
        if (isPropertyConfigured(PropertyId.SCORE_FONT_NAME.getPropertyId())) {
            scoreTextFont = getPropertyValue(PropertyId.SCORE_FONT_NAME.getPropertyId());
        }


        // The gauge is built only when boundaries are configured. It then also reads
        // messageTagKeys and outerArcColors at the band index, so both must be configured and long
        // enough.
        if (creditScoreValues != null) {
            int indexOfCreditGrade = getGradeValueIndex(currentScore, creditScoreValues);

            String gradeValueLbl = getMsg(messageTagKeys.get(indexOfCreditGrade));
            lblCreditGrade.setText(gradeValueLbl);
            int thumbInnerColor = Color.parseColor(outerArcColors.get(indexOfCreditGrade));
            // The grade text takes the band color, overriding any configured grade text color.
            lblCreditGrade.setTextColor(thumbInnerColor);

            // Both containers are emptied so a second applyProperties doesn't stack gauges.
            circularArc.removeAllViews();
            circularArcTextPoints.removeAllViews();
            // The thumb uses the current band's color, matching the grade label.
            SelectedDrawable mThumbDrawable = new SelectedDrawable(mTrackWidth, thumbInnerColor);
            MySimpleView simpleView = new MySimpleView(parentFragment.activity, outerArcColors, innerArcColors,
                    creditScoreValues, currentScore, mTrackWidth, mThumbDrawable);
            circularArc.addView(simpleView);
            circularArcTextPoints.addView(new TextViewPoints(parentFragment.activity, creditScoreValues, mThumbRadius,scoreTextSize,scoreTextColor,scoreTextFont));
            setTagColorRow(outerArcColors, messageTagKeys);
            // Heights are applied 100 ms later through a Handler on the current thread, reading
            // the arc view's radius at that moment. Both containers get radius plus track width,
            // e.g. a radius of 300 with a 20 px track gives 320 px.
            new Handler().postDelayed(() -> {
                        circularArc.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (simpleView.getRadius() + mTrackWidth)));
                        circularArcTextPoints.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (simpleView.getRadius() + mTrackWidth)));
                    },
                    100);
        }
    }

    /**
     * Get string messages.
     *
     * @param msgId string message id as key.
     */
    public String getMsg(String msgId) {
        // Resolves a message id through the parent fragment's activity, so parentFragment.activity
        // must be set.
        return BaseMethods.getMessages(parentFragment.activity, msgId);
    }

    @Override
    public View getView() {
        // Inflated without a parent. initView binds the fields here, before applyProperties writes
        // to them.
        View v = getLayoutInflater().inflate(R.layout.credit_score_widget, null, false);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initView(v);
        return v;
    }
}
