/*
 * Shows a bottom-sheet filter dialog built from four comma-separated lists (view ids, title
 * message keys, data-set sources and result placeholders) that are index-aligned, so entry i of
 * each describes the same filter. After the dialog is created, filters whose data sets are too
 * small are dropped, a widget is built for each remaining one, and any date range chosen in a
 * calendar sheet is tracked separately. On Apply the view tree is walked in order, each widget's
 * value is put into sharedModuleData under its placeholder and into FilterCache under its source,
 * and the map goes to the DataSelectionListener2 callback. setFilterSharedData, setFilterCallback
 * and the other setters must run before onActivityCreated, because that is where the widgets are
 * built.
 */
package com.i2c.mcpcc.filters.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView

import com.i2c.mcpcc.filter.model.FilterSharedData
import com.i2c.mcpcc.transactions.listeners.DataSelectionListener2
import com.i2c.mobile.R
import com.i2c.mobile.base.cache.FilterCache
import com.i2c.mobile.base.databases.PropertyId
import com.i2c.mobile.base.fragment.BaseBottomDialog
import com.i2c.mobile.base.fragment.BaseFragment
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.model.DateRangeModel
import com.i2c.mobile.base.model.KeyValuePair
import com.i2c.mobile.base.selector.DateModel
import com.i2c.mobile.base.selector.callback.DataSelectorCallback
import com.i2c.mobile.base.selector.callback.MultiDataSelectorCallback
import com.i2c.mobile.base.selector.fragment.CalendarFragment
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.util.WidgetVCUtil
import com.i2c.mobile.base.widget.AbstractSelectorWidget
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.CheckedSelectorWidget
import com.i2c.mobile.base.widget.ContainerWidget
import com.i2c.mobile.base.widget.DefaultInputWidget
import com.i2c.mobile.base.widget.SelectorInputWidget
import com.i2c.mobile.base.widget.SeparatorWidget

import java.util.concurrent.ConcurrentHashMap

/**
 * Receives single selections from the selector widgets and from the calendar sheet
 * (DataSelectorCallback) and multi-select lists (MultiDataSelectorCallback), and routes both into
 * its own state.
 */
class Filters : BaseBottomDialog(), DataSelectorCallback, MultiDataSelectorCallback {
    private lateinit var clearAllFilterBtn: ButtonWidget
    private lateinit var applyFilterBtn: ButtonWidget
    private lateinit var closeFilterBtn: ButtonWidget
    private lateinit var llVCs: LinearLayout
    private lateinit var containerWgt: LinearLayout
    private lateinit var scrollView: NestedScrollView
    /**
     * filterVCs, titleMsgs, sources and placeholders are parallel lists, so a removal must happen
     * at the same index in all four.
     */
    private var filterVCs: MutableList<String>? = null
    private var titleMsgs: MutableList<String>? = null
    private var sources: MutableList<String>? = null
    private var placeholders: MutableList<String>? = null
    private var baseFragmentContext: BaseFragment? = null
    private var selectedFilters: DataSelectionListener2? = null

    /**
     * Result map handed to the callback on Apply: placeholder names map to a selection, a
     * multi-select list or input text, and the date keys map to date strings.
     */
    private val sharedModuleData = ConcurrentHashMap<String, Any>()

    /**
     * Default selection per data-set source, used when building widgets and restored by Clear All.
     */
    private var defaultFilterMap: ConcurrentHashMap<String, KeyValuePair>? = ConcurrentHashMap()
    /**
     * Extra widget properties per data-set source, passed through to each created widget.
     */
    private var customWidgetProps: ConcurrentHashMap<String, Map<String, String>>? = ConcurrentHashMap()

    /**
     * Cursor into placeholders and sources that getSelectedData advances once per selector or
     * input widget; it starts at 0 and is reset only by Clear All.
     */
    private var filterIndex = 0
    /**
     * Latest list from onMultiDataSelected, stored for any multi-select checked widget on Apply.
     */
    private var multiCheckedSelection: List<KeyValuePair>? = null
    /**
     * True once a date-range option was chosen; when it is false on Apply, the date keys are
     * removed from the result and the cache.
     */
    private var isDateAdded = false

    /**
     * Key of the item the calendar sheet sends back through onDataSelected.
     */
    private val dateRangeKey = "DATE_RANGE_SELECTED"

    /**
     * Currently chosen date range, restored from FilterCache in initComponents and cleared by
     * Clear All or a horizontal-type choice.
     */
    private var selectedDatesModel: DateRangeModel? = null

