/*
 * Data model for a card registration record: the holder's name, address, contact details, identity
 * fields and masked card and social security numbers, plus the option lists and extra field
 * definitions the form needs and a terms flag and text. Every field is a plain property with a
 * getter and setter and no validation, so each value is null until set and any string, including
 * an empty one, is accepted. Dates, flags and codes are all kept as strings; interpreting them is
 * left to callers.
 */
package com.i2c.mcpcc.registercard.response;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class RegisterCardData extends BaseModel {
    /**
     * First and second address lines are kept separately; addrLine2 may stay null while addrLine1
     * is set, since nothing checks them.
     */
    private String addrLine1;
    private String addrLine2;
    private String cardProgramName;
    private String city;
    /**
     * Option lists for the selectable fields, held as a nested RegisterCardComboListMap rather
     * than as fields here.
     */
    private RegisterCardComboListMap comboListMap;
    /**
     * Holds a single country value, whereas comboListMap.country holds the full list of choices.
     */
    private String country;
    /**
     * Kept as a string with no format enforced here.
     */
    private String dateOfBirth;
    private String driversLicenseState;
    private String email;
    private String firstName;
    /**
     * Code and display name of the foreign-ID country are separate fields and are not kept in sync
     * by this class.
     */
    private String foreignIdCountry;
    private String foreignIdCountryName;
    private String foreignIdType;
    /**
     * Typed as Object, so callers must check its runtime type before casting.
     */
    private Object foreignIdTypesMap;
    private String gender;
    private String homePhone;
    private String lastName;
    /**
     * Only masked forms of the card and social security numbers are held; no full-number field
     * exists.
     */
    private String maskedCardNo;
    private String maskedSocialSecurityNo;
    private String middleName;
    private String mobileNo;
    /**
     * Definitions of additional fields, each a RegisterCardProcOptFields with its own type, limits
     * and validation pattern.
     */
    private List<RegisterCardProcOptFields> procOptFieldsList;
    /**
     * A string, not a boolean, so callers decide which values mean the terms should be shown.
     */
    private String showTermsAndConditions;
    private String state;
    /**
     * Field, getter and setter all share the spelling termsAndCondtions, so code must use that
     * exact name.
     */
    private String termsAndCondtions;
    private String zipCode;

    public String getAddrLine1() {
        return addrLine1;
    }

    public void setAddrLine1(String addrLine1) {
        this.addrLine1 = addrLine1;
    }

    public String getAddrLine2() {
        return addrLine2;
    }

    public void setAddrLine2(String addrLine2) {
        this.addrLine2 = addrLine2;
    }

    public String getCardProgramName() {
        return cardProgramName;
    }

    public void setCardProgramName(String cardProgramName) {
        this.cardProgramName = cardProgramName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Returns the nested object itself; it is null when no lists were set.
     */
    public RegisterCardComboListMap getComboListMap() {
        return comboListMap;
    }

    public void setComboListMap(RegisterCardComboListMap comboListMap) {
        this.comboListMap = comboListMap;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getDriversLicenseState() {
        return driversLicenseState;
    }

    public void setDriversLicenseState(String driversLicenseState) {
        this.driversLicenseState = driversLicenseState;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getForeignIdCountry() {
        return foreignIdCountry;
    }

    public void setForeignIdCountry(String foreignIdCountry) {
        this.foreignIdCountry = foreignIdCountry;
    }

    public String getForeignIdCountryName() {
        return foreignIdCountryName;
    }

    public void setForeignIdCountryName(String foreignIdCountryName) {
        this.foreignIdCountryName = foreignIdCountryName;
    }

    public String getForeignIdType() {
        return foreignIdType;
    }

    public void setForeignIdType(String foreignIdType) {
        this.foreignIdType = foreignIdType;
    }

    public Object getForeignIdTypesMap() {
        return foreignIdTypesMap;
    }

    public void setForeignIdTypesMap(Object foreignIdTypesMap) {
        this.foreignIdTypesMap = foreignIdTypesMap;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMaskedCardNo() {
        return maskedCardNo;
    }

    public void setMaskedCardNo(String maskedCardNo) {
        this.maskedCardNo = maskedCardNo;
    }

    public String getMaskedSocialSecurityNo() {
        return maskedSocialSecurityNo;
    }

    public void setMaskedSocialSecurityNo(String maskedSocialSecurityNo) {
        this.maskedSocialSecurityNo = maskedSocialSecurityNo;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    /**
     * Returns the list as stored, in whatever order it was set; ordering by orderBy is left to
     * callers.
     */
    public List<RegisterCardProcOptFields> getProcOptFieldsList() {
        return procOptFieldsList;
    }

    public void setProcOptFieldsList(List<RegisterCardProcOptFields> procOptFieldsList) {
        this.procOptFieldsList = procOptFieldsList;
    }

    public String getShowTermsAndConditions() {
        return showTermsAndConditions;
    }

    public void setShowTermsAndConditions(String showTermsAndConditions) {
        this.showTermsAndConditions = showTermsAndConditions;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTermsAndCondtions() {
        return termsAndCondtions;
    }

    public void setTermsAndCondtions(String termsAndCondtions) {
        this.termsAndCondtions = termsAndCondtions;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
