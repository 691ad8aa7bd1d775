// Stand-in for the Samsung Pay partner SDK (not served by any registry): the card manager of a
// Samsung Pay wallet kept in memory for the process (one device). addCard adds the card whose
// provision payload it is given (the payload's "lastFour" and "network" fields, when it is JSON,
// name the card's last four digits and brand); getAllCards lists the cards added so far.
// Answers are posted on the main thread, as the SDK's are.
package com.samsung.android.sdk.samsungpay.v2.card;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CardManager {

    public static final int ERROR_NONE = 0;
    public static final int ERROR_INVALID_PARAMETER = -12;

    private static final List<Card> CARDS = new ArrayList<>();

    private final Context context;
    private final PartnerInfo partnerInfo;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CardManager(Context context, PartnerInfo partnerInfo) {
        this.context = context;
        this.partnerInfo = partnerInfo;
    }

    public void getAllCards(Bundle filter, final GetCardListener listener) {
        final List<Card> cards;
        synchronized (CARDS) {
            cards = new ArrayList<>(CARDS);
        }
        handler.post(() -> listener.onSuccess(cards));
    }

    /**
     * Builds the card from the payload itself and keeps it in memory; the Samsung Pay SDK hands
     * the payload to the Samsung Pay app, which provisions the card with the issuer.
     */
    public void addCard(AddCardInfo info, final AddCardListener listener) {
        String payload = info.getCardDetail() == null ? null : info.getCardDetail().getString("provisionPayload");
        if (payload == null || payload.isEmpty()) {
            final Bundle error = new Bundle();
            error.putInt("errorReason", ERROR_INVALID_PARAMETER);
            handler.post(() -> listener.onFail(ERROR_INVALID_PARAMETER, error));
            return;
        }
        String lastFour = "";
        SpaySdk.Brand brand = SpaySdk.Brand.NONE;
        try {
            JSONObject card = new JSONObject(payload);
            lastFour = card.optString("lastFour");
            brand = "MC".equals(card.optString("network")) ? SpaySdk.Brand.MASTERCARD : SpaySdk.Brand.VISA;
        } catch (JSONException e) {
            // an opaque payload: the card keeps no last digits
        }
        Bundle cardInfo = new Bundle();
        cardInfo.putString("last4Fpan", lastFour);
        cardInfo.putString("last4Dpan", lastFour);
        final Card card = new Card(UUID.randomUUID().toString(), "ACTIVE", brand, cardInfo);
        synchronized (CARDS) {
            CARDS.add(card);
        }
        handler.post(() -> listener.onSuccess(ERROR_NONE, card));
    }
}
