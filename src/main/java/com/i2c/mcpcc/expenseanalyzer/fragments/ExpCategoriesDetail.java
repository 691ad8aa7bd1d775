/*
 * Shows the detail screen for one expense category: a header with the category's name, amount and
 * icon, a chart of its merchants, a merchant list that can collapse to three entries, and a paged
 * list of the category's transactions fetched from the expense API. Data arrives through the
 * module container's shared objects when setMenuVisibility(true) runs with expPreviousScreen set
 * to "1". That fills the chart and header, builds the merchant list, renders the card view and
 * requests page 0. Later pages are requested as the scroll view reaches its bottom, guarded by
 * isLoading and the server's total count. Picking a merchant, starting or editing a split, or a
 * split result stores values in shared data and jumps to another screen, and a transaction updated
 * there is merged back into the list on return.
 */
package com.i2c.mcpcc.expenseanalyzer.fragments;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.expenseanalyzer.adapters.CategoriesTransactionsAdapter;
import com.i2c.mcpcc.expenseanalyzer.adapters.ExpMerchandisesAdapter;
import com.i2c.mcpcc.expenseanalyzer.network.ExpenseAnalyzerApi;
import com.i2c.mcpcc.expenseanalyzer.models.CatMerchantInfo;
import com.i2c.mcpcc.expenseanalyzer.models.CardSplitState;
import com.i2c.mcpcc.expenseanalyzer.models.CategoryInfo;
import com.i2c.mcpcc.expenseanalyzer.models.CategoryTransaction;
import com.i2c.mcpcc.expenseanalyzer.models.CategoryTransactionResponse;
import com.i2c.mcpcc.expenseanalyzer.models.ExpCategoryData;
import com.i2c.mcpcc.expenseanalyzer.models.ExpenseAction;
import com.i2c.mcpcc.expenseanalyzer.models.ExpenseSplit;
import com.i2c.mcpcc.expenseanalyzer.models.ExpenseTransData;
import com.i2c.mcpcc.expenseanalyzer.servicesmodel.ServiceModel;
import com.i2c.mcpcc.expenseanalyzer.splitcallback.ExpenseAnalyzerCallback;
import com.i2c.mcpcc.expenseanalyzer.splitcallback.MerchandiseSelectionCallback;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.model.ChartDetailVO;
import com.i2c.mobile.base.model.ChartVO;
import com.i2c.mobile.base.model.DayWiseChartVO;
import com.i2c.mobile.base.model.MerchantInfo;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ChartWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.LoadingWidget;

