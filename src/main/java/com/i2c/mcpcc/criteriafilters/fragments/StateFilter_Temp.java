/*
 * Fragment under InputCriteriaFragment that shows a checked state selector and fills it with
 * states of a country. onCreateView keeps the layout in contentView, and onActivityCreated locates
 * the selector and starts getStatesForCountry. That method serves the "states" cache entry or
 * fetches and caches it, then has SelectorDataController deliver data to onDataFetched through
 * this fragment as the callback. Its flow and cache key match StateCriteriaFilter, so either
 * fragment fills the cache for the other.
 */
package com.i2c.mcpcc.criteriafilters.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.profile.api2.ProfileApi;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.selector.SelectorDataController;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.CheckedSelectorWidget;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class StateFilter_Temp extends InputCriteriaFragment implements DataFetcherCallback, DataSelectorCallback{

    /**
     * Holds the selector wrapper. onDataFetched casts its widget view to CheckedSelectorWidget, so
     * the layout must provide that widget type.
     */
    private BaseWidgetView stateSelector;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // contentView is available because onCreateView ran before this callback.
        stateSelector = contentView.findViewById(R.id.stateSelector);
        // The height override relies on stateSelector being found on the line above; a missing
        // view id would throw here.
        stateSelector.getLayoutParams().height = BaseMethods.widthAdjustment("275", getContext());
        hideKeyborad();
        // The country is hard-coded, so only that request or the shared cached list ever reaches
        // the selector.
        getStatesForCountry("USA");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so the base class sees this identifier when its onCreate
        // runs.
        vc_id = StateFilter_Temp.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView = inflater.inflate(R.layout.fragment_state_filter, container, false);
    }

    @Override
    public void onDataSelected(KeyValuePair data) {

    }

    @Override
    public void onDataFetched(List<KeyValuePair> dataSet) {
        // Called on both the cached and the fetched path, even though only the fetched path showed
        // the dialog.
        hideProgressDialog();
        ((CheckedSelectorWidget) stateSelector.getWidgetView()).setDataList(this, dataSet, null);
        ((CheckedSelectorWidget) stateSelector.getWidgetView()).loadSourceText();
    }

    // Uses cached states if present, otherwise fetches them and caches the result
    private void getStatesForCountry(String countryCode) {
        // A null or zero-size cached list counts as absent, so a network request is made instead.
        if (AppManager.getCacheManager().getSelectorDataSet("states") != null && AppManager.getCacheManager().getSelectorDataSet("states").size() > 0) {
            SelectorDataController.getInstance().getData(activity, stateSelector.getWidgetView().getPropertyValue(PropertyId.DATA_SOURCE.getPropertyId()), this);
        } else {
            // The request is created before the country code is checked. For a null or empty code
            // nothing is enqueued and the selector is left empty.
            Call<ServerResponse<List<ListResponse>>> call = AppManager.getServiceManager().getService(ProfileApi.class).fetchStatesList(countryCode);
            if(!BaseMethods.isNullOrEmptyString(countryCode)) {
                showProgressDialog();
                call.enqueue(new RetrofitCallback<ServerResponse<List<ListResponse>>>(activity) {
                    @Override
                    protected void onError(ResponseCodes errorCode) {
                        // After the base error handling the dialog is closed; the selector is not
                        // updated.
                        super.onError(errorCode);
                        hideProgressDialog();
                    }

                    @Override
                    protected void onSuccess(ServerResponse<List<ListResponse>> response) {
                        hideProgressDialog();
                        // A null or empty payload leaves dataSet empty, and that empty list is
                        // still cached below.
                        List<ListResponse> responseStates = response.getResponsePayload();
                        List<KeyValuePair> dataSet = new ArrayList<>();

                        if (responseStates != null && !responseStates.isEmpty()){
                            for(ListResponse pair:responseStates){
                                // Only entries with a non-null object and a non-empty key and
                                // value are copied. A payload of four entries with one null entry
                                // yields three pairs.
                                if(pair != null && !BaseMethods.isNullOrEmptyString(pair.getKey()) && !BaseMethods.isNullOrEmptyString(pair.getValue())) {
                                    KeyValuePair dataSetItem = new KeyValuePair();
                                    dataSetItem.setKey(pair.getKey());
                                    dataSetItem.setValue(pair.getValue());
                                    dataSet.add(dataSetItem);
                                }
                            }
                        }

                        // Writes under the shared "states" key. An empty list stored here still
                        // fails the size check in getStatesForCountry, so the next call refetches.
                        AppManager.getCacheManager().addSelectorDataSets("states", dataSet);
                        // The outer instance is named explicitly since this inside the anonymous
                        // class is the RetrofitCallback, not a DataFetcherCallback.
                        SelectorDataController.getInstance().getData(activity, stateSelector.getWidgetView().getPropertyValue(PropertyId.DATA_SOURCE.getPropertyId()), StateFilter_Temp.this);
                    }
                });
            }
        }
    }
}
