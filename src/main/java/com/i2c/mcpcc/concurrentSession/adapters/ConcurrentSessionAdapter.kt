/*
 * Binds a list of concurrent login sessions into RecyclerView rows, showing each session's serial
 * number, login date and time, IP, user agent and OS, and picking device, OS and browser icons by
 * keyword matches on lowercased strings. onCreateViewHolder inflates the row layout and hands each
 * holder a widget-properties map that the adapter loads once and caches; onBindViewHolder then
 * fills the holder's widgets and wires its clicks. Each row's actionMenuVisible flag tracks
 * whether its bottom action panel is open, and the kill button passes the session to the hosting
 * ManageConSessions fragment. updateDataSet swaps the list and redraws every row.
 */
package com.i2c.mcpcc.concurrentSession.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.i2c.mcpcc.concurrentSession.fragments.ManageConSessions
import com.i2c.mcpcc.concurrentSession.model.ConcurrentSessionDao
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder
import com.i2c.mobile.base.fragment.BaseFragment
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil
import com.i2c.mobile.base.util.BaseConstants
import com.i2c.mobile.base.widget.AbstractWidget
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.ImageWidget
import com.i2c.mobile.base.widget.LabelWidget

/**
 * The list may be null, and parentFragment must be a ManageConSessions for the kill button to
 * work, because the click handler casts it.
 */
