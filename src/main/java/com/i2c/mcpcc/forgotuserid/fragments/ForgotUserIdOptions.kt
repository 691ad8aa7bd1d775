/*
 * Screen where the user picks email or SMS as a channel, then sends that choice to
 * ForgotUserIdApi.verifyForgetUserId along with the card number and phone held in the module's
 * shared data. onCreateView inflates contentView, and onActivityCreated then binds the widgets and
 * attaches the listeners. The Continue listener writes "E" or "S" under selectedChannel before
 * building the request from that same shared data. The success and failure callbacks both hide the
 * progress dialog and jump to ForgotUserSuccess.
 */
package com.i2c.mcpcc.forgotuserid.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.i2c.mcpcc.base.BaseModel
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.forgotuserid.network.ForgotUserIdApi
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.verification.channel.VerificationChannel
import com.i2c.mobile.base.listener.IWidgetTouchListener
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.networking.callback.RetrofitCallback
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.SelectorButtonWidget
import java.util.concurrent.ConcurrentHashMap

class ForgotUserIdOptions : MCPBaseFragment() {
    private var sbwVerChannelsEmailCode: SelectorButtonWidget? = null
    private var sbwVerChannelsSmsCode: SelectorButtonWidget? = null
    private var btnVerChannelsContinue: ButtonWidget? = null
    private var btnVerChannelsCancel: ButtonWidget? = null

    /**
     * Continue does nothing if neither selector is selected. Email is checked first, so if both
     * were somehow selected, "E" would be stored.
     */
    private val mBtnVerChannelsContinueTouchListener = IWidgetTouchListener {
        if(sbwVerChannelsEmailCode?.isSelected == true || sbwVerChannelsSmsCode?.isSelected == true){
            // "E" = email, "S" = SMS
            if(sbwVerChannelsEmailCode?.isSelected == true){
                moduleContainerCallback.addData("selectedChannel", "E")
            }else{
                moduleContainerCallback.addData("selectedChannel", "S")
            }
            callVerifyForgetUserIdV2()
        }

    }
    private val mBtnVerChannelsCancelTouchListener = IWidgetTouchListener {
        onBackPressed()
    }

    private fun callVerifyForgetUserIdV2(){
        val service = AppManager.getServiceManager().getService(ForgotUserIdApi::class.java)
        // Each key is added only when BaseMethods.isNullOrEmptyString rejects its shared-data
        // value. A missing channel, card number or phone is therefore left out of the request
        // rather than sent blank.
        val jsonObject : MutableMap<String,String> = ConcurrentHashMap()
        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("selectedChannel"))){
            // The stored letter is not sent as-is: the request carries whatever
            // VerificationChannel.resolveValue returns for it.
            jsonObject["channelId"] = VerificationChannel.resolveValue(
                moduleContainerCallback.getData(
                    "selectedChannel"
                )
            )
        }
        if(!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("cardNo"))) {
            jsonObject["cardNo"] = moduleContainerCallback.getData("cardNo")
        }

        if(!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("cellPhoneNumber"))) {
            jsonObject["cellPhoneNumber"] = moduleContainerCallback.getData("cellPhoneNumber")
        }

        val call = service.verifyForgetUserId(jsonObject)
        // The dialog shown here is hidden in both callbacks below.
        showProgressDialog()
        call?.enqueue(object : RetrofitCallback<ServerResponse<BaseModel>>(activity) {
            override fun onSuccess(response: ServerResponse<BaseModel>?) {
                hideProgressDialog()
                // Success and failure lead to the same ForgotUserSuccess screen, so the user sees
                // the same next step whatever the server answers.
                moduleContainerCallback.jumpTo(ForgotUserSuccess::class.java!!.simpleName)
            }

            override fun showFailureError(responseCode: ResponseCodes) {
                hideProgressDialog()
                moduleContainerCallback.jumpTo(ForgotUserSuccess::class.java!!.simpleName)
            }
        })
    }


    private fun initializeViews(){
        // Each widget is found as a BaseWidgetView wrapper and its inner widgetView is cast to the
        // concrete type. A missing id or a different widget type throws here.
        sbwVerChannelsEmailCode = (contentView.findViewById<View>(R.id.sbwVerChannelsEmailCode) as BaseWidgetView).widgetView as SelectorButtonWidget
        sbwVerChannelsSmsCode = (contentView.findViewById<View>(R.id.sbwVerChannelsSmsCode) as BaseWidgetView).widgetView as SelectorButtonWidget
        btnVerChannelsContinue = (contentView.findViewById<View>(R.id.btnVerChannelsContinue) as BaseWidgetView).widgetView as ButtonWidget
        btnVerChannelsCancel = (contentView.findViewById<View>(R.id.btnVerChannelsCancel) as BaseWidgetView).widgetView as ButtonWidget
        // Email is preselected, so Continue works even if the user never touches a selector.
        sbwVerChannelsEmailCode?.setSelected(true)

    }
    private fun setListeners(){
        // These two click handlers keep the selectors mutually exclusive: choosing one clears the
        // other.
        sbwVerChannelsEmailCode?.setOnClickListener {
            sbwVerChannelsEmailCode?.setSelected(true)
            sbwVerChannelsSmsCode?.setSelected(false)
        }
        sbwVerChannelsSmsCode?.setOnClickListener {
            sbwVerChannelsSmsCode?.setSelected(true)
            sbwVerChannelsEmailCode?.setSelected(false)
        }
        btnVerChannelsContinue?.setTouchListener(mBtnVerChannelsContinueTouchListener)
        btnVerChannelsCancel?.setTouchListener(mBtnVerChannelsCancelTouchListener)

    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initializeViews must run before setListeners, which reads the widget fields it sets.
        // Both rely on contentView from onCreateView, which runs earlier.
        initializeViews()
        setListeners()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // vc_id is set before super.onCreate, so the base onCreate already sees it.
        vc_id = ForgotUserIdOptions::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // contentView is kept in the base field, where initializeViews looks up the widgets.
        contentView = inflater.inflate(R.layout.fragment_forgot_user_id_options, container, false)
        return contentView

    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible){
            // Navigation is updated only when this fragment becomes visible.
            moduleContainerCallback.updateParentNavigation(
                getActivity(),
                ForgotUserIdOptions::class.java.simpleName
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
