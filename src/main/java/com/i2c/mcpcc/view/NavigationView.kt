/*
 * A navigation bar view that shows a back button, a module title and a tab widget listing a
 * module's child view controllers. It inflates its layout once, applies the stored widget
 * properties and keeps typed references to the three widgets. setupLowerNavigationBar (through
 * setTabsProperty) builds fragmentsList, a list of tab groups, and hands it to the tab widget;
 * updateTabs and switchMode rebuild or reapply that same list later. When a tab is tapped,
 * selectedItem asks the ModuleContainer2 callback to jump to that view controller, then updates
 * the selection flags across every group. fragmentsList stays null until setTabsProperty runs, so
 * selectedItem needs the lower bar to have been set up first.
 */
package com.i2c.mcpcc.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.menu.type.ViewControllerType
import com.i2c.mcpcc.menu.view.ModuleContainer2
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer
import com.i2c.mcpcc.utils.Methods
import com.i2c.mobile.base.activities.BaseActivity
import com.i2c.mobile.base.adapter.BaseNavigationWgtAdapter
import com.i2c.mobile.base.databases.PropertyId
import com.i2c.mobile.base.databases.WidgetProperties.ViewControllerDao
import com.i2c.mobile.base.enums.VCTypes
import com.i2c.mobile.base.fragment.BaseFragment
import com.i2c.mobile.base.model.OrderedFragment
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.LabelWidget
import com.i2c.mobile.base.widget.NavigationWidget

