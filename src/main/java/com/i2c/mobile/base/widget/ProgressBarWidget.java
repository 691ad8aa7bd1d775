/*
 * Shows a horizontal progress bar whose track and fill are rebuilt as rounded shapes in the
 * configured colours, with defaults from validateProperties when none are set. getView inflates
 * the bar and installs the platform horizontal progress drawable. applyProperties then replaces
 * that drawable's background and progress layers and rotates the bar for right-to-left locales.
 * setProgress moves the bar to a new value through a decelerating animation.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;

import com.i2c.mobile.R;
import com.i2c.mobile.animation.AnimationListener;
import com.i2c.mobile.animation.Animator;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.manager.AppManager;

import java.util.Map;

/**
 * Horizontal progress bar with animated progress updates
 */
public class ProgressBarWidget extends AbstractWidget {

    private ProgressBar progressBar; // the progress bar

    /**
     * Length in milliseconds of each setProgress animation.
     */
    private static final int animationDuration = 700;

    public ProgressBarWidget(Context context, Map<String, String> properties, BaseFragment parentFragment) {
        super(context, properties, parentFragment);
    }

    /**
     * Fill layer: a rounded shape inside a horizontal ClipDrawable anchored at the start edge, so
     * the bar's progress level sets how much of the shape shows.
     */
    private Drawable createClipDrawable(@ColorInt int progressDrawableColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(progressDrawableColor);
        // GradientDrawable caps the radius at half the shape's smaller side, so 270 rounds the
        // ends fully on any bar up to 540 pixels tall.
        shape.setCornerRadius(270f);
        shape.mutate();
        shape.setStroke(0, progressDrawableColor);
        return new ClipDrawable(shape, Gravity.START, ClipDrawable.HORIZONTAL);
    }

    private void createIndeterminateProgressDrawable(@ColorInt int bgDrawableColor, @ColorInt int progressDrawableColor) {
        // Relies on getView having installed a layer drawable with background and progress layers;
        // mutate keeps the replaced layers from affecting other users of the same platform
        // drawable.
        LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
        if (layerDrawable != null) {
            layerDrawable.mutate();
            layerDrawable.setDrawableByLayerId(android.R.id.background, createShapeDrawable(bgDrawableColor));
            layerDrawable.setDrawableByLayerId(android.R.id.progress, createClipDrawable(progressDrawableColor));
        }
    }

    private GradientDrawable createShapeDrawable(@ColorInt int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(270f);
        shape.mutate();
        shape.setStroke(0, color);
        return shape;
    }

    /**
     * Apply any properties set to the widget
     */
    @Override
    protected void applyProperties() {
        super.applyProperties();
        // Rotating by 180 degrees mirrors the bar so progress grows from the right in
        // right-to-left locales.
        if (AppManager.getCacheManager().getLocaleRTL())
            progressBar.setRotation(180);
        if (isPropertyConfigured(PropertyId.BUTTON_HEIGHT.getPropertyId()))
            progressBar.getLayoutParams().height = heightAdjustment(getPropertyValue(PropertyId.BUTTON_HEIGHT.getPropertyId()));
        // Both colours are parsed without checking they are configured, relying on
        // validateProperties to have filled in defaults.
        createIndeterminateProgressDrawable(Color.parseColor(getPropertyValue(PropertyId.BG_COLOR.getPropertyId())), Color.parseColor(getPropertyValue(PropertyId.PROGRESS_COLOR.getPropertyId())));
    }

    /**
     * Returns the progress
     *
     * @return progress
     */
    public int getProgress() {
        return progressBar.getProgress();
    }

    /**
     * Get the view for the widget
     *
     * @return view instance
     */
    @Override
    protected View getView() {
        progressBar = (ProgressBar) getLayoutInflater().inflate(R.layout.progressbar_widget, null);
        // The platform horizontal drawable provides the layered structure that
        // createIndeterminateProgressDrawable later restyles.
        progressBar.setProgressDrawable(getResources().getDrawable(android.R.drawable.progress_horizontal));
        return progressBar;
    }

    @Override
    protected void setAccessibilityData() {
        progressBar.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * Set the progress of the progress bar
     *
     * @param progress the target progress
     */
    public void setProgress(int progress) {
        // Indeterminate bars ignore progress changes.
        if (progressBar.isIndeterminate()) {
            return;
        }

        // Animates across the range from the current progress to the target, setting the bar to
        // each update value cut down to an int.
        Animator.animate(progressBar)
                .interpolator(new DecelerateInterpolator())
                .duration(animationDuration)
                .custom(new AnimationListener.Update() {
                            @Override
                            public void update(View target, float progress) {
                                progressBar.setProgress((int) progress);
                            }

                        }
                        , progressBar.getProgress(), progress)
                .start();
    }

    @Override
    protected void validateProperties() {
        super.validateProperties();
        // Default track and fill colours, so that applyProperties always has both colours to
        // parse.
        if (!isPropertyConfigured(PropertyId.BG_COLOR.getPropertyId())) {
            putPropertyValue(PropertyId.BG_COLOR.getPropertyId(), "#E6E6E6");
        }
        if (!isPropertyConfigured(PropertyId.PROGRESS_COLOR.getPropertyId())) {
            putPropertyValue(PropertyId.PROGRESS_COLOR.getPropertyId(), "#F99A8A");
        }
    }
}
