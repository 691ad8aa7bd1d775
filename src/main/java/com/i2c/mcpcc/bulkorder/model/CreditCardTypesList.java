/*
 * Holds a card type as id, description, combined id-description and preserved values.
 */
package com.i2c.mcpcc.bulkorder.model;

import com.i2c.mcpcc.base.BaseModel;

public class CreditCardTypesList extends BaseModel {
    public String description;
    public String id;
    public String idDesc;
    public PreservedFieldValueMap preservedFieldValueMap;
}
