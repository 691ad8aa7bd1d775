/*
 * Runs the Plaid bank-linking flow: once the view exists it requests a link token, launches Plaid
 * Link with it, and exchanges the returned public token for a list of ACH accounts. A non-empty
 * list is handed to an "m_ACHPlaid" module container that replaces this fragment, and its events
 * come back through AddAccountsCallback to mPlaidCallBacks. Exit, failure or an empty list leads
 * to dialogs whose kind depends on the alw_plaid_failover_bank_opts app property. Any button in
 * these dialogs leaves this fragment, and some also ask the listener for manual entry.
 */
package com.i2c.mcpcc.manage_bank_account.fragments

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import com.i2c.mcpcc.bankaccount.api.BankAccountApi
import com.i2c.mcpcc.app.MCPAppManager
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.manage_bank_account.response.PlaidAccountResponse
import com.i2c.mcpcc.manage_bank_account.response.PlaidViewResponse
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer
import com.i2c.mcpcc.utils.Methods
import com.i2c.mobile.base.activities.BaseActivity
import com.i2c.mobile.base.dialog.DialogCallback
import com.i2c.mobile.base.dialog.GenericErrorDialog
import com.i2c.mobile.base.dialog.GenericInfoDialog
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.model.EventMessage
import com.i2c.mobile.base.networking.callback.RetrofitCallback
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil
import com.i2c.mobile.base.util.BaseMethods
import com.plaid.link.OpenPlaidLink
import com.plaid.link.configuration.LinkTokenConfiguration
import com.plaid.link.result.LinkExit
import com.plaid.link.result.LinkSuccess
import retrofit2.Call

