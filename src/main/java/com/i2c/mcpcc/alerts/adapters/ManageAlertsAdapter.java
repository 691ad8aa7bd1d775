/*
 * Drives a RecyclerView list of account alert settings built from a mixed row list: Section rows
 * become headers, and AccountAlertResponse rows become a contact-info card, an info card or an
 * alert card, chosen by their group type. Binding reads the card, the user's role, the offered
 * channels and the alert settings to decide which channel toggles, edit panes and notices appear.
 * Most user actions are forwarded through AlertChangeListener, usually with a cloned and modified
 * alert, and the host is expected to refresh the rows. Frequency edits go through a
 * SelectorFragment that calls back into onDataSelected, which finds the row by the position saved
 * when the selector opened.
 */
package com.i2c.mcpcc.alerts.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.alerts.response.AccountAlertResponse;
import com.i2c.mcpcc.alerts.response.AlertSettingsResponse;
import com.i2c.mcpcc.alerts.response.FrequencyIntervalList;
import com.i2c.mcpcc.alerts.response.MerchantModel;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.billpayment.response.Row;
import com.i2c.mcpcc.billpayment.response.Section;
import com.i2c.mcpcc.constants.Constants;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.AppControlsActivity;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogManager;
import com.i2c.mobile.base.enums.FormattingType;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.CountryDetailDao;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.selector.fragment.SelectorFragment;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Implements DataSelectorCallback so the frequency selector opened from an alert row can hand the
 * chosen interval back to this adapter.
 */
public class ManageAlertsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DataSelectorCallback {

    /**
     * Adds the fragment over whatever is in container_body, using its simple class name as both
     * tag and back-stack entry name so Back pops it. executePendingTransactions runs the commit at
     * once, so the fragment is attached when this returns. The adapter's context must be a
     * BaseActivity or the cast fails.
     */
    public void addFragmentOnTop(Fragment fragment) {
        FragmentManager fragmentManager = ((BaseActivity) context).getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container_body, fragment, fragment.getClass().getSimpleName()).addToBackStack(fragment.getClass().getSimpleName());
        transaction.commit();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Callbacks the host implements to act on user input; the adapter only reports events and
     * leaves saving and list refresh to the implementer. Positions passed are adapter positions
     * taken either at bind time or from the holder at click time, as noted at each call site.
     */
    public interface AlertChangeListener {

        void onContactInfoEditClicked();

        void onAmountEditClicked(AccountAlertResponse merchantModel, int position);

        void onAlertToggled(AccountAlertResponse merchantModel, int position);

        void onMerchantsEditClicked(AccountAlertResponse merchantModel, int position, List<MerchantModel> merchantModelList);

        void onTimeZoneEditClicked(AccountAlertResponse merchantModel, String timeZone, int position);

        void onAdvanceSettingsClicked(AccountAlertResponse merchantModel, int position);

        void onFrequencyChanged(AccountAlertResponse accountAlertResponse, int adapterPosition);
    }

    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; they must stay distinct.
     */
    private static final int LAYOUT_HEADER = 0;
    private static final int LAYOUT_CONTACT_INFO = 1;
    private static final int LAYOUT_INFO = 2;
    private static final int LAYOUT_ALERTS = 3;
    /**
     * Channel codes are matched case-sensitively against the per-alert or adapter-wide channel
     * lists, while the role value is compared with the signed-in user's role ignoring case.
     */
    private static final String SMS = "SMS";
    private static final String EMAIL = "Email";
    private static final String PUSH_NOTIFICATIONS = "MOBILE_PUSH";
    private static final String IVR = "IVR";
    private static final String CARD_HOLDER = "cardHolder";

    private final LayoutInflater layoutInflater;
    /**
     * Backing rows, each either a Section shown as a header or an AccountAlertResponse; setRowData
     * refills this same list instance rather than replacing it.
     */
    private final List<Row> rowData;
    private final AlertChangeListener onAlertChange;
    private final CardDao card;
    private final List<String> channels;
    private final Context context;
    /**
     * Widget property maps loaded from the database by the first holder that needs them and reused
     * by every later holder of this adapter; a null or empty map triggers a reload.
     */
    private Map<String, Map<String, String>> manageAlertsWidgetProps;
    private Map<String, Map<String, String>> contactInfoWidgetProps;
    /**
     * Adapter position of the alert whose frequency selector is open; written when the selector
     * opens and read back by onDataSelected.
     */
    private int selectedAdapterPosition;

    /**
     * Lookup list used to turn an alert's time zone code into the title shown after the cut-over
     * time.
     */
    private final List<ListResponse> timeZoneMap;
    /**
     * Selected-merchant list from the most recent merchant-alert bind; editMerchantsBtnClicked
     * captures it at bind time, so each click handler keeps the list of its own row.
     */
    private List<MerchantModel> totalSelectedMerchantLists;

    private AlertSettingsResponse alertSettingsRes;
    private BaseFragment parentFragment;

    /**
     * Set to true by getSelectedMCCALerts when a selected merchant was already selected; the shown
     * code never sets it back to false, so once set it stays true for this adapter and suppresses
     * the no-merchants dialog in every toggle handler.
     */
    Boolean alreadySelectedFlag = false;

    /**
     * Stores the collaborators; card and alertSettingsRes may be null, in which case contact
     * details, amount text, card-based toggle hiding and the disclaimer update are skipped during
     * binding.
     */
    public ManageAlertsAdapter(Context context, BaseFragment parentFragment,
                               List<Row> rowData, CardDao card, List<String> channels, AlertChangeListener onAlertChange,
                               List<ListResponse> timeZoneMap,
                               AlertSettingsResponse alertSettingsRes) {
        this.context = context;
        this.rowData = rowData;
        this.card = card;
        this.onAlertChange = onAlertChange;
        this.channels = channels;
        this.layoutInflater = LayoutInflater.from(context);
        this.timeZoneMap = timeZoneMap;
        this.alertSettingsRes = alertSettingsRes;
        this.parentFragment = parentFragment;
    }

    @Override
    public int getItemCount() {
        return rowData.size();
    }

    /**
     * Sections map to the header type; any other row is cast to AccountAlertResponse, so rows must
     * be one of those two types and getAlertGroupType must be non-null. Group 'C' gives the
     * contact card, 'I' the info card, and every other code, including 'N', 'A', 'F' and 'M', the
     * alert card. Example: a row with group type 'f' compares case-insensitively, matches neither
     * 'C' nor 'I', and returns LAYOUT_ALERTS.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeaderView(position)) {
            return LAYOUT_HEADER;
        }
        AccountAlertResponse model = (AccountAlertResponse) rowData.get(position);
        if (model.getAlertGroupType().equalsIgnoreCase("C"))
            return LAYOUT_CONTACT_INFO;
        else if (model.getAlertGroupType().equalsIgnoreCase("I"))
            return LAYOUT_INFO;
        else if (model.getAlertGroupType().equalsIgnoreCase("N")) {

        }
        return LAYOUT_ALERTS;
    }

    /**
     * Builds a new list of MerchantModel entries for merchants flagged selected, recording each
     * one's index in the merchant list, and stores it in totalSelectedMerchantLists as well as
     * returning it. While scanning, it removes from the alert's own selected MCC list codes whose
     * merchant is not flagged selected, so the alert passed in is mutated. getMerchantList and
     * getSelectedMCCs must both be non-null here.
     */
    public List<MerchantModel> getTotalSelectedMerchantsList(AccountAlertResponse model) {
        totalSelectedMerchantLists = new ArrayList<>();
        for (int j = 0; j < model.getMerchantList().size(); j++) {
            if (model.getMerchantList().get(j).isMerchantSelected()) {
                totalSelectedMerchantLists.add(new MerchantModel(model.getMerchantList().get(j).getCatCode(), model.getMerchantList().get(j).getCatName(), j));
            }
            for (int k = 0; k < model.getSelectedMCCs().size(); k++) {
                if (model.getMerchantList().get(j).getCatCode().equals(model.getSelectedMCCs().get(k)) && !model.getMerchantList().get(j).isMerchantSelected()) {
                    model.getSelectedMCCs().remove(model.getSelectedMCCs().get(k));
                }
            }
        }
        return totalSelectedMerchantLists;
    }

    /**
     * Flags each merchant whose category code appears in the selected MCC list as both selected
     * and already selected; the already-selected flag is what getRemovedMCCALerts later uses to
     * spot merchants the user unticked. Nothing is cleared, so merchants absent from the list keep
     * their previous flags.
     */
    public void markSelectedmerchants(AccountAlertResponse model) {
        for (int i = 0; i < model.getMerchantList().size(); i++) {
            for (int j = 0; j < model.getSelectedMCCs().size(); j++) {
                if (model.getMerchantList().get(i).getCatCode().equals(model.getSelectedMCCs().get(j))) {
                    model.getMerchantList().get(i).setMerchantSelected(true);
                    model.getMerchantList().get(i).setAlreadySelected(true);

                }
            }
        }
    }

    /**
     * Replaces the settings read by checkAlertDisclaimer and redraws every row, since the
     * disclaimer is decided only at bind time.
     */
    public void onAlertSettingChanged(AlertSettingsResponse alertSettingsRes) {
        this.alertSettingsRes = alertSettingsRes;
        notifyDataSetChanged();
    }

