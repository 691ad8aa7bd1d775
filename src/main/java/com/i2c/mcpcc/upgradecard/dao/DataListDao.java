/*
 * Groups the lookup lists used by the card-upgrade forms: countries, states of a country,
 * driver's-license states, foreign-id countries and foreign-id types. Each list holds ListResponse
 * entries. Every member is a plain getter or setter with no defaults, validation or copying.
 */
package com.i2c.mcpcc.upgradecard.dao;

import com.i2c.mcpcc.base.NewBaseModel;
import com.i2c.mcpcc.response.ListResponse;

import java.util.List;

/**
 * Getters return the stored references directly, so callers share and can modify the same lists.
 * An unset list is returned as null, not as an empty list.
 */
public class DataListDao extends NewBaseModel {
    private List<ListResponse> countriesList;
    private List<ListResponse> countryStateList;
    private List<ListResponse> driversLicenseStateList;
    private List<ListResponse> foreignIdCountryList;
    private List<ListResponse> foreignIdTypeList;

    public List<ListResponse> getCountriesList() {
        return countriesList;
    }

    public List<ListResponse> getCountryStateList() {
        return countryStateList;
    }

    public List<ListResponse> getDriversLicenseStateList() {
        return driversLicenseStateList;
    }

    public List<ListResponse> getForeignIdCountryList() {
        return foreignIdCountryList;
    }

    public List<ListResponse> getForeignIdTypeList() {
        return foreignIdTypeList;
    }

    public void setCountriesList(List<ListResponse> countriesList) {
        this.countriesList = countriesList;
    }

    public void setCountryStateList(List<ListResponse> countryStateList) {
        this.countryStateList = countryStateList;
    }

    public void setDriversLicenseStateList(List<ListResponse> driversLicenseStateList) {
        this.driversLicenseStateList = driversLicenseStateList;
    }

    public void setForeignIdCountryList(List<ListResponse> foreignIdCountryList) {
        this.foreignIdCountryList = foreignIdCountryList;
    }

    public void setForeignIdTypeList(List<ListResponse> foreignIdTypeList) {
        this.foreignIdTypeList = foreignIdTypeList;
    }
}
