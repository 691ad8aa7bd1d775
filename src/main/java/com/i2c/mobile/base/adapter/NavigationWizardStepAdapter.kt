package com.i2c.mobile.base.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.i2c.mobile.R
import com.i2c.mobile.base.model.OrderedFragment
import com.i2c.mobile.base.util.AppUtil
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ImageWidget
import com.i2c.mobile.base.widget.LabelWidget
import com.i2c.mobile.base.widget.SeparatorWidget
import com.i2c.mobile.base.widget.SeparatorWidgetEnhanced
import kotlin.math.abs

/**
 * The type Wizard steps adapter.
 */
class NavigationWizardStepAdapter(mContext: Context,
                                  fragmentList: List<List<OrderedFragment>?>?,
                                  appWgtProps: Map<String, Map<String, String>>?,
                                  cBack: BaseNavigationWgtAdapter.NavigationCallback) : BaseNavigationWgtAdapter(mContext, fragmentList, appWgtProps, cBack) {
    companion object {
        const val BADGE_TV_START_MARGIN = 8
    }
    /**
     * Gets call back.
     *
     * @return the call back
     */
    /**
     * Sets call back.
     *
     * @param callBack the call back
     */
    var callBack: NavigationCallback? = null
    private var horizontalNavImgWgtHeight: Int = 0
    private val MARGIN_FROM_IMAGE: Int = BaseMethods.heightAdjustment("15", mContext)
    private var VISIBLE_VCS_COUNT: Double = 1.0
    private var ITEM_LEFT_MARGIN: Int = 0

    /**
     * Instantiates a new Wizard steps adapter.
     *
     * @param mContext      the m context
     * @param fragmentList  the fragment list
     * @param appWgtProps   the app wgt props
     * @param cBack         the navigation callback
     */
    init {
        // to maintain state of views
        setHasStableIds(true)
        appWidgetsProperties = appWgtProps
    }

    class WizardStepsViewHolder(itemView: View, appWidgetsProperties: Map<String, Map<String, String>>?) : BaseRecycleViewHolder<Any?>(itemView, appWidgetsProperties) {
        val hnCellMainLayout: LinearLayout = itemView.findViewById<View>(R.id.hnCellMainLayout) as LinearLayout
        val hnCellImageView: ImageWidget = (itemView.findViewById<View>(R.id.hnImgView) as BaseWidgetView).widgetView as ImageWidget
        val hnCellLabel: LabelWidget = (itemView.findViewById<View>(R.id.hnLabelView) as BaseWidgetView).widgetView as LabelWidget
        val hnCellBadgeTxtView: LabelWidget = (itemView.findViewById<View>(R.id.hnBadgeTxtView) as BaseWidgetView).widgetView as LabelWidget
        val hnLabelPlusImgLayout: RelativeLayout = itemView.findViewById<View>(R.id.hnLabelPlusImgLayout) as RelativeLayout
        val hnSeparatorWidget: SeparatorWidgetEnhanced = ((itemView.findViewById<View>(R.id.hnSeparatorWgt) as BaseWidgetView).widgetView as SeparatorWidget).separatorView as SeparatorWidgetEnhanced
        val hnSeparatorMainLayout: LinearLayout = itemView.findViewById<View>(R.id.hnSeparatorMainLayout) as LinearLayout
    }

    /**
     * Calculate updated dimensions instead of marker drawable dimensions.
     *
     * @return the array
     */
    private fun calculateUpdatedDimensions(): Array<Int> {
        // Cell width splits the screen minus the first cell's left margin by the visible count,
        // which may be fractional. Example: 1080 px screen, 0 margin, count 3.5 gives 308 px per
        // cell. A count of zero would divide by zero.
        val cellWidth = ((BaseMethods.getScreenSize(mContext as Activity) - ITEM_LEFT_MARGIN) / getVisibleVcsCount()).toInt()
        // Separator spans twice the gap between the marker edge and MARGIN_FROM_IMAGE. Example:
        // cell 308, marker 100, margin 15 gives 2 * |104 - 15| = 178. abs keeps the width positive
        // when the marker is wider than the cell.
        val separatorWidth = 2 * abs((cellWidth - horizontalNavImgWgtHeight) / 2 - MARGIN_FROM_IMAGE)
        // Holds cell width, separator width, and a negative margin of half the separator, which
        // pulls the next cell left so the separator overlaps both neighbours.
        return arrayOf(cellWidth, separatorWidth, -separatorWidth / 2)
    }

    /**
     * Get index of the first VC which is in selected state
     *
     * @param fragmentsList the fragment list
     * @return selected VC index, "0" if none is selected
     */
    private fun getSelectedVCIndex(fragmentsList: List<OrderedFragment?>): String {
        for (i in fragmentsList.indices) {
            // Throws if an entry is null.
            if (fragmentsList[i]!!.isSelected) {
                return i.toString()
            }
        }
        // The fallback "0" looks the same as a real selection at index 0.
        return "0"
    }

    private fun getVisibleVcsCount(): Double {
        return VISIBLE_VCS_COUNT
    }

    /**
     * this function returns index of the first marker which is highlighted from vc's list
     *
     * @param fragmentsList list of vc's
     * @return index of highlighted vc from childFragments, return -1 if no highlighted fragment exist
     */
    private fun highlightedChildIndex(fragmentsList: List<OrderedFragment?>?): Int {
        fragmentsList?.let {
            for (i in 0..it.size - 1) {
                // Throws if an entry is null.
                if (it[i]!!.vcState == OrderedFragment.States.Highlighted) return i
            }
        }
        return -1
    }

    /**
     * Sets vc count that needs to be displayed on screen
     *
     * @param count vcCount value
     */
    fun setVisibleVcsCount(count: String) {
        // Throws NumberFormatException if count is not numeric.
        VISIBLE_VCS_COUNT = count.toDouble()
        // Compares against the item count at call time, so calling this before the list is set
        // never adds the half cell.
        if (VISIBLE_VCS_COUNT < itemCount) {
            // A visible half cell hints that more steps can be scrolled to. Example: 3 visible of
            // 5 steps becomes 3.5.
            VISIBLE_VCS_COUNT += 0.5 // add half cell if VCs > count
        }
    }

    override fun getItemCount(): Int {
        return (fragmentList?.size ?: 0)
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vi = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val v = vi.inflate(R.layout.item_horizontal_navigation_layout, parent, false)
        return WizardStepsViewHolder(v, appWidgetsProperties)
    }

    override fun inflateView(holder: RecyclerView.ViewHolder, position: Int, item: List<OrderedFragment?>?) {
        val hasMultipleVCs = item!!.size > 1
        holder as WizardStepsViewHolder
        // Sets the image only when a drawable with this name exists. Lookup returns 0 or less
        // otherwise.
        AppUtil.getDrawableId(mContext, VC_Prefix + item[0]?.vcId?.lowercase())
                .takeIf { it > 0 }?.let { holder.hnCellImageView.setImageResource(it) }

        //This method will calculate updated parent cell dimensions and set these values
        horizontalNavImgWgtHeight = holder.hnCellImageView.getImgWgtHeight(
                AppUtil.getDrawableId(mContext, VC_Prefix + item[0]?.vcId?.lowercase()))
        // Must follow the marker height update, because the dimensions depend on it. The height is
        // shared adapter state, so the value from the last bound item is used.
        val updatedParams = calculateUpdatedDimensions()
        val cellParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        // The last cell gets no negative right margin because no separator follows it.
        val rowRightMargin: Int = if (position == fragmentList!!.size - 1) 0 else updatedParams[2]
        // Only the first cell carries ITEM_LEFT_MARGIN.
        cellParams.setMargins(if (position == 0) ITEM_LEFT_MARGIN else 0, 0, rowRightMargin, 0)
        holder.hnCellMainLayout.setLayoutParams(cellParams)

        //Check primary label availability before set text
        if (item.isNotEmpty()) holder.hnCellLabel.setText(item[0]!!.titleMsg)

        //Dynamically adjust layout width
        holder.hnLabelPlusImgLayout.setLayoutParams(LinearLayout.LayoutParams(updatedParams[0], ViewGroup.LayoutParams.WRAP_CONTENT))

        when {
            //check if single vc or not
            hasMultipleVCs && highlightedChildIndex(item) != -1 -> {
                holder.hnCellBadgeTxtView.visibility = View.VISIBLE
                holder.hnCellBadgeTxtView.setTextViewPadding(BADGE_TV_START_MARGIN,0,BADGE_TV_START_MARGIN,0)
                //set selected vc index and total vc's
                val selectedVCIdx = getSelectedVCIndex(item)
                // The badge shows the selected index and the size minus one, for example "1-3" for
                // four steps with the second selected.
                holder.hnCellBadgeTxtView.text = selectedVCIdx + "-" + (item.size - 1)
                val badgeTxtLayoutParams = holder.hnCellBadgeTxtView.layoutParams as FrameLayout.LayoutParams
                // Starts the badge past half the marker height, to the right of the marker's
                // centre.
                badgeTxtLayoutParams.setMargins(horizontalNavImgWgtHeight / 2 + BADGE_TV_START_MARGIN, 0, 0, 0)
                holder.hnCellBadgeTxtView.layoutParams = badgeTxtLayoutParams
            }
            else -> holder.hnCellBadgeTxtView.visibility = View.GONE
        }

        //Adjust separator width according to marker drawable height
        if (position == fragmentList!!.size - 1) {
            holder.hnSeparatorMainLayout.visibility = View.GONE
        } else {
            holder.hnSeparatorMainLayout.visibility = View.VISIBLE
            // Separator height matches the marker height. The negative left margin overlaps the
            // cell before it.
            val sepParams = LinearLayout.LayoutParams(updatedParams[1], horizontalNavImgWgtHeight)
            sepParams.setMargins(updatedParams[2], 0, 0, 0)
            holder.hnSeparatorMainLayout.setLayoutParams(sepParams)
        }
        // Any other state leaves the image and separator as they were last bound, and a recycled
        // holder can keep old styling.
        when (item?.get(0)?.vcState) {
            OrderedFragment.States.Unselected -> {
                holder.hnCellImageView.setImgState(ImageWidget.SelectionStates.UNSELECTED.selectionStatus, hasMultipleVCs)
                holder.hnSeparatorWidget.updateSeparatorColor(false)
            }

            OrderedFragment.States.Highlighted -> {
                holder.hnCellImageView.setImgState(ImageWidget.SelectionStates.HIGHLIGHTED.selectionStatus, hasMultipleVCs)
                holder.hnSeparatorWidget.updateSeparatorColor(false)
            }

            OrderedFragment.States.Completed -> {
                holder.hnCellImageView.setImgState(ImageWidget.SelectionStates.COMPLETED.selectionStatus, hasMultipleVCs)
                holder.hnSeparatorWidget.updateSeparatorColor(true)
            }
            else -> {}
        }
    }


    /**
     * Null groups are skipped without binding, so a recycled holder keeps its previous content.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // bypass view along with exceptions scenario
        fragmentList!![position] ?: return

        inflateView(viewHolder, position, fragmentList!![position])
    }

    /**
     * Refreshes every row, since positions and sizes all depend on the whole list.
     */
    override fun update(fragmentsList: List<List<OrderedFragment>?>?) {
        fragmentList = fragmentsList
        notifyDataSetChanged()
    }

    /**
     * Ids equal positions, which is enough for stable ids only while items are not inserted or
     * moved.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
