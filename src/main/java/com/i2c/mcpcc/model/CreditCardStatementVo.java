/*
 * Holds one credit card statement snapshot as a mutable, serializable bag of values: limits,
 * balances, payments, dates, APRs, reward points and overdraft settings. Callers fill it through
 * the setters and read it back through the getters. Nothing is computed, validated or
 * cross-checked between fields, so any consistency between related figures, such as a limit and
 * its available amount, is up to whoever fills the object. Every field except one primitive is a
 * wrapper, String, List or Object and stays null until set. Declared types are mixed, so similar
 * figures may arrive as Double, Integer, String or Object depending on the field.
 */
package com.i2c.mcpcc.model;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so only the implicit no-argument one exists; a new instance has
 * every reference field null and availableActualCreditLimit at 0.0. Because of Serializable, Java
 * serialization writes every non-static field. Every value reachable from them, including list
 * elements and whatever is placed in the Object fields, must itself be serializable, or writing
 * the instance fails with NotSerializableException.
 */
public class CreditCardStatementVo implements Serializable {

	/**
	 * The fixed identifier keeps streams written earlier readable after fields are added or
	 * removed: Java then matches fields by name and gives absent ones their defaults. Changing a
	 * field's declared type, for example Double to Integer, still makes older streams fail to
	 * read.
	 */
	private static final long serialVersionUID = -309855135329597748L;
	
	/**
	 * Declared as Object, as are several identifiers, dates, APRs and flags below. Whatever
	 * instance is passed is stored as is, so readers must check its runtime type before casting;
	 * assuming the wrong type ends in ClassCastException.
	 */
	private Object referenceId;

	/**
	 * An identifier held as a Double is exact only up to 2^53; for example 9007199254740993 is
	 * stored as 9007199254740992.
	 */
	private Double binaryFileId;

	private String delqId;

	/**
	 * Counts such as this one, daysInStmtCycle, stmtDayOfMonth and nconsNonPayments are Double.
	 * Equality tests against whole numbers hold only while the stored values are exact integers.
	 */
	private Double daysOfDueDate;
	
	private Double credits;

	private Object paymentScheduleDate;

	private Double chCreditLimit;

	/**
	 * Dates here come either as String (dueDate, statementDate, paymentDueDate,
	 * lastPaymentReceiveDate) or as Object (nextStmtDate, lastStmtDate, stmtClosingDate and
	 * others). No format is enforced, so parsing and null checks fall to the reader.
	 */
	private String dueDate;

	private Object schdExeFlag;

	/**
	 * The explicit null matches the default. This field is reached only through
	 * getApplicableAprsList and setApplicableAprsList, so JavaBeans-style tools that map
	 * properties by accessor name see a property called applicableAprsList, while field-based
	 * tools see applicableAprs.
	 */
	private List<ApplicableAprs> applicableAprs = null;

	/**
	 * Amount-like values stored as String here and in pendingTransactionsBalance and payments are
	 * text. Arithmetic needs parsing first, and the caller must handle a null or non-numeric
	 * string.
	 */
	private String ledgerCashAdvanceCreditLimit;

	private Double stmtDayOfMonth;

	private Object limitAssignedDate;

	private Object overdraftBasis;

	private Double minCaPayment;

	/**
	 * availablePoints and availablePts are separate fields with separate accessors, and setting
	 * one never updates the other. The same holds for the other Points/Pts pairs, such as
	 * forfeitPoints and forfeitPts or redeemedPoints and redeemedPts.
	 */
	private Double availablePoints;

	private Double cashAdvanceLedgerBalance;

	private String lastPaymentReceiveDate;

	private Double prevStmtTotalPayments;

	private Object nextStmtDate;

	private Double daysInStmtCycle;

	private Double interestCharged;

	private Object odValidFrom;

	private Object stmtFileVoList;

	private Object lastStmtDate;

	private Double creditLimit;

	private String pendingTransactionsBalance;

	private String cpOptInRequiredForOverDraft;

	private Double minimumPaymentAmount;

	private Double previousBalance;

	private Double rewardExpiredPoints;

	private Double totalPaymentReceivedAmount;

	private String statementDate;

	private Double rewardCarryForwardPts;

	private Double availableCreditLimit;

	private Double availablePts;

	private Double feesCharged;

