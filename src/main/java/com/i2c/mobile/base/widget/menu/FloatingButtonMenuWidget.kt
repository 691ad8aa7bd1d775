/*
 * Shows a single floating button that wraps the whole cached menu list as the children of one
 * "More" item, and slides a bottom container when tapped. applyProperties picks the list the same
 * way as the bar variant, then replaces widgetMenuList with a one-element list holding that
 * wrapper. configureBottomMenu builds the button and routes its touch-up to onMenuButtonClick.
 * That method toggles isOpen through handleSelection and opens the menu container only when the
 * toggle leaves it open.
 */
package com.i2c.mobile.base.widget.menu

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.i2c.mobile.R
import com.i2c.mobile.base.cache.CacheManager
import com.i2c.mobile.base.fragment.BaseFragment
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.menu.DashboardMenuItem
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView

class FloatingButtonMenuWidget(
    context: Context,
    widgetProperties: MutableMap<String, String>,
    parentFragment: BaseFragment
) : AbstractMenuWidget(context, widgetProperties, parentFragment), AbstractMenuWidget.OnMenuClickListener {
    private val floatingButtonMenuItem = DashboardMenuItem()
    /**
     * Container that handleSelection moves up or down; null until applyProperties looks it up.
     */
    private var bottomContainer: LinearLayout? = null
    /**
     * Open/closed toggle that starts closed; handleSelection flips it before moving the container.
     */
    private var isOpen = false

    override fun getView(): View {
        return layoutInflater.inflate(R.layout.floating_menu_widget, null)
    }

    override fun applyProperties() {
        menuView = rootView.findViewById(R.id.floatingMenu)
        bottomContainer = rootView.findViewById(R.id.bottomContainer)
        var loggedInString =
            parentFragment?.baseModuleCallBack?.getWidgetSharedData("loggedIn")

        if ("Y".equals(loggedInString)) {
            this@FloatingButtonMenuWidget.isLoggedIn = true
        }
        if (CacheManager.getInstance().secureSliderMenus != null && isLoggedIn) {
            if ("2".equals(AppManager.getCacheManager().menuType)) {
                this@FloatingButtonMenuWidget.widgetMenuList =
                    BaseMethods.getFilteredMenuItems(CacheManager.getInstance().secureSliderMenus)
            } else {
                this@FloatingButtonMenuWidget.widgetMenuList =
                    CacheManager.getInstance().getSecureMenus()
            }
        } else if (CacheManager.getInstance().publicSliderMenus != null && !isLoggedIn) {
            if ("2".equals(AppManager.getCacheManager().menuType)) {
                this@FloatingButtonMenuWidget.widgetMenuList =
                    BaseMethods.getFilteredMenuItems(CacheManager.getInstance().publicSliderMenus)
            } else {
                this@FloatingButtonMenuWidget.widgetMenuList =
                    CacheManager.getInstance().getPublicMenus()

            }
        } else {
            BaseMethods.debugLogI("menus", "not available")
        }
        // creating more menu item
        floatingButtonMenuItem.taskId = "m_moreMenu"
        floatingButtonMenuItem.menuId = "001100110011"
        // The wrapper takes the current list as its children; if no menus were available, that is
        // whatever widgetMenuList already held.
        floatingButtonMenuItem.childMenu = widgetMenuList

        for (i in widgetMenuList.indices) {
            widgetMenuList[i].parentMenuId = "001100110011"
        }

        // From here on, widgetMenuList has exactly one top-level item, the wrapper.
        widgetMenuList = mutableListOf(floatingButtonMenuItem)

        super.applyProperties()
    }

    /**
     * menuCount is not used: one button is built into menuView with a null config and the base
     * layoutParams.
     */
    override fun configureBottomMenu(layoutVCId: String, menuCount: Int) {
        // reading properties configuration from db.
        var layoutProperties = RoomDataBaseUtil.getVcPropertiesMapAwait(layoutVCId)
        val resources: Resources = context.resources
        @SuppressLint("DiscouragedApi") val layoutId = resources.getIdentifier(
            MenuItemLayout.values()
                .firstOrNull { menuItemLayout -> menuItemLayout.layoutVCId.equals(layoutVCId) }?.layoutId,
            "layout",
            context.packageName
        )
        val widgetView = createWidgetVC(
            menuView,
            layoutId,
            null,
            parentFragment,
            layoutProperties,
            layoutParams
        )

        // The button is tagged with position 1 and the wrapper item.
        widgetView.findViewById<BaseWidgetView>(R.id.floatingMenuButton).tag =
            MenuItemConfig("m_moreMenu", 1, floatingButtonMenuItem)

        widgetView.findViewById<BaseWidgetView>(R.id.floatingMenuButton)
            .setOnTouchListener { view, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    view.isEnabled = false
                    onMenuButtonClick(widgetView.findViewById(R.id.floatingMenuButton))
                    // The no-argument Handler posts to the looper of the calling thread, here the
                    // one delivering touch events.
                    Handler().postDelayed(Runnable {
                        view.isEnabled = true
                    }, 2000)
                }
                // Returning true consumes every touch event on the button.
                true
            }
    }

    /**
     * Each call flips isOpen and moves the container by a relative amount. Opening adds the
     * adjusted 180 to its y, which moves it down, and closing subtracts the same amount, so
     * alternating calls return it to where it started.
     */
    override fun handleSelection() {

        isOpen = !isOpen
        val bottomContainer = bottomContainer

        val baseHeight = BaseMethods.heightAdjustment("180", context).toFloat()
        val height: Float
        if (isOpen) {
            height = baseHeight

        } else {
            height = -baseHeight
        }
        bottomContainer?.animate()?.yBy(height)?.start()
    }

    override fun onMenuButtonClick(view: View) {
        handleSelection()
        // Closing only animates; the menu container opens only on the tap that leaves isOpen true.
        if (isOpen) {
            super.openMenuContainer(view)
        }
    }
}
