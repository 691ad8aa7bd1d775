package com.i2c.mcpcc.friendsandfamily.response;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.response.ProcOptFieldList;

import java.util.List;

/**
 * Holds the result of a buddy information check. isVerificationRequired is kept as a string rather
 * than a boolean, and the verification parameters are a list of ProcOptFieldList entries. Both
 * pass through plain getters and setters with no validation or copying.
 */
public class CheckBuddyInfoResponse extends BaseModel {
    private String isVerificationRequired;
    private List<ProcOptFieldList> verificaionParams;

    public String getIsVerificationRequired() {
        return isVerificationRequired;
    }

    public List<ProcOptFieldList> getVerificationParams() {
        return verificaionParams;
    }

    public void setIsVerificationRequired(String isVerificationRequired) {
        this.isVerificationRequired = isVerificationRequired;
    }

    public void setVerificationParams(List<ProcOptFieldList> verificaionParams) {
        this.verificaionParams = verificaionParams;
    }
}
