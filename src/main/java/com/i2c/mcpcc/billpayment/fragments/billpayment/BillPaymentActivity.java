/*
 * Shows the bill payment history for the selected card as a paged, filterable list. Card selection
 * resets the list state, builds the period and status selector data (first fetching the duration
 * list if it is not cached), and then requests page one through fetchPaymentsHistory with
 * parameters from getParams. Choices from either filter UI come back through onDataSelected, which
 * stores them in filterArrayMap, checks whether they equal the defaults, and reloads from page
 * one. Further pages are requested through shouldLoad and loadNextPage, gated by
 * webRequestInProgress and loadmore, while pageNoForTransactions advances after each full page.
 */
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
import com.i2c.mcpcc.billpayment.adapters.BillPaymentActivityAdapter;
import com.i2c.mcpcc.billpayment.api.BillPaymentApi;
import com.i2c.mcpcc.billpayment.response.BillPaymentTransaction;
import com.i2c.mcpcc.billpayment.response.FetchBillPaymentHistoryResponse;
import com.i2c.mcpcc.billpayment.response.MiscListOfDataResponse;
import com.i2c.mcpcc.filter.model.FilterSharedData;
import com.i2c.mcpcc.filters.fragments.Filters;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.listener2.BackPressListener;
import com.i2c.mcpcc.transactions.listeners.DataSelectionListener2;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.BillPaymentEnums;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

/**
 * Acts as back-press listener and as the pager for its EndlessRecyclerView, and receives filter
 * results through onDataSelected.
 */
