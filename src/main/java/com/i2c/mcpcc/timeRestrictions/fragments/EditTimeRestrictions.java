/*
 * Edits or deletes one time restriction of a card: the user changes its title and its start and
 * end time, and the card's whole restriction list is sent back to the server as flat indexed form
 * fields. When the fragment becomes visible, setMenuVisibility reads the card, time zone, date
 * range, slot map, full list and edited item from the module container. prePopulatedData then
 * fills the widgets from the item's stored 24-hour times. The time picker writes
 * selectedStartTime, selectedEndTime and selectedSelectorData, which validate, checkValidTimeSlot
 * and updateItemInList later read. Save runs validate and then prepareServiceData with UPDATE,
 * which rebuilds dataMap through updateItemInList and posts it in sendRequest; prepareServiceData
 * with DELETE rebuilds it through deleteItemFromList instead, leaving the edited entry out.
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
import com.i2c.mcpcc.timeRestrictions.dialogs.TimeRestrictionsDeleteDialog;
import com.i2c.mcpcc.timeRestrictions.dialogs.TimeRestrictionsSuccessDialog;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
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
 * Fields hold the bound widgets and the state pulled from the container; the selection fields are
 * shared between the picker callback, validation and request building, so they must be set before
 * Save or Delete is acted on.
 */
public class EditTimeRestrictions extends MCPBaseFragment {
    /**
     * Screen id assigned to vc_id in onCreate.
     */
    private static final String VC_ID = "EditTimeRestrictions";
    /**
     * Keys for the values read from the module container in setMenuVisibility.
     */
    private static final String CARD_DAO = "cardDao";
    private static final String CARD_REFERENCE_NO = "cardRefNO";
    /**
     * Screen that the Cancel button and the left button jump back to.
     */
    private static final String PREV_VC_ID = "TimeRestrictions";
    /**
     * Pattern checkTime parses with; it matches the 12-hour strings convertTimeTo12Hr produces,
     * such as "2:05 PM".
     */
    public static final String TIME_FORMAT = "hh:mm a";

    /**
     * Fixed date prefix for request times: the day number is appended as its last character, then
     * "T" and a 24-hour time, so day 3 at "14:00:00" becomes this prefix followed by "3T14:00:00".
     */
    private static final String DATE_CONSTANT = "2016-05-0";
    private static final String COLON = ":";
    /**
     * Request types accepted by prepareServiceData and compared ignoring case; sendRequest also
     * uses them to pick the success message.
     */
    private static final String DELETE = "DELETE";
    private static final String UPDATE = "UPDATE";


    private static final String SELECTED_TIME_ZONE = "timeZone";
    private static final String SELECTED_DAY_TIME_RESTRICTIONS_SLOTS_60 = "SelectedDayTimeRestrictionsSlots60";
    private static final String TIME_RESTRICTION_ITEM = "TimeRestrictionItem";
    private static final String ALL_TIME_RESTRICTIONS_LIST = "timeRestrictionsList";
    private static final String CURRENT_ITEM_ACTUAL_SLOTS = "ACTUAL_SLOTS";
    private static final String PICKER_TYPE = "DateTime";
    /**
     * Selector keys compared in setSelectorWidgetListener; both open the same picker.
     */
    private static final String START_TIME = "15";
    private static final String END_TIME = "16";
    private static final String SELECTED_START_DATE = "START_DATE";
    private static final String SELECTED_END_DATE = "END_DATE";


    private LinearLayout editTimeRestrictionCardBg;
    private DefaultInputWidget titleInput;
    private SelectorInputWidget startTime;
    private SelectorInputWidget endTime;
    private ButtonWidget editTimeRestrictionsBtnSave;
    private ButtonWidget editTimeRestrictionsBtnDelete;
    private ButtonWidget editTimeRestrictionsBtnCancel;
    private ScrollView scrollView;

