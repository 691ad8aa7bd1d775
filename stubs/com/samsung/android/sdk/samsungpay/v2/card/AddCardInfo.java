// Stand-in for the Samsung Pay partner SDK (not served by any registry): what a partner app hands
// over to add a card (card type, brand, and the issuer's provision payload in the bundle).
package com.samsung.android.sdk.samsungpay.v2.card;

import android.os.Bundle;

public class AddCardInfo {

    private final String cardType;
    private final String cardBrand;
    private final Bundle cardDetail;

    public AddCardInfo(String cardType, String cardBrand, Bundle cardDetail) {
        this.cardType = cardType;
        this.cardBrand = cardBrand;
        this.cardDetail = cardDetail;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardBrand() {
        return cardBrand;
    }

    public Bundle getCardDetail() {
        return cardDetail;
    }
}
