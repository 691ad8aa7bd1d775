/*
 * Declares an empty BaseModel subtype with no fields or methods of its own.
 */
package com.i2c.mcpcc.view.questionanswers.model;

import com.i2c.mcpcc.base.BaseModel;

public class DisputeReasons extends BaseModel {
}
