package com.i2c.mcpcc.common.type;

/**
 * This is list of Date Range Codes.
 *
 */
public enum DateRangeCode {
    /**
     * "DR" is the only code defined; callers compare against getCode.
     */
    DATE_RANGE("DR");

    final String code;

    DateRangeCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

}
