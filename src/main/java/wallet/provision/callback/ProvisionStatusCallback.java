/*
 * Receives the results of a server token lookup: the wallet cards found or a redirect status.
 * Implementations decide the next step from these, and errors arrive through the inherited method.
 */
package wallet.provision.callback;

import app.payment.CardInfo2;
import app.payment.RedirectInfo;

import java.util.List;

public interface ProvisionStatusCallback extends ErrorCallback {
    void onCardsFound( List<CardInfo2> walletCardList );

    void onStatusReceived( RedirectInfo payment );
}
