/*
 * Loads the current card's secret questions and any saved answers, builds a form with one question
 * selector and one answer field per allowed question, and submits the chosen pairs. Control starts
 * in onActivityCreated, which binds the views and keeps the original title property. Each card
 * load then fetches the questions. A successful fetch either shows the no-record view or fills
 * shared widget data, caches the question options, marks widgets visible and wires the buttons.
 * Saving posts the form values, restores the title and shows a success dialog; while a next task
 * is pending, dismissing the dialog marks the top login setup flag done and goes home.
 */
package com.i2c.mcpcc.secretquestions.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.i2c.mcpcc.app.MCPAppManager
import com.i2c.mcpcc.base.BaseModel
import com.i2c.mcpcc.fragment.DynamicFormFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.model.CardDao
import com.i2c.mcpcc.secretquestions.api.SecretQuestionApi
import com.i2c.mcpcc.secretquestions.responses.SecretQuestionResponse
import com.i2c.mcpcc.utils.MCPMethods
import com.i2c.mcpcc.utils.Methods
import com.i2c.mobile.base.activities.BaseActivity
import com.i2c.mobile.base.databases.PropertyId
import com.i2c.mobile.base.databases.WidgetProperties.ViewControllerDao
import com.i2c.mobile.base.dialog.GenericInfoDialog
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.model.KeyValuePair
import com.i2c.mobile.base.networking.callback.RetrofitCallback
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.util.EncryptionUtils
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.SelectorInputWidget

class SecurityQuestions : DynamicFormFragment() {
    /**
     * Captured in initialize and reused by changeTitleToSetQuestions(false) to restore the title;
     * it stays null when the props map has no title entry.
     */
    var originalTitleMsgDAO: ViewControllerDao? = null
    /**
     * These four lateinit views are set only in initialize, so any callback that touches them
     * throws UninitializedPropertyAccessException if it runs before onActivityCreated.
     */
    private lateinit var fieldsContainerSQ: LinearLayout
    private lateinit var nrfSecretQuestions: BaseWidgetView
    private lateinit var nrfContainer: BaseWidgetView
    private lateinit var fieldsContainerCV: BaseWidgetView

    override fun getViewResId(): Int {
        return R.layout.secret_questions_fragment
    }

    override fun getVCID(): String {
        return vc_id
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate runs, so getVCID returns the class's simple name from creation
        // onward.
        vc_id = SecurityQuestions::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching, using the layout from getViewResId; initialize later looks
        // up its child views in contentView.
        contentView = inflater.inflate(viewResId, container, false)
        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initialize()
    }

    private fun initialize() {
        fieldsContainerSQ = contentView.findViewById(R.id.fieldsContainerSQ)
        nrfSecretQuestions = contentView.findViewById(R.id.nrfSecretQuestions)
        nrfContainer = contentView.findViewById(R.id.nrfContainer)
        fieldsContainerCV = contentView.findViewById(R.id.fieldsContainerCV)
        val vController = moduleContainerCallback.getUpdatedVCProps(vc_id)
        // A safe-typed cast: a missing key gives null, but a value of another type would throw
        // ClassCastException.
        originalTitleMsgDAO = vController["vc_title_msg_id"] as ViewControllerDao?
    }

    override fun onCardLoad(card: CardDao) {
        // Every card load issues a new fetch, so switching cards rebuilds the question data for
        // the new card.
        fetchSecretQuestions()
    }

