/*
 * Binds a list of block and reissue card actions into an expandable RecyclerView list in which at
 * most one row is open at a time. Rows whose action type is BLOCK use view type 0, and every other
 * row uses view type 1 as a reissue row; both share ActionViewHolder for the header, fee and info
 * icon. A block row's continue button hands its action to the fragment's block request. A reissue
 * row keeps its chosen card design and shipping method on its holder. A shipping method comes back
 * through the callback inside a sticky ShippingMethodEvent, which selectShippingMethod turns into
 * a visible selection and an enabled continue button. Continue then passes the action, the method
 * and, when the design toggle is on, the design to the fragment.
 */
package com.i2c.mcpcc.block_reissue.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.i2c.mcpcc.app.MCPAppManager
import com.i2c.mcpcc.block_reissue.dialogs.ActionDialogDisplayer
import com.i2c.mcpcc.block_reissue.fragments.BlockReissueCard
import com.i2c.mcpcc.block_reissue.model.ActionDAO
import com.i2c.mcpcc.ccart.Model.CardDesign
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.model.CardDao
import com.i2c.mcpcc.orderplasticcard.response.FetchPostageFeeDao
import com.i2c.mcpcc.utils.ConfirmationMessageBinder
import com.i2c.mcpcc.utils.Methods
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder
import com.i2c.mobile.base.customview.AnimateViewPager
import com.i2c.mobile.base.databases.PropertyId
import com.i2c.mobile.base.fragment.BaseFragment
import com.i2c.mobile.base.log.Logger
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.ImageWidget
import com.i2c.mobile.base.widget.LabelWidget
import com.i2c.mobile.base.widget.ToggleBtnWgt
import net.cachapa.expandablelayout.ExpandableLayout
import org.greenrobot.eventbus.EventBus

/**
 * Adapter for the block and reissue card actions.
 * Each row expands to show its details; block rows submit a block request,
 * reissue rows let the user pick a card design and a shipping method before
 * submitting the reissue request.
 */

