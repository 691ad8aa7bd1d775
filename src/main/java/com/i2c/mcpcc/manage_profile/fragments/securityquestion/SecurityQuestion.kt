/*
 * Shows and updates the user's secret question and answer in a dynamic form. Once the activity is
 * created, it finds the form widgets by tag and wires the save and cancel buttons. It also starts
 * a chain of two requests: first the question list is fetched, filtered and cached, and only then
 * are the user's current question and answer fetched and filled into the form. One progress dialog
 * covers both requests and is hidden at the end of the chain or on any failure path. Saving sends
 * the form's parameter values with the loaded card's reference number and shows a success dialog
 * that reports back to this fragment.
 */
package com.i2c.mcpcc.manage_profile.fragments.securityquestion

import android.os.Bundle
import com.i2c.mcpcc.fragment.DynamicFormFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.manage_profile.models.UserProfileInfo
import com.i2c.mcpcc.manage_profile.response.ProfileListData
import com.i2c.mcpcc.model.CardDao
import com.i2c.mcpcc.profile.api2.ProfileApi
import com.i2c.mobile.base.activities.BaseActivity
import com.i2c.mobile.base.dialog.DialogListener
import com.i2c.mobile.base.dialog.GenericInfoDialog
import com.i2c.mobile.base.listener.IWidgetTouchListener
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.model.KeyValuePair
import com.i2c.mobile.base.networking.callback.RetrofitCallback
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.DefaultInputWidget
import com.i2c.mobile.base.widget.SelectorInputWidget

class SecurityQuestion : DynamicFormFragment(), DialogListener {
    private var btnCancel: BaseWidgetView? = null
    private var btnSave: BaseWidgetView? = null
    /**
     * Set by onCardLoad; its reference number goes into both the info fetch and the update, and
     * null is sent if no card has loaded yet.
     */
    private var defaultCard: CardDao? = null
    private var secretAnswerEdtTxt: BaseWidgetView? = null
    private var secretQuestionSelector: BaseWidgetView? = null
    private val btnSaveTouchListener: IWidgetTouchListener = IWidgetTouchListener {
        updateSecurityQuestion()
    }
    private val btnCancelTouchListener: IWidgetTouchListener = IWidgetTouchListener { removeContentFragment() }

    override fun getVCID(): String {
        return SecurityQuestion::class.java.simpleName
    }

