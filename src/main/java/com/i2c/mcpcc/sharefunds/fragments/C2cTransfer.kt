/*
 * Runs a funds-transfer form that moves money from a sender card to another own card or to a
 * friends-and-family buddy. The sender starts as the session's current card and is drawn in
 * llCardsView. The receiver comes from the selector and the card picker, and onCardSelected routes
 * each picked card to sender or receiver by the toCardSelected flag. When currencies differ, or an
 * external buddy is paid from a non-USD card, a currency selector appears and a conversion quote
 * is fetched and shown; the quote's countdown re-quotes when it ends. Continue fetches fee and
 * rate, writes cards, frequency, comment, date and amounts into module and widget shared data,
 * then jumps to "C2cTransferReview"; a TransferEditDetailsModel under "shareTransfer" prefills the
 * form for editing.
 */
package com.i2c.mcpcc.sharefunds.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import com.i2c.mcpcc.activity.MCPSecureActivity
import com.i2c.mcpcc.app.MCPAppManager
import com.i2c.mcpcc.c2c.C2CTransferApi
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.friendsandfamily.api.FnfBuddyApi
import com.i2c.mcpcc.friendsandfamily.response.FnfAccountsResponse
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.model.BuddyDao
import com.i2c.mcpcc.model.CardDao
import com.i2c.mcpcc.session.SessionCacheManager
import com.i2c.mcpcc.sharefunds.response.ConvertCurrencyResponse
import com.i2c.mcpcc.trasnferhistory.model.TransferEditDetailsModel
import com.i2c.mcpcc.utils.Methods
import com.i2c.mcpcc.vcwidget.CardVCUtil
import com.i2c.mobile.base.cache.CacheManager
import com.i2c.mobile.base.databases.PropertyId
import com.i2c.mobile.base.dialog.DialogManager
import com.i2c.mobile.base.enums.WidgetSource
import com.i2c.mobile.base.listener.IWidgetTouchListener
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.model.CardInfo
import com.i2c.mobile.base.model.KeyValuePair
import com.i2c.mobile.base.networking.callback.RetrofitCallback
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.DefaultInputWidget
import com.i2c.mobile.base.widget.LabelWidget
import com.i2c.mobile.base.widget.SelectorInputWidget
import com.i2c.mobile.base.widget.TimerWidget
import java.util.ArrayList

class C2cTransfer : MCPBaseFragment() {

    /**
     * Receiver card; it holds a BuddyDao whenever a buddy was picked, which is why later code
     * casts it to BuddyDao.
     */
    private var selectedCardTo: CardDao? = null
    private lateinit var llCardsView: LinearLayout
    private var toCardPicker: BaseWidgetView? = null
    /**
     * Routing flag read by onCardSelected: true sends the next picked card to the receiver, false
     * to the sender. onClick sets it false; setSelectorWidgetListener and populateC2CData set it
     * true.
     */
    private var toCardSelected = false
    /**
     * Sender card; onActivityCreated seeds it from the session's current card before any picker is
     * used.
     */
    private var selectedCardFrom: CardDao? = null
    /**
     * Built only in onDataSelectorSelected, so it stays null until the frequency selector reports
     * a choice, and the review gets null in that case.
     */
    private var selectedFrequecy: KeyValuePair? = null
    private var currencySelector: BaseWidgetView? = null
    private var edAmount: BaseWidgetView? = null
    private var edComment: BaseWidgetView? = null
    private var frequencySelector: BaseWidgetView? = null
    private var futureDateSelector: BaseWidgetView? = null
    /**
     * lateinit and assigned in initUI, so showExchangeRateView and clearFields must not run before
     * initUI.
     */
    private lateinit var rlExchangeRate: RelativeLayout
    private var timerExchangeRate: TimerWidget? = null
    private var tvAmountFrom: BaseWidgetView? = null
    private var tvAmountTo: BaseWidgetView? = null
    private var btnContinue: ButtonWidget? = null
    /**
     * Only ever set to true, in setMenuVisibility, so once a partial edit starts the sender stays
     * locked and the receiver and frequency stay read-only for the life of this fragment.
     */
    private var partiallyEditable = false

    /**
     * Latest quote from requestCurrencyConversion; handleExchangeRateView reads its eXCH_RATE
     * string.
     */
    private var currencyExchResponse: ConvertCurrencyResponse? = null
    /**
     * True only after onFnFCardSelected gets a buddy whose isExternalCard is "Y"; onCardSelected
     * resets it for own cards. While true, the receiver currency is treated as USD everywhere.
     */
    private var isFnfCardSelected = false
    fun isFnfCardSelected(): Boolean { return isFnfCardSelected }
    fun setFnfCardSelected(fnfCardSelected: Boolean) {
        isFnfCardSelected = fnfCardSelected
    }


    /**
     * The transfer being edited, read from "shareTransfer"; it is forwarded to the review screen
     * under TAG_UPDATED_TRANSACTION and dropped when a clearForm request arrives.
     */
    private var updatedTransaction: TransferEditDetailsModel? = null


    /**
     * this will handle the button continue click listener.
     */
    private val btnContinueClickListener = IWidgetTouchListener {
        // Continue does not open the review itself; the review is opened only from the success
        // callback of the fee and exchange rate request.
        requestExchangeRate()
    }

    companion object {
        /**
         * These two are compared, ignoring case, with the identifier passed to
         * onDataSelectorSelected to tell the currency selector from the frequency selector.
         */
        private const val TAG_CURRENCY_SELECTOR = "3"
        private const val TAG_FREQUENCY_SELECTOR = "5"
        /**
         * Keys under which the success path of requestExchangeRate stores the form state for the
         * review screen in module shared data.
         */
        const val TAG_FROM_SELECTED_CARD = "selectedCardFrom"
        const val TAG_TO_SELECTED_CARD = "selectedCardTo"
        const val TAG_SELECTED_DATE = "selected_date"
        const val TAG_COMMENT = "comment"
        const val TAG_SELECTED_FREQUENCY = "selectedFrequency"
        const val TAG_SELECTED_CURRENCY_CODE = "selected_currency_code"
        const val TAG_UPDATED_TRANSACTION = "updated_transaction"
        /**
         * Keys read from the fee response map: TRNF_AMOUNT becomes the total transfer amount and
         * AMOUNT the debit amount.
         */
        const val TRNF_AMOUNT = "TRNF_AMOUNT"
        const val AMOUNT = "AMOUNT"


        /**
         * Placeholder keys for currency picker entries whose card has no currency symbol;
         * onDataSelectorSelected maps either one to an empty symbol.
         */
        const val DEFAULT_CURRENCY_SYMBOL_FROM = "dfltCurrencySymbolFrom"
        const val DEFAULT_CURRENCY_SYMBOL_TO = "dfltCurrencySymbolTo"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the identifier is already set while the base
        // fragment's creation runs.
        vc_id = C2cTransfer::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Kept in the base contentView field; initUI and setMenuVisibility look up every widget
        // from it.
        contentView = inflater.inflate(R.layout.fragment_c2c_transfer, container, false)
        return contentView
    }

