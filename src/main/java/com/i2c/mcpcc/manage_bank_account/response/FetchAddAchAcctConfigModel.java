/*
 * Holds three string settings, each stored and returned unchanged and null until set. Nothing here
 * reads or acts on their values.
 */
package com.i2c.mcpcc.manage_bank_account.response;

import com.i2c.mcpcc.base.BaseModel;

public class FetchAddAchAcctConfigModel extends BaseModel {

    private String editAcctTitle;
    private String fetchBankAccountTitle;

    public String getFetchExternalBankList() {
        return fetchExternalBankList;
    }

    public void setFetchExternalBankList(String fetchExternalBankList) {
        this.fetchExternalBankList = fetchExternalBankList;
    }

    /**
     * This field is declared below the accessors that use it. Field order in Java has no effect on
     * them, so it behaves like the other two fields.
     */
    private String fetchExternalBankList;

    public String getEditAcctTitle() {
        return editAcctTitle;
    }

    public void setEditAcctTitle(String editAcctTitle) {
        this.editAcctTitle = editAcctTitle;
    }

    public String getFetchBankAccountTitle() {
        return fetchBankAccountTitle;
    }

    public void setFetchBankAccountTitle(String fetchBankAccountTitle) {
        this.fetchBankAccountTitle = fetchBankAccountTitle;
    }
}
