// Stand-in for the NFC wallet (Thales TSH) SDK's enrollment delegate, which no registry serves: the
// callbacks the SDK makes while it enrolls a card, as the app's MCPWalletOperations implements them.
package com.valravel.thales_sdk.sdk.enrollment;

public interface TshEnrollmentDelegate {

    void onStateChange(TshEnrollmentState state, String error);

    void onSelectIDVMethod();

    void onActivationRequired();
}
