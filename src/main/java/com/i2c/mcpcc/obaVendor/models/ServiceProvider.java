/*
 * Holds text fields that describe one vendor link (its vendor, type, link status and when it was
 * linked, delinked or last accessed), each read and written through a plain getter and setter with
 * no checks or conversion.
 */
package com.i2c.mcpcc.obaVendor.models;

import com.i2c.mcpcc.base.BaseModel;

/**
 * Every field starts null until its setter runs, and dates stay as whatever text was set; nothing
 * in this class reads, parses or combines them.
 */
public class ServiceProvider extends BaseModel {
    private String delinkedOn;
    private String lastAccessedAt;
    /**
     * Free text: no check here limits it to a fixed set of values.
     */
    private String linkStatus;
    private String linkedOn;
    private String vendorId;
    private String vendorName;
    private String vendorTypeName;

    public String getDelinkedOn() {
        return delinkedOn;
    }

    public String getLastAccessedAt() {
        return lastAccessedAt;
    }

    public String getLinkStatus() {
        return linkStatus;
    }

    public String getLinkedOn() {
        return linkedOn;
    }

    public String getVendorId() {
        return vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public String getVendorTypeName() {
        return vendorTypeName;
    }

    public void setDelinkedOn(String delinkedOn) {
        this.delinkedOn = delinkedOn;
    }

    public void setLastAccessedAt(String lastAccessedAt) {
        this.lastAccessedAt = lastAccessedAt;
    }

    public void setLinkStatus(String linkStatus) {
        this.linkStatus = linkStatus;
    }

    public void setLinkedOn(String linkedOn) {
        this.linkedOn = linkedOn;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public void setVendorTypeName(String vendorTypeName) {
        this.vendorTypeName = vendorTypeName;
    }
}
