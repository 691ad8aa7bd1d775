/*
 * Lets the user pick a transfer period for the transfer history filter by switching among three
 * panels in one layout: the period list, a from/to date range panel, and a date picker panel. The
 * period options are fetched asynchronously. The chosen period and the from/to date strings are
 * written to containerCallback's data store, which is the state this fragment shares with its
 * container. Picking the date-range option opens the range panel, tapping a from or to box opens
 * the picker, and onDataChanges returns to the panel recorded in viewsHistory. initComponents must
 * run before setupDefaultUI and setUpListener, because both use the views it looks up.
 */
package com.i2c.mcpcc.trasnferhistory.fragments;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.transactions.listeners.DataChangeListener;
import com.i2c.mcpcc.transactions.enums.ButtonType;
import com.i2c.mcpcc.transactions.enums.TransactionViewType;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.transfers.model.DateRangeType;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.TransferHistoryFilterTypes;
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

public class TransferHistoryPeriodFilterVC extends BaseFragment implements DataFetcherCallback, DataSelectorCallback, DataChangeListener {

    private BaseWidgetView durationWidget;
    /**
     * Period already stored under TRANSFER_PERIOD, used to preselect that option when the list
     * arrives; it stays null if nothing was stored.
     */
    private KeyValuePair durationWidgetSelectedData;
    private View transferPeriodDebitView;
    private BaseWidgetView containerDateFrom;
    private BaseWidgetView containerDateTo;
    private ButtonWidget lblFromDate;
    private ButtonWidget lblToDate;
    private View transferDateSelectorView;
    private View dateRangeView;
    /**
     * Holds "lblFromDate" or "lblToDate", set by the date box click listeners; the same string is
     * the store key and tells setUI which label receives the picked date.
     */
    private String selectedToFromDateLbl;
    private MultiColumnSelectorWidget selectorDateWidget;
    /**
     * One-element list naming the panel to return to; it is replaced each time the range or picker
     * panel is shown, and onDataChanges iterates it.
     */
    private List<View> viewsHistory;

    /**
     * Asks the container to size itself to a quarter of the display height, e.g. 2000 px tall
     * gives 500.
     */
    private void adjustScreen() {
        DisplayMetrics scrnDensity = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(scrnDensity);
        int height = (int) (scrnDensity.heightPixels * 0.25);
        containerCallback.changeScreenHeight(height);
    }

    /**
     * Dispatches by view identity to the matching show method; any other view does nothing.
     */
    private void goNext(View v) {
        if (v.equals(dateRangeView)) {
            showRangeDateView();
        } else if (v.equals(transferDateSelectorView)) {
            showDateSelectorView();
        } else if (v.equals(transferPeriodDebitView)) {
            showDebitFiltersView();
        }
    }

