/*
 * Serializable bean holding one card record. It covers holder name and contact fields, card
 * numbers in masked, clear and reference forms, balances, program and currency data, flags, and a
 * list of CreditCardStatementVo entries. Each method is a getter or setter that returns or stores
 * its field as is, with no conversion or check, so a field stays null until its setter runs. Many
 * fields are typed as Object rather than String or Boolean and hold whatever value was assigned.
 * Readers must test with instanceof or cast, and a mismatched cast fails with ClassCastException
 * at run time.
 */
package com.i2c.mcpcc.model;

import java.io.Serializable;
import java.util.List;

/**
 * Suppresses unused warnings for the whole class, so the compiler does not flag fields or
 * accessors that nothing reads.
 */
@SuppressWarnings("unused")
public class PrimaryCreditCardsList implements Serializable {

	/**
	 * Fixed stream version for Java serialization. Changing it makes previously serialized
	 * instances fail to load with InvalidClassException. Adding fields while it stays the same
	 * keeps old streams readable, with the new fields left at their defaults. Serializing throws
	 * NotSerializableException if any Object field, the statement list or its elements hold a
	 * value whose class is not Serializable.
	 */
	private static final long serialVersionUID = -1059558323670531633L;
	private String statusCode;
	/**
	 * The Boolean fields are boxed, so each has three states: true, false and null for not set.
	 * Unboxing a null one in an if or an && throws NullPointerException.
	 */
	private Boolean defaultCard;
	private Boolean cipCleared;
	private String priority;
	private String customerId;
	private String firstName;
	private String lastName;
	private String maskedCardNo;
	/**
	 * This is Object-typed while cardReferenceNo is a String, so the two may hold different
	 * runtime types. For example, a Long and a String with the same digits are never equal under
	 * equals.
	 */
	private Object parentCardReferenceNo;
	private String cardReferenceNo;
	private Object cardLogoId;
	/**
	 * clearCardNo, cardNo, maskedCardNo and fullMaskedCardNo are four separate fields. No setter
	 * derives one from another, so each is set on its own and they can disagree.
	 */
	private String clearCardNo;
	private String cardSerialNo;
	private String type;
	private String fullMaskedCardNo;
	private String nickName;
	private String expiryDate;
	private Object showExpiryDate;
	/**
	 * Balances are split across types: accumulativeBalance and ledgerBalance are Object, while
	 * balanceToShow and availableBalance are String. Arithmetic needs parsing or casting first;
	 * for example, "12.50" from getAvailableBalance must go through Double.parseDouble or
	 * BigDecimal before it can be added.
	 */
	private Object accumulativeBalance;
	private String balanceToShow;
	private String availableBalance;
	private String cardNo;
	private String productType;
	private String cardProgramId;
	/**
	 * The field and its accessors share the spelling cardProgrameName, which any access by name
	 * must match.
	 */
	private String cardProgrameName;
	private Object availablePoints;
	private String delivery;
	private Object ledgerBalance;
	private Object isMainCard;
	private Object cardLinkType;
	private String lastActivityDate;
	private String transitFlag;
	private Object disAlwC2CShareFunds;
	/**
	 * showTrackingNo holds text while trackingNo is untyped. Nothing here ties one to the other,
	 * so a tracking number can be present whatever showTrackingNo contains.
	 */
	private String showTrackingNo;
	private Object trackingNo;
	private String cardCategory;
	private Object cardDesign;
	private Object flagIconURL;
	private Boolean optInAllowed;
	private Object toCardProgramId;
	private Object exchangeRate;
	/**
	 * The second balance has its own value, currency code and currency symbol fields, all Object,
	 * beside the String currencyCode and Object currencySymbol of the first. Nothing links a
	 * balance to its currency, so callers pair them by field name.
	 */
	private Object secondBalanceToShow;
	private String currencyCode;
	private Object currencySymbol;
	private Object secondBalanceCurrencySymbol;
	private String currencyDesc;
	private Object secondBalanceCurrencyCode;
	private String lastDepositAmount;
	private String lastDepositDate;
	private Boolean corporateCust;
	private String dateOfBirth;
	private String email;
	private String homePhoneNo;
	/**
	 * The field and its accessors use the spelling moibleNo, so any access by name must use that
	 * exact spelling.
	 */
	private Object moibleNo;
	/**
	 * Address fields mix types: address1 and address3 are String, while address2, address4,
	 * address5, city, zipCode, country and state are Object. Joining them into one line needs
	 * String.valueOf or a cast per field, and String.valueOf turns a null into the text "null".
	 */
	private String address1;
	private Object address2;
	private String address3;
	private Object address4;
	private Object address5;
	private Object city;
	private Object zipCode;
	private Object country;
	private Object isVirtualCard;
    private Object allowBlockCard;
    /**
     * Starts as null, not an empty list, so code that iterates getCreditCardStatementVo() needs a
     * null check until the setter has run.
     */
    private List<CreditCardStatementVo> creditCardStatementVo = null;
	private Object state;
	private String cardProgAbrv;
	private String cardProgProdType;
	/**
	 * optOutAllowed and optInAllowed are independent Booleans; nothing here stops them from both
	 * being true or both being null.
	 */
	private Boolean optOutAllowed;
	private Boolean selectable;
	private String shippingMethod;
	/**
	 * cvv, lastTransAmount and lastTransDate are untyped, so a reader gets exactly what the setter
	 * was given. For example, setLastTransAmount(25.0) stores a Double through autoboxing, and a
	 * later (String) cast of getLastTransAmount() throws ClassCastException.
	 */
	private Object cvv;
	private Object lastTransAmount;
	private Object lastTransDate;

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public Boolean getDefaultCard() {
		return defaultCard;
	}

