/*
 * Shows an address-editing screen built from dynamic verification fields, with country and state
 * selectors and an optional billing toggle, and sends the entered values on to a review screen.
 * Each time the page becomes visible, setMenuVisibility draws fields from the shared "personal"
 * proc groups, loads the country and state lists, and fills the country selector. When the
 * selector with identifier "4" changes, onDataSelectorSelected rebuilds the state choices for the
 * chosen country. All state moves through moduleContainerCallback data keys and shared objects.
 * Save collects the field values under "reviewFieldsMap", then removes the listed screens and
 * jumps on.
 */
package com.i2c.mcpcc.manage_profile.fragments.personalInformation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.i2c.mcpcc.config.verification.VerificationSettings
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment
import com.i2c.mcpcc.procoptsfieldlocaldb.response.ResponsePayload
import com.i2c.mcpcc.response.ListResponse
import com.i2c.mcpcc.response.ProcGroup
import com.i2c.mcpcc.response.RefreshCardListResponse
import com.i2c.mcpcc.utils.Methods
import com.i2c.mobile.base.listener.SwitchStateChangeListener
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.model.KeyValuePair
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.SelectorInputWidget
import com.i2c.mobile.base.widget.ToggleBtnWgt

class EditMailingAddress : DynamicVerificationFragment() {

    /**
     * Set once in onActivityCreated. It decides whether cancel and a successful refresh go back
     * with onBackPressed, or whether cancel removes the screen and jumps.
     */
    private var isForEditFlow: Boolean = false

    /**
     * Filled from the shared "countryList" object in setMenuVisibility. setCountryWidget reads it.
     */
    private var countriesList: List<ListResponse>? = null
    /**
     * Filled from the shared "stateList" object. Each entry's key is matched against the selected
     * country key, and its extrasList.stateList holds that country's states.
     */
    private var countryStateList: List<ListResponse>? = null

    override fun getVCID(): String {
        return EditMailingAddress::class.java.simpleName
    }


