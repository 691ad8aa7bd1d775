// Stand-in for the NFC wallet (Thales TSH) SDK's payment authentication request, which no registry
// serves: what the app's PaymentAuthOperations.doAuthenticate takes; the app reads none of its members.
package com.valravel.thales_sdk.sdk.payment;

public class TshPaymentAuthenticationRequestData {
}
