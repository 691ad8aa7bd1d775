/*
 * Edits an external friends-and-family member. When the fragment becomes visible, it reads the
 * selected buddy and the config from shared module data, rebuilds the dynamic form, and pre-fills
 * the name, image, nickname, address and country/state. Pressing continue removes empty parameters
 * and an unchanged nickname, adds the type and card reference, and calls the verification service.
 * On success, verification hands the same map to the update call. A successful update replaces the
 * cached buddy list, shares the matching buddy and jumps to the success screen. Country selection
 * drives the state selector through the cache's country-state map.
 */
package com.i2c.mcpcc.friendsandfamily.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.i2c.mcpcc.app.MCPAppManager
import com.i2c.mcpcc.fragment.DynamicFormFragment
import com.i2c.mcpcc.friendsandfamily.api.FnfBuddyApi
import com.i2c.mcpcc.friendsandfamily.response.FnfAccountsResponse
import com.i2c.mcpcc.friendsandfamily.response.UpdateResponse
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.model.BuddyDao
import com.i2c.mobile.base.cache.CacheManager
import com.i2c.mobile.base.listener.IWidgetTouchListener
import com.i2c.mobile.base.listener.TextChangeCallback
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.model.KeyValuePair
import com.i2c.mobile.base.networking.callback.RetrofitCallback
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.DefaultInputWidget
import com.i2c.mobile.base.widget.ImageWidget
import com.i2c.mobile.base.widget.LabelWidget
import com.i2c.mobile.base.widget.SelectorInputWidget

/**
 * The widget fields are found by tag in initUI, so they stay null until setMenuVisibility(true)
 * has run; the methods therefore reach them through safe calls.
 */
class EditExternalMember : DynamicFormFragment() {

    /**
     * Reloaded from shared data "selectedBuddy" each time the fragment becomes visible; it is the
     * source of the pre-filled values and of the original nickname and state used in comparisons.
     */
    private var buddySelected: BuddyDao? = null
    private var nickNameField: DefaultInputWidget? = null
    private var buddyTitle: LabelWidget? = null
    private var selectedBuddyProfileImage: ImageWidget? = null
    private var etComments: DefaultInputWidget? = null
    private var btnContinue: ButtonWidget? = null
    /**
     * Only its externalFnFVrfOpt is read, in showHideFields, to decide whether the address widgets
     * are shown.
     */
    private var fnfConfig: FnfAccountsResponse.MiscBuddyParamBean? = null

    private var stateSelector: SelectorInputWidget? = null
    private var countrySelector: SelectorInputWidget? = null

    /**
     * Rebuilt by setAddressFields on every initUI call, and holds only the tagged address views
     * that exist in contentView.
     */
    private var addressFieldsList: MutableList<BaseWidgetView>? = ArrayList()
    /**
     * Tags looked up with findViewWithTag; they must match the tags the dynamic form gives its
     * widgets.
     */
    private val ADDRESS1 = "9"
    private val ADDRESS2 = "10"
    private val CITY = "11"
    private val STATE = "12"
    private val COUNTRY = "13"
    private val ZIPCODE = "14"
    /**
     * Keys under which selector data sets are registered in the cache manager; the "states" set is
     * overwritten whenever a country's states are loaded.
     */
    private val CountryStatesSrc = "states"
    private val CountriesSrc = "countries"

    /**
     * Parameter key of the nickname value in parametersValues; the continue listener removes it
     * when the nickname is unchanged.
     */
    private val fnfNickFieldStr = "appReqBean.fnfNick"

    /**
     * Assigns vc_id as well as returning it, so the id is the class's simple name whichever of
     * getVCID or onCreate runs first.
     */
    override fun getVCID(): String? {
        vc_id = EditExternalMember::class.simpleName
        return vc_id
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the base class setup already sees this class's id.
        vc_id = EditExternalMember::class.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Kept in contentView because initUI, setAddressFields and showHideFields look up views on
        // it.
        contentView = inflater.inflate(R.layout.fragment_edit_ext_fnf_detail, container, false)
        return contentView
    }

