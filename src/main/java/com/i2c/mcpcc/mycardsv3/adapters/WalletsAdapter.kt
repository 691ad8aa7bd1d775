/*
 * Shows the user's wallets as a header row with an add-wallet button, followed by one row per
 * CardDao. Adapter positions are shifted by one against the list: position 0 is the header, and
 * position p reads walletsList[p - 1]. getItemViewType gives the header type 0, middle rows type 1
 * and the final row type 2, and onBindViewHolder switches on that type. A widget property map read
 * once under "WalletsData" is shared by every view holder. setItemList only swaps the reference,
 * and the new list is read on the next count or bind.
 */
package com.i2c.mcpcc.mycardsv3.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.model.CardDao
import com.i2c.mcpcc.utils.Methods
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder
import com.i2c.mobile.base.fragment.BaseFragment
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.ImageWidget
import com.i2c.mobile.base.widget.LabelWidget
import java.util.Locale

class WalletsAdapter(
    private val parentFragment: BaseFragment,
    private var walletsList: List<CardDao>?,
    private val context: Context?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val widgetsList: Map<String, Map<String, String>> =
        RoomDataBaseUtil.getVcPropertiesMapAwait("WalletsData")


    private fun setData(viewHolder: WalletsItemViewHolder, position: Int) {
        // The minus one skips the header: with three wallets, positions 1 to 3 read indexes 0 to
        // 2.
        val dao: CardDao? = walletsList?.get(position - 1)
        viewHolder.lblCurrencyName.text = dao?.currencyDesc
        viewHolder.lblCardNum.text = dao?.fullMaskedCardNo
        viewHolder.lblWalletBalance.setAmountText(
            dao?.currencyCode,
            dao?.currencySymbol,
            dao?.availableBalance
        )
        // Lowercasing with Locale.ROOT keeps the flag lookup independent of the device locale.
        viewHolder.ivFlag.setImage(Methods.getCountryFlagDrawable(dao?.currencyCode?.lowercase(Locale.ROOT),context))
    }

    override fun getItemCount(): Int {
        // One extra slot for the header row, so an empty list still gives a count of 1. This
        // throws if the list is null.
        return walletsList!!.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Checked before the last-item test, so an empty list, where position 0 is also itemCount
        // - 1, still gets the header.
        if (position == 0) return 0  // Header
        // With three wallets the count is 4, so positions 0 to 3 get types 0, 1, 1 and 2.
        if (position == itemCount - 1) return 2 // Last item
        return 1 // Item
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 1) {
            setData(viewHolder as WalletsItemViewHolder, position)
        } else if (getItemViewType(position) == 2) {
            val viewHolder2: WalletsItemViewHolder = viewHolder as WalletsItemViewHolder
            setData(viewHolder2, position)
            // Last-row holders have their own view type, so RecyclerView never recycles one with a
            // hidden separator into a middle row. For that reason the separator is never set back
            // to visible.
            viewHolder2.hlSeparator.visibility = View.GONE
        } else {
            val viewHolder0: WalletsHeaderViewHolder = viewHolder as WalletsHeaderViewHolder
            // The listener is attached again on each bind, and the cast throws if the parent
            // fragment is not an MCPBaseFragment.
            viewHolder0.btnAddWallet.setOnClickListener() {
                (parentFragment as MCPBaseFragment).addFragmentOnTopWithFadeAnimation("m_ManagePurse")
            }

        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater =
            parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val viewHolder: BaseRecycleViewHolder<*>
        // Types 1 and 2 both use the item layout; only binding tells them apart.
        if (viewType == 0) {
            val view: View = inflater.inflate(R.layout.item_wallets_header, parent, false)
            viewHolder = WalletsHeaderViewHolder(view)
        } else {
            val view: View = inflater.inflate(R.layout.item_wallets, parent, false)
            viewHolder = WalletsItemViewHolder(view)

        }
        return viewHolder
    }

    fun setItemList(walletsList: List<CardDao>?) {
        this.walletsList = walletsList
    }

    private inner class WalletsItemViewHolder internal constructor(itemView: View) :
        BaseRecycleViewHolder<Any>(itemView, widgetsList) {
        val ivFlag: ImageWidget = itemView.findViewById<BaseWidgetView>(R.id.ivFlag).widgetView as ImageWidget
        val lblCurrencyName: LabelWidget = itemView.findViewById<BaseWidgetView>(R.id.lblWalletCurrency).widgetView as LabelWidget
        val lblCardNum: LabelWidget = itemView.findViewById<BaseWidgetView>(R.id.lblWalletCardNum).widgetView as LabelWidget
        val lblWalletBalance: LabelWidget = itemView.findViewById<BaseWidgetView>(R.id.lblWalletBalance).widgetView as LabelWidget
        val hlSeparator: BaseWidgetView = itemView.findViewById(R.id.hlSeparator)
    }

    private inner class WalletsHeaderViewHolder internal constructor(itemView: View) :
        BaseRecycleViewHolder<Any>(itemView, widgetsList) {
        val btnAddWallet: ButtonWidget = itemView.findViewById<BaseWidgetView>(R.id.btnAddWallets).widgetView as ButtonWidget
    }
}
