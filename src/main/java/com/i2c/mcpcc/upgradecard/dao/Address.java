/*
 * Holds a postal address and builds a one-line display string from it.
 * buildCompAddressFromProcFields fills fields by matching substrings of each field alias, then
 * calls buildCompleteAddress. buildCompleteAddress joins the non-empty parts in a fixed order and
 * stores the result in completeAddress. That result is not refreshed automatically: after changing
 * parts through the setters, call buildCompleteAddress again. The selection flag is kept alongside
 * the address data.
 */
package com.i2c.mcpcc.upgradecard.dao;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.List;

public class Address extends BaseModel {
    private boolean isSelected;
    private String address1;
    private String address2;
    private String city;
    private String zipCode;
    private String stateKey;
    private String countryKey;
    private String state;
    private String country;
    private String completeAddress;

    /**
     * Each element and its alias must be non-null, because every branch calls contains on the
     * alias directly. A null list throws when the loop starts.
     */
    public void buildCompAddressFromProcFields(List<ProcOptFieldList> procOptList) {
        for (ProcOptFieldList obj : procOptList) {
            // Matching is a case-sensitive substring check, and the first matching branch wins.
            // For example, "Address2" has no "1", so it falls to the Address2 branch. An alias
            // containing "Address" but neither digit falls through to the later checks. If several
            // aliases map to the same field, the last one in the list wins.
            if (obj.getProcFieldAlias().contains("Address") && obj.getProcFieldAlias().contains("1")) {
                setAddress1(obj.getFieldValue());
            } else if (obj.getProcFieldAlias().contains("Address") && obj.getProcFieldAlias().contains("2")) {
                setAddress2(obj.getFieldValue());
            } else if (obj.getProcFieldAlias().contains("City") || obj.getProcFieldAlias().contains("city")) {
                setCity(obj.getFieldValue());
            } else if (obj.getProcFieldAlias().contains("State") || obj.getProcFieldAlias().contains("state")) {
                // The value is stored as stateKey, not state. buildCompleteAddress uses stateKey.
                setStateKey(obj.getFieldValue());
            } else if (obj.getProcFieldAlias().contains("Zip") || obj.getProcFieldAlias().contains("Postal")
                    || obj.getProcFieldAlias().contains("zip") || obj.getProcFieldAlias().contains("postal")) {
                setZipCode(obj.getFieldValue());
            } else if (obj.getProcFieldAlias().contains("Country") || obj.getProcFieldAlias().contains("country")) {
                // The value is stored in country, not countryKey. buildCompleteAddress uses
                // country.
                setCountry(obj.getFieldValue());
            }
        }
        buildCompleteAddress();
    }

    /**
     * Each non-empty part is followed by a separator: ", " after the address lines, city and zip,
     * and " " after the state. This gives "12 Main St, Springfield, IL 62701, US." when every part
     * is set. If the country is empty, the result is "12 Main St, Springfield, IL 62701, ."
     * instead.
     */
    public void buildCompleteAddress() {
        StringBuilder stringBuilder = new StringBuilder();
        if (!BaseMethods.isNullOrEmptyString(getAddress1())) {
            stringBuilder.append(getAddress1());
            stringBuilder.append(", ");
        }
        if (!BaseMethods.isNullOrEmptyString(getAddress2())) {
            stringBuilder.append(getAddress2());
            stringBuilder.append(", ");
        }
        if (!BaseMethods.isNullOrEmptyString(getCity())) {
            stringBuilder.append(getCity());
            stringBuilder.append(", ");
        }
        if (!BaseMethods.isNullOrEmptyString(getStateKey())) {
            stringBuilder.append(getStateKey());
            stringBuilder.append(" ");
        }
        if (!BaseMethods.isNullOrEmptyString(getZipCode())) {
            stringBuilder.append(getZipCode());
            stringBuilder.append(", ");
        }
        if (!BaseMethods.isNullOrEmptyString(getCountry())) {
            stringBuilder.append(getCountry());
        }
        // The trailing period is always appended, so an address with no parts becomes ".".
        stringBuilder.append(".");
        setCompleteAddress(stringBuilder.toString());
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getStateKey() {
        return stateKey;
    }

    public void setStateKey(String stateKey) {
        this.stateKey = stateKey;
    }

    public String getCountryKey() {
        return countryKey;
    }

    public void setCountryKey(String countryKey) {
        this.countryKey = countryKey;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCompleteAddress() {
        return completeAddress;
    }

    public void setCompleteAddress(String completeAddress) {
        this.completeAddress = completeAddress;
    }
}
