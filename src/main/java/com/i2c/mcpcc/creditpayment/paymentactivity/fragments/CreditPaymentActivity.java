/*
 * Shows a user's payment history for their credit cards: a swipeable card pager, an online/check
 * toggle, and a paged list of payments with a filter screen. Choosing a card resets the list and
 * calls fetchPaymentHistoryData; its result builds the status and bank selector lists and their
 * defaults, and makeDefaultParams then requests the first page through fetchPaymentActivity.
 * getParams turns the current card, page number, payment mode and filterArrayMap into request
 * parameters, and populateServerResponse appends each page and advances pageNo.
 * EndlessRecyclerView asks shouldLoad and loadNextPage for further pages, and onDataSelected takes
 * the filter screen's choices and restarts from page one.
 */
package com.i2c.mcpcc.creditpayment.paymentactivity.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.creditpayment.callback.OnDataSelectedListener;
import com.i2c.mcpcc.creditpayment.paymentactivity.adapters.CreditPaymentActivityAdapter;
import com.i2c.mcpcc.creditpayment.paymentactivity.model.AchAccount;
import com.i2c.mcpcc.creditpayment.paymentactivity.model.PaymentActivity;
import com.i2c.mcpcc.creditpayment.paymentactivity.model.PaymentActivityResponse;
import com.i2c.mcpcc.creditpayment.paymentactivity.model.PaymentHistoryDataResponse;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.paymentactivity.api.PaymentActivityService;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.utils.adapter.ViewPagerCardAdapter;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.customview.ViewPagerWrapContent;
import com.i2c.mobile.base.enums.PaymentActivityFilterTypes;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.PagerIndicatorWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

/**
 * Acts as the filter screen's callback through OnDataSelectedListener and as the list's pager
 * through EndlessRecyclerView.PaginationListener, so both can call back into the shared paging and
 * filter state held in the fields below.
 */
public class CreditPaymentActivity extends MCPBaseFragment implements OnDataSelectedListener, EndlessRecyclerView.PaginationListener {
    /**
     * Sent as paymentDate only when both a from date and a to date are set in the filters.
     */
    private static final String KEY_DATE_RANGE = "5";
    /**
     * Static, so every instance of this class shares it; setCardAdapter and onPageSelected set it,
     * while getParams, fetchPaymentHistoryData and the list adapter read it.
     */
    private static CardDao currentCard;
    /**
     * One-based page to request next; populateServerResponse moves it on only when a non-empty
     * page arrives, and settingDefaults and onDataSelected set it back to 1.
     */
    public int pageNo = 1;
    private BaseWidgetView dotsIndicator;
    private ViewPagerWrapContent cardViewPager;
    private List<CardDao> creditCardsList;
    private ButtonWidget btnOnline, btnCheck;
    /**
     * Keys are PaymentActivityFilterTypes values plus "lblFromDate" and "lblToDate"; status and
     * bank map to KeyValuePair, dates map to String. getParams(false) rebuilds it from the
     * defaults, and onDataSelected replaces it with the filter screen's map.
     */
    private ConcurrentHashMap<String, Object> filterArrayMap;
    private boolean isFiltersApplied;
    /**
     * True only while the latest page came back full, meaning another page may exist.
     */
    private boolean isLoadMore;
    private boolean isDefaultFilterApplied;
    private KeyValuePair defaultStatus;
    private KeyValuePair defaultBank;
    private boolean isHideStatusSelector;
    private boolean isHideBankSelector;
    private boolean isCheckSelected;
    /**
     * Set by loadNextPage and cleared on every response path of fetchPaymentActivity, so
     * shouldLoad does not start a second page request while one is pending.
     */
    private boolean isLoading;
    private PaymentHistoryDataResponse paymentHistoryDataResponse;
    private List<PaymentActivity> paymentActivityList;
    private CreditPaymentActivityAdapter creditPaymentActivityAdapter;
    private BaseWidgetView emptyViewContainer;
    private EndlessRecyclerView rvPaymentActivity;

    /**
     * Both buttons share this listener, and handleLabelClick flips the mode whichever button was
     * tapped.
     */
    private final IWidgetTouchListener onlineCheckListener = (view) -> handleLabelClick();

