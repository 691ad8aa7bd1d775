/*
 * Runs a payment-period filter panel with three sub-views, shown one at a time: the period list, a
 * from/to date-range view and a date picker. The period list is filled asynchronously from the
 * selector's data source, and choosing the date-range entry moves to the range view. Tapping
 * either date opens the picker, and the picked date is copied back into the range view. goNext is
 * the single switch between sub-views, and each switch decides how far back onDataChanges returns.
 * The chosen period, both date labels and a pending "selectedDate" are kept in containerCallback's
 * shared data, so they outlive this fragment's fields.
 */
package com.i2c.mcpcc.billpayment.fragments.billpayment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.listener2.DataChangeListener;
import com.i2c.mcpcc.common.type.ViewType;
import com.i2c.mcpcc.transactions.enums.ButtonType;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.BillPaymentEnums;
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

public class BillPaymentPeriodFilterVC extends BaseFragment implements DataFetcherCallback, DataSelectorCallback, DataChangeListener {

    private BaseWidgetView durationWidget;
    private View paymentPeriodDebitView;
    private View paymentDateSelectorView;
    private View dateRangeView;
    /**
     * Earlier period choice read back from shared data and passed to the selector as its
     * preselection; it stays null if nothing was stored.
     */
    private KeyValuePair durationWidgetSelectedData;
    private BaseWidgetView containerDateFrom;
    private BaseWidgetView containerDateTo;
    private ButtonWidget lblFromDate;
    private ButtonWidget lblToDate;
    private MultiColumnSelectorWidget selectorDateWidget;
    /**
     * Either "lblFromDate" or "lblToDate", for whichever date container opened the picker; it
     * stays null until one is tapped, so setUI changes nothing before that.
     */
    private String selectedToFromDateLbl;
    /**
     * Holds the sub-view that onDataChanges should return to; it is first assigned by
     * showDateSelectorView or showRangeDateView and must be set before onDataChanges runs.
     */
    private List<View> viewsHistory;


    /**
     * Applies a pending picked date to the label the picker was opened for, matching the label
     * name case-insensitively, and stores it under that label's key. It then removes
     * "selectedDate" so the same date is not applied again; with no pending date, nothing changes.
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

    /**
     * Tags each sub-view with the integer value of its ViewType, so the three views can be told
     * apart by tag.
     */
    private void setViewTagging() {
        paymentPeriodDebitView.setTag(ViewType.TRANSACTION_VIEW.getValue());
        dateRangeView.setTag(ViewType.DATE_RANGE_VIEW.getValue());
        paymentDateSelectorView.setTag(ViewType.DATE_RANGE_SELECTOR_VIEW.getValue());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = BillPaymentPeriodFilterVC.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.bill_payment_period_filter, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initComponents must come first, because setupDefaultUI and setUpListener use the fields
        // it assigns.
        initComponents();
        setupDefaultUI();
        setUpListener();
    }

