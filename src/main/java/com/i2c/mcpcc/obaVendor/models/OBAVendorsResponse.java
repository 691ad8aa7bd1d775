/*
 * Wraps the vendor list in one field; with no setter and no default, the list reads as null until
 * filled, so callers must check for null.
 */
package com.i2c.mcpcc.obaVendor.models;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

/**
 * Payload of fetchLinkedOBAVendors: the vendors linked to the card.
 */
public class OBAVendorsResponse extends BaseModel {
    private List<ServiceProvider> serviceProvidersList;

    public List<ServiceProvider> getServiceProvidersList() {
        return serviceProvidersList;
    }
}