    /**
     * Returns silently, without sending anything, when the buddy, its serial number or the
     * nickname text is null. Otherwise it adds the serial number to the map and posts the update.
     * The progress dialog is shown by verifyFnF; each callback here hides it.
     */
    fun editBuddy(buddyDao: BuddyDao?, parametersValues: MutableMap<String, String>?) {
        if (buddyDao == null || buddyDao.buddySerialNo == null || nickNameField?.text == null)
            return
        parametersValues?.put("appReqBean.fnfSrNo", buddyDao.buddySerialNo)
        val editBuddyCall = AppManager.getServiceManager().getService(FnfBuddyApi::class.java)
            .updateBuddy(parametersValues)
        editBuddyCall.enqueue(object : RetrofitCallback<ServerResponse<UpdateResponse>>(activity) {
            override fun onError(responseCode: ResponseCodes) {
                super.onError(responseCode)
                hideProgressDialog()
            }

            override fun showFailureError(responseCode: ResponseCodes) {
                super.showFailureError(responseCode)
                hideProgressDialog()
            }

            override fun onSuccess(arrayListServerResponse: ServerResponse<UpdateResponse>?) {
                hideProgressDialog()
                // Only a response with a non-empty fnfAccounts list leads anywhere; otherwise the
                // dialog is hidden and the screen stays as it is.
                if (arrayListServerResponse?.responsePayload?.fnfAccounts?.isNotEmpty()!!) {

                    var updatedBuddy: BuddyDao?
                    var index = 0
                    // Linear search of the cached buddies by serial number, ignoring case, and
                    // break stops at the first match. Example: cached serials ["a1", "B2"] and
                    // buddy serial "b2" match at index 1.
                    var count = MCPAppManager.getMcpManager().buddies.size
                    while (index < count) {
                        if (buddyDao.buddySerialNo.equals(
                                (MCPAppManager.getMcpManager().buddies[index] as BuddyDao).buddySerialNo,
                                true
                            )
                        ) {
                            updatedBuddy = MCPAppManager.getMcpManager().buddies[index] as BuddyDao
                            updatedBuddy.buddyNick = nickNameField?.text
                            // The cached list is replaced by the server's list, and the buddy
                            // shared as "selectedBuddy" is whatever the new list holds at the
                            // index found in the old one.
                            MCPAppManager.getMcpManager().buddies =
                                arrayListServerResponse.responsePayload!!.fnfAccounts
                            moduleContainerCallback.addSharedDataObj(
                                "selectedBuddy",
                                (MCPAppManager.getMcpManager().buddies[index])
                            )
                            moduleContainerCallback.jumpTo(EditFnFSuccess::class.java.simpleName)
                            break
                        }
                        index++
                    }
                }
            }
        })

    }

    /**
     * Shows the progress dialog, then calls the verification endpoint with the full map, card
     * reference included. Only a non-null success response continues to editBuddy, which receives
     * the same map.
     */
    private fun verifyFnF(buddyDao: BuddyDao?, parametersValues: MutableMap<String, String>?) {
        val fnfVerify = AppManager.getServiceManager().getService(FnfBuddyApi::class.java)
            .updateVerifyExternalCard(parametersValues)
        showProgressDialog()
        fnfVerify.enqueue(object : RetrofitCallback<ServerResponse<String>>(activity) {
            override fun onError(responseCode: ResponseCodes) {
                super.onError(responseCode)
                hideProgressDialog()
            }

            override fun onSuccess(serverResponse: ServerResponse<String>?) {
                if (serverResponse != null) {
                    // The card reference is only needed for verification, not for the update
                    parametersValues?.remove("cardReferenceNo")
                    editBuddy(buddyDao, parametersValues)
                }

            }

        })
    }

