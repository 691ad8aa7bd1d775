/*
 * Filters a card list by typed text and lets the user send a command summary or unsubscribe a card
 * from the results. Both lists come from module container shared objects: "SR" holds the rows
 * shown and "AL" holds every card searched. The search field sits in an input accessory view that
 * is rebuilt on each resume and triggered by the search icon; Go or Done filters the full list
 * into the shown list. Adapter row buttons call back with a tag and a position into
 * searchRecordsList. That card is kept in listCard, a confirmation dialog opens, and onButtonClick
 * runs the matching request.
 */
package com.i2c.mcpcc.mrayalerts.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.callback.api.ResultCallback;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.mrayalerts.adapter.MRayAlertsSearchAdapter;
import com.i2c.mcpcc.mrayalerts.viewmodel.MRayViewModel;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.libraries.InputAccessoryView.InputAccessoryViewHandler;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.ArrayList;
import java.util.List;

public class MRayAlertsSearch extends MCPBaseFragment implements DialogCallback, ResultCallback {

    /**
     * Dialog action id that confirms either request in onButtonClick.
     */
    public static final String TAG_SEARCH = "5";
    /**
     * Rebuilt by setSearchListener on every resume and torn down in onPause and onStop.
     */
    private InputAccessoryViewHandler.Handle handle;
    private BaseWidgetView btnSearch, containerNRF;
    private RecyclerView rvRecurring;
    private MRayViewModel modelMRaySearch;
    /**
     * Card picked from a row; onButtonClick and onRefereshFailure dereference it, so it must be
     * set by a row button first.
     */
    private CardDao listCard;
    /**
     * Adapter positions index searchRecordsList, so it must be the same list the adapter was built
     * with.
     */
    private List<CardDao> searchRecordsList, totalRecordsList;
    private MRayAlertsSearchAdapter mRayAlertsSearchAdapter;

    public MRayAlertsSearch() {
    }

    private void fetchSharedData() {
        // Unchecked casts: the shared objects are taken to be lists of CardDao, and either may be
        // null.
        searchRecordsList = (List<CardDao>) moduleContainerCallback.getSharedObjData("SR");
        totalRecordsList = (List<CardDao>) moduleContainerCallback.getSharedObjData("AL");
    }

    private void initialize() {
        btnSearch = contentView.findViewById(R.id.btnSearchIcon);
        rvRecurring = contentView.findViewById(R.id.rvMrayAlertsSearch);
        containerNRF = contentView.findViewById(R.id.containerWdgtNRF);
    }

    /**
     * Matches on holder name, masked card number or mobile number. For example, "1234" matches a
     * masked number ending in "1234".
     */
    private boolean listContainsText(String searchedText, CardDao item) {
        return containsText(item.getCardHolderName(), searchedText) || containsText(item.getMaskedCardNo(), searchedText) || containsText(item.getMoibleNo(), searchedText);
    }

    /**
     * Builds a fresh adapter on each call; a null or empty list shows the no-records container
     * instead.
     */
    private void populateData(List<CardDao> cardList) {
        if (cardList != null && !cardList.isEmpty()) {
            containerNRF.setVisibility(View.GONE);
            rvRecurring.setVisibility(View.VISIBLE);
            rvRecurring.setLayoutManager(new LinearLayoutManager(activity));
            mRayAlertsSearchAdapter = new MRayAlertsSearchAdapter(activity, cardList, appWidgetsProperties, this);
            rvRecurring.setAdapter(mRayAlertsSearchAdapter);
        } else {
            containerNRF.setVisibility(View.VISIBLE);
            rvRecurring.setVisibility(View.GONE);
        }
    }

    /**
     * Empty input keeps the current results. Otherwise, the text is cached through the cache
     * manager, later passed as cachedSearch when the accessory view is rebuilt, and every card of
     * the full list that matches is copied in order into a new shown list. The accessory view is
     * hidden in every case.
     */
    private void searchFromList(Editable searchedText) {
        if (!BaseMethods.isNullOrEmptyString(searchedText)) {
            if (totalRecordsList != null && !totalRecordsList.isEmpty()) {
                AppManager.getCacheManager().setSearchedKeyWordTH(searchedText.toString());
                searchRecordsList = new ArrayList<>();
                for (int i = 0; i < totalRecordsList.size(); i++) {
                    if (listContainsText(searchedText.toString(), totalRecordsList.get(i))) {
                        searchRecordsList.add(totalRecordsList.get(i));
                    }
                }
                populateData(searchRecordsList);
            }
        }

        if (handle != null) {
            handle.hide();
        }
    }

    private void setListeners() {
        btnSearch.setOnClickListener(this);
    }

    @Override
    public void callback(String tag, int position) {
        if (tag.equals("sendSummaryBtnClick")) {
            listCard = searchRecordsList.get(position);
            moduleContainerCallback.showDialogVC("MRayAlertsCommandsAsk", this);
        } else if (tag.equals("unsubBtnClick")) {
            listCard = searchRecordsList.get(position);
            moduleContainerCallback.showDialogVC("MRayAlertsUnsubAsk", this);
        } else if (tag.equals("infoBtnClick")) {
            moduleContainerCallback.showDialogVC("MRayAlertsInfo", this);
        }
    }

