/*
 * Carries a single order id as a boxed Double, so it reads null until set.
 */
package com.i2c.mcpcc.bulkorder.model;

import com.i2c.mcpcc.base.BaseModel;

public class SuccessResponse extends BaseModel {
    Double orderId;

    public Double getOrderId() {
        return orderId;
    }

    public void setOrderId(Double orderId) {
        this.orderId = orderId;
    }
}
