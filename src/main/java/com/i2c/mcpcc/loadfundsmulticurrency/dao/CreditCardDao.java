/*
 * Holds one saved card's details: an index, nested card info, network, save type and masked
 * number. The index and save type are stored as ints and set as ints, but their getters return
 * them as strings.
 */
package com.i2c.mcpcc.loadfundsmulticurrency.dao;

import com.i2c.mcpcc.base.BaseModel;

public class CreditCardDao extends BaseModel {
    /**
     * An unset primitive int is 0, so getCreditCardIndex returns "0" until an index is set.
     */
    private int creditCardIndex;
    private CreditCardDetails creditCardInfo;
    private String creditCardNetwork;
    private int creditCardSaveType;
    /**
     * The masked number is stored as given; no masking is applied here.
     */
    private String maskedCardNo;

    public String getCreditCardIndex() {
        // The int is converted on every call, e.g. 3 returns "3".
        return String.valueOf(creditCardIndex);
    }

    public CreditCardDetails getCreditCardInfo() {
        return creditCardInfo;
    }

    public String getCreditCardNetwork() {
        return creditCardNetwork;
    }

    public String getCreditCardSaveType() {
        return String.valueOf(creditCardSaveType);
    }

    public String getMaskedCardNo() {
        return maskedCardNo;
    }

    public void setCreditCardIndex(int creditCardIndex) {
        this.creditCardIndex = creditCardIndex;
    }

    public void setCreditCardInfo(CreditCardDetails creditCardInfo) {
        this.creditCardInfo = creditCardInfo;
    }

    public void setCreditCardNetwork(String creditCardNetwork) {
        this.creditCardNetwork = creditCardNetwork;
    }

    public void setCreditCardSaveType(int creditCardSaveType) {
        this.creditCardSaveType = creditCardSaveType;
    }

    public void setMaskedCardNo(String maskedCardNo) {
        this.maskedCardNo = maskedCardNo;
    }
}
