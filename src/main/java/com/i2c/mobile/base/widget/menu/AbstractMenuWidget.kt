/*
 * Base class for menu widgets. It reads the item count and layout id from the widget properties,
 * hands them to the subclass's configureBottomMenu, and keeps track of the selected menu item.
 * When a menu view is clicked, it either shows the item's child menus in a MenuContainer or opens
 * the item's own screen. Any view passed to openMenuContainer must carry a MenuItemConfig as its
 * tag, and applyProperties must run first so that childMenusVcId is set.
 */
package com.i2c.mobile.base.widget.menu

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.i2c.mobile.R
import com.i2c.mobile.base.activities.AppControlsActivity
import com.i2c.mobile.base.activities.BaseActivity
import com.i2c.mobile.base.databases.PropertyId
import com.i2c.mobile.base.fragment.BaseFragment
import com.i2c.mobile.base.menu.DashboardMenuItem
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.AbstractWidget
import java.util.ArrayList

abstract class AbstractMenuWidget(context: Context?, widgetProperties: Map<String, String>?, fragment: BaseFragment?)
    : AbstractWidget(context, widgetProperties, fragment) {
    interface OnMenuClickListener {
        fun onMenuButtonClick(view: View)
    }

    /**
     * Stored as a view's tag; openMenuContainer reads position to highlight the default bar item
     * and menuItem to decide what to open.
     */
    class MenuItemConfig(var taskId: String, var position : Int, var menuItem : DashboardMenuItem)

    protected var widgetMenuList: List<DashboardMenuItem> = ArrayList()
    private var childMenusVcId: String? = null

    protected var menuView: ViewGroup? = null

    private var layoutVCId: String? = null
    private var itemCount: Int = 0
    protected var isLoggedIn : Boolean = false

    /**
     * Starts as an empty DashboardMenuItem, so getSelectedMenuItem never returns null, even before
     * any selection.
     */
    private var selectedMenuItem: DashboardMenuItem = DashboardMenuItem()

    override fun applyProperties() {
        super.applyProperties()

        // itemCount stays 0 when the property is absent or empty; a non-numeric value makes toInt
        // throw NumberFormatException.
        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.ITEM_COUNT.propertyId))){
            itemCount = getPropertyValue(PropertyId.ITEM_COUNT.propertyId).toInt()
        }

        layoutVCId = getPropertyValue(PropertyId.LAYOUT_VC_ID.propertyId)
        childMenusVcId = getPropertyValue(PropertyId.CHILD_MENU_VC_ID.propertyId)
        tag = "AbstractMenuWidget"
        // Subclasses build their menu only when a layout id exists; for example, an item count of
        // "4" reaches configureBottomMenu as 4.
        if (layoutVCId != null) {
            configureBottomMenu(layoutVCId!!, itemCount)
        }

    }

    protected fun createWidgetVC(
        viewToPopulate: ViewGroup?, viewToBePopulated: Int,
        data: Map<String, String>?,
        baseFragment: BaseFragment?,
        appWidgetsProperties: Map<String, Map<String, String>>?,
        layoutParams: ViewGroup.LayoutParams
    ): View {
        // Each data entry is pushed into the fragment's shared widget data before the layout is
        // inflated and its widget properties are assigned.
        if (data != null) {
            for ((key, value) in data) {
                baseFragment?.baseModuleCallBack?.addWidgetSharedData(key, value)
            }
        }
        // The view is inflated without a parent, so the given layoutParams must be set explicitly
        // before it is added.
        val inflate = LayoutInflater.from(baseFragment?.context).inflate(viewToBePopulated, null) as ViewGroup
        inflate.layoutParams = layoutParams
        viewToPopulate?.addView(inflate)
        BaseMethods.assignWidgetProperties(inflate, appWidgetsProperties, baseFragment)
        return inflate
    }

    open fun getSelectedMenuItem(): DashboardMenuItem {
        return selectedMenuItem
    }

    /**
     * A null argument is ignored and the previous selection is kept.
     */
    open fun setSelectedMenuItem(selectedMenu: DashboardMenuItem?) {
        selectedMenu?.let {
            selectedMenuItem = it
        }
    }

    open fun getSliderMenus(): List<DashboardMenuItem> {
        return widgetMenuList
    }



    /**
     * The default only logs; subclasses override it to react to a selection.
     */
    open fun handleSelection() {
        BaseMethods.debugLogI("handle","notOverRide")
    }

    abstract fun configureBottomMenu(layoutVCId: String, menuCount: Int)

    // Shows the item's child menus in a MenuContainer, or opens the item's own screen when it has none.
    protected fun openMenuContainer(view: View) {
        // Throws ClassCastException if the view's tag is not a MenuItemConfig.
        if ((view.tag as MenuItemConfig).menuItem.childMenu.size > 0) {
            (activity as AppControlsActivity).hideFooterView()
            (activity as AppControlsActivity).setDefaultBarSelectedItem((view.tag as MenuItemConfig).position)
            val menuContainer = MenuContainer()
            val bundle = Bundle()
            bundle.putString("vcId", childMenusVcId)
            menuContainer.arguments = bundle
            // Uses the child menus filtered by the selected item's menuId when getSideMenus
            // returns non-null, otherwise the full child list.
            menuContainer.menuList = if (MenuNavigator.getSideMenus((view.tag as MenuItemConfig).menuItem.childMenu, selectedMenuItem.menuId) != null) {
                MenuNavigator.getSideMenus((view.tag as MenuItemConfig).menuItem.childMenu, selectedMenuItem.menuId)
            } else {
                (view.tag as MenuItemConfig).menuItem.childMenu
            }
            // If a MenuContainer already exists, the top back-stack entry is popped first, so the
            // new container replaces it instead of stacking.
            if ((parentFragment.activity as BaseActivity).supportFragmentManager.findFragmentByTag("MenuContainer") != null) {
                (parentFragment.activity as BaseActivity).supportFragmentManager.popBackStackImmediate()
            }
            (parentFragment.activity as BaseActivity).addFragmentOnTopWithFadeAnimation(menuContainer)
        } else {
            // Only leaf items become the selection, so later child-menu filtering uses this item's
            // menuId.
            selectedMenuItem = (view.tag as MenuItemConfig).menuItem
            // A non-empty menuUrl opens a web view; otherwise the screen is looked up by the
            // item's task.
            val fragment = if (!BaseMethods.isNullOrEmptyString((view.tag as MenuItemConfig).menuItem.menuUrl)) {
                BaseMethods.getWebViewActivity(context, (view.tag as MenuItemConfig).menuItem)
            } else {
                BaseMethods.getFragmentForTaskIdAndSetDashboard(context, (view.tag as MenuItemConfig).menuItem)
            }

            // The back stack is cleared before the new screen is added, and the menu is closed
            // afterwards; when no fragment is found, a toast is shown instead.
            if (fragment != null) {
                parentFragment.clearBackStackInclusive(null)
                (parentFragment.activity as BaseActivity).addFragmentOnTopWithFadeAnimation(
                    fragment
                )

                (activity as AppControlsActivity).handleMenuClose()
            } else {
                Toast.makeText(context,
                    R.string.err_fragment_null, Toast.LENGTH_LONG).show()
            }
        }
    }

}
