/*
 * Maps a code to a state that carries a message id and a colour, with EMPTY as the fallback.
 */
package com.i2c.mcpcc.status;

import android.content.Context;

import com.i2c.mobile.base.util.BaseMethods;

public enum VerificationState {

    EMPTY("", "", "#00000000"),
    SAVING("11", "10351", "#8390AE"),
    CHECKING("01", "10350", "#00703C");

    private final String code;
    private final String messageId;
    private final String color;

    VerificationState(final String code, final String messageId, final String color) {
        this.code = code;
        this.messageId = messageId;
        this.color = color;
    }

    /**
     * Never returns null: any unmatched value, null included, falls through to fromCode(""), which
     * matches EMPTY on its first pass, so the recursion stops after one level. For example, "10"
     * matches neither 11 nor 01 and yields EMPTY.
     */
    public static VerificationState fromCode(final String value) {
        for (final VerificationState verificationState : VerificationState.values()) {
            if (verificationState.code.equals(value)) {
                return verificationState;
            }
        }
        return VerificationState.fromCode("");
    }

    public String getMessage(final Context context) {
        return BaseMethods.getMessages(context, messageId);
    }

    public String getColor() {
        return color;
    }
}
