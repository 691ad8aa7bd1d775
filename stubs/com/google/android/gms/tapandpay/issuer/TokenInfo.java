// Stand-in for the Google Pay push-provisioning (TapAndPay) client of Play Services, which no
// registry serves: a token in the wallet.
package com.google.android.gms.tapandpay.issuer;

public class TokenInfo {

    private final String issuerTokenId;
    private final String issuerName;
    private final String fpanLastFour;
    private final String dpanLastFour;
    private final int tokenServiceProvider;
    private final int network;
    private int tokenState;

    public TokenInfo(String issuerTokenId, String issuerName, String fpanLastFour, String dpanLastFour,
                     int tokenServiceProvider, int network, int tokenState) {
        this.issuerTokenId = issuerTokenId;
        this.issuerName = issuerName;
        this.fpanLastFour = fpanLastFour;
        this.dpanLastFour = dpanLastFour;
        this.tokenServiceProvider = tokenServiceProvider;
        this.network = network;
        this.tokenState = tokenState;
    }

    public String getIssuerTokenId() {
        return issuerTokenId;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public String getFpanLastFour() {
        return fpanLastFour;
    }

    public String getDpanLastFour() {
        return dpanLastFour;
    }

    public int getTokenServiceProvider() {
        return tokenServiceProvider;
    }

    public int getNetwork() {
        return network;
    }

    public int getTokenState() {
        return tokenState;
    }

    /**
     * The library's TokenInfo has no setter; here states change in place, so tokens already
     * returned by listTokens see later changes.
     */
    public void setTokenState(int tokenState) {
        this.tokenState = tokenState;
    }
}