public class BillPaymentActivity extends MCPBaseFragment
        implements BackPressListener, EndlessRecyclerView.PaginationListener {

  /**
   * Constants 58–60 are the widget properties that makeAmountProps gives the amount field of the
   * vertical filter dialog.
   */
  private static final String WIDGET_TYPE_ID = "Amount";
  private static final String IS_AMOUNT_FIELD = "1";
  private static final String NUMERIC_KEYBOARD_PARAM = "3";
  private static final String BILL_PAYMENT_FILTER_VC = "BillPaymentFilterVC";
  /**
   * Matched case-insensitively against duration list keys to choose the default period.
   */
  private static final String THIS_YEAR = "THIS_YEAR";
  /**
   * Sent as billPaymentResultType on every history request, with or without filters.
   */
  private static final String BILL_PAYMENT_RESULT_TYPE = "A";
  /**
   * Collects the rows of every page loaded so far; null means nothing is loaded, so the next
   * populateTransactions starts a new list and a new adapter.
   */
  private List<BillPaymentTransaction> billPaymentTransactionsList;
  /**
   * Created once per list in populateTransactions; later pages only call notifyDataSetChanged on
   * it.
   */
  private BillPaymentActivityAdapter billPaymentActivityAdapter;
  /**
   * Set only when a duration entry's key matches THIS_YEAR; otherwise it keeps its earlier value,
   * which may be null.
   */
  private KeyValuePair defaultPeriod;
  /**
   * Always the combined "P,F" status pair built by setDefaultPaymentStatus.
   */
  private KeyValuePair defaultStatus;
  private String defaultFilterAmount;
  private String defaultFilterNick;
  private EndlessRecyclerView ervActivity;
  private LinearLayout llCardsView;
  /**
   * Holds either the last non-empty filter result or the defaults written by defualtFilterValues;
   * keys are filter type values, but raw request parameter keys and lblFromDate/lblToDate may also
   * appear.
   */
  private ConcurrentHashMap<String, Object> filterArrayMap;
  private RelativeLayout recyclerViewContainer;
  /**
   * The no-argument Handler binds to the Looper of the thread that constructs the fragment; it
   * runs the delayed page loads.
   */
  private final Handler handler = new Handler();
  /**
   * Set at the start of fetchPaymentsHistory and cleared in its onSuccess; shouldLoad and
   * loadNextPage both read it.
   */
  private boolean webRequestInProgress = false;
  /**
   * When true, an empty filter result keeps the Filter button disabled in onDataSelected.
   */
  private boolean isDefaultFilterApplied = false;
  private boolean isLoading = false;
  /**
   * Chooses which branch getParams takes: selected filters when true, defaults when false.
   */
  private boolean isFiltersApplied = false;
  /**
   * Cleared when a page brings back fewer than paginationCount records or a request fails; set
   * again only by a full page.
   */
  private boolean loadmore = true;
  private int totalRecords = 0;
  /**
   * Milliseconds loadNextPage waits before it issues the request.
   */
  private static final long DELAY = 500;
  /**
   * Page size threshold: a response reporting fewer records than this is treated as the last page.
   */
  private static final int paginationCount = 25;
  /**
   * Number of matches checkDefaultFilter needs: the period plus status, amount and nickname.
   */
  private static final int FILTER_COUNT = 4;
  private LinearLayout emptyViewContainer;
  /**
   * One-based page number sent as pageNo; reset to 1 on card change and on new filters.
   */
  private int pageNoForTransactions = 1;
  private CardDao selectedCard;
  private BaseWidgetView loadingWdgt;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Assigned before super.onCreate, so it already holds the class name while the base fragment's
    // creation runs.
    vc_id = BillPaymentActivity.class.getSimpleName();
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflated with attachToRoot false because the fragment manager attaches the returned view
    // itself.
    contentView = inflater.inflate(R.layout.fragment_billpaymentactivity, container, false);
    return contentView;
  }


  @Override
  public void onBackBtnPress() {
    // Back press shows the list again if rows are loaded, otherwise the empty view.
    handleEmptyView();
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // initUI reads views from contentView, which onCreateView has set by this point.
    initUI();
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.BillPaymentBg:
        // Tapping the card area opens the card picker with the current card preselected.
        openCardPicker(selectedCard, null, "showAllCards", "");
        break;
    }
  }

  @Override
  public void onCardLoad(CardDao card) {
    super.onCardLoad(card);
    // A card loaded by the base fragment goes through the same path as one the user picks.
    onCardSelected(card);
  }

  @Override
  public void onCardSelected(CardDao card) {
    super.onCardSelected(card);
    // settingDefaults clears the list and adapter and disables the Filter button before the
    // listeners are attached again.
    selectedCard = card;
    settingDefaults();
    setListeners();
    if (selectedCard != null) {

        // Currency values are published only when non-empty, so a card without them leaves the
        // earlier shared values as they are.
        if(!BaseMethods.isNullOrEmptyString(selectedCard.getCurrencySymbol())) {
            baseModuleCallBack.addWidgetSharedData(WidgetSource.currency_symbol.getValue(), selectedCard.getCurrencySymbol());
        }

        if(!BaseMethods.isNullOrEmptyString(selectedCard.getCurrencyCode())) {
            baseModuleCallBack.addWidgetSharedData(WidgetSource.currency_code.getValue(), selectedCard.getCurrencyCode());
        }

      //Setting the data on the card
      llCardsView.removeAllViews();
      CardVCUtil.renderCardFromDao(selectedCard,
              llCardsView,
              R.layout.vc_widget_card_picker,
              this,
              "CardPickerView");
    }
    // Resets the page to 1 and isFiltersApplied to false, so the first request for the new card
    // uses the default filters.
    resetDataonCardChange();
    // With a cached duration list the selectors are built and history is fetched at once;
    // otherwise the duration request's success callback does both, and its error paths only build
    // the selectors.
    if (isHaveDurationList()) {
      addSelectorData();
      // isFiltersApplied was just cleared, so getParams takes the default branch and rebuilds
      // filterArrayMap from the defaults.
      fetchPaymentsHistory(getParams(isFiltersApplied));
    } else {
      fetchBillPaymentDurationCriteria();
    }
  }

  @Override
  public void setMenuVisibility(boolean menuVisible) {
    super.setMenuVisibility(menuVisible);
    // The navigation update and background image apply only while the fragment is the visible
    // page.
    if (menuVisible) {
      moduleContainerCallback.updateParentNavigation(getContext(), BillPaymentActivity.class.getSimpleName());
      moduleContainerCallback.updateBackGroundImage(true);
    } else {
      moduleContainerCallback.updateBackGroundImage(false);
    }
  }

  private void initUI() {
    llCardsView = contentView.findViewById(R.id.BillPaymentBg);
    llCardsView.setOnClickListener(this);
    recyclerViewContainer = contentView.findViewById(R.id.listViewContainer);
    emptyViewContainer = contentView.findViewById(R.id.emptyViewContainer);

    // The layout settings are applied only when the recycler view exists in the layout, but
    // setScrollingListener later uses it without this check.
    ervActivity = contentView.findViewById(R.id.ervActivity);
    if (ervActivity != null) {
      LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
      ervActivity.setLayoutManager(layoutManager);
      ervActivity.scheduleLayoutAnimation();
      ervActivity.setItemViewCacheSize(10);
      ervActivity.setHasFixedSize(true);
    }
    loadingWdgt = contentView.findViewById(R.id.loadingView);
    // Renders the session's current card first; setScrollingListener then registers this fragment
    // as the list's pager.
    showCardPicker();
    setScrollingListener();
  }

  private void settingDefaults() {
    // The default filters count as applied and the Filter button stays disabled until a
    // non-default filter is chosen.
    isDefaultFilterApplied = true;
    isFiltersApplied = false;
    emptyMainDaoList();
    emptyMainAdapter();
    setFilterButtonState(false);
  }

  private void setFilterButtonState(final boolean enable) {
    moduleContainerCallback.setMenuBtnState("Filter", enable);
  }

  private void showCardPicker() {
    CardDao mCard = SessionCacheManager.getInstance().getCurrentCard();
    this.selectedCard = mCard;
    if (mCard != null) {
      Map<String, String> cardVW = Methods.getCardDetailsMap(mCard);
      CardVCUtil.renderCardWithData(llCardsView, R.layout.vc_widget_card_picker, cardVW, this, "CardPickerView");
    }
  }

  private void emptyMainDaoList() {
    // Only a non-empty list is dropped; an empty list is kept and later pages are appended to it.
    if (this.billPaymentTransactionsList != null && !this.billPaymentTransactionsList.isEmpty()) {
      this.billPaymentTransactionsList = null;
    }
  }

  private void emptyMainAdapter() {
    if (this.billPaymentActivityAdapter != null) {
      this.billPaymentActivityAdapter = null;
    }
  }

  /**
   * Requests the "BillPaymentDurationCriteriaV2" list, shows the loader while it runs, and caches
   * the result in the MCP manager.
   */
  private void fetchBillPaymentDurationCriteria() {
    Map<String, String> params = new ConcurrentHashMap<>();
    params.put("reqLists", "BillPaymentDurationCriteriaV2");
    Call<ServerResponse<MiscListOfDataResponse>> call =
            AppManager.getServiceManager().getService(BillPaymentApi.class).
                    fetchSecureMiscListOfData(params);
    loadingWdgt.setVisibility(View.VISIBLE);
    call.enqueue(new RetrofitCallback<ServerResponse<MiscListOfDataResponse>>(activity) {
      @Override
      protected void onError(ResponseCodes errorResponseCode) {
        // On error or failure the selectors are still built, possibly with an empty period list,
        // but no history request follows.
        super.onError(errorResponseCode);
        addSelectorData();
        loadingWdgt.setVisibility(View.GONE);
      }

      @Override
      protected void onFailure(ResponseCodes failureResponseCode) {
        super.onFailure(failureResponseCode);
        addSelectorData();
        loadingWdgt.setVisibility(View.GONE);
      }

      @Override
      protected void onSuccess(ServerResponse<MiscListOfDataResponse> successResponse) {
        loadingWdgt.setVisibility(View.GONE);
        if (successResponse != null && successResponse.getResponsePayload() != null
                && successResponse.getResponsePayload().getBillPaymentDurationCriteria() != null) {
          // Cached globally, so isHaveDurationList is true afterwards and later card or filter
          // changes skip this request.
          MCPAppManager.getMcpManager().setBillPaymentDurationList(successResponse.getResponsePayload().getBillPaymentDurationCriteria());
        }
        // Runs even when the payload is missing, so history is still requested, with no default
        // period if none was ever set.
        addSelectorData();
        fetchPaymentsHistory(getParams(isFiltersApplied));
      }
    });
  }


  /**
   * Registers the period and status lists as selector data sets under their filter type keys; as a
   * side effect it sets defaultPeriod, defaultStatus and the empty amount and nickname defaults
   * that getParams needs.
   */
  private void addSelectorData() {
    AppManager.getCacheManager().addSelectorDataSets(BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_PERIOD.getValue(),
            makePeriodKeyValuePair(MCPAppManager.getMcpManager().getBillPaymentDurationList()));
    AppManager.getCacheManager().addSelectorDataSets(BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_STATUS.getValue(),
            makeBillPaymentStatus());
    setDefaultNickAndAmountFilter();
  }

  private List<KeyValuePair> makePeriodKeyValuePair(List<ListResponse> arrayLists) {
    List<KeyValuePair> keyValuePairs = new ArrayList<>();
    // A null list, possible on the error and failure paths of the duration request, yields an
    // empty selector list.
    if (arrayLists == null) {
      return keyValuePairs;
    }
    for (ListResponse listResponse : arrayLists) {
      KeyValuePair keyValuePair = new KeyValuePair();
      keyValuePair.setKey(listResponse.getKey());
      keyValuePair.setValue(listResponse.getValue());
      // With keys "LAST_MONTH" and "this_year", the second pair becomes defaultPeriod; if several
      // keys match, the last one wins.
      if (THIS_YEAR.equalsIgnoreCase(keyValuePair.getKey()))
        defaultPeriod = keyValuePair;
      keyValuePairs.add(keyValuePair);
    }
    return keyValuePairs;
  }

  private List<KeyValuePair> makeBillPaymentStatus() {
    List<KeyValuePair> keyValuePairs = new ArrayList<>();
    // Three options: "P,F" (the default), "P" and "F", each labelled by a message lookup.
    keyValuePairs.add(new KeyValuePair("P,F", BaseMethods.getMessages(getActivity(), "10949")));
    keyValuePairs.add(new KeyValuePair("P", BaseMethods.getMessages(getActivity(), "11034")));
    keyValuePairs.add(new KeyValuePair("F", BaseMethods.getMessages(getActivity(), "10356")));
    // Builds a separate pair with the same key and label as the first option, which is why
    // checkDefaultFilter compares labels rather than object identity.
    setDefaultPaymentStatus();
    return keyValuePairs;
  }

  private void setDefaultNickAndAmountFilter() {
    // Empty strings are the defaults: checkDefaultFilter counts an amount or nickname as default
    // only when it equals "", and getParams sends them unchanged.
    defaultFilterAmount = "";
    defaultFilterNick = "";
  }

  private void setDefaultPaymentStatus() {
    defaultStatus = new KeyValuePair("P,F", BaseMethods.getMessages(getActivity(), "10949"));
  }

  /**
   * The Filter menu button hides the fading edge, opens a filter UI and hides the Filter and
   * Search buttons; onDataSelected shows them again.
   */
  private void setListeners() {
    llCardsView.setOnClickListener(this);
    moduleContainerCallback.setMenuBtnListener("Filter",
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                controller().hideFadingEdge();
                openFilters();
                moduleContainerCallback.setMenuBtnVisibility("Filter", false);
                moduleContainerCallback.setMenuBtnVisibility("Search", false);
              }
            });
  }

  private void openFilters() {
    // An app property chooses between the vertical Filters dialog and the BillPaymentFilterVC
    // screen.
    if ("VerticalFilters".equalsIgnoreCase(Methods.getAppProperty("filter_type_opts"))) {
      openVerticalFilter();
    } else {
      moduleContainerCallback.setMenuBtnVisibility("Filter", true);
      BillPaymentFilterVC paymentFilterVC = new BillPaymentFilterVC();
      paymentFilterVC.setCardFilterVc(BILL_PAYMENT_FILTER_VC);
      paymentFilterVC.setFilterCallback(this);
      paymentFilterVC.backgroundBitmap = BaseMethods.getBackGroundView(activity);
      emptyViewContainer.setVisibility(View.GONE);
      // Before opening, the current amount and nickname are copied from filterArrayMap into cache
      // widget data, removing any old entry first. The whole map is then passed as the selected
      // data, so the screen reopens with the previous choices. Both values are cast to String.
      if (filterArrayMap != null && filterArrayMap.size() > 0) {
        if (filterArrayMap.containsKey(BillPaymentEnums.BillPaymentFilterTypes.AMOUNT.getValue())) {
          if (AppManager.getCacheManager().getWidgetData().containsKey(BillPaymentEnums.BillPaymentFilterTypes.AMOUNT.getValue()))
            AppManager.getCacheManager().removeWidgetData(BillPaymentEnums.BillPaymentFilterTypes.AMOUNT.getValue());
          AppManager.getCacheManager().addWidgetData(
                  BillPaymentEnums.BillPaymentFilterTypes.AMOUNT.getValue(),
                  (String) filterArrayMap.get(BillPaymentEnums.BillPaymentFilterTypes.AMOUNT.getValue()));
        }
        if (filterArrayMap.containsKey(BillPaymentEnums.BillPaymentFilterTypes.NICK_NAME.getValue())) {
          if (AppManager.getCacheManager().getWidgetData().containsKey(BillPaymentEnums.BillPaymentFilterTypes.NICK_NAME.getValue()))
            AppManager.getCacheManager().removeWidgetData(BillPaymentEnums.BillPaymentFilterTypes.NICK_NAME.getValue());
          AppManager.getCacheManager().addWidgetData(
                  BillPaymentEnums.BillPaymentFilterTypes.NICK_NAME.getValue(),
                  (String) filterArrayMap.get(BillPaymentEnums.BillPaymentFilterTypes.NICK_NAME.getValue()));
        }
        paymentFilterVC.setSelectedData(filterArrayMap);
      }
      // The defaults are handed over on every opening, and both the status and period selectors
      // are shown.
      paymentFilterVC.setDefaultPeriod(defaultPeriod);
      paymentFilterVC.setDefaultStatus(defaultStatus);
      paymentFilterVC.setDefaultFilterAmount(defaultFilterAmount);
      paymentFilterVC.setDefaultFilterNick(defaultFilterNick);
      paymentFilterVC.setHideStatusSelector(false);
      paymentFilterVC.setHidePeriodSelector(false);
      addFragmentOnTopWithoutAnimation(paymentFilterVC);
    }
  }

  @Override
  public void onDataSelected(ConcurrentHashMap<String, Object> resultData) {

    controller().showFadingEdge();
    moduleContainerCallback.setMenuBtnVisibility("Filter", true);
    moduleContainerCallback.setMenuBtnVisibility("Search", true);
    if (resultData != null && resultData.size() > 0) {
      this.filterArrayMap = resultData;
      isDefaultFilterApplied = false;
      setFilterButtonState(true);
      isFiltersApplied = true;
      // Example: status label equal to the default's label, amount "" and nickname "" give 1+1+1+1
      // = 4, so the Filter button is disabled again and the request uses the default parameters.
      if (checkDefaultFilter()) {
        setFilterButtonState(false);
        isFiltersApplied = false;
      }
      emptyMainDaoList();
      emptyMainAdapter();
      if (isHaveDurationList()) {
        // Rebuilding the period selector also refreshes defaultPeriod before the page counter is
        // reset and the request is sent.
        AppManager.getCacheManager().addSelectorDataSets(BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_PERIOD.getValue(),
                makePeriodKeyValuePair(MCPAppManager.getMcpManager().getBillPaymentDurationList()));
        setPageNoForTransactions(1);
        fetchPaymentsHistory(getParams(isFiltersApplied));
      } else {
        fetchBillPaymentDurationCriteria();
      }
    } else {
      // With the defaults in force, a cancelled or empty filter result keeps the Filter button
      // disabled.
      if (isDefaultFilterApplied) {
        setFilterButtonState(false);
      }
      handleEmptyView();
    }
  }

  /**
   * A status, amount or nickname missing from filterArrayMap does not count, so a map lacking any
   * of them never matches the defaults. Comparisons ignore case, and status is compared by label
   * against defaultStatus.
   */
  private boolean checkDefaultFilter() {
    // the period selection always counts toward the default filter set
    int filterCount = 1;
    if (filterArrayMap.get(BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_STATUS.getValue()) != null) {
      KeyValuePair keyValuePair = (KeyValuePair) filterArrayMap.get(BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_STATUS.getValue());
      boolean defaultFilter = keyValuePair.getValue().
              equalsIgnoreCase(defaultStatus.getValue());
      if (defaultFilter) {
        filterCount++;
      }
    }
    String amount = (String) filterArrayMap.get(BillPaymentEnums.BillPaymentFilterTypes.AMOUNT.getValue());
    if (amount != null) {
      boolean defaultAmount = amount.equalsIgnoreCase(defaultFilterAmount);
      if (defaultAmount) {
        filterCount++;
      }
    }
    String nick = (String) filterArrayMap.get(BillPaymentEnums.BillPaymentFilterTypes.NICK_NAME.getValue());
    if (nick != null) {
      boolean defaultTitle = nick.equalsIgnoreCase(defaultFilterNick);
      if (defaultTitle) {
        filterCount++;
      }
    }
    // Only an exact total of FILTER_COUNT, meaning all four filters are at their defaults, returns
    // true.
    if (filterCount == FILTER_COUNT) {
      return true;
    }
    return false;
  }

  /**
   * Appends a non-empty page to the list, creates the adapter for the first page and only notifies
   * it for later pages; an empty page goes to handleEmptyView, which keeps earlier rows visible.
   */
  private void populateTransactions(FetchBillPaymentHistoryResponse response) {
    if (response.getTransactionList() != null && response.getTransactionList().size() > 0) {
      loadingWdgt.setVisibility(View.GONE);
      if (billPaymentTransactionsList == null)
        billPaymentTransactionsList = new ArrayList<>();
      billPaymentTransactionsList.addAll(response.getTransactionList());
      if (billPaymentActivityAdapter == null) {
        // Widget properties are loaded from the Room database, waiting for the result, only when
        // none are held yet.
        if (appWidgetsProperties.size() <= 0) {
          appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(BillPaymentActivity.class.getSimpleName());
        }
        // The allowed custom payee categories come from the response that creates the adapter;
        // later pages do not update them.
        billPaymentActivityAdapter = new BillPaymentActivityAdapter(activity, this, selectedCard, billPaymentTransactionsList,
                appWidgetsProperties, response.getAlwdCardCat4CustomPayee());
        ervActivity.setAdapter(billPaymentActivityAdapter);
      } else {
        billPaymentActivityAdapter.notifyDataSetChanged();
      }
      recyclerViewContainer.setVisibility(View.VISIBLE);
    } else {
      handleEmptyView();
    }
  }

  /**
   * Rows present: refresh the adapter, show the list, hide the loader and stop the refresh
   * indicator; otherwise show the empty view. A non-empty list always has an adapter, because
   * populateTransactions creates both together and the reset methods clear both.
   */
  private void handleEmptyView() {
    if (billPaymentTransactionsList != null && !billPaymentTransactionsList.isEmpty()) {
      billPaymentActivityAdapter.notifyDataSetChanged();
      recyclerViewContainer.setVisibility(View.VISIBLE);
      loadingWdgt.setVisibility(View.GONE);
      if (ervActivity.isRefreshing())
        ervActivity.setRefreshing(false);
    } else {
      emptyViewContainer.setVisibility(View.VISIBLE);
      recyclerViewContainer.setVisibility(View.GONE);
    }
  }

  /**
   * Shows the loader and hides the list while the request runs; the callbacks decide whether the
   * list or the empty view comes back.
   */
  public void fetchPaymentsHistory(Map<String, String> params) {
    loadingWdgt.setVisibility(View.VISIBLE);
    webRequestInProgress = true;
    recyclerViewContainer.setVisibility(View.GONE);
    AppManager.getServiceManager().getService(BillPaymentApi.class)
            .fetchSchedulePaymentsHistory(params).enqueue(new RetrofitCallback<ServerResponse<FetchBillPaymentHistoryResponse>>(activity) {

      @Override
      protected void onError(ResponseCodes errorResponseCode) {
        super.onError(errorResponseCode);
        handleEmptyView();
        setLoading(false);
        // A failed page turns loadmore off, so the pager asks for no more pages until a later full
        // page turns it back on.
        setLoadMoreOnFailure();
        loadingWdgt.setVisibility(View.GONE);
      }

      @Override
      protected void onFailure(ResponseCodes failureResponseCode) {
        super.onFailure(failureResponseCode);
        handleEmptyView();
        setLoading(false);
        setLoadMoreOnFailure();
        loadingWdgt.setVisibility(View.GONE);
      }

      @Override
      protected void onSuccess(ServerResponse<FetchBillPaymentHistoryResponse> successResponse) {
        setLoading(false);
        loadingWdgt.setVisibility(View.GONE);
        // This flag gates both shouldLoad and the delayed loadNextPage; any answer, with or
        // without a payload, ends the request.
        webRequestInProgress = false;
        if (successResponse != null && successResponse.getResponsePayload() != null) {
          emptyViewContainer.setVisibility(View.GONE);
          populateTransactions(successResponse.getResponsePayload());
          // Example: noOfRecords 25 advances the page to 2 and keeps loadmore true; 12 makes this
          // the last page and leaves the page number unchanged.
          totalRecords = successResponse.getResponsePayload().getNoOfRecords();
          if (totalRecords < paginationCount) {
            loadmore = false;
          } else {
            setPageNoForTransactions(getPageNoForTransactions() + 1);
            loadmore = true;
          }
        } else {
          handleEmptyView();
        }
        if (moduleContainerCallback != null) {
          // After each successful answer, focus moves to the container's left button.
          BaseMethods.setViewFocus(moduleContainerCallback.getLeftButton());
        }
      }
    });
  }

  /**
   * Every request carries the card reference (if present), pageNo and the result type; the rest
   * depends on whether filters are applied.
   */
  private Map<String, String> getParams(boolean isFilterApplied) {
    Map<String, String> params = new ConcurrentHashMap<>();
    if (selectedCard != null) {
      if (!BaseMethods.isNullOrEmptyString(selectedCard.getCardReferenceNo()))
        params.put("cardReferenceNo", selectedCard.getCardReferenceNo());
    }
    params.put("pageNo", String.valueOf(getPageNoForTransactions()));
    //By Default in case normal bill Pay Screen have result type A.
    params.put("paymentHistoryRequestInfo.billPaymentResultType", BILL_PAYMENT_RESULT_TYPE);

    if (isFilterApplied) {
      if (filterArrayMap != null && filterArrayMap.size() > 0) {
        // The defaults are written first and populateFilterData then overwrites them with the
        // selected values, so any filter missing from the map falls back to its default.
        params.put("paymentHistoryRequestInfo.paymentAmount", defaultFilterAmount);
        params.put("paymentHistoryRequestInfo.payeeNickName", defaultFilterNick);
        // This dereferences defaultStatus, so it relies on addSelectorData having run. The default
        // period is sent only when the duration list contains a THIS_YEAR entry.
        params.put("paymentHistoryRequestInfo.statementType", defaultStatus.getKey().trim());
        if (defaultPeriod != null) {
          params.put("paymentHistoryRequestInfo.transactionDurationCriteria", defaultPeriod.getKey().trim());
        }
        populateFilterData(params, filterArrayMap);
      }
    } else {
      // The default branch also replaces filterArrayMap, so the filter screen reopens with the
      // default values selected.
      defualtFilterValues(params);
    }
    return params;
  }

  /**
   * Writes each default both into the request parameters and into a fresh filterArrayMap under the
   * filter type keys; status and period are added only when known.
   */
  private void defualtFilterValues(Map<String, String> params) {
    filterArrayMap = new ConcurrentHashMap<>();
    isDefaultFilterApplied = true;
    filterArrayMap.put(BillPaymentEnums.BillPaymentFilterTypes.AMOUNT.getValue(), defaultFilterAmount);
    params.put("paymentHistoryRequestInfo.paymentAmount",
            defaultFilterAmount);
    filterArrayMap.put(BillPaymentEnums.BillPaymentFilterTypes.NICK_NAME.getValue(), defaultFilterNick);
    params.put("paymentHistoryRequestInfo.payeeNickName", defaultFilterNick);
    if (defaultStatus != null) {
      filterArrayMap.put(BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_STATUS.getValue(), defaultStatus);
      params.put("paymentHistoryRequestInfo.statementType", defaultStatus.getKey().trim());
    }
    if (defaultPeriod != null) {
      params.put("paymentHistoryRequestInfo.transactionDurationCriteria", defaultPeriod.getKey().trim());
      filterArrayMap.put(BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_PERIOD.getValue(), defaultPeriod);
    }
  }

  /**
   * Each filter is read under either its filter type key or its raw request parameter key. Amount
   * prefers the filter type key, while nickname prefers the raw key. Status and period use the
   * filter type entry when its value is non-null and fall back to the raw key otherwise.
   */
  private void populateFilterData(Map<String, String> params, ConcurrentHashMap<String, Object>
      resultData) {
    if (resultData.containsKey(BillPaymentEnums.BillPaymentFilterTypes.AMOUNT.getValue())) {
      params.put("paymentHistoryRequestInfo.paymentAmount",
              (String) resultData.get(BillPaymentEnums.BillPaymentFilterTypes.AMOUNT.getValue()));
    } else if (resultData.containsKey("paymentHistoryRequestInfo.paymentAmount")) {
      params.put("paymentHistoryRequestInfo.paymentAmount",
              (String) resultData.get("paymentHistoryRequestInfo.paymentAmount"));
    }

    if (resultData.containsKey("paymentHistoryRequestInfo.payeeNickName")) {
      params.put("paymentHistoryRequestInfo.payeeNickName",
              (String) resultData.get("paymentHistoryRequestInfo.payeeNickName"));
    } else if (resultData.containsKey(BillPaymentEnums.BillPaymentFilterTypes.NICK_NAME.getValue())) {
      params.put("paymentHistoryRequestInfo.payeeNickName",
              (String) resultData.get(BillPaymentEnums.BillPaymentFilterTypes.NICK_NAME.getValue()));
    }
    if (resultData.containsKey(BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_STATUS.getValue()) || resultData.containsKey("paymentHistoryRequestInfo.statementType")) {
      KeyValuePair keyValuePair;
      if (resultData.get(BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_STATUS.getValue()) != null) {
        keyValuePair =
                (KeyValuePair) resultData.get(BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_STATUS.getValue());
      } else {
        keyValuePair =
                (KeyValuePair) resultData.get("paymentHistoryRequestInfo.statementType");
      }
      // A status key present with a null value is sent as an empty statement type.
      params.put("paymentHistoryRequestInfo.statementType",
              keyValuePair != null ? keyValuePair.getKey().trim() : "");
    }
    if (resultData.containsKey(BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_PERIOD.getValue()) || resultData.containsKey("paymentHistoryRequestInfo.transactionDurationCriteria")) {
      KeyValuePair keyValuePair = null;
      if (resultData.get(BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_PERIOD.getValue()) != null) {
        keyValuePair =
                (KeyValuePair) resultData.get(BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_PERIOD.getValue());
      } else {
        keyValuePair =
                (KeyValuePair) resultData.get("paymentHistoryRequestInfo.transactionDurationCriteria");
      }
      // For a date range the bounds come from filterArrayMap, which is the same map as resultData
      // when called from getParams. A missing bound is sent as an empty string, and a present one
      // is converted with toSlashDateFormat.
      if(keyValuePair!=null && keyValuePair.getKey().equalsIgnoreCase(BillPaymentEnums.SelectedDataType.DATE_RANGE.getValue())){
        params.put("paymentHistoryRequestInfo.transactionDurationCriteria", keyValuePair.getKey().trim());
        String lblToDate = (String) filterArrayMap.get("lblToDate");
        params.put("paymentHistoryRequestInfo.dateTo", BaseMethods.isNullOrEmptyString(lblToDate) ?
                "" : Methods.toSlashDateFormat(lblToDate));
        String lblFromDate = (String) filterArrayMap.get("lblFromDate");
        params.put("paymentHistoryRequestInfo.dateFrom", BaseMethods.isNullOrEmptyString(lblFromDate) ?
                "" : Methods.toSlashDateFormat(lblFromDate));
      }
      else {
        // Any other period sends only its trimmed key, with no date bounds.
        if (keyValuePair != null) {
          params.put("paymentHistoryRequestInfo.transactionDurationCriteria",
                  keyValuePair.getKey().trim());
        }
      }
    }
  }

  /**
   * Field properties for the amount filter: numeric keyboard, amount flag, label and widget type.
   */
  private Map<String, String> makeAmountProps() {
    Map<String, String> tempMap = new HashMap<>();
    tempMap.put(PropertyId.KEYBOARD_TYPE.getPropertyId(), NUMERIC_KEYBOARD_PARAM);
    tempMap.put(PropertyId.IS_AMOUNT_FIELD.getPropertyId(), IS_AMOUNT_FIELD);
    tempMap.put(PropertyId.LBL_MSG_ID.getPropertyId(), BaseMethods.getMessages(activity, "10988"));
    tempMap.put(PropertyId.WIDGET_TYPE_ID.getPropertyId(),WIDGET_TYPE_ID);
    return tempMap;
  }

  /**
   * The nickname field gets only its label, under the literal "lbl_msg_id" key.
   */
  private Map<String,String> makeNickNameProps() {
    Map<String, String> tempMap = new HashMap<>();
    tempMap.put("lbl_msg_id",BaseMethods.getMessages(activity, "10384"));
    return tempMap;
  }


  /**
   * Reads four view controller properties; filter_sources must split on commas into exactly four
   * selector keys, used in order for amount, nickname, status and period.
   */
  private void openVerticalFilter(){
    String filterTitles = MCPMethods.getViewControllerProperty(this,"filter_title_msg_ids");
    String filterVCS = MCPMethods.getViewControllerProperty(this,"filter_vcs");
    String filterIds = MCPMethods.getViewControllerProperty(this,"filter_placeholders");
    String filtersValues = MCPMethods.getViewControllerProperty(this,"filter_sources");

    ConcurrentHashMap<String, Map<String, String>> customWidgetProps = new ConcurrentHashMap<>();
    FilterSharedData filterSharedData = new FilterSharedData(filterTitles, filterVCS, filterIds, filtersValues, this);
    ConcurrentHashMap<String, KeyValuePair> mapFilterDefaultValues = new ConcurrentHashMap<>();
    String[] splitValues = new String[0];

    // A missing (null) list or one with more or fewer than four parts (an unset property reads as "")
    // skips showing the dialog.
    if(filtersValues!=null){
      splitValues = filtersValues.split(",");
    }
    if(4 != splitValues.length){
      return;
    }

    KeyValuePair keyValuePair = new KeyValuePair();
    // The amount and nickname sources get a single "B" placeholder pair, and both are registered
    // with the same list instance.
    keyValuePair.setKey("B"); keyValuePair.setValue("B");

    List<KeyValuePair> amountVCValues = new ArrayList<KeyValuePair>();
    amountVCValues.add(keyValuePair);
    AppManager.getCacheManager().addSelectorDataSets(splitValues[0],amountVCValues);
    List<KeyValuePair> nickNameVCValues=amountVCValues;
    AppManager.getCacheManager().addSelectorDataSets(splitValues[1],nickNameVCValues);

    KeyValuePair nickNamePair = new KeyValuePair();
    keyValuePair.setKey("B"); keyValuePair.setValue("B");

    // Custom widget properties are keyed by the same source keys as the selector data.
    customWidgetProps.put(splitValues[0],makeAmountProps());
    customWidgetProps.put(splitValues[1],makeNickNameProps());


    // Status and period defaults are passed only when they have been set; amount and nickname
    // defaults are always added.
    mapFilterDefaultValues.put(splitValues[0], keyValuePair);
    mapFilterDefaultValues.put(splitValues[1], nickNamePair);
    if (defaultStatus != null) {
      mapFilterDefaultValues.put(splitValues[2], defaultStatus);
    }
    if (defaultPeriod != null) {
      mapFilterDefaultValues.put(splitValues[3], defaultPeriod);
    }

    // The shared Filters instance is configured again before every show and opened as a dialog
    // through the child fragment manager, with this fragment receiving the result.
    FilterVC.setFilterSharedData(filterSharedData);
    FilterVC.setbypassFilter(true);
    FilterVC.setFilterCallback(this);
    FilterVC.setDefaultFilters(mapFilterDefaultValues);
    FilterVC.setCustomWidgetProps(customWidgetProps);
    FilterVC.show(this.getChildFragmentManager(), "");


  }

  /**
   * One dialog instance lives as long as the fragment and is reused on every opening.
   */
  private final Filters FilterVC = new Filters();

  public int getPageNoForTransactions() {
    return pageNoForTransactions;
  }

  public void setPageNoForTransactions(int pageNoForTransactions) {
    this.pageNoForTransactions = pageNoForTransactions;
  }

  public boolean isLoading() {
    return isLoading;
  }

  public void setLoading(boolean loading) {
    isLoading = loading;
  }

  @Override
  public boolean shouldLoad() {
    // The pager may load more only while more pages are expected and no request is running.
    boolean isPagination = loadmore && !webRequestInProgress;
    if (!isPagination) {
      // When loading is refused, any pull-to-refresh indicator is stopped so it does not spin
      // forever.
      if (ervActivity.isRefreshing())
        ervActivity.setRefreshing(false);
    }
    return isPagination;
  }

  @Override
  public void loadNextPage() {
    // Waits DELAY ms and then fetches only if no request has started meanwhile; the page number
    // was already advanced by the last successful full page.
    handler.postDelayed(
            () -> {
              if (!webRequestInProgress) {
                fetchPaymentsHistory(getParams(isFiltersApplied));
              }
            }, DELAY);
  }

  /**
   * Card change does not reset this flag, so after a failure pagination stays off until a later
   * full page.
   */
  private void setLoadMoreOnFailure() {
    loadmore = false;
  }

  private void setScrollingListener() {
    // Sets the progress row layout for the pager and registers this fragment as the pager; the
    // scroll listener only forwards to the default implementation.
    ervActivity.setProgressView(R.layout.item_progress);
    ervActivity.setPager(this);
    ervActivity.addOnScrollListener(
            new RecyclerView.OnScrollListener() {

              @Override
              public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
              }

              @Override
              public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
              }
            });
  }

  /**
   * Clears the list and adapter, restarts at page 1 with the default filters, and hides the empty
   * view for the next load.
   */
  private void resetDataonCardChange() {
    billPaymentTransactionsList = null;
    billPaymentActivityAdapter = null;
    setPageNoForTransactions(1);
    isFiltersApplied = false;
    emptyViewContainer.setVisibility(View.GONE);
  }

  /**
   * An absent manager or an empty duration list both count as missing, which triggers the duration
   * request.
   */
  private boolean isHaveDurationList() {
    return (MCPAppManager.getMcpManager() != null &&
            MCPAppManager.getMcpManager().getBillPaymentDurationList() != null &&
            MCPAppManager.getMcpManager().getBillPaymentDurationList().size() > 0);
  }
  
}
