// Stand-in for the NFC wallet (Thales TSH) SDK's payment state, which no registry serves: the state
// a payment listener is told; the app reads no particular value of it.
package com.valravel.thales_sdk.sdk.payment;

public enum TshPaymentState {
}