    /**
     * Binds one row. Headers only get text; contact rows get card details and the disclaimer;
     * alert rows go through channel visibility, supplementary notices, a group-specific edit pane,
     * toggle state and finally label trimming. Holders are recycled, so each step that sets
     * visibility or text has to cover both outcomes or the previous row's state shows through.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();

        if (viewType == LAYOUT_HEADER) {
            MyViewHolderHeader headerHolder = (MyViewHolderHeader) holder;
            // Position stored for reads through getItemPosition; the header has no click handlers
            // of its own.
            headerHolder.setItemPosition(position);
            headerHolder.setHeader(((Section) rowData.get(position)).getText());
            return;
        }

        AccountAlertResponse accountAlertResponse = (AccountAlertResponse) rowData.get(position);

        // The contact card is filled only when a card is present; without one a recycled contact
        // holder keeps its previous text and handlers.
        if (card != null && holder instanceof ContactInfoHolder) {
            ContactInfoHolder contactInfoHolder = (ContactInfoHolder) holder;

            // A null or empty email falls back to a localized message instead of a blank field.
            contactInfoHolder.setEmail(BaseMethods.isNullOrEmptyString(card.getEmail()) ?
                    BaseMethods.getMessages(context, "10250") : card.getEmail());
            contactInfoHolder.setPhoneNumber(card.getMoibleNo());
            contactInfoHolder.ivEditInfo.adjustTouchTarget();
            setContactInfoEditClick(contactInfoHolder);
            checkAlertDisclaimer(contactInfoHolder);
        }

        if (holder instanceof AlertsTypeViewHolder) {
            AlertsTypeViewHolder alertsTypeViewHolder = (AlertsTypeViewHolder) holder;
            alertsTypeViewHolder.setItemPosition(position);

            // Per-alert channels take priority over the adapter-wide list; if both are missing the
            // list stays empty and every channel toggle ends up hidden. Example: an alert whose
            // available channels are just SMS shows only the SMS toggle even if the adapter-wide
            // list also contains Email.
            List<String> channelsList = new ArrayList<>();

            if (accountAlertResponse.getAvailableChannels() != null && accountAlertResponse.getAvailableChannels().size()>0) {
                channelsList = accountAlertResponse.getAvailableChannels();
            } else if (channels != null) {
                channelsList = channels;
            }

            boolean showSMS = channelsList.contains(SMS);
            boolean showPushNotifications = channelsList.contains(PUSH_NOTIFICATIONS);
            boolean showEmail = channelsList.contains(EMAIL);
            boolean showIVR = channelsList.contains(IVR);

            // First visibility pass, from the offered channels alone; the card-based pass further
            // down can hide more, and setVisibility also re-enables all four buttons. The
            // statements that follow build each toggle's spoken label from a localized prefix, the
            // alert title, the button text and its current on or off message, with a null flag
            // read as off.
            alertsTypeViewHolder.setVisibility(showEmail, showSMS, showPushNotifications, showIVR);

            ((ButtonWidget) alertsTypeViewHolder.ivAlertEmailToggle.getWidgetView()).setManualAccessibilityData(BaseMethods.getMessages(context, "13093") + " " + accountAlertResponse.getAlertTitle() + ", " + ((ButtonWidget) alertsTypeViewHolder.ivAlertEmailToggle.getWidgetView()).getText() + " " + (Boolean.TRUE.equals(accountAlertResponse.getEmailAlertsOn()) ? BaseMethods.getMessages(context, "13089") : BaseMethods.getMessages(context, "13090")));
            ((ButtonWidget) alertsTypeViewHolder.ivAlertSMSToggle.getWidgetView()).setManualAccessibilityData(BaseMethods.getMessages(context, "13093") + " " + accountAlertResponse.getAlertTitle() + ", " + ((ButtonWidget) alertsTypeViewHolder.ivAlertSMSToggle.getWidgetView()).getText() + " " + (Boolean.TRUE.equals(accountAlertResponse.getTextAlertsOn()) ? BaseMethods.getMessages(context, "13089") : BaseMethods.getMessages(context, "13090")));
            ((ButtonWidget) alertsTypeViewHolder.ivAlertPushNotificationToggle.getWidgetView()).setManualAccessibilityData(BaseMethods.getMessages(context, "13093") + " " + accountAlertResponse.getAlertTitle() + ", " + ((ButtonWidget) alertsTypeViewHolder.ivAlertPushNotificationToggle.getWidgetView()).getText() + " " + (Boolean.TRUE.equals(accountAlertResponse.getPushAlertsOn()) ? BaseMethods.getMessages(context, "13089") : BaseMethods.getMessages(context, "13090")));

            // Supplementary notices appear only for a card of type 'S' viewed by a user whose role
            // is cardHolder, both compared ignoring case. The notify option picks one notify
            // notice; with no recognised option, allowChEdit 'Y' shows the allow-edit notice
            // directly. Examples: option 'P' with allowChEdit 'Y' shows the primary-account notice
            // plus the more-information link; option 'B' with 'Y' shows the both notice plus
            // allow-edit; option 'P' with 'N' shows only the primary-account notice.
            if (card != null && "S".equalsIgnoreCase(card.getType())
                    && CARD_HOLDER.equalsIgnoreCase(MCPAppManager
                    .getMcpManager().getUser().getRole())) {

                boolean showActiveImage = false;
                boolean showNotifyPrimaryAccount = false;
                boolean showNotifyCardMember = false;
                boolean showNotifyBoth = false;
                boolean showMoreInformation = false;
                boolean showAllowCardMemberToEdit = false;

                if ("Y".equalsIgnoreCase(accountAlertResponse.getActive())) {
                    showActiveImage = true;
                }

                if ("P".equalsIgnoreCase(accountAlertResponse.getNotifyOption())) {
                    showNotifyPrimaryAccount = true;
                } else if ("C".equalsIgnoreCase(accountAlertResponse.getNotifyOption())) {
                    showNotifyCardMember = true;
                } else if ("B".equalsIgnoreCase(accountAlertResponse.getNotifyOption())) {
                    showNotifyBoth = true;
                } else {

                    if ("Y".equalsIgnoreCase(accountAlertResponse.getAllowChEdit())) {
                        showAllowCardMemberToEdit = true;
                    }

                }

                // With a recognised notify option, allowChEdit 'Y' shows the more-information
                // link, unless the option is 'B', in which case the allow-edit notice is shown at
                // once instead. The link swaps itself for the allow-edit notice when clicked.
                if (!showAllowCardMemberToEdit) {
                    if ("Y".equalsIgnoreCase(accountAlertResponse.getAllowChEdit()) && !showNotifyBoth) {
                        showMoreInformation = true;
                    }
                    if ("Y".equalsIgnoreCase(accountAlertResponse.getAllowChEdit()) && showNotifyBoth) {
                        showAllowCardMemberToEdit = true;
                    }
                }


                // Handlers are attached only in this branch; in the other branch the views they
                // sit on are hidden, so a handler left on a recycled holder cannot be reached.
                setShowMoreClick(alertsTypeViewHolder);
                setAdvanceSettingsClick(alertsTypeViewHolder, accountAlertResponse, position);

                // The final true shows the advanced settings pane for every alert that reaches
                // this branch.
                alertsTypeViewHolder.toggleSupplementarySettingsVisibility(alertsTypeViewHolder,
                        showActiveImage,
                        showNotifyPrimaryAccount,
                        showNotifyCardMember,
                        showNotifyBoth,
                        showMoreInformation,
                        showAllowCardMemberToEdit,
                        true);
            } else {
                // Outside the supplementary case every notice and the advanced settings pane are
                // hidden.
                alertsTypeViewHolder.toggleSupplementarySettingsVisibility(alertsTypeViewHolder,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false);
            }


            // A missing allowChEdit counts as 'Y', so an alert without the field is editable.
            String allowChEdit = accountAlertResponse.getAllowChEdit();

            if (allowChEdit == null) {
                allowChEdit = "Y";
            }
            boolean isVisibleForCR = false;
            // This test matches the one above because equalsIgnoreCase ignores the case of both
            // 's' and the role text, so such users can edit the alert whatever allowChEdit says;
            // everyone else depends on allowChEdit being 'Y'.
            if (card != null && "s".equalsIgnoreCase(card.getType())
                    && "CardHolder".equalsIgnoreCase(MCPAppManager
                    .getMcpManager().getUser().getRole())) {
                isVisibleForCR = true;
            } else if ("Y".equalsIgnoreCase(allowChEdit)) {
                isVisibleForCR = true;
            }

            String alertTitle = accountAlertResponse.getAlertTitle();
            String alertsDesc = accountAlertResponse.getAlertDesc();
            String alertsType = accountAlertResponse.getAlertGroupType();
            String amountOperator = accountAlertResponse.getShowAmountOperator();

            String timeZoneSelector = accountAlertResponse.getShowTimeSelection();

            alertsTypeViewHolder.setAlertTitle(alertTitle);
            alertsTypeViewHolder.setAlertDesc(alertsDesc);

            //by default it's hidden and shows on amending the visibility of all subviews

            toggleTimeZonePaneVisibility(alertsTypeViewHolder, View.GONE);

            // Group 'N' has channel toggles only, so the edit panel is hidden; the time zone pane
            // hidden just above is shown again only in the 'F' branch.
            if ("N".equals(alertsType)) {
                setAlertEmailToggleClick(alertsTypeViewHolder, accountAlertResponse);
                setAlertSMSToggleClick(alertsTypeViewHolder, accountAlertResponse);
                setAlertPushNotificationClick(alertsTypeViewHolder, accountAlertResponse);
                setAlertIVRToggleClick(alertsTypeViewHolder, accountAlertResponse);
                alertsTypeViewHolder.toggleEditAlertPanelVisibility(alertsTypeViewHolder, View.GONE, false, false, false, false);

            } else if ("A".equals(alertsType)) {

                // Amount alerts show the amount pane and wire its edit button; the threshold title
                // appears only when showAmountOperator is 'Y' and the threshold type is 'G' or
                // 'L', each mapped to its own localized message, and is hidden for any other
                // value.
                setAlertEmailToggleClick(alertsTypeViewHolder, accountAlertResponse);
                setAlertSMSToggleClick(alertsTypeViewHolder, accountAlertResponse);
                setAlertPushNotificationClick(alertsTypeViewHolder, accountAlertResponse);
                setAlertIVRToggleClick(alertsTypeViewHolder, accountAlertResponse);
                editAmountBtnClicked(alertsTypeViewHolder, accountAlertResponse, position);
                alertsTypeViewHolder.toggleEditAlertPanelVisibility(alertsTypeViewHolder, View.VISIBLE, false, true, false, false);

                if ("Y".equalsIgnoreCase(amountOperator)) {
                    alertsTypeViewHolder.editAmountAlertTitle.setVisibility(View.VISIBLE);
                    String[] amountTypeArray = new String[2];
                    amountTypeArray[0] = BaseMethods.getMessages(context, "10593");
                    amountTypeArray[1] = BaseMethods.getMessages(context, "10592");

                    if ("G".equalsIgnoreCase(accountAlertResponse.getThresholdType())) {
                        alertsTypeViewHolder.setAmountAlertTitle(amountTypeArray[0]);
                    } else if ("L".equalsIgnoreCase(accountAlertResponse.getThresholdType())) {
                        alertsTypeViewHolder.setAmountAlertTitle(amountTypeArray[1]);
                    } else {
                        alertsTypeViewHolder.editAmountAlertTitle.setVisibility(View.GONE);
                    }
                } else {
                    alertsTypeViewHolder.editAmountAlertTitle.setVisibility(View.GONE);
                }

                // The amount is formatted with the card's currency code and symbol; without a card
                // the label keeps whatever a recycled holder last showed.
                if (card != null) {
                    ((LabelWidget) alertsTypeViewHolder.txtLimitAlert.getWidgetView()).setAmountText(
                            card.getCurrencyCode(), card.getCurrencySymbol(),
                            accountAlertResponse.getAmount());
                }

                // The edit-amount view is shown only when the user may edit; its button gets a
                // spoken description made of a localized prefix and the alert title, with an empty
                // title when the title is null.
                if (isVisibleForCR) {
                    alertsTypeViewHolder.llEditAmountView.setVisibility(View.VISIBLE);

                    if (alertsTypeViewHolder.btnEditAmunt != null) {
                        alertsTypeViewHolder.btnEditAmunt.adjustTouchTarget();
                        alertsTypeViewHolder.btnEditAmunt.putPropertyValue(PropertyId.ITEM_DESCRIPTION.
                                getPropertyId(), BaseMethods.getMessages(context, "10348") + (alertTitle != null ? alertTitle : ""));
                        alertsTypeViewHolder.btnEditAmunt.setAccessibilityData();
                    }

                } else {
                    alertsTypeViewHolder.llEditAmountView.setVisibility(View.GONE);
                }

            } else if ("F".equals(alertsType)) {

                // Starts from a localized default title and replaces it with the description of
                // the interval whose id matches the alert's current frequency, ignoring case.
                // Example: frequency 'w' with intervals whose ids are 'd' and 'W' gives index 1,
                // so the 'W' description is shown; no match, an empty frequency or an empty
                // interval list keeps the default.
                String frequencyTitle = BaseMethods.getMessages(context, "10905");
                alertsTypeViewHolder.toggleEditAlertPanelVisibility(alertsTypeViewHolder, View.VISIBLE, false, false, true, false);

                if (accountAlertResponse.getFrequencyIntervalListV2() != null && !accountAlertResponse.getFrequencyIntervalListV2().isEmpty()) {
                    if (!BaseMethods.isNullOrEmptyString(accountAlertResponse.getFrequencyInterval())) {
                        int indexVal = getIndex(accountAlertResponse.getFrequencyInterval(),
                                accountAlertResponse.getFrequencyIntervalListV2());
                        if (indexVal > -1) {
                            frequencyTitle = accountAlertResponse.getFrequencyIntervalListV2().
                                    get(indexVal).getDescription();
                        }
                    }
                }

                alertsTypeViewHolder.setFrequencyTitle(frequencyTitle);
                // The time zone pane is shown only when the alert's time selection flag is 'Y'.
                toggleTimeZonePaneVisibility(alertsTypeViewHolder,
                        "Y".equalsIgnoreCase(timeZoneSelector) ? View.VISIBLE : View.GONE);
                String timeZone = accountAlertResponse.getTimeZone();
                String timeZoneTitle = Methods.getListValue(timeZone, timeZoneMap);

                // Without a cut-over time the description is hidden. Otherwise the timestamp is
                // reduced from the full date-time pattern to hours and minutes and followed by the
                // time zone title inside a grey HTML span, so the label must render HTML. Example:
                // a time part of 14:30:00 becomes '14:30' followed by the span.
                if (accountAlertResponse.getCutOverTime() == null) {
                    alertsTypeViewHolder.txtTimezonePaneAlertDesc.setVisibility(View.GONE);
                } else {

                    alertsTypeViewHolder.txtTimezonePaneAlertDesc.setVisibility(View.VISIBLE);
                    alertsTypeViewHolder.setTimezoneDescriptionAlert(Methods.convertDate(accountAlertResponse.getCutOverTime(),
                            "yyyy-MM-dd'T'HH:mm:ss", "HH:mm") +
                            "<span style=color:#606060>" + timeZoneTitle + "</span>");
                }
                // The time zone and frequency handlers capture this row's position, and the time
                // zone handler also its current time zone, at bind time.
                setTimeZoneSelector(alertsTypeViewHolder, accountAlertResponse, timeZone, position);
                editFrequencyBtnClicked(alertsTypeViewHolder, accountAlertResponse, position);
                setAlertEmailToggleClick(alertsTypeViewHolder, accountAlertResponse);
                setAlertSMSToggleClick(alertsTypeViewHolder, accountAlertResponse);
                setAlertPushNotificationClick(alertsTypeViewHolder, accountAlertResponse);
                setAlertIVRToggleClick(alertsTypeViewHolder, accountAlertResponse);
                alertsTypeViewHolder.toggleEditAlertPanelVisibility(alertsTypeViewHolder, View.VISIBLE, false, false, true, false);


                // Editable frequency alerts show both the frequency and the time zone edit
                // controls, guarded against a layout that lacks them; the frequency button's
                // spoken description is built from the frequency title set just above.
                if (isVisibleForCR) {
                    if (alertsTypeViewHolder.llEditFrequencyView != null &&
                            alertsTypeViewHolder.btnEditTimezonePane != null) {
                        alertsTypeViewHolder.llEditFrequencyView.setVisibility(View.VISIBLE);
                        alertsTypeViewHolder.btnEditTimezonePane.setVisibility(View.VISIBLE);
                        alertsTypeViewHolder.btnEditTimezonePane.adjustTouchTarget();
                        alertsTypeViewHolder.btnEditFrequency.
                                putPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId(), "Edit"
                                        + ((LabelWidget) alertsTypeViewHolder.txtAlertFrequencyTitle.getWidgetView()).getText() + " Alert");
                        alertsTypeViewHolder.btnEditTimezonePane.setAccessibilityData();
                        alertsTypeViewHolder.btnEditFrequency.setAccessibilityData();
                    }
                } else {
                    alertsTypeViewHolder.llEditFrequencyView.setVisibility(View.GONE);
                    alertsTypeViewHolder.btnEditTimezonePane.setVisibility(View.GONE);
                }

            } else if ("M".equals(alertsType)) {
                // Merchant alerts first mark merchants from the selected MCC codes, then count the
                // selected merchants for the title. Example: three merchants of which two are
                // flagged selected give a title of 2 followed by a space and a localized suffix.
                if (accountAlertResponse.getMerchantList() != null && accountAlertResponse.getSelectedMCCs() != null) {
                    markSelectedmerchants(accountAlertResponse);
                }
                totalSelectedMerchantLists = getTotalSelectedMerchantsList(accountAlertResponse);
                alertsTypeViewHolder.setMerchantTitle(
                        (totalSelectedMerchantLists != null ? totalSelectedMerchantLists.size() : "")
                                + " " + BaseMethods.getMessages(context, "10596"));
                setAlertEmailToggleClick(alertsTypeViewHolder, accountAlertResponse);
                setAlertSMSToggleClick(alertsTypeViewHolder, accountAlertResponse);
                setAlertPushNotificationClick(alertsTypeViewHolder, accountAlertResponse);
                setAlertIVRToggleClick(alertsTypeViewHolder, accountAlertResponse);
                // Must run after getTotalSelectedMerchantsList, because the click handler captures
                // totalSelectedMerchantLists as it stands at this point.
                editMerchantsBtnClicked(alertsTypeViewHolder, accountAlertResponse, position);
                alertsTypeViewHolder.toggleEditAlertPanelVisibility(alertsTypeViewHolder, View.VISIBLE, true, false, false, false);

                // Only the merchant edit button depends on edit permission; the merchant pane and
                // its count title stay visible either way.
                if (isVisibleForCR) {
                    alertsTypeViewHolder.btnEditMerchants.setVisibility(View.VISIBLE);
                } else {
                    alertsTypeViewHolder.btnEditMerchants.setVisibility(View.GONE);
                }

            } else {
                // Any other group type gets channel toggles only; the edit panel keeps whatever
                // visibility the recycled holder had.
                setAlertEmailToggleClick(alertsTypeViewHolder, accountAlertResponse);
                setAlertSMSToggleClick(alertsTypeViewHolder, accountAlertResponse);
                setAlertPushNotificationClick(alertsTypeViewHolder, accountAlertResponse);
                setAlertIVRToggleClick(alertsTypeViewHolder, accountAlertResponse);
            }

            // Applies each channel's on or off state and the editable state, with null flags
            // counted as off. When the user may not edit, every toggle is dimmed and tagged false,
            // which makes its click handler do nothing.
            toggleCHAllowOptions(alertsTypeViewHolder, accountAlertResponse.getAlertGroupType(),
                    isVisibleForCR, accountAlertResponse.getEmailAlertsOn() != null &&
                            accountAlertResponse.getEmailAlertsOn(), accountAlertResponse.getTextAlertsOn() != null &&
                            accountAlertResponse.getTextAlertsOn(),
                    accountAlertResponse.getPushAlertsOn() != null && accountAlertResponse.getPushAlertsOn(),
                    accountAlertResponse.getIvrAlertsOn() != null && accountAlertResponse.getIvrAlertsOn());

            // Second visibility pass: email also needs a card email, SMS and IVR also need a card
            // mobile number, and push depends only on being offered.
            if (card != null) {
                alertsTypeViewHolder.ivAlertEmailToggle.setVisibility(showEmail && !BaseMethods.isNullOrEmptyString(card.getEmail()) ? View.VISIBLE : View.GONE);
                alertsTypeViewHolder.ivAlertIVRToggle.setVisibility(showIVR && !BaseMethods.isNullOrEmptyString(card.getMoibleNo()) ? View.VISIBLE : View.GONE);
                alertsTypeViewHolder.ivAlertSMSToggle.setVisibility(showSMS && !BaseMethods.isNullOrEmptyString(card.getMoibleNo()) ? View.VISIBLE : View.GONE);
                alertsTypeViewHolder.ivAlertPushNotificationToggle.setVisibility(showPushNotifications ? View.VISIBLE : View.GONE);
            }

            // Counts toggles after both visibility passes; when more than
            // Constants.MCP_BUTTON_TOTAL_BUTTONS are visible the labels are cleared, otherwise the
            // localized labels are set again, which a recycled holder needs after an earlier
            // clear.
            if (checkButtonCounter(alertsTypeViewHolder) > Constants.MCP_BUTTON_TOTAL_BUTTONS){
                removeButtonText(alertsTypeViewHolder);
            }else{
                addButtonText(alertsTypeViewHolder);
            }


        }
    }

    /**
     * Sets each toggle's localized label; chosen instead of removeButtonText by the visible-button
     * count at the end of binding.
     */
    private void addButtonText(AlertsTypeViewHolder alertsTypeViewHolder) {
        ((ButtonWidget) alertsTypeViewHolder.ivAlertIVRToggle.getWidgetView()).setText(BaseMethods.getMessages(context,"10720"));
        ((ButtonWidget) alertsTypeViewHolder.ivAlertEmailToggle.getWidgetView()).setText(BaseMethods.getMessages(context,"10131"));
        ((ButtonWidget) alertsTypeViewHolder.ivAlertPushNotificationToggle.getWidgetView()).setText(BaseMethods.getMessages(context,"10586"));
        ((ButtonWidget) alertsTypeViewHolder.ivAlertSMSToggle.getWidgetView()).setText(BaseMethods.getMessages(context,"10585"));
    }

