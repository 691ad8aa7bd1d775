/*
 * Payload read by IftUserRegister: a registration flag and a fee string.
 */
package com.i2c.mcpcc.intrfndsransfer.fragments.datamodels;

import com.i2c.mcpcc.base.BaseModel;

public class RegistrationStatusResponse extends BaseModel {
    public boolean userRegistered;
    public String userRegFee;
}
