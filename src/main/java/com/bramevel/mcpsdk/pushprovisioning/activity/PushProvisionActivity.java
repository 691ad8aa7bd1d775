/*
 * Each instance issues one TapAndPayClient call from onCreate and finishes once onActivityResult,
 * or the token status lookup it starts, has reported to the listener. The client and the listener
 * are static fields that must be set before the activity starts; every instance reads the current
 * values. The issuer token id and token service provider survive recreation through the saved
 * state, because the status lookup needs them after the result arrives.
 */
package com.bramevel.mcpsdk.pushprovisioning.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.tapandpay.TapAndPay;
import com.google.android.gms.tapandpay.TapAndPayClient;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;

import java.nio.charset.StandardCharsets;

import app.payment.AddressInfo2;
import app.payment.CustomerInfo;
import wallet.provision.callback.CardCallback;

/**
 * Screen-less activity that runs one Google Pay request for the provisioner and reports its end to
 * {@link #listener}. The extra "action" names the request: "createWallet"; "pushToken" (the
 * "responseObject" is the CustomerInfo from the provisioning payload: network in state, opaque card
 * in postal code, holder name in street, last digits in nickname); "resumePushToken" and
 * "deleteToken" (the "responseObject" is the AddressInfo2 of the device token: issuer token id in
 * postal code, network in street). A pushed or resumed card is reported with its token state, a
 * deleted one as untokenized; a request the user leaves is reported as an error.
 */
public class PushProvisionActivity extends Activity {

    /**
     * Shared by all instances; when it is null, results are not reported and the activity just
     * finishes.
     */
    public static CardCallback listener;
    /**
     * Must be non-null before onCreate runs any known action, since each of those branches calls
     * it directly.
     */
    public static TapAndPayClient galveLiaClient;

    /**
     * Each action uses its own request code so onActivityResult can tell which call has finished.
     */
    private static final int REQUEST_CREATE_WALLET = 1;
    private static final int REQUEST_PUSH_TOKENIZE = 2;
    private static final int REQUEST_TOKENIZE = 3;
    private static final int REQUEST_DELETE_TOKEN = 4;

    private String issuerTokenId;
    private int tokenServiceProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the request has already been issued, so only the saved values are restored
        // and no new call is made.
        if (savedInstanceState != null) {
            issuerTokenId = savedInstanceState.getString("issuerTokenId");
            tokenServiceProvider = savedInstanceState.getInt("tokenServiceProvider");
            return;
        }
        String action = getIntent().getStringExtra("action");
        if ("createWallet".equals(action)) {
            galveLiaClient.createWallet(this, REQUEST_CREATE_WALLET);
        } else if ("pushToken".equals(action)) {
            CustomerInfo info = (CustomerInfo) getIntent().getSerializableExtra("responseObject");
            // The network string picks both the token provider and the card network. "MC" or
            // "MASTERCARD" gives the Mastercard values, and any other value, null included, gives
            // the Visa ones.
            tokenServiceProvider = toTokenServiceProvider(info.getState());
            PushTokenizeRequest request = new PushTokenizeRequest.Builder()
                    .setOpaquePaymentCard(info.getPostalCode().getBytes(StandardCharsets.UTF_8))
                    .setNetwork(toNetwork(info.getState()))
                    .setTokenServiceProvider(tokenServiceProvider)
                    .setDisplayName(info.getStreet())
                    .setLastDigits(info.getNickname())
                    .build();
            galveLiaClient.pushTokenize(this, request, REQUEST_PUSH_TOKENIZE);
        } else if ("resumePushToken".equals(action) || "deleteToken".equals(action)) {
            AddressInfo2 token = (AddressInfo2) getIntent().getSerializableExtra("responseObject");
            // Both actions read the same AddressInfo2 fields; only the client call below differs
            // between them.
            issuerTokenId = token.getPostalCode();
            tokenServiceProvider = toTokenServiceProvider(token.getStreet());
            if ("deleteToken".equals(action)) {
                galveLiaClient.requestDeleteToken(this, issuerTokenId, tokenServiceProvider, REQUEST_DELETE_TOKEN);
            } else {
                galveLiaClient.tokenize(this, issuerTokenId, tokenServiceProvider, null, toNetwork(token.getStreet()), REQUEST_TOKENIZE);
            }
        } else {
            // An unknown or missing action finishes the activity without notifying the listener.
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated instance still has the values onActivityResult needs.
        outState.putString("issuerTokenId", issuerTokenId);
        outState.putInt("tokenServiceProvider", tokenServiceProvider);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, for any request, is reported as an error whose code is the numeric
        // result code; for example, RESULT_CANCELED gives "0".
        if (resultCode != RESULT_OK) {
            if (listener != null) {
                listener.onError(String.valueOf(resultCode), "Request cancelled");
            }
            finish();
            return;
        }
        // A completed delete is reported through onCardAdded with the untokenized state, the same
        // callback used for added cards.
        if (requestCode == REQUEST_DELETE_TOKEN) {
            if (listener != null) {
                listener.onCardAdded(String.valueOf(TapAndPay.TOKEN_STATE_UNTOKENIZED));
            }
            finish();
        } else if (requestCode == REQUEST_PUSH_TOKENIZE || requestCode == REQUEST_TOKENIZE) {
            // A token id returned in the result replaces the earlier one. When the result carries
            // none, the earlier value is kept, which for pushToken is still null.
            if (data != null && data.getStringExtra(TapAndPay.EXTRA_ISSUER_TOKEN_ID) != null) {
                issuerTokenId = data.getStringExtra(TapAndPay.EXTRA_ISSUER_TOKEN_ID);
            }
            // finish waits until the status task completes. The listener receives the numeric
            // token state as a string.
            galveLiaClient.getTokenStatus(tokenServiceProvider, issuerTokenId).addOnCompleteListener(task -> {
                if (listener != null) {
                    if (task.isSuccessful()) {
                        listener.onCardAdded(String.valueOf(task.getResult().getTokenState()));
                    } else {
                        // Failure reports an empty code with the exception's message, or an empty
                        // message when there is no exception.
                        listener.onError("", task.getException() == null ? "" : task.getException().getMessage());
                    }
                }
                finish();
            });
        } else {
            // A successful createWallet ends here and finishes without notifying the listener.
            finish();
        }
    }

    private static int toNetwork(String network) {
        // The match is case-sensitive, so "mc" or "Mastercard" falls through to Visa.
        return "MC".equals(network) || "MASTERCARD".equals(network) ? TapAndPay.CARD_NETWORK_MASTERCARD : TapAndPay.CARD_NETWORK_VISA;
    }

    private static int toTokenServiceProvider(String network) {
        return "MC".equals(network) || "MASTERCARD".equals(network) ? TapAndPay.TOKEN_PROVIDER_MASTERCARD : TapAndPay.TOKEN_PROVIDER_VISA;
    }
}
