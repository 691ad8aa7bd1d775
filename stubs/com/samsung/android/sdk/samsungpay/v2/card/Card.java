// Stand-in for the Samsung Pay partner SDK (not served by any registry): a card in the Samsung Pay
// wallet (its id, status, brand and the card info bundle with last4Dpan/last4Fpan).
package com.samsung.android.sdk.samsungpay.v2.card;

import android.os.Bundle;

import com.samsung.android.sdk.samsungpay.v2.SpaySdk;

public class Card {

    private final String cardId;
    private final String cardStatus;
    private final SpaySdk.Brand cardBrand;
    private final Bundle cardInfo;

    Card(String cardId, String cardStatus, SpaySdk.Brand cardBrand, Bundle cardInfo) {
        this.cardId = cardId;
        this.cardStatus = cardStatus;
        this.cardBrand = cardBrand;
        this.cardInfo = cardInfo;
    }

    public SpaySdk.Brand getCardBrand() {
        return cardBrand;
    }

    public String getCardId() {
        return cardId;
    }

    public Bundle getCardInfo() {
        return cardInfo;
    }

    public String getCardStatus() {
        return cardStatus;
    }
}
