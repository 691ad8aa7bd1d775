/*
 * Lets the user pick email or SMS as the channel for a password-reset verification code, asks the
 * server to generate that code, and hands the server's details to the next step of the flow.
 * onCreateView keeps the inflated layout in contentView, and onActivityCreated then finds the
 * widgets, wires the listeners and reads appId. The container shared through
 * moduleContainerCallback carries the state between steps: Continue writes "isEmail" into it,
 * callGenerateCodeService reads that value back along with "userId", and a usable reply writes the
 * masked contact, code id, expiry and code length before goNext is called.
 */
package com.i2c.mcpcc.forgotpassword.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.i2c.mcpcc.application.App
import com.i2c.mcpcc.dynamic.network.DynamicActionApi
import com.i2c.mcpcc.forgotpassword.response.GenerateVerificationCodeResponse
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.utils.MCPMethods
import com.i2c.mobile.base.listener.IWidgetTouchListener
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.networking.callback.RetrofitCallback
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import retrofit2.Call
import java.util.concurrent.ConcurrentHashMap

class ForgotPwdVerChannels : MCPBaseFragment() {

    private var sbwVerChannelsEmailCode: BaseWidgetView? = null
    private var sbwVerChannelsSmsCode: BaseWidgetView? = null
    private var btnVerChannelsContinue: ButtonWidget? = null

    private var btnVerChannelsCancel: ButtonWidget? = null

    private var appId: String? = null

    /**
     * Does nothing unless one option widget is selected. Otherwise it records the choice as the
     * string "true" or "false" under "isEmail", and callGenerateCodeService reads the choice back
     * from the container rather than taking it as an argument.
     */
    private val mBtnVerChannelsContinueTouchListener = IWidgetTouchListener { view: View ->
        if (!sbwVerChannelsEmailCode!!.widgetView!!.isSelected && !sbwVerChannelsSmsCode!!.widgetView!!.isSelected) {
            return@IWidgetTouchListener
        }

        if (sbwVerChannelsEmailCode!!.widgetView!!.isSelected) {
            moduleContainerCallback.addData("isEmail", "true")
        } else {
            moduleContainerCallback.addData("isEmail", "false")
        }

        callGenerateCodeService()
    }

    /**
     * Cancel makes no network call and leaves through the base class's back-stack clearing.
     */
    private val mBtnVerChannelsCancelTouchListener = IWidgetTouchListener { view: View ->
        clearBackStackInclusive(null)
    }

