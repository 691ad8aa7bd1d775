/*
 * Runs the screen that adds an external friends-and-family member by card number. Each time the
 * fragment becomes visible, setMenuVisibility reads the buddy configuration from shared data and
 * calls setUI, which rebuilds the dynamic form and then wires it in initUI. The configuration
 * decides whether the terms widget and the address fields are shown. A text watcher on the card
 * field detects the card type or matches the number against regexes keyed by its first digit to
 * pick a logo. Continue sends the cleaned form map to verifyExternalCard and, on success, passes
 * the same map to addBuddyFromMap, then opens the success screen with the matched buddy.
 */
package com.i2c.mcpcc.friendsandfamily.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.i2c.mcpcc.app.MCPAppManager
import com.i2c.mcpcc.fragment.DynamicFormFragment
import com.i2c.mcpcc.friendsandfamily.api.FnfBuddyApi
import com.i2c.mcpcc.friendsandfamily.response.FnfAccountsResponse
import com.i2c.mcpcc.friendsandfamily.response.FnfAccountsResponse.MiscBuddyParamBean
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.loadfundsmulticurrency.dao.CardVerificationDao
import com.i2c.mcpcc.model.BuddyDao
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer
import com.i2c.mcpcc.registercard.response.TermsAndConditionsResponse
import com.i2c.mcpcc.utils.Methods
import com.i2c.mobile.base.cache.CacheManager
import com.i2c.mobile.base.enums.CardTypeWithLogo
import com.i2c.mobile.base.listener.IWidgetTouchListener
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.menu.DashboardMenuItem
import com.i2c.mobile.base.model.KeyValuePair
import com.i2c.mobile.base.networking.callback.RetrofitCallback
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.selector.callback.DataFetcherCallback
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.util.CardNumberUtil
import com.i2c.mobile.base.validation.InputWidgetValidator
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.DefaultInputWidget
import com.i2c.mobile.base.widget.HTMLWidget
import com.i2c.mobile.base.widget.SelectorInputWidget
import java.util.concurrent.ConcurrentHashMap

class AddExternalMember : DynamicFormFragment() {
    private var nickNameField: DefaultInputWidget? = null
    private var crediCardInputField: DefaultInputWidget? = null
    private var stateSelector: SelectorInputWidget? = null
    private var countrySelector: SelectorInputWidget? = null
    private var termsConditionWidget: HTMLWidget? = null
    private var addressFieldsList: MutableList<BaseWidgetView>? = ArrayList()
    /**
     * Tags that locate widgets in the dynamic form; STATE and COUNTRY are also compared against
     * selector identifiers in onDataSelectorSelected, so they must match the form's widget tags.
     */
    private val Credit_Card_Number = "2"
    private val ADDRESS1 = "9"
    private val ADDRESS2 = "10"
    private val CITY = "11"
    private val STATE = "12"
    private val COUNTRY = "13"
    private val ZIP_CODE = "14"
    private val EXPIRY = "3"
    private val CVV = "4"
    /**
     * Loaded from shared data in setMenuVisibility before setUI runs; until then it is null, which
     * hides the terms widget and makes validateAgainstRegex clear the logo.
     */
    private var fnfConfig: MiscBuddyParamBean? = null
    /**
     * Cache keys for selector data sets: initUI registers the cached COUNTRIES set under
     * Countries_Src, and setStates registers each country's states under Country_States_Src.
     */
    private val Countries_Src = "countries"
    private val Country_States_Src = "states"

    /**
     * Reassigns vc_id on every call, so the id is always this class's simple name,
     * "AddExternalMember".
     */
    override fun getVCID(): String {
        vc_id = this::class.java.simpleName
        return vc_id
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // vc_id is assigned before super.onCreate, so anything the base class does with it during
        // onCreate already sees the class name.
        vc_id = this::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated layout contains llAddDetail, the container that setUI passes to
        // setDynamicField.
        contentView = inflater.inflate(R.layout.fragment_add_ext_fnf_detail, container, false)

        return contentView
    }