    /**
     * The order matters: initUI binds the widgets that handleFrequencySelector and the card
     * rendering rely on, and the frequency data set is registered before the user can open that
     * selector.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initUI()
        initMandatoryWidgets()
        handleFrequencySelector()

        // The sender is rendered from the session card with the same card picker layout that
        // onCardSelected reuses when the sender changes.
        selectedCardFrom = SessionCacheManager.getInstance().currentCard
        val list = Methods.getCardDetailsMap(selectedCardFrom)
        CardVCUtil.renderCardWithData(llCardsView, R.layout.vc_widget_card_picker, list, this, "CardPickerView")
    }

    /**
     * this will initialize ui and set listeners
     */
    private fun initUI() {
        llCardsView = contentView.findViewById(R.id.llCardsView)
        toCardPicker = contentView.findViewById(R.id.toCardPicker)
        currencySelector = contentView.findViewById(R.id.currencySelector)
        edAmount = contentView.findViewById(R.id.edAmount)
        edComment = contentView.findViewById(R.id.edComment)
        frequencySelector = contentView.findViewById(R.id.frequencySelector)
        futureDateSelector = contentView.findViewById(R.id.futureDateSelector)
        rlExchangeRate = contentView.findViewById(R.id.rlExchangeRate)
        // Only the lookup is a safe cast; the cast to TimerWidget is unchecked, so the layout must
        // hold a BaseWidgetView wrapping a TimerWidget under this id.
        timerExchangeRate = (contentView.findViewById<View>(R.id.timerExchangeRate) as? BaseWidgetView)?.widgetView as TimerWidget
        tvAmountFrom = contentView.findViewById(R.id.tvAmountFrom)
        tvAmountTo = contentView.findViewById(R.id.tvAmountTo)
        // Same precondition as the timer: the view under btnContinue must wrap a ButtonWidget.
        btnContinue = (contentView.findViewById<View>(R.id.btnContinue) as? BaseWidgetView)?.widgetView as ButtonWidget
        // The cancel button id comes from the base library's resources, not this app's R.
        val btnCancel: BaseWidgetView = contentView.findViewById(com.i2c.mobile.R.id.btnCancel)
        // Tapping the sender card view reaches onClick, which opens the sender picker.
        llCardsView.setOnClickListener(this)
        (toCardPicker!!.widgetView as SelectorInputWidget).setViewControllerListener(true)
        // Continue starts requestExchangeRate; the listener field is initialised before initUI
        // runs, so it is not null here.
        btnContinue?.setTouchListener(btnContinueClickListener)
        (btnCancel.widgetView as ButtonWidget).setTouchListener(btnCancelClickListener)

        /**
         * When the exchange rate quote expires, return to this screen and refresh the quote.
         */

        timerExchangeRate?.setCountDownTimerCallback(object : TimerWidget.CountDownTimerCallback {
            // Ticks are ignored; only expiry matters for the quote.
            override fun onTick(seconds: Long) {
                // do nothing
            }

            // Two cases lead back to a fresh quote: this fragment is current while the
            // "m_ShareTransfer" module is in the back stack, or the user is on C2cTransferReview.
            // In both, it jumps to this screen and handleCurrencySelector requests a new
            // conversion, which restarts the timer; anywhere else, expiry does nothing.
            override fun onFinish() {
                val activity = this@C2cTransfer.activity
                if (activity is MCPSecureActivity) {
                    if (activity.doesModuleExistInBackStack("m_ShareTransfer") && moduleContainerCallback.currentFragment is C2cTransfer) {
                        moduleContainerCallback.jumpTo(this@C2cTransfer::class.java.simpleName)
                        handleCurrencySelector()
                        return
                    }
                }
                if (moduleContainerCallback.currentFragment is C2cTransferReview) {
                    moduleContainerCallback.jumpTo(this@C2cTransfer::class.java.simpleName)
                    handleCurrencySelector()
                }
            }
        })
    }

    /**
     * Cancel drops this screen and the back stack above it through the base helper, passing null.
     */
    private val btnCancelClickListener = IWidgetTouchListener { clearBackStackInclusive(null) }

    /**
     * {inheritDoc}
     */
    override fun onClick(v: View) {
        // Only the sender card view is handled here; during a partial edit the tap is ignored so
        // the sender cannot change.
        if (v.id == R.id.llCardsView) {
            if (!partiallyEditable) {
                /**
                 * Open the card picker for the sender card
                 */
                toCardSelected = false
                // The current sender is passed as the preselected card, with no second card and
                // the "showAllCardsWithoutAvailablePurses" mode.
                openCardPicker(selectedCardFrom,
                        null,
                        "showAllCardsWithoutAvailablePurses", "")
            }
        }
    }

    /**
     * {inheritDoc}
     */
    override fun onCardLoad(cardDao: CardDao?) {
        // The loaded card goes through onCardSelected with whatever toCardSelected holds now, and
        // then the form is filled. The buddy list is fetched for this card only when no buddies
        // are cached, in non-search mode, so the callback just stores the list.
        super.onCardLoad(cardDao)
        onCardSelected(cardDao)
        populateC2CData()
        if (cardDao != null) {
            var list = MCPAppManager.getMcpManager()?.buddies
            if (list == null || list.isEmpty()) fetchFnFList(cardDao.cardReferenceNo, false)
        }
    }