	private Double availableLegderCreditLimit;

	/**
	 * APRs are split across types: ebtApr and overdraftApr are Double, while cashAdvApr,
	 * purchaseApr and penalityApr are Object. Code that treats all rates alike must convert the
	 * Object ones itself.
	 */
	private Double ebtApr;

	private Double totBalTransferAmt;

	private Object introAprExpiry;

	private Double cashAdvanceBalance;

	private Double forfeitPts;

	private Object customerId;

	private Double nconsNonPayments;

	private Double rewardCashbackEarned;

	private Double lastPaymentReceivedAmount;

	private Double paymentOverdueTotalAmount;

	private Double outstandingBalance;

	private Double initalCreditLimit;

	private Double rewardCarryForwardPoints;

	/**
	 * Being a Boolean wrapper, this has three states: true, false, and null when never set. Using
	 * it directly as an if condition throws NullPointerException while it is null.
	 */
	private Boolean primaryCard;

	/**
	 * The only primitive field defaults to 0.0 instead of null, so an unset value cannot be told
	 * apart from a real zero.
	 */
	private double availableActualCreditLimit;

	private Double redeemedPts;

	private Object cashAdvApr;

	private Double currentCharges;

	private Double pastDueAmount;

	private Double chCashAdvLimit;

	private Double purchaseBalance;

	private Double paidAmount;

	private Object schdExeDtime;

	private Double cashAdvanceLimit;

	private Double redeemedPoints;

	private Object cardNo;

	private Double statementForfeitPts;

	private Object lastOdFeeOn;

	private Double statementPaymentAmount;

	private Double rewardExpiredPts;

	private Double pstTotPayments;

	private Double rewardCashbackYearToDate;

	private Object limitUpdateDate;

	private Double forfeitPoints;

	private Double statementBalance;

	private Double pstTotCredits;

	/**
	 * This and cpOptInRequiredForOverDraft and isCardLvlDst are held as String rather than
	 * Boolean. Nothing restricts their values, so readers compare the text themselves and must
	 * allow for null.
	 */
	private String chOptInRequiredForOverDraft;

	/**
	 * ccStmtFcDetailsList and ccStmtFcDetailsVoList are independent lists of untyped elements.
	 * Filling one leaves the other untouched, and each element needs a runtime type check before
	 * use.
	 */
	private List<Object> ccStmtFcDetailsList = null;

	private Double paymentScheduleAmount;

	private Object paymentStatusFlag;

	private Double minPurPayment;

	private String payments;

	private String isCardLvlDst;

	private Object penalityApr;

	private String paytCardDstOdr;

	private List<Object> ccStmtFcDetailsVoList = null;

	private Double statementRewardEarnedPts;

	private Double statementRedeemPts;

	private Double statementRewardExpiredPts;

	/**
	 * An Integer, while its counterpart statementForfeitPts is a Double. The two hold separate
	 * values, and moving a figure from the Double into this one through intValue drops the
	 * fraction, so 12.7 becomes 12. The range also stops at 2147483647.
	 */
	private Integer statementForfeitPoints;

	private Object purchaseApr;

	/**
	 * An Object, while the neighbouring remainingStatementBalance is a Double, so reading both as
	 * numbers needs a type check on this one first.
	 */
	private Object remainingMinimumPayment;

	private Double remainingStatementBalance;

	/**
	 * Also an Integer, paired with the Double statementRedeemPts; the same fraction and range
	 * limits apply when converting between them.
	 */
	private Integer statementRedeemPoints;
	
	private Double stmtCharges;
	
	private Object stmtClosingDate;

	private Double outStandingLedgerBalance;

	private Double overdraftLimit;
	
	private Double stmtCashAdvBal;

	private Object stmtStartingDate;

	private Double availableCashAdvanceLimit;

	private Object paymentOverDueDate;

	private Double overdraftApr;

	private Double paymentOverDueMinimumAmount;

	private Double statementRewardCashback;

	private Double statementRewardEarnedPoints;

	/**
	 * An Integer, while statementRewardExpiredPts is a Double; like the other pairs, they are
	 * stored independently.
	 */
	private Integer statementRewardExpiredPoints;

	private Object odValidTo;

	private Double allocatedCashAdvanceLimit;

	private Double otherCredits;

	private String paymentDueDate;

	
	
