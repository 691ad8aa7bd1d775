/*
 * Shows the result of a card reissue by putting the previous card and the new card side by side.
 * Once the view exists, initUI looks up the panels and sets their side margins. Each time the
 * fragment becomes visible, setUI reads the selected card, the chosen design and the action object
 * from shared module data. It then draws a design image for each card, falling back to a bordered
 * rectangle when no image can be built. It also fills the previous card's panel with dynamic
 * widgets built from stored view properties. Two buttons switch the previous-card block between
 * shown and hidden, and the back button closes the whole module.
 */
package com.i2c.mcpcc.block_reissue.fragments

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.i2c.mcpcc.block_reissue.model.ActionDAO
import com.i2c.mcpcc.ccart.Model.CardDesign
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.model.CardDao
import com.i2c.mcpcc.utils.Methods
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView

class ReissueCardSuccess : MCPBaseFragment() {

    private var selectedCard: CardDao? = null
    private var actionObj: ActionDAO? = null
    private var cardDesign: CardDesign? = null

    /**
     * view_prev is the block that btnHideCard and btnShowPreviousCard hide and reveal.
     */
    private var view_prev: LinearLayout? = null
    private var llPrevCardDesign: LinearLayout? = null
    private var llNewCardDesign: LinearLayout? = null
    private var llPrevCardDesignParent: BaseWidgetView? = null
    private var llNewCardDesignParent: BaseWidgetView? = null
    private var llNewCardDynamicFields: LinearLayout? = null
    private var llPrevCardView: LinearLayout? = null
    private var btnShowPreviousCard: BaseWidgetView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        vc_id = ReissueCardSuccess::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        contentView = inflater.inflate(R.layout.fragment_success_reissue, container, false)
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun closeModule() {
        clearBackStackInclusive(null)
    }

    private fun initUI() {
        view_prev = contentView.findViewById(R.id.view_prev)
        llPrevCardDesign = contentView.findViewById(R.id.llPrevCardDesign)
        llNewCardDesign = contentView.findViewById(R.id.llNewCardDesign)
        llPrevCardDesignParent = contentView.findViewById(R.id.llPrevCardDesignParent)
        llNewCardDesignParent = contentView.findViewById(R.id.llNewCardDesignParent)
        llNewCardDynamicFields = contentView.findViewById(R.id.llNewCardDynamicFields)
        llPrevCardView = contentView.findViewById(R.id.llPrevCardView)
        btnShowPreviousCard = contentView.findViewById(R.id.btnShowPreviousCard)
        val btnHideCard: BaseWidgetView = contentView.findViewById(R.id.btnHideCard)
        btnShowPreviousCard?.setOnClickListener(this)
        btnHideCard.setOnClickListener(this)
        // Both field panels get equal left and right margins from the scaled "20" value; the casts
        // assume the parents give these views margin layout params and throw otherwise.
        val newFieldsParams = llNewCardDynamicFields?.layoutParams as ViewGroup.MarginLayoutParams
        val widthAdjustment = BaseMethods.widthAdjustment("20", activity)
        newFieldsParams.setMargins(widthAdjustment, 0, widthAdjustment, 0)
        (llPrevCardView?.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
            widthAdjustment, 0,
            widthAdjustment, 0
        )
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(
                context,
                ReissueCardSuccess::class.java.simpleName
            )
            moduleContainerCallback.updateBackGroundImage(true)
            setUI()
        } else {
            moduleContainerCallback.updateBackGroundImage(false)
        }
    }

    private fun setUI() {
        // Each field is overwritten only when its key holds a value, so a missing key leaves the
        // value from an earlier visit in place.
        if (moduleContainerCallback.getSharedObjData("selected_card") != null) {
            selectedCard =
                moduleContainerCallback.getSharedObjData("selected_card") as CardDao
        }
        if (moduleContainerCallback.getSharedObjData("selected_card_design") != null) {
            cardDesign =
                moduleContainerCallback.getSharedObjData("selected_card_design") as CardDesign
        }
        if (moduleContainerCallback.getSharedObjData("actionObj") != null) {
            actionObj = moduleContainerCallback.getSharedObjData("actionObj") as ActionDAO
        }
        initializeFLVerifyScreen(llNewCardDynamicFields, true, 1, false)
        // Without a selected card, neither design nor the previous card's dynamic fields are
        // drawn, although initializeFLVerifyScreen has already run for the new card panel.
        if (selectedCard != null) {
            val bitmapDrawable: BitmapDrawable? =
                Methods.buildCardDesignDrawable(actionObj?.cardDesignList, selectedCard, null, activity)
            // This one scaled offset is applied to whichever panel shows an image, shifting it
            // vertically. Panels that use the fallback rectangle are not shifted.
            val translation = BaseMethods.widthAdjustment("-25", activity)
            if (bitmapDrawable != null) {
                llPrevCardDesign?.let {
                    llPrevCardDesign?.background = bitmapDrawable
                }
                llPrevCardView?.translationY = translation.toFloat()
            } else {
                // With no image, the design container is removed and the field panel itself gets
                // the rectangle background instead.
                llPrevCardDesignParent?.visibility = View.GONE
                llPrevCardView?.background =
                    ContextCompat.getDrawable(activity!!, R.drawable.rectangle_with_spaces)
            }
            // The new card is looked up again by the old card's serial number and rendered with
            // the chosen cardDesign. The previous card is rendered with no design override (null).
            val cardDao: CardDao = Methods.findCardBySerial(selectedCard?.cardSerialNo)
            val bitmapDrawable2: BitmapDrawable? =
                Methods.buildCardDesignDrawable(actionObj?.cardDesignList, cardDao, cardDesign, activity)
            if (bitmapDrawable2 != null) {
                llNewCardDesign?.let {
                    llNewCardDesign?.background = bitmapDrawable2
                }
                llNewCardDynamicFields?.translationY = translation.toFloat()
            } else {
                llNewCardDesignParent?.visibility = View.GONE
                llNewCardDynamicFields?.background =
                    ContextCompat.getDrawable(activity!!, R.drawable.rectangle_with_spaces)
            }
            // Dynamic field definitions for the previous card come from the stored properties
            // under "ReissueOldCard", sorted before the widgets are built into llPrevCardView.
            val treeMap: Map<String, Map<String, String>> =
                Methods.getSortedDynamicData(RoomDataBaseUtil.getVcPropertiesMapAwait("ReissueOldCard"))
            Methods.populateDynamicWidgets(
                this,
                llPrevCardView,
                treeMap,
                baseModuleCallBack,
                true,
                1
            )
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The two cases mirror each other, so at any time exactly one of the previous-card
            // block and the show button is visible.
            R.id.btnHideCard -> {
                view_prev?.visibility = View.GONE
                btnShowPreviousCard?.visibility = View.VISIBLE
            }
            R.id.btnShowPreviousCard -> {
                view_prev?.visibility = View.VISIBLE
                btnShowPreviousCard?.visibility = View.GONE
            }
        }
    }

    override fun onLeftButtonClicked(): Boolean {
        // Back does not return to an earlier step of the reissue flow; it closes the module
        // through closeModule.
        closeModule()
        return true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initUI needs contentView from onCreateView, so it runs here rather than in onCreate.
        initUI()
    }

}
