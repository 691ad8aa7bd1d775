/*
 * Shows and edits the alert settings of the selected card inside a module container. On activity
 * creation it works out from app properties which sibling screens to hide. On each card selection
 * it fetches the card's alerts (and, when allowed, the alert settings options), checks that a
 * required email or mobile number exists, fetches time zones and fills a RecyclerView with header,
 * section and alert rows. Every edit from the adapter, the time selector, AdvSettings or the
 * amount and merchant screens ends in updateAccountAlerts, which posts one alert and rebuilds the
 * rows from the reply. selectedAdapterPosition carries the edited row from opening an editor to
 * receiving its result, and updateProfileModuleOpened carries a pending reload across a trip to
 * the profile screen.
 */
package com.i2c.mcpcc.alerts.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.alerts.adapters.ManageAlertsAdapter;
import com.i2c.mcpcc.alerts.AlertApi;
import com.i2c.mcpcc.alerts.response.AccountAlertResponse;
import com.i2c.mcpcc.alerts.response.AlertResponse;
import com.i2c.mcpcc.alerts.response.AlertSettingsResponse;
import com.i2c.mcpcc.alerts.response.MerchantModel;
import com.i2c.mcpcc.alerts.selector.TimeSelectorAlerts;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.billpayment.response.MiscListOfDataResponse;
import com.i2c.mcpcc.billpayment.response.Row;
import com.i2c.mcpcc.billpayment.response.Section;
import com.i2c.mcpcc.block_reissue.dialogs.ActionDialogDisplayer;
import com.i2c.mcpcc.block_reissue.model.ActionDAO;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.transactions.listeners.DataSelectionListener2;
import com.i2c.mcpcc.misc.api.MiscApi;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.enums.FilterTypes;
import com.i2c.mobile.base.enums.ThemeType;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.selector.callback.SelectorCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.HTMLWidget;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves as callback for several collaborators: the time selector reports through onDataSelected,
 * AdvSettings through onUpdatAlertBtnPress, and the amount and merchant screens receive this
 * instance under the CALL_BACK shared-data key.
 */
public class ManageAlerts extends MCPBaseFragment implements ActionDialogDisplayer, SelectorCallback, DataSelectionListener2, AdvSettings.UpdateAlertCallback, DataFetcherCallback {
    /**
     * Names compared against the payload's lists: EMAIL is checked in both fieldsToValidate and
     * channels, PHONE only in fieldsToValidate and SMS only in channels.
     */
    private static final String EMAIL = "Email";
    private static final String SMS = "SMS";
    private static final String PHONE = "MobilePhone";
    /**
     * Pieces joined in populateAlertListView into the channel phrase, e.g. "Phone and Email
     * address " when both SMS and Email are channels, or "Email address " for Email alone.
     */
    private static final String ALERT_TEXT_SUB_STRING_1 = "Phone";
    private static final String ALERT_TEXT_SUB_STRING_2 = "and";
    private static final String ALERT_TEXT_SUB_STRING_3 = "Email address";
    /**
     * Cache key under which cacheTimeZoneSelectorData publishes the time zone choices for the
     * selector.
     */
    private static final String TIMEZONE_LIST = "TimeZoneList";
    /**
     * Suffixes for the password-expiry count in setMenuVisibility, each with a leading space: day
     * for a count of 1 or less, days for anything above 1.
     */
    private final String day = " " + BaseMethods.getMessages(activity, "11057");
    private final String days = " " + BaseMethods.getMessages(activity, "11058");
    /**
     * Shared-data key under which the alert being edited is handed to the amount and merchant
     * screens.
     */
    private static final String ACCOUNT_ALERT_RESPONSE_DAO_KEY = "accountAlertResponse";
    private RecyclerView rvAlertOptions;
    /**
     * Rows as built by getAlertData: header rows, then section and alert rows; an index here is an
     * adapter position, the kind selectedAdapterPosition stores.
     */
    private List<Row> alertList;
    /**
     * Last fetched alert payload for the selected card; besides the first alert list it supplies
     * fieldsToValidate and channels for later calls.
     */
    private AlertResponse accountAlertResponseList;
    private ManageAlertsAdapter manageAlertsAdapter;
    /**
     * Row index of the alert being edited, set when an editor opens and read when its result
     * returns in onDataSelected or onSuccess, so it must point at an AccountAlertResponse row.
     */
    private int selectedAdapterPosition;
    /**
     * Time zones from the TimeZonesList misc list; null when that fetch fails or returns no
     * payload.
     */
    private List<ListResponse> timeZoneMap;
    private HTMLWidget txtChangePassWarning;
    private BaseWidgetView llChangePassWarningMessage;
    /**
     * Localized template whose $replaceString$ placeholder is replaced by the channel phrase.
     */
    private final String alertTextSubString = BaseMethods.getMessages(activity, "10582");
    private CardDao selectedCard;
    /**
     * Set when the profile screen is opened from here so onRefreshUI reloads the card and its
     * alerts on return; cleared only once that reload starts.
     */
    private boolean updateProfileModuleOpened;
    /**
     * True when alert_hidden_vc_list names this screen; then no views are bound and card
     * selections are ignored.
     */
    private boolean isVCHidden;

    /**
     * Settings options kept across card changes; replaced by a successful fetch or, in
     * setMenuVisibility, by the value another screen left in shared data.
     */
    private AlertSettingsResponse alertSettingsRes;
    private LinearLayout cardBg;

