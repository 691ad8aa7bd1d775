/*
 * Displays income details for one card (occupation, employment status, annual income and legal
 * business name), with an optional card picker, and a button that moves the module to its next
 * step. On setup it loads two selector lists, from the app cache or the misc-list API, that map
 * stored codes to display text. It then fetches the income groups for the current card, either
 * directly or, when the picker is shown, each time a card is loaded or selected. Fetched groups
 * are kept in module shared data under INCOME_INFO and flattened by setDataForDynamicScreen into
 * widget shared-data keys before the dynamic layout is built. Selector lists and income data
 * arrive by separate requests in either order, so a selector response re-renders from the stored
 * groups. A REFRESH_UI flag of "Y" also re-renders when the fragment becomes visible again.
 */
package com.i2c.mcpcc.incomeinfo.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.i2c.mcpcc.app.MCPAppManager
import com.i2c.mcpcc.billpayment.response.MiscListOfDataResponse
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.incomeinfo.response.FetchIncomeResponse
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.model.CardDao
import com.i2c.mcpcc.profiledata.api.ProfileDataApi
import com.i2c.mcpcc.response.ProcGroup
import com.i2c.mcpcc.response.ProcOptFieldList
import com.i2c.mcpcc.session.SessionCacheManager
import com.i2c.mcpcc.vcwidget.CardVCUtil
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.model.KeyValuePair
import com.i2c.mobile.base.networking.callback.RetrofitCallback
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import java.util.concurrent.ConcurrentHashMap

/**
 * Income Information View Fragment.
 *
 * Provides the ability to:
 * - View income information (annual income, occupation, employment status, business name)
 * - Display the custom card at the top of the screen
 * - Open card picker when clicking the card header
 * - Refresh data when card selection changes
 * - Navigate to edit income information module
 */
class ViewIncomeInfo : MCPBaseFragment() {

    /**
     * Nature-of-work entries, filled from the selector cache or the misc-list response; the list
     * keeps every accepted entry in response order, while the map is keyed by code, so a repeated
     * code keeps only its last entry in the map.
     */
    private var natureOfWorkDataList: MutableList<KeyValuePair>? = null
    /**
     * Looked up with the stored occupation code in setDataForDynamicScreen; while it is null or
     * empty, no occupation text is written for a non-empty code.
     */
    private var natureOfWorkDataMap: MutableMap<String, KeyValuePair>? = null
    /**
     * Same shape as the nature-of-work pair, for the source-of-funds list; its map is what
     * translates the employment status code.
     */
    private var srcOfFundsDataList: MutableList<KeyValuePair>? = null
    private var srcOfFundsDataMap: MutableMap<String, KeyValuePair>? = null

    /**
     * Card whose income data is shown; set in initialize and replaced on every card change, and
     * its reference number is passed on by the edit button.
     */
    private var currentCard: CardDao? = null

    // Income info dynamic layout
    private lateinit var incomeInfoDynamicLayout: LinearLayout

    // cardPkrPrntLyt is the card picker container in the layout
    private lateinit var cardPkrPrntLyt: LinearLayout

    // editIncomeButton is the button to navigate to edit income screen
    private lateinit var editIncomeButton: ButtonWidget

    /**
     * False until initialize runs, then true unless the prelogin response sets
     * hideCardPicker4Profile to "Y" in any case; it decides whether the card view is rendered and
     * whether onCardLoad does anything.
     */
    private var showCardPicker = false

    /**
     * Fetch dropdown data from cache or API for nature of work and source of funds
     */
    private fun fetchSelectorData() {
        // Each fetchSelectorData(type) call either copies cached data into the fields and returns,
        // or enqueues a request and returns at once; the type strings equal the selector list
        // keys, so the cache checks apply to them.
        showProgressDialog()
        fetchSelectorData("NatureOfWorkList")
        fetchSelectorData("SourceOfFundsList")
        hideProgressDialog()
    }

