/*
 * Drives a dynamic form for setting up or editing a bank-to-card transfer, one-time or recurring,
 * from a verified bank account to a card. When a card loads, the screen gets the bank accounts
 * (from the cached list or the server), then the frequency and duration lists. It then pre-fills
 * the form from any transfer shared through the module container. Frequency and duration choices
 * show or hide dependent fields, and a hidden field is cleared. Continue validates the transfer
 * date, reformats and stores the request params, fetches the fee, and passes every field's display
 * value as shared widget data to the review screen. A new bank account can be added manually or
 * through Plaid Link, and the result is appended to the bank list.
 */
package com.i2c.mcpcc.autoreload.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.i2c.mcpcc.app.MCPAppManager
import com.i2c.mcpcc.autoreload.response.ReloadBankDAO
import com.i2c.mcpcc.block_reissue.model.CardDesignResponse
import com.i2c.mcpcc.bankaccount.api.BankAccountApi
import com.i2c.mcpcc.fragment.DynamicFormFragment
import com.i2c.mcpcc.autoreload.network.ReloadApi
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.manage_bank_account.fragment.PlaidWebViewFragment
import com.i2c.mcpcc.manage_bank_account.response.PlaidAccountResponse
import com.i2c.mcpcc.manage_bank_account.response.PlaidViewResponse
import com.i2c.mcpcc.model.CardDao
import com.i2c.mcpcc.model.DynamicFeeResponse
import com.i2c.mcpcc.model.TransferDAO
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer
import com.i2c.mcpcc.utils.Methods
import com.i2c.mcpcc.reviewapi.TransferFeeService
import com.i2c.mobile.base.activities.BaseActivity
import com.i2c.mobile.base.cache.CacheManager
import com.i2c.mobile.base.databases.PropertyId
import com.i2c.mobile.base.dialog.DialogCallback
import com.i2c.mobile.base.dialog.GenericInfoDialog
import com.i2c.mobile.base.enums.WidgetSource
import com.i2c.mobile.base.fragment.BaseFragment
import com.i2c.mobile.base.listener.IWidgetTouchListener
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.model.EventMessage
import com.i2c.mobile.base.model.KeyValuePair
import com.i2c.mobile.base.networking.callback.RetrofitCallback
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.DefaultInputWidget
import com.i2c.mobile.base.widget.SelectorInputWidget
import com.plaid.link.OpenPlaidLink
import com.plaid.link.Plaid
import com.plaid.link.configuration.LinkTokenConfiguration
import com.plaid.link.result.LinkSuccess
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import com.plaid.link.event.LinkEvent

@Suppress("EqualsBetweenInconvertibleTypes")
class  BankToCardTransfer : DynamicFormFragment(), PlaidWebViewFragment.PlaidCallbacks {

    /**
     * These form widgets are found by tag in initView; they are lateinit, so using one before
     * onActivityCreated throws.
     */
    private lateinit var toCardPicker: BaseWidgetView
    private lateinit var transferAmount: BaseWidgetView
    private lateinit var freqSelector: BaseWidgetView
    /**
     * Selector data for the from-bank picker. setDataBankFrom replaces it and
     * onMessageEventSuccess appends to it; both publish it to the cache as B2CList.
     */
    private var banksList: MutableList<KeyValuePair> = ArrayList()
    private lateinit var selectorBank: SelectorInputWidget
    private lateinit var fromBankSelector: BaseWidgetView
    private lateinit var transferDateSelector: BaseWidgetView
    private lateinit var balanceThreshold: BaseWidgetView
    private lateinit var durationSelector: BaseWidgetView
    private lateinit var durationNumOfTransfer: BaseWidgetView
    private lateinit var durationDate: BaseWidgetView
    private lateinit var durationMaxAmount: BaseWidgetView
    private lateinit var comments: BaseWidgetView
    /**
     * The card the money goes to, set from the card picker or from the transfer being edited. When
     * it is null, setParamsForServer sends an empty card reference.
     */
    private var selectedCardTo: CardDao? = null
    /**
     * The current card from MCPAppManager, or null if there is none. fetchMiscData sends its
     * reference, and the card picker opens on it when no target card is chosen yet.
     */
    private var defaultCard: CardDao? = null
    /**
     * Filled by fetchMiscData. setEditFreq searches it for the saved frequency, so it has to be
     * loaded before edit data is applied.
     */
    private var frequencyList: List<KeyValuePair> = ArrayList()
    private var transferDurationList: List<KeyValuePair> = ArrayList()
    /**
     * The transfer being edited, taken from the loadFunds shared object. When it is non-null,
     * setParamsForServer adds its id to the request.
     */
    private var updateTransferDao: TransferDAO? = null

    companion object {

        /**
         * Widget tags in the dynamic form layout. Some values repeat because they are compared in
         * different places: 3 is both the card widget tag and a dialog button name, and 5 is both
         * the frequency tag and a second dialog button name.
         */
        private const val TRANSFER_AMOUNT_TAG = "4"
        private const val FREQ_SELECTOR_TAG = "5"
        private const val TRANSFER_DATE_TAG = "6"
        private const val BALANCE_THRESHOLD_TAG = "7"
        private const val DURATION_TAG = "8"
        private const val DURATION_NUM_OF_TRANSFER_TAG = "9"
        private const val DURATION_TRANSFER_DATE_TAG = "10"
        private const val DURATION_AMOUNT_TAG = "11"
        private const val COMMENTS_TAG = "12"
        private const val ADD_BANK_MANUALLY_TAG = "3"
        private const val Bank_Account_From_TAG = "2"
        private const val ADD_BANK_MANUALLY_TAG_2 = "5"
        private const val CARD_ACCOUNT_TO_TAG = "3"
        /**
         * Frequency keys DT, OD and O are compared with keys that removeEmptySpaceInKeys has
         * stripped of spaces. Duration keys C, D and A are compared with transferDurationList keys
         * as they were received.
         */
        private const val FREQ_TRANSFER_DUR_KEY = "DT"
        private const val DURATION_COUNT_KEY = "C"
        private const val DURATION_DATE_KEY = "D"
        private const val DURATION_AMOUNT_KEY = "A"
        private const val FREQ_ON_DATE_KEY = "OD"
        private const val FREQ_ONE_TIME_KEY = "O"
        // Id of the transfer being edited, handed to the review screen
        private var transferId: String? = null
    }

