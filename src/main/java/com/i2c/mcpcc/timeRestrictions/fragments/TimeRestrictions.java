/*
 * Shows, edits and saves a card's per-weekday time restrictions by switching one layout between
 * three modes: an empty state, a form for the date range and time zone, and a weekly timeline of
 * half-hour slots. On start it caches the time-zone list and then fetches the card's restrictions;
 * a reply with both range dates renders the timeline, and anything else shows the empty state.
 * Rendering first runs setDateRangeMessage, which fills the selected dates and the allowed-weekday
 * map, and then rebuilds the week-day items, the per-day slot maps and the per-day restriction
 * lists. The Add button, slot taps and the day selector all read those back. Saving a new range
 * only redraws locally, while saving after the Calendar menu on existing restrictions posts the
 * whole list as indexed form fields and refetches.
 */
package com.i2c.mcpcc.timeRestrictions.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.network.api.TimeRestrictionsApi;
import com.i2c.mcpcc.timeRestrictions.model.TimeRestrictionRespObj;
import com.i2c.mcpcc.timeRestrictions.model.TimeRestrictionResponse;
import com.i2c.mcpcc.timeRestrictions.model.TimeZone;
import com.i2c.mcpcc.timeRestrictions.response.TimeRestrictionsConfig;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.TimeRestrictionSlotCallBack;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.model.TimeRestrictionModel;
import com.i2c.mobile.base.model.TimeRestrictionWidgetFilledSlots;
import com.i2c.mobile.base.model.TimeRestrictionWidgetSlots;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.selector.fragment.DateTimeSelectorFragment;
import com.i2c.mobile.base.selector.fragment.SelectorFragment;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.TimeRestrictionVCUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerSelectorWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

public class TimeRestrictions extends MCPBaseFragment implements TimeRestrictionSlotCallBack {

    /**
     * Screen id given to the base class in onCreate; TIMELINE_VC_ID tags the slot views built by
     * TimeRestrictionVCUtil.
     */
    private static final String VC_ID = "TimeRestrictions";
    private static final String TIMELINE_VC_ID = "TimeRestrictionsTimeline";
    private static final String MONTH_YEAR_FORMAT = "MMM yy";
    private static final String DAY_FORMAT = "dd";
    private static final String EDIT_TIMELINE_ITEM_VC_ID = "EditTimeRestrictions";
    private static final String TIME_RESTRICTION_ITEM = "TimeRestrictionItem";
    private static final String CARD_REFERENCE_NO = "cardRefNO";
    /**
     * The three view modes accepted by showHideView and recorded in viewType; any other value
     * leaves the layouts as they are.
     */
    private static final String TIME_RESTRICTIONS_NULL = "TRN";
    private static final String TIME_RESTRICTIONS_TIMELINE = "TRTL";
    private static final String ADD_UPDATE_TIME_RESTRICTIONS = "AUTR";
    private static final String PICKER_TYPE = "SelectDate";
    /**
     * Selector ids matched in setSelectorWidgetListener; both open the same range picker.
     */
    private static final String START_DATE = "21";
    private static final String END_DATE = "22";
    private static final String RIGHT_MENU_BTN = "ic_add_btn";
    private static final String LEFT_MENU_BTN = "ic_calendar_btn";
    /**
     * Keys under which data is handed to the add and edit screens through moduleContainerCallback.
     */
    private static final String CURRENT_ITEM_ACTUAL_SLOTS = "ACTUAL_SLOTS";
    private static final String MAX_ID = "MAX_ID";
    /**
     * Highest numeric restriction id in the last parsed list, reset to 0 at the start of each
     * parse; static, so every instance of this fragment shares it.
     */
    private static int maxId = 0;
    /**
     * Current view mode, read by onRefreshUI; static like maxId, so it is not tied to one fragment
     * instance.
     */
    private static String viewType = TIME_RESTRICTIONS_NULL;
    private static final String CARD_DAO = "cardDao";
    private static final String SELECTED_DAY = "SelectedDay";
    private static final String ALL_TIME_RESTRICTIONS_LIST = "timeRestrictionsList";
    private static final String SELECTED_DAY_TIME_RESTRICTIONS_SLOTS = "SelectedDayTimeRestrictionsSlots";
    private static final String SELECTED_DAY_TIME_RESTRICTIONS_SLOTS_60 = "SelectedDayTimeRestrictionsSlots60";
    private static final String SELECTED_TIME_ZONE = "timeZone";
    /**
     * Format of server dates and of the keys kept in selectedStartDate/selectedEndDate;
     * DATE_INPUT_FORMAT is the display form kept in their values and parsed by checkDates and
     * isValidDayForRestriction.
     */
    private static final String SERVER_DATE_INPUT_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String DATE_INPUT_FORMAT = "MMM dd,yyyy";
    private static final String COLON = ":";
    private static final String SELECTED_START_DATE = "START_DATE";
    private static final String SELECTED_END_DATE = "END_DATE";
    private static final String TIME_RESTRICTION_RESPONSE = "timeRestrictionResponseObj";
    /**
     * Prefix for slot timestamps in prepareRequest, completed there with a one-digit day, a 'T'
     * and a time.
     */
    private static final String DATE_CONSTANT = "2016-05-0";
    private LinearLayout timeRestrictionCardBg;
    private LinearLayout lytEmptyTimeRestrictions;
    private ButtonWidget emptyTimeRestrictionsBtn;
    private LinearLayout lytAddTimeRestrictions;
    private SelectorInputWidget addTimeRestrictionsTimeZoneSelector;
    private SelectorInputWidget startDate;
    private SelectorInputWidget endDate;
    private ButtonWidget addTimeRestrictionsBtnSave;
    private ButtonWidget addTimeRestrictionsBtnCancel;
    private LinearLayout lytTimeRestrictionsTimeline;
    private LabelWidget timeRestrictionsDates;
    private ContainerSelectorWidget timeRestrictionsWeekView;
    private CardDao selectedCard;
    /**
     * Seven week-day items with keys "0".."6", shown by the week selector, each carrying its
     * restriction count as a string in custom data.
     */
    private final List<KeyValuePair> weekDaysDataList = new ArrayList<>();
    /**
     * Day index 0..6 mapped to the restrictions on that day; rebuilt by setUpDaysTimeLineData and
     * read whenever a day's timeline is drawn or shared.
     */
    private final Map<Integer, List<TimeRestrictionWidgetFilledSlots>> filledSlotsMap = new ConcurrentHashMap<>();
    /**
     * Every parsed restriction in day order; this is the list prepareRequest sends.
     */
    private final List<TimeRestrictionWidgetFilledSlots> timeRestrictionsList = new ArrayList<>();
    /**
     * Day index 0..6 mapped to a 48-entry half-hour slot map, true where a restriction covers the
     * slot.
     */
    private final Map<Integer, Map<Integer, Boolean>> slotsMap = new ConcurrentHashMap<>();
    /**
     * Keys 1..7, Sunday first, mapped to whether that weekday occurs in the selected date range;
     * the Add menu button checks it.
     */
    private final Map<Integer, Boolean> dateRangeMap = new ConcurrentHashMap<>();
    /**
     * Form fields of the update request, cleared and refilled by each prepareRequest call.
     */
    private final Map<String, String> dataMap = new ConcurrentHashMap<>();
    /**
     * Last fetched response; Cancel redraws the timeline from it and the Calendar menu uses it to
     * decide whether saving sends a request.
     */
    private TimeRestrictionRespObj timeRestrictionRespObj;
    private ScrollView scrollView;
    private String selectedTimeZone;
    /**
     * Range ends as pairs of a server-format key and a display-format value; keys go to the
     * server, values to the date checks.
     */
    private KeyValuePair selectedStartDate;
    private KeyValuePair selectedEndDate;
    /**
     * Preselection handed to the date picker: the start pair, with the end pair stored in its
     * custom data.
     */
    private KeyValuePair selectedSelectorData;
    /**
     * True while the form edits an existing set of restrictions; Save then posts an update instead
     * of only redrawing, and a failed fetch keeps the current view. Every successful fetch clears
     * it.
     */
    private boolean sendRequest = false;

