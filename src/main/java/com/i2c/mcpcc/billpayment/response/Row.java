package com.i2c.mcpcc.billpayment.response;

import com.i2c.mcpcc.base.BaseModel;

/**
 * Common base for list items such as sections and payees.
 */
public class Row extends BaseModel {
}