	/**
	 * Getters return the stored value without copying or defaulting, so an unset field comes back
	 * as null. Assigning that to a primitive, as in double d = getAllocatedCashAdvanceLimit(),
	 * then throws NullPointerException during unboxing.
	 */
	public Double getAllocatedCashAdvanceLimit() {
		return allocatedCashAdvanceLimit;
	}

	/**
	 * Returns the live list reference, so adding or removing elements through the result changes
	 * this object's own list. The result is null until setApplicableAprsList has been called with
	 * a list.
	 */
	public List<ApplicableAprs> getApplicableAprsList() {
		return applicableAprs;
	}

	/**
	 * The primitive field is boxed on each call, so this getter never returns null; a fresh
	 * instance yields 0.0.
	 */
	public Double getAvailableActualCreditLimit() {
		return availableActualCreditLimit;
	}

	public Double getAvailableCashAdvanceLimit() {
		return availableCashAdvanceLimit;
	}

	public Double getAvailableCreditLimit() {
		return availableCreditLimit;
	}

	public Double getAvailableLegderCreditLimit() {
		return availableLegderCreditLimit;
	}

	public Double getAvailablePoints() {
		return availablePoints;
	}

	public Double getAvailablePts() {
		return availablePts;
	}

	public Double getBinaryFileId() {
		return binaryFileId;
	}

	/**
	 * Returns whatever object was stored, with no formatting or conversion; callers decide how to
	 * read or display it.
	 */
	public Object getCardNo() {
		return cardNo;
	}

	public Object getCashAdvApr() {
		return cashAdvApr;
	}

	public Double getCashAdvanceBalance() {
		return cashAdvanceBalance;
	}

	public Double getCashAdvanceLedgerBalance() {
		return cashAdvanceLedgerBalance;
	}

	public Double getCashAdvanceLimit() {
		return cashAdvanceLimit;
	}

	/**
	 * Like the other list getters, this hands out the stored list itself, and changes made through
	 * it are visible to every holder of this instance.
	 */
	public List<Object> getCcStmtFcDetailsList() {
		return ccStmtFcDetailsList;
	}

	public List<Object> getCcStmtFcDetailsVoList() {
		return ccStmtFcDetailsVoList;
	}

	public Double getChCashAdvLimit() {
		return chCashAdvLimit;
	}

	public Double getChCreditLimit() {
		return chCreditLimit;
	}

	public String getChOptInRequiredForOverDraft() {
		return chOptInRequiredForOverDraft;
	}

	public String getCpOptInRequiredForOverDraft() {
		return cpOptInRequiredForOverDraft;
	}

	public Double getCreditLimit() {
		return creditLimit;
	}

	public Double getCredits() {
		return credits;
	}

	public Double getCurrentCharges() {
		return currentCharges;
	}

	public Object getCustomerId() {
		return customerId;
	}

	public Double getDaysInStmtCycle() {
		return daysInStmtCycle;
	}

	public Double getDaysOfDueDate() {
		return daysOfDueDate;
	}

	public String getDelqId() {
		return delqId;
	}

	public String getDueDate() {
		return dueDate;
	}

	public Double getEbtApr() {
		return ebtApr;
	}

	public Double getFeesCharged() {
		return feesCharged;
	}

	public Double getForfeitPoints() {
		return forfeitPoints;
	}

	public Double getForfeitPts() {
		return forfeitPts;
	}

	public Double getInitalCreditLimit() {
		return initalCreditLimit;
	}

	public Double getInterestCharged() {
		return interestCharged;
	}

	public Object getIntroAprExpiry() {
		return introAprExpiry;
	}

	public String getIsCardLvlDst() {
		return isCardLvlDst;
	}

	public Object getLastOdFeeOn() {
		return lastOdFeeOn;
	}

	public String getLastPaymentReceiveDate() {
		return lastPaymentReceiveDate;
	}

	public Double getLastPaymentReceivedAmount() {
		return lastPaymentReceivedAmount;
	}

	public Object getLastStmtDate() {
		return lastStmtDate;
	}

	public String getLedgerCashAdvanceCreditLimit() {
		return ledgerCashAdvanceCreditLimit;
	}

	public Object getLimitAssignedDate() {
		return limitAssignedDate;
	}

