/*
 * Describes one card program: its id, name, country code, list of designs, and the settings that
 * control which identification inputs apply. Fields are set and read as given, with no checks. The
 * three apply settings are Strings, while showIdentificationStep is a nullable Boolean.
 */
package com.i2c.mcpcc.orderSupplementry.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class CardProgram extends BaseModel {
    private String applyDL;
    private String applyFID;
    private String applySSN;
    private String cardProgCountryCode;
    /**
     * Starts as null. The setter and getter pass the same list reference, so a change made through
     * either side is seen by the other.
     */
    private List<CardProgDesign> cardProgDesigns = null;
    private String cardProgId;
    private String cardProgName;
    private Boolean showIdentificationStep;

    public String getApplyDL() {
        return applyDL;
    }

    public String getApplyFID() {
        return applyFID;
    }

    public String getApplySSN() {
        return applySSN;
    }

    public String getCardProgCountryCode() {
        return cardProgCountryCode;
    }

    public List<CardProgDesign> getCardProgDesigns() {
        return cardProgDesigns;
    }

    public String getCardProgId() {
        return cardProgId;
    }

    public String getCardProgName() {
        return cardProgName;
    }

    /**
     * Boxed Boolean: it is null until set, and unboxing it in a condition then throws
     * NullPointerException.
     */
    public Boolean getShowIdentificationStep() {
        return showIdentificationStep;
    }

    public void setApplyDL(String applyDL) {
        this.applyDL = applyDL;
    }

    public void setApplyFID(String applyFID) {
        this.applyFID = applyFID;
    }

    public void setApplySSN(String applySSN) {
        this.applySSN = applySSN;
    }

    public void setCardProgCountryCode(String cardProgCountryCode) {
        this.cardProgCountryCode = cardProgCountryCode;
    }

    public void setCardProgDesigns(List<CardProgDesign> cardProgDesigns) {
        this.cardProgDesigns = cardProgDesigns;
    }

    public void setCardProgId(String cardProgId) {
        this.cardProgId = cardProgId;
    }

    public void setCardProgName(String cardProgName) {
        this.cardProgName = cardProgName;
    }

    public void setShowIdentificationStep(Boolean showIdentificationStep) {
        this.showIdentificationStep = showIdentificationStep;
    }
}
