/*
 * Shows the success screen after a bank-to-card transfer. Each time the fragment becomes visible,
 * it updates the parent navigation and fills the description label from shared widget data. That
 * data includes the ACH day keys that BankToCardTransfer fills. Both buttons pop the back stack
 * first, then open another transfer flow or the scheduled-transfer history.
 */
package com.i2c.mcpcc.autoreload.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.i2c.mcpcc.fragment.DynamicFormFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.utils.Methods
import com.i2c.mobile.base.enums.WidgetSource
import com.i2c.mobile.base.listener.IWidgetTouchListener
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.LabelWidget

class BankToCardTransferSuccess : DynamicFormFragment() {
    private var transferIdDesc: BaseWidgetView? = null
    private var transferId: BaseWidgetView? = null
    /**
     * Starts a new transfer. It returns to manage transfers when this flow was opened from there,
     * and otherwise opens the load-funds task.
     */
    private val anotherTransferListener = IWidgetTouchListener {

        val taskId: String = if (moduleContainerCallback.getData("isOpenFromManageTransfer")
                ?.isNotEmpty() == true && Methods.isTrueValue(
                moduleContainerCallback.getData("isOpenFromManageTransfer")
            )
        ) {
            "m_ManageTransfer"
        } else {
            "m_LoadFunds"
        }
        openFragment(taskId)

    }

    /**
     * Pops the top back-stack entry first, then adds the fragment for the task on top.
     */
    private fun openFragment(taskId: String) {
        val fragmentActivity: FragmentActivity? = activity as FragmentActivity?
        if (fragmentActivity != null) {
            val fm = fragmentActivity.supportFragmentManager
            fm?.popBackStack()
        }
        addFragmentOnTop(taskId)
    }

    private val scheduleTransferListener =
        IWidgetTouchListener { openFragment("m_SchTransferHistory") }


    override fun getVCID(): String {
        return BankToCardTransferSuccess::class.java.simpleName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View? = inflater.inflate(viewResId, container, false)
        contentView = view
        return contentView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // vc_id is set before super.onCreate, as on the transfer screen.
        vc_id = vcid
        super.onCreate(savedInstanceState)
    }

    override fun getViewResId(): Int {
        return R.layout.bank_to_card_transfer_success

    }


    /**
     * Widgets are looked up here. The description and transfer id are filled later, each time
     * setMenuVisibility(true) runs.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setManualDataFL(R.id.bankToCardSuccessFormViews)
        transferIdDesc =
            dynamicFormLayout.findViewWithTag(BankToCardTransferSuccess.TRANSFER_ID_DESC_TAG)
        transferId = contentView.findViewById(R.id.transferId)
        val anotherBtn: ButtonWidget =
            contentView.findViewById<BaseWidgetView>(R.id.bankToCardAnotherTransferBtn).widgetView as ButtonWidget
        anotherBtn.setTouchListener(anotherTransferListener)
        val viewScheduleBtn: ButtonWidget =
            contentView.findViewById<BaseWidgetView>(R.id.bankToCardViewScheduleTransferBtn).widgetView as ButtonWidget
        viewScheduleBtn.setTouchListener(scheduleTransferListener)


    }

    /**
     * Runs every time the fragment becomes visible, so the labels reflect the shared data at that
     * moment.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(context, vcid)
            setDesc()
            setTransferId()
        }
    }

    /**
     * Prefers business days and falls back to process days. Message 10768, with $ProcessingDays$
     * replaced, is stored under $ProcessingDaysInfo$ only when the value is a number above zero;
     * otherwise an empty string is stored. applyProperties then renders the label. Example: "3"
     * gives message 10768 with 3 inserted, while "0" or a non-number gives an empty placeholder. A
     * non-empty SuccessB2C_transferDesc then replaces the label text.
     */
    private fun setDesc() {
        var desc = ""
        // A one-time or on-date transfer keeps its days under ACH_PROCESS_DAYS.
        val days =
            baseModuleCallBack.getWidgetSharedData(WidgetSource.ACH_BUSINESS_DAYS.value).takeUnless { it.isNullOrEmpty() }
                ?: baseModuleCallBack.getWidgetSharedData(WidgetSource.ACH_PROCESS_DAYS.value)
        if (days != null) {
            if (days.isNotEmpty() && BaseMethods.isFloatNumber(days) && 0.0f < days.toFloat()) {
                desc = BaseMethods.getMessages(activity, "10768")
                desc = desc.replace("\$ProcessingDays\$", days, false)
            }
        }
        baseModuleCallBack.addWidgetSharedData("\$ProcessingDaysInfo\$", desc)
        (transferIdDesc?.widgetView as LabelWidget).applyProperties()
        val transferDesc: CharSequence? =
            baseModuleCallBack.getWidgetSharedData("SuccessB2C_transferDesc")
        if (!transferDesc.isNullOrEmpty()) {
            (transferIdDesc?.widgetView as LabelWidget).setText(
                baseModuleCallBack.getWidgetSharedData(
                    "SuccessB2C_transferDesc"
                )
            )
        }
    }

    /**
     * Only re-applies the label's properties; no value is set here.
     */
    private fun setTransferId() {
        (transferId?.widgetView as LabelWidget).applyProperties()
    }

    override fun onLeftButtonClicked(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Tag of the description label in the dynamic form.
         */
        private const val TRANSFER_ID_DESC_TAG = "4"
    }


}
