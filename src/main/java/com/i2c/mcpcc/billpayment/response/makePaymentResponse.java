/*
 * Holds payment result data: the bill payment transaction id, a recurring transaction id, the
 * business date and the processing days.
 */
package com.i2c.mcpcc.billpayment.response;

import com.i2c.mcpcc.base.BaseModel;

public class makePaymentResponse extends BaseModel {

    /**
     * Both transaction ids and processingDays are Object, so a number or string is returned
     * exactly as set, and null until set.
     */
    private Object billPaymentTransactionId;
    /**
     * The business date is kept as text; nothing here parses it.
     */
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
