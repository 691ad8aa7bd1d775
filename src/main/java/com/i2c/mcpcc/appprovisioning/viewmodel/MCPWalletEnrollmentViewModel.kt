/*
 * Connects a screen to the wallet SDK's MCPWalletOperations, for enrolling a card and for managing
 * cards that are already enrolled. startEnrollment asks McpWalletRepository for the provisioning
 * payload. Once the payload arrives, it starts SDK enrollment with the payload's crypto data and
 * JWT, and forwards the SDK's enrollment states through a LiveData that the caller gets right
 * away. registerPushBroadCast has to run before any payload error can arrive, because
 * startEnrollment reports errors to the listener it stores. The remaining methods pass their
 * arguments straight to the SDK object.
 */
package com.i2c.mcpcc.appprovisioning.viewmodel

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.i2c.mcpcc.appprovisioning.model.Payload
import com.i2c.mcpcc.appprovisioning.repository.McpWalletRepository
import com.i2c.mcpcc.appprovisioning.callback.ProvisioningCallback
import com.valravel.thales_sdk.sdk.CardData
import com.valravel.thales_sdk.sdk.enrollment.TshEnrollmentState
import com.valravel.thales_sdk.sdk.operations.MCPWalletOperations
import com.valravel.thales_sdk.sdk.operations.listener.EnrollmentOperationListener
import com.valravel.thales_sdk.sdk.operations.model.Card

class MCPWalletEnrollmentViewModel() : ViewModel() {

    private var mcpWalletOperations: MCPWalletOperations = MCPWalletOperations()
    private var mcpWalletRepository: McpWalletRepository = McpWalletRepository()
    /**
     * Set only in registerPushBroadCast. Being lateinit, reading it in onResult before that call
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var enrollmentOperationListener: EnrollmentOperationListener


    fun startEnrollment(
        activity: Activity, cardData: CardData
    ): LiveData<TshEnrollmentState> {
        // A MediatorLiveData so that the SDK's enrollment LiveData, which exists only after the
        // payload arrives, can be attached later as a source.
        val result = MediatorLiveData<TshEnrollmentState>()
        mcpWalletRepository.getPayloadData(
            cardData.authToken,
            cardData.cardRefNo, activity,
            object : ProvisioningCallback {
                override fun onResult(errorCode: String, errorDescription: String) {
                    // Only the error code reaches the listener; the description is dropped.
                    enrollmentOperationListener.onPayloadError(errorCode)
                }

                override fun onPayloadReceived(payload: Payload) {
                    // If paymentCryptoData or jwt is null, no enrollment is started.
                        payload.paymentCryptoData?.let { paymentCryptoData ->
                            payload.jwt?.let { jwt ->
                                val source = mcpWalletOperations.startEnrollment(
                                    activity,
                                    paymentCryptoData, jwt
                                )
                                // Copies every state the SDK source emits into result.
                                // MediatorLiveData forwards these only while result has an active
                                // observer.
                                result.addSource(source) { result.value = it }
                            }
                        }

                }
            })
        // This returns the LiveData before the request finishes. onPayloadReceived adds the
        // enrollment source to it, so observers of this returned object see the enrollment state.
        return result
    }

    fun submitIdvChannel(channel: Int) {
        mcpWalletOperations.submitIdvSelectedChannel(channel)
    }

    fun termsAndConditionAction(action: Boolean) {
        mcpWalletOperations.termsAndConditionAction(action)
    }

    fun checkNFCSupport(activity: Activity): Boolean {
        return mcpWalletOperations.checkIsDeviceHasNFC(activity)
    }

    fun getAlreadyEnrolledCards(activity: Activity): LiveData<List<Card>> {
        return mcpWalletOperations.getAlreadyEnrolledCards(activity)
    }

    fun deleteEnrolledCard(activity: Activity, cardId: String) {
        mcpWalletOperations.deleteEnrolledCard(activity, cardId)
    }

    fun suspendEnrolledCard(activity: Activity, cardId: String) {
        mcpWalletOperations.suspendEnrolledCard(activity, cardId)
    }

    fun makeDefaultEnrolledCard(activity: Activity, cardId: String) {
        mcpWalletOperations.makeCardDefault(activity, cardId)
    }

    fun activateEnrolledCard(activity: Activity, cardId: String) {
        mcpWalletOperations.activateCard(activity, cardId)
    }

    fun invokePayment(cardId: String, activity: Context) {
        mcpWalletOperations.invokePayment(cardId, context = activity)
    }

    /**
     * Keeps the listener so startEnrollment can report payload errors to it, and registers the
     * same listener with the SDK for notifications. The returned receiver is what
     * unRegisterPushBroadcast later takes.
     */
    fun registerPushBroadCast(
        activity: Activity, operationListener: EnrollmentOperationListener
    ): BroadcastReceiver? {
        enrollmentOperationListener = operationListener
        return mcpWalletOperations.registerNotificationBroadCast(activity, operationListener)
    }

    fun unRegisterPushBroadcast(broadcastReceiver: BroadcastReceiver) {
        mcpWalletOperations.unRegisterNotificationBroadCast(broadcastReceiver)
    }

}
