/*
 * Shows a screen that asks for either a card number or a cell phone number, with an optional
 * captcha, and sends the entry to ForgotUserIdApi. The Continue listener passes the captcha
 * selection to validateFields, which builds a request map from the visible, valid input and hands
 * it to verifyForgetUserIdData; the response's channelInfo then decides whether the module
 * container jumps to ForgotUserIdOptions or ForgotUserSuccess. Whether the captcha shows depends
 * on the prelogin flag shwCaptchaOnFrgetUserId and on a tries counter cached as encrypted data
 * under TASK_ID, which showCaptchaOnWrongTries lowers after IVV or VFD failures. The shared widget
 * flag refreshCaptchaOnFrgtUserId is set to "Y" on submit or cancel while the captcha is visible,
 * and onRefreshUI consumes it. initView runs in onActivityCreated because it needs the contentView
 * inflated in onCreateView.
 */
package com.i2c.mcpcc.forgotuserid.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import com.i2c.mcpcc.forgotuserid.network.ForgotUserIdApi
import com.i2c.mcpcc.forgotuserid.response.ForgotUserIdDataResponse
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.utils.Methods
import com.i2c.mobile.base.cache.CacheManager
import com.i2c.mobile.base.databases.PropertyId
import com.i2c.mobile.base.listener.CaptchaWidgetCallback
import com.i2c.mobile.base.listener.IWidgetTouchListener
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.networking.callback.RetrofitCallback
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.CaptchaWidget
import com.i2c.mobile.base.widget.DefaultInputWidget
import java.util.concurrent.ConcurrentHashMap

class ForgotUserID : MCPBaseFragment(), CaptchaWidgetCallback {
    /**
     * Only one of these two inputs is made visible, chosen in initView by
     * useMobileNoForForgetUserId; validateFields and the success path read only whichever is
     * VISIBLE.
     */
    private var separatedCardNo: DefaultInputWidget? = null
    private var cellPhoneNumber: DefaultInputWidget? = null

    private var captchaWidget: CaptchaWidget? = null


    /**
     * These keys name entries in the request map and in the module container data; TASK_ID is also
     * the cache key of the tries counter and the task passed to loadCaptchaDetails.
     */
    companion object {
        private const val CARD_NO = "cardNo"
        const val CELL_PHONE_NUMBER = "cellPhoneNumber"
        private const val CAPTCHA_ITEMS = "userCaptchaItems"
        private const val ENC_CAPTCHA_VER_ID = "encCaptchaVerId"
        private const val TASK_ID = "m_ForgetUserId"
    }


    /**
     * With the captcha shown, the request goes out only if both the selected ids and the encrypted
     * captcha id are non-empty; otherwise the tap does nothing. The flag is set to "Y" first, so
     * the next onRefreshUI runs showCaptchaOnWrongTries.
     */
    private val mBtnContinueClickListener = IWidgetTouchListener {

        if (captchaWidget?.visibility == View.VISIBLE) {

            baseModuleCallBack.addWidgetSharedData("refreshCaptchaOnFrgtUserId", "Y")

            val captchaItems = captchaWidget?.selectedIds
            val encryptedCaptchaId = captchaWidget?.encCaptchaId

            if (!BaseMethods.isNullOrEmptyString(captchaItems) && !BaseMethods.isNullOrEmptyString(encryptedCaptchaId)) {
                validateFields(captchaItems, encryptedCaptchaId)
            }
        } else
            validateFields(null, null)
    }

    /**
     * Cancel marks the captcha for refresh only when it is visible, then clears this fragment's
     * back stack entry along with the rest.
     */
    private val mBtnCancelClickListener = IWidgetTouchListener {
        if (captchaWidget?.visibility == View.VISIBLE) {
            baseModuleCallBack.addWidgetSharedData(
                "refreshCaptchaOnFrgtUserId", "Y"
            )
        }
        clearBackStackInclusive(null)
    }

