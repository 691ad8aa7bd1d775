/*
 * Shows a card's account statements a page at a time, filtered by year, and lets the user download
 * a statement, open a profile edit module or open a subscription module. Loading a card resets
 * paging and calls fetchStatementServiceFee. Whether that call succeeds or fails, it then calls
 * getAccountStatements, whose callback hands rows to populateAcctStatements to append to
 * accountStmtList and bind or refresh the adapter. Scrolling to the bottom asks for the next page
 * while fewer rows are shown than the server total, and choosing a year in either filter UI resets
 * paging and reloads page one. The fields pageNo, isLoading, accountStmtList, accountStmtAdapter
 * and selectedYear are shared by all these paths. In view-only mode, downloaded file names are
 * handed to the session list on pause and deleted through the document provider on destroy.
 */
package com.i2c.mcpcc.statement_delivery.fragments;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.i2.statementdelivery.StatementDeliveryApi;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.transactions.listeners.DataSelectionListener2;
import com.i2c.mcpcc.transactions.network.TransactionHistoryService;
import com.i2c.mcpcc.filter.model.FilterSharedData;
import com.i2c.mcpcc.filters.fragments.Filters;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.message_center.response.MessageAttachment;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.statement_delivery.adapters.AccountStatementAdapter;
import com.i2c.mcpcc.statement_delivery.model.AccountStatementModel;
import com.i2c.mcpcc.statement_delivery.model.AccountStatementResponseObject;
import com.i2c.mcpcc.statement_delivery.model.FetchAccountStatementResponse;
import com.i2c.mcpcc.statement_delivery.model.FetchAcctStatServiceFeeResponse;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.cache.FilterCache;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LoadingWidget;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.math.NumberUtils;
import retrofit2.Call;

/**
 * Implements DataSelectionListener2 so that the vertical Filters sheet opened by
 * openVerticalFilter can return its choice through onDataSelected(ConcurrentHashMap).
 */
public class AccountStmt extends MCPBaseFragment implements DataSelectionListener2 {

    public static final String ACCOUNT_STATEMENT = "AccountStmt";
    public static final String ACCOUNT_STATEMENT_ADDRESS_HEADER = "AccountStmtAddressHeader";
    public static final String ACCOUNT_STATEMENT_CELL = "AccountStmtCell";
    /**
     * These four keys carry card data in a ModuleContainer's data. getAccountStatements writes
     * three of them into the current container, and the Subscription button writes all four into
     * the module it opens.
     */
    public static final String CARD_REFERENCE_NUMBER = "cardRefNum";
    public static final String CARD_PROGRAM_ID = "cardProgId";
    public static final String CARD_CURRENCY_CODE = "cardCurrCode";
    public static final String CARD_CURRENCY_SYMBOL = "cardCurrSymbol";

    private EndlessRecyclerView rvAccountStatements;
    /**
     * The adapter is built on this list instance. A replaced list therefore only reaches the
     * screen when accountStmtAdapter is null and a new adapter is created, and
     * resetTransactionData arranges that before a fresh load.
     */
    private List<AccountStatementModel> accountStmtList;
    private AccountStatementAdapter accountStmtAdapter;
    private CardDao selectedCard;
    private boolean isViewStatementOnly;
    private LoadingWidget loadingWgt;
    private LoadingWidget loadingWgtLoadMore;
    /**
     * Guards the scroll listener against overlapping page requests. It is set before a
     * scroll-triggered request and cleared in both the success and the failure callbacks of
     * getAccountStatements.
     */
    private boolean isLoading;
    /**
     * The 1-based page number sent with the next request. It also decides which loading widget
     * shows, and only page one sets totalNoOfTransactions. It advances only when a page returns
     * rows.
     */
    private int pageNo = 1;
    private AccountStatementModel statementToDownload;
    /**
     * Appended to the statement description and card serial number to form the downloaded file
     * name.
     */
    private static final String FILE_EXTENSION = ".pdf";
    /**
     * Names of files downloaded in view-only mode, handed to the session alert list in onPause.
     */
    private List<String> listOfDownloadedFiles;
    /**
     * The total row count reported on page one, compared with transactionsVisible to decide
     * whether scrolling may ask for more. For example, if pages held 10 rows and the total were
     * 25, visible would go 10, 20, 25, and paging would then stop.
     */
    private int totalNoOfTransactions;
    private int transactionsVisible;
    /**
     * The key is a year offset and the value is the year text. When this is null, requests are
     * sent with a null year, meaning no year filter.
     */
    private KeyValuePair selectedYear;
    /**
     * A single Filters instance, reconfigured and shown again each time the vertical filter opens.
     */
    private final Filters FilterVC = new Filters();

