/*
 * Shows the review step before points are spent on a fee waiver. Each time the fragment becomes
 * visible, it reads the available points, the chosen RewardProduct and the card from the module
 * container's shared objects. It publishes the cost and the balance left over as widget shared
 * data, then builds the dynamic verify layout. Confirm sends the redeem request and, on success,
 * refreshes the card list and jumps to FeeWaiveOffSuccessVC. Cancel returns to the rewards
 * products menu, and back returns to FeeWaiveOffVC without a reload.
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
import com.i2c.mcpcc.rewards.api.RewardsApi;
import com.i2c.mcpcc.rewards_catalog.model.RewardProduct;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class FeeWaiveOffReviewVC extends MCPBaseFragment {
    /**
     * These three fields are filled by initialize and are read later by redeemRewardPoints, so a
     * confirm tap relies on initialize having run first.
     */
    private CardDao card;
    private RewardProduct rewardProduct;
    private double availablePoints;
    private double feeWaiveOffPoints;

    private final IWidgetTouchListener confirmTouchListener = view -> redeemRewardPoints();

    /**
     * Clears the back stack, including this screen, before opening the "m_RwdProducts" menu task,
     * so back navigation cannot return to this review.
     */
    private final IWidgetTouchListener cancelTouchListener = view -> {
        clearBackStackInclusive(null);
        Methods.openMenuTask(getContext(), new DashboardMenuItem(), "m_RwdProducts", this);
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = FeeWaiveOffReviewVC.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView = inflater.inflate(R.layout.fragment_fee_waive_off_review_vc, container, false);
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // The shared data is read again on every show, so each visit reflects the latest product
        // and balance.
        if (visible) {
            handleView();
        }
    }

    private void handleView() {
        initialize();
    }

    private void initialize() {
        LabelWidget txtAvailablePoints = ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.txtAvailablePoints)).getWidgetView());
        LinearLayout llDynamicFields = contentView.findViewById(R.id.llDynamicFields);
        ButtonWidget btnConfirm = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnConfirm)).getWidgetView();
        ButtonWidget btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        // The cast unboxes a Double, so "availablePoints" must already be stored as a Double; a
        // missing or differently typed value throws here.
        availablePoints = (double) moduleContainerCallback.getSharedObjData("availablePoints");
        rewardProduct = (RewardProduct) moduleContainerCallback.getSharedObjData("rewardProduct");
        card = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");

        btnConfirm.setTouchListener(confirmTouchListener);
        btnCancel.setTouchListener(cancelTouchListener);
        txtAvailablePoints.setText(String.valueOf(availablePoints));
        if (rewardProduct != null && rewardProduct.getRwPoints() != null) {
            // Points text that is not a number counts as 0, as on the product row.
            feeWaiveOffPoints = BaseMethods.isDouble(rewardProduct.getRwPoints()) ? Double.parseDouble(rewardProduct.getRwPoints()) : 0;
            // Example: availablePoints 1500 and rwPoints "500" give a cost of 500.0 and 1000.0
            // left, published as "500.0" and "1000.0". If the product or its points are null,
            // nothing is published and feeWaiveOffPoints keeps its earlier value, which starts at
            // 0.
            double remainingPoints = availablePoints - feeWaiveOffPoints;
            baseModuleCallBack.addWidgetSharedData(WidgetSource.FEE_WAIVE_OFF_POINTS.getValue(), String.valueOf(feeWaiveOffPoints));
            baseModuleCallBack.addWidgetSharedData(WidgetSource.REMAINING_POINTS.getValue(), String.valueOf(remainingPoints));
        }
        // Called after the two values are published, so the verify layout is built once the shared
        // data for this product is set.
        initializeFLVerifyScreen(llDynamicFields, true, 1);
    }

    @Override
    public boolean onLeftButtonClicked() {
        // FeeWaiveOffVC reloads only when "isRefreshing" is "true", so setting "false" keeps its
        // loaded list when jumping back.
        moduleContainerCallback.addWidgetSharedData("isRefreshing", "false");
        moduleContainerCallback.jumpTo("FeeWaiveOffVC");
        return true;
    }

    private void redeemRewardPoints() {
        // Example: 300 available against a cost of 500 returns here with no request and no
        // progress dialog.
        if (availablePoints < feeWaiveOffPoints) return;
        showProgressDialog();
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        if (card != null && !BaseMethods.isNullOrEmptyString(card.getCardReferenceNo())) {
            params.put("cardReferenceNo", card.getCardReferenceNo());
        }

        params.put("rewardRedeemRequest.rewardRedeemProduct.productCatId", rewardProduct.getProductCatId());
        params.put("rewardRedeemRequest.rewardRedeemProduct.programCategory", rewardProduct.getProgramCategory());
        // The points are sent as the parsed double text, such as "500.0", not as the product's raw
        // rwPoints string.
        params.put("rewardRedeemRequest.rewardRedeemProduct.rwPoints", String.valueOf(feeWaiveOffPoints));
        params.put("rewardRedeemRequest.rewardRedeemProduct.productId", rewardProduct.getProductId());
        params.put("rewardRedeemRequest.rewardRedeemProduct.feeWaiveOffDays", rewardProduct.getFeeWaiveOffDays());

        Call<ServerResponse> call = AppManager.getServiceManager().getService(RewardsApi.class).redeemPoints(params);
        call.enqueue(new RetrofitCallback<ServerResponse>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse response) {
                hideProgressDialog();
                // The cards are refreshed before the jump, because a successful redeem changes the
                // card's balance.
                refreshCardList();
                moduleContainerCallback.jumpTo("FeeWaiveOffSuccessVC");
            }
        });
    }
}
