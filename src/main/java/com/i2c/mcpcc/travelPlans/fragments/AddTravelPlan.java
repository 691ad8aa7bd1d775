/*
 * Drives the screen for adding or editing a travel plan: a card preview, destination countries,
 * start and end date-time selectors, email and SMS alert buttons, an optional alert-recipient
 * selector and an optional copy-to-supplementary-cards toggle. Every time the page becomes
 * visible, setMenuVisibility reads the flags and objects other screens left in the module
 * container, then either clears the form or fills it from the travel plan model. Save checks that
 * the end comes strictly after the start and writes the choices back to the container. It then
 * moves to the supplementary-cards step or jumps to ReviewTravelPlan. Cancel resets the flow mode
 * and steps back.
 */
package com.i2c.mcpcc.travelPlans.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.travelPlans.Model.TravelPlansModel;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.selector.fragment.DateTimeSelectorFragment;
import com.i2c.mobile.base.selector.fragment.SelectorFragment;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.MultiSelectorInputWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.i2c.mobile.base.util.BaseMethods.getMessages;
import static com.i2c.mobile.base.util.BaseMethods.isNullOrEmptyString;

public class AddTravelPlan extends MCPBaseFragment {
    /**
     * Used both as this fragment's vc_id and as the screen id passed to the navigation calls.
     */
    private static final String VC_ID = "AddTravelPlan";
    private static final String CARD_DAO = "cardDao";
    /**
     * Pattern for the display text built from the model's separate date and time strings; it has a
     * space after the comma, unlike the picker pattern below.
     */
    private static final String INPUT_DATE_TIME_FORMAT = "MMM dd, yyyy hh:mm aa";
    /**
     * Pattern of the value text the date-time picker returns, with no space after the comma; its
     * keys are re-derived with this pattern.
     */
    private static final String INPUT_DATE_TIME_FORMAT_WS = "MMM dd,yyyy hh:mm aa";
    private static final String PICKER_TYPE = "SelectDateAndTime";
    /**
     * Widget ids compared in setSelectorWidgetListener to tell which date selector was tapped.
     */
    private static final String START_DATE_TIME = "11";
    private static final String END_DATE_TIME = "12";
    private static final String AD_ID = "appReqBean.adsId";
    /**
     * Format of every date-time key, which Save passes to checkDates for parsing.
     */
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";


