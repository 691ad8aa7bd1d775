/*
 * Holds an account type code and its description; toString returns the description, so any widget
 * that lists items by toString shows it.
 */
package com.i2c.mcpcc.creditpayment.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountTypeList extends BaseModel {
    private String accountDesc;
    private String accountType;
    /**
     * ConcurrentHashMap rejects null names or values with NullPointerException, and the getter
     * returns this live map, not a copy.
     */
    private final Map<String, Object> additionalProperties = new ConcurrentHashMap<>();

    public String getAccountDesc() {
        return accountDesc;
    }

    public String getAccountType() {
        return accountType;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAccountDesc(String accountDesc) {
        this.accountDesc = accountDesc;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @Override
    public String toString() {
        return accountDesc;
    }
}
