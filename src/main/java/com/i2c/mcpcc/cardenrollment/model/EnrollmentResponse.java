/*
 * Carries the settings an enrollment screen flow reads: terms and conditions, age and score
 * limits, document validation, e-sign and captcha switches, state and organization lists, upload
 * limits, supplementary card limits and per-screen beans. It is a plain mutable bean with no
 * constructor of its own, so every field starts null except showOrganization, which starts false.
 * Getters and setters only store and return references; no value is validated or parsed here.
 */
package com.i2c.mcpcc.cardenrollment.model;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.manage_profile.response.StatesList;
import com.i2c.mobile.base.model.KeyValuePair;

import java.util.List;

public class EnrollmentResponse extends BaseModel {
    /**
     * Most flags in this class are strings. Callers, not this class, decide what their true and
     * false forms mean and how to treat the never-set case (null).
     */
    private String chShwIdnTypeSel;
    /**
     * Terms can arrive as a link, as inline data, or not at all. termsAvailable is a separate
     * string, and nothing here keeps it consistent with the other two.
     */
    private String termsURL;
    private String termsData;
    private String termsAvailable;
    private String tncInstId;
    /**
     * Age limits are text. A caller comparing ages must parse both and handle null or non-numeric
     * values itself.
     */
    private String minAgeLimit;
    private String maxAgeLimit;
    private String skipKBAFlow;
    /**
     * Minimum score as text, with the same parsing duty on the caller.
     */
    private String kycMinScore;
    /**
     * Where and how documents are validated; both are plain strings stored as received.
     */
    private String docValidationURL;
    private String docValidationMethod;
    private String esignLocId;
    private String showESign;
    private String showECommToggle;
    private String secureCardPaymntMthds;
    /**
     * The spelling of this field also shapes its accessor names, getAlowAutoLoginOnSignUp and
     * setAlowAutoLoginOnSignUp. Renaming one without the other changes the JavaBeans property
     * name.
     */
    private String alowAutoLoginOnSignUp;
    /**
     * Three separate state lists of the same element type. Each is held by reference and is null
     * if never set.
     */
    private List<StatesList> statesList;
    private List<StatesList> billStatesList;
    private List<StatesList> driversLicenseStateList;
    /**
     * Organization entries as key-value pairs. showOrganization is a separate switch and does not
     * depend on whether this list is empty.
     */
    private List<KeyValuePair> organizationList;
    /**
     * The only primitive flag here, so it can never be null and reads false until set.
     */
    private boolean showOrganization;
    private String useVideoAsSelfie;
    /**
     * Upload size limit and allowed formats, both text. This class checks no unit or format.
     */
    private String maxFileSize;
    private String allowedFileFormats;
    private String shwCaptchaOnCrdEnrol;
    private String cardPrgCountryCode;
    private String showOccupationDropdown;

    /**
     * Supplementary card count limits as strings. Nothing here checks that the minimum does not
     * exceed the maximum.
     */
    private String minSuppCardsLimit;
    private String maxSuppCardsLimit;

    /**
     * Per-screen beans for the enrollment flow, stored as the list passed to the setter.
     */
    private List<EnrScreenBean> screenInfoBeanList;

    public String getAllowedFileFormats() {
        return allowedFileFormats;
    }

    public String getAlowAutoLoginOnSignUp() {
        return alowAutoLoginOnSignUp;
    }

    public List<StatesList> getBillStatesList() {
        return billStatesList;
    }

    public String getCardPrgCountryCode() {
        return cardPrgCountryCode;
    }

    public String getChShwIdnTypeSel() {
        return chShwIdnTypeSel;
    }

    public String getDocValidationMethod() {
        return docValidationMethod;
    }

    public String getDocValidationURL() {
        return docValidationURL;
    }

    public List<StatesList> getDriversLicenseStateList() {
        return driversLicenseStateList;
    }

    public String getEsignLocId() {
        return esignLocId;
    }

    public String getKycMinScore() {
        return kycMinScore;
    }

    public String getMaxAgeLimit() {
        return maxAgeLimit;
    }

    public String getMaxFileSize() {
        return maxFileSize;
    }

    public String getMaxSuppCardsLimit() {
        return maxSuppCardsLimit;
    }

    public String getMinAgeLimit() {
        return minAgeLimit;
    }

    public String getMinSuppCardsLimit() {
        return minSuppCardsLimit;
    }

    public List<KeyValuePair> getOrganizationList() {
        return organizationList;
    }

    public List<EnrScreenBean> getScreenInfoBeanList() {
        return screenInfoBeanList;
    }

    public String getSecureCardPaymntMthds() {
        return secureCardPaymntMthds;
    }

