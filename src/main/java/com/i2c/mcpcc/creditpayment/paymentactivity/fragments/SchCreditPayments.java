/*
 * Shows the scheduled credit-card payments for the card chosen in a card pager, as a paged list
 * with two modes: online (the default) and check. On start, setCardAdapter picks the shown card
 * and fetchPaymentHistoryData loads that card's status, bank-account and transaction-type lists.
 * makeDefaultParams turns those lists into selector data and defaults, then requests page 1
 * through getParams and fetchPaymentActivity. populateServerResponse appends each page to one
 * shared list and moves pageNo on. A card change, a mode toggle or a new filter choice from
 * onDataSelected clears the list, adapter and page first. After that, EndlessRecyclerView pulls
 * further pages through shouldLoad and loadNextPage, and cancelScheduledPayment edits rows in
 * place.
 */
package com.i2c.mcpcc.creditpayment.paymentactivity.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.creditpayment.paymentactivity.adapters.SchCreditPaymentsAdapter;
import com.i2c.mcpcc.paymentactivity.api.PaymentActivityService;
import com.i2c.mcpcc.creditpayment.callback.OnDataSelectedListener;
import com.i2c.mcpcc.creditpayment.paymentactivity.model.AchAccount;
import com.i2c.mcpcc.creditpayment.paymentactivity.model.PaymentActivity;
import com.i2c.mcpcc.creditpayment.paymentactivity.model.PaymentActivityResponse;
import com.i2c.mcpcc.creditpayment.paymentactivity.model.PaymentHistoryDataResponse;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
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

public class SchCreditPayments extends MCPBaseFragment implements OnDataSelectedListener, EndlessRecyclerView.PaginationListener {

    private static final long DELAY = 500L;
    private static final String PAYMENT_ACTIVITY_FILTER_VC = "PaymentActivityFilterVC";
    /**
     * Sent as paymentActivityCriteria.paymentDate whenever a filter carries both a from and a to
     * date.
     */
    private static final String KEY_DATE_RANGE = "5";
    /**
     * Compared with selectedPaymentType in cancelScheduledPayment to choose which id of the row is
     * sent and the value of recTransId.
     */
    private static final String PAYMENT_TYPE_ONETIME = "T";
    /**
     * A reply with fewer rows than this is taken as the last page. For example, 25 rows turn
     * load-more on and 24 turn it off.
     */
    private static final int ITEMS_ON_PAGE = 25;
    /**
     * Next page number to request. It is reset to 1 on every reset and raised by one only after a
     * reply that holds rows.
     */
    public int pageNo = 1;
    /**
     * Rows gathered over all pages fetched since the last reset. It is null right after a reset
     * and is created on the first reply that holds a list.
     */
    private List<PaymentActivity> paymentActivityList;
    private List<CardDao> creditCardsList;
    private ViewPagerWrapContent cardViewPager;
    private BaseWidgetView dotsIndicator;
    private BaseWidgetView emptyViewContainer;

    /**
     * Current filter choices. Keys are PaymentActivityFilterTypes values plus "lblFromDate" and
     * "lblToDate". They come from the filter screen, or getParams rebuilds them from the defaults.
     */
    private ConcurrentHashMap<String, Object> filterArrayMap;
    /**
     * True only after the filter screen returns a non-empty selection. settingDefaults sets it
     * back to false, so card changes and mode toggles fall back to the defaults.
     */
    private boolean isFiltersApplied;
    private boolean isDefaultFilterApplied;
    /**
     * Set in loadNextPage before its delay and cleared by every fetchPaymentActivity callback, so
     * shouldLoad cannot start a second page request meanwhile.
     */
    private boolean isLoading;
    private boolean isCheckSelected;
    private CardDao currentCard;
    private SchCreditPaymentsAdapter schCreditPaymentsAdapter;
    private KeyValuePair defaultBank;
    private KeyValuePair defaultStatus;
    private KeyValuePair defaultType;
    private boolean isHideStatusSelector;
    private boolean isHideTypeSelector;
    private boolean isHideBankSelector;
    /**
     * Read from the current card's flag ("Y" means true). When false, openFilters asks the filter
     * screen to remove its payment-type selector.
     */
    private boolean shwSchPmtTrnsTypFltr;
    /**
     * True only after a page came back full. shouldLoad and loadNextPage both check it, and
     * populateServerResponse uses it to tell an ended list from an empty one.
     */
    private boolean isLoadMore;

    private ButtonWidget btnOnline;
    private ButtonWidget btnCheck;
    /**
     * Selector lists for the current card. While it is still null, handleLabelClick ignores taps.
     */
    private PaymentHistoryDataResponse paymentHistoryDataResponse;

    /**
     * Both the Online and the Check button get this listener, so a tap on either one flips the
     * mode.
     */
    private final IWidgetTouchListener onlineCheckListener = view -> handleLabelClick();
    private EndlessRecyclerView rvScheduledPayments;
    /**
     * Set by getParams from the chosen or default transaction type. It is handed to a new adapter
     * and decides the id used by cancelScheduledPayment.
     */
    private String selectedPaymentType;

