/*
 * Confirmation screen that asks the server to switch the selected card between block statuses,
 * then hands the refreshed card's details to the success screen. Each time the fragment becomes
 * visible, setMenuVisibility reloads the selected card from module shared data and redraws the
 * verify area. Submit sends a single-card blockUnblockCard request. On a success code it keeps
 * that response in blockCardResp and calls refreshCardList. onRefreshSuccess then reads the
 * refreshed card and blockCardResp, writes title, description, card and status values into widget
 * shared data, and jumps to BlockCardSuccess.
 */
package com.i2c.mcpcc.block_reissue.fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.i2c.mcpcc.block_reissue.model.BlockUnblockCardResp
import com.i2c.mcpcc.block_reissue.model.BlockUnblockDAO
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.model.CardDao
import com.i2c.mcpcc.response.RefreshCardListResponse
import com.i2c.mcpcc.reissue.BlockUnblockCardApi
import com.i2c.mcpcc.utils.Methods
import com.i2c.mobile.base.dialog.GenericErrorDialog
import com.i2c.mobile.base.enums.WidgetSource
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.networking.callback.RetrofitCallback
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.util.EncryptionUtils
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.LabelWidget
import java.util.concurrent.ConcurrentHashMap

class BlockCardConfirmation : MCPBaseFragment() {
    private var verifyView: LinearLayout? = null
    private var tvBlockDesc: BaseWidgetView? = null
    private var tvBlocTitle: BaseWidgetView? = null
    /**
     * Set only when the server answers with the success code; onRefreshSuccess reads its
     * expiryDate later, so it must be assigned before refreshCardList is called.
     */
    private var blockCardResp: BlockUnblockDAO? = null
    /**
     * Filled from the "selected_card" shared object in setMenuVisibility;
     * submitBlockUnblockRequest dereferences it with !!, so the screen must have been made visible
     * first.
     */
    private var selectedCard: CardDao? = null
    /**
     * Runs from onActivityCreated because contentView is only assigned in onCreateView. Both
     * buttons route their clicks to onClick.
     */
    private fun initUI() {
        verifyView = contentView.findViewById(R.id.llConfirmView)
        tvBlockDesc = contentView.findViewById(R.id.tvBlockDesc)
        tvBlocTitle = contentView.findViewById(R.id.tvTitle)
        val btnSubmit: BaseWidgetView = contentView.findViewById(com.i2c.mobile.R.id.btnSubmit)
        val btnCancel: BaseWidgetView = contentView.findViewById(com.i2c.mobile.R.id.btnCancel)
        btnSubmit.setOnClickListener(this)
        btnCancel.setOnClickListener(this)
    }

