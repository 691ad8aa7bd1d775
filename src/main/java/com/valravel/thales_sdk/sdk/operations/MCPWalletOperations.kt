package com.valravel.thales_sdk.sdk.operations

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.pm.PackageManager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.valravel.thales_sdk.sdk.enrollment.TshEnrollmentDelegate
import com.valravel.thales_sdk.sdk.enrollment.TshEnrollmentState
import com.valravel.thales_sdk.sdk.operations.listener.CardOperations
import com.valravel.thales_sdk.sdk.operations.listener.EnrollmentOperationListener
import com.valravel.thales_sdk.sdk.operations.model.Card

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
        return enrolledCardsLiveData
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

        // Payload and jwt are not read here; only the shared state LiveData is returned.
        return enrolledStateLiveData
    }

    override fun deleteEnrolledCard(activity: Activity, cardId: String) {
    }

    override fun activateCard(activity: Activity, cardId: String) {
    }

    override fun suspendEnrolledCard(activity: Activity, cardId: String) {
    }

    override fun invokePayment(cardId: String, context: Context) {
    }

    override fun submitIdvSelectedChannel(id: Int) {
    }

    override fun termsAndConditionAction(action: Boolean) {
    }

    override fun onStateChange(state: TshEnrollmentState?, error: String?) {
    }

    override fun onSelectIDVMethod() {
    }

    override fun onActivationRequired() {
    }

    override fun registerNotificationBroadCast(activity: Activity, enrollmentOperationListener: EnrollmentOperationListener): BroadcastReceiver? {
        // Always null here, so no receiver is ever registered.
        return null
    }

    override fun unRegisterNotificationBroadCast(broadcastReceiver: BroadcastReceiver) {
    }
}
