/*
 * Wraps the PaymentDistributionList rows for viewing a manual distribution, storing and returning
 * the list reference as given.
 */
package com.i2c.mcpcc.creditpayment.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class ViewManualDistModel extends BaseModel {
    /**
     * Package-private, so it can be reached directly from this package.
     */
    List<PaymentDistributionList> paymentDistributionList;

    public List<PaymentDistributionList> getPaymentDistributionList() {
        return this.paymentDistributionList;
    }

    public void setPaymentDistributionList(List<PaymentDistributionList> paymentDistributionList) {
        this.paymentDistributionList = paymentDistributionList;
    }
}
