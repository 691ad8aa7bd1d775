/*
 * Wraps a circle page indicator whose dot sizes and colours come from configuration, and binds it
 * to a slider widget's pager. getView inflates the indicator and tags it. applyProperties picks
 * the colours, falling back to resource defaults, then parses the four sizes over the field
 * defaults. It initialises the indicator with a config built from these values and two dot
 * drawables. setPager attaches the indicator only when the slider's pager has more than one page.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.i2c.mobile.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Map;

import me.relex.circleindicator.CircleIndicator;
import me.relex.circleindicator.Config;

public class PagerIndicatorWidget extends AbstractWidget {

    private CircleIndicator pageIndicator;
    /**
     * These sizes are used when the matching property is empty; the selected dot defaults to wider
     * than the others, 14 against 6.
     */
    private int indicator_width = 6;
    private int indicator_height = 6;
    private int selected_indicator_width = 14;
    private int selected_indicator_height = 6;
    private int selectedColor;
    private int unSelectedColor;

    public PagerIndicatorWidget(Context context, Map<String, String> properties, BaseFragment fragment) {
        super(context, properties, fragment);
    }

    @Override
    protected void applyProperties() {

        super.applyProperties();
        // A missing or empty value falls back to the white resource; any other value must be a
        // colour string that Color.parseColor accepts, or it throws.
        if (BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.INDICATOR_SELECTED_COLOR.getPropertyId()))) {
            selectedColor = getResources().getColor(R.color.white);
        } else {
            selectedColor = Color.parseColor(getPropertyValue(PropertyId.INDICATOR_SELECTED_COLOR.getPropertyId()));
        }

        if (BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.INDICATOR_UNSELECTED_COLOR.getPropertyId()))) {
            unSelectedColor = getResources().getColor(R.color.default_indicator_color);
        } else {
            unSelectedColor = Color.parseColor(getPropertyValue(PropertyId.INDICATOR_UNSELECTED_COLOR.getPropertyId()));
        }

        String indicatorHeightUnSelected = (getPropertyValue(PropertyId.INDICATOR_UNSELECTED_HEIGHT.getPropertyId()));
        String indicatorWidthUnSelected = (getPropertyValue(PropertyId.INDICATOR_UNSELECTED_WIDTH.getPropertyId()));

        // Integer.parseInt throws NumberFormatException for text that is not a whole number, such
        // as "6.5".
        if (!BaseMethods.isNullOrEmptyString(indicatorHeightUnSelected)) {
            indicator_height = Integer.parseInt(indicatorHeightUnSelected);
        }
        if (!BaseMethods.isNullOrEmptyString(indicatorWidthUnSelected)) {
            indicator_width = Integer.parseInt(indicatorWidthUnSelected);
        }

        String indicatorHeightSelected = (getPropertyValue(PropertyId.INDICATOR_SELECTED_HEIGHT.getPropertyId()));
        String indicatorWidthSelected = (getPropertyValue(PropertyId.INDICATOR_SELECTED_WIDTH.getPropertyId()));
        if (!BaseMethods.isNullOrEmptyString(indicatorHeightSelected)) {
            selected_indicator_height = Integer.parseInt(indicatorHeightSelected);
        }
        if (!BaseMethods.isNullOrEmptyString(indicatorWidthSelected)) {
            selected_indicator_width = Integer.parseInt(indicatorWidthSelected);
        }
        // The config is rebuilt from the resolved values on each call. initialize applies it to
        // the indicator that getView inflated, so getView must have run first.
        Config.Builder mBuilder = new Config.Builder()
                .width(indicator_width)
                .height(indicator_height)
                .g(selected_indicator_width)
                .f(selected_indicator_height)
                .drawable(R.drawable.page_selected)
                .drawableUnselected(R.drawable.page_unselected)
                .e(selectedColor)
                .h(unSelectedColor);
        Config config = mBuilder.build();
        pageIndicator.initialize(config);
    }

    public CircleIndicator getPageIndicator() {
        return pageIndicator;
    }

    @Override
    protected void validateProperties() {
        // This only delegates to the parent checks and adds none of its own.
        super.validateProperties();
    }

    @Override
    protected View getView() {
        pageIndicator = (CircleIndicator) getLayoutInflater().inflate(R.layout.page_indicator_widget_view, null);
        pageIndicator.setTag("PagerIndicator:" + vcId + widgetId);
        return pageIndicator;
    }

    public void setPager(SliderWidget sliderWidget) {
        // Each link is checked in turn to avoid a null dereference. A pager with zero or one page
        // leaves the indicator unbound.
        if (sliderWidget != null && sliderWidget.getViewPager() != null && sliderWidget.getViewPager().getAdapter() != null && sliderWidget.getViewPager().getAdapter().getCount() > 1) {
            pageIndicator.setViewPager(sliderWidget.getViewPager(), 0);
        }
    }
}
