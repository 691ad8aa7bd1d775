package com.valravel.thales_sdk.sdk.operations

import android.content.Context

/**
 * Same signature as PaymentOperations.invokePayment, so one method can satisfy both.
 */
interface PaymentOperationListener {
    /* Invokes Payment Flow for the given card */

    fun invokePayment(cardId: String, context: Context)
}