    public String getShowECommToggle() {
        return showECommToggle;
    }

    public String getShowESign() {
        return showESign;
    }

    public String getShowOccupationDropdown() {
        return showOccupationDropdown;
    }

    public String getShwCaptchaOnCrdEnrol() {
        return shwCaptchaOnCrdEnrol;
    }

    public String getSkipKBAFlow() {
        return skipKBAFlow;
    }

    public List<StatesList> getStatesList() {
        return statesList;
    }

    public String getTermsAvailable() {
        return termsAvailable;
    }

    public String getTermsData() {
        return termsData;
    }

    public String getTermsURL() {
        return termsURL;
    }

    public String getTncInstId() {
        return tncInstId;
    }

    public String getUseVideoAsSelfie() {
        return useVideoAsSelfie;
    }

    public boolean isShowOrganization() {
        return showOrganization;
    }

    public void setAllowedFileFormats(String allowedFileFormats) {
        this.allowedFileFormats = allowedFileFormats;
    }

    public void setAlowAutoLoginOnSignUp(String alowAutoLoginOnSignUp) {
        this.alowAutoLoginOnSignUp = alowAutoLoginOnSignUp;
    }

    public void setBillStatesList(List<StatesList> billStatesList) {
        this.billStatesList = billStatesList;
    }

    public void setCardPrgCountryCode(String cardPrgCountryCode) {
        this.cardPrgCountryCode = cardPrgCountryCode;
    }

    public void setChShwIdnTypeSel(String chShwIdnTypeSel) {
        this.chShwIdnTypeSel = chShwIdnTypeSel;
    }

    public void setDocValidationMethod(String docValidationMethod) {
        this.docValidationMethod = docValidationMethod;
    }

    public void setDocValidationURL(String docValidationURL) {
        this.docValidationURL = docValidationURL;
    }

    public void setDriversLicenseStateList(List<StatesList> driversLicenseStateList) {
        this.driversLicenseStateList = driversLicenseStateList;
    }

    public void setEsignLocId(String esignLocId) {
        this.esignLocId = esignLocId;
    }

    public void setKycMinScore(String kycMinScore) {
        this.kycMinScore = kycMinScore;
    }

    public void setMaxAgeLimit(String maxAgeLimit) {
        this.maxAgeLimit = maxAgeLimit;
    }

    public void setMaxFileSize(String maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setMaxSuppCardsLimit(String maxSuppCardsLimit) {
        this.maxSuppCardsLimit = maxSuppCardsLimit;
    }

    public void setMinAgeLimit(String minAgeLimit) {
        this.minAgeLimit = minAgeLimit;
    }

    public void setMinSuppCardsLimit(String minSuppCardsLimit) {
        this.minSuppCardsLimit = minSuppCardsLimit;
    }

    public void setOrganizationList(List<KeyValuePair> organizationList) {
        this.organizationList = organizationList;
    }

    public void setScreenInfoBeanList(List<EnrScreenBean> screenInfoBeanList) {
        this.screenInfoBeanList = screenInfoBeanList;
    }

    public void setSecureCardPaymntMthds(String secureCardPaymntMthds) {
        this.secureCardPaymntMthds = secureCardPaymntMthds;
    }

    public void setShowECommToggle(String showECommToggle) {
        this.showECommToggle = showECommToggle;
    }

    public void setShowESign(String showESign) {
        this.showESign = showESign;
    }

    public void setShowOccupationDropdown(String showOccupationDropdown) {
        this.showOccupationDropdown = showOccupationDropdown;
    }

    /**
     * Unlike the string setters, this takes a primitive, so callers must convert any text flag to
     * true or false before calling.
     */
    public void setShowOrganization(boolean showOrganization) {
        this.showOrganization = showOrganization;
    }

    public void setShwCaptchaOnCrdEnrol(String shwCaptchaOnCrdEnrol) {
        this.shwCaptchaOnCrdEnrol = shwCaptchaOnCrdEnrol;
    }

    public void setSkipKBAFlow(String skipKBAFlow) {
        this.skipKBAFlow = skipKBAFlow;
    }

    public void setStatesList(List<StatesList> statesList) {
        this.statesList = statesList;
    }

    public void setTermsAvailable(String termsAvailable) {
        this.termsAvailable = termsAvailable;
    }

    public void setTermsData(String termsData) {
        this.termsData = termsData;
    }

    public void setTermsURL(String termsURL) {
        this.termsURL = termsURL;
    }

    public void setTncInstId(String tncInstId) {
        this.tncInstId = tncInstId;
    }

    public void setUseVideoAsSelfie(String useVideoAsSelfie) {
        this.useVideoAsSelfie = useVideoAsSelfie;
    }
}
