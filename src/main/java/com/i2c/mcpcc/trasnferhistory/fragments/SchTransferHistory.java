/*
 * Shows the scheduled and recurring transfers of one card as a paged list, with filters, a local
 * text search, cancellation and on-demand recurring details. Loading or selecting a card resets
 * paging and list state and makes sure the frequency list is cached, fetching it first if needed.
 * makeDefaultParams then builds the period, status and type selector data and their defaults
 * before the first page is requested. getParams turns either those defaults or the map returned by
 * a filter screen into request parameters, and populateServerResponse appends each page to
 * transferDAOList and the adapter. totalRecords is the paging offset shared by getParams,
 * populateServerResponse and the pagination callbacks.
 */
package com.i2c.mcpcc.trasnferhistory.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.filter.model.FilterSharedData;
import com.i2c.mcpcc.filters.fragments.Filters;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.transactions.listeners.DataSelectionListener2;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.model.Frequency;
import com.i2c.mcpcc.model.RecTransDetailDao;
import com.i2c.mcpcc.model.TransferDAO;
import com.i2c.mcpcc.model.TransferHistoryResponse;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.transfers.model.DateRangeType;
import com.i2c.mcpcc.transfers.service.TransferHistoryService;
import com.i2c.mcpcc.response.MiscListOfDataResponse;
import com.i2c.mcpcc.trasnferhistory.adapters.SchTransferHistoryNewAdapter;
import com.i2c.mcpcc.trasnferhistory.dialog.SchTransferHistoryDeleteDialog;
import com.i2c.mcpcc.trasnferhistory.dialog.SchTransferHistorySuccessDialog;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.cache.FilterCache;
import com.i2c.mobile.base.enums.TransferHistoryFilterTypes;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.libraries.InputAccessoryView.InputAccessoryViewHandler;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

/**
 * Receives the chosen filters through onDataSelected, as a DataSelectionListener2, and is asked by
 * the endless recycler view, through shouldLoad and loadNextPage, when to request the next page.
 */
