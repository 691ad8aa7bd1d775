package com.i2c.mcpcc.activatecard.response;

import com.i2c.mcpcc.base.BaseModel;

import f.i.c.z.h_2;

/**
 * Holds the activation response as a tree keyed by String; the value type h_2 is used as it
 * stands.
 */
public class ActivateCardResp extends BaseModel {
    private h_2<String, ActivateCardResponseV3> responseTree;

    public h_2<String, ActivateCardResponseV3> getResponseTree() {
        return responseTree;
    }

    public void setResponseTree(h_2<String, ActivateCardResponseV3> responseTree) {
        this.responseTree = responseTree;
    }
}
