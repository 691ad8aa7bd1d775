/*
 * Shows dashboard menu items as rows with a name, an icon and a child-menu indicator, and colors
 * the row whose task id matches a given selected item differently. Style properties are loaded
 * once when the adapter is built and handed to every view holder. Binding records which holder and
 * position match the selected item. A tap resets that recorded holder to default colors and
 * highlights the tapped row. After a short delay, the tap reports the item to the listener and
 * restores the default colors.
 */
package com.i2c.mobile.base.widget.menu.adapter

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.i2c.mobile.R
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder
import com.i2c.mobile.base.databases.PropertyId
import com.i2c.mobile.base.menu.DashboardMenuItem
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ContainerWidget
import com.i2c.mobile.base.widget.ImageWidget
import com.i2c.mobile.base.widget.LabelWidget

class ListMenuAdapter(
    context: Context,
    adapterMenuList: List<DashboardMenuItem>?,
    private val onMenuClickListener: OnMenuClickListener,
    private val rvSelectedMenuItem: DashboardMenuItem?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Readable outside the adapter but replaced only here. getItemCount reads its size, so it must
     * be non-null whenever the RecyclerView queries the adapter.
     */
    var menuList: List<DashboardMenuItem>? = null
        private set
    private val widgetsList: Map<String, Map<String, String>>
    /**
     * Stays null until a bound row matches rvSelectedMenuItem, and then holds the position of the
     * last matching row bound.
     */
    private var selectedIndex: Int? = null
    /**
     * The holder whose colors onClick resets before it highlights the tapped row.
     */
    private var selectedViewHolder: ListMenuItemViewHolder? = null
    private var enterFromLeft: Boolean? = null
    fun getSelectedItemPosition(): Int? {
        return selectedIndex
    }

    /**
     * A null or empty list is ignored and the current list stays on screen. Otherwise the list is
     * replaced and every row is rebound.
     */
    fun updateMenuList(menus: List<DashboardMenuItem>?, animDirection: Boolean) {
        if (menus != null && menus.isNotEmpty()) {
            this.enterFromLeft = animDirection
            menuList = menus
            notifyDataSetChanged()
        }
    }

    init {
        // The property map for the "ListMenuItemView" key is fetched once here and shared by every
        // view holder through BaseRecycleViewHolder.
        widgetsList = RoomDataBaseUtil.getVcPropertiesMapAwait("ListMenuItemView")
        menuList = adapterMenuList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rootView = layoutInflater.inflate(R.layout.item_list_menu, parent, false)
        return ListMenuItemViewHolder(rootView, onMenuClickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val listItemViewHolder = holder as ListMenuItemViewHolder
        val dashboardMenuItem = menuList?.get(position)
        // The task ids are compared ignoring case, so "abc" matches "ABC". Under Kotlin's nullable
        // String equals, a null taskId on both items also counts as a match.
        val isSelected =
            rvSelectedMenuItem != null && dashboardMenuItem?.taskId.equals(rvSelectedMenuItem.taskId, ignoreCase = true)
        if (isSelected) {
            selectedViewHolder = listItemViewHolder
            selectedIndex = position
        }
        listItemViewHolder.menuItemName.text = dashboardMenuItem?.menuName
        listItemViewHolder.menuItemName.setTextColor(
            if (isSelected) PropertyId.SELECTED_TEXT_COLOR.getPropertyId() else PropertyId.TEXT_COLOR.getPropertyId()
        )
        listItemViewHolder.menuItemIcon.setImage(BaseMethods.getMenuIconResIdForTaskIdV2(dashboardMenuItem?.taskId))
        listItemViewHolder.menuItemIcon.setImageColor(if (isSelected) PropertyId.ALT_IMAGE_COLOR.getPropertyId() else PropertyId.IMG_COLOR.getPropertyId())
        listItemViewHolder.childMenuIndicatorIcon.setImageColor(if (isSelected) PropertyId.ALT_IMAGE_COLOR.getPropertyId() else PropertyId.IMG_COLOR.getPropertyId())
        // The indicator is shown only when the item has at least one child. INVISIBLE keeps its
        // layout space, so the row keeps the same width either way.
        listItemViewHolder.childMenuIndicatorIcon.setVisibility(if (dashboardMenuItem?.childItemList != null && dashboardMenuItem.childItemList!!.size > 0) View.VISIBLE else View.INVISIBLE)
        listItemViewHolder.menuItemContainer.setBackgroundColor(if (isSelected) PropertyId.ALT_BG_COLOR.getPropertyId() else PropertyId.BG_COLOR.getPropertyId())
    }

    override fun getItemCount(): Int {
        return menuList!!.size
    }

    private inner class ListMenuItemViewHolder(itemView: View, var onMenuClickListener: OnMenuClickListener) :
        BaseRecycleViewHolder<Any>(itemView, widgetsList), View.OnClickListener {
        var menuItemContainer: ContainerWidget
        var menuItemName: LabelWidget
        var menuItemIcon: ImageWidget
        var childMenuIndicatorIcon: ImageWidget

        /**
         * Only the recorded holder is reset, and it is not replaced here. Any other highlighted
         * row keeps its colors until its 100 ms restore runs.
         */
        override fun onClick(v: View) {
            if (selectedViewHolder != null) {
                selectedViewHolder!!.childMenuIndicatorIcon.setImageColor(PropertyId.IMG_COLOR.getPropertyId())
                selectedViewHolder!!.menuItemName.setTextColor(PropertyId.TEXT_COLOR.getPropertyId())
                selectedViewHolder!!.menuItemIcon.setImageColor(PropertyId.IMG_COLOR.getPropertyId())
                selectedViewHolder!!.menuItemContainer.setBackgroundColor(PropertyId.BG_COLOR.getPropertyId())
            }
            childMenuIndicatorIcon.setImageColor(PropertyId.ALT_IMAGE_COLOR.getPropertyId())
            menuItemName.setTextColor(PropertyId.SELECTED_TEXT_COLOR.getPropertyId())
            menuItemIcon.setImageColor(PropertyId.ALT_IMAGE_COLOR.getPropertyId())
            menuItemContainer.setBackgroundColor(PropertyId.ALT_BG_COLOR.getPropertyId())
            // Briefly show the highlight, then expand the menu and restore the default colors
            val handler = Handler()
            // The 100 ms delay keeps the highlight visible before expandMenu runs; the tapped item
            // is read at click time, so a list change in between does not shift it.
            val dashboardMenuItem = menuList?.getOrNull(adapterPosition)
            // Runs on the thread that created the Handler. expandMenu fires only if the position
            // still mapped to an item at tap time. This row is then reset to default colors, even
            // if it is the selected item.
            handler.postDelayed({
                if (dashboardMenuItem != null) {
                    onMenuClickListener.expandMenu(dashboardMenuItem)
                }
                childMenuIndicatorIcon.setImageColor(PropertyId.IMG_COLOR.getPropertyId())
                menuItemName.setTextColor(PropertyId.TEXT_COLOR.getPropertyId())
                menuItemIcon.setImageColor(PropertyId.IMG_COLOR.getPropertyId())
                menuItemContainer.setBackgroundColor(PropertyId.BG_COLOR.getPropertyId())
            }, 100)
        }

        init {
            // Each BaseWidgetView's inner widgetView is cast to the concrete widget type. The
            // layout must supply matching widgets, or the cast throws while the row is created.
            menuItemContainer = itemView.findViewById<BaseWidgetView>(R.id.menuItemContainer).widgetView as ContainerWidget
            menuItemName = itemView.findViewById<BaseWidgetView>(R.id.menuItemName).widgetView as LabelWidget
            menuItemIcon = itemView.findViewById<BaseWidgetView>(R.id.menuItemIcon).widgetView as ImageWidget
            childMenuIndicatorIcon = itemView.findViewById<BaseWidgetView>(R.id.childMenuIndicatorIcon).widgetView as ImageWidget
            itemView.setOnClickListener(this)
        }
    }

    /**
     * Implemented by the host screen, which receives the tapped menu item once its highlight delay
     * ends.
     */
    interface OnMenuClickListener {
        fun expandMenu(openMenu: DashboardMenuItem)
    }
}
