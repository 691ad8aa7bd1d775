package com.i2c.mobile.base.util;

/**
 * Process-wide values that outlive a single screen.
 */
public class BaseCache {

    /**
     * Task id of the menu item that the last opened screen belongs to.
     */
    public static String currentTaskId;
}