    /**
     * Reads the form's parameter map. Only when the transfer date passes validation does it
     * rewrite the map for the server and request the fee. After a failed check, the error shows on
     * the date widget and nothing is sent.
     */
    private val continueBtnClickListener = IWidgetTouchListener { _ ->
        val params: MutableMap<String, String> = parametersValues
        if (validateTransferDate((transferDateSelector.widgetView as SelectorInputWidget).selectedValue)) {
            setParamsForServer(params)
            fetchTransferFee(params)
        }
    }

    /**
     * Edits the params in place. It sets the target card reference, which is empty when no card is
     * chosen, and converts both dates from the display pattern MMM dd,yyyy to MM/dd/yyyy. An
     * absent or empty date is left as it is.
     */
    private fun setParamsForServer(params: MutableMap<String, String>) {
        val cardNo = if (selectedCardTo != null) selectedCardTo!!.cardReferenceNo else ""
        params["recurringTrnsfrReqBean.cardReferenceNo"] = cardNo
        params["recurringTrnsfrReqBean.transferDate"]?.let {
            if (it.isNotEmpty()) {
                val formattedSelectedDate = Methods.convertDate(it, "MMM dd,yyyy", "MM/dd/yyyy")
                params["recurringTrnsfrReqBean.transferDate"] = formattedSelectedDate
            }
        }
        params["recurringTrnsfrReqBean.endDate"]?.let {
            if (it.isNotEmpty()) {
                val formattedSelectedDate = Methods.convertDate(it, "MMM dd,yyyy", "MM/dd/yyyy")
                params["recurringTrnsfrReqBean.endDate"] = formattedSelectedDate
            }
        }
        // When editing, a recurring transfer id takes priority over a plain transfer id. Whichever
        // is used is also kept in transferId for the review screen. If both are empty, neither key
        // is added and transferId stays null.
        transferId = null
        if (updateTransferDao != null) {
            if (!updateTransferDao?.recurringTransId.isNullOrEmpty()) {
                params["recurringTrnsfrReqBean.recurringTransId"] =
                    updateTransferDao?.recurringTransId!!
                transferId = updateTransferDao?.recurringTransId
            } else if (!updateTransferDao?.transferId.isNullOrEmpty()) {
                params["recurringTrnsfrReqBean.transferId"] = updateTransferDao?.transferId!!
                transferId = updateTransferDao?.transferId
            }
        }
        // Stores the final params in the module container, where later screens can read them.
        moduleContainerCallback.addData(params)
    }

    /**
     * Sends the selected bank key, card reference and the already reformatted transfer date, so
     * setParamsForServer has to run first. On success it builds the review data and jumps to the
     * review screen.
     */
    private fun fetchTransferFee(params: Map<String, String>) {
        val call = AppManager.getServiceManager().getService(TransferFeeService::class.java)
            .fetchReviewScreenData((fromBankSelector.widgetView as SelectorInputWidget).selectedKey, params["recurringTrnsfrReqBean.cardReferenceNo"], params["recurringTrnsfrReqBean.transferDate"], getDashboardMenuItem().taskId)
        showProgressDialog()
        call.enqueue(object : RetrofitCallback<ServerResponse<DynamicFeeResponse>>(activity) {
            override fun onSuccess(responseObject: ServerResponse<DynamicFeeResponse>?) {
                // A response with no payload only hides the progress dialog, and the screen stays
                // where it is.
                responseObject?.responsePayload?.let { setDataForReviewScreen(it) }
                hideProgressDialog()
            }

            override fun onError(responseCode: ResponseCodes?) {
                super.onError(responseCode)
                hideProgressDialog()
            }
        })
    }

