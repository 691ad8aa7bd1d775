/*
 * Holds one response payload: ten string values plus a list of ProcGroup entries under
 * verificationFields, each reached through a plain getter and setter pair. No accessor checks,
 * converts or copies anything, so a getter returns exactly what the matching setter last stored,
 * or null if it was never set. Flag-like entries such as allowPromoCode or showSetPin are kept as
 * strings, so each caller decides how to compare them. Any behaviour shared with other models
 * comes from BaseModel.
 */
package com.i2c.mcpcc.procoptsfieldlocaldb.response;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.response.ProcGroup;

import java.util.List;

public class ResponsePayload extends BaseModel {

    /**
     * Every scalar value here, fees as well as the allow, show and is- entries, is a String that
     * starts as null, so readers must handle a value that was never supplied.
     */
    private String activationFee;
    private String allowPromoCode;
    private String allowSendAccessCodeEmail;
    private String allowSendAccessCodeSMS;
    private String isMembershipFeeApplicable;
    private String membershipFee;
    private String preferedChanlOptParam;
    private String promoCodeAttemptAllowed;
    private String showCapOnSecActCrd;
    private String showSetPin;
    /**
     * Starts as null rather than an empty list, so callers need a null check before iterating what
     * getVerificationFields() returns.
     */
    private List<ProcGroup> verificationFields = null;

    /**
     *
     * @return
     * The activationFee
     */
    public String getActivationFee() {
        return activationFee;
    }

    /**
     *
     * @return
     * The allowPromoCode
     */
    public String getAllowPromoCode() {
        return allowPromoCode;
    }

    /**
     *
     * @return
     * The allowSendAccessCodeEmail
     */
    public String getAllowSendAccessCodeEmail() {
        return allowSendAccessCodeEmail;
    }

    /**
     *
     * @return
     * The allowSendAccessCodeSMS
     */
    public String getAllowSendAccessCodeSMS() {
        return allowSendAccessCodeSMS;
    }

    /**
     *
     * @return
     * The isMembershipFeeApplicable
     */
    public String getIsMembershipFeeApplicable() {
        return isMembershipFeeApplicable;
    }

    /**
     *
     * @return
     * The membershipFee
     */
    public String getMembershipFee() {
        return membershipFee;
    }

    /**
     *
     * @return
     * The preferedChanlOptParam
     */
    public String getPreferedChanlOptParam() {
        return preferedChanlOptParam;
    }

    /**
     *
     * @return
     * The promoCodeAttemptAllowed
     */
    public String getPromoCodeAttemptAllowed() {
        return promoCodeAttemptAllowed;
    }

    /**
     *
     * @return
     * The showCapOnSecActCrd
     */
    public String getShowCapOnSecActCrd() {
        return showCapOnSecActCrd;
    }

    /**
     *
     * @return
     * The showSetPin
     */
    public String getShowSetPin() {
        return showSetPin;
    }

    /**
     *
     * @return
     * The verificationFields
     */
    public List<ProcGroup> getVerificationFields() {
        // Returns the stored list reference itself, so adding to or removing from the result
        // changes this payload's list.
        return verificationFields;
    }

    /**
     *
     * @param activationFee
     * The activationFee
     */
    public void setActivationFee(String activationFee) {
        // Like every setter here, accepts any string, including null or empty, with no format
        // check on the fee text.
        this.activationFee = activationFee;
    }

    /**
     *
     * @param allowPromoCode
     * The allowPromoCode
     */
    public void setAllowPromoCode(String allowPromoCode) {
        this.allowPromoCode = allowPromoCode;
    }

    /**
     *
     * @param allowSendAccessCodeEmail
     * The allowSendAccessCodeEmail
     */
    public void setAllowSendAccessCodeEmail(String allowSendAccessCodeEmail) {
        this.allowSendAccessCodeEmail = allowSendAccessCodeEmail;
    }

    /**
     *
     * @param allowSendAccessCodeSMS
     * The allowSendAccessCodeSMS
     */
    public void setAllowSendAccessCodeSMS(String allowSendAccessCodeSMS) {
        this.allowSendAccessCodeSMS = allowSendAccessCodeSMS;
    }

    /**
     *
     * @param isMembershipFeeApplicable
     * The isMembershipFeeApplicable
     */
    public void setIsMembershipFeeApplicable(String isMembershipFeeApplicable) {
        this.isMembershipFeeApplicable = isMembershipFeeApplicable;
    }

    /**
     *
     * @param membershipFee
     * The membershipFee
     */
    public void setMembershipFee(String membershipFee) {
        this.membershipFee = membershipFee;
    }

    /**
     *
     * @param preferedChanlOptParam
     * The preferedChanlOptParam
     */
    public void setPreferedChanlOptParam(String preferedChanlOptParam) {
        this.preferedChanlOptParam = preferedChanlOptParam;
    }

    /**
     *
     * @param promoCodeAttemptAllowed
     * The promoCodeAttemptAllowed
     */
    public void setPromoCodeAttemptAllowed(String promoCodeAttemptAllowed) {
        this.promoCodeAttemptAllowed = promoCodeAttemptAllowed;
    }

    /**
     *
     * @param showCapOnSecActCrd
     * The showCapOnSecActCrd
     */
    public void setShowCapOnSecActCrd(String showCapOnSecActCrd) {
        this.showCapOnSecActCrd = showCapOnSecActCrd;
    }

    /**
     *
     * @param showSetPin
     * The showSetPin
     */
    public void setShowSetPin(String showSetPin) {
        this.showSetPin = showSetPin;
    }

    /**
     *
     * @param verificationFields
     * The verificationFields
     */
    public void setVerificationFields(List<ProcGroup> verificationFields) {
        // Keeps the caller's list reference as given, so later changes the caller makes to that
        // list show through getVerificationFields(); passing null restores the initial state.
        this.verificationFields = verificationFields;
    }

}