    /**
     * Clears the text of all four toggles so a crowded row fits; state, visibility and tags are
     * left unchanged.
     */
    private void removeButtonText(AlertsTypeViewHolder alertsTypeViewHolder) {

        ((ButtonWidget) alertsTypeViewHolder.ivAlertIVRToggle.getWidgetView()).setText("");
        ((ButtonWidget) alertsTypeViewHolder.ivAlertEmailToggle.getWidgetView()).setText("");
        ((ButtonWidget) alertsTypeViewHolder.ivAlertPushNotificationToggle.getWidgetView()).setText("");
        ((ButtonWidget) alertsTypeViewHolder.ivAlertSMSToggle.getWidgetView()).setText("");

    }

    /**
     * Counts the channel toggles whose visibility is VISIBLE, giving 0 to 4; GONE and INVISIBLE
     * toggles are not counted.
     */
    private int checkButtonCounter(AlertsTypeViewHolder alertsTypeViewHolder) {
        int count=0;
        if (alertsTypeViewHolder.ivAlertEmailToggle.getVisibility()==View.VISIBLE)
            count++;
        if (alertsTypeViewHolder.ivAlertIVRToggle.getVisibility()==View.VISIBLE)
            count++;
        if (alertsTypeViewHolder.ivAlertSMSToggle.getVisibility()==View.VISIBLE)
            count++;
        if (alertsTypeViewHolder.ivAlertPushNotificationToggle.getVisibility()==View.VISIBLE)
            count++;

        return count;
    }
    /**
     * Reports an amount edit with the alert and the position captured at bind time.
     */
    private void editAmountBtnClicked(final AlertsTypeViewHolder alertsHolder, final AccountAlertResponse
            accountAlertResponse, final int position) {
        alertsHolder.btnEditAmunt.setOnClickListener(v -> {
            onAlertChange.onAmountEditClicked(accountAlertResponse, position);
        });
    }

