/*
 * Holds the dispute settings shared under the "LogDisputeData" key, which LogDisputeReview reads
 * with an instanceof check. These include attachment rules (allowed extensions, accepted types as
 * a CSV string, count and size limits), display flags, placeholder data, card-holder document
 * types, and a map of dispute types. Every limit and flag is stored as a String, so readers parse
 * or compare the text themselves. The class only stores values and has no logic of its own.
 */
package com.i2c.mcpcc.disputetransactions.models;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.logdispute.model.ChDocTypesVo;
import com.i2c.mcpcc.view.questionanswers.model.ReasonsPlaceHolders;

import java.util.List;
import java.util.Map;

public class LogDisputeData extends BaseModel {
    /**
     * Allowed extensions are kept as raw text; this class does not split them.
     */
    private String allowedExtns;
    /**
     * Comma-separated in one String; callers split it before use.
     */
    private String dispAttchmntTypesCSV;
    /**
     * The attachment count limit is kept as text, so a caller needs to parse it before comparing
     * it with a number.
     */
    private String lmtDispAttchmntCount;
    /**
     * The size limit is kept as text, with no unit given in this class.
     */
    private String lmtDispAttchmntsize;
    private String pinBasedQuestions;
    private String showDisputeCorspChnl;
    /**
     * A String flag; this class does not interpret it.
     */
    private String splitReissueNShipFee;
    private List<ReasonsPlaceHolders> placeHolderDataList;
    /**
     * Maps a string key to each LogDisputeType, so one dispute type can be looked up per key.
     */
    private Map<String, LogDisputeType> disputeTypesMap;
    /**
     * Document types the card holder can choose from, as given to setChDocTypesList.
     */
    private List<ChDocTypesVo> chDocTypesList;

    public String getAllowedExtns() {
        return allowedExtns;
    }

    public List<ChDocTypesVo> getChDocTypesList() {
        return chDocTypesList;
    }

    public String getDispAttchmntTypesCSV() {
        return dispAttchmntTypesCSV;
    }

    public Map<String, LogDisputeType> getDisputeTypesMap() {
        return disputeTypesMap;
    }

    public String getLmtDispAttchmntCount() {
        return lmtDispAttchmntCount;
    }

    public String getLmtDispAttchmntsize() {
        return lmtDispAttchmntsize;
    }

    public String getPinBasedQuestions() {
        return pinBasedQuestions;
    }

    public List<ReasonsPlaceHolders> getPlaceHolderDataList() {
        return placeHolderDataList;
    }

    public String getShowDisputeCorspChnl() {
        return showDisputeCorspChnl;
    }

    public String getSplitReissueNShipFee() {
        return splitReissueNShipFee;
    }

    public void setAllowedExtns(String allowedExtns) {
        this.allowedExtns = allowedExtns;
    }

    public void setChDocTypesList(List<ChDocTypesVo> chDocTypesList) {
        this.chDocTypesList = chDocTypesList;
    }

    public void setDispAttchmntTypesCSV(String dispAttchmntTypesCSV) {
        this.dispAttchmntTypesCSV = dispAttchmntTypesCSV;
    }

    public void setDisputeTypesMap(Map<String, LogDisputeType> disputeTypesMap) {
        this.disputeTypesMap = disputeTypesMap;
    }

    public void setLmtDispAttchmntCount(String lmtDispAttchmntCount) {
        this.lmtDispAttchmntCount = lmtDispAttchmntCount;
    }

    public void setLmtDispAttchmntsize(String lmtDispAttchmntsize) {
        this.lmtDispAttchmntsize = lmtDispAttchmntsize;
    }

    public void setPinBasedQuestions(String pinBasedQuestions) {
        this.pinBasedQuestions = pinBasedQuestions;
    }

    public void setPlaceHolderDataList(List<ReasonsPlaceHolders> placeHolderDataList) {
        this.placeHolderDataList = placeHolderDataList;
    }

    public void setShowDisputeCorspChnl(String showDisputeCorspChnl) {
        this.showDisputeCorspChnl = showDisputeCorspChnl;
    }

    public void setSplitReissueNShipFee(String splitReissueNShipFee) {
        this.splitReissueNShipFee = splitReissueNShipFee;
    }
}
