/*
 * Shows the instant cash summary for the selected card, with the list of redeemable promotions and
 * past redemptions below it. Each time the screen becomes visible, setMenuVisibility resets the
 * paging and lists and reads the card, the catalog payload and the bank-account flag from the
 * module container. It then builds the summary widgets, merges and sorts the payload's promotion
 * lists, and requests page 1 of redemption history. The history response is appended to two lists:
 * the full list and the shown list handed to the adapter. The Filter menu opens a selector whose
 * choice, returned through onDataSelected, rebuilds the shown list from the full list.
 * setMenuVisibility relies on onActivityCreated having created both lists and the views first.
 */
package com.i2c.mcpcc.rewards_catalog.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.rewards_catalog.adapters.InstantCashPromotionAdapter;
import com.i2c.mcpcc.rewards_catalog.model.RedeemRewardHistory;
import com.i2c.mcpcc.rewards_catalog.model.RedeemRewardHistoryResponse;
import com.i2c.mcpcc.rewards_catalog.model.ResponsePayload;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.rewards.api.RewardsApi;
import com.i2c.mcpcc.rewards.model.RedeemMode;
import com.i2c.mcpcc.rewards.model.RewardFilter;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.selector.fragment.SelectorFragment;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.LoadingWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements DataSelectorCallback so the promotion-type selector opened from the Filter menu
 * reports its choice back to onDataSelected.
 */
public class InstantCashPromotions extends MCPBaseFragment implements DataSelectorCallback {

    public static final String SELECTED_PROMOTION_ITEM = "selectedPromotionInfo";
    /**
     * Key under which the module container holds the ResponsePayload that setMenuVisibility reads
     * as the catalog response.
     */
    public static final String INSTANT_CASH_VC_RESPONSE = "InstantCash";
    /**
     * Tag of the cashback label inside the summary widgets; it is looked up only when the cashback
     * amount is zero or less.
     */
    private static final String LABEL_CASHBACK_FIELD_TAG_ID = "4";

    private LinearLayout layoutPromotionDynamicReview;

    private ContainerWidget containerNRF;

    private EndlessRecyclerView recycleViewInstantCashPromotions;

    private NestedScrollView instantCashScrollView;

    private InstantCashPromotionAdapter instantCashProductAdapter;

    private ResponsePayload rewardCatalogResponse;

    private CardDao selectedCard;

    private boolean isRedeemBankAccount;

    /**
     * Size of the last non-empty history page received; setPromotionsAdapter advances pageNo only
     * while this is above zero.
     */
    private int currentCount;

    private LoadingWidget instantCashLoadingView;

    private KeyValuePair selectedPromotionFilter;

    private List<KeyValuePair> promotionTypeFilterList;

    /**
     * Full set of entries: the catalog's promotions followed by every history page received;
     * filtering reads from it but never removes from it.
     */
    private List<RedeemRewardHistory> redeemRewardHistoryArrayList;
    /**
     * Entries actually shown. It is filled in place rather than replaced, so the instance given to
     * the adapter stays the same while filters and new pages change its contents.
     */
    private List<RedeemRewardHistory> copyRedeemRewardHistoryArrayList;

    /**
     * Cell widget properties for the list rows, loaded each time the screen is shown and passed to
     * the adapter when it is first created.
     */
    private Map<String, Map<String, String>> appWidgetsPropertiesInstantCashHistoryVC;

    /**
     * The Page no.
     */
    private int pageNo = 1;

