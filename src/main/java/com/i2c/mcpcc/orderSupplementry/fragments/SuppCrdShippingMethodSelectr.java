/*
 * Lets the user pick a shipping method for a supplementary card order. On each show it reads the
 * selected card program from shared data. It then displays the cached method list, or requests the
 * list for that program's id from the misc list service when none is cached. A fetched list is
 * cached under SHIPPING_METHODS_LIST, and SHIPPING_METHOD_CHANGE is set to "Y". Select stores the
 * adapter's current choice as selectedShippingMethod. Select and cancel both return to the
 * ship-address screen through onLeftButtonClicked.
 */
package com.i2c.mcpcc.orderSupplementry.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.misc.api.MiscApi;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.billpayment.response.MiscListOfDataResponse;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.orderSupplementry.adapters.ShippingMethodsAdapter;
import com.i2c.mcpcc.orderSupplementry.model.CardProgram;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.List;

import retrofit2.Call;

public class SuppCrdShippingMethodSelectr extends MCPBaseFragment {
    private RecyclerView rvShippingMethods;
    private ShippingMethodsAdapter adapter;
    /**
     * List name sent as the first argument of the misc list request.
     */
    private final String miscListParams = "EnrShippingMethodsList";
    private CardProgram selectedProgram;
    /**
     * Shared-data key for the cached method list, public so other classes can refer to it.
     */
    public static final String SHIPPING_METHODS_LIST = "shippingMethodsList";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = SuppCrdShippingMethodSelectr.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_shipping_methods, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rvShippingMethods = contentView.findViewById(R.id.rvShippingMethods);
        rvShippingMethods.setLayoutManager(new LinearLayoutManager(activity));
        BaseWidgetView btnSelect = contentView.findViewById(R.id.btnSelectShippingMethod);
        // The cancel button id comes from the base library's resources, not the app's.
        BaseWidgetView btnCancel = contentView.findViewById(com.i2c.mobile.R.id.btnCancel);
        // Both buttons are routed to this fragment's onClick, which tells them apart by view id.
        btnSelect.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        if (isVisibleToUser) {
            moduleContainerCallback.updateParentNavigation(getContext(), SuppCrdShippingMethodSelectr.class.getSimpleName());
            // The background image is switched on when the screen is shown and off when it is
            // hidden.
            moduleContainerCallback.updateBackGroundImage(true);
            moduleContainerCallback.handleModuleTitle(false);
            // The program is re-read on every show; its card program id is the key for the fetch.
            selectedProgram = (CardProgram) moduleContainerCallback.getSharedObjData("orderSuppCardInfo.mblCardProgram");
            setUI();
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    private void setUI() {
        // The list is requested only while nothing is cached under the key. Later visits reuse the
        // cached list without a request.
        if (moduleContainerCallback.getSharedObjData(SHIPPING_METHODS_LIST) == null) {
            fetchShippingMethods();
        } else {
            showShippingMethods();
        }
    }

    private void fetchShippingMethods() {
        Call<ServerResponse<MiscListOfDataResponse>> serverCall = MCPAppManager.getServiceManager().getService(MiscApi.class)
                .fetchMiscListForProduct(miscListParams, selectedProgram.getCardProgId());
        // The progress dialog is shown before enqueueing and hidden at the start of onSuccess.
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<MiscListOfDataResponse>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<MiscListOfDataResponse> response) {
                hideProgressDialog();
                // A null response or payload caches nothing, so the next show requests the list
                // again.
                if (response != null && response.getResponsePayload() != null) {
                    moduleContainerCallback.addSharedDataObj(SHIPPING_METHODS_LIST, response.getResponsePayload().getEnrShippingMethodslist());
                    moduleContainerCallback.addSharedDataObj("SHIPPING_METHOD_CHANGE","Y");
                    showShippingMethods();
                }
            }
        });
    }

    private void showShippingMethods() {
        List<ListResponse> shippingMethods = (List<ListResponse>) moduleContainerCallback.getSharedObjData(SHIPPING_METHODS_LIST);
        // Without a cached list, no adapter is created, and select then stores nothing.
        if (shippingMethods != null) {
            adapter = new ShippingMethodsAdapter(activity, shippingMethods, appWidgetsProperties,selectedProgram);
            rvShippingMethods.setAdapter(adapter);
            rvShippingMethods.scheduleLayoutAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSelectShippingMethod) {
            // With no adapter or no chosen item, any earlier selectedShippingMethod stays in
            // shared data, and navigation still happens.
            if (adapter != null) {
                ListResponse selectedListItem = adapter.getSelectedShippingMethod();
                if (selectedListItem != null) {
                    moduleContainerCallback.addSharedDataObj("selectedShippingMethod", selectedListItem);
                }
            }
            onLeftButtonClicked();
        } else if (id == com.i2c.mobile.R.id.btnCancel) {
            onLeftButtonClicked();
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Select, cancel and the left button all lead to the ship-address screen.
        moduleContainerCallback.jumpTo(OrderSuppCardShipAddressInfo.class.getSimpleName());
        return true;
    }
}
