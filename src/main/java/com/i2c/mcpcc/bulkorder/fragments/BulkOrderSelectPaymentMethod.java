/*
 * Collects a payment card for a bulk gift card order and submits it as an enrollment request.
 * onActivityCreated binds the widgets from the inflated layout. It wires Continue to
 * processGiftCardAddressInfo and Cancel to an external confirmation dialog. Submission reads the
 * form parameters, adds the card network ID derived from the card number, and sends the request
 * through Retrofit while a progress dialog is shown. A successful reply stores the order number in
 * widget shared data and jumps to the BulkOrderGPSuccess screen. Continue can only run after
 * onActivityCreated has bound the card number widget, because the handler reads it.
 */
package com.i2c.mcpcc.bulkorder.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.bulkorder.model.SuccessResponse;
import com.i2c.mcpcc.bulkorder.service.GiftCardApi;
import com.i2c.mcpcc.bulkorder.util.GiftCardHelper;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.enums.CardType;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.Map;

import retrofit2.Call;

public class BulkOrderSelectPaymentMethod extends MCPBaseFragment {

    /**
     * Request-map key under which the card network ID is added before the enrollment call.
     */
    private static String CARD_TYPE_SETTER = "giftCardEnrollment.crCardType";
    ButtonWidget btnContinue;
    ButtonWidget btnCancel;
    DefaultInputWidget edtCardNum;
    SelectorInputWidget expDate;
    ImageWidget securePayment;
    /**
     * Handles the cancel confirmation dialog. A button id of "5" returns to the dashboard through
     * GiftCardHelper. Any other button only dismisses the dialog and leaves the form as it was.
     * Text changes are ignored.
     */
    DialogCallback cancelDialogCallBack = new DialogCallback() {

        @Override
        public void onTextChange(String text) {

        }

        @Override
        public void onButtonClick(String id, String text) {
            if ("5".equalsIgnoreCase(id)) {
                GiftCardHelper.goToDashboard(BulkOrderSelectPaymentMethod.this);
            } else {
                dismissDialog();
            }
        }
    };
    IWidgetTouchListener mBtnContinueClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            processGiftCardAddressInfo();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate, so it is already set while the base class's
        // onCreate runs.
        vc_id = BulkOrderSelectPaymentMethod.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in contentView because onActivityCreated looks up every widget
        // inside it.
        this.contentView = inflater.inflate(R.layout.fragment_bulk_order_payment_method, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each layout entry is a BaseWidgetView wrapper, and getWidgetView returns the inner
        // widget, cast here to its concrete type. The cancel button's id comes from the shared
        // mobile R class rather than the app's own R class.
        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        edtCardNum = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.edtCardNum)).getWidgetView();
        expDate = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.expDate)).getWidgetView();
        btnContinue.setTouchListener(mBtnContinueClickListener);
        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                moduleContainerCallback.showExternalDialogVC("CancelAddEditPayee", cancelDialogCallBack);
            }
        });
    }

    /**
     * Builds the request from the current form values and sends it asynchronously. For a card
     * number "4111…", the network ID returned by CardType.getNetworkID("4") is stored under
     * giftCardEnrollment.crCardType.
     */
    public void processGiftCardAddressInfo() {
        Map<String, String> parametersValues = getParametersValues();
        // The card network is derived from the first character of the card number, so an empty
        // card number field stops here before any request is sent.
        if (edtCardNum.getText().length() == 0) {
            return;
        }
        parametersValues.put(CARD_TYPE_SETTER, CardType.getNetworkID(String.valueOf(edtCardNum.getText().charAt(0))));
        Call<ServerResponse<SuccessResponse>> orderCall = AppManager.getServiceManager().getService(GiftCardApi.class)
                .processEnrollment(parametersValues);
        // The progress dialog is shown before enqueue, and each callback branch hides it again.
        showProgressDialog();
        orderCall.enqueue(new RetrofitCallback<ServerResponse<SuccessResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes errorCodes) {
                // The base RetrofitCallback error handling runs first; afterwards only the
                // progress dialog is removed, so the user stays on this screen.
                super.onError(errorCodes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<SuccessResponse> serverResponse) {
                hideProgressDialog();
                SuccessResponse successResponse = serverResponse.getResponsePayload();
                // With a null payload, the progress dialog is hidden but no navigation happens.
                if (successResponse != null) {
                    // The order id is stored as the string of its int value, for example 1024
                    // becomes "1024". It is written before the jump, so the value is already in
                    // shared data when BulkOrderGPSuccess opens.
                    moduleContainerCallback.addWidgetSharedData("OrderNum",String.valueOf(successResponse.getOrderId().intValue()));
                    moduleContainerCallback.jumpTo(BulkOrderGPSuccess.class.getSimpleName());
                }
            }
        });
    }
}