    private fun initUI() {
        // The order matters. The form is cleared and the buddy's address values are pushed into
        // widget shared data before setDynamicField builds the widgets; the widgets are then
        // looked up by tag, and each cast throws if its tag is missing.
        dynamicFormLayout?.removeAllViews()
        populateAddressFields()
        setDynamicField(contentView.findViewById(R.id.llAddDetail))
        initMandatoryWidgets()
        btnContinue = (dynamicFormLayout?.findViewWithTag<View>("18") as BaseWidgetView).widgetView as ButtonWidget
        etComments = (dynamicFormLayout?.findViewWithTag<View>("15") as BaseWidgetView).widgetView as DefaultInputWidget
        val btnCancel = ((dynamicFormLayout?.findViewWithTag<View>("19") as BaseWidgetView).widgetView as ButtonWidget)
        stateSelector = (dynamicFormLayout?.findViewWithTag<View>(STATE) as BaseWidgetView).widgetView as SelectorInputWidget
        countrySelector = (dynamicFormLayout?.findViewWithTag<View>(COUNTRY) as BaseWidgetView).widgetView as SelectorInputWidget
        nickNameField = (dynamicFormLayout?.findViewWithTag<View>("8") as BaseWidgetView).widgetView as DefaultInputWidget
        buddyTitle = (contentView.findViewById<View>(R.id.tvSelectedBuddyTitle) as BaseWidgetView).widgetView as LabelWidget
        selectedBuddyProfileImage = (contentView.findViewById<View>(R.id.img_selecedFnfProfileImage) as BaseWidgetView).widgetView as ImageWidget

        // Each present name part is followed by a space. Example: "Ann" and "Lee" give "Ann Lee ",
        // and a missing last name gives "Ann ".
        var buddyName = ""
        if (!BaseMethods.isNullOrEmptyString(buddySelected?.firstName))
            buddyName += buddySelected?.firstName + " "

        if (!BaseMethods.isNullOrEmptyString(buddySelected?.lastName))
            buddyName += buddySelected?.lastName + " "

        buddyTitle?.setText(buddyName)
        val profileRes = buddySelected?.profileImage
        if (profileRes != null)
            selectedBuddyProfileImage?.getImageView()?.setImageResource(profileRes)

        // Registers the cached "COUNTRIES" data set under "countries" before the country selector
        // is used.
        AppManager.getCacheManager().addSelectorDataSets(
            CountriesSrc,
            AppManager.getCacheManager().getSelectorDataSet("COUNTRIES")
        )
        if (buddySelected != null && !BaseMethods.isNullOrEmptyString(buddySelected?.nickName)) {
            nickNameField?.text = buddySelected?.nickName
        }
        // Must run before showHideFields, which walks addressFieldsList.
        setAddressFields()
        showHideFields(fnfConfig?.externalFnFVrfOpt)
        btnContinue?.setTouchListener(mBtnContinueClickListener)
        btnCancel.setTouchListener(mBtnCancelClickListener)
        // Loads the states for the buddy's stored country before the country selector text is set
        // to that country.
        setStatesOfCountry(buddySelected?.buddyCountry)
        countrySelector?.text = buddySelected?.buddyCountry
    }

    /**
     * Passes the buddy's address values, possibly null, under the shared-data keys the address
     * widgets are set up with.
     */
    private fun populateAddressFields() {
        baseModuleCallBack.addWidgetSharedData("address1", buddySelected?.buddyAddress1)
        baseModuleCallBack.addWidgetSharedData("address2", buddySelected?.buddyAddress2)
        baseModuleCallBack.addWidgetSharedData("City", buddySelected?.buddyCity)
        baseModuleCallBack.addWidgetSharedData("state", buddySelected?.buddyState)
        baseModuleCallBack.addWidgetSharedData("country", buddySelected?.buddyCountry)
        baseModuleCallBack.addWidgetSharedData("zipCode", buddySelected?.buddyZip)
    }

