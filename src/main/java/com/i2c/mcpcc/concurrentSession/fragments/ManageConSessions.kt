/*
 * Shows the user's concurrent login sessions in a list and lets them end one session or all of
 * them through SessionApi. When the activity is created, the fragment binds its widgets, reads the
 * session list from MCPAppManager, numbers each entry and hands the list to
 * ConcurrentSessionAdapter; if the list is empty it shows a no-session layout instead. A kill
 * request shows a progress dialog and enqueues a Retrofit call. On success it updates the
 * SessionCacheManager session list and opens a success dialog, whose button either refreshes the
 * adapter or, once no sessions remain, calls disMissTopFlag. The isFromMenu flag, set in
 * setMenuVisibility from the first login setup flag, decides whether the keep-alive button goes
 * back or finishes that setup step.
 */
package com.i2c.mcpcc.concurrentSession.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.i2c.mcpcc.app.MCPAppManager
import com.i2c.mcpcc.concurrentSession.adapters.ConcurrentSessionAdapter
import com.i2c.mcpcc.concurrentSession.model.ConcurrentSessionDao
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.login.model.LoginSetupFlags
import com.i2c.mcpcc.login.model.PrioritySetupFlag
import com.i2c.mcpcc.model.CardDao
import com.i2c.mcpcc.session2.SessionApi
import com.i2c.mcpcc.session.SessionCacheManager
import com.i2c.mcpcc.utils.MCPMethods
import com.i2c.mcpcc.utils.Methods
import com.i2c.mcpcc.view.EndlessRecyclerView
import com.i2c.mobile.base.activities.BaseActivity
import com.i2c.mobile.base.cache.CacheManager
import com.i2c.mobile.base.dialog.DialogCallback
import com.i2c.mobile.base.dialog.GenericInfoDialog
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.networking.callback.RetrofitCallback
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseButton
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.InfoWgt
import retrofit2.Call

/**
 * Also acts as a DialogCallback, so dialogs built with this fragment as their callback route
 * button clicks to onButtonClick.
 */
class ManageConSessions : MCPBaseFragment, DialogCallback {
    private var rvSessionsList: EndlessRecyclerView? = null
    private var btnKillAllSessions: ButtonWidget? = null
    private var btnKeepAlive: ButtonWidget? = null
    /**
     * Holds the list read from MCPAppManager in fetchConcurrentSessions; both kill methods do
     * nothing while it is null.
     */
    private var concurrentSessionList: MutableList<ConcurrentSessionDao>? = null
    private var concurrentSessionsAdapter: ConcurrentSessionAdapter? = null
    /**
     * After numbering, this ends up equal to the session count, because each pass of the loop
     * stores the number it just assigned.
     */
    private var sessionNumber = 0
    private var concurrentSessionInfo: InfoWgt? = null
    /**
     * Set only when a non-empty list is fetched, so it stays 0 on a first fetch with no sessions,
     * which sends fetchConcurrentSessions to the no-session layout.
     */
    private var totalNoOfSession = 0
    private var sessionKillingSuccessDialog: GenericInfoDialog? = null
    /**
     * Becomes false only when the first login setup flag is a required m_ConUserSes step; then
     * keep-alive and the success dialog complete that step instead of simply going back.
     */
    private var isFromMenu = true
    private var singleSessionButtonText = ""