    /**
     * Clears earlier shared data, then copies each widget's displayed value into shared widget
     * data under the B2C keys, and jumps to ReviewBankToCardTransfer.
     */
    private fun setDataForReviewScreen(feeResponse: DynamicFeeResponse?) {
        baseModuleCallBack.clearSharedData()
        if (selectedCardTo != null) {
            // Set only when a target card exists; otherwise the cached currency values are left as
            // they were.
            CacheManager.getInstance().addWidgetData(WidgetSource.currency_symbol.value, selectedCardTo?.currencySymbol)
            CacheManager.getInstance().addWidgetData(WidgetSource.currency_code.value, selectedCardTo?.currencyCode)
        }
        // The card object itself is shared, along with its display text under the same key in
        // widget data.
        moduleContainerCallback.addSharedDataObj(WidgetSource.B2C_CARD_ACCOUNT_TO.value, selectedCardTo)
        baseModuleCallBack.addWidgetSharedData(WidgetSource.B2C_BANK_ACCOUNT_FROM.value, (fromBankSelector.widgetView as SelectorInputWidget).selectedValue)
        baseModuleCallBack.addWidgetSharedData(WidgetSource.B2C_CARD_ACCOUNT_TO.value, (toCardPicker.widgetView as SelectorInputWidget).text)
        baseModuleCallBack.addWidgetSharedData(WidgetSource.B2C_TRANS_FREQ.value, (freqSelector.widgetView as SelectorInputWidget).selectedValue)
        // The caption for the review date depends on the frequency: OD uses message 10666, and
        // every other frequency, including none, uses 10603.
        if ((freqSelector.widgetView as SelectorInputWidget).selectedKey == FREQ_ON_DATE_KEY) {
            baseModuleCallBack.addWidgetSharedData(WidgetSource.B2C_TRANSFER_DATE_REVIEW.value, BaseMethods.getMessages(activity, "10666"))
        } else {
            baseModuleCallBack.addWidgetSharedData(WidgetSource.B2C_TRANSFER_DATE_REVIEW.value, BaseMethods.getMessages(activity, "10603"))
        }
        baseModuleCallBack.addWidgetSharedData(WidgetSource.B2C_TRANS_DATE.value, (transferDateSelector.widgetView as SelectorInputWidget).selectedValue)
        baseModuleCallBack.addWidgetSharedData(WidgetSource.B2C_THRESHOLD_AMOUNT.value, (balanceThreshold.widgetView as DefaultInputWidget).text)
        baseModuleCallBack.addWidgetSharedData(WidgetSource.B2C_DURATION.value, (durationSelector.widgetView as SelectorInputWidget).selectedValue)
        baseModuleCallBack.addWidgetSharedData(WidgetSource.B2C_TOTAL_TRANS.value, (durationNumOfTransfer.widgetView as DefaultInputWidget).text)
        baseModuleCallBack.addWidgetSharedData(WidgetSource.B2C_DURATION_END_DATE.value, (durationDate.widgetView as SelectorInputWidget).selectedValue)
        baseModuleCallBack.addWidgetSharedData(WidgetSource.B2C_MAX_AMOUNT.value, (durationMaxAmount.widgetView as DefaultInputWidget).text)
        setDaysOrBusinessOpts(feeResponse)
        baseModuleCallBack.addWidgetSharedData(WidgetSource.B2C_TRANS_AMOUNT.value, (transferAmount.widgetView as DefaultInputWidget).text)
        // The fee and the total debit are added only when the fee parses as a number above zero.
        // Example: a fee of 1.5 and an amount of 20 give a debit amount of 21.5. A blank fee or a
        // fee of 0 leaves both keys unset.
        if (!feeResponse?.serviceFee.isNullOrEmpty() && BaseMethods.isFloatNumber(feeResponse?.serviceFee) && feeResponse?.serviceFee!!.toFloat() > 0) {
            baseModuleCallBack.addWidgetSharedData(WidgetSource.B2C_FEE.value, feeResponse.serviceFee)
            baseModuleCallBack.addWidgetSharedData(WidgetSource.B2C_DEBIT_AMOUNT.value, (feeResponse.serviceFee.toFloat() + (transferAmount.widgetView as DefaultInputWidget).text.toFloat()).toString())
        }
        // transferId was set by setParamsForServer earlier in this same Continue click.
        moduleContainerCallback.addWidgetSharedData("transferId", transferId)
        moduleContainerCallback.jumpTo(ReviewBankToCardTransfer::class.java.simpleName)
    }

    /**
     * Stores one processing-days value from the fee response under a key chosen from the schedule
     * option. If Methods.getEncryptedPrefKey returns businessDays, the key becomes
     * ACH_BUSINESS_DAYS; if it returns days, the key becomes ACH_PROCESS_DAYS. Any other result is
     * used as the key itself.
     */
    private fun setDaysOrBusinessOpts(feeResponse: DynamicFeeResponse?) {
        var widget = Methods.getEncryptedPrefKey(getScheduleOption())
        widget = if (widget == "businessDays") {
            WidgetSource.ACH_BUSINESS_DAYS.value
        } else if (widget == "days") {
            WidgetSource.ACH_PROCESS_DAYS.value
        } else {
            widget
        }
        baseModuleCallBack.addWidgetSharedData(widget, Methods.applyCipher(feeResponse?.achProcessDays, feeResponse?.achBusinessDays, getScheduleOption()))
    }

    /**
     * True for every selected frequency key except OD and O, which includes an empty key. Example:
     * DT gives true and O gives false.
     */
    private fun getScheduleOption(): Boolean {
        val selector = freqSelector
        return !((selector.widgetView as SelectorInputWidget).selectedKey == FREQ_ON_DATE_KEY || (selector.widgetView as SelectorInputWidget).selectedKey == FREQ_ONE_TIME_KEY)
    }


    /**
     * Goes back one step when the screen was opened from manage transfers; otherwise it calls
     * clearBackStackInclusive(null).
     */
    private val cancelBtnClickListener = IWidgetTouchListener { _ ->
        if (!moduleContainerCallback.getData("isOpenFromManageTransfer").isNullOrEmpty() && Methods.isTrueValue(moduleContainerCallback.getData("isOpenFromManageTransfer"))) {
            activity.onBackPressed()
        } else {
            clearBackStackInclusive(null)
        }
    }

    /**
     * Uses Plaid Link when the cache flag isCallAchPlaidApi equals Y, in any case. Otherwise it
     * opens the manual bank list.
     */
    private fun addNewBankAccount() {
        val callAchPlaidApi = AppManager.getCacheManager().isCallAchPlaidApi
        if (!callAchPlaidApi.isNullOrEmpty() && AppManager.getCacheManager().isCallAchPlaidApi.equals("Y", true)) {
            fetchLinkToken()
        } else {
            addBankAccManually()
        }
    }