	public Object getLimitUpdateDate() {
		return limitUpdateDate;
	}

	public Double getMinCaPayment() {
		return minCaPayment;
	}

	public Double getMinPurPayment() {
		return minPurPayment;
	}

	public Double getMinimumPaymentAmount() {
		return minimumPaymentAmount;
	}

	/**
	 * The count comes back as a Double, so comparing it to an int needs a null check and then
	 * intValue or a widening comparison.
	 */
	public Double getNconsNonPayments() {
		return nconsNonPayments;
	}

	public Object getNextStmtDate() {
		return nextStmtDate;
	}

	public Object getOdValidFrom() {
		return odValidFrom;
	}

	public Object getOdValidTo() {
		return odValidTo;
	}

	public Double getOtherCredits() {
		return otherCredits;
	}

	public Double getOutStandingLedgerBalance() {
		return outStandingLedgerBalance;
	}

	public Double getOutstandingBalance() {
		return outstandingBalance;
	}

	public Double getOverdraftApr() {
		return overdraftApr;
	}

	public Object getOverdraftBasis() {
		return overdraftBasis;
	}

	public Double getOverdraftLimit() {
		return overdraftLimit;
	}

	public Double getPaidAmount() {
		return paidAmount;
	}

	public Double getPastDueAmount() {
		return pastDueAmount;
	}

	public String getPaymentDueDate() {
		return paymentDueDate;
	}

	public Object getPaymentOverDueDate() {
		return paymentOverDueDate;
	}

	public Double getPaymentOverDueMinimumAmount() {
		return paymentOverDueMinimumAmount;
	}

	public Double getPaymentOverdueTotalAmount() {
		return paymentOverdueTotalAmount;
	}

	public Double getPaymentScheduleAmount() {
		return paymentScheduleAmount;
	}

	public Object getPaymentScheduleDate() {
		return paymentScheduleDate;
	}

	public Object getPaymentStatusFlag() {
		return paymentStatusFlag;
	}

	public String getPayments() {
		return payments;
	}

	public String getPaytCardDstOdr() {
		return paytCardDstOdr;
	}

	public Object getPenalityApr() {
		return penalityApr;
	}

	public String getPendingTransactionsBalance() {
		return pendingTransactionsBalance;
	}

	public Double getPrevStmtTotalPayments() {
		return prevStmtTotalPayments;
	}

	public Double getPreviousBalance() {
		return previousBalance;
	}

	public Boolean getPrimaryCard() {
		return primaryCard;
	}

	public Double getPstTotCredits() {
		return pstTotCredits;
	}

	public Double getPstTotPayments() {
		return pstTotPayments;
	}

	public Object getPurchaseApr() {
		return purchaseApr;
	}

	public Double getPurchaseBalance() {
		return purchaseBalance;
	}

	public Double getRedeemedPoints() {
		return redeemedPoints;
	}

	public Double getRedeemedPts() {
		return redeemedPts;
	}

	public Object getReferenceId() {
		return referenceId;
	}

	public Object getRemainingMinimumPayment() {
		return remainingMinimumPayment;
	}

	public Double getRemainingStatementBalance() {
		return remainingStatementBalance;
	}

	public Double getRewardCarryForwardPoints() {
		return rewardCarryForwardPoints;
	}

	public Double getRewardCarryForwardPts() {
		return rewardCarryForwardPts;
	}

	public Double getRewardCashbackEarned() {
		return rewardCashbackEarned;
	}

	public Double getRewardCashbackYearToDate() {
		return rewardCashbackYearToDate;
	}

	public Double getRewardExpiredPoints() {
		return rewardExpiredPoints;
	}

	public Double getRewardExpiredPts() {
		return rewardExpiredPts;
	}

	public Object getSchdExeDtime() {
		return schdExeDtime;
	}

	public Object getSchdExeFlag() {
		return schdExeFlag;
	}

	public Double getStatementBalance() {
		return statementBalance;
	}

	public String getStatementDate() {
		return statementDate;
	}

	/**
	 * Returns Integer; code that reads all point figures as Double must first check for null, then
	 * convert with doubleValue.
	 */
	public Integer getStatementForfeitPoints() {
		return statementForfeitPoints;
	}

	public Double getStatementForfeitPts() {
		return statementForfeitPts;
	}

