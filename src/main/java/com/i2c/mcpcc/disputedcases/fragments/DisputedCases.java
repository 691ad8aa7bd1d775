/*
 * Shows a paged list of dispute cases for one or more chosen cards, with filters for period, case
 * status and date range. A card arriving through onCardLoad leads to setSelectedCardsData, then
 * fetchConfigs, which caches the selector lists and seeds the default filters before
 * fetchDisputedCases asks for page 1. Later pages load from the scroll listener, and each page is
 * appended to disputeCasesList. A filter selection comes back through onDataSelected, and a
 * multi-card pick through onMultipleCardsSelected; both reset paging to page 1. pageNo, listEnd,
 * serviceCallInProgress, filters and disputeCasesList are shared by all of these paths. A tap on a
 * case goes through viewDisputeDetail, then MCPMethods.fetchDisputeCase, then
 * disputeCaseFetchCallback, and ends in openDetailScreen.
 */
package com.i2c.mcpcc.disputedcases.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.transactions.listeners.DataSelectionListener2;
import com.i2c.mcpcc.disputeapi.DisputeCaseApi;
import com.i2c.mcpcc.disputedcases.callback.DisputeCaseCallback;
import com.i2c.mcpcc.disputedcases.callback.DisputeListView;
import com.i2c.mcpcc.disputefield.DisputeFieldType;
import com.i2c.mcpcc.disputedcases.adapters.DisputeCasesAdapter;
import com.i2c.mcpcc.disputedcases.models.DisputeCasesListResponse;
import com.i2c.mcpcc.disputedcases.models.DisputeConfigPayLoad;
import com.i2c.mcpcc.disputedcases.models.DisputeItemDao;
import com.i2c.mcpcc.disputedcases.models.disputedetaildao.DisputeDetailResponsePayload;
import com.i2c.mcpcc.filter.model.FilterSharedData;
import com.i2c.mcpcc.filters.fragments.Filters;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.cache.FilterCache;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

/**
 * Implements three callbacks. Per-row calls arrive at setDynamicData and viewDisputeDetail, filter
 * results at onDataSelected, and fetched case details at disputeCaseFetchCallback.
 */
