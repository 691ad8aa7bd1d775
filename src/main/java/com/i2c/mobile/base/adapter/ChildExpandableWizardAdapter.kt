/*
 * Lists wizard steps in a RecyclerView, skipping the first fragment. Each row shows the step title
 * and a step image chosen from the fragment's state. It also sets the image column width from
 * imgWgtWidth and adds a separator constrained below that column. The separator height differs for
 * the last row. Widget properties from the constructor are passed to every view holder it creates.
 */
package com.i2c.mobile.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.i2c.mobile.R
import com.i2c.mobile.base.model.OrderedFragment
import com.i2c.mobile.base.util.AppUtil
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ImageWidget
import com.i2c.mobile.base.widget.LabelWidget

class ChildExpandableWizardAdapter(private var mContext: Context?,
                                   fragmentList: List<OrderedFragment>?,
                                   appWidgetsProperties: Map<String, Map<String, String>>?,
                                   navCallBack: BaseNavigationWgtAdapter.NavigationCallback?): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The first fragment is dropped, so row 0 shows the second fragment. An empty list stays
     * empty; a null list stays null.
     */
    private var fragmentList: List<OrderedFragment>? = fragmentList?.let { if (it.isEmpty()) it else it.subList(1, it.size) } //to ignore 1st element
    private var cBack: BaseNavigationWgtAdapter.NavigationCallback? = navCallBack
    private var appWgtProps: Map<String, Map<String, String>>? = appWidgetsProperties

    /**
     * Width applied to every row's image column on bind; it stays zero unless set before rows are
     * bound.
     */
    var imgWgtWidth : Int = 0
    override fun getItemCount(): Int {
        // A null list counts as no items.
        return fragmentList?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Row p shows the fragment at index p + 1 of the list given to the constructor.
        val item = fragmentList?.get(position)
        val itemHolder = holder as ChildWizardStepsViewHolder
        itemHolder.lblVCTitle.text = fragmentList?.get(position)?.titleMsg
        val shortestLayoutParam = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT)


        // A null item or an unmatched state leaves the image alone. Unselected changes only the
        // state, so a recycled row keeps its previous drawable.
        when(item?.vcState)
        {
            OrderedFragment.States.Highlighted ->{
                itemHolder.ivStepImg.setImageResource(AppUtil.getDrawableId(mContext, "ic_arrow_step"))
                itemHolder.ivStepImg.setImgState(ImageWidget.SelectionStates.HIGHLIGHTED.selectionStatus,false)
            }

            OrderedFragment.States.Completed ->{
                itemHolder.ivStepImg.setImageResource(AppUtil.getDrawableId(mContext, "ic_tick_step"))
                itemHolder.ivStepImg.setImgState(ImageWidget.SelectionStates.COMPLETED.selectionStatus,false)
            }

            OrderedFragment.States.Unselected ->{
                itemHolder.ivStepImg.setImgState(ImageWidget.SelectionStates.UNSELECTED.selectionStatus,false)
            }
            else -> {}
        }

        // Resets the image to wrap its content on every bind.
        itemHolder.ivStepImg.setLayoutParams(shortestLayoutParam)

        //Setting the width of imaheview layout

        val imgParams = LinearLayout.LayoutParams(imgWgtWidth,LinearLayout.LayoutParams.WRAP_CONTENT)
        itemHolder.vnImgLayout.layoutParams = imgParams

        //Setting the vertical separator height and aligning it below the image layout
        val vnLayoutParms = ConstraintLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,if(position!=fragmentList!!.size-1) (itemHolder.ivStepImg.getVNChildHeight()) else itemHolder.ivStepImg.getVNParentHeight())
        vnLayoutParms.topToBottom = itemHolder.vnImgLayout.id
        // Constraining start and end to the same view centers the separator under the image
        // column.
        vnLayoutParms.startToStart = itemHolder.vnImgLayout.id
        vnLayoutParms.endToEnd = itemHolder.vnImgLayout.id
        itemHolder.vnSeparatorLayout.setLayoutParams(vnLayoutParms)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Uses the parent's context, so rows inflate with that context's theme; RecyclerView
        // attaches the view itself.
        val layoutInflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        var view: View? = null
        view = layoutInflater.inflate(R.layout.item_child_vertical_navigation_layout, parent, false)
        return ChildWizardStepsViewHolder(view, appWgtProps)
    }

    /**
     * Looks up widget views once per holder; each id must hold the widget type it is cast to, or
     * creation throws.
     */
    class ChildWizardStepsViewHolder (itemView: View, appWidgetsProperties: Map<String, Map<String, String>>?):
        BaseRecycleViewHolder<Any>(itemView, appWidgetsProperties){
        val ivStepImg = itemView.findViewById<BaseWidgetView>(R.id.ivStepImg).widgetView as ImageWidget
        val lblVCTitle = itemView.findViewById<BaseWidgetView>(R.id.lblVCTitle).widgetView as LabelWidget
        val vnImgLayout: LinearLayout = itemView.findViewById(R.id.imgLayout)
        val vnSeparatorLayout: LinearLayout = itemView.findViewById(R.id.hnSeparatorMainLayout)

    }


}
