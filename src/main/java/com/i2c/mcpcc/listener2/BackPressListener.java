/*
 * Listener adding a back-button callback to the DataSelectionListener2 contract.
 */
package com.i2c.mcpcc.listener2;

import com.i2c.mcpcc.transactions.listeners.DataSelectionListener2;

public interface BackPressListener extends DataSelectionListener2 {
    void onBackBtnPress();
}
