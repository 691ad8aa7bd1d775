/*
 * Lets the user pick a dispute case from a selector whose entries are loaded asynchronously. Once
 * the activity exists, the selector's data-source property goes to SelectorDataController with
 * this fragment as the fetch callback, and a progress dialog stays up until onDataFetched arrives.
 * That callback preselects the entry matching the value already stored in the container under the
 * dispute-case label, then hands the list to the widget. A later user choice is written back under
 * the same label in onDataSelected.
 */
package com.i2c.mcpcc.disputedcases.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.disputefield.DisputeFieldType;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.SelectorDataController;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.widget.AbstractSelectorWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.List;

public class ViewDisputeCaseFilter extends BaseFragment implements DataFetcherCallback, DataSelectorCallback {

    private BaseWidgetView selectorWidget;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        selectorWidget = contentView.findViewById(R.id.selector);


        showProgressDialog();
        SelectorDataController.getInstance().getData(activity, selectorWidget.getWidgetView().getPropertyValue(PropertyId.DATA_SOURCE.getPropertyId())
                , this);


    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the id is already set when the base class's onCreate
        // runs.
        vc_id = ViewDisputeCaseFilter.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_exp_categories_filter, container, false);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDataFetched(List<KeyValuePair> keyValuePairList) {

        KeyValuePair selectedPayMethod = null;
        for (int i = 0; i < keyValuePairList.size(); i++) {
            // The comparison ignores case and uses the stored object's toString(), and the first
            // match wins. For example, with values Open, closed and Pending and a stored Closed,
            // the second entry is selected.
            if (keyValuePairList.get(i).getValue().equalsIgnoreCase(containerCallback.getData(DisputeFieldType.DISPUTE_CASE.getLabel()).toString())) {
                selectedPayMethod = keyValuePairList.get(i);
                selectedPayMethod.setSelected(true);
                break;

            }
        }

        // No stored match: fall back to the last entry
        if (selectedPayMethod == null && keyValuePairList.size() > 1) {
            selectedPayMethod = keyValuePairList.get(keyValuePairList.size() - 1);
            selectedPayMethod.setSelected(true);
        }
        hideProgressDialog();
        selectorWidget.getWidgetView().setParentFragment(this);
        ((AbstractSelectorWidget) selectorWidget.getWidgetView()).setDataList(keyValuePairList, selectedPayMethod);
    }


    @Override
    public void onDataSelected(KeyValuePair selectedData) {
        containerCallback.addData(DisputeFieldType.DISPUTE_CASE.getLabel(), selectedData);
    }

}
