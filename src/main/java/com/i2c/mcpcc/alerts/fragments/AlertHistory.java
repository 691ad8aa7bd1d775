/*
 * Shows the alert history of the selected card as a paged list, loaded through AlertApi with
 * request parameters built from the current page number and the chosen filters. The first page
 * shows a progress dialog. Later pages are requested when the scroll view reaches its bottom, and
 * their rows are appended to one shared list that starts with a placeholder row. The shared state
 * is pageNo, the static totalNoOfPages, filterArrayMap and the two flags for default and applied
 * filters, and every response is read against them. Search filters the rows already loaded, in
 * memory. Filter screens report back through onDataSelected, which restarts from page 0.
 */
package com.i2c.mcpcc.alerts.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.i2c.mcpcc.alerts.adapters.AlertsHistoryAdapter;
import com.i2c.mcpcc.alerts.response.AlertHistoryPayload;
import com.i2c.mcpcc.alerts.response.AlerthistoryList;
import com.i2c.mcpcc.alerts.response.CriteriaList;
import com.i2c.mcpcc.alerts.AlertApi;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.filter.model.FilterSharedData;
import com.i2c.mcpcc.filters.fragments.Filters;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.transactions.enums.StatementPeriod;
import com.i2c.mcpcc.transactions.listeners.DataSelectionListener2;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.cache.FilterCache;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.ThemeType;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.libraries.InputAccessoryView.InputAccessoryViewHandler;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.LoadingWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

/**
 * Implements DataSelectionListener2 so that either filter screen opened by openFilters can hand
 * its selections back through onDataSelected.
 */
public class AlertHistory extends MCPBaseFragment implements DataSelectionListener2 {

    /**
     * Sent as "Y" only by the default request built in getParams(false), never when user filters
     * are applied.
     */
    private static final String KEY_CONFIGURED_CHANNELS = "alertHistoryReq.returnConfiguredChannels";
    /**
     * Used both as the key in filterArrayMap and as the request parameter name, so a filter entry
     * can be copied into the request unchanged.
     */
    public static final String KEY_ALERT_CHANNELS = "alertHistoryReq.selectedChannelList";
    private static final String KEY_FROM_DATE = "alertHistoryReq.fromDate";
    private static final String KEY_TO_DATE = "alertHistoryReq.toDate";
    /**
     * Like KEY_ALERT_CHANNELS, it is both a filterArrayMap key and a request parameter name.
     */
    public static final String KEY_DATE_DURATION = "alertHistoryReq.dateDuration";
    /**
     * Key of the default period that getDefaultPeriod returns.
     */
    private static final String KEY_THIS_MONTH = "THIS_MONTH";
    /**
     * Another page is requested only when the last response held a multiple of this many rows.
     */
    private static final int TOTAL_ITEMS_ON_PAGE = 25;
    /**
     * Page 0 shows the progress dialog, and any later page shows the load-more spinner instead;
     * hidePageLoading and the failure path branch on this.
     */
    private static final int FIRST_PAGE = 0;
    /**
     * openFilters builds default filters only when "filter_sources" lists exactly this many
     * entries.
     */
    private static final int FILTER_COUNT = 2;
    /**
     * Delay in milliseconds before a load-more request is sent and before menu buttons are
     * restored in populateOldAlertsHistory.
     */
    private static final long DELAY = 500;
    /**
     * Channel names are matched case-insensitively in getValuesForKey to pick a display label.
     */
    public static final String EMAIL = "Email";
    private static final String SMS = "SMS";
    private static final String PUSH_NOTIFICATIONS = "MOBILE_PUSH";
    private static final String IVR = "IVR";
    /**
     * Static message ID of the title currently shown; it starts equal to
     * AlertHistoryTitle.ALERT_HISTORY and switches to SEARCH_RESULTS while search results are
     * shown.
     */
    private static String CURRENT_PAGE_TITLE = "10856";
    /**
     * Static, so it is shared by all instances; it is set from each response and reset to 0
     * whenever a card is selected.
     */
    private static int totalNoOfPages;
    // Page number represents the current page
    private int pageNo = FIRST_PAGE;
    private EndlessRecyclerView rvAlertOptions;
    private AlertsHistoryAdapter adapter;
    private InputAccessoryViewHandler.Handle handle;
    private RelativeLayout llSearchView;
    /**
     * Rows from all pages loaded so far, with the placeholder row at index 0; null until the first
     * non-empty page arrives.
     */
    private List<AlerthistoryList> alertList;
    private BaseWidgetView emptyViewContainer;
    /**
     * True while search results are shown, which stops the scroll listener from loading more
     * pages.
     */
    private boolean isSearchListResults = false;
    /**
     * Set to true before a load-more request is scheduled and back to false in both response
     * callbacks, so only one page request is in flight at a time.
     */
    private boolean isLoading = false;
    private NestedScrollView cardActivityMainScrollNsv;
    /**
     * Payload of the most recent response only, not of all pages; the scroll listener uses its row
     * count.
     */
    private AlertHistoryPayload accountAlertResponseList;
    private BaseWidgetView loadingWdgtLoadMore;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds the
     * fragment.
     */
    private final Handler handler = new Handler();
    private BaseWidgetView btnClearText;
    private LabelWidget tvSearchedText;
    private CardDao selectedCard;
    /**
     * A single Filters instance, reused each time the vertical filter style is opened.
     */
    private final Filters FilterVC = new Filters();
    /**
     * When true, populateAlertHistoryView caches the period criteria and channel list from the
     * response for the filter screens.
     */
    private boolean isDefaultFilterApplied;
    /**
     * Passed to getParams; false makes the next request use the default period and channels.
     */
    private boolean isFiltersApplied;
    private LinearLayout cardBg;
    /**
     * Set when the profile module is opened from a row; onRefreshUI then reloads the card and
     * refetches.
     */
    private boolean updateProfileModuleOpened;
    /**
     * Filter selections, keyed by request parameter names and by the "lblFromDate" and "lblToDate"
     * labels.
     */
    private ConcurrentHashMap<String, Object> filterArrayMap;
    private List<CriteriaList> criteriaList;
    private List<String> selectedChannels;

