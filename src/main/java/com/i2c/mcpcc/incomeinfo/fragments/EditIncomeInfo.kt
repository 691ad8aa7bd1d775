/*
 * Edits income fields and saves them: the user's field values go to
 * ProfileDataApi.updateIncomeInfo, and a successful reply ends in a success dialog. The
 * moduleContainerCallback holds the state this screen shares with others: "procGroupId" and
 * "cardReferenceNo" are read to build the request, and "incomeInfo" and "refreshUI" are written
 * from the reply. The Android lifecycle sets the call order. onCreate sets vc_id, onCreateView
 * inflates contentView, and onActivityCreated then configures the screen and wires the buttons.
 * Each time the page becomes visible, setMenuVisibility rebuilds the fields from the shared
 * "incomeInfo" list.
 */
package com.i2c.mcpcc.incomeinfo.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.i2c.mcpcc.app.MCPAppManager
import com.i2c.mcpcc.config.verification.VerificationSettings
import com.i2c.mcpcc.incomeinfo.response.FetchIncomeResponse
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment
import com.i2c.mcpcc.procoptsfieldlocaldb.response.ResponsePayload
import com.i2c.mcpcc.profiledata.api.ProfileDataApi
import com.i2c.mcpcc.response.ProcGroup
import com.i2c.mobile.base.networking.callback.RetrofitCallback
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget

class EditIncomeInfo : DynamicVerificationFragment() {
    /**
     * This function initializes the necessary settings
     */
    private fun initialize() {
        // Both SMS and email are switched on before the settings are handed to the base class.
        val configurations = VerificationSettings()
        configurations.isSmsEnabled = true
        configurations.isEmailEnabled = true
        this.setConfigurations(configurations)

        //Adjust dynamic container bottom padding
        contentView.findViewById<View>(R.id.editIncomeInfoContainer).setPadding(
            0,
            0,
            0,
            BaseMethods.heightAdjustment(
                "65",
                activity
            )
        )
    }

    /**
     * sets the click listeners
     */
    private fun setupClickListeners() {
        //Set save and cancel button click listeners
        (contentView.findViewById<BaseWidgetView>(R.id.incomeInfoSaveBtn).widgetView as ButtonWidget).setTouchListener { v ->
            val parameterValues = parametersValues
            // The container must hold a String under "procGroupId". A missing value or another
            // type makes this cast throw.
            val procGroupId = moduleContainerCallback.getSharedObjData("procGroupId") as String
            // With no field values, nothing is sent and the user gets no feedback.
            if (!parameterValues.isEmpty()) {
                // The group id travels in the same map as the field values, under the
                // "requestBean.groupFieldId" key.
                parameterValues[REQ_BEAN_PROC_GROUP_ID] = procGroupId
                updateIncomeInfo(parameterValues)
            }
        }

        (contentView.findViewById<BaseWidgetView>(R.id.incomeInfoCancelBtn).widgetView as ButtonWidget).setTouchListener { v ->
            moduleContainerCallback.goPrev()
        }
    }

    /**
     * This method is used to update income info by making API call
     */
    private fun updateIncomeInfo(reqParams: Map<String, String>) {
        // The progress dialog shown here is hidden in both onSuccess and onError.
        showProgressDialog()
        val call = MCPAppManager.getServiceManager().getService(
            ProfileDataApi::class.java
        ).updateIncomeInfo(
            moduleContainerCallback.getData(
                "cardReferenceNo"
            ), "m_IncomeInfo",
            reqParams
        )
        call.enqueue(object :
            RetrofitCallback<ServerResponse<FetchIncomeResponse?>?>(activity) {
            override fun onSuccess(fetchIncomeResponseServerResponse: ServerResponse<FetchIncomeResponse?>?) {
                var incomeInfoList: List<ProcGroup?>? = null
                // The shared list and the refresh flag are replaced only when the reply has a
                // non-empty list. An empty or missing list still leads to the success dialog.
                if (fetchIncomeResponseServerResponse?.responsePayload != null && fetchIncomeResponseServerResponse.responsePayload!!.listProcFieldsBean != null && fetchIncomeResponseServerResponse.responsePayload!!.listProcFieldsBean!!.isNotEmpty()) {
                    incomeInfoList =
                        fetchIncomeResponseServerResponse.responsePayload!!.listProcFieldsBean
                    moduleContainerCallback.addSharedDataObj(
                        "incomeInfo",
                        incomeInfoList
                    )
                    // The "Y" flag is set only together with a new "incomeInfo" list.
                    moduleContainerCallback.addData(
                        "refreshUI",
                        "Y"
                    )
                }
                hideProgressDialog()
                // This fragment is passed both as the owner and as the listener, so the dialog's
                // Next button can return through this fragment's container.
                showDialogWithBlurredBackground(
                    IncomeInfoSuccessDialog(
                        requireContext(),
                        this@EditIncomeInfo,
                        this@EditIncomeInfo
                    )
                )
            }

            override fun onError(responseCode: ResponseCodes) {
                // The base error handling runs first, then the progress dialog opened before the
                // call is closed.
                super.onError(responseCode)
                hideProgressDialog()
            }
        })
    }

    override fun getVCID(): String {
        return EditIncomeInfo::class.java.simpleName
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initialize and setupClickListeners look up views in contentView, so they need
        // onCreateView to have run first.
        initialize()
        setupClickListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        contentView =
            inflater.inflate(R.layout.edit_income_info_fragment, container, false)
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // vc_id is set before super.onCreate, so it is already in place while the base onCreate
        // runs.
        vc_id = EditIncomeInfo::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    /**
     * To handle the events when a fragment becomes visible or invisible
     *
     * @param menuVisible it tells whether the fragment is visible or not
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            // The fields are redrawn on every show. If "incomeInfo" was never stored, the old
            // views stay as they are.
            if (moduleContainerCallback.getSharedObjData("incomeInfo") != null) {
                val responsePayload = ResponsePayload()
                responsePayload.verificationFields =
                    moduleContainerCallback.getSharedObjData(
                        "incomeInfo"
                    ) as List<ProcGroup>
                // The old field views are cleared first; otherwise each show would add a second
                // set of fields.
                if (contentView.findViewById<LinearLayout>(R.id.editIncomeInfoDynamicView).childCount > 0) {
                    contentView.findViewById<LinearLayout>(R.id.editIncomeInfoDynamicView)
                        .removeAllViews()
                }
                drawVerificationFields(responsePayload)
            }
            moduleContainerCallback.updateParentNavigation(
                context,
                EditIncomeInfo::class.java.simpleName
            )
            // The scroll resets to the top only if the layout contains the EditIncomeInfo_view
            // view.
            if (contentView.findViewById<View?>(R.id.EditIncomeInfo_view) != null) {
                contentView.findViewById<View?>(R.id.EditIncomeInfo_view).scrollTo(0, 0)
            }
        }
    }

    override fun getViewResId(): Int {
        // This is the same LinearLayout that setMenuVisibility clears before it redraws the
        // fields.
        return R.id.editIncomeInfoDynamicView
    }

    companion object {
        const val EMPLOYMENT_STATUS_TAG = "mblEmploymentStatus"
        const val EMPLOYMENT_STATUS_OTHER_TAG = "mblEmploymentStatusOther"
        const val OCCUPATION_TAG = "mblOccupation"
        const val OCCUPATION_OTHER_TAG = "mblOccupationOther"
        /**
         * updateIncomeInfo sends the value from "procGroupId" under this key.
         */
        const val REQ_BEAN_PROC_GROUP_ID = "requestBean.groupFieldId"
    }
}
