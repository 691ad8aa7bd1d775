/*
 * Adds no fields or methods to BaseModel.
 */
package com.i2c.mcpcc.bulkorder.model;

import com.i2c.mcpcc.base.BaseModel;

public class ChildProductsMap extends BaseModel {
}
