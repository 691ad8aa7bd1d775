/*
 * Lets the user add one time restriction to a card for a chosen day, then sends it to the server
 * in a single update request along with all of the card's existing restrictions. Each time the
 * screen becomes visible, it clears the form and loads the following from the module container:
 * the card, day, start and end dates, time zone, highest existing id, existing restrictions, and a
 * map of taken half-hour slots. Both time selectors open one date-time picker, which fills the
 * start time and, when its result carries one, the end time. Saving runs validate and then
 * prepareRequest, which flattens the existing restrictions into indexed form fields, rejects the
 * new range if any of its half-hour slots is taken, appends the new entry at the next index, and
 * posts the whole map.
 */
package com.i2c.mcpcc.timeRestrictions.fragments;

import android.graphics.Color;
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
import com.i2c.mcpcc.timeRestrictions.dialogs.TimeRestrictionsSuccessDialog;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.log.Logger;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.model.TimeRestrictionModel;
import com.i2c.mobile.base.model.TimeRestrictionWidgetFilledSlots;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.selector.fragment.DateTimeSelectorFragment;
import com.i2c.mobile.base.selector.fragment.SelectorFragment;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

/**
 * State copied in by setMenuVisibility and by the picker callback lives in these fields, and
 * dataMap is refilled from scratch on every save.
 */
public class AddTimeRestrictions extends MCPBaseFragment {
    /**
     * Pattern used by checkTime to parse the selected times, e.g. "02:30 PM"; parsing uses
     * BaseConstants.Values.LOCALE.
     */
    public static final String TIME_FORMAT = "hh:mm a";
    /**
     * Selector widget ids matched in setSelectorWidgetListener; both ids open the same picker.
     */
    private static final String START_TIME = "16";
    private static final String END_TIME = "17";
    private static final String VC_ID = "AddTimeRestrictions";
    /**
     * Keys read with moduleContainerCallback.getData in setMenuVisibility; the values are stored
     * under these keys before this screen is shown.
     */
    private static final String CARD_REFERENCE_NO = "cardRefNO";
    private static final String MAX_ID = "MAX_ID";
    private static final String SELECTED_DAY = "SelectedDay";
    private static final String CARD_DAO = "cardDao";
    /**
     * Separator used both to split a 12-hour input time and to join the 24-hour output in
     * convertTimeTo24Hr.
     */
    private static final String COLON = ":";
    /**
     * Fixed prefix for each start and end value: a single day digit, "T" and a 24-hour time are
     * appended directly, so day 3 at 14:30 gives the prefix followed by "3T14:30:00".
     */
    private static final String DATE_CONSTANT = "2016-05-0";
    /**
     * This constant contains picker data type i.e DateTime picker
     */
    private static final String PICKER_TYPE = "DateTime";
    /**
     * Keys read with getSharedObjData in setMenuVisibility; the values are cast unchecked to the
     * types of the matching fields.
     */
    private static final String SELECTED_DAY_TIME_RESTRICTIONS_SLOTS_60 = "SelectedDayTimeRestrictionsSlots60";
    private static final String ALL_TIME_RESTRICTIONS_LIST = "timeRestrictionsList";
    private static final String SELECTED_TIME_ZONE = "timeZone";
    private static final String SELECTED_START_DATE = "START_DATE";
    private static final String SELECTED_END_DATE = "END_DATE";
    /**
     * An object of {@link SelectorInputWidget} that used to display all available start time
     */
    private SelectorInputWidget startTime;
    /**
     * An object of {@link SelectorInputWidget}  that used to display all available end time
     */
    private SelectorInputWidget endTime;
    /**
     * An object of {@link LinearLayout} that holds the card view
     */
    private LinearLayout addTimeRestrictionCardBg;
    /**
     * An object of {@link DefaultInputWidget} used to display and take title of time restriction.
     */
    private DefaultInputWidget titleInput;
    /**
     * An object of {@link ButtonWidget} used to display cancel button
     */
    private ButtonWidget addTimeRestrictionsItemBtnCancel;
    /**
     * An object of {@link ButtonWidget} used to display save button
     */
    private ButtonWidget addTimeRestrictionsItemBtnSave;
    /**
     * An object of {@link ScrollView} that is passed to the card view
     */
    private ScrollView scrollView;
    /**
     * An object of {@link KeyValuePair} that used to take selected start time
     */
    private KeyValuePair selectedStartTime;
    /**
     * An object of {@link KeyValuePair} that used to take selected end time
     */
    private KeyValuePair selectedEndTime;
    /**
     * An object of {@link KeyValuePair} that used to take selected start date
     */
    private KeyValuePair selectedStartDate;
    /**
     * An object of {@link KeyValuePair} that used to take selected end date
     */
    private KeyValuePair selectedEndDate;
    /**
     * An object of {@link KeyValuePair} that used to take selected time
     */
    private KeyValuePair selectedSelectorData;
    /**
     * A string object that used to take selected time zone while creating time restrictions
     */
    private String selectedTimeZone;
    /**
     * A string  object that used to take card reference no. sent with the request
     */
    private String cardRefNo;
    /**
     * An object of {@link CardDao} that used to take card while creating time restrictions
     */
    private CardDao selectedCard;
    /**
     * A string  object that used to take selected day while creating time restrictions
     */
    private String day;
    /**
     * A string  object that used to maximum id while creating time restrictions
     */
    private String maxId;
    /**
     * An object of {@link List} that used to take time restrictions
     */
    private List<TimeRestrictionWidgetFilledSlots> timeRestrictionsList = new ArrayList<>();
    /**
     * An object of {@link Map} that used to take all data while creating time restrictions
     */
    private final Map<String, String> dataMap = new ConcurrentHashMap<>();
    /**
     * An object of {@link Map} from 30 minutes slot index to whether the slot is already taken
     */
    private Map<Integer, Boolean> selectedSlotsMap60;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the id is already in place while the base class runs its
        // own onCreate.
        vc_id = VC_ID;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; initialize later looks up every widget in
        // contentView.
        contentView = inflater.inflate(R.layout.add_time_restriction_fragment, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has set contentView, so the findViewById lookups in initialize
        // have a view to search.
        initialize();
    }