    /**
     * Set once the server reports the subscription module. The delayed restore blocks read it to
     * show the Subscription button again after other screens hide it.
     */
    boolean isSubscriptionButtonEnabled;
    private boolean filterApplied;
    /**
     * Passed to the adapter only when the adapter is created. It stays null if the fee call fails.
     */
    private FetchAcctStatServiceFeeResponse acctStatServiceFeeResponse;
    /**
     * Set when the profile edit module opens. onRefreshUI then reloads the card and its statements
     * once and clears this flag.
     */
    private boolean updateProfileModuleOpened;

    /**
     * Builds `size` pairs whose key is the offset from the current year and whose value is that
     * year, inserting each at the front so the oldest comes first. With current year Y and size 3,
     * the result is [("2", Y-2), ("1", Y-1), ("0", Y)], and size 0 gives an empty list. The "0"
     * key matches the default current-year pair used by both filter UIs.
     */
    private List<KeyValuePair> constructYears(int size) {
        List<KeyValuePair> listOfYears = new ArrayList<>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < size; i++) {
            KeyValuePair keyValuePair = new KeyValuePair();
            keyValuePair.setKey(String.valueOf(i));
            keyValuePair.setValue(String.valueOf(currentYear - i));
            listOfYears.add(0, keyValuePair);
        }
        return listOfYears;
    }

    /**
     * Works out how many years the filter may offer: the configured maximum, narrowed by the
     * card's age. For example, with a configured 5 and a card first activated two years ago,
     * yearsLevel is 2, which is below 5, so 3 years are offered: the current year and two back. If
     * no maximum is configured and the card is older than this year, the count stays 0.
     */
    private final View.OnClickListener btnFilterClickListener = view -> {
        if (selectedCard == null) {
            return;
        }
        int maxNoOfYears = 0;
        if (MCPAppManager.getMcpManager().getUser() != null && !BaseMethods.isNullOrEmptyString(MCPAppManager.getMcpManager().getUser().getAcctStmtMaxNoOfYears())) {
            // The configured value must be an integer string, because Integer.parseInt throws on
            // anything else.
            maxNoOfYears = Integer.parseInt(MCPAppManager.getMcpManager().getUser().getAcctStmtMaxNoOfYears());
        }
        int firstActivatedYear = BaseMethods.getYear(selectedCard.getFirstActivatedOn(), "yyyy-MM-dd");
        int currYear = Calendar.getInstance().get(Calendar.YEAR);
        // A card activated this year offers exactly one year, whatever the configured maximum.
        if (firstActivatedYear == currYear) {// Card is activated in the current year only
            maxNoOfYears = 1;
        } else {
            int yearsLevel = currYear - firstActivatedYear;
            if (yearsLevel < maxNoOfYears)
                maxNoOfYears = yearsLevel + 1;
        }
        // The app property chooses between the vertical Filters sheet and the bottom-sheet
        // YearFilterFragment. Both return the chosen year through a selection callback.
        if (!BaseMethods.isNullOrEmptyString(Methods.getAppProperty("filter_type_opts")) &&
                Methods.getAppProperty("filter_type_opts").equalsIgnoreCase("VerticalFilters")) {
            openVerticalFilter(maxNoOfYears);
        } else {
            YearFilterFragment fragment = new YearFilterFragment(maxNoOfYears);
            fragment.setSelectedData(selectedYear != null ? selectedYear : new KeyValuePair("0", String.valueOf(currYear)));
            fragment.setDataSelectorCallback(this.dataSelectorCallback);
            fragment.setBlurredListener(this);
            fragment.setCancelable(false);
            // Both menu buttons and the bottom menu are hidden while the sheet is open. The
            // dataSelectorCallback's delayed block brings them back after 300 ms.
            moduleContainerCallback.setMenuBtnVisibility("Filter", false);
            moduleContainerCallback.setMenuBtnVisibility("Subscription", false);
            controller().hideBottomMenu();
            controller().hideFadingEdge();
            // getChildFragmentManager needs the fragment to be attached, so the sheet is only
            // shown while isAdded is true.
            if (isAdded()) {
                showBottomDialogWithBlurredBackground(getChildFragmentManager(), fragment);
            }
        }
    };

    /**
     * Registers the year list as a selector data set under the `sources` key and seeds the default
     * filter under that same key. This lets the Filters sheet offer those years with the current
     * or previously chosen year preselected. The result comes back to
     * onDataSelected(ConcurrentHashMap) on this fragment.
     */
    private void openVerticalFilter(int allowedYears) {
        int currYear = Calendar.getInstance().get(Calendar.YEAR);
        String title = MCPMethods.getViewControllerProperty(this, "filter_title_msg_ids");
        String viewControllers = MCPMethods.getViewControllerProperty(this, "filter_vcs");
        String placeholders = MCPMethods.getViewControllerProperty(this, "filter_placeholders");
        String sources = MCPMethods.getViewControllerProperty(this, "filter_sources");
        AppManager.getCacheManager().addSelectorDataSets(sources, constructYears(allowedYears));
        FilterSharedData filterSharedData = new FilterSharedData(title, viewControllers, placeholders, sources, this);
        ConcurrentHashMap<String, KeyValuePair> filters = new ConcurrentHashMap<>();
        filters.put(sources, selectedYear != null ? selectedYear : new KeyValuePair("0", String.valueOf(currYear)));
        FilterVC.setFilterSharedData(filterSharedData);
        FilterVC.setFilterCallback(this);
        FilterVC.setbypassFilter(true);
        FilterVC.setDefaultFilters(filters);
        FilterVC.show(getChildFragmentManager(), "");
    }

    /**
     * Restores the bottom menu and buttons after 300 ms even when nothing usable was selected. It
     * then resets paging, stores the year read from the "year" entry, marks the filter as applied
     * and loads page one for that year.
     */
    @Override
    public void onDataSelected(ConcurrentHashMap<String, Object> data) {
        new Handler().postDelayed(() -> {
            controller().showBottomMenu();
            controller().showFadingEdge();
            moduleContainerCallback.setMenuBtnVisibility("Filter", true);
            if (isSubscriptionButtonEnabled)
                enableSubscriptionButton();
        }, 300);
        if (selectedCard == null || data == null) {
            return;
        }
        resetTransactionData();
        selectedYear = (KeyValuePair) data.get("year");
        filterApplied = true;
        moduleContainerCallback.setMenuBtnState("Filter", true);
        getAccountStatements(selectedCard.getCardReferenceNo(), selectedYear.getValue(), false);
    }

    /**
     * Returns paging to page one, empties the list in place and drops the adapter, so the next
     * populateAcctStatements builds a new adapter. It also hides the list until results arrive.
     */
    private void resetTransactionData() {
        pageNo = 1;
        isLoading = false;
        totalNoOfTransactions = 0;
        transactionsVisible = 0;
        if (accountStmtList != null && !accountStmtList.isEmpty()) {
            accountStmtList.clear();
        }
        accountStmtAdapter = null;
        rvAccountStatements.setVisibility(View.GONE);
    }

    /**
     * The clicked view's tag is cast to the statement to download. That statement is kept in a
     * field because the download's success callback builds the file name from it.
     */
    private final View.OnClickListener btnDownloadClickListener = view -> {
        if (view.getTag() != null) {
            statementToDownload = (AccountStatementModel) view.getTag();
            downloadAttachment(statementToDownload.getFileId());
        }
    };

    /**
     * Opens the personal-info task in edit mode, handing over the selected card when one exists.
     * The flag set here makes onRefreshUI reload the card and its statements once the user comes
     * back.
     */
    private final View.OnClickListener btnEditClickListener = view -> {
        DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
        dashboardMenuItem.setTaskId("m_PersonalInfo");
        BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, dashboardMenuItem);
        if (fragment instanceof ModuleContainer) {
            if (selectedCard != null) {
                ((ModuleContainer) fragment).addSharedDataObj("selectedCard", selectedCard);
            }
            ((ModuleContainer) fragment).addData("isForEditFlow", "Y");
        }
        updateProfileModuleOpened = true;
        addFragmentOnTopWithFadeAnimation(fragment);
    };

    /**
     * Receives the year chosen in YearFilterFragment and follows the same steps as
     * onDataSelected(ConcurrentHashMap), but gets the pair directly instead of from a map.
     */
    private final DataSelectorCallback dataSelectorCallback = new DataSelectorCallback() {
        @Override
        public void onDataSelected(KeyValuePair data) {
            new Handler().postDelayed(() -> {
                controller().showBottomMenu();
                controller().showFadingEdge();
                moduleContainerCallback.setMenuBtnVisibility("Filter", true);
                if (isSubscriptionButtonEnabled)
                    enableSubscriptionButton();
            }, 300);
            if (selectedCard == null || data == null) {
                return;
            }
            resetTransactionData();
            selectedYear = data;
            filterApplied = true;
            moduleContainerCallback.setMenuBtnState("Filter", true);
            getAccountStatements(selectedCard.getCardReferenceNo(), selectedYear.getValue(), false);
        }

    };

    private final View.OnClickListener cardViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the card picker. A new choice returns through onCardSelected.
            openCardPicker(selectedCard, null, "showAllCards", "");
        }
    };

    /**
     * A card stored as shared data in the module container takes precedence over the one passed in
     * for selectedCard, while the card view is drawn from the passed cardDao. A non-null card
     * resets paging and starts the fee request, which then loads the statements.
     */
    @Override
    public void onCardLoad(CardDao cardDao) {
        super.onCardLoad(cardDao);
        if (moduleContainerCallback.getSharedObjData("selectedCard") != null &&
                moduleContainerCallback.getSharedObjData("selectedCard") instanceof CardDao) {
            selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("selectedCard");
        } else {
            selectedCard = cardDao;
        }
        Map<String, String> map = CardVCUtil.buildCardDataMap(cardDao);
        CardVCUtil.updateCardView(contentView.findViewById(R.id.cardbg), map);
        if (selectedCard != null) {
            resetTransactionData();
            fetchStatementServiceFee(selectedCard.getCardReferenceNo());
        }

        new Handler().postDelayed(() -> {
            controller().showBottomMenu();
            controller().showFadingEdge();
            moduleContainerCallback.setMenuBtnVisibility("Filter", true);
            if (isSubscriptionButtonEnabled)
                enableSubscriptionButton();
        }, 300);
    }

    @Override
    public void onCardSelected(CardDao card) {
        super.onCardSelected(card);
        // Delegates to onCardLoad, so a card picked by the user reloads the view the same way a
        // first load does.
        onCardLoad(card);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before calling super.onCreate, so it is already set when the base
        // implementation runs.
        vc_id = AccountStmt.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in contentView, which every later view lookup in this fragment
        // uses.
        return contentView = inflater.inflate(R.layout.fragment_account_stmt, container, false);
    }

    @Override
    public void onActivityCreated(@androidx.annotation.Nullable Bundle savedInstanceState) {
        // initializeViews must run before any request is sent, because getAccountStatements and
        // fetchStatementServiceFee show the loading widgets it looks up.
        super.onActivityCreated(savedInstanceState);
        contentView.findViewById(R.id.cardbg).setOnClickListener(cardViewClickListener);
        initializeViews();
        // The session's current card is the starting selection and is rendered into the card view
        // with this fragment as its listener.
        selectedCard = SessionCacheManager.getInstance().getCurrentCard();
        CardVCUtil.renderCardFromDao(selectedCard, ((ViewGroup) contentView.findViewById(R.id.cardbg)),
                R.layout.vc_widget_card_picker, this, "CardPickerView");
        fetchSubscriptionModuleAvailability();
        filterApplied = false;
        moduleContainerCallback.setMenuBtnState("Filter", false);
        moduleContainerCallback.setMenuBtnListener("Filter", btnFilterClickListener);
        // Cleared filters plus filterApplied set to false mean the screen always opens with no
        // year filter shown as active.
        FilterCache.INSTANCE.clearFilters();

        String currentStmt = Methods.readAppProperty(activity, "acct_stmt_view_opts");
        // When the property is "1", view-only mode is on: downloaded file names are tracked so
        // they can be deleted on destroy.
        if (!BaseMethods.isNullOrEmptyString(currentStmt) && "1".equalsIgnoreCase(currentStmt))
            isViewStatementOnly = true;

        listOfDownloadedFiles = new ArrayList<>();
        setRightMenuButtonClickListener();
    }

    /**
     * Both loading widgets start hidden. Page one uses loadingWgt and later pages use
     * loadingWgtLoadMore.
     */
    private void initializeViews() {
        rvAccountStatements = contentView.findViewById(R.id.rvAccountStatements);
        rvAccountStatements.setLayoutManager(new LinearLayoutManager(activity));
        loadingWgt = (LoadingWidget) ((BaseWidgetView) contentView.findViewById(R.id.loadingWgt)).getWidgetView();
        loadingWgt.hide();
        loadingWgtLoadMore = (LoadingWidget) ((BaseWidgetView) contentView.findViewById(R.id.loadingWgtLoadMore)).getWidgetView();
        loadingWgtLoadMore.hide();

        NestedScrollView sv = contentView.findViewById(R.id.nestedScrollViewAcctStmt);
        sv.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // on scroll change we are checking when users scroll as bottom.
            if (view.getChildAt(view.getChildCount() - 1) != null) {
                // The bottom is reached when scrollY is at least the content height minus the
                // viewport height. For example, with content of 2000 px and a viewport of 800 px,
                // this triggers from scrollY 1200, and only while scrolling down.
                if ((scrollY >= (view.getChildAt(view.getChildCount() - 1).getMeasuredHeight() - view.getMeasuredHeight())) &&
                        scrollY > oldScrollY) {
                    //get data only if max limit is not reached
                    if (!isLoading && transactionsVisible < totalNoOfTransactions) {
                        isLoading = true;
                        // Passing true means append mode, so the rows already loaded are kept and
                        // the next page is added after them.
                        getAccountStatements(selectedCard.getCardReferenceNo(),
                                selectedYear != null ? selectedYear.getValue() : null, true);
                    }
                }
            }
        });
    }

    /**
     * Turns on the Subscription button only when the first payload entry equals "m_SubStmt",
     * ignoring case. A null response, an empty payload or a different id leaves it off.
     */
    private void fetchSubscriptionModuleAvailability() {
        MCPAppManager.getServiceManager().getService(TransactionHistoryService.class)
                .enableStatementSubscription()
                .enqueue(new RetrofitCallback<ServerResponse<List<String>>>(activity) {
                    @Override
                    protected void onSuccess(ServerResponse<List<String>> responseObj) {

                        String moduleId = null;
                        if (responseObj != null
                                && responseObj.getResponsePayload() != null
                                && responseObj.getResponsePayload().size() > 0) {
                            moduleId = responseObj.getResponsePayload().get(0);
                        }
                        if (!BaseMethods.isNullOrEmptyString(moduleId) && moduleId.equalsIgnoreCase("m_SubStmt")) {
                            enableSubscriptionButton();
                            isSubscriptionButtonEnabled = true;
                        }

                    }

                    @Override
                    public void showFailureError(ResponseCodes responseObj) {
                        // Don't show error here
                    }
                });
    }

    /**
     * Makes the Subscription button visible and sets its state to false. Several delayed blocks
     * call this again after screens hide the menu.
     */
    final void enableSubscriptionButton() {
        moduleContainerCallback.setMenuBtnVisibility("Subscription", true);
        moduleContainerCallback.setMenuBtnState("Subscription", false);
    }

    /**
     * Opens the subscription module with the selected card's reference, program id and currency,
     * hiding both menu buttons. A one-shot back-stack listener shows Filter and Subscription again
     * if, after the change, the last fragment is a ModuleContainer whose current child is this
     * view controller. The listener removes itself after the first back-stack change, whatever
     * that change was.
     */
    private void setRightMenuButtonClickListener() {
        moduleContainerCallback.setMenuBtnListener("Subscription", view -> {

            DashboardMenuItem params = new DashboardMenuItem();
            params.setMenuEnable(false);
            params.setTaskId("m_SubStmt");
            BaseFragment baseFragment = BaseMethods.getFragmentForTaskId(activity, params);
            moduleContainerCallback.setMenuBtnVisibility("Subscription", false);
                moduleContainerCallback.setMenuBtnVisibility("Filter", false);
                if (baseFragment instanceof ModuleContainer &&  selectedCard != null) {
                    ModuleContainer moduleContainer = (ModuleContainer) baseFragment;
                    moduleContainer.addData(CARD_REFERENCE_NUMBER, selectedCard.getCardReferenceNo());
                    moduleContainer.addData(AccountStmt.CARD_PROGRAM_ID, selectedCard.getCardProgramId());
                    moduleContainer.addData(AccountStmt.CARD_CURRENCY_CODE, selectedCard.getCurrencyCode());
                    moduleContainer.addData(AccountStmt.CARD_CURRENCY_SYMBOL, selectedCard.getCurrencySymbol());
                }
            addFragmentOnTopWithFadeAnimation(baseFragment );

            ((MCPSecureActivity) activity).getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {

                    // The number of attached fragments stands in for the back-stack depth, and the
                    // last one is treated as the top.
                    int currentBackStackCount = ((MCPSecureActivity) activity).getSupportFragmentManager().getFragments().size();
                    if (currentBackStackCount > 0) {
                        Fragment fragment = ((MCPSecureActivity) activity).getSupportFragmentManager().getFragments().get(currentBackStackCount - 1);
                        if (fragment instanceof ModuleContainer) {
                            ModuleContainer moduleContainer = (ModuleContainer) fragment;
                            if (moduleContainer.getCurrentChildVcId() != null && moduleContainer.getCurrentChildVcId().equalsIgnoreCase(vc_id) && isSubscriptionButtonEnabled) {
                                moduleContainerCallback.setMenuBtnVisibility("Filter", true);
                                enableSubscriptionButton();
                            }
                        }
                    }
                    ((MCPSecureActivity) activity).getSupportFragmentManager().removeOnBackStackChangedListener(this);

                }
            });

        });
    }

    /**
     * Shows the loading widget that matches the current page. Statements are fetched after both
     * success and error, so on error the list still loads but the adapter receives no fee data.
     */
    private void fetchStatementServiceFee(String oddCardRefNo) {
        if (pageNo == 1)
            loadingWgt.show();
        else
            loadingWgtLoadMore.show();
        MCPAppManager.getServiceManager().getService(StatementDeliveryApi.class)
                .fetchStatementServiceFee(oddCardRefNo)
                .enqueue(new RetrofitCallback<ServerResponse<FetchAcctStatServiceFeeResponse>>(activity) {
                             @Override
                             protected void onError(ResponseCodes responseCodes) {
                                 getAccountStatements(oddCardRefNo, selectedYear != null ? selectedYear.getValue() : null, false);
                             }

                             @Override
                             protected void onSuccess(ServerResponse<FetchAcctStatServiceFeeResponse> response) {
                                 acctStatServiceFeeResponse = response.getResponsePayload();
                                 getAccountStatements(oddCardRefNo, selectedYear != null ? selectedYear.getValue() : null, false);
                             }
                         }
                );
    }

    /**
     * Shows the loading widget for the current page and hides Filter until populateAcctStatements
     * shows it again. It publishes the card's contact fields as widget shared data and its
     * reference and currency as module data, then requests the page given by pageNo. The
     * showProgressBar argument is the append flag that populateAcctStatements reads.
     */
    private void getAccountStatements(String cardReferenceNumber, String filterYear, boolean showProgressBar) {
        if (pageNo == 1)
            loadingWgt.show();
        else
            loadingWgtLoadMore.show();
        moduleContainerCallback.setMenuBtnVisibility("Filter", false);
        baseModuleCallBack.addWidgetSharedData("card.email", selectedCard.getEmail());
        baseModuleCallBack.addWidgetSharedData("card.address", selectedCard.getAddress());
        baseModuleCallBack.addWidgetSharedData("card.fax", selectedCard.getFaxNo());
        baseModuleCallBack.addWidgetSharedData("card.cardNo", selectedCard.getMaskedCardNo());
        baseModuleCallBack.addWidgetSharedData("card.fullMaskedCardNo", selectedCard.getFullMaskedCardNo());
        moduleContainerCallback.addData(AccountStmt.CARD_CURRENCY_CODE, selectedCard.getCurrencyCode());
        moduleContainerCallback.addData(AccountStmt.CARD_CURRENCY_SYMBOL, selectedCard.getCurrencySymbol());
        moduleContainerCallback.addData(CARD_REFERENCE_NUMBER, selectedCard.getCardReferenceNo());
        MCPAppManager.getServiceManager().getService(StatementDeliveryApi.class)
                .fetchFilteredStatements(cardReferenceNumber, filterYear, String.valueOf(pageNo))
                .enqueue(new RetrofitCallback<ServerResponse<FetchAccountStatementResponse>>(activity) {
                             @Override
                             public void showFailureError(ResponseCodes responseObj) {
                                 // A failed request still goes through populateAcctStatements with
                                 // no rows, so the loader is hidden and the Filter button returns.
                                 populateAcctStatements(null, showProgressBar, cardReferenceNumber);
                                 isLoading = false;
                             }

                             @Override
                             protected void onSuccess(ServerResponse<FetchAccountStatementResponse> response) {
                                 if (response.getResponsePayload() == null) {
                                     populateAcctStatements(null, showProgressBar, cardReferenceNumber);
                                 } else {
                                     // Only page one sets the total, so later pages cannot change
                                     // the limit that scrolling checks.
                                     if (pageNo == NumberUtils.INTEGER_ONE.intValue())
                                         totalNoOfTransactions = response.getResponsePayload().getAccountStatementCount();
                                     AccountStatementResponseObject accountStmtResObj = response.getResponsePayload().getAccountStatementResponseObj();
                                     // A null or empty paperless list is treated the same as a
                                     // missing payload: nothing is appended and pageNo stays the
                                     // same.
                                     if (accountStmtResObj.getPaperlessList() == null || accountStmtResObj.getPaperlessList().isEmpty()) {
                                         populateAcctStatements(null, showProgressBar, cardReferenceNumber);
                                     } else {
                                         populateAcctStatements(accountStmtResObj.getPaperlessList(), showProgressBar, cardReferenceNumber);
                                     }
                                 }
                                 isLoading = false;
                             }
                         }
                );
    }

    private void populateAcctStatements(List<AccountStatementModel> responseList, boolean showProgressBar, String cardReferenceNumber) {
        // A response for a card other than the one now selected is dropped before the list is
        // touched, so switching cards mid-request cannot mix statements. In that case the loading
        // widget stays shown and the Filter button stays hidden.
        if (!selectedCard.getCardReferenceNo().equalsIgnoreCase(cardReferenceNumber)) {
            return;
        }
        // When not appending, the list is dropped and rebuilt. Together with resetTransactionData
        // clearing the adapter, this means a fresh load shows only the new rows.
        if (!showProgressBar) {
            rvAccountStatements.setVisibility(View.GONE);
            accountStmtList = null;
        }
        if (pageNo == 1)
            loadingWgt.hide();
        else
            loadingWgtLoadMore.hide();

        if (accountStmtList == null)
            accountStmtList = new ArrayList<>();
        // pageNo and transactionsVisible advance only when rows arrive. An empty page therefore
        // leaves both unchanged and does not skip a page.
        if (responseList != null && !responseList.isEmpty()) {
            accountStmtList.addAll(responseList);
            transactionsVisible = transactionsVisible + responseList.size();
            pageNo++;
        }
        rvAccountStatements.setVisibility(View.VISIBLE);

            // The adapter is created once per reset and is given the fee response available at
            // that moment. Later pages only notify it of the change.
            if (accountStmtAdapter == null) {
                accountStmtAdapter = new AccountStatementAdapter(activity, this,
                        accountStmtList, btnDownloadClickListener, btnEditClickListener, acctStatServiceFeeResponse);
                rvAccountStatements.setAdapter(accountStmtAdapter);
            } else {
                accountStmtAdapter.notifyDataSetChanged();
            }
        moduleContainerCallback.setMenuBtnVisibility("Filter", true);
    }

    /**
     * The request is built first but only sent when fileId is non-empty; otherwise the click does
     * nothing. On success, the attachment bytes are wrapped in a stream and stored as shared data
     * together with the view-only flag and a file name, and then createNewFile is called with that
     * name. For example, a description D and serial S give the name "DS.pdf".
     */
    private void downloadAttachment(String fileId) {
        Call<ServerResponse<MessageAttachment>> downloadMessageCall = AppManager.getServiceManager().
                getService(StatementDeliveryApi.class).
                fetchStatementBinaryData(selectedCard.getCardReferenceNo(), fileId);

        if (!BaseMethods.isNullOrEmptyString(fileId)) {
            showProgressDialog();
            downloadMessageCall.enqueue(new RetrofitCallback<ServerResponse<MessageAttachment>>(activity) {
                @Override
                protected void onError(ResponseCodes responseCodes) {
                    hideProgressDialog();
                    super.onError(responseCodes);
                }

                @Override
                protected void onSuccess(ServerResponse<MessageAttachment> response) {
                    MessageAttachment attachment = response.getResponsePayload();
                    // A missing payload or missing bytes shows message 11551 instead of creating a
                    // file.
                    if (attachment == null || attachment.getImageData() == null) {
                        hideProgressDialog();
                        showErrorDialogueBox(BaseMethods.getMessages(activity, "11551"));
                        return;
                    }
                    moduleContainerCallback.addSharedDataObj("cacheAttachment", isViewStatementOnly);
                    InputStream inputStream = new ByteArrayInputStream(attachment.getImageData());
                    moduleContainerCallback.addSharedDataObj("inputStream", inputStream);
                    String fileName = statementToDownload.getStartEndDateDesc() +
                            selectedCard.getCardSerialNo() + FILE_EXTENSION;
                    moduleContainerCallback.addSharedDataObj("serverFileName", fileName);
                    createNewFile(fileName);
                    // Only view-only downloads are recorded, because only they are deleted later
                    // by deleteTemporaryFile.
                    if (isViewStatementOnly)
                        listOfDownloadedFiles.add(fileName);
                    hideProgressDialog();
                }
            });
        }
    }

    /**
     * Uses a transparent window background. The dialog is not shown once the activity is
     * finishing, to avoid showing a window for an activity that is going away.
     */
    private void showErrorDialogueBox(String errorMessage) {
        GenericErrorDialog genericErrorDialog = new GenericErrorDialog(activity, errorMessage);
        genericErrorDialog.setCancelable(false);
        if (genericErrorDialog.getWindow() != null) {
            genericErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        if (activity != null && !activity.isFinishing())
            genericErrorDialog.show();
    }

    /**
     * Each non-empty entry in the session alert list is parsed as a document URI and deleted. A
     * FileNotFoundException is caught for each entry, so the remaining entries are still
     * processed.
     */
    private void deleteTemporaryFile() {
        if (SessionCacheManager.getInstance().getAlertList() != null) {
            for (String filePath : SessionCacheManager.getInstance().getAlertList()) {
                if (!BaseMethods.isNullOrEmptyString(filePath)) {
                    try {
                        DocumentsContract.deleteDocument(activity.getContentResolver(), Uri.parse(filePath));
                    } catch (FileNotFoundException e) {
                        e.toString();
                    }
                }
            }
        }
    }

    /**
     * Runs when the page becomes visible: it restores Filter, makes sure vc_id is set, updates
     * parent navigation and shows Subscription again after 100 ms. The "isToRefresh" flag is
     * blanked before reloading, so each request triggers a single reload.
     */
    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        if (menuVisible) {
            moduleContainerCallback.setMenuBtnVisibility("Filter",true);
            if (BaseMethods.isNullOrEmptyString(vc_id))
                vc_id = AccountStmt.class.getSimpleName();
            moduleContainerCallback.updateParentNavigation(getActivity(), vc_id);

            new Handler().postDelayed(() -> {
                if (isSubscriptionButtonEnabled)
                    enableSubscriptionButton();
            }, 100);

            if(!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("isToRefresh")) && "true".equalsIgnoreCase(moduleContainerCallback.getData("isToRefresh"))){
                moduleContainerCallback.addData("isToRefresh","");
                if(selectedCard!=null){
                    resetTransactionData();
                    // The refresh reloads with the stored year filter, if any, and the Filter
                    // button state is kept.
                    getAccountStatements(selectedCard.getCardReferenceNo(), selectedYear != null ? selectedYear.getValue() : null, false);
                }
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Temporary files are removed only in view-only mode, the only mode that records them.
        if (isViewStatementOnly)
            deleteTemporaryFile();
    }

    /**
     * Restores the Filter button state from filterApplied. After the profile edit module, it looks
     * the card up again by reference. If found, it swaps in the updated card, redraws the card
     * view, marks the filter as not applied and reloads page one. The stored selectedYear is still
     * passed as the year.
     */
    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
        moduleContainerCallback.setMenuBtnState("Filter", filterApplied);
        moduleContainerCallback.setMenuBtnVisibility("Filter", true);

        if (isSubscriptionButtonEnabled)
            enableSubscriptionButton();
        if (updateProfileModuleOpened && selectedCard != null) {
            CardDao updatedCard = Methods.findCardByReference(selectedCard.getCardReferenceNo());
            if (updatedCard != null) {
                filterApplied = false;
                moduleContainerCallback.setMenuBtnState("Filter", false);
                selectedCard = updatedCard;
                Map<String, String> updatedMap = CardVCUtil.buildCardDataMap(selectedCard);
                CardVCUtil.updateCardView(contentView.findViewById(R.id.cardbg), updatedMap);
                resetTransactionData();
                getAccountStatements(selectedCard.getCardReferenceNo(), selectedYear != null ? selectedYear.getValue() : null, false);
                updateProfileModuleOpened = false;
            }
        }
    }

    /**
     * Hands view-only downloads to the session alert list, which deleteTemporaryFile walks on
     * destroy.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (listOfDownloadedFiles != null && !listOfDownloadedFiles.isEmpty()) {
            Iterator<String> fileIterator = listOfDownloadedFiles.iterator();
            // Drop the downloaded files that are already kept in the session list
            while (fileIterator.hasNext()) {
                String fileName= fileIterator.next();
                if (SessionCacheManager.getInstance().getAlertList() != null && SessionCacheManager.getInstance().getAlertList().size() > 0
                        && SessionCacheManager.getInstance().getAlertList().contains(fileName)
                ) {
                    fileIterator.remove();
                }
            }
            // After the loop, the local list holds only names that were not already in the session
            // list when checked.
            SessionCacheManager.getInstance().addAlerts(listOfDownloadedFiles);
        }
    }
}
