/*
 * Shows a countdown as an mm:ss label over a circular progress bar, driven by an Android
 * CountDownTimer that ticks every second. applyProperties styles the views that getView inflated
 * and loads the duration. setTime then rebuilds the timer and draws the starting value, and
 * startCountDown runs it. Each tick recomputes minutes and seconds and updates the label. It then
 * either moves the progress bar or, once the remaining seconds reach warningTime while the title
 * is shown, hands the value to the registered TimerCallback. Spoken feedback uses an item
 * description whose question mark is replaced by the remaining time.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RotateDrawable;
import android.os.CountDownTimer;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.TimerCallback;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Map;

public class TimerWidget extends AbstractWidget {

    static final int SECONDS = 0;
    static final int MINUTES = 1;
    static final int HOURS = 2;
    private final int mShowMaxDigits;
    /**
     * This field is static, so all instances share one description, and each applyProperties call
     * overwrites it. The question mark is a placeholder for the remaining time.
     */
    private static String itemDescription = "";
    protected TextView tvCounterText;
    protected TextView tvTimerTitle;
    protected ProgressBar progressBar;
    private CountDownTimerCallback mCallback;
    /**
     * mMinutes and mSeconds hold what the label shows. mActualMillis holds the duration each new
     * timer is built from.
     */
    private long mSeconds = 0, mMinutes = 0, mHours = 0,
            mMilliSeconds = 0, mActualMillis = 0;
    private boolean isTimerRunning = false;
    private CountDownTimer mCountDownTimer;
    /**
     * remainingTime is in whole seconds. secsInt is the duration in seconds and is 30 unless
     * configured. warningTime is also in seconds, because calculateTime passes seconds to the
     * threshold check. isServerTime stops applyProperties from replacing secsInt.
     */
    long remainingTime;
    int secsInt = 30;
    int warningTime = 10;
    boolean isServerTime = false;

    private TimerCallback timerCallback;

    /**
     * Set on the first announcing tick and never reset, so the time is announced at most once per
     * widget.
     */
    private boolean startSpeak = false;

    public TimerWidget(Context context, Map<String, String> props, BaseFragment baseFragment) {
        super(context, props, baseFragment);
        mShowMaxDigits = 1;
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();
        if (isPropertyConfigured(PropertyId.TIMER_FONT.getPropertyId()) &&
                !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.TIMER_FONT.getPropertyId())))
            tvCounterText.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.TIMER_FONT.getPropertyId())));

        if (isPropertyConfigured(PropertyId.TIMER_FONT_COLOR.getPropertyId()) &&
                !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.TIMER_FONT_COLOR.getPropertyId())))
            tvCounterText.setTextColor(Color.parseColor(getPropertyValue(PropertyId.TIMER_FONT_COLOR.getPropertyId())));

        // An empty or non-numeric size is ignored and the default text size is kept.
        if (isPropertyConfigured(PropertyId.TIMER_FONT_SIZE.getPropertyId()) &&
                BaseMethods.isDouble(getPropertyValue(PropertyId.TIMER_FONT_SIZE.getPropertyId()))) {
            String size = getPropertyValue(PropertyId.TIMER_FONT_SIZE.getPropertyId());
            tvCounterText.setTextSize(Float.parseFloat(size));
        }

        // One colour tints the progress drawable. Two comma-separated colours turn the ring inside
        // the rotate drawable into a diagonal gradient. Any other count is ignored.
        if (isPropertyConfigured(PropertyId.TIMER_PROGRESS_COLOR.getPropertyId()) &&
                !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.TIMER_PROGRESS_COLOR.getPropertyId()))) {
            String color = getPropertyValue(PropertyId.TIMER_PROGRESS_COLOR.getPropertyId());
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
        progressBar.getLayoutParams().width = widthAdjustment("25");
        progressBar.getLayoutParams().height = heightAdjustment("25");
        // A server-supplied duration keeps its value. For example, TIMER_SECS "30" gives a bar max
        // of 30 and a 30000 ms timer showing 00:30.
        if (isPropertyConfigured(PropertyId.TIMER_SECS.getPropertyId())) {
            String seconds = getPropertyValue(PropertyId.TIMER_SECS.getPropertyId());
            try {
                if (!isServerTime)
                    secsInt = Integer.parseInt(seconds);
            } catch (NumberFormatException e) {
                this.getClass().getName();
                String msg = PropertyId.TIMER_SECS.getPropertyId() + " is not a valid number. ";
            }
            progressBar.setMax(secsInt);
            progressBar.setProgress(secsInt);
            setTime(secsInt * 1000);
        }

        // With no description, the text becomes a leading placeholder followed by a message text,
        // so the placeholder is present until getItemDescription replaces it.
        if (isPropertyConfigured(PropertyId.ITEM_DESCRIPTION.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId())))
            itemDescription = getPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId()) + " ?";
        else
            itemDescription = "? " + BaseMethods.getMessages(getContext(), "13034");
    }

    /**
     * Pads 0 to 9 to two digits, so 7 gives "07" and 12 gives "12". Negative values are not
     * padded.
     */
    private String formatNumber(long number) {

        if (number >= 0 && number < 10)
            return "0" + number;
        return String.valueOf(number);
    }


    /**
     * The argument is whole seconds from calculateTime. The label shows only minutes and seconds,
     * and the progress bar counts in seconds to match the max set in setTime.
     */
    private void displayTextAndProgress(long millisUntilFinished) {
        StringBuffer totalCounterText = new StringBuffer()
                .append(formatNumber(mMinutes)).append(':')
                .append(formatNumber(mSeconds));
        tvCounterText.setText(totalCounterText);
        if (millisUntilFinished <= warningTime && tvTimerTitle.getVisibility() == View.VISIBLE) {
            timerCallback.warningTimeAlert((int) millisUntilFinished);
        } else
            progressBar.setProgress((int) millisUntilFinished);
    }

    /**
     * Splits milliseconds into parts. 95000 gives 95 seconds, which is 1 minute and 35 seconds,
     * shown as 01:35. 3725000 gives 1 hour, 2 minutes and 5 seconds, shown as 02:05, because hours
     * are kept but not displayed.
     */
    public void calculateTime(long leftTimeInMilliseconds) {
        long seconds = leftTimeInMilliseconds / 1000;
        mSeconds = seconds;
        long minutes = seconds / 60;
        mMinutes = minutes;
        mSeconds = seconds % 60;
        long hours = minutes / 60;
        mHours = hours;
        mMinutes = minutes % 60;
        displayTextAndProgress(seconds);


    }


    /**
     * Builds a new timer from the stored duration. A CountDownTimer counts from that full duration
     * each time it is started.
     */
    private void initCounter() {
        mMilliSeconds = mActualMillis;
        mCountDownTimer = new CountDownTimer(mMilliSeconds, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
                calculateTime(millisUntilFinished);
                // Makes the label accessible only long enough for the announcement to be spoken,
                // then hides it again as getView left it. The check skips the announcement while a
                // placeholder is still present.
                if (!startSpeak && announceTimeOnCreation) {
                    startSpeak = true;
                    // Announce the remaining time once, on the first tick
                    if (!getItemDescription().contains("?")) {

                        tvCounterText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                        tvCounterText.announceForAccessibility(getItemDescription());

                        tvCounterText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    }


                }
                isTimerRunning = true;

                if (mCallback != null) {
                    mCallback.onTick(millisUntilFinished);
                }
                remainingTime = millisUntilFinished / 1000;
            }

            @Override
            public void onFinish() {
                // Draws 00:00. Because 0 is at or under the warning threshold, the warning path
                // runs once more when the title is shown.
                calculateTime(0l);
                isTimerRunning = false;
                if (mCallback != null)
                    mCallback.onFinish();
            }
        };
    }

    public String getItemDescription() {
        // Every question mark is replaced. Minutes are included only when non-zero, and the unit
        // words come from message texts.
        if (itemDescription != null)
            if (mMinutes == 0)
                return itemDescription.replace("?", mSeconds + BaseMethods.getMessages(context, "13055"));
            else
                return itemDescription.replace("?", mMinutes + BaseMethods.getMessages(context, "13054") + mSeconds + BaseMethods.getMessages(context, "13055"));
        else
            return "";
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    @Override
    protected View getView() {
        View view = getLayoutInflater().inflate(R.layout.timer_widget, null);
        tvCounterText = view.findViewById(R.id.tvCounterText);
        tvTimerTitle = view.findViewById(R.id.tvTimerTitle);
        progressBar = view.findViewById(R.id.progressBar);
        tvCounterText.setTag("Label:" + vcId + widgetId);
        progressBar.setTag("ProgressBar:" + vcId + widgetId);
        tvCounterText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        tvTimerTitle.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        // The delegate does not pass events on to the default handling. Its only output is
        // speaking the description when the layout gains accessibility focus, so the child labels
        // marked not important above are not read separately.
        view.findViewById(R.id.timerLayout).setAccessibilityDelegate(new View.AccessibilityDelegate() {

            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                if (eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    view.findViewById(R.id.timerLayout).announceForAccessibility(getItemDescription());
                }

            }
        });
        return view;
    }

    public boolean isTimerRunning() {
        return isTimerRunning;
    }

    private boolean announceTimeOnCreation = false;

    public void setAnnounceTimerOnCreation(boolean isTimeOnCreation) {
        this.announceTimeOnCreation = isTimeOnCreation;
    }

    public void setCountDownTimerCallback(
            CountDownTimerCallback callback) {
        mCallback = callback;
    }

    public void setInputWidgetInterface(TimerCallback callback) {
        timerCallback = callback;
    }

    /**
     * Order matters here: the old timer is cancelled before the new one is built, and
     * calculateTime draws the starting value at once. The bar max is in seconds, so 30000 gives
     * 30.
     */
    public void setTime(long milliSeconds) {
        mActualMillis = milliSeconds;
        mMilliSeconds = mActualMillis;
        progressBar.setMax((int) milliSeconds / 1000);
        stopCountDown();
        initCounter();
        calculateTime(mActualMillis);
    }

    /**
     * Does nothing until setTime has built a timer.
     */
    public void startCountDown() {

        if (mCountDownTimer != null) {
            mCountDownTimer.start();
        }
    }

    /**
     * The next tick after a restart sets isTimerRunning back to true.
     */
    public void stopCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            isTimerRunning = false;
        }
    }

    public interface CountDownTimerCallback {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

}
