/*
 * Shows the details of one selected promotion and lets the user end it with a server call. On each
 * view state restore, manageDetailTabs reads the promotion details, the promotion item, its
 * transactions and the card from the module container's shared objects. It then fills the title
 * labels, builds a list of (title, screen name) tab pairs from the use case and approval status,
 * and hands that list to one reused RecyclerView adapter. The cancel-promotion button sends the
 * card reference, promotion id and request id to PromoService. On success it caches the title for
 * the success dialog, flags the promotion list for refresh and jumps back to MyPromotions.
 */
package com.i2c.mcpcc.managepromotions.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.managepromotions.PromotionHelper
import com.i2c.mcpcc.managepromotions.adapters.MyPromtionsDetailsAdapter
import com.i2c.mcpcc.managepromotions.dao.MyPromotionDetailsDao
import com.i2c.mcpcc.managepromotions.dao.MyPromotionsDao
import com.i2c.mcpcc.managepromotions.models.PromoData
import com.i2c.mcpcc.managepromotions.models.PromotionDao
import com.i2c.mcpcc.managepromotions.models.TransactionItem
import com.i2c.mcpcc.managepromotions.service.PromoService
import com.i2c.mcpcc.managepromotions.status.PromoStatus
import com.i2c.mcpcc.model.CardDao
import com.i2c.mcpcc.view.EndlessRecyclerView
import com.i2c.mobile.base.cache.CacheManager
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.networking.callback.RetrofitCallback
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil
import com.i2c.mobile.base.util.BaseConstants
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.LabelWidget

class CancelPromotion : MCPBaseFragment() {
    /**
     * Tab pairs of display title and screen name, replaced with a new list on every
     * handleScreenTiles call.
     */
    private lateinit var screenVCs: MutableList<Pair<String, String>>
    private lateinit var selectedCard: CardDao
    private lateinit var btnCancelPromotion: ButtonWidget
    private lateinit var btnCancel: ButtonWidget
    /**
     * Null until the first initializeAdapter call, then kept and given new data on later calls.
     */
    private var myPromotionsDetailsAdapter: MyPromtionsDetailsAdapter? = null
    private lateinit var detailSectionRecyclerView: EndlessRecyclerView
    /**
     * When null, terminatePromotion sends empty strings as promotion and request ids.
     */
    private var selectedPromo: PromotionDao? = null

    /**
     * May be null; when it is null or empty, no transactions tab is added.
     */
    private var transactionsList: List<TransactionItem>? = null

    private lateinit var promoStatus: LabelWidget
    private lateinit var sectionTitle: LabelWidget
    private lateinit var approvalStatus: LabelWidget
    /**
     * Starts empty and keeps its previous value if none of the candidate name fields is filled;
     * terminatePromotion also caches it for the success dialog.
     */
    private var sectionTitleText: String = ""
    /**
     * Compared without case against the promotion item's status for during-purchase and amex
     * installment plans.
     */
    private val activeStatus = "Active"


