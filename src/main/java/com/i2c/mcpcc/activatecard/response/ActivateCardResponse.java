/*
 * Carries the data returned for a card activation screen: a nested ActivateCard, address and
 * location values, many String-valued flags, four lists of activation option values and a
 * user-exists marker. Every field has exactly one getter and one setter, and no method reads or
 * changes any other field, so callers can fill and read the object in any order. Nothing is
 * initialised, so each String, each List and the ActivateCard stay null, and userExists stays
 * false, until a setter runs.
 */
package com.i2c.mcpcc.activatecard.response;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mobile.base.model.ActivateCard;

import java.util.List;

public class ActivateCardResponse extends BaseModel {
    /**
     * The setter keeps the caller's reference, so later changes to that ActivateCard object show
     * through getActivateCard.
     */
    private ActivateCard activateCard;
    /**
     * Stored exactly as given; no format or length check happens anywhere in this class.
     */
    private String additionalZipCode;
    private String address1;
    private String address2;
    private String address3;
    /**
     * Stays null unless set; the getter returns the raw String, so callers comparing it should
     * guard against null first.
     */
    private String allowMaskSSN;
    private String allowedType;
    /**
     * The apply fields are Strings rather than booleans, so whatever value the sender chose passes
     * through unchanged, and an unset one reads as null, not false.
     */
    private String applyAddressInformation;
    private String applyContactInfo;
    private String applyDL;
    private String applyDOB;
    private String applyFID;
    private String applySSN;
    private String applySetPIN;
    /**
     * Carried as a String only; no PIN rule is applied or checked here.
     */
    private String blockSequencedPins;
    /**
     * The four option lists are held by reference: each setter stores the given list without
     * copying and each getter returns that same list, so edits on either side are shared, and a
     * list never set reads as null rather than empty.
     */
    private List<String> cardActAddOptions;
    private List<String> cardActAuthenticationOptions;
    private List<String> cardActOptions;
    private List<String> cardActVerificationOptions;
    /**
     * Stored as given, with no check on length or digits.
     */
    private String cellNoLastFourDigit;
    private String city;
    private String countryCode;
    /**
     * Independent of countryCode; setting one never updates the other.
     */
    private String nonUSCipAct;
    private String offlinePinStatus;
    /**
     * Kept as a String, so any counting or arithmetic is up to the caller; nothing here increments
     * or parses it.
     */
    private String paramCounter;
    private String paymentRefNoMTCN;
    /**
     * Both accessors repeat the underscore, as getRequest_locale and setRequest_locale, so the
     * bean property is request_locale; renaming the field or only one accessor would split that
     * property.
     */
    private String request_locale;
    /**
     * Five show flags cover five address slots, while only address1 to address3 are held here;
     * each flag is a separate String, and no code here ties it to an address field.
     */
    private String showAddress1Field;
    private String showAddress2Field;
    private String showAddress3Field;
    private String showAddress4Field;
    private String showAddress5Field;
    /**
     * A String flag separate from userExists; the two are never reconciled here.
     */
    private String showRegistration;
    private String state;
    /**
     * A primitive boolean, so it reads false, never null, when not set, and its getter takes the
     * is prefix as isUserExists.
     */
    private boolean userExists;

    public ActivateCard getActivateCard() {
        return this.activateCard;
    }

    public String getAdditionalZipCode() {
        return this.additionalZipCode;
    }

    public String getAddress1() {
        return this.address1;
    }

    public String getAddress2() {
        return this.address2;
    }

    public String getAddress3() {
        return this.address3;
    }

    public String getAllowMaskSSN() {
        return this.allowMaskSSN;
    }

    public String getAllowedType() {
        return this.allowedType;
    }

    public String getApplyAddressInformation() {
        return this.applyAddressInformation;
    }

    public String getApplyContactInfo() {
        return this.applyContactInfo;
    }

    public String getApplyDL() {
        return this.applyDL;
    }

    public String getApplyDOB() {
        return this.applyDOB;
    }

    public String getApplyFID() {
        return this.applyFID;
    }

    public String getApplySSN() {
        return this.applySSN;
    }

    public String getApplySetPIN() {
        return this.applySetPIN;
    }

    public String getBlockSequencedPins() {
        return this.blockSequencedPins;
    }

    public List<String> getCardActAddOptions() {
        return this.cardActAddOptions;
    }

    public List<String> getCardActAuthenticationOptions() {
        return this.cardActAuthenticationOptions;
    }

    public List<String> getCardActOptions() {
        return this.cardActOptions;
    }

    public List<String> getCardActVerificationOptions() {
        return this.cardActVerificationOptions;
    }

