package com.i2c.mcpcc.iftmanagebnf.datamodels;

import f.i.c.y.c;

/**
 * A key and value pair bound by the annotated names; either may be null if the server leaves it
 * out.
 */
public class KeyValuePair2 {
    @c("key")
    @f.i.c.y.a
    private String key;
    @c("value")
    @f.i.c.y.a
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
