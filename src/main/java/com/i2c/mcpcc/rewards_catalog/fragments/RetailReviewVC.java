/*
 * Review step before redeeming a retail reward product. When the screen becomes visible, it builds
 * the verify-screen widgets and reads the default card, the "ftoEnabled" flag and the chosen
 * RewardProduct from the module container. Confirm merges the shared "list" map with the product
 * fields into a request and calls redeemPoints. On success it refreshes the card list when the
 * flag is "Y" and moves to RetailSuccessVC. Cancel and the left button both return to
 * RetailShippingAddressVC. Confirm relies on setMenuVisibility having already set rewardProduct.
 */
package com.i2c.mcpcc.rewards_catalog.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.rewards_catalog.model.RewardProduct;
import com.i2c.mcpcc.rewards.api.RewardsApi;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RetailReviewVC extends MCPBaseFragment {

    private LinearLayout transferDetailsDynamicView;
    private RewardProduct rewardProduct;
    private CardDao defaultCard;
    /**
     * Raw "ftoEnabled" value from the module container; "Y" in any case triggers the card list
     * refresh, and the raw value is also sent as ftoTrackOption.
     */
    private String isFToEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the id is in place when the base class's onCreate runs.
        vc_id = RetailReviewVC.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_reatil_review_vc, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        transferDetailsDynamicView = contentView.findViewById(R.id.llMain);
        initView();
    }

    /**
     * Init UI view.
     */
    private void initView() {
        BaseWidgetView baseWidgetView = contentView.findViewById(R.id.retailReviewContinueBtn);
        ButtonWidget btnConfirm = (ButtonWidget)baseWidgetView.getWidgetView();
        // Confirm is wired to the redeem request and Cancel to the same back navigation as the
        // left button.
        btnConfirm.setTouchListener(confirmClickListener);

        BaseWidgetView BWVCancel = contentView.findViewById(R.id.retailReviewCancelBtn);
        ButtonWidget btnCancel = (ButtonWidget)BWVCancel.getWidgetView();
        btnCancel.setTouchListener(cancelClickListener);
    }

    private final IWidgetTouchListener confirmClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            sendConfirmationReuqest();
        }
    };

    private final IWidgetTouchListener cancelClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            onLeftButtonClicked();
        }
    };

    /**
     * Send confirmation request.
     */
    private void sendConfirmationReuqest() {
        showProgressDialog();
        ConcurrentHashMap<String, String> tempRequest = getUpdatedServerRequest();
        RewardsApi api = AppManager.getServiceManager().getService(RewardsApi.class);
        api.redeemPoints(tempRequest).enqueue(new RetrofitCallback<ServerResponse>(activity) {
            @Override
            protected void onSuccess(ServerResponse response) {
                // Any success response leads to the success screen; the card list is refreshed
                // first only when the flag is "Y".
                hideProgressDialog();
                if ("Y".equalsIgnoreCase(isFToEnabled)) {
                    refreshCardList();
                }
                moduleContainerCallback.jumpTo("RetailSuccessVC");
            }

            @Override
            protected void onError(ResponseCodes rsp) {
                // On failure the user stays on this screen once the progress dialog is hidden.
                super.onError(rsp);
                hideProgressDialog();
            }
        });
    }

    /**
     * Gets updated server request.
     *
     * @return the updated server request
     */
    private ConcurrentHashMap<String, String> getUpdatedServerRequest() {
        ConcurrentHashMap<String, String> tempRequest = new ConcurrentHashMap<>();

        // Entries gathered on earlier screens under the shared "list" key go in first. The product
        // and card keys put afterwards replace any entry with the same key.
        if (moduleContainerCallback.getSharedObjData("list") != null) {
            Map<String, String> list = (Map<String, String>) moduleContainerCallback.getSharedObjData("list");
            if (list != null && !list.isEmpty()) {
                tempRequest.putAll(list);
            }
        }
        // Each missing or empty value is sent as an empty string, because a ConcurrentHashMap
        // rejects null values.
        tempRequest.put("rewardRedeemRequest.rewardRedeemProduct.productCatId", !BaseMethods.isNullOrEmptyString(rewardProduct.getProductCatId()) ? rewardProduct.getProductCatId() : "");
        tempRequest.put("rewardRedeemRequest.rewardRedeemProduct.programCategory", !BaseMethods.isNullOrEmptyString(rewardProduct.getProgramCategory()) ? rewardProduct.getProgramCategory() : "");
        // Points are parsed as a double and truncated to a whole number, so "150.75" is sent as
        // "150". A value that is not numeric is sent as "".
        tempRequest.put("rewardRedeemRequest.rewardRedeemProduct.rwPoints", !BaseMethods.isNullOrEmptyString(rewardProduct.getRwPoints()) && BaseMethods.isDouble(rewardProduct.getRwPoints()) ? String.valueOf((int) Double.parseDouble(rewardProduct.getRwPoints())) : "");
        tempRequest.put("rewardRedeemRequest.rewardRedeemProduct.productId", !BaseMethods.isNullOrEmptyString(rewardProduct.getProductId()) ? rewardProduct.getProductId() : "");
        tempRequest.put("cardReferenceNo", defaultCard != null && !BaseMethods.isNullOrEmptyString(defaultCard.getCardReferenceNo()) ? defaultCard.getCardReferenceNo() : "");
        // The extra fields are added only when the product category is "Retail", ignoring case.
        if ("Retail".equalsIgnoreCase(rewardProduct.getProductCatId())) {
            tempRequest.put("rewardRedeemRequest.rewardRedeemProduct.rwFtoPoints", !BaseMethods.isNullOrEmptyString(rewardProduct.getRwFtoPoints()) && BaseMethods.isDouble(rewardProduct.getRwFtoPoints()) ? String.valueOf((int) Double.parseDouble(rewardProduct.getRwFtoPoints())) : "");
            tempRequest.put("rewardRedeemRequest.rewardRedeemProduct.RwFtoAmount", !BaseMethods.isNullOrEmptyString(rewardProduct.getRwFtoAmount()) ? rewardProduct.getRwFtoAmount() : "");
            // String.valueOf turns a missing flag into the text "null", which is not null, so the
            // map accepts it.
            tempRequest.put("rewardRedeemRequest.rewardRedeemProduct.ftoTrackOption", String.valueOf(isFToEnabled));
        }

        return tempRequest;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Going back leads to the shipping address step; true is returned.
        moduleContainerCallback.jumpTo(RetailShippingAddressVC.class.getSimpleName());
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), RetailReviewVC.class.getSimpleName());
            // The verify-screen widgets are built into the llMain layout each time the screen
            // becomes visible.
            initializeFLVerifyScreen(transferDetailsDynamicView, true, 1);
            // The card, flag and product are read again on every show, so the request uses the
            // latest shared values.
            defaultCard = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
            isFToEnabled = moduleContainerCallback.getData("ftoEnabled");
            rewardProduct = (RewardProduct) moduleContainerCallback.getSharedObjData("rewardProduct");
        }
    }
}
