/*
 * Lists three identification kinds, each paired with a short code string that getCode returns.
 */
package com.i2c.mcpcc.orderSupplementry.model;

public enum IdentificationType {
    FOREIGN_ID("FI"),DRIVER_LICENSE("DL"),SOCIAL_SECURITY_NUMBER("SSN");
    String code;
    IdentificationType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
