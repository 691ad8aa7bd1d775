/*
 * Carries the list of bank account entries returned after bank info is added. The list is stored
 * and returned as given, with no copy or null check.
 */
package com.i2c.mcpcc.manage_bank_account.response;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class AddBankInfoResponse extends BaseModel {

    private List<ManageBankAccountResponse> bankInfoList;

    public List<ManageBankAccountResponse> getBankInfoList() {
        return bankInfoList;
    }

    public void setBankInfoList(List<ManageBankAccountResponse> bankInfoList) {
        this.bankInfoList = bankInfoList;
    }
}
