/*
 * Shows a slider with a value label and an optional icon, all styled from the widget's property
 * map. getView inflates the layout and binds the three views, and applyProperties reads those
 * views, so getView must have run first. applyProperties sets the range (max, then min), an
 * optional preset, colors and font, and attaches the change listener last. On its first run the
 * preset therefore does not reach onProgressChanges. After that, each progress change rewrites the
 * label as value plus symbol and reports the value to the parent fragment.
 */
package com.i2c.mobile.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.util.BaseMethods;

import java.text.MessageFormat;
import java.util.Map;

public class SliderProgressWidget extends AbstractWidget {

    private SeekBar seekBar;

    /**
     * Label showing the current value followed by SLIDER_SYMBOL, e.g. "40%". It is rewritten by
     * the min text, the preset and each progress change.
     */
    private TextView tvSelectedValue;
    /**
     * Icon beside the slider; SHOW_IMAGE toggles it and IMG_NAME picks its drawable.
     */
    private ImageView typeLabel;

    /**
     * @param context        : fragment host context
     * @param DPVPropMap     : property map to store the passed property
     * @param parentFragment : parent fragment
     */
    public SliderProgressWidget(Context context, Map<String, String> DPVPropMap, BaseFragment parentFragment) {
        super(context, DPVPropMap, parentFragment);
    }

