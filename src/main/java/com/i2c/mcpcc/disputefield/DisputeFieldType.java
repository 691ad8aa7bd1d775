/*
 * Pairs each dispute filter field with a fixed label string, which getLabel returns unchanged.
 */
package com.i2c.mcpcc.disputefield;

public enum DisputeFieldType {

    DISPUTE_PERIOD("TransferPeriod"),
    DISPUTE_CASE("CaseCategory"),
    FROM_DATE("lblFromDate"),
    TO_DATE("lblToDate");

    final String label;

    DisputeFieldType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
