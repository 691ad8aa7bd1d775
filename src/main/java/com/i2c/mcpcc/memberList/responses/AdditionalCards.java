/*
 * Carries the form data for one additional card holder: name parts, name on card, phones, email,
 * date of birth, ssn, address inputs, and country, state and dob as KeyValuePair objects. Values
 * go in through the setters or the fifteen-argument constructor and come out through the getters.
 * isExpanded and toggleBtn hold view state next to the data. No validation or formatting happens
 * here, and each setter stores exactly what it is given, including null.
 */
package com.i2c.mcpcc.memberList.responses;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mobile.base.model.KeyValuePair;

import java.util.Map;

public class AdditionalCards extends BaseModel {

    /**
     * Returns the stored map itself, which is null unless setCacheMap was called.
     */
    public Map<String, String> getCacheMap() {
        return cacheMap;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    /**
     * Returns the same KeyValuePair instance this object holds, so changes made through the
     * returned value show up here; getState and getDob behave the same way.
     */
    public KeyValuePair getCountry() {
        return country;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getDefaultInputAddress1() {
        return defaultInputAddress1;
    }

    public String getDefaultInputAddress2() {
        return defaultInputAddress2;
    }

    public String getDefaultInputCity() {
        return defaultInputCity;
    }

    public String getDefaultInputZipCode() {
        return defaultInputZipCode;
    }

    public KeyValuePair getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public String getSelectorCountryWidget() {
        return selectorCountryWidget;
    }

    public String getSelectorStateWidget() {
        return selectorStateWidget;
    }

    public String getSsn() {
        return ssn;
    }

    public KeyValuePair getState() {
        return state;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getToggleBtn() {
        return toggleBtn;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    /**
     * Reports the flag stored by setExpanded; it is false for a new object from either
     * constructor.
     */
    public boolean isExpanded() {
        return isExpanded;
    }

    /**
     * Stores the map reference without copying, so later changes to the caller's map are visible
     * through getCacheMap.
     */
    public void setCacheMap(Map<String, String> cacheMap) {
        this.cacheMap = cacheMap;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public void setCountry(KeyValuePair country) {
        this.country = country;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setDefaultInputAddress1(String defaultInputAddress1) {
        this.defaultInputAddress1 = defaultInputAddress1;
    }

    public void setDefaultInputAddress2(String defaultInputAddress2) {
        this.defaultInputAddress2 = defaultInputAddress2;
    }

    public void setDefaultInputCity(String defaultInputCity) {
        this.defaultInputCity = defaultInputCity;
    }

    public void setDefaultInputZipCode(String defaultInputZipCode) {
        this.defaultInputZipCode = defaultInputZipCode;
    }

    public void setDob(KeyValuePair dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public void setSelectorCountryWidget(String selectorCountryWidget) {
        this.selectorCountryWidget = selectorCountryWidget;
    }

    public void setSelectorStateWidget(String selectorStateWidget) {
        this.selectorStateWidget = selectorStateWidget;
    }

    public void setSsn(String ssn) {
        this.ssn = ssn;
    }

    public void setState(KeyValuePair state) {
        this.state = state;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setToggleBtn(String toggleBtn) {
        this.toggleBtn = toggleBtn;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    /**
     * country, state and dob start as fresh KeyValuePair instances, so their getters return
     * non-null until a setter stores null.
     */
    KeyValuePair country = new KeyValuePair();
    KeyValuePair state = new KeyValuePair();
    KeyValuePair dob= new KeyValuePair();
    Map<String, String> cacheMap = null;
    private boolean isExpanded = false;
    String defaultInputAddress1;
    String defaultInputAddress2;
    String defaultInputCity;
    String defaultInputZipCode;
    String selectorCountryWidget;
    String selectorStateWidget;
    String firstName;
    String middleName;
    String lastName;
    String suffix;
    String nameOnCard;
    String email;
    /**
     * dateOfBirth and dob are separate fields, and setting one never updates the other, so code
     * that reads the date must use the same field it was written to.
     */
    String dateOfBirth;
    String ssn;
    /**
     * Every field except isExpanded has package access, so classes in this package can read and
     * write them directly without the accessors.
     */
    String toggleBtn;

String  cellPhone;

String  homePhone;

String  workPhone;

    /**
     * Leaves every string field and cacheMap null and isExpanded false, and keeps the three
     * KeyValuePair fields at their new instances.
     */
    public AdditionalCards() {
    }

    /**
     * Assigns the fifteen arguments one-to-one by name; cellPhone, homePhone and workPhone stay
     * null, and country, state, dob, cacheMap and isExpanded keep their initial values.
     */
    public AdditionalCards(String defaultInputAddress1, String defaultInputAddress2, String defaultInputCity, String
            defaultInputZipCode, String selectorCountryWidget , String selectorStateWidget, String firstName, String
                                   middleName, String lastName, String suffix,String nameOnCard, String email, String dateOfBirth, String ssn, String toggleBtn) {
        this.defaultInputAddress1 = defaultInputAddress1;
        this.defaultInputAddress2 = defaultInputAddress2;
        this.defaultInputCity = defaultInputCity;
        this.defaultInputZipCode = defaultInputZipCode;
        this.selectorCountryWidget = selectorCountryWidget;
        this.selectorStateWidget = selectorStateWidget;
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.suffix = suffix;
        this.nameOnCard = nameOnCard;
        this.email = email;
        this.dateOfBirth = dateOfBirth;
        this.ssn = ssn;
        this.toggleBtn = toggleBtn;

    }


}
