/*
 * Data holder for one transaction shown within a category: amount and currency, descriptions,
 * date, ids, masked card number, merchant, an icon URL object, and two attached lists of
 * ExpenseSplit entries and TransReceipt records. It also carries split totals and an isExpanded
 * flag, all set and read through plain accessors with no checks.
 */
package com.i2c.mcpcc.expenseanalyzer.models;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.transactionhistory.model.IconURLObject;

import java.util.List;

/**
 * <p>
 * Model class that holds information of a transaction within category
 * </p>
 */
public class CategoryTransaction extends BaseModel {

    private String amount;

    private String currencyCode;

    private String currencySymbol;

    private String customDescription;

    /**
     * description, customDescription and transDesc are three separate text fields; none falls back
     * to another when null.
     */
    private String description;

    /**
     * Its accessors are isExpanded and setExpanded, so JavaBeans tools see the property name
     * expanded rather than isExpanded.
     */
    private boolean isExpanded;

    private IconURLObject iconURLObj;

    /**
     * Splits of this transaction, stored by reference from the setter and null until set.
     */
    private List<ExpenseSplit> listSplitTransVos;

    /**
     * Receipt records linked to this transaction; each TransReceipt copies its own byte data.
     */
    private List<TransReceipt> listTransReceipt;

    /**
     * Stored as given; this class does no masking itself.
     */
    private String maskedCardNo;

    private String merchantName;

    /**
     * remainingAmount and totalSplitsAmount are text filled by the caller; nothing here computes
     * them or checks that they add up to amount.
     */
    private String remainingAmount;

    private String totalSplitsAmount;

    /**
     * Date kept as text in whatever format the caller supplies.
     */
    private String transDate;

    private String transDesc;

    private String transId;

    public String getAmount() {
        return amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getCustomDescription() {
        return customDescription;
    }

    public String getDescription() {
        return description;
    }

    public IconURLObject getIconURLObj() {
        return iconURLObj;
    }

    public List<ExpenseSplit> getListSplitTransVos() {
        return listSplitTransVos;
    }

    public List<TransReceipt> getListTransReceipt() {
        return listTransReceipt;
    }

    public String getMaskedCardNo() {
        return maskedCardNo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getRemainingAmount() {
        return remainingAmount;
    }

    public String getTotalSplitsAmount() {
        return totalSplitsAmount;
    }

    public String getTransDate() {
        return transDate;
    }

    public String getTransDesc() {
        return transDesc;
    }

    public String getTransId() {
        return transId;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setCustomDescription(String customDescription) {
        this.customDescription = customDescription;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setIconURLObj(IconURLObject iconURLObj) {
        this.iconURLObj = iconURLObj;
    }

    public void setListSplitTransVos(List<ExpenseSplit> listSplitTransVos) {
        this.listSplitTransVos = listSplitTransVos;
    }

    public void setListTransReceipt(List<TransReceipt> listTransReceipt) {
        this.listTransReceipt = listTransReceipt;
    }

    public void setMaskedCardNo(String maskedCardNo) {
        this.maskedCardNo = maskedCardNo;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setRemainingAmount(String remainingAmount) {
        this.remainingAmount = remainingAmount;
    }

    public void setTotalSplitsAmount(String totalSplitsAmount) {
        this.totalSplitsAmount = totalSplitsAmount;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public void setTransDesc(String transDesc) {
        this.transDesc = transDesc;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }
}
