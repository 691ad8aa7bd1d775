/*
 * Shows the success page that ends a forgot-user-id flow and offers a button that opens the page
 * for the forgot-password task. onActivityCreated binds the widgets, wires the button and fills
 * the title and info text from messages chosen by the "selectedChannel" value in the module
 * container. Each time setMenuVisibility makes the page visible, it updates the parent navigation
 * and replays the entry animation and text. The widget fields stay null until onActivityCreated,
 * so every later use checks them first.
 */
package com.i2c.mcpcc.forgotuserid.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.i2c.mcpcc.fragment.DynamicDialogFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer
import com.i2c.mobile.animation.Animator
import com.i2c.mobile.base.dialog.DialogCallback
import com.i2c.mobile.base.listener.IWidgetTouchListener
import com.i2c.mobile.base.menu.DashboardMenuItem
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.LabelWidget

class ForgotUserSuccess : DynamicDialogFragment(), DialogCallback {

    /**
     * Reference to widgets
     */
    private var btnForgotUserPassword: ButtonWidget? = null
    /**
     * Bound in onActivityCreated and read by setTitleAndInfoText and startAnimation, which may run
     * before binding, hence the null checks there.
     */
    private var lblInfo: LabelWidget? = null
    private var lblTitle: LabelWidget? = null
    private var image: BaseWidgetView? = null

    /**
     * Button Forgot User Password click listener.
     */
    private val onBtnForgotUserPasswordClickListener = IWidgetTouchListener { v ->
        val menuItem = DashboardMenuItem()
        // The task id from the string resource is the only field set, and it alone decides which
        // fragment getFragmentForTaskId returns.
        menuItem.taskId = getString(R.string.task_forgot_password)

        val fragment = BaseMethods.getFragmentForTaskId(activity, menuItem)
        val mainLayout = contentView.findViewById<View>(R.id.mainLayoutForgotUserIdSuccess)

        if (fragment is ModuleContainer) {
            if (fragment is ModuleContainer && mainLayout != null) {
                // The current layout height goes to a ModuleContainer as a string under
                // "previousContainerHeight". If the layout has not been measured yet, the height
                // is 0.
                fragment.addData("previousContainerHeight", mainLayout.height.toString())
            }
        }

        // The fragment is added on top whether or not it is a ModuleContainer.
        addFragmentOnTopWithFadeAnimation(fragment)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onTextChange(tag: String) {

    }

    override fun onLeftButtonClicked(): Boolean {
        return true
    }

    /**
     * Every dialog button, whatever its tag or vcid, leads to the same back-stack clearing call.
     */
    override fun onButtonClick(tag: String, vcid: String) {
        clearBackStackInclusive(null)
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            // The navigation update comes before the text refresh, and both run again every time
            // the page becomes visible.
            moduleContainerCallback.updateParentNavigation(context, this@ForgotUserSuccess.javaClass.simpleName)

            startAnimation()
            setTitleAndInfoText()
        }
    }

    /**
     * Helper method to set label and info message
     */
    private fun setTitleAndInfoText() {
        // These are the defaults, kept when selectedChannel is missing, empty or neither "E" nor
        // "S" (compared ignoring case).
        var title = BaseMethods.getMessages(activity, "11192")
        var info = BaseMethods.getMessages(activity, "11193")

        val container = moduleContainerCallback

        if (container != null) {
            if (!BaseMethods.isNullOrEmptyString(container.getData("selectedChannel"))) {
                if ("E".equals(container.getData("selectedChannel"), ignoreCase = true)) {
                    title = BaseMethods.getMessages(activity, "10120")
                    info = BaseMethods.getMessages(activity, "10121")
                } else if ("S".equals(container.getData("selectedChannel"), ignoreCase = true)) {
                    title = BaseMethods.getMessages(activity, "11190")
                    info = BaseMethods.getMessages(activity, "11191")
                }
            }
        }

        lblTitle?.setText(title)
        lblInfo?.setText(info)

        // An empty chosen info message hides the label, and any other message shows it again.
        if (BaseMethods.isNullOrEmptyString(info)) {
            lblInfo?.visibility = View.GONE
        } else {
            lblInfo?.visibility = View.VISIBLE
        }
    }

    /**
     * This method will start the animation
     */
    fun startAnimation() {
        // Runs only once both widgets are bound. For example, a 40 px button starts 80 px above
        // its place and slides to 0 over 300 ms, while the image scales through 0.80, 0.90 and
        // 1.00.
        if (btnForgotUserPassword != null && image != null) {
            Animator.animate<FrameLayout>(btnForgotUserPassword).translationY(-(btnForgotUserPassword!!.height * 2).toFloat(), 0f).duration(300).andAnimate<BaseWidgetView>(image)
                    .scale(0.80f, 0.90f, 1.00f).duration(300).start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the value is already set while the base onCreate runs.
        vc_id = ForgotUserSuccess::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Kept in contentView because every later widget lookup searches this view.
        contentView = inflater.inflate(R.layout.fragment_forgot_user_id_success, container, false)
        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Set manual data
        setManualDataFL(R.id.ForgotUserIDView)

        image = contentView.findViewWithTag("5")
        // Each tagged BaseWidgetView is a wrapper, and getWidgetView unwraps it to the inner label
        // or button.
        lblInfo = (contentView.findViewWithTag<BaseWidgetView>("2") as BaseWidgetView).getWidgetView() as LabelWidget
        lblTitle = (contentView.findViewWithTag<BaseWidgetView>("3") as BaseWidgetView).getWidgetView() as LabelWidget
        btnForgotUserPassword = (contentView.findViewById<View>(R.id.btnForgotUserPassword) as BaseWidgetView).getWidgetView() as ButtonWidget
        btnForgotUserPassword!!.setTouchListener(onBtnForgotUserPasswordClickListener)
        // Fills the text once here; setMenuVisibility fills it again when the page is shown.
        setTitleAndInfoText()
        lblInfo?.setFocusable(true)
        lblTitle?.setFocusable(true)
    }
}
