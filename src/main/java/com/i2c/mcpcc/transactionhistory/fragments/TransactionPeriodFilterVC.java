/*
 * Lets the user choose a transaction period in one of three ways: from a duration selector, from a
 * list of credit statement periods, or as a custom from/to date range picked on a date selector.
 * These are four sub-views inside one layout, and only one is visible at a time. goNext decides
 * which show* method runs, and each show* method sets the visibilities, back button, swipe, screen
 * height and action button on the container. Every choice is written into the container's shared
 * data map under the period filter keys and the "lblFromDate"/"lblToDate" keys, and is read back
 * from there when the screen is rebuilt. viewsHistory holds the screen to go back to, and
 * onDataChanges moves to it.
 */
package com.i2c.mcpcc.transactionhistory.fragments;

import android.animation.LayoutTransition;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.transactions.listeners.DataChangeListener;
import com.i2c.mcpcc.transactions.enums.ButtonType;
import com.i2c.mcpcc.transactions.enums.StatementPeriod;
import com.i2c.mcpcc.transactions.enums.TransactionViewType;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.transactionhistory.adapter.CreditPeriodFilterAdapter;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.customview.ViewPagerWrapContent;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.FilterTypes;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.selector.SelectorDataController;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.AbstractSelectorWidget;
import com.i2c.mobile.base.widget.AbstractWidget;
import com.i2c.mobile.base.widget.BaseTextView;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.MultiColumnSelectorWidget;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves as the fetch callback and the selection callback for the duration selector. It also
 * registers itself under the container's "callback" key so that onDataChanges can be reached.
 */
