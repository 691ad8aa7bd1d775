// Stand-in for the NFC wallet (Thales TSH) SDK helper, which no registry serves: the app sets it up
// in App.onCreate (the application context, also for the SDK's push handling). It keeps the wallet of
// this device: the cards enrolled in it (in the app's private preferences, so they stay on the
// device), enrolls a card from the opaque payload and token that the bank's server hands out (the
// issuer's terms first, then the card is added and the wallet's notification is broadcast, as the
// wallet server's push would arrive), suspends, resumes and deletes a card, and starts a card's
// contactless payment (an active card is armed for the next tap on a payment terminal; no real NFC).
package com.valravel.thales_sdk.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.valravel.thales_sdk.sdk.card.TshCard;
import com.valravel.thales_sdk.sdk.enrollment.TshEnrollmentDelegate;
import com.valravel.thales_sdk.sdk.enrollment.TshEnrollmentState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class SdkHelper {

    /** Broadcast (to this app only) when the wallet's cards changed, as the wallet server's push tells it. */
    public static final String ACTION_WALLET_NOTIFICATION = "com.valravel.thales_sdk.sdk.action.WALLET_NOTIFICATION";

    private static final String PREFERENCES = "thales_sdk_wallet";
    private static final String CARDS = "cards";

    private static SdkHelper instance;

    private Context context;
    private Handler handler;
    private JSONObject pendingEnrollment;
    private TshEnrollmentDelegate enrollmentDelegate;
    private String paymentCardId;

    private SdkHelper() {
    }

    public static synchronized SdkHelper getInstance() {
        if (instance == null) {
            instance = new SdkHelper();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        handler = new Handler(Looper.getMainLooper());
        pendingEnrollment = null;
        enrollmentDelegate = null;
        paymentCardId = null;
    }

    public boolean isInitialized() {
        return context != null;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Starts enrolling the card that the payload describes; the delegate hears TERMS_PENDING (the
     * terms are in getTermsAndConditions()), or FAILED with an error when the payload or token is unusable.
     */
    public void enroll(String payload, String jwt, TshEnrollmentDelegate delegate) {
        enrollmentDelegate = delegate;
        try {
            JSONObject card = new JSONObject(payload);
            if (jwt == null || jwt.isEmpty() || card.optString("lastFour").length() != 4) {
                throw new JSONException("no card");
            }
            pendingEnrollment = card;
            report(delegate, TshEnrollmentState.TERMS_PENDING, null);
        } catch (JSONException e) {
            pendingEnrollment = null;
            report(delegate, TshEnrollmentState.FAILED, "The card can not be enrolled in the NFC wallet.");
        }
    }

    /** The issuer's terms (html) of the enrollment that waits for the user's answer. */
    public String getTermsAndConditions() {
        return pendingEnrollment == null ? null : pendingEnrollment.optString("terms");
    }

    /** The user's answer to the terms: accepted enrolls the card (ACTIVE), declined drops the enrollment. */
    public void acceptTermsAndConditions(boolean accepted) {
        JSONObject enrollment = pendingEnrollment;
        TshEnrollmentDelegate delegate = enrollmentDelegate;
        pendingEnrollment = null;
        if (enrollment == null || delegate == null) {
            return;
        }
        if (!accepted) {
            report(delegate, TshEnrollmentState.DECLINED, null);
            return;
        }
        List<TshCard> cards = getCards();
        String lastFour = enrollment.optString("lastFour");
        cards.add(new TshCard(UUID.randomUUID().toString(), lastFour, lastFour, enrollment.optString("expiry"), "ACTIVE"));
        save(cards);
        report(delegate, TshEnrollmentState.COMPLETED, null);
        handler.post(() -> context.sendBroadcast(new Intent(ACTION_WALLET_NOTIFICATION).setPackage(context.getPackageName())));
    }

    /** The cards enrolled in the wallet on this device. */
    public List<TshCard> getCards() {
        List<TshCard> cards = new ArrayList<>();
        try {
            JSONArray stored = new JSONArray(preferences().getString(CARDS, "[]"));
            for (int i = 0; i < stored.length(); i++) {
                JSONObject card = stored.getJSONObject(i);
                cards.add(new TshCard(card.getString("id"), card.getString("lastFour"), card.getString("panLastFour"),
                        card.optString("expiry"), card.getString("state")));
            }
        } catch (JSONException e) {
            return new ArrayList<>();
        }
        return cards;
    }

    /** An active card stops paying; false when the wallet holds no such card. */
    public boolean suspendCard(String cardId) {
        return changeState(cardId, "SUSPENDED");
    }

    /** A suspended card pays again; false when the wallet holds no such card. */
    public boolean resumeCard(String cardId) {
        return changeState(cardId, "ACTIVE");
    }

    /** Removes the card from the wallet; false when the wallet holds no such card. */
    public boolean deleteCard(String cardId) {
        List<TshCard> cards = getCards();
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getId().equals(cardId)) {
                cards.remove(i);
                save(cards);
                return true;
            }
        }
        return false;
    }

    /** Arms the card for the next tap on a payment terminal when the wallet holds it active; else nothing is armed. */
    public void startPayment(String cardId) {
        paymentCardId = null;
        for (TshCard card : getCards()) {
            if (card.getId().equals(cardId) && "ACTIVE".equals(card.getState())) {
                paymentCardId = cardId;
            }
        }
    }

    /** The card armed for the next tap on a payment terminal, or null. */
    public String getPaymentCardId() {
        return paymentCardId;
    }

    private boolean changeState(String cardId, String state) {
        List<TshCard> cards = getCards();
        for (int i = 0; i < cards.size(); i++) {
            TshCard card = cards.get(i);
            if (card.getId().equals(cardId)) {
                cards.set(i, new TshCard(card.getId(), card.getLastFour(), card.getPanLastFour(), card.getExpiry(), state));
                save(cards);
                return true;
            }
        }
        return false;
    }

    private void report(TshEnrollmentDelegate delegate, TshEnrollmentState state, String error) {
        handler.post(() -> delegate.onStateChange(state, error));
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private void save(List<TshCard> cards) {
        JSONArray stored = new JSONArray();
        try {
            for (TshCard card : cards) {
                stored.put(new JSONObject().put("id", card.getId()).put("lastFour", card.getLastFour())
                        .put("panLastFour", card.getPanLastFour()).put("expiry", card.getExpiry()).put("state", card.getState()));
            }
        } catch (JSONException e) {
            return;
        }
        preferences().edit().putString(CARDS, stored.toString()).apply();
    }
}
