/*
 * One key/value string pair filled from JSON by Gson reflection; it has no setters or constructor.
 */
package com.i2c.mcpcc.iftmanagebnf.datamodels;

import com.google.gson.annotations.SerializedName;

public class KeyValuePair2 {
    @SerializedName("key")
    @com.google.gson.annotations.Expose
    private String key;
    @SerializedName("value")
    @com.google.gson.annotations.Expose
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
