/*
 * Shows the success screen at the end of the forgot-password flow, with a single continue button.
 * When the page becomes visible, it updates the parent navigation and calls
 * hideNavigationSteps(false). The continue button and the back button both call closeModule, which
 * clears the back stack inclusively. The layout is inflated in onCreateView, and the button is
 * bound and its listener attached in onActivityCreated.
 */
package com.i2c.mcpcc.forgotpassword.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mobile.base.listener.IWidgetTouchListener
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget

class ForgotPwdSuccess : MCPBaseFragment() {

    private var btnPwdSuccessContinue: ButtonWidget? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        vc_id = ForgotPwdSuccess::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.fragment_forgot_pwd_success, container, false)
        return contentView
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(activity, ForgotPwdSuccess::class.java.simpleName)
            moduleContainerCallback.hideNavigationSteps(false)
        }
    }

    /**
     * Returning true marks the back press as handled once closeModule has cleared the back stack.
     */
    override fun onLeftButtonClicked(): Boolean {
        closeModule()
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initializeViews()
        setListeners()
    }

    private fun initializeViews() {
        btnPwdSuccessContinue =
                (contentView.findViewById<View>(R.id.btnPwdSuccessContinue) as BaseWidgetView).widgetView as ButtonWidget
    }

    private fun setListeners() {
        // The button can be null here only if initializeViews has not run, because the non-null
        // cast there throws instead of yielding null.
        if (btnPwdSuccessContinue != null) {
            btnPwdSuccessContinue!!.setTouchListener(mBtnPwdSuccessContinueTouchListener)
        }
    }

    private val mBtnPwdSuccessContinueTouchListener =
            IWidgetTouchListener { closeModule() }


    fun closeModule() {
        clearBackStackInclusive(null)
    }
}
