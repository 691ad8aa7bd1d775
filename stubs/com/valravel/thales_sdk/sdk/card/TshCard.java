// Stand-in for the NFC wallet (Thales TSH) SDK's card, which no registry serves: a card enrolled in
// the wallet on this device, as SdkHelper lists it (its id, the last four digits of the card and of
// its PAN, expiry and state: ACTIVE, SUSPENDED).
package com.valravel.thales_sdk.sdk.card;

public final class TshCard {

    private final String id;
    private final String lastFour;
    private final String panLastFour;
    private final String expiry;
    private final String state;

    public TshCard(String id, String lastFour, String panLastFour, String expiry, String state) {
        this.id = id;
        this.lastFour = lastFour;
        this.panLastFour = panLastFour;
        this.expiry = expiry;
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public String getLastFour() {
        return lastFour;
    }

    public String getPanLastFour() {
        return panLastFour;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getState() {
        return state;
    }
}
