/*
 * Lets the user set a payment date range with two screens in one layout: a range view showing From
 * and To labels, and a selector view holding a multi-column date widget. Tapping a label container
 * switches to the selector and records which label is being edited. Picking a date with the
 * DATE_RANGE key, or a data change, returns to the range view, whose setUI copies the container's
 * "selectedDate" into that label. All shared state passes through containerCallback under string
 * keys such as "lblFromDate", "lblToDate", "selectedDate", "callback" and "dateRangeWidget".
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

/**
 * The type Payment activity sch date filter vc.
 */
public class PaymentActivitySchDateFilterVC extends BaseFragment implements
        DataSelectorCallback, OnDataChangesListener {
    /**
     * Views that onDataChanges brings back: empty while the range view shows, and holding only
     * dateRangeView while the selector shows.
     */
    private List<View> viewsHistory;
    private ButtonWidget lblFromDate;
    private ButtonWidget lblToDate;
    private BaseWidgetView containerDateFrom;
    private BaseWidgetView containerDateTo;
    /**
     * Which label the next picked date goes to, "lblFromDate" or "lblToDate"; null until a
     * container is tapped, so setUI applies nothing on first show.
     */
    private String selectedToFromDateLbl;
    private View dateRangeView;
    private View transferDateSelectorView;
    private MultiColumnSelectorWidget selectorDateWidget;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = PaymentActivitySchDateFilterVC.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.filter_payment_date, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initComponents must run first because the default UI and the listeners use the views it
        // looks up.
        super.onActivityCreated(savedInstanceState);
        initComponents();
        setupDefaultUI();
        setUpListener();
    }

    private void setUpListener() {
        // Switching before setting the label is fine because showDateSelectorView never reads
        // selectedToFromDateLbl.
        containerDateTo.setOnClickListener(view -> {
            goNext(transferDateSelectorView);
            selectedToFromDateLbl = "lblToDate";
        });

        containerDateFrom.setOnClickListener(view -> {
            goNext(transferDateSelectorView);
            selectedToFromDateLbl = "lblFromDate";
        });
    }

    private void setupDefaultUI() {
        setDefaultView();
        setViewTagging();
        adjustScreen();
    }

    private void setViewTagging() {
        dateRangeView.setTag(ViewTypes.DATE_RANGE_VIEW.getValue());
        transferDateSelectorView.setTag(ViewTypes.DATE_RANGE_SELECTOR_VIEW.getValue());
    }

    private void setVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }


    /**
     * Asks the container for a quarter of the screen height, e.g. 2000 px gives 500, with the int
     * cast dropping any fraction.
     */
    private void adjustScreen() {
        int screenHeight = BaseMethods.getScreenHeight(activity);
        screenHeight = (int) (screenHeight * .25);

        containerCallback.changeScreenHeight(screenHeight);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setDefaultView() {
        showRangeDateView();
        setPreSelectedData();
    }

    private void setPreSelectedData() {

        // Restores dates the container kept under the label names, so earlier choices reappear
        // when the fragment is rebuilt.
        if (containerCallback.getData("lblFromDate") != null) {
            String text = (String) containerCallback.getData("lblFromDate");
            lblFromDate.setText(text);
        }
        if (containerCallback.getData("lblToDate") != null) {
            String text = (String) containerCallback.getData("lblToDate");
            lblToDate.setText(text);
        }
    }

    /**
     * Shows whichever of the two views is passed; any other view leaves the screen as is, but each
     * call still records DATE_RANGE as the payment date filter.
     */
    private void goNext(View nextView) {
        if (nextView.equals(dateRangeView)) {
            showRangeDateView();
        } else if (nextView.equals(transferDateSelectorView)) {
            showDateSelectorView();
        }

        containerCallback.addData(PaymentActivityFilterTypes.PAYMENT_DATE.getValue(), SelectedDataType.DATE_RANGE);
    }

    @Override
    public void onDataSelected(KeyValuePair selectedData) {
        // Only a pick whose key matches DATE_RANGE returns to the range view, which then copies
        // the picked date into the chosen label.
        if (selectedData != null && selectedData.getKey().equalsIgnoreCase(SelectedDataType.DATE_RANGE.getValue())) {

            goNext(dateRangeView);

        }
    }

    @Override
    public void onDataChanges() {
        // With dateRangeView in the history the loop leaves it visible and goNext redraws the
        // range screen; with an empty history nothing happens.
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

    private void initComponents() {
        transferDateSelectorView = contentView.findViewById(R.id.transferDateSelectorView);
        dateRangeView = contentView.findViewById(R.id.dateRangeView);
        containerDateFrom = contentView.findViewById(R.id.containerDateFrom);
        containerDateTo = contentView.findViewById(R.id.containerDateTo);
        // The label fields are the inner ButtonWidgets of their BaseWidgetView wrappers, so
        // setText reaches the widget itself.
        lblFromDate = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblfromDate)).getWidgetView();
        lblToDate = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblToDate)).getWidgetView();
        selectorDateWidget = (MultiColumnSelectorWidget) ((BaseWidgetView) contentView.findViewById(R.id.selectorDateWidget)).getWidgetView();
    }


    private void showDateSelectorView() {
        // Hands the container this fragment and the selector widget, disables swiping, shows the
        // back button, and sets the button text by message id with the OK tag.
        containerCallback.swipeEnable(false);
        containerCallback.changeBackButtonVisibility(true);
        setVisibility(dateRangeView, View.GONE);
        setVisibility(transferDateSelectorView, View.VISIBLE);
        containerCallback.onButtonTextChanged(BaseMethods.getMessages(activity, "332"));
        containerCallback.onButtonTagChanged(ButtonType.BUTTON_OK.getLabel());
        containerCallback.addData("callback", this);
        containerCallback.addData("dateRangeWidget", selectorDateWidget);

        // A fresh history holding only the range view, so onDataChanges leads back there.
        viewsHistory = new ArrayList<>();
        viewsHistory.add(dateRangeView);

    }


    private void showRangeDateView() {
        // Re-enables swiping, hides the back button, empties the history and sets the Apply button
        // before applying any pending date.
        containerCallback.swipeEnable(true);
        containerCallback.changeBackButtonVisibility(false);
        setVisibility(dateRangeView, View.VISIBLE);
        setVisibility(transferDateSelectorView, View.GONE);
        viewsHistory = new ArrayList<>();
        containerCallback.addData("callback", this);
        containerCallback.onButtonTextChanged(BaseMethods.getMessages(activity, "10643"));
        containerCallback.onButtonTagChanged(ButtonType.BUTTON_APPLY.getLabel());
        setUI();
    }

    private void setUI() {

        String selectedDate = (String) containerCallback.getData("selectedDate");

        // That was for to or from date
        if (!BaseMethods.isNullOrEmptyString(selectedDate) && selectedToFromDateLbl != null) {
            if (selectedToFromDateLbl.equalsIgnoreCase("lblFromDate")) {
                lblFromDate.setText(selectedDate);
                containerCallback.addData("lblFromDate", selectedDate);
                containerCallback.removeData("selectedDate");
            }
        }
        // Same for the To label; only one of the two blocks can match since the field holds a
        // single name.
        if (!BaseMethods.isNullOrEmptyString(selectedDate) && selectedToFromDateLbl != null) {
            if (selectedToFromDateLbl.equalsIgnoreCase("lblToDate")) {
                lblToDate.setText(selectedDate);
                containerCallback.addData("lblToDate", selectedDate);
                containerCallback.removeData("selectedDate");
            }
        }
    }
}
