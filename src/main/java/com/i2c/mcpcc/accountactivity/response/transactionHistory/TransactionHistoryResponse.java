/*
 * Carries one transaction-history entry as a flat set of private fields, each with exactly one
 * getter and one setter: card, account, purse, merchant, amounts, balances, trace numbers, dates
 * and split data. No method validates, converts or derives anything, so each setter stores its
 * argument as given, null included, and the matching getter returns that same value. Three
 * accessor pairs use names that differ from their fields: accpNameAndLoc for
 * acceptorNameAndLocation, description for transDesc, and dateViewVisible for isDateViewVisible.
 * Any JavaBeans-style reader therefore sees those names rather than the field names. Split data is
 * attached through a SplitTransVo and a separate untyped list field.
 */
package com.i2c.mcpcc.accountactivity.response.transactionHistory;

import com.i2c.mcpcc.base.BaseModel;

public class TransactionHistoryResponse extends BaseModel {

    /**
     * Fields typed Object accept any value, and nothing here fixes their runtime type, so code
     * reading them must check or cast what comes back.
     */
    private Object accountNo;

    private Object accountNoToken;

    private Object accountType;

    /**
     * This field is reached only through getAccpNameAndLoc and setAccpNameAndLoc, so its bean
     * property name is accpNameAndLoc, not the field name.
     */
    private String acceptorNameAndLocation;

    private Object additionalData1;

    private Object additionalData2;

    private Object additionalData3;

    /**
     * Amounts and balances are held as strings rather than numbers, and this class never parses or
     * formats them, so empty or non-numeric text is kept exactly as given.
     */
    private String amount;

    private String amountReq;

    private String arn;

    private String availableBalance;

    private String balance;

    private Object billCurrencyCode;

    private Object billExchangeRate;

    private String branchFiid;

    /**
     * Dates are strings in whatever format was supplied, and no parsing or ordering is enforced
     * among businessDate, postedDate, statementDate and transDate.
     */
    private String businessDate;

    private String cardAcceptorId;

    private String cardNo;

    private String cardPrgAbrv;

    private String cardPrgId;

    private String cardSeqNo;

    private Object cardStatus;

    private String cardType;

    private String cashAdvanced;

    private String city;

    private Object clearAccountNo;

    /**
     * The clear, masked and plain forms of the card, purse, funding, target and account numbers
     * are separate fields. Setting one never updates the others, so callers must fill each
     * counterpart themselves if the forms are to agree.
     */
    private String clearCardNo;

    private Object clearFundingCardNo;

    private String clearPurseNo;

    private Object clearToCardNo;

    private Object consumerEntry;

    private Object contactId;

    private String countryCode;

    private String creditCardPayment;

    private String currencyCode;

    /**
     * Paired with amountReq, this is stored independently of currencyCode and amount, and no
     * conversion between the two currencies is done here.
     */
    private String currencyCodeReq;

    private String currencySymbol;

    private String customDescription;

    private Object customerId;

    private String deviceId;

    private String deviceType;

    /**
     * The existing, new and primary card groups each hold number, reference and clear or masked
     * forms as untyped, independent values with no link to cardNo.
     */
    private Object existingCardNumber;

    private Object existingCardRefrNo;

    private Object existingClearCardNo;

    private Object existingMaskedCardNo;

    private Object expiryOn;

    private Object feeAmount;

    private String firstName;

    private Object fundingCardNo;

    /**
     * Untyped, so a Boolean, a string or null can all be stored here, and readers must handle
     * whichever form was set.
     */
    private Object includeUnbilledTrans;

    /**
     * Primitive boolean, so it defaults to false and can never be null, unlike the Boolean split
     * flags. Its getter isDateViewVisible() shares this field's name, which Java allows because
     * fields and methods have separate namespaces.
     */
    private boolean isDateViewVisible;

    /**
     * Held as a string, not a boolean, and this class does no mapping of its text to true or
     * false.
     */
    private String isMainCard;

    private String isoMessageType;

    private String lastName;

    private String maskedCardNo;

