/*
 * Data model for one payment method: id, name, service id and a document-required flag, all kept
 * as strings. FetchListServiceModel passes the list of these to AllCashoutDeliveryAdapter to build
 * the delivery option grid.
 */
package com.i2c.mcpcc.allcashout.model;

import com.i2c.mcpcc.base.BaseModel;

public class PaymentMethodDetails extends BaseModel {
    /**
     * Kept as a string rather than a boolean; no check here limits which values it may hold.
     */
    private String isIdDocReq;
    private String paymentId;
    private String paymentName;
    private String serviceId;

    public String getIsIdDocReq() {
        return isIdDocReq;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setIsIdDocReq(String isIdDocReq) {
        this.isIdDocReq = isIdDocReq;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