    private fun fetchSecretQuestions() {
        val call = AppManager.getServiceManager().getService(SecretQuestionApi::class.java)
            .getSecretQuestions(MCPAppManager.getMcpManager().getCurrentCard()?.cardReferenceNo, false)
        showProgressDialog()
        call.enqueue(object : RetrofitCallback<ServerResponse<SecretQuestionResponse?>?>(activity) {
            override fun onError(responseCode: ResponseCodes) {
                super.onError(responseCode)
                hideProgressDialog()
                // On error only the no-record view is shown, and none of the form setup below
                // runs.
                nrfSecretQuestions.visibility = View.VISIBLE
            }

            override fun onSuccess(secretQuestionResponseServerResponse: ServerResponse<SecretQuestionResponse?>?) {
                val secretQuestionResponse = secretQuestionResponseServerResponse?.responsePayload
                // A missing, empty, "0" or non-integer limit is treated as "nothing to show". The
                // no-record view is displayed and the form is never built. The progress dialog is
                // hidden on this path too.
                if (secretQuestionResponse == null ||
                    BaseMethods.isNullOrEmptyString(secretQuestionResponse.defLimit) ||
                    "0".equals(secretQuestionResponse.defLimit, ignoreCase = true) ||
                    !Methods.isInteger(secretQuestionResponse.defLimit)
                ) {
                    hideProgressDialog()
                    nrfSecretQuestions.visibility = View.VISIBLE
                    return
                }
                if (secretQuestionResponse.answersList == null || secretQuestionResponse.answersList!!.isEmpty()) {
                    // With no saved answers, the title switches to the set-new message.
                    changeTitleToSetQuestions(true)
                }
                nrfSecretQuestions.visibility = View.GONE
                // renderQuestionLayout runs first so the visibility flags it writes into
                // dynamicData are in place before setManualDataFL is called. Button wiring and
                // mandatory-widget setup follow it.
                renderQuestionLayout(secretQuestionResponse)
                setManualDataFL(fieldsContainerSQ)
                initializeClickListener()
                initMandatoryWidgets()
                hideProgressDialog()
                // Focus moves to the container's left button only when a container callback
                // exists.
                if (moduleContainerCallback != null) BaseMethods.setViewFocus(moduleContainerCallback.leftButton)
            }
        })
    }

    private fun renderQuestionLayout(secretQuestionResponse: SecretQuestionResponse) {
        val dataList = ArrayList<KeyValuePair>()
        nrfContainer.visibility = View.INVISIBLE
        fieldsContainerCV.visibility = View.VISIBLE
        // Starts at 1 and grows only for kept pairs, so shared keys stay consecutive. For example,
        // three answers where the second decrypts empty give secretAnswer1 and secretAnswer2.
        var count = 1
        val answersList = secretQuestionResponse.answersList
        val questionsList = secretQuestionResponse.questionsList
        if (answersList != null && answersList.isNotEmpty()) {
            for (answersListItem in answersList) {
                var decryptedAns = EncryptionUtils.getInstance().decryptFieldUsingSessionKey(answersListItem.answer)
                // A null decryption result becomes an empty string, so the check below then skips
                // that answer.
                if (BaseMethods.isNullOrEmptyString(decryptedAns)) decryptedAns = ""
                if (!BaseMethods.isNullOrEmptyString(decryptedAns) &&
                    answersListItem.question != null &&
                    !BaseMethods.isNullOrEmptyString(answersListItem.question?.questionDesc)
                ) {
                    baseModuleCallBack.addWidgetSharedData("$SECRET_ANSWER_LIST_PREFIX$count", decryptedAns)
                    baseModuleCallBack.addWidgetSharedData("$SECRET_QUESTION_LIST_PREFIX$count", answersListItem.question?.questionDesc)
                    count++
                }
            }
        }
        if (questionsList != null && questionsList.isNotEmpty()) {
            var keyValuePair: KeyValuePair
            for (questionDao in questionsList) {
                keyValuePair = KeyValuePair(questionDao.questionId, questionDao.questionDesc)
                dataList.add(keyValuePair)
            }
            // The options are cached under this data source name; onDataSelectorSelected reads the
            // same list back to track selection.
            AppManager.getCacheManager().addSelectorDataSets(SECRET_QUESTION_SELECTOR_DATA_SOURCE, dataList)
        }
        if (!BaseMethods.isNullOrEmptyString(secretQuestionResponse.defLimit)) {
            // The caller has already rejected a missing, zero or non-integer limit, so toInt is
            // expected to parse here.
            val maxCount = secretQuestionResponse.defLimit!!.toInt()
            // The counter is reused for widgets. With defLimit "3", maxCount is 3, and the first
            // six selector or answer widgets in dynamicData key order are marked visible; later
            // ones keep their existing flag.
            count = 0
            for (viewId in dynamicData.keys) {
                val widgetInfos = dynamicData[viewId]!!
                if (QUESTION_SELECTOR_WIDGET_ID.equals(widgetInfos[PropertyId.WIDGET_TYPE_ID.propertyId], ignoreCase = true) ||
                    ANSWER_INPUT_WIDGET_ID.equals(widgetInfos[PropertyId.WIDGET_TYPE_ID.propertyId], ignoreCase = true)
                ) {
                    // each question takes a selector and an answer field
                    if (count < maxCount * 2) {
                        setViewVisible(widgetInfos)
                        count++
                    }
                }
            }
        }
    }

