/*
 * Runs a password change the user is forced to make, reusing ChangePassword with its own layout,
 * buttons and result handling. Save validates the inputs and asks the view model to send the new
 * password, and the reply returns through the observed LiveData into manageLiveDataResponse. A
 * failure clears the inputs. A success with a pending task shows a dialog whose dismissal either
 * logs out or marks the top setup flag done and goes home.
 */
package com.i2c.mcpcc.changepassword.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.i2c.mcpcc.app.MCPAppManager
import com.i2c.mcpcc.changepassword.model.ForceChangePasswordResponse
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.utils.MCPMethods
import com.i2c.mcpcc.utils.Methods
import com.i2c.mobile.base.cache.CacheManager
import com.i2c.mobile.base.listener.IWidgetTouchListener
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.DefaultInputWidget

class ForceChangePwd : ChangePassword() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both fields are set before super.onCreate so the parent already sees this screen's id
        // and the forced-change mode while it runs.
        vc_id = ForceChangePwd::class.java.simpleName
        isForceChange = true
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflated layout is kept in contentView, which manageLiveDataResponse later casts to
        // ViewGroup to clear the inputs.
        contentView =
            inflater.inflate(R.layout.fragment_force_chngpwd, container, false)
        return contentView
    }

    override fun onLeftButtonClicked(): Boolean {
        // While a post-login task is pending, back does not leave the screen but offers logout,
        // and true marks the press as handled.
        if (Methods.hasNextTask()) {
            Methods.showLogoutPrompt(activity)
            return true
        }
        return super.onLeftButtonClicked()
    }

    override fun setupListeners() {
        btnChangePwd!!.setTouchListener(mBtnSaveClickListener)
        btnCancel!!.setTouchListener(mBtnCancelClickListener)
        addObserverOnUpdatePassword()
    }

    private fun addObserverOnUpdatePassword() {
        // Observing with viewLifecycleOwner ties delivery to the view, so this must run only after
        // the view exists.
        vmChangePassword.getUpdatedForcePasswordResponse().observe(
            viewLifecycleOwner
        ) { serverResponse: ServerResponse<ForceChangePasswordResponse>? ->
            manageLiveDataResponse(
                serverResponse
            )
        }
    }

    /**
     * Checks run in order: each field passes its own validation, the strength widget scores the
     * new password exactly 100, then the two texts must match. Only then is the request sent;
     * otherwise the first failing check shows its message.
     */
    private val mBtnSaveClickListener = IWidgetTouchListener { v: View? ->
        if (newPassword!!.validate() && confirmPassword!!.validate()) {
            if (passwordWidgetStrength!!.validate(newPassword!!.text) == 100) {
                if (newPassword!!.text == confirmPassword!!.text) {
                    initiateUpdatePasswordRequest()
                } else {
                    (confirmPassword as DefaultInputWidget?)!!.showError(
                        BaseMethods.getMessages(activity, "10123")
                    )
                }
            } else {
                (newPassword as DefaultInputWidget?)!!.showError(
                    BaseMethods.getMessages(
                        activity,
                        "10064"
                    )
                )
            }
        }
    }


    private val mBtnCancelClickListener = IWidgetTouchListener { v: View? ->
        if (Methods.hasNextTask()) {
            Methods.showLogoutPrompt(activity)
        } else {
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    private fun initiateUpdatePasswordRequest() {
        vmChangePassword.initiateForceChangePasswordRequest(
            newPassword!!.text.trim().toString(),
            confirmPassword!!.text.trim()
                .toString()
        )
    }

    private fun manageLiveDataResponse(serverResponse: ServerResponse<ForceChangePasswordResponse>?) {
        hideProgressDialog()
        if (serverResponse == null || ResponseCodes.SUCCESS.code != serverResponse.responseCode) {
            clearParametersValues(contentView as ViewGroup)
        } else {
            // A missing payload or flag defaults to N, so logout stays false; Y matches
            // case-insensitively, e.g. y gives true.
            val loginRequired: String = serverResponse.responsePayload?.loginRequired ?: "N"
            val logout = !BaseMethods.isNullOrEmptyString(loginRequired) && "Y".equals(loginRequired, true)

            // The cached expiry days are cleared on every successful reply.
            CacheManager.getInstance().pwdExpireDays=null

            // Without a pending task, nothing more happens after a success.
            if (Methods.hasNextTask()) {
                val ctx = this.activity
                EnforcePwdSuccessDialog(ctx).apply {
                    setCancelable(false)
                    show()
                    setOnDismissListener {
                        if (logout) {
                            Methods.logout(this@ForceChangePwd.activity)
                        } else {
                            // The top flag is marked done and written back to the manager before
                            // home is shown.
                            if (Methods.hasNextTask()) {
                                val loginSetupFlags =
                                    MCPAppManager.getMcpManager().loginSetupFlags
                                loginSetupFlags.markTopFlagDone()
                                MCPAppManager.getMcpManager().loginSetupFlags = loginSetupFlags
                                MCPMethods.navigateToHome(this@ForceChangePwd.activity, this@ForceChangePwd)
                            }
                        }
                    }
                }
            }
        }

    }

}
