/*
 * Shows the block and reissue actions for one card and sends the user to a confirmation screen
 * once an action is picked. When a card loads or is picked, fetchMiscData requests the card's
 * designs, reissue reasons and shipping methods. That response is stored in cardDersignResp.
 * Service fees are then taken from the MCP manager cache, or fetched first, before
 * sendConfirmationMsg runs. Its result goes to setAdapterData, which builds the action rows for
 * the RecyclerView. The progress dialog opened in fetchMiscData stays up through this chain and
 * closes only when sendConfirmationMsg finishes or the first request fails. The submit methods
 * write card and fee values into shared widget data and shared objects, then call jumpTo.
 */
package com.i2c.mcpcc.block_reissue.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.i2c.mcpcc.app.MCPAppManager
import com.i2c.mcpcc.block_reissue.adapter.ActionsAdapter
import com.i2c.mcpcc.block_reissue.dialogs.ActionDialogDisplayer
import com.i2c.mcpcc.block_reissue.dialogs.BlockReIssueInfoDialog
import com.i2c.mcpcc.block_reissue.model.ActionDAO
import com.i2c.mcpcc.block_reissue.model.CardDesignResponse
import com.i2c.mcpcc.block_reissue.model.ResponsePayload
import com.i2c.mcpcc.ccart.Model.CardDesign
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.model.CardDao
import com.i2c.mcpcc.reissue.BlockUnblockCardApi
import com.i2c.mcpcc.reissue.CardReissueApi
import com.i2c.mcpcc.orderplasticcard.response.FetchPostageFeeDao
import com.i2c.mcpcc.utils.Methods
import com.i2c.mcpcc.vcwidget.CardVCUtil
import com.i2c.mobile.base.cache.CacheManager
import com.i2c.mobile.base.enums.WidgetSource
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.networking.callback.RetrofitCallback
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ContainerWidget
import com.i2c.mobile.base.widget.LabelWidget
import java.util.concurrent.ConcurrentHashMap

/**
 * Implements ActionDialogDisplayer so that rows can call displayDialog. The fragment is passed as
 * both of the last two ActionsAdapter arguments.
 */
class BlockReissueCard : MCPBaseFragment(), ActionDialogDisplayer {
    private var rvActions: RecyclerView? = null
    /**
     * The current card, set by onCardLoad and onCardSelected. While it is null, fetchMiscData and
     * setCardData do nothing.
     */
    private var card: CardDao? = null
    /**
     * Payload of the last design request, read by setAdapterData and setCardData. It still holds
     * the previous card's data until the next response replaces it, and a null response sets it to
     * null.
     */
    private var cardDersignResp: CardDesignResponse? = null
    private var llCardsView: LinearLayout? = null
    private var reissueDate: LabelWidget? = null
    private var reIssueDateContainer: ContainerWidget? = null
    /**
     * initUI reads contentView, which onCreateView has already inflated by the time this callback
     * runs.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initUI()
    }

    override fun onCardLoad(card: CardDao) {
        super.onCardLoad(card)
        this.card = card
        fetchMiscData()
    }

    override fun onCardSelected(cardDao: CardDao) {
        super.onCardSelected(cardDao)
        this.card = cardDao
        // Clears the picker so the new card's view replaces the old one instead of being added
        // next to it.
        llCardsView?.removeAllViews()
        CardVCUtil.renderCardWithData(llCardsView, R.layout.vc_widget_card_picker, getCardData(card), this, "CardPickerView")
        // Runs before the refetch, so reissue date visibility is judged against the previous
        // card's design response until fetchMiscData completes.
        setCardData()
        fetchMiscData()
    }

    /**
     * The block row is offered only when the secure slider menu contains the m_BlockCard entry.
     */
    private fun blockCardMenuEnabled(): Boolean {
        return Methods.getSecureSliderMenuItem(BLOCK_CARD_VC_ID) != null
    }

