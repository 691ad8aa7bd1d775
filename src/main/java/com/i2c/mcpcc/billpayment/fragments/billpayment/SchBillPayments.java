package com.i2c.mcpcc.billpayment.fragments.billpayment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.billpayment.adapters.SchBillPaymentAdapter;
import com.i2c.mcpcc.billpayment.adapters.SchBillPaymentOneTimeAdapter;
import com.i2c.mcpcc.billpayment.api.BillPaymentApi;
import com.i2c.mcpcc.listener2.BackPressListener;
import com.i2c.mcpcc.billpayment.response.BillPaymentTransaction;
import com.i2c.mcpcc.billpayment.response.CancelScheduledPaymentResponse;
import com.i2c.mcpcc.billpayment.response.FetchBillPaymentHistoryResponse;
import com.i2c.mcpcc.billpayment.response.MiscListOfDataResponse;
import com.i2c.mcpcc.filter.model.FilterSharedData;
import com.i2c.mcpcc.filters.fragments.Filters;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mcpcc.view.swipeRecyclerView.mode.SwipeMode;
import com.i2c.mobile.base.cache.FilterCache;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.enums.BillPaymentEnums;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

/**
 * This class shows information regarding Schedule Bill payment Vc. It lists
 * all transactions that can be cancelled or details can be seen. Two tab exists
 * in which switching is performed and  data is loaded based on the selected tab.
 * It has pagination and using that data is loaded using same endpoint.
 */
public class SchBillPayments extends MCPBaseFragment implements BackPressListener, EndlessRecyclerView.PaginationListener {

    private static final String WIDGET_TYPE_ID = "Amount";
    private static final String NUMERIC_KEYBOARD_PARAM = "3";
    private static final String IS_AMOUNT_FIELD = "1";
    private static final int paginationCount = 25;
    private static final long DELAY = 500l;
    private static final String BILL_PAYMENT_FILTER_VC = "BillPaymentFilterVC";
    private static final String BILL_PAYMENT_RESULT_TYPE_ONE_TIME = "P";
    private static final String BILL_PAYMENT_RESULT_TYPE_RECURRING = "R";
    private static final String THIS_MONTH = "THIS_MONTH";
    private static final String CANCELLED_STATUS="C";
    private static final String CANCELED_STATUS_DESC="Canceled";


    private final Handler handler = new Handler();
    private boolean webRequestInProgress = false;
    private LinearLayout llCardsView;
    private RelativeLayout recyclerViewContainer;
    private LinearLayout emptyViewContainer;
    private ConcurrentHashMap<String, Object> filterArrayMap;
    private SchBillPaymentOneTimeAdapter schBillPaymentOneTimeAdapter;
    private SchBillPaymentAdapter schBillPaymentRecAdapter;
    private KeyValuePair defaultPeriod;
    private KeyValuePair defaultStatus;
    private String defaultFilterAmount;
    private String defaultFilterNick;
    private boolean isRecurringSelected = false;
    private boolean isOneTimeselected = false;
    private boolean isDefaultFilterApplied = false;
    private boolean isFiltersApplied = false;
    private boolean isFilterUpdated = false;
    private CardDao selectedCard;
    private List<BillPaymentTransaction> billPaymentOneTimeTransactionRespList;
    private List<BillPaymentTransaction> billPaymentRecTransactionRespList;
    private ConcurrentHashMap<String, Object> filterBackUpArrayMap;
    private ButtonWidget btnOneTime;
    private ButtonWidget btnRecurring;
    private EndlessRecyclerView ervRecurring;
    private BaseWidgetView loadingWdgt;
    private boolean loadmoreOneTime = true;
    private boolean loadMoreRec = true;
    private int totalRecRecords = 0;
    private int totalOneTimeRecords = 0;
    private int pageNoForOneTimeTransactions=1;
    private int pageNoForRecurringTransactions =1;
    private final Filters FilterVC = new Filters ( );

    private Map<String, Map<String, String>> appWidgetsPropertiesRecVC;
    private Map<String, Map<String, String>> appWidgetsPropertiesOneTimeVC;

    /**
     * Listener for one time tab
     */
    private final IWidgetTouchListener btnOneTimeListener = new IWidgetTouchListener ( ) {

        /**
         * On Click event of button
         * @param view on which click event occurred
         */
        @Override
        public void onClick(View view) {
            // The tab flags are switched first, because getParams, resetDataOnTab and the adapters
            // all read them.
            updateDataUponOneTimeTab ( );
            // An existing adapter means this tab was loaded before. Otherwise this is the first
            // visit and the list is hidden while the first page loads.
            if (schBillPaymentOneTimeAdapter != null) {
                resetDataOnTab ( );
            } else {
                recyclerViewContainer.setVisibility ( View.GONE );
                addSelectorData ( );
                fetchSchedulePaymentsHistory ( getParams ( isFiltersApplied ) );
            }
            updateFilterStateOnTab ( );
        }
    };

    /**
     * Listener for recurring tab
     */
    private final IWidgetTouchListener btnRecurringListener = new IWidgetTouchListener ( ) {

        /**
         * On click listener for recurring tab
         * @param view on which clicking event occurred
         */
        @Override
        public void onClick(View view) {
            updateDataUponRecTab ( );
            if (schBillPaymentRecAdapter != null) {
                resetDataOnTab ( );
            } else {
                recyclerViewContainer.setVisibility ( View.GONE );
                addSelectorData ( );
                fetchSchedulePaymentsHistory ( getParams ( isFiltersApplied ) );
            }
            updateFilterStateOnTab ( );
        }
    };

    /**
     * Callback for the dialog that is placed to cancel the transaction.
     */
    private final DialogCallback cancelTransactionCallBack = new DialogCallback ( ) {
        @Override
        public void onButtonClick(String s, String s1) {
            // The adapter stores the tapped row index in the module container under "position".
            // The row is read from whichever tab is selected, so the selected tab must not change
            // between opening the dialog and confirming it.
            int position = Integer.parseInt ( moduleContainerCallback.getData ( "position" ) );
            if (isOneTimeselected) {
                cancelBillPayment ( billPaymentOneTimeTransactionRespList.get ( position ) );
            } else {
                cancelBillPayment ( billPaymentRecTransactionRespList.get ( position ) );
            }
        }

        @Override
        public void onTextChange(String s) {

        }
    };

    /**
     * Initialize UI elements
     */

    private void initUI() {
        //Getting id of view containing card view
        llCardsView = contentView.findViewById ( R.id.SchBillPaymentsbg );
        // Tapping the card area opens the card picker (see onClick).
        llCardsView.setOnClickListener ( this );
        recyclerViewContainer = contentView.findViewById ( R.id.listViewContainer );
        emptyViewContainer = contentView.findViewById ( R.id.emptyViewContainer );
        btnOneTime = ( ButtonWidget ) ( ( BaseWidgetView ) contentView.findViewById ( R.id.oneTimeTab ) ).getWidgetView ( );
        btnRecurring = ( ButtonWidget ) ( ( BaseWidgetView ) contentView.findViewById ( R.id.recurringTab ) ).getWidgetView ( );
        btnOneTime.setTouchListener ( btnOneTimeListener );
        btnRecurring.setTouchListener ( btnRecurringListener );
        ervRecurring = contentView.findViewById ( R.id.ervRecurring );
        ervRecurring.setLayoutManager ( new LinearLayoutManager ( activity ) );
        loadingWdgt = contentView.findViewById ( R.id.loadingView );

        //Getting widgets for both one time and recurring view controller
        appWidgetsPropertiesRecVC = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait ( "SchBillPayRecurring" );
        appWidgetsPropertiesOneTimeVC = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait ( "SchBillPaymentOneTime" );
        // The screen opens on the one-time tab. A button state of 1 marks the selected tab and -1
        // the other.
        btnOneTime.setButtonState ( 1 );
        btnRecurring.setButtonState ( -1 );
        isOneTimeselected = true;
        showCardPicker ( );
        setScrollingListener ( );
    }

