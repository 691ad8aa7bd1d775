/*
 * Runs the verification-code step of the forgot-password flow: it shows where a code was sent
 * (email or SMS), takes the code the user types, checks it on the server, and lets the user
 * request a new code once a countdown ends. All state passes through the keys in
 * moduleContainerCallback data, such as externalCodeId, isEmail, expiryInMins, verCodeLength,
 * prevScreen and channels. onCreateView sets contentView, onActivityCreated binds the widgets and
 * listeners and reads appId, and each time setMenuVisibility(true) runs, the input length, timer
 * and channel text are set up again. Continue checks the code and moves to the next step; Send
 * Again gets a new code and restarts the timer.
 */
package com.i2c.mcpcc.forgotpassword.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.LinearLayout
import com.i2c.mcpcc.application.App
import com.i2c.mcpcc.dynamic.network.DynamicActionApi
import com.i2c.mcpcc.forgotpassword.response.GenerateVerificationCodeResponse
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.utils.MCPMethods
import com.i2c.mcpcc.utils.MessagePlaceholders
import com.i2c.mobile.base.databases.PropertyId
import com.i2c.mobile.base.enums.FormattingType
import com.i2c.mobile.base.listener.IWidgetTouchListener
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.networking.callback.RetrofitCallback
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.ImageWidget
import com.i2c.mobile.base.widget.LabelWidget
import com.i2c.mobile.base.widget.SeparatedInputWidget
import com.i2c.mobile.base.widget.TimerWidget
import retrofit2.Call
import java.util.concurrent.ConcurrentHashMap

/**
 * Verify Verification code on server, this screen will display message according to flow type
 *
 */
class ForgotPwdVerifyCode : MCPBaseFragment() {

    /**
     * Read from the App in onActivityCreated and stays null until then. Both service names are
     * built from it by appendV2Suffix, and it also picks the flow option used when accepting a
     * resend response.
     */
    private var appId: String? = null

    //Data
    private var llContactInfo: LinearLayout? = null
    /**
     * Its current text is used as a template holding $VerificationChannel$ and $CodeExpiryTime$.
     * setChannelData replaces them in place, and the text is reset to message 10134 when the
     * fragment is hidden, so the next setChannelData starts from that message and not from text
     * already filled in.
     */
    private var tvVerifyCodeSentBy: LabelWidget? = null
    private var ivVerifyCodeChannelImage: ImageWidget? = null
    private var tvVerifyCodeMaskedEmailOrNumber: LabelWidget? = null
    /**
     * Disabled at start and while the countdown runs. It is enabled when the timer finishes or
     * when the previous screen is "4".
     */
    private var btnVerifyCodeSendAgain: ButtonWidget? = null

    //Input fields
    private var edtVerifyCodeVerificationCode: SeparatedInputWidget? = null

    //Button Area
    private var btnVerifyCodeContinue: ButtonWidget? = null
    private var btnVerifyCodeCancel: ButtonWidget? = null

    /**
     * Gates resending: the Send Again listener does nothing while this timer is running.
     */
    private var timerWidgetVerifyCode: TimerWidget? = null

    /**
     * Call verify code service to do validation
     */
    private fun callVerifyCodeService() {
        // If validate() fails, no request is sent and no progress dialog appears.
        if (edtVerifyCodeVerificationCode!!.validate()) {
            val serviceName = MCPMethods.appendV2Suffix(appId, "codeVerification.action")
            val iDynamicActionApi = AppManager.getServiceManager().getService(DynamicActionApi::class.java)

            // Sends the typed code with the externalCodeId stored by the earlier generate call, or
            // by the latest resend.
            val call = iDynamicActionApi.runActionWithExternalCode(
                serviceName,
                edtVerifyCodeVerificationCode!!.text,
                moduleContainerCallback.getData("externalCodeId"))

            // Shown before enqueue. Both callbacks hide it, so every outcome clears the dialog.
            showProgressDialog()
            call!!.enqueue(object : RetrofitCallback<ServerResponse<ArrayList<String>>>(activity) {
                // The response body is not read; any success stores the code and moves on.
                override fun onSuccess(arrayListServerResponse: ServerResponse<ArrayList<String>>?) {
                    hideProgressDialog()
                    //Save verification code
                    moduleContainerCallback.addData("verificationCode", edtVerifyCodeVerificationCode!!.text)
                    // Marks this step for later screens. This screen itself reacts only to "4" in
                    // setMenuVisibility.
                    moduleContainerCallback.addData("prevScreen", "3")
                    moduleContainerCallback.goNext()
                }

                // The base callback handles the error first. The typed code stays in the field so
                // it can be retried.
                override fun onError(responseCode: ResponseCodes) {
                    super.onError(responseCode)
                    hideProgressDialog()
                }
            })
        }
    }

