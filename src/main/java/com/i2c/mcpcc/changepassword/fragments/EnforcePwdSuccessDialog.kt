/*
 * Shows a modal dialog from a fixed layout. Its continue button, tagged "4", dismisses it, which
 * fires any dismiss listener set by the caller, such as the one in ChangePassword.
 */
package com.i2c.mcpcc.changepassword.fragments

import android.content.Context
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mobile.base.dialog.DialogCallback
import com.i2c.mobile.base.dialog.DynamicDialog

class EnforcePwdSuccessDialog(context: Context) : DynamicDialog(context), DialogCallback {

    companion object {
        private const val TAG_CONTINUE_BUTTON = "4"

    }

    /**
     * The view id is the class's simple name, "EnforcePwdSuccessDialog".
     */
    override fun getVcId(): String = EnforcePwdSuccessDialog::class.java.simpleName

    override fun getViewResId() = R.layout.fragment_enforce_pwd_success_dialog

    override fun onButtonClick(tag: String, vcid: String) {
        if (tag == TAG_CONTINUE_BUTTON) {
            dismiss()
        }
    }

    override fun onTextChange(tag: String) {

    }

}