    /**
     * Shows the currently selected card in the card picker view.
     */
    private void showCardPicker() {
        // Shows the card from the session before any card is picked. onCardSelected redraws it
        // later.
        selectedCard = SessionCacheManager.getInstance ( ).getCurrentCard ( );
        if (selectedCard != null) {
            Map<String, String> cardData = Methods.getCardDetailsMap ( selectedCard );
            CardVCUtil.renderCardWithData ( llCardsView, R.layout.vc_widget_card_picker, cardData, this, "CardPickerView" );
        }
    }

    /**
     * Checks whether the bill payment duration list is already available in this session.
     *
     * @return true if the list exists and is not empty.
     */

    private boolean isHaveDurationList() {

        // Each getter is checked before it is used, so a missing manager or an empty list leads to
        // a fresh server fetch.
        return MCPAppManager.getMcpManager ( ) != null &&
                MCPAppManager.getMcpManager ( ).getBillPaymentDurationList ( ) != null &&
                MCPAppManager.getMcpManager ( ).getBillPaymentDurationList ( ).size ( ) > 0;

    }

    /**
     * This method is used to set listeners for button and layout user interaction .
     */
    private void setListeners() {

        llCardsView.setOnClickListener ( this );

        moduleContainerCallback.setMenuBtnListener ( "Filter", v -> {
            // Taps before the first list request has built the filters are ignored.
            if (filterArrayMap == null)
                return;
            controller ( ).hideFadingEdge ( );
            openFilters ( );
            controller ( ).hideFooterView ( );
        } );

    }

    /**
     * This method is used to get a map consisting values as a part of request. The value is updated as per the user
     * interaction.
     * @param isFiltersApplied is boolean value whether filter is applied or not.
     * @return Returns Map for request.
     */
    private Map<String, String> getParams(boolean isFiltersApplied) {
        Map<String, String> paramsMap = new ConcurrentHashMap<> ( );

        if (selectedCard != null) {
            if (!BaseMethods.isNullOrEmptyString ( selectedCard.getCardReferenceNo ( ) ))
                paramsMap.put ( "cardReferenceNo", selectedCard.getCardReferenceNo ( ) );
        }
        // Each tab keeps its own page number, so switching tabs resumes the other tab where it
        // left off.
        paramsMap.put("pageNo",isRecurringSelected ? String.valueOf(pageNoForRecurringTransactions) : String.valueOf(pageNoForOneTimeTransactions));
        // "R" asks for recurring results and "P" for one-time results. This must match the tab
        // whose list the response is appended to in onSuccess.
        paramsMap.put ( "paymentHistoryRequestInfo.billPaymentResultType", isRecurringSelected ? BILL_PAYMENT_RESULT_TYPE_RECURRING : BILL_PAYMENT_RESULT_TYPE_ONE_TIME );
        // The explicit default values are written first. populateFilterData then overwrites them
        // with whatever the user picked, so keys the user left unset fall back to the defaults.
        // This branch assumes defaultStatus was already built by addSelectorData; defaultPeriod
        // is sent only when the duration list has a THIS_MONTH entry.
        if (isFiltersApplied) {
            if (filterArrayMap != null && filterArrayMap.size ( ) > 0) {
                paramsMap.put ( "paymentHistoryRequestInfo.paymentAmount", defaultFilterAmount);
                paramsMap.put ( "paymentHistoryRequestInfo.payeeNickName", defaultFilterNick );
                paramsMap.put ( "paymentHistoryRequestInfo.statementType", defaultStatus.getKey ( ).trim ( ) );
                if (defaultPeriod != null)
                    paramsMap.put ( "paymentHistoryRequestInfo.transactionDurationCriteria", defaultPeriod.getKey ( ).trim ( ) );

                populateFilterData(paramsMap, filterArrayMap);
            }
        } else {
            // With no user filter, this also rebuilds filterArrayMap and the backup map as a side
            // effect, so later filter screens open with the default selection.
            defualtFilterValues(paramsMap);
        }
        return paramsMap;
    }

    /**
     * Copies the selected filter values into the request parameters
     * @param paramsMap parameters for request
     * @param filters filter for selected data for request
     */
    private void populateFilterData(Map<String, String> paramsMap, ConcurrentHashMap<String, Object> filters) {
        // A value can arrive under either the filter-type key or the request-parameter key,
        // depending on which filter screen produced the map. The filter-type key is tried first
        // for amount, status and period, and the request key is tried first for nick name.
        if (filters.containsKey ( BillPaymentEnums.BillPaymentFilterTypes.AMOUNT.getValue ( ) )) {
            paramsMap.put ( "paymentHistoryRequestInfo.paymentAmount", (String) filters.get ( BillPaymentEnums.BillPaymentFilterTypes.AMOUNT.getValue ( ) ) );
        } else if (filters.containsKey ( "paymentHistoryRequestInfo.paymentAmount" )) {
            paramsMap.put ( "paymentHistoryRequestInfo.paymentAmount", (String) filters.get ( "paymentHistoryRequestInfo.paymentAmount" ) );
        }
        if (filters.containsKey ( "paymentHistoryRequestInfo.payeeNickName" )) {
            paramsMap.put ( "paymentHistoryRequestInfo.payeeNickName", (String) filters.get ( "paymentHistoryRequestInfo.payeeNickName" ) );
        } else if (filters.containsKey ( BillPaymentEnums.BillPaymentFilterTypes.NICK_NAME.getValue ( ) )) {
            paramsMap.put ( "paymentHistoryRequestInfo.payeeNickName", (String) filters.get ( BillPaymentEnums.BillPaymentFilterTypes.NICK_NAME.getValue ( ) ) );
        }
        if (filters.containsKey ( BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_STATUS.getValue ( ) ) || filters.containsKey ( "paymentHistoryRequestInfo.statementType" )) {
            KeyValuePair statementType = null;
            if (filters.get ( BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_STATUS.getValue ( ) ) != null) {
                statementType = (KeyValuePair) filters.get ( BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_STATUS.getValue ( ) );

            } else {
                statementType = (KeyValuePair) filters.get ( "paymentHistoryRequestInfo.statementType" );
            }
            // If a status key is present but its value is null, an empty status is sent rather
            // than leaving out the key.
            paramsMap.put ( "paymentHistoryRequestInfo.statementType", statementType != null ? statementType.getKey ( ).trim ( ) : "" );
        }

        if (filters.containsKey ( BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_PERIOD.getValue ( ) ) || filters.containsKey ( "paymentHistoryRequestInfo.transactionDurationCriteria" )) {
            KeyValuePair transactionDurationCriteria = null;
            if (filters.get ( BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_PERIOD.getValue ( ) ) != null) {
                transactionDurationCriteria = (KeyValuePair) filters.get ( BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_PERIOD.getValue ( ) );
            } else {
                transactionDurationCriteria = (KeyValuePair) filters.get ( "paymentHistoryRequestInfo.transactionDurationCriteria" );
            }
            // Only a date-range period sends explicit dates, taken from the labels in
            // filterArrayMap. An empty label becomes an empty date string and is not converted.
            if (transactionDurationCriteria != null && transactionDurationCriteria.getKey ( ).equalsIgnoreCase ( BillPaymentEnums.SelectedDataType.DATE_RANGE.getValue ( ) )) {
                paramsMap.put ( "paymentHistoryRequestInfo.transactionDurationCriteria", transactionDurationCriteria.getKey ( ).trim ( ) );
                String dateFrom = (String) filterArrayMap.get ( "lblToDate" );
                paramsMap.put ( "paymentHistoryRequestInfo.dateTo", BaseMethods.isNullOrEmptyString ( dateFrom ) ? "" : Methods.toSlashDateFormat ( dateFrom ) );
                String toDate = (String) filterArrayMap.get ( "lblFromDate" );
                paramsMap.put ( "paymentHistoryRequestInfo.dateFrom", !BaseMethods.isNullOrEmptyString ( toDate ) ? Methods.toSlashDateFormat ( toDate ) : "" );
            } else if (transactionDurationCriteria != null) {
                paramsMap.put ( "paymentHistoryRequestInfo.transactionDurationCriteria", transactionDurationCriteria.getKey ( ).trim ( ) );
            }
        }

    }

