/*
 * Supplies a list-menu fragment with its own layout and close, home and logout buttons. onCreate
 * sets vc_id before the base setup runs. onCreateView inflates the layout into contentView, and
 * onActivityCreated reads it back to set the top and bottom margins and wire the buttons. The home
 * and logout buttons are shown only when the hosting AppControlsActivity reports a logged-in user.
 */
package com.i2c.mcpcc.view.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.utils.Methods
import com.i2c.mobile.base.activities.AppControlsActivity
import com.i2c.mobile.base.activities.BaseActivity
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.menu.fragments.ListMenu

/**
 * To handle rendering and handling of the close, home and logout actions
 */
class ListMenuWithActions:ListMenu() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Relies on onCreateView having stored the inflated view, since a null contentView throws
        // here.
        val contentView = contentView!!


        // The cast only holds when the layout params are FrameLayout params, which depends on the
        // container the view was inflated into.
        val containerPrms = contentView.layoutParams as FrameLayout.LayoutParams

        containerPrms.bottomMargin = BaseMethods.heightAdjustment("0",context)
        containerPrms.topMargin = BaseMethods.heightAdjustment("150",context)
        // Assigning the params back makes the view use the changed margins.
        contentView.layoutParams = containerPrms

        // Each id must hold a BaseWidgetView whose widgetView is a ButtonWidget, or the cast
        // throws.
        val closeButton = contentView.findViewById<BaseWidgetView>(R.id.ivCloseListMenu).widgetView as ButtonWidget
        val logoutButton = contentView.findViewById<BaseWidgetView>(R.id.ivLogoutListMenu).widgetView as ButtonWidget
        val homeActionButton = contentView.findViewById<BaseWidgetView>(R.id.ivHomeListMenu).widgetView as ButtonWidget
        logoutButton.setOnClickListener { Methods.showLogoutPrompt(activity) }
        // Home clears the back stack through clearBackStackInclusive(null), then refreshes the
        // menu selection if a menu widget exists.
        homeActionButton.setOnClickListener {
            clearBackStackInclusive(null)
            (activity as AppControlsActivity).menuWidget?.handleSelection()
        }
        // Close pops the back stack of the parent fragment's activity, shows the footer again and
        // refreshes the menu selection.
        closeButton.setOnClickListener {
            (parentFragment?.activity as BaseActivity).supportFragmentManager.popBackStack()
            (activity as AppControlsActivity).showFooterView()
            (activity as AppControlsActivity).menuWidget?.handleSelection()
        }

        // Visibility is only ever raised here, so a logged-out user sees these buttons as the
        // layout defines them.
        if (((activity) as AppControlsActivity).isLoggedIn) {
            homeActionButton.visibility = View.VISIBLE
            logoutButton.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the value is already in place while the base class runs.
        vc_id = ListMenuWithActions::class.java.simpleName
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached to the container, because the fragment manager adds the returned view.
        contentView = inflater.inflate(R.layout.fragment_list_menu_with_actions, container, false)
        return contentView
    }


}
