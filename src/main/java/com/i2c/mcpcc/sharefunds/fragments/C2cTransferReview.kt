/*
 * Review screen for a card-to-card transfer. It reads the choices that earlier screens stored in
 * shared module data, shows them through configured widgets, and on Continue either creates a new
 * transfer or edits an existing one. setMenuVisibility(true) calls setUI, which lays out the
 * widgets and loads updatedTransaction; loadFundFromCard then uses that field to choose between
 * edit and create. A successful response stores the returned id in transferId and starts a card
 * list refresh. onRefreshSuccess then publishes the id and jumps to the success screen.
 */
package com.i2c.mcpcc.sharefunds.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import com.i2c.mcpcc.c2c.C2CTransferApi
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.model.CardDao
import com.i2c.mcpcc.response.RefreshCardListResponse
import com.i2c.mcpcc.sharefunds.response.C2CResponse
import com.i2c.mcpcc.trasnferhistory.model.TransferEditDetailsModel
import com.i2c.mcpcc.utils.Methods
import com.i2c.mobile.base.databases.PropertyId
import com.i2c.mobile.base.enums.WidgetSource
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.model.KeyValuePair
import com.i2c.mobile.base.networking.callback.RetrofitCallback
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.LabelWidget

class C2cTransferReview : MCPBaseFragment() {
    private lateinit var llAccountsSummary : LinearLayout
    private lateinit var llTransferDetails : LinearLayout
    /**
     * Set in onSuccess and read in onRefreshSuccess, so it must hold the new id before the refresh
     * completes.
     */
    private var transferId : String? = null
    /**
     * When this is non-null and the transfer is not partial, Continue edits this transfer instead
     * of creating a new one.
     */
    private var updatedTransaction : TransferEditDetailsModel? = null
    companion object{
        /**
         * Shared-data key set to true both by Cancel here and by the success screen before each
         * jumps back to "C2cTransfer".
         */
        const val CLEAR_FIELDS = "clearForm"
    }
    private fun clearC2cForm(){
        // The flag is stored before navigating so it is already present when the form screen is
        // shown.
        moduleContainerCallback.addSharedDataObj(CLEAR_FIELDS, true)
        // Reuses the back navigation, which jumps to "C2cTransfer".
        onLeftButtonClicked()
    }
    private fun initUI() {
        // contentView is assigned in onCreateView, so initUI must run after it, which
        // onActivityCreated ensures.
        llTransferDetails = contentView!!.findViewById(R.id.llTransferDetails)
        llAccountsSummary = contentView!!.findViewById(R.id.llAccountsSummary)
        val btnContinue = contentView!!.findViewById<BaseWidgetView>(R.id.btnContinue)
        val btnBack = contentView!!.findViewById<BaseWidgetView>(R.id.btnBack)
        val btnCancel = contentView!!.findViewById<BaseWidgetView>(com.i2c.mobile.R.id.btnCancel)

        (btnContinue?.widgetView as ButtonWidget).setTouchListener {
            loadFundFromCard()
        }

        (btnCancel?.widgetView as ButtonWidget).setTouchListener {
            clearC2cForm()
        }

        (btnBack?.widgetView as ButtonWidget).setTouchListener {
            onLeftButtonClicked()
        }

    }

