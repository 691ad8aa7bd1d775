/*
 * Names the filter kinds for transaction lists and the timezone picker, each tied to a lowercase
 * key string returned by getValue.
 */
package com.i2c.mobile.base.enums;

public enum FilterTypes {

    TRANSACTION_ACTIVITY("trans_activity"),
    TRANSACTION_TYPE("trans_type"),
    TRANSACTION_STATUS("trans_status"),
    TRANSACTION_PERIOD("trans_period"),
    TIMEZONE_PICKER("timezone_picker"),
    CREDIT_TRANSACTION_PERIOD("credit_trans_period");

    String filterTypes;

    FilterTypes(String filterTypes) {
        this.filterTypes = filterTypes;
    }

    public String getValue() {
        return this.filterTypes;
    }

}