    /**
     * When this and moduleLvlToDateKey are null, Apply falls back to "lblFromDate" and
     * "lblToDate".
     */
    private var moduleLvlFromDateKey: String? = null
    private var moduleLvlToDateKey: String? = null

    /**
     * When true, every filter is kept and a widget is built for any non-null data set, even one
     * with zero or one entries.
     */
    private var bypassCountFilter = false

    /**
     * Last SeparatorWidget found by setLastSeparator; it is hidden so no line trails the final
     * filter.
     */
    private var lastSeparator: BaseWidgetView? = null

    private val CALENDAR_WGT_VIEW = "CalendarWgtView"

    /**
     * Compared against a selected item's description in onDataSelected.
     */
    private val HORIZONTAL = "Horizontal"


    private var hideSeparator = false

    /**
     * vcId is assigned before fetchVcWidgetsProps runs, so the fetch sees this dialog's id.
     */
    init {
        vcId = Filters::class.java.simpleName
        fetchVcWidgetsProps()

    }

    private fun closeFilterScreen() {
        dismiss()
    }

    /**
     * Both the widget flag and the view's isEnabled are set; the Apply click handler checks
     * isEnabled.
     */
    private fun disableApplyButton() {
        applyFilterBtn.setEnable(false)
        applyFilterBtn.isEnabled = false
    }

    private fun enableApplyButton() {
        applyFilterBtn.setEnable(true)
        applyFilterBtn.isEnabled = true
    }


    /**
     * Method to filter data.
     * Iterates over filter source list and remove lists having data less than 2
     */
    private fun filterLists() {
        // Walks from the last index down, so a removeAt never shifts an index that has yet to be
        // checked; throws if sources was never set.
        if (!bypassCountFilter) {
            val original = sources?.size!!
            for (i in original - 1 downTo 0) {
                val list = AppManager.getCacheManager()
                    .getSelectorDataSet(sources?.get(i))
                // Drops a filter whose data set is missing (null) or has fewer than two entries,
                // since no widget is built for it and a single choice or none gives the user
                // nothing to pick. For example, sizes 3, 1, 5 leave the first and third filters.
                if (list == null || list!!.size!! < 2) {
                    filterVCs?.removeAt(i)
                    titleMsgs?.removeAt(i)
                    sources?.removeAt(i)
                    placeholders?.removeAt(i)
                }
            }
        }
    }

    private fun initComponents() {
        scrollView = contentView.findViewById(R.id.scrollView)
        clearAllFilterBtn =
            (contentView.findViewById<BaseWidgetView>(com.i2c.mcpcc.lascoV32.R.id.clearAllFilterBtn).widgetView as ButtonWidget)
        applyFilterBtn =
            (contentView.findViewById<BaseWidgetView>(com.i2c.mcpcc.lascoV32.R.id.applyFilterBtn).widgetView as ButtonWidget)
        closeFilterBtn =
            (contentView.findViewById<BaseWidgetView>(com.i2c.mcpcc.lascoV32.R.id.closeFilterBtn).widgetView as ButtonWidget)
        llVCs = contentView.findViewById(com.i2c.mcpcc.lascoV32.R.id.allFilters)

        containerWgt = contentView.findViewById<LinearLayout>(com.i2c.mcpcc.lascoV32.R.id.containerWgt)

        // A date range is restored only if both keys are cached; Apply stores the same
        // DateRangeModel under both, so reading the from-date key yields the whole range.
        if (FilterCache.getFilterData("lblFromDate") != null && FilterCache.getFilterData("lblToDate") != null) {
            selectedDatesModel = FilterCache.getFilterData("lblFromDate") as DateRangeModel
        }
    }

