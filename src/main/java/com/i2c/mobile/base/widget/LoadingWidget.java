/*
 * A loading indicator of four dots that fade in and out in a staggered sequence, with an optional
 * message above them. getView inflates the layout and collects the dots, and applyProperties then
 * styles the message, sizes and tints the dots and starts their animations. applyProperties
 * depends on the views getView fills in. show and hide pair the animation start and stop with the
 * visibility change.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Map;

public class LoadingWidget extends AbstractWidget {

    /**
     * Number of dots; the arrays and loops assume exactly four, matching the four ids looked up in
     * getView.
     */
    private static final int TOTAL_SHAPES = 4;

    private TextView tvLoadingMessage;
    private View[] circles;


    public LoadingWidget(Context context, Map<String, String> dataMap, BaseFragment parentFragment) {
        super(context, dataMap, parentFragment);
    }

    /**
     * Each dot gets its own animation instance, starting 100 ms after the previous one: 100, 200,
     * 300 and 400 ms after the current animation time, so the fade appears to move from the first
     * dot to the last.
     */
    private void setupLoadingAnimations() {
        // Initialize and setup animation for each shape
        long startTime = AnimationUtils.currentAnimationTimeMillis();
        for (int index = 0; index < TOTAL_SHAPES; index++) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_in_out);
            startTime += 100; // Stagger the animation start times using milliseconds
            anim.setStartTime(startTime);// staggering
            circles[index].setAnimation(anim);
        }
    }


    @Override
    protected void applyProperties() {
        super.applyProperties();
        if (isPropertyConfigured(PropertyId.FONT_NAME.getPropertyId())) {
            Typeface typeFace = BaseMethods.get(context, getPropertyValue(PropertyId.FONT_NAME.getPropertyId()));
            tvLoadingMessage.setTypeface(typeFace);
        }
        if (isPropertyConfigured(PropertyId.FONT_SIZE.getPropertyId())) {
            tvLoadingMessage.setTextSize(textSizeAdjustment(PropertyId.FONT_SIZE.getPropertyId()));
        }


        // The message is hidden both when the property is absent and when it is configured but
        // empty.
        if (isPropertyConfigured(PropertyId.LBL_MSG_ID.getPropertyId())) {
            String label = getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId());
            if (TextUtils.isEmpty(label)) {
                tvLoadingMessage.setVisibility(View.GONE);
            } else {
                tvLoadingMessage.setText(label);
            }
        }else {
            tvLoadingMessage.setVisibility(View.GONE);
        }
        if(isPropertyConfigured(PropertyId.TEXT_COLOR.getPropertyId()))
            tvLoadingMessage.setTextColor(Color.parseColor(getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId())));

        tvLoadingMessage.setPadding(0, heightAdjustment("30"), 0, 0);
        // All dots are the same scaled size; the first three get a right margin equal to their
        // size, spacing them evenly.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(heightAdjustment("9"), heightAdjustment("9"));
        lp1.setMargins(0, 0, heightAdjustment("9"), 0);
        for (int index = 0; index < TOTAL_SHAPES - 1; index++) {
            circles[index].setLayoutParams(lp1);
        }

        // The last dot gets no margin, so the row has no trailing gap.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(heightAdjustment("9"), heightAdjustment("9"));
        lp2.setMargins(0, 0, 0, 0);
        circles[TOTAL_SHAPES - 1].setLayoutParams(lp2);

        if(isPropertyConfigured(PropertyId.LOADING_COLOR.getPropertyId())){
            for (int index = 0; index < TOTAL_SHAPES; index++) {
                // Tints each dot's background drawable rather than replacing it, so the drawable's
                // shape is kept.
                circles[index].getBackground().setTint(Color.parseColor(getPropertyValue(PropertyId.LOADING_COLOR.getPropertyId())));
            }
        }

        setupLoadingAnimations();

    }

    @Override
    protected View getView() {
        View view = getLayoutInflater().inflate(R.layout.loading_widget, null);
        tvLoadingMessage = view.findViewById(R.id.tvLoadingMessage);
        circles = new View[TOTAL_SHAPES];
        circles[0]=view.findViewById(R.id.circle1);
        circles[1]=view.findViewById(R.id.circle2);
        circles[2]=view.findViewById(R.id.circle3);
        circles[3]=view.findViewById(R.id.circle4);
        // The tag combines the vcId and widgetId values so this label can be told apart from
        // others.
        tvLoadingMessage.setTag("Label:" + vcId + widgetId);
        return view;
    }

    /**
     * Animations are cleared before the widget is hidden.
     */
    public void hide() {
        stopAnimation();
        setVisibility(GONE);
    }

    /**
     * Animations are set up again with fresh start times before the widget becomes visible.
     */
    public void show() {
        startAnimation();
        setVisibility(VISIBLE);
    }

    public void startAnimation(){
        setupLoadingAnimations();
    }

    public void stopAnimation(){
        for (int index = 0; index < TOTAL_SHAPES; index++) {
            circles[index].setAnimation(null);
        }
    }

}
