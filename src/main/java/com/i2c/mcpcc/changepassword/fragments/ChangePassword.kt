/*
 * Lets the user change their password: it reads the current, new and confirm entries, checks them
 * one after another, and sends them through ChangePasswordVM. The result comes back through the
 * view model's LiveData, which is observed in onActivityCreated. Calls must run in this order:
 * onCreate builds the view model, onCreateView inflates contentView, and onActivityCreated binds
 * the widgets, starts the view model, observes it and attaches listeners. Methods.hasNextTask()
 * picks the flow. When it is true, success shows EnforcePwdSuccessDialog, marks the top login
 * setup flag done and goes home, and cancel or back shows the logout prompt. Otherwise success
 * calls goNext and cancel pops the back stack.
 */
package com.i2c.mcpcc.changepassword.fragments

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.i2c.mcpcc.app.MCPAppManager
import com.i2c.mcpcc.base.BaseModel
import com.i2c.mcpcc.changepassword.viewmodels.ChangePasswordVM
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.utils.MCPMethods
import com.i2c.mcpcc.utils.Methods
import com.i2c.mobile.base.activities.AppControlsActivity
import com.i2c.mobile.base.cache.CacheManager
import com.i2c.mobile.base.databases.PropertyId
import com.i2c.mobile.base.listener.IWidgetTouchListener
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.DefaultInputWidget
import com.i2c.mobile.base.widget.PasswordWidget

/**
 * The type Change password.
 */
open class ChangePassword : MCPBaseFragment(), View.OnClickListener {

    /**
     * Nullable because the layout may lack R.id.currentPassword; initialize only assigns it when
     * that view exists.
     */
    protected var currentPassword: DefaultInputWidget? = null
    protected lateinit var newPassword: DefaultInputWidget
    protected lateinit var confirmPassword: DefaultInputWidget
    protected lateinit var btnChangePwd: ButtonWidget
    protected lateinit var btnCancel: ButtonWidget
    protected lateinit var passwordWidgetStrength: PasswordWidget
    /**
     * When true, onCreate does not set vc_id, so setMenuVisibility may fall back to "ChangePwd".
     */
    protected var isForceChange = false

    /**
     * ViewModel for this page
     */
    protected lateinit var vmChangePassword: ChangePasswordVM

    /**
     * The Save button click listener.
     */
    private val mBtnSaveClickListener = IWidgetTouchListener {
        onSaveBtnClick()
    }

    /**
     * The Cancel button click listener.
     */
    private val mBtnCancelClickListener = IWidgetTouchListener {
        // While a next task is pending, the user cannot simply step back; they are offered a
        // logout instead.
        if (Methods.hasNextTask()) {
            Methods.showLogoutPrompt(activity)
        } else
            requireActivity().supportFragmentManager.popBackStack()
    }

    /**
     * A null response clears the input values under contentView. Only the SUCCESS code is acted on
     * here; any other code leads to no action in this method.
     */
    private fun manageLiveDataResponse(response: ServerResponse<BaseModel>?) {
        if (response == null) {
            clearParametersValues(contentView as ViewGroup)
            return
        }
        when (response.responseCode) {
            ResponseCodes.SUCCESS.code -> {
                // Clears the cached password expiry days once the change has succeeded.
                CacheManager.getInstance().setPwdExpireDays(null)
                if (Methods.hasNextTask()) {
                    requireContext().let {
                        EnforcePwdSuccessDialog(it).apply {
                            // Not cancelable, so back presses and outside taps do not close it;
                            // the continue button tagged "4" is what dismisses it.
                            setCancelable(false)
                            show()

                            setOnDismissListener {
                                // Checked again at dismissal time, not only when the dialog was
                                // shown.
                                if (Methods.hasNextTask()) {
                                    val mcpManager = MCPAppManager.getMcpManager()
                                    // The flags are read, the top one is marked done, and the
                                    // result is written back so the manager holds the updated
                                    // state before home opens.
                                    val mFlags = mcpManager.loginSetupFlags
                                    mFlags.markTopFlagDone()
                                    mcpManager.loginSetupFlags = mFlags
                                    MCPMethods.navigateToHome(requireActivity(), this@ChangePassword)
                                }
                            }
                        }
                    }
                } else
                    moduleContainerCallback.goNext()
            }
        }
    }

