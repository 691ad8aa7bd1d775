/*
 * A plain mutable holder for a signed-in customer's details: identifiers, contact and address
 * data, names, session token, device id, status, retry count and last login time. It has no
 * validation or other logic. Most fields pair a getter with a setter, but countryCode and
 * languageCode only have getters in this class.
 */
package com.i2c.mcpcc.login.model;

public class LoginDetails {
    /**
     * Every String field starts as null, and the setters store whatever they are given without
     * trimming or checks.
     */
    private String customerId, mobileNumber, accountNumber, status,deviceId, title,sessionToken, nationality,
            phone, email, branchCode, city,address, userName, lastNAme, firstName, middleName, lastLoginTime,countryCode,languageCode;
    /**
     * This defaults to 0 until setRetryCount is called, and any int, including a negative one, is
     * stored as given.
     */
    private int retryCount;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * The last login time is kept as a raw String and is never parsed or formatted here.
     */
    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    /**
     * The mobile number and the phone are separate fields, so setting one never changes what the
     * other getter returns.
     */
    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * This reads the field spelled lastNAme, which is the same field that setLastName writes.
     */
    public String getLastName() {
        return lastNAme;
    }
    public String getFirstName() {
        return firstName;
    }
    public String getMiddleName() {
        return middleName;
    }


    public String getEmail() {
        return email;
    }

    public String getNationality() {
        return nationality;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    /**
     * No method in this class writes countryCode, so through this class alone it stays null.
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * As with countryCode, no setter here assigns languageCode, so it stays null through this
     * class alone.
     */
    public String getLanguageCode() {
        return languageCode;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getStatus() {
        return status;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getCity() {
        return city;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public String getUserName() {
        return userName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setLastName(String lastName) {
        this.lastNAme = lastName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }
}
