/*
 * Maps one-letter card type codes to icon resource keys. fromName ignores case, so "b" and "B"
 * both give B. It returns null for null or unknown input.
 */
package com.i2c.mcpcc.orderSupplementry.model;

public enum CardIconType {
    B("ic_b_type_card"), D("ic_d_type_card"), S("ic_s_type_card");

    private String iconName;

    CardIconType(String key) {
        this.iconName = key;
    }

    public static CardIconType fromName(String name) {
        for (CardIconType cardIconType : CardIconType.values()) {
            if (cardIconType.name().equalsIgnoreCase(name)) {
                return cardIconType;
            }
        }
        return null;
    }

    public String getIconName() {
        return iconName;
    }
}
