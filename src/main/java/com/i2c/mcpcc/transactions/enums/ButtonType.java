/*
 * Two button kinds, each holding the display label returned by getLabel.
 */
package com.i2c.mcpcc.transactions.enums;

/**
 * Button types with their labels
 */
public enum ButtonType {
    BUTTON_OK("Ok"),
    BUTTON_APPLY("Apply");
    String label;

    ButtonType(String label) {
        this.label = label;
    }

    public String getLabel(){
        return label;
    }
}
