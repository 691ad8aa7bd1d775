/*
 * Shows a card's expenses by category: summary amounts, a chart, and a category list that can be
 * cut to three rows or shown in full. Loading runs in two chained steps. setSelectedCardsData
 * renders the card and calls callFetchExpAnalyzerData. On success, that call stores the frequency
 * list, category list, config and summary, then starts callFetchExpCategoryData, which fills the
 * chart and the list. The filters map is shared state: getCategoriesParams seeds it with the
 * default period when it is empty, onDataSelected replaces it, and the label helpers read it.
 * Picking a category copies what the detail screen needs into the module container and jumps
 * there.
 */
package com.i2c.mcpcc.expenseanalyzer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.expenseanalyzer.adapters.ExpCategoriesAdapter;
import com.i2c.mcpcc.expenseanalyzer.network.ExpenseAnalyzerApi;
import com.i2c.mcpcc.expenseanalyzer.enums.ExpenseFilterType;
import com.i2c.mcpcc.expenseanalyzer.models.CategoryInfo;
import com.i2c.mcpcc.expenseanalyzer.models.ExpCategory;
import com.i2c.mcpcc.expenseanalyzer.models.ExpCategoryData;
import com.i2c.mcpcc.expenseanalyzer.models.ExpenseAnalyzerData;
import com.i2c.mcpcc.expenseanalyzer.servicesmodel.ServiceModel;
import com.i2c.mcpcc.expenseanalyzer.splitcallback.CategorySelectionCallback;
import com.i2c.mcpcc.filter.model.FilterSharedData;
import com.i2c.mcpcc.filters.fragments.Filters;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.transactions.listeners.DataSelectionListener2;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.cache.FilterCache;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.ChartDetailVO;
import com.i2c.mobile.base.model.ChartVO;
import com.i2c.mobile.base.model.DayWiseChartVO;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.model.MerchantInfo;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ChartWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.NRFWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import net.cachapa.expandablelayout.ExpandableLayout;

import retrofit2.Call;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Acts as its own callback for three things: category taps from ExpCategoriesAdapter, filter
 * results from both filter dialogs, and the export dialog's choices.
 */
public class ExpCategories extends MCPBaseFragment implements CategorySelectionCallback, DataSelectionListener2 {
	/**
	 * Keys under which data is handed on through the module container, as onCategorySelected does
	 * for ExpCategoriesDetail.
	 */
	public static final String CONST_RESPONSE_OBJECT = "expCatRespObj";
	public static final String CONST_CARD_DAO_OBJ = "cardDaoObject";
	public static final String CONST_CATEGORY_OBJ = "categoryObject";
	public static final String CONST_ICON_COLOR = "iconColor";
	public static final String CONST_MERCHANT_OBJ = "merchantObject";
	public static final String CONST_CAT_MAX_MONTH_SUM = "catMaxMonthSum";
	public static final String CONST_CAT_MAX_DAY_SUM = "catMaxDaySum";
	public static final String CONST_MERCHANT_MAX_MONTH_SUM = "merchantMaxMonthSum";
	public static final String CONST_MERCHANT_MAX_DAY_SUM = "merchantMaxDaySum";
	public static final String CONST_EXPENSE_CONFIGURATION = "expenseConfiguration";
	public static final String CONST_TRANSFER_FREQUENCY = "expTransferFrequency";
	public static final String CONST_TRANSFER_FREQUENCY_FD = "expTransferFrequencyFromDate";
	public static final String CONST_TRANSFER_FREQUENCY_TD = "expTransferFrequencyToDate";
	public static final String CONST_CAT_MERCHANTS_CHART_DATA = "catMerchantsChartData";
	public static final String CONST_MERCHANT_TRANSACTIONS_CHART_DATA = "merchantTransactionsChartData";
	public static final String CONST_PREV_SCREEN = "expPreviousScreen";
	/**
	 * Value stored under the multi-select property by makeCustomFilterProps for the category
	 * filter widget.
	 */
	public static final String ALLOW_MULTI_SELECT = "1";
	/**
	 * Period key for a custom range. When it is chosen, requests also carry fromDate and toDate
	 * taken from the filters, and labels show the formatted dates instead of a frequency name.
	 */
	private static final String DATE_RANGE_FILTER_KEY = "DR";
	/**
	 * Filter dates are parsed with this pattern and shown with OUTPUT_DATE_FORMAT by
	 * applyDateFormat.
	 */
	private static final String INPUT_DATE_FORMAT = "MM/dd/yyyy";
	private static final String OUTPUT_DATE_FORMAT = "MMM dd, yyyy";
	/**
	 * Number of rows shown while the category list is collapsed. The show-more button appears only
	 * when the list is longer than this.
	 */
	private static final int CONST_MIN_CATEGORIES = 3;
	/**
	 * Two uses: the number of filter sources the vertical filter dialog needs before it opens, and
	 * the count isDefFiltersSelected must reach for the filters to count as default.
	 */
	private static final int FILTER_COUNT = 2;
	ChartWidget chartWidget;
	NRFWidget nrfWidget;
	/**
	 * Replaced by the config's default frequency code once analyzer data arrives. It is sent by
	 * getExpAnalyzerParams and used as the default period filter.
	 */
	private String defaultTransferFrequencyKey = "3M";
	private RecyclerView rvCategories;
	private NestedScrollView nestedScrollView;
	private LinearLayout cardBg;
	private LinearLayout llNRFView;
	private ButtonWidget btnExpDetails;
	private LabelWidget lblAvgMonSpendingsAmt;
	private LabelWidget lblTotalExp;
	private LabelWidget lblDateRange;
	private LabelWidget lblSummaryPeriod;
	private LabelWidget lblSummaryPeriodAmt;
	private LabelWidget lblYearToDateAmt;
	private ButtonWidget btnShowMoreCategories;
	private ExpandableLayout llExpensesDetail;
	private LinearLayout llExpDetailsBtn;
	/**
	 * Selected cards. Element 0 supplies the currency and the adapter's card, so this list is
	 * expected to hold at least one card. initializeViews appends the session card, onCardLoad
	 * swaps in one card, and onMultipleCardsSelected swaps in the picker's result.
	 */
	private List<CardDao> cardDaoArrayList = new ArrayList<>();
	/**
	 * The card picker's model list, kept so it can be passed back when the picker reopens.
	 */
	private List<CardDao> cardsModelList = new ArrayList<>();
	private ExpenseAnalyzerData expenseAnalyzerData;
	private ExpCategoryData expCategoryData;
	private List<CategoryInfo> categoryDetailList;
	private ExpCategoriesAdapter expCategoriesAdapter;
	/**
	 * Recomputed by selectedCategoryChartData for the tapped category. The month value is the
	 * largest single merchant amount found in any chart entry. The day value is the sum of every
	 * matching daily amount.
	 */
	private float catMaxConsumedAmountMonth = 0.0f;
	private float catMaxConsumedAmountDay = 0.0f;
	private String iconColor = "";
	/**
	 * One Filters dialog instance, configured again each time the vertical filters open.
	 */
	private final Filters FilterVC = new Filters();
	/**
	 * Set when the request had to fall back to the default period, or when isDefFiltersSelected
	 * finds only defaults. While it is true, the Filter menu button is shown as not active.
	 */
	private boolean isDefaultFilterApplied;
	/**
	 * Keys are ExpenseFilterType labels or request parameter names. Values may be a String, a
	 * KeyValuePair or a List, so every reader checks the type before casting.
	 */
	private ConcurrentHashMap<String, Object> filters;

