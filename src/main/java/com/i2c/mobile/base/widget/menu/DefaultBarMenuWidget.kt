/*
 * Builds a horizontal bottom bar of menu buttons from the cached secure or public menu list, and
 * keeps one button highlighted as selected. applyProperties picks the list by login state and menu
 * type. configureBottomMenu then turns up to menuCount entries into buttons and folds any overflow
 * into a final "More" button. Each button carries a MenuItemConfig tag and also gets an entry in
 * widgetMenuItemConfigs, both keyed by the button's child index in the defaultBar container.
 * Clicks and setSelectedMenuItem move the highlight through handleSelection, which recolors the
 * icon and label and toggles the underline at one position.
 */
package com.i2c.mobile.base.widget.menu

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.i2c.mobile.R
import com.i2c.mobile.base.activities.BaseActivity
import com.i2c.mobile.base.application.BaseApplication
import com.i2c.mobile.base.cache.CacheManager
import com.i2c.mobile.base.databases.PropertyId
import com.i2c.mobile.base.fragment.BaseFragment
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.menu.DashboardMenuItem
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil
import com.i2c.mobile.base.util.AppUtil
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ImageWidget
import com.i2c.mobile.base.widget.LabelWidget
import java.util.Locale

class DefaultBarMenuWidget(
    context: Context,
    widgetProperties: MutableMap<String, String>,
    parentFragment: BaseFragment
) : AbstractMenuWidget(context, widgetProperties, parentFragment), AbstractMenuWidget.OnMenuClickListener {


    /**
     * Last item passed to setSelectedMenuItem; a null argument keeps the earlier one, and before
     * any call it is an empty item.
     */
    private var widgetSelectedMenuItem = DashboardMenuItem()
    /**
     * Child index in defaultBar of the highlighted button, or null when no button is highlighted.
     */
    var widgetSelectedItemPosition: Int? = null
    /**
     * One entry per created button, used by setSelectedMenuItem to map a taskId back to a button
     * position; items folded into More get no entry of their own.
     */
    private var widgetMenuItemConfigs: MutableList<MenuItemConfig> = mutableListOf()

    override fun getView(): View {
        return layoutInflater.inflate(R.layout.default_bar_menu_widget, null)
    }

    override fun applyProperties() {
        // Here the inflated root is the menu container itself, while the floating variant looks up
        // a child view.
        menuView = rootView as ViewGroup

        var loggedInString =
            parentFragment?.baseModuleCallBack?.getWidgetSharedData("loggedIn")

        // Only the exact text "Y" marks the user as logged in; any other value, including null,
        // leaves isLoggedIn as it was.
        if ("Y".equals(loggedInString)) {
            this@DefaultBarMenuWidget.isLoggedIn = true
        }
        // Logged-in users get the secure list and others the public one. Menu type "2" passes the
        // slider list through getFilteredMenuItems, and any other type uses the cache's ready-made
        // list. If the matching slider list is null, widgetMenuList is left unchanged and only a
        // log line is written.
        if (CacheManager.getInstance().secureSliderMenus != null && isLoggedIn) {
            if ("2".equals(AppManager.getCacheManager().menuType)) {
                this@DefaultBarMenuWidget.widgetMenuList =
                    BaseMethods.getFilteredMenuItems(CacheManager.getInstance().secureSliderMenus)
            } else {
                this@DefaultBarMenuWidget.widgetMenuList =
                    CacheManager.getInstance().getSecureMenus()
            }
        } else if (CacheManager.getInstance().publicSliderMenus != null && !isLoggedIn) {
            if ("2".equals(AppManager.getCacheManager().menuType)) {
                this@DefaultBarMenuWidget.widgetMenuList =
                    BaseMethods.getFilteredMenuItems(CacheManager.getInstance().publicSliderMenus)
            } else {
                this@DefaultBarMenuWidget.widgetMenuList =
                    CacheManager.getInstance().getPublicMenus()

            }
        } else {
            BaseMethods.debugLogI("menus", "not available")
        }
        // Runs last, after menuView and widgetMenuList are set.
        super.applyProperties()
    }

    override fun configureBottomMenu(layoutVCId: String, menuCount: Int) {
        // reading properties configuration from db.
        var layoutProperties = RoomDataBaseUtil.getVcPropertiesMapAwait(layoutVCId)


        val resources: Resources = context.resources

        // The layout name comes from the MenuItemLayout entry whose layoutVCId matches;
        // getIdentifier returns 0 when no resource of that name exists.
        @SuppressLint("DiscouragedApi") val layoutId = resources.getIdentifier(
            MenuItemLayout.values()
                .firstOrNull { menuItemLayout -> menuItemLayout.layoutVCId.equals(layoutVCId) }?.layoutId,
            "layout",
            context.packageName
        )

        var moreMenuRequired = false
        var moreMenuBtnLastIndex = -1

        // With 7 items and menuCount 5, buttons 0 to 3 show items 0 to 3 and button 4 becomes
        // More, holding items 4 to 6. With 3 items and menuCount 5, buttons 0 to 2 map one to one.
        // An empty list gives a last index of -1, and the loop creates no buttons.
        if (widgetMenuList.size > menuCount) {
            moreMenuBtnLastIndex = menuCount - 1
            moreMenuRequired = true
        }

        moreMenuBtnLastIndex = if (moreMenuRequired) menuCount - 1 else widgetMenuList.size - 1

        for (i in 0..moreMenuBtnLastIndex) {

            val widgetView: View

            val config: Map<String, String>

            val moreMenu = DashboardMenuItem()

            var menuId: String
            var menuIconId: String
            val menuTitle: String

            if (i == moreMenuBtnLastIndex && moreMenuRequired) {
                menuId = "m_moreMenu"
                val menuConfigId: String = "001100110011"
                moreMenu.taskId = menuId
                moreMenu.menuId = menuConfigId

                // subList is a view over the current list, taken before widgetMenuList is replaced
                // below.
                moreMenu.childMenu = widgetMenuList.subList(i, widgetMenuList.size)

                widgetMenuItemConfigs.add(MenuItemConfig(menuId, i, moreMenu))


                for (j in moreMenu.childMenu.indices){
                    // Points each child at the More item's menuId so they are grouped as its
                    // submenu.
                    moreMenu.childMenu[j].parentMenuId = menuConfigId
                }

                // More Menu
                val newMenuList: MutableList<DashboardMenuItem> = mutableListOf()
                for (j in 0..moreMenuBtnLastIndex - 1) {
                    newMenuList.add(widgetMenuList[j])

                }
                newMenuList.add(moreMenu)
                // After this, widgetMenuList has menuCount entries with More last, so position
                // lookups into it stay in range.
                widgetMenuList = newMenuList

                menuTitle = "More"
                menuIconId = "ic_bb_moremenu"

            } else {
                menuTitle = widgetMenuList[i].menuName
                menuId = widgetMenuList[i].taskId
                val menuId1 = widgetMenuList[i].taskId
                // The icon name is derived from the taskId, e.g. "m_Cards" becomes "ic_bb_cards";
                // a null taskId becomes the text "null" and goes through the same lookup.
                menuIconId = menuId1
                    ?.replace("m_", "ic_bb_", false)
                    ?.lowercase(Locale.getDefault())
                    ?.trim { it <= ' ' }.toString()
                val drawId = AppUtil.getDrawableId(BaseApplication.getContext(), menuIconId)
                var defaultDrawable: String = "ic_bb_defaultmenuicon"
                // If no drawable of that name is found, the shared default icon is used instead.
                if (drawId == 0) {
                    menuIconId = defaultDrawable
                }
                widgetMenuItemConfigs.add(MenuItemConfig(menuId, i, widgetMenuList[i]))
            }
            config = mapOf("menuIcon" to menuIconId, "menuName" to menuTitle)

            // Width 0 with weight 1 gives each button an equal share of the bar's width.
            widgetView = createWidgetVC(
                menuView?.findViewById(R.id.defaultBar),
                layoutId,
                config,
                parentFragment,
                layoutProperties,
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            )

            // The tag's position is what onMenuButtonClick and handleSelection use to find this
            // button again.
            widgetView.tag = if (i == moreMenuBtnLastIndex && moreMenuRequired) {
                MenuItemConfig(menuId, i, moreMenu)
            } else {
                MenuItemConfig(menuId, i, widgetMenuList[i])
            }

            widgetView.setOnClickListener { onMenuButtonClick(widgetView) }

            if (i == moreMenuBtnLastIndex) {
                break
            }
        }

    }

    /**
     * Reaches the button through getChildAt(position), so positions must match the order in which
     * buttons were added to defaultBar. Selected shows the alternate image and font colors plus
     * the underline. Unselected restores the normal colors and hides the underline with INVISIBLE,
     * which keeps its layout space so the button does not shift. A null position does nothing.
     */
    fun handleSelection(position: Int?, selected: Boolean) {

        if (position != null) {
            // change button icon color
            (menuView?.findViewById<ViewGroup>(R.id.defaultBar)?.getChildAt(position)
                ?.findViewById<BaseWidgetView>(
                    R.id.ivMenu
                )?.widgetView as ImageWidget).setImageColor(
                (if (selected) PropertyId.ALT_IMAGE_COLOR else PropertyId.IMG_COLOR).propertyId
            )

            // change button text color
            (menuView?.findViewById<ViewGroup>(R.id.defaultBar)?.getChildAt(position)
                ?.findViewById<BaseWidgetView>(
                    R.id.lblMenu
                )?.widgetView as LabelWidget).setTextColor(
                (if (selected) PropertyId.ALTRNT_FONT_COLOR else PropertyId.TEXT_COLOR).propertyId
            )

            // show underline
            (menuView?.findViewById<ViewGroup>(R.id.defaultBar)?.getChildAt(position)
                ?.findViewById<BaseWidgetView>(
                    R.id.swUnderline
                )?.widgetView)?.setVisibility(if (selected) View.VISIBLE else View.INVISIBLE)
        }
    }

    override fun onMenuButtonClick(view: View) {
        val position = (view.tag as MenuItemConfig).position

        // For a new position, the old highlight is cleared first, while widgetSelectedItemPosition
        // still holds the old index. Then the new index is stored, the menu container is opened
        // and the new button is highlighted.
        if (widgetSelectedItemPosition == null || widgetSelectedItemPosition != position) {
            // remove selection/underline from previous selected menu.
            handleSelection(widgetSelectedItemPosition, false)
            // new menu is selected
            widgetSelectedItemPosition = (view.tag as MenuItemConfig).position
            // open menu view
            super.openMenuContainer(view)

            handleSelection(widgetSelectedItemPosition, true)
        } else {
            // same menu selected again; if it contains child menus, pop the back stack.
            if ((view.tag as MenuItemConfig).menuItem.childMenu.isNotEmpty()) {
                (parentFragment.activity as BaseActivity).supportFragmentManager.popBackStackImmediate()
            }
        }
    }

    /**
     * Rebuilds the highlight from a taskId. The current highlight is cleared, then every config
     * entry with the same taskId is highlighted, and the last match sets the stored position. An
     * item that lives inside More matches no entry, so the position becomes null and no button
     * stays highlighted.
     */
    override fun setSelectedMenuItem(selectedMenu: DashboardMenuItem?) {
        super.setSelectedMenuItem(selectedMenu)
        // removing selection from the previously selected menu item
        handleSelection(widgetSelectedItemPosition, false)

        if (selectedMenu != null) {
            widgetSelectedMenuItem = selectedMenu
        }

        var menuItemPositionFound = false

        for (i in widgetMenuItemConfigs.indices) {
            if (widgetMenuItemConfigs[i].taskId == widgetSelectedMenuItem.taskId) {
                widgetSelectedItemPosition = widgetMenuItemConfigs[i].position
                handleSelection(widgetSelectedItemPosition, true)
                menuItemPositionFound = true
            }
        }
        if (!menuItemPositionFound) {
            widgetSelectedItemPosition = null
        }
    }

    /**
     * Recolors nothing; the stored value only decides which button the next click or
     * setSelectedMenuItem call clears.
     */
    fun setWidgetSelectedItemPos(pos: Int){
        widgetSelectedItemPosition = pos
    }
}
