/*
 * Receives wallet setup and connection events. Setup results pass the provisioner as a
 * WalletProvisioner, while connect and disconnect pass it as a TokenProvisioner.
 */
package wallet.provision.callback;

import app.sdk.provisioning.TokenProvisioner;
import app.sdk.provisioning.WalletProvisioner;

public interface ServiceCallback extends ErrorCallback {
    void onSetupComplete( WalletProvisioner provisioner );

    void onSetupFailed( WalletProvisioner provisioner );

    void connect( TokenProvisioner provisioner );

    void disconnect( TokenProvisioner provisioner );
}
