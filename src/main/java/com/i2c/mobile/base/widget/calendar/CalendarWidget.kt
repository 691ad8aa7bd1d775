/*
 * Builds a scrollable month calendar with a year spinner for a configurable widget, and reports
 * picked dates to a registered DataSelectorCallback as START_DATE/END_DATE key-value pairs.
 * getView inflates the layout and then runs initializeCalendar, setWeekDays and initListeners, in
 * that order. initializeCalendar fills the shared years list and sets the calendar bounds from
 * cached bounds or from past/future properties. The scroll and spinner listeners then keep the
 * spinner and the calendar on the same year through that list.
 */
package com.i2c.mobile.base.widget.calendar

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.AbsListView
import android.widget.TextView
import com.i2c.mobile.R
import com.i2c.mobile.base.cache.CacheManager
import com.i2c.mobile.base.databases.PropertyId
import com.i2c.mobile.base.fragment.BaseFragment
import com.i2c.mobile.base.model.KeyValuePair
import com.i2c.mobile.base.selector.DateModel
import com.i2c.mobile.base.selector.callback.DataSelectorCallback
import com.i2c.mobile.base.util.BaseConstants
import com.i2c.mobile.base.widget.AbstractWidget
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class CalendarWidget : AbstractWidget {

    /**
     * Keys of the pairs sent to the callback; a single pick sends START_DATE followed by an empty
     * END_DATE.
     */
    private val START_DATE = "START_DATE"
    private val END_DATE = "END_DATE"

    private val SINGLE = "single"
    private val RANGE = "range"

    /**
     * Property values are compared to this string, so only an exact "1" turns an option on.
     */
    private val IS_ENABLE = "1"

    /**
     * Format of the cached start and end bounds; initializeCalendar also reads the year as the
     * third "/"-separated part.
     */
    private val DB_DATE_FORMAT = "MM/dd/yyyy"

    private lateinit var spinner: MaterialSpinner
    var cal: CalendarPickerView? = null
    private lateinit var headerRow: CalendarRowView
    var today: Calendar? = null
    var selectedDate: Collection<Date>? = null

    /**
     * We will pick up on Locale and TimeZone information from the host application context, so be sure to set it correctly before.
     */
    private lateinit var locale: Locale
    private lateinit var timeZone: TimeZone

    private var callback: DataSelectorCallback? = null

    /**
     * Year strings in ascending order, shared by the spinner and getIndex; entries are only ever
     * appended.
     */
    var years: MutableList<String> = mutableListOf()

    constructor(context: Context, widgetProperties: Map<String, String>, fragment: BaseFragment) : super(
        context,
        widgetProperties,
        fragment
    )

    /**
     * Month 0 gives a date in January of the given year; the time of day is kept from the current
     * moment.
     */
    fun buildDateObject(year: Int, month: Int = 0): Date {

        val cal = Calendar.getInstance()
        cal[Calendar.DAY_OF_YEAR] = 1
        cal[Calendar.MONTH] = month
        cal[Calendar.YEAR] = year
        return cal.time
    }

    /**
     * Returns the first case-insensitive match, or 0 when none is found, so an unknown year falls
     * back to the first spinner entry.
     */
    private fun getIndex(years: List<String>, myString: String): Int {
        var index = 0

        for (i in years.indices) {
            if (years[i].equals(myString, ignoreCase = true)) {
                index = i
                break
            }
        }
        return index
    }

    /**
     * The order matters: cal and spinner must be assigned before initializeCalendar, today and
     * headerRow before setWeekDays, and years filled before the listeners read it.
     */
    override fun getView(): View {
        val view = layoutInflater.inflate(R.layout.calendar_view_widget, null)
        view.findViewById<View>(R.id.spinner)

        timeZone = TimeZone.getDefault()
        locale = Locale.getDefault()
        today = Calendar.getInstance(timeZone, locale)
        cal = view.findViewById(R.id.calendar_view)
        headerRow = view.findViewById<View>(R.id.day_names_header_row) as CalendarRowView
        spinner = view.findViewById<View>(R.id.spinner) as MaterialSpinner
        initializeCalendar()
        setWeekDays()
        initListeners()

        return view
    }

    fun initListeners() {
        setScrollListener()
        setDateSelectedListener()
        // Spinner items are year strings, so each selection parses back to an Int and scrolls the
        // calendar to that year.
        spinner.setOnItemSelectedListener { view, position, id, item ->
            cal?.scrollToYear(item.toString().toInt())
        }
    }

    fun initializeCalendar() {
        val year = Calendar.getInstance()[Calendar.YEAR]
        // Cached bounds win whenever both are present; only otherwise are the past and future
        // properties consulted.
        if (CacheManager.getInstance().widgetData.containsKey(PropertyId.START_DATE.propertyId) &&
            CacheManager.getInstance().getWidgetData().containsKey(PropertyId.END_DATE.propertyId)
        ) {
            val startDate: String? = CacheManager.getInstance().getWidgetData()
                .get(PropertyId.START_DATE.propertyId) as String?
            val endDate: String? = CacheManager.getInstance().widgetData
                .get(PropertyId.END_DATE.propertyId) as String?

            val dateFormat = SimpleDateFormat(DB_DATE_FORMAT, BaseConstants.Values.LOCALE)

            cal?.init(dateFormat.parse(startDate), dateFormat.parse(endDate))
            var startDateYear = startDate?.split("/")?.get(2)
            var endDateYear = endDate?.split("/")?.get(2)
            populateYears(Integer.parseInt(startDateYear!!), Integer.parseInt(endDateYear!!))

            spinner.setItems(years)
            // Bounds come from the cache, so the last and latest year is selected.
            spinner.selectedIndex = years.size - 1
        } else {

            if (isPropertyConfigured(PropertyId.PAST_DATES_ENABLED.propertyId) &&
                IS_ENABLE.equals(getPropertyValue(PropertyId.PAST_DATES_ENABLED.propertyId))
            ) {
                // Past mode covers the current year Y and the 50 before it, giving 51 entries from
                // Y-50 to Y.
                val startYear = year - 50
                populateYears(startYear, year)

                val startDate = buildDateObject(startYear, 0)
                // The end bound is tomorrow, taken from the current moment.
                val endDate: Date = DateTime.now().plusDays(1).toDate()
                cal?.init(startDate, endDate)
                cal?.scrollToDate(DateTime.now().toDate())
                // Positions the list on its last item, the newest month.
                cal?.setSelection(cal?.count!! - 1)

                spinner.setItems(years)
                spinner.selectedIndex = years.size - 1
            }

            if (isPropertyConfigured(PropertyId.FUTURE_DATES_ENABLED.propertyId)
                && IS_ENABLE.equals(getPropertyValue(PropertyId.FUTURE_DATES_ENABLED.propertyId))
            ) {
                var endYear: Int = year + 50
                // The current year is only in the list if the past branch ran; the future years
                // are then appended from Y+1 to avoid a duplicate, and the range keeps its start
                // at Y-50.
                val pastIncluded = years.contains(year.toString())
                populateYears(if (pastIncluded) year + 1 else year, endYear)
                val startDate: Date = if (pastIncluded) buildDateObject(year - 50, 0)
                else DateTime.now(DateTimeZone.UTC).toDate()
                val endDate = buildDateObject(endYear, 0)
                cal?.init(startDate, endDate)
                if (pastIncluded) {
                    cal?.scrollToDate(DateTime.now().toDate())
                }

                spinner.setItems(years)
                // The current year is selected; it is the first entry unless past years precede it.
                spinner.selectedIndex = getIndex(years, year.toString())
            }
        }

        // When the property is absent, the calendar keeps its own default selection mode.
        if (isPropertyConfigured(PropertyId.ALLOW_RANGE_SELECTION.propertyId)) {
            if (IS_ENABLE.equals(getPropertyValue(PropertyId.ALLOW_RANGE_SELECTION.propertyId))) {
                cal?.selectionMode = CalendarPickerView.SelectionMode.RANGE
            } else {
                cal?.selectionMode = CalendarPickerView.SelectionMode.SINGLE
            }
        }
    }

    /**
     * Both bounds are inclusive, and nothing is cleared first, so repeated calls add duplicates.
     */
    fun populateYears(pastYear: Int, currentYear: Int) {
        for (i in pastYear..currentYear) {
            years.add(i.toString())
        }
    }

    fun setDateSelectedListener() {
        cal?.setOnDateSelectedListener(object : CalendarPickerView.OnDateSelectedListener {
            override fun onDateSelected(date: List<MonthCellDescriptor>) {

                // More than one cell means a range: the second cell is reported as END_DATE. A
                // single cell is reported as START_DATE, followed by an END_DATE with an empty
                // value and null custom data.
                if (date.size > 1) {
                    val value = date[1].date.toString()
                    val month = date[1].date.month
                    val dateObject = date[1].date.toString()
                    // Date.toString yields tokens such as day name, month abbreviation, day, time,
                    // zone and year, so index 1 is the month abbreviation, index 2 the day and
                    // index 5 the year.
                    val dateArray = dateObject.split(" ".toRegex()).toTypedArray()
                    val customObject = DateModel(month, dateArray[5], dateArray[1], dateArray[2])
                    val keyValue = KeyValuePair()

                    keyValue.setKey(END_DATE)
                    keyValue.setValue(value)
                    keyValue.setCustomData(customObject)

                    callback?.onDataSelected(keyValue)
                } else {
                    val value = date[0].date.toString()
                    val month = date[0].date.month
                    val dateObject = date[0].date.toString()
                    val dateArray = dateObject.split(" ".toRegex()).toTypedArray()
                    val customObject = DateModel(month, dateArray[5], dateArray[1], dateArray[2])

                    val keyValue = KeyValuePair()
                    keyValue.setKey(START_DATE)
                    keyValue.setValue(value)
                    keyValue.setCustomData(customObject)

                    callback?.onDataSelected(keyValue)

                    val keyValueEndDate = KeyValuePair()
                    keyValueEndDate.setKey(END_DATE)
                    keyValueEndDate.setValue("")
                    keyValueEndDate.setCustomData(null)

                    callback?.onDataSelected(keyValueEndDate)
                }
            }

            override fun onDateUnselected(date: Date) {
                val selectedDate = date.toString()
            }

        })
    }

    /**
     * Until this is called, callback is null and every selection is dropped without notice.
     */
    fun setParentFragmentContext(mContext: DataSelectorCallback?) {
        callback = mContext
    }

    fun setScrollListener() {
        cal?.setOnScrollListener(object : AbsListView.OnScrollListener {
            private var mLastFirstVisibleItem: Int = 0
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
            }

            override fun onScroll(
                view: AbsListView,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
                mLastFirstVisibleItem = firstVisibleItem
                val currentFirstVisItem = cal!!.getFirstVisiblePosition()

                var index = currentFirstVisItem
                // If the first child is partly scrolled above the top, the next item is used, so
                // the month mostly in view decides the year.
                if (cal!!.getChildCount() > 1) {
                    val view1 = cal!!.getChildAt(0)

                    if (view1!!.getTop() < 0) {
                        index = currentFirstVisItem + 1
                    }
                }

                // Quotes and commas are removed from the adapter item's text, and its second
                // space-separated token is then used as the year.
                val date = view.adapter.getItem(index).toString().replace("'", "").replace(",","")

                val year = date.split(" ".toRegex()).toTypedArray()[1]

                // The index and the spinner's own list position are set together so that both show
                // the year.
                spinner.selectedIndex = getIndex(years, year)
                spinner.getListView()?.setSelection(getIndex(years, year))

            }
        })
    }

    fun setSelectedDates(newSelectedDates: ArrayList<Date>) {
        cal?.assignSelectedDates(newSelectedDates)
    }

    fun setWeekDays() {
        // Calling set on today changes it, so afterwards it no longer holds the current date.
        val firstDayOfWeek = today!!.getFirstDayOfWeek()
        val isRtl = false

        // With Sunday (1) as the first day, the offsets give 1 to 7. With Monday (2), offset 6
        // gives 8, which a lenient Calendar moves to the following Sunday.
        for (offset in 0..6) {
            today!!.set(Calendar.DAY_OF_WEEK, getDayOfWeek(firstDayOfWeek, offset, isRtl))
            val textView = headerRow.getChildAt(offset) as TextView
            // The name is the first token of Date.toString, so it is an English abbreviation
            // whatever the locale.
            val dayName = today!!.getTime().toString().split(" ".toRegex()).toTypedArray()
            textView.text = dayName[0]
            textView.setTextColor(Color.BLACK)
            textView.setTypeface(null, Typeface.BOLD)
        }
    }

    private fun getDayOfWeek(firstDayOfWeek: Int, offset: Int, isRtl: Boolean): Int {
        val dayOfWeek = firstDayOfWeek + offset
        // In mirrored order, 1 maps to 7 and 7 maps to 1; here isRtl is always false.
        return if (isRtl) 8 - dayOfWeek else dayOfWeek
    }
}
