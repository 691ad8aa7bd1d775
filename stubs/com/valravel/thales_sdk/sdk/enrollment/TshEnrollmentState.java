// Stand-in for the NFC wallet (Thales TSH) SDK's enrollment state, which no registry serves: the
// states an enrollment passes, as the SDK stand-in (SdkHelper) reports them to its delegate: the
// issuer's terms wait for the user's answer, the card is enrolled, the user declined the terms, or
// the enrollment failed (with an error).
package com.valravel.thales_sdk.sdk.enrollment;

public enum TshEnrollmentState {
    TERMS_PENDING,
    COMPLETED,
    DECLINED,
    FAILED
}
