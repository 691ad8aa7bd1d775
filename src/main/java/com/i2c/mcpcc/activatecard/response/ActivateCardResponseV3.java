/*
 * Describes the state of one card in an activation flow: card and cardholder details, status text,
 * a PIN length, an action string, many yes-or-no flags and a list of activation options. Each
 * field has its own getter and setter, and none reads another. Flags that sound related, such as
 * cardAlreadyActivated and cardAlreadyActive, or registered, registration and userRegistered, can
 * therefore hold different values and must each be set on their own. A fresh object has null
 * strings except chPinLength, which is "4", false flags and an empty option list.
 */
package com.i2c.mcpcc.activatecard.response;

import com.i2c.mcpcc.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class ActivateCardResponseV3 extends BaseModel {
    /**
     * The explicit null and false initialisers match Java's own defaults; only chPinLength and
     * activationOptions start from something else.
     */
    private String action = null;
    private boolean activationBlocked = false;
    private boolean activationError = false;
    /**
     * Starts as an empty list from a raw ArrayList, so a new object never returns null from
     * getActivationOptions; the setter can still swap in null or a caller's list, which is then
     * shared, not copied.
     */
    private List<CardActOption> activationOptions = new ArrayList();
    private boolean activeCardWoRegistration = false;
    /**
     * Spelled allowd, and isAllowd and setAllowd follow that spelling, so the bean property is
     * allowd.
     */
    private boolean allowd = false;
    private boolean cardAlreadyActivated = false;
    private boolean cardAlreadyActive = false;
    private String cardProgramName = null;
    /**
     * The status abbreviation and description are separate Strings; neither is derived from the
     * other, and neither updates closed or activationBlocked.
     */
    private String cardStatusAbrv = null;
    private String cardStatusDesc = null;
    private String cardType = null;
    /**
     * The PIN length is a String defaulting to "4"; nothing here parses it, so a caller needing a
     * number must convert it and handle null or non-numeric text.
     */
    private String chPinLength = "4";
    private boolean closed = false;
    private String countryCode = null;
    private String firstName = null;
    /**
     * Stored exactly as the sender gave it; this class does no masking of its own.
     */
    private String fullMaskCardNo = null;
    private String lastName = null;
    private String regVerificationOpt = null;
    private boolean registered = false;
    private boolean registration = false;
    /**
     * Held as a String; no role lookup or validation happens here.
     */
    private String roleId = null;
    private boolean setPin = false;
    private String shwCapOnActOpts = null;
    /**
     * The digit in the name is part of the property and is repeated in both accessors.
     */
    private boolean singleScreen4ActivationRegistration = false;
    private boolean userCreation = false;
    private boolean userRegistered = false;
    private boolean validBrand = false;

    public String getAction() {
        return this.action;
    }

    /**
     * Returns the live list, so adding options through it changes this object.
     */
    public List<CardActOption> getActivationOptions() {
        return this.activationOptions;
    }

    public String getCardProgramName() {
        return this.cardProgramName;
    }

    public String getCardStatusAbrv() {
        return this.cardStatusAbrv;
    }

    public String getCardStatusDesc() {
        return this.cardStatusDesc;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getChPinLength() {
        return this.chPinLength;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getFullMaskCardNo() {
        return this.fullMaskCardNo;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getRegVerificationOpt() {
        return this.regVerificationOpt;
    }

    public String getRoleId() {
        return this.roleId;
    }

    public String getShwCapOnActOpts() {
        return this.shwCapOnActOpts;
    }

    public boolean isActivationBlocked() {
        return this.activationBlocked;
    }

    public boolean isActivationError() {
        return this.activationError;
    }

    public boolean isActiveCardWoRegistration() {
        return this.activeCardWoRegistration;
    }

    public boolean isAllowd() {
        return this.allowd;
    }

    public boolean isCardAlreadyActivated() {
        return this.cardAlreadyActivated;
    }

    public boolean isCardAlreadyActive() {
        return this.cardAlreadyActive;
    }

    public boolean isClosed() {
        return this.closed;
    }

    public boolean isRegistered() {
        return this.registered;
    }

    public boolean isRegistration() {
        return this.registration;
    }

    public boolean isSetPin() {
        return this.setPin;
    }

    public boolean isSingleScreen4ActivationRegistration() {
        return this.singleScreen4ActivationRegistration;
    }

    public boolean isUserCreation() {
        return this.userCreation;
    }

    public boolean isUserRegistered() {
        return this.userRegistered;
    }

    public boolean isValidBrand() {
        return this.validBrand;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActivationBlocked(boolean activationBlocked) {
        this.activationBlocked = activationBlocked;
    }

    public void setActivationError(boolean activationError) {
        this.activationError = activationError;
    }

    /**
     * Stores the reference as given; passing null makes getActivationOptions return null from then
     * on.
     */
    public void setActivationOptions(List<CardActOption> activationOptions) {
        this.activationOptions = activationOptions;
    }

    public void setActiveCardWoRegistration(boolean activeCardWoRegistration) {
        this.activeCardWoRegistration = activeCardWoRegistration;
    }

    public void setAllowd(boolean allowd) {
        this.allowd = allowd;
    }

    public void setCardAlreadyActivated(boolean cardAlreadyActivated) {
        this.cardAlreadyActivated = cardAlreadyActivated;
    }

    public void setCardAlreadyActive(boolean cardAlreadyActive) {
        this.cardAlreadyActive = cardAlreadyActive;
    }

    public void setCardProgramName(String cardProgramName) {
        this.cardProgramName = cardProgramName;
    }

    public void setCardStatusAbrv(String cardStatusAbrv) {
        this.cardStatusAbrv = cardStatusAbrv;
    }

    public void setCardStatusDesc(String cardStatusDesc) {
        this.cardStatusDesc = cardStatusDesc;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * Accepts any String, including null, which then replaces the "4" default.
     */
    public void setChPinLength(String chPinLength) {
        this.chPinLength = chPinLength;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFullMaskCardNo(String fullMaskCardNo) {
        this.fullMaskCardNo = fullMaskCardNo;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setRegVerificationOpt(String regVerificationOpt) {
        this.regVerificationOpt = regVerificationOpt;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public void setRegistration(boolean registration) {
        this.registration = registration;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setSetPin(boolean setPin) {
        this.setPin = setPin;
    }

    public void setShwCapOnActOpts(String shwCapOnActOpts) {
        this.shwCapOnActOpts = shwCapOnActOpts;
    }

    public void setSingleScreen4ActivationRegistration(boolean singleScreen4ActivationRegistration) {
        this.singleScreen4ActivationRegistration = singleScreen4ActivationRegistration;
    }

    public void setUserCreation(boolean userCreation) {
        this.userCreation = userCreation;
    }

    public void setUserRegistered(boolean userRegistered) {
        this.userRegistered = userRegistered;
    }

    /**
     * Like every other setter here, changes only its own field and checks nothing.
     */
    public void setValidBrand(boolean validBrand) {
        this.validBrand = validBrand;
    }
}
