/*
 * Carries the cardholder and card details used for card activation as plain strings, with one
 * getter and one setter for each field. Nothing is validated, trimmed, masked or derived inside
 * the class. Every field starts as null and keeps whatever a setter stores, so a caller must fill
 * each field it needs before reading it. Fields with related names, such as homePhone, homePH and
 * homePH1 to homePH3, are stored independently.
 */
package com.i2c.mobile.base.model;

public class ActivateCard {

        /**
         * Kept as a String rather than a boolean, so whatever text the caller supplies, including
         * null, is returned unchanged by the getter.
         */
        private String blockSequencedPins;
        private String cardNo;
        private String cardPrgCountryCode;
        /**
         * Stored as a String, so leading zeros survive; for example "0042" is returned as "0042",
         * where an int would give 42.
         */
        private String cellNoLastFourDigit;
        private String chIdntfType;
        private String driverLicenseNo;
        private String driverLicenseState;
        private String foreignIdCountry;
        private String foreignIdNo;
        private String foreignIdType;
        /**
         * homePH, homePH1, homePH2, homePH3 and homePhone are five separate fields, and no setter
         * writes any field but its own. Setting homePH1 leaves homePH and homePhone untouched, and
         * the mobilePH group behaves the same way.
         */
        private String homePH;
        private String homePH1;
        private String homePH2;
        private String homePH3;
        private String homePhone;
        private String maskedSSN;
        private String mobilePH;
        private String mobilePH1;
        private String mobilePH2;
        private String mobilePH3;
        /**
         * Another String-typed flag; the class attaches no meaning to its text and compares it
         * with nothing.
         */
        private String ofacAvsRequired;
        /**
         * A single String, so any structured profile data must be encoded and decoded by the code
         * that uses this class.
         */
        private String profileInfo;
        /**
         * ssn, ssn1 to ssn3 and maskedSSN are all independent; no masking or splitting happens
         * here, so maskedSSN holds only what setMaskedSSN was given.
         */
        private String ssn;
        private String ssn1;
        private String ssn2;
        private String ssn3;

    public String getBlockSequencedPins() {
        return blockSequencedPins;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardPrgCountryCode() {
        return cardPrgCountryCode;
    }

    public String getCellNoLastFourDigit() {
        return cellNoLastFourDigit;
    }

    public String getChIdntfType() {
        return chIdntfType;
    }

    public String getDriverLicenseNo() {
        return driverLicenseNo;
    }

    public String getDriverLicenseState() {
        return driverLicenseState;
    }

    public String getForeignIdCountry() {
        return foreignIdCountry;
    }

    public String getForeignIdNo() {
        return foreignIdNo;
    }

    public String getForeignIdType() {
        return foreignIdType;
    }

    public String getHomePH() {
        return homePH;
    }

    public String getHomePH1() {
        return homePH1;
    }

    public String getHomePH2() {
        return homePH2;
    }

    public String getHomePH3() {
        return homePH3;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public String getMaskedSSN() {
        return maskedSSN;
    }

    public String getMobilePH() {
        return mobilePH;
    }

    public String getMobilePH1() {
        return mobilePH1;
    }

    public String getMobilePH2() {
        return mobilePH2;
    }

    public String getMobilePH3() {
        return mobilePH3;
    }

    public String getOfacAvsRequired() {
        return ofacAvsRequired;
    }

    public String getProfileInfo() {
        return profileInfo;
    }

    public String getSsn() {
        return ssn;
    }

    public String getSsn1() {
        return ssn1;
    }

    public String getSsn2() {
        return ssn2;
    }

    public String getSsn3() {
        return ssn3;
    }

    public void setBlockSequencedPins(String blockSequencedPins) {
        this.blockSequencedPins = blockSequencedPins;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardPrgCountryCode(String cardPrgCountryCode) {
        this.cardPrgCountryCode = cardPrgCountryCode;
    }

    public void setCellNoLastFourDigit(String cellNoLastFourDigit) {
        this.cellNoLastFourDigit = cellNoLastFourDigit;
    }

    public void setChIdntfType(String chIdntfType) {
        this.chIdntfType = chIdntfType;
    }

    public void setDriverLicenseNo(String driverLicenseNo) {
        this.driverLicenseNo = driverLicenseNo;
    }

    public void setDriverLicenseState(String driverLicenseState) {
        this.driverLicenseState = driverLicenseState;
    }

    public void setForeignIdCountry(String foreignIdCountry) {
        this.foreignIdCountry = foreignIdCountry;
    }

    public void setForeignIdNo(String foreignIdNo) {
        this.foreignIdNo = foreignIdNo;
    }

    public void setForeignIdType(String foreignIdType) {
        this.foreignIdType = foreignIdType;
    }

    public void setHomePH(String homePH) {
        this.homePH = homePH;
    }

    public void setHomePH1(String homePH1) {
        this.homePH1 = homePH1;
    }

    public void setHomePH2(String homePH2) {
        this.homePH2 = homePH2;
    }

    public void setHomePH3(String homePH3) {
        this.homePH3 = homePH3;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public void setMaskedSSN(String maskedSSN) {
        this.maskedSSN = maskedSSN;
    }

    public void setMobilePH(String mobilePH) {
        this.mobilePH = mobilePH;
    }

    public void setMobilePH1(String mobilePH1) {
        this.mobilePH1 = mobilePH1;
    }

    public void setMobilePH2(String mobilePH2) {
        this.mobilePH2 = mobilePH2;
    }

    public void setMobilePH3(String mobilePH3) {
        this.mobilePH3 = mobilePH3;
    }

    public void setOfacAvsRequired(String ofacAvsRequired) {
        this.ofacAvsRequired = ofacAvsRequired;
    }

    public void setProfileInfo(String profileInfo) {
        this.profileInfo = profileInfo;
    }

    public void setSsn(String ssn) {
        this.ssn = ssn;
    }

    public void setSsn1(String ssn1) {
        this.ssn1 = ssn1;
    }

    public void setSsn2(String ssn2) {
        this.ssn2 = ssn2;
    }

    public void setSsn3(String ssn3) {
        this.ssn3 = ssn3;
    }
}
