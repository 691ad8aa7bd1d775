/*
 * A list row carrying one fixed text, set only in the constructor.
 */
package com.i2c.mcpcc.billpayment.response;

public class Section extends Row {

    public final String text;

    public Section(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
