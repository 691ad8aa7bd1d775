/*
 * Shows country rows from the list CacheManager holds at construction, styled by the
 * CountryCodeCell properties loaded in init. Each bind marks the row whose code matches
 * selectedCountry. A row click stores the country, rebinds that row and reports it through
 * selectorVC.selectorCallback. updateData swaps the whole list and redraws.
 */
package com.i2c.mobile.base.widget

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.i2c.mobile.R
import com.i2c.mobile.base.adapter.BaseAdapter
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder
import com.i2c.mobile.base.cache.CacheManager
import com.i2c.mobile.base.model.CountryDetailDao
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil
import com.i2c.mobile.base.util.BaseMethods

import java.util.Locale

/**
 * Adapter that shows the list of country details, with flag, name and dial-up code, in the country code selector.
 *
 */
class CountryCodeSelectorAdapter(
    mContext: Activity?,
    private val selectorVC: CountryCodeSelectorVC
) : BaseAdapter() {
    private var countriesList: MutableList<CountryDetailDao>
    private val appWidgetsProperties: Map<String, Map<String, String?>>
    var selectedCountry: CountryDetailDao? = null
    var searchText: String? = ""


    init {
        countriesList = CacheManager.getInstance().countryDetails
        // This map is handed to every view holder through BaseRecycleViewHolder.
        appWidgetsProperties = RoomDataBaseUtil.getVcPropertiesMapAwait(VC_ID)
        this.setHasStableIds(true)
    }

    /**
     * Initializers and init blocks run in declaration order, so a null activity throws here only
     * after init has already run.
     */
    private val mContext: Activity = mContext!!

    override fun getItemCount(): Int {
        return countriesList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val viewHolder: CountryCodeItemViewHolder = holder as CountryCodeItemViewHolder
        val dao = countriesList[position]
        viewHolder.imgFlag.setImage(
            BaseMethods.getCountryFlagFromAssets(
                dao.country3DgtCode
                    ?.lowercase(Locale.US), mContext
            )
        )
        viewHolder.lblCountryName.text = dao.countryName
        viewHolder.lblCountryCode.text = dao.dialUpCode

        // Either code matching, case-insensitively, marks the row; Kotlin's String?.equals treats
        // two nulls as equal.
        if (dao.country3DgtCode.equals(
                selectedCountry?.country3DgtCode,
                true
            ) ||
            dao.country2DgtCode
                .equals(selectedCountry?.country2DgtCode, true)
        ) {
            // Both branches set background and tick because holders are recycled and would
            // otherwise keep a previous row's state.
            viewHolder.cvMainContainer.setAlternateBackground()
            viewHolder.imgTick.visibility = View.VISIBLE
        } else {
            viewHolder.cvMainContainer.resetBackgroundColor()
            viewHolder.imgTick.visibility = View.INVISIBLE
        }




        // Uses the position captured at bind time; only that row is notified, and other rows show
        // the new selection when next bound.
        viewHolder.cvMainContainer.setOnClickListener {
            selectedCountry = dao
            notifyItemChanged(position)
            selectorVC.selectorCallback?.onCountrySelected(dao)
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = parent.context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val v = inflater.inflate(R.layout.country_code_item_selector, parent, false)
        return CountryCodeItemViewHolder(v)
    }

    /**
     * selectedCountry is kept, so the tick reappears on any row in the new list with a matching
     * code.
     */
    fun updateData(countriesList: MutableList<CountryDetailDao>) {
        this.countriesList=countriesList
        notifyDataSetChanged()
    }

    /**
     * Ids equal positions, matching setHasStableIds(true) in init.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }








    /**
     * Inner so it can pass appWidgetsProperties; each id must wrap a BaseWidgetView of the cast
     * widget type, or construction throws ClassCastException.
     */
    private inner class CountryCodeItemViewHolder(itemView: View) :
        BaseRecycleViewHolder<Any> (itemView, appWidgetsProperties) {
        val cvMainContainer: ContainerWidget
        val lblCountryName: LabelWidget
        val lblCountryCode: LabelWidget
        val imgFlag: ImageWidget
        val imgTick: ImageWidget

        init {
            cvMainContainer = (itemView.findViewById<View>(R.id.cvMainContainer) as BaseWidgetView).widgetView as ContainerWidget
            imgFlag= (itemView.findViewById<View>(R.id.imgFlag) as BaseWidgetView).widgetView as ImageWidget
            lblCountryCode= (itemView.findViewById<View>(R.id.lblCountryCode) as BaseWidgetView).widgetView as LabelWidget
            lblCountryName= (itemView.findViewById<View>(R.id.lblCountryName) as BaseWidgetView).widgetView as LabelWidget

            imgTick= (itemView.findViewById<View>(R.id.imgTick) as BaseWidgetView).widgetView as ImageWidget
        }
    }

    companion object {
        private val VC_ID = "CountryCodeCell"
    }
}