public class TransactionPeriodFilterVC extends BaseFragment implements DataFetcherCallback,
        DataSelectorCallback, DataChangeListener {

    private BaseWidgetView containerDateFrom;
    private BaseWidgetView containerDateTo;
    private ButtonWidget lblFromDate;
    private ButtonWidget lblToDate;
    private View transactionPeriodDebitView;
    private View transactionPeriodCreditView;
    private View transactionDateSelectorView;
    private RecyclerView statementFilterList;
    private BaseWidgetView durationWidget;
    /**
     * Holds the TRANSACTION_PERIOD pair stored earlier, which is passed to the selector as its
     * preselection; it stays null when nothing was stored.
     */
    private KeyValuePair durationWidgetSelectedData;
    private MultiColumnSelectorWidget selectorDateWidget;
    private View dateRangeView;
    /**
     * A one-element list that is replaced each time the range or date selector screen is shown,
     * and holds the screen onDataChanges returns to; it is null until one of those screens has
     * been shown.
     */
    private List<View> viewsHistory;
    /**
     * Set only in setDefaultView when a credit period is already stored; it decides whether the
     * range screen goes back to the credit list or to the debit selector.
     */
    private boolean isCreditFilterApplied;
    /**
     * Holds "lblFromDate" or "lblToDate", whichever label the date selector was opened for, so
     * that setUI knows which label receives the picked date.
     */
    private String selectedToFromDateLbl;


    public TransactionPeriodFilterVC() {
        this.vc_id = TransactionPeriodFilterVC.class.getSimpleName();
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        // appWidgetsProperties is filled in on a background thread, so it is assigned whenever the
        // database lookup finishes and not necessarily before the constructor returns.
        executorService.execute(() -> appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMap(vc_id));

    }

    /**
     * Compares the target view with each sub-view using equals and calls the matching show*
     * method; fromDateToDate is used only by the date selector screen and is passed as ""
     * everywhere else.
     */
    private void goNext(View view, String fromDateToDate) {
        if (view.equals(transactionPeriodDebitView)) {
            showDebitFiltersView();
        } else if (view.equals(dateRangeView)) {
            showRangeDateView();

        } else if (view.equals(transactionDateSelectorView)) {
            showDateSelectorView(fromDateToDate);
        }
        if (view.equals(transactionPeriodCreditView)) {
            showCreditFiltersView();
        }
    }

    /**
     * Binds all sub-views and widgets to fields. It must run before any other setup method,
     * because all of them read these fields.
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
        AbstractWidget tvFromDate = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tvFromDate)).getWidgetView();
        AbstractWidget tvToDate = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tvToDate)).getWidgetView();
        selectorDateWidget = (MultiColumnSelectorWidget) ((BaseWidgetView) contentView.findViewById(R.id.selectorDateWidget)).getWidgetView();
        // In right-to-left locales, the two caption labels get an end margin derived from "21",
        // and the date selector is mirrored with a 180 degree Y rotation.
        if (AppManager.getCacheManager().getLocaleRTL()) {
            tvFromDate.applyMargins(0, 0, BaseMethods.widthAdjustment("21", getContext()), 0);
            tvToDate.applyMargins(0, 0, BaseMethods.widthAdjustment("21", getContext()), 0);
            selectorDateWidget.setRotationY(180);
        }

    }

    /**
     * Fills the credit statement list from the container's credit filter data, and marks the
     * stored credit period key as applied when there is one.
     */
    private void setAdapters() {

        statementFilterList.setVisibility(View.VISIBLE);
        statementFilterList.setLayoutManager(new LinearLayoutManager(activity));
        CreditPeriodFilterAdapter adapter = new CreditPeriodFilterAdapter(activity, containerCallback.getCreditFiltersData(),
                appWidgetsProperties, onStatementFilterSelected);
        KeyValuePair selectedCreditTransactionFilter = (KeyValuePair) containerCallback.getData(FilterTypes.CREDIT_TRANSACTION_PERIOD.getValue());
        if (selectedCreditTransactionFilter != null) {
            adapter.setAppliedFilter(selectedCreditTransactionFilter.getKey());
        }
        statementFilterList.setAdapter(adapter);
    }

    /**
     * A stored credit period opens the credit list and records that a credit filter is applied;
     * otherwise the debit duration selector is shown.
     */
    private void setDefaultView() {
        if (containerCallback.getData(FilterTypes.CREDIT_TRANSACTION_PERIOD.getValue()) != null) {
            isCreditFilterApplied = true;
            showCreditFiltersView();
        } else {
            showDebitFiltersView();
        }

        setPreSelectedData();
    }


    /**
     * Fills the from/to labels from the shared data. A stored DATE_RANGE period shows the stored
     * strings exactly as they are. Any other case accepts either a String or a KeyValuePair value
     * for each label, and falls back to today's formatted date.
     */
    private void setPreSelectedData() {
        KeyValuePair transactionPeriodData = (KeyValuePair) containerCallback.getData(FilterTypes.TRANSACTION_PERIOD.getValue());
        if (transactionPeriodData != null && transactionPeriodData.getKey().equalsIgnoreCase(StatementPeriod.DATE_RANGE.getLabel())) {
            String ToDate = (String) containerCallback.getData("lblToDate");
            String FromDate = (String) containerCallback.getData("lblFromDate");
            lblFromDate.setText(FromDate);
            lblToDate.setText(ToDate);
        } else {
            String currentDateStr = null;
            String fromDateStr = null;
            String toDateStr = null;
            if (containerCallback.getData("lblFromDate") instanceof String) {
                fromDateStr = (String) containerCallback.getData("lblFromDate");
            } else if (containerCallback.getData("lblFromDate") instanceof KeyValuePair) {
                fromDateStr = ((KeyValuePair) Objects.requireNonNull(containerCallback.getData("lblFromDate"))).getValue();
            }
            if (containerCallback.getData("lblToDate") instanceof String) {
                toDateStr = (String) containerCallback.getData("lblToDate");
            } else if (containerCallback.getData("lblToDate") instanceof KeyValuePair) {
                toDateStr = ((KeyValuePair) Objects.requireNonNull(containerCallback.getData("lblToDate"))).getValue();
            }
            // For example, when no label data is stored, both labels show today's date, and that
            // text is written back to both keys.
            currentDateStr = Methods.formatDisplayDate(Calendar.getInstance(), activity);
            if (!BaseMethods.isNullOrEmptyString(fromDateStr))
                lblFromDate.setText(fromDateStr);
            else
                lblFromDate.setText(currentDateStr);
            if (!BaseMethods.isNullOrEmptyString(toDateStr))
                lblToDate.setText(toDateStr);
            else
                lblToDate.setText(currentDateStr);
            // Writes the displayed texts back, so that the date container listeners find a value
            // under both keys later.
            containerCallback.addData("lblFromDate", lblFromDate.getText());
            containerCallback.addData("lblToDate", lblToDate.getText());
        }
    }


    /**
     * The date range row opens the range screen and stores a CREDIT_DATE_RANGE pair that has a key
     * but no value. Any other row stores its from/to dates and a pair keyed by the StatementPeriod
     * label it matches. A key that matches none of them still stores a pair, just with no key set.
     */
    private final CreditPeriodFilterAdapter.OnFilterSelectedListener onStatementFilterSelected = (isDateRangePicker, fromDate, toDate, filterKey) -> {
        if (isDateRangePicker) {
            goNext(dateRangeView, "");
            KeyValuePair data = new KeyValuePair();
            data.setKey(StatementPeriod.CREDIT_DATE_RANGE.getLabel());
            containerCallback.addData(FilterTypes.CREDIT_TRANSACTION_PERIOD.getValue(), data);
        } else {
            containerCallback.addData("lblFromDate", fromDate);
            containerCallback.addData("lblToDate", toDate);
            KeyValuePair data = new KeyValuePair();
            if (filterKey.equalsIgnoreCase(StatementPeriod.CURRENT_STATEMENT.getLabel())) {
                data.setKey(StatementPeriod.CURRENT_STATEMENT.getLabel());
            } else if (filterKey.equalsIgnoreCase(StatementPeriod.LAST_SIX_MONTHS.getLabel())) {
                data.setKey(StatementPeriod.LAST_SIX_MONTHS.getLabel());
            } else if (filterKey.equalsIgnoreCase(StatementPeriod.LAST_STATEMENT.getLabel())) {
                data.setKey(StatementPeriod.LAST_STATEMENT.getLabel());
            } else if (filterKey.equalsIgnoreCase(StatementPeriod.PREVIOUS_STATEMENT.getLabel())) {
                data.setKey(StatementPeriod.PREVIOUS_STATEMENT.getLabel());
            } else if (filterKey.equalsIgnoreCase(StatementPeriod.PREVIOUS_YEAR.getLabel())) {
                data.setKey(StatementPeriod.PREVIOUS_YEAR.getLabel());
            }
            containerCallback.addData(FilterTypes.CREDIT_TRANSACTION_PERIOD.getValue(), data);
        }
    };


    /**
     * Tapping a date container opens the date selector, preloaded with the stored label text. The
     * prefix is stripped first: the message text with id "758" for the to date or "249" for the
     * from date, each followed by a space. The listener then records which label is being edited.
     */
    private void setUpListener() {

        containerDateTo.setOnClickListener(view -> {

            String toDatelbl = ((String) containerCallback.getData("lblToDate")).replace(RoomDataBaseUtil.Companion.getMessageText("758").concat(" "), "");
            goNext(transactionDateSelectorView, toDatelbl);
            selectedToFromDateLbl = "lblToDate";
        });

        containerDateFrom.setOnClickListener(view -> {
            String fromDateLbl = ((String) containerCallback.getData("lblFromDate")).replace(RoomDataBaseUtil.Companion.getMessageText("249").concat(" "), "");
            goNext(transactionDateSelectorView, fromDateLbl);
            selectedToFromDateLbl = "lblFromDate";

        });
    }

    /**
     * Tags each sub-view with its TransactionViewType view name.
     */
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
     * The progress dialog stays up until onDataFetched hides it. The duration list is requested
     * from the data source named by the selector widget's DATA_SOURCE property.
     */
    private void setupDefaultUI() {

        setDefaultView();
        setViewTagging();
        showProgressDialog();
        SelectorDataController.getInstance().getData(activity, durationWidget.getWidgetView().getPropertyValue(PropertyId.DATA_SOURCE.getPropertyId()), this);

    }

    /**
     * A top-level screen: swipe is allowed, the back button is hidden and the normal screen height
     * is used.
     */
    private void showCreditFiltersView() {
        containerCallback.onChangeScreenHeight(false);
        containerCallback.swipeEnable(true);
        containerCallback.changeBackButtonVisibility(false);
        setVisibility(transactionPeriodCreditView, View.VISIBLE);
        setVisibility(transactionPeriodDebitView, View.GONE);
        setVisibility(dateRangeView, View.GONE);
        setVisibility(transactionDateSelectorView, View.GONE);
    }

    /**
     * Preselects the given date with an empty key and turns the container button into OK using
     * message "332". It registers this fragment and the selector widget in the shared data, and
     * sets the range screen as the screen to go back to.
     */
    private void showDateSelectorView(String fromDateToDate) {
        containerCallback.swipeEnable(false);
        containerCallback.changeBackButtonVisibility(true);
        selectorDateWidget.setSelectedDate(new KeyValuePair("", fromDateToDate));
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
        containerCallback.onChangeScreenHeight(true);
    }

    private void showDebitFiltersView() {
        containerCallback.onChangeScreenHeight(false);
        containerCallback.swipeEnable(true);
        containerCallback.changeBackButtonVisibility(false);
        setVisibility(transactionPeriodCreditView, View.GONE);
        setVisibility(transactionPeriodDebitView, View.VISIBLE);
        setVisibility(dateRangeView, View.GONE);
        setVisibility(transactionDateSelectorView, View.GONE);
    }

    /**
     * The back target is the credit list or the debit selector, depending on
     * isCreditFilterApplied. The button becomes Apply using message "10643". setUI then copies any
     * date picked on the selector into the labels.
     */
    private void showRangeDateView() {
        containerCallback.swipeEnable(false);
        containerCallback.changeBackButtonVisibility(true);
        setVisibility(transactionPeriodCreditView, View.GONE);
        setVisibility(transactionPeriodDebitView, View.GONE);
        setVisibility(dateRangeView, View.VISIBLE);
        setVisibility(transactionDateSelectorView, View.GONE);
        containerCallback.onChangeScreenHeight(true);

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
     * Leaves durationWidgetSelectedData unchanged when no period is stored.
     */
    public void getSelectedData() {
        Object data = containerCallback.getData(FilterTypes.TRANSACTION_PERIOD.getValue());
        if (data != null) {
            durationWidgetSelectedData = (KeyValuePair) data;
        }
    }

    /**
     * The order matters: the components must be bound before the default view, the listeners and
     * the adapter use them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initComponents();
        setupDefaultUI();
        setUpListener();
        setAdapters();

        // With parent animation turned off, only the root layout animates the visibility changes
        // between sub-views.
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setAnimateParentHierarchy(false);
        LinearLayout transactionPeriodRootView = contentView.findViewById(R.id.transactionPeriodRootView);
        transactionPeriodRootView.setLayoutTransition(layoutTransition);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.filter_transaction_period, container, false);
        return contentView;
    }

    /**
     * For each history view, a visible view is hidden first; a view that is then not shown is made
     * visible and goNext shows its full screen. For example, after the date selector, history
     * holds dateRangeView, so showRangeDateView runs and setUI applies the picked date.
     */
    @Override
    public void onDataChanges() {
        for (View view : viewsHistory) {
            if (view.isShown())
                view.setVisibility(View.GONE);
            if (!view.isShown()) {
                view.setVisibility(View.VISIBLE);
                goNext(view, "");
            }
        }
    }


    /**
     * Hides the dialog, reads the stored period, and only then fills the selector, so the earlier
     * choice comes up preselected.
     */
    @Override
    public void onDataFetched(List<KeyValuePair> data) {
        hideProgressDialog();
        getSelectedData();
        ((AbstractSelectorWidget) durationWidget.getWidgetView()).setDataList(this, data, durationWidgetSelectedData);
    }

    /**
     * Choosing DATE_RANGE also opens the range screen. Any non-null choice is stored as a new pair
     * copied from its key and value; a null choice changes nothing.
     */
    @Override
    public void onDataSelected(KeyValuePair data) {
        KeyValuePair filter = new KeyValuePair();
        if (data != null ) {
            if(data.getKey().equalsIgnoreCase(StatementPeriod.DATE_RANGE.getLabel()))
                goNext(dateRangeView,"");
        }

        if (data != null ) {
            filter.setKey(data.getKey());
            filter.setValue(data.getValue());
            containerCallback.addData(FilterTypes.TRANSACTION_PERIOD.getValue(), filter);
        }
    }

    /**
     * Consumes "selectedDate" once: it goes to the label named by selectedToFromDateLbl, is saved
     * under that label's key, and is removed so it is not applied again. Nothing changes when no
     * label was chosen or no date is stored.
     */
    void setUI() {

        String dateValue = (String) containerCallback.getData("selectedDate");
        if (!BaseMethods.isNullOrEmptyString(dateValue) && selectedToFromDateLbl != null && selectedToFromDateLbl.equalsIgnoreCase("lblFromDate")) {
            lblFromDate.setText(dateValue);
            containerCallback.addData("lblFromDate", dateValue);
            containerCallback.removeData("selectedDate");
        } else if (!BaseMethods.isNullOrEmptyString(dateValue) && selectedToFromDateLbl != null && selectedToFromDateLbl.equalsIgnoreCase("lblToDate")) {
            lblToDate.setText(dateValue);
            containerCallback.addData("lblToDate", dateValue);
            containerCallback.removeData("selectedDate");
        }
        // The container must be a CardActivityFilterVC, or this cast throws. The active tab's
        // title is then announced and given accessibility focus.
        ViewPagerWrapContent viewPager = ((CardActivityFilterVC) containerCallback).filtersTabs.getViewPager();
        if (viewPager != null) {
            View activeTab = viewPager.getViewAtPosition(viewPager.getCurrentItem());
            BaseTextView tabLabel = activeTab.findViewById(R.id.txtTabsTitle);
            if (tabLabel != null && tabLabel.getText() != null) {
                tabLabel.announceForAccessibility(tabLabel.getText());
                tabLabel.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
            }
        }
    }
}
