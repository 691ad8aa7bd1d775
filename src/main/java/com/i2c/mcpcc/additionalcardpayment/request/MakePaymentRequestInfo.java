/*
 * Carries the values of one payment request as plain strings (amount, date, payment type, card and
 * account identifiers, currency details and a name), each with its own getter and setter. Nothing
 * is validated, converted or defaulted. Every field stays null until set, and the amount and date
 * keep whatever text format the caller gives them.
 */
package com.i2c.mcpcc.additionalcardpayment.request;

import com.i2c.mcpcc.base.BaseModel;

public class MakePaymentRequestInfo extends BaseModel {

    private String amount;
    private String bulkPaymentDate;
    private String paymentType;
    private String maskedCardNo;

    private String cardReferenceNo;

    private String achAccountNo;
    private String currencyCode;
    private String currencySymbol;
    private String fullMaskedCardNo;
    private String fullName;

    public String getAchAccountNo ()
    {
        return achAccountNo;
    }

    public void setAchAccountNo (String achAccountNo)
    {
        this.achAccountNo = achAccountNo;
    }

    /**
     * Returns the amount exactly as it was set, as text; callers that need arithmetic must parse
     * it themselves.
     */
    public String getAmount ()
    {
        return amount;
    }

    public void setAmount (String amount)
    {
        this.amount = amount;
    }
    /**
     * Declared among the accessors rather than with the other fields, but bankAccNo and bankName
     * behave just like them.
     */
    private String bankAccNo;

    public String getBankAccNo ()
    {
        return bankAccNo;
    }

    public void setBankAccNo (String bankAccNo)
    {
        this.bankAccNo = bankAccNo;
    }

    public String getBankName ()
    {
        return bankName;
    }

    public void setBankName (String bankName)
    {
        this.bankName = bankName;
    }

    private String bankName;

    public String getBulkPaymentDate ()
    {
        return bulkPaymentDate;
    }

    public void setBulkPaymentDate (String bulkPaymentDate)
    {
        this.bulkPaymentDate = bulkPaymentDate;
    }

    public String getCardReferenceNo ()
    {
        return cardReferenceNo;
    }

    public void setCardReferenceNo (String cardReferenceNo)
    {
        this.cardReferenceNo = cardReferenceNo;
    }

    public String getCurrencyCode ()
    {
        return currencyCode;
    }

    public void setCurrencyCode (String currencyCode)
    {
        this.currencyCode = currencyCode;
    }

    public String getCurrencySymbol ()
    {
        return currencySymbol;
    }

    public void setCurrencySymbol (String currencySymbol)
    {
        this.currencySymbol = currencySymbol;
    }

    /**
     * Kept apart from maskedCardNo: the two are set and read independently, and nothing here
     * derives one from the other.
     */
    public String getFullMaskedCardNo ()
    {
        return fullMaskedCardNo;
    }

    public void setFullMaskedCardNo (String fullMaskedCardNo)
    {
        this.fullMaskedCardNo = fullMaskedCardNo;
    }

    public String getFullName ()
    {
        return fullName;
    }

    public void setFullName (String fullName)
    {
        this.fullName = fullName;
    }

    public String getMaskedCardNo ()
    {
        return maskedCardNo;
    }

    public void setMaskedCardNo (String maskedCardNo)
    {
        this.maskedCardNo = maskedCardNo;
    }

    public String getPaymentType ()
    {
        return paymentType;
    }

    public void setPaymentType (String paymentType)
    {
        this.paymentType = paymentType;
    }

}
