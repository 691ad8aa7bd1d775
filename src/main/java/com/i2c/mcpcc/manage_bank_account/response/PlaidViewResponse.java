/*
 * Holds three strings from one response, a link token, its expiration and a request id, each
 * stored and returned unchanged.
 */
package com.i2c.mcpcc.manage_bank_account.response;

import com.i2c.mcpcc.base.BaseModel;

public class PlaidViewResponse extends BaseModel {

    /**
     * The expiration is plain text, not a parsed time, and nothing here compares it to the clock.
     */
    private String expiration;
    private String linkToken;
    private String reqId;

    public String getExpiration() {
        return expiration;
    }

    public String getLinkToken() {
        return linkToken;
    }

    public String getReqId() {
        return reqId;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setLinkToken(String linkToken) {
        this.linkToken = linkToken;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }
}
