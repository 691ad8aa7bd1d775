/*
 * Pairs a ListResponse with a text and an AddiotionalInfoResponse; unlike the other models here it
 * does not extend BaseModel. ReviewModel keeps one as its replacementObj.
 */
package com.i2c.mcpcc.logdispute.model;

import com.i2c.mcpcc.response.ListResponse;

/**
 * Replacement Object, stores one replacement response object
 */
public class ReplacementObject {
    private ListResponse listResponse;
    private String text;
    private AddiotionalInfoResponse additionalInfo;

    public AddiotionalInfoResponse getAdditionalInfo() {
        return additionalInfo;
    }

    public ListResponse getListResponse() {
        return listResponse;
    }

    public String getText() {
        return text;
    }

    public void setAdditionalInfo(AddiotionalInfoResponse additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public void setListResponse(ListResponse listResponse) {
        this.listResponse = listResponse;
    }

    public void setText(String text) {
        this.text = text;
    }
}