    /**
     * Collects the address widgets in the order address1, address2, city, zip, country, state,
     * skipping any tag that is absent.
     */
    private fun setAddressFields() {
        addressFieldsList?.clear()
        if (contentView.findViewWithTag<View>(ADDRESS1) != null)
            addressFieldsList?.add(contentView.findViewWithTag(ADDRESS1))
        if (contentView.findViewWithTag<View>(ADDRESS2) != null) addressFieldsList?.add(
            contentView.findViewWithTag(ADDRESS2)
        )
        if (contentView.findViewWithTag<View>(CITY) != null) addressFieldsList?.add(contentView.findViewWithTag(CITY))
        if (contentView.findViewWithTag<View>(ZIPCODE) != null) addressFieldsList?.add(contentView.findViewWithTag(ZIPCODE))
        if (contentView.findViewWithTag<View>(COUNTRY) != null) addressFieldsList?.add(contentView.findViewWithTag(COUNTRY))
        if (contentView.findViewWithTag<View>(STATE) != null) addressFieldsList?.add(contentView.findViewWithTag<View>(STATE) as BaseWidgetView)
    }

    /**
     * Does nothing when the map is null or empty or the code is null, so the state selector keeps
     * its current setup. A country missing from the map passes null to setStates, which switches
     * the selector to free text.
     */
    private fun setStatesOfCountry(countryCode: String?) {
        val countryStateResponse = CacheManager.getInstance()?.countryStateMap
        if (countryStateResponse != null && !countryStateResponse.isEmpty() && countryCode != null) {
            setStates(countryStateResponse[countryCode])
        }
    }

    /**
     * Only a change of the country selector reloads the states, using the selected key rather than
     * the displayed text.
     */
    override fun onDataSelectorSelected(selectorWidgetIdentifier: String) {
        super.onDataSelectorSelected(selectorWidgetIdentifier)
        if (COUNTRY == selectorWidgetIdentifier) {
            setStatesOfCountry(countrySelector?.selectedKey)
        }
    }

    /**
     * Registers any non-null list, even an empty one, as the "states" data set. A non-empty list
     * resets and enables the selector and preselects the buddy's stored state by key, ignoring
     * case, or null if none matches. Example: stored "ca" with keys ["CA", "NY"] selects CA. Since
     * the stored state is always used, changing the country still preselects it if the new list
     * has it.
     */
    fun setStates(countryStates: List<KeyValuePair?>?) {
        if (countryStates != null) {
            AppManager.getCacheManager().addSelectorDataSets(CountryStatesSrc, countryStates)
        }
        if (stateSelector == null) return

        if (countryStates != null && !countryStates.isEmpty()) {
            stateSelector?.clearSelection()
            stateSelector?.onDataSelected(null)
            stateSelector?.changeSelectableState(true)
            var selectedState: KeyValuePair? = null
            val selectedStateCode = buddySelected?.buddyState
            if (selectedStateCode != null) {
                for (state in countryStates) {
                    if (state?.key.equals(selectedStateCode, true)) {
                        selectedState = state
                        break
                    }
                }
            }
            stateSelector?.onDataSelected(selectedState)
        } else {
            // No state list for this country: fall back to free text entry
            stateSelector?.clearSelection()
            stateSelector?.changeSelectableState(false)
            stateSelector?.text = buddySelected?.buddyState
        }
    }

    /**
     * Works on the base form's parametersValues and removes empty values through the iterator,
     * which avoids a concurrent modification error. The nickname is dropped when it equals the
     * original ignoring case, e.g. original "Sam" and typed "sam".
     */
    private val mBtnContinueClickListener : IWidgetTouchListener = IWidgetTouchListener{
        val parameters = parametersValues
        // Drop empty values, and the nick name when it has not changed
        val iter: MutableIterator<Map.Entry<String, String>> = parameters.entries.iterator()
        while (iter.hasNext()) {
            val key = iter.next().key
            if (BaseMethods.isNullOrEmptyString(parameters[key])) {
                iter.remove()
            }
        }
        if(parameters.containsKey(fnfNickFieldStr)){
            if(parameters.get(fnfNickFieldStr).equals(buddySelected?.buddyNick, true)){
                parameters.remove(fnfNickFieldStr)
            }
        }
        parameters!!["appReqBean.fnfType"] = "External"
        parameters["cardReferenceNo"] = buddySelected?.cardReffrenceNo.toString()
        verifyFnF(buddySelected, parameters)
    }

