/*
 * Shows a card's transfer history as a paged list, with filters, an in-memory search and cheque
 * image downloads for an expanded row. When a card loads or is picked, the fragment resets paging
 * and list state and makes sure a frequency list is cached, fetching it first if needed. It then
 * builds the period, status and type selector options and their defaults, and requests the first
 * page. Every request takes its parameters from getParams, which reads the user's filter map or
 * the defaults, plus the static totalRecords offset. populateServerResponse replaces or appends
 * rows and arms further paging, which loadNextPage carries out; filter choices come back through
 * onDataSelected, which resets paging and refetches.
 */
package com.i2c.mcpcc.trasnferhistory.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.transactions.listeners.DataSelectionListener2;
import com.i2c.mcpcc.filter.model.FilterSharedData;
import com.i2c.mcpcc.filters.fragments.Filters;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.model.Frequency;
import com.i2c.mcpcc.model.TransferDAO;
import com.i2c.mcpcc.model.TransferHistoryResponse;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.response.MiscListOfDataResponse;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.transfers.service.TransferHistoryService;
import com.i2c.mcpcc.transfers.model.DateRangeType;
import com.i2c.mcpcc.trasnferhistory.adapters.TransferHistoryNewAdapter;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.FilterCache;
import com.i2c.mobile.base.enums.TransferHistoryFilterTypes;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.libraries.InputAccessoryView.InputAccessoryViewHandler;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

/**
 * Implements DataSelectionListener2 so both filter screens can report choices through
 * onDataSelected, and PaginationListener so the endless list can ask shouldLoad and call
 * loadNextPage.
 */