    /**
     * Initialize all views
     */
    private fun initializeViews() {
        // contentView must already be inflated by onCreateView, which is why this runs from
        // onActivityCreated.
        llContactInfo = contentView.findViewById(R.id.llContactInfo)
        tvVerifyCodeSentBy = contentView.findViewById<BaseWidgetView>(R.id.tvVerifyCodeSentBy).widgetView as LabelWidget

        // Kept only as a local. Its description is set to message 13204, and setAccessibilityData
        // is called so the new description is used.
        val notRcvCodeLbl = contentView.findViewById<BaseWidgetView>(R.id.notRcvCodeLbl).widgetView as LabelWidget
        notRcvCodeLbl.putPropertyValue(
            PropertyId.ITEM_DESCRIPTION.propertyId,
            BaseMethods.getMessages(
                activity, "13204"
            )
        )
        notRcvCodeLbl.setAccessibilityData()

        ivVerifyCodeChannelImage = contentView.findViewById<BaseWidgetView>(R.id.ivVerifyCodeChannelImage).widgetView as ImageWidget
        tvVerifyCodeMaskedEmailOrNumber = contentView.findViewById<BaseWidgetView>(R.id.tvVerifyCodeMaskedEmailOrNumber).widgetView as LabelWidget
        btnVerifyCodeSendAgain = contentView.findViewById<BaseWidgetView>(R.id.btnVerifyCodeSendAgain).widgetView as ButtonWidget
        edtVerifyCodeVerificationCode = contentView.findViewById<BaseWidgetView>(R.id.edtVerifyCodeVerificationCode).widgetView as SeparatedInputWidget
        btnVerifyCodeContinue = contentView.findViewById<BaseWidgetView>(R.id.btnVerifyCodeContinue).widgetView as ButtonWidget
        btnVerifyCodeCancel = contentView.findViewById<BaseWidgetView>(R.id.btnVerifyCodeCancel).widgetView as ButtonWidget
        timerWidgetVerifyCode = contentView.findViewById<BaseWidgetView>(R.id.timerWidgetVerifyCode).widgetView as TimerWidget
        // Resend starts disabled until the countdown allows it.
        btnVerifyCodeSendAgain!!.setEnable(false)
    }

    /**
     * make btnVerifyCodeSendAgain accessible
     */
    private fun makeSendAgainBtnAccessible() {
        // Enables the button and, only if it has a description, announces that description
        // followed by message 13037. Accessibility focus then moves to the button.
        btnVerifyCodeSendAgain!!.setEnable(true)
        if (btnVerifyCodeSendAgain!!.getPropertyValue(PropertyId.ITEM_DESCRIPTION.propertyId) != null) {
            btnVerifyCodeSendAgain!!.announceForAccessibility(
                btnVerifyCodeSendAgain!!.getPropertyValue(PropertyId.ITEM_DESCRIPTION.propertyId)
                    .toString() + " " + BaseMethods.getMessages(
                    context, "13037"
                )
            )
        }
        btnVerifyCodeSendAgain!!.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
    }

    /**
     * Set data from container
     */
    private fun setChannelData() {
        val tempDataString = tvVerifyCodeSentBy!!.text

        val hideContactInfo = moduleContainerCallback.getData("hideContactInfo")
        // Contact info is shown unless hideContactInfo equals "Y" in any letter case; a null or
        // empty value shows it.
        if (BaseMethods.isNullOrEmptyString(hideContactInfo) ||
            !"Y".equals(hideContactInfo, ignoreCase = true)
        ) {
            llContactInfo!!.visibility = View.VISIBLE
        } else {
            llContactInfo!!.visibility = View.GONE
        }

        val verChannelString: String
        // Only the exact string "true" picks the email branch. Any other value, including null,
        // takes the SMS branch.
        if ("true" == moduleContainerCallback.getData("isEmail")) {
            val codeSentBy = BaseMethods.getMessages(
                context, "10156"
            )
            verChannelString = tempDataString.replace("\$VerificationChannel\$", codeSentBy)
            tvVerifyCodeMaskedEmailOrNumber!!.text = moduleContainerCallback.getData("maskedEmailAddress")
            ivVerifyCodeChannelImage!!.setImageResource(R.drawable.ic_mail)
        } else {
            val codeSentBy = BaseMethods.getMessages(
                context, "10157"
            )
            verChannelString = tempDataString.replace("\$VerificationChannel\$", codeSentBy)

            //Check is formatting allowed then add + sign
            if (FormattingType.doFormatting()) {
                // When formatting is on, the masked number goes through BaseMethods.addSign before
                // display.
                tvVerifyCodeMaskedEmailOrNumber!!.text =
                    BaseMethods.addSign(
                        moduleContainerCallback.getData("maskedMobileNumber"))
            } else {
                tvVerifyCodeMaskedEmailOrNumber!!.text = moduleContainerCallback.getData("maskedMobileNumber")
            }
            ivVerifyCodeChannelImage!!.setImageResource(R.drawable.ic_sms)
        }


        // Also writes the expiry into the shared MessagePlaceholders map, so other messages can
        // use the same $CodeExpiryTime$ value.
        MessagePlaceholders.placeholders["\$CodeExpiryTime\$"] = moduleContainerCallback.getData("expiryInMins")

        // For example, with expiryInMins "10", each $CodeExpiryTime$ in the template becomes "10".
        val mainMessageString = verChannelString.replace(
            "\$CodeExpiryTime\$",
            moduleContainerCallback.getData("expiryInMins"))
        tvVerifyCodeSentBy!!.text =
            mainMessageString
    }

