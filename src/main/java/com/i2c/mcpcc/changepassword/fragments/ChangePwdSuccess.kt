/*
 * Shows the screen that confirms a password change, filling its container through setManualDataFL
 * once the activity is created. The button tagged "3" and the left button both leave by popping
 * the fragment back stack. vc_id comes from a string resource and is set before super.onCreate,
 * and parent navigation is refreshed each time the fragment becomes visible.
 */
package com.i2c.mcpcc.changepassword.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.i2c.mcpcc.fragment.DynamicDialogFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mobile.base.dialog.DialogCallback

/**
 * The type Change password success.
 */
class ChangePwdSuccess : DynamicDialogFragment(), DialogCallback {

    companion object {
        /**
         * The constant BACK_TO_HOME_BTN_IDENTIFIER.
         */
        private const val BACK_TO_HOME_BTN_IDENTIFIER = "3"
    }

    /**
     * Initialize.
     */
    private fun initialize() {
        setManualDataFL(R.id.changePwdSuccessContainer)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initialize()
    }

    override fun onButtonClick(tag: String, vcid: String) {
        // Only the tag "3" button reacts; clicks with any other tag are ignored.
        if (BACK_TO_HOME_BTN_IDENTIFIER == tag) {
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        vc_id = getString(R.string.ChangePasswordSuccess)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        contentView = inflater.inflate(R.layout.change_password_success, container, false)
        return contentView
    }

    override fun onLeftButtonClicked(): Boolean {
        requireActivity().supportFragmentManager.popBackStack()
        return true
    }

    /**
     * @see Fragment.setMenuVisibility
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(activity, vc_id)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Text changes need no handling on this screen.
     */
    override fun onTextChange(tag: String) {
    }
}
