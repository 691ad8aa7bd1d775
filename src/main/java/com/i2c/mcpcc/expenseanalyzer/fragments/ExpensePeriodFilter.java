/*
 * Lets the user pick a transaction period for the expense analyzer, using four panels from one
 * layout: a duration selector, a credit-period filter list, a from/to date range panel and a date
 * picker panel. goNext routes to the show methods, each of which makes one panel visible and
 * updates the container's swipe, back button and action button. Chosen values go into
 * containerCallback's shared data under "lblFromDate", "lblToDate", "selectedDate" and the
 * transaction-period label, where other code reads them. onCreateView inflates contentView,
 * onActivityCreated finds views, sets defaults, starts the duration fetch and attaches listeners,
 * and onResume builds the filter list adapter.
 */
package com.i2c.mcpcc.expenseanalyzer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.expenseanalyzer.enums.ExpenseFilterType;
import com.i2c.mcpcc.transactions.listeners.DataChangeListener;
import com.i2c.mcpcc.transactions.enums.ButtonType;
import com.i2c.mcpcc.transactions.enums.TransactionViewType;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.transactionhistory.adapter.CreditPeriodFilterAdapter;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.SelectorDataController;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.AbstractSelectorWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.MultiColumnSelectorWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ExpensePeriodFilter extends BaseFragment implements DataFetcherCallback, DataSelectorCallback, DataChangeListener {
    /**
     * Duration key compared case-insensitively; a match opens the date range panel instead of only
     * storing the period.
     */
    private static final String DATE_RANGE = "DR";
    private ButtonWidget lblFromDate, lblToDate;
    private BaseWidgetView durationWidget, containerDateFrom, containerDateTo;
    private View transactionPeriodDebitView, dateRangeView, transactionDateSelectorView, transactionPeriodCreditView;
    private RecyclerView statementFilterList;

    /**
     * Decides which panel showRangeDateView records as the one to return to; false records the
     * debit panel.
     */
    private boolean isCreditFilterApplied;
    private KeyValuePair durationWidgetSelectedData;

    /**
     * Holds the panel that onDataChanges brings back; showRangeDateView and showDateSelectorView
     * each replace it with a new one-element list rather than appending.
     */
    private List<View> viewsHistory;

    private MultiColumnSelectorWidget selectorDateWidget;
    /**
     * Set by the from/to container clicks; setUI uses it to decide which label and shared key
     * receive the picked date.
     */
    private String selectedToFromDateLbl;


    /**
     * A date range entry only opens the range panel; any other period stores its from/to strings
     * directly in shared data and leaves the current panel as it is.
     */
    private final CreditPeriodFilterAdapter.OnFilterSelectedListener onStatementFilterSelected = new CreditPeriodFilterAdapter.OnFilterSelectedListener() {
        @Override
        public void onFilterSelected(boolean isDateRangeSelected, String lblFromDate, String lblToDate, String periodTitle) {
            if (isDateRangeSelected) {
                goNext(dateRangeView);
            } else {
                containerCallback.addData("lblFromDate", lblFromDate);
                containerCallback.addData("lblToDate", lblToDate);

            }
        }
    };

    /**
     * Reformats a cached date for display by passing it with the two app date-format properties to
     * BaseMethods.convertDate; the unformatted date is kept separately as the stored key.
     */
    private String getDisplayFormatDate(String isoFormatDate) {
        return BaseMethods.convertDate(isoFormatDate, BaseMethods.getAppProperty("dateformate_small"), BaseMethods.getAppProperty("dateformate_large"));
    }

    /**
     * Matches by equals against the four panel fields; a view matching none of them changes
     * nothing.
     */
    private void goNext(View view) {
        if (view.equals(transactionPeriodDebitView)) {
            showDebitFiltersView();
        } else if (view.equals(dateRangeView)) {
            showRangeDateView();
        } else if (view.equals(transactionDateSelectorView)) {
            showDateSelectorView();
        }
        if (view.equals(transactionPeriodCreditView)) {
            showCreditFiltersView();
        }

    }

    private void initComponents() {
        durationWidget = contentView.findViewById(R.id.selector);
        transactionPeriodDebitView = contentView.findViewById(R.id.transactionPeriodView);
        transactionPeriodCreditView = contentView.findViewById(R.id.transactionPeriodCreditView);
        transactionDateSelectorView = contentView.findViewById(R.id.transactionDateSelectorView);
        dateRangeView = contentView.findViewById(R.id.dateRangeView);
        containerDateFrom = contentView.findViewById(R.id.containerDateFrom);
        containerDateTo = contentView.findViewById(R.id.containerDateTo);
        statementFilterList = contentView.findViewById(R.id.statementFilterList);
        // The layout wraps each widget in a BaseWidgetView, so the inner ButtonWidget is unwrapped
        // and cast here.
        lblFromDate = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblfromDate)).getWidgetView();
        lblToDate = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblToDate)).getWidgetView();

        selectorDateWidget = (MultiColumnSelectorWidget) ((BaseWidgetView) contentView.findViewById(R.id.selectorDateWidget)).getWidgetView();
    }

    private void setAdapters() {

        statementFilterList.setVisibility(View.VISIBLE);
        statementFilterList.setLayoutManager(new LinearLayoutManager(activity));
        // Built on every resume from the container's current credit filter data, so the list
        // reflects that data each time the fragment returns.
        CreditPeriodFilterAdapter creditPeriodFilterAdapter = new CreditPeriodFilterAdapter(activity, containerCallback.getCreditFiltersData(), appWidgetsProperties, onStatementFilterSelected);
        statementFilterList.setAdapter(creditPeriodFilterAdapter);
    }

    private void setDefaultView() {
        showDebitFiltersView();
        setPreSelectedData();
    }

    /**
     * In the date range case the stored from/to strings are converted from the selector's request
     * format to its display format when both formats are configured, otherwise shown as stored. In
     * every other case the stored values are read as labels to restore.
     */
    private void setPreSelectedData() {

        KeyValuePair data = (KeyValuePair) containerCallback.getData(ExpenseFilterType.TRANSACTION_PERIOD.getLabel());
        if (data != null && data.getKey().equalsIgnoreCase(DATE_RANGE)) {
            String lblToDateStr = (String) containerCallback.getData("lblToDate");
            String lblFromDateStr = (String) containerCallback.getData("lblFromDate");

            if (selectorDateWidget != null && selectorDateWidget.isPropertyConfigured(PropertyId.REQUEST_DATE_FORMAT.getPropertyId()) && selectorDateWidget.isPropertyConfigured(PropertyId.DATE_FORMAT.getPropertyId())) {
                String requestDateFormat = selectorDateWidget.getPropertyValue(PropertyId.REQUEST_DATE_FORMAT.getPropertyId());
                String responseDateFormat = selectorDateWidget.getPropertyValue(PropertyId.DATE_FORMAT.getPropertyId());

                lblFromDate.setText(Methods.convertDate(lblFromDateStr, requestDateFormat, responseDateFormat));
                lblToDate.setText(Methods.convertDate(lblToDateStr, requestDateFormat, responseDateFormat));
            } else {
                lblFromDate.setText(lblFromDateStr);
                lblToDate.setText(lblToDateStr);
            }
        } else {

            KeyValuePair lblFromDatePair = null, lblToDatePair = null;

            // onFilterSelected stores plain strings while this method stores keys, so a String is
            // wrapped as a pair with equal key and value, and a KeyValuePair is used as it is.
            if (containerCallback.getData("lblFromDate") instanceof String)
                lblFromDatePair = new KeyValuePair((String) containerCallback.getData("lblFromDate"), (String) containerCallback.getData("lblFromDate"));
            else if (containerCallback.getData("lblFromDate") instanceof KeyValuePair)
                lblFromDatePair = (KeyValuePair) Objects.requireNonNull(containerCallback.getData("lblFromDate"));

            if (containerCallback.getData("lblToDate") instanceof String)
                lblToDatePair = new KeyValuePair((String) containerCallback.getData("lblToDate"), (String) containerCallback.getData("lblToDate"));
            else if (containerCallback.getData("lblToDate") instanceof KeyValuePair)
                lblToDatePair = (KeyValuePair) Objects.requireNonNull(containerCallback.getData("lblToDate"));

            // Fall back to cached start/end dates when nothing was selected yet
            if ((lblFromDatePair == null || lblToDatePair == null) && selectorDateWidget != null) {
                // Each cached date independently replaces its pair, even one already found above;
                // the key is the raw cached date and the value its display form.
                if (CacheManager.getInstance().getWidgetData().containsKey(PropertyId.START_DATE.getPropertyId())) {
                    String date = CacheManager.getInstance().getWidgetData().get(PropertyId.START_DATE.getPropertyId());
                    lblFromDatePair = new KeyValuePair(date, getDisplayFormatDate(date));
                }
                if (CacheManager.getInstance().getWidgetData().containsKey(PropertyId.END_DATE.getPropertyId())) {
                    String date = CacheManager.getInstance().getWidgetData().get(PropertyId.END_DATE.getPropertyId());
                    lblToDatePair = new KeyValuePair(date, getDisplayFormatDate(date));
                }
            }

            // Labels are set only when both dates are known, and the keys are written back so
            // shared data ends up holding plain strings.
            if (lblFromDatePair != null && lblToDatePair != null) {
                lblFromDate.setText(lblFromDatePair.getValue());
                lblToDate.setText(lblToDatePair.getValue());
                containerCallback.addData("lblFromDate", lblFromDatePair.getKey());
                containerCallback.addData("lblToDate", lblToDatePair.getKey());
            }
        }
    }

    private void setUpListener() {
        // The panel switch happens first, and the label name recorded here is read later by setUI
        // when the range panel is shown again.
        containerDateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goNext(transactionDateSelectorView);
                selectedToFromDateLbl = "lblToDate";
            }
        });
        containerDateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goNext(transactionDateSelectorView);
                selectedToFromDateLbl = "lblFromDate";
            }
        });
    }

    private void setViewTagging() {
        transactionPeriodDebitView.setTag(TransactionViewType.TRANSACTION_VIEW.getViewName());
        dateRangeView.setTag(TransactionViewType.DATE_RANGE_VIEW.getViewName());
        transactionDateSelectorView.setTag(TransactionViewType.DATE_RANGE_SELECTOR_VIEW.getViewName());
        transactionPeriodCreditView.setTag(TransactionViewType.TRANSACTION_CREDIT_VIEW.getViewName());
    }

    private void setVisibility(View view, int visibility) {

        view.setVisibility(visibility);
    }

    /**
     * Default panel and preselection are set before the fetch starts; the progress dialog stays up
     * until onDataFetched hides it. The data source comes from the duration widget's DATA_SOURCE
     * property.
     */
    private void setupDefaultUI() {
        setDefaultView();
        setViewTagging();
        showProgressDialog();

        SelectorDataController.getInstance().getData(activity, durationWidget.getWidgetView().getPropertyValue(PropertyId.DATA_SOURCE.getPropertyId()), this);
    }

    /**
     * Top-level panel: swiping is allowed and the back button hidden, as in showDebitFiltersView.
     */
    private void showCreditFiltersView() {
        containerCallback.swipeEnable(true);
        containerCallback.changeBackButtonVisibility(false);

        setVisibility(transactionPeriodCreditView, View.VISIBLE);
        setVisibility(transactionPeriodDebitView, View.GONE);
        setVisibility(dateRangeView, View.GONE);
        setVisibility(transactionDateSelectorView, View.GONE);

    }

    /**
     * Picker panel: swipe is disabled, back is shown and the action button becomes an OK button.
     * This fragment and the date widget are put in shared data, and history is set to the range
     * panel so onDataChanges returns there.
     */
    private void showDateSelectorView() {
        containerCallback.swipeEnable(false);
        containerCallback.changeBackButtonVisibility(true);
        setVisibility(transactionPeriodCreditView, View.GONE);
        setVisibility(transactionPeriodDebitView, View.GONE);
        setVisibility(dateRangeView, View.GONE);
        setVisibility(transactionDateSelectorView, View.VISIBLE);//shows selector Data Range

        containerCallback.onButtonTextChanged(BaseMethods.getMessages(activity, "332"));
        containerCallback.onButtonTagChanged(ButtonType.BUTTON_OK.getLabel());

        containerCallback.addData("callback", this);
        containerCallback.addData("dateRangeWidget", selectorDateWidget);


        viewsHistory = new ArrayList<>();
        viewsHistory.add(dateRangeView);


    }

    private void showDebitFiltersView() {
        containerCallback.swipeEnable(true);
        containerCallback.changeBackButtonVisibility(false);
        setVisibility(transactionPeriodCreditView, View.GONE);
        setVisibility(transactionPeriodDebitView, View.VISIBLE);
        setVisibility(dateRangeView, View.GONE);
        setVisibility(transactionDateSelectorView, View.GONE);

    }

    /**
     * The back target is the debit or credit panel, chosen by isCreditFilterApplied. The action
     * button becomes Apply, and setUI applies any date picked while the selector panel was open.
     */
    private void showRangeDateView() {
        containerCallback.swipeEnable(false);
        containerCallback.changeBackButtonVisibility(true);
        setVisibility(transactionPeriodCreditView, View.GONE);
        setVisibility(transactionPeriodDebitView, View.GONE);
        setVisibility(dateRangeView, View.VISIBLE);
        setVisibility(transactionDateSelectorView, View.GONE);
        viewsHistory = new ArrayList<>();
        if (!isCreditFilterApplied)
            viewsHistory.add(transactionPeriodDebitView);
        else
            viewsHistory.add(transactionPeriodCreditView);

        containerCallback.addData("callback", this);
        containerCallback.onButtonTextChanged(BaseMethods.getMessages(activity, "10643"));
        containerCallback.onButtonTagChanged(ButtonType.BUTTON_APPLY.getLabel());
        setUI();


    }


    /**
     * Overwrites the cached selection only when one is stored, so an earlier value is kept if the
     * entry is absent.
     */
    public void getSelectedData() {
        Object data = containerCallback.getData(ExpenseFilterType.TRANSACTION_PERIOD.getLabel());
        if (data != null) {
            durationWidgetSelectedData = (KeyValuePair) data;
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initComponents must run first because every later step uses the views it finds.
        initComponents();
        setupDefaultUI();
        setUpListener();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = ExpensePeriodFilter.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_exp_period_filter, container, false);
        return contentView;

    }

    @Override
    public void onDataChanges() {

        // A visible history panel is first hidden, which makes the second check true, so every
        // history panel ends up visible and is passed to goNext. For example, after the picker,
        // history holds dateRangeView; goNext shows the range panel, setUI copies the picked date
        // and viewsHistory is replaced by a new list, while the loop keeps iterating the old one.
        for (View view : viewsHistory) {
            if (view.isShown()) {
                setVisibility(view, View.GONE);
            }
            if (!view.isShown()) {
                setVisibility(view, View.VISIBLE);
                goNext(view);
            }
        }


    }

    @Override
    public void onDataFetched(List<KeyValuePair> list) {
        // getSelectedData runs before setDataList so the widget can preselect the stored period;
        // with none ever stored the field stays null.
        hideProgressDialog();
        getSelectedData();
        ((AbstractSelectorWidget) durationWidget.getWidgetView()).setDataList(this, list, durationWidgetSelectedData);

    }

    @Override
    public void onDataSelected(KeyValuePair dataObj) {
        // A fresh pair is stored rather than dataObj itself; for the range key navigation happens
        // first, and a null selection changes nothing.
        KeyValuePair keyValuePair = new KeyValuePair();
        if (dataObj != null && dataObj.getKey().equalsIgnoreCase(DATE_RANGE)) {
            goNext(dateRangeView);
        }
        if (dataObj != null) {
            keyValuePair.setKey(dataObj.getKey());
            keyValuePair.setValue(dataObj.getValue());
            containerCallback.addData(ExpenseFilterType.TRANSACTION_PERIOD.getLabel(), keyValuePair);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        setAdapters();
    }


    void setUI() {
        // The "selectedDate" pair carries the stored date as key and the display text as value.
        KeyValuePair keyValuePair = (KeyValuePair) containerCallback.getData("selectedDate");

        if (keyValuePair != null && !BaseMethods.isNullOrEmptyString(keyValuePair.getValue())) {
            if ("lblFromDate".equalsIgnoreCase(selectedToFromDateLbl)) {
                lblFromDate.setText(keyValuePair.getValue());
                containerCallback.addData("lblFromDate", keyValuePair.getKey());
                // Removed once applied so a later showRangeDateView does not apply it again; when
                // neither container was tapped the entry stays in shared data.
                containerCallback.removeData("selectedDate");

            } else if ("lblToDate".equalsIgnoreCase(selectedToFromDateLbl)) {
                lblToDate.setText(keyValuePair.getValue());
                containerCallback.addData("lblToDate", keyValuePair.getKey());
                containerCallback.removeData("selectedDate");
            }
        }

    }

}