    /**
     * Registers the period and status selector data used by the filters.
     */
    private void addSelectorData() {
        // Registers the period and status options that the filter screens read from the shared
        // cache. This also resets defaultPeriod, defaultStatus and the default amount and nick
        // name, so it must run before getParams uses them.
        AppManager.getCacheManager ( ).addSelectorDataSets ( BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_PERIOD.getValue ( ), makePeriodKeyValuePair ( MCPAppManager.getMcpManager ( ).getBillPaymentDurationList ( ) ) );
        AppManager.getCacheManager ( ).addSelectorDataSets ( BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_STATUS.getValue ( ), makeBillPaymentStatus ( ) );
        setDefaultNickAndAmountFilter ( );
    }

    /**
     * Make default filter values for the month if to send when no other data is selected by user or as default.
     * @param defaultParamMap parameters for request
     */
    private void defualtFilterValues(Map<String, String> defaultParamMap) {
        filterArrayMap = new ConcurrentHashMap<> (  );
        filterBackUpArrayMap=new ConcurrentHashMap<> (  );
        isDefaultFilterApplied = true;
        filterArrayMap.put ( BillPaymentEnums.BillPaymentFilterTypes.AMOUNT.getValue (  ),defaultFilterAmount  );
        defaultParamMap.put("paymentHistoryRequestInfo.paymentAmount", defaultFilterAmount);
        filterArrayMap.put ( BillPaymentEnums.BillPaymentFilterTypes.NICK_NAME.getValue (  ),defaultFilterNick  );
        defaultParamMap.put("paymentHistoryRequestInfo.payeeNickName", defaultFilterNick);
        if (defaultStatus != null) {
            filterArrayMap.put ( BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_STATUS.getValue ( ), defaultStatus );
            defaultParamMap.put("paymentHistoryRequestInfo.statementType", defaultStatus.getKey().trim());
        }
        if (defaultPeriod != null) {
            defaultParamMap.put("paymentHistoryRequestInfo.transactionDurationCriteria", defaultPeriod.getKey().trim());
            filterArrayMap.put ( BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_PERIOD.getValue (  ),defaultPeriod  );
        }

    }

    /**
     * To check if the default filter is applied.
     * @param filterMap values for the filter if or not default
     * @return returns if default or not.
     */
    private boolean checkDefaultFilter(ConcurrentHashMap<String, Object> filterMap) {
        // The filter counts as default only when all four checks pass. A missing period key counts
        // as a match, but a missing status key does not. Example: period THIS_MONTH, all statuses,
        // and empty amount and nick name give 4.
        int flag = 0;
        if (filterMap.containsKey ( BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_PERIOD.getValue ( ) )) {
            KeyValuePair transactionDurationCriteria = (KeyValuePair) filterMap.get ( BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_PERIOD.getValue ( ) );
            if (transactionDurationCriteria != null && defaultPeriod != null && transactionDurationCriteria.getKey ( ).equalsIgnoreCase ( defaultPeriod.getKey ( ) )) {
                flag = flag + 1;
            }
        } else {
            flag = flag + 1;
        }
        if (filterMap.containsKey ( BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_STATUS.getValue ( ) )) {
            KeyValuePair paymentStatus = (KeyValuePair) filterMap.get ( BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_STATUS.getValue ( ) );
            if (paymentStatus != null && paymentStatus.getValue ( ).equalsIgnoreCase ( defaultStatus.getValue ( ) )) {
                flag = flag + 1;
            }
        }
        // The default amount and nick name are the empty strings set by
        // setDefaultNickAndAmountFilter. The call is made on the default value, so a missing map
        // entry compares as not equal instead of throwing.
        if(defaultFilterAmount.equalsIgnoreCase ( ( String ) filterMap.get ( BillPaymentEnums.BillPaymentFilterTypes.AMOUNT.getValue () ) )){
            flag = flag + 1;
        }
        if(defaultFilterNick.equalsIgnoreCase ( ( String ) filterMap.get ( BillPaymentEnums.BillPaymentFilterTypes.NICK_NAME.getValue () ) )){
            flag = flag + 1;
        }
        return flag == 4;

    }

    /**
     * To check if the filters are updated or not manually.
     *
     * @param backUpArrayMap values before opening the filter VC
     * @param filterArrayMap new values that has been set.
     */
    private void checkIfFiltersUpdated(ConcurrentHashMap<String, Object> backUpArrayMap, ConcurrentHashMap<String, Object> filterArrayMap) {
        // Only the first differing field is checked; any one difference marks the filters as
        // updated. Amount, nick name and status exist in the backup, which copyFilterMapForBack
        // ensures; the period is missing from both maps when the period list has no THIS_MONTH
        // entry and none was picked.
        if (!backUpArrayMap.get ( BillPaymentEnums.BillPaymentFilterTypes.AMOUNT.getValue () ).equals ( filterArrayMap.get ( BillPaymentEnums.BillPaymentFilterTypes.AMOUNT.getValue () ) )) {
            isFilterUpdated = true;
        } else if (!backUpArrayMap.get ( BillPaymentEnums.BillPaymentFilterTypes.NICK_NAME.getValue () ).equals ( filterArrayMap.get ( BillPaymentEnums.BillPaymentFilterTypes.NICK_NAME.getValue () ) )) {
            isFilterUpdated = true;
        }else if (!backUpArrayMap.get ( BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_STATUS.getValue () ).equals ( filterArrayMap.get ( BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_STATUS.getValue () ) )) {
            isFilterUpdated = true;
        } else if (!java.util.Objects.equals ( backUpArrayMap.get ( BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_PERIOD.getValue ( ) ), filterArrayMap.get ( BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_PERIOD.getValue ( ) ) ) ) {
            isFilterUpdated = true;
        }
    }

