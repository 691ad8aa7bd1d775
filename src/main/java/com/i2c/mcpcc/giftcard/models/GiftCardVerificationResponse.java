/*
 * Read-only model of the gift card lookup settings. Its flags are strings, not booleans, so
 * callers compare text such as "Y".
 */
package com.i2c.mcpcc.giftcard.models;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.response.ProcOptFieldList;

import java.util.List;

/**
 * How a gift card is looked up: which card field to ask for (verFields), whether its activity may
 * be shown ("Y"/"N"), and, when security verification is on ("Y"), the extra fields to draw.
 */
public class GiftCardVerificationResponse extends BaseModel {
    private String allowCardActivity;
    private String verFields;
    private String enableSecurityVerification;
    private List<ProcOptFieldList> procOpts;

    public String getAllowCardActivity() {
        return allowCardActivity;
    }

    public String getVerFields() {
        return verFields;
    }

    public String getEnableSecurityVerification() {
        return enableSecurityVerification;
    }

    /**
     * These are the extra fields for security verification. The list may be null when never set,
     * so check it before iterating.
     */
    public List<ProcOptFieldList> getprocOpts() {
        return procOpts;
    }
}
