/*
 * Fragment that lists the cards whose alert subscription status is "Y", shows the default card's
 * name and phone number, and lets the user add a subscription, search the list, request a command
 * summary or unsubscribe. On creation, cards come from the session cache, the widgets are bound,
 * the default card's details and short code are loaded, and then the subscribed list is built. Row
 * buttons reach callback, which stores the chosen card in listCard and opens a confirm dialog.
 * onButtonClick then runs the matching view model request for that card. The search input handle
 * is rebuilt in onResume and destroyed in onPause and onStop.
 */
package com.i2c.mcpcc.mrayalerts.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.callback.api.ResultCallback;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.mrayalerts.adapter.MRayAlertsAdapter;
import com.i2c.mcpcc.mrayalerts.viewmodel.MRayViewModel;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.libraries.InputAccessoryView.InputAccessoryViewHandler;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.HTMLWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.ArrayList;
import java.util.List;

public class MRayAlerts extends MCPBaseFragment implements DialogCallback, DataFetcherCallback, ResultCallback {

    /**
     * Data key under which the terms flag from the short code response is passed to the next
     * screen in addSub.
     */
    public static final String MRAY_TERM = "MRAY_TERM";
    /**
     * Dialog tag that onButtonClick requires for both the unsubscribe and the command summary
     * confirmations.
     */
    public static final String TAG_SEARCH = "5";
    /**
     * subscribedServiceModelList backs the adapter, and indexes passed to callback refer to it.
     * filteredCardsList holds the latest search results.
     */
    private List<CardDao> subscribedServiceModelList, filteredCardsList;
    private List<CardDao> allCardsList;
    private RecyclerView recyclerView;
    private LabelWidget lblSubscriptionWgt, lblBalanceWgt, lblStatementWgt, lblSubscribedWgt;
    private HTMLWidget htmlInfoWgt;
    private LinearLayout llCollapsableView;
    /**
     * True while the collapsible section is expanded. changeStateOfView flips it each time it
     * runs.
     */
    private boolean isVisible;
    private ImageWidget imgArrow;
    private BaseWidgetView noRecordContainer;
    /**
     * Both values are filled only when the fetchShortCodes response arrives, so they stay null
     * until then.
     */
    private String email, showMrayTerms;
    private CardDao defaultCard;
    private MRayViewModel modelMRay;
    /**
     * Card of the row last tapped in callback. onButtonClick and onRefereshFailure read it later.
     */
    private CardDao listCard;
    private MRayAlertsAdapter mRayAlertsAdapter;
    /**
     * Created in mRaySearchListener on each resume, so it is null before the first onResume.
     */
    private InputAccessoryViewHandler.Handle handle;

    // Opens the add flow with the first card that is not yet subscribed
    private void addSub(){
        // The flag stays true when the list is empty or every card is already "Y". For example,
        // two cards both marked "Y" lead to the no-cards screen.
        boolean cardNotFound = true;
        for (int i = 0; i < allCardsList.size(); i++) {
            if (!"Y".equalsIgnoreCase(allCardsList.get(i).getMaaSubscriptionStatus())){
                cardNotFound= false;
                // The card and the terms flag are stored before goNext so the next screen can read
                // them.
                moduleContainerCallback.addSharedDataObj("SelectedCard", allCardsList.get(i));
                moduleContainerCallback.addData(MRAY_TERM, showMrayTerms);
                moduleContainerCallback.goNext();
                break;
            }
        }
        if (cardNotFound){
            showNoCardsFoundFragment("11446");
        }
    }

    /**
     * Takes the current state: true collapses the section and false expands it. The arrow click
     * passes isVisible, so each tap toggles the section.
     */
    private void changeStateOfView(boolean isViewVisible) {
        if (isViewVisible) {
            llCollapsableView.setVisibility(View.GONE);
            imgArrow.showImage(false);
            isVisible = false;
        } else {
            llCollapsableView.setVisibility(View.VISIBLE);
            imgArrow.showImage(true);
            isVisible = true;
        }
    }

    /**
     * Case-insensitive substring match in the app locale. A null or empty value on either side
     * returns false, so a card with no mobile number never matches on that field.
     */
    private boolean containsText(String input, String term) {
        if (BaseMethods.isNullOrEmptyString(input) || BaseMethods.isNullOrEmptyString(term)) {
            return false;
        }
        return input.toLowerCase(BaseConstants.Values.LOCALE).contains(term.toLowerCase(BaseConstants.Values.LOCALE));
    }