    private fun loadFundFromCard() {
        // Entries missing from shared data become null here and are passed on to the API as null.
        val cardDaoFrom = moduleContainerCallback.getSharedObjData("selectedCardFrom") as CardDao?
        val cardDaoTo = moduleContainerCallback.getSharedObjData("selectedCardTo") as CardDao?
        val comment = moduleContainerCallback.getSharedObjData("comment") as String?
        val currencyCode = moduleContainerCallback.getSharedObjData("selected_currency_code") as String?
        val keyValuePair = moduleContainerCallback.getSharedObjData("selectedFrequency") as KeyValuePair?

        val amount = baseModuleCallBack.getWidgetSharedData(WidgetSource.DEBIT_AMOUNT.value)
        var selectedDate : String? = null

        // A date is sent only when the frequency key is "OD", compared case-insensitively; for any
        // other or missing frequency, selectedDate stays null. The date is converted from a
        // month-name pattern to a numeric month/day/year pattern.
        if("OD".equals(keyValuePair?.key,true)){
            selectedDate = Methods.convertDate(
                moduleContainerCallback.getData("selected_date"),
                "MMM dd,yyyy",
                "MM/dd/yyyy"
            )
        }

        // Defaults to false when the key is absent. A partial share transfer always creates a new
        // transfer, even when updatedTransaction is set.
        var isPartial: Boolean = false
        if (moduleContainerCallback.getSharedObjData("partialC2CShareTransfer") != null) {
            isPartial = moduleContainerCallback.getSharedObjData("partialC2CShareTransfer") as Boolean
        }

        val transferApi = AppManager.getServiceManager().getService(C2CTransferApi::class.java)
        // Transfers between cards of different currencies use the "_M" transaction type
        val currencyPostFix = if(cardDaoFrom?.currencyCode == cardDaoTo?.currencyCode) "" else "_M"
        // Equal currencies give "C2C_FUNDS_TRSFR" and different ones give "C2C_FUNDS_TRSFR_M". Two
        // null currency codes compare as equal, so they get no suffix.
        val transType = "C2C_FUNDS_TRSFR${currencyPostFix}"

        // Shown before the call is enqueued and hidden in both onError and onSuccess.
        showProgressDialog()

        // updatedTransaction is filled by setUI, so edit mode depends on the screen having become
        // visible first.
        val apiCall = if (updatedTransaction != null && !isPartial)
            transferApi.editC2CTransfer(
                updatedTransaction?.transferId,
                transType,
                cardDaoFrom?.cardReferenceNo,
                cardDaoTo?.cardReferenceNo,
                cardDaoFrom?.parentCardReferenceNo,
                amount,
                keyValuePair?.key,
                selectedDate,
                currencyCode,
                comment)
        else
            transferApi.makeC2CTransfer(
                transType,
                cardDaoFrom?.cardReferenceNo,
                cardDaoTo?.cardReferenceNo,
                cardDaoFrom?.parentCardReferenceNo,
                amount,
                keyValuePair?.key,
                selectedDate,
                currencyCode,
                comment)

        apiCall.enqueue(object : RetrofitCallback<ServerResponse<C2CResponse>>(activity) {
            override fun onError(responseCode: ResponseCodes) {
                super.onError(responseCode)
                // After the base error handling, only the dialog is dismissed and the user stays
                // on this screen.
                hideProgressDialog()
            }

            override fun onSuccess(responseObject: ServerResponse<C2CResponse>?) {
                hideProgressDialog()
                // With a null payload, nothing happens after the dialog closes: there is no
                // refresh and no navigation.
                responseObject?.responsePayload?.let {
                    transferId = it.transId
                    // Navigation is not done here; onRefreshSuccess publishes transferId and opens
                    // the success screen.
                    refreshCardList()
                }
            }
        })
    }
    private fun setUI() {
        initializeFLVerifyScreen(llTransferDetails,true,1,false)
        // The widget tagged "5" is matched with the destination card. It switches to alternate
        // text only when the card type is "v" (any case) and the widget has the alternate-message
        // property configured.
        val toLabelWidget = (llTransferDetails.findViewWithTag<View>("5") as? BaseWidgetView)?.widgetView as LabelWidget
        val cardDaoTo = moduleContainerCallback.getSharedObjData("selectedCardTo") as? CardDao
        if("v".equals(cardDaoTo?.type,true) && toLabelWidget.isPropertyConfigured(PropertyId.ALTRNT_MSG_ID.propertyId)){
            toLabelWidget.setAlternateText(true)
        }
        // The same rule is applied to the source card through the widget tagged "3".
        val fromLabelWidget = (llTransferDetails.findViewWithTag<View>("3") as? BaseWidgetView)?.widgetView as LabelWidget
        val cardDaoFrom = moduleContainerCallback.getSharedObjData("selectedCardFrom") as? CardDao
        if("v".equals(cardDaoFrom?.type,true) && fromLabelWidget.isPropertyConfigured(PropertyId.ALTRNT_MSG_ID.propertyId)){
            fromLabelWidget.setAlternateText(true)
        }


        // Account summary widgets come from the stored "C2CAccountSummary" properties, sorted
        // before they are added to llAccountsSummary.
        val dynamicAccountSummaryList = Methods.getSortedDynamicData(
            RoomDataBaseUtil.getVcPropertiesMapAwait("C2CAccountSummary")
        )
        Methods.populateDynamicWidgets(
            this,
            llAccountsSummary,
            dynamicAccountSummaryList,
            baseModuleCallBack,
            true,
            1
        )
        // This is re-read each time the screen becomes visible, so it reflects the latest edit
        // selection.
        updatedTransaction = moduleContainerCallback.getSharedObjData("updated_transaction") as? TransferEditDetailsModel
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initUI()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // vc_id is assigned before super.onCreate so it is already set when the base onCreate
        // runs.
        vc_id = C2cTransferReview::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        contentView = inflater.inflate(R.layout.fragment_review_card_to_card, container, false)
        return contentView!!
    }

    override fun onLeftButtonClicked(): Boolean {
        // Returns to the form without setting the clear flag; returning true marks the back press
        // as handled.
        moduleContainerCallback.jumpTo("C2cTransfer")
        return true
    }

    override fun onRefreshSuccess(ccCardsListServerResponse: ServerResponse<RefreshCardListResponse>) {
        super.onRefreshSuccess(ccCardsListServerResponse)
        // transferId is stored under TRANSFER_ID before the jump.
        baseModuleCallBack.addWidgetSharedData(WidgetSource.TRANSFER_ID.value, transferId)
        moduleContainerCallback.jumpTo("C2cTransferSuccess")
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // setUI runs on every show, not once, so the widgets and updatedTransaction are rebuilt
        // each time the screen appears.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(
                context,
                C2cTransferReview::class.java.simpleName
            )
            moduleContainerCallback.updateBackGroundImage(true)
            contentView?.findViewById<ScrollView>(R.id.svView)?.scheduleLayoutAnimation()
            setUI()
        }else{
            moduleContainerCallback.updateBackGroundImage(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