    /**
     * Wires the save and cancel buttons. This runs after contentView has been inflated in
     * onCreateView, so findViewById can resolve them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The match is case-insensitive, so "y" and "Y" both turn on edit flow. With no callback,
        // or any other value, edit flow stays off.
        isForEditFlow =
            (moduleContainerCallback != null && "Y".equals(moduleContainerCallback.getData("isForEditFlow"), true))

        // Both SMS and email verification are enabled before setConfigurations hands the settings
        // to the base fragment.
        val verificationConfig = VerificationSettings()
        verificationConfig.setSmsEnabled(true)
        verificationConfig.setEmailEnabled(true)
        setConfigurations(verificationConfig)

        val btnSave = (contentView.findViewById<View>(R.id.btnSave) as BaseWidgetView).widgetView as ButtonWidget
        btnSave.setTouchListener { view: View? ->
            val valitemFields = getParametersValues()
            // getParametersValues returns an empty map when nothing can be submitted, and in that
            // case the tap does nothing.
            if (!valitemFields.isEmpty()) {
                val toggleBilling =
                    (contentView.findViewById<View>(R.id.toggleApplyBilling) as BaseWidgetView).widgetView as ToggleBtnWgt
                // The key is only added when the toggle is on. Otherwise the review map carries no
                // isSameBillingAddress entry at all.
                if (toggleBilling.isChecked) {
                    valitemFields["profileBean.isSameBillingAddress"] = "Y"
                }
                valitemFields.put(
                    "requestBean.groupFieldId",
                    "9988502"
                )
                // The group field id goes both into the review map and into the module data, so
                // later screens can read it from either place.
                moduleContainerCallback.addData(
                    "requestBean.groupFieldId",
                    "9988502"
                )
                // The map must be stored before showReviewScreen runs, because the review screen
                // reads "reviewFieldsMap" from the shared objects.
                moduleContainerCallback.addSharedDataObj("reviewFieldsMap", valitemFields)
                showReviewScreen()
            }
        }

        val btnCancel = (contentView.findViewById<View>(com.i2c.mobile.R.id.btnCancel) as BaseWidgetView).widgetView as ButtonWidget
        btnCancel.setTouchListener { view: View? ->
            if (isForEditFlow) {
                onBackPressed()
            } else {
                // Outside edit flow, cancel calls removeVCFromModule with null and then jumpTo
                // with null, instead of going back.
                moduleContainerCallback.removeVCFromModule(null)
                moduleContainerCallback.jumpTo(null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // vc_id is set before super.onCreate, so the base class already sees this screen's id
        // during its own creation.
        vc_id = EditMailingAddress::class.java.simpleName
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // contentView is kept on the base fragment, and the other methods look up widgets through
        // it.
        contentView = inflater.inflate(R.layout.fragment_edit_mailing_address, container, false)
        return contentView
    }

    override fun onDataSelectorSelected(selectorWidgetIdentifier: String) {
        super.onDataSelectorSelected(selectorWidgetIdentifier)
        // Only the selector with identifier "4" triggers the state rebuild. Both tagged selectors
        // must exist, or the method does nothing.
        if ("4".equals(selectorWidgetIdentifier, true)) {
            if (contentView.findViewWithTag<View?>("mblCountry") != null && contentView.findViewWithTag<View?>(
                    "mblState"
                ) != null
            ) {
                var matchFound = false
                var defaultSelector: KeyValuePair? = null

                val countrySelectorWidget =
                    (contentView.findViewWithTag<View>("mblCountry") as BaseWidgetView).widgetView as SelectorInputWidget

                val stateSelectorWidget =
                    (contentView.findViewWithTag<View>("mblState") as BaseWidgetView).widgetView as SelectorInputWidget

                val dataSetsList: MutableList<KeyValuePair> = java.util.ArrayList()
                // Every list entry whose key matches the selected country and has a non-empty
                // stateList adds its states. Only states with both key and value are added. The
                // state whose key equals stored "mblState", ignoring case, becomes the default
                // selection; if several match, the last one wins.
                if (countryStateList != null && !countryStateList!!.isEmpty()) {
                    for (countryStateResponse: ListResponse in countryStateList!!) {
                        if (countryStateResponse.key != null && countryStateResponse.key.equals(
                                countrySelectorWidget.selectedKey, true
                            )
                            && countryStateResponse.extrasList != null
                            && countryStateResponse.extrasList.stateList != null && countryStateResponse.extrasList.stateList.size > 0
                        ) {
                            matchFound = true

                            for (stateResponse in countryStateResponse.extrasList.stateList) {
                                if (stateResponse.key != null && stateResponse.value != null) {
                                    val keyValuePair: KeyValuePair = KeyValuePair()
                                    keyValuePair.key = stateResponse.key
                                    keyValuePair.value = stateResponse.value
                                    dataSetsList.add(keyValuePair)
                                    if (stateResponse.key
                                            .equals(moduleContainerCallback.getData("mblState"), true)
                                    ) {
                                        defaultSelector = keyValuePair
                                    }
                                }
                            }
                        }
                    }
                }

                // When no states are collected, the state selector is locked. Its stored text is
                // kept only when no list entry matched the country and the stored "mblCountry"
                // equals the current selection. For example, stored country "X" with state "Y",
                // selected "X", and no list entry for "X" shows "Y".
                if (dataSetsList.isEmpty()) {
                    if (countrySelectorWidget.selectedKey != null && !matchFound && moduleContainerCallback.getData("mblCountry") != null && moduleContainerCallback.getData(
                            "mblState"
                        ) != null && moduleContainerCallback.getData("mblCountry")
                            .equals(countrySelectorWidget.selectedKey, true)
                    ) {
                        stateSelectorWidget.setText(moduleContainerCallback.getData("mblState"))
                    } else {
                        stateSelectorWidget.clearSelection()
                    }
                    stateSelectorWidget.changeSelectableState(false)
                } else {
                    // When states exist, the selector is cleared first, then given the default,
                    // then unlocked. The default may be null if no state key matched "mblState".
                    stateSelectorWidget.clearSelection()
                    stateSelectorWidget.onDataSelected(defaultSelector)
                    stateSelectorWidget.changeSelectableState(true)
                }

                // The "states" data set is written even when it is empty, which replaces any list
                // left over from an earlier country.
                AppManager.getCacheManager().addSelectorDataSets("states", dataSetsList)
            }
        }
    }

    /**
     * After the base class handles the refreshed card list, edit flow leaves the screen.
     */
    override fun onRefreshSuccess(ccCardsListServerResponse: ServerResponse<RefreshCardListResponse>) {
        super.onRefreshSuccess(ccCardsListServerResponse)
        if (isForEditFlow) {
            onBackPressed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * All loading happens only when the page becomes visible, not on hide. It repeats on every
     * visit.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            val responsePayload = ResponsePayload()

            // Fields are drawn only when the "personal" proc groups are present. Otherwise
            // responsePayload has no verification fields, and the billing toggle row is hidden
            // below.
            if (moduleContainerCallback.getSharedObjData("personal") != null) {
                val procGroups: List<ProcGroup> =
                    moduleContainerCallback.getSharedObjData("personal") as List<ProcGroup>
                responsePayload.setVerificationFields(procGroups)

                // A "Y" refresh flag, ignoring case, clears the previously drawn fields in the
                // container given by getViewResId. This stops drawVerificationFields from adding a
                // second set.
                if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("refreshEditMailingAddress"))
                    && "Y".equals(moduleContainerCallback.getData("refreshEditMailingAddress"), true)
                ) {
                    val view = contentView
                    if (view != null) {
                        if ((view.findViewById<View>(viewResId) as LinearLayout).childCount > 0) {
                            (view.findViewById<View>(viewResId) as LinearLayout).removeAllViews()
                        }
                    }
                }
                drawVerificationFields(responsePayload)
            }

