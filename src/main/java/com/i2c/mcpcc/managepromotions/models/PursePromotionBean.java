/*
 * Carries a promotion's details with every scalar value typed as String, including figures such as
 * aprRate, deferredPeriod and totalNoOfInstallments. The same figures are int or double in
 * PromotionDao. The class only stores and returns values, and no method parses, formats or
 * validates them. Moving data between this bean and PromotionDao therefore needs explicit
 * number-to-text conversion for those fields. It also has endDate and promotionType, which
 * PromotionDao lacks, and names its charges without the Str suffix.
 */
package com.i2c.mcpcc.managepromotions.models;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

/**
 * Extends BaseModel rather than the NewBaseModel used by PromotionDao. Every field is null until
 * its setter is called.
 */
public class PursePromotionBean extends BaseModel {

	/**
	 * Held as text, so "0", "" and null are three distinct stored states.
	 */
	private String paymentAmount;

	private String upfrontCharges;

	/**
	 * This is the only non-String field. The list is kept by reference, so edits through the
	 * getter's result change this bean.
	 */
	private List<AvailInstallmentItem> availInstallmentList;

	private String fcCharges;

	private String recurringFee;

	private String promotionNickName;

	private String remainingPaymentAmount;

	/**
	 * A String here, where PromotionDao stores the deferred period as an int count.
	 */
	private String deferredPeriod;

	/**
	 * Also a String, where PromotionDao keeps it as a double. A value such as "12.5" must be
	 * parsed before any calculation.
	 */
	private String aprRate;

	/**
	 * Text here but an int in PromotionDao, so "24" and 24 describe the same count in the two
	 * models.
	 */
	private String totalNoOfInstallments;

	private String paidDeferredAmount;

	/**
	 * Has no counterpart in PromotionDao, which offers validDate, rateApplicableTill and
	 * deferredPeriodExpiry instead.
	 */
	private String endDate;

	private String useCaseId;

	private String chBankAddr;

	private String chApprovedAmt;

	private String displayName;

	private String chBankName;

	private String chReqAmt;

	private String chBankActNo;

	/**
	 * A free-form String that the class does not check against any set of allowed values.
	 */
	private String promotionType;

	private String startDate;

	private String approvalDays;

	private String existingDefBalance;

	private String totalPrincipalAmount;

	public String getPaymentAmount() {
		return paymentAmount;
	}

	public void setPaymentAmount(String paymentAmount) {
		this.paymentAmount = paymentAmount;
	}

	public String getUpfrontCharges() {
		return upfrontCharges;
	}

	public void setUpfrontCharges(String upfrontCharges) {
		this.upfrontCharges = upfrontCharges;
	}

	public List<AvailInstallmentItem> getAvailInstallmentList() {
		return availInstallmentList;
	}

	/**
	 * Stores the caller's list without copying it.
	 */
	public void setAvailInstallmentList(List<AvailInstallmentItem> availInstallmentList) {
		this.availInstallmentList = availInstallmentList;
	}

	public String getFcCharges() {
		return fcCharges;
	}

	public void setFcCharges(String fcCharges) {
		this.fcCharges = fcCharges;
	}

	public String getRecurringFee() {
		return recurringFee;
	}

	public void setRecurringFee(String recurringFee) {
		this.recurringFee = recurringFee;
	}

	public String getPromotionNickName() {
		return promotionNickName;
	}

	public void setPromotionNickName(String promotionNickName) {
		this.promotionNickName = promotionNickName;
	}

	public String getRemainingPaymentAmount() {
		return remainingPaymentAmount;
	}

	public void setRemainingPaymentAmount(String remainingPaymentAmount) {
		this.remainingPaymentAmount = remainingPaymentAmount;
	}

	public String getDeferredPeriod() {
		return deferredPeriod;
	}

	public void setDeferredPeriod(String deferredPeriod) {
		this.deferredPeriod = deferredPeriod;
	}

	public String getAprRate() {
		return aprRate;
	}

	/**
	 * Accepts any text, including non-numeric values, with no check.
	 */
	public void setAprRate(String aprRate) {
		this.aprRate = aprRate;
	}

	public String getTotalNoOfInstallments() {
		return totalNoOfInstallments;
	}

	public void setTotalNoOfInstallments(String totalNoOfInstallments) {
		this.totalNoOfInstallments = totalNoOfInstallments;
	}

	public String getPaidDeferredAmount() {
		return paidDeferredAmount;
	}

	public void setPaidDeferredAmount(String paidDeferredAmount) {
		this.paidDeferredAmount = paidDeferredAmount;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getUseCaseId() {
		return useCaseId;
	}

	public void setUseCaseId(String useCaseId) {
		this.useCaseId = useCaseId;
	}

	public String getChBankAddr() {
		return chBankAddr;
	}

	public void setChBankAddr(String chBankAddr) {
		this.chBankAddr = chBankAddr;
	}

	public String getChApprovedAmt() {
		return chApprovedAmt;
	}

	public void setChApprovedAmt(String chApprovedAmt) {
		this.chApprovedAmt = chApprovedAmt;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getChBankName() {
		return chBankName;
	}

	public void setChBankName(String chBankName) {
		this.chBankName = chBankName;
	}

	public String getChReqAmt() {
		return chReqAmt;
	}

	public void setChReqAmt(String chReqAmt) {
		this.chReqAmt = chReqAmt;
	}

	public String getChBankActNo() {
		return chBankActNo;
	}

	public void setChBankActNo(String chBankActNo) {
		this.chBankActNo = chBankActNo;
	}

	public String getPromotionType() {
		return promotionType;
	}

	public void setPromotionType(String promotionType) {
		this.promotionType = promotionType;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getApprovalDays() {
		return approvalDays;
	}

	public void setApprovalDays(String approvalDays) {
		this.approvalDays = approvalDays;
	}

	public String getExistingDefBalance() {
		return existingDefBalance;
	}

	public void setExistingDefBalance(String existingDefBalance) {
		this.existingDefBalance = existingDefBalance;
	}

	public String getTotalPrincipalAmount() {
		return totalPrincipalAmount;
	}

	/**
	 * The final setter, like every other one here, stores the given value without any validation.
	 */
	public void setTotalPrincipalAmount(String totalPrincipalAmount) {
		this.totalPrincipalAmount = totalPrincipalAmount;
	}
}