    /**
     * Opens the personal info task on top. Only when it resolves to a ModuleContainer does it
     * receive the default card (if any) and the edit flag "Y". Any other fragment is added without
     * that data.
     */
    private void editProfile() {
        DashboardMenuItem menuItem = new DashboardMenuItem();
        menuItem.setTaskId("m_PersonalInfo");
        BaseFragment baseFragment = BaseMethods.getFragmentForTaskId(activity, menuItem);
        if (baseFragment instanceof ModuleContainer){
            if (defaultCard != null) {
                    ((ModuleContainer) baseFragment).addSharedDataObj("selectedCard", defaultCard);
            }
            ((ModuleContainer) baseFragment).addData("isForEditFlow", "Y");
        }
        addFragmentOnTopWithFadeAnimation(baseFragment);
    }

    /**
     * Rebuilds the list from allCardsList, keeping cards with status "Y" in any case. For example,
     * statuses Y, N, y give two entries. When allCardsList is empty the list is left as initialize
     * set it, which is empty, so the no-records view is shown.
     */
    private void fetchSubscribedCardList() {
        if (allCardsList != null && !allCardsList.isEmpty()) {
            subscribedServiceModelList = new ArrayList<>();
            for (int i = 0; i < allCardsList.size(); i++) {
                if ("Y".equalsIgnoreCase(allCardsList.get(i).getMaaSubscriptionStatus())){
                    subscribedServiceModelList.add(allCardsList.get(i));
                }
            }
        }
        if (subscribedServiceModelList != null && !subscribedServiceModelList.isEmpty()) {
            setAdapter();
            recyclerView.setVisibility(View.VISIBLE);
            lblSubscribedWgt.setVisibility(View.VISIBLE);
            noRecordContainer.setVisibility(View.GONE);
            // Add and Search are enabled only here, once at least one subscription exists, after
            // initListeners disabled them.
            moduleContainerCallback.setMenuBtnState("Add", true);
            moduleContainerCallback.setMenuBtnState("Search", true);

        } else {
                showNRF();

        }
    }

    /**
     * The search screen gets the filtered results under "SR" and the full subscribed list under
     * "AL".
     */
    private void gotoSearchVC(List<CardDao> filteredCardList, List<CardDao> cardsList) {
        moduleContainerCallback.addSharedDataObj("SR", filteredCardList);
        moduleContainerCallback.addSharedDataObj("AL", cardsList);
        moduleContainerCallback.jumpTo("MRayAlertsSearch");
    }

    private void hideSearchBtn(){
        moduleContainerCallback.setMenuBtnState("Add", false);
        controller().hideSubMenus();
    }

