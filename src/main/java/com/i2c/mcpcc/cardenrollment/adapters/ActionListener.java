/*
 * Declares a one-method callback, perform, that takes no arguments and returns nothing.
 */
package com.i2c.mcpcc.cardenrollment.adapters;

public interface ActionListener {

    void perform();
}