    private fun setUpListener() {

        closeFilterBtn.setOnClickListener {
            closeFilterScreen()
        }

        clearAllFilterBtn.setOnClickListener {
            // Resets the placeholder cursor, empties the cache and puts every widget back to its
            // default or an empty state.
            filterIndex = 0
            FilterCache.clearFilters()
            clearFilters(llVCs)
            // The date selector view is dropped, the chosen range discarded and isDateAdded
            // cleared, so applying afterwards also removes the date range from the shared data
            // and the cache.
            llVCs.removeView(llVCs.findViewWithTag("DateSelector"))
            isDateAdded = false
            selectedDatesModel = null
            enableApplyButton()

        }

        applyFilterBtn.setOnClickListener {
            // Guards against clicks while a calendar choice is still pending.
            if (applyFilterBtn.isEnabled) {
                getSelectedData(llVCs)
                val fromDateKey = moduleLvlFromDateKey ?: "lblFromDate"
                val toDateKey = moduleLvlToDateKey ?: "lblToDate"
                if (selectedDatesModel != null) {
                    // The start date is optional, but endDateTxt is dereferenced with !!, so a
                    // range without an end date throws here.
                    if (selectedDatesModel?.startDateTxt != null) {
                        sharedModuleData[fromDateKey] =
                            selectedDatesModel?.startDateTxt!!
                    }
                    sharedModuleData[toDateKey] =
                        selectedDatesModel?.endDateTxt!!

                    // The same model goes under both keys, which is what initComponents expects
                    // when the dialog reopens.
                    FilterCache.addFilter(fromDateKey, selectedDatesModel!!)
                    FilterCache.addFilter(toDateKey, selectedDatesModel!!)
                }


                // setFilterCallback must have been called, or this throws.
                selectedFilters!!.onDataSelected(sharedModuleData)
                closeFilterScreen()
                // Runs after the callback has the map, and it removes only the fixed "lblFromDate"
                // and "lblToDate" keys.
                if (!isDateAdded) {
                    removeDateRange()
                }
            }
        }
    }

    /**
     * The default for each filter is the cached KeyValuePair for its source if one exists,
     * otherwise the entry in defaultFilterMap, so the last applied choice wins over the configured
     * default.
     */
    private fun setupDefaultUI() {
        if (filterVCs != null && filterVCs!!.size > 0) {
            filterVCs!!.forEachIndexed { index, vc ->
                if (!isDateAdded) {
                    // Marks the last filter when no date widget follows it.
                    if(index ==  filterVCs!!.size-1) {
                        hideSeparator = true
                    }
                }
                val defSelectedItem =
                    if (FilterCache.getFilterData(sources?.get(index)) != null &&
                        FilterCache.getFilterData(sources?.get(index)) is KeyValuePair) {
                        FilterCache.getFilterData(sources?.get(index)!!) as KeyValuePair
                    } else {
                        defaultFilterMap?.get(sources?.get(index))
                    }
                val titleMsg = BaseMethods.getMessages(context, titleMsgs?.get(index))
                val list = AppManager.getCacheManager()
                    .getSelectorDataSet(sources?.get(index))
                // Uses the same size rule as filterLists, so widgets line up with the remaining
                // list indexes.
                if (list != null && (list!!.size!! > 1 || bypassCountFilter)) {
                    WidgetVCUtil.createWidgetVC(
                        llVCs, com.i2c.mcpcc.lascoV32.R.layout.single_selector_filter, list,
                        baseFragmentContext, vc,
                        titleMsg,
                        this,
                        this,
                        defSelectedItem,
                        sources?.get(index),
                        customWidgetProps?.get(sources?.get(index))
                    )
                }
            }

        }
        // Every separator is made visible and the last one is remembered, then only that one is
        // hidden; with three filters, the first two separators show and the third is gone.
        setLastSeparator(llVCs)
        lastSeparator?.visibility = View.GONE
    }

    /**
     * Walks the tree depth first; a BaseWidgetView wrapping a ContainerWidget fails the first test
     * and falls into the ViewGroup branch, so its children are cleared as well.
     */
    fun clearFilters(parent: ViewGroup?) {
        if (parent != null) {
            for (i in 0 until parent.childCount) {
                val childView = parent.getChildAt(i)

                if ((childView is BaseWidgetView) && (childView.widgetView !is ContainerWidget)) {
                    val baseWidgetView = childView as BaseWidgetView

                    if (baseWidgetView.widgetView is AbstractSelectorWidget &&
                        (baseWidgetView.widgetView as AbstractSelectorWidget).dataList.size > 0) {
                        // The view's tag is used as the key into defaultFilterMap; a selector with
                        // no default is cleared instead.
                        if (defaultFilterMap?.get(childView.tag) != null) {
                            (baseWidgetView.widgetView as AbstractSelectorWidget).selectedData =
                                defaultFilterMap?.get(childView.tag)
                            (baseWidgetView.widgetView as AbstractSelectorWidget).setSelectedValue()
                        } else {
                            (baseWidgetView.widgetView as AbstractSelectorWidget).clearSelection()
                        }
                    } else if (baseWidgetView.widgetView is DefaultInputWidget) {
                        (baseWidgetView.widgetView as DefaultInputWidget).clearText()
                    }
                } else if (childView is ViewGroup) {
                    clearFilters(childView) // Recursive call for internal ViewGroup
                }
            }
        }
    }

