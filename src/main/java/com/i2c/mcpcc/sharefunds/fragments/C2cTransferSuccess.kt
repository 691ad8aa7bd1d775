/*
 * Confirmation screen reached after a card-to-card transfer. "Make another transfer" sets the
 * shared clear-form flag and jumps back to "C2cTransfer". "View transfer history" clears the back
 * stack and then opens "m_TransferHistory" on top, while the back button only clears the back
 * stack. On refresh it updates navigation and shows the bottom menu.
 */
package com.i2c.mcpcc.sharefunds.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget

class C2cTransferSuccess : MCPBaseFragment() {

    private fun clearC2cForm(){
        // This uses the same key as C2cTransferReview, so both paths back to the form carry the
        // same flag.
        moduleContainerCallback.addSharedDataObj(C2cTransferReview.CLEAR_FIELDS, true)
        moduleContainerCallback.jumpTo("C2cTransfer")
    }
    private fun initUI(){
        val buttonMakeAnotherTransfer = contentView!!.findViewById<BaseWidgetView>(R.id.btnMakeAnotherTransfer)
        val buttonViewTransferHistory = contentView!!.findViewById<BaseWidgetView>(R.id.btnViewTransferHistory)

        (buttonMakeAnotherTransfer?.widgetView as ButtonWidget).setTouchListener {
            clearC2cForm()
        }

        (buttonViewTransferHistory?.widgetView as ButtonWidget).setTouchListener {
            // The back stack is cleared first, so the history screen is added on an emptied stack
            // instead of over this flow.
            closeModule()
            addFragmentOnTop("m_TransferHistory")
        }
    }

    fun closeModule() {
        clearBackStackInclusive(null);
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // initUI reads contentView, which onCreateView has already assigned.
        initUI()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // vc_id is assigned before super.onCreate so the base onCreate sees it.
        vc_id = C2cTransferSuccess::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        contentView = inflater.inflate(R.layout.fragment_success_card_to_card, container, false)
        return contentView!!
    }

    override fun onLeftButtonClicked(): Boolean {
        closeModule()
        return true
    }
    override fun onRefreshUI() {
        super.onRefreshUI()
        moduleContainerCallback.updateNavigation(context,C2cTransferSuccess::class.java.simpleName)
        controller().showBottomMenu()
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(
                context,
                C2cTransferSuccess::class.java.simpleName
            )
            moduleContainerCallback.updateBackGroundImage(true)
            contentView?.findViewById<ScrollView>(R.id.svView)?.scheduleLayoutAnimation()
        }else{
            moduleContainerCallback.updateBackGroundImage(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
