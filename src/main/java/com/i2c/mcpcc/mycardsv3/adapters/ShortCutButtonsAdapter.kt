/*
 * Fills a RecyclerView with dashboard shortcut menu items, each row showing an icon chosen from
 * the item's task id and the item's menu name. A widget property map is read once when the adapter
 * is built, under the key "MyCardsShortcutMenu", and handed to every view holder it creates.
 * onCreateViewHolder inflates one row layout, and onBindViewHolder then fills that row's icon and
 * label from the list entry at the same position.
 */
package com.i2c.mcpcc.mycardsv3.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder
import com.i2c.mobile.base.fragment.BaseFragment
import com.i2c.mobile.base.menu.DashboardMenuItem
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ImageWidget
import com.i2c.mobile.base.widget.LabelWidget

class ShortCutButtonsAdapter(
    private val parentFragment: BaseFragment,
    private var shortCutMenus: List<DashboardMenuItem>?,
    private val context: Context?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read once per adapter instance and shared by all view holders, so it is not looked up again
     * on each bind.
     */
    private val widgetsList: Map<String, Map<String, String>> =
        RoomDataBaseUtil.getVcPropertiesMapAwait("MyCardsShortcutMenu")

    override fun getItemCount(): Int {
        // Throws if the list is null, so it must be set before the RecyclerView asks for a count;
        // an empty list shows no rows.
        return shortCutMenus!!.size
    }

    override fun onBindViewHolder(holderParent: RecyclerView.ViewHolder, position: Int) {
        val holder = holderParent as ShortCutButtonViewHolder
        val item: DashboardMenuItem? = shortCutMenus?.get(position)
        // A resource id of 0 means no icon is mapped for this task id, including a null item or
        // task id, so the default shortcut icon is shown instead.
        if (BaseMethods.getShortCutMenuIconResIdForTaskId(item?.taskId) == 0) {
            holder.ivShortCut.setImage(R.drawable.ic_smenu_defaultmenuicon)
        } else {
            holder.ivShortCut.setImage(BaseMethods.getShortCutMenuIconResIdForTaskId(item?.taskId))
        }
        holder.lblMenuName.text = item?.menuName
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater =
            parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(
            R.layout.item_my_cards_short_cuts,
            parent,
            false
        )
        return ShortCutButtonViewHolder(view)
    }

    /**
     * Finds both widgets once, when the row is created, by unwrapping the BaseWidgetView in the
     * layout; the casts fail if the layout holds a different widget type.
     */
    private inner class ShortCutButtonViewHolder internal constructor(
        itemView: View
    ) :
        BaseRecycleViewHolder<Any>(itemView, widgetsList), View.OnClickListener {
        val ivShortCut: ImageWidget = itemView.findViewById<BaseWidgetView>(R.id.ivShortCut).widgetView as ImageWidget
        val lblMenuName: LabelWidget = itemView.findViewById<BaseWidgetView>(R.id.tvMenuName).widgetView as LabelWidget
    }
}
