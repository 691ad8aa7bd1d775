/*
 * Shows a billing address form built from verification field groups, fills its country and state
 * selectors from shared lists, and passes the entered values on to a review step. Each time the
 * fragment becomes visible, setMenuVisibility redraws the fields from the shared "personal"
 * groups, reloads the country and country-state lists, and restores the saved country. Picking
 * selector "4" rebuilds the state choices for the chosen country, or falls back to the saved state
 * as text when that country has no states. Save shares the field values under "reviewFieldsMap"
 * and navigates on. Cancel depends on the "isForEditFlow" flag.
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
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.model.KeyValuePair
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.SelectorInputWidget

class EditBillingAddress : DynamicVerificationFragment() {

    /**
     * Loaded from shared "countryList" in setMenuVisibility, so it stays null until the fragment
     * is first shown.
     */
    private var countriesList: List<ListResponse>? = null
    /**
     * Country entries whose extrasList.stateList holds that country's states, loaded from shared
     * "stateList".
     */
    private var countryStateList: List<ListResponse>? = null

    /**
     * Set in onActivityCreated and read by the Cancel button and onRefreshSuccess.
     */
    private var isForEditFlow: Boolean = false

    /**
     * Turns countriesList into key/value items, skipping entries with a null key or value, and
     * registers them as the "countries" data set. It selects the item whose key matches the stored
     * "mblBillCountry" ignoring case, so a stored "us" selects key "US". Nothing happens when no
     * view is tagged "mblBillCountry".
     */
    private fun setCountryWidget() {
        if (contentView.findViewWithTag<View?>("mblBillCountry") != null) {
            val selectorInputWidget =
                (contentView.findViewWithTag<View?>("mblBillCountry") as BaseWidgetView).widgetView as SelectorInputWidget
            var keyValuePairOfSelected: KeyValuePair? = null

            val selectableListItems: MutableList<KeyValuePair> = ArrayList()
            if (countriesList != null && countriesList?.isNotEmpty() == true) {
                countriesList?.forEach { data ->
                    if (data.key != null && data.value != null) {
                        val keyValuePair = KeyValuePair().apply {
                            key = data.key
                            value = data.value
                        }
                        selectableListItems.add(keyValuePair)

                        if (data.key.equals(
                                moduleContainerCallback.getData("mblBillCountry"),
                                true
                            )
                        ) {
                            keyValuePairOfSelected = keyValuePair
                        }
                    }
                }
            }
            // Registered even when the list is empty.
            AppManager.getCacheManager().addSelectorDataSets("countries", selectableListItems)
            // With no match the selection is cleared. If several keys match, the last one wins
            // because the loop keeps overwriting.
            if (keyValuePairOfSelected == null) {
                selectorInputWidget.clearSelection()
            } else {
                selectorInputWidget.onDataSelected(keyValuePairOfSelected)
            }
        }
    }

    override fun getVCID(): String {

        return EditBillingAddress::class.java.simpleName
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Only "Y" in either case gives true. Null or any other value gives false.
        isForEditFlow = moduleContainerCallback.getData("isForEditFlow").equals("Y", true)

        // SMS and email verification are both switched on before the configuration is applied.
        val config = VerificationSettings()
        config.isSmsEnabled = true
        config.isEmailEnabled = true
        setConfigurations(config)

        ((contentView.findViewById<View>(R.id.btnSave) as BaseWidgetView).widgetView as ButtonWidget).setTouchListener { view ->
            val requestParams: MutableMap<String, String> = parametersValues
            // Save does nothing while parametersValues is empty.
            if (requestParams.isNotEmpty()) {
                // The same fixed group field id goes into the request map and into module data.
                requestParams["requestBean.groupFieldId"] = "9988503"
                moduleContainerCallback.addData(
                    "requestBean.groupFieldId",
                    "9988503"
                )

                moduleContainerCallback.addSharedDataObj("reviewFieldsMap", requestParams)
                showReviewScreen()
            }

        }
        ((contentView.findViewById<View>(com.i2c.mobile.R.id.btnCancel) as BaseWidgetView).widgetView as ButtonWidget).setTouchListener { view ->
            if (isForEditFlow) {
                onBackPressed()
            } else {
                moduleContainerCallback.removeVCFromModule(null)
                moduleContainerCallback.jumpTo(null)
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the value is already set when the base class runs its
        // onCreate.
        vc_id = EditBillingAddress::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Kept in the inherited contentView, which the other methods search by id and tag.
        contentView =
            inflater.inflate(R.layout.fragment_edit_billing_address, container, false)
        return contentView
    }

    override fun getViewResId(): Int {
        // The same llProcFields layout that setMenuVisibility empties when a refresh is requested.
        return R.id.llProcFields
    }

    /**
     * Only reacts to selector identifier "4", compared ignoring case, after the base handling. It
     * needs views tagged "mblBillCountry" and "mblBillState".
     */
    override fun onDataSelectorSelected(selectorWidgetIdentifier: String) {
        super.onDataSelectorSelected(selectorWidgetIdentifier)
        if (selectorWidgetIdentifier.equals("4", true)) {
            if (contentView.findViewWithTag<View?>("mblBillCountry") != null && contentView.findViewWithTag<View?>(
                    "mblBillState"
                ) != null
            ) {
                val selectorInputWidget1 =
                    (contentView.findViewWithTag<View?>("mblBillCountry") as BaseWidgetView).widgetView as SelectorInputWidget
                val selectorInputWidget2 =
                    (contentView.findViewWithTag<View?>("mblBillState") as BaseWidgetView).widgetView as SelectorInputWidget
                var keyValuePairOfSelected: KeyValuePair? = null
                val selectableListItems: MutableList<KeyValuePair> = ArrayList()
                var statesFound = false
                if (countryStateList != null && countryStateList?.isNotEmpty() == true) {
                    // Every country entry whose key matches the selected country and has a
                    // non-empty state list adds its states. A duplicated country entry therefore
                    // adds its states twice.
                    for (countries in countryStateList!!) {
                        val states: List<ListResponse>? =
                            countries.extrasList?.stateList
                        if (countries.key != null && countries.key.equals(
                                selectorInputWidget1.selectedKey,
                                true
                            ) && states != null && states.size > 0
                        ) {
                            // Set before the null checks on each state. If all states lack a key
                            // or value, the list stays empty while statesFound is true, and the
                            // state selector is cleared.
                            statesFound = true
                            for (countryState in states) {

                                if (countryState.key != null && countryState.value != null) {
                                    val keyValuePair = KeyValuePair().apply {
                                        key = countryState.key
                                        value = countryState.value
                                    }
                                    selectableListItems.add(keyValuePair)
                                    if (countryState.key.equals(
                                            moduleContainerCallback.getData("mblBillState"),
                                            true
                                        )
                                    ) {
                                        keyValuePairOfSelected = keyValuePair
                                    }
                                }
                            }
                        }
                    }
                }

                // Example: the selected country is "CA" and no entry has states for it, so
                // statesFound is false. If the stored country is "ca" and the stored state is
                // "Ontario", the text "Ontario" is shown. A different stored country clears the
                // state instead. In both cases the state selector is made non-selectable.
                if (selectableListItems.isEmpty()) {
                    // No state list for the selected country: fall back to the saved state as free text
                    if (selectorInputWidget1.selectedKey != null && !statesFound) {
                        if (moduleContainerCallback.getData("mblBillCountry") != null && moduleContainerCallback.getData(
                                "mblBillState"
                            ) != null && moduleContainerCallback.getData("mblBillCountry")
                                .equals(selectorInputWidget1.selectedKey, true)
                        ) {
                            selectorInputWidget2.setText(moduleContainerCallback.getData("mblBillState"))
                        } else {
                            selectorInputWidget2.clearSelection()
                        }

                    } else {
                        selectorInputWidget2.clearSelection()
                    }
                    selectorInputWidget2.changeSelectableState(false)
                } else {
                    selectorInputWidget2.clearSelection()
                    // keyValuePairOfSelected is null when no state key matches the stored
                    // "mblBillState".
                    selectorInputWidget2.onDataSelected(keyValuePairOfSelected)
                    selectorInputWidget2.changeSelectableState(true)
                }

                // Registered after every country change, and empty when no states apply.
                AppManager.getCacheManager().addSelectorDataSets("states", selectableListItems)
            }
        }
    }

    /**
     * Passes this screen and three related personal-info screen names to removeVCFromModule, then
     * jumps with a null target.
     */
    private fun showReviewScreen() {
        val list: MutableList<String> = ArrayList()
        list.add(ViewPersonalInfo::class.java.simpleName)
        list.add(EditPersonalInfo::class.java.simpleName)
        list.add(EditMailingAddress::class.java.simpleName)
        list.add(EditBillingAddress::class.java.simpleName)

        moduleContainerCallback.removeVCFromModule(list)
        moduleContainerCallback.jumpTo(null)
    }


    override fun onRefreshSuccess(ccCardsListServerResponse: ServerResponse<RefreshCardListResponse?>) {
        super.onRefreshSuccess(ccCardsListServerResponse)
        // After a successful refresh, only the edit flow returns to the previous screen.
        if (isForEditFlow) {
            onBackPressed()
        }
    }

    override fun isFilterEnabled(): Boolean {
        return true
    }

    /**
     * All work happens only when the fragment becomes visible. Hiding it just calls the base
     * class.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            val responsePayload = ResponsePayload()

            // Fields are redrawn from the shared "personal" groups on every show.
            responsePayload.verificationFields =
                moduleContainerCallback.getSharedObjData("personal") as List<ProcGroup?>
            // Existing field views are removed only when "refreshEditBillingAddress" is "Y" and
            // the layout already has children.
            if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("refreshEditBillingAddress")) && "Y".equals(
                    moduleContainerCallback.getData("refreshEditBillingAddress"),
                    true
                ) && contentView != null && (contentView.findViewById<View>(R.id.llProcFields) as LinearLayout).childCount > 0
            ) {
                (contentView.findViewById<View>(R.id.llProcFields) as LinearLayout).removeAllViews()
            }

            drawVerificationFields(responsePayload)
            moduleContainerCallback.updateParentNavigation(
                activity,
                EditBillingAddress::class.java.simpleName
            )
            // Both lists are reloaded on every show, so setCountryWidget and the state rebuild use
            // the latest shared data.
            countriesList =
                moduleContainerCallback.getSharedObjData("countryList") as List<ListResponse>
            countryStateList =
                moduleContainerCallback.getSharedObjData("stateList") as List<ListResponse>
            if (contentView != null) {
                setCountryWidget()
            }
            if (Methods.isTrueValue(moduleContainerCallback.getData("refreshEditBillingAddress"))) {
                initMandatoryWidgets()
                // Resetting the flag to "N" means later shows neither clear the fields nor
                // reinitialise mandatory widgets until the flag is set again.
                moduleContainerCallback.addData("refreshEditBillingAddress", "N")
            }
            // Scrolls back to the top each time the form is shown.
            if (contentView != null && contentView.findViewById<View?>(R.id.mainContentView) != null) {
                contentView.findViewById<NestedScrollView>(R.id.mainContentView).scrollTo(0, 0)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
