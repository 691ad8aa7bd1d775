/*
 * Shows a confirmation dialog whose text is the message passed in, and on confirmation asks the
 * hosting fragment to delete. The button tagged "5" closes the dialog and then calls
 * onMessageDelete on the fragment, if that fragment is a MessageCenterMessages or a
 * MessageCenterDetail. The button tagged "6" only closes it. updateUI writes the message into the
 * label tagged "4".
 */
package com.i2c.mcpcc.message_center.dialogs

import android.content.Context
import android.view.View
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.message_center.fragments.MessageCenterDetail
import com.i2c.mcpcc.message_center.fragments.MessageCenterMessages
import com.i2c.mobile.base.dialog.DialogCallback
import com.i2c.mobile.base.dialog.DialogListener
import com.i2c.mobile.base.dialog.DynamicDialog
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.LabelWidget

class MessageDeleteConfirmationDialog(
	context: Context,
	fragment: MCPBaseFragment,
	dialogListener: DialogListener?,
	msg: String
) : DynamicDialog(context), DialogCallback {

	/**
	 * Any fragment type other than the two checked in onButtonClick still closes the dialog on
	 * confirmation, but nothing is deleted.
	 */
	private val messageCenterMessages: MCPBaseFragment
	private var successMsg = ""

	init {
		this.successMsg = msg
		this.messageCenterMessages = fragment
		this.dialogListener = dialogListener
	}

	override fun getVcId(): String {
		return context.resources.getString(R.string.vc_message_center_dialog)
	}

	override fun getViewResId(): Int {
		return R.layout.message_center_dialog
	}

	override fun onButtonClick(tag: String, vcid: String) {
		if (tag == "5") {
			// The dialog is closed before the fragment call, so the fragment's progress dialog is
			// not stacked under this one.
			dismiss()
			if (messageCenterMessages is MessageCenterMessages)
				(messageCenterMessages as MessageCenterMessages).onMessageDelete()
			else if (messageCenterMessages is MessageCenterDetail)
				(messageCenterMessages as MessageCenterDetail).onMessageDelete()

		} else if (tag == "6") {
			dismiss()
		}
	}

	override fun onTextChange(tag: String) {

	}

	override fun updateUI() {
		super.updateUI()
		// The cast assumes the view tagged "4" in message_center_dialog is a BaseWidgetView
		// wrapping a LabelWidget; an empty or null message keeps the layout's own text.
		val lblMessage = dynamicFormLayout.findViewWithTag<View>("4") as BaseWidgetView

		if (!BaseMethods.isNullOrEmptyString(successMsg)) {
			(lblMessage.widgetView as LabelWidget).text = successMsg
		}

	}


}
