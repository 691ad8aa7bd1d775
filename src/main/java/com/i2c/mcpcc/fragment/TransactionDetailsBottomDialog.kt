/*
 * Shows a transaction's details in a bottom-sheet dialog built from a fixed layout plus widgets
 * generated from dynamicData. onCreateView inflates the layout into contentView, and
 * onActivityCreated then finds its views, applies the shared widget data and builds the dynamic
 * widgets, in that order. The image URL and the dispute and scheduled-bill flags come from the
 * current fragment's module callback and decide which shortcut buttons appear and which action
 * each reports before dismissing. A one-shot layout listener offsets views by half their measured
 * heights and caps the dialog at 80% of screen height. A map widget, if one is created, receives
 * the fragment's lifecycle calls, and cancelling the dialog clears the shared keys.
 */
package com.i2c.mcpcc.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.i2c.mcpcc.app.MCPAppManager
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer
import com.i2c.mobile.R
import com.i2c.mobile.base.activities.AppControlsActivity
import com.i2c.mobile.base.activities.BaseActivity
import com.i2c.mobile.base.databases.PropertyId
import com.i2c.mobile.base.fragment.BaseBottomDialog
import com.i2c.mobile.base.fragment.BaseFragment
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.ImageWidget
import com.i2c.mobile.base.widget.LabelWidget
import com.i2c.mobile.base.widget.map.MapWidget
import com.squareup.picasso.Callback
import org.apache.commons.lang3.StringUtils

/**
 * Relies on the hosting activity being a BaseActivity whose visible fragment is a ModuleContainer;
 * the casts in onActivityCreated and assignWidgetProperties throw otherwise.
 */
class TransactionDetailsBottomDialog : BaseBottomDialog() {
    private var imageDownloadUrl: String? = null
    var ivTransaction: BaseWidgetView? = null
    private var mapWgt: MapWidget? = null
    var bottomSheetContainer: RelativeLayout? = null
    var dynamicViewsParent: ViewGroup? = null
    private var transactionDetailParent: LinearLayout? = null
    private var llStaticViews: LinearLayout? = null
    private var lblTransactionTitle: BaseWidgetView? = null
    private var lblTransactionType: BaseWidgetView? = null
    var overlapLayout: RelativeLayout? = null
    private var llDynamicViews: ViewGroup? = null
    var transactionDetailsContainer: RelativeLayout? = null
    var lblTransactionStatus: BaseWidgetView? = null
    private var lblTransactionAmount: BaseWidgetView? = null
    private var cwAmount: BaseWidgetView? = null
    private var shortcutBtn1: BaseWidgetView? = null
    private var shortcutBtn2: BaseWidgetView? = null
    private var separatorWgt: BaseWidgetView? = null
    var currentFragment: BaseFragment? = null
    /**
     * initUIFields must run before initUI and drawDynamicFields, because both read the view fields
     * it fills, and it needs the contentView that onCreateView stored.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = activity as BaseActivity
        val moduleContainer = activity.getVisibleFragment() as ModuleContainer
        currentFragment = moduleContainer.getCurrentFragment()
        initUIFields()
        initUI()
        drawDynamicFields(llDynamicViews)
        val dialog = dialog
        // Only cancelling (back press or outside touch) restores the bottom menu and clears the
        // shared data; the shortcut buttons call dismiss() alone, so their keys stay set.
        dialog?.setOnCancelListener {
            (this.activity as AppControlsActivity).showBottomMenu()
            dismiss()
            removeWidgetSharedData()

        }
    }

    /**
     * Looks the current fragment up again from the module container instead of reading the
     * currentFragment field, so it does not depend on onActivityCreated having run first.
     */
    override fun assignWidgetProperties(parent: ViewGroup?) {
        val activity = activity as BaseActivity
        val moduleContainer = activity.getVisibleFragment() as ModuleContainer
        BaseMethods.assignWidgetProperties(parent, appWidgetsProperties, moduleContainer.getCurrentFragment())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        contentView = inflater.inflate(R.layout.dialog_transaction_details, container, false)
        return contentView
    }

