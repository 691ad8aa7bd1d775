/*
 * Shows the failure screen of the forgot-password flow, with an error message taken from the
 * module container's shared data and a button that leads back to the start. The layout is inflated
 * in onCreateView, and the widgets are bound and wired in onActivityCreated. The message is filled
 * in setMenuVisibility when the page becomes visible, so the label must already be bound by then.
 * The try-again button jumps to ForgotPwd by its simple class name. The back button pops this
 * fragment off the back stack.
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
import com.i2c.mobile.base.widget.LabelWidget

class ForgotPwdFailure : MCPBaseFragment() {

    private var btnPwdFailureTryAgain: ButtonWidget? = null
    private var tvPwdFailureDescription: LabelWidget? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // vc_id is assigned before super.onCreate, so it is already set while the base class's
        // onCreate runs.
        vc_id = ForgotPwdFailure::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.fragment_forgot_pwd_failure, container, false)
        return contentView
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            // The label changes only when the container holds an errorMessage entry; otherwise the
            // text from the layout stays.
            if (moduleContainerCallback.getData("errorMessage") != null) {
                if (tvPwdFailureDescription != null) {
                    if (tvPwdFailureDescription != null) tvPwdFailureDescription!!.text =
                        (moduleContainerCallback.getData("errorMessage").toString())
                }
            }

            moduleContainerCallback.updateParentNavigation(activity, javaClass.simpleName)

        }
    }

    override fun onLeftButtonClicked(): Boolean {
        // Returns true after popping the back stack, so the base class's onLeftButtonClicked is
        // not called.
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
        btnPwdFailureTryAgain =
                (contentView.findViewById<View>(R.id.btnPwdFailureTryAgain) as BaseWidgetView).widgetView as ButtonWidget
        tvPwdFailureDescription =
                (contentView.findViewById<View>(R.id.tvPwdFailureDescription) as BaseWidgetView).widgetView as LabelWidget
    }

    private fun setListeners() {
        if (btnPwdFailureTryAgain != null) {
            btnPwdFailureTryAgain!!.setTouchListener(mBtnPwdFailureTryAgainTouchListener)
        }
    }

    private val mBtnPwdFailureTryAgainTouchListener =
            IWidgetTouchListener {
                // Passes ForgotPwd's simple class name to jumpTo, the same kind of key this class
                // gives updateParentNavigation.
                moduleContainerCallback.jumpTo(com.i2c.mcpcc.forgotpassword.fragments.ForgotPwd::class.java.simpleName)

            }


    fun closeModule() {
        requireActivity().supportFragmentManager.popBackStack()
    }
}
