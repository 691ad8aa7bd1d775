/*
 * Fetches the wallet provisioning payload for a card from the server and hands it to a
 * ProvisioningCallback. getPayloadData builds a string request map and enqueues it through
 * WalletProvisioningApi. The result comes back asynchronously: an error goes to onResult with its
 * code and description, and a non-null payload goes to onPayloadReceived.
 */
package com.i2c.mcpcc.appprovisioning.repository

import android.app.Activity
import com.i2c.mcpcc.appprovisioning.model.Payload
import com.i2c.mcpcc.appprovisioning.callback.ProvisioningCallback
import com.i2c.mcpcc.appprovisioning.network.WalletProvisioningApi
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.networking.callback.RetrofitCallback
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse
import java.util.concurrent.ConcurrentHashMap

class McpWalletRepository {
    /**
     * Form field names for the request; all but the plain card reference are nested under
     * provisioningReqBean.
     */
    private val walletTypeKey = "provisioningReqBean.walletType"
    private val clientKeyName = "provisioningReqBean.clientKey"
    private val authTokenKey = "provisioningReqBean.authToken"
    private val cardReferenceNoKey = "cardReferenceNo"
    private val provisioningCardReferenceNoKey = "provisioningReqBean.cardReferenceNo"
    private val cryptoTypeKey = "provisioningReqBean.cryptoType"

    fun getPayloadData(
        authToken: String,
        cardRefNo: String,
        activity: Activity,
        payloadResponseListener: ProvisioningCallback
    ) {
        val requestMap = buildRequestMap(authToken, cardRefNo, activity)
        val fetchPayloadCall =
            AppManager.getServiceManager().getService(WalletProvisioningApi::class.java)
                .fetchProvisionPayload(requestMap)

        // The call is enqueued, so getPayloadData returns before either callback method runs.
        fetchPayloadCall.enqueue(object :
            RetrofitCallback<ServerResponse<Payload>>(activity) {
            override fun onError(responseCode: ResponseCodes) {
                payloadResponseListener.onResult(responseCode.code, responseCode.description)
            }

            override fun onSuccess(t: ServerResponse<Payload>?) {
                // A success with no response object or no payload reaches neither listener method,
                // so the caller hears nothing back.
                t?.responsePayload?.let {
                    payloadResponseListener.onPayloadReceived(it)
                }
            }
        })

    }

    /**
     * The card reference is sent twice, under the top-level key and under the provisioningReqBean
     * key. The wallet type THALES and crypto type PAYLOAD are fixed. The activity is needed only
     * to read the client key string resource.
     */
    private fun buildRequestMap(
        authToken: String,
        cardRefNo: String,
        activity: Activity
    ): ConcurrentHashMap<String, String> {
        val requestMap = ConcurrentHashMap<String, String>()
        requestMap[walletTypeKey] = "THALES"
        requestMap[clientKeyName] = activity.getString(R.string.client_key)
        requestMap[authTokenKey] = authToken
        requestMap[cardReferenceNoKey] = cardRefNo
        requestMap[provisioningCardReferenceNoKey] = cardRefNo
        requestMap[cryptoTypeKey] = "PAYLOAD"
        return requestMap
    }

}