    /**
     * On save button click.
     */
    private fun onSaveBtnClick() {
        // If there is no current password widget, the safe call yields null, which is not true, so
        // save stops here.
        if (currentPassword?.validate() != true)
            return

        // Each check must pass before the next runs; a failed validate ends the chain with no
        // request sent.
        if (newPassword.validate()) {
            if (confirmPassword.validate()) {
                // Strength must score exactly 100. A lower score such as 80 shows message 10064 on
                // the new password field.
                if (passwordWidgetStrength.validate(newPassword.text) == 100) {
                    // The match is case-sensitive, so "Abc1" and "abc1" do not count as equal.
                    if (newPassword.text.equals(confirmPassword.text, false)) {
                        currentPassword?.let {
                            // The request is sent only when the new password differs from the
                            // current one.
                            if (validatePassword(it.text, newPassword.text))
                                updatePassword()
                        }
                    } else {
                        confirmPassword.showError(
                            BaseMethods.getMessages(
                                activity,
                                "10123"
                            )
                        )
                    }
                } else {
                    newPassword.showError(
                        BaseMethods.getMessages(
                            activity,
                            "10064"
                        )
                    )
                }
            }
        }
    }

    /**
     * Update password.
     */
    private fun updatePassword() {
        // The progress dialog shown here is hidden by the observer in onActivityCreated when a
        // response is posted.
        showProgressDialog()
        // Only reached from inside currentPassword?.let in onSaveBtnClick. The old password is
        // sent as typed, while the new and confirm values are trimmed.
        val oldPwd = currentPassword!!.text
        val newPwd = newPassword.text.trim()
        val confirmPwd = confirmPassword.text.trim()
        vmChangePassword.initiateChangePasswordRequest(
            oldPwd,
            newPwd,
            confirmPwd
        )
    }


    /**
     * Validates the password data
     *
     * @param currentPassword [String] The current password entered in current password widget
     * @param newPassword     [String] The new password entered in new password widget
     * @return [Boolean] true if both current password & new password are not same.
     */
    private fun validatePassword(currentPassword: String, newPassword: String): Boolean {
        // Compared ignoring case, so current "Pass1" and new "pass1" count as the same and show
        // error 12304 on the new password widget.
        if (currentPassword.equals(newPassword, true)) {
            this.newPassword.showError(BaseMethods.getMessages(activity, "12304"))
            return false
        }
        return true
    }

