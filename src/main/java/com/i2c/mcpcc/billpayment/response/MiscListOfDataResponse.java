/*
 * Holds the many lists carried by one misc-list-of-data response, each in its own field that
 * starts out null. Callers fill it through setters and read it through getters; neither validates,
 * copies nor defaults anything, so a getter yields exactly the reference last set, or null. Most
 * lists hold ListResponse items, a few use other element types, and four fields are typed Object
 * with no compile-time shape. Two fields are each reachable under two property names: genderslist
 * through two getters, and reissueShippingMethodlist through two getter and setter pairs.
 */
package com.i2c.mcpcc.billpayment.response;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.cardtobankfacelift.model.FrequecyListBean;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mobile.base.model.KeyValuePair;

import java.util.List;

public class MiscListOfDataResponse extends BaseModel{

	/**
	 * Element type is BillPaymentContinuity, not the ListResponse used by most neighbouring lists,
	 * so these items cannot be handled by code written for ListResponse.
	 */
	private List<BillPaymentContinuity> billPaymentContinuity;
	/**
	 * The explicit null matches the default every other field gets, so all lists behave alike:
	 * null until their setter runs.
	 */
	private List<ListResponse> billPaymentDurationCriteria = null;

	private List<ListResponse> billPaymentFrequencyList;
	private List<ListResponse> brandSuffixesList;
	private List<ListResponse> cardCategoriesList;
	private List<ListResponse> countriesList;
	private List<ListResponse> countryStateList;

	/**
	 * Uses KeyValuePair items from the mobile base model rather than ListResponse.
	 */
	private List<KeyValuePair> couponStatusList;
	/**
	 * Typed Object, like the three merchant fields below, so any value can be stored and readers
	 * must check its runtime type before use.
	 */
	private Object creditCardTypesList;
	private List<ListResponse> driversLicenseStateList;
	private List<ListResponse> enrShippingMethodslist;
	private List<ListResponse> foreignIdCountryList;
	private List<ListResponse> foreignIdTypeList;
	/**
	 * Holds FrequecyListBean items and is a separate field from billPaymentFrequencyList; setting
	 * one never updates the other.
	 */
	private List<FrequecyListBean> frequencyDataList;
	/**
	 * Lowercase "l" in the name; this single field backs both getGendersList and getGenderslist.
	 */
	private List<ListResponse> genderslist;

	private Object merchantCategoryList;
	private Object merchantSubCategoryList;
	private Object merchantValuesList;
	private List<ListResponse> natureOfWorkList;
	private List<ListResponse> preferredPhonesList;
	/**
	 * The only list holding ReissueReasonDAO items.
	 */
	private List<ReissueReasonDAO> reissueReasonsList;
	/**
	 * Shared by two property pairs: reissueShippingMethodlist and shippingMethodsList both read
	 * and write this one field.
	 */
	private List<ListResponse> reissueShippingMethodlist;
	private List<ListResponse> residenceStatusesList;
	private List<ListResponse> secretQuestionsList;
	private List<ListResponse> sourceOfFundsList;
	private List<ListResponse> statementTypeList;
	private List<ListResponse> timeZoneList;
	private List<ListResponse> yearsAtJobList;
	private List<ListResponse> yearsOfLivingList;

	/**
	 * 
	 * @return The billPaymentContinuity
	 */
	public List<BillPaymentContinuity> getBillPaymentContinuity() {
		// Returns the stored reference itself, so changes a caller makes to the list are seen by
		// every later reader of this object.
		return billPaymentContinuity;
	}

	/**
	 * 
	 * @return The billPaymentDurationCriteria
	 */
	public List<ListResponse> getBillPaymentDurationCriteria() {
		// Returns null unless setBillPaymentDurationCriteria has been called with a list.
		return billPaymentDurationCriteria;
	}

	/**
	 * 
	 * @return The billPaymentFrequencyList
	 */
	public List<ListResponse> getBillPaymentFrequencyList() {
		return billPaymentFrequencyList;
	}

	/**
	 * 
	 * @return The brandSuffixesList
	 */
	public List<ListResponse> getBrandSuffixesList() {
		return brandSuffixesList;
	}

	/**
	 * 
	 * @return The cardCategoriesList
	 */
	public List<ListResponse> getCardCategoriesList() {
		return cardCategoriesList;
	}

	/**
	 * 
	 * @return The countriesList
	 */
	public List<ListResponse> getCountriesList() {
		return countriesList;
	}