            moduleContainerCallback.updateParentNavigation(activity, getVCID())

            // Each list is replaced only when its shared object exists, so a missing list keeps
            // the value from the previous visit.
            if (moduleContainerCallback.getSharedObjData("countryList") != null) {
                countriesList =
                    moduleContainerCallback.getSharedObjData("countryList") as List<ListResponse>
            }

            if (moduleContainerCallback.getSharedObjData("stateList") != null) {
                countryStateList =
                    moduleContainerCallback.getSharedObjData("stateList") as List<ListResponse>
            }

            // setCountryWidget must run after countriesList is loaded. Its selection may in turn
            // trigger onDataSelectorSelected to refill the states.
            if (contentView != null) {
                setCountryWidget()
            }

            // The refresh flag is reset to "N" after initMandatoryWidgets, so this step and the
            // field clearing above run once per refresh request.
            if (Methods.isTrueValue(moduleContainerCallback.getData("refreshEditMailingAddress"))) {
                initMandatoryWidgets()
                moduleContainerCallback.addData("refreshEditMailingAddress", "N")
            }

            val view = contentView
            // Scrolls back to the top on each visit.
            if (view != null && view.findViewById<NestedScrollView>(R.id.mainContentView) != null) {
                view.findViewById<NestedScrollView>(R.id.mainContentView).scrollTo(0, 0)
            }