    // Builds the detail tabs for the promotion's use case and approval status
    private fun handleScreenTiles(myPromotionDetailsDao: MyPromotionDetailsDao) {
        // A fresh list on each call, so tabs from an earlier promotion never carry over.
        screenVCs = arrayListOf()

        // Use case ids are matched ignoring case, so "BalanceTransfer" matches too.
        if ("postpurchaseinstallment".equals(myPromotionDetailsDao.pursePromotionBean.useCaseId, true)
                || "balancetransfer".equals(myPromotionDetailsDao.pursePromotionBean.useCaseId, true)) {
            screenVCs.add(Pair(RoomDataBaseUtil.getMessageText("12426"), "MyPromotionsDetailsInfo"))
        }
        if ("postpurchaseinstallment".equals(myPromotionDetailsDao.pursePromotionBean.useCaseId, true)) {
            transactionsList?.let {
                if (it.isNotEmpty()) {
                    // The count is zero-padded to at least two digits: 7 transactions give "(07)"
                    // and 123 give "(123)".
                    val size = it.size
                    screenVCs.add(Pair("${RoomDataBaseUtil.getMessageText("11937")} (${String.format("%02d", size)})", "MyPromotionsDetailTransactions"))
                }
            }
            // Post-purchase installment always gets the plan tab, even when there are no
            // transactions.
            screenVCs.add(Pair(RoomDataBaseUtil.getMessageText("12454"), "MyPromotionsDetailInstlmntPln"))
        }
        if ("deferredinterest".equals(myPromotionDetailsDao.pursePromotionBean.useCaseId, true)) {
            screenVCs.add(Pair(RoomDataBaseUtil.getMessageText("10740"), "MyPromotionsDeferredDetails"))
        }
        if ("duringpurchaseinstallment".equals(myPromotionDetailsDao.pursePromotionBean.useCaseId, true)
                || "amexinstallmentplan".equals(myPromotionDetailsDao.pursePromotionBean.useCaseId, true)) {
            screenVCs.add(Pair(RoomDataBaseUtil.getMessageText("12454"), "DuringPurchasePromoInstlDtl"))
        }

        // A null approval status also passes this check, because equals with a null argument
        // returns false.
        if (!"L".equals(myPromotionDetailsDao.pursePromotionBean.approvalSts, true) &&
                !"P".equals(myPromotionDetailsDao.pursePromotionBean.approvalSts, true)) {
            val promoCurrentStatusDetail = Pair(RoomDataBaseUtil.getMessageText("12630"), "DuringPurchasePromocurStatDtl")
            // Example: an approved post-purchase installment with three transactions ends with
            // four tabs: info, transactions "(03)", plan and this status tab.
            if ("balancetransfer".equals(myPromotionDetailsDao.pursePromotionBean.useCaseId, true)
                    && !"Y".equals(myPromotionDetailsDao.pursePromotionBean.isInstAllowed, true)) {
                screenVCs.add(promoCurrentStatusDetail)
            } else if ("deferredinterest".equals(myPromotionDetailsDao.pursePromotionBean.useCaseId, true)) {
                screenVCs.add(Pair(RoomDataBaseUtil.getMessageText("12630"), "MyPromotionsDeferredStatus"))
            } else if ("postpurchaseinstallment".equals(myPromotionDetailsDao.pursePromotionBean.useCaseId, true)
                    || "amexinstallmentplan".equals(myPromotionDetailsDao.pursePromotionBean.useCaseId, true)
                    || "duringpurchaseinstallment".equals(myPromotionDetailsDao.pursePromotionBean.useCaseId, true)) {
                screenVCs.add(promoCurrentStatusDetail)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initialize()
        setupListeners()
    }

    private fun initialize() {
        // Each widget sits inside a BaseWidgetView wrapper, and the cast throws if the layout
        // holds a different widget type there.
        approvalStatus = contentView.findViewById<BaseWidgetView>(R.id.approvalStatus).widgetView as LabelWidget
        promoStatus = contentView.findViewById<BaseWidgetView>(R.id.promoStatus).widgetView as LabelWidget
        sectionTitle = contentView.findViewById<BaseWidgetView>(R.id.sectionTitle).widgetView as LabelWidget
        btnCancelPromotion = contentView.findViewById<BaseWidgetView>(R.id.btnCancelPromotion).widgetView as ButtonWidget
        // This id comes from the base library's R class, not from this module's R.
        btnCancel = contentView.findViewById<BaseWidgetView>(com.i2c.mobile.R.id.btnCancel).widgetView as ButtonWidget
        detailSectionRecyclerView = contentView.findViewById(R.id.sectionDetails)
    }

    /**
     * The first call for a RecyclerView creates the layout manager and adapter. Later calls clear
     * the old child views and hand the new tab list and card to the existing adapter, so the
     * RecyclerView keeps one adapter.
     */
    private fun initializeAdapter(screenVCs: List<Pair<String, String>>) {
        if (myPromotionsDetailsAdapter == null || detailSectionRecyclerView.adapter !== myPromotionsDetailsAdapter) {
            detailSectionRecyclerView.setLayoutManager(LinearLayoutManager(activity))
            detailSectionRecyclerView.setHasFixedSize(true)
            // View properties are looked up by the simple name of MyPromotionsDetail, not of this
            // fragment.
            myPromotionsDetailsAdapter = MyPromtionsDetailsAdapter(context, selectedCard, RoomDataBaseUtil.getVcPropertiesMapAwait(MyPromotionsDetail::class.simpleName!!), baseModuleCallBack, screenVCs, this)
            detailSectionRecyclerView.setAdapter(myPromotionsDetailsAdapter)
        } else {
            detailSectionRecyclerView.removeAllViews()
            myPromotionsDetailsAdapter!!.updateDataSet(screenVCs, selectedCard)
        }
    }

    private fun manageDetailTabs() {
        // These keys must already hold objects of these types; a null value or another type makes
        // the cast throw. Only transactionList may be null.
        val promotionDetailsDao = moduleContainerCallback.getSharedObjData("selectedPromoDetails") as MyPromotionDetailsDao
        selectedPromo = moduleContainerCallback.getSharedObjData("selectedPromoItem") as PromotionDao
        transactionsList = moduleContainerCallback.getSharedObjData("transactionList") as List<TransactionItem>?
        selectedCard = moduleContainerCallback.getSharedObjData("selectedCard") as CardDao
        // The order matters: handleScreenTiles reads transactionsList set above, and
        // initializeAdapter passes selectedCard to the adapter.
        populateTitleContainer(promotionDetailsDao)
        PromotionHelper.populateDetailSharedData(context, baseModuleCallBack, promotionDetailsDao)
        handleScreenTiles(promotionDetailsDao)
        initializeAdapter(screenVCs)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // vc_id is set before super.onCreate runs, so it already has this screen's name during the
        // base onCreate.
        vc_id = CancelPromotion::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is stored in the base class field contentView, which initialize searches for
        // widgets.
        contentView = inflater.inflate(R.layout.promotion_cancel_fragment, container, false)
        return contentView
    }

    override fun onVCStateRestored() {
        // Every restore reloads the shared data and rebuilds the tabs, so changes made elsewhere
        // show up here.
        manageDetailTabs()
    }

    override fun onLeftButtonClicked(): Boolean {
        // Navigates by the MyPromotions class simple name; the cancel button and a successful
        // termination with a payload both end here.
        moduleContainerCallback.jumpTo(MyPromotions::class.simpleName)
        return true
    }

    private fun setupListeners() {

        btnCancel.setTouchListener {
            onLeftButtonClicked()
        }
        btnCancelPromotion.setTouchListener {
            terminatePromotion()
        }
    }

    private fun terminatePromotion() {
        val promoService = AppManager.getServiceManager().getService(PromoService::class.java)
        // selectedCard is set only in manageDetailTabs, so that must have run before this button
        // is used.
        val cardReferenceId = selectedCard.cardReferenceNo
        val promoId = selectedPromo?.promoId?.toString() ?: ""
        val reqId = selectedPromo?.reqId?.toString() ?: ""
        val serverCall = promoService.terminatePromotion(cardReferenceId, promoId, reqId)

        // The dialog is shown before enqueue, and each callback path hides it.
        showProgressDialog()
        serverCall.enqueue(object : RetrofitCallback<ServerResponse<MyPromotionsDao>>(activity) {
            override fun onError(responseCode: ResponseCodes) {
                // The base callback handles the error first, then the progress dialog is closed.
                super.onError(responseCode)
                hideProgressDialog()
            }

            override fun onSuccess(serverResponse: ServerResponse<MyPromotionsDao>) {
                hideProgressDialog()
                // The title is cached under this key before the success dialog is opened.
                CacheManager.getInstance().addWidgetData("\$promotionSuccessTag\$", sectionTitleText)
                moduleContainerCallback.showDialogVC("MyPromotionsTerminateSuccess", null)
                // Without a payload the success dialog still appears, but no refresh flag is set
                // and the screen does not navigate away.
                if (serverResponse.responsePayload != null) {
                    moduleContainerCallback.addData("RefreshListAfterCancelSuccess", "Y")
                    // The returned promotion list is stored next to the Y refresh flag, under a
                    // separate key.
                    moduleContainerCallback.addSharedDataObj("ResponseAfterCancelSuccess", serverResponse.responsePayload!!.pursePromotionBeanList)
                    onLeftButtonClicked()
                }
            }
        })
    }

    private fun populateTitleContainer(promotionDetailsDao: MyPromotionDetailsDao) {
        // Also requires that "selectedPromoData" holds a PromoData object, or the cast throws.
        val selectedPromoItem = moduleContainerCallback.getSharedObjData("selectedPromoData") as PromoData
        // With no approval status, both values stay empty, so the status label gets blank text and
        // an empty color.
        var titleColor = ""
        var text = ""
        if (!promotionDetailsDao.pursePromotionBean.approvalSts.isNullOrEmpty()) {
            // The status code is mapped to a message id through PromoStatus, and any non-empty
            // text is upper-cased with the app's configured locale.
            var message: String = RoomDataBaseUtil.getMessageText(PromoStatus.getIdByCode(promotionDetailsDao.pursePromotionBean.approvalSts))
            if (message.isNotEmpty()) {
                message = message.toUpperCase(BaseConstants.Values.LOCALE)
            }
            text = message


            titleColor = PromoStatus.getColorByCode(promotionDetailsDao.pursePromotionBean.approvalSts)

        }
        promoStatus.setBackGroundColor(titleColor)
        promoStatus.setText(text)



        if ("duringpurchaseinstallment".equals(promotionDetailsDao.pursePromotionBean.useCaseId, true)
                || "amexinstallmentplan".equals(promotionDetailsDao.pursePromotionBean.useCaseId, true)) {
            // For these two use cases, an "active" item status of any case replaces the approval
            // text and shows as "ACTIVE".
            if (activeStatus.equals(selectedPromoItem.status, true)) {
                promoStatus.setText(selectedPromoItem.status.toUpperCase(BaseConstants.Values.LOCALE))
            }
            // Here the merchant name comes before the display name; the other use cases prefer the
            // promotion nickname.
            if (!promotionDetailsDao.pursePromotionBean.merchantName.isNullOrEmpty()) {
                sectionTitleText = promotionDetailsDao.pursePromotionBean.merchantName
            } else if (!promotionDetailsDao.pursePromotionBean.displayName.isNullOrEmpty()) {
                sectionTitleText = promotionDetailsDao.pursePromotionBean.displayName
            }

        } else {
            if (!promotionDetailsDao.pursePromotionBean.promotionNickName.isNullOrEmpty()) {
                sectionTitleText = promotionDetailsDao.pursePromotionBean.promotionNickName
            } else if (!promotionDetailsDao.pursePromotionBean.displayName.isNullOrEmpty()) {
                sectionTitleText = promotionDetailsDao.pursePromotionBean.displayName
            }
        }
        sectionTitle.setText(sectionTitleText)

        // The subtitle is chosen by use case; any use case other than deferred interest or balance
        // transfer gets message 12556.
        when {
            "deferredinterest".equals(promotionDetailsDao.pursePromotionBean.useCaseId, true) -> approvalStatus.setText(RoomDataBaseUtil.getMessageText("12667"))
            "balancetransfer".equals(promotionDetailsDao.pursePromotionBean.useCaseId, true) -> approvalStatus.setText(RoomDataBaseUtil.getMessageText("12626"))
            else -> {
                approvalStatus.setText(RoomDataBaseUtil.getMessageText("12556"))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