    private void setUpListener() {
        containerDateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext(paymentDateSelectorView);
                selectedToFromDateLbl = "lblToDate";
            }
        });

        containerDateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext(paymentDateSelectorView);
                selectedToFromDateLbl = "lblFromDate";
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows the default period view and sizes the panel, then starts a data request for the
     * duration selector. The progress dialog opened here is closed in onDataFetched when the list
     * arrives.
     */
    private void setupDefaultUI() {
        setDefaultView();
        setViewTagging();
        adjustScreen();
        showProgressDialog();
        // The data source id is read from the selector widget's own DATA_SOURCE property, not
        // fixed in code.
        String dataSourceId = durationWidget.getWidgetView().getPropertyValue(PropertyId.DATA_SOURCE.getPropertyId());
        SelectorDataController.getInstance().getData(activity, dataSourceId, this);


    }

    private void adjustScreen() {
        // Takes a quarter of the screen height; for example, a 2000 px screen gives (int)(2000 *
        // 0.25) = 500.
        int sixtyHeight = (int) (BaseMethods.getScreenHeight(activity) * 0.25);
        containerCallback.changeScreenHeight(sixtyHeight);
    }

    private void setDefaultView() {
        showDebitFiltersView();
        setPreSelectedData();
    }


    private void initComponents() {
        durationWidget = (BaseWidgetView) contentView.findViewById(R.id.selector);
        paymentPeriodDebitView = contentView.findViewById(R.id.transferPeriodView);
        paymentDateSelectorView = contentView.findViewById(R.id.transferDateSelectorView);
        dateRangeView = contentView.findViewById(R.id.dateRangeView);
        containerDateFrom = (BaseWidgetView) contentView.findViewById(R.id.containerDateFrom);
        containerDateTo = (BaseWidgetView) contentView.findViewById(R.id.containerDateTo);
        // The date label fields keep the inner ButtonWidget rather than the BaseWidgetView around
        // it, so setText can be called on them directly.
        lblFromDate = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblfromDate)).getWidgetView();
        lblToDate = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblToDate)).getWidgetView();
        selectorDateWidget = (MultiColumnSelectorWidget) ((BaseWidgetView) contentView.findViewById(R.id.selectorDateWidget)).getWidgetView();
    }

    public void getSelectedData() {
        Object object = containerCallback.getData(BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_PERIOD.getValue());
        if (object != null) {
            durationWidgetSelectedData = (KeyValuePair) object;
        }
    }

    /**
     * Returns to each recorded view. A shown view is first hidden, and the second check then finds
     * it not shown, so every entry ends up made visible and passed to goNext. For example, with
     * the picker open the list is [dateRangeView], so the range view opens and setUI applies the
     * picked date. goNext replaces viewsHistory with a new list, while the loop keeps iterating
     * the old one.
     */
    @Override
    public void onDataChanges() {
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

    /**
     * Closes the dialog opened in setupDefaultUI and restores any earlier choice before filling
     * the selector, with this fragment as its selection callback.
     */
    public void onDataFetched(List<KeyValuePair> dataList) {
        hideProgressDialog();
        getSelectedData();
        ((AbstractSelectorWidget) durationWidget.getWidgetView()).setDataList(this, dataList, durationWidgetSelectedData);
    }


    /**
     * Stores a fresh copy of the selection under the PAYMENT_PERIOD key, and a null selection
     * stores a pair with null key and value. A key equal to DATE_RANGE (case-insensitive) first
     * moves to the date-range view.
     */
    public void onDataSelected(KeyValuePair selectedData) {
        KeyValuePair keyValuePair = new KeyValuePair();

        if (selectedData != null) {
            if (selectedData.getKey().equalsIgnoreCase(BillPaymentEnums.SelectedDataType.DATE_RANGE.getValue())) {
                goNext(dateRangeView);
            }
        }
        keyValuePair.setKey(selectedData != null ? selectedData.getKey() : null);
        keyValuePair.setValue(selectedData != null ? selectedData.getValue() : null);
        containerCallback.addData(BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_PERIOD.getValue(), keyValuePair);
    }

    private void setVisibility(View view, int visibilityMode) {
        view.setVisibility(visibilityMode);
    }

    private void goNext(View nextView) {
        // Views are matched with equals against the three stored sub-views, and any other view
        // leaves the screen unchanged.
        if (nextView.equals(dateRangeView)) {
            showRangeDateView();
        } else if (nextView.equals(paymentDateSelectorView)) {
            showDateSelectorView();
        } else if (nextView.equals(paymentPeriodDebitView)) {
            showDebitFiltersView();
        }
    }

    /**
     * Opens the picker with swipe off and the back button shown, and sets the action button to
     * message "332" tagged as OK. It gives the container this fragment and the picker widget under
     * "callback" and "dateRangeWidget". It records dateRangeView as the view to return to.
     */
    private void showDateSelectorView() {
        containerCallback.swipeEnable(false);
        containerCallback.changeBackButtonVisibility(true);
        setVisibility(paymentPeriodDebitView, View.GONE);
        setVisibility(dateRangeView, View.GONE);
        setVisibility(paymentDateSelectorView, View.VISIBLE);
        containerCallback.removeData("selectedDate");
        containerCallback.onButtonTextChanged(BaseMethods.getMessages(activity, "332"));
        containerCallback.onButtonTagChanged(ButtonType.BUTTON_OK.getLabel());
        containerCallback.addData("callback", BillPaymentPeriodFilterVC.this);
        containerCallback.addData("dateRangeWidget", selectorDateWidget);
        viewsHistory = new ArrayList<>();
        viewsHistory.add(dateRangeView);
    }

    /**
     * Shows the range view with the action button set to message "10643", tagged as Apply. It
     * records the period view as the way back, and calls setUI last so a date picked just before
     * shows in its label.
     */
    private void showRangeDateView() {
        containerCallback.swipeEnable(false);
        containerCallback.changeBackButtonVisibility(true);
        setVisibility(paymentPeriodDebitView, View.GONE);
        setVisibility(dateRangeView, View.VISIBLE);
        setVisibility(paymentDateSelectorView, View.GONE);
        viewsHistory = new ArrayList<>();
        viewsHistory.add(paymentPeriodDebitView);
        containerCallback.addData("callback", BillPaymentPeriodFilterVC.this);
        containerCallback.onButtonTextChanged(BaseMethods.getMessages(activity, "10643"));
        containerCallback.onButtonTagChanged(ButtonType.BUTTON_APPLY.getLabel());
        setUI();
    }

    /**
     * Re-enables swipe and hides the back button, and leaves viewsHistory as it was.
     */
    private void showDebitFiltersView() {
        containerCallback.swipeEnable(true);
        containerCallback.changeBackButtonVisibility(false);
        setVisibility(paymentPeriodDebitView, View.VISIBLE);
        setVisibility(dateRangeView, View.GONE);
        setVisibility(paymentDateSelectorView, View.GONE);
    }

    /**
     * Fills each date label from shared data, or with today's date formatted by
     * Methods.formatDisplayDate when nothing is stored yet; both labels default to the same day.
     */
    private void setPreSelectedData() {

        String newDateFrom = Methods.formatDisplayDate(Calendar.getInstance(), activity);
        if (containerCallback.getData("lblFromDate") == null) {
            containerCallback.addData("lblFromDate", newDateFrom);
            lblFromDate.setText(newDateFrom);
        } else {

            String formDate = (String) containerCallback.getData("lblFromDate");
            lblFromDate.setText(formDate);
        }
        if (containerCallback.getData("lblToDate") == null) {
            containerCallback.addData("lblToDate", newDateFrom);
            lblToDate.setText(newDateFrom);
        } else {
            String toDate = (String) containerCallback.getData("lblToDate");
            lblToDate.setText(toDate);
        }

        // This is always seeded with today; opening the picker drops it, so setUI applies only a
        // date confirmed there.
        containerCallback.addData("selectedDate", newDateFrom);
    }


}
