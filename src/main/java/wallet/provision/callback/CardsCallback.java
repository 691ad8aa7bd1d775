/*
 * Receives the wallet cards converted to PaymentRequest objects, or an error instead.
 */
package wallet.provision.callback;

import app.payment.PaymentRequest;

import java.util.List;

public interface CardsCallback extends ErrorCallback {
    void onCardsLoaded(List<PaymentRequest> deviceCards );
}