    private CardDao selectedCard;
    private String cardRefNo;
    private String selectedTimeZone;
    /**
     * Last picker selection: its key and value hold the start time, and its custom data holds a
     * KeyValuePair with the end time; validate reads it in that shape.
     */
    private KeyValuePair selectedSelectorData;
    private KeyValuePair selectedStartTime;
    private KeyValuePair selectedEndTime;
    /**
     * Slot indexes the edited restriction already occupies; checkValidTimeSlot treats them as
     * free, so an item may overlap its own old range.
     */
    private List<Integer> currentItemActualSlots;
    /**
     * Maps a half-hour slot index to a taken flag, keyed by the indexes selectedIndex computes.
     */
    private Map<Integer, Boolean> selectedSlotsMap60;
    private List<TimeRestrictionWidgetFilledSlots> timeRestrictionsList = new ArrayList<>();
    private TimeRestrictionWidgetSlots timeRestrictionWidgetItem;
    private KeyValuePair selectedStartDate;
    private KeyValuePair selectedEndDate;
    /**
     * Form fields for the next request, cleared and refilled in prepareServiceData.
     * ConcurrentHashMap rejects null keys and values, so every value put here must be non-null.
     */
    private final Map<String, String> dataMap = new ConcurrentHashMap<>();


    /**
     * Returns true only when both strings parse with TIME_FORMAT and the end is strictly after the
     * start; equal times or a parse failure give false. Both times fall on the same default date,
     * so a range cannot cross midnight: "11:00 PM" to "1:00 AM" is rejected.
     */
    private boolean checkTime(String startTime, String endTime) {
        SimpleDateFormat df = new SimpleDateFormat(TIME_FORMAT, BaseConstants.Values.LOCALE);
        Date startDate;
        Date endDate;
        boolean isValid = false;
        try {
            startDate = df.parse(startTime);
            endDate = df.parse(endTime);
            if (endDate.after(startDate)) {
                isValid = true;
            }
        } catch (ParseException e) {
            // The parse error is swallowed, leaving isValid false.
            e.getLocalizedMessage();
        }

        return isValid;
    }

    /**
     * Returns true when no half-hour slot from the selected start to the selected end, both ends
     * inclusive, is taken by another restriction. Example: "9:15 AM" to "10:40 AM" gives the range
     * "18-21", so slots 18 to 21 are checked. Both selected times need non-empty values, since an
     * empty range cannot be parsed. selectedSlotsMap60 needs an entry for every index in the
     * range, since a missing entry cannot be unboxed.
     */
    private boolean checkValidTimeSlot() {
        String index = selectedIndex(selectedStartTime.getValue(), selectedEndTime.getValue());
        String[] arr = index.split("-");
        int startIndex = Integer.parseInt(arr[0]);
        int endIndex = Integer.parseInt(arr[1]);
        boolean isEmpty = true;
        for (int i = startIndex; i <= endIndex; i++) {
            // Slots of the item being edited do not count as taken
            boolean isSlotActive = selectedSlotsMap60.get(i);
            if (currentItemActualSlots.contains(i)) {
                isSlotActive = false;
            }
            if (isSlotActive) {
                //No Slots Available
                isEmpty = false;
                break;
            }
        }
        return isEmpty;
    }

