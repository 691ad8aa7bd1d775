/*
 * Shows a success screen whose continue button returns the user the same way the left toolbar
 * button does. When the activity is created, setManualDataFL runs first, then the button is looked
 * up by tag in the dynamic form and given its touch listener. The lookup and the listener setup
 * run after the form layout is set.
 */
package com.i2c.mcpcc.sendpin.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.i2c.mcpcc.fragment.DynamicFormFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mobile.base.listener.IWidgetTouchListener
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget

class SendPinSuccess : DynamicFormFragment() {

    //<editor-fold desc="members">
    private var mSuccessBtn: ButtonWidget? = null
    //</editor-fold>

    //<editor-fold desc="private member functions">
    private fun initializeViews() {
        // The form must contain a BaseWidgetView tagged TAG_CONTINUE_BUTTON that wraps a
        // ButtonWidget, or the casts here throw.
        mSuccessBtn = (dynamicFormLayout.findViewWithTag<View>(TAG_CONTINUE_BUTTON) as BaseWidgetView).widgetView as ButtonWidget
    }

    private fun setListeners() {
        if (null != mSuccessBtn) {
            mSuccessBtn!!.setTouchListener(mSuccessBtnTouchListener)
        }
    }
    //</editor-fold>

    //<editor-fold desc="INTERFACES">
    private val mSuccessBtnTouchListener = IWidgetTouchListener { baseWidgetView -> onBackPressed() }
    //</editor-fold>

    //<editor-fold desc="overridden Methods ">
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setManualDataFL(R.id.llMain)
        initializeViews()
        setListeners()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // vc_id is set before super.onCreate, as in SendPin.
        vc_id = SendPinSuccess::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun getVCID(): String {
        // Returns the same simple class name that onCreate stores in vc_id.
        return SendPinSuccess::class.java.simpleName
    }

    override fun getViewResId(): Int {
        // Unlike SendPin, this returns a layout, and onCreateView inflates it.
        return R.layout.fragment_send_pin_success
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(viewResId, container, false)
        return contentView
    }

    override fun onLeftButtonClicked(): Boolean {
        onBackPressed()
        // Returns true after navigating back.
        return true
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            // Parent navigation is only updated when the screen becomes visible.
            moduleContainerCallback.updateParentNavigation(activity, SendPinSuccess::class.java.simpleName)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    //</editor-fold>

    companion object {
        //<editor-fold desc="private final members">
        private const val TAG_CONTINUE_BUTTON = "5"
        //</editor-fold>
    }
}