	private final IWidgetTouchListener btnExpDetailsTouchListener = clicked -> expDetailClicked();

	/**
	 * ACTIVE means the list is collapsed, so a tap in that state asks for the full list and any
	 * other state collapses it again. setExpCategories then flips the button's state.
	 */
	private final IWidgetTouchListener btnShowMoreCategoriesTouchListener = clicked -> setExpCategories(btnShowMoreCategories.getCurrentState() == ButtonWidget.ACTIVE_STATE);

	/**
	 * Reads the display side of each date (a String as is, or a KeyValuePair's value) and converts
	 * it from INPUT_DATE_FORMAT to OUTPUT_DATE_FORMAT. Returns "from - to".
	 */
	private String applyDateFormat() {
		String fromDate = Methods.convertDate(getValueFromFilter("lblFromDate"), INPUT_DATE_FORMAT, OUTPUT_DATE_FORMAT);
		String toDate = Methods.convertDate(getValueFromFilter("lblToDate"), INPUT_DATE_FORMAT, OUTPUT_DATE_FORMAT);

		return fromDate + " - " + toDate;
	}

	/**
	 * First of the two chained requests. It sends only the card references and the default
	 * frequency, so filters never affect it. The progress dialog stays up on success:
	 * populateExpAnalyzerData either hides it or starts the category request, whose callbacks hide
	 * it.
	 */
	private void callFetchExpAnalyzerData() {
		Call<ServerResponse<ExpenseAnalyzerData>> fetchExpAnalyzerDataCall = MCPAppManager.getServiceManager()
				.getService(ExpenseAnalyzerApi.class).fetchExpAnalyzerData(getExpAnalyzerParams());

		showProgressDialog();

		fetchExpAnalyzerDataCall.enqueue(new RetrofitCallback<ServerResponse<ExpenseAnalyzerData>>(activity) {
			@Override
			public void showFailureError(ResponseCodes error) {
				hideProgressDialog();

				// The RN code selects message 12057 and any other error selects 12056. Either way
				// the no-records view replaces the content.
				if (ResponseCodes.RN.getCode().equalsIgnoreCase(error.getCode())) {
					manageNRFVisibility(true, "12057");
				} else {
					manageNRFVisibility(true, "12056");
				}
			}

			@Override
			protected void onSuccess(ServerResponse<ExpenseAnalyzerData> response) {
				// Kept in a field because getFrequencyValue, openFilters and onCategorySelected
				// read it later.
				expenseAnalyzerData = response.getResponsePayload();
				populateExpAnalyzerData();
			}
		});
	}

	/**
	 * Uses getCategoriesParams, so the current filters apply. It runs after the analyzer data
	 * loads and again after each filter change.
	 */
	private void callFetchExpCategoryData() {
		Call<ServerResponse<ExpCategoryData>> fetchExpCategoryDataCall = MCPAppManager.getServiceManager()
				.getService(ExpenseAnalyzerApi.class).fetchExpCategoryData(getCategoriesParams());

		showProgressDialog();

		fetchExpCategoryDataCall.enqueue(new RetrofitCallback<ServerResponse<ExpCategoryData>>(activity) {
			@Override
			public void showFailureError(ResponseCodes error) {
				hideProgressDialog();

				if (ResponseCodes.RN.getCode().equalsIgnoreCase(error.getCode())) {
					manageNRFVisibility(true, "12057");
				} else {
					manageNRFVisibility(true, "12056");
				}
			}

			@Override
			protected void onSuccess(ServerResponse<ExpCategoryData> response) {
				// Kept in a field so selectedCategoryChartData and onCategorySelected can read it
				// after the tap.
				expCategoryData = response.getResponsePayload();
				populateExpCategoryData(expCategoryData);
				hideProgressDialog();
			}
		});
	}

	/**
	 * ACTIVE means the summary panel is collapsed, so a tap expands it and marks the button
	 * SELECTED. A tap in any other state collapses it. The accessibility text is rebuilt so it
	 * matches the new state; the two branches differ only in their first message id.
	 */
	private void expDetailClicked() {
		if (btnExpDetails.getCurrentState() == ButtonWidget.ACTIVE_STATE) {
			btnExpDetails.setButtonState(ButtonWidget.SELECTED_STATE);
			llExpensesDetail.expand(true);

			llExpDetailsBtn.setContentDescription(BaseMethods
					.getMessages(getContext(), "13060") + " " + BaseMethods
					.getMessages(getContext(), "11899") + " " + BaseMethods
					.getMessages(getContext(), "10740"));
		} else {
			btnExpDetails.setButtonState(ButtonWidget.ACTIVE_STATE);
			llExpensesDetail.collapse(true);

			llExpDetailsBtn.setContentDescription(BaseMethods
					.getMessages(getContext(), "11963") + " " + BaseMethods
					.getMessages(getContext(), "11899") + " " + BaseMethods
					.getMessages(getContext(), "10740"));
		}
	}