	/**
	 * 
	 * @return The countryStateList
	 */
	public List<ListResponse> getCountryStateList() {
		return countryStateList;
	}

	/**
	 * 
	 * @return The couponStatusList
	 */
	public List<KeyValuePair> getCouponStatusList() {
		return couponStatusList;
	}

	/**
	 * 
	 * @return The creditCardTypesList
	 */
	public Object getCreditCardTypesList() {
		// Returned as Object, so the caller must cast after checking its type; no shape is
		// enforced here.
		return creditCardTypesList;
	}

	/**
	 * 
	 * @return The driversLicenseStateList
	 */
	public List<ListResponse> getDriversLicenseStateList() {
		return driversLicenseStateList;
	}

	/**
	 * 
	 * @return The enrShippingMethodslist
	 */
	public List<ListResponse> getEnrShippingMethodslist() {
		return enrShippingMethodslist;
	}

	/**
	 * 
	 * @return The foreignIdCountryList
	 */
	public List<ListResponse> getForeignIdCountryList() {
		return foreignIdCountryList;
	}

	/**
	 * 
	 * @return The foreignIdTypeList
	 */
	public List<ListResponse> getForeignIdTypeList() {
		return foreignIdTypeList;
	}

	/**
	 * 
	 * @return The frequencyDataList
	 */
	public List<FrequecyListBean> getFrequencyDataList() {
		// Separate from getBillPaymentFrequencyList, which returns ListResponse items from a
		// different field.
		return frequencyDataList;
	}

	/**
	 * 
	 * @return The gendersList
	 */
	public List<ListResponse> getGendersList() {
		// Reads the same field as getGenderslist; the two property names differ only in the case
		// of the "L", so both return one list.
		return genderslist;
	}

	public List<ListResponse> getGenderslist() {
		// Second accessor for genderslist; setGenderslist is the only writer for both getters.
		return genderslist;
	}

	/**
	 * 
	 * @return The merchantCategoryList
	 */
	public Object getMerchantCategoryList() {
		// Object-typed like the other merchant getters; the value is whatever was last passed to
		// the setter.
		return merchantCategoryList;
	}

	/**
	 * 
	 * @return The merchantSubCategoryList
	 */
	public Object getMerchantSubCategoryList() {
		return merchantSubCategoryList;
	}

	/**
	 * 
	 * @return The merchantValuesList
	 */
	public Object getMerchantValuesList() {
		return merchantValuesList;
	}

	/**
	 * 
	 * @return The natureOfWorkList
	 */
	public List<ListResponse> getNatureOfWorkList() {
		return natureOfWorkList;
	}

	/**
	 * 
	 * @return The preferredPhonesList
	 */
	public List<ListResponse> getPreferredPhonesList() {
		return preferredPhonesList;
	}

	/**
	 * 
	 * @return The reissueReasonsList
	 */
	public List<ReissueReasonDAO> getReissueReasonsList() {
		return reissueReasonsList;
	}

	/**
	 * 
	 * @return The reissueShippingMethodlist
	 */
	public List<ListResponse> getReissueShippingMethodlist() {
		// Reads the same field as getShippingMethodsList, so both getters always return the same
		// reference.
		return reissueShippingMethodlist;
	}

	/**
	 * 
	 * @return The residenceStatusesList
	 */
	public List<ListResponse> getResidenceStatusesList() {
		return residenceStatusesList;
	}

	/**
	 * 
	 * @return The secretQuestionsList
	 */
	public List<ListResponse> getSecretQuestionsList() {
		return secretQuestionsList;
	}

	/**
	 * 
	 * @return The shippingMethodsList
	 */
	public List<ListResponse> getShippingMethodsList() {
		// Returns reissueShippingMethodlist, not a field of its own; for example, after
		// setReissueShippingMethodlist(listA) this getter returns listA.
		return reissueShippingMethodlist;
	}

	/**
	 * 
	 * @return The sourceOfFundsList
	 */
	public List<ListResponse> getSourceOfFundsList() {
		return sourceOfFundsList;
	}

	/**
	 * 
	 * @return The statementTypeList
	 */
	public List<ListResponse> getStatementTypeList() {
		return statementTypeList;
	}

	/**
	 * 
	 * @return The timeZoneList
	 */
	public List<ListResponse> getTimeZoneList() {
		return timeZoneList;
	}

