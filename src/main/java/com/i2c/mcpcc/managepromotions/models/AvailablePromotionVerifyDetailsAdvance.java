/*
 * Groups a billing start date, a nested InstallmentInfo and a total for the selected transactions.
 * The date and total stay as text, and the nested object is stored and returned by reference
 * rather than copied.
 */
package com.i2c.mcpcc.managepromotions.models;

import com.i2c.mcpcc.base.BaseModel;

public class AvailablePromotionVerifyDetailsAdvance extends BaseModel {
    private String billingStartDate;
    /**
     * Null until set; changes made through the returned object affect this holder.
     */
    private InstallmentInfo installmentInfo;
    private String totalSelectedTransactionsAmount;

    public String getBillingStartDate() {
        return billingStartDate;
    }

    public InstallmentInfo getInstallmentInfo() {
        return installmentInfo;
    }

    public String getTotalSelectedTransactionsAmount() {
        return totalSelectedTransactionsAmount;
    }

    public void setBillingStartDate(String billingStartDate) {
        this.billingStartDate = billingStartDate;
    }

    public void setInstallmentInfo(InstallmentInfo installmentInfo) {
        this.installmentInfo = installmentInfo;
    }

    public void setTotalSelectedTransactionsAmount(String totalSelectedTransactionsAmount) {
        this.totalSelectedTransactionsAmount = totalSelectedTransactionsAmount;
    }
}
