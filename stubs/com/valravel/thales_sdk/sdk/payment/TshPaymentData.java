// Stand-in for the NFC wallet (Thales TSH) SDK's payment data, which no registry serves: what a
// payment listener is handed with a state; the app reads none of its members.
package com.valravel.thales_sdk.sdk.payment;

public class TshPaymentData {
}
