/*
 * Holds a response code and description pair, as strings, that can be serialized.
 */
package com.i2c.mcpcc.response;

import com.i2c.mcpcc.base.BaseModel;

import java.io.Serializable;

public class ResponseStatus extends BaseModel implements Serializable {
    private static final long serialVersionUID = 2701544216221172741L;

    /**
     * Capitalised fields: field-based mapping sees ResponseCode and ResponseDesc, while
     * accessor-based mapping sees responseCode and responseDesc.
     */
    private String ResponseCode;
    private String ResponseDesc;

    public String getResponseCode() {
        return ResponseCode;
    }

    public String getResponseDesc() {
        return ResponseDesc;
    }

    public void setResponseCode(String responseCode) {
        // Assigned without "this" because the parameter name differs from the field only in case.
        ResponseCode = responseCode;
    }

    public void setResponseDesc(String responseDesc) {
        ResponseDesc = responseDesc;
    }
}
