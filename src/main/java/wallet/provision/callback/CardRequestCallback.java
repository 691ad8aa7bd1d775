/*
 * Receives the customer info prepared for a provisioning request, or an error instead.
 */
package wallet.provision.callback;

import app.payment.CustomerInfo;

public interface CardRequestCallback extends ErrorCallback {
    void onRequestReady(CustomerInfo request );
}
