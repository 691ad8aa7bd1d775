package com.i2c.mcpcc.billpayment.response;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

/**
 * Model of a single payee. Most Boolean and Object fields are boxed, so any of them may be null
 * when absent. Callers comparing Boolean getters should guard against unboxing a null value.
 */
public class Payee extends BaseModel{

	/**
	 * accountNo and confirmAccountNo are both held as Object. This class does not compare them, so
	 * any check that they match has to be done by the caller.
	 */
	private Object accountNo;
	private String address;
	private Object addressInfoList;
	private String addressSrNo;
	private String allowedCategory;
	private String alwdCardCat4CustomPayee;
	/**
	 * Boxed Boolean. A null value means unset, which is distinct from false.
	 */
	private Boolean applyChangesToScheduledPayments;
	private Object cardHolderId;
	private Object city;
	private Object confirmAccountNo;
	/**
	 * A String, unlike accountNo, which is an Object. The two are independent fields and neither
	 * is derived from the other.
	 */
	private String consumerAccountNo;
	private Object country;
	private Object currencyCode;
	private Object fullAddress;
	/**
	 * An untyped Object. Code that uses it as a map key depends on the equals and hashCode of
	 * whatever runtime type it receives.
	 */
	private Object key;
	private Object lastProcessedAmount;
	/**
	 * Boxed Boolean. This class does not check it against addressInfoList or addressSrNo; callers
	 * must keep them consistent.
	 */
	private Boolean multiAddress;
	/**
	 * Starts as null rather than empty. The List<Object> element type means its entries must be
	 * cast by readers.
	 */
	private List<Object> myPayees = null;
	private String name;
	private Object nickName;
	/**
	 * A separate stored value. It is not computed from nickName and accountNo here, so updating
	 * either of those does not change it.
	 */
	private String nickWithAccount;
	private Object payeeCategory;
	/**
	 * An untyped Object. Its structure is decided by the producer, and callers must cast it.
	 */
	private Object payeeGroupsMap;
	private String payeeId;
	/**
	 * Boxed Boolean. Null when it is not set, so a plain if test on the getter would throw a
	 * NullPointerException.
	 */
	private Boolean requestFromPayBill;
	private Object selectedPayee;
	private String serialNo;
	private Object state;
	/**
	 * Boxed Boolean, so there are three states: true, false and null. Code branching on it must
	 * decide what null means.
	 */
	private Boolean systemPayee;
	private Object zipCode;

	/**
	 * 
	 * @return The accountNo
	 */
	public Object getAccountNo() {
		return accountNo;
	}

	/**
	 * 
	 * @return The address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * 
	 * @return The addressInfoList
	 */
	public Object getAddressInfoList() {
		return addressInfoList;
	}

	/**
	 * 
	 * @return The addressSrNo
	 */
	public String getAddressSrNo() {
		return addressSrNo;
	}

	/**
	 * 
	 * @return The allowedCategory
	 */
	public String getAllowedCategory() {
		return allowedCategory;
	}

	/**
	 * 
	 * @return The alwdCardCat4CustomPayee
	 */
	public String getAlwdCardCat4CustomPayee() {
		return alwdCardCat4CustomPayee;
	}

	/**
	 * 
	 * @return The applyChangesToScheduledPayments
	 */
	public Boolean getApplyChangesToScheduledPayments() {
		return applyChangesToScheduledPayments;
	}

	/**
	 * 
	 * @return The cardHolderId
	 */
	public Object getCardHolderId() {
		return cardHolderId;
	}

	/**
	 * 
	 * @return The city
	 */
	public Object getCity() {
		return city;
	}

	/**
	 * 
	 * @return The confirmAccountNo
	 */
	public Object getConfirmAccountNo() {
		return confirmAccountNo;
	}

	/**
	 * 
	 * @return The consumerAccountNo
	 */
	public String getConsumerAccountNo() {
		return consumerAccountNo;
	}

	/**
	 * 
	 * @return The country
	 */
	public Object getCountry() {
		return country;
	}

