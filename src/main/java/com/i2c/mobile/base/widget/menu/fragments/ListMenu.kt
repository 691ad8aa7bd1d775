/*
 * Shows dashboard menu items as a vertical list, opening child menus in place and opening a
 * destination fragment for items without children. setMenuList has to supply items before
 * onActivityCreated, since the adapter is only built there when menuList is non-null. A tap goes
 * to expandMenu, which swaps menuList and calls updateUI for submenus, or clears the back stack
 * and adds a web view or task fragment for other items. MenuNavigator.findParentOfMenu is shared
 * state: updateUI sets it to the last shown item, and the header uses it to find the parent list
 * when the user goes back.
 */
package com.i2c.mobile.base.widget.menu.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.i2c.mobile.R
import com.i2c.mobile.base.activities.AppControlsActivity
import com.i2c.mobile.base.activities.BaseActivity
import com.i2c.mobile.base.fragment.BaseFragment
import com.i2c.mobile.base.menu.DashboardMenuItem
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ImageWidget
import com.i2c.mobile.base.widget.LabelWidget
import com.i2c.mobile.base.widget.menu.AbstractMenuWidget
import com.i2c.mobile.base.widget.menu.MenuNavigator
import com.i2c.mobile.base.widget.menu.adapter.ListMenuAdapter

/**
 * ListMenu -> Contains list of menus available on dashboard.
 * This class uses RecyclerView to show views according to models provided. Models represents the menu items.
 */
open class ListMenu : BaseFragment(), ListMenuAdapter.OnMenuClickListener {

    private var recyclerView: androidx.recyclerview.widget.RecyclerView? = null
    /**
     * Stays null unless setMenuList is called, and while it is null listMenuAdapter is never
     * created.
     */
    private var menuList: List<DashboardMenuItem>? = null

    private var ivBack: ImageWidget? = null
    private var lblParentTitle: LabelWidget? = null
    private var headerView: RelativeLayout? = null

    private var listMenuAdapter: ListMenuAdapter? = null

    private fun initRecyclerView() {
        recyclerView?.layoutManager =
            object : LinearLayoutManager(activity, RecyclerView.VERTICAL, false) {
                override fun onLayoutCompleted(state: RecyclerView.State?) {
                    // Runs after every layout pass and scrolls to the highlighted row, but only if
                    // the activity's selectedMenu is in the list now shown, so opening a submenu
                    // that lacks it causes no scroll.
                    if (listMenuAdapter?.getSelectedItemPosition() != null && listMenuAdapter?.menuList?.contains((activity as AppControlsActivity).selectedMenu) == true) {
                        recyclerView?.smoothScrollToPosition(listMenuAdapter?.getSelectedItemPosition()!!)
                    }
                }
            }

        // Reloads the properties from the database for this vc_id only when the map exists but is
        // empty; a null map is left as it is.
        if (appWidgetsProperties != null && appWidgetsProperties?.size == 0) {
            appWidgetsProperties = RoomDataBaseUtil.getVcPropertiesMapAwait(vc_id)
        }

        listMenuAdapter = ListMenuAdapter(requireContext(), menuList, this, (activity as AppControlsActivity).selectedMenu)
        (recyclerView as RecyclerView).adapter = listMenuAdapter

    }

    private fun setAnimation(viewToAnimate: View, enterFromLeft: Boolean?){
        // Only an explicit false chooses enter_from_right; true or null both choose
        // enter_from_left, so opening a submenu slides in from the right and going back slides in
        // from the left.
        val animation: Animation = if(enterFromLeft == false){
            AnimationUtils.loadAnimation(context, R.anim.enter_from_right)
        }else{
            AnimationUtils.loadAnimation(context, R.anim.enter_from_left)
        }
        viewToAnimate.animation = animation
    }

    private fun shouldShowParentNameInHeader(): Boolean {
        // Returns true only when getParentMenu gives a named parent for the last shown item, that
        // parent itself has a parent, and the adapter's list contains the item; it also writes the
        // parent name into the title as a side effect.
        val findSelectedMenu = MenuNavigator.findParentOfMenu
        val parentMenu = MenuNavigator.getParentMenu(
            (activity as AppControlsActivity).sliderMenus,
            findSelectedMenu
        )
        if (parentMenu?.menuName != null && MenuNavigator.getParentMenu(
                (activity as AppControlsActivity).sliderMenus,
                parentMenu
            ) != null && listMenuAdapter?.menuList?.contains(findSelectedMenu) == true
        ) {
            lblParentTitle?.text = parentMenu?.menuName
            return true
        }
        return false
    }


    private fun updateHeaderView(){
        val shouldShowHeader = shouldShowParentNameInHeader()
        if(shouldShowHeader){
            recyclerView?.run {
                // Casting to LinearLayout.LayoutParams requires the RecyclerView's parent in
                // fragment_list_menu to be a LinearLayout, or this throws.
                val param = layoutParams as LinearLayout.LayoutParams
                param.topMargin = 0
                layoutParams = param
            }
            (headerView as RelativeLayout).visibility = View.VISIBLE
        }else{

            recyclerView?.run {
                val param = layoutParams as LinearLayout.LayoutParams
                // Without the header, a top margin scaled from 20 takes the place of the space the
                // header used.
                param.topMargin = BaseMethods.heightAdjustment("20",this@ListMenu.context)
                layoutParams = param
            }

            (headerView as RelativeLayout).visibility = View.GONE
            // Clears the title so a stale parent name does not reappear the next time the header
            // is shown.
            lblParentTitle?.text = ""
        }
    }

