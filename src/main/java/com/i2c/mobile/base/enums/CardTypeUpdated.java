/*
 * Maps card keys to colored network logo drawables; for example, "4" gives the Visa logo, and both
 * "2" and "5" give the MasterCard logo.
 */
package com.i2c.mobile.base.enums;

import com.i2c.mobile.R;
import com.i2c.mobile.base.util.BaseMethods;

public enum CardTypeUpdated {
    VISA("4", R.drawable.ic_visa_colored),
    MASTERCARD_2("2", R.drawable.ic_master_colored),
    MASTERCARD_5("5", R.drawable.ic_master_colored),
    DISCOVER("6", R.drawable.ic_discover_color),
    AMERICAN("3", R.drawable.ic_americanexpress_color);

    private final String key;
    private final int value;

    public static final String DEFAULT_CARD_NETWORK = "default_card_network";

    CardTypeUpdated(String key, int value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public int getValue() {
        return value;
    }

    /**
     * Matches the key case-insensitively. An unmatched key is retried with the
     * default_card_network app property. It returns 0 when there is no match and that property is
     * null or empty.
     */
    public static int getEnum(String key) {
        for (CardTypeUpdated v : values()) {
            if (key.equalsIgnoreCase(v.getKey())) {
                return v.getValue();
            }
        }
        if (!BaseMethods.isNullOrEmptyString(BaseMethods.getAppProperty(DEFAULT_CARD_NETWORK)))
            return getEnum(BaseMethods.getAppProperty(DEFAULT_CARD_NETWORK));
        return 0;
    }
}