    /**
     * @param data data map selected in filter VC
     */
    private void copyFilterMapForBack(ConcurrentHashMap<String, Object> data){
        // A fresh map holding only the four filter fields is taken before the filter screen opens.
        // checkIfFiltersUpdated compares the new selection against this snapshot.
        filterBackUpArrayMap=new ConcurrentHashMap<>(  );
        filterBackUpArrayMap.put ( BillPaymentEnums.BillPaymentFilterTypes.AMOUNT.getValue (), data.get (BillPaymentEnums.BillPaymentFilterTypes.AMOUNT.getValue () ));
        filterBackUpArrayMap.put ( BillPaymentEnums.BillPaymentFilterTypes.NICK_NAME.getValue (),data.get ( BillPaymentEnums.BillPaymentFilterTypes.NICK_NAME.getValue (  ) ));
        filterBackUpArrayMap.put ( BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_STATUS.getValue (), data.get (BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_STATUS.getValue () ));
        if (data.get ( BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_PERIOD.getValue () ) != null)
            filterBackUpArrayMap.put ( BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_PERIOD.getValue (), data.get (BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_PERIOD.getValue () ));

    }

    /**
     * Open filter view controller and provide data to that from here by initializing the object of the Fragment
     */
    private void openFilters() {
        // The "filter_type_opts" app property picks the vertical filter screen. Any other value
        // opens BillPaymentFilterVC.
        if ("VerticalFilters".equalsIgnoreCase(Methods.getAppProperty("filter_type_opts"))) {
            openVerticalFilter();
        } else {
            BillPaymentFilterVC filterVc = new BillPaymentFilterVC();
            filterVc.setCardFilterVc( BILL_PAYMENT_FILTER_VC );
            filterVc.setFilterCallback ( this );
            filterVc.backgroundBitmap = BaseMethods.getBackGroundView ( activity );
            emptyViewContainer.setVisibility(View.GONE);
            copyFilterMapForBack(filterArrayMap);
            if (filterArrayMap != null && filterArrayMap.size ( ) > 0) {

                if (filterArrayMap.containsKey ( BillPaymentEnums.BillPaymentFilterTypes.AMOUNT.getValue () )) {
                    // The old amount and nick name are removed from the shared widget data and the
                    // current values are written back, so the filter screen's text fields open
                    // with the active selection.
                    if (AppManager.getCacheManager().getWidgetData().containsKey(BillPaymentEnums.BillPaymentFilterTypes.AMOUNT.getValue())) {
                        AppManager.getCacheManager().removeWidgetData(BillPaymentEnums.BillPaymentFilterTypes.AMOUNT.getValue());
                    }
                    AppManager.getCacheManager().addWidgetData(BillPaymentEnums.BillPaymentFilterTypes.AMOUNT.getValue(), (String) filterArrayMap.get(BillPaymentEnums.BillPaymentFilterTypes.AMOUNT.getValue()));
                }
                if (filterArrayMap.containsKey ( BillPaymentEnums.BillPaymentFilterTypes.NICK_NAME.getValue () )) {
                    if (AppManager.getCacheManager().getWidgetData().containsKey(BillPaymentEnums.BillPaymentFilterTypes.NICK_NAME.getValue())) {
                        AppManager.getCacheManager().removeWidgetData(BillPaymentEnums.BillPaymentFilterTypes.NICK_NAME.getValue());
                    }
                    AppManager.getCacheManager().addWidgetData(BillPaymentEnums.BillPaymentFilterTypes.NICK_NAME.getValue(), (String) filterArrayMap.get(BillPaymentEnums.BillPaymentFilterTypes.NICK_NAME.getValue()));
                }

                filterVc.setSelectedData ( filterArrayMap );
            }

            filterVc.setDefaultPeriod ( defaultPeriod );
            filterVc.setDefaultStatus ( defaultStatus );
            filterVc.setDefaultFilterAmount ( defaultFilterAmount );
            filterVc.setDefaultFilterNick ( defaultFilterNick );
            filterVc.setHideStatusSelector ( false );
            filterVc.setHidePeriodSelector ( false );
            addFragmentOnTopWithoutAnimation ( filterVc );
        }
    }

    private void openVerticalFilter() {

        String vc_filter_titles = MCPMethods.getViewControllerProperty(this, "filter_title_msg_ids");
        String vc_filter_vcs = MCPMethods.getViewControllerProperty(this, "filter_vcs");
        String vc_filter_placeholders = MCPMethods.getViewControllerProperty(this, "filter_placeholders");
        String vc_filter_sources = MCPMethods.getViewControllerProperty(this, "filter_sources");
        ConcurrentHashMap<String, Map<String, String>> filterVCopts = new ConcurrentHashMap<>();
        FilterSharedData fsd = new FilterSharedData(vc_filter_titles, vc_filter_vcs, vc_filter_placeholders, vc_filter_sources, this);

        ConcurrentHashMap<String, KeyValuePair> defaultFilters = new ConcurrentHashMap<>();
        String[] filter_sources = new String[3];
        if (vc_filter_sources != null) {
            filter_sources = vc_filter_sources.split(",");
        }
        // Positions 0 to 3 are taken as amount, nick name, status and period; with any other count
        // (an unset property reads as "") no filter dialog opens.
        if (4 != filter_sources.length)
            return;
        KeyValuePair keyValuePair1 = new KeyValuePair();
        keyValuePair1.setKey("B");
        keyValuePair1.setValue("B");
        filterVCopts.put(filter_sources[0], makeAmountProps());
        filterVCopts.put(filter_sources[1], makeNickNameProps());
        List<KeyValuePair> keyValuePairs = new ArrayList<>();
        keyValuePairs.add(keyValuePair1);

        //default selectors data
        AppManager.getCacheManager().addSelectorDataSets(filter_sources[0], keyValuePairs);
        AppManager.getCacheManager().addSelectorDataSets(filter_sources[1], keyValuePairs);
        KeyValuePair keyValuePair2 = new KeyValuePair();
        keyValuePair1.setKey("B");
        keyValuePair1.setValue("B");
        defaultFilters.put(filter_sources[0], keyValuePair1);
        defaultFilters.put(filter_sources[1], keyValuePair2);
        if (defaultStatus != null)
            defaultFilters.put(filter_sources[2], defaultStatus);
        if (defaultPeriod != null)
            defaultFilters.put(filter_sources[3], defaultPeriod);

        FilterVC.setFilterSharedData(fsd);
        FilterVC.setbypassFilter ( true );
        FilterVC.setFilterCallback(this);
        FilterVC.setDefaultFilters(defaultFilters);
        FilterVC.setCustomWidgetProps(filterVCopts);
        FilterVC.show(getChildFragmentManager(), "");
    }
    /**
     * Converts Server List to VC key value pair list
     *
     * @param data server list
     * @return List<KeyValuePair>
     */
    private List<KeyValuePair> makePeriodKeyValuePair(List<ListResponse> data) {
        List<KeyValuePair> keyValuePairArrayList = new ArrayList<> ( );
        if (data == null) {
            return keyValuePairArrayList;
        }
        for (ListResponse s : data) {
            KeyValuePair keyValuePair = new KeyValuePair ( );
            keyValuePair.setKey ( s.getKey ( ) );
            keyValuePair.setValue ( s.getValue ( ) );
            // The option whose key is "THIS_MONTH" becomes the default period. If the server list
            // has no such entry, defaultPeriod keeps its previous value, which may be null.
            if (THIS_MONTH.equalsIgnoreCase ( keyValuePair.getKey ( ) )) {
                defaultPeriod = keyValuePair;
            }
            keyValuePairArrayList.add ( keyValuePair );
        }
        return keyValuePairArrayList;
    }