    /**
     * Fetch user profile income information from API
     */
    private fun fetchUserProfileInfo(cardReferenceNo: String) {
        // TASK_ID is sent with the card reference; the response's listProcFieldsBean holds the
        // proc groups that setDataForDynamicScreen flattens.
        val responseCall = AppManager.getServiceManager()
            .getService(ProfileDataApi::class.java).fetchIncomeInfo(cardReferenceNo, TASK_ID)

        showProgressDialog()
        responseCall.enqueue(object : RetrofitCallback<ServerResponse<FetchIncomeResponse>>(activity) {
            override fun onError(responseCode: ResponseCodes) {
                super.onError(responseCode)
                hideProgressDialog()
            }

            override fun onSuccess(response: ServerResponse<FetchIncomeResponse>?) {
                val procGroupBeans = response?.responsePayload?.listProcFieldsBean
                // A missing or empty group list leaves shared data and the shown values as they
                // were, though the dialog is still hidden; on error nothing is rendered either.
                if (!procGroupBeans.isNullOrEmpty()) {
                    // Stored before rendering so a later selector response, or a return with
                    // REFRESH_UI set to "Y", can re-render the same groups without another
                    // request.
                    moduleContainerCallback.addSharedDataObj(INCOME_INFO, response?.responsePayload?.listProcFieldsBean)
                    setDataForDynamicScreen(response?.responsePayload?.listProcFieldsBean)
                }
                hideProgressDialog()
            }
        })
    }

    private fun initialize() {
        // Selector loading starts before any income request, so the code-to-text maps may be ready
        // when income data arrives; if they are not, the selector callback re-renders.
        fetchSelectorData()
        // Initialize the card picker layout
        cardPkrPrntLyt = contentView.findViewById(R.id.cardBg) as LinearLayout

        // Initialize the income info dynamic layout
        incomeInfoDynamicLayout = contentView.findViewById(R.id.incomeInfoDynamicView) as LinearLayout

        // Apply bottom padding
        val incomeInfoContainer = contentView.findViewById<View>(R.id.incomeInfoContainer)
        incomeInfoContainer.setPadding(
            0, 0, 0,
            BaseMethods.heightAdjustment("65", activity)
        )

        // Initialize edit button
        editIncomeButton = contentView.findViewById<BaseWidgetView>(R.id.editIncomeBtn).widgetView as ButtonWidget

        // Get current card
        currentCard = SessionCacheManager.getInstance().currentCard

        // Card picker is shown unless the prelogin config hides it
        showCardPicker = true

        // Only a value of "Y" (any case) hides the picker; a null prelogin response, an empty flag
        // or any other value keeps it shown.
        if(MCPAppManager.getMcpManager().preloginInfoResponse != null &&
            !BaseMethods.isNullOrEmptyString(MCPAppManager.getMcpManager().preloginInfoResponse.hideCardPicker4Profile) &&
            "Y".equals(MCPAppManager.getMcpManager().preloginInfoResponse.hideCardPicker4Profile, ignoreCase = true))
        {
            showCardPicker = false
        }
        // Render the card via CardVCUtil
        if(showCardPicker) {
            // With the picker shown, no fetch happens here: income data is then requested only
            // through onCardChanged, from onCardLoad or onCardSelected.
            CardVCUtil.renderCardFromDao(
                currentCard,
                cardPkrPrntLyt,
                R.layout.vc_widget_card_picker,
                this,
                "CardPickerView"
            )
        }
            else
            {
                // Without the picker, the session's current card is used once; with no current
                // card no income data is requested.
                currentCard?.let {
                    fetchUserProfileInfo(it.cardReferenceNo)
                }
            }
        }

    /**
     * Called when card is selected (from onCardLoad or onCardSelected).
     * Updates the card data map and re-binds the card view.
     *
     * @param card The newly selected card
     */
    private fun onCardChanged(card: CardDao?) {
        // A null card is still stored and passed to the card view update, but no income request is
        // made for it.
        currentCard = card

        val cardDataMap = CardVCUtil.buildCardDataMap(card)
        CardVCUtil.updateCardView(cardPkrPrntLyt, cardDataMap)
        currentCard?.let {
            fetchUserProfileInfo(it.cardReferenceNo)
        }
    }

