/*
 * A fragment that shows the message inbox as a paged, swipeable list, with an unread-only toggle,
 * multi-select deletion and a detail screen reached after marking a message read.
 * onActivityCreated binds the views and then calls fetchInboxMessages, which loads the first page,
 * builds a fresh adapter over messagesList and fills it through addItems. The EndlessRecyclerView
 * then asks shouldLoad and loadNextPage for further pages, which fetchMoreMessages appends. A long
 * click turns isFlagStatus on for selection mode, and the select-all widget or a successful delete
 * turns it off again. Deleting, turning the toggle off and returning from details all clear the
 * state and refetch from page "0".
 */
package com.i2c.mcpcc.message_center.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.message_center.adapters.SwipeRecyclerViewAdapter
import com.i2c.mcpcc.message_center.dialogs.MessageDeleteConfirmationDialog
import com.i2c.mcpcc.message_center.response.MessageResponse
import com.i2c.mcpcc.messagecenter.MessageApi
import com.i2c.mcpcc.view.EndlessRecyclerView
import com.i2c.mcpcc.view.swipeRecyclerView.mode.SwipeMode
import com.i2c.mobile.base.databases.PropertyId
import com.i2c.mobile.base.dialog.DialogManager
import com.i2c.mobile.base.listener.SwitchStateChangeListener
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.networking.callback.RetrofitCallback
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.viewholders.EndlessRecyclerDividerItemDecoration
import com.i2c.mobile.base.widget.AbstractWidget
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.LabelWidget
import com.i2c.mobile.base.widget.ToggleBtnWgt
import retrofit2.Call
import java.util.concurrent.ConcurrentHashMap

/**
 * Implements the pagination callbacks used by the recycler view (shouldLoad, loadNextPage) and the
 * switch listener registered on the unread toggle.
 */
