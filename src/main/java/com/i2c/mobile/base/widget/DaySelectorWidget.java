package com.i2c.mobile.base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.adapter.DaySelectorAdapter;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Map;

/**
 * Class for day widget
 * showing 7 record per row by default
 */
public class DaySelectorWidget extends AbstractSelectorWidget {

    /**
     * Recycler view global declaration
     */
    private RecyclerView daySelector;

    /**
     * Constructor with parameter
     */
    public DaySelectorWidget(Context context, Map<String, String> configuredWidgetProperties, BaseFragment parentFragment) {
        super(context, configuredWidgetProperties, parentFragment);
    }

    /**
     * Inflate UI for the widget
     * applying properties to UI
     *
     * @return {@link RecyclerView}
     */
    @Override
    protected View getView() {
        // An empty count falls back to a grid of 7 columns, one row per week.
        String columnCount = "";
        Map<String, String> widgetProperties = getWidgetProperties();
        if (isPropertyConfigured(PropertyId.NO_OF_COLUMNS.getPropertyId())) {
            columnCount = widgetProperties.get(PropertyId.NO_OF_COLUMNS.getPropertyId());
        }

        daySelector = (RecyclerView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.selector_widget, null);
        daySelector.setLayoutManager(
                new GridLayoutManager(
                        context,
                        !BaseMethods.isNullOrEmptyString(columnCount) ? Integer.parseInt(columnCount) : 7
                ));
        // The tag joins vcId and widgetId with no separator, so lookups must build the same
        // string.
        daySelector.setTag("Selector:"+vcId + widgetId);
        return daySelector;
    }

    /**
     * Set data selector adapter to generate list of days
     */
    @Override
    public void setAdapter() {
        // -2 is passed when nothing is selected; a selected key must parse as an int or parseInt
        // throws.
        int selectedDay = -2;
        if (selectedData != null) {
            selectedDay = Integer.parseInt(selectedData.getKey());
        }
        DaySelectorAdapter dayAdapter = new DaySelectorAdapter(dataSelectorCallback, this, getWidgetProperties(), selectedDay);
        daySelector.setAdapter(dayAdapter);

    }

    /**
     * Method to set selected value by day widget
     */
    @Override
    public void setSelectedValue() {

    }

}
