/*
 * Mutable holder for one search hit, filled through its setters; eleven String fields describe the
 * person, the card and the address, and one boolean keeps the row's display state beside them.
 */
package com.i2c.mcpcc.sendmoney.response;

import com.i2c.mcpcc.base.BaseModel;

/**
 * A registered customer that a send money search found: who receives the money and on which card.
 * expanded only records whether the row of the customer list shows its details.
 */
public class Customer extends BaseModel {

    /**
     * No String field has a default or a check, so an unset one reads as null rather than as an
     * empty string.
     */
    private String userId;
    private String cardReferenceNo;
    private String firstName;
    private String lastName;
    private String emailAddress;
    private String mobileNo;
    /**
     * The two address lines are separate fields, and either one can be left unset.
     */
    private String address1;
    private String address2;
    private String city;
    private String state;
    private String zipCode;
    private String country;
    /**
     * A primitive boolean, so a new customer starts collapsed (false) until setExpanded(true) is
     * called.
     */
    private boolean expanded;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCardReferenceNo() {
        return cardReferenceNo;
    }

    public void setCardReferenceNo(String cardReferenceNo) {
        this.cardReferenceNo = cardReferenceNo;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * The boolean getter is named isExpanded, not getExpanded, so bean-style readers see the
     * property as "expanded".
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Each customer object carries its own flag, so expanding one row never changes another.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
