/*
 * Carries a list of ChDocTypesVo document types and several String settings, such as
 * lmtDispAttchmntCount, dispAttchmntTypesCSV and isReissueAlwd, several of which
 * TransactionReasonsResponse also carries. Accessors only store and return values; numbers and
 * flags stay as text for callers to parse.
 */
package com.i2c.mcpcc.logdispute.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class DisputeRespObj extends BaseModel {
    /**
     * Starts as an empty list, so the getter is non-null until setChDocTypesList stores another
     * reference, which may be null.
     */
    private List<ChDocTypesVo> chDocTypesList = new ArrayList<>();
    /**
     * Count and size values are Strings, so callers must parse them and deal with a null or
     * non-numeric value.
     */
    private String lmtDispAttchmntCount;
    /**
     * Kept as one String; splitting it into entries is left to the caller.
     */
    private String dispAttchmntTypesCSV;
    private String lmtDispAttchmntsize;
    private String disputeReissueReasonCode;
    /**
     * A text flag that is null until set, with no default applied.
     */
    private String isReissueAlwd;
    private String reissueFeeAmount;
    private String splitReissueNShipFee;
    /**
     * Stored and returned unchanged; no accessor here reads or interprets it.
     */
    private String showDisputeCorspChnl;


    public List<ChDocTypesVo> getChDocTypesList() {
        return chDocTypesList;
    }

    public String getDispAttchmntTypesCSV() {
        return dispAttchmntTypesCSV;
    }

    public String getDisputeReissueReasonCode() {
        return disputeReissueReasonCode;
    }

    public String getIsReissueAlwd() {
        return isReissueAlwd;
    }

    public String getLmtDispAttchmntCount() {
        return lmtDispAttchmntCount;
    }

    public String getLmtDispAttchmntsize() {
        return lmtDispAttchmntsize;
    }

    public String getReissueFeeAmount() {
        return reissueFeeAmount;
    }

    public String getShowDisputeCorspChnl() {
        return showDisputeCorspChnl;
    }

    public String getSplitReissueNShipFee() {
        return splitReissueNShipFee;
    }

    public void setChDocTypesList(List<ChDocTypesVo> chDocTypesList) {
        this.chDocTypesList = chDocTypesList;
    }

    public void setDispAttchmntTypesCSV(String dispAttchmntTypesCSV) {
        this.dispAttchmntTypesCSV = dispAttchmntTypesCSV;
    }

    public void setDisputeReissueReasonCode(String disputeReissueReasonCode) {
        this.disputeReissueReasonCode = disputeReissueReasonCode;
    }

    public void setIsReissueAlwd(String isReissueAlwd) {
        this.isReissueAlwd = isReissueAlwd;
    }

    public void setLmtDispAttchmntCount(String lmtDispAttchmntCount) {
        this.lmtDispAttchmntCount = lmtDispAttchmntCount;
    }

    public void setLmtDispAttchmntsize(String lmtDispAttchmntsize) {
        this.lmtDispAttchmntsize = lmtDispAttchmntsize;
    }

    public void setReissueFeeAmount(String reissueFeeAmount) {
        this.reissueFeeAmount = reissueFeeAmount;
    }

    public void setShowDisputeCorspChnl(String showDisputeCorspChnl) {
        this.showDisputeCorspChnl = showDisputeCorspChnl;
    }

    public void setSplitReissueNShipFee(String splitReissueNShipFee) {
        this.splitReissueNShipFee = splitReissueNShipFee;
    }
}
