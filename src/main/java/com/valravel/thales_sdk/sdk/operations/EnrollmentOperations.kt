/*
 * Declares the enrollment steps: an NFC check, starting enrollment from a payload and token with
 * observable state, answers for the identity channel and for the terms, and registration of a
 * notification receiver.
 */
package com.valravel.thales_sdk.sdk.operations

import android.app.Activity
import android.content.BroadcastReceiver

import androidx.lifecycle.LiveData

import com.valravel.thales_sdk.sdk.enrollment.TshEnrollmentState
import com.valravel.thales_sdk.sdk.operations.listener.EnrollmentOperationListener

interface EnrollmentOperations {
    fun checkIsDeviceHasNFC(activity: Activity): Boolean

    fun startEnrollment(activity:Activity,payload:String,jwt:String): LiveData<TshEnrollmentState>

    fun submitIdvSelectedChannel(id: Int)

    fun termsAndConditionAction(action: Boolean)

    /**
     * The returned receiver, which may be null, is what unRegisterNotificationBroadCast expects
     * later.
     */
    fun registerNotificationBroadCast(activity: Activity,enrollmentOperationListener: EnrollmentOperationListener):BroadcastReceiver?

    fun unRegisterNotificationBroadCast(broadcastReceiver:BroadcastReceiver)
}