    private void initListeners() {
        // Each layout view is a BaseWidgetView wrapper, and getWidgetView returns the inner
        // widget.
        ButtonWidget editMobileWgt = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btn_edit_profile)).getWidgetView());
        ButtonWidget addSubscription = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.plusSubBtn)).getWidgetView());
        editMobileWgt.setTouchListener(editBtnClickListener);
        addSubscription.setTouchListener(subBtnClickListener);
        imgArrow.setOnClickListener((view) -> changeStateOfView(isVisible));
        // Both menu buttons start disabled until fetchSubscribedCardList finds subscriptions.
        moduleContainerCallback.setMenuBtnState("Add", false);
        moduleContainerCallback.setMenuBtnState("Search", false);
        moduleContainerCallback.setMenuBtnListener("Add", view -> addSub());
        // Search only shows the accessory input. The actual search runs from the editor action in
        // mRaySearchListener.
        moduleContainerCallback.setMenuBtnListener("Search", view -> {
            if(handle!=null) {
                handle.show();
            }
        });
    }

    IWidgetTouchListener subBtnClickListener = view -> addSub();

    IWidgetTouchListener editBtnClickListener = view -> editProfile();

    private void initView() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.subscribed_service_recyclerview);
        llCollapsableView = (LinearLayout) contentView.findViewById(R.id.view_expanded);
        noRecordContainer = (BaseWidgetView) contentView.findViewById(R.id.no_record_container);
        lblSubscriptionWgt = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lbl_cancel_descrip)).getWidgetView();
        htmlInfoWgt = (HTMLWidget) ((BaseWidgetView) contentView.findViewById(R.id.html_info_descrip)).getWidgetView();
        lblBalanceWgt = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lbl_inquiry_descrip)).getWidgetView();
        lblStatementWgt = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lbl_statement_descrip)).getWidgetView();
        lblSubscribedWgt = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lbl_subscribed_services)).getWidgetView();
        htmlInfoWgt.initData(null, this);
        // The section starts collapsed, matching the default false value of isVisible.
        llCollapsableView.setVisibility(View.GONE);
        imgArrow = (ImageWidget) ((BaseWidgetView) contentView.findViewById(R.id.updownbtn)).getWidgetView();

    }

    /**
     * Falls back to an empty list when the cache has none, and resets the subscribed list. It runs
     * again on resume and on refresh so cache changes are picked up.
     */
    private void initialize() {
        allCardsList = new ArrayList<>();
        if (SessionCacheManager.getInstance().getCardList() != null ){
            allCardsList = SessionCacheManager.getInstance().getCardList();
        }
        defaultCard = SessionCacheManager.getInstance().getCurrentCard();
        subscribedServiceModelList = new ArrayList<>();

    }

    /**
     * A card matches on holder name, masked card number or mobile number. For example, "1234"
     * matches a masked number that ends in 1234.
     */
    private boolean listContainsText(String searchKey, CardDao dao) {
        if (containsText(dao.getCardHolderName(), searchKey) || containsText(dao.getMaskedCardNo(), searchKey) || containsText(dao.getMoibleNo(), searchKey))
            return true;
        return false;
    }

    /**
     * Builds the search field inside an accessory view, with its hint taken from the message
     * lookup. The handle is preloaded with the keyword that searchFromList last cached.
     */
    private void mRaySearchListener() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View addPreAccessoryView = inflater.inflate(R.layout.accessory_view, null);
        final EditText searchEditText = addPreAccessoryView.findViewById(R.id.searchEditText);
        searchEditText.setHint(BaseMethods.getMessages(activity, "10971"));

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done and Go actions run the search. Other actions return false so the
                // default handling continues.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO ) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    }
                    searchFromList(searchEditText.getText());
                    return true;
                }
                return false;
            }
        });
        InputAccessoryViewHandler searchInputAccessoryViewHandle = new InputAccessoryViewHandler(activity);
        handle = searchInputAccessoryViewHandle.with(this).accessoryView(addPreAccessoryView).focus(searchEditText).cachedSearch(AppManager.getCacheManager().getSearchedKeyWordTH()).handle();
    }

    /**
     * Does the same as setAdapter, plus the visibility changes. The empty branch hides the menu
     * buttons at once, unlike showNRF, which delays this.
     */
    private void populateData(List<CardDao> subscribedServiceModelList) {
        if (subscribedServiceModelList != null && !subscribedServiceModelList.isEmpty()) {
            noRecordContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            mRayAlertsAdapter = new MRayAlertsAdapter(activity, appWidgetsProperties, this, subscribedServiceModelList, this);
            recyclerView.setAdapter(mRayAlertsAdapter);
        } else {
            noRecordContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            lblSubscribedWgt.setVisibility(View.GONE);
            moduleContainerCallback.setMenuBtnVisibility("Search", false);
            moduleContainerCallback.setMenuBtnVisibility("Add", false);
        }
    }

    /**
     * Blank input, or an empty subscribed list, does nothing. Otherwise the keyword is cached, the
     * matching cards are collected, the input is hidden, Add is disabled, and the search screen
     * opens even when nothing matched.
     */
    private void searchFromList(Editable editable) {
        if (editable != null && !BaseMethods.isNullOrEmptyString(editable.toString())) {
            if (subscribedServiceModelList != null && !subscribedServiceModelList.isEmpty()) {
                AppManager.getCacheManager().setSearchedKeyWordTH(editable.toString());
                filteredCardsList = new ArrayList<>();
                for (int i = 0; i < subscribedServiceModelList.size(); i++) {
                        if (listContainsText(editable.toString(), subscribedServiceModelList.get(i))) {
                            filteredCardsList.add(subscribedServiceModelList.get(i));
                    }
                }
                if(handle!=null) {
                    handle.hide();
                }
                hideSearchBtn();
                gotoSearchVC(filteredCardsList, subscribedServiceModelList);
            }
        }
    }

    /**
     * A new adapter is made on each call, with this fragment passed as the callback so row button
     * taps reach callback.
     */
    private void setAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRayAlertsAdapter = new MRayAlertsAdapter(activity, appWidgetsProperties, this, subscribedServiceModelList, this);
        recyclerView.setAdapter(mRayAlertsAdapter);
    }

    /**
     * Requires defaultCard to be non-null; both callers check it. The nick name and mobile number
     * are stored as widget shared data, then reApplyProperties makes the two labels render the new
     * values.
     */
    private void setCardDetails() {
        LabelWidget widgetUserName = ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.name_text)).getWidgetView());
        LabelWidget widgetPhoneNo = ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lbl_number_text)).getWidgetView());
        baseModuleCallBack.addWidgetSharedData(WidgetSource.NICK_NAME.getValue(), defaultCard.getNickName());
        baseModuleCallBack.addWidgetSharedData(WidgetSource.PHONE_NUMBER.getValue(), defaultCard.getMoibleNo());
        widgetUserName.reApplyProperties();
        widgetPhoneNo.reApplyProperties();
    }

    /**
     * Shows the empty state at once. The menu buttons are hidden by a runnable posted 200 ms later
     * through a Handler.
     */
    private void showNRF() {
        noRecordContainer.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        lblSubscribedWgt.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                moduleContainerCallback.setMenuBtnVisibility("Search", false);
                moduleContainerCallback.setMenuBtnVisibility("Add", false);
            }
        }, 200);
    }

    /**
     * Called after fetchShortCodes has stored the short code and support email, so the
     * placeholders in these widgets pick up the new values.
     */
    private void updatePlaceHolders() {
        htmlInfoWgt.updatePlaceHolderValue();
        lblSubscriptionWgt.replacePlaceHolder(true);
        lblBalanceWgt.replacePlaceHolder(true);
        lblStatementWgt.replacePlaceHolder(true);
    }

    /**
     * index is a position in subscribedServiceModelList. The card is stored before the dialog
     * opens so onButtonClick can act on it. The info dialog leaves listCard unchanged.
     */
    @Override
    public void callback(String command, int index) {
        if (command.equals("sendSummaryBtnClick")) {
            listCard = subscribedServiceModelList.get(index);
            moduleContainerCallback.showDialogVC("MRayAlertsCommandsAsk", this);
        } else if (command.equals("unsubBtnClick")) {
            listCard = subscribedServiceModelList.get(index);
            moduleContainerCallback.showDialogVC("MRayAlertsUnsubAsk", this);
        } else if (command.equals("infoBtnClick")) {
        moduleContainerCallback.showDialogVC("MRayAlertsInfo", this);
        }
    }

    /**
     * Observes with the view lifecycle owner. A non-null result stores the short code under "$Y$"
     * and the email under "$Support_Email$", refreshes placeholders, and keeps the terms flag and
     * email. The progress dialog is hidden even when the result is null.
     */
    public void fetchShortCodes(String cardReferenceNo) {
        showProgressDialog();
        modelMRay.getMRayModelMutableLiveData(cardReferenceNo, activity).observe(getViewLifecycleOwner(), (mRayAlertsModel) -> {
            if (mRayAlertsModel != null){
                baseModuleCallBack.addWidgetSharedData("$Y$", mRayAlertsModel.getshortcode());
                baseModuleCallBack.addWidgetSharedData("$Support_Email$", mRayAlertsModel.getEmail());
                updatePlaceHolders();
                showMrayTerms = mRayAlertsModel.getShowMrayTerms();
                email = mRayAlertsModel.getEmail();
            }
            hideProgressDialog();
        });
    }

    public String getPreviousVC() {
        // Name of the screen shown before this one, read from the container's "prevScreen" data.
        return moduleContainerCallback.getData("prevScreen");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the cards must be loaded first, widgets bound before setCardDetails and
        // fetchShortCodes use them, and listeners set before fetchSubscribedCardList re-enables
        // the menu buttons they disable.
        initialize();
        initView();
        if (defaultCard != null) {
            setCardDetails();
            fetchShortCodes(defaultCard.getCardReferenceNo());
        }
        initListeners();
        fetchSubscribedCardList();

    }

    @Override
    public void onButtonClick(String tag, String action) {
        // Both confirm dialogs report with TAG_SEARCH. The action name picks the request, which
        // runs for the card stored by callback.
        if (TAG_SEARCH.equals(tag) && "MRayAlertsUnsubAsk".equals(action)) {
            unsubscribeMrayAlerts(listCard.getCardReferenceNo());
        } else if (TAG_SEARCH.equals(tag) && "MRayAlertsCommandsAsk".equals(action)) {
            sendCommandSummary(listCard.getCardReferenceNo());
        }

    }

    @Override
    public void onCardLoad(CardDao card) {
        super.onCardLoad(card);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = MRayAlerts.class.getSimpleName();
        super.onCreate(savedInstanceState);
        // NewInstanceFactory builds MRayViewModel with its no-argument constructor, scoped to this
        // fragment.
        modelMRay = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(MRayViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragments_mray_alerts, container, false);
        return contentView;
    }

    @Override
    public void onDataFetched(List<KeyValuePair> data) {
        // Opens an email chooser addressed to the support email from fetchShortCodes. The fetched
        // data list is not used.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/html");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        startActivity(Intent.createChooser(emailIntent, "Send Email"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The handle is hidden and destroyed here and again in onStop. onResume builds a new one.
        if(handle!=null) {
            handle.hide();
            handle.destroy();
        }
    }

    @Override
    protected void onRefereshFailure() {
        super.onRefereshFailure();
        // Tells the view model the card refresh failed for the card chosen in callback.
        modelMRay.refreshCardFailureUnsub(listCard.getCardReferenceNo());
    }

    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
        // updateUI may return a replacement default card, and null keeps the current one. The card
        // list is then reloaded from the cache.
        CardDao updatedCard = modelMRay.updateUI(defaultCard);
        if (updatedCard != null) {
            defaultCard = updatedCard;
            setCardDetails();
        }
        initialize();
        fetchSubscribedCardList();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Recreates the search handle destroyed in onPause, then reloads the cards and the
        // subscribed list.
        mRaySearchListener();
        initialize();
        fetchSubscribedCardList();
    }

    @Override
    public void onStop() {
        super.onStop();
        if(handle!=null) {
            handle.hide();
            handle.destroy();
        }
    }

    public void sendCommandSummary(String cardReferenceNo) {

        showProgressDialog();
        // Observes with the fragment itself as owner. The success dialog appears only for a
        // non-empty result message.
        modelMRay.getCommandSummaryMutableLiveData(cardReferenceNo, activity).observe(this, (resultMessage) -> {
            hideProgressDialog();
            if (!BaseMethods.isNullOrEmptyString(resultMessage)) {
                moduleContainerCallback.showDialogVC("MRayAlertsCommandsSuccess", MRayAlerts.this);
            }
        });
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        String previousVC;
        // Work happens only when the fragment becomes visible. Coming back from the add or search
        // screen triggers a full refresh and adapter update.
        if (isVisibleToUser) {
            moduleContainerCallback.updateParentNavigation(activity, MRayAlerts.class.getSimpleName());

            previousVC = getPreviousVC();
        if ("MRayAlertsAdd".equals(previousVC)){

                onRefreshUI();
                if (mRayAlertsAdapter != null) {
                    mRayAlertsAdapter.notifyDataSetChanged();
                }
            } else if ("MRayAlertsSearch".equals(previousVC) ) {
                onRefreshUI();
                if (mRayAlertsAdapter != null) {
                    mRayAlertsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void unsubscribeMrayAlerts(String cardReferenceNo) {
        showProgressDialog();
        // On a non-empty result, the card list is refreshed, the unsubscribed card is dropped
        // locally, the list or empty state is redrawn, and the success dialog is shown. An empty
        // result only hides the progress dialog.
        modelMRay.getUnsubscribedMutableLiveData(cardReferenceNo, activity).observe(this, (resultMsg) -> {
           hideProgressDialog();
            if (!BaseMethods.isNullOrEmptyString(resultMsg)) {
                refreshCardList();
                if (subscribedServiceModelList != null) {
                    for (int i = 0; i < subscribedServiceModelList.size(); i++) {
                        // Matching is by card reference number, and the loop stops at the first
                        // match so only one entry is removed.
                        if (subscribedServiceModelList.get(i).getCardReferenceNo().equals(listCard.getCardReferenceNo())) {
                            subscribedServiceModelList.remove(i);
                            break;
                        }
                    }
                    mRayAlertsAdapter.notifyDataSetChanged();
                }
                if (subscribedServiceModelList != null && !subscribedServiceModelList.isEmpty()) {
                    populateData(subscribedServiceModelList);
                } else {
                    noRecordContainer.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    lblSubscribedWgt.setVisibility(View.GONE);
                    moduleContainerCallback.setMenuBtnVisibility("Search", false);
                    moduleContainerCallback.setMenuBtnVisibility("Add", false);
                }
                moduleContainerCallback.showDialogVC("MRayAlertsUnsubSuccess", this);
            }
        });
    }

    @Override
    public void onCardLoad(CardDao card, boolean z) {
        super.onCardLoad(card, z);
    }

    /**
     * Text changes are ignored. Searching happens only on the editor action.
     */
    @Override
    public void onTextChange(String text) {}
}