    /**
     * Opens a bottom selector for the alert's frequency. The adapter is registered as the selector
     * callback and the parent fragment as its blur listener, and the selector is shown through the
     * parent's child fragment manager. The context must be both an AppControlsActivity and a
     * BaseActivity, since it is cast to each.
     */
    private void editFrequencyBtnClicked(final AlertsTypeViewHolder alertsHolder, final AccountAlertResponse alert, final int adapterPosition) {
        alertsHolder.llEditFrequencyView.setOnClickListener(v -> {

            //select dialog to edit frequency interval
            List<FrequencyIntervalList> frequencyIntervalListV2 = alert.getFrequencyIntervalListV2();
            List<KeyValuePair> selectorList = new ArrayList<>();
            for (FrequencyIntervalList interval : frequencyIntervalListV2 != null ? frequencyIntervalListV2 : new ArrayList<FrequencyIntervalList>()) {
                if (interval != null && !BaseMethods.isNullOrEmptyString(interval.getId()) && !BaseMethods.isNullOrEmptyString(interval.getDescription())) {
                    selectorList.add(new KeyValuePair(interval.getId(), interval.getDescription()));
                }
            }
            // Intervals with a null entry, id or description are skipped. Each click replaces the
            // shared 'frequency' data set, so the selector shows the intervals of the row that
            // opened it.
            AppManager.getCacheManager().addSelectorDataSets("frequency", selectorList);

            // Saved before the selector opens because onDataSelected receives only the chosen pair
            // and must find the row by this position.
            selectedAdapterPosition = adapterPosition;

            ((AppControlsActivity) context).hideBottomMenu();
            ((AppControlsActivity) context).hideFadingEdge();

            SelectorFragment selectorFragment = new SelectorFragment("VerticalCheckedSelector");

            // Preselects the current interval by id; getIndex returns -1 for an empty frequency, a
            // null list or no match, and then nothing is preselected.
            int selectedIndex = getIndex(alert.getFrequencyInterval(), frequencyIntervalListV2);
            if (selectedIndex > -1) {
                KeyValuePair keyValuePair = new KeyValuePair();
                keyValuePair.setKey(frequencyIntervalListV2.get(selectedIndex).getId());
                keyValuePair.setValue(frequencyIntervalListV2.get(selectedIndex).getDescription());
                selectorFragment.setSelectedData(keyValuePair);
            } else {
                selectorFragment.setSelectedData(null);
            }

            // The data set name and the alert title are set on the edit button, which is then
            // passed to the selector as its widget.
            alertsHolder.btnEditFrequency.putPropertyValue(PropertyId.DATA_SOURCE.getPropertyId(), "frequency");
            alertsHolder.btnEditFrequency.putPropertyValue(PropertyId.SELECTOR_TITLE.getPropertyId(), alert.getAlertTitle());
            selectorFragment.setWidgetSelector(alertsHolder.btnEditFrequency);
            selectorFragment.setCallback(this);
            selectorFragment.setBlurredListener(parentFragment);
            ((BaseActivity) context).showBottomBlurredDialog(parentFragment.getChildFragmentManager(), selectorFragment);

        });
    }

    /**
     * Called by the selector with the chosen pair; a null pair or empty key is ignored. The row at
     * selectedAdapterPosition gets the new interval id in place and is passed to the listener, and
     * the adapter does not redraw it itself. Rows must not change while the selector is open,
     * since the saved position is used as is.
     */
    @Override
    public void onDataSelected(KeyValuePair keyValuePair) {
        if (keyValuePair != null && !BaseMethods.isNullOrEmptyString(keyValuePair.getKey())) {
            AccountAlertResponse accountAlertResponse = (AccountAlertResponse) rowData.get(selectedAdapterPosition);
            accountAlertResponse.setFrequencyInterval(keyValuePair.getKey());
            onAlertChange.onFrequencyChanged(accountAlertResponse, selectedAdapterPosition);
        }
    }

    /**
     * Captures the selected-merchant list at bind time, so each row's handler reports its own
     * merchants even though the field is overwritten by later binds.
     */
    private void editMerchantsBtnClicked(final AlertsTypeViewHolder alertsHolder, final AccountAlertResponse
            accountAlertResponse, final int position) {
        final List<MerchantModel> selectedMerchants = totalSelectedMerchantLists;
        alertsHolder.btnEditMerchants.setOnClickListener(v -> onAlertChange.onMerchantsEditClicked(accountAlertResponse, position, selectedMerchants));

    }

    /**
     * Sets each of the four toggles to the selected or active button state from its flag.
     */
    private void toggleOptions(boolean isEmailSelected, boolean isSMSSelected, boolean isPushNotificationSelected,
                               boolean isIVRSelected, AlertsTypeViewHolder alertsTypeViewHolder) {

        alertsTypeViewHolder.toggleEmail(isEmailSelected);
        alertsTypeViewHolder.toggleSMS(isSMSSelected);
        alertsTypeViewHolder.togglePushNotification(isPushNotificationSelected);
        alertsTypeViewHolder.toggleIVR(isIVRSelected);

    }

    /**
     * A row counts as a header exactly when it is a Section.
     */
    private boolean isHeaderView(int position) {
        return rowData.get(position) instanceof Section;
    }