    @Override
    public void addFragmentOnTop(Fragment fragment) {
        // Adds the fragment over R.id.container_body and puts it on the back stack under its
        // simple class name, so Back removes it.
        FragmentManager fragmentManager = ((BaseActivity) activity)
                .getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.container_body, fragment, fragment.getClass().getSimpleName()).addToBackStack(fragment.getClass().getSimpleName());
        fragmentTransaction.commit();
        // Runs the commit at once, so the filter screen is attached before openFilters returns and
        // the Filter button is hidden.
        fragmentManager.executePendingTransactions();
    }


    /**
     * Posts the query asynchronously. A good reply goes to populateServerResponse; an error or
     * failure shows the empty view only if the mode has not changed. Each path calls
     * setLoading(false), so the paginator can ask again.
     */
    private void fetchPaymentActivity(ConcurrentHashMap<String, String> parameters, boolean showProgress) {

        if (showProgress)
            showProgressDialog();
        // The answer belongs to the mode (online or check) the request was made for, even if the
        // user has toggled the mode before it arrives.
        final boolean isCheckRequest = isCheckSelected();

        Call<ServerResponse<PaymentActivityResponse>> serverCall = AppManager.getServiceManager()
                .getService(PaymentActivityService.class)
                .fetchPaymentActivity(parameters);
        serverCall.enqueue(new RetrofitCallback<ServerResponse<PaymentActivityResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes errorCodes) {
                super.onError(errorCodes);
                hideProgressDialog();
                if (isCheckRequest == isCheckSelected())
                    handleEmptyView(true);
                setLoading(false);
            }

            @Override
            protected void onFailure(ResponseCodes reponse) {
                super.onFailure(reponse);

                hideProgressDialog();
                if (isCheckRequest == isCheckSelected())
                    handleEmptyView(true);
                setLoading(false);

            }

            @Override
            protected void onSuccess(ServerResponse<PaymentActivityResponse> response) {


                hideProgressDialog();
                setLoading(false);
                // Rows for the mode the user has left since are dropped: the toggle has already
                // asked for the new mode's first page.
                if (isCheckRequest != isCheckSelected())
                    return;
                // A missing response or payload shows the empty view and adds no rows.
                if (response == null || response.getResponsePayload() == null) {
                    handleEmptyView(true);
                    return;
                }
                populateServerResponse(response.getResponsePayload());
            }
        });

    }

    /**
     * Needs currentCard to be set. The "N" argument and the card reference number go to the
     * history-data service. A good reply is stored, and makeDefaultParams then starts the first
     * page fetch.
     */
    private void fetchPaymentHistoryData() {

        Call<ServerResponse<PaymentHistoryDataResponse>> serverCall = MCPAppManager.getServiceManager()
                .getService(PaymentActivityService.class)
                .fetchPaymentHistoryData("N", currentCard.getCardReferenceNo());

        // On a good reply the dialog is hidden by the chained activity fetch or by
        // handleEmptyView. onError hides it directly.
        showProgressDialog();

        serverCall.enqueue(new RetrofitCallback<ServerResponse<PaymentHistoryDataResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes errorCodes) {
                super.onError(errorCodes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<PaymentHistoryDataResponse> response) {

                if (response == null || response.getResponsePayload() == null) {
                    handleEmptyView(true);
                    return;
                }
                paymentHistoryDataResponse = response.getResponsePayload();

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

    private KeyValuePair getDefaultType() {
        return defaultType;
    }

    /**
     * Builds the form fields for one page request. Card reference, page number, payment mode (C or
     * O) and the scheduled flag are always set. The filter fields come either from the user's
     * choices or from the defaults.
     */
    private ConcurrentHashMap<String, String> getParams(boolean isFiltersApplied) {

        ConcurrentHashMap<String, String> parameters = new ConcurrentHashMap<>();
        if (currentCard != null && !BaseMethods.isNullOrEmptyString(currentCard.getCardReferenceNo())) {
            parameters.put("cardReferenceNo", currentCard.getCardReferenceNo());
        }

        // On later pages this carries the number that populateServerResponse has already moved on.
        parameters.put("appReqBean.pageNo", String.valueOf(getPageNo()));

        if (isCheckSelected()) {
            parameters.put("paymentActivityCriteria.paymentMode", "C");
        } else {
            parameters.put("paymentActivityCriteria.paymentMode", "O");
        }

        if (isFiltersApplied) {
            if (filterArrayMap != null && !filterArrayMap.isEmpty()) {
                // status
                if (filterArrayMap.containsKey(PaymentActivityFilterTypes.PAYMENT_STATUS.getValue())) {
                    KeyValuePair statusObj =
                            (KeyValuePair) filterArrayMap.get(PaymentActivityFilterTypes.PAYMENT_STATUS.getValue());
                    // An "All" status, compared case-insensitively, sends no status field at all.
                    if (statusObj != null && !statusObj.getValue().equalsIgnoreCase("ALL")) {
                        parameters.put("paymentActivityCriteria.paymentStatus", statusObj.getKey().trim());
                    }
                }
                // bank
                if (filterArrayMap.containsKey(PaymentActivityFilterTypes.PAYMENT_BANK.getValue())) {
                    KeyValuePair bankObj =
                            (KeyValuePair) filterArrayMap.get(PaymentActivityFilterTypes.PAYMENT_BANK.getValue());

                    if (bankObj != null && bankObj.getValue() != null && !bankObj.getValue().equalsIgnoreCase("ALL")) {
                        // The bank key is the ACH serial number that makeBankKeyValuePair used as
                        // each entry's key.
                        parameters.put("appReqBean.accountNo", bankObj.getKey().trim());
                    }
                }
                // Transaction type is sent only in online mode. Check mode never sends it, even if
                // the filter map has one.
                if (!isCheckSelected()) {
                    // payment type
                    if (filterArrayMap.containsKey(PaymentActivityFilterTypes.PAYMENT_TYPE.getValue())) {
                        KeyValuePair typeKeyValuePairObj =
                                (KeyValuePair) filterArrayMap.get(PaymentActivityFilterTypes.PAYMENT_TYPE.getValue());
                        if (typeKeyValuePairObj != null) {
                            parameters.put("paymentActivityCriteria.transType", typeKeyValuePairObj.getKey().trim());
                            selectedPaymentType = typeKeyValuePairObj.getKey().trim();
                        }
                    }
                }
                // date range
                if (filterArrayMap.containsKey(PaymentActivityFilterTypes.PAYMENT_DATE.getValue())) {
                    // PAYMENT_DATE only gates this branch. The dates themselves are read from the
                    // two label keys, and both must be non-empty before any date field is sent.
                    String toDate = (String) filterArrayMap.get("lblToDate");
                    String fromDate = (String) filterArrayMap.get("lblFromDate");

                    if (!BaseMethods.isNullOrEmptyString(toDate) && !BaseMethods.isNullOrEmptyString(fromDate)) {
                        parameters.put("paymentActivityCriteria.paymentDate", KEY_DATE_RANGE);
                        parameters.put("paymentActivityCriteria.dateTo", Methods.toSlashDateFormat(toDate));

                        parameters.put("paymentActivityCriteria.dateFrom", Methods.toSlashDateFormat(fromDate));
                    }
                }
            }
        } else {
            // Without user filters this call also replaces filterArrayMap with the defaults, which
            // openFilters later shows as the current choices. This happens on every page request
            // made without user filters.
            filterArrayMap = new ConcurrentHashMap<>();
            setDefaultFilterApplied(true);
            // Default status and bank only go into the map, not into the request. Only the default
            // type becomes a field. For example, online with default type key K sends
            // cardReferenceNo, page 1, mode O, transType K and scheduled true.
            if (getDefaultStatus() != null) {
                filterArrayMap.put(PaymentActivityFilterTypes.PAYMENT_STATUS.getValue(), getDefaultStatus());
            }
            if (getDefaultBank() != null) {
                filterArrayMap.put(PaymentActivityFilterTypes.PAYMENT_BANK.getValue(), getDefaultBank());
            }
            if (!isCheckSelected()) {
                if (getDefaultType() != null) {
                    filterArrayMap.put(PaymentActivityFilterTypes.PAYMENT_TYPE.getValue(), getDefaultType());
                    parameters.put("paymentActivityCriteria.transType", getDefaultType().getKey().trim());
                    selectedPaymentType = getDefaultType().getKey().trim();
                }
            }
        }
        if (isCheckSelected()) {
            parameters.put("paymentActivityCriteria.scheduled", "false");
        } else {
            parameters.put("paymentActivityCriteria.scheduled", "true");
        }
        return parameters;
    }

    /**
     * Also hides the progress dialog. Only the empty view is toggled; the list's visibility is
     * left as it is.
     */
    private void handleEmptyView(boolean isShowEmpty) {
        hideProgressDialog();
        if (isShowEmpty) {
            emptyViewContainer.setVisibility(View.VISIBLE);
        } else {
            emptyViewContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Method for online/check label's toggle
     */
    private void handleLabelClick() {
        // This toggles between online and check mode. The status selector data and the list state
        // are reset first, then page 1 is fetched for the new mode. Taps before
        // paymentHistoryDataResponse has loaded are ignored.
        if (paymentHistoryDataResponse == null)
            return;
        if (isCheckSelected()) {
            setCheckSelected(false);
            btnOnline.setButtonState(ButtonWidget.SELECTED_STATE);
            btnCheck.setButtonState(ButtonWidget.ACTIVE_STATE);

            // Leaving check mode loads the scheduled statuses into the selector data.
            // makeStatusKeyValuePair also resets defaultStatus and the status hide flag.
            AppManager.getCacheManager().addSelectorDataSets(PaymentActivityFilterTypes.PAYMENT_STATUS.getValue(),
                    makeStatusKeyValuePair(paymentHistoryDataResponse.getPaymentStatusesListScheduled()));

        } else {
            setCheckSelected(true);
            btnOnline.setButtonState(ButtonWidget.ACTIVE_STATE);
            btnCheck.setButtonState(ButtonWidget.SELECTED_STATE);

            AppManager.getCacheManager().addSelectorDataSets(PaymentActivityFilterTypes.PAYMENT_STATUS.getValue(),
                    makeStatusKeyValuePair(paymentHistoryDataResponse.getPaymentStatusesListCheck()));
        }

        // settingDefaults clears isFiltersApplied, so the request below always uses the new mode's
        // defaults and drops any earlier user filter.
        settingDefaults();
        scrollDefaults();

        fetchPaymentActivity(getParams(isFiltersApplied()), true);
    }

    private void handleView() {

        // The views must be bound before the pager listener and setCardAdapter use cardViewPager,
        // rvScheduledPayments and the buttons.
        initialize();
        setScrollingListener();
        controller().hideRightMenuBtn();
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The old card's list and page number are cleared before the card changes, so the
                // new card's rows are not added after them.
                settingDefaults();
                scrollDefaults();
                currentCard = creditCardsList.get(position);
                fetchPaymentHistoryData();
                // Set right after the history request is posted but before its reply arrives, so
                // openFilters sees the new card's flag.
                shwSchPmtTrnsTypFltr = "Y".equalsIgnoreCase(currentCard
                        .isShowSchedulePaymentTransTypeFilter());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        cardViewPager.addOnPageChangeListener(pageChangeListener);
        setCardAdapter();
    }

    private void hideAllView() {
        emptyViewContainer.setVisibility(View.GONE);
        rvScheduledPayments.setVisibility(View.GONE);
    }

    private void initialize() {
        cardViewPager = contentView.findViewById(R.id.cardBg);
        dotsIndicator = contentView.findViewById(R.id.pageIndicatorView);
        btnOnline = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblOnline)).getWidgetView();
        btnCheck = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblCheck)).getWidgetView();

        btnOnline.setButtonState(ButtonWidget.SELECTED_STATE);
        btnCheck.setButtonState(ButtonWidget.ACTIVE_STATE);

        rvScheduledPayments = contentView.findViewById(R.id.ervScheduledPayments);
        emptyViewContainer = contentView.findViewById(R.id.emptyViewNRF);
        rvScheduledPayments.setLayoutManager(new LinearLayoutManager(activity));
        setListeners();
        // Resets load-more, list, adapter, page and shared widget data before the first card is
        // loaded.
        scrollDefaults();
        settingDefaults();

        // The key is a non-empty literal, so only the app property decides: "N", in any case,
        // hides the Check button.
        String key  = "shwCheckPmts";
        if(!BaseMethods.isNullOrEmptyString(key) && "N"
                        .equalsIgnoreCase(Methods.getAppProperty(key))){
            btnCheck.setVisibility(View.GONE);
        }
    }


    private boolean isCheckSelected() {
        return isCheckSelected;
    }


    /**
     * Returns true when the current filters match the defaults. onDataSelected uses it to switch
     * the Filter button off. Any date key gives false. Defaults must be loaded, because a present
     * entry is compared with getDefaultStatus(), getDefaultBank() or getDefaultType().
     */
    private boolean isDefFiltersSelected() {

        int count = 0;
        if (filterArrayMap.containsKey("lblFromDate") || filterArrayMap.containsKey("lblToDate")) {
            return false;
        }
        // A selector counts as default when its entry is missing or its value equals the default
        // value, ignoring case.
        if (filterArrayMap.containsKey(PaymentActivityFilterTypes.PAYMENT_STATUS.getValue())) {
            KeyValuePair statusObj =
                    (KeyValuePair) filterArrayMap.get(PaymentActivityFilterTypes.PAYMENT_STATUS.getValue());
            if (statusObj != null && statusObj.getValue() != null
                    && statusObj.getValue().equalsIgnoreCase(getDefaultStatus().getValue())) {
                count++;
            }
        } else {
            count++;
        }
        // In check mode only the status counts, so one match is enough.
        if (isCheckSelected()) {
            return count == 1;
        }
        // bank
        if (filterArrayMap.containsKey(PaymentActivityFilterTypes.PAYMENT_BANK.getValue())) {
            KeyValuePair bankObj =
                    (KeyValuePair) filterArrayMap.get(PaymentActivityFilterTypes.PAYMENT_BANK.getValue());

            if (bankObj != null && bankObj.getValue() != null
                    && bankObj.getValue().equalsIgnoreCase(getDefaultBank().getValue())) {
                count++;
            }
        } else {
            count++;
        }

        // payment type
        if (filterArrayMap.containsKey(PaymentActivityFilterTypes.PAYMENT_TYPE.getValue())) {
            KeyValuePair typeKeyValuePairObj =
                    (KeyValuePair) filterArrayMap.get(PaymentActivityFilterTypes.PAYMENT_TYPE.getValue());
            if (typeKeyValuePairObj != null && typeKeyValuePairObj.getValue() != null
                    && typeKeyValuePairObj.getValue().equalsIgnoreCase(getDefaultType().getValue())) {
                count++;
            }
        } else {
            count++;
        }
        // Online needs status, bank and type all at default. For example, status All, bank All and
        // no type entry give 3, so the result is true.
        return count == 3;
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

    private boolean isHideTypeSelector() {
        return isHideTypeSelector;
    }

    private boolean isLoadMore() {
        return isLoadMore;
    }

    /**
     * This turns ACH accounts into selector entries labelled "bank name + account number", and
     * sets the default bank. With two or more accounts, "All" is put first and becomes the
     * default. With one account, that account is the default. With one account or none, the
     * selector is hidden; otherwise it is shown.
     */
    private List<KeyValuePair> makeBankKeyValuePair(List<AchAccount> bankList) {
        List<KeyValuePair> keyValuePairListBank = new ArrayList();
        if (bankList != null) {
            for (int i = 0; i < bankList.size(); i++) {
                // The ACH serial number is the key and is later sent as appReqBean.accountNo. The
                // label joins bank name and account number with a space.
                keyValuePairListBank.add(new KeyValuePair(bankList.get(i).getAchSrNo(),
                        bankList.get(i).getBankName() + " " + bankList.get(i).getBankAccountNo()));
                if (i == 0) {
                    // With a null or empty list this never runs, so the default bank keeps
                    // whatever value it had.
                    setDefaultBank(new KeyValuePair(bankList.get(i).getAchSrNo(),
                            bankList.get(i).getBankName() + " " + bankList.get(i).getBankAccountNo()));
                }
            }
        }
        // if the list has more than one entry, prepend "All" and make it the default
        if (keyValuePairListBank.size() > 1) {
            keyValuePairListBank.add(0, new KeyValuePair("All", "All"));
            setDefaultBank(new KeyValuePair("All", "All"));
        }
        setHideBankSelector(keyValuePairListBank.size() <= 1);
        return keyValuePairListBank;
    }

    /**
     * The three make*KeyValuePair calls set the defaults and hide flags that getParams and
     * openFilters read, so they must run before the fetch at the end.
     */
    private void makeDefaultParams() {

        // The status list follows the current mode: check statuses in check mode, scheduled
        // statuses otherwise.
        if (isCheckSelected()) {
            AppManager.getCacheManager().addSelectorDataSets(PaymentActivityFilterTypes.PAYMENT_STATUS.getValue(),
                    makeStatusKeyValuePair(paymentHistoryDataResponse.getPaymentStatusesListCheck()));
        } else {
            AppManager.getCacheManager().addSelectorDataSets(PaymentActivityFilterTypes.PAYMENT_STATUS.getValue(),
                    makeStatusKeyValuePair(paymentHistoryDataResponse.getPaymentStatusesListScheduled()));
        }


        AppManager.getCacheManager().addSelectorDataSets(PaymentActivityFilterTypes.PAYMENT_BANK.getValue(),
                makeBankKeyValuePair(paymentHistoryDataResponse.getAchAccountslist()));

        AppManager.getCacheManager().addSelectorDataSets(PaymentActivityFilterTypes.PAYMENT_TYPE.getValue(),
                makeTypeKeyValuePair(paymentHistoryDataResponse.getTransTypeList()));

        fetchPaymentActivity(getParams(isFiltersApplied()), true);

    }

    /**
     * Works like makeBankKeyValuePair: the first status becomes the default, and with two or more
     * entries "All" is put first and becomes the default. For example, statuses A and B give [All,
     * A, B] with default All and a shown selector. A null list leaves defaultStatus unchanged.
     */
    private List<KeyValuePair> makeStatusKeyValuePair(List<ListResponse> paymentStatusesListScheduled) {
        List<KeyValuePair> keyValuePairListStatus = new ArrayList();
        if (paymentStatusesListScheduled != null) {
            for (int i = 0; i < paymentStatusesListScheduled.size(); i++) {
                keyValuePairListStatus.add(new KeyValuePair(paymentStatusesListScheduled.get(i).getKey(),
                        paymentStatusesListScheduled.get(i).getValue()));
                if (i == 0) {
                    setDefaultStatus(new KeyValuePair(paymentStatusesListScheduled.get(i).getKey(),
                            paymentStatusesListScheduled.get(i).getValue()));
                }
            }

            // if the list has more than one entry, prepend "All" and make it the default
            if (keyValuePairListStatus.size() > 1) {
                keyValuePairListStatus.add(0, new KeyValuePair("All", "All"));
                setDefaultStatus(new KeyValuePair("All", "All"));
            }
        }


        // With one entry or none the selector is hidden.
        setHideStatusSelector(keyValuePairListStatus.size() <= 1);
        return keyValuePairListStatus;
    }

    private List<KeyValuePair> makeTypeKeyValuePair(List<ListResponse> transTypeList) {
        List<KeyValuePair> keyValuePairListType = new ArrayList();
        // Unlike the status and bank defaults, the type default is cleared first, so a card with
        // no types sends no transType.
        setDefaultType(null);
        if (transTypeList != null) {
            // No "All" entry is added here, so when types exist the first one is always the
            // default and is always sent in online mode.
            for (int i = 0; i < transTypeList.size(); i++) {
                keyValuePairListType.add(new KeyValuePair(transTypeList.get(i).getKey(),
                        transTypeList.get(i).getValue()));
                if (i == 0) {
                    setDefaultType(new KeyValuePair(transTypeList.get(i).getKey(),
                            transTypeList.get(i).getValue()));
                }

            }

        }
        setHideTypeSelector(keyValuePairListType.size() <= 1);
        return keyValuePairListType;
    }

    /**
     * Opens the filter screen over this fragment with the current choices, defaults and hide
     * flags. The screen returns its choice through onDataSelected.
     */
    private void openFilters() {
        moduleContainerCallback.setMenuBtnVisibility("Filter", Boolean.TRUE);
        PaymentActivityFilterVC paymentActivityFilterVC = new PaymentActivityFilterVC();
        paymentActivityFilterVC.setCardFilterVc(PAYMENT_ACTIVITY_FILTER_VC);
        paymentActivityFilterVC.setFilterCallback(this);
        paymentActivityFilterVC.backgroundBitmap = BaseMethods.getBackGroundView(activity);
        // An empty or null map is not passed, so the screen starts with its own state.
        if (filterArrayMap != null && !filterArrayMap.isEmpty()) {
            paymentActivityFilterVC.setSelectedData(filterArrayMap);
        }
        paymentActivityFilterVC.setDefaultStatus(getDefaultStatus());
        paymentActivityFilterVC.setDefaultBank(getDefaultBank());
        paymentActivityFilterVC.setDefaultType(getDefaultType());
        paymentActivityFilterVC.setHideStatusSelector(isHideStatusSelector());
        paymentActivityFilterVC.setHideBankSelector(isHideBankSelector());
        paymentActivityFilterVC.setToRemovePaymentTypeVC(!shwSchPmtTrnsTypFltr);
        // The date selector is always hidden here. In check mode the type and bank selectors are
        // hidden as well, whatever the stored flags say.
        paymentActivityFilterVC.setHideDateSelector(true);
        if (isCheckSelected()) {
            paymentActivityFilterVC.setHideTypeSelector(true);
            paymentActivityFilterVC.setHideBankSelector(true);
        } else {
            paymentActivityFilterVC.setHideTypeSelector(isHideTypeSelector());

        }

        addFragmentOnTop(paymentActivityFilterVC);
    }

    /**
     * Adds one page of rows to the shared list and decides whether more pages may be loaded. The
     * adapter is created on the first page after a reset and only notified after that.
     */
    private void populateServerResponse(PaymentActivityResponse response) {
        if (response.getPaymentActivitiesList() != null) {
            if (!response.getPaymentActivitiesList().isEmpty()) {
                // The page number goes up only when rows arrived, so an empty page is asked for
                // again next time.
                setPageNo(getPageNo() + 1);
            }
            hideProgressDialog();
            if (paymentActivityList == null) {
                paymentActivityList = new ArrayList<>();
            }

            paymentActivityList.addAll(response.getPaymentActivitiesList());
            // A short page ends paging and stops the pull-to-refresh spinner. For example, 10 rows
            // set load-more false, while 25 rows set it true and move pageNo from 1 to 2.
            if (response.getPaymentActivitiesList().size()
                    < ITEMS_ON_PAGE) {
                setLoadMore(false);
                setLoading(false);
                rvScheduledPayments.setRefreshing(false);
            } else {
                setLoadMore(true);
            }

            if (!paymentActivityList.isEmpty()) {
                emptyViewContainer.setVisibility(View.GONE);
                rvScheduledPayments.setVisibility(View.VISIBLE);

            } else {
                // Nothing at all has come back for this query, so the empty view replaces the
                // list.
                emptyViewContainer.setVisibility(View.VISIBLE);
                rvScheduledPayments.setVisibility(View.GONE);
                setLoadMore(false);
            }

            if (schCreditPaymentsAdapter == null) {
                // The adapter keeps the mode and payment type of the moment it is created. A reset
                // nulls it, so the next first page builds a new one with the new values.
                schCreditPaymentsAdapter = new SchCreditPaymentsAdapter(SchCreditPayments.this,
                        currentCard, paymentActivityList, appWidgetsProperties,
                        isCheckSelected(), selectedPaymentType);
                rvScheduledPayments.setAdapter(schCreditPaymentsAdapter);
            } else {
                schCreditPaymentsAdapter.notifyDataSetChanged();
            }

        } else {
            // With no list in the reply: if more pages were expected, the rows already shown stay
            // and the empty view is hidden; otherwise the empty view is shown.
            if (isLoadMore()) {
                setLoadMore(false);
                handleEmptyView(false);
            } else {
                handleEmptyView(true);
            }

        }
    }


    private void removeSourceData() {
        // Clears the six payment-activity widget data entries shared through baseModuleCallBack,
        // so a reset leaves no values from the earlier row.
        baseModuleCallBack.removeWidgetSharedData(WidgetSource.PAYMENT_ACTIVITY_REFNO.getValue());
        baseModuleCallBack.removeWidgetSharedData(WidgetSource.PAYMENT_ACTIVITY_ACCOUNT.getValue());
        baseModuleCallBack.removeWidgetSharedData(WidgetSource.PAYMENT_ACTIVITY_PROMOTION.getValue());
        baseModuleCallBack.removeWidgetSharedData(WidgetSource.PAYMENT_ACTIVITY_DEF_PAYMENT.getValue());
        baseModuleCallBack.removeWidgetSharedData(WidgetSource.PAYMENT_ACTIVITY_CHECK_NO.getValue());
        baseModuleCallBack.removeWidgetSharedData(WidgetSource.PAYMENT_ACTIVITY_TYPE.getValue());

    }

    private void scrollDefaults() {
        setLoadMore(false);
    }

    private void setCardAdapter() {
        // The card list comes from the MCP manager and is also used by onPageSelected to map
        // positions to cards.
        creditCardsList = MCPAppManager.getMcpManager().getCreditCards();
        ViewPagerCardAdapter cardAdapter = new ViewPagerCardAdapter(activity, creditCardsList,
                appWidgetsProperties, SchCreditPayments.this);
        cardViewPager.setAdapter(cardAdapter);
        setCardViewPagerProperties();
        ((PagerIndicatorWidget) dotsIndicator.getWidgetView()).getPageIndicator().setViewPager(cardViewPager, 0);
        // With one card or none there is nothing to page through, so the dots are hidden.
        if (cardViewPager.getAdapter() != null && cardViewPager.getAdapter().getCount() <= 1) {
            dotsIndicator.setVisibility(View.GONE);


        }
        // ViewPager does not report the first shown page through onPageSelected, so the first card
        // is read and its history fetched here.
        currentCard = cardAdapter.getItem(cardViewPager.getCurrentItem());
        shwSchPmtTrnsTypFltr = "Y".equalsIgnoreCase(currentCard
                .isShowSchedulePaymentTransTypeFilter());
        fetchPaymentHistoryData();


    }

    private void setCardViewPagerProperties() {
        cardViewPager.setClipToPadding(false);
        // A negative margin makes neighbouring cards overlap, and with clipToPadding off they peek
        // in at the sides. At a density of 3.0, -35 dp is -105 px.
        cardViewPager.setPageMargin((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, -35, getResources().getDisplayMetrics()));
    }

    private void setCheckSelected(boolean checkSelected) {
        isCheckSelected = checkSelected;
    }

    /**
     * set default  object on bank type object
     *
     * @param defaultBank
     */
    private void setDefaultBank(KeyValuePair defaultBank) {
        this.defaultBank = defaultBank;
    }

    private void setDefaultFilterApplied(boolean defaultFilterApplied) {
        isDefaultFilterApplied = defaultFilterApplied;
    }

    /**
     * set default  object on status object
     *
     * @param defaultStatus
     */
    private void setDefaultStatus(KeyValuePair defaultStatus) {
        this.defaultStatus = defaultStatus;
    }

    /**
     * set default  object on type object
     *
     * @param defaultType
     */
    private void setDefaultType(KeyValuePair defaultType) {
        this.defaultType = defaultType;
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

    private void setHideTypeSelector(boolean hideTypeSelector) {
        isHideTypeSelector = hideTypeSelector;
    }

    private void setListeners() {
        btnOnline.setTouchListener(onlineCheckListener);

        btnCheck.setTouchListener(onlineCheckListener);

        // Opening the filter screen hides the Filter button. onDataSelected shows it again when
        // the screen hands back its result.
        moduleContainerCallback.setMenuBtnListener("Filter", view -> {
            controller().hideFadingEdge();
            openFilters();
            moduleContainerCallback.setMenuBtnVisibility("Filter", Boolean.FALSE);
        });
    }

    private void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }

    private void setScrollingListener() {

        rvScheduledPayments.setProgressView(R.layout.item_progress);
        // EndlessRecyclerView calls back into shouldLoad, isLoading and loadNextPage on this
        // fragment.
        rvScheduledPayments.setPager(this);
        rvScheduledPayments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


    }

    /**
     * Full reset for a new card, a new mode or first use. It hides both views, drops user filters,
     * the list and the adapter, clears shared widget data, turns the Filter button off and goes
     * back to page 1.
     */
    private void settingDefaults() {
        hideAllView();
        setDefaultFilterApplied(true);
        setFiltersApplied(false);
        paymentActivityList = null;
        schCreditPaymentsAdapter = null;
        removeSourceData();
        moduleContainerCallback.setMenuBtnState("Filter", false);
        setPageNo(1);
    }

    // Method to cancel scheduled payment
    public void cancelScheduledPayment(int position) {
        showProgressDialog();
        PaymentActivity paymentActivity = paymentActivityList.get(position);

        PaymentActivityService paymentActivityService = MCPAppManager.getServiceManager()
                .getService(PaymentActivityService.class);

        ConcurrentHashMap<String, String> parameters = new ConcurrentHashMap<>();
        parameters.put("cardReferenceNo", currentCard.getCardReferenceNo());

        if (PAYMENT_TYPE_ONETIME.equalsIgnoreCase(selectedPaymentType)) {
            if (!BaseMethods.isNullOrEmptyString(paymentActivity.getReferenceNumber())) {
                parameters.put("creditCardPaymentBean.transId",
                        paymentActivity.getReferenceNumber());
            }
            parameters.put("creditCardPaymentBean.recTransId", "false");
        } else {
            if (!BaseMethods.isNullOrEmptyString(paymentActivity.getPaymentSerialNo())) {
                parameters.put("creditCardPaymentBean.transId",
                        paymentActivity.getPaymentSerialNo());
            }
            parameters.put("creditCardPaymentBean.recTransId", "true");
        }

        paymentActivityService.deletePayment(parameters)
                .enqueue(new RetrofitCallback<ServerResponse<Object>>(activity) {
                    @Override
                    protected void onError(ResponseCodes errorCodes) {
                        super.onError(errorCodes);
                        hideProgressDialog();

                    }

                    @Override
                    protected void onSuccess(ServerResponse<Object> response) {

                        hideProgressDialog();
                        if (isFiltersApplied) {
                            if (filterArrayMap.containsKey(PaymentActivityFilterTypes.PAYMENT_STATUS.getValue())
                                    && filterArrayMap.get(PaymentActivityFilterTypes.PAYMENT_STATUS.getValue()) != null) {
                                // With a user status filter whose key is "S", the cancelled row is
                                // removed from the list. In every other case the row stays and its
                                // status is set to "C".
                                if ("S".equalsIgnoreCase(((KeyValuePair) filterArrayMap.get(PaymentActivityFilterTypes.PAYMENT_STATUS.getValue())).getKey())) {

                                    paymentActivityList.remove(position);
                                    if (schCreditPaymentsAdapter != null)
                                        schCreditPaymentsAdapter.notifyItemRemoved(position);

                                } else {
                                    paymentActivityList.get(position).setStatus("C");
                                    if (schCreditPaymentsAdapter != null) {
                                        schCreditPaymentsAdapter.notifyDataSetChanged();
                                    }
                                }

                            } else {
                                paymentActivityList.get(position).setStatus("C");
                                if (schCreditPaymentsAdapter != null) {
                                    schCreditPaymentsAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            paymentActivityList.get(position).setStatus("C");
                            if (schCreditPaymentsAdapter != null) {
                                schCreditPaymentsAdapter.notifyDataSetChanged();
                            }
                        }

                        // The empty view appears only if the removal above left no rows.
                        if (paymentActivityList.isEmpty()) {
                            handleEmptyView(true);
                        }
                    }
                });
    }

    public int getPageNo() {
        return pageNo;
    }

    public boolean isDefaultFilterApplied() {
        return isDefaultFilterApplied;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * isLoading is set at once, so shouldLoad returns false during the 500 ms wait. After the wait
     * the next page is fetched without a dialog, or, if no more pages exist, only the refresh
     * spinner is stopped.
     */
    @Override
    public void loadNextPage() {
        isLoading = true;
        new Handler().postDelayed(() -> {
            if (isLoadMore()) {
                fetchPaymentActivity(getParams(isFiltersApplied()), false);
            } else if (rvScheduledPayments.isRefreshing()) {
                rvScheduledPayments.setRefreshing(false);
            }
        }, 500);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without session cards, the back stack is cleared after 50 ms and the no-cards screen is
        // shown with the given code. Otherwise the view setup starts.
        showProgressDialogDelayed(100);
        if (SessionCacheManager.getInstance().getCreditCards() != null && !SessionCacheManager.getInstance().getCreditCards().isEmpty()) {
            handleView();
        } else {
            new Handler().postDelayed(() -> {
                clearBackStackInclusive(null);
                showNoCardsFoundFragment("11446");
            }, 50);


        }
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = SchCreditPayments.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_sch_credit_payments, container, false);

        return contentView;
    }

    @Override
    public void onDataSelected(ConcurrentHashMap<String, Object> data) {

        setPageNo(1);
        moduleContainerCallback.setMenuBtnVisibility("Filter", Boolean.TRUE);
        if (data != null && !data.isEmpty()) {
            filterArrayMap = data;
            setDefaultFilterApplied(false);
            setFiltersApplied(true);
            hideAllView();
            moduleContainerCallback.setMenuBtnState("Filter", !isDefFiltersSelected());
            scrollDefaults();
            paymentActivityList = null;
            schCreditPaymentsAdapter = null;
            fetchPaymentActivity(getParams(isFiltersApplied()), true);

        } else {
            // An empty or null selection keeps the current list and only switches the Filter
            // button off while the defaults are in use.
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

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows, which picks up status changes made while the fragment was away.
        // setMenuVisibility also calls this.
        if (schCreditPaymentsAdapter != null) {
            schCreditPaymentsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // The Filter button belongs to this screen, so it is turned off and hidden when the
        // fragment stops.
        moduleContainerCallback.setMenuBtnState("Filter", false);
        moduleContainerCallback.setMenuBtnVisibility("Filter", Boolean.FALSE);
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    @Override
    public void setMenuVisibility(boolean status) {
        super.setMenuVisibility(status);
        // On becoming visible, the parent navigation is updated and, once attached, onResume is
        // called directly to refresh the rows.
        if (status) {
            moduleContainerCallback.updateParentNavigation(activity, SchCreditPayments.class.getSimpleName());
            if (activity != null) {
                isHitAgain = true;
                onResume();

            }
        }
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * More rows load only when no request is pending, the last page was full and more than four
     * rows are shown. For example, 25 rows after a full page give true. isLoadMore is true only
     * after populateServerResponse has created the list, so the size read does not meet a null
     * list.
     */
    @Override
    public boolean shouldLoad() {
        return !isLoading() && isLoadMore() && paymentActivityList.size() > 4;
    }
}