    private MultiSelectorInputWidget countriesSelector;
    private ScrollView scrollView;
    private SelectorInputWidget selectStartDateTime, selectEndDateTime, alertRecipientSelector;
    private ButtonWidget btnAlertEmail, btnAlertSMS, btnSave, btnClose, btnCancel;
    private LinearLayout addTravelPlanView;
    private ContainerWidget highlightedContainer, containerAlertRecipientSelector;
    private ToggleBtnWgt btnToggle;
    private List<KeyValuePair> countriesList;
    private List<KeyValuePair> selectedCountries;
    private List<CardDao> cardsList;
    /**
     * For each date pair, the value holds the display text and the key holds the DATE_TIME_FORMAT
     * string; Save goes ahead only when both keys are non-empty.
     */
    private KeyValuePair selectedStartDateTime, selectedEndDateTime, alertRecipient;
    private CardDao selectedCard;
    private TravelPlansModel travelPlansModel;
    /**
     * Flag strings read from the module container each time the page is shown; all of them except
     * addTravelRestrictions and fromTravelPlans are read as "Y" means on, and any other value,
     * null included, means off.
     */
    private String addTravelRestrictions, emailNotify, smsNotify, highlightedInfoContainer, fromTravelPlans, showAlertRecipient, showCopyToSupp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflated root in contentView so initialize can look up the widgets once the
        // activity is created.
        return contentView = inflater.inflate(R.layout.fragment_add_edit_travel_plan, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the id is already in place when the base class runs.
        vc_id = VC_ID;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Used as the "page shown" hook, so all shared state is reloaded on each visit and values
        // written by other screens, or by this screen's own Save, are picked up.
        if (menuVisible) {
            if (scrollView != null) {
                scrollView.smoothScrollTo(0, 0);
            }
            moduleContainerCallback.updateParentNavigation(activity, VC_ID);
            // The selected card is read here and used both for the preview and, on Save, to filter
            // supplementary cards by program id.
            selectedCard = (CardDao) moduleContainerCallback.getSharedObjData(CARD_DAO);
            travelPlansModel = (TravelPlansModel) moduleContainerCallback.getSharedObjData("travelPlanModel");
            alertRecipient = (KeyValuePair) moduleContainerCallback.getSharedObjData("alertRecipient");
            addTravelRestrictions = moduleContainerCallback.getWidgetSharedData("addTravelRestriction");

            showAlertRecipient = moduleContainerCallback.getWidgetSharedData("showAlertRecipient");
            fromTravelPlans = moduleContainerCallback.getWidgetSharedData("fromTravelPlans");

            emailNotify = moduleContainerCallback.getWidgetSharedData("notifyViaEmail");
            smsNotify = moduleContainerCallback.getWidgetSharedData("notifyViaSMS");
            highlightedInfoContainer = moduleContainerCallback.getWidgetSharedData("showInfoWidget");
            showCopyToSupp = moduleContainerCallback.getWidgetSharedData("showCopyToSupp");

            CardVCUtil.renderCardFromDao(selectedCard, addTravelPlanView, R.layout.vc_widget_card_picker, this, "CardPickerReadOnlyView");
            selectedCountries = (List<KeyValuePair>) moduleContainerCallback.getSharedObjData("selectedCountries");
            countriesList = (List<KeyValuePair>) moduleContainerCallback.getSharedObjData("COUNTRIES");
            // Registers the countries list with the cache under this data-set name each time the
            // page is shown.
            AppManager.getCacheManager().addSelectorDataSets("iftCountriesCurrency", countriesList);

            // The selectors are null until initialize runs in onActivityCreated, so this step is
            // skipped if the page is shown earlier.
            if (selectStartDateTime != null && selectEndDateTime != null) {
                selectStartDateTime.hideMandatoryIconFromLabel();
                selectEndDateTime.hideMandatoryIconFromLabel();
            }

            // An empty or missing flag leaves the info container as it already was; only an
            // explicit value changes it.
            if (!isNullOrEmptyString(highlightedInfoContainer)) {
                if ("Y".equalsIgnoreCase(highlightedInfoContainer)) {
                    highlightedContainer.setVisibility(View.VISIBLE);
                } else {
                    highlightedContainer.setVisibility(View.GONE);
                }
            }

            if (alertRecipientSelector != null) {
                // Visibility is set both through the widget's IS_VISIBLE property and on its
                // wrapping container, so both stay in step.
                if (!isNullOrEmptyString(showAlertRecipient) && "Y".equalsIgnoreCase(showAlertRecipient)) {
                    alertRecipientSelector.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
                    alertRecipientSelector.applyProperties();
                    containerAlertRecipientSelector.setVisibility(View.VISIBLE);
                    alertRecipientSelector.loadSourceText();
                } else {
                    alertRecipientSelector.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
                    alertRecipientSelector.applyProperties();
                    containerAlertRecipientSelector.setVisibility(View.GONE);
                }
            }

            // Three modes: "editFlow" and "addEditFlow" prefill from the model, and any other
            // value, null included, clears the form as a new plan.
            if (!isNullOrEmptyString(addTravelRestrictions) && ("editFlow".equalsIgnoreCase(addTravelRestrictions) || "addEditFlow".equalsIgnoreCase(addTravelRestrictions))) {
                // In edit mode the additional-cards step is removed and the toggle hidden, so Save
                // always jumps straight to ReviewTravelPlan.
                if ("editFlow".equalsIgnoreCase(addTravelRestrictions)) {
                    moduleContainerCallback.updateCurrentVCTitle(getMessages(getContext(), "12058"));
                    List<String> vcList = new ArrayList<>();
                    vcList.add("TravelPlansAdditionalCards");
                    moduleContainerCallback.removeVCFromModule(vcList);
                    btnToggle.setVisibility(View.GONE);
                } else {
                    showHideCopyToSuppToggle();
                }
                prePopulateData();
            } else {
                // Add mode starts from a blank form with both alert buttons reset to active.
                moduleContainerCallback.updateCurrentVCTitle(getMessages(getContext(), "11930"));
                clearData();
                showHideCopyToSuppToggle();
            }
        }
    }

