/*
 * Shows a confirmation step for a promotion payment: it fills a container with dynamic widgets
 * and, when Continue is pressed, submits either a new deferred payment or an edit to an existing
 * one. The order of lifecycle steps matters: onCreate sets vc_id, onCreateView inflates
 * contentView, and onActivityCreated then binds the buttons and listeners on that view. The
 * request combines promo data from SessionCacheManager with values from the module container and
 * shared widget data. On success it stores the payment reference and moves the module forward.
 */
package com.i2c.mcpcc.managepromotions.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managepromotions.dao.MyPromoMakePaymentSuccess;
import com.i2c.mcpcc.managepromotions.models.MyPromotionsListItem;
import com.i2c.mcpcc.managepromotions.models.PaymentActivityListItem;
import com.i2c.mcpcc.managepromotions.service.PromoService;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import retrofit2.Call;

public class MyPromoVerifyPayment extends MCPBaseFragment {

    private ButtonWidget btnContinue, btnCancel;

    public MyPromoVerifyPayment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base fragment already sees this class's simple name
        // while it creates itself.
        vc_id = MyPromoVerifyPayment.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in the contentView field because initialize later looks up the container and
        // buttons on it.
        contentView = inflater.inflate(R.layout.my_promotions_verify_payment_fragment, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before setupListeners, which attaches listeners to the button fields assigned
        // here.
        initialize();
        setupListeners();
    }

    private void initialize() {
        LinearLayout parentLayout = contentView.findViewById(R.id.dynamicContrVerifyPayment);
        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        // This id comes from the base library's resources, not the app's own R.
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        Methods.populateDynamicWidgets(this, parentLayout, dynamicData, baseModuleCallBack, true, 1);
    }

    private void setupListeners() {
        btnContinue.setTouchListener(v -> manageMakePaymentRequest());
        // Returns to the previous step without sending any request.
        btnCancel.setTouchListener(v -> moduleContainerCallback.goPrev());
    }

    public void manageMakePaymentRequest() {
        // The cast to a primitive boolean unboxes the value, so this key must be present in promo
        // data.
        boolean moveToPaymentFlow = (boolean) SessionCacheManager.getInstance().getPromoData("isNewMakePaymentFlow");
        // Read only by the edit branch, where its payment serial number identifies the payment to
        // change.
        PaymentActivityListItem paymentActivityListItem = (PaymentActivityListItem) SessionCacheManager.getInstance().getPromoData("selectedTransActivity");
        PromoService promoService = AppManager.getServiceManager().getService(PromoService.class);
        // Shown before the request is queued; both onError and onSuccess hide it again.
        showProgressDialog();
        MyPromotionsListItem myPromotionsListItem = (MyPromotionsListItem) SessionCacheManager.getInstance().getPromoData("selectedPromoItem");
        // Card reference, date and frequency come from the module container, while pay-from and
        // amount come from shared widget data; both calls pass null in the same position.
        CardDao cardDao = (CardDao) SessionCacheManager.getInstance().getPromoData("selectedCard");
        // New payment flow creates a deferred payment; otherwise the selected activity's payment is edited
        Call<ServerResponse<MyPromoMakePaymentSuccess>> call = (moveToPaymentFlow) ? promoService.submitDeferredPayment(cardDao.getCardReferenceNo(), moduleContainerCallback.getData("piValPaymentDate"), baseModuleCallBack.getWidgetSharedData("piValPayFrom"), baseModuleCallBack.getWidgetSharedData("piValPaymentAmount"), moduleContainerCallback.getData("piValPaymentFrequency"), null, String.valueOf(myPromotionsListItem.getReqId())) :
                promoService.editDeferredPayment(cardDao.getCardReferenceNo(), moduleContainerCallback.getData("piValPaymentDate"), baseModuleCallBack.getWidgetSharedData("piValPayFrom"), baseModuleCallBack.getWidgetSharedData("piValPaymentAmount"), moduleContainerCallback.getData("piValPaymentFrequency"), null, paymentActivityListItem.getPaymentSerialNo(), String.valueOf(myPromotionsListItem.getReqId()));
        call.enqueue(new RetrofitCallback<ServerResponse<MyPromoMakePaymentSuccess>>(activity) {
            @Override
            protected void onError(ResponseCodes errorCode) {
                // Lets the base callback handle the error first, then clears this screen's
                // progress dialog.
                super.onError(errorCode);
                MyPromoVerifyPayment.this.hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<MyPromoMakePaymentSuccess> responsePayloadServerResponse) {
                MyPromoVerifyPayment.this.hideProgressDialog();
                String makePaymentRefId = "";
                // With a null payload no successPaymentId is stored; with a payload but no
                // makePaymentResponse, an empty string is stored instead.
                if (responsePayloadServerResponse.getResponsePayload() != null) {
                    if (responsePayloadServerResponse.getResponsePayload().getMakePaymentResponse() == null) {
                        makePaymentRefId = "";
                    } else {
                        makePaymentRefId = responsePayloadServerResponse.getResponsePayload().getMakePaymentResponse().getPaymentRefNo();
                    }
                    MyPromoVerifyPayment.this.moduleContainerCallback.addData("successPaymentId", makePaymentRefId);
                }
                // Runs on every successful response, whether or not a reference was found.
                MyPromoVerifyPayment.this.moduleContainerCallback.goNext();
            }
        });
    }
}