    public String getCellNoLastFourDigit() {
        return this.cellNoLastFourDigit;
    }

    public String getCity() {
        return this.city;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getNonUSCipAct() {
        return this.nonUSCipAct;
    }

    public String getOfflinePinStatus() {
        return this.offlinePinStatus;
    }

    public String getParamCounter() {
        return this.paramCounter;
    }

    public String getPaymentRefNoMTCN() {
        return this.paymentRefNoMTCN;
    }

    public String getRequest_locale() {
        return this.request_locale;
    }

    public String getShowAddress1Field() {
        return this.showAddress1Field;
    }

    public String getShowAddress2Field() {
        return this.showAddress2Field;
    }

    public String getShowAddress3Field() {
        return this.showAddress3Field;
    }

    public String getShowAddress4Field() {
        return this.showAddress4Field;
    }

    public String getShowAddress5Field() {
        return this.showAddress5Field;
    }

    public String getShowRegistration() {
        return this.showRegistration;
    }

    public String getState() {
        return this.state;
    }

    public boolean isUserExists() {
        return this.userExists;
    }

    public void setActivateCard(ActivateCard activateCard) {
        this.activateCard = activateCard;
    }

    public void setAdditionalZipCode(String additionalZipCode) {
        this.additionalZipCode = additionalZipCode;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public void setAllowMaskSSN(String allowMaskSSN) {
        this.allowMaskSSN = allowMaskSSN;
    }

    public void setAllowedType(String allowedType) {
        this.allowedType = allowedType;
    }

    public void setApplyAddressInformation(String applyAddressInformation) {
        this.applyAddressInformation = applyAddressInformation;
    }

    public void setApplyContactInfo(String applyContactInfo) {
        this.applyContactInfo = applyContactInfo;
    }

    public void setApplyDL(String applyDL) {
        this.applyDL = applyDL;
    }

    public void setApplyDOB(String applyDOB) {
        this.applyDOB = applyDOB;
    }

    public void setApplyFID(String applyFID) {
        this.applyFID = applyFID;
    }

    public void setApplySSN(String applySSN) {
        this.applySSN = applySSN;
    }

    public void setApplySetPIN(String applySetPIN) {
        this.applySetPIN = applySetPIN;
    }

    public void setBlockSequencedPins(String blockSequencedPins) {
        this.blockSequencedPins = blockSequencedPins;
    }

    /**
     * Replaces any earlier list outright; passing null clears it.
     */
    public void setCardActAddOptions(List<String> cardActAddOptions) {
        this.cardActAddOptions = cardActAddOptions;
    }

    public void setCardActAuthenticationOptions(List<String> cardActAuthenticationOptions) {
        this.cardActAuthenticationOptions = cardActAuthenticationOptions;
    }

    public void setCardActOptions(List<String> cardActOptions) {
        this.cardActOptions = cardActOptions;
    }

    public void setCardActVerificationOptions(List<String> cardActVerificationOptions) {
        this.cardActVerificationOptions = cardActVerificationOptions;
    }

    public void setCellNoLastFourDigit(String cellNoLastFourDigit) {
        this.cellNoLastFourDigit = cellNoLastFourDigit;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setNonUSCipAct(String nonUSCipAct) {
        this.nonUSCipAct = nonUSCipAct;
    }

    public void setOfflinePinStatus(String offlinePinStatus) {
        this.offlinePinStatus = offlinePinStatus;
    }

    public void setParamCounter(String paramCounter) {
        this.paramCounter = paramCounter;
    }

    public void setPaymentRefNoMTCN(String paymentRefNoMTCN) {
        this.paymentRefNoMTCN = paymentRefNoMTCN;
    }

    public void setRequest_locale(String request_locale) {
        this.request_locale = request_locale;
    }

    public void setShowAddress1Field(String showAddress1Field) {
        this.showAddress1Field = showAddress1Field;
    }

    public void setShowAddress2Field(String showAddress2Field) {
        this.showAddress2Field = showAddress2Field;
    }

    public void setShowAddress3Field(String showAddress3Field) {
        this.showAddress3Field = showAddress3Field;
    }

    public void setShowAddress4Field(String showAddress4Field) {
        this.showAddress4Field = showAddress4Field;
    }

    public void setShowAddress5Field(String showAddress5Field) {
        this.showAddress5Field = showAddress5Field;
    }

    public void setShowRegistration(String showRegistration) {
        this.showRegistration = showRegistration;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * The only setter taking a primitive, so unlike the others it cannot be passed null.
     */
    public void setUserExists(boolean userExists) {
        this.userExists = userExists;
    }
}