    private fun addBankAccManually() {
        // The progress dialog is posted to the main looper and shows 100 ms later, not at once.
        Handler(Looper.getMainLooper()).postDelayed({
            showProgressDialog()
        }, 100)
        val bankAccountsFragment = BaseMethods.getFragmentForTaskId(context, "m_ACHList", false)
        if (bankAccountsFragment is ModuleContainer) {
            // Tells the container to remove the MyBankAccounts view controller and records this
            // screen under AddBank. The callback passes the resulting EventMessage to
            // onMessageEventSuccess.
            val removeVcList: MutableList<String> = ArrayList()
            removeVcList.add("MyBankAccounts")
            (bankAccountsFragment as ModuleContainer).setToRemoveVcIdList(removeVcList)
            (bankAccountsFragment as ModuleContainer).addData("AddBank", BankToCardTransfer::class.java.simpleName)
            bankAccountsFragment.setFragmentCallback(object : FragmentCallback {
                override fun onSuccess(vararg data: Any?) {
                    val eventMessage = data[0] as EventMessage
                    onMessageEventSuccess(eventMessage)
                }

                override fun onFailure() {

                }
            })
            addFragmentOnTopWithFadeAnimation(bankAccountsFragment)
        }
    }

    /**
     * Acts only on events from adding a bank account. It builds a pair keyed by the ACH serial
     * number, labelled with the bank name and last four digits, and appends it only when both key
     * and label are non-empty. Example: a name and last four digits give the label "name 1234",
     * and a missing name gives just "1234". A missing serial number skips the append, but the
     * selector still reopens.
     */
    internal fun onMessageEventSuccess(event: EventMessage) {
        if (event.isFromAddBankAccount) {
            selectorBank.setViewControllerListener(false)
            val pair: KeyValuePair = KeyValuePair()

            pair.key = if (!event.achSrNo.isNullOrEmpty()) event.achSrNo else ""
            pair.value = (if (!event.bankName.isNullOrEmpty()) event.bankName + " " else "") + (if (!event.bankLast4No.isNullOrEmpty()) event.bankLast4No else "")
            if (!pair.value.isNullOrEmpty() && !pair.key.isNullOrEmpty()) {
                banksList.add(pair)
                AppManager.getCacheManager().addSelectorDataSets("B2CList", banksList)
            }
            selectorBank.handleTouch(selectorBank.widgetProperties, this)
        }
    }


    /**
     * Widgets are looked up here. Loading the bank accounts starts later, in onCardLoad.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setManualDataFL(R.id.bankToCardFormViews)
        initView()
        initMandatoryWidgets();
    }

    override fun getVCID(): String {
        return BankToCardTransfer::class.java.simpleName
    }

    /**
     * Wires the two buttons, finds each form widget by tag, hides every dependent field until a
     * frequency is chosen, and takes the current card as the default.
     */
    private fun initView() {

        val continueBtn = contentView.findViewById<BaseWidgetView>(R.id.bankToCardContinueBtn)
        val widget = continueBtn.widgetView as ButtonWidget
        widget.setTouchListener(continueBtnClickListener)

        val cancelBtn = contentView.findViewById<BaseWidgetView>(R.id.bankToCardCancelBtn)
        val cancelBtnWidget = cancelBtn.widgetView as ButtonWidget
        cancelBtnWidget.setTouchListener(cancelBtnClickListener)

        fromBankSelector = dynamicFormLayout.findViewWithTag(Bank_Account_From_TAG)
        selectorBank = fromBankSelector.widgetView as SelectorInputWidget
        toCardPicker = dynamicFormLayout.findViewWithTag(CARD_ACCOUNT_TO_TAG)
        transferAmount = dynamicFormLayout.findViewWithTag(TRANSFER_AMOUNT_TAG)
        freqSelector = dynamicFormLayout.findViewWithTag(FREQ_SELECTOR_TAG)
        transferDateSelector = dynamicFormLayout.findViewWithTag(TRANSFER_DATE_TAG)
        balanceThreshold = dynamicFormLayout.findViewWithTag(BALANCE_THRESHOLD_TAG)
        durationSelector = dynamicFormLayout.findViewWithTag(DURATION_TAG)
        durationNumOfTransfer = dynamicFormLayout.findViewWithTag(DURATION_NUM_OF_TRANSFER_TAG)
        durationDate = dynamicFormLayout.findViewWithTag(DURATION_TRANSFER_DATE_TAG)
        durationMaxAmount = dynamicFormLayout.findViewWithTag(DURATION_AMOUNT_TAG)
        comments = dynamicFormLayout.findViewWithTag(COMMENTS_TAG)
        hideDependentFields()
        (toCardPicker.widgetView as SelectorInputWidget).setViewControllerListener(true)
        // defaultCard stays null when there is no manager or current card, and fetchMiscData then
        // sends a null card reference.
        if (MCPAppManager.getMcpManager() != null && MCPAppManager.getMcpManager().getCurrentCard() != null) {
            defaultCard = MCPAppManager.getMcpManager().getCurrentCard()
        }
    }

    /**
     * When MCPAppManager already holds a B2C list, it is used and no request is made. Otherwise
     * the accounts are fetched, stored with Methods.setB2CAccounts, and put into the selector.
     * fetchMiscData follows in every case except an empty server list, where only the progress
     * dialog is hidden and the frequency lists are never loaded.
     */
    private fun getVerifiedACHAccountsList() {
        if (MCPAppManager.getMcpManager() != null && MCPAppManager.getMcpManager().getB2cList() != null) {
            setDataBankFrom(MCPAppManager.getMcpManager().getB2cList())
            fetchMiscData()
            return
        }
        val call = AppManager.getServiceManager().getService(ReloadApi::class.java).fetchB2CAccounts()
        showProgressDialog()
        call.enqueue(object : RetrofitCallback<ServerResponse<List<ReloadBankDAO>>>(activity) {
            override fun onSuccess(responseObject: ServerResponse<List<ReloadBankDAO>>?) {
                if (!responseObject?.responsePayload.isNullOrEmpty()) {
                    Methods.setB2CAccounts(responseObject?.responsePayload)
                    setDataBankFrom(responseObject?.responsePayload)
                    fetchMiscData()
                } else {
                    hideProgressDialog()
                }
            }

            // On failure the frequency lists still load, and banksList is left as it was.
            override fun showFailureError(responseError: ResponseCodes?) {
                fetchMiscData()
            }
        })
    }