	/**
	 * Builds the category request from the cards and the filters. Side effect: with no filters, it
	 * creates the map holding the default period and sets isDefaultFilterApplied, so later label
	 * lookups find a period. Each lookup tries the ExpenseFilterType label first and then the
	 * request parameter name, because the map may be keyed either way.
	 */
	private Map<String, String> getCategoriesParams() {
		KeyValuePair filterModel;
		Map<String, String> newParams = MCPMethods.buildCardRefMap("requestBean.cardReferenceNos", cardDaoArrayList);

		if (filters == null || filters.isEmpty()) {
			filters = new ConcurrentHashMap<>();
			isDefaultFilterApplied = true;
			newParams.put("requestBean.transferFrequency", defaultTransferFrequencyKey);
			filterModel = new KeyValuePair();
			filterModel.setKey(defaultTransferFrequencyKey);
			filters.put(ExpenseFilterType.TRANSACTION_PERIOD.getLabel(), filterModel);
		} else {
			if (filters.containsKey(ExpenseFilterType.TRANSACTION_PERIOD.getLabel())
					|| filters.containsKey("requestBean.transferFrequency")) {
				if (filters.get(ExpenseFilterType.TRANSACTION_PERIOD.getLabel()) != null) {
					filterModel = (KeyValuePair) filters.get(ExpenseFilterType.TRANSACTION_PERIOD.getLabel());
				} else {
					filterModel = (KeyValuePair) filters.get("requestBean.transferFrequency");
				}

				// Any period key other than the range key is sent as is. Example: period "DR" with
				// lblFromDate stored as a String sends transferFrequency DR plus fromDate and
				// toDate. A missing date is sent as "".
				if (filterModel != null && !DATE_RANGE_FILTER_KEY.equalsIgnoreCase(filterModel.getKey())) {
					newParams.put("requestBean.transferFrequency", filterModel.getKey());
				} else if (filterModel != null) {
					newParams.put("requestBean.transferFrequency",
							DATE_RANGE_FILTER_KEY);

					String toDate = null;

					if (filters.get("lblToDate") instanceof String) {
						toDate = (String) filters.get("lblToDate");
					} else if (filters.get("lblToDate") instanceof KeyValuePair) {
						// For dates stored as KeyValuePair, the key is sent, while labels show the
						// value through getValueFromFilter.
						toDate = Objects.requireNonNull((KeyValuePair) filters.get("lblToDate")).getKey();
					}

					newParams.put("requestBean.toDate", (BaseMethods.isNullOrEmptyString(toDate)) ? "" : toDate);

					String fromDate = null;

					if (filters.get("lblFromDate") instanceof String) {
						fromDate = (String) filters.get("lblFromDate");
					} else if (filters.get("lblFromDate") instanceof KeyValuePair) {
						fromDate = Objects.requireNonNull((KeyValuePair) filters.get("lblFromDate")).getKey();
					}

					newParams.put("requestBean.fromDate", BaseMethods.isNullOrEmptyString(fromDate) ? "" : fromDate);
				}
			}

			// Category ids are added only when the label key holds a List or the parameter-name
			// key is present. The label key wins when it is non-null.
			if ((filters.containsKey(ExpenseFilterType.TRANSACTION_CATEGORIES.getLabel())
					&& filters.get(ExpenseFilterType.TRANSACTION_CATEGORIES.getLabel()) instanceof List)
					|| filters.containsKey("requestBean.merchantCategoryIds")) {
				if (filters.get(ExpenseFilterType.TRANSACTION_CATEGORIES.getLabel()) != null) {
					newParams.putAll(MCPMethods.buildIndexedKeyMap("requestBean.merchantCategoryIds",
							(List<KeyValuePair>) filters.get(ExpenseFilterType.TRANSACTION_CATEGORIES.getLabel())));
				} else {
					newParams.putAll(MCPMethods.buildIndexedKeyMap("requestBean.merchantCategoryIds",
							(List<KeyValuePair>) filters.get("requestBean.merchantCategoryIds")));
				}
			}
		}

		return newParams;
	}

	/**
	 * Ignores filters. On the first load defaultTransferFrequencyKey still holds its initial
	 * value, because the config that replaces it comes from this very response.
	 */
	private Map<String, String> getExpAnalyzerParams() {
		Map<String, String> newParams = MCPMethods.buildCardRefMap("requestBean.cardReferenceNos", cardDaoArrayList);
		newParams.put("requestBean.transferFrequency", defaultTransferFrequencyKey);
		return newParams;
	}

	/**
	 * Returns the label text for the current period. The result starts as the default key. A
	 * String or KeyValuePair under either key overrides it, with the label key preferred. The
	 * range key returns the formatted dates. Any other key is matched case-insensitively against
	 * the analyzer's frequency list to get its display value. The result is "" when nothing
	 * matches or analyzer data has not loaded.
	 */
	private String getFrequencyValue() {
		KeyValuePair filterModel;

		String filteredQuerySet = defaultTransferFrequencyKey;

		if (filters != null && (filters.containsKey(ExpenseFilterType.TRANSACTION_PERIOD.getLabel())
				|| filters.containsKey("requestBean.transferFrequency"))) {
			if (filters.get(ExpenseFilterType.TRANSACTION_PERIOD.getLabel()) instanceof String
					|| filters.get("requestBean.transferFrequency") instanceof String) {
				if (filters.get(ExpenseFilterType.TRANSACTION_PERIOD.getLabel()) != null) {
					filteredQuerySet = (String) filters.get(ExpenseFilterType.TRANSACTION_PERIOD.getLabel());
				} else {
					filteredQuerySet = (String) filters.get("requestBean.transferFrequency");
				}
			} else if (filters.get(ExpenseFilterType.TRANSACTION_PERIOD.getLabel()) instanceof KeyValuePair
					|| filters.get("requestBean.transferFrequency") instanceof KeyValuePair) {
				if (filters.get(ExpenseFilterType.TRANSACTION_PERIOD.getLabel()) != null) {
					filterModel = (KeyValuePair) filters.get(ExpenseFilterType.TRANSACTION_PERIOD.getLabel());
				} else {
					filterModel = (KeyValuePair) filters.get("requestBean.transferFrequency");
				}

				if (filterModel != null) {
					filteredQuerySet = filterModel.getKey();
				}
			}
		}

		if (DATE_RANGE_FILTER_KEY.equalsIgnoreCase(filteredQuerySet)) {
			return applyDateFormat();
		}

		if (expenseAnalyzerData != null && expenseAnalyzerData.getListFrequency() != null
				&& !BaseMethods.isNullOrEmptyString(filteredQuerySet)) {
			for (KeyValuePair keyValuePair : expenseAnalyzerData.getListFrequency()) {
				if (filteredQuerySet.equalsIgnoreCase(keyValuePair.getKey())) {
					return keyValuePair.getValue();
				}
			}
		}

		return "";
	}

	/**
	 * A String is returned as is, a KeyValuePair gives its value, and anything else, or no
	 * filters, gives "".
	 */
	private String getValueFromFilter(String key) {
		String dateRange = "";

		if (filters != null) {
			Object object = filters.get(key);
			if (object instanceof String) {
				dateRange = (String) object;
			} else if (object instanceof KeyValuePair) {
				dateRange = Objects.requireNonNull((KeyValuePair) object).getValue();
			}
		}

		return dateRange;
	}

	/**
	 * On resume, Download comes back only if the chart has bars.
	 */
	private void handleRightButton() {
		if (chartWidget != null && chartWidget.getTotalBars() > 0) {
			manageExportChartButton(false);
		}
	}

	/**
	 * Hides Download and Filter while the export dialog is open. showFooterView brings Filter
	 * back, and the export callback brings Download back.
	 */
	private void hideFooterView() {
		moduleContainerCallback.setMenuBtnVisibility("Download", false);
		moduleContainerCallback.setMenuBtnVisibility("Filter", false);

		controller().hideFadingEdge();
	}