    /**
     * Initialize widgets
     */
    protected fun initialize() {
        // The presence check comes first because casting a null lookup to DefaultInputWidget would
        // throw.
        if (contentView.findViewById<View>(R.id.currentPassword) != null)
            currentPassword = contentView.findViewById<BaseWidgetView>(R.id.currentPassword)
                ?.widgetView as DefaultInputWidget

        // These ids are looked up without a null check, so change_password_v2 must contain each of
        // them.
        newPassword =
            contentView.findViewById<BaseWidgetView>(R.id.newPassword).widgetView as DefaultInputWidget
        confirmPassword =
            contentView.findViewById<BaseWidgetView>(R.id.confirmPassword).widgetView as DefaultInputWidget
        btnChangePwd =
            contentView.findViewById<BaseWidgetView>(R.id.changePwdSaveBtn).widgetView as ButtonWidget
        btnCancel =
            contentView.findViewById<BaseWidgetView>(R.id.changePwdCancelBtn).widgetView as ButtonWidget
        passwordWidgetStrength =
            contentView.findViewById<BaseWidgetView>(R.id.newPasswordStrength).widgetView as PasswordWidget

        val mcpManager = MCPAppManager.getMcpManager()
        // With no prelogin info, no character set or length limit is applied, but the strength
        // widget is still linked below.
        if (mcpManager.preloginInfoResponse != null) {
            // The same allowed character set is applied to all three password fields that exist.
            if (!BaseMethods.isNullOrEmptyString(mcpManager.preloginInfoResponse.newPasswordAlwdChars)) {
                currentPassword?.putPropertyValue(
                    PropertyId.ALLOWED_CHARACTER_SET.getPropertyId(),
                    mcpManager.preloginInfoResponse.newPasswordAlwdChars
                )
                newPassword.putPropertyValue(
                    PropertyId.ALLOWED_CHARACTER_SET.getPropertyId(),
                    mcpManager.preloginInfoResponse.newPasswordAlwdChars
                )
                confirmPassword.putPropertyValue(
                    PropertyId.ALLOWED_CHARACTER_SET.getPropertyId(),
                    mcpManager.preloginInfoResponse.newPasswordAlwdChars
                )
            }
            // The length from prelogin info becomes the MAX_LENGTH property on each field.
            if (!BaseMethods.isNullOrEmptyString(mcpManager.preloginInfoResponse.chUserPwdLength)) {
                currentPassword?.putPropertyValue(
                    PropertyId.MAX_LENGTH.getPropertyId(),
                    mcpManager.preloginInfoResponse.chUserPwdLength
                )
                newPassword.putPropertyValue(
                    PropertyId.MAX_LENGTH.getPropertyId(),
                    mcpManager.preloginInfoResponse.chUserPwdLength
                )
                confirmPassword.putPropertyValue(
                    PropertyId.MAX_LENGTH.getPropertyId(),
                    mcpManager.preloginInfoResponse.chUserPwdLength
                )
            }
            currentPassword?.reApplyProperties()
        }
        // Links the strength meter to the new password input; onSaveBtnClick later scores
        // newPassword.text with it.
        newPassword.setPasswordWidget(passwordWidgetStrength)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must run before the observer and setupListeners, because both touch lateinit widgets
        // bound here.
        initialize()
        // The view model is started with a context before its LiveData is observed.
        vmChangePassword.init(requireContext())
        // A single observer is attached per view, tied to the view lifecycle; it hides the
        // progress dialog and handles the response.
        vmChangePassword.getUpdatePasswordResponse()
            .observe(
                viewLifecycleOwner
            ) { response ->
                hideProgressDialog()
                manageLiveDataResponse(response)
            }
        setupListeners()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // In the forced change case, vc_id is left for setMenuVisibility's fallback.
        if (!isForceChange)
            vc_id = getString(R.string.ChangePassword)

        // Scoped to this fragment through ViewModelProvider, so the same instance survives
        // configuration changes; it is created before super.onCreate.
        vmChangePassword = ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        ).get(ChangePasswordVM::class.java)

        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The bottom menu is hidden 100 ms later, on a posted callback, while a next task is
        // pending; the activity must be an AppControlsActivity.
        if (Methods.hasNextTask()) {
            Handler().postDelayed({ (activity as AppControlsActivity).hideBottomMenu() }, 100)
        }
    }

    /**
     * On create view.
     *
     * @param inflater           [LayoutInflater]
     * @param container          [ViewGroup]
     * @param savedInstanceState [Bundle]
     * @return [View]
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Stored in contentView, which initialize and manageLiveDataResponse read later.
        contentView = inflater.inflate(R.layout.change_password_v2, container, false)
        return contentView
    }

    override fun onLeftButtonClicked(): Boolean {
        // In the pending-task flow, the prompt is shown and true is returned to mark the press
        // handled; otherwise the base class decides.
        if (Methods.hasNextTask()) {
            Methods.showLogoutPrompt(activity)
        } else {
            return super.onLeftButtonClicked()
        }
        return true
    }

    /**
     * @see Fragment.setMenuVisibility
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            // Gives navigation an id when onCreate skipped it because isForceChange was true.
            if (vc_id == null)
                vc_id = "ChangePwd"
            if (Methods.hasNextTask()) {
                Handler().postDelayed({ (activity as AppControlsActivity).hideBottomMenu() }, 100)
                // Parent navigation is updated only in the pending-task flow, after the delayed
                // bottom menu hide is posted.
                moduleContainerCallback.updateParentNavigation(activity, vc_id)
            }
        }
    }

    /**
     * Attaches the save and cancel button listeners.
     */
    protected open fun setupListeners() {
        btnChangePwd.setTouchListener(mBtnSaveClickListener)
        btnCancel.setTouchListener(mBtnCancelClickListener)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
