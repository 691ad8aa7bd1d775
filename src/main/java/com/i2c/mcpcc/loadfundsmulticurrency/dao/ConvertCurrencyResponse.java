/*
 * Holds a currency conversion result that Gson fills from JSON. The SerializedName annotations map
 * keys such as "AMOUNT", "EXCH_RATE" and "INV_TRNF_AMOUNT" to fields. Only the two exchange-rate
 * getters pass the stored text through removeTrailingZeros; every other getter returns the field
 * as stored.
 */
package com.i2c.mcpcc.loadfundsmulticurrency.dao;

import com.google.gson.annotations.SerializedName;
import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mobile.base.util.BaseMethods;

import java.math.BigDecimal;
import java.util.Locale;

public class ConvertCurrencyResponse extends BaseModel {
    static final long serialVersionUID = 42L;

    @SerializedName("quoteId")
    private String quoteId;

    @SerializedName("AMOUNT")
    private String amount;

    @SerializedName("TRNF_AMOUNT")
    private String transferAmount;

    @SerializedName("EXCH_RATE")
    private String exchangeRate;

    /**
     * A primitive boolean, so when the "inverse" key is absent the field keeps its default of
     * false.
     */
    @SerializedName("inverse")
    private boolean inverse;

    @SerializedName("INV_EXCH_RATE")
    private String inverseExchangeRate;

    @SerializedName("INV_TRNF_AMOUNT")
    private String inverseTransferAmount;

    /**
     * Returns whole numbers without a fractional part, e.g. "1.2500" gives "1.25" and "3.000"
     * gives "3". Null or empty input gives "". Text that does not parse is returned unchanged.
     * Non-whole values are given as plain decimals, without scientific notation.
     */
    private String removeTrailingZeros(String number) {
        if (BaseMethods.isNullOrEmptyString(number)) {
            return "";
        }

        try {
            double val = Double.parseDouble(number);
            // The cast drops any fraction, so equality holds only for whole values, e.g. "3.000"
            // parses to 3.0, which equals 3, and "%d" then prints "3". Locale.ENGLISH keeps the
            // digits ASCII.
            if (val == (long) val) {
                return String.format(Locale.ENGLISH, "%d", (long) val);
            } else {
                // BigDecimal.valueOf goes through the double's shortest string form, so "1.2500"
                // gives 1.25, and stripping zeros leaves "1.25". For "NaN" or "Infinity" the
                // whole-number test fails and valueOf throws NumberFormatException, so those
                // strings come back unchanged through the catch.
                return BigDecimal.valueOf(val).stripTrailingZeros().toPlainString();
            }
        } catch (NumberFormatException e) {
            // not a number: returned unchanged
        }

        return number;
    }

    public String getAmount() {
        return amount;
    }

    public String getExchangeRate() {
        // Only the returned text is trimmed; the field keeps the value as set, so setting "1.50"
        // and reading it back gives "1.5".
        return removeTrailingZeros(exchangeRate);
    }

    public String getInverseExchangeRate() {
        return removeTrailingZeros(inverseExchangeRate);
    }

    public String getInverseTransferAmount() {
        return inverseTransferAmount;
    }

    public String getQuoteId() {
        return quoteId;
    }

    public String getTransferAmount() {
        return transferAmount;
    }

    public boolean isInverse() {
        return inverse;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setInverse(boolean inverse) {
        this.inverse = inverse;
    }

    public void setInverseExchangeRate(String inverseExchangeRate) {
        this.inverseExchangeRate = inverseExchangeRate;
    }

    public void setInverseTransferAmount(String inverseTransferAmount) {
        this.inverseTransferAmount = inverseTransferAmount;
    }

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }

    public void setTransferAmount(String transferAmount) {
        this.transferAmount = transferAmount;
    }
}
