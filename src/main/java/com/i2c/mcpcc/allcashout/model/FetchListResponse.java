/*
 * Payload of the fetch-list call, holding a list of document types and a list of payment methods.
 * FetchListServiceModel treats a null or empty list as absent and skips binding that part.
 */
package com.i2c.mcpcc.allcashout.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class FetchListResponse extends BaseModel {

    private List<DocumentTypeDetails> documentType;
    private List<PaymentMethodDetails> paymentMethod;

    public List<DocumentTypeDetails> getDocumentType() {
        return documentType;
    }

    public List<PaymentMethodDetails> getPaymentMethod() {
        return paymentMethod;
    }

    public void setDocumentType(List<DocumentTypeDetails> documentType) {
        this.documentType = documentType;
    }

    public void setPaymentMethod(List<PaymentMethodDetails> paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
}