    private fun setViewVisible(widgetInfos: MutableMap<String, String>) {
        // Writes "1" into the widget's property map; this only matters where the map is read after
        // this call.
        widgetInfos.put(PropertyId.IS_VISIBLE.propertyId, "1")
    }

    private fun initializeClickListener() {
        // Both buttons are found by tag in dynamicFormLayout; a missing button is skipped without
        // error.
        val fieldsBtnSQSave = dynamicFormLayout.findViewWithTag<BaseWidgetView>(BTN_SAVE_WIDGET_IDENTIFIER)
        val fieldsBtnSQCancel = dynamicFormLayout.findViewWithTag<BaseWidgetView>(BTN_CANCEL_WIDGET_IDENTIFIER)
        if (fieldsBtnSQSave != null) {
            (fieldsBtnSQSave.widgetView as ButtonWidget).setTouchListener { addSecretQuestions(fieldsBtnSQSave) }
        }
        if (fieldsBtnSQCancel != null) {
            (fieldsBtnSQCancel.widgetView as ButtonWidget).setTouchListener {
                // While a next task is pending, cancel shows the logout prompt instead of going
                // back.
                if (Methods.hasNextTask()) {
                    Methods.showLogoutPrompt(getActivity())
                } else {
                    onBackPressed()
                }
            }
        }
    }

    private fun addSecretQuestions(btnSave: BaseWidgetView?) {
        // The form's current parameter values become the request payload.
        val parametersValues = parametersValues
        var call = AppManager.getServiceManager().getService(SecretQuestionApi::class.java)
            .addSecretQuestions(
                MCPAppManager.getMcpManager().getCurrentCard()?.cardReferenceNo, false,
                parametersValues
            )
        showProgressDialog()
        call.enqueue(object :
            RetrofitCallback<ServerResponse<BaseModel?>?>(activity) {
            override fun onError(responseCode: ResponseCodes) {
                super.onError(responseCode)
                hideProgressDialog()
            }

            override fun onSuccess(secretQuestionResponseServerResponse: ServerResponse<BaseModel?>?) {
                hideProgressDialog()
                // Restores the original title after a successful save.
                changeTitleToSetQuestions(false)
                // The non-null assertion throws if the fragment has no context when the response
                // arrives.
                val dialog = GenericInfoDialog(context!!, SUCCESS_DIALOG, this@SecurityQuestions)
                (activity as BaseActivity).showBlurredDialog(dialog)
                // The dismiss handler acts only while a next task is pending. When the login setup
                // flags are null, dismissing does nothing.
                dialog.setOnDismissListener {
                    if (Methods.hasNextTask()) {
                        val loginSetupFlags = MCPAppManager.getMcpManager().getLoginSetupFlags()
                        if (loginSetupFlags != null) {
                            loginSetupFlags.markTopFlagDone()
                            MCPAppManager.getMcpManager().setLoginSetupFlags(loginSetupFlags)
                            MCPMethods.navigateToHome(activity, this@SecurityQuestions)
                        }
                    }
                }
                // The save button is set inactive after a successful save.
                if (btnSave != null) {
                    val widget = btnSave.widgetView
                    (widget as ButtonWidget).setButtonState(ButtonWidget.IN_ACTIVE_STATE)
                }
            }
        })
    }