    /**
     * Wires the three buttons. Save and Delete both require validate to pass first, so even a
     * delete needs a complete date range and an end time after the start time.
     */
    private void clickListeners() {
        startTime.setViewControllerListener(true);
        endTime.setViewControllerListener(true);
        editTimeRestrictionsBtnSave.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    prepareServiceData(UPDATE);
                }
            }
        });
        editTimeRestrictionsBtnDelete.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    // No request is sent from here; only the confirmation dialog is shown.
                    TimeRestrictionsDeleteDialog deleteDailog = new TimeRestrictionsDeleteDialog(getContext(), EditTimeRestrictions.this, EditTimeRestrictions.this);
                    showDialogWithBlurredBackground(deleteDailog);
                }
            }
        });
        editTimeRestrictionsBtnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // Leaves without sending anything.
                moduleContainerCallback.jumpTo(PREV_VC_ID);
            }
        });
    }

    /**
     * Fills dataMap with every restriction except the one whose id equals index, numbering the
     * kept ones without gaps. Example: ids 5, 7 and 9 with index 7 give entry [0] for id 5 and
     * entry [1] for id 9. Entries with an empty id are always kept, and a non-numeric id throws
     * NumberFormatException. Stored start and end times are sent as they are, without conversion.
     */
    private void deleteItemFromList(int index) {

        if (timeRestrictionsList != null && !timeRestrictionsList.isEmpty()) {
            // Counts only the kept entries, so it can fall behind i.
            int position = 0;
            for (int i = 0; i < timeRestrictionsList.size(); i++) {
                TimeRestrictionModel timeRestriction = timeRestrictionsList.get(i).getTimeRestrictionModel();
                //Skip the item being deleted
                if (!BaseMethods.isNullOrEmptyString(timeRestriction.getId()) && Integer.parseInt(timeRestriction.getId()) == index) {
                    continue;
                }
                //Control Id
                if (!BaseMethods.isNullOrEmptyString(timeRestriction.getId())) {
                    dataMap.put("spendingControlsBean.timeRestrictionsList[" + position + "].id", timeRestriction.getId());
                } else {
                    dataMap.put("spendingControlsBean.timeRestrictionsList[" + position + "].id", "");
                }

                //Day
                if (!BaseMethods.isNullOrEmptyString(String.valueOf(timeRestriction.getWeekDay()))) {
                    // Day 1 is sent as 8; every other day number is sent unchanged.
                    if (timeRestriction.getWeekDay() == 1) {
                        dataMap.put("spendingControlsBean.timeRestrictionsList[" + position + "].day", "8");
                    } else {
                        dataMap.put("spendingControlsBean.timeRestrictionsList[" + position + "].day", String.valueOf(timeRestriction.getWeekDay()));
                    }
                } else {
                    dataMap.put("spendingControlsBean.timeRestrictionsList[" + position + "].day", "");
                }

                //Title
                if (!BaseMethods.isNullOrEmptyString(timeRestriction.getTitle())) {
                    dataMap.put("spendingControlsBean.timeRestrictionsList[" + position + "].title", timeRestriction.getTitle());
                } else {
                    dataMap.put("spendingControlsBean.timeRestrictionsList[" + position + "].title", "");
                }
                //Start Time
                if (!BaseMethods.isNullOrEmptyString(timeRestriction.getStartTime())) {
                    // Joins the fixed date prefix, the day digit (with 1 mapped to 8, as above),
                    // "T" and the stored time.
                    dataMap.put("spendingControlsBean.timeRestrictionsList[" + position + "].start",
                            timeRestriction.getStartTime() != null ? DATE_CONSTANT + (timeRestriction.getWeekDay() == 1 ? 8 : timeRestriction.getWeekDay()) + "T" + timeRestriction.getStartTime() : "");
                } else {
                    dataMap.put("spendingControlsBean.timeRestrictionsList[" + position + "].start", "");
                }

                //End Time
                if (!BaseMethods.isNullOrEmptyString(timeRestriction.getEndTime())) {
                    dataMap.put("spendingControlsBean.timeRestrictionsList[" + position + "].end",
                            timeRestriction.getEndTime() != null ?
                                    DATE_CONSTANT + (timeRestriction.getWeekDay() == 1 ? 8 : timeRestriction.getWeekDay()) + "T" + timeRestriction.getEndTime() : "");
                } else {
                    dataMap.put("spendingControlsBean.timeRestrictionsList[" + position + "].end", "");
                }

                // Advanced only after an entry is written, which keeps the indexes contiguous.
                position++;
            }
        }

    }

    /**
     * Binds the views from contentView, which onCreateView sets, unwrapping each BaseWidgetView to
     * its inner widget, and then registers the listeners; it runs from onActivityCreated.
     */
    private void initialize() {
        editTimeRestrictionCardBg = (LinearLayout) contentView.findViewById(R.id.EditTimeRestsbg);
        scrollView = (ScrollView) contentView.findViewById(R.id.scView);
        titleInput = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.titleInput)).getWidgetView();
        startTime = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.selectStartTime)).getWidgetView();
        endTime = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.selectEndTime)).getWidgetView();

        editTimeRestrictionsBtnSave = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.editTimeRestrictionsBtnSave)).getWidgetView();
        editTimeRestrictionsBtnDelete = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.editTimeRestrictionsBtnDelete)).getWidgetView();
        editTimeRestrictionsBtnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.editTimeRestrictionsBtnCancel)).getWidgetView();

        if (startTime != null && endTime != null) {
            startTime.hideMandatoryIconFromLabel();
            endTime.hideMandatoryIconFromLabel();
        }

        clickListeners();
    }

    /**
     * Opens the start/end time picker
     *
     * @param endTime preselected start time, carrying the end time as custom data
     */
    private void openTimPicker(KeyValuePair endTime) {
        SelectorFragment dateTimePicker = new DateTimeSelectorFragment(PICKER_TYPE);
        // Preselects the current selection, whose custom data carries the end time, so the picker
        // opens on the existing range.
        dateTimePicker.setSelectedData(endTime);
        dateTimePicker.setBlurredListener(this);
        dateTimePicker.setCallback(new DataSelectorCallback() {
            @Override
            public void onDataSelected(KeyValuePair data) {
                // A null result changes nothing.
                if (data != null) {
                    startTime.onDataSelected(data);
                    selectedStartTime = data;

                    // The end time comes back inside the start result's custom data. It is applied
                    // only when its key and value are both non-empty; otherwise the previous end
                    // time stays. The cast assumes the custom data is a KeyValuePair.
                    if (data.getCustomData() != null) {
                        KeyValuePair endTimeData = (KeyValuePair) data.getCustomData();
                        if (endTimeData != null &&
                                !BaseMethods.isNullOrEmptyString(endTimeData.getKey()) &&
                                !BaseMethods.isNullOrEmptyString(endTimeData.getValue())) {
                            // Qualified with the class name because the parameter endTime hides
                            // the field.
                            EditTimeRestrictions.this.endTime.onDataSelected(endTimeData);
                            selectedEndTime = endTimeData;
                        }
                    }
                    // Stored whole, so validate and the next picker opening see both times in one
                    // pair.
                    selectedSelectorData = data;
                }
            }
        });
        showBottomDialogWithBlurredBackground(getChildFragmentManager(), dateTimePicker);
    }

    /**
     * Fills the widgets and selection fields from the edited item's stored 24-hour times,
     * converted to 12-hour form; for example, a stored start of "14:05:00" becomes "2:05 PM". It
     * runs each time the fragment becomes visible, so stored times, when present, overwrite any
     * earlier picker choice. After the title check only the item itself is checked for null, so
     * its model must be present.
     */
    private void prePopulatedData() {
        //Title

        if (timeRestrictionWidgetItem != null && timeRestrictionWidgetItem.getTimeRestrictionModel() != null
                && !BaseMethods.isNullOrEmptyString(timeRestrictionWidgetItem.getTimeRestrictionModel().getTitle())) {
            titleInput.setText(timeRestrictionWidgetItem.getTimeRestrictionModel().getTitle());
        }

        if (timeRestrictionWidgetItem != null) {
            // Created here when absent, such as after sendRequest cleared it, so the key, value
            // and custom data below have a holder.
            if (selectedSelectorData == null) {
                selectedSelectorData = new KeyValuePair();
            }

            //Start Time
            if (!BaseMethods.isNullOrEmptyString(timeRestrictionWidgetItem.getTimeRestrictionModel().getStartTime())) {
                KeyValuePair selectedStartTimeValue = new KeyValuePair();
                selectedStartTimeValue.setKey(convertTimeTo12Hr(timeRestrictionWidgetItem.getTimeRestrictionModel().getStartTime()));
                selectedStartTimeValue.setValue(convertTimeTo12Hr(timeRestrictionWidgetItem.getTimeRestrictionModel().getStartTime()));
                startTime.setSelectedData(selectedStartTimeValue);
                startTime.loadSourceText();

                if (selectedStartTime == null) {
                    selectedStartTime = new KeyValuePair();
                }
                selectedStartTime.setKey(convertTimeTo12Hr(timeRestrictionWidgetItem.getTimeRestrictionModel().getStartTime()));
                selectedStartTime.setValue(convertTimeTo12Hr(timeRestrictionWidgetItem.getTimeRestrictionModel().getStartTime()));
                // The selector pair mirrors the start time in its key and value, the same shape
                // the picker returns.
                selectedSelectorData.setKey(convertTimeTo12Hr(timeRestrictionWidgetItem.getTimeRestrictionModel().getStartTime()));
                selectedSelectorData.setValue(convertTimeTo12Hr(timeRestrictionWidgetItem.getTimeRestrictionModel().getStartTime()));
            }


            //End Time
            if (!BaseMethods.isNullOrEmptyString(timeRestrictionWidgetItem.getTimeRestrictionModel().getEndTime())) {
                KeyValuePair selectedEndTimeValue = new KeyValuePair();
                selectedEndTimeValue.setKey(convertTimeTo12Hr(timeRestrictionWidgetItem.getTimeRestrictionModel().getEndTime()));
                selectedEndTimeValue.setValue(convertTimeTo12Hr(timeRestrictionWidgetItem.getTimeRestrictionModel().getEndTime()));
                endTime.setSelectedData(selectedEndTimeValue);
                endTime.loadSourceText();

                if (selectedEndTime == null) {
                    selectedEndTime = new KeyValuePair();
                }

                selectedEndTime.setKey(convertTimeTo12Hr(timeRestrictionWidgetItem.getTimeRestrictionModel().getEndTime()));
                selectedEndTime.setValue(convertTimeTo12Hr(timeRestrictionWidgetItem.getTimeRestrictionModel().getEndTime()));

                // A separate pair, so the end time inside selectedSelectorData is not the same
                // object as selectedEndTime.
                KeyValuePair customKVPair = new KeyValuePair();
                customKVPair.setKey(convertTimeTo12Hr(timeRestrictionWidgetItem.getTimeRestrictionModel().getEndTime()));
                customKVPair.setValue(convertTimeTo12Hr(timeRestrictionWidgetItem.getTimeRestrictionModel().getEndTime()));
                selectedSelectorData.setCustomData(customKVPair);

            }
        }
    }

    /**
     * Marks every slot from startValue to endValue, inclusive, as free in selectedSlotsMap60;
     * entries that are already false are left alone. It releases the edited item's old range
     * before the new range is checked. As with checkValidTimeSlot, both values must be non-empty
     * and every index in the range must have an entry.
     */
    private void resetSelectedSlot(String startValue, String endValue) {
        String index = selectedIndex(startValue, endValue);
        String[] arr = index.split("-");
        int startIndex = Integer.parseInt(arr[0]);
        int endIndex = Integer.parseInt(arr[1]);

        for (int i = startIndex; i <= endIndex; i++) {
            if (selectedSlotsMap60.get(i)) {
                selectedSlotsMap60.put(i, false);
            }
        }
    }

    /**
     * Maps a time range to half-hour slot indexes, formatted as "start-end"
     */
    private String selectedIndex(String start, String end) {
        String range = "";
        if (!BaseMethods.isNullOrEmptyString(start) && !BaseMethods.isNullOrEmptyString(end)) {
            // Times are first put in 24-hour form. Each hour covers slots hour*2 and hour*2+1, and
            // the second of these starts at minute 30.
            start = convertTimeTo24Hr(start);
            end = convertTimeTo24Hr(end);

            String slotStartIndex;
            String slotEndIndex;

            String[] timeArr = start.split(COLON);
            String startHr = timeArr[0];
            String startMinute = timeArr[1];

            // Example: "14:45:00" gives 14*2+1 = 29, and "14:10:00" gives 28. Callers loop
            // inclusively, so the slot holding the end minute is counted too; an end at "10:00"
            // includes slot 20.
            if (Integer.parseInt(startMinute) > 29) {
                slotStartIndex = String.valueOf((Integer.parseInt(startHr) * 2) + 1);
            } else {
                slotStartIndex = String.valueOf(Integer.parseInt(startHr) * 2);
            }


            timeArr = end.split(COLON);
            String endHr = timeArr[0];
            String endMinute = timeArr[1];

            if (Integer.parseInt(endMinute) > 29) {
                slotEndIndex = String.valueOf((Integer.parseInt(endHr) * 2) + 1);
            } else {
                slotEndIndex = String.valueOf(Integer.parseInt(endHr) * 2);
            }
            range = range.concat(slotStartIndex).concat("-").concat(slotEndIndex);

        }
        // Empty start or end returns an empty string, which callers cannot split into two numbers.
        return range;
    }

    /**
     * Fills dataMap with every restriction at its own list index. The one whose id equals index
     * gets the title from titleInput and the picked start and end times converted to 24-hour form;
     * all others keep their stored values. Before the edited entry is written, its stored range is
     * released in selectedSlotsMap60 and the new range is checked again. When that check fails,
     * only the entry's id and day are written.
     */
    private void updateItemInList(int index) {

        if (timeRestrictionsList != null && !timeRestrictionsList.isEmpty()) {
            for (int i = 0; i < timeRestrictionsList.size(); i++) {
                TimeRestrictionModel timeRestriction = timeRestrictionsList.get(i).getTimeRestrictionModel();

                //Control Id

                if (!BaseMethods.isNullOrEmptyString(timeRestriction.getId())) {
                    dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].id", timeRestriction.getId());
                } else {
                    dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].id", "");
                }


                //Day
                if (!BaseMethods.isNullOrEmptyString(String.valueOf(timeRestriction.getWeekDay()))) {
                    if (timeRestriction.getWeekDay() == 1) {
                        dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].day", "8");
                    } else {
                        dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].day", String.valueOf(timeRestriction.getWeekDay()));
                    }
                } else {
                    dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].day", "");
                }


                // A non-numeric id throws NumberFormatException here.
                if (!BaseMethods.isNullOrEmptyString(timeRestriction.getId()) && Integer.parseInt(timeRestriction.getId()) == index) {

                    //check and Reset Slot clock
                    resetSelectedSlot(convertTimeTo12Hr(timeRestriction.getStartTime()), convertTimeTo12Hr(timeRestriction.getEndTime()));
                    if (checkValidTimeSlot()) {
                        //Title
                        if (!BaseMethods.isNullOrEmptyString(titleInput.getText())) {
                            dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].title", titleInput.getText());
                        } else {
                            dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].title", "");
                        }

                        //Start Time
                        if (!BaseMethods.isNullOrEmptyString(selectedStartTime.getKey())) {
                            // The picked key is in 12-hour form, such as "2:05 PM", so it is
                            // converted to "14:05:00" before being appended after the day prefix.
                            dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].start",
                                    selectedStartTime.getKey() != null ? DATE_CONSTANT + (timeRestriction.getWeekDay() == 1 ? 8 : timeRestriction.getWeekDay()) + "T"
                                            + convertTimeTo24Hr(selectedStartTime.getKey()) : "");
                        } else {
                            dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].start", "");
                        }

                        //End Time
                        if (!BaseMethods.isNullOrEmptyString(selectedEndTime.getKey())) {
                            dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].end",
                                    selectedEndTime.getKey() != null ?
                                            DATE_CONSTANT + (timeRestriction.getWeekDay() == 1 ? 8
                                                    : timeRestriction.getWeekDay()) + "T" +
                                                    convertTimeTo24Hr(selectedEndTime.getKey()) : "");
                        } else {
                            dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].end", "");
                        }
                    }
                } else {
                    //Title
                    if (!BaseMethods.isNullOrEmptyString(timeRestriction.getTitle())) {
                        dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].title", timeRestriction.getTitle());
                    } else {
                        dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].title", "");
                    }

                    //Start Time
                    if (!BaseMethods.isNullOrEmptyString(timeRestriction.getStartTime())) {
                        dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].start",
                                timeRestriction.getStartTime() != null ? DATE_CONSTANT + (timeRestriction.getWeekDay() == 1 ? 8 : timeRestriction.getWeekDay()) + "T" + timeRestriction.getStartTime() : "");
                    } else {
                        dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].start", "");
                    }

                    //End Time
                    if (!BaseMethods.isNullOrEmptyString(timeRestriction.getEndTime())) {
                        dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].end",
                                timeRestriction.getEndTime() != null ?
                                        DATE_CONSTANT + (timeRestriction.getWeekDay() == 1 ? 8 : timeRestriction.getWeekDay()) + "T" + timeRestriction.getEndTime() : "");
                    } else {
                        dataMap.put("spendingControlsBean.timeRestrictionsList[" + i + "].end", "");
                    }
                }
            }
        }

    }


    /**
     * Returns true when both dates have non-empty values and checkTime accepts
     * selectedSelectorData's value as the start and its custom data's value as the end; otherwise
     * it shows the error dialog and returns false. selectedSelectorData must be non-null and carry
     * a KeyValuePair as custom data, as prePopulatedData and the picker leave it. The date checks
     * come first, so a missing date short-circuits before the times are read.
     */
    private boolean validate() {
        boolean validate = false;
        if (selectedStartDate == null || BaseMethods.isNullOrEmptyString(selectedStartDate.getValue()) ||
                selectedEndDate == null || BaseMethods.isNullOrEmptyString(selectedEndDate.getValue()) ||
                !checkTime(selectedSelectorData.getValue(), ((KeyValuePair) selectedSelectorData.getCustomData()).getValue())) {
            //Missing dates or end time not after start time

            GenericErrorDialog genericErrorDialog = new GenericErrorDialog(activity, BaseMethods.getMessages(getContext(), "11886"));
            genericErrorDialog.setCancelable(false);
            if (genericErrorDialog.getWindow() != null) {
                genericErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // Shown only while the activity is alive; false is returned either way.
            if (activity != null && !activity.isFinishing()) {
                genericErrorDialog.show();
            }
        } else {
            validate = true;
        }
        return validate;
    }

    /**
     * Binds the views here, after onCreateView has set contentView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so the id is already in place while the base class runs its
        // onCreate.
        vc_id = VC_ID;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to container; kept in contentView for initialize.
        contentView = inflater.inflate(R.layout.edit_time_restriction_fragment, container, false);
        return contentView;
    }

    /**
     * Back goes to the same screen as Cancel, with no request sent.
     */
    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.jumpTo(PREV_VC_ID);
        return true;
    }

    /**
     * Rebuilds dataMap from scratch: the card reference, the date range keys and the time zone
     * come first, then the indexed restriction list. DELETE needs a numeric id on the edited item
     * and sends nothing without one. UPDATE first checks the new range against the slot map and
     * sends nothing if another restriction holds one of its slots. Any other type sends nothing.
     */
    public void prepareServiceData(String type) {
        if (dataMap != null) {
            dataMap.clear();
            dataMap.put("cardReferenceNo", cardRefNo);
            // The date range is sent by key, while validate checks the values.
            dataMap.put("spendingControlsBean.startDate", selectedStartDate.getKey());
            dataMap.put("spendingControlsBean.endDate", selectedEndDate.getKey());
            dataMap.put("spendingControlsBean.timeZone", selectedTimeZone);
            // Stays -1 when the edited item or its id is missing.
            int timeRestrictionId = -1;
            if (timeRestrictionWidgetItem != null && timeRestrictionWidgetItem.getTimeRestrictionModel() != null &&
                    !BaseMethods.isNullOrEmptyString(timeRestrictionWidgetItem.getTimeRestrictionModel().getId())) {
                timeRestrictionId = Integer.parseInt(timeRestrictionWidgetItem.getTimeRestrictionModel().getId());
            }
            if (DELETE.equalsIgnoreCase(type) && timeRestrictionId != -1) {
                deleteItemFromList(timeRestrictionId);
                if (!dataMap.isEmpty()) {
                    sendRequest(dataMap, type);
                }
            } else if (UPDATE.equalsIgnoreCase(type) && checkValidTimeSlot()) {
                updateItemInList(timeRestrictionId);
                if (!dataMap.isEmpty()) {
                    sendRequest(dataMap, type);
                }
            }
        }
    }

    /**
     * Posts map to the update endpoint asynchronously, showing the progress dialog until either
     * callback hides it. On success, a message is looked up by a code chosen from type, a success
     * dialog is shown, and selectedSelectorData is cleared so prePopulatedData creates a fresh
     * pair next time. The message stays null for any other type. On error, the base callback's
     * handling runs before the progress dialog is hidden.
     */
    public void sendRequest(Map<String, String> map, final String type) {
        Call<ServerResponse<String>> serverCall = MCPAppManager.getServiceManager().getService(TimeRestrictionsApi.class).updateTimeRestrictions(map);
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<String> serverResponse) {
                hideProgressDialog();
                String message = null;
                if (!BaseMethods.isNullOrEmptyString(type)) {
                    if (UPDATE.equalsIgnoreCase(type)) {
                        message = BaseMethods.getMessages(getContext(), "11843");
                    } else if (DELETE.equalsIgnoreCase(type)) {
                        message = BaseMethods.getMessages(getContext(), "11844");
                    }
                }
                TimeRestrictionsSuccessDialog dialog = new TimeRestrictionsSuccessDialog(getContext(), EditTimeRestrictions.this, EditTimeRestrictions.this, message);
                showDialogWithBlurredBackground(dialog);
                selectedSelectorData = null;
            }

            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }
        });
    }

    /**
     * Converts 24 hr time form to 12 hr time form
     *
     * @param timeIn24hrFormat time as "HH:mm[:ss]"
     * @return the time as "h:mm AM/PM", or an empty string for empty input
     */
    public String convertTimeTo12Hr(String timeIn24hrFormat) {
        if (!BaseMethods.isNullOrEmptyString(timeIn24hrFormat)) {
            final int HOUR = 11;
            StringBuilder time12Hr = new StringBuilder();
            String[] array = timeIn24hrFormat.split(COLON);
            String hour = array[0];
            // Hours 12 to 23 are PM: 12 stays as given and the others become hour % 12, so
            // "14:05:00" gives "2:05 PM". Hours 0 to 11 keep their text and take AM, so "00:30:00"
            // gives "00:30 AM". Any seconds part is dropped.
            if (Integer.parseInt(hour) > HOUR) {
                if (Integer.parseInt(hour) == 12) {
                    time12Hr.append(hour);
                } else {
                    time12Hr.append(Integer.parseInt(hour) % 12);
                }
                time12Hr.append(':');
                time12Hr.append(array[1]);
                time12Hr.append(" PM");
            } else {
                time12Hr.append(hour);
                time12Hr.append(':');
                time12Hr.append(array[1]);
                time12Hr.append(" AM");
            }
            return time12Hr.toString();
        }
        return "";
    }

    /**
     * Converts 12 hr time form to 24 hr form
     *
     * @param timeIn12hrFormat time as "hh:mm AM/PM"
     * @return the time as "HH:mm:00", or an empty string for empty input
     */
    public String convertTimeTo24Hr(String timeIn12hrFormat) {
        StringBuilder time24Hr = new StringBuilder();
        final String MIDDAY = "12";
        if (!BaseMethods.isNullOrEmptyString(timeIn12hrFormat)) {
            String timeArray[] = timeIn12hrFormat.split(COLON);
            String hour = timeArray[0];
            // Minutes are the first two characters after the colon, and the AM/PM marker is looked
            // for in the rest, so "9:05 PM" gives the minutes "05" and PM.
            boolean isPM = timeArray[1].contains("PM");
            String minutes = timeArray[1].substring(0, 2);
            // PM adds 12 to every hour except 12, and 12 AM becomes "00". Other AM hours are
            // copied as given, so "9:05 AM" gives "9:05:00" and "09:05 PM" gives "21:05:00".
            if (isPM) {
                if (!MIDDAY.equalsIgnoreCase(hour.trim())) {
                    hour = Integer.toString(Integer.parseInt(hour) + 12);
                }
            } else {
                if (MIDDAY.equalsIgnoreCase(hour.trim())) {
                    hour = "00";
                }
            }
            time24Hr.append(hour);
            time24Hr.append(COLON);
            time24Hr.append(minutes);
            time24Hr.append(":00");
            return time24Hr.toString();
        }
        return "";
    }

    /**
     * When the fragment becomes visible, this reloads all shared state from the container, renders
     * the selected card into the card background view and refills the widgets; it relies on the
     * views bound in initialize. The values are cast unchecked, so the container must hold the
     * types expected here.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            selectedCard = (CardDao) moduleContainerCallback.getSharedObjData(CARD_DAO);
            CardVCUtil.renderCardFromDaoWithView(selectedCard, editTimeRestrictionCardBg, R.layout.vc_widget_card_picker, this, "CardPickerReadOnlyView", scrollView);
            cardRefNo = moduleContainerCallback.getData(CARD_REFERENCE_NO);
            selectedTimeZone = moduleContainerCallback.getData(SELECTED_TIME_ZONE);
            selectedSlotsMap60 = (Map<Integer, Boolean>) moduleContainerCallback.getSharedObjData(SELECTED_DAY_TIME_RESTRICTIONS_SLOTS_60);
            timeRestrictionsList = (List<TimeRestrictionWidgetFilledSlots>) moduleContainerCallback.getSharedObjData(ALL_TIME_RESTRICTIONS_LIST);
            timeRestrictionWidgetItem = (TimeRestrictionWidgetSlots) moduleContainerCallback.getSharedObjData(TIME_RESTRICTION_ITEM);
            selectedStartDate = (KeyValuePair) moduleContainerCallback.getSharedObjData(SELECTED_START_DATE);
            selectedEndDate = (KeyValuePair) moduleContainerCallback.getSharedObjData(SELECTED_END_DATE);
            currentItemActualSlots = (List<Integer>) moduleContainerCallback.getSharedObjData(CURRENT_ITEM_ACTUAL_SLOTS);
            prePopulatedData();
        }
    }

    /**
     * Both time selectors open the same picker with the current selection, since one pick sets the
     * start and end times together.
     */
    @Override
    public void setSelectorWidgetListener(String key) {
        super.setSelectorWidgetListener(key);
        if (START_TIME.equalsIgnoreCase(key)) {
            openTimPicker(selectedSelectorData);
        }
        if (END_TIME.equalsIgnoreCase(key)) {
            openTimPicker(selectedSelectorData);
        }
    }
}
