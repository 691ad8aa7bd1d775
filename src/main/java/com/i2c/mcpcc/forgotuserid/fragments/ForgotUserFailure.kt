/*
 * Dialog fragment that inflates a failure layout and fills it through setManualDataFL. Any button
 * press sends the user to the screen named by vc_forgot_user.
 */
package com.i2c.mcpcc.forgotuserid.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.i2c.mcpcc.fragment.DynamicDialogFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mobile.base.dialog.DialogCallback

class ForgotUserFailure : DynamicDialogFragment(), DialogCallback {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setManualDataFL(R.id.ForgotUserIDView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // vc_id is assigned before super.onCreate, so it already holds this class's simple name
        // while the base onCreate runs.
        vc_id = ForgotUserFailure::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.fragment_forgot_user_id_failure, container, false)
        return contentView
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible){
            // Navigation is updated only when the fragment becomes visible, not when it is hidden.
            moduleContainerCallback.updateParentNavigation(context, ForgotUserFailure::class.java.simpleName)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onButtonClick(tag: String, vcid: String) {
        // tag and vcid are ignored, so every button in this dialog leads to the same screen.
        moduleContainerCallback.jumpTo(getString(R.string.vc_forgot_user))
    }

    override fun onTextChange(tag: String) {
    }

    override fun onLeftButtonClicked(): Boolean {
        // Always returns true, with no other action.
        return true
    }

}
