/*
 * Drives the date part of the alert-history filter sheet through three screens in one layout: a
 * period list, a from/to range screen and a date picker. Period options are fetched asynchronously
 * into a selector. Choosing the date-range option opens the range screen, and tapping either date
 * opens the picker. State travels through the container callback's shared map under keys such as
 * "alertHistoryReq.dateDuration", "lblFromDate", "lblToDate", "selectedDate", "callback" and
 * "dateRangeWidget". The container's back button calls onDataChanges, which reopens the screen
 * recorded in viewsHistory.
 */
package com.i2c.mcpcc.alerts.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.transactions.listeners.DataChangeListener;
import com.i2c.mcpcc.transactions.enums.ButtonType;
import com.i2c.mcpcc.transactions.enums.StatementPeriod;
import com.i2c.mcpcc.transactions.enums.TransactionViewType;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.customview.ViewPagerWrapContent;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.SelectorDataController;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.AbstractSelectorWidget;
import com.i2c.mobile.base.widget.BaseTextView;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.MultiColumnSelectorWidget;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlertDateFilters extends BaseFragment implements DataFetcherCallback, DataSelectorCallback, DataChangeListener {
    private BaseWidgetView durationWidget;
    /**
     * Screen to return to when the container's back button fires onDataChanges. showRangeDateView
     * and showDateSelectorView each replace it with a one-element list, and it stays null until
     * one of them runs.
     */
    private List<View> viewsHistory;
    private View dateRangeView,
            filterPeriodView,
            transactionDateSelectorView;
    private ButtonWidget lblFromDate, lblToDate;
    private KeyValuePair durationWidgetSelectedData;
    private BaseWidgetView containerDateFrom, containerDateTo;
    private MultiColumnSelectorWidget selectorDateWidget;
    /**
     * Which label, "lblFromDate" or "lblToDate", gets the next picked date. While it is null,
     * setUI leaves both labels unchanged.
     */
    private String selectedToFromDateLbl;

    /**
     * Maps one of the three screen views to the method that shows it; any other view is ignored.
     */
    private void goNext(View selectedView) {
        if (selectedView.equals(filterPeriodView)) {
            showDebitFiltersView();
        } else if (selectedView.equals(dateRangeView)) {
            showRangeDateView();
        } else if (selectedView.equals(transactionDateSelectorView)) {
            showDateSelectorView();
        }
    }

    /**
     * Must run before the other setup steps, because they all dereference these fields. The three
     * date widgets are unwrapped from their BaseWidgetView holders.
     */
    private void initComponents() {
        durationWidget = contentView.findViewById(R.id.selector);
        filterPeriodView = contentView.findViewById(R.id.transactionPeriodView);
        transactionDateSelectorView = contentView.findViewById(R.id.transactionDateSelectorView);
        dateRangeView = contentView.findViewById(R.id.dateRangeView);
        containerDateFrom = contentView.findViewById(R.id.containerDateFrom);
        containerDateTo = contentView.findViewById(R.id.containerDateTo);
        lblFromDate = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblfromDate)).getWidgetView();
        lblToDate = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblToDate)).getWidgetView();
        selectorDateWidget = (MultiColumnSelectorWidget) ((BaseWidgetView) contentView.findViewById(R.id.selectorDateWidget)).getWidgetView();
    }

    private void setDefaultView() {
        showDebitFiltersView();
        setPreSelectedData();
    }

    /**
     * When the stored duration is the date-range option (key matched case-insensitively), the
     * saved from/to texts are restored. Otherwise both labels default to today's formatted date,
     * and that date is also stored so the shared data matches the display.
     */
    private void setPreSelectedData() {
        Object object = containerCallback.getData("alertHistoryReq.dateDuration");
        if (object != null && ((KeyValuePair) object).getKey().equalsIgnoreCase(StatementPeriod.DATE_RANGE.getLabel())) {
            String toDate = (String) containerCallback.getData("lblToDate");
            String fromDate = (String) containerCallback.getData("lblFromDate");
            lblFromDate.setText(fromDate);
            lblToDate.setText(toDate);
        } else {
            String currentDate = Methods.formatDisplayDate(Calendar.getInstance(), activity);
            lblFromDate.setText(currentDate);
            lblToDate.setText(currentDate);
            containerCallback.addData("lblFromDate", currentDate);
            containerCallback.addData("lblToDate", currentDate);
        }
    }

    private void setUpListener() {
        containerDateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen switch and the label choice are independent, because setUI reads
                // selectedToFromDateLbl only later, when the range screen is shown again.
                goNext(transactionDateSelectorView);
                selectedToFromDateLbl = "lblToDate";

            }
        });
        containerDateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext(transactionDateSelectorView);
                selectedToFromDateLbl = "lblFromDate";
            }
        });
    }

    private void setViewTagging() {
        filterPeriodView.setTag(TransactionViewType.TRANSACTION_VIEW.getViewName());
        dateRangeView.setTag(TransactionViewType.DATE_RANGE_VIEW.getViewName());
        transactionDateSelectorView.setTag(TransactionViewType.DATE_RANGE_SELECTOR_VIEW.getViewName());
    }

    private void setVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    private void setupDefaultUI() {
        setDefaultView();
        setViewTagging();
        // The progress dialog stays up until onDataFetched hides it. The selector's data-source
        // property tells SelectorDataController which options to load.
        showProgressDialog();
        SelectorDataController.getInstance().getData(activity,
                durationWidget.getWidgetView().getPropertyValue(PropertyId.DATA_SOURCE.getPropertyId()), this);
    }

    /**
     * Swiping is disabled so the pager cannot leave during a pick, and the OK tag makes the
     * container route done to its OK handler. That handler uses the "callback" and
     * "dateRangeWidget" entries published here. Recording dateRangeView makes back return to the
     * range screen.
     */
    private void showDateSelectorView() {
        containerCallback.swipeEnable(false);
        containerCallback.changeBackButtonVisibility(true);
        setVisibility(filterPeriodView, View.GONE);
        setVisibility(dateRangeView, View.GONE);
        setVisibility(transactionDateSelectorView, View.VISIBLE);
        containerCallback.onButtonTextChanged(BaseMethods.getMessages(activity, "332"));
        containerCallback.onButtonTagChanged(ButtonType.BUTTON_OK.getLabel());
        containerCallback.addData("callback", this);
        containerCallback.addData("dateRangeWidget", selectorDateWidget);
        viewsHistory = new ArrayList<>();
        viewsHistory.add(dateRangeView);
    }

    //-----------------------VIEWS VISIBILITY ---------------------//

    private void showDebitFiltersView() {
        // The period list is the root screen, so swiping is allowed and back is hidden. The done
        // button's text and tag are left as they were.
        containerCallback.swipeEnable(true);
        containerCallback.changeBackButtonVisibility(false);
        setVisibility(filterPeriodView, View.VISIBLE);
        setVisibility(dateRangeView, View.GONE);
        setVisibility(transactionDateSelectorView, View.GONE);
    }

    /**
     * The period list becomes the back target and the done button is tagged Apply. setUI then
     * copies in any date just picked.
     */
    private void showRangeDateView() {
        containerCallback.swipeEnable(false);
        containerCallback.changeBackButtonVisibility(true);
        setVisibility(filterPeriodView, View.GONE);
        setVisibility(dateRangeView, View.VISIBLE);
        setVisibility(transactionDateSelectorView, View.GONE);
        viewsHistory = new ArrayList<>();
        viewsHistory.add(filterPeriodView);
        containerCallback.addData("callback", this);
        containerCallback.onButtonTextChanged(BaseMethods.getMessages(activity, "10643"));
        containerCallback.onButtonTagChanged(ButtonType.BUTTON_APPLY.getLabel());
        setUI();
    }


