package com.valravel.thales_sdk.sdk.operations

import android.content.Context

/**
 * Payment entry point keyed by card id.
 */
interface PaymentOperations {
    /**
     * Invokes Payment Flow
     * param cardId Card Id
     * param context Current context
     */
    fun invokePayment(cardId: String, context: Context)
}