    /**
     * Each layout view is a BaseWidgetView wrapping the real widget, so every lookup unwraps
     * widgetView and casts; a layout with a different widget type throws ClassCastException here.
     */
    private fun initView() {

        separatedCardNo = (contentView.findViewById<View>(R.id.separatedCardNo) as BaseWidgetView).widgetView as DefaultInputWidget
        cellPhoneNumber = (contentView.findViewById<View>(R.id.cellPhoneNumber) as BaseWidgetView).widgetView as DefaultInputWidget

        captchaWidget = (contentView.findViewById<View>(R.id.captchaWidget) as BaseWidgetView).widgetView as CaptchaWidget
        val btnContinue =
            (contentView.findViewById<View>(R.id.btnContinue) as BaseWidgetView).widgetView as ButtonWidget

        // The Cancel button id comes from the base library's R, not the app's R.
        val btnCancel =
            (contentView.findViewById<View>(com.i2c.mobile.R.id.btnCancel) as BaseWidgetView).widgetView as ButtonWidget

        /**
         * Captcha Widget
         */
        if (captchaWidget != null) {
            // The captcha shows only when the prelogin flag equals "Y", ignoring case. The refresh
            // flag is reset to "N" so an earlier request does not reload it again, and the
            // progress dialog opened before loading is closed in onCaptchaLoaded.
            if (!BaseMethods.isNullOrEmptyString(
                    AppManager.getCacheManager().preloginInfoResponse.shwCaptchaOnFrgetUserId) && "Y".equals(
                    AppManager.getCacheManager().preloginInfoResponse.shwCaptchaOnFrgetUserId, ignoreCase = true
                )
            ) {
                baseModuleCallBack.addWidgetSharedData("refreshCaptchaOnFrgtUserId", "N")

                captchaWidget?.setCaptchaWidgetListener(this)
                captchaWidget?.visibility = View.VISIBLE
                captchaWidget?.putPropertyValue(PropertyId.IS_VISIBLE.propertyId, "1")

                showProgressDialog()

                captchaWidget?.resetCaptcha()
                captchaWidget?.loadCaptchaDetails(TASK_ID)
            } else {
                captchaWidget?.visibility = View.GONE
                captchaWidget?.putPropertyValue(PropertyId.IS_VISIBLE.propertyId, "0")
            }
        }

        // The same "Y" check on useMobileNoForForgetUserId picks phone entry over card entry; any
        // other or empty value shows the card field.
        if (!BaseMethods.isNullOrEmptyString(
                AppManager.getCacheManager().preloginInfoResponse.useMobileNoForForgetUserId) && "Y".equals(
                AppManager.getCacheManager().preloginInfoResponse.useMobileNoForForgetUserId, ignoreCase = true
            )
        ) {
            separatedCardNo?.visibility = View.GONE
            cellPhoneNumber?.visibility = View.VISIBLE
        } else {
            separatedCardNo?.visibility = View.VISIBLE
            cellPhoneNumber?.visibility = View.GONE
        }

        btnContinue.setTouchListener(mBtnContinueClickListener)
        btnCancel.setTouchListener(mBtnCancelClickListener)
        cellPhoneNumber?.setImeAction(true, null)
        separatedCardNo?.setImeAction(true, null)
    }

    /**
     * Empty captcha values are left out, so with the captcha hidden the map holds only the input
     * key. Example: phone visible with "5551234" gives {cellPhoneNumber=5551234}. The !! only
     * narrows the type after the emptiness check, since the map accepts no nulls.
     */
    private fun validateFields(captchaItems: String?, encryptedCaptchaId: String?) {
        val forgotUserIdMap: MutableMap<String, String> = ConcurrentHashMap<String, String>()

        if (!BaseMethods.isNullOrEmptyString(captchaItems)) {
            forgotUserIdMap[CAPTCHA_ITEMS] = captchaItems!!
        }
        if (!BaseMethods.isNullOrEmptyString(encryptedCaptchaId)) {
            forgotUserIdMap[ENC_CAPTCHA_VER_ID] = encryptedCaptchaId!!
        }

        // An input adds its text and triggers the request only when it is VISIBLE and its
        // validate() passes; otherwise no call is made.
        separatedCardNo?.let {
            if (it.visibility == View.VISIBLE && it.validate()) {
                forgotUserIdMap[CARD_NO] = it.text
                verifyForgetUserIdData(forgotUserIdMap)
            }
        }
        cellPhoneNumber?.let {
            if (it.visibility == View.VISIBLE && it.validate()) {
                forgotUserIdMap[CELL_PHONE_NUMBER] = it.text
                verifyForgetUserIdData(forgotUserIdMap)
            }
        }
    }