    private void initComponents() {
        durationWidget = contentView.findViewById(R.id.selector);
        transferPeriodDebitView = contentView.findViewById(R.id.transferPeriodView);
        transferDateSelectorView = contentView.findViewById(R.id.transferDateSelectorView);
        dateRangeView = contentView.findViewById(R.id.dateRangeView);
        containerDateFrom = contentView.findViewById(R.id.containerDateFrom);
        containerDateTo = contentView.findViewById(R.id.containerDateTo);

        // The layout holds BaseWidgetView wrappers, so the ButtonWidget is unwrapped with
        // getWidgetView; the cast throws ClassCastException if the wrapped widget is of another
        // type.
        lblFromDate = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblfromDate)).getWidgetView();
        lblToDate = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblToDate)).getWidgetView();

        // Widgets
        selectorDateWidget = (MultiColumnSelectorWidget) ((BaseWidgetView) contentView.findViewById(R.id.selectorDateWidget)).getWidgetView();

    }

    private void setDefaultView() {
        showDebitFiltersView();
        setPreSelectedData();
    }

    /**
     * A date already in the store wins over today's date, so reopening the filter keeps earlier
     * choices; otherwise today's display-formatted date is shown and stored so setUI and later
     * reopens find a value.
     */
    private void setPreSelectedData() {
        String dateToday = Methods.formatDisplayDate(Calendar.getInstance(), activity);
        if (containerCallback.getData("lblFromDate") == null) {
            containerCallback.addData("lblFromDate", dateToday);
            lblFromDate.setText(dateToday);
        } else {
            String fromDate = (String) containerCallback.getData("lblFromDate");
            lblFromDate.setText(fromDate);
        }
        if (containerCallback.getData("lblToDate") == null) {
            containerCallback.addData("lblToDate", dateToday);
            lblToDate.setText(dateToday);
        } else {
            String toDate = (String) containerCallback.getData("lblToDate");
            lblToDate.setText(toDate);
        }
        // selectedDate is seeded with today on every setup; showDateSelectorView removes it before
        // the picker is used.
        containerCallback.addData("selectedDate", dateToday);
    }

    private void setUpListener() {

        // Both boxes open the picker panel and record which label the picked date belongs to.
        containerDateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext(transferDateSelectorView);
                selectedToFromDateLbl = "lblToDate";
            }
        });
        containerDateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext(transferDateSelectorView);
                selectedToFromDateLbl = "lblFromDate";
            }
        });
    }

    private void setViewTagging() {
        transferPeriodDebitView.setTag(TransactionViewType.TRANSACTION_VIEW.getViewName());
        dateRangeView.setTag(TransactionViewType.DATE_RANGE_VIEW.getViewName());
        transferDateSelectorView.setTag(TransactionViewType.DATE_RANGE_SELECTOR_VIEW.getViewName());

    }

    private void setVisibility(View v, int visibility) {
        v.setVisibility(visibility);
    }

    /**
     * Shows the period list and seeds the dates before the fetch starts; the progress dialog stays
     * up until onDataFetched hides it, and the data source name comes from the selector widget's
     * DATA_SOURCE property.
     */
    private void setupDefaultUI() {
        setDefaultView();
        setViewTagging();
        adjustScreen();

        showProgressDialog();
        SelectorDataController.getInstance().getData(activity, durationWidget.getWidgetView().getPropertyValue(PropertyId.DATA_SOURCE.getPropertyId()), this);

    }

    /**
     * Removes selectedDate so a stale date cannot be applied, then publishes this fragment and the
     * picker widget under "callback" and "dateRangeWidget" for the container, and switches the
     * action button to OK.
     */
    private void showDateSelectorView() {
        containerCallback.swipeEnable(false);
        containerCallback.changeBackButtonVisibility(true);
        setVisibility(transferPeriodDebitView, View.GONE);
        setVisibility(dateRangeView, View.GONE);
        setVisibility(transferDateSelectorView, View.VISIBLE);
        containerCallback.removeData("selectedDate");
        containerCallback.onButtonTextChanged(BaseMethods.getMessages(activity, "332"));
        containerCallback.onButtonTagChanged(ButtonType.BUTTON_OK.getLabel());
        containerCallback.addData("callback", this);
        containerCallback.addData("dateRangeWidget", selectorDateWidget);

        // Going back from the picker returns to the range panel.
        viewsHistory = new ArrayList<>();
        viewsHistory.add(dateRangeView);
    }

    /**
     * The period list is the only panel with swipe enabled and the back button hidden.
     */
    private void showDebitFiltersView() {
        containerCallback.swipeEnable(true);
        containerCallback.changeBackButtonVisibility(false);
        setVisibility(transferPeriodDebitView, View.VISIBLE);
        setVisibility(dateRangeView, View.GONE);
        setVisibility(transferDateSelectorView, View.GONE);
    }

    private void showRangeDateView() {
        containerCallback.swipeEnable(false);
        containerCallback.changeBackButtonVisibility(true);
        setVisibility(transferPeriodDebitView, View.GONE);
        setVisibility(dateRangeView, View.VISIBLE);
        setVisibility(transferDateSelectorView, View.GONE);

        // Going back from the range panel returns to the period list.
        viewsHistory = new ArrayList<>();
        viewsHistory.add(transferPeriodDebitView);

        containerCallback.addData("callback", this);
        containerCallback.onButtonTextChanged(BaseMethods.getMessages(activity, "10643"));
        containerCallback.onButtonTagChanged(ButtonType.BUTTON_APPLY.getLabel());
        // Copies any date picked in the picker into its from or to label.
        setUI();
    }

    /**
     * Leaves the previous value in place when nothing is stored.
     */
    public void getSelectedData() {
        Object object = containerCallback.getData(TransferHistoryFilterTypes.TRANSFER_PERIOD.getValue());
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
        vc_id = TransferHistoryPeriodFilterVC.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.filter_transfer_period, container, false);
        return contentView;
    }

    /**
     * A shown entry is hidden by the first check, so the second check then passes for every entry
     * and goNext re-opens that panel. For example, returning from the picker re-shows
     * dateRangeView, whose setUI applies the picked date.
     */
    @Override
    public void onDataChanges() {
        for (View data : viewsHistory) {
            if (data.isShown()) {
                data.setVisibility(View.GONE);
            }
            if (!data.isShown()) {
                data.setVisibility(View.VISIBLE);
                goNext(data);
            }
        }
    }

    @Override
    public void onDataFetched(List<KeyValuePair> data) {
        hideProgressDialog();
        // The stored choice is read before setDataList so the widget can preselect it.
        getSelectedData();
        AbstractSelectorWidget widget = (AbstractSelectorWidget) durationWidget.getWidgetView();
        widget.setDataList(this, data, durationWidgetSelectedData);
    }

    /**
     * A copy of the chosen key and value is stored under TRANSFER_PERIOD; a null selection stores
     * a pair with null key and value. Choosing the date-range code also opens the range panel, and
     * that choice is stored as well.
     */
    @Override
    public void onDataSelected(KeyValuePair data) {
        KeyValuePair selectedData = new KeyValuePair();
        if (data != null) {
            if (data.getKey().equalsIgnoreCase(DateRangeType.DATE_RANGE.getCode())) {
                goNext(dateRangeView);
            }
        }
        selectedData.setKey(data != null ? data.getKey() : null);

        selectedData.setValue(data != null ? data.getValue() : null);
        containerCallback.addData(TransferHistoryFilterTypes.TRANSFER_PERIOD.getValue(), selectedData);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Applies the date only when selectedDate is non-empty and a label has been recorded. The date
     * is written to that label and to the store under the same key, and selectedDate is removed so
     * it is applied once. E.g. after a tap on the To box, a date the container stored under
     * selectedDate ends up in lblToDate.
     */
    void setUI() {
        String selectedDate = (String) containerCallback.getData("selectedDate");
        if (!BaseMethods.isNullOrEmptyString(selectedDate) && selectedToFromDateLbl != null && selectedToFromDateLbl.equalsIgnoreCase("lblFromDate")) {
            lblFromDate.setText(selectedDate);
            containerCallback.addData("lblFromDate", selectedDate);
            containerCallback.removeData("selectedDate");
        }
        if (!BaseMethods.isNullOrEmptyString(selectedDate) && selectedToFromDateLbl != null && selectedToFromDateLbl.equalsIgnoreCase("lblToDate")) {
            lblToDate.setText(selectedDate);
            containerCallback.addData("lblToDate", selectedDate);
            containerCallback.removeData("selectedDate");
        }
    }
}