    /**
     * Builds the payment status options and sets the default status
     * @return data
     */
    private List<KeyValuePair> makeBillPaymentStatus() {
        //Make Filters Status
        List<KeyValuePair> keyValuePairArrayList2 = new ArrayList<> ( );
        // The first option combines all four status codes and is also the default, so "all
        // statuses" is sent as the comma-joined list.
        keyValuePairArrayList2.add ( new KeyValuePair ( "I,S,C,K", BaseMethods.getMessages ( getActivity ( ), "10949" ) ) );
        keyValuePairArrayList2.add ( new KeyValuePair ( "I", BaseMethods.getMessages ( getActivity ( ), "10355" ) ) );
        keyValuePairArrayList2.add ( new KeyValuePair ( "S", BaseMethods.getMessages ( getActivity ( ), "11038" ) ) );
        keyValuePairArrayList2.add ( new KeyValuePair ( "C", BaseMethods.getMessages ( getActivity ( ), "10001" ) ) );
        keyValuePairArrayList2.add ( new KeyValuePair ( "K", BaseMethods.getMessages ( getActivity ( ), "13154" ) ) );
        // A new pair is built here rather than reusing the list entry. checkDefaultFilter compares
        // statuses by display value, not by identity.
        defaultStatus = new KeyValuePair ( "I,S,C,K", BaseMethods.getMessages ( getActivity ( ), "10949" ) );
        return keyValuePairArrayList2;
    }

    /**
     * Makes the amount key to set dynamic properties for amount field
     *
     * @return Map
     */
    private Map<String, String> makeAmountProps() {
        Map<String, String> stringMap = new HashMap<> ( );
        stringMap.put ( PropertyId.KEYBOARD_TYPE.getPropertyId ( ), NUMERIC_KEYBOARD_PARAM );
        stringMap.put ( PropertyId.IS_AMOUNT_FIELD.getPropertyId ( ), IS_AMOUNT_FIELD );
        stringMap.put ( PropertyId.LBL_MSG_ID.getPropertyId ( ), BaseMethods.getMessages ( activity , "10988"));
        stringMap.put ( PropertyId.WIDGET_TYPE_ID.getPropertyId ( ), WIDGET_TYPE_ID );
        return stringMap;
    }

    /**
     * Makes payee nick name to set dynamic properties for nick name field in filter
     *
     * @return Map
     */
    private Map<String, String> makeNickNameProps() {
        Map<String, String> stringMap = new HashMap<> ( );
        stringMap.put ( "lbl_msg_id", BaseMethods.getMessages(activity, "10384") );
        return stringMap;
    }

    /**
     * Call to set the default payee nick name and amount used for filters
     */
    private void setDefaultNickAndAmountFilter() {
        // Defaults are empty strings, meaning no amount or nick name limit. checkDefaultFilter and
        // checkIfFiltersUpdated call methods on these values, so they must never be left null.
        defaultFilterAmount="";
        defaultFilterNick="";
    }