    /**
     * Resets every input to empty and shows the info container again; the model and the shared
     * data are left untouched.
     */
    private void clearData() {
        highlightedContainer.setVisibility(View.VISIBLE);
        alertRecipientSelector.clearSelection();
        countriesSelector.setSelectedOptions(null);
        selectStartDateTime.clearSelection();
        selectEndDateTime.clearSelection();
        selectedStartDateTime = null;
        selectedEndDateTime = null;
        btnAlertEmail.setButtonState(ButtonWidget.ACTIVE_STATE);
        btnAlertSMS.setButtonState(ButtonWidget.ACTIVE_STATE);
    }

    /**
     * Fills the form from the shared countries, recipient and travel plan model; date and alert
     * fields are touched only when a model exists.
     */
    private void prePopulateData() {
        if (selectedCountries != null && !selectedCountries.isEmpty()) {
            countriesSelector.setSelectedOptions(selectedCountries);
        } else {
            countriesSelector.setSelectedOptions(null);
        }

        if (!isNullOrEmptyString(showAlertRecipient) && "Y".equalsIgnoreCase(showAlertRecipient)) {
            if (alertRecipient != null) {
                alertRecipientSelector.setSelectedData(alertRecipient);
                alertRecipientSelector.loadSourceText();
            }
        }

        if (travelPlansModel != null) {
            // With fromTravelPlans "Y" the model's dates replace any current selection, and a
            // blank date in the model clears it; otherwise a selection that already has a key is
            // kept and the model only fills an empty one.
            if(fromTravelPlans.equalsIgnoreCase("Y")){
                if (!isNullOrEmptyString(travelPlansModel.getEffectiveDateShow()) && !isNullOrEmptyString(travelPlansModel.getEffectiveTimeToShow())) {
                    selectedStartDateTime = setKeyValuePair(travelPlansModel.getEffectiveDateShow(), travelPlansModel.getEffectiveTimeToShow());
                    selectStartDateTime.setSelectedData(selectedStartDateTime);
                    selectStartDateTime.loadSourceText();
                }else {
                    selectStartDateTime.clearSelection();
                    selectedStartDateTime = null;
                }
            }else {
                // Keeps a date picked earlier, for example after coming back from a later screen,
                // instead of overwriting it with the model's stored date.
                if (selectedStartDateTime != null && !isNullOrEmptyString(selectedStartDateTime.getKey())) {
                    selectStartDateTime.setSelectedData(selectedStartDateTime);
                    selectStartDateTime.loadSourceText();
                } else if (!isNullOrEmptyString(travelPlansModel.getEffectiveDateShow()) && !isNullOrEmptyString(travelPlansModel.getEffectiveTimeToShow())) {
                    selectedStartDateTime = setKeyValuePair(travelPlansModel.getEffectiveDateShow(), travelPlansModel.getEffectiveTimeToShow());
                    selectStartDateTime.setSelectedData(selectedStartDateTime);
                    selectStartDateTime.loadSourceText();
                }
            }

            if(fromTravelPlans.equalsIgnoreCase("Y")){
                if (!isNullOrEmptyString(travelPlansModel.getExpiryDateShow()) && !isNullOrEmptyString(travelPlansModel.getExpiryTimeToShow())) {
                    selectedEndDateTime = setKeyValuePair(travelPlansModel.getExpiryDateShow(), travelPlansModel.getExpiryTimeToShow());
                    selectEndDateTime.setSelectedData(selectedEndDateTime);
                    selectEndDateTime.loadSourceText();
                }else {
                    selectEndDateTime.clearSelection();
                    selectedEndDateTime = null;
                }
            }else {
                if (selectedEndDateTime != null && !isNullOrEmptyString(selectedEndDateTime.getKey())) {
                    selectEndDateTime.setSelectedData(selectedEndDateTime);
                    selectEndDateTime.loadSourceText();
                } else if (!isNullOrEmptyString(travelPlansModel.getExpiryDateShow()) && !isNullOrEmptyString(travelPlansModel.getExpiryTimeToShow())) {
                    selectedEndDateTime = setKeyValuePair(travelPlansModel.getExpiryDateShow(), travelPlansModel.getExpiryTimeToShow());
                    selectEndDateTime.setSelectedData(selectedEndDateTime);
                    selectEndDateTime.loadSourceText();
                }
            }

            // The alert buttons reflect the flags read from shared data, which Save itself writes
            // back as "Y" or "N".
            if (!isNullOrEmptyString(emailNotify) && "Y".equalsIgnoreCase(emailNotify)) {
                btnAlertEmail.setButtonState(ButtonWidget.SELECTED_STATE);
            } else {
                btnAlertEmail.setButtonState(ButtonWidget.ACTIVE_STATE);
            }

            if (!isNullOrEmptyString(smsNotify) && "Y".equalsIgnoreCase(smsNotify)) {
                btnAlertSMS.setButtonState(ButtonWidget.SELECTED_STATE);
            } else {
                btnAlertSMS.setButtonState(ButtonWidget.ACTIVE_STATE);
            }
        }
    }

