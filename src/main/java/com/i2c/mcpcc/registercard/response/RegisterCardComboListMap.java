/*
 * Holds six lists of RegisterCardGenericListData entries, one per selectable field such as
 * country, state or gender. Plain accessors store and return the list references as given, without
 * copying, and each list is null until set.
 */
package com.i2c.mcpcc.registercard.response;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

/**
 * Reached through RegisterCardData.getComboListMap.
 */
public class RegisterCardComboListMap extends BaseModel {

    private List<RegisterCardGenericListData> country;
    /**
     * Separate from state, so the licence-state list and the address-state list can hold different
     * entries.
     */
    private List<RegisterCardGenericListData> driversLicenseState;
    /**
     * foreignIdCountry and foreignIdType arrive as two independent lists; nothing here links a
     * type to a country.
     */
    private List<RegisterCardGenericListData> foreignIdCountry;
    private List<RegisterCardGenericListData> foreignIdType;
    private List<RegisterCardGenericListData> gender;
    private List<RegisterCardGenericListData> state;

    /**
     * Returns the stored list itself, so changes made by one caller are visible to every other
     * holder of this object.
     */
    public List<RegisterCardGenericListData> getCountry() {
        return country;
    }

    public void setCountry(List<RegisterCardGenericListData> country) {
        this.country = country;
    }

    public List<RegisterCardGenericListData> getDriversLicenseState() {
        return driversLicenseState;
    }

    public void setDriversLicenseState(List<RegisterCardGenericListData> driversLicenseState) {
        this.driversLicenseState = driversLicenseState;
    }

    public List<RegisterCardGenericListData> getForeignIdCountry() {
        return foreignIdCountry;
    }

    public void setForeignIdCountry(List<RegisterCardGenericListData> foreignIdCountry) {
        this.foreignIdCountry = foreignIdCountry;
    }

    public List<RegisterCardGenericListData> getForeignIdType() {
        return foreignIdType;
    }

    public void setForeignIdType(List<RegisterCardGenericListData> foreignIdType) {
        this.foreignIdType = foreignIdType;
    }

    public List<RegisterCardGenericListData> getGender() {
        return gender;
    }

    public void setGender(List<RegisterCardGenericListData> gender) {
        this.gender = gender;
    }

    public List<RegisterCardGenericListData> getState() {
        return state;
    }

    public void setState(List<RegisterCardGenericListData> state) {
        this.state = state;
    }
}
