/*
 * Holds one address record and builds two display strings from its street1, city, state and zip
 * fields. Each builder skips any part that BaseMethods.isNullOrEmptyString flags. Neither builder
 * reads street2, street3, street4 or countryCode; those are only stored.
 */
package com.i2c.mcpcc.billpayment.response;

import android.content.Context;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mobile.base.util.BaseMethods;

public class AddressInfo extends BaseModel {

    private String addressSrNo;
    private String city;
    private Object countryCode;
    /**
     * Defaults to false. The getter is isChecked and the setter is setChecked, so neither accessor
     * repeats the field's is prefix.
     */
    private boolean isChecked;
    private Object payeeCId;
    private Object payeeSrNo;
    private String state;
    private String street1;
    private Object street2;
    private Object street3;
    private Object street4;
    private String zipCode;

    /**
     * A separator is added only when the builder already holds text, so a missing leading part
     * leaves no stray comma or space. For example, "1 Main St", "Austin", "TX" and "73301" give "1
     * Main St, Austin TX 73301". State "TX" and zip "73301" alone give "TX 73301", and all four
     * empty give "".
     */
    public String getAddressForMyPayees() {
        StringBuilder stringBuilder = new StringBuilder();
        if (!BaseMethods.isNullOrEmptyString(getStreet1())) {
            stringBuilder.append(getStreet1());
        }
        if (!BaseMethods.isNullOrEmptyString(getCity())) {
            // Converts the text so far to a String only to test whether anything was appended.
            // City is the only part preceded by a comma; state and zip get a space.
            if (!BaseMethods.isNullOrEmptyString(stringBuilder.toString())) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(getCity());
        }
        if (!BaseMethods.isNullOrEmptyString(getState())) {
            if (!BaseMethods.isNullOrEmptyString(stringBuilder.toString())) {
                stringBuilder.append(' ');
            }
            stringBuilder.append(getState());
        }
        if (!BaseMethods.isNullOrEmptyString(getZipCode())) {
            if (!BaseMethods.isNullOrEmptyString(stringBuilder.toString())) {
                stringBuilder.append(' ');
            }
            stringBuilder.append(getZipCode());
        }
        return stringBuilder.toString();
    }

    /**
     * Unlike getAddressForMyPayees, this always puts a space before the zip and then appends the
     * text BaseMethods.getMessages returns for key "11256". With "1 Main St", "Austin", "TX" and
     * "73301" it gives "1 Main St, Austin, TX 73301 " followed by that text. With all four parts
     * empty it returns "" and never reads the context.
     */
    public String getAddressForSystemPayee(Context context) {
        StringBuilder address = new StringBuilder();
        if (!BaseMethods.isNullOrEmptyString(getStreet1())) {
            address.append(getStreet1());
        }
        if (!BaseMethods.isNullOrEmptyString(getCity())) {
            if (!BaseMethods.isNullOrEmptyString(address.toString()))
                address.append(", ");
            address.append(getCity());
        }
        // This comma depends only on whether street1 or city produced text, not on whether state
        // follows.
        if (!BaseMethods.isNullOrEmptyString(address.toString()))
            address.append(", ");
        if (!BaseMethods.isNullOrEmptyString(getState())) {
            address.append(getState());
        }
        if (!BaseMethods.isNullOrEmptyString(getZipCode())) {
            address.append(' ');
            address.append(getZipCode());
        }
        // The message suffix is skipped for an empty address, so the message never appears on its
        // own.
        if (!BaseMethods.isNullOrEmptyString(address.toString())) {
            address.append(' ');
            address.append(BaseMethods.getMessages(context, "11256"));
        }
        return address.toString();
    }

    public String getAddressSrNo() {
        return addressSrNo;
    }

    public String getCity() {
        return city;
    }

    public Object getCountryCode() {
        return countryCode;
    }

    public Object getPayeeCId() {
        return payeeCId;
    }

    public Object getPayeeSrNo() {
        return payeeSrNo;
    }

    public String getState() {
        return state;
    }

    public String getStreet1() {
        return street1;
    }

    public Object getStreet2() {
        return street2;
    }

    public Object getStreet3() {
        return street3;
    }

    public Object getStreet4() {
        return street4;
    }

    public String getZipCode() {
        return zipCode;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setAddressSrNo(String addressSrNo) {
        this.addressSrNo = addressSrNo;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountryCode(Object countryCode) {
        this.countryCode = countryCode;
    }

    public void setPayeeCId(Object payeeCId) {
        this.payeeCId = payeeCId;
    }

    public void setPayeeSrNo(Object payeeSrNo) {
        this.payeeSrNo = payeeSrNo;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStreet1(String street1) {
        this.street1 = street1;
    }

    public void setStreet2(Object street2) {
        this.street2 = street2;
    }

    public void setStreet3(Object street3) {
        this.street3 = street3;
    }

    public void setStreet4(Object street4) {
        this.street4 = street4;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
