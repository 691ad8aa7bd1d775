/*
 * Holds constants only; the private constructor blocks instances, and each amount type keeps a
 * one-letter code beside its enum name.
 */
package com.i2c.mcpcc.utils;

/**
 * Keys under which the user's credentials are kept in the app's storage, and the codes of a
 * payee's amount type.
 */
public final class AppCredentialKeys {

    /** Prefix of the keys of stored credentials (e.g. the remembered user id). */
    public static final String KEY_PREFIX = "appCredential";

    /**
     * How the amount of a bill payment is given: chosen from a fixed list, or taken from a
     * voucher.
     */
    public enum AmountType {
        /**
         * getValue gives "F" for FIXED and "V" for VOUCHER; the codes come from the constructor
         * argument, not from name() or ordinal(), so reordering the constants keeps them.
         */
        FIXED("F"),
        VOUCHER("V");

        private final String value;

        AmountType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private AppCredentialKeys() {
    }
}
