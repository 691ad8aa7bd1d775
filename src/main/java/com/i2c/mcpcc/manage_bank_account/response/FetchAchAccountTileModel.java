/*
 * Holds one account title string, which is null until the setter is called and is read and written
 * unchanged.
 */
package com.i2c.mcpcc.manage_bank_account.response;

import com.i2c.mcpcc.base.BaseModel;

public class FetchAchAccountTileModel extends BaseModel {
    private String accountTitle;

    public String getAccountTitle() {
        return accountTitle;
    }

    public void setAccountTitle(String accountTitle) {
        this.accountTitle = accountTitle;
    }
}
