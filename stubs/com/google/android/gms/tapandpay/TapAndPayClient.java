// Stand-in for the Google Pay push-provisioning (TapAndPay) client of Play Services, which no
// registry serves. There is no Google Pay app here: the client stands for one set up on the device,
// with an active wallet and a wallet of tokens kept in memory for the process. Requests that open
// Google Pay's screens (pushTokenize, tokenize, requestDeleteToken, createWallet) start
// TapAndPayActivity for a result, which stands for those screens; each change of the tokens tells
// the data-changed listeners registered through clients whose activity is still there.
package com.google.android.gms.tapandpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.android.gms.tapandpay.issuer.TokenStatus;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TapAndPayClient {

    static final String WALLET_ID = "stand-in-google-wallet";
    static final String HARDWARE_ID = "stand-in-google-device";

    /**
     * Tokens live only in this process's memory and are lost when it ends; Google Pay keeps them
     * on the device.
     */
    private static final List<TokenInfo> TOKENS = new ArrayList<>();
    /** Registered listeners with the activity of their client: they live as long as that screen. */
    private static final List<Object[]> LISTENERS = new ArrayList<>();

    private final Activity activity;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    TapAndPayClient(Activity activity) {
        this.activity = activity;
    }

    public Task<List<TokenInfo>> listTokens() {
        synchronized (TOKENS) {
            return Tasks.forResult(new ArrayList<>(TOKENS));
        }
    }

    public Task<String> getActiveWalletId() {
        // There is always a wallet, so the library's TAP_AND_PAY_NO_ACTIVE_WALLET failure never
        // comes from here.
        return Tasks.forResult(WALLET_ID);
    }

    public Task<String> getStableHardwareId() {
        return Tasks.forResult(HARDWARE_ID);
    }

    public Task<TokenStatus> getTokenStatus(int tokenServiceProvider, String issuerTokenId) {
        TokenInfo token = find(issuerTokenId);
        if (token == null) {
            return Tasks.forException(new ApiException(new Status(TapAndPay.TAP_AND_PAY_TOKEN_NOT_FOUND, "Token not found")));
        }
        // Selected is always true and the provider argument is ignored; the library reports
        // whether the token is the default for contactless payment.
        return Tasks.forResult(new TokenStatus(token.getTokenState(), true));
    }

    public void registerDataChangedListener(TapAndPay.DataChangedListener listener) {
        synchronized (LISTENERS) {
            LISTENERS.add(new Object[]{activity, listener});
        }
    }

    public void createWallet(Activity caller, int requestCode) {
        caller.startActivityForResult(new Intent(caller, TapAndPayActivity.class)
                .putExtra(TapAndPayActivity.EXTRA_REQUEST, TapAndPayActivity.CREATE_WALLET), requestCode);
    }

    public void pushTokenize(Activity caller, PushTokenizeRequest request, int requestCode) {
        // The opaque payment card is not passed on, so nothing checks it, and the token is added
        // active at once with no verification step such as Google Pay can require.
        caller.startActivityForResult(new Intent(caller, TapAndPayActivity.class)
                .putExtra(TapAndPayActivity.EXTRA_REQUEST, TapAndPayActivity.PUSH_TOKENIZE)
                .putExtra(TapAndPayActivity.EXTRA_DISPLAY_NAME, request.getDisplayName())
                .putExtra(TapAndPayActivity.EXTRA_LAST_DIGITS, request.getLastDigits())
                .putExtra(TapAndPayActivity.EXTRA_TSP, request.getTokenServiceProvider())
                .putExtra(TapAndPayActivity.EXTRA_NETWORK, request.getNetwork()), requestCode);
    }

    /**
     * Only the issuer token id is passed on; provider, display name and network are ignored.
     */
    public void tokenize(Activity caller, String issuerTokenId, int tokenServiceProvider, String displayName, int network, int requestCode) {
        caller.startActivityForResult(new Intent(caller, TapAndPayActivity.class)
                .putExtra(TapAndPayActivity.EXTRA_REQUEST, TapAndPayActivity.TOKENIZE)
                .putExtra(TapAndPay.EXTRA_ISSUER_TOKEN_ID, issuerTokenId), requestCode);
    }

    public void requestDeleteToken(Activity caller, String issuerTokenId, int tokenServiceProvider, int requestCode) {
        caller.startActivityForResult(new Intent(caller, TapAndPayActivity.class)
                .putExtra(TapAndPayActivity.EXTRA_REQUEST, TapAndPayActivity.DELETE_TOKEN)
                .putExtra(TapAndPay.EXTRA_ISSUER_TOKEN_ID, issuerTokenId), requestCode);
    }

    /** Adds a token of the user's card to the wallet (what Google Pay does at the end of a push). */
    static TokenInfo addToken(String displayName, String lastDigits, int tokenServiceProvider, int network) {
        TokenInfo token = new TokenInfo(UUID.randomUUID().toString(), displayName, lastDigits, lastDigits,
                tokenServiceProvider, network, TapAndPay.TOKEN_STATE_ACTIVE);
        synchronized (TOKENS) {
            TOKENS.add(token);
        }
        dataChanged();
        return token;
    }

    /** Activates a token that waited for the user's verification. */
    static void activateToken(String issuerTokenId) {
        TokenInfo token = find(issuerTokenId);
        if (token != null) {
            token.setTokenState(TapAndPay.TOKEN_STATE_ACTIVE);
        }
        dataChanged();
    }

    static void deleteToken(String issuerTokenId) {
        synchronized (TOKENS) {
            TOKENS.remove(find(issuerTokenId));
        }
        dataChanged();
    }

    private static TokenInfo find(String issuerTokenId) {
        synchronized (TOKENS) {
            for (TokenInfo token : TOKENS) {
                if (token.getIssuerTokenId().equals(issuerTokenId)) {
                    return token;
                }
            }
        }
        return null;
    }

    private static void dataChanged() {
        final List<TapAndPay.DataChangedListener> listeners = new ArrayList<>();
        synchronized (LISTENERS) {
            for (java.util.Iterator<Object[]> it = LISTENERS.iterator(); it.hasNext(); ) {
                Object[] registration = it.next();
                Activity owner = (Activity) registration[0];
                if (owner.isFinishing() || owner.isDestroyed()) {
                    it.remove();
                } else {
                    listeners.add((TapAndPay.DataChangedListener) registration[1]);
                }
            }
        }
        for (TapAndPay.DataChangedListener listener : listeners) {
            MAIN.post(listener::onDataChanged);
        }
    }
}
