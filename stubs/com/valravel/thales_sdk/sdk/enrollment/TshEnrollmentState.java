// Stand-in for the NFC wallet (Thales TSH) SDK's enrollment state, which no registry serves: the
// state that the app's enrollment LiveData carries; the app reads no particular value of it.
package com.valravel.thales_sdk.sdk.enrollment;

public enum TshEnrollmentState {
}
