/*
 * Collects and confirms a new password in the forgot-password flow and submits it to the server.
 * The save listener runs a chain of checks: both inputs must validate, the password widget must
 * score the entry at exactly 100, the confirmation must pass Methods.isPasswordCharsAllowed, and
 * both texts must be equal. Only after all of these does callCreateNewPswdService run. That method
 * builds a parameter map from the two inputs plus externalCodeId and verificationCode read from
 * the module container's shared data. On success it moves the container forward with goNext, while
 * cancel clears the back stack.
 */
package com.i2c.mcpcc.forgotpassword.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.i2c.mcpcc.application.App
import com.i2c.mcpcc.dynamic.network.DynamicActionApi
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.utils.MCPMethods
import com.i2c.mcpcc.utils.Methods
import com.i2c.mobile.base.listener.IWidgetTouchListener
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.networking.callback.RetrofitCallback
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.DefaultInputWidget
import com.i2c.mobile.base.widget.PasswordWidget

import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

class ForgotPwdSetNewPwd : MCPBaseFragment() {

    private var edtSetNewPwdPassword: DefaultInputWidget? = null
    private var edtSetNewPwdConfirmPassword: DefaultInputWidget? = null
    private var passwordWidgetSetNewPwd: PasswordWidget? = null
    private var btnSetNewPwdSave: ButtonWidget? = null
    private var btnSetNewPwdCancel: ButtonWidget? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // vc_id is set before super.onCreate so it is already in place while the base class's
        // onCreate runs.
        vc_id = ForgotPwdSetNewPwd::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.fragment_forgot_pwd_set_new_pwd, container, false)
        return contentView
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(activity, ForgotPwdSetNewPwd::class.java.simpleName)
        }
    }

    override fun onLeftButtonClicked(): Boolean {
        // Stores prevScreen with the value "4" in the shared container data before the base class
        // handles the back press.
        moduleContainerCallback.addData("prevScreen", "4")
        return super.onLeftButtonClicked()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initializeViews()
        setListeners()
    }

    /**
     * Each widget is reached through its BaseWidgetView wrapper and cast to a non-null concrete
     * type, so a missing or different widget throws here instead of leaving the field null.
     */
    private fun initializeViews() {
        edtSetNewPwdPassword =
                (contentView.findViewById<View>(R.id.edtSetNewPwdPassword) as BaseWidgetView).widgetView as DefaultInputWidget
        edtSetNewPwdConfirmPassword =
                (contentView.findViewById<View>(R.id.edtSetNewPwdConfirmPassword) as BaseWidgetView).widgetView as DefaultInputWidget
        passwordWidgetSetNewPwd =
                (contentView.findViewById<View>(R.id.passwordWidgetSetNewPwd) as BaseWidgetView).widgetView as PasswordWidget
        btnSetNewPwdSave = (contentView.findViewById<View>(R.id.btnSetNewPwdSave) as BaseWidgetView).widgetView as ButtonWidget
        btnSetNewPwdCancel = (contentView.findViewById<View>(R.id.btnSetNewPwdCancel) as BaseWidgetView).widgetView as ButtonWidget
    }

    private fun setListeners() {
        if (edtSetNewPwdPassword != null) {
            // Links the password input to the password widget, whose validate score the save
            // listener checks later.
            edtSetNewPwdPassword!!.setPasswordWidget(passwordWidgetSetNewPwd)
        }
        if (btnSetNewPwdSave != null) {
            btnSetNewPwdSave!!.setTouchListener(mBtnSetNewPwdSaveTouchListener)
        }
        if (btnSetNewPwdCancel != null) {
            btnSetNewPwdCancel!!.setTouchListener(mBtnSetNewPwdCancelTouchListener)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private val mBtnSetNewPwdSaveTouchListener =
            IWidgetTouchListener { v ->
                if (edtSetNewPwdPassword!!.validate()) {
                    if (edtSetNewPwdConfirmPassword!!.validate()) {
                        var validPassword = false
                        var confirmPwdMatchPwd = false
                        // validPassword becomes true only if the widget exists and validate
                        // returns exactly 100; any other score, such as 99, leads to showError on
                        // the password field.
                        if (passwordWidgetSetNewPwd != null && passwordWidgetSetNewPwd!!
                                        .validate(edtSetNewPwdPassword?.text) == 100
                        ) {
                            validPassword = true
                        }

                        if (validPassword) {
                            // If the confirmation text fails the allowed-character check, the
                            // error is shown on the password field, not on the confirmation field.
                            if (Methods.isPasswordCharsAllowed(
                                            edtSetNewPwdConfirmPassword?.text
                                    )
                            ) {
                                confirmPwdMatchPwd = true
                            }

                            if (confirmPwdMatchPwd) {
                                hideKeyborad()
                                // The texts are compared by string equality; on a mismatch the
                                // confirmation field shows the message for key "11429" and no
                                // request is sent.
                                if (edtSetNewPwdPassword?.text
                                        ==edtSetNewPwdConfirmPassword?.text
                                ) {
                                    callCreateNewPswdService()
                                } else {
                                    if (edtSetNewPwdConfirmPassword != null) {
                                        edtSetNewPwdConfirmPassword!!.showError(
                                                BaseMethods.getMessages(
                                                        activity,
                                                        "11429"
                                                )
                                        )
                                    }
                                }
                            } else {
                                if (edtSetNewPwdPassword != null) {
                                    edtSetNewPwdPassword!!.showError()
                                }
                            }
                        } else {
                            if (edtSetNewPwdPassword != null) {
                                edtSetNewPwdPassword!!.showError()
                            }
                        }
                    }
                }

            }

    private val mBtnSetNewPwdCancelTouchListener =
            IWidgetTouchListener { v -> clearBackStackInclusive(null) }

    private fun callCreateNewPswdService() {
        val dynamicActionApi =
                AppManager.getServiceManager().getService(DynamicActionApi::class.java)

        // ConcurrentHashMap rejects null values, so each entry is added only after a null check.
        val map: MutableMap<String, String> =
            ConcurrentHashMap()
        val userPassword = edtSetNewPwdPassword?.text
        val confirmUserPassword = edtSetNewPwdConfirmPassword?.text
        // The action name is passed through MCPMethods.appendV2Suffix together with the
        // application's appId before it is used as the action id.
        val actionId = MCPMethods.appendV2Suffix(
                (activity.application as App).appId,
                "publicChangePassword.action"
        )
        if (userPassword != null) {
            map["userPassword"] = userPassword
        }
        // When the confirmation text is null, the password itself is sent as confirmUserPassword.
        if (confirmUserPassword != null) {
            map["confirmUserPassword"] = confirmUserPassword
        } else {
            map["confirmUserPassword"] = userPassword!!
        }
        if (moduleContainerCallback.getData("externalCodeId") != null) {
            map["externalCodeId"] =
                    moduleContainerCallback.getData("externalCodeId").toString()
        }
        // The container's verificationCode value is sent under a different key, externalCode.
        if (moduleContainerCallback.getData("verificationCode") != null) {
            map["externalCode"] =
                    moduleContainerCallback.getData("verificationCode").toString()
        }
        val call = dynamicActionApi.runActionForList(
                actionId, map
        )
        showProgressDialog()
        if (call != null) {
            // The progress dialog shown just before is hidden in both onSuccess and onError.
            call.enqueue(object :
                    RetrofitCallback<ServerResponse<ArrayList<String>>>(activity) {

                override fun onSuccess(
                        arrayListServerResponse: ServerResponse<ArrayList<String>>?
                ) {
                    hideProgressDialog()
                    // The response body is ignored; any success moves the container to its next
                    // step.
                    moduleContainerCallback.goNext()
                }

                // The RetrofitCallback base handles the response code first, then the dialog is
                // hidden; no navigation happens, so this screen stays open.
                override fun onError(responseCode: ResponseCodes) {
                    super.onError(responseCode)
                    hideProgressDialog()
                }
            })
        }
    }
}
