/*
 * Verification channels, each with a short code and a display value.
 */
package com.i2c.mcpcc.verification.channel;

public enum VerificationChannel {
    EMAIL("E", "EMAIL"),
    SMS("S", "SMS"),
    ALL("A", ""),
    GlOBAL("G", ""),
    OPTION("O", "");

    final String code;
    final String value;

    VerificationChannel(String code, String value) {
        this.code = code;
        this.value = value;
    }

    /**
     * Compares input with each code, ignoring case: "s" yields "SMS", while "A" or an unknown code
     * yields "". A null input throws NullPointerException.
     */
    public static String resolveValue(String input) {
        for (VerificationChannel catEnum : VerificationChannel.values()) {
            if (input.equalsIgnoreCase(catEnum.getCode()))
                return catEnum.getValue();
        }
        return "";
    }

    public String getValue() {
        return value;
    }

    public String getCode() {
        return code;
    }
}