    /**
     * Appends in order without clearing, so callers that rebuild the shown list clear it first.
     */
    private void copyRedeemRewardHistoryArrayList(List<RedeemRewardHistory> list) {
        for (RedeemRewardHistory item : list) {
            copyRedeemRewardHistoryArrayList.add(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the id is already set when the base class's onCreate
        // runs.
        vc_id = InstantCashPromotions.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_instant_cash_promotions, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both lists are created here, once per view creation; setMenuVisibility only clears and
        // refills them.
        redeemRewardHistoryArrayList = new ArrayList<>();
        copyRedeemRewardHistoryArrayList = new ArrayList<>();
        initView();
        // The Filter menu button opens the promotion-type selector.
        moduleContainerCallback.setMenuBtnListener("Filter", view -> {
            showPromotionTypeFilter();
        });
    }

    /**
     * This init the view
     */
    private void initView() {
        layoutPromotionDynamicReview = contentView.findViewById(R.id.layoutPromotionDynamicReview);
        // The no-records container starts hidden; handleData shows it only when the full list is
        // still empty after a fetch.
        containerNRF = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.containerNRF)).getWidgetView();
        containerNRF.setVisibility(View.GONE);
        recycleViewInstantCashPromotions = contentView.findViewById(R.id.recycleViewInstantCashPromotions);
        recycleViewInstantCashPromotions.setLayoutManager(new LinearLayoutManager(activity));
        instantCashLoadingView = (LoadingWidget) ((BaseWidgetView) contentView.findViewById(R.id.instantCashLoadingView)).getWidgetView();

        instantCashScrollView = contentView.findViewById(R.id.instantCashScrollView);
    }