	/**
	 * 
	 * @return The currencyCode
	 */
	public Object getCurrencyCode() {
		return currencyCode;
	}

	/**
	 * 
	 * @return The fullAddress
	 */
	public Object getFullAddress() {
		return fullAddress;
	}

	/**
	 * 
	 * @return The key
	 */
	public Object getKey() {
		return key;
	}

	/**
	 * 
	 * @return The lastProcessedAmount
	 */
	public Object getLastProcessedAmount() {
		return lastProcessedAmount;
	}

	/**
	 * 
	 * @return The multiAddress
	 */
	public Boolean getMultiAddress() {
		return multiAddress;
	}

	/**
	 * 
	 * @return The myPayees
	 */
	public List<Object> getMyPayees() {
		return myPayees;
	}

	/**
	 * 
	 * @return The name
	 */
	public String getName() {
		return name;
	}

	/**
	 * 
	 * @return The nickName
	 */
	public Object getNickName() {
		return nickName;
	}

	/**
	 * 
	 * @return The nickWithAccount
	 */
	public String getNickWithAccount() {
		return nickWithAccount;
	}

	/**
	 * 
	 * @return The payeeCategory
	 */
	public Object getPayeeCategory() {
		return payeeCategory;
	}

	/**
	 * 
	 * @return The payeeGroupsMap
	 */
	public Object getPayeeGroupsMap() {
		return payeeGroupsMap;
	}

	/**
	 * 
	 * @return The payeeId
	 */
	public String getPayeeId() {
		return payeeId;
	}

	/**
	 * 
	 * @return The requestFromPayBill
	 */
	public Boolean getRequestFromPayBill() {
		return requestFromPayBill;
	}

	/**
	 * 
	 * @return The selectedPayee
	 */
	public Object getSelectedPayee() {
		return selectedPayee;
	}

	/**
	 * 
	 * @return The serialNo
	 */
	public String getSerialNo() {
		return serialNo;
	}

	/**
	 * 
	 * @return The state
	 */
	public Object getState() {
		return state;
	}

	/**
	 * 
	 * @return The systemPayee
	 */
	public Boolean getSystemPayee() {
		return systemPayee;
	}

	/**
	 * 
	 * @return The zipCode
	 */
	public Object getZipCode() {
		return zipCode;
	}

	/**
	 * 
	 * @param accountNo
	 *            The accountNo
	 */
	public void setAccountNo(Object accountNo) {
		this.accountNo = accountNo;
	}

	/**
	 * 
	 * @param address
	 *            The address
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * 
	 * @param addressInfoList
	 *            The addressInfoList
	 */
	public void setAddressInfoList(Object addressInfoList) {
		this.addressInfoList = addressInfoList;
	}

	/**
	 * 
	 * @param addressSrNo
	 *            The addressSrNo
	 */
	public void setAddressSrNo(String addressSrNo) {
		this.addressSrNo = addressSrNo;
	}

	/**
	 * 
	 * @param allowedCategory
	 *            The allowedCategory
	 */
	public void setAllowedCategory(String allowedCategory) {
		this.allowedCategory = allowedCategory;
	}

	/**
	 * 
	 * @param alwdCardCat4CustomPayee
	 *            The alwdCardCat4CustomPayee
	 */
	public void setAlwdCardCat4CustomPayee(String alwdCardCat4CustomPayee) {
		this.alwdCardCat4CustomPayee = alwdCardCat4CustomPayee;
	}

	/**
	 * 
	 * @param applyChangesToScheduledPayments
	 *            The applyChangesToScheduledPayments
	 */
	public void setApplyChangesToScheduledPayments(
			Boolean applyChangesToScheduledPayments) {
		this.applyChangesToScheduledPayments = applyChangesToScheduledPayments;
	}

	/**
	 * 
	 * @param cardHolderId
	 *            The cardHolderId
	 */
	public void setCardHolderId(Object cardHolderId) {
		this.cardHolderId = cardHolderId;
	}

