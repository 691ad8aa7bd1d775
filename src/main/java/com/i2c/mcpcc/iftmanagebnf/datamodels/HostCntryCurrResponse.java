/*
 * Pairs the add-recipient fee, kept as unparsed text, with the host country-currency entries, each
 * one a CountryDao. It has accessors only and no checks.
 */
package com.i2c.mcpcc.iftmanagebnf.datamodels;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class HostCntryCurrResponse extends BaseModel {
    private String addRecipientFee;
    private List<CountryDao> hostCountryCurrenciesList;

    public String getAddRecipientFee() {
        return addRecipientFee;
    }

    public List<CountryDao> getHostCountryCurrenciesList() {
        return hostCountryCurrenciesList;
    }
    public void setAddRecipientFee(String addRecipientFee) {
        this.addRecipientFee = addRecipientFee;
    }

    public void setHostCountryCurrenciesList(List<CountryDao> hostCountryCurrenciesList) {
        this.hostCountryCurrenciesList = hostCountryCurrenciesList;
    }
}