    /**
     * Routes every progress change to onProgressChanges, whether it comes from the user or from
     * setProgress calls such as resetProgress and setPresetValue. fromUser is not checked, and the
     * start and stop touch callbacks do nothing.
     */
    private void addSeekBarChangeListener() {

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {

                onProgressChanges(progresValue);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Override method to apply the passed properties
     */
    @Override
    protected void applyProperties() {
        super.applyProperties();

        //...........................apply property Image Name.......................................

        Drawable thumb = getImageDrawable(PropertyId.SLIDER_IMAGE_NAME.getPropertyId());
        if (thumb != null) {
            seekBar.setThumb(thumb);
        }

        // SLIDER_COLOR tints both the track background and, via SRC_ATOP, the progress drawable.
        // SLIDER_MAX_COLOR further down overrides the background tint, so with both set the filled
        // part uses SLIDER_COLOR and the rest uses SLIDER_MAX_COLOR.
        if (isPropertyConfigured(PropertyId.SLIDER_COLOR.getPropertyId())) {
            String fillColor = getPropertyValue(PropertyId.SLIDER_COLOR.getPropertyId());
            seekBar.setProgressBackgroundTintList(ColorStateList.valueOf(Color.parseColor(getPropertyValue(PropertyId.SLIDER_COLOR.getPropertyId()))));
            seekBar.getProgressDrawable().setColorFilter(Color.parseColor(fillColor), android.graphics.PorterDuff.Mode.SRC_ATOP);

        }

        if (isPropertyConfigured(PropertyId.SHOW_IMAGE.getPropertyId())) {

            String showImage = getPropertyValue(PropertyId.SHOW_IMAGE.getPropertyId());
            // Only "1" and "0" change visibility; any other value keeps the layout's default.
            if (showImage.equals("1")) {
                typeLabel.setVisibility(View.VISIBLE);
            } else if (showImage.equals("0")) {
                typeLabel.setVisibility(View.GONE);
            }

        }

        if (isPropertyConfigured(PropertyId.IMG_NAME.getPropertyId())) {

            Resources res = context.getResources();
            // getIdentifier returns 0 when no drawable has that name, and then the icon is left
            // unchanged.
            int resID = res.getIdentifier(getPropertyValue(PropertyId.IMG_NAME.getPropertyId()), "drawable", context.getPackageName());
            if (resID != 0) {
                typeLabel.setImageResource(resID);
            }
        }

        if (isPropertyConfigured(PropertyId.SLIDER_SYMBOL.getPropertyId()) && isPropertyConfigured(PropertyId.MIN_VALUE.getPropertyId())) {
            // The initial label is the raw min string plus the symbol, e.g. MIN_VALUE "10" and
            // symbol "%" give "10%"; a preset later overwrites it.
            tvSelectedValue.setText(MessageFormat.format("{0}{1}", getPropertyValue(PropertyId.MIN_VALUE.getPropertyId()), getPropertyValue(PropertyId.SLIDER_SYMBOL.getPropertyId())));
        }

        if (isPropertyConfigured(PropertyId.MAX_VALUE.getPropertyId()) && BaseMethods.isNumber(getPropertyValue(PropertyId.MAX_VALUE.getPropertyId()))) {
            setMaxValue(getPropertyValue(PropertyId.MAX_VALUE.getPropertyId()));
        }

        // Min is set after max, since the platform limits min to the max current at that time,
        // and before the preset so the preset lands inside the configured range.
        if (isPropertyConfigured(PropertyId.MIN_VALUE.getPropertyId()) && BaseMethods.isNumber(getPropertyValue(PropertyId.MIN_VALUE.getPropertyId()))) {
            setMinValue(getPropertyValue(PropertyId.MIN_VALUE.getPropertyId()));
        }

        // A preset also needs SLIDER_SYMBOL, because setPresetValue appends the symbol to the
        // label.
        if (isPropertyConfigured(PropertyId.PRESET_VALUE.getPropertyId()) && isPropertyConfigured(PropertyId.SLIDER_SYMBOL.getPropertyId()) && BaseMethods.isNumber(getPropertyValue(PropertyId.PRESET_VALUE.getPropertyId()))) {
            setPresetValue(getPropertyValue(PropertyId.PRESET_VALUE.getPropertyId()));
        }

        if (isPropertyConfigured(PropertyId.SLIDER_MAX_COLOR.getPropertyId())) {
            seekBar.setProgressBackgroundTintList(ColorStateList.valueOf(Color.parseColor(getPropertyValue(PropertyId.SLIDER_MAX_COLOR.getPropertyId()))));
        }

        if (isPropertyConfigured(PropertyId.TEXT_COLOR.getPropertyId())) {
            tvSelectedValue.setTextColor(Color.parseColor(getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId())));
        }

        if (isPropertyConfigured(PropertyId.FONT_NAME.getPropertyId())) {
            tvSelectedValue.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.FONT_NAME.getPropertyId())));
        }


        if (isPropertyConfigured(PropertyId.FONT_SIZE.getPropertyId())) {

            tvSelectedValue.setTextSize(textSizeAdjustment(PropertyId.FONT_SIZE.getPropertyId()));
        }

        // Attached last so the setProgress calls above do not fire onProgressChanges on the first
        // run, which keeps the parent fragment from being notified of configured values.
        addSeekBarChangeListener();
    }

    public int getCurrentProgress() {
        return seekBar.getProgress();
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    @SuppressLint("InflateParams")
    @Override
    protected View getView() {

        RelativeLayout rootView = (RelativeLayout) getLayoutInflater().inflate(R.layout.progress_widget_layout, null);

        seekBar = rootView.findViewById(R.id.seekBar);
        typeLabel = rootView.findViewById(R.id.typeLabel);
        tvSelectedValue = rootView.findViewById(R.id.tvSelectedValue);

        return rootView;
    }

    /**
     * True only when progress is above 0, e.g. false right after resetProgress.
     */
    public boolean isProgressUpdated() {

        return getCurrentProgress() > 0;
    }

    /**
     * Does nothing unless SLIDER_SYMBOL is configured, so without a symbol neither the label nor
     * the parent fragment sees changes. MessageFormat formats the int with the default locale's
     * NumberFormat, so progress 1500 with "%" shows "1,500%" in an English locale.
     */
    public void onProgressChanges(int progresValue) {
        if (isPropertyConfigured(PropertyId.SLIDER_SYMBOL.getPropertyId())) {
            String symble = getPropertyValue(PropertyId.SLIDER_SYMBOL.getPropertyId());
            tvSelectedValue.setText(MessageFormat.format("{0}{1}", progresValue, symble));
            parentFragment.onSliderProgressChanged(widgetId, progresValue);
        }
    }

    public void setCallback(final Callback callback) {
    }

    public void resetProgress() {
        // SeekBar clamps progress to its range, so with a min above 0 (API 26+) the progress
        // becomes that min. Once the listener is attached, this also updates the label and
        // notifies the parent.
        seekBar.setProgress(0);
    }

    public void setMaxValue(String maxValue) {

        seekBar.setMax(Integer.parseInt(maxValue));
    }

    public void setMinValue(String minValue) {

        // SeekBar.setMin exists from API 26; below that the configured min is skipped and the
        // range starts at 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            seekBar.setMin(Integer.parseInt(minValue));
        }
    }

    /**
     * Sets the slider and then sets the label directly from the given string. The label shows the
     * preset as written, e.g. "25" with "%" gives "25%", even if the slider clamped the value into
     * its range.
     */
    public void setPresetValue(String presetValue) {

        seekBar.setProgress(Integer.parseInt(presetValue));
        tvSelectedValue.setText(MessageFormat.format("{0}{1}", presetValue, getPropertyValue(PropertyId.SLIDER_SYMBOL.getPropertyId())));


    }

    /**
     * Override method to validate the passed properties
     */
    @Override
    protected void validateProperties() {
        super.validateProperties();


    }

    public interface Callback {

        void sliderChange(String value);
    }
}
