/*
 * Shows a gift card's transaction history one page at a time, with filtering and in-memory text
 * search. When the fragment becomes visible, setMenuVisibility loads the first page from the
 * balance response shared under "GIFT_RESPONSE", renders the card, and seeds default filters
 * through getParams(true). The EndlessRecyclerView pager calls loadNextPage while shouldLoad
 * holds. Filter choices come back through onDataSelected, which resets the list and refetches.
 * Both paths run through fetchGiftCardDetails and populateServerResponse, which share pageNo, the
 * visible and total counts, the backing list and the adapter.
 */
package com.i2c.mcpcc.giftcard.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.giftcard.adapters.GiftCardActivityAdapter;
import com.i2c.mcpcc.giftcard.models.GiftCardBalanceResponse;
import com.i2c.mcpcc.transactions.listeners.DataSelectionListener2;
import com.i2c.mcpcc.transactions.listeners.TransactionListener;
import com.i2c.mcpcc.transactions.enums.StatementPeriod;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.giftcards.service.GiftCardService;
import com.i2c.mcpcc.transactionhistory.fragments.CardActivityFilterVC;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.enums.FilterTypes;
import com.i2c.mobile.base.libraries.InputAccessoryView.InputAccessoryViewHandler;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LoadingWidget;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class GiftCardActivity extends MCPBaseFragment implements DataSelectionListener2, DataSelectorCallback, TransactionListener, EndlessRecyclerView.PaginationListener {

    private EndlessRecyclerView rvGiftCardActivity;
    private BaseWidgetView loadingWdgtLoadMore;
    private ContainerWidget containerGiftCardActivity;
    private ContainerWidget emptyViewContainer;
    /**
     * Backing list for the adapter, which receives this same instance, so appending to it and
     * calling notifyDataSetChanged updates the rows; set to null before a replacing load so a
     * fresh list is built.
     */
    private List<TransactionHistory> transactionHistoriesList;
    private GiftCardActivityAdapter adapter;
    /**
     * Current filter selection keyed by FilterTypes values and by "lblFromDate"/"lblToDate";
     * entries are KeyValuePair objects, and date entries may also be plain Strings.
     * setMenuVisibility nulls it, and getParams(true) then rebuilds it with defaults.
     */
    private ConcurrentHashMap<String, Object> filterArrayMap;
    private CardDao selectedCard;
    /**
     * True when type, status and period all match the defaults; decides whether the Filter menu
     * button is shown as active.
     */
    private boolean isDefaultFilterApplied;
    /**
     * Passed to getParams by onDataSelected; resetData sets it to true, and onDataSelected calls
     * resetData just before reading it.
     */
    private boolean isFiltersApplied;
    private Map<String, Map<String, String>> giftCardActivityAppWidgetProps;
    /**
     * Zero-based index of the next page, sent as "pageNo"; reset to 0 on a replacing load and
     * incremented once per non-null page received.
     */
    private int pageNo;
    /**
     * Server-reported total; shouldLoad compares the count of rows received so far against it.
     */
    private int totalCountOfTransactions;
    private int totalCountOfTransactionsVisible;
    /**
     * Default filter keys, matched case-insensitively in isDefFiltersSelected and written by
     * addDefaultFilters.
     */
    private static final String DEFAULT_TRANSACTION_PERIOD_KEY = "LAST_SIX_MONTHS";
    private static final String DEFAULT_TRANSACTION_STATUS_KEY = "B";
    private static final String DEFAULT_TRANSACTION_TYPE_KEY = "ALL";
    /**
     * Blocks loadNextPage from starting a second request; set before enqueueing and cleared in
     * both the success and error callbacks.
     */
    private boolean isLoading;
    /**
     * Search accessory handle, rebuilt by setSearchListener on every resume.
     */
    private InputAccessoryViewHandler.Handle handle;

    @Override
    public void onTransSelected() {

    }

    @Override
    public void openDisputeDetail(String transId, String ruleId) {

    }

    /**
     * Pager callback for the next page: it appends with doRefresh true, uses the filter-aware
     * params, and shows only the footer loader instead of the progress dialog.
     */
    @Override
    public void loadNextPage() {

        if (rvGiftCardActivity != null && adapter != null) {
            rvGiftCardActivity.setRefreshing(false);
        }
        ((LoadingWidget) loadingWdgtLoadMore.getWidgetView()).show();
        // The footer loader is shown even while a request is in flight, but a new request starts
        // only when none is pending.
        if (!isLoading) {
            fetchGiftCardDetails(getParams(true), true, false);
        }
    }


    /**
     * Paging continues while fewer rows have arrived than the server total, e.g. 20 of 25 returns
     * true and 25 of 25 returns false.
     */
    @Override
    public boolean shouldLoad() {
        return totalCountOfTransactionsVisible < totalCountOfTransactions;
    }

    /**
     * initView must run first because setListeners uses containerGiftCardActivity and
     * setScrollingListener uses the recycler view it assigns.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setListeners();
        setScrollingListener();
        ((LoadingWidget) loadingWdgtLoadMore.getWidgetView()).hide();
        // Widget properties are read synchronously and handed to the adapter only when
        // populateServerResponse creates it.
        giftCardActivityAppWidgetProps = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("GiftCardActivityView");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The VC id is the simple class name, "GiftCardActivity", assigned before the base
        // onCreate runs.
        vc_id = GiftCardActivity.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.fragments_giftcard_activity, container, false);
        return contentView;
    }

    /**
     * Renders selectedCard into the giftLyt container through CardVCUtil; nothing happens if
     * either is missing.
     */
    private void initCardView() {
        LinearLayout giftCardCardContainer = contentView.findViewById(R.id.giftLyt);
        if (selectedCard != null && giftCardCardContainer != null) {
            CardVCUtil.CardVCUtilConfiguration cardVCUtilConfiguration = new CardVCUtil.CardVCUtilConfiguration();
            cardVCUtilConfiguration.setCardContainerView(giftCardCardContainer);
            cardVCUtilConfiguration.setBaseFragment(this);
            cardVCUtilConfiguration.setCardData(selectedCard);
            CardVCUtil.renderCard(cardVCUtilConfiguration);
        }
    }

    /**
     * Used to initialize and inflate the widgets.
     */
    private void initView() {
        BaseWidgetView containerGiftCardActivityView = contentView.findViewById(R.id.containerGiftCardActivity);
        containerGiftCardActivity = (ContainerWidget) containerGiftCardActivityView.getWidgetView();

        BaseWidgetView emptyViewWidget = contentView.findViewById(R.id.emptyViewContainer);
        emptyViewContainer = (ContainerWidget) emptyViewWidget.getWidgetView();

        rvGiftCardActivity = contentView.findViewById(R.id.rvGiftCardActivity);
        rvGiftCardActivity.setLayoutManager(new LinearLayoutManager(activity));
        loadingWdgtLoadMore = contentView.findViewById(R.id.loadingWdgtLoadMore);
    }

    /**
     * Initialize data variables.
     */
    private void initData() {

        // Reads the balance response another screen shared; if it is absent, no view or count
        // changes.
        GiftCardBalanceResponse giftCardBalanceResponse = (GiftCardBalanceResponse) moduleContainerCallback.getSharedObjData("GIFT_RESPONSE");
        if (giftCardBalanceResponse != null) {
            selectedCard = giftCardBalanceResponse.getCardInfo();
            // The total is stored before populating so shouldLoad compares against this response's
            // count.
            totalCountOfTransactions = giftCardBalanceResponse.getTotalTransactionsCount();
            if (giftCardBalanceResponse.getTransactionHistory() != null && !giftCardBalanceResponse.getTransactionHistory().isEmpty()) {
                populateServerResponse(giftCardBalanceResponse.getTransactionHistory(), false);
            } else {
                // With no rows, Search and Filter are hidden and the empty view replaces the list.
                moduleContainerCallback.setMenuBtnVisibility("Search", Boolean.FALSE);
                moduleContainerCallback.setMenuBtnVisibility("Filter", Boolean.FALSE);
                emptyViewContainer.setVisibility(View.VISIBLE);
                rvGiftCardActivity.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Initialize event listeners.
     */
    private void setListeners() {
        // Search opens the accessory view built in onResume; Filter hides the menu buttons and
        // fading edge before opening the bottom sheet, and onDataSelected shows them again.
        moduleContainerCallback.setMenuBtnListener("Search", view -> {
            if (handle != null) {
                handle.show();
            }
        });

        moduleContainerCallback.setMenuBtnListener("Filter", view -> {
            hideFooterView();
            openFilters();
        });

        // Tapping the card container clears the back stack and opens the "m_GiftCardDetail" menu
        // task.
        containerGiftCardActivity.setOnClickListener(view -> {
            clearBackStackInclusive(null);
            Methods.openMenuTask(getContext(), new DashboardMenuItem(), "m_GiftCardDetail", this);
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on each resume, which replaces the previous handle.
        setSearchListener();
    }

    /**
     * Listener triggered when returned from the transaction filter bottomsheet dialog.
     *
     * @param parameterMap data selected from the transaction filter screen
     */
    @Override
    public void onDataSelected(ConcurrentHashMap<String, Object> parameterMap) {
        // Re-shows the Filter button and fading edge hidden by hideFooterView when the sheet was
        // opened.
        showFooterView();

        // if no filters applied
        if (parameterMap == null || parameterMap.isEmpty()) {
            // An empty selection keeps the previous filters and triggers no fetch; it only clears
            // the button state when defaults were in use.
            if (isDefaultFilterApplied) {
                moduleContainerCallback.setMenuBtnState("Filter", false);
            }
            return;
        }
        // The button is active only for non-default choices, e.g. period "LAST_SIX_MONTHS", status
        // "B" and type "ALL" leave it inactive.
        this.filterArrayMap = parameterMap;
        if (isDefFiltersSelected()) {
            isDefaultFilterApplied = true;
            moduleContainerCallback.setMenuBtnState("Filter", false);
        } else {
            isDefaultFilterApplied = false;
            moduleContainerCallback.setMenuBtnState("Filter", true);
        }
        emptyViewContainer.setVisibility(View.GONE);
        // resetData runs before getParams so the request asks for page 0 and the results replace
        // the list, with a progress dialog shown.
        resetData();
        fetchGiftCardDetails(getParams(isFiltersApplied), false, true);
    }


    private void setSearchListener() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The accessory layout is prefilled with the last searched keyword from the cache manager.
        View favView = inflater.inflate(R.layout.accessory_view, null);

        EditText editText = favView.findViewById(R.id.searchEditText);
        ImageButton cancelBtn = favView.findViewById(R.id.imgBackBtn);
        editText.setHint(BaseMethods.getMessages(activity, "10971"));
        handle = new InputAccessoryViewHandler(activity)
                .with(this)
                .accessoryView(favView)
                .focus(editText)
                .cachedSearch(AppManager.getCacheManager().getSearchedKeyWordTH())
                .handle();

        setSearchViewListeners(cancelBtn, editText);
    }

    private void setSearchViewListeners(ImageButton cancelBtn, EditText editText) {
        cancelBtn.setOnClickListener(v -> {
            if (handle != null)
                handle.hide();
        });
        editText.setOnEditorActionListener((aView, actionId, event) -> {
            // Only GO and DONE run the search; returning true consumes those actions, and other
            // actions fall through.
            if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
                hideDialogKeyboard(editText);
                searchFromList(editText.getText());
                return true;
            }
            return false;
        });


    }

    /**
     * Used to hide the keyboard attached with the search field
     *
     * @param editText Search edit text field
     */
    private void hideDialogKeyboard(EditText editText) {
        // The keyboard is hidden using the search field's window token.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public void onDataSelected(KeyValuePair selectedData) {
    }

    /**
     * Navigates back to the gift card verification screen.
     */
    @Override
    public boolean onLeftButtonClicked() {
        // Leaves a "FROM_ACTIVITY_BALANCE" flag for the verification screen before jumping to it.
        moduleContainerCallback.addData("FROM_ACTIVITY_BALANCE", "true");
        moduleContainerCallback.jumpTo("GiftCardVerification");
        return true;
    }

    /**
     * Used to call the service for fetching data from server and displaying in UI.
     *
     * @param params       Request parameter
     * @param doRefresh    true to append the fetched page to the current list
     * @param showProgress whether to show the progress dialog
     */
    private void fetchGiftCardDetails(Map<String, String> params, boolean doRefresh, boolean showProgress) {
        // A null map means no shared request exists, so no call is made and isLoading stays
        // unchanged.
        if (params == null) {
            return;
        }
        if (showProgress) {
            showProgressDialog();
        }
        isLoading = true;
        GiftCardService service = AppManager.getServiceManager().getService(GiftCardService.class);
        service.getGiftCardBalance(params).enqueue(new RetrofitCallback<ServerResponse<GiftCardBalanceResponse>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<GiftCardBalanceResponse> giftCardBalanceResponseServerResponse) {
                if (showProgress) {
                    hideProgressDialog();
                }
                // If the payload is null, the list, counts and page number stay as they were, but
                // the loading flags are still cleared.
                if (giftCardBalanceResponseServerResponse.getResponsePayload() != null) {
                    selectedCard = giftCardBalanceResponseServerResponse.getResponsePayload().getCardInfo();
                    totalCountOfTransactions = giftCardBalanceResponseServerResponse.getResponsePayload().getTotalTransactionsCount();
                    populateServerResponse(giftCardBalanceResponseServerResponse.getResponsePayload().getTransactionHistory(), doRefresh);
                }
                isLoading = false;
                ((LoadingWidget) loadingWdgtLoadMore.getWidgetView()).hide();
                rvGiftCardActivity.setRefreshing(false);
            }

            @Override
            protected void onError(ResponseCodes responseCode) {
                // Only the progress path, which is the filter refetch, shows the empty view and
                // resets data on failure; a failed page load keeps the rows already shown.
                super.onError(responseCode);
                if (showProgress) {
                    hideProgressDialog();
                    emptyViewContainer.setVisibility(View.VISIBLE);
                    resetData();
                }
                if (rvGiftCardActivity != null && adapter != null) {
                    rvGiftCardActivity.setRefreshing(false);
                }
                isLoading = false;
            }
        });
    }

    /**
     * @param refreshList true to append to the current list, false to replace it
     */
    private void populateServerResponse(List<TransactionHistory> transactionHistory, boolean refreshList) {
        // Four cases: null rows on a replace show the empty state; null rows on an append change
        // nothing; non-null rows on a replace discard the list, adapter, page and visible count
        // first; non-null rows on an append add to the existing list.
        if (transactionHistory == null && !refreshList) {
            emptyViewContainer.setVisibility(View.VISIBLE);
            rvGiftCardActivity.setVisibility(View.GONE);
            moduleContainerCallback.setMenuBtnVisibility("Search", Boolean.FALSE);
        } else if (transactionHistory != null) {
            if (!refreshList) {
                // A new list is created rather than clearing the old one, so the previous
                // adapter's data is left untouched.
                transactionHistoriesList = null;
                adapter = null;
                pageNo = 0;
                totalCountOfTransactionsVisible = 0;
            }
            emptyViewContainer.setVisibility(View.GONE);
            rvGiftCardActivity.setVisibility(View.VISIBLE);
            // Worked example with a total of 25: pages of 10, 10 and 5 give visible counts of 10,
            // 20 and 25 and pageNo values of 1, 2 and 3, after which shouldLoad turns false.
            totalCountOfTransactionsVisible += transactionHistory.size();
            if (transactionHistoriesList == null) {
                transactionHistoriesList = new ArrayList<>();
            }
            // The adapter is also null after resetData, so the first page after a filter change
            // builds a new adapter.
            if (adapter == null) {
                transactionHistoriesList.addAll(transactionHistory);
                adapter = new GiftCardActivityAdapter(activity, transactionHistoriesList, giftCardActivityAppWidgetProps, this);
                adapter.setTransSelectedCallback(this);
                rvGiftCardActivity.setAdapter(adapter);
                rvGiftCardActivity.setRefreshing(false);
            } else {
                transactionHistoriesList.addAll(transactionHistory);
                adapter.notifyDataSetChanged();
                rvGiftCardActivity.setRefreshing(false);
            }
            if (totalCountOfTransactionsVisible >= totalCountOfTransactions) {
                rvGiftCardActivity.setRefreshing(false);
            }
            pageNo++;
            // Search is offered only when at least one row is loaded; an empty non-null page shows
            // the list area with no rows.
            moduleContainerCallback.setMenuBtnVisibility("Search", transactionHistoriesList != null && !transactionHistoriesList.isEmpty());
        }

    }

    /**
     * Zeroes the total as well, so shouldLoad stays false until a response sets a new total; the
     * old list is cleared in place and the adapter is dropped.
     */
    private void resetData() {
        rvGiftCardActivity.setVisibility(View.GONE);
        pageNo = 0;
        totalCountOfTransactions = 0;
        totalCountOfTransactionsVisible = 0;
        isFiltersApplied = true;
        if (transactionHistoriesList != null && !transactionHistoriesList.isEmpty()) {
            transactionHistoriesList.clear();
        }
        adapter = null;
    }

    /**
     * Returns true only if all three filter keys are present and each matches its default
     * case-insensitively; the date entries are not checked.
     */
    private boolean isDefFiltersSelected() {
        boolean isDefFiltersSelected = false;
        int count = 0;
        if (filterArrayMap != null && !filterArrayMap.isEmpty()) {
            if (filterArrayMap.containsKey(FilterTypes.TRANSACTION_TYPE.getValue())) {
                KeyValuePair type = (KeyValuePair) filterArrayMap.get(FilterTypes.TRANSACTION_TYPE.getValue());
                if (type != null && type.getKey().equalsIgnoreCase(DEFAULT_TRANSACTION_TYPE_KEY)) {
                    count++;
                }
            }
            if (filterArrayMap.containsKey(FilterTypes.TRANSACTION_STATUS.getValue())) {
                KeyValuePair type = (KeyValuePair) filterArrayMap.get(FilterTypes.TRANSACTION_STATUS.getValue());
                if (type != null && type.getKey().equalsIgnoreCase(DEFAULT_TRANSACTION_STATUS_KEY)) {
                    count++;
                }
            }
            if (filterArrayMap.containsKey(FilterTypes.TRANSACTION_PERIOD.getValue())) {
                KeyValuePair type = (KeyValuePair) filterArrayMap.get(FilterTypes.TRANSACTION_PERIOD.getValue());
                if (type != null && type.getKey().equalsIgnoreCase(DEFAULT_TRANSACTION_PERIOD_KEY)) {
                    count++;
                }
            }
        }
        if (count == 3) {
            isDefFiltersSelected = true;
        }
        return isDefFiltersSelected;
    }

    /**
     * Used to get the request params to make service call.
     *
     * @return the shared request parameters, or null if none are available
     */
    private Map<String, String> getParams(boolean filter) {
        // Writes into the map returned for "GIFT_REQUEST": with filter false only pageNo is set;
        // with a selection present addFilters applies it; otherwise defaults are created.
        Map<String, String> params = (Map<String, String>) moduleContainerCallback.getSharedObjData("GIFT_REQUEST");
        if (params != null) {
            params.put("pageNo", String.valueOf(pageNo));
            if (filter && filterArrayMap != null && !filterArrayMap.isEmpty()) {
                addFilters(params);
            } else if (filter) {
                addDefaultFilters(params);
            }
        }
        return params;
    }

    /**
     * Creates a new filterArrayMap holding the default period, status and type plus from and to
     * dates; an existing value is used for each date, and otherwise today's display-formatted
     * date.
     */
    private void addDefaultFilters(Map<String, String> params) {
        filterArrayMap = new ConcurrentHashMap<>();
        isDefaultFilterApplied = true;
        KeyValuePair durationKeyValuePair = new KeyValuePair();
        durationKeyValuePair.setKey(DEFAULT_TRANSACTION_PERIOD_KEY);
        filterArrayMap.put(FilterTypes.TRANSACTION_PERIOD.getValue(), durationKeyValuePair);
        KeyValuePair statusKeyValuePair = new KeyValuePair();
        statusKeyValuePair.setKey(DEFAULT_TRANSACTION_STATUS_KEY);
        statusKeyValuePair.setValue("All");
        filterArrayMap.put(FilterTypes.TRANSACTION_STATUS.getValue(), statusKeyValuePair);

        KeyValuePair transTypeKeyValuePair = new KeyValuePair();
        transTypeKeyValuePair.setKey(DEFAULT_TRANSACTION_TYPE_KEY);
        filterArrayMap.put(FilterTypes.TRANSACTION_TYPE.getValue(), transTypeKeyValuePair);
        String currentDate = Methods.formatDisplayDate(Calendar.getInstance(), activity);
        String fromDate = null;
        if (filterArrayMap.get("lblFromDate") != null) {
            if (filterArrayMap.get("lblFromDate") instanceof String) {
                fromDate = (String) filterArrayMap.get("lblFromDate");
            } else {
                KeyValuePair fromDateKeyValuePair = (KeyValuePair) Objects.requireNonNull(filterArrayMap.get("lblFromDate"));
                fromDate = fromDateKeyValuePair.getValue();
            }
        }
        KeyValuePair dateFromKeyValuePair = new KeyValuePair();
        dateFromKeyValuePair.setKey("lblFromDate");
        dateFromKeyValuePair.setValue(BaseMethods.isNullOrEmptyString(fromDate) ? currentDate : fromDate);
        filterArrayMap.put("lblFromDate", dateFromKeyValuePair);
        String toDate = null;
        if (filterArrayMap.get("lblToDate") != null) {
            if (filterArrayMap.get("lblToDate") instanceof String) {
                toDate = (String) filterArrayMap.get("lblToDate");
            } else {
                KeyValuePair endDateKeyValuePair = (KeyValuePair) Objects.requireNonNull(filterArrayMap.get("lblToDate"));
                toDate = endDateKeyValuePair.getValue();
            }
        }
        KeyValuePair dateToKeyValuePair = new KeyValuePair();
        dateToKeyValuePair.setKey("lblToDate");
        dateToKeyValuePair.setValue(BaseMethods.isNullOrEmptyString(toDate) ? currentDate : toDate);
        filterArrayMap.put("lblToDate", dateToKeyValuePair);
        // Only period and status go into the request; the type and date entries live just in
        // filterArrayMap, where they preselect the filter sheet and feed isDefFiltersSelected.
        params.put("transactionDurationCriteria", durationKeyValuePair.getKey());
        params.put("historyStatementType", statusKeyValuePair.getKey());
    }

    /**
     * Add the selected filters to the request parameters.
     *
     * @param params request parameters to update
     */
    private void addFilters(Map<String, String> params) {
        if (filterArrayMap.containsKey(FilterTypes.TRANSACTION_TYPE.getValue())) {
            KeyValuePair type = (KeyValuePair) filterArrayMap.get(FilterTypes.TRANSACTION_TYPE.getValue());
            if (type != null) {
                // "ALL" adds no debitCreditTrans key. An existing key is removed from the
                // shared map.
                params.remove("debitCreditTrans");
                if (!type.getKey().equalsIgnoreCase("ALL")) {
                    params.put("debitCreditTrans", type.getKey());
                }
            }
        }
        if (filterArrayMap.containsKey(FilterTypes.TRANSACTION_PERIOD.getValue())) {
            KeyValuePair period = (KeyValuePair) filterArrayMap.get(FilterTypes.TRANSACTION_PERIOD.getValue());
            if (period != null) {
                // A period other than a date range is sent as a duration criterion. A date range
                // sends dateFrom and dateTo instead; the earlier keys of both are dropped from the
                // map first.
                params.remove("dateFrom");
                params.remove("dateTo");
                params.remove("transactionDurationCriteria");
                // The period key is compared with the DATE_RANGE label case-insensitively.
                if (!period.getKey().equalsIgnoreCase(StatementPeriod.DATE_RANGE.getLabel())) {
                    params.put("transactionDurationCriteria", period.getKey());
                } else if (period != null) {
                    String toDate = null;
                    if (filterArrayMap.get("lblToDate") instanceof String) {
                        toDate = (String) filterArrayMap.get("lblToDate");
                    } else if (filterArrayMap.get("lblToDate") instanceof KeyValuePair) {
                        KeyValuePair endDate = (KeyValuePair) Objects.requireNonNull(filterArrayMap.get("lblToDate"));
                        toDate = endDate.getValue();
                    }
                    // Dates stored as a String or a KeyValuePair are converted to slash format,
                    // and a missing date is sent as an empty string.
                    params.put("dateTo", BaseMethods.isNullOrEmptyString(toDate) ? "" : Methods.toSlashDateFormat(toDate));
                    String fromDate = null;
                    if (filterArrayMap.get("lblFromDate") instanceof String) {
                        fromDate = (String) filterArrayMap.get("lblFromDate");
                    } else if (filterArrayMap.get("lblFromDate") instanceof KeyValuePair) {
                        KeyValuePair fromDateKeyValuePair = (KeyValuePair) Objects.requireNonNull(filterArrayMap.get("lblFromDate"));
                        fromDate = fromDateKeyValuePair.getValue();
                    }
                    params.put("dateFrom", BaseMethods.isNullOrEmptyString(fromDate) ? "" : Methods.toSlashDateFormat(fromDate));
                }
            }
        }
        if (filterArrayMap.containsKey(FilterTypes.TRANSACTION_STATUS.getValue())) {
            KeyValuePair status = (KeyValuePair) filterArrayMap.get(FilterTypes.TRANSACTION_STATUS.getValue());
            if (status != null) {
                // Status always replaces any earlier value when present.
                params.remove("historyStatementType");
                params.put("historyStatementType", status.getKey());
            }
        }
    }

    /**
     * Sets up the pager that loads the transaction history page by page.
     */
    private void setScrollingListener() {
        // Registering this fragment as pager connects the list's paging to loadNextPage and
        // shouldLoad, with item_progress as the progress row.
        rvGiftCardActivity.setProgressView(R.layout.item_progress);
        rvGiftCardActivity.setPager(this);

        rvGiftCardActivity.addOnScrollListener(new RecyclerView.OnScrollListener() {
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

    protected void openFilters() {
        // Clears the "data_source_type" widget data, passes the current selection so the sheet
        // opens preselected, and sets this fragment as callback so the result returns to
        // onDataSelected.
        CacheManager.getInstance().addWidgetData("data_source_type", "");
        CardActivityFilterVC cardActivityFilterVC = new CardActivityFilterVC("CardActivityFilterVC");
        cardActivityFilterVC.setFilterCallback(this);
        if (filterArrayMap != null && !filterArrayMap.isEmpty()) {
            cardActivityFilterVC.setSelectedData(filterArrayMap);
        }
        cardActivityFilterVC.setBlurredListener(this);
        showBottomDialogWithBlurredBackground(getChildFragmentManager(), cardActivityFilterVC);
    }

    private void searchFromList(Editable searchField) {
        // Searches only pages already fetched, and a row matches when any of five fields contains
        // the keyword, e.g. "coffee" matches a description "Coffee Shop". An empty keyword still
        // opens the search screen with an empty result list.
        List<TransactionHistory> list = new ArrayList<>();
        if (searchField != null && !BaseMethods.isNullOrEmptyString(searchField.toString())) {
            if (transactionHistoriesList != null && !transactionHistoriesList.isEmpty()) {
                AppManager.getCacheManager().setSearchedKeyWordTH(searchField.toString());
                for (int i = 0; i < transactionHistoriesList.size(); i++) {
                    boolean containsText = listContainsText(searchField.toString(), transactionHistoriesList.get(i));
                    if (containsText) {
                        list.add(transactionHistoriesList.get(i));
                    }
                }
            }
        }
        if (handle != null) {
            handle.hide();
        }
        gotoSearchVC(list);
    }

    private void gotoSearchVC(List<TransactionHistory> list) {
        // Shares the matches as "SR" and the full loaded list as "AL" before jumping to the search
        // screen.
        moduleContainerCallback.addSharedDataObj("SR", list);
        moduleContainerCallback.addSharedDataObj("AL", transactionHistoriesList);
        moduleContainerCallback.jumpTo("GiftCardActivitySearch");

    }

    private boolean listContainsText(String searchKey, TransactionHistory transactionHistory) {
        return containsText(transactionHistory.getTransDesc(), searchKey)
                || containsText(transactionHistory.getTransId(), searchKey) ||
                containsText(transactionHistory.getAmount(), searchKey) ||
                containsText(transactionHistory.getMerchantName(), searchKey) ||
                containsText(transactionHistory.getTransStatus(), searchKey);
    }

    private boolean containsText(String original, String keyword) {
        // Case-insensitive substring test using a fixed locale; a null or empty value or keyword
        // never matches.
        if (!BaseMethods.isNullOrEmptyString(original) && !BaseMethods.isNullOrEmptyString(keyword))
            return original.toLowerCase(BaseConstants.Values.LOCALE).contains(keyword.toLowerCase(BaseConstants.Values.LOCALE));
        return false;
    }

    private void hideFooterView() {
        moduleContainerCallback.setMenuBtnVisibility("Filter", Boolean.FALSE);
        moduleContainerCallback.setMenuBtnVisibility("Search", Boolean.FALSE);
        controller().hideFadingEdge();
    }

    private void showFooterView() {
        // Only Filter is re-shown; Search visibility is set again by populateServerResponse and
        // initData.
        moduleContainerCallback.setMenuBtnVisibility("Filter", Boolean.TRUE);
        controller().showFadingEdge();
    }

    /**
     * Used to refresh data upon VC selection.
     *
     * @param isVisibleToUser flag isVisibleToUser
     */
    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        // On becoming visible, old filters and button states are cleared before getParams(true),
        // so it seeds defaults rather than reusing a stale selection; initData runs before
        // initCardView because it sets selectedCard.
        if (isVisibleToUser) {
            filterArrayMap = null;
            moduleContainerCallback.setMenuBtnState("Filter", false);
            moduleContainerCallback.setMenuBtnState("Search", false);
            initData();
            initCardView();
            getParams(true);
        }
    }
}
