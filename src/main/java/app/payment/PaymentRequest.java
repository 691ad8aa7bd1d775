/*
 * Holds a payment request's merchant id, order id and transaction id, along with a Bundle of
 * extras and a SpaySdk.Brand. The setters return the same instance, so a request can be built in
 * one chained expression such as new PaymentRequest().setMerchantId(m).setOrderId(o). The three
 * ids are read back through their getters.
 */
package app.payment;

import android.os.Bundle;

import com.samsung.android.sdk.samsungpay.v2.SpaySdk;

public class PaymentRequest {
    private String merchantId;
    private String orderId;
    private String transactionId;
    private Bundle extras;
    private SpaySdk.Brand brand;

    public String getMerchantId() {
        return merchantId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setDebugTag(String tag) {
    }

    public PaymentRequest setCurrency(String currency) {
        return this;
    }

    public PaymentRequest setBrand(SpaySdk.Brand brand) {
        this.brand = brand;
        return this;
    }

    public PaymentRequest setMerchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    public PaymentRequest setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public PaymentRequest setTimeout(int i) {
        return this;
    }

    public PaymentRequest setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public PaymentRequest setTransactionId(String transactionId) {
        this.transactionId = transactionId;
        return this;
    }

    public PaymentRequest setRetries(int i) {
        return this;
    }


}