	/**
	 * Views from the layout are looked up directly. Widget views are wrapped in BaseWidgetView and
	 * unwrapped with getWidgetView. onActivityCreated passes contentView, so both lookups search
	 * the same tree.
	 */
	private void initializeViews(View view) {
		nestedScrollView = view.findViewById(R.id.nestedScrollView);
		llNRFView = view.findViewById(R.id.llNRFView);
		cardBg = view.findViewById(R.id.cardBg);
		llExpensesDetail = view.findViewById(R.id.llExpensesDetail);
		rvCategories = view.findViewById(R.id.rvCategories);

		lblTotalExp = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblTotalExp)).getWidgetView();
		lblDateRange = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblDateRange)).getWidgetView();
		btnExpDetails = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnExpDetails)).getWidgetView();
		lblAvgMonSpendingsAmt = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblAvgMonSpendingsAmt)).getWidgetView();
		lblSummaryPeriod = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblSummaryPeriod)).getWidgetView();
		lblSummaryPeriodAmt = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblSummaryPeriodAmt)).getWidgetView();
		lblYearToDateAmt = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblYearToDateAmt)).getWidgetView();
		btnShowMoreCategories = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnShowMoreCategories)).getWidgetView();
		chartWidget = (ChartWidget) ((BaseWidgetView) contentView.findViewById(R.id.chartWidget)).getWidgetView();
		nrfWidget = (NRFWidget) ((BaseWidgetView) contentView.findViewById(R.id.nrfWidget)).getWidgetView();
		llExpDetailsBtn = contentView.findViewById(R.id.llExpDetailsBtn);

		// The list starts empty, so after this the session's current card is element 0, which the
		// render call below and later reads depend on.
		this.cardDaoArrayList.add(SessionCacheManager.getInstance().getCurrentCard());

		CardVCUtil.renderCardFromDao(
				this.cardDaoArrayList.get(0),
				cardBg,
				R.layout.vc_widget_card_picker,
				this,
				"CardPickerView");

		rvCategories.setLayoutManager(new LinearLayoutManager(activity));

		// The Filter button starts not active, since no user filter exists yet.
		moduleContainerCallback.setMenuBtnState("Filter", false);

		btnExpDetails.setTouchListener(btnExpDetailsTouchListener);
		btnShowMoreCategories.setTouchListener(btnShowMoreCategoriesTouchListener);

		llExpDetailsBtn.setContentDescription(BaseMethods
				.getMessages(getContext(), "11963") + " " + BaseMethods
				.getMessages(getContext(), "11899") + " " + BaseMethods
				.getMessages(getContext(), "10740"));
		// Taps on the whole row reach onClick, which calls expDetailClicked just as the button's
		// own listener does.
		llExpDetailsBtn.setOnClickListener(this);
	}

	/**
	 * Scores two conditions: no category filter under the label key (+1), and a period under the
	 * label key that equals the default key (+1). It returns true only at FILTER_COUNT. Example:
	 * default period plus a category filter scores 1, so the Filter button shows as active.
	 */
	private boolean isDefFiltersSelected() {
		int filledFields = 0;

		if (filters != null && !filters.isEmpty()) {
			if (!filters.containsKey(ExpenseFilterType.TRANSACTION_CATEGORIES.getLabel())) {
				filledFields = 1;
			}

			if (filters.containsKey(ExpenseFilterType.TRANSACTION_PERIOD.getLabel())) {
				KeyValuePair filterModel = (KeyValuePair) filters.get(ExpenseFilterType.TRANSACTION_PERIOD.getLabel());

				if (filterModel != null && filterModel.getKey().equalsIgnoreCase(defaultTransferFrequencyKey)) {
					++filledFields;
				}
			}
		}
		return filledFields == FILTER_COUNT;
	}

	/**
	 * Turns response categories into selector pairs of code and description. Null input gives an
	 * empty list.
	 */
	private List<KeyValuePair> makeCategoriesKeyValue(List<ExpCategory> listCategory) {
		List<KeyValuePair> categoryKeyVal = new ArrayList<>();

		if (listCategory != null) {
			for (ExpCategory expCategory : listCategory) {
				KeyValuePair filterModel = new KeyValuePair(expCategory.getCategoryCode(), expCategory.getCategoryDesc());
				categoryKeyVal.add(filterModel);
			}
		}
		return categoryKeyVal;
	}

	/**
	 * Keeps only categories that appear both in the analyzer's category list and in this
	 * response's category map. Each kept item is linked to its ExpCategory. With no analyzer data
	 * or no map, the result is an empty list, never null.
	 */
	private void makeCategoriesList(ExpCategoryData expCategoryData) {
		categoryDetailList = new ArrayList<>();

		if (expenseAnalyzerData != null && expenseAnalyzerData.getListCategory() != null) {
			for (int i = 0; i < expenseAnalyzerData.getListCategory().size(); i++) {
				String categoryCode = expenseAnalyzerData.getListCategory().get(i).getCategoryCode();
				if (expCategoryData.getDetailInfo() != null && expCategoryData.getDetailInfo().getCategoryInfoMap() != null
						&& expCategoryData.getDetailInfo().getCategoryInfoMap().containsKey(categoryCode)) {
					CategoryInfo categoryInfo = expCategoryData.getDetailInfo().getCategoryInfoMap().get(categoryCode);

					if (categoryInfo != null) {
						categoryInfo.setExpCategory(expenseAnalyzerData.getListCategory().get(i));
						categoryDetailList.add(categoryInfo);
					}
				}
			}
		}

		// The order comes from CategoryInfo.compareTo, given the other item's category name.
		Collections.sort(categoryDetailList, (categoryInfo1, categoryInfo2)
				-> categoryInfo1.compareTo(categoryInfo2.getCategoryName()));
	}

	/**
	 * Turns on multi-select for the category filter widget opened by the vertical filters.
	 */
	private Map<String, String> makeCustomFilterProps() {
		Map<String, String> map = new HashMap<>();
		map.put(PropertyId.ALLOW_MULTI_SELECT.getPropertyId(), ALLOW_MULTI_SELECT);

		return map;
	}

	/**
	 * true hides and disables Download. false shows it un-pressed and wires it to the export
	 * dialog. The listener hides the footer, caches the chart's bar count and opens the dialog.
	 * The dialog's callback restores the footer and Download, then uploads only if the result
	 * holds an expense info type.
	 */
	private void manageExportChartButton(boolean disable) {
		if (disable) {
			controller().deActivateRightMenuBtn();

			moduleContainerCallback.setMenuBtnVisibility("Download", false);
			moduleContainerCallback.setMenuBtnState("Download", false);
		} else {
			moduleContainerCallback.activateRightMenuBtn();
			moduleContainerCallback.setMenuBtnVisibility("Download", true);
			moduleContainerCallback.setMenuBtnState("Download", false);
			moduleContainerCallback.setMenuBtnListener("Download", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideFooterView();
					// The bar count is cached before the dialog opens and is also passed to
					// showFilterDialog directly.
					CacheManager.getInstance().addWidgetData("totalBars", String.valueOf(chartWidget.getTotalBars()));

					ServiceModel serviceModel = new ServiceModel();

					DataSelectionListener2 callback = map -> {
						showFooterView();

						moduleContainerCallback.setMenuBtnVisibility("Download", true);

						if (map != null && map.containsKey("requestBean.expenseInfoType")) {
							// Params are built when the dialog returns, so the upload uses the
							// filters in force at that moment. This call can also seed default
							// filters if none exist.
							Map<String, String> extraParams = getCategoriesParams();

							// Type "T" uploads without an image. Any other type first exports the
							// chart to a bitmap and uploads from the export callback.
							if (!"T".equals(map.get("requestBean.expenseInfoType"))) {
								chartWidget.export(bitmap -> serviceModel.uploadChartExport(ExpCategories.this, bitmap,
										extraParams, "AC", map));
							} else {
								serviceModel.uploadChartExport(ExpCategories.this, null, extraParams, "AC", map);
							}
						}
					};

					serviceModel.showFilterDialog(
							callback,
							ExpCategories.this,
							String.valueOf(chartWidget.getTotalBars()));
				}
			});
		}
	}

	/**
	 * true shows the no-records view, hides the content and disables export. false does the
	 * reverse and enables export without checking the bar count. The description changes only when
	 * both the id and its message are non-empty; $expCriteria$ is replaced with the current period
	 * text. The success path passes null and leaves the description as is.
	 */
	private void manageNRFVisibility(boolean visibility, String messageId) {
		manageExportChartButton(visibility);

		llNRFView.setVisibility(visibility ? View.VISIBLE : View.GONE);
		nestedScrollView.setVisibility(visibility ? View.GONE : View.VISIBLE);

		if (!BaseMethods.isNullOrEmptyString(messageId)
				&& !BaseMethods.isNullOrEmptyString(BaseMethods.getMessages(getActivity(), messageId))) {
			String message = BaseMethods.getMessages(getActivity(), messageId)
					.replace("$expCriteria$", getFrequencyValue());

			nrfWidget.setDescription(message);
		}
	}

	/**
	 * With no payload or no first card, it shows no records and stops. It hides the progress
	 * dialog itself here, because no second request will do it. Otherwise it fills the summary,
	 * caches config values, registers selector data and starts the category request.
	 */
	private void populateExpAnalyzerData() {
		if (expenseAnalyzerData == null
				|| cardDaoArrayList == null
				|| cardDaoArrayList.isEmpty()
				|| cardDaoArrayList.get(0) == null) {
			hideProgressDialog();
			manageNRFVisibility(true, "12057");
			return;
		}

		String currencySymbol = cardDaoArrayList.get(0).getCurrencySymbol();
		String currencyCode = cardDaoArrayList.get(0).getCurrencyCode();

		if (expenseAnalyzerData.getExpenseSummaryMap() != null) {
			btnExpDetails.setVisibility(View.VISIBLE);

			// Each summary amount falls back to "0.00" when the response leaves it empty.
			String averageAmount = !BaseMethods.isNullOrEmptyString(expenseAnalyzerData.getExpenseSummaryMap()
					.getAverageAmount()) ? expenseAnalyzerData.getExpenseSummaryMap().getAverageAmount() : "0.00";
			lblAvgMonSpendingsAmt.setAmountText(currencyCode, currencySymbol, averageAmount);
			lblSummaryPeriod.setText(expenseAnalyzerData.getExpenseSummaryMap().getSummaryPeriodDesc());

			String totalTransAmount = !BaseMethods.isNullOrEmptyString(expenseAnalyzerData.getExpenseSummaryMap()
					.getTotalTransAmount()) ? expenseAnalyzerData.getExpenseSummaryMap().getTotalTransAmount() : "0.00";
			lblSummaryPeriodAmt.setAmountText(currencyCode, currencySymbol, totalTransAmount);

			String yearToDateAmount = !BaseMethods.isNullOrEmptyString(expenseAnalyzerData.getExpenseSummaryMap()
					.getYearToDateAmount()) ? expenseAnalyzerData.getExpenseSummaryMap().getYearToDateAmount() : "0.00";
			lblYearToDateAmt.setAmountText(currencyCode, currencySymbol, yearToDateAmount);
		} else {
			llExpensesDetail.setVisibility(View.GONE);
			btnExpDetails.setVisibility(View.GONE);
		}

		if (expenseAnalyzerData.getExpenseConfigMap() != null) {
			// Config values are placed in CacheManager under placeholder keys that other widgets'
			// messages can fill in.
			CacheManager.getInstance().addWidgetData("$max_file_size$",
					expenseAnalyzerData.getExpenseConfigMap().getExpReceiptFileSizeMB());

			String expReceiptFileTypes = expenseAnalyzerData.getExpenseConfigMap().getExpReceiptFileTypes();
			if (!BaseMethods.isNullOrEmptyString(expReceiptFileTypes)) {
				// Adds a space after each comma, so "a,b" becomes "a, b".
				expReceiptFileTypes = expReceiptFileTypes.replaceAll(",", ", ");
				CacheManager.getInstance().addWidgetData("$file_formats$", expReceiptFileTypes);
			}

			if (expenseAnalyzerData.getExpenseConfigMap().getChNExportChrtBarAlow() != null) {
				CacheManager.getInstance().addWidgetData("$days$", expenseAnalyzerData
						.getExpenseConfigMap().getChNExportChrtBarAlow());
			}

			if (!BaseMethods.isNullOrEmptyString(expenseAnalyzerData.getExpenseConfigMap()
					.getDefaultFrequencyCode())) {
				// This must run before callFetchExpCategoryData below, so the first category
				// request and the default period filter use the configured code.
				defaultTransferFrequencyKey = expenseAnalyzerData.getExpenseConfigMap().getDefaultFrequencyCode();
			}
		}

		// Selector data is registered under the filter labels, which is how the filter widgets
		// find their options.
		AppManager.getCacheManager().addSelectorDataSets(ExpenseFilterType.TRANSACTION_PERIOD.getLabel(),
				expenseAnalyzerData.getListFrequency());
		AppManager.getCacheManager().addSelectorDataSets(ExpenseFilterType.TRANSACTION_CATEGORIES.getLabel(),
				makeCategoriesKeyValue(expenseAnalyzerData.getListCategory()));

		callFetchExpCategoryData();
	}

	/**
	 * Same null checks as the analyzer step, but no progress handling, since the caller hides it.
	 * Hides the no-records view, shows the total, rebuilds the list in collapsed form, draws the
	 * chart and sets the period label.
	 */
	private void populateExpCategoryData(ExpCategoryData expCategoryData) {
		if (expCategoryData == null || cardDaoArrayList == null
				|| cardDaoArrayList.isEmpty() || cardDaoArrayList.get(0) == null) {
			manageNRFVisibility(true, "12057");
			return;
		}

		String currencyCode = cardDaoArrayList.get(0).getCurrencyCode();
		String currencySymbol = cardDaoArrayList.get(0).getCurrencySymbol();
		manageNRFVisibility(false, null);

		if (expCategoryData.getDetailInfo() != null) {
			lblTotalExp.setAmountText(currencyCode, currencySymbol,
					expCategoryData.getDetailInfo().getTotlTransAmount());
		}

		makeCategoriesList(expCategoryData);
		setExpCategories(false);

		// setDayViewLabel changes titles on the items it is given before the chart draws them.
		chartWidget.populateGraphView(setDayViewLabel(expCategoryData.getListChartVO()), currencySymbol);
		lblDateRange.setText(getFrequencyValue());
	}

	/**
	 * Builds merchant-level chart data for one category. Merchant codes come from that category's
	 * merchant map in the response. Each period entry copies the amounts of matching merchants,
	 * coloured with the category's icon colour, and does the same for each day. An entry is kept
	 * only if it has both period-level and day-level matches. Example: matching amounts 5 and 8 in
	 * one month, with days of 2 and 3, give a month max of 8 and a day sum of 5.
	 */
	private List<ChartVO> selectedCategoryChartData(CategoryInfo categoryInfo) {
		List<ChartVO> listChartVOData = new ArrayList<>();

		// This check comes before the field reset, so iconColor and the max fields keep their
		// previous values when it returns.
		if (categoryInfo == null || BaseMethods.isNullOrEmptyString(categoryInfo.getCategoryId())) {
			return listChartVOData;
		}

		final String categoryId = categoryInfo.getCategoryId();
		List<String> listMerchantCodes = new ArrayList<>();
		iconColor = "";
		catMaxConsumedAmountMonth = 0.0f;
		catMaxConsumedAmountDay = 0.0f;

		if (expCategoryData == null) {
			return listChartVOData;
		}

		if (expCategoryData.getDetailInfo() != null && expCategoryData.getDetailInfo().getCategoryInfoMap() != null
				&& !expCategoryData.getDetailInfo().getCategoryInfoMap().isEmpty()) {
			CategoryInfo selectedCategoryInfo = expCategoryData.getDetailInfo().getCategoryInfoMap().get(categoryId);
			if (selectedCategoryInfo != null) {
				iconColor = selectedCategoryInfo.getIconColor();

				if (selectedCategoryInfo.getMerchantMap() != null && !selectedCategoryInfo.getMerchantMap().isEmpty()) {
					listMerchantCodes.addAll(selectedCategoryInfo.getMerchantMap().keySet());
				}
			}
		}

		if (listMerchantCodes.isEmpty() || expCategoryData.getListChartVO() == null
				|| expCategoryData.getListChartVO().isEmpty()) {
			return listChartVOData;
		}

		for (ChartVO item : expCategoryData.getListChartVO()) {
			ChartVO chartVO = new ChartVO();

			if (item.getListMerchantInfo() != null && !item.getListMerchantInfo().isEmpty()) {
				List<ChartDetailVO> listCategoryInfoData = new ArrayList<>();

				for (MerchantInfo categoryElement : item.getListMerchantInfo()) {
					if (listMerchantCodes.contains(categoryElement.getMerchantCode())) {
						ChartDetailVO chartDetailVO = new ChartDetailVO();
						chartDetailVO.setCategoryCode(categoryElement.getMerchantCode());
						chartDetailVO.setConsumedAmount(categoryElement.getConsumedAmount());
						chartDetailVO.setIconColorCode(iconColor);

						listCategoryInfoData.add(chartDetailVO);

						// Keeps the largest single amount across every period entry.
						if (catMaxConsumedAmountMonth < categoryElement.getConsumedAmount()) {
							catMaxConsumedAmountMonth = (float) categoryElement.getConsumedAmount();
						}
					}
				}

				if (!listCategoryInfoData.isEmpty()) {
					chartVO.setKey(!BaseMethods.isNullOrEmptyString(item.getKey()) ? item.getKey() : "");
					chartVO.setTitle(!BaseMethods.isNullOrEmptyString(item.getTitle()) ? item.getTitle() : "");
					chartVO.setListCategoryInfo(listCategoryInfoData);
				}
			}

			if (item.getListDayWise() != null && !item.getListDayWise().isEmpty()) {
				List<DayWiseChartVO> listDayWise = new ArrayList<>();

				for (DayWiseChartVO dayItem : item.getListDayWise()) {
					DayWiseChartVO dayInfo = new DayWiseChartVO();

					if (dayItem.getListMerchantInfo() != null && !dayItem.getListMerchantInfo().isEmpty()) {
						List<ChartDetailVO> listCategoryInfoData = new ArrayList<>();

						for (MerchantInfo categoryElement : dayItem.getListMerchantInfo()) {
							if (listMerchantCodes.contains(categoryElement.getMerchantCode())) {
								ChartDetailVO chartDetailVO = new ChartDetailVO();
								chartDetailVO.setCategoryCode(categoryElement.getMerchantCode());
								chartDetailVO.setConsumedAmount(categoryElement.getConsumedAmount());
								chartDetailVO.setIconColorCode(iconColor);

								listCategoryInfoData.add(chartDetailVO);
								// Accumulates before the keep check below, so days in entries that
								// are later dropped still count toward the sum.
								catMaxConsumedAmountDay += (float) categoryElement.getConsumedAmount();
							}
						}

						if (!listCategoryInfoData.isEmpty()) {
							dayInfo.setKey(!BaseMethods.isNullOrEmptyString(dayItem.getKey()) ? dayItem.getKey() : "");
							dayInfo.setTitle(!BaseMethods.isNullOrEmptyString(dayItem.getTitle()) ? dayItem.getTitle() : "");
							dayInfo.setListCategoryInfo(listCategoryInfoData);
						}
					}

					if (dayInfo.getListCategoryInfo() != null && !dayInfo.getListCategoryInfo().isEmpty()) {
						listDayWise.add(dayInfo);
					}
				}

				if (!listDayWise.isEmpty()) {
					chartVO.setListDayWise(listDayWise);
				}
			}

			// An entry without both period-level and day-level matches is left out. Its amounts
			// still counted toward the max fields above.
			if (chartVO.getListCategoryInfo() != null && !chartVO.getListCategoryInfo().isEmpty()
					&& chartVO.getListDayWise() != null && !chartVO.getListDayWise().isEmpty()) {
				listChartVOData.add(chartVO);
			}
		}

		return listChartVOData;
	}

	/**
	 * Called on every card change, so the Filter listener is set again each time.
	 */
	private void setClickListeners() {
		cardBg.setOnClickListener(this);

		moduleContainerCallback.setMenuBtnListener("Filter", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFilters();
			}
		});
	}

	/**
	 * Puts each word of a day title on its own line for the chart axis. A ChartVO without a day
	 * list is skipped.
	 */
	private List<ChartVO> setDayViewLabel(List<ChartVO> listChartVOData) {
		if (listChartVOData != null && !listChartVOData.isEmpty()) {
			for (ChartVO chartVOData : listChartVOData) {
				if (chartVOData.getListDayWise() == null) {
					continue;
				}
				for (DayWiseChartVO dayItem : chartVOData.getListDayWise()) {
					if (!BaseMethods.isNullOrEmptyString(dayItem.getTitle())) {
						dayItem.setTitle(dayItem.getTitle().replace(" ", "\n"));
					}
				}
			}
		}

		return listChartVOData;
	}

	/**
	 * Shows the whole list when asked, or when it has at most three items, and marks the button
	 * SELECTED. Otherwise it shows the first three and marks it ACTIVE. Example: 5 categories
	 * collapsed show 3 rows with the button visible; a tap shows all 5. With 2 categories the
	 * button is hidden. A new adapter is built each time.
	 */
	private void setExpCategories(boolean viewMore) {
		List<CategoryInfo> list;

		if (viewMore || categoryDetailList == null || categoryDetailList.size() <= CONST_MIN_CATEGORIES) {
			btnShowMoreCategories.setButtonState(ButtonWidget.SELECTED_STATE);
			list = categoryDetailList;
		} else {
			btnShowMoreCategories.setButtonState(ButtonWidget.ACTIVE_STATE);
			list = categoryDetailList.subList(0, CONST_MIN_CATEGORIES);
		}

		expCategoriesAdapter = new ExpCategoriesAdapter(this, appWidgetsProperties,
				this, cardDaoArrayList.get(0), list);

		rvCategories.setAdapter(expCategoriesAdapter);

		if (categoryDetailList != null && categoryDetailList.size() > CONST_MIN_CATEGORIES) {
			btnShowMoreCategories.setVisibility(View.VISIBLE);
		} else {
			btnShowMoreCategories.setVisibility(View.GONE);
		}
	}

	/**
	 * One card uses the single-card picker view. Any other count, including zero, uses the
	 * multi-card view. It then reloads both requests, so every card change refreshes all data. The
	 * click listeners are set even when the list is null.
	 */
	private void setSelectedCardsData() {
		if (cardDaoArrayList != null) {
			if (cardDaoArrayList.size() == NumberUtils.INTEGER_ONE.intValue()) {
				CardVCUtil.renderCardFromDao(
						cardDaoArrayList.get(0),
						cardBg,
						R.layout.vc_widget_card_picker,
						this,
						"CardPickerView");
			} else {
				CardVCUtil.CardVCUtilConfiguration configuration = new CardVCUtil.CardVCUtilConfiguration();
				configuration.setCardContainerView(cardBg);
				configuration.setBaseFragment(this);
				configuration.setCardVcId("MultipleCardPickerView");
				configuration.setMultiCardView(true);

				CardVCUtil.renderCard(configuration);
			}

			// Fits the back arc to the card area with a value of 45.
			moduleContainerCallback.updateBackArcHeight(cardBg, 45);

			callFetchExpAnalyzerData();
		}

		setClickListeners();
	}

	private void showFooterView() {
		moduleContainerCallback.setMenuBtnVisibility("Filter", true);
		controller().showFadingEdge();
	}

	/**
	 * Adds the fragment on top in container_body, tagged and placed on the back stack by its class
	 * name. Nothing happens while the activity is finishing or destroyed, or after its state is
	 * saved, when a commit would throw. executePendingTransactions applies the add at once.
	 */
	@Override
	public void addFragmentOnTop(Fragment fragment) {
		if (!activity.isFinishing() && !activity.isDestroyed()) {
			FragmentManager fragmentManager = ((BaseActivity) activity).getSupportFragmentManager();

			//noinspection ConstantConditions
			if (!fragmentManager.isStateSaved()) {
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.add(R.id.container_body, fragment, fragment.getClass().getSimpleName())
						.addToBackStack(fragment.getClass().getSimpleName());
				fragmentTransaction.commit();
				fragmentManager.executePendingTransactions();
			}
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Filters cached in FilterCache are cleared before the views are set up.
		FilterCache.INSTANCE.clearFilters();

		initializeViews(contentView);
	}

	/**
	 * Replaces the selection with the loaded card and reloads everything.
	 */
	@Override
	public void onCardLoad(CardDao card) {
		super.onCardLoad(card);
		this.cardDaoArrayList = new ArrayList<>();
		cardDaoArrayList.add(card);

		setSelectedCardsData();
	}

	/**
	 * The index must fall inside categoryDetailList. That list is non-empty only after analyzer
	 * data has loaded, so the config read below has data to read. selectedCategoryChartData must
	 * run before the max sums and iconColor are published, because it sets them. fromDate and
	 * toDate are present only for the range period.
	 */
	@Override
	public void onCategorySelected(int currentIndex) {
		if (categoryDetailList != null && currentIndex < categoryDetailList.size()) {
			Map<String, String> extraParams = getCategoriesParams();

			moduleContainerCallback.addSharedDataObj(CONST_CATEGORY_OBJ, categoryDetailList.get(currentIndex));
			moduleContainerCallback.addSharedDataObj(CONST_EXPENSE_CONFIGURATION,
					expenseAnalyzerData.getExpenseConfigMap());

			moduleContainerCallback.addData(CONST_PREV_SCREEN, "1");
			moduleContainerCallback.addData(CONST_TRANSFER_FREQUENCY,
					extraParams.get("requestBean.transferFrequency"));
			moduleContainerCallback.addData(CONST_TRANSFER_FREQUENCY_FD,
					extraParams.get("requestBean.fromDate"));
			moduleContainerCallback.addData(CONST_TRANSFER_FREQUENCY_TD,
					extraParams.get("requestBean.toDate"));
			moduleContainerCallback.addSharedDataObj(CONST_CARD_DAO_OBJ, cardDaoArrayList);

			moduleContainerCallback.addSharedDataObj(CONST_RESPONSE_OBJECT, expCategoryData);

			List<ChartVO> categoryMerchantsChartData = selectedCategoryChartData(categoryDetailList.get(currentIndex));
			moduleContainerCallback.addSharedDataObj(CONST_CAT_MERCHANTS_CHART_DATA,
					categoryMerchantsChartData);

			moduleContainerCallback.addData(CONST_CAT_MAX_MONTH_SUM, String.valueOf(
					catMaxConsumedAmountMonth));
			moduleContainerCallback.addData(CONST_CAT_MAX_DAY_SUM, String.valueOf(
					catMaxConsumedAmountDay));

			moduleContainerCallback.addData(CONST_ICON_COLOR, iconColor);
			baseModuleCallBack.addWidgetSharedData("duration", getFrequencyValue());
			moduleContainerCallback.jumpTo(ExpCategoriesDetail.class.getSimpleName());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// The card area opens the multi-card picker with the current selection. Its two flags
		// depend on whether the session holds cards in different currencies.
		if (v.getId() == R.id.cardBg) {
			if (cardDaoArrayList != null && !cardDaoArrayList.isEmpty()) {
				openMultiSelectorCardPicker(
						cardDaoArrayList.get(0),
						null,
						"showAllCardsWithoutAvailablePurses",
						"",
						cardDaoArrayList,
						cardsModelList,
						!SessionCacheManager.getInstance().isDiffCurrenciesAvailable(),
						SessionCacheManager.getInstance().isDiffCurrenciesAvailable());
			}
		} else if (v.getId() == R.id.llExpDetailsBtn) {
			expDetailClicked();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the base class already has it during its own onCreate.
		vc_id = ExpCategories.class.getSimpleName();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_exp_categories, container, false);
		return contentView;
	}

	/**
	 * An empty result keeps the current filters. In that case it only resets the Filter button
	 * when the default was in force. Otherwise it stores the new filters, recomputes the default
	 * flag, highlights Filter when the choice is not the default, drops the old adapter and
	 * reloads the categories.
	 */
	@Override
	public void onDataSelected(ConcurrentHashMap<String, Object> filters) {
		showFooterView();

		if (filters == null || filters.isEmpty()) {
			if (isDefaultFilterApplied) {
				moduleContainerCallback.setMenuBtnState("Filter", false);
			}

			return;
		}

		this.filters = filters;
		isDefaultFilterApplied = isDefFiltersSelected();

		moduleContainerCallback.setMenuBtnState("Filter", !isDefaultFilterApplied);
		expCategoriesAdapter = null;

		callFetchExpCategoryData();
	}

	@Override
	public void onDestroy() {
		// Removes the date bounds that openFilters placed in the cache.
		CacheManager.getInstance().removeWidgetData(PropertyId.START_DATE.getPropertyId());
		CacheManager.getInstance().removeWidgetData(PropertyId.END_DATE.getPropertyId());
		super.onDestroy();
	}

	/**
	 * Stores both lists returned by the picker and reloads, so the next picker opens with this
	 * selection.
	 */
	@Override
	public void onMultipleCardsSelected(List<CardDao> cardDaoArrayList,
										List<CardDao> cardsModelList) {
		super.onMultipleCardsSelected(cardDaoArrayList, cardsModelList);

		// Update selected cards
		this.cardDaoArrayList = cardDaoArrayList;
		this.cardsModelList = cardsModelList;

		setSelectedCardsData();
	}

	@Override
	public void onResume() {
		super.onResume();

		handleRightButton();
	}

	/**
	 * Puts the config's min and max dates into the cache for the date pickers, then picks the
	 * filter UI from an app property. The vertical dialog needs exactly two sources: the first
	 * gets the default period and the second gets multi-select. It receives defaults only, not the
	 * current filters. The other path opens an ExpenseFilters bottom sheet prefilled with the
	 * current filters.
	 */
	protected void openFilters() {
		if (expenseAnalyzerData != null && expenseAnalyzerData.getExpenseConfigMap() != null) {
			if (!BaseMethods.isNullOrEmptyString(expenseAnalyzerData.getExpenseConfigMap().getMinDateRange())) {
				CacheManager.getInstance().addWidgetData(PropertyId.START_DATE.getPropertyId(),
						expenseAnalyzerData.getExpenseConfigMap().getMinDateRange());
			}

			if (!BaseMethods.isNullOrEmptyString(expenseAnalyzerData.getExpenseConfigMap().getMaxDateRange())) {
				CacheManager.getInstance().addWidgetData(PropertyId.END_DATE.getPropertyId(),
						expenseAnalyzerData.getExpenseConfigMap().getMaxDateRange());
			}
		}

		String filterTypeVc = Methods.getAppProperty("filter_type_opts");

		if ("VerticalFilters".equalsIgnoreCase(filterTypeVc)) {
			String filterTitle = MCPMethods.getViewControllerProperty(this, "filter_title_msg_ids");
			String filterVcs = MCPMethods.getViewControllerProperty(this, "filter_vcs");
			String filterPlaceholders = MCPMethods.getViewControllerProperty(this, "filter_placeholders");
			String filterSources = MCPMethods.getViewControllerProperty(this, "filter_sources");

			ConcurrentHashMap<String, Map<String, String>> customWidgetProps = new ConcurrentHashMap<>();
			ConcurrentHashMap<String, KeyValuePair> defaultFilters = new ConcurrentHashMap<>();
			// A null source property gives an empty array, so the length check below fails and
			// the filters are not opened.
			String[] filterSourceList = (filterSources != null) ? filterSources.split(",") : new String[0];
			FilterSharedData filterSharedData = new FilterSharedData(filterTitle, filterVcs, filterPlaceholders,
					filterSources, this);

			if (filterSourceList.length == FILTER_COUNT) {
				KeyValuePair filterModel = new KeyValuePair();
				filterModel.setKey(defaultTransferFrequencyKey);

				defaultFilters.put(filterSourceList[0], filterModel);
				customWidgetProps.put(filterSourceList[1], makeCustomFilterProps());
				FilterVC.setFilterSharedData(filterSharedData);
				FilterVC.setFilterCallback(this);
				FilterVC.setDefaultFilters(defaultFilters);
				FilterVC.setCustomWidgetProps(customWidgetProps);
				FilterVC.show(getChildFragmentManager(), "");
			}
		} else {
			// This local shadows the filters field, which is read below as this.filters.
			ExpenseFilters filters = new ExpenseFilters();
			filters.setCardFilterVc(ExpenseFilters.class.getSimpleName());

			CacheManager.getInstance().addWidgetData("data_source_type", "");
			filters.setFilterCallback(this);

			if (this.filters != null && !this.filters.isEmpty()) {
				filters.setSelectedData(this.filters);
			}

			filters.setBlurredListener(this);

			showBottomDialogWithBlurredBackground(getChildFragmentManager(), filters);
		}
	}

	/**
	 * Shows Download only when the screen is visible, the content is shown and the chart has bars;
	 * otherwise it hides it. The cached date bounds are cleared on every call.
	 */
	@Override
	public void setMenuVisibility(final boolean visible) {
		super.setMenuVisibility(visible);

		if (visible && nestedScrollView != null
				&& nestedScrollView.getVisibility() == View.VISIBLE
				&& chartWidget != null && chartWidget.getTotalBars() > 0) {
			manageExportChartButton(false);
		} else {
			moduleContainerCallback.setMenuBtnVisibility("Download", false);
		}

		CacheManager.getInstance().removeWidgetData(PropertyId.START_DATE.getPropertyId());
		CacheManager.getInstance().removeWidgetData(PropertyId.END_DATE.getPropertyId());
	}
}
