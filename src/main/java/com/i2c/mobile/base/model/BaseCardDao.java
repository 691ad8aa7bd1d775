/*
 * Describes one currency option on a card: code, image, title, abbreviation, amount and symbol as
 * strings, plus selection and availability flags. The constructor fills the currency fields and
 * the selected flag, while cardReferenceNo and isAvailablePurse are filled only through their
 * setters.
 */
package com.i2c.mobile.base.model;

public class BaseCardDao {

    /**
     * amount is a String, so no arithmetic or formatting is applied here; callers must parse it
     * themselves.
     */
    private String currencyCode, currencyImage, currencyTitle, currencyAbrv, amount, symbol, cardReferenceNo;
    /**
     * isAvailablePurse defaults to false, because the constructor never assigns it.
     */
    private boolean isSelected, isAvailablePurse;

    public String getAmount() {
        return amount;
    }

    public String getCardReferenceNo() {
        return cardReferenceNo;
    }

    public String getCurrencyAbrv() {
        return currencyAbrv;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencyImage() {
        return currencyImage;
    }

    public String getCurrencyTitle() {
        return currencyTitle;
    }

    public String getSymbol() {
        return symbol;
    }

    public boolean isAvailablePurse() {
        return isAvailablePurse;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCardReferenceNo(String cardReferenceNo) {
        this.cardReferenceNo = cardReferenceNo;
    }

    public void setCurrencyAbrv(String currencyAbrv) {
        this.currencyAbrv = currencyAbrv;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencyImage(String currencyImage) {
        this.currencyImage = currencyImage;
    }

    public void setCurrencyTitle(String currencyTitle) {
        this.currencyTitle = currencyTitle;
    }

    /**
     * Named setIsAvailablePurse, unlike setSelected, so bean-style lookups that expect a setter
     * named after the getter isAvailablePurse will not find this method.
     */
    public void setIsAvailablePurse(boolean isAvailablePurse) {
        this.isAvailablePurse = isAvailablePurse;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * The ischecked argument becomes isSelected. cardReferenceNo stays null and isAvailablePurse
     * stays false until their setters are called.
     */
    public BaseCardDao(String currencyCode, String currencyImage, String currencyTitle, String currencyAbrv, String amount, String symbol, boolean ischecked) {
        this.currencyCode = currencyCode;
        this.currencyImage = currencyImage;
        this.currencyTitle = currencyTitle;
        this.currencyAbrv = currencyAbrv;
        this.amount = amount;
        this.symbol = symbol;
        this.isSelected = ischecked;
    }
}
