/*
 * Success screen shown after a card's status change. Each time it becomes visible, it reads the
 * selected card and an optional ActionDAO from module shared data. It draws the card design as a
 * background when a drawable can be built and otherwise falls back to a plain rectangle around the
 * card fields. Then it fills the dynamic field area and re-applies the title and description
 * labels. Back closes the module instead of returning to the confirmation screen.
 */
package com.i2c.mcpcc.block_reissue.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.i2c.mcpcc.block_reissue.model.ActionDAO
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.model.CardDao
import com.i2c.mcpcc.utils.Methods
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.InfoWgt
import com.i2c.mobile.base.widget.LabelWidget

class BlockCardSuccess : MCPBaseFragment() {
    private var tvTitle: BaseWidgetView? = null
    private var tvDesc: BaseWidgetView? = null
    private var selectedCard: CardDao? = null
    private var actionObj: ActionDAO? = null
    private var llCardDynamicFields: LinearLayout? = null
    private var cardDesignParent: RelativeLayout? = null
    private var cardDesign: LinearLayout? = null
    /**
     * Runs once from onActivityCreated. It caches the views that setUI later changes and sets the
     * help text from message HELP_TEXT_MSG_ID.
     */
    private fun initUI() {
        llCardDynamicFields =
            contentView.findViewById(R.id.llCardDynamicFields)
        cardDesign = contentView.findViewById(R.id.cardDesign)
        cardDesignParent =
            contentView.findViewById(R.id.cardDesignParent)
        tvTitle = contentView.findViewById(R.id.tvTitle)
        tvDesc = contentView.findViewById(R.id.tvDesc)
        val iwHelpText = contentView.findViewById<BaseWidgetView>(R.id.iwHelpText)
        (iwHelpText.widgetView as InfoWgt).setInfoHtmlText(
            BaseMethods.getMessages(
                activity,
                HELP_TEXT_MSG_ID
            )
        )
        // The field area gets equal left and right margins of widthAdjustment("21.5") and no
        // vertical margin. The cast assumes its parent's layout params support margins.
        val params =
            llCardDynamicFields?.layoutParams as ViewGroup.MarginLayoutParams
        val practicalPadding = BaseMethods.widthAdjustment("21.5", activity)
        params.setMargins(
            practicalPadding,
            0,
            practicalPadding,
            0
        )
    }

    /**
     * The card design is touched only when "selected_card" is present. actionObj is replaced only
     * when "actionObj" is present, so the first time without it, null design data is passed to
     * buildCardDesignDrawable.
     */
    private fun setUI() {
        if (moduleContainerCallback.getSharedObjData("selected_card") != null) {
            selectedCard =
                moduleContainerCallback.getSharedObjData("selected_card") as CardDao
            if (moduleContainerCallback.getSharedObjData("actionObj") != null) {
                actionObj =
                    moduleContainerCallback.getSharedObjData("actionObj") as ActionDAO
            }
            //draw bg
            val bitmapDrawable = Methods.buildCardDesignDrawable(actionObj?.cardDesignList, selectedCard, null, activity)
            // With a drawable, the design becomes the card background and the fields are moved by
            // widthAdjustment("-25") on the Y axis; a negative translation shifts them upward over
            // the card. Without one, the design container is hidden and the fields get the
            // rectangle_with_spaces background instead.
            if (bitmapDrawable != null) {
                cardDesign?.background = bitmapDrawable
                val translation = BaseMethods.widthAdjustment("-25", activity)
                llCardDynamicFields?.translationY = translation.toFloat()
            } else {
                cardDesignParent?.visibility = View.GONE
                llCardDynamicFields?.background =
                    ContextCompat.getDrawable(activity, R.drawable.rectangle_with_spaces)
            }
        }
        // Runs even when no selected card was found, so the field area and labels are always
        // refreshed.
        initializeFLVerifyScreen(llCardDynamicFields, true, 1, false)
        (tvTitle?.widgetView as LabelWidget).reApplyProperties()
        (tvDesc?.widgetView as LabelWidget).reApplyProperties()
    }

    fun closeModule() {
        clearBackStackInclusive(null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initUI()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        contentView = inflater.inflate(R.layout.fragment_success_block, container, false)
        return contentView
    }

    /**
     * Back exits through closeModule rather than returning to the previous screen, and reports the
     * event as handled.
     */
    override fun onLeftButtonClicked(): Boolean {
        closeModule()
        return true
    }

    /**
     * setUI runs on every show, so the card and fields reflect the latest shared data each time
     * the screen appears.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(context, this.javaClass.simpleName)
            moduleContainerCallback.updateBackGroundImage(true)
            setUI()
        } else {
            moduleContainerCallback.updateBackGroundImage(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the id is already set while the base class's onCreate
        // runs.
        vc_id = BlockCardSuccess::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    companion object {
        /**
         * Message id passed to BaseMethods.getMessages for the help text in initUI.
         */
        const val HELP_TEXT_MSG_ID = "13473"
    }
}
