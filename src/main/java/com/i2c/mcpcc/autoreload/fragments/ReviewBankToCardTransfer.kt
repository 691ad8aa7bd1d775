/*
 * Shows the review step of a bank-to-card transfer and submits it. Each time the fragment becomes
 * visible, setMenuVisibility decides whether the transfer note is shown, fills the transfer-detail
 * and amount-summary areas from dynamic widget configuration, and may switch one detail label to
 * its alternate text. Continue sends either an edit or a new recurring transfer through ReloadApi,
 * using the data the module container has collected, with a progress dialog shown until the
 * callback returns. On success, startSuccessScreen stores the transfer id and an approval
 * description as widget shared data, then jumps to the success screen.
 */
package com.i2c.mcpcc.autoreload.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.autoreload.network.ReloadApi
import com.i2c.mcpcc.model.CardDao
import com.i2c.mcpcc.model.ReloadTransferResponse
import com.i2c.mcpcc.utils.Methods
import com.i2c.mobile.base.databases.PropertyId
import com.i2c.mobile.base.enums.WidgetSource
import com.i2c.mobile.base.listener.IWidgetTouchListener
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.networking.callback.RetrofitCallback
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.LabelWidget

class ReviewBankToCardTransfer : MCPBaseFragment() {
    private lateinit var transferDetailsDynamicView: LinearLayout
    private lateinit var amountSummaryDynamicView: LinearLayout

    /**
     * Continue submits the transfer; Back returns to the entry screen; Cancel clears the back
     * stack.
     */
    private val continueBtnClickListener = IWidgetTouchListener {
        makeTransfer()
    }

    private val backBtnClickListener = IWidgetTouchListener {
        moduleContainerCallback.jumpTo(BankToCardTransfer::class.java.simpleName)
    }

    private val cancelBtnClickListener = IWidgetTouchListener {
        clearBackStackInclusive(null)
    }

    /**
     * The edit call is used only when a "loadFunds" shared object exists and the partial-share
     * flag is not true. Example: "loadFunds" is set and "partialB2CShareTransfer" is true, so a
     * new transfer is made.
     */
    private fun makeTransfer() {
        val reloadApi = AppManager.getServiceManager().getService(ReloadApi::class.java)
        var partialShare = false
        if (moduleContainerCallback.getSharedObjData("partialB2CShareTransfer") != null) {
            // The stored value must be a Boolean, or this cast throws ClassCastException.
            partialShare = moduleContainerCallback.getSharedObjData("partialB2CShareTransfer") as Boolean
        }
        val serverCall = if (moduleContainerCallback.getSharedObjData("loadFunds") != null && !partialShare) {
            reloadApi.editRecurringB2CTransfer(moduleContainerCallback.getData())
        } else {
            reloadApi.makeRecurringB2CTransfer(moduleContainerCallback.getData())
        }
        // Both onError and onSuccess hide this dialog, so it is dismissed on either outcome.
        showProgressDialog()
        serverCall.enqueue(object : RetrofitCallback<ServerResponse<ReloadTransferResponse>>(activity) {
            override fun onError(responseCode: ResponseCodes) {
                super.onError(responseCode)
                hideProgressDialog()
            }

            override fun onSuccess(responseObject: ServerResponse<ReloadTransferResponse>?) {
                // With a null response or payload, no navigation happens and the user stays on the
                // review screen.
                if (responseObject != null && responseObject.responsePayload != null) {
                    startSuccessScreen(responseObject.responsePayload)
                }

                hideProgressDialog()
            }
        })

    }

    /*
    * * Sets the dynamic view.
    * *
    */
    private fun setDynamicView(vcId: String, dynamicView: LinearLayout) {
        // Widgets are built from the stored properties of vcId, sorted before they are populated
        // into dynamicView.
        Methods.populateDynamicWidgets(this, dynamicView,
            Methods.getSortedDynamicData(
                RoomDataBaseUtil.getVcPropertiesMapAwait(vcId)
            ), baseModuleCallBack, true, 1)
    }

