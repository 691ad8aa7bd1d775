/*
 * Pairs an account statement list wrapper with a separate statement count; the two are set
 * independently, so nothing keeps the count equal to the list size.
 */
package com.i2c.mcpcc.statement_delivery.model;

import com.i2c.mcpcc.base.BaseModel;

/**
 * Response model containing Account statement List and its count
 */
public class FetchAccountStatementResponse extends BaseModel {

    private AccountStatementResponseObject accountStatementResponseObj;
    /**
     * A primitive int, so it reads 0 when never set, while the wrapper field reads null.
     */
    private int accountStatementCount;

    public int getAccountStatementCount() {
        return accountStatementCount;
    }

    public AccountStatementResponseObject getAccountStatementResponseObj() {
        return accountStatementResponseObj;
    }

    public void setAccountStatementCount(int accountStatementCount) {
        this.accountStatementCount = accountStatementCount;
    }

    public void setAccountStatementResponseObj(AccountStatementResponseObject accountStatementResponseObj) {
        this.accountStatementResponseObj = accountStatementResponseObj;
    }
}
