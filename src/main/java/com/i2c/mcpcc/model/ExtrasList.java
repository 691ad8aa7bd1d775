/*
 * Wraps a single list of ListResponse entries, named stateList, behind a plain getter and setter.
 */
package com.i2c.mcpcc.model;

import com.i2c.mcpcc.response.ListResponse;

import java.util.List;

/**
 * Extras List Class
 */
public class ExtrasList {
    public List<ListResponse> getStateList() {
        return stateList;
    }

    public void setStateList(List<ListResponse> stateList) {
        this.stateList = stateList;
    }

    /**
     * Starts null, so callers must set it before iterating.
     */
    private List<ListResponse> stateList = null;

}