    /**
     * A page shorter than this is taken as the last page.
     */
    private static final int ITEMS_ON_PAGE = 25;

    /**
     * Every response path hides the progress dialog and clears isLoading; errors, failures and a
     * null payload show the empty view, while a payload goes to populateServerResponse. Page
     * requests from loadNextPage pass false for showProgress.
     */
    private void fetchPaymentActivity(ConcurrentHashMap<String, String> params, boolean showProgress) {
        PaymentActivityService paymentActivityService = AppManager.getServiceManager().getService(PaymentActivityService.class);
        if (showProgress) {
            showProgressDialog();
        }
        paymentActivityService.fetchPaymentActivity(params).enqueue(new RetrofitCallback<ServerResponse<PaymentActivityResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
                handleEmptyView(true);
                setLoading(false);
            }

            @Override
            protected void onFailure(ResponseCodes responseCode) {
                super.onFailure(responseCode);
                hideProgressDialog();
                handleEmptyView(true);
                setLoading(false);
            }

            @Override
            protected void onSuccess(ServerResponse<PaymentActivityResponse> result) {
                hideProgressDialog();
                setLoading(false);
                if (result != null && result.getResponsePayload() != null) {
                    populateServerResponse(result.getResponsePayload());
                } else {
                    handleEmptyView(true);
                }
            }
        });
    }

    /**
     * currentCard must be set before this runs. On success the payload is kept in
     * paymentHistoryDataResponse and makeDefaultParams starts the first activity request, so the
     * list never loads before the selector data has arrived; on error, handleEmptyView also hides
     * the dialog.
     */
    private void fetchPaymentHistoryData() {
        Call<ServerResponse<PaymentHistoryDataResponse>> paymentHistoryDataResponseServerCall = MCPAppManager.getServiceManager().getService(PaymentActivityService.class).fetchPaymentHistoryData("N", CreditPaymentActivity.currentCard.getCardReferenceNo());
        showProgressDialog();
        paymentHistoryDataResponseServerCall.enqueue(new RetrofitCallback<ServerResponse<PaymentHistoryDataResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                handleEmptyView(true);
            }

            @Override
            protected void onSuccess(ServerResponse<PaymentHistoryDataResponse> result) {
                if (result == null || result.getResponsePayload() == null) {
                    handleEmptyView(true);
                    return;
                }
                paymentHistoryDataResponse = result.getResponsePayload();
                makeDefaultParams();
            }
        });
    }

    private KeyValuePair getDefaultBank() {
        return defaultBank;
    }

    private KeyValuePair getDefaultStatus() {
        return defaultStatus;
    }

    /**
     * Example: online mode, page 2, status value "All", bank key "12" gives cardReferenceNo,
     * pageNo "2", paymentMode "O", accountNo "12" and scheduled "false"; status is left out
     * because its value matches "ALL". With isFilterApplied false, no status or bank parameter is
     * sent, and the map is only reset to the defaults so the filter screen can show them.
     */
    private ConcurrentHashMap<String, String> getParams(boolean isFilterApplied) {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        if (currentCard != null && !BaseMethods.isNullOrEmptyString(currentCard.getCardReferenceNo()))
            params.put("cardReferenceNo", currentCard.getCardReferenceNo());
        params.put("appReqBean.pageNo", String.valueOf(getPageNo()));
        if (isCheckSelected()) {
            params.put("paymentActivityCriteria.paymentMode", "C");
        } else {
            params.put("paymentActivityCriteria.paymentMode", "O");
        }
        // The ignore-case match on "ALL" keeps the "All" entries added by makeStatusKeyValuePair
        // and makeBankKeyValuePair out of the request.
        if (isFilterApplied) {
            if (filterArrayMap != null && filterArrayMap.size() > 0) {
                if (filterArrayMap.containsKey(PaymentActivityFilterTypes.PAYMENT_STATUS.getValue())) {
                    KeyValuePair value = (KeyValuePair) filterArrayMap.get(PaymentActivityFilterTypes.PAYMENT_STATUS.getValue());
                    if (value != null && value.getValue() != null && !value.getValue().equalsIgnoreCase("ALL")) {
                        params.put("paymentActivityCriteria.paymentStatus", value.getKey().trim());
                    }
                }

                if (filterArrayMap.containsKey(PaymentActivityFilterTypes.PAYMENT_BANK.getValue())) {
                    KeyValuePair value = (KeyValuePair) filterArrayMap.get(PaymentActivityFilterTypes.PAYMENT_BANK.getValue());
                    if (value != null && value.getValue() != null && !value.getValue().equalsIgnoreCase("ALL"))
                        params.put("appReqBean.accountNo", value.getKey().trim());
                }

                // Both dates must be present; if either is null or empty, no date parameter is
                // sent, and the dates are changed to slash format before sending.
                if (filterArrayMap.containsKey(PaymentActivityFilterTypes.PAYMENT_DATE.getValue())) {
                    String toDate = (String) filterArrayMap.get("lblToDate");
                    String fromDate = (String) filterArrayMap.get("lblFromDate");
                    if (!BaseMethods.isNullOrEmptyString(toDate) && !BaseMethods.isNullOrEmptyString(fromDate)) {
                        params.put("paymentActivityCriteria.paymentDate", KEY_DATE_RANGE);
                        params.put("paymentActivityCriteria.dateTo", Methods.toSlashDateFormat(toDate));
                        params.put("paymentActivityCriteria.dateFrom", Methods.toSlashDateFormat(fromDate));
                    }
                }
            }
        } else {
            // The null checks matter here, because ConcurrentHashMap rejects null values.
            filterArrayMap = new ConcurrentHashMap<>();
            setDefaultFilterApplied(true);
            if (getDefaultStatus() != null)
                filterArrayMap.put(PaymentActivityFilterTypes.PAYMENT_STATUS.getValue(), getDefaultStatus());
            if (getDefaultBank() != null)
                filterArrayMap.put(PaymentActivityFilterTypes.PAYMENT_BANK.getValue(), getDefaultBank());
        }
        params.put("paymentActivityCriteria.scheduled", "false");
        return params;
    }

    /**
     * Only the empty view is toggled here, not the list; hiding the progress dialog as well ends
     * the spinner on every error path that calls this.
     */
    private void handleEmptyView(boolean shouldShow) {
        hideProgressDialog();
        if (shouldShow) {
            emptyViewContainer.setVisibility(View.VISIBLE);
        } else {
            emptyViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Switches between online and check mode, swaps the button states, and publishes the status
     * list for the new mode, which also resets defaultStatus. settingDefaults clears
     * isFiltersApplied, so the fetch below rebuilds filterArrayMap from the new defaults, starting
     * at page 1.
     */
    private void handleLabelClick() {
        if (paymentHistoryDataResponse == null)
            return;
        if (isCheckSelected()) {
            setCheckSelected(false);
            btnOnline.setButtonState(ButtonWidget.SELECTED_STATE);
            btnCheck.setButtonState(ButtonWidget.ACTIVE_STATE);
            // paymentHistoryDataResponse must have loaded; the buttons can be pressed before the
            // history call returns, so such taps are ignored above.
            AppManager.getCacheManager().addSelectorDataSets(PaymentActivityFilterTypes.PAYMENT_STATUS.getValue(), makeStatusKeyValuePair(paymentHistoryDataResponse.getPaymentStatusList()));
        } else {
            setCheckSelected(true);
            btnOnline.setButtonState(ButtonWidget.ACTIVE_STATE);
            btnCheck.setButtonState(ButtonWidget.SELECTED_STATE);
            AppManager.getCacheManager().addSelectorDataSets(PaymentActivityFilterTypes.PAYMENT_STATUS.getValue(), makeStatusKeyValuePair(paymentHistoryDataResponse.getPaymentStatusesListCheck()));
        }
        // The reset must come before the fetch: it sets pageNo to 1 and nulls the list and
        // adapter, so the new mode's rows are not appended to the old ones.
        settingDefaults();
        scrollDefaults();
        fetchPaymentActivity(getParams(isFiltersApplied()), true);
    }

    /**
     * Views must be bound by initialize before the listener and adapter use them. The page
     * listener is added before setCardAdapter so the move made by setViewPagerPosition reaches
     * onPageSelected.
     */
    private void handleView() {
        initialize();
        setScrollingListener();
        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // State is reset before currentCard is swapped, and the history fetch then chains
                // on to the first activity request for the new card.
                settingDefaults();
                scrollDefaults();
                currentCard = creditCardsList.get(i);
                fetchPaymentHistoryData();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };

        cardViewPager.addOnPageChangeListener(onPageChangeListener);
        setCardAdapter();
    }

    /**
     * Hides both the list and the empty view until a response decides which one to show.
     */
    private void hideAllView() {
        emptyViewContainer.setVisibility(View.GONE);
        rvPaymentActivity.setVisibility(View.GONE);
    }

    /**
     * Binds the views and starts in online mode with the Online button selected. Running
     * scrollDefaults and settingDefaults here leaves the list and empty view hidden and the Filter
     * button off until data arrives.
     */
    private void initialize() {
        cardViewPager = contentView.findViewById(R.id.cardBg);
        dotsIndicator = contentView.findViewById(R.id.pageIndicatorView);
        btnOnline = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblOnline)).getWidgetView();
        btnCheck = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblCheck)).getWidgetView();
        btnOnline.setButtonState(ButtonWidget.SELECTED_STATE);
        btnCheck.setButtonState(ButtonWidget.ACTIVE_STATE);
        rvPaymentActivity = contentView.findViewById(R.id.ervPaymentActivity);
        emptyViewContainer = contentView.findViewById(R.id.emptyViewNRF);
        rvPaymentActivity.setLayoutManager(new LinearLayoutManager(activity));
        setListeners();
        scrollDefaults();
        settingDefaults();
        // The Check button is hidden when the app property "shwCheckPmts" is "N", in any case.
        if (!BaseMethods.isNullOrEmptyString("shwCheckPmts") && "N".equalsIgnoreCase(Methods.getAppProperty("shwCheckPmts")))
            btnCheck.setVisibility(View.GONE);
    }

    private boolean isCheckSelected() {
        return isCheckSelected;
    }

    /**
     * Example: online mode, no dates, status "All" equal to the default "All", and no bank key,
     * which counts 2 and returns true. In check mode only status is counted and 1 is needed. Any
     * date key returns false. A status or bank key in the map needs a non-null default of the same
     * kind for the comparison.
     */
    private boolean isDefFiltersSelected() {
        boolean isDefSelected = false;
        if (!filterArrayMap.containsKey("lblFromDate") && !filterArrayMap.containsKey("lblToDate")) {
            int count = 0;
            if (filterArrayMap.containsKey(PaymentActivityFilterTypes.PAYMENT_STATUS.getValue())) {
                KeyValuePair value = (KeyValuePair) filterArrayMap.get(PaymentActivityFilterTypes.PAYMENT_STATUS.getValue());
                if (value != null && value.getValue() != null && value.getValue().equalsIgnoreCase(getDefaultStatus().getValue()))
                    count += 1;
            } else {
                count += 1;
            }
            if (isCheckSelected()) {
                if (count == 1)
                    isDefSelected = true;
            } else {

                if (filterArrayMap.containsKey(PaymentActivityFilterTypes.PAYMENT_BANK.getValue())) {
                    KeyValuePair value = (KeyValuePair) filterArrayMap.get(PaymentActivityFilterTypes.PAYMENT_BANK.getValue());
                    if (value != null && value.getValue() != null && value.getValue().equalsIgnoreCase(getDefaultBank().getValue())) {
                        count += 1;
                    }
                } else {
                    count += 1;
                }
                if (count == 2)
                    isDefSelected = true;
            }
        }
        return isDefSelected;
    }

    private boolean isFiltersApplied() {
        return isFiltersApplied;
    }

    private boolean isHideBankSelector() {
        return isHideBankSelector;
    }

    private boolean isHideStatusSelector() {
        return isHideStatusSelector;
    }

    private boolean isLoadMore() {
        return isLoadMore;
    }

    /**
     * Builds one entry per ACH account, labelled bank name, space, account number, with the first
     * account as default. Example: two accounts A and B give [All, A, B] with default All and the
     * selector shown; one account gives [A] with default A and the selector hidden. With no
     * accounts the list is empty and defaultBank keeps its earlier value.
     */
    private List<KeyValuePair> makeBankKeyValuePair(List<AchAccount> achAccountList) {
        List<KeyValuePair> keyValuePairs = new ArrayList<>();
        if (achAccountList != null) {
            for (int i = 0; i < achAccountList.size(); i++) {
                keyValuePairs.add(new KeyValuePair(achAccountList.get(i).getAchSrNo(), achAccountList.get(i).getBankName() + " " + achAccountList.get(i).getBankAccountNo()));
                if (i == 0) {
                    setDefaultBank(new KeyValuePair(achAccountList.get(i).getAchSrNo(), achAccountList.get(i).getBankName() + " " + achAccountList.get(i).getBankAccountNo()));
                }
            }
        }
        if (keyValuePairs.size() > 1) {
            keyValuePairs.add(0, new KeyValuePair("All", "All"));
            setDefaultBank(new KeyValuePair("All", "All"));
        }
        // The flag is set again for every card, so each card's own account count decides it.
        setHideBankSelector(keyValuePairs.size() <= 1);
        return keyValuePairs;
    }

    /**
     * Publishes the status list for the current mode and the bank list to the cache manager;
     * building them also sets defaultStatus and defaultBank. After settingDefaults,
     * isFiltersApplied is false, so getParams puts those fresh defaults into filterArrayMap.
     */
    private void makeDefaultParams() {
        if (isCheckSelected()) {
            AppManager.getCacheManager().addSelectorDataSets(PaymentActivityFilterTypes.PAYMENT_STATUS.getValue(), makeStatusKeyValuePair(paymentHistoryDataResponse.getPaymentStatusesListCheck()));
        } else {
            AppManager.getCacheManager().addSelectorDataSets(PaymentActivityFilterTypes.PAYMENT_STATUS.getValue(), makeStatusKeyValuePair(paymentHistoryDataResponse.getPaymentStatusList()));
        }
        AppManager.getCacheManager().addSelectorDataSets(PaymentActivityFilterTypes.PAYMENT_BANK.getValue(), makeBankKeyValuePair(paymentHistoryDataResponse.getAchAccountslist()));
        fetchPaymentActivity(getParams(isFiltersApplied()), true);
    }

    /**
     * Same pattern as makeBankKeyValuePair: the first status is the default until a second entry
     * exists, and then "All" is put first and becomes the default. A null list leaves
     * defaultStatus unchanged and hides the status selector.
     */
    private List<KeyValuePair> makeStatusKeyValuePair(List<ListResponse> listResponseList) {
        List<KeyValuePair> keyValuePairs = new ArrayList<>();
        if (listResponseList != null) {
            for (int i = 0; i < listResponseList.size(); i++) {
                keyValuePairs.add(new KeyValuePair(listResponseList.get(i).getKey(), listResponseList.get(i).getValue()));
                if (i == 0) {
                    setDefaultStatus(new KeyValuePair(listResponseList.get(i).getKey(), listResponseList.get(i).getValue()));
                }
            }
            if (keyValuePairs.size() > 1) {
                keyValuePairs.add(0, new KeyValuePair("All", "All"));
                setDefaultStatus(new KeyValuePair("All", "All"));
            }
        }
        setHideStatusSelector(keyValuePairs.size() <= 1);
        return keyValuePairs;
    }

    /**
     * Passes the current selections (only when the map is non-empty), the defaults and the
     * selector visibility to the filter screen. The type and scheduled-date selectors are always
     * hidden, and the bank selector is always hidden in check mode.
     */
    private void openFilters() {
        moduleContainerCallback.setMenuBtnVisibility("Filter", true);
        PaymentActivityFilterVC paymentActivityFilterVC = new PaymentActivityFilterVC();
        paymentActivityFilterVC.setCardFilterVc("PaymentActivityFilterVC");
        paymentActivityFilterVC.setFilterCallback(this);
        paymentActivityFilterVC.backgroundBitmap = BaseMethods.getBackGroundView(activity);
        if (filterArrayMap != null && filterArrayMap.size() > 0)
            paymentActivityFilterVC.setSelectedData(filterArrayMap);

        paymentActivityFilterVC.setDefaultStatus(getDefaultStatus());
        paymentActivityFilterVC.setDefaultBank(getDefaultBank());

        paymentActivityFilterVC.setHideStatusSelector(isHideStatusSelector());
        paymentActivityFilterVC.setHideTypeSelector(true);
        paymentActivityFilterVC.setHideSchDateSelector(true);

        if (isCheckSelected())
            paymentActivityFilterVC.setHideBankSelector(true);
        else
            paymentActivityFilterVC.setHideBankSelector(isHideBankSelector());

        // Adding the filter screen runs synchronously; the menu listener then hides the Filter
        // button, and onDataSelected shows it again.
        addFragmentOnTop(paymentActivityFilterVC);
    }

    /**
     * Example: a first page of 25 moves pageNo from 1 to 2 and keeps paging on; a next page of 10
     * moves it to 3, turns paging off and stops the refresh spinner. A null list during load-more
     * only stops paging and keeps the rows already shown; otherwise it shows the empty view.
     */
    private void populateServerResponse(PaymentActivityResponse data) {
        if (data.getPaymentActivitiesList() == null) {
            if (isLoadMore()) {
                setLoadMore(false);
                handleEmptyView(false);
            } else {
                handleEmptyView(true);
            }
        } else {
            if (data.getPaymentActivitiesList().size() > 0)
                setPageNo(getPageNo() + 1);
            hideProgressDialog();
            if (paymentActivityList == null)
                paymentActivityList = new ArrayList<>();
            paymentActivityList.addAll(data.getPaymentActivitiesList());

            if (data.getPaymentActivitiesList().size() < ITEMS_ON_PAGE) {
                setLoadMore(false);
                setLoading(false);
                rvPaymentActivity.setRefreshing(false);
            } else {
                setLoadMore(true);
            }

            // An empty first page comes here with an empty list, so the empty view is shown and
            // paging is turned off.
            if (!paymentActivityList.isEmpty()) {
                emptyViewContainer.setVisibility(View.GONE);
                rvPaymentActivity.setVisibility(View.VISIBLE);
            } else {
                emptyViewContainer.setVisibility(View.VISIBLE);
                rvPaymentActivity.setVisibility(View.GONE);
                setLoadMore(false);
            }

            // The adapter is created after each reset, which nulls it, and gets the current mode
            // at that point. It shares paymentActivityList, so later pages only need
            // notifyDataSetChanged.
            if (creditPaymentActivityAdapter == null) {
                creditPaymentActivityAdapter = new CreditPaymentActivityAdapter(this, currentCard, paymentActivityList, appWidgetsProperties, isCheckSelected());
                rvPaymentActivity.setAdapter(creditPaymentActivityAdapter);
            } else {
                creditPaymentActivityAdapter.notifyDataSetChanged();
            }
        }
    }

    private void reloadAdapter() {
        if (creditPaymentActivityAdapter != null)
            creditPaymentActivityAdapter.notifyDataSetChanged();
    }

    /**
     * Called from settingDefaults, so any shared widget data under these WidgetSource keys is
     * dropped on every reset.
     */
    private void removeSourceData() {
        baseModuleCallBack.removeWidgetSharedData(WidgetSource.PAYMENT_ACTIVITY_REFNO.getValue());
        baseModuleCallBack.removeWidgetSharedData(WidgetSource.PAYMENT_ACTIVITY_ACCOUNT.getValue());
        baseModuleCallBack.removeWidgetSharedData(WidgetSource.PAYMENT_ACTIVITY_PROMOTION.getValue());
        baseModuleCallBack.removeWidgetSharedData(WidgetSource.PAYMENT_ACTIVITY_DEF_PAYMENT.getValue());
        baseModuleCallBack.removeWidgetSharedData(WidgetSource.PAYMENT_ACTIVITY_CHECK_NO.getValue());
    }

    /**
     * Turns off load-more; every caller of settingDefaults also calls this, which shouldLoad
     * relies on while the list is null.
     */
    private void scrollDefaults() {
        setLoadMore(false);
    }

    /**
     * When a "selectedCard" shared object exists, the pager is moved to it; a move fires
     * onPageSelected, which fetches for that card. Example: cards [A, B, C] with B selected moves
     * 0 to 1, so no extra fetch happens here; with A selected nothing moves and the fetch below
     * runs. The shared entry is removed after it is used.
     */
    private void setCardAdapter() {
        creditCardsList = MCPAppManager.getMcpManager().getCreditCards();
        ViewPagerCardAdapter viewPagerCardAdapter = new ViewPagerCardAdapter(activity, creditCardsList, appWidgetsProperties, this);
        cardViewPager.setAdapter(viewPagerCardAdapter);
        setCardViewPagerProperties();
        ((PagerIndicatorWidget) this.dotsIndicator.getWidgetView()).getPageIndicator().setViewPager(cardViewPager, 0);
        // The dots indicator is hidden when there are zero or one cards.
        if (cardViewPager.getAdapter() != null && cardViewPager.getAdapter().getCount() <= 1) {
            this.dotsIndicator.setVisibility(View.GONE);
        }
        int initialItem = cardViewPager.getCurrentItem();
        if (moduleContainerCallback.getSharedObjData("selectedCard") != null && moduleContainerCallback.getSharedObjData("selectedCard") instanceof CardDao) {
            currentCard = (CardDao) moduleContainerCallback.getSharedObjData("selectedCard");
            setViewPagerPosition(cardViewPager, creditCardsList, currentCard);
        } else {
            currentCard = viewPagerCardAdapter.getItem(cardViewPager.getCurrentItem());
        }
        moduleContainerCallback.removeWidgetSharedData("selectedCard");
        if (cardViewPager.getCurrentItem() == initialItem)
            fetchPaymentHistoryData();
    }

    /**
     * The -35 dp margin is turned into pixels for the screen's density; a negative page margin
     * makes neighbouring cards overlap by that much, and clipToPadding false lets them draw into
     * the padding.
     */
    private void setCardViewPagerProperties() {
        cardViewPager.setClipToPadding(false);
        int dpValue = -35;
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
        cardViewPager.setPageMargin(padding);
    }

    private void setCheckSelected(boolean checkSelected) {
        isCheckSelected = checkSelected;
    }

    private void setDefaultBank(KeyValuePair defaultBank) {
        this.defaultBank = defaultBank;
    }

    private void setDefaultFilterApplied(boolean defaultFilterApplied) {
        isDefaultFilterApplied = defaultFilterApplied;
    }

    private void setDefaultStatus(KeyValuePair defaultStatus) {
        this.defaultStatus = defaultStatus;
    }

    private void setFiltersApplied(boolean filtersApplied) {
        isFiltersApplied = filtersApplied;
    }

    private void setHideBankSelector(boolean hideBankSelector) {
        isHideBankSelector = hideBankSelector;
    }

    private void setHideStatusSelector(boolean hideStatusSelector) {
        isHideStatusSelector = hideStatusSelector;
    }

    private void setListeners() {
        btnOnline.setTouchListener(onlineCheckListener);
        btnCheck.setTouchListener(onlineCheckListener);
        moduleContainerCallback.setMenuBtnState("Filter", false);
        moduleContainerCallback.setMenuBtnListener("Filter", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller().hideFadingEdge();
                openFilters();
                moduleContainerCallback.setMenuBtnVisibility("Filter", false);
            }
        });
    }

    private void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }

    private void setScrollingListener() {
        rvPaymentActivity.setProgressView(R.layout.item_progress);
        rvPaymentActivity.setPager(this);
        rvPaymentActivity.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Matches by card reference number and moves to the first match with animation; with no match
     * the pager stays put. selectedCard's reference number must be non-null.
     */
    private void setViewPagerPosition(ViewPagerWrapContent cardViewPager, List<CardDao> list, CardDao selectedCard) {
        for (int i = 0; i < list.size(); i++) {
            if (selectedCard.getCardReferenceNo().equals(list.get(i).getCardReferenceNo())) {
                cardViewPager.setCurrentItem(i, true);
                break;
            }
        }
    }

    /**
     * The full reset used on start-up, on a card change and on a mode switch: views hidden, user
     * filters dropped, list and adapter nulled, shared data removed, Filter button off, page back
     * to 1.
     */
    private void settingDefaults() {
        hideAllView();
        setDefaultFilterApplied(true);
        setFiltersApplied(false);
        paymentActivityList = null;
        creditPaymentActivityAdapter = null;
        removeSourceData();
        moduleContainerCallback.setMenuBtnState("Filter", false);
        setPageNo(1);
    }

    /**
     * The fragment is added over container_body with a back-stack entry named by its simple class
     * name. executePendingTransactions makes the add happen before this method returns.
     */
    @Override
    public void addFragmentOnTop(Fragment fragment) {
        FragmentManager fragmentManager = ((BaseActivity) activity).getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.container_body, fragment, fragment.getClass().getSimpleName()).addToBackStack(fragment.getClass().getSimpleName());
        ft.commit();
        fragmentManager.executePendingTransactions();
    }

    public int getPageNo() {
        return this.pageNo;
    }

    public boolean isDefaultFilterApplied() {
        return isDefaultFilterApplied;
    }

    public boolean isLoading() {
        return this.isLoading;
    }

    /**
     * isLoading is set first, so shouldLoad stays false through the 500 ms delay and the request.
     * After the delay the next page is fetched without the dialog if paging is still on; otherwise
     * only the refresh indicator is stopped.
     */
    @Override
    public void loadNextPage() {
        isLoading = true;
        new Handler().postDelayed(() -> {
            if (isLoadMore()) {
                fetchPaymentActivity(getParams(isFiltersApplied()), false);
            } else {
                if (rvPaymentActivity.isRefreshing())
                    rvPaymentActivity.setRefreshing(false);
            }
        }, 500);
    }

    private static final long DELAY = 500;

    /**
     * The screen is built only when the session holds at least one credit card. Otherwise, after
     * 50 ms, the back stack is cleared and a no-cards screen is shown with a message looked up by
     * code.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showProgressDialogDelayed(100);
        if (SessionCacheManager.getInstance().getCreditCards() != null && SessionCacheManager.getInstance().getCreditCards().size() > 0) {
            handleView();
        } else {
            new Handler().postDelayed(() -> {
                clearBackStackInclusive(null);
                showNoCardsFoundFragment(BaseMethods.getMessages(activity, "11446"));
            }, 50);
        }
    }

    /**
     * vc_id is set before super.onCreate so it is already in place when the base class's onCreate
     * runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = CreditPaymentActivity.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_credit_payment_activity, container, false);
        return contentView;
    }

    /**
     * A non-empty map becomes the active filter: the list is reset and page 1 is fetched with the
     * filters. The Filter button is highlighted only when the choices differ from the defaults. A
     * null or empty map keeps the current filters and rows.
     */
    @Override
    public void onDataSelected(ConcurrentHashMap<String, Object> filterArrayMap) {
        setPageNo(1);
        moduleContainerCallback.setMenuBtnVisibility("Filter", true);
        if (filterArrayMap != null && filterArrayMap.size() > 0) {
            this.filterArrayMap = filterArrayMap;
            setDefaultFilterApplied(false);
            setFiltersApplied(true);
            hideAllView();
            moduleContainerCallback.setMenuBtnState("Filter", !isDefFiltersSelected());
            scrollDefaults();
            paymentActivityList = null;
            creditPaymentActivityAdapter = null;
            fetchPaymentActivity(getParams(isFiltersApplied()), true);
        } else {
            if (isDefaultFilterApplied) {
                moduleContainerCallback.setMenuBtnState("Filter", false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Redraws any existing adapter on return to the screen; it does nothing before the first page
     * has loaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        reloadAdapter();
    }

    /**
     * Turns the Filter menu button off and hides it once this screen is no longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        moduleContainerCallback.setMenuBtnState("Filter", false);
        moduleContainerCallback.setMenuBtnVisibility("Filter", false);
    }

    public void setLoading(boolean loading) {
        this.isLoading = loading;
    }

    /**
     * On becoming visible, updates the parent navigation and, once attached to an activity, sets
     * isHitAgain and redraws the list.
     */
    @Override
    public void setMenuVisibility(boolean isFragmentVisible) {
        super.setMenuVisibility(isFragmentVisible);
        if (isFragmentVisible) {
            this.moduleContainerCallback.updateParentNavigation(this.activity, CreditPaymentActivity.class.getSimpleName());
            if (this.activity != null) {
                this.isHitAgain = true;
                reloadAdapter();
            }
        }
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * The && order matters: isLoadMore is false whenever paymentActivityList has been nulled, so
     * size() is only reached with a list. More than 4 rows must be loaded before a further page is
     * requested.
     */
    @Override
    public boolean shouldLoad() {
        return !isLoading() && isLoadMore() && paymentActivityList.size() > 4;
    }

}
