/*
 * Shows a card's transaction history one page at a time, with filters, a credit statement summary,
 * a minimum payment panel, selection of transactions to dispute, and download or e-mail of the
 * listed transactions. Loading starts in onCardLoad, onCardSelected or onRefreshUI and goes
 * through validateFetchFeeSummary, then optionally fetchFeeSummary, then checkCardCategory. For
 * credit cards, checkCardCategory calls fetchStatementFilterList and reassembleStatementData
 * before fetchTransactionHistory; other cards go straight to fetchTransactionHistory. getParams
 * turns the card, pageNo and filterArrayMap into request parameters, populateServerResponse
 * appends each page and advances pageNo, and the scroll listener asks for the next page while
 * fewer rows are shown than the server reported. Dispute selection, file download and e-mail all
 * act on the same transactionHistoriesList and the same filter parameters.
 */
package com.i2c.mcpcc.transactionhistory.fragments;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.accountactivity.response.CustomDateRange;
import com.i2c.mcpcc.accountactivity.response.StatementFilter;
import com.i2c.mcpcc.accountactivity.response.StatementFilterResponse;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.transactions.enums.StatementPeriod;
import com.i2c.mcpcc.transactions.enums.TransactionType;
import com.i2c.mcpcc.transactions.listeners.DataSelectionListener2;
import com.i2c.mcpcc.transactions.listeners.TransactionListener;
import com.i2c.mcpcc.transactions.network.TransactionHistoryService;
import com.i2c.mcpcc.dispute.file.FilePathUtils;
import com.i2c.mcpcc.disputeapi.DisputeCaseApi;
import com.i2c.mcpcc.disputedcases.models.disputedetaildao.DisputeAttachmentDao;
import com.i2c.mcpcc.disputedcases.models.disputedetaildao.DisputeAttachmentPayLoad;
import com.i2c.mcpcc.disputedcases.models.disputedetaildao.DisputeDetailResponsePayload;
import com.i2c.mcpcc.logdispute.api.LogDisputeApi;
import com.i2c.mcpcc.disputetransactions.fragments.DisputeCardUsageInfo;
import com.i2c.mcpcc.disputetransactions.fragments.DisputeReason;
import com.i2c.mcpcc.disputetransactions.models.LogDisputeData;
import com.i2c.mcpcc.filter.model.FilterSharedData;
import com.i2c.mcpcc.filters.fragments.Filters;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.logdispute.model.ChDocTypesVo;
import com.i2c.mcpcc.logdispute.model.ImageObjectVo;
import com.i2c.mcpcc.message_center.response.MessageAttachment;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.model.FeeSummaryResponse;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.statement.api.StatementApi;
import com.i2c.mcpcc.transactionhistory.adapter.CardActivityAdapter;
import com.i2c.mcpcc.transactionhistory.adapter.CardActivityCreditStatementAdapter;
import com.i2c.mcpcc.transactionhistory.model.CreditStatementItem;
import com.i2c.mcpcc.transactionhistory.model.EmailTransaction;
import com.i2c.mcpcc.transactionhistory.model.StatementPreviousFilter;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.cache.FilterCache;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogManager;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.enums.FilterTypes;
import com.i2c.mobile.base.enums.MaskingType;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.selector.SelectorDataController;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.selector.fragment.SelectorFragment;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.LoadingWidget;

