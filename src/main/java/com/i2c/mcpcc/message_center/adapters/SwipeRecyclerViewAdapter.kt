package com.i2c.mcpcc.message_center.adapters

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.message_center.fragments.MessageCenterMessages
import com.i2c.mcpcc.message_center.response.MessageResponse
import com.i2c.mcpcc.utils.Methods
import com.i2c.mcpcc.view.swipeRecyclerView.SwipeLayout
import com.i2c.mcpcc.view.swipeRecyclerView.adapters.RecyclerSwipeAdapter
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.ImageWidget
import com.i2c.mobile.base.widget.LabelWidget

/**
 * Adapter binding message center messages to swipeable rows of a Recycler View.
 */

class SwipeRecyclerViewAdapter(
    private val context: Context,
    private val fragment: MessageCenterMessages,
    private var messageList: List<MessageResponse>?,
    private val appWidgetsProperties: Map<String, Map<String, String>>
) :
    RecyclerSwipeAdapter<SwipeRecyclerViewAdapter.SimpleViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        return SimpleViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.message_list_row_item,
                    parent, false
                )
        )
    }

    override fun getItemCount(): Int {
        // This throws if the list is null, so a list must be set before the recycler asks for a
        // count.
        return messageList!!.size
    }

    /**
     * Ids come from the item's hashCode, so they stay stable only while the hash does not change
     * with the item's fields. A null list or a null item gives 0.
     */
    override fun getItemId(position: Int): Long {
        val item = messageList?.get(position)
        return item?.hashCode()?.toLong() ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Each position reports its own view type, so the recycler only reuses a row view for the
        // same position and never hands one position's swipe state to another.
        return position
    }

    /**
     * Refreshes the whole list.
     */
    fun setCount() {
        notifyDataSetChanged()
    }

    /**
     * Sets the message list.
     *
     * @param messageList  the new message list
     */
    fun setMessageList(messageList: List<MessageResponse>?) {
        // This only swaps the reference. Call setCount afterwards to redraw the rows.
        this.messageList = messageList
    }

    override fun onBindViewHolder(viewHolder: SimpleViewHolder, position: Int) {
        if (messageList != null && !messageList!!.isEmpty()) {
            if (messageList != null) {
                val item = messageList!![position]
                if (item != null) {
                    viewHolder.messageTitle.text =
                        if (!BaseMethods.isNullOrEmptyString(item.subject)) item.subject else ""

                    // The body is HTML, so only its plain text is shown. Newlines become spaces so
                    // the preview stays on one line. An empty body leaves the text from the
                    // holder's last bind.
                    if (!BaseMethods.isNullOrEmptyString(item.body)) {
                        val strBody = Html.fromHtml(item.body)
                        viewHolder.messageDescription.text =
                            strBody.toString().replace("\n", " ")
                    }

                    if (!BaseMethods.isNullOrEmptyString(item.date)
                        && !BaseMethods.isNullOrEmptyString(item.time)
                    ) {
                        // A message from today shows only its 12-hour time, and older ones show
                        // the long date. When only one part is present, that part is shown. When
                        // both are empty, the previous text stays.
                        if (Methods.isToday(item.date)) {
                            viewHolder.messageDateTime.text = Methods.formatTime12Hour(item.time)

                        } else {
                            viewHolder.messageDateTime.text =
                                Methods.formatDateLong(item.date, context)
                        }

                    } else if (!BaseMethods.isNullOrEmptyString(item.date)) {
                        viewHolder.messageDateTime.text =
                            Methods.formatDateLong(item.date, context)
                    } else if (!BaseMethods.isNullOrEmptyString(item.time)) {
                        viewHolder.messageDateTime.text = Methods.formatTime12Hour(item.time)
                    }

                    if (item.attachmentExist) {
                        viewHolder.messageAttachment.visibility = View.VISIBLE
                    } else {
                        viewHolder.messageAttachment.visibility = View.GONE
                    }

                    //Configure the swipe layout and its swipe listener
                    viewHolder.swipeLayout.showMode = SwipeLayout.ShowMode.PullOut
                    // addSwipeListener and addDrag run on every bind of the same holder. Listeners
                    // are therefore added again each time this row is bound.
                    viewHolder.swipeLayout
                        .addDrag(
                            SwipeLayout.SwipeDirection.Right,
                            viewHolder.swipeLayout.findViewById(R.id.bottom_wrapper)
                        )

                    viewHolder.swipeLayout.addSwipeListener(object : SwipeLayout.SwipeListener {
                        override fun onClose(layout: SwipeLayout) {
                            // Closing redraws the row so the click and long-click listeners
                            // cleared in onStartOpen are put back by a fresh bind. The position is
                            // the one captured at bind time.
                            notifyItemChanged(position)
                        }

                        override fun onStartOpen(layout: SwipeLayout) {
                            // While the row is opening, taps must not open the message or start
                            // multi-select.
                            viewHolder.swipeLayout.setOnClickListener(null)
                            viewHolder.swipeLayout.setOnLongClickListener(null)
                        }

                        override fun onOpen(layout: SwipeLayout) {
                        }

                        override fun onStartClose(layout: SwipeLayout) {
                        }

                        override fun onUpdate(layout: SwipeLayout, leftOffset: Int, topOffset: Int) {
                        }

                        override fun onHandRelease(layout: SwipeLayout, xVelocity: Float, yVelocity: Float) {
                        }
                    })

                    viewHolder.swipeLayout.isSwipeEnabled = !item.isDisableSwipe


                    //Show the multi select image and its state
                    if (item.isSelect == null) {
                        // A null select state means multi-select mode is off, so the radio is
                        // hidden. True or false shows it on or off.
                        viewHolder.lytSelectMsg.visibility = View.GONE
                    } else {
                        viewHolder.lytSelectMsg.visibility = View.VISIBLE
                        if (item.isSelect == true) {
                            viewHolder.btnSelectMsg.setImageResource(R.drawable.ic_radio_on)
                        } else {
                            viewHolder.btnSelectMsg.setImageResource(R.drawable.ic_radio_off)
                        }
                    }

                    //Assign click listeners to the row
                    viewHolder.swipeLayout.setOnClickListener {
                        fragment.handleListOnClick(
                            item,
                            position
                        )
                    }
                    viewHolder.swipeLayout.setOnLongClickListener {
                        fragment.handleListOnLongClick(position)
                        // Returning true consumes the long press, so a normal click does not
                        // follow it.
                        true
                    }


                    //Assign listener to the delete button
                    viewHolder.btnDeleteMsg.setOnClickListener {
                        // The row is marked as selected before the dialog opens, so deleting acts
                        // on this message.
                        item.isSelect = true
                        fragment.showMessageDeleteDialog()
                    }

                    // Only "Y", in any case, marks the message unread. Null, empty or any other
                    // value hides the dot.
                    if (!BaseMethods.isNullOrEmptyString(item.isNew)) {
                        if ("Y".equals(item.isNew, true)) {
                            viewHolder.ivUnreadMsg.visibility = View.VISIBLE
                        } else {
                            viewHolder.ivUnreadMsg.visibility = View.GONE
                        }
                    } else {
                        viewHolder.ivUnreadMsg.visibility = View.GONE
                    }

                    //Tag the current View with the Response
                    viewHolder.itemView.tag = messageList?.get(position)

                    //Bind the swipe state of this position
                    mItemManger.bind(viewHolder.itemView, position)

                }
            }
        }


    }


    /**
     * Every row uses the same swipe layout id, which the item manager looks up when it restores
     * open or closed state.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipeLayout
    }


    /**
     * The holder is an inner class so it can pass the adapter's widget properties on to the base
     * holder.
     */
    inner class SimpleViewHolder(itemView: View) :
        BaseRecycleViewHolder<Any>(itemView, appWidgetsProperties) {
        val swipeLayout: SwipeLayout =
            itemView.findViewById<View>(R.id.swipeLayout) as SwipeLayout
        val lytSelectMsg: RelativeLayout = itemView.findViewById<View>(R.id.lytSelectMsg) as RelativeLayout
        private val bottomWrapper: LinearLayout
        val messageTitle: LabelWidget
        val messageDateTime: LabelWidget
        val messageDescription: LabelWidget
        val messageAttachment: ImageWidget
        val btnDeleteMsg: ButtonWidget
        val ivUnreadMsg: ImageView
        val btnSelectMsg: ImageView

        init {
            bottomWrapper = itemView.findViewById<View>(R.id.bottom_wrapper) as LinearLayout
            // These rows use wrapper views, so the inner widget is taken from each wrapper and
            // cast to its expected type.
            messageTitle = itemView.findViewById<BaseWidgetView>(R.id.messageTitle).widgetView as LabelWidget
            messageDateTime = itemView.findViewById<BaseWidgetView>(R.id.messageDateTime).widgetView as LabelWidget
            messageDescription =
                itemView.findViewById<BaseWidgetView>(R.id.messageDescription).widgetView as LabelWidget
            messageAttachment =
                itemView.findViewById<BaseWidgetView>(R.id.messageAttachment).widgetView as ImageWidget
            btnDeleteMsg = itemView.findViewById<BaseWidgetView>(R.id.btnDeleteMsg).widgetView as ButtonWidget
            ivUnreadMsg = itemView.findViewById<View>(R.id.ivUnreadMsg) as ImageView
            btnSelectMsg = itemView.findViewById<View>(R.id.btnSelectMsg) as ImageView
        }
    }

    init {
        // Stable ids must be switched on here, before the adapter is attached, because the setting
        // cannot change once observers are registered.
        setHasStableIds(true)
    }
}
