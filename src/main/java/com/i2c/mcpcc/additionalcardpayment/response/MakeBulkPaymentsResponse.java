/*
 * Response type for a bulk payment call that adds no fields beyond those of BaseModel.
 */
package com.i2c.mcpcc.additionalcardpayment.response;

import com.i2c.mcpcc.base.BaseModel;

public class MakeBulkPaymentsResponse extends BaseModel {

}
