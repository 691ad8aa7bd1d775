/*
 * Shows selectable options as a vertical RecyclerView backed by MultiSelectorAdapter, which
 * receives the inherited dataList, the selection callback and the widget properties.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.adapter.MultiSelectorAdapter;

import java.util.Map;

public class MultiSelectorWidget extends AbstractSelectorWidget {
    private RecyclerView multiSelector;
    MultiSelectorAdapter multiSelectorAdapter;

    public MultiSelectorWidget(Context context, Map<String, String> widgetProperty, BaseFragment fragment) {
        super(context, widgetProperty, fragment);
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();
    }

    @Override
    protected View getView() {
        LayoutInflater layoutInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        multiSelector = (RecyclerView) layoutInflator.inflate(R.layout.selector_widget, null);
        multiSelector.setLayoutManager(new LinearLayoutManager(context));
        // The tag combines vcId and widgetId, so each selector's list can be found by tag.
        multiSelector.setTag("Selector:" + vcId + widgetId);
        return multiSelector;
    }

    @Override
    public void setAdapter() {
        // Resets each item's selected flag from its toggle state before the adapter is built, so
        // the list opens with toggled items marked. Needs getView to have run first, since it
        // creates multiSelector.
        for (KeyValuePair data : dataList) {
            data.setSelected(data.isToggleSelected());
        }
        multiSelectorAdapter = new MultiSelectorAdapter(context, dataSelectorCallback, dataList, getWidgetProperties());
        multiSelector.setAdapter(multiSelectorAdapter);
    }

    @Override
    public void setSelectedValue() {
    }
}
