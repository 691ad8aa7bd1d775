/*
 * Button kinds, each carrying a fixed display label, Ok or Apply.
 */
package com.i2c.mcpcc.common.type;

public enum ButtonType {
    BUTTON_OK("Ok"), BUTTON_APPLY("Apply");
    final String label;

    ButtonType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
