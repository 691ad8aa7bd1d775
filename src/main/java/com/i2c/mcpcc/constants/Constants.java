/*
 * Static-only holder: the private constructor stops instances, so MCP_BUTTON_TOTAL_BUTTONS is read
 * straight from the class.
 */
package com.i2c.mcpcc.constants;

/**
 * App-wide constants.
 */
public final class Constants {

    /**
     * Most channel toggle buttons of an alert row that still fit with their labels; above it they
     * are shown as icons only.
     */
    public static final int MCP_BUTTON_TOTAL_BUTTONS = 3;

    private Constants() {
    }
}
