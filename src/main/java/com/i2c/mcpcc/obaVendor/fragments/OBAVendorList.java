/*
 * Lists the vendors linked to the current card. onActivityCreated looks up the views and starts
 * the fetch. On success, the payload's list is stored and displayVendorDeatils either builds a new
 * adapter or shows the empty layout. A row tap comes back through gotoVendorDetails, which shares
 * the vendor object and its fields and then jumps to OBAVendorDetail. When the screen becomes
 * visible with REFRESH_FLAG set to "Y", it fetches again and writes "N".
 */
package com.i2c.mcpcc.obaVendor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.linkedvendors.service.OBAVendorService;
import com.i2c.mcpcc.obaVendor.adapter.ServiceProvidersListAdapter;
import com.i2c.mcpcc.obaVendor.models.OBAVendorsResponse;
import com.i2c.mcpcc.obaVendor.models.ServiceProvider;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.List;

import retrofit2.Call;

/**
 * This fragment allows the user to view the standalone OBA service providers.User just needs to tap over
 * the listitem and will be ported over detailed information screen.
 */
public class OBAVendorList extends MCPBaseFragment {

    /**
     * Key under which the tapped vendor object is shared; OBAVendorDetail reads it back with the
     * same key.
     */
    public static final String SELECTED_OBA_VENDOR = "SV";
    private RecyclerView obaVendorDescriptionView;
    private ServiceProvidersListAdapter serviceProviderListAdapter;
    private LinearLayout emptyView;
    /**
     * Kept as a field, so it holds the last value set by gotoVendorDetails. A status other than S,
     * D or P leaves that value unchanged.
     */
    private String linkingStatus;
    /**
     * Replaced by each successful fetch. The adapter built from it holds the same list.
     */
    private List<ServiceProvider> obaVendorsList;


    private void initialize(View view) {

        obaVendorDescriptionView = view.findViewById(R.id.obaVendorDescription);
        emptyView = view.findViewById(R.id.lytEmpty);

        // Rows are laid out vertically in a single column.
        obaVendorDescriptionView.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * This method is called upon successful completion of FetchLinkedOBAVendors and displays the list
     * of OBA service providers which are linked with the card.
     */
    public void displayVendorDeatils() {

        // A null list and an empty list both show the empty layout.
        if (obaVendorsList != null && !obaVendorsList.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            obaVendorDescriptionView.setVisibility(View.VISIBLE);
            // A new adapter is built on each display, with this fragment as owner so that row taps
            // reach gotoVendorDetails.
            serviceProviderListAdapter = new ServiceProvidersListAdapter(activity,
                    appWidgetsProperties,
                    obaVendorsList,
                    this);
            obaVendorDescriptionView.setAdapter(serviceProviderListAdapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            obaVendorDescriptionView.setVisibility(View.GONE);
        }

    }

    /**
     * This call is made to fetch the list of OBA service providers described in the app.
     */
    public void fetchLinkedOBAVendors() {

        Call<ServerResponse<OBAVendorsResponse>> call = AppManager.getServiceManager().
                getService(OBAVendorService.class).
                fetchLinkedOBAVendors(MCPAppManager.getMcpManager().getCurrentCard().getCardReferenceNo());

        // Progress is shown before the request is queued and hidden in both callbacks.
        showProgressDialog();

        call.enqueue(new RetrofitCallback<ServerResponse<OBAVendorsResponse>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<OBAVendorsResponse> responseObject) {

                // A missing payload leaves the screen unchanged; an empty or missing list shows the
                // empty state.
                if (null != responseObject && null != responseObject.getResponsePayload()) {
                    obaVendorsList = responseObject.getResponsePayload().getServiceProvidersList();
                    displayVendorDeatils();
                }
                // Progress is hidden whether or not a payload arrived.
                hideProgressDialog();
            }

            @Override
            protected void onError(ResponseCodes errorCodes) {
                super.onError(errorCodes);
                hideProgressDialog();
            }
        });

    }

    /**
     * This method is responsible for fetching the other information like linked date, last accessed
     * date opted date for a particular provider instance and redirects to detail screen.
     *
     * @param selectedVendor
     */
    public void gotoVendorDetails(ServiceProvider selectedVendor) {

        // The whole vendor object is shared for the detail screen, which reads it in
        // setMenuVisibility.
        moduleContainerCallback.addSharedDataObj(SELECTED_OBA_VENDOR, selectedVendor);

        // Missing fields are shared as an empty string rather than null.
        baseModuleCallBack.addWidgetSharedData(WidgetSource.OBA_DETAIL_TYPE.getValue(), BaseMethods.isNullOrEmptyString(selectedVendor.getVendorTypeName()) ? "" : selectedVendor.getVendorTypeName());

        // The checks ignore case. Each code maps to the status text shared with the detail screen;
        // for example, "d" gives the same text as "D".
        if ("S".equalsIgnoreCase(selectedVendor.getLinkStatus()))
            linkingStatus = "Enabled";
        if ("D".equalsIgnoreCase(selectedVendor.getLinkStatus()))
            linkingStatus = "Disbaled";
        if ("P".equalsIgnoreCase(selectedVendor.getLinkStatus()))
            linkingStatus = "Pending";

        baseModuleCallBack.addWidgetSharedData(WidgetSource.STATUS_DESCRIPTION.getValue(), BaseMethods.isNullOrEmptyString(linkingStatus) ? "" : linkingStatus);
        baseModuleCallBack.addWidgetSharedData(WidgetSource.OBA_LINK_DATE.getValue(), BaseMethods.isNullOrEmptyString(selectedVendor.getLinkedOn()) ? "" : selectedVendor.getLinkedOn());
        baseModuleCallBack.addWidgetSharedData(WidgetSource.OBA_LAST_ACCESSED_DATE.getValue(), BaseMethods.isNullOrEmptyString(selectedVendor.getLastAccessedAt()) ? "" : selectedVendor.getLastAccessedAt());
        baseModuleCallBack.addWidgetSharedData(WidgetSource.OBA_DELINK_DATE.getValue(), BaseMethods.isNullOrEmptyString(selectedVendor.getDelinkedOn()) ? "" : selectedVendor.getDelinkedOn());

        moduleContainerCallback.jumpTo(OBAVendorDetail.class.getSimpleName());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize(contentView);
        // The fetch starts only after initialize, because displayVendorDeatils uses the views it
        // looks up.
        fetchLinkedOBAVendors();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = OBAVendorList.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_oba_vender_list, container, false);
        return contentView;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        if (isVisibleToUser) {
            // Navigation is refreshed with OBAVendorDetail's class name, not this class's name.
            moduleContainerCallback.updateParentNavigation(getContext(), OBAVendorDetail.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
            // The flag is read from baseModuleCallBack widget data, but the reset to "N" below is
            // written through moduleContainerCallback.addData.
            if (baseModuleCallBack.getWidgetSharedData(WidgetSource.REFRESH_FLAG.getValue()) != null && "Y".equalsIgnoreCase(baseModuleCallBack.getWidgetSharedData(WidgetSource.REFRESH_FLAG.getValue()))) {
                fetchLinkedOBAVendors();
                moduleContainerCallback.addData(WidgetSource.REFRESH_FLAG.getValue(), "N");
            }

        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }
}
