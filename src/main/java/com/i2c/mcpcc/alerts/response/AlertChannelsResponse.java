/*
 * Holds one String per channel key (Email, IVR, MOBILE_PUSH and SMS), with accessors named after
 * those keys.
 */
package com.i2c.mcpcc.alerts.response;

import com.i2c.mcpcc.base.BaseModel;

public class AlertChannelsResponse extends BaseModel{
    private String Email;
    private String IVR;
    private String MOBILE_PUSH;
    private String SMS;

    public String getEmail() {
        return Email;
    }

    public String getIVR() {
        return IVR;
    }

    public String getMOBILE_PUSH() {
        return MOBILE_PUSH;
    }

    public String getSMS() {
        return SMS;
    }

    public void setEmail(String email) {
        // The field is capitalized and the parameter is not, so the bare assignment writes the
        // field without needing this.
        Email = email;
    }

    public void setIVR(String IVR) {
        this.IVR = IVR;
    }

    public void setMOBILE_PUSH(String MOBILE_PUSH) {
        this.MOBILE_PUSH = MOBILE_PUSH;
    }

    public void setSMS(String SMS) {
        this.SMS = SMS;
    }
}
