/*
 * Callback through which a chosen card design is passed on by its design id.
 */
package com.i2c.mcpcc.bulkorder.util;

public interface CardDesignSelectionListener {
    void updateSelectedCardDesign(String cardDesignId);
}
