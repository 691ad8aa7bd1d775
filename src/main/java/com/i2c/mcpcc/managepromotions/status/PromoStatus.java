/*
 * Links each one-letter promotion status code to an id string and a color. The two static lookups
 * scan every constant, match without regard to case and return null when nothing matches.
 */
package com.i2c.mcpcc.managepromotions.status;

import com.i2c.mobile.base.util.BaseMethods;

public enum PromoStatus {
    ACTIVE("A", "10685", "#5AB492"),
    CANCEL_BY_CARDHOLDER("C", "12614", "#9E9E9E"),
    DECLINED("D", "12249", "#F66A51"),
    FAILED("F", "11385", "#F66A51"),
    IN_PROGRESS("I", "11386", "#5AB492"),
    LOGGED("L", "13507", "#9E9E9E"),
    PROCESSED("P", "10598", "#5AB492"),
    REJECTED("R", "12249", "#FFCF5C"),
    TERMINATED("T", "", "#F66A51"),
    CANCEL_BY_SYSTEM("X", "12613", "#F66A51");

    private final String code;
    private final String id;
    private final String color;


    PromoStatus(String code, String id, String color) {
        this.code = code;
        this.id = id;
        this.color = color;
    }


    /**
     * The codes are unique, so at most one constant matches; for example, "d" returns DECLINED's
     * color.
     */
    public static String getColorByCode(String id) {
        if (!BaseMethods.isNullOrEmptyString(id)) {
            for (PromoStatus status : values()) {
                if (id.equalsIgnoreCase(status.getCode())) {
                    return status.color;
                }
            }
        }
        return null;
    }

    /**
     * Some statuses share an id, such as DECLINED and REJECTED, so an id cannot be traced back to
     * one status; "T" returns an empty string instead of null.
     */
    public static String getIdByCode(String id) {
        if (!BaseMethods.isNullOrEmptyString(id)) {
            for (PromoStatus status : values()) {
                if (id.equalsIgnoreCase(status.getCode())) {
                    return status.id;
                }
            }
        }
        return null;
    }


    public String getCode() {
        return code;
    }

}