    /**
     * Tapping the card view opens the card picker with the current card preselected.
     */
    private final View.OnClickListener mBtnCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openCardPicker(selectedCard, null, "showAllCards", "");
        }
    };

    /**
     * Looks up the title text for a message ID and pushes it to the module container; any ID other
     * than SEARCH_RESULTS's resolves to the alert-history title, and a null or empty ID changes
     * nothing.
     */
    private void changeModuleTitle(String currentTitle) {

        if (!BaseMethods.isNullOrEmptyString(currentTitle)) {
            String messageId = currentTitle.equalsIgnoreCase(AlertHistoryTitle.SEARCH_RESULTS.getMessageId()) ?
                    "10518" : "10856";
            String switchedModuleTitle = BaseMethods.getMessages(activity, messageId);
            moduleContainerCallback.updateCurrentVCTitle(switchedModuleTitle);
        }
    }

    /**
     * Case-insensitive substring test using the app's fixed locale; for example "Low Balance"
     * contains "bal" and gives true. Null or empty text or query always gives false.
     */
    private boolean containsText(String text, String query) {

        String lcText = null;
        String lcQuery = null;
        if (!BaseMethods.isNullOrEmptyString(text) && !BaseMethods.isNullOrEmptyString(query)) {
            lcText = text.toLowerCase(BaseConstants.Values.LOCALE);
            lcQuery = query.toLowerCase(BaseConstants.Values.LOCALE);
            return lcText.contains(lcQuery);
        }
        return false;
    }

    /**
     * Returns a new list that holds a placeholder row of alert type "C" followed by all given
     * rows, so 3 server rows become a list of 4. The input must be non-null.
     */
    private List<AlerthistoryList> getDummyAlertList(List<AlerthistoryList> originalList) {
        List<AlerthistoryList> finalAlertList = new ArrayList<>();
        AlerthistoryList dummyAlert = new AlerthistoryList();
        dummyAlert.setAlertType("C");
        if (originalList.size() > 0) {
            finalAlertList.addAll(originalList);
        }
        finalAlertList.add(0, dummyAlert);
        return finalAlertList;
    }

    /**
     * Dropping the adapter reference lets the next populate build a new one.
     */
    private void emptyMainAdapter() {
        if (adapter != null) {
            adapter = null;
        }
    }

    /**
     * Nulled only when it has rows, so that the next populateAlertHistoryView starts a new list
     * with the placeholder row.
     */
    private void emptyMainDaoList() {
        if (alertList != null && !alertList.isEmpty()) {
            alertList = null;
        }
    }

    /**
     * Sends the request asynchronously. The callbacks read pageNo at response time to decide
     * between dialog and spinner, so pageNo must not change while a request is in flight.
     */
    private void fetchAccountAlertHistory(Map<String, String> params) {
        Call<ServerResponse<AlertHistoryPayload>> call = MCPAppManager.getServiceManager().getService(AlertApi.class).fetchAlertHistory(params);

        // Later pages already show the load-more spinner, started by the scroll listener.
        if (pageNo == FIRST_PAGE) {
            showProgressDialog();
        }

        call.enqueue(new RetrofitCallback<ServerResponse<AlertHistoryPayload>>(activity) {

            @Override
            public void showFailureError(ResponseCodes responseCodes) {

                // Clearing the flag lets the next scroll attempt a page request again.
                setLoading(false);
                hideProgressDialog();

                // This hides the load-more spinner or the progress dialog, whichever this page
                // showed. The dialog for the first page is already hidden above.
                hidePageLoading();
                // A failed first page leaves nothing to show, so the empty view appears. A failed
                // later page steps pageNo back, so the next scroll asks for the same page again:
                // for example a failure at page 2 returns pageNo to 1, and the next scroll
                // increments it to 2.
                if (pageNo == FIRST_PAGE) {
                    toggleEmptyView(true);
                    hideFooterView();
                } else {
                    pageNo--;
                }

            }

            @Override
            protected void onSuccess(ServerResponse<AlertHistoryPayload> resultObj) {

                if (resultObj != null && resultObj.getResponsePayload() != null) {

                    // Overwrites the previous page's payload; rows are accumulated in alertList,
                    // not here.
                    accountAlertResponseList = resultObj.getResponsePayload();

                    try {
                        // On a NumberFormatException the previous page count stays in effect.
                        totalNoOfPages = accountAlertResponseList.getNumberOfPages();
                    } catch (NumberFormatException exception) {
                        exception.getMessage();
                    }

                    populateAlertHistoryView();
                } else {
                    // Without a payload only the loading indicator is hidden; the list and empty
                    // view keep their state.
                    hidePageLoading();
                }
                setLoading(false);
            }
        });
    }

    /**
     * Holds only a key, with no display value.
     */
    private KeyValuePair getDefaultPeriod() {
        KeyValuePair periodKeyValuePair = new KeyValuePair();
        periodKeyValuePair.setKey(KEY_THIS_MONTH);
        return periodKeyValuePair;
    }

    /**
     * All four channel names joined with commas, matching the channel constants above.
     */
    private KeyValuePair getDefauultChannel() {
        KeyValuePair channelKeyValuePair = new KeyValuePair();
        channelKeyValuePair.setKey("Email,SMS,MOBILE_PUSH,IVR");
        return channelKeyValuePair;
    }

    /**
     * Converts the server's period criteria into KeyValuePairs, skipping null entries; returns an
     * empty list when there are no criteria.
     */
    private List<KeyValuePair> getKeyValueForCriteria() {

        List<KeyValuePair> criteria = new ArrayList<>();
        if (criteriaList != null) {
            for (CriteriaList critList : criteriaList) {
                if (critList != null) {
                    KeyValuePair keyValuePair = new KeyValuePair();
                    keyValuePair.setKey(critList.getKey());
                    keyValuePair.setValue(critList.getValue());
                    criteria.add(keyValuePair);
                }
            }

        }
        return criteria;
    }

    /**
     * Builds the request for the current page. With setFilters true, channel and duration come
     * from filterArrayMap. With false, filterArrayMap is replaced by the default period and all
     * channels, so a later filter screen is prefilled with those defaults.
     */
    private Map<String, String> getParams(boolean setFilters) {

        // ConcurrentHashMap rejects null keys and values, so every value put here must be
        // non-null.
        Map<String, String> params = new ConcurrentHashMap<>();
        if (selectedCard != null && !BaseMethods.isNullOrEmptyString(selectedCard.getCardReferenceNo())) {
            params.put("cardReferenceNo", selectedCard.getCardReferenceNo());
        }

        // Set page number
        params.put("alertHistoryReq.pageNo", String.valueOf(pageNo));

        if (setFilters) {
            // Keeps the cached criteria and channel lists from being replaced by the response to a
            // filtered request.
            isDefaultFilterApplied = false;
            if (filterArrayMap != null && filterArrayMap.size() > 0) {// A filter has been applied
                // Set up channels
                if (filterArrayMap.containsKey(KEY_ALERT_CHANNELS)) {

                    KeyValuePair selectedChannel = (KeyValuePair) filterArrayMap.get(KEY_ALERT_CHANNELS);
                    if (selectedChannel != null) {
                        params.put(KEY_ALERT_CHANNELS, selectedChannel.getKey());
                    }
                }

                // Check If Filter Applied by default Period
                if (filterArrayMap.containsKey(KEY_DATE_DURATION)) {
                    KeyValuePair selectedDuration = (KeyValuePair) filterArrayMap.get(KEY_DATE_DURATION);
                    // Any named period other than a date range is sent by key alone.
                    if (selectedDuration != null && !selectedDuration.getKey().equalsIgnoreCase(StatementPeriod.DATE_RANGE.getLabel())) {
                        params.put(KEY_DATE_DURATION, selectedDuration.getKey());
                    } else if (selectedDuration != null) {
                        params.put(KEY_DATE_DURATION, selectedDuration.getKey());
                        String toDate = (String) filterArrayMap.get("lblToDate");
                        String toDatePrefix = BaseMethods.getMessages(activity, "758") + ": ";
                        if (toDate.contains(toDatePrefix)) {
                            toDate = toDate.replace(toDatePrefix, "");
                        }
                        toDate = BaseMethods.isNullOrEmptyString(toDate) ? "" : Methods.toSlashDateFormat(toDate.trim());
                        params.put(KEY_TO_DATE, toDate);// Date Range
                        String fromDate = (String) filterArrayMap.get("lblFromDate");
                        String fromDatePrefix = BaseMethods.getMessages(activity, "249");
                        if (fromDate.contains(fromDatePrefix)) {
                            fromDate = fromDate.replace(fromDatePrefix, "");
                        }
                        fromDate = !BaseMethods.isNullOrEmptyString(fromDate) ? Methods.toSlashDateFormat(fromDate.trim()) : "";
                        params.put(KEY_FROM_DATE, fromDate);
                    }

                }

            }
        } else {
            // The default request also asks the server to return the configured channels, which
            // populateAlertHistoryView then caches.
            filterArrayMap = new ConcurrentHashMap<>();
            isDefaultFilterApplied = true;
            params.put(KEY_CONFIGURED_CHANNELS, "Y");
            filterArrayMap.put(KEY_DATE_DURATION, getDefaultPeriod());
            params.put(KEY_DATE_DURATION, getDefaultPeriod().getKey());
            filterArrayMap.put(KEY_ALERT_CHANNELS, getDefauultChannel());
            params.put(KEY_ALERT_CHANNELS, getDefauultChannel().getKey());
        }
        return params;
    }

    /**
     * Builds the channel choices for the filter screen: first an "all channels" entry whose key
     * equals the default channel key, then one entry per non-empty server channel. A channel name
     * that matches none of the four constants gets a key but no value. selectedChannels must be
     * non-null.
     */
    private List<KeyValuePair> getValuesForKey() {

        List<KeyValuePair> channelsKeyValuesList = new ArrayList<>();
        KeyValuePair channelKeyValuePair = new KeyValuePair();
        channelKeyValuePair.setKey("Email,SMS,MOBILE_PUSH,IVR");
        channelKeyValuePair.setValue(BaseMethods.getMessages(activity, "10949"));
        channelsKeyValuesList.add(channelKeyValuePair);
        for (String singleChannel : selectedChannels) {
            if (!BaseMethods.isNullOrEmptyString(singleChannel)) {

                KeyValuePair keyValuePair = new KeyValuePair();
                keyValuePair.setKey(singleChannel);
                if (EMAIL.equalsIgnoreCase(singleChannel)) {
                    keyValuePair.setValue(BaseMethods.getMessages(activity, "10131"));
                } else if (SMS.equalsIgnoreCase(singleChannel)) {
                    keyValuePair.setValue(BaseMethods.getMessages(activity, "10132"));
                } else if (PUSH_NOTIFICATIONS.equalsIgnoreCase(singleChannel)) {
                    keyValuePair.setValue(BaseMethods.getMessages(activity, "10586"));
                } else if (IVR.equalsIgnoreCase(singleChannel)) {
                    keyValuePair.setValue(BaseMethods.getMessages(activity, "10720"));
                }
                channelsKeyValuesList.add(keyValuePair);
            }
        }
        return channelsKeyValuesList;
    }

    /**
     * Hides both the empty view and the list while a new first page is being fetched.
     */
    private void handleView() {
        emptyViewContainer.setVisibility(View.GONE);
        (contentView.findViewById(R.id.cardActivityMainScrollNsv)).setVisibility(View.GONE);
    }

    private void hideDialogKeyboard(EditText editText) {

        final InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Used when the first page fails: the search button and the fading edge are hidden.
     */
    private void hideFooterView() {

        hideSearchBtn();
        controller().hideFadingEdge();

    }

    /**
     * The state is reset before the button is hidden, so it reappears unselected.
     */
    private void hideSearchBtn() {
        moduleContainerCallback.setMenuBtnState("Search", false);
        moduleContainerCallback.setMenuBtnVisibility("Search", false);
    }

    /**
     * handle exists only after setSearchListener has run.
     */
    private void hideSearchView() {
        if (handle != null) {
            handle.hide();
        }
    }

    /**
     * Binds the views that the other setup methods use, so it must run first in onActivityCreated.
     */
    private void initUI() {
        cardBg = contentView.findViewById(R.id.card_view);
        rvAlertOptions = contentView.findViewById(R.id.rvActions);
        rvAlertOptions.setLayoutManager(new LinearLayoutManager(activity));
        emptyViewContainer = contentView.<BaseWidgetView>findViewById(R.id.EmptyView);
        loadingWdgtLoadMore = contentView.<BaseWidgetView>findViewById(R.id.loadingWdgtLoadMore);
        btnClearText = contentView.findViewById(R.id.btnClearText);
        btnClearText.setOnClickListener(mClearTextClickListener);
        cardActivityMainScrollNsv = contentView.findViewById(R.id.cardActivityMainScrollNsv);
        llSearchView = contentView.findViewById(R.id.llSearchView);
        tvSearchedText = (LabelWidget) (contentView.<BaseWidgetView>findViewById(R.id.tvSearchedText)).getWidgetView();
        ((LoadingWidget) loadingWdgtLoadMore.getWidgetView()).hide();

        // Apply custom style on the dynamic views

        String colorVal = BaseMethods.getAppProperty("app_theme_color");

        // The theme color is applied to the clear-text button only when the app defines one.
        if (!BaseMethods.isNullOrEmptyString(colorVal)) {
            btnClearText.getWidgetView().putPropertyValue(PropertyId.IMG_COLOR.getPropertyId(), colorVal);
            ((ButtonWidget) btnClearText.getWidgetView()).setImgColor();
            ((ButtonWidget) btnClearText.getWidgetView()).setTextColor(Color.parseColor(colorVal));
        }
    }

    /**
     * A row matches when its name, detail or type contains the query. A query of just "c" also
     * matches the placeholder row, whose only field set here is its type.
     */
    private boolean listContainsText(String query, AlerthistoryList dao) {
        return (containsText(dao.getAlertName(), query) || containsText(dao.getAlertDetail(), query) || containsText(dao.getAlertType()
                , query));
    }

    /**
     * Picks between two filter UIs using the "filter_type_opts" app property: the vertical Filters
     * dialog or the AlertHistoryFiltersVC bottom sheet. Both report back through onDataSelected.
     */
    private void openFilters() {

        if (!BaseMethods.isNullOrEmptyString(Methods.getAppProperty("filter_type_opts")) && Methods.getAppProperty("filter_type_opts").equalsIgnoreCase("VerticalFilters")) {


            final String filterTitles = MCPMethods.getViewControllerProperty(this, "filter_title_msg_ids");
            final String filterVcs = MCPMethods.getViewControllerProperty(this, "filter_vcs");
            final String filterPlaceholders = MCPMethods.getViewControllerProperty(this, "filter_placeholders");
            final String filterSources = MCPMethods.getViewControllerProperty(this, "filter_sources");

            // If "filter_sources" is absent, the array is empty and fails the count check.
            String[] strings = new String[0];
            if (filterSources != null) {
                strings = filterSources.split(",");
            }

            final FilterSharedData filterSharedData = new FilterSharedData(filterTitles, filterVcs, filterPlaceholders, filterSources, this);


            final ConcurrentHashMap<String, KeyValuePair> defaultFilters = new ConcurrentHashMap<>();

            // **************Filters Added By Default *******************
            if (FILTER_COUNT == strings.length) {
                defaultFilters.put(strings[0], getDefauultChannel());//**Channel */
                defaultFilters.put(strings[1], getDefaultPeriod());//***Duration */

                this.FilterVC.setFilterSharedData(filterSharedData);
                this.FilterVC.setFilterCallback(this);
                this.FilterVC.setDefaultFilters(defaultFilters);
                this.FilterVC.show(getChildFragmentManager(), "");
            }
        } else {


            // The bottom-sheet style is prefilled from filterArrayMap when it has entries.
            final AlertHistoryFiltersVC alertHistoryFiltersVC = new AlertHistoryFiltersVC();

            // Set the ID of the view controller and designs supported for it
            alertHistoryFiltersVC.setVcID("AlertHistoryFiltersVC", ThemeType.SELECTOR_THEME.getThemeTypes());

            // Set the callback listeners
            alertHistoryFiltersVC.setCallBack(this, this);
            alertHistoryFiltersVC.setFilterCallback(this);

            // Set the objects for prefilling the fields
            if (filterArrayMap != null && filterArrayMap.size() > 0) {

                (alertHistoryFiltersVC).setSelectedData(filterArrayMap);
            }
            // The child fragment manager needs the fragment to be attached.
            if (isAdded()) {

                this.showBottomDialogWithBlurredBackground(this.getChildFragmentManager(), alertHistoryFiltersVC);
            }
        }
    }

    /**
     * Applies the stored response to the view. Default requests first cache the period criteria
     * and channels as selector data sets. A page with rows either starts alertList with the
     * placeholder or appends to it, then rebuilds the adapter over the whole list. A page without
     * rows hides search and shows the empty view.
     */
    private void populateAlertHistoryView() {

        if (isDefaultFilterApplied) {

            if (accountAlertResponseList != null) {

                criteriaList = accountAlertResponseList.getCriteriaList();
                selectedChannels = accountAlertResponseList.getSelectedChannelList();
                if (criteriaList != null) {
                    AppManager.getCacheManager().addSelectorDataSets("AlertHistoryPeriod", getKeyValueForCriteria());
                }
                if (selectedChannels != null) {
                    AppManager.getCacheManager().addSelectorDataSets("channelsList", getValuesForKey());
                }
            }
        }

        // Filtering is offered only once both the criteria and the channel list are known.
        if (criteriaList != null && selectedChannels != null) {
            moduleContainerCallback.setMenuBtnVisibility("Filter", true);
        } else {
            moduleContainerCallback.setMenuBtnVisibility("Filter", false);
        }
        if (accountAlertResponseList != null && accountAlertResponseList.getAlerthistoryList() != null && accountAlertResponseList.getAlerthistoryList().size() > 0) {

            // Search is re-enabled unselected, since the list now holds rows.
            moduleContainerCallback.setMenuBtnState("Search", false);
            moduleContainerCallback.setMenuBtnVisibility("Search", true);
            controller().showFadingEdge();
            toggleEmptyView(false);

            if (alertList == null) {

                alertList = getDummyAlertList(accountAlertResponseList.getAlerthistoryList());
            } else if (accountAlertResponseList.getAlerthistoryList().size() > 0) {

                alertList.addAll(accountAlertResponseList.getAlerthistoryList());

            }

            // A new adapter is set for every page, over the shared alertList.
            adapter = new AlertsHistoryAdapter(activity, alertList, selectedCard, appWidgetsProperties, onAlertChange, selectedChannels);
            rvAlertOptions.setAdapter(adapter);

        } else {
            // hide search button
            hideSearchBtn();
            toggleEmptyView(true);
        }
        // Runs in both branches, so the dialog or spinner always goes away after a payload
        // arrives.
        hidePageLoading();
    }

    /**
     * Hides the progress dialog for the first page, or the load-more spinner for a later one.
     */
    private void hidePageLoading() {
        if (pageNo == FIRST_PAGE) {

            hideProgressDialog();
        } else {

            loadingWdgtLoadMore.setVisibility(View.GONE);
            ((LoadingWidget) loadingWdgtLoadMore.getWidgetView()).hide();
        }
    }

    /**
     * Shows the cached rows again without a request; it is used after search is cleared and when
     * the page becomes visible again. Menu buttons return after DELAY, and the title returns to
     * alert history after 100 ms.
     */
    private void populateOldAlertsHistory() {

        handler.postDelayed(() -> {
            // Same condition as in populateAlertHistoryView, so filtering and search come back
            // only when the cached lists exist.
            if (criteriaList != null && selectedChannels != null) {
                moduleContainerCallback.setMenuBtnVisibility("Search", true);
                moduleContainerCallback.setMenuBtnVisibility("Filter", true);
                controller().showFadingEdge();
            }
        }, DELAY);

        adapter = new AlertsHistoryAdapter(activity, alertList, selectedCard, appWidgetsProperties, onAlertChange, selectedChannels);
        rvAlertOptions.setAdapter(adapter);

        handler.postDelayed(() -> {
            CURRENT_PAGE_TITLE = AlertHistoryTitle.ALERT_HISTORY.getMessageId();
            changeModuleTitle(CURRENT_PAGE_TITLE);
        }, 100);
    }

    /**
     * Scans only the rows loaded so far, not pages that have not been fetched yet; a null or empty
     * query or an empty list does nothing.
     */
    private void searchFromList(Editable query) {

        if (query != null && !BaseMethods.isNullOrEmptyString(query.toString()) && alertList != null && !alertList.isEmpty()) {

            final List<AlerthistoryList> matches = new ArrayList<>();
            moduleContainerCallback.setMenuBtnState("Search", false);
            for (int i = 0; i < alertList.size(); i++) {
                if (listContainsText(query.toString(), alertList.get(i))) {
                    matches.add(alertList.get(i));
                }
            }

            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (!matches.isEmpty()) {

                        // Change title of module to search results
                        if (CURRENT_PAGE_TITLE.equalsIgnoreCase(AlertHistoryTitle.ALERT_HISTORY.getMessageId())) {

                            // The title is switched only once, even when the user searches again
                            // while results are shown.
                            CURRENT_PAGE_TITLE = AlertHistoryTitle.SEARCH_RESULTS.getMessageId();
                            changeModuleTitle(AlertHistoryTitle.SEARCH_RESULTS.getMessageId());
                        }
                        // This local adapter shadows the field, so the field still refers to the
                        // adapter of the full list and updateAdapterView notifies that one.
                        AlertsHistoryAdapter adapter = new AlertsHistoryAdapter(activity, matches, selectedCard, appWidgetsProperties, onAlertChange, selectedChannels);
                        rvAlertOptions.setAdapter(adapter);
                    } else {

                        // With no matches the title is left unchanged and only the empty view
                        // appears.
                        toggleEmptyView(true);
                    }
                }
            });
        }
    }

    /**
     * Takes the current card from the session cache and draws it in the card slot.
     */
    private void setCardData() {

        selectedCard = SessionCacheManager.getInstance().getCurrentCard();
        CardVCUtil.renderCardFromDao(selectedCard, cardBg, R.layout.vc_widget_card_picker, this, "CardPickerView");
    }

    /**
     * Resets search, list and filters, then fetches page 0. Because settingDefaults sets
     * isFiltersApplied to false, getParams builds the default request here.
     */
    private void setDataOnCardSelection() {

        moduleContainerCallback.setMenuBtnState("Filter", false);
        moduleContainerCallback.setMenuBtnState("Search", false);
        settingDefaults();
        pageNo = FIRST_PAGE;
        adapter = null;
        // Zero pages blocks the scroll listener until the new first response sets the count.
        totalNoOfPages = 0;
        fetchAccountAlertHistory(getParams(isFiltersApplied));
    }

    /**
     * Needs cardBg from initUI and the module container callback.
     */
    private void setListeners() {

        cardBg.setOnClickListener(mBtnCardClickListener);

        // Filters Listener
        moduleContainerCallback.setMenuBtnState("Filter", false);
        moduleContainerCallback.setMenuBtnListener("Filter", v -> {
            openFilters();
            // Opening filters also clears any active search through the clear-text button.
            contentView.findViewById(R.id.btnClearText).performClick();
        });

        // Search Button
        moduleContainerCallback.setMenuBtnState("Search", false);
        moduleContainerCallback.setMenuBtnListener("Search", v -> {

            if (handle != null) {
                handle.show();
            }
        });
    }

    /**
     * Loads the next page when the user scrolls down to the bottom of the scroll view's last
     * child.
     */
    private void setScrollingListener() {

        cardActivityMainScrollNsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                if (v.getChildAt(v.getChildCount() - 1) != null) {

                    // Bottom means scrollY has reached the child's height minus the view's height,
                    // and the scroll must be downward.
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) && scrollY > oldScrollY) {
                        //code to fetch more data for endless scrolling

                        if (!isSearchListResults && !isLoading() && pageNo + 1 < totalNoOfPages && accountAlertResponseList != null && accountAlertResponseList.getAlerthistoryList() != null && accountAlertResponseList.getAlerthistoryList().size() % TOTAL_ITEMS_ON_PAGE == 0) {

                            // Set before the delay, so scroll events during those 500 ms schedule
                            // no second request.
                            setLoading(true);

                            loadingWdgtLoadMore.setVisibility(View.VISIBLE);
                            ((LoadingWidget) loadingWdgtLoadMore.getWidgetView()).show();

                            handler.postDelayed(() -> {

                                // pageNo is incremented only when the delayed request actually
                                // runs.
                                pageNo++;
                                fetchAccountAlertHistory(getParams(isFiltersApplied));

                            }, DELAY);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the search accessory view and its handle, which the btnSearchh view opens. A search
     * starts on the GO or DONE key.
     */
    private void setSearchListener() {

        View searchView = LayoutInflater.from(activity).inflate(R.layout.accessory_view, null);

        EditText etSearch = searchView.findViewById(R.id.searchEditText);

        ImageButton imgBackButton = searchView.findViewById(R.id.imgBackBtn);
        imgBackButton.setContentDescription(BaseMethods.getMessages(getContext(), "10724"));

        etSearch.setHint(BaseMethods.getMessages(activity, "10971"));

        String colorVal = BaseMethods.getAppProperty(PropertyId.LBL_TEXT_COLOR.getPropertyId());
        if (!BaseMethods.isNullOrEmptyString(colorVal)) {

            etSearch.setTextColor(Color.parseColor(BaseMethods.getAppProperty(PropertyId.LBL_TEXT_COLOR.getPropertyId())));
        }

        imgBackButton.setOnClickListener(v -> {
            hideSearchView();
        });

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        etSearch.setOnEditorActionListener((v, actionId, event) -> {

            if (actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_DONE) {

                // An empty query is ignored, but the action is still consumed by returning true.
                if (!BaseMethods.isNullOrEmptyString(etSearch.getText().toString())) {
                    hideDialogKeyboard(etSearch);
                    llSearchView.setVisibility(View.VISIBLE);
                    tvSearchedText.setText(etSearch.getText().toString());
                    // Set before searching so that paging stays off while results are shown.
                    isSearchListResults = true;
                    searchFromList(etSearch.getText());
                    hideSearchView();
                }
                return true;
            }

            return false;
        });

        handle = new InputAccessoryViewHandler(activity).with(this).accessoryView(searchView).trigger(contentView.findViewById(R.id.btnSearchh)).focus(etSearch).handle();
    }

    /**
     * Returns to the unfiltered, unsearched state: the views are hidden, default filters flagged,
     * the list and adapter dropped and the search text cleared.
     */
    private void settingDefaults() {

        handleView();
        isDefaultFilterApplied = true;
        isFiltersApplied = false;
        emptyMainDaoList();
        emptyMainAdapter();
        tvSearchedText.setText("");
        llSearchView.setVisibility(View.GONE);
        hideSearchView();
    }

    /**
     * Opens the personal-info module in edit mode with the current card. The flag set here makes
     * onRefreshUI reload the card and refetch the history on return.
     */
    private void startManageProfile() {
        DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
        dashboardMenuItem.setTaskId("m_PersonalInfo");
        BaseFragment baseFragment = BaseMethods.getFragmentForTaskId(activity, dashboardMenuItem);
        if (baseFragment instanceof ModuleContainer) {

            if (selectedCard != null) {
                ((ModuleContainer) baseFragment).addSharedDataObj("selectedCard", selectedCard);
            }
            ((ModuleContainer) baseFragment).addData("isForEditFlow", "Y");
        }
        updateProfileModuleOpened = true;
        addFragmentOnTopWithFadeAnimation(baseFragment);

    }

    /**
     * True shows the empty view and hides the list, and false does the reverse.
     */
    private void toggleEmptyView(boolean toggle) {
        if (toggle) {
            contentView.findViewById(R.id.EmptyView).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.cardActivityMainScrollNsv).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.EmptyView).setVisibility(View.GONE);
            contentView.findViewById(R.id.cardActivityMainScrollNsv).setVisibility(View.VISIBLE);
        }
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Clears the search. With rows loaded, it restores the full list, search state and title; with
     * none, it shows the empty view.
     */
    private final View.OnClickListener mClearTextClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Hide the error view

            if (alertList != null && !alertList.isEmpty()) {
                toggleEmptyView(false);
                tvSearchedText.setText("");
                llSearchView.setVisibility(View.GONE);
                moduleContainerCallback.setMenuBtnState("Search", false);
                isSearchListResults = false;
                if (CURRENT_PAGE_TITLE.equalsIgnoreCase(AlertHistoryTitle.SEARCH_RESULTS.getMessageId())) {
                    CURRENT_PAGE_TITLE = AlertHistoryTitle.ALERT_HISTORY.getMessageId();
                    changeModuleTitle(AlertHistoryTitle.ALERT_HISTORY.getMessageId());
                }
                // Notify the adapter
                populateOldAlertsHistory();
            } else {

                toggleEmptyView(true);
            }
        }
    };

    /**
     * Row change events from the adapter open the profile module.
     */
    private final AlertsHistoryAdapter.AlertChangeListener onAlertChange = new AlertsHistoryAdapter.AlertChangeListener() {
        @Override
        public void onAlertChanged() {
            startManageProfile();
        }
    };

    // Callbacks

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initUI();
        setScrollingListener();
        setCardData();
        setListeners();
        setSearchListener();
        // Drops filter selections cached by earlier screens.
        FilterCache.INSTANCE.clearFilters();// to remove selected filter list
        hideSearchView();
        setFragmentVisibility(View.VISIBLE);
    }

    @Override
    public void onCardLoad(CardDao card) {
        super.onCardLoad(card);

        // A card load is handled exactly like a card selection.
        onCardSelected(card);
    }

    @Override
    public void onCardSelected(CardDao card) {
        // A new card resets everything and fetches its first page with default filters.
        super.onCardSelected(card);

        selectedCard = card;

        setDataOnCardSelection();
        FilterCache.INSTANCE.clearFilters();// to remove selected filter list
        CardVCUtil.renderCardFromDao(selectedCard, cardBg, R.layout.vc_widget_card_picker, this, "CardPickerView");
    }

    /**
     * The btnSearchh view opens the search accessory, the same as the Search menu button.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            case R.id.btnSearchh:

                if (handle != null) {
                    handle.show();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate, which can read it.
        vc_id = AlertHistory.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.contentView = inflater.inflate(R.layout.fragment_history_alerts, container, false);
        return this.contentView;
    }

    /**
     * Non-empty selections restart paging at page 0 with those filters; alertList is dropped so
     * the first response begins a new list with the placeholder. An empty selection only
     * unhighlights the filter button when default filters are in effect.
     */
    @Override
    public void onDataSelected(ConcurrentHashMap<String, Object> filterArrayMap) {

        controller().showFadingEdge();
        controller().enableLeftMenuBtn();
        if (filterArrayMap != null && filterArrayMap.size() > 0) {

            this.filterArrayMap = filterArrayMap;
            moduleContainerCallback.setMenuBtnState("Filter", true);
            handleView();
            pageNo = FIRST_PAGE;
            isDefaultFilterApplied = false;
            isFiltersApplied = true;
            emptyMainDaoList();
            fetchAccountAlertHistory(getParams(isFiltersApplied));
        } else if (isDefaultFilterApplied) {

            moduleContainerCallback.setMenuBtnState("Filter", false);
        }
    }

    /**
     * Back first leaves search results; otherwise it jumps to ManageAlerts when the session hides
     * other alerts but not that one, then falls back to the previous module page, and finally to
     * normal back handling. It always reports the event as handled.
     */
    @Override
    public boolean onLeftButtonClicked() {

        if (CURRENT_PAGE_TITLE.equalsIgnoreCase(AlertHistoryTitle.SEARCH_RESULTS.getMessageId())) {

            btnClearText.performClick();
        } else if (SessionCacheManager.getInstance().getHiddenAlerts() != null && !SessionCacheManager.getInstance().getHiddenAlerts().contains("ManageAlerts")) {

            moduleContainerCallback.jumpTo("ManageAlerts");
        } else if (moduleContainerCallback.getCurrentFragPos() > 0) {

            moduleContainerCallback.goPrev();
        } else {

            onBackPressed();
        }
        return true;
    }

    /**
     * The search handle is hidden and destroyed here and again in onStop; both calls are guarded
     * by a null check.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (handle != null) {
            handle.hide();
            handle.destroy();
        }
    }

    /**
     * After the profile module, the card is looked up again by reference number and, if found,
     * redrawn and refetched; the flag is cleared only when the card is found. The menu buttons are
     * then set from the cached data.
     */
    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
        if (updateProfileModuleOpened && selectedCard != null) {


            CardDao newCard = Methods.findCardOrAccount(selectedCard.getCardReferenceNo());
            if (newCard != null) {
                moduleContainerCallback.setMenuBtnState("Filter", false);
                selectedCard = newCard;
                Map<String, String> model = CardVCUtil.buildCardDataMap(newCard);
                CardVCUtil.updateCardView(cardBg, model);
                setDataOnCardSelection();
                updateProfileModuleOpened = false;
            }
        }

        if (criteriaList != null && selectedChannels != null) {
            moduleContainerCallback.setMenuBtnVisibility("Filter", true);
        } else {
            moduleContainerCallback.setMenuBtnVisibility("Filter", false);
        }
        if (accountAlertResponseList != null && accountAlertResponseList.getAlerthistoryList() != null && accountAlertResponseList.getAlerthistoryList().size() > 0) {

            moduleContainerCallback.setMenuBtnVisibility("Search", true);
        } else {
            moduleContainerCallback.setMenuBtnVisibility("Search", false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (handle != null) {
            handle.hide();
            handle.destroy();
        }

    }

    @Override
    public void setFragmentVisibility(int fragmentVisibility) {
        super.setFragmentVisibility(fragmentVisibility);
    }

    /**
     * Paired with isLoading, which the scroll listener checks before it requests another page.
     */
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // Each time this page becomes visible, the search is reset.
        // Cached rows are shown again if present; otherwise they are fetched from page 0.
        if (menuVisible) {
            // Each time the page becomes visible it is registered again for parent navigation.
            moduleContainerCallback.updateParentNavigation(activity, vc_id);
            tvSearchedText.setText("");
            llSearchView.setVisibility(View.GONE);
            hideSearchView();
            adapter = null;
            CURRENT_PAGE_TITLE = AlertHistoryTitle.ALERT_HISTORY.getMessageId();
            if (alertList != null && !alertList.isEmpty()) {
                populateOldAlertsHistory();
            } else {
                pageNo = 0;
                setDataOnCardSelection();
            }
        }
    }

    /**
     * Refreshes the adapter of the full list. A list size below 2 means only the placeholder row
     * is left, so the empty view is shown. alertList must be non-null when this is called.
     */
    public void updateAdapterView() {

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (alertList.size() < 2) {
            toggleEmptyView(true);
        }
    }

    /**
     * Maps the two title states to the message IDs that changeModuleTitle and CURRENT_PAGE_TITLE
     * compare against.
     */
    private enum AlertHistoryTitle {

        ALERT_HISTORY("10856"),
        SEARCH_RESULTS("10518");

        private final String messageId;

        AlertHistoryTitle(String messageId) {
            this.messageId = messageId;
        }

        public String getMessageId() {
            return messageId;
        }
    }

}
