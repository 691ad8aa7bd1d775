package com.i2c.mcpcc.mycard.dao;

import com.i2c.mcpcc.base.BaseModel;

/**
 * Device of a mini statement entry, kept as the server sends it; nothing reads its parts.
 */
public class DeviceType extends BaseModel {

}