class ActionsAdapter(
    private val context: Context, private val actionsList: MutableList<ActionDAO>,
    private val selectedCard: CardDao?, private val appWidgetsProperties: Map<String, Map<String, String>>,
    private val callBack: ActionDialogDisplayer, private val fragment: BlockReissueCard
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {




    /**
     * App property read once per adapter; when it equals "0" (case-insensitive), an amount that
     * parses to zero is hidden entirely instead of being shown as a zero fee.
     */
    private val showBlockReissueFee: String = Methods.getAppProperty("showBlockReissueFree")

    /**
     * Reissue rows take their fee from the reissue service fee helper. Every other row looks up
     * the service fee map by the selected card's program id: it returns "" when there is no map
     * and null when the id has no entry, and onBindViewHolder hides the fee for null.
     */
    private fun getFeeText(actionDAO: ActionDAO): String? {
        return if (actionDAO.actionType == ActionDAO.ActionType.REISSUE) {
            Methods.getReissueServiceFee(actionDAO)
        } else {
            if (MCPAppManager.getMcpManager().getServiceFees() == null) "" else MCPAppManager.getMcpManager().getServiceFees()
                .get(selectedCard?.cardProgramId)
        }
    }

    /**
     * Accordion toggle: every row is collapsed first, then the tapped row takes the opposite of
     * its earlier state. Example: A is open and B is tapped, so A becomes false and B becomes
     * true; tapping the open A again leaves all rows closed. notifyDataSetChanged rebinds every
     * row so each ExpandableLayout follows its flag.
     */
    private fun handleExpandCollapse(actionDAO: ActionDAO) {
        val isExpanded = actionDAO.isExpanded
        //Collapse all
        for (key in actionsList) {
            key.isExpanded = false
        }
        actionDAO.isExpanded = !isExpanded
        notifyDataSetChanged()
    }

    /**
     * Order matters: the method is stored on the holder before rendering so the continue click
     * handler sees it, then continue is enabled, then the fragment is asked to animate.
     */
    private fun selectShippingMethod(
        ftchPstgFeeDao: FetchPostageFeeDao?,
        reissueViewHolder: ActionsReissueViewHolder,
        hideArrow: Boolean
    ) {
        reissueViewHolder.selectedShippingMethod = ftchPstgFeeDao
        setShippingMethodSelected(reissueViewHolder, ftchPstgFeeDao, hideArrow)
        setEnabledContinueButton(reissueViewHolder, true)
        fragment.animateActions()
    }


    /**
     * Continue stays disabled while a reissue row still needs a shipping method; it is enabled
     * once a method is selected or when the reason hides shipping methods.
     */
    private fun setEnabledContinueButton(reissueViewHolder: ActionsReissueViewHolder, enable: Boolean) {
        (reissueViewHolder.btnContinue.widgetView as ButtonWidget)
            .setEnable(enable)

    }



    /**
     * Shows the shipping method selected to the user.
     *
     * @param ftchPstgFeeDao      the selected shipping method
     * @param reissueViewHolder   the reissue view holder
     * @param hideDropDownOptions to hide the view having dropdown icon
     */
    private fun setShippingMethodSelected(
        reissueViewHolder: ActionsReissueViewHolder, ftchPstgFeeDao: FetchPostageFeeDao?,
        hideDropDownOptions: Boolean
    ) {

        // A null selection leaves the row as it was, with the choose button still showing.
        if (ftchPstgFeeDao == null) {
            return
        }

        reissueViewHolder.llSelectedShippingMethod.visibility = View.VISIBLE
        reissueViewHolder.btnShippingMethod.visibility = View.GONE

        // These child widgets are looked up on each call because they live inside the
        // selected-method layout rather than on the holder.
        val tvTitle: BaseWidgetView = reissueViewHolder.llSelectedShippingMethod.findViewById(R.id.tvTitleShippingMethod)
        val tvDescription: BaseWidgetView = reissueViewHolder.llSelectedShippingMethod.findViewById(R.id.tvInfoShippingMethod)
        val tvAmount: BaseWidgetView = reissueViewHolder.llSelectedShippingMethod.findViewById(R.id.tvAmountLabel)
        val ivArrowSelectedShippMethod : BaseWidgetView = reissueViewHolder.llSelectedShippingMethod.findViewById(R.id.ivArrowSelectedShippMethod)

        (tvTitle.widgetView as LabelWidget).setText(ftchPstgFeeDao!!.value)
        (tvDescription.widgetView as LabelWidget).setText(ftchPstgFeeDao!!.desc)

        // The amount is written only when the method carries a non-empty fixRate; otherwise
        // tvAmount keeps whatever the view already showed.
        if (ftchPstgFeeDao!!.extras != null && !BaseMethods.isNullOrEmptyString(ftchPstgFeeDao!!.extras!!.fixRate)) {
            val widgetView = (tvAmount.widgetView as LabelWidget)
            // If the label already holds text, the widget is redrawn before the new amount is set.
            if (!BaseMethods.isNullOrEmptyString(widgetView.text))
                tvAmount.redrawWidget()

            (tvAmount.widgetView as LabelWidget).setAmountText(
                selectedCard?.currencyCode,
                selectedCard?.currencySymbol,
                Methods.formatAmountTruncated(
                    ftchPstgFeeDao!!.extras!!.fixRate,
                    selectedCard?.currencyCode
                )
            )

            // Example: fixRate "0.00" with the property "0" hides the amount; fixRate "0.00" with
            // any other property value, or fixRate "5", shows it.
            if (ftchPstgFeeDao!!.extras!!.fixRate.toDouble() == 0.00 && "0"
                    .equals(showBlockReissueFee, ignoreCase = true)
            ) {
                tvAmount.visibility = View.GONE
            } else {
                tvAmount.visibility = View.VISIBLE
            }
        }
        // hideDropDownOptions is true when the only method was selected automatically, so the
        // arrow that suggests another choice is hidden. It is false when the user picked from the
        // list and may reopen it.
        ivArrowSelectedShippMethod.widgetView.visibility = if (hideDropDownOptions) View.GONE else View.VISIBLE
        reissueViewHolder.llSelectedShippingMethod.visibility = View.VISIBLE
        reissueViewHolder.btnShippingMethod.visibility = View.GONE

    }


    override fun getItemCount(): Int {
        return actionsList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Must match onCreateViewHolder: 0 inflates the block layout, and any other type, not just
        // REISSUE, gets the reissue layout.
        return if (actionsList[position].actionType == ActionDAO.ActionType.BLOCK) 0 else 1
    }


    /**
     * The type Action block view holder.
     */
    inner class ActionsBlockViewHolder(itemView: View) : ActionViewHolder(itemView, itemView.findViewById(R.id.llDefaultActionItem)) {

        /**
         * Widget properties for the expanded block detail are read from the Room-backed store each
         * time a holder is created and applied once in init.
         */
        val expandedWidgetProps: Map<String, Map<String, String>?>? = RoomDataBaseUtil.getVcPropertiesMapAwait("BlockCardDetailCell")
        val llReasons: LinearLayout = itemView.findViewById(R.id.llBlockReasons)
        val tvConfirmationTitle: BaseWidgetView = itemView.findViewById(R.id.tvConfirmationTitle)
        val btnContinue: BaseWidgetView = itemView.findViewById(R.id.btnContinue)
        val btnCancel: BaseWidgetView = itemView.findViewById(com.i2c.mobile.R.id.btnCancel)

        /**
         * Applied once per holder, so rebinding does not restyle the detail section.
         */
        init {
            BaseMethods.assignWidgetProperties(llActionDetail, expandedWidgetProps)
        }
    }

    /**
     * Reissue holder; besides its views it keeps the selection state that carries across binds of
     * the same holder.
     */
    inner class ActionsReissueViewHolder(itemView: View) : ActionViewHolder(itemView, itemView.findViewById(R.id.llDefaultActionItem)) {
        /**
         * Same as the block holder, but it reads the property set for the reissue detail cell.
         */
        val expandedWidgetProps: Map<String, Map<String, String>?>? = RoomDataBaseUtil.getVcPropertiesMapAwait("ReissueCardDetailCell")
        val cardsDesignPager: AnimateViewPager = itemView.findViewById(R.id.cardsDesignPager)
        val llDesignFeeDetail: RelativeLayout = itemView.findViewById(R.id.llDesignFeeDetail)
        val tvDesignFeeAmount: BaseWidgetView = itemView.findViewById(R.id.tv_design_fee_amount)
        val tvDisclaimerMsg: BaseWidgetView = itemView.findViewById(R.id.tvDisclaimerMsg)
        val tvDetailTitle: BaseWidgetView = itemView.findViewById(R.id.tvDetailTitle)
        val tvDetailDescription: BaseWidgetView = itemView.findViewById(R.id.tvDetailDescription)
        val llToggleDesign: LinearLayout = itemView.findViewById(R.id.llToggleDesign)
        val tglCardDesign: BaseWidgetView = itemView.findViewById(R.id.tglCardDesign)
        val btnShippingMethod: BaseWidgetView = itemView.findViewById(R.id.btn_shipping_method)
        val btnContinue: BaseWidgetView = itemView.findViewById(R.id.btnContinue)
        val btnCancel: BaseWidgetView = itemView.findViewById(com.i2c.mobile.R.id.btnCancel)
        val llSelectedShippingMethod: BaseWidgetView = itemView.findViewById(R.id.llSelectedShippingMethod)

        /**
         * Design currently shown in the pager, updated by the page listener or defaulted to the
         * first design by the toggle.
         */
        var selectedCardDesign: CardDesign? = null
        /**
         * Set only through selectShippingMethod and cleared when the holder is rebound to a
         * different action.
         */
        var selectedShippingMethod: FetchPostageFeeDao? = null
        /**
         * The listener added on the last bind, kept so the next bind can remove it from the pager.
         */
        var designPageListener: ViewPager.OnPageChangeListener? = null
        /**
         * The action that selectedShippingMethod belongs to, compared by identity on each bind.
         */
        var shippingMethodAction: ActionDAO? = null

        init {
            BaseMethods.assignWidgetProperties(llActionDetail, expandedWidgetProps)
        }
    }

    /**
     * The type Action view holder.
     */
    open inner class ActionViewHolder(itemView: View, subView: View?) : BaseRecycleViewHolder<Any>(
        itemView,
        appWidgetsProperties,
        subView
    ) {
        val ivActionType: BaseWidgetView
        val tvSectionTitle: BaseWidgetView
        val tvSectionDetail: BaseWidgetView
        val tvFeeLbl: BaseWidgetView
        val tvFeeAmount: BaseWidgetView
        val ivInfo: BaseWidgetView

        val llIvInfo: LinearLayout
        val llActionDetail: ExpandableLayout
        val llParent: LinearLayout

        /**
         * Instantiates a new Action view holder.
         *
         * @param itemView the item view
         */
        init {
            ivActionType = itemView.findViewById(R.id.iv_action_type)
            tvSectionTitle = itemView.findViewById<BaseWidgetView>(R.id.tv_section_title)
            tvSectionDetail = itemView.findViewById(R.id.tv_section_detail)
            tvFeeLbl = itemView.findViewById(R.id.tv_fee_lbl)
            tvFeeAmount = itemView.findViewById(R.id.tv_fee_amount)
            ivInfo= itemView.findViewById(R.id.iv_info)

            llIvInfo = itemView.findViewById(R.id.ll_iv_info)
            llActionDetail = itemView.findViewById(R.id.llActionDetail)
            llParent=itemView.findViewById(com.i2c.mobile.R.id.llParent)

        }
    }

    /**
     * Binding runs in this order: fee, icon, listeners and expand state for every row, then the
     * type-specific detail, then the info icon's accessibility text, which uses the title picked
     * in the type branch.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val actionDAO = actionsList[position]
        val actionViewHolder = holder as ActionViewHolder

        val fee: String? = getFeeText(actionDAO)

        // Installed on every bind so the delegate reads the expand state of the row at this
        // position.
        setAccessibilityData(actionViewHolder.llParent,position)
        // Show fee lbl and amount
        if (fee != null) {
            actionViewHolder.tvFeeAmount.visibility = View.VISIBLE

            val textWidget: LabelWidget =  (actionViewHolder.tvFeeAmount.widgetView as LabelWidget)

            // An existing amount makes the widget redraw before the new fee text is set.
            if (!BaseMethods.isNullOrEmptyString(textWidget.text))
                actionViewHolder.tvFeeAmount.redrawWidget()

            (actionViewHolder.tvFeeAmount.widgetView as LabelWidget).setAmountText(
                selectedCard?.currencyCode,
                selectedCard?.currencySymbol,
                fee
            )

            // Zero check: a fee that parses to 0 hides the "fee" label and gives the amount a
            // spoken description from message 13380. Example: fee "0" with the property "1" shows
            // only the amount; with the property "0" both are hidden. A non-numeric fee such as ""
            // throws, is logged, and leaves both views visible.
            try {
                if (fee!!.toDouble() == 0.00) {
                    actionViewHolder.tvFeeLbl.visibility = View.GONE
                    // Set freeFee description to fee amount
                    actionViewHolder.tvFeeAmount.widgetView.putPropertyValue(
                        PropertyId.ITEM_DESCRIPTION.propertyId,
                        BaseMethods.getMessages(
                            context,
                            "13380"
                        )
                    )
                    (actionViewHolder.tvFeeAmount.widgetView as LabelWidget).setAccessibilityData()

                    if ("0".equals(
                            showBlockReissueFee,
                            ignoreCase = true
                        )
                    )
                        actionViewHolder.tvFeeAmount.visibility = View.GONE
                }
            } catch (e: NumberFormatException) {
                Logger.e(
                    "Exception",
                    e.message
                )            }
        } else {
            actionViewHolder.tvFeeLbl.visibility = View.GONE
            actionViewHolder.tvFeeAmount.visibility = View.GONE
        }

        // The drawable is resolved by name at bind time; getIdentifier returns 0 when no drawable
        // of that name exists.
        if (!BaseMethods.isNullOrEmptyString(actionDAO.imageName)) {
                 val resId:Int = context.getResources().getIdentifier(
                    actionDAO.imageName, "drawable",
                    context.getPackageName()
                )
                (actionViewHolder.ivActionType.widgetView as ImageWidget).setImageResource(resId)
            }

        // Listeners are reset on every bind so a recycled holder acts on its current action.
        actionViewHolder.llIvInfo.setOnClickListener {
            callBack.displayDialog(
                actionDAO,
                context.getString(R.string.block_reissue_info_dialog_vc)
            )
        }

        // Focus is moved back to the row after the tap because the rebind from
        // handleExpandCollapse redraws it.
        actionViewHolder.itemView.setOnClickListener {
            handleExpandCollapse(actionDAO)
            BaseMethods.setViewFocus(actionViewHolder.itemView)
        }


        // Applies the row's flag with animation; rows closed by the accordion collapse here during
        // the rebind.
        if (actionDAO.isExpanded)
            actionViewHolder.llActionDetail.expand(true)
        else {
            actionViewHolder.llActionDetail.collapse(true)
            actionDAO.isExpanded = false
        }

        // Title of the row, set in whichever branch runs, and later used as the prefix of the info
        // icon's content description.
        val blockCellTitle: String?
        if (actionViewHolder is ActionsBlockViewHolder) {
            val holder = actionViewHolder
            (holder.tvSectionTitle.widgetView as LabelWidget).setText(actionDAO.blockCellTitle)
            (holder.tvSectionDetail.widgetView as LabelWidget).setText(actionDAO.blockCellDesc)
            blockCellTitle = actionDAO.blockCellTitle

            // Without a confirmation title the view is hidden; it is not made visible again in
            // this branch.
            if (actionDAO.blockConfirmationBean != null && !BaseMethods.isNullOrEmptyString(  actionDAO.blockConfirmationBean!!.confirmationTitle
                ))
                (holder.tvConfirmationTitle.widgetView as LabelWidget).setText(actionDAO.blockConfirmationBean!!.confirmationTitle)

            else {
                holder.tvConfirmationTitle.visibility = View.GONE
            }

            // Bind reasons
            if (holder.llReasons.childCount < 1 && actionDAO.blockConfirmationBean != null
                && actionDAO.blockConfirmationBean!!.confirmationMsgList != null
                && actionDAO.blockConfirmationBean!!.confirmationMsgList!!.isNotEmpty()
            )  {
                // The childCount check makes the reasons bind only into an empty container, so a
                // rebind does not add a second copy of the messages.
                ConfirmationMessageBinder.bindConfirmationMessages(context, holder.llReasons, actionDAO,holder.expandedWidgetProps)
            }

            (holder.btnContinue.widgetView as ButtonWidget).setEnable(true)
            holder.btnContinue.widgetView.adjustTouchTarget()
            holder.btnContinue.widgetView.setOnClickListener {
                fragment.submitBlockUnblockRequest(actionDAO)
            }

            holder.btnCancel.widgetView.adjustTouchTarget()
            // Cancel closes only this row and rebinds; other rows were already closed by the
            // accordion.
            holder.btnCancel.widgetView.setOnClickListener {
                actionDAO.isExpanded = false
                notifyDataSetChanged()
            }
        } else {
            val holder = actionViewHolder as ActionsReissueViewHolder
            (holder.tvSectionTitle.widgetView as LabelWidget).setText(actionDAO.reissueReason?.reasonDescription)
            (holder.tvSectionDetail.widgetView as LabelWidget).setText(actionDAO.reissueReason?.subtitle)
            blockCellTitle = actionDAO.reissueReason?.reasonDescription
            // The disclaimer, detail title and detail description are each shown only when
            // non-empty, so a recycled holder hides the texts left by an earlier reason.
            if (!BaseMethods.isNullOrEmptyString(actionDAO.reissueReason?.disclaimerMessage)) {
                holder.tvDisclaimerMsg.visibility = View.VISIBLE
                (holder.tvDisclaimerMsg.widgetView as LabelWidget).setText(actionDAO.reissueReason?.disclaimerMessage)

            } else {
                holder.tvDisclaimerMsg.visibility = View.GONE
            }
            if (!BaseMethods.isNullOrEmptyString(actionDAO.reissueReason?.detailTilte)) {
                holder.tvDetailTitle.visibility = View.VISIBLE
                (holder.tvDetailTitle.widgetView as LabelWidget).setText(actionDAO.reissueReason?.detailTilte)
            } else {
                holder.tvDetailTitle.visibility = View.GONE
            }

            if (!BaseMethods.isNullOrEmptyString(actionDAO.reissueReason?.detailDescription)) {
                holder.tvDetailDescription.visibility = View.VISIBLE
                (holder.tvDetailDescription.widgetView as LabelWidget).setText(actionDAO.reissueReason?.detailDescription)

            } else {
                holder.tvDetailDescription.visibility = View.GONE
            }

            // onPageSelected tracks the visible design and shows its service fee; the other two
            // callbacks are left empty.
            var pageChangeListener: ViewPager.OnPageChangeListener =
                object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        holder.selectedCardDesign = actionDAO?.cardDesignsDisplayList?.get(position)
                        holder.tvDesignFeeAmount.redrawWidget()
                        (holder.tvDesignFeeAmount.widgetView as LabelWidget).setAmountText(
                            selectedCard?.currencyCode,
                            selectedCard?.currencySymbol,
                            actionDAO?.cardDesignsDisplayList?.get(position)?.serviceFee
                        )
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                }
            // The previous bind's listener is removed and cleared before any new one is added, so
            // rows without designs end up with no listener.
            holder.designPageListener?.let { holder.cardsDesignPager.removeOnPageChangeListener(it) }
            holder.designPageListener = null
            // The pager and toggle are set up only when the action has at least one design.
            if (actionDAO.cardDesignsDisplayList != null && actionDAO.cardDesignsDisplayList?.isNotEmpty() == true) {
                //Initialize view pager for card designs
                holder.cardsDesignPager.adapter =
                    CardDesignAdapter(context, actionDAO.cardDesignsDisplayList)
                // The listener from the previous bind is removed first, so a rebound holder
                // calls only the listener for its current action.
                holder.cardsDesignPager.addOnPageChangeListener(pageChangeListener)
                holder.designPageListener = pageChangeListener
                // Padding of 150 with clipping off lets neighbouring designs show at the sides,
                // with 50 between pages.
                holder.cardsDesignPager.setClipToPadding(false)
                holder.cardsDesignPager.setPadding(150, 0, 150, 0)
                holder.cardsDesignPager.setPageMargin(50)
                // The limit equals the number of designs, so every page stays created.
                holder.cardsDesignPager.setOffscreenPageLimit(actionDAO.cardDesignsDisplayList!!.size)

                // The design toggle appears only when the card's flag is exactly "Y"; otherwise
                // the request never carries a design.
                if (!BaseMethods.isNullOrEmptyString(selectedCard?.alwDesignSlctnFrCrdReisu) && "Y" == selectedCard?.alwDesignSlctnFrCrdReisu) {

                    holder.llToggleDesign.visibility = View.VISIBLE
                    (holder.tglCardDesign.widgetView as ToggleBtnWgt).setStateChangeListener({ value ->
                        holder.cardsDesignPager.visibility =
                            if (value) View.VISIBLE else View.GONE
                        holder.llDesignFeeDetail.visibility =
                            if (value) View.VISIBLE else View.GONE
                        // The first page is not reported through onPageSelected at setup, so
                        // turning the toggle on with nothing selected takes the design at index 0
                        // and its fee as the default.
                        if (value && holder.selectedCardDesign == null && actionDAO.cardDesignsDisplayList?.isNotEmpty() == true) {

                            (holder.tvDesignFeeAmount.widgetView as LabelWidget).setAmountText(selectedCard?.currencyCode ,
                                selectedCard?.currencySymbol ,
                                actionDAO.cardDesignsDisplayList?.get(0)?.serviceFee)
                            holder.selectedCardDesign = actionDAO.cardDesignsDisplayList?.get(0)
                        }
                    })
                } else {
                    holder.llToggleDesign.visibility = View.GONE
                }

            } else {
                holder.llToggleDesign.visibility = View.GONE
            }

            // Identity check: a holder rebound to a different action drops its earlier shipping
            // choice, while rebinding the same action keeps it.
            if (holder.shippingMethodAction !== actionDAO) {
                holder.selectedShippingMethod = null
                holder.shippingMethodAction = actionDAO
            }
            // Three states: "N" means no shipping step and continue is enabled; a kept selection
            // shows the selected layout; otherwise the choose button shows and continue stays
            // disabled.
            if ("N" == actionDAO.reissueReason?.showShippingMethod) {
                holder.btnShippingMethod.visibility = View.GONE
                holder.llSelectedShippingMethod.visibility = View.GONE
                setEnabledContinueButton(holder, true)
            } else if (holder.selectedShippingMethod != null) {
                holder.btnShippingMethod.visibility = View.GONE
                holder.llSelectedShippingMethod.visibility = View.VISIBLE
                setEnabledContinueButton(holder, true)
            } else {
                holder.btnShippingMethod.visibility = View.VISIBLE
                holder.llSelectedShippingMethod.visibility = View.GONE
                setEnabledContinueButton(holder, false)
            }

            // The picker is wired unless exactly one non-null method exists and shipping is not
            // "N". Example: one method gives automatic selection with the arrow hidden, while two
            // methods or a null list wire both views to the picker.
            if ("N" == actionDAO.reissueReason?.showShippingMethod ||
                actionDAO.shippingMethodsList == null ||
                actionDAO.shippingMethodsList?.size != 1 ||
                actionDAO.shippingMethodsList !=null &&  actionDAO.shippingMethodsList?.get(0)==null ) {
                // Both the choose button and the selected-method layout open the picker, so the
                // user can change an earlier choice.
                holder.btnShippingMethod.widgetView.setOnClickListener(View.OnClickListener {
                    callShippingMethods(actionDAO,holder)
                })
                holder.llSelectedShippingMethod.widgetView.setOnClickListener(View.OnClickListener {
                    callShippingMethods(actionDAO,holder)

                })
            } else {
                // A single shipping method is selected right away
                selectShippingMethod(actionDAO.shippingMethodsList?.get(0), holder, true)
            }

            holder.btnContinue.widgetView.adjustTouchTarget()
            // Submission is allowed only when showShippingMethod is "N", or when it is "Y" and a
            // method is selected. A null or any other value returns early, even if a method is
            // stored.
            holder.btnContinue.widgetView.setOnClickListener {
                if ((holder.selectedShippingMethod == null || "Y" != actionDAO.reissueReason?.showShippingMethod)
                    && "N" != actionDAO.reissueReason?.showShippingMethod
                ) return@setOnClickListener
                (fragment as BlockReissueCard).submitReissueCardDesignRequest(
                    actionDAO, holder
                        .selectedShippingMethod,
                    if ((holder.tglCardDesign.widgetView as ToggleBtnWgt).isChecked) holder.selectedCardDesign else null
                )
            }

            holder.btnCancel.widgetView.adjustTouchTarget()
            // Same as the block cancel: only this row is closed before the rebind.
            holder.btnCancel.widgetView.setOnClickListener {
                actionDAO.isExpanded = false
                notifyDataSetChanged()
            }
        }

        // Runs only if the info icon has an ITEM_DESCRIPTION configured; its container is then
        // made focusable and reads the row title followed by that description.
        if(actionViewHolder.ivInfo.widgetView!=null&&actionViewHolder.ivInfo.widgetView.isPropertyConfigured(PropertyId.ITEM_DESCRIPTION.propertyId)){

            actionViewHolder.llIvInfo.contentDescription =
               blockCellTitle + ", " + actionViewHolder.ivInfo.widgetView.getPropertyValue(PropertyId.ITEM_DESCRIPTION.propertyId)
            actionViewHolder.llIvInfo.isFocusable = true
            actionViewHolder.llIvInfo.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
            (actionViewHolder.ivInfo.widgetView as ButtonWidget).setAccessibilityData()
        }
    }

    /**
     * Posting sticky keeps the event for a subscriber that registers after the jump. The selected
     * card and method list are also stored as shared data before jumpTo opens the
     * "ReissueCardShipMethods" screen.
     */
    private fun callShippingMethods(actionDAO: ActionDAO,
                                    holder: ActionsReissueViewHolder
    ) {
            EventBus.getDefault()
                .postSticky(
                    ShippingMethodEvent(
                        actionDAO.shippingMethodsList, selectedCard,
                        object : BaseFragment.FragmentCallback {
                            // The first callback argument is taken as the chosen method and
                            // selected with the arrow kept visible; onFailure leaves the row
                            // unchanged.
                            override fun onSuccess(vararg objects: Any) {
                                val ftchPstgFeeDao =
                                    objects[0] as FetchPostageFeeDao
                                selectShippingMethod(ftchPstgFeeDao, holder, false)
                            }

                            override fun onFailure() {
                            }
                        })
                )
            (fragment as MCPBaseFragment).moduleContainerCallback.addSharedDataObj("selectedCard",
                selectedCard)
            (fragment as MCPBaseFragment).moduleContainerCallback.addSharedDataObj("shippingMethodsList",
                actionDAO.shippingMethodsList)
            (fragment as MCPBaseFragment).moduleContainerCallback.jumpTo("ReissueCardShipMethods")

    }

    /**
     * viewType comes from getItemViewType: 0 gets the block layout and holder, and every other
     * value gets the reissue ones.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view: View = LayoutInflater.from(context)
                .inflate(R.layout.item_block_action, parent, false)
            ActionsBlockViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(context)
                .inflate(R.layout.item_reissue_action, parent, false)
            ActionsReissueViewHolder(view)
        }
    }

    /**
     * Event posted to the shipping method screen; its callback property is how the chosen method
     * returns to this adapter.
     */
    class ShippingMethodEvent(shipingMethods: List<FetchPostageFeeDao>?, card: CardDao?, val callback: BaseFragment.FragmentCallback)

    /**
     * The delegate keeps the bind-time position and reads actionsList at event time, so the spoken
     * state follows the row's current isExpanded flag.
     */
    fun  setAccessibilityData(v: View, position: Int) {
        v.setAccessibilityDelegate(object : View.AccessibilityDelegate() {

            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfo
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)

                // The click action's label depends on the state: message 13327 when the row is
                // expanded and 13326 when it is collapsed, so assistive tools describe what a tap
                // will do.
                val actionDAO  = actionsList[position]

                val expand = actionDAO.isExpanded

                host.isFocusable = true
                host.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES

                var action =
                    AccessibilityNodeInfo.ACTION_CLICK
                info.addAction(
                    AccessibilityNodeInfo.AccessibilityAction(
                        action,
                        (if (expand) BaseMethods.getMessages(
                            context,
                            "13327"
                        ) else BaseMethods.getMessages(
                            context,
                            "13326"
                        ))
                    )
                )
            }

            override fun sendAccessibilityEvent(host: View, eventType: Int) {
                super.sendAccessibilityEvent(host, eventType)

                val actionDAO  = actionsList[position]

                val expand = actionDAO.isExpanded

                // Only hover-enter and accessibility-focus events make an announcement: message
                // 13241 for a collapsed row, 13242 for an expanded one.
                if (eventType == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER || eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    if (!expand)
                        host.announceForAccessibility(
                            BaseMethods.getMessages(
                                context,
                                "13241"
                            )
                        )
                    else
                        host.announceForAccessibility(
                            BaseMethods.getMessages(
                                context,
                                "13242"
                            )
                        )
                }

            }
        })
    }

}