class NavigationView(
    context: Fragment,
    moduleContainerCallback: ModuleContainer2,
    properties: Map<String, ViewControllerDao>,
    position: Int,
    count: Int
) : BaseNavigation(context, moduleContainerCallback, properties, position, count),
    BaseNavigationWgtAdapter.NavigationCallback {
    /**
     * Assigned in init only after initUI returns, so it is still null while initUI runs; initUI
     * and setModuleTitle use the view's own context instead.
     */
    var ctx: Context? = null
    var viewControllerList: Map<String, ViewControllerDao>? = null
    /**
     * Each inner list is one tab group: either a virtual parent followed by its children, or a
     * single top-level view controller.
     */
    var fragmentsList: MutableList<MutableList<OrderedFragment?>?>? = null
    var tabWgt: NavigationWidget? = null
    var ivBackArrow: ButtonWidget? = null
    var moduleTitle: LabelWidget? = null
    var upperNavigation: RelativeLayout? = null
    /**
     * Keeps the fragment passed to the constructor; setupLowerNavigationBar casts it to
     * BaseFragment to give the tab widget its parent fragment.
     */
    var moduleContainer: Fragment? = context

    init {
        initUI()
        ctx = context.requireContext()
    }

    /**
     * Removes entries in place through the iterator, which avoids a
     * ConcurrentModificationException. It drops view controllers marked hidden in navigation or
     * flagged isShouldExclude. A null entry throws at the !! below.
     */
    private fun filterVCs(childVCs: MutableList<OrderedFragment?>?) {
        val iter = childVCs?.listIterator()
        while (iter != null && iter.hasNext()) {
            val currentVC: OrderedFragment = iter.next()!!
            if (currentVC.hideInNavigation
                    .equals(VCTypes.HIDE_IN_NAVIGATION.value, ignoreCase = true)
                || currentVC.isShouldExclude
            ) {
                iter.remove()
            }
        }
    }

    /**
     * Returns obj first, then every entry whose parentVCName matches obj.vcId ignoring case, in
     * list order. For example, obj A with list [A, B(parent "a"), C(parent X)] gives [A, B]; A is
     * not added twice because its own parentVCName does not match itself.
     */
    private fun getInnerList(
        obj: OrderedFragment,
        list: MutableList<OrderedFragment?>
    ): MutableList<OrderedFragment?> {
        val finalList: MutableList<OrderedFragment?> =
            ArrayList()
        finalList.add(obj)
        for (arrayObj in list) {
            if (obj.vcId
                    .equals(arrayObj!!.parentVCName, ignoreCase = true)
            ) finalList.add(arrayObj)
        }
        return finalList
    }

    private fun initUI() {
        setContentInsetsAbsolute(0, 0)
        val inflater =
            ViewGroup.inflate(context, R.layout.navigation_widget_v2, null)
        navigationView = inflater

        // Properties keyed "NavigationView" are applied to the inflated tree before the widgets
        // are read, so the widgets pick up their configured properties.
        val allProperties = RoomDataBaseUtil.getVcPropertiesMapAwait("NavigationView")
        BaseMethods.assignWidgetProperties(
            navigationView as ViewGroup?,
            allProperties
        )
        // Each id must resolve to a BaseWidgetView; the non-null cast throws if the layout lacks
        // it.
        tabWgt = (navigationView?.findViewById<View>(R.id.tabWgt) as BaseWidgetView).widgetView as NavigationWidget?
        ivBackArrow = (navigationView?.findViewById<View>(R.id.ivBackArrow) as BaseWidgetView).widgetView as ButtonWidget?
        moduleTitle = (navigationView?.findViewById<View>(R.id.moduleTitle) as BaseWidgetView).widgetView as LabelWidget?
        setModuleTitle()
        upperNavigation = navigationView?.findViewById<View>(R.id.upperNavigation) as RelativeLayout
        // Default tag, which setupUpperNavigationBar replaces with the left-button event option;
        // the click handler receives upperNavigation and therefore this tag.
        upperNavigation?.tag = "ModuleLeftBtn"
        ivBackArrow?.setOnClickListener {
            // navigationBarClickListener comes from the base class and must be set before the
            // first tap, or the !! throws.
            navigationBarClickListener!!.onNavigationBarLeftBtnClick(upperNavigation)
        }

        showNavigationSteps(true)
        addView(navigationView)
    }

    /**
     * Makes a datastructure for navigation including both section headers and their items.
     *
     * @param list            the list of view controllers to be displayed.
     * @param selectedVCName  name of the selected view controller amongst the navigation items.
     */
     private fun makeVCsListAccordingtoNavigation(
        list: MutableList<OrderedFragment?>,
        selectedVCName: String?
    ) {

        // Marks each view controller as selected or not, then decides which group it opens. A
        // virtual parent opens a group that also holds its children, and a top-level view
        // controller forms a group of one. A child with a parent forms no group, so it appears
        // only under a virtual parent. For example, [P(virtual), X(parent P), Y(no parent)] gives
        // [[P, X], [Y]]. Groups are appended to fragmentsList, so nothing is added while it is
        // null.
        for (index in list.indices) {
            val vc = list[index]
            vc!!.setSelected(
                selectedVCName
                    .equals(list[index]!!.vcId, ignoreCase = true)
            )
            val vcList: MutableList<OrderedFragment?>
            if (vc.vcType
                    .equals(ViewControllerType.VIRTUAl_PARENT.code, ignoreCase = true)
            ) {
                vcList = getInnerList(vc, list)
            } else if (BaseMethods.isNullOrEmptyString(vc.parentVCName)) {
                vcList = ArrayList()
                vcList.add(vc)
            } else {
                vcList = ArrayList()
            }
            if (vcList.size > 0) {
                fragmentsList?.add(vcList)
            }
        }
    }

    /**
     * Returns a new list without hidden-in-navigation entries and leaves the input untouched.
     * isShouldExclude is not checked here. If 0 or 1 entries remain, the tab widget is hidden.
     */
    private fun removeTrVCs(allVcs: List<OrderedFragment?>): MutableList<OrderedFragment?> {
        val orderedFragments: MutableList<OrderedFragment?> =
            ArrayList()
        for (vc in allVcs) {
            if (!vc!!.hideInNavigation
                    .equals(VCTypes.HIDE_IN_NAVIGATION.value, ignoreCase = true)
            ) orderedFragments.add(vc)
        }
        if (orderedFragments.size <= 1) {
            // incase tab bar list size is 1 hide the tab bar
            tabWgt?.visibility = GONE
        }
        return orderedFragments
    }

    /**
     * Returns true if the module title is set.
     */
    private fun setModuleTitleFromVCProps(): Boolean {
        val vcProps = properties!!
        val moduleTitleProperty = vcProps["module_title_msg_id"]
        if (moduleTitleProperty != null && !BaseMethods.isNullOrEmptyString(
                moduleTitleProperty.propertyValue
            ) && !BaseMethods.isNullOrEmptyString(
                moduleTitleProperty.propertyId
            )
        ) {
            if ("msg_id"
                    .equals(moduleTitleProperty.valueType, ignoreCase = true)
            ) {
                moduleTitle?.setText(if (!BaseMethods.isNullOrEmptyString(
                        BaseMethods.getMessages(
                            mContext,
                            moduleTitleProperty.propertyValue
                        )
                    )
                ) BaseMethods.getMessages(
                    mContext,
                    moduleTitleProperty.propertyValue
                ) else "")
                return true
            } else if ("value"
                    .equals(moduleTitleProperty.valueType, ignoreCase = true)
            ) {
                if (properties!!
                        .containsKey("module_title_msg_id")
                ) {
                    moduleTitle?.setText(properties!!["module_title_msg_id"]!!.propertyValue)
                    return true
                }
            }
            BaseMethods.debugLogI("moduleTitle", "not set")
        }
        return false
    }

    override fun getLeftImageView(): ImageView? {
        return ivBackArrow?.buttonImgView
    }

    override fun getTabs(): RecyclerView? {
        return tabWgt?.rvTabs
    }

    override fun updateCurrentVCTitle(currentVCTitle: String) {
    }

    override fun setModuleTitle(title: String?) {
        moduleTitle?.text = title
    }

    override fun getLytModuleTitle(): LinearLayout? {
        return null
    }

    override fun updateNavigationTitles() {
    }

    override fun handleUpdatedProperties() {
        setModuleTitle()
    }

    /**
     * Only the TAB_TYPE value "VS" counts as vertical; a missing tabWgt throws.
     */
    override fun isVertical(): Boolean {
        return tabWgt!!.getPropertyValue(PropertyId.TAB_TYPE.propertyId) == "VS"
    }

    override fun scrollToPosition(childPos: Int, direction: String?) {
        tabWgt?.animateTabAdapter(childPos, direction)
    }

    /**
     * Does nothing without a callback or when jumpPosition is already the current position.
     * Otherwise it jumps, then gives every fragment in every group the Highlighted state and
     * selects only those whose vcId matches, ignoring case.
     */
    override fun selectedItem(orderedFragment: OrderedFragment, jumpPosition: Int) {
        if (null == moduleContainerCallback) return
        if (moduleContainerCallback!!.currentFragPos == jumpPosition) return
        moduleContainerCallback!!.jumpTo(orderedFragment?.vcId)
        for (orderedFragmentList in fragmentsList!!) {
            for (fragment in orderedFragmentList!!) {
                fragment?.setVCState(OrderedFragment.States.Highlighted)
                fragment?.setSelected(
                    orderedFragment?.vcId.equals(
                        fragment.vcId,
                        ignoreCase = true
                    )
                )
            }
        }
    }

    override fun setLeftBtnVisibility(isVisible: Boolean) {
        ivBackArrow?.visibility = if (isVisible) VISIBLE else GONE
    }

    override fun setLeftText(text: String?) {
        // do nothing
    }

    override fun setLeftText(text: String?, isLanguageChange: Boolean) {
        // do nothing
    }

    override fun showHideLeftText(isHidden: Boolean) {
        //do nothing
    }

    /**
     * Writes the TAB_TYPE value that isVertical reads; switchMode calls this before reinitialising
     * the tabs.
     */
    override fun setNavWidgetType(tabType: String) {
        tabWgt!!.putPropertyValue(PropertyId.TAB_TYPE.propertyId, tabType)
    }

    override fun setUpperNavigationBarVisibility(isVisible: Boolean) {
        visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * nav_bar_visibility_opts: missing or "1" shows and builds the tabs, "2" makes them invisible
     * but keeps their space, and "3" removes them. Any other value leaves visibility as it is.
     */
    override fun setupLowerNavigationBar(
        mContext: Context?,
        currentVCBundle: Map<String, ViewControllerDao>?,
        childVCs: MutableList<OrderedFragment?>?,
        isFragmentUpdated: Boolean
    ) {
        val visibleVCs = removeTrVCs(childVCs!!)
        val navTypeProp = currentVCBundle!!["nav_bar_visibility_opts"]
        if (navTypeProp == null || "1".equals(navTypeProp.propertyValue, true)) {
            tabWgt?.visibility = VISIBLE
            // Uses the unfiltered childVCs count, so this overrides the GONE set by removeTrVCs.
            // For example, with 3 children, 2 of them hidden, the tabs end up VISIBLE.
            if (childVCs.isNotEmpty() && childVCs.size == 1) {
                tabWgt?.visibility = GONE
            } else {
                tabWgt?.visibility = VISIBLE
            }
            val isScrollEnabled =
                "1".equals(ThemeConfig.getInstance().tabBarScroll, ignoreCase = true)
            // Applies the isShouldExclude filter that removeTrVCs skips, before the groups are
            // built.
            filterVCs(visibleVCs)
            setTabsProperty(currentVCBundle, visibleVCs, false)
            tabWgt?.parentFragment = moduleContainer as BaseFragment?
            tabWgt?.initTabWgtProperties(
                this,
                fragmentsList,
                isScrollEnabled,
                isFragmentUpdated
            )
        } else if ("2".equals(navTypeProp.propertyValue, ignoreCase = true)) {
            tabWgt?.visibility = INVISIBLE
        } else if ("3".equals(navTypeProp.propertyValue, ignoreCase = true)) {
            tabWgt?.visibility = GONE
        }
    }

    /**
     * Rebuilds the datastructure of the navigation view.
     *
     * @param currentVCBundle the datastructure containing currently selected view controller's properties.
     * @param childVCs        the list of view controllers that are to be made for navigation.
     * @param isFragmentUpdated not used here.
     */
    private fun setTabsProperty(
        currentVCBundle: Map<String, ViewControllerDao>,
        childVCs: MutableList<OrderedFragment?>,
        isFragmentUpdated: Boolean
    ) {
        fragmentsList = ArrayList()
        var selectedVCId: String? = ""
        val selectedDefaultVc = currentVCBundle["vc_class_name"]
        if (selectedDefaultVc != null) {
            selectedVCId = selectedDefaultVc.vcId?.toString()
        }
        makeVCsListAccordingtoNavigation(
            childVCs,
            selectedVCId
        )
    }

    override fun setupUpperNavigationBar(
        mContext: Context?,
        currentVCBundle: Map<String, ViewControllerDao?>?
    ) {
        // "4" is the event option used when upr_lft_btn_evnt_opts is absent. currentVCBundle must
        // be non-null.
        var leftBtnEvntOptsProp: String? = "4"
        if (currentVCBundle!!["upr_lft_btn_evnt_opts"] != null) leftBtnEvntOptsProp =
            currentVCBundle["upr_lft_btn_evnt_opts"]!!.propertyValue
        var leftBtnOptsProp = currentVCBundle["upr_lft_btn_opts"]?.propertyValue
        // Options "0" and "1" hide the back button's image view, which getLeftImageView returns.
        if ("0".equals(leftBtnOptsProp, ignoreCase = true)
            || "1".equals(leftBtnOptsProp, ignoreCase = true)
        ) {
            leftImageView?.visibility = GONE
        }
        upperNavigation?.tag = leftBtnEvntOptsProp
    }


    /**
     * The tabs and the back arrow always share one visibility; setupLowerNavigationBar may change
     * the tabs' visibility afterwards.
     */
    override fun showNavigationSteps(isVisible: Boolean) {
        val showFlag = if (isVisible) VISIBLE else GONE
        tabWgt?.visibility = showFlag
        ivBackArrow?.visibility = showFlag
    }

    override fun showHideNavigationIndicator(isVisible: Boolean) {
    }

    /**
     * Reinitialises with the existing groups, passing scrolling disabled and the updated flag
     * true.
     */
    override fun switchMode(propertyValue: String) {
        setNavWidgetType(propertyValue)
        tabWgt?.initTabWgtProperties(
            this,
            fragmentsList,
            false,
            true
        )
    }

    /**
     * Drops hidden entries; if several entries are flagged selected, the last one wins. It clears
     * and refills the same fragmentsList instance instead of replacing it, then pushes it to the
     * tab widget.
     */
    override fun updateTabs(updatedList: MutableList<OrderedFragment?>?) {
        var updatedList = updatedList
        updatedList = removeTrVCs(updatedList!!)
        var selectedVCName: String? = null
        for (i in updatedList.indices) {
            if (updatedList.get(i)!!.isSelected
            ) {
                selectedVCName = updatedList.get(i)!!.vcId
            }
        }
        fragmentsList?.clear()
        makeVCsListAccordingtoNavigation(
            updatedList,
            selectedVCName
        )

        tabWgt?.update(fragmentsList)
    }

    private fun setModuleTitle() {
        // The app property navigation_title_opts picks the title source; null or an unknown value
        // leaves the current text.
        val headerOption = Methods.getAppProperty("navigation_title_opts")
        if (headerOption != null) {
            when (headerOption) {
                "none" -> {
                    moduleTitle?.text = ""
                }
                "menu_name" -> {
                    // Falls back to the menu name of the ModuleContainer visible in the activity.
                    // This throws if the context is not a BaseActivity or the visible fragment is
                    // not a ModuleContainer.
                    if (!setModuleTitleFromVCProps()) {
                        moduleTitle?.let {
                            // menu name of the module container visible in the activity
                            it.text = ((context as BaseActivity).visibleFragment as ModuleContainer).dashboardMenuItem.menuName
                        }
                    }
                }
                "module_title" -> {
                    setModuleTitleFromVCProps()
                }
            }
        }

        // A non-empty title is shown, and its content description is the trimmed title followed by
        // a message fetched by key; an empty title hides the label.
        if (!BaseMethods.isNullOrEmptyString(moduleTitle?.text.toString())) {
            moduleTitle?.contentDescription = moduleTitle?.text.toString().trim { it <= ' ' } + ", " + BaseMethods.getMessages(context, "13139")
            moduleTitle?.visibility = VISIBLE
        } else {
            moduleTitle?.visibility = GONE
        }
    }
}
