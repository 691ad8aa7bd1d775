/*
 * Runs a bottom-sheet dialog where the user picks a from date and a to date, switching between a
 * panel that shows both labels and a panel that holds a multi-column date selector. All state
 * lives in the shared map callBackData, including the "callback" and "dateRangeWidget" markers,
 * the picked label values and a pending "selectedDate". Creating the activity builds the views and
 * opens the label panel. Tapping a label opens the selector with bounds taken from the other date,
 * and OK stores the pick and returns through the back button. Apply reports the map to the
 * listener, sending null if it equals the snapshot taken when the map was handed in, then
 * dismisses.
 */
package com.i2c.mcpcc.alerts.selector;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.i2c.mcpcc.transactions.listeners.DataSelectionListener2;
import com.i2c.mcpcc.transactions.enums.ButtonType;
import com.i2c.mcpcc.transactions.enums.TransactionViewType;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.enums.FilterTypes;
import com.i2c.mobile.base.fragment.BaseBottomDialog;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.AbstractSelectorWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.MultiColumnSelectorWidget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class AlertsSettingDateRangeSelector extends BaseBottomDialog implements DataFetcherCallback {
    private static final String LBL_TO_DATE_KEY = "lblToDate";
    private DataSelectionListener2 dialogCallback;
    private BaseWidgetView selectorDateWidget;
    private View dateRangeView, transactionDateSelectorView;
    private List<View> viewsHistory;
    private String widgetType;
    private BaseWidgetView selectorWidget;
    private List<KeyValuePair> dataSet;
    private KeyValuePair selectedData;
    private BaseWidgetView containerDateFrom;
    private BaseWidgetView containerDateTo;
    private ButtonWidget lblFromDate;
    private ButtonWidget lblToDate;
    private ButtonWidget applyFiltersBtn;
    private ButtonWidget backDateFilterBtn;
    private ConcurrentHashMap<String, Object> callBackData;
    private BaseWidgetView iv_cancel;
    private ConcurrentHashMap<String, Object> dataSavedState;
    /**
     * Picks the action by the button's tag, which onButtonTextChanged sets to the lowercased
     * caption, so a tap only does something when that caption matches the OK or Apply label
     * ignoring case.
     */
    private final IWidgetTouchListener onDoneClicked = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            if (applyFiltersBtn.getTag() != null && ButtonType.BUTTON_OK.getLabel().equalsIgnoreCase((String) applyFiltersBtn.getTag())) {
                onOkButtonClicked();
            } else if (applyFiltersBtn.getTag() != null && ButtonType.BUTTON_APPLY.getLabel().equalsIgnoreCase((String) applyFiltersBtn.getTag())) {
                onApplyButtonClicked();
            }
        }
    };
    private String selectedToFromDateLbl;
    /**
     * Acts only while the "callback" marker is present and removes it. Each view in the history is
     * hidden if shown, and then, being no longer shown, made visible and routed through goNext.
     * The loop walks the list it started with, so goNext replacing viewsHistory with a new list
     * does not disturb it.
     */
    private final View.OnClickListener dateScreenBackClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callBackData.get("callback") != null) {
                callBackData.remove("callback");
                for (View view : viewsHistory) {

                    if (view.isShown()) {
                        view.setVisibility(View.GONE);
                    }

                    if (!view.isShown()) {
                        view.setVisibility(View.VISIBLE);
                        goNext(view);
                    }
                }
            }
        }
    };

    /**
     * Matches the given view against the two panels and opens that panel. Any other view is
     * ignored.
     */
    private void goNext(View view) {
        if (view.equals(dateRangeView)) {
            showRangeDateView();
        } else if (view.equals(transactionDateSelectorView)) {
            showDateSelectorView();
        }
    }

    /**
     * The order matters. Views must be found before tagging and wiring listeners, and
     * setPreSelectedData needs the label buttons and the map. A new empty map is made only when
     * setPreSelectedMap did not supply one first.
     */
    private void initComponents() {
        if (callBackData == null) callBackData = new ConcurrentHashMap<>();
        transactionDateSelectorView = contentView.findViewById(R.id.transactionDateSelectorView);
        dateRangeView = contentView.findViewById(R.id.dateRangeView);
        containerDateFrom = contentView.findViewById(R.id.containerDateFrom);//widget
        containerDateTo = contentView.findViewById(R.id.containerDateTo);//widget
        lblFromDate = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblfromDate)).getWidgetView();
        lblToDate = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblToDate)).getWidgetView();
        selectorDateWidget = contentView.findViewById(R.id.selectorDateWidget);//widget
        applyFiltersBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.doneBtn)).getWidgetView();//widget
        backDateFilterBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.backButton)).getWidgetView();//text button
        selectorWidget = contentView.findViewById(R.id.selector);
        iv_cancel = contentView.findViewById(R.id.iv_cancel);
        setViewTagging();
        setUpListener();
        setPreSelectedData();
    }

    /**
     * With no snapshot, the comparison is against an empty map. ConcurrentHashMap equality
     * compares entries, so null is sent only when every key and value still matches the snapshot.
     * Either way the dialog is then dismissed.
     */
    private void onApplyButtonClicked() {
        if (dataSavedState == null) {
            dataSavedState = new ConcurrentHashMap<>();
        }
        if (dataSavedState.equals(callBackData)) {
            dialogCallback.onDataSelected(null);
        } else {
            dialogCallback.onDataSelected(callBackData);
        }
        triggerBackPress();
    }

    /**
     * Works only while the "dateRangeWidget" marker set by showDateSelectorView is present.
     * setSelectedValue runs before selectedData is read, and the pair is stored under its own key.
     * The marker is removed so a repeated OK does nothing, and clicking the back button runs
     * dateScreenBackClicked to return to the label panel.
     */
    private void onOkButtonClicked() {
        if (callBackData != null && callBackData.get("dateRangeWidget") != null) {
            ((MultiColumnSelectorWidget) selectorDateWidget.getWidgetView()).setSelectedValue();
            KeyValuePair kvp = ((MultiColumnSelectorWidget) selectorDateWidget.getWidgetView()).selectedData;
            callBackData.put(kvp.getKey(), kvp.getValue());
            callBackData.remove("dateRangeWidget");
            backDateFilterBtn.performClick();
        }
    }

    /**
     * The view must be focusable and focused to receive key events.
     */
    private void setOnBackListener() {
        contentView.setFocusableInTouchMode(true);
        contentView.requestFocus();
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the down action of Back dismisses, so one press dismisses once. Returning
                // true consumes every key event reaching this view, Back or not.
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {

                    triggerBackPress();
                }
                return true;
            }
        });
    }

    /**
     * The stored period entry is cast to KeyValuePair. Labels are restored only when its key is
     * DATE_RANGE, ignoring case; otherwise both get message "575". Either way the label panel is
     * opened afterwards.
     */
    private void setPreSelectedData() {
        KeyValuePair data = (KeyValuePair) callBackData.get(FilterTypes.TRANSACTION_PERIOD.getValue());
        if (data != null && data.getKey().equalsIgnoreCase(DateRangeKey.DATE_RANGE.getValue())) {
            String tillDate = (String) callBackData.get(LBL_TO_DATE_KEY);
            String fromDate = (String) callBackData.get("lblFromDate");
            lblFromDate.setText(fromDate);
            lblToDate.setText(tillDate);
        } else {
            lblFromDate.setText(BaseMethods.getMessages(activity, "575"));
            lblToDate.setText(BaseMethods.getMessages(activity, "575"));


        }
        showRangeDateView();
    }

    /**
     * The to picker is bounded from the stored from date: the start is that date in MM/dd/yyyy and
     * the end is 80 years later. With no stored from date the selector keeps its earlier bounds.
     */
    private void setUpListener() {
        containerDateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext(transactionDateSelectorView);
                if (callBackData.get("lblFromDate") != null) {
                    String date = (String) callBackData.get("lblFromDate");
                    selectorDateWidget.updateWidgetProperties(
                            PropertyId.START_DATE.getPropertyId(),
                            BaseMethods.isNullOrEmptyString(date) ? null : convertDate(date));
                    selectorDateWidget.updateWidgetProperties(
                            PropertyId.END_DATE.getPropertyId(),
                            BaseMethods.isNullOrEmptyString(date) ? null : getEndDate(date));
                    selectorDateWidget.redrawWidget();
                }
                // Remembers which label the next pick fills; setUI reads it when the label panel
                // returns.
                selectedToFromDateLbl = LBL_TO_DATE_KEY;
            }
        });

        // The from picker runs from today up to the stored to date, so a from date cannot be
        // picked after it.
        containerDateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext(transactionDateSelectorView);
                if (callBackData.get(LBL_TO_DATE_KEY) != null) {
                    String date = (String) callBackData.get(LBL_TO_DATE_KEY);
                    selectorDateWidget.updateWidgetProperties(
                            PropertyId.START_DATE.getPropertyId(),
                            getStartDate()); //Current Date
                    selectorDateWidget.updateWidgetProperties(
                            PropertyId.END_DATE.getPropertyId(),
                            BaseMethods.isNullOrEmptyString(date) ? null : convertDate(date));
                    selectorDateWidget.redrawWidget();
                }
                selectedToFromDateLbl = "lblFromDate";
            }
        });

        // Cancel reports null, meaning no selection, before dismissing.
        iv_cancel.getWidgetView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCallback.onDataSelected(null);
                triggerBackPress();
            }
        });


        applyFiltersBtn.setTouchListener(onDoneClicked);
        backDateFilterBtn.setOnClickListener(dateScreenBackClicked);

    }

    /**
     * Tags each panel with its view name from TransactionViewType.
     */
    private void setViewTagging() {
        dateRangeView.setTag(TransactionViewType.DATE_RANGE_VIEW.getViewName());
        transactionDateSelectorView.setTag(TransactionViewType.DATE_RANGE_SELECTOR_VIEW.getViewName());

    }

    private void setVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    /**
     * History is reset to hold only the label panel, so the back button returns there. The
     * "dateRangeWidget" marker is what lets the OK step run, and the action button is captioned
     * with message "332".
     */
    private void showDateSelectorView() {
        changeBackButtonVisibility(true);
        setVisibility(dateRangeView, View.GONE);
        setVisibility(transactionDateSelectorView, View.VISIBLE);
        callBackData.put("callback", this);
        callBackData.put("dateRangeWidget", selectorDateWidget);
        onButtonTextChanged(BaseMethods.getMessages(activity, "332"));
        viewsHistory = new ArrayList<>();
        viewsHistory.add(dateRangeView);
    }

    /**
     * History is left empty, so a back click here does nothing after clearing the marker. The
     * button caption becomes message "10643", and setUI copies in any pending pick.
     */
    private void showRangeDateView() {
        changeBackButtonVisibility(false);
        setVisibility(dateRangeView, View.VISIBLE);
        setVisibility(transactionDateSelectorView, View.GONE);
        viewsHistory = new ArrayList<>();
        callBackData.put("callback", this);
        onButtonTextChanged(BaseMethods.getMessages(activity, "10643"));
        setUI();

    }

    public void changeBackButtonVisibility(boolean isVisible) {
        if (isVisible) {
            backDateFilterBtn.setVisibility(View.VISIBLE);
        } else {
            backDateFilterBtn.setVisibility(View.GONE);
        }

    }

    /**
     * Reads a date like a short month name, day and four-digit year in US locale and rewrites it
     * as MM/dd/yyyy. It returns an empty string for null, empty or unparseable input, and the
     * parse error is dropped.
     */
    public String convertDate(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
        String convertedDate = "";
        if (!BaseMethods.isNullOrEmptyString(dateStr)) {
            try {
                Date date = sdf.parse(dateStr);
                if (date != null) {
                    sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                    convertedDate = sdf.format(date);
                }
            } catch (ParseException pe) {
                pe.getMessage();
            }

        }
        return convertedDate;
    }

    public List<KeyValuePair> getDataSet() {
        return dataSet;
    }

    // Latest selectable date: 80 years after the given date
    public String getEndDate(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
        Calendar cal = Calendar.getInstance();
        String endDate = "";
        if (!BaseMethods.isNullOrEmptyString(dateStr)) {
            try {
                Date date = sdf.parse(dateStr);
                if (date != null) {
                    cal.setTime(date);
                    cal.add(Calendar.YEAR, 80);
                    sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                    endDate = sdf.format(cal.getTime());

                }
            } catch (ParseException pe) {
                pe.getMessage();

            }

        }
        return endDate;
    }

    public BaseWidgetView getSelectorWidget() {
        return selectorWidget;
    }

    /**
     * Today's date in the device's default time zone, formatted as MM/dd/yyyy to match the
     * selector bounds.
     */
    public String getStartDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        Date date = new Date();
        return sdf.format(date);
    }

    public String getWidgetType() {
        return widgetType;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // contentView comes from onCreateView, which runs earlier, so it exists by the time the
        // back listener and components are set up.
        super.onActivityCreated(savedInstanceState);
        setOnBackListener();
        initComponents();
    }

    public void onButtonTextChanged(String buttonText) {
        applyFiltersBtn.setText(buttonText);
        // The tag is lowercased with the app's locale, and onDoneClicked compares it ignoring
        // case.
        applyFiltersBtn.setTag(buttonText.toLowerCase(BaseConstants.Values.LOCALE));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return contentView = inflater.inflate(R.layout.fragment_date_selector_view, container, false);
    }

    @Override
    public void onDataFetched(List<KeyValuePair> list) {
        // Keeps the list and hands it, with the current selectedData, to the general selector
        // widget.
        dataSet = list;
        ((AbstractSelectorWidget) selectorWidget.getWidgetView()).setDataList(dataSet, selectedData);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();

    }

    public void setCallBack(DataSelectionListener2 callBackListener,
                            DialogListener callBack) {
        // callBack is an inherited field for dialog events, while dialogCallback receives the
        // chosen data.
        this.callBack = callBack;
        dialogCallback = callBackListener;
    }

    public void setDataSet(List<KeyValuePair> dataSet) {
        this.dataSet = dataSet;
    }

    /**
     * The caller's map itself is kept and changed in place, so the caller sees the edits. A
     * separate copy is kept for Apply's comparison, and a null map is ignored.
     */
    public void setPreSelectedMap(ConcurrentHashMap<String, Object> callBackData) {
        if (callBackData != null) {
            this.callBackData = callBackData;
            // The copy is shallow: values such as KeyValuePair objects are shared with the live
            // map.
            dataSavedState = new ConcurrentHashMap<>(this.callBackData);
        }
    }

    public void setSelectedData(KeyValuePair selected) {
        selectedData = selected;
    }

    /**
     * Moves the pending "selectedDate" into the label chosen by selectedToFromDateLbl and stores
     * it under that label's key. Only one branch can run, and removing "selectedDate" stops the
     * pick from being applied again.
     */
    void setUI() {

        String selectedDate = (String) callBackData.get("selectedDate");
        if (!BaseMethods.isNullOrEmptyString(selectedDate) && selectedToFromDateLbl != null && selectedToFromDateLbl.equalsIgnoreCase("lblFromDate")) {
            lblFromDate.setText(selectedDate);
            callBackData.put("lblFromDate", selectedDate);
            callBackData.remove("selectedDate");
        }
        if (!BaseMethods.isNullOrEmptyString(selectedDate) && selectedToFromDateLbl != null && selectedToFromDateLbl.equalsIgnoreCase(LBL_TO_DATE_KEY)) {
            lblToDate.setText(selectedDate);
            callBackData.put(LBL_TO_DATE_KEY, selectedDate);
            callBackData.remove("selectedDate");

        }

    }

    /**
     * Sets inherited widget-configuration fields, turns off slide-down and fetches the widget
     * properties for this id.
     */
    public void setVcID(String vcId, String themeId) {
        this.vcId = vcId;
        selectedTheme = themeId;
        shouldSlideDown = false;
        fetchVcWidgetsProps();
    }

    public void setWidgetType(String widgetType) {
        this.widgetType = widgetType;
    }

    /**
     * Back presses, Cancel and Apply all end here, closing the dialog.
     */
    public void triggerBackPress() {
        dismiss();
    }

    /**
     * Marks the period entry that means a custom range; setPreSelectedData matches its value
     * ignoring case.
     */
    public enum DateRangeKey {
        DATE_RANGE("DATE_RANGE");

        final String value;

        DateRangeKey(String value) {
            this.value = value;

        }

        public String getValue() {
            return value;
        }
    }
}