    /**
     * Requests the named frequency and duration lists for the default card, publishes them as
     * selector data, and only then applies edit data. It runs in that order because setEditFreq
     * and setEditDuration look up values in these lists.
     */
    private fun fetchMiscData() {
        showProgressDialog()
        val call = AppManager.getServiceManager().getService(ReloadApi::class.java).fetchCardDesign(defaultCard?.cardReferenceNo, "FrequenciesListB2C,TransferDurationList")
        call.enqueue(object : RetrofitCallback<ServerResponse<CardDesignResponse>>(activity) {
            override fun onSuccess(responseObject: ServerResponse<CardDesignResponse>?) {
                if (responseObject?.responsePayload != null) {
                    // An empty list in the response keeps the earlier frequencyList. It starts
                    // as an empty list until a response fills it.
                    if (!responseObject.responsePayload?.frequenciesListB2C.isNullOrEmpty()) {
                        frequencyList = responseObject.responsePayload!!.frequenciesListB2C!!
                    }
                    // Runs even when the list was not replaced, so the earlier list is cleaned
                    // again.
                    removeEmptySpaceInKeys(frequencyList)
                    AppManager.getCacheManager().addSelectorDataSets("transfer_frequency", frequencyList)

                    if (!responseObject.responsePayload?.transferDurationList.isNullOrEmpty()) {
                        transferDurationList = responseObject.responsePayload!!.transferDurationList!!
                    }
                    AppManager.getCacheManager().addSelectorDataSets("transferDuration", transferDurationList)

                    setEditData()
                }

                hideProgressDialog()
            }

            override fun onError(responseCode: ResponseCodes?) {
                hideProgressDialog()
                super.onError(responseCode)
            }
        })
    }

    /**
     * Changes each item in place, so the cache and later lookups see keys without spaces. Null or
     * empty keys are skipped. Example: a key of "O D" becomes "OD".
     */
    private fun removeEmptySpaceInKeys(frequencyList: List<KeyValuePair>?) {
        if (!frequencyList.isNullOrEmpty()) {
            for (item in frequencyList){
                if(!item.key.isNullOrEmpty()){
                    item.key = item.key.replace(" ", "")
                }
            }
        }
    }

    /**
     * Rebuilds banksList from scratch. Each key is the account serial number, and each label is
     * the nickname and masked number joined by a space, with a missing part turned into an empty
     * string. Example: no nickname and a masked number of xxxx1234 give the label " xxxx1234",
     * with a leading space. A null or empty input publishes an empty list.
     */
    private fun setDataBankFrom(verifiedBanksList: List<ReloadBankDAO>?) {
        banksList = ArrayList()
        if(!verifiedBanksList.isNullOrEmpty()){
            verifiedBanksList.forEach {
                val pair = KeyValuePair()
                pair.key = it.accountSerialNo
                pair.value = "${if(it.accountNickName.isNullOrEmpty()){""}else{it.accountNickName} } ${if(it.maskedAccountNo.isNullOrEmpty()){""}else{it.maskedAccountNo} }"
                banksList.add(pair)
            }
        }
        AppManager.getCacheManager().addSelectorDataSets("B2CList", banksList)
    }

    /**
     * Loading the bank accounts starts only once a card has loaded. It chains on to the frequency
     * lists and then to the edit data.
     */
    override fun onCardLoad(card: CardDao?) {
        super.onCardLoad(card)
        getVerifiedACHAccountsList()
    }

    override fun onCardSelected(cardDao: CardDao?) {
        super.onCardSelected(cardDao)
        setCardAccountToData(cardDao)
    }

    /**
     * Re-applies the visibility rules whenever the frequency or duration selection changes.
     */
    override fun onDataSelectorSelected(selectorWidgetIdentifier: String?) {
        super.onDataSelectorSelected(selectorWidgetIdentifier)
        if (FREQ_SELECTOR_TAG == selectorWidgetIdentifier) {
            setRulesForFreqSelector()
        } else if (DURATION_TAG == selectorWidgetIdentifier) {
            setRulesForDurationSelector()
        }
    }

    /**
     * With no frequency chosen, the date, threshold and duration fields are hidden. OD shows only
     * the date. O shows none of the three. DT shows the threshold and duration but hides the date.
     * Any other key shows the date and duration. Every hidden field is also cleared.
     */
    private fun setRulesForFreqSelector() {
        if ("" == (freqSelector.widgetView as SelectorInputWidget).selectedKey) {
            setWidgetVisibility(transferDateSelector, false)
            setWidgetVisibility(balanceThreshold, false)
            setWidgetVisibility(durationSelector, false)
        } else {
            // Shown here for any key except O; the DT branch below may hide it again.
            setWidgetVisibility(transferDateSelector, (freqSelector.widgetView as SelectorInputWidget).selectedKey != FREQ_ONE_TIME_KEY)
            if ((freqSelector.widgetView as SelectorInputWidget).selectedKey == FREQ_TRANSFER_DUR_KEY) {
                setWidgetVisibility(balanceThreshold, true)
                setWidgetVisibility(transferDateSelector, false)
            } else {
                setWidgetVisibility(balanceThreshold, false)
            }
            setWidgetVisibility(durationSelector, (freqSelector.widgetView as SelectorInputWidget).selectedKey != FREQ_ON_DATE_KEY && ((freqSelector.widgetView as SelectorInputWidget).selectedKey != FREQ_ONE_TIME_KEY))
        }
    }