    /**
     * @param slotsWidget clicked slot whose start and end time are converted
     * @return indexes of the slots covered by the slot's time range
     */

    private List<Integer> calculateActualTimeSlot(TimeRestrictionWidgetSlots slotsWidget) {

        // Returns an empty list when the slot, its model or either time is missing; otherwise the
        // inclusive range from filledSlots, which onFilledSlotClicked shares with the edit screen.
        List<Integer> actualSlots = new ArrayList<>();

        if (!actualSlots.isEmpty()) actualSlots.clear();

        if (slotsWidget != null && slotsWidget.getTimeRestrictionModel() != null && !BaseMethods.isNullOrEmptyString(slotsWidget.getTimeRestrictionModel().getStartTime()) && !BaseMethods.isNullOrEmptyString(slotsWidget.getTimeRestrictionModel().getEndTime())) {
            actualSlots = filledSlots(slotsWidget.getTimeRestrictionModel().getStartTime(), slotsWidget.getTimeRestrictionModel().getEndTime());
        }

        return actualSlots;
    }

    /**
     * @param startDate start date in day format
     * @param endDate   end date in day format
     * @return -1 when startDate is after endDate <br> 1 when endDate is after startDate <br> 0 when they are equal or cannot be compared
     */
    private int checkDates(String startDate, String endDate) {
        // Both strings are parsed with DATE_INPUT_FORMAT, so they must be display values such as
        // selectedStartDate.getValue(); the save handler treats only a negative result as invalid,
        // so equal dates pass.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_INPUT_FORMAT, BaseConstants.Values.LOCALE);
        Date dateFrom = new Date();
        Date dateTo = new Date();
        try {
            dateFrom = sdf.parse(startDate);
            dateTo = sdf.parse(endDate);
        } catch (ParseException e) {
            // A parse failure is swallowed, leaving the affected date as the Date created above.
            e.getLocalizedMessage();
        }
        int i = 0;
        if (dateFrom != null && dateTo != null) {
            if (dateFrom.after(dateTo)) {
                i = -1;
            } else if (dateFrom.before(dateTo)) {
                i = 1;
            } else if (dateFrom.equals(dateTo)) {
                i = 0;
            }
        }

        return i;
    }

    /**
     * @param vc_id clear data of respective view which is appointing by vc_id
     */
    private void clearData(String vc_id) {

        // Only the add/update mode has anything to clear, namely its time-zone and date selectors;
        // any other id does nothing.
        if (ADD_UPDATE_TIME_RESTRICTIONS.equalsIgnoreCase(vc_id)) {
            addTimeRestrictionsTimeZoneSelector.clearSelection();
            startDate.clearSelection();
            endDate.clearSelection();
        }
    }

