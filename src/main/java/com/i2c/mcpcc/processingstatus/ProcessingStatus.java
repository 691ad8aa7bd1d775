/*
 * Three processing states, each paired with a one-letter code that getCode returns.
 */
package com.i2c.mcpcc.processingstatus;

public enum ProcessingStatus {
    IN_PROGRESS("I"),
    NOT_PENDING("P"),
    FAILED("R");

    String code;

    ProcessingStatus(String code) {
        this.code = code;
    }


    public String getCode() {
        return code;
    }
}
