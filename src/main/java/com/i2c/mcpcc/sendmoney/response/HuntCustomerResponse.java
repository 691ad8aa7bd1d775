/*
 * Holds the search result list; the setter keeps the list reference it is given, so later changes
 * to that list show here too, and an unset list reads as null.
 */
package com.i2c.mcpcc.sendmoney.response;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

/**
 * Customers matching the e-mail address, mobile number or social media id of a send money search.
 */
public class HuntCustomerResponse extends BaseModel {

    private List<Customer> customersList;

    public List<Customer> getCustomersList() {
        return customersList;
    }

    public void setCustomersList(List<Customer> customersList) {
        this.customersList = customersList;
    }
}