import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class CardActivity extends MCPBaseFragment implements TransactionListener, DataSelectionListener2, DataSelectorCallback {

    /**
     * getParams leaves transActType out of the request when the chosen activity key equals this
     * constant. isDefFiltersSelected and openFilters compare showTransActivityFilter with it to
     * decide whether the activity filter counts and whether its selector is shown.
     */
    private static final String DEFAULT_TRANSACTION_ACTIVITY_KEY = "";
    /**
     * When the chosen transaction type key equals this value, ignoring case, getParams sends no
     * debitCreditTrans parameter. openFilters also uses it as the key or value of the first two
     * vertical filter defaults.
     */
    private static final String DEFAULT_TRANSACTION_TYPE_KEY = "ALL";
    private static final String DEFAULT_TRANSACTION_STATUS_VALUE = "ALL";
    /**
     * getParams stores this as the default status key. Unlike the type filter, the status key is
     * always sent as historyStatementType, including when it is the default.
     */
    private static final String DEFAULT_TRANSACTION_STATUS_KEY = "";
    private static final String LAST4_CHARS = "";
    /**
     * Key of the third vertical filter default. Its display value comes from
     * StatementPeriod.LAST_SIX_MONTHS.
     */
    private static final String LAST_SIX_MONTHS = "LAST_SIX_MONTHS";
    /**
     * openFilters applies its defaults and shows the vertical filter only when exactly this many
     * sources are configured. For example, "a,b,c" splits into 3 entries and opens the filter,
     * while "a,b" opens nothing.
     */
    private static final int FILTER_COUNT = 3;

    /**
     * Set by onCardLoad and onCardSelected. The fetch, filter and dispute paths read it directly,
     * so it must be set before any of them runs.
     */
    private CardDao card;
    /**
     * Read from the module parameters in onActivityCreated. When it is set, onCardLoad accepts
     * only a card with the same reference number and closes the screen for any other card.
     */
    private CardDao previousCard = null;
    private NestedScrollView cardActivityMainScrollNsv;
    private EndlessRecyclerView rvCardActivity;
    private CardActivityAdapter adapter;
    private LinearLayout cardbg;
    /**
     * The scroll listener sets this to true just before a load-more request, and the fetch
     * callbacks set it back to false. While it is true, further scrolling does not start another
     * request.
     */
    private boolean isLoading = false;
    private BaseWidgetView loadingWdgt, loadingWdgtLoadMore, emptyViewContainer;
    private LabelWidget minPaymentDueTextLbl, minPaymentDueDateLbl, memberId, minPaymentDueAmount, lblCount;
    private ContainerWidget memberIdContainer, cwDisputeTrans;
    private LinearLayout llDisputeTrans;
    private RelativeLayout rlDisputeTransCount;
    private ButtonWidget btnMakePayment, btnCancelDisputes, btnDisputeSelectedTrans;
    private BaseWidgetView minPaymentDueDetailsBtn;
    private RecyclerView creditStatementRV;
    /**
     * Starts true, and onDataSelected sets it true again. getParams adds filter parameters, or
     * fills in the defaults, only when the flag passed to it is true.
     */
    private boolean isFiltersApplied = true;
    /**
     * pageNo is sent as the page to fetch and goes up by one after each page is shown; 0 selects
     * the full-screen loader instead of the load-more loader. Scrolling loads more only while the
     * visible count is below the server's count. Example: with 45 in total and pages of 20, the
     * counts go 20, 40, then 45, and loading then stops.
     */
    private int pageNo = 0, totalCountOfTransactions = 0, totalCountOfTransactionsVisible = 0;
    /**
     * Replaced only by a non-empty value from a history response. It decides whether the activity
     * filter counts as a fourth default and whether the filter screen shows the activity selector.
     */
    private String showTransActivityFilter = "";
    private List<FeeSummaryResponse> feeSummaryDaoList;
    private BaseWidgetView creditStatementContainer;
    /**
     * The current filter selection. Keys are FilterTypes values, raw request parameter names, or
     * date-label entries; values are KeyValuePair objects, or plain Strings for the dates
     * getParams stores. A null or empty map makes getParams write the default filters.
     */
    private ConcurrentHashMap<String, Object> filterArrayMap;
    private CardActivityCreditStatementAdapter creditStatementAdapter;
    private FrameLayout mainLayout;

    /**
     * The rows given to CardActivityAdapter. When a fee summary exists, index 0 holds a
     * placeholder row with itemtype 1; the disputable-count and selected-list helpers skip it.
     */
    private List<TransactionHistory> transactionHistoriesList;
    private List<CreditStatementItem> creditStatementItemsList;
    /**
     * Built by reassembleStatementData in a fixed order: current, last, previous, six months, year
     * to date, custom range. Entries that the response lacks are left out, except six months and
     * custom range, which are always added. getParams and isDefFiltersSelected treat element 0 as
     * the default credit period.
     */
    private List<Object> statementfilterDataResponses;
    /**
     * Default period key for non-credit cards. initialize replaces it with the app property
     * card_activity_default_duration when that property is not empty.
     */
    private String defaultTransactionDebitPeriodKey = "THIS_MONTH";
    /**
     * Set to true in onActivityCreated. The first onRefreshUI uses it to reset the filter button
     * and then clears it.
     */
    private boolean isScreenLoadingFirstTime;
    /**
     * Only ever set to true in the shown code, so once the member id has been masked it stays
     * masked for later cards on this screen.
     */
    private boolean showMaskedMemberId;
    /**
     * True when getParams filled in the defaults or the chosen filters equal the defaults. It
     * keeps the Filter menu button in its inactive state.
     */
    private boolean isDefaultFilterApplied;
    /**
     * Whether the More menu is expanded. showMoreOption sets it, hideMoreOption and
     * setupRightFloatingButtonListener clear it, and the More button listener toggles on it.
     */
    private boolean isChecked;
    /**
     * A single Filters instance, configured again and shown each time openFilters takes the
     * vertical-filter path.
     */
    private final Filters FilterVC = new Filters();
    /**
     * Key in the module container data. openDisputeScreen writes it before leaving, and
     * onRefreshUI reads it to decide whether to clear the selection and reload the card.
     */
    public static final String REFRESH_SCREEN_UI = "refreshUI";


    /***
     * Resets the dispute layout
     * and clears the dispute item selections
     */
    private void resetDisputeView() {
        // The steps run in this order: hide the dispute bar, restore its unselected layout, clear
        // every row's selection flag, then redraw the list so the selection marks disappear.
        cwDisputeTrans.setVisibility(View.GONE);
        cancelDisputeSelectionLayoutChanges();
        cancelDisputeSelectionFncChanges();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /***
     * Shows the credit statement container only when requested,
     * the card category matches and the setting flag is "1";
     * hides it otherwise
     */
    private void handleVisibilityOfCreditStmtCont(boolean isWantToShow) {
        String featureFlag = Methods.readAppProperty(activity, "");
        // All of the conditions must hold for the container to show; a null card or a null
        // category falls straight to the hidden branch. fetchTransactionHistory passes false when
        // a request starts and true on success, so the container stays hidden while loading.
        if (isWantToShow && card != null && card.getCardCategory() != null && "".equalsIgnoreCase(card.getCardCategory()) && "1".equalsIgnoreCase(featureFlag)) {
            creditStatementContainer.setVisibility(View.VISIBLE);
        } else {
            creditStatementContainer.setVisibility(View.GONE);
        }
    }

    /***
     * Sets the click listeners of the dispute layout
     */
    private void setViewListeners() {
        llDisputeTrans.setOnClickListener(llDisputeTransClickListener);
        btnCancelDisputes.setOnClickListener(btnCancelDisputesClickListener);
        btnDisputeSelectedTrans.setOnClickListener(btnDisputeSelectedTransClickListener);
    }

    /***
     * Returns true when no filters are set
     * or every selected filter still has its default value
     */
    private boolean isDefFiltersSelected() {
        // Type, status and period make up the base three. A debit card at THIS_MONTH with type ALL
        // and the default status gives 3 and returns true; changing the period to another key
        // gives 2 and returns false.
        int expectedFilterCount = 3;
        int count = 0;
        KeyValuePair keyValuePair;
        if (filterArrayMap != null && !filterArrayMap.isEmpty()) {
            if (filterArrayMap.containsKey(FilterTypes.TRANSACTION_TYPE.getValue())) {
                keyValuePair = (KeyValuePair) filterArrayMap.get(FilterTypes.TRANSACTION_TYPE.getValue());
                if (keyValuePair != null && keyValuePair.getKey().equalsIgnoreCase(DEFAULT_TRANSACTION_TYPE_KEY)) {
                    ++count;
                }
            }
            if (filterArrayMap.containsKey(FilterTypes.TRANSACTION_STATUS.getValue())) {
                keyValuePair = (KeyValuePair) filterArrayMap.get(FilterTypes.TRANSACTION_STATUS.getValue());
                if (keyValuePair != null && keyValuePair.getKey().equalsIgnoreCase(DEFAULT_TRANSACTION_STATUS_KEY)) {
                    ++count;
                }
            }

            // The activity filter counts only when the server's flag matches the default activity
            // key. In that case the target count becomes four in the return statement.
            if (DEFAULT_TRANSACTION_ACTIVITY_KEY.equalsIgnoreCase(showTransActivityFilter) && filterArrayMap.containsKey(FilterTypes.TRANSACTION_ACTIVITY.getValue())) {
                keyValuePair = (KeyValuePair) filterArrayMap.get(FilterTypes.TRANSACTION_ACTIVITY.getValue());
                if (keyValuePair != null && keyValuePair.getKey().equalsIgnoreCase(DEFAULT_TRANSACTION_ACTIVITY_KEY)) {
                    ++count;
                }
            }
            // For credit cards the default period is the title of the first statement filter,
            // which getParams stored as the key of the credit period entry. Any other title means
            // a custom period was chosen.
            if (TransactionType.CREDIT.getCode().equalsIgnoreCase(card.getCardCategory())) {
                if (statementfilterDataResponses != null && !statementfilterDataResponses.isEmpty()) {
                    StatementFilter statementFilter = (StatementFilter) statementfilterDataResponses.get(0);
                    if (statementFilter != null) {
                        keyValuePair = (KeyValuePair) filterArrayMap.get(FilterTypes.CREDIT_TRANSACTION_PERIOD.getValue());
                        if (keyValuePair != null && keyValuePair.getKey().equalsIgnoreCase(BaseMethods.isNullOrEmptyString(statementFilter.getTitle()) ? "" : statementFilter.getTitle())) {
                            ++count;
                        }
                    }
                }
            } else {
                if (filterArrayMap.containsKey(FilterTypes.TRANSACTION_PERIOD.getValue())) {
                    keyValuePair = (KeyValuePair) filterArrayMap.get(FilterTypes.TRANSACTION_PERIOD.getValue());
                    if (keyValuePair != null && keyValuePair.getKey().equalsIgnoreCase(defaultTransactionDebitPeriodKey)) {
                        ++count;
                    }
                }
            }
        }
        // A null map counts as default. A non-null but empty map skips every check, leaves count
        // at 0 and returns false.
        return (filterArrayMap == null) || (DEFAULT_TRANSACTION_ACTIVITY_KEY.equalsIgnoreCase(showTransActivityFilter) ? count == expectedFilterCount + 1 : count == expectedFilterCount);
    }

    /***
     * Opens the make payment module for the current card
     */
    private void openMakePaymentModule() {
        // The payment module is resolved by task id and opened only when it is a ModuleContainer;
        // the current card goes along as selectedCard.
        BaseFragment baseFragment = BaseMethods.getFragmentForTaskId(getContext(), new DashboardMenuItem().setTaskId("m_CrMakePayment"));
        if (baseFragment instanceof ModuleContainer) {
            ModuleContainer moduleContainer = (ModuleContainer) baseFragment;
            moduleContainer.addSharedDataObj("selectedCard", card);
            addFragmentOnTopWithFadeAnimation(baseFragment);
        }
    }

    /***
     * Opens the log dispute module with the selected transactions
     */
    private void openDisputeScreen(LogDisputeData logDisputeData) {
        BaseFragment baseFragment = BaseMethods.getFragmentForTaskId(getContext(), new DashboardMenuItem().setTaskId("m_LogDisputeTemp"));
        if (logDisputeData != null && baseFragment instanceof ModuleContainer) {
            // Writes the refresh key before the dispute module is pushed, so onRefreshUI can react
            // when this screen is shown again.
            moduleContainerCallback.addData(REFRESH_SCREEN_UI, "");
            ModuleContainer moduleContainer = (ModuleContainer) baseFragment;
            moduleContainer.addSharedDataObj("LogDisputeData", logDisputeData);
            // getSelectedTransList also writes each row's dispute amount before the list is handed
            // over.
            moduleContainer.addSharedDataObj("DisputeSelectedTrans", getSelectedTransList());
            moduleContainer.addSharedDataObj("DisputeSelectedCard", card);
            addFragmentOnTopWithFadeAnimation(baseFragment);
            // With fewer than two dispute types there is nothing to choose, so the reason step is
            // removed and the flow jumps to the card usage info step. A map of size 1 skips the
            // step, size 2 keeps it, and a null map keeps the full flow.
            if (logDisputeData.getDisputeTypesMap() != null && logDisputeData.getDisputeTypesMap().size() < 2) {
                List<String> vcs = new ArrayList<>();
                vcs.add(DisputeReason.class.getSimpleName());
                moduleContainer.removeVCFromModule(vcs);
                moduleContainer.jumpTo(DisputeCardUsageInfo.class.getSimpleName());
            }
        }
    }

    /***
     * Fills the credit statement items from the last statement,
     * skipping the message ids listed in the hidden setting
     */
    private void setLastStatementData(StatementFilter statementFilter) {
        if (card != null && card.getCardCategory() != null && "".equalsIgnoreCase(card.getCardCategory())) {
            List<String> hiddenList = new ArrayList<>();
            // The property holds comma-separated message ids to hide. Entries are compared
            // exactly, so "10264,10266" hides two items, while a space after a comma becomes part
            // of the second id.
            String KEY_CREDIT_CARD_VISIBLE_MSG_IDS = "card_actvty_crdt_hide_msg_ids";
            String hiddenValue = Methods.readAppProperty(activity, KEY_CREDIT_CARD_VISIBLE_MSG_IDS);
            if (!BaseMethods.isNullOrEmptyString(hiddenValue)) {
                if (hiddenValue.contains(",")) {
                    hiddenList = Arrays.asList(hiddenValue.split(","));
                } else {
                    hiddenList = Collections.singletonList(hiddenValue);
                }
            }
            // A new list and, below, a new adapter replace whatever statement items were shown
            // before. Each item is labeled with the message for its id and skipped when that id is
            // in the hidden list.
            creditStatementItemsList = new ArrayList<>();
            if (!hiddenList.contains("10264")) {
                // Missing amounts are shown as "0", except for the previous balance below, which
                // falls back to empty text.
                creditStatementItemsList.add(new CreditStatementItem(BaseMethods.getMessages(activity, "10264"), card.getCurrencyCode(), card.getCurrencySymbol(), statementFilter.getStatementBalance() != null ? statementFilter.getStatementBalance().toString() : "0"));
            }
            if (!hiddenList.contains("10265")) {
                creditStatementItemsList.add(new CreditStatementItem(BaseMethods.getMessages(activity, "10265"), card.getCurrencyCode(), card.getCurrencySymbol(), statementFilter.getStatSummaryPayments() != null ? statementFilter.getStatSummaryPayments().toString() : "0"));
            }
            if (!hiddenList.contains("10266")) {
                creditStatementItemsList.add(new CreditStatementItem(BaseMethods.getMessages(activity, "10266"), card.getCurrencyCode(), card.getCurrencySymbol(), statementFilter.getOtherCredits() != null ? statementFilter.getOtherCredits() : "0"));
            }
            if (!hiddenList.contains("10267")) {
                creditStatementItemsList.add(new CreditStatementItem(BaseMethods.getMessages(activity, "10267"), card.getCurrencyCode(), card.getCurrencySymbol(), statementFilter.getStatSummaryFeeCharged() != null ? statementFilter.getStatSummaryFeeCharged() : "0"));
            }
            if (!hiddenList.contains("10268")) {
                creditStatementItemsList.add(new CreditStatementItem(BaseMethods.getMessages(activity, "10268"), card.getCurrencyCode(), card.getCurrencySymbol(), statementFilter.getInterestCharged() != null ? statementFilter.getInterestCharged() : "0"));
            }
            if (!hiddenList.contains("10269")) {
                creditStatementItemsList.add(new CreditStatementItem(BaseMethods.getMessages(activity, "10269"), card.getCurrencyCode(), card.getCurrencySymbol(), statementFilter.getPreviousBalance() != null ? statementFilter.getPreviousBalance().toString() : ""));
            }
            if (!hiddenList.contains("10270")) {
                creditStatementItemsList.add(new CreditStatementItem(BaseMethods.getMessages(activity, "10270"), card.getCurrencyCode(), card.getCurrencySymbol(), String.valueOf(statementFilter.getPurchasesBalance())));
            }
            if (!hiddenList.contains("10271")) {
                creditStatementItemsList.add(new CreditStatementItem(BaseMethods.getMessages(activity, "10271"), card.getCurrencyCode(), card.getCurrencySymbol(), String.valueOf(statementFilter.getBalanceTransfers())));
            }
            if (!hiddenList.contains("10272")) {
                creditStatementItemsList.add(new CreditStatementItem(BaseMethods.getMessages(activity, "10272"), card.getCurrencyCode(), card.getCurrencySymbol(), String.valueOf(statementFilter.getCashAdvances())));
            }
            creditStatementAdapter = new CardActivityCreditStatementAdapter(vc_id, appWidgetsProperties, creditStatementItemsList);
            creditStatementRV.setAdapter(creditStatementAdapter);
        } else {
            // For cards that fail the category check, the statement container is hidden instead of
            // filled.
            creditStatementContainer.setVisibility(View.GONE);
        }
    }
    /***
     * Shows the minimum payment due and the credit statement items of the card,
     * and the make payment buttons when the menu is available and an amount is due
     */
    private void setMinPaymentData() {
        // This block needs the card's statement object. Without it, the labels and statement items
        // keep their earlier values, but the payment button check below still runs.
        if (card != null && card.getCardCategory() != null && "".equalsIgnoreCase(card.getCardCategory()) && card.getCreditCardStatementVo() != null) {
            minPaymentDueTextLbl.setText(BaseMethods.getMessages(activity, "10233"));
            minPaymentDueDateLbl.setText(Methods.formatDateLong(card.getCreditCardStatementVo().getPaymentDueDate(), activity));
            minPaymentDueAmount.setAmountText(card.getCurrencyCode(), card.getCurrencySymbol(), card.getMinPaymentDue());
            // The same hidden-id rule as in setLastStatementData, here applied to the amounts on
            // the card's own statement object.
            List<String> hiddenList = new ArrayList<>();
            String KEY_CREDIT_CARD_VISIBLE_MSG_IDS = "card_actvty_crdt_hide_msg_ids";
            String hiddenValue = Methods.readAppProperty(activity, KEY_CREDIT_CARD_VISIBLE_MSG_IDS);
            if (!BaseMethods.isNullOrEmptyString(hiddenValue)) {
                if (hiddenValue.contains(",")) {
                    hiddenList = Arrays.asList(hiddenValue.split(","));
                } else {
                    hiddenList = Collections.singletonList(hiddenValue);
                }
            }
            creditStatementItemsList = new ArrayList<>();
            if (!hiddenList.contains("10264")) {
                creditStatementItemsList.add(new CreditStatementItem(BaseMethods.getMessages(activity, "10264"), card.getCurrencyCode(), card.getCurrencySymbol(), card.getCreditCardStatementVo().getStatementBalance() != null ? card.getCreditCardStatementVo().getStatementBalance().toString() : "0"));
            }
            if (!hiddenList.contains("10265")) {
                creditStatementItemsList.add(new CreditStatementItem(BaseMethods.getMessages(activity, "10265"), card.getCurrencyCode(), card.getCurrencySymbol(), card.getCreditCardStatementVo().getPrevStmtTotalPayments() != null ? card.getCreditCardStatementVo().getPrevStmtTotalPayments().toString() : "0"));
            }
            if (!hiddenList.contains("10266")) {
                creditStatementItemsList.add(new CreditStatementItem(BaseMethods.getMessages(activity, "10266"), card.getCurrencyCode(), card.getCurrencySymbol(), card.getCreditCardStatementVo().getOtherCredits() != null ? card.getCreditCardStatementVo().getOtherCredits().toString() : "0"));
            }
            if (!hiddenList.contains("10267")) {
                creditStatementItemsList.add(new CreditStatementItem(BaseMethods.getMessages(activity, "10267"), card.getCurrencyCode(), card.getCurrencySymbol(), card.getCreditCardStatementVo().getFeesCharged() != null ? card.getCreditCardStatementVo().getFeesCharged().toString() : "0"));
            }
            if (!hiddenList.contains("10268")) {
                creditStatementItemsList.add(new CreditStatementItem(BaseMethods.getMessages(activity, "10268"), card.getCurrencyCode(), card.getCurrencySymbol(), card.getCreditCardStatementVo().getInterestCharged() != null ? card.getCreditCardStatementVo().getInterestCharged().toString() : "0"));
            }
            if (!hiddenList.contains("10269")) {
                creditStatementItemsList.add(new CreditStatementItem(BaseMethods.getMessages(activity, "10269"), card.getCurrencyCode(), card.getCurrencySymbol(), card.getCreditCardStatementVo().getPreviousBalance() != null ? card.getCreditCardStatementVo().getPreviousBalance().toString() : "0"));
            }
            if (!hiddenList.contains("10270")) {
                creditStatementItemsList.add(new CreditStatementItem(BaseMethods.getMessages(activity, "10270"), card.getCurrencyCode(), card.getCurrencySymbol(), card.getCreditCardStatementVo().getPurchaseBalance() != null ? card.getCreditCardStatementVo().getPurchaseBalance().toString() : "0"));
            }
            if (!hiddenList.contains("10271")) {
                creditStatementItemsList.add(new CreditStatementItem(BaseMethods.getMessages(activity, "10271"), card.getCurrencyCode(), card.getCurrencySymbol(), card.getCreditCardStatementVo().getTotBalTransferAmt() != null ? card.getCreditCardStatementVo().getTotBalTransferAmt().toString() : "0"));
            }
            if (!hiddenList.contains("10272")) {
                creditStatementItemsList.add(new CreditStatementItem(BaseMethods.getMessages(activity, "10272"), card.getCurrencyCode(), card.getCurrencySymbol(), card.getCreditCardStatementVo().getStmtCashAdvBal() != null ? card.getCreditCardStatementVo().getStmtCashAdvBal().toString() : ""));
            }
            // onCardSelected and onRefreshUI set creditStatementAdapter to null before calling
            // this method, so a new card gets a new adapter bound to the new list.
            if (creditStatementAdapter == null) {
                creditStatementAdapter = new CardActivityCreditStatementAdapter(vc_id, appWidgetsProperties, creditStatementItemsList);
                creditStatementRV.setAdapter(creditStatementAdapter);
            } else {
                creditStatementAdapter.notifyDataSetChanged();
            }
        }
        // This check runs for every card. Both payment buttons show only when the m_CrMakePayment
        // menu is in the secure menus and the due amount is above zero: "25.50" shows them, while
        // "0" or a non-numeric value hides them.
        if (!Methods.containsMenuItem("m_CrMakePayment", AppManager.getCacheManager().getSecureMenus()) || getMinPaymentDue() <= 0) {
            minPaymentDueDetailsBtn.setVisibility(View.GONE);
            btnMakePayment.setVisibility(View.GONE);
        } else {
            minPaymentDueDetailsBtn.setVisibility(View.VISIBLE);
            btnMakePayment.setVisibility(View.VISIBLE);
        }
    }

    /***
     * Renders the card view if a card is set
     */
    private void setCardData() {
        if (card != null) {
            // Draws the card into cardbg through the card-picker layout; onClick uses the same
            // view to open the picker.
            CardVCUtil.renderCardFromDaoWithView(card, cardbg, R.layout.vc_widget_card_picker, this, "CardPickerView", cardActivityMainScrollNsv);
        }
    }

    /***
     * Shows or hides the member id, masked when configured
     */
    private void setMemberIdContainer() {
        // When the container is shown, the masking flag can also be set. A card without a member
        // id always hides the container.
        if ("".equalsIgnoreCase(BaseMethods.getAppProperty("show_mbr_id_in_crd_actvty"))
                && !BaseMethods.isNullOrEmptyString(card.getMemberId())) {
            memberIdContainer.setVisibility(View.VISIBLE);
            if ("".equalsIgnoreCase(BaseMethods.getAppProperty(""))) {
                showMaskedMemberId = true;
            }
        } else {
            memberIdContainer.setVisibility(View.GONE);
        }
        // Text is filled only when the container ended up visible. In that case it is masked
        // through MaskingType when showMaskedMemberId is set, and shown as-is otherwise.
        if (memberIdContainer.getVisibility() == View.VISIBLE && card != null && !BaseMethods.isNullOrEmptyString(card.getMemberId())) {
            memberId.setText(showMaskedMemberId ? MaskingType.valueOf("").getMaskedText(card.getMemberId()) : card.getMemberId());
        }
    }

    /***
     * Fetches the fee summary for non credit cards when the pre-login flag allows it,
     * otherwise continues with checkCardCategory()
     */
    private void validateFetchFeeSummary() {
        // Only non-credit cards with the pre-login fee summary flag set fetch the fee summary.
        // Both branches end in checkCardCategory, either directly or from the fee summary
        // callbacks.
        if (card != null && card.getCardCategory() != null
                && !TransactionType.CREDIT.getCode().equalsIgnoreCase(card.getCardCategory())
                && AppManager.getCacheManager().getPreloginInfoResponse().getFetchFeeSummary() != null
                && "".equalsIgnoreCase(AppManager.getCacheManager().getPreloginInfoResponse().getFetchFeeSummary())) {
            fetchFeeSummary();
        } else {
            checkCardCategory();
        }
    }

    /***
     * Fetches the fee summary of the card,
     * then continues with checkCardCategory()
     */
    private void fetchFeeSummary() {
        // The loader is shown here and hidden in both callbacks; the history fetch that follows
        // shows it again.
        Call<ServerResponse<List<FeeSummaryResponse>>> serverCall = AppManager.getServiceManager().getService(TransactionHistoryService.class).fetchFeeSummary(card.getCardReferenceNo());
        loadingWdgt.setVisibility(View.VISIBLE);
        ((LoadingWidget) loadingWdgt.getWidgetView()).show();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<List<FeeSummaryResponse>>>(activity) {
            @Override
            public void showFailureError(ResponseCodes responseObj) {
                loadingWdgt.setVisibility(View.GONE);
                ((LoadingWidget) loadingWdgt.getWidgetView()).hide();
                // A failed fee summary does not stop the screen: the history still loads, just
                // without the fee summary row.
                checkCardCategory();
                emptyViewContainer.setVisibility(View.VISIBLE);
                moduleContainerCallback.setMenuBtnVisibility("More", false);
                cwDisputeTrans.setVisibility(View.GONE);
                btnDisputeSelectedTrans.setVisibility(View.GONE);
            }

            @Override
            protected void onSuccess(ServerResponse<List<FeeSummaryResponse>> response) {
                loadingWdgt.setVisibility(View.GONE);
                ((LoadingWidget) loadingWdgt.getWidgetView()).hide();
                // An empty or missing payload leaves feeSummaryDaoList as it was. The non-empty
                // check in populateServerResponse then decides whether the placeholder row is
                // added.
                if (response != null && response.getResponsePayload() != null && !response.getResponsePayload().isEmpty()) {
                    feeSummaryDaoList = response.getResponsePayload();
                }
                checkCardCategory();
            }
        });
    }

    /***
     * Builds the statement filter list from the response
     * and then fetches the transaction history
     */
    private void reassembleStatementData(StatementFilterResponse response) {
        // Each server period becomes one selectable entry whose dates are stored as display text:
        // the start date is prefixed with message 249 and the end date with message 758 and ": ".
        // getParams later strips these prefixes again.
        StatementFilter thisStatementFilter = null, lastStatementFilter = null, yearToDateRange = null;
        StatementPreviousFilter thisMonthFilter = null;
        statementfilterDataResponses = new ArrayList<>();
        if (response != null) {
            if (response.getCurrent() != null) {
                thisStatementFilter = response.getCurrent();
                thisStatementFilter.setStartingDate(BaseMethods.isNullOrEmptyString(response.getCurrent().getStartingDate()) ? "" : BaseMethods.getMessages(activity, "249") + " " + Methods.formatDateLong(response.getCurrent().getStartingDate(), activity));
                // The current period's end is today's date instead of the server's closing date.
                // The server's closing date goes into the statement date instead.
                thisStatementFilter.setClosingDate(BaseMethods.getMessages(activity, "758") + ": " + Methods.getCurrentDate("MMM dd, yyyy"));
                thisStatementFilter.setStatementDate(BaseMethods.isNullOrEmptyString(response.getCurrent().getClosingDate()) ? "" : Methods.formatDateLong(response.getCurrent().getClosingDate(), activity));
                thisStatementFilter.setTitle(BaseMethods.getMessages(activity, "315"));
            }
            if (response.getLast() != null) {
                // The last statement's amounts fill the statement summary before its dates are
                // rewritten below; only the amounts are read there.
                setLastStatementData(response.getLast());
                lastStatementFilter = response.getLast();
                lastStatementFilter.setStartingDate(BaseMethods.isNullOrEmptyString(response.getLast().getStartingDate()) ? "" : BaseMethods.getMessages(activity, "249") + " " + Methods.formatDateLong(response.getLast().getStartingDate(), activity));
                lastStatementFilter.setClosingDate(BaseMethods.isNullOrEmptyString(response.getLast().getClosingDate()) ? "" : BaseMethods.getMessages(activity, "758") + ": " + Methods.formatDateLong(response.getLast().getClosingDate(), activity));
                lastStatementFilter.setTitle(BaseMethods.getMessages(activity, "316"));
            }
            // previous1 and previous2 share one StatementPreviousFilter entry: previous1 fills the
            // starting and closing dates, and previous2 fills the from and to dates.
            if (response.getPrevious1() != null) {
                thisMonthFilter = new StatementPreviousFilter();
                thisMonthFilter.setStartingDate(BaseMethods.isNullOrEmptyString(response.getPrevious1().getStartingDate()) ? "" : BaseMethods.getMessages(activity, "249") + " " + Methods.formatDateLong(response.getPrevious1().getStartingDate(), activity));
                thisMonthFilter.setClosingDate(BaseMethods.isNullOrEmptyString(response.getPrevious1().getClosingDate()) ? "" : BaseMethods.getMessages(activity, "758") + ": " + Methods.formatDateLong(response.getPrevious1().getClosingDate(), activity));
                thisMonthFilter.setTitle(BaseMethods.getMessages(activity, "317"));
            }
            if (response.getPrevious2() != null) {
                thisMonthFilter = thisMonthFilter != null ? thisMonthFilter : new StatementPreviousFilter();
                thisMonthFilter.setFromDate(BaseMethods.isNullOrEmptyString(response.getPrevious2().getStartingDate()) ? "" : BaseMethods.getMessages(activity, "249") + " " + Methods.formatDateLong(response.getPrevious2().getStartingDate(), activity));
                thisMonthFilter.setToDate(BaseMethods.isNullOrEmptyString(response.getPrevious2().getClosingDate()) ? "" : BaseMethods.getMessages(activity, "758") + ": " + Methods.formatDateLong(response.getPrevious2().getClosingDate(), activity));
                thisMonthFilter.setTitle(BaseMethods.getMessages(activity, "317"));
            }
            if (response.getYearToTodayDate() != null) {
                yearToDateRange = new StatementFilter();
                yearToDateRange.setStartingDate(BaseMethods.isNullOrEmptyString(response.getYearToTodayDate().getStartingDate()) ? "" : BaseMethods.getMessages(activity, "249") + " " + Methods.formatDateLong(response.getYearToTodayDate().getStartingDate(), activity));
                yearToDateRange.setClosingDate(BaseMethods.isNullOrEmptyString(response.getYearToTodayDate().getClosingDate()) ? "" : BaseMethods.getMessages(activity, "758") + ": " + Methods.formatDateLong(response.getYearToTodayDate().getClosingDate(), activity));
                yearToDateRange.setTitle(BaseMethods.getMessages(activity, "10285"));
            }
        }
        // The six-month entry is always added to the list, but its title and dates are filled only
        // when the session default flag is "1".
        StatementFilter sixMonthFilter = new StatementFilter();
        if ("1".equals(SessionCacheManager.getDefaultFlag())) {
            Calendar cal = Calendar.getInstance();
            // The end is today and the start is six calendar months earlier, both stored first as
            // yyyy-MM-dd. Calendar.add clamps the day, so the 31st moves to the last day of a
            // shorter month.
            sixMonthFilter.setClosingDate(convertDate(cal.getTime()));
            cal.add(Calendar.MONTH, -6);
            sixMonthFilter.setStartingDate(convertDate(cal.getTime()));
            sixMonthFilter.setTitle(BaseMethods.getMessages(activity, "392"));
            // This overwrites the raw start date with its labeled display form. It must come after
            // the raw value is set, because formatDateLong reads that value.
            sixMonthFilter.setStartingDate(BaseMethods.getMessages(activity, "249") + " " + Methods.formatDateLong(sixMonthFilter.getStartingDate(), activity));
            sixMonthFilter.setClosingDate(BaseMethods.getMessages(activity, "758") + ": " + Methods.formatDateLong(sixMonthFilter.getClosingDate(), activity));
        }
        // The custom range entry always goes last, with only a title and no dates.
        StatementFilter customRange = new CustomDateRange();
        customRange.setTitle(BaseMethods.getMessages(activity, "10286"));
        if (thisStatementFilter != null) {
            statementfilterDataResponses.add(thisStatementFilter);
        }
        if (lastStatementFilter != null) {
            statementfilterDataResponses.add(lastStatementFilter);
        }
        if (thisMonthFilter != null) {
            statementfilterDataResponses.add(thisMonthFilter);
        }
        statementfilterDataResponses.add(sixMonthFilter);
        if (yearToDateRange != null) {
            statementfilterDataResponses.add(yearToDateRange);
        }
        statementfilterDataResponses.add(customRange);
        // The list is complete before the fetch because getParams reads element 0 to build the
        // default credit period.
        fetchTransactionHistory(getParams(isFiltersApplied), false);

    }

    /***
     * Fetches the statement filter list of the card
     * while showing the loading widget
     */
    public void fetchStatementFilterList() {
        // The loader stays up on success; fetchTransactionHistory and populateServerResponse hide
        // it when the first page arrives.
        Call<ServerResponse<StatementFilterResponse>> serverCall = AppManager.getServiceManager().getService(StatementApi.class).fetchStatementFilterList(card.getCardReferenceNo());
        loadingWdgt.setVisibility(View.VISIBLE);
        ((LoadingWidget) loadingWdgt.getWidgetView()).show();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<StatementFilterResponse>>(activity) {
            @Override
            public void showFailureError(ResponseCodes responseObj) {
                isLoading = false;
                emptyViewContainer.setVisibility(View.VISIBLE);
                // On failure the list is still built, from null, so it holds only the six-month
                // and custom entries. The history is then fetched with the six-month entry as
                // element 0.
                reassembleStatementData(null);
                if (pageNo == 0) {
                    loadingWdgt.setVisibility(View.GONE);
                    ((LoadingWidget) loadingWdgt.getWidgetView()).hide();
                } else {
                    loadingWdgtLoadMore.setVisibility(View.GONE);
                    ((LoadingWidget) loadingWdgtLoadMore.getWidgetView()).hide();
                }
                cwDisputeTrans.setVisibility(View.GONE);
                btnDisputeSelectedTrans.setVisibility(View.GONE);
            }

            @Override
            protected void onSuccess(ServerResponse<StatementFilterResponse> response) {
                // A null payload is passed on as well, and reassembleStatementData treats it the
                // same as the failure case.
                StatementFilterResponse statementFilterResponse = response.getResponsePayload();
                reassembleStatementData(statementFilterResponse);
            }
        });
    }

    /***
     * Hides the sub menus and the "More" menu button
     */
    private void hideCardOptions() {
        // Hides the More button entirely while a history request runs. hideMoreOption, called on
        // success, only collapses it.
        controller().hideSubMenus();
        moduleContainerCallback.setMenuBtnVisibility("More", false);
        moduleContainerCallback.setMenuBtnState("More", false);
    }

    /***
     * Collapses the "More" options
     */
    private void hideMoreOption() {
        isChecked = false;
        controller().hideSubMenus();
        moduleContainerCallback.setMenuBtnState("More", false);
    }

    /***
     * Downloads the transaction file of the selected file type
     * and hands it to createNewFile()
     */
    private void downloadFile(KeyValuePair object) {
        // The chosen file type key is sent as fileType together with the current filter
        // parameters, so the file covers the same rows as the list.
        String value = object.getKey();
        Map<String, String> params = getParams(isFiltersApplied);
        params.put("fileType", value);
        Call<ServerResponse<MessageAttachment>> serverCall = MCPAppManager.getServiceManager().getService(TransactionHistoryService.class).downloadTransactionFile(params);
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<MessageAttachment>>(activity) {
            @Override
            protected void onError(ResponseCodes errorResponseCode) {
                hideProgressDialog();
                super.onError(errorResponseCode);
            }

            @Override
            protected void onSuccess(ServerResponse<MessageAttachment> response) {
                MessageAttachment serverResponse = response.getResponsePayload();
                String mimeType;
                if (serverResponse != null && serverResponse.getFileData() != null) {
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FilePathUtils.getExtension(serverResponse.getFileName()));
                    // File name and bytes are placed in the module's shared data under
                    // serverFileName and fileData before createNewFile is called.
                    moduleContainerCallback.addSharedDataObj("serverFileName", serverResponse.getFileName());
                    moduleContainerCallback.addSharedDataObj("fileData", serverResponse.getFileData());
                    if (BaseMethods.isNullOrEmptyString(mimeType)) {
                        createNewFile(serverResponse.getFileName(), "file/*");
                    } else {
                        createNewFile(serverResponse.getFileName(), mimeType);
                    }
                } else {
                    // A payload without file data shows message 465, the same message
                    // fileNotSavedDialog uses.
                    DialogManager.showDialog(activity, BaseMethods.getMessages(activity, "465"));
                }
                hideProgressDialog();
            }
        });
    }

    /***
     * Requests the transaction file by e-mail
     * and shows the success or failure dialog
     */
    private void emailFile() {
        // The request carries the same filter parameters as the list shown.
        Call<ServerResponse<EmailTransaction>> serverCall = MCPAppManager.getServiceManager().getService(TransactionHistoryService.class).emailTransactionFile(getParams(isFiltersApplied));
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<EmailTransaction>>(activity) {
            @Override
            public void showFailureError(ResponseCodes responseObj) {
                new EmailTransactionFailure(CardActivity.this.getContext(), CardActivity.this).show();
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<EmailTransaction> response) {
                // When the fragment or its activity is gone, the callback returns before creating
                // any dialog.
                if (activity == null || activity.isDestroyed() || activity.isFinishing() || !isAdded()) {
                    return;
                }
                // Success is shown only when the response includes a masked e-mail address;
                // otherwise the failure dialog is shown.
                if (response.getResponsePayload() != null && !BaseMethods.isNullOrEmptyString(response.getResponsePayload().getMaskedEmailId())) {
                    new EmailTransactionSuccess(CardActivity.this.getContext(), CardActivity.this, response.getResponsePayload().getMaskedEmailId()).show();
                } else {
                    new EmailTransactionFailure(CardActivity.this.getContext(), CardActivity.this).show();
                }
                hideProgressDialog();
            }
        });
    }

    /***
     * Returns the minimum payment due of the card, or 0 when it is not numeric
     */
    private double getMinPaymentDue() {
        // Values that BaseMethods.isDigit accepts are parsed, so "12.34" gives 12.34; anything
        // else counts as 0.0, which hides the payment buttons in setMinPaymentData.
        if (BaseMethods.isDigit(card.getMinPaymentDue())) {
            return Double.parseDouble(card.getMinPaymentDue());
        }
        return 0.0;
    }

    /***
     * Fetches a page of the transaction history with the given params;
     * isLoadMore appends to the current list
     */
    private void fetchTransactionHistory(Map<String, String> params, final boolean isLoadMore) {
        // While the request runs, the More button and the credit statement container are hidden.
        hideCardOptions();
        handleVisibilityOfCreditStmtCont(false);
        // pageNo 0 means a fresh list and uses the full-screen loader; later pages use the smaller
        // load-more loader.
        if (pageNo == 0) {
            loadingWdgt.setVisibility(View.VISIBLE);
            ((LoadingWidget) loadingWdgt.getWidgetView()).show();
        } else {
            loadingWdgtLoadMore.setVisibility(View.VISIBLE);
            ((LoadingWidget) loadingWdgtLoadMore.getWidgetView()).show();
        }
        Call<ServerResponse<List<TransactionHistory>>> serverCall = MCPAppManager.getServiceManager().getService(TransactionHistoryService.class).fetchTransactionHistoryAdvance(params);
        serverCall.enqueue(new RetrofitCallback<ServerResponse<List<TransactionHistory>>>(activity) {
            @Override
            public void showFailureError(ResponseCodes responseObj) {
                isLoading = false;
                emptyViewContainer.setVisibility(View.VISIBLE);
                moduleContainerCallback.setMenuBtnVisibility("More", false);
                cwDisputeTrans.setVisibility(View.GONE);
                btnDisputeSelectedTrans.setVisibility(View.GONE);
                // On failure, the list is replaced by an empty one, or by just the fee summary
                // placeholder, behind a new adapter. pageNo is not changed, so the next attempt
                // asks for the same page.
                transactionHistoriesList = new ArrayList<>();
                if (feeSummaryDaoList != null && !feeSummaryDaoList.isEmpty()) {
                    TransactionHistory transactionHistory = new TransactionHistory();
                    transactionHistory.setItemtype(1);
                    transactionHistoriesList.add(0, transactionHistory);
                }
                adapter = new CardActivityAdapter(activity, card, transactionHistoriesList, appWidgetsProperties, feeSummaryDaoList, CardActivity.this);
                adapter.setTransSelectedCallback(CardActivity.this);
                rvCardActivity.setAdapter(adapter);
                rvCardActivity.setVisibility(View.VISIBLE);
                if (pageNo == 0) {
                    loadingWdgt.setVisibility(View.GONE);
                    ((LoadingWidget) loadingWdgt.getWidgetView()).hide();
                } else {
                    loadingWdgtLoadMore.setVisibility(View.GONE);
                    ((LoadingWidget) loadingWdgtLoadMore.getWidgetView()).hide();
                }
            }

            @Override
            protected void onSuccess(ServerResponse<List<TransactionHistory>> response) {
                // The credit container check runs again with true, so it reappears for cards that
                // qualify.
                handleVisibilityOfCreditStmtCont(true);
                hideMoreOption();
                if (response != null && response.getResponsePayload() != null) {
                    try {
                        // A non-numeric total count leaves the previous total in place.
                        // onCardSelected and onDataSelected reset it to 0 beforehand.
                        totalCountOfTransactions = Integer.parseInt(response.getTotalCount());
                    } catch (NumberFormatException ex) {
                        ex.getMessage();
                    }
                    // Kept from earlier responses when this response leaves the flag empty.
                    if (!BaseMethods.isNullOrEmptyString(response.getShowTransActivityFilter())) {
                        showTransActivityFilter = response.getShowTransActivityFilter();
                    }
                    populateServerResponse(response.getResponsePayload(), isLoadMore);
                }
                isLoading = false;
            }
        });
    }

    /***
     * Shows the fetched transactions, adding a fee summary item
     * at the top when a fee summary exists
     */
    private void populateServerResponse(List<TransactionHistory> response, boolean isLoadMore) {
        // A fresh load drops the old list and adapter, so the branch below builds both again,
        // including the fee summary placeholder.
        if (!isLoadMore) {
            transactionHistoriesList = null;
            adapter = null;
        }
        emptyViewContainer.setVisibility(View.GONE);
        rvCardActivity.setVisibility(View.VISIBLE);
        // On the first page any earlier dispute selection is cleared, because the rows it referred
        // to were just replaced.
        if (pageNo == 0) {
            resetDisputeView();
        }
        // Only server rows are counted; the placeholder row is not counted, so the comparison with
        // the server total in the scroll listener stays exact.
        totalCountOfTransactionsVisible += response.size();
        if (transactionHistoriesList == null) {
            transactionHistoriesList = new ArrayList<>();
        }
        if (adapter == null) {
            // The placeholder with itemtype 1 goes at index 0 only when a new adapter is built, so
            // load-more pages never add a second one.
            if (feeSummaryDaoList != null && !feeSummaryDaoList.isEmpty()) {
                TransactionHistory transactionHistory = new TransactionHistory();
                transactionHistory.setItemtype(1);
                transactionHistoriesList.add(0, transactionHistory);
            }
            transactionHistoriesList.addAll(response);
            adapter = new CardActivityAdapter(activity, card, transactionHistoriesList, appWidgetsProperties, feeSummaryDaoList, CardActivity.this);
            adapter.setTransSelectedCallback(CardActivity.this);
            rvCardActivity.setAdapter(adapter);
        } else {
            transactionHistoriesList.addAll(response);
            adapter.notifyDataSetChanged();
        }
        if (pageNo == 0) {
            loadingWdgt.setVisibility(View.GONE);
            ((LoadingWidget) loadingWdgt.getWidgetView()).hide();
        } else {
            loadingWdgtLoadMore.setVisibility(View.GONE);
            ((LoadingWidget) loadingWdgtLoadMore.getWidgetView()).hide();
        }
        // Advanced after the page is shown, so the next getParams call asks for the following
        // page.
        pageNo++;
        if (transactionHistoriesList != null && !transactionHistoriesList.isEmpty()) {
            // More is offered only when real rows exist. For example, a fee summary with no
            // transactions leaves a list of size 1 and hides it.
            moduleContainerCallback.setMenuBtnVisibility("More", feeSummaryDaoList == null || feeSummaryDaoList.isEmpty() || transactionHistoriesList.size() > 1);
        } else {
            moduleContainerCallback.setMenuBtnVisibility("More", false);
        }
    }

    /***
     * For credit cards fetches the statement filter list,
     * otherwise fetches the transaction history
     */

    private void checkCardCategory() {
        // Credit cards need the statement periods first, because their default filter and dates
        // come from the first period.
        if (TransactionType.CREDIT.getCode().equalsIgnoreCase(card.getCardCategory())) {
            fetchStatementFilterList();
        } else {
            fetchTransactionHistory(getParams(isFiltersApplied), false);
        }
    }

    /***
     * Returns true when read and write storage access is granted
     */
    private boolean checkStoragePermission() {
        // From Android 11 (API 30) on, all-files access is checked instead; on older versions both
        // the read and the write storage permission must be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        int readPermission = ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE");
        int writePermission = ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        return readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED;
    }

    /***
     * Expands the "More" options: e-mail and download buttons
     */
    private void showMoreOption() {
        isChecked = true;
        // Shows the Email and Download sub-buttons and marks More as active.
        moduleContainerCallback.setMenuBtnVisibility("Email", true);
        moduleContainerCallback.setMenuBtnVisibility("Download", true);
        moduleContainerCallback.setMenuBtnState("More", true);
    }

    /***
     * Updates the selected count label and the dispute button state
     */
    @Override
    public void onTransSelected() {
        // With zero selected, the count label switches to alternate colors and the dispute button
        // is inactive; any selection makes the button active.
        int selectedTransCount = getSelectedCount();
        if (selectedTransCount == 0) {
            lblCount.setAlternateText(true);
            lblCount.setBackgroundColor(PropertyId.ALTRNT_BG_COLOR.getPropertyId());
            btnDisputeSelectedTrans.setButtonState(ButtonWidget.IN_ACTIVE_STATE);
        } else {
            lblCount.resetFontColor();
            lblCount.setBackgroundColor(PropertyId.BG_COLOR.getPropertyId());
            btnDisputeSelectedTrans.setButtonState(ButtonWidget.ACTIVE_STATE);
        }
        // The count is shown zero-padded to two digits: 3 becomes "03" and 12 stays "12".
        lblCount.setText(String.format(Locale.ENGLISH, "%02d", selectedTransCount));
    }

    /***
     * Restores the dispute layout to its unselected state
     */
    private void cancelDisputeSelectionLayoutChanges() {
        // Puts back the entry link and hides the counter and the dispute button. Together with
        // cancelDisputeSelectionFncChanges, this is the reverse of the llDisputeTrans click.
        cwDisputeTrans.resetBackgroundColor();
        rlDisputeTransCount.setVisibility(View.GONE);
        llDisputeTrans.setVisibility(View.VISIBLE);
        btnDisputeSelectedTrans.setVisibility(View.GONE);
        lblCount.setAlternateText(true);
    }

    /***
     * Clears the selection of all transactions
     * and turns off the adapter's selection mode
     */
    private void cancelDisputeSelectionFncChanges() {
        // Clears every row's flag, including the placeholder, so getSelectedCount returns 0
        // afterwards.
        if (transactionHistoriesList != null) {
            for (TransactionHistory transactionHistory : transactionHistoriesList) {
                transactionHistory.setSelected(false);
            }
        }
        if (adapter != null) {
            adapter.setSelectionMode(false);
        }
    }

    /***
     * Returns the number of selected transactions
     */
    private int getSelectedCount() {
        // Counts every row whose selected flag is set; onTransSelected turns the result into the
        // label text and the button state.
        int count = 0;
        if (transactionHistoriesList != null) {
            for (TransactionHistory transactionHistory : transactionHistoriesList) {
                if (transactionHistory.isSelected()) {
                    count++;
                }
            }
        }
        return count;
    }

    /***
     * Returns the selected transactions with their dispute amount set
     * to the absolute transaction amount
     */
    private List<TransactionHistory> getSelectedTransList() {
        List<TransactionHistory> list = new ArrayList<>();
        for (TransactionHistory transactionHistory : transactionHistoriesList) {
            // Skips the fee summary placeholder and rows that are not selected.
            if (transactionHistory.getItemtype() == 1 || !transactionHistory.isSelected()) {
                continue;
            }
            if (!BaseMethods.isNullOrEmptyString(transactionHistory.getAmount())) {
                // The dispute amount is the absolute value written with Double.toString: "-25.00"
                // becomes "25.0". An empty amount is copied unchanged. The rows are changed in
                // place, not copied.
                transactionHistory.setDisputeAmount(Double.toString(Math.abs(Double.parseDouble(transactionHistory.getAmount()))));
            } else {
                transactionHistory.setDisputeAmount(transactionHistory.getAmount());
            }
            list.add(transactionHistory);
        }
        return list;
    }

    /***
     * Opens the detail of a dispute case
     */
    @Override
    public void openDisputeDetail(String caseId, String transId) {
        // Called from the adapter through the TransactionListener callback.
        fetchDisputeCaseDetail(caseId, transId);
    }

    /***
     * Fetches the dispute case detail; downloads its attachments first
     * when the case has documents
     */
    private void fetchDisputeCaseDetail(String caseId, String transId) {
        // An empty case id does nothing: no request is sent and no message is shown.
        if (!BaseMethods.isNullOrEmptyString(caseId)) {
            showProgressDialog();
            Call<ServerResponse<DisputeDetailResponsePayload>> serverCall = MCPAppManager.getServiceManager().getService(DisputeCaseApi.class).fetchDisputeDetail(card.getCardReferenceNo(), caseId, transId);
            serverCall.enqueue(new RetrofitCallback<ServerResponse<DisputeDetailResponsePayload>>(activity) {
                @Override
                protected void onError(ResponseCodes errorResponseCode) {
                    super.onError(errorResponseCode);
                    hideProgressDialog();
                }

                @Override
                protected void onFailure(ResponseCodes failureResponseCode) {
                    super.onFailure(failureResponseCode);
                    hideProgressDialog();
                }

                @Override
                protected void onSuccess(ServerResponse<DisputeDetailResponsePayload> response) {
                    hideProgressDialog();
                    if (response != null && response.getResponsePayload() != null) {
                        // Cases with documents first download every attachment through
                        // downloadImages, and the detail opens after the last one arrives; cases
                        // without documents open at once.
                        if (response.getResponsePayload() != null && response.getResponsePayload().getCardHolderBinaryDocumentsMap() != null && response.getResponsePayload().getCardHolderBinaryDocumentsMap().size() > 0) {
                            downloadImages(response, caseId, card.getCardReferenceNo(), transId);
                        } else {
                            viewDisputeDetail(response, transId, caseId);
                        }
                    }
                }
            });
        }
    }

    /***
     * Groups the case documents by category
     * and starts downloading them
     */
    private void downloadImages(ServerResponse<DisputeDetailResponsePayload> response, String caseId, String cardReferenceNo, String transId) {
        Map<String, List<DisputeAttachmentDao>> map = response.getResponsePayload().getCardHolderBinaryDocumentsMap();
        List<ChDocTypesVo> chDocTypesVos = new ArrayList<>();
        if (map != null) {
            // Each map key becomes one document group. Its images take their category from the
            // key, and the group's document type is taken from the group's first attachment.
            for (String key : map.keySet()) {
                if (map.get(key) != null) {
                    List<ImageObjectVo> imageObjectVos = new ArrayList<>();
                    List<DisputeAttachmentDao> dtos = map.get(key);
                    int lengthDtos = dtos != null ? dtos.size() : 0;
                    for (int i = 0; i < lengthDtos; i++) {
                        imageObjectVos.add(new ImageObjectVo(dtos.get(i).getBitmap(), dtos.get(i).getDocumentType(), dtos.get(i).getFileName(), getDocCategoryName(key), dtos.get(i).getBinaryfileId()));
                    }
                    chDocTypesVos.add(new ChDocTypesVo(map.get(key).get(0).getDocumentType(), imageObjectVos, true));
                }
            }
        }
        prepareDownload(response, chDocTypesVos, caseId, cardReferenceNo, transId);
    }

    /***
     * Returns the part of the key after the first ':'
     */
    private String getDocCategoryName(String key) {
        // Example: "Type:Receipts" gives "Receipts". A key without ':' gives indexOf -1, so
        // substring(0) returns the whole key.
        return key.substring(key.indexOf(':') + 1);
    }

    /***
     * Starts a download for every image of every document type
     */
    private void prepareDownload(final ServerResponse<DisputeDetailResponsePayload> response, List<ChDocTypesVo> chDocTypesVos, final String caseId, String cardReferenceNo, final String transId) {
        // One request per image is sent at once. The indexes i and j tell each callback which slot
        // its bitmap belongs in.
        showProgressDialog();
        for (int i = 0; i < chDocTypesVos.size(); i++) {
            if (chDocTypesVos.get(i).getImageObjectVos() != null && !chDocTypesVos.get(i).getImageObjectVos().isEmpty()) {
                for (int j = 0; j < chDocTypesVos.get(i).getImageObjectVos().size(); j++) {
                    downLoadAttachment(response, i, j, chDocTypesVos.get(i).getImageObjectVos().get(j).getBinaryfileId(), chDocTypesVos, caseId, cardReferenceNo, transId);
                }
            }
        }
    }

    /***
     * Downloads one attachment and stores its bitmap;
     * once the last one arrives, opens the dispute detail
     */
    private void downLoadAttachment(final ServerResponse<DisputeDetailResponsePayload> response, final int i, final int j, int binaryfileId, final List<ChDocTypesVo> chDocTypesVos, final String caseId, String cardReferenceNo, final String transId) {
        DisputeCaseApi webServiceInterface = MCPAppManager.getServiceManager().getService(DisputeCaseApi.class);
        Call<ServerResponse<DisputeAttachmentPayLoad>> call = webServiceInterface.fetchDisputeAttachment(String.valueOf(binaryfileId), caseId, cardReferenceNo, "");
        call.enqueue(new RetrofitCallback<ServerResponse<DisputeAttachmentPayLoad>>(getContext()) {
            @Override
            protected void onSuccess(ServerResponse<DisputeAttachmentPayLoad> disputeAttachment) {
                // Only a response with file bytes fills its slot, with a bitmap decoded by
                // BitmapFactory. Any other response leaves the slot empty but is still counted by
                // the completion check below.
                if (disputeAttachment != null && disputeAttachment.getResponsePayload().getDisputeAttachmentData()!=null && disputeAttachment.getResponsePayload().getDisputeAttachmentData().getValue()!=null && disputeAttachment.getResponsePayload().getDisputeAttachmentData().getFileDta()!=null) {
                    byte[] btFile= disputeAttachment.getResponsePayload().getDisputeAttachmentData().getFileDta();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(btFile, 0, btFile.length);
                    chDocTypesVos.get(i).getImageObjectVos().get(j).setImage(bitmap);
                }
                // Every successful callback asks MCPMethods.isLastAttachmentDownload. Only the
                // call for which it reports true attaches the groups to the payload and opens the
                // detail.
                if (MCPMethods.isLastAttachmentDownload(chDocTypesVos)) {
                    hideProgressDialog();
                    response.getResponsePayload().setDownloadedAttachments(chDocTypesVos);
                    viewDisputeDetail(response, transId, caseId);
                }
            }

            @Override
            protected void onError(ResponseCodes errorResponseCode) {
                // On error or failure the progress dialog closes and this download path does not
                // open the detail.
                super.onError(errorResponseCode);
                hideProgressDialog();
            }

            @Override
            protected void onFailure(ResponseCodes failureResponseCode) {
                super.onFailure(failureResponseCode);
                hideProgressDialog();
            }
        });
    }

    /***
     * Opens the manage dispute cases module with the case
     * and the card passed as serialized data
     */
    private void viewDisputeDetail(ServerResponse<DisputeDetailResponsePayload> response, String transId, String caseId) {
        String modName = BaseMethods.getFragmentNameForTaskId(getContext(), "m_ManageDisputeCases");
        BaseFragment baseFragment = Methods.createFragmentByName(getContext(), modName);
        if (baseFragment instanceof ModuleContainer) {
            // The transaction id is set on the payload before Gson serializes it, so the id
            // travels inside disputeCaseObject.
            response.getResponsePayload().setDisputedTransactionId(transId);
            Gson storageKeys = new Gson();
            String caseData = storageKeys.toJson(response.getResponsePayload());
            String cardData = storageKeys.toJson(card);
            ModuleContainer moduleContainer = (ModuleContainer) baseFragment;
            moduleContainer.addData("disputeCaseObject", caseData);
            moduleContainer.addData("Card", cardData);
            moduleContainer.addData("caseID", caseId);
            moduleContainer.addData("FROM_CARD_ACTIVITY", "");
        }
        // The module opens only when the m_ManageDisputeCases secure menu item exists; it becomes
        // the fragment's menu item.
        if (baseFragment != null) {
            DashboardMenuItem dashboardMenuItem = Methods.getSecureMenuItem("m_ManageDisputeCases");
            if (dashboardMenuItem != null) {
                baseFragment.setDashboardMenuItem(dashboardMenuItem);
                addFragmentOnTop(baseFragment);
            }
        }
    }

    /***
     * Formats the date as yyyy-MM-dd
     */
    public String convertDate(Date date) {
        // Locale.US keeps the digits ASCII on any device locale. reassembleStatementData passes
        // this text to Methods.formatDateLong.
        DateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return dfDate.format(date);
    }
    /***
     * Shows the file not saved message
     */
    @Override
    protected void fileNotSavedDialog() {
        DialogManager.showDialog(activity, BaseMethods.getMessages(activity, "465"));
    }

    /***
     * Builds a default key value pair; the result is not used
     */
    public void makeDefaultParams() {
        KeyValuePair keyValuePair = new KeyValuePair();
        keyValuePair.setKey("");
        keyValuePair.setValue("All");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initialize must run before setScrollingListener, because the listener is attached to the
        // scroll view that initialize finds.
        initialize(contentView);
        setScrollingListener();
        // Clears cached filter selections so an earlier visit does not carry over.
        FilterCache.INSTANCE.clearFilters();
        if (moduleContainerCallback != null && moduleContainerCallback.getParameters().containsKey("")) {
            previousCard = (CardDao) moduleContainerCallback.getParameters().getSerializable("");
        }
        isScreenLoadingFirstTime = true;
    }
    /***
     * Resets the paging and filters and reloads the data for the selected card
     */
    @Override
    public void onCardSelected(CardDao card) {
        // Everything tied to the previous card is reset: paging, counts, adapters, the list and
        // filterArrayMap. Clearing the filters lets getParams build defaults that fit the new
        // card's category.
        super.onCardSelected(card);
        this.card = card;
        cardbg.removeAllViews();
        CardVCUtil.renderCardFromDaoWithView(this.card, cardbg, R.layout.vc_widget_card_picker, this, "CardPickerView", cardActivityMainScrollNsv);
        pageNo = 0;
        adapter = null;
        creditStatementAdapter = null;
        totalCountOfTransactions = 0;
        totalCountOfTransactionsVisible = 0;
        filterArrayMap = null;
        moduleContainerCallback.setLeftMenuButtonState(false);
        if (transactionHistoriesList != null && !transactionHistoriesList.isEmpty()) {
            transactionHistoriesList.clear();
        }
        adapter = null;
        emptyViewContainer.setVisibility(View.GONE);
        rvCardActivity.setVisibility(View.GONE);
        FilterCache.INSTANCE.clearFilters();
        // This starts the asynchronous chain; the calls after it fill the payment panel, the
        // status selector data and the dispute bar before any response arrives.
        validateFetchFeeSummary();
        setMinPaymentData();
        populateFilter();
        resetDisputeView();
        setMemberIdContainer();
    }

    /***
     * Binds the views and sets up the initial layout state
     */
    private void initialize(View view) {
        cardbg = view.findViewById(R.id.cardbg);
        mainLayout = view.findViewById(com.i2c.mobile.R.id.mainLayout);
        rvCardActivity = view.findViewById(R.id.rvCardActivity);
        loadingWdgt = view.findViewById(R.id.loadingWdgt);
        loadingWdgtLoadMore = view.findViewById(R.id.loadingWdgtLoadMore);
        emptyViewContainer = view.findViewById(R.id.emptyViewContainer);
        // These views are BaseWidgetView wrappers, so the label, button and container objects come
        // from getWidgetView().
        minPaymentDueTextLbl = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.minPaymentDueTextLbl)).getWidgetView();
        minPaymentDueDateLbl = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.minPaymentDueDateLbl)).getWidgetView();
        minPaymentDueAmount = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.minPaymentDueAmount)).getWidgetView();
        btnMakePayment = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btnMakePayment)).getWidgetView();
        creditStatementRV = view.findViewById(R.id.creditStatementRV);
        creditStatementContainer = view.findViewById(R.id.creditStatementContainer);
        cardActivityMainScrollNsv = view.findViewById(R.id.cardActivityMainScrollNsv);
        minPaymentDueDetailsBtn = view.findViewById(R.id.minPaymentDueDetailsBtn);
        memberIdContainer = (ContainerWidget) ((BaseWidgetView) view.findViewById(R.id.memberIdContainer)).getWidgetView();
        memberId = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.memberId)).getWidgetView();

        // Hidden until a history fetch succeeds and handleVisibilityOfCreditStmtCont allows it.
        if (creditStatementContainer != null) {
            creditStatementContainer.setVisibility(View.GONE);
        }

        //Dispute case ka layout mapping it with its source
        cwDisputeTrans = (ContainerWidget) ((BaseWidgetView) view.findViewById(R.id.cwDisputeTrans)).getWidgetView();
        llDisputeTrans = view.findViewById(R.id.llDisputeTrans);
        rlDisputeTransCount = view.findViewById(R.id.rlDisputeTransCount);
        lblCount = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.lblCount)).getWidgetView();
        btnCancelDisputes = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btnCancelDisputes)).getWidgetView();
        btnDisputeSelectedTrans = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btnDisputeSelectedTrans)).getWidgetView();
        // Padding and button width are scaled through BaseMethods.widthAdjustment and
        // heightAdjustment, not fixed pixels.
        lblCount.setTextViewPadding(BaseMethods.widthAdjustment("10", getContext()), BaseMethods.heightAdjustment("3", getContext()), BaseMethods.widthAdjustment("10", getContext()), BaseMethods.heightAdjustment("3", getContext()));
        lblCount.setAlternateText(true);
        btnDisputeSelectedTrans.setButtonState(ButtonWidget.IN_ACTIVE_STATE);
        cwDisputeTrans.setVisibility(View.GONE);
        btnCancelDisputes.getLayoutParams().width = BaseMethods.widthAdjustment("90", getContext());
        creditStatementRV.setLayoutManager(new LinearLayoutManager(activity));
        rvCardActivity.setLayoutManager(new LinearLayoutManager(activity));
        String trnsDefDur = BaseMethods.getAppProperty("card_activity_default_duration");
        if (!BaseMethods.isNullOrEmptyString(trnsDefDur)) {
            defaultTransactionDebitPeriodKey = trnsDefDur;
        }
        ((LoadingWidget) loadingWdgt.getWidgetView()).hide();
        ((LoadingWidget) loadingWdgtLoadMore.getWidgetView()).hide();
        // The session's current card is drawn right away, before onCardLoad supplies the card.
        if (SessionCacheManager.getInstance().getCurrentCard() != null) {
            CardVCUtil.renderCardFromDaoWithView(SessionCacheManager.getInstance().getCurrentCard(), cardbg, R.layout.vc_widget_card_picker, this, "CardPickerView", cardActivityMainScrollNsv);
        }
        // The Filter button starts inactive; it becomes active only when onDataSelected finds
        // filters that are not the defaults.
        moduleContainerCallback.setMenuBtnState("Filter", false);
        setupRightFloatingButtonListener();
        setViewListeners();
    }

    /***
     * Fetches the log dispute data for the selected transactions
     */
    private final View.OnClickListener btnDisputeSelectedTransClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // The dispute data is fetched when the button is pressed; openDisputeScreen then uses
            // it with the selected rows.
            fetchLogDisputeData();
        }
    };
    /***
     * Switches the list to selection mode when disputable transactions exist,
     * otherwise shows the no disputable transactions dialog
     */
    private final View.OnClickListener llDisputeTransClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Selection mode starts only when at least one non-placeholder row allows disputes.
            // The bottom menu is hidden for as long as it lasts, and onResume and onRefreshUI keep
            // it hidden.
            if (getSelectableCount() > 0) {
                cwDisputeTrans.setAlternateBackground();
                rlDisputeTransCount.setVisibility(View.VISIBLE);
                llDisputeTrans.setVisibility(View.GONE);
                btnDisputeSelectedTrans.setVisibility(View.VISIBLE);
                adapter.setSelectionMode(true);
                adapter.notifyDataSetChanged();
                controller().hideBottomMenu();
            } else {
                showNoDisputeTransDialog();

            }
        }
    };

    /***
     * Returns the number of disputable transactions
     */
    private int getSelectableCount() {
        int count = 0;
        if (transactionHistoriesList != null) {
            for (TransactionHistory transactionHistory : transactionHistoriesList) {
                // The placeholder row with itemtype 1 never counts, even when its dispute flag is
                // set.
                if (transactionHistory.getItemtype() != 1 && transactionHistory.getDisputeAllowed()) {
                    count++;
                }
            }
        }
        return count;
    }

    /***
     * Leaves selection mode and shows the bottom menu again
     */
    private final View.OnClickListener btnCancelDisputesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Undoes the layout, brings back the bottom menu, clears the selection flags and
            // selection mode, then redraws the rows.
            cancelDisputeSelectionLayoutChanges();
            controller().showBottomMenu();
            cancelDisputeSelectionFncChanges();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };
    /***
     * Opens the card picker when the card view is clicked
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the card view reacts here; it opens the picker, and the chosen card comes back
        // through onCardSelected.
        if (v.getId() == R.id.cardbg) {
            openCardPicker(card,null,"showAllCardsWithoutAvailablePurses","");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate, so it is already set when the base class runs;
        // setLastStatementData and setMinPaymentData also pass it to the statement adapter.
        vc_id = CardActivity.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in contentView, which onActivityCreated hands to initialize.
        contentView = inflater.inflate(R.layout.fragment_card_activity, container, false);
        return contentView;
    }

    /***
     * Loads the screen for the card; when a previous card was passed in,
     * the loaded card must match it, otherwise the screen is closed
     */
    @Override
    public void onCardLoad(CardDao card) {
        if (previousCard != null) {
            // Both reference numbers must be non-null and equal. Otherwise the screen goes back
            // and shows the no-cards screen with message 11519.
            if (card != null && previousCard.getCardReferenceNo() != null && card.getCardReferenceNo() != null && card.getCardReferenceNo().equals(previousCard.getCardReferenceNo())) {
                mainLayout.setVisibility(View.VISIBLE);
                super.onCardLoad(card);
                this.card = card;
                setCardData();
                setListeners();
                validateFetchFeeSummary();
                setMinPaymentData();
                populateFilter();
                resetDisputeView();
                setMemberIdContainer();
            } else {
                onBackPressed();
                showNoCardsFoundFragment("11519");
            }
        } else if (card != null) {
            // Without a previous card any loaded card is accepted, and the same setup sequence
            // runs as in the matching branch above.
            mainLayout.setVisibility(View.VISIBLE);
            super.onCardLoad(card);
            this.card = card;
            setCardData();
            setListeners();
            validateFetchFeeSummary();
            setMinPaymentData();
            populateFilter();
            resetDisputeView();
            setMemberIdContainer();
        } else {
            // No card at all also closes the screen, here without a message id.
            onBackPressed();
            showNoCardsFoundFragment(null);
        }
    }

    /***
     * Sets the card, filter and make payment listeners
     */
    private void setListeners() {
        cardbg.setOnClickListener(this);
        // Filter opens the filter screen; both payment controls open the same payment module.
        moduleContainerCallback.setMenuBtnListener("Filter", view -> openFilters());
        btnMakePayment.setOnClickListener(view -> openMakePaymentModule());
        minPaymentDueDetailsBtn.setOnClickListener(view -> openMakePaymentModule());
    }

    /***
     * Caches the transaction status selector data
     */
    private void populateFilter() {
        List<KeyValuePair> keyValuePairList = new ArrayList<>();
        // Each array entry has the form "key,messageId": the first part is the key and the second
        // is looked up as a message, so "X,123" gives key X and the text of message 123.
        String[] transStatuses = activity.getResources().getStringArray(R.array.transaction_statuses);
        for (String detail : transStatuses) {
            List<String> splittedList = Arrays.asList(detail.split(","));
            KeyValuePair keyValuePair = new KeyValuePair();
            keyValuePair.setKey(splittedList.get(0));
            keyValuePair.setValue(AppManager.getConfigManager().getMessages(activity, splittedList.get(1)));
            keyValuePairList.add(keyValuePair);
        }
        if (!BaseMethods.isNullOrEmptyString(card.getAllowDisputeOnCardActivity()) && card.getAllowDisputeOnCardActivity().equalsIgnoreCase("")) {
            KeyValuePair keyValuePair = new KeyValuePair();
            keyValuePair.setKey(DEFAULT_TRANSACTION_ACTIVITY_KEY);
            keyValuePair.setValue(AppManager.getConfigManager().getMessages(activity, "10946"));
            keyValuePairList.add(keyValuePair);
        }
        // The list is cached under "TransactionStatus" for the selector screens to read.
        AppManager.getCacheManager().addSelectorDataSets("TransactionStatus", keyValuePairList);
    }

    /***
     * Builds the request params of the card, the page and the filters;
     * when no filters are set, the default filters are stored and used
     */
    private Map<String, String> getParams(boolean isFiltersApplied) {

        // ConcurrentHashMap rejects null keys and values, so every value put here must be
        // non-null; the empty-string fallbacks below keep the date values non-null.
        Map<String, String> params = new ConcurrentHashMap<>();
        if (card != null && !BaseMethods.isNullOrEmptyString(card.getCardReferenceNo())) {
            params.put("cardReferenceNo", card.getCardReferenceNo());
        }
        params.put("pageNo", String.valueOf(pageNo));
        if (isFiltersApplied) {
            // With no selection yet, this branch writes the default filters into filterArrayMap
            // itself, so isDefFiltersSelected and the filter screen see them later.
            if (filterArrayMap == null || filterArrayMap.isEmpty()) {
                filterArrayMap = new ConcurrentHashMap<>();
                isDefaultFilterApplied = true;
                KeyValuePair keyValuePair = new KeyValuePair();
                boolean isCCardPresent = false;
                if (this.card != null) {
                    if (TransactionType.CREDIT.getCode().equalsIgnoreCase(this.card.getCardCategory())) {
                        isCCardPresent = true;
                    }
                }
                // Non-credit cards use the default period key, which is also sent as
                // transactionDurationCriteria further down.
                if (!isCCardPresent) {
                    keyValuePair.setKey(defaultTransactionDebitPeriodKey);
                    filterArrayMap.put(FilterTypes.TRANSACTION_PERIOD.getValue(), keyValuePair);
                } else {
                    // Credit cards take the first statement filter. Its title becomes the period
                    // key; its labeled dates are stored as-is for the filter screen and, with the
                    // labels removed and trimmed, converted by toSlashDateFormat into dateFrom and
                    // dateTo.
                    if (statementfilterDataResponses != null && !statementfilterDataResponses.isEmpty()) {
                        StatementFilter statementFilter = (StatementFilter) statementfilterDataResponses.get(0);
                        if (statementFilter != null) {
                            keyValuePair.setKey(BaseMethods.isNullOrEmptyString(statementFilter.getTitle()) ? "" : statementFilter.getTitle());
                            String kFromDate = BaseMethods.isNullOrEmptyString(statementFilter.getStartingDate()) ? "" : statementFilter.getStartingDate();
                            String lblFromDate = BaseMethods.getMessages(activity, "249");
                            filterArrayMap.put("lblFromDate",kFromDate);
                            kFromDate = kFromDate.contains(lblFromDate) ? kFromDate.replace(lblFromDate, "") : kFromDate;
                            params.put("dateFrom", BaseMethods.isNullOrEmptyString(kFromDate) ? "" : Methods.toSlashDateFormat(kFromDate.trim()));
                            String currentDate = BaseMethods.isNullOrEmptyString(statementFilter.getClosingDate()) ? "" : statementFilter.getClosingDate();
                            String kToDate = BaseMethods.getMessages(activity, "758") + ": ";
                            filterArrayMap.put("", currentDate);
                            currentDate = currentDate.contains(kToDate) ? currentDate.replace(kToDate, "") : currentDate;
                            params.put("dateTo", BaseMethods.isNullOrEmptyString(currentDate) ? "" : Methods.toSlashDateFormat(currentDate));
                            filterArrayMap.put(FilterTypes.CREDIT_TRANSACTION_PERIOD.getValue(), keyValuePair);
                        }
                    }
                }
                KeyValuePair keyValuePair1 = new KeyValuePair();
                keyValuePair1.setKey(DEFAULT_TRANSACTION_STATUS_KEY);
                keyValuePair1.setValue("All");
                filterArrayMap.put(FilterTypes.TRANSACTION_STATUS.getValue(), keyValuePair1);
                KeyValuePair keyValuePair2 = new KeyValuePair();
                keyValuePair2.setKey(DEFAULT_TRANSACTION_TYPE_KEY);
                filterArrayMap.put(FilterTypes.TRANSACTION_TYPE.getValue(), keyValuePair2);
                KeyValuePair keyValuePair3 = new KeyValuePair();
                keyValuePair3.setKey(DEFAULT_TRANSACTION_ACTIVITY_KEY);
                filterArrayMap.put(FilterTypes.TRANSACTION_ACTIVITY.getValue(), keyValuePair3);
                // The stored date texts are wrapped into KeyValuePair entries. Where no date was
                // stored, as for non-credit defaults, today's display date is used.
                String todaysDate = Methods.formatDisplayDate(Calendar.getInstance(), activity);
                String fromDate = filterArrayMap.get("lblFromDate") != null ? filterArrayMap.get("lblFromDate") instanceof String ? (String) filterArrayMap.get("lblFromDate") : ((KeyValuePair) Objects.requireNonNull(filterArrayMap.get("lblFromDate"))).getValue() : null;
                KeyValuePair keyValuePair4 = new KeyValuePair();
                keyValuePair4.setKey("lblFromDate");
                keyValuePair4.setValue(BaseMethods.isNullOrEmptyString(fromDate) ? todaysDate : fromDate);
                filterArrayMap.put("lblFromDate", keyValuePair4);
                String toDate = filterArrayMap.get("") != null ? filterArrayMap.get("") instanceof String ? (String) filterArrayMap.get("") : ((KeyValuePair) Objects.requireNonNull(filterArrayMap.get(""))).getValue() : null;
                KeyValuePair keyValuePair5 = new KeyValuePair();
                keyValuePair5.setKey("");
                keyValuePair5.setValue(BaseMethods.isNullOrEmptyString(toDate) ? todaysDate : toDate);
                filterArrayMap.put("", keyValuePair5);

                // Only non-credit defaults send a duration key; credit defaults rely on the dates
                // added above.
                if (!isCCardPresent) {
                    params.put("transactionDurationCriteria", keyValuePair.getKey());
                }
                params.put("historyStatementType", keyValuePair1.getKey());
            } else {
                // For user selections, each filter is read from its FilterTypes key, or from the
                // raw request parameter name when that is absent.
                if (filterArrayMap.containsKey(FilterTypes.TRANSACTION_TYPE.getValue()) || filterArrayMap.containsKey("debitCreditTrans")) {
                    KeyValuePair keyValuePair;
                    if (filterArrayMap.get(FilterTypes.TRANSACTION_TYPE.getValue()) != null) {
                        keyValuePair = (KeyValuePair) filterArrayMap.get(FilterTypes.TRANSACTION_TYPE.getValue());
                    } else {
                        keyValuePair = (KeyValuePair) filterArrayMap.get("debitCreditTrans");
                    }
                    if (keyValuePair != null && !keyValuePair.getKey().equalsIgnoreCase(DEFAULT_TRANSACTION_TYPE_KEY)) {
                        params.put("debitCreditTrans", keyValuePair.getKey());
                    }
                }
                // Java groups this as A || B || (C && D), so the two date keys count only
                // together. A period key other than the DATE_RANGE label is sent as
                // transactionDurationCriteria; the DATE_RANGE label sends the two dates instead.
                if (filterArrayMap.containsKey(FilterTypes.TRANSACTION_PERIOD.getValue()) || filterArrayMap.containsKey("transactionDurationCriteria") || filterArrayMap.containsKey("dateTo") && filterArrayMap.containsKey("dateFrom")) {
                    KeyValuePair keyValuePair;
                    if (filterArrayMap.get(FilterTypes.TRANSACTION_PERIOD.getValue()) != null) {
                        keyValuePair = (KeyValuePair) filterArrayMap.get(FilterTypes.TRANSACTION_PERIOD.getValue());
                    } else {
                        keyValuePair = (KeyValuePair) filterArrayMap.get("transactionDurationCriteria");
                    }
                    if (keyValuePair != null && !keyValuePair.getKey().equalsIgnoreCase(StatementPeriod.DATE_RANGE.getLabel())) {
                        params.put("transactionDurationCriteria", keyValuePair.getKey());
                    } else if (keyValuePair != null) {
                        String toDate = filterArrayMap.get("") instanceof String ? (String) filterArrayMap.get("") : filterArrayMap.get("") instanceof KeyValuePair ? Objects.requireNonNull((KeyValuePair) filterArrayMap.get("")).getValue() : null;
                        params.put("dateTo", BaseMethods.isNullOrEmptyString(toDate) ? "" : Methods.toSlashDateFormat(toDate));
                        String fromDate = filterArrayMap.get("lblFromDate") instanceof String ? (String) filterArrayMap.get("lblFromDate") : filterArrayMap.get("lblFromDate") instanceof KeyValuePair ? Objects.requireNonNull((KeyValuePair) filterArrayMap.get("lblFromDate")).getValue() : null;
                        params.put("dateFrom", BaseMethods.isNullOrEmptyString(fromDate) ? "" : Methods.toSlashDateFormat(fromDate));
                    }
                }
                // Status is sent whenever an entry exists, including the default key.
                if (filterArrayMap.containsKey(FilterTypes.TRANSACTION_STATUS.getValue()) || filterArrayMap.containsKey("historyStatementType")) {
                    KeyValuePair keyValuePair;
                    if (filterArrayMap.get(FilterTypes.TRANSACTION_STATUS.getValue()) != null) {
                        keyValuePair = (KeyValuePair) filterArrayMap.get(FilterTypes.TRANSACTION_STATUS.getValue());
                    } else {
                        keyValuePair = (KeyValuePair) filterArrayMap.get("historyStatementType");
                    }
                    if (keyValuePair != null) {
                        params.put("historyStatementType", keyValuePair.getKey());
                    }
                }
                // Runs after the period block, so for credit periods these label-stripped dates
                // replace any dateFrom and dateTo written above.
                if (filterArrayMap.containsKey(FilterTypes.CREDIT_TRANSACTION_PERIOD.getValue())) {
                    KeyValuePair keyValuePair = (KeyValuePair) filterArrayMap.get(FilterTypes.CREDIT_TRANSACTION_PERIOD.getValue());
                    if (keyValuePair != null) {
                        String toDate = filterArrayMap.get("") instanceof String ? (String) filterArrayMap.get("") : ((KeyValuePair) filterArrayMap.get("")).getValue();
                        String keyToDate = BaseMethods.getMessages(activity, "758") + ": ";
                        toDate = toDate.contains(keyToDate) ? toDate.replace(keyToDate, "") : toDate;
                        params.put("dateTo", BaseMethods.isNullOrEmptyString(toDate) ? "" : Methods.toSlashDateFormat(toDate.trim()));
                        String fromDate = filterArrayMap.get("lblFromDate") instanceof String ? (String) filterArrayMap.get("lblFromDate") : ((KeyValuePair) filterArrayMap.get("lblFromDate")).getValue();
                        String keyFromDate = BaseMethods.getMessages(activity, "249");
                        fromDate = fromDate.contains(keyFromDate) ? fromDate.replace(keyFromDate, "") : fromDate;
                        params.put("dateFrom", BaseMethods.isNullOrEmptyString(fromDate) ? "" : Methods.toSlashDateFormat(fromDate.trim()));
                    }
                }
                // An activity key equal to the default adds no transActType parameter.
                if (filterArrayMap.containsKey(FilterTypes.TRANSACTION_ACTIVITY.getValue()) || filterArrayMap.containsKey("transActType")) {
                    KeyValuePair keyValuePair;
                    if (filterArrayMap.get(FilterTypes.TRANSACTION_ACTIVITY.getValue()) != null) {
                        keyValuePair = (KeyValuePair) filterArrayMap.get(FilterTypes.TRANSACTION_ACTIVITY.getValue());
                    } else {
                        keyValuePair = (KeyValuePair) filterArrayMap.get("transActType");
                    }
                    if (keyValuePair != null && !keyValuePair.getKey().equalsIgnoreCase(DEFAULT_TRANSACTION_ACTIVITY_KEY)) {
                        params.put("transActType", keyValuePair.getKey());
                    }
                }
            }
        }
        return params;
    }

    @Override
    public void onDataSelected(ConcurrentHashMap<String, Object> filterArrayMap) {
        // A non-empty result replaces filterArrayMap with the same map instance, resets paging and
        // the list, and fetches page 0. An empty or null result changes nothing except resetting
        // the Filter button when the defaults are in use.
        if (filterArrayMap != null && !filterArrayMap.isEmpty()) {
            this.filterArrayMap = filterArrayMap;
            // The Filter button is inactive for the default selection and active otherwise.
            if (isDefFiltersSelected()) {
                isDefaultFilterApplied = true;
                moduleContainerCallback.setMenuBtnState("Filter", false);
            } else {
                isDefaultFilterApplied = false;
                moduleContainerCallback.setMenuBtnState("Filter", true);
            }
            rvCardActivity.setVisibility(View.GONE);
            emptyViewContainer.setVisibility(View.GONE);
            cwDisputeTrans.setVisibility(View.GONE);
            btnDisputeSelectedTrans.setVisibility(View.GONE);
            pageNo = 0;
            totalCountOfTransactions = 0;
            totalCountOfTransactionsVisible = 0;
            isFiltersApplied = true;
            if (transactionHistoriesList != null && !transactionHistoriesList.isEmpty()) {
                transactionHistoriesList.clear();
            }
            adapter = null;
            fetchTransactionHistory(getParams(isFiltersApplied), false);
        } else if (isDefaultFilterApplied) {
            moduleContainerCallback.setMenuBtnState("Filter", false);
        }
    }

    /***
     * Sets the listeners of the "More", e-mail and download menu buttons
     */
    private void setupRightFloatingButtonListener() {
        isChecked = false;
        moduleContainerCallback.setMenuBtnState("More", false);
        moduleContainerCallback.setMenuBtnListener("Email", view -> emailFile());
        // Download calls onPermissionsGranted directly, which opens the file type selector; the
        // choice arrives in onDataSelected(KeyValuePair).
        moduleContainerCallback.setMenuBtnListener("Download", view -> onPermissionsGranted(2211));
        moduleContainerCallback.setMenuBtnListener("More", view -> {
            // Each tap toggles the More menu, and the right menu button announces the new state
            // for accessibility when it exists.
            if (isChecked) {
                if(controller().getRightMenuBtn() != null){
                    controller().getRightMenuBtn().announceForAccessibility(BaseMethods.getMessages(activity, MCPMethods.getViewControllerProperty(this, "ryt_menu_btn_inactive_msg")));
                }
                hideMoreOption();
            } else {
                if(controller().getRightMenuBtn() != null) {
                    controller().getRightMenuBtn().announceForAccessibility(BaseMethods.getMessages(activity, MCPMethods.getViewControllerProperty(this, "ryt_menu_btn_active_msg")));
                }
                showMoreOption();
            }
        });
    }

    /***
     * Keeps the bottom menu hidden in selection mode,
     * otherwise updates the "More" button visibility
     */
    @Override
    public void onResume() {
        super.onResume();
        // Outside selection mode the More button is re-evaluated with the same rule as
        // populateServerResponse; in selection mode the bottom menu stays hidden.
        if (adapter == null || !adapter.isSelectionMode()) {
            controller().showFadingEdge();
            if (transactionHistoriesList != null && !transactionHistoriesList.isEmpty()) {
                moduleContainerCallback.setMenuBtnVisibility("More", feeSummaryDaoList == null || feeSummaryDaoList.isEmpty() || transactionHistoriesList.size() > 1);
            } else {
                moduleContainerCallback.setMenuBtnVisibility("More", false);
            }
        } else {
            controller().hideBottomMenu();
        }
        setupRightFloatingButtonListener();
    }
    /***
     * Updates the parent navigation and refreshes the screen when it becomes visible
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(activity, CardActivity.class.getSimpleName());
            if (activity != null) {
                // Sets the inherited isHitAgain flag and runs onResume again when the fragment
                // becomes visible with an activity attached.
                isHitAgain = true;
                onResume();
            }
        }
    }

    /***
     * Loads the next page when the scroll view is scrolled down to its end,
     * unless a load is running or the list is in selection mode
     */
    private void setScrollingListener() {
        cardActivityMainScrollNsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // The bottom is reached when scrollY is at least the child's height minus the
                    // view's height: with 3000 px of content in a 1000 px view, that happens at
                    // 2000.
                    if (scrollY >= (Objects.requireNonNull(v.getChildAt(v.getChildCount() - 1)).getMeasuredHeight() - (v.getMeasuredHeight()))) {
                        // Only downward scrolls trigger loading, and not during selection mode, so
                        // the rows being selected are not changed by a new page.
                        if (scrollY > oldScrollY) {
                            if (!isLoading && totalCountOfTransactionsVisible < totalCountOfTransactions) {
                                if (adapter != null && adapter.isSelectionMode()) {
                                    return;
                                }
                                isLoading = true;
                                fetchTransactionHistory(getParams(isFiltersApplied), true);
                            }
                        }
                    }
                }
            }
        });
    }
    /***
     * Fetches the log dispute data of the card
     * and opens the dispute screen
     */
    private void fetchLogDisputeData() {
        // Only the card reference number is sent, not the selected rows.
        Map<String, String> params = new ConcurrentHashMap<>();
        if (card != null && !BaseMethods.isNullOrEmptyString(card.getCardReferenceNo())) {
            params.put("cardReferenceNo", card.getCardReferenceNo());
        }
        Call<ServerResponse<LogDisputeData>> serverCall = AppManager.getServiceManager().getService(LogDisputeApi.class).fetchLogDisputeData(params);
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<LogDisputeData>>(activity) {
            @Override
            protected void onError(ResponseCodes errorResponseCode) {
                hideProgressDialog();
                super.onError(errorResponseCode);
            }

            @Override
            protected void onSuccess(ServerResponse<LogDisputeData> response) {
                hideProgressDialog();
                // openDisputeScreen opens nothing when the payload is null.
                openDisputeScreen(response.getResponsePayload());
            }
        });
    }
    /***
     * Shows the dialog telling that no transaction can be disputed
     */
    private void showNoDisputeTransDialog() {
        final GenericInfoDialog noDisputeTransInfoDialog = new GenericInfoDialog(activity, "NoDisputeAbleTrans", this);
        ((BaseActivity) activity).showBlurredDialog(noDisputeTransInfoDialog);
        noDisputeTransInfoDialog.setClickCallBack(new DialogCallback() {
            @Override
            public void onButtonClick(String btnId, String actionType) {
                // Only the button reported as id "5" closes the dialog; other button ids are
                // ignored.
                if ("5".equalsIgnoreCase(btnId)) {
                    noDisputeTransInfoDialog.dismiss();
                }
            }

            @Override
            public void onTextChange(String text) {
            }
        });
    }

    @Override
    public void onDataSelected(KeyValuePair keyValuePair) {
        // Receives the file type picked in the selector that onPermissionsGranted opens, and
        // starts the download with it.
        if (keyValuePair != null) {
            downloadFile(keyValuePair);
        }
    }
    @Override
    public void onPermissionsGranted(final int requestCode) {
        super.onPermissionsGranted(requestCode);
        // The selector opens 250 ms later. Its callback is this fragment, so the choice comes back
        // through onDataSelected(KeyValuePair).
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SelectorFragment selectorFragment = new SelectorFragment("CardFileTypeVC");
                selectorFragment.setBlurredListener(CardActivity.this);
                selectorFragment.setCallback(CardActivity.this);
                showBottomDialogWithBlurredBackground(getChildFragmentManager(), selectorFragment);
            }
        }, 250);
    }
    /***
     * Clears the dispute selection when requested, reloads the card data
     * on a refresh request and sets the menu button listeners
     */
    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
        // The value stored under the refresh key decides whether the dispute selection is cleared
        // and whether the card data is reloaded.
        String cardRef = moduleContainerCallback.getData(REFRESH_SCREEN_UI);
        if ("".equalsIgnoreCase(cardRef)) {
            cancelDisputeSelectionFncChanges();
        }
        if (adapter == null || !adapter.isSelectionMode()) {
            if (card != null && !BaseMethods.isNullOrEmptyString(cardRef)) {
                // This reload matches onCardSelected, except that filterArrayMap is kept, so the
                // current filters stay in effect. The refresh key is rewritten before the reload
                // starts.
                if ("".equalsIgnoreCase(cardRef)) {
                    moduleContainerCallback.addData(REFRESH_SCREEN_UI, "");
                    cardbg.removeAllViews();
                    CardVCUtil.renderCardFromDaoWithView(card, cardbg, R.layout.vc_widget_card_picker, this, "CardPickerView", cardActivityMainScrollNsv);
                    pageNo = 0;
                    adapter = null;
                    creditStatementAdapter = null;
                    totalCountOfTransactions = 0;
                    totalCountOfTransactionsVisible = 0;
                    if (transactionHistoriesList != null && !transactionHistoriesList.isEmpty()) {
                        transactionHistoriesList.clear();
                    }
                    emptyViewContainer.setVisibility(View.GONE);
                    rvCardActivity.setVisibility(View.GONE);
                    validateFetchFeeSummary();
                    setMinPaymentData();
                    populateFilter();
                    resetDisputeView();
                }
            }
            // On the first refresh, or while the defaults are in use, the Filter button is set
            // back to inactive.
            if (isDefaultFilterApplied || isScreenLoadingFirstTime) {
                moduleContainerCallback.setMenuBtnState("Filter", false);
                isScreenLoadingFirstTime = false;
            }
            // Replaces the listener set in setListeners; this one also hides the footer view
            // before opening the filters.
            moduleContainerCallback.setMenuBtnListener("Filter", v -> {
                controller().hideFooterView();
                openFilters();
            });
            setupRightFloatingButtonListener();
        } else {
            controller().hideBottomMenu();
        }
    }

    protected void openFilters() {
        if (card != null) {
            // The filter_type_opts property chooses between the vertical Filters sheet and
            // CardActivityFilterVC.
            String filterTypeProp = Methods.getAppProperty("filter_type_opts");
            if ("VerticalFilters".equalsIgnoreCase(filterTypeProp)) {
                String filterTitle = MCPMethods.getViewControllerProperty(this, "filter_title_msg_ids");
                String vsc = MCPMethods.getViewControllerProperty(this, "filter_vcs");
                String placeholders = MCPMethods.getViewControllerProperty(this, "filter_placeholders");
                String sources = MCPMethods.getViewControllerProperty(this, "filter_sources");
                // A null sources property gives no sources; the count check then fails and the
                // vertical filter is not shown.
                String[] sourcesAddedArray = sources != null ? sources.split(",") : new String[0];
                FilterSharedData filterSharedData = new FilterSharedData(filterTitle, vsc, placeholders, sources, CardActivity.this);
                ConcurrentHashMap<String, KeyValuePair> defaultSelectionHashMap = new ConcurrentHashMap<>();
                SelectorDataController.getInstance().setActivity(activity);
                for (int i = 0; i < sourcesAddedArray.length; i++) {
                    // Each source's list is fetched and cached under its own name before the sheet
                    // reads it.
                    AppManager.getCacheManager().addSelectorDataSets(sourcesAddedArray[i], SelectorDataController.getInstance().fetchList(sourcesAddedArray[i]));
                }
                // The defaults are type ALL for the first source, ALL for the second and the last
                // six months for the third. They are applied each time the sheet opens, not taken
                // from filterArrayMap.
                if (FILTER_COUNT == sourcesAddedArray.length) {
                    KeyValuePair keyValuePair1 = new KeyValuePair();
                    keyValuePair1.setKey("");
                    keyValuePair1.setValue(DEFAULT_TRANSACTION_TYPE_KEY);
                    defaultSelectionHashMap.put(sourcesAddedArray[0], keyValuePair1);
                    KeyValuePair keyValuePair2 = new KeyValuePair();
                    keyValuePair2.setKey(DEFAULT_TRANSACTION_TYPE_KEY);
                    keyValuePair2.setValue(DEFAULT_TRANSACTION_TYPE_KEY);
                    defaultSelectionHashMap.put(sourcesAddedArray[1], keyValuePair2);
                    KeyValuePair keyValuePair3 = new KeyValuePair();
                    keyValuePair3.setKey(LAST_SIX_MONTHS);
                    keyValuePair3.setValue(StatementPeriod.LAST_SIX_MONTHS.getLabel());
                    defaultSelectionHashMap.put(sourcesAddedArray[2], keyValuePair3);
                    FilterVC.setFilterSharedData(filterSharedData);
                    FilterVC.setFilterCallback(this);
                    FilterVC.setDefaultFilters(defaultSelectionHashMap);
                    FilterVC.show(getChildFragmentManager(), "");
                }
            } else {
                CardActivityFilterVC cardActivityFilterVC = new CardActivityFilterVC("CardActivityFilterVC");
                CacheManager.getInstance().addWidgetData("data_source_type", "");
                cardActivityFilterVC.setFilterCallback(this);
                // The activity selector is shown only when the server flag matches the default
                // activity key.
                if (DEFAULT_TRANSACTION_ACTIVITY_KEY.equalsIgnoreCase(showTransActivityFilter)) {
                    cardActivityFilterVC.setHideTransActSelector(false);
                }
                // Earlier selections are passed in so the sheet opens with them, and credit cards
                // also get the statement periods to choose from.
                if (filterArrayMap != null && !filterArrayMap.isEmpty()) {
                    cardActivityFilterVC.setSelectedData(filterArrayMap);
                }
                if (card.getCardCategory() != null && card.getCardCategory().equalsIgnoreCase(TransactionType.CREDIT.getCode())) {
                    cardActivityFilterVC.setCreditFilterData(statementfilterDataResponses);
                }
                cardActivityFilterVC.setBlurredListener(CardActivity.this);
                showBottomDialogWithBlurredBackground(getChildFragmentManager(), cardActivityFilterVC);
            }
        }
    }
}
