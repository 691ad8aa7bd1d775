/*
 * Holds the reply payload for an enrollment request: the address to open and the redirect
 * addresses for success, failure and cancel. VBVEnrollment only checks url and copies the three
 * redirects into widget data under "Success", "Failure" and "Cancel". Any field may be null; the
 * getters return it unchanged.
 */
package com.i2c.mcpcc.vbvEnrollment.responses;

import com.i2c.mcpcc.base.BaseModel;

public class VBVEnrollUrl extends BaseModel {

    private String cancelRedirect;
    private String failureRedirect;
    private String successRedirect;
    /**
     * Only this field decides whether VBVEnrollment moves to the web view; null or empty keeps the
     * list showing.
     */
    private String url;

    public VBVEnrollUrl(String cancelRedirect, String failureRedirect, String successRedirect, String url) {
        this.cancelRedirect = cancelRedirect;
        this.failureRedirect = failureRedirect;
        this.successRedirect = successRedirect;
        this.url = url;
    }

    public String getCancelRedirect() {
        return cancelRedirect;
    }

    public String getFailureRedirect() {
        return failureRedirect;
    }

    public String getSuccessRedirect() {
        return successRedirect;
    }

    public String getUrl() {
        return url;
    }

    public void setCancelRedirect(String cancelRedirect) {
        this.cancelRedirect = cancelRedirect;
    }

    public void setFailureRedirect(String failureRedirect) {
        this.failureRedirect = failureRedirect;
    }

    public void setSuccessRedirect(String successRedirect) {
        this.successRedirect = successRedirect;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