    private fun updateUI(isGoingIn: Boolean){
        // The adapter is updated first and findParentOfMenu set second, because updateHeaderView
        // reads both through shouldShowParentNameInHeader.
        listMenuAdapter?.updateMenuList(menuList, isGoingIn)
        MenuNavigator.findParentOfMenu = menuList?.lastOrNull()
        updateHeaderView()
        recyclerView?.let { setAnimation(it,isGoingIn) }
    }


    /**
     * This method is responsible for the handling of sub menus.
     * */
    override fun expandMenu(openMenu: DashboardMenuItem) {
        // Tapping the menu that is already selected pops the back stack once and closes the menu
        // instead of reopening it.
        if ((activity as AppControlsActivity).selectedMenu == openMenu) {
            val parentActivity = (parentFragment?.activity as BaseActivity)
            parentActivity.supportFragmentManager.popBackStackImmediate()
            (activity as AppControlsActivity).handleMenuClose()
            return
        }
        if (openMenu.childMenu?.isNotEmpty() == true) {
            openMenu.childMenu?.let {
                it.forEach { m ->
                    if (m.openAsViewControllerMenu()) {
                        // If any child opens as a view-controller menu, the parent's taskId is
                        // overwritten with "m_SubMenu".
                        openMenu.taskId = "m_SubMenu"
                    }
                }
                menuList = it
                updateUI(false)
            }
        } else {
            // The back stack is cleared before the new destination is added, so leaf screens do
            // not stack on each other.
            clearBackStackInclusive(null)

            val fragment: BaseFragment? =
                if (!BaseMethods.isNullOrEmptyString(openMenu.menuUrl)) {
                    BaseMethods.getWebViewActivity(context, openMenu)
                } else {
                    BaseMethods.getFragmentForTaskIdAndSetDashboard(
                        context,
                        openMenu
                    )
                }
            if (fragment != null) {

                addFragmentOnTop(fragment)

                (activity as AppControlsActivity).handleMenuClose()
            } else {
                // A missing fragment shows an error toast, but the menu is closed in either
                // branch.
                Toast.makeText(context, R.string.err_fragment_null, Toast.LENGTH_LONG).show()
                (activity as AppControlsActivity).handleMenuClose()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as AppControlsActivity).hideFooterView()
        (activity as AppControlsActivity).handleMenuSelection((activity as AppControlsActivity).defaultBarSelectedItem, true)

        recyclerView = contentView?.findViewById(R.id.rvMenuList)
        ivBack = contentView?.findViewById<BaseWidgetView>(R.id.ivBackToParent)?.widgetView as ImageWidget
        lblParentTitle = contentView?.findViewById<BaseWidgetView>(R.id.lblParentTitle)?.widgetView as LabelWidget
        headerView = contentView?.findViewById(R.id.headerView)

        // The list stops 20 scaled units above the top of the menu widget; for example, a 200 px
        // widget with an adjustment of 30 gives 170. The !! throws if the widget tagged
        // "AbstractMenuWidget" cannot be found.
        val bottomMargin = ((activity as AppControlsActivity).menuWidgetLayout?.findViewWithTag<AbstractMenuWidget>("AbstractMenuWidget")?.height)!! - BaseMethods.heightAdjustment("20",context)
        contentView?.run {
            val param = layoutParams as FrameLayout.LayoutParams
            param.bottomMargin = bottomMargin
            // The content view's parent must use FrameLayout.LayoutParams for this cast to
            // succeed.
            param.topMargin = BaseMethods.heightAdjustment("150", this@ListMenu.context)
            layoutParams = param
        }

        //Back handling
        headerView?.setOnClickListener {
            // The parent list is looked up from the menuId of the last shown item; a null result
            // means the top level has been reached, so nothing changes.
            if(MenuNavigator.getParentMenuList((activity as AppControlsActivity).sliderMenus, MenuNavigator.findParentOfMenu?.menuId)!= null) {
                menuList = MenuNavigator.getParentMenuList((activity as AppControlsActivity).sliderMenus, MenuNavigator.findParentOfMenu?.menuId)
                // true gives the left-entry animation and passes the back direction to the
                // adapter.
                updateUI(true)
            }
        }

        //Initial data setup of menu items
        menuList?.let {
            // Without items no adapter is set, but updateHeaderView still runs below and hides the
            // header.
            initRecyclerView()
        }

        updateHeaderView()

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // vc_id becomes the runtime class name, so each subclass uses its own key for the property
        // lookup in initRecyclerView.
        vc_id = this::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Stored in contentView because onActivityCreated finds every child view through it.
        contentView = inflater.inflate(R.layout.fragment_list_menu, container, false)
        return contentView
    }


    /**
     * Only stores the list; after the view exists, the change is not shown until updateUI runs.
     */
    fun setMenuList(menu: List<DashboardMenuItem>?) {
        menuList = menu
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }


}