    /**
     * A non-empty "transferId" already in widget shared data wins over the id in the response; an
     * empty string counts as missing.
     */
    private fun startSuccessScreen(ReloadTransferResponse:ReloadTransferResponse?) {
        var transferId = moduleContainerCallback.getWidgetSharedData("transferId")
        if (transferId.isNullOrEmpty()) {
            transferId = ReloadTransferResponse?.transferId
        }
        baseModuleCallBack.addWidgetSharedData(WidgetSource.B2C_TRANSFER_ID.value, transferId)
        val approvalPending = ReloadTransferResponse?.isApprovalPending
        // The pending check ignores case, so "y" and "Y" both select message "12645". Any other
        // value, or none, overwrites the key with an empty string and replaces any earlier value.
        if (!approvalPending.isNullOrEmpty() && "Y".equals(ReloadTransferResponse?.isApprovalPending,true)) {
            baseModuleCallBack.addWidgetSharedData(
                "SuccessB2C_transferDesc", BaseMethods.getMessages(
                    getActivity(), "12645"
                )
            )
        } else {
            baseModuleCallBack.addWidgetSharedData("SuccessB2C_transferDesc", "")
        }
        moduleContainerCallback.jumpTo(BankToCardTransferSuccess::class.java.simpleName);
    }
    /**
     * Each button id must hold a BaseWidgetView that wraps a ButtonWidget, or these casts throw.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        transferDetailsDynamicView = contentView.findViewById(R.id.transferDetailsDynamicView)
        amountSummaryDynamicView = contentView.findViewById(R.id.amountSummaryDynamicView)
        ((contentView.findViewById<View>(R.id.bankToCardReviewContinueBtn) as BaseWidgetView).widgetView as ButtonWidget).setTouchListener(continueBtnClickListener)
        ((contentView.findViewById<View>(R.id.bankToCardReviewBackBtn) as BaseWidgetView).widgetView as ButtonWidget).setTouchListener(
            backBtnClickListener
        )
        ((contentView.findViewById<View>(R.id.bankToCardReviewCancelBtn) as BaseWidgetView).widgetView as ButtonWidget).setTouchListener(
            cancelBtnClickListener
        )

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the value is already there when the base onCreate runs.
        vc_id = ReviewBankToCardTransfer::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Kept in contentView because onActivityCreated and setMenuVisibility look up their views
        // from it.
        contentView = inflater.inflate(R.layout.review_bank_to_card_transfer, container, false)
        return contentView
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // This needs contentView and both lateinit layouts, so it must run after onCreateView and
        // onActivityCreated.
        if (menuVisible) {
            val fundsTransferNoteB2C: FrameLayout =
                contentView.findViewById<BaseWidgetView>(R.id.fundsTransferNoteB2C)
            // The note shows only when the cache flag is "Y" (any case) and either ACH business
            // days or ACH process days is non-empty. Example: flag "y", business days empty,
            // process days "3" gives VISIBLE.
            if ("Y".equals(AppManager.getCacheManager().showNachaFundTransferNote, true)) {
                val achBusinessDays =
                    moduleContainerCallback.getWidgetSharedData(
                        WidgetSource.ACH_BUSINESS_DAYS.value
                    )
                if (achBusinessDays.isNullOrEmpty()) {
                    val achProcessDays =
                        moduleContainerCallback.getWidgetSharedData(WidgetSource.ACH_PROCESS_DAYS.value)
                    if (achProcessDays.isNullOrEmpty()) {
                        fundsTransferNoteB2C.visibility = View.GONE
                    } else {
                        fundsTransferNoteB2C.visibility = View.VISIBLE
                    }
                } else {
                    fundsTransferNoteB2C.visibility = View.VISIBLE
                }
            } else {
                fundsTransferNoteB2C.visibility = View.GONE
            }
            moduleContainerCallback.updateParentNavigation(
                context,
                ReviewBankToCardTransfer::class.java.simpleName
            )
            // This fills the transfer details before the tag lookup below, which expects the field
            // to exist.
            initializeFLVerifyScreen(transferDetailsDynamicView, true, 1)
            // The non-null cast throws if no view tagged "5" is present.
            val dynamicField = transferDetailsDynamicView.findViewWithTag<View>("5") as BaseWidgetView
            val textView = dynamicField.widgetView as LabelWidget
            val cardDao = moduleContainerCallback.getSharedObjData(
                WidgetSource.B2C_CARD_ACCOUNT_TO.value
            ) as CardDao
            // Alternate text is used only when the destination card's type is "v" (any case) and
            // the label has ALTRNT_MSG_ID configured.
            if ("v".equals(cardDao.type, true) && textView.isPropertyConfigured(
                    PropertyId.ALTRNT_MSG_ID.propertyId
                )
            ) {
                textView.setAlternateText(true)
            }
            setDynamicView(DYNAMIC_FORM_AMOUNT_SUMMARY_VC, amountSummaryDynamicView)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The VC id whose stored properties make up the amount summary widgets.
         */
        private const val DYNAMIC_FORM_AMOUNT_SUMMARY_VC = "ReviewBankToCardAmountSummary"
    }
}