	/**
	 * 
	 * @return The yearsAtJobList
	 */
	public List<ListResponse> getYearsAtJobList() {
		return yearsAtJobList;
	}

	/**
	 * 
	 * @return The yearsOfLivingList
	 */
	public List<ListResponse> getYearsOfLivingList() {
		return yearsOfLivingList;
	}

	/**
	 * 
	 * @param billPaymentContinuity
	 *            The billPaymentContinuity
	 */
	public void setBillPaymentContinuity(
			List<BillPaymentContinuity> billPaymentContinuity) {
		// Stores the caller's list without copying, so later changes the caller makes to it show
		// through the getter.
		this.billPaymentContinuity = billPaymentContinuity;
	}

	/**
	 * 
	 * @param billPaymentDurationCriteria
	 *            The billPaymentDurationCriteria
	 */
	public void setBillPaymentDurationCriteria(
			List<ListResponse> billPaymentDurationCriteria) {
		// Passing null returns the field to its initial state.
		this.billPaymentDurationCriteria = billPaymentDurationCriteria;
	}

	/**
	 * 
	 * @param billPaymentFrequencyList
	 *            The billPaymentFrequencyList
	 */
	public void setBillPaymentFrequencyList(
			List<ListResponse> billPaymentFrequencyList) {
		this.billPaymentFrequencyList = billPaymentFrequencyList;
	}

	/**
	 * 
	 * @param brandSuffixesList
	 *            The brandSuffixesList
	 */
	public void setBrandSuffixesList(List<ListResponse> brandSuffixesList) {
		this.brandSuffixesList = brandSuffixesList;
	}

	/**
	 * 
	 * @param cardCategoriesList
	 *            The cardCategoriesList
	 */
	public void setCardCategoriesList(List<ListResponse> cardCategoriesList) {
		this.cardCategoriesList = cardCategoriesList;
	}

	/**
	 * 
	 * @param countriesList
	 *            The countriesList
	 */
	public void setCountriesList(List<ListResponse> countriesList) {
		this.countriesList = countriesList;
	}

	/**
	 * 
	 * @param countryStateList
	 *            The countryStateList
	 */
	public void setCountryStateList(List<ListResponse> countryStateList) {
		this.countryStateList = countryStateList;
	}

	/**
	 * 
	 * @param couponStatusList
	 *            The couponStatusList
	 */
	public void setCouponStatusList(List<KeyValuePair> couponStatusList) {
		this.couponStatusList = couponStatusList;
	}

	/**
	 * 
	 * @param creditCardTypesList
	 *            The creditCardTypesList
	 */
	public void setCreditCardTypesList(Object creditCardTypesList) {
		// Accepts any object without a type check; whatever is stored is returned unchanged by
		// getCreditCardTypesList.
		this.creditCardTypesList = creditCardTypesList;
	}

	/**
	 * 
	 * @param driversLicenseStateList
	 *            The driversLicenseStateList
	 */
	public void setDriversLicenseStateList(
			List<ListResponse> driversLicenseStateList) {
		// Stores the reference as given; null or empty lists are kept as they are.
		this.driversLicenseStateList = driversLicenseStateList;
	}

	/**
	 * 
	 * @param enrShippingMethodslist
	 *            The enrShippingMethodslist
	 */
	public void setEnrShippingMethodslist(
			List<ListResponse> enrShippingMethodslist) {
		this.enrShippingMethodslist = enrShippingMethodslist;
	}

	/**
	 * 
	 * @param foreignIdCountryList
	 *            The foreignIdCountryList
	 */
	public void setForeignIdCountryList(List<ListResponse> foreignIdCountryList) {
		this.foreignIdCountryList = foreignIdCountryList;
	}

	/**
	 * 
	 * @param foreignIdTypeList
	 *            The foreignIdTypeList
	 */
	public void setForeignIdTypeList(List<ListResponse> foreignIdTypeList) {
		this.foreignIdTypeList = foreignIdTypeList;
	}

	/**
	 * 
	 * @param frequencyDataList
	 *            The frequencyDataList
	 */
	public void setFrequencyDataList(List<FrequecyListBean> frequencyDataList) {
		this.frequencyDataList = frequencyDataList;
	}

	/**
	 * 
	 * @param genderslist
	 *            The genderslist
	 */
	public void setGenderslist(List<ListResponse> genderslist) {
		// The only way to set the value that both getGendersList and getGenderslist return.
		this.genderslist = genderslist;
	}

