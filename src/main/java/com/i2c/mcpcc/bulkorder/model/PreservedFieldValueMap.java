/*
 * Declares no members of its own; any state or behaviour comes from BaseModel.
 */
package com.i2c.mcpcc.bulkorder.model;

import com.i2c.mcpcc.base.BaseModel;

public class PreservedFieldValueMap extends BaseModel {
}
