package com.i2c.mobile.base.enums;

import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.util.BaseMethods;

/**
 * Enum map card type with network configurations for card picker view
 */
public enum CardType {
    /**
     * Keys are the leading digits of a card number. UnionPay "62" can only be matched by passing
     * "62" exactly, since lookups compare the whole key rather than a prefix.
     */
    VISA("4", "cardlogo_visa", "Visa", "V"),
    MASTERCARD_2("2", "cardlogo_master", "MasterCard", "M"),
    MASTERCARD_5("5", "cardlogo_master", "MasterCard", "M"),
    DISCOVER("6", "cardlogo_discover", "Discover", "D"),
    AMERICAN("3", "cardlogo_american", "American Express", "A"),
    UNION_PAY("62", "cardlogo_unionpay", "UnionPay", "U");

    private final String key;
    private final String value;
    private final String networkName;
    private final String networkID;
    public static final String CARD_PICKER_DESIGN_TYPE = "card_picker_design_type";
    public static final String CARD_DESIGN_VERSION_V2 = "V2";
    public static final String DEFAULT_CARD_NETWORK = "default_card_network";
    public static final String ZERO = "0";

    CardType(String key, String value, String networkName, String networkID) {
        this.key = key;
        this.value = value;
        this.networkName = networkName;
        this.networkID = networkID;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getNetworkID() {
        return networkID;
    }

    /**
     * Same as getResIdforCardPicker without the V2 design.
     */
    public static int getEnum(String key) {
        return getResIdforCardPicker(key, false);
    }

    /**
     * Get card network name based on card key
     *
     * @param value card key
     * @return Network name
     */
    public static String getCardNetworkName(String value) {
        if (ZERO.equalsIgnoreCase(BaseMethods.getAppProperty(DEFAULT_CARD_NETWORK))) {
            return null;
        }
        for (CardType e : CardType.values()) {
            if (value.equalsIgnoreCase(e.getKey())) {
                return e.getNetworkName();
            }
        }
        // If the default key itself matches no entry, this recursion never ends.
        if (!BaseMethods.isNullOrEmptyString(BaseMethods.getAppProperty(DEFAULT_CARD_NETWORK)))
            return getCardNetworkName(BaseMethods.getAppProperty(DEFAULT_CARD_NETWORK));
        return null;
    }

    /**
     * Get card network resource id based on card key
     *
     * @param useDesignV2 if true return drawable design version 2.
     * @param value       card key
     * @return Resource id
     */
    public static int getResIdforCardPicker(String value, boolean useDesignV2) {
        if (ZERO.equalsIgnoreCase(BaseMethods.getAppProperty(DEFAULT_CARD_NETWORK))) {
            return 0;
        }
        for (CardType e : CardType.values()) {
            if (value.equalsIgnoreCase(e.getKey())) {
                if (useDesignV2 && !BaseMethods.isNullOrEmptyString(BaseMethods.getAppProperty(CARD_PICKER_DESIGN_TYPE))) {
                    if (CARD_DESIGN_VERSION_V2.equalsIgnoreCase(BaseMethods.getAppProperty(CARD_PICKER_DESIGN_TYPE))) {
                        return BaseApplication.getContext().getResources().getIdentifier(e.getValue() + "_v2", "drawable", BaseApplication.getContext().getPackageName());
                    }

                }
                return BaseApplication.getContext().getResources().getIdentifier(e.getValue(), "drawable", BaseApplication.getContext().getPackageName());
            }
        }
        if (!BaseMethods.isNullOrEmptyString(BaseMethods.getAppProperty(DEFAULT_CARD_NETWORK)))
            return getResIdforCardPicker(BaseMethods.getAppProperty(DEFAULT_CARD_NETWORK), useDesignV2);
        return 0;
    }

    /**
     * Get resource name of card network drawable
     *
     * @param value card key
     * @return resource name
     */
    public static String getNetworkResName(String value) {
        for (CardType e : CardType.values()) {
            if (value.equalsIgnoreCase(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    /**
     * Get card network ID based on card key
     *
     * @param value card key
     * @return Network ID i.e V : visa
     */
    public static String getNetworkID(String value) {
        for (CardType e : CardType.values()) {
            if (value.equalsIgnoreCase(e.getKey())) {
                return e.getNetworkID();
            }
        }
        return null;
    }


}