public class SchTransferHistory extends MCPBaseFragment implements DataSelectionListener2,
        EndlessRecyclerView.PaginationListener {

    /**
     * Passed to makeKeyValuePair so that it sets the status default and hides the status selector
     * rather than the type ones.
     */
    private static final int SCH_TRANSFER_STATUS = 0;
    private static final int SCH_TRANSFER_TYPE = 1;
    /**
     * Number of filters (type, period, status) that isDefFiltersSelected must find at their
     * defaults.
     */
    private static final int FILTER_COUNT = 3;
    /**
     * Milliseconds used by every postDelayed call here, both to pace paging requests and to bring
     * menu buttons back after other views settle.
     */
    private static final long DELAY = 500L;
    /**
     * Shared-data key under which the current card is handed to the search screen; SEARCH_RESULT
     * and ALL_LIST below carry the matched rows and the full list.
     */
    public static final String CARD_DAO = "CD";
    private static final String SEARCH_RESULT = "SR";
    private static final String ALL_LIST = "AL";
    private static final String TRANSFER_HISTORY_FILTER_VC = "TransferHistoryFilterVC";
    private static final String SCH_TRANSFER_HISTORY_SEARCH_VC = "SchTransferHistorySearchVC";
    /**
     * Task ids compared in onDynamicWidgetSelected to pick the front or back cheque image of the
     * expanded row.
     */
    private static final String TAG_FRONT = "59";
    private static final String TAG_BACK = "61";
    /**
     * Paging offset sent as recordFrom. Because it is static, every instance of this fragment
     * reads and writes the same value, and scrollDefaults resets it to 0 before each fresh load.
     */
    private static int totalRecords = 0;
    /**
     * Frequency key that makePeriodKeyValuePair prefers as the default period when the list has
     * more than one entry.
     */
    private static final String THIS_MONTH = "TM";

    private LinearLayout cardbg;
    private EndlessRecyclerView rvTransferHistory;
    private BaseWidgetView loadingWdgt;
    private BaseWidgetView emptyViewContainer;
    private final Handler handler = new Handler();
    /**
     * Rows accumulated across pages; null until the first non-null page arrives and set back to
     * null by emptyMainDaoList on a reset.
     */
    private List<TransferDAO> transferDAOList;
    private final Filters FilterVC = new Filters();
    private SchTransferHistoryNewAdapter schTransferHistoryNewAdapter;
    /**
     * Current filter selection, keyed either by TransferHistoryFilterTypes values or by the
     * request bean parameter names, which getParams accepts as a fallback.
     */
    private ConcurrentHashMap<String, Object> filterArrayMap;
    private boolean isDefaultFilterApplied;
    private boolean isLoading, isLoadMore, isFiltersApplied;
    /**
     * Tracks whether the More menu button is toggled on, so its listener knows whether to show or
     * hide the search button.
     */
    private boolean isChecked;
    private CardDao card;
    /**
     * Set in onPause only when rows are shown, so that resuming restores the More button and
     * fading edge.
     */
    private boolean isSchTransferHistoryOnPause;
    /**
     * Set when a selector ends up with at most one option; openFilters passes them on, and the
     * Filter button is hidden when all three are set.
     */
    private boolean isHideStatusSelector, isHideTypeSelector, isHidePeriodSelector;
    private KeyValuePair defaultStatus, defaultType, defaultPeriod;
    /**
     * Search accessory view handle; rebuilt by setSearchListener on each resume and destroyed in
     * onPause.
     */
    private InputAccessoryViewHandler.Handle handle;

    /**
     * Case-insensitive substring test that lowercases both sides with the app's default language
     * locale. It returns false when either string is null or empty, so an empty keyword matches
     * nothing.
     */
    private boolean containsText(String input, String keyWord) {
        String language = CacheManager.getInstance().getAppDefaultLanguage();
        return !(BaseMethods.isNullOrEmptyString(input) || BaseMethods.isNullOrEmptyString(keyWord)) && input.toLowerCase(new Locale(language))
                .contains(keyWord.toLowerCase(new Locale(language)));
    }

    /**
     * Dropping the adapter reference makes the next populateServerResponse create and attach a new
     * adapter for the fresh list instead of notifying the old one.
     */
    private void emptyMainAdapter() {
        if (schTransferHistoryNewAdapter != null) {
            schTransferHistoryNewAdapter = null;
        }
    }

    /**
     * Only a non-empty list is discarded; an empty list is kept and refilled by the next page.
     */
    private void emptyMainDaoList() {
        if (transferDAOList != null && !transferDAOList.isEmpty()) {
            transferDAOList = null;
        }
    }

    /**
     * Requests the frequency list for this module and caches it in the MCP manager before building
     * defaults. All three outcomes continue with makeDefaultParams, so the history still loads; on
     * error or failure the cached list is left as it was, which can leave the period selector
     * hidden.
     */
    private void fetchFrequencyList() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("reqLists", "FrequenciesList");
        params.put("moduleCode", "mblTransferHistory");
        Call<ServerResponse<MiscListOfDataResponse>> execute = AppManager.getServiceManager().getService(TransferHistoryService.class).fetchMiscListOfData(params);
        loadingWdgt.setVisibility(View.VISIBLE);
        execute.enqueue(new RetrofitCallback<ServerResponse<MiscListOfDataResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                makeDefaultParams();
            }

            @Override
            protected void onFailure(ResponseCodes responseCodes) {
                super.onFailure(responseCodes);
                makeDefaultParams();
            }

            @Override
            protected void onSuccess(ServerResponse<MiscListOfDataResponse> response) {
                loadingWdgt.setVisibility(View.GONE);
                // Only a non-null frequency list replaces the cached one.
                if (response != null && response.getResponsePayload() != null && response.getResponsePayload().getFrequencyDataList() != null) {
                    MCPAppManager.getMcpManager().setFrequencyList(response.getResponsePayload().getFrequencyDataList());
                }
                makeDefaultParams();
            }
        });

    }

    /**
     * Requests one page with the given params. isShowPGbar marks a fresh load rather than a paging
     * request: it shows the loading view, and on error or failure it also decides whether the
     * empty view replaces the list. After every outcome the Filter button is shown again, since
     * opening the filter screen hid it, and its selected state is set to isFilterBtnSelected.
     */
    private void fetchSchTransferHistory(Map<String, String> params, boolean isShowPGbar, boolean isFilterBtnSelected) {
        if (isShowPGbar) {
            loadingWdgt.setVisibility(View.VISIBLE);
        }
        Call<ServerResponse<TransferHistoryResponse>> execute = AppManager.getServiceManager().getService(TransferHistoryService.class).fetchScheduledTransferHistory(params);
        execute.enqueue(new RetrofitCallback<ServerResponse<TransferHistoryResponse>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<TransferHistoryResponse> response) {
                // Clearing the loading flag lets shouldLoad allow the next page request.
                setLoading(false);
                if (response != null && response.getResponsePayload() != null) {
                    populateServerResponse(response.getResponsePayload());
                } else {
                    // A response without a payload is shown as an empty result, whatever page was
                    // requested.
                    handleEmptyView(true);
                }
                moduleContainerCallback.setMenuBtnVisibility("Filter", true);
                moduleContainerCallback.setMenuBtnState("Filter", isFilterBtnSelected);
            }

            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                // For a paging request (isShowPGbar false) the empty view is hidden, so the rows
                // already loaded stay visible.
                handleEmptyView(isShowPGbar);
                setLoading(false);
                setLoadMore(false);
                rvTransferHistory.setRefreshing(false);
                moduleContainerCallback.setMenuBtnVisibility("Filter", true);
                moduleContainerCallback.setMenuBtnState("Filter", isFilterBtnSelected);
            }

            @Override
            protected void onFailure(ResponseCodes failureCodes) {
                super.onFailure(failureCodes);
                handleEmptyView(isShowPGbar);
                setLoading(false);
                setLoadMore(false);
                rvTransferHistory.setRefreshing(false);
                moduleContainerCallback.setMenuBtnVisibility("Filter", true);
                moduleContainerCallback.setMenuBtnState("Filter", isFilterBtnSelected);
            }
        });
    }

    private KeyValuePair getDefaultPeriod() {
        return defaultPeriod;
    }

    private KeyValuePair getDefaultStatus() {
        return defaultStatus;
    }

    private KeyValuePair getDefaultType() {
        return defaultType;
    }

    /**
     * Builds request parameters for the next page, starting at offset totalRecords. With
     * isFiltered, each of type, period and status is read from filterArrayMap under its filter
     * key, or under the bean key if the first is absent. Without it, filterArrayMap is replaced by
     * the defaults so the filter screen opens with them preselected. On that path only the default
     * period becomes a parameter; the default status and type are only recorded in the map.
     */
    private Map<String, String> getParams(boolean isFiltered) {
        Map<String, String> params = new ConcurrentHashMap<>();
        // The card reference is sent only when a card with a non-empty reference number is loaded.
        if (card != null && !BaseMethods.isNullOrEmptyString(card.getCardReferenceNo())) {
            params.put("recurringTrnsfrReqBean.cardReferenceNo", card.getCardReferenceNo());
        }
        params.put("recurringTrnsfrReqBean.recordFrom", String.valueOf(totalRecords));
        if (isFiltered) {
            if (filterArrayMap != null && filterArrayMap.size() > 0) {

                if (filterArrayMap.containsKey(TransferHistoryFilterTypes.TRANSFER_TYPE.getValue()) || filterArrayMap.containsKey("recurringTrnsfrReqBean.ownerAchType")) {
                    KeyValuePair transactionType;
                    if (filterArrayMap.get(TransferHistoryFilterTypes.TRANSFER_TYPE.getValue()) != null)
                        transactionType = ((KeyValuePair) filterArrayMap.get(TransferHistoryFilterTypes.TRANSFER_TYPE.getValue()));
                    else
                        transactionType = ((KeyValuePair) filterArrayMap.get("recurringTrnsfrReqBean.ownerAchType"));
                    // When the chosen type carries the message 10949 label, which makeKeyValuePair
                    // gives to the kvAll entry, no type parameter is sent.
                    if (transactionType != null && !transactionType.getValue().equalsIgnoreCase(BaseMethods.getMessages(activity, "10949"))) {
                        params.put("recurringTrnsfrReqBean.ownerAchType", transactionType.getKey().trim());
                    }
                }
                if (filterArrayMap.containsKey(TransferHistoryFilterTypes.TRANSFER_PERIOD.getValue()) || filterArrayMap.containsKey("recurringTrnsfrReqBean.transferFrequency")) {
                    KeyValuePair trnsfrPeriod;
                    if (filterArrayMap.get(TransferHistoryFilterTypes.TRANSFER_PERIOD.getValue()) != null)
                        trnsfrPeriod = ((KeyValuePair) filterArrayMap.get(TransferHistoryFilterTypes.TRANSFER_PERIOD.getValue()));
                    else
                        trnsfrPeriod = ((KeyValuePair) filterArrayMap.get("recurringTrnsfrReqBean.transferFrequency"));
                    // A date-range period sends its code plus the from and to dates converted to
                    // server format; a missing date is sent as an empty string. Any other period
                    // sends just its key.
                    if (trnsfrPeriod != null && trnsfrPeriod.getKey().equalsIgnoreCase(DateRangeType.DATE_RANGE.getCode())) {
                        params.put("recurringTrnsfrReqBean.transferFrequency", trnsfrPeriod.getKey().trim());

                        String toDate = (String) filterArrayMap.get("lblToDate");
                        params.put("recurringTrnsfrReqBean.toDate", BaseMethods.isNullOrEmptyString(toDate) ? "" : Methods.getServerFormatDate(toDate));

                        String fromDate = (String) filterArrayMap.get("lblFromDate");
                        params.put("recurringTrnsfrReqBean.fromDate", !BaseMethods.isNullOrEmptyString(fromDate) ? Methods.getServerFormatDate(fromDate) : "");

                    } else if (trnsfrPeriod != null)
                        params.put("recurringTrnsfrReqBean.transferFrequency", trnsfrPeriod.getKey().trim());
                }
                if (filterArrayMap.containsKey(TransferHistoryFilterTypes.TRANSFER_STATUS.getValue()) || filterArrayMap.containsKey("recurringTrnsfrReqBean.transStatus")) {
                    KeyValuePair transferStatus;
                    if (filterArrayMap.get(TransferHistoryFilterTypes.TRANSFER_STATUS.getValue()) != null)
                        transferStatus = ((KeyValuePair) filterArrayMap.get(TransferHistoryFilterTypes.TRANSFER_STATUS.getValue()));
                    else
                        transferStatus = ((KeyValuePair) filterArrayMap.get("recurringTrnsfrReqBean.transStatus"));
                    // Same rule as for type: the kvAll label sends no status parameter, and a null
                    // value is skipped to avoid comparing null.
                    if (transferStatus != null && transferStatus.getValue() != null && !transferStatus.getValue().equalsIgnoreCase(BaseMethods.getMessages(activity, "10949"))) {
                        params.put("recurringTrnsfrReqBean.transStatus", transferStatus.getKey().trim());
                    }
                }
            }
        } else {
            // A new map is created here, so any selection from an earlier filter screen is
            // discarded.
            filterArrayMap = new ConcurrentHashMap<>();
            setDefaultFilterApplied(true);
            if (getDefaultPeriod() != null) {
                // For a date-range default, makeOneMonthDate adds a from and to date instead of a
                // transferFrequency parameter.
                if (getDefaultPeriod().getKey().equals(DateRangeType.DATE_RANGE.getCode())) {
                    makeOneMonthDate(params);
                } else {
                    params.put("recurringTrnsfrReqBean.transferFrequency", getDefaultPeriod().getKey());
                }
                filterArrayMap.put(TransferHistoryFilterTypes.TRANSFER_PERIOD.getValue(), getDefaultPeriod());
            }
            if (getDefaultStatus() != null) {
                filterArrayMap.put(TransferHistoryFilterTypes.TRANSFER_STATUS.getValue(), getDefaultStatus());
            }
            if (getDefaultType() != null) {
                filterArrayMap.put(TransferHistoryFilterTypes.TRANSFER_TYPE.getValue(), getDefaultType());
            }
        }
        return params;
    }

    /**
     * Hands the matched rows, the full list and the card to the search screen through shared data,
     * then jumps to it.
     */
    private void gotoSearchVC(List<TransferDAO> searchedList) {
        moduleContainerCallback.addSharedDataObj(SEARCH_RESULT, searchedList);
        moduleContainerCallback.addSharedDataObj(ALL_LIST, transferDAOList);
        moduleContainerCallback.addSharedDataObj(CARD_DAO, card);
        moduleContainerCallback.jumpTo(SCH_TRANSFER_HISTORY_SEARCH_VC);
    }

    /**
     * Always hides the loading view; the flag only decides whether the empty view is shown.
     */
    private void handleEmptyView(boolean isEmptyView) {
        loadingWdgt.setVisibility(View.GONE);
        if (isEmptyView) {
            emptyViewContainer.setVisibility(View.VISIBLE);
        } else {
            emptyViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the recurring details onto the first row with the same recurring id, marks it as
     * loaded so the adapter can show them, and refreshes the list. If no row matches, nothing
     * changes.
     */
    private void handleRecTransResponse(RecTransDetailDao recTransDetailDao, String recurringTransId) {
        for (TransferDAO transferObj : transferDAOList) {
            if (transferObj.getRecurringTransId() != null
                    && transferObj.getRecurringTransId().equals(recurringTransId)) {
                transferObj.setRecFailedAmount(recTransDetailDao.getFailedAmount());
                transferObj.setRecSuccessAmount(recTransDetailDao.getSuccessAmount());
                transferObj.setRecCount(recTransDetailDao.getCount());
                transferObj.setRecFailedCount(recTransDetailDao.getFailedCount());
                transferObj.setRecFirstTransDate(recTransDetailDao.getFirstTransDate());
                transferObj.setRecLastTransDate(recTransDetailDao.getLastTransDate());
                transferObj.setRecDataSaved(true);
                transferObj.setMoreDataLoaded(true);
                updateAdapterView();
                break;
            }
        }
    }

    /**
     * Hides both the empty view and the list while a fresh load is prepared;
     * populateServerResponse makes the list visible again.
     */
    private void handleView() {
        emptyViewContainer.setVisibility(View.GONE);
        rvTransferHistory.setVisibility(View.GONE);
    }

    private void hideDialogKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Turns the More toggle off, closes the sub menus and clears isChecked so the next More click
     * opens them again.
     */
    private void hideSearchBtn() {
        moduleContainerCallback.setMenuBtnState("More", false);
        controller().hideSubMenus();
        setChecked(false);
    }

    private void hideSearchView() {
        if (handle != null) handle.hide();
    }

    /**
     * Must run before setScrollingListener and any loading code, since they use the views looked
     * up here.
     */
    private void initialize() {
        cardbg = contentView.findViewById(R.id.SchTransferHistorybg);
        rvTransferHistory = contentView.findViewById(R.id.ervTransferHistory);
        loadingWdgt = contentView.findViewById(R.id.loadingView);
        emptyViewContainer = contentView.findViewById(R.id.emptyViewNRF);
        rvTransferHistory.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * Counts the filters that are absent from filterArrayMap or equal to their default, and
     * returns true only when all three count. Type and status are compared by displayed value,
     * period by key. For example, if type equals the default, period is absent and status differs,
     * the count is 2 and the result is false.
     */
    private boolean isDefFiltersSelected() {
        int count = 0;
        if (filterArrayMap.containsKey(TransferHistoryFilterTypes.TRANSFER_TYPE.getValue())) {
            KeyValuePair trnsfType = (KeyValuePair) filterArrayMap.get(TransferHistoryFilterTypes.TRANSFER_TYPE.getValue());
            // getDefaultType is dereferenced here, so a type entry in the map assumes a type
            // default was set by makeKeyValuePair.
            if (trnsfType != null && trnsfType.getValue() != null && trnsfType.getValue().equalsIgnoreCase(getDefaultType().getValue())) {
                count = count + 1;
            }
        } else {
            count = count + 1;
        }


        if (filterArrayMap.containsKey(TransferHistoryFilterTypes.TRANSFER_PERIOD.getValue())) {
            KeyValuePair trnsfPeriod = (KeyValuePair) filterArrayMap.get(TransferHistoryFilterTypes.TRANSFER_PERIOD.getValue());
            if (trnsfPeriod != null && trnsfPeriod.getKey().equalsIgnoreCase(getDefaultPeriod().getKey())) {
                count = count + 1;
            }
        } else {
            count = count + 1;
        }

        if (filterArrayMap.containsKey(TransferHistoryFilterTypes.TRANSFER_STATUS.getValue())) {
            KeyValuePair trnsfStatus = (KeyValuePair) filterArrayMap.get(TransferHistoryFilterTypes.TRANSFER_STATUS.getValue());
            if (trnsfStatus != null && trnsfStatus.getValue().equalsIgnoreCase(getDefaultStatus().getValue())) {
                count = count + 1;
            }
        } else {
            count = count + 1;
        }
        return count == FILTER_COUNT;
    }

    private boolean isFiltersApplied() {
        return isFiltersApplied;
    }

    /**
     * True only when a non-empty frequency list is already cached, in which case the frequency
     * request is skipped.
     */
    private boolean isHaveFreqList() {
        return MCPAppManager.getMcpManager() != null && MCPAppManager.getMcpManager().getFrequencyList() != null && MCPAppManager.getMcpManager().getFrequencyList().size() > 0;
    }

    private boolean isHidePeriodSelector() {
        return isHidePeriodSelector;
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
     * A row matches if any of its displayed text fields contains the keyword. The id field
     * searched depends on priority: priority 1 rows are matched on their recurring id, others on
     * their transfer id.
     */
    private boolean listContainsText(String edString, TransferDAO transferDAO) {
        boolean result = containsText(transferDAO.getToAccountNameForDisplay(), edString) ||
                containsText(transferDAO.getTransferDate(), edString) ||
                containsText(transferDAO.getAmount(), edString) ||
                containsText(transferDAO.getStatusDesc(), edString) ||
                containsText(transferDAO.getToAccountNoForDisplay(), edString) ||
                containsText(transferDAO.getOwnerACHTypeDescription(activity), edString) ||
                containsText(transferDAO.getFee(), edString) || containsText(transferDAO.getExchangeRate(), edString) ||
                containsText(transferDAO.getComments(), edString) ||
                containsText(transferDAO.getFromAccountNameForDisplay(), edString) ||
                containsText(transferDAO.getFromAccountNoForDisplay(), edString) ||
                containsText(transferDAO.getToAccountNameForDisplay(), edString) ||
                containsText(transferDAO.getToAccountNoForDisplay(), edString) ||
                containsText(transferDAO.getRecFailedAmount(), edString) || containsText(transferDAO.getRecCount(), edString) ||
                containsText(transferDAO.getRecFirstTransDate(), edString) || containsText(transferDAO.getRecLastTransDate(), edString) ||
                containsText(transferDAO.getNextRecuringDate(), edString) || containsText(transferDAO.getRecFailedCount(), edString) ||
                containsText(transferDAO.getRecSuccessAmount(), edString) || containsText(transferDAO.getRecFailedCount(), edString);
        if (transferDAO.getPriority() == 1) {
            result = result || containsText(transferDAO.getRecurringTransId(), edString);
        } else {
            result = result || containsText(transferDAO.getTransferId(), edString);
        }
        return result;
    }

    /**
     * Rebuilds the selector data and defaults, then requests the first page. The hide flags and
     * defaults are reset first because the make helpers only ever set a flag to true or replace a
     * default, so values from a previous card would otherwise remain. Status and type data are
     * refreshed only when a card is loaded.
     */
    private void makeDefaultParams() {
        isHideStatusSelector = isHideTypeSelector = isHidePeriodSelector = false;
        defaultStatus = defaultType = defaultPeriod = null;
        AppManager.getCacheManager().addSelectorDataSets(
                TransferHistoryFilterTypes.TRANSFER_PERIOD.getValue(), makePeriodKeyValuePair(MCPAppManager.getMcpManager().getFrequencyList()));
        if (card != null) {
            AppManager.getCacheManager().addSelectorDataSets(
                    TransferHistoryFilterTypes.TRANSFER_STATUS.getValue(),
                    makeKeyValuePair(card.getSchTransferStatusOpts(), SCH_TRANSFER_STATUS));
            AppManager.getCacheManager().addSelectorDataSets(TransferHistoryFilterTypes.TRANSFER_TYPE.getValue(),
                    makeKeyValuePair(card.getTransferTypeOpts(), SCH_TRANSFER_TYPE));
        }
        // The Filter button stays visible while at least one of the three selectors has more than
        // one option.
        moduleContainerCallback.setMenuBtnVisibility("Filter", !(isHideTypeSelector() && isHideStatusSelector() && isHidePeriodSelector()));
        // Uses the filters when they are applied, so after onDataSelected triggered a frequency
        // fetch, the selection still drives this request.
        fetchSchTransferHistory(getParams(isFiltersApplied()), true, false);
    }

    /**
     * Turns a comma-separated code list into labelled options, dropping unknown codes. The first
     * option becomes the default; when there is more than one option, a kvAll entry whose key is
     * the whole input string is put in front and becomes the default instead. Example: "S,Y,N,2"
     * gives S, "Y,N" and 2, then kvAll with key "S,Y,N,2" is prepended and made the default. With
     * at most one option the selector is hidden.
     */
    private List<KeyValuePair> makeKeyValuePair(String arrayString, int requestForParams) {
        List<KeyValuePair> list = new ArrayList<>();
        if (!BaseMethods.isNullOrEmptyString(arrayString)) {
            String[] strArray = arrayString.split(",");
            boolean isPushYes = false;

            for (String s : strArray) {
                switch (s) {
                    case "S":
                        list.add(new KeyValuePair(s, BaseMethods.getMessages(activity, "11387")));
                        break;
                    case "Y":
                    case "N":
                        // "Y" and "N" share a single combined entry
                        if (!isPushYes) {
                            list.add(new KeyValuePair("Y,N", BaseMethods.getMessages(activity, "10597")));
                            isPushYes = true;
                        }
                        break;
                    case "2":
                        list.add(new KeyValuePair(s, BaseMethods.getMessages(activity, "10588")));
                        break;
                    case "K":
                        list.add(new KeyValuePair(s, BaseMethods.getMessages(activity, "13154")));
                        break;
                    case "1":
                        list.add(new KeyValuePair(s, BaseMethods.getMessages(activity, "10589")));
                        break;
                    case "H":
                        list.add(new KeyValuePair(s, BaseMethods.getMessages(activity, "12838")));
                        break;
                    case "I":
                        list.add(new KeyValuePair(s, BaseMethods.getMessages(activity, "11018")));
                        break;
                    case "5":
                        list.add(new KeyValuePair(s, BaseMethods.getMessages(activity, "12715")));
                        break;
                    case "I3":
                        list.add(new KeyValuePair(s, BaseMethods.getMessages(activity, "12739")));
                        break;
                    default:
                        break;
                }
            }
            // Reached only for a non-empty input; for an empty input the default stays as
            // makeDefaultParams reset it.
            if (requestForParams == SCH_TRANSFER_STATUS) {
                setDefaultStatus(list.isEmpty() ? null : list.get(0));
            } else {
                setDefaultType(list.isEmpty() ? null : list.get(0));
            }
            if (list.size() > org.apache.commons.lang3.math.NumberUtils.INTEGER_ONE.intValue()) {
                KeyValuePair kvAll = new KeyValuePair();
                kvAll.setKey(arrayString);
                kvAll.setValue(BaseMethods.getMessages(activity, "10949"));
                list.add(0, kvAll);
                if (requestForParams == SCH_TRANSFER_STATUS) {
                    setDefaultStatus(kvAll);
                } else {
                    setDefaultType(kvAll);
                }
            }

        }
        // Also covers an empty or null input, which yields an empty list and hides the selector.
        if (list.size() <= org.apache.commons.lang3.math.NumberUtils.INTEGER_ONE.intValue()) {
            if (requestForParams == SCH_TRANSFER_STATUS) {
                setHideStatusSelector();
            } else {
                setHideTypeSelector();
            }
        }
        return list;
    }

    /**
     * Adds a date range from one month ago to today, both from the current calendar and formatted
     * for the server.
     */
    private void makeOneMonthDate(Map<String, String> params) {
        String to;
        String fromDate;
        to = Methods.formatServerDate(Calendar.getInstance(), activity);
        fromDate = Methods.formatServerDateLastMonth(Calendar.getInstance(), activity);
        params.put("recurringTrnsfrReqBean.fromDate", fromDate);
        params.put("recurringTrnsfrReqBean.toDate", to);
    }

    /**
     * Copies the frequencies into options. With several options the "TM" entry is the default if
     * present, otherwise the first; a single option is itself the default. At most one option,
     * including a null input, hides the period selector. Example: keys W, TM, M give default TM at
     * index 1 and a visible selector.
     */
    private List<KeyValuePair> makePeriodKeyValuePair(List<Frequency> freqpairs) {
        List<KeyValuePair> list = new ArrayList<>();
        boolean isThisMonth = false;
        int index = 0;
        if (freqpairs != null) {
            for (int i = 0; i < freqpairs.size(); i++) {
                if (THIS_MONTH.equals(freqpairs.get(i).getKey())) {
                    isThisMonth = true;
                    index = i;
                    break;
                }
            }

            for (int i = 0; i < freqpairs.size(); i++) {
                list.add(new KeyValuePair(freqpairs.get(i).getKey(), freqpairs.get(i).getValue()));
            }

            if (freqpairs.size() == org.apache.commons.lang3.math.NumberUtils.INTEGER_ONE.intValue()) {
                setDefaultPeriod(list.get(0));
            }
        }
        if (list.size() > org.apache.commons.lang3.math.NumberUtils.INTEGER_ONE.intValue()) {
            if (isThisMonth) {
                setDefaultPeriod(list.get(index));
            } else {
                setDefaultPeriod(list.get(0));
            }
        }
        if (list.size() <= org.apache.commons.lang3.math.NumberUtils.INTEGER_ONE.intValue()) {
            setHidePeriodSelector();
        }
        return list;
    }

    /**
     * Rebuilds the search accessory view, which onPause destroyed, shows the Filter button and
     * refreshes any existing rows.
     */
    private void manageViewInResumeState() {
        setSearchListener();
        moduleContainerCallback.setMenuBtnVisibility("Filter", true);
        if (schTransferHistoryNewAdapter != null) {
            schTransferHistoryNewAdapter.notifyDataSetChanged();
        }
        // Only after a pause with rows shown are the More button and fading edge restored, after
        // DELAY, and the pause flag cleared.
        if (schTransferHistoryNewAdapter != null && isSchTransferHistoryOnPause) {
            new Handler().postDelayed(() -> {
                moduleContainerCallback.setMenuBtnVisibility("More", true);
                controller().showFadingEdge();
                isSchTransferHistoryOnPause = false;
            }, DELAY);
        }
    }

    /**
     * Opens one of two filter screens depending on the filter_type_opts app property. The vertical
     * screen is shown only when filter_sources holds exactly three entries, read in the order
     * type, status, period, and only present defaults are passed. The other screen receives the
     * current selection, the defaults and the hide flags. Either screen reports back through
     * onDataSelected.
     */
    private void openFilters() {
        if ("VerticalFilters".equalsIgnoreCase(Methods.getAppProperty("filter_type_opts"))) {
            String filter_title_msg_ids = MCPMethods.getViewControllerProperty(this, "filter_title_msg_ids");
            String filter_vcs = MCPMethods.getViewControllerProperty(this, "filter_vcs");
            String filter_placeholders = MCPMethods.getViewControllerProperty(this, "filter_placeholders");
            String filter_sources = MCPMethods.getViewControllerProperty(this, "filter_sources");

            String[] sources = new String[0];

            if (filter_sources != null) {
                sources = filter_sources.split(",");
            }

            FilterSharedData filterSharedData = new FilterSharedData(
                    filter_title_msg_ids,
                    filter_vcs,
                    filter_placeholders,
                    filter_sources,
                    this
            );

            ConcurrentHashMap<String, KeyValuePair> defaultFilters = new ConcurrentHashMap<>();

            // Any other number of sources leaves the vertical filter screen closed.
            if (3 == sources.length) {
                putIfPresent(defaultFilters, sources[0], getDefaultType());
                putIfPresent(defaultFilters, sources[1], getDefaultStatus());
                putIfPresent(defaultFilters, sources[2], getDefaultPeriod());
                FilterVC.setFilterSharedData(filterSharedData);
                FilterVC.setFilterCallback(this);
                FilterVC.setDefaultFilters(defaultFilters);
                FilterVC.show(getChildFragmentManager(), "");
            }
        } else {
            TransferHistoryFilterVC transferHistoryFilter = new TransferHistoryFilterVC();
            transferHistoryFilter.setCardFilterVc(TRANSFER_HISTORY_FILTER_VC);
            transferHistoryFilter.setFilterCallback(this);
            transferHistoryFilter.backgroundBitmap = BaseMethods.getBackGroundView(activity);
            // An empty or null selection is not passed, so the screen falls back to the defaults
            // set below.
            if (filterArrayMap != null && filterArrayMap.size() > 0) {
                transferHistoryFilter.setSelectedData(filterArrayMap);
            }
            transferHistoryFilter.setDefaultPeriod(getDefaultPeriod());
            transferHistoryFilter.setDefaultStatus(getDefaultStatus());
            transferHistoryFilter.setDefaultType(getDefaultType());
            transferHistoryFilter.setHideStatusSelector(isHideStatusSelector());
            transferHistoryFilter.setHideTypeSelector(isHideTypeSelector());
            transferHistoryFilter.setHidePeriodSelector(isHidePeriodSelector());
            addFragmentOnTop(transferHistoryFilter);
        }
    }

    /**
     * Applies one page response. A null bean list is treated as no data: during paging it only
     * stops further paging, otherwise it shows the empty view. A non-null list updates the offset,
     * appends the rows, and creates the adapter on the first page or refreshes it afterwards.
     */
    private void populateServerResponse(TransferHistoryResponse responseData) {
        if (responseData.getSingleTransfersBeanList() == null) {
            if (isLoadMore()) {
                setLoadMore(false);
                handleEmptyView(false);
            } else {
                handleEmptyView(true);
            }
        } else {
            showMoreBtn();
            // An empty first page shows the empty view, stops paging and hides the More button.
            if ((totalRecords == 0) && responseData.getSingleTransfersBeanList().size() < 1) {
                emptyViewContainer.setVisibility(View.VISIBLE);
                rvTransferHistory.setVisibility(View.VISIBLE);
                setLoadMore(false);
                moduleContainerCallback.setMenuBtnVisibility("More", false);
            } else {
                emptyViewContainer.setVisibility(View.GONE);
                rvTransferHistory.setVisibility(View.VISIBLE);
            }
            // Setting page size from cache
            if (totalRecords == 0) {
                if (!BaseMethods.isNullOrEmptyString(CacheManager.getInstance().getPreloginInfoResponse().getSchTransPageSize()) &&
                        BaseMethods.isNumber(CacheManager.getInstance().getPreloginInfoResponse().getSchTransPageSize())) {
                    totalRecords = Integer.parseInt(CacheManager.getInstance().getPreloginInfoResponse().getSchTransPageSize());
                } else totalRecords = 15;
                // Here in case the total records(transactions) in total are more than loadpagesize then set loadMore situation
                setLoadMore(true);
            } else {
                totalRecords = totalRecords + responseData.getSingleTransfersBeanList().size();
            }

            // An empty page ends paging and clears the loading and refresh indicators.
            if (responseData.getSingleTransfersBeanList().isEmpty()) {
                setLoadMore(false);
                setLoading(false);
                rvTransferHistory.setRefreshing(false);
            }

            loadingWdgt.setVisibility(View.GONE);
            if (transferDAOList == null) {
                transferDAOList = new ArrayList<>();
            }
            if (!responseData.getSingleTransfersBeanList().isEmpty()) {
                transferDAOList.addAll(responseData.getSingleTransfersBeanList());
            }

            // The adapter receives the same list object, so later addAll calls only need
            // notifyDataSetChanged.
            if (schTransferHistoryNewAdapter == null) {
                schTransferHistoryNewAdapter = new SchTransferHistoryNewAdapter(activity, this, card, transferDAOList,
                        appWidgetsProperties);
                rvTransferHistory.setAdapter(schTransferHistoryNewAdapter);
            } else {
                updateAdapterView();
            }
        }
    }

    /**
     * Removes the first row whose transfer id or recurring id equals the cancelled transfer's;
     * null ids on the cancelled transfer are never matched. The adapter is not notified here.
     */
    private void removeSpecificTransId(TransferDAO transferDAO) {
        for (int i = 0; i < transferDAOList.size(); i++) {
            if ((transferDAO.getTransferId() != null && transferDAO.getTransferId().equals(transferDAOList.get(i).getTransferId()))
                    || (transferDAO.getRecurringTransId() != null && transferDAO.getRecurringTransId().equals(transferDAOList.get(i).getRecurringTransId()))) {
                transferDAOList.remove(i);
                break;
            }
        }
    }

    /**
     * Skips null defaults, because a ConcurrentHashMap rejects null values.
     */
    private static void putIfPresent(Map<String, KeyValuePair> map, String key, KeyValuePair value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    /**
     * Resets paging so the next request starts at record 0 with paging off until a first page
     * arrives.
     */
    private void scrollDefaults() {
        totalRecords = 0;
        setLoadMore(false);
    }

    /**
     * Searches only the rows already loaded, not the server. The keyword is cached for the next
     * search view only when there is something to search. The search screen opens even when
     * nothing matched or the input is empty, receiving an empty list in that case.
     */
    private void searchFromList(Editable input) {
        List<TransferDAO> filteredList = new ArrayList<>();
        if (input != null && !BaseMethods.isNullOrEmptyString(input.toString())) {
            if (transferDAOList != null && !transferDAOList.isEmpty()) {
                AppManager.getCacheManager().setSearchedKeyWordTH(input.toString());
                for (TransferDAO granularBean : transferDAOList) {
                    if (listContainsText(input.toString(), granularBean)) {
                        filteredList.add(granularBean);
                    }
                }
            }
        }
        hideSearchView();
        hideSearchBtn();
        gotoSearchVC(filteredList);
    }

    /**
     * Renders the card picker only when a card is loaded.
     */
    private void setCardData() {
        if (card != null) {
            Map<String, String> cardMap = Methods.getCardDetailsMap(card);
            CardVCUtil.renderCardWithData(cardbg,R.layout.vc_widget_card_picker, cardMap,this,"CardPickerView");
        }
    }

    private void setDefaultFilterApplied(boolean defaultFilterApplied) {
        isDefaultFilterApplied = defaultFilterApplied;
    }

    private void setDefaultPeriod(KeyValuePair defaultPeriod) {
        this.defaultPeriod = defaultPeriod;
    }

    private void setDefaultStatus(KeyValuePair defaultStatus) {
        this.defaultStatus = defaultStatus;
    }

    private void setDefaultType(KeyValuePair defaultType) {
        this.defaultType = defaultType;
    }

    /**
     * Sets whether the Filter button looks selected; onDataSelected passes true when any filter
     * differs from its default.
     */
    private void setFilterButtonState(boolean isDefFiltersSelected) {
        moduleContainerCallback.setMenuBtnState("Filter", isDefFiltersSelected);
    }

    private void setFiltersApplied(boolean filtersApplied) {
        isFiltersApplied = filtersApplied;
    }

    private void setHidePeriodSelector() {
        isHidePeriodSelector = true;
    }

    private void setHideStatusSelector() {
        isHideStatusSelector = true;
    }

    private void setHideTypeSelector() {
        isHideTypeSelector = true;
    }

    /**
     * Registers the card click and the Filter, More and Search menu button handlers. Opening
     * filters hides the Filter and More buttons; the fetch callbacks and onDataSelected bring them
     * back.
     */
    private void setListeners() {
        cardbg.setOnClickListener(this);
        moduleContainerCallback.setMenuBtnListener("Filter", view -> {
            controller().hideFadingEdge();
            openFilters();
            moduleContainerCallback.setMenuBtnVisibility("Filter", false);
            moduleContainerCallback.setMenuBtnVisibility("More", false);
        });
        moduleContainerCallback.setMenuBtnListener("More", view -> {
            if (isChecked()) {
                hideSearchBtn();
            } else {
                showSearchBtn();
            }
        });
        moduleContainerCallback.setMenuBtnListener("Search", view -> {
            if (handle != null)
                handle.show();
            hideSearchBtn();
        });
    }

    private void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }

    /**
     * The pager supplies shouldLoad and loadNextPage, and the progress layout is shown while the
     * next page loads.
     */
    private void setScrollingListener() {
        rvTransferHistory.setProgressView(R.layout.item_progress);
        rvTransferHistory.setPager(this);

        rvTransferHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
     * Builds a new accessory search view each time, prefilled with the last cached keyword, and
     * replaces the handle.
     */
    private void setSearchListener() {
        View accessoryView = LayoutInflater.from(activity).inflate(R.layout.accessory_view, null);
        EditText edSearch = accessoryView.findViewById(R.id.searchEditText);
        ImageButton imgbackBtn = accessoryView.findViewById(R.id.imgBackBtn);
        edSearch.setHint(BaseMethods.getMessages(activity, "10971"));
        handle = new InputAccessoryViewHandler(activity)
                .with(this)
                .accessoryView(accessoryView)
                .focus(edSearch)
                .cachedSearch(AppManager.getCacheManager().getSearchedKeyWordTH())
                .handle();
        setSearchViewListeners(imgbackBtn, edSearch);
    }

    private void setSearchViewListeners(ImageButton imgbackBtn, EditText edSearch) {
        imgbackBtn.setOnClickListener(v -> {
            hideSearchView();
            hideSearchBtn();
        });
        // Only the GO and DONE IME actions run the search; other actions are passed on by
        // returning false.
        edSearch.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
                hideDialogKeyboard(edSearch);
                searchFromList(edSearch.getText());
                return true;
            }
            return false;
        });
    }

    /**
     * Clears the list, adapter, filter flags and search toggle before a fresh card load, so the
     * first page builds new state.
     */
    private void settingDefaults() {
        handleView();
        setDefaultFilterApplied(true);
        setFiltersApplied(false);
        hideSearchBtn();
        emptyMainDaoList();
        emptyMainAdapter();
        setFilterButtonState(false);
    }

    /**
     * The More button is reset to off at once and shown again after DELAY.
     */
    private void showMoreBtn() {
        moduleContainerCallback.setMenuBtnState("More", false);
        controller().hideSubMenus();
        handler.postDelayed(() -> moduleContainerCallback.setMenuBtnVisibility("More", true), DELAY);
    }

    private void showSearchBtn() {
        moduleContainerCallback.setMenuBtnState("More", true);
        moduleContainerCallback.setMenuBtnVisibility("Search", true);
        setChecked(true);
    }

    /**
     * executePendingTransactions runs the add before this method returns. The class's simple name
     * is both the fragment tag and the back-stack entry name.
     */
    @Override
    public void addFragmentOnTop(Fragment fragment) {
        FragmentManager fragmentManager = ((BaseActivity) activity).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container_body, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName());
        transaction.commit();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Opens the module container for the given task id with the transfer and its source card as shared data.
     */
    public void addFragmentWithData(String taskId, TransferDAO transferDAO) {
        DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
        dashboardMenuItem.setTaskId(taskId);
        BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, dashboardMenuItem);
        // Fragments that are not a ModuleContainer are not opened.
        if (fragment instanceof ModuleContainer) {
            ModuleContainer container = (ModuleContainer) fragment;
            container.addSharedDataObj("bankTransferDao", transferDAO);
            container.addWidgetSharedData("true", "true");
            container.addSharedDataObj("CardDao", Methods.findCardAnyLevel(transferDAO.getFromReferenceId()));
            addFragmentOnTop(fragment);
        }
    }

    /**
     * Cancels one transfer through the endpoint chosen by owner ACH type: "1" uses the recurring
     * and transfer ids, "2" the transfer id and type, and any other type the generic cancel. On
     * success the row is removed from the local list before the success dialog appears; on every
     * outcome the progress dialog is hidden.
     */
    public void cancelRecurringTrans(final TransferDAO transferDao) {
        showProgressDialog();
        String cardReferenceNo = null;
        TransferHistoryService transferSchService = AppManager.getServiceManager().getService(TransferHistoryService.class);
        // Only when the external card flag is "Y" is that flag value passed as the card reference;
        // otherwise null is passed.
        if (!BaseMethods.isNullOrEmptyString(transferDao.getIsExternalCard()) && "Y".equalsIgnoreCase(transferDao.getIsExternalCard()))
            cardReferenceNo = transferDao.getIsExternalCard();
        Call<ServerResponse<String>> call = null;
        if ("1".equals(transferDao.getOwnerACHType()))
            call = transferSchService.cancelRecurringB2CTransfer(transferDao.getRecurringTransId(), transferDao.getTransferId());
        else if ("2".equals(transferDao.getOwnerACHType()))
            call = transferSchService.cancelRecurringC2BTransfer(transferDao.getTransferId(), transferDao.getOwnerACHType());
        else
            call = transferSchService.cancelTransfer(transferDao.getTransferId(), cardReferenceNo);

        call.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
            }

            @Override
            protected void onFailure(ResponseCodes responseCodes) {
                super.onFailure(responseCodes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<String> response) {
                removeSpecificTransId(transferDao);
                hideProgressDialog();
                SchTransferHistorySuccessDialog successDialog = new SchTransferHistorySuccessDialog(activity, SchTransferHistory.this, SchTransferHistory.this);
                showDialogWithBlurredBackground(successDialog);
            }
        });
    }

    /**
     * Shows the delete confirmation dialog for the transfer; cancelRecurringTrans does the actual
     * cancellation.
     */
    public void cancelRecurringTransDialog(TransferDAO transferDao) {
        SchTransferHistoryDeleteDialog schTransferHistoryDeleteDialog = new SchTransferHistoryDeleteDialog(activity,
                SchTransferHistory.this, transferDao, SchTransferHistory.this);
        showDialogWithBlurredBackground(schTransferHistoryDeleteDialog);
    }

    /**
     * Loads the recurring details of one transfer for the current card, so a card must be loaded.
     * The result is merged into the matching row by handleRecTransResponse.
     */
    public void fetchRecTransDetails(final TransferDAO transferDao) {
        showProgressDialog();
        Call<ServerResponse<RecTransDetailDao>> call = AppManager.getServiceManager().getService(TransferHistoryService.class).fetchRecTransDetail(
                card.getCardReferenceNo(), transferDao.getRecurringTransId());
        call.enqueue(new RetrofitCallback<ServerResponse<RecTransDetailDao>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                hideProgressDialog();
            }

            @Override
            protected void onFailure(ResponseCodes failureCodes) {
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<RecTransDetailDao> response) {
                hideProgressDialog();
                if (response != null && response.getResponsePayload() != null) {
                    handleRecTransResponse(response.getResponsePayload(), transferDao.getRecurringTransId());
                }

            }
        });
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Sets isLoading at once so shouldLoad refuses repeat calls during the delay. After DELAY it
     * requests the next page if paging is still on, otherwise it only stops the refresh indicator.
     * The fetch callbacks clear isLoading again.
     */
    @Override
    public void loadNextPage() {
        isLoading = true;
        handler.postDelayed(() -> {
            if (isLoadMore()) {
                fetchSchTransferHistory(getParams(isFiltersApplied()), false, true);
            } else {
                if (rvTransferHistory.isRefreshing()) {
                    rvTransferHistory.setRefreshing(false);
                }
            }
        }, DELAY);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        setScrollingListener();
        // Clears cached filter selections so the screen does not open with filters left from an
        // earlier visit.
        FilterCache.INSTANCE.clearFilters();
        moduleContainerCallback.setMenuBtnVisibility("More", false);
    }

    @Override
    public boolean onBackPressed() {
        hideSearchView();
        return super.onBackPressed();
    }

    /**
     * Entry point once the card is known. The order matters: the offset is reset and the old list
     * and adapter dropped before defaults are built and the first page is requested. The frequency
     * list is fetched only when none is cached.
     */
    @Override
    public void onCardLoad(CardDao cardObj) {
        super.onCardLoad(cardObj);
        card = cardObj;
        setCardData();
        setListeners();
        scrollDefaults();
        settingDefaults();
        if (isHaveFreqList()) {
            makeDefaultParams();
        } else {
            fetchFrequencyList();
        }
    }

    @Override
    public void onCardSelected(CardDao cardObj) {
        super.onCardSelected(cardObj);
        this.card = cardObj;
        // Old card views are removed first so the new card is not rendered on top of them.
        cardbg.removeAllViews();
        CardVCUtil.renderCardWithData(cardbg,R.layout.vc_widget_card_picker, Methods.getCardDetailsMap(card),this,"CardPickerView");
        scrollDefaults();
        settingDefaults();
        // Clears cached filter selections, since they belonged to the previous card.
        FilterCache.INSTANCE.clearFilters();
        if (isHaveFreqList()) {
            makeDefaultParams();
        } else {
            fetchFrequencyList();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.SchTransferHistorybg) {
            openCardPicker(card, null, "showAllCards", "");
        }
    }

    /*Methods related to state & views*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = SchTransferHistory.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_schtransferhistory, container, false);
        return contentView;
    }

    /**
     * A non-empty map replaces the filter selection, resets paging, list and adapter, and reloads
     * with filters, fetching the frequency list first if none is cached. An empty map with
     * defaults in use only unselects the Filter button. In both cases the More button and fading
     * edge come back after DELAY.
     */
    @Override
    public void onDataSelected(ConcurrentHashMap<String, Object> hashMap) {
        new Handler().postDelayed(() -> {
            controller().showFadingEdge();
            moduleContainerCallback.setMenuBtnVisibility("More", true);
        }, DELAY);
        if (hashMap != null && hashMap.size() > 0) {

            filterArrayMap = hashMap;
            setDefaultFilterApplied(false);
            setFiltersApplied(true);
            handleView();
            setFilterButtonState(!isDefFiltersSelected());
            scrollDefaults();
            emptyMainDaoList();
            emptyMainAdapter();
            if (isHaveFreqList()) {
                fetchSchTransferHistory(getParams(isFiltersApplied()), true, true);
            } else {
                fetchFrequencyList();
            }
        } else if (isDefaultFilterApplied) {
            setFilterButtonState(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the cached search keyword so a later visit starts with an empty search field.
        AppManager.getCacheManager().setSearchedKeyWordTH("");
    }

    @Override
    public void onDynamicWidgetSelected(String taskId, String value) {
        // The row is taken from the adapter's expanded position, so these downloads act on the row
        // the user opened; the front and back branches differ only in which image id they
        // download.
        if (TAG_FRONT.equals(taskId) && schTransferHistoryNewAdapter != null && transferDAOList != null) {
            String toDownloadChequeFront = transferDAOList.get(schTransferHistoryNewAdapter.getExpandedPosition()).getChequeFrontImageBinaryFileId();
            DownloadModel settlementModel = new DownloadModel();
            settlementModel.downloadAttachment(this, toDownloadChequeFront,
                    settlementModel.buildRequestParams(toDownloadChequeFront, card.getCardReferenceNo(),
                            transferDAOList.get(schTransferHistoryNewAdapter.getExpandedPosition())));
        }
        if (TAG_BACK.equals(taskId) && schTransferHistoryNewAdapter != null && transferDAOList != null) {
            String toDownloadChequeFront = transferDAOList.get(schTransferHistoryNewAdapter.getExpandedPosition()).getChequeBackImageBinaryFileId();
            DownloadModel settlementModel = new DownloadModel();
            settlementModel.downloadAttachment(this, toDownloadChequeFront,
                    settlementModel.buildRequestParams(toDownloadChequeFront, card.getCardReferenceNo(),
                            transferDAOList.get(schTransferHistoryNewAdapter.getExpandedPosition())));
        }
    }

    /**
     * The accessory view is destroyed here and rebuilt by manageViewInResumeState on resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (handle != null) {
            handle.hide();
            handle.destroy();
        }
        if (schTransferHistoryNewAdapter != null && transferDAOList != null && !transferDAOList.isEmpty()) {
            isSchTransferHistoryOnPause = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        manageViewInResumeState();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    /**
     * When the fragment becomes visible, navigation is updated to this screen, the More and Filter
     * buttons return after DELAY, and the resume handling is repeated.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            moduleContainerCallback.updateParentNavigation(activity, SchTransferHistory.class.getSimpleName());
            if (activity != null) {
                new Handler().postDelayed(() -> {
                    moduleContainerCallback.setMenuBtnVisibility("More", true);
                    moduleContainerCallback.setMenuBtnVisibility("Filter", true);
                }, DELAY);
                isHitAgain = true;
                manageViewInResumeState();
            }
        }
    }

    /**
     * Allows a next page only when no request is running, paging is on and more than four rows are
     * loaded. Example: with three rows loaded no further page is requested.
     */
    @Override
    public boolean shouldLoad() {
        return !isLoading() && isLoadMore() && transferDAOList.size() > 4;
    }

    /*Helper Methods starts*/

    public void updateAdapterView() {
        if (schTransferHistoryNewAdapter != null) {
            schTransferHistoryNewAdapter.notifyDataSetChanged();
        }
        // Shows the empty view once all rows are gone, for example after cancelling the last one;
        // transferDAOList must not be null here.
        if (transferDAOList.isEmpty()) {
            handleEmptyView(true);
        }
    }
    /*Helper Methods ends*/
}
