/*
 * Filter kinds for payment activity lists, namely status, bank, type and date, each tied to a
 * capitalised key string returned by getValue.
 */
package com.i2c.mobile.base.enums;

public enum PaymentActivityFilterTypes {

    PAYMENT_STATUS("PaymentStatus"),
    PAYMENT_BANK("PaymentBank"),
    PAYMENT_TYPE("PaymentType"),
    PAYMENT_DATE("PaymentDate");

    String filterTypes;

    PaymentActivityFilterTypes(String filterTypes) {
        this.filterTypes = filterTypes;
    }

    public String getValue() {
        return this.filterTypes;
    }

}
