/*
 * Names three supplementary card kinds, each with a lowercase one-letter code and a display label.
 * The codes b, s and d match CardIconType's constant names ignoring case.
 */
package com.i2c.mcpcc.orderSupplementry.model;

public enum SupplementaryCardType {
    BACK_UP("b","Backup Card"),
    STANDARD_SUPPLEMENTRY("s","Standard Supplementary Card"),
    SHARED_BALANCE("d","Shared Balance Card");
    String code;
    String label;

    SupplementaryCardType(String type, String desc) {
        this.code = type;
        this.label = desc;
    }

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }
}
