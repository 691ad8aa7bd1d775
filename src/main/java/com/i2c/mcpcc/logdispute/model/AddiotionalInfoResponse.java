/*
 * Holds a CardDesignDAO, a list of ListResponse entries and several String settings, among them
 * reissueFeeAmount and splitReissueNShipFee, which DisputeRespObj also carries. ReplacementObject
 * holds one of these as its additionalInfo. Every accessor only stores or returns a field, with no
 * parsing, defaults or checks.
 */
package com.i2c.mcpcc.logdispute.model;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mcpcc.suplementrycard.response.CardDesignDAO;

import java.util.List;

public class AddiotionalInfoResponse extends BaseModel {
    private String splitReissueNShipFee;
    private CardDesignDAO cardDesign;
    /**
     * These flags are kept as Strings, not booleans, so callers compare the text themselves; each
     * stays null until its setter runs.
     */
    private String isBlockCardAllowed;
    private String isReissueAllowed;
    private String isShipMthdAllwd;
    private String crdReIsuDfltShipMthd;
    /**
     * Held as text, so any arithmetic needs the caller to parse it and to handle a null or
     * non-numeric value.
     */
    private String reissueFeeAmount;
    /**
     * The list reference is stored and returned as is, so a change made through the getter's
     * result shows up in this object; it is null until set.
     */
    private List<ListResponse> reissueShipMethodsList;

    public CardDesignDAO getCardDesign() {
        return cardDesign;
    }

    public String getCrdReIsuDfltShipMthd() {
        return crdReIsuDfltShipMthd;
    }

    public String getIsBlockCardAllowed() {
        return isBlockCardAllowed;
    }

    public String getIsReissueAllowed() {
        return isReissueAllowed;
    }

    public String getIsShipMthdAllwd() {
        return isShipMthdAllwd;
    }

    public String getReissueFeeAmount() {
        return reissueFeeAmount;
    }

    public List<ListResponse> getReissueShipMethodsList() {
        return reissueShipMethodsList;
    }

    public String getSplitReissueNShipFee() {
        return splitReissueNShipFee;
    }

    public void setCardDesign(CardDesignDAO cardDesign) {
        this.cardDesign = cardDesign;
    }

    public void setCrdReIsuDfltShipMthd(String crdReIsuDfltShipMthd) {
        this.crdReIsuDfltShipMthd = crdReIsuDfltShipMthd;
    }

    public void setIsBlockCardAllowed(String isBlockCardAllowed) {
        this.isBlockCardAllowed = isBlockCardAllowed;
    }

    public void setIsReissueAllowed(String isReissueAllowed) {
        this.isReissueAllowed = isReissueAllowed;
    }

    public void setIsShipMthdAllwd(String isShipMthdAllwd) {
        this.isShipMthdAllwd = isShipMthdAllwd;
    }

    public void setReissueFeeAmount(String reissueFeeAmount) {
        this.reissueFeeAmount = reissueFeeAmount;
    }

    public void setReissueShipMethodsList(List<ListResponse> reissueShipMethodsList) {
        this.reissueShipMethodsList = reissueShipMethodsList;
    }

    public void setSplitReissueNShipFee(String splitReissueNShipFee) {
        this.splitReissueNShipFee = splitReissueNShipFee;
    }
}
