/*
 * Wraps a string-keyed map of ActivateCardResponseV3 entries; the map is null until set and is
 * stored and returned by reference, not copied.
 */
package com.i2c.mcpcc.activatecard.response;

import com.i2c.mcpcc.base.BaseModel;

import com.google.gson.internal.LinkedTreeMap;

public class ActivateCardResp extends BaseModel {
    /**
     * Gson's LinkedTreeMap keeps insertion order when iterated.
     */
    private LinkedTreeMap<String, ActivateCardResponseV3> responseTree;

    public LinkedTreeMap<String, ActivateCardResponseV3> getResponseTree() {
        return responseTree;
    }

    public void setResponseTree(LinkedTreeMap<String, ActivateCardResponseV3> responseTree) {
        this.responseTree = responseTree;
    }
}
