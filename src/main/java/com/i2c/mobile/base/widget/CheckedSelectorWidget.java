/*
 * Shows a selectable list in a RecyclerView through CheckedSelectorAdapter, using dataList and
 * selectedData from AbstractSelectorWidget. setAdapter builds the adapter with the scaled row
 * height, the Debit_card_flag value from cached widget data, both callbacks and any current
 * selection. loadSourceText preselects the item whose key matches a cached value, and
 * setSelectedValue and clearSelection update the existing adapter. The multi-data callback must be
 * set before setAdapter, because the adapter receives it only when it is built.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.adapter.CheckedSelectorAdapter;
import com.i2c.mobile.base.selector.callback.MultiDataSelectorCallback;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Map;

public class CheckedSelectorWidget extends AbstractSelectorWidget {

    //region --> Class Members
    CheckedSelectorAdapter adapter;
    private RecyclerView checkedSelector;
    private MultiDataSelectorCallback multiDataSelectorCallback;
    //endregion

    //region --> Constructor(s)
    public CheckedSelectorWidget(Context context, Map<String, String> widgetProperties, BaseFragment parentFragment) {
        super(context, widgetProperties, parentFragment);
    }
    //endregion

    //region --> Overridden Methods
    @Override
    protected void applyProperties() {
        super.applyProperties();
    }

    @Override
    public void clearSelection() {
        selectedData = null;
        adapter.clearMultiSelection();
        adapter.notifyDataSetChanged();
    }

    public RecyclerView getCheckedSelector() {
        return checkedSelector;
    }

    /**
     * Returns the index of the first item whose key matches the selected key, ignoring case, or 0
     * when there is no match or no list. Example: keys [A, B], selected "b" gives 1; a selected
     * "C" gives 0, the same as a match on the first item.
     */
    public int getIndexFromData() {
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (selectedData.getKey().equalsIgnoreCase(dataList.get(i).getKey())) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    protected View getView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        checkedSelector = (RecyclerView) inflater.inflate(R.layout.selector_widget, null);
        checkedSelector.setLayoutManager(new LinearLayoutManager(context));
        // vcId and widgetId are joined with no separator.
        checkedSelector.setTag("Selector:" + vcId + widgetId);
        return checkedSelector;
    }

    /**
     * SOURCE names a key in the cached widget data. That cached value is compared with each item
     * key, ignoring case, and the first match becomes the selection. It acts only if DATA_SOURCE
     * is configured, the list is non-empty and the adapter exists.
     */
    public void loadSourceText() {
        if (isPropertyConfigured(PropertyId.SOURCE.getPropertyId()) && (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.SOURCE.getPropertyId())))) {
            if (CacheManager.getInstance().getWidgetData().containsKey(getPropertyValue(PropertyId.SOURCE.getPropertyId()))) {
                String sourceTxt = CacheManager.getInstance().getWidgetData().get(getPropertyValue(PropertyId.SOURCE.getPropertyId()));
                String msg = "Loading source value : " + sourceTxt;
                if ((!BaseMethods.isNullOrEmptyString(sourceTxt)) && (isPropertyConfigured(PropertyId.DATA_SOURCE.getPropertyId())) && dataList != null && dataList.size() > 0) {
                    if (adapter != null) {
                        for (KeyValuePair keyValuePair : dataList) {
                            String s = "Loading source value : " + sourceTxt + " K: " + keyValuePair.getKey() + " v:" + keyValuePair.getValue();
                            if (sourceTxt.equalsIgnoreCase(keyValuePair.getKey())) {
                                selectedData = keyValuePair;
                                adapter.setSelectedOption(selectedData);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setAdapter() {
        // The height stays 0 when BUTTON_HEIGHT is not configured.
        int selectorHeight = 0;

        if (isPropertyConfigured(PropertyId.BUTTON_HEIGHT.getPropertyId())) {
            selectorHeight = heightAdjustment(getPropertyValue(PropertyId.BUTTON_HEIGHT.getPropertyId()));
        }
        // The flag is passed on as read and is null when the key is absent.
        String debitCardFlag = CacheManager.getInstance().getWidgetData().get("Debit_card_flag");
        adapter = new CheckedSelectorAdapter(context, dataList, this, getWidgetProperties(), dataSelectorCallback, selectorHeight, debitCardFlag);
        adapter.setMultiDataSelectorCallback(multiDataSelectorCallback);
        // Carries a selection made before this adapter existed, for example by loadSourceText,
        // into the new adapter.
        if (selectedData != null)
            adapter.setSelectedOption(selectedData);
        checkedSelector.setAdapter(adapter);
    }

    @Override
    public void setMultiDataSelectorCallback(MultiDataSelectorCallback multiDataSelectorCallback) {
        // Only stored here; it reaches the adapter at the next setAdapter call.
        this.multiDataSelectorCallback = multiDataSelectorCallback;
    }

    @Override
    public void setSelectedValue() {
        // Does nothing until there are both a selection and an adapter.
        if (selectedData != null && adapter != null) {
            adapter.setSelectedOption(selectedData);
            adapter.notifyDataSetChanged();
        }
    }
    //endregion
}
