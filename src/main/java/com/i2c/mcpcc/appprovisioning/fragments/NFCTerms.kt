package com.i2c.mcpcc.appprovisioning.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.i2c.mcpcc.appprovisioning.viewmodel.MCPWalletEnrollmentViewModel
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.WebKitWidget

/**
 *    Shows the terms html and reports the user's agree or don't agree choice
 *    to the wallet enrollment view model before returning to the previous view controller.
 */

class NFCTerms : MCPBaseFragment() {

    //view controller to return to
    private val PREV_VC = "WalletInApp"

    //reference of webkit layout
    private var webView: WebKitWidget? = null
    private var agreeButton: ButtonWidget? = null
    private var dntAgreeButton: ButtonWidget? = null

    //Global Variables
    private lateinit var mcpWalletViewModel: MCPWalletEnrollmentViewModel


    /**
     * Binds the web view and buttons, loads the terms html and sets the button actions.
     */

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        webView = contentView.findViewById<BaseWidgetView>(R.id.webView).widgetView as WebKitWidget
        agreeButton =
            contentView.findViewById<BaseWidgetView>(R.id.agreeBtn).widgetView as ButtonWidget
        // Scoped to the activity, so other fragments in this activity share this instance and can
        // see the terms choice.
        mcpWalletViewModel =
            ViewModelProvider(requireActivity()).get(MCPWalletEnrollmentViewModel::class.java)
        dntAgreeButton =
            contentView.findViewById<BaseWidgetView>(R.id.dntAgreeBtn).widgetView as ButtonWidget

        // The terms html is read from the module container under the "pageHtml" key.
        var data = moduleContainerCallback.getData("pageHtml")
        webView?.let {
            it.setHtml(data)
            it.afterLoadSetting = 1
            it.setView()
            webView?.scrollToTop()
            it.touchWebView?.setTouchEnable(false)
        }
        // The choice is stored in the shared view model before jumping back to WalletInApp.
        agreeButton?.setOnClickListener { it ->
            // Agree is set true here to perform terms Agree
            mcpWalletViewModel.termsAndConditionAction(true)
            // Show Progress Dialog
            showProgressDialog()
            //Moves back to the previous view controller
            moduleContainerCallback.jumpTo(PREV_VC)
        }

        // Reports the refusal, hides any progress dialog, then returns the same way as Agree.
        dntAgreeButton?.setOnClickListener { it ->
            // Agree is set false here.
            mcpWalletViewModel.termsAndConditionAction(false)
            hideProgressDialog()
            moduleContainerCallback.jumpTo(PREV_VC)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so vc_id already holds this value while the base class's
        // onCreate runs.
        vc_id = NFCTerms::class.simpleName
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        contentView = inflater.inflate(R.layout.fragment_nfc_terms, container, false)
        return contentView
    }

    /**
     *  @onLeftButtonClicked
     *  @description Override method to return to previous view controller.
     */
    override fun onLeftButtonClicked(): Boolean {
        // Leaving with the left button reports neither choice to the view model.
        moduleContainerCallback.jumpTo(PREV_VC)
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