    /**
     * Each dynamicData entry becomes a BaseWidgetView tagged with its key. Entries whose order
     * contains a dot are grouped by the part before the dot: consecutive entries with the same
     * prefix share one horizontal row. For orders "1.1", "1.2", "2.1", the first two share row "1"
     * and the third starts row "2". Placement follows the map's iteration order, and nothing is
     * drawn when dynamicData is null.
     */
    private fun drawDynamicFields(dynamicLayout: ViewGroup?) {
        dynamicData ?: return
        var rlRoot: LinearLayout? = null
        for ((key, value) in dynamicData!!) {
            val properties: Map<String, String> = value
            val appWidgetView = BaseWidgetView(context, currentFragment)
            appWidgetView.setWidgetIdentifier(key)
            appWidgetView.tag = key
            // A widget is hidden only when IS_VISIBLE is exactly "0"; a missing value counts as
            // visible.
            val isWidgetVisible =
                "0" != properties[PropertyId.IS_VISIBLE.propertyId]
            val isWidgetAlignmentCenter = "center".equals(
                properties[PropertyId.TEXT_ALIGNMENT.propertyId],
                ignoreCase = true
            )
            val widgetOrder = properties[PropertyId.DYNAMIC_WIDGET_ORDER.propertyId]
            if (widgetOrder != null && widgetOrder.contains(".")) {
                if (isWidgetVisible) {
                    // A hidden dotted widget is never added and leaves rlRoot unchanged, so the
                    // next widget with the same prefix still joins the existing row.
                    val rowTag: String = StringUtils.substringBefore(widgetOrder, ".");
                    rlRoot = addChildToRow(dynamicLayout, rlRoot, appWidgetView, rowTag)
                }
            } else {
                dynamicLayout?.addView(appWidgetView)
                if (isWidgetAlignmentCenter) {
                    val lp = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    lp.gravity = Gravity.CENTER
                    appWidgetView.layoutParams = lp
                }
                if (!isWidgetVisible) {
                    appWidgetView.visibility = View.GONE
                }
                // Any widget without a dotted order ends the current row, so the next dotted
                // widget starts a new row even if its prefix matches.
                rlRoot = null
            }
            // Properties are applied after the widget is placed, and the whole dynamicData map is
            // passed so the widget can look up its own entry by identifier.
            appWidgetView.setAppWidgetsProperties(dynamicData)
            val widgetView = appWidgetView.widgetView
            if (widgetView is LabelWidget) {
                if (BaseMethods.isNullOrEmptyString(widgetView.text)) {
                    // An empty label hides the whole row it shares, including earlier siblings.
                    // After a non-dotted widget rlRoot is null, so nothing is hidden.
                    if (rlRoot != null) {
                        rlRoot.visibility = View.GONE
                    }
                }
            }
            if (isWidgetVisible) {
                // The test reads VC_WIDGET_ID rather than the loop entry, so it either matches on
                // the first pass and breaks or never matches. A visible map widget becomes mapWgt,
                // replacing any earlier one, and is created with the fragment arguments before the
                // map is requested.
                for ((key1, value1) in properties) {
                    if ("MapWgt".equals(
                            properties[PropertyId.VC_WIDGET_ID.propertyId],
                            ignoreCase = true
                        )
                    ) {
                        mapWgt = appWidgetView.widgetView as MapWidget
                        mapWgt?.onCreate(arguments)
                        mapWgt?.getMapAsync()
                        break
                    }
                }
            }
        }
    }

    /**
     * The tag stores the order prefix so addChildToRow can tell whether a later widget belongs in
     * this row.
     */
    private fun createRowLayout(tag: String): LinearLayout {
        val rowLayout = LinearLayout(context)
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        rowLayout.layoutParams = lp
        rowLayout.orientation = LinearLayout.HORIZONTAL
        rowLayout.tag = tag
        return rowLayout
    }

    /**
     * Returns the row that now holds the widget, which the caller keeps as rlRoot. On a prefix
     * mismatch it calls itself once with a null row, which creates and attaches a fresh row.
     */
    private fun addChildToRow(
        dynamicLayout: ViewGroup?,
        parentRow: LinearLayout?,
        widgetToAdd: BaseWidgetView?,
        widgetOrder: String
    ): LinearLayout {
        val rowLayout: LinearLayout
        if (parentRow == null) {
            rowLayout = createRowLayout(widgetOrder)
            dynamicLayout?.addView(rowLayout)
            rowLayout.addView(widgetToAdd)
        } else {
            val rowTag = parentRow.tag as String
            // Prefixes are compared case-insensitively, so "A" and "a" share a row.
            if (widgetOrder.equals(rowTag, ignoreCase = true)) {
                parentRow.addView(widgetToAdd)
            } else {
                return addChildToRow(dynamicLayout, null, widgetToAdd, widgetOrder)
            }
            return parentRow
        }
        return rowLayout
    }


