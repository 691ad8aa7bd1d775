/*
 * Builds a dynamic dialog that shows a title and a message, with a cached days value written into
 * that message, and reports one button back to its caller. updateUI walks the form's children,
 * finds the labels tagged "2" and "3", and fills them from messages 10995 and 10994. Clicks then
 * either pass tag "4" on to the click callback or only close the dialog.
 */
package com.i2c.mcpcc.changepassword.dialogbox

import android.content.Context
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mobile.base.cache.CacheManager
import com.i2c.mobile.base.dialog.DialogCallback
import com.i2c.mobile.base.dialog.DialogListener
import com.i2c.mobile.base.dialog.DynamicDialog
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.LabelWidget

class PasswordExpWrngDialoge(context: Context, dialogCallback: DialogListener?, private var dialogClickCallback: DialogCallback?) : DynamicDialog(context), DialogCallback, DialogListener {

    /**
     * The constructor's listener becomes the base dialog's listener. The click callback is kept on
     * its own for the "4" button.
     */
    init {
        this.dialogListener = dialogCallback
    }


    override fun getVcId(): String {
        return PasswordExpWrngDialoge::class.java.simpleName
    }

    /**
     * Only tag "4" is reported outward, and it sends this dialog's own id rather than the incoming
     * vcid. Every tag, including "4", ends by dismissing the dialog.
     */
    override fun onButtonClick(tag: String, vcid: String) {
        when (tag) {
            "4" -> {
                dialogClickCallback!!.onButtonClick("4", getVcId())
                dismiss()
            }
            else -> {
                dismiss()
            }
        }

    }

    override fun onDialogDismissed() {
    }

    override fun updateUI() {
        super.updateUI()
        val childCount = dynamicFormLayout.childCount

        for (i in 0..childCount) {
            var secondWidget: BaseWidgetView? = null
            var thirdWidget: BaseWidgetView? = null
            val parent = dynamicFormLayout.getChildAt(i)
            if(parent!=null){
                secondWidget = parent.findViewWithTag("2")
                thirdWidget = parent.findViewWithTag("3")
            }

            // For example, if the cache holds "30" under $pwdExpireDays$, each case-sensitive
            // occurrence of that placeholder in message 10994 becomes "30".
            var errorMsg = BaseMethods.getMessages(context, "10994")
            val viewPkg = CacheManager.getInstance().widgetData["\$pwdExpireDays\$"] as String
            errorMsg = errorMsg.replace("\$pwdExpireDays\$", viewPkg, false)


            // A child that lacks either tag skips that label's assignment.
            if (secondWidget != null) {
                (secondWidget.widgetView as LabelWidget).text = BaseMethods.getMessages(context, "10995")
            }
            if (thirdWidget != null) {
                (thirdWidget.widgetView as LabelWidget).text = errorMsg

            }
        }

    }

    override fun onTextChange(tag: String) {

    }

    /**
     * Reuses the layout_bioauth_dialog layout as this dialog's view.
     */
    override fun getViewResId(): Int = R.layout.layout_bioauth_dialog

}