    /**
     * Click Listeners
     * Set all the click listeners here.
     */
    private void clickListener() {

        timeRestrictionCardBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the card area opens the card picker with the current card and the
                // "showAllCards" option.
                openCardPicker(selectedCard, null, "showAllCards", "");
            }
        });

        emptyTimeRestrictionsBtn.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                startDate.setViewControllerListener(true);
                endDate.setViewControllerListener(true);
                // The form is shown before its selectors are cleared; selectedStartDate and
                // selectedEndDate keep their values.
                showHideView(ADD_UPDATE_TIME_RESTRICTIONS);
                clearData(ADD_UPDATE_TIME_RESTRICTIONS);
            }
        });

        addTimeRestrictionsBtnSave.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {

                // A time zone picked in the selector replaces the one kept from the last fetch;
                // with no selection the previous value stays.
                if (addTimeRestrictionsTimeZoneSelector != null && addTimeRestrictionsTimeZoneSelector.selectedData != null && !BaseMethods.isNullOrEmptyString(addTimeRestrictionsTimeZoneSelector.selectedData.getKey())) {
                    selectedTimeZone = addTimeRestrictionsTimeZoneSelector.selectedData.getKey();
                }

                // Invalid when either date is missing or the start is after the end. The dialog
                // below appears only for the reversed-order case, so with a missing date Save does
                // nothing.
                if (selectedStartDate == null || BaseMethods.isNullOrEmptyString(selectedStartDate.getValue()) || selectedEndDate == null || BaseMethods.isNullOrEmptyString(selectedEndDate.getValue()) || checkDates(selectedStartDate.getValue(), selectedEndDate.getValue()) < 0) {

                    if (selectedStartDate != null && !BaseMethods.isNullOrEmptyString(selectedStartDate.getValue()) && selectedEndDate != null && !BaseMethods.isNullOrEmptyString(selectedEndDate.getValue()) && checkDates(selectedStartDate.getValue(), selectedEndDate.getValue()) < 0) {

                        // Non-cancelable dialog with a transparent window background, shown only
                        // while the activity is still alive.
                        GenericErrorDialog errorDialog = new GenericErrorDialog(activity, BaseMethods.getMessages(getContext(), "10661"));
                        errorDialog.setCancelable(false);

                        if (errorDialog.getWindow() != null) {
                            errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        }

                        if (activity != null && !activity.isFinishing()) {
                            errorDialog.show();
                        }
                    }
                } else {

                    // With no existing restrictions the new range is only drawn on the timeline,
                    // without a server call.
                    if (!sendRequest) {
                        setTimeLineScreenUI(selectedStartDate.getValue(), selectedEndDate.getValue(), DATE_INPUT_FORMAT, null);
                    } else {
                        // Edit mode posts the whole restriction list; on success
                        // updateTimeRestrictions refetches, which redraws the timeline and clears
                        // sendRequest.
                        if (selectedCard != null && !BaseMethods.isNullOrEmptyString(selectedCard.getCardReferenceNo())) {
                            prepareRequest(selectedCard.getCardReferenceNo());
                        }
                    }
                }
            }
        });

        addTimeRestrictionsBtnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // The Calendar menu sets sendRequest only when timeRestrictionRespObj holds
                // restrictions, so the last response can be redrawn here; otherwise the empty
                // state returns.
                if (sendRequest) {
                    setTimeLineScreenUI(timeRestrictionRespObj.getRestrictionStartDate(), timeRestrictionRespObj.getRestrictionEndDate(), SERVER_DATE_INPUT_FORMAT, timeRestrictionRespObj);
                } else {
                    setUI(TIME_RESTRICTIONS_NULL);
                }
                // Selectors are cleared after the view switch; the kept date pairs are not
                // touched.
                clearData(ADD_UPDATE_TIME_RESTRICTIONS);
            }
        });
    }

    /**
     * @param cardReferenceNo get time restrictions against cardReference No.
     */
    private void fetchTimeRestrictions(final String cardReferenceNo) {

        // Loads the card's restrictions and picks the view: both range dates present means the
        // timeline, anything else means the empty state. Every success branch reaches showHideView
        // through setUI or setTimeLineScreenUI, and that call closes the progress dialog.
        Call<ServerResponse<TimeRestrictionResponse>> call = MCPAppManager.getServiceManager().getService(TimeRestrictionsApi.class).fetchTimeRestrictions(cardReferenceNo);
        showProgressDialog();

        call.enqueue(new RetrofitCallback<ServerResponse<TimeRestrictionResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes errorObject) {
                super.onError(errorObject);

                // While an existing range is being edited, a failed reload leaves the form on
                // screen instead of falling back to the empty state.
                if (!sendRequest) {
                    setUI(TIME_RESTRICTIONS_NULL);
                }
                TimeRestrictions.this.hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<TimeRestrictionResponse> response) {

                // Any successful reply ends edit mode, so a later Save not reached through the
                // Calendar menu only redraws locally.
                sendRequest = false;
                if (response != null && response.getResponsePayload() != null) {
                    TimeRestrictionResponse timeRestrictionResponse = response.getResponsePayload();

                    if (timeRestrictionResponse.getTimeRestrictionRespObj() != null) {
                        if (!BaseMethods.isNullOrEmptyString(timeRestrictionResponse.getTimeRestrictionRespObj().getRestrictionStartDate()) && !BaseMethods.isNullOrEmptyString(timeRestrictionResponse.getTimeRestrictionRespObj().getRestrictionEndDate())) {

                            String startDate = timeRestrictionResponse.getTimeRestrictionRespObj().getRestrictionStartDate();
                            String endDate = timeRestrictionResponse.getTimeRestrictionRespObj().getRestrictionEndDate();

                            // The server's time zone is taken only when present, so an empty value
                            // keeps the earlier selection.
                            if (!BaseMethods.isNullOrEmptyString(timeRestrictionResponse.getTimeRestrictionRespObj().getTimeZone()))
                                selectedTimeZone = timeRestrictionResponse.getTimeRestrictionRespObj().getTimeZone();

                            setTimeLineScreenUI(startDate, endDate, SERVER_DATE_INPUT_FORMAT, timeRestrictionResponse.getTimeRestrictionRespObj());
                            // Stored after drawing; the menu listeners read this field at tap
                            // time, so they see the new response.
                            timeRestrictionRespObj = timeRestrictionResponse.getTimeRestrictionRespObj();
                        } else {
                            setUI(TIME_RESTRICTIONS_NULL);
                        }
                    } else {
                        setUI(TIME_RESTRICTIONS_NULL);
                    }
                } else {
                    setUI(TIME_RESTRICTIONS_NULL);
                }
            }
        });
    }

    /**
     * Caches the time zones under "timezones" for the selector and for getSelectedTimeZonePair.
     * With no usable card the empty state is shown, which also closes the progress dialog through
     * showHideView.
     */
    private void fetchTimeRestrictionsConfig() {

        Call<ServerResponse<TimeRestrictionsConfig>> call = MCPAppManager.getServiceManager().getService(TimeRestrictionsApi.class).fetchTimeRestrictionsConfigs();
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<TimeRestrictionsConfig>>(activity) {
            @Override
            protected void onError(ResponseCodes errorObject) {
                super.onError(errorObject);
                TimeRestrictions.this.hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<TimeRestrictionsConfig> response) {
                if (response != null && response.getResponsePayload() != null) {
                    TimeRestrictionsConfig config = response.getResponsePayload();

                    List<TimeZone> timeZones = config.getTimeZonesList();

                    List<KeyValuePair> time = timeZoneKeyValuePair(timeZones);
                    // timeZoneKeyValuePair never returns null, so an empty list is cached when the
                    // payload has no zones.
                    if (time != null) {
                        AppManager.getCacheManager().addSelectorDataSets("timezones", time);
                    }

                    if (selectedCard == null || BaseMethods.isNullOrEmptyString(selectedCard.getCardReferenceNo())) {
                        setUI(TIME_RESTRICTIONS_NULL);
                    }
                }
            }
        });
    }

    /**
     * @param startTime time in HH:mm form
     * @param endTime   time in HH:mm form
     * @return indexes of the half-hour slots to be filled on time line
     */
    private List<Integer> filledSlots(String startTime, String endTime) {

        // Maps each HH:mm time to a half-hour index (hour*2, plus 1 when minutes are 30 or more)
        // and returns every index from start to end inclusive. Example: 09:45 to 11:10 gives 19
        // and 22, so 19, 20, 21, 22. Trailing seconds are ignored, an end before the start yields
        // an empty list, and a time without a colon throws.
        String t1[] = startTime.split(COLON);
        String t2[] = endTime.split(COLON);

        List<Integer> actualSlots = new ArrayList<>();

        int start;
        if (Integer.parseInt(t1[1]) > 29) {
            start = (Integer.parseInt(t1[0]) * 2) + 1;
        } else {
            start = (Integer.parseInt(t1[0]) * 2);
        }

        int end;
        if (Integer.parseInt(t2[1]) > 29) {
            end = (Integer.parseInt(t2[0]) * 2) + 1;
        } else {
            end = (Integer.parseInt(t2[0]) * 2);
        }

        for (int i = start; i <= end; i++) {
            actualSlots.add(i);
        }

        return actualSlots;
    }

    /**
     * @param dayCount     index of the day whose slots are marked
     * @param newStartTime time in HH:mm form
     * @param newEndTime   time in HH:mm form
     */
    private void filledSlots30(int dayCount, String newStartTime, String newEndTime) {

        // Same half-hour indexing as filledSlots, but it marks the slots true in this day's map
        // inside slotsMap instead of returning them. The day's map must already exist, so
        // setUpSlotsMap has to run first; earlier marks are kept, so overlapping restrictions
        // share slots.
        String t1[] = newStartTime.split(COLON);

        String t2[] = newEndTime.split(COLON);

        Map<Integer, Boolean> prevDaySlotsMap = slotsMap.get(dayCount);

        int start, end;

        start = Integer.parseInt(t1[0]);
        end = Integer.parseInt(t2[0]);

        if (Integer.parseInt(t1[1]) > 29) {
            start = (start * 2) + 1;
        } else {
            start = start * 2;
        }

        if (Integer.parseInt(t2[1]) > 29) {
            end = (end * 2) + 1;
        } else {
            end = end * 2;
        }

        for (int i = start; i <= end; i++) {
            prevDaySlotsMap.put(i, true);
        }

        slotsMap.put(dayCount, prevDaySlotsMap);
    }

    /**
     * Returns the cached time zone whose key matches the id ignoring case, or null if none
     * matches; relies on fetchTimeRestrictionsConfig having filled the "timezones" cache.
     */
    private KeyValuePair getSelectedTimeZonePair(String timeZone) {

        KeyValuePair selectedTimeZone = null;

        List<KeyValuePair> timeZones = AppManager.getCacheManager().getSelectorDataSet("timezones");

        for (KeyValuePair keyValuePair : timeZones) {

            if (keyValuePair.getKey().equalsIgnoreCase(timeZone)) {

                selectedTimeZone = keyValuePair;
                break;
            }
        }

        return selectedTimeZone;
    }

    /**
     * Resets weekdays 1..7 to not allowed, so only the days that isValidDayForRestriction marks
     * afterwards count.
     */
    private void initDateRangeMap() {

        if (dateRangeMap != null) {
            if (!dateRangeMap.isEmpty()) {
                dateRangeMap.clear();
            }

            for (int i = 1; i <= 7; i++) {
                dateRangeMap.put(i, false);
            }
        }
    }

    /**
     * Initialization, Class level Widgets, connect view here
     */
    private void initialize() {
        // Needs contentView from onCreateView; each widget wrapper is unwrapped with getWidgetView
        // before the listeners are attached.
        scrollView = contentView.findViewById(R.id.scView);
        timeRestrictionCardBg = contentView.findViewById(R.id.TimeRestsbg);
        lytEmptyTimeRestrictions = contentView.findViewById(R.id.lytEmptyTimeRestrictions);
        emptyTimeRestrictionsBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.emptyTimeRestrictionsBtn)).getWidgetView();
        lytAddTimeRestrictions = contentView.findViewById(R.id.lytAddTimeRestrictions);
        addTimeRestrictionsTimeZoneSelector = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.addTimeRestrictionsTimeZoneSelector)).getWidgetView();
        startDate = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.selectStartDate)).getWidgetView();
        endDate = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.selectEndDate)).getWidgetView();
        addTimeRestrictionsBtnSave = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.addTimeRestrictionsBtnSave)).getWidgetView();
        addTimeRestrictionsBtnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.addTimeRestrictionsBtnCancel)).getWidgetView();
        lytTimeRestrictionsTimeline = contentView.findViewById(R.id.lytTimeRestrictionsTimeline);
        timeRestrictionsDates = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.timeRestrictionsDates)).getWidgetView();
        timeRestrictionsWeekView = (ContainerSelectorWidget) ((BaseWidgetView) contentView.findViewById(R.id.timeRestrictionsWeekView)).getWidgetView();
        clickListener();
    }

    /**
     * Marks the week days covered by the given date range as allowed.
     *
     * @param startDate start date in day format
     * @param endDate   end date in day format
     */
    private void isValidDayForRestriction(String startDate, String endDate) {

        // Both dates must be in DATE_INPUT_FORMAT; a parse failure leaves every day not allowed,
        // because the map has just been reset.
        initDateRangeMap();
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_INPUT_FORMAT, BaseConstants.Values.LOCALE);
        try {
            Date dateFrom = sdf.parse(startDate);
            Date dateTo = sdf.parse(endDate);

            if (dateTo != null && dateFrom != null) {

                // Whole days between the dates, truncated and independent of order; at seven or
                // more every weekday occurs in the range.
                long diff = Math.abs(dateTo.getTime() - dateFrom.getTime());
                float days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

                boolean isDaysLessThanOrEqualToSeven = days >= 7;

                if (isDaysLessThanOrEqualToSeven) {
                    for (int i = 1; i <= 7; i++) {
                        dateRangeMap.put(i, true);
                    }
                } else {
                    Calendar from = Calendar.getInstance();
                    from.setTime(dateFrom);
                    Calendar to = Calendar.getInstance();
                    to.setTime(dateTo);

                    // Walks day by day with both ends included, mapping the US English day name to
                    // keys 1..7 with Sunday as 1. Example: a Friday to the following Monday is 3
                    // days, so keys 6, 7, 1 and 2 are marked.
                    while (from.before(to) || from.equals(to)) {
                        Date dateOfDate = from.getTime();

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(dateOfDate);
                        String dayOfWeek = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.US);
                        if (!BaseMethods.isNullOrEmptyString(dayOfWeek)) {

                            dayOfWeek = dayOfWeek.toUpperCase(BaseConstants.Values.LOCALE);

                            if ("SUNDAY".equalsIgnoreCase(dayOfWeek)) {
                                dateRangeMap.put(1, true);
                            } else if ("MONDAY".equalsIgnoreCase(dayOfWeek)) {
                                dateRangeMap.put(2, true);
                            } else if ("TUESDAY".equalsIgnoreCase(dayOfWeek)) {
                                dateRangeMap.put(3, true);
                            } else if ("WEDNESDAY".equalsIgnoreCase(dayOfWeek)) {
                                dateRangeMap.put(4, true);
                            } else if ("THURSDAY".equalsIgnoreCase(dayOfWeek)) {
                                dateRangeMap.put(5, true);
                            } else if ("FRIDAY".equalsIgnoreCase(dayOfWeek)) {
                                dateRangeMap.put(6, true);
                            } else if ("SATURDAY".equalsIgnoreCase(dayOfWeek)) {
                                dateRangeMap.put(7, true);
                            }
                        }
                        from.add(Calendar.DATE, 1);
                    }
                }
            }
        } catch (ParseException e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * @param selectedData pass KeyValue of date
     */
    private void openDatePicker(KeyValuePair selectedData) {
        // The picker returns the start pair with the end pair in its custom data; both selectors
        // and both kept pairs are updated from it, and the start pair becomes the next
        // preselection.
        SelectorFragment fragment = new DateTimeSelectorFragment(PICKER_TYPE);
        fragment.setSelectedData(selectedData);
        fragment.setBlurredListener(this);
        fragment.setCallback(new DataSelectorCallback() {
            @Override
            public void onDataSelected(@Nullable KeyValuePair keyValuePair) {
                if (keyValuePair != null) {
                    startDate.onDataSelected(keyValuePair);
                    selectedStartDate = keyValuePair;
                    if (keyValuePair.getCustomData() != null) {
                        KeyValuePair endDate = (KeyValuePair) keyValuePair.getCustomData();
                        if (endDate != null && !BaseMethods.isNullOrEmptyString(endDate.getKey()) && !BaseMethods.isNullOrEmptyString(endDate.getValue())) {
                            TimeRestrictions.this.endDate.onDataSelected(endDate);
                            selectedEndDate = endDate;
                        }
                    }

                    if (selectedSelectorData == null) {
                        selectedSelectorData = new KeyValuePair();
                    }
                    selectedSelectorData = keyValuePair;
                }
            }
        });
        showBottomDialogWithBlurredBackground(getChildFragmentManager(), fragment);
    }

    /**
     * @param timeRestrictionsList pass Time Restrictions List here in parse data
     * @param weekDays             pass week days here in parse data
     */
    private void parseData(List<TimeRestrictionWidgetFilledSlots> timeRestrictionsList, int weekDays) {
        // Order matters: the week-day items and empty slot maps must exist before
        // setUpDaysTimeLineData writes counts into the items and marks slots.
        setUpWeekDaysData(weekDays);
        setUpSlotsMap();
        setUpDaysTimeLineData(timeRestrictionsList);
    }

    /**
     * @param cardReferenceNo pass card reference number here to prepare the request and its data
     */
    private void prepareRequest(String cardReferenceNo) {
        // Builds indexed form fields for the whole list, in timeRestrictionsList order, for
        // updateTimeRestrictions. Both selected pairs must be non-null; the save handler checks
        // this before calling. A missing id, title or time is sent as an empty string.
        if (dataMap != null) {
            if (!dataMap.isEmpty()) {
                dataMap.clear();
            }

            dataMap.put("cardReferenceNo", cardReferenceNo);
            // Keys of the selected pairs hold the server-format dates set by setDateRangeMessage
            // or by the picker.
            dataMap.put("spendingControlsBean.startDate", selectedStartDate.getKey());
            dataMap.put("spendingControlsBean.endDate", selectedEndDate.getKey());
            dataMap.put("spendingControlsBean.timeZone", selectedTimeZone);

            if (timeRestrictionsList != null && !timeRestrictionsList.isEmpty()) {

                for (int i = 0; i < timeRestrictionsList.size(); i++) {

                    TimeRestrictionWidgetFilledSlots timeRestrictionWidgetFilledSlot = timeRestrictionsList.get(i);

                    TimeRestrictionModel timeRestrictionModel = timeRestrictionWidgetFilledSlot.getTimeRestrictionModel();

                    if (!BaseMethods.isNullOrEmptyString(timeRestrictionModel.getId())) {
                        dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].id", timeRestrictionModel.getId());
                    } else {
                        dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].id", "");
                    }

                    if (!BaseMethods.isNullOrEmptyString(String.valueOf(timeRestrictionModel.getWeekDay()))) {

                        // Weekday 1 is sent as day 8 and other days unchanged; the start and end
                        // timestamps below apply the same mapping.
                        if (timeRestrictionModel.getWeekDay() == 1) {
                            dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].day", "8");
                        } else {
                            dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].day", String.valueOf(timeRestrictionModel.getWeekDay()));
                        }

                    } else {
                        dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].day", "");
                    }

                    if (!BaseMethods.isNullOrEmptyString(timeRestrictionModel.getTitle())) {
                        dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].title", timeRestrictionModel.getTitle());
                    } else {
                        dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].title", "");
                    }

                    if (!BaseMethods.isNullOrEmptyString(timeRestrictionModel.getStartTime())) {
                        // Example: weekday 3 with start 09:00:00 gives "2016-05-03T09:00:00", and
                        // weekday 1 gives "2016-05-08T09:00:00".
                        dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].start", timeRestrictionModel.getStartTime() != null ? DATE_CONSTANT + (timeRestrictionModel.getWeekDay() == 1 ? 8 : timeRestrictionModel.getWeekDay()) + "T" + timeRestrictionModel.getStartTime() : "");
                    } else {
                        dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].start", "");
                    }

                    if (!BaseMethods.isNullOrEmptyString(timeRestrictionModel.getEndTime())) {
                        dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].end", timeRestrictionModel.getEndTime() != null ? DATE_CONSTANT + (timeRestrictionModel.getWeekDay() == 1 ? 8 : timeRestrictionModel.getWeekDay()) + "T" + timeRestrictionModel.getEndTime() : "");
                    } else {
                        dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].end", "");
                    }
                }
            }

            if (dataMap != null && !dataMap.isEmpty()) {
                updateTimeRestrictions(cardReferenceNo, dataMap);
            }
        }
    }

    /**
     * Hides all three layouts while a newly chosen card's restrictions load; viewType is left
     * unchanged.
     */
    private void resetView() {
        lytEmptyTimeRestrictions.setVisibility(View.GONE);
        lytTimeRestrictionsTimeline.setVisibility(View.GONE);
        lytAddTimeRestrictions.setVisibility(View.GONE);
    }

    /**
     * @param startDate start date in the given format
     * @param endDate   end date in the given format
     * @param format    format of the passed dates
     */
    private void setDateRangeMessage(String startDate, String endDate, String format) {

        // Fills the $FromDay$, $FromMonth$, $ToDay$ and $ToMonth$ shared values before
        // replacePlaceHolder runs, so the label text must be set first and the placeholders
        // replaced last.
        if (!BaseMethods.isNullOrEmptyString(startDate) && !BaseMethods.isNullOrEmptyString(endDate)) {

            String dateRangeText = BaseMethods.getMessages(getContext(), "11848");
            timeRestrictionsDates.setLabelText(dateRangeText);

            baseModuleCallBack.addWidgetSharedData("$FromDay$", Methods.convertDate(startDate, format, DAY_FORMAT));
            baseModuleCallBack.addWidgetSharedData("$FromMonth$", Methods.convertDate(startDate, format, MONTH_YEAR_FORMAT));
            baseModuleCallBack.addWidgetSharedData("$ToDay$", Methods.convertDate(endDate, format, DAY_FORMAT));
            baseModuleCallBack.addWidgetSharedData("$ToMonth$", Methods.convertDate(endDate, format, MONTH_YEAR_FORMAT));

            timeRestrictionsDates.replacePlaceHolder(true);

            // Both formats are derived from the same input, so the pairs end up identical whether
            // the caller passed server or display dates.
            String serverStartDate = Methods.convertDate(startDate, format, SERVER_DATE_INPUT_FORMAT);
            String remoteStartDate = Methods.convertDate(startDate, format, DATE_INPUT_FORMAT);
            String serverEndDate = Methods.convertDate(endDate, format, SERVER_DATE_INPUT_FORMAT);
            String remoteEndDate = Methods.convertDate(endDate, format, DATE_INPUT_FORMAT);

            // New pairs are created only when missing; otherwise the existing objects are
            // overwritten in place.
            if (selectedStartDate == null || selectedStartDate.getKey() == null || selectedEndDate == null || selectedEndDate.getKey() == null) {

                selectedStartDate = new KeyValuePair();
                selectedEndDate = new KeyValuePair();

                selectedStartDate.setKey(serverStartDate);
                selectedStartDate.setValue(remoteStartDate);

                selectedEndDate.setKey(serverEndDate);
                selectedEndDate.setValue(remoteEndDate);
            } else {
                selectedStartDate.setKey(serverStartDate);
                selectedStartDate.setValue(remoteStartDate);

                selectedEndDate.setKey(serverEndDate);
                selectedEndDate.setValue(remoteEndDate);
            }

            // The picker preselection is seeded only once, in the same
            // start-with-end-in-custom-data shape that the picker callback reads.
            if (selectedSelectorData == null) {

                selectedSelectorData = new KeyValuePair();

                selectedSelectorData.setKey(serverStartDate);
                selectedSelectorData.setValue(remoteStartDate);

                KeyValuePair endDatePair = new KeyValuePair();
                endDatePair.setKey(serverEndDate);
                endDatePair.setValue(remoteEndDate);

                selectedSelectorData.setCustomData(endDatePair);
            }

            // Allowed weekdays are recalculated from the display-format values, the format that
            // isValidDayForRestriction parses.
            isValidDayForRestriction(remoteStartDate, remoteEndDate);
        }
    }

    /**
     * Copies the kept range into new pairs for both selectors and refreshes their text; called
     * when the form opens in edit mode.
     */
    private void setDateSelectorData() {

        if (selectedStartDate != null) {
            startDate.setSelectedData(new KeyValuePair(selectedStartDate.getKey(), selectedStartDate.getValue()));
            startDate.loadSourceText();
        }

        if (selectedEndDate != null) {
            endDate.setSelectedData(new KeyValuePair(selectedEndDate.getKey(), selectedEndDate.getValue()));
            endDate.loadSourceText();
        }
    }

    /**
     * @param id dynamic Id of a time restriction item
     */
    private void setMaxId(String id) {

        // Keeps the largest numeric id seen so far; a non-numeric id throws NumberFormatException.
        if (!BaseMethods.isNullOrEmptyString(id)) {

            if (Integer.parseInt(id) >= maxId) {
                maxId = Integer.parseInt(id);
            }
        }
    }

    /**
     * @param startDate           date will be set on UI of a time line screen
     * @param endDate             date will be set on UI of a time line screen
     * @param dateFlag            format of the passed dates
     * @param timeRestrictionResp pass TimeRestrictionResponse Obj here
     */
    private void setTimeLineScreenUI(String startDate, String endDate, String dateFlag, TimeRestrictionRespObj timeRestrictionResp) {

        // dateFlag is the format of both dates. With restrictions the per-day data is rebuilt;
        // otherwise the week days and slots are reset and both restriction collections are
        // emptied.
        showHideView(TIME_RESTRICTIONS_TIMELINE);

        setDateRangeMessage(startDate, endDate, dateFlag);

        if (timeRestrictionResp != null && timeRestrictionResp.getTimeRestrictionsList() != null && timeRestrictionResp.getTimeRestrictionsList().size() > 0) {
            // The current selection, or 0 when none, decides which week day stays selected after
            // the items are rebuilt.
            parseData(timeRestrictionResp.getTimeRestrictionsList(), timeRestrictionsWeekView.getSelectedIndex() == -1 ? 0 : timeRestrictionsWeekView.getSelectedIndex());
        } else {
            setUpWeekDaysData(timeRestrictionsWeekView.getSelectedIndex() == -1 ? 0 : timeRestrictionsWeekView.getSelectedIndex());
            setUpSlotsMap();
            timeRestrictionsList.clear();
            filledSlotsMap.clear();
        }

        timeRestrictionsWeekView.setData(weekDaysDataList);

        int selectedWeekDay = timeRestrictionsWeekView.getSelectedIndex();

        int day = selectedWeekDay == -1 ? 0 : selectedWeekDay;

        LinearLayout slotsViewGroup = contentView.findViewById(R.id.lytTimeline);
        // Draws the half-hour slots for the selected day, passing this fragment as the slot
        // callback that receives onFilledSlotClicked.
        TimeRestrictionVCUtil.createTimeSlots(slotsViewGroup, this, filledSlotsMap.get(day), TIMELINE_VC_ID, this);
    }

    /**
     * @param UITypeNeedToBeShown pass vc_id for specific UI in the app.
     */
    private void setUI(String UITypeNeedToBeShown) {
        showHideView(UITypeNeedToBeShown);
    }

    /**
     * @param timeRestrictions pass time restriction list here for data parse
     */
    private void setUpDaysTimeLineData(List<TimeRestrictionWidgetFilledSlots> timeRestrictions) {

        // Splits the list by weekDay, where 1..7 maps to day index weekDay-1. For each day it
        // stores the day's restrictions, their slot indexes, the marked slots in slotsMap and the
        // count in the week-day item's custom data. Each pass scans the whole list, so a
        // restriction with a weekDay outside 1..7 is never picked up.
        if (maxId > 0) {
            maxId = 0;
        }

        if (!timeRestrictionsList.isEmpty()) {
            timeRestrictionsList.clear();
        }

        if (!filledSlotsMap.isEmpty()) {
            filledSlotsMap.clear();
        }

        for (int day = 0; day < 7; day++) {
            List<TimeRestrictionWidgetFilledSlots> dayTimeRestrictions = new ArrayList<>();
            int restrictionsCount = 0;
            for (TimeRestrictionWidgetFilledSlots timeRestriction : timeRestrictions) {

                TimeRestrictionModel timeRestrictionModel = timeRestriction.getTimeRestrictionModel();

                if (timeRestrictionModel.getWeekDay() - 1 == day) {
                    timeRestriction.setSlotsIndex(filledSlots(timeRestrictionModel.getStartTime(), timeRestrictionModel.getEndTime()));

                    dayTimeRestrictions.add(timeRestriction);

                    timeRestrictionsList.add(timeRestriction);

                    restrictionsCount++;

                    setMaxId(timeRestrictionModel.getId());

                    filledSlots30(day, timeRestrictionModel.getStartTime(), timeRestrictionModel.getEndTime());
                }
            }
            // The item is removed and reinserted at the same index after its count is updated.
            KeyValuePair weekDayData = weekDaysDataList.get(day);
            weekDayData.setCustomData(String.valueOf(restrictionsCount));
            weekDaysDataList.remove(day);
            weekDaysDataList.add(day, weekDayData);
            filledSlotsMap.put(day, dayTimeRestrictions);
        }
    }

    /**
     * Set up initial slots when there are no time restrictions
     */
    private void setUpSlotsMap() {

        // Gives every day a fresh all-false slot map, wiping the marks from any earlier parse.
        for (int i = 0; i < 7; i++) {
            slotsMap.put(i, slots());
        }
    }

    /**
     * @param dayCount index of the week day to be shown as selected
     */
    private void setUpWeekDaysData(int dayCount) {

        // Day names come from a comma-separated message that needs at least seven entries. Each
        // item starts with the count "0", which onContainerSelected requires as non-empty custom
        // data, and only dayCount is marked selected; a value outside 0..6 selects none.
        String weekDays = BaseMethods.getMessages(getContext(), "11763");
        String[] days = weekDays.split(",");

        if (!weekDaysDataList.isEmpty()) {
            weekDaysDataList.clear();
        }

        for (int i = 0; i < 7; i++) {
            KeyValuePair weekDaysData = new KeyValuePair();
            weekDaysData.setCustomData("0");
            weekDaysData.setKey(String.valueOf(i));
            weekDaysData.setValue(days[i]);
            if (i == dayCount) {
                weekDaysData.setSelected(true);
            }
            weekDaysDataList.add(i, weekDaysData);
        }
    }

    /**
     * @param vc_id pass vc_id for specific UI to be shown in the app.
     */
    private void showHideView(String vc_id) {

        // Switches the layouts and menu buttons to one of the three modes and records it in
        // viewType; the progress dialog is hidden on every call, whatever the mode.
        if (!BaseMethods.isNullOrEmptyString(vc_id)) {
            if (TIME_RESTRICTIONS_NULL.equalsIgnoreCase(vc_id)) {
                moduleContainerCallback.updateCurrentVCTitle(BaseMethods.getMessages(getContext(), "11837"));
                viewType = TIME_RESTRICTIONS_NULL;
                lytEmptyTimeRestrictions.setVisibility(View.VISIBLE);
                lytTimeRestrictionsTimeline.setVisibility(View.GONE);
                lytAddTimeRestrictions.setVisibility(View.GONE);
                moduleContainerCallback.setMenuBtnVisibility("Calendar", false);
                moduleContainerCallback.setMenuBtnVisibility("Add", false);
            } else if (TIME_RESTRICTIONS_TIMELINE.equalsIgnoreCase(vc_id)) {
                moduleContainerCallback.updateCurrentVCTitle(BaseMethods.getMessages(getContext(), "11837"));
                viewType = TIME_RESTRICTIONS_TIMELINE;
                lytEmptyTimeRestrictions.setVisibility(View.GONE);
                lytTimeRestrictionsTimeline.setVisibility(View.VISIBLE);
                lytAddTimeRestrictions.setVisibility(View.GONE);
                moduleContainerCallback.setMenuBtnVisibility("Calendar", true);
                moduleContainerCallback.setMenuBtnVisibility("Add", true);
                moduleContainerCallback.setMenuBtnImage(RIGHT_MENU_BTN, "Add");
                moduleContainerCallback.setMenuBtnImage(LEFT_MENU_BTN, "Calendar");

                // Menu listeners are registered again on each switch to the timeline and read the
                // fields when tapped. Calendar opens the form, in edit mode only when the last
                // response had restrictions.
                moduleContainerCallback.setMenuBtnListener("Calendar", view -> {
                    startDate.setViewControllerListener(true);
                    endDate.setViewControllerListener(true);
                    if (timeRestrictionRespObj != null && timeRestrictionRespObj.getTimeRestrictionsList() != null && timeRestrictionRespObj.getTimeRestrictionsList().size() > 0) {
                        sendRequest = true;
                    }
                    showHideView(ADD_UPDATE_TIME_RESTRICTIONS);
                    moduleContainerCallback.updateCurrentVCTitle(BaseMethods.getMessages(getContext(), "11837"));
                });

                moduleContainerCallback.setMenuBtnListener("Add", view -> {

                    int weekDay = timeRestrictionsWeekView.getSelectedIndex();

                    // Week index 0..6 is checked against dateRangeMap key 1..7, so index 0 is
                    // tested as Sunday; a day outside the selected range shows an error instead.
                    if (dateRangeMap.get(weekDay + 1)) {

                        if (weekDay != -1) {
                            // Hands the add screen the card, day, time zone, current maxId, the
                            // day's restrictions and slot map, the full list, the response and the
                            // range, then moves to the next screen.
                            moduleContainerCallback.addSharedDataObj(CARD_DAO, selectedCard);
                            moduleContainerCallback.addData(CARD_REFERENCE_NO, selectedCard.getCardReferenceNo());
                            moduleContainerCallback.addData(SELECTED_DAY, String.valueOf(weekDay));
                            moduleContainerCallback.addData(MAX_ID, String.valueOf(maxId));
                            moduleContainerCallback.addData(SELECTED_TIME_ZONE, selectedTimeZone);
                            moduleContainerCallback.addSharedDataObj(SELECTED_DAY_TIME_RESTRICTIONS_SLOTS, filledSlotsMap.get(weekDay));
                            moduleContainerCallback.addSharedDataObj(SELECTED_DAY_TIME_RESTRICTIONS_SLOTS_60, slotsMap.get(weekDay));
                            moduleContainerCallback.addSharedDataObj(ALL_TIME_RESTRICTIONS_LIST, timeRestrictionsList);
                            moduleContainerCallback.addSharedDataObj(TIME_RESTRICTION_RESPONSE, timeRestrictionRespObj);
                            moduleContainerCallback.addSharedDataObj(SELECTED_START_DATE, selectedStartDate);
                            moduleContainerCallback.addSharedDataObj(SELECTED_END_DATE, selectedEndDate);
                            moduleContainerCallback.goNext();
                        }
                    } else {
                        GenericErrorDialog errorDialog = new GenericErrorDialog(activity, "You are not allowed to add restriction against the selected day");
                        errorDialog.setCancelable(false);

                        if (errorDialog.getWindow() != null) {
                            errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        }

                        if (activity != null && !activity.isFinishing()) {
                            errorDialog.show();
                        }
                    }
                });

            } else if (ADD_UPDATE_TIME_RESTRICTIONS.equalsIgnoreCase(vc_id)) {
                viewType = ADD_UPDATE_TIME_RESTRICTIONS;
                lytEmptyTimeRestrictions.setVisibility(View.GONE);
                lytTimeRestrictionsTimeline.setVisibility(View.GONE);
                lytAddTimeRestrictions.setVisibility(View.VISIBLE);
                moduleContainerCallback.setMenuBtnVisibility("Calendar", false);
                moduleContainerCallback.setMenuBtnVisibility("Add", false);

                // In edit mode the form is prefilled with the kept time zone, when the cache has
                // it, and the kept dates; a new range gets its own title instead.
                if (sendRequest) {

                    if (!BaseMethods.isNullOrEmptyString(selectedTimeZone) && getSelectedTimeZonePair(selectedTimeZone) != null) {
                        addTimeRestrictionsTimeZoneSelector.setSelectedData(getSelectedTimeZonePair(selectedTimeZone));
                        addTimeRestrictionsTimeZoneSelector.loadSourceText();
                    }

                    setDateSelectorData();
                } else {
                    moduleContainerCallback.updateCurrentVCTitle(BaseMethods.getMessages(getContext(), "11839"));
                }

                if (startDate != null && endDate != null) {
                    startDate.hideMandatoryIconFromLabel();
                    endDate.hideMandatoryIconFromLabel();
                }
            }
        }

        hideProgressDialog();
    }

    /**
     * @return intial data for time line
     */
    private Map<Integer, Boolean> slots() {
        // One entry for each half-hour of a day, indexes 0..47, matching the indexes produced by
        // filledSlots.
        Map<Integer, Boolean> timeRestictions = new ConcurrentHashMap<>();

        for (int i = 0; i < 48; i++) {
            timeRestictions.put(i, false);
        }

        return timeRestictions;
    }

    /**
     * @param timeZones pass all time zones here in list of TimeZone
     * @return list of time zones as key value pairs
     */
    private List<KeyValuePair> timeZoneKeyValuePair(List<TimeZone> timeZones) {

        // The key is the zone id and the value its description; null or empty input gives an empty
        // list.
        List<KeyValuePair> timeZonePairKeyList = new ArrayList<>();

        if (timeZones != null && !timeZones.isEmpty()) {

            for (TimeZone timeZone : timeZones) {

                KeyValuePair keyValuePair = new KeyValuePair();
                keyValuePair.setKey(timeZone.getId());
                keyValuePair.setValue(timeZone.getDesc());

                timeZonePairKeyList.add(keyValuePair);
            }
        }
        return timeZonePairKeyList;
    }

    /**
     * @param cardReferenceNo pass card reference number here for update time restrictions
     * @param dataMap         pass request's data in map
     *                        Update time restrictions API call, its api binding starts here
     */
    private void updateTimeRestrictions(final String cardReferenceNo, Map<String, String> dataMap) {

        // Posts the form fields. The reply body is not read; success triggers a refetch that
        // redraws the screen from the server's data.
        Call<ServerResponse<String>> call = MCPAppManager.getServiceManager().getService(TimeRestrictionsApi.class).updateTimeRestrictions(dataMap);
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
            @Override
            protected void onError(ResponseCodes errorObject) {
                super.onError(errorObject);
                TimeRestrictions.this.hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<String> response) {
                TimeRestrictions.this.hideProgressDialog();
                fetchTimeRestrictions(cardReferenceNo);
            }
        });
    }

    /**
     * @param time 12 hour format time passed here
     * @return 24 hour format, return type=String
     */
    public String convertTimeTo24Hr(String time) {

        // Expects "h:mm AM" or "h:mm PM" with two minute digits right after the colon. PM adds 12
        // except at 12, and 12 AM becomes 00. Example: "3:15 PM" gives "15:15:00" and "12:05 AM"
        // gives "00:05:00". Hours are not zero-padded, so "9:05 AM" gives "9:05:00"; null or empty
        // input returns "".
        if (!BaseMethods.isNullOrEmptyString(time)) {

            String intTime[] = time.split(COLON);

            String hrTime = intTime[0];

            String res = "";
            boolean isTimeInPM = intTime[1].contains("PM");

            String minutes = intTime[1].substring(0, 2);

            if (isTimeInPM) {
                if (!"12".equalsIgnoreCase(hrTime.trim())) {
                    hrTime = Integer.toString((Integer.parseInt(hrTime) + 12));
                }
            } else if ("12".equalsIgnoreCase(hrTime.trim())) {
                hrTime = "00";
            }
            res = hrTime + COLON + minutes + COLON + "00";

            return res;
        } else {
            return "";
        }
    }

    /**
     * Runs after onCreateView, so initialize can find the views; the current card, if any, is
     * rendered before the config fetch starts.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        if (MCPAppManager.getMcpManager() != null && MCPAppManager.getMcpManager().getCurrentCard() != null) {
            selectedCard = MCPAppManager.getMcpManager().getCurrentCard();
            CardVCUtil.renderCardFromDaoWithView(selectedCard, timeRestrictionCardBg, R.layout.vc_widget_card_picker, this, "CardPickerView", scrollView);
        }
        fetchTimeRestrictionsConfig();
    }

    /**
     * @param card once card loads successfully
     */
    @Override
    public void onCardLoad(CardDao card) {
        // A loaded card goes through the same path as a card the user picked.
        super.onCardLoad(card);

        if (card != null) {
            onCardSelected(card);
        }
    }

    /**
     * @param card this card is selected for work
     */
    @Override
    public void onCardSelected(CardDao card) {
        // Switches to the card, hides every layout and fetches its restrictions; a card without a
        // reference number leaves all layouts hidden.
        super.onCardSelected(card);

        if (card != null) {
            selectedCard = card;
            CardVCUtil.renderCardFromDaoWithView(card, timeRestrictionCardBg, R.layout.vc_widget_card_picker, this, "CardPickerView", scrollView);
            resetView();
            if (!BaseMethods.isNullOrEmptyString(selectedCard.getCardReferenceNo())) {
                fetchTimeRestrictions(selectedCard.getCardReferenceNo());
            }
        }
    }

    /**
     * Redraws the timeline for the tapped week day: the key is the day index as a string and the
     * custom data holds its count, which setUpWeekDaysData always fills.
     */
    @Override
    public void onContainerSelected(KeyValuePair selectedData) {
        super.onContainerSelected(selectedData);

        if (selectedData != null && !BaseMethods.isNullOrEmptyString((String) selectedData.getCustomData())) {
            int weekDay = Integer.parseInt(selectedData.getKey());
            List<TimeRestrictionWidgetFilledSlots> timeRestrictions = filledSlotsMap.get(weekDay);

            LinearLayout slotsViewGroup = contentView.findViewById(R.id.lytTimeline);
            TimeRestrictionVCUtil.createTimeSlots(slotsViewGroup, this, timeRestrictions, TIMELINE_VC_ID, this);
        }
    }

    /**
     * vc_id is set before super.onCreate, so it is already in place when the base class's onCreate
     * runs.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = VC_ID;
        super.onCreate(savedInstanceState);
    }

    /**
     * @param inflater           layout resource file, just inflate here
     * @param container          parent view of the fragment's layout
     * @param savedInstanceState saved state of the fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_time_restriction, container, false);
        return contentView;
    }

    /**
     * Opens the edit screen for a tapped restriction, with the same day data as the Add path plus
     * the item and its slot indexes. Unlike Add, it shares neither MAX_ID nor the response and
     * does not check the date range.
     */
    @Override
    public void onFilledSlotClicked(TimeRestrictionWidgetSlots slotsWidget) {

        int weekDay = timeRestrictionsWeekView.getSelectedIndex();
        if (weekDay != -1) {
            moduleContainerCallback.addSharedDataObj(CARD_DAO, selectedCard);
            moduleContainerCallback.addData(CARD_REFERENCE_NO, selectedCard.getCardReferenceNo());
            moduleContainerCallback.addData(SELECTED_DAY, String.valueOf(weekDay));
            moduleContainerCallback.addData(SELECTED_TIME_ZONE, selectedTimeZone);

            moduleContainerCallback.addSharedDataObj(SELECTED_DAY_TIME_RESTRICTIONS_SLOTS, filledSlotsMap.get(weekDay));
            moduleContainerCallback.addSharedDataObj(SELECTED_DAY_TIME_RESTRICTIONS_SLOTS_60, slotsMap.get(weekDay));
            moduleContainerCallback.addSharedDataObj(ALL_TIME_RESTRICTIONS_LIST, timeRestrictionsList);
            moduleContainerCallback.addSharedDataObj(TIME_RESTRICTION_ITEM, slotsWidget);

            moduleContainerCallback.addSharedDataObj(SELECTED_START_DATE, selectedStartDate);
            moduleContainerCallback.addSharedDataObj(SELECTED_END_DATE, selectedEndDate);

            moduleContainerCallback.addSharedDataObj(CURRENT_ITEM_ACTUAL_SLOTS, calculateActualTimeSlot(slotsWidget));

            moduleContainerCallback.jumpTo(EDIT_TIMELINE_ITEM_VC_ID);
        }
    }

    /**
     * Depending on viewType, restores the timeline's menu buttons or hides the form's mandatory
     * marks again.
     */
    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
        if (TIME_RESTRICTIONS_TIMELINE.equalsIgnoreCase(viewType)) {
            moduleContainerCallback.setMenuBtnVisibility("Calendar", true);
            moduleContainerCallback.setMenuBtnVisibility("Add", true);
            moduleContainerCallback.setMenuBtnImage(RIGHT_MENU_BTN, "Add");
            moduleContainerCallback.setMenuBtnImage(LEFT_MENU_BTN, "Calendar");
        } else if (ADD_UPDATE_TIME_RESTRICTIONS.equalsIgnoreCase(viewType)) {

            if (startDate != null && endDate != null) {
                startDate.hideMandatoryIconFromLabel();
                endDate.hideMandatoryIconFromLabel();
            }
        }
    }

    /**
     * Each time the fragment becomes visible it refetches the current card's restrictions and
     * hides the date selectors' mandatory marks.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        if (menuVisible) {
            if (selectedCard != null && !BaseMethods.isNullOrEmptyString(selectedCard.getCardReferenceNo())) {
                fetchTimeRestrictions(selectedCard.getCardReferenceNo());
            }

            if (startDate != null && endDate != null) {
                startDate.hideMandatoryIconFromLabel();
                endDate.hideMandatoryIconFromLabel();
            }
        }
    }

    /**
     * Both date selectors open one range picker preset with selectedSelectorData, and that picker
     * returns both ends at once.
     */
    @Override
    public void setSelectorWidgetListener(String selectorId) {
        super.setSelectorWidgetListener(selectorId);

        if (START_DATE.equalsIgnoreCase(selectorId)) {
            openDatePicker(selectedSelectorData);
        }

        if (END_DATE.equalsIgnoreCase(selectorId)) {
            openDatePicker(selectedSelectorData);
        }
    }
}
