/*
 * Gathers many lookup lists for forms into one response object, one field per list. Some are typed
 * lists of ListResponse, Frequency, ReissueReasonDAO or BillPaymentContinuity. Others are held as
 * plain Object, so their shape depends on whatever the filling code stores. No list is created or
 * copied here: each getter returns the exact reference its setter stored, and any list never set
 * stays null. Callers must therefore check for null before use and treat returned lists as shared
 * with this response.
 */
package com.i2c.mcpcc.response;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.billpayment.response.BillPaymentContinuity;
import com.i2c.mcpcc.model.Frequency;

import java.util.List;

public class MiscListOfDataResponse extends BaseModel {


    /**
     * The explicit null matches the default and means "not supplied", which differs from an empty
     * list.
     */
    private List<ListResponse> billPaymentDurationCriteria = null;

    private List<ListResponse> billPaymentFrequencyList = null;

    private List<ListResponse> countriesList = null;

    private List<ListResponse> countryStateList = null;

    /**
     * Declared as Object, so readers must cast to the type that was stored; a wrong cast fails
     * only at runtime.
     */
    private Object creditCardTypesList;

    private List<ListResponse> driversLicenseStateList = null;

    private List<ListResponse> foreignIdCountryList = null;

    private List<ListResponse> foreignIdTypeList = null;

    /**
     * Holds Frequency objects rather than ListResponse entries, unlike the other bill payment
     * lists.
     */
    private List<Frequency> frequencyDataList = null;

    /**
     * Untyped like creditCardTypesList; the three merchant fields are independent, and nothing
     * here ties subcategories to categories.
     */
    private Object merchantCategoryList;

    private Object merchantSubCategoryList;

    private Object merchantValuesList;

    private Object natureOfWorkList;

    /**
     * Reissue reasons use ReissueReasonDAO, which carries a service fee besides id and
     * description.
     */
    private List<ReissueReasonDAO> reissueReasonsList;


    private Object secretQuestionsList;

    /**
     * Reached only through getShippingMethodsList and setShippingMethodsList. Accessor-based
     * mapping therefore sees the name shippingMethodsList, while field-based mapping sees
     * reissueShippingMethodlist.
     */
    private List<ListResponse> reissueShippingMethodlist;

    /**
     * Its accessors sit between the field declarations, but it behaves like every other field:
     * stored and returned as given.
     */
    private List<BillPaymentContinuity> billPaymentContinuity;


    public List<BillPaymentContinuity> getBillPaymentContinuity() {
        // Returns the stored list itself; adding to it changes this response.
        return billPaymentContinuity;
    }

    public void setBillPaymentContinuity(List<BillPaymentContinuity> billPaymentContinuity) {
        this.billPaymentContinuity = billPaymentContinuity;
    }

    /**
     * Untyped; callers cast it on read.
     */
    private Object sourceOfFundsList;

    private List<ListResponse> statementTypeList = null;

    private List<ListResponse> timeZoneList = null;

    /**
     * @return The billPaymentDurationCriteria
     */
    public List<ListResponse> getBillPaymentDurationCriteria() {
        // Returns the stored reference, or null when the list was never set.
        return billPaymentDurationCriteria;
    }

    /**
     * @param billPaymentDurationCriteria The billPaymentDurationCriteria
     */
    public void setBillPaymentDurationCriteria(List<ListResponse> billPaymentDurationCriteria) {
        // Stores the caller's list without copying it, so later changes by the caller show up
        // here.
        this.billPaymentDurationCriteria = billPaymentDurationCriteria;
    }

    /**
     * @return The billPaymentFrequencyList
     */
    public List<ListResponse> getBillPaymentFrequencyList() {
        // Null until set; no default list is built.
        return billPaymentFrequencyList;
    }

    /**
     * @param billPaymentFrequencyList The billPaymentFrequencyList
     */
    public void setBillPaymentFrequencyList(List<ListResponse> billPaymentFrequencyList) {
        this.billPaymentFrequencyList = billPaymentFrequencyList;
    }

    /**
     * @return The countriesList
     */
    public List<ListResponse> getCountriesList() {
        // Same list instance the setter received.
        return countriesList;
    }

    /**
     * @param countriesList The countriesList
     */
    public void setCountriesList(List<ListResponse> countriesList) {
        this.countriesList = countriesList;
    }

    /**
     * @return The countryStateList
     */
    public List<ListResponse> getCountryStateList() {
        return countryStateList;
    }

    /**
     * @param countryStateList The countryStateList
     */
    public void setCountryStateList(List<ListResponse> countryStateList) {
        // Replaces any earlier list outright; nothing is merged.
        this.countryStateList = countryStateList;
    }

    /**
     * @return The creditCardTypesList
     */
    public Object getCreditCardTypesList() {
        // The value comes back as Object exactly as stored.
        return creditCardTypesList;
    }

    /**
     * @param creditCardTypesList The creditCardTypesList
     */
    public void setCreditCardTypesList(Object creditCardTypesList) {
        this.creditCardTypesList = creditCardTypesList;
    }

