/*
 * Stores four values, two transaction ids, a business date and a processing-day value, behind
 * getters and setters with no other logic.
 */
package com.i2c.mcpcc.billpayment.response;

import com.i2c.mcpcc.base.BaseModel;

public class CancelScheduledPaymentResponse extends BaseModel {

    /**
     * Both transaction ids and processingDays are typed Object, so callers must check the runtime
     * type before casting; only businessDate is a String.
     */
    private Object billPaymentTransactionId;
    private String businessDate;
    private Object processingDays;
    private Object recurringBillPaymentTransactionId;

    public Object getBillPaymentTransactionId() {
        return billPaymentTransactionId;
    }

    public String getBusinessDate() {
        return businessDate;
    }

    public Object getProcessingDays() {
        return processingDays;
    }

    public Object getRecurringBillPaymentTransactionId() {
        return recurringBillPaymentTransactionId;
    }

    public void setBillPaymentTransactionId(Object billPaymentTransactionId) {
        this.billPaymentTransactionId = billPaymentTransactionId;
    }

    public void setBusinessDate(String businessDate) {
        this.businessDate = businessDate;
    }

    public void setProcessingDays(Object processingDays) {
        this.processingDays = processingDays;
    }

    public void setRecurringBillPaymentTransactionId(Object recurringBillPaymentTransactionId) {
        this.recurringBillPaymentTransactionId = recurringBillPaymentTransactionId;
    }
}