    /**
     * This either set the selected card as receiver (To) or Set the sender (From)
     *
     * @param cardDao Card selected from picker
     */
    override fun onCardSelected(cardDao: CardDao?) {
        // A null card skips both branches, but the allowed check and currency handling below still
        // run.
        if (cardDao != null) {
            if (toCardSelected) {
                // A receiver with the same reference as the sender is rejected only when the
                // currency codes also match, and the form is cleared. Example: sender X/USD and
                // receiver X/USD clears it; X/USD and X/EUR is accepted as a receiver.
                if (selectedCardFrom?.cardReferenceNo.equals(cardDao.cardReferenceNo, ignoreCase = true)) {
                    if (!BaseMethods.isNullOrEmptyString(selectedCardFrom?.currencyCode) && selectedCardFrom?.currencyCode.equals(cardDao.currencyCode, ignoreCase = true)) {
                        clearFields(true)
                        return
                    }
                }
                // An own card is never an external buddy, so the USD rule is switched off.
                isFnfCardSelected = false
                selectedCardTo = cardDao


                /**
                 * set card to receiver card
                 */displayToCardInfo()
            } else {
                // Sender branch: the base class gets the card first, then local state and shared
                // widget data follow.
                super.onCardSelected(cardDao)

                /**
                 * Card selected will be Sender card
                 */
                selectedCardFrom = cardDao
                // The symbol is shared even if empty; the code is shared only when present, so an
                // older code is kept when the new card has none.
                baseModuleCallBack.addWidgetSharedData(WidgetSource.currency_symbol.getValue(), selectedCardFrom?.currencySymbol)
                if (!BaseMethods.isNullOrEmptyString(selectedCardFrom?.currencyCode)) {
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.currency_code.getValue(), selectedCardFrom?.currencyCode)
                }
                // The sender view is re-rendered because llCardsView shows whatever card was last
                // passed here.
                CardVCUtil.renderCardWithData(llCardsView, R.layout.vc_widget_card_picker, Methods.getCardDetailsMap(selectedCardFrom), this, "CardPickerView")
                // A new sender equal by reference to the current receiver wipes the form, receiver
                // included, so the two never point at the same card.
                if (selectedCardTo != null && selectedCardFrom?.cardReferenceNo.equals(selectedCardTo?.cardReferenceNo, ignoreCase = true)) {
                    clearFields(true)
                }

                // The amount input re-applies its properties after the shared currency data
                // changed above.
                if (null != edAmount) {
                    (edAmount?.widgetView as DefaultInputWidget).applyProperties()
                }
            }
        }
        // Both branches end here, so every pick re-checks transfer permission and shows or hides
        // the currency selector.
        chkIsC2CAlwd()
        handleCurrencySelector()
    }

    private fun chkIsC2CAlwd() {
        // The server check runs only when both cards are set and the user's shouldCheckC2CAlwd
        // flag is "Y", ignoring case.
        if (this.selectedCardFrom != null && this.selectedCardTo != null && MCPAppManager.getMcpManager().user != null &&
            "Y".equals(MCPAppManager.getMcpManager().user.shouldCheckC2CAlwd, ignoreCase = true)) {
            requestCheckC2CAlwd(selectedCardFrom?.cardReferenceNo, selectedCardTo?.cardReferenceNo)
        }
    }

    /**
     * {inheritDoc}
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        // Used as the hook for this screen becoming visible or hidden in its container.
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(context, C2cTransfer::class.java.simpleName)

            /**
             * update the background image
             */moduleContainerCallback.updateBackGroundImage(true)
            // A true clearForm flag clears the form (keeping the receiver picker selection), drops
            // the edited transaction, and empties "shareTransfer".
            val clearFlag = moduleContainerCallback.getSharedObjData("clearForm")
            if (clearFlag != null) {
                val clearForm = clearFlag as Boolean
                if (clearForm) {
                    clearFields(false)
                    moduleContainerCallback.addSharedDataObj("shareTransfer", null)
                    updatedTransaction = null
                }
            }

            // A true partial-edit flag locks the form; a false or missing flag leaves
            // partiallyEditable as it was.
            val o_partialC2c_tran = moduleContainerCallback.getSharedObjData("partialC2CShareTransfer")
            if (o_partialC2c_tran != null) {
                val partialEdit = o_partialC2c_tran as Boolean
                if (partialEdit) {
                    partiallyEditable = true
                }
            }
            // Resetting clearForm to false means a single request clears the form only once, not
            // on every later show.
            moduleContainerCallback.addSharedDataObj("clearForm", java.lang.Boolean.FALSE)

            /**
             * animate the scroll view layout if present
             */
            if (contentView != null) {
                // The scroll view may be absent, so the animation call is null-safe.
                val scrollView = contentView!!.findViewById<ScrollView>(R.id.svView)
                scrollView?.scheduleLayoutAnimation()
            }
        } else {
            moduleContainerCallback.updateBackGroundImage(false)
        }
    }

    /**
     * Either prefills the form from an edited transfer or, with no transfer in shared data, lets
     * the base class fill card fields in receiver mode.
     */
    private fun populateC2CData() {
        // The shared object must be a TransferEditDetailsModel; any other type falls to the
        // fresh-form branch.
        if (moduleContainerCallback.getSharedObjData("shareTransfer") != null && moduleContainerCallback.getSharedObjData("shareTransfer") is TransferEditDetailsModel) {
            updatedTransaction = moduleContainerCallback.getSharedObjData("shareTransfer") as TransferEditDetailsModel
            if (updatedTransaction != null) {
                // In a partial edit the receiver picker and frequency selector lose their toggle
                // and become read-only; redrawWidget applies the changes.
                if (partiallyEditable) {
                    toCardPicker?.updateWidgetProperties(PropertyId.SHOW_TOGGLE.propertyId, "0")
                    frequencySelector?.updateWidgetProperties(PropertyId.SHOW_TOGGLE.propertyId, "0")
                    frequencySelector?.updateWidgetProperties(PropertyId.IS_READ_ONLY.propertyId, "1")
                    frequencySelector?.redrawWidget()
                    toCardPicker?.updateWidgetProperties(PropertyId.IS_READ_ONLY.propertyId, "1")
                    toCardPicker?.redrawWidget()
                }
                // Both cards are looked up by reference among the user's own cards; a receiver
                // that is not an own card stays null here.
                selectedCardFrom = Methods.findCardByReference(updatedTransaction?.fromCardReferenceNo)
                selectedCardTo = Methods.findCardByReference(updatedTransaction?.toCardReferenceNo)
                // searchFnFList sets the receiver at once only when buddies are cached. Otherwise
                // it starts a fetch whose callback selects the buddy later, and selectedCardTo is
                // still null below.
                if (selectedCardTo == null) {
                    searchFnFList(updatedTransaction?.toCardReferenceNo)
                    if (selectedCardTo != null) {
                        // Buddies keep their reference in cardReffrenceNo; copying it into
                        // cardReferenceNo lets the rest of the form read one field, and the buddy
                        // nickname stands in for a missing holder name.
                        selectedCardTo?.cardReferenceNo = (selectedCardTo as BuddyDao).cardReffrenceNo
                        if (selectedCardTo?.cardHolderName == null) selectedCardTo?.cardHolderName = (selectedCardTo as BuddyDao).buddyNick
                    }
                }
                // The sender is routed with the current toCardSelected value; the flag is set to
                // true only afterwards so the receiver goes through the receiver branch.
                if (selectedCardFrom != null) onCardSelected(selectedCardFrom)
                toCardSelected = true
                if (selectedCardTo != null) onCardSelected(selectedCardTo)
                //set frequency selector
                if (updatedTransaction?.isScheduled == true) {
                    (frequencySelector?.widgetView as SelectorInputWidget).onDataSelected(KeyValuePair("OD", BaseMethods.getMessages(getActivity(), "10770")))
                } else {
                    (frequencySelector?.widgetView as SelectorInputWidget).onDataSelected(KeyValuePair("O", BaseMethods.getMessages(getActivity(), "10769")))
                }

                //transfer date for future onDemand
                val date = Methods.convertDate(updatedTransaction?.transferDate, "yyyy-MM-dd'T'HH:mm:ss", "MMM dd, yyyy")
                // The stored date is converted from "yyyy-MM-dd'T'HH:mm:ss" to "MMM dd, yyyy", and
                // the formatted text serves as both key and value; an empty result leaves the date
                // selector untouched.
                if (!BaseMethods.isNullOrEmptyString(date)) (futureDateSelector?.widgetView as SelectorInputWidget).onDataSelected(KeyValuePair(date, date))
                (edAmount?.widgetView as DefaultInputWidget).setText(updatedTransaction?.amount.toString())
                (edComment?.widgetView as DefaultInputWidget).setText(if (BaseMethods.isNullOrEmptyString(updatedTransaction?.comments)) "" else updatedTransaction?.comments)
            }
        } else {
            // Fresh form: later picks default to the receiver role before the base class fills the
            // card fields.
            toCardSelected = true
            setCardsFields()
        }
        // A buddy chosen from the card picker arrives as "selectedBuddy" together with the
        // "show_fnf_card_picker_vc" flag set to "Y", and is applied as the receiver.
        if (moduleContainerCallback.getData("show_fnf_card_picker_vc") != null
                && "Y".equals(moduleContainerCallback.getData("show_fnf_card_picker_vc"), ignoreCase = true)
                && moduleContainerCallback.getSharedObjData("selectedBuddy") != null) {
            val buddyDao = moduleContainerCallback.getSharedObjData("selectedBuddy") as BuddyDao
            onFnFCardSelected(buddyDao)
        }
        // The picker arrow logic runs only when the app property "hide_picker_arrw_4_single_crd"
        // is exactly "Y".
        if ("Y" == Methods.getAppProperty("hide_picker_arrw_4_single_crd")) {
            removeCardPickerArrwForSingleCrd()
        }
    }

    /**
     * The receiver picker's left image is hidden only when there is exactly one card and exactly
     * one buddy. With no cached buddy list it starts a search-mode fetch whose callback calls this
     * again, and for now buddySize stays 0, so the image stays visible. Example: 1 card and 2
     * buddies stays visible.
     */
    private fun removeCardPickerArrwForSingleCrd() {
        val crdList = MCPAppManager.getMcpManager().cardList
        val cardSize = if (crdList != null && !crdList.isEmpty()) {
            MCPAppManager.getMcpManager().getCardList().size
        } else 0
        var buddySize = 0
        val list = MCPAppManager.getMcpManager().buddies
        if (list == null) fetchFnFList(null, true) else buddySize = MCPAppManager.getMcpManager().getBuddies().size
        var imgBoolean = View.VISIBLE
        if (cardSize == 1 && buddySize == 1) {
            imgBoolean = View.GONE
        }
        (toCardPicker?.widgetView as SelectorInputWidget).hideLeftImage(imgBoolean)
    }

    /**
     * Clears all the fields and You can reset the destination card too if needed.
     */
    private fun clearFields(clearDestinationCard: Boolean) {
        // Resets all selectors and text inputs; the exchange rate panel is hidden last, which also
        // stops the quote timer.
        if (clearDestinationCard) {
            (toCardPicker!!.widgetView as SelectorInputWidget).clearSelection()
        }
        (currencySelector!!.widgetView as SelectorInputWidget).clearSelection()
        (frequencySelector!!.widgetView as SelectorInputWidget).clearSelection()
        (toCardPicker!!.widgetView as SelectorInputWidget).clearSelection()
        (futureDateSelector!!.widgetView as SelectorInputWidget).clearSelection()
        (edAmount!!.widgetView as DefaultInputWidget).setText("")
        (edComment!!.widgetView as DefaultInputWidget).setText("")
        showExchangeRateView(false)
    }

    private fun displayToCardInfo() {
        // For an external buddy the receiver's currency is overwritten with "USD" on the card
        // object itself, so later comparisons see USD.
        if (isFnfCardSelected) selectedCardTo?.currencyCode = "USD"
        // Without a masked number the label is name, two spaces and currency, e.g. "Ann  USD";
        // with one it is "Ann ****1234 USD".
        val cardInfo = if (BaseMethods.isNullOrEmptyString(selectedCardTo?.maskedCardNo)) selectedCardTo?.cardHolderName + "  " + selectedCardTo?.currencyCode else selectedCardTo?.cardHolderName + " " + selectedCardTo?.maskedCardNo + " " + selectedCardTo?.currencyCode
        (toCardPicker?.widgetView as SelectorInputWidget).setCustomDataSelected(cardInfo)
    }

    /**
     * An empty or missing list leaves the cached buddies as they were. In search mode the new list
     * is scanned for referenceNo, a match becomes the receiver through onCardSelected, and the
     * picker arrow is re-evaluated.
     */
    private fun fetchFnFList(referenceNo: String?, isForSearchBuddy: Boolean) {
        val call = AppManager.getServiceManager().getService(FnfBuddyApi::class.java).fetchManageBuddies()
        showProgressDialog()
        call.enqueue(object : RetrofitCallback<ServerResponse<FnfAccountsResponse>>(activity) {
            public override fun onSuccess(serverResponse: ServerResponse<FnfAccountsResponse>?) {
                hideProgressDialog()
                if (!serverResponse?.responsePayload?.fnfAccounts.isNullOrEmpty()) {
                    MCPAppManager.getMcpManager().buddies = serverResponse?.responsePayload?.fnfAccounts
                    if (isForSearchBuddy) {
                        val buddies = MCPAppManager.getMcpManager().buddies
                        if (!BaseMethods.isNullOrEmptyString(referenceNo) && !buddies.isNullOrEmpty()) {
                            for (i in buddies) {
                                // Matching ignores case on the buddy's cardReffrenceNo; with
                                // several matches the last one wins.
                                if (referenceNo.equals(i.cardReffrenceNo, ignoreCase = true)) selectedCardTo = i
                                if (selectedCardTo != null) {
                                    selectedCardTo?.cardReferenceNo = (selectedCardTo as BuddyDao).cardReffrenceNo
                                    if (selectedCardTo?.cardHolderName == null) selectedCardTo?.cardHolderName = (selectedCardTo as BuddyDao).buddyNick
                                    if (selectedCardTo != null) onCardSelected(selectedCardTo)
                                }
                            }
                        }
                        removeCardPickerArrwForSingleCrd()
                    }
                } //Buddy List is null or Empty
            }

            // A failed fetch only hides the progress dialog; the cache and the form are unchanged.
            public override fun showFailureError(responseCode: ResponseCodes) {
                hideProgressDialog()
            }
        })
    }

    /**
     * This will display user a list of suitable currencies for selection for which he/she can transfer the amount
     */
    private fun handleCurrencySelector() {
        // Cases: with either card missing, nothing happens. Own cards USD to EUR shows the
        // selector and quotes. Own cards with equal codes hide the selector and the rate. An
        // external buddy with a USD sender hides both. An external buddy with a EUR sender shows
        // the selector and quotes.
        if (selectedCardFrom == null || selectedCardTo == null) {
            return
        }
        if (isFnfCardSelected || selectedCardFrom!!.currencyCode != selectedCardTo!!.currencyCode) {
            if (isFnfCardSelected) {
                if ("USD" != selectedCardFrom?.getCurrencyCode()) {
                    showOrHideCurrencySelector(true)
                    setCurrencyPicker()
                    requestCurrencyConversion()
                } else {
                    showOrHideCurrencySelector(false)
                    showExchangeRateView(false)
                }
            } else {
                showOrHideCurrencySelector(true)
                setCurrencyPicker()
                requestCurrencyConversion()
            }
        } else {
            showOrHideCurrencySelector(false)
            showExchangeRateView(false)
        }
    }

    /**
     * Shows the from/to amounts using the fetched exchange rate.
     */
    private fun handleExchangeRateView() {
        // An empty amount is treated as 1, so the panel shows a one-unit rate before the user
        // types; the typed text is parsed as a Float.
        var userAmount = 1f
        if (!BaseMethods.isNullOrEmptyString((edAmount!!.widgetView as DefaultInputWidget).text)) {
            userAmount = (edAmount!!.widgetView as DefaultInputWidget).text.toFloat()
        }
        var fromTransferAmount = ""
        var toTransferAmount = ""

        if (selectedCardFrom != null && selectedCardTo != null) {
            if (!BaseMethods.isNullOrEmptyString(currencyExchResponse?.eXCH_RATE)) {
                // The source currency is the selector's value when something is selected,
                // otherwise the sender's own code.
                val fromCurrencyCode = if (BaseMethods.isNullOrEmptyString((currencySelector!!.widgetView as SelectorInputWidget).selectedKey)) {
                    selectedCardFrom?.currencyCode
                } else {
                    (currencySelector!!.widgetView as SelectorInputWidget).selectedValue
                }
                // Example with rate 0.9 and amount 10: when the source is the sender's currency,
                // "10.0 USD" maps to "9.0 EUR". When the other currency is chosen, the from label
                // uses the receiver's code (USD for external buddies) and the to label uses the
                // sender's code.
                if (fromCurrencyCode.equals(selectedCardFrom?.currencyCode, ignoreCase = true)) {
                    fromTransferAmount = userAmount.toString() + " " + selectedCardFrom?.currencyCode
                    toTransferAmount = "" + userAmount * currencyExchResponse?.eXCH_RATE!!
                            .toFloat() + " " + selectedCardTo?.currencyCode
                } else {
                    fromTransferAmount = if (isFnfCardSelected) userAmount.toString() + " USD" else userAmount.toString() + " " + selectedCardTo?.currencyCode
                    toTransferAmount = "" + userAmount * currencyExchResponse?.eXCH_RATE!!
                            .toFloat() + " " + selectedCardFrom?.currencyCode
                }
            }
        }

        (tvAmountFrom!!.widgetView as LabelWidget).setText(fromTransferAmount)
        (tvAmountTo!!.widgetView as LabelWidget).setText(toTransferAmount)
        // The panel is shown even when the quote had no rate, in which case both labels are blank.
        showExchangeRateView(true)
    }

    /**
     * Registers the transfer frequency options for the frequency selector.
     */
    private fun handleFrequencySelector() {
        // Frequency options are "O" and "OD"; only "OD" later reveals the date selector. The list
        // is stored in the shared cache under "transfer_frequency" for the selector to read.
        val dataList: MutableList<KeyValuePair> = ArrayList()
        dataList.add(KeyValuePair("O", BaseMethods.getMessages(getActivity(), "10769")))
        dataList.add(KeyValuePair("OD", BaseMethods.getMessages(getActivity(), "10770")))
        AppManager.getCacheManager().addSelectorDataSets("transfer_frequency", dataList)
    }

    /**
     * Method to fetch supported conversion currency
     */
    private fun requestCurrencyConversion() {
        // The source currency defaults to the sender's code and is replaced by the selector's
        // value when a currency is selected.
        var fromCurrencyCode = selectedCardFrom?.currencyCode
        var cardRefNo: String? = null
        if (!BaseMethods.isNullOrEmptyString((currencySelector!!.widgetView as SelectorInputWidget).selectedKey)) {
            fromCurrencyCode = (currencySelector!!.widgetView as SelectorInputWidget).selectedValue
        }
        // As in handleExchangeRateView, an empty amount is quoted as "1".
        val userAmount = if (!BaseMethods.isNullOrEmptyString((edAmount!!.widgetView as DefaultInputWidget).text)) {
            (edAmount!!.widgetView as DefaultInputWidget).text
        } else {
            "1"
        }
        var toCardCurrencyCode = selectedCardTo?.currencyCode
        // For an external buddy both currencies are forced to USD and the buddy's reference is
        // sent; for own cards the receiver reference stays null.
        if (isFnfCardSelected) {
            fromCurrencyCode = "USD"
            toCardCurrencyCode = "USD"
            cardRefNo = selectedCardTo?.cardReferenceNo
        }
        // The arguments are sent in this order: sender reference, sender currency, receiver
        // currency, chosen source currency, amount, buddy reference.
        val call = AppManager.getServiceManager().getService(C2CTransferApi::class.java)
                .convertCurrencyExchangeRate(selectedCardFrom?.cardReferenceNo,
                        selectedCardFrom?.currencyCode,
                        toCardCurrencyCode,
                        fromCurrencyCode,
                        userAmount,
                        cardRefNo)
        showProgressDialog()
        call.enqueue(object : RetrofitCallback<ServerResponse<ConvertCurrencyResponse>>(activity) {
            public override fun onSuccess(responseObject: ServerResponse<ConvertCurrencyResponse>?) {
                hideProgressDialog()
                // A payload updates the stored quote, redraws the amounts and restarts the
                // countdown; with no payload only the dialog is hidden.
                if (responseObject?.responsePayload != null) {
                    currencyExchResponse = responseObject.responsePayload
                    handleExchangeRateView()
                    startExchangeRateTimer()
                    edAmount!!.widgetView.clearFocus()
                }
            }

            // On error the previous quote, panel and timer are left as they were.
            override fun onError(responseCode: ResponseCodes) {
                super.onError(responseCode)
                hideProgressDialog()
                edAmount!!.widgetView.clearFocus()
            }
        })
    }

    /**
     * Requests the fee and exchange rate for the transfer and opens the review screen on success.
     */
    private fun requestExchangeRate() {
        // Nothing happens without a sender or with an empty amount; the button stays inert.
        if (selectedCardFrom != null) {
            if (!BaseMethods.isNullOrEmptyString((edAmount?.widgetView as DefaultInputWidget).text)) {
                val amount = (edAmount?.widgetView as DefaultInputWidget).text
                // Example: USD to USD gives "C2C_FUNDS_TRSFR", USD to EUR gives
                // "C2C_FUNDS_TRSFR_M", and an external buddy always uses "C2EXT_CRD_TRSFR".
                var serviceId = "C2C_FUNDS_TRSFR" + if (selectedCardFrom?.currencyCode == selectedCardTo?.currencyCode) "" else "_M"
                // The selector's value is sent as read, whether or not the selector is currently
                // visible.
                val selectedCurrency = (currencySelector?.widgetView as SelectorInputWidget).selectedValue
                var toCardCurrencyCode = selectedCardTo?.currencyCode
                var fnfCardRefNo: String? = null
                if (isFnfCardSelected) {
                    fnfCardRefNo = selectedCardTo?.cardReferenceNo
                    toCardCurrencyCode = "USD"
                    serviceId = "C2EXT_CRD_TRSFR"
                }
                // An immutable copy is captured so the callback compares against the currency
                // actually sent.
                val finalToCardCurrencyCode = toCardCurrencyCode
                showProgressDialog()
                val call = AppManager.getServiceManager().getService(C2CTransferApi::class.java)
                        .fetchC2CFeeExchangeRate(serviceId,
                                selectedCardFrom?.cardReferenceNo,
                                fnfCardRefNo,
                                selectedCardFrom?.currencyCode,
                                finalToCardCurrencyCode,
                                selectedCurrency,
                                amount)
                call.enqueue(object : RetrofitCallback<ServerResponse<HashMap<String, String>>>(activity) {
                    override fun onError(responseCode: ResponseCodes) {
                        super.onError(responseCode)
                        hideProgressDialog()
                    }

                    public override fun onSuccess(responseObject: ServerResponse<HashMap<String, String>>?) {
                        hideProgressDialog()
                        if (responseObject?.responsePayload != null) {
                            // Only an edit forwards the original transaction; a new transfer
                            // stores nothing under this key.
                            if (updatedTransaction != null) {
                                moduleContainerCallback.addSharedDataObj(TAG_UPDATED_TRANSACTION, updatedTransaction)
                            }
                            val responsePayload = responseObject?.responsePayload
                            val fee = responsePayload?.get("FEE")
                            val exchRate = responsePayload?.get("EXCH_RATE")
                            moduleContainerCallback.addSharedDataObj(TAG_FROM_SELECTED_CARD, selectedCardFrom)
                            moduleContainerCallback.addSharedDataObj(TAG_TO_SELECTED_CARD, selectedCardTo)
                            moduleContainerCallback.addSharedDataObj(TAG_SELECTED_FREQUENCY, selectedFrequecy)
                            moduleContainerCallback.addSharedDataObj(TAG_COMMENT, (edComment?.widgetView as DefaultInputWidget).text)
                            // The recorded currency follows the same rule as the quote: the
                            // selector's value if a key is chosen, else the sender's code.
                            moduleContainerCallback.addSharedDataObj(TAG_SELECTED_CURRENCY_CODE,
                                    if (BaseMethods.isNullOrEmptyString((currencySelector?.widgetView as SelectorInputWidget).selectedKey)) {
                                        selectedCardFrom?.currencyCode
                                    } else {
                                        (currencySelector?.widgetView as SelectorInputWidget).selectedValue
                                    })
                            // Plain labels join holder name, masked number and currency; the "TB"
                            // variants are longer texts built from message lookups, the holder
                            // name, the last four digits and the currency code's separated digits.
                            baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_ACCOUNT_FROM.getValue(),
                                    selectedCardFrom?.cardHolderName + selectedCardFrom?.maskedCardNo + " " + selectedCardFrom?.currencyCode)
                            baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_ACCOUNT_FROM.getValue() + "TB",
                                    BaseMethods.getMessages(context, "13078") + " " + selectedCardFrom?.cardHolderName + ", " +
                                            BaseMethods.getMessages(context, "13080") +
                                            BaseMethods.getCardLast4Digits(selectedCardFrom?.maskedCardNo) + ", " +
                                            BaseMethods.getMessages(context, "10219") +
                                            BaseMethods.getSeparatedDigits(selectedCardFrom?.currencyCode))
                            // An external buddy is always labelled in USD, matching the currency
                            // sent in the request.
                            if (isFnfCardSelected()) {
                                baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_ACCOUNT_TO.getValue(),
                                        selectedCardTo?.cardHolderName + selectedCardTo?.maskedCardNo + " USD")
                            } else {
                                baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_ACCOUNT_TO.getValue(),
                                        selectedCardTo?.cardHolderName + selectedCardTo?.maskedCardNo + " " + selectedCardTo?.currencyCode)
                            }
                            baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_ACCOUNT_TO.getValue() + "TB",
                                    BaseMethods.getMessages(context, "13078") + " " + selectedCardTo?.cardHolderName + ", " +
                                            BaseMethods.getMessages(context, "13080") +
                                            BaseMethods.getCardLast4Digits(selectedCardTo?.maskedCardNo) + ", " +
                                            BaseMethods.getMessages(context, "10219") +
                                            BaseMethods.getSeparatedDigits(selectedCardTo?.currencyCode))
                            baseModuleCallBack.addWidgetSharedData(WidgetSource.TRANSFER_FREQUNECY.getValue(), selectedFrequecy?.value)
                            // The date is recorded only when the date selector is visible, meaning
                            // frequency "OD"; otherwise the shared date is set to null so no older
                            // date reaches the review.
                            if (futureDateSelector?.visibility == View.VISIBLE) {
                                baseModuleCallBack.addWidgetSharedData(WidgetSource.TRANSFER_DATE.getValue(),
                                        (futureDateSelector?.widgetView as SelectorInputWidget).selectedValue)
                                moduleContainerCallback.addData(TAG_SELECTED_DATE,
                                        (futureDateSelector?.widgetView as SelectorInputWidget).selectedKey)
                            } else {
                                baseModuleCallBack.addWidgetSharedData(WidgetSource.TRANSFER_DATE.getValue(), null)
                            }
                            // AMOUNT from the response is the debit amount shown on the review.
                            val debitAmount = responsePayload?.get(AMOUNT)
                            baseModuleCallBack.addWidgetSharedData(WidgetSource.DEBIT_AMOUNT.getValue(), debitAmount)
                            var totalDebitAmount: String? = debitAmount
                            // With a fee, the total is debit plus fee as doubles, e.g. "100.00"
                            // and "2.5" give "102.5". If the debit is not numeric, the fallback
                            // appends the fee's double to the text instead.
                            if (!fee.isNullOrEmpty()) {
                                baseModuleCallBack.addWidgetSharedData(WidgetSource.TRANSFER_FEE.getValue(), fee)
                                totalDebitAmount = debitAmount?.toDoubleOrNull()?.plus(fee.toDouble())?.toString()
                                        ?: (debitAmount + fee.toDouble())
                            }
                            baseModuleCallBack.addWidgetSharedData(WidgetSource.TOTAL_DEBIT_AMOUNT.getValue(), totalDebitAmount.toString())
                            // The rate is shared when the receiver's code differs from the
                            // sender's, or for an external buddy when the sender is not USD.
                            // Example: EUR to external buddy shares it, USD to external buddy does
                            // not.
                            if (selectedCardTo?.currencyCode != null
                                    && !selectedCardTo?.currencyCode.equals(selectedCardFrom?.currencyCode, ignoreCase = true)) {
                                baseModuleCallBack.addWidgetSharedData(WidgetSource.EXCH_RATE.getValue(), exchRate)
                            } else if (isFnfCardSelected()
                                    && !finalToCardCurrencyCode.equals(selectedCardFrom?.currencyCode, ignoreCase = true)) {
                                baseModuleCallBack.addWidgetSharedData(WidgetSource.EXCH_RATE.getValue(), exchRate)
                            }
                            baseModuleCallBack.addWidgetSharedData(WidgetSource.TOTAL_TRANSFER_AMOUNT.getValue(), responsePayload?.get(TRNF_AMOUNT))
                            // Navigation happens only after all review data above is stored; a
                            // response without payload leaves the user here.
                            moduleContainerCallback.jumpTo("C2cTransferReview")
                        }
                    }
                })
            }
        }
    }

    /**
     * Looks up the receiver among the cached buddies, fetching the buddy list when none is cached.
     */
    private fun searchFnFList(refNo: String?) {
        // With buddies cached the search runs at once and the last case-insensitive match becomes
        // the receiver, while no match leaves it unchanged. Otherwise a search-mode fetch selects
        // the buddy when it returns.
        if (MCPAppManager.getMcpManager() != null && MCPAppManager.getMcpManager().buddies != null
                && MCPAppManager.getMcpManager().buddies.size > 0) {
            val buddies = MCPAppManager.getMcpManager().buddies
            if (!buddies.isNullOrEmpty()) {
                for (buddy in buddies) {
                    if (refNo.equals(buddy.cardReffrenceNo, ignoreCase = true)) {
                        selectedCardTo = buddy
                    }
                }
            }
        } else {
            fetchFnFList(refNo, true)
        }
    }

    /**
     * Returns true when this card pair was already checked; shows the cached error when the transfer is not allowed.
     */
    private fun isExist(fromCardReference: String?, toCardReference: String?): Boolean {
        // Results are cached per sender and receiver pair, allowed or not. Any cached pair returns
        // true so the server is not asked again; a pair marked "N" with a message also shows the
        // error dialog and blanks the receiver label.
        val list = AppManager.getCacheManager().alwdCardPrgWithStatus
        if (list == null || list.isEmpty()) return false
        for (i in list) {
            if (i.fromCardReference != null && i.toCardRefference != null
                    && i.fromCardReference.equals(fromCardReference, ignoreCase = true) &&
                    i.toCardRefference.equals(toCardReference, ignoreCase = true)) {
                if (!BaseMethods.isNullOrEmptyString(i.htmlErrorMsg) && !BaseMethods.isNullOrEmptyString(i.isC2CAlwd) && "N".equals(i.isC2CAlwd, ignoreCase = true)) {
                    DialogManager.genericHtmlErrorDialog(getContext(), null, i.htmlErrorMsg)
                    (toCardPicker?.widgetView as SelectorInputWidget).setCustomDataSelected("")
                }
                return true
            }
        }
        return false
    }

    private fun requestCheckC2CAlwd(fromCardReferenceNo: String?, toCardReferenceNo: String?) {
        // An uncached pair is checked on the server. Success caches it as allowed with the
        // response description. A failure that has both a code and a description caches it as "N",
        // shows the message and blanks the receiver; any other failure is not cached, so the next
        // pick asks again.
        if (!isExist(fromCardReferenceNo, toCardReferenceNo)) {
            val call = AppManager.getServiceManager().getService(C2CTransferApi::class.java).checkCard2CardAllowed(fromCardReferenceNo, toCardReferenceNo)
            showProgressDialog()
            call.enqueue(object : RetrofitCallback<ServerResponse<Any>?>(activity) {
                override fun onSuccess(responseObject: ServerResponse<Any>?) {
                    hideProgressDialog()
                    if (responseObject != null) {
                        val cardInfo = CardInfo()
                        cardInfo.fromCardReference = fromCardReferenceNo
                        cardInfo.toCardRefference = toCardReferenceNo
                        cardInfo.isC2CAlwd = "Y"
                        cardInfo.htmlErrorMsg = responseObject.responseDescription
                        AppManager.getCacheManager().alwdCardPrgWithStatus.add(cardInfo)
                    }
                }

                override fun showFailureError(responseCode: ResponseCodes) {
                    hideProgressDialog()
                    if (!BaseMethods.isNullOrEmptyString(responseCode.code) && !BaseMethods.isNullOrEmptyString(responseCode.description)) {
                        val cardInfo = CardInfo()
                        cardInfo.fromCardReference = fromCardReferenceNo
                        cardInfo.toCardRefference = toCardReferenceNo
                        cardInfo.isC2CAlwd = "N"
                        cardInfo.htmlErrorMsg = responseCode.description
                        AppManager.getCacheManager().alwdCardPrgWithStatus.add(cardInfo)
                        DialogManager.genericHtmlErrorDialog(getContext(), null, responseCode.description)
                        (toCardPicker?.widgetView as SelectorInputWidget).setCustomDataSelected("")
                    }
                }
            })
        }
    }

    /**
     * Fills the currency picker with the sender and receiver card currencies.
     */
    private fun setCurrencyPicker() {
        // The picker always has two entries, sender first, each keyed by symbol or a placeholder
        // and valued by currency code. Example: sender "$"/USD and a receiver with no symbol give
        // ("$","USD") and (DEFAULT_CURRENCY_SYMBOL_TO,"EUR").
        val dataList: MutableList<KeyValuePair> = ArrayList()
        if (BaseMethods.isNullOrEmptyString(selectedCardFrom?.currencySymbol)) {
            dataList.add(KeyValuePair(DEFAULT_CURRENCY_SYMBOL_FROM, selectedCardFrom?.currencyCode))
        } else {
            dataList.add(KeyValuePair(selectedCardFrom?.currencySymbol, selectedCardFrom?.currencyCode))
        }
        if (BaseMethods.isNullOrEmptyString(selectedCardTo?.currencySymbol)) {
            dataList.add(KeyValuePair(DEFAULT_CURRENCY_SYMBOL_TO, selectedCardTo?.currencyCode))
        } else {
            dataList.add(KeyValuePair(selectedCardTo?.currencySymbol, selectedCardTo?.currencyCode))
        }
        AppManager.getCacheManager().addSelectorDataSets("select_currency", dataList)
        // The sender entry is auto-selected only when nothing is selected yet, so a user's earlier
        // choice survives a refresh.
        if (BaseMethods.isNullOrEmptyString((currencySelector!!.widgetView as SelectorInputWidget).selectedKey)) {
            (currencySelector!!.widgetView as SelectorInputWidget).onDataSelected(dataList[0])
        }
    }

    /**
     * Shows or hides the exchange rate view; hiding it also stops the quote timer.
     *
     * @param showExchRate if true show exchange rate otherwise gone
     */
    private fun showExchangeRateView(showExchRate: Boolean) {
        rlExchangeRate.visibility = if (showExchRate) View.VISIBLE else View.GONE
        if (!showExchRate && timerExchangeRate != null) {
            timerExchangeRate!!.stopCountDown()
        }
    }

    /**
     * this will show or hide the currency selector and set required key attribute in case its visible.
     *
     * @param showCurrencyPicker if true shows or false hides int the selector
     */
    private fun showOrHideCurrencySelector(showCurrencyPicker: Boolean) {
        // The "1"/"0" flags set visibility and mandatory together, so a hidden selector never
        // blocks the mandatory-field check.
        val viewVisibility = if (showCurrencyPicker) View.VISIBLE else View.GONE
        val viewVisibilityZeroForHidden = if (showCurrencyPicker) "1" else "0"

        currencySelector?.widgetView?.visibility = viewVisibility
        currencySelector?.visibility = viewVisibility
        currencySelector?.widgetView?.putPropertyValue(PropertyId.IS_VISIBLE.propertyId, viewVisibilityZeroForHidden)
        currencySelector?.widgetView?.putPropertyValue(PropertyId.IS_MANDATORY.propertyId, viewVisibilityZeroForHidden)
    }

    /**
     * this will check the frequency and accordingly visible/invisible transfer date
     */
    private fun showOrHideTransferDateField() {
        // Frequency "OD", ignoring case, makes the date selector visible and mandatory; any other
        // key or none hides it and makes it optional. The Continue button is then re-enabled or
        // disabled by the base mandatory-field check.
        val key = (frequencySelector!!.widgetView as SelectorInputWidget).selectedKey
        if (!BaseMethods.isNullOrEmptyString(key) && "OD".equals(key, ignoreCase = true)) {
            futureDateSelector?.visibility = View.VISIBLE
            futureDateSelector?.widgetView?.visibility = View.VISIBLE
            futureDateSelector?.widgetView?.putPropertyValue(PropertyId.IS_VISIBLE.propertyId, "1")
            futureDateSelector?.widgetView?.putPropertyValue(PropertyId.IS_MANDATORY.propertyId, "1")
        } else {
            futureDateSelector?.visibility = View.GONE
            futureDateSelector?.widgetView?.visibility = View.GONE
            futureDateSelector?.widgetView?.putPropertyValue(PropertyId.IS_VISIBLE.propertyId, "0")
            futureDateSelector?.widgetView?.putPropertyValue(PropertyId.IS_MANDATORY.propertyId, "0")
        }
        btnContinue?.setEnable(buttonWgtCheckMandatoryFields())
    }

    private fun startExchangeRateTimer() {
        // The timeout is in minutes, e.g. 2 gives 120000 ms. A value of 0 or less clears the form
        // (keeping the receiver) and hides the rate, so no quote stays shown.
        val quoteTimeOutInMins = MCPAppManager.getMcpManager().quoteTimeOutInMins.toInt().toLong()
        if (quoteTimeOutInMins <= 0) {
            clearFields(false)
        } else {
            val timerInterval = quoteTimeOutInMins * 60 * 1000
            // Stopping first leaves only one countdown running when a new quote arrives during an
            // old one.
            timerExchangeRate?.stopCountDown()
            timerExchangeRate?.setTime(timerInterval)
            timerExchangeRate?.startCountDown()
        }
    }

    override fun onDataSelectorSelected(selectorWidgetIdentifier: String) {
        // Currency changes are ignored until a receiver exists. Otherwise the chosen symbol and
        // code are shared, with either placeholder key mapped to an empty symbol, then a new quote
        // is requested and the amount input re-applies its properties.
        if (TAG_CURRENCY_SELECTOR.equals(selectorWidgetIdentifier, ignoreCase = true)) {
            if (selectedCardTo == null) return
            if (DEFAULT_CURRENCY_SYMBOL_FROM.equals((currencySelector?.getWidgetView() as SelectorInputWidget).getSelectedKey(), ignoreCase = true)) {
                baseModuleCallBack.addWidgetSharedData(WidgetSource.altrnt_currency_symbol.getValue(), "")
                CacheManager.getInstance().addWidgetData("currency_symbol", "")
            } else if (DEFAULT_CURRENCY_SYMBOL_TO.equals((currencySelector?.getWidgetView() as SelectorInputWidget).getSelectedKey(), ignoreCase = true)) {
                baseModuleCallBack.addWidgetSharedData(WidgetSource.altrnt_currency_symbol.getValue(), "")
                CacheManager.getInstance().addWidgetData("currency_symbol", "")
            } else {
                baseModuleCallBack.addWidgetSharedData(WidgetSource.altrnt_currency_symbol.getValue(), (currencySelector?.getWidgetView() as SelectorInputWidget).getSelectedKey())
                CacheManager.getInstance().addWidgetData("currency_symbol", (currencySelector?.getWidgetView() as SelectorInputWidget).getSelectedKey())
            }
            baseModuleCallBack.addWidgetSharedData(WidgetSource.altrnt_currency_code.getValue(), (currencySelector?.getWidgetView() as SelectorInputWidget).getSelectedValue())
            CacheManager.getInstance().addWidgetData("currency_code", (currencySelector?.getWidgetView() as SelectorInputWidget).getSelectedValue())
            requestCurrencyConversion()
            (edAmount?.widgetView as DefaultInputWidget).reApplyProperties()
        } else if (TAG_FREQUENCY_SELECTOR.equals(selectorWidgetIdentifier, ignoreCase = true)) {
            // The selection is copied into selectedFrequecy for the review, and the date field is
            // shown or hidden to match.
            if (null != frequencySelector) {
                val selectedKey = (frequencySelector?.widgetView as SelectorInputWidget).selectedKey
                val selectedValue = (frequencySelector?.widgetView as SelectorInputWidget).selectedValue
                selectedFrequecy = KeyValuePair(selectedKey, selectedValue)
                showOrHideTransferDateField()
            }
        }
    }

    override fun onFnFCardSelected(buddyDao: BuddyDao?) {
        // A buddy whose reference equals the sender's card clears the whole form, receiver
        // included, and is not selected.
        if (selectedCardFrom != null && selectedCardFrom?.cardReferenceNo.equals(buddyDao?.cardReffrenceNo, ignoreCase = true)) {
            clearFields(true)
            return
        }
        // Only "Y" in isExternalCard, ignoring case, marks an external buddy; anything else,
        // including a null buddy, clears the flag.
        isFnfCardSelected = "Y".equals(buddyDao?.isExternalCard, ignoreCase = true)
        selectedCardTo = buddyDao
        // The buddy's own reference is copied into cardReferenceNo before display, and the
        // nickname fills a missing holder name.
        buddyDao?.cardReferenceNo = buddyDao?.cardReffrenceNo
        if (selectedCardTo?.cardHolderName == null) selectedCardTo?.cardHolderName = (selectedCardTo as BuddyDao?)?.buddyNick
        displayToCardInfo()
        handleCurrencySelector()
    }

    override fun setSelectorWidgetListener(widgetId: String) {
        // Tapping the receiver selector switches later picks to the receiver role and sets the
        // "show_fnf_card_picker_vc" flag that populateC2CData reads. The picker gets the receiver
        // as current and the sender as the second card, in "showAllCards" mode.
        toCardSelected = true
        moduleContainerCallback.addData("show_fnf_card_picker_vc", "Y")
        openCardPicker(selectedCardTo, selectedCardFrom, "showAllCards", "")
    }

    /**
     * {inheritDoc}
     */
    override fun onDestroyView() {
        // No extra teardown; widget references remain in their fields.
        super.onDestroyView()
    }

    /**
     * {inheritDoc}
     */
    override fun onDestroy() {

        // A running quote timer is stopped so its onFinish cannot try to jump screens after this
        // fragment is destroyed.
        if (timerExchangeRate?.isTimerRunning == true) {
            timerExchangeRate?.stopCountDown()
        }

        super.onDestroy()
    }
}
