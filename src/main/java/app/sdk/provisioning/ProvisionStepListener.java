/*
 * Handles the server token lookup started by refreshCards. A status whose failure URL is exactly
 * "Y" on a samsung-branded device leads to a Samsung Pay status check. Any other status reports
 * setup failed, and errors pass unchanged to the ServiceCallback.
 */
package app.sdk.provisioning;

import android.os.Build;

import com.bramevel.mcpsdk.utils.Methods;

import app.payment.CardInfo2;
import app.payment.RedirectInfo;
import wallet.provision.callback.ProvisionStatusCallback;
import wallet.provision.callback.ServiceCallback;

import java.util.List;

class ProvisionStepListener implements ProvisionStatusCallback {
    final SamsungProvisioner provisioner;
    final ServiceCallback callback;

    ProvisionStepListener(SamsungProvisioner provisioner, ServiceCallback callback) {
        super();
        this.provisioner = provisioner;
        this.callback = callback;
    }

    /**
     * Found cards are not used on the refresh path.
     */
    @Override
    public void onCardsFound(List<CardInfo2> cards) {
    }

    @Override
    public void onError(String errorCode, String message) {
        callback.onError(errorCode, message);
    }

    @Override
    public void onStatusReceived(RedirectInfo redirectInfo) {
        // All three conditions must hold. For example, a failure URL of "N", or any brand other
        // than "samsung", goes to onSetupFailed instead.
        if ( !Methods.isBlank( redirectInfo.getFailureUrl() ) && redirectInfo.getFailureUrl().equals("Y")
                && Build.BRAND.equals("samsung") ) {
            provisioner.spayService.getSamsungPayStatus(new ProvisionServiceCallback(ProvisionStepListener.this));
        }
        else {
            callback.onSetupFailed( provisioner );
        }
    }
}