            var isBillingAddressFound: Boolean = false
            if (responsePayload.getVerificationFields() != null && responsePayload.getVerificationFields().size > 0) {
                for (i in responsePayload.getVerificationFields().indices) {
                    // The toggle row is shown when any proc group has id "9988503", compared
                    // ignoring case.
                    if ("9988503".equals(responsePayload.getVerificationFields()[i].procGroupId, true)) {
                        isBillingAddressFound = true
                    }
                }
            }
            if (isBillingAddressFound) {
                contentView.findViewById<View>(R.id.llToggleApplyBilling).visibility =
                    View.VISIBLE
                val toggleBilling =
                    (contentView.findViewById<View>(R.id.toggleApplyBilling) as BaseWidgetView).widgetView as ToggleBtnWgt
                // The toggle starts in the state given by checkAddress. The change listener is
                // attached only after that initial state has been applied.
                toggleBilling.setState(checkAddress())

                val toggleBillings =
                    (contentView.findViewById<View>(R.id.toggleApplyBilling) as BaseWidgetView).widgetView as ToggleBtnWgt
                toggleBillings.setStateChangeListener(stateChangeListener)
            } else {
                contentView.findViewById<View>(R.id.llToggleApplyBilling).visibility = View.GONE
            }
        }
    }

    /**
     * Returns true when the stored mailing address is null or empty, or when it equals the stored
     * billing address ignoring case. For example, "12 A St" and "12 a st" give true, while "12 A
     * St" and "9 B Rd" give false.
     */
    private fun checkAddress(): Boolean {
        return (BaseMethods.isNullOrEmptyString(
            moduleContainerCallback.getData("mblFullMailingAddress")
        ) || moduleContainerCallback.getData("mblFullMailingAddress").equals(
            moduleContainerCallback.getData("mblFullBillingAddress"), true
        ))
    }

    /**
     * Gives the base class the container for the dynamic fields. The refresh clearing in
     * setMenuVisibility uses the same container.
     */
    override fun getViewResId(): Int {
        return R.id.llProcFields
    }

    override fun isFilterEnabled(): Boolean {
        return true
    }

    /**
     * Builds the "countries" data set from entries that have both key and value. It selects the
     * entry whose key matches stored "mblCountry", ignoring case, and clears the selection when
     * there is no match or the list is empty.
     */
    private fun setCountryWidget() {
        if (contentView.findViewWithTag<View?>("mblCountry") != null) {
            val countrySelectorWidget =
                (contentView.findViewWithTag<View>("mblCountry") as BaseWidgetView).widgetView as SelectorInputWidget

            var defaultSelector: KeyValuePair? = null
            val dataSetsList: MutableList<KeyValuePair> = java.util.ArrayList()
            if (countriesList != null && !countriesList!!.isEmpty()) {
                for (i: Int in countriesList!!.indices) {
                    if (countriesList!![i].key != null && countriesList!![i].value != null) {
                        val keyValuePair: KeyValuePair = KeyValuePair()
                        keyValuePair.key = countriesList!![i].key
                        keyValuePair.value = countriesList!![i].value
                        dataSetsList.add(keyValuePair)
                        if (countriesList!![i].key.equals(
                                moduleContainerCallback.getData("mblCountry"), true
                            )
                        ) {
                            defaultSelector = keyValuePair
                        }
                    }
                }
            }
            // The data set is cached before the selection is changed, so the selector already has
            // the current list when onDataSelected runs.
            AppManager.getCacheManager().addSelectorDataSets("countries", dataSetsList)
            if (defaultSelector == null) {
                countrySelectorWidget.clearSelection()
            } else {
                countrySelectorWidget.onDataSelected(defaultSelector)
            }
        }
    }

    /**
     * On every toggle change, passes the ViewPersonalInfo and PersonalInfoReview class names to
     * removeVCFromModule. The EditBillingAddress name is added only when the toggle is switched
     * on.
     */
    private val stateChangeListener: SwitchStateChangeListener = SwitchStateChangeListener {
        val viewClssList: MutableList<String> = java.util.ArrayList()
        viewClssList.add(ViewPersonalInfo::class.java.simpleName)
        if (it) {
            viewClssList.add(EditBillingAddress::class.java.simpleName)
        }
        viewClssList.add(PersonalInfoReview::class.java.simpleName)
        moduleContainerCallback.removeVCFromModule(viewClssList)

    }


    /**
     * Passes all four personal-info screen class names to removeVCFromModule, then calls jumpTo
     * with null. This runs only after the review map has been stored.
     */
    private fun showReviewScreen() {
        val listClass: MutableList<String> = java.util.ArrayList()
        listClass.add(ViewPersonalInfo::class.java.simpleName)
        listClass.add(EditPersonalInfo::class.java.simpleName)
        listClass.add(EditMailingAddress::class.java.simpleName)
        listClass.add(EditBillingAddress::class.java.simpleName)
        moduleContainerCallback.removeVCFromModule(listClass)
        moduleContainerCallback.jumpTo(null)
    }
}
