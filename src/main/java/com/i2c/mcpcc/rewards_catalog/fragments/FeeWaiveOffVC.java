/*
 * Lists fee waiver products together with pages of past fee waiver redemptions for the selected
 * card. When the fragment becomes visible with "isRefreshing" set to "true", it resets its state
 * and reloads. First it fetches the products, then page 1 of the history, then builds one
 * FeeWaiveOffProductAdapter over both lists. Scrolling down to the bottom requests the next
 * history page. New history entries are appended to the list the adapter already holds, and
 * notifyDataSetChanged redraws them. The counters pageNo, currentCount and isLoadNext are shared
 * by the callbacks, populateServerResponse and the scroll listener.
 */
package com.i2c.mcpcc.rewards_catalog.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.rewards.api.RewardsApi;
import com.i2c.mcpcc.rewards_catalog.adapters.FeeWaiveOffProductAdapter;
import com.i2c.mcpcc.rewards_catalog.model.RedeemRewardHistory;
import com.i2c.mcpcc.rewards_catalog.model.RedeemRewardHistoryResponse;
import com.i2c.mcpcc.rewards_catalog.model.RewardProduct;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.LoadingWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class FeeWaiveOffVC extends MCPBaseFragment {
    private List<RewardProduct> rewardProductArrayList = new ArrayList<>();
    private double availablePoints;

    private NestedScrollView feeWaiveOffScrollView;
    /**
     * Final and appended to in place, because the adapter keeps this same list for later pages.
     */
    private final List<RedeemRewardHistory> redeemRewardHistoryArrayList = new ArrayList<>();
    private int pageNo;
    private int currentCount;
    /**
     * True only after a non-empty history page arrives, and cleared as soon as the scroll listener
     * starts a request, so only one page request is in flight from scrolling.
     */
    private boolean isLoadNext = false;
    private CardDao card;
    private BaseWidgetView containerWgt;
    private BaseWidgetView emptyViewContainer;
    private EndlessRecyclerView ervFeeWaiveOffProducts;
    private LoadingWidget feeWaiveOffLoadingView;
    private FeeWaiveOffProductAdapter feeWaiveOffProductAdapter;
    /**
     * Property map for "FeeWaiveOffItemVC", passed to the adapter along with the lists.
     */
    private Map<String, Map<String, String>> appWidgetsFeeWaiveOffItemVC;

    public FeeWaiveOffVC() {
        pageNo = 1;
        currentCount = 0;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = FeeWaiveOffVC.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView = inflater.inflate(R.layout.fragment_fee_waive_off_vc, container, false);
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            // Returning from the review screen sets this to "false", so the loaded list is kept
            // rather than fetched again.
            if (moduleContainerCallback.getWidgetSharedData("isRefreshing").equals("true")) {
                resetDataOnReload();
                initialize();
            }
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.jumpTo("RewardsCatalog");
        return true;
    }

    private void initialize() {
        containerWgt = (BaseWidgetView) contentView.findViewById(R.id.cardBg);
        emptyViewContainer = (BaseWidgetView) contentView.findViewById(R.id.emptyViewNRF);
        LabelWidget txtAvailablePoints = ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.txtAvailablePoints)).getWidgetView());
        feeWaiveOffLoadingView = ((LoadingWidget) ((BaseWidgetView) contentView.findViewById(R.id.feeWaiveOffLoadingView)).getWidgetView());
        ervFeeWaiveOffProducts = contentView.findViewById(R.id.ervFeeWaiveOffProducts);
        feeWaiveOffScrollView = contentView.findViewById(R.id.feeWaiveOffScrollView);
        ervFeeWaiveOffProducts.setLayoutManager(new LinearLayoutManager(activity));
        // The cast unboxes a Double, so "availablePoints" must already be stored in the shared
        // objects as a Double.
        availablePoints = (double) moduleContainerCallback.getSharedObjData("availablePoints");
        card = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");

        // Loaded before the fetch starts, because populateServerResponse passes it to the adapter.
        appWidgetsFeeWaiveOffItemVC = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("FeeWaiveOffItemVC");

        txtAvailablePoints.setText(String.valueOf(availablePoints));
        fetchProductList();
        setScrollingListener();
    }

    private void fetchProductList() {
        showProgressDialog();
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        if (card != null && !BaseMethods.isNullOrEmptyString(card.getCardReferenceNo()))
            params.put("cardReferenceNo", card.getCardReferenceNo());

        // Uses the same fixed category code as the history request, so both lists cover the same
        // kind of product.
        params.put("rewardRedeemRequest.rewardRedeemProduct.productCatId", "F");

        Call<ServerResponse<List<RewardProduct>>> call = AppManager.getServiceManager().getService(RewardsApi.class).fetchProducts(params);
        call.enqueue(new RetrofitCallback<ServerResponse<List<RewardProduct>>>(activity) {
            @Override
            public void showFailureError(ResponseCodes rfCodes) {
                fetchRewardRedeemHistory(pageNo);
            }

            @Override
            protected void onSuccess(ServerResponse<List<RewardProduct>> response) {
                hideProgressDialog();
                // A null payload keeps the current list, which a reload has just cleared.
                if (response != null && response.getResponsePayload() != null)
                    rewardProductArrayList = response.getResponsePayload();

                fetchRewardRedeemHistory(pageNo);
            }
        });
    }

    /**
     * The parameter shadows the field. Callers pass the field, so the request asks for the next
     * page to show.
     */
    private void fetchRewardRedeemHistory(int pageNo) {
        // Only later pages show the bottom loader; page 1 relies on the progress dialog from
        // fetchProductList.
        if (pageNo > 1) feeWaiveOffLoadingView.setVisibility(View.VISIBLE);
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        if (card != null && !BaseMethods.isNullOrEmptyString(card.getCardReferenceNo()))
            params.put("cardReferenceNo", card.getCardReferenceNo());

        params.put("rewardRedeemRequest.rewardRedeemProduct.productCatId", "F");
        params.put("rewardRedeemRequest.pageNo", String.valueOf(pageNo));

        Call<ServerResponse<RedeemRewardHistoryResponse>> call = AppManager.getServiceManager().getService(RewardsApi.class).fetchPointsHistory(params);
        call.enqueue(new RetrofitCallback<ServerResponse<RedeemRewardHistoryResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                populateServerResponse();
            }

            @Override
            protected void onSuccess(ServerResponse<RedeemRewardHistoryResponse> response) {
                if (response != null && response.getResponsePayload() != null && response.getResponsePayload().getRedeemRewardHistoryInfo() != null
                        && response.getResponsePayload().getRedeemRewardHistoryInfo().size() > 0) {
                    // Example: a page of 10 entries sets currentCount to 10 and isLoadNext to
                    // true, and appends the 10 entries. An empty page changes neither value, so
                    // isLoadNext stays false from the scroll listener and paging stops.
                    currentCount = response.getResponsePayload().getRedeemRewardHistoryInfo().size();
                    isLoadNext = true;
                    redeemRewardHistoryArrayList.addAll(response.getResponsePayload().getRedeemRewardHistoryInfo());
                }
                populateServerResponse();
            }
        });
    }

    private void populateServerResponse() {
        // The empty view appears only when both lists are empty, so a card with products but no
        // history still gets the list.
        if (redeemRewardHistoryArrayList.isEmpty() && rewardProductArrayList.isEmpty()) {
            handleEmptyView(true);
        } else {
            // Later pages reuse the adapter built for page 1 and only redraw it, because the lists
            // it holds were appended to in place.
            if (pageNo > 1) {
                feeWaiveOffProductAdapter.notifyDataSetChanged();
                feeWaiveOffLoadingView.setVisibility(View.GONE);
            } else {
                feeWaiveOffProductAdapter = new FeeWaiveOffProductAdapter(FeeWaiveOffVC.this, rewardProductArrayList, redeemRewardHistoryArrayList, appWidgetsFeeWaiveOffItemVC, card, availablePoints);
                ervFeeWaiveOffProducts.setAdapter(feeWaiveOffProductAdapter);
            }
            // Example: after page 1 returns 10 entries, pageNo goes from 1 to 2, which the next
            // scroll request uses.
            if (currentCount > 0) {
                pageNo = pageNo + 1;
            }
        }
        hideProgressDialog();
    }

    private void setScrollingListener() {
        // Loads the next history page when scrolled down to the bottom
        feeWaiveOffScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Example: with content 2000 px tall in an 800 px viewport, this fires once
                // scrollY reaches 1200. It also needs downward movement and isLoadNext set.
                if (v.getChildAt(v.getChildCount() - 1) != null &&
                        scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                        scrollY > oldScrollY && isLoadNext) {
                    fetchRewardRedeemHistory(pageNo);
                    isLoadNext = false;
                }
            }
        });
    }

    private void handleEmptyView(boolean isEmpty) {
        hideProgressDialog();
        if (isEmpty) {
            // Hiding the left menu button and the bottom menu leaves the empty view as the whole
            // screen.
            containerWgt.setVisibility(View.GONE);
            ervFeeWaiveOffProducts.setVisibility(View.GONE);
            emptyViewContainer.setVisibility(View.VISIBLE);
            controller().hideLeftMenuBtn();
            controller().hideBottomMenu();
        } else {
            containerWgt.setVisibility(View.VISIBLE);
            ervFeeWaiveOffProducts.setVisibility(View.VISIBLE);
            emptyViewContainer.setVisibility(View.GONE);
            // Only the bottom menu is shown again here; the left menu button is left as it is.
            controller().showBottomMenu();
        }
    }

    private void resetDataOnReload() {
        // Restores the list views if an earlier load showed them. The adapter is redrawn before
        // the lists are cleared below.
        if (feeWaiveOffProductAdapter != null) {
            handleEmptyView(false);
            feeWaiveOffProductAdapter.notifyDataSetChanged();
        } else if (emptyViewContainer != null) {
            // An earlier load that found nothing left the empty view shown.
            handleEmptyView(false);
        }

        // Both lists are cleared in place, so an adapter still holding them sees them empty. Page
        // 1 of the reload then builds a new adapter.
        if (rewardProductArrayList != null) rewardProductArrayList.clear();
        if (redeemRewardHistoryArrayList != null) redeemRewardHistoryArrayList.clear();

        // Sets the paging state back to the constructor's values, so the reload starts again from
        // page 1.
        pageNo = 1;
        isLoadNext = false;
        currentCount = 0;
    }
}