    /**
     * Set listeners for buttons and timer widget
     */
    private fun setListeners() {
        btnVerifyCodeSendAgain!!.setTouchListener(mBtnVerifyCodeSendAgainTouchListener)
        btnVerifyCodeContinue!!.setTouchListener(mBtnVerifyCodeContinueTouchListener)
        btnVerifyCodeCancel!!.setTouchListener(mBtnVerifyCodeCancelTouchListener)
        // When the countdown ends, the timer is hidden and resend becomes available and focused.
        // Ticks are ignored.
        timerWidgetVerifyCode!!.setCountDownTimerCallback(object : TimerWidget.CountDownTimerCallback {
            override fun onFinish() {
                timerWidgetVerifyCode!!.visibility = View.GONE
                makeSendAgainBtnAccessible()
            }

            override fun onTick(timeToDisplay: Long) {

            }
        })
    }

    /**
     * Call generate verification code service again to generate code
     */
    fun callGenerateCodeAgainService() {
        val iDynamicActionApi = AppManager.getServiceManager().getService(DynamicActionApi::class.java)
        // ConcurrentHashMap rejects null values, so userId must be in the container data before
        // this runs.
        val requestMap = ConcurrentHashMap<String, String>()
        val serviceName = MCPMethods.appendV2Suffix(appId, "forgotPassword.action")
        val call: Call<ServerResponse<GenerateVerificationCodeResponse>>?
        if ("true" == moduleContainerCallback.getData("isEmail")) {
            requestMap["isEmail"] = "true"
            // value pass 'true' if email otherwise ignore this value
            requestMap["userId"] = moduleContainerCallback.getData("userId")
            call = iDynamicActionApi.generateVerificationCode(serviceName, requestMap)
        } else {
            requestMap["isSMS"] = "true"
            // value pass 'true' if sms otherwise ignore this value
            requestMap["userId"] = moduleContainerCallback.getData("userId")
            call = iDynamicActionApi.generateVerificationCode(serviceName, requestMap)
        }
        // As with verification, both callbacks hide the dialog.
        showProgressDialog()
        call!!.enqueue(object : RetrofitCallback<ServerResponse<GenerateVerificationCodeResponse>>(activity) {
            override fun onSuccess(generateCodeResponseServerResponse: ServerResponse<GenerateVerificationCodeResponse>?) {
                hideProgressDialog()
                val codeResponse = generateCodeResponseServerResponse?.responsePayload
                // A reply counts only if its payload is not null and either appId is in flow
                // option two or externalCodeId is present. Otherwise nothing is stored and the
                // timer is not restarted.
                if (codeResponse != null &&
                    (MCPMethods.isForgotPassFlowOptionTwo(appId) ||
                            codeResponse.externalCodeId != null)) {
                    moduleContainerCallback.addData(
                        "externalCodeId", codeResponse.externalCodeId)
                    moduleContainerCallback.addData(
                        "expiryInMins", codeResponse.expiryInMins)
                    // Stored as a string. The input's length rules read it only in
                    // setMenuVisibility, so a new length takes effect the next time this step
                    // becomes visible.
                    moduleContainerCallback.addData(
                        "verCodeLength", codeResponse.verCodeLength.toString())
                    // Locks resend again and restarts the countdown, as on first display.
                    btnVerifyCodeSendAgain!!.setEnable(false)
                    timerWidgetVerifyCode!!.visibility = View.VISIBLE
                    timerWidgetVerifyCode!!.startCountDown()
                    // Moves accessibility focus to the message so the refreshed state is
                    // announced.
                    if (contentView.findViewById<View>(R.id.tvVerifyCodeSentBy) != null) {
                        contentView.findViewById<View>(
                            R.id.tvVerifyCodeSentBy
                        ).performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
                    }
                }
            }

            override fun onError(responseCode: ResponseCodes) {
                super.onError(responseCode)
                hideProgressDialog()
            }
        })
    }