    // Card designs other than the card's current design
    private fun fetchFilteredCardDesigns(cardDesignList: List<CardDesign?>?): List<CardDesign?>? {
        // Returns null, not an empty list, when the card has no design or the list is null or
        // empty. Matching ignores case: design "D2" with list [D1, d2, D3] yields [D1, D3]. An
        // entry with a null id never matches, so it is kept.
        if (card?.cardDesign != null && !BaseMethods.isNullOrEmptyString(card?.cardDesign) && cardDesignList != null && cardDesignList.isNotEmpty()) {
            val cardDesigns = ArrayList<CardDesign?>()
            for (i in cardDesignList.indices) {
                if (!card?.cardDesign.equals(cardDesignList[i]?.cardDesignId, ignoreCase = true)) {
                    cardDesigns.add(cardDesignList[i])
                }
            }
            return cardDesigns
        }
        return null
    }

    private fun fetchMiscData() {
        if (card != null) {
            val service = AppManager.getServiceManager().getService(CardReissueApi::class.java)
            // REQUEST_ITEMS_ALL asks for the reasons, design list and shipping methods in one
            // call.
            val call = service.fetchCardDesign(card?.cardReferenceNo, card?.cardProgramId, REQUEST_ITEMS_ALL)
            // Not hidden in onSuccess. The dialog is closed by sendConfirmationMsg's callback,
            // which every success path below reaches.
            showProgressDialog()
            call?.enqueue(object : RetrofitCallback<ServerResponse<CardDesignResponse>>(activity) {
                override fun onSuccess(`object`: ServerResponse<CardDesignResponse>?) {
                    cardDersignResp = `object`?.responsePayload
                    // Fees are fetched only while the cached map is null or empty. Both branches
                    // end in sendConfirmationMsg with false, because the dialog is already
                    // showing.
                    if (MCPAppManager.getMcpManager().getServiceFees() != null && MCPAppManager.getMcpManager().getServiceFees().isNotEmpty()) {
                        sendConfirmationMsg(false)
                    } else {
                        fetchServiceFees(false)
                    }
                    // Runs before the action list arrives, so the card view and reissue date
                    // update before the rows do.
                    setCardData()
                }

                override fun onError(responseCode: ResponseCodes) {
                    hideProgressDialog()
                    super.onError(responseCode)
                }
            })
        }
    }

    private fun fetchServiceFees(showPD: Boolean) {
        val service = AppManager.getServiceManager().getService(BlockUnblockCardApi::class.java)
        val call = service.fetchServiceFees(SERVICE_ID)
        // Every call shown passes false, relying on the dialog from fetchMiscData.
        if (showPD) {
            showProgressDialog()
        }
        call?.enqueue(object : RetrofitCallback<ServerResponse<Map<String, String>?>?>(activity) {
            override fun onSuccess(`object`: ServerResponse<Map<String, String>?>?) {
                if (`object` != null) {
                    // A null payload is stored as null, so the next fetchMiscData requests the
                    // fees again.
                    MCPAppManager.getMcpManager().setServiceFees(`object`.responsePayload as Map<String, String>?)
                }
                sendConfirmationMsg(false)
            }

            override fun onError(responseCode: ResponseCodes) {
                // A fee failure still loads the action list; the block fee is then simply missing
                // in submitBlockUnblockRequest.
                sendConfirmationMsg(false)
                super.onError(responseCode)
            }
        })
    }

    private fun getCardData(card: CardDao?): Map<String, String?> {
        // ConcurrentHashMap rejects null values, which is why every entry below falls back to ""
        // (or "0" for balance) when the field is null or empty.
        val cardData: MutableMap<String, String?> = ConcurrentHashMap()
        cardData["card.fullMaskedCardNo"] = if (card?.fullMaskedCardNo.isNullOrEmpty()) "" else card?.fullMaskedCardNo
        cardData["card.statusAbrv"] = if (card?.cardStatusAbrv.isNullOrEmpty()) "" else card?.cardStatusAbrv
        cardData["card.status"] = if (card?.statusCode.isNullOrEmpty()) "" else card?.statusCode
        cardData["card.fullName"] = if (card?.fullName.isNullOrEmpty()) "" else card?.fullName
        cardData["card.cardHolderName"] = if (card?.cardHolderName.isNullOrEmpty()) "" else card?.cardHolderName
        val balance: String? = if (BaseMethods.isNullOrEmptyString(Methods.getBalanceToShow(card))) "0" else Methods.getBalanceToShow(card)
        cardData["card.balance"] = balance
        cardData["currency_code"] = if (card?.currencyCode.isNullOrEmpty()) "" else card?.currencyCode
        cardData["currency_symbol"] = if (card?.currencySymbol.isNullOrEmpty()) "" else card?.currencySymbol
        // The currency values also go to shared widget data, but only when non-empty, so an
        // earlier card's value stays in place otherwise.
        if (!BaseMethods.isNullOrEmptyString(card?.currencySymbol)) baseModuleCallBack.addWidgetSharedData(WidgetSource.currency_symbol.value, card?.currencySymbol)
        if (!BaseMethods.isNullOrEmptyString(card?.currencyCode)) baseModuleCallBack.addWidgetSharedData(WidgetSource.currency_code.value, card?.currencyCode)
        return cardData
    }