    private Object maskedFundingCardNo;

    private String maskedPurseNo;

    private Object maskedToCardNo;

    private String mcc;

    private String merchantLocation;

    private String merchantName;

    private String messageTypeIdentifier;

    private Object newCardNo;

    private Object newCardRefNo;

    private Object newCardSrNo;

    private Object newClearCardNo;

    private Object newMaskedCardNo;

    private Object orgTraceAudit;

    private String postedDate;

    private Object primaryCardNo;

    private Object primaryCardRefrNo;

    private Object primaryClearCardNo;

    private Object primaryMaskedCardNo;

    private Object purseInterfaceId;

    private String purseNo;

    private Object referenceId;

    private String remainingBalance;

    private String responseCode;

    private String revRespCode;

    /**
     * Integer rather than int, so an unset value stays null, and unboxing it into an int without a
     * null check throws NullPointerException.
     */
    private Integer revTraceAudit;

    private Object serviceId;

    /**
     * Boolean wrapper with three states: null when never set, true, or false. Code such as if
     * (getSplitAdjustedTrans()) throws NullPointerException while it is null.
     */
    private Boolean splitAdjustedTrans;

    /**
     * Untyped, so whatever collection or value is set comes back as is, and it is not kept in step
     * with splitTransVo.
     */
    private Object splitTransList;

    /**
     * Holds the single split object by reference, so later changes made through the SplitTransVo
     * that was passed in stay visible here, because neither accessor copies it.
     */
    private SplitTransVo splitTransVo;

    /**
     * Like splitAdjustedTrans, this is a nullable Boolean, so null, true and false are all
     * distinct stored states.
     */
    private Boolean splitedTrans;

    private Object state;

    private String statementDate;

    private String switchId;

    /**
     * sysTraceAuditNo and traceAuditNo are strings, orgTraceAudit is an Object and revTraceAudit
     * is an Integer. Nothing here converts between them, so comparing them needs explicit
     * conversion by the caller.
     */
    private String sysTraceAuditNo;

    private Object toCardNo;

    private String traceAuditNo;

    private Object transCode;

    private String transDate;

    /**
     * Read and written only through getDescription and setDescription, with no transDesc-named
     * accessor, and customDescription is a separate field that is never used as a fallback.
     */
    private String transDesc;

    private String transId;

    /**
     * Integer wrapper, so it is null until set, and no range of values is checked.
     */
    private Integer transIndicator;

    /**
     * The receipt and tag lists are untyped Objects, so their element type is whatever the caller
     * stored.
     */
    private Object transReceiptList;

    private Object transTagList;

    private Object transTypeAbbrv;

    private String transTypeId;


    public Object getAccountNo() {
        return accountNo;
    }

    public Object getAccountNoToken() {
        return accountNoToken;
    }

    public Object getAccountType() {
        return accountType;
    }

    /**
     * Returns acceptorNameAndLocation, and this shortened accessor name, not the field name, is
     * what JavaBeans-style readers report as the property.
     */
    public String getAccpNameAndLoc() {
        return acceptorNameAndLocation;
    }

    public Object getAdditionalData1() {
        return additionalData1;
    }

    public Object getAdditionalData2() {
        return additionalData2;
    }

    public Object getAdditionalData3() {
        return additionalData3;
    }

    public String getAmount() {
        return amount;
    }

    public String getAmountReq() {
        return amountReq;
    }