class MessageCenterMessages : MCPBaseFragment(),
    EndlessRecyclerView.PaginationListener, SwitchStateChangeListener {
    private var tvInboxCount: LabelWidget? = null
    private lateinit var recyclerView: EndlessRecyclerView
    private lateinit var emptyLyt: RelativeLayout
    private lateinit var lytMessageList: RelativeLayout
    private lateinit var lyToggleBtn: LinearLayout
    private var selectAll: BaseWidgetView? = null
    /**
     * Flipped by every select-all click and passed to changeStateOfAllItems before the flip: false
     * selects every item, and true deselects every item and leaves selection mode.
     */
    private var allItemsSelected = false
    private var unreadToggle: ToggleBtnWgt? = null
    /**
     * The list currently displayed, handed to the adapter's constructor; onSwitchStateChanged
     * replaces it with a new object and passes that to setMessageList.
     */
    private var messagesList: MutableList<MessageResponse> = arrayListOf()
    /**
     * Holds only the most recently received page; addItems appends from it to messagesList.
     */
    private var recentMessagesList: MutableList<MessageResponse> = arrayListOf()
    /**
     * Set by loadNextPage and cleared on every outcome of fetchMoreMessages, or when no page
     * remains, so shouldLoad refuses overlapping requests.
     */
    private var loading = false
    /**
     * Set by openDetails so that setMenuVisibility, on the fragment becoming visible again, resets
     * everything and refetches.
     */
    var firstPageFetched = false
    /**
     * True while in multi-select mode; handleListOnClick then toggles selection instead of opening
     * the message.
     */
    var isFlagStatus = false
    /**
     * Set to 1 after the first page (requested as "0") and incremented after each further page, so
     * the next request sends its current value as the page number.
     */
    var currentPageNo = 0
    private lateinit var messageAdapter: SwipeRecyclerViewAdapter
    private var totalMessageCount = 0

    companion object {
        /**
         * Kept in the companion, so the value is shared by every instance of this fragment;
         * computed by integer division, e.g. 60 messages / 25 = 2, 24 messages / 25 = 0.
         */
        private var totalPages = 1
        /**
         * Used only in the local page arithmetic; it is not sent to the server here.
         */
        private const val ITEMS_ON_PAGE = 25
        private const val DELAY = 1000L
        const val SHOW_MSG_COUNT = "Y"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the base class already sees this value during its own
        // onCreate.
        vc_id = MessageCenterMessages::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // initializeViews looks up every view through contentView, so it must run after this
        // inflation.
        contentView= inflater.inflate(R.layout.message_center_messages, container, false)
        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Views must be bound before the fetch because its callbacks touch emptyLyt,
        // lytMessageList and tvInboxCount; lateinit fields would throw if they were read first.
        initializeViews()
        fetchInboxMessages()
        controller().showFadingEdge()
    }

    private fun initializeViews() {
        lyToggleBtn = contentView.findViewById<LinearLayout>(R.id.lyToggleBtn)
        tvInboxCount = (contentView.findViewById<BaseWidgetView>(R.id.tvInboxCount))
            .widgetView as LabelWidget
        unreadToggle = (contentView.findViewById<BaseWidgetView>(R.id.unreadToggle))
            .widgetView as ToggleBtnWgt
        selectAll = contentView.findViewById<BaseWidgetView?>(R.id.selectAll)
        emptyLyt = contentView.findViewById<RelativeLayout>(R.id.emptyLyt)
        lytMessageList = contentView.findViewById<RelativeLayout>(R.id.lytMessageList)
        recyclerView = contentView.findViewById<EndlessRecyclerView>(R.id.rvMessageList)
        with(unreadToggle as ToggleBtnWgt) {
            // Any configured on and off texts are removed before applyProperties, so the toggle is
            // drawn without them.
            if (isPropertyConfigured(PropertyId.TOGGLE_ON_TEXT.propertyId)) {
                this.widgetProperties?.remove(PropertyId.TOGGLE_ON_TEXT.propertyId)
            }
            if (isPropertyConfigured(PropertyId.TOGGLE_OFF_TEXT.propertyId)) {
                this.widgetProperties?.remove(PropertyId.TOGGLE_OFF_TEXT.propertyId)
            }
            applyProperties()
            unreadToggle?.setStateChangeListener(this@MessageCenterMessages)
        }
        // The Delete menu button starts disabled; its listener only opens the confirmation dialog,
        // and the deletion itself runs from onMessageDelete.
        moduleContainerCallback.setMenuBtnState("Delete", false)
        moduleContainerCallback.setMenuBtnListener("Delete") { showMessageDeleteDialog() }

        // Trace: the first click with allItemsSelected false sets every isSelect to true and the
        // flag to true, staying in selection mode. A second click sets every isSelect to null, the
        // flag back to false, and leaves selection mode.
        selectAll!!.widgetView.setOnClickListener {
            changeStateOfAllItems(allItemsSelected)
            allItemsSelected = !allItemsSelected
            if (!allItemsSelected) {
                isFlagStatus = false
                selectAll!!.visibility = View.GONE
                lyToggleBtn.visibility = View.VISIBLE
                controller().showBottomMenu()
                controller().showFadingEdge()
                // Passing false clears isDisableSwipe on every item, so swiping works again.
                resetListSwipe(false)
                moduleContainerCallback.setMenuBtnVisibility("Delete", false)
            }
            messageAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Besides switching layouts, this clears messagesList, so an empty response also drops any
     * items shown before.
     */
    private fun showEmptyView() {
        emptyLyt.visibility = View.VISIBLE
        lytMessageList.visibility = View.GONE
        moduleContainerCallback.setMenuBtnVisibility("Delete", false)
        if (messagesList.isNotEmpty()) {
            messagesList.clear()
        }
    }

    /**
     * Always requests page "0" and, on a non-empty result, replaces the list contents instead of
     * appending.
     */
    fun fetchInboxMessages() {
        val call: Call<ServerResponse<List<MessageResponse?>?>> =
            AppManager.getServiceManager().getService(MessageApi::class.java)
                .fetchMessages("0", SHOW_MSG_COUNT)

        showProgressDialog()

        call.enqueue(object : RetrofitCallback<ServerResponse<List<MessageResponse?>?>>(activity) {
            override fun showFailureError(responseCode: ResponseCodes) {
                hideProgressDialog()
                // On failure the existing list stays on screen; the empty view appears only when
                // nothing was loaded.
                if (messagesList.isEmpty()) {
                    showEmptyView()
                }
            }

            override fun onSuccess(responseObject: ServerResponse<List<MessageResponse?>?>?) {
                if (responseObject == null) {
                    showEmptyView()
                    hideProgressDialog()
                    return
                } else {
                    if (BaseMethods.isNullOrEmptyString(responseObject.totalMsgCount)) {
                        tvInboxCount?.visibility = View.GONE
                    } else {
                        tvInboxCount?.visibility = View.VISIBLE
                        // E.g. totalMsgCount "42" shows as "(42)"; the label is hidden when the
                        // count is null or empty.
                        tvInboxCount?.text = "(" + responseObject.totalMsgCount + ")"
                    }
                }

                if (responseObject.responsePayload == null) {
                    showEmptyView()
                    hideProgressDialog()
                    return
                } else {
                    val data = responseObject.responsePayload
                    if (!BaseMethods.isNullOrEmptyString(responseObject.totalMsgCount)) {
                        // totalPages and totalMessageCount keep their previous values when the
                        // response carries no count.
                        totalPages = (responseObject.totalMsgCount!!.toInt()
                                / ITEMS_ON_PAGE)
                        totalMessageCount = responseObject.totalMsgCount!!.toInt()
                    }

                    recentMessagesList = data as MutableList<MessageResponse>
                    // On an empty payload the empty view is shown and the progress dialog hidden
                    // before returning.
                    if (recentMessagesList.isNullOrEmpty()) {
                        showEmptyView()
                        hideProgressDialog()
                        return
                    } else {
                        // Order matters: a new adapter is created over the same messagesList
                        // object, then that list is cleared and refilled, so the adapter sees the
                        // new contents. currentPageNo is reset to 1 for the following pagination
                        // requests.
                        hideView()
                        initializeAdapter()
                        hideProgressDialog()
                        currentPageNo = 1
                        messagesList.clear()
                        addItems()
                    }
                }
            }
        })
    }

    private fun hideView() {
        emptyLyt.visibility = View.GONE
        lytMessageList.visibility = View.VISIBLE
    }

    /**
     * Runs on every successful first-page fetch, so each refetch installs a new adapter;
     * setPager(this) links the view to shouldLoad and loadNextPage.
     */
    private fun initializeAdapter() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        messageAdapter = SwipeRecyclerViewAdapter(
            activity,
            this,
            messagesList,
            appWidgetsProperties
        )
        messageAdapter.mode = SwipeMode.Single
        recyclerView.setAdapter(messageAdapter)
        recyclerView.setProgressView(R.layout.item_progress)
        recyclerView.setPager(this)
        recyclerView.addItemDecoration(EndlessRecyclerDividerItemDecoration(context))
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        })
    }


    /**
     * With the unread toggle on, only items whose isNew is "Y" (any case) are appended; e.g. a
     * page of 25 with 3 new messages adds 3. setCount is called even when nothing was added.
     */
    private fun addItems() {
        if (!recentMessagesList.isNullOrEmpty()) {
            if (unreadToggle!!.checkToggleStatus()) {
                for (i in recentMessagesList.indices) {
                    if (recentMessagesList[i].isNew?.equals("Y", true) == true) {
                        messagesList.add(recentMessagesList[i])
                    }
                }
            } else {
                messagesList.addAll(recentMessagesList)
            }
        }
        messageAdapter.setCount()
    }

    /**
     * Returns a new list holding only the isNew "Y" items and clears the old messagesList object;
     * the caller must store the returned list and pass it to the adapter.
     */
    private fun unReadMessageHandling(): MutableList<MessageResponse> {
        val newMessages: MutableList<MessageResponse> = arrayListOf()
        if (messagesList.isNotEmpty()) {
            for (item in messagesList) {
                if (item.isNew.equals("Y", true)) {
                    newMessages.add(item)
                }
            }
        }
        messagesList.clear()
        return newMessages
    }

    /**
     * Only items whose isSelect is exactly true count. Keys are numbered by selected count, not
     * list position: selections at positions 2 and 5 give messageIds[0] and messageIds[1]. No
     * request is made when nothing is selected.
     */
    fun deleteMessage() {

        val params: MutableMap<String, String> = ConcurrentHashMap()
        var count = 0

        if (messagesList.isNotEmpty()) {
            for (i in messagesList.indices) {
                if (messagesList[i].isSelect == true) {
                    params["inboxMessageBean.messageIds[$count]"] = messagesList[i].msgId.toString()
                    count++
                }
            }
        }

        if (params.isNotEmpty()) {
            val call: Call<ServerResponse<List<String>>> =
                AppManager.getServiceManager().getService(MessageApi::class.java)
                    .deleteMessages(params)

            showProgressDialog()

            call.enqueue(object :
                RetrofitCallback<ServerResponse<List<String>>>(activity) {
                override fun onError(responseCode: ResponseCodes) {
                    hideProgressDialog()
                    super.onError(responseCode)
                }

                // On success all list, paging and selection state is reset and the first page is
                // refetched; the unread toggle is not changed here.
                override fun onSuccess(listServerResponse: ServerResponse<List<String>>?) {
                    hideProgressDialog()
                    messagesList.clear()
                    recentMessagesList.clear()
                    totalMessageCount = 0
                    totalPages = 1
                    isFlagStatus = false
                    lyToggleBtn.visibility = View.VISIBLE
                    selectAll?.visibility = View.GONE
                    moduleContainerCallback.setMenuBtnVisibility("Delete", false)
                    fetchInboxMessages()
                }
            })
        }
    }

    /**
     * True marks every item unselected (null) and false marks every item selected; the caller
     * passes the value before flipping allItemsSelected.
     */
    fun changeStateOfAllItems(areAllItemsSelected: Boolean) {
        if (messagesList.isEmpty()) {
            return
        }
        for (i in messagesList.indices) {
            if (areAllItemsSelected) {
                messagesList[i].isSelect = null
            } else {
                messagesList[i].isSelect = true
            }
        }
    }

    /**
     * The tapped item flips between selected and not, where a null value counts as not selected.
     * Other items that are null become false, and allItemsSelected is cleared, so the next
     * select-all click selects everything again.
     */
    fun changeStateOfItems(position: Int) {
        if (messagesList.isNotEmpty()) {
            for (i in messagesList.indices) {
                if (i == position) {
                    messagesList[i].isSelect = messagesList[i].isSelect != true
                } else if (messagesList[i].isSelect == null) {
                    messagesList[i].isSelect = false
                }
            }
        }
        if (allItemsSelected) {
            allItemsSelected = false
        }
        messageAdapter.notifyDataSetChanged()
    }

    fun handleListOnClick(message: MessageResponse, position: Int) {
        if (isFlagStatus) {
            changeStateOfItems(position)

        } else {
            onClickItem(message, position)
        }
    }

    /**
     * Enters selection mode only if it is not already on, then toggles the pressed item, so a long
     * click on a selected item in selection mode deselects it.
     */
    fun handleListOnLongClick(position: Int) {
        onLongClick()
        changeStateOfItems(position)
    }


    private fun onClickItem(messageResponse: MessageResponse, position: Int) {
        setRead(messageResponse, position)
    }

    private fun onLongClick() {
        if (!isFlagStatus) {
            lyToggleBtn.visibility = View.GONE
            selectAll?.visibility = View.VISIBLE
            // Passing true sets isDisableSwipe on every item, so swiping is off while selecting.
            resetListSwipe(true)
            isFlagStatus = true
            controller().hideBottomMenu()
            moduleContainerCallback.setMenuBtnVisibility("Delete", true)
        }
    }

    /**
     * Builds the map handed to the detail screen, keyed by field name and holding only fields that
     * pass the null or empty checks. Values go through toString() because ConcurrentHashMap
     * rejects null values.
     */
    private fun populateListData(messageResponse: MessageResponse): Map<String, String> {
        val data: MutableMap<String, String> = ConcurrentHashMap()
        if (messageResponse.attachedFileName != null) {
            data["attachedFileName"] = messageResponse.attachedFileName.toString()
        }
        if (messageResponse.attachedFileId != null) {
            data["attachedFileId"] = messageResponse.attachedFileId.toString()
        }
        if (messageResponse.attachedFileSize != null) {
            data["attachedFileSize"] = messageResponse.attachedFileSize.toString()
        }
        if (!BaseMethods.isNullOrEmptyString(messageResponse.attachmentExist.toString())) {
            data["attachmentExist"] = messageResponse.attachmentExist.toString()
        }
        if (!BaseMethods.isNullOrEmptyString(messageResponse.body)) {
            data["body"] = messageResponse.body.toString()
        }
        if (!BaseMethods.isNullOrEmptyString(messageResponse.date)) {
            data["date"] = messageResponse.date.toString()
        }
        if (!BaseMethods.isNullOrEmptyString(messageResponse.from)) {
            data["from"] = messageResponse.from.toString()
        }
        if (!BaseMethods.isNullOrEmptyString(messageResponse.fromCategory)) {
            data["fromCategory"] = messageResponse.fromCategory.toString()
        }
        if (!BaseMethods.isNullOrEmptyString(messageResponse.isNew)) {
            data["isNew"] = messageResponse.isNew.toString()
        }
        if (!BaseMethods.isNullOrEmptyString(messageResponse.msgId)) {
            data["msgId"] = messageResponse.msgId.toString()
        }
        if (!BaseMethods.isNullOrEmptyString(messageResponse.msgType)) {
            data["msgType"] = messageResponse.msgType.toString()
        }
        if (!BaseMethods.isNullOrEmptyString(messageResponse.subject)) {
            data["subject"] = messageResponse.subject.toString()
        }
        if (!BaseMethods.isNullOrEmptyString(messageResponse.time)) {
            data["time"] = messageResponse.time.toString()
        }
        return data
    }

    /**
     * The parameter is written straight into isDisableSwipe, so true disables swiping and false
     * enables it.
     */
    private fun resetListSwipe(swipeEnable: Boolean) {
        if (messagesList.isEmpty()) {
            return
        }
        for (i in messagesList.indices) {
            messagesList[i].isDisableSwipe = swipeEnable
        }
    }

    /**
     * The data is pushed before goNext, and firstPageFetched makes setMenuVisibility refresh the
     * inbox when this fragment becomes visible again.
     */
    private fun openDetails(messageDetailsBean: MessageResponse) {
        moduleContainerCallback.addData(populateListData(messageDetailsBean))
        moduleContainerCallback.goNext()
        firstPageFetched = true
    }

    /**
     * The first message whose msgId matches (ignoring case) is marked read. The adapter is
     * notified even when no message matches.
     */
    fun changeMsgStatus(msgId: String?, position: Int) {
        if (messagesList.isNotEmpty()) {
            for (i in messagesList.indices) {
                if (messagesList[i].msgId.equals(msgId, true)) {
                    // The value is set to "N". It no longer equals "Y", so the unread filter drops
                    // it, and setRead's "N" branch opens it directly.
                    messagesList[i].isNew = "N"
                    break
                }
            }
        }
        messageAdapter.notifyDataSetChanged()
    }


    /**
     * isNew "Y" (any case) goes through the server first; exactly "N" opens details at once. Any
     * other value, such as a lowercase "n", or an empty isNew makes the click do nothing.
     */
    fun setRead(messageClicked: MessageResponse?, position: Int) {
        if (messageClicked != null && !BaseMethods.isNullOrEmptyString(messageClicked.isNew)) {
            if (messageClicked.isNew.equals("Y", true)) {
                val call: Call<ServerResponse<List<String>>> =
                    AppManager.getServiceManager().getService(MessageApi::class.java)
                        .setReadUnread(messageClicked.msgId)

                showProgressDialog()

                call.enqueue(object :
                    RetrofitCallback<ServerResponse<List<String>>>(activity) {
                    override fun onError(responseCode: ResponseCodes) {
                        // For codes NRF, TEMP, an empty code, or a description equal to message
                        // "454", the message is still marked read locally but the details are not
                        // opened. Any other error shows the base handling plus a dialog.
                        if ("NRF".equals(responseCode.code, true)
                            || "TEMP".equals(responseCode.code, true)
                            || BaseMethods.getMessages(activity, "454")
                                .equals(responseCode.description, true)
                            || responseCode.code.isEmpty()
                        ) {
                            changeMsgStatus(messageClicked.msgId, position)
                            hideProgressDialog()
                        } else {
                            super.onError(responseCode)
                            hideProgressDialog()
                            DialogManager.showDialog(
                                activity, responseCode
                            )
                        }
                    }

                    override fun onSuccess(listServerResponse: ServerResponse<List<String>>?) {
                        changeMsgStatus(messageClicked.msgId, position)
                        hideProgressDialog()
                        openDetails(messageClicked)
                    }
                })
            } else if ("N" == messageClicked.isNew) {
                hideProgressDialog()
                openDetails(messageClicked)
            }
        }
    }

    /**
     * Shows no progress dialog; the recycler view's refreshing state serves as the indicator and
     * is cleared on every outcome.
     */
    private fun fetchMoreMessages(pageNo: String) {
        val call: Call<ServerResponse<List<MessageResponse>>> =
            AppManager.getServiceManager().getService(MessageApi::class.java)
                .fetchMessages(pageNo, SHOW_MSG_COUNT)

        call.enqueue(object :
            RetrofitCallback<ServerResponse<List<MessageResponse>>>(activity) {
            override fun onError(responseCode: ResponseCodes) {
                super.onError(responseCode)
                loading = false
                recyclerView.setRefreshing(false)
                hideProgressDialog()
            }

            override fun onSuccess(listServerResponse: ServerResponse<List<MessageResponse>>?) {
                if (listServerResponse != null && listServerResponse.responsePayload != null) {
                    val data: List<MessageResponse> = listServerResponse.responsePayload
                    recentMessagesList = data as MutableList<MessageResponse>
                    // currentPageNo advances only when a payload arrives; after a null payload it
                    // stays put, so the same page is requested again next time.
                    currentPageNo++
                    loading = false
                    recyclerView.setRefreshing(false)
                    addItems()
                    val adapter = recyclerView.getAdapter()
                    adapter?.notifyDataSetChanged()
                } else {
                    // A null response or payload shows message "382" and appends nothing.
                    loading = false
                    recyclerView.setRefreshing(false)
                    DialogManager.showDialog(
                        activity,
                        BaseMethods.getMessages(activity, "382")
                    )
                }
            }
        })
    }

    /**
     * The confirmation text comes from message "10198"; the fragment is passed to the dialog
     * twice.
     */
    fun showMessageDeleteDialog() {
        val message = BaseMethods.getMessages(context, "10198")
        showDialogWithBlurredBackground(
            MessageDeleteConfirmationDialog(
                requireContext(),
                this,
                this,
                message
            )
        )
    }


    /**
     * deleteMessage reads the isSelect flags before anything is reset here. Clearing the lists and
     * leaving selection mode happen only in its success callback, after the request returns.
     */
    fun onMessageDelete() {
        deleteMessage()
        resetListSwipe(false)
        controller().showBottomMenu()
        controller().showFadingEdge()
        messageAdapter.notifyDataSetChanged()
    }

    /**
     * Turning it on filters the already loaded items locally without a request, and later pages
     * are filtered by addItems. Turning it off discards the list and refetches from page "0".
     */
    override fun onSwitchStateChanged(isChecked: Boolean) {
        if (isChecked) {
            messagesList = unReadMessageHandling()
            messageAdapter.setMessageList(messagesList)
        } else {
            messagesList.clear()
            totalMessageCount = 0
            totalPages = 1
            fetchInboxMessages()
        }
        messageAdapter.notifyDataSetChanged()
    }


    /**
     * After DELAY (1000 ms) on the main thread, a page is fetched while currentPageNo <=
     * totalMessageCount / 25. E.g. 60 messages gives 2, so pages "1" and "2" are requested and the
     * check stops at currentPageNo 3.
     */
    override fun loadNextPage() {
        loading = true
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            if (currentPageNo <= totalMessageCount / ITEMS_ON_PAGE) {
                fetchMoreMessages(currentPageNo.toString())
            } else {
                loading = false
                recyclerView.setRefreshing(false)
            }
        }, DELAY)
    }

    /**
     * Loading needs all three: no request in flight; adapter items / 25 <= totalPages (e.g. 50
     * items gives 2 <= 2); and the same page bound used by loadNextPage.
     */
    override fun shouldLoad(): Boolean {
        return !loading && messageAdapter.itemCount / ITEMS_ON_PAGE <= totalPages && currentPageNo <= totalMessageCount / ITEMS_ON_PAGE
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(
                getActivity(),
                MessageCenterMessages::class.java.simpleName
            )

            // Runs after returning from details: selection mode ends, the unread toggle is set
            // off, all counters reset and the first page is refetched.
            if (firstPageFetched) {
                messagesList.clear()
                recentMessagesList.clear()
                totalMessageCount = 0
                totalPages = 1
                isFlagStatus = false
                allItemsSelected = false
                lyToggleBtn.visibility = View.VISIBLE
                unreadToggle?.setState(false)
                selectAll?.visibility = View.GONE
                moduleContainerCallback.setMenuBtnVisibility("Delete", false)
                firstPageFetched = false
                fetchInboxMessages()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
