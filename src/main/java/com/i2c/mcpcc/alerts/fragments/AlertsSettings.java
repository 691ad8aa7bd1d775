/*
 * Lets the user view and change the alert setting of the current card. The server's settings for
 * the card are fetched, turned into a two-column grid of options keyed E, X and N, and the chosen
 * option is posted back, with a date range when E is picked. The values loaded from the server are
 * kept as a baseline in alertOptionFromServer, serverDateFrom and serverDateTo, and each user
 * change is compared with it to decide whether the update button is enabled. Picking E opens a
 * date range selector whose result comes back through onDataSelected; any other pick updates the
 * grid directly. A successful update moves the baseline and shares the new response with the
 * module container, and leaving through onLeftButtonClicked may rebuild the grid from that
 * baseline.
 */
package com.i2c.mcpcc.alerts.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.i2c.mcpcc.alerts.adapters.AlertsSettingsGridAdapter;
import com.i2c.mcpcc.alerts.AlertApi;
import com.i2c.mcpcc.alerts.dialog.AlertsSettingsDialogue;
import com.i2c.mcpcc.alerts.response.AlertSettingsResponse;
import com.i2c.mcpcc.alerts.selector.AlertsSettingDateRangeSelector;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mcpcc.transactions.listeners.DataSelectionListener2;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.dialog.DialogManager;
import com.i2c.mobile.base.enums.ThemeType;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.viewholders.EqualSpacingItemDecoration;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class AlertsSettings extends MCPBaseFragment implements DataSelectionListener2 {

    /**
     * newSelectedOption is the option currently chosen on screen; alertOptionFromServer is the
     * baseline last loaded or last saved successfully, and falls back to an "NA" placeholder when
     * the server sends no known code.
     */
    private ListResponse newSelectedOption, alertOptionFromServer;
    private RecyclerView gridView;
    private CardDao card;
    private LinearLayout cardBg;
    /**
     * dateFrom and dateTo hold the chosen range in display form "MMM dd, yyyy"; serverDateFrom and
     * serverDateTo hold baseline copies of the same strings.
     */
    private String dateFrom,dateTo,serverDateFrom,serverDateTo;
    private ButtonWidget btnUpdate;
    /**
     * Mirrors the update button's enabled state; the save listener checks it before sending
     * anything.
     */
    private boolean isEnable;
    /**
     * Key of the only option that carries a date range and opens the date range selector.
     */
    private static final String SETTING_TYPE_E = "E";
    /**
     * Serial number from the last fetched response, sent back with the update when non-empty.
     */
    private String srNo;
    private AlertsSettingsGridAdapter adapter;
    private List<ListResponse> alertOptionsList = new ArrayList<>();
    /**
     * Last fetched or updated response; setButtonStates compares the chosen dates with its raw
     * MM/dd/yyyy dates.
     */
    private AlertSettingsResponse alertSettingsRes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate, so it is already set while the base class's
        // onCreate runs.
        this.vc_id = AlertsSettings.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.alerts_settings, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        cardBg = contentView.findViewById(R.id.card_view);
        btnUpdate = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnUpdate)).getWidgetView();
        BaseWidgetView btnCancel = (BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel);
        gridView = contentView.findViewById(R.id.gridview);
        // Options are laid out in two vertical staggered columns.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gridView.setLayoutManager(gridLayoutManager);
        gridView.addItemDecoration(new EqualSpacingItemDecoration(10, 1));
        gridView.addItemDecoration(new EqualSpacingItemDecoration(10, 0));
        // The session's current card is drawn first; the settings are fetched from the server only
        // in onCardSelected.
        card = SessionCacheManager.getInstance().getCurrentCard();
        CardVCUtil.renderCardFromDao(card, cardBg, R.layout.vc_widget_card_picker, this, "CardPickerView");
        cardBg.setOnClickListener(mBtnCardClickListener);
        btnUpdate.setOnClickListener(onSaveButtonClicked);
        btnCancel.setOnClickListener(onCancelButtonClicked);
        // The update button starts disabled and stays so until setButtonStates sees a difference
        // from the baseline.
        isEnable = false;
        btnUpdate.setEnable(isEnable);

    }

    @Override
    public void onCardLoad(CardDao card) {
        super.onCardLoad(card);
        // Routing the initial card load through onCardSelected gives both paths the same
        // render-and-fetch steps.
        onCardSelected(card);
    }

    @Override
    public void onCardSelected(CardDao card) {
        super.onCardSelected(card);
        this.card = card;
        CardVCUtil.renderCardFromDao(card, cardBg, R.layout.vc_widget_card_picker, this, "CardPickerView");
        // Once this fetch succeeds, the new card's options, selection and baseline replace the old
        // ones.
        fetchAccountAlertSettingsOptins(this.card.getCardReferenceNo());
    }

    private final View.OnClickListener mBtnCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openCardPicker(card, null, "showAllCards", "");
        }
    };

    private final View.OnClickListener onSaveButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks do nothing unless setButtonStates found a change from the baseline.
            if (isEnable) {
                updateAlertSettings(card.getCardReferenceNo());
            }
        }
    };

    private final View.OnClickListener onCancelButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancel runs the same navigation as the back button.
            onLeftButtonClicked();
        }
    };

    /**
     * When the session's hidden-alerts collection contains "AlertHistory", the container jumps
     * there and the grid is rebuilt toward the baseline. Otherwise the container goes to its
     * previous fragment, or the fragment's back handling runs when the container is already at
     * position 0. Always returns true.
     */
    @Override
    public boolean onLeftButtonClicked() {
        final String AlertHistory = "AlertHistory";
        if (SessionCacheManager.getInstance().getHiddenAlerts() != null && SessionCacheManager.getInstance().getHiddenAlerts().contains(AlertHistory)) {
            moduleContainerCallback.jumpTo(AlertHistory);
            // Selection differs from the baseline, so the grid is rebuilt with the baseline
            // option, passing baseline dates only when the baseline is E. A null selection is
            // compared as "", so it counts as different. For example, baseline X with E selected
            // redraws the grid showing X with no dates.
            if (alertOptionFromServer != null && !alertOptionFromServer.getKey().equalsIgnoreCase(newSelectedOption == null ? "" : newSelectedOption.getKey())) {
                String previousDateFrom = null, previousDateTo = null;
                if (SETTING_TYPE_E.equalsIgnoreCase(alertOptionFromServer.getKey())) {
                    previousDateFrom = serverDateFrom;
                    previousDateTo = serverDateTo;
                }
                adapter = new AlertsSettingsGridAdapter(activity, alertOptionsList, alertOptionFromServer, previousDateFrom, previousDateTo, appWidgetsProperties, this);
                gridView.setAdapter(adapter);
                return true;
            } else if (alertOptionFromServer != null && alertOptionFromServer.getKey().equalsIgnoreCase(SETTING_TYPE_E) &&
                    alertOptionFromServer.getKey().equalsIgnoreCase(newSelectedOption == null ? "" : newSelectedOption.getKey())) {
                // Both selection and baseline are E but the range was edited, so the grid is
                // redrawn with the baseline dates.
                if (!dateFrom.equalsIgnoreCase(serverDateFrom) || !dateTo.equalsIgnoreCase(serverDateTo)) {
                    adapter = new AlertsSettingsGridAdapter(activity, alertOptionsList, alertOptionFromServer, serverDateFrom, serverDateTo, appWidgetsProperties, this);
                    gridView.setAdapter(adapter);
                }
            }
        } else if (moduleContainerCallback.getCurrentFragPos() > 0) {
            moduleContainerCallback.goPrev();
        } else {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void setMenuVisibility(boolean isCurrentlyVisible) {
        super.setMenuVisibility(isCurrentlyVisible);
        // Each time the fragment is shown, it loads options if it has none, disables update and
        // resets the selection to the baseline.
        if (isCurrentlyVisible) {
            moduleContainerCallback.updateParentNavigation(activity, vc_id);
            if (alertOptionsList == null || alertOptionsList.isEmpty()) {
                // Reads the response stored under this key; updateAlertSettings writes the same
                // key after a successful save.
                alertSettingsRes = (AlertSettingsResponse) moduleContainerCallback.getSharedObjData("fetchAlertsSettingsOptions");
                setFetchAccountAlertSettingsData();
            }
            isEnable = false;
            btnUpdate.setEnable(false);
            if (adapter != null) {
                // Any unsaved pick is discarded, so the grid again highlights the server's option.
                newSelectedOption = alertOptionFromServer;
                adapter.setSelectedOption(newSelectedOption);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rebuilds the option list from alertSettingsRes and resets the baseline to what was just
     * loaded; an empty result, including one from a null response, shows the empty view instead.
     */
    private void setFetchAccountAlertSettingsData() {
        alertOptionsList = new ArrayList<>();
        makeOptionslist(alertSettingsRes);
        if (alertOptionsList != null && !alertOptionsList.isEmpty()) {
            showEmptyView(false);
            // saveServerData must run after makeOptionslist, since it copies the selection and
            // dates that call just set.
            saveServerData();
            adapter = new AlertsSettingsGridAdapter(activity, alertOptionsList, newSelectedOption, dateFrom, dateTo, appWidgetsProperties, this);
            gridView.setAdapter(adapter);
        } else
            showEmptyView(true);

    }

    @Override
    public void onDataSelected(ConcurrentHashMap<String, Object> map) {
        // The selector returns its choice under "lblFromDate" and "lblToDate", the same keys
        // setSelectedOption uses to preselect it; a null map leaves everything unchanged.
        if (map != null) {
            dateTo = (String) map.get("lblToDate");
            dateFrom = (String) map.get("lblFromDate");
            // Button state is rechecked against the baseline before the grid is rebuilt with the
            // new dates.
            setButtonStates();
            adapter = new AlertsSettingsGridAdapter(activity, alertOptionsList, newSelectedOption, dateFrom, dateTo, appWidgetsProperties, this);
            gridView.setAdapter(adapter);
        }
    }

    /**
     * Dates arrive as "MM/dd/yyyy" and are stored for display, for example "03/05/2024" becomes
     * "Mar 05, 2024". Any unknown optCode clears newSelectedOption. Options are added in
     * the order E, X, N, and only when their label is non-empty.
     */
    public void makeOptionslist(AlertSettingsResponse response) {
        // A null response or null options object changes nothing, leaving the list empty so the
        // caller shows the empty view.
        if (response != null && response.getOptions() != null) {
            srNo = response.getSrNo();
            dateFrom = response.getFromDate() != null ? convertDateFromServerFormat(response.getFromDate()) : "";
            dateTo = response.getToDate() != null ? convertDateFromServerFormat(response.getToDate()) : "";
            String optCode = "";
            // The code is matched case-insensitively and stored in upper case, so "n" becomes "N".
            if (SETTING_TYPE_E.equalsIgnoreCase(response.getOptCode())) {
                optCode = "E";
            } else if ("N".equalsIgnoreCase(response.getOptCode())) {
                optCode = "N";
            } else if ("X".equalsIgnoreCase(response.getOptCode())) {
                optCode = "X";
            }
            if (!BaseMethods.isNullOrEmptyString(optCode)) {
                // An existing selection object is updated in place rather than replaced.
                if (newSelectedOption == null) {
                    newSelectedOption = new ListResponse();
                }
                newSelectedOption.setKey(optCode);
                newSelectedOption.setValue(response.getOptName());
            } else {
                newSelectedOption = null;
            }
            ListResponse optionsData;
            if (!BaseMethods.isNullOrEmptyString(response.getOptions().getE())) {
                optionsData = new ListResponse();
                optionsData.setKey(SETTING_TYPE_E);
                optionsData.setValue(response.getOptions().getE());
                alertOptionsList.add(optionsData);
            }
            if (!BaseMethods.isNullOrEmptyString(response.getOptions().getX())) {
                optionsData = new ListResponse();
                optionsData.setKey("X");
                optionsData.setValue(response.getOptions().getX());
                alertOptionsList.add(optionsData);
            }
            if (!BaseMethods.isNullOrEmptyString(response.getOptions().getN())) {
                optionsData = new ListResponse();
                optionsData.setKey("N");
                optionsData.setValue(response.getOptions().getN());
                alertOptionsList.add(optionsData);
            }
        }
    }

    /**
     * Applies a pick from the grid; forDate and toDate are not read. The new option is stored
     * before any check, so a tap ignored by the debounce still changes newSelectedOption, and that
     * early return also skips hiding the bottom menu.
     */
    public void setSelectedOption(ListResponse option, String forDate, String toDate) {
        newSelectedOption = option;
        if (SETTING_TYPE_E.equalsIgnoreCase(newSelectedOption.getKey())) {
            // ignore repeated taps within one second
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            // Example: an accepted tap at 5000 ms sets mLastClickTime to 5000; a tap at 5600 gives
            // 600, below 1000, and returns early, while one at 6200 opens the selector.
            mLastClickTime = SystemClock.elapsedRealtime();
            AlertsSettingDateRangeSelector dateRangeSelector = new AlertsSettingDateRangeSelector();
            dateRangeSelector.setVcID("AlertsSettingsDateRange", ThemeType.SELECTOR_THEME.getThemeTypes());
            // This fragment is handed to the selector as its callback; on this path
            // setButtonStates is not called until dates arrive in onDataSelected.
            dateRangeSelector.setCallBack(this, this);
            // Preselection needs both dates; with either one empty the selector opens without a
            // range.
            if (!BaseMethods.isNullOrEmptyString(dateFrom) && !BaseMethods.isNullOrEmptyString(dateTo)) {
                ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<>();
                map.put("lblToDate", dateTo);
                map.put("lblFromDate", dateFrom);
                dateRangeSelector.setPreSelectedMap(map);
            }
            showBottomDialogWithBlurredBackground(getChildFragmentManager(), dateRangeSelector);
        } else {
            // For options other than E, the button state is rechecked and the adapter is told
            // which option to highlight.
            setButtonStates();
            adapter.setSelectedOption(newSelectedOption);
            adapter.notifyDataSetChanged();
        }
        controller().hideBottomMenu();
    }

    /**
     * Switches between the empty view and the content layout; after each call exactly one of the
     * two is visible.
     */
    public void showEmptyView(boolean isVisible) {
        if (isVisible) {
            contentView.findViewById(R.id.EmptyView).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.lytContent).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.EmptyView).setVisibility(View.GONE);
            contentView.findViewById(R.id.lytContent).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Placeholder baseline for when the server sent no known option code; its "NA" key matches
     * none of E, X or N, so any real selection counts as a change.
     */
    private ListResponse setDefaultValue() {
        ListResponse listResponse;
        listResponse = new ListResponse();
        listResponse.setKey("NA");
        listResponse.setValue("NA");
        return listResponse;
    }

    /**
     * Records the current selection and dates as the baseline that later edits are compared with.
     */
    private void saveServerData() {
        alertOptionFromServer = newSelectedOption == null ? setDefaultValue() : newSelectedOption;
        serverDateFrom = dateFrom;
        serverDateTo = dateTo;
    }

    /**
     * Enables update when the selected key differs from the baseline key, compared
     * case-sensitively here. With E selected and unchanged, it is enabled when a date is empty or
     * differs from the response's date once converted back to MM/dd/yyyy; updateAlertSettings then
     * rejects an empty date with its dialog. Example: baseline N, pick X gives enabled; baseline E
     * with both converted dates equal to the response gives disabled.
     */
    private void setButtonStates() {
        boolean settingsFlagChange = false;
        if (newSelectedOption != null && alertOptionFromServer != null && !newSelectedOption.getKey().equals(alertOptionFromServer.getKey())) {
            settingsFlagChange = true;
        } else if (isSettingsTypeE()) {
            settingsFlagChange = BaseMethods.isNullOrEmptyString(dateFrom) || BaseMethods.isNullOrEmptyString(dateTo) || !convertDate(dateFrom).equals(alertSettingsRes.getFromDate()) || !convertDate(dateTo).equals(alertSettingsRes.getToDate());
        }
        isEnable = settingsFlagChange;
        btnUpdate.setEnable(isEnable);
    }

    /**
     * Dereferences newSelectedOption, so a selection must be set before this is called.
     */
    private boolean isSettingsTypeE() {
        return SETTING_TYPE_E.equalsIgnoreCase(newSelectedOption.getKey());
    }

    /**
     * Fetches settings for the card; an empty reference shows the empty view without a request.
     * The progress dialog shown here is hidden in each callback.
     */
    private void fetchAccountAlertSettingsOptins(String referenceNo) {
        if (!BaseMethods.isNullOrEmptyString(referenceNo)) {
            showProgressDialog();
            AlertApi manageAlertsService = MCPAppManager.getServiceManager().getService(AlertApi.class);
            Call<ServerResponse<AlertSettingsResponse>> call = manageAlertsService.showManageAlerts(referenceNo);
            call.enqueue(new RetrofitCallback<ServerResponse<AlertSettingsResponse>>(activity) {
                @Override
                protected void onSuccess(ServerResponse<AlertSettingsResponse> response) {
                    hideProgressDialog();
                    // Success replaces the cached response and rebuilds the options and baseline
                    // from it.
                    alertSettingsRes = response.getResponsePayload();
                    setFetchAccountAlertSettingsData();
                }

                @Override
                protected void onError(ResponseCodes responseCodes) {
                    // Both failure paths hide the progress dialog and show the empty view; only
                    // onError also runs the base class's handling.
                    super.onError(responseCodes);
                    hideProgressDialog();
                    showEmptyView(true);
                }

                @Override
                public void showFailureError(ResponseCodes responseCodes) {
                    hideProgressDialog();
                    showEmptyView(true);
                }
            });
        } else {
            showEmptyView(true);
        }
    }

    /**
     * Turns a display date "MMM dd, yyyy" into the server form "MM/dd/yyyy" using US month names;
     * an empty or unparseable input yields "".
     */
    public String convertDate(String date) {
        String formatedDate = "";
        DateFormat formatter = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
        if (!BaseMethods.isNullOrEmptyString(date)) {
            try {
                Date d = formatter.parse(date);
                SimpleDateFormat newFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                formatedDate = newFormat.format(d);
            } catch (ParseException e) {
                e.getLocalizedMessage();
            }
        }
        return formatedDate;
    }

    /**
     * Reverses convertDate: server "MM/dd/yyyy" becomes display "MMM dd, yyyy", again giving ""
     * for empty or unparseable input.
     */
    public String convertDateFromServerFormat(String date) {
        String formatedDate = "";
        DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        if (!BaseMethods.isNullOrEmptyString(date)) {
            try {
                Date d = formatter.parse(date);
                if (d != null) {
                    SimpleDateFormat newFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
                    formatedDate = newFormat.format(d);
                }
            } catch (ParseException e) {
                e.getLocalizedMessage();
            }
        }
        return formatedDate;
    }

    /**
     * Validates the pick and posts it; nothing happens without a card reference or a loaded option
     * list. Every early return leaves the selection and baseline unchanged.
     */
    public void updateAlertSettings(String cardRefNo) {
        if (!BaseMethods.isNullOrEmptyString(cardRefNo) && alertOptionsList != null && !alertOptionsList.isEmpty()) {
            // ConcurrentHashMap rejects null values, so srNo is checked before it is added.
            Map<String, String> params = new ConcurrentHashMap<>();
            params.put("cardReferenceNo", cardRefNo);
            if (!BaseMethods.isNullOrEmptyString(srNo))
                params.put("appReqBean.SrNo", srNo);
            if (newSelectedOption != null) {
                params.put("appReqBean.selectedOptionValue", newSelectedOption.getKey());

                if (SETTING_TYPE_E.equalsIgnoreCase(newSelectedOption.getKey())) {
                    SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
                    Date fromDate;
                    try {
                        // For E, both dates must be present and parse, with the start strictly
                        // before the end; otherwise, or on a parse error, the settings dialog is
                        // shown and nothing is sent. A range that starts and ends on the same day
                        // is rejected.
                        if (!BaseMethods.isNullOrEmptyString(dateFrom) && !BaseMethods.isNullOrEmptyString(dateTo)) {
                            fromDate = format.parse(dateFrom);
                            if (fromDate == null || (fromDate.after(format.parse(dateTo)) || fromDate.equals(format.parse(dateTo)))) {
                                showAlertsSettingsDialogue();
                                return;
                            }
                            // Dates are sent in the server form MM/dd/yyyy.
                            params.put("appReqBean.fromDate", convertDate(dateFrom));
                            params.put("appReqBean.toDate", convertDate(dateTo));
                        } else {
                            showAlertsSettingsDialogue();
                            return;
                        }
                    } catch (ParseException e) {
                        showAlertsSettingsDialogue();
                        return;
                    }
                }
                // Re-saving the baseline's own option is refused with message "725", except for E,
                // whose dates may have changed.
                if (alertOptionFromServer != null && alertOptionFromServer.getKey().equalsIgnoreCase(newSelectedOption.getKey()) &&
                        !newSelectedOption.getKey().equalsIgnoreCase(SETTING_TYPE_E)) {
                    DialogManager.showDialog(activity, BaseMethods.getMessages(activity, "725"));
                    return;
                }
            }

            showProgressDialog();
            AlertApi manageAlertsService = MCPAppManager.getServiceManager().getService(AlertApi.class);
            Call<ServerResponse<String>> call = manageAlertsService.updateAlertsSetting(params);
            call.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
                @Override
                protected void onSuccess(ServerResponse<String> response) {
                    hideProgressDialog();
                    // On success the baseline moves to the saved values and the update button is
                    // disabled again.
                    alertOptionFromServer = newSelectedOption;
                    serverDateFrom = dateFrom;
                    serverDateTo = dateTo;
                    isEnable = false;
                    btnUpdate.setEnable(false);
                    // The cached response gets the new code and, for E, the MM/dd/yyyy dates taken
                    // from params, so later setButtonStates checks compare against what was saved.
                    alertSettingsRes.setOptCode(alertOptionFromServer.getKey());
                    if (isSettingsTypeE()) {
                        alertSettingsRes.setFromDate(params.get("appReqBean.fromDate"));
                        alertSettingsRes.setToDate(params.get("appReqBean.toDate"));
                    }
                    // The flag and updated response are published to the container;
                    // setMenuVisibility reads the response back under the same key.
                    moduleContainerCallback.addWidgetSharedData("alertSettingsChanged", "true");
                    moduleContainerCallback.addSharedDataObj("fetchAlertsSettingsOptions", alertSettingsRes);
                    // Then the same navigation as back runs.
                    onLeftButtonClicked();
                }

                @Override
                protected void onError(ResponseCodes responseCodes) {
                    // On error only the progress dialog is hidden; selection and button state stay
                    // as they were, so the save can be retried.
                    super.onError(responseCodes);
                    hideProgressDialog();
                }
            });
        }
    }

    /**
     * Shows the non-cancelable settings dialog used for rejected date ranges; the cast requires
     * the host activity to be a BaseActivity.
     */
    private void showAlertsSettingsDialogue() {
        Dialog dialog = new AlertsSettingsDialogue(activity, activity);
        dialog.setCancelable(false);
        ((BaseActivity) activity).showBlurredDialog(dialog);
    }

    /**
     * Time in elapsedRealtime milliseconds of the last accepted E tap, starting at 0;
     * setSelectedOption uses it for its one-second debounce.
     */
    private long mLastClickTime = 0;
}
