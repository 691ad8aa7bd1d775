/*
 * Implements the payment authentication listener contract, which takes request data and a result
 * listener, and adds an initialization entry point that takes an activity.
 */
package com.valravel.thales_sdk.sdk.operations

import android.app.Activity

import com.valravel.thales_sdk.sdk.operations.listener.AuthenticationListener
import com.valravel.thales_sdk.sdk.payment.TshPaymentAuthenticationRequestData

class PaymentAuthOperations : PaymentAuthenticationOperationListener {
    override fun doAuthenticate(
        mAuthData: TshPaymentAuthenticationRequestData,
        authenticationListener: AuthenticationListener
    ) {
    }

    fun initAuthOperations(activity: Activity) {
    }
}