    /**
     * The progress dialog opened here before enqueue is closed at the start of both onSuccess and
     * showFailureError.
     */
    private fun verifyForgetUserIdData(forgotUserIdMap: Map<String, String> = ConcurrentHashMap()) {
        val forgotUserIdApi = AppManager.getServiceManager().getService(ForgotUserIdApi::class.java)
        val call = forgotUserIdApi.fetchVerifyForgetUserIdData(forgotUserIdMap)
        showProgressDialog()
        call?.enqueue(object :
            RetrofitCallback<ServerResponse<ForgotUserIdDataResponse>>(activity) {
            override fun onSuccess(forgotUserResponseServerResponse: ServerResponse<ForgotUserIdDataResponse>?) {
                hideProgressDialog()

                // The result is routed by channelInfo. "O" stores the visible input's text and
                // jumps to ForgotUserIdOptions. Any other non-empty value is stored as
                // selectedChannel before ForgotUserSuccess. Null or empty stores "A" before
                // ForgotUserSuccess.
                val channelInfo = forgotUserResponseServerResponse?.responsePayload?.channelInfo

                if (!BaseMethods.isNullOrEmptyString(channelInfo)) {

                    if ("O".equals(channelInfo, ignoreCase = true)) {
                        if (separatedCardNo != null) {
                            separatedCardNo?.let {
                                if (it.visibility == View.VISIBLE)
                                    moduleContainerCallback.addData(CARD_NO, separatedCardNo?.text)
                            }
                        }

                        if (cellPhoneNumber != null) {
                            cellPhoneNumber?.let {
                                if (it.visibility == View.VISIBLE)
                                    moduleContainerCallback.addData(CELL_PHONE_NUMBER, cellPhoneNumber?.text)
                            }
                        }
                        moduleContainerCallback.jumpTo(ForgotUserIdOptions::class.java.simpleName)
                    } else {
                        moduleContainerCallback.addData(
                            "selectedChannel", forgotUserResponseServerResponse?.responsePayload?.channelInfo
                        )
                        moduleContainerCallback.jumpTo(ForgotUserSuccess::class.java.simpleName)
                    }
                } else {
                    moduleContainerCallback.addData("selectedChannel", "A")
                    moduleContainerCallback.jumpTo(ForgotUserSuccess::class.java.simpleName)
                }
            }

            override fun showFailureError(
                responseCode: ResponseCodes, errorResponse: ServerResponse<ForgotUserIdDataResponse>?
            ) {
                hideProgressDialog()
                // IVV and VFD show the standard error, keep the user on this screen and update the
                // captcha counter. Every other failure code still goes to ForgotUserSuccess,
                // carrying channelInfo when a payload exists.
                if (ResponseCodes.IVV == responseCode || ResponseCodes.VFD == responseCode) {
                    super.showFailureError(responseCode)
                    showCaptchaOnWrongTries()
                } else {
                    if (errorResponse != null && errorResponse.responsePayload != null)
                        moduleContainerCallback.addData(
                            "selectedChannel", errorResponse.responsePayload?.channelInfo
                        )
                    moduleContainerCallback.jumpTo(ForgotUserSuccess::class.java.simpleName)
                }
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    /**
     * Closes the dialog opened before loadCaptchaDetails. If the cached counter is an integer
     * other than 0, the captcha is hidden again: "2" hides it, while "0" keeps it visible. A
     * missing or non-integer counter leaves the visibility unchanged.
     */
    override fun onCaptchaLoaded(isLoaded: Boolean) {
        hideProgressDialog()

        if (!BaseMethods.isNullOrEmptyString(
                CacheManager.getInstance().getEncryptData(TASK_ID)
            ) && Methods.isInteger(CacheManager.getInstance().getEncryptData(TASK_ID))
        ) {
            val triesRemaining = CacheManager.getInstance().getEncryptData(TASK_ID).toInt()

            if (triesRemaining == 0) return

            captchaWidget?.visibility = View.GONE
            captchaWidget?.putPropertyValue(PropertyId.IS_VISIBLE.propertyId, "0")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // vc_id is assigned before super.onCreate runs.
        vc_id = ForgotUserID::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        contentView = inflater.inflate(R.layout.fragment_forgot_user_id, container, false)
        return contentView
    }

    /**
     * The back button hides the keyboard and clears the back stack the same way as Cancel, but
     * without setting the captcha refresh flag.
     */
    override fun onLeftButtonClicked(): Boolean {
        hideKeyborad()
        clearBackStackInclusive(null)
        return true
    }

    override fun onRefreshUI() {
        super.onRefreshUI()

        // The flag is set back to "N" before the call, so each flagged submit or cancel causes one
        // showCaptchaOnWrongTries run.
        if ("Y".equals(
                baseModuleCallBack.getWidgetSharedData("refreshCaptchaOnFrgtUserId"), ignoreCase = true
            )
        ) {
            baseModuleCallBack.addWidgetSharedData("refreshCaptchaOnFrgtUserId", "N")
            showCaptchaOnWrongTries()
        }
    }

    /**
     * When the fragment becomes visible, this updates the parent navigation and reloads or hides
     * the captcha the way initView does, but leaves the shared refresh flag alone. Before initView
     * has run, captchaWidget is null and the captcha step is skipped.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), ForgotUserID::class.java.simpleName)
            if (captchaWidget != null) {
                if (!BaseMethods.isNullOrEmptyString(AppManager.getCacheManager().preloginInfoResponse.shwCaptchaOnFrgetUserId)
                    && "Y".equals(AppManager.getCacheManager().preloginInfoResponse.shwCaptchaOnFrgetUserId, ignoreCase = true)
                ) {
                    captchaWidget?.visibility = View.VISIBLE
                    captchaWidget?.putPropertyValue(PropertyId.IS_VISIBLE.propertyId, "1")

                    showProgressDialog()

                    captchaWidget?.resetCaptcha()
                    captchaWidget?.loadCaptchaDetails(TASK_ID)
                } else {
                    captchaWidget?.visibility = View.GONE
                    captchaWidget?.putPropertyValue(PropertyId.IS_VISIBLE.propertyId, "0")
                }
            }

            // After 1500 ms, focus moves to the container's left button and a focus accessibility
            // event is sent, so screen readers start there; a null callback or button skips this.
            Handler(Looper.getMainLooper()).postDelayed({
                moduleContainerCallback?.let {
                    it.leftButton?.let { leftButton ->
                        leftButton.isFocusable = true
                        leftButton.isFocusableInTouchMode = true
                        leftButton.requestFocus()
                        leftButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    }
                }
            }, 1500)
        }
        // This runs on every visibility change, shown or hidden, so the card field is emptied each
        // time.
        separatedCardNo?.clear()
    }

    /**
     * Lowers the cached counter by one, stopping at 0. Example: "3" is stored as "2" and the
     * captcha hidden, "1" becomes "0" and the captcha is shown and reloaded, and "0" stays "0" and
     * reloads again. A missing or non-integer counter changes nothing, and a prelogin flag other
     * than "Y" hides the captcha.
     */
    fun showCaptchaOnWrongTries() {
        if (captchaWidget != null) {
            if (!BaseMethods.isNullOrEmptyString(AppManager.getCacheManager().preloginInfoResponse.shwCaptchaOnFrgetUserId) && "Y"
                    .equals(AppManager.getCacheManager().preloginInfoResponse.shwCaptchaOnFrgetUserId, ignoreCase = true)
            ) {
                if (!BaseMethods.isNullOrEmptyString(
                        CacheManager.getInstance().getEncryptData(TASK_ID)
                    ) && Methods.isInteger(CacheManager.getInstance().getEncryptData(TASK_ID))
                ) {
                    var triesRemaining = CacheManager.getInstance().getEncryptData(TASK_ID).toInt()

                    if (triesRemaining != 0) triesRemaining -= 1

                    if (triesRemaining == 0) {
                        CacheManager.getInstance().addEncryptData(
                            TASK_ID, triesRemaining.toString()
                        )
                        captchaWidget?.visibility = View.VISIBLE
                        captchaWidget?.putPropertyValue(PropertyId.IS_VISIBLE.propertyId, "1")

                        showProgressDialog()

                        captchaWidget?.resetCaptcha()

                        captchaWidget?.loadCaptchaDetails(TASK_ID)
                    } else {
                        captchaWidget?.visibility = View.GONE
                        captchaWidget?.putPropertyValue(PropertyId.IS_VISIBLE.propertyId, "0")
                        CacheManager.getInstance().addEncryptData(
                            TASK_ID, triesRemaining.toString()
                        )
                    }
                }
            } else {
                captchaWidget?.visibility = View.GONE
                captchaWidget?.putPropertyValue(PropertyId.IS_VISIBLE.propertyId, "0")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
