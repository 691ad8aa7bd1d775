/*
 * Response body for fetchDeferredPaymentActivity and deletePayment in PromoService, holding the
 * payment activity items those calls return.
 */
package com.i2c.mcpcc.managepromotions.dao;

import com.i2c.mcpcc.base.NewBaseModel;
import com.i2c.mcpcc.managepromotions.models.PaymentActivityListItem;

import java.util.List;

public class PaymentActivityDao extends NewBaseModel {


    private List<PaymentActivityListItem> paymentActivitiesList;

    public List<PaymentActivityListItem> getPaymentActivitiesList() {
        return paymentActivitiesList;
    }

    public void setPaymentActivitiesList(List<PaymentActivityListItem> paymentActivitiesList) {
        this.paymentActivitiesList = paymentActivitiesList;
    }
}
