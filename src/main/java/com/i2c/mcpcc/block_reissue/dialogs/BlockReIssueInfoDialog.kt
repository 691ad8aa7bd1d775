/*
 * Shows a DynamicDialog using the layout_bioauth_dialog layout under the block-reissue info
 * view-controller id, and hands the caller's DialogListener to the base class as its listener.
 */
package com.i2c.mcpcc.block_reissue.dialogs

import android.content.Context
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mobile.base.dialog.DialogCallback
import com.i2c.mobile.base.dialog.DialogListener
import com.i2c.mobile.base.dialog.DynamicDialog

class BlockReIssueInfoDialog(context: Context, dialogCallback: DialogListener) : DynamicDialog(context),
    DialogCallback, DialogListener {

    init {
        // Stores the constructor's listener in the base class's dialogListener field, so events
        // are reported to the caller and not to this dialog.
        dialogListener = dialogCallback
    }

    override fun getViewResId(): Int {
        return R.layout.layout_bioauth_dialog
    }

    override fun getVcId(): String {
        return context.resources.getString(R.string.block_reissue_info_dialog_vc)
    }

    override fun onTextChange(tag: String) {

    }

    override fun onDialogDismissed() {

    }

    /**
     * Buttons tagged "4" and "5" both just dismiss the dialog; any other tag is ignored and the
     * dialog stays open.
     */
    override fun onButtonClick(tag: String, vcid: String) {
        if ("4" == tag) {
            dismiss()
        } else if ("5" == tag) {
            dismiss()
        }
    }

    override fun updateUI() {
        super.updateUI()
    }
}
