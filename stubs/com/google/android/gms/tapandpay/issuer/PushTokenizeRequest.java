// Stand-in for the Google Pay push-provisioning (TapAndPay) client of Play Services, which no
// registry serves: what the issuer pushes to add a card (its opaque payment card from the issuer's
// backend, network, token service provider, display name and last digits).
package com.google.android.gms.tapandpay.issuer;

public class PushTokenizeRequest {

    private byte[] opaquePaymentCard;
    private int network;
    private int tokenServiceProvider;
    private String displayName;
    private String lastDigits;

    public byte[] getOpaquePaymentCard() {
        return opaquePaymentCard;
    }

    public int getNetwork() {
        return network;
    }

    public int getTokenServiceProvider() {
        return tokenServiceProvider;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLastDigits() {
        return lastDigits;
    }

    public static class Builder {
        private final PushTokenizeRequest request = new PushTokenizeRequest();

        public Builder setOpaquePaymentCard(byte[] opaquePaymentCard) {
            request.opaquePaymentCard = opaquePaymentCard;
            return this;
        }

        public Builder setNetwork(int network) {
            request.network = network;
            return this;
        }

        public Builder setTokenServiceProvider(int tokenServiceProvider) {
            request.tokenServiceProvider = tokenServiceProvider;
            return this;
        }

        public Builder setDisplayName(String displayName) {
            request.displayName = displayName;
            return this;
        }

        public Builder setLastDigits(String lastDigits) {
            request.lastDigits = lastDigits;
            return this;
        }

        public PushTokenizeRequest build() {
            return request;
        }
    }
}
