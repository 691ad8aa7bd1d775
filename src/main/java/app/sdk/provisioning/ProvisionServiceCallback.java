/*
 * Turns a Samsung Pay status result into ServiceCallback events for ProvisionStepListener. A first
 * argument of 0 disconnects, 1 reports setup complete, and 2 continues by fetching wallet info. A
 * failure reports that value together with a message looked up from the bundle's error reason.
 */
package app.sdk.provisioning;

import android.os.Bundle;

import com.samsung.android.sdk.samsungpay.v2.StatusListener;

class ProvisionServiceCallback implements StatusListener {
    final ProvisionStepListener stepListener;

    ProvisionServiceCallback(ProvisionStepListener stepListener) {
        super();
        this.stepListener = stepListener;
    }

    @Override
    public void onSuccess(final int requestType, Bundle bundle) {
        // React to the status code reported by Samsung Pay
        switch (requestType) {
            case 0:
                stepListener.callback.disconnect(
                        stepListener.provisioner
                );
                break;
            case 1:
                stepListener.callback.onSetupComplete(
                        stepListener.provisioner
                );
                break;
            case 2:
                stepListener.provisioner.fetchWalletInfo(
                        stepListener.callback
                );
                // Any other value matches no case, so no callback is made at all.
                break;
        }
    }

    @Override
    public void onFail(final int requestType, Bundle bundle) {
        // Bundle.getInt returns 0 when the key is absent, and "0" has no table entry, so the
        // generic message is reported in that case.
        int reason = bundle.getInt("errorReason");
        stepListener.callback.onError(
                String.valueOf(requestType),
                stepListener.provisioner.getErrorMessage(
                        String.valueOf(reason)
                )
        );
    }
}