	/**
	 * 
	 * @param city
	 *            The city
	 */
	public void setCity(Object city) {
		this.city = city;
	}

	/**
	 * 
	 * @param confirmAccountNo
	 *            The confirmAccountNo
	 */
	public void setConfirmAccountNo(Object confirmAccountNo) {
		this.confirmAccountNo = confirmAccountNo;
	}

	/**
	 * 
	 * @param consumerAccountNo
	 *            The consumerAccountNo
	 */
	public void setConsumerAccountNo(String consumerAccountNo) {
		this.consumerAccountNo = consumerAccountNo;
	}

	/**
	 * 
	 * @param country
	 *            The country
	 */
	public void setCountry(Object country) {
		this.country = country;
	}

	/**
	 * 
	 * @param currencyCode
	 *            The currencyCode
	 */
	public void setCurrencyCode(Object currencyCode) {
		this.currencyCode = currencyCode;
	}

	/**
	 * 
	 * @param fullAddress
	 *            The fullAddress
	 */
	public void setFullAddress(Object fullAddress) {
		this.fullAddress = fullAddress;
	}

	/**
	 * 
	 * @param key
	 *            The key
	 */
	public void setKey(Object key) {
		this.key = key;
	}

	/**
	 * 
	 * @param lastProcessedAmount
	 *            The lastProcessedAmount
	 */
	public void setLastProcessedAmount(Object lastProcessedAmount) {
		this.lastProcessedAmount = lastProcessedAmount;
	}

	/**
	 * 
	 * @param multiAddress
	 *            The multiAddress
	 */
	public void setMultiAddress(Boolean multiAddress) {
		this.multiAddress = multiAddress;
	}

	/**
	 * 
	 * @param myPayees
	 *            The myPayees
	 */
	public void setMyPayees(List<Object> myPayees) {
		this.myPayees = myPayees;
	}

	/**
	 * 
	 * @param name
	 *            The name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 
	 * @param nickName
	 *            The nickName
	 */
	public void setNickName(Object nickName) {
		this.nickName = nickName;
	}

	/**
	 * 
	 * @param nickWithAccount
	 *            The nickWithAccount
	 */
	public void setNickWithAccount(String nickWithAccount) {
		this.nickWithAccount = nickWithAccount;
	}

	/**
	 * 
	 * @param payeeCategory
	 *            The payeeCategory
	 */
	public void setPayeeCategory(Object payeeCategory) {
		this.payeeCategory = payeeCategory;
	}

	/**
	 * 
	 * @param payeeGroupsMap
	 *            The payeeGroupsMap
	 */
	public void setPayeeGroupsMap(Object payeeGroupsMap) {
		this.payeeGroupsMap = payeeGroupsMap;
	}

	/**
	 * 
	 * @param payeeId
	 *            The payeeId
	 */
	public void setPayeeId(String payeeId) {
		this.payeeId = payeeId;
	}

	/**
	 * 
	 * @param requestFromPayBill
	 *            The requestFromPayBill
	 */
	public void setRequestFromPayBill(Boolean requestFromPayBill) {
		this.requestFromPayBill = requestFromPayBill;
	}

	/**
	 * 
	 * @param selectedPayee
	 *            The selectedPayee
	 */
	public void setSelectedPayee(Object selectedPayee) {
		this.selectedPayee = selectedPayee;
	}

	/**
	 * 
	 * @param serialNo
	 *            The serialNo
	 */
	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	/**
	 * 
	 * @param state
	 *            The state
	 */
	public void setState(Object state) {
		this.state = state;
	}

	/**
	 * 
	 * @param systemPayee
	 *            The systemPayee
	 */
	public void setSystemPayee(Boolean systemPayee) {
		this.systemPayee = systemPayee;
	}

	/**
	 * 
	 * @param zipCode
	 *            The zipCode
	 */
	public void setZipCode(Object zipCode) {
		this.zipCode = zipCode;
	}

}
