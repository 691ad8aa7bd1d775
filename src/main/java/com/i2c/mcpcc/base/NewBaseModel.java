/*
 * An empty root type that BaseModel extends; it adds nothing.
 */
package com.i2c.mcpcc.base;

public class NewBaseModel {

}
