/*
 * Drives the payment date filter by switching one layout between two panels: a date-range panel
 * with from and to labels, and a date selector panel. Tapping the from or to container opens the
 * selector and records which label is being edited. It also turns off swipe, shows the back button
 * and sets the action button to OK. Returning to the range panel restores swipe and the Apply
 * button. setUI then copies the container's "selectedDate" into the label being edited, saves it
 * under that label's key and removes it. The container is the shared state for all of this: it
 * holds the label dates, this fragment as "callback", the selector widget and the PAYMENT_DATE
 * type.
 */
package com.i2c.mcpcc.creditpayment.paymentactivity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.transactions.enums.ButtonType;
import com.i2c.mcpcc.creditpayment.callback.OnDataChangesListener;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.enums.PaymentActivityFilterTypes;
import com.i2c.mobile.base.enums.SelectedDataType;
import com.i2c.mobile.base.enums.ViewTypes;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.MultiColumnSelectorWidget;

import java.util.ArrayList;
import java.util.List;

public class PaymentActivityDateFilterVC extends BaseFragment implements DataSelectorCallback, OnDataChangesListener {

    private View transferDateSelectorView, dateRangeView;
    private BaseWidgetView containerDateTo, containerDateFrom;
    private ButtonWidget lblToDate, lblFromDate;
    private List<View> viewsHistory;
    private String selectedToFromDateLbl;
    private MultiColumnSelectorWidget selectorDateWidget;


    private void adjustScreen() {
        // Uses a quarter of the screen height; for example, a 2000 px screen gives 500 to
        // changeScreenHeight.
        int screenHeight = (int) (BaseMethods.getScreenHeight(activity) * .25);
        containerCallback.changeScreenHeight(screenHeight);
    }


    /**
     * View does not override equals, so this compares identity with the two panels. Any other view
     * only records the filter type below.
     */
    private void goNext(View nextView) {
        if (nextView.equals(dateRangeView))
            showRangeDateView();
        else if (nextView.equals(transferDateSelectorView))
            showDateSelectorView();
        // PAYMENT_DATE is set to DATE_RANGE on every call, whichever panel is shown.
        containerCallback.addData(PaymentActivityFilterTypes.PAYMENT_DATE.getValue(), SelectedDataType.DATE_RANGE);
    }

