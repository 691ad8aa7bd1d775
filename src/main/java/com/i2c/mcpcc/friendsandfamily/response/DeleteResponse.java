package com.i2c.mcpcc.friendsandfamily.response;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.model.BuddyDao;

import java.util.List;

/**
 * Holds a list of BuddyDao accounts for a delete response. The getter and setter pass the same
 * list reference through without copying.
 */
public class DeleteResponse extends BaseModel {

    private List<BuddyDao> fnfAccounts;


    public List<BuddyDao> getFnfAccounts() {
        return fnfAccounts;
    }

    public void setFnfAccounts(List<BuddyDao> fnfAccounts) {
        this.fnfAccounts = fnfAccounts;
    }
}
