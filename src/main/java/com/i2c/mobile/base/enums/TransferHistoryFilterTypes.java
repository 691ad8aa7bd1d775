/*
 * Keys naming the three filters of the transfer history.
 */
package com.i2c.mobile.base.enums;

/**
 * Each constant carries the string key that identifies the transfer history filter.
 */
public enum TransferHistoryFilterTypes {

    TRANSFER_TYPE("TransferType"),
    TRANSFER_PERIOD("TransferPeriod"),
    TRANSFER_STATUS("TransferStatus");

    String filterTypes;

    TransferHistoryFilterTypes(String filterTypes) {
        this.filterTypes = filterTypes;
    }

    /**
     * The key for this filter, such as "TransferPeriod".
     */
    public String getValue() {
        return this.filterTypes;
    }

}