    private void initComponents() {
        transferDateSelectorView = contentView.findViewById(R.id.transferDateSelectorView);
        dateRangeView = contentView.findViewById(R.id.dateRangeView);
        containerDateFrom = (BaseWidgetView) contentView.findViewById(R.id.containerDateFrom);
        containerDateTo = (BaseWidgetView) contentView.findViewById(R.id.containerDateTo);
        lblFromDate = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblfromDate)).getWidgetView();
        lblToDate = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblToDate)).getWidgetView();
        selectorDateWidget = (MultiColumnSelectorWidget) ((BaseWidgetView) contentView.findViewById(R.id.selectorDateWidget)).getWidgetView();
    }

    private void setDefaultView() {
        showRangeDateView();
        setPreSelectedData();
    }

    private void setPreSelectedData() {
        // Each label is restored only when the container holds a value for it, and that value is
        // cast to String.
        if (containerCallback.getData("lblFromDate") != null) {
            String fromDate = (String) containerCallback.getData("lblFromDate");
            lblFromDate.setText(fromDate);
        }
        if (containerCallback.getData("lblToDate") != null) {
            String toDate = (String) containerCallback.getData("lblToDate");
            lblToDate.setText(toDate);
        }
    }

    private void setUI() {
        String selectedDateString;
        // The assignment inside the condition also sets selectedDateString for the second check
        // below, even when the from branch does not run.
        if (!BaseMethods.isNullOrEmptyString(selectedDateString = (String) containerCallback.getData("selectedDate")))
            if (selectedToFromDateLbl != null && selectedToFromDateLbl.equalsIgnoreCase("lblFromDate")) {
                lblFromDate.setText(selectedDateString);
                containerCallback.addData("lblFromDate", selectedDateString);
                // Removing the pending date after copying it stops a later setUI from writing the
                // same date into the other label.
                containerCallback.removeData("selectedDate");
            }
        if (!BaseMethods.isNullOrEmptyString(selectedDateString) && selectedToFromDateLbl != null)
            if (selectedToFromDateLbl.equalsIgnoreCase("lblToDate")) {
                lblToDate.setText(selectedDateString);
                containerCallback.addData("lblToDate", selectedDateString);
                containerCallback.removeData("selectedDate");
            }

    }

    private void setUpListener() {

        containerDateTo.setOnClickListener(v -> {
            // The label key is recorded after goNext. This order is harmless because the selector
            // panel does not read it; setUI reads it once the range panel returns.
            goNext(transferDateSelectorView);
            selectedToFromDateLbl = "lblToDate";
        });

        containerDateFrom.setOnClickListener(v -> {
            goNext(transferDateSelectorView);
            selectedToFromDateLbl = "lblFromDate";
        });
    }

    private void setViewTagging() {
        dateRangeView.setTag(ViewTypes.DATE_RANGE_VIEW.getValue());
        transferDateSelectorView.setTag(ViewTypes.DATE_RANGE_SELECTOR_VIEW.getValue());
    }

    private void setVisibility(View v, int visibilityType) {
        v.setVisibility(visibilityType);
    }

    private void setupDefaultUI() {
        setDefaultView();
        setViewTagging();
        adjustScreen();
    }


    private void showDateSelectorView() {

        // While picking a date, swipe is disabled and back is shown; showRangeDateView reverses
        // both.
        containerCallback.swipeEnable(false);
        containerCallback.changeBackButtonVisibility(true);

        setVisibility(dateRangeView, View.GONE);
        setVisibility(transferDateSelectorView, View.VISIBLE);


        containerCallback.onButtonTextChanged(BaseMethods.getMessages(activity, "332"));
        containerCallback.onButtonTagChanged(ButtonType.BUTTON_OK.getLabel());

        // Both entries are stored under string keys that the container reads back, so the key
        // names must match.
        containerCallback.addData("callback", this);
        containerCallback.addData("dateRangeWidget", selectorDateWidget);

        // The history holds only the range panel, so onDataChanges returns the user to it.
        viewsHistory = new ArrayList<>();
        viewsHistory.add(dateRangeView);


    }


    private void showRangeDateView() {
        containerCallback.swipeEnable(true);
        containerCallback.changeBackButtonVisibility(false);

        setVisibility(dateRangeView, View.VISIBLE);
        setVisibility(transferDateSelectorView, View.GONE);
        // An empty history on the range panel makes onDataChanges do nothing here.
        viewsHistory = new ArrayList<>();
        containerCallback.addData("callback", this);

        containerCallback.onButtonTextChanged(BaseMethods.getMessages(activity, "10643"));
        containerCallback.onButtonTagChanged(ButtonType.BUTTON_APPLY.getLabel());

        // setUI runs last, after the range panel is visible, so the edited label is updated where
        // the user can see it.
        setUI();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be looked up before the default UI and the listeners use them.
        initComponents();
        setupDefaultUI();
        setUpListener();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = PaymentActivityDateFilterVC.class.getSimpleName();
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.filter_payment_date, container, false);
        return contentView;
    }

    @Override
    public void onDataChanges() {
        // A shown view is hidden and then, no longer shown, made visible again, so each entry ends
        // visible and goes through goNext. goNext may replace viewsHistory, but the loop keeps
        // iterating the old list.
        for (View view : viewsHistory) {
            if (view.isShown())
                setVisibility(view, View.GONE);
            if (!view.isShown()) {
                setVisibility(view, View.VISIBLE);
                goNext(view);
            }
        }
    }

    @Override
    public void onDataSelected(KeyValuePair keyValuePair) {
        if (keyValuePair != null) {
            // Only a key equal to the DATE_RANGE value switches panels; other keys are ignored.
            if (keyValuePair.getKey().equalsIgnoreCase(SelectedDataType.DATE_RANGE.getValue())) {
                goNext(dateRangeView);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
