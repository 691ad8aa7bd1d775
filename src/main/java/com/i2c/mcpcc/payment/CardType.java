/*
 * Maps short card-type codes sent by the server to display names; getDisplayNameByCode scans the
 * constants for a case-insensitive match.
 */
package com.i2c.mcpcc.payment;

public enum CardType {
    Master("M", "Master Card"),
    Visa("V","Visa Card"),
    DISCOVER("S","Discover"),
    AMERICAN("A","American Express"),
    VisaC("VC","Visa Credit Card"),
    VisaD("VD","Visa Debit Card");

    private String code;
    private String displayName;

    CardType(String code, String displayName) {
        this.code = code;
        this.displayName = displayName;
    }

    public String getCode() {
        return code;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Get Name (Card Display Name) against code.
     */
    public static String getDisplayNameByCode(String typeCode){
        // Unknown codes fall through to this empty string, so callers always get a non-null
        // result.
        String displayName = "";
        for (CardType type : CardType.values()) {
            // A null typeCode throws NullPointerException here; matching ignores case, so "vc"
            // finds VisaC.
            if (typeCode.equalsIgnoreCase(type.getCode())) {
                displayName = type.getDisplayName();
                break;
            }
        }
        return displayName;
    }
}
