/*
 * Shows a screen with two entry tiles, one for domestic restrictions and one for travel plans, and
 * decides which tiles to show from a server config call. onActivityCreated first binds the two
 * container widgets, then requests the config, then attaches click listeners. The async response
 * only makes a tile visible when its flag is exactly "Y". A tap on a visible tile looks up the
 * module for a fixed task id and pushes it on top with a fade. The two container fields are shared
 * by the binding, response and click code, so they must be bound before anything else uses them.
 */
package com.i2c.mcpcc.georestrictions.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.georestrictions.model.GeoRestrictionConfigResponse;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.restrictions.service.DomesticRestrictionsService;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;

public class GeoRestrictions extends MCPBaseFragment {


    //    Variable Declaration
    private ContainerWidget domesticContainer;
    private ContainerWidget travelContainer;

    /**
     * This method is used to get config fetch for
     * geo restrictions
     */
    private void getGeoRestrictionsConfig() {
        showProgressDialog();
        AppManager.getServiceManager()
                .getService(DomesticRestrictionsService.class)
                .fetchGeoRestrictionsConfigs()
                .enqueue(new RetrofitCallback<ServerResponse<GeoRestrictionConfigResponse>>(activity) {

                    @Override
                    protected void onError(ResponseCodes responseCodes) {
                        // The base callback handles the error first. The dialog is then dismissed
                        // so the screen is not left blocked on a failed call.
                        super.onError(responseCodes);
                        hideProgressDialog();

                    }

                    @Override
                    protected void onSuccess(ServerResponse<GeoRestrictionConfigResponse> response) {
                        GeoRestrictionConfigResponse configResponse = response.getResponsePayload();
                        // The null check is covered by "Y".equals as well, since that call returns
                        // false for null.
                        if (configResponse.getShowDomesticRestrictionMenu() != null) {
                            if ("Y".equals(configResponse.getShowDomesticRestrictionMenu())) {
                                domesticContainer.setVisibility(View.VISIBLE);
                            }
                        }
                        if (configResponse.getShowTravelPlansMenu() != null) {
                            if ("Y".equals(configResponse.getShowTravelPlansMenu())) {
                                travelContainer.setVisibility(View.VISIBLE);
                            }
                        }
                        hideProgressDialog();
                    }
                });

    }

    /**
     * Initialize listener
     * of all clickable views
     */
    private void initializeListeners() {
        // The fragment itself is the listener, so both taps are routed to onClick below, which
        // tells them apart by comparing the view.
        domesticContainer.setOnClickListener(this);
        travelContainer.setOnClickListener(this);
    }

    /**
     * inialize all views
     * existing in content view
     */
    private void initializeView() {
        BaseWidgetView containerWgt;
        // The domestic container sits under the SpendingLmtsbg id. Each id resolves to a
        // BaseWidgetView wrapper, and the real ContainerWidget is its getWidgetView(), so that
        // inner view is what the fields hold and what listeners and visibility act on.
        containerWgt = (BaseWidgetView) contentView.findViewById(R.id.SpendingLmtsbg);
        domesticContainer = (ContainerWidget) containerWgt.getWidgetView();
        containerWgt = (BaseWidgetView) contentView.findViewById(R.id.travelContainer);
        travelContainer = (ContainerWidget) containerWgt.getWidgetView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views must be bound first, because the config callback and the listener setup both
        // use domesticContainer and travelContainer and would fail on null fields.
        initializeView();
        getGeoRestrictionsConfig();
        initializeListeners();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The clicked view is matched against the inner container widgets, not the wrappers,
        // because those are the views the listeners were set on.
        if (domesticContainer.equals(v)) {
            BaseFragment fragment = BaseMethods.getFragmentForTaskId(getContext(), "m_DmsticRestrictions", false);
            // Only a ModuleContainer is pushed. Any other result, null included, makes the tap do
            // nothing.
            if (fragment instanceof ModuleContainer) {
                addFragmentOnTopWithFadeAnimation(fragment);
            }
        } else if (travelContainer.equals(v)) {
            BaseFragment fragment = BaseMethods.getFragmentForTaskId(getContext(), "m_TravelPlans", false);
            if (fragment instanceof ModuleContainer) {
                addFragmentOnTopWithFadeAnimation(fragment);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is set before super.onCreate runs, so it already holds the class's simple name
        // during the base class's own onCreate.
        vc_id = GeoRestrictions.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in contentView because initializeView looks up the tiles
        // through that field.
        contentView = inflater.inflate(R.layout.fragment_geo_restrictions, container, false);
        return contentView;
    }
}
