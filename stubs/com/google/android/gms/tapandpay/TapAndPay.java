// Stand-in for the Google Pay push-provisioning (TapAndPay) client of Play Services, which no
// registry serves: the entry point (getClient), the data-changed listener and the constants the
// project's code uses. See TapAndPayClient for what the stand-in wallet does.
package com.google.android.gms.tapandpay;

import android.app.Activity;

public class TapAndPay {

    public static final int TAP_AND_PAY_NO_ACTIVE_WALLET = 15002;
    public static final int TAP_AND_PAY_TOKEN_NOT_FOUND = 15003;

    public static final int TOKEN_STATE_UNTOKENIZED = 1;
    public static final int TOKEN_STATE_PENDING = 2;
    public static final int TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION = 3;
    public static final int TOKEN_STATE_SUSPENDED = 4;
    public static final int TOKEN_STATE_ACTIVE = 5;

    public static final int CARD_NETWORK_MASTERCARD = 3;
    public static final int CARD_NETWORK_VISA = 4;

    public static final int TOKEN_PROVIDER_MASTERCARD = 3;
    public static final int TOKEN_PROVIDER_VISA = 4;

    public static final String EXTRA_ISSUER_TOKEN_ID = "extra_issuer_token_id";

    public interface DataChangedListener {
        void onDataChanged();
    }

    public static TapAndPayClient getClient(Activity activity) {
        return new TapAndPayClient(activity);
    }
}