import imageloader.core.callback.ImageLoadListener;
import imageloader.core.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpCategoriesDetail extends MCPBaseFragment implements
        MerchandiseSelectionCallback, BaseFragment.FragmentCallback, ExpenseAnalyzerCallback {

    /**
     * Shared-data key under which the transaction being split or edited is handed to the split
     * detail screen.
     */
    public static final String TAG_SELECTED_TRANSACTION = "SelectedTransaction";
    /**
     * Shared-data key for the first selected card, stored next to the selected transaction before
     * jumping to the split detail screen.
     */
    public static final String CURRENT_CARD = "currentCard";
    /**
     * Total number of transactions the server reports for this category and period; the scroll
     * listener stops paging once the loaded count reaches it.
     */
    private int totalCountOfTransactions = 0;
    /**
     * Running count of transactions loaded so far. Each page adds its size, and a reset sets it
     * back to zero.
     */
    private int totalCountOfTransactionsVisible = 0;
    /**
     * Largest single monthly amount of the merchant last picked.
     * selectedMerchantTransactionChartData recomputes it, and it is sent on as
     * merchantMaxMonthSum.
     */
    private float merchantMaxConsumedAmountMonth = 0;
    /**
     * Although named a maximum, this holds the sum of the picked merchant's day-wise amounts
     * across all chart entries. It is sent on as merchantMaxDaySum.
     */
    private float merchantMaxConsumedAmountDay = 0;
    /**
     * Cards whose transactions are shown, replaced from the "cardDaoObject" shared object. The
     * split and receipt actions read its first entry, so they need it to be non-empty.
     */
    public List<CardDao> cardDaoArrayList = new ArrayList<>();
    /**
     * Merchant chart data handed in as "catMerchantsChartData" and drawn by populateChartData.
     */
    List<ChartVO> catMerchantsList = new ArrayList<>();
    /**
     * True while a page request is in flight, so the scroll listener does not queue another one.
     * It is cleared on success, on error and on reset.
     */
    private boolean isLoading = false;
    /**
     * Zero-based page to request next; it advances after each page is appended.
     */
    private int pageNo = 0;
    private CategoriesTransactionsAdapter categoriesTransactionsAdapter;
    private CategoryInfo categoryInfo;
    private ExpCategoryData expCategoryData;
    /**
     * Backing list shared with the adapter. A reset clears it rather than replacing it, so later
     * pages append to the same instance.
     */
    private List<CategoryTransaction> categoryTransactionList;
    private LabelWidget lblCatDescription, lblCatExpenses, lblTransactions;
    private ButtonWidget btnShowMore;
    private NestedScrollView nestedScrollView;
    private EndlessRecyclerView rvCatTransactions;
    private RecyclerView rvMerchandise;
    private LinearLayout cardBg;
    private ImageWidget ivCatImage;
    private LoadingWidget loadingWgtLoadMore;
    private ChartWidget chartWidget;
    /**
     * Color code read from module data "iconColor" and stamped onto every chart detail built for a
     * picked merchant.
     */
    private String iconColor = "";

    /**
     * All merchants of the category, built from the values of the category's merchant map. The
     * adapter may show only the first CONST_MIN_MERCHANTS of them.
     */
    private List<CatMerchantInfo> expMerchandiseList;
    /**
     * Number of merchants shown while the list is collapsed.
     */
    private static final int CONST_MIN_MERCHANTS = 3;

    private final IWidgetTouchListener btnShowMoreTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            // The ACTIVE state means the collapsed list is showing, so a click expands it. From
            // the SELECTED state the click passes false and collapses the list again.
            setExpMerchants(btnShowMore.getCurrentState() == ButtonWidget.ACTIVE_STATE);
        }
    };

    private final IWidgetTouchListener btnCatBackTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            // Returns to the previous screen in the module container.
            moduleContainerCallback.goPrev();
        }
    };

    // call for paginated transactions data with other relevant params relevant to current category
    private void callFetchPaginatedCatTransactionHistory() {
        // Builds the request for the next page of this category's transactions. It sends the card
        // references and the transfer frequency, the date bounds only when they are non-empty,
        // pageNo, and the category id when categoryInfo is known.
        Map<String, String> params = MCPMethods.buildCardRefMap("requestBean.cardReferenceNos", cardDaoArrayList);
        params.put("requestBean.transferFrequency", moduleContainerCallback.getData("expTransferFrequency"));
        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("expTransferFrequencyFromDate"))) {
            params.put("requestBean.fromDate",
                    moduleContainerCallback.getData("expTransferFrequencyFromDate"));
        }
        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("expTransferFrequencyToDate"))) {
            params.put("requestBean.toDate",
                    moduleContainerCallback.getData("expTransferFrequencyToDate"));
        }
        params.put("requestBean.pageNo", String.valueOf(pageNo));
        if (categoryInfo != null) {
            params.put("requestBean.merchantCategoryIds[0]", categoryInfo.getCategoryId());
        }

        if (pageNo == 0) {
            // On the first page the transactions heading stays hidden until
            // populateCategoryTransactionsData finds rows to show.
            lblTransactions.setVisibility(View.GONE);
        }
        loadingWgtLoadMore.setVisibility(View.VISIBLE);
        loadingWgtLoadMore.show();
        MCPAppManager.getServiceManager().getService(ExpenseAnalyzerApi.class)
                .fetchExpTransData(params).enqueue(new RetrofitCallback<ServerResponse<ExpenseTransData>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                // Clearing isLoading lets a later scroll retry the same pageNo, because pageNo
                // only advances when a page is appended.
                isLoading = false;
                super.onError(responseCodes);
                loadingWgtLoadMore.setVisibility(View.GONE);
                loadingWgtLoadMore.hide();
            }

            @Override
            protected void onSuccess(ServerResponse<ExpenseTransData> response) {
                // The payload's total count drives the paging check in the scroll listener. The
                // page's rows are appended and pageNo advanced in
                // populateCategoryTransactionsData.
                if (response != null && response.getResponsePayload() != null) {
                    // set total count of transactions for pagination purpose
                    totalCountOfTransactions = response.getResponsePayload().getTotalCount();
                    populateCategoryTransactionsData(response.getResponsePayload().getListTransactions());
                }
                isLoading = false;
            }
        });
    }

    /**
     * Hides the Download menu button and the fading edge while the export filter dialog is open;
     * showFooterView restores both.
     */
    private void hideFooterView() {
        moduleContainerCallback.setMenuBtnVisibility("Download", false);
        controller().hideFadingEdge();
    }

    /**
     * Looks up the views and unwraps each widget from its BaseWidgetView through getWidgetView. It
     * first renders the session's current card into the card background, and setSelectedCardData
     * later redraws that area for the chosen cards.
     */
    private void initializeViews(View v) {
        cardBg = v.findViewById(R.id.bgContainer);
        chartWidget = (ChartWidget) ((BaseWidgetView)contentView.findViewById(R.id.chartWidget)).getWidgetView();
        rvMerchandise = v.findViewById(R.id.rvMerchandise);
        rvCatTransactions = v.findViewById(R.id.rvCatTransactions);
        ButtonWidget btnCatBack = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnCatBack)).getWidgetView();
        ivCatImage = (ImageWidget) ((BaseWidgetView) contentView.findViewById(R.id.ivCatImage)).getWidgetView();
        lblCatDescription = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblCatDescription)).getWidgetView();
        lblCatExpenses = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblCatExpenses)).getWidgetView();
        btnShowMore = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnShowMore)).getWidgetView();
        loadingWgtLoadMore = (LoadingWidget) ((BaseWidgetView) contentView.findViewById(R.id.loadingWgtLoadMore)).getWidgetView();
        lblTransactions = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblTransactions)).getWidgetView();
        nestedScrollView = v.findViewById(R.id.nestedScrollView);

        rvMerchandise.setLayoutManager(new LinearLayoutManager(activity));
        rvCatTransactions.setLayoutManager(new LinearLayoutManager(activity));
        btnShowMore.setTouchListener(btnShowMoreTouchListener);
        btnCatBack.setTouchListener(btnCatBackTouchListener);

        loadingWgtLoadMore.hide();
        loadingWgtLoadMore.setVisibility(View.GONE);
        CardVCUtil.renderCardFromDao(SessionCacheManager.getInstance().getCurrentCard(), cardBg,
                R.layout.vc_widget_card_picker, ExpCategoriesDetail.this, "CardPickerView");
        // The icon gets the same adjusted size in both dimensions so it stays square, and
        // requestLayout applies the changed params.
        ivCatImage.getImageView().getLayoutParams().width = BaseMethods.widthAdjustment("80", getContext());
        ivCatImage.getImageView().getLayoutParams().height = BaseMethods.widthAdjustment("80", getContext());
        ivCatImage.getImageView().requestLayout();
        manageExportChartButton(true);
    }

    /**
     * Shows or hides the Download menu button, and the button's state is set to false either way.
     * When shown, its listener stores the chart's bar count and opens the filter dialog. A result
     * that contains requestBean.expenseInfoType then builds export parameters for the current
     * cards, period and category and uploads them with code "SC".
     */
    private void manageExportChartButton(final boolean visible) {
        if (!visible) {
            controller().deActivateRightMenuBtn();
            moduleContainerCallback.setMenuBtnVisibility("Download", visible);
            moduleContainerCallback.setMenuBtnState("Download", false);
        } else {
            moduleContainerCallback.activateRightMenuBtn();
            moduleContainerCallback.setMenuBtnVisibility("Download", visible);
            moduleContainerCallback.setMenuBtnState("Download", false);
            moduleContainerCallback.setMenuBtnListener("Download", view -> {
                hideFooterView();
                // The bar count is kept in the widget cache and also passed to the dialog as a
                // string.
                CacheManager.getInstance().addWidgetData("totalBars", String.valueOf(chartWidget.getTotalBars()));
                ServiceModel serviceModel = new ServiceModel();
                serviceModel.showFilterDialog(chartFilters -> {
                    showFooterView();
                    // A null result, or one without the expense info type key, sends no upload;
                    // the footer is restored in both cases.
                    if (chartFilters != null && chartFilters.containsKey("requestBean.expenseInfoType")) {
                        Map<String, String> params = MCPMethods.buildCardRefMap("requestBean.cardReferenceNos", cardDaoArrayList);
                        params.put("requestBean.transferFrequency", moduleContainerCallback.getData("expTransferFrequency"));
                        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("expTransferFrequencyFromDate"))) {
                            params.put("requestBean.fromDate",
                                    moduleContainerCallback.getData("expTransferFrequencyFromDate"));
                        }
                        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("expTransferFrequencyToDate"))) {
                            params.put("requestBean.toDate",
                                    moduleContainerCallback.getData("expTransferFrequencyToDate"));
                        }
                        if (categoryInfo != null) {
                            params.put("requestBean.categoryInfos[0].categoryId", categoryInfo.getCategoryId());
                        }

                        // if the user doesn't want to export the chart, upload without it
                        if (!"T".equals(chartFilters.get("requestBean.expenseInfoType"))) {
                            // For any value other than "T" the chart is first rendered to a
                            // bitmap, and the upload runs inside that export callback. For "T" the
                            // upload runs at once with a null bitmap.
                            chartWidget.export(bitmap -> serviceModel.uploadChartExport(ExpCategoriesDetail.this, bitmap, params, "SC", chartFilters));
                        } else {
                            serviceModel.uploadChartExport(ExpCategoriesDetail.this, null, params, "SC", chartFilters);
                        }
                    }
                }, this, String.valueOf(chartWidget.getTotalBars()));
            });
        }
    }

    /**
     * Appends one page of results. It adds the page size to the visible count, creates and
     * attaches the adapter on the first page (with the category name when one exists) or else
     * notifies the existing adapter, then hides the loader. For example, with pageNo 0 and 20 rows
     * the visible count becomes 20, the heading hidden at request time is shown, and pageNo
     * becomes 1.
     */
    private void populateCategoryTransactionsData(List<CategoryTransaction> categoryTransactions) {
        totalCountOfTransactionsVisible += categoryTransactions.size();
        if (categoryTransactionList==null) {
            categoryTransactionList = new ArrayList<>();
        }
        categoryTransactionList.addAll(categoryTransactions);

        if (categoriesTransactionsAdapter == null) {
            String catName = null;
            if (categoryInfo != null && !BaseMethods.isNullOrEmptyString(categoryInfo.getCategoryName())) {
                catName = categoryInfo.getCategoryName();
            }
            // The adapter holds the same list object, so later addAll calls only need
            // notifyDataSetChanged.
            categoriesTransactionsAdapter = new CategoriesTransactionsAdapter(categoryTransactionList, catName, this, this);
            rvCatTransactions.setAdapter(categoriesTransactionsAdapter);
        } else {
            categoriesTransactionsAdapter.notifyDataSetChanged();
        }
        loadingWgtLoadMore.setVisibility(View.GONE);
        loadingWgtLoadMore.hide();

        // make transaction visible if list is not empty
        if (!categoryTransactionList.isEmpty()) {
            rvCatTransactions.setVisibility(View.VISIBLE);

            // make transactions title label visible
            if (pageNo == 0) {
                lblTransactions.setVisibility(View.VISIBLE);
            }
        }
        // This runs even for an empty page, so the next request asks for the following page.
        pageNo = pageNo + 1;
    }

    /**
     * Draws the merchant chart using the first card's currency symbol. It falls back to "$" when
     * there is no card or the symbol is empty.
     */
    private void populateChartData() {
        String cardCurrencySymbol = "$";
        if (cardDaoArrayList!=null && !cardDaoArrayList.isEmpty()) {
            CardDao cardDao = cardDaoArrayList.get(0);
            if (cardDao != null && !BaseMethods.isNullOrEmptyString(cardDao.getCurrencySymbol())) {
                cardCurrencySymbol = cardDao.getCurrencySymbol();
            }
        }
        chartWidget.populateGraphView(catMerchantsList, cardCurrencySymbol);
    }

    /**
     * Puts paging back at its start so the next fetch asks for page 0. Nulling the adapter makes
     * the next populate create and attach a fresh one over the same cleared list.
     */
    private void resetTransactionData() {
        pageNo = 0;
        isLoading = false;
        totalCountOfTransactions = 0;
        totalCountOfTransactionsVisible = 0;
        if (categoryTransactionList != null && !categoryTransactionList.isEmpty()) {
            categoryTransactionList.clear();
        }
        categoriesTransactionsAdapter = null;
        rvCatTransactions.setVisibility(View.GONE);
    }

    /**
     * Builds chart data for one merchant from the category response. For each chart entry it keeps
     * only that merchant's monthly details and day-wise entries, matching codes
     * case-insensitively, and tags each detail with iconColor. An entry is kept only when it has
     * both monthly details and at least one day-wise entry. It also recomputes the two merchant
     * amount fields that onMerchandiseSelected reads right after this call.
     */
    private List<ChartVO> selectedMerchantTransactionChartData(CatMerchantInfo catMerchantInfo) {
        List<ChartVO> filterMerchantChartData = new ArrayList<>();
        // A null merchant, or one with no id, yields an empty list and leaves the two amount
        // fields at their previous values.
        if (catMerchantInfo == null || BaseMethods.isNullOrEmptyString(catMerchantInfo.getMerchantId())) {
            return filterMerchantChartData;
        }

        String merchantCode = catMerchantInfo.getMerchantId();
        merchantMaxConsumedAmountMonth = 0;
        merchantMaxConsumedAmountDay = 0;

        if (expCategoryData != null) {
            if (!filterMerchantChartData.isEmpty()) {
                filterMerchantChartData.clear();
            }

            if (expCategoryData.getListChartVO() != null && !expCategoryData.getListChartVO().isEmpty()) {
                for (ChartVO chartVO : expCategoryData.getListChartVO()) {
                    ChartVO catMerchantChart = new ChartVO();

                    if (chartVO.getListMerchantInfo() != null && !chartVO.getListMerchantInfo().isEmpty()) {
                        List<ChartDetailVO> catDetailList = new ArrayList<>();
                        catDetailList.clear();

                        for (MerchantInfo merchantInfo : chartVO.getListMerchantInfo()) {
                            if (merchantCode.equalsIgnoreCase(merchantInfo.getMerchantCode())) {
                                ChartDetailVO chartDetail = new ChartDetailVO();
                                chartDetail.setCategoryCode(merchantInfo.getMerchantCode());
                                chartDetail.setConsumedAmount(merchantInfo.getConsumedAmount());
                                chartDetail.setIconColorCode(iconColor);
                                catDetailList.add(chartDetail);

                                // The month value is a maximum: matching amounts of 30 and 50 in
                                // two entries give 50.
                                if (merchantMaxConsumedAmountMonth < merchantInfo.getConsumedAmount()) {
                                    merchantMaxConsumedAmountMonth = (float) merchantInfo.getConsumedAmount();
                                }
                            }
                        }

                        if (!catDetailList.isEmpty()) {
                            catMerchantChart.setKey(!BaseMethods.isNullOrEmptyString(chartVO.getKey()) ? chartVO.getKey() : "");
                            catMerchantChart.setTitle(!BaseMethods.isNullOrEmptyString(chartVO.getTitle()) ? chartVO.getTitle() : "");
                            catMerchantChart.setListCategoryInfo(catDetailList);
                        }
                    }

                    if (chartVO.getListDayWise() != null && !chartVO.getListDayWise().isEmpty()) {
                        List<DayWiseChartVO> dayWiseChartList = new ArrayList<>();
                        if (!dayWiseChartList.isEmpty()) {
                            dayWiseChartList.clear();
                        }

                        for (DayWiseChartVO dayWiseChart : chartVO.getListDayWise()) {
                            DayWiseChartVO merchantDayWiseChart = new DayWiseChartVO();
                            if (dayWiseChart.getListMerchantInfo() != null && !dayWiseChart.getListMerchantInfo().isEmpty()) {
                                List<ChartDetailVO> merchantChartDetails = new ArrayList<>();
                                if (!merchantChartDetails.isEmpty()) {
                                    merchantChartDetails.clear();
                                }

                                for (MerchantInfo dayWiseMerchantInfo : dayWiseChart.getListMerchantInfo()) {
                                    if (merchantCode.equalsIgnoreCase(dayWiseMerchantInfo.getMerchantCode())) {
                                        ChartDetailVO chartDetailVO = new ChartDetailVO();
                                        chartDetailVO.setCategoryCode(dayWiseMerchantInfo.getMerchantCode());
                                        chartDetailVO.setConsumedAmount(dayWiseMerchantInfo.getConsumedAmount());
                                        chartDetailVO.setIconColorCode(iconColor);
                                        merchantChartDetails.add(chartDetailVO);

                                        // The day value is a sum over every matching day-wise
                                        // amount in every chart entry, including entries dropped
                                        // later. Amounts of 10, 25 and 5 give 40.
                                        merchantMaxConsumedAmountDay += (float) dayWiseMerchantInfo.getConsumedAmount();
                                    }
                                }

                                if (!merchantChartDetails.isEmpty()) {
                                    merchantDayWiseChart.setKey(!BaseMethods.isNullOrEmptyString(dayWiseChart.getKey()) ? dayWiseChart.getKey() : "");
                                    merchantDayWiseChart.setTitle(!BaseMethods.isNullOrEmptyString(dayWiseChart.getTitle()) ? dayWiseChart.getTitle() : "");
                                    merchantDayWiseChart.setListCategoryInfo(merchantChartDetails);
                                }
                            }
                            // Only day-wise entries that matched the merchant are added.
                            if (merchantDayWiseChart.getListCategoryInfo() != null && !merchantDayWiseChart.getListCategoryInfo().isEmpty()) {
                                dayWiseChartList.add(merchantDayWiseChart);
                            }
                        }

                        if (!dayWiseChartList.isEmpty()) {
                            catMerchantChart.setListDayWise(dayWiseChartList);
                        }
                    }

                    if (catMerchantChart.getListCategoryInfo() != null && !catMerchantChart.getListCategoryInfo().isEmpty() &&
                            catMerchantChart.getListDayWise() != null && !catMerchantChart.getListDayWise().isEmpty()) {
                        filterMerchantChartData.add(catMerchantChart);
                    }
                }
            }
        }
        return filterMerchantChartData;
    }

    // function to manage whether 3 merchants should be shown or all should be shown according to user's action
    private void setExpMerchants(boolean isAll) {
        // When asked to collapse a list longer than CONST_MIN_MERCHANTS, shows only its first
        // entries; otherwise shows the whole list. It also sets the button state that the toggle
        // listener reads, and attaches a new adapter each time. With 5 merchants and isAll false,
        // 3 rows show and the button is visible. With 2 merchants, both show and the button is
        // hidden.
        List<CatMerchantInfo> mList;
        if (!isAll && expMerchandiseList != null && expMerchandiseList.size() > CONST_MIN_MERCHANTS) {
            btnShowMore.setButtonState(ButtonWidget.ACTIVE_STATE);
            // subList is a view over the first three entries, so adapter positions 0 to 2 match
            // the same indices in expMerchandiseList.
            mList = expMerchandiseList.subList(0, CONST_MIN_MERCHANTS);
        } else {
            btnShowMore.setButtonState(ButtonWidget.SELECTED_STATE);
            mList = expMerchandiseList;
        }
        ExpMerchandisesAdapter categoriesMerchandisesAdapter = new ExpMerchandisesAdapter(
                appWidgetsProperties, this, this,
                cardDaoArrayList != null && !cardDaoArrayList.isEmpty() ? cardDaoArrayList.get(0) : null, mList);
        rvMerchandise.setAdapter(categoriesMerchandisesAdapter);

        // check to make Show more button visible or gone
        if (expMerchandiseList != null && expMerchandiseList.size() > CONST_MIN_MERCHANTS ) {
            btnShowMore.setVisibility(View.VISIBLE);
        } else {
            btnShowMore.setVisibility(View.GONE);
        }
    }

    // add transaction pagination listener
    private void setScrollingListener() {
        // Loads the next page when four conditions hold: the scroll view reaches the bottom of its
        // last child, the user is scrolling down, no request is pending, and fewer transactions
        // are loaded than the server reported. For example, with 45 reported and 40 loaded one
        // more request is made, while at 45 of 45 no request is made.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // the user has scrolled down to the end of the list
                if (v.getChildAt(v.getChildCount()-1) != null) {
                    if (scrollY >= v.getChildAt(v.getChildCount()-1).getMeasuredHeight() - v.getMeasuredHeight() &&
                            scrollY > oldScrollY && !isLoading && totalCountOfTransactionsVisible < totalCountOfTransactions) {

                        // making it true to prevent multiple successive calls while a page is loading
                        isLoading = true;

                        // Request for categories transactions pass start time, end time & category as params
                        callFetchPaginatedCatTransactionHistory();
                    }
                }
            }
        });
    }

    /**
     * Renders one card directly, or the multi-card picker for any other count, including zero. It
     * then adjusts the back arc height and restarts paging. A null card list skips all of this,
     * including the fetch.
     */
    private void setSelectedCardData() {
        if (cardDaoArrayList != null) {
            if (cardDaoArrayList.size() == 1) {
                CardVCUtil.renderCardFromDao(cardDaoArrayList.get(0), cardBg,
                        R.layout.vc_widget_card_picker, ExpCategoriesDetail.this, "CardPickerView");
            } else {
                CardVCUtil.CardVCUtilConfiguration configuration = new CardVCUtil.CardVCUtilConfiguration();
                configuration.setCardContainerView(cardBg);
                configuration.setBaseFragment(this);
                configuration.setCardVcId("MultipleCardPickerView");
                configuration.setMultiCardView(true);
                CardVCUtil.renderCard(configuration);
            }
            moduleContainerCallback.updateBackArcHeight(cardBg, 45);
            // The reset must come before the fetch, so the request uses pageNo 0 and the new rows
            // are not appended to old results.
            resetTransactionData();
            callFetchPaginatedCatTransactionHistory();
        }
    }

    /**
     * Fills the header from categoryInfo and loads the category icon from its CDN url, falling
     * back to the placeholder when the url is empty or the load fails. It then rebuilds the
     * merchant list collapsed, renders the cards and starts the transaction fetch. Nothing happens
     * when categoryInfo is null.
     */
    private void setView() {
        if (categoryInfo != null) {
            if (!BaseMethods.isNullOrEmptyString(categoryInfo.getCategoryName())) {
                lblCatDescription.setText(categoryInfo.getCategoryName());
            }

            // The amount uses the first card's currency code and symbol. It is skipped when there
            // is no card or no amount.
            if (cardDaoArrayList != null && !cardDaoArrayList.isEmpty() && cardDaoArrayList.get(0) != null &&
                    !BaseMethods.isNullOrEmptyString(categoryInfo.getTransAmount())) {
                lblCatExpenses.setAmountText(cardDaoArrayList.get(0).getCurrencyCode(),
                        cardDaoArrayList.get(0).getCurrencySymbol(), categoryInfo.getTransAmount());
            }

            if (categoryInfo.getExpCategory() != null) {
                ivCatImage.setColoredRoundBackground(categoryInfo.getExpCategory().getIconColorCode());
                String iconUrl = Methods.buildCdnUrl(categoryInfo.getExpCategory().getFileName(),
                        categoryInfo.getExpCategory().getUrlKey());
                if (!BaseMethods.isNullOrEmptyString(iconUrl)) {
                    ImageLoader.getInstance().with(getActivity())
                            .setPlaceholders(R.drawable.ic_category_placeholder,R.drawable.ic_category_placeholder)
                            .setListener(new ImageLoadListener() {
                                @Override
                                public void onSuccess() {
                                    // The colored round background is applied again once the image
                                    // has loaded.
                                    ivCatImage.setColoredRoundBackground(categoryInfo.getExpCategory().getIconColorCode());
                                }

                                @Override
                                public void onError() {
                                    ivCatImage.setImageResource(R.drawable.ic_category_placeholder);
                                    ivCatImage.setColoredRoundBackground(categoryInfo.getExpCategory().getIconColorCode());
                                }
                            }).load(iconUrl, ivCatImage.getImageView());
                } else {
                    ivCatImage.setImageResource(R.drawable.ic_category_placeholder);
                }
            } else {
                ivCatImage.setImageResource(R.drawable.ic_category_placeholder);
            }

            // Merchant order follows the map's value iteration order.
            if (categoryInfo.getMerchantMap() != null) {
                expMerchandiseList = new ArrayList<>(categoryInfo.getMerchantMap().values());
            } else {
                expMerchandiseList = null;
            }
            setExpMerchants(false);
            setSelectedCardData();
        }
    }

    /**
     * Restores the fading edge and the Download button that hideFooterView hid.
     */
    private void showFooterView() {
        controller().showFadingEdge();
        moduleContainerCallback.setMenuBtnVisibility("Download", true);
    }

    /**
     * Replaces the first transaction with the same id, compared case-insensitively, and refreshes
     * only that row. It needs both the list and the adapter to exist. An id that is not found
     * leaves the list unchanged.
     */
    private void updateList(CategoryTransaction updatedTrans) {
        for (int i = 0; i < categoryTransactionList.size(); i++) {
            if (categoryTransactionList.get(i).getTransId().equalsIgnoreCase(updatedTrans.getTransId())) {
                categoryTransactionList.set(i, updatedTrans);
                categoriesTransactionsAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Opens the receipt for a transaction through the service model. The split state passed along
     * carries the first card's reference, this fragment as the callback and the UnsplitAll action.
     */
    public void fetchReceipt(CategoryTransaction transaction, int index) {
        ServiceModel currentService = new ServiceModel();
        CardSplitState currentSplitState = new CardSplitState();
        currentSplitState.setSourceId(cardDaoArrayList.get(0).getCardReferenceNo());
        currentSplitState.setCategory(this);
        currentSplitState.setAction(ExpenseAction.UnsplitAll);
        currentService.loadReceipt(this, transaction, currentSplitState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Views must be looked up before the scroll listener is attached to nestedScrollView.
        super.onActivityCreated(savedInstanceState);
        initializeViews(contentView);
        setScrollingListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so the base class already has this screen's identifier
        // during creation.
        vc_id = ExpCategoriesDetail.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_exp_category_detail, container, false);
        return contentView;
    }

    @Override
    public void onFailure() {
        // Shows a non-cancelable dialog with a transparent window background, but only while the
        // activity exists and is not finishing.
        final GenericErrorDialog btmErrorDialog = new GenericErrorDialog(activity, "created");
        btmErrorDialog.setCancelable(false);
        if (btmErrorDialog.getWindow() != null) {
            Drawable d = new ColorDrawable(0);
            btmErrorDialog.getWindow().setBackgroundDrawable(d);
        }

        if (activity != null && !activity.isFinishing()) {
            btmErrorDialog.show();
        }
    }

    /**
     * Opens merchant detail. It stores the merchant, the cards, previous screen "2" and the
     * merchant's filtered chart data. The chart data must be built before the two amounts are
     * stored, because building it sets them. The bounds check uses the full merchant list.
     */
    @Override
    public void onMerchandiseSelected(int position) {
        if (expMerchandiseList != null && position < expMerchandiseList.size()) {
            // add categories list to shared data object
            moduleContainerCallback.addSharedDataObj("merchantObject", expMerchandiseList.get(position));
            moduleContainerCallback.addSharedDataObj("cardDaoObject", cardDaoArrayList);
            moduleContainerCallback.addData("expPreviousScreen", "2");
            moduleContainerCallback.addSharedDataObj("merchantTransactionsChartData",
                    selectedMerchantTransactionChartData(expMerchandiseList.get(position)));
            moduleContainerCallback.addData("merchantMaxMonthSum", String.valueOf(merchantMaxConsumedAmountMonth));
            moduleContainerCallback.addData("merchantMaxDaySum", String.valueOf(merchantMaxConsumedAmountDay));
            moduleContainerCallback.jumpTo(ExpMerchantDetail.class.getSimpleName());
        }
    }

    @Override
    public void onSuccess(Object... args) {
        // Shows the same non-cancelable, transparent dialog as onFailure, under the same activity
        // check.
        final GenericErrorDialog btmErrorDialog = new GenericErrorDialog(activity, "created");
        btmErrorDialog.setCancelable(false);
        if (btmErrorDialog.getWindow() != null) {
            Drawable d = new ColorDrawable(0);
            btmErrorDialog.getWindow().setBackgroundDrawable(d);
        }

        if (activity != null && !activity.isFinishing()) {
            btmErrorDialog.show();
        }
    }

    /**
     * When menuVisible is true, this re-enables the Download button and reloads the screen only if
     * expPreviousScreen is "1". It then applies any pending UpdatedTransaction. The jumps from
     * this fragment store "2", so in that case the loaded pages are kept.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            manageExportChartButton(true);
            if ("1".equalsIgnoreCase(moduleContainerCallback.getData("expPreviousScreen"))) {
                // Each shared object replaces its field only when it has the expected type;
                // otherwise the earlier value stays.
                if (moduleContainerCallback.getSharedObjData("categoryObject") instanceof CategoryInfo) {
                    categoryInfo = (CategoryInfo) moduleContainerCallback.getSharedObjData("categoryObject");
                }

                if (moduleContainerCallback.getSharedObjData("cardDaoObject") instanceof List) {
                    cardDaoArrayList = (List<CardDao>) moduleContainerCallback.getSharedObjData("cardDaoObject");
                }

                if (moduleContainerCallback.getSharedObjData("expCatRespObj") instanceof ExpCategoryData) {
                    expCategoryData = (ExpCategoryData) moduleContainerCallback.getSharedObjData("expCatRespObj");
                }

                if (moduleContainerCallback.getSharedObjData("catMerchantsChartData") instanceof List) {
                    if (catMerchantsList!=null && !catMerchantsList.isEmpty()) {
                        catMerchantsList.clear();
                    }
                    catMerchantsList = (List<ChartVO>) moduleContainerCallback.getSharedObjData("catMerchantsChartData");
                }

                iconColor = moduleContainerCallback.getData("iconColor");
                // The chart is drawn first; setView then rebuilds the merchants and starts the
                // transaction fetch.
                populateChartData();
                setView();
            }

            // The pending update is applied once and then cleared by storing null under the same
            // key.
            if (moduleContainerCallback.getSharedObjData("UpdatedTransaction")!=null) {
                CategoryTransaction updatedTrans =
                        (CategoryTransaction) moduleContainerCallback.getSharedObjData("UpdatedTransaction");
                updateList(updatedTrans);
                moduleContainerCallback.addSharedDataObj("UpdatedTransaction", null);
            }
        }
    }

    /**
     * Merges the returned transaction into the list and keeps it as UpdatedTransaction. For the
     * Split action it also stores the first card and the transaction, then jumps to split detail
     * with previous screen "2".
     */
    @Override
    public void splitSuccessCallback(CategoryTransactionResponse response, int index, ExpenseAction action) {
        if (response != null && response.getTransaction() != null) {
            updateList(response.getTransaction());
            moduleContainerCallback.addSharedDataObj("UpdatedTransaction", response.getTransaction());
        }

        if (action == ExpenseAction.Split && response != null && response.getTransaction() != null) {
            moduleContainerCallback.addSharedDataObj(CURRENT_CARD, cardDaoArrayList.get(0));
            moduleContainerCallback.addSharedDataObj(TAG_SELECTED_TRANSACTION,
                    response.getTransaction());
            moduleContainerCallback.addData("expPreviousScreen", "2");
            moduleContainerCallback.jumpTo(SplitTransactionDetail.class.getSimpleName());
        }
    }

    @Override
    public void startEditSplitFlow(CategoryTransaction transaction, ExpenseSplit splitTransaction) {
        // Hands the transaction and the first card to the split detail screen and marks "2" as the
        // previous screen.
        moduleContainerCallback.addSharedDataObj(TAG_SELECTED_TRANSACTION, transaction);
        moduleContainerCallback.addSharedDataObj(CURRENT_CARD, cardDaoArrayList.get(0));
        moduleContainerCallback.addData("expPreviousScreen", "2");
        moduleContainerCallback.jumpTo(SplitTransactionDetail.class.getSimpleName());
    }

    @Override
    public void startSplitFlow(CategoryTransaction transaction) {
        // Opens the split dialog with a split state holding the first card, its reference, this
        // fragment as the callback and the Split action. The transaction id goes in the second
        // slot of the state pair.
        ServiceModel currentService = new ServiceModel();
        CardSplitState currentSplitState = new CardSplitState();
        currentSplitState.setSourceId(cardDaoArrayList.get(0).getCardReferenceNo());
        currentSplitState.setCard(cardDaoArrayList.get(0));
        currentSplitState.setCategory(this);

        currentSplitState.setAction(ExpenseAction.Split);
        CardSplitState.ValuePair currentState = new CardSplitState.ValuePair();
        currentState.setSecond(transaction.getTransId());
        currentSplitState.setState(currentState);

        currentService.showSplitDialog(this, currentSplitState);
    }

    @Override
    public void unSplitAllTransactions(CategoryTransaction transaction) {
        // Asks for confirmation before unsplitting the transaction, passing a state with the first
        // card and the UnsplitAll action.
        ServiceModel currentService = new ServiceModel();
        CardSplitState currentSplitState = new CardSplitState();
        currentSplitState.setSourceId(cardDaoArrayList.get(0).getCardReferenceNo());
        currentSplitState.setCard(cardDaoArrayList.get(0));
        currentSplitState.setCategory(this);
        currentSplitState.setAction(ExpenseAction.UnsplitAll);
        currentService.showUnsplitTransConfirmation(this, transaction, currentSplitState);
    }

    public void uploadReceipt(CategoryTransaction transaction) {
        // Opens an image picker to attach a receipt, using the same kind of split state as
        // fetchReceipt.
        ServiceModel currentService = new ServiceModel();
        CardSplitState currentSplitState = new CardSplitState();
        currentSplitState.setSourceId(cardDaoArrayList.get(0).getCardReferenceNo());
        currentSplitState.setCategory(this);
        currentSplitState.setAction(ExpenseAction.UnsplitAll);
        currentService.showImagePicker(this, transaction, currentSplitState);
    }
}
