/*
 * Maps one-letter payment status codes to display color strings: getColorByCode scans the
 * constants in declaration order and matches without regard to case.
 */
package com.i2c.mcpcc.managepromotions.status;

import com.i2c.mobile.base.util.BaseMethods;

public enum PromoPaymentStatus {
    PAID("P", "12250", "#90B349"),
    FAILED("F", "10598", "#F66A51"),
    SCHEDULED("S", "11386", "#90B349"),
    IN_PROGRESS("I", "13507", "#5AB492"),
    CANCELED("C", "12614", "#969696");

    private String code;
    private String color;


    PromoPaymentStatus(String code, String name, String color) {
        this.code = code;
        this.color = color;
    }


    /**
     * Returns null for null, empty or unmatched input; for example, "s" gives SCHEDULED's color
     * and "Z" gives null.
     */
    public static String getColorByCode(String id) {
        if (!BaseMethods.isNullOrEmptyString(id)) {
            for (PromoPaymentStatus status : values()) {
                if (id.equalsIgnoreCase(status.getCode())) {
                    return status.color;
                }
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

}