    /**
     * Both texts must be non-empty and are compared lowercased in the app's locale, so "ALI"
     * matches "Alice".
     */
    public boolean containsText(String cstTxt, String searchedTxt) {
        return !BaseMethods.isNullOrEmptyString(cstTxt) && !BaseMethods.isNullOrEmptyString(searchedTxt) && cstTxt.toLowerCase(BaseConstants.Values.LOCALE).contains(searchedTxt.toLowerCase(BaseConstants.Values.LOCALE));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shared lists are read before views are bound and the first list is drawn, so the list
        // shown is the one shared under "SR".
        fetchSharedData();
        initialize();
        setListeners();
        populateData(searchRecordsList);
    }

    @Override
    public void onButtonClick(String actionId, String dialogVCId) {
        if (TAG_SEARCH.equals(actionId) && "MRayAlertsUnsubAsk".equals(dialogVCId)) {
            unsubscribeMrayAlerts(listCard.getCardReferenceNo());
        } else if (TAG_SEARCH.equals(actionId) && "MRayAlertsCommandsAsk".equals(dialogVCId)) {
            sendCommandSummary(listCard.getCardReferenceNo());
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The search icon opens the accessory view when one has been built.
        if (view.getId() == R.id.btnSearchIcon) {
            if (handle != null) {
                handle.show();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = MRayAlertsSearch.class.getSimpleName();
        super.onCreate(savedInstanceState);
        modelMRaySearch = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(MRayViewModel.class);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragments_mray_alerts_search, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.addData("prevScreen", getVCid());
        moduleContainerCallback.jumpTo("MRayAlerts");
        return true;
    }

    @Override
    public void onPause() {
        // The accessory view is hidden and destroyed when the screen leaves the foreground;
        // onResume builds a new one.
        super.onPause();
        if (handle != null) {
            handle.hide();
            handle.destroy();
        }
    }

    @Override
    protected void onRefereshFailure() {
        // Passes the last tapped card's reference to the view model after a failed card refresh.
        super.onRefereshFailure();
        modelMRaySearch.refreshCardFailureUnsub(listCard.getCardReferenceNo());
    }

    @Override
    public void onResume() {
        super.onResume();
        setSearchListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (handle != null) {
            handle.hide();
            handle.destroy();
        }
    }

    /**
     * A non-empty response shows the success dialog; an empty one only hides the progress dialog.
     */
    public void sendCommandSummary(String cardReferenceNo) {
        showProgressDialog();

        modelMRaySearch.getCommandSummaryMutableLiveData(cardReferenceNo, activity).observe(this, response -> {

            hideProgressDialog();
            if (!BaseMethods.isNullOrEmptyString(response)) {
                moduleContainerCallback.showDialogVC("MRayAlertsCommandsSuccess", this);
            }
        });
    }

    @Override
    public void setMenuVisibility(boolean menuVisibile) {
        super.setMenuVisibility(menuVisibile);

        if (menuVisibile) {
            moduleContainerCallback.updateParentNavigation(getContext(),MRayAlertsSearch.class.getSimpleName());
            if (activity != null) {
                fetchSharedData();
                populateData(searchRecordsList);
                onResume();
            }
        }

    }

    /**
     * A non-empty result starts a card list refresh and hands both lists with the card's reference
     * to unsubscribeActionImplementation. It then redraws, or shows the no-records container when
     * the shown list is null or empty, and opens the success dialog.
     */
    public void unsubscribeMrayAlerts(String cardReferenceNo) {
        showProgressDialog();
        modelMRaySearch.getUnsubscribedMutableLiveData(cardReferenceNo, activity).observe(this, s -> {
            hideProgressDialog();
            if (!BaseMethods.isNullOrEmptyString(s)) {
                refreshCardList();
                modelMRaySearch.unsubscribeActionImplementation(totalRecordsList, listCard.getCardReferenceNo(), searchRecordsList);
                mRayAlertsSearchAdapter.notifyDataSetChanged();
                if (searchRecordsList != null && !searchRecordsList.isEmpty()) {
                    populateData(searchRecordsList);
                } else {
                    containerNRF.setVisibility(View.VISIBLE);
                    rvRecurring.setVisibility(View.GONE);
                }
                moduleContainerCallback.showDialogVC("MRayAlertsUnsubSuccess", this);
            }
        });
    }

    @Override
    public void onTextChange(String text) {

    }

    /**
     * Inflates the accessory layout without a parent; its back button only hides the view.
     */
    private void setSearchListener() {
        View view = LayoutInflater.from(activity).inflate(R.layout.accessory_view, null);
        final EditText searchEditText;
        ImageButton imageButton;
        searchEditText = view.findViewById(R.id.searchEditText);
        imageButton = view.findViewById(R.id.imgBackBtn);

        searchEditText.setHint(BaseMethods.getMessages(activity, "10971"));
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handle != null) {
                    handle.hide();
                }
            }
        });

        // Go or Done hides the keyboard, runs the search and returns true to consume the action;
        // any other action returns false and keeps default handling.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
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

        // The handle ties the accessory view to the search icon as trigger, focuses the edit text
        // and passes the last cached keyword.
        handle = new InputAccessoryViewHandler(activity).with(this).accessoryView(view).trigger(contentView.findViewById(R.id.btnSearchIcon)).focus(searchEditText).cachedSearch(AppManager.getCacheManager().getSearchedKeyWordTH()).handle();

    }

}