    private fun callGenerateCodeService() {
        val dynamicActionApi = AppManager.getServiceManager().getService(DynamicActionApi::class.java)
        // ConcurrentHashMap rejects null values, so "userId" must already be in the container or
        // the put below throws NullPointerException.
        val params: MutableMap<String, String> = ConcurrentHashMap<String, String>()
        val url = MCPMethods.appendV2Suffix(appId, "forgotPassword.action")
        // Both branches call the same endpoint with the same userId and differ only in the flag
        // key, "isEmail" or "isSMS".
        var call: Call<ServerResponse<GenerateVerificationCodeResponse>>?
        if ("true" == moduleContainerCallback.getData("isEmail")) {
            // email
            params["isEmail"] = "true"
            params["userId"] = moduleContainerCallback.getData("userId")
            call = dynamicActionApi.generateVerificationCode(url, params)
        } else {
            // SMS
            params["isSMS"] = "true"
            params["userId"] = moduleContainerCallback.getData("userId")
            call = dynamicActionApi.generateVerificationCode(url, params)
        }
        // The dialog is shown before the request is queued and is hidden on both the error path
        // and the success path.
        showProgressDialog()
        call?.enqueue(object : RetrofitCallback<ServerResponse<GenerateVerificationCodeResponse>>(activity) {
            override fun onError(responseCode: ResponseCodes) {
                super.onError(responseCode)
                hideProgressDialog()
            }

            override fun onSuccess(generateCodeResponseServerResponse: ServerResponse<GenerateVerificationCodeResponse>?) {
                hideProgressDialog()
                val responsePayload = generateCodeResponseServerResponse?.responsePayload
                if (responsePayload != null) {
                    // Moves on only when this appId uses forgot-password flow option two or the
                    // server returned an externalCodeId. For example, a payload with a null
                    // externalCodeId under any other option hides the dialog and leaves the user
                    // on this screen.
                    if (MCPMethods.isForgotPassFlowOptionTwo(appId) || responsePayload.externalCodeId != null) {
                        // The container value is read again here, so the masked email or masked
                        // mobile number is stored to match the channel that was requested.
                        if ("true" == moduleContainerCallback.getData("isEmail")) {
                            moduleContainerCallback.addData("maskedEmailAddress", responsePayload.maskedEmailId)
                        } else {
                            moduleContainerCallback.addData("maskedMobileNumber", responsePayload.maskedMobileNo)
                        }
                        moduleContainerCallback.addData("externalCodeId", responsePayload.externalCodeId)
                        moduleContainerCallback.addData("expiryInMins", responsePayload.expiryInMins)
                        // The length is stored as text, so a length of 6 becomes "6".
                        moduleContainerCallback.addData("verCodeLength", responsePayload.verCodeLength.toString())
                        moduleContainerCallback.addData("prevScreen", "2")
                        // Called last, after every value is in the container, so the next step can
                        // read all of them.
                        moduleContainerCallback.goNext()
                    }
                }
            }
        })
    }
    /*======================================================================================*/
    /*===================================INITIALIZERS=======================================*/
    /*======================================================================================*/
    private fun initializeViews() {
        sbwVerChannelsEmailCode = contentView.findViewById(R.id.sbwVerChannelsEmailCode)
        sbwVerChannelsSmsCode = contentView.findViewById(R.id.sbwVerChannelsSmsCode)
        // The buttons in the layout are BaseWidgetView wrappers, and the ButtonWidget is their
        // inner widgetView. Both casts throw ClassCastException if the layout holds other types.
        btnVerChannelsContinue = (contentView.findViewById<View>(R.id.btnVerChannelsContinue)
                as BaseWidgetView).widgetView as ButtonWidget
        btnVerChannelsCancel = (contentView.findViewById<View>(R.id.btnVerChannelsCancel)
                as BaseWidgetView).widgetView as ButtonWidget

        sbwVerChannelsEmailCode?.isSelected = true
    }
    /*======================================================================================*/
    /*======================================LISTENERS=======================================*/
    /*======================================================================================*/
    private fun setListeners() {
        // These two click listeners make the options mutually exclusive, since selecting one
        // clears the other. The Continue listener reads exactly these widgetView flags.
        sbwVerChannelsEmailCode?.widgetView?.let { emailCodeRadioButton ->
            emailCodeRadioButton.setOnClickListener { _ ->
                sbwVerChannelsEmailCode?.widgetView?.isSelected = true
                sbwVerChannelsSmsCode?.widgetView?.isSelected = false
            }
        }
        sbwVerChannelsSmsCode?.widgetView?.let { smsCodeRadioButton ->
            smsCodeRadioButton.setOnClickListener { _ ->
                sbwVerChannelsSmsCode?.widgetView?.isSelected = true
                sbwVerChannelsEmailCode?.widgetView?.isSelected = false
            }
        }
        btnVerChannelsContinue?.setTouchListener(mBtnVerChannelsContinueTouchListener)
        btnVerChannelsCancel?.setTouchListener(mBtnVerChannelsCancelTouchListener)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Widgets have to be looked up in contentView, which onCreateView set, before setListeners
        // can attach anything to them.
        initializeViews()
        setListeners()
        // appId is read after the listeners are wired, but it is only used when Continue is tapped
        // and the request is built.
        appId = (activity.application as App).appId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        vc_id = ForgotPwdVerChannels::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Keeps the inflated view as contentView, which initializeViews searches for every widget.
        return inflater.inflate(R.layout.fragment_forgot_pwd_ver_channels, container, false).also {
            contentView = it
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Each time the fragment becomes visible, the parent navigation is updated with this
        // class's simple name.
        if (menuVisible) {
            this.moduleContainerCallback.updateParentNavigation(getActivity(), ForgotPwdVerChannels::class.java.simpleName)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