    /**
     * Maps reason ids to row images: "0" block, "1" damaged, "3" lost, anything else, including
     * null and the "7" fallback, personalized.
     */
    private fun getImageForBRCell(itemID: String?): String {
        val imageName: String
        imageName = when (itemID) {
            "0" -> "ic_blockcard"
            "1" -> "ic_damagedcard"
            "3" -> "ic_lostcard"
            else -> "ic_personalized_card"
        }
        return imageName
    }

    /**
     * Option ids use a different numbering from reason ids: "3" is damaged and "4" is lost, while
     * "1" falls through to personalized.
     */
    private fun getImageForOptIdBRCell(itemID: String?): String {
        return when (itemID) {
            "0" -> "ic_blockcard"
            "3" -> "ic_damagedcard"
            "4" -> "ic_lostcard"
            else -> "ic_personalized_card"
        }
    }

    /**
     * The row image name also decides the reissue kind for the confirmation text. For example,
     * option id "4" gives ic_lostcard, which gives message "10487".
     */
    private fun getReIssueConfirmationDesc(imageName: String?): String {
        return when (imageName) {
            "ic_damagedcard" -> BaseMethods.getMessages(activity, "10486")
            "ic_lostcard" -> BaseMethods.getMessages(activity, "10487")
            else -> BaseMethods.getMessages(activity, "10488")
        }
    }

    private fun initUI() {
        // Both widgets are wrapped in BaseWidgetView; the casts throw if the layout lacks these
        // ids or holds other widget types.
        reIssueDateContainer = (contentView.findViewById<View>(R.id.reIssueDateContainer) as BaseWidgetView).widgetView as ContainerWidget?
        reissueDate = (contentView.findViewById<View>(R.id.reIssueDateWgt) as BaseWidgetView).widgetView as LabelWidget?
        rvActions = contentView.findViewById(R.id.rvActions)
        rvActions?.setLayoutManager(LinearLayoutManager(activity))
        llCardsView = contentView.findViewById(R.id.llCardsView)
        // Handled in onClick, which opens the card picker for the current card.
        llCardsView?.setOnClickListener(this)
    }

    private fun sendConfirmationMsg(showPD: Boolean) {
        val service = AppManager.getServiceManager().getService(BlockUnblockCardApi::class.java)
        // Sends the card reference and the task id of the dashboard menu item that opened this
        // screen.
        val call = service.sendConfirmationMsg(card?.cardReferenceNo, getDashboardMenuItem().getTaskId())
        if (showPD) {
            showProgressDialog()
        }
        call?.enqueue(object : RetrofitCallback<ServerResponse<ResponsePayload?>?>(activity) {
            override fun onSuccess(`object`: ServerResponse<ResponsePayload?>?) {
                // Building the rows before hiding the dialog means the list is in place when the
                // progress dialog closes.
                setAdapterData(`object`?.responsePayload)
                hideProgressDialog()
            }

            override fun onError(responseCode: ResponseCodes) {
                hideProgressDialog()
                super.onError(responseCode)
            }
        })
    }

