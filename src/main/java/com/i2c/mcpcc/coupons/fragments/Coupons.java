/*
 * Lists the coupons of the selected card page by page, lets the user filter them by status, accept
 * or decline them, and open their terms. Choosing or loading a card goes through onCardChanged,
 * which resets paging and requests page 1 through getCoupons. Each response is appended to
 * couponsList, which the adapter shares by reference. The scroll listener requests the next page
 * when the bottom is reached and isLoadNext is set. The Filter button loads the status list once,
 * then opens either a Filters dialog or a SelectorFragment. Both return through
 * handleFilterCallback, which resets paging and refetches. The shared state is pageNum,
 * isLoadNext, isFilterApplied and appliedFilter.
 */
package com.i2c.mcpcc.coupons.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.billpayment.response.MiscListOfDataResponse;
import com.i2c.mcpcc.coupons.adapters.CouponAdapter;
import com.i2c.mcpcc.coupons.api.CouponApi;
import com.i2c.mcpcc.coupons.model.CouponDetail;
import com.i2c.mcpcc.coupons.response.CouponsResponse;
import com.i2c.mcpcc.filter.model.FilterSharedData;
import com.i2c.mcpcc.filters.fragments.Filters;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.transactions.listeners.DataSelectionListener2;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.cache.FilterCache;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.selector.fragment.SelectorFragment;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LoadingWidget;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This fragment is responsible for showing all the Coupons
 */
public class Coupons extends MCPBaseFragment implements DataSelectorCallback, DataSelectionListener2 {

    /**
     * The constant ACCEPTED_STATUS.
     */
    public static final String ACCEPTED_STATUS = "A";
    /**
     * The constant DECLINED_STATUS.
     */
    public static final String DECLINED_STATUS = "R";
    /**
     * Name of the server list that supplies the status filter options.
     */
    private static final String REQ_LISTS = "CouponStatusList";
    /**
     * The status list is registered with the cache manager under this key before any filter dialog
     * opens.
     */
    private static final String STATUS_LIST_CACHE_KEY = "couponsFilterData";
    /**
     * When the applied filter equals this code, an accepted or declined coupon is removed from the
     * list rather than updated.
     */
    private static final String COUPON_STATUS_INVITED = "I";
    /**
     * Must match the key CouponTermsAndConditions reads the text from.
     */
    private static final String COUPONS_TERMS = "termsNCondition";
    private static final String Coupons_FILTER_VC = "CouponFilter";
    public static final String Coupons_VC = "Coupons";
    /**
     * setKey gives the server entry whose value is "Show All" this key, and selecting it fetches
     * coupons with a null status, so nothing is filtered.
     */
    private static final String SHOW_ALL_FILTER_KEY = "Al";
    private static final String SHOW_ALL_FILTER_VALUE = "Show All";
    /**
     * One Filters dialog instance is reused each time the vertical filter is opened.
     */
    private final Filters FilterVC = new Filters();
    /**
     * Last filter choice, used to preselect the selector when it is reopened.
     */
    private KeyValuePair slctrSelectedData;
    private CardDao selectedCard;
    /**
     * Set false when a result is empty and the card view is hidden; onCardLoad is then ignored
     * until a non-empty result sets it back.
     */
    private Boolean showCardPicker = true;
    private LinearLayout cardBg;
    private NestedScrollView couponScrollView;

    private List<KeyValuePair> couponStatusList;
    private List<CouponDetail> couponsList;
    /**
     * 1-based page number of the last page requested.
     */
    private int pageNum = 1;
    /**
     * Set only when the last page came back full, so another page may exist; the scroll listener
     * clears it before each request.
     */
    private boolean isLoadNext;
    private LinearLayout emptyView;
    private EndlessRecyclerView couponRecyclerView;
    /**
     * Stays null until the first reset; onResume treats null as not applied.
     */
    private Boolean isFilterApplied = null;
    private String appliedFilter = null;
    private CouponAdapter adapter;
    private BaseWidgetView loadingView;

