/*
 * Pairs each enrollment failure with a string code and an error id, and resolves a code to its id
 * through one shared lookup instance.
 */
package com.i2c.mcpcc.cardenrollment.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum EnrollmentError {

    USER_DECLINE_OPERATION("-1", "13581"),
    NETWORK_ERROR("-2", "13582"),
    SCAN_TIMEOUT("-3", "13582"),
    READING_DOC_FAILURE("-4", "13582"),
    NFC_FAILURE("-5", "13582"),
    CAMERA_ISSUE("-7", "13582"),
    INITIALIZATION_ERROR("-8", "13582"),
    MESSAGE_FROM_WS("-9", "13582"),
    LOW_CLASSIFICATION_SCORE("-11", "13583");

    /**
     * Single shared resolver, built through its public constructor with a null marker argument.
     */
    public static final ErrorLookup lookup = new ErrorLookup(null);
    private String code;
    /**
     * Every constant uses the two-argument constructor, which replaces this initial value. Ids
     * repeat: seven codes share one id, so an id cannot be mapped back to a single error.
     */
    private String errorId = "13581";

    EnrollmentError() {
    }

    EnrollmentError(String code, String errorId) {
        this.code = code;
        this.errorId = errorId;
    }

    public final String getCode() {
        return code;
    }

    public final String getErrorId() {
        return errorId;
    }

    public static final class ErrorLookup {
        private ErrorLookup() {
        }

        public ErrorLookup(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Linear scan with null-safe equality on exact codes. For example, resolve("-3") gives
         * SCAN_TIMEOUT's id, while "-6" or "-10", which no constant carries, give null. A null
         * code is rejected with an exception before the scan starts.
         */
        public final String resolve(String code) {
            Intrinsics.checkNotNullParameter(code, "code");
            for (EnrollmentError enrollmentError : EnrollmentError.values()) {
                if (Intrinsics.areEqual(enrollmentError.getCode(), code))
                    return enrollmentError.getErrorId();
            }
            return null;
        }
    }
}
