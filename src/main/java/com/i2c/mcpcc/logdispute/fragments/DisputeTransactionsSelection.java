/*
 * Shows a paged list of a card's transactions that the user can mark for a dispute, then hands the
 * marked ones to the dispute detail screen. Pages are fetched from LogDisputeApi with request
 * parameters built from the current filter map. The first page replaces the list, and later pages,
 * requested when the scroll view reaches its bottom, are appended. pageNo, the two row counters
 * and isLoading are the shared paging state, which card changes and new filters reset. The dispute
 * button either fetches the allowed reasons for the selected rows or, when the chosen dispute type
 * forbids reason changes, moves on at once; in both cases rows that need no more input get their
 * reason filled in, and the rows, the reasons and the card are put into shared module data before
 * the jump to DisputeTransactionsDetail. Flags found in shared data when the screen becomes
 * visible merge edited rows back in or reload everything.
 */
package com.i2c.mcpcc.logdispute.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.transactions.listeners.DataSelectionListener2;
import com.i2c.mcpcc.transactions.listeners.TransactionListener;
import com.i2c.mcpcc.transactions.enums.StatementPeriod;
import com.i2c.mcpcc.logdispute.api.LogDisputeApi;
import com.i2c.mcpcc.disputetransactions.models.DisputeReasonObj;
import com.i2c.mcpcc.disputetransactions.models.LogDisputeCategoryDetailBean;
import com.i2c.mcpcc.disputetransactions.models.LogDisputeData;
import com.i2c.mcpcc.filter.model.FilterSharedData;
import com.i2c.mcpcc.filters.fragments.Filters;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.logdispute.adapter.DisputeTransactionAdapter;
import com.i2c.mcpcc.logdispute.model.TransactionReasonsResponse;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.transactionhistory.fragments.CardActivityFilterVC;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mcpcc.view.questionanswers.model.DynamicQuestionRequest;
import com.i2c.mcpcc.view.questionanswers.model.QuestionBean;
import com.i2c.mcpcc.view.questionanswers.model.ReasonsPlaceHolders;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.cache.FilterCache;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.FilterTypes;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.selector.SelectorDataController;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.LoadingWidget;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

/**
 * The fragment is its own filter callback, card picker listener and adapter selection callback, so
 * filter results, card changes and row taps all come back through the overridden methods below.
 */