public class TransferHistory extends MCPBaseFragment
        implements DataSelectionListener2,
        EndlessRecyclerView.PaginationListener {
  /**
   * Keys compared in onDynamicWidgetSelected: this one picks the front cheque image id of the
   * expanded row, TAG_BACK the back one.
   */
  private static final String TAG_FRONT = "34";
  private static final String TAG_BACK = "36";
  /**
   * Selector codes passed to makeKeyValuePair to choose which default and which hide flag it sets;
   * any value other than TRANSFER_STATUS is treated as type.
   */
  private static final int TRANSFER_STATUS = 0;
  private static final int TRANSFER_TYPE = 1;
  private static final String TRANSFER_HISTORY_FILTER_VC = "TransferHistoryFilterVC";
  private static final String TRANSFER_HISTORY_SEARCH_VC = "TransferHistorySearchVC";
  /**
   * Milliseconds loadNextPage waits before it requests the next page.
   */
  private static final long DELAY = 500;
  /**
   * Shared-data keys that gotoSearchVC uses to hand the full list, the card and the search matches
   * to the search view controller.
   */
  public static final String ALL_LIST = "AL";
  /**
   * openFilters shows the vertical filter dialog only when filter_sources splits into exactly this
   * many entries, read in the order type, status, period.
   */
  private static final int FILTER_COUNT = 3;
  public static final String CARD_DAO = "CD";
  public static final String SEARCH_RESULT = "SR";
  /**
   * Frequency key that makePeriodKeyValuePair prefers as the default period when the server list
   * contains it.
   */
  private static final String THIS_MONTH = "TM";

  /**
   * Built once in the constructor, so every openFilters call reuses the same dialog instance.
   */
  private Filters FilterVC;
  /**
   * Row offset sent as recordFrom; it grows with each page and scrollDefaults sets it back to 0.
   * Being static, its value is shared by every instance of this fragment.
   */
  private static int totalRecords = 0;
  /**
   * Used only to delay page loads in loadNextPage.
   */
  private final Handler handler = new Handler();
  private BaseWidgetView loadingWdgt;
  private BaseWidgetView emptyViewContainer;
  private EndlessRecyclerView rvTransferHistory;
  private CardDao card;
  /**
   * True while more pages may exist; populateServerResponse sets it from page sizes and shouldLoad
   * requires it.
   */
  private boolean isLoadMore;
  /**
   * Set when a page load starts and cleared by the response callbacks, so shouldLoad does not
   * start a second load while one is running.
   */
  private boolean isLoading;
  /**
   * Each hide flag is set when its selector ends up with one option or none; makeDefaultParams
   * clears all three before rebuilding.
   */
  private boolean isHideStatusSelector;
  private boolean isHideTypeSelector;
  private boolean isHidePeriodSelector;
  /**
   * Chooses between the user's filter map and the defaults when getParams builds a request.
   */
  private boolean isFiltersApplied;
  /**
   * Rows loaded so far across pages; set to null whenever the list must restart from the first
   * page.
   */
  private List<TransferDAO> transferDAOList;
  private TransferHistoryNewAdapter transferHistoryNewAdapter;
  private LinearLayout cardbg;
  private boolean isDefaultFilterApplied;
  /**
   * Tracks whether the More menu is open, so its button toggles between showSearchBtn and
   * hideSearchBtn.
   */
  private boolean isChecked;
  /**
   * Search accessory handle; setSearchListener rebuilds it on each manageFloatingButtons call and
   * onPause destroys it.
   */
  private InputAccessoryViewHandler.Handle handle;
  /**
   * Filter selections. Keys are either TransferHistoryFilterTypes values or request parameter
   * names, whichever the filter screen used. Values are KeyValuePair objects, except lblFromDate
   * and lblToDate, which hold date strings.
   */
  private ConcurrentHashMap<String, Object> filterArrayMap;
  /**
   * Defaults chosen while the selector lists are built; they seed getParams when no user filter is
   * applied and are passed to both filter screens.
   */
  private KeyValuePair defaultPeriod;
  private KeyValuePair defaultStatus;
  private KeyValuePair defaultType;

  public TransferHistory() {
    FilterVC = new Filters();
  }

  /**
   * Case-insensitive substring test using the app locale. A null or empty value or keyword gives
   * false, so an empty keyword matches nothing; for example "Savings" with "VIN" is true.
   */
  private boolean containsText(String value, String keyword) {
    return !BaseMethods.isNullOrEmptyString(value) && !BaseMethods.isNullOrEmptyString(keyword) &&
            value.toLowerCase(BaseConstants.Values.LOCALE).contains(keyword.toLowerCase(BaseConstants.Values.LOCALE));
  }

  /**
   * Requests the frequency list for this module. Success and failure both end in
   * makeDefaultParams, so the history still loads when the call fails. In that case the cached
   * list stays as it was; if it is still empty, the period selector is hidden.
   */
  private void fetchFrequencyList() {
    HashMap<String, String> params = new HashMap<>();
    params.put("reqLists", "FrequenciesList");
    params.put("moduleCode", "mblTransferHistory");

    Call<ServerResponse<MiscListOfDataResponse>> request = AppManager.getServiceManager()
            .getService(TransferHistoryService.class)
            .fetchMiscListOfData(params);
    loadingWdgt.setVisibility(View.VISIBLE);

    request.enqueue(new RetrofitCallback<ServerResponse<MiscListOfDataResponse>>(activity) {
      @Override
      protected void onFailure(ResponseCodes error) {
        super.onFailure(error);
        loadingWdgt.setVisibility(View.GONE);
        makeDefaultParams();
      }

      @Override
      protected void onSuccess(ServerResponse<MiscListOfDataResponse> response) {
        loadingWdgt.setVisibility(View.GONE);
        // A response without a frequency list leaves the cached list unchanged rather than
        // clearing it.
        if (response != null && response.getResponsePayload() != null &&
                response.getResponsePayload().getFrequencyDataList() != null) {
          List<Frequency> frequencyList = response.getResponsePayload()
                  .getFrequencyDataList();
          MCPAppManager.getMcpManager().setFrequencyList(frequencyList);
        }

        makeDefaultParams();
      }
    });
  }

  /**
   * showLoader is false for next-page loads, which rely on the progress row set in
   * setScrollingListener. loadNext is passed on to populateServerResponse to choose between
   * appending rows and replacing them.
   */
  private void fetchTransferHistory(Map<String, String> params,
                                    boolean showLoader,
                                    boolean loadNext) {
    if (showLoader) {
      loadingWdgt.setVisibility(View.VISIBLE);
    }

    Call<ServerResponse<TransferHistoryResponse>> transferHistoryService = AppManager.getServiceManager()
            .getService(TransferHistoryService.class)
            .fetchTransferHistory(params);

    transferHistoryService.enqueue(new RetrofitCallback<ServerResponse<TransferHistoryResponse>>(activity) {
      @Override
      protected void onError(ResponseCodes error) {
        // Errors and failures both show the empty view and clear isLoading, so a later scroll can
        // try again.
        super.onError(error);
        handleEmptyView(true);
        setLoading(false);
      }

      @Override
      protected void onFailure(ResponseCodes error) {
        super.onFailure(error);
        handleEmptyView(true);
        setLoading(false);
      }

      @Override
      protected void onSuccess(ServerResponse<TransferHistoryResponse> response) {
        // isLoading is cleared before the rows are applied, whatever the payload holds.
        setLoading(false);
        if (response != null && response.getResponsePayload() != null) {
          populateServerResponse(response.getResponsePayload(), loadNext);
        } else {
          handleEmptyView(true);
        }
      }
    });
  }

  /**
   * Builds one page request. recordFrom is always totalRecords, so with 20 rows loaded it sends
   * "20". When isFilterApplied is true, each filter group is read under its enum key first, then
   * under its request-parameter name. Otherwise filterArrayMap is rebuilt from the defaults.
   * ConcurrentHashMap throws on null values, so every value put here must be non-null.
   */
  private Map<String, String> getParams(boolean isFilterApplied) {
    Map<String, String> params = new ConcurrentHashMap<>();
    if (card != null && !BaseMethods.isNullOrEmptyString(card.getCardReferenceNo())) {
      params.put("recurringTrnsfrReqBean.cardReferenceNo", card.getCardReferenceNo());
    }

    params.put("recurringTrnsfrReqBean.recordFrom", String.valueOf(totalRecords));
    if (isFilterApplied) {
      if (filterArrayMap != null && filterArrayMap.size() > 0) {
        if (filterArrayMap.containsKey(TransferHistoryFilterTypes.TRANSFER_TYPE.getValue()) ||
                filterArrayMap.containsKey("recurringTrnsfrReqBean.ownerAchType")) {
          KeyValuePair selectedKeyValuePair = null;
          if (filterArrayMap.get(TransferHistoryFilterTypes.TRANSFER_TYPE.getValue()) != null) {
            selectedKeyValuePair = (KeyValuePair) filterArrayMap.get(TransferHistoryFilterTypes.TRANSFER_TYPE.getValue());
          } else {
            selectedKeyValuePair = (KeyValuePair) filterArrayMap.get("recurringTrnsfrReqBean.ownerAchType");
          }

          // No type is sent when the label is the combined entry's (message 10949) or the merged
          // Y/N entry's (10597), so those choices leave the type unrestricted.
          if (selectedKeyValuePair != null &&
                  !selectedKeyValuePair.getValue().equalsIgnoreCase(BaseMethods.getMessages(activity, "10949")) &&
                  !selectedKeyValuePair.getValue().equalsIgnoreCase(BaseMethods.getMessages(activity, "10597"))) {
            params.put("recurringTrnsfrReqBean.ownerAchType", selectedKeyValuePair.getKey().trim());
          }
        }

        if (filterArrayMap.containsKey(TransferHistoryFilterTypes.TRANSFER_PERIOD.getValue()) ||
                filterArrayMap.containsKey("recurringTrnsfrReqBean.transferFrequency")) {
          KeyValuePair selectedKeyValuePair = null;
          if (filterArrayMap.get(TransferHistoryFilterTypes.TRANSFER_PERIOD.getValue()) != null) {
            selectedKeyValuePair = (KeyValuePair) filterArrayMap.get(TransferHistoryFilterTypes.TRANSFER_PERIOD.getValue());
          } else {
            selectedKeyValuePair = (KeyValuePair) filterArrayMap.get("recurringTrnsfrReqBean.transferFrequency");
          }

          // A date-range period also sends from and to dates converted to server format, or empty
          // strings when unset; any other period sends only its frequency key.
          if (selectedKeyValuePair != null &&
                  selectedKeyValuePair.getKey().equalsIgnoreCase(DateRangeType.DATE_RANGE.getCode())) {
            params.put("recurringTrnsfrReqBean.transferFrequency", selectedKeyValuePair.getKey().trim());
            String toDate = (String) filterArrayMap.get("lblToDate");
            params.put("recurringTrnsfrReqBean.toDate", BaseMethods.isNullOrEmptyString(toDate) ? "" : Methods.getServerFormatDate(toDate));
            String fromDate = (String) filterArrayMap.get("lblFromDate");
            params.put("recurringTrnsfrReqBean.fromDate", BaseMethods.isNullOrEmptyString(fromDate) ? "" : Methods.getServerFormatDate(fromDate));
          } else if (selectedKeyValuePair != null) {
            params.put("recurringTrnsfrReqBean.transferFrequency", selectedKeyValuePair.getKey().trim());
          }
        }

        if (filterArrayMap.containsKey(TransferHistoryFilterTypes.TRANSFER_STATUS.getValue()) ||
                filterArrayMap.containsKey("recurringTrnsfrReqBean.transStatus")) {
          KeyValuePair selectedKeyValuePair = null;
          if (filterArrayMap.get(TransferHistoryFilterTypes.TRANSFER_STATUS.getValue()) != null) {
            selectedKeyValuePair = (KeyValuePair) filterArrayMap.get(TransferHistoryFilterTypes.TRANSFER_STATUS.getValue());
          } else {
            selectedKeyValuePair = (KeyValuePair) filterArrayMap.get("recurringTrnsfrReqBean.transStatus");
          }

          // The combined status entry (message 10949) sends no status, so all statuses are
          // returned.
          if (selectedKeyValuePair != null && selectedKeyValuePair.getValue() != null &&
                  !selectedKeyValuePair.getValue().equalsIgnoreCase(BaseMethods.getMessages(activity, "10949"))) {
            params.put("recurringTrnsfrReqBean.transStatus", selectedKeyValuePair.getKey().trim());
          }
        }
      }
    } else {
      // The default branch replaces filterArrayMap with the defaults so the filter screen opens
      // showing them. A date-range default sends a one-month window and no transferFrequency; any
      // other default period sends only its key. Status and type defaults are stored but never
      // sent as parameters.
      filterArrayMap = new ConcurrentHashMap<>();
      setDefaultFilterApplied(true);
      if (getDefaultPeriod() != null) {
        if (getDefaultPeriod().getKey().equals(DateRangeType.DATE_RANGE.getCode())) {
          makeOneMonthDate(params);
        } else {
          params.put("recurringTrnsfrReqBean.transferFrequency", getDefaultPeriod().getKey());
        }

        filterArrayMap.put(TransferHistoryFilterTypes.TRANSFER_PERIOD.getValue(), getDefaultPeriod());
      }

      if (getDefaultStatus() != null) {
        filterArrayMap.put(TransferHistoryFilterTypes.TRANSFER_STATUS.getValue(), getDefaultStatus());
      }

      if (getDefaultType() != null) {
        filterArrayMap.put(TransferHistoryFilterTypes.TRANSFER_TYPE.getValue(), getDefaultType());
      }
    }

    return params;
  }

  /**
   * Puts the matches, the full loaded list and the card into shared data before jumping, so the
   * search screen has all three when it opens.
   */
  private void gotoSearchVC(List<TransferDAO> list) {
    moduleContainerCallback.addSharedDataObj(SEARCH_RESULT, list);
    moduleContainerCallback.addSharedDataObj(ALL_LIST, transferDAOList);
    moduleContainerCallback.addSharedDataObj(CARD_DAO, card);
    moduleContainerCallback.jumpTo(TRANSFER_HISTORY_SEARCH_VC);
  }

  /**
   * Always hides the loader, whichever way the empty view is set.
   */
  private void handleEmptyView(boolean isShow) {
    loadingWdgt.setVisibility(View.GONE);
    if (isShow) {
      emptyViewContainer.setVisibility(View.VISIBLE);
    } else {
      emptyViewContainer.setVisibility(View.GONE);
    }
  }

  /**
   * Hides both the empty view and the list while a new first page is loading.
   */
  private void hideAllView() {
    emptyViewContainer.setVisibility(View.GONE);
    rvTransferHistory.setVisibility(View.GONE);
  }

  private void hideDialogKeyboard(EditText searchEditText) {
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }
  }

  private void hideMoreBtn() {
    // Hides the More button itself; hideSearchBtn only collapses the menu.
    controller().hideSubMenus();
    moduleContainerCallback.setMenuBtnVisibility("More", false);
  }

  private void hideSearchBtn() {
    // Collapses the More menu and clears isChecked, so the next More tap opens it again.
    moduleContainerCallback.setMenuBtnState("More", false);
    controller().hideSubMenus();
    setChecked(false);
  }

  /**
   * Must run after onCreateView has set contentView. At first it draws the session's current card;
   * setCardData or onCardSelected later draws the loaded card.
   */
  private void initialize() {
    cardbg = (LinearLayout) contentView.findViewById(R.id.TransferHistoryCardVw);
    rvTransferHistory = (EndlessRecyclerView) contentView.findViewById(R.id.ervTransferHistory);
    loadingWdgt = (BaseWidgetView) contentView.findViewById(R.id.loadingView);
    emptyViewContainer = (BaseWidgetView) contentView.findViewById(R.id.emptyViewNRF);
    rvTransferHistory.setLayoutManager(new LinearLayoutManager(activity));
    rvTransferHistory.setFocusable(false);
    CardVCUtil.renderCardFromDao(SessionCacheManager.getInstance().getCurrentCard(), cardbg,
            R.layout.vc_widget_card_picker, this, "CardPickerView");
  }

  /**
   * True only when a non-empty frequency list is cached. Callers use it to choose between building
   * selectors now and fetching the list first.
   */
  private boolean isHaveFreqList() {
    return MCPAppManager.getMcpManager() != null &&
            MCPAppManager.getMcpManager().getFrequencyList() != null &&
            MCPAppManager.getMcpManager().getFrequencyList().size() > 0;
  }

  /**
   * A row matches when any of ten display fields contains the text, compared by containsText.
   */
  private boolean listContainsText(String searchText, TransferDAO transferDAO) {
    return containsText(transferDAO.getToAccountNameForDisplay(), searchText) ||
            containsText(transferDAO.getTransferDate(), searchText) ||
            containsText(transferDAO.getAmount(), searchText) ||
            containsText(transferDAO.getStatusDesc(), searchText) ||
            containsText(transferDAO.getToAccountNoForDisplay(), searchText) ||
            containsText(transferDAO.getTransferId(), searchText) ||
            containsText(transferDAO.getOwnerACHTypeDescription(activity), searchText) ||
            containsText(transferDAO.getFee(), searchText) ||
            containsText(transferDAO.getExchangeRate(), searchText) ||
            containsText(transferDAO.getComments(), searchText);
  }

  /**
   * Does nothing until a card is set. Hide flags and defaults are reset first, because the
   * builders below only set them to true or non-null. The period, status and type lists go into
   * the cache as selector data in that order. The Filter button shows when any selector has more
   * than one option, then the first page loads under the current filter state.
   */
  private void makeDefaultParams() {
    if (card != null) {
      isHideStatusSelector = isHideTypeSelector = isHidePeriodSelector = false;
      defaultStatus = defaultType = defaultPeriod = null;
      AppManager.getCacheManager().
              addSelectorDataSets(TransferHistoryFilterTypes.TRANSFER_PERIOD.getValue(),
                      makePeriodKeyValuePair(MCPAppManager.getMcpManager().getFrequencyList()));

      AppManager.getCacheManager().
              addSelectorDataSets(TransferHistoryFilterTypes.TRANSFER_STATUS.getValue(),
                      makeKeyValuePair(card.getTransferStatusOpts(), TRANSFER_STATUS));

      AppManager.getCacheManager().
              addSelectorDataSets(TransferHistoryFilterTypes.TRANSFER_TYPE.getValue(),
                      makeKeyValuePair(card.getTransferTypeOpts(), TRANSFER_TYPE));

      moduleContainerCallback.setMenuBtnVisibility("Filter",
              !isHideTypeSelector() ||
                      !isHideStatusSelector() ||
                      !isHidePeriodSelector());

      fetchTransferHistory(getParams(isFiltersApplied()), true, false);
    }
  }

  /**
   * Splits a comma list of codes, maps known codes to labels and drops unknown ones; Y and N
   * become a single "Y,N" entry. The first entry is the default. When there is more than one, an
   * entry keyed by the whole input string is put at the front and becomes the default. For example
   * "1,2,Y,N,X" gives 1, 2 and "Y,N", then the front entry keyed "1,2,Y,N,X", four in all.
   */
  private List<KeyValuePair> makeKeyValuePair(String keyValueType, int advancedList) {
    List<KeyValuePair> keyValuePairs = new ArrayList<>();
    if (!BaseMethods.isNullOrEmptyString(keyValueType)) {
      List<String> spList = Arrays.asList(keyValueType.split(","));
      boolean isYNSet = false;
      for (int i = 0; i < spList.size(); i++) {
        switch (spList.get(i)) {
          case "1":
            keyValuePairs.add(new KeyValuePair(spList.get(i), BaseMethods.getMessages(activity, "10589")));
            break;
          case "2":
            keyValuePairs.add(new KeyValuePair(spList.get(i), BaseMethods.getMessages(activity, "10588")));
            break;
          case "5":
            keyValuePairs.add(new KeyValuePair(spList.get(i), BaseMethods.getMessages(activity, "12715")));
            break;
          case "Y":
          case "N":
            // isYNSet stops the second of Y and N from adding the merged entry again.
            if (!isYNSet) {
              keyValuePairs.add(new KeyValuePair("Y,N", BaseMethods.getMessages(activity, "10597")));
              isYNSet = true;
            }
            break;
          case "L":
            keyValuePairs.add(new KeyValuePair(spList.get(i), BaseMethods.getMessages(activity, "12837")));
            break;
          case "P":
            keyValuePairs.add(new KeyValuePair(spList.get(i), BaseMethods.getMessages(activity, "10598")));
            break;
          case "F":
            keyValuePairs.add(new KeyValuePair(spList.get(i), BaseMethods.getMessages(activity, "11385")));
            break;
          case "C":
            keyValuePairs.add(new KeyValuePair(spList.get(i), BaseMethods.getMessages(activity, "11388")));
            break;
          case "I3":
            keyValuePairs.add(new KeyValuePair(spList.get(i), BaseMethods.getMessages(activity, "12739")));
            break;
          default:
            break;
        }
      }

      if (!keyValuePairs.isEmpty()) {
        if (advancedList == TRANSFER_STATUS) {

          setDefaultStatus(keyValuePairs.get(0));
        } else {
          setDefaultType(keyValuePairs.get(0));
        }
      }

      if (keyValuePairs.size() > 1) {
        KeyValuePair kvpDefault = new KeyValuePair();
        kvpDefault.setKey(keyValueType);
        kvpDefault.setValue(BaseMethods.getMessages(activity, "10949"));
        keyValuePairs.add(0, kvpDefault);
        if (advancedList == TRANSFER_STATUS) {
          setDefaultStatus(kvpDefault);
        } else {
          setDefaultType(kvpDefault);
        }
      }
    }

    // The size check runs after the front entry is added, so one known code leaves the selector
    // hidden and two known codes (three entries) do not. A null or empty input also hides it.
    if (keyValuePairs.size() <= 1) {
      if (advancedList == TRANSFER_STATUS) {
        setHideStatusSelector(true);
      } else {
        setHideTypeSelector(true);
      }
    }

    return keyValuePairs;
  }

  /**
   * Sends a window from one month back up to today, both formatted for the server from the current
   * calendar time.
   */
  private void makeOneMonthDate(Map<String, String> params) {
    String currentDate = Methods.formatServerDate(Calendar.getInstance(), activity);
    String previousMonthDate =
            Methods.formatServerDateLastMonth(Calendar.getInstance(), activity);
    params.put("recurringTrnsfrReqBean.fromDate", previousMonthDate);
    params.put("recurringTrnsfrReqBean.toDate", currentDate);
  }

  /**
   * Copies the frequency pairs in server order. The default is the THIS_MONTH entry when present,
   * otherwise the first entry. For keys W, TM and DR the default is TM at index 1. A null, empty
   * or single-entry list hides the period selector; a single entry is still the default.
   */
  private List<KeyValuePair> makePeriodKeyValuePair(List<Frequency> frequencies) {
    List<KeyValuePair> keyValuePairs = new ArrayList<>();
    boolean isThisMonthAvailable = false;
    int thisMonthIndex = 0;
    if (frequencies != null) {
      for (int i = 0; i < frequencies.size(); i++) {
        if (THIS_MONTH.equals(frequencies.get(i).getKey())) {
          isThisMonthAvailable = true;
          thisMonthIndex = i;
          break;
        }
      }

      for (int i = 0; i < frequencies.size(); i++) {
        keyValuePairs.add(new KeyValuePair(frequencies.get(i).getKey(),
                frequencies.get(i).getValue()));
      }

      if (frequencies.size() == 1) {
        setDefaultPeriod(keyValuePairs.get(0));
      }
    }

    if (keyValuePairs.size() > 1) {
      if (isThisMonthAvailable) {
        setDefaultPeriod(keyValuePairs.get(thisMonthIndex));
      } else {
        setDefaultPeriod(keyValuePairs.get(0));
      }
    }

    if (keyValuePairs.size() <= 1) {
      setHidePeriodSelector(true);
    }

    return keyValuePairs;
  }

  /**
   * Rebuilds the search accessory and shows Filter every time; More is shown only when rows are
   * loaded.
   */
  private void manageFloatingButtons() {
    setSearchListener();

    moduleContainerCallback.setMenuBtnVisibility("Filter", true);
    if (transferDAOList != null && !transferDAOList.isEmpty()) {
      moduleContainerCallback.setMenuBtnVisibility("More", true);
      controller().showFadingEdge();
    }
  }

  /**
   * Replaces the list on a first page and appends on a next page. A null bean list counts as "no
   * more pages" while paging, but shows the empty view on a first load. totalRecords grows by the
   * size of every non-empty page, so pages of 10, 10 and 10 give totals of 10, 20 and 30.
   */
  private void populateServerResponse(TransferHistoryResponse response, boolean isNextPage) {
    if (response.getSingleTransfersBeanList() == null) {
      if (isLoadMore()) {
        setLoadMore(false);
        handleEmptyView(false);
      } else {
        handleEmptyView(true);
      }
    } else {
      // A first page drops the old rows and adapter so that a fresh adapter is built below.
      if (!isNextPage) {
        transferDAOList = null;
        transferHistoryNewAdapter = null;
      }

      showMoreBtn();
      // At offset 0 paging is armed even for an empty page. The size check after this branch then
      // turns it off, so zero rows never triggers more loads.
      if (totalRecords == 0) {
        totalRecords = response.getSingleTransfersBeanList().size();
        setLoadMore(true);
      } else if (!response.getSingleTransfersBeanList().isEmpty()) {
        totalRecords += response.getSingleTransfersBeanList().size();
        setLoadMore(true);
      } else {
        setLoadMore(false);
        rvTransferHistory.setRefreshing(false);
      }

      if (response.getSingleTransfersBeanList().size() < 1) {
        setLoadMore(false);
        setLoading(false);
        rvTransferHistory.setRefreshing(false);
      }

      // A zero total shows the empty view and hides More, because there is nothing to search.
      if (totalRecords == 0) {
        emptyViewContainer.setVisibility(View.VISIBLE);
        rvTransferHistory.setVisibility(View.VISIBLE);
        setLoadMore(false);
        hideMoreBtn();
      } else {
        emptyViewContainer.setVisibility(View.GONE);
        rvTransferHistory.setVisibility(View.VISIBLE);
      }

      loadingWdgt.setVisibility(View.GONE);
      if (transferDAOList == null) {
        transferDAOList = new ArrayList<>();
      }

      transferDAOList.addAll(response.getSingleTransfersBeanList());
      // A first page builds an adapter over the current list; later pages add to that list and
      // notify the existing adapter.
      if (transferHistoryNewAdapter == null) {
        transferHistoryNewAdapter = new TransferHistoryNewAdapter(this,
                card,
                transferDAOList,
                appWidgetsProperties);
        rvTransferHistory.setAdapter(transferHistoryNewAdapter);
      } else {
        transferHistoryNewAdapter.notifyDataSetChanged();
      }
    }

    // Filter and the left menu button are shown even when the bean list was null.
    moduleContainerCallback.setMenuBtnVisibility("Filter", true);
    controller().showLeftMenuBtn();
  }

  /**
   * Resets the offset and stops paging, so the next request starts from the first record.
   */
  private void scrollDefaults() {
    totalRecords = 0;
    setLoadMore(false);
  }

  /**
   * Filters only the rows already loaded, not the server data. The keyword is cached so the
   * accessory view can restore it, and onDestroy clears it. An empty keyword or empty list still
   * opens the search screen, with no matches.
   */
  private void searchFromList(Editable search) {
    List<TransferDAO> transferDAOS = new ArrayList<>();
    if (search != null && !BaseMethods.isNullOrEmptyString(search.toString()) &&
            transferDAOList != null && !transferDAOList.isEmpty()) {
      AppManager.getCacheManager().setSearchedKeyWordTH(search.toString());
      for (int i = 0; i < transferDAOList.size(); i++) {
        if (listContainsText(search.toString(), transferDAOList.get(i))) {
          transferDAOS.add(transferDAOList.get(i));
        }
      }
    }

    if (handle != null) {
      handle.hide();
    }

    hideSearchBtn();
    gotoSearchVC(transferDAOS);
  }

  private void setCardData() {
    // Returns early without a card, which keeps the picker view unchanged.
    if (card != null) {
      Map<String, String> data = Methods.getCardDetailsMap(card);
      CardVCUtil.renderCardWithData(cardbg, R.layout.vc_widget_card_picker, data, this, "CardPickerView");
    }
  }

  /**
   * Runs on each card load. Filter opens the filter screen and hides the fading edge, the More
   * menu and the footer; onDataSelected shows the edge and footer again. More toggles on
   * isChecked, and Search shows the accessory field.
   */
  private void setListeners() {
    cardbg.setOnClickListener(this);
    moduleContainerCallback.setMenuBtnListener("Filter", v -> {
      controller().hideFadingEdge();
      openFilters();
      hideSearchBtn();
      controller().hideFooterView();
    });

    moduleContainerCallback.setMenuBtnListener("More", v -> {
      if (isChecked()) {
        hideSearchBtn();
      } else {
        showSearchBtn();
      }
    });

    moduleContainerCallback.setMenuBtnListener("Search", v -> {
      if (handle != null) {
        handle.show();
      }
      hideSearchBtn();
    });
  }

  private void setScrollingListener() {
    // Sets the progress row shown during next-page loads and registers this fragment as the pager.
    rvTransferHistory.setProgressView(R.layout.item_progress);
    rvTransferHistory.setPager(this);
    rvTransferHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }

      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }
    });
  }

  /**
   * Inflates a new accessory view each call and builds the handle with the cached keyword, so an
   * earlier search term reappears.
   */
  private void setSearchListener() {
    View accessoryView = LayoutInflater.from(activity).inflate(R.layout.accessory_view, null);
    EditText searchEditText = (EditText) accessoryView.findViewById(R.id.searchEditText);
    ImageButton imgBackBtn = (ImageButton) accessoryView.findViewById(R.id.imgBackBtn);
    imgBackBtn.setContentDescription(BaseMethods.getMessages(getContext(), "10724"));
    searchEditText.setHint(BaseMethods.getMessages(activity, "10971"));
    handle = new InputAccessoryViewHandler(activity)
            .with(this)
            .accessoryView(accessoryView)
            .focus(searchEditText)
            .cachedSearch(AppManager.getCacheManager().getSearchedKeyWordTH())
            .handle();

    setSearchViewListeners(imgBackBtn, searchEditText);
  }

  private void setSearchViewListeners(ImageButton imgBackBtn, EditText editText) {
    imgBackBtn.setOnClickListener(v -> {
      if (handle != null) {
        handle.hide();
      }
      hideSearchBtn();
    });

    // Only GO and DONE run the search; returning false for other actions leaves them to default
    // handling.
    editText.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_GO ||
              actionId == EditorInfo.IME_ACTION_DONE) {
        hideDialogKeyboard(editText);
        searchFromList(editText.getText());
        return true;
      }

      return false;
    });
  }

  /**
   * Clears the rows, the adapter and the filter flags, so the next getParams call falls back to
   * the defaults and the Filter button shows as unselected.
   */
  private void settingDefaults() {
    hideAllView();
    setDefaultFilterApplied(true);
    setFiltersApplied(false);
    hideSearchBtn();

    if (transferDAOList != null && !transferDAOList.isEmpty()) {
      transferDAOList = null;
    }

    if (transferHistoryNewAdapter != null) {
      transferHistoryNewAdapter = null;
    }

    moduleContainerCallback.setMenuBtnState("Filter", false);
  }

  private void showMoreBtn() {
    // Collapses the More menu state before showing the button, so it always appears closed.
    moduleContainerCallback.setMenuBtnState("More", false);
    controller().hideSubMenus();
    moduleContainerCallback.setMenuBtnVisibility("More", true);
  }

  private void showSearchBtn() {
    // Opens the More menu, reveals Search and sets isChecked so the next More tap closes it.
    moduleContainerCallback.setMenuBtnState("More", true);
    moduleContainerCallback.setMenuBtnVisibility("Search", true);
    setChecked(true);
  }

  /**
   * Adds the fragment over container_body and records it on the back stack under its class name.
   * executePendingTransactions makes the fragment present as soon as this returns.
   */
  @Override
  public void addFragmentOnTop(Fragment fragment) {
    FragmentManager fragmentManager = ((BaseActivity) activity).getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.add(R.id.container_body, fragment, fragment.getClass().getSimpleName()).
            addToBackStack(fragment.getClass().getSimpleName());

    transaction.commit();
    fragmentManager.executePendingTransactions();
  }

  /**
   * Resolves a fragment for the task id; only a ModuleContainer result receives the transfer data
   * and is shown, and any other result is ignored. The card passed along is looked up from the
   * transfer's source reference, not taken from the current card.
   */
  public void addFragmentWithData(String taskId, TransferDAO transferDAO) {
    /*Model Class Of Menu Item*/
    DashboardMenuItem item = new DashboardMenuItem();
    item.setTaskId(taskId);
    /*Fetching Fragment At Runtime*/
    BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, item);
    if (fragment instanceof ModuleContainer) {
      ModuleContainer container = ((ModuleContainer) fragment);
      container.addSharedDataObj("bankTransferDao", transferDAO);
      container.addWidgetSharedData("true", "true");
      container.addSharedDataObj("partialC2BShareTransfer", true);
      CardDao card = Methods.findCardAnyLevel(transferDAO.getFromReferenceId());
      container.addSharedDataObj("CardDao", card);
      addFragmentOnTop(fragment);
    }
  }

  public KeyValuePair getDefaultPeriod() {
    return defaultPeriod;
  }

  public KeyValuePair getDefaultStatus() {
    return defaultStatus;
  }

  public KeyValuePair getDefaultType() {
    return defaultType;
  }

  public boolean isChecked() {
    return isChecked;
  }

  public boolean isDefaultFilterApplied() {
    return isDefaultFilterApplied;
  }

  public boolean isFiltersApplied() {
    return isFiltersApplied;
  }

  public boolean isHidePeriodSelector() {
    return isHidePeriodSelector;
  }

  public boolean isHideStatusSelector() {
    return isHideStatusSelector;
  }

  public boolean isHideTypeSelector() {
    return isHideTypeSelector;
  }

  public boolean isLoadMore() {
    return isLoadMore;
  }

  public boolean isLoading() {
    return isLoading;
  }

  /**
   * isLoading is set before the delay so shouldLoad returns false while waiting. After 500 ms the
   * next page loads if paging is still armed; otherwise the refresh indicator is stopped.
   */
  @Override
  public void loadNextPage() {
    isLoading = true;
    handler.postDelayed(new Runnable() {
      public void run() {
        if (isLoadMore()) {
          fetchTransferHistory(getParams(isFiltersApplied()),
                  false,
                  true);
        } else {
          if (rvTransferHistory.isRefreshing()) {
            rvTransferHistory.setRefreshing(false);
          }
        }
      }
    }, DELAY);
  }

  /**
   * Clears the global FilterCache and hides More until the first page has rows.
   */
  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    initialize();
    setScrollingListener();
    FilterCache.INSTANCE.clearFilters();
    moduleContainerCallback.setMenuBtnVisibility("More", false);
  }

  @Override
  public boolean onBackPressed() {
    // Closes the search accessory before normal back handling.
    if (handle != null) {
      handle.hide();
    }

    return super.onBackPressed();
  }

  /**
   * The card is assigned before setCardData and makeDefaultParams, since both return early for a
   * null card. Paging and filter state are reset before fetching, so the first page starts at
   * offset 0 with default filters.
   */
  @Override
  public void onCardLoad(CardDao card) {
    super.onCardLoad(card);
    this.card = card;
    setCardData();
    setListeners();
    scrollDefaults();
    settingDefaults();
    if (isHaveFreqList()) {
      makeDefaultParams();
    } else {
      fetchFrequencyList();
    }
  }

  /**
   * Like onCardLoad, but it redraws the card view directly and also clears FilterCache, so earlier
   * filter selections are not carried over to the new card.
   */
  @Override
  public void onCardSelected(CardDao newCard) {
    super.onCardSelected(newCard);
    card = newCard;
    cardbg.removeAllViews();
    CardVCUtil.renderCardWithData(cardbg,
            R.layout.vc_widget_card_picker,
            Methods.getCardDetailsMap(card),
            this,
            "CardPickerView");

    scrollDefaults();
    settingDefaults();
    FilterCache.INSTANCE.clearFilters();
    if (isHaveFreqList()) {
      makeDefaultParams();
    } else {
      fetchFrequencyList();
    }
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    // Tapping the card view opens the card picker; the chosen card comes back through
    // onCardSelected.
    if (v.getId() == R.id.TransferHistoryCardVw) {
      openCardPicker(card,
              null,
              "showAllCards",
              "");
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // Set before calling super, so the id is already assigned while the base class's onCreate
    // runs.
    vc_id = TransferHistory.class.getSimpleName();
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {

    contentView = inflater.inflate(R.layout.fragment_transferhistory, container, false);
    return contentView;
  }

  /**
   * A non-empty map replaces the filters, resets paging and rows, and loads the first page. If no
   * frequency list is cached, fetchFrequencyList runs first; its makeDefaultParams call still uses
   * these filters, because isFiltersApplied is already true. A null or empty map only clears the
   * Filter button state, and only while defaults are applied.
   */
  @Override
  public void onDataSelected(ConcurrentHashMap<String, Object> params) {
    controller().showFadingEdge();
    controller().showFooterView();
    if (params != null && params.size() > 0) {
      filterArrayMap = params;
      setDefaultFilterApplied(false);
      setFiltersApplied(true);
      hideAllView();
      moduleContainerCallback.setMenuBtnState("Filter", !isDefaultFilterApplied());
      scrollDefaults();
      if (transferDAOList != null && !transferDAOList.isEmpty()) {
        transferDAOList = null;
      }

      if (transferHistoryNewAdapter != null) {
        transferHistoryNewAdapter = null;
      }

      if (isHaveFreqList()) {
        fetchTransferHistory(getParams(isFiltersApplied()), true, false);
      } else {
        fetchFrequencyList();
      }
    } else if (isDefaultFilterApplied()) {
      moduleContainerCallback.setMenuBtnState("Filter", false);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears the cached keyword so a later instance starts with an empty search field.
    AppManager.getCacheManager().setSearchedKeyWordTH("");
  }

  @Override
  public void onDynamicWidgetSelected(String key, String value) {
    // Both keys look up the row at the adapter's expanded position and request that cheque image
    // using the current card's reference number.
    if (TAG_FRONT.equals(key)) {
      if (transferHistoryNewAdapter != null && transferDAOList != null) {
        String binaryId = transferDAOList.get(transferHistoryNewAdapter.getExpandedPosition()).getChequeFrontImageBinaryFileId();
        DownloadModel model = new DownloadModel();
        model.downloadAttachment(this,
                binaryId,
                model.buildRequestParams(binaryId,
                        card.getCardReferenceNo(),
                        transferDAOList.get(transferHistoryNewAdapter.getExpandedPosition())));


      }
    }

    if (TAG_BACK.equals(key)) {
      if (transferHistoryNewAdapter != null && transferDAOList != null) {
        String binaryId = transferDAOList.get(transferHistoryNewAdapter.getExpandedPosition()).getChequeBackImageBinaryFileId();
        DownloadModel model = new DownloadModel();
        model.downloadAttachment(this,
                binaryId,
                model.buildRequestParams(binaryId,
                        card.getCardReferenceNo(),
                        transferDAOList.get(transferHistoryNewAdapter.getExpandedPosition())));
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // The handle is destroyed here and rebuilt by manageFloatingButtons in onResume.
    if (handle != null) {
      handle.hide();
      handle.destroy();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    manageFloatingButtons();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  protected void openFilters() {
    // The app property chooses between the vertical Filters dialog and TransferHistoryFilterVC.
    // The vertical dialog takes its titles, controllers, placeholders and sources from
    // view-controller properties, and opens only when there are exactly FILTER_COUNT sources. Each
    // default is keyed by its source name, in the order type, status, period.
    if ("VerticalFilters".equalsIgnoreCase(Methods.getAppProperty("filter_type_opts"))) {

      String titleMessageIds = MCPMethods.getViewControllerProperty(this,
              "filter_title_msg_ids");

      String viewControllers = MCPMethods.getViewControllerProperty(this,
              "filter_vcs");

      String placeholders = MCPMethods.getViewControllerProperty(this,
              "filter_placeholders");

      String filterSources = MCPMethods.getViewControllerProperty(this,
              "filter_sources");
      // Used only when filter_sources is absent. It is empty, so it fails the count check.
      String[] filterSourcesArray = new String[0];
      if (filterSources != null) {
        filterSourcesArray = filterSources.split(",");
      }

      FilterSharedData filterSharedData = new FilterSharedData(titleMessageIds, viewControllers,
              placeholders, filterSources, this);

      // putIfPresent skips null defaults because ConcurrentHashMap throws on null values.
      ConcurrentHashMap<String, KeyValuePair> params = new ConcurrentHashMap<>();
      if (FILTER_COUNT == filterSourcesArray.length) {
        putIfPresent(params, filterSourcesArray[0], getDefaultType());
        putIfPresent(params, filterSourcesArray[1], getDefaultStatus());
        putIfPresent(params, filterSourcesArray[2], getDefaultPeriod());

        FilterVC.setFilterSharedData(filterSharedData);
        FilterVC.setFilterCallback(this);
        FilterVC.setDefaultFilters(params);
        FilterVC.show(getChildFragmentManager(), "");
      }
    } else {
      TransferHistoryFilterVC transferHistoryFilterVC = new TransferHistoryFilterVC();
      transferHistoryFilterVC.setCardFilterVc(TRANSFER_HISTORY_FILTER_VC);
      transferHistoryFilterVC.setFilterCallback(this);
      transferHistoryFilterVC.backgroundBitmap = BaseMethods.getBackGroundView(activity);
      // The current selections are passed on only when some exist, so the screen can show them;
      // defaults and hide flags are always passed.
      if (filterArrayMap != null && filterArrayMap.size() > 0) {
        transferHistoryFilterVC.setSelectedData(filterArrayMap);
      }

      transferHistoryFilterVC.setDefaultPeriod(getDefaultPeriod());
      transferHistoryFilterVC.setDefaultStatus(getDefaultStatus());
      transferHistoryFilterVC.setDefaultType(getDefaultType());
      transferHistoryFilterVC.setHideStatusSelector(isHideStatusSelector());
      transferHistoryFilterVC.setHideTypeSelector(isHideTypeSelector());
      transferHistoryFilterVC.setHidePeriodSelector(isHidePeriodSelector());
      addFragmentOnTopWithoutAnimation(transferHistoryFilterVC);
    }
  }

  private static void putIfPresent(Map<String, KeyValuePair> map, String key, KeyValuePair value) {
    if (value != null) {
      map.put(key, value);
    }
  }

  public void setChecked(boolean checked) {
    isChecked = checked;
  }

  public void setDefaultFilterApplied(boolean isDefaultFilterApplied) {
    this.isDefaultFilterApplied = isDefaultFilterApplied;
  }

  public void setDefaultPeriod(KeyValuePair defaultPeriod) {
    this.defaultPeriod = defaultPeriod;
  }

  public void setDefaultStatus(KeyValuePair defaultStatus) {
    this.defaultStatus = defaultStatus;
  }

  public void setDefaultType(KeyValuePair defaultType) {
    this.defaultType = defaultType;
  }

  public void setFiltersApplied(boolean filtersApplied) {
    isFiltersApplied = filtersApplied;
  }

  public void setHidePeriodSelector(boolean hidePeriodSelector) {
    isHidePeriodSelector = hidePeriodSelector;
  }

  public void setHideStatusSelector(boolean hideStatusSelector) {
    isHideStatusSelector = hideStatusSelector;
  }

  public void setHideTypeSelector(boolean hideTypeSelector) {
    isHideTypeSelector = hideTypeSelector;
  }

  public void setLoadMore(boolean loadMore) {
    isLoadMore = loadMore;
  }

  public void setLoading(boolean loading) {
    isLoading = loading;
  }

  @Override
  public void setMenuVisibility(boolean isVisibleToUser) {
    super.setMenuVisibility(isVisibleToUser);
    if (isVisibleToUser && activity != null) {
      manageFloatingButtons();
    }
  }

  @Override
  public boolean shouldLoad() {
    return !isLoading() && isLoadMore() && transferDAOList.size() > 4;
  }

}
