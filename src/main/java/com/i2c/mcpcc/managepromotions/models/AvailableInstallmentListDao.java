package com.i2c.mcpcc.managepromotions.models;

import com.i2c.mcpcc.base.BaseModel;

/**
 * One entry of an available promotion's availInstallmentList, as the server sends it.
 */
public class AvailableInstallmentListDao extends BaseModel {
}
