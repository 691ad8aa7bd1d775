package com.i2c.mobile.base.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.i2c.mobile.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.adapter.HorizontalSelectorAdapter;
import com.i2c.mobile.base.ui.VerticalSpaceItemDecoration;

import java.util.Map;

/**
 * Horizontal widget should be a widget that shows single row of scroll-able data
 * <ul>
 * <li>color</li>
 * <li>Image</li>
 * </ul>
 * should be shown as a single row of data
 */
public class HorizontalSelectorWidget extends AbstractSelectorWidget {

    HorizontalSelectorAdapter adapter;

    /**
     * Recycler view global declaration
     */
    RecyclerView horizontalSelector;

    /**
     * Constructor with parameter
     */
    public HorizontalSelectorWidget(Context context, Map<String, String> configuredWidgetProperties, BaseFragment parentFragment) {
        super(context, configuredWidgetProperties, parentFragment);
    }

    /**
     * Apply properties on widget view.
     * It sets layout manager for widget according to number of cells
     */
    @Override
    protected void applyProperties() {
        super.applyProperties();

        Map<String, String> widgetProperties = getWidgetProperties();
        if (widgetProperties.containsKey(PropertyId.NO_OF_COLUMNS.getPropertyId())) {
            String columnCount = widgetProperties.get(PropertyId.NO_OF_COLUMNS.getPropertyId());
            // -1 selects a wrapping flexbox layout for items that do not fit in one row.
            if (Integer.parseInt(columnCount) == -1) {
                //Case for data not fit in one line
                FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
                layoutManager.setFlexDirection(FlexDirection.ROW);
                horizontalSelector.setLayoutManager(layoutManager);
            } else {
                horizontalSelector.setLayoutManager(new GridLayoutManager(context, Integer.parseInt(columnCount)));
                // Each grid adds a 15dp vertical spacing decoration.
                horizontalSelector.addItemDecoration(new VerticalSpaceItemDecoration((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics())));
            }
        } else {
            //Handling -- > any case if column number is missing
            horizontalSelector.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    public RecyclerView getHorizontalSelector() {
        return horizontalSelector;
    }

    /**
     * This is used to fetch index of the selected data in the data list
     */
    public int getIndexFromData() {
        // Returns 0 when no item matches or the list is null; selectedData must not be null when
        // the list is not.
        int index = 0;
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (selectedData.getKey().equalsIgnoreCase(dataList.get(i).getKey())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Inflates UI for the given widget
     *
     * @return View Generated UI
     */
    @Override
    protected View getView() {
        horizontalSelector = (RecyclerView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.selector_widget, null);
        horizontalSelector.setTag("Selector:" +vcId + widgetId);
        return horizontalSelector;
    }

    /**
     * Sets the adapter related to horizontal selector to it
     */
    @Override
    public void setAdapter() {

        adapter = new HorizontalSelectorAdapter(context, dataList, this, getWidgetProperties(), dataSelectorCallback);

        // Set previously selected item as selected option
        if (selectedData != null) {
            adapter.setSelectedOption(selectedData);

            Map<String, String> widgetProperties = getWidgetProperties();
            // Scroll to selected option if widget is not fitted into one line
            if (widgetProperties.containsKey(PropertyId.NO_OF_COLUMNS.getPropertyId())) {
                String columnCount = widgetProperties.get(PropertyId.NO_OF_COLUMNS.getPropertyId());
                // Scrolling is skipped for the flexbox case, whose manager is not a
                // LinearLayoutManager.
                if (Integer.parseInt(columnCount) != -1) {
                    ((LinearLayoutManager) horizontalSelector.getLayoutManager()).scrollToPositionWithOffset(getIndexFromData(), 200);
                }
            }
        }

        horizontalSelector.setAdapter(adapter);
    }

    /**
     * This is used to set selected value by horizontal widget
     */
    @Override
    public void setSelectedValue() {

        // Does nothing before setAdapter has created the adapter.
        if (selectedData != null && adapter != null) {
            adapter.setSelectedOption(selectedData);
            adapter.notifyDataSetChanged();
        }
    }

}