    /**
     * Rebuilds the whole list on each response: at most one block row first, then one reissue row
     * per reason in server order.
     */
    private fun setAdapterData(resPayload: ResponsePayload?) {
        val reissueItems = ArrayList<ActionDAO>()
        if (blockCardMenuEnabled()) {
            // The block row needs both the menu entry and a confirmation bean in the response;
            // otherwise only reissue rows appear.
            if (resPayload != null && resPayload.confirmationMsgBean != null) {
                val actionDAO = ActionDAO()
                actionDAO.blockConfirmationBean = resPayload.confirmationMsgBean
                actionDAO.actionType = ActionDAO.ActionType.BLOCK
                actionDAO.vcid = CELL_BLOCK_CARD
                // Status "I" selects the other message set, and submitBlockUnblockRequest makes
                // the same check for its confirmation texts.
                if ("I" == card?.statusCode) {
                    actionDAO.blockCellTitle = BaseMethods.getMessages(activity, "10450")
                    actionDAO.blockCellDesc = BaseMethods.getMessages(activity, "10451")
                    actionDAO.blockCellInfo = BaseMethods.getMessages(activity, "10453")
                } else {
                    actionDAO.blockCellTitle = BaseMethods.getMessages(activity, "10448")
                    actionDAO.blockCellDesc = BaseMethods.getMessages(activity, "10449")
                    actionDAO.blockCellInfo = BaseMethods.getMessages(activity, "10452")
                }
                if (cardDersignResp != null && cardDersignResp?.cardDesignList != null) {
                    actionDAO.cardDesignList = cardDersignResp!!.cardDesignList
                }
                // The block row always uses reason id "0", giving ic_blockcard.
                actionDAO.imageName = getImageForBRCell("0")
                reissueItems.add(actionDAO)
            }
        }
        if (cardDersignResp != null && cardDersignResp!!.reissueReasonsList != null) {
            val reissueReasonList = cardDersignResp!!.reissueReasonsList
            for (i in reissueReasonList!!.indices) {
                val actionDAO = ActionDAO()
                actionDAO.vcid = CELL_REISSUE_CARD
                actionDAO.actionType = ActionDAO.ActionType.REISSUE
                actionDAO.reissueReason = reissueReasonList[i]
                // Option id wins over reason id. With neither present, "7" yields
                // ic_personalized_card, which later selects the generic confirmation message
                // "10488".
                if (!BaseMethods.isNullOrEmptyString(reissueReasonList[i]?.reissueOptionId)) {
                    actionDAO.imageName = getImageForOptIdBRCell(reissueReasonList[i]!!.reissueOptionId)
                } else if (!BaseMethods.isNullOrEmptyString(reissueReasonList[i]?.reissueReasonId)) {
                    actionDAO.imageName = getImageForBRCell(reissueReasonList[i]!!.reissueReasonId)
                } else {
                    actionDAO.imageName = getImageForBRCell("7")
                }
                actionDAO.cardDesignList = cardDersignResp!!.cardDesignList
                // The full list is kept for lookups, while the display list leaves out the card's
                // current design and may be null.
                actionDAO.cardDesignsDisplayList = fetchFilteredCardDesigns(cardDersignResp!!.cardDesignList) as List<CardDesign>?
                actionDAO.shippingMethodsList = cardDersignResp!!.reissueShippingMethodlist
                reissueItems.add(actionDAO)
            }
        }
        // A new adapter replaces the previous one, so rows from an earlier card do not remain.
        val adapter = ActionsAdapter(
                activity, reissueItems, card, appWidgetsProperties,
                this, this)
        rvActions?.setAdapter(adapter)
    }

    private fun setCardData() {
        if (card != null) {
            val data = getCardData(card)
            CardVCUtil.renderCardWithData(llCardsView, R.layout.vc_widget_card_picker, data, this, "CardPickerView")
            if (cardDersignResp != null) {
                // The date row shows only when reasons exist and the card has a last reissue date;
                // every other path for a non-null card ends at GONE.
                if (cardDersignResp?.reissueReasonsList != null && cardDersignResp!!.reissueReasonsList!!.isNotEmpty() && !card?.lastReissueDate.isNullOrEmpty()) {
                    reIssueDateContainer?.visibility = View.VISIBLE
                    // If the label widget is missing, the container stays visible without a date.
                    if (reissueDate == null) return
                    reissueDate!!.text = card?.lastReissueDate
                    return
                }
            }
            reIssueDateContainer?.visibility = View.GONE
        }
    }

    /**
     * Replays the RecyclerView's layout animation on the current rows.
     */
    fun animateActions() {
        rvActions?.scheduleLayoutAnimation()
    }