    /**
     * Opens the card picker with the current card preselected.
     */
    private final View.OnClickListener cardViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openCardPicker(selectedCard, null, "showAllCards", "");
        }
    };

    /**
     * Does nothing without a card. The status list is fetched on the first click and reused on
     * later clicks.
     */
    private final View.OnClickListener btnFilterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectedCard == null) {
                return;
            }
            if (couponStatusList == null || couponStatusList.isEmpty()) {
                getCouponsStatusList();
            } else {
                populateFilterData();
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initView must run before setListeners and setScrollingListener, because both attach to
        // views it looks up.
        super.onActivityCreated(savedInstanceState);
        moduleContainerCallback.setMenuBtnState("Filter", false);
        initView();
        setListeners();
        FilterCache.INSTANCE.clearFilters();
        setScrollingListener();
        setCardData();

    }

    @Override
    public void onCardLoad(CardDao cardDao) {
        // While the empty view is shown, card loads are skipped, so no fetch starts behind it.
        if (showCardPicker) {
            super.onCardLoad(cardDao);
            onCardChanged(cardDao);
        }
    }

    @Override
    public void onCardSelected(CardDao cardDao) {
        super.onCardSelected(cardDao);
        onCardChanged(cardDao);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = Coupons.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return contentView = inflater
                .inflate(R.layout.fragment_coupons, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Highlights the Filter menu button to match whether a filter is applied.
        if (isFilterApplied == null) {
            moduleContainerCallback.setMenuBtnState("Filter", false);
        } else {
            moduleContainerCallback.setMenuBtnState("Filter", isFilterApplied);
        }
        showBottomIcons();
    }

    private void setListeners() {
        cardBg.setOnClickListener(cardViewClickListener);
        moduleContainerCallback.setMenuBtnListener("Filter", btnFilterClickListener);
    }

    private void initView() {
        cardBg = contentView.findViewById(R.id.cardbg);
        couponScrollView = contentView.findViewById(R.id.couponScrollView);
        couponRecyclerView = contentView.findViewById(R.id.rvCoupons);
        couponRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        loadingView = contentView.findViewById(R.id.couponLoadingView);
        emptyView = contentView.findViewById(R.id.CouponsErrorWrapper);
    }

    /**
     * Only renders the current session card. Coupons are fetched once onCardLoad or onCardSelected
     * reaches onCardChanged.
     */
    private void setCardData() {
        selectedCard = SessionCacheManager.getInstance().getCurrentCard();
        if (selectedCard != null) {
            CardVCUtil.renderCardFromDao(selectedCard, cardBg, R.layout.vc_widget_card_picker,
                    this, "CardPickerView");
        }
    }

    /**
     * The card view is updated even for a null card, but coupons are fetched only for a non-null
     * one. The fetch always starts from page 1 with no filter, since setDefaultSetting resets
     * paging and the filter first.
     */
    private void onCardChanged(CardDao cardDao) {
        selectedCard = cardDao;
        Map<String, String> cardViewData = CardVCUtil.buildCardDataMap(selectedCard);
        CardVCUtil.updateCardView(cardBg, cardViewData);
        if (selectedCard != null) {
            setDefaultSetting();
            getCoupons(pageNum, null);
        }
    }

    /**
     * The parameter shadows the pageNum field. Page 1 shows a delayed progress dialog and later
     * pages show the inline loading widget. A null status requests all coupons.
     */
    private void getCoupons(int pageNum, String status) {
        if (pageNum == 1) {
            // The dialog opens 80 ms late, so it comes after the current layout pass.
            showProgressDialogDelayed(80);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            ((LoadingWidget) loadingView.getWidgetView()).show();
        }
        MCPAppManager.getServiceManager().getService(CouponApi.class).fetchCouponsList(selectedCard.getCardReferenceNo(), pageNum, status).enqueue(new RetrofitCallback<ServerResponse<CouponsResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
                // If a later page fails, the field is set back to the previous page and loading is
                // re-enabled, so the next bottom scroll retries. For example, a failed page 3 sets
                // the field to 2, and the next scroll asks for page 3 again.
                if (pageNum > 1) {
                    ((LoadingWidget) loadingView.getWidgetView()).hide();
                    loadingView.setVisibility(View.GONE);
                    Coupons.this.pageNum = pageNum - 1;
                    isLoadNext = true;
                }
            }

            @Override
            protected void onSuccess(ServerResponse<CouponsResponse> serverResponse) {
                hideProgressDialog();
                // The loading widget is only visible during later-page requests.
                if (loadingView.getWidgetView().isShown()) {
                    ((LoadingWidget) loadingView.getWidgetView()).hide();
                    loadingView.setVisibility(View.GONE);
                }
                // The first response becomes the list and later pages are appended to it.
                // setDefaultSetting clears the list in place, so the adapter keeps the same
                // instance.
                if (couponsList == null) {
                    couponsList = serverResponse.getResponsePayload().getCoupons();
                } else {
                    couponsList.addAll(serverResponse.getResponsePayload().getCoupons());
                }
                if (couponsList != null && !couponsList.isEmpty()) {
                    if (!BaseMethods.isNullOrEmptyString(serverResponse.getResponsePayload().getPageSize())) {
                        // A full page means more may follow. With pageSize "10", a page of 10
                        // coupons sets isLoadNext; a page of 7 leaves it false and paging stops.
                        if (serverResponse.getResponsePayload().getCoupons().size() == Integer.parseInt(serverResponse.getResponsePayload().getPageSize())) {
                            isLoadNext = true;
                        }
                    }

                    if (emptyView.getVisibility() == View.VISIBLE) {
                        hideErrorCouponDetailView();
                    }
                    populateRecyclerView();
                } else {
                    // An empty overall result hides the card and the list and shows the error
                    // view.
                    showErrorCouponDetailView();
                }
            }
        });
    }

    /**
     * The adapter is built once around couponsList. Later changes mutate that same list, so
     * notifyDataSetChanged is enough.
     */
    private void populateRecyclerView() {
        showBottomIcons();
        if (adapter == null) {
            adapter = new CouponAdapter(getContext(), this, couponsList, appWidgetsProperties, baseModuleCallBack, this);
            couponRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A null or blank key is ignored. Otherwise paging is reset and page 1 is fetched, with a null
     * status for "Show All" and the chosen key for any other choice.
     */
    private void handleFilterCallback(KeyValuePair selectedData) {
        showBottomIcons();
        if (selectedData != null && !BaseMethods.isNullOrEmptyString(selectedData.getKey())) {
            setDefaultSetting();
            isFilterApplied = true;
            appliedFilter = selectedData.getKey();
            slctrSelectedData = selectedData;
            if (SHOW_ALL_FILTER_KEY.equalsIgnoreCase(appliedFilter)) {
                getCoupons(pageNum, null);
            } else {
                getCoupons(pageNum, appliedFilter);
            }
        }
    }

    private void getCouponsStatusList() {
        showProgressDialog();
        AppManager.getServiceManager().getService(CouponApi.class).fetchMiscListOfData(REQ_LISTS).enqueue(new RetrofitCallback<ServerResponse<MiscListOfDataResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<MiscListOfDataResponse> serverResponse) {
                hideProgressDialog();
                // A missing or empty list returns without opening a filter dialog, and
                // couponStatusList stays empty so the next click retries.
                if (serverResponse.getResponsePayload() == null || serverResponse.getResponsePayload().getCouponStatusList() == null || serverResponse.getResponsePayload().getCouponStatusList().size() <= 0) {
                    return;
                }
                couponStatusList = serverResponse.getResponsePayload().getCouponStatusList();
                if (couponStatusList != null) {
                    setKey();
                    populateFilterData();
                }
            }
        });
    }

    /**
     * Only the first entry whose value matches "Show All", ignoring case, is given the show-all
     * key.
     */
    private void setKey() {
        for (int i = 0; i < couponStatusList.size(); i++) {
            if (SHOW_ALL_FILTER_VALUE.equalsIgnoreCase(couponStatusList.get(i).getValue())) {
                couponStatusList.get(i).setKey(SHOW_ALL_FILTER_KEY);
                break;
            }
        }
    }

    /**
     * The app property filter_type_opts chooses between the vertical Filters dialog and a bottom
     * SelectorFragment with a blurred background.
     */
    private void populateFilterData() {
        AppManager.getCacheManager().addSelectorDataSets(STATUS_LIST_CACHE_KEY, couponStatusList);
        String filterType = Methods.getAppProperty("filter_type_opts");
        if ("VerticalFilters".equalsIgnoreCase(filterType)) {
            hideProgressDialog();

            String titleMessage = MCPMethods.getViewControllerProperty(this, "filter_title_msg_ids");
            String layouts = MCPMethods.getViewControllerProperty(this, "filter_vcs");
            String placeHolders = MCPMethods.getViewControllerProperty(this, "filter_placeholders");
            String dataSources = MCPMethods.getViewControllerProperty(this, "filter_sources");
            FilterSharedData sharedData = new FilterSharedData(titleMessage, layouts, placeHolders, dataSources, this);
            // The map starts empty, so no filter is preset in the vertical dialog.
            ConcurrentHashMap<String, KeyValuePair> defaultFilters = new ConcurrentHashMap<>();
            FilterVC.setFilterSharedData(sharedData);
            FilterVC.setFilterCallback(this);
            FilterVC.setbypassFilter(true);
            FilterVC.setDefaultFilters(defaultFilters);
            FilterVC.show(this.getChildFragmentManager(), "");
        } else {
            SelectorFragment selectorFragment = new SelectorFragment(Coupons_FILTER_VC);
            selectorFragment.setBlurredListener(this);
            // The previous choice is preselected only while a filter is applied.
            if (isFilterApplied && slctrSelectedData != null) {
                selectorFragment.setSelectedData(slctrSelectedData);
            }
            selectorFragment.setCallback(this);
            // The Filter and Search buttons and the bottom menu stay hidden while the selector is
            // open. showBottomIcons brings back the bottom menu and the Filter button once a
            // choice is handled or on resume.
            moduleContainerCallback.setMenuBtnVisibility("Filter", false);
            moduleContainerCallback.setMenuBtnVisibility("Search", false);
            controller().hideBottomMenu();
            controller().hideFadingEdge();
            showBottomDialogWithBlurredBackground(this.getChildFragmentManager(), selectorFragment);
        }
    }

    @Override
    public void onDataSelected(KeyValuePair keyValuePair) {
        handleFilterCallback(keyValuePair);
    }

    @Override
    public void onDataSelected(ConcurrentHashMap<String, Object> defaultFilters) {
        // The vertical dialog returns its choices in a map, and the status choice is read from the
        // "status" entry.
        KeyValuePair selectedFilterData = (KeyValuePair) defaultFilters.get("status");
        handleFilterCallback(selectedFilterData);
    }

    /**
     * This method is responsible for opening the Terms and conditions fragment
     *
     * @param termsNConds The Terms and conditions string
     */
    public void goNext(String termsNConds) {
        // Empty text with previously stored text clears the container data, so the terms page does
        // not show stale text. The jump happens in either case.
        if (!BaseMethods.isNullOrEmptyString(termsNConds)) {
            //add terms and conditions to the module container data
            moduleContainerCallback.addData(COUPONS_TERMS, termsNConds);
        } else if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData(COUPONS_TERMS))) {
            //clear previously stored data
            moduleContainerCallback.clearData();
        }
        //jump to the terms and conditions fragment
        moduleContainerCallback.jumpTo(CouponTermsAndConditions.class.getSimpleName());
    }


    /**
     * This method is responsible updating the coupon status on accept or reject event
     *
     * @param couponDetail The coupon detail object
     * @param couponPos    The position of the coupon detail object
     * @param status       The coupon status
     */
    public void updateCouponStatus(CouponDetail couponDetail, int couponPos, String status) {
        showProgressDialog();
        CouponApi couponApi = AppManager.getServiceManager().getService(CouponApi.class);
        // The request identifies the coupon by its program coupon id and program id, sent along
        // with the card reference number.
        if (couponDetail != null) {
            couponApi.updateCouponStatus(selectedCard.getCardReferenceNo(), couponDetail.getPwPrgCouponId(), status, couponDetail.getPwPrgId())
                    .enqueue(new RetrofitCallback<ServerResponse<ResponseCodes>>(activity) {
                        @Override
                        protected void onError(ResponseCodes responseCodes) {
                            hideProgressDialog();
                            super.onError(responseCodes);
                        }

                        @Override
                        protected void onSuccess(ServerResponse<ResponseCodes> serverResponse) {
                            hideProgressDialog();
                            //when the applied filter is Invited, the coupon no longer matches it and is removed from the list
                            if (isFilterApplied && COUPON_STATUS_INVITED.equalsIgnoreCase(appliedFilter)) {
                                couponsList.remove(couponPos);
                            } else {
                                //otherwise keep the coupon in the list and show its updated status
                                if (ACCEPTED_STATUS.equalsIgnoreCase(status)) {
                                    couponDetail.setCouponStatus(ACCEPTED_STATUS);
                                    couponDetail.setCouponStatusDesc(AppManager.getConfigManager().getMessages(Coupons.this.activity, "11638"));
                                } else if (DECLINED_STATUS.equalsIgnoreCase(status)) {
                                    couponDetail.setCouponStatus(DECLINED_STATUS);
                                    couponDetail.setCouponStatusDesc(AppManager.getConfigManager().getMessages(Coupons.this.activity, "11639"));
                                }
                                // Hiding the action buttons means a coupon can be accepted or
                                // declined only once from this list.
                                couponDetail.setShowActionButtons(false);
                                couponsList.set(couponPos, couponDetail);
                            }
                            populateRecyclerView();
                        }
                    });
        }

    }

    /**
     * The list is cleared in place instead of replaced, so the adapter's reference stays valid.
     * Paging returns to page 1, the filter is dropped and loading of further pages is disabled.
     */
    private void setDefaultSetting() {
        if (couponsList != null && !couponsList.isEmpty()) {
            couponsList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        pageNum = 1;
        isFilterApplied = false;
        isLoadNext = false;
        appliedFilter = null;
    }

    /**
     * Hiding the card view also sets showCardPicker false, which makes onCardLoad skip further
     * loads.
     */
    private void showErrorCouponDetailView() {
        showCardPicker = false;
        cardBg.setVisibility(View.GONE);
        couponScrollView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideErrorCouponDetailView() {
        showCardPicker = true;
        cardBg.setVisibility(View.VISIBLE);
        couponScrollView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * The bottom is reached when scrollY is at least the last child's height minus the viewport
     * height, while scrolling down. For example, with 2000 px of content and an 800 px viewport,
     * it triggers once scrollY is 1200 or more. isLoadNext is cleared before the request so
     * repeated scroll events do not fetch the same page twice. The status filter is sent only when
     * a filter other than "Show All" is applied.
     */
    private void setScrollingListener() {
        couponScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //ScrollView is at bottom
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())
                            && scrollY > oldScrollY) {
                        if (isLoadNext) {
                            isLoadNext = false;
                            pageNum = pageNum + 1;
                            if (isFilterApplied && !BaseMethods.isNullOrEmptyString(appliedFilter)
                                    && !SHOW_ALL_FILTER_KEY.equalsIgnoreCase(appliedFilter)) {
                                getCoupons(pageNum, appliedFilter);
                            } else {
                                getCoupons(pageNum, null);
                            }
                            // Refreshes the adapter right away; the new page appears when
                            // onSuccess refreshes it again.
                            populateRecyclerView();
                        }
                    }
                }
            }
        });
    }

    /**
     * Brings back the bottom menu and the Filter button that populateFilterData hides while the
     * selector is open.
     */
    private void showBottomIcons() {
        controller().showBottomMenu();
        moduleContainerCallback.setMenuBtnVisibility("Filter", true);
    }
}