    /**
     * Inflates the layout for the view type; getItemViewType returns only the four constants, so
     * one branch runs for each call.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == LAYOUT_HEADER) {
            View view = layoutInflater.inflate(R.layout.item_alerts_header_view, parent, false);
            holder = new MyViewHolderHeader(view);
        } else if (viewType == LAYOUT_CONTACT_INFO) {
            View view = layoutInflater.inflate(R.layout.item_alerts_contact_view, parent, false);
            // Loads the contact card properties once; when the password expiry day count is
            // positive, entry '1' has its widget_margin overwritten in the shared map, so every
            // contact holder built afterwards uses it. The map must contain key '1' in that case.
            if (contactInfoWidgetProps == null || contactInfoWidgetProps.isEmpty()) {
                contactInfoWidgetProps = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("ContactInfoView");
                if (CacheManager.getInstance().getPwdExpireDays() != null &&
                        CacheManager.getInstance().getPwdExpireDays() > 0) {
                    contactInfoWidgetProps.get("1").put("widget_margin", "20,0,20,0");
                }
            }
            holder = new ContactInfoHolder(view);
        } else if (viewType == LAYOUT_INFO) {
            View view = layoutInflater.inflate(R.layout.item_alerts_info_view, parent, false);
            holder = new InfoHolder(view);
        } else if (viewType == LAYOUT_ALERTS) {
            View view = layoutInflater.inflate(R.layout.item_alerts_view, parent, false);
            holder = new AlertsTypeViewHolder(view);
        }

        return holder;
    }

    /**
     * Refills the existing list instead of swapping the reference, keeping the list that
     * getItemCount and bind read; it does not notify, so the caller must call a notify method
     * afterwards.
     */
    public void setRowData(List<Row> rowData) {
        this.rowData.clear();
        this.rowData.addAll(rowData);
    }

    /**
     * The time zone button reports the alert, the time zone it had at bind time and the bound
     * position.
     */
    private void setTimeZoneSelector(AlertsTypeViewHolder alertsViewHolder, AccountAlertResponse
            accountAlertResponse, String timeZone, int position) {
        alertsViewHolder.btnEditTimezonePane.setOnClickListener(v
                -> onAlertChange.onTimeZoneEditClicked(accountAlertResponse, timeZone, position));
    }


    /**
     * The edit icon only signals the listener; ContactInfoHolder hides it when the personal info
     * menu has no name.
     */
    private void setContactInfoEditClick(ContactInfoHolder infoHolder) {
        infoHolder.ivEditInfo.setOnClickListener(v -> onAlertChange.onContactInfoEditClicked());
    }