    private fun changeTitleToSetQuestions(setNew: Boolean) {
        val viewControllerDaoMap = moduleContainerCallback.getUpdatedVCProps(vc_id)
        // The set-new branch adds a fresh title object. The other branch changes the saved
        // original in place, so its propertyValue keeps the new text afterward.
        if (setNew) {
            val viewControllerDao = ViewControllerDao()
            viewControllerDao.setValueType(KEY_VALUE)
            viewControllerDao.propertyValue = BaseMethods.getMessages(activity, "11396")
            viewControllerDaoMap["vc_title_msg_id"] = viewControllerDao
        } else if (originalTitleMsgDAO != null) {
            originalTitleMsgDAO?.propertyValue = BaseMethods.getMessages(activity, "10903")
            viewControllerDaoMap["vc_title_msg_id"] = originalTitleMsgDAO
        }
        // Runs in both branches. When setNew is false and no original was saved, the map is
        // unchanged but navigation and the tab pager are still refreshed.
        moduleContainerCallback.updateParentNavigation(context, viewControllerDaoMap, vc_id, true, true)
        moduleContainerCallback.updateNavigationTabPager()
    }

    override fun onDataSelectorSelected(newSelectedValue: KeyValuePair, selectorWidgetIdentifier: SelectorInputWidget) {
        super.onDataSelectorSelected(newSelectedValue, selectorWidgetIdentifier)
        // Read after the super call, so it holds whatever value super leaves on the widget.
        val prevSelectedValue = selectorWidgetIdentifier.selectedKeyValue
        val dataSet = AppManager.getCacheManager().getSelectorDataSet(SECRET_QUESTION_SELECTOR_DATA_SOURCE)
        if (dataSet != null && dataSet.isNotEmpty()) {
            // The selection flags live on the shared cached pairs. The new key is marked selected
            // and the previous key unselected, compared case-insensitively. A null previous value
            // compares against an empty string.
            for (keyValuePair in dataSet) {
                if (keyValuePair.key.equals(newSelectedValue.key, ignoreCase = true)) {
                    keyValuePair.setSelected(true)
                } else if (keyValuePair.key.equals(if (prevSelectedValue == null) "" else prevSelectedValue.key, ignoreCase = true)) {
                    keyValuePair.setSelected(false)
                }
            }
        }
    }

    override fun onLeftButtonClicked(): Boolean {
        // While a next task is pending, the left button shows the logout prompt and returns true
        // so the base handling is skipped.
        if (Methods.hasNextTask()) {
            Methods.showLogoutPrompt(getActivity())
            return true
        }
        return super.onLeftButtonClicked()
    }

    override fun onResume() {
        super.onResume()
        if (Methods.hasNextTask()) {
            // Hides the bottom menu and fading edge after a 100 ms delay, and only while a next
            // task is pending.
            Handler(Looper.getMainLooper()).postDelayed({
                controller().hideBottomMenu()
                controller().hideFadingEdge()
            }, 100)
        }
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible && Methods.hasNextTask()) {
            // Does the same hiding when the fragment becomes visible in its container.
            Handler(Looper.getMainLooper()).postDelayed({
                controller().hideBottomMenu()
                controller().hideFadingEdge()
            }, 100)
        }
    }

    override fun onDestroyView() {
        // Only calls the base implementation.
        super.onDestroyView()
    }

    companion object {
        /**
         * The widget type ids are matched case-insensitively against each widget's WIDGET_TYPE_ID
         * property, and the button identifiers are view tags in the dynamic form.
         */
        private const val QUESTION_SELECTOR_WIDGET_ID = "Data_Selector"
        private const val ANSWER_INPUT_WIDGET_ID = "Secret_Answer"
        private const val BTN_SAVE_WIDGET_IDENTIFIER = "25"
        private const val BTN_CANCEL_WIDGET_IDENTIFIER = "26"
        private const val SUCCESS_DIALOG = "SecurityQuestionsSuccessDialog"
        private const val SECRET_QUESTION_SELECTOR_DATA_SOURCE = "SecretQuestion1"
        private const val SECRET_ANSWER_LIST_PREFIX = "secretAnswer"
        private const val SECRET_QUESTION_LIST_PREFIX = "secretQuestion"
        private const val KEY_VALUE = "value"
    }
}
