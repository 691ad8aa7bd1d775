/*
 * Runs the cash-out review step. On becoming visible it takes the shared card, requests the fee
 * for that card and service, stores the fee and the net amount (the available amount minus the
 * fee), and draws the card and amount sections from stored layout properties. Continue builds the
 * request from widget shared data, container data and the card, and submits the cash-out. Success
 * advances. A failed submit stays on this screen, while a failed fee request goes back one step.
 * requestParams is created in onActivityCreated and refilled from scratch on every submit.
 */
package com.i2c.mcpcc.allcashout.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.allcashout.api.AllCashoutApi;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AllCashOutReview extends MCPBaseFragment {

    private LinearLayout llCardDetailsReview, llAmountDetailsReview;
    /**
     * A ConcurrentHashMap throws on null values, and every put in setRequestParameters comes after
     * a non-empty check on the value it stores.
     */
    private Map<String, String> requestParams;
    private CardDao selectedCardDao;

    @Override
    public String getVCid() {
        return AllCashOutReview.class.getSimpleName();
    }

    /**
     * Parameters are rebuilt just before enqueueing. Success advances without reading the payload.
     * An error only hides the progress dialog, so the user stays here and can retry.
     */
    private void callProcessAllCashout() {
        showProgressDialog();
        setRequestParameters();
        AppManager.getServiceManager().getService(AllCashoutApi.class).processAllCashout(requestParams).enqueue(new RetrofitCallback<ServerResponse<BaseModel>>(activity) {
            @Override
            protected void onError(ResponseCodes error) {
                super.onError(error);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<BaseModel> baseModelServerResponse) {
                hideProgressDialog();
                moduleContainerCallback.goNext();
            }
        });
    }

    /**
     * A failed fee request goes back one step, because this screen has no net amount to submit
     * without the fee.
     */
    private void callfetchFeeService(String taskId, String serviceId, String cardId, String cardProgramId) {
        showProgressDialog();
        AppManager.getServiceManager().getService(AllCashoutApi.class).fetchFeeService(taskId, serviceId, cardId, cardProgramId).enqueue(new RetrofitCallback<ServerResponse>(activity) {
            @Override
            protected void onError(ResponseCodes error) {
                super.onError(error);
                hideProgressDialog();
                moduleContainerCallback.goPrev();
            }

            @Override
            protected void onSuccess(ServerResponse baseModelServerResponse) {

                if (baseModelServerResponse.getResponseObject() != null) {
                    if (baseModelServerResponse.getResponseObject().getResponsePayload() != null) {

                        // The payload is cast to String and parsed, so a fee of "2" is stored as
                        // "2.0" by Double.toString.
                        double fees = Double.parseDouble((String) baseModelServerResponse.getResponseObject().getResponsePayload());

                        baseModuleCallBack.addWidgetSharedData("FeeReview", Double.toString(fees));

                        double netAmount = Double.parseDouble(baseModuleCallBack.getWidgetSharedData("AvailableACashoutReview"));
                        // The subtraction uses BigDecimal so that decimal amounts subtract
                        // exactly. For example, 0.3 minus 0.1 gives "0.2", while plain double
                        // subtraction gives 0.19999999999999998.
                        baseModuleCallBack.addWidgetSharedData("NetCashoutReview", String.valueOf(BigDecimal.valueOf(netAmount).subtract(BigDecimal.valueOf(fees)).doubleValue()));

                        // The amount section is drawn only here, after FeeReview and
                        // NetCashoutReview are stored, unlike the card section in
                        // setMenuVisibility.
                        Map<String, Map<String, String>> dynamicData = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("AllCashOutReviewAmountView");
                        if (dynamicData != null && dynamicData.size() > 0) {
                            dynamicData = Methods.getSortedDynamicData(dynamicData);
                            llAmountDetailsReview.removeAllViews();
                            Methods.populateDynamicWidgets(AllCashOutReview.this, llAmountDetailsReview, dynamicData, baseModuleCallBack, true, 1);
                        }
                    }
                }
                // Also reached when the response object or payload is null. In that case the fee
                // values and the amount section stay as they were.
                hideProgressDialog();

            }
        });

    }

    /**
     * Cleared first so that keys from an earlier attempt are not resent, for example bank fields
     * after switching away from a Trsfr service. Each key is added only when its value is
     * non-empty. The amount sent is the net cash-out after the fee, and taskId is fixed to
     * m_AllCashOut.
     */
    private void setRequestParameters() {
        requestParams.clear();

        if (!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData("cardReferenceNo"))) {
            requestParams.put("cardReferenceNo", baseModuleCallBack.getWidgetSharedData("cardReferenceNo"));
        }

        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("serviceId"))) {
            requestParams.put("cashoutReqObj.serviceId", moduleContainerCallback.getData("serviceId"));

            // Bank fields are sent only for Trsfr or Courier services, matching the inputs
            // AllCashOutDetail shows.
            if (moduleContainerCallback.getData("serviceId").contains("Trsfr") || moduleContainerCallback.getData("serviceId").contains("Courier")) {

                if (!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData("BankAccNumber"))) {
                    requestParams.put("cashoutReqObj.AccountNumber", baseModuleCallBack.getWidgetSharedData("BankAccNumber"));
                }

                if (!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData("BankAccTitleReview"))) {
                    requestParams.put("cashoutReqObj.AccountName", baseModuleCallBack.getWidgetSharedData("BankAccTitleReview"));
                }

                if (!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData("RoutingNumberReview"))) {
                    requestParams.put("cashoutReqObj.Bsb", baseModuleCallBack.getWidgetSharedData("RoutingNumberReview"));
                }

            }
        }
        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("paymentMethod"))) {
            requestParams.put("cashoutReqObj.paymentMethod", moduleContainerCallback.getData("paymentMethod"));
        }

        // Needs selectedCardDao, which is set in setMenuVisibility before Continue can be used.
        if (!BaseMethods.isNullOrEmptyString(selectedCardDao.getEmail())) {
            requestParams.put("cashoutReqObj.emailAddress", selectedCardDao.getEmail());
        }

        if (!BaseMethods.isNullOrEmptyString(selectedCardDao.getMoibleNo())) {
            requestParams.put("cashoutReqObj.phoneNumber", selectedCardDao.getMoibleNo());
        }

        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("isDocReq"))
                && moduleContainerCallback.getData("isDocReq").equals("Y")) {
            if (!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData("DocId"))) {
                requestParams.put("cashoutReqObj.documentId", baseModuleCallBack.getWidgetSharedData("DocId"));
            }

            if (!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData("DocTypeReview"))) {
                requestParams.put("cashoutReqObj.documentType", baseModuleCallBack.getWidgetSharedData("DocTypeReview"));
            }
        }

        // This is not tied to the service here. The detail step sets AddressReview only for
        // PayOrder or Online services and removes it otherwise.
        if (!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData("AddressReview"))) {
            requestParams.put("cashoutReqObj.deliveryAddress", baseModuleCallBack.getWidgetSharedData("AddressReview"));
        }

        if (!BaseMethods.isNullOrEmptyString("m_AllCashOut")) {
            requestParams.put("cashoutReqObj.taskId", "m_AllCashOut");
        }

        if (!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData("FeeReview"))) {
            requestParams.put("cashoutReqObj.feeAmount", baseModuleCallBack.getWidgetSharedData("FeeReview"));
        }

        if (!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData("NetCashoutReview"))) {
            requestParams.put("cashoutReqObj.amount", baseModuleCallBack.getWidgetSharedData("NetCashoutReview"));
        }


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        llCardDetailsReview = contentView.findViewById(R.id.llCardDetailsReview);
        llAmountDetailsReview = contentView.findViewById(R.id.llAmountDetailsReview);
        // Created here because setRequestParameters clears and fills this map on every submit.
        requestParams = new ConcurrentHashMap<>();
        ButtonWidget btnContinueToSucces = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinueToSucces)).getWidgetView();
        // The cancel button id comes from the com.i2c.mobile library resources, not from the app's
        // own R class.
        ButtonWidget btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        btnContinueToSucces.setTouchListener(btnContinueListener);
        btnCancel.setTouchListener(btnCancelListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = getVCid();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView = (inflater.inflate(R.layout.fragment_review_information, container, false));
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);

        if (isVisibleToUser) {

            // If no CardDao is shared, any card selected on an earlier visit stays in use.
            if (moduleContainerCallback.getSharedObjData("cardDao") != null && moduleContainerCallback.getSharedObjData("cardDao") instanceof CardDao) {
                selectedCardDao = (CardDao) moduleContainerCallback.getSharedObjData("cardDao");
            }

            if (selectedCardDao != null) {
                // The fee is fetched again on every visible transition, so it follows the current
                // card and serviceId.
                callfetchFeeService("m_AllCashOut", moduleContainerCallback.getData("serviceId"), selectedCardDao.getCardReferenceNo(), selectedCardDao.getCardProgramId());
            }
            // The card section is drawn straight away, without waiting for the fee request.
            Map<String, Map<String, String>> dynamicData = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("AllCashOutReviewCardView");
            if (dynamicData != null && !dynamicData.isEmpty()) {
                dynamicData = Methods.getSortedDynamicData(dynamicData);
                llCardDetailsReview.removeAllViews();
                Methods.populateDynamicWidgets(AllCashOutReview.this, llCardDetailsReview, dynamicData, baseModuleCallBack, true, 1);
            }
        }
    }

    /**
     * Each tap rebuilds the parameters and submits through callProcessAllCashout.
     */
    private final IWidgetTouchListener btnContinueListener = (view) -> {

        callProcessAllCashout();
    };

    /**
     * Goes back one step without sending any request.
     */
    private final IWidgetTouchListener btnCancelListener = (view -> {
        moduleContainerCallback.goPrev();
    });
}
