/*
 * Lets the user pick a dispute period in one of three ways: a preset duration from a selector
 * whose items load asynchronously, a credit statement filter from a list, or a custom from/to date
 * range. Four sibling panels share one layout, and each show method makes one panel visible and
 * hides the other three. Each also tells the container callback whether swiping and the back
 * button are enabled and what the action button says. Chosen values pass through the container's
 * shared data under keys such as "lblFromDate", "lblToDate", "selectedDate" and the dispute-period
 * label. onCreateView must run first to set contentView, then onActivityCreated finds the widgets
 * and starts the fetch, and onResume builds the filter list.
 */
package com.i2c.mcpcc.disputedcases.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.disputefield.DisputeFieldType;
import com.i2c.mcpcc.transactions.listeners.DataChangeListener;
import com.i2c.mcpcc.transactions.enums.ButtonType;
import com.i2c.mcpcc.transactions.enums.TransactionViewType;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.transactionhistory.adapter.CreditPeriodFilterAdapter;
import com.i2c.mcpcc.utils.Methods;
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
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class ViewDisputePeriodFilter extends BaseFragment implements DataFetcherCallback, DataSelectorCallback, DataChangeListener {
    /**
     * Key of the selector item that means a custom date range; it is compared case-insensitively
     * against selected and stored keys.
     */
    private static final String DATE_RANGE = "DR";
    private BaseWidgetView durationWidget;
    /**
     * Previously chosen duration read back from the container, so the selector reopens with that
     * item selected; it keeps its old value when nothing is stored.
     */
    private KeyValuePair durationWidgetSelectedData;
    private View transactionPeriodDebitView;
    private View dateRangeView;
    private BaseWidgetView containerDateFrom, containerDateTo;
    private ButtonWidget lblFromDate, lblToDate;
    private MultiColumnSelectorWidget selectorDateWidget;
    /**
     * Which label, "lblFromDate" or "lblToDate", the date selector is filling; the click listeners
     * set it and setUI reads it.
     */
    private String selectedToFromDateLbl;
    private View transactionPeriodCreditView;
    /**
     * Decides which panel showRangeDateView records as the one to return to; when false the debit
     * panel is recorded.
     */
    private boolean isCreditFilterApplied;
    private View transactionDateSelectorView;
    private RecyclerView statementFilterList;
    /**
     * Panels onDataChanges goes back to; showRangeDateView and showDateSelectorView each replace
     * it with a fresh one-element list.
     */
    private List<View> viewsHistory;

    /**
     * Dispatches on the panel object itself and not on its tag. The credit check is a separate if,
     * but since the four panels are distinct views at most one branch matches.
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

    /**
     * Relies on contentView, so it must run after onCreateView. The two labels and the date
     * selector are the inner widgets unwrapped from their BaseWidgetView containers.
     */
    private void initComponents() {
        durationWidget = contentView.findViewById(R.id.selector);
        transactionPeriodDebitView = contentView.findViewById(R.id.transactionPeriodView);
        transactionPeriodCreditView = contentView.findViewById(R.id.transactionPeriodCreditView);
        transactionDateSelectorView = contentView.findViewById(R.id.transactionDateSelectorView);
        dateRangeView = contentView.findViewById(R.id.dateRangeView);
        containerDateFrom = contentView.findViewById(R.id.containerDateFrom);
        containerDateTo = contentView.findViewById(R.id.containerDateTo);
        statementFilterList = contentView.findViewById(R.id.statementFilterList);
        lblFromDate = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblfromDate)).getWidgetView();
        lblToDate = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblToDate)).getWidgetView();
        selectorDateWidget = (MultiColumnSelectorWidget) ((BaseWidgetView) contentView.findViewById(R.id.selectorDateWidget)).getWidgetView();
    }

    /**
     * Runs on every resume, so the list is rebuilt each time with whatever credit filter data the
     * container holds at that moment.
     */
    private void setAdapters() {
        statementFilterList.setVisibility(View.VISIBLE);
        statementFilterList.setLayoutManager(new LinearLayoutManager(activity));
        CreditPeriodFilterAdapter adapter = new CreditPeriodFilterAdapter(activity, containerCallback.getCreditFiltersData(), appWidgetsProperties, onStatementFilterSelected);
        statementFilterList.setAdapter(adapter);
    }

    /**
     * A date-range entry moves to the range panel so the user can pick dates; any other entry
     * stores its preset from/to strings as the chosen dates without changing panels.
     */
    private final CreditPeriodFilterAdapter.OnFilterSelectedListener onStatementFilterSelected = new CreditPeriodFilterAdapter.OnFilterSelectedListener() {
        @Override
        public void onFilterSelected(boolean isDateRange, String fromDate, String toDate, String message) {
            if (isDateRange) {
                goNext(dateRangeView);
            } else {
                containerCallback.addData("lblFromDate", fromDate);
                containerCallback.addData("lblToDate", toDate);
            }
        }
    };

    private void setDefaultView() {
        showDebitFiltersView();
        setPreSelectedData();
    }

    /**
     * When the stored period key is DR, the stored from/to strings are shown, converted from the
     * request format to the display format if the date widget configures both format properties.
     * Otherwise each stored date may be a String or a KeyValuePair.
     */
    private void setPreSelectedData() {
        KeyValuePair duration = (KeyValuePair) containerCallback.getData(DisputeFieldType.DISPUTE_PERIOD.getLabel());

        if (duration != null && duration.getKey().equalsIgnoreCase(DATE_RANGE)) {
            String toDate = (String) containerCallback.getData("lblToDate");
            String firstDate = (String) containerCallback.getData("lblFromDate");
            if (selectorDateWidget != null && selectorDateWidget.isPropertyConfigured(PropertyId.REQUEST_DATE_FORMAT.getPropertyId()) && selectorDateWidget.isPropertyConfigured(PropertyId.DATE_FORMAT.getPropertyId())) {
                String requestFormatDate = selectorDateWidget.getPropertyValue(PropertyId.REQUEST_DATE_FORMAT.getPropertyId());
                String dateFormat = selectorDateWidget.getPropertyValue(PropertyId.DATE_FORMAT.getPropertyId());
                lblFromDate.setText(Methods.convertDate(firstDate, requestFormatDate, dateFormat));
                lblToDate.setText(Methods.convertDate(toDate, requestFormatDate, dateFormat));
            } else {
                lblFromDate.setText(firstDate);
                lblToDate.setText(toDate);
            }
        } else {
            // A String is wrapped as a pair whose key and value are the same text, so both stored
            // shapes can be read through getValue below.
            KeyValuePair firstDate = null;
            if (containerCallback.getData("lblFromDate") instanceof String) {
                firstDate = new KeyValuePair((String) containerCallback.getData("lblFromDate"), (String) containerCallback.getData("lblFromDate"));
            } else if (containerCallback.getData("lblFromDate") instanceof KeyValuePair) {
                firstDate = Objects.requireNonNull(((KeyValuePair) containerCallback.getData("lblFromDate")));
            }
            KeyValuePair toDate = null;
            if (containerCallback.getData("lblToDate") instanceof String) {
                toDate = new KeyValuePair((String) containerCallback.getData("lblToDate"), (String) containerCallback.getData("lblToDate"));
            } else if (containerCallback.getData("lblToDate") instanceof KeyValuePair) {
                toDate = Objects.requireNonNull(((KeyValuePair) containerCallback.getData("lblToDate")));
            }
            // Fallback for missing or empty dates: with nothing stored, both labels show today,
            // giving a range that starts and ends on the same day.
            String currentDate = Methods.formatDisplayDate(Calendar.getInstance(), activity);
            if (firstDate != null && !BaseMethods.isNullOrEmptyString(firstDate.getValue())) {
                lblFromDate.setText(firstDate.getValue());
            } else {
                lblFromDate.setText(currentDate);
            }
            if (toDate != null && !BaseMethods.isNullOrEmptyString(toDate.getValue())) {
                lblToDate.setText(toDate.getValue());
            } else {
                lblToDate.setText(currentDate);
            }
            // Writes the shown text back, so after this branch the container holds both dates even
            // if they were defaulted.
            containerCallback.addData("lblFromDate", lblFromDate.getText());
            containerCallback.addData("lblToDate", lblToDate.getText());
        }
    }

    /**
     * Both date boxes open the date selector panel and record which label the picked date belongs
     * to, which setUI uses when the range panel is shown again.
     */
    private void setUpListener() {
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
        // Tags each panel with its view name from TransactionViewType.
        transactionPeriodDebitView.setTag(TransactionViewType.TRANSACTION_VIEW.getViewName());
        dateRangeView.setTag(TransactionViewType.DATE_RANGE_VIEW.getViewName());
        transactionDateSelectorView.setTag(TransactionViewType.DATE_RANGE_SELECTOR_VIEW.getViewName());
        transactionPeriodCreditView.setTag(TransactionViewType.TRANSACTION_CREDIT_VIEW.getViewName());
    }

    private void setVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    /**
     * The default panel and preselected dates are set before the fetch. The progress dialog stays
     * up until onDataFetched hides it, and the data source name comes from the duration widget's
     * DATA_SOURCE property.
     */
    private void setupDefaultUI() {
        setDefaultView();
        setViewTagging();
        showProgressDialog();
        SelectorDataController.getInstance().getData(activity, durationWidget.getWidgetView().getPropertyValue(PropertyId.DATA_SOURCE.getPropertyId()), this);
    }

    /**
     * Credit panel: swiping is enabled and the back button is hidden.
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
     * Date selector panel: swiping is disabled, the back button is shown and the action button
     * becomes OK. This fragment and the date widget are stored in the container under "callback"
     * and "dateRangeWidget", and the history points back to the range panel.
     */
    private void showDateSelectorView() {
        containerCallback.swipeEnable(false);
        containerCallback.changeBackButtonVisibility(true);
        setVisibility(transactionPeriodCreditView, View.GONE);
        setVisibility(transactionPeriodDebitView, View.GONE);
        setVisibility(dateRangeView, View.GONE);
        setVisibility(transactionDateSelectorView, View.VISIBLE);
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
     * Range panel: records the credit or debit panel as the way back, turns the action button into
     * Apply, then calls setUI so a date left under "selectedDate" by the selector lands in its
     * label.
     */
    private void showRangeDateView() {
        containerCallback.swipeEnable(false);
        containerCallback.changeBackButtonVisibility(true);
        setVisibility(transactionPeriodCreditView, View.GONE);
        setVisibility(transactionPeriodDebitView, View.GONE);
        setVisibility(dateRangeView, View.VISIBLE);
        setVisibility(transactionDateSelectorView, View.GONE);
        viewsHistory = new ArrayList<>();
        if (isCreditFilterApplied) {
            viewsHistory.add(transactionPeriodCreditView);
        } else {
            viewsHistory.add(transactionPeriodDebitView);
        }

        containerCallback.addData("callback", this);
        containerCallback.onButtonTextChanged(BaseMethods.getMessages(activity, "10643"));
        containerCallback.onButtonTagChanged(ButtonType.BUTTON_APPLY.getLabel());
        setUI();
    }

    /**
     * Reads the stored dispute period into durationWidgetSelectedData; it casts the stored value
     * to KeyValuePair.
     */
    public void fetchSelectedData() {
        Object durationData = containerCallback.getData(DisputeFieldType.DISPUTE_PERIOD.getLabel());
        if (durationData != null) {
            durationWidgetSelectedData = (KeyValuePair) durationData;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initComponents must come before setupDefaultUI, which sets label text and reads the
        // duration widget; listeners are attached last.
        super.onActivityCreated(savedInstanceState);
        initComponents();
        setupDefaultUI();
        setUpListener();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = ViewDisputePeriodFilter.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in the inherited contentView field, which initComponents searches.
        contentView = inflater.inflate(R.layout.fragment_exp_period_filter, container, false);
        return contentView;
    }

    // Returns to the previously shown view recorded in the history.
    @Override
    public void onDataChanges() {
        // Example: on the date selector the history holds only the range panel, which is hidden,
        // so the first check is skipped. The second makes it visible and goNext calls
        // showRangeDateView, which hides the selector, restores the buttons and applies the picked
        // date through setUI. isShown also needs the parent chain to be visible.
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
        // The previous selection is loaded before the list is set, so the selector shows it as
        // chosen.
        hideProgressDialog();
        fetchSelectedData();
        ((AbstractSelectorWidget) durationWidget.getWidgetView()).setDataList(this, list, durationWidgetSelectedData);
    }

    @Override
    public void onDataSelected(KeyValuePair selectedData) {
        // A DR choice also moves to the range panel. Any non-null choice is copied into a new pair
        // and stored under the dispute-period label, and a null choice is ignored.
        KeyValuePair data = new KeyValuePair();
        if (selectedData != null && selectedData.getKey().equalsIgnoreCase(DATE_RANGE)) {
            goNext(dateRangeView);
        }
        if (selectedData != null) {
            data.setKey(selectedData.getKey());
            data.setValue(selectedData.getValue());
            containerCallback.addData(DisputeFieldType.DISPUTE_PERIOD.getLabel(), data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The filter list is rebuilt here, so it reflects the container's current credit filter
        // data each time the fragment resumes.
        setAdapters();
    }

    void setUI() {
        // The picked date is removed from the container once it fills a label, so it is not
        // applied twice. If no date box was clicked yet, selectedToFromDateLbl is null and the
        // value is left in place.
        KeyValuePair selectedDate = ((KeyValuePair) containerCallback.getData("selectedDate"));
        if (selectedDate != null && !BaseMethods.isNullOrEmptyString(selectedDate.getValue())) {
            if ("lblFromDate".equalsIgnoreCase(selectedToFromDateLbl)) {
                lblFromDate.setText(selectedDate.getValue());
                containerCallback.addData("lblFromDate", selectedDate.getValue());
                containerCallback.removeData("selectedDate");
            } else if ("lblToDate".equalsIgnoreCase(selectedToFromDateLbl)) {
                lblToDate.setText(selectedDate.getValue());
                containerCallback.addData("lblToDate", selectedDate.getValue());
                containerCallback.removeData("selectedDate");
            }
        }
    }
}
