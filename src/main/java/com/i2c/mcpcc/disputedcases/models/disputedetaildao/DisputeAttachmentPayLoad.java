/*
 * Wraps one DisputeAttachmentDao under the JSON key disputeAttachmentData, so Gson reads and
 * writes the attachment as a nested object. The getter returns the stored instance itself, not a
 * copy.
 */
package com.i2c.mcpcc.disputedcases.models.disputedetaildao;

import com.i2c.mcpcc.base.BaseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DisputeAttachmentPayLoad extends BaseModel {

    @Expose
    @SerializedName("disputeAttachmentData")
    private DisputeAttachmentDao disputeAttachmentData;


    public DisputeAttachmentDao getDisputeAttachmentData() {
        return disputeAttachmentData;
    }

    public void setDisputeAttachmentData(DisputeAttachmentDao disputeAttachmentData) {
        this.disputeAttachmentData = disputeAttachmentData;
    }
}
