/*
 * Shows a card's travel plans and travel plan history in one recycler list with two tabs, and
 * starts the add, edit, complete and delete flows for a plan. After the views are bound, the
 * current session card is drawn and the country list is fetched and cached. A card load, a card
 * selection or the fragment becoming visible again can call fetchTravelRestrictions, whose
 * response replaces both stored lists and picks which list, or which empty message, to show.
 * showHideView and selectedTab keep the tabs, the empty layouts, the adapter type and the Add menu
 * button in step with the static viewType. Add and edit write their inputs into the module
 * container's shared data and call goNext, while complete and delete go through a confirm dialog,
 * a service call and a success dialog.
 */
package com.i2c.mcpcc.travelPlans.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.api.TravelPlanService;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.travelPlans.Adapters.TravelPlansAdapter;
import com.i2c.mcpcc.travelPlans.Model.TravelPlansModel;
import com.i2c.mcpcc.travelPlans.Model.TravelPlansResponse;
import com.i2c.mcpcc.travelPlans.dialogs.CompleteTravelPlan;
import com.i2c.mcpcc.travelPlans.dialogs.CompleteTravelPlanSuccess;
import com.i2c.mcpcc.travelPlans.dialogs.DeleteTravelPlan;
import com.i2c.mcpcc.travelPlans.dialogs.DeleteTravelPlanSuccess;
import com.i2c.mcpcc.upgradecard.dao.DataListDao;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class TravelPlans extends MCPBaseFragment {

    /**
     * Assigned to vc_id in onCreate and used to load the translation maps handed to the adapter.
     */
    private static final String VC_ID = "TravelPlans";

    /**
     * View-type codes passed to showHideView. TP and TPH show a non-empty plans or history list.
     * TPN and THN show the matching empty message under visible tabs. EV shows the empty layout
     * with the tabs hidden after a failed fetch.
     */
    private static final String TRAVEL_PLANS = "TP";
    private static final String TRAVEL_PLANS_HISTORY = "TPH";
    private static final String TRAVEL_PLANS_NULL = "TPN";
    private static final String TRAVEL_HISTORY_NULL = "THN";
    private static final String EMPTY_TRAVEL_PLANS = "EV";

    private static final String RIGHT_MENU_BTN = "ic_add_btn";
    /**
     * Static, so the last recorded view type is shared by every instance of this fragment and
     * outlives it; selectedTab and onRefreshUI read it. EV is never stored here, because
     * showHideView records TPN for it.
     */
    private static String viewType = TRAVEL_PLANS_NULL;
    private static final String CARD_DAO = "cardDao";

    /**
     * Rebuilt on each fetch that yields a non-empty list and null until then. It keeps its old
     * list when a fetch returns two empty lists.
     */
    private TravelPlansAdapter adapter;

    private LinearLayout travelPlansCardBg;
    private NestedScrollView scrollView;
    private LinearLayout lytTravelPlansTabs, travelPlansEmpty, travelHistoryEmpty, lytEmptyTravelPlans;

    private TravelPlansResponse travelPlansResponse;
    private RecyclerView restrictionsRecyclerView;
    private ButtonWidget travelPlansTab, travelHistoryTab, addTravelPlansBtn;
    private ToggleBtnWgt btnToggle;
    /**
     * Filled by parseCountriesList and handed to each new adapter; getCountries looks plan
     * location ids up in it.
     */
    private List<KeyValuePair> countries = new ArrayList<>();
    /**
     * Neither list is ever null: both start empty, and a fetch swaps in the response lists or a
     * new empty list.
     */
    private List<TravelPlansModel> travelPlansList = new ArrayList<>();
    private List<TravelPlansModel> travelHistoryList = new ArrayList<>();

    private CardDao selectedCard;
    /**
     * Y means the next time the fragment becomes visible it reloads from the server;
     * setMenuVisibility takes the value from the CallService shared entry.
     */
    private String callFetchService = "Y";

    /**
     * Wires the card picker, the two tabs and the in-page add button, so initialize must have
     * bound these views first.
     */
    private void clickListeners() {
        travelPlansCardBg.setOnClickListener(v -> openCardPicker(selectedCard, null, "showAllCards", ""));
        travelPlansTab.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                // Switching to an empty tab hides the list and shows that tab's empty message.
                // Otherwise the existing adapter is given the other list, so one adapter serves
                // both tabs.
                if (travelPlansList != null && travelPlansList.isEmpty()) {
                    restrictionsRecyclerView.setVisibility(View.GONE);
                    showHideView(TRAVEL_PLANS_NULL);
                } else {
                    restrictionsRecyclerView.setVisibility(View.VISIBLE);
                    showHideView(TRAVEL_PLANS);
                    adapter.setDataList(travelPlansList);
                }
            }
        });
        travelHistoryTab.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                if (travelHistoryList != null && travelHistoryList.isEmpty()) {
                    showHideView(TRAVEL_HISTORY_NULL);
                    restrictionsRecyclerView.setVisibility(View.GONE);
                } else {
                    restrictionsRecyclerView.setVisibility(View.VISIBLE);
                    showHideView(TRAVEL_PLANS_HISTORY);
                    adapter.setDataList(travelHistoryList);
                }
            }
        });
        // Starts the add flow. The plan model and recipient are stored as null and both notify
        // flags as N, which marks a new plan with nothing preselected.
        addTravelPlansBtn.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {

                Methods.addRecipientSelectorData(activity, "AlertsRecipientList");
                moduleContainerCallback.addSharedDataObj(CARD_DAO, selectedCard);
                moduleContainerCallback.addSharedDataObj("alertRecipient", null);
                moduleContainerCallback.addWidgetSharedData("fromTravelPlans", "Y");
                moduleContainerCallback.addSharedDataObj("COUNTRIES", AppManager.getCacheManager().getSelectorDataSet("iftCountriesCurrency"));
                moduleContainerCallback.addSharedDataObj("travelPlanModel", null);
                moduleContainerCallback.addWidgetSharedData("addTravelRestriction", "addFlow");
                moduleContainerCallback.addWidgetSharedData("notifyViaEmail", "N");
                moduleContainerCallback.addWidgetSharedData("notifyViaSMS","N");
                moduleContainerCallback.addWidgetSharedData("showInfoWidget", "Y");
                // showAlertRecipient is written only when the response has a value, whereas
                // showCopyToSupp is always written, as null when the response lacks it.
                if (travelPlansResponse != null && !BaseMethods.isNullOrEmptyString(travelPlansResponse.getShowAlertRecipients())) {
                    moduleContainerCallback.addWidgetSharedData("showAlertRecipient", travelPlansResponse.getShowAlertRecipients());
                }
                if (travelPlansResponse != null && !BaseMethods.isNullOrEmptyString(travelPlansResponse.getShowCopytoSupp())) {
                    moduleContainerCallback.addWidgetSharedData("showCopyToSupp", travelPlansResponse.getShowCopytoSupp());
                } else {
                    moduleContainerCallback.addWidgetSharedData("showCopyToSupp", null);
                }
                // goNext runs only after every shared value above is in place.
                moduleContainerCallback.goNext();
            }
        });
    }

    /**
     * Fetches the list of countries from the server.
     */
    private void fetchCountriesList() {
        // Countries are requested under the CountriesList name. A failed call or an empty or
        // missing list leaves the cache and the countries field unchanged.
        Call<ServerResponse<DataListDao>> call = MCPAppManager.getServiceManager().getService(TravelPlanService.class)
                .fetchMiscListOfData("CountriesList");
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<DataListDao>>(activity) {
            @Override
            protected void onError(ResponseCodes code) {
                super.onError(code);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<DataListDao> response) {
                hideProgressDialog();
                if (response != null && response.getResponsePayload() != null && response.getResponsePayload().getCountriesList() != null
                        && !response.getResponsePayload().getCountriesList().isEmpty()) {
                    parseCountriesList(response.getResponsePayload().getCountriesList());
                }
            }
        });
    }

    /**
     * Fetches the travel plans of a card from the server.
     *
     * @param cardRefNo card reference number
     */
    private void fetchTravelRestrictions(String cardRefNo) {
        // Each fetch scrolls the page back to the top before the request goes out.
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }
        Call<ServerResponse<TravelPlansResponse>> call = MCPAppManager.getServiceManager().getService(TravelPlanService.class)
                .fetchTravelRestrictions(cardRefNo);

        // The progress dialog is posted to appear one second after the request starts, not at
        // once. The post is cancelled when the request finishes.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showProgressDialog();
            }
        }, 1000);

        call.enqueue(new RetrofitCallback<ServerResponse<TravelPlansResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes code) {
                super.onError(code);
                // Removing every pending post stops the delayed dialog from appearing.
                // hideProgressDialog is still called in case the one-second delay had already
                // passed.
                handler.removeCallbacksAndMessages(null);
                hideProgressDialog();
                // On failure the Add menu button is hidden and the page falls back to the EV
                // layout, with no tabs.
                moduleContainerCallback.setMenuBtnVisibility("Add", false);
                showHideView(EMPTY_TRAVEL_PLANS);
            }

            @Override
            protected void onSuccess(ServerResponse<TravelPlansResponse> response) {

                handler.removeCallbacksAndMessages(null);
                hideProgressDialog();
                // A null response or payload changes nothing on screen apart from dismissing the
                // progress dialog.
                if (response != null && response.getResponsePayload() != null) {
                    TravelPlansResponse travelRestrictionsResp = response.getResponsePayload();
                    if (travelRestrictionsResp != null) {
                        TravelPlans.this.travelPlansResponse = travelRestrictionsResp;

                        // Tabs show only for a ShowTab of Y in any case. For example, Y shows
                        // them, while N, another value or an empty value hides them.
                        if (!BaseMethods.isNullOrEmptyString(travelRestrictionsResp.getShowTab())) {
                            if ("Y".equalsIgnoreCase(travelRestrictionsResp.getShowTab())) {
                                lytTravelPlansTabs.setVisibility(View.VISIBLE);
                            } else {
                                lytTravelPlansTabs.setVisibility(View.GONE);
                            }
                        } else {
                            lytTravelPlansTabs.setVisibility(View.GONE);
                        }
                        // The toggle follows the blocking state of this response.
                        btnToggle.setState(travelRestrictionsResp.isBlockIntlTransactions());
                        // Translation maps for VC_ID are loaded here and passed into whichever
                        // adapter is built below.
                        Map<String, Map<String, String>> translationMaps = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(VC_ID);
                        // The stored lists are replaced by the response lists, with a missing list
                        // taken as empty.
                        travelPlansList = travelRestrictionsResp.getTravelPlanList() != null ? travelRestrictionsResp.getTravelPlanList() : new ArrayList<TravelPlansModel>();
                        travelHistoryList = travelRestrictionsResp.getTravelPlanHistoryList() != null ? travelRestrictionsResp.getTravelPlanHistoryList() : new ArrayList<TravelPlansModel>();
                        // Selection order: a non-empty plan list wins, then a non-empty history
                        // list, then the TPN empty view. For example, 0 plans and 3 history
                        // entries open the history tab with a TravelHistory adapter.
                        if (!travelPlansList.isEmpty()) {
                            restrictionsRecyclerView.setVisibility(View.VISIBLE);
                            showHideView(TRAVEL_PLANS);
                            // A new adapter is built and set on every such fetch. It carries the
                            // response, the selected card and the countries list as it stands at
                            // this moment.
                            adapter = new TravelPlansAdapter(getContext(), travelPlansResponse, travelPlansList, translationMaps, TravelPlans.this, selectedCard, "TravelPlan", countries);
                            restrictionsRecyclerView.setAdapter(adapter);
                            lytEmptyTravelPlans.setVisibility(View.GONE);
                        } else {
                            if (!travelHistoryList.isEmpty()) {
                                restrictionsRecyclerView.setVisibility(View.VISIBLE);
                                showHideView(TRAVEL_PLANS_HISTORY);
                                adapter = new TravelPlansAdapter(getContext(), travelPlansResponse, travelHistoryList, translationMaps, TravelPlans.this, selectedCard, "TravelHistory", countries);
                                restrictionsRecyclerView.setAdapter(adapter);
                                lytEmptyTravelPlans.setVisibility(View.GONE);
                            } else {
                                // With both lists empty the adapter is left as it was. Tab taps
                                // then find empty lists and do not reach adapter.setDataList.
                                restrictionsRecyclerView.setVisibility(View.GONE);
                                showHideView(TRAVEL_PLANS_NULL);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Marks a travel plan as complete on the server.
     *
     * @param paramMap request parameters
     */
    public void completeTravelPlan(Map<String, String> paramMap) {
        // paramMap is sent unchanged. Any successful response opens the success dialog, and an
        // error only hides the progress dialog after the base callback has handled the code.
        Call<ServerResponse<String>> call = MCPAppManager.getServiceManager().getService(TravelPlanService.class)
                .completeTravelPlan(paramMap);

        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
            @Override
            protected void onError(ResponseCodes code) {
                super.onError(code);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<String> response) {
                hideProgressDialog();
                showDialogWithBlurredBackground(new CompleteTravelPlanSuccess(getContext(), TravelPlans.this, TravelPlans.this));
            }
        });
    }

    /**
     * Shows the dialog confirming completion of a travel plan.
     *
     * @param paramMap request parameters
     */
    public void confirmCompleteDialog(Map<String, String> paramMap) {
        // A null or empty map shows no dialog.
        if (paramMap != null && !paramMap.isEmpty()) {
            showDialogWithBlurredBackground(new CompleteTravelPlan(getContext(), TravelPlans.this, TravelPlans.this, paramMap));
        }
    }

    /**
     * Shows the dialog confirming deletion of a travel plan.
     *
     * @param paramMap request parameters
     */
    public void confirmDeleteDialog(Map<String, String> paramMap) {
        // Same guard as confirmCompleteDialog: a null or empty map shows no dialog.
        if (paramMap != null && !paramMap.isEmpty()) {
            showDialogWithBlurredBackground(new DeleteTravelPlan(getContext(), TravelPlans.this, TravelPlans.this, paramMap));
        }
    }

    /**
     * Deletes a travel plan on the server.
     *
     * @param paramMap request parameters
     */
    public void deleteTravelPlan(Map<String, String> paramMap) {
        // Follows the same pattern as completeTravelPlan: progress dialog, request, then the
        // delete success dialog on success.
        Call<ServerResponse<String>> call = MCPAppManager.getServiceManager().getService(TravelPlanService.class)
                .deleteTravelPlan(paramMap);

        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
            @Override
            protected void onError(ResponseCodes code) {
                super.onError(code);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<String> response) {
                hideProgressDialog();
                showDialogWithBlurredBackground(new DeleteTravelPlanSuccess(getContext(), TravelPlans.this, TravelPlans.this));
            }
        });
    }

    /**
     * Opens the edit flow for the given travel plan.
     *
     * @param model travel plan to edit
     */
    public void editTravelPlan(TravelPlansModel model) {
        // Starts the edit flow with the same shared keys as add, but filled from the plan. Both
        // notify flags default to N when the plan leaves them empty.
        Methods.addRecipientSelectorData(activity, "AlertsRecipientList");
        moduleContainerCallback.addSharedDataObj(CARD_DAO, selectedCard);
        moduleContainerCallback.addWidgetSharedData("addTravelRestriction", "editFlow");
        moduleContainerCallback.addWidgetSharedData("showInfoWidget", "Y");
        moduleContainerCallback.addWidgetSharedData("fromTravelPlans", "Y");
        // COUNTRIES is written only when the cache holds a non-empty country set, whereas the add
        // flow writes it even when the set is null.
        if (AppManager.getCacheManager().getSelectorDataSet("iftCountriesCurrency") != null &&
                !AppManager.getCacheManager().getSelectorDataSet("iftCountriesCurrency").isEmpty()) {
            moduleContainerCallback.addSharedDataObj("COUNTRIES", AppManager.getCacheManager().getSelectorDataSet("iftCountriesCurrency"));
        }
        if (model != null) {
            if (model.getPlanInfo() != null) {
                if (!BaseMethods.isNullOrEmptyString(model.getPlanInfo().getCardReceiptOpts())) {
                    // The recipient code becomes a key/value pair whose text comes from
                    // getAlertRecipient.
                    moduleContainerCallback.addSharedDataObj("alertRecipient", getAlertRecipient(model.getPlanInfo().getCardReceiptOpts()));
                }
                if (model.getPlanInfo().getLocIdList() != null && !model.getPlanInfo().getLocIdList().isEmpty()) {
                    // Plan location ids are matched to country pairs through getCountries, which
                    // finds matches only after parseCountriesList has filled the countries field.
                    moduleContainerCallback.addSharedDataObj("selectedCountries", getCountries(model.getPlanInfo().getLocIdList()));
                }
                if (!BaseMethods.isNullOrEmptyString(model.getPlanInfo().getCardNotifyViaEmail())) {
                    moduleContainerCallback.addWidgetSharedData("notifyViaEmail", model.getPlanInfo().getCardNotifyViaEmail());
                } else {
                    moduleContainerCallback.addWidgetSharedData("notifyViaEmail", "N");
                }
                if (!BaseMethods.isNullOrEmptyString(model.getPlanInfo().getCardNotifyViaSms())) {
                    moduleContainerCallback.addWidgetSharedData("notifyViaSMS", model.getPlanInfo().getCardNotifyViaSms());
                } else {
                    moduleContainerCallback.addWidgetSharedData("notifyViaSMS", "N");
                }
            }
            // The model is shared whenever it is non-null, even when it has no plan info.
            moduleContainerCallback.addSharedDataObj("travelPlanModel", model);
        }
        // Copy to supplementary is always N in the edit flow, whatever the response says.
        moduleContainerCallback.addWidgetSharedData("showCopyToSupp", "N");
        moduleContainerCallback.goNext();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initialize must run first, because the card render below and clickListeners use the
        // views it binds.
        initialize();
        // Without a current session card nothing is drawn and no countries are fetched. The plans
        // fetch itself comes from onCardLoad, onCardSelected or setMenuVisibility.
        if (SessionCacheManager.getInstance() != null && SessionCacheManager.getInstance().getCurrentCard() != null) {
            selectedCard = SessionCacheManager.getInstance().getCurrentCard();
            CardVCUtil.renderCardFromDao(selectedCard, travelPlansCardBg, R.layout.vc_widget_card_picker,
                    TravelPlans.this, "CardPickerView");
            fetchCountriesList();
        }
        clickListeners();
    }

    private void initialize() {
        // Views are looked up in contentView from onCreateView. Widget wrappers are unwrapped
        // through getWidgetView and cast to their button or toggle types.
        travelPlansCardBg = contentView.findViewById(R.id.TravelPlansbg);
        scrollView = contentView.findViewById(R.id.scView);
        BaseWidgetView btnToggleWidget = contentView.findViewById(R.id.btnToggle);
        btnToggle = (ToggleBtnWgt) btnToggleWidget.getWidgetView();
        lytTravelPlansTabs = contentView.findViewById(R.id.lytTravelPlansTabs);
        BaseWidgetView travelPlansTabWidget = contentView.findViewById(R.id.travelPlansTab);
        travelPlansTab = (ButtonWidget) travelPlansTabWidget.getWidgetView();
        BaseWidgetView travelHistoryTabWidget = contentView.findViewById(R.id.travelHistoryTab);
        travelHistoryTab = (ButtonWidget) travelHistoryTabWidget.getWidgetView();
        lytEmptyTravelPlans = contentView.findViewById(R.id.lytEmptyTravelPlans);
        travelPlansEmpty = contentView.findViewById(R.id.travelPlansEmpty);
        travelHistoryEmpty = contentView.findViewById(R.id.travelHistoryEmpty);
        BaseWidgetView addTravelRestrictionsWgt = contentView.findViewById(R.id.addTravelPlansBtn);
        addTravelPlansBtn = (ButtonWidget) addTravelRestrictionsWgt.getWidgetView();
        restrictionsRecyclerView = contentView.findViewById(R.id.rv_restrictions);
        if (restrictionsRecyclerView != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            restrictionsRecyclerView.setLayoutManager(layoutManager);
        }
        // The Add menu button starts hidden and is shown only once showHideView displays a
        // non-empty list.
        moduleContainerCallback.setMenuBtnVisibility("Add", false);
    }

    /**
     * Reloads the travel plans of the selected card.
     */
    public void fetchTravelRestrictions() {
        // Public reload for the selected card, which also resets callFetchService to Y. With no
        // card or no reference number it does nothing.
        if (selectedCard != null && !BaseMethods.isNullOrEmptyString(selectedCard.getCardReferenceNo())) {
            callFetchService = "Y";
            fetchTravelRestrictions(selectedCard.getCardReferenceNo());
        }
    }

    /**
     * show Hide the content as by use case
     */
    private void showHideView(String viewBy) {

        // A null or empty code is ignored.
        if (!BaseMethods.isNullOrEmptyString(viewBy)) {
            // For a shown list: record viewType, apply ShowTab when a response exists, update the
            // tab states, and show the Add menu button. Its listener starts the add flow with the
            // same shared keys as the in-page add button.
            if (TRAVEL_PLANS.equalsIgnoreCase(viewBy)
                    || TRAVEL_PLANS_HISTORY.equalsIgnoreCase(viewBy)) {
                viewType = viewBy;
                if (travelPlansResponse != null && !BaseMethods.isNullOrEmptyString(travelPlansResponse.getShowTab())) {
                    if ("Y".equalsIgnoreCase(travelPlansResponse.getShowTab())) {
                        lytTravelPlansTabs.setVisibility(View.VISIBLE);
                    } else {
                        lytTravelPlansTabs.setVisibility(View.GONE);
                    }
                }
                selectedTab();
                moduleContainerCallback.setMenuBtnVisibility("Add", true);
                controller().setBottomRightBtnImage(RIGHT_MENU_BTN);
                lytEmptyTravelPlans.setVisibility(View.GONE);
                moduleContainerCallback.setMenuBtnListener("Add", view -> {

                    Methods.addRecipientSelectorData(activity, "AlertsRecipientList");
                    moduleContainerCallback.addSharedDataObj(CARD_DAO, selectedCard);
                    moduleContainerCallback.addSharedDataObj("alertRecipient", null);
                    moduleContainerCallback.addWidgetSharedData("fromTravelPlans", "Y");
                    moduleContainerCallback.addSharedDataObj("COUNTRIES", AppManager.getCacheManager().getSelectorDataSet("iftCountriesCurrency"));
                    moduleContainerCallback.addSharedDataObj("travelPlanModel", null);
                    moduleContainerCallback.addWidgetSharedData("addTravelRestriction", "addFlow");
                    moduleContainerCallback.addWidgetSharedData("notifyViaEmail", "N");
                    moduleContainerCallback.addWidgetSharedData("notifyViaSMS", "N");
                    moduleContainerCallback.addWidgetSharedData("showInfoWidget", "Y");
                    if (travelPlansResponse != null && !BaseMethods.isNullOrEmptyString(travelPlansResponse.getShowCopytoSupp())) {
                        moduleContainerCallback.addWidgetSharedData("showCopyToSupp", travelPlansResponse.getShowCopytoSupp());
                    } else {
                        moduleContainerCallback.addWidgetSharedData("showCopyToSupp", null);
                    }
                    if (travelPlansResponse != null && !BaseMethods.isNullOrEmptyString(travelPlansResponse.getShowAlertRecipients())) {
                        moduleContainerCallback.addWidgetSharedData("showAlertRecipient", travelPlansResponse.getShowAlertRecipients());
                    }
                    moduleContainerCallback.goNext();
                });
            } else if (EMPTY_TRAVEL_PLANS.equalsIgnoreCase(viewBy)) {
                // EV shows the plans empty message, hides the tabs and records TPN, so a later
                // onRefreshUI keeps the Add button hidden. The Add button itself is hidden by the
                // caller before this call.
                lytEmptyTravelPlans.setVisibility(View.VISIBLE);
                lytTravelPlansTabs.setVisibility(View.GONE);
                if (!BaseMethods.isNullOrEmptyString(viewBy)) {
                    viewType = TRAVEL_PLANS_NULL;
                    travelPlansEmpty.setVisibility(View.VISIBLE);
                    travelHistoryEmpty.setVisibility(View.GONE);
                }
            } else {
                // TPN and THN hide Add, show the tabs with the matching empty message, and then
                // highlight the tab. Any other unknown code also lands here, showing the empty
                // layout and tabs without changing viewType or either message.
                moduleContainerCallback.setMenuBtnVisibility("Add", false);
                lytEmptyTravelPlans.setVisibility(View.VISIBLE);
                lytTravelPlansTabs.setVisibility(View.VISIBLE);

                if (!BaseMethods.isNullOrEmptyString(viewBy)) {
                    if (TRAVEL_PLANS_NULL.equalsIgnoreCase(viewBy)) {
                        viewType = TRAVEL_PLANS_NULL;
                        travelPlansEmpty.setVisibility(View.VISIBLE);
                        travelHistoryEmpty.setVisibility(View.GONE);
                    } else if (TRAVEL_HISTORY_NULL.equalsIgnoreCase(viewBy)) {
                        viewType = TRAVEL_HISTORY_NULL;
                        travelPlansEmpty.setVisibility(View.GONE);
                        travelHistoryEmpty.setVisibility(View.VISIBLE);
                    }
                    selectedTab();
                }
            }
        }
    }

    /**
     * Highlights the tab matching the current view type.
     */
    private void selectedTab() {
        // TP and TPN select the plans tab and TPH and THN the history tab, and the adapter is told
        // TravelPlan or TravelHistory. Any other viewType leaves the tab states unchanged and
        // passes null to an existing adapter.
        String type = null;
        if (!BaseMethods.isNullOrEmptyString(viewType)) {
            if (TRAVEL_PLANS.equalsIgnoreCase(viewType) || TRAVEL_PLANS_NULL.equalsIgnoreCase(viewType)) {
                travelPlansTab.setButtonState(ButtonWidget.SELECTED_STATE);
                travelHistoryTab.setButtonState(ButtonWidget.IN_ACTIVE_STATE);
                type = "TravelPlan";
            } else if (TRAVEL_PLANS_HISTORY.equalsIgnoreCase(viewType) || TRAVEL_HISTORY_NULL.equalsIgnoreCase(viewType)) {
                travelPlansTab.setButtonState(ButtonWidget.IN_ACTIVE_STATE);
                travelHistoryTab.setButtonState(ButtonWidget.SELECTED_STATE);
                type = "TravelHistory";
            }
            if (adapter != null) {
                adapter.setType(type);
            }
        }
    }

    /**
     * To be called when fragment menu option visibility changes, used to reload data from server
     *
     * @param isVisibleToUser true if the menu is visible
     */
    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        // When the fragment becomes visible it scrolls to the top and reads CallService from
        // shared data, where a missing or empty value means Y. For example, CallService N with a
        // cached non-empty plan list only shows the Add button and sends no request.
        if (isVisibleToUser) {
            if (scrollView != null) {
                scrollView.smoothScrollTo(0, 0);
            }
            if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getWidgetSharedData("CallService"))) {
                callFetchService = moduleContainerCallback.getWidgetSharedData("CallService");
            } else {
                callFetchService = "Y";
            }
            // With no selected card or reference number, nothing is fetched and the Add button is
            // left as it is.
            if (selectedCard != null && !BaseMethods.isNullOrEmptyString(selectedCard.getCardReferenceNo())) {
                if ("Y".equalsIgnoreCase(callFetchService)) {
                    fetchTravelRestrictions(selectedCard.getCardReferenceNo());
                } else {
                    // Without a fetch, the Add button follows only the cached plan list and
                    // ignores the history list.
                    if (travelPlansResponse != null && travelPlansResponse.getTravelPlanList() != null && !travelPlansResponse.getTravelPlanList().isEmpty()) {
                        moduleContainerCallback.setMenuBtnVisibility("Add", true);
                        controller().setBottomRightBtnImage(RIGHT_MENU_BTN);
                    } else {
                        moduleContainerCallback.setMenuBtnVisibility("Add", false);
                    }
                }
            }
        }
    }

    /**
     * Converts the countries response into key/value pairs and caches them.
     */
    public List<KeyValuePair> parseCountriesList(List<ListResponse> resp) {
        // Entries missing a key or value are skipped; for example, a US pair and a pair with an
        // empty key yield one pair. A null input returns an empty list and leaves the cache and
        // field alone. Otherwise the result replaces both, even when filtering leaves it empty.
        List<KeyValuePair> countries = new ArrayList<>();
        if (resp != null) {
            for (ListResponse countriesResponse : resp) {
                KeyValuePair country = new KeyValuePair();
                if (!BaseMethods.isNullOrEmptyString(countriesResponse.getKey()) &&
                        !BaseMethods.isNullOrEmptyString(countriesResponse.getValue())) {
                    country.setKey(countriesResponse.getKey());
                    country.setValue(countriesResponse.getValue());
                    countries.add(country);
                }
            }
            // iftCountriesCurrency is the cache key the add and edit flows read COUNTRIES from.
            AppManager.getCacheManager().addSelectorDataSets("iftCountriesCurrency", countries);
            this.countries = countries;
        }
        return countries;
    }

    /**
     * @return the countries from the local data
     */
    public List<KeyValuePair> getCountries(List<String> locIdList) {
        // For each id, the first country whose key matches ignoring case is taken. Ids with no
        // match are dropped, and the output keeps the order of the ids. For example, ids fr and xx
        // against keys FR and US give only the FR pair. A null locIdList throws on iteration.
        List<KeyValuePair> countriesLocal = new ArrayList<>();
        for (String loc : locIdList) {
            for (KeyValuePair countries : countries) {
                if (countries.getKey().equalsIgnoreCase(loc)) {
                    countriesLocal.add(countries);
                    break;
                }
            }
        }

        return countriesLocal;
    }


    /**
     * @return the selected alert recipient
     */
    private KeyValuePair getAlertRecipient(String alertKeyValue) {
        // The key is kept as given. Codes 1, 2 and 3 take their text from message ids looked up
        // through BaseMethods.getMessages, and any other code gets empty text.
        KeyValuePair alertRecipient = new KeyValuePair();
        StringBuilder alertText = new StringBuilder();
        alertRecipient.setKey(alertKeyValue);

        if ("1".equalsIgnoreCase(alertKeyValue)) {
            alertText.append(BaseMethods.getMessages(activity, "11918"));
        } else if ("2".equalsIgnoreCase(alertKeyValue)) {
            alertText.append(BaseMethods.getMessages(activity, "11920"));
        } else if ("3".equalsIgnoreCase(alertKeyValue)) {
            alertText.append(BaseMethods.getMessages(activity, "11919"));
        }
        alertRecipient.setValue(alertText.toString());

        return alertRecipient;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // vc_id is set before super.onCreate so the base class already holds it while its own
        // onCreate runs.
        vc_id = VC_ID;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is kept for initialize, which finds every view in it.
        contentView = inflater.inflate(R.layout.fragment_travel_plans, container, false);
        return contentView;
    }

    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
        // Add is visible only while a non-empty list is shown, as recorded in the static viewType.
        // An empty viewType leaves the button as it is.
        if (!BaseMethods.isNullOrEmptyString(viewType)) {
            if (TRAVEL_PLANS.equalsIgnoreCase(viewType) || TRAVEL_PLANS_HISTORY.equalsIgnoreCase(viewType)) {
                moduleContainerCallback.setMenuBtnVisibility("Add", true);
                controller().setBottomRightBtnImage(RIGHT_MENU_BTN);
            } else {
                moduleContainerCallback.setMenuBtnVisibility("Add", false);
            }
        }
    }

    @Override
    public void onCardLoad(CardDao currentCard) {
        super.onCardLoad(currentCard);
        if (currentCard != null) {
            // A loaded card goes through the same path as a user's card selection.
            onCardSelected(currentCard);
        }
    }

    @Override
    public void onCardSelected(CardDao currentCard) {
        super.onCardSelected(currentCard);
        if (currentCard != null) {
            // The chosen card replaces selectedCard and is redrawn in the card area. Its plans are
            // fetched only when it has a reference number.
            selectedCard = currentCard;
            CardVCUtil.renderCardFromDao(selectedCard, travelPlansCardBg,
                    R.layout.vc_widget_card_picker, TravelPlans.this, "CardPickerView");
            if (!BaseMethods.isNullOrEmptyString(selectedCard.getCardReferenceNo())) {
                fetchTravelRestrictions(selectedCard.getCardReferenceNo());
            }
        }
    }
}
