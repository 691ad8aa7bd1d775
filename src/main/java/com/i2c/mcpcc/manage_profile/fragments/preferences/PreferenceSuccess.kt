/*
 * A dialog built on the generic error layout that reacts to its button tags: tag "4" closes it and
 * then logs out through the given activity, tag "5" only closes it, and any other tag is ignored.
 */
package com.i2c.mcpcc.manage_profile.fragments.preferences

import android.app.Activity
import android.content.Context
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.utils.Methods
import com.i2c.mobile.base.dialog.DialogCallback
import com.i2c.mobile.base.dialog.DynamicDialog

class PreferenceSuccess(context: Context, private val activity:Activity) : DynamicDialog(context), DialogCallback {
    override fun getVcId(): String {
        return PreferenceSuccess::class.java.simpleName
    }

    override fun onButtonClick(tag: String, dialogVCId: String) {
        when (tag) {
            "4" -> {
                dismiss()
                Methods.logout(activity);
            }
            "5" -> {
                dismiss()
            }
        }
    }

    /**
     * Text changes are ignored, so this dialog handles button taps only.
     */
    override fun onTextChange(tag: String) {
    }

    override fun getViewResId(): Int {
        return R.layout.generic_error_dialog
    }
}