public class DisputedCases extends MCPBaseFragment implements
        DisputeListView, DataSelectionListener2, DisputeCaseCallback {

    /**
     * Number of filters that have a default value (period and case status). isDefFiltersSelected
     * checks against it, and openFilters requires exactly this many data sources.
     */
    private static final int FILTER_COUNT = 2;
    public static final String IC_DISPUTE_BULK = "ic_dispute_bulk";
    /**
     * Default case-status key, compared case-insensitively. generateDisputedBean sends it as an
     * empty status.
     */
    private static final String defaultDisputeCaseKey = "All";
    /**
     * These request keys are also accepted as filter-map keys; fetchDisputedCases falls back to
     * them when the matching DisputeFieldType label has no value.
     */
    private static final String paramRequestCaseStatus = "requestBean.caseStatus";
    private static final String paramRequestFrequency = "requestBean.frequency";
    private static final String paramRequestFromDate = "requestBean.fromDate";
    private static final String paramRequestToDate = "requestBean.toDate";
    /**
     * Holds every page loaded so far. It is cleared whenever pageNo goes back to 1, so rows from
     * an earlier query do not mix with a new one.
     */
    private List<DisputeItemDao> disputeCasesList;
    private DisputeCasesAdapter disputedCaseAdapter;
    private RecyclerView rvDisputedCases;
    private boolean isFromCardActivity;
    /**
     * Cards whose reference numbers go into every list request. The first element becomes
     * selectedCard.
     */
    public List<CardDao> cardDaoArrayList;
    /**
     * Set when a page after the first comes back empty; the scroll listener then stops asking for
     * more pages.
     */
    private boolean listEnd;
    private int pageNo = 1;
    /**
     * Keeps the scroll listener from starting a second page request while one is still running.
     */
    private boolean serviceCallInProgress;
    private LinearLayout cardBg;
    private CardDao selectedCard;
    private BaseWidgetView nrfView;
    /**
     * Default period key. setDefaultFilters replaces it with the first server key when the
     * server's frequency list lacks it.
     */
    private String defaultDisputeFrequencyKey = "TM";
    private List<CardDao> cardsModelList = new ArrayList<>();
    /**
     * Current filter selection, keyed by DisputeFieldType labels or by the requestBean keys.
     * onDataSelected replaces the whole map.
     */
    private Map<String, Object> filters = new ConcurrentHashMap<>();
    /**
     * Null until default filters are first set; onResume skips setting up the action buttons while
     * it is null.
     */
    private Boolean isDefaultFilterApplied = null;
    /**
     * Two filter UIs; openFilters picks one from the filter_type_opts app property.
     */
    private final ViewDisputeFilters disputeFilterVC = new ViewDisputeFilters();
    private final Filters FilterVC = new Filters();

    /**
     * Runs from onCreate. When the container data holds a non-empty disputeCaseObject, it marks
     * isFromCardActivity and parses the card and case payload from their JSON strings. It shares
     * caseID and Card, then schedules the detail screen. That flag later keeps
     * setSelectedCardsData from overwriting the shared Card and from calling fetchConfigs.
     */
    private void checkIntentData() {
        if (moduleContainerCallback.getData() != null && !BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData().get("disputeCaseObject"))) {
            isFromCardActivity = true;
            Gson gson = new Gson();
            final CardDao cardDao = gson.fromJson(moduleContainerCallback.getData().get("Card"), CardDao.class);
            moduleContainerCallback.addSharedDataObj("caseID", moduleContainerCallback.getData().get("caseID"));
            moduleContainerCallback.addSharedDataObj("Card", cardDao);
            final DisputeDetailResponsePayload payload = gson.fromJson(moduleContainerCallback.getData().get("disputeCaseObject"), DisputeDetailResponsePayload.class);
            // The jump to the detail screen is posted 300 ms later on a Handler tied to the
            // current thread's looper instead of running inside onCreate.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openDetailScreen(payload, cardDao.getCardReferenceNo());
                }
            }, 300);
        }
    }

    /**
     * Builds a pair holding only the key "All"; no value is set. It serves both as the stored
     * filter and as the second filter view's default.
     */
    private KeyValuePair defaultCaseFrequency(){
        KeyValuePair keyValuePair = new KeyValuePair();
        keyValuePair.setKey(defaultDisputeCaseKey);
        return keyValuePair;
    }

    /**
     * Reads defaultDisputeFrequencyKey when called, so it reflects any replacement made by
     * setDefaultFilters.
     */
    private KeyValuePair defaultTransferFrequency(){
        KeyValuePair keyValuePair = new KeyValuePair();
        keyValuePair.setKey(defaultDisputeFrequencyKey);
        return keyValuePair;
    }

    /**
     * Does nothing without a selectedCard. It asks for dispute config by the selected card's
     * reference number and the app default language. Error and failure paths only hide the
     * progress dialog, so no list request follows.
     */
    private void fetchConfigs() {
        if (selectedCard != null) {
            showProgressDialog();
            DisputeCaseApi disputeCaseApi = MCPAppManager.getServiceManager().getService(DisputeCaseApi.class);
            Call<ServerResponse<DisputeConfigPayLoad>> serverResponseCall = disputeCaseApi.fetchDisputeConfig(selectedCard.getCardReferenceNo(), AppManager.getCacheManager().getAppDefaultLanguage());
            serverResponseCall.enqueue(new RetrofitCallback<ServerResponse<DisputeConfigPayLoad>>(activity) {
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
                protected void onSuccess(ServerResponse<DisputeConfigPayLoad> disputeConfigPayLoadServerResponse) {
                    hideProgressDialog();
                    // Continues only when both the frequency list and the case-status list are
                    // present. Otherwise the list is never requested.
                    if (disputeConfigPayLoadServerResponse != null && disputeConfigPayLoadServerResponse.getResponsePayload() != null && disputeConfigPayLoadServerResponse.getResponsePayload().getFrequencyList() != null
                            && disputeConfigPayLoadServerResponse.getResponsePayload().getCaseStatusList() != null) {
                        // The extra status entry uses the localized message text as both key and
                        // value and is marked selected.
                        KeyValuePair keyValuePair = new KeyValuePair(BaseMethods.getMessages(getContext(), "10949"), BaseMethods.getMessages(getContext(), "10949"));
                        keyValuePair.setSelected(true);
                        disputeConfigPayLoadServerResponse.getResponsePayload().getCaseStatusList().add(keyValuePair);
                        AppManager.getCacheManager().addSelectorDataSets(DisputeFieldType.DISPUTE_PERIOD.getLabel(), disputeConfigPayLoadServerResponse.getResponsePayload().getFrequencyList());
                        List<KeyValuePair> disputeCaseList = new ArrayList<>();
                        disputeCaseList = disputeConfigPayLoadServerResponse.getResponsePayload().getCaseStatusList();
                        // disputeCaseList refers to the payload's own status list. The entry is
                        // placed at its front before the list is cached for the case selector.
                        disputeCaseList.add(0, keyValuePair);
                        AppManager.getCacheManager().addSelectorDataSets(DisputeFieldType.DISPUTE_CASE.getLabel(), disputeCaseList);
                        // Defaults must be in filters before fetchDisputedCases reads them for the
                        // first page.
                        setDefaultFilters(disputeConfigPayLoadServerResponse.getResponsePayload().getFrequencyList());
                        fetchDisputedCases();
                    }
                }
            });
        }
    }

    /**
     * Builds one page request from filters and the current pageNo. Each of the four values comes
     * from the DisputeFieldType label key first, and from the matching requestBean key when the
     * label value is null. Dates pass through Methods.toSlashDateFormat, while period and status
     * use the stored KeyValuePair's key. Any value missing from both keys is sent as an empty
     * string.
     */
    private void fetchDisputedCases() {
        serviceCallInProgress = true;
        String fromDate = "";
        String toDate = "";
        String disputePeriod = "";
        String caseStatus = "";
        if (selectedCard != null) {
            showNRFVIew(false);
            showProgressDialog();
            DisputeCaseApi disputeCaseApi = MCPAppManager.getServiceManager().getService(DisputeCaseApi.class);

            if (filters != null) {
                // For example, a filters map with only requestBean.fromDate gives fromDate from
                // that entry. Period and status entries must be KeyValuePair objects, or the casts
                // below throw ClassCastException.
                if (filters.containsKey(DisputeFieldType.FROM_DATE.getLabel()) || filters.containsKey(paramRequestFromDate)) {
                    if (filters.get(DisputeFieldType.FROM_DATE.getLabel()) != null) {
                        fromDate = Methods.toSlashDateFormat(String.valueOf(filters.get(DisputeFieldType.FROM_DATE.getLabel())));
                    } else {
                        fromDate = Methods.toSlashDateFormat(String.valueOf(filters.get(paramRequestFromDate)));
                    }
                }
                if (filters.containsKey(DisputeFieldType.TO_DATE.getLabel()) || filters.containsKey(paramRequestToDate)) {
                    if (filters.get(DisputeFieldType.TO_DATE.getLabel()) != null) {
                        toDate = Methods.toSlashDateFormat(String.valueOf(filters.get(DisputeFieldType.TO_DATE.getLabel())));
                    } else {
                        toDate = Methods.toSlashDateFormat(String.valueOf(filters.get(paramRequestToDate)));
                    }
                }
                if (filters.containsKey(DisputeFieldType.DISPUTE_PERIOD.getLabel()) || filters.containsKey(paramRequestFrequency)) {
                    if (filters.get(DisputeFieldType.DISPUTE_PERIOD.getLabel()) != null) {
                        disputePeriod = ((KeyValuePair) filters.get(DisputeFieldType.DISPUTE_PERIOD.getLabel())).getKey();
                    } else {
                        disputePeriod = ((KeyValuePair) filters.get(paramRequestFrequency)).getKey();
                    }
                }
                if (filters.containsKey(DisputeFieldType.DISPUTE_CASE.getLabel()) || filters.containsKey(paramRequestCaseStatus)) {
                    if (filters.get(DisputeFieldType.DISPUTE_CASE.getLabel()) != null) {
                        caseStatus = ((KeyValuePair) filters.get(DisputeFieldType.DISPUTE_CASE.getLabel())).getKey();
                    } else {
                        caseStatus = ((KeyValuePair) filters.get(paramRequestCaseStatus)).getKey();
                    }
                }
            }

            // The request map is built from pageNo at this moment. The scroll listener raises
            // pageNo before calling this method.
            Call<ServerResponse<DisputeCasesListResponse>> serverResponseCall = disputeCaseApi.fetchDisputeCases(generateDisputedBean(pageNo, disputePeriod, caseStatus, fromDate, toDate));
            serverResponseCall.enqueue(new RetrofitCallback<ServerResponse<DisputeCasesListResponse>>(activity) {

                // After an error, the empty view appears only when nothing has loaded and this was
                // page 1. A failed later page leaves the loaded rows visible.
                @Override
                protected void onError(ResponseCodes responseCodes) {
                    serviceCallInProgress = false;
                    if (!disputeCasesList.isEmpty()) {
                        showNRFVIew(false);
                    } else {
                        if (pageNo == 1) {
                            showNRFVIew(true);
                        }
                    }
                    hideProgressDialog();
                }

                @Override
                protected void onFailure(ResponseCodes responseCodes) {
                    serviceCallInProgress = false;
                    if (!disputeCasesList.isEmpty()) {
                        showNRFVIew(false);
                    } else {
                        if (pageNo == 1) {
                            showNRFVIew(true);
                        }
                    }
                    hideProgressDialog();
                }

                @Override
                public void showFailureError(ResponseCodes responseCodes) {
                    // An NRF response code shows no error message. Any other code goes to the base
                    // handler, and the empty-state check still runs.
                    if (!ResponseCodes.NRF.getCode().equalsIgnoreCase(responseCodes.getCode())) {
                        super.showFailureError(responseCodes);
                    }
                    if (!disputeCasesList.isEmpty()) {
                        showNRFVIew(false);
                    } else {
                        if (pageNo == 1) {
                            showNRFVIew(true);
                        }
                    }
                    hideProgressDialog();
                }

                @Override
                protected void onSuccess(ServerResponse<DisputeCasesListResponse> disputeCasesListResponseServerResponse) {
                    serviceCallInProgress = false;
                    if (disputeCasesListResponseServerResponse != null && disputeCasesListResponseServerResponse.getResponsePayload() != null
                            && disputeCasesListResponseServerResponse.getResponsePayload().getDisputeCasesList() != null
                            && !disputeCasesListResponseServerResponse.getResponsePayload().getDisputeCasesList().isEmpty()) {
                        disputeCasesList.addAll(disputeCasesListResponseServerResponse.getResponsePayload().getDisputeCasesList());
                        loadDisputedCases();
                        showNRFVIew(false);
                    } else {
                        if (pageNo == 1) {
                            showNRFVIew(true);
                        } else {
                            listEnd = true;
                        }
                    }
                    if (!disputeCasesList.isEmpty()) {
                        showNRFVIew(false);
                    } else {
                        if (pageNo == 1) {
                            showNRFVIew(true);
                        } else {
                            listEnd = true;
                        }
                    }
                    hideProgressDialog();
                }

                // Transport-level failures end the request and hide the progress dialog
                @Override
                public void onFailure(Call<ServerResponse<DisputeCasesListResponse>> call, Throwable throwable) {
                    serviceCallInProgress = false;
                    hideProgressDialog();
                }
            });
        }
    }

    /**
     * Builds a flat form-style map. Each card's reference number goes under an indexed key, so two
     * cards give requestBean.cardReferenceNoList[0] and [1]. A status of "all" in any case is sent
     * as an empty string. ConcurrentHashMap rejects null values, so every argument and card
     * reference number must be non-null, and cardDaoArrayList must be set.
     */
    private Map<String, String> generateDisputedBean(int pageNum, String disputePeriod, String caseStatus,
                                                     String fromDate, String toDate) {
        if ("all".equalsIgnoreCase(caseStatus)) {
            caseStatus = "";
        }
        Map<String, String> disputedCaseReq = new ConcurrentHashMap<>();
        for (int j = 0; j < cardDaoArrayList.size(); j++) {
            disputedCaseReq.put("requestBean.cardReferenceNoList" + "[" + j + "]", cardDaoArrayList.get(j).getCardReferenceNo());
        }
        disputedCaseReq.put("requestBean.pageNo", String.valueOf(pageNum));
        disputedCaseReq.put("requestBean.appCode", "M");
        disputedCaseReq.put(paramRequestCaseStatus, caseStatus);
        disputedCaseReq.put(paramRequestFrequency, disputePeriod);
        disputedCaseReq.put(paramRequestFromDate, fromDate);
        disputedCaseReq.put(paramRequestToDate, toDate);

        return disputedCaseReq;
    }

    /**
     * Must run before initViews and before any page loads, because setRecyclerListener,
     * loadDisputedCases and showNRFVIew all use rvDisputedCases.
     */
    private void initDisputedCasesView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        rvDisputedCases = contentView.findViewById(R.id.rv_disputed_cases);
        rvDisputedCases.setLayoutManager(layoutManager);
    }

    /**
     * Called from onActivityCreated and each time the fragment becomes visible. It sets the bulk
     * button image, marks the Filter button when non-default filters are active, and binds the
     * button listeners.
     */
    private void initViews() {
        setRecyclerListener();
        controller().setBottomRightBtnImage(IC_DISPUTE_BULK);
        moduleContainerCallback.setMenuBtnState("Filter", !isDefFiltersSelected());
        setClickListeners();
    }

    /**
     * Counts how many of the two defaultable filters hold their default key. The result is true
     * only when both do, or when filters is null or empty. Example: period equal to
     * defaultDisputeFrequencyKey plus a non-"All" status gives a count of 1, so false. Date
     * filters do not affect it.
     */
    private boolean isDefFiltersSelected() {
        int isDefaultSelectedCount = 0;
        if (filters != null && !filters.isEmpty()) {
            if (filters.containsKey(DisputeFieldType.DISPUTE_CASE.getLabel())) {
                KeyValuePair selectedData = (KeyValuePair) filters.get(DisputeFieldType.DISPUTE_CASE.getLabel());
                if (selectedData != null && selectedData.getKey().equalsIgnoreCase(defaultDisputeCaseKey)) {
                    isDefaultSelectedCount += 1;
                }
            }
            if (filters.containsKey(DisputeFieldType.DISPUTE_PERIOD.getLabel())) {
                KeyValuePair selectedData = (KeyValuePair) filters.get(DisputeFieldType.DISPUTE_PERIOD.getLabel());
                if (selectedData != null && selectedData.getKey().equalsIgnoreCase(defaultDisputeFrequencyKey)) {
                    isDefaultSelectedCount += 1;
                }
            }
        } else {
            isDefaultSelectedCount = FILTER_COUNT;
        }
        return isDefaultSelectedCount == FILTER_COUNT;
    }

    /**
     * Builds a new adapter over the same list object each time instead of notifying an existing
     * one. A null or empty list leaves the current adapter in place.
     */
    private void loadDisputedCases() {
        if (disputeCasesList != null && !disputeCasesList.isEmpty()) {
            disputedCaseAdapter = new DisputeCasesAdapter(activity, this, disputeCasesList, this, baseModuleCallBack);
            rvDisputedCases.setAdapter(disputedCaseAdapter);
        }
    }

    /**
     * Passes the payload and card reference through shared data, then jumps to DisputeCaseDetail
     * by its simple class name.
     */
    private void openDetailScreen(DisputeDetailResponsePayload disputeDetailResponsePayload, String cardRefNum) {
        moduleContainerCallback.addSharedDataObj("disputeObject", disputeDetailResponsePayload);
        moduleContainerCallback.addSharedDataObj("cardReferenceNo", cardRefNum);
        moduleContainerCallback.jumpTo(DisputeCaseDetail.class.getSimpleName());
    }

    /**
     * The Filter button opens filters only on API 26 and above, matching openFilters' RequiresApi;
     * on older versions the tap does nothing. The card area opens the multi-card picker from the
     * first card. Its last two flags are opposite values of isDiffCurrenciesAvailable.
     */
    private void setClickListeners() {
        moduleContainerCallback.setMenuBtnListener("Filter", (v) -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                openFilters();
            }
        });

        moduleContainerCallback.setMenuBtnListener("DisputeBulk", (v) -> {
            addFragmentOnTop("m_LogDisputeBulk");
        });

        if (cardBg != null) {
            cardBg.setOnClickListener((v) -> {
                if (cardDaoArrayList != null && !cardDaoArrayList.isEmpty()) {
                    openMultiSelectorCardPicker(cardDaoArrayList.get(0), null,
                            "showAllCardsWithoutAvailablePurses", "",cardDaoArrayList,cardsModelList ,
                            !SessionCacheManager.getInstance().isDiffCurrenciesAvailable(),SessionCacheManager.getInstance().isDiffCurrenciesAvailable());
                }
            });
        }
    }


    /**
     * With filter_type_opts set to VerticalFilters, the filter view is set up from four
     * view-controller properties. It is shown only when filter_sources splits on commas into
     * exactly two entries, for example "a,b". The first entry gets the period default and the
     * second the status default. Any other setting opens the bottom-sheet dispute filter instead.
     */
    @RequiresApi(api = 26)
    protected void openFilters() {
        String filterType = RoomDataBaseUtil.Companion.getAppProperty("filter_type_opts");
        String[] viewControllers = new String[]{};

        if ("VerticalFilters".equalsIgnoreCase(filterType)) {
            String filterTitle = MCPMethods.getViewControllerProperty(this, "filter_title_msg_ids");
            String selectedVcs = MCPMethods.getViewControllerProperty(this, "filter_vcs");
            String placeHolder = MCPMethods.getViewControllerProperty(this, "filter_placeholders");
            String dataSource = MCPMethods.getViewControllerProperty(this, "filter_sources");
            if (dataSource != null) {
                viewControllers = dataSource.split(",");
            }
            FilterSharedData filterSharedData = new FilterSharedData(filterTitle, selectedVcs, placeHolder, dataSource, this);
            ConcurrentHashMap<String, KeyValuePair> defaultFilters = new ConcurrentHashMap<>();
            if (viewControllers.length == FILTER_COUNT) {
                defaultFilters.put(viewControllers[0], defaultTransferFrequency());
                defaultFilters.put(viewControllers[1], defaultCaseFrequency());
                FilterVC.setFilterSharedData(filterSharedData);
                FilterVC.setFilterCallback(this);
                FilterVC.setDefaultFilters(defaultFilters);
                FilterVC.show(getChildFragmentManager(), "");
            }
        } else {
            CacheManager.getInstance().addWidgetData("data_source_type", "");
            disputeFilterVC.setFilterCallback(this);
            // In the shown code, filters only ever holds ConcurrentHashMap instances. The dialog
            // gets a copy, so its edits reach filters only through onDataSelected.
            if (filters instanceof ConcurrentHashMap) {
                ConcurrentHashMap<String, Object> allSelectedFilters = new ConcurrentHashMap<>(filters);
                disputeFilterVC.setSelectedData(allSelectedFilters);
            }
            disputeFilterVC.setBlurredListener(this);
            showBottomDialogWithBlurredBackground(getChildFragmentManager(), disputeFilterVC);
        }
    }

    /**
     * Keeps the default period key when the server list holds it, compared case-insensitively.
     * Otherwise it takes the first entry's key: keys [X, TM] keep TM, while [X, Y] switch to X.
     * Every key in the list must be non-null. It then stores both default filters and marks
     * defaults as applied.
     */
    private void setDefaultFilters(List<KeyValuePair> defaultDisputeFrequencyList) {
        if (defaultDisputeFrequencyList != null && !defaultDisputeFrequencyList.isEmpty()) {
            boolean isContains = false;
            for (KeyValuePair keyValuePair : defaultDisputeFrequencyList) {
                if (keyValuePair.getKey().equalsIgnoreCase(defaultDisputeFrequencyKey)) {
                    isContains = true;
                    break;
                }
            }
            if (!isContains) {
                defaultDisputeFrequencyKey = defaultDisputeFrequencyList.get(0).getKey();
            }
        }
        filters.put(DisputeFieldType.DISPUTE_PERIOD.getLabel(), defaultTransferFrequency());
        filters.put(DisputeFieldType.DISPUTE_CASE.getLabel(), defaultCaseFrequency());
        isDefaultFilterApplied = true;
    }

    /**
     * Requests the next page once the list stops being dragged and cannot scroll further down,
     * provided the end has not been reached and no request is running. pageNo is raised before the
     * fetch reads it.
     */
    private void setRecyclerListener() {
        rvDisputedCases.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (RecyclerView.SCROLL_STATE_DRAGGING != newState && !recyclerView.canScrollVertically(1) && !listEnd && !serviceCallInProgress) {
                    pageNo += 1;
                    fetchDisputedCases();
                }
            }
        });
    }

    /**
     * Binds nrfView and the card area, and clears FilterCache. The recycler must be set up before
     * initViews adds its scroll listener.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        nrfView = contentView.findViewById(R.id.emptyViewNRF);
        cardBg = contentView.findViewById(R.id.bgCard);
        FilterCache.INSTANCE.clearFilters();
        initDisputedCasesView();
        initViews();
    }

    /**
     * A single loaded card replaces the request list. Passing true lets setSelectedCardsData fetch
     * the config first, unless the screen was opened from card data.
     */
    @Override
    public void onCardLoad(CardDao cardDao) {
        super.onCardLoad(cardDao);
        cardDaoArrayList = new ArrayList<>();
        cardDaoArrayList.add(cardDao);
        setSelectedCardsData(true);
    }

    /**
     * vc_id and the list are set up before checkIntentData, and all of this runs before
     * super.onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = DisputedCases.class.getSimpleName();
        disputeCasesList = new ArrayList<>();
        isFromCardActivity = false;
        checkIntentData();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_disputed_cases, container, false);
        return contentView;
    }

    /**
     * A null or empty selection only shows the footer buttons. Otherwise the selection becomes the
     * filter map, the Filter button state is recomputed, and loading restarts at page 1 on an
     * empty list.
     */
    @Override
    public void onDataSelected(ConcurrentHashMap<String, Object> selectedData) {
        showFooterView();
        if (selectedData != null && !selectedData.isEmpty()) {
            filters = selectedData;
            isDefaultFilterApplied = isDefFiltersSelected();
            moduleContainerCallback.setMenuBtnState("Filter", !isDefaultFilterApplied);
            disputeCasesList.clear();
            pageNo = 1;
            fetchDisputedCases();
        }
    }

    /**
     * Removes the start and end date widget data before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        CacheManager.getInstance().removeWidgetData(PropertyId.START_DATE.getPropertyId());
        CacheManager.getInstance().removeWidgetData(PropertyId.END_DATE.getPropertyId());
        super.onDestroy();
    }

    /**
     * All cards returned by the picker become the request list. The selected subset is kept so the
     * picker can reopen with it. The list reloads without fetching config again.
     */
    @Override
    public void onMultipleCardsSelected(List<CardDao> cardDaos, List<CardDao> selectedCardDao) {
        super.onMultipleCardsSelected(cardDaos, selectedCardDao);
        cardDaoArrayList = cardDaos;
        cardsModelList = selectedCardDao;
        setSelectedCardsData(false);
    }

    /**
     * Resets the action buttons and sets the Filter and DisputeBulk states once defaults have been
     * set at least once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(isDefaultFilterApplied != null){
            moduleContainerCallback.resetActionButtons();
            moduleContainerCallback.setMenuBtnState("Filter", !isDefaultFilterApplied);
            moduleContainerCallback.setMenuBtnState("DisputeBulk",false);
        }
    }

    /**
     * Needs a non-empty cardDaoArrayList, because get(0) throws on an empty one. One card uses the
     * single card-picker view and several use the multi-card view. Config is fetched only when
     * asked for and not opened from card data; otherwise the list is cleared and reloaded from
     * page 1 with the current filters.
     */
    private void setSelectedCardsData(boolean needToFetchConfigAPI) {
        if (cardDaoArrayList != null) {
            selectedCard = cardDaoArrayList.get(0);
            if (!isFromCardActivity) {
                moduleContainerCallback.addSharedDataObj("Card", selectedCard);
            }
            if (cardDaoArrayList.size() == 1) {
                CardVCUtil.renderCardFromDao(cardDaoArrayList.get(0), cardBg, R.layout.vc_widget_card_picker, this, "CardPickerView");
            } else {
                CardVCUtil.CardVCUtilConfiguration cardVCUtilConfiguration = new CardVCUtil.CardVCUtilConfiguration();
                cardVCUtilConfiguration.setCardContainerView(cardBg);
                cardVCUtilConfiguration.setBaseFragment(this);
                cardVCUtilConfiguration.setCardVcId("MultipleCardPickerView");
                cardVCUtilConfiguration.setMultiCardView(true);
                CardVCUtil.renderCard(cardVCUtilConfiguration);
            }
            moduleContainerCallback.updateBackArcHeight(cardBg, 45);
            if (needToFetchConfigAPI && !isFromCardActivity) {
                fetchConfigs();
            } else {
                if (disputeCasesList != null) {
                    disputeCasesList.clear();
                }
                pageNo = 1;
                fetchDisputedCases();
            }
        }
    }

    /**
     * When the fragment becomes visible, it updates parent navigation and rebinds the views once
     * the recycler exists. A "Y" value for toRefreshDisputeCases triggers one reload from page 1,
     * and the flag is set to "N" so the reload is not repeated.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), DisputedCases.class.getSimpleName());
            if (rvDisputedCases != null) {
                initViews();
            }
            if (moduleContainerCallback.getData() != null && "Y".equalsIgnoreCase(moduleContainerCallback.getData("toRefreshDisputeCases"))) {
                moduleContainerCallback.addData("toRefreshDisputeCases", "N");
                disputeCasesList.clear();
                pageNo = 1;
                fetchDisputedCases();
            }
        }
    }

    private void showFooterView() {
        moduleContainerCallback.setMenuBtnVisibility("Filter", true);
        moduleContainerCallback.setMenuBtnVisibility("DisputeBulk", true);
        controller().showFadingEdge();
    }

    /**
     * nrfView and the recycler are always shown opposite each other. Both must already be bound.
     */
    private void showNRFVIew(boolean isEmpty) {
        if (isEmpty) {
            nrfView.setVisibility(View.VISIBLE);
            rvDisputedCases.setVisibility(View.GONE);
        } else {
            nrfView.setVisibility(View.GONE);
            rvDisputedCases.setVisibility(View.VISIBLE);
        }
    }

    /**
     * position indexes disputeCasesList. Currency data is stored only when a card is selected. The
     * transaction count is padded to two characters: 5 becomes "05", while 12 stays "12".
     */
    @Override
    public void setDynamicData(int position) {
        if (selectedCard != null) {
            CacheManager.getInstance().addWidgetData("currency_symbol", disputeCasesList.get(position).getCurrencySymbol());
            CacheManager.getInstance().addWidgetData("currency_code", disputeCasesList.get(position).getDisputeAmtCC());
        }
        baseModuleCallBack.addWidgetSharedData(WidgetSource.LOGGED_CHANNEL.getValue(), disputeCasesList.get(position).getAppId());
        baseModuleCallBack.addWidgetSharedData(WidgetSource.DISPUTED_AMOUNT.getValue(), String.valueOf(disputeCasesList.get(position).getTotalDisputedAmount()));
        String transactions = String.valueOf(disputeCasesList.get(position).getDisputedTransactions());
        if (transactions.length() == 1) {
            transactions = "0".concat(transactions);
        }
        baseModuleCallBack.addWidgetSharedData(WidgetSource.DISPUTED_TRANSACTION.getValue(), transactions);
    }

    /**
     * Shares the case fields the detail screen reads, then fetches the full case. This fragment is
     * passed as the callback, so the result arrives at disputeCaseFetchCallback.
     */
    @Override
    public void viewDisputeDetail(int position) {
        moduleContainerCallback.addSharedDataObj("caseID", disputeCasesList.get(position).getCaseNo());
        moduleContainerCallback.addSharedDataObj("regulationType", disputeCasesList.get(position).getRegulationType());
        moduleContainerCallback.addSharedDataObj("writtenReceivedDate", disputeCasesList.get(position).getWrittenReceivedDate());
        moduleContainerCallback.addSharedDataObj("signOffStatus",disputeCasesList.get(position).getEsignOffStatus());
        moduleContainerCallback.addSharedDataObj("signOffRequired", disputeCasesList.get(position).getShowEsignOffDetail());
        MCPMethods.fetchDisputeCase(this,
                String.valueOf(disputeCasesList.get(position).getCaseNo()),
                disputeCasesList.get(position).getCardRefNo(), this);
    }

    @Override
    public void disputeCaseFetchCallback(DisputeDetailResponsePayload disputeDetailResponsePayload, String cardRefNum) {
        openDetailScreen(disputeDetailResponsePayload, cardRefNum);
    }

    /**
     * Returns the current date as MM/dd/yyyy, formatted in the US locale.
     */
    public String getEndDate() {
        long milli = System.currentTimeMillis();
        Date date = new Date();
        date.setTime(milli);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        return simpleDateFormat.format(date.getTime());
    }

    /**
     * MILLIS_PER_YEAR is 365.2425 days × 86,400,000 ms = 31,556,952,000. The start date is
     * therefore one average Gregorian year before now, in the same format.
     */
    public String getStartDate() {
        final long MILLIS_PER_YEAR = 31556952000L;
        long milli = System.currentTimeMillis();
        Date date = new Date();
        date.setTime(milli - MILLIS_PER_YEAR);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        return simpleDateFormat.format(date.getTime());
    }
}