    private fun submitBlockUnblockRequest() {
        // The request carries one card, sent as the first element of two indexed lists: card
        // reference numbers and target statuses.
        val params: MutableMap<String, String> = ConcurrentHashMap()
        params["blockUnblockCardRequest.cardReferenceNoList[0]"] = selectedCard!!.cardReferenceNo
        // The target status is chosen from the current code. "B" in any letter case, for example
        // "b", sends "I". Any other code, including a null statusCode, sends "B".
        if ("B".equals(selectedCard?.statusCode, ignoreCase = true)) {
            params["blockUnblockCardRequest.cardStatusList[0]"] = "I"
        } else {
            params["blockUnblockCardRequest.cardStatusList[0]"] = "B"
        }
        val serviceManager = AppManager.getServiceManager().getService(BlockUnblockCardApi::class.java) as BlockUnblockCardApi
        val serverCallBlockUnblock = serviceManager.blockUnblockCard(params)
        // The progress dialog is shown before the call is enqueued. Both onSuccess and onError
        // hide it again.
        showProgressDialog()
        serverCallBlockUnblock?.enqueue(object : RetrofitCallback<ServerResponse<BlockUnblockCardResp?>?>(activity) {
            override fun onSuccess(blockUnblockResp: ServerResponse<BlockUnblockCardResp?>?) {
                hideProgressDialog()
                // Only the first entry of blockUnblockCardResponseList is checked. If the payload
                // or that entry is null, nothing is shown beyond hiding the progress dialog.
                if (blockUnblockResp?.getResponsePayload() != null) {
                    val blockCardResp: BlockUnblockDAO? = blockUnblockResp.responsePayload?.blockUnblockCardResponseList?.get(0)
                    if (blockCardResp != null) {
                        val resp: BlockUnblockDAO? = blockUnblockResp.responsePayload?.blockUnblockCardResponseList?.get(0)
                        // A responseCode other than the success code shows that entry's
                        // responseDesc in a non-cancelable error dialog with a transparent window
                        // background, and the screen stays as it is.
                        if (ResponseCodes.SUCCESS.code == resp?.responseCode) {
                            // Saved before the refresh starts, so onRefreshSuccess can take the
                            // expiry date from this response.
                            this@BlockCardConfirmation.blockCardResp = resp
                            refreshCardList()
                        } else {
                            val dialog = GenericErrorDialog(this@BlockCardConfirmation.activity, resp?.responseDesc ?: null)
                            dialog.setCancelable(false)
                            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            dialog.show()
                        }
                    }
                }
            }

            // Hides the progress dialog first, then leaves the error handling to the base
            // callback.
            override fun onError(responseCode: ResponseCodes) {
                hideProgressDialog()
                super.onError(responseCode)
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initUI()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        contentView = inflater.inflate(R.layout.fragment_review_block, container, false)
        return contentView
    }

    /**
     * Cancel and back both return to the "BlockReissueCard" screen. Returning true reports the
     * event as handled.
     */
    override fun onLeftButtonClicked(): Boolean {
        moduleContainerCallback.jumpTo("BlockReissueCard")
        return true
    }

    /**
     * Used as the visibility hook for this screen: visible means set up the screen, hidden means
     * only switch the background image off.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(context, this.javaClass.simpleName)
            moduleContainerCallback.updateBackGroundImage(true)
            // selectedCard is replaced only when the shared object exists, so a missing entry
            // keeps whatever card was set earlier.
            if (moduleContainerCallback.getSharedObjData("selected_card") != null) {
                selectedCard = moduleContainerCallback.getSharedObjData("selected_card") as CardDao
            }
            (tvBlockDesc?.widgetView as LabelWidget).reApplyProperties()
            (tvBlocTitle?.widgetView as LabelWidget).reApplyProperties()
            // The label widgets are re-applied before the verify area is rebuilt, and both steps
            // rely on initUI having already found the views.
            initializeFLVerifyScreen(verifyView, false, 1, false)
        } else {
            moduleContainerCallback.updateBackGroundImage(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View) {
        when (v.id) {
            com.i2c.mobile.R.id.btnCancel -> onLeftButtonClicked()
            com.i2c.mobile.R.id.btnSubmit -> submitBlockUnblockRequest()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // vc_id is set before super.onCreate, so the id is already assigned while the base class's
        // onCreate runs.
        vc_id = BlockCardConfirmation::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    /**
     * After the base handling, this looks up the selected card again by serial number in the
     * refreshed data. If that card is not found, it returns without navigating. If selectedCard is
     * null, all shared data is skipped but the jump to the success screen still happens.
     */
    override fun onRefreshSuccess(ccCardsListServerResponse: ServerResponse<RefreshCardListResponse>) {
        super.onRefreshSuccess(ccCardsListServerResponse)
        if (selectedCard != null) {
            val refreshedCard = Methods.findCardBySerial(selectedCard?.cardSerialNo)
                    ?: return
            // The refreshed status code picks the message pair: exactly "I" gets one title and
            // description, and every other code gets the other pair.
            if ("I" == refreshedCard.statusCode) {
                baseModuleCallBack.addWidgetSharedData(
                        WidgetSource.blockDetailTitle.value,
                        com.i2c.mobile.base.util.BaseMethods.getMessages(activity, "10433")
                )
                baseModuleCallBack.addWidgetSharedData(
                        WidgetSource.blockSuccessDesc.value,
                        com.i2c.mobile.base.util.BaseMethods.getMessages(activity, "10431")
                )
            } else {
                baseModuleCallBack.addWidgetSharedData(
                        WidgetSource.blockDetailTitle.value,
                        com.i2c.mobile.base.util.BaseMethods.getMessages(activity, "10489")
                )
                baseModuleCallBack.addWidgetSharedData(
                        WidgetSource.blockSuccessDesc.value,
                        com.i2c.mobile.base.util.BaseMethods.getMessages(activity, "10432")
                )
            }
            // Name, masked number and balance are each written as an empty string when null or
            // empty, so the success screen always receives a value for them.
            baseModuleCallBack.addWidgetSharedData(
                WidgetSource.CARDHOLDERNAME.value,
                if (!BaseMethods.isNullOrEmptyString(refreshedCard.cardHolderName)) refreshedCard.cardHolderName else ""
            )
            baseModuleCallBack.addWidgetSharedData(
                WidgetSource.CARD_MASKEDNO.value,
                if (!BaseMethods.isNullOrEmptyString(refreshedCard.maskedCardNo)) refreshedCard.maskedCardNo else ""
            )
            baseModuleCallBack.addWidgetSharedData(
                WidgetSource.CARD_BALANCE.value,
                if (!BaseMethods.isNullOrEmptyString(refreshedCard.availableBalance)) refreshedCard.availableBalance else ""
            )
            // The expiry date comes from the block response, not from the refreshed card. It is
            // decrypted and written only when it is non-empty; otherwise CARD_EXPIRY is not
            // written at all.
            if (!BaseMethods.isNullOrEmptyString(blockCardResp?.expiryDate)) {
                baseModuleCallBack.addWidgetSharedData(
                    WidgetSource.CARD_EXPIRY.value,
                    EncryptionUtils.getInstance().decryptField(blockCardResp?.expiryDate)
                )
            }
            // Status values are written only when a status config exists for the card. The text
            // colour is always white, while the border and background colours come from the
            // config.
            val cardStatusConfig = Methods.getCardStatusConfig(refreshedCard)
            if (cardStatusConfig != null) {
                baseModuleCallBack.addWidgetSharedData(
                    WidgetSource.CARD_STATUS.value,
                    if (!BaseMethods.isNullOrEmptyString(refreshedCard.cardStatusAbrv)) refreshedCard.cardStatusAbrv else ""
                )
                baseModuleCallBack.addWidgetSharedData(WidgetSource.newStatusTextColor.value, "#ffffff")
                baseModuleCallBack.addWidgetSharedData(WidgetSource.newStatusBC.value, cardStatusConfig.borderColor)
                baseModuleCallBack.addWidgetSharedData(WidgetSource.newStatusBg.value, cardStatusConfig.bgColor)
            }
        }
        // Reached on every path except the early return when the refreshed card cannot be found.
        moduleContainerCallback.jumpTo("BlockCardSuccess")
    }
}