class ConcurrentSessionAdapter(
    private var concurrentSessionList: List<ConcurrentSessionDao>?,
    private val parentFragment: BaseFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Widget properties keyed by string, fetched under the key "SessionSelectionView" on the first
     * onCreateViewHolder call and reused by every later holder.
     */
    private var appWidgetsPropertiesItemFnFList: Map<String, Map<String, String>>? = null

    override fun getItemCount(): Int {
        // A null list and an empty list both give 0, so the non-null assertion is reached only
        // when a list is present.
        return if (concurrentSessionList.isNullOrEmpty()) 0 else concurrentSessionList?.size!!
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // get(position) indexes the list directly, so position must fall inside the current list;
        // this holds while list changes go through updateDataSet.
        val cardData = concurrentSessionList?.get(position)
        val holderView = viewHolder as ViewHolderMyConSessions
        if (cardData != null) {
            // Each bind resets the row's flag to collapsed, so the first tap on the top view after
            // a bind always opens the bottom panel.
            cardData.actionMenuVisible = false
            // The title shows sessionSerialNo, but the check is on userId being present, not on
            // the serial number itself.
            if (cardData.userId != null) {
                holderView.tvSessionTitle.text = cardData.sessionSerialNo
            }
            if (cardData.loginDate != null) {
                // Date and time are joined with one space into a single label, and tvSessionTime
                // below also receives the time on its own.
                holderView.tvSessionDate.text = cardData.loginDate + " " + cardData.loginTime
            }
            if (cardData.loginTime != null) {
                holderView.tvSessionTime.text = cardData.loginTime
            }
            if (cardData.userAgentBean != null && cardData.userAgentBean?.loginIp != null) {
                holderView.tvIpAddress.text = cardData.userAgentBean?.loginIp
            }
            // A mobile-app session shows the fixed text "Mobile App" instead of the browser
            // string, even when browserUserAgent is present.
            if (cardData.mobileAppId != null) {
                holderView.tvUserAgentValue.text = "Mobile App"
            } else if (cardData.userAgentBean != null && cardData.userAgentBean?.browserUserAgent != null) {
                holderView.tvUserAgentValue.text = cardData.userAgentBean?.browserUserAgent
            }
            if (cardData.userAgentBean != null && cardData.userAgentBean?.osVersion != null) {
                holderView.tvDeviceTypeValue.text = cardData.userAgentBean?.osVersion
            }
            // The default icon is set first and then overwritten by matches. The computer checks
            // run after the mobile ones, so a session with a mobileAppId whose osVersion contains
            // "windows" ends up with ic_computer.
            holderView.deviceTypeImg.setImageResource(R.drawable.ic_default_devive_type)
            // The lowercased osVersion is compared with lowercase literals, so "iPhone" or
            // "Android" in any letter case still matches.
            if (cardData.userAgentBean != null && cardData.userAgentBean?.osVersion != null &&
                cardData.userAgentBean?.osVersion?.toLowerCase(BaseConstants.Values.LOCALE)
                    ?.contains("iphone") == true
            ) {
                holderView.deviceTypeImg.setImageResource(R.drawable.ic_mobile)
            } else if (cardData.userAgentBean != null && cardData.userAgentBean?.osVersion != null &&
                cardData.userAgentBean?.osVersion?.toLowerCase(BaseConstants.Values.LOCALE)
                    ?.contains("android") == true
            ) {
                holderView.deviceTypeImg.setImageResource(R.drawable.ic_mobile)
            } else if (cardData.mobileAppId != null) {
                holderView.deviceTypeImg.setImageResource(R.drawable.ic_mobile)
            }
            if (cardData.userAgentBean != null && cardData.userAgentBean?.osVersion != null &&
                cardData.userAgentBean?.osVersion?.toLowerCase(BaseConstants.Values.LOCALE)
                    ?.contains("windows") == true
            ) {
                holderView.deviceTypeImg.setImageResource(R.drawable.ic_computer)
            } else if (cardData.userAgentBean != null && cardData.userAgentBean?.osVersion != null &&
                cardData.userAgentBean?.osVersion?.toLowerCase(BaseConstants.Values.LOCALE)
                    ?.contains("mac os") == true
            ) {
                holderView.deviceTypeImg.setImageResource(R.drawable.ic_computer)
            }
            // The three if-statements after this default run independently, so the last one that
            // matches wins. "mac os" and "iphone" both map to the apple icon.
            holderView.imgDeviceTypeValue.setImageResource(R.drawable.ic_default_devive_type_small)
            if (cardData.userAgentBean?.osVersion?.toLowerCase(BaseConstants.Values.LOCALE)
                    ?.contains("iphone") == true
            ) {
                holderView.imgDeviceTypeValue.setImageResource(R.drawable.ic_apple)
            } else if (cardData.userAgentBean?.osVersion?.toLowerCase(BaseConstants.Values.LOCALE)
                    ?.contains("mac os") == true
            ) {
                holderView.imgDeviceTypeValue.setImageResource(R.drawable.ic_apple)
            }
            if (cardData.userAgentBean?.osVersion?.toLowerCase(BaseConstants.Values.LOCALE)
                    ?.contains("android") == true
            ) {
                holderView.imgDeviceTypeValue.setImageResource(R.drawable.ic_android)
            }
            if (cardData.userAgentBean?.osVersion?.toLowerCase(BaseConstants.Values.LOCALE)
                    ?.contains("windows") == true
            ) {
                holderView.imgDeviceTypeValue.setImageResource(R.drawable.ic_windows)
            }
            holderView.imgUserAgentValue.setImageResource(R.drawable.ic_default_browser)
            // Browser icons are only considered for non-app sessions that have a user agent. The
            // five checks are independent, so for a string containing both "chrome" and "safari"
            // the safari check runs later and its icon is kept.
            if (cardData.mobileAppId == null && cardData.userAgentBean != null && cardData.userAgentBean?.browserUserAgent != null) {
                if (cardData.userAgentBean?.browserUserAgent?.toLowerCase(BaseConstants.Values.LOCALE)
                        ?.contains("chrome") == true
                ) {
                    holderView.imgUserAgentValue.setImageResource(R.drawable.ic_chrome)
                }
                if (cardData.userAgentBean?.browserUserAgent?.toLowerCase(BaseConstants.Values.LOCALE)
                        ?.contains("firefox") == true
                ) {
                    holderView.imgUserAgentValue.setImageResource(R.drawable.ic_firefox)
                }
                if (cardData.userAgentBean?.browserUserAgent?.toLowerCase(BaseConstants.Values.LOCALE)
                        ?.contains("internet explorer") == true
                ) {
                    holderView.imgUserAgentValue.setImageResource(R.drawable.ic_internet_explorer)
                }
                if (cardData.userAgentBean?.browserUserAgent?.toLowerCase(BaseConstants.Values.LOCALE)
                        ?.contains("safari") == true
                ) {
                    holderView.imgUserAgentValue.setImageResource(R.drawable.ic_safari)
                }
                if (cardData.userAgentBean?.browserUserAgent?.toLowerCase(BaseConstants.Values.LOCALE)
                        ?.contains("opera") == true
                ) {
                    holderView.imgUserAgentValue.setImageResource(R.drawable.ic_opera)
                }
            }
            // This runs after the browser checks and gives app sessions the small mobile icon,
            // though the browser checks above already skip those sessions.
            if (cardData.mobileAppId != null) {
                holderView.imgUserAgentValue.setImageResource(R.drawable.ic_mobile_small)
            }
            // With exactly one session the kill button is hidden. Because this depends on the
            // whole list's size, a size change needs every row rebound, and updateDataSet's full
            // refresh does that.
            if (concurrentSessionList?.size == 1) {
                holderView.btnKillSession.visibility = View.GONE
            } else {
                holderView.btnKillSession.visibility = View.VISIBLE
            }
            // parentFragment is cast when the button is clicked, so a host other than
            // ManageConSessions throws ClassCastException here. The panel is hidden right after
            // the session is handed off.
            holderView.btnKillSession.setOnClickListener {
                (parentFragment as ManageConSessions).killUserSession(cardData)
                holderView.llBottomView.visibility = View.GONE
            }
            // The top view toggles the bottom panel and keeps the panel's visibility in step with
            // the row's actionMenuVisible flag.
            holderView.llTopView.setOnClickListener {
                if (cardData.actionMenuVisible == true) {
                    holderView.llBottomView.visibility = View.GONE
                    cardData.actionMenuVisible = false
                } else {
                    holderView.llBottomView.visibility = View.VISIBLE
                    cardData.actionMenuVisible = true
                }
            }
            // Tapping the bottom panel hides it only when the flag reads false. While the menu is
            // open (flag true), the tap changes nothing.
            holderView.llBottomView.setOnClickListener {
                if (cardData.actionMenuVisible == false) {
                    holderView.llBottomView.visibility = View.GONE
                    cardData.actionMenuVisible = false
                }
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): RecyclerView.ViewHolder {
        // The inflater is taken from the parent's context. Passing attachToRoot false leaves it to
        // RecyclerView to attach the row.
        val layoutInflater =
            viewGroup.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(R.layout.item_concurrent_session, viewGroup, false)
        // The map is loaded only when it is missing or empty, so an empty result causes another
        // lookup on the next holder creation.
        if (appWidgetsPropertiesItemFnFList == null || appWidgetsPropertiesItemFnFList?.isEmpty()!!) {
            appWidgetsPropertiesItemFnFList =
                RoomDataBaseUtil.getVcPropertiesMapAwait(
                    "SessionSelectionView"
                )
        }
        // Every holder receives the same cached map instance and the adapter's parent fragment.
        return ViewHolderMyConSessions(
            view,
            appWidgetsPropertiesItemFnFList,
            parentFragment
        )
    }

    /**
     * Replaces the list reference and redraws everything. A null list is allowed and shows zero
     * rows; the full redraw lets kill-button visibility and row contents follow the new list.
     */
    fun updateDataSet(concurrentSessionList: List<ConcurrentSessionDao>?) {
        this.concurrentSessionList = concurrentSessionList
        notifyDataSetChanged()
    }

    /**
     * Looks up each widget once per inflated row. Most ids resolve to a BaseWidgetView whose
     * getWidgetView() is cast to the concrete widget type, so a layout with a different widget
     * type under one of these ids fails when the holder is constructed.
     */
    private inner class ViewHolderMyConSessions(
        itemView: View,
        appWidgetsProperties: Map<String, Map<String, String>>?,
        fragment: BaseFragment
    ) : BaseRecycleViewHolder<Any>(
        itemView, appWidgetsProperties, fragment
    ) {
        val tvSessionTitle: LabelWidget = itemView.findViewById<BaseWidgetView>(R.id.tvSessionTitle)
            .getWidgetView() as LabelWidget
        val tvSessionDate: LabelWidget = itemView.findViewById<BaseWidgetView>(R.id.tvSessionDate)
            .getWidgetView() as LabelWidget
        val tvSessionTime: LabelWidget = itemView.findViewById<BaseWidgetView>(R.id.tvSessionTime)
            .getWidgetView() as LabelWidget
        val tvIpAddress: LabelWidget = itemView.findViewById<BaseWidgetView>(R.id.tvIpAddress)
            .getWidgetView() as LabelWidget
        val deviceTypeImg: ImageWidget = itemView.findViewById<BaseWidgetView>(R.id.img_deviceTypeImg)
            .getWidgetView() as ImageWidget
        val tvUserAgent: LabelWidget = itemView.findViewById<BaseWidgetView>(R.id.tvUserAgent)
            .getWidgetView() as LabelWidget
        val tvUserAgentValue: LabelWidget = itemView.findViewById<BaseWidgetView>(R.id.tvUserAgentValue)
            .getWidgetView() as LabelWidget
        val tvDeviceType: LabelWidget = itemView.findViewById<BaseWidgetView>(R.id.tvDeviceType)
            .getWidgetView() as LabelWidget
        val tvDeviceTypeValue: LabelWidget = itemView.findViewById<BaseWidgetView>(R.id.tvDeviceTypeValue)
            .getWidgetView() as LabelWidget
        val btnKillSession: ButtonWidget = itemView.findViewById<BaseWidgetView>(R.id.btnKillSession)
            .getWidgetView() as ButtonWidget
        val imgDeviceTypeValue: ImageWidget = itemView.findViewById<BaseWidgetView>(R.id.ImgDeviceTypeValue)
            .getWidgetView() as ImageWidget
        val imgUserAgentValue: ImageWidget = itemView.findViewById<BaseWidgetView>(R.id.ImgUserAgentValue)
            .getWidgetView() as ImageWidget
        /**
         * This id comes from the com.i2c.mobile R class rather than the app's own R, unlike the
         * other views in this holder.
         */
        val llTopView: LinearLayout = itemView.findViewById(com.i2c.mobile.R.id.llTopView)
        val llBottomView: LinearLayout = itemView.findViewById(R.id.llBottomView)
    }
}