	public Double getStatementPaymentAmount() {
		return statementPaymentAmount;
	}

	public Integer getStatementRedeemPoints() {
		return statementRedeemPoints;
	}

	public Double getStatementRedeemPts() {
		return statementRedeemPts;
	}

	public Double getStatementRewardCashback() {
		return statementRewardCashback;
	}

	public Double getStatementRewardEarnedPoints() {
		return statementRewardEarnedPoints;
	}

	public Double getStatementRewardEarnedPts() {
		return statementRewardEarnedPts;
	}
	
	public Integer getStatementRewardExpiredPoints() {
		return statementRewardExpiredPoints;
	}

	public Double getStatementRewardExpiredPts() {
		return statementRewardExpiredPts;
	}

	public Double getStmtCashAdvBal() {
		return stmtCashAdvBal;
	}

	public Double getStmtCharges() {
		return stmtCharges;
	}

	public Object getStmtClosingDate() {
		return stmtClosingDate;
	}

	public Double getStmtDayOfMonth() {
		return stmtDayOfMonth;
	}

	/**
	 * Although the name mentions a list, the declared return type is Object, so the caller must
	 * test with instanceof before iterating.
	 */
	public Object getStmtFileVoList() {
		return stmtFileVoList;
	}

	public Object getStmtStartingDate() {
		return stmtStartingDate;
	}

	public Double getTotBalTransferAmt() {
		return totBalTransferAmt;
	}

	public Double getTotalPaymentReceivedAmount() {
		return totalPaymentReceivedAmount;
	}

	/**
	 * Setters store the argument as given, with no validation: null, negative, NaN or infinite
	 * amounts are all accepted and replace any earlier value.
	 */
	public void setAllocatedCashAdvanceLimit(Double allocatedCashAdvanceLimit) {
		this.allocatedCashAdvanceLimit = allocatedCashAdvanceLimit;
	}

	/**
	 * The caller's list instance is kept rather than a copy, so later changes the caller makes to
	 * that list show up here. Pass a new list if the two must stay independent.
	 */
	public void setApplicableAprsList(List<ApplicableAprs> applicableAprs) {
		this.applicableAprs = applicableAprs;
	}

	/**
	 * Takes a primitive double, so passing a null Double auto-unboxes and throws
	 * NullPointerException before the assignment. The field can only be set to a number such as
	 * 0.0, never back to unset.
	 */
	public void setAvailableActualCreditLimit(double availableActualCreditLimit) {
		this.availableActualCreditLimit = availableActualCreditLimit;
	}

	public void setAvailableCashAdvanceLimit(Double availableCashAdvanceLimit) {
		this.availableCashAdvanceLimit = availableCashAdvanceLimit;
	}

	public void setAvailableCreditLimit(Double availableCreditLimit) {
		this.availableCreditLimit = availableCreditLimit;
	}

	public void setAvailableLegderCreditLimit(Double availableLegderCreditLimit) {
		this.availableLegderCreditLimit = availableLegderCreditLimit;
	}

	public void setAvailablePoints(Double availablePoints) {
		this.availablePoints = availablePoints;
	}

	public void setAvailablePts(Double availablePts) {
		this.availablePts = availablePts;
	}

	public void setBinaryFileId(Double binaryFileId) {
		this.binaryFileId = binaryFileId;
	}

	public void setCardNo(Object cardNo) {
		this.cardNo = cardNo;
	}

	public void setCashAdvApr(Object cashAdvApr) {
		this.cashAdvApr = cashAdvApr;
	}

	public void setCashAdvanceBalance(Double cashAdvanceBalance) {
		this.cashAdvanceBalance = cashAdvanceBalance;
	}

	public void setCashAdvanceLedgerBalance(Double cashAdvanceLedgerBalance) {
		this.cashAdvanceLedgerBalance = cashAdvanceLedgerBalance;
	}

	public void setCashAdvanceLimit(Double cashAdvanceLimit) {
		this.cashAdvanceLimit = cashAdvanceLimit;
	}

	/**
	 * Stores the given list reference as is; passing null clears it, and passing the same list
	 * used for setCcStmtFcDetailsVoList makes both fields share one instance.
	 */
	public void setCcStmtFcDetailsList(List<Object> ccStmtFcDetailsList) {
		this.ccStmtFcDetailsList = ccStmtFcDetailsList;
	}

