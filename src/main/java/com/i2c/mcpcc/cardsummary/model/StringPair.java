/*
 * Holds two independent strings, first and second, both null until set; discard accepts a tenant
 * ID and leaves both fields as they are.
 */
package com.i2c.mcpcc.cardsummary.model;

public class StringPair {
    private String first;
    private String second;

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setSecond(String second) {
        this.second = second;
    }


    public void discard(String tenantID) {
        // No-op
    }
}