    /**
     * Only one of count, end date or maximum amount shows, chosen by the key C, D or A. Any other
     * key, including none, hides all three.
     */
    private fun setRulesForDurationSelector() {
        when ((durationSelector.widgetView as SelectorInputWidget).selectedKey) {
            DURATION_COUNT_KEY -> {
                setWidgetVisibility(durationNumOfTransfer, true)
                setWidgetVisibility(durationDate, false)
                setWidgetVisibility(durationMaxAmount, false)
            }
            DURATION_DATE_KEY -> {
                setWidgetVisibility(durationNumOfTransfer, false)
                setWidgetVisibility(durationDate, true)
                setWidgetVisibility(durationMaxAmount, false)
            }
            DURATION_AMOUNT_KEY -> {
                setWidgetVisibility(durationNumOfTransfer, false)
                setWidgetVisibility(durationDate, false)
                setWidgetVisibility(durationMaxAmount, true)
            }
            else -> {
                setWidgetVisibility(durationNumOfTransfer, false)
                setWidgetVisibility(durationDate, false)
                setWidgetVisibility(durationMaxAmount, false)
            }
        }
    }

    /**
     * Sets both the widget's IS_VISIBLE property and the view's visibility. Hiding also clears the
     * value, so hidden selector and text fields lose their entry.
     */
    private fun setWidgetVisibility(selectorWidget: BaseWidgetView, isWidgetVisible: Boolean) {
        if (isWidgetVisible) {
            selectorWidget.widgetView?.putPropertyValue(PropertyId.IS_VISIBLE.propertyId, "1")
            selectorWidget.visibility = View.VISIBLE
        } else {
            selectorWidget.widgetView?.putPropertyValue(PropertyId.IS_VISIBLE.propertyId, "0")
            selectorWidget.visibility = View.GONE
            clearFields(selectorWidget)
        }
    }


    /**
     * Widget types other than selector and text input are left unchanged.
     */
    private fun clearFields(selectorWidget: BaseWidgetView) {
        if (selectorWidget.widgetView is SelectorInputWidget) {
            (selectorWidget.widgetView as SelectorInputWidget?)!!.clearSelection()
        } else if (selectorWidget.widgetView is DefaultInputWidget) {
            (selectorWidget.widgetView as DefaultInputWidget)!!.setText("")
        }
    }

    private fun hideDependentFields() {
        setWidgetVisibility(transferDateSelector, false)
        setWidgetVisibility(balanceThreshold, false)
        setWidgetVisibility(durationSelector, false)
        setWidgetVisibility(durationNumOfTransfer, false)
        setWidgetVisibility(durationDate, false)
        setWidgetVisibility(durationMaxAmount, false)
    }

    /**
     * Every selector that reaches here opens the card picker, starting on the chosen target card
     * or else the default card. widgetId is not used.
     */
    override fun setSelectorWidgetListener(widgetId: String) {
        openCardPicker(selectedCardTo ?: defaultCard, null, "showAllCards", "");
    }

    /**
     * The label is the holder name, masked number and currency code, each followed by a space
     * except the last, and missing parts are skipped. Example: a holder name and a currency code
     * alone give "holder USD".
     */
    private fun displayToCardInfo() {
        val displayCardNo = StringBuilder()
        displayCardNo.append(if (selectedCardTo?.cardHolderName.isNullOrEmpty()) "" else "${selectedCardTo?.cardHolderName} ")
        displayCardNo.append(if (selectedCardTo?.maskedCardNo.isNullOrEmpty()) "" else "${selectedCardTo?.maskedCardNo} ")
        displayCardNo.append(if (selectedCardTo?.currencyCode.isNullOrEmpty()) "" else selectedCardTo?.currencyCode)
        (toCardPicker.widgetView as SelectorInputWidget).setCustomDataSelected("$displayCardNo")
    }

    private fun setCardAccountToData(cardDao: CardDao?) {
        selectedCardTo = cardDao
        displayToCardInfo()
    }

    /**
     * Reacts only to the CustomButton entry of the from-bank selector. When the m_ACHList task
     * resolves to a ModuleContainer, addNewBankAccount picks Plaid or manual entry.
     */
    override fun onDataSelectorSelected(newSelectedValue: KeyValuePair?, selectorWidgetIdentifier: SelectorInputWidget?) {

        if (selectorWidgetIdentifier!!.widgetId.equals(Bank_Account_From_TAG, true) && newSelectedValue!!.key.equals("CustomButton", true)) {
            val fragment = BaseMethods.getFragmentForTaskId(context, "m_ACHList", false)
            if (fragment is ModuleContainer) {
                addNewBankAccount()
            }
        }
    }

    /**
     * Button name 3 adds a bank manually; any other button dismisses the dialog.
     */
    override fun showManuallyAddDialog() {
        val genericInfoDialog = GenericInfoDialog(activity, "AddBankDialogue", this, object : DialogCallback {
            override fun onButtonClick(buttonName: String, vcId: String) {
                if (buttonName == ADD_BANK_MANUALLY_TAG) {
                    addBankAccManually()
                } else {
                    dismissDialog()
                }
            }

            override fun onTextChange(text: String) {}
        })

        (activity as BaseActivity).showBlurredDialog(genericInfoDialog)
    }

    /**
     * Gets a Plaid link token for this app's package name. A missing payload or an empty token
     * ends after hiding the progress dialog; otherwise Plaid Link is launched with the token.
     */
    private fun fetchLinkToken() {
        showProgressDialog()
        val call = AppManager.getServiceManager().getService(BankAccountApi::class.java).fetchLinkToken(requireContext().applicationContext.packageName)
        call.enqueue(object : RetrofitCallback<ServerResponse<PlaidViewResponse>>(activity) {
            override fun showFailureError(responseError: ResponseCodes?) {
                hideProgressDialog()
                super.onError(responseError)
            }

            override fun onSuccess(responseObject: ServerResponse<PlaidViewResponse>?) {
                hideProgressDialog()
                if (responseObject == null || responseObject.responsePayload == null) return
                val linkToken = responseObject.responsePayload?.linkToken
                if (linkToken.isNullOrEmpty()) return
                val linkConfiguration = LinkTokenConfiguration.Builder()
                    .token(linkToken)
                    .build()

                setOptionalEventListener()

                linkAccountToPlaid.launch(linkConfiguration)
            }
        })
    }