    /**
     * Toggles email on a clone, leaving the bound row unchanged until the host updates the rows.
     * Clicks are ignored when the tag is false, which toggleEnable sets for non-editable alerts.
     * For merchant alerts, the removed and newly selected MCC code lists are recomputed from the
     * merchant flags, and a localized dialog is shown when both are empty and alreadySelectedFlag
     * is false; the toggle is reported either way.
     */
    private void setAlertEmailToggleClick(AlertsTypeViewHolder alertsViewHolder, AccountAlertResponse accountAlertResponse) {
        alertsViewHolder.ivAlertEmailToggle.setOnClickListener(v -> {

            if ((Boolean) v.getTag()) {
                try {

                    AccountAlertResponse myAccountAlertResponse = accountAlertResponse.clone();
                    if ("M".equalsIgnoreCase(myAccountAlertResponse.getAlertGroupType())) {
                        myAccountAlertResponse.setRemovedMCCs(getRemovedMCCALerts(myAccountAlertResponse));
                        myAccountAlertResponse.setSelectedMCCs(getSelectedMCCALerts(myAccountAlertResponse));
                        if ((myAccountAlertResponse.getSelectedMCCs() == null || myAccountAlertResponse.getSelectedMCCs().size() < 1) && (myAccountAlertResponse.getRemovedMCCs() == null || myAccountAlertResponse.getRemovedMCCs().size() < 1) && !alreadySelectedFlag) {
                            DialogManager.showDialog(context, BaseMethods.getMessages(context, "10733"));

                        }
                    }
                    // A null getEmailAlertsOn is read as off here, like the null-guarded reads in
                    // onBindViewHolder.
                    myAccountAlertResponse.setEmailAlertsOn(!Boolean.TRUE.equals(myAccountAlertResponse.getEmailAlertsOn()));
                    // Position is read from the holder at click time, which is the one stored by
                    // its latest bind.
                    onAlertChange.onAlertToggled(myAccountAlertResponse, alertsViewHolder.getItemPosition());
                    // Announces the new email state with the email label message followed by on or
                    // off.
                    alertsViewHolder.ivAlertEmailToggle.announceForAccessibility(BaseMethods.getMessages(context, "10131") + ", " +
                            (myAccountAlertResponse.getEmailAlertsOn() ? ". On" : ". Off"));
                } catch (CloneNotSupportedException e) {
                    BaseMethods.debugLogE(ManageAlertsAdapter.class.getSimpleName(), Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Same flow as the email toggle, flipping the SMS flag; a null flag counts as off, so the
     * first click turns SMS on.
     */
    private void setAlertSMSToggleClick(AlertsTypeViewHolder alertsViewHolder, AccountAlertResponse accountAlertResponse) {
        alertsViewHolder.ivAlertSMSToggle.setOnClickListener(v -> {

            if ((Boolean) v.getTag()) {
                try {
                    AccountAlertResponse myAccountAlertResponse = accountAlertResponse.clone();

                    if ("M".equalsIgnoreCase(myAccountAlertResponse.getAlertGroupType())) {
                        myAccountAlertResponse.setRemovedMCCs(getRemovedMCCALerts(myAccountAlertResponse));
                        myAccountAlertResponse.setSelectedMCCs(getSelectedMCCALerts(myAccountAlertResponse));
                        if ((myAccountAlertResponse.getSelectedMCCs() == null || myAccountAlertResponse.getSelectedMCCs().size() < 1) && (myAccountAlertResponse.getRemovedMCCs() == null || myAccountAlertResponse.getRemovedMCCs().size() < 1) && !alreadySelectedFlag) {
                            DialogManager.showDialog(context, BaseMethods.getMessages(context, "10733"));

                        }
                    }
                    myAccountAlertResponse.setTextAlertsOn(!Boolean.TRUE.equals(myAccountAlertResponse.getTextAlertsOn()));
                    onAlertChange.onAlertToggled(myAccountAlertResponse, alertsViewHolder.getItemPosition());
                    alertsViewHolder.ivAlertSMSToggle.announceForAccessibility(BaseMethods.getMessages(context, "10132") + ", " +
                            (myAccountAlertResponse.getTextAlertsOn() ? "On" : "Off"));
                } catch (CloneNotSupportedException e) {
                    BaseMethods.debugLogE(ManageAlertsAdapter.class.getSimpleName(), Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Same flow as the email toggle, flipping the push flag and announcing it with the push label
     * message.
     */
    private void setAlertPushNotificationClick(AlertsTypeViewHolder alertsViewHolder, AccountAlertResponse accountAlertResponse) {
        alertsViewHolder.ivAlertPushNotificationToggle.setOnClickListener(v -> {

            if ((Boolean) v.getTag()) {
                try {
                    AccountAlertResponse myAccountAlertResponse = accountAlertResponse.clone();

                    if ("M".equalsIgnoreCase(myAccountAlertResponse.getAlertGroupType())) {
                        myAccountAlertResponse.setRemovedMCCs(getRemovedMCCALerts(myAccountAlertResponse));
                        myAccountAlertResponse.setSelectedMCCs(getSelectedMCCALerts(myAccountAlertResponse));
                        if ((myAccountAlertResponse.getSelectedMCCs() == null || myAccountAlertResponse.getSelectedMCCs().size() < 1) && (myAccountAlertResponse.getRemovedMCCs() == null || myAccountAlertResponse.getRemovedMCCs().size() < 1) && !alreadySelectedFlag) {
                            DialogManager.showDialog(context, BaseMethods.getMessages(context, "10733"));

                        }
                    }
                    myAccountAlertResponse.setPushAlertsOn(!Boolean.TRUE.equals(myAccountAlertResponse.getPushAlertsOn()));
                    onAlertChange.onAlertToggled(myAccountAlertResponse, alertsViewHolder.getItemPosition());
                    alertsViewHolder.ivAlertPushNotificationToggle.announceForAccessibility(BaseMethods.getMessages(context, "10586") + ", " +
                            (myAccountAlertResponse.getPushAlertsOn() ? "On" : "Off"));
                } catch (CloneNotSupportedException e) {
                    BaseMethods.debugLogE(ManageAlertsAdapter.class.getSimpleName(), Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Same flow as the email toggle, flipping the IVR flag and announcing it with the IVR label
     * message.
     */
    private void setAlertIVRToggleClick(AlertsTypeViewHolder alertsViewHolder, AccountAlertResponse accountAlertResponse) {
        alertsViewHolder.ivAlertIVRToggle.setOnClickListener(v -> {

            if ((Boolean) v.getTag()) {
                try {
                    AccountAlertResponse myAccountAlertResponse = accountAlertResponse.clone();

                    if ("M".equalsIgnoreCase(myAccountAlertResponse.getAlertGroupType())) {
                        myAccountAlertResponse.setRemovedMCCs(getRemovedMCCALerts(myAccountAlertResponse));
                        myAccountAlertResponse.setSelectedMCCs(getSelectedMCCALerts(myAccountAlertResponse));
                        if ((myAccountAlertResponse.getSelectedMCCs() == null || myAccountAlertResponse.getSelectedMCCs().size() < 1) && (myAccountAlertResponse.getRemovedMCCs() == null || myAccountAlertResponse.getRemovedMCCs().size() < 1) && !alreadySelectedFlag) {
                            DialogManager.showDialog(context, BaseMethods.getMessages(context, "10733"));

                        }
                    }
                    myAccountAlertResponse.setIvrAlertsOn(!Boolean.TRUE.equals(myAccountAlertResponse.getIvrAlertsOn()));
                    onAlertChange.onAlertToggled(myAccountAlertResponse, alertsViewHolder.getItemPosition());
                    alertsViewHolder.ivAlertIVRToggle.announceForAccessibility(BaseMethods.getMessages(context, "10720") + ", " +
                            (myAccountAlertResponse.getIvrAlertsOn() ? "On" : "Off"));
                    
                } catch (CloneNotSupportedException e) {
                    BaseMethods.debugLogE(ManageAlertsAdapter.class.getSimpleName(), Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Collects codes of merchants the user newly selected, meaning selected but not already
     * selected. A selected merchant that was already selected adds nothing and sets
     * alreadySelectedFlag instead. Example: A selected and already selected, B selected only, C
     * neither gives [B] and sets the flag.
     */
    private List<String> getSelectedMCCALerts(AccountAlertResponse myAccountAlertResponse) {
        List<String> selectedMCCs = new ArrayList<>();
        for (int i = 0; i < myAccountAlertResponse.getMerchantList().size(); i++) {
            if (myAccountAlertResponse.getMerchantList().get(i).isMerchantSelected()) {
                if (myAccountAlertResponse.getMerchantList().get(i).isAlreadySelected()) {
                    alreadySelectedFlag = true;
                } else
                    selectedMCCs.add(myAccountAlertResponse.getMerchantList().get(i).getCatCode());
            }
        }
        return selectedMCCs;
    }

    /**
     * Collects codes of merchants that were already selected but are no longer selected. Example:
     * A already selected and now unselected, B already selected and still selected gives [A].
     */
    private List<String> getRemovedMCCALerts(AccountAlertResponse myAccountAlertResponse) {
        List<String> removedMerchants = new ArrayList<>();
        for (int i = 0; i < myAccountAlertResponse.getMerchantList().size(); i++) {
            if (myAccountAlertResponse.getMerchantList().get(i).isAlreadySelected() && !myAccountAlertResponse.getMerchantList().get(i).isMerchantSelected()) {
                removedMerchants.add(myAccountAlertResponse.getMerchantList().get(i).getCatCode());
            }
        }
        return removedMerchants;
    }

    /**
     * Reports advanced settings clicks with the alert and position captured at bind time; the pane
     * is visible only in the supplementary case.
     */
    private void setAdvanceSettingsClick(AlertsTypeViewHolder alertsViewHolder, AccountAlertResponse accountAlertResponse,
                                         int position) {
        alertsViewHolder.cvAdvanceSettingsPane.setOnClickListener(view -> {
            onAlertChange.onAdvanceSettingsClicked(accountAlertResponse,
                    position);
        });
    }

    /**
     * Swaps the more-information link for the allow-edit notice on click; this is view state only,
     * and the next bind recomputes both from the alert.
     */
    private void setShowMoreClick(AlertsTypeViewHolder alertsViewHolder) {
        alertsViewHolder.cvMoreInformation.setOnClickListener(v -> {
            alertsViewHolder.cvMoreInformation.setVisibility(View.GONE);
            alertsViewHolder.cvAllowCardMemberToEdit.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Single-view visibility setters used by toggleSupplementarySettingsVisibility and
     * toggleEditAlertPanelVisibility.
     */
    private void toggleNotifyPrimaryAccountVisibility(AlertsTypeViewHolder alertsViewHolder, int visibility) {
        alertsViewHolder.cvNotifyPrimaryAccount.setVisibility(visibility);
    }

    private void toggleNotifyCardMemberVisibility(AlertsTypeViewHolder alertsViewHolder, int visibility) {
        alertsViewHolder.cvNotifyCardMember.setVisibility(visibility);
    }

    private void toggleNotifyBothVisibility(AlertsTypeViewHolder alertsViewHolder, int visibility) {
        alertsViewHolder.cvNotifyBoth.setVisibility(visibility);
    }

    private void toggleActiveImageVisibility(AlertsTypeViewHolder alertsViewHolder, int visibility) {
        alertsViewHolder.ivActiveImage.setVisibility(visibility);
    }

    private void toggleMoreInformationVisibility(AlertsTypeViewHolder alertsViewHolder, int visibility) {
        alertsViewHolder.cvMoreInformation.setVisibility(visibility);
    }

    private void toggleAllowCardMemberToEditVisibility(AlertsTypeViewHolder alertsViewHolder, int visibility) {
        alertsViewHolder.cvAllowCardMemberToEdit.setVisibility(visibility);
    }

    private void toggleAdvanceSettingsPaneVisibility(AlertsTypeViewHolder alertsViewHolder, int visibility) {
        alertsViewHolder.cvAdvanceSettingsPane.setVisibility(visibility);
    }

    /**
     * Order matters: toggleOptions first sets each button to selected or active, then toggleEnable
     * either overwrites that with state 1 or 0 and marks the button clickable, or dims it and tags
     * it false while keeping the state from toggleOptions.
     */
    private void toggleCHAllowOptions(AlertsTypeViewHolder alertsViewHolder,
                                      String type, boolean isVisible, boolean isEmailSelected,
                                      boolean isSMSSelected, boolean isPushNotificationSelected,
                                      boolean isIVRSelected) {
        toggleOptions(isEmailSelected, isSMSSelected, isPushNotificationSelected,
                isIVRSelected, alertsViewHolder);
        alertsViewHolder.toggleEnable(alertsViewHolder, type, isVisible, isEmailSelected, isSMSSelected,
                isPushNotificationSelected, isIVRSelected);
    }

    private void toggleEditMerchantPaneVisibility(AlertsTypeViewHolder alertsViewHolder, int visibility) {
        alertsViewHolder.llMerchantPane.setVisibility(visibility);
    }

    private void toggleTimeZonePaneVisibility(AlertsTypeViewHolder alertsViewHolder, int visibility) {
        alertsViewHolder.llTimeZonePane.setVisibility(visibility);
    }

    private void toggleEditAmountPaneVisibility(AlertsTypeViewHolder alertsViewHolder, int visibility) {
        alertsViewHolder.llAmountPane.setVisibility(visibility);
    }

    private void toggleEditFrequencyPaneVisibility(AlertsTypeViewHolder alertsViewHolder, int visibility) {
        alertsViewHolder.llFrequencyPane.setVisibility(visibility);

    }

    /**
     * Decides the no-alerts disclaimer from the alert settings. Opt code 'X' shows it, 'E' shows
     * it only while now lies strictly between the from and to dates, and any other code hides it.
     * Dates are parsed with the app's small date format; a parse failure is logged and leaves the
     * disclaimer as it was. With null settings nothing changes.
     */
    private void checkAlertDisclaimer(ContactInfoHolder contactInfoHolder) {
        if (alertSettingsRes != null) {
            if ("X".equals(alertSettingsRes.getOptCode())) {
                contactInfoHolder.showHideAlertsDisclaimer(true);
            } else if ("E".equals(alertSettingsRes.getOptCode())) {
                Date date = new Date();
                String oldFormat = Methods.getAppProperty("dateformate_small");
                SimpleDateFormat inputDateFormat = new SimpleDateFormat(oldFormat, BaseConstants.Values.LOCALE);
                inputDateFormat.format(date);
                try {
                    Date fromDate = inputDateFormat.parse(alertSettingsRes.getFromDate());
                    Date toDate = inputDateFormat.parse(alertSettingsRes.getToDate());
                    // The product of the two comparisons is positive only when both have the same
                    // sign. Example: from before now and now before to gives -1 times -1 = 1, so
                    // isValid is false and the disclaimer shows; now equal to either end gives 0,
                    // so isValid is true and it hides.
                    boolean isValid = (!(fromDate.compareTo(date) * date.compareTo(toDate) > 0));
                    contactInfoHolder.showHideAlertsDisclaimer(!isValid);
                } catch (Exception e) {
                    BaseMethods.debugLogE(ManageAlertsAdapter.class.getSimpleName(), Log.getStackTraceString(e));
                }

            } else {
                contactInfoHolder.showHideAlertsDisclaimer(false);
            }
        }
    }

    /**
     * Lays plain text into the label's TEXT_FORMAT pattern: pattern characters listed in the
     * text_formatter_replace_chars app property are slots that each take the next text character,
     * and runs of other pattern characters are copied as they are. Text left over after the
     * pattern ends is appended unchanged. Returns null when the text is empty or the label has no
     * non-empty format.
     */
    private StringBuilder getFormattedText(LabelWidget lblWidget, String plainText) {
        StringBuilder out = null;
        Map<String, String> props = lblWidget.getWidgetProperties();
        if (!BaseMethods.isNullOrEmptyString(plainText) && props.containsKey(PropertyId.TEXT_FORMAT.getPropertyId())) {
            String replacableChrs = AppManager.getCacheManager().getAppProperties().get("text_formatter_replace_chars");
            if (replacableChrs == null) {
                replacableChrs = "";
            }
            String textFormat = props.get(PropertyId.TEXT_FORMAT.getPropertyId());
            if (!BaseMethods.isNullOrEmptyString(textFormat)) {
                out = new StringBuilder();
                // Example with slot character '#', pattern '(###) ###' and text '1234567': '(' is
                // copied, 1, 2 and 3 fill slots, ') ' is copied, 4, 5 and 6 fill slots, and 7 is
                // appended after the pattern runs out, giving '(123) 4567'.
                int textIndex = 0, formatIndex = 0;
                while (textIndex < plainText.length()) {
                    if (formatIndex < textFormat.length() && !replacableChrs.contains(String.valueOf(textFormat.charAt(formatIndex)))) {
                        do {
                            out.append(textFormat.charAt(formatIndex));
                            formatIndex++;
                        } while (formatIndex < textFormat.length()
                                && !replacableChrs.contains(String.valueOf(textFormat.charAt(formatIndex))));

                    }
                    out.append(plainText.charAt(textIndex));
                    textIndex++;
                    // formatIndex moves with each text character so the slot just filled is not
                    // read again.
                    formatIndex++;
                }
            }

        }
        return out;
    }

    /**
     * Returns the index of the first interval whose id equals the given id ignoring case, or -1
     * when the id is null or empty, the list is null, or nothing matches.
     */
    private int getIndex(String id, List<FrequencyIntervalList> frequencyList) {

        if (!BaseMethods.isNullOrEmptyString(id) && frequencyList != null) {
            for (int index = 0; index < frequencyList.size(); index++) {
                if (id.equalsIgnoreCase(frequencyList.get(index).getId())) {
                    return index;
                }
            }
        }
        return -1;
    }

    /**
     * Base holder for the four row types: passes the padding view to BaseRecycleViewHolder, finds
     * llActionDetail for widget properties and stores the bound position for click handlers that
     * read it later.
     */
    class AlertsViewHolder extends BaseRecycleViewHolder {
        protected final LinearLayout llActionDetail;
        /**
         * Set by onBindViewHolder only for header and alert rows; contact and info holders never
         * set it, so it stays 0 there.
         */
        private int position;

        public AlertsViewHolder(View itemView, View paddingView) {
            super(itemView, null, paddingView);
            llActionDetail = itemView.findViewById(R.id.llActionDetail);
        }


        public int getItemPosition() {
            return position;
        }

        public void setItemPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Info card; widget properties are applied only when SMS is among the adapter-wide channels,
     * otherwise the layout defaults stay.
     */
    class InfoHolder extends AlertsViewHolder {
        private InfoHolder(View itemView) {
            super(itemView, null);
            if (channels != null && !channels.isEmpty() && channels.contains(SMS)) {

                if (manageAlertsWidgetProps == null || manageAlertsWidgetProps.isEmpty()) {
                    manageAlertsWidgetProps = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("ManageAlerts");
                }
                BaseMethods.assignWidgetProperties(llActionDetail, manageAlertsWidgetProps);
            }
        }
    }

    /**
     * Header row; applies the shared ManageAlerts properties and shows the section text.
     */
    class MyViewHolderHeader extends AlertsViewHolder {

        private final BaseWidgetView tvHeader;

       public MyViewHolderHeader(View view) {
           super(view, null);

           if (manageAlertsWidgetProps == null || manageAlertsWidgetProps.isEmpty()) {
               manageAlertsWidgetProps = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("ManageAlerts");
           }
           BaseMethods.assignWidgetProperties(llActionDetail, manageAlertsWidgetProps);
           tvHeader = view.findViewById(R.id.textHeader);
       }

       void setHeader(String headerTitle) {
           ((LabelWidget) tvHeader.getWidgetView()).setText(headerTitle);
       }
   }

    /**
     * Alert card holder for every toggle, edit pane, button and notice; wrapped widgets are
     * unwrapped once here through getWidgetView so binding can cast and use them directly.
     */
    class AlertsTypeViewHolder extends AlertsViewHolder {
        final BaseWidgetView ivAlertEmailToggle;
        final BaseWidgetView ivAlertSMSToggle;
        final BaseWidgetView ivAlertPushNotificationToggle;
        final BaseWidgetView txtAlertFrequencyTitle;
        final BaseWidgetView txtMerchantCatTitle;
        final ContainerWidget llAmountPane;
        final ContainerWidget llFrequencyPane;
        final ContainerWidget llMerchantPane;
        final ContainerWidget llTimeZonePane;
        final LinearLayout lytEditAlertPanel;
        final ButtonWidget btnEditAmunt;
        final ButtonWidget btnEditMerchants;
        final ButtonWidget btnEditFrequency;
        final ButtonWidget btnEditTimezonePane;
        final FrameLayout llEditFrequencyView;
        final FrameLayout llEditAmountView;
        final BaseWidgetView ivAlertIVRToggle;
        final BaseWidgetView txtLimitAlert;
        final BaseWidgetView editAmountAlertTitle;
        final BaseWidgetView txtTimezonePaneAlertDesc;
        final BaseWidgetView ivActiveImage;
        final BaseWidgetView cvNotifyPrimaryAccount;
        final BaseWidgetView cvNotifyCardMember;
        final BaseWidgetView cvNotifyBoth;

        final BaseWidgetView cvMoreInformation;

        final BaseWidgetView cvAllowCardMemberToEdit;

        final BaseWidgetView cvAdvanceSettingsPane;
        private final LabelWidget txtAlertTitle;
        private final LabelWidget txtAlertDesc;


        private AlertsTypeViewHolder(View itemView) {
            // The llDefaultActionItem view is handed to the base holder as its padding view.
            super(itemView, itemView.findViewById(R.id.llDefaultActionItem));


            if (manageAlertsWidgetProps == null || manageAlertsWidgetProps.isEmpty()) {
                manageAlertsWidgetProps = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("ManageAlerts");
            }
            BaseMethods.assignWidgetProperties(llActionDetail, manageAlertsWidgetProps);
            txtAlertTitle = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtAlertTitle)).getWidgetView();
            txtAlertDesc = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtAlertDesc)).getWidgetView();
            ivAlertEmailToggle = itemView.findViewById(R.id.ivAlertEmailToggle);
            ivAlertSMSToggle = itemView.findViewById(R.id.ivAlertSMSToggle);
            ivAlertPushNotificationToggle = itemView.findViewById(R.id.ivAlertPushNotificationToggle);
            txtAlertFrequencyTitle = itemView.findViewById(R.id.txtAlertFrequencyTitle);
            txtMerchantCatTitle = itemView.findViewById(R.id.txtMerchantCatTitle);
            llAmountPane = (ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.llAmountPane)).getWidgetView();
            llFrequencyPane = (ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.llFrequencyPane)).getWidgetView();
            llMerchantPane = (ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.llMerchantPane)).getWidgetView();
            llTimeZonePane = (ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.llTimeZonePane)).getWidgetView();
            lytEditAlertPanel = itemView.findViewById(R.id.lytEditAlertPanel);
            btnEditAmunt = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnEditAmount)).getWidgetView();
            btnEditMerchants = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnEditMerchants)).getWidgetView();
            btnEditFrequency = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnEditFrequency)).getWidgetView();
            btnEditTimezonePane = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnEditTimezonePane)).getWidgetView();
            llEditFrequencyView = itemView.findViewById(R.id.llEditFrequencyView);
            llEditAmountView = itemView.findViewById(R.id.llEditAmountView);
            ivAlertIVRToggle = itemView.findViewById(R.id.ivAlertsIVRToggle);
            txtLimitAlert = itemView.findViewById(R.id.txtLimitAlert);
            editAmountAlertTitle = itemView.findViewById(R.id.editAmountAlertTitle);
            txtTimezonePaneAlertDesc = itemView.findViewById(R.id.txtTimezonePaneAlertDesc);
            ivActiveImage = itemView.findViewById(R.id.ivActiveImage);
            cvNotifyPrimaryAccount = itemView.findViewById(R.id.cvNotifyPrimaryAccount);
            cvNotifyCardMember = itemView.findViewById(R.id.cvNotifyCardMember);
            cvNotifyBoth = itemView.findViewById(R.id.cvNotifyBoth);
            cvMoreInformation = itemView.findViewById(R.id.cvMoreInformation);
            cvAllowCardMemberToEdit = itemView.findViewById(R.id.cvAllowCardMemberToEdit);
            cvAdvanceSettingsPane = itemView.findViewById(R.id.cvAdvanceSettingsPane);


        }

        /**
         * Selected state when on, active state when off.
         */
        void toggleEmail(boolean isSelected) {
            if (isSelected) {
                ((ButtonWidget) ivAlertEmailToggle.getWidgetView()).setButtonState(ButtonWidget.SELECTED_STATE);
            } else {
                ((ButtonWidget) ivAlertEmailToggle.getWidgetView()).setButtonState(ButtonWidget.ACTIVE_STATE);
            }
        }

        /**
         * For each channel, -1 means not editable: the button is dimmed to half alpha and tagged
         * false so its click handler ignores it. Otherwise its state is set to 1 when on and 0
         * when off, and it is tagged true at full alpha. Example: isEnable true and SMS on gives
         * 1, so SMS is set to state 1 and becomes clickable.
         */
        void toggleEnable(AlertsTypeViewHolder alertsHolder, String type, boolean isEnable,
                          boolean isEmailSelected, boolean isSMSSelected,
                          boolean isPushNotificationSelected, boolean isIVRSelected) {

            int cardMemberType = isEnable ? (isEmailSelected ? 1 : 0) : -1;
            if (cardMemberType == -1) {
                ivAlertEmailToggle.setTag(false);
                ivAlertEmailToggle.setAlpha(0.5f);
            } else {
                ((ButtonWidget) ivAlertEmailToggle.getWidgetView()).setButtonState(isEmailSelected ? 1 : 0);
                ivAlertEmailToggle.setTag(true);
                ivAlertEmailToggle.setAlpha(1f);
            }

            cardMemberType = isEnable ? (isIVRSelected ? 1 : 0) : -1;
            if (cardMemberType == -1) {
                ivAlertIVRToggle.setTag(false);
                ivAlertIVRToggle.setAlpha(0.5f);
            } else {
                ((ButtonWidget) ivAlertIVRToggle.getWidgetView()).setButtonState(isIVRSelected ? 1 : 0);
                ivAlertIVRToggle.setTag(true);
                ivAlertIVRToggle.setAlpha(1f);
            }

            cardMemberType = isEnable ? (isSMSSelected ? 1 : 0) : -1;
            if (cardMemberType == -1) {
                ivAlertSMSToggle.setTag(false);
                ivAlertSMSToggle.setAlpha(0.5f);
            } else {
                ((ButtonWidget) ivAlertSMSToggle.getWidgetView()).setButtonState(isSMSSelected ? 1 : 0);
                ivAlertSMSToggle.setTag(true);
                ivAlertSMSToggle.setAlpha(1f);
            }

            cardMemberType = isEnable ? (isPushNotificationSelected ? 1 : 0) : -1;
            if (cardMemberType == -1) {
                ivAlertPushNotificationToggle.setTag(false);
                ivAlertPushNotificationToggle.setAlpha(0.5f);
            } else {
                ((ButtonWidget) ivAlertPushNotificationToggle.getWidgetView()).setButtonState(isPushNotificationSelected ? 1 : 0);
                ivAlertPushNotificationToggle.setTag(true);
                ivAlertPushNotificationToggle.setAlpha(1f);
            }

        }

        /**
         * GONE hides the whole panel and leaves the three sub-panes as they were; any other
         * visibility shows the panel and sets the merchant, amount and frequency panes from their
         * flags.
         */
        void toggleEditAlertPanelVisibility(AlertsTypeViewHolder alertsViewHolder, int visibility, boolean isMerchantCatVisible, boolean isAmountVisible,
                                            boolean isFrequencyVisible, boolean isTimeZoneVisible) {
            if (visibility == View.GONE) {
                lytEditAlertPanel.setVisibility(visibility);
            } else {
                lytEditAlertPanel.setVisibility(visibility);

                toggleEditMerchantPaneVisibility(alertsViewHolder, isMerchantCatVisible ? View.VISIBLE : View.GONE);
                toggleEditAmountPaneVisibility(alertsViewHolder, isAmountVisible ? View.VISIBLE : View.GONE);
                toggleEditFrequencyPaneVisibility(alertsViewHolder, isFrequencyVisible ? View.VISIBLE : View.GONE);

            }
        }

        /**
         * Maps each flag to VISIBLE or GONE for the seven supplementary views.
         */
        void toggleSupplementarySettingsVisibility(AlertsTypeViewHolder alertsViewHolder, boolean isActiveImageVisible,
                                                   boolean isNotifyPrimaryAccountVisible,
                                                   boolean isNotifyCardMemberVisible,
                                                   boolean isNotifyBothVisible,
                                                   boolean isMoreInformationVisible,
                                                   boolean isAllowCardMemberToEditVisible,
                                                   boolean isAdvanceSettingsPaneVisible) {
            toggleActiveImageVisibility(alertsViewHolder, isActiveImageVisible ? View.VISIBLE : View.GONE);
            toggleNotifyPrimaryAccountVisibility(alertsViewHolder, isNotifyPrimaryAccountVisible ? View.VISIBLE : View.GONE);
            toggleNotifyCardMemberVisibility(alertsViewHolder, isNotifyCardMemberVisible ? View.VISIBLE : View.GONE);
            toggleNotifyBothVisibility(alertsViewHolder, isNotifyBothVisible ? View.VISIBLE : View.GONE);
            toggleMoreInformationVisibility(alertsViewHolder, isMoreInformationVisible ? View.VISIBLE : View.GONE);
            toggleAllowCardMemberToEditVisibility(alertsViewHolder, isAllowCardMemberToEditVisible ? View.VISIBLE : View.GONE);
            toggleAdvanceSettingsPaneVisibility(alertsViewHolder, isAdvanceSettingsPaneVisible ? View.VISIBLE : View.GONE);

        }

        void toggleIVR(boolean isSelected) {
            if (isSelected) {
                ((ButtonWidget) ivAlertIVRToggle.getWidgetView()).setButtonState(ButtonWidget.SELECTED_STATE);
            } else {
                ((ButtonWidget) ivAlertIVRToggle.getWidgetView()).setButtonState(ButtonWidget.ACTIVE_STATE);
            }
        }

        void togglePushNotification(boolean isSelected) {
            if (isSelected) {
                ((ButtonWidget) ivAlertPushNotificationToggle.getWidgetView()).setButtonState(ButtonWidget.SELECTED_STATE);
            } else {
                ((ButtonWidget) ivAlertPushNotificationToggle.getWidgetView()).setButtonState(ButtonWidget.ACTIVE_STATE);
            }
        }

        void toggleSMS(boolean isSelected) {
            if (isSelected) {
                ((ButtonWidget) ivAlertSMSToggle.getWidgetView()).setButtonState(ButtonWidget.SELECTED_STATE);
            } else {
                ((ButtonWidget) ivAlertSMSToggle.getWidgetView()).setButtonState(ButtonWidget.ACTIVE_STATE);
            }
        }

        void setMerchantTitle(String messages) {
            ((LabelWidget) txtMerchantCatTitle.getWidgetView()).setText(messages);
        }

        void setLimitAlertValue(String currencyCodeValue) {
            ((LabelWidget) txtLimitAlert.getWidgetView()).setText(currencyCodeValue);
        }

        void setFrequencyTitle(String description) {
            ((LabelWidget) txtAlertFrequencyTitle.getWidgetView()).setText(description);
        }

        /**
         * The title is passed through BaseMethods.replaceNextLineChar before it is shown.
         */
        void setAmountAlertTitle(String title) {
            ((LabelWidget) editAmountAlertTitle.getWidgetView()).setText(BaseMethods.replaceNextLineChar(title));
        }

        void setAlertDesc(String alertsDesc) {
            txtAlertDesc.setText(alertsDesc);
        }

        /**
         * Shows or hides each toggle by its flag and re-enables all four buttons on every bind;
         * the card-based pass in onBindViewHolder may hide toggles again afterwards.
         */
        void setVisibility(boolean showEmailOption, boolean showSMSOption,
                           boolean showPushNotificationOption, boolean showIVROption) {
            if (showEmailOption) {
                ivAlertEmailToggle.setVisibility(View.VISIBLE);
            } else {
                ivAlertEmailToggle.setVisibility(View.GONE);
            }

            if (showSMSOption) {
                ivAlertSMSToggle.setVisibility(View.VISIBLE);
            } else {
                ivAlertSMSToggle.setVisibility(View.GONE);
            }

            if (showPushNotificationOption) {
                ivAlertPushNotificationToggle.setVisibility(View.VISIBLE);
            } else {
                ivAlertPushNotificationToggle.setVisibility(View.GONE);
            }

            if (showIVROption) {
                ivAlertIVRToggle.setVisibility(View.VISIBLE);
            } else {
                ivAlertIVRToggle.setVisibility(View.GONE);
            }
            ((ButtonWidget) ivAlertSMSToggle.getWidgetView()).setEnable(true);
            ((ButtonWidget) ivAlertPushNotificationToggle.getWidgetView()).setEnable(true);
            ((ButtonWidget) ivAlertEmailToggle.getWidgetView()).setEnable(true);
            ((ButtonWidget) ivAlertIVRToggle.getWidgetView()).setEnable(true);

        }

        void setAlertTitle(String alertTitle) {
            txtAlertTitle.setText(alertTitle);
        }

        void setTimezoneDescriptionAlert(String timezoneDescriptionAlert) {
            ((LabelWidget) txtTimezonePaneAlertDesc.getWidgetView()).setText(timezoneDescriptionAlert);
        }
    }

    /**
     * Contact card holder; the edit icon is hidden when the personal info menu name is empty, and
     * the email and SMS containers follow the adapter-wide channels, keeping their layout defaults
     * when that list is null or empty.
     */
    class ContactInfoHolder extends AlertsViewHolder {
        final LabelWidget tvEmailAddress;
        final LabelWidget tvPhoneNumber;
        final ImageWidget ivEditInfo;
        final LinearLayout noAlertsDisclaimer;
        final BaseWidgetView dividerForDisclaimer;

        private ContactInfoHolder(View itemView) {
            super(itemView, itemView.findViewById(R.id.llDefaultActionItem));

            // Loads the ContactInfoView properties if onCreateViewHolder did not already, then
            // applies them to llActionDetail.
            if (contactInfoWidgetProps == null || contactInfoWidgetProps.isEmpty()) {
                contactInfoWidgetProps = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("ContactInfoView");
            }
            BaseMethods.assignWidgetProperties(llActionDetail, contactInfoWidgetProps);

            noAlertsDisclaimer = itemView.findViewById(R.id.noAlertsDisclaimer);
            dividerForDisclaimer = itemView.findViewById(R.id.dividerForDisclaimer);
            tvEmailAddress = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvEmailAddress)).getWidgetView();
            tvPhoneNumber = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvPhoneNumber)).getWidgetView();
            ivEditInfo = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.ivEditInfo)).getWidgetView();

            //Check access to PersonalInfo modal and show hide edit icon
            if (BaseMethods.isNullOrEmptyString(Methods.getMenuNameForTask("m_PersonalInfo"))) {
                ivEditInfo.setVisibility(View.GONE);
            }

            int visibility = View.GONE;
            if (channels != null && !channels.isEmpty()) {
                visibility = channels.contains(EMAIL) ? View.VISIBLE : View.GONE;
                itemView.findViewById(R.id.llEmailContainer).setVisibility(visibility);
                visibility = channels.contains(SMS) ? View.VISIBLE : View.GONE;
                itemView.findViewById(R.id.llSmsContainer).setVisibility(visibility);
            }
        }

        void setEmail(String emailId) {
            tvEmailAddress.setText(emailId);
        }

        /**
         * The empty check and the formatting path read the number from the card rather than the
         * argument, so the card must be non-null, as it is on the only call path. With formatting
         * on, a valid number shows its complete form and an invalid one goes through
         * BaseMethods.addSign; otherwise the label's text format is applied to the argument,
         * falling back to a localized message when it produces nothing.
         */
        void setPhoneNumber(String mobileNo) {

            if (BaseMethods.isNullOrEmptyString(card.getMoibleNo())) {
                tvPhoneNumber.setText(BaseMethods.getMessages(context, "10250"));
            } else {
                if (FormattingType.Companion.doFormatting()) {
                    CountryDetailDao countryDetailDao = BaseMethods.validateNumber(card.getMoibleNo(), false);
                    if (countryDetailDao != null && countryDetailDao.isValidNumber()) {
                        tvPhoneNumber.setText(countryDetailDao.getCompleteNumber());
                    } else {
                        tvPhoneNumber.setText(BaseMethods.addSign(card.getMoibleNo()));
                    }
                } else {
                    StringBuilder out = getFormattedText(tvPhoneNumber, mobileNo);
                    tvPhoneNumber.setText((out != null ? out.toString() : BaseMethods.getMessages(context, "10250")));
                }

            }
        }

        /**
         * Shows or hides the disclaimer and its divider together so they never disagree.
         */
        void showHideAlertsDisclaimer(boolean showAlertDisclaimer) {
            noAlertsDisclaimer.setVisibility(showAlertDisclaimer ? View.VISIBLE : View.GONE);
            dividerForDisclaimer.setVisibility(showAlertDisclaimer ? View.VISIBLE : View.GONE);
        }
    }
}
