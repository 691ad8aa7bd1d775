/*
 * Pairs a list of key-value acquirer entries with a distance string, and stores both by reference
 * with no checks.
 */
package com.i2c.mcpcc.merchantlocator.model;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mobile.base.model.KeyValuePair;

import java.util.List;

public class FLAcquirer extends BaseModel {
/**
 * Package-private, so classes in this package can read or replace the list without going through
 * the setter.
 */
List<KeyValuePair> acquirerList;
    String distance;

    public List<KeyValuePair> getAcquirerList() {
        return acquirerList;
    }

    public String getDistance() {
        return distance;
    }

    public void setAcquirerList(List<KeyValuePair> acquirerList) {
        this.acquirerList = acquirerList;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