    /**
     * Instant cash dynamic data.
     *
     */
    private void setInstantCashDynamicData() {
        // Currency, available points and cashback amount are published as shared widget data
        // before the summary widgets are built below.
        baseModuleCallBack.addWidgetSharedData(WidgetSource.currency_symbol.getValue(), selectedCard.getCurrencySymbol());
        baseModuleCallBack.addWidgetSharedData(WidgetSource.currency_code.getValue(), selectedCard.getCurrencyCode());
        baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_BALANCE_TOTAL_AVAILABLE_POINTS.getValue(), rewardCatalogResponse.getAvailablePoints());
        baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_BALANCE_TOTAL_CASHBACK_AMOUNT.getValue(), String.valueOf(rewardCatalogResponse.getCashbackAmount()));

        // If no properties are stored for "InstantCashRedSummary", no summary widgets are built
        // and the cashback label step is skipped as well.
        Map<String, Map<String, String>> appWidgetsPropertiesInstantCashPromoVC =
                RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("InstantCashRedSummary");

        if (appWidgetsPropertiesInstantCashPromoVC != null && !appWidgetsPropertiesInstantCashPromoVC.isEmpty()) {
            Map<String, Map<String, String>> appWidgetsProperties = Methods.getSortedDynamicData(appWidgetsPropertiesInstantCashPromoVC);
            Methods.populateDynamicWidgets(InstantCashPromotions.this, layoutPromotionDynamicReview, appWidgetsProperties, baseModuleCallBack, true, 1);

            // For a cashback of 0 or less, such as 0, the label tagged "4" gets its amount text
            // set directly from that value, using the card's currency code and symbol.
            if (rewardCatalogResponse.getCashbackAmount() <= 0) {
                LabelWidget cashbackLabelWidget = (LabelWidget) ((BaseWidgetView) layoutPromotionDynamicReview.findViewWithTag(LABEL_CASHBACK_FIELD_TAG_ID)).getWidgetView();
                cashbackLabelWidget.setAmountText(selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(),
                        String.valueOf(rewardCatalogResponse.getCashbackAmount()), false);
            }
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Each time the screen is shown, the lists are emptied and paging restarts at 1, so
        // entries from an earlier visit are not kept. The filter also returns to the first
        // RewardFilter pair.
        if (menuVisible) {
            redeemRewardHistoryArrayList.clear();
            copyRedeemRewardHistoryArrayList.clear();
            pageNo = 1;
            promotionTypeFilterList = RewardFilter.toKeyValuePairs();
            selectedPromotionFilter = promotionTypeFilterList.get(0);

            // This flag selects the product category sent in the history request and is passed on
            // to the adapter.
            isRedeemBankAccount = Methods.isTrueValue(moduleContainerCallback.getData("Bank Account"));
            rewardCatalogResponse = (ResponsePayload) moduleContainerCallback.getSharedObjData(INSTANT_CASH_VC_RESPONSE);
            selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
            setInstantCashDynamicData();
            appWidgetsPropertiesInstantCashHistoryVC =
                    RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("InstantCashPromoCell");
            setPromotionsList();
        }
    }

    /**
     * Builds the first entries from the catalog payload. Promotions with a redemption value amount
     * come first and those without come after; either list is skipped when null.
     */
    private void setPromotionsList() {
        if (rewardCatalogResponse.getRwPromotionsListWithRedValAmt() != null) {
            redeemRewardHistoryArrayList.addAll(rewardCatalogResponse.getRwPromotionsListWithRedValAmt());
        }
        if (rewardCatalogResponse.getRwPromotionsListWithoutRedValAmt() != null) {
            redeemRewardHistoryArrayList.addAll(rewardCatalogResponse.getRwPromotionsListWithoutRedValAmt());
        }
        // Sorts by redemption type in descending order, ignoring case. For example, types "a" and
        // "B" end up ordered "B", "a".
        Collections.sort(redeemRewardHistoryArrayList,  (o1, o2) ->
                 o2.getRedemptionType().compareToIgnoreCase( o1.getRedemptionType()));
        // The shown list starts as a full copy, because the filter was just reset to its first
        // entry. The history fetch then appends after these entries.
        copyRedeemRewardHistoryArrayList(redeemRewardHistoryArrayList);
        fetchRewardRedeemHistory(pageNo);
    }

    /**
     * Sets promotions adapter.
     */
    private void setPromotionsAdapter() {

        // When the full list is empty, no adapter is created or refreshed and the page number
        // stays as it is.
        if (!redeemRewardHistoryArrayList.isEmpty()) {
            // An existing adapter only gets the current bank-account flag and a refresh. Its rows
            // come from the shown list, which has already been updated in place.
            if (instantCashProductAdapter != null) {
                instantCashProductAdapter.setRedeemBankAccount(isRedeemBankAccount);
                instantCashProductAdapter.notifyDataSetChanged();
            } else {

                instantCashProductAdapter = new InstantCashPromotionAdapter(InstantCashPromotions.this , selectedCard,
                        copyRedeemRewardHistoryArrayList, appWidgetsPropertiesInstantCashHistoryVC, isRedeemBankAccount,rewardCatalogResponse.getInstantCashShowSegregatedPoints());
                recycleViewInstantCashPromotions.setAdapter(instantCashProductAdapter);
            }
            // For example, after a page of 10 entries, pageNo goes from 1 to 2.
            if (currentCount > 0) {
                pageNo++;
            }
        }
    }

    /**
     * Fetch reward redeem history response.
     *
     * @param pageNumber the page number
     */
    private void fetchRewardRedeemHistory(int pageNumber) {
        // The card is read again from shared data here. When it or its reference number is
        // missing, the request is sent without cardReferenceNo.
        CardDao cardDao = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
        ConcurrentHashMap<String, String> tempRequest = new ConcurrentHashMap<>();
        if (cardDao != null && !BaseMethods.isNullOrEmptyString(cardDao.getCardReferenceNo())) {
            tempRequest.put("cardReferenceNo", cardDao.getCardReferenceNo());
        }
        setRewardProductCatId(tempRequest);
        // The page number is sent as text, for example "1" on the first fetch after the screen is
        // shown.
        tempRequest.put("rewardRedeemRequest.pageNo", String.valueOf(pageNumber));
        RewardsApi api = AppManager.getServiceManager().getService(RewardsApi.class);
        showProgressDialog();
        api.fetchPointsHistory(tempRequest).enqueue(new RetrofitCallback<ServerResponse<RedeemRewardHistoryResponse>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<RedeemRewardHistoryResponse> response) {
                // A missing or empty page leaves the lists and currentCount unchanged. handleData
                // still runs, so the no-records container appears if the catalog also had no
                // promotions.
                if (response != null && response.getResponsePayload() != null && response.getResponsePayload().getRedeemRewardHistoryInfo() != null &&
                        !response.getResponsePayload().getRedeemRewardHistoryInfo().isEmpty()) {
                    currentCount = response.getResponsePayload().getRedeemRewardHistoryInfo().size();
                    redeemRewardHistoryArrayList.addAll(response.getResponsePayload().getRedeemRewardHistoryInfo());
                    // The page is appended to both lists, so the shown list grows with each page
                    // received.
                    copyRedeemRewardHistoryArrayList(response.getResponsePayload().getRedeemRewardHistoryInfo());
                }
                handleData();
                instantCashLoadingView.setVisibility(View.GONE);
                hideProgressDialog();
            }

            @Override
            protected void onError(ResponseCodes rsp) {
                super.onError(rsp);
                hideProgressDialog();
            }
        });
    }

    /**
     * Handle data.
     */
    private void handleData() {
        // Visibility depends on the full list, not on the filtered one.
        if (redeemRewardHistoryArrayList != null && !redeemRewardHistoryArrayList.isEmpty()) {
            containerNRF.setVisibility(View.GONE);
            instantCashScrollView.setVisibility(View.VISIBLE);
        } else {
            instantCashScrollView.setVisibility(View.GONE);
            containerNRF.setVisibility(View.VISIBLE);
        }
        setPromotionsAdapter();
    }

    /**
     * Sets reward product cat id.
     *
     * @param tempRequest the temp request
     */
    private void setRewardProductCatId(ConcurrentHashMap<String, String> tempRequest) {
        // Category "B" is sent when redeeming to a bank account, otherwise "C".
        if (isRedeemBankAccount) {
            tempRequest.put("rewardRedeemRequest.rewardRedeemProduct.productCatId", "B");
        } else {
            tempRequest.put("rewardRedeemRequest.rewardRedeemProduct.productCatId", "C");
        }
    }

    @Override
    public void onDataSelected(KeyValuePair Data) {
        selectedPromotionFilter = Data;
        if (copyRedeemRewardHistoryArrayList != null) {
            copyRedeemRewardHistoryArrayList.clear();
            // The default key restores every entry. Any other key keeps only the entries whose
            // redemption type code RedeemMode maps to that key, in their existing sorted order.
            if (RewardFilter.getDefaultKey().equals(Data.getKey())) {
                copyRedeemRewardHistoryArrayList(redeemRewardHistoryArrayList);
            } else {
                for (RedeemRewardHistory item : redeemRewardHistoryArrayList) {
                    if (Data.getKey().equals(RedeemMode.getStatusForCode(item.getRedemptionType()))) {
                        copyRedeemRewardHistoryArrayList.add(item);
                    }
                }
            }

            // Without an adapter there is nothing to refresh; the rebuilt list is used once
            // setPromotionsAdapter creates one.
            if (instantCashProductAdapter != null) {
                instantCashProductAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public boolean onLeftButtonClicked() {
        // Back navigation returns to the RewardsCatalog screen.
        moduleContainerCallback.jumpTo(RewardsCatalog.class.getSimpleName());
        return true;
    }

    /**
     * Shows the promotion type filter.
     */
    private void showPromotionTypeFilter() {
        // The selector opens with the current filter preselected and the list built in
        // setMenuVisibility; its choice comes back through onDataSelected.
        SelectorFragment selectorFragment = new SelectorFragment("InstantPromotionsFilter");
        selectorFragment.setCallback(this);
        selectorFragment.setBlurredListener(this);
        selectorFragment.setSelectedData(selectedPromotionFilter);
        selectorFragment.setDataSet(promotionTypeFilterList);
        showBottomDialogWithBlurredBackground(getChildFragmentManager(), selectorFragment);
    }

}
