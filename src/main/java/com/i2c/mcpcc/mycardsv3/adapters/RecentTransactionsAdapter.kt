/*
 * Lists recent transactions under a header row in a RecyclerView. When the list has entries,
 * position 0 is a header whose button opens the full transaction history. Each later position
 * shows the transaction at index position minus one: description, date, amount with currency, and
 * an icon loaded through the session's Picasso helper with a fallback drawable. A null or empty
 * list gives zero rows, so the header disappears as well. The view type from getItemViewType
 * selects both the layout in onCreateViewHolder and the holder cast in onBindViewHolder, so the
 * two must stay in step.
 */
package com.i2c.mcpcc.mycardsv3.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.i2c.mcpcc.app.MCPAppManager
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.mycardsv3.dao.MiniStatementDao
import com.i2c.mcpcc.utils.Methods
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder
import com.i2c.mobile.base.fragment.BaseFragment
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.ImageWidget
import com.i2c.mobile.base.widget.LabelWidget

internal class RecentTransactionsAdapter(
    private val parentFragment: BaseFragment,
    private var recentTransactionsList: List<MiniStatementDao>?, private val context: Context?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Loaded in init, before any holder is created, because both holder constructors pass it to
     * BaseRecycleViewHolder.
     */
    private val widgetsList: Map<String, Map<String, String>>

    init {
        widgetsList = RoomDataBaseUtil.getVcPropertiesMapAwait("MyCardsRecentTransactionsData")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutId: Int
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val viewHolder: BaseRecycleViewHolder<*>
        // Type 0 builds the header holder and any other type builds the transaction row holder;
        // onBindViewHolder casts on the same split.
        if (viewType == 0) {
            layoutId = R.layout.item_recent_transaction_header
            val itemView = inflater.inflate(layoutId, parent, false)
            viewHolder = RecentTransactionsHeaderViewHolder(itemView)
        } else {
            layoutId = R.layout.item_recent_transaction
            val itemView = inflater.inflate(layoutId, parent, false)
            viewHolder = RecentTransactionsItemViewHolder(itemView)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 1) {
            val viewHolder = holder as RecentTransactionsItemViewHolder
            // Row positions start at 1 behind the header, so position 1 reads index 0.
            val item =
                if (recentTransactionsList != null) recentTransactionsList!![position - 1] else null
            viewHolder.lblTransactionType.text = item?.description
            viewHolder.lblTransactionDateTime.text = item?.transDate
            viewHolder.lblTransactionAmount.setAmountText(
                item?.currencyCode,
                item?.currencySymbol,
                item?.amount
            )
            // The icon URL is built from the file name and key of the item's icon object. If
            // loading fails, the callback puts the other-transactions drawable back.
            val iconUrl =
                Methods.buildCdnUrl(item?.iconURLObj?.fileName, item?.iconURLObj?.uniqueUrlMakeKey)
            MCPAppManager.getMcpManager().getSessionData()
                .loadWithPicasso(
                    context, iconUrl,
                    viewHolder.ivTransaction.getImageView(), R.drawable.ic_othertransactions,
                    TransactionIconCallback(viewHolder)
                )
            // The last row sits at the position equal to the list size; for example, 3
            // transactions give rows 1 to 3, and row 3 hides its separator.
            if (position == recentTransactionsList?.size!!) {
                viewHolder.hlSeparator.visibility = View.GONE
            }
        } else {
            val viewHolder = holder as RecentTransactionsHeaderViewHolder
            // The cast requires parentFragment to be an MCPBaseFragment, and it runs only when the
            // button is tapped.
            viewHolder.btnViewAllRecentTrans.setOnClickListener(
                View.OnClickListener {
                    // Show Transaction history View All fragment
                    (parentFragment as MCPBaseFragment)
                        .addFragmentOnTop("m_TransHistory")
                }
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 0 else 1
    }

    /**
     * Only swaps the reference and does not notify the RecyclerView.
     */
    fun setRecentTransactions(recentTransactionsList: List<MiniStatementDao>?) {
        this.recentTransactionsList = recentTransactionsList
    }

    /**
     * For example, 5 transactions give 6 rows; the header counts only when there is at least one
     * transaction.
     */
    override fun getItemCount(): Int {
        var itemCount = 0
        if (recentTransactionsList != null && !recentTransactionsList!!.isEmpty()) {
            itemCount = recentTransactionsList!!.size + 1
        }
        return itemCount
    }

    /**
     * TransactionIconCallback holds this type and resets its ivTransaction when an icon fails to
     * load.
     */
    inner class RecentTransactionsItemViewHolder
    /**
     * Base constructor
     *
     * @param itemView - [View]
     */
        (
        itemView: View
    ) : BaseRecycleViewHolder<Any?>(itemView, widgetsList), View.OnClickListener {
        val ivTransaction: ImageWidget
        val lblTransactionType: LabelWidget
        val lblTransactionDateTime: LabelWidget
        val lblTransactionAmount: LabelWidget
        // Kept as the wrapper view, which onBindViewHolder hides on the last row.
        val hlSeparator: BaseWidgetView

        init {
            ivTransaction =
                (itemView.findViewById<View>(R.id.ivTransaction) as BaseWidgetView).widgetView as ImageWidget
            lblTransactionType =
                (itemView.findViewById<View>(R.id.lblTransactionType) as BaseWidgetView).widgetView as LabelWidget
            lblTransactionDateTime =
                (itemView.findViewById<View>(R.id.lblTransactionDateTime) as BaseWidgetView).widgetView as LabelWidget
            lblTransactionAmount =
                (itemView.findViewById<View>(R.id.lblTransactionAmount) as BaseWidgetView).widgetView as LabelWidget
            hlSeparator = itemView.findViewById<View>(R.id.hlSeparator) as BaseWidgetView
        }
    }

    private inner class RecentTransactionsHeaderViewHolder
    /**
     * Base constructor
     *
     * @param itemView - [View]
     */
        (
        itemView: View
    ) : BaseRecycleViewHolder<Any?>(itemView, widgetsList), View.OnClickListener {
        var btnViewAllRecentTrans: ButtonWidget

        init {
            btnViewAllRecentTrans =
                (itemView.findViewById<View>(R.id.btnViewAllTransactions) as BaseWidgetView).widgetView as ButtonWidget
        }
    }
}
