/*
 * Shows the selected card, its available reward points and a list of reward categories. The
 * session's current card is drawn first. Each card load or selection redraws the card and runs a
 * chain: fetchAvailablePoints, then fetchProductCategories on both success and error, which builds
 * the category adapter with the card, the points and the balance payload. Tapping the card opens
 * the card picker. On each visibility change with a shared "success" flag present, the card is
 * looked up again and redrawn, and if the flag is true it is reset and the points are fetched
 * again.
 */
package com.i2c.mcpcc.rewards_catalog.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.rewards_catalog.adapters.RewardCategoriesAdapter;
import com.i2c.mcpcc.rewards_catalog.model.ResponsePayload;
import com.i2c.mcpcc.rewards_catalog.model.RewardCategory;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.rewards.api.RewardsApi;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class RewardsCatalog extends MCPBaseFragment {

    private LabelWidget txtAvailablePoints;
    private EndlessRecyclerView ervRewardsCatalog;
    /**
     * The balance payload for the category adapter. It is set only when the points parse as a
     * double, so it can stay null or hold an earlier card's payload.
     */
    private ResponsePayload rewardCatalogResponse;
    private CardDao card;
    /**
     * Set to 0 when the balance fields are empty or the request fails.
     */
    private double availablePoints;
    private LinearLayout cardBg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_rewards_catalog, container, false);
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = RewardsCatalog.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }

    private void initialize() {
        cardBg = contentView.findViewById(R.id.cardBg);
        ervRewardsCatalog = contentView.findViewById(R.id.ervRewardsCatalog);
        txtAvailablePoints = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.txtAvailablePoints)).getWidgetView();
        ervRewardsCatalog.setLayoutManager(new LinearLayoutManager(activity));
        // Draws the session's current card before onCardLoad supplies one.
        CardVCUtil.renderCardFromDao(SessionCacheManager.getInstance().getCurrentCard(), cardBg, R.layout.vc_widget_card_picker, this, "CardPickerView");
    }

    /**
     * Draws the card from its details map; onCardLoad follows this with onCardSelected, which
     * clears and redraws it.
     */
    private void setCardData() {
        if (card != null) {
            Map<String, String> hashMap = Methods.getCardDetailsMap(card);
            CardVCUtil.renderCardWithData(cardBg, R.layout.vc_widget_card_picker, hashMap, this, "CardPickerView");
        }
    }

    private void fetchAvailablePoints() {
        showProgressDialog();
        Call<ServerResponse<ResponsePayload>> fetchAvailablePoints;
        ConcurrentHashMap<String, String> queryMap = new ConcurrentHashMap<>();
        // Without a card reference number, the request is still sent, just without that parameter.
        if (card != null && !BaseMethods.isNullOrEmptyString(card.getCardReferenceNo())) {
            queryMap.put("cardReferenceNo", card.getCardReferenceNo());
        }

        fetchAvailablePoints =  AppManager.getServiceManager().getService(RewardsApi.class).fetchCardBalance(queryMap);

        fetchAvailablePoints.enqueue(new RetrofitCallback<ServerResponse<ResponsePayload>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<ResponsePayload> response) {
                hideProgressDialog();
                if (response != null && response.getResponsePayload() != null) {

                    // Both fields must be non-empty, or else the label shows "0.0". For example,
                    // "1250" parses and shows "1250.0". A non-numeric value with both fields
                    // present leaves the label, the points and the payload unchanged.
                    if (!BaseMethods.isNullOrEmptyString(response.getResponsePayload().getAvailablePoints()) &&
                            !BaseMethods.isNullOrEmptyString(response.getResponsePayload().getInstantCashShowSegregatedPoints())) {

                        if (BaseMethods.isDouble(response.getResponsePayload().getAvailablePoints())) {
                            availablePoints = Double.parseDouble(response.getResponsePayload().getAvailablePoints());
                            txtAvailablePoints.setText(String.valueOf(availablePoints));
                            rewardCatalogResponse = response.getResponsePayload();
                        }
                    } else {
                        availablePoints = 0;
                        txtAvailablePoints.setText("0.0");
                    }


                }
                // Categories are fetched after the balance whether or not a payload came back, so
                // the adapter gets the current availablePoints.
                fetchProductCategories();

            }

            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
                // On error the points drop to 0 and the categories are still loaded.
                availablePoints = 0;
                txtAvailablePoints.setText("0");
                fetchProductCategories();
            }
        });

    }

    private void fetchProductCategories() {
        showProgressDialog();
        Call<ServerResponse<List<RewardCategory>>> fetchProductCategories;
        ConcurrentHashMap<String, String> queryMap = new ConcurrentHashMap<>();
        if (card != null && !BaseMethods.isNullOrEmptyString(card.getCardReferenceNo())) {
            queryMap.put("cardReferenceNo", card.getCardReferenceNo());
        }
        // This flag asks for the category list.
        queryMap.put("rewardRedeemRequest.isProductCategoryListReq", "true");

        fetchProductCategories = AppManager.getServiceManager().getService(RewardsApi.class).fetchCategories(queryMap);

        fetchProductCategories.enqueue(new RetrofitCallback<ServerResponse<List<RewardCategory>>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<List<RewardCategory>> response) {
                hideProgressDialog();
                if (response != null && response.getResponsePayload() != null) {
                    // The cast assumes an ArrayList payload; appWidgetsProperties is inherited
                    // from the base fragment.
                    ArrayList<RewardCategory> rewardCategories = (ArrayList<RewardCategory>) response.getResponsePayload();
                    RewardCategoriesAdapter rewardCategoriesAdapter = new RewardCategoriesAdapter(
                            RewardsCatalog.this,
                            card,
                            rewardCategories,
                            appWidgetsProperties,
                            availablePoints,
                            rewardCatalogResponse
                    );
                    ervRewardsCatalog.setAdapter(rewardCategoriesAdapter);
                }
            }

            @Override
            protected void onError(ResponseCodes responseCodes) {
                // Both failure paths only hide the dialog, so any earlier adapter stays in place.
                hideProgressDialog();
            }

            @Override
            public void showFailureError(ResponseCodes responseCodes) {
                hideProgressDialog();
            }
        });

    }


    @Override
    public void onCardLoad(CardDao cardDao) {
        super.onCardLoad(cardDao);
        this.card = cardDao;
        setCardData();
        setListeners();
        onCardSelected(this.card);
    }

    @Override
    public void onCardSelected(CardDao selectedDao) {
        super.onCardSelected(selectedDao);
        card = selectedDao;
        // Old card views are removed first so the new rendering does not stack on top of them.
        cardBg.removeAllViews();
        CardVCUtil.renderCardWithData(cardBg, R.layout.vc_widget_card_picker, Methods.getCardDetailsMap(card), this, "CardPickerView");
        fetchAvailablePoints();

    }

    private void setListeners() {
        cardBg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.cardBg) {

            // Opens the card picker with "showAllCards", passing the current card.
            openCardPicker(card, null, "showAllCards", "");
        }
    }

    @Override
    public void setMenuVisibility(boolean isVisible) {
        super.setMenuVisibility(isVisible);
        if (card != null && moduleContainerCallback.getSharedObjData("success") != null) {

            boolean isTransactionSuccess = (boolean) moduleContainerCallback.getSharedObjData("success");
            CardDao selectedDao = Methods.findCardOrAccount(card.getCardReferenceNo());

            if (selectedDao != null) {

                card = selectedDao;
                Map<String, String> hashMap = CardVCUtil.buildCardDataMap(card);

                CardVCUtil.updateCardView(cardBg, hashMap);
                if (isTransactionSuccess) {
                    moduleContainerCallback.addSharedDataObj("success", false);
                    fetchAvailablePoints();
                }
            }
        }
    }
}