    @Override
    public boolean onLeftButtonClicked() {
        // The back button goes to the previous screen without saving anything, just like Cancel.
        moduleContainerCallback.goPrev();
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Runs each time the screen becomes visible; clearData uses the widgets found in
        // initialize, so this branch relies on onActivityCreated having run first.
        if (menuVisible) {
            clearData();
            selectedCard = (CardDao) moduleContainerCallback.getSharedObjData(CARD_DAO);
            // Draws the selected card in its read-only picker layout inside
            // addTimeRestrictionCardBg, with scrollView passed along to the card view.
            CardVCUtil.renderCardFromDaoWithView(selectedCard, addTimeRestrictionCardBg, R.layout.vc_widget_card_picker, this, "CardPickerReadOnlyView", scrollView);

            cardRefNo = moduleContainerCallback.getData(CARD_REFERENCE_NO);
            day = moduleContainerCallback.getData(SELECTED_DAY);
            maxId = moduleContainerCallback.getData(MAX_ID);
            selectedTimeZone = moduleContainerCallback.getData(SELECTED_TIME_ZONE);

            // Existing restrictions and the taken-slot map for the selected day; prepareRequest
            // and checkValidTimeSlot read these later.
            timeRestrictionsList = (List<TimeRestrictionWidgetFilledSlots>) moduleContainerCallback.getSharedObjData(ALL_TIME_RESTRICTIONS_LIST);
            selectedSlotsMap60 = (Map<Integer, Boolean>) moduleContainerCallback.getSharedObjData(SELECTED_DAY_TIME_RESTRICTIONS_SLOTS_60);
            selectedStartDate = (KeyValuePair) moduleContainerCallback.getSharedObjData(SELECTED_START_DATE);
            selectedEndDate = (KeyValuePair) moduleContainerCallback.getSharedObjData(SELECTED_END_DATE);

            // Forgets the previous picker result, so the picker opens with no preselection for the
            // newly loaded card and day.
            selectedSelectorData = null;
        }
    }

