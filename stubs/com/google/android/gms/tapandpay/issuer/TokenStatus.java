// Stand-in for the Google Pay push-provisioning (TapAndPay) client of Play Services, which no
// registry serves: the state of one token.
package com.google.android.gms.tapandpay.issuer;

public class TokenStatus {

    private final int tokenState;
    private final boolean selected;

    public TokenStatus(int tokenState, boolean selected) {
        this.tokenState = tokenState;
        this.selected = selected;
    }

    public int getTokenState() {
        return tokenState;
    }

    public boolean isSelected() {
        return selected;
    }
}
