package com.valravel.thales_sdk.sdk.operations.listener

import com.valravel.thales_sdk.sdk.payment.TshPaymentData
import com.valravel.thales_sdk.sdk.payment.TshPaymentState

/**
 * Receives payment status changes.
 */
interface PaymentListener{
    // Listens to the payment events and notifies the status whether success, failed or User action required with a message specifying the information about Payment Information
    fun onStatusUpdate(paymentState: TshPaymentState, paymentData:TshPaymentData?)
}