	public void setDefaultCard(Boolean defaultCard) {
		this.defaultCard = defaultCard;
	}

	public Boolean getCipCleared() {
		return cipCleared;
	}

	public void setCipCleared(Boolean cipCleared) {
		this.cipCleared = cipCleared;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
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

	public String getMaskedCardNo() {
		return maskedCardNo;
	}

	public void setMaskedCardNo(String maskedCardNo) {
		this.maskedCardNo = maskedCardNo;
	}

	public Object getParentCardReferenceNo() {
		return parentCardReferenceNo;
	}

	public void setParentCardReferenceNo(Object parentCardReferenceNo) {
		this.parentCardReferenceNo = parentCardReferenceNo;
	}

	public String getCardReferenceNo() {
		return cardReferenceNo;
	}

	public void setCardReferenceNo(String cardReferenceNo) {
		this.cardReferenceNo = cardReferenceNo;
	}

	public Object getCardLogoId() {
		return cardLogoId;
	}

	public void setCardLogoId(Object cardLogoId) {
		this.cardLogoId = cardLogoId;
	}

	public String getClearCardNo() {
		return clearCardNo;
	}

	public void setClearCardNo(String clearCardNo) {
		this.clearCardNo = clearCardNo;
	}

	public String getCardSerialNo() {
		return cardSerialNo;
	}

	public void setCardSerialNo(String cardSerialNo) {
		this.cardSerialNo = cardSerialNo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFullMaskedCardNo() {
		return fullMaskedCardNo;
	}

	public void setFullMaskedCardNo(String fullMaskedCardNo) {
		this.fullMaskedCardNo = fullMaskedCardNo;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public Object getShowExpiryDate() {
		return showExpiryDate;
	}

	public void setShowExpiryDate(Object showExpiryDate) {
		this.showExpiryDate = showExpiryDate;
	}

	public Object getAccumulativeBalance() {
		return accumulativeBalance;
	}

	public void setAccumulativeBalance(Object accumulativeBalance) {
		this.accumulativeBalance = accumulativeBalance;
	}

	public String getBalanceToShow() {
		return balanceToShow;
	}

	public void setBalanceToShow(String balanceToShow) {
		this.balanceToShow = balanceToShow;
	}

	public String getAvailableBalance() {
		return availableBalance;
	}

	public void setAvailableBalance(String availableBalance) {
		this.availableBalance = availableBalance;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getCardProgramId() {
		return cardProgramId;
	}

	public void setCardProgramId(String cardProgramId) {
		this.cardProgramId = cardProgramId;
	}

	public String getCardProgrameName() {
		return cardProgrameName;
	}

	public void setCardProgrameName(String cardProgrameName) {
		this.cardProgrameName = cardProgrameName;
	}

	public Object getAvailablePoints() {
		return availablePoints;
	}

	public void setAvailablePoints(Object availablePoints) {
		this.availablePoints = availablePoints;
	}

	public String getDelivery() {
		return delivery;
	}

	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}

	public Object getLedgerBalance() {
		return ledgerBalance;
	}

	public void setLedgerBalance(Object ledgerBalance) {
		this.ledgerBalance = ledgerBalance;
	}

	public Object getIsMainCard() {
		return isMainCard;
	}

	public void setIsMainCard(Object isMainCard) {
		this.isMainCard = isMainCard;
	}

	public Object getCardLinkType() {
		return cardLinkType;
	}

	public void setCardLinkType(Object cardLinkType) {
		this.cardLinkType = cardLinkType;
	}

	public String getLastActivityDate() {
		return lastActivityDate;
	}

	public void setLastActivityDate(String lastActivityDate) {
		this.lastActivityDate = lastActivityDate;
	}

	public String getTransitFlag() {
		return transitFlag;
	}

	public void setTransitFlag(String transitFlag) {
		this.transitFlag = transitFlag;
	}

	public Object getDisAlwC2CShareFunds() {
		return disAlwC2CShareFunds;
	}

	public void setDisAlwC2CShareFunds(Object disAlwC2CShareFunds) {
		this.disAlwC2CShareFunds = disAlwC2CShareFunds;
	}

	public String getShowTrackingNo() {
		return showTrackingNo;
	}

	public void setShowTrackingNo(String showTrackingNo) {
		this.showTrackingNo = showTrackingNo;
	}

	public Object getTrackingNo() {
		return trackingNo;
	}

	public void setTrackingNo(Object trackingNo) {
		this.trackingNo = trackingNo;
	}

	public String getCardCategory() {
		return cardCategory;
	}

	public void setCardCategory(String cardCategory) {
		this.cardCategory = cardCategory;
	}

	public Object getCardDesign() {
		return cardDesign;
	}

	public void setCardDesign(Object cardDesign) {
		this.cardDesign = cardDesign;
	}

	public Object getFlagIconURL() {
		return flagIconURL;
	}

	public void setFlagIconURL(Object flagIconURL) {
		this.flagIconURL = flagIconURL;
	}

	public Boolean getOptInAllowed() {
		return optInAllowed;
	}

	public void setOptInAllowed(Boolean optInAllowed) {
		this.optInAllowed = optInAllowed;
	}

	public Object getToCardProgramId() {
		return toCardProgramId;
	}

	public void setToCardProgramId(Object toCardProgramId) {
		this.toCardProgramId = toCardProgramId;
	}

	public Object getExchangeRate() {
		return exchangeRate;
	}

	public void setExchangeRate(Object exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public Object getSecondBalanceToShow() {
		return secondBalanceToShow;
	}

	public void setSecondBalanceToShow(Object secondBalanceToShow) {
		this.secondBalanceToShow = secondBalanceToShow;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public Object getCurrencySymbol() {
		return currencySymbol;
	}

	public void setCurrencySymbol(Object currencySymbol) {
		this.currencySymbol = currencySymbol;
	}

	public Object getSecondBalanceCurrencySymbol() {
		return secondBalanceCurrencySymbol;
	}

	public void setSecondBalanceCurrencySymbol(Object secondBalanceCurrencySymbol) {
		this.secondBalanceCurrencySymbol = secondBalanceCurrencySymbol;
	}

	public String getCurrencyDesc() {
		return currencyDesc;
	}

	public void setCurrencyDesc(String currencyDesc) {
		this.currencyDesc = currencyDesc;
	}

	public Object getSecondBalanceCurrencyCode() {
		return secondBalanceCurrencyCode;
	}

	public void setSecondBalanceCurrencyCode(Object secondBalanceCurrencyCode) {
		this.secondBalanceCurrencyCode = secondBalanceCurrencyCode;
	}

	public String getLastDepositAmount() {
		return lastDepositAmount;
	}

	public void setLastDepositAmount(String lastDepositAmount) {
		this.lastDepositAmount = lastDepositAmount;
	}

	public String getLastDepositDate() {
		return lastDepositDate;
	}

	public void setLastDepositDate(String lastDepositDate) {
		this.lastDepositDate = lastDepositDate;
	}

	public Boolean getCorporateCust() {
		return corporateCust;
	}

	public void setCorporateCust(Boolean corporateCust) {
		this.corporateCust = corporateCust;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getHomePhoneNo() {
		return homePhoneNo;
	}

	public void setHomePhoneNo(String homePhoneNo) {
		this.homePhoneNo = homePhoneNo;
	}

	public Object getMoibleNo() {
		return moibleNo;
	}

	public void setMoibleNo(Object moibleNo) {
		this.moibleNo = moibleNo;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public Object getAddress2() {
		return address2;
	}

	public void setAddress2(Object address2) {
		this.address2 = address2;
	}

	public String getAddress3() {
		return address3;
	}

	public void setAddress3(String address3) {
		this.address3 = address3;
	}

	public Object getAddress4() {
		return address4;
	}

	public void setAddress4(Object address4) {
		this.address4 = address4;
	}

	public Object getAddress5() {
		return address5;
	}

	public void setAddress5(Object address5) {
		this.address5 = address5;
	}

	public Object getCity() {
		return city;
	}

	public void setCity(Object city) {
		this.city = city;
	}

	public Object getZipCode() {
		return zipCode;
	}

	public void setZipCode(Object zipCode) {
		this.zipCode = zipCode;
	}

	public Object getCountry() {
		return country;
	}

	public void setCountry(Object country) {
		this.country = country;
	}

	public Object getIsVirtualCard() {
		return isVirtualCard;
	}

	public void setIsVirtualCard(Object isVirtualCard) {
		this.isVirtualCard = isVirtualCard;
	}

	public Object getAllowBlockCard() {
		return allowBlockCard;
	}

	public void setAllowBlockCard(Object allowBlockCard) {
		this.allowBlockCard = allowBlockCard;
	}

	public List<CreditCardStatementVo> getCreditCardStatementVo() {
		return creditCardStatementVo;
	}

	/**
	 * Keeps the given list reference itself, not a copy. Adding to or clearing that list
	 * afterwards changes what getCreditCardStatementVo returns, and the getter exposes the same
	 * list for mutation.
	 */
	public void setCreditCardStatementVo(List<CreditCardStatementVo> creditCardStatementVo) {
		this.creditCardStatementVo = creditCardStatementVo;
	}

	public Object getState() {
		return state;
	}

	public void setState(Object state) {
		this.state = state;
	}

	public String getCardProgAbrv() {
		return cardProgAbrv;
	}

	public void setCardProgAbrv(String cardProgAbrv) {
		this.cardProgAbrv = cardProgAbrv;
	}

	public String getCardProgProdType() {
		return cardProgProdType;
	}

	public void setCardProgProdType(String cardProgProdType) {
		this.cardProgProdType = cardProgProdType;
	}

	public Boolean getOptOutAllowed() {
		return optOutAllowed;
	}

	public void setOptOutAllowed(Boolean optOutAllowed) {
		this.optOutAllowed = optOutAllowed;
	}

	public Boolean getSelectable() {
		return selectable;
	}

	public void setSelectable(Boolean selectable) {
		this.selectable = selectable;
	}

	public String getShippingMethod() {
		return shippingMethod;
	}

	public void setShippingMethod(String shippingMethod) {
		this.shippingMethod = shippingMethod;
	}

	public Object getCvv() {
		return cvv;
	}

	/**
	 * Stores whatever value is passed, null included, with no masking; the getter returns that
	 * same reference.
	 */
	public void setCvv(Object cvv) {
		this.cvv = cvv;
	}

	public Object getLastTransAmount() {
		return lastTransAmount;
	}

	public void setLastTransAmount(Object lastTransAmount) {
		this.lastTransAmount = lastTransAmount;
	}

	public Object getLastTransDate() {
		return lastTransDate;
	}

	public void setLastTransDate(Object lastTransDate) {
		this.lastTransDate = lastTransDate;
	}

}
