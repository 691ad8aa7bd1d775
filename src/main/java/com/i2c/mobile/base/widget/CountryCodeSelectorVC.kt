/*
 * Shows a bottom-sheet dialog where the user picks a country from the cached country list. A
 * caller sets the preselected country and the selection callback before the dialog is shown.
 * onActivityCreated binds the layout widgets and builds the adapter with that country. Typing in
 * the search box filters the cached list case-insensitively by name, dial-up code or 3-digit code.
 * onResume scrolls to the preselected country, and dismiss resets any search text before closing.
 */
package com.i2c.mobile.base.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.i2c.mobile.R
import com.i2c.mobile.base.cache.CacheManager
import com.i2c.mobile.base.dialog.DialogListener
import com.i2c.mobile.base.fragment.BaseBottomDialog
import com.i2c.mobile.base.listener.IWidgetTouchListener
import com.i2c.mobile.base.listener.TextChangeCallback
import com.i2c.mobile.base.model.CountryDetailDao
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil
import com.i2c.mobile.base.util.BaseMethods

class CountryCodeSelectorVC : BaseBottomDialog() {
    private var rvCountryCode: RecyclerView? = null
    private var adapter: CountryCodeSelectorAdapter? = null
    private var btnClose: ButtonWidget? = null
    private var lblTitle: LabelWidget? = null
    private var inputSearch: DefaultInputWidget? = null
    private var selectedCountry:CountryDetailDao? = null

    companion object {
        /**
         * Base row height, given to BaseMethods.heightAdjustment; the list is sized to five rows
         * from it. It is a mutable companion var, so a change affects every instance.
         */
        var ITEM_HEIGTH = 65
    }
    init {
        // vcId must be set before fetchVcWidgetsProps, which looks up the properties by vcId.
        vcId = CountryCodeSelectorVC::class.simpleName
        fetchVcWidgetsProps()
    }

    override fun fetchVcWidgetsProps() {
        appWidgetsProperties = RoomDataBaseUtil.getVcPropertiesMapAwait(vcId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // vcId is set again before the base onCreate runs, so the base class sees it there too.
        vcId = CountryCodeSelectorVC::class.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.fragment_country_code_selector, container, false)
        return contentView
    }

    private fun initializeViews() {
        // The casts assume the layout holds these exact widget types; any other type throws
        // ClassCastException.
        btnClose = contentView.findViewById<BaseWidgetView>(R.id.btnClose).widgetView as ButtonWidget
        lblTitle = contentView.findViewById<BaseWidgetView>(R.id.lblTitle).widgetView as LabelWidget
        inputSearch = contentView.findViewById<BaseWidgetView>(R.id.inputSearch).widgetView as DefaultInputWidget

        rvCountryCode = contentView?.findViewById(R.id.rvCountryCode)
        rvCountryCode?.layoutManager = LinearLayoutManager(context)

        adapter = CountryCodeSelectorAdapter(activity, this)
        // The adapter gets selectedCountry only here, so setSelectedData must be called before
        // onActivityCreated to take effect.
        adapter?.selectedCountry = selectedCountry
        rvCountryCode?.adapter =  adapter

        // Five rows high: 65 * 5 gives "325", which heightAdjustment converts to the final height.
        rvCountryCode?.layoutParams?.height = BaseMethods.heightAdjustment(
            (ITEM_HEIGTH*5).toString(), context
        )
    }

    private fun setListener() {
        btnClose?.setTouchListener(btnCancelAdvSettingsTouchListener)
        inputSearch?.setCallback(searchTextChangeCallback)
    }

    private val btnCancelAdvSettingsTouchListener = IWidgetTouchListener {
        dismiss()
    }

    fun setBlurredListener(blurredListener: DialogListener?) {
        callBack = blurredListener
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initializeViews()
        setListener()
    }

    override fun onResume() {
        super.onResume()
        viewSelectedItem()
    }

    internal var selectorCallback: CountryCodeSelectorCallback? = null

    fun setCountryCodeSelectorCallback(countryCodeSelectorCallback: CountryCodeSelectorCallback) {
        selectorCallback = countryCodeSelectorCallback
    }

    /**
     * The startDate parameter carries the country to preselect.
     */
    fun setSelectedData(startDate: CountryDetailDao?) {
        this.selectedCountry = startDate
    }

    interface CountryCodeSelectorCallback {
        fun onCountrySelected(countryDetailObj: CountryDetailDao)
    }

    /**
     * A null or empty query restores the full cached list. Otherwise an item is kept if any of its
     * three fields contains the query, ignoring case; a null field never matches. For example,
     * "an" keeps every country whose name contains "an". Cache order is kept.
     */
    private val searchTextChangeCallback = TextChangeCallback {
        adapter?.searchText = it
        if (it.isNullOrEmpty()) {
            adapter?.updateData(CacheManager.getInstance().countryDetails)
        } else {
            val list = ArrayList<CountryDetailDao>()
            CacheManager.getInstance().countryDetails.forEach { item ->
                if (item.countryName?.contains(it, true) == true
                    || item.dialUpCode?.contains(it, true) == true
                    || item.country3DgtCode?.contains(it, true) == true) {
                    list.add(item)
                }
            }
            adapter?.updateData(list)
        }
    }

    /**
     * Finds the position in the full cached list, not in the filtered one. If nothing matches, pos
     * stays 0. The labelled return only skips the current item, so with duplicate codes the last
     * match wins.
     */
    private fun viewSelectedItem() {
        var pos = 0
        CacheManager.getInstance().countryDetails.forEachIndexed { index, item ->
            if (selectedCountry?.country3DgtCode.equals(item.country3DgtCode, true)) {
                pos = index
                return@forEachIndexed
            }
        }

        // The offset of one adjusted row height places the selected row one row below the top
        // instead of flush at the top.
        if (rvCountryCode?.layoutManager is LinearLayoutManager) {
            (rvCountryCode?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(pos,
                BaseMethods.heightAdjustment(ITEM_HEIGTH.toString(), context))
        }
    }

    override fun dismiss() {
        // Clears the search state only when there is text, so the next time the dialog is shown it
        // starts unfiltered.
        if (!BaseMethods.isNullOrEmptyString(adapter?.searchText)) {
            adapter?.searchText = ""
            inputSearch?.clearText()
        }
        super.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