    /**
     * Selects the button only for "Y" in any case; "N", null or empty all leave it active.
     */
    private void setButtonState(ButtonWidget button, String value) {
        if (!isNullOrEmptyString(value) && "Y".equalsIgnoreCase(value)) {
            button.setButtonState(ButtonWidget.SELECTED_STATE);
        } else {
            button.setButtonState(ButtonWidget.ACTIVE_STATE);
        }
    }

    /**
     * Joins date and time with one space to form the display value, then converts that text from
     * INPUT_DATE_TIME_FORMAT into DATE_TIME_FORMAT for the key that checkDates parses later.
     */
    private KeyValuePair setKeyValuePair(String date, String time) {
        String value = date + " " + time;
        String key = Methods.convertDate(value, INPUT_DATE_TIME_FORMAT, DATE_TIME_FORMAT);
        KeyValuePair keyValuePair = new KeyValuePair();
        keyValuePair.setValue(value);
        keyValuePair.setKey(key);
        return keyValuePair;
    }

    /**
     * Each layout entry is a BaseWidgetView wrapper, so the inner widget is unwrapped and cast;
     * this must run before setMenuVisibility or the listeners touch these fields.
     */
    private void initialize() {
        scrollView = contentView.findViewById(R.id.scView);
        addTravelPlanView = contentView.findViewById(R.id.AddTravelPlanView);
        alertRecipientSelector = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.alertRecipientSelector)).getWidgetView();
        highlightedContainer = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.highlightedContainer)).getWidgetView();
        containerAlertRecipientSelector = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.containerAlertRecipientSelector)).getWidgetView();
        countriesSelector = (MultiSelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.countriesSelector)).getWidgetView();
        selectStartDateTime = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.selectStartDateTime)).getWidgetView();
        selectEndDateTime = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.selectEndDateTime)).getWidgetView();
        btnAlertEmail = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnTravelPlanAlertChannelEmail)).getWidgetView();
        btnAlertSMS = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnTravelPlanAlertChannelSMS)).getWidgetView();
        btnToggle = (ToggleBtnWgt) ((BaseWidgetView) contentView.findViewById(R.id.toggleCopyRestriction)).getWidgetView();
        btnClose = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnClose)).getWidgetView();
        btnSave = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnSave)).getWidgetView();
        // This id comes from the base library's resources rather than the app's own R.
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
    }

    private void clickListeners() {
        selectStartDateTime.setViewControllerListener(true);
        selectEndDateTime.setViewControllerListener(true);

        btnClose.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // Hiding the info box is remembered: Save records showInfoWidget as "N", so it
                // stays hidden when the page is reloaded.
                highlightedContainer.setVisibility(View.GONE);
            }
        });

        btnAlertEmail.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the button between selected and active through setButtonState.
                if (btnAlertEmail.getCurrentState() == ButtonWidget.SELECTED_STATE) {
                    setButtonState(btnAlertEmail, "N");
                } else {
                    setButtonState(btnAlertEmail, "Y");
                }
            }
        });

        btnAlertSMS.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                if (btnAlertSMS.getCurrentState() == ButtonWidget.SELECTED_STATE) {
                    setButtonState(btnAlertSMS, "N");
                } else {
                    setButtonState(btnAlertSMS, "Y");
                }
            }
        });

        btnSave.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // Save does nothing, and shows nothing, until both the start and the end have a
                // key.
                if (selectedStartDateTime == null || isNullOrEmptyString(selectedStartDateTime.getKey())) {
                    return;
                }

                if (selectedEndDateTime == null || isNullOrEmptyString(selectedEndDateTime.getKey())) {
                    return;
                }

                // A null message means the dates passed; otherwise it holds the error text shown
                // in the dialog below.
                String message = checkTime(selectedStartDateTime.getKey(), selectedEndDateTime.getKey());
                if (isNullOrEmptyString(message)) {
                    // Builds the channel label: email only gives message 10131, SMS only gives
                    // 10967, both give "10131, 10967" joined by a comma and a space, and neither
                    // falls back to message 11567.
                    StringBuilder value = new StringBuilder();
                    if (btnAlertEmail.getCurrentState() == ButtonWidget.SELECTED_STATE) {
                        value.append(getMessages(activity, "10131"));
                    }
                    if (btnAlertSMS.getCurrentState() == ButtonWidget.SELECTED_STATE) {
                        if (!isNullOrEmptyString(value.toString())) {
                            value.append(",").append(" ").append(getMessages(activity, "10967"));
                        } else {
                            value.append(getMessages(activity, "10967"));
                        }
                    }
                    if (!isNullOrEmptyString(value.toString())) {
                        moduleContainerCallback.addWidgetSharedData("alertChannel", value.toString());
                    } else {
                        moduleContainerCallback.addWidgetSharedData("alertChannel", getMessages(getContext(), "11567"));
                    }

                    // The recipient key is shared only while the recipient selector is meant to be
                    // shown.
                    if (!BaseMethods.isNullOrEmptyString(showAlertRecipient) && "Y".equalsIgnoreCase(showAlertRecipient)) {
                        if (alertRecipientSelector != null && !BaseMethods.isNullOrEmptyString(alertRecipientSelector.selectedData.getKey())) {
                            moduleContainerCallback.addWidgetSharedData("alertRecipient", alertRecipientSelector.selectedData.getKey());
                        }
                    }

                    // Passes the plan's ads id on under the request-bean key only when the model
                    // holds one, which it does in the edit and prefill flows.
                    if (travelPlansModel != null && travelPlansModel.getPlanInfo() != null && !isNullOrEmptyString(travelPlansModel.getPlanInfo().getAdsId())) {
                        moduleContainerCallback.addWidgetSharedData(AD_ID, travelPlansModel.getPlanInfo().getAdsId());
                    }
                    moduleContainerCallback.addSharedDataObj("startDateTime", selectedStartDateTime);
                    moduleContainerCallback.addSharedDataObj("endDateTime", selectedEndDateTime);
                    moduleContainerCallback.addSharedDataObj("destinations", countriesSelector.getSelectedOptions());

                    // Writes back the same keys setMenuVisibility reads, so returning to this page
                    // restores the mode, alert buttons, info box and toggle as they were left.
                    moduleContainerCallback.addWidgetSharedData("addTravelRestriction", addTravelRestrictions);
                    moduleContainerCallback.addWidgetSharedData("notifyViaEmail", (btnAlertEmail.getCurrentState() == ButtonWidget.SELECTED_STATE) ? "Y" : "N");
                    moduleContainerCallback.addWidgetSharedData("notifyViaSMS", (btnAlertSMS.getCurrentState() == ButtonWidget.SELECTED_STATE) ? "Y" : "N");
                    moduleContainerCallback.addWidgetSharedData("showInfoWidget", (highlightedContainer.getVisibility() == View.VISIBLE) ? "Y" : "N");
                    moduleContainerCallback.addWidgetSharedData("showCopyToSupp", showCopyToSupp);
                    if (cardsList != null && !cardsList.isEmpty()) {
                        cardsList.clear();
                    }
                    // Rebuilt on every Save from the session's supplementary cards, keeping only
                    // those of the selected card's program.
                    cardsList = getSuppCardsWithSameProgramID(SessionCacheManager.getInstance().getSupplementaryCards(), selectedCard);
                    // The next step is the additional-cards screen only if matching cards exist,
                    // the toggle is visible and it is switched on; every other case jumps directly
                    // to ReviewTravelPlan.
                    if (cardsList != null && !cardsList.isEmpty() && btnToggle.getVisibility() == View.VISIBLE) {
                        if(btnToggle.isChecked()){
                            moduleContainerCallback.addSharedDataObj("CardsList", cardsList);
                            moduleContainerCallback.goNext();
                        }else {
                            moduleContainerCallback.jumpTo("ReviewTravelPlan");
                        }
                    } else {
                        moduleContainerCallback.jumpTo("ReviewTravelPlan");
                    }
                } else {
                    // The error dialog cannot be cancelled, has a transparent window background,
                    // and is shown only while the activity is still running.
                    GenericErrorDialog dialog = new GenericErrorDialog(activity, message);
                    dialog.setCancelable(false);
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                    if (activity != null && !activity.isFinishing()) {
                        dialog.show();
                    }
                }
            }
        });

        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                onLeftButtonClicked();
            }
        });
    }

    /**
     * Refreshes the navigation for this screen once the container reports that a view controller
     * was added back.
     */
    BaseFragment.FragmentCallback fragmentCallback = new BaseFragment.FragmentCallback() {
        @Override
        public void onSuccess(Object... args) {
            moduleContainerCallback.updateNavigation(activity, VC_ID);
        }

        @Override
        public void onFailure() {

        }
    };

    /**
     * Before the picker opens, the current end selection is attached as custom data to the start
     * selection, so a single picker receives both dates.
     */
    @Override
    public void setSelectorWidgetListener(String widgetId) {
        super.setSelectorWidgetListener(widgetId);

        if (selectedStartDateTime != null) {
            selectedStartDateTime.setCustomData(selectedEndDateTime);
        }

        // Both widget ids open the same picker seeded with the start selection, which carries the
        // end along as its custom data.
        if (START_DATE_TIME.equalsIgnoreCase(widgetId)) {
            openDateTimPicker(selectedStartDateTime);
        }
        if (END_DATE_TIME.equalsIgnoreCase(widgetId)) {
            openDateTimPicker(selectedStartDateTime);
        }
    }

    /**
     * Opens the date-time picker as a bottom dialog over a blurred background; the picker's
     * selection goes to the start selector, and the end selector is updated from the result's
     * custom data only when that holds a non-empty key and value.
     */
    private void openDateTimPicker(KeyValuePair selectedDataTime) {
        SelectorFragment fragment = new DateTimeSelectorFragment(PICKER_TYPE);
        fragment.setSelectedData(selectedDataTime);
        fragment.setBlurredListener(this);
        fragment.setCallback(new DataSelectorCallback() {
            @Override
            public void onDataSelected(KeyValuePair keyValuePair) {
                if (keyValuePair != null) {
                    selectStartDateTime.onDataSelected(keyValuePair);
                    selectedStartDateTime = keyValuePair;
                    // The picker's value uses the no-space pattern, so the key is rebuilt from it
                    // in the key format that checkDates parses.
                    selectedStartDateTime.setKey(Methods.convertDate(keyValuePair.getValue(), INPUT_DATE_TIME_FORMAT_WS, DATE_TIME_FORMAT));
                    // the end date/time is carried along as the custom data of the start selection
                    if (keyValuePair.getCustomData() != null) {
                        KeyValuePair keyValuePair1 = (KeyValuePair) keyValuePair.getCustomData();
                        if (keyValuePair1 != null && !isNullOrEmptyString(keyValuePair1.getKey()) && !isNullOrEmptyString(keyValuePair1.getValue())) {
                            selectEndDateTime.onDataSelected(keyValuePair1);
                            selectedEndDateTime = keyValuePair1;
                            selectedEndDateTime.setKey(Methods.convertDate(keyValuePair1.getValue(), INPUT_DATE_TIME_FORMAT_WS, DATE_TIME_FORMAT));
                        }
                    }
                }
            }
        });
        this.showBottomDialogWithBlurredBackground(getChildFragmentManager(), fragment);
    }

    /**
     * Returns null when the range is valid, otherwise message 12115.
     */
    private String checkTime(String startDate, String endDate) {
        String message = null;
        if (!checkDates(startDate, endDate)) {
            message = getMessages(getContext(), "12115");
        }
        return message;
    }

    /**
     * Parses both keys with DATE_TIME_FORMAT; a parse failure is logged and leaves a date null, so
     * the result is false and Save shows the error.
     */
    private boolean checkDates(String startDate, String endDate) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT, BaseConstants.Values.LOCALE);
        Date startDateFormat = null;
        Date endDateFormat = null;
        try {
            startDateFormat = sdf.parse(startDate);
            endDateFormat = sdf.parse(endDate);

        } catch (ParseException e) {
            BaseMethods.debugLogE("Error", Log.getStackTraceString(e));
        }
        if (startDateFormat != null && endDateFormat != null) {

            // Strictly after: equal start and end return false and are rejected, just as an end
            // before the start is.
            return endDateFormat.after(startDateFormat);
        }
        return false;
    }

    @Override
    public boolean onLeftButtonClicked() {
        if(moduleContainerCallback.getOrderFromVC("ReviewTravelPlan")==2){
            moduleContainerCallback.addViewControllerAfter("TravelPlansAdditionalCards", "AddTravelPlan", fragmentCallback);
            moduleContainerCallback.updateNavigation(activity, "AddTravelPlan");
        }
        moduleContainerCallback.addWidgetSharedData("addTravelRestriction", "addFlow");
        moduleContainerCallback.addWidgetSharedData("CallService", "N");
        moduleContainerCallback.goPrev();
        return true;
    }

    /**
     * With showCopyToSupp "Y" the toggle is shown; with any other value the additional-cards step
     * is removed from the module and the toggle hidden.
     */
    private void showHideCopyToSuppToggle() {
        if (!isNullOrEmptyString(showCopyToSupp) && "Y".equalsIgnoreCase(showCopyToSupp)) {
            btnToggle.setVisibility(View.VISIBLE);
        } else {
            List<String> vcList = new ArrayList<>();
            vcList.add("TravelPlansAdditionalCards");
            moduleContainerCallback.removeVCFromModule(vcList);
            btnToggle.setVisibility(View.GONE);
        }
    }

    /**
     * Never returns null; the list is empty when there is no selected card, the card has no
     * program id, or the input is null or empty.
     */
    public List<CardDao> getSuppCardsWithSameProgramID(List<CardDao> additionalCards, CardDao selectedCard) {
        List<CardDao> travelPlansCardDaoList = new ArrayList<>();
        if (selectedCard != null && !isNullOrEmptyString(selectedCard.getCardProgramId())) {
            if (additionalCards != null && !additionalCards.isEmpty()) {
                for (CardDao cardDao : additionalCards) {
                    // Keeps cards with the same program id but a different card number; with the
                    // selected card as (P, A), the inputs (P, A), (P, B) and (Q, C) give just (P,
                    // B).
                    if (selectedCard.getCardProgramId().equals(cardDao.getCardProgramId()) && !selectedCard.getCardNo().equals(cardDao.getCardNo())) {
                        travelPlansCardDaoList.add(cardDao);
                    }
                }
            }
        }
        return travelPlansCardDaoList;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        clickListeners();
    }
}
