/*
 * Enum with a single date range constant that carries a short string code, read through getCode.
 */
package com.i2c.mcpcc.transfers.model;

public enum DateRangeType {
    DATE_RANGE("DR");

    String code;

    DateRangeType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

}