//---------- CALLBACKS --------------------//

    public void getSelectedData() {
        // Loads the stored duration so onDataFetched can preselect it. With nothing stored, the
        // field keeps its earlier value, which starts as null.
        Object object = containerCallback.getData("alertHistoryReq.dateDuration");
        if (object != null) {
            durationWidgetSelectedData = (KeyValuePair) object;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initComponents();
        setupDefaultUI();
        setUpListener();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = AlertDateFilters.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.filter_date_alert_history, container, false);
        return contentView;

    }

    @Override
    public void onDataChanges() {
        // Trace after OK on the picker: the list holds dateRangeView, which is hidden, so isShown
        // is false. It is made visible and goNext reshows the range screen, which runs setUI. A
        // view that is already shown is first hidden, and it then falls into the second branch as
        // well.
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

    @Override
    public void onDataFetched(List<KeyValuePair> responseData) {
        hideProgressDialog();
        // The earlier selection is read before the list is set so the widget can mark it as
        // selected.
        getSelectedData();
        ((AbstractSelectorWidget) durationWidget.getWidgetView()).setDataList(this, responseData, durationWidgetSelectedData);
    }

    @Override
    public void onDataSelected(KeyValuePair selectedValue) {
        // A fresh pair is stored instead of the widget's own object, and a null selection stores
        // nothing. The date-range option (key matched case-insensitively) opens the range screen
        // before the duration is saved.
        KeyValuePair keyValuePair = new KeyValuePair();

        if (selectedValue != null) {
            if (selectedValue.getKey().equalsIgnoreCase(StatementPeriod.DATE_RANGE.getLabel())) {
                goNext(dateRangeView);
            }
            keyValuePair.setKey(selectedValue.getKey());
            keyValuePair.setValue(selectedValue.getValue());

            containerCallback.addData("alertHistoryReq.dateDuration", keyValuePair);
        }
    }

    void setUI() {
        // set UI from DateRange Selection
        String selectedDate = (String) containerCallback.getData("selectedDate");
        // A pending "selectedDate" goes to the label chosen in setUpListener and is saved under
        // that label's key. It is then removed so a later setUI does not apply it again.
        if (!BaseMethods.isNullOrEmptyString(selectedDate) && selectedToFromDateLbl != null && selectedToFromDateLbl.equalsIgnoreCase("lblFromDate")) {
            lblFromDate.setText(selectedDate);
            containerCallback.addData("lblFromDate", selectedDate);
            containerCallback.removeData("selectedDate");
        } else if (!BaseMethods.isNullOrEmptyString(selectedDate) && selectedToFromDateLbl != null && selectedToFromDateLbl.equalsIgnoreCase("lblToDate")) {
            lblToDate.setText(selectedDate);
            containerCallback.addData("lblToDate", selectedDate);
            containerCallback.removeData("selectedDate");
        }
        // move accessibility focus to the current tab title

        ViewPagerWrapContent viewPagerWrapContent = ((AlertHistoryFiltersVC) containerCallback).filtersTabs.getViewPager();
        // The cast requires the container to be AlertHistoryFiltersVC. The title of the pager's
        // current tab is announced and given accessibility focus after the screen switch.
        if (viewPagerWrapContent != null) {
            BaseTextView textView = viewPagerWrapContent.getViewAtPosition(viewPagerWrapContent.
                    getCurrentItem()).findViewById(R.id.txtTabsTitle);
            if (textView != null && textView.getText() != null) {
                textView.announceForAccessibility(textView.getText());
                textView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
            }
        }

    }

}
