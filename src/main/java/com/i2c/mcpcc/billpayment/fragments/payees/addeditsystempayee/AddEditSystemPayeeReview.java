/*
 * Final review step of the payee add-or-edit flow. When Continue is tapped it sends the request
 * parameters collected earlier in the module container's shared data to the bill-payment service.
 * A CardHolderPayee stored under "payee" selects the update call, and anything else selects the
 * add call. Both calls add the card reference number to the parameters and keep a progress dialog
 * up until the call returns. On success they set the "reFetchPayees" cache flag and jump to
 * AddEditSystemPayeeSuccess. Back returns to the previous step, and Cancel asks for confirmation
 * through a dialog.
 */
package com.i2c.mcpcc.billpayment.fragments.payees.addeditsystempayee;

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

public class AddEditSystemPayeeReview extends MCPBaseFragment {

    /**
     * Edit versus add is decided by the type of the shared "payee" object, and a missing (null)
     * object fails the instanceof test and takes the add path. In edit mode the existing payee's
     * serial number is written into the parameters under payeeRequestInfo.payeeSerialNo before the
     * update call.
     */
    private final IWidgetTouchListener btnContinueListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            if (moduleContainerCallback.getSharedObjData("payee") instanceof CardHolderPayee) {
                CardHolderPayee selectedPayee = (CardHolderPayee) moduleContainerCallback.getSharedObjData("payee");
                Map<String, String> params = (Map<String, String>) moduleContainerCallback.getSharedObjData("requestParams");
                params.put("payeeRequestInfo.payeeSerialNo", selectedPayee.getPayeeSrNo());
                updatePayee(params);
            } else {
                addPayee((Map<String, String>) moduleContainerCallback.getSharedObjData("requestParams"));
            }
        }
    };

    private final IWidgetTouchListener btnBackListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            moduleContainerCallback.goPrev();
        }
    };

    /**
     * The confirmation dialog is the one configured as CancelAddEditSystemPayee, and the chosen
     * button comes back through cancelCallBack.
     */
    private final IWidgetTouchListener btnCancelListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            moduleContainerCallback.showDialogVC("CancelAddEditSystemPayee", cancelCallBack);
        }
    };

    /**
     * Only a button id equal to "5", ignoring case, leaves the screen through onBackPressed. Any
     * other id, or a null id, takes no action here.
     */
    private final DialogCallback cancelCallBack = new DialogCallback() {
        @Override
        public void onButtonClick(String buttonId, String dialogId) {
            if (buttonId != null && buttonId.equalsIgnoreCase("5")) {
                onBackPressed();
            }

        }

        @Override
        public void onTextChange(String text) {

        }
    };

    /**
     * Adds cardReferenceNo from the container's data directly to the caller's map, then posts it
     * through addBillPayee. On failure the base callback handles the response code first, and only
     * then is the progress dialog hidden. The response body is not read on success.
     */
    private void addPayee(final Map<String, String> params) {
        params.put("cardReferenceNo", moduleContainerCallback.getData("cardReferenceNo"));
        showProgressDialog();
        MCPAppManager.getServiceManager()
                .getService(BillPaymentApi.class)
                .addBillPayee(params)
                .enqueue(new RetrofitCallback<ServerResponse<AddPayeeResponse>>(activity) {
                    @Override
                    protected void onError(ResponseCodes responseCode) {
                        super.onError(responseCode);
                        hideProgressDialog();
                    }

                    @Override
                    protected void onSuccess(ServerResponse<AddPayeeResponse> response) {
                        hideProgressDialog();

                        // Records "reFetchPayees" = "Y" in the widget cache for later screens to
                        // read, before jumping to the success screen.
                        CacheManager.getInstance().addWidgetData("reFetchPayees", "Y");
                        moduleContainerCallback.jumpTo("AddEditSystemPayeeSuccess");
                    }
                });

    }

    /**
     * Follows the same steps as addPayee, but sends the map through updateBillPayee. The map
     * already carries the payee serial number added by the Continue listener.
     */
    private void updatePayee(final Map<String, String> editPayeeParams) {
        editPayeeParams.put("cardReferenceNo", moduleContainerCallback.getData("cardReferenceNo"));
        showProgressDialog();
        MCPAppManager.getServiceManager()
                .getService(BillPaymentApi.class)
                .updateBillPayee(editPayeeParams)
                .enqueue(new RetrofitCallback<ServerResponse<UpdatePayeeResponse>>(activity) {
                    @Override
                    protected void onError(ResponseCodes responseCode) {
                        super.onError(responseCode);
                        hideProgressDialog();
                    }

                    @Override
                    protected void onSuccess(ServerResponse<UpdatePayeeResponse> response) {
                        hideProgressDialog();
                        // After a successful update, the map receives payeeName from the widget
                        // shared data, so later readers of these parameters see that name.
                        editPayeeParams.put("payeeRequestInfo.payeeName",
                                moduleContainerCallback.getWidgetSharedData("payeeName"));
                        CacheManager.getInstance().addWidgetData("reFetchPayees", "Y");
                        moduleContainerCallback.jumpTo("AddEditSystemPayeeSuccess");
                    }
                });
    }

    /**
     * Runs when this page becomes visible in the container. It refreshes the parent navigation for
     * this screen and rebuilds the verification content inside llDynamicView. The null check skips
     * the rebuild if the view has not been inflated yet.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        if (menuVisible) {

            moduleContainerCallback.updateParentNavigation(activity, AddEditSystemPayeeReview.class.getSimpleName());
            if (null != contentView) {
                initializeFLVerifyScreen((LinearLayout) contentView.findViewById(R.id.llDynamicView), true, 1);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Listeners are attached here, which needs contentView to have been inflated by
        // onCreateView. btnCancel is looked up through the base library's R, while the other two
        // buttons use the app's R.
        BaseWidgetView btnContinue = contentView.findViewById(R.id.btnContinue);
        ((ButtonWidget) btnContinue.getWidgetView()).setTouchListener(btnContinueListener);

        BaseWidgetView btnCancel = contentView.findViewById(com.i2c.mobile.R.id.btnCancel);
        ((ButtonWidget) btnCancel.getWidgetView()).setTouchListener(btnCancelListener);

        BaseWidgetView btnBack = contentView.findViewById(R.id.btnBack);
        ((ButtonWidget) btnBack.getWidgetView()).setTouchListener(btnBackListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate, so it already holds this screen's id while the
        // base class runs its own onCreate.
        vc_id = AddEditSystemPayeeReview.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_add_system_payee_review, container, false);
        return contentView;
    }
}
