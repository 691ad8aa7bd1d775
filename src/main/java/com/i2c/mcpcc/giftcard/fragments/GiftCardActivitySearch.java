/*
 * Shows gift card transactions that match a keyword typed into a search accessory bar, or a
 * no-records view when there is nothing to list. The full transaction list ("AL") and the last
 * results ("SR") come from the shared module data. setSearchListener builds the bar and its handle
 * on each resume; on Done or Go, searchFromList filters the full list and populateData builds a
 * new adapter. The handle is hidden and destroyed on pause, on stop and before a rebuild, and the
 * search button only shows it. Back jumps to the gift card activity screen, passing this screen's
 * id as prevScreen.
 */
package com.i2c.mcpcc.giftcard.fragments;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.giftcard.adapters.GiftCardActivityAdapter;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mobile.base.libraries.InputAccessoryView.InputAccessoryViewHandler;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GiftCardActivitySearch extends MCPBaseFragment {

    /**
     * containerNRF is the no-records view, shown in place of the list whenever there is nothing to
     * display.
     */
    private BaseWidgetView btnSearch, containerNRF;
    private RecyclerView rvRecurring;
    /**
     * Built anew by every setSearchListener call and null until the first onResume, so each use
     * checks it for null first.
     */
    private InputAccessoryViewHandler.Handle handle;
    /**
     * The list on display: the shared "SR" results at first, then replaced by a new list after
     * each search that runs.
     */
    private List<TransactionHistory> giftTransSearchList;
    /**
     * The full list that every search filters; it is only read here, and it is never modified.
     */
    private List<TransactionHistory> giftTransList;
    private GiftCardActivityAdapter giftCardActivityViewAdapter;
    private Map<String, Map<String, String>> giftCardAppWidgetsProperties;

    //region Lifecycle Methods
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        this.vc_id = GiftCardActivitySearch.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initialize binds containerNRF and rvRecurring, which populateData needs,
        // and btnSearch, which setListeners needs.
        fetchSharedData();
        initialize();
        setListeners();
        // The widget properties load before the first populateData, so the first adapter gets
        // the configured properties.
        giftCardAppWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("GiftCardActivityView");
        populateData(giftTransSearchList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragments_giftcard_activity_search, container, false);
        return contentView;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), GiftCardActivitySearch.class.getSimpleName());
            if (activity != null) {
                fetchSharedData();
                populateData(giftTransSearchList);
                // Calling onResume here builds a fresh search accessory view, so the previous
                // handle is hidden and destroyed first.
                if (handle != null) {
                    handle.hide();
                    handle.destroy();
                }
                onResume();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume inflates a new accessory view and handle; onPause and onStop destroy the one
        // made before.
        setSearchListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        if(handle!=null) {
            handle.hide();
            handle.destroy();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The handle stays non-null after destroy, so later calls still reach the destroyed handle
        // until onResume replaces it.
        if(handle!=null) {
            handle.hide();
            handle.destroy();
        }
    }
    //endregion

    //region Private Methods

    private void fetchSharedData() {
        giftTransSearchList = (List<TransactionHistory>) moduleContainerCallback.getSharedObjData("SR");
        giftTransList = (List<TransactionHistory>) moduleContainerCallback.getSharedObjData("AL");
    }

    private void initialize() {
        btnSearch = contentView.findViewById(R.id.btnSearchIcon);
        rvRecurring = contentView.findViewById(R.id.rvGiftCardSearch);
        rvRecurring.setLayoutManager(new LinearLayoutManager(activity));
        containerNRF = contentView.findViewById(R.id.containerWdgtNRF);
    }

    private boolean listContainsText(String str, TransactionHistory transactionHistory) {
        // A transaction matches when any of five fields (description, id, amount, merchant name,
        // status) contains the text, ignoring case. For example, "shop" matches a merchant name of
        // "Coffee Shop". Evaluation stops at the first field that matches.
        return (containsText(transactionHistory.getTransDesc(), str)
                || containsText(transactionHistory.getTransId(), str)
                || containsText(transactionHistory.getAmount(), str)
                || containsText(transactionHistory.getMerchantName(), str)
                || containsText(transactionHistory.getTransStatus(), str));
    }

    private void populateData(List<TransactionHistory> data) {
        // On null or an empty list, the no-records view is shown and the list is hidden; any old
        // adapter stays attached but is not visible.
        if (data != null && !data.isEmpty()) {
            containerNRF.setVisibility(View.GONE);
            rvRecurring.setVisibility(View.VISIBLE);
            // A new adapter is made on each call rather than updating the existing one, so it
            // always gets the current widget properties.
            giftCardActivityViewAdapter = new GiftCardActivityAdapter(
                    activity, data, giftCardAppWidgetsProperties, this);
            rvRecurring.setAdapter(giftCardActivityViewAdapter);
        } else {
            containerNRF.setVisibility(View.VISIBLE);
            rvRecurring.setVisibility(View.GONE);
        }
    }

    private void searchFromList(Editable searchText) {
        // Empty search text, or a null or empty full list, leaves the shown results and the cached
        // keyword as they were; only the bar is hidden.
        if (!BaseMethods.isNullOrEmptyString(searchText) && giftTransList != null && !giftTransList.isEmpty()) {
            // Caching the keyword lets the next accessory bar receive it through cachedSearch.
            AppManager.getCacheManager().setSearchedKeyWordTH(searchText.toString());
            giftTransSearchList = new ArrayList<>();

            // Matches keep their order from the full list. If the full list has 3 items and none
            // match, the result is empty and populateData shows the no-records view.
            for (int i = 0; i < giftTransList.size(); i++) {
                if (listContainsText(searchText.toString(), giftTransList.get(i))) {
                    giftTransSearchList.add(giftTransList.get(i));
                }
            }
            populateData(giftTransSearchList);
        }
        // The bar is hidden whether or not a search ran.
        if (handle != null) handle.hide();
    }

    private void setListeners() {
        btnSearch.setOnClickListener(this);
    }

    private void setSearchListener() {
        View mSearchBarView = LayoutInflater.from(activity).inflate(R.layout.accessory_view, null);
        EditText searchEditText = mSearchBarView.findViewById(R.id.searchEditText);
        ImageButton closeImgBtn = mSearchBarView.findViewById(R.id.imgBackBtn);
        searchEditText.setHint(BaseMethods.getMessages(activity, "10971"));

        closeImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handle != null) handle.hide();
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int i, KeyEvent keyEvent) {
                // Only the Done and Go actions start a search; any other action returns false, so
                // default handling continues.
                if (i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_GO) {
                    InputMethodManager in = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before filtering begins.
                    if (in != null) in.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    searchFromList(searchEditText.getText());
                    return true;
                }
                return false;
            }
        });
        // The trigger is the same search icon that onClick uses to show the handle. Focus goes to
        // the edit text, and the last searched keyword is passed in.
        handle = new InputAccessoryViewHandler(activity)
                .with(this)
                .accessoryView(mSearchBarView)
                .trigger(contentView.findViewById(R.id.btnSearchIcon))
                .focus(searchEditText)
                .cachedSearch(AppManager.getCacheManager().getSearchedKeyWordTH())
                .handle();
    }
    //endregion

    //region Public Methods

    public boolean containsText(String text, String search) {
        // Returns false when either string is null or empty, so a blank field never matches.
        // Otherwise both strings are lowercased with the app locale before the substring check.
        if (BaseMethods.isNullOrEmptyString(text) || BaseMethods.isNullOrEmptyString(search)) {
            return false;
        } else {
            return text.toLowerCase(BaseConstants.Values.LOCALE).contains(search.toLowerCase(BaseConstants.Values.LOCALE));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The search icon is the only view handled here, and it just shows the current handle.
        switch (v.getId()) {
            case R.id.btnSearchIcon:
                if (handle != null) handle.show();
                break;
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        // This screen's id is stored as prevScreen before the jump; returning true marks the back
        // press as handled.
        moduleContainerCallback.addData("prevScreen", getVCid());
        moduleContainerCallback.jumpTo("GiftCardActivity");
        return true;
    }
    //endregion
}