    /**
     * Visits widgets in layout order and assumes that order matches the parallel lists. A selector
     * with no selection still advances filterIndex: if the first selector is empty and the second
     * has a value, the value goes under placeholders[1].
     */
    fun getSelectedData(parent: ViewGroup?) {
        if (parent == null) return

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val childView = parent.getChildAt(i)

            if ((childView is BaseWidgetView) && (childView.widgetView !is ContainerWidget)) {

                val baseWidgetView = childView as BaseWidgetView

                if (baseWidgetView.widgetView is AbstractSelectorWidget) {
                    if ((baseWidgetView.widgetView as AbstractSelectorWidget).getSelectedData() == null) {
                        filterIndex++
                    } else {
                        if ((baseWidgetView.widgetView is AbstractSelectorWidget)) {
                            // A CheckedSelectorWidget whose ALLOW_MULTI_SELECT property is "1"
                            // takes its value from multiCheckedSelection rather than from the
                            // widget, so onMultiDataSelected must have been called first or the !!
                            // throws.
                            if (((baseWidgetView.widgetView is CheckedSelectorWidget)) && baseWidgetView.widgetView.widgetProperties.containsKey(PropertyId.ALLOW_MULTI_SELECT.getPropertyId()) &&
                                ((baseWidgetView.widgetView.widgetProperties).get(PropertyId.ALLOW_MULTI_SELECT.getPropertyId()) as String?).equals("1")
                            ) {
                                sharedModuleData[placeholders!![filterIndex]] =
                                    multiCheckedSelection!!
                                FilterCache.addFilter(sources!![filterIndex], multiCheckedSelection!!)
                            } else {
                                sharedModuleData[placeholders!![filterIndex]] =
                                    (baseWidgetView.widgetView as AbstractSelectorWidget).selectedData!!
                                if ((baseWidgetView.widgetView as AbstractSelectorWidget).selectedData != null) {
                                    FilterCache.addFilter(
                                        sources!![filterIndex],
                                        (baseWidgetView.widgetView as AbstractSelectorWidget).selectedData!!
                                    )
                                }
                            }
                            filterIndex++
                        }
                    }
                }

                // Input text goes into the result map as a raw string but is cached as a
                // KeyValuePair whose key and value are both that text.
                if (baseWidgetView.widgetView is DefaultInputWidget) {
                    sharedModuleData[placeholders!![filterIndex]] =
                        (baseWidgetView.widgetView as DefaultInputWidget).text!!
                    val tmpData = KeyValuePair()
                    tmpData.setKey((baseWidgetView.widgetView as DefaultInputWidget).text)
                    tmpData.value = (baseWidgetView.widgetView as DefaultInputWidget).text
                    FilterCache.addFilter(sources!![filterIndex], tmpData)
                    filterIndex++
                }
            } else if (childView is ViewGroup) {
                getSelectedData(childView) // Recursive call for internal ViewGroup
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        contentView = inflater.inflate(com.i2c.mcpcc.lascoV32.R.layout.fragment_filters, container, false)
        return contentView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Views must be bound before widgets are built, and filterLists must trim the lists before
        // setupDefaultUI so indexes match the built widgets.
        initComponents()
        filterLists()
        setupDefaultUI()
        setUpListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun getTheme(): Int {
        return com.i2c.mcpcc.lascoV32.R.style.TransparentDialogTheme
    }

    /**
     * The date-range options open the calendar, the calendar's result stores the range, a
     * horizontal-type choice drops any range, and all other choices just re-enable Apply.
     */
    override fun onDataSelected(selectedData: KeyValuePair?) {
        if (selectedData != null) {
            if (selectedData!!.key.equals("DR", ignoreCase = true) ||
                selectedData!!.key.equals("DATE_RANGE", ignoreCase = true)
            ) {
                //  Show date selection widget
                disableApplyButton()
                isDateAdded = true
                val calendarFragment = CalendarFragment()
                calendarFragment.setDateFilterCallback(this)
                calendarFragment.setDynamicVC(CALENDAR_WGT_VIEW)
                // Reopens the calendar with the previous custom start and end dates; without both,
                // the calendar is asked to load them from the filter cache.
                if ((selectedDatesModel != null) && (selectedDatesModel!!.getCustomStartDate() != null) && (selectedDatesModel!!.getCustomEndDate() != null)
                ) {
                    calendarFragment.initializeDateList(
                        selectedDatesModel!!.getCustomStartDate() as DateModel,
                        selectedDatesModel!!.getCustomEndDate() as DateModel
                    );
                } else {
                    calendarFragment.fetchFilterCache()
                }
                // Apply stays disabled while the calendar is open, until its range comes back
                // under dateRangeKey.
                calendarFragment.show(childFragmentManager, "")
            } else if (selectedData!!.key.equals(dateRangeKey, ignoreCase = true)) {
                //  Date range chosen in the calendar comes back here and is kept as the selected dates
                enableApplyButton()
                // The item is cast to DateRangeModel, so the calendar must send that type under
                // this key.
                selectedDatesModel = selectedData as DateRangeModel?

            } else if ((!selectedData!!.key.equals(
                    dateRangeKey,
                    ignoreCase = true
                )) && (HORIZONTAL.equals(selectedData!!.description))
            ) {
                //  Enable apply button if horizontal type is selected
                enableApplyButton()
                // A horizontal-type choice drops any previously chosen date range.
                selectedDatesModel = null
            } else {
                enableApplyButton()
            }
        }
    }

    fun setFilterCallback(selectedFilters: DataSelectionListener2?) {
        this.selectedFilters = selectedFilters
    }

    fun setFilterSharedData(filterSharedData: FilterSharedData) {
        // The four strings must split into the same number of entries, since every list is read
        // with one shared index; the cast gives filterLists a list it can remove from.
        this.filterVCs = filterSharedData.filterVCs?.split(",") as MutableList<String>?
        this.titleMsgs = filterSharedData.filterMsgs?.split(",") as MutableList<String>?
        this.sources = filterSharedData.filterSources?.split(",") as MutableList<String>?
        this.placeholders = filterSharedData.filterPlaceholders?.split(",") as MutableList<String>?
        this.baseFragmentContext = filterSharedData.baseFragment
    }

    /**
     * Only stores the list; getSelectedData reads it on Apply.
     */
    override fun onMultiDataSelected(selectedDataList: List<KeyValuePair>?) {
        multiCheckedSelection = selectedDataList
        selectedDataList?.firstOrNull()
    }

    /**
     * Clears the default date keys from both the result map and the cache.
     */
    fun removeDateRange() {
        sharedModuleData.remove("lblFromDate")
        sharedModuleData.remove("lblToDate")
        FilterCache.removeFilter("lblFromDate")
        FilterCache.removeFilter("lblToDate")
    }

    fun setSelectedDatesModel(selectedDatesModel: DateRangeModel?) {
        this.selectedDatesModel = selectedDatesModel
    }

    /**
     * Has effect only if called before onActivityCreated, where filterLists and setupDefaultUI
     * read the flag.
     */
    fun setbypassFilter(bypass: Boolean) {
        bypassCountFilter = bypass
    }


    /**
     * Recurses the same way as clearFilters; each separator found overwrites lastSeparator, so the
     * last one in layout order remains.
     */
    fun setLastSeparator(parent: ViewGroup?) {
        parent?.let {
            for (i in 0 until it.childCount) {
                val view = it.getChildAt(i)
                if (view is BaseWidgetView && view.widgetView !is ContainerWidget) {
                    if (view.widgetView is SeparatorWidget) {
                        view.visibility = View.VISIBLE
                        lastSeparator = view
                    }
                } else if (view is ViewGroup) {
                    setLastSeparator(view)
                }
            }
        }
    }

    fun setDefaultFilters(defaultFilters: ConcurrentHashMap<String, KeyValuePair>?) {
        defaultFilterMap = defaultFilters
    }

    fun setCustomWidgetProps(propsMap: ConcurrentHashMap<String, Map<String, String>>) {
        customWidgetProps = propsMap
    }

    fun getSelectedDatesModel(): DateRangeModel? {
        return selectedDatesModel
    }

    /**
     * Apply is enabled only while the selector holds a value; a null selection disables it.
     */
    fun onDataSelectorSelected(
        newSelectedValue: KeyValuePair?,
        selectorWidgetIdentifier: SelectorInputWidget
    ) {
        if (newSelectedValue != null) {
            enableApplyButton()
        } else {
            disableApplyButton()
        }
    }
}
