/*
 * Asks the user to pick between two mutually exclusive selector buttons, internal and external,
 * with internal selected by default. Continue clears shared data first. For external, it shows the
 * configured externalFnFError in a dialog that cannot be cancelled, or else jumps to
 * AddExternalMember. For internal, it turns the comma-separated "fnfOptions" string into
 * search-option flags in widget shared data and jumps to FnFSearchOptions. Cancel and the left
 * button both jump to FnFList.
 */
package com.i2c.mcpcc.friendsandfamily.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.friendsandfamily.response.FnfAccountsResponse
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mobile.base.activities.BaseActivity
import com.i2c.mobile.base.dialog.GenericErrorDialog
import com.i2c.mobile.base.listener.IWidgetTouchListener
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.SelectorButtonWidget

class AddIntExtMember : MCPBaseFragment() {
    /**
     * The selection lives in the widgets' isSelected state, which the Continue listener reads.
     */
    private var btnSlctrInternal: SelectorButtonWidget? = null
    private var btnSlctrExternal: SelectorButtonWidget? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so it is in place while the base onCreate runs.
        vc_id = AddIntExtMember::class.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.fragment_int_ext_member,
                container, false)
        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs after onCreateView has stored contentView, which initUI searches.
        initUI()
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Event Listener on Continue Button.
     */
    private val mBtnContinueClickListener = IWidgetTouchListener { v ->
        baseModuleCallBack.clearSharedData()

        // External is checked first. If neither button is selected, the listener only logs.
        if (btnSlctrExternal?.isSelected!!) {
            // The "fnfConfig" shared object is read as a MiscBuddyParamBean.
            val fnFAccountResponseData = moduleContainerCallback.getSharedObjData("fnfConfig") as FnfAccountsResponse.MiscBuddyParamBean

            if (!fnFAccountResponseData!!.externalFnFError.isNullOrEmpty())
            {
                // The dialog cannot be cancelled, and its dismissal goes to the activity's
                // onDialogDismissed. The return below skips the jump.
                val externalDialog = GenericErrorDialog(activity, fnFAccountResponseData!!.externalFnFError) { (activity as BaseActivity).onDialogDismissed() }
                externalDialog.setCancelable(false)
                externalDialog.show()
                return@IWidgetTouchListener
            }
            moduleContainerCallback.jumpTo(AddExternalMember::class.simpleName)
        }  else if (btnSlctrInternal?.isSelected!!) {
            val fnFOptionData = moduleContainerCallback.getSharedObjData("fnfOptions") as String
            // Example: "E,N" becomes ["E","N"], which sets firstAddFnFOption and emailSearchOption
            // to "E" and nameSearchOption to "N".
            val fnfOptionArray = fnFOptionData.split(",").toTypedArray()

            setSearchOptions(fnfOptionArray)
            moduleContainerCallback.jumpTo(FnFSearchOptions::class.java.simpleName)
        } else
        {
            BaseMethods.debugLogI("INFO", "Empty Method")
        }
    }

    private fun setSearchOptions(fnfOptions: Array<String>?) {

        // A null or empty array writes no flags.
        if (fnfOptions != null && fnfOptions.size>0) {
            for (fnfSearchCriteria in fnfOptions) {

                // This is written with element 0 on every pass, so it always holds the first
                // listed option.
                moduleContainerCallback.addWidgetSharedData("firstAddFnFOption", fnfOptions[0])

                // Letters match ignoring case, but the stored value is uppercase. Entries are
                // compared exactly as split, so "E, N" leaves " N" unmatched.
                if (fnfSearchCriteria.equals("E", ignoreCase = true)) {
                    moduleContainerCallback.addWidgetSharedData("emailSearchOption", "E")
                } else if (fnfSearchCriteria.equals("N", ignoreCase = true)) {
                    moduleContainerCallback.addWidgetSharedData("nameSearchOption", "N")
                } else if (fnfSearchCriteria.equals("C", ignoreCase = true)) {
                    moduleContainerCallback.addWidgetSharedData("accountNoSearchOption", "C")
                } else if (fnfSearchCriteria.equals("P", ignoreCase = true)) {
                    moduleContainerCallback.addWidgetSharedData("phoneSearchOption", "P")
                } else {
                    BaseMethods.debugLogI("INFO", "Empty Method")
                }
            }
        }
    }

    override fun onLeftButtonClicked(): Boolean {
        // Always returns to FnFList and reports the button as handled.
        moduleContainerCallback.jumpTo(FnFList::class.simpleName)
        return true
    }

    /**
     * Event Listener on Cancel Button.
     */
    private val mBtnCancelClickListener = IWidgetTouchListener { v ->
        onLeftButtonClicked()
    }

    /**
     * This method will initialize the views of Layout
     */
    private fun initUI() {
        // Each BaseWidgetView wrapper is unwrapped to its inner widget with getWidgetView.
        btnSlctrInternal = (contentView.findViewById<View>(R.id.btnSlctrInternal) as BaseWidgetView).getWidgetView() as SelectorButtonWidget
        btnSlctrExternal = (contentView.findViewById<View>(R.id.btnSlctrExternal) as BaseWidgetView).getWidgetView() as SelectorButtonWidget
        val btnContinueButton: ButtonWidget = (contentView.findViewById<View>(R.id.btnContinue) as BaseWidgetView).getWidgetView() as ButtonWidget

        // This id comes from the com.i2c.mobile library's R, not the app's R.
        val btnCancel: ButtonWidget = (contentView.findViewById<View>(com.i2c.mobile.R.id.btnCancel) as BaseWidgetView).getWidgetView() as ButtonWidget

        // Attach Listeners
        setListeners()

        // The default selection means Continue has a branch to take before the user clicks either
        // selector.
        btnSlctrInternal?.setSelected(true)

        btnContinueButton.setTouchListener(mBtnContinueClickListener)
        btnCancel.setTouchListener(mBtnCancelClickListener)
    }

    /**
     * This method will attach all the listeners.
     */
    private fun setListeners() {
        // Each click selects one button and clears the other, so at most one is selected.
        btnSlctrInternal?.setOnClickListener(View.OnClickListener {
            btnSlctrInternal?.isSelected=true
            btnSlctrExternal?.isSelected=false
        })

        btnSlctrExternal?.setOnClickListener(

                View.OnClickListener {
                    btnSlctrInternal?.isSelected=false
                    btnSlctrExternal?.isSelected=true
                }
        )
    }
}
