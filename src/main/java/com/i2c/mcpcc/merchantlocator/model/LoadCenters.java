/*
 * Carries the details of one location as a flat bean: name, address and contact fields, five
 * additional-info slots, opening and closing times for each weekday, distance and radius values,
 * and a Double latitude and longitude. Each field is read and written only through its own
 * accessor pair, or directly from within the package. No method derives one field from another.
 * Values are stored exactly as passed, and nothing here formats, parses or computes them.
 */
package com.i2c.mcpcc.merchantlocator.model;

import com.i2c.mcpcc.base.BaseModel;

public class LoadCenters extends BaseModel {
   /**
    * All String fields are package-private and start as null, so classes in this package can
    * assign them directly and skip the setters. The spellings merchantExternalReferencNo and
    * storeLocSecondoryPh are matched by their accessors, so renaming a field means renaming both
    * of its methods.
    */
   String acquirerName,
            additionalInfo1,
            additionalInfo2,
            additionalInfo3,
            additionalInfo4,
            additionalInfo5,
            address1,
            calculatedRadius,
            city,
            company,
            distanceFromSourceInMiles,
            extension,
            fridayCloseAt,
            fridayOpenAt,
            merchantExternalReferencNo,
            merchantId,
            merchantLogoURL, merchantName,
            merchantPronunciationTxt,
            merchantStoreLocId,
            merchantWebURL,
            minLoadFee,
            mondayCloseAt,
            mondayOpenAt,
            phoneLine,
            saturdayCloseAt,
            saturdayOpenAt,
            stateName,
            storeLocMobilePh,
            storeLocSecondoryPh,
            storeLocationCountryCode,
            storeLocationEmail,
            storeLocationFAX,
            storeLocationName,
            storeLocationWeb,
            storeType,
            sundayCloseAt,
            sundayOpenAt,
            thursdayCloseAt,
            thursdayOpenAt,
            tuesdayCloseAt,
            tuesdayOpenAt,
            wednesdayCloseAt,
            wednesdayOpenAt,
            withinRadius,
            zipCode;
    /**
     * Coordinates are boxed Double, so they can be null; an assignment such as double lat =
     * getLatitude() throws NullPointerException when the value was never set.
     */
    Double latitude,longitude;

    public String getAcquirerName() {
        return acquirerName;
    }

    /**
     * The five additionalInfo slots are independent Strings with no meaning fixed here; reading a
     * slot that was never set returns null.
     */
    public String getAdditionalInfo1() {
        return additionalInfo1;
    }

    public String getAdditionalInfo2() {
        return additionalInfo2;
    }

    public String getAdditionalInfo3() {
        return additionalInfo3;
    }

    public String getAdditionalInfo4() {
        return additionalInfo4;
    }

    public String getAdditionalInfo5() {
        return additionalInfo5;
    }

    public String getAddress1() {
        return address1;
    }

    /**
     * Returns the stored String only. Nothing here compares it with distanceFromSourceInMiles or
     * sets withinRadius from it, so the three values can disagree.
     */
    public String getCalculatedRadius() {
        return calculatedRadius;
    }

    public String getCity() {
        return city;
    }

    public String getCompany() {
        return company;
    }

