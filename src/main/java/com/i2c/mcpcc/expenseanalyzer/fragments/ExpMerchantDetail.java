/*
 * Fragment that shows one merchant's spending: a chart of the merchant's series, a header with
 * initials, name and amount, the selected card or cards, and a transaction list that loads page by
 * page as the user scrolls to the bottom. When the fragment becomes visible and the stored
 * previous-screen marker is "2", setMenuVisibility pulls the category, merchant, card list and
 * chart data from the module container's shared objects, draws the chart and header, then
 * setSelectedCardData resets the paging state and requests page 0. Each successful page is
 * appended to categoryTransactionList, counted and advances pageNo. The scroll listener asks for
 * another page only while no scroll-started request is pending and fewer rows are shown than the
 * server's total. Split, unsplit, receipt and export actions go through ServiceModel dialogs, and
 * splitSuccessCallback patches the changed row in place.
 */
package com.i2c.mcpcc.expenseanalyzer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.expenseanalyzer.splitcallback.ExpenseAnalyzerCallback;
import com.i2c.mcpcc.expenseanalyzer.splitcallback.MerchandiseSelectionCallback;
import com.i2c.mcpcc.expenseanalyzer.network.ExpenseAnalyzerApi;
import com.i2c.mcpcc.expenseanalyzer.adapters.CategoriesTransactionsAdapter;
import com.i2c.mcpcc.expenseanalyzer.adapters.ExpMerchandisesAdapter;
import com.i2c.mcpcc.expenseanalyzer.models.CatMerchantInfo;
import com.i2c.mcpcc.expenseanalyzer.models.CategoryInfo;
import com.i2c.mcpcc.expenseanalyzer.models.CategoryTransaction;
import com.i2c.mcpcc.expenseanalyzer.models.CategoryTransactionResponse;
import com.i2c.mcpcc.expenseanalyzer.models.ExpenseSplit;
import com.i2c.mcpcc.expenseanalyzer.models.ExpenseTransData;
import com.i2c.mcpcc.expenseanalyzer.models.ExpenseAction;
import com.i2c.mcpcc.expenseanalyzer.models.CardSplitState;
import com.i2c.mcpcc.expenseanalyzer.servicesmodel.ServiceModel;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.model.ChartVO;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ChartWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.LoadingWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpMerchantDetail extends MCPBaseFragment implements MerchandiseSelectionCallback, ExpenseAnalyzerCallback {
    /**
     * Replaced by the shared "cardDaoObject" list when data is loaded; its first element supplies
     * the currency for the chart and amount, and the card reference for split and receipt actions.
     */
    public List<CardDao> cardDaoArrayList = new ArrayList<>();
    /**
     * Chart series, replaced as a whole by the shared "merchantTransactionsChartData" list and
     * passed to the chart widget by populateChartData.
     */
    List<ChartVO> merchantTransactionList = new ArrayList<>();
    private LinearLayout cardBg;
    private ChartWidget chartWidget;
    private EndlessRecyclerView rvMerchantTransactions;
    private ButtonWidget btnMerBack;
    private NestedScrollView nestedScrollView;
    private LoadingWidget loadingWgtLoadMore;
    /**
     * Created on the first page and handed to the adapter as its backing list, so later pages only
     * need addAll plus a notify to appear.
     */
    private List<CategoryTransaction> categoryTransactionList;
    private CategoriesTransactionsAdapter categoriesTransactionsAdapter;
    private LabelWidget lblMerchantInitials, lblMerchantName, lblMerchantExpenses, lblTransactions;
    /**
     * Set by the scroll listener just before a page request and cleared in both onSuccess and
     * onError, so scrolling starts at most one page request at a time.
     */
    private boolean isLoading = false;
    private CategoryInfo categoryInfo;
    private CatMerchantInfo catMerchantInfo;

    /**
     * Zero-based page index sent as requestBean.pageNo; populateCategoryTransactionsData advances
     * it only after a page's rows are appended.
     */
    private int pageNo = 0;
    /**
     * Server total from the latest response; compared with the visible count to decide whether
     * scrolling should load more.
     */
    private int totalCountOfTransactions = 0;
    /**
     * Running count of rows received since the last reset. If pages carried 20 rows and the total
     * were 45, pages 0 and 1 give 40 < 45, so a third request goes out; after it the count is 45
     * and scrolling requests stop.
     */
    private int totalCountOfTransactionsVisible = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in the base class field contentView, which initializeViews
        // reads later in onActivityCreated.
        contentView = inflater.inflate(R.layout.fragment_exp_merchant_detail, container, false);

        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned ahead of the super call, so any use of vc_id inside the base onCreate already
        // sees this class's simple name.
        vc_id = ExpMerchantDetail.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views have to be bound first, because setScrollingListener dereferences
        // nestedScrollView.
        initializeViews(contentView);
        setScrollingListener();
    }

    private void initializeViews(View view) {
        cardBg = view.findViewById(R.id.bgCard);
        // Each widget sits inside a BaseWidgetView wrapper; getWidgetView returns the inner
        // widget, which is then cast to its concrete type.
        chartWidget = ((ChartWidget) ((BaseWidgetView) contentView.findViewById(R.id.chartWidget)).getWidgetView());
        rvMerchantTransactions = view.findViewById(R.id.rvMerchantTransactions);
        btnMerBack = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnMerBack)).getWidgetView());
        lblMerchantInitials = ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblMerchantInitials)).getWidgetView());
        lblMerchantName = ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblMerchantName)).getWidgetView());
        lblMerchantExpenses = ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblMerchantExpenses)).getWidgetView());
        loadingWgtLoadMore = ((LoadingWidget) ((BaseWidgetView) contentView.findViewById(R.id.loadingWgtLoadMore)).getWidgetView());
        lblTransactions = ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblTransactions)).getWidgetView());
        nestedScrollView = view.findViewById(R.id.nestedScrollView);

        // Shows the session's current card at first; setSelectedCardData later draws the card or
        // cards from the shared list into the same container.
        CardVCUtil.renderCardFromDao(((SessionCacheManager.getInstance()).getCurrentCard()), cardBg, R.layout.vc_widget_card_picker, this, "CardPickerView");
        rvMerchantTransactions.setLayoutManager(new LinearLayoutManager(activity));
        // The load-more indicator stays hidden until the first page request shows it.
        loadingWgtLoadMore.hide();
        loadingWgtLoadMore.setVisibility(View.GONE);
        //set initial height and width
        lblMerchantInitials.getLayoutParams().width = BaseMethods.widthAdjustment("85", getContext());
        lblMerchantInitials.getLayoutParams().height = BaseMethods.widthAdjustment("85", getContext());
        //add padding to set text inside rounded view
        lblMerchantInitials.setTextViewPadding(lblMerchantInitials.getLayoutParams().width / 5, lblMerchantInitials.getLayoutParams().width / 4,
                lblMerchantInitials.getLayoutParams().width / 5, lblMerchantInitials.getLayoutParams().width / 4);
        btnMerBack.setTouchListener(btnMerBackTouchListener);

        // The export button is set up here and again each time setMenuVisibility reports the
        // fragment as visible.
        manageExportChartButton(true);
    }

    /**
     * false hides the Download menu button and deactivates the right menu button; true shows the
     * button and attaches the export listener. Both branches pass false to setMenuBtnState.
     */
    private void manageExportChartButton(boolean isVisible) {
        if (!isVisible) {
            controller().deActivateRightMenuBtn();
            moduleContainerCallback.setMenuBtnVisibility("Download", false);
            moduleContainerCallback.setMenuBtnState("Download", false);
        } else {
            moduleContainerCallback.activateRightMenuBtn();
            moduleContainerCallback.setMenuBtnVisibility("Download", true);
            moduleContainerCallback.setMenuBtnState("Download", false);
            // On tap the button is hidden, the chart's bar count is cached under "totalBars" and
            // passed to the filter dialog. The button returns when the dialog answers, and an
            // export goes out only when the answer contains requestBean.expenseInfoType. Category
            // and merchant go under categoryInfos[0] keys here, unlike the transaction fetch.
            moduleContainerCallback.setMenuBtnListener("Download", view -> {
                hideFooterView();
                CacheManager.getInstance().addWidgetData("totalBars", String.valueOf(chartWidget.getTotalBars()));
                ServiceModel mdl = new ServiceModel();
                mdl.showFilterDialog(response -> {
                    showFooterView();
                    if (response != null && response.containsKey("requestBean.expenseInfoType")) {

                        Map<String, String> dataMap = MCPMethods.buildCardRefMap("requestBean.cardReferenceNos", cardDaoArrayList);
                        dataMap.put("requestBean.transferFrequency", moduleContainerCallback.getData("expTransferFrequency"));
                        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("expTransferFrequencyFromDate")))
                            dataMap.put("requestBean.fromDate", moduleContainerCallback.getData("expTransferFrequencyFromDate"));
                        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("expTransferFrequencyToDate")))
                            dataMap.put("requestBean.toDate", moduleContainerCallback.getData("expTransferFrequencyToDate"));
                        if (categoryInfo != null)
                            dataMap.put("requestBean.categoryInfos[0].categoryId", categoryInfo.getCategoryId());
                        if (catMerchantInfo != null)
                            dataMap.put("requestBean.categoryInfos[0].merchantCatCodes[0]", catMerchantInfo.getMerchantId());

                        // For expenseInfoType "T" the upload is sent with no image; for any other
                        // value the chart is first exported to a bitmap and the upload runs inside
                        // that bitmap callback.
                        if (!"T".equals(response.get("requestBean.expenseInfoType"))) {
                            chartWidget.export(bitmap -> mdl.uploadChartExport(this, bitmap, dataMap,
                                    "SM", response));
                        } else {
                            mdl.uploadChartExport(this, null, dataMap, "SM", response);
                        }
                    }
                }, this, String.valueOf(chartWidget.getTotalBars()));

            });
        }
    }

    /**
     * Fetches the next page of the merchant's transaction history.
     */
    private void callFetchPaginatedCatTransactionHistory() {
        // Request holds the card references, the transfer frequency, the from and to dates only
        // when they are non-empty, the current page, and the category and merchant IDs when
        // present.
        Map<String, String> expDataMap = MCPMethods.buildCardRefMap("requestBean.cardReferenceNos", cardDaoArrayList);
        expDataMap.put("requestBean.transferFrequency", moduleContainerCallback.getData("expTransferFrequency"));
        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("expTransferFrequencyFromDate")))
            expDataMap.put("requestBean.fromDate", moduleContainerCallback.getData("expTransferFrequencyFromDate"));
        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("expTransferFrequencyToDate")))
            expDataMap.put("requestBean.toDate", moduleContainerCallback.getData("expTransferFrequencyToDate"));
        expDataMap.put("requestBean.pageNo", String.valueOf(pageNo));
        if (categoryInfo != null)
            expDataMap.put("requestBean.merchantCategoryIds[0]", categoryInfo.getCategoryId());
        if (catMerchantInfo != null)
            expDataMap.put("requestBean.merchantCatCodeIds[0]", catMerchantInfo.getMerchantId());

        // For the first page the heading stays hidden until rows arrive;
        // populateCategoryTransactionsData shows it again if the list is non-empty.
        if (pageNo == 0)
            lblTransactions.setVisibility(View.GONE);
        loadingWgtLoadMore.setVisibility(View.VISIBLE);
        loadingWgtLoadMore.show();

        MCPAppManager.getServiceManager().getService(ExpenseAnalyzerApi.class)
                .fetchExpTransData(expDataMap).enqueue(new RetrofitCallback<ServerResponse<ExpenseTransData>>(activity) {

            @Override
            protected void onError(ResponseCodes failureData) {
                // Clearing the flag lets the next scroll retry; pageNo is not advanced on error,
                // so the retry asks for the same page.
                isLoading = false;
                super.onError(failureData);
                loadingWgtLoadMore.setVisibility(View.GONE);
                loadingWgtLoadMore.hide();
            }

            @Override
            protected void onSuccess(ServerResponse<ExpenseTransData> response) {
                // Only a response with a payload updates the total and appends rows; isLoading is
                // cleared either way.
                if (response != null && response.getResponsePayload() != null) {
                    totalCountOfTransactions = response.getResponsePayload().getTotalCount();
                    populateCategoryTransactionsData(response.getResponsePayload().getListTransactions());
                }
                isLoading = false;
            }
        });
    }

    /**
     * set scroll listener and check if user reach at the end of the list and hit api to load more data.
     */
    private void setScrollingListener() {
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // if diff is zero, then the bottom has been reached
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) &&
                            scrollY > oldScrollY) {

                        if (!isLoading && (totalCountOfTransactionsVisible < totalCountOfTransactions)) {
                            isLoading = true;
                            callFetchPaginatedCatTransactionHistory();
                        }
                    }
                }
            }
        });
    }

    /**
     * set transaction listing.
     *
     * @param data
     */
    private void populateCategoryTransactionsData(List<CategoryTransaction> data) {

        // Counted before appending; this is the value the scroll listener compares with
        // totalCountOfTransactions.
        totalCountOfTransactionsVisible = totalCountOfTransactionsVisible + data.size();

        if (categoryTransactionList == null) categoryTransactionList = new ArrayList<>();

        // resetTransactionData nulls the adapter but keeps and clears the list, so the first page
        // after a reset builds a fresh adapter over that same list object and later pages just
        // notify it.
        if (categoriesTransactionsAdapter == null) {
            // The category name goes to the adapter only when it is non-empty; otherwise null is
            // passed.
            String catName = null;
            if (categoryInfo != null && !BaseMethods.isNullOrEmptyString(categoryInfo.getCategoryName()))
                catName = categoryInfo.getCategoryName();

            categoryTransactionList.addAll(data);
            categoriesTransactionsAdapter = new CategoriesTransactionsAdapter(categoryTransactionList, catName, ExpMerchantDetail.this,this);
            rvMerchantTransactions.setAdapter(categoriesTransactionsAdapter);
        } else {
            categoryTransactionList.addAll(data);
            categoriesTransactionsAdapter.notifyDataSetChanged();
        }
        loadingWgtLoadMore.setVisibility(View.GONE);
        loadingWgtLoadMore.hide();

        // pageNo is still the index of the page just added here, so the heading reappears only for
        // page 0, after the fetch hid it.
        if (!categoryTransactionList.isEmpty()) {
            rvMerchantTransactions.setVisibility(View.VISIBLE);
            if (pageNo == 0)
                lblTransactions.setVisibility(View.VISIBLE);
        }
        // Advanced last, so the next request asks for the following page.
        pageNo++;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Stores "3" under expPreviousScreen before the base back handling, the same marker this
        // fragment stores before jumping to SplitTransactionDetail.
        moduleContainerCallback.addData("expPreviousScreen", "3");
        return super.onLeftButtonClicked();
    }

    /**
     * Function to check which screen is before this screen and based on that set categoryInfo or merchantInfo-
     * based on which screen product jump to this screen this will execute and render the card view and fetch the transaction history
     *
     * @param isVisibleToUser
     */
    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);

        if (isVisibleToUser) {
            manageExportChartButton(true);
            // Data is reloaded, and the list reset and refetched, only for marker "2". With any
            // other marker the loaded list is kept and only the shared UpdatedTransaction is
            // patched in.
            if ("2".equalsIgnoreCase(moduleContainerCallback.getData("expPreviousScreen"))) {
                if (moduleContainerCallback.getSharedObjData("categoryObject") instanceof CategoryInfo)
                    categoryInfo = (CategoryInfo) moduleContainerCallback.getSharedObjData("categoryObject");
                if (moduleContainerCallback.getSharedObjData("merchantObject") instanceof CatMerchantInfo)
                    catMerchantInfo = (CatMerchantInfo) moduleContainerCallback.getSharedObjData("merchantObject");
                if (moduleContainerCallback.getSharedObjData("cardDaoObject") instanceof List)
                    cardDaoArrayList = (List<CardDao>) moduleContainerCallback.getSharedObjData("cardDaoObject");

                // The previous series is cleared before the reference is replaced with the shared
                // list.
                if (moduleContainerCallback.getSharedObjData("merchantTransactionsChartData") instanceof List) {
                    if (merchantTransactionList != null && !merchantTransactionList.isEmpty())
                        merchantTransactionList.clear();
                    merchantTransactionList = (List<ChartVO>) moduleContainerCallback.getSharedObjData("merchantTransactionsChartData");
                }

                btnMerBack.setText(categoryInfo.getCategoryName());

                populateChartData();
                setView();
            }

            // The patch applies only once a list has been loaded; updateList matches by
            // transaction ID.
            if (moduleContainerCallback.getSharedObjData("UpdatedTransaction") != null && categoryTransactionList != null) {
                updateList((CategoryTransaction) moduleContainerCallback.getSharedObjData("UpdatedTransaction"));
            }
        }
    }

    /**
     * Method is render top chart view.
     */
    private void populateChartData() {
        // Falls back to "$" when there is no first card or it has no currency symbol.
        String currencySymbol = "$";
        if (cardDaoArrayList != null && !cardDaoArrayList.isEmpty() && cardDaoArrayList.get(0) != null && !BaseMethods.isNullOrEmptyString(cardDaoArrayList.get(0).getCurrencySymbol()))
            currencySymbol = cardDaoArrayList.get(0).getCurrencySymbol();

        chartWidget.populateGraphView(merchantTransactionList, currencySymbol);
    }

    /**
     * set merchant title and render card view on top
     */
    private void setView() {
        // Without merchant info, the header, card view and transaction loading are all skipped.
        if (catMerchantInfo != null) {
            if (!BaseMethods.isNullOrEmptyString(catMerchantInfo.getMerchantName())) {
                lblMerchantInitials.setText(ExpMerchandisesAdapter.getInitials(catMerchantInfo.getMerchantName()));
                lblMerchantName.setText(catMerchantInfo.getMerchantName());
            }

            if(cardDaoArrayList!=null && !cardDaoArrayList.isEmpty() && cardDaoArrayList.get(0)!=null) {
                lblMerchantExpenses.setAmountText(cardDaoArrayList.get(0).getCurrencyCode(),cardDaoArrayList.get(0).getCurrencySymbol(),catMerchantInfo.getTransAmount());
            }
            setSelectedCardData();
        }
    }

    /**
     * set card view if there is more than one card or single card then accordingly.
     */
    private void setSelectedCardData() {

        if (cardDaoArrayList != null) {

            // Exactly one card is drawn from its dao; zero or several cards use the multi-card
            // picker configuration.
            if ((cardDaoArrayList.size()) == 1) {
                CardVCUtil.renderCardFromDao(cardDaoArrayList.get(0), cardBg, R.layout.vc_widget_card_picker, this, "CardPickerView");
            } else {
                CardVCUtil.CardVCUtilConfiguration svcUtilConfiguration = new CardVCUtil.CardVCUtilConfiguration();
                svcUtilConfiguration.setCardContainerView(cardBg);
                svcUtilConfiguration.setBaseFragment(this);
                svcUtilConfiguration.setCardVcId("MultipleCardPickerView");
                svcUtilConfiguration.setMultiCardView(true);
                CardVCUtil.renderCard(svcUtilConfiguration);
            }

            //adjust arch position
            moduleContainerCallback.updateBackArcHeight(cardBg, 45);
            //reset old data to fetch new
            resetTransactionData();
            callFetchPaginatedCatTransactionHistory();
        }

    }

    /**
     * clear old data and reset
     */
    private void resetTransactionData() {
        // Returns all paging state to the start; the list is emptied in place and the adapter
        // dropped, and the recycler stays hidden until a page with rows arrives.
        pageNo = 0;
        isLoading = false;
        totalCountOfTransactions = 0;
        totalCountOfTransactionsVisible = 0;
        if (categoryTransactionList != null && !categoryTransactionList.isEmpty())
            categoryTransactionList.clear();
        categoriesTransactionsAdapter = null;

        rvMerchantTransactions.setVisibility(View.GONE);
    }

    private final IWidgetTouchListener btnMerBackTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            moduleContainerCallback.goPrev();
        }
    };

    /**
     * Nothing happens on merchant selection on this screen.
     */
    @Override
    public void onMerchandiseSelected(int position) {

    }

    /**
     * The split dialog gets a state built from the first card: its reference as source, this
     * fragment as category, action Split, and the transaction ID in the value pair's second slot.
     */
    @Override
    public void startSplitFlow(CategoryTransaction transaction) {
        ServiceModel serviceModel = new ServiceModel();
        CardSplitState splitInfo = new CardSplitState();
        splitInfo.setSourceId(cardDaoArrayList.get(0).getCardReferenceNo());
        splitInfo.setCard(cardDaoArrayList.get(0));
        splitInfo.setCategory(this);
        splitInfo.setAction(ExpenseAction.Split);
        CardSplitState.ValuePair state = new CardSplitState.ValuePair();
        state.setSecond(transaction.getTransId());
        splitInfo.setState(state);

        serviceModel.showSplitDialog(this, splitInfo);


    }

    /**
     * Editing an existing split skips the dialog: the transaction and first card are shared and
     * the flow jumps straight to SplitTransactionDetail with marker "3".
     */
    @Override
    public void startEditSplitFlow(CategoryTransaction transaction, ExpenseSplit split) {
        moduleContainerCallback.addSharedDataObj("SelectedTransaction", transaction);
        moduleContainerCallback.addSharedDataObj("currentCard", cardDaoArrayList.get(0));
        moduleContainerCallback.addData("expPreviousScreen", "3");
        moduleContainerCallback.jumpTo(SplitTransactionDetail.class.getSimpleName());
    }

    /**
     * Same state as a split but with action UnsplitAll, shown as a confirmation for the given
     * transaction.
     */
    @Override
    public void unSplitAllTransactions(CategoryTransaction transaction) {
        ServiceModel serviceModel = new ServiceModel();
        CardSplitState splitInfo = new CardSplitState();
        splitInfo.setSourceId(cardDaoArrayList.get(0).getCardReferenceNo());
        splitInfo.setCard(cardDaoArrayList.get(0));
        splitInfo.setCategory(this);
        splitInfo.setAction(ExpenseAction.UnsplitAll);
        serviceModel.showUnsplitTransConfirmation(this, transaction, splitInfo);
    }

    /**
     * Receipt upload builds the state without setCard, using only the first card's reference as
     * source, and passes action UnsplitAll to the image picker.
     */
    public void uploadReceipt(CategoryTransaction transaction) {
        ServiceModel serviceModel = new ServiceModel();
        CardSplitState splitInfo = new CardSplitState();
        splitInfo.setSourceId(cardDaoArrayList.get(0).getCardReferenceNo());
        splitInfo.setCategory(this);
        splitInfo.setAction(ExpenseAction.UnsplitAll);
        serviceModel.showImagePicker(this, transaction, splitInfo);

    }


    /**
     * Loading a receipt builds the same state as uploadReceipt and passes the transaction to
     * loadReceipt.
     */
    public void fetchReceipt(CategoryTransaction transaction, int position) {
        ServiceModel serviceModel = new ServiceModel();
        CardSplitState splitInfo = new CardSplitState();
        splitInfo.setSourceId(cardDaoArrayList.get(0).getCardReferenceNo());
        splitInfo.setCategory(this);
        splitInfo.setAction(ExpenseAction.UnsplitAll);
        serviceModel.loadReceipt(this, transaction, splitInfo);
    }

    /**
     * Linear scan comparing transaction IDs case-insensitively; only the first match is replaced
     * and only that row is redrawn. With no match the list is left unchanged.
     */
    private void updateList(CategoryTransaction transaction) {
        for (int i = 0; i < categoryTransactionList.size(); i++) {
            if (categoryTransactionList.get(i).getTransId().equalsIgnoreCase(transaction.getTransId())) {
                categoryTransactionList.set(i, transaction);
                categoriesTransactionsAdapter.notifyItemChanged(i);
                return;
            }
        }

    }

    /**
     * A returned transaction replaces its row and is also published as "UpdatedTransaction", so
     * setMenuVisibility can apply it again when the fragment becomes visible. For a Split action
     * with a response, the flow continues to SplitTransactionDetail with the returned transaction
     * and the first card.
     */
    @Override
    public void splitSuccessCallback(CategoryTransactionResponse response, int action, ExpenseAction split) {
        if (response != null && response.getTransaction() != null) {
            updateList(response.getTransaction());
            moduleContainerCallback.addSharedDataObj("UpdatedTransaction", response.getTransaction());
        }
        if (split == ExpenseAction.Split && response != null) {
            moduleContainerCallback.addSharedDataObj("SelectedTransaction", response.getTransaction());
            moduleContainerCallback.addSharedDataObj("currentCard", cardDaoArrayList.get(0));
            moduleContainerCallback.addData("expPreviousScreen", "3");
            moduleContainerCallback.jumpTo(SplitTransactionDetail.class.getSimpleName());
        }

    }

    /**
     * Function to hide export button when popup is about to open.
     */
    private void hideFooterView() {
        // Paired with showFooterView around the filter dialog: the Download button and the fading
        // edge are hidden while the dialog is up.
        moduleContainerCallback.setMenuBtnVisibility("Download", false);
        controller().hideFadingEdge();
    }

    /**
     * Function to show export button when popup is dismissed.
     */
    private void showFooterView() {
        // Reverses hideFooterView once the filter dialog answers, before any export request is
        // built.
        controller().showFadingEdge();
        moduleContainerCallback.setMenuBtnVisibility("Download", true);
    }

}
