package com.i2c.mcpcc.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Values of the $placeholders$ of messages, filled by the screens that know them and read by
 * Methods.getDynamicMessages.
 */
public final class MessageMap {

    public static final Map<String, String> placeholders = new HashMap<>();

    private MessageMap() {
    }
}