    public String getArn() {
        return arn;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public String getBalance() {
        return balance;
    }

    /**
     * Untyped, so the caller must cast the result, and no link to currencyCode or billExchangeRate
     * is kept.
     */
    public Object getBillCurrencyCode() {
        return billCurrencyCode;
    }

    public Object getBillExchangeRate() {
        return billExchangeRate;
    }

    public String getBranchFiid() {
        return branchFiid;
    }

    public String getBusinessDate() {
        return businessDate;
    }

    public String getCardAcceptorId() {
        return cardAcceptorId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardPrgAbrv() {
        return cardPrgAbrv;
    }

    public String getCardPrgId() {
        return cardPrgId;
    }

    public String getCardSeqNo() {
        return cardSeqNo;
    }

    public Object getCardStatus() {
        return cardStatus;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCashAdvanced() {
        return cashAdvanced;
    }

    public String getCity() {
        return city;
    }

    public Object getClearAccountNo() {
        return clearAccountNo;
    }

    /**
     * Returns only the stored clear value, which is never derived from cardNo or maskedCardNo.
     */
    public String getClearCardNo() {
        return clearCardNo;
    }

    public Object getClearFundingCardNo() {
        return clearFundingCardNo;
    }

    public String getClearPurseNo() {
        return clearPurseNo;
    }

    public Object getClearToCardNo() {
        return clearToCardNo;
    }

    public Object getConsumerEntry() {
        return consumerEntry;
    }

    public Object getContactId() {
        return contactId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCreditCardPayment() {
        return creditCardPayment;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencyCodeReq() {
        return currencyCodeReq;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getCustomDescription() {
        return customDescription;
    }

    public Object getCustomerId() {
        return customerId;
    }

    /**
     * Returns transDesc, not customDescription, so a null transDesc comes back as null even when
     * customDescription is set.
     */
    public String getDescription() {
        return transDesc;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public Object getExistingCardNumber() {
        return existingCardNumber;
    }

    public Object getExistingCardRefrNo() {
        return existingCardRefrNo;
    }

    public Object getExistingClearCardNo() {
        return existingClearCardNo;
    }

    public Object getExistingMaskedCardNo() {
        return existingMaskedCardNo;
    }

    public Object getExpiryOn() {
        return expiryOn;
    }

    public Object getFeeAmount() {
        return feeAmount;
    }

    public String getFirstName() {
        return firstName;
    }

    public Object getFundingCardNo() {
        return fundingCardNo;
    }

    public Object getIncludeUnbilledTrans() {
        return includeUnbilledTrans;
    }

    public String getIsMainCard() {
        return isMainCard;
    }

    public String getIsoMessageType() {
        return isoMessageType;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMaskedCardNo() {
        return maskedCardNo;
    }

    public Object getMaskedFundingCardNo() {
        return maskedFundingCardNo;
    }

    public String getMaskedPurseNo() {
        return maskedPurseNo;
    }

    public Object getMaskedToCardNo() {
        return maskedToCardNo;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMerchantLocation() {
        return merchantLocation;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMessageTypeIdentifier() {
        return messageTypeIdentifier;
    }

    public Object getNewCardNo() {
        return newCardNo;
    }

    public Object getNewCardRefNo() {
        return newCardRefNo;
    }

    public Object getNewCardSrNo() {
        return newCardSrNo;
    }

    public Object getNewClearCardNo() {
        return newClearCardNo;
    }

    public Object getNewMaskedCardNo() {
        return newMaskedCardNo;
    }

    public Object getOrgTraceAudit() {
        return orgTraceAudit;
    }

    public String getPostedDate() {
        return postedDate;
    }

    public Object getPrimaryCardNo() {
        return primaryCardNo;
    }

    public Object getPrimaryCardRefrNo() {
        return primaryCardRefrNo;
    }

    public Object getPrimaryClearCardNo() {
        return primaryClearCardNo;
    }

    public Object getPrimaryMaskedCardNo() {
        return primaryMaskedCardNo;
    }

    public Object getPurseInterfaceId() {
        return purseInterfaceId;
    }

    public String getPurseNo() {
        return purseNo;
    }

    public Object getReferenceId() {
        return referenceId;
    }

    public String getRemainingBalance() {
        return remainingBalance;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getRevRespCode() {
        return revRespCode;
    }

    /**
     * Can return null when never set, because the field is an Integer, so assigning the result
     * straight to an int needs a null check first.
     */
    public Integer getRevTraceAudit() {
        return revTraceAudit;
    }

    public Object getServiceId() {
        return serviceId;
    }

    /**
     * Returns the wrapper as stored, so null, meaning never set, is possible alongside true and
     * false.
     */
    public Boolean getSplitAdjustedTrans() {
        return splitAdjustedTrans;
    }

    public Object getSplitTransList() {
        return splitTransList;
    }

    /**
     * Returns the stored reference itself, so a caller that modifies it changes this response's
     * split data too.
     */
    public SplitTransVo getSplitTransVo() {
        return splitTransVo;
    }

    public Boolean getSplitedTrans() {
        return splitedTrans;
    }

    public Object getState() {
        return state;
    }

    public String getStatementDate() {
        return statementDate;
    }

    public String getSwitchId() {
        return switchId;
    }

    public String getSysTraceAuditNo() {
        return sysTraceAuditNo;
    }

    public Object getToCardNo() {
        return toCardNo;
    }

    public String getTraceAuditNo() {
        return traceAuditNo;
    }

    public Object getTransCode() {
        return transCode;
    }

    public String getTransDate() {
        return transDate;
    }

    public String getTransId() {
        return transId;
    }

    /**
     * Returns null when never set, because the field is an Integer wrapper.
     */
    public Integer getTransIndicator() {
        return transIndicator;
    }

    public Object getTransReceiptList() {
        return transReceiptList;
    }

    public Object getTransTagList() {
        return transTagList;
    }

    public Object getTransTypeAbbrv() {
        return transTypeAbbrv;
    }

    public String getTransTypeId() {
        return transTypeId;
    }

    /**
     * Named after the field but forms the bean property dateViewVisible. It returns false until
     * setDateViewVisible(true) is called.
     */
    public boolean isDateViewVisible() {
        return isDateViewVisible;
    }

    public void setAccountNo(Object accountNo) {
        this.accountNo = accountNo;
    }

    public void setAccountNoToken(Object accountNoToken) {
        this.accountNoToken = accountNoToken;
    }

    public void setAccountType(Object accountType) {
        this.accountType = accountType;
    }

    /**
     * Stores into acceptorNameAndLocation, and a null argument clears the value that
     * getAccpNameAndLoc returns.
     */
    public void setAccpNameAndLoc(String acceptorNameAndLocation) {
        this.acceptorNameAndLocation = acceptorNameAndLocation;
    }

    public void setAdditionalData1(Object additionalData1) {
        this.additionalData1 = additionalData1;
    }

    public void setAdditionalData2(Object additionalData2) {
        this.additionalData2 = additionalData2;
    }

    public void setAdditionalData3(Object additionalData3) {
        this.additionalData3 = additionalData3;
    }

    /**
     * Any string is accepted: for example "12.50", "-3" and "" are each stored and returned
     * unchanged, with no check against balance or availableBalance.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAmountReq(String amountReq) {
        this.amountReq = amountReq;
    }

    public void setArn(String arn) {
        this.arn = arn;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBillCurrencyCode(Object billCurrencyCode) {
        this.billCurrencyCode = billCurrencyCode;
    }

    public void setBillExchangeRate(Object billExchangeRate) {
        this.billExchangeRate = billExchangeRate;
    }

    public void setBranchFiid(String branchFiid) {
        this.branchFiid = branchFiid;
    }

    public void setBusinessDate(String businessDate) {
        this.businessDate = businessDate;
    }

    public void setCardAcceptorId(String cardAcceptorId) {
        this.cardAcceptorId = cardAcceptorId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardPrgAbrv(String cardPrgAbrv) {
        this.cardPrgAbrv = cardPrgAbrv;
    }

    public void setCardPrgId(String cardPrgId) {
        this.cardPrgId = cardPrgId;
    }

    public void setCardSeqNo(String cardSeqNo) {
        this.cardSeqNo = cardSeqNo;
    }

    public void setCardStatus(Object cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCashAdvanced(String cashAdvanced) {
        this.cashAdvanced = cashAdvanced;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClearAccountNo(Object clearAccountNo) {
        this.clearAccountNo = clearAccountNo;
    }

    public void setClearCardNo(String clearCardNo) {
        this.clearCardNo = clearCardNo;
    }

    public void setClearFundingCardNo(Object clearFundingCardNo) {
        this.clearFundingCardNo = clearFundingCardNo;
    }

    public void setClearPurseNo(String clearPurseNo) {
        this.clearPurseNo = clearPurseNo;
    }

    public void setClearToCardNo(Object clearToCardNo) {
        this.clearToCardNo = clearToCardNo;
    }

    public void setConsumerEntry(Object consumerEntry) {
        this.consumerEntry = consumerEntry;
    }

    public void setContactId(Object contactId) {
        this.contactId = contactId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCreditCardPayment(String creditCardPayment) {
        this.creditCardPayment = creditCardPayment;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencyCodeReq(String currencyCodeReq) {
        this.currencyCodeReq = currencyCodeReq;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setCustomDescription(String customDescription) {
        this.customDescription = customDescription;
    }

    public void setCustomerId(Object customerId) {
        this.customerId = customerId;
    }

    /**
     * Pairs with isDateViewVisible() to form the dateViewVisible property. The field is assigned
     * without this. because the parameter name differs from it.
     */
    public void setDateViewVisible(boolean dateViewVisible) {
        isDateViewVisible = dateViewVisible;
    }

    /**
     * Writes transDesc and leaves customDescription untouched. For example, setDescription("Fee")
     * then getDescription() gives "Fee", while getCustomDescription() keeps its earlier value.
     */
    public void setDescription(String description) {
        this.transDesc = description;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setExistingCardNumber(Object existingCardNumber) {
        this.existingCardNumber = existingCardNumber;
    }

    public void setExistingCardRefrNo(Object existingCardRefrNo) {
        this.existingCardRefrNo = existingCardRefrNo;
    }

    public void setExistingClearCardNo(Object existingClearCardNo) {
        this.existingClearCardNo = existingClearCardNo;
    }

    public void setExistingMaskedCardNo(Object existingMaskedCardNo) {
        this.existingMaskedCardNo = existingMaskedCardNo;
    }

    public void setExpiryOn(Object expiryOn) {
        this.expiryOn = expiryOn;
    }

    public void setFeeAmount(Object feeAmount) {
        this.feeAmount = feeAmount;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFundingCardNo(Object fundingCardNo) {
        this.fundingCardNo = fundingCardNo;
    }

    public void setIncludeUnbilledTrans(Object includeUnbilledTrans) {
        this.includeUnbilledTrans = includeUnbilledTrans;
    }

    public void setIsMainCard(String isMainCard) {
        this.isMainCard = isMainCard;
    }

    public void setIsoMessageType(String isoMessageType) {
        this.isoMessageType = isoMessageType;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMaskedCardNo(String maskedCardNo) {
        this.maskedCardNo = maskedCardNo;
    }

    public void setMaskedFundingCardNo(Object maskedFundingCardNo) {
        this.maskedFundingCardNo = maskedFundingCardNo;
    }

    public void setMaskedPurseNo(String maskedPurseNo) {
        this.maskedPurseNo = maskedPurseNo;
    }

    public void setMaskedToCardNo(Object maskedToCardNo) {
        this.maskedToCardNo = maskedToCardNo;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMerchantLocation(String merchantLocation) {
        this.merchantLocation = merchantLocation;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMessageTypeIdentifier(String messageTypeIdentifier) {
        this.messageTypeIdentifier = messageTypeIdentifier;
    }

    public void setNewCardNo(Object newCardNo) {
        this.newCardNo = newCardNo;
    }

    public void setNewCardRefNo(Object newCardRefNo) {
        this.newCardRefNo = newCardRefNo;
    }

    public void setNewCardSrNo(Object newCardSrNo) {
        this.newCardSrNo = newCardSrNo;
    }

    public void setNewClearCardNo(Object newClearCardNo) {
        this.newClearCardNo = newClearCardNo;
    }

    public void setNewMaskedCardNo(Object newMaskedCardNo) {
        this.newMaskedCardNo = newMaskedCardNo;
    }

    public void setOrgTraceAudit(Object orgTraceAudit) {
        this.orgTraceAudit = orgTraceAudit;
    }

    public void setPostedDate(String postedDate) {
        this.postedDate = postedDate;
    }

    public void setPrimaryCardNo(Object primaryCardNo) {
        this.primaryCardNo = primaryCardNo;
    }

    public void setPrimaryCardRefrNo(Object primaryCardRefrNo) {
        this.primaryCardRefrNo = primaryCardRefrNo;
    }

    public void setPrimaryClearCardNo(Object primaryClearCardNo) {
        this.primaryClearCardNo = primaryClearCardNo;
    }

    public void setPrimaryMaskedCardNo(Object primaryMaskedCardNo) {
        this.primaryMaskedCardNo = primaryMaskedCardNo;
    }

    public void setPurseInterfaceId(Object purseInterfaceId) {
        this.purseInterfaceId = purseInterfaceId;
    }

    public void setPurseNo(String purseNo) {
        this.purseNo = purseNo;
    }

    public void setReferenceId(Object referenceId) {
        this.referenceId = referenceId;
    }

    /**
     * No relation among remainingBalance, balance and availableBalance is computed or enforced, so
     * each of the three is set on its own.
     */
    public void setRemainingBalance(String remainingBalance) {
        this.remainingBalance = remainingBalance;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setRevRespCode(String revRespCode) {
        this.revRespCode = revRespCode;
    }

    /**
     * An int argument is autoboxed, but passing null clears the value rather than setting it to
     * zero.
     */
    public void setRevTraceAudit(Integer revTraceAudit) {
        this.revTraceAudit = revTraceAudit;
    }

    public void setServiceId(Object serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Passing null puts the flag back into its unset third state, which is distinct from false.
     */
    public void setSplitAdjustedTrans(Boolean splitAdjustedTrans) {
        this.splitAdjustedTrans = splitAdjustedTrans;
    }

    /**
     * Stores any object as the split list, with no check that it matches or contains the
     * SplitTransVo set through setSplitTransVo.
     */
    public void setSplitTransList(Object splitTransList) {
        this.splitTransList = splitTransList;
    }

    /**
     * Stores the caller's object without copying, so one SplitTransVo reused across several
     * responses is shared by all of them.
     */
    public void setSplitTransVo(SplitTransVo splitTransVo) {
        this.splitTransVo = splitTransVo;
    }

    /**
     * Accepts null, true or false, and the value is independent of splitAdjustedTrans.
     */
    public void setSplitedTrans(Boolean splitedTrans) {
        this.splitedTrans = splitedTrans;
    }

    public void setState(Object state) {
        this.state = state;
    }

    public void setStatementDate(String statementDate) {
        this.statementDate = statementDate;
    }

    public void setSwitchId(String switchId) {
        this.switchId = switchId;
    }

    public void setSysTraceAuditNo(String sysTraceAuditNo) {
        this.sysTraceAuditNo = sysTraceAuditNo;
    }

    public void setToCardNo(Object toCardNo) {
        this.toCardNo = toCardNo;
    }

    public void setTraceAuditNo(String traceAuditNo) {
        this.traceAuditNo = traceAuditNo;
    }

    public void setTransCode(Object transCode) {
        this.transCode = transCode;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    /**
     * Accepts null, and no range of indicator values is checked.
     */
    public void setTransIndicator(Integer transIndicator) {
        this.transIndicator = transIndicator;
    }

    public void setTransReceiptList(Object transReceiptList) {
        this.transReceiptList = transReceiptList;
    }

    public void setTransTagList(Object transTagList) {
        this.transTagList = transTagList;
    }

    public void setTransTypeAbbrv(Object transTypeAbbrv) {
        this.transTypeAbbrv = transTypeAbbrv;
    }

    /**
     * transTypeId is a String while transTypeAbbrv and transCode are untyped Objects, and this
     * setter stores the text with no check against either.
     */
    public void setTransTypeId(String transTypeId) {
        this.transTypeId = transTypeId;
    }
}
