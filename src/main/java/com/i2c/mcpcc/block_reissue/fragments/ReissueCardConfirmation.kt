/*
 * Confirms a card reissue and, once the server accepts it, publishes details of the old and new
 * cards for the success screen. Each time the fragment becomes visible, setUI copies the card,
 * shipping method, card design and action chosen earlier out of the module's shared objects into
 * fields. Pressing submit sends the reissue request and stores the response in reissueResp before
 * calling refreshCardList. The onRefreshSuccess override then matches both cards against the
 * refreshed list, writes their fields as widget shared data and jumps to ReissueCardSuccess. setUI
 * must run before submit, because the request dereferences selectedCard with !!.
 */
package com.i2c.mcpcc.block_reissue.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.i2c.mcpcc.block_reissue.model.ActionDAO
import com.i2c.mcpcc.block_reissue.model.ReissueResponseDAO
import com.i2c.mcpcc.ccart.Model.CardDesign
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.model.CardDao
import com.i2c.mcpcc.reissue.CardReissueApi
import com.i2c.mcpcc.response.RefreshCardListResponse
import com.i2c.mcpcc.orderplasticcard.response.FetchPostageFeeDao
import com.i2c.mcpcc.utils.Methods
import com.i2c.mobile.base.enums.CardStatusConfigs
import com.i2c.mobile.base.enums.WidgetSource
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.networking.callback.RetrofitCallback
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.util.EncryptionUtils
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.LabelWidget

