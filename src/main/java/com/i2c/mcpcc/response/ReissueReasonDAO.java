/*
 * Holds one reissue reason with its id, description and service fee as strings. Two accessor pairs
 * share the same id field under different names.
 */
package com.i2c.mcpcc.response;

import com.i2c.mcpcc.base.BaseModel;

public class ReissueReasonDAO extends BaseModel {
    private String reissueReasonId;
    private String reasonDescription;
    /**
     * Fee kept as a string; callers parse it before any arithmetic.
     */
    private String serviceFee;

    /**
     * Same field as getReissueReasonId; both names read one value.
     */
    public String getReasonCodeId() {
        return reissueReasonId;
    }


    public String getReasonDescription() {
        return reasonDescription;
    }

    public String getReissueReasonId() {
        return reissueReasonId;
    }


    public String getServiceFee() {
        return serviceFee;
    }

    public void setReasonCodeId(String reasonCodeId) {
        // Writes the same field as setReissueReasonId, so the last call wins. For example,
        // setReasonCodeId("1") then setReissueReasonId("2") leaves both getters returning "2".
        reissueReasonId = reasonCodeId;
    }

    public void setReasonDescription(String reasonDescription) {
        this.reasonDescription = reasonDescription;
    }

    public void setReissueReasonId(String reissueReasonId) {
        this.reissueReasonId = reissueReasonId;
    }


    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }
}
