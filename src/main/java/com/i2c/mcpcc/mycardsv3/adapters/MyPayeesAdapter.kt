/*
 * Shows an add-payee tile followed by one tile per payee in a RecyclerView. Position 0 is always
 * the add tile (type 0): it shows the payee image, uses a message looked up by key as its label,
 * and opens the add/edit payee screen on tap. Every later position is type 1 and shows the payee
 * at index position minus one, with its nickname and the nickname's upper-cased first letter. The
 * widget properties loaded in init are handed to each view holder.
 */
package com.i2c.mcpcc.mycardsv3.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.i2c.mcpcc.billpayment.response.CardHolderPayee
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder
import com.i2c.mobile.base.fragment.BaseFragment
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ImageWidget
import com.i2c.mobile.base.widget.LabelWidget

import java.util.Locale

/**
 * @param parentFragment Parent Fragment, current fragment reference
 * @param myPayeesList List of all payees available for the user
 * @param context the context is current context
 */
internal class MyPayeesAdapter(
    private val parentFragment: BaseFragment,
    private var myPayeesList: List<CardHolderPayee>?, private val context: Context?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val widgetsList: Map<String, Map<String, String>>

    init {
        // Read in init so the map exists before any view holder is built, because each holder's
        // constructor passes it to BaseRecycleViewHolder.
        widgetsList = RoomDataBaseUtil.getVcPropertiesMapAwait("MyPayeesData")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutId = R.layout.item_my_payees
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The item is inflated with no parent, so the layout params of its root are not applied
        // against the list.
        return MyPayeesViewHolder(inflater.inflate(layoutId, null, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myPayeesViewHolder = holder as MyPayeesViewHolder
        if (getItemViewType(position) == 0) {
            myPayeesViewHolder.ivPayee.showImage(true)
            myPayeesViewHolder.lblPayeeName.text = BaseMethods.getMessages(
                parentFragment.activity,
                "13446"
            )
            // The cast requires parentFragment to be an MCPBaseFragment, and it runs only when the
            // tile is tapped.
            myPayeesViewHolder.ivPayee.setOnClickListener(View.OnClickListener {
                (parentFragment as MCPBaseFragment)
                    .addFragmentOnTopWithFadeAnimation("m_AddEditPayee")
            })
        } else {
            // The index is the adapter position minus the add tile; for example, position 3 shows
            // myPayeesList[2].
            val item = if (myPayeesList != null) myPayeesList!![myPayeesViewHolder.adapterPosition - 1] else null
            // A missing nickname falls back to a single space.
            myPayeesViewHolder.lblPayeeName.text = "${item?.payeeNick ?: " "}"
            // A null or empty nickname shows no letter.
            myPayeesViewHolder.lblPayeeLetter.text = item?.payeeNick?.firstOrNull()?.toString()?.uppercase(Locale.getDefault()) ?: ""
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 0 else 1
    }

    fun setPayees(myPayeesList: List<CardHolderPayee>?) {
        // Only swaps the reference, so rows already bound keep their text until they are bound
        // again.
        this.myPayeesList = myPayeesList
    }

    override fun getItemCount(): Int {
        // Adds one for the add tile; for example, 4 payees give 5 rows, and a null list still
        // gives the single add tile.
        return if (myPayeesList != null) myPayeesList!!.size + 1 else 1
    }

    /**
     * class to hold all my payees related data
     *
     * @property ivPayee - [ImageWidget] Payee Profile image
     * @property lblPayeeName - [LabelWidget] Payee name
     * @property lblPayeeLetter - [LabelWidget] Payee first letter in text
     */
    private inner class MyPayeesViewHolder
    /**
     * Base constructor
     *
     * @param itemView - [View]
     */
        (
        itemView: View
    ) : BaseRecycleViewHolder<Any?>(itemView, widgetsList) {
        val ivPayee: ImageWidget
        val lblPayeeName: LabelWidget
        val lblPayeeLetter: LabelWidget

        // Each field unwraps the widget inside the BaseWidgetView with its id, and the casts throw
        // if the layout puts another widget type there.
        init {
            ivPayee = (itemView.findViewById<View>(R.id.ivPayeeProfile) as BaseWidgetView).widgetView as ImageWidget
            lblPayeeName = (itemView.findViewById<View>(R.id.lblPayeeName) as BaseWidgetView).widgetView as LabelWidget
            lblPayeeLetter = (itemView.findViewById<View>(R.id.lblPayeeLetter) as BaseWidgetView).widgetView as LabelWidget
        }
    }
}