class ReissueCardConfirmation : MCPBaseFragment() {
    private var verifyView: LinearLayout? = null
    private var tvReissueDesc: BaseWidgetView? = null
    /**
     * Set from shared data in setUI. onRefreshSuccess may replace it with the refreshed copy of
     * the same card.
     */
    private var selectedCard: CardDao? = null
    private var shippingMethod: FetchPostageFeeDao? = null
    private var cardDesign: CardDesign? = null
    private var actionObj: ActionDAO? = null
    /**
     * Written only by a successful reissue call that returns a non-null payload, and read
     * afterwards in onRefreshSuccess.
     */
    private var reissueResp: ReissueResponseDAO? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.fragment_review_reissue, container, false)
        return contentView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The screen id is the class's simple name, and it is assigned before super.onCreate runs.
        vc_id = ReissueCardConfirmation::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView has set contentView, so the findViewById calls in initUI have a
        // view to search.
        initUI()
    }

    /**
     * Both buttons route to onClick on this fragment, which switches on the view id.
     */
    private fun initUI() {
        verifyView = contentView.findViewById(R.id.llConfirmView)
        tvReissueDesc = contentView.findViewById(R.id.tvReissueDesc)

        val btnContinue = contentView.findViewById<BaseWidgetView>(com.i2c.mobile.R.id.btnSubmit)
        val btnCancel = contentView.findViewById<BaseWidgetView>(com.i2c.mobile.R.id.btnCancel)
        btnContinue.setOnClickListener(this)
        btnCancel.setOnClickListener(this)
    }

    private fun setUI() {
        // A key that is absent leaves its field unchanged rather than clearing it, so a value from
        // an earlier visit can survive.
        if (moduleContainerCallback.getSharedObjData("selected_card") != null) {
            selectedCard = moduleContainerCallback.getSharedObjData("selected_card") as CardDao
        }
        if (moduleContainerCallback.getSharedObjData("selected_shipping_method") != null) {
            shippingMethod = moduleContainerCallback.getSharedObjData("selected_shipping_method") as FetchPostageFeeDao
        }
        if (moduleContainerCallback.getSharedObjData("selected_card_design") != null) {
            cardDesign = moduleContainerCallback.getSharedObjData("selected_card_design") as CardDesign
        }
        if (moduleContainerCallback.getSharedObjData("actionObj") != null) {
            actionObj = moduleContainerCallback.getSharedObjData("actionObj") as ActionDAO
        }
        (tvReissueDesc!!.widgetView as LabelWidget).reApplyProperties()
        initializeFLVerifyScreen(verifyView, false, 1, false)
    }

    private fun submitReissueCardRequest() {
        val api = AppManager.getServiceManager().getService(CardReissueApi::class.java) as CardReissueApi
        // Only the card reference number is required. Shipping key, design id, reason id and
        // option id go out as null when nothing was chosen for them.
        val responseCall = api.reissueCard(selectedCard!!.cardReferenceNo,
                shippingMethod?.key,
                cardDesign?.cardDesignId,
                actionObj?.reissueReason?.reissueReasonId,
                actionObj?.reissueReason?.reissueOptionId)
        // The dialog is hidden in both onSuccess and onError, so it does not stay on screen after
        // either outcome.
        showProgressDialog()
        responseCall.enqueue(object : RetrofitCallback<ServerResponse<ReissueResponseDAO?>?>(activity) {
            override fun onSuccess(responseObject: ServerResponse<ReissueResponseDAO?>?) {
                hideProgressDialog()
                // If the response or its payload is null, the dialog closes and nothing else
                // happens: no refresh and no navigation.
                if (null != responseObject && responseObject.responsePayload != null) {
                    reissueResp = responseObject.responsePayload
                    refreshCardList()
                }
            }

            override fun onError(responseCode: ResponseCodes) {
                hideProgressDialog()
                // The base callback then handles the error code.
                super.onError(responseCode)
            }
        })
    }

    override fun onRefreshSuccess(ccCardsListServerResponse: ServerResponse<RefreshCardListResponse?>?) {
        super.onRefreshSuccess(ccCardsListServerResponse)
        // The new-card block runs only when the response carries a serial number that is also
        // found in the refreshed card list.
        if (!BaseMethods.isNullOrEmptyString(reissueResp?.cardSrNo)) {
            val cardDao = Methods.findCardBySerial(reissueResp?.cardSrNo)
            if (cardDao != null) {
                // Status code "I", matched ignoring case, selects message 10431; any other status
                // selects 10432. The title message 10346 is the same in both branches.
                if ("I".equals(cardDao.statusCode, ignoreCase = true)) {
                    this.baseModuleCallBack.addWidgetSharedData(WidgetSource.BLOCK_CARD_SUCCESS_DESC.value,
                        BaseMethods.getMessages(activity, "10431"))
                    this.baseModuleCallBack.addWidgetSharedData(WidgetSource.blockDetailTitle.value,
                        BaseMethods.getMessages(activity, "10346"))

                } else {
                    this.baseModuleCallBack.addWidgetSharedData(WidgetSource.BLOCK_CARD_SUCCESS_DESC.value,
                        BaseMethods.getMessages(activity, "10432"))
                    this.baseModuleCallBack.addWidgetSharedData(WidgetSource.blockDetailTitle.value,
                        BaseMethods.getMessages(activity, "10346"))
                }
                // Missing holder name, masked number or balance is stored as an empty string,
                // never null.
                this.baseModuleCallBack.addWidgetSharedData(WidgetSource.CARDHOLDERNAME.value,
                    if (!BaseMethods.isNullOrEmptyString(cardDao.cardHolderName)) cardDao.cardHolderName else "")
                this.baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_MASKEDNO.value,
                    if (!BaseMethods.isNullOrEmptyString(cardDao.maskedCardNo)) cardDao.maskedCardNo else "")
                this.baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_BALANCE.value,
                    if (!BaseMethods.isNullOrEmptyString(cardDao.availableBalance)) cardDao.availableBalance else "")
                // The expiry arrives encrypted and is decrypted before storing. When it is absent,
                // CARD_EXPIRY is not written at all.
                if (!BaseMethods.isNullOrEmptyString(reissueResp?.newExpiry)) {
                    this.baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_EXPIRY.value,
                        EncryptionUtils.getInstance().decryptField(reissueResp?.newExpiry))
                }
                // Status text, colours and background are published only when the card has a
                // status config. The text colour is fixed to white.
                val cardStatusConfigs: CardStatusConfigs? = Methods.getCardStatusConfig(cardDao)
                if (cardStatusConfigs != null) {
                    this.baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_STATUS.value,
                        if (!BaseMethods.isNullOrEmptyString(cardDao.cardStatusAbrv)) cardDao.cardStatusAbrv else "")
                    this.baseModuleCallBack.addWidgetSharedData(WidgetSource.newStatusTextColor.value, "#ffffff")
                    this.baseModuleCallBack.addWidgetSharedData(WidgetSource.newStatusBC.value, cardStatusConfigs.borderColor)
                    this.baseModuleCallBack.addWidgetSharedData(WidgetSource.newStatusBg.value, cardStatusConfigs.bgColor)
                }
            }
        }
        if (selectedCard != null) {
            if (!BaseMethods.isNullOrEmptyString(reissueResp?.cardSrNo)) {
                // When the reissue produced a different serial, the old card is looked up again by
                // its own serial to get refreshed values. For example, old serial 100 with new
                // serial 200 looks up 100. When the serials match, or the lookup fails, the object
                // from before the submit is kept.
                if (selectedCard!!.cardSerialNo != reissueResp?.cardSrNo) {
                    val tcardDao = Methods.findCardBySerial(selectedCard!!.cardSerialNo)
                    if (tcardDao != null) {
                        selectedCard = tcardDao
                    }
                }
            }
            this.baseModuleCallBack.addWidgetSharedData(WidgetSource.oldCardName.value,
                if (selectedCard?.cardHolderName.isNullOrEmpty()) "" else selectedCard?.cardHolderName.toString())
            this.baseModuleCallBack.addWidgetSharedData(WidgetSource.oldCardNumber.value,
                if (selectedCard?.maskedCardNo.isNullOrEmpty()) "" else selectedCard?.maskedCardNo.toString())
            this.baseModuleCallBack.addWidgetSharedData(WidgetSource.oldBalance.value,
                if (selectedCard?.availableBalance.isNullOrEmpty()) "" else selectedCard?.availableBalance.toString())
            // Starts as the raw status code. It is overwritten with the status abbreviation
            // further down if a status config exists.
            this.baseModuleCallBack.addWidgetSharedData(WidgetSource.oldCardStatus.value,
                if (selectedCard?.statusCode.isNullOrEmpty()) "" else selectedCard?.statusCode.toString())
            // The old card's expiry comes from the reissue response, not from selectedCard, and is
            // decrypted the same way as the new expiry.
            if (!BaseMethods.isNullOrEmptyString(reissueResp?.expiryDate)) {
                this.baseModuleCallBack.addWidgetSharedData(WidgetSource.oldCardExpiry.value,
                    EncryptionUtils.getInstance().decryptField(reissueResp?.expiryDate))
            }
            // Passed as-is, with no empty-string fallback.
            this.baseModuleCallBack.addWidgetSharedData(WidgetSource.oldCardTransaction.value, selectedCard!!.lastTransactionDate)
            // Unlike the other fields, a missing activation date becomes "-" instead of "".
            this.baseModuleCallBack.addWidgetSharedData(WidgetSource.oldCardActivation.value,
                if (selectedCard?.firstActivatedOn.isNullOrEmpty()) "-" else selectedCard?.firstActivatedOn.toString())
            val cardStatusConfigs: CardStatusConfigs? = Methods.getCardStatusConfig(selectedCard)
            if (cardStatusConfigs != null) {
                this.baseModuleCallBack.addWidgetSharedData(WidgetSource.oldCardStatus.value,
                    if (selectedCard?.cardStatusAbrv.isNullOrEmpty()) "" else selectedCard?.cardStatusAbrv.toString())
                this.baseModuleCallBack.addWidgetSharedData(WidgetSource.oldStatusTextColor.value, "#ffffff")
                this.baseModuleCallBack.addWidgetSharedData(WidgetSource.oldStatusBC.value, cardStatusConfigs.borderColor)
                this.baseModuleCallBack.addWidgetSharedData(WidgetSource.oldStatusBg.value, cardStatusConfigs.bgColor)
            }
        }
        // Navigation always happens, even when reissueResp is null or neither card was found, in
        // which case no card data is published.
        moduleContainerCallback.jumpTo("ReissueCardSuccess")
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Becoming visible updates the parent navigation, turns the background image on and
        // reloads the shared selections. Hiding only turns the background image off.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(context, ReissueCardConfirmation::class.java.simpleName)
            moduleContainerCallback.updateBackGroundImage(true)
            setUI()
        } else {
            moduleContainerCallback.updateBackGroundImage(false)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Cancel shares the back behaviour and returns to the BlockReissueCard screen.
            com.i2c.mobile.R.id.btnCancel -> onLeftButtonClicked()
            com.i2c.mobile.R.id.btnSubmit -> submitReissueCardRequest()
        }
    }

    override fun onLeftButtonClicked(): Boolean {
        // Returning true reports that the click was handled.
        moduleContainerCallback.jumpTo("BlockReissueCard")
        return true
    }

    /**
     * Adds nothing beyond the base implementation.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