	/**
	 * 
	 * @param merchantCategoryList
	 *            The merchantCategoryList
	 */
	public void setMerchantCategoryList(Object merchantCategoryList) {
		// Like the other Object setters, no type or null check is made before storing.
		this.merchantCategoryList = merchantCategoryList;
	}

	/**
	 * 
	 * @param merchantSubCategoryList
	 *            The merchantSubCategoryList
	 */
	public void setMerchantSubCategoryList(Object merchantSubCategoryList) {
		this.merchantSubCategoryList = merchantSubCategoryList;
	}

	/**
	 * 
	 * @param merchantValuesList
	 *            The merchantValuesList
	 */
	public void setMerchantValuesList(Object merchantValuesList) {
		this.merchantValuesList = merchantValuesList;
	}

	/**
	 * 
	 * @param natureOfWorkList
	 *            The natureOfWorkList
	 */
	public void setNatureOfWorkList(List<ListResponse> natureOfWorkList) {
		this.natureOfWorkList = natureOfWorkList;
	}

	/**
	 * 
	 * @param preferredPhonesList
	 *            The preferredPhonesList
	 */
	public void setPreferredPhonesList(List<ListResponse> preferredPhonesList) {
		this.preferredPhonesList = preferredPhonesList;
	}

	/**
	 * 
	 * @param reissueReasonsList
	 *            The reissueReasonsList
	 */
	public void setReissueReasonsList(List<ReissueReasonDAO> reissueReasonsList) {
		// Stores ReissueReasonDAO items, returned unchanged by getReissueReasonsList.
		this.reissueReasonsList = reissueReasonsList;
	}

	/**
	 * 
	 * @param reissueShippingMethodlist
	 *            The reissueShippingMethodlist
	 */
	public void setReissueShippingMethodlist(
			List<ListResponse> reissueShippingMethodlist) {
		// Writes the field shared with setShippingMethodsList, so whichever of the two runs last
		// decides what both getters return.
		this.reissueShippingMethodlist = reissueShippingMethodlist;
	}

	/**
	 * 
	 * @param residenceStatusesList
	 *            The residenceStatusesList
	 */
	public void setResidenceStatusesList(
			List<ListResponse> residenceStatusesList) {
		this.residenceStatusesList = residenceStatusesList;
	}

	/**
	 * 
	 * @param secretQuestionsList
	 *            The secretQuestionsList
	 */
	public void setSecretQuestionsList(List<ListResponse> secretQuestionsList) {
		this.secretQuestionsList = secretQuestionsList;
	}

	/**
	 * 
	 * @param reissueShippingMethodlist
	 *            The shippingMethodsList
	 */
	public void setShippingMethodsList(
			List<ListResponse> reissueShippingMethodlist) {
		// The parameter is named after the shared field and the assignment targets it too; for
		// example, setReissueShippingMethodlist(listA) followed by setShippingMethodsList(listB)
		// leaves both getReissueShippingMethodlist and getShippingMethodsList returning listB.
		this.reissueShippingMethodlist = reissueShippingMethodlist;
	}

	/**
	 * 
	 * @param sourceOfFundsList
	 *            The sourceOfFundsList
	 */
	public void setSourceOfFundsList(List<ListResponse> sourceOfFundsList) {
		this.sourceOfFundsList = sourceOfFundsList;
	}

	/**
	 * 
	 * @param statementTypeList
	 *            The statementTypeList
	 */
	public void setStatementTypeList(List<ListResponse> statementTypeList) {
		this.statementTypeList = statementTypeList;
	}

	/**
	 * 
	 * @param timeZoneList
	 *            The timeZoneList
	 */
	public void setTimeZoneList(List<ListResponse> timeZoneList) {
		this.timeZoneList = timeZoneList;
	}

	/**
	 * 
	 * @param yearsAtJobList
	 *            The yearsAtJobList
	 */
	public void setYearsAtJobList(List<ListResponse> yearsAtJobList) {
		this.yearsAtJobList = yearsAtJobList;
	}

	/**
	 * 
	 * @param yearsOfLivingList
	 *            The yearsOfLivingList
	 */
	public void setYearsOfLivingList(List<ListResponse> yearsOfLivingList) {
		// Like every setter here, it overwrites any earlier value without merging.
		this.yearsOfLivingList = yearsOfLivingList;
	}

}