    /**
     * @return The driversLicenseStateList
     */
    public List<ListResponse> getDriversLicenseStateList() {
        // Null when not supplied.
        return driversLicenseStateList;
    }

    /**
     * @param driversLicenseStateList The driversLicenseStateList
     */
    public void setDriversLicenseStateList(List<ListResponse> driversLicenseStateList) {
        this.driversLicenseStateList = driversLicenseStateList;
    }

    /**
     * @return The foreignIdCountryList
     */
    public List<ListResponse> getForeignIdCountryList() {
        return foreignIdCountryList;
    }

    /**
     * @param foreignIdCountryList The foreignIdCountryList
     */
    public void setForeignIdCountryList(List<ListResponse> foreignIdCountryList) {
        // Stored by reference, like every setter in this class.
        this.foreignIdCountryList = foreignIdCountryList;
    }

    /**
     * @return The foreignIdTypeList
     */
    public List<ListResponse> getForeignIdTypeList() {
        return foreignIdTypeList;
    }

    /**
     * @param foreignIdTypeList The foreignIdTypeList
     */
    public void setForeignIdTypeList(List<ListResponse> foreignIdTypeList) {
        this.foreignIdTypeList = foreignIdTypeList;
    }


    public List<Frequency> getFrequencyDataList() {
        // Returns the Frequency list as stored, or null.
        return frequencyDataList;
    }

    public void setFrequencyDataList(List<Frequency> frequencyDataList) {
        this.frequencyDataList = frequencyDataList;
    }

    /**
     * @return The merchantCategoryList
     */
    public Object getMerchantCategoryList() {
        return merchantCategoryList;
    }

    /**
     * @param merchantCategoryList The merchantCategoryList
     */
    public void setMerchantCategoryList(Object merchantCategoryList) {
        this.merchantCategoryList = merchantCategoryList;
    }

    /**
     * @return The merchantSubCategoryList
     */
    public Object getMerchantSubCategoryList() {
        return merchantSubCategoryList;
    }

    /**
     * @param merchantSubCategoryList The merchantSubCategoryList
     */
    public void setMerchantSubCategoryList(Object merchantSubCategoryList) {
        this.merchantSubCategoryList = merchantSubCategoryList;
    }

    /**
     * @return The merchantValuesList
     */
    public Object getMerchantValuesList() {
        // Returns Object; callers cast it.
        return merchantValuesList;
    }

    /**
     * @param merchantValuesList The merchantValuesList
     */
    public void setMerchantValuesList(Object merchantValuesList) {
        this.merchantValuesList = merchantValuesList;
    }

    /**
     * @return The natureOfWorkList
     */
    public Object getNatureOfWorkList() {
        return natureOfWorkList;
    }

    /**
     * @param natureOfWorkList The natureOfWorkList
     */
    public void setNatureOfWorkList(Object natureOfWorkList) {
        // Whatever type is passed is kept unchecked.
        this.natureOfWorkList = natureOfWorkList;
    }

    public List<ReissueReasonDAO> getReissueReasonsList() {
        // Null until setReissueReasonsList is called.
        return reissueReasonsList;
    }

    public void setReissueReasonsList(List<ReissueReasonDAO> reissueReasonsList) {
        this.reissueReasonsList = reissueReasonsList;
    }

    /**
     * @return The secretQuestionsList
     */
    public Object getSecretQuestionsList() {
        return secretQuestionsList;
    }

    /**
     * @param secretQuestionsList The secretQuestionsList
     */
    public void setSecretQuestionsList(Object secretQuestionsList) {
        this.secretQuestionsList = secretQuestionsList;
    }

    public List<ListResponse> getShippingMethodsList() {
        // Reads the reissueShippingMethodlist field despite the accessor name.
        return this.reissueShippingMethodlist;
    }

    public void setShippingMethodsList(List<ListResponse> shippingMethodsList) {
        // Writes the same field that getShippingMethodsList reads.
        this.reissueShippingMethodlist = shippingMethodsList;
    }

    /**
     * @return The sourceOfFundsList
     */
    public Object getSourceOfFundsList() {
        return sourceOfFundsList;
    }

    /**
     * @param sourceOfFundsList The sourceOfFundsList
     */
    public void setSourceOfFundsList(Object sourceOfFundsList) {
        // Any object is accepted and stored as is.
        this.sourceOfFundsList = sourceOfFundsList;
    }

    /**
     * @return The statementTypeList
     */
    public List<ListResponse> getStatementTypeList() {
        return statementTypeList;
    }

    /**
     * @param statementTypeList The statementTypeList
     */
    public void setStatementTypeList(List<ListResponse> statementTypeList) {
        // Stores the caller's list reference.
        this.statementTypeList = statementTypeList;
    }

    /**
     * @return The timeZoneList
     */
    public List<ListResponse> getTimeZoneList() {
        return timeZoneList;
    }

    /**
     * @param timeZoneList The timeZoneList
     */
    public void setTimeZoneList(List<ListResponse> timeZoneList) {
        // Stores the caller's list reference.
        this.timeZoneList = timeZoneList;
    }

}
