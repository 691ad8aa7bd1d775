/*
 * Shows a disclaimer banner with an expandable section, an HTML message and an optional
 * manage-profile button, but only when the cached session user has its banner flag set to "Y";
 * otherwise the view hides itself. bindDisclaimer inflates the layout, wires each child widget and
 * loads the message, and each click on the layout flips the shared expanded flag through
 * toggleExpanded.
 */
package com.i2c.mcpcc.intrfndsransfer.fragments

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.session.SessionCacheManager
import com.i2c.mobile.base.fragment.BaseFragment
import com.i2c.mobile.base.util.WidgetVCUtil
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.ImageWidget
import com.i2c.mobile.base.widget.WebKitWidget

class ProfileInfoGuidelines @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {
    private var expanded = false
    /**
     * Passed to WidgetVCUtil.createWidgetVC as the tag for the inflated disclaimer layout.
     */
    private val viewTag = "IFTPayerDisclaimerView"

    /**
     * Casts the host to MCPBaseFragment, which throws for any other BaseFragment, and opens the
     * "m_PersonalInfo" task on top after clearing the back stack.
     */
    private fun openPersonalInfo(baseFragment: BaseFragment, view: View) {
        (baseFragment as MCPBaseFragment).addFragmentOnTopWithClearBackStack(null, "m_PersonalInfo")
    }

    /**
     * Starting from collapsed, the first click makes the list VISIBLE, sets expanded to true and
     * calls showImage(true); the next click reverses all three.
     */
    private fun toggleExpanded(listLL: LinearLayout, img: ImageWidget, view: View) {
        listLL.visibility = if (expanded) View.GONE else View.VISIBLE
        expanded = !expanded
        img.showImage(expanded)
    }

    fun bindDisclaimer(baseFragment: BaseFragment, config: ProfileInfoConfig) {
        val user = SessionCacheManager.getInstance().user

        // The flag comparison ignores case, so "y" also shows the banner; a missing user or any
        // other value hides the whole view.
        if (user != null && "Y".equals(user.showIFTMndtBanner, ignoreCase = true)) {
            WidgetVCUtil.createWidgetVC(this, R.layout.item_profile_disclaimer_view, null, baseFragment, viewTag)

            // Manage personal info
            (findViewById<View>(R.id.jumpToManageProfile) as BaseWidgetView).widgetView.let {
                (it as ButtonWidget).apply {
                    // The manage button is hidden unless the caller sets manageEnabled to true,
                    // which is false by default.
                    if (config.manageEnabled) {
                        setTouchListener { view -> openPersonalInfo(baseFragment, view) }
                    } else {
                        setVisibility(View.GONE)
                    }
                }
            }

            // Expandable view
            val expandableContent = findViewById<LinearLayout>(R.id.expandableView)

            // Expandable arrow
            (findViewById<View>(R.id.arrowImg) as BaseWidgetView).widgetView.let {
                (it as ImageWidget).also {
                    // The listener is set on this layout itself, so a click anywhere on the banner
                    // toggles the expandable content and the arrow image.
                    this.setOnClickListener{ view ->
                        toggleExpanded(expandableContent, it, view)
                    }
                }
            }
            (findViewById<View>(R.id.webViewTest) as BaseWidgetView).widgetView.let {
                (it as WebKitWidget).apply {
                    // Backslashes are stripped from the message before it is loaded as HTML.
                    setHtml(SessionCacheManager.getInstance().user.iftDisclaimerMsg?.replace("\\",""))
                    setAfterLoadSetting(1)
                    setView()
                    // Touch is turned off on the web view so the message is display-only; when
                    // touchWebView is null, nothing changes.
                    touchWebView?.setTouchEnable(false)
                }
            }
        } else {
            visibility = View.GONE
        }
    }

    class ProfileInfoConfig() {
        var manageEnabled: Boolean = false
    }
}