    /**
     * This method fetches criteria and move for further processing.
     */
    private void fetchBillPaymentDurationCriteria() {
        Map<String, String> defaultPropertiesParamMap = new ConcurrentHashMap<> ( );
        defaultPropertiesParamMap.put ( "reqLists", "BillPaymentDurationCriteriaV2" );
        Call<ServerResponse<MiscListOfDataResponse>> fetchBillPaymentDurationCriteria = AppManager.getServiceManager ( ).getService ( BillPaymentApi.class ).fetchSecureMiscListOfData ( defaultPropertiesParamMap );
        loadingWdgt.setVisibility ( View.VISIBLE );
        fetchBillPaymentDurationCriteria.enqueue ( new RetrofitCallback<ServerResponse<MiscListOfDataResponse>> ( activity ) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError ( responseCodes );
                addSelectorData ( );
                loadingWdgt.setVisibility ( View.GONE );

            }

            @Override
            protected void onFailure(ResponseCodes responseCodes) {
                super.onFailure ( responseCodes );
                // Even after an error, the selectors are registered, from whatever duration list
                // the session already holds, so the filter screen still has its data. No history
                // request is made in that case.
                addSelectorData ( );
                loadingWdgt.setVisibility ( View.GONE );

            }

            @Override
            protected void onSuccess(ServerResponse<MiscListOfDataResponse> serverResponse) {
                loadingWdgt.setVisibility ( View.GONE );
                if (serverResponse != null && serverResponse.getResponsePayload ( ) != null) {
                    // A missing duration list in the response leaves the session value unchanged.
                    if (serverResponse.getResponsePayload ( ).getBillPaymentDurationCriteria ( ) != null) {
                        MCPAppManager.getMcpManager ( ).setBillPaymentDurationList ( serverResponse.getResponsePayload ( ).getBillPaymentDurationCriteria ( ) );

                    }
                }
                addSelectorData ( );
                fetchSchedulePaymentsHistory ( getParams ( isFiltersApplied ) );
            }
        } );
    }

    /**
     * Cancels the given scheduled payment and marks it as cancelled on success.
     * @param transaction transaction to cancel
     */
    public void cancelBillPayment(BillPaymentTransaction transaction) {
        Map<String, String> paramsMap = new ConcurrentHashMap<> ( );
        showProgressDialog ( );
        String payeeSerialNo = "";
        boolean isRecurringTransaction;
        String recurringPaymentId;
        String paymentId;
        if (transaction != null) {
            isRecurringTransaction = transaction.getRecurringTransaction ( );
            // Missing ids are sent as empty strings, so the request always carries every key for
            // its kind of payment.
            recurringPaymentId = !BaseMethods.isNullOrEmptyString ( transaction.getRecurringPaymentId ( ) ) ? transaction.getRecurringPaymentId ( ) : "";
            paymentId = !BaseMethods.isNullOrEmptyString ( transaction.getPaymentId ( ) ) ? transaction.getPaymentId ( ) : "";
            if (transaction.getPayee ( ) != null) {
                payeeSerialNo = transaction.getPayee ( ).getSerialNo ( );
            }
        } else {
            isRecurringTransaction = false;
            recurringPaymentId = "";
            paymentId = "";
        }
        if (selectedCard != null) {
            paramsMap.put ( "cardReferenceNo", selectedCard.getCardReferenceNo ( ) );
        }
        paramsMap.put ( "billPaymentRequestInfo.payeeSerialNo", payeeSerialNo );
        // A recurring payment is cancelled by its recurring serial number plus a flag. A one-time
        // payment is cancelled by its own transaction serial number. Only one of the two keys is
        // sent.
        if (isRecurringTransaction) {
            paramsMap.put ( "billPaymentRequestInfo.recurringTransaction", "true" );
            paramsMap.put ( "billPaymentRequestInfo.recurringTransactionSerialNo", recurringPaymentId );
        } else {
            paramsMap.put ( "billPaymentRequestInfo.transactionSerialNo", paymentId );
        }
        MCPAppManager.getServiceManager ( ).getService ( BillPaymentApi.class ).cancelBillPayment ( paramsMap )
                .enqueue ( new RetrofitCallback<ServerResponse<CancelScheduledPaymentResponse>> ( activity ) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError ( responseCodes );
                hideProgressDialog ( );
            }

            @Override
            protected void onFailure(ResponseCodes responseCodes) {
                super.onFailure ( responseCodes );
                hideProgressDialog ( );
            }

            @Override
            protected void onSuccess(ServerResponse<CancelScheduledPaymentResponse> serverResponse) {
                // The row is marked cancelled in place rather than reloaded, so the list keeps its
                // paging position. Only the adapter of the current tab is refreshed.
                if (transaction != null) {
                    transaction.setPaymentStatus ( CANCELLED_STATUS );
                    transaction.setPaymentStatusDescription ( CANCELED_STATUS_DESC );
                }
                hideProgressDialog ( );
                // This assumes the adapter of the current tab still exists. Tab switches and card
                // changes can set adapters to null.
                if (isOneTimeselected) {
                    schBillPaymentOneTimeAdapter.notifyDataSetChanged ( );
                } else {
                    schBillPaymentRecAdapter.notifyDataSetChanged ( );
                }
            }
        } );
    }

    /**
     * Used to fetch list of transactions
     * @param paramsMapRecurringTransactions parameters for request
     */
    public void fetchSchedulePaymentsHistory(Map<String, String> paramsMapRecurringTransactions) {
        loadingWdgt.setVisibility ( View.VISIBLE );
        recyclerViewContainer.setVisibility ( View.GONE );
        webRequestInProgress = true;
        // The answer belongs to the tab the request was made for, even if the user has switched
        // tabs before it arrives.
        final boolean isRecurringRequest = isRecurringSelected;
        Call<ServerResponse<FetchBillPaymentHistoryResponse>> fetchBillPaymentHistory = AppManager.getServiceManager ( ).getService ( BillPaymentApi.class ).fetchSchedulePaymentsHistory ( paramsMapRecurringTransactions );
        fetchBillPaymentHistory.enqueue ( new RetrofitCallback<ServerResponse<FetchBillPaymentHistoryResponse>> ( activity ) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError ( responseCodes );
                webRequestInProgress = false;
                // A failure for the tab the user has left since leaves the shown tab as it is.
                if (isRecurringRequest == isRecurringSelected) {
                    handleEmptyView ( );
                    // After a failed page, the selected tab stops paging so scrolling does not
                    // retry endlessly.
                    setLoadMoreOnFailure ( );
                }
                loadingWdgt.setVisibility ( View.GONE );
                moduleContainerCallback.setMenuBtnVisibility("Filter", true);
            }

            @Override
            protected void onFailure(ResponseCodes responseCodes) {
                super.onFailure ( responseCodes );
                if (isRecurringRequest == isRecurringSelected) {
                    handleEmptyView ( );
                    setLoadMoreOnFailure ( );
                }
                loadingWdgt.setVisibility ( View.GONE );
                moduleContainerCallback.setMenuBtnVisibility("Filter", true);
            }

            @Override
            protected void onSuccess(ServerResponse<FetchBillPaymentHistoryResponse> serverResponse) {
                loadingWdgt.setVisibility ( View.GONE );
                // Any answer, with or without a payload, ends the request, so loadNextPage and
                // shouldLoad may start the next page again.
                webRequestInProgress = false;
                // Rows for the tab the user has left since are dropped: that tab asks for them
                // again when it is shown (its page number and load-more flag are unchanged).
                if (isRecurringRequest != isRecurringSelected)
                    return;
                if (serverResponse != null && serverResponse.getResponsePayload ( ) != null) {
                    emptyViewContainer.setVisibility ( View.GONE );
                    if (isRecurringSelected) {
                        populateServerResponseForRecurringTransactions ( serverResponse.getResponsePayload ( ) );
                        totalRecRecords = serverResponse.getResponsePayload ( ).getNoOfRecords ( );
                        // The page counter only advances when a full page of 25 records arrives. A
                        // shorter page (for example 7 records) means the server has nothing more,
                        // so loading more stops for this tab and the next request would repeat the
                        // same page number.
                        if (totalRecRecords < paginationCount) {
                            loadMoreRec = false;
                        } else {
                            pageNoForRecurringTransactions = pageNoForRecurringTransactions + 1;
                            loadMoreRec = true;
                        }
                    } else {
                        populateServerResponseForOneTimeTransactions ( serverResponse.getResponsePayload ( ) );
                        totalOneTimeRecords = serverResponse.getResponsePayload ( ).getNoOfRecords ( );
                        // The one-time tab follows the same rule: 25 or more records moves to the
                        // next page number, fewer than 25 ends pagination for this tab.
                        if (totalOneTimeRecords < paginationCount) {
                            loadmoreOneTime = false;
                        } else {
                            pageNoForOneTimeTransactions = pageNoForOneTimeTransactions + 1;
                            loadmoreOneTime = true;
                        }
                    }
                } else {
                    handleEmptyView ( );
                }
                if (moduleContainerCallback != null) {
                    moduleContainerCallback.setMenuBtnVisibility("Filter", true);
                    BaseMethods.setViewFocus(moduleContainerCallback.getLeftButton());
                }
            }
        } );
    }

    private void settingDefaults() {
        // Returns to the default filter state and clears the current tab's data and button before
        // a card change reloads the list.
        isDefaultFilterApplied = true;
        isFiltersApplied = false;
        emptyMainDaoList ( );
        emptyMainAdapter ( );
        setFilterButtonState ( false );
    }

    /**
     * Used to populate one time transaction list
     * @param data whole data fetched from server response
     */
    private void populateServerResponseForOneTimeTransactions(FetchBillPaymentHistoryResponse data) {
        if (data.getTransactionList ( ) != null && data.getTransactionList ( ).size ( ) > 0) {
            loadingWdgt.setVisibility ( View.GONE );
            if (billPaymentOneTimeTransactionRespList == null) {
                billPaymentOneTimeTransactionRespList = new ArrayList<> ( );
            }
            billPaymentOneTimeTransactionRespList.addAll ( data.getTransactionList ( ) );
            // The adapter is created once per list, holding a reference to the list; later pages
            // are added to the same list and only trigger a notify. Swipe mode Single allows one
            // row to be open at a time.
            if (schBillPaymentOneTimeAdapter == null) {
                schBillPaymentOneTimeAdapter = new SchBillPaymentOneTimeAdapter ( activity, this, selectedCard,
                        billPaymentOneTimeTransactionRespList, appWidgetsPropertiesOneTimeVC, cancelTransactionCallBack, data.getAlwdCardCat4CustomPayee () );
                schBillPaymentOneTimeAdapter.setMode ( SwipeMode.Single );
                ervRecurring.setAdapter ( schBillPaymentOneTimeAdapter );
            } else {
                schBillPaymentOneTimeAdapter.notifyDataSetChanged ( );
            }
            recyclerViewContainer.setVisibility ( View.VISIBLE );
        } else {
            // An empty page after earlier pages means the end of the list. The rows already loaded
            // stay visible instead of the empty view.
            if (billPaymentOneTimeTransactionRespList != null && !billPaymentOneTimeTransactionRespList.isEmpty ( )) {
                schBillPaymentOneTimeAdapter.notifyDataSetChanged ( );
                setRecyclerViewRefreshing ( );
                return;
            }
            handleEmptyView ( );
        }
    }

    /**
     * Used to populate recurring transaction list
     * @param data whole data fetched from server response
     */
    private void populateServerResponseForRecurringTransactions(FetchBillPaymentHistoryResponse data) {
        if (data.getTransactionList ( ) != null && data.getTransactionList ( ).size ( ) > 0) {
            loadingWdgt.setVisibility ( View.GONE );
            if (billPaymentRecTransactionRespList == null) {
                billPaymentRecTransactionRespList = new ArrayList<> ( );
            }
            billPaymentRecTransactionRespList.addAll ( data.getTransactionList ( ) );
            if (schBillPaymentRecAdapter == null) {
                schBillPaymentRecAdapter = new SchBillPaymentAdapter ( activity, this, selectedCard,
                        billPaymentRecTransactionRespList, appWidgetsPropertiesRecVC, cancelTransactionCallBack, data.getAlwdCardCat4CustomPayee ());
                schBillPaymentRecAdapter.setMode ( SwipeMode.Single );
                ervRecurring.setAdapter ( schBillPaymentRecAdapter );
            } else {
                schBillPaymentRecAdapter.notifyDataSetChanged ( );
            }
            recyclerViewContainer.setVisibility ( View.VISIBLE );
        } else {
            if (billPaymentRecTransactionRespList != null && !billPaymentRecTransactionRespList.isEmpty ( )) {
                schBillPaymentRecAdapter.notifyDataSetChanged ( );
                setRecyclerViewRefreshing ( );
                return;
            }
            handleEmptyView ( );
        }
    }

    /**
     * Used when data is empty to show the empty container
     */
    private void handleEmptyView() {
        emptyViewContainer.setVisibility ( View.VISIBLE );
        recyclerViewContainer.setVisibility ( View.GONE );
    }

    /**
     * Stops loading further pages of the selected tab after a failure
     */

    private void setLoadMoreOnFailure() {
        // Paging stops for the selected tab; the other tab's state is untouched.
        if (isOneTimeselected) {
            loadmoreOneTime = false;
        } else {
            loadMoreRec = false;
        }
    }

    private void setFilterButtonState(boolean state){
        moduleContainerCallback.setMenuBtnState("Filter", state);
    }

    /**
     * Shows the list again and stops the refresh indicator
     */
    private void setRecyclerViewRefreshing() {
        recyclerViewContainer.setVisibility ( View.VISIBLE );
        loadingWdgt.setVisibility ( View.GONE );
        if (ervRecurring.isRefreshing ( )) ervRecurring.setRefreshing ( false );
    }


    /**
     * Sets up pagination and the scroll listener of the list
     */
    private void setScrollingListener() {
        ervRecurring.setProgressView(R.layout.item_progress);
        ervRecurring.setPager(this);
        ervRecurring.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Call to update objects if pagination is to happen
     */
    @Override
    public void loadNextPage() {
        // The fetch runs after a 500 ms delay. The in-progress flag is checked only when the
        // delayed task runs, so several scroll triggers within that window start at most one
        // request, provided the first has already set the flag.
        handler.postDelayed(() -> {
            if (!webRequestInProgress) {
                fetchSchedulePaymentsHistory(getParams(isFiltersApplied));
            }
        }, DELAY);
    }

    /**
     * Here in this method initialization of the UI elements is done
     * @param savedInstanceState state of the activity
     */

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated ( savedInstanceState );
        initUI ( );
        // Filters left over from other screens are cleared whenever this screen's view is created.
        FilterCache.INSTANCE.clearFilters();
    }

    @Override
    public void onBackBtnPress() {
        handleNrfOnBackPressed();
    }

    /**
     *
     * @param data Card selection
     */
    @Override
    public void onCardLoad(CardDao data) {
        super.onCardLoad ( data );
        onCardSelected ( data );
    }

    /**
     * Call back selected from the card picker view used for handling the selected card object and operations
     * dependent on it.
     * @param data selected daos
     */
    @Override
    public void onCardSelected(CardDao data) {
        super.onCardSelected ( data );
        selectedCard = data;
        settingDefaults ( );
        setListeners ( );
        //Card currency fields go to the shared widget data
        if (selectedCard != null) {
            if (!BaseMethods.isNullOrEmptyString ( selectedCard.getCurrencySymbol ( ) ))
                baseModuleCallBack.addWidgetSharedData ( WidgetSource.currency_symbol.getValue (), selectedCard.getCurrencySymbol ( ) );
            if (!BaseMethods.isNullOrEmptyString ( selectedCard.getCurrencyCode ( ) ))
                baseModuleCallBack.addWidgetSharedData ( WidgetSource.currency_code.getValue (), selectedCard.getCurrencyCode ( ) );
            llCardsView.removeAllViews ( );
            CardVCUtil.renderCardFromDao ( selectedCard, llCardsView, R.layout.vc_widget_card_picker, this, "CardPickerView" );
        }
        // A card change drops both tabs' lists, adapters and page numbers, and returns to the
        // one-time tab with no filter applied.
        resetDataOnCardChange ( );
        // The duration list is kept in the session manager, so it is fetched from the server only
        // once. Later card changes go straight to the history request.
        if (isHaveDurationList ( )) {
            addSelectorData ( );
            fetchSchedulePaymentsHistory ( getParams ( isFiltersApplied ) );
        } else {
            fetchBillPaymentDurationCriteria ( );
        }
    }

    /**
     * To reset data upon card change
     */
    private void resetDataOnCardChange() {
        billPaymentOneTimeTransactionRespList = null;
        billPaymentRecTransactionRespList = null;
        schBillPaymentRecAdapter = null;
        schBillPaymentOneTimeAdapter = null;
        pageNoForRecurringTransactions=1;
        pageNoForOneTimeTransactions=1;
        isOneTimeselected = true;
        isRecurringSelected = false;
        isFiltersApplied = false;
        btnOneTime.setButtonState ( 1 );
        btnRecurring.setButtonState ( -1 );
        emptyViewContainer.setVisibility ( View.GONE );
    }

    /**
     * Resets or reloads the list data when the tab is switched
     */
    private void resetDataOnTab() {
        // With no filter change, the cached adapter for this tab is shown again and nothing is
        // requested. Once filters were applied or changed, this tab restarts at page 1 and reloads
        // with the current filter.
        if (!isFiltersApplied && !isFilterUpdated) {
            recyclerViewContainer.setVisibility ( View.VISIBLE );
            AppManager.getCacheManager ( ).addSelectorDataSets ( BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_STATUS.getValue ( ), makeBillPaymentStatus ( ) );
            setDefaultNickAndAmountFilter ( );
            if (isOneTimeselected) {
                ervRecurring.setAdapter ( schBillPaymentOneTimeAdapter );
            } else {
                ervRecurring.setAdapter ( schBillPaymentRecAdapter );
            }
        } else {
            if (isOneTimeselected) {
                pageNoForOneTimeTransactions = 1;
            } else {
                pageNoForRecurringTransactions = 1;
            }
            emptyMainAdapter ( );
            emptyMainDaoList ( );
            addSelectorData ( );
            fetchSchedulePaymentsHistory ( getParams ( isFiltersApplied ) );
            // The updated flag is cleared only after the reload, so the other tab also reloads if
            // it is opened before this one.
            isFilterUpdated = false;
        }
    }

    /**
     * On Click listener for the button click
     * @param v selected view
     */
    @Override
    public void onClick(View v) {
        super.onClick ( v );
        if (v.getId ( ) == R.id.SchBillPaymentsbg) {
            openCardPicker(selectedCard, null,"showAllCards","");
        }
    }

    /**
     * Class Creation
     * @param savedInstanceState state of the activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is set before super.onCreate, presumably so the base class sees this screen's id
        // during its own setup.
        vc_id = SchBillPayments.class.getSimpleName ( );
        super.onCreate ( savedInstanceState );

    }

    /**
     *
     * @param inflater inflate the xml to the view
     * @param container container for the view
     * @param savedInstanceState state of activity
     * @return returns view to be drawn
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in contentView because initUI finds its widgets through it.
        contentView = inflater.inflate ( R.layout.fragment_billpaymenthistory, container, false );
        return contentView;
    }

    /**
     * @param dataMap map containing the user selected filters
     */

    @Override
    public void onDataSelected(ConcurrentHashMap<String, Object> dataMap) {
        controller ( ).showFadingEdge ( );
        controller ( ).showFooterView ( );
        if (dataMap != null && dataMap.size ( ) > 0) {
            // The updated check runs only when no filter type property is set, because only
            // BillPaymentFilterVC opens with a backup taken in openFilters.
            if(BaseMethods.isNullOrEmptyString ( Methods.getAppProperty("filter_type_opts") )) {
                checkIfFiltersUpdated ( filterBackUpArrayMap, dataMap );
            }
            filterArrayMap = dataMap;
            isDefaultFilterApplied = false;
            setFilterButtonState ( true );
            isFiltersApplied = true;
            // A selection equal to the defaults is treated as no filter: the button is shown as
            // inactive and the request uses the default values.
            if (checkDefaultFilter ( filterArrayMap )) {
                setFilterButtonState ( false );
                isFiltersApplied = false;
            }
            // The current tab's list and adapter are dropped first, so the response replaces the
            // rows instead of being appended to them.
            emptyMainDaoList ( );
            emptyMainAdapter ( );
            // Before the first history request, the period list must be in the session. If it is
            // missing, the criteria are fetched first, and that callback then requests the
            // history.
            if (isHaveDurationList ( )) {
                if (isRecurringSelected) {
                    pageNoForRecurringTransactions=1;
                }else {
                    pageNoForOneTimeTransactions=1;
                }
                fetchSchedulePaymentsHistory ( getParams ( isFiltersApplied ) );
            } else {
                fetchBillPaymentDurationCriteria ( );
            }

        } else {
            // An empty selection, for example when the filter screen is closed, returns to
            // whatever list or empty view the tab already had.
            if (isDefaultFilterApplied) {
                setFilterButtonState ( false );
            }
            handleNrfOnBackPressed ( );
        }
    }

    /**
     * Used when the user selects the recurring tab.
     */
    private void updateDataUponRecTab() {
        emptyViewContainer.setVisibility ( View.GONE );
        isRecurringSelected = true;
        isOneTimeselected = false;
        btnRecurring.setButtonState ( 1 );
        btnOneTime.setButtonState ( -1 );
    }

    /**
     * Used when the user selects one time or switch to it from recurring tab.
     */
    private void updateDataUponOneTimeTab() {
        emptyViewContainer.setVisibility ( View.GONE );
        isRecurringSelected = false;
        isOneTimeselected = true;
        btnOneTime.setButtonState ( 1 );
        btnRecurring.setButtonState ( -1 );
    }

    /**
     * Used to handle on back pressed and it only happens when the data was empty and
     * user selects the filter VC yet no data is found and then on back user will see that empty
     * data if no items existed or else the items will be shown.
     */
    private void handleNrfOnBackPressed() {
        // When a list exists, it is shown again for the current tab; otherwise the empty view is
        // shown.
        if (isOneTimeselected) {
            if (billPaymentOneTimeTransactionRespList != null && !billPaymentOneTimeTransactionRespList.isEmpty ( )) {
                schBillPaymentOneTimeAdapter.notifyDataSetChanged ( );
                setRecyclerViewRefreshing ( );
            } else {
                handleEmptyView ( );
            }
        } else {
            if (billPaymentRecTransactionRespList != null && !billPaymentRecTransactionRespList.isEmpty ( )) {
                schBillPaymentRecAdapter.notifyDataSetChanged ( );
                setRecyclerViewRefreshing ( );
            } else {
                handleEmptyView ( );
            }
        }
    }

    /**
     * When the tab has changed which means either one time to recurring or  recurring to one time then updating filter
     * state on that
     */
    private void updateFilterStateOnTab() {
        // The button is reset first, then marked active again only when a non-default filter is
        // applied to the data.
        setFilterButtonState ( false );
        if (isFiltersApplied) {
            setFilterButtonState ( true );
        }
    }

    /**
     * Setting to null of adapters on data loading
     */
    private void emptyMainAdapter() {
        // Only the selected tab's adapter is cleared. The other tab keeps its cached list for
        // resetDataOnTab.
        if(isRecurringSelected){
            if(schBillPaymentRecAdapter != null){
                schBillPaymentRecAdapter = null ;
            }
        }else {
            if(schBillPaymentOneTimeAdapter != null){
                schBillPaymentOneTimeAdapter = null ;
            }
        }
    }

    /**
     * Setting to null of the main data objects on data loading
     */
    private void emptyMainDaoList() {
        if(isRecurringSelected){
            // An empty list is left in place. A non-empty list is set to null, and the next page
            // response creates a new one.
            if(billPaymentRecTransactionRespList != null && !billPaymentRecTransactionRespList.isEmpty ()){
                billPaymentRecTransactionRespList = null ;
            }
        }else {
            if(billPaymentOneTimeTransactionRespList != null && !billPaymentOneTimeTransactionRespList.isEmpty ()){
                billPaymentOneTimeTransactionRespList = null ;
            }
        }
    }

    /**
     * Called when the fragment stops
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Shows the filter menu button and updates the navigation when the fragment becomes visible.
     *
     * @param visible whether the menu is visible.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            // The filter button and the navigation are refreshed each time this fragment becomes
            // visible, because the container is shared with other screens.
            moduleContainerCallback.setMenuBtnVisibility ("Filter", true );
            moduleContainerCallback.updateParentNavigation ( getContext ( ), SchBillPayments.class.getSimpleName ( ) );
            moduleContainerCallback.updateBackGroundImage ( true );
        } else {
            moduleContainerCallback.updateBackGroundImage ( false );
        }
    }

    /**
     *Check if the data that has to load to recyclerview.
     */
    @Override
    public boolean shouldLoad() {
        // Loading more needs three things: the active tab still has pages left, no request is
        // running, and, on the one-time side, that tab is actually selected. The result follows
        // the two tab flags, which are always set together in opposite states.
        boolean canLoad = isRecurringSelected ? loadMoreRec && !webRequestInProgress : isOneTimeselected && loadmoreOneTime && !webRequestInProgress;
        if (!canLoad) {
            // When no further page will be requested, the pull-to-refresh spinner is cleared here
            // so it does not keep spinning.
            if (ervRecurring.isRefreshing()) ervRecurring.setRefreshing(false);
        }
        return canLoad;
    }
}
