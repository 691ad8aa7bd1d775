package com.valravel.thales_sdk.sdk.operations

import com.valravel.thales_sdk.sdk.operations.listener.AuthenticationListener
import com.valravel.thales_sdk.sdk.payment.TshPaymentAuthenticationRequestData

/**
 * Contract for running payment authentication and reporting the outcome through a listener.
 */
interface PaymentAuthenticationOperationListener {
    /**
     * Invokes Payment Authentication Flow with the selected authentication type
     * param mAuthData Authentication request data
     * param authenticationListener Listener notified of the authentication result
     */
    fun doAuthenticate(mAuthData: TshPaymentAuthenticationRequestData, authenticationListener: AuthenticationListener)
}