    // Listeners for views
    private val mBtnVerifyCodeSendAgainTouchListener = IWidgetTouchListener { _ ->
        if (!timerWidgetVerifyCode!!.isTimerRunning) {
            // The old input is cleared before a new code is requested. Touches while the timer
            // runs are ignored.
            edtVerifyCodeVerificationCode!!.clear()
            callGenerateCodeAgainService()
        }
    }

    private val mBtnVerifyCodeContinueTouchListener = IWidgetTouchListener { _ -> callVerifyCodeService() }

    /**
     * Cancel clears the back stack inclusively and leaves the flow.
     */
    private val mBtnVerifyCodeCancelTouchListener = IWidgetTouchListener { _ -> clearBackStackInclusive(null) }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Views must be bound before setListeners dereferences them. appId is set right after,
        // before any touch can reach the services.
        initializeViews()
        setListeners()
        appId = (activity.application as App).appId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // vc_id is assigned before super.onCreate so the base class sees this screen's id.
        vc_id = ForgotPwdVerifyCode::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.fragment_forgot_pwd_verify_code, container, false)
        return contentView
    }

    override fun onLeftButtonClicked(): Boolean {
        // Back goes to the channel chooser when channels is "2", and to ForgotPwd otherwise. It
        // returns true in both cases.
        if ("2" == moduleContainerCallback.getData("channels")) {
            moduleContainerCallback.jumpTo(ForgotPwdVerChannels::class.java.simpleName)
        } else {
            moduleContainerCallback.jumpTo(ForgotPwd::class.java.simpleName)
        }
        return true
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getActivity(), ForgotPwdVerifyCode::class.java.simpleName)
            // For example, a verCodeLength of "6" sets the pattern "#_{6}" and a min and max
            // length of 6, then reapplies the properties so the input accepts exactly six
            // characters.
            if (moduleContainerCallback.getData("verCodeLength") != null) {
                val size = moduleContainerCallback.getData("verCodeLength")
                if ((contentView.findViewById<BaseWidgetView>(R.id.edtVerifyCodeVerificationCode)).widgetView != null) {
                    ((contentView.findViewById<BaseWidgetView>(R.id.edtVerifyCodeVerificationCode)).widgetView as SeparatedInputWidget).setServer_Pattern("#_{$size}")
                    ((contentView.findViewById<BaseWidgetView>(R.id.edtVerifyCodeVerificationCode)).widgetView as SeparatedInputWidget).setServer_MaxLength(size)
                    ((contentView.findViewById<BaseWidgetView>(R.id.edtVerifyCodeVerificationCode)).widgetView as SeparatedInputWidget).setServer_MinLength(size)
                    ((contentView.findViewById<BaseWidgetView>(R.id.edtVerifyCodeVerificationCode)).widgetView as SeparatedInputWidget).reApplyProperties()
                }
            }

            // Coming from step "4", the countdown is stopped and hidden and resend is allowed at
            // once. Any other prevScreen restarts the countdown and locks resend.
            if ("4" == moduleContainerCallback.getData("prevScreen")) {
                timerWidgetVerifyCode!!.visibility = View.GONE
                timerWidgetVerifyCode!!.stopCountDown()
                btnVerifyCodeSendAgain!!.setEnable(true)
            } else {
                timerWidgetVerifyCode!!.visibility = View.VISIBLE
                timerWidgetVerifyCode!!.startCountDown()
                btnVerifyCodeSendAgain!!.setEnable(false)
            }
            // Runs on every show, so masked contact, channel icon and expiry follow the latest
            // container data.
            setChannelData()
        } else {
            // The null check covers calls made before initializeViews has bound the label.
            if (tvVerifyCodeSentBy != null) {
                tvVerifyCodeSentBy!!.text =
                    BaseMethods.getMessages(getActivity(), "10134")
            }
        }
    }

    override fun onDestroyView() {
        // Only delegates to super. The widget fields keep their references after the view is
        // destroyed.
        super.onDestroyView();
    }
}