    override fun getViewResId(): Int {
        return R.layout.fragment_security_question
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Widgets are looked up before listeners are set, because setListeners skips buttons that
        // were not found. The fetch callbacks later dereference the looked-up widgets with !!.
        setManualDataFL(R.id.llMain)
        initializeViews()
        fetchSecretQuestionsList()
        setListeners()
        initMandatoryWidgets()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCardLoad(card: CardDao) {
        super.onCardLoad(card)
        defaultCard = card
    }

    override fun onCreate(savedInstanceState: Bundle?) {
      vc_id = SecurityQuestion::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    /**
     * Shows the progress dialog. When a list arrives, the dialog stays open and is hidden by the
     * callback of populateSecretQuestionAnswer. It is hidden here when the payload or list is
     * null, on error, or when verification is required.
     */
    private fun fetchSecretQuestionsList() {
        val call = AppManager.getServiceManager().getService(ProfileApi::class.java).fetchSecureListData(SECRET_QUESTION_LIST)
        showProgressDialog()
        call?.enqueue(object : RetrofitCallback<ServerResponse<ProfileListData>>(activity) {
            override fun onSuccess(secretQuestionResponse: ServerResponse<ProfileListData>?) {
                if (secretQuestionResponse?.responsePayload != null) {
                    if (secretQuestionResponse.responsePayload.secretQuestionsList != null) {
                        val secretQuestions: MutableList<KeyValuePair> = ArrayList()
                        for (response in secretQuestionResponse.responsePayload.secretQuestionsList!!) {
                            // Entries that are null or have an empty key or value are dropped; for
                            // example, three entries where one has an empty value give a list of
                            // two.
                            if (response != null && !BaseMethods.isNullOrEmptyString(response.key) && !BaseMethods.isNullOrEmptyString(response.value)) {
                                val keyValuePair: KeyValuePair = KeyValuePair()
                                keyValuePair.key = response.key
                                keyValuePair.value = response.value
                                secretQuestions.add(keyValuePair)
                            }
                        }
                        // The filtered list is cached under the selector key before the second
                        // request starts, so both happen only when the list was present.
                        AppManager.getCacheManager().addSelectorDataSets(SECRET_QUESTION_SELECTOR_MAP_KEY, secretQuestions)
                        populateSecretQuestionAnswer(secretQuestions)

                    }else{
                        hideProgressDialog()
                    }
                }else{
                    hideProgressDialog()
                }

            }

            override fun onError(responseCode: ResponseCodes) {
                super.onError(responseCode)
                hideProgressDialog()
            }

            override fun onVerificationRequired(secretQuestionResponse: ServerResponse<ProfileListData>?) {
                hideProgressDialog()

            }
        })
    }
    private fun initializeViews() {
        secretAnswerEdtTxt = dynamicFormLayout.findViewWithTag<BaseWidgetView>(TAG_SECRET_ANSWER)
        secretQuestionSelector = dynamicFormLayout.findViewWithTag<BaseWidgetView>(TAG_SECRET_QUESTION)
        btnSave = dynamicFormLayout.findViewWithTag<BaseWidgetView>(TAG_SAVE_BUTTON)
        btnCancel = dynamicFormLayout.findViewWithTag<BaseWidgetView>(TAG_CANCEL_BUTTON)
    }

    /**
     * Returns true only when the selected pair has a non-empty key and value and some list entry
     * has the same key, ignoring case. Values are never compared; for example, selected key "q1"
     * matches list key "Q1" whatever the descriptions are.
     */
    private fun isExist(selectedQuestion: KeyValuePair?, dataList: List<KeyValuePair>): Boolean {
        if (selectedQuestion != null && !BaseMethods.isNullOrEmptyString(selectedQuestion.key) && !BaseMethods.isNullOrEmptyString(selectedQuestion.value)) {
            for (pairValues in dataList) {
                if (!BaseMethods.isNullOrEmptyString(pairValues.key)) {
                    if (pairValues.key.equals(selectedQuestion.key, ignoreCase = true)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun populateSecretQuestionAnswer(dataList: List<KeyValuePair>) {
        // No progress dialog is shown here; it relies on the one opened by
        // fetchSecretQuestionsList.
        val call = AppManager.getServiceManager().getService(ProfileApi::class.java).fetchSecurityQuestionInfo(defaultCard?.cardReferenceNo,  dashboardMenuItem?.taskId)
        call?.enqueue(object : RetrofitCallback<ServerResponse<UserProfileInfo>>(activity) {
            override fun onSuccess(securityQuestionResponse: ServerResponse<UserProfileInfo>?) {
                if (securityQuestionResponse?.responsePayload != null) {
                    val secretAnswer: String? = securityQuestionResponse.responsePayload.profileBean?.mblSecretAnswer
                    val secretQuestionDescription: String? = securityQuestionResponse.responsePayload.profileBean?.mblSecretQuestionDesc
                    val secretQuestionId: String? = securityQuestionResponse.responsePayload.profileBean?.mblSecretQuestion
                    // If profileBean is null, this pair holds null key and value, which isExist
                    // rejects, so nothing is filled in.
                    val secretQuestionValuePair: KeyValuePair = KeyValuePair(secretQuestionId, secretQuestionDescription)
                    if (isExist(secretQuestionValuePair, dataList)) {
                        // The answer is written to shared data under the placeholder key first,
                        // then the input widget reloads its source and mask property. The saved
                        // question is then selected in the selector widget. Both widgets must have
                        // been found by initializeViews, or the !! throws.
                        baseModuleCallBack.addWidgetSharedData(SECRET_ANSWER_PLACEHOLDER, secretAnswer)
                        (secretAnswerEdtTxt!!.widgetView as DefaultInputWidget)
                                .loadSourceAndMaskProperty()
                        (secretQuestionSelector!!.widgetView as SelectorInputWidget)
                                .onDataSelected(KeyValuePair(secretQuestionId, secretQuestionDescription))

                    }
                }
                // Hidden whether or not the saved question matched the list.
                hideProgressDialog()

            }

            override fun onError(responseCode: ResponseCodes) {
                super.onError(responseCode)
                hideProgressDialog()

            }

        })
    }


    /**
     * A listener is attached only when the widget and its widgetView exist; the cast assumes each
     * is a ButtonWidget.
     */
    private fun setListeners() {
        if (btnSave != null && btnSave!!.widgetView != null)
            (btnSave!!.widgetView as ButtonWidget).setTouchListener(btnSaveTouchListener)

        if (btnCancel != null && btnCancel!!.widgetView != null)
            (btnCancel!!.widgetView as ButtonWidget).setTouchListener(btnCancelTouchListener)

    }

    /**
     * Sends the form's parameter values with the task id and card reference number.
     */
    private fun updateSecurityQuestion() {
        val call = AppManager.getServiceManager().getService(ProfileApi::class.java).updateSecurityQuestionInfo(
                parametersValues,  dashboardMenuItem?.taskId, defaultCard?.cardReferenceNo)
        showProgressDialog()
        call?.enqueue(object : RetrofitCallback<ServerResponse<UserProfileInfo>>(activity) {
            override fun onSuccess(stringServerResponse: ServerResponse<UserProfileInfo>?) {
                hideProgressDialog()
                // If the fragment has lost its context or activity by the time the response
                // arrives, no dialog is shown.
                val ctx = context ?: return
                val hostActivity = activity ?: return
                // The success dialog reports its events to this fragment as DialogListener, and
                // the host activity must be a BaseActivity for the blurred display.
                val dialog = GenericInfoDialog(ctx, SUCCESS_DIALOG,
                        this@SecurityQuestion)
                (hostActivity as BaseActivity).showBlurredDialog(dialog)
            }

            override fun onError(responseCode: ResponseCodes) {
                super.onError(responseCode)
                hideProgressDialog()
            }

        })

    }


    /**
     * The first four values are widget tags looked up in dynamicFormLayout. The others name the
     * list request, the shared-data placeholder for the answer, the cache entry for the selector
     * and the success dialog.
     */
    companion object {
        private const val TAG_SECRET_ANSWER = "4"
        private const val TAG_SECRET_QUESTION = "3"
        private const val TAG_SAVE_BUTTON = "5"
        private const val TAG_CANCEL_BUTTON = "6"
        private const val SECRET_QUESTION_LIST = "SecretQuestionsList"
        private const val SECRET_ANSWER_PLACEHOLDER = "profileBean.mblSecretAnswer"
        private const val SECRET_QUESTION_SELECTOR_MAP_KEY = "SecretQuestion"
        private const val SUCCESS_DIALOG = "SecQuesSuccessDialog"
    }
}