    /**
     * Card-number length, counting every character typed, at which the watcher checks the card
     * type instead of running the regex match.
     */
    private val TYPE_CHECK_LIMIT: Int = 4;

    /**
     * Only the country selector triggers extra work: its selected key reloads the state list,
     * while other selectors reach only the base handling.
     */
    override fun onDataSelectorSelected(selectorWidgetIdentifier: String) {
        super.onDataSelectorSelected(selectorWidgetIdentifier)
        if (COUNTRY == selectorWidgetIdentifier) {
            setStatesOfCountry(countrySelector?.selectedKey)
        }
    }

    /**
     * Must run after setDynamicField has built the form: each lookup uses !! and a hard cast, so a
     * missing tag or a different widget type throws.
     */
    private fun initUI() {

        val llTerms = dynamicFormLayout?.findViewWithTag<View>("16")
        termsConditionWidget = contentView.findViewWithTag<BaseWidgetView>("17").widgetView as HTMLWidget
        val btnContinue = dynamicFormLayout!!.findViewWithTag<BaseWidgetView>("18").widgetView as ButtonWidget
        val btnCancel = dynamicFormLayout!!.findViewWithTag<BaseWidgetView>("19").widgetView as ButtonWidget

        stateSelector = dynamicFormLayout!!.findViewWithTag<BaseWidgetView>(STATE).widgetView as SelectorInputWidget
        countrySelector = dynamicFormLayout!!.findViewWithTag<BaseWidgetView>(COUNTRY).widgetView as SelectorInputWidget
        nickNameField = dynamicFormLayout!!.findViewWithTag<BaseWidgetView>("8").widgetView as DefaultInputWidget
        val termsLayout = llTerms as ViewGroup
        val termsWidget = termsLayout.getChildAt(0) as BaseWidgetView
        // The terms block is shown only when the config flag is a true value; a null config or
        // flag hides it.
        if (Methods.isTrueValue(fnfConfig?.showTermsAndConditions)) {
            termsLayout.visibility = View.VISIBLE
            showHideDynamicWidget(termsWidget, true);
        } else {
            termsLayout.visibility = View.GONE
            showHideDynamicWidget(termsWidget, false);
        }

        crediCardInputField = contentView.findViewWithTag<BaseWidgetView>(Credit_Card_Number).widgetView as DefaultInputWidget
        // Copies the cached COUNTRIES data set under the Countries_Src key before the country
        // selector is touched below.
        AppManager.getCacheManager().addSelectorDataSets(Countries_Src, AppManager.getCacheManager().getSelectorDataSet("COUNTRIES"))
        crediCardInputField?.setRightBottomImage()
        crediCardInputField?.showNeutralState()
        crediCardInputField?.edInputField?.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable) {
                BaseMethods.debugLogI("INFO", "Empty Method")
            }


            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                BaseMethods.debugLogI("INFO", "Empty Method")
            }


            // Trace: typing "3782" makes the text exactly 4 characters long, so findCardType runs;
            // an AMEX result stores card_type "A" and any other stores "X", and the field is then
            // formatted. At any other length, such as 3 or 5, the regex check in
            // validateAgainstRegex runs instead.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                crediCardInputField?.hideError()
                crediCardInputField?.multiStatesWidget?.visibility = View.VISIBLE
                var cardLength = false;
                if (crediCardInputField?.text?.length == TYPE_CHECK_LIMIT) {
                    cardLength = true;
                }
                if(cardLength){
                    var cardType = CardNumberUtil.findCardType(crediCardInputField?.text).name;
                    if(cardType.equals("AMEX", ignoreCase = true)){
                        moduleContainerCallback.addWidgetSharedData("card_type", "A")

                    }else {
                        moduleContainerCallback.addWidgetSharedData("card_type", "X")
                    }
                    crediCardInputField?.parentFragment = this@AddExternalMember
                    crediCardInputField?.setCardFormat()
                }else{
                    validateAgainstRegex()
                }
            }
        })

        // The address list must be filled before showHideFields runs, because that method only
        // toggles widgets held in addressFieldsList.
        setAddressFields()
        countrySelector?.onDataSelected(null)
        // The external verification option from the config decides whether the address fields are
        // shown.
        showHideFields(fnfConfig?.getExternalFnFVrfOpt());
        htmlWidgetListener();
        btnContinue.setTouchListener(mBtnContinueClickListener)
        btnCancel.setTouchListener(mBtnCancelClickListener)

    }

    /**
     * Clears the list first so that repeated setUI calls do not add duplicates. It then adds
     * Address1, Address2, City, Zip, Country and State in that order, skipping any tag that is
     * absent from the form.
     */
    private fun setAddressFields() {
        addressFieldsList?.clear()
        if (contentView.findViewWithTag<BaseWidgetView?>(ADDRESS1) != null) {
            if (addressFieldsList != null) {
                addressFieldsList!!.add(contentView.findViewWithTag<BaseWidgetView>(ADDRESS1))
            }
        }
        if (contentView.findViewWithTag<BaseWidgetView?>(ADDRESS2) != null) {
            if (addressFieldsList != null) {
                addressFieldsList!!.add(contentView.findViewWithTag<BaseWidgetView>(ADDRESS2))
            }
        }
        if (contentView.findViewWithTag<BaseWidgetView?>(CITY) != null) {
            if (addressFieldsList != null) {
                addressFieldsList!!.add(contentView.findViewWithTag<BaseWidgetView>(CITY))
            }
        }
        if (contentView.findViewWithTag<BaseWidgetView?>(ZIP_CODE) != null) {
            if (addressFieldsList != null) {
                addressFieldsList!!.add(contentView.findViewWithTag<BaseWidgetView>(ZIP_CODE))
            }
        }
        if (contentView.findViewWithTag<BaseWidgetView?>(COUNTRY) != null) {
            if (addressFieldsList != null) {
                addressFieldsList!!.add(contentView.findViewWithTag<BaseWidgetView>(COUNTRY))
            }
        }
        if (contentView.findViewWithTag<BaseWidgetView>(STATE) != null) {
            val stateView = contentView.findViewWithTag<BaseWidgetView>(STATE)
            addressFieldsList?.add(stateView)

        }
    }

    /**
     * If the cache map is null or empty, nothing changes and the state selector keeps its current
     * data. A country code with no entry passes null to setStates, which disables the selector.
     */
    private fun setStatesOfCountry(countryCode: String?) {

        val countryStateMap = CacheManager.getInstance()?.countryStateMap;
        if (!countryStateMap.isNullOrEmpty()) {
            setStates(countryStateMap[countryCode], true)
        }
    }

    /**
     * Order matters: the old views are removed, the form is rebuilt inside llAddDetail, mandatory
     * widgets are set, and only then does initUI look widgets up by tag.
     */
    private fun setUI() {
        dynamicFormLayout?.removeAllViews()
        setDynamicField(contentView.findViewById<ViewGroup>(R.id.llAddDetail))
        initMandatoryWidgets();
        initUI()
    }

    /**
     * Option "A" shows every collected address widget, while any other value, null included, hides
     * them. Expiry and CVV are hidden on every path. With an empty list, size minus one is -1, so
     * the loop is skipped.
     */
    private fun showHideFields(externalFnFVrfOpt: String?) {
        if (externalFnFVrfOpt.equals("A")) {
            val addressFieldsSize = addressFieldsList?.size!! - 1
            if (addressFieldsSize >= 0) {
                for (i in 0..addressFieldsSize) {
                    showHideDynamicWidget(addressFieldsList?.get(i), true)
                }
            }
            showHideDynamicWidget(contentView.findViewWithTag<BaseWidgetView>(EXPIRY), false)
            showHideDynamicWidget(contentView.findViewWithTag<BaseWidgetView>(CVV), false)

        } else {
            val addressFieldsSize = addressFieldsList?.size!! - 1
            if (addressFieldsSize >= 0) {
                for (i in 0..addressFieldsSize) {
                    showHideDynamicWidget(addressFieldsList?.get(i), false)
                }
            }
            showHideDynamicWidget(contentView.findViewWithTag<BaseWidgetView>(EXPIRY), false)
            showHideDynamicWidget(contentView.findViewWithTag<BaseWidgetView>(CVV), false)
        }
        showHideDynamicWidget(contentView.findViewWithTag<BaseWidgetView>(EXPIRY), false)
        showHideDynamicWidget(contentView.findViewWithTag<BaseWidgetView>(CVV), false)


    }

    /**
     * A non-null list is registered under Country_States_Src even when empty, and this happens
     * before the null check, so the data set is stored even before initUI has found the selector.
     * A non-empty list resets and enables the selector. A null or empty list disables it and fills
     * it with the "mblState" value from module data.
     */
    fun setStates(countryStates: List<KeyValuePair>?, firsTime: Boolean) {
        if (countryStates != null) {
            AppManager.getCacheManager().addSelectorDataSets(Country_States_Src, countryStates)
        }
        if (stateSelector == null) {
            return
        }
        if (countryStates != null && !countryStates.isEmpty()) {
            stateSelector!!.clearSelection()

            stateSelector!!.onDataSelected(null)

            stateSelector!!.changeSelectableState(true)
        } else {
            stateSelector!!.clearSelection()
            stateSelector!!.changeSelectableState(false)
            stateSelector!!.text = moduleContainerCallback.getData("mblState")
        }
    }

    /**
     * Drops entries with empty values, marks the request as External, and sends isTermsAccepted
     * "Y" only when the config shows terms, otherwise "N". The resulting map goes to verifyFnF,
     * whose success callback reuses it for addFnF.
     */
    private val mBtnContinueClickListener = IWidgetTouchListener {
        val map: MutableMap<String, String> = this.parametersValues

        for ((key, value) in map) {
            if (BaseMethods.isNullOrEmptyString(value)) {
                map.remove(key)
            }
        }
        map["appReqBean.fnfType"] = "External"
        if (Methods.isTrueValue(fnfConfig?.showTermsAndConditions)){
            map["appReqBean.isTermsAccepted"] = "Y";
        }else{
            map["appReqBean.isTermsAccepted"] = "N";
        }
        verifyFnF(map);

    }

    /**
     * Cancel returns to the AddIntExtMember screen without sending anything.
     */
    private val mBtnCancelClickListener = IWidgetTouchListener {
        moduleContainerCallback.jumpTo(AddIntExtMember::class.java.simpleName)
    }


    /**
     * Spaces are removed before matching, so "4111 1111" becomes "41111111". Its first digit '4'
     * selects the regex list stored under "4". An entry that does not match clears the logo and
     * the loop moves on; the first match shows its logo and stops the loop. A number whose first
     * digit has no list also clears the logo. An empty number, or a null config, clears the logo
     * as well.
     */
    private fun validateAgainstRegex() {
        val creditCardNo = (crediCardInputField?.text)?.replace(" ","")
        if (fnfConfig!=null && (creditCardNo == null || creditCardNo.isNotEmpty())) {

            val firstDigit = creditCardNo?.first()
            var creitCardVerifyDao = fnfConfig?.getDynamicCreditCardStrtNoRegexMap()
            crediCardInputField?.showSpecialState()

            // When the regex map itself is null or empty, the logo is left as it was and only the
            // special state is shown.
            if (!creitCardVerifyDao.isNullOrEmpty()) {
                // Regex lists are keyed by the first digit of the card number
                val listOfRegex : List<CardVerificationDao?>? = creitCardVerifyDao["$firstDigit"];

                if(!listOfRegex.isNullOrEmpty()) {
                    for (item in listOfRegex) {
                        if (InputWidgetValidator.isValidRegex(item?.creditCardNoRegex, creditCardNo)) {
                            // Type "V" is shown with the Visa debit drawable; every other type
                            // takes the drawable that CardTypeWithLogo maps it to.
                            var cardState: Int = CardTypeWithLogo.getEnum(item?.creditCardType)
                            if("V".equals(item?.creditCardType, ignoreCase = true)){
                                cardState = R.drawable.ic_visa_debit
                            }
                            BaseMethods.debugLogE("AMEX_CARD",item?.creditCardType)
                            if("AMEX".equals(item?.creditCardType, ignoreCase = true)){
                                BaseMethods.debugLogE("AMEX_CARD","found")
                            }
                            handleSavedButtonState(cardState)
                            break
                        } else {
                            handleSavedButtonState(0)
                        }

                    }
                }else{
                    handleSavedButtonState(0)
                }

            }

        } else {
            handleSavedButtonState(0)
        }


    }


    /**
     * A state of 0 removes and hides the logo; any other value is used as a drawable resource id
     * and shown in the right-bottom image.
     */
    private fun handleSavedButtonState(state: Int) {
        crediCardInputField?.multiStatesWidget?.visibility = View.VISIBLE;
        if (state == 0) {

            crediCardInputField?.ivRightBottomImg?.setImageDrawable(null);
            crediCardInputField?.ivRightBottomImg?.visibility = View.GONE
        } else {

            crediCardInputField?.ivRightBottomImg?.setImageDrawable(resources.getDrawable(state))
            crediCardInputField?.ivRightBottomImg?.visibility = View.VISIBLE;
        }
    }

    /**
     * Terms from the config are placed under the "a-PDF" key only when present, and that key must
     * appear in the map for the PDF branch below to attach the file bytes.
     */
    private fun htmlWidgetListener() {
        val terms: Any? = fnfConfig?.getTermsAndConditions()

        val map: MutableMap<String?, Any?> = ConcurrentHashMap<String?, Any?>()
        if (terms != null) {
            map["a-PDF"] = terms
        }
        termsConditionWidget?.initData(map, object : DataFetcherCallback {

            // Expects dataSet to hold at least two entries, the key or URL at index 0 and the
            // title at index 1; a null or shorter list throws.
            override fun onDataFetched(dataSet: List<KeyValuePair>?) {

                val manuItem: DashboardMenuItem? = DashboardMenuItem()
                manuItem?.setWebViewTaskId("m_FileViewer")
                val moduleContainer: ModuleContainer? =
                    BaseMethods.getWebViewActivity(activity, manuItem) as ModuleContainer

                val key = dataSet!![0].value
                val title = dataSet[1].value
                if (Methods.isValidUrl(key)) {
                    manuItem?.setMenuUrl(key)
                } else {
                    // A PDF key found in the map builds a terms response from the config's bytes;
                    // terms must be a ByteArray, or the cast throws. The download flag and file
                    // data are shared with the viewer.
                    if (key.contains("PDF") && map.containsKey(key)) {
                        val termsAndConditionsResponse: TermsAndConditionsResponse =
                            TermsAndConditionsResponse()

                        if (terms!=null) {
                            termsAndConditionsResponse.setFileBytesDataMbl(terms as ByteArray?)
                            termsAndConditionsResponse.setFileName("termsConditions.fileName")
                            moduleContainer?.addData("SHOW_DOWNLOAD", "Y")
                            moduleContainerCallback.addSharedDataObj(
                                "serverFileName",
                                "termsConditions.fileName"
                            )

                            moduleContainerCallback.addSharedDataObj("fileData", terms)
                        }
                        moduleContainer?.addSharedDataObj("PDF", termsAndConditionsResponse)
                    }
                    // Keys containing HTML, URL or PDF open the file-viewer container on top, with
                    // the title taken from the data set.
                    if (key.contains("HTML") || key.contains("URL") || key.contains(
                            "PDF"
                        )
                    ) {
                        moduleContainer?.addData("TITLE", title)
                        if (moduleContainer != null) {
                            addFragmentOnTop(moduleContainer)
                        }
                    }
                }

            }
        })
    }

    /**
     * Adds the nickname to the same map that verifyFnF sent, then calls addBuddyFromMap. The
     * progress dialog that verifyFnF showed is hidden in both callbacks.
     */
    fun addFnF(fnF: MutableMap<String, String>?) {
        nickNameField?.getText()?.let { fnF?.put("appReqBean.fnfNick", it) }
        val addFnfBean = AppManager.getServiceManager()
            .getService(FnfBuddyApi::class.java)
            .addBuddyFromMap(
                fnF
            )
        addFnfBean.enqueue(object :
            RetrofitCallback<ServerResponse<FnfAccountsResponse>?>(activity) {

            override fun onSuccess(result: ServerResponse<FnfAccountsResponse>?) {
                hideProgressDialog()
                // On a payload, the returned accounts replace the stored buddies, and the first
                // buddy whose nickname equals the entered one, ignoring case, becomes
                // selectedBuddy. It stays null when no nickname matches. The success screen is
                // then opened with fromExternal set to true.
                if(result != null && result?.responsePayload != null){
                    MCPAppManager.getMcpManager().setBuddies(result?.responsePayload?.fnfAccounts)
                    baseModuleCallBack.addWidgetSharedData("\$MemberName\$", nickNameField?.getText())

                    var buddyDao : BuddyDao? = null
                    for (index in result?.responsePayload?.fnfAccounts?.indices!!) {
                        val buddy = MCPAppManager.getMcpManager().getBuddies().get(index)
                        if(buddy.nickName.equals(nickNameField?.text, true)){
                            buddyDao = MCPAppManager.getMcpManager().getBuddies().get(index)
                            break;
                        }
                    }

                    moduleContainerCallback.addSharedDataObj("selectedBuddy", buddyDao)

                    moduleContainerCallback.addSharedDataObj("fromExternal", true)

                    moduleContainerCallback.jumpTo(AddfnFSuccess::class.java.simpleName)
                }

            }

            override fun onError(responseCode: ResponseCodes) {
                super.onError(responseCode)
                hideProgressDialog()
            }
        })
    }

    /**
     * Shows the progress dialog and calls verifyExternalCard. A non-null success chains into
     * addFnF with the same map, leaving the dialog up until that second call finishes; an error
     * hides it.
     */
    fun verifyFnF(
        fnF: MutableMap<String, String>
    ) {
        val param = AppManager.getServiceManager()
            .getService(FnfBuddyApi::class.java)
            .verifyExternalCard(
                    fnF
            )
        showProgressDialog()
        param.enqueue(object : RetrofitCallback<ServerResponse<String?>?>(activity) {
            override fun onSuccess(result: ServerResponse<String?>?) {
                if (result != null) {
                        addFnF(fnF);
                }
            }

            override fun onError(responseCode: ResponseCodes) {
                super.onError(responseCode)
                hideProgressDialog()
            }
        })


    }

    /**
     * Every time the fragment becomes visible, the config is re-read and the whole form is
     * rebuilt. The cast throws if "fnfConfig" holds another type, while a missing entry yields a
     * null config.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)

        if (menuVisible) {
            fnfConfig  = moduleContainerCallback.getSharedObjData("fnfConfig") as MiscBuddyParamBean?
            setUI();
        }
    }

    /**
     * The same llAddDetail container that setUI fills with the dynamic form.
     */
    override fun getViewResId(): Int
        = R.id.llAddDetail

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
