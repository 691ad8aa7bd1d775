/*
 * A screen in the forgot-password flow that takes a user ID, adds a captcha answer when the
 * captcha is on, and posts them to the user-verification action. On success it sends the module
 * container either to a channel-choice step when two or more channels come back, or straight to
 * requesting a verification code and then to ForgotPwdVerifyCode. Its state is shared through
 * three stores: moduleContainerCallback data keys such as "userId", "isEmail" and "channels", the
 * widget shared flag "refreshCaptchaOnFrgtPwd", and an encrypted cache counter under TASK_ID that
 * decides when the captcha appears. onActivityCreated must bind the widgets before it wires the
 * listeners and reads appId, which both service URLs use.
 */
package com.i2c.mcpcc.forgotpassword.fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import com.i2c.mcpcc.application.App
import com.i2c.mcpcc.forgotpassword.response.ForgotPswdCreditResponse
import com.i2c.mcpcc.forgotpassword.response.GenerateVerificationCodeResponse
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer
import com.i2c.mcpcc.dynamic.network.DynamicActionApi
import com.i2c.mcpcc.utils.MCPMethods
import com.i2c.mcpcc.utils.Methods
import com.i2c.mobile.base.cache.CacheManager
import com.i2c.mobile.base.databases.PropertyId
import com.i2c.mobile.base.dialog.GenericErrorDialog
import com.i2c.mobile.base.fragment.BaseFragment
import com.i2c.mobile.base.listener.CaptchaWidgetCallback
import com.i2c.mobile.base.listener.IWidgetTouchListener
import com.i2c.mobile.base.listener.MultiStateWidgetClickListener
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.menu.DashboardMenuItem
import com.i2c.mobile.base.model.KeyValuePair
import com.i2c.mobile.base.networking.callback.RetrofitCallback
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.selector.callback.DataFetcherCallback
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.CaptchaWidget
import com.i2c.mobile.base.widget.DefaultInputWidget
import com.i2c.mobile.base.widget.HTMLWidget
import com.i2c.mobile.base.widget.LabelWidget
import retrofit2.Call

/**
 * The widget fields stay null, and htmlWidget uninitialized, until initializeViews runs from
 * onActivityCreated. The fragment serves as the captcha load callback and as the data callback
 * that htmlWidget receives in setListeners.
 */
