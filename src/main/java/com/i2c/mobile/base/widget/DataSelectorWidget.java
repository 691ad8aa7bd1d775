/*
 * Shows dataList in an options picker from the pickerview library and keeps the user's choice in
 * selectedData. getView builds the picker through initializeDataPicker and tags its view. The
 * picker's colors come from BG_COLOR (white by default) and from optional text size and color
 * properties. setAdapter needs the picker: it sets the preselected index and then hands over the
 * list. A selection callback copies the chosen entry into selectedData.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.Map;

public class DataSelectorWidget extends AbstractSelectorWidget {


    /**
     * Created in initializeDataPicker; null until getView runs.
     */
    public OptionsPickerView pvOptions;
    public DataSelectorWidget(Context context, Map<String, String> properties,
                              BaseFragment parentFragment) {
        super(context, properties, parentFragment);

    }
    @Override
    protected void applyProperties() {
        super.applyProperties();
    }

    @Override
    public void setSelectedValue() {
        pvOptions.y();
    }

    /**
     * Returns the index of the entry whose key matches the selected key ignoring case, or 0 when
     * none matches; needs selectedData to be non-null.
     */
    public int getIndexFromData(){
        if ( dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (selectedData.getKey().equalsIgnoreCase(dataList.get(i).getKey())) return i;
            }
        }
        return 0;
    }

    @Override
    protected View getView() {
        View view = initializeDataPicker();
        view.setTag("Selector:" +  vcId + widgetId);


        return view;
    }
    /**
     * Builds the data picker and returns its view.
     */
    public View initializeDataPicker() {
        String wvbgColor = getPropertyValue(PropertyId.BG_COLOR.getPropertyId());
        int color;
        // A missing background color falls back to white.
        if (!BaseMethods.isNullOrEmptyString(wvbgColor))
        {
            color = Color.parseColor(wvbgColor);
        }else
        {
            color = Color.parseColor("#ffffff");

        }


        // The listener gets one index per column; only the first is used.
        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(context, 3, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //Callback method when user clicks on any option from data picker
                setSelectedDataFromIndex(options1);

            }

        });

        optionsPickerBuilder.b(false);
        optionsPickerBuilder.k(5);

        optionsPickerBuilder.c(color);
        optionsPickerBuilder.d(color);
        optionsPickerBuilder.f(false);
        optionsPickerBuilder.e(2f);

        //Apply properties from view components' section
        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.TEXT_SIZE_CENTER.getPropertyId())))
            optionsPickerBuilder.i(Integer.parseInt(getPropertyValue(PropertyId.TEXT_SIZE_CENTER.getPropertyId())));
        // Size properties must be integer strings, or Integer.parseInt throws
        // NumberFormatException. Color properties must be strings that Color.parseColor accepts.
        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.TEXT_SIZE_OUTER.getPropertyId())))
            optionsPickerBuilder.j(Integer.parseInt(getPropertyValue(PropertyId.TEXT_SIZE_OUTER.getPropertyId())));
        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.TEXT_COLOR_CENTER.getPropertyId())))
            optionsPickerBuilder.g(Color.parseColor(getPropertyValue(PropertyId.TEXT_COLOR_CENTER.getPropertyId())));

        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.TEXT_COLOR_OUTER.getPropertyId())))
            optionsPickerBuilder.h(Color.parseColor(getPropertyValue(PropertyId.TEXT_COLOR_OUTER.getPropertyId())));

        pvOptions = optionsPickerBuilder.a();
        // This view is what getView tags and returns.
        return pvOptions.m();
    }

    @Override
    public void setAdapter() {

        // pvOptions must already exist, so getView has to run before this.
        if (selectedData != null) {
            pvOptions.B(getIndexFromData());
        }

        pvOptions.z(dataList);

    }
    /**
     * Sets the selected data from the item at the given index.
     */
    public void setSelectedDataFromIndex(int index) {


        // Copies the key and value into a new KeyValuePair, so later changes to the list entry
        // don't alter the selection. An index outside the list leaves selectedData as it was.
        if ( dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (index == i) {
                    selectedData = new KeyValuePair();
                    selectedData.setKey(dataList.get(i).getKey());
                    selectedData.setValue(dataList.get(i).getValue());
                    return;
                }
            }
        }

    }
}