    /**
     * Flattens the proc groups into widget shared-data keys: for each of the four fields the
     * "v"-prefixed key gets the field's label, the bare key the text to show and the "e"-prefixed
     * key a value copy; then the dynamic layout is built.
     */
    private fun setDataForDynamicScreen(incomeInfo: List<ProcGroup>?) {

        if (incomeInfo.isNullOrEmpty())
            return

        // PROC field extraction
        val procMap = ConcurrentHashMap<String, ProcOptFieldList>()

        // Ends as the last non-empty procGroupId among groups whose procOptFieldList is not null;
        // groups with a null list are skipped whole, including their id.
        var procGroupId = ""

        for (groupBean in incomeInfo) {
            if (groupBean.procOptFieldList == null)
                continue

            if (!BaseMethods.isNullOrEmptyString(groupBean.procGroupId)) {
                procGroupId = groupBean.procGroupId
            }

            if (!groupBean.procOptFieldList.isNullOrEmpty()) {
                for (optFieldBean in groupBean.procOptFieldList) {
                    if (!BaseMethods.isNullOrEmptyString(optFieldBean.procFieldId)) {
                        // A field with an empty value is stored as a fresh ProcOptFieldList, so
                        // its own label is not carried over; a procFieldId repeated across groups
                        // keeps the last one seen.
                        if (!BaseMethods.isNullOrEmptyString(optFieldBean.fieldValue))
                            procMap[optFieldBean.procFieldId] = optFieldBean
                        else
                            procMap[optFieldBean.procFieldId] = ProcOptFieldList()
                    }
                }
            }
        }

        // save proc group id
        if (!BaseMethods.isNullOrEmptyString(procGroupId)) {
            // Written only when some group supplied an id; otherwise any id stored by an earlier
            // render stays in shared data.
            moduleContainerCallback.addSharedDataObj(PROC_GROUP_ID, procGroupId)
        }

        // Worked case: occupation value "07" with map entry ("07","Teacher") and no other option
        // sets mblOccupation and emblOccupation to "Teacher"; if that entry has showOtherOption,
        // mblOccupation and emblOccupationOther take mblOccupationOther's value while
        // emblOccupation stays "Teacher".
        var optFieldBean: ProcOptFieldList? = procMap["mblOccupation"]
        if (optFieldBean != null) {
            if (!BaseMethods.isNullOrEmptyString(optFieldBean.fieldName)) {
                baseModuleCallBack.addWidgetSharedData(
                    "vmblOccupation",
                    optFieldBean.fieldName
                )
            }
            // An empty value shows NOT_AVAILABLE; a non-empty code that is absent from
            // natureOfWorkDataMap, or arrives before the map is loaded, writes no value keys at
            // all.
            if (BaseMethods.isNullOrEmptyString(optFieldBean.fieldValue)) {
                baseModuleCallBack.addWidgetSharedData(
                    "mblOccupation",
                    NOT_AVAILABLE
                )
            } else if (!natureOfWorkDataMap.isNullOrEmpty() && natureOfWorkDataMap?.get(optFieldBean.fieldValue) != null) {
                val occupationKeyValue = natureOfWorkDataMap?.get(optFieldBean.fieldValue)
                if (occupationKeyValue?.isShowOtherOption == true) {
                    val occupationOtherVal = procMap["mblOccupationOther"]
                    // If the other-option field is absent from the response, mblOccupation is not
                    // written in this branch.
                    if (occupationOtherVal != null) {
                        baseModuleCallBack.addWidgetSharedData(
                            "emblOccupationOther",
                            occupationOtherVal.fieldValue
                        )
                        baseModuleCallBack.addWidgetSharedData(
                            "mblOccupation",
                            occupationOtherVal.fieldValue
                        )
                    }

                } else {
                    baseModuleCallBack.addWidgetSharedData(
                        "mblOccupation",
                        occupationKeyValue?.getValue()
                    )
                }
                baseModuleCallBack.addWidgetSharedData(
                    "emblOccupation",
                    occupationKeyValue?.getValue()
                )
            }
        }

        // Employment status codes are translated through srcOfFundsDataMap, with
        // mblEmploymentStatusOther supplying the text when the matched entry has showOtherOption;
        // the remaining steps match the occupation block.
        optFieldBean = procMap["mblEmploymentStatus"]
        if (optFieldBean != null) {
            if (!BaseMethods.isNullOrEmptyString(optFieldBean.fieldName)) {
                baseModuleCallBack.addWidgetSharedData(
                    "vmblEmploymentStatus",
                    optFieldBean.fieldName
                )
            }
            if (BaseMethods.isNullOrEmptyString(optFieldBean.fieldValue)) {
                baseModuleCallBack.addWidgetSharedData(
                    "mblEmploymentStatus",
                    NOT_AVAILABLE
                )
            } else if (!srcOfFundsDataMap.isNullOrEmpty() && srcOfFundsDataMap?.get(optFieldBean.fieldValue) != null) {
                val srcOfFundsKeyValue = srcOfFundsDataMap?.get(optFieldBean.fieldValue)
                if (srcOfFundsKeyValue?.isShowOtherOption == true) {
                    val employmentStatusOthers = procMap["mblEmploymentStatusOther"]
                    if (employmentStatusOthers != null) {
                        baseModuleCallBack.addWidgetSharedData(
                            "emblEmploymentStatusOther",
                            employmentStatusOthers.fieldValue
                        )
                        baseModuleCallBack.addWidgetSharedData(
                            "mblEmploymentStatus",
                            employmentStatusOthers.fieldValue
                        )
                    }
                } else {
                    baseModuleCallBack.addWidgetSharedData(
                        "mblEmploymentStatus",
                        srcOfFundsKeyValue?.getValue()
                    )
                }
                baseModuleCallBack.addWidgetSharedData("emblEmploymentStatus", srcOfFundsKeyValue?.getValue())
            }
        }

        // Annual income needs no lookup: the display key falls back to NOT_AVAILABLE, while
        // emblAnnualIncome receives the raw value even when it is empty.
        optFieldBean = procMap[ANUAL_INCOME]
        if (optFieldBean != null) {
            if (!BaseMethods.isNullOrEmptyString(optFieldBean.fieldName)) {
                baseModuleCallBack.addWidgetSharedData(
                    "vmblAnnualIncome",
                    optFieldBean.fieldName
                )
            }
            baseModuleCallBack.addWidgetSharedData(
                ANUAL_INCOME,
                if (BaseMethods.isNullOrEmptyString(optFieldBean.fieldValue)) NOT_AVAILABLE else optFieldBean.fieldValue
            )
            baseModuleCallBack.addWidgetSharedData(
                "emblAnnualIncome",
                optFieldBean.fieldValue
            )
        }

        // Same pattern as annual income, for the legal business name.
        optFieldBean = procMap[LEGAL_BUSINESS]
        if (optFieldBean != null) {
            if (!BaseMethods.isNullOrEmptyString(optFieldBean.fieldName)) {
                baseModuleCallBack.addWidgetSharedData(
                    "vmblLegalBusinessName",
                    optFieldBean.fieldName
                )
            }
            baseModuleCallBack.addWidgetSharedData(
                LEGAL_BUSINESS,
                if (!BaseMethods.isNullOrEmptyString(optFieldBean.fieldValue)) optFieldBean.fieldValue else NOT_AVAILABLE
            )
            baseModuleCallBack.addWidgetSharedData(
                "emblLegalBusinessName",
                optFieldBean.fieldValue
            )
        }

        // Runs after every key above is written, so the layout is built after this render's values
        // are stored.
        initializeFLVerifyScreen(incomeInfoDynamicLayout, true, 1)
    }