public class DisputeTransactionsSelection extends MCPBaseFragment
        implements DataSelectionListener2, DataSelectorCallback, TransactionListener {
    /**
     * Period key preselected for the second source when the vertical filter sheet opens.
     */
    private static final String LAST_SIX_MONTHS = "LAST_SIX_MONTHS";
    private static final String DEFAULT_TRANSACTION_TYPE_KEY = "D";
    /**
     * Status key that getParams seeds as a default and that isDefFiltersSelected counts as a
     * default.
     */
    private static final String DEFAULT_TRANSACTION_STATUS_KEY = "B";
    private static final String DEFAULT_TRANSACTION_STATUS_VALUE = "ALL";
    /**
     * Period key that getParams seeds when no filters exist yet; isDefFiltersSelected compares the
     * stored period against it.
     */
    private static final String DEFAULT_TRANSACTION_DEBIT_PERIOD_KEY = "LAST_THREE_MONTHS";
    /**
     * isDefFiltersSelected adds one point for each of two filters at their defaults and one for a
     * non-empty map, so it compares its count with FILTER_COUNT + 1.
     */
    private static final int FILTER_COUNT = 2;
    /**
     * Shared data key; onRefreshUI clears all selections only when its value is "Y", ignoring
     * case.
     */
    public static final String REFRESH_SCREEN_UI = "refreshUI";
    private EndlessRecyclerView rvCardActivity;
    private FrameLayout mainLayout;
    private BaseWidgetView loadingWdgtLoadMore, loadingWdgt, emptyViewContainer;
    private LabelWidget lblCount;
    private ButtonWidget btnDisputeSelectedTrans, btnCancelDisputes;
    private NestedScrollView cardActivityMainScrollNsv;
    private LinearLayout cardbg;
    private DisputeTransactionAdapter adapter;
    private CardDao card = null;
    private List<TransactionHistory> transactionHistoriesList;
    /**
     * Set by the scroll listener before it requests a page and cleared by both callbacks, so
     * scrolling cannot start a second page request while the first is pending.
     */
    private boolean isLoading = false;
    /**
     * Passed to getParams. It starts true and the shown code only ever sets it to true, so filter
     * parameters are always built.
     */
    private boolean isFiltersApplied = true;
    private ContainerWidget cwSelectionInfoTitle;

    /**
     * Zero-based page index sent as pageNo. populateServerResponse raises it after each page, and
     * a value of zero picks the full-screen loader over the load-more loader.
     */
    private int pageNo = 0;
    /**
     * Total row count reported by the server; it keeps its old value when the reported count is
     * not a number.
     */
    private int totalCountOfTransactions = 0;
    /**
     * Rows received since the last reset. The scroll listener stops paging once this reaches the
     * total; with a total of 45 and pages of 20, pages 0, 1 and 2 load and then 45 is no longer
     * below 45.
     */
    private int totalCountOfTransactionsVisible = 0;

    /**
     * Current filter selections, keyed by FilterTypes value or by request field name. Values are
     * KeyValuePair beans, except the date labels, which may also be plain strings. getParams seeds
     * defaults into it when it is null or empty.
     */
    private ConcurrentHashMap<String, Object> filterArrayMap;
    /**
     * True while the filters in effect are the defaults; an empty filter result then leaves the
     * Filter menu button in its off state.
     */
    private boolean isDefaultFilterApplied;
    private RelativeLayout llBottomView;
    /**
     * A single vertical filter sheet, configured again on each openFilters call.
     */
    private final Filters FilterVC = new Filters();
    /**
     * Clears the selected flag on every loaded row, returns the count label and dispute button to
     * their idle look and redraws the list. A null list or adapter is skipped.
     */
    private void cancelDisputeSelectionFncChanges() {
        if (transactionHistoriesList != null) {
            for (TransactionHistory transaction : transactionHistoriesList) {
                transaction.setSelected(false);
            }
        }
        resetCountLbl();
        if (adapter != null) {
            adapter.updateAdapter(transactionHistoriesList);
        }
    }
    /**
     * Loads the page at the current pageNo with filter parameters as a fresh load, not an append,
     * and shows the Filter menu button.
     */
    private void checkCardCategory() {
        fetchTransactionHistory(getParams(isFiltersApplied), false);
        showFooterView();
    }

    /**
     * Fills in a row's reason so it needs no more input, but only when all of these hold: the
     * dispute type forbids reason changes ("N"), the row already carries a reason code known to
     * that type, the reason has no questions, its amount is not editable and its filled reason
     * text names no optional input field. The row is then marked as having details and not
     * editable; in any other case it is left as it was.
     */
    private void checkForDetailsOfTransaction(TransactionHistory trans, TransactionReasonsResponse transactionReasonsResponse, LogDisputeData disputePayload, String procGroupName) {
        if (disputePayload != null && disputePayload.getDisputeTypesMap().get(procGroupName) != null) {
            if ((disputePayload.getDisputeTypesMap().get(procGroupName)).getDisputeCategoryDetailBean() != null) {
                LogDisputeCategoryDetailBean disputeCategoryDetailBean = (disputePayload.getDisputeTypesMap().get(procGroupName)).getDisputeCategoryDetailBean();
                if (disputeCategoryDetailBean.getAlwDispRsnChange() != null && "N".equalsIgnoreCase(disputeCategoryDetailBean.getAlwDispRsnChange())) {
                    if (!BaseMethods.isNullOrEmptyString(trans.getDisputeReasonCode())) {
                        String reasonCode = trans.getDisputeReasonCode();
                        DisputeReasonObj reason = getReasonDetail(disputePayload, procGroupName, reasonCode);
                        if (reason != null && !containsQuestions(disputePayload, procGroupName, reasonCode)) {
                            boolean isAmountEditAble = isAmountEditAble(trans, disputePayload, transactionReasonsResponse, procGroupName, reasonCode);
                            if (!isAmountEditAble) {
                                List<ReasonsPlaceHolders> placeHolders = disputePayload.getPlaceHolderDataList();
                                boolean containInputFields = placeHolderContainsInputFields(reason, trans, procGroupName, placeHolders);
                                if (!containInputFields) {
                                    trans.setSelectedReasonCode(reason.getDisputeCategoryDetailBean().getCategoryCode());
                                    trans.setSelectedReasonValue(reason.getDisputeCategoryDetailBean().getCategoryDesc());
                                    // The first reason detail code is copied only when the list,
                                    // its first entry and the code are all present.
                                    if (reason.getDisputeCategoryDetailBean().getReasonDetailVO() != null && reason.getDisputeCategoryDetailBean().getReasonDetailVO().get(0) != null && reason.getDisputeCategoryDetailBean().getReasonDetailVO().get(0).getReasonDetailCode() != null) {
                                        trans.setReasonDetailCode(reason.getDisputeCategoryDetailBean().getReasonDetailVO().get(0).getReasonDetailCode());
                                    }
                                    trans.setDetailsAdded(true);
                                    trans.setEditable(false);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Expects the type and the reason code to exist in the payload maps; the caller reaches this
     * only after getReasonDetail has found the reason. A null or empty question map counts as no
     * questions.
     */
    private boolean containsQuestions(LogDisputeData disputePayload, String procGroupName, String reasonCode) {
        Map<String, QuestionBean> map = disputePayload.getDisputeTypesMap().get(procGroupName).getDisputeReasonsMap().get(reasonCode).getDisputeCategoriesQuestionControlMap();
        return map != null && !map.isEmpty();
    }

    /**
     * Sends an asynchronous page request. isLoadNext tells populateServerResponse whether to
     * append to the current list or replace it.
     */
    private void fetchTransactionHistory(Map<String, String> map, boolean isLoadNext) {
        // The same pageNo test is made again in hideLoaderForPage, which runs before
        // populateServerResponse raises pageNo, so the loader shown here is the one that gets
        // hidden.
        if (pageNo == 0) {
            loadingWdgt.setVisibility(View.VISIBLE);
            ((LoadingWidget) loadingWdgt.getWidgetView()).show();
        } else {
            loadingWdgtLoadMore.setVisibility(View.VISIBLE);
            ((LoadingWidget) loadingWdgtLoadMore.getWidgetView()).show();
        }
        Call<ServerResponse<List<TransactionHistory>>> call = MCPAppManager.getServiceManager().getService(LogDisputeApi.class).fetchTransactionsForDispute(map);

        call.enqueue(new RetrofitCallback<ServerResponse<List<TransactionHistory>>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<List<TransactionHistory>> responseObj) {
                if (responseObj != null && responseObj.getResponsePayload() != null) {
                    try {
                        // A count that is not a number leaves the previous total, which then
                        // decides whether scrolling asks for more pages.
                        totalCountOfTransactions = Integer.parseInt(responseObj.getTotalCount());
                    } catch (NumberFormatException e) {
                        e.getMessage();
                    }
                    populateServerResponse(responseObj.getResponsePayload(), isLoadNext);
                } else {
                    // A missing payload only hides the loader; the list and counters stay as they
                    // were.
                    hideLoaderForPage();
                }
                // Cleared after the response is handled, so the scroll listener may request the
                // next page.
                isLoading = false;
            }

            @Override
            public void showFailureError(ResponseCodes failureCodes) {
                // On failure the list becomes a new empty list with a new adapter. The empty view
                // is shown, and the list area, bottom bar and dispute button stay visible.
                isLoading = false;
                emptyViewContainer.setVisibility(View.VISIBLE);
                controller().hideRightMenuBtn();
                transactionHistoriesList = new ArrayList<>();
                adapter = new DisputeTransactionAdapter(DisputeTransactionsSelection.this, transactionHistoriesList, appWidgetsProperties);
                adapter.setTransSelectedCallback(DisputeTransactionsSelection.this);
                rvCardActivity.setAdapter(adapter);
                cwSelectionInfoTitle.setVisibility(View.VISIBLE);
                rvCardActivity.setVisibility(View.VISIBLE);
                llBottomView.setVisibility(View.VISIBLE);
                btnDisputeSelectedTrans.setVisibility(View.VISIBLE);
                hideLoaderForPage();
            }
        });
    }

    /**
     * Sends the chosen dispute type and the selected transaction ids to fetch the reasons allowed
     * for each, then opens the detail screen with the result. With no dispute type in shared data
     * it does nothing.
     */
    private void fetchTransactionReasons() {
        // getSelectedTransList also stores each selected row's absolute amount as its dispute
        // amount.
        List<TransactionHistory> selectedTxns = getSelectedTransList();
        String disputeCode = (String) moduleContainerCallback.getSharedObjData("selectedDisputeType");
        if (BaseMethods.isNullOrEmptyString(disputeCode))
            return;
        LogDisputeData logDisputeData = (LogDisputeData) moduleContainerCallback.getSharedObjData("DisputePayload");
        // When the type forbids reason changes, no reasons are fetched and the detail screen opens
        // with a null reasons response.
        if (logDisputeData != null && logDisputeData.getDisputeTypesMap().get(disputeCode) != null && "N".equalsIgnoreCase(logDisputeData.getDisputeTypesMap().get(disputeCode).getDisputeCategoryDetailBean().getAlwDispRsnChange())) {
            moveToDispuetDetail(null);
            return;
        }
        int counter = 0;
        Map<String, String> params = new ConcurrentHashMap<>();
        if (card != null && !BaseMethods.isNullOrEmptyString(card.getCardReferenceNo())) {
            params.put("cardReferenceNo", card.getCardReferenceNo());
        }
        params.put("disputeReqBean.disputeCategoryCode", disputeCode);
        // Ids are sent as indexed list entries; two selected rows give
        // disputeReqObj.disputeTransIdList[0] and disputeReqObj.disputeTransIdList[1], in list
        // order.
        for (TransactionHistory transactionHistory : selectedTxns) {
            params.put("disputeReqObj.disputeTransIdList[" + counter + "]", transactionHistory.getTransId());
            counter++;
        }
        Call<ServerResponse<TransactionReasonsResponse>> call = AppManager.getServiceManager().getService(LogDisputeApi.class).fetchAllowedReasons(params);
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<TransactionReasonsResponse>>
                (activity) {
            @Override
            protected void onSuccess(ServerResponse<TransactionReasonsResponse> transactionReasonsResponse) {
                hideProgressDialog();
                // The detail screen opens only on success; on error the progress dialog is hidden
                // and the base callback handles the error.
                moveToDispuetDetail(transactionReasonsResponse.getResponsePayload());
            }

            @Override
            protected void onError(ResponseCodes errorCodes) {
                hideProgressDialog();
                super.onError(errorCodes);
            }
        });
    }

    /**
     * Turns filterArrayMap into request parameters: the card reference when the card has one, the
     * page number, then type, period or date range, status and credit period dates. Each filter
     * may be stored under its FilterTypes value or its request field name, and the FilterTypes
     * entry wins when both exist. A null or empty map is first seeded with the default filters,
     * and the default parameters are sent.
     */
    private Map<String, String> getParams(boolean isFilterApplied) {
        Map<String, String> map = new ConcurrentHashMap<>();
        if (card != null && !BaseMethods.isNullOrEmptyString(card.getCardReferenceNo()))
            map.put("cardReferenceNo", card.getCardReferenceNo());
        map.put("pageNo", String.valueOf(pageNo));
        if (isFilterApplied) {
            if (filterArrayMap != null && !filterArrayMap.isEmpty()) {
                // Any type key other than "ALL" sends the fixed value "D"; "ALL" sends no type
                // parameter.
                if (filterArrayMap.containsKey(FilterTypes.TRANSACTION_TYPE.getValue()) || filterArrayMap.containsKey("debitCreditTrans")) {
                    KeyValuePair bean = filterArrayMap.get(FilterTypes.TRANSACTION_TYPE.getValue()) != null
                            ? (KeyValuePair) filterArrayMap.get(FilterTypes.TRANSACTION_TYPE.getValue())
                            : (KeyValuePair) filterArrayMap.get("debitCreditTrans");

                    if (bean != null && !bean.getKey().equalsIgnoreCase("ALL")) {
                        map.put("debitCreditTrans", "D");
                    }

                }
                if (filterArrayMap.containsKey(FilterTypes.TRANSACTION_PERIOD.getValue()) || filterArrayMap.containsKey("transactionDurationCriteria") || (filterArrayMap.containsKey("dateTo") && filterArrayMap.containsKey("dateFrom"))) {
                    KeyValuePair durationBean = filterArrayMap.get(FilterTypes.TRANSACTION_PERIOD.getValue()) != null
                            ? (KeyValuePair) filterArrayMap.get(FilterTypes.TRANSACTION_PERIOD.getValue())
                            : (KeyValuePair) filterArrayMap.get("transactionDurationCriteria");
                    // A named period is sent as transactionDurationCriteria. The date range period
                    // instead sends both dates in slash format, or an empty string for a date that
                    // is missing.
                    if (durationBean != null && !durationBean.getKey().equalsIgnoreCase(StatementPeriod.DATE_RANGE.getLabel())) {
                        map.put("transactionDurationCriteria", durationBean.getKey());
                    } else if (durationBean != null) {
                        final String dateTo;
                        // Date labels may be stored as plain strings or as KeyValuePair beans that
                        // hold the date in their value.
                        if (filterArrayMap.get("lblToDate") instanceof String) {
                            dateTo = (String) filterArrayMap.get("lblToDate");
                        } else if (filterArrayMap.get("lblToDate") instanceof KeyValuePair) {
                            dateTo = Objects.requireNonNull(((KeyValuePair) filterArrayMap.get("lblToDate"))).getValue();
                        } else {
                            dateTo = null;
                        }
                        map.put("dateTo", BaseMethods.isNullOrEmptyString(dateTo) ? "" : Methods.toSlashDateFormat(dateTo));
                        final String dateFrom;
                        if (filterArrayMap.get("lblFromDate") instanceof String) {
                            dateFrom = (String) filterArrayMap.get("lblFromDate");
                        } else if (filterArrayMap.get("lblFromDate") instanceof KeyValuePair) {
                            dateFrom = (Objects.requireNonNull(((KeyValuePair) filterArrayMap.get("lblFromDate")))).getValue();
                        } else {
                            dateFrom = null;
                        }
                        map.put("dateFrom", BaseMethods.isNullOrEmptyString(dateFrom) ? "" : Methods.toSlashDateFormat(dateFrom));
                    }
                }

                if (filterArrayMap.containsKey(FilterTypes.TRANSACTION_STATUS.getValue()) || filterArrayMap.containsKey("historyStatementType")) {

                    KeyValuePair statusBean = filterArrayMap.get(FilterTypes.TRANSACTION_STATUS.getValue()) != null
                            ? (KeyValuePair) filterArrayMap.get(FilterTypes.TRANSACTION_STATUS.getValue())
                            : (KeyValuePair) filterArrayMap.get("historyStatementType");

                    if (statusBean != null) {
                        map.put("historyStatementType", statusBean.getKey());
                    }
                }

                // Credit period dates: both labels must be present here. A leading caption from
                // the message table is stripped before the date is trimmed and formatted. These
                // values overwrite any dateTo and dateFrom written above.
                if (filterArrayMap.containsKey(FilterTypes.CREDIT_TRANSACTION_PERIOD.getValue())) {
                    KeyValuePair creditDurationBean = (KeyValuePair) filterArrayMap.get(FilterTypes.CREDIT_TRANSACTION_PERIOD.getValue());
                    if (creditDurationBean != null) {
                        String dateTo;
                        if (filterArrayMap.get("lblToDate") instanceof String) {
                            dateTo = (String) filterArrayMap.get("lblToDate");
                        } else {
                            dateTo = ((KeyValuePair) filterArrayMap.get("lblToDate")).getValue();
                        }
                        // The caption is stripped together with the ": " joined to it; the from
                        // caption at 320 is stripped as it is.
                        String strToDate = BaseMethods.getMessages(activity, "758") + ": ";

                        if (dateTo.contains(strToDate)) {
                            dateTo = dateTo.replace(strToDate, "");
                        }
                        map.put("dateTo", BaseMethods.isNullOrEmptyString(dateTo) ? "" : Methods.toSlashDateFormat(dateTo.trim()));

                        String dateFrom;
                        if (filterArrayMap.get("lblFromDate") instanceof String) {
                            dateFrom = (String) filterArrayMap.get("lblFromDate");
                        } else {
                            dateFrom = ((KeyValuePair) filterArrayMap.get("lblFromDate")).getValue();
                        }
                        String strFrom = BaseMethods.getMessages(activity, "249");

                        if (dateFrom.contains(strFrom)) {
                            dateFrom = dateFrom.replace(strFrom, "");
                        }

                        map.put("dateFrom", BaseMethods.isNullOrEmptyString(dateFrom) ? "" : Methods.toSlashDateFormat(dateFrom.trim()));
                    }
                }
            } else {
                // No filters yet: seed the default period, status and type into filterArrayMap so
                // a filter dialog opened later shows them, and send the default period, status and
                // "D".
                filterArrayMap = new ConcurrentHashMap<>();
                isDefaultFilterApplied = true;
                KeyValuePair bean = new KeyValuePair();
                bean.setKey(DEFAULT_TRANSACTION_DEBIT_PERIOD_KEY);
                filterArrayMap.put(FilterTypes.TRANSACTION_PERIOD.getValue(), bean);
                KeyValuePair statusBean = new KeyValuePair();
                statusBean.setKey(DEFAULT_TRANSACTION_STATUS_KEY);
                statusBean.setValue("All");
                filterArrayMap.put(FilterTypes.TRANSACTION_STATUS.getValue(), statusBean);
                KeyValuePair typeBean = new KeyValuePair();
                typeBean.setKey("ALL");
                filterArrayMap.put(FilterTypes.TRANSACTION_TYPE.getValue(), typeBean);
                String lblFromDateStr;
                String lblToDateStr = null;
                // The map was just recreated and holds no date labels, so both labels end up set
                // to today's display date.
                String currentDate = Methods.formatDisplayDate(Calendar.getInstance(), activity);
                if (filterArrayMap.get("lblFromDate") != null) {
                    if (filterArrayMap.get("lblFromDate") instanceof String) {
                        lblFromDateStr = (String) filterArrayMap.get("lblFromDate");
                    } else {
                        lblFromDateStr = ((KeyValuePair) Objects.requireNonNull(filterArrayMap.get("lblFromDate"))).getValue();
                    }
                } else {
                    lblFromDateStr = null;
                }
                KeyValuePair fromDate = new KeyValuePair();
                fromDate.setKey("lblFromDate");
                fromDate.setValue((BaseMethods.isNullOrEmptyString(lblFromDateStr) ? null : lblFromDateStr) == null ? currentDate : lblFromDateStr);
                filterArrayMap.put("lblFromDate", fromDate);
                if (filterArrayMap.get("lblToDate") != null) {
                    if (filterArrayMap.get("lblToDate") instanceof String) {
                        lblToDateStr = (String) filterArrayMap.get("lblToDate");
                    } else {
                        lblToDateStr = ((KeyValuePair) Objects.requireNonNull(filterArrayMap.get("lblToDate"))).getValue();
                    }

                }
                KeyValuePair toDate = new KeyValuePair();
                toDate.setKey("lblToDate");
                toDate.setValue((!BaseMethods.isNullOrEmptyString(lblToDateStr) ? lblToDateStr : null) == null ? currentDate : lblToDateStr);
                filterArrayMap.put("lblToDate", toDate);
                map.put("transactionDurationCriteria", bean.getKey());
                map.put("historyStatementType", statusBean.getKey());
                map.put("debitCreditTrans", "D");

            }

        }

        return map;
    }

    /**
     * Looks up a reason by code within the given dispute type. Returns null when the type has no
     * reason map or the map lacks the code; the type itself must be present.
     */
    private DisputeReasonObj getReasonDetail(LogDisputeData logDisputeData, String procGroupName, String reasonCode) {
        DisputeReasonObj reason = null;
        if (logDisputeData.getDisputeTypesMap().get(procGroupName).getDisputeReasonsMap() != null && logDisputeData.getDisputeTypesMap().get(procGroupName).getDisputeReasonsMap().containsKey(reasonCode)) {
            reason = logDisputeData.getDisputeTypesMap().get(procGroupName).getDisputeReasonsMap().get(reasonCode);
        }
        return reason;
    }

    /**
     * Fills a reason template with amounts. Each placeholder key found in the text, other than
     * currencySymbol, is replaced as "$key" by the row's currency symbol, a space and the value.
     * With disputeAmount 12.5 and a "$" symbol, "Refund $disputeAmount" becomes "Refund $ 12.5". A
     * null or empty template gives "".
     */
    private String getReasonString(String text, Map<String, String> placeHolderData, TransactionHistory trans) {
        if (BaseMethods.isNullOrEmptyString(text))
            text = "";
        List<DynamicQuestionRequest> placeHolderList = new ArrayList<>();
        for (String key : placeHolderData.keySet()) {
            if (!BaseMethods.isNullOrEmptyString(key) && !key.equalsIgnoreCase("currencySymbol")) {
                if (text.contains(key)) {
                    DynamicQuestionRequest question = new DynamicQuestionRequest();
                    question.setQuestionId(key);
                    question.setServerAnswer(placeHolderData.get(key));
                    question.setDisplayAnswer(placeHolderData.get(key));
                    placeHolderList.add(question);
                }
            }
        }
        if (placeHolderData.containsKey("currencySymbol")) {
            // Joined to a key, as in "$currencySymboldisputeAmount", the marker leaves its "$" to
            // the key ("$disputeAmount"); followed by "$" or standing alone, it goes with its "$".
            text = text.replaceAll("\\$currencySymbol(?!\\w)|currencySymbol", "");
        }
        // The display answer is used only when the map value is null; otherwise the currency
        // symbol and a space are put in front of the value.
        for (int i = 0; i < placeHolderList.size(); i++) {
            String key = placeHolderList.get(i).getQuestionId();
            String answer = placeHolderList.get(i).getDisplayAnswer();
            String serverAns = placeHolderData.get(key);
            if (serverAns != null)
                answer = trans.getCurrencySymbol() + " " + serverAns;

            key = "$" + key;
            text = text.replace(key, answer);
        }
        return text;
    }

    /**
     * Counts the selected rows; zero when no list has loaded.
     */
    private int getSelectedCount() {
        int size = 0;
        if (transactionHistoriesList != null) {
            for (TransactionHistory trans : transactionHistoriesList) {
                if (trans.isSelected())
                    size++;
            }
        }
        return size;
    }

    /**
     * Returns the selected rows in list order and stores each one's absolute amount as its dispute
     * amount, so "-25.40" becomes "25.4". The list must be non-null, and a non-empty amount must
     * parse as a double.
     */
    private List<TransactionHistory> getSelectedTransList() {
        List<TransactionHistory> selectedTxns = new ArrayList<>();

        for (int i = 0; i < transactionHistoriesList.size(); i++) {
            TransactionHistory transactionHistory = transactionHistoriesList.get(i);
            if (transactionHistory.isSelected()) {
                if (!BaseMethods.isNullOrEmptyString(transactionHistory.getAmount())) {
                    transactionHistory.setDisputeAmount(Double.toString(Math.abs(Double.parseDouble(transactionHistory.getAmount()))));
                } else {
                    transactionHistory.setDisputeAmount(transactionHistory.getAmount());
                }
                selectedTxns.add(transactionHistory);
            }
        }
        return selectedTxns;
    }

    /**
     * Hides the Filter menu button; showFooterView and showBottomIcons show it again.
     */
    private void hideFooterView() {
        moduleContainerCallback.setMenuBtnVisibility("Filter", Boolean.FALSE);
    }

    /**
     * Binds the views from contentView, so onCreateView must have run first. It gives the count
     * label and dispute button their idle look, hides both loaders, renders the session's current
     * card if there is one and attaches the button listeners.
     */
    private void initializeUI() {
        cardbg = contentView.findViewById(R.id.cardbg);
        llBottomView = contentView.findViewById(R.id.llBottomView);
        cwSelectionInfoTitle = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.cwSelectionInfoTitle)).getWidgetView();
        mainLayout = contentView.findViewById(com.i2c.mobile.R.id.mainLayout);
        rvCardActivity = contentView.findViewById(R.id.rvCardActivity);
        loadingWdgt = contentView.findViewById(R.id.loadingWdgt);
        loadingWdgtLoadMore = contentView.findViewById(R.id.loadingWdgtLoadMore);
        emptyViewContainer = contentView.findViewById(R.id.emptyViewContainer);
        cardActivityMainScrollNsv = contentView.findViewById(R.id.cardActivityMainScrollNsv);
        lblCount = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblCount)).getWidgetView();
        btnCancelDisputes = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnCancelDisputes)).getWidgetView();
        btnDisputeSelectedTrans = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnDisputeSelectedTrans)).getWidgetView();

        lblCount.setTextViewPadding(BaseMethods.widthAdjustment("10", getContext()), BaseMethods.heightAdjustment("3", getContext()), BaseMethods.widthAdjustment("10", getContext()), BaseMethods.heightAdjustment("3", getContext()));
        lblCount.setAlternateText(true);
        lblCount.setBackgroundColor(PropertyId.ALTRNT_BG_COLOR.getPropertyId());
        btnDisputeSelectedTrans.setButtonState(ButtonWidget.IN_ACTIVE_STATE);
        btnCancelDisputes.getLayoutParams().width = BaseMethods.widthAdjustment("90", getContext());
        String itemDescription = BaseMethods.getMessages(getContext(), "10904") + " " + BaseMethods.getMessages(getContext(), "12192");
        btnCancelDisputes.putPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId(), itemDescription);
        btnCancelDisputes.setAccessibilityData();
        rvCardActivity.setLayoutManager(new LinearLayoutManager(activity));
        ((LoadingWidget) loadingWdgt.getWidgetView()).hide();
        ((LoadingWidget) loadingWdgtLoadMore.getWidgetView()).hide();

        if (SessionCacheManager.getInstance().getCurrentCard() != null) {
            CardVCUtil.renderCardFromDaoWithView(SessionCacheManager.getInstance().getCurrentCard(), cardbg, R.layout.vc_widget_card_picker, this, "CardPickerView", cardActivityMainScrollNsv);
        }
        setViewListeners();
    }

    /**
     * True only when reasons were fetched, the dispute type allows amount changes ("Y"), and the
     * row's filtered reason list holds the given code with its own "Y" flag. The filtered map must
     * hold a list for the row's id.
     */
    private boolean isAmountEditAble(TransactionHistory transactionHistory, LogDisputeData disputePayload, TransactionReasonsResponse transactionReasonsResponse, String procGroupName, String reasonCode) {
        if (transactionReasonsResponse != null && disputePayload.getDisputeTypesMap().get(procGroupName).getDisputeCategoryDetailBean().getAlwDispAmtChange() != null && "Y".equalsIgnoreCase(disputePayload.getDisputeTypesMap().get(procGroupName).getDisputeCategoryDetailBean().getAlwDispAmtChange())) {
            List<LogDisputeCategoryDetailBean> categoryList = transactionReasonsResponse.getFilteredReasonsMap().get(transactionHistory.getTransId());
            for (LogDisputeCategoryDetailBean category : categoryList) {
                if (category.getCategoryCode().equalsIgnoreCase(reasonCode) && "Y".equalsIgnoreCase(category.getAlwDispAmtChange())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts the status filter at its default key and the period filter at its default key, then
     * adds one for a non-empty map. Only both matches reach 3, which equals FILTER_COUNT + 1. The
     * default status with a six-month period gives 2, so false; a null or empty map gives 0.
     */
    private boolean isDefFiltersSelected() {
        int visibleFilterCounter = 0;
        if (filterArrayMap != null && !filterArrayMap.isEmpty()) {
            if (filterArrayMap.containsKey(FilterTypes.TRANSACTION_STATUS.getValue())) {
                KeyValuePair bean = (KeyValuePair) filterArrayMap.get(FilterTypes.TRANSACTION_STATUS.getValue());
                if (bean != null && bean.getKey().equalsIgnoreCase(DEFAULT_TRANSACTION_STATUS_KEY)) {
                    ++visibleFilterCounter;
                }
            }

            if (filterArrayMap.containsKey(FilterTypes.TRANSACTION_PERIOD.getValue())) {
                KeyValuePair durationBean
                        = (KeyValuePair) filterArrayMap.get(FilterTypes.TRANSACTION_PERIOD.getValue());
                if (durationBean != null && durationBean.getKey().equalsIgnoreCase(DEFAULT_TRANSACTION_DEBIT_PERIOD_KEY)) {
                    ++visibleFilterCounter;
                }
            }
            ++visibleFilterCounter;
        }
        return visibleFilterCounter == FILTER_COUNT + 1;
    }

    /**
     * Fills in reasons where possible, then publishes the reasons response, which may be null, the
     * selected rows and the card under the keys the detail screen reads, and jumps there.
     */
    private void moveToDispuetDetail(TransactionReasonsResponse transactionReasonsResponse) {
        List<TransactionHistory> selectedTxns = getSelectedTransList();
        setDetailsofTransactions(selectedTxns, transactionReasonsResponse);
        moduleContainerCallback.addSharedDataObj("TransactionReasons", transactionReasonsResponse);
        moduleContainerCallback.addSharedDataObj("DisputeSelectedTrans", selectedTxns);
        moduleContainerCallback.addSharedDataObj("DisputeSelectedCard", card);
        moduleContainerCallback.jumpTo(DisputeTransactionsDetail.class.getSimpleName());
    }

    /**
     * Builds the amount placeholders from the row, fills the first reason detail text with them
     * and reports whether the result still names one of this dispute type's optional field ids. If
     * it names none, the filled text is saved on the row.
     */
    private boolean placeHolderContainsInputFields(DisputeReasonObj disputeReason, TransactionHistory trans, String procGroupName, List<ReasonsPlaceHolders> placeHolders) {
        Map<String, String> questionAnswerHashMap = new ConcurrentHashMap<>();
        if (!BaseMethods.isNullOrEmptyString(trans.getAmount()) && !BaseMethods.isNullOrEmptyString(trans.getDisputeAmount())) {
            // actualAmount is the part not disputed: an amount of -100 with a dispute amount of 40
            // gives 100 - 40 = 60.0.
            double remAmount = Math.abs(Double.parseDouble(trans.getAmount())) - Math.abs(Double.parseDouble(trans.getDisputeAmount()));
            questionAnswerHashMap.put("actualAmount", String.valueOf(remAmount));
            questionAnswerHashMap.put("disputeAmount", trans.getDisputeAmount());
            questionAnswerHashMap.put("transactionAmount", String.valueOf(Math.abs(Double.parseDouble(trans.getAmount()))));
            questionAnswerHashMap.put("currencySymbol", "$");
        }
        List<ProcOptFieldList> extraFields = null;
        // If several placeholder entries have the type's name, the last one's fields are used;
        // with none, extraFields stays null and no text counts as containing fields.
        for (int i = 0; i < placeHolders.size(); i++) {
            if (placeHolders.get(i).getProcGroupName().equalsIgnoreCase(procGroupName)) {
                extraFields = placeHolders.get(i).getProcOptFieldList();
            }
        }
        String reasonStr = "";
        if (disputeReason != null && disputeReason.getDisputeCategoryDetailBean() != null && disputeReason.getDisputeCategoryDetailBean().getReasonDetails() != null && !disputeReason.getDisputeCategoryDetailBean().getReasonDetails().isEmpty()) {
            reasonStr = disputeReason.getDisputeCategoryDetailBean().getReasonDetails().get(0);
        }
        reasonStr = getReasonString(reasonStr, questionAnswerHashMap, trans);
        // Empty filled text neither saves anything nor counts as containing fields.
        if (!BaseMethods.isNullOrEmptyString(reasonStr)) {
            boolean isContains = reasonStringContainsExtraFields(reasonStr, extraFields);
            if (isContains) {
                return true;
            } else {
                trans.setReasonStr(reasonStr);
            }
        }
        return false;
    }

    /**
     * Parses each resource entry "key,labelID" into a KeyValuePair holding the localized label and
     * registers the list as the "TransactionStatus" selector data set. It runs again on card load,
     * card change and filter opening.
     */
    private void populateFilter() {
        List<KeyValuePair> statusList = new ArrayList<>();
        String[] arrayStatuses = activity.getResources().getStringArray(R.array.transaction_statuses);
        for (String status : arrayStatuses) {
            //key,labelID
            List<String> keyValues = Arrays.asList(status.split(","));
            KeyValuePair pair = new KeyValuePair();
            pair.setKey(keyValues.get(0));
            pair.setValue(AppManager.getConfigManager().getMessages(activity, keyValues.get(1)));
            statusList.add(pair);
        }
        AppManager.getCacheManager().addSelectorDataSets("TransactionStatus", statusList);
    }

    /**
     * A fresh load drops the old list and adapter, while a load-more appends. The adapter is
     * created with the first data and later only given the longer list. pageNo goes up only after
     * the loader for the current page has been hidden.
     */
    private void populateServerResponse(List<TransactionHistory> transactionHistories, boolean isLoadNext) {
        if (!isLoadNext) {
            transactionHistoriesList = null;
            adapter = null;

        }
        emptyViewContainer.setVisibility(View.GONE);
        rvCardActivity.setVisibility(View.VISIBLE);
        cwSelectionInfoTitle.setVisibility(View.VISIBLE);
        btnDisputeSelectedTrans.setVisibility(View.VISIBLE);
        // On the first page the selection state is reset; the list may be null at this point,
        // which cancelDisputeSelectionFncChanges allows.
        if (pageNo == 0) {
            cancelDisputeSelectionFncChanges();
        }
        // Adds to the row count that the scroll listener compares with the server total.
        totalCountOfTransactionsVisible += transactionHistories.size();
        if (transactionHistoriesList == null)
            transactionHistoriesList = new ArrayList<>();
        if (adapter == null) {
            transactionHistoriesList.addAll(transactionHistories);
            adapter = new DisputeTransactionAdapter(this, transactionHistoriesList, appWidgetsProperties);
            adapter.setTransSelectedCallback(this);
            rvCardActivity.setAdapter(adapter);
        } else {
            transactionHistoriesList.addAll(transactionHistories);
            adapter.updateAdapter(transactionHistoriesList);
        }
        hideLoaderForPage();
        pageNo = pageNo + 1;

    }

    /**
     * Hides the full-screen loader for the first page, or the load-more loader for later pages.
     */
    private void hideLoaderForPage() {
        if (pageNo == 0) {
            loadingWdgt.setVisibility(View.GONE);
            ((LoadingWidget) loadingWdgt.getWidgetView()).hide();
        } else {
            loadingWdgtLoadMore.setVisibility(View.GONE);
            ((LoadingWidget) loadingWdgtLoadMore.getWidgetView()).hide();
        }
    }

    /**
     * A plain substring test of each field id against the filled text; a null or empty field list
     * counts as no input fields.
     */
    private boolean reasonStringContainsExtraFields(String reasonStr, List<ProcOptFieldList> extraFields) {
        if (extraFields != null && !extraFields.isEmpty()) {
            for (ProcOptFieldList field : extraFields) {
                if (reasonStr.contains(field.getProcFieldId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The idle look for zero selections: alternate label colours, dispute button inactive and the
     * zero-count accessibility description.
     */
    private void resetCountLbl() {
        lblCount.setAlternateText(true);
        lblCount.setBackgroundColor(PropertyId.ALTRNT_BG_COLOR.getPropertyId());
        btnDisputeSelectedTrans.setButtonState(ButtonWidget.IN_ACTIVE_STATE);
        lblCount.setLabelDescription((BaseMethods.getMessages(getContext(), "10291") + " " + BaseMethods.getMessages(getContext(), "13391")));
    }

    private void setCardData() {
        if (card != null) {
            CardVCUtil.renderCardFromDaoWithView(card, cardbg, R.layout.vc_widget_card_picker, this, "CardPickerView", cardActivityMainScrollNsv);
        }
    }

    /**
     * Reads the dispute payload and chosen type from shared data and tries to fill in each
     * selected row that has no details yet; rows filled on an earlier pass are skipped.
     */
    private void setDetailsofTransactions(List<TransactionHistory> selectedTxns, TransactionReasonsResponse transactionReasonsResponse) {
        LogDisputeData disputePayload = (LogDisputeData) moduleContainerCallback.getSharedObjData("DisputePayload");
        String procGroupName = (String) moduleContainerCallback.getSharedObjData("selectedDisputeType");
        if (selectedTxns != null && !selectedTxns.isEmpty()) {
            for (int i = 0; i < selectedTxns.size(); i++) {
                if (!selectedTxns.get(i).isDetailsAdded())
                    checkForDetailsOfTransaction(selectedTxns.get(i), transactionReasonsResponse, disputePayload, procGroupName);
            }
        }
    }

    /**
     * Makes the card view open the card picker through onClick and wires the Filter menu button to
     * openFilters, with the button starting in its off state.
     */
    private void setListeners() {
        cardbg.setOnClickListener(this);
        moduleContainerCallback.setMenuBtnState("Filter", false);
        moduleContainerCallback.setMenuBtnListener("Filter", v -> openFilters());
    }

    /**
     * Requests the next page when the user scrolls down to the bottom of the last child, as long
     * as no load started by scrolling is pending and fewer rows have arrived than the server
     * total.
     */
    private void setScrollingListener() {
        cardActivityMainScrollNsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // The bottom is reached when scrollY is at least the child height minus the
                    // viewport height; a 2000 px child in an 800 px view triggers at 1200 or more.
                    // scrollY > oldScrollY ignores upward scrolling.
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) && scrollY > oldScrollY) {
                        if (!isLoading && (totalCountOfTransactionsVisible < totalCountOfTransactions)) {
                            isLoading = true;
                            fetchTransactionHistory(getParams(isFiltersApplied), true);
                        }
                    }
                }
            }
        });

    }

    private void setViewListeners() {
        btnCancelDisputes.setOnClickListener(btnCancelDisputesClickListener);
        btnDisputeSelectedTrans.setOnClickListener(btnDisputeSelectedTransClickListener);

    }

    private void showBottomIcons() {
        moduleContainerCallback.setMenuBtnVisibility("Filter", Boolean.TRUE);
    }

    private void showFooterView() {
        moduleContainerCallback.setMenuBtnVisibility("Filter", Boolean.TRUE);
    }
    /**
     * Adds the fragment over container_body, tagged and put on the back stack under its class
     * name. It is skipped when the activity is finishing or destroyed, or when state is saved,
     * because commit() after the state is saved throws.
     */
    @Override
    public void addFragmentOnTop(Fragment fragment) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        FragmentManager fm = ((BaseActivity) activity).getSupportFragmentManager();
        if (fm.isStateSaved()) {
            return;
        }

        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        fragmentTransaction
                .add(R.id.container_body, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName());

        fragmentTransaction.commit();
        // Runs the transaction at once, so the fragment is attached when this method returns.
        fm.executePendingTransactions();
    }
    /**
     * Formats the date as yyyy-MM-dd in the app's configured locale and returns "" when the
     * formatter throws IllegalArgumentException.
     */
    public String convertDate(Date date) {
        String result = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", BaseConstants.Values.LOCALE);
            result = format.format(date);
        } catch (IllegalArgumentException illegalArgumentException) {
            BaseMethods.debugLogE(DisputeTransactionsSelection.class.getSimpleName(), illegalArgumentException.getLocalizedMessage());
        }
        return result;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeUI();
        setScrollingListener();
        setListeners();
        populateFilter();
        FilterCache.INSTANCE.clearFilters();
        showFooterView();
    }

    @Override
    public void onCardLoad(@Nullable CardDao cardDao) {

        if (cardDao != null) {
            mainLayout.setVisibility(View.VISIBLE);
            super.onCardLoad(cardDao);
            card = cardDao;
            setCardData();
            setListeners();
            checkCardCategory();
            populateFilter();
            cancelDisputeSelectionFncChanges();
        } else {
            onBackPressed();
            showNoCardsFoundFragment(null);
        }
    }
    @Override
    public void onCardSelected(CardDao cardDao) {
        super.onCardSelected(cardDao);
        card = cardDao;
        cardbg.removeAllViews();
        CardVCUtil.renderCardFromDaoWithView(card, cardbg, R.layout.vc_widget_card_picker, this, "CardPickerView", cardActivityMainScrollNsv);
        pageNo = 0;
        adapter = null;
        totalCountOfTransactions = 0;
        totalCountOfTransactionsVisible = 0;
        if (transactionHistoriesList != null && !transactionHistoriesList.isEmpty()) {
            transactionHistoriesList.clear();
        }
        adapter = null;
        emptyViewContainer.setVisibility(View.GONE);
        rvCardActivity.setVisibility(View.GONE);
        btnDisputeSelectedTrans.setVisibility(View.GONE);
        cwSelectionInfoTitle.setVisibility(View.GONE);
        FilterCache.INSTANCE.clearFilters();
        checkCardCategory();
        populateFilter();
        resetCountLbl();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();

        if (id == R.id.cardbg) {
            openCardPicker(card, null, "showAllCardsWithoutAvailablePurses", "");
            hideFooterView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = DisputeTransactionsSelection.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_dispute_transactions, container, false);
        return contentView;
    }
    @Override
    public void onDataSelected(final ConcurrentHashMap<String, Object> filterObj) {
        showFooterView();
        if (filterObj != null && !filterObj.isEmpty()) {
            filterArrayMap = filterObj;
            if (isDefFiltersSelected()) {
                isDefaultFilterApplied = true;
                moduleContainerCallback.setMenuBtnState("Filter", false);
            } else {
                isDefaultFilterApplied = false;
                moduleContainerCallback.setMenuBtnState("Filter", true);
            }
            pageNo = 0;
            totalCountOfTransactions = 0;
            totalCountOfTransactionsVisible = 0;
            isFiltersApplied = true;
            if (transactionHistoriesList != null && !transactionHistoriesList.isEmpty()) {
                transactionHistoriesList.clear();
            }
            adapter = null;
            fetchTransactionHistory(getParams(isFiltersApplied), false);
        } else {
            if (isDefaultFilterApplied) {
                moduleContainerCallback.setMenuBtnState("Filter", false);
            }
        }
    }

    /**
     * Clears every selection and shows the Filter menu button.
     */
    final View.OnClickListener btnCancelDisputesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showFooterView();
            cancelDisputeSelectionFncChanges();
        }
    };
    /**
     * Starts the dispute flow for the selected rows.
     */
    final View.OnClickListener btnDisputeSelectedTransClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            fetchTransactionReasons();
        }
    };

    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.jumpTo(DisputeTypeSelection.class.getSimpleName());
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        hideFooterView();
    }

    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
        // Selections are cleared only when the "Y" flag is set; the Filter menu button is shown in
        // both cases.
        if ("Y".equalsIgnoreCase(moduleContainerCallback.getData(REFRESH_SCREEN_UI))) {
            cancelDisputeSelectionFncChanges();
        }
        showFooterView();
    }

    @Override
    public void onResume() {
        super.onResume();
        moduleContainerCallback.setMenuBtnVisibility("Filter", Boolean.TRUE);
    }

    @Override
    public void onStop() {
        super.onStop();
        hideFooterView();
    }

    @Override
    public void onTransSelected() {
        int selectedCount = getSelectedCount();
        if (selectedCount == 0) {
            resetCountLbl();
        } else {
            lblCount.resetFontColor();
            lblCount.setBackgroundColor(PropertyId.BG_COLOR.getPropertyId());
            btnDisputeSelectedTrans.setButtonState(ButtonWidget.ACTIVE_STATE);
        }
        lblCount.setText(String.format(Locale.ENGLISH, "%02d", selectedCount));
        if (selectedCount == 0) {
            lblCount.setLabelDescription((BaseMethods.getMessages(getContext(), "10291") + " " + BaseMethods.getMessages(getContext(), "13391")));
        } else if (selectedCount == 1) {
            lblCount.setLabelDescription(selectedCount + " " + BaseMethods.getMessages(getContext(), "13391"));
        } else {
            lblCount.setLabelDescription(selectedCount + " " + BaseMethods.getMessages(getContext(), "11937"));
        }
        lblCount.announceForAccessibility((lblCount.getLabelDescription() + BaseMethods.getMessages(getContext(), "12183")));
    }

    @Override
    public void openDisputeDetail(String disputeCategoryCode, String categoryDesc) {
    }

    /**
     * Opens either the vertical filter sheet or the card activity filter dialog, chosen by the
     * filter_type_opts app property.
     */
    protected void openFilters() {

        if ("VerticalFilters".equalsIgnoreCase(Methods.getAppProperty("filter_type_opts"))) {
            String filterTitleMessageIds = MCPMethods.getViewControllerProperty(this, "filter_title_msg_ids");
            String filterViewControllers = MCPMethods.getViewControllerProperty(this, "filter_vcs");
            String filterPlaceHolders = MCPMethods.getViewControllerProperty(this, "filter_placeholders");
            String filterSources = MCPMethods.getViewControllerProperty(this, "filter_sources");
            // With no configured sources this stays empty, so the cache loop and the defaults
            // are skipped.
            String[] sources = new String[0];
            if (filterSources != null) {
                sources = filterSources.split(",");
            }
            FilterSharedData filterSharedData = new FilterSharedData(filterTitleMessageIds, filterViewControllers, filterPlaceHolders, filterSources, this);
            ConcurrentHashMap<String, KeyValuePair> preselectedMap = new ConcurrentHashMap<>();
            SelectorDataController.getInstance().setActivity(activity);

            // Loads each source's selector list into the cache before the sheet reads it.
            for (int i = 0; i < sources.length; i++) {
                AppManager.getCacheManager().addSelectorDataSets(sources[i], SelectorDataController.getInstance().fetchList(sources[i]));
            }
            populateFilter();
            // The sheet is set up and shown only when exactly two sources are configured; with any
            // other count nothing opens.
            if (sources.length == 2) {
                // Status filter of the first source defaults to all transactions
                KeyValuePair transactionStatusPair = new KeyValuePair();
                transactionStatusPair.setKey(DEFAULT_TRANSACTION_STATUS_KEY);

                transactionStatusPair.setValue("ALL");
                preselectedMap.put(sources[0], transactionStatusPair);


                // Period filter of the second source defaults to the last six months
                KeyValuePair viewByPair = new KeyValuePair();
                viewByPair.setKey(LAST_SIX_MONTHS);

                viewByPair.setValue(StatementPeriod.LAST_SIX_MONTHS.getLabel());
                preselectedMap.put(sources[1], viewByPair);
                FilterVC.setFilterSharedData(filterSharedData);
                FilterVC.setFilterCallback(this);
                FilterVC.setDefaultFilters(preselectedMap);
                FilterVC.show(getChildFragmentManager(), "");
            }

        } else {
            // Dialog path: the Filter button is hidden, and any current filters are passed in so
            // the dialog opens with them selected.
            hideFooterView();
            CacheManager.getInstance().addWidgetData("data_source_type", "DISPUTE");
            CardActivityFilterVC cardActivityFilterVC = new CardActivityFilterVC("CardActivityFilterVC");
            cardActivityFilterVC.setFilterCallback(this);
            cardActivityFilterVC.setHideTypeSelector(true);
            cardActivityFilterVC.setBlurredListener(this);
            if (filterArrayMap != null && !filterArrayMap.isEmpty()) {
                cardActivityFilterVC.setSelectedData(filterArrayMap);
            }
            showBottomDialogWithBlurredBackground(getChildFragmentManager(), cardActivityFilterVC);
        }

    }

    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            if ((moduleContainerCallback.getSharedObjData("istransactionremoved") != null && (Boolean) moduleContainerCallback.getSharedObjData("istransactionremoved"))) {
                moduleContainerCallback.addSharedDataObj("istransactionremoved", Boolean.FALSE);
                moduleContainerCallback.addSharedDataObj("istransactiontoadd", Boolean.FALSE);
                List<TransactionHistory> updateTransactionList = (List<TransactionHistory>) moduleContainerCallback.getSharedObjData("DisputeSelectedTrans");
                if (updateTransactionList == null || updateTransactionList.isEmpty()) {
                    cancelDisputeSelectionFncChanges();
                } else {
                    // Replaces rows in place by matching id, so list order is kept and rows not in
                    // the returned list stay as they were; the list and adapter must already
                    // exist.
                    for (int i = 0; i < transactionHistoriesList.size(); i++) {
                        for (int j = 0; j < updateTransactionList.size(); j++) {
                            if (updateTransactionList.get(j).getTransId().equalsIgnoreCase(transactionHistoriesList.get(i).getTransId())) {
                                transactionHistoriesList.set(i, updateTransactionList.get(j));
                            }
                        }
                    }
                    adapter.updateAdapter(transactionHistoriesList);
                }
            } else if ((moduleContainerCallback.getSharedObjData("istransactiontoadd") != null && (Boolean) moduleContainerCallback.getSharedObjData("istransactiontoadd"))) {
                moduleContainerCallback.addSharedDataObj("istransactionremoved", Boolean.FALSE);
                moduleContainerCallback.addSharedDataObj("istransactiontoadd", Boolean.FALSE);
                List<TransactionHistory> updateTransactionList = (List<TransactionHistory>) moduleContainerCallback.getSharedObjData("DisputeSelectedTrans");
                if (updateTransactionList == null || updateTransactionList.isEmpty()) {
                    cancelDisputeSelectionFncChanges();
                } else {
                    for (int i = 0; i < transactionHistoriesList.size(); i++) {
                        for (int j = 0; j < updateTransactionList.size(); j++) {
                            if (updateTransactionList.get(j).getTransId().equalsIgnoreCase(transactionHistoriesList.get(i).getTransId())) {
                                transactionHistoriesList.set(i, updateTransactionList.get(j));
                            }
                        }
                    }
                    adapter.updateAdapter(transactionHistoriesList);
                }
            } else if ((moduleContainerCallback.getSharedObjData("fromdisputetypescreen") != null && (Boolean) moduleContainerCallback.getSharedObjData("fromdisputetypescreen"))) {
                moduleContainerCallback.addSharedDataObj("fromdisputetypescreen", Boolean.FALSE);
                // The list is dropped, so onCardSelected has nothing to clear and the next page
                // builds a new list.
                pageNo = 0;
                transactionHistoriesList = null;
                onCardSelected(SessionCacheManager.getInstance().getCurrentCard());
            }
            moduleContainerCallback.setMenuBtnVisibility("Filter", Boolean.TRUE);
        }
    }

    @Override
    public void onDataSelected(KeyValuePair filterObj) {
        showBottomIcons();
    }
}
