/*
 * Names four payee search criteria (address, nickname, state, zip code) by the string keys that
 * getValue returns.
 */
package com.i2c.mobile.base.enums;

public enum CriteriaFiltersTypes {
    PAYEE_ADDRESS("payee_address"),
    PAYEE_NICK("payee_nick"),
    STATE("state"),
    ZIP_CODE("zip_code");

    String filterTypes;

    CriteriaFiltersTypes(String filterType) {
        this.filterTypes = filterType;
    }

    public String getValue() {
        return filterTypes;
    }


}
