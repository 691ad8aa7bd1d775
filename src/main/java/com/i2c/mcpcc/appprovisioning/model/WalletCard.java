/*
 * Mutable row model. The constructor stores all nine values exactly as given, with no defaults or
 * checks. The reference number, card number, holder name and lastFourDigits are read-only
 * afterwards. The three wallet statuses, the card id and panLastFour have setters, so they can
 * change on the same object after construction.
 */
package com.i2c.mcpcc.appprovisioning.model;

/**
 * One card of the wallet list: the card's reference number, number, holder and last four digits,
 * and its state in each wallet (Google Pay and Samsung Pay token status, NFC wallet state with the
 * NFC wallet's card id and last four digits); "NA" until a wallet reports.
 */
public class WalletCard {

    private String cardId;
    private String cardReferenceNo;
    private String googleTokenStatus;
    private String samsungTokenStatus;
    private String nfcStatus;
    private String cardNumber;
    private String cardHolderName;
    /**
     * Two last-four values are kept side by side: lastFourDigits is fixed at construction, while
     * panLastFour can be replaced later.
     */
    private String lastFourDigits;
    private String panLastFour;

    /**
     * All nine parameters are Strings, so swapped arguments still compile. Keep this order:
     * cardId, cardReferenceNo, googleTokenStatus, samsungTokenStatus, nfcStatus, cardNumber,
     * cardHolderName, lastFourDigits, panLastFour.
     */
    public WalletCard(String cardId, String cardReferenceNo, String googleTokenStatus, String samsungTokenStatus,
                      String nfcStatus, String cardNumber, String cardHolderName, String lastFourDigits,
                      String panLastFour) {
        this.cardId = cardId;
        this.cardReferenceNo = cardReferenceNo;
        this.googleTokenStatus = googleTokenStatus;
        this.samsungTokenStatus = samsungTokenStatus;
        this.nfcStatus = nfcStatus;
        this.cardNumber = cardNumber;
        this.cardHolderName = cardHolderName;
        this.lastFourDigits = lastFourDigits;
        this.panLastFour = panLastFour;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardReferenceNo() {
        return cardReferenceNo;
    }

    public String getGoogleTokenStatus() {
        return googleTokenStatus;
    }

    public void setGoogleTokenStatus(String googleTokenStatus) {
        this.googleTokenStatus = googleTokenStatus;
    }

    public String getSamsungTokenStatus() {
        return samsungTokenStatus;
    }

    public void setSamsungTokenStatus(String samsungTokenStatus) {
        this.samsungTokenStatus = samsungTokenStatus;
    }

    public String getNfcStatus() {
        return nfcStatus;
    }

    public void setNfcStatus(String nfcStatus) {
        this.nfcStatus = nfcStatus;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getLastFourDigits() {
        return lastFourDigits;
    }

    public String getPanLastFour() {
        return panLastFour;
    }

    public void setPanLastFour(String panLastFour) {
        this.panLastFour = panLastFour;
    }
}