	public void setCcStmtFcDetailsVoList(List<Object> ccStmtFcDetailsVoList) {
		this.ccStmtFcDetailsVoList = ccStmtFcDetailsVoList;
	}

	public void setChCashAdvLimit(Double chCashAdvLimit) {
		this.chCashAdvLimit = chCashAdvLimit;
	}

	public void setChCreditLimit(Double chCreditLimit) {
		this.chCreditLimit = chCreditLimit;
	}

	public void setChOptInRequiredForOverDraft(String chOptInRequiredForOverDraft) {
		this.chOptInRequiredForOverDraft = chOptInRequiredForOverDraft;
	}

	public void setCpOptInRequiredForOverDraft(String cpOptInRequiredForOverDraft) {
		this.cpOptInRequiredForOverDraft = cpOptInRequiredForOverDraft;
	}

	public void setCreditLimit(Double creditLimit) {
		this.creditLimit = creditLimit;
	}

	public void setCredits(Double credits) {
		this.credits = credits;
	}

	public void setCurrentCharges(Double currentCharges) {
		this.currentCharges = currentCharges;
	}

	public void setCustomerId(Object customerId) {
		this.customerId = customerId;
	}

	public void setDaysInStmtCycle(Double daysInStmtCycle) {
		this.daysInStmtCycle = daysInStmtCycle;
	}

	public void setDaysOfDueDate(Double daysOfDueDate) {
		this.daysOfDueDate = daysOfDueDate;
	}