    private fun initUI() {
        imageDownloadUrl = currentFragment?.baseModuleCallBack?.getWidgetSharedData("imgUrl")
        if (currentFragment?.baseModuleCallBack?.getWidgetSharedData("viewDispute") != null) {
            val viewDispute =
                currentFragment?.baseModuleCallBack?.getWidgetSharedData("viewDispute")
            // The dispute shortcut appears only for the value "2"; other non-null values leave the
            // button and separator as the layout defines them.
            if (("2" == viewDispute)) {
                separatorWgt?.visibility = View.VISIBLE
                shortcutBtn1?.visibility = View.VISIBLE
                (shortcutBtn1?.widgetView as ButtonWidget)?.setOnClickListener(View.OnClickListener {
                    abstractWidgetCallback?.onWidgetActionPerformed("ViewDisputeDetails")
                    dismiss()
                })
            }
        }

        // Any non-null SchBillPayments value shows both shortcut buttons and the separator, but
        // click actions are attached only for "EditAndDelete".
        if (currentFragment?.baseModuleCallBack?.getWidgetSharedData("SchBillPayments") != null) {
            separatorWgt?.visibility = View.VISIBLE
            shortcutBtn2?.visibility = View.VISIBLE
            shortcutBtn1?.visibility = View.VISIBLE
            val sbValue =
                currentFragment?.baseModuleCallBack?.getWidgetSharedData("SchBillPayments")
            if ("EditAndDelete" == sbValue) {
                (shortcutBtn1?.widgetView as ButtonWidget)?.setOnClickListener(View.OnClickListener {
                    abstractWidgetCallback?.onWidgetActionPerformed("EditSchBill")
                    dismiss()
                })
                (shortcutBtn2?.widgetView as ButtonWidget)?.setOnClickListener(View.OnClickListener {
                    abstractWidgetCallback?.onWidgetActionPerformed("DeleteSchBill")
                    dismiss()
                })
            }
        }

        // Without a URL, or if Picasso reports an error, the image shows the default transaction
        // drawable. On success it is set to the unselected state.
        if (imageDownloadUrl != null) {
            MCPAppManager.getMcpManager().getSessionData().loadWithPicasso(
                context,
                imageDownloadUrl,
                (ivTransaction?.widgetView as ImageWidget)?.getImageView(),
                R.drawable.ic_default_transaction,
                object : Callback {
                    override fun onSuccess() {
                        (ivTransaction?.widgetView as ImageWidget)?.setImgState(
                            ImageWidget.SelectionStates.UNSELECTED.selectionStatus,
                            false
                        )
                    }

                    override fun onError() {
                        (ivTransaction?.widgetView as ImageWidget)?.setImageResource(R.drawable.ic_default_transaction)
                    }

                })
        } else {
            (ivTransaction?.widgetView as ImageWidget)?.setImageResource(R.drawable.ic_default_transaction)
        }

        // Runs once after the first layout pass, when heights are known, and removes itself
        // immediately. With an image 80px tall, the container gets a 40px top margin and the image
        // gets -40px, so the image straddles the container's top edge. The status label and
        // overlapLayout are offset the same way.
        contentView?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                bottomSheetContainer?.let {
                    // These casts assume the layout places each view in a LinearLayout or
                    // RelativeLayout parent as written, and each "as Int" throws if the measured
                    // view is null.
                    val llpParams = it.layoutParams as LinearLayout.LayoutParams
                    llpParams.topMargin = ivTransaction?.height?.div(2) as Int
                    it.layoutParams = llpParams
                }
                ivTransaction?.let {
                    val llpParams = it.layoutParams as RelativeLayout.LayoutParams
                    llpParams.topMargin = -(it.height / 2)
                    it.layoutParams = llpParams
                }
                overlapLayout?.let {
                    val llpParams = it.layoutParams as LinearLayout.LayoutParams
                    llpParams.topMargin = lblTransactionStatus?.height?.div(2) as Int
                    it.layoutParams = llpParams
                }
                lblTransactionStatus?.let {
                    val llpParams = it.layoutParams as RelativeLayout.LayoutParams
                    llpParams.topMargin = -(it.height / 2)
                    it.layoutParams = llpParams
                }
                dynamicViewsParent?.let {
                    val llpParams = it.layoutParams as RelativeLayout.LayoutParams
                    // dynamicViewsParent is pulled up by half the amount widget's height and
                    // padded by the same amount. For a 60px amount widget that is -30 margin and
                    // 30 padding, so its content starts below the amount widget.
                    llpParams.topMargin = -(cwAmount?.height?.div(2) as Int)
                    it.layoutParams = llpParams
                }
                dynamicViewsParent?.setPadding(0, cwAmount?.height?.div(2) as Int, 0, 0)
                //Resizing parent if transaction details is more than 80% screen height
                val maxHeight: Int = (BaseMethods.getScreenHeight(activity) * 0.80).toInt()
                // Example: a 2000px screen gives a maxHeight of 1600; a 1700px details parent is
                // cut to 1600, and a 1500px one is left unchanged.
                if (transactionDetailParent?.height as Int >= maxHeight) {
                    val llCDI = transactionDetailParent?.layoutParams as FrameLayout.LayoutParams
                    llCDI.height = maxHeight
                    transactionDetailParent?.layoutParams = llCDI
                }
            }
        })
    }

    /**
     * The theme is resolved from a different generated R class than the layouts and drawables.
     */
    override fun getTheme(): Int {
        return com.i2c.mcpcc.lascoV32.R.style.TransparentDialogTheme
    }

    /**
     * The last three lookups use a non-null cast, so a layout missing any of those ids throws
     * here.
     */
    private fun initUIFields() {
        bottomSheetContainer = contentView.findViewById(R.id.bottomSheetContainer)
        ivTransaction = contentView.findViewById(R.id.ivTransaction)
        llStaticViews = contentView.findViewById(R.id.llStaticViews)
        lblTransactionTitle = contentView.findViewById(R.id.lblTransactionTitle)
        lblTransactionType = contentView.findViewById(R.id.lblTransactionType)
        overlapLayout = contentView.findViewById(R.id.overlapLayout)
        dynamicViewsParent = contentView.findViewById(R.id.dynamicViewsParent)
        llDynamicViews = contentView.findViewById(R.id.llDynamicViews)
        transactionDetailsContainer = contentView.findViewById(R.id.transactionDetailsContainer)
        lblTransactionStatus = contentView.findViewById(R.id.lblTransactionStatus)
        lblTransactionAmount = contentView.findViewById(R.id.lblTransactionAmount)
        cwAmount = contentView.findViewById(R.id.cwAmount)
        transactionDetailParent = contentView.findViewById(R.id.transactionDetailParent)
        shortcutBtn1 = contentView.findViewById<View>(R.id.shortcutBtn1) as BaseWidgetView
        shortcutBtn2 = contentView.findViewById<View>(R.id.shortcutBtn2) as BaseWidgetView
        separatorWgt = contentView.findViewById<View>(R.id.spAmount) as BaseWidgetView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * This and the following lifecycle overrides forward the matching call to mapWgt only when
     * drawDynamicFields created one. Teardown calls such as onDestroy and onPause reach the map
     * before super, and startup calls such as onStart and onResume reach it after super.
     */
    override fun onDestroy() {
        if (mapWgt != null) mapWgt!!.onDestroy()
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        if (mapWgt != null) mapWgt!!.onLowMemory()
    }

    override fun onPause() {
        if (mapWgt != null) mapWgt!!.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (mapWgt != null) mapWgt!!.onResume()
    }

    override fun onStart() {
        super.onStart()
        if (mapWgt != null) mapWgt!!.onStart()
    }

    override fun onStop() {
        super.onStop()
        if (mapWgt != null) mapWgt!!.onStop()
    }

    /**
     * Clears every shared key this dialog reads, plus the transaction fields that the values in
     * dynamicData may draw on. The status key includes literal dollar signs, escaped so Kotlin
     * does not treat them as a string template.
     */
    private fun removeWidgetSharedData() {
        currentFragment?.baseModuleCallBack?.removeWidgetSharedData("transactionTitle")
        currentFragment?.baseModuleCallBack?.removeWidgetSharedData("transactionDetail")
        currentFragment?.baseModuleCallBack?.removeWidgetSharedData("transAmount")
        currentFragment?.baseModuleCallBack?.removeWidgetSharedData("\$transStatus\$")
        currentFragment?.baseModuleCallBack?.removeWidgetSharedData("transID")
        currentFragment?.baseModuleCallBack?.removeWidgetSharedData("postDate")
        currentFragment?.baseModuleCallBack?.removeWidgetSharedData("location")
        currentFragment?.baseModuleCallBack?.removeWidgetSharedData("mapLocation")
        currentFragment?.baseModuleCallBack?.removeWidgetSharedData("vcId")
        currentFragment?.baseModuleCallBack?.removeWidgetSharedData("imgUrl")
        currentFragment?.baseModuleCallBack?.removeWidgetSharedData("viewDispute")
        currentFragment?.baseModuleCallBack?.removeWidgetSharedData("SchBillPayments")
        currentFragment?.baseModuleCallBack?.removeWidgetSharedData("frequency")
        currentFragment?.baseModuleCallBack?.removeWidgetSharedData("payeeName")
        currentFragment?.baseModuleCallBack?.removeWidgetSharedData("feeDesc")
        currentFragment?.baseModuleCallBack?.removeWidgetSharedData("comments")
    }
}
