/*
 * Maps single-letter network ids to colored logo drawables and display names; for example, "V"
 * gives Visa, and Discover uses "S". Both lookups fall back to the default_card_network app
 * property when the key matches nothing.
 */
package com.i2c.mobile.base.enums;

import com.i2c.mobile.R;
import com.i2c.mobile.base.util.BaseMethods;

public enum CardTypeWithLogo {
    VISA("V", R.drawable.ic_visa_colored, "Visa"),
    MASTERCARD_5("M", R.drawable.ic_master_colored, "MasterCard"),
    DISCOVER("S", R.drawable.ic_discover_color, "Discover"),
    AMERICAN("A", R.drawable.ic_americanexpress_color, "American Express");

    private final String key;
    private final int value;
    private final String networkName;

    public static final String DEFAULT_CARD_NETWORK = "default_card_network";

    CardTypeWithLogo(String key, int value, String networkName) {
        this.key = key;
        this.value = value;
        this.networkName = networkName;
    }

    public String getKey() {
        return key;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the logo resource id for a case-insensitive key match. Otherwise it retries with the
     * default network key, and returns 0 when that property is null or empty.
     */
    public static int getEnum(String key) {
        for (CardTypeWithLogo v : values()) {
            if (key.equalsIgnoreCase(v.getKey())) {
                return v.getValue();
            }
        }
        if (!BaseMethods.isNullOrEmptyString(BaseMethods.getAppProperty(DEFAULT_CARD_NETWORK)))
            return getEnum(BaseMethods.getAppProperty(DEFAULT_CARD_NETWORK));
        return 0;
    }

    public String getNetworkName() {
        return networkName;
    }

    /**
     * A default_card_network of "0" turns names off entirely, returning null before any matching.
     * Otherwise "m" matches MASTERCARD_5 and gives "MasterCard". An unmatched key is retried with
     * the default key, and the result is null when that property is null or empty.
     */
    public static String getCardNetworkName(String key) {
        if (!BaseMethods.isNullOrEmptyString(BaseMethods.getAppProperty(DEFAULT_CARD_NETWORK)) && BaseMethods.getAppProperty(DEFAULT_CARD_NETWORK).equalsIgnoreCase("0")) {
            return null;
        }
        for (CardTypeWithLogo v : values()) {
            if (key.equalsIgnoreCase(v.getKey())) {
                return v.getNetworkName();
            }
        }

        if (!BaseMethods.isNullOrEmptyString(BaseMethods.getAppProperty(DEFAULT_CARD_NETWORK)))
            return getCardNetworkName(BaseMethods.getAppProperty(DEFAULT_CARD_NETWORK));

        return null;
    }
}
