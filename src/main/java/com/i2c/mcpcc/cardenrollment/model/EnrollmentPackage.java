/*
 * Holds one enrollment package as a mutable bean: identifiers, descriptions, a fee with its
 * currency, string flags for which identity details apply, and the card designs offered. It has no
 * logic. Every field starts null and changes only through its setter, and each getter returns the
 * stored reference unchanged.
 */
package com.i2c.mcpcc.cardenrollment.model;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.ccart.Model.CardDesign;

import java.util.List;

public class EnrollmentPackage extends BaseModel {

    /**
     * Identifier of the package and of its category, both kept as text.
     */
    private String packId;
    private String packCatId;
    /**
     * Two separate description fields. Nothing here links them, so each is set and read on its
     * own.
     */
    private String packDesc;
    private String packDescription;
    private String packFeeCurrency;
    private String packFeeCurrencyCode;
    /**
     * The fee stays a string, so the caller must parse it to a number and pair it with the
     * currency fields.
     */
    private String packFee;
    /**
     * Flag-like values are strings rather than booleans, so an unset flag reads as null, not
     * false.
     */
    private String isSecureCardProgram;
    private String applyDL;
    private String applyFID;
    private String applySSN;
    private String cardProgLink;
    private String name;
    /**
     * The default card program id and the default design are set apart from the design list.
     * Nothing checks that the default appears in that list.
     */
    private String defCardPrgId;
    private CardDesign defaultCardDesign;
    /**
     * Holds whatever list the setter receives, by reference, so later changes to that list show
     * through this bean.
     */
    private List<CardDesign> cardDesignsList ;
    /**
     * Display switches for two enrollment steps, also strings, with null as the unset state.
     */
    private String showIdentificationStep;
    private String showOccupationDropdown;

    public EnrollmentPackage() {
    }

    public String getPackId() {
        return packId;
    }

    public String getPackCatId() {
        return packCatId;
    }

    public String getPackDesc() {
        return packDesc;
    }

    public String getPackDescription() {
        return packDescription;
    }

    public String getPackFeeCurrency() {
        return packFeeCurrency;
    }

    public String getPackFeeCurrencyCode() {
        return packFeeCurrencyCode;
    }

    public String getPackFee() {
        return packFee;
    }

    public String getIsSecureCardProgram() {
        return isSecureCardProgram;
    }

    public String getApplyDL() {
        return applyDL;
    }

    public String getApplyFID() {
        return applyFID;
    }

    public String getApplySSN() {
        return applySSN;
    }

    public String getCardProgLink() {
        return cardProgLink;
    }

    public String getName() {
        return name;
    }

    public String getDefCardPrgId() {
        return defCardPrgId;
    }

    public CardDesign getDefaultCardDesign() {
        return defaultCardDesign;
    }

    public List<CardDesign> getCardDesignsList() {
        return cardDesignsList;
    }

    public String getShowIdentificationStep() {
        return showIdentificationStep;
    }

    public String getShowOccupationDropdown() {
        return showOccupationDropdown;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public void setPackCatId(String packCatId) {
        this.packCatId = packCatId;
    }

    public void setPackDesc(String packDesc) {
        this.packDesc = packDesc;
    }

    public void setPackDescription(String packDescription) {
        this.packDescription = packDescription;
    }

    public void setPackFeeCurrency(String packFeeCurrency) {
        this.packFeeCurrency = packFeeCurrency;
    }

    public void setPackFeeCurrencyCode(String packFeeCurrencyCode) {
        this.packFeeCurrencyCode = packFeeCurrencyCode;
    }

    public void setPackFee(String packFee) {
        this.packFee = packFee;
    }

    public void setIsSecureCardProgram(String isSecureCardProgram) {
        this.isSecureCardProgram = isSecureCardProgram;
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

    public void setCardProgLink(String cardProgLink) {
        this.cardProgLink = cardProgLink;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDefCardPrgId(String defCardPrgId) {
        this.defCardPrgId = defCardPrgId;
    }

    public void setDefaultCardDesign(CardDesign defaultCardDesign) {
        this.defaultCardDesign = defaultCardDesign;
    }

    /**
     * No copy and no null check. Passing null clears the designs, and the caller keeps sharing the
     * list it passed.
     */
    public void setCardDesignsList(List<CardDesign> cardDesignsList) {
        this.cardDesignsList = cardDesignsList;
    }

    public void setShowIdentificationStep(String showIdentificationStep) {
        this.showIdentificationStep = showIdentificationStep;
    }

    public void setShowOccupationDropdown(String showOccupationDropdown) {
        this.showOccupationDropdown = showOccupationDropdown;
    }
}
