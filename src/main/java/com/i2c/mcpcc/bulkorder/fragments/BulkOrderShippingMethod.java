/*
 * Drives one step of a bulk gift-card order, where the user picks a shipping method and then
 * submits the order's address data. When the page becomes visible, setMenuVisibility reads the
 * previous screen id ("prevVc") and an "is_selected" flag from the module container, then shows
 * either a pick button or a summary of the chosen method. Navigation is done by passing a screen's
 * simple class name to moduleContainerCallback.jumpTo. On continue, the container's data map gets
 * the chosen ship ID and is sent through GiftCardApi.processAddressInfo; only a successful
 * response moves on to the confirmation screen.
 */
package com.i2c.mcpcc.bulkorder.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.bulkorder.service.GiftCardApi;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.Map;

import retrofit2.Call;

public class BulkOrderShippingMethod extends MCPBaseFragment {
    /**
     * Bound in onActivityCreated from contentView. setMenuVisibility uses them when menuVisible is
     * true, so binding must happen before the page is shown.
     */
    ButtonWidget btnShipMethod, btnContinueShopping;
    ImageWidget ivArrow;
    LabelWidget tvShipType, tvShipDescription, tvShipFee;
    /**
     * Holds the map from moduleContainerCallback.getData() taken on the latest continue tap;
     * processGiftCardAddressInfo sends it as the request.
     */
    Map<String, String> paramMap;
    /**
     * Key under which the chosen shipping ID goes into the request map.
     */
    private static String SHIP_METHOD_SETTER = "giftCardEnrollment.shippingMethod";
    /**
     * Widget shared-data key that supplies the chosen shipping ID.
     */
    private static String SHIP_ID = "ShipID";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each layout id resolves to a BaseWidgetView wrapper, and getWidgetView returns the inner
        // widget. The cast must match the widget type the layout declares.
        btnShipMethod = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnShipMethod)).getWidgetView();
        ivArrow = (ImageWidget) ((BaseWidgetView) contentView.findViewById(R.id.ivArrow)).getWidgetView();
        tvShipType = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tvShipType)).getWidgetView();
        tvShipDescription = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tvShipDescription)).getWidgetView();
        tvShipFee = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tvShipFee)).getWidgetView();
        // The cancel button's id comes from the base library's R class, not the app's. It is kept
        // local because only its listener uses it.
        ButtonWidget btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();


        btnShipMethod.setTouchListener(mShipMethodClickListener);
        ivArrow.setImage(R.drawable.ic_arrow_right);

        btnContinueShopping = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinueShopping)).getWidgetView();
        btnContinueShopping.setTouchListener(mContinueShoppingClickListener);

        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // Cancel goes back to the BulkOrderGPEnrollment screen without sending anything.
                moduleContainerCallback.jumpTo(BulkOrderGPEnrollment.class.getSimpleName());
            }
        });
        // Tapping the summary of an already chosen method opens the options screen again, the same
        // as btnShipMethod, so the choice can be changed.
        contentView.findViewById(R.id.selectedShipMethodContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moduleContainerCallback.jumpTo(BulkOrderShipOptions.class.getSimpleName());
            }
        });
    }

    /**
     * Created with the fragment instance, so it already exists when onActivityCreated attaches it.
     */
    IWidgetTouchListener mShipMethodClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            moduleContainerCallback.jumpTo(BulkOrderShipOptions.class.getSimpleName());
        }
    };

    IWidgetTouchListener mContinueShoppingClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            // The data map is fetched again on every tap, so the request reflects the container's
            // data at that moment.
            paramMap = moduleContainerCallback.getData();
            // Adds the ship ID that the options screen stored in shared data under SHIP_ID. It is
            // written under SHIP_METHOD_SETTER right before the request is sent.
            paramMap.put(SHIP_METHOD_SETTER, moduleContainerCallback.getWidgetSharedData(SHIP_ID));
            processGiftCardAddressInfo();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so vc_id is already set during the base class's
        // onCreate.
        vc_id = BulkOrderShippingMethod.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_bulk_order_shipping_method, container, false);
        return contentView;
    }

    public void processGiftCardAddressInfo() {

        // The call is built from the current paramMap. The progress dialog is shown before
        // enqueueing and is hidden in both the error and the success callback.
        Call<ServerResponse> serverCall = AppManager.getServiceManager().getService(GiftCardApi.class).processAddressInfo(paramMap);
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                // Base error handling runs first and the dialog is then hidden. Nothing navigates,
                // so the user stays here and can tap continue again.
                super.onError(responseCodes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse serverResponse) {
                hideProgressDialog();
                // Only a successful response advances the flow, to BulkOrderGPConfInformation.
                moduleContainerCallback.jumpTo(BulkOrderGPConfInformation.class.getSimpleName());
            }
        });
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Used as the signal that this page became visible in its container; hiding the page
        // changes nothing.
        super.setMenuVisibility(menuVisible);

        if (menuVisible) {
            // The alternate currency code and symbol are read only to format the shipping fee
            // below.
            String altCurrency = baseModuleCallBack.getWidgetSharedData(WidgetSource.altrnt_currency_code.getValue());
            String altSymbol = baseModuleCallBack.getWidgetSharedData(WidgetSource.altrnt_currency_symbol.getValue());
            // Three cases. With prevVc "BulkOrderShipOptions" and is_selected "1", the summary is
            // shown and continue is enabled. With prevVc "BulkOrderGPConfInformation", only the
            // picker is shown. Any other prevVc value, or is_selected other than "1", shows the
            // picker and disables continue.
            if (moduleContainerCallback.getData("prevVc").equals(BulkOrderShipOptions.class.getSimpleName())
                    && moduleContainerCallback.getData("is_selected").equals("1")) {
                btnShipMethod.setVisibility(View.GONE);
                contentView.findViewById(R.id.selectedShipMethodContainer).setVisibility(View.VISIBLE);
                // The type and description labels are only refreshed through reApplyProperties.
                // The fee is the one label given an explicit value, from the "ShipFee" shared
                // data.
                tvShipType.reApplyProperties();
                tvShipDescription.reApplyProperties();
                tvShipFee.setAmountText(altCurrency, altSymbol, moduleContainerCallback.getWidgetSharedData("ShipFee"), true);
                tvShipFee.reApplyProperties();
                btnContinueShopping.setEnable(true);
            } else if (moduleContainerCallback.getData("prevVc").equals(BulkOrderGPConfInformation.class.getSimpleName())) {
                btnShipMethod.setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.selectedShipMethodContainer).setVisibility(View.GONE);
            } else {
                btnShipMethod.setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.selectedShipMethodContainer).setVisibility(View.GONE);
                btnContinueShopping.setEnable(false);
            }
        }
    }
}
