/*
 * Gives an abstract RecyclerView adapter in which each row is backed by a list of OrderedFragment.
 * Subclasses create holders through getViewHolder, fill rows through inflateView and refresh data
 * through update. The row count and binding both read fragmentList, and rows report taps back
 * through NavigationCallback.
 */
package com.i2c.mobile.base.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.i2c.mobile.base.model.OrderedFragment

abstract class BaseNavigationWgtAdapter(var mContext: Context,
    var fragmentList: List<List<OrderedFragment>?>?,
    var appWidgetsProperties: Map<String, Map<String, String>>?,
    cBack: NavigationCallback):RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Starts as the constructor callback and can be replaced later.
     */
    var navigationvallback: NavigationCallback = cBack
    val VC_Prefix = "ic_vc_"

    abstract fun inflateView(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: List<OrderedFragment?>?
    )

    abstract fun update(fragmentsList: List<List<OrderedFragment>?>?)

    override fun getItemCount(): Int {
        // A null outer list gives zero rows.
        return fragmentList?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null inner list skips inflateView, so the holder keeps whatever it showed before.
        fragmentList?.get(position)?.let { inflateView(holder, position, it) }
    }

    /**
     * Lets rows pass a chosen fragment with a jump position, or a mode string, to the host.
     */
    interface NavigationCallback{
        fun selectedItem(fragment: OrderedFragment, jumpPosition: Int)
        fun switchMode(setMode: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Delegates so each subclass decides the holder and layout for each viewType.
        return getViewHolder(parent, viewType)
    }

    abstract fun getViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