class ForgotPwd : MCPBaseFragment(), CaptchaWidgetCallback,
    DataFetcherCallback {
    private var edtUserId: DefaultInputWidget? = null
    private var btnForgotPwdContinue: ButtonWidget? = null
    private var btnForgotPwdCancel: ButtonWidget? = null

    /**
     * The value is lateinit, so reading it before initializeViews assigns it throws
     * UninitializedPropertyAccessException; setListeners depends on that order.
     */
    private lateinit var htmlWidget: HTMLWidget
    private var captchaWidget: CaptchaWidget? = null
    /**
     * The value is read from the App in onActivityCreated and passed to MCPMethods.appendV2Suffix
     * for both action URLs and to isForgotPassFlowOptionTwo.
     */
    private var appId: String? = null

    /**
     * TASK_ID names both the captcha to load and the encrypted cache entry that counts failed
     * tries; the other three are request parameter names for the user-verification call.
     */
    companion object {
        private val TASK_ID = "m_ForgetPassword"
        private val ENC_CAPTCHA_VER_ID = "encCaptchaVerId"
        private val CAPTCHA_ITEMS = "userCaptchaItems"
        private val USER_ID = "userId"
    }

    override fun onCreate (savedInstanceState: Bundle?) {
        // The value is set before super.onCreate, so it is in place while the base class's
        // onCreate runs.
        vc_id = ForgotPwd::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView (inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        contentView = inflater.inflate(R.layout.fragment_forgot_pwd,container,false)
        return contentView
    }

    /**
     * The fragment gets this callback through htmlWidget.initData in setListeners. dataSet is
     * ignored: every callback opens the fragment resolved for task "m_ActivateCard" on top of this
     * one.
     */
    override fun onDataFetched (dataSet: List<KeyValuePair>) {
        val fwShadowMenuItem: DashboardMenuItem = DashboardMenuItem()
        fwShadowMenuItem.setTaskId("m_ActivateCard")
        val forgotPassFragment: BaseFragment = BaseMethods.getFragmentForTaskId(activity, fwShadowMenuItem)
        addFragmentOnTopWithFadeAnimation(forgotPassFragment)
    }

    /**
     * The method leaves the flow the same way the Cancel button does and returns true.
     */
    override fun onLeftButtonClicked (): Boolean {
        clearBackStackInclusive(null)
        return true
    }


    /**
     * The neutral-state tap on the user ID field opens the screen for the forgot-user task. When
     * that screen is a ModuleContainer, it also gets the current height of mainContentView as a
     * string, e.g. 840 becomes "840", under "previousContainerHeight". A toggle does nothing.
     */
    private val mBtnForgotPwdUserIdMultiStateListener: MultiStateWidgetClickListener = object :
        MultiStateWidgetClickListener {
        override fun onNeutralStateClick () {
            val fwShadowMenuItem: DashboardMenuItem = DashboardMenuItem()
            fwShadowMenuItem.setTaskId(getString(R.string.task_forgot_user))
            val moduleContainerFragment: BaseFragment = BaseMethods.getFragmentForTaskId(activity, fwShadowMenuItem)
            val mView: View? = contentView.findViewById(R.id.mainContentView)
            if (moduleContainerFragment is ModuleContainer && mView != null) {
                moduleContainerFragment.addData("previousContainerHeight", mView.getHeight().toString())
            }
            addFragmentOnTopWithFadeAnimation(moduleContainerFragment)
        }

        override fun onToggleState (isChecked: Boolean) {
        }
    }

    /**
     * With the captcha visible, the flag is set to "Y" so that onRefreshUI later runs the
     * failed-try countdown. The request is sent only if both the selected ids and the encrypted
     * captcha id are non-empty, so a tap with no captcha answer does nothing. With the captcha
     * hidden or absent, the request goes out without captcha fields.
     */
    private val mBtnForgotPwdContinueTouchListener: IWidgetTouchListener = IWidgetTouchListener {
        if(captchaWidget != null && captchaWidget!!.getVisibility() == View.VISIBLE){
            baseModuleCallBack.addWidgetSharedData("refreshCaptchaOnFrgtPwd", "Y");

            val encodedCaptchaIds =  captchaWidget?.getSelectedIds()
            val encryptedCaptchaId = captchaWidget?.getEncCaptchaId()
            if (!BaseMethods.isNullOrEmptyString(encodedCaptchaIds) &&
                !BaseMethods.isNullOrEmptyString(encryptedCaptchaId)) {
                callForgotPswdService(encodedCaptchaIds, encryptedCaptchaId)
            }
        }else{
            callForgotPswdService(null,null)
        }
    }

    /**
     * The flag is set to "N" when the captcha is visible, so leaving through Cancel does not count
     * as a failed try the next time onRefreshUI runs.
     */
    private val mBtnForgotPwdCancelTouchListener = IWidgetTouchListener {
        if(captchaWidget != null && captchaWidget!!.getVisibility() == View.VISIBLE){
            baseModuleCallBack.addWidgetSharedData("refreshCaptchaOnFrgtPwd", "N");
        }
        clearBackStackInclusive(null)
    }

    /**
     * ConcurrentHashMap rejects null values, so each captcha field is added only when it is
     * non-empty. If the user ID widget is missing or fails validate(), nothing is sent and no
     * progress dialog appears.
     */
    private fun callForgotPswdService(encodedCaptchaIds: String?,encryptedCaptchaID: String?) {
        val map = java.util.concurrent.ConcurrentHashMap<String, String>()

        if (!BaseMethods.isNullOrEmptyString(encodedCaptchaIds)) {
            map.put(CAPTCHA_ITEMS, encodedCaptchaIds!!)
        }
        if (!BaseMethods.isNullOrEmptyString(encryptedCaptchaID)) {
            map.put(ENC_CAPTCHA_VER_ID, encryptedCaptchaID!!)
        }

        if (edtUserId != null && edtUserId!!.validate()) {
            // The text is trimmed of spaces and control characters (code points up to ' ') at both
            // ends, e.g. "  jdoe\t" becomes "jdoe".
            val userName: String? = edtUserId!!.getText()?.toString()?.trim { it <= ' ' }
            map.put(USER_ID, userName!!)
            val call: Call<ServerResponse<ForgotPswdCreditResponse>>? =
                AppManager.getServiceManager().getService(DynamicActionApi::class.java).runForgotPassword(
                    MCPMethods.appendV2Suffix(appId, "forgotPasswordUserVerification.action" ) , map)
            // The progress dialog is shown before enqueue, and both onSuccess and onError hide it.
            showProgressDialog()
            if (call != null) {
                call.enqueue(object : RetrofitCallback<ServerResponse<ForgotPswdCreditResponse>>(activity) {
                    override fun onSuccess (responseObject: ServerResponse<ForgotPswdCreditResponse>?) {
                        hideProgressDialog()
                        // The user ID is taken again from the field, not from the request map.
                        // hideContactInfo is stored as an empty string when the payload has it
                        // null or empty.
                        if (responseObject?.getResponsePayload() != null) {
                            val responsePayload = responseObject.getResponsePayload()
                            moduleContainerCallback.addData("userId",edtUserId?.getText()!!.toString().trim())
                            moduleContainerCallback.addData("email",responsePayload?.emailAddress)
                            moduleContainerCallback.addData("mobilePhone",responsePayload?.mobilePhone)
                            moduleContainerCallback.addData("hideContactInfo",
                                if (BaseMethods.isNullOrEmptyString(responsePayload?.hideContactInfo)) "" else responsePayload?.hideContactInfo)
                            // With two or more channels, e.g. ids "E" and "S", the method stores
                            // channels "2" and prevScreen "1", moves to the next screen, and
                            // returns without generating a code.
                            if (responsePayload?.channelsList != null && responsePayload.channelsList!!.size >= 2) {
                                moduleContainerCallback.addData("channels", "2")
                                moduleContainerCallback.addData("prevScreen", "1")
                                moduleContainerCallback.goNext()
                                return
                            }
                            // With exactly one channel, its id decides the delivery: "E" in any
                            // case, e.g. "e", stores isEmail "true", and any other id stores
                            // "false". With a null or empty list, isEmail is not written here, and
                            // callGenerateCodeNowService treats any value other than "true" as
                            // SMS.
                            if (responsePayload?.channelsList != null && responsePayload.channelsList!!.size == 1) {
                                val channelList = responsePayload.channelsList!!.get(0)
                                if (channelList?.id!!.equals("E", ignoreCase = true)) {
                                    moduleContainerCallback.addData("isEmail", "true")
                                } else {
                                    moduleContainerCallback.addData("isEmail", "false")
                                }
                            }
                            // One channel or none always goes straight to code generation with
                            // channels "1".
                            moduleContainerCallback.addData("channels", "1")
                            callGenerateCodeNowService()
                        } else {
                            // A response without a payload shows a non-cancelable error dialog
                            // with a transparent window background, and only while the activity
                            // exists and is not finishing. This path does not count toward the
                            // captcha countdown.
                            val genericErrorDialog =
                                GenericErrorDialog(
                                    activity,
                                    BaseMethods.getMessages(activity, "11563")
                                )
                            genericErrorDialog.setCancelable(false)
                            if (genericErrorDialog.getWindow() != null) genericErrorDialog.getWindow()
                                ?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            if (activity != null && activity?.isFinishing()!!.not()) genericErrorDialog.show()
                        }
                    }

                    // Only a failed call runs the failed-try countdown, after the base class has
                    // handled the error code.
                    override fun onError (responseCode: ResponseCodes) {
                        super.onError(responseCode)
                        hideProgressDialog()
                        showCaptchaOnWrongTries()
                    }
                })
            }
        }
    }

    /**
     * Each widget is found by id, unwrapped from its BaseWidgetView and cast. A missing view
     * throws through !!, and a widget of another type throws ClassCastException.
     */
    private fun initializeViews () {
        val infoLabelWidget: LabelWidget? =
            (contentView.findViewById<View?>(com.i2c.mcpcc.lascoV32.R.id.infoLabel) as BaseWidgetView?)!!.getWidgetView() as LabelWidget
        htmlWidget = (contentView.findViewById<View?>(com.i2c.mcpcc.lascoV32.R.id.htmlWidget) as BaseWidgetView?)!!.getWidgetView() as HTMLWidget
        edtUserId = (contentView.findViewById<View?>(com.i2c.mcpcc.lascoV32.R.id.edtUserId) as BaseWidgetView?)!!.getWidgetView() as DefaultInputWidget
        captchaWidget = (contentView.findViewById<View?>(com.i2c.mcpcc.lascoV32.R.id.captchaWidget) as BaseWidgetView?)!!.getWidgetView() as CaptchaWidget
        btnForgotPwdContinue = (contentView.findViewById<View?>(com.i2c.mcpcc.lascoV32.R.id.btnForgotPwdContinue) as BaseWidgetView?)!!.getWidgetView() as ButtonWidget
        btnForgotPwdCancel = (contentView.findViewById<View?>(com.i2c.mcpcc.lascoV32.R.id.btnForgotPwdCancel) as BaseWidgetView?)!!.getWidgetView() as ButtonWidget

        // When the prelogin user-ID length differs from the field's configured MAX_LENGTH, the
        // prelogin value replaces it, but only if it is all digits and greater than zero. For
        // example, "12" sets max length 12 and reapplies the properties, while "0" or "12a" keeps
        // the configured value.
        if ((CacheManager.getInstance().getPreloginInfoResponse() != null
                    && !BaseMethods.isNullOrEmptyString(CacheManager.getInstance().getPreloginInfoResponse().getChUserIdLength()))
            && edtUserId != null
            && edtUserId!!.isPropertyConfigured(PropertyId.MAX_LENGTH.getPropertyId())) {
            if (edtUserId!!.getPropertyValue(PropertyId.MAX_LENGTH.getPropertyId())
                != CacheManager.getInstance().getPreloginInfoResponse().getChUserIdLength()) {
                val chUserIdLength: String? = CacheManager.getInstance().getPreloginInfoResponse().getChUserIdLength()
                if (chUserIdLength!!.matches("[0-9]+".toRegex()) && chUserIdLength.toInt() > 0) {
                    edtUserId?.putPropertyValue(PropertyId.MAX_LENGTH.getPropertyId(), chUserIdLength)
                    edtUserId?.reApplyProperties()
                }
            }
        }




        // The captcha is on only when the prelogin flag equals "Y" in any case. Turning it on also
        // resets the refresh flag, registers this fragment for the load callback and opens a
        // progress dialog that onCaptchaLoaded closes. The IS_VISIBLE property is set to match the
        // view visibility in both branches.
        if (captchaWidget != null) {
            if (AppManager.getCacheManager().getPreloginInfoResponse() != null
                && !BaseMethods.isNullOrEmptyString(
                    AppManager.getCacheManager().getPreloginInfoResponse().getShwCaptchaOnFrgetPwd()
                )
                && AppManager.getCacheManager().getPreloginInfoResponse().getShwCaptchaOnFrgetPwd()
                    .equals("Y", ignoreCase = true)
            ) {
                baseModuleCallBack.addWidgetSharedData("refreshCaptchaOnFrgtPwd", "N")
                captchaWidget?.setCaptchaWidgetListener(this)
                captchaWidget?.setVisibility(View.VISIBLE)
                captchaWidget?.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1")
                showProgressDialog()
                captchaWidget?.resetCaptcha()
                captchaWidget?.loadCaptchaDetails(TASK_ID)
            } else {
                captchaWidget?.setVisibility(View.GONE)
                captchaWidget?.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0")
            }
        }

        // The HTML widget replaces the info label only when the app property names a task that is
        // a public menu task. An empty property or a non-public task shows the label.
        val forgotPasswordTaskName: String? = Methods.getAppProperty("forgot_pwd_alt_task_id")
        if (!BaseMethods.isNullOrEmptyString(forgotPasswordTaskName)) {
            if (Methods.isPublicMenuTask(forgotPasswordTaskName)) {
                infoLabelWidget!!.setVisibility(View.GONE)
                htmlWidget.setVisibility(View.VISIBLE)
            } else {
                infoLabelWidget!!.setVisibility(View.VISIBLE)
                htmlWidget.setVisibility(View.GONE)
            }
        } else {
            infoLabelWidget!!.setVisibility(View.VISIBLE)
            htmlWidget.setVisibility(View.GONE)
        }
    }

    /**
     * The field is refilled from container data, e.g. when the user returns from a later step.
     * With no stored ID it is cleared and focused. A detached fragment is skipped because it has
     * no activity.
     */
    private fun onResumeTasks () {
        if (activity == null) return
        val userId: String? = moduleContainerCallback.getData("userId")
        if (!BaseMethods.isNullOrEmptyString(userId)) {
            if (edtUserId != null) {
                edtUserId!!.setText(userId)
            }
        } else {
            if (edtUserId != null) {
                edtUserId!!.setText("")
                edtUserId!!.requestFocus()
            }
        }
    }

    /**
     * initializeViews must come first because setListeners reads the bound widgets and the
     * lateinit htmlWidget. appId is set here, before any button can be tapped.
     */
    override fun onActivityCreated (savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initializeViews()
        setListeners()
        appId = (activity.application as App).getAppId()
    }

    /**
     * Passing this fragment to initData is what makes onDataFetched fire.
     */
    private fun setListeners () {
        btnForgotPwdContinue?.setTouchListener(mBtnForgotPwdContinueTouchListener)
        btnForgotPwdCancel?.setTouchListener(mBtnForgotPwdCancelTouchListener)
        edtUserId?.setMultiStateWidgetClickListener(mBtnForgotPwdUserIdMultiStateListener)
        htmlWidget.initData(null, this)
    }

    /**
     * Each time the page becomes visible, the method refreshes the user ID and parent navigation
     * and runs the same captcha flag check as initializeViews, which reloads a fresh captcha when
     * the flag is on. Unlike initializeViews, it neither resets the refresh flag nor registers the
     * captcha listener.
     */
    override fun setMenuVisibility (menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            onResumeTasks()
            moduleContainerCallback.updateParentNavigation(
                getActivity(), ForgotPwd::class.java.simpleName
            )
            if (AppManager.getCacheManager().getPreloginInfoResponse() != null
                && !BaseMethods.isNullOrEmptyString(AppManager.getCacheManager().getPreloginInfoResponse().getShwCaptchaOnFrgetPwd())
                && AppManager.getCacheManager().getPreloginInfoResponse().getShwCaptchaOnFrgetPwd().equals("Y", ignoreCase = true)) {
                captchaWidget?.setVisibility(View.VISIBLE)
                captchaWidget?.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1")
                showProgressDialog()
                captchaWidget?.resetCaptcha()
                captchaWidget?.loadCaptchaDetails(TASK_ID)
            } else {
                captchaWidget?.setVisibility(View.GONE)
                captchaWidget?.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0")
            }

            // After 1500 ms on the creating thread's looper, focus moves to the container's left
            // button, and an accessibility focus event is sent so screen readers announce it.
            Handler().postDelayed(
            {
                if (moduleContainerCallback != null && moduleContainerCallback.getLeftButton() != null) {
                    moduleContainerCallback.getLeftButton().setFocusable(true)
                    moduleContainerCallback.getLeftButton().setFocusableInTouchMode(true)
                    moduleContainerCallback.getLeftButton().requestFocus()
                    moduleContainerCallback.getLeftButton()
                        .sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }
            },
            1500)
        }
    }

    /**
     * Both branches use the same URL and the userId that callForgotPswdService stored. They differ
     * only in sending "isEmail" or "isSMS", picked by whether the container's isEmail is exactly
     * "true".
     */
    fun callGenerateCodeNowService () {
        val service: DynamicActionApi = AppManager.getServiceManager().getService(DynamicActionApi::class.java)
        val map = java.util.concurrent.ConcurrentHashMap<String, String>()
        val url = MCPMethods.appendV2Suffix(appId, "forgotPassword.action")
        val call: Call<ServerResponse<GenerateVerificationCodeResponse>>?
        if ("true" == moduleContainerCallback.getData("isEmail")) {
            map.put("isEmail", "true")
            map.put("userId", moduleContainerCallback.getData("userId"))
            call =
                service.generateVerificationCode(url, map)
        } else {
            map.put("isSMS", "true")
            map.put("userId", moduleContainerCallback.getData("userId"))
            call =  service.generateVerificationCode(url, map)
        }
        showProgressDialog()
        if (call != null) {
            call.enqueue(
                object : RetrofitCallback<ServerResponse<GenerateVerificationCodeResponse>>(activity) {
                    override fun onSuccess (generateCodeResponseServerResponse: ServerResponse<GenerateVerificationCodeResponse>?) {
                        hideProgressDialog()
                        val responsePayload: GenerateVerificationCodeResponse? =
                            generateCodeResponseServerResponse?.getResponsePayload()
                        // The method moves on only with a payload and either the option-two flow
                        // for this appId or a non-null externalCodeId. Otherwise the dialog closes
                        // and the screen stays as it is.
                        if (responsePayload != null && (MCPMethods.isForgotPassFlowOptionTwo(appId) || responsePayload.externalCodeId != null)) {
                            // Only the masked contact for the chosen channel is stored, and the
                            // other key is left unchanged.
                            if ("true" == moduleContainerCallback.getData("isEmail")) {
                                moduleContainerCallback.addData("maskedEmailAddress", responsePayload.maskedEmailId)
                            } else {
                                moduleContainerCallback.addData("maskedMobileNumber", responsePayload.maskedMobileNo)
                            }
                            moduleContainerCallback.addData("externalCodeId", responsePayload.externalCodeId)
                            moduleContainerCallback.addData("expiryInMins", responsePayload.expiryInMins)
                            // The length is stored as text, e.g. 6 becomes "6", because container
                            // data holds strings.
                            moduleContainerCallback.addData("verCodeLength", responsePayload.verCodeLength.toString())
                            moduleContainerCallback.addData("channels", "1")
                            moduleContainerCallback.addData("prevScreen", "1")
                            moduleContainerCallback.jumpTo(ForgotPwdVerifyCode::class.java.getSimpleName())
                        }
                    }

                    override fun onError (responseCode: ResponseCodes) {
                        super.onError(responseCode)
                        hideProgressDialog()
                    }
                }
            )
        }
    }

    /**
     * The callback closes the dialog opened before loadCaptchaDetails. isDataLoaded is ignored. If
     * the cached counter is a non-zero integer, the captcha is hidden again, so it stays shown
     * only when the counter is 0, missing or not an integer.
     */
    override fun onCaptchaLoaded (isDataLoaded: Boolean) {
        hideProgressDialog()
        if (!BaseMethods.isNullOrEmptyString(
                CacheManager.getInstance().getEncryptData(TASK_ID)
            ) && Methods.isInteger(CacheManager.getInstance().getEncryptData(TASK_ID))
        ) {
            val missedTries = CacheManager.getInstance().getEncryptData(TASK_ID).toInt()
            if (missedTries != 0) {
                captchaWidget?.setVisibility(View.GONE)
                captchaWidget?.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0")
            }
        }
    }

    /**
     * The flag is cleared before the countdown runs, so one Continue tap counts at most once here.
     */
    override fun onRefreshUI() {
        super.onRefreshUI()
        if ("Y".equals(
                baseModuleCallBack.getWidgetSharedData("refreshCaptchaOnFrgtPwd"),
                ignoreCase = true
            )
        ) {
            baseModuleCallBack.addWidgetSharedData("refreshCaptchaOnFrgtPwd", "N")
            showCaptchaOnWrongTries()
        }
    }

    /**
     * The captcha is hidden whenever the prelogin flag is not "Y". A missing or non-integer
     * counter leaves visibility unchanged.
     */
    fun showCaptchaOnWrongTries() {
        if (captchaWidget != null) {
            if (AppManager.getCacheManager().getPreloginInfoResponse() != null
                && !BaseMethods.isNullOrEmptyString(
                    AppManager.getCacheManager().getPreloginInfoResponse().getShwCaptchaOnFrgetPwd()
                )
                && AppManager.getCacheManager().getPreloginInfoResponse().getShwCaptchaOnFrgetPwd()
                    .equals("Y", ignoreCase = true)
            ) {
                // The cached count is decremented per failed try; the captcha shows again once it reaches zero.
                if (!BaseMethods.isNullOrEmptyString(
                        CacheManager.getInstance().getEncryptData(TASK_ID)
                    ) && Methods.isInteger(CacheManager.getInstance().getEncryptData(TASK_ID))
                ) {
                    var missedTries =
                        CacheManager.getInstance().getEncryptData(TASK_ID).toInt()
                    if (missedTries != 0) {
                        missedTries--
                    }
                    // For example, a counter of 3 becomes 2, is saved, and the captcha stays
                    // hidden. A counter of 1 becomes 0, is saved, and a new captcha is loaded. A
                    // counter of 0 stays 0 and reloads the captcha each time.
                    if (missedTries == 0) {
                        CacheManager.getInstance().addEncryptData(TASK_ID, missedTries.toString())
                        captchaWidget?.setVisibility(View.VISIBLE)
                        captchaWidget?.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1")
                        showProgressDialog()
                        captchaWidget?.resetCaptcha()
                        captchaWidget?.loadCaptchaDetails(TASK_ID)
                    } else {
                        captchaWidget?.setVisibility(View.GONE)
                        captchaWidget?.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0")
                        CacheManager.getInstance().addEncryptData(TASK_ID, missedTries.toString())
                    }
                }
            } else {
                captchaWidget?.setVisibility(View.GONE)
                captchaWidget?.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0")
            }
        }
    }

    /**
     * The method only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
