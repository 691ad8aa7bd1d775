/*
 * Holds one reissue reason with its description and service fee, where the reason code id and the
 * reissue reason id are two names for one stored value.
 */
package com.i2c.mcpcc.billpayment.response;

import com.i2c.mcpcc.base.BaseModel;

public class ReissueReasonDAO extends BaseModel {

    private String reasonDescription;
    private String reissueReasonId;
    private String serviceFee;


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

    /**
     * Writes the same field as setReissueReasonId, so the last call wins: setReasonCodeId("A")
     * followed by setReissueReasonId("B") makes both getters return "B".
     */
    public void setReasonCodeId(String reasonCodeId) {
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
