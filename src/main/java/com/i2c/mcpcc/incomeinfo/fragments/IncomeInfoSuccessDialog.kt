/*
 * Shows a success message after an income update, using the generic_error_dialog layout. The
 * listener passed in becomes dialogListener. Clicking the button tagged NEXT_BUTTON_TAG dismisses
 * the dialog and moves the given fragment's container back one step.
 */
package com.i2c.mcpcc.incomeinfo.fragments

import android.content.Context
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mobile.base.dialog.DialogCallback
import com.i2c.mobile.base.dialog.DialogListener
import com.i2c.mobile.base.dialog.DynamicDialog

class IncomeInfoSuccessDialog(
    context: Context,
    private val fragment: MCPBaseFragment,
    dialogCallback: DialogListener
) : DynamicDialog(context), DialogCallback, DialogListener {
    init {
        dialogListener = dialogCallback
    }

    override fun getViewResId(): Int {
        return R.layout.generic_error_dialog
    }

    override fun getVcId(): String {
        return IncomeInfoSuccessDialog::class.java.simpleName
    }

    override fun onTextChange(tag: String) {}

    override fun onButtonClick(tag: String, vcid: String) {
        // Only the button with tag "4" does anything; every other tag is ignored.
        if (NEXT_BUTTON_TAG == tag) {
            dismiss()
            fragment.moduleContainerCallback.goPrev()
        }
    }

    override fun onDialogDismissed() {}

    companion object {
        private const val NEXT_BUTTON_TAG = "4"
    }
}
