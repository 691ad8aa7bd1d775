/*
 * Carries the result of submitDeferredPayment and editDeferredPayment in PromoService as a single
 * MakeSuccessResponse that the response body fills in.
 */
package com.i2c.mcpcc.managepromotions.dao;

import com.i2c.mcpcc.base.NewBaseModel;
import com.i2c.mcpcc.managepromotions.models.MakeSuccessResponse;

public class MyPromoMakePaymentSuccess extends NewBaseModel {

    
    private MakeSuccessResponse makePaymentResponse;

    
    public MakeSuccessResponse getMakePaymentResponse() {
        return makePaymentResponse;
    }

    public void setMakePaymentResponse(MakeSuccessResponse makePaymentResponse) {
        this.makePaymentResponse = makePaymentResponse;
    }
}