    private fun setupClickListeners() {
        // Card click - opens card picker when clicked
        cardPkrPrntLyt.setOnClickListener {
            // The picker opens with the current card, which may be null, and the "showAllCards"
            // option.
            openCardPicker(currentCard, null, "showAllCards", "")
        }

        // Edit income button - navigates to edit income info screen
        editIncomeButton.setOnClickListener {
            // The card reference is stored before goNext so the next step can read it; with no
            // current card a null reference is stored.
            moduleContainerCallback.addData(CARD_REFERENCE_NO, currentCard?.cardReferenceNo)
            moduleContainerCallback.goNext()
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initialize must run first: the listeners use lateinit views it assigns, and reading them
        // earlier would throw.
        initialize()
        setupClickListeners()
    }

    /**
     * Called when the card is loaded.
     * Handled only when the card picker is shown.
     *
     * @param card The loaded card
     */
    override fun onCardLoad(card: CardDao?) {
        // When the picker is hidden, loads are ignored entirely, including the base handling,
        // because initialize already fetched for the current card.
        if(showCardPicker) {
            super.onCardLoad(card)
            onCardChanged(card)
        }
    }

    /**
     * Called when user selects a different card from the picker.
     * Updates the card view and refreshes the data for the new card.
     *
     * @param cardDao The newly selected card
     */
    override fun onCardSelected(cardDao: CardDao?) {
        // Unlike onCardLoad, this is not gated by showCardPicker; each selection updates the card
        // view and fetches again.
        super.onCardSelected(cardDao)
        onCardChanged(cardDao)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // vc_id is set before super.onCreate so it is already in place for the base class's
        // creation logic.
        vc_id = ViewIncomeInfo::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        contentView = inflater.inflate(
            R.layout.view_income_info_fragment,
            container,
            false
        )
        // contentView must be set here, since initialize looks up every view through it.
        return contentView
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Only the change to visible acts: it re-renders when stored income groups exist and
        // REFRESH_UI is "Y", then always updates the parent navigation.
        if (menuVisible) {
            // Refresh UI when returning from edit screen
            if (moduleContainerCallback.getSharedObjData(INCOME_INFO) != null
                && "Y".equals(
                    moduleContainerCallback.getData(REFRESH_UI) as String?, ignoreCase = true
                )
            ) {
                // Re-renders from the stored groups rather than requesting them again, so the
                // shown values match what is in shared data.
                val incomeInfo : List<ProcGroup> = moduleContainerCallback.getSharedObjData(INCOME_INFO) as List<ProcGroup>
                setDataForDynamicScreen(incomeInfo)
                // Resetting to "N" keeps later visibility changes from re-rendering until
                // REFRESH_UI is set to "Y" again.
                moduleContainerCallback.addData(REFRESH_UI, "N")
            }


            // Update parent navigation tab
            moduleContainerCallback.updateParentNavigation(
                context,
                ViewIncomeInfo::class.java.simpleName
            )
        }
    }

    private fun fetchSelectorData(type: String) {
        // Cached data is used only when both the list and the map for the requested type are
        // non-empty; otherwise the request below is made.
        if (type.equals(NTR_WORK_SELECTOR_LIST_KEY, ignoreCase = true)
            && !(AppManager.getCacheManager().getSelectorDataSets()[NTR_WORK_SELECTOR_LIST_KEY] as List<*>?).isNullOrEmpty()
            && !(AppManager.getCacheManager().getSelectorDataMap()[NTR_WORK_SELECTOR_MAP_KEY] as Map<*, *>?).isNullOrEmpty()
        ) {
            natureOfWorkDataList = AppManager.getCacheManager().getSelectorDataSets()[NTR_WORK_SELECTOR_LIST_KEY] as MutableList<KeyValuePair>?
            natureOfWorkDataMap = AppManager.getCacheManager().getSelectorDataMap()[NTR_WORK_SELECTOR_MAP_KEY] as MutableMap<String, KeyValuePair>?
            return
        }
        if (type.equals(SRC_FUNDS_SELECTOR_LIST_KEY, ignoreCase = true)
            && (AppManager.getCacheManager().getSelectorDataSets() != null)
            && (AppManager.getCacheManager().getSelectorDataSets()[SRC_FUNDS_SELECTOR_LIST_KEY] != null)
            && !(AppManager.getCacheManager().getSelectorDataSets()[SRC_FUNDS_SELECTOR_LIST_KEY] as List<*>?).isNullOrEmpty()
            && (AppManager.getCacheManager().getSelectorDataMap() != null)
            && (AppManager.getCacheManager().getSelectorDataMap()[SRC_FUNDS_SELECTOR_MAP_KEY] != null)
            && !(AppManager.getCacheManager().getSelectorDataMap()[SRC_FUNDS_SELECTOR_MAP_KEY] as Map<*, *>?).isNullOrEmpty()
        ) {
            srcOfFundsDataList = AppManager.getCacheManager().getSelectorDataSets()[SRC_FUNDS_SELECTOR_LIST_KEY] as MutableList<KeyValuePair>?
            srcOfFundsDataMap = AppManager.getCacheManager().getSelectorDataMap()[SRC_FUNDS_SELECTOR_MAP_KEY] as MutableMap<String, KeyValuePair>?
            return
        }

        // The request carries the type string, but the response is sorted by which list it holds,
        // not by the type asked for.
        val responseCall = AppManager.getServiceManager()
            .getService(ProfileDataApi::class.java).fetchMiscListOfData(type)
        responseCall.enqueue(object : RetrofitCallback<ServerResponse<MiscListOfDataResponse>>(activity) {
            override fun onError(responseCode: ResponseCodes) {
                super.onError(responseCode)
                hideProgressDialog()
            }

            override fun onSuccess(response: ServerResponse<MiscListOfDataResponse>?) {
                // A payload with a non-empty nature-of-work list fills only those fields; the
                // source-of-funds branch runs only when that list is null or empty.
                if (response?.responsePayload != null && !response.getResponsePayload().natureOfWorkList.isNullOrEmpty()) {
                    natureOfWorkDataList = ArrayList()
                    natureOfWorkDataMap = ConcurrentHashMap()
                    if (!response.getResponsePayload().getNatureOfWorkList().isNullOrEmpty()) {
                        for (listResponse in response.getResponsePayload().getNatureOfWorkList()) {
                            // Entries that are null or have an empty key or value are dropped;
                            // showOtherOption is copied so the other-option branches in
                            // setDataForDynamicScreen can see it.
                            if (listResponse != null && !BaseMethods.isNullOrEmptyString(listResponse.key) && !BaseMethods.isNullOrEmptyString(
                                    listResponse.value
                                )
                            ) {
                                val keyValueBean = KeyValuePair(listResponse.key, listResponse.value)
                                keyValueBean.setShowOtherOption(listResponse.showOtherOption)
                                natureOfWorkDataList?.add(keyValueBean)
                                natureOfWorkDataMap?.put(listResponse.key, keyValueBean)
                            }
                        }
                    }
                    // Caching lets later loads take the early-return path above; a response whose
                    // entries were all dropped still caches an empty list and map, which fail that
                    // path's non-empty check.
                    AppManager.getCacheManager().addSelectorDataSets(NTR_WORK_SELECTOR_LIST_KEY, natureOfWorkDataList)
                    AppManager.getCacheManager().addSelectorDataMap(NTR_WORK_SELECTOR_MAP_KEY, natureOfWorkDataMap)
                } else if (response?.responsePayload != null && !response.getResponsePayload().sourceOfFundsList.isNullOrEmpty()) {
                    srcOfFundsDataList = ArrayList()
                    srcOfFundsDataMap = ConcurrentHashMap()
                    if (!response.getResponsePayload().getSourceOfFundsList().isNullOrEmpty()) {
                        for (listResponse in response.getResponsePayload().getSourceOfFundsList()) {
                            if (listResponse != null && !BaseMethods.isNullOrEmptyString(listResponse.key) && !BaseMethods.isNullOrEmptyString(
                                    listResponse.value
                                )
                            ) {
                                val keyValueBean = KeyValuePair(listResponse.key, listResponse.value)
                                keyValueBean.setShowOtherOption(listResponse.showOtherOption)
                                srcOfFundsDataMap?.put(listResponse.key, keyValueBean)
                                srcOfFundsDataList?.add(keyValueBean)
                            }
                        }
                    }
                    AppManager.getCacheManager().addSelectorDataMap(SRC_FUNDS_SELECTOR_MAP_KEY, srcOfFundsDataMap)
                    AppManager.getCacheManager().addSelectorDataSets(SRC_FUNDS_SELECTOR_LIST_KEY, srcOfFundsDataList)
                }
                // Income info may have arrived before this list; re-render so its lookups use the list.
                val incomeInfo = moduleContainerCallback.getSharedObjData(INCOME_INFO) as List<ProcGroup>?
                if (!incomeInfo.isNullOrEmpty()) {
                    setDataForDynamicScreen(incomeInfo)
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * CARD_REFERENCE_NO, PROC_GROUP_ID and REFRESH_UI name values in module data, INCOME_INFO
         * names the shared group list, and TASK_ID is sent with the income request.
         */
        const val CARD_REFERENCE_NO = "cardReferenceNo"
        const val PROC_GROUP_ID = "procGroupId"
        const val REFRESH_UI = "refreshUI"
        const val TASK_ID = "m_IncomeInfo"
        const val INCOME_INFO = "incomeInfo"

        private const val NTR_WORK = "NatureOfWorkList"
        private const val SRC_FUNDS = "SourceOfFundsList"
        /**
         * The list keys double as the type strings sent to the misc-list API; list and map keys
         * differ so the cache holds the list and the map as separate entries.
         */
        private const val NTR_WORK_SELECTOR_LIST_KEY = "NatureOfWorkList"
        private const val SRC_FUNDS_SELECTOR_LIST_KEY = "SourceOfFundsList"
        private const val NTR_WORK_SELECTOR_MAP_KEY = "NatureOfWorkMap"
        private const val SRC_FUNDS_SELECTOR_MAP_KEY = "SourceOfFundsMap"
        /**
         * ANUAL_INCOME and LEGAL_BUSINESS are both procFieldId values and widget keys;
         * NOT_AVAILABLE is the text shown for an empty value.
         */
        private const val ANUAL_INCOME = "mblAnnualIncome"
        private const val NOT_AVAILABLE = "Not Available"
        private const val LEGAL_BUSINESS = "mblLegalBusinessName"
    }
}
