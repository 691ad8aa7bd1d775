/*
 * Four public strings describing one entry of HostCntryCurrResponse's list.
 */
package com.i2c.mcpcc.iftmanagebnf.datamodels;

import com.i2c.mcpcc.base.BaseModel;

public class CountryDao extends BaseModel {
    public String desc;
    public String description;
    public String id;
    public String idDesc;
}