    /**
     * Distance is a String, so a value such as "2.5" must be parsed before any numeric comparison.
     * Sorting the raw Strings would put "10" before "9".
     */
    public String getDistanceFromSourceInMiles() {
        return distanceFromSourceInMiles;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * Each weekday has a separate OpenAt and CloseAt String with no pairing check. A close time
     * earlier than the open time, or one half of the pair left null, is kept as is.
     */
    public String getFridayCloseAt() {
        return fridayCloseAt;
    }

    public String getFridayOpenAt() {
        return fridayOpenAt;
    }

    /**
     * Returns null until setLatitude is called, since the field has no default.
     */
    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getMerchantExternalReferencNo() {
        return merchantExternalReferencNo;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantLogoURL() {
        return merchantLogoURL;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantPronunciationTxt() {
        return merchantPronunciationTxt;
    }

    public String getMerchantStoreLocId() {
        return merchantStoreLocId;
    }

    public String getMerchantWebURL() {
        return merchantWebURL;
    }

    /**
     * The fee is a String, so a value like "1.50" is kept as text, with no currency or range
     * check.
     */
    public String getMinLoadFee() {
        return minLoadFee;
    }

    public String getMondayCloseAt() {
        return mondayCloseAt;
    }

    public String getMondayOpenAt() {
        return mondayOpenAt;
    }

    public String getPhoneLine() {
        return phoneLine;
    }

    public String getSaturdayCloseAt() {
        return saturdayCloseAt;
    }

    public String getSaturdayOpenAt() {
        return saturdayOpenAt;
    }

    public String getStateName() {
        return stateName;
    }

    public String getStoreLocMobilePh() {
        return storeLocMobilePh;
    }

    /**
     * The accessor name follows the field's spelling exactly; JavaBeans-style tools derive the
     * property name storeLocSecondoryPh from it.
     */
    public String getStoreLocSecondoryPh() {
        return storeLocSecondoryPh;
    }

    public String getStoreLocationCountryCode() {
        return storeLocationCountryCode;
    }

    public String getStoreLocationEmail() {
        return storeLocationEmail;
    }

    public String getStoreLocationFAX() {
        return storeLocationFAX;
    }

    public String getStoreLocationName() {
        return storeLocationName;
    }

    public String getStoreLocationWeb() {
        return storeLocationWeb;
    }

    public String getStoreType() {
        return storeType;
    }

    public String getSundayCloseAt() {
        return sundayCloseAt;
    }

    public String getSundayOpenAt() {
        return sundayOpenAt;
    }

    public String getThursdayCloseAt() {
        return thursdayCloseAt;
    }

    public String getThursdayOpenAt() {
        return thursdayOpenAt;
    }

    public String getTuesdayCloseAt() {
        return tuesdayCloseAt;
    }

    public String getTuesdayOpenAt() {
        return tuesdayOpenAt;
    }

    public String getWednesdayCloseAt() {
        return wednesdayCloseAt;
    }

    public String getWednesdayOpenAt() {
        return wednesdayOpenAt;
    }

    /**
     * A String, not a boolean, so callers compare its text; no method here sets it from the
     * distance fields.
     */
    public String getWithinRadius() {
        return withinRadius;
    }

    public String getZipCode() {
        return zipCode;
    }

    /**
     * The setters below mirror the getters one for one. Each overwrites its field with no null,
     * empty or length check, so setAcquirerName(null) clears the name.
     */
    public void setAcquirerName(String acquirerName) {
        this.acquirerName = acquirerName;
    }

    public void setAdditionalInfo1(String additionalInfo1) {
        this.additionalInfo1 = additionalInfo1;
    }

    public void setAdditionalInfo2(String additionalInfo2) {
        this.additionalInfo2 = additionalInfo2;
    }

    public void setAdditionalInfo3(String additionalInfo3) {
        this.additionalInfo3 = additionalInfo3;
    }

    public void setAdditionalInfo4(String additionalInfo4) {
        this.additionalInfo4 = additionalInfo4;
    }

    public void setAdditionalInfo5(String additionalInfo5) {
        this.additionalInfo5 = additionalInfo5;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setCalculatedRadius(String calculatedRadius) {
        this.calculatedRadius = calculatedRadius;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDistanceFromSourceInMiles(String distanceFromSourceInMiles) {
        this.distanceFromSourceInMiles = distanceFromSourceInMiles;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setFridayCloseAt(String fridayCloseAt) {
        this.fridayCloseAt = fridayCloseAt;
    }

    public void setFridayOpenAt(String fridayOpenAt) {
        this.fridayOpenAt = fridayOpenAt;
    }

    /**
     * Accepts any Double, including null, NaN or a value outside -90 to 90, with no range check.
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    /**
     * Works like setLatitude: a value such as 200.0, outside -180 to 180, is stored unchanged.
     */
    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * Keeps the field's spelling; renaming it changes the property name seen by any
     * reflection-based mapping.
     */
    public void setMerchantExternalReferencNo(String merchantExternalReferencNo) {
        this.merchantExternalReferencNo = merchantExternalReferencNo;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantLogoURL(String merchantLogoURL) {
        this.merchantLogoURL = merchantLogoURL;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMerchantPronunciationTxt(String merchantPronunciationTxt) {
        this.merchantPronunciationTxt = merchantPronunciationTxt;
    }

    public void setMerchantStoreLocId(String merchantStoreLocId) {
        this.merchantStoreLocId = merchantStoreLocId;
    }

    public void setMerchantWebURL(String merchantWebURL) {
        this.merchantWebURL = merchantWebURL;
    }

    public void setMinLoadFee(String minLoadFee) {
        this.minLoadFee = minLoadFee;
    }

    /**
     * Times are stored as raw text, so "9:00" and "09:00" are different Strings and compare
     * unequal.
     */
    public void setMondayCloseAt(String mondayCloseAt) {
        this.mondayCloseAt = mondayCloseAt;
    }

    public void setMondayOpenAt(String mondayOpenAt) {
        this.mondayOpenAt = mondayOpenAt;
    }

    public void setPhoneLine(String phoneLine) {
        this.phoneLine = phoneLine;
    }

    public void setSaturdayCloseAt(String saturdayCloseAt) {
        this.saturdayCloseAt = saturdayCloseAt;
    }

    public void setSaturdayOpenAt(String saturdayOpenAt) {
        this.saturdayOpenAt = saturdayOpenAt;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setStoreLocMobilePh(String storeLocMobilePh) {
        this.storeLocMobilePh = storeLocMobilePh;
    }

    public void setStoreLocSecondoryPh(String storeLocSecondoryPh) {
        this.storeLocSecondoryPh = storeLocSecondoryPh;
    }

    public void setStoreLocationCountryCode(String storeLocationCountryCode) {
        this.storeLocationCountryCode = storeLocationCountryCode;
    }

    public void setStoreLocationEmail(String storeLocationEmail) {
        this.storeLocationEmail = storeLocationEmail;
    }

    public void setStoreLocationFAX(String storeLocationFAX) {
        this.storeLocationFAX = storeLocationFAX;
    }

    public void setStoreLocationName(String storeLocationName) {
        this.storeLocationName = storeLocationName;
    }

    public void setStoreLocationWeb(String storeLocationWeb) {
        this.storeLocationWeb = storeLocationWeb;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public void setSundayCloseAt(String sundayCloseAt) {
        this.sundayCloseAt = sundayCloseAt;
    }

    public void setSundayOpenAt(String sundayOpenAt) {
        this.sundayOpenAt = sundayOpenAt;
    }

    public void setThursdayCloseAt(String thursdayCloseAt) {
        this.thursdayCloseAt = thursdayCloseAt;
    }

    public void setThursdayOpenAt(String thursdayOpenAt) {
        this.thursdayOpenAt = thursdayOpenAt;
    }

    public void setTuesdayCloseAt(String tuesdayCloseAt) {
        this.tuesdayCloseAt = tuesdayCloseAt;
    }

    public void setTuesdayOpenAt(String tuesdayOpenAt) {
        this.tuesdayOpenAt = tuesdayOpenAt;
    }

    public void setWednesdayCloseAt(String wednesdayCloseAt) {
        this.wednesdayCloseAt = wednesdayCloseAt;
    }

    public void setWednesdayOpenAt(String wednesdayOpenAt) {
        this.wednesdayOpenAt = wednesdayOpenAt;
    }

    /**
     * Stores the given text only. Calling setCalculatedRadius or setDistanceFromSourceInMiles does
     * not update it, so each of the three must be set on its own.
     */
    public void setWithinRadius(String withinRadius) {
        this.withinRadius = withinRadius;
    }

    /**
     * The zip code is a String, so leading zeros, as in "02134", are kept where a numeric type
     * would drop them.
     */
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