    /**
     * Installs an empty Plaid event listener, so Link events are ignored.
     */
    private fun setOptionalEventListener() {
        Plaid.setLinkEventListener { }
    }

    /**
     * Registered as a field because registerForActivityResult has to be called before the fragment
     * is started. A success fetches the accounts with its public token, and any other result shows
     * the no-account dialog.
     */
    private val linkAccountToPlaid = registerForActivityResult(OpenPlaidLink()) {
        when (it) {
            is LinkSuccess -> {
                fetchPlaidACHAccountsList(it.publicToken)
            }
            else -> {
                showNoPlaidAccountFoundAlert()
            }
        }
    }

    /**
     * Exchanges the Plaid public token, together with the current card's program id or an empty
     * string, for a list of accounts. An empty list or a failure shows the no-account dialog.
     * Otherwise the m_ACHPlaid container receives the list and returns the chosen account through
     * onMessageEventSuccess.
     */
    private fun fetchPlaidACHAccountsList(plaidPublicToken: String?) {
        val call = AppManager.getServiceManager().getService(BankAccountApi::class.java).fetchExternalAchAccountsList(plaidPublicToken, MCPAppManager.getMcpManager().getCurrentCard()?.cardProgramId
                ?: "")
        showProgressDialog()
        call.enqueue(object : RetrofitCallback<ServerResponse<List<PlaidAccountResponse>>>(activity) {
            override fun onSuccess(responseObject: ServerResponse<List<PlaidAccountResponse>>?) {
                hideProgressDialog()
                val plaidAccountsList = responseObject?.responsePayload
                if (plaidAccountsList.isNullOrEmpty()) {
                    showNoPlaidAccountFoundAlert()
                    return
                }
                val plaidAccountFrag = BaseMethods.getFragmentForTaskId(context, "m_ACHPlaid", false)
                if (plaidAccountFrag is ModuleContainer) {
                    plaidAccountFrag.addSharedDataObj("plaidAccList", responseObject.responsePayload)
                    plaidAccountFrag.addData("AddBank", BankToCardTransfer::class.java.simpleName)
                    plaidAccountFrag.setFragmentCallback(object : BaseFragment.FragmentCallback {
                        override fun onSuccess(vararg data: Any?) {
                            val eventMessage = data[0] as EventMessage
                            onMessageEventSuccess(eventMessage)
                        }

                        override fun onFailure() {

                        }
                    })
                    addFragmentOnTop((plaidAccountFrag as BaseFragment?)!!)
                }
            }

            override fun showFailureError(responseError: ResponseCodes?) {
                hideProgressDialog()
                showNoPlaidAccountFoundAlert()
            }
        })
    }

    /**
     * Reads the public token from linkData under the key held in the public_token string resource.
     */
    override fun fetchExternalAchAccountsList(linkData: MutableMap<String, String>?) {
        fetchPlaidACHAccountsList(linkData?.get(activity.resources.getString(R.string.public_token)))
    }

    /**
     * Button name 5 adds a bank manually; any other button dismisses the dialog.
     */
    private fun showNoPlaidAccountFoundAlert() {
        val dialog = GenericInfoDialog(activity, "NoBankAccountFound", this, object : DialogCallback {
            override fun onButtonClick(buttonName: String, vcId: String) {
                if (buttonName == ADD_BANK_MANUALLY_TAG_2) {
                    addBankAccManually()
                } else {
                    dismissDialog()
                }
            }

            override fun onTextChange(text: String) {}
        })

        (activity as BaseActivity).showBlurredDialog(dialog);
    }

    /**
     * Applies state shared by the previous screen. partialB2CShareTransfer makes the bank,
     * frequency and card fields read-only. accountSerialNumber preselects a bank and is then
     * removed. loadFunds fills every field from a saved transfer. Without loadFunds, the bank
     * selector takes its default and the card fields are set.
     */
    private fun setEditData() {
        if (moduleContainerCallback.getSharedObjData("partialB2CShareTransfer") != null && moduleContainerCallback.getSharedObjData("partialB2CShareTransfer") as Boolean) {
            fromBankSelector.updateWidgetProperties(PropertyId.SHOW_TOGGLE.propertyId, "0")
            freqSelector.updateWidgetProperties(PropertyId.SHOW_TOGGLE.propertyId, "0")
            fromBankSelector.updateWidgetProperties(PropertyId.IS_READ_ONLY.propertyId, "1")
            fromBankSelector.redrawWidget()
            freqSelector.updateWidgetProperties(PropertyId.IS_READ_ONLY.propertyId, "1")
            freqSelector.redrawWidget()
            toCardPicker.updateWidgetProperties(PropertyId.IS_READ_ONLY.propertyId, "1")
            toCardPicker.redrawWidget()
        }
        if (moduleContainerCallback.getSharedObjData("accountSerialNumber") != null) {
            setEditBankFrom(moduleContainerCallback.getSharedObjData("accountSerialNumber") as String)
            moduleContainerCallback.removeData("accountSerialNumber")
            controller().hideRightMenuBtn()
        }
        if (moduleContainerCallback.getSharedObjData("loadFunds") != null) {
            updateTransferDao = moduleContainerCallback.getSharedObjData("loadFunds") as TransferDAO
            if (updateTransferDao != null) {
                setEditBankFrom(updateTransferDao?.bankAccountSerialNo)
                setEditAccountTo()
                (transferAmount.widgetView as DefaultInputWidget).setText(updateTransferDao?.amount)
                setEditFreq(updateTransferDao!!.frequencyType)
                setEditTransferDateSelector(updateTransferDao!!.transferDate)
                (balanceThreshold.widgetView as DefaultInputWidget).setText(updateTransferDao?.thresholdAmount)
                setEditDuration(updateTransferDao!!.transferDuration)
                (durationNumOfTransfer.widgetView as DefaultInputWidget).setText(updateTransferDao?.transferCount)
                setEndDateSelector(updateTransferDao!!.endDate)
                (durationMaxAmount.widgetView as DefaultInputWidget).setText(updateTransferDao?.maxAmount)
                (comments.widgetView as DefaultInputWidget).setText(updateTransferDao?.comments)

                // The rules run after all values are set. Hiding a field clears it, so a saved
                // value for a field that the frequency or duration doesn't use is dropped.
                setRulesForFreqSelector()
                setRulesForDurationSelector()
            }
        } else {
            (fromBankSelector.widgetView as SelectorInputWidget).setDefaultValue()
            setCardsFields()
        }
    }

