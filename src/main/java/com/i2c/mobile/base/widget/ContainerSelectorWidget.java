/*
 * Shows a horizontal list of selectable items backed by ContainerSelectorAdapter, whose selected
 * position callers read through getSelectedIndex. getView builds the RecyclerView first.
 * applyProperties then fills dataList from the comma-separated DATA_SOURCE property and attaches
 * an adapter. setData can later swap in other items while keeping the same list object the adapter
 * holds.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mobile.base.adapter.ContainerSelectorAdapter;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContainerSelectorWidget extends AbstractWidget {

    private RecyclerView recyclerView;
    private ContainerSelectorAdapter adapter;
    private List<KeyValuePair> dataList;

    public ContainerSelectorWidget(Context context, Map<String, String> properties,
                                   BaseFragment parentFragment) {
        super(context, properties, parentFragment);
    }

    /**
     * Each comma-separated entry becomes a KeyValuePair with only its value set, so "a,b" gives
     * two items. Empty entries between commas stay as empty values, while trailing ones are
     * dropped by split.
     */
    private void setDataList(String dataListStr) {
        dataList = new ArrayList<>();
        String[] dataSourceArray = dataListStr
                .split(",");
        KeyValuePair data;

        for (String dataSource : dataSourceArray) {
            data = new KeyValuePair();
            data.setValue(dataSource);
            dataList.add(data);
        }
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();
        if (isPropertyConfigured(PropertyId.DATA_SOURCE.getPropertyId())) {
            String dataListStr = getPropertyValue(PropertyId.DATA_SOURCE.getPropertyId());
            if (!BaseMethods.isNullOrEmptyString(dataListStr)) {
                setDataList(dataListStr);
            }
        }
        // When DATA_SOURCE is missing or empty, dataList is still null here and the adapter
        // receives null.
        adapter = new ContainerSelectorAdapter(this, dataList, parentFragment);
        recyclerView.setAdapter(adapter);
        // Zeroes the margins of whatever getRootView returns. Copying its current layout params
        // into a new MarginLayoutParams carries over the width and height.
        if (recyclerView.getRootView().getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(recyclerView.getRootView().getLayoutParams());
            marginLayoutParams.setMargins(0, 0, 0, 0);
            recyclerView.getRootView().setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Returns -1 before an adapter exists or while it holds no items, which callers can tell apart
     * from position 0.
     */
    public int getSelectedIndex() {
        if (adapter != null && adapter.getItemCount() > 0)
            return adapter.getSelectedPosition();

        return -1;
    }

    @Override
    protected View getView() {
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The tag is "Selector:" followed by vcId and widgetId, with no separator between the two
        // ids.
        recyclerView.setTag("Selector:" + vcId + widgetId);
        return recyclerView;
    }

    /**
     * Creates dataList and an adapter over it when dataList is still null (dataList is only ever
     * set together with an adapter, so this also covers a missing adapter). Then it replaces the
     * contents of dataList in place and refreshes the list.
     */
    public void setData(List<KeyValuePair> keyValuePairs) {
        if (dataList == null) {
            dataList = new ArrayList<>();
            adapter = new ContainerSelectorAdapter(this, dataList, parentFragment);
            recyclerView.setAdapter(adapter);
        }
        dataList.clear();
        dataList.addAll(keyValuePairs);
        adapter.notifyDataSetChanged();
    }

    /**
     * Delegates to the RecyclerView, so getView must have run first. The scroll is animated
     * through the horizontal LinearLayoutManager.
     */
    public void smoothScrollToPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
    }
}
