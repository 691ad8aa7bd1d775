package com.valravel.thales_sdk.sdk.operations

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.valravel.thales_sdk.sdk.SdkHelper
import com.valravel.thales_sdk.sdk.enrollment.TshEnrollmentDelegate
import com.valravel.thales_sdk.sdk.enrollment.TshEnrollmentState
import com.valravel.thales_sdk.sdk.operations.listener.CardOperations
import com.valravel.thales_sdk.sdk.operations.listener.EnrollmentOperationListener
import com.valravel.thales_sdk.sdk.operations.model.Card
import com.valravel.thales_sdk.sdk.operations.model.CardStates

/**
 * One object serves enrollment, payment, card management and enrollment delegate callbacks.
 */
class MCPWalletOperations : EnrollmentOperations, PaymentOperations, CardOperations,
    TshEnrollmentDelegate {
    /**
     * Created without a value, so observers see nothing until something is posted.
     */
    private val enrolledCardsLiveData: MutableLiveData<List<Card>> = MutableLiveData()
    /**
     * Shared across calls, so every startEnrollment caller observes the same state stream.
     */
    private val enrolledStateLiveData: MutableLiveData<TshEnrollmentState> = MutableLiveData()

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var enrollmentOperationListener: EnrollmentOperationListener

    /**
     * Checks if the device support NFC
     * param activity Current Activity
     * return Boolean value which indicates the NFC availability
     */
    override fun checkIsDeviceHasNFC(activity: Activity): Boolean {
        // The double-bang below throws if packageManager is null instead of reporting no NFC.
        val pm = activity.packageManager
        return pm!!.hasSystemFeature(PackageManager.FEATURE_NFC)
    }

    /**
     * Returns the live data holding the enrolled cards
     * param activity Current Activity
     */
    override fun getAlreadyEnrolledCards(activity: Activity): LiveData<List<Card>>  {
        // Returns the same instance on every call; the activity argument is not used.
        loadEnrolledCards()
        return enrolledCardsLiveData
    }

    /**
     * Posts the cards the SDK holds on this device to the enrolled cards live data
     */
    private fun loadEnrolledCards() {
        enrolledCardsLiveData.postValue(SdkHelper.getInstance().cards.map { sdkCard ->
            Card().apply {
                cardId = sdkCard.id
                expiry = sdkCard.expiry
                cardLastFour = sdkCard.lastFour
                panLastFour = sdkCard.panLastFour
                cardStates = CardStates.valueOf(sdkCard.state)
            }
        })
    }

    /**
     * Reloads the enrolled cards after a card operation of the SDK, or reports its failure
     */
    private fun onCardOperation(done: Boolean) {
        if (done) {
            loadEnrolledCards()
        } else {
            enrollmentOperationListener.onEnrollmentError("The card is not in the NFC wallet.")
        }
    }

    override fun makeCardDefault(activity: Activity, cardId: String) {
    }

    /**
     * Returns the live data holding the enrollment state
     * param activity Current Activity
     * param payload Enrollment payload
     * param jwt Enrollment token
     */
    override fun startEnrollment(
        activity: Activity,
        payload: String,
        jwt: String
    ): LiveData<TshEnrollmentState> {

        // Payload and jwt go to the SDK; its states reach the shared LiveData through onStateChange.
        SdkHelper.getInstance().enroll(payload, jwt, this)
        return enrolledStateLiveData
    }

    override fun deleteEnrolledCard(activity: Activity, cardId: String) {
        onCardOperation(SdkHelper.getInstance().deleteCard(cardId))
    }

    override fun activateCard(activity: Activity, cardId: String) {
        onCardOperation(SdkHelper.getInstance().resumeCard(cardId))
    }

    override fun suspendEnrolledCard(activity: Activity, cardId: String) {
        onCardOperation(SdkHelper.getInstance().suspendCard(cardId))
    }

    override fun invokePayment(cardId: String, context: Context) {
        SdkHelper.getInstance().startPayment(cardId)
    }

    override fun submitIdvSelectedChannel(id: Int) {
    }

    override fun termsAndConditionAction(action: Boolean) {
        SdkHelper.getInstance().acceptTermsAndConditions(action)
    }

    override fun onStateChange(state: TshEnrollmentState?, error: String?) {
        enrolledStateLiveData.postValue(state)
        if (!::enrollmentOperationListener.isInitialized) return
        if (error != null) {
            enrollmentOperationListener.onEnrollmentError(error)
        } else if (state == TshEnrollmentState.TERMS_PENDING) {
            enrollmentOperationListener.showTermsAndConditionPage(SdkHelper.getInstance().termsAndConditions)
        } else if (state == TshEnrollmentState.COMPLETED) {
            enrollmentOperationListener.onEnrollmentComplete()
        }
    }

    override fun onSelectIDVMethod() {
    }

    override fun onActivationRequired() {
    }

    override fun registerNotificationBroadCast(activity: Activity, enrollmentOperationListener: EnrollmentOperationListener): BroadcastReceiver? {
        // The SDK's wallet notifications reach the latest listener, which also hears the enrollment.
        this.enrollmentOperationListener = enrollmentOperationListener
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                this@MCPWalletOperations.enrollmentOperationListener.onEnrollmentPushReceived()
            }
        }
        SdkHelper.getInstance().context.registerReceiver(receiver,
            IntentFilter(SdkHelper.ACTION_WALLET_NOTIFICATION), Context.RECEIVER_NOT_EXPORTED)
        return receiver
    }

    override fun unRegisterNotificationBroadCast(broadcastReceiver: BroadcastReceiver) {
        SdkHelper.getInstance().context.unregisterReceiver(broadcastReceiver)
    }
}