class PlaidParent(var mPlaidCallBacks: PlaidCallbacks,
                  private var mClassName: String
) : MCPBaseFragment() {
    /**
     * Button tags from the dialog layouts; a click with the matching tag requests manual entry.
     */
    private val manualAddDankTag = "3"
    private val plaidNotFoundManualAddTag = "5"
    /**
     * Message id looked up through RoomDataBaseUtil for the error shown when failover options are
     * off.
     */
    private val contactSupportError = "11563"
    /**
     * Read once when the fragment object is created; "Y" in any case enables the failover dialogs.
     */
    private val alwPlaidFailOverBankOpts = Methods.readAppProperty(activity,"alw_plaid_failover_bank_opts")


    /**
     * Registered as a field initializer, so registration happens before the fragment starts, as
     * the Activity Result API requires. Success goes on to fetch accounts, exit offers manual
     * entry, and any other result shows the not-found alert.
     */
    private val linkAccountToPlaid: ActivityResultLauncher<LinkTokenConfiguration> = registerForActivityResult(
        OpenPlaidLink()
    ) { result ->
        if (result is LinkSuccess) {
            fetchPlaidACHAccountsList(result.publicToken)
        } else if (result is LinkExit) {
            showManuallyAddDialog()
        } else {
            showNoPlaidAccountFoundAlert()
        }
    }

    interface PlaidCallbacks {
        fun onPlaidEvent(message: EventMessage)
        fun onManualAddRequested()
    }

    /**
     * Sends the app's package name and launches Plaid Link with the token that comes back.
     */
    private fun fetchLinkToken() {
        showProgressDialog()
        val call: Call<ServerResponse<PlaidViewResponse>> =
            AppManager.getServiceManager().getService(BankAccountApi::class.java)
                .fetchLinkToken(requireContext().applicationContext.packageName)
        call.enqueue(object :
            RetrofitCallback<ServerResponse<PlaidViewResponse>>(activity) {
            override fun showFailureError(responseCode: ResponseCodes) {
                hideProgressDialog()
                super.showFailureError(responseCode)
                // The failure error from super is the only alert, and the fragment is then closed.
                onBackPressed() //if token link fails, no other alert shown for plaid error
            }

            override fun onSuccess(responseObject: ServerResponse<PlaidViewResponse>?) {
                hideProgressDialog()
                if (responseObject != null && responseObject.responsePayload != null) {
                    val viewTaskResponse = responseObject.responsePayload
                    val linkToken = viewTaskResponse?.linkToken

                    // With an empty token the progress dialog is already hidden and nothing is
                    // launched, so the fragment stays open with no message.
                    if (BaseMethods.isNullOrEmptyString(linkToken)) {
                        return
                    }

                    val linkTokenConfiguration: LinkTokenConfiguration = LinkTokenConfiguration.Builder()
                        .token(linkToken!!)
                        .build()
                    linkAccountToPlaid.launch(linkTokenConfiguration)
                }
            }
        })
    }

    /**
     * Sends the public token with the current card's program id, or an empty string when there is
     * no current card.
     */
    private fun fetchPlaidACHAccountsList(plaidPublicToken:String){
        val call: Call<ServerResponse<List<PlaidAccountResponse>>> =
            AppManager.getServiceManager().getService(BankAccountApi::class.java)
                .fetchExternalAchAccountsList(
                    plaidPublicToken,
                    MCPAppManager.getMcpManager().getCurrentCard().let { if (it == null) "" else it.getCardProgramId() },
                )
        showProgressDialog()
        call.enqueue(object : RetrofitCallback<ServerResponse<List<PlaidAccountResponse>>>(activity) {
            override fun showFailureError(responseCode: ResponseCodes) {
                hideProgressDialog()
                // A failed request shows the not-found alert instead of the default error
                // handling.
                showNoPlaidAccountFoundAlert()      //show error if the request fails
            }

            override fun onSuccess(responseObject: ServerResponse<List<PlaidAccountResponse>>?) {
                hideProgressDialog()
                val data = responseObject?.responsePayload

                // A null payload is treated like an empty list and reaches the same alert.
                if (data != null && data.isNotEmpty()) {
                    val moduleContainer =
                        BaseMethods.getFragmentForTaskId(context, "m_ACHPlaid", false)

                    // Accounts, the caller's class name and the relaying callback are attached
                    // only when the task resolves to a ModuleContainer.
                    if (moduleContainer is ModuleContainer) {
                        moduleContainer.addSharedDataObj("plaidAccList", data)
                        moduleContainer.addData("AddBank", mClassName)
                        moduleContainer.setFragmentCallback( AddAccountsCallback(this@PlaidParent))
                    }
                    // This fragment is left before the container is added, so the container takes
                    // its place on top.
                    onBackPressed()
                    addFragmentOnTop(moduleContainer)
                } else {
                    showNoPlaidAccountFoundAlert()         //show error if no account found
                }
            }
        })
    }

    /**
     * With failover off, an exit from Plaid Link shows nothing.
     */
    private fun showManuallyAddDialog() {
        if("Y".equals(alwPlaidFailOverBankOpts, ignoreCase = true)){
            val genericInfoDialog =
                GenericInfoDialog(activity, "AddBankDialogue", this, object : DialogCallback {
                    override fun onButtonClick(tag: String, dialogVCId: String) {
                        // Every button closes this fragment; only tag "3" also asks the listener
                        // for manual entry.
                        onBackPressed()
                        if (tag == manualAddDankTag)
                            mPlaidCallBacks.onManualAddRequested()
                    }

                    override fun onTextChange(tag: String) {}
                })
            (activity as BaseActivity).showBlurredDialog(genericInfoDialog)
        }
    }

    /**
     * With failover on, an info dialog offers manual entry on tag "5"; otherwise an error dialog
     * shows message 11563 and leaves on dismissal.
     */
    private fun showNoPlaidAccountFoundAlert() {
        if("Y".equals(alwPlaidFailOverBankOpts, ignoreCase = true)){
            val genericInfoDialog =
                GenericInfoDialog(activity, "NoBankAccountFound", this, object : DialogCallback {
                    override fun onButtonClick(tag: String, dialogVCId: String) {
                        onBackPressed()
                        if (tag == plaidNotFoundManualAddTag)
                            mPlaidCallBacks.onManualAddRequested()
                    }

                    override fun onTextChange(tag: String) {}
                })
            (activity as BaseActivity).showBlurredDialog(genericInfoDialog)
        }
        else{
            val genericErrorDialog = GenericErrorDialog(
                    activity, RoomDataBaseUtil.getMessageText(contactSupportError)
            ) { onBackPressed() }
            (activity as BaseActivity).showBlurredDialog(genericErrorDialog)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The token request, and with it the whole flow, starts each time the view is created.
        fetchLinkToken()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
