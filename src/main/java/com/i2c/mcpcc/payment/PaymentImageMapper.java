/*
 * Maps one-letter payment-method codes to drawable icon names; getImageName scans the constants
 * and returns the first case-insensitive match.
 */
package com.i2c.mcpcc.payment;

public enum PaymentImageMapper {
    CREDIT("c","ic_credit_card"),
    BPAY("p","ic_bpay"),
    INTERAC("i","ic_bank_icon"),
    QPAY("q","ic_qpay"),
    CYBERSOURCE("s","ic_cyber_source");

    private String code;
    private String iconName;

    PaymentImageMapper(String code, String iconName) {
        this.code = code;
        this.iconName = iconName;
    }

    public String getCode() {
        return code;
    }

    public String getIconName() {
        return iconName;
    }

    /**
     * Get Image (Icon Name) against payment code.
     */
    public static String getImageName(String paymentCode){
        // Returned when no code matches, so an unknown method gets an empty icon name rather than
        // null.
        String iconName = "";
        for (PaymentImageMapper type : PaymentImageMapper.values()) {
            // A null paymentCode throws NullPointerException here; "S" and "s" both map to
            // ic_cyber_source.
            if (paymentCode.equalsIgnoreCase(type.getCode())) {
                iconName = type.getIconName();
                break;
            }
        }
        return iconName;
    }
}