    /**
     * Writes the MESSAGE0 and MESSAGE1 cache entries before showing BlockReIssueInfoDialog. For a
     * reissue row without a reason description nothing is written, so values from an earlier call
     * stay.
     */
    override fun displayDialog(blockReissueItem: ActionDAO, vcid: String?) {
        if (blockReissueItem.actionType == ActionDAO.ActionType.REISSUE) {
            if (blockReissueItem.reissueReason != null && !BaseMethods.isNullOrEmptyString(blockReissueItem.reissueReason?.reasonDescription)) {
                CacheManager.getInstance().addWidgetData(WidgetSource.MESSAGE0.value, blockReissueItem.reissueReason?.reasonDescription)
                CacheManager.getInstance().addWidgetData(WidgetSource.MESSAGE1.value, blockReissueItem.reissueReason?.helperInfo)
            }
        } else {
            CacheManager.getInstance().addWidgetData(WidgetSource.MESSAGE0.value, blockReissueItem.blockCellTitle)
            CacheManager.getInstance().addWidgetData(WidgetSource.MESSAGE1.value, blockReissueItem.blockCellInfo)
        }
        BlockReIssueInfoDialog(activity, this).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // vc_id is assigned before super.onCreate.
        vc_id = BlockReissueCard::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.fragment_block_reissue, container, false)
        return contentView
    }

    override fun onRefreshUI() {
        super.onRefreshUI()
        controller().showBottomMenu()
    }

    override fun onResume() {
        super.onResume()
        controller().showFadingEdge()
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            // Parent navigation is updated only when the fragment becomes visible; the background
            // image flag follows visibility both ways.
            moduleContainerCallback.updateParentNavigation(context, BlockReissueCard::class.java.simpleName)
            moduleContainerCallback.updateBackGroundImage(true)
        } else {
            moduleContainerCallback.updateBackGroundImage(false)
        }
    }

    /**
     * Fills shared data for the block confirmation screen, then jumps to it. The texts depend on
     * status "I", as in setAdapterData.
     */
    fun submitBlockUnblockRequest(actionObj: ActionDAO?) {
        if ("I" == card?.statusCode) {
            baseModuleCallBack.addWidgetSharedData(WidgetSource.blockConfirmationTitle.value, BaseMethods.getMessages(activity, "10510"))
            baseModuleCallBack.addWidgetSharedData(WidgetSource.blockConfirmationDesc.value, BaseMethods.getMessages(activity, "10511"))
        } else {
            baseModuleCallBack.addWidgetSharedData(WidgetSource.blockConfirmationTitle.value, BaseMethods.getMessages(activity, "10359"))
            baseModuleCallBack.addWidgetSharedData(WidgetSource.blockConfirmationDesc.value, BaseMethods.getMessages(activity, "10463"))
        }
        baseModuleCallBack.addWidgetSharedData(WidgetSource.CARDHOLDERNAME.value, card?.cardHolderName)
        baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_MASKEDNO.value, card?.maskedCardNo)
        if (MCPAppManager.getMcpManager().getServiceFees() != null) {
            val feeMap = MCPAppManager.getMcpManager().getServiceFees()
            if (!BaseMethods.isNullOrEmptyString(feeMap[card?.cardProgramId])) {
                val blockingFee = feeMap[card?.cardProgramId]
                baseModuleCallBack.addWidgetSharedData(WidgetSource.BLOCKFEE.value, blockingFee)
                val fee = blockingFee!!.toDouble()
                baseModuleCallBack.addWidgetSharedData(WidgetSource.TOTALFEE.value, if (fee > 0.0) fee.toString() else null)
            }
        }
        if (!BaseMethods.isNullOrEmptyString(card?.expiryDate)) baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_EXPIRY.value, card?.expiryDate)
        moduleContainerCallback.addSharedDataObj(SELECTED_CARD, card)
        moduleContainerCallback.addSharedDataObj(ACTION_OBJ, actionObj)
        moduleContainerCallback.jumpTo("BlockCardConfirmation")
    }

    fun submitReissueCardDesignRequest(actionObj: ActionDAO, shippingMethod: FetchPostageFeeDao?, cardDesign: CardDesign?) {
        baseModuleCallBack.addWidgetSharedData(WidgetSource.CARDHOLDERNAME.value, card?.cardHolderName)
        baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_MASKEDNO.value, card?.maskedCardNo)
        // Sums shipping, design and replacement fees. For example, a fixRate of "5", no design and
        // a reason fee of "10" give TOTALFEE "15.0".
        var totalFee = 0.0
        if (shippingMethod != null && !BaseMethods.isNullOrEmptyString(shippingMethod.extras.fixRate)) {
            baseModuleCallBack.addWidgetSharedData(WidgetSource.SHIPPING_FEE.value, shippingMethod.extras.fixRate)
            totalFee += shippingMethod.extras.fixRate.toDouble()
        } else {
            // Every fee key is written on each call, as null when absent, so values from an
            // earlier selection do not carry over.
            baseModuleCallBack.addWidgetSharedData(WidgetSource.SHIPPING_FEE.value, null)
        }
        if (cardDesign != null) {
            baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_DESIGN_FEE.value, cardDesign.serviceFee)
            if (!BaseMethods.isNullOrEmptyString(cardDesign.serviceFee)) totalFee += cardDesign.serviceFee.toDouble()
        } else {
            baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_DESIGN_FEE.value, null)
        }
        // The shown replacement fee comes from Methods.getReissueServiceFee, but the amount added
        // to the total is the reason's own serviceFee, added only when that is non-empty.
        if (!BaseMethods.isNullOrEmptyString(Methods.getReissueServiceFee(actionObj))) {
            baseModuleCallBack.addWidgetSharedData(WidgetSource.REPLACEMENT_FEE.value, Methods.getReissueServiceFee(actionObj))
            if (!actionObj.reissueReason?.serviceFee.isNullOrEmpty()) totalFee += actionObj.reissueReason?.serviceFee!!.toDouble()
        } else {
            baseModuleCallBack.addWidgetSharedData(WidgetSource.REPLACEMENT_FEE.value, null)
        }
        // A zero total is stored as null rather than "0.0".
        baseModuleCallBack.addWidgetSharedData(WidgetSource.TOTALFEE.value, if (totalFee > 0.0) totalFee.toString() else null)
        if (shippingMethod != null) {
            baseModuleCallBack.addWidgetSharedData(WidgetSource.SHIPPING_METHOD.value, shippingMethod.value)
            moduleContainerCallback.addSharedDataObj(SELECTED_SHIPPING_METHOD, shippingMethod)
        } else {
            baseModuleCallBack.addWidgetSharedData(WidgetSource.SHIPPING_METHOD.value, null)
            moduleContainerCallback.addSharedDataObj(SELECTED_SHIPPING_METHOD, null)
        }
        // The row's image name picks the damaged, lost or generic confirmation description.
        baseModuleCallBack.addWidgetSharedData(WidgetSource.reissueConfirmDesc.value, getReIssueConfirmationDesc(actionObj.imageName))
        moduleContainerCallback.addSharedDataObj(SELECTED_CARD, card)
        moduleContainerCallback.addSharedDataObj(ACTION_OBJ, actionObj)
        moduleContainerCallback.addSharedDataObj(SELECTED_CARD_DESIGN, cardDesign)
        moduleContainerCallback.jumpTo("ReissueCardConfirmation")
    }

    override fun onClick(v: View) {
        if (v.id == R.id.llCardsView) {
            // Opens the picker with every card and the current card passed in; the picked card
            // comes back through onCardSelected.
            openCardPicker(card, null, "showAllCards", "")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The public keys name the shared objects stored with addSharedDataObj before each jumpTo.
     */
    companion object {
        const val SELECTED_CARD_DESIGN = "selected_card_design"
        const val SELECTED_SHIPPING_METHOD = "selected_shipping_method"
        const val SELECTED_CARD = "selected_card"
        const val ACTION_OBJ = "actionObj"
        private const val SERVICE_ID = "SET_CARD_STATUS"
        private const val BLOCK_CARD_VC_ID = "m_BlockCard"

        /**
         * Comma-separated list of the three items fetchCardDesign should return in one response.
         */
        private const val REQUEST_ITEMS_ALL = "CardReissueReasons,CardProgDesignList,ReissueShippingMethodList"
        private const val CELL_BLOCK_CARD = "BlockCardDetailCell"
        private const val CELL_REISSUE_CARD = "ReissueCardDetailCell"
    }
}