    /**
     * Opens the card picker over all cards with the current card preselected.
     */
    private final View.OnClickListener mBtnCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openCardPicker(selectedCard, null, "showAllCards", "");
        }
    };
    private final View.OnClickListener mManageProfileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startManageProfile();
        }
    };

    /**
     * Receives row actions from the adapter; each handler records the row position, then either
     * updates the alert at once or opens an editor whose result comes back to this fragment.
     */
    private final ManageAlertsAdapter.AlertChangeListener onAlertChange = new ManageAlertsAdapter.AlertChangeListener() {

        // Publishes the loaded time zones as selector data for the time zone picker.
        private void cacheTimeZoneSelectorData() {
            List<KeyValuePair> list = new ArrayList<>();
            for (ListResponse listResponse : timeZoneMap) {
                // Entries with a missing key or value are skipped; the label shown in the picker
                // is the description, not the value.
                if (listResponse != null && !BaseMethods.isNullOrEmptyString(listResponse.getKey()) &&
                        !BaseMethods.isNullOrEmptyString(listResponse.getValue())) {
                    list.add(new KeyValuePair(listResponse.getKey(), listResponse.getDesc()));
                }
            }
            AppManager.getCacheManager().addSelectorDataSets(TIMEZONE_LIST, list);
        }

        @Override
        public void onContactInfoEditClicked() {
            startManageProfile();
        }

        @Override
        public void onAmountEditClicked(AccountAlertResponse accountAlertResponse, int position) {
            // Without a module container nothing happens, because the amount screen is reached
            // only through it.
            if (moduleContainerCallback != null) {
                selectedAdapterPosition = position;
                moduleContainerCallback.addSharedDataObj(ACCOUNT_ALERT_RESPONSE_DAO_KEY, accountAlertResponse);
                moduleContainerCallback.addSharedDataObj("CALL_BACK", ManageAlerts.this);
                // The position is also passed as text under the Position key for the amount
                // screen.
                moduleContainerCallback.addData("Position", String.valueOf(position));
                // The hidden-screen list minus AlertsChangeAmount goes to removeVCFromModule, so
                // the amount screen can be reached by jumpTo while the other hidden screens stay
                // out.
                ArrayList<String> items = new ArrayList<>(SessionCacheManager.getInstance().getHiddenAlerts());
                items.remove(AlertsChangeAmount.class.getSimpleName());
                moduleContainerCallback.removeVCFromModule(items);
                moduleContainerCallback.jumpTo(AlertsChangeAmount.class.getSimpleName());
            }
        }

        @Override
        public void onAlertToggled(AccountAlertResponse alertResponse, int position) {
            // A toggle is sent without the all-channels-off dialog check.
            updateAccountAlerts(alertResponse, position, false);
        }

        @Override
        public void onMerchantsEditClicked(AccountAlertResponse accountAlertResponse, int position, List<MerchantModel> addMCCs) {
            if (moduleContainerCallback != null) {
                moduleContainerCallback.addSharedDataObj(ACCOUNT_ALERT_RESPONSE_DAO_KEY, accountAlertResponse);
                moduleContainerCallback.addSharedDataObj("CALL_BACK", ManageAlerts.this);
                selectedAdapterPosition = position;
                // Same handling as the amount screen: every hidden screen except
                // AlertsMerchantCategory is passed to removeVCFromModule before the jump.
                ArrayList<String> items = new ArrayList<>(SessionCacheManager.getInstance().getHiddenAlerts());
                items.remove(AlertsMerchantCategory.class.getSimpleName());
                moduleContainerCallback.removeVCFromModule(items);
                moduleContainerCallback.jumpTo(AlertsMerchantCategory.class.getSimpleName());
            }
        }

        @Override
        public void onTimeZoneEditClicked(AccountAlertResponse alertResponse, String timeZoneIdentifier, int nPosition) {
            // The bottom menu and fading edge stay hidden while the picker is open and are
            // restored in onDataSelected.
            controller().hideBottomMenu();
            controller().hideFadingEdge();
            selectedAdapterPosition = nPosition;
            // Reads timeZoneMap, so it depends on fetchTimeZones having filled it before a row can
            // be edited.
            cacheTimeZoneSelectorData();
            TimeSelectorAlerts selector = new TimeSelectorAlerts();
            selector.setVcID(TimeSelectorAlerts.class.getSimpleName(), ThemeType.SELECTOR_THEME.getThemeTypes());
            selector.setCallBack(ManageAlerts.this, ManageAlerts.this);
            ConcurrentHashMap<String, Object> selMap = new ConcurrentHashMap<>();
            if (alertResponse != null && !BaseMethods.isNullOrEmptyString(alertResponse.getCutOverTime())) {
                KeyValuePair value = new KeyValuePair();
                value.setKey("selectedTime");
                // The stored cut-over time is shown in 12-hour form, e.g. a value ending in
                // T19:30:00 becomes 07:30 PM.
                String timePretty = Methods.convertDate(alertResponse.getCutOverTime(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a");
                value.setValue(timePretty);
                selMap.put("selectedTime", value);
            }
            if (!BaseMethods.isNullOrEmptyString(timeZoneIdentifier)) {
                // Defaults to the first time zone; the loop keeps the last entry whose key equals
                // the identifier, so an unknown identifier falls back to entry 0, which needs a
                // non-empty list.
                ListResponse selectedItem = timeZoneMap.get(0);
                for (int i = 0; i < timeZoneMap.size(); i++) {
                    if (timeZoneIdentifier.equals(timeZoneMap.get(i).getKey())) {
                        selectedItem = timeZoneMap.get(i);
                    }
                }
                KeyValuePair value = new KeyValuePair();
                value.setKey(selectedItem.getKey());
                value.setValue(selectedItem.getDesc());
                // Stored under the TIMEZONE_PICKER filter value, the same key onDataSelected reads
                // back.
                selMap.put(FilterTypes.TIMEZONE_PICKER.getValue(), value);
            }
            selector.setSelectedData(selMap);
            showBottomDialogWithBlurredBackground(getChildFragmentManager(), selector);
        }

        @Override
        public void onAdvanceSettingsClicked(AccountAlertResponse alertResponse, int position) {
            // AdvSettings reports a save through onUpdatAlertBtnPress, which runs the update with
            // the channel check.
            AdvSettings advSettings = new AdvSettings();
            advSettings.setAlertResponse(alertResponse);
            advSettings.setPosition(position);
            advSettings.setAdvSettingsCallback(ManageAlerts.this);
            advSettings.setBlurredListener(ManageAlerts.this);
            showBottomDialogWithBlurredBackground(getChildFragmentManager(), advSettings);
        }

        @Override
        public void onFrequencyChanged(AccountAlertResponse response, int position) {
            // Frequency changes are sent with the all-channels-off dialog check.
            updateAccountAlerts(response, position, true);
        }

    };

    /**
     * Loads the alerts of one card reference; an empty reference returns before the progress
     * dialog is shown. On the success path the dialog stays up until setAccountAlert or the list
     * population hides it.
     */
    private void fetchAccountAlert(final String id) {
        if (BaseMethods.isNullOrEmptyString(id)) {
            return;
        }
        showProgressDialog();
        MCPAppManager.getServiceManager().getService(AlertApi.class).
                fetchAccountAlerts(id).enqueue(new RetrofitCallback<ServerResponse<AlertResponse>>(activity) {

            @Override
            protected void onError(ResponseCodes code) {
                super.onError(code);
                toggleViews(true, false, false);
            }

            @Override
            public void showFailureError(ResponseCodes code) {
                toggleViews(true, false, false);
            }

            @Override
            protected void onSuccess(ServerResponse<AlertResponse> response) {
                if (response != null && response.getResponsePayload() != null) {
                    accountAlertResponseList = response.getResponsePayload();
                    // Settings options are fetched first only when a hidden-screen list exists and
                    // lacks AlertsSettings; e.g. with is_to_shw_alert_settings set to 0,
                    // AlertsSettings is in the list and setAccountAlert runs at once.
                    boolean isSettingsHidden = SessionCacheManager.getInstance().getHiddenAlerts() != null;
                    if (isSettingsHidden && !SessionCacheManager.getInstance().getHiddenAlerts().contains(AlertsSettings.class.getSimpleName())) {
                        fetchAccountAlertSettingsOptions(id);
                    } else {
                        setAccountAlert();
                    }
                } else {
                    // A success without payload hides the dialog but leaves the views as they
                    // were.
                    hideProgressDialog();
                }
            }

        });
    }

    /**
     * Loads the alert settings options; on failure the previous alertSettingsRes is kept (null on
     * a first load) and the flow continues the same way, so the alerts still show.
     */
    private void fetchAccountAlertSettingsOptions(String id) {
        MCPAppManager.getServiceManager().getService(AlertApi.class).
                showManageAlerts(id).enqueue(new RetrofitCallback<ServerResponse<AlertSettingsResponse>>(activity) {

            @Override
            public void showFailureError(ResponseCodes code) {
                setSettings();
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<AlertSettingsResponse> response) {
                alertSettingsRes = response.getResponsePayload();
                setSettings();
                hideProgressDialog();
            }
        });
    }

    /**
     * Both outcomes end in populateAlertListView, so the list appears even without time zones; on
     * error the dialog is hidden here, on success by the list code.
     */
    private void fetchTimeZones() {
        MCPAppManager.getServiceManager().getService(MiscApi.class).
                fetchMiscList("TimeZonesList").
                enqueue(new RetrofitCallback<ServerResponse<MiscListOfDataResponse>>(activity) {
                    @Override
                    protected void onError(ResponseCodes code) {
                        super.onError(code);
                        timeZoneMap = null;
                        populateAlertListView(null, 0);
                        hideProgressDialog();
                    }

                    @Override
                    protected void onSuccess(ServerResponse<MiscListOfDataResponse> response) {
                        if (response != null && response.getResponsePayload() != null) {
                            timeZoneMap = response.getResponsePayload().getTimeZoneList();
                        } else {
                            timeZoneMap = null;
                        }
                        populateAlertListView(null, 0);
                    }
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String hiddenVC = null;
        String hiddenVCString = Methods.readAppProperty(activity, "is_to_shw_alert_settings");
        // A property value of 0, in any case, hides the AlertsSettings screen.
        if ("0".equalsIgnoreCase(hiddenVCString)) {
            hiddenVC = AlertsSettings.class.getSimpleName();
        }
        String hiddenVCList = Methods.readAppProperty(activity, "alert_hidden_vc_list");
        List<String> items = null;
        if (!BaseMethods.isNullOrEmptyString(hiddenVCList)) {
            // Names are split on commas and used as given, without trimming spaces.
            items = new ArrayList<>(Arrays.asList(hiddenVCList.split(",")));
            // This is a substring test on the raw property text, so any entry containing this
            // class name hides this screen.
            if (hiddenVCList.contains(ManageAlerts.class.getSimpleName())) {
                isVCHidden = true;
            }
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        // The check keeps AlertsSettings from being listed twice when the property list already
        // names it.
        if (hiddenVC != null && !items.contains(hiddenVC)) {
            items.add(hiddenVC);
        }
        // The amount and merchant screens are always hidden here; the edit handlers leave the one
        // they open out of the list before jumping to it.
        items.add(AlertsMerchantCategory.class.getSimpleName());
        items.add(AlertsChangeAmount.class.getSimpleName());
        SessionCacheManager.getInstance().setHiddenAlerts(items);
        if (moduleContainerCallback != null) {
            moduleContainerCallback.removeVCFromModule(items);
            moduleContainerCallback.jumpTo(null);
        }
        // When this screen is hidden its views are never looked up, and onCardSelected skips all
        // work as well.
        if (!isVCHidden) {
            initUI();
        }
    }

    @Override
    public void onCardLoad(CardDao currentCard) {
        super.onCardLoad(currentCard);
        // A null card is ignored; otherwise it is handled as a card selection.
        if (currentCard != null) {
            onCardSelected(currentCard);
        }
    }

    @Override
    public void onCardSelected(CardDao card) {
        if (!isVCHidden) {
            super.onCardSelected(card);
            selectedCard = card;
            CardVCUtil.renderCardFromDao(selectedCard, cardBg, R.layout.vc_widget_card_picker, ManageAlerts.this, "CardPickerView");
            // Every card change reloads the alerts; the password warning shows only when a cached
            // expiry day count exists and is above zero.
            fetchAccountAlert(selectedCard.getCardReferenceNo());
            if (CacheManager.getInstance().getPwdExpireDays() != null && CacheManager.getInstance().getPwdExpireDays() > 0) {
                llChangePassWarningMessage.setVisibility(View.VISIBLE);
                // The warning widget is given this fragment along with a null data argument.
                txtChangePassWarning.initData(null, ManageAlerts.this);
            } else {
                llChangePassWarningMessage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the identifier is already set while the base class's
        // onCreate runs.
        vc_id = ManageAlerts.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_manage_alerts, container, false);
        return contentView;
    }

    @Override
    public void onDataFetched(List<KeyValuePair> dataSets) {
        // Ignores the received data sets and opens the m_ChangePassword task on top of this
        // screen.
        addFragmentOnTop("m_ChangePassword");
    }

    /**
     * Binds the views once from contentView; onCardSelected and the list code use these fields, so
     * this must run before a card is handled.
     */
    private void initUI() {
        rvAlertOptions = contentView.findViewById(R.id.rvActions);
        rvAlertOptions.setLayoutManager(new LinearLayoutManager(activity));
        rvAlertOptions.setItemViewCacheSize(10);
        txtChangePassWarning = (HTMLWidget) ((BaseWidgetView) contentView.findViewById(R.id.txtChangePassWarning)).getWidgetView();
        llChangePassWarningMessage = contentView.findViewById(R.id.llChangePassWarningMessage);
        cardBg = contentView.findViewById(R.id.card_view);
        contentView.findViewById(R.id.btnManageProfile).setOnClickListener(mManageProfileClickListener);
        cardBg.setOnClickListener(mBtnCardClickListener);
        // Draws the session's current card straight away; onCardSelected later renders the chosen
        // card from its DAO into the same view.
        if (SessionCacheManager.getInstance().getCurrentCard() != null) {
            CardVCUtil.renderCardWithData(cardBg, R.layout.vc_widget_card_picker, Methods.getCardDetailsMap(SessionCacheManager.getInstance().getCurrentCard()), this, "CardPickerView");
        }
    }

    @Override
    public void onDataSelected(ConcurrentHashMap<String, Object> selectedData) {
        if (selectedData != null) {
            // Assumes selectedAdapterPosition still points at the alert row that opened the
            // picker.
            AccountAlertResponse alertResponse = (AccountAlertResponse) alertList.get(selectedAdapterPosition);
                try {
                    AccountAlertResponse cloneResponse = alertResponse.clone();
                    if (selectedData.containsKey(FilterTypes.TIMEZONE_PICKER.getValue())) {
                        KeyValuePair selectedTimeZone = (KeyValuePair) selectedData.get(FilterTypes.TIMEZONE_PICKER.getValue());
                        if (selectedTimeZone != null) {
                            cloneResponse.setTimeZone(selectedTimeZone.getKey());
                        }
                    }
                    if (selectedData.containsKey("selectedTime")) {
                        String cutOverTime = (String) selectedData.get("selectedTime");
                        if (!BaseMethods.isNullOrEmptyString(cutOverTime)) {
                            // The picked 12-hour time is attached to today's date in the default
                            // locale and converted to the stored form, e.g. 07:30 PM becomes
                            // today's date followed by T19:30:00.
                            String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                            currentDate = currentDate.concat(" ").concat(cutOverTime);
                            currentDate = Methods.convertDate(currentDate, "yyyy-MM-dd hh:mm a", "yyyy-MM-dd'T'HH:mm:ss");
                            cloneResponse.setCutOverTime(currentDate);
                        }
                    }
                    // Sent with the channel check, like other dialog-driven edits.
                    updateAccountAlerts(cloneResponse, selectedAdapterPosition, true);
                } catch (CloneNotSupportedException e) {
                    // A clone failure only reads the message, so no update is sent for that
                    // selection.
                    e.getLocalizedMessage();
                }
        }
        // Runs whether or not data was selected, so a dismissed picker also brings the bottom menu
        // back; the menu returns after 100 ms while the fading edge returns at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                controller().showBottomMenu();
            }
        }, 100);
        controller().showFadingEdge();
    }

    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
        // Acts only after startManageProfile; the card is looked up again by reference to get its
        // current data, and if none is found the flag stays set so a later refresh retries.
        if (updateProfileModuleOpened && selectedCard != null) {
            CardDao cardOrAccount = Methods.findCardOrAccount(selectedCard.getCardReferenceNo());
            if (cardOrAccount != null) {
                moduleContainerCallback.setLeftMenuButtonState(false);
                selectedCard = cardOrAccount;
                Map<String, String> data = CardVCUtil.buildCardDataMap(cardOrAccount);
                CardVCUtil.updateCardView(cardBg, data);
                fetchAccountAlert(selectedCard.getCardReferenceNo());
                updateProfileModuleOpened = false;
            }
        }
    }

    @Override
    public void onSuccess(Object accountAlertResponse) {
        if (accountAlertResponse != null) {
            AccountAlertResponse alertResponse = (AccountAlertResponse) accountAlertResponse;
            updateAccountAlerts(alertResponse, selectedAdapterPosition, false);
        }
    }

    private void setAccountAlert() {
        // Alerts show only when the payload requires Email and the card has an email, or requires
        // MobilePhone and the card has a mobile number; e.g. fieldsToValidate holding only Email
        // with an empty card email gives the no-validation view even if a phone is set.
        if ((accountAlertResponseList.getFieldsToValidate() != null && accountAlertResponseList.getFieldsToValidate().contains(EMAIL) && !BaseMethods.isNullOrEmptyString(selectedCard.getEmail())) ||
                (accountAlertResponseList.getFieldsToValidate() != null && accountAlertResponseList.getFieldsToValidate().contains(PHONE) && !BaseMethods.isNullOrEmptyString(selectedCard.getMoibleNo()))) {
            // With validation met, an empty alert list gives the empty view; otherwise the list
            // view shows and the progress dialog stays up while fetchTimeZones runs.
            if (accountAlertResponseList.getAccountAlertsList().size() > 0) {
                toggleViews(false, false, true);
                alertList = getAlertData(accountAlertResponseList.getAccountAlertsList());
                fetchTimeZones();
            } else {
                toggleViews(true, false, false);
            }
        } else {
            toggleViews(false, true, false);
        }
    }

    /**
     * Sorts in place by numeric catOrder, ascending; an order that fails Methods.isInteger is
     * overwritten with 0 on the alert itself, so it sorts first. Collections.sort is stable, so
     * alerts with equal order keep their server order, and a null alert compares equal to
     * anything.
     */
    private void sortAlerts(List<AccountAlertResponse> alertsList) {
        Collections.sort(alertsList, new Comparator<AccountAlertResponse>() {
            @Override
            public int compare(AccountAlertResponse o1, AccountAlertResponse o2) {
                if (o1 != null && o2 != null) {
                    if (!Methods.isInteger(o1.getCatOrder())) {
                        o1.setCatOrder("0");
                    }
                    if (!Methods.isInteger(o2.getCatOrder())) {
                        o2.setCatOrder("0");
                    }
                    int value1 = Integer.parseInt(o1.getCatOrder());
                    int value2 = Integer.parseInt(o2.getCatOrder());
                    if (value1 > value2) {
                        return (1);
                    } else if (value1 < value2) {
                        return (-1);
                    } else {
                        return 0;
                    }
                }
                return 0;
            }

        });
    }

    /**
     * Rebuilds the rows from scratch: sorted alerts, with a Section before each alert whose
     * category description is non-empty and differs, ignoring case, from the previous alert's.
     * E.g. categories A, a, B give Section A, alert, alert, Section B, alert.
     */
    private List<Row> getAlertData(List<AccountAlertResponse> alertResponses) {
        sortAlerts(alertResponses);
        List<Row> rowsData = new ArrayList<>();
        String alertCategoryDesc = null;
        for (int i = 0; i < alertResponses.size(); i++) {
            AccountAlertResponse obj = alertResponses.get(i);
            if (!BaseMethods.isNullOrEmptyString(obj.getAlertCategoryDesc()) && !obj.getAlertCategoryDesc().equalsIgnoreCase(alertCategoryDesc)) {
                Section s = new Section(obj.getAlertCategoryDesc());
                rowsData.add(s);
            }
            rowsData.add(obj);
            // The previous category is tracked even when empty or null, so an alert that follows
            // an uncategorised one starts a new section.
            alertCategoryDesc = obj.getAlertCategoryDesc();
        }
        // Header rows: card row first, then the phone row when a mobile number is validated
        AccountAlertResponse cardResponse = new AccountAlertResponse();
        AccountAlertResponse accountResponse = new AccountAlertResponse();
        // C marks the card header row; the phone header below uses I.
        cardResponse.setAlertGroupType("C");
        if (accountAlertResponseList.getFieldsToValidate().contains(PHONE) && !BaseMethods.isNullOrEmptyString(selectedCard.getMoibleNo())) {
            accountResponse.setAlertGroupType("I");
            // Each header inserted at index 0 shifts every alert's index, so the first alert sits
            // at position 1 or 2, which is what the adapter positions and selectedAdapterPosition
            // refer to.
            rowsData.add(0, accountResponse);
        }
        rowsData.add(0, cardResponse);
        return rowsData;
    }

    /**
     * Opens the personal info task on top; when it resolves to a ModuleContainer it receives the
     * selected card, if any, and the edit-flow flag.
     */
    private void startManageProfile() {
        final DashboardMenuItem menuItem = new DashboardMenuItem();
        menuItem.setTaskId("m_PersonalInfo");
        BaseFragment f = BaseMethods.getFragmentForTaskId(activity, menuItem);
        if (f instanceof ModuleContainer) {
            if (selectedCard != null) {
                ((ModuleContainer) f).addSharedDataObj("selectedCard", selectedCard);
            }
            ((ModuleContainer) f).addData("isForEditFlow", "Y");
        }
        // Makes the next onRefreshUI reload the card and its alerts after the profile screen
        // closes.
        updateProfileModuleOpened = true;
        addFragmentOnTopWithFadeAnimation(f);
    }

    /**
     * Posts one alert for the selected card, then rebuilds alertList from the returned list and
     * redraws. The channel check runs right after the request is queued, on the alert as sent
     * rather than on the reply.
     */
    private void updateAccountAlerts(AccountAlertResponse alertResponse, int position, boolean isToShowDailog) {
        showProgressDialog();
        Map<String, String> alertData = generateAlertBean(alertResponse);
        String cardRef = selectedCard.getCardReferenceNo();
        MCPAppManager.getServiceManager().getService(AlertApi.class).
                updateAccountAlerts(cardRef, alertData).
                enqueue(new RetrofitCallback<ServerResponse<List<AccountAlertResponse>>>(activity) {
                    @Override
                    protected void onError(ResponseCodes code) {
                        super.onError(code);
                        // On error the list keeps its previous rows; only the progress dialog is
                        // hidden.
                        hideProgressDialog();
                    }

                    @Override
                    protected void onSuccess(ServerResponse<List<AccountAlertResponse>> response) {
                        List<AccountAlertResponse> accountAlertsList = response.getResponsePayload();
                        alertList = getAlertData(accountAlertsList);
                        populateAlertListView(alertResponse, position);
                    }
                });
        if (isToShowDailog) {
            checkAlerChannelDialog(alertResponse);
        }
    }

    // Builds the form fields of the alert update request, keyed as alertsBean[0].<field>.
    private Map<String, String> generateAlertBean(AccountAlertResponse alert) {
        // Each scalar field is sent even when absent, as an empty string for null or empty values.
        Map<String, String> map = new ConcurrentHashMap<>();
        String alertsBeanKey = "alertsBean";
        map.put(alertsBeanKey + "[" + 0 + "]" + "." + "active", BaseMethods.isNullOrEmptyString(alert.getActive()) ? "" : alert.getActive());
        map.put(alertsBeanKey + "[" + 0 + "]" + "." + "alertCategory", BaseMethods.isNullOrEmptyString(alert.getAlertCategory()) ? "" : alert.getAlertCategory());
        map.put(alertsBeanKey + "[" + 0 + "]" + "." + "alertCategoryDesc", BaseMethods.isNullOrEmptyString(alert.getAlertCategoryDesc()) ? "" : alert.getAlertCategoryDesc());
        map.put(alertsBeanKey + "[" + 0 + "]" + "." + "alertDesc", BaseMethods.isNullOrEmptyString(alert.getAlertDesc()) ? "" : alert.getAlertDesc());
        map.put(alertsBeanKey + "[" + 0 + "]" + "." + "alertId", BaseMethods.isNullOrEmptyString(String.valueOf(alert.getAlertId())) ? "" : String.valueOf(alert.getAlertId()));
        map.put(alertsBeanKey + "[" + 0 + "]" + "." + "alertTitle", BaseMethods.isNullOrEmptyString(alert.getAlertTitle()) ? "" : alert.getAlertTitle());
        map.put(alertsBeanKey + "[" + 0 + "]" + "." + "alertType", BaseMethods.isNullOrEmptyString(alert.getAlertType()) ? "" : alert.getAlertType());
        map.put(alertsBeanKey + "[" + 0 + "]" + "." + "alertTypeDesc", BaseMethods.isNullOrEmptyString(alert.getAlertTypeDesc()) ? "" : alert.getAlertTypeDesc());
        map.put(alertsBeanKey + "[" + 0 + "]" + "." + "alertTypeTitle", BaseMethods.isNullOrEmptyString(alert.getAlertTypeTitle()) ? "" : alert.getAlertTypeTitle());
        map.put(alertsBeanKey + "[" + 0 + "]" + "." + "allowChEdit", BaseMethods.isNullOrEmptyString(String.valueOf(alert.getAllowChEdit())) ? "" : String.valueOf(alert.getAllowChEdit()));

        map.put(alertsBeanKey + "[" + 0 + "]" + "." + "amount", BaseMethods.isNullOrEmptyString(alert.getAmount()) ? "" : alert.getAmount());
        map.put(alertsBeanKey + "[" + 0 + "]" + "." + "contactNumber", BaseMethods.isNullOrEmptyString(alert.getContactNumber()) ? "" : alert.getContactNumber());
        map.put(alertsBeanKey + "[" + 0 + "]" + "." + "editOptionType", BaseMethods.isNullOrEmptyString(alert.getEditOptionType()) ? "" : alert.getEditOptionType());
        map.put(alertsBeanKey + "[" + 0 + "]" + "." + "email", BaseMethods.isNullOrEmptyString(alert.getEmail()) ? "" : alert.getEmail());
        map.put(alertsBeanKey + "[" + 0 + "]" + "." + "emailAlertValue", BaseMethods.isNullOrEmptyString(String.valueOf(alert.getEmailAlertValue())) ? "" : String.valueOf(alert.getEmailAlertValue()));
        // Values read through String.valueOf are sent as text, e.g. the emailAlertsOn flag as true
        // or false.
        map.put(alertsBeanKey + "[" + 0 + "]" + "." + "emailAlertsOn", BaseMethods.isNullOrEmptyString(String.valueOf(alert.getEmailAlertsOn())) ? "" : String.valueOf(alert.getEmailAlertsOn()));
        map.put(alertsBeanKey + "[" + 0 + "]" + "." + "enableEditBtn", BaseMethods.isNullOrEmptyString(String.valueOf(alert.getEnableEditBtn())) ? "" : String.valueOf(alert.getEnableEditBtn()));
        map.put(alertsBeanKey + "[" + 0 + "]" + "." + "frequency", BaseMethods.isNullOrEmptyString(alert.getFrequency()) ? "" : alert.getFrequency());
        map.put(alertsBeanKey + "[" + 0 + "]" + "." + "frequencyInterval", BaseMethods.isNullOrEmptyString(alert.getFrequencyInterval()) ? "" : alert.getFrequencyInterval());
        map.put(alertsBeanKey + "[" + 0 + "]" + "." + "interval", BaseMethods.isNullOrEmptyString(alert.getInterval()) ? "" : alert.getInterval());
        map.put(alertsBeanKey + "[" + 0 + "]" + "." + "notifyOption", BaseMethods.isNullOrEmptyString(alert.getNotifyOption()) ? "" : alert.getNotifyOption());
        map.put(alertsBeanKey + "[" + 0 + "]" + "." + "primaryUser", BaseMethods.isNullOrEmptyString(String.valueOf(alert.getPrimaryUser())) ? "" : String.valueOf(alert.getPrimaryUser()));
        map.put(alertsBeanKey + "[" + 0 + "]" + "." + "textAlertsOn", BaseMethods.isNullOrEmptyString(String.valueOf(alert.getTextAlertsOn())) ? "" : String.valueOf(alert.getTextAlertsOn()));
        map.put(alertsBeanKey + "[" + 0 + "]" + "." + "pushAlertsOn", BaseMethods.isNullOrEmptyString(String.valueOf(alert.getPushAlertsOn())) ? "" : String.valueOf(alert.getPushAlertsOn()));
        map.put(alertsBeanKey + "[" + 0 + "]" + "." + "alertLevel", BaseMethods.isNullOrEmptyString(alert.getAlertLevel()) ? "" : alert.getAlertLevel());
        map.put(alertsBeanKey + "[" + 0 + "]" + "." + "ivrAlertsOn", BaseMethods.isNullOrEmptyString(String.valueOf(alert.getIvrAlertsOn())) ? "" : String.valueOf(alert.getIvrAlertsOn()));
        map.put(alertsBeanKey + "[" + 0 + "]" + "." + "cutOverTime", BaseMethods.isNullOrEmptyString(String.valueOf(alert.getCutOverTime())) ? "" : String.valueOf(alert.getCutOverTime()));
        map.put(alertsBeanKey + "[" + 0 + "]" + "." + "timeZone", BaseMethods.isNullOrEmptyString(String.valueOf(alert.getTimeZone())) ? "" : String.valueOf(alert.getTimeZone()));
        // thresholdType falls back to G when absent, unlike the other fields, which fall back to
        // an empty string.
        map.put(alertsBeanKey + "[" + 0 + "]" + "." + "thresholdType", BaseMethods.isNullOrEmptyString(alert.getThresholdType()) ? "G" : alert.getThresholdType());
        // MCC lists become indexed keys, e.g. two added codes are sent as alertsBean[0].addMCCs[0]
        // and alertsBean[0].addMCCs[1]; removed codes use the removeMCCs name.
        if (alert.getAddMCCs() != null) {
            for (int i = 0; i < alert.getAddMCCs().size(); i++) {
                map.put("alertsBean[0].addMCCs[" + i + "]", alert.getAddMCCs().get(i));
            }
        }
        if (alert.getRemovedMCCs() != null) {
            for (int i = 0; i < alert.getRemovedMCCs().size(); i++) {
                map.put("alertsBean[0].removeMCCs[" + i + "]", alert.getRemovedMCCs().get(i));
            }
        }
        return map;
    }

    /**
     * Refreshes the channel phrase, then creates the adapter on first use or gives it the new
     * rows; after an update, rows with the updated alertType are redrawn and the list scrolls to
     * them.
     */
    private void populateAlertListView(AccountAlertResponse alertResponse, int position) {
        if (accountAlertResponseList.getChannels() != null) {
            List<String> alertType = accountAlertResponseList.getChannels();
            StringBuilder alertChannel = new StringBuilder();
            if (alertType.contains(SMS)) {
                alertChannel.append(ALERT_TEXT_SUB_STRING_1).append(' ');
            }
            if (alertType.contains(EMAIL)) {
                if (alertType.contains(SMS)) {
                    alertChannel.append(ALERT_TEXT_SUB_STRING_2).append(' ');
                }
                alertChannel.append(ALERT_TEXT_SUB_STRING_3).append(' ');
            }
            // With neither SMS nor Email the phrase stays empty and any alertChannel text cached
            // earlier is left as it was.
            if (!BaseMethods.isNullOrEmptyString(alertChannel.toString())) {
                String alertText = alertTextSubString.replace("$replaceString$", alertChannel.toString());
                CacheManager.getInstance().addWidgetData("alertChannel", alertText);
            }
        }
        if (manageAlertsAdapter == null) {
            // The adapter is built once with the time zones and settings present now; later calls
            // only swap its rows, and settings changes reach it through onAlertSettingChanged.
            manageAlertsAdapter = new ManageAlertsAdapter(activity, this, alertList, selectedCard, accountAlertResponseList.getChannels(), onAlertChange, timeZoneMap, alertSettingsRes);
            rvAlertOptions.setAdapter(manageAlertsAdapter);
        } else {
            // On the first build the progress dialog is hidden instead by the layout listener
            // below.
            hideProgressDialog();
            manageAlertsAdapter.setRowData(alertList);
        }
        if (alertResponse != null && alertList != null) {
            // pos starts at the passed position and is replaced by each matching row's index, so
            // the scroll target is the last row whose alertType matches, ignoring case.
            int pos = position;
            for (Row row : alertList) {
                if (row instanceof AccountAlertResponse) {
                    AccountAlertResponse response = (AccountAlertResponse) row;
                    if (!BaseMethods.isNullOrEmptyString(response.getAlertType()) && response.getAlertType().equalsIgnoreCase(alertResponse.getAlertType())) {
                        int updatedIndex = alertList.indexOf(row);
                        manageAlertsAdapter.notifyItemChanged(updatedIndex);
                        if (pos != updatedIndex) {
                            pos = updatedIndex;
                        }
                    }
                }
            }
            rvAlertOptions.scrollToPosition(pos);
        }
        // One-shot listener: hides the progress dialog after the next layout pass, then removes
        // itself so later layouts do not call it.
        rvAlertOptions.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                hideProgressDialog();
                rvAlertOptions.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private final DialogCallback cancelAlertChannelDialogClick = new DialogCallback() {
        @Override
        public void onButtonClick(String buttonTitle, String payload) {
            // Any button with a title closes the no-channel dialog; a null title leaves it open.
            if (buttonTitle == null) {
                return;
            }
            dismissDialog();
        }

        @Override
        public void onTextChange(String data) {

        }
    };

    /**
     * Shows NoAlertChannelSelectedDialog when email, text, push and IVR are all off on the
     * submitted alert; the update request is sent either way.
     */
    private void checkAlerChannelDialog(AccountAlertResponse alertResponse) {
        boolean isAllTurnedOf = !alertResponse.getEmailAlertsOn() && !alertResponse.getTextAlertsOn() && !alertResponse.getPushAlertsOn() && !alertResponse.getIvrAlertsOn();
        if (isAllTurnedOf) {
            GenericInfoDialog genericInfoDialog = new GenericInfoDialog(activity, "NoAlertChannelSelectedDialog", ManageAlerts.this);
            ((BaseActivity) activity).showBlurredDialog(genericInfoDialog);
            genericInfoDialog.setClickCallBack(cancelAlertChannelDialogClick);
        }
    }

    /**
     * Each call here sets exactly one flag, so one of the no-validation view, the empty view and
     * the alert list is visible. The progress dialog is left up only while the list loads, since
     * populateAlertListView hides it.
     */
    private void toggleViews(boolean isEmpty, boolean isNoValidationConfigured, boolean isLoadAlerts) {
        if (!isLoadAlerts) {
            hideProgressDialog();
        }
        contentView.findViewById(R.id.NoValidationConfiguredView).setVisibility(isNoValidationConfigured ? View.VISIBLE : View.GONE);
        contentView.findViewById(R.id.EmptyView).setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        contentView.findViewById(R.id.rvActions).setVisibility(isLoadAlerts ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUpdatAlertBtnPress(AccountAlertResponse alertResponse, int position) {
        // A save from AdvSettings goes through the all-channels-off dialog check.
        updateAccountAlerts(alertResponse, position, true);
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        // Runs each time this screen becomes visible. The expiry text is the count plus a suffix,
        // e.g. 5 gets the days suffix while 1, 0 or below get the singular day.
        if (visible) {
            if (CacheManager.getInstance().getPwdExpireDays() != null) {
                if (CacheManager.getInstance().getPwdExpireDays() > 1) {
                    baseModuleCallBack.addWidgetSharedData("$pwdExpireDays$", CacheManager.getInstance().getPwdExpireDays().toString() + (days));
                } else {
                    baseModuleCallBack.addWidgetSharedData("$pwdExpireDays$", CacheManager.getInstance().getPwdExpireDays().toString() + (day));
                }
            }
            moduleContainerCallback.updateParentNavigation(activity, ManageAlerts.class.getSimpleName());
            if (contentView != null) {
                // The list is looked up again from contentView, which may not exist yet, so both
                // are checked before use.
                rvAlertOptions = contentView.findViewById(R.id.rvActions);
                if (rvAlertOptions != null) {
                    rvAlertOptions.scheduleLayoutAnimation();
                    rvAlertOptions.setItemViewCacheSize(10);
                }
            }
            // A settings change made elsewhere is applied once: the flag is reset to false, then
            // the new options are read from shared data and passed to the adapter if it exists.
            Object cashKey = moduleContainerCallback.getWidgetSharedData("alertSettingsChanged");
            if ("true".equals(cashKey)) {
                moduleContainerCallback.addWidgetSharedData("alertSettingsChanged", "false");
                alertSettingsRes = (AlertSettingsResponse) moduleContainerCallback.getSharedObjData("fetchAlertsSettingsOptions");
                if (manageAlertsAdapter != null) {
                    manageAlertsAdapter.onAlertSettingChanged(alertSettingsRes);
                }
            }
        }
    }

    private void setSettings() {
        // Publishes the options under fetchAlertsSettingsOptions, the key setMenuVisibility reads
        // back, before the alerts are shown.
        moduleContainerCallback.addSharedDataObj("fetchAlertsSettingsOptions", alertSettingsRes);
        setAccountAlert();
    }


    @Override
    public void onFailure() {

    }

    @Override
    public void displayDialog(ActionDAO dao, String actionType) {

    }

}
