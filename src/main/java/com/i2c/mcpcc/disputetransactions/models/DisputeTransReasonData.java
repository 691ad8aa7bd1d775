/*
 * Holds one disputed transaction's chosen reason: codes and display values, the disputed amount as
 * text, the answers given to the reason's questions, and an int index. All fields are plain
 * get/set properties, with only reasonDetailCode starting at a non-null value.
 */
package com.i2c.mcpcc.disputetransactions.models;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.view.questionanswers.model.DynamicQuestionRequest;

import java.util.List;

public class DisputeTransReasonData extends BaseModel {
    /**
     * reasonDetailCode starts as "0", while the other strings start as null. A reader that never
     * calls setReasonDetailCode gets "0". disputeAmount is kept as text, and any numeric checks
     * happen wherever it is parsed.
     */
    private String reasonCode, disputeAmount, reasonDetailCode = "0", reasonDetailValue, reasonCodeValue;
    /**
     * Answers collected for this reason, held by reference as the caller set them.
     */
    private List<DynamicQuestionRequest> reasonParams;
    /**
     * Defaults to 0 when never set.
     */
    private int index;


    public String getDisputeAmount() {
        return disputeAmount;
    }

    public int getIndex() {
        return index;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public String getReasonCodeValue() {
        return reasonCodeValue;
    }

    public String getReasonDetailCode() {
        return reasonDetailCode;
    }

    public String getReasonDetailValue() {
        return reasonDetailValue;
    }

    public List<DynamicQuestionRequest> getReasonParams() {
        return reasonParams;
    }

    public void setDisputeAmount(String disputeAmount) {
        this.disputeAmount = disputeAmount;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public void setReasonCodeValue(String reasonCodeValue) {
        this.reasonCodeValue = reasonCodeValue;
    }

    public void setReasonDetailCode(String reasonDetailCode) {
        this.reasonDetailCode = reasonDetailCode;
    }

    public void setReasonDetailValue(String reasonDetailValue) {
        this.reasonDetailValue = reasonDetailValue;
    }

    public void setReasonParams(List<DynamicQuestionRequest> reasonParams) {
        this.reasonParams = reasonParams;
    }
}
