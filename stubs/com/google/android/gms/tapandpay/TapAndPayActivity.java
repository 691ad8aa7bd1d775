// Stand-in for the Google Pay push-provisioning (TapAndPay) client of Play Services, which no
// registry serves: the Google Pay screen that TapAndPayClient's requests open for a result. The user
// goes through at once: it does the request on the client's wallet (adds the pushed card's token,
// activates or deletes a token, or has the wallet ready) and answers RESULT_OK, with the issuer token
// id in EXTRA_ISSUER_TOKEN_ID for a token request.
package com.google.android.gms.tapandpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.tapandpay.issuer.TokenInfo;

public class TapAndPayActivity extends Activity {

    static final String EXTRA_REQUEST = "request";
    static final String EXTRA_DISPLAY_NAME = "displayName";
    static final String EXTRA_LAST_DIGITS = "lastDigits";
    static final String EXTRA_TSP = "tokenServiceProvider";
    static final String EXTRA_NETWORK = "network";

    static final String CREATE_WALLET = "createWallet";
    static final String PUSH_TOKENIZE = "pushTokenize";
    static final String TOKENIZE = "tokenize";
    static final String DELETE_TOKEN = "deleteToken";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent result = new Intent();
        String kind = request.getStringExtra(EXTRA_REQUEST);
        String issuerTokenId = request.getStringExtra(TapAndPay.EXTRA_ISSUER_TOKEN_ID);
        if (PUSH_TOKENIZE.equals(kind)) {
            TokenInfo token = TapAndPayClient.addToken(request.getStringExtra(EXTRA_DISPLAY_NAME),
                    request.getStringExtra(EXTRA_LAST_DIGITS), request.getIntExtra(EXTRA_TSP, 0),
                    request.getIntExtra(EXTRA_NETWORK, 0));
            result.putExtra(TapAndPay.EXTRA_ISSUER_TOKEN_ID, token.getIssuerTokenId());
        } else if (TOKENIZE.equals(kind)) {
            TapAndPayClient.activateToken(issuerTokenId);
            result.putExtra(TapAndPay.EXTRA_ISSUER_TOKEN_ID, issuerTokenId);
        } else if (DELETE_TOKEN.equals(kind)) {
            TapAndPayClient.deleteToken(issuerTokenId);
            result.putExtra(TapAndPay.EXTRA_ISSUER_TOKEN_ID, issuerTokenId);
        }
        // Every request succeeds here; the library's Google Pay screens can also answer
        // RESULT_CANCELED when the user backs out.
        setResult(RESULT_OK, result);
        finish();
    }
}