    private val mBtnCancelClickListener : IWidgetTouchListener = IWidgetTouchListener {
        onLeftButtonClicked()
    }


    /**
     * Used as the visibility hook: each time the fragment becomes visible it re-reads the shared
     * buddy and config and rebuilds the UI. The BuddyDao cast throws if "selectedBuddy" is absent.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            buddySelected = moduleContainerCallback.getSharedObjData("selectedBuddy") as BuddyDao
            this.fnfConfig = moduleContainerCallback.getSharedObjData("fnfConfig") as FnfAccountsResponse.MiscBuddyParamBean?
            initUI()
        }
    }

    /**
     * The container that setDynamicField fills with the form widgets.
     */
    override fun getViewResId(): Int {
        return R.id.llAddDetail
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Jumps to the member list and returns true.
     */
    override fun onLeftButtonClicked(): Boolean {
        moduleContainerCallback.jumpTo(FnFList::class.simpleName)
        return true
    }

    /**
     * Compares case-sensitively, unlike the continue listener. If the nickname matches the
     * original, continue is enabled only when the comments are non-empty; any other nickname
     * enables it. Example: original "Sam", typed "Sam", comments empty leaves it disabled.
     */
    fun onTextChangedNick(text: String?){
        if(text.equals(buddySelected?.buddyNick)){
            if(etComments != null && etComments?.text != null && etComments?.text!!.length > 0)
                btnContinue?.setEnable(true)
            else
                btnContinue?.setEnable(false)
        } else{
            btnContinue?.setEnable(true)
        }
    }

    /**
     * Option "A" shows the address widgets. Any other value, null included, hides them, wires the
     * nickname and comment callbacks so continue is enabled only after a change, and then disables
     * continue. Widgets tagged "3" and "4" are hidden in every case.
     */
    private fun showHideFields(fnfOpts: String?) {
        if (fnfOpts == "A") {
            for (i in 0 until addressFieldsList!!.size) {
                showHideDynamicWidget(addressFieldsList?.get(i), true)
            }
            showHideDynamicWidget(contentView.findViewWithTag<View>("3") as BaseWidgetView?, false)
            showHideDynamicWidget(contentView.findViewWithTag<View>("4") as BaseWidgetView?, false)
        } else {
            for (i in 0 until addressFieldsList!!.size) {
                showHideDynamicWidget(addressFieldsList?.get(i), false)
            }
            showHideDynamicWidget(contentView.findViewWithTag<View>("3") as BaseWidgetView?, false)
            showHideDynamicWidget(contentView.findViewWithTag<View>("4") as BaseWidgetView?, false)

            etComments?.setCallback(object : TextChangeCallback{
                override fun onTextChanged(text: String?) {
                    this@EditExternalMember.onTextChangedFun(text)
                }
            })

            nickNameField?.setCallback(object : TextChangeCallback{
                override fun onTextChanged(s: String?) {
                    this@EditExternalMember.onTextChangedNick(s)
                }
            })

            // Posted to the main thread with a 250 ms delay, so it runs after initUI returns and
            // overrides any enable state set in the meantime.
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                btnContinue?.setEnable(false)
            }, 250)
        }
        showHideDynamicWidget(contentView.findViewWithTag<View>("3") as BaseWidgetView?, false)
        showHideDynamicWidget(contentView.findViewWithTag<View>("4") as BaseWidgetView?, false)
    }

    /**
     * Mirrors onTextChangedNick from the comment side: continue is disabled only when the nickname
     * equals the original (case-sensitive) and the comment is empty. Example: a changed nickname
     * enables it even with no comment.
     */
    fun onTextChangedFun(text: String?) {
        if(nickNameField?.text.equals(buddySelected?.buddyNick) && BaseMethods.isNullOrEmptyString(text)){
            btnContinue?.setEnable(false)
        } else
            btnContinue?.setEnable(true)
    }
}