    private void initialize() {
        addTimeRestrictionCardBg = (LinearLayout) contentView.findViewById(R.id.AddTimeRestsbg);
        scrollView = contentView.findViewById(R.id.scView);
        titleInput = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.titleInput)).getWidgetView();
        startTime = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.selectStartTime)).getWidgetView();
        endTime = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.selectEndTime)).getWidgetView();
        addTimeRestrictionsItemBtnSave = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.addTimeRestrictionsItemBtnSave)).getWidgetView();
        addTimeRestrictionsItemBtnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.addTimeRestrictionsItemBtnCancel)).getWidgetView();
        // The icons are hidden only when both selectors were found.
        if (startTime != null && endTime != null) {
            startTime.hideMandatoryIconFromLabel();
            endTime.hideMandatoryIconFromLabel();
        }

        clickListener();
    }

    /**
     * This method is responsible for click listeners of cancel and save button
     */
    private void clickListener() {
        startTime.setViewControllerListener(true);
        endTime.setViewControllerListener(true);
        addTimeRestrictionsItemBtnSave.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // Validation comes first because prepareRequest and checkValidTimeSlot dereference
                // the dates and both times without null checks.
                if (validate()) {
                    prepareRequest();
                }
            }
        });

        addTimeRestrictionsItemBtnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                moduleContainerCallback.goPrev();
            }
        });
    }

    /**
     * This method is responsible for data validation
     */
    private boolean validate() {
        // Fails when either date is missing or has an empty value, when either time is unselected,
        // or when the end time is not strictly after the start time.
        if (selectedStartDate == null || BaseMethods.isNullOrEmptyString(selectedStartDate.getValue()) ||
                (selectedEndDate == null || BaseMethods.isNullOrEmptyString(selectedEndDate.getValue())||
                        selectedStartTime == null || selectedEndTime == null ||
                        !checkTime(selectedStartTime.getValue(), selectedEndTime.getValue())
                )) {
            // One shared message, looked up by its id, covers every failing condition; the dialog
            // cannot be dismissed by tapping outside it.
            GenericErrorDialog dialog = new GenericErrorDialog(activity, BaseMethods.getMessages(getContext(), "11886"));
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // The dialog is skipped if the activity is gone or finishing, but false is still
            // returned, so nothing is sent.
            if (activity != null && !activity.isFinishing()) {
                dialog.show();
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns whether the second time is after the first one
     */
    private boolean checkTime(String da, String date2) {

        // Only the time of day is parsed, so both values fall on the same base day; "11:30 PM" to
        // "12:00 AM" fails because 12:00 AM parses as midnight, and equal times also fail because
        // after is strict.
        SimpleDateFormat inputFormat = new SimpleDateFormat(TIME_FORMAT, BaseConstants.Values.LOCALE);
        boolean isDate2AfterDate1 = false;
        try {
            Date d1 = inputFormat.parse(da);
            Date d2 = inputFormat.parse(date2);
            isDate2AfterDate1 = d2.after(d1);
        } catch (ParseException e) {
            Logger.e("Exception", e.getMessage());
        }
        return isDate2AfterDate1;
    }

    /**
     * This checks is valid slot selected
     */
    private boolean checkValidTimeSlot() {
        boolean isValidSlot = true;
        // Values are converted to half-hour slot indexes; for example, "02:30 PM" to "03:00 PM"
        // becomes "14:30:00" and "15:00:00", giving "29-30".
        String selectSlot = selectedIndex(selectedStartTime.getValue(), selectedEndTime.getValue());
        String[] str = selectSlot.split("-");
        int startSlotIndex = Integer.parseInt(str[0]);
        int endSlotIndex = Integer.parseInt(str[1]);
        // The end slot is included, so a range ending at 15:00 also checks slot 30 (15:00 to
        // 15:29); the loop stops at the first taken slot.
        for (int i = startSlotIndex; i <= endSlotIndex; i++) {
            if (selectedSlotsMap60.get(i)) {
                isValidSlot = false;
                break;
            }
        }
        return isValidSlot;
    }

    /**
     * Returns the 30 minutes slot indexes of the start and end time as "start-end"
     */
    private String selectedIndex(String startTime, String endTime) {
        String SlotIndex = "";
        if (!BaseMethods.isNullOrEmptyString(startTime) && !BaseMethods.isNullOrEmptyString(endTime)) {
            String sTime = convertTimeTo24Hr(startTime);
            String eTime = convertTimeTo24Hr(endTime);
            String[] timeslotsStart = sTime.split(COLON);
            String[] timeslotsEnd = eTime.split(COLON);
            // Slot index is hour times two, plus one when the minutes are 30 or more: 14:30 gives
            // 14*2+1 = 29, and 09:10 gives 18.
            int startSlot60 = Integer.parseInt(timeslotsStart[1]) > 29 ? (Integer.parseInt(timeslotsStart[0]) * 2 + 1) : (Integer.parseInt(timeslotsStart[0]) * 2);
            int endSlot60 = Integer.parseInt(timeslotsEnd[1]) > 29 ? (Integer.parseInt(timeslotsEnd[0]) * 2 + 1) : (Integer.parseInt(timeslotsEnd[0]) * 2);
            // When either time is blank, the method returns an empty string instead.
            SlotIndex += "".concat(String.valueOf(startSlot60)).concat("-").concat(String.valueOf(endSlot60));
        }
        return SlotIndex;
    }

    /**
     * @param params The request parameters
     *               Sends the time restrictions to the server through {@link TimeRestrictionsApi}
     *               This method is responsible for update time restriction
     */
    private void updateTimeRestrictions(Map<String, String> params) {
        // The map passed in is the fully built request: the existing restrictions plus the new
        // one.
        Call<ServerResponse<String>> serverCall = MCPAppManager.getServiceManager().getService(TimeRestrictionsApi.class).updateTimeRestrictions(params);
        // The progress dialog is hidden in both onSuccess and onError.
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<String> value) {
                hideProgressDialog();
                String message = BaseMethods.getMessages(getContext(), "11842");
                // This fragment is passed as both listeners of the success dialog, which shows the
                // message looked up by its id.
                TimeRestrictionsSuccessDialog successDialog = new TimeRestrictionsSuccessDialog(getContext(), AddTimeRestrictions.this, AddTimeRestrictions.this, message);
                showDialogWithBlurredBackground(successDialog);
                // Clears the picker preselection, so the next pick starts fresh after a successful
                // save.
                selectedSelectorData = null;
            }

            @Override
            protected void onError(ResponseCodes errorCode) {
                // The base callback's error handling runs before the progress dialog is hidden.
                super.onError(errorCode);
                hideProgressDialog();
            }
        });
    }

    /**
     * This method is responsible for display data pickers
     */
    private void openTimPicker(KeyValuePair selectedKeyValuePair) {

        // One picker type is used for both selectors; it returns a single result whose custom data
        // may carry the end time.
        SelectorFragment rangeSelectorFragment = new DateTimeSelectorFragment(PICKER_TYPE);
        // Opens on the last picker result, or with no preselection when selectedSelectorData is
        // null.
        rangeSelectorFragment.setSelectedData(selectedKeyValuePair);
        rangeSelectorFragment.setBlurredListener(this);
        rangeSelectorFragment.setCallback(new DataSelectorCallback() {
            @Override
            public void onDataSelected(KeyValuePair keyValuePair) {
                if (keyValuePair != null) {
                    // The start selector and selectedStartTime always take the returned pair
                    // itself.
                    startTime.onDataSelected(keyValuePair);
                    selectedStartTime = keyValuePair;

                    if (keyValuePair.getCustomData() != null) {
                        KeyValuePair endKeyValuePair = (KeyValuePair) keyValuePair.getCustomData();
                        // The end time is updated only when the custom data is a pair with a
                        // non-empty key and value; otherwise the previous end time is kept.
                        if (endKeyValuePair != null && !BaseMethods.isNullOrEmptyString(endKeyValuePair.getKey()) && !BaseMethods.isNullOrEmptyString(endKeyValuePair.getValue())) {
                            endTime.onDataSelected(endKeyValuePair);
                            selectedEndTime = endKeyValuePair;
                        }
                    }
                    // The whole result is remembered so that reopening from either selector shows
                    // it again.
                    selectedSelectorData = keyValuePair;

                }
            }
        });
        showBottomDialogWithBlurredBackground(getChildFragmentManager(), rangeSelectorFragment);
    }

    /**
     * Builds the request from the existing time restrictions and sends it with the new one
     * through {@link TimeRestrictionsApi} if the selected slot is free
     */
    private void prepareRequest() {
        // dataMap is a reused field, so it is cleared first; otherwise indexed entries left from
        // an earlier save with more restrictions would also be sent.
        if (dataMap != null) {
            if (!dataMap.isEmpty()) {
                dataMap.clear();
            }
            // ConcurrentHashMap rejects null values, so the card reference, both date keys and the
            // time zone must be non-null at this point.
            dataMap.put("cardReferenceNo", cardRefNo);
            dataMap.put("spendingControlsBean.startDate", selectedStartDate.getKey());
            dataMap.put("spendingControlsBean.endDate", selectedEndDate.getKey());
            dataMap.put("spendingControlsBean.timeZone", selectedTimeZone);
            // Existing restrictions are written under indexes 0 to size-1, and the new one then
            // takes index size.
            if (timeRestrictionsList != null && !timeRestrictionsList.isEmpty()) {
                for (int i = 0; i < timeRestrictionsList.size(); i++) {
                    TimeRestrictionModel item = timeRestrictionsList.get(i).getTimeRestrictionModel();
                    if (!BaseMethods.isNullOrEmptyString(item.getId())) {
                        dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].id", item.getId());
                    } else {
                        dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].id", "");
                    }
                    if (!BaseMethods.isNullOrEmptyString(String.valueOf(item.getWeekDay()))) {
                        // Weekday 1 is sent as 8 and every other weekday as is, so 1 becomes "8"
                        // and 3 stays "3".
                        if (item.getWeekDay() == 1) {
                            dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].day", "8");
                        } else {
                            dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].day", String.valueOf(item.getWeekDay()));
                        }
                    } else {
                        dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].day", "");
                    }

                    if (!BaseMethods.isNullOrEmptyString(item.getTitle())) {
                        dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].title", item.getTitle());
                    } else {
                        dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].title", "");
                    }
                    if (!BaseMethods.isNullOrEmptyString(item.getStartTime())) {
                        // Stored start and end times are appended unchanged, unlike the new
                        // entry's times, which go through convertTimeTo24Hr.
                        dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].start", item.getStartTime() != null ? (DATE_CONSTANT + (item.getWeekDay() == 1 ? 8 : item.getWeekDay()) + "T" + item.getStartTime()) : "");
                    } else {
                        dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].start", "");
                    }
                    if (!BaseMethods.isNullOrEmptyString(item.getEndTime())) {
                        dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].end", item.getEndTime() != null ? DATE_CONSTANT + (item.getWeekDay() == 1 ? 8 : item.getWeekDay()) + "T" + item.getEndTime() : "");
                    } else {
                        dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].end", "");
                    }
                }
            }

            // The slot check runs after the existing entries are written; if it fails, nothing is
            // sent, and the next save clears the partly filled map.
            boolean isValidSlot = checkValidTimeSlot();
            if (isValidSlot) {
                addNewTimeRestriction();
                if (!dataMap.isEmpty()) {
                    updateTimeRestrictions(dataMap);
                }
            } else {
                GenericErrorDialog dialog = new GenericErrorDialog(activity, BaseMethods.getMessages(getContext(), "11888"));
                dialog.setCancelable(false);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                if (activity != null && !activity.isFinishing()) {
                    dialog.show();
                }
            }
        }
    }

    /**
     * This method is responsible for adding new time restrictions title, start, end time and data.
     */
    private void addNewTimeRestriction() {
        if (dataMap != null) {
            // The new entry's index is the number of existing restrictions, or 0 when the list is
            // null or empty.
            int timeRestrictionSize = 0;
            if (timeRestrictionsList != null && !timeRestrictionsList.isEmpty()) {
                timeRestrictionSize = timeRestrictionsList.size();
            }
            if (timeRestrictionSize == 0) {
                dataMap.put("spendingControlsBean.timeRestrictionsList[" + timeRestrictionSize + "].id", "1");
            } else {
                // With existing restrictions the new id is maxId plus one, e.g. "5" gives "6";
                // maxId must then parse as an integer.
                dataMap.put("spendingControlsBean.timeRestrictionsList[" + timeRestrictionSize + "].id", String.valueOf(Integer.parseInt(maxId) + 1));
            }
            // Day is a zero-based index that must parse as an integer: 0 becomes "8", and 1 to 6
            // become 2 to 7, which matches the weekday numbering used for existing entries.
            if (Integer.parseInt(day) == 0) {
                dataMap.put("spendingControlsBean.timeRestrictionsList[" + timeRestrictionSize + "].day", "8");
            } else {
                dataMap.put("spendingControlsBean.timeRestrictionsList[" + timeRestrictionSize + "].day", String.valueOf(Integer.parseInt(day) + 1));
            }
            if (!BaseMethods.isNullOrEmptyString(titleInput.getText())) {
                dataMap.put("spendingControlsBean.timeRestrictionsList[" + timeRestrictionSize + "].title", titleInput.getText());
            } else {
                dataMap.put("spendingControlsBean.timeRestrictionsList[" + timeRestrictionSize + "].title", "");
            }
            if (!BaseMethods.isNullOrEmptyString(selectedStartTime.getKey())) {
                // The selected key is converted to 24-hour form before joining, so day 2 and
                // "02:30 PM" give the prefix followed by "3T14:30:00".
                dataMap.put("spendingControlsBean.timeRestrictionsList[" + timeRestrictionSize + "].start", selectedStartTime.getKey() != null ? (DATE_CONSTANT + (Integer.parseInt(day) == 0 ? 8 : (Integer.parseInt(day) + 1)) + "T" + convertTimeTo24Hr(selectedStartTime.getKey())) : "");
            } else {
                dataMap.put("spendingControlsBean.timeRestrictionsList[" + timeRestrictionSize + "].start", "");
            }
            if (!BaseMethods.isNullOrEmptyString(selectedEndTime.getKey())) {
                dataMap.put("spendingControlsBean.timeRestrictionsList[" + timeRestrictionSize + "].end", selectedEndTime.getKey() != null ? (DATE_CONSTANT + (Integer.parseInt(day) == 0 ? 8 : (Integer.parseInt(day) + 1)) + "T" + convertTimeTo24Hr(selectedEndTime.getKey())) : "");
            } else {
                dataMap.put("spendingControlsBean.timeRestrictionsList[" + timeRestrictionSize + "].end", "");
            }
        }
    }

    /**
     * Convert time in 12-hour format to 24-hour format.
     *
     * @param time time in 12-hour format
     */
    public String convertTimeTo24Hr(String time) {
        // Expects "hh:mm" followed by a marker, e.g. "02:30 PM"; tokens[1] must be at least two
        // characters, since the minutes are its first two.
        if (!BaseMethods.isNullOrEmptyString(time)) {
            String[] tokens = time.split(COLON);
            String hr = tokens[0];
            // Despite its name, isAm is true when the input contains "PM".
            boolean isAm = tokens[1].contains("PM");
            String hour = tokens[1].substring(0, 2);
            if (isAm) {
                // For PM, 12 stays as written and every other hour gets 12 added, so "02" becomes
                // "14".
                hr = "12".equalsIgnoreCase(hr.trim()) ? hr : Integer.toString(Integer.parseInt(hr) + 12);
            } else {
                // For AM, 12 becomes "00" and every other hour is kept with its leading zero, so
                // "09" stays "09".
                hr = "12".equalsIgnoreCase(hr.trim()) ? "00" : hr;
            }
            // Seconds are always "00": "12:15 AM" gives "00:15:00" and "02:30 PM" gives
            // "14:30:00".
            return hr + COLON + hour + ":00";
        }
        return "";
    }

    /**
     * Clears the title and the selected start and end time
     */
    private void clearData() {
        // Only the form and the two selected times are reset; the picker preselection is reset
        // separately in setMenuVisibility and after a successful save.
        titleInput.clear();
        startTime.clearSelection();
        endTime.clearSelection();
        selectedStartTime = null;
        selectedEndTime = null;
    }

    @Override
    public void setSelectorWidgetListener(String id) {
        super.setSelectorWidgetListener(id);
        // Both selector ids open the same picker with the same preselection, since a single pick
        // sets both the start and the end.
        if (START_TIME.equalsIgnoreCase(id)) {
            openTimPicker(selectedSelectorData);
        }
        if (END_TIME.equalsIgnoreCase(id)) {
            openTimPicker(selectedSelectorData);
        }
    }
}
