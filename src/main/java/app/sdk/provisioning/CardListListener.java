/*
 * Handles the server token lookup started by SamsungProvisioner.initialize. When wallet cards
 * arrive, it asks the provisioner to read the device's Samsung Pay cards and continues in
 * CardListCallback. Errors go straight to the CardItemsCallback, and redirect statuses are ignored
 * on this path.
 */
package app.sdk.provisioning;

import app.payment.CardInfo2;
import app.payment.RedirectInfo;
import wallet.provision.callback.CardItemsCallback;
import wallet.provision.callback.ProvisionStatusCallback;

import java.util.List;

class CardListListener implements ProvisionStatusCallback {
    final SamsungProvisioner provisioner;
    final CardItemsCallback callback;

    CardListListener(SamsungProvisioner provisioner, CardItemsCallback callback) {
        super();
        this.provisioner = provisioner;
        this.callback = callback;
    }

    @Override
    public void onCardsFound(List<CardInfo2> cards) {
        // The server cards travel inside the new callback so they can be matched once the device
        // cards finish loading.
        provisioner.fetchCards(
                new CardListCallback(
                        CardListListener.this,
                        cards
                )
        );
    }

    @Override
    public void onStatusReceived( RedirectInfo redirectInfo) {

    }

    @Override
    public void onError(String errorCode, String message ) {
        callback.onError(errorCode, message );
    }
}
