/*
 * Extends the countdown timer into a labelled variant that shows the title row, fills it from a
 * configured message, enlarges the progress ring and registers itself as the timer's warning
 * callback. Once the remaining seconds reach the warning threshold, the base class calls
 * warningTimeAlert here on each tick, which applies the alternate label, ring and counter colours.
 * startTimer lets a caller supply the duration and threshold at run time and then starts the
 * countdown.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RotateDrawable;
import android.view.View;

import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.TimerCallback;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Map;

public class TimerLabelWidget extends TimerWidget implements TimerCallback {
    public TimerLabelWidget(Context context, Map<String, String> props, BaseFragment baseFragment) {
        super(context, props, baseFragment);
    }

    @Override
    protected View getView() {
        return super.getView();
    }

    @Override
    protected void applyProperties() {
        // The base setup runs first, so the 35 size below replaces the base size of 25.
        super.applyProperties();

        // The base class sends ticks at or under the warning threshold to the callback only while
        // the title is visible.
        tvTimerTitle.setVisibility(View.VISIBLE);
        if (isPropertyConfigured(PropertyId.LBL_MSG_ID.getPropertyId()) &&
                !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId()))) {
            String lblMsg = getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId());
            tvTimerTitle.setText(lblMsg);
        }
        progressBar.getLayoutParams().width = widthAdjustment("35");
        progressBar.getLayoutParams().height = heightAdjustment("35");
        // Without this registration the base class has no callback to receive warning ticks.
        setInputWidgetInterface(this);
    }


    /**
     * A negative argument leaves the current value in place. A non-negative duration marks the
     * time as server supplied, so a later applyProperties keeps it instead of reading the
     * configured seconds, and it rebuilds the timer. For example, startTimer(60, 15) shows 01:00
     * and switches to the warning colours at 15 seconds left. The time is announced once, on the
     * first tick.
     */
    public void startTimer(int seconds, int warningTime) {
        if (warningTime >= 0)
            this.warningTime = warningTime;
        if (seconds >= 0) {
            this.secsInt = seconds;
            isServerTime = true;
            setTime(seconds * 1000);
        }
        setAnnounceTimerOnCreation(true);
        startCountDown();
    }


    @Override
    public void warningTimeAlert(long millisUntilFinished) {
        waringTime();
        progressBar.setProgress((int) millisUntilFinished);
    }

    /**
     * Each alternate colour applies only when it is configured and non-empty. A single progress
     * colour tints the ring. Two comma-separated colours become a top-left to bottom-right
     * gradient on the ring inside the rotate drawable. Any other count leaves the ring unchanged.
     */
    public void waringTime() {
        if (isPropertyConfigured(PropertyId.ALT_LABEL_FONT_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.ALT_LABEL_FONT_COLOR.getPropertyId())))
            tvTimerTitle.setTextColor(Color.parseColor(getPropertyValue(PropertyId.ALT_LABEL_FONT_COLOR.getPropertyId())));
        if (isPropertyConfigured(PropertyId.ALT_TIMER_PROGRESS_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.ALT_TIMER_PROGRESS_COLOR.getPropertyId())))
        {
            String color = getPropertyValue(PropertyId.ALT_TIMER_PROGRESS_COLOR.getPropertyId());
            String[] split = color.split(",");
            if (split.length == 1) {
                progressBar.getProgressDrawable().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
            } else if (split.length == 2) {
                int[] viewColor = {Color.parseColor(split[0]), Color.parseColor(split[1])};

                RotateDrawable rd = (RotateDrawable) progressBar.getProgressDrawable();
                GradientDrawable fh = (GradientDrawable) rd.getDrawable();
                if (fh != null) {
                    fh.setShape(GradientDrawable.RING);
                    fh.setOrientation(GradientDrawable.Orientation.TL_BR);
                    fh.setColors(viewColor);
                }

            }
        }
        if (isPropertyConfigured(PropertyId.ALT_TIMER_FONT_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.ALT_TIMER_FONT_COLOR.getPropertyId())))
            tvCounterText.setTextColor(Color.parseColor(getPropertyValue(PropertyId.ALT_TIMER_FONT_COLOR.getPropertyId())));
    }

    /**
     * Fixed red form of the warning look: the ring, the counter and the title all turn red, and
     * the progress is set to the given value.
     */
    public void warningTime(long millisUntilFinished) {
        progressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        tvCounterText.setTextColor(Color.RED);
        tvTimerTitle.setTextColor(Color.RED);
        progressBar.setProgress((int) millisUntilFinished);

    }

}
