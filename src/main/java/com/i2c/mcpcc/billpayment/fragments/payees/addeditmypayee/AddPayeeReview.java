/*
 * Sends the payee request that AddPayee prepared and stored under "requestParams". On Continue,
 * the map is posted as an update when a CardHolderPayee is stored under "payee", and as a new
 * payee otherwise. Both paths add the card reference and show progress until the reply arrives. On
 * success they set the cache flag reFetchPayees to "Y" and jump to AddPayeeSuccess or
 * EditPayeeSuccess. On error they only hide the progress after the base handling, leaving the user
 * on this screen.
 */
package com.i2c.mcpcc.billpayment.fragments.payees.addeditmypayee;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.billpayment.api.BillPaymentApi;
import com.i2c.mcpcc.billpayment.response.AddPayeeResponse;
import com.i2c.mcpcc.billpayment.response.CardHolderPayee;
import com.i2c.mcpcc.billpayment.response.UpdatePayeeResponse;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.Map;

public class AddPayeeReview extends MCPBaseFragment {

    /**
     * The card reference from the container data is added to the map before sending, so the
     * caller's map is changed in place.
     */
    private void addPayee(Map<String, String> addPayeeParams) {
        addPayeeParams.put("cardReferenceNo", moduleContainerCallback.getData("cardReferenceNo"));
        showProgressDialog();
        MCPAppManager.getServiceManager().getService(BillPaymentApi.class).
                addBillPayee(addPayeeParams).
                enqueue(new RetrofitCallback<ServerResponse<AddPayeeResponse>>(activity) {
                    @Override
                    protected void onError(ResponseCodes error) {
                        super.onError(error);
                        hideProgressDialog();
                    }


                    @Override
                    protected void onSuccess(ServerResponse<AddPayeeResponse> response) {
                        hideProgressDialog();
                        // The first serial of the reply's new-payee list is written into the
                        // request map only when the response, its response object, that object's
                        // payload and the list are all non-null.
                        if (response != null && response.getResponseObject() != null &&
                                response.getResponseObject().getResponsePayload() != null &&
                                response.getResponsePayload().getNewPayeeSnoList() != null)
                            addPayeeParams.put("payeeRequestInfo.payeeSerialNo",
                                    response.getResponsePayload().getNewPayeeSnoList().get(0));

                        // Signals other screens through the cache that the payee list should be
                        // fetched again.
                        CacheManager.getInstance().addWidgetData("reFetchPayees", "Y");
                        moduleContainerCallback.jumpTo("AddPayeeSuccess");
                    }
                });


    }

    /**
     * Unlike addPayee, nothing from the reply is used; success only sets the refetch flag and
     * carries payeeAddressSrNo forward.
     */
    private void updatePayee(Map<String, String> payeeParams) {
        payeeParams.put("cardReferenceNo", moduleContainerCallback.getData("cardReferenceNo"));
        showProgressDialog();
        MCPAppManager.getServiceManager().getService(BillPaymentApi.class).
                updateBillPayee(payeeParams).
                enqueue(new RetrofitCallback<ServerResponse<UpdatePayeeResponse>>(activity) {
                    @Override
                    protected void onError(ResponseCodes error) {
                        super.onError(error);
                        hideProgressDialog();
                    }


                    @Override
                    protected void onSuccess(ServerResponse<UpdatePayeeResponse> response) {
                        hideProgressDialog();
                        CacheManager.getInstance().addWidgetData("reFetchPayees", "Y");

                        // Writes the current payeeAddressSrNo value back under the same key.
                        moduleContainerCallback.addWidgetSharedData("payeeAddressSrNo",
                                moduleContainerCallback.getWidgetSharedData("payeeAddressSrNo"));

                        moduleContainerCallback.jumpTo("EditPayeeSuccess");
                    }
                });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView()).setTouchListener(btnContinueListener);
        ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView()).setTouchListener(btnCancelListener);
        ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnBack)).getWidgetView()).setTouchListener(btnBackListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = AddPayeeReview.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_add_my_payee_review, container, false);
        return contentView;
    }

    @Override
    public void setMenuVisibility(boolean isVisible) {
        super.setMenuVisibility(isVisible);
        // Each time the page becomes visible, the verification rows in llDynamicView are rebuilt
        // through initializeFLVerifyScreen.
        if (isVisible) {
            moduleContainerCallback.updateParentNavigation(activity, AddPayeeReview.class.getSimpleName());
            LinearLayout linearLayout;
            if (contentView != null) {
                linearLayout = (LinearLayout) contentView.findViewById(R.id.llDynamicView);
                initializeFLVerifyScreen(linearLayout, true, 1);
            }
        }
    }

    private final IWidgetTouchListener btnBackListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            moduleContainerCallback.goPrev();
        }
    };

    /**
     * Unlike the form screen, Cancel always asks for confirmation, since the form has already been
     * filled.
     */
    private final IWidgetTouchListener btnCancelListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            moduleContainerCallback.showDialogVC("CancelAddEditPayee",
                    cancelCallBack);
        }
    };


    /**
     * Only the dialog button tagged "5" leaves the screen; other buttons do nothing here.
     */
    private final DialogCallback cancelCallBack = new DialogCallback() {
        @Override
        public void onButtonClick(String tagName, String buttonTitle) {
            if ("5".equalsIgnoreCase(tagName))
                onBackPressed();
        }

        @Override
        public void onTextChange(String newText) {

        }
    };

    private final IWidgetTouchListener btnContinueListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {

            Object obj = moduleContainerCallback.getSharedObjData("payee");
            // For an update, the payee serial is added to the stored map before sending. The
            // address serial is also added, but only when the payee has address info. updatePayee
            // then reads the map again from the same "requestParams" entry.
            if (obj instanceof CardHolderPayee) { //Update Scenario
                CardHolderPayee cardHolderPayee = (CardHolderPayee) moduleContainerCallback.getSharedObjData("payee");
                Map<String, String> requestParams = (Map<String, String>) moduleContainerCallback.getSharedObjData("requestParams");
                requestParams.put("payeeRequestInfo.payeeSerialNo", cardHolderPayee.getPayeeSrNo());
                if (cardHolderPayee.getAddressInfo() != null)
                    requestParams.put("payeeRequestInfo.addressSerialNo",
                            cardHolderPayee.getAddressInfo().getAddressSrNo());
                updatePayee((Map<String, String>) moduleContainerCallback.getSharedObjData("requestParams"));
            } else {
                addPayee((Map<String, String>) moduleContainerCallback.getSharedObjData("requestParams"));
            }

        }
    };
}
