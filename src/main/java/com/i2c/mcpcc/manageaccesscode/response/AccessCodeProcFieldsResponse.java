/*
 * Holds the verification field groups for an access code, as a list of ProcGroup objects read and
 * replaced through its getter and setter.
 */
package com.i2c.mcpcc.manageaccesscode.response;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.response.ProcGroup;

import java.util.List;

public class AccessCodeProcFieldsResponse extends BaseModel {

    private List<ProcGroup> verificationFields;

    public List<ProcGroup> getVerificationFields() {
        return verificationFields;
    }

    public void setVerificationFields(List<ProcGroup> verificationFields) {
        this.verificationFields = verificationFields;
    }
}
