/*
 * Wraps a list of account statement entries so the list can be passed around as one model object.
 */
package com.i2c.mcpcc.statement_delivery.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

/**
 * Model containing Account Statement List
 */
public class AccountStatementResponseObject extends BaseModel {

    /**
     * Null until set; the setter keeps the caller's list reference rather than a copy.
     */
    private List<AccountStatementModel> paperlessList;

    public List<AccountStatementModel> getPaperlessList() {
        return paperlessList;
    }

    public void setPaperlessList(List<AccountStatementModel> paperlessList) {
        this.paperlessList = paperlessList;
    }
}
