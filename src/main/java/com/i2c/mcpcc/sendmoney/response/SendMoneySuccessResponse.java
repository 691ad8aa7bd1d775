/*
 * Adds no members, so instances carry only what BaseModel defines.
 */
package com.i2c.mcpcc.sendmoney.response;

import com.i2c.mcpcc.base.BaseModel;

public class SendMoneySuccessResponse extends BaseModel {
}