    /**
     * Required empty public constructor
     */
    constructor() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        vc_id = ManageConSessions::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.manage_con_sessions_list, container, false)
        return contentView
    }

    /**
     * Order matters: initialize binds the buttons and loads singleSessionButtonText before
     * fetchConcurrentSessions reads them to hide keep-alive or relabel the kill button.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        rvSessionsList = contentView.findViewById(R.id.rvSessionsList)
        if (rvSessionsList != null) {
            rvSessionsList!!.setLayoutManager(LinearLayoutManager(activity))
        }
        initialize()
        fetchConcurrentSessions()
    }

    private fun initialize() {
        btnKillAllSessions = (contentView
                .findViewById<View>(R.id.btnKillAllSessions) as BaseWidgetView).getWidgetView() as ButtonWidget
        concurrentSessionInfo = (contentView
                .findViewById<View>(R.id.tvSessionInfo) as BaseWidgetView).getWidgetView() as InfoWgt
        if (btnKillAllSessions != null) {
            btnKillAllSessions!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val concurrentSessionDao: ConcurrentSessionDao
                    // With exactly one session, that session is ended through the single-session
                    // request rather than the kill-all request, so the server receives its
                    // loginSerialNo.
                    if (MCPAppManager.getMcpManager().getSessions().size == 1) {
                        concurrentSessionDao = MCPAppManager.getMcpManager().getSessions()[0]
                        killUserSession(concurrentSessionDao)
                    } else {
                        killAllSessions()
                    }
                }
            })
        }
        btnKeepAlive = (contentView.findViewById<View>(R.id.btnKeepAlive) as BaseWidgetView).getWidgetView() as ButtonWidget
        btnKeepAlive!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Opened from the menu, keep-alive just goes back; as a required login setup step,
                // it marks the step done and navigates home.
                if (isFromMenu) {
                    onBackPressed()
                } else {
                    disMissTopFlag()
                }
            }
        })
        // Label for the kill button while only one session is listed; fetchConcurrentSessions and
        // killUserSession apply it.
        singleSessionButtonText = BaseMethods.getMessages(getActivity(), "11726")
    }

    /**
     * Kills all of the user's concurrent sessions
     */
    private fun killAllSessions() {
        if (concurrentSessionList != null) {
            // The service may return no call; the safe-call enqueue then skips the request, but
            // the progress dialog below is still shown.
            val concurrentSessionCall: Call<ServerResponse<Any>>? = AppManager.getServiceManager().getService(SessionApi::class.java).killAllUserSessions()
            showProgressDialog()
            concurrentSessionCall?.enqueue(object : RetrofitCallback<ServerResponse<Any>>(activity) {
                protected override fun onError(responseCode: ResponseCodes) {
                    hideProgressDialog()
                    super.onError(responseCode)
                }

                // Both failure paths hide the progress dialog, one before and one after the base
                // handling.
                override fun showFailureError(responseCode: ResponseCodes) {
                    super.showFailureError(responseCode)
                    hideProgressDialog()
                }

                protected override fun onSuccess(serverResponse: ServerResponse<Any>?) {
                    hideProgressDialog()
                    // Built with this fragment as its callback, then switched to
                    // sessionKillingDialogClickCallback once shown, so its button runs the refresh
                    // or finish logic.
                    sessionKillingSuccessDialog = GenericInfoDialog(activity, "KillSessionSuccessDialog", this@ManageConSessions)
                    // The success text is put in the widget cache under "success_msg" before the
                    // dialog is shown.
                    CacheManager.getInstance().addWidgetData("success_msg", BaseMethods.getMessages(activity, "11875"))
                    (activity as BaseActivity?)!!.showBlurredDialog(sessionKillingSuccessDialog)
                    // After a kill-all, the cached list is emptied, so the check below is true
                    // whenever the fragment came from the menu.
                    SessionCacheManager.getInstance().getSessions().clear()
                    if (sessionKillingSuccessDialog != null) {
                        sessionKillingSuccessDialog!!.setClickCallBack(sessionKillingDialogClickCallback)
                    }
                    if (SessionCacheManager.getInstance().getSessions().isEmpty() && isFromMenu) {
                        setupNoSessionFoundLayout()
                    }
                }
            })
        }
    }

    /**
     * Handles only the button tagged "4": with no cached sessions left it tries to finish the
     * login setup step; otherwise it pushes the remaining sessions to the adapter. Either way the
     * success dialog is then dismissed.
     */
    private val sessionKillingDialogClickCallback: DialogCallback = object : DialogCallback {
        override fun onButtonClick(tag: String, vcId: String) {
            if ("4" == tag) {
                if (SessionCacheManager.getInstance().getSessions().isEmpty()) {
                    disMissTopFlag()
                } else {
                    if (concurrentSessionsAdapter != null) {
                        concurrentSessionsAdapter!!.updateDataSet(SessionCacheManager.getInstance().getSessions())
                    }
                }
                if (sessionKillingSuccessDialog != null) {
                    sessionKillingSuccessDialog!!.dismiss()
                }
            }
        }

        override fun onTextChange(tag: String) {}
    }

    /**
     * Sets up UI components when sessions are not found
     */
    private fun setupNoSessionFoundLayout() {
        // Hides every session control and shows only llNoSessionFound, re-enabling the container's
        // left button so the user can still leave.
        if (concurrentSessionInfo != null) concurrentSessionInfo!!.visibility = View.GONE
        if (btnKillAllSessions != null) btnKillAllSessions!!.visibility = View.GONE
        if (rvSessionsList != null) rvSessionsList!!.visibility = View.GONE
        if (btnKeepAlive != null) btnKeepAlive!!.visibility = View.GONE
        moduleContainerCallback.handleVCLeftBtn(true)
        (contentView.findViewById<View>(R.id.llNoSessionFound) as BaseWidgetView).setVisibility(View.VISIBLE)
    }

    /**
     * Fetches and updates the user's active sessions
     */
    private fun fetchConcurrentSessions() {
        // Each null or empty check here depends on what the manager returns; a null list leaves
        // totalNoOfSession unchanged.
        concurrentSessionList = MCPAppManager.getMcpManager().getSessions()
        if (concurrentSessionList != null && !concurrentSessionList!!.isEmpty()) {
            totalNoOfSession = concurrentSessionList!!.size
            run {
                var i = 0
                while (i < totalNoOfSession) {
                    // Gives each entry a 1-based label, e.g. three sessions become "Session 1",
                    // "Session 2" and "Session 3".
                    MCPAppManager.getMcpManager().getSessions()[i].sessionSerialNo = "Session " + (i + 1).also({ sessionNumber = it })
                    i++
                }
            }
            // With an "SLE" session response code, the case is ignored and the user cannot keep
            // the sessions; keep-alive is hidden.
            if (SLE_RESPONSE_CODE.equals(SessionCacheManager.getInstance().getSessionResponseCode(), ignoreCase = true)) {
                if (btnKeepAlive != null) btnKeepAlive!!.visibility = View.GONE
            }
            if (totalNoOfSession == 1) {
                if (btnKillAllSessions != null) btnKillAllSessions!!.setText(singleSessionButtonText)
            }
            initSessionsAdapter(concurrentSessionList)
        } else if (totalNoOfSession == 0) {
            setupNoSessionFoundLayout()
        }
    }

    /**
     * Initializes the concurrent sessions list adapter
     *
     * @param concurrentSessionList - the users concurrent sessions
     */
    private fun initSessionsAdapter(concurrentSessionList: List<ConcurrentSessionDao>?) {
        // An empty list creates no adapter, so the sessions dialog callback later skips the
        // update.
        if (concurrentSessionList != null && !concurrentSessionList.isEmpty()) {
            concurrentSessionsAdapter = ConcurrentSessionAdapter(concurrentSessionList,
                    this@ManageConSessions)
            if (rvSessionsList != null) rvSessionsList!!.setAdapter(concurrentSessionsAdapter)
        }
    }

    /**
     * Kills a single session of the user
     */
    fun killUserSession(sessionDetail: ConcurrentSessionDao) {
        if (concurrentSessionList != null) {
            val concurrentSessionCall: Call<ServerResponse<Any>>? = AppManager.getServiceManager().getService(SessionApi::class.java)
                    .killUserSession(sessionDetail.loginSerialNo)
            showProgressDialog()
            concurrentSessionCall?.enqueue(object : RetrofitCallback<ServerResponse<Any>>(activity) {
                protected override fun onError(responseCode: ResponseCodes) {
                    hideProgressDialog()
                    super.onError(responseCode)
                }

                override fun showFailureError(responseCode: ResponseCodes) {
                    super.showFailureError(responseCode)
                    hideProgressDialog()
                }

                protected override fun onSuccess(serverResponse: ServerResponse<Any>?) {
                    hideProgressDialog()
                    sessionKillingSuccessDialog = GenericInfoDialog(activity, "KillSessionSuccessDialog", this@ManageConSessions)
                    CacheManager.getInstance().addWidgetData("success_msg", BaseMethods.getMessages(activity, "11874"))
                    (activity as BaseActivity?)!!.showBlurredDialog(sessionKillingSuccessDialog)
                    if (sessionKillingSuccessDialog != null) {
                        sessionKillingSuccessDialog!!.setClickCallBack(sessionKillingDialogClickCallback)
                    }
                    // Removes the ended session from the cached list, e.g. from 2 entries to 1,
                    // which triggers the single-session label below.
                    SessionCacheManager.getInstance().getSessions().remove(sessionDetail)
                    if (SessionCacheManager.getInstance().getSessions().size == 1) {
                        if (btnKillAllSessions != null) btnKillAllSessions!!.setText(singleSessionButtonText)
                    }
                    // Keep-alive is shown again whenever the manager still reports sessions, even
                    // if the "SLE" case hid it earlier.
                    if (MCPAppManager.getMcpManager().getSessions() != null && MCPAppManager.getMcpManager().getSessions().size > 0) {
                        if (btnKeepAlive != null) btnKeepAlive!!.visibility = View.VISIBLE
                    }
                }
            })
        }
    }

    /**
     * Runs each time the fragment becomes visible, so the left-button state and isFromMenu are
     * re-evaluated on every visit.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(activity, vc_id)
            if (this.vc_id == null) this.vc_id = ManageConSessions::class.java.getSimpleName()
            if (menuVisible) {
                handleVCLeftButton(true)
            }

            // Reads the first login setup flag, so the flag list must be non-empty and its first
            // element must be a PrioritySetupFlag; a required m_ConUserSes step hides the left
            // button and sets the flow mode.
            if ("m_ConUserSes".equals((MCPAppManager.getMcpManager().getLoginSetupFlags().getFlagsList().get(0) as PrioritySetupFlag).taskId, ignoreCase = true)) {
                if ((MCPAppManager.getMcpManager().getLoginSetupFlags().getFlagsList().get(0) as PrioritySetupFlag).isRequired) {
                    handleVCLeftButton(false)
                    isFromMenu = false
                }
            }
        }
    }

    override fun onCardLoad(cardDao: CardDao) {
        super.onCardLoad(cardDao)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Stores the left-button option for this view controller: "2" when the button is shown, "1"
     * when hidden.
     */
    private fun handleVCLeftButton(show: Boolean) {
        moduleContainerCallback.handleVCLeftBtn(show)
        if (show) {
            moduleContainerCallback.updateChildVCProperty(ManageConSessions::class.java.simpleName, "upr_lft_btn_opts", ManageConSessions.property_value_2)
        } else {
            moduleContainerCallback.updateChildVCProperty(ManageConSessions::class.java.simpleName, "upr_lft_btn_opts", ManageConSessions.property_value_1)
        }
    }

    override fun onLeftButtonClicked(button: BaseButton) {
        activity.onBackPressed()
    }

    override fun onTextChange(s: String) {}
    /**
     * Used by success dialogs until their callback is switched, and by any other dialog given this
     * fragment as callback.
     */
    override fun onButtonClick(tag: String, vcId: String) {
        dismissDialog()
    }

    /**
     * Only if another login setup task exists: marks the top flag done, writes the flags back,
     * resets to menu mode and navigates home; otherwise it does nothing.
     */
    private fun disMissTopFlag() {
        if(Methods.hasNextTask()) {
            val setupFlag: LoginSetupFlags = MCPAppManager.getMcpManager().getLoginSetupFlags()
            setupFlag.markTopFlagDone()
            MCPAppManager.getMcpManager().setLoginSetupFlags(setupFlag)
            isFromMenu = true
            MCPMethods.navigateToHome(activity, this)
        }
    }

    /**
     * SLE_RESPONSE_CODE is compared without case against the cached session response code; the two
     * property values are the left-button options.
     */
    companion object {
        private const val SLE_RESPONSE_CODE = "SLE"
        private const val property_value_1: String = "1"
        private const val property_value_2: String = "2"
    }
}