	public void setDelqId(String delqId) {
		this.delqId = delqId;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public void setEbtApr(Double ebtApr) {
		this.ebtApr = ebtApr;
	}

	public void setFeesCharged(Double feesCharged) {
		this.feesCharged = feesCharged;
	}

	public void setForfeitPoints(Double forfeitPoints) {
		this.forfeitPoints = forfeitPoints;
	}

	public void setForfeitPts(Double forfeitPts) {
		this.forfeitPts = forfeitPts;
	}

	public void setInitalCreditLimit(Double initalCreditLimit) {
		this.initalCreditLimit = initalCreditLimit;
	}

	public void setInterestCharged(Double interestCharged) {
		this.interestCharged = interestCharged;
	}

	public void setIntroAprExpiry(Object introAprExpiry) {
		this.introAprExpiry = introAprExpiry;
	}

	public void setIsCardLvlDst(String isCardLvlDst) {
		this.isCardLvlDst = isCardLvlDst;
	}

	public void setLastOdFeeOn(Object lastOdFeeOn) {
		this.lastOdFeeOn = lastOdFeeOn;
	}

	public void setLastPaymentReceiveDate(String lastPaymentReceiveDate) {
		this.lastPaymentReceiveDate = lastPaymentReceiveDate;
	}

	public void setLastPaymentReceivedAmount(Double lastPaymentReceivedAmount) {
		this.lastPaymentReceivedAmount = lastPaymentReceivedAmount;
	}

	public void setLastStmtDate(Object lastStmtDate) {
		this.lastStmtDate = lastStmtDate;
	}

	public void setLedgerCashAdvanceCreditLimit(String ledgerCashAdvanceCreditLimit) {
		this.ledgerCashAdvanceCreditLimit = ledgerCashAdvanceCreditLimit;
	}

	public void setLimitAssignedDate(Object limitAssignedDate) {
		this.limitAssignedDate = limitAssignedDate;
	}

	public void setLimitUpdateDate(Object limitUpdateDate) {
		this.limitUpdateDate = limitUpdateDate;
	}

	public void setMinCaPayment(Double minCaPayment) {
		this.minCaPayment = minCaPayment;
	}

	public void setMinPurPayment(Double minPurPayment) {
		this.minPurPayment = minPurPayment;
	}

	public void setMinimumPaymentAmount(Double minimumPaymentAmount) {
		this.minimumPaymentAmount = minimumPaymentAmount;
	}

	public void setNconsNonPayments(Double nconsNonPayments) {
		this.nconsNonPayments = nconsNonPayments;
	}

	public void setNextStmtDate(Object nextStmtDate) {
		this.nextStmtDate = nextStmtDate;
	}

	public void setOdValidFrom(Object odValidFrom) {
		this.odValidFrom = odValidFrom;
	}

	public void setOdValidTo(Object odValidTo) {
		this.odValidTo = odValidTo;
	}

	public void setOtherCredits(Double otherCredits) {
		this.otherCredits = otherCredits;
	}

	public void setOutStandingLedgerBalance(Double outStandingLedgerBalance) {
		this.outStandingLedgerBalance = outStandingLedgerBalance;
	}

	public void setOutstandingBalance(Double outstandingBalance) {
		this.outstandingBalance = outstandingBalance;
	}

	public void setOverdraftApr(Double overdraftApr) {
		this.overdraftApr = overdraftApr;
	}

	public void setOverdraftBasis(Object overdraftBasis) {
		this.overdraftBasis = overdraftBasis;
	}

	public void setOverdraftLimit(Double overdraftLimit) {
		this.overdraftLimit = overdraftLimit;
	}

	public void setPaidAmount(Double paidAmount) {
		this.paidAmount = paidAmount;
	}

	public void setPastDueAmount(Double pastDueAmount) {
		this.pastDueAmount = pastDueAmount;
	}

	public void setPaymentDueDate(String paymentDueDate) {
		this.paymentDueDate = paymentDueDate;
	}

	public void setPaymentOverDueDate(Object paymentOverDueDate) {
		this.paymentOverDueDate = paymentOverDueDate;
	}

	public void setPaymentOverDueMinimumAmount(Double paymentOverDueMinimumAmount) {
		this.paymentOverDueMinimumAmount = paymentOverDueMinimumAmount;
	}

	public void setPaymentOverdueTotalAmount(Double paymentOverdueTotalAmount) {
		this.paymentOverdueTotalAmount = paymentOverdueTotalAmount;
	}

	public void setPaymentScheduleAmount(Double paymentScheduleAmount) {
		this.paymentScheduleAmount = paymentScheduleAmount;
	}

	public void setPaymentScheduleDate(Object paymentScheduleDate) {
		this.paymentScheduleDate = paymentScheduleDate;
	}

	public void setPaymentStatusFlag(Object paymentStatusFlag) {
		this.paymentStatusFlag = paymentStatusFlag;
	}

	public void setPayments(String payments) {
		this.payments = payments;
	}

	public void setPaytCardDstOdr(String paytCardDstOdr) {
		this.paytCardDstOdr = paytCardDstOdr;
	}

	public void setPenalityApr(Object penalityApr) {
		this.penalityApr = penalityApr;
	}

	public void setPendingTransactionsBalance(String pendingTransactionsBalance) {
		this.pendingTransactionsBalance = pendingTransactionsBalance;
	}

	public void setPrevStmtTotalPayments(Double prevStmtTotalPayments) {
		this.prevStmtTotalPayments = prevStmtTotalPayments;
	}

	public void setPreviousBalance(Double previousBalance) {
		this.previousBalance = previousBalance;
	}

	/**
	 * Accepts null, which returns the field to its unset third state.
	 */
	public void setPrimaryCard(Boolean primaryCard) {
		this.primaryCard = primaryCard;
	}

	public void setPstTotCredits(Double pstTotCredits) {
		this.pstTotCredits = pstTotCredits;
	}

	public void setPstTotPayments(Double pstTotPayments) {
		this.pstTotPayments = pstTotPayments;
	}

	public void setPurchaseApr(Object purchaseApr) {
		this.purchaseApr = purchaseApr;
	}

	public void setPurchaseBalance(Double purchaseBalance) {
		this.purchaseBalance = purchaseBalance;
	}

	public void setRedeemedPoints(Double redeemedPoints) {
		this.redeemedPoints = redeemedPoints;
	}

	public void setRedeemedPts(Double redeemedPts) {
		this.redeemedPts = redeemedPts;
	}

	public void setReferenceId(Object referenceId) {
		this.referenceId = referenceId;
	}

	public void setRemainingMinimumPayment(Object remainingMinimumPayment) {
		this.remainingMinimumPayment = remainingMinimumPayment;
	}

	public void setRemainingStatementBalance(Double remainingStatementBalance) {
		this.remainingStatementBalance = remainingStatementBalance;
	}

	public void setRewardCarryForwardPoints(Double rewardCarryForwardPoints) {
		this.rewardCarryForwardPoints = rewardCarryForwardPoints;
	}

	public void setRewardCarryForwardPts(Double rewardCarryForwardPts) {
		this.rewardCarryForwardPts = rewardCarryForwardPts;
	}

	public void setRewardCashbackEarned(Double rewardCashbackEarned) {
		this.rewardCashbackEarned = rewardCashbackEarned;
	}

	public void setRewardCashbackYearToDate(Double rewardCashbackYearToDate) {
		this.rewardCashbackYearToDate = rewardCashbackYearToDate;
	}

	public void setRewardExpiredPoints(Double rewardExpiredPoints) {
		this.rewardExpiredPoints = rewardExpiredPoints;
	}

	public void setRewardExpiredPts(Double rewardExpiredPts) {
		this.rewardExpiredPts = rewardExpiredPts;
	}

	public void setSchdExeDtime(Object schdExeDtime) {
		this.schdExeDtime = schdExeDtime;
	}

	public void setSchdExeFlag(Object schdExeFlag) {
		this.schdExeFlag = schdExeFlag;
	}

	public void setStatementBalance(Double statementBalance) {
		this.statementBalance = statementBalance;
	}

	public void setStatementDate(String statementDate) {
		this.statementDate = statementDate;
	}

	/**
	 * Accepts an Integer, so a Double point figure must be converted first; for example 7.9
	 * through intValue stores 7.
	 */
	public void setStatementForfeitPoints(Integer statementForfeitPoints) {
		this.statementForfeitPoints = statementForfeitPoints;
	}

	public void setStatementForfeitPts(Double statementForfeitPts) {
		this.statementForfeitPts = statementForfeitPts;
	}

	public void setStatementPaymentAmount(Double statementPaymentAmount) {
		this.statementPaymentAmount = statementPaymentAmount;
	}

	public void setStatementRedeemPoints(Integer statementRedeemPoints) {
		this.statementRedeemPoints = statementRedeemPoints;
	}

	public void setStatementRedeemPts(Double statementRedeemPts) {
		this.statementRedeemPts = statementRedeemPts;
	}

	public void setStatementRewardCashback(Double statementRewardCashback) {
		this.statementRewardCashback = statementRewardCashback;
	}

	public void setStatementRewardEarnedPoints(Double statementRewardEarnedPoints) {
		this.statementRewardEarnedPoints = statementRewardEarnedPoints;
	}

	public void setStatementRewardEarnedPts(Double statementRewardEarnedPts) {
		this.statementRewardEarnedPts = statementRewardEarnedPts;
	}

	public void setStatementRewardExpiredPoints(Integer statementRewardExpiredPoints) {
		this.statementRewardExpiredPoints = statementRewardExpiredPoints;
	}

	public void setStatementRewardExpiredPts(Double statementRewardExpiredPts) {
		this.statementRewardExpiredPts = statementRewardExpiredPts;
	}

	public void setStmtCashAdvBal(Double stmtCashAdvBal) {
		this.stmtCashAdvBal = stmtCashAdvBal;
	}

	public void setStmtCharges(Double stmtCharges) {
		this.stmtCharges = stmtCharges;
	}

	public void setStmtClosingDate(Object stmtClosingDate) {
		this.stmtClosingDate = stmtClosingDate;
	}

	public void setStmtDayOfMonth(Double stmtDayOfMonth) {
		this.stmtDayOfMonth = stmtDayOfMonth;
	}

	/**
	 * Accepts any Object, not only a List; whatever is passed is what getStmtFileVoList later
	 * returns.
	 */
	public void setStmtFileVoList(Object stmtFileVoList) {
		this.stmtFileVoList = stmtFileVoList;
	}

	public void setStmtStartingDate(Object stmtStartingDate) {
		this.stmtStartingDate = stmtStartingDate;
	}

	public void setTotBalTransferAmt(Double totBalTransferAmt) {
		this.totBalTransferAmt = totBalTransferAmt;
	}

	/**
	 * Like every setter here, this replaces the previous value outright with no accumulation.
	 * Combining amounts means reading, adding and setting again; for example, an existing 100.0
	 * plus a new 50.0 must be stored as 150.0 by the caller.
	 */
	public void setTotalPaymentReceivedAmount(Double totalPaymentReceivedAmount) {
		this.totalPaymentReceivedAmount = totalPaymentReceivedAmount;
	}

}