    /**
     * Selects the first duration item whose key equals the saved type. An empty type, an empty
     * list or no match leaves the selector unchanged.
     */
    private fun setEditDuration(durationType: String?) {
        if (durationType.isNullOrEmpty()) {
            return
        }
        if (transferDurationList.isNullOrEmpty()) {
            return
        }
        for (value in transferDurationList) {
            if (durationType == value.key) {
                (durationSelector.widgetView as SelectorInputWidget).onDataSelected(value)
                break
            }
        }
    }

    /**
     * Selects the first frequency item whose key equals the saved key. An empty key, an empty list
     * or no match leaves the selector unchanged.
     */
    private fun setEditFreq(freqKey: String?) {
        if (freqKey.isNullOrEmpty()) {
            return
        }
        if (frequencyList.isNullOrEmpty()) {
            return
        }
        for (value in frequencyList) {
            if (freqKey == value.key) {
                (freqSelector.widgetView as SelectorInputWidget).onDataSelected(value)
                break
            }
        }
    }

    /**
     * Converts from the server pattern yyyy-MM-dd to the display pattern MMM dd, yyyy and selects
     * the result as both key and value. An empty input, or an empty conversion result, leaves the
     * selector unchanged.
     */
    private fun setEditTransferDateSelector(date: String?) {
        var date : String? = date
        if(!date.isNullOrEmpty()){
            date = Methods.convertDate(date, "yyyy-MM-dd", "MMM dd, yyyy")
        }
        if (date.isNullOrEmpty()) {
            return
        }
        (transferDateSelector.widgetView as SelectorInputWidget).onDataSelected(KeyValuePair(date, date))
    }

    /**
     * Works like the transfer date, for the end-date selector.
     */
    private fun setEndDateSelector(endDate: String?) {
        var endDate: String? = endDate
        if(!endDate.isNullOrEmpty()){
            endDate = Methods.convertDate(endDate, "yyyy-MM-dd", "MMM dd, yyyy")
        }

        if (endDate.isNullOrEmpty()) {
            return
        }
        (durationDate.widgetView as SelectorInputWidget).onDataSelected(KeyValuePair(endDate, endDate))
    }

    /**
     * Looks up the card by the transfer's fromReferenceId. When it is found, onCardSelected sets
     * it and updates the picker label. When it is not found, selectedCardTo becomes null.
     */
    private fun setEditAccountTo() {
        val cardDao: CardDao? = Methods.findCardAnyLevel(updateTransferDao?.fromReferenceId)
        selectedCardTo = cardDao
        if (selectedCardTo != null) {
            onCardSelected(selectedCardTo);
        }
    }

    /**
     * Selects the bank whose key equals the serial number. This works only after setDataBankFrom
     * has filled banksList, which the loading chain started in onCardLoad ensures.
     */
    private fun setEditBankFrom(editAccountSerialNum: String?) {
        if (editAccountSerialNum.isNullOrEmpty()) {
            return
        }

        if (banksList.isNullOrEmpty()) {
            return
        }

        for (aBank in banksList) {
            if (editAccountSerialNum == aBank.key) {
                (fromBankSelector.widgetView as SelectorInputWidget).onDataSelected(aBank)
                return
            }
        }
    }

    /**
     * Skipped when the date field is hidden. Otherwise the date has to fall after the current
     * time. A date with no time parses to midnight, so today fails and only later days pass. An
     * unparsable value becomes the current time, which also fails, and message 2968 shows on the
     * widget.
     */
    private fun validateTransferDate(transferDate: String): Boolean {

        if (transferDateSelector.visibility != View.VISIBLE) {
            return true
        }

        var date: Date? = null

        try {
            date = SimpleDateFormat("MMM d, yyyy", Locale(CacheManager.getInstance().appDefaultLanguage)).parse(transferDate);
        } catch (e: ParseException) {
            date = Date()
        }

        if (date != null && !date.after(Date())) {
            (transferDateSelector.widgetView as SelectorInputWidget?)!!.showError(
                    BaseMethods.getMessages(activity, "2968")
            )
            return false
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // vc_id is set before super.onCreate runs.
        vc_id = getVCID()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(viewResId, container, false)
        return contentView
    }

    override fun getViewResId(): Int {
        return R.layout.bank_to_card_transfer
    }

    override fun goBack() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    object NoOpLinkEventHandler : (LinkEvent) -> Unit {
        override fun invoke(it: LinkEvent) {}
    }
    /**
     * Passes the first callback argument to onMessageEventSuccess as an EventMessage.
     */
    class FetchAccountsCallback(private val transfer: BankToCardTransfer): BaseFragment.FragmentCallback{
        override fun onSuccess(vararg data: Any?) {
            val message = data[0] as EventMessage?
            transfer.onMessageEventSuccess(message!!)
        }

        override fun onFailure() {

        }

    }
}
